/*
 * Builds one XML request per remote workflow or document-management call, sends it to the server
 * at the given address and port, and returns the reply text. Only the preferences call changes the
 * reply, by decompressing it. Every method follows the same order: create a WFInputXml, open the
 * envelope with appendStartCallName, append the call's elements, close it with the matching
 * appendEndCallName, then pass the finished string to WFCallBroker.execute. Elements whose value
 * is null are left out by WFInputXml, while an empty string still produces an empty element. The
 * methods share no state, so each request carries its own engine name and, except for the two
 * connect calls, a session id. Any exception from the broker reaches the caller unchanged.
 */
package com.garlevel.wfdesktop.xmlapi;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;

public class WFGeneral {

    /**
     * Sends a WMConnect request with the participant credentials grouped inside a Participant
     * element, while EngineName and ApplicationInfo sit outside it; the broker's reply string is
     * returned as is.
     */
    public static String WMConnect(String strJtsIp, int nJtsPort, int nDebug, String strEngineName,
            String strParticipantName, String strParticipantPassword, String strScope, String strParticipantType,
            String strUserExist, String strApplicationInfo, String strLocale, String strHook) throws Exception {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WMConnect", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("ApplicationInfo", strApplicationInfo);
        // The appendTagStart/appendTagEnd pair must wrap the participant fields, and WFInputXml
        // does not check nesting, so dropping either call produces malformed XML.
        wfInputXml.appendTagStart("Participant");
        wfInputXml.appendTagAndValue("Name", strParticipantName);
        wfInputXml.appendTagAndValue("Password", strParticipantPassword);
        wfInputXml.appendTagAndValue("Scope", strScope);
        wfInputXml.appendTagAndValue("UserExist", strUserExist);
        wfInputXml.appendTagAndValue("Locale", strLocale);
        wfInputXml.appendTagAndValue("ParticipantType", strParticipantType);
        wfInputXml.appendTagEnd("Participant");
        // strHook must not be null, since equals is called on it; an empty string leaves the Hook
        // element out entirely, which is how the hookless overload further down connects.
        if (!strHook.equals(""))
            wfInputXml.appendTagAndValue("Hook", strHook);

        wfInputXml.appendEndCallName("WMConnect", "Input");
        // Example: with engine "eng" and application info "app", the sent text starts with <?xml
        // version="1.0"?><WMConnect_Input><Option>WMConnect</Option><EngineName>eng</EngineName><ApplicationInfo>app</ApplicationInfo>
        // and ends with </WMConnect_Input>.
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml;
    }

    /**
     * Builds the same WMConnect request as the overload above, element for element, with the same
     * rule that a null strHook throws and an empty one omits Hook.
     */
    public static String WMConnect(String strJtsIp, int nJtsPort, int nDebug, String strEngineName,
            String strParticipantName, String strParticipantPassword, String strScope, String strParticipantType,
            String strUserExist, String strApplicationInfo, String selServer, String strLocale, String strHook)
            throws Exception {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WMConnect", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("ApplicationInfo", strApplicationInfo);
        wfInputXml.appendTagStart("Participant");
        wfInputXml.appendTagAndValue("Name", strParticipantName);
        wfInputXml.appendTagAndValue("Password", strParticipantPassword);
        wfInputXml.appendTagAndValue("Scope", strScope);
        wfInputXml.appendTagAndValue("UserExist", strUserExist);
        wfInputXml.appendTagAndValue("Locale", strLocale);
        wfInputXml.appendTagAndValue("ParticipantType", strParticipantType);
        wfInputXml.appendTagEnd("Participant");
        if (!strHook.equals(""))
            wfInputXml.appendTagAndValue("Hook", strHook);
        wfInputXml.appendEndCallName("WMConnect", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml;
    }

    /**
     * Sends a WMDisConnect request; for engine "e" and session "s" the text is <?xml
     * version="1.0"?><WMDisConnect_Input><Option>WMDisConnect</Option><EngineName>e</EngineName><SessionID>s</SessionID></WMDisConnect_Input>.
     */
    public static String WMDisConnect(String strJtsIp, int nJtsPort, String strEngineName, String strSessionId)
            throws Exception {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WMDisConnect", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        // The element here is spelled SessionID, while the other engine calls in this class send
        // SessionId; each spelling is passed through exactly as written.
        wfInputXml.appendTagAndValue("SessionID", strSessionId);
        wfInputXml.appendEndCallName("WMDisConnect", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml;
    }

    /**
     * Sends an object type and name together with a process definition id, and returns the reply
     * unparsed.
     */
    public static String WFGetIdForName(String strJtsIp, int nJtsPort, int nDebug, String strEngineName,
            String strSessionId, String strProcessDefId, String strObjectType, String strObjectName) throws Exception {
        WFInputXml wfInputXml = new WFInputXml();
        // The call name on the wire is WFGetIdforName with a lower-case f, unlike the Java method
        // name; the start and end names must stay identical for the envelope to close correctly.
        wfInputXml.appendStartCallName("WFGetIdforName", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendTagAndValue("ProcessDefID", strProcessDefId);
        wfInputXml.appendTagAndValue("ObjectType", strObjectType);
        wfInputXml.appendTagAndValue("ObjectName", strObjectName);
        wfInputXml.appendEndCallName("WFGetIdforName", "Input");
        String strOutputXml = null;
        strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml;
    }
    
    public static String WFGetTemplateFile(String strJtsIp, int nJtsPort, String strEngineName,
            String strSessionId, String strFileName,String nProcessDefId) throws Exception {
        WFInputXml wfInputXml = new WFInputXml();
        // The envelope and Option element carry the call name WFGetResponseFile rather than the
        // method's own name, and the file name travels in a TemplateFileName element.
        wfInputXml.appendStartCallName("WFGetResponseFile", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendTagAndValue("TemplateFileName", strFileName);
        wfInputXml.appendTagAndValue("ProcessDefId", nProcessDefId);        
        wfInputXml.appendEndCallName("WFGetResponseFile", "Input");
        String strOutputXml = null;
        strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml;
    }

     
    /**
     * Sends one ObjectInfo element describing the object whose preference is written, with
     * OperationFlag outside it beside the session fields. Data is escaped like every other value,
     * so markup in strObjectData arrives as text, e.g. <a> becomes &lt;a&gt;.
     */
    public static String WFSetPreferences(String strJtsIp, int nJtsPort, String strEngineName, String strSessionId,
            String strOperationFlag, String strObjectId, String strObjectName, String strObjectType,
            String strNotifyByEmail, String strObjectData) throws Exception {
        WFInputXml wfInputXml = new WFInputXml();

        wfInputXml.appendStartCallName("WFSetPreferences", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendTagAndValue("OperationFlag", strOperationFlag);
        wfInputXml.appendTagStart("ObjectInfo");
        wfInputXml.appendTagAndValue("ObjectID", strObjectId);
        wfInputXml.appendTagAndValue("ObjectName", strObjectName);
        wfInputXml.appendTagAndValue("ObjectType", strObjectType);
        wfInputXml.appendTagAndValue("NotifyByEmail", strNotifyByEmail);
        wfInputXml.appendTagAndValue("Data", strObjectData);
        wfInputXml.appendTagEnd("ObjectInfo");
        wfInputXml.appendEndCallName("WFSetPreferences", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml;
    }

    /**
     * Requests the preferences of one object and returns the reply after decompressing it.
     */
    public static String WFGetPreferences(String strJtsIp, int nJtsPort, String strEngineName, String strSessionId,
            String strObjectId, String strObjectName, String strObjectType) throws Exception {
        WFInputXml wfInputXml = new WFInputXml();

        wfInputXml.appendStartCallName("WFGetPreferences", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        // The ZipBuffer element takes whatever WDUtility.GetZipBuffer returns; a null return
        // simply leaves the element out.
        wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
        wfInputXml.appendTagAndValue("ObjectID", strObjectId);
        wfInputXml.appendTagAndValue("ObjectName", strObjectName);
        wfInputXml.appendTagAndValue("ObjectType", strObjectType);
        wfInputXml.appendEndCallName("WFGetPreferences", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);

        // Preferences are returned in compressed format.
        String strEncoding = WDCabinetList.getConfValue(strEngineName, "Encoding", "UTF-8");
        // The encoding comes from WDCabinetList.getConfValue for this engine's Encoding key, with
        // UTF-8 supplied as the third argument. If DeCompressData throws IOException the
        // assignment never happens, so the raw broker reply is returned instead of an error; other
        // exception types still propagate.
        try {
            strOutputXml = WDUtility.DeCompressData(strOutputXml, strEncoding);
        } catch (IOException e) {
            // DO NOTHING
        }

        return strOutputXml;
    }

    /**
     * The engine name is sent as CabinetName and the session id as UserDBId; the other NGO
     * requests below also send CabinetName first and, all but NGOConnectCabinet, UserDBId second.
     */
    public static String NGOIsAdmin(String strJtsIp, int nJtsPort, int nDebug, String strEngineName,
            String strSessionId) throws Exception {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("NGOIsAdmin", "Input"); 
        wfInputXml.appendTagAndValue("CabinetName", strEngineName);
        wfInputXml.appendTagAndValue("UserDBId", strSessionId); 
        wfInputXml.appendEndCallName("NGOIsAdmin", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml;
    }
    
    /**
     * The public name is GetServerTimeZone, but the request goes out as WFGetServerTimeZone and
     * carries only the engine and session.
     */
    public static String GetServerTimeZone(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId)
            throws Exception {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetServerTimeZone", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendEndCallName("WFGetServerTimeZone", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort); 
        return strOutputXml;
    }
        
    /**
     * The process id is sent as ProcessDefinitionID next to the process name; either may be null,
     * in which case that element is omitted.
     */
    public static String WFGetQuickSearchVariables(String strJtsIp, int nJtsPort, int nDebug, String strEngineName,
            String strSessionId, String processDefId, String processName) throws Exception {
        WFInputXml wfInputXml = new WFInputXml();

        wfInputXml.appendStartCallName("WFGetQuickSearchVariables", "Input");
        wfInputXml.appendTagAndValue("Option", "WFGetQuickSearchVariables");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendTagAndValue("ProcessDefinitionID", processDefId);
        wfInputXml.appendTagAndValue("ProcessName", processName);
        wfInputXml.appendEndCallName("WFGetQuickSearchVariables", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml;
    }
    /**
     * Connects without a hook; see {@link #WMConnect(String, int, int, String, String, String, String, String, String, String, String, String)}
     */
    public static String WMConnect(String strJtsIp, int nJtsPort, int nDebug, String strEngineName,
            String strParticipantName, String strParticipantPassword, String strScope, String strParticipantType,
            String strUserExist, String strApplicationInfo, String strLocale) throws Exception {
        // Resolves to the first overload ending in strHook, not the one taking selServer, because
        // nine strings follow nDebug here; the empty hook makes it omit the Hook element.
        return WMConnect(strJtsIp, nJtsPort, nDebug, strEngineName, strParticipantName, strParticipantPassword, strScope,
                strParticipantType, strUserExist, strApplicationInfo, strLocale, "");
    }
    
    /**
     * Sends only the engine and session; WFGetSourceCabinetInfo below builds the identical shape
     * under a different call name.
     */
    public static String WFGetExportCabinetInfo(String strJtsIp, int nJtsPort, int nDebug, String strEngineName,
            String strSessionId) throws Exception {
        WFInputXml wfInputXml = new WFInputXml();

        wfInputXml.appendStartCallName("WFGetExportCabinetInfo", "Input");
        wfInputXml.appendTagAndValue("Option", "WFGetExportCabinetInfo");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendEndCallName("WFGetExportCabinetInfo", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml;
    }

    /**
     * This method used to Get Source CabinetInfo
     */

    public static String WFGetSourceCabinetInfo(String strJtsIp, int nJtsPort, int nDebug, String strEngineName,
            String strSessionId) throws Exception {
        WFInputXml wfInputXml = new WFInputXml();

        wfInputXml.appendStartCallName("WFGetSourceCabinetInfo", "Input");
        wfInputXml.appendTagAndValue("Option", "WFGetSourceCabinetInfo");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendEndCallName("WFGetSourceCabinetInfo", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml;
    }

    public static String NGOGetIDFromName(String strJtsIp, int nJtsPort, int nDebug, String strEngineName,
            String strSessionId,String strObjectType,String strObjectName,String strIndex, String strCreatedByAppName,String strPageNo) throws Exception {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("NGOGetIDFromName", "Input");
        wfInputXml.appendTagAndValue("CabinetName", strEngineName);
        wfInputXml.appendTagAndValue("UserDBId", strSessionId);
        // Object type is always "X" and the index is sent empty, whatever the caller passes
        wfInputXml.appendTagAndValue("ObjectType", "X");
        wfInputXml.appendTagAndValue("ObjectName", strObjectName);
        // Index goes out as an empty element rather than being omitted, because WFInputXml drops
        // only null values.
        wfInputXml.appendTagAndValue("Index", "");
        wfInputXml.appendEndCallName("NGOGetIDFromName", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml;
    }
    
    /**
     * A null dataDefIndex yields a request with no DataDefIndex element at all, not an empty one.
     */
    public static String NGOGetDataDefProperty(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId,
    	    String dataDefIndex) throws Exception {
    	WFInputXml wfInputXml = new WFInputXml();
    	wfInputXml.appendStartCallName("NGOGetDataDefProperty", "Input");
    	wfInputXml.appendTagAndValue("CabinetName", strEngineName);
    	wfInputXml.appendTagAndValue("UserDBId", strSessionId);
    	wfInputXml.appendTagAndValue("DataDefIndex", dataDefIndex);
    	wfInputXml.appendEndCallName("NGOGetDataDefProperty", "Input");
    	String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
    	return strOutputXml;
    }
    
    /**
     * RightFlag is written before FolderName and ParentFolderIndex, and the caller's values go out
     * as given, with only XML escaping applied.
     */
    public static String NGOGetFolderIdForName(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId,
    	    String folderName, String parentFolderIndex, String rightFlag) throws Exception {
    	WFInputXml wfInputXml = new WFInputXml();
    	wfInputXml.appendStartCallName("NGOGetFolderIdForName", "Input");
    	wfInputXml.appendTagAndValue("CabinetName", strEngineName);
    	wfInputXml.appendTagAndValue("UserDBId", strSessionId);
    	wfInputXml.appendTagAndValue("RightFlag", rightFlag);
    	wfInputXml.appendTagAndValue("FolderName", folderName);
    	wfInputXml.appendTagAndValue("ParentFolderIndex", parentFolderIndex);
    	wfInputXml.appendEndCallName("NGOGetFolderIdForName", "Input");
    	String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
    	return strOutputXml;
    }
    
    public static String NGOAddFolder(String strJtsIp, int nJtsPort, int nDebug, String strEngineName,String strSessionId,
    	    String folderName, String parentFolderIndex) throws Exception {
    	WFInputXml wfInputXml = new WFInputXml();
    	wfInputXml.appendStartCallName("NGOAddFolder", "Input");
    	wfInputXml.appendTagAndValue("CabinetName", strEngineName);
    	wfInputXml.appendTagAndValue("UserDBId", strSessionId); 
    	wfInputXml.appendTagAndValue("FolderName", folderName);
    	wfInputXml.appendTagAndValue("ParentFolderIndex", parentFolderIndex);
    	// AccessType, FolderType and EnableFTSFlag are fixed values the caller cannot change;
    	// Comment is an empty string, so it still appears as <Comment></Comment>.
    	wfInputXml.appendTagAndValue("AccessType", "I");
    	wfInputXml.appendTagAndValue("FolderType", "G");
    	wfInputXml.appendTagAndValue("EnableFTSFlag", "Y");
    	wfInputXml.appendTagAndValue("Comment", "");
   	wfInputXml.appendEndCallName("NGOAddFolder", "Input");
    	String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
    	return strOutputXml;
     }
    
    
    /**
     * Opens a cabinet connection from user credentials instead of a session id, and always sends
     * ListSysFolder as N.
     */
    public static String NGOConnectCabinet(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String userName,
    	    String userPassword, String scope, String userExist, String participantType, String applicationInfo,
    	    String applicationName, String locale) throws Exception {
    	WFInputXml wfInputXml = new WFInputXml();
    	wfInputXml.appendStartCallName("NGOConnectCabinet", "Input");
    	wfInputXml.appendTagAndValue("CabinetName", strEngineName);
    	wfInputXml.appendTagAndValue("UserName", userName);
    	wfInputXml.appendTagAndValue("UserPassword", userPassword);
    	wfInputXml.appendTagAndValue("Scope", scope);
    	wfInputXml.appendTagAndValue("UserExist", userExist);
    	wfInputXml.appendTagAndValue("ParticipantType", participantType);
    	wfInputXml.appendTagAndValue("ApplicationInfo", applicationInfo);
    	wfInputXml.appendTagAndValue("ApplicationName", applicationName);
    	wfInputXml.appendTagAndValue("ListSysFolder", "N");
    	wfInputXml.appendTagAndValue("Locale", locale);
    	wfInputXml.appendEndCallName("NGOConnectCabinet", "Input");
    	String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
    	return strOutputXml;
     }
    
    /**
     * dataAlsoFlag is passed through verbatim apart from escaping, so its accepted values are
     * whatever the server allows.
     */
    public static String NGOGetFolderProperty(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String userDBId,
    	    String folderIndex, String dataAlsoFlag) throws Exception {
    	WFInputXml wfInputXml = new WFInputXml();
    	wfInputXml.appendStartCallName("NGOGetFolderProperty", "Input");
    	wfInputXml.appendTagAndValue("CabinetName", strEngineName);
    	wfInputXml.appendTagAndValue("UserDBId", userDBId);
    	wfInputXml.appendTagAndValue("FolderIndex", folderIndex);
    	wfInputXml.appendTagAndValue("DataAlsoFlag", dataAlsoFlag);
    	wfInputXml.appendEndCallName("NGOGetFolderProperty", "Input");
    	String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
    	return strOutputXml;
    }
    
    /**
     * strComment is sent as VersionComment and strGroupId as GroupIndex; size, type and page
     * values are all strings, so no numeric check happens before sending.
     */
    public static String NGOAddDocument(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String userDBId, String strGroupId, String strParentFolderIndex, String strDocumentName,String createdByAppName, String strComment, String strVolumeIndex,String strDocumentType, String strDocumentSize, String strIsIndex, String strNoOfPages) throws Exception 
    
    {
    WFInputXml wfInputXml = new WFInputXml();
    wfInputXml.appendStartCallName("NGOAddDocument", "Input");
    wfInputXml.appendTagAndValue("CabinetName", strEngineName);
    wfInputXml.appendTagAndValue("UserDBId", userDBId);
    wfInputXml.appendTagAndValue("GroupIndex", strGroupId);
    wfInputXml.appendTagAndValue("ParentFolderIndex", strParentFolderIndex);
    wfInputXml.appendTagAndValue("DocumentName", strDocumentName);
    wfInputXml.appendTagAndValue("CreatedByAppName", createdByAppName);
    wfInputXml.appendTagAndValue("VersionComment", strComment);
    wfInputXml.appendTagAndValue("VolumeIndex", strVolumeIndex);
    wfInputXml.appendTagAndValue("DocumentType", strDocumentType);
    wfInputXml.appendTagAndValue("DocumentSize", strDocumentSize);
    wfInputXml.appendTagAndValue("ISIndex", strIsIndex);
    wfInputXml.appendTagAndValue("NoOfPages", strNoOfPages);
    wfInputXml.appendEndCallName("NGOAddDocument", "Input");
    // As in every method here, the reply is returned without parsing, so any checking of the
    // server's answer is left to the caller.
    String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
    return strOutputXml;
    } 
}
