/*
 * Backs a view-scoped JSF search form for workitems. It gathers queue, process, workstep,
 * registration number, date range, user and process-variable criteria, turns them into a filter
 * XML string, and hands that string to the page in a JSON outputs block together with the queue,
 * process, sort order and mode. getM_strInit reads request parameters on the first render, may
 * move the session to an archive cabinet, and loads the saved queries. Choosing a queue or process
 * fetches the searchable variables through WFCallBroker and parses the replies into lists that
 * WDGenerateFilterXML later reads. Saved queries are stored and deleted as preference objects of
 * type Q and are read back by parseQueryXml, which reads the same tags the filter builder writes.
 * Most actions report problems by setting m_bError, m_strMsgType and m_strErrorMsg rather than by
 * throwing.
 */
package com.garlevel.wfdesktop.components.searchworkitem;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDCabinetInfo;
import com.garlevel.wfdesktop.baseclasses.WDPreferences;
import com.garlevel.wfdesktop.baseclasses.WDQueryInfo;
import com.garlevel.wfdesktop.baseclasses.WDRuleMappingInfo;
import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableMappingInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.constants.WDCONST;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.list.WDQueryList;
import com.garlevel.wfdesktop.login.OpenWorkItemExt;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.OSASecurity;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFGeneral;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.UUID;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Attribute;
import nu.xom.Element;

/**
 * View scoped, so the fields below keep their values across the Ajax actions of one page view.
 * That is what lets the remembered ids, the variable lists and the selected tab carry from one
 * click to the next. Implementing Serializable lets the container store the bean with the view.
 */
@ManagedBean
@ViewScoped
public class WDSearchWorkitem extends WDBaseBean implements Serializable {

    /**
     * Session bean looked up in the constructor. It supplies the cabinet name, server address and
     * port, session id, date format and time-zone switch for every server call and date conversion
     * below. getM_strInit may change its cabinet and user in place, or point this field at a new
     * WDSession object.
     */
    private WDSession m_objWDSession;
    /**
     * getM_strInit returns this value unchanged after its setup work, so the value itself carries
     * no result of that work.
     */
    private String m_strInit = "";

    /**
     * Selected process definition id, where empty means none. The string "0" is handled apart in
     * several places: dataTabClicked clears the registration number for it, fetchVariables does
     * not load variables for it, and search and saveQuery do not count it as a selection.
     */
    private String m_strProcessId = "";

    /**
     * Display name of the process, written as LocalProcessName in the filter. m_strOrigProcessName
     * beside it keeps the plain name, written as ProcessName. Both start as the localized
     * LABEL_ALLPROCESSES text, and clear() resets them to it.
     */
    private String m_strProcessName = WDUtility.GetRSBMessage("LABEL_ALLPROCESSES", "WDGEN");
    private String m_strOrigProcessName = WDUtility.GetRSBMessage("LABEL_ALLPROCESSES", "WDGEN");
    /**
     * Selected queue id. When it is non-empty, WDGenerateFilterXML uses FilterXML instead of
     * Filter as the root, and simple-search conditions name the variable through an Alias element
     * with a Name attribute.
     */
    private String m_strQueueId = "";
    /**
     * Display and plain queue names, paired the same way as the process names above; parseQueryXml
     * restores them from QueueName and LocalQueueName.
     */
    private String m_strQueueName = WDUtility.GetRSBMessage("LABEL_ALLQUEUES", "WDGEN");
    private String m_strOrigQueueName = WDUtility.GetRSBMessage("LABEL_ALLQUEUES", "WDGEN");
    /**
     * Written to the filter together with m_strActivityName, and only when non-empty and a process
     * id is set.
     */
    private String m_strActivityId = "";
    private String m_strOrigActivityName = WDUtility.GetRSBMessage("LABEL_ALLWORKSTEPS", "WDGEN");
    private String m_strActivityName = WDUtility.GetRSBMessage("LABEL_ALLWORKSTEPS", "WDGEN");
    /**
     * Holds "1" after generalTabClicked. dateTabClicked toggles it between "2" and empty, and
     * dataTabClicked toggles it between "3" and empty. search sets it to "3" when the filter build
     * fails, and clear() resets it to "1".
     */
    private String m_strSelectedtab = "";

    /**
     * m_bError, m_strErrorMsg and m_strMsgType together form the message for the page. Actions
     * reset all three at their start and set them together, with the type "error" or
     * "information".
     */
    private boolean m_bError = false;
    private String m_strErrorMsg = "";
    private String m_strMsgType = "";

    /**
     * When true, WDGenerateFilterXML writes SearchPreviousVersion Y and, for a search rather than
     * a save, sends an empty ProcessDefinitionID.
     */
    private boolean m_bSearchPrevVersion = false;
    private boolean m_bSortOnVersion = false;
    /**
     * Registration number as typed, possibly holding asterisks. When it is numeric, replaceRegNo
     * pads it with zeros and adds prefix and suffix before it goes into the filter.
     */
    private String m_strRegNo = "";
    /**
     * Chooses the rows WDGenerateFilterXML turns into conditions. False uses m_arrProcVars with
     * fixed operators; true uses m_arrAdvQueryVar with each row's chosen operator and join
     * condition. It is set back to false when the queue or process changes, or when a queue fetch
     * returns no searchable variables.
     */
    private boolean m_bAdvSearch;
    /**
     * Alias picked in the advanced variable list; addVariables looks it up in m_arrProcVars to
     * copy its type and names.
     */
    private String m_strAdvQueryVar = "";

    /**
     * Searchable variables for the selected queue or process, each a WDVariableMappingInfo whose
     * selected value holds the user's input. Both parse methods and parseQueryXml refill it. Null,
     * as after clear(), makes WDGenerateFilterXML write no variable conditions at all.
     */
    private ArrayList m_arrProcVars;
    /**
     * SelectItem list behind the variable picker, rebuilt together with m_arrProcVars by the two
     * parse methods.
     */
    private ArrayList m_arrVarItems;
    /**
     * Rows of the advanced query table in display order. WDSetAdvQueryTable appends to it, and
     * removeVariables deletes by position.
     */
    private ArrayList m_arrAdvQueryVar;
    /**
     * Queue and process ids from an earlier visit. dataTabClicked and dateTabClicked compare them
     * with the current ids to decide whether to reset state, and fetchVariables skips the fetch
     * when they match the current ids.
     */
    private String m_strPrevProcessID = "";
    private String m_strPrevQueueID = "";
    /**
     * Position of one advanced row as a decimal string, set from the page and emptied again after
     * the row is removed.
     */
    private String m_strRowsToRemove = "";
    /**
     * Recomputed on every read from m_strProcessId; see isM_bWorkstepDisabled.
     */
    private boolean m_bWorkstepDisabled = true;

    /**
     * Y or N strings copied from same-named request parameters in getM_strInit, and all forced to
     * Y when the form opens from a link or an archive search; this class only stores and exposes
     * them.
     */
    private String m_strDataTabFlag = "";
    private String m_strQueueFlag = "";
    private String m_strProcessFlag = "";
    private String m_strActivityFlag = "";
    private String m_strSearchPrevVFlag = "";
    private String m_strSortVFlag = "";
    private String m_strRegNoFlag = "";
    private String m_strAllWorkItemsFlag = "";
    private String m_strInProcessFlag = "";
    private String m_strAdvSearchFlag = "";
    private boolean m_bAllWorkItems = false;
    private boolean m_bInProcess = true;
    /**
     * Set true by getM_strInit only when the OpenFrom parameter is exactly "Link".
     */
    private boolean m_bRenderHeader = false;
    /**
     * Raw ExcludeExitWI request value; the filter itself reads m_bExcludeExitWI instead.
     */
    private String m_strExcludeExitWI = "";

    /**
     * Saved queries as WDQueryInfo objects from the preference store; selectQuery searches it by
     * id.
     */
    private ArrayList m_listWDQueryInfo;
    /**
     * Name of the query being saved or loaded. The value "0" in m_strQueryID below means no saved
     * query is selected, so saveQuery inserts instead of updating.
     */
    private String m_strQueryName = "";
    /**
     * XML of the selected saved query, as stored in the preference Data element; parseQueryXml
     * reads it back into the fields.
     */
    private String m_strQueryText = "";
    private String m_strQueryID = "";
    /**
     * Query list shown on the page. loadQueryListItem fills it with WDQueryInfo objects and
     * setQueryList with SelectItem objects; saveQuery casts its elements to WDQueryInfo.
     */
    private ArrayList m_arrQuerylist;
    /**
     * Set by saveLinkClicked; cleared by getM_strInit, saveQuery, deleteQuery and cancelQuery.
     */
    private boolean m_bSaveQuery = false;
    /**
     * JSON outputs block built by PrepareOutputInfoJson after search has built its filter.
     */
    private String m_strOutputInfoJson = "";
    private String m_strComp_ins_id = "";
    private String m_strHeight = "";
    private String m_strWidth = "";
    /**
     * Latest filter XML, written only when WDGenerateFilterXML reaches its end. search empties it
     * first, so after a failed search it stays empty; saveQuery sends it as the preference data.
     */
    private String m_strSearchXml = "";
    /**
     * search sets this false at its start and on each failure, and true only after the filter and
     * output JSON are built.
     */
    private boolean m_bValidatesearch = true;
    /**
     * True while a saved query other than "0" has been loaded; clear() turns it off.
     */
    private boolean m_bQueryMode = false;

    private String m_strOpenFrom = "";
    /**
     * "WD" is the default mode. Any other Mode parameter sets m_strQueueType, and outside WD mode
     * variables are not marked to show localized names.
     */
    private String m_strMode = "WD";
    /**
     * Registration number parts restored from a saved query; replaceRegNo uses them to rebuild the
     * full number, and clear() leaves them unchanged.
     */
    private String m_strPrefix = "";
    private String m_strSuffix = "";
    private String m_strRegLength = "";
    /**
     * Passed through unchanged as the OrderBy output in PrepareOutputInfoJson.
     */
    private String m_strQSortOrder = "2";
    /**
     * The constructor overwrites this with "Y".
     */
    private String m_strIsEncrypted = "N";
    /**
     * Read in the constructor from the cabinet's ARCHIVESEARCH setting, with "N" when the setting
     * is absent.
     */
    private String m_strShowArchiveSearchflag = "N";

    /**
     * Stored and exposed for the page only; no method here reads it.
     */
    private boolean m_brenderCBFilter = false;
    /**
     * Date-range filters. parseQueryXml leaves at most one of the three true; WDGenerateFilterXML
     * and search check them in the order created, completed, introduced, so the first true one
     * wins.
     */
    private boolean m_bCreatedBetween = false;
    private boolean m_bCompletedBetween = false;
    private boolean m_bIntroBetween = false;
    /**
     * Dates in the session's display format with no time part. WDGenerateFilterXML adds 00:00:00
     * to each start and 23:59:59 to each end before converting them to database form.
     */
    private String m_strCreatedBtwStart = "";
    private String m_strCreatedBtwEnd = "";
    private String m_strCompletedBtwStart = "";
    private String m_strCompletedBtwEnd = "";
    private String m_strIntroBtwStart = "";
    private String m_strIntroBtwEnd = "";
    /**
     * Each user filter keeps a display name and a user id. WDGenerateFilterXML writes name, id and
     * name again when the name is non-empty, and otherwise an empty name with id "0".
     */
    private boolean m_bIntroducedBy = false;
    private String m_strIntroducedBy = "";
    private String m_strIntroducedByUserId = "";
    private boolean m_bLockedBy = false;
    private String m_strLockedBy = "";
    private String m_strAssignedToUserId = "";
    private boolean m_bAssignedTo = false;
    private String m_strAssignedTo = "";
    private String m_strLockedByUserId = "";
    /**
     * Written as ExcludeExitWorkitems only when the hold type is "1".
     */
    private boolean m_bExcludeExitWI = false;
    /**
     * Set in the constructor when the cabinet is ACTIVE and names an archival cabinet.
     * ArchiveSearch Y goes into the filter only when both this and m_bSearchInArchival are true.
     */
    private boolean m_bRenderSearchInArchival = false;
    private boolean m_bSearchInArchival = false;
    /**
     * Empty in WD mode; any other mode sets it to a fixed comma-separated list of letters.
     */
    private String m_strQueueType = "";

    /**
     * Variant id and name. Empty or "0" means no variant; otherwise the filter carries
     * ProcessVariantId, a save also carries VariantName, and a search wraps a numeric registration
     * number in asterisks instead of padding it.
     */
    private String m_strVariantName = "";
    private String m_strVariantId = "";
    private boolean m_bVariantEnabled = false;
    /**
     * Chooses the State and HoldType tags in the filter: "1" writes State 2, the exclude-exit flag
     * and HoldType 1; "0" writes State 0 and HoldType 0; "6" writes HoldType 1 and State 6; any
     * other value writes only HoldType. parseQueryXml maps a stored State back to this field.
     */
    private String m_strHoldType = "1";

    /**
     * Resolves the session bean through the EL expression #{wDSession}, so a FacesContext must be
     * active when this bean is created.
     */
    public WDSearchWorkitem() {
        m_objWDSession=(WDSession)FacesContext.getCurrentInstance()
                .getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
        // Because the flag is forced to "Y", the check below runs on every construction: a session
        // whose token is still the empty string gets a new one from WDUtility.GenerateToken.
        m_strIsEncrypted = "Y";
        if (m_strIsEncrypted.equalsIgnoreCase("Y") && "".equals(m_objWDSession.getM_strEToken())) {
            m_objWDSession.setM_strEToken(WDUtility.GenerateToken());
        }
        // Reads the ARCHIVESEARCH value for the session's cabinet, defaulting to "N".
        m_strShowArchiveSearchflag = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),"ARCHIVESEARCH", "N");
        // Only an ACTIVE cabinet with a non-empty archival cabinet name turns on the
        // search-in-archive choice.
        if (m_objWDSession.getM_objCabinetInfo().getM_strCabinetType().equalsIgnoreCase("ACTIVE")
            && m_objWDSession.getM_objCabinetInfo().getM_strArchivalCabinet().length() > 0) {
            m_bRenderSearchInArchival = true;
        }
    }

    /**
     * The page reading m_strInit triggers the first-render setup. When the Action parameter is
     * "1", it copies section flags, size and mode, may open an archive-cabinet session, applies
     * the fixed layout for link and archive openings, and loads the saved queries. Every exception
     * is swallowed, so setup simply stops wherever it failed and m_strInit is still returned.
     */
    public String getM_strInit() {
        try {
            // Each read of m_strInit closes the save dialog, whatever the Action parameter holds.
            m_bSaveQuery = false;
            FacesContext faces = FacesContext.getCurrentInstance();
            HttpServletRequest request = (HttpServletRequest) faces
                    .getExternalContext().getRequest();
            // A missing Action parameter throws inside the try, which ends the setup without a
            // message.
            if (request != null && request.getParameter("Action").equalsIgnoreCase("1")) {
                m_strSelectedtab = "1";

                // Each flag is copied only when its parameter is present, so an absent one keeps
                // its earlier value; an empty parameter is copied as an empty string.
                if (request.getParameter("DataTabFlag") != null) {
                    m_strDataTabFlag = request.getParameter("DataTabFlag");
                }
                if (request.getParameter("QueueFlag") != null) {
                    m_strQueueFlag = request.getParameter("QueueFlag");
                }
                if (request.getParameter("ProcessFlag") != null) {
                    m_strProcessFlag = request.getParameter("ProcessFlag");
                }
                if (request.getParameter("SearchPrevVersionFlag") != null) {
                    m_strSearchPrevVFlag = request.getParameter("SearchPrevVersionFlag");
                }
                if (request.getParameter("SortVersionFlag") != null) {
                    m_strSortVFlag = request.getParameter("SortVersionFlag");
                }
                if (request.getParameter("RegNoFlag") != null) {
                    m_strRegNoFlag = request.getParameter("RegNoFlag");
                }
                if (request.getParameter("AllWorkItemsFlag") != null) {
                    m_strAllWorkItemsFlag = request.getParameter("AllWorkItemsFlag");
                }
                if (request.getParameter("InProcessFlag") != null) {
                    m_strInProcessFlag = request.getParameter("InProcessFlag");
                }
                if (request.getParameter("AdvSearchFlag") != null) {
                    m_strAdvSearchFlag = request.getParameter("AdvSearchFlag");
                }
                if (request.getParameter("Comp_ins_id") != null) {
                    m_strComp_ins_id = request.getParameter("Comp_ins_id");
                }

                // Height, width and mode ignore an empty parameter as well as a missing one,
                // unlike the flags above.
                if (request.getParameter("Comp_height") != null && !request.getParameter("Comp_height").equalsIgnoreCase("")) {
                    m_strHeight = request.getParameter("Comp_height");
                }
                if (request.getParameter("Comp_width") != null && !request.getParameter("Comp_width").equalsIgnoreCase("")) {
                    m_strWidth = request.getParameter("Comp_width");
                }

                if (request.getParameter("Mode") != null && !request.getParameter("Mode").equalsIgnoreCase("")) {
                    m_strMode = request.getParameter("Mode");
                }
                if (request.getParameter("ExcludeExitWI") != null) {
                    m_strExcludeExitWI = request.getParameter("ExcludeExitWI");
                }

                // Mode is compared after any Mode parameter has been copied, so a request carrying
                // a mode other than WD sets the queue type list in the same render.
                if (!m_strMode.equalsIgnoreCase("WD")) {
                    m_strQueueType = "S,D,I,N,F,M,H";
                }


                // Every Action=1 render starts with no saved query selected.
                m_strQueryID = "0";
                /* Check for archive search from archival session*/
                if (request.getParameter("ArchiveSearch") != null && request.getParameter("ArchiveSearch").equalsIgnoreCase("Y")) {
                    //show archive cab search
                    String strAppServerIP = "", strAppServerPort = "", strAppServerType = "", strSessionId = "",
                        strUserIndex = "", strTargetCabName = "", strUserName = "", strPassword = "", strWebServerInfo = "";
                    // A missing or non-numeric SiteId leaves both ids at -1, because VolumeId is
                    // parsed after it; the three server strings are assigned before that and may
                    // be null.
                    int iSiteId = -1, iVolumeId = -1;
                    try {
                        strAppServerIP = request.getParameter("AppServerIP");
                        strAppServerPort = request.getParameter("AppServerPort");
                        strAppServerType = request.getParameter("AppServerType");
                        iSiteId = Integer.parseInt(request.getParameter("SiteId"));
                        iVolumeId = Integer.parseInt(request.getParameter("VolumeId"));
                    } catch (Exception e) {
                        //Parameters may be missing; defaults are kept
                    }
                    // Missing user name, target cabinet, session id and user index stay empty
                    // strings. Whether the session id is empty decides below between reusing an
                    // existing session and logging in with a password.
                    if (request.getParameter("UserName") != null) {
                        strUserName = request.getParameter("UserName");
                    }
                    if (request.getParameter("TargetCabinet") != null) {
                        strTargetCabName = request.getParameter("TargetCabinet");
                    }

                    if (request.getParameter("SessionId") != null) {
                        strSessionId = request.getParameter("SessionId");
                    }
                    if (request.getParameter("UserIndex") != null) {
                        strUserIndex = request.getParameter("UserIndex");
                    }

                    // The target cabinet must appear in the cabinet list with exactly the server
                    // IP and port passed in; otherwise a connection error message is set and the
                    // session is left as it was.
                    WDCabinetInfo objListedCabInfo = WDCabinetList.GetCabinetDetails(strTargetCabName);
                    if (objListedCabInfo == null || !objListedCabInfo.getM_strServerIP().equals(strAppServerIP)
                        || !objListedCabInfo.getM_strServerPort().equals(strAppServerPort)) {
                        //Connect only to the server that the cabinet list names for the target cabinet
                        m_bError = true;
                        m_strErrorMsg = WDUtility.GetRSBMessage("IO_ERR_CONNECTING_JTS", "WDGEN");
                    } else if (strSessionId != null && !strSessionId.equalsIgnoreCase("")
                        && !OpenWorkItemExt.isServerSession(strAppServerIP, strAppServerPort, strTargetCabName, strSessionId, strUserIndex, strUserName)) {
                        //Take over only a session that the server knows as the user named
                        m_bError = true;
                        // When a session id is present, it is reused only after
                        // OpenWorkItemExt.isServerSession accepts it for this server, cabinet,
                        // user index and user name.
                        m_strErrorMsg = WDUtility.GetRSBMessage("INVALID_SESSION", "WDERROR");
                    } else if (strSessionId != null && !strSessionId.equalsIgnoreCase("")) {
                        //If search on archival cabinet is done from an active cabinet session
                        //use the same session for archive cabinet search
                        WDUserInfo objUserInfo = new WDUserInfo();
                        // The session bean obtained in the constructor is changed in place here:
                        // its cabinet info and user info are replaced, and it is marked as built
                        // from a session id. Later server calls from this bean then go to the
                        // target cabinet.
                        objUserInfo.setM_strUserIndex(strUserIndex);
                        objUserInfo.setM_strUserName(strUserName);
                        objUserInfo.setM_strSessionId(strSessionId);
                        WDCabinetInfo objWDCabInfo = new WDCabinetInfo(strAppServerIP, strAppServerPort, "", "", strTargetCabName, strAppServerType, iSiteId, iVolumeId);
                        objWDCabInfo.setM_strAppServerType(strAppServerType);
                        m_objWDSession.setM_objCabinetInfo(objWDCabInfo);
                        m_objWDSession.setM_objUserInfo(objUserInfo);
                        m_objWDSession.setM_bFromSessionId(true);
                        // The session gets a fresh random CSRF token when it is taken over.
                        UUID uniqueId = UUID.randomUUID();
                        m_objWDSession.setM_strCSRFToken(uniqueId.toString());
                        m_objWDSession.initConfigurations();

                        int port;
                        // A missing or non-numeric port throws here and ends the setup through the
                        // outer catch, after the session has already been switched but before its
                        // preferences are loaded.
                        port = Integer.parseInt(strAppServerPort);
                        // User preferences of the target cabinet are fetched with the reused
                        // session id and stored on the session as a WDPreferences object.
                        String prefXml = WFGeneral.WFGetPreferences(strAppServerIP, port, strTargetCabName, strSessionId,
                            "", "U", "U");
                        WDPreferences objWDPreferences = new WDPreferences(prefXml, objWDCabInfo.getM_strCabinetName());
                        m_objWDSession.setM_objPreferences(objWDPreferences);
                        m_objWDSession.setM_strWebContextPath(request.getContextPath());

                        // Both URLs start from the domain URL in the session's server info. The
                        // theme stylesheet path includes the locale directory in lower case, and
                        // the second URL appends the WebServerInfo value.
                        if (request.getParameter("WebServerInfo") != null) {
                            String strWebServer = "";
                            strWebServer = request.getParameter("WebServerInfo");
                            m_objWDSession.setM_strOmniAppServerDetails(m_objWDSession.getM_objOAServerInfo().getM_strOAPDomainURL()
                                + "/omniapp/javax.faces.resource/themes.css.jsf?ln=" + WDUtility.getLocaleDir().toLowerCase() + "//css");
                            m_objWDSession.setM_strOmniappDetails(m_objWDSession.getM_objOAServerInfo().getM_strOAPDomainURL() + strWebServer + "/omniapp");
                        }
                    } else {
                        // With no session id, the code logs in by password instead. The Password
                        // parameter is decoded with OSASecurity.decode only when it is not blank;
                        // otherwise the empty default is sent.
                        if (request.getParameter("Password") != null && request.getParameter("Password").trim().length() != 0) {
                            strPassword = OSASecurity.decode(request.getParameter("Password"));
                        }
                        // The caller's remote address goes to WMConnect as the application info,
                        // together with the session locale.
                        String strApplicationInfo = request.getRemoteAddr();
                        int port;
                        port = Integer.parseInt(strAppServerPort);
                        String strOutXml = WFGeneral.WMConnect(strAppServerIP, port, 0, strTargetCabName, strUserName, strPassword,
                            "", "U", "N", strApplicationInfo, m_objWDSession.getM_strLocale());
                        WDCallStatus objStatus = new WDCallStatus();
                        objStatus.populateCallStatus(strOutXml);
                        // Only on main code 0 is a new WDSession built. It is stored in this
                        // bean's field, and its user index and session id come from the request
                        // parameters, not from strOutXml.
                        if (objStatus.getM_iMainCode() == 0) {
                            m_objWDSession = new WDSession();
                            WDCabinetInfo objWDCabInfo = new WDCabinetInfo(strAppServerIP, strAppServerPort,
                                "", "", strTargetCabName, strAppServerType, iSiteId, iVolumeId);
                            WDUserInfo objUserInfo = new WDUserInfo();
                            objUserInfo.setM_strUserIndex(strUserIndex);
                            objUserInfo.setM_strUserName(strUserName);
                            objUserInfo.setM_strSessionId(strSessionId);
                            m_objWDSession.setM_objCabinetInfo(objWDCabInfo);
                            m_objWDSession.initConfigurations();
                            m_objWDSession.setM_objUserInfo(objUserInfo);
                        }
                    }
                }

                // Openings from a link or an archive search get a fixed 620 by 450 size and every
                // section flag set to Y; the sort flag is set to N and then to Y, so it ends as Y.
                if (request.getParameter("OpenFrom") != null && (request.getParameter("OpenFrom").equalsIgnoreCase("Link")
                    || request.getParameter("OpenFrom").equalsIgnoreCase("ArchiveSearch"))) {
                    setM_strWidth("620");
                    setM_strHeight("450");

                    setM_strDataTabFlag("Y");
                    setM_strActivityFlag("Y");
                    setM_strQueueFlag("Y");
                    setM_strSortVFlag("N");
                    setM_strRegNoFlag("Y");
                    setM_strProcessFlag("Y");
                    setM_strAllWorkItemsFlag("Y");
                    setM_strInProcessFlag("Y");
                    setM_strAdvSearchFlag("Y");
                    setM_strSearchPrevVFlag("Y");
                    setM_strSortVFlag("Y");

                    setM_strOpenFrom(request.getParameter("OpenFrom"));
                    // This test is case-sensitive while the one above ignores case, so OpenFrom
                    // "link" gets the fixed layout but no header.
                    if (request.getParameter("OpenFrom").equals("Link")) {
                        setM_bRenderHeader(true);
                    }

                }
                // Runs after any session switch above, so the saved queries come from whichever
                // cabinet the session now names.
                loadQueryArray();
            }
        } catch (Exception ex) {
        }
        return (m_strInit);
    }

    /**
     * Clears the message and shows tab "1" without touching any criteria.
     */
    public void generalTabClicked() {
        m_bError = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        m_strSelectedtab = "1";
    }

    /**
     * Clears the message, resets the hold type when the queue or process differs from the
     * remembered one, toggles the tab, and clears both remembered ids.
     */
    public void dateTabClicked() {
        m_bError = false;
        setM_strMsgType("");
        m_strErrorMsg = "";

        // Example: remembered queue "5" and current queue "7" set the hold type to "0", which
        // WDGenerateFilterXML writes as State 0.
        if (!m_strPrevProcessID.equalsIgnoreCase(m_strProcessId) || !m_strPrevQueueID.equalsIgnoreCase(m_strQueueId)) {
            m_strHoldType = "0";
        }
        // A second click on the open tab collapses it by leaving the tab value empty.
        if (!m_strSelectedtab.equalsIgnoreCase("2")) {
            m_strSelectedtab = "2";
        } else {
            m_strSelectedtab = "";
        }
        m_strPrevProcessID = "";
        m_strPrevQueueID = "";
    }

    /**
     * Does nothing to the variables when neither queue nor process is set. Otherwise a changed
     * queue or process empties the variable lists and turns off advanced search, the tab toggles,
     * and fetchVariables runs with the remembered ids already cleared. A fetch therefore happens
     * whenever the queue is set, or the process is set and is not "0".
     */
    public void dataTabClicked() {
        m_bError = false;
        setM_strMsgType("");
        m_strErrorMsg = "";

        if (m_strQueueId.trim().length() != 0 || m_strProcessId.trim().length() != 0) {
            if (!m_strPrevProcessID.equalsIgnoreCase(m_strProcessId) || !m_strPrevQueueID.equalsIgnoreCase(m_strQueueId)) {
                // Lists that are already present are replaced with new empty ones, while a null
                // list stays null.
                if (m_arrAdvQueryVar != null) {
                    m_arrAdvQueryVar = new ArrayList();
                }
                if (m_arrProcVars != null) {
                    m_arrProcVars = new ArrayList();
                }
                m_arrVarItems = new ArrayList();
                m_bAdvSearch = false;
            }
            if (!m_strSelectedtab.equalsIgnoreCase("3")) {
                m_strSelectedtab = "3";
                m_strPrevQueueID = "";
                m_strPrevProcessID = "";
            } else {
                m_strPrevQueueID = "";
                m_strPrevProcessID = "";
                m_strSelectedtab = "";
            }
            fetchVariables();
        }
        // Selecting process "0" drops any registration number entered.
        if (m_strProcessId.equals("0")) {
            m_strRegNo = "";
        }
        // Only the queue id is remembered on exit; when the block above ran, m_strPrevProcessID
        // stays cleared.
        m_strPrevQueueID = m_strQueueId;
    }

    /**
     * Appends one advanced row for the alias in m_strAdvQueryVar, copying type, localized name and
     * show-localized flag from the first matching entry in m_arrProcVars. When no entry matches,
     * the row has only its alias set. m_arrProcVars must not be null when this runs.
     */
    public String addVariables() {
        m_bError = false;
        setM_strMsgType("");
        m_strErrorMsg = "";

        if (m_arrAdvQueryVar == null) {
            m_arrAdvQueryVar = new ArrayList();
        }
        WDVariableMappingInfo objVarMapInfo = new WDVariableMappingInfo();
        objVarMapInfo.setM_strAlias(m_strAdvQueryVar);
        for (int i = 0; i < m_arrProcVars.size(); i++) {
            if (((WDVariableMappingInfo) m_arrProcVars.get(i)).getM_strAlias().equals(m_strAdvQueryVar)) {

                objVarMapInfo.setM_strType(((WDVariableMappingInfo) m_arrProcVars.get(i)).getM_strType());
                objVarMapInfo.setM_strLocalizedName(((WDVariableMappingInfo) m_arrProcVars.get(i)).getM_strLocalizedName());
                objVarMapInfo.setM_bShowLocalized(((WDVariableMappingInfo) m_arrProcVars.get(i)).isM_bShowLocalized());

                break;
            }
        }

        int nSize = m_arrAdvQueryVar.size();

        // WDSetAdvQueryTable attaches the operator choices and appends the row to the table.
        WDSetAdvQueryTable(objVarMapInfo);
        return "";
    }

    /**
     * Removes the advanced row at the position given in m_strRowsToRemove; for example "2" removes
     * the third row and moves the later rows up by one. An empty or null value sets the
     * FAILED_ROW_REMOVE message and returns "failed".
     */
    public String removeVariables() {
        m_bError = false;
        setM_strMsgType("");
        m_strErrorMsg = "";

        if (m_strRowsToRemove == null || m_strRowsToRemove.equals("")) {
            m_bError = true;
            setM_strMsgType("error");
            m_strErrorMsg = WDUtility.GetRSBMessage("FAILED_ROW_REMOVE", "WDGEN");
            return "failed";
        } else {
            int index = Integer.parseInt(m_strRowsToRemove);
            m_arrAdvQueryVar.remove(index);
            m_strRowsToRemove = "";
            return "";
        }
    }

    /**
     * Makes sure the advanced table exists: a null or empty table is replaced by a new list, and
     * the picker list is created only when it is null. A table that already has rows is left as it
     * is.
     */
    public void createAdvQueryTable() {
        if (m_arrAdvQueryVar == null || m_arrAdvQueryVar.size() == 0) {
            m_arrAdvQueryVar = new ArrayList();
            if (m_arrVarItems == null) {
                m_arrVarItems = new ArrayList();
            }
        }
    }

    /**
     * Gives the variable a new operator list and appends it to m_arrAdvQueryVar, which must
     * already exist. Every type gets codes 3 and 4 with the equals and not-equals labels. Type
     * "10" adds 7 with the like label, type "12" adds nothing, and any other type adds 1, 2, 5 and
     * 6 with the less-than, less-or-equal, greater-than and greater-or-equal labels. A type "3"
     * variable thus ends with operators 3, 4, 1, 2, 5, 6.
     */
    public void WDSetAdvQueryTable(WDVariableMappingInfo objProcVar) {
        objProcVar.setM_vectOperator(new ArrayList());
        objProcVar.getM_vectOperator().add(new SelectItem(String.valueOf(3), WDUtility.GetRSBMessage("LABEL_EQUALS", "WDGEN")));
        objProcVar.getM_vectOperator().add(new SelectItem(String.valueOf(4), WDUtility.GetRSBMessage("LABEL_NOT_EQUALS", "WDGEN")));

        if (objProcVar.getM_strType().equals(String.valueOf(10)))//text
        {
            objProcVar.getM_vectOperator().add(new SelectItem(String.valueOf(7), WDUtility.GetRSBMessage("LABEL_LIKE", "WDGEN")));
        } else if (objProcVar.getM_strType().equals(String.valueOf(12))) {//other
        } else {
            objProcVar.getM_vectOperator().add(new SelectItem(String.valueOf(1), WDUtility.GetRSBMessage("LABEL_LESSTHAN", "WDGEN")));
            objProcVar.getM_vectOperator().add(new SelectItem(String.valueOf(2), WDUtility.GetRSBMessage("LABEL_LESSTHANEQUALS", "WDGEN")));
            objProcVar.getM_vectOperator().add(new SelectItem(String.valueOf(5), WDUtility.GetRSBMessage("LABEL_GREATERTHAN", "WDGEN")));
            objProcVar.getM_vectOperator().add(new SelectItem(String.valueOf(6), WDUtility.GetRSBMessage("LABEL_GREATERTHANEQUALS", "WDGEN")));
        }

        m_arrAdvQueryVar.add(objProcVar);

        int nSize = m_arrAdvQueryVar.size();
    }

    /**
     * Refills listDay with day numbers as SelectItems whose value and label are the same string.
     * Month "0" gives 1 to 31, "1" gives 1 to 28, and "2" gives 1 to 30; any other month leaves
     * the list untouched.
     */
    public void setDateListForMonth_Year(ArrayList listDay, String month, String year) {

        GregorianCalendar cal = new GregorianCalendar();

        if (month.equalsIgnoreCase("0")) {
            listDay.clear();
            for (int i = 1; i <= 31; i++) {
                listDay.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
            }
        } else if (month.equalsIgnoreCase("1")) {
            listDay.clear();
            for (int i = 1; i <= 28; i++) {
                listDay.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
            }
            // The year is parsed only for month "1" and must then be numeric; "2024" adds day 29
            // for 29 entries, while "2023" stays at 28.
            if (cal.isLeapYear(Integer.parseInt(year))) {
                listDay.add(new SelectItem("29", "29"));
            }
        } else if (month.equalsIgnoreCase("2")) {
            listDay.clear();
            for (int i = 1; i <= 30; i++) {
                listDay.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
            }
        }
    }

    /**
     * The queue comes first: a set queue id that differs from m_strPrevQueueID loads the queue's
     * variable mapping. Only otherwise does a set process id other than "0" that differs from
     * m_strPrevProcessID load the process variables. When the ids match, nothing is fetched and
     * the current lists stay.
     */
    public void fetchVariables() {
        if (m_strQueueId.trim().length() != 0 && !m_strPrevQueueID.equalsIgnoreCase(m_strQueueId)) {
            getVariableMapping();
        } else if (m_strProcessId.trim().length() != 0 && !m_strPrevProcessID.equalsIgnoreCase(m_strProcessId)
                && !m_strProcessId.equals("0")) {
            getProcessVariableMapping();
        }
    }

    /**
     * Sends WFGetProcessVariablesExt and parses the reply into m_arrProcVars and m_arrVarItems. A
     * WFException shows its subject and stops. Other failures leave outXml empty and parsing still
     * runs; the parser has already replaced both lists with empty ones before its XML error, which
     * is then ignored.
     */
    public void getProcessVariableMapping() {
        String inXml = generateXml_WFGetProcessVariable(m_objWDSession, m_strQueueId, m_strProcessId, m_strQueueName, m_strOrigProcessName);
        String outXml = "";
        try {
            outXml = WFCallBroker.execute(inXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
                Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
        } catch (IOException ex) {

        } catch (WFException ex) {
            m_bError = true;
            setM_strMsgType("error");
            m_strErrorMsg = ex.getSubject();
            return;
        } catch (Exception ex) {
        }
        try {
            parseXML_GetProcessVariableMapping(outXml);
        } catch (nu.xom.ParsingException ex) {
        } catch (IOException ex) {
        }
    }

    private String generateXml_WFGetProcessVariable(WDSession objSession, String strQueueID, String strProcessID,
                                                    String strQueuename, String strProcessname) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetProcessVariablesExt", "Input");
        wfInputXml.appendTagAndValue("EngineName", objSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", objSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("RightFlag", "010100");
        wfInputXml.appendTagAndValue("QueueID", strQueueID);
        wfInputXml.appendTagAndValue("ProcessDefinitionID", strProcessID);
        // QueueName is left out when the queue name contains the localized all-queues text. The
        // rights flag, search scope, activity type and user-defined-variable flag are fixed
        // values, and ProcessName carries the plain process name.
        if (strQueuename.indexOf(WDUtility.GetRSBMessage("LABEL_ALLQUEUES", "WDGEN")) < 0) {
            wfInputXml.appendTagAndValue("QueueName", strQueuename);
        }
        wfInputXml.appendTagAndValue("ProcessName", strProcessname);
        wfInputXml.appendTagAndValue("SearchScope", "F,C");
        wfInputXml.appendTagAndValue("ActivityType", "1");
        wfInputXml.appendTagAndValue("UserDefVarFlag", "Y");
        wfInputXml.appendEndCallName("WFGetProcessVariablesExt", "Input");

        return wfInputXml.toString();
    }

    /**
     * Rebuilds both lists from the Attributes element of the reply. Each childless attribute
     * element becomes one variable whose alias is its trimmed name, and each element with children
     * is handed to extractProcVariablesComplex. Variables found that way get dotted aliases in
     * m_arrProcVars but no picker entry.
     */
    public void parseXML_GetProcessVariableMapping(String strOutXml) throws nu.xom.ParsingException, IOException {

        m_arrProcVars = new ArrayList();
        m_arrVarItems = new ArrayList();

        nu.xom.Builder builder = new nu.xom.Builder();
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        nu.xom.Document document = builder.build(new StringReader(strOutXml));
        nu.xom.Element root = document.getRootElement();

        if (objStatus.getM_iMainCode() == 0) {
            nu.xom.Element attributes = root.getFirstChildElement("Attributes");
            if (attributes != null) {
                nu.xom.Elements attributeList = attributes.getChildElements();
                if (attributeList != null) {
                    for (int i = 0; i < attributeList.size(); i++) {
                        nu.xom.Element attrib = (nu.xom.Element) attributeList.get(i);
                        if (attrib.getChildCount() == 0) {
                            WDVariableMappingInfo objProcVar = new WDVariableMappingInfo();
                            objProcVar.setM_strAlias(attrib.getLocalName().trim());
                            if (attrib.getAttribute("Type") != null) {
                                // substring(2) keeps the type after its first two characters, so a
                                // Type value shorter than two characters throws; a missing Type
                                // gives "-1".
                                objProcVar.setM_strType(attrib.getAttributeValue("Type").substring(2));
                            } else {
                                objProcVar.setM_strType("-1"); // Attribute type of any type
                            }
                            if (attrib.getAttribute("EntityName") != null) {
                                objProcVar.setM_strLocalizedName(attrib.getAttributeValue("EntityName"));
                                // The localized name is marked for display only in WD mode.
                                if (m_strMode.equalsIgnoreCase("WD")) {
                                    objProcVar.setM_bShowLocalized(true);
                                }
                            }
                            // Type "150" entries get a title and a possibly shortened value but
                            // are added to neither list. A title over 60 characters becomes
                            // characters 1 to 56 plus "...", so a 70-character alias yields 56
                            // characters and the dots.
                            if (objProcVar.getM_strType().trim().equalsIgnoreCase("150")) {
                                objProcVar.setM_strSearchCriteriaTitle(objProcVar.getM_strAlias());
                                if (objProcVar.getM_strSearchCriteriaTitle().length() > 60) {
                                    objProcVar.setM_strSearchCriteriaValue(objProcVar.getM_strSearchCriteriaTitle().substring(1, 57) + "...");
                                } else {
                                    objProcVar.setM_strSearchCriteriaValue(objProcVar.getM_strSearchCriteriaTitle());
                                }
                            } else {
                                // A missing or non-numeric Length becomes -1; WDGenerateFilterXML
                                // writes a Length attribute only when it is positive.
                                if (attrib.getAttribute("Length") != null) {
                                    int iLength;
                                    try {
                                        iLength = Integer.parseInt(attrib.getAttributeValue("Length"));
                                        objProcVar.setM_iLength(iLength);
                                    } catch (NumberFormatException ex) {
                                        objProcVar.setM_iLength(-1);// if length is not a valid integer.
                                    }
                                } else {
                                    objProcVar.setM_iLength(-1); // if length not available for string variable.
                                }
                                m_arrProcVars.add(objProcVar);
                                // The picker value is the alias and its label the localized name.
                                m_arrVarItems.add(new SelectItem(objProcVar.getM_strAlias(), objProcVar.getM_strLocalizedName()));
                            }
                        } else {
                            extractProcVariablesComplex(attrib, "", m_arrProcVars);
                        }
                    }
                }
            }
        } else if (objStatus.getM_iMainCode() == 400) {
            // Main code 400 with sub-error 838 is reported as information; any other non-zero main
            // code is reported as an error with the reply's description.
            if (objStatus.getM_iSubErrorCode() == 838) {
                m_bError = true;
                setM_strMsgType("information");
                setM_strErrorMsg(objStatus.getM_strDescription());
            } else {
                m_bError = true;
                m_strErrorMsg = objStatus.getM_strDescription();
                setM_strMsgType("error");
            }
        } else {
            m_bError = true;
            m_strErrorMsg = objStatus.getM_strDescription();
            setM_strMsgType("error");
        }
    }

    /**
     * Walks a complex variable depth first, joining qualified names with dots, so an Address
     * element holding City yields the alias "Address.City". An element with attributes and no
     * children becomes one variable in m_vectVarList. Any other element recurses into each of its
     * children, each cast to Element, so an element with neither attributes nor children adds
     * nothing.
     */
    public void extractProcVariablesComplex(Element element, String parent, ArrayList m_vectVarList) throws IOException {
        nu.xom.Element objElement;
        nu.xom.Attribute attrib;
        String strParent = "";
        String strType = "";

        if (element instanceof nu.xom.Element) {
            objElement = (nu.xom.Element) element;
            attrib = null;
            if (parent.equalsIgnoreCase("")) {
                strParent = objElement.getQualifiedName();
            } else {
                strParent = parent + "." + objElement.getQualifiedName();
            }
            if (objElement.getAttributeCount() > 0 && objElement.getChildCount() == 0) {
                WDVariableMappingInfo objProcVar = new WDVariableMappingInfo();
                objProcVar.setM_strAlias(strParent);

                attrib = objElement.getAttribute("Type");
                if (attrib != null) {
                    // Leaves whose raw Type is 234 or 2318 are left out of the list entirely.
                    if (attrib.getValue().equals(String.valueOf(234)) || (attrib.getValue().equals(String.valueOf(2318)))) {
                        return;
                    }
                }

                if (attrib != null) {
                    objProcVar.setM_strType(attrib.getValue());
                } else {
                    objProcVar.setM_strType("-1"); // Attribute type of any type
                }

                attrib = objElement.getAttribute("Length");
                if (attrib != null) {
                    try {
                        int iLength = Integer.parseInt(attrib.getValue());
                        objProcVar.setM_iLength(iLength);
                    } catch (NumberFormatException ex) {
                        objProcVar.setM_iLength(-1);// if length is not a valid integer.
                    }
                } else {
                    objProcVar.setM_iLength(-1); // if length not available for string variable.
                }
                String varType = objProcVar.getM_strType();
                // The type keeps only what follows its first two characters, as in the simple
                // case; the "-1" set for a missing Type becomes the empty string here.
                objProcVar.setM_strType(varType.substring(2));
                objProcVar.setM_strType(objProcVar.getM_strType().trim());
                objProcVar.setM_strAlias(objProcVar.getM_strAlias().trim());

                m_vectVarList.add(objProcVar);

            } else {
                for (int i = 0; i < objElement.getChildCount(); i++) {
                    extractProcVariablesComplex((Element) objElement.getChild(i), strParent, m_vectVarList);
                }
            }
        }
    }

    /**
     * Queue-based counterpart of getProcessVariableMapping, sending WFGetVariableMapping. Here a
     * WFException sets the error message but does not stop the method, so parsing still runs on an
     * empty reply. That parser replaces the lists only after the XML is read, so a failed reply
     * leaves the previous lists in place.
     */
    public void getVariableMapping() {
        String strInXML = generateXML_GetVariableMapping();
        String stroutXml = "";
        try {
            stroutXml = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
                Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
        } catch (IOException ex) {

        } catch (WFException ex) {
            m_bError = true;
            setM_strMsgType("error");
            m_strErrorMsg = ex.getSubject();
        } catch (Exception ex) {
        }
        try {
            ParseXML_GetVariableMapping(stroutXml);
        } catch (nu.xom.ParsingException ex) {
        } catch (IOException ex) {
        }
        // An empty result turns advanced search off; a null list leaves it as it was.
        if (m_arrProcVars != null && m_arrProcVars.size() <= 0) {
            m_bAdvSearch = false;
        }
    }

    public String generateXML_GetVariableMapping() {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetVariableMapping", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("QueueId", m_strQueueId);

        // QueueId is always sent, possibly empty, and ProcessDefId is added only when the queue id
        // is blank; DataFlag is fixed to Y.
        if (m_strQueueId.trim().length() == 0) {
            wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessId);
        }
        wfInputXml.appendTagAndValue("DataFlag", "Y");
        wfInputXml.appendEndCallName("WFGetVariableMapping", "Input");

        return (wfInputXml.toString());
    }

    /**
     * Reads each Var under VarList into a WDVariableMappingInfo with alias, queue id, return
     * value, type, order, display, sort and search flags, entity name and alias rules. Every Var
     * becomes a picker item with its alias as both value and label, but only those with SearchFlag
     * Y join m_arrProcVars. VarList, Alias, QueueID, Return, OrderBy, EntityName, AliasRule and
     * Rules are read without null checks, so the reply must contain them.
     */
    public void ParseXML_GetVariableMapping(String strOutXML) throws nu.xom.ParsingException, IOException {
        nu.xom.Builder builder = new nu.xom.Builder();
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXML);
        nu.xom.Document document = builder.build(new StringReader(strOutXML));

        nu.xom.Element rootElem = document.getRootElement();

        m_arrProcVars = new ArrayList();
        m_arrVarItems = new ArrayList();
        if (objStatus.getM_iMainCode() == 0) {
            nu.xom.Element varList = rootElem.getFirstChildElement("VarList");
            nu.xom.Elements var = varList.getChildElements("Var");
            nu.xom.Element other = null;
            nu.xom.Elements rule = null;
            WDVariableMappingInfo objVarMapInfo = null;
            nu.xom.Element tempVar = null;

            for (int iVarCount = 0; iVarCount < var.size(); iVarCount++) {
                tempVar = (nu.xom.Element) var.get(iVarCount);
                objVarMapInfo = new WDVariableMappingInfo();
                objVarMapInfo.setM_strAlias(tempVar.getFirstChildElement("Alias").getValue());
                objVarMapInfo.setM_strQueueId(tempVar.getFirstChildElement("QueueID").getValue());
                objVarMapInfo.setM_strReturnVal(tempVar.getFirstChildElement("Return").getValue());
                objVarMapInfo.setM_strType(WDUtility.getValueFromTag(tempVar, "Type"));
                objVarMapInfo.setM_strOrderBy(tempVar.getFirstChildElement("OrderBy").getValue());
                objVarMapInfo.setM_strDisplayFlag(WDUtility.getValueFromTag(tempVar, "DisplayFlag"));
                // The string flags keep the raw value, and the boolean twins are true only for Y
                // in either case.
                objVarMapInfo.setM_bDisplayFlag(WDUtility.getValueFromTag(tempVar, "DisplayFlag").equalsIgnoreCase("Y"));
                objVarMapInfo.setM_strSortFlag(WDUtility.getValueFromTag(tempVar, "SortFlag"));
                objVarMapInfo.setM_bSortFlag(WDUtility.getValueFromTag(tempVar, "SortFlag").equalsIgnoreCase("Y"));
                objVarMapInfo.setM_strSearchFlag(WDUtility.getValueFromTag(tempVar, "SearchFlag"));
                objVarMapInfo.setM_bSearchFlag(WDUtility.getValueFromTag(tempVar, "SearchFlag").equalsIgnoreCase("Y"));
                objVarMapInfo.setM_strLocalizedName(tempVar.getFirstChildElement("EntityName").getValue());


                if (m_strMode.equalsIgnoreCase("WD")) {
                    objVarMapInfo.setM_bShowLocalized(true);

                }

                m_arrVarItems.add(new SelectItem(tempVar.getFirstChildElement("Alias").getValue(), tempVar.getFirstChildElement("Alias").getValue()));

                ArrayList arrRuleMapInfo = new ArrayList();
                WDRuleMappingInfo objRuleMapInfo = null;
                nu.xom.Element aliasRule = var.get(iVarCount).getFirstChildElement("AliasRule");
                nu.xom.Element rules = aliasRule.getFirstChildElement("Rules");

                if (rules.getChildElements("Rule") != null) {
                    rule = rules.getChildElements("Rule");
                    for (int iRuleCount = 0; iRuleCount < rule.size(); iRuleCount++) {
                        objRuleMapInfo = new WDRuleMappingInfo();
                        objRuleMapInfo.setM_strRelationOption1(WDUtility.getValueFromTag(((nu.xom.Element) rule.get(iRuleCount)), "RelOp1"));
                        objRuleMapInfo.setM_strRelationOption2(WDUtility.getValueFromTag(((nu.xom.Element) rule.get(iRuleCount)), "RelOp2"));
                        objRuleMapInfo.setM_strOpr1(WDUtility.getValueFromTag(((nu.xom.Element) rule.get(iRuleCount)), "Opr1"));
                        objRuleMapInfo.setM_strOpr2(WDUtility.getValueFromTag(((nu.xom.Element) rule.get(iRuleCount)), "Opr2"));
                        objRuleMapInfo.setM_strValue1(WDUtility.getValueFromTag(((nu.xom.Element) rule.get(iRuleCount)), "Value1"));
                        objRuleMapInfo.setM_strValue2(WDUtility.getValueFromTag(((nu.xom.Element) rule.get(iRuleCount)), "Value2"));
                        objRuleMapInfo.setM_strValue3(WDUtility.getValueFromTag(((nu.xom.Element) rule.get(iRuleCount)), "Value3"));
                        objRuleMapInfo.setM_strValue4(WDUtility.getValueFromTag(((nu.xom.Element) rule.get(iRuleCount)), "Value4"));
                        objRuleMapInfo.setM_strJoinCond(WDUtility.getValueFromTag(((nu.xom.Element) rule.get(iRuleCount)), "JoinCondition"));
                        // Each rule also overwrites the variable's own join condition, so the
                        // variable ends with the last rule's value.
                        objVarMapInfo.setM_strJoinCondition(WDUtility.getValueFromTag(((nu.xom.Element) rule.get(iRuleCount)), "JoinCondition"));
                        objRuleMapInfo.setM_strDisplayType(WDUtility.getValueFromTag(((nu.xom.Element) rule.get(iRuleCount)), "DisplayType"));
                        objRuleMapInfo.setM_strDisplayValue(WDUtility.getValueFromTag(((nu.xom.Element) rule.get(iRuleCount)), "DisplayValue"));

                        // Param2Type and Param4Type default to "D" when empty; a rule without
                        // Param4Type, for example, gets "D" as its second value type.
                        String param2Type = WDUtility.getValueFromTag(((nu.xom.Element) rule.get(iRuleCount)), "Param2Type");
                        objRuleMapInfo.setStrValueType(param2Type.equals("") ? "D" : param2Type); // default value is D

                        String param4Type = WDUtility.getValueFromTag(((nu.xom.Element) rule.get(iRuleCount)), "Param4Type");
                        objRuleMapInfo.setStrValueType1(param4Type.equals("") ? "D" : param4Type); // default value is D

                        arrRuleMapInfo.add(objRuleMapInfo);
                    }
                }
                // An Other element sets display type and value on the variable itself rather than
                // on any rule.
                if (rules.getFirstChildElement("Other") != null) {
                    other = rules.getFirstChildElement("Other");
                    objVarMapInfo.setM_strDisplayType(other.getFirstChildElement("DisplayType").getValue());
                    objVarMapInfo.setM_strDisplayValue(other.getFirstChildElement("DisplayValue").getValue());
                }

                objVarMapInfo.setM_arrWDRuleMappingInfo(arrRuleMapInfo);
                if (objVarMapInfo.getM_bSearchFlag()) {
                    m_arrProcVars.add(objVarMapInfo);
                }

            }
        }
    }

    /**
     * Clears the form, then loads the saved query whose id equals m_strQueryID, ignoring case.
     * When no id matches, the loop leaves objQueryInfo on the last query in the list, and that
     * query is loaded. Id "0" only clears; any other id turns on query mode and replays its XML
     * through parseQueryXml, ignoring any exception there.
     */
    public void selectQuery() {
        clear();
        m_bQueryMode = false;
        m_bError = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        WDQueryInfo objQueryInfo = null;
        if (m_listWDQueryInfo != null && m_listWDQueryInfo.size() > 0) {
            for (int i = 0; i < m_listWDQueryInfo.size(); i++) {
                objQueryInfo = (WDQueryInfo) m_listWDQueryInfo.get(i);
                if (m_strQueryID.equalsIgnoreCase(objQueryInfo.getM_strQueryID())) {
                    break;
                }
            }
        }

        m_strQueryName = objQueryInfo.getM_strQueryName();
        m_strQueryText = objQueryInfo.getM_strQueryText();

        if (!objQueryInfo.getM_strQueryID().equals("0")) {
            try {
                m_bQueryMode = true;
                parseQueryXml(m_strQueryText);

            } catch (Exception ex) {
            }
        } else {
            clear();
        }
    }

    /**
     * Restores the form from saved filter XML, reading the same tags WDGenerateFilterXML writes
     * for a save; a missing optional tag leaves its field unchanged. State maps back to the hold
     * type and date flags, and SearchAttributes rebuilds either the advanced rows or the simple
     * variable values.
     */
    public void parseQueryXml(String queryText) {
        nu.xom.Builder builder = new nu.xom.Builder();
        nu.xom.Document doc = null;
        try {
            doc = builder.build(new StringReader(queryText));
        } catch (nu.xom.ParsingException ex) {
        } catch (IOException ex) {
        }

        nu.xom.Element root = doc.getRootElement();

        if (root != null) {
            if (root.getFirstChildElement("QueueID") != null) {
                m_strQueueId = root.getFirstChildElement("QueueID").getValue();
            }
            if (root.getFirstChildElement("QueueName") != null) {
                m_strOrigQueueName = root.getFirstChildElement("QueueName").getValue();
                m_strQueueName = root.getFirstChildElement("QueueName").getValue();
            }
            // LocalQueueName is read after QueueName, so with both present the display field ends
            // with the local name while m_strOrigQueueName keeps the plain one; the process names
            // follow the same rule.
            if (root.getFirstChildElement("LocalQueueName") != null) {
                m_strQueueName = root.getFirstChildElement("LocalQueueName").getValue();
            }
            if (root.getFirstChildElement("ProcessDefinitionID") != null) {
                m_strProcessId = root.getFirstChildElement("ProcessDefinitionID").getValue();
            }
            if (root.getFirstChildElement("ProcessName") != null) {
                m_strOrigProcessName = root.getFirstChildElement("ProcessName").getValue();
                m_strProcessName = root.getFirstChildElement("ProcessName").getValue();
            }
            if (root.getFirstChildElement("LocalProcessName") != null) {
                m_strProcessName = root.getFirstChildElement("LocalProcessName").getValue();
            }

            if (root.getFirstChildElement("ProcessVariantId") != null) {
                m_strVariantId = root.getFirstChildElement("ProcessVariantId").getValue();
            }
            if (root.getFirstChildElement("VariantName") != null) {
                m_strVariantName = root.getFirstChildElement("VariantName").getValue();
            }

            if (root.getFirstChildElement("ActivityId") != null) {
                m_strActivityId = root.getFirstChildElement("ActivityId").getValue();
            }
            if (root.getFirstChildElement("ActivityName") != null) {
                m_strActivityName = root.getFirstChildElement("ActivityName").getValue();
            }

            if (root.getFirstChildElement("SearchPreviousVersion") != null) {
                m_bSearchPrevVersion = root.getFirstChildElement("SearchPreviousVersion").getValue().equalsIgnoreCase("Y");
            }
            if (root.getFirstChildElement("SortOnVersion") != null) {
                m_bSortOnVersion = root.getFirstChildElement("SortOnVersion").getValue().equalsIgnoreCase("Y");
            }

            // Prefix, suffix and sequence length are read only inside this block, so a query
            // without a registration number keeps the earlier values.
            if (root.getFirstChildElement("ProcessInstanceName") != null) {
                m_strRegNo = root.getFirstChildElement("ProcessInstanceName").getValue();
                nu.xom.Element tempElement = null;
                tempElement = root.getFirstChildElement("RegPrefix");
                if (tempElement != null) {
                    m_strPrefix = root.getFirstChildElement("RegPrefix").getValue();
                }
                tempElement = root.getFirstChildElement("RegSuffix");
                if (tempElement != null) {
                    m_strSuffix = root.getFirstChildElement("RegSuffix").getValue();
                }
                tempElement = root.getFirstChildElement("RegSeqLength");
                if (tempElement != null) {
                    m_strRegLength = root.getFirstChildElement("RegSeqLength").getValue();
                }
            }
            String strState;
            if (root.getFirstChildElement("State") != null) {
                strState = root.getFirstChildElement("State").getValue();
                String strStateDateRange = "";
                StringTokenizer st = null;
                // State 2 is what WDGenerateFilterXML writes for hold type "1", so that hold type
                // is restored and every date filter switched off. A missing or empty
                // ExcludeExitWorkitems leaves the exclude flag as it was.
                if ("2".equals(strState)) {
                    m_strHoldType = "1";
                    m_bCreatedBetween = false;
                    m_bCompletedBetween = false;
                    m_bIntroBetween = false;
                    if (root.getFirstChildElement("ExcludeExitWorkitems") != null && (root.getFirstChildElement("ExcludeExitWorkitems").getValue() != null && !root.getFirstChildElement("ExcludeExitWorkitems").getValue().equalsIgnoreCase(""))) {
                        if (root.getFirstChildElement("ExcludeExitWorkitems").getValue().equalsIgnoreCase("Y")) {
                            m_bExcludeExitWI = true;
                        } else {
                            m_bExcludeExitWI = false;
                        }
                    }
                } else if ("1".equals(strState)) {
                    // StateDateRange must be present here and holds two timestamps separated by a
                    // comma. The first token loses its first character and its last three, the
                    // second loses two characters at each end; each is then converted to the
                    // session's date format and cut at its first space to keep only the date.
                    strStateDateRange = root.getFirstChildElement("StateDateRange").getValue();
                    st = new StringTokenizer(strStateDateRange, ",");
                    String fromDate = "";
                    String toDate = "";
                    if (st.hasMoreElements()) {
                        fromDate = (String) st.nextElement();
                        fromDate = fromDate.substring(1, fromDate.length() - 3);
                        m_strCreatedBtwStart = WDUtility.dateDBtoLocal(fromDate, m_objWDSession.getM_strDateFormat(), "/");
                        m_strCreatedBtwStart = m_strCreatedBtwStart.split(" ")[0];
                    }
                    if (st.hasMoreElements()) {
                        toDate = (String) st.nextElement();
                        toDate = toDate.substring(2, toDate.length() - 2);
                        m_strCreatedBtwEnd = WDUtility.dateDBtoLocal(toDate, m_objWDSession.getM_strDateFormat(), "/");
                        m_strCreatedBtwEnd = m_strCreatedBtwEnd.split(" ")[0];
                    }
                    m_bCreatedBetween = true;
                    m_bCompletedBetween = false;
                    m_bIntroBetween = false;
                    m_strHoldType = "";
                } else if ("6".equals(strState)) {
                    if (m_strHoldType.equalsIgnoreCase("1")) {
                        m_strHoldType = "6";
                    }
                    strStateDateRange = root.getFirstChildElement("StateDateRange").getValue();
                    st = new StringTokenizer(strStateDateRange, ",");
                    String fromDate = "";
                    String toDate = "";
                    if (st.hasMoreElements()) {
                        fromDate = (String) st.nextElement();
                        fromDate = fromDate.substring(1, fromDate.length() - 3);
                        m_strCompletedBtwStart = WDUtility.dateDBtoLocal(fromDate, m_objWDSession.getM_strDateFormat(), "/");
                        m_strCompletedBtwStart = m_strCompletedBtwStart.split(" ")[0];
                    }
                    if (st.hasMoreElements()) {
                        toDate = (String) st.nextElement();
                        toDate = toDate.substring(2, toDate.length() - 2);
                        m_strCompletedBtwEnd = WDUtility.dateDBtoLocal(toDate, m_objWDSession.getM_strDateFormat(), "/");
                        m_strCompletedBtwEnd = m_strCompletedBtwEnd.split(" ")[0];
                    }
                    // As in the states 1 and 7 branches, exactly one date flag ends true and the
                    // hold type ends empty.
                    m_bCompletedBetween = true;
                    m_bCreatedBetween = false;
                    m_bIntroBetween = false;
                    m_strHoldType = "";
                } else if ("7".equals(strState)) {
                    strStateDateRange = root.getFirstChildElement("StateDateRange").getValue();
                    st = new StringTokenizer(strStateDateRange, ",");
                    String fromDate = "";
                    String toDate = "";
                    if (st.hasMoreElements()) {
                        fromDate = (String) st.nextElement();
                        fromDate = fromDate.substring(1, fromDate.length() - 3);
                        m_strIntroBtwStart = WDUtility.dateDBtoLocal(fromDate, m_objWDSession.getM_strDateFormat(), "/");
                        m_strIntroBtwStart = m_strIntroBtwStart.split(" ")[0];
                    }
                    if (st.hasMoreElements()) {
                        toDate = (String) st.nextElement();
                        toDate = toDate.substring(2, toDate.length() - 2);
                        m_strIntroBtwEnd = WDUtility.dateDBtoLocal(toDate, m_objWDSession.getM_strDateFormat(), "/");
                        m_strIntroBtwEnd = m_strIntroBtwEnd.split(" ")[0];
                    }
                    m_bIntroBetween = true;
                    m_bCompletedBetween = false;
                    m_bCreatedBetween = false;
                    m_strHoldType = "";
                }
            } else {
                // Without a State tag, HoldType must be present; its value becomes the hold type
                // and all date filters are switched off.
                m_strHoldType = root.getFirstChildElement("HoldType").getValue();
                m_bCreatedBetween = false;
                m_bCompletedBetween = false;
                m_bIntroBetween = false;
            }

            // An empty LockedByUser means no lock filter, but LockedByUserId is still read, so it
            // must exist whenever LockedByUser does. The assigned and introduced blocks below
            // follow the same rule.
            if (root.getFirstChildElement("LockedByUser") != null) {
                if (root.getFirstChildElement("LockedByUser").getValue().equalsIgnoreCase("")) {
                    m_bLockedBy = false;
                    m_strLockedBy = "";
                    m_strLockedByUserId = root.getFirstChildElement("LockedByUserId").getValue();
                } else {
                    m_bLockedBy = true;
                    if (root.getFirstChildElement("LockedByUser") != null) {
                        m_strLockedBy = root.getFirstChildElement("LockedByUser").getValue();
                    }
                    m_strLockedByUserId = root.getFirstChildElement("LockedByUserId").getValue();
                }
            }

            if (root.getFirstChildElement("AssignedToUser") != null) {
                if (root.getFirstChildElement("AssignedToUser").getValue().equalsIgnoreCase("")) {
                    m_bAssignedTo = false;
                    m_strAssignedTo = "";
                    m_strAssignedToUserId = root.getFirstChildElement("AssignedToUserId").getValue();
                } else {
                    m_bAssignedTo = true;
                    if (root.getFirstChildElement("AssignedToUser") != null) {
                        m_strAssignedTo = root.getFirstChildElement("AssignedToUser").getValue();
                    }
                    m_strAssignedToUserId = root.getFirstChildElement("AssignedToUserId").getValue();
                }
            }

            if (root.getFirstChildElement("IntroducedByUser") != null) {
                if (root.getFirstChildElement("IntroducedByUser").getValue().equalsIgnoreCase("")) {
                    m_bIntroducedBy = false;
                    m_strIntroducedBy = "";
                    m_strIntroducedByUserId = root.getFirstChildElement("IntroducedByUserId").getValue();
                } else {
                    m_bIntroducedBy = true;
                    if (root.getFirstChildElement("IntroducedByUser") != null) {
                        m_strIntroducedBy = root.getFirstChildElement("IntroducedByUser").getValue();
                    }
                    m_strIntroducedByUserId = root.getFirstChildElement("IntroducedByUserId").getValue();
                }
            }

            // SearchAttributes rebuilds the variable conditions, starting from an empty
            // m_arrProcVars.
            if (root.getFirstChildElement("SearchAttributes") != null) {
                nu.xom.Element searchAttribs = root.getFirstChildElement("SearchAttributes");
                if (m_arrProcVars != null) {
                    m_arrProcVars.clear();
                } else {
                    m_arrProcVars = new ArrayList();
                }

                // fetchVariables reloads the variable list and picker for the restored ids,
                // subject to its remembered-id check, before the stored conditions are applied.
                fetchVariables();


                if (searchAttribs.getFirstChildElement("AdvanceSearch") != null) {
                    m_bAdvSearch = searchAttribs.getFirstChildElement("AdvanceSearch").getValue().equals("Y") ? true : false;
                }

                // AdvanceSearch must be present once SearchAttributes exists. Y rebuilds the
                // advanced rows, N rebuilds the simple values, and any other value rebuilds
                // neither.
                if (searchAttribs.getFirstChildElement("AdvanceSearch").getValue().equals("Y")) {
                    if (m_arrAdvQueryVar != null) {
                        m_arrAdvQueryVar.clear();
                    } else {
                        m_arrAdvQueryVar = new ArrayList();
                    }

                    nu.xom.Elements conditionList = searchAttribs.getChildElements("Condition");
                    if (conditionList != null && conditionList.size() > 0) {
                        for (int i = 0; i < conditionList.size(); i++) {
                            WDVariableMappingInfo objVarMappingInfo = new WDVariableMappingInfo();
                            nu.xom.Element condition = (nu.xom.Element) conditionList.get(i);

                            if (condition.getAttributeValue("JoinCondition") != null) {
                                objVarMappingInfo.setM_strJoinCondition(condition.getAttributeValue("JoinCondition"));
                            }
                            if (condition.getAttributeValue("Operator") != null) {
                                objVarMappingInfo.setM_strOperator(condition.getAttributeValue("Operator"));
                            }
                            // The first child of each Condition is the variable element. Its Name
                            // attribute, written in the Alias form for queue searches, or else its
                            // own element name becomes the alias.
                            nu.xom.Element varName = (nu.xom.Element) condition.getChild(0);

                            if (varName.getAttributeValue("Name") != null) {
                                objVarMappingInfo.setM_strAlias(varName.getAttributeValue("Name"));
                            } else {
                                objVarMappingInfo.setM_strAlias(varName.getLocalName());
                            }
                            objVarMappingInfo.setM_strType(varName.getAttributeValue("Type"));

                            // Types "8" and "15" go through dateDBtoLocal and shortdateDBtoLocal,
                            // the reverse of the conversions used when the filter is built. Type
                            // "12" goes into the display value, which is what the advanced filter
                            // builder sends for that type.
                            if ("8".equals(objVarMappingInfo.getM_strType())) {
                                objVarMappingInfo.setM_strSelectedValue((WDUtility.dateDBtoLocal(varName.getValue(), m_objWDSession.getM_strDateFormat(), "/")));
                            } else if ("15".equals(objVarMappingInfo.getM_strType())) {
                                objVarMappingInfo.setM_strSelectedValue((WDUtility.shortdateDBtoLocal(varName.getValue(), m_objWDSession.getM_strDateFormat(), "/")));
                            } else if ("12".equals(objVarMappingInfo.getM_strType())) {
                                objVarMappingInfo.setM_strDisplayValue(varName.getValue());
                            } else {
                                objVarMappingInfo.setM_strSelectedValue(varName.getValue());
                            }
                            // Each restored row gets its operator choices and is appended in
                            // stored order.
                            WDSetAdvQueryTable(objVarMappingInfo);
                        }
                    }

                } else if (searchAttribs.getFirstChildElement("AdvanceSearch").getValue().equals("N")) {
                    nu.xom.Elements conditionList = searchAttribs.getChildElements("Condition");
                    if (m_arrProcVars == null) {
                        m_arrProcVars = new ArrayList();
                    } else {
                        // The list is cleared only when there are conditions to restore, so a
                        // saved simple query without conditions keeps the freshly fetched
                        // variables.
                        if (conditionList != null && conditionList.size() > 0) {
                            m_arrProcVars.clear();
                        }
                    }
                    if (conditionList != null && conditionList.size() > 0) {
                        for (int i = 0; i < conditionList.size(); i++) {
                            WDVariableMappingInfo objVarMappingInfo = new WDVariableMappingInfo();
                            nu.xom.Element condition = (nu.xom.Element) conditionList.get(i);

                            objVarMappingInfo.setM_strJoinCondition(condition.getAttributeValue("JoinCondition"));
                            objVarMappingInfo.setM_strOperator(condition.getAttributeValue("Operator"));

                            nu.xom.Element varName = (nu.xom.Element) condition.getChild(0);

                            if (varName.getAttributeValue("Name") != null) {
                                objVarMappingInfo.setM_strAlias(varName.getAttributeValue("Name"));
                            } else {
                                objVarMappingInfo.setM_strAlias(varName.getLocalName());
                            }
                            objVarMappingInfo.setM_strType(varName.getAttributeValue("Type"));

                            if ("8".equals(objVarMappingInfo.getM_strType())) {
                                objVarMappingInfo.setM_strSelectedValue((WDUtility.dateDBtoLocal(varName.getValue(), m_objWDSession.getM_strDateFormat(), "/")));
                            } else if ("15".equals(objVarMappingInfo.getM_strType())) {
                                objVarMappingInfo.setM_strSelectedValue((WDUtility.shortdateDBtoLocal(varName.getValue(), m_objWDSession.getM_strDateFormat(), "/")));
                            } else {
                                // A value beginning with a backslash has all backslashes removed
                                if (!varName.getValue().isEmpty() && varName.getValue().indexOf("\\") == 0) {
                                    // The backslashes removed here are the ones written before
                                    // quotes for a search; a value with no leading backslash is
                                    // kept exactly as stored.
                                    String temp = "";
                                    temp = varName.getValue().replace("\\", "");
                                    objVarMappingInfo.setM_strSelectedValue(temp);
                                } else {
                                    objVarMappingInfo.setM_strSelectedValue(varName.getValue());
                                }
                            }

                            m_arrProcVars.add(objVarMappingInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when any character of sourceString also appears in excludePattern. For example,
     * pattern {'<','>'} with "a<b" gives true, and an empty source gives false. The break only
     * ends the pattern scan for one character, and the outer loop still visits every source
     * character.
     */
    public boolean patternMatcher(char[] excludePattern, String sourceString) {
        boolean patternMatched = false;
        for (int i = 0; i < sourceString.length(); i++) {
            char tempChar = sourceString.charAt(i);
            for (int j = 0; j < excludePattern.length; j++) {
                if (tempChar == (excludePattern[j])) {
                    patternMatched = true;
                    break;
                }
            }
        }
        return (patternMatched);
    }

    public String saveQuery() {
        m_bError = false;
        setM_strMsgType("");
        m_strErrorMsg = "";

        String strDataXML = "";
        String strOperation = "I";

        // A blank name is refused first, then a name holding any blocked character; the message
        // lists those characters through getCharachterString.
        if (m_strQueryName.trim().length() == 0) {
            m_bError = true;
            setM_strMsgType("error");
            m_strErrorMsg = WDUtility.GetRSBMessage("ENTER_QUERY_NAME", "WDERROR");
            return "";
        }
        if (patternMatcher(WDCONST.BLOCKED_CHARSET_1, m_strQueryName)) {
            m_bError = true;
            setM_strMsgType("error");
            m_strErrorMsg = WDUtility.getCharachterString(WDCONST.BLOCKED_CHARSET_1) + " " + WDUtility.GetRSBMessage("CHARACTERS_ARE_NOT_ALLOWED", "WDERROR");
            return "";
        }
        // Element 0 is skipped, and a duplicate name, compared ignoring case, is refused only when
        // inserting, because the test needs m_strQueryID "0".
        if (m_arrQuerylist.size() > 1) {
            for (int i = 1; i < m_arrQuerylist.size(); i++) {
                WDQueryInfo query = (WDQueryInfo) m_arrQuerylist.get(i);
                if ((m_strQueryID.equalsIgnoreCase("0") && (query.getM_strQueryName().equalsIgnoreCase(m_strQueryName)))) {
                    m_bError = true;
                    setM_strMsgType("error");
                    m_strErrorMsg = WDUtility.GetRSBMessage("QUERY_WITH_SAME_NAME", "WDERROR");
                    return "";
                }
            }
        }
        // Saving requires a queue or a process that is neither empty nor "0"; otherwise an
        // information message is set and nothing is sent.
        if ((m_strQueueId.trim().length() != 0 && !m_strQueueId.equalsIgnoreCase("0")) ||
            (m_strProcessId.trim().length() != 0 && !m_strProcessId.equalsIgnoreCase("0"))) {
            if (!m_strQueryID.equals("0")) {
                // Both branches build the same save-form XML and differ only in the operation
                // flag.
                strDataXML = WDGenerateFilterXML(true, m_strRegNo);
                strOperation = "U";
            } else {
                strDataXML = WDGenerateFilterXML(true, m_strRegNo);
                strOperation = "I";
            }
            // failedData means WDGenerateFilterXML has already set the error message.
            if (strDataXML.equalsIgnoreCase("failedData")) {
                return "";
            }

            String strOutXml;
            int port;

            port = Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort());
            // The data sent is m_strSearchXml, filled by the build above, and the notify-by-email
            // value is null.
            strOutXml = WFSetPreferences(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), port, 0,
                m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),
                m_objWDSession.getM_objUserInfo().getM_strSessionId(),
                strOperation, m_strQueryID, m_strQueryName, "Q", null, m_strSearchXml);
            WDCallStatus objStatus = new WDCallStatus();
            objStatus.populateCallStatus(strOutXml);

            if (objStatus.getM_iMainCode() == 0) {
                getWDSession().getM_objPreferences().setM_bQAPreferencesModified(true);
                m_strSelectedtab = "1";
                m_strQueryID = "0";
                m_strQueryName = "";
                loadQueryArray();
                // clear() runs after the list is reloaded, so the form empties but the new list
                // stays.
                clear();
            } else if (objStatus.getM_iMainCode() == 11) {
                m_bError = true;
                setM_strMsgType("error");
                m_strErrorMsg = objStatus.getM_strSubject();
            } else {
                m_bError = true;
                setM_strMsgType("error");
                m_strErrorMsg = objStatus.getM_strErrorMsg();
            }
            // The save dialog closes after any reply, whether the save succeeded or not.
            m_bSaveQuery = false;
        } else {
            m_bError = true;
            setM_strMsgType("information");
            m_strErrorMsg = WDUtility.GetRSBMessage("NO_QUEUE_PROCESS_SELECTED", "WDERROR");
        }
        return "";
    }

    public String RefreshSearchWorkList() {
        return "";
    }

    /**
     * Runs clear() and also deselects the saved query, which clear() alone leaves selected.
     */
    public String clearAll() {
        clear();
        m_strQueryID = "0";
        m_strQueryName = "";
        return "";
    }

    /**
     * Returns most search criteria to their start values: names to the localized "all" texts, hold
     * type "1", every date and user filter off. It also sets the three variable lists to null, so
     * they must be fetched again. It leaves the saved-query selection, the remembered ids, the
     * section flags and the registration prefix, suffix and length unchanged.
     */
    public String clear() {
        m_strSelectedtab = "1";

        m_strQueueId = "";
        m_strQueueName = WDUtility.GetRSBMessage("LABEL_ALLQUEUES", "WDGEN");
        m_strOrigQueueName = WDUtility.GetRSBMessage("LABEL_ALLQUEUES", "WDGEN");
        m_strProcessId = "";
        m_strProcessName = WDUtility.GetRSBMessage("LABEL_ALLPROCESSES", "WDGEN");
        m_strOrigProcessName = WDUtility.GetRSBMessage("LABEL_ALLPROCESSES", "WDGEN");
        m_strVariantId = "";
        m_strVariantName = "";
        m_strActivityName = WDUtility.GetRSBMessage("LABEL_ALLWORKSTEPS", "WDGEN");
        m_strOrigActivityName = WDUtility.GetRSBMessage("LABEL_ALLWORKSTEPS", "WDGEN");
        m_bError = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        m_bSearchPrevVersion = false;
        m_bSortOnVersion = false;
        m_strRegNo = "";
        m_bAdvSearch = false;
        m_arrProcVars = null;
        m_arrAdvQueryVar = null;
        m_arrVarItems = null;
        m_bQueryMode = false;
        m_strHoldType = "1";
        m_bCreatedBetween = false;
        m_bCompletedBetween = false;
        m_bIntroBetween = false;
        m_strCreatedBtwStart = "";
        m_strCreatedBtwEnd = "";
        m_strCompletedBtwStart = "";
        m_strCompletedBtwEnd = "";
        m_strIntroBtwStart = "";
        m_strIntroBtwEnd = "";
        m_bExcludeExitWI = false;
        m_bLockedBy = false;
        m_strLockedBy = "";
        m_strLockedByUserId = "";
        m_bAssignedTo = false;
        m_strAssignedTo = "";
        m_strAssignedToUserId = "";
        m_bIntroducedBy = false;
        m_strIntroducedBy = "";
        m_strIntroducedByUserId = "";
        m_bSearchInArchival = false;
        return "";
    }

    /**
     * Builds the filter XML into m_strSearchXml and returns "success", or sets the error message
     * and returns "failedData" when a value is refused. With isSaveQuery true it writes the form
     * parseQueryXml reads back: plain and local names, the process id even when it is "0",
     * registration parts, plain quotes in date ranges and no whole-day date split. strRegNo is the
     * number that gets decorated, while m_strRegNo decides whether one is present.
     */
    public String WDGenerateFilterXML(boolean isSaveQuery, String strRegNo) {
        WFInputXml inputXml = new WFInputXml();

        // A queue selects FilterXML as the root and Filter otherwise; the queue tags are written
        // only for a save.
        if (m_strQueueId.trim().length() != 0) {
            inputXml.appendTagStart("FilterXML");
            if (isSaveQuery) {
                inputXml.appendTagAndValue("QueueName", m_strOrigQueueName);
                inputXml.appendTagAndValue("LocalQueueName", m_strQueueName);
                inputXml.appendTagAndValue("QueueID", m_strQueueId);
            }
        } else {
            inputXml.appendTagStart("Filter");
            if (m_strQueueId.trim().length() != 0) {
                inputXml.appendTagAndValue("QueueName", m_strOrigQueueName);
                inputXml.appendTagAndValue("LocalQueueName", m_strQueueName);
                inputXml.appendTagAndValue("QueueID", m_strQueueId);
            }
        }

        // For a search, process "0" sends an empty ProcessName and no local name.
        if (m_strProcessId.trim().length() != 0) {
            if (isSaveQuery) {
                inputXml.appendTagAndValue("ProcessName", m_strOrigProcessName);
                inputXml.appendTagAndValue("LocalProcessName", m_strProcessName);
            } else if (!m_strProcessId.equalsIgnoreCase("0")) {
                inputXml.appendTagAndValue("ProcessName", m_strOrigProcessName);
                inputXml.appendTagAndValue("LocalProcessName", m_strProcessName);
            } else {
                inputXml.appendTagAndValue("ProcessName", "");
            }
            // For a search the id sent is empty when previous versions are searched, or when a
            // queue is set and the process is "0"; otherwise it is m_strProcessId. A save always
            // writes m_strProcessId.
            if ((m_strQueueId.trim().length() != 0 && !m_strQueueId.equalsIgnoreCase("0")) && !m_bSearchPrevVersion) {
                if (isSaveQuery) {
                    inputXml.appendTagAndValue("ProcessDefinitionID", m_strProcessId);
                } else if (m_strProcessId.equalsIgnoreCase("0")) {
                    inputXml.appendTagAndValue("ProcessDefinitionID", "");
                } else {
                    inputXml.appendTagAndValue("ProcessDefinitionID", m_strProcessId);
                }
            } else if (isSaveQuery) {
                inputXml.appendTagAndValue("ProcessDefinitionID", m_strProcessId);
            } else if (m_bSearchPrevVersion) {
                inputXml.appendTagAndValue("ProcessDefinitionID", "");
            } else {
                inputXml.appendTagAndValue("ProcessDefinitionID", m_strProcessId);
            }

            // The variant is written only for a process other than "0", and its name only when
            // saving.
            if (!m_strProcessId.equalsIgnoreCase("0")) {
                if (isSaveQuery) {
                    if (!m_strVariantId.equals("") && !m_strVariantId.equals("0")) {
                        inputXml.appendTagAndValue("ProcessVariantId", m_strVariantId);
                        inputXml.appendTagAndValue("VariantName", m_strVariantName);
                    }
                } else if (!m_strVariantId.equals("") && !m_strVariantId.equals("0")) {
                    inputXml.appendTagAndValue("ProcessVariantId", m_strVariantId);
                }
            }

            if (m_strActivityId.trim().length() != 0) {
                inputXml.appendTagAndValue("ActivityName", m_strActivityName);
                inputXml.appendTagAndValue("ActivityId", m_strActivityId);
            }

        }


        if (m_bSearchPrevVersion) {
            inputXml.appendTagAndValue("SearchPreviousVersion", "Y");
        } else {
            inputXml.appendTagAndValue("SearchPreviousVersion", "N");
        }
        if (m_bSortOnVersion) {
            inputXml.appendTagAndValue("SortOnVersion", "Y");
        } else {
            inputXml.appendTagAndValue("SortOnVersion", "N");
        }

        // When m_strRegNo is not blank and strRegNo is numeric according to WDUtility.IsNumeric,
        // replaceRegNo builds the full number. A search with a variant sends the typed number
        // wrapped in asterisks instead, so "42" becomes "*42*". Any other value is sent as typed
        // once it passes the blocked-character check.
        if (m_strRegNo.trim().length() != 0 && WDUtility.IsNumeric(strRegNo)) {
            String strFullregNo = replaceRegNo(strRegNo);

            if (isSaveQuery) {
                inputXml.appendTagAndValue("RegPrefix", m_strPrefix);
                inputXml.appendTagAndValue("ProcessInstanceName", strFullregNo);
                inputXml.appendTagAndValue("RegSuffix", m_strSuffix);
                inputXml.appendTagAndValue("RegSeqLength", m_strRegLength);
            } else if (!m_strVariantId.equals("") && !m_strVariantId.equals("0")) {
                inputXml.appendTagAndValue("ProcessInstanceName", "*" + m_strRegNo + "*");
            } else {
                inputXml.appendTagAndValue("ProcessInstanceName", strFullregNo);
            }
        } else {
            // Besides the error message, a refused value sets the FocusId response header to the
            // registration number field.
            if (patternMatcher(WDCONST.BLOCKED_CHARSET_1, m_strRegNo)) {
                m_bError = true;
                setM_strMsgType("error");
                m_strErrorMsg = WDUtility.getCharachterString(WDCONST.BLOCKED_CHARSET_1) + " " + WDUtility.GetRSBMessage("CHARACTERS_ARE_NOT_ALLOWED", "WDERROR");
                WDUtility.setResponseHeader("FocusId", "frmsearchworkitem:regNo");
                return "failedData";
            }
            inputXml.appendTagAndValue("ProcessInstanceName", m_strRegNo);
        }
        // For example, hold type "6" writes HoldType 1 followed by State 6, while "1" writes State
        // 2, the exclude flag and HoldType 1.
        if ("1".equalsIgnoreCase(m_strHoldType)) {
            inputXml.appendTagAndValue("State", "2");
            if (m_bExcludeExitWI) {
                inputXml.appendTagAndValue("ExcludeExitWorkitems", "Y");
            } else {
                inputXml.appendTagAndValue("ExcludeExitWorkitems", "N");
            }
            inputXml.appendTagAndValue("HoldType", m_strHoldType);
        } else if ("0".equalsIgnoreCase(m_strHoldType)) {
            inputXml.appendTagAndValue("State", "0");
            inputXml.appendTagAndValue("HoldType", m_strHoldType);
        } else if ("6".equalsIgnoreCase(m_strHoldType)) {
            inputXml.appendTagAndValue("HoldType", "1");
            inputXml.appendTagAndValue("State", "6");
        } else {
            inputXml.appendTagAndValue("HoldType", m_strHoldType);
        }

        // ArchiveSearch is Y only when the choice is offered and the user ticked it.
        if (m_bRenderSearchInArchival && m_bSearchInArchival) {
            inputXml.appendTagAndValue("ArchiveSearch", "Y");
        } else {
            inputXml.appendTagAndValue("ArchiveSearch", "N");
        }
        // A named user filter sends name, id and name again; no filter sends an empty name with id
        // "0".
        if (m_strLockedBy != null && !m_strLockedBy.equalsIgnoreCase("")) {
            inputXml.appendTagAndValue("LockedByUser", m_strLockedBy);    //For "Locked by user" case.
            inputXml.appendTagAndValue("LockedByUserId", m_strLockedByUserId);    //For "Locked by user" case.
            inputXml.appendTagAndValue("LockedByUserName", m_strLockedBy);    //For "Locked by user" case.
        } else {
            inputXml.appendTagAndValue("LockedByUser", "");    //For "Locked by user" case.
            inputXml.appendTagAndValue("LockedByUserId", "0");    //For "Locked by user" case.
        }
        if (m_strAssignedTo != null && !m_strAssignedTo.equalsIgnoreCase("")) {
            inputXml.appendTagAndValue("AssignedToUser", m_strAssignedTo);    //For "Assigned to user" case.
            inputXml.appendTagAndValue("AssignedToUserId", m_strAssignedToUserId);    //For "Assigned to user" case.
            inputXml.appendTagAndValue("AssignedToUserName", m_strAssignedTo);    //For "Assigned to user" case.
        } else {
            inputXml.appendTagAndValue("AssignedToUser", "");    //For "Assigned to user" case.
            inputXml.appendTagAndValue("AssignedToUserId", "0");    //For "Assigned to user" case.
        }
        if (m_strIntroducedBy != null && !m_strIntroducedBy.equalsIgnoreCase("")) {
            inputXml.appendTagAndValue("IntroducedByUser", m_strIntroducedBy);    //For "introduced by user" case.
            inputXml.appendTagAndValue("IntroducedByUserId", m_strIntroducedByUserId);    //For "introduced by user" case.
            inputXml.appendTagAndValue("IntroducedByUserName", m_strIntroducedBy);    //For "introduced by user" case.
        } else {
            inputXml.appendTagAndValue("IntroducedByUser", "");    //For "introduced by user" case.
            inputXml.appendTagAndValue("IntroducedByUserId", "0");    //For "introduced by user" case.
        }
        // isSearch=Y on the current request makes a search quote date ranges plainly, as a save
        // does; otherwise a search puts a backslash before each quote.
        HttpServletRequest request = getRequest();
        boolean bWDSearch = "Y".equalsIgnoreCase(request.getParameter("isSearch"));
        // Only the first true date flag is written, as State 1, 6 or 7, and an empty start or end
        // refuses the build. The start gets 00:00:00 and the end 23:59:59 before conversion, so a
        // range from one day to the same day covers that whole day.
        if (m_bCreatedBetween) {
            inputXml.appendTagAndValue("State", "1");    //Set state = CreatedBetween
            if ("".equals(m_strCreatedBtwStart) || "".equals(m_strCreatedBtwEnd)) {
                m_bError = true;
                setM_strMsgType("error");
                m_strErrorMsg = WDUtility.GetRSBMessage("ENTER_DATE_VALE", "WDERROR");
                return "failedData";
            } else {
                String startDate = WDUtility.dateLocaltoDb(m_strCreatedBtwStart + " 00:00:00", m_objWDSession.getM_strDateFormat(), "/");
                String endDate = WDUtility.dateLocaltoDb(m_strCreatedBtwEnd + " 23:59:59", m_objWDSession.getM_strDateFormat(), "/");
                if (!isSaveQuery && !bWDSearch) {
                    inputXml.appendTagAndValue("StateDateRange", "\\'" + startDate + "\\' , \\'" + endDate + "\\'");
                } else {
                    inputXml.appendTagAndValue("StateDateRange", "'" + startDate + "' , '" + endDate + "'");
                }
            }
        } else if (m_bCompletedBetween) {
            inputXml.appendTagAndValue("State", "6");    //Set state = CompletedBetween
            if ("".equals(m_strCompletedBtwStart) || "".equals(m_strCompletedBtwEnd)) {
                m_bError = true;
                setM_strMsgType("error");
                m_strErrorMsg = WDUtility.GetRSBMessage("ENTER_DATE_VALE", "WDERROR");
                return "failedData";
            } else {
                String startDate = WDUtility.dateLocaltoDb(m_strCompletedBtwStart + " 00:00:00", m_objWDSession.getM_strDateFormat(), "/");
                String endDate = WDUtility.dateLocaltoDb(m_strCompletedBtwEnd + " 23:59:59", m_objWDSession.getM_strDateFormat(), "/");
                if (!isSaveQuery && !bWDSearch) {
                    inputXml.appendTagAndValue("StateDateRange", "\\'" + startDate + "\\' , \\'" + endDate + "\\'");
                } else {
                    inputXml.appendTagAndValue("StateDateRange", "'" + startDate + "' , '" + endDate + "'");
                }
            }
        } else if (m_bIntroBetween) {
            inputXml.appendTagAndValue("State", "7");    //Set state = IntroBetween
            if ("".equals(m_strIntroBtwStart) || "".equals(m_strIntroBtwEnd)) {
                m_bError = true;
                setM_strMsgType("error");
                m_strErrorMsg = WDUtility.GetRSBMessage("ENTER_DATE_VALE", "WDERROR");
                return "failedData";
            } else {
                String startDate = WDUtility.dateLocaltoDb(m_strIntroBtwStart + " 00:00:00", m_objWDSession.getM_strDateFormat(), "/");
                String endDate = WDUtility.dateLocaltoDb(m_strIntroBtwEnd + " 23:59:59", m_objWDSession.getM_strDateFormat(), "/");
                if (!isSaveQuery && !bWDSearch) {
                    inputXml.appendTagAndValue("StateDateRange", "\\'" + startDate + "\\' , \\'" + endDate + "\\'");
                } else {
                    inputXml.appendTagAndValue("StateDateRange", "'" + startDate + "' , '" + endDate + "'");
                }
            }
        }
        // Variable conditions are written only when m_arrProcVars has entries, even in advanced
        // mode where the rows themselves come from m_arrAdvQueryVar.
        if (m_arrProcVars != null && m_arrProcVars.size() > 0) {
            inputXml.appendTagStart("SearchAttributes");
            if (!m_bAdvSearch) {
                inputXml.appendTagAndValue("AdvanceSearch", "N");
                boolean timeRequired = false;
                for (int i = 0; i < m_arrProcVars.size(); i++) {
                    WDVariableMappingInfo objWDVarMapInfo = (WDVariableMappingInfo) m_arrProcVars.get(i);
                    // A value starting with an asterisk refuses the build. Non-blank values of
                    // types 6, 3 and 4 must parse as float, int and long, and types 8 and 15 must
                    // pass validateDateTime and validateDate; a failed date check shows the
                    // message named by the validator's result.
                    if (objWDVarMapInfo.getM_strSelectedValue().startsWith("*")) {
                        m_bError = true;
                        setM_strMsgType("error");
                        m_strErrorMsg = WDUtility.GetRSBMessage("ASTERISK_NOT_ALLOWED_AT_FIRST_POSITION", "WDERROR");
                        return "failedData";
                    }
                    if (objWDVarMapInfo.getM_strType().equals("6")) {
                        try {
                            if (objWDVarMapInfo.getM_strSelectedValue().trim().length() != 0) {
                                Float.parseFloat(objWDVarMapInfo.getM_strSelectedValue());
                            }
                        } catch (Exception ex) {
                            m_bError = true;
                            setM_strMsgType("error");
                            m_strErrorMsg = WDUtility.GetRSBMessage("ENTER_DECIMAL_VALUE", "WDERROR");
                            return "failedData";
                        }
                    }
                    if (objWDVarMapInfo.getM_strType().equals("3")) {
                        try {
                            if (objWDVarMapInfo.getM_strSelectedValue().trim().length() != 0) {
                                Integer.parseInt(objWDVarMapInfo.getM_strSelectedValue());
                            }
                        } catch (Exception ex) {
                            m_bError = true;
                            setM_strMsgType("error");
                            m_strErrorMsg = WDUtility.GetRSBMessage("ENTER_INTEGER_VALUE", "WDERROR");
                            return "failedData";
                        }
                    }
                    if (objWDVarMapInfo.getM_strType().equals("4")) {
                        try {
                            if (objWDVarMapInfo.getM_strSelectedValue().trim().length() != 0) {
                                Long.parseLong(objWDVarMapInfo.getM_strSelectedValue());
                            }
                        } catch (Exception ex) {
                            m_bError = true;
                            setM_strMsgType("error");
                            m_strErrorMsg = WDUtility.GetRSBMessage("ENTER_LONG_VALUE", "WDERROR");
                            return "failedData";
                        }
                    }
                    if (objWDVarMapInfo.getM_strType().equals("B")) {
                        try {
                            if (objWDVarMapInfo.getM_strSelectedValue().trim().length() != 0) {
                                Boolean.parseBoolean(objWDVarMapInfo.getM_strSelectedValue());
                            }
                        } catch (Exception ex) {
                            m_bError = true;
                            setM_strMsgType("error");
                            m_strErrorMsg = WDUtility.GetRSBMessage("ENTER_BOOL_VAL", "WDERROR");
                            return "failedData";
                        }
                    }
                    if (objWDVarMapInfo.getM_strType().equals("8") && (objWDVarMapInfo.getM_strSelectedValue().trim().length() != 0)) {
                        String isDateValid = WDUtility.validateDateTime(objWDVarMapInfo.getM_strSelectedValue(), m_objWDSession.getM_strDateFormat());
                        if (!isDateValid.equalsIgnoreCase("success")) {
                            m_bError = true;
                            setM_strMsgType("error");
                            m_strErrorMsg = WDUtility.GetRSBMessage(isDateValid, "WDERROR");
                            return "failedData";
                        }
                    }
                    if (objWDVarMapInfo.getM_strType().equals("15") && (objWDVarMapInfo.getM_strSelectedValue().trim().length() != 0)) {
                        String isDateValid = WDUtility.validateDate(objWDVarMapInfo.getM_strSelectedValue(), m_objWDSession.getM_strDateFormat());
                        if (!isDateValid.equalsIgnoreCase("success")) {
                            m_bError = true;
                            setM_strMsgType("error");
                            m_strErrorMsg = WDUtility.GetRSBMessage(isDateValid, "WDERROR");
                            return "failedData";
                        }
                    }
                    // With time zones on, a non-empty type "8" value in a search becomes two AND
                    // conditions on the same variable: operator 6 against the day at 00:00:00 and
                    // operator 2 against 23:59:59, using only the text before the first space.
                    // WDSetAdvQueryTable pairs 6 and 2 with the greater-or-equal and less-or-equal
                    // labels, so the pair spans the whole day, and TimeRequired Y follows the
                    // loop.
                    if (objWDVarMapInfo.getM_strType().equals("8") && !isSaveQuery && m_objWDSession.isM_bEnableTimeZone()) {
                        if (!(objWDVarMapInfo.getM_strSelectedValue().isEmpty())) {
                            Element condition = new Element("Condition");
                            condition.addAttribute(new Attribute("Operator", String.valueOf(6)));
                            condition.addAttribute(new Attribute("JoinCondition", "AND"));
                            Element temp = new Element(objWDVarMapInfo.getM_strAlias());
                            temp.addAttribute(new Attribute("Type", objWDVarMapInfo.getM_strType()));
                            if (objWDVarMapInfo.getM_iLength() > 0) {
                                temp.addAttribute(new Attribute("Length", String.valueOf(objWDVarMapInfo.getM_iLength())));
                            }
                            String strData = objWDVarMapInfo.getM_strSelectedValue();
                            if (objWDVarMapInfo.getM_strSelectedValue().indexOf(" ") > -1) {
                                strData = strData.substring(0, strData.indexOf(" "));
                            }
                            temp.appendChild(WDUtility.dateLocaltoDb(strData + " 00:00:00", m_objWDSession.getM_strDateFormat(), "/"));
                            condition.appendChild(temp);
                            inputXml.appendTagAndValue(condition.toXML());

                            condition = new Element("Condition");
                            condition.addAttribute(new Attribute("Operator", String.valueOf(2)));
                            condition.addAttribute(new Attribute("JoinCondition", "AND"));
                            temp = new Element(objWDVarMapInfo.getM_strAlias());
                            temp.addAttribute(new Attribute("Type", objWDVarMapInfo.getM_strType()));
                            if (objWDVarMapInfo.getM_iLength() > 0) {
                                temp.addAttribute(new Attribute("Length", String.valueOf(objWDVarMapInfo.getM_iLength())));
                            }
                            strData = objWDVarMapInfo.getM_strSelectedValue();
                            if (objWDVarMapInfo.getM_strSelectedValue().indexOf(" ") > -1) {
                                strData = strData.substring(0, strData.indexOf(" "));
                            }
                            temp.appendChild(WDUtility.dateLocaltoDb(strData + " 23:59:59", m_objWDSession.getM_strDateFormat(), "/"));

                            condition.appendChild(temp);
                            inputXml.appendTagAndValue(condition.toXML());
                            timeRequired = true;
                        }
                    } else if (!objWDVarMapInfo.getM_strSelectedValue().isEmpty()) { // a variable left empty is no condition
                        // Empty values add no condition. The operator is fixed at 7 for type "10"
                        // and 3 for every other type, and it is stored back on the variable.
                        Element condition = new Element("Condition");
                        if (objWDVarMapInfo.getM_strType().equals("10")) { //check for operator
                            objWDVarMapInfo.setM_strOperator("7");
                        } else {
                            objWDVarMapInfo.setM_strOperator("3");
                        }
                        condition.addAttribute(new Attribute("Operator", objWDVarMapInfo.getM_strOperator()));
                        condition.addAttribute(new Attribute("JoinCondition", "AND"));

                        Element temp = null;
                        // With a queue, the variable goes into an Alias element whose Name
                        // attribute holds the alias. Otherwise the alias itself is the element
                        // name, so it must be a legal XML name or nu.xom rejects it.
                        if (m_strQueueId.trim().length() != 0) {
                            temp = new Element("Alias");
                            temp.addAttribute(new Attribute("Name", objWDVarMapInfo.getM_strAlias()));
                        } else {
                            temp = new Element(objWDVarMapInfo.getM_strAlias());
                        }

                        temp.addAttribute(new Attribute("Type", objWDVarMapInfo.getM_strType()));

                        if (objWDVarMapInfo.getM_iLength() > 0) {
                            temp.addAttribute(new Attribute("Length", String.valueOf(objWDVarMapInfo.getM_iLength())));
                        }

                        // Dates, short dates and durations are converted to database form, type
                        // "12" is sent as entered, and any other value is escaped with
                        // JSONObject.escape before being added as text.
                        if (objWDVarMapInfo.getM_strType().equals("8")) {
                            temp.appendChild(WDUtility.dateLocaltoDb(objWDVarMapInfo.getM_strSelectedValue(), m_objWDSession.getM_strDateFormat(), "/"));
                        } else if (objWDVarMapInfo.getM_strType().equals("15")) {
                            temp.appendChild(WDUtility.shortdateLocaltoDb(objWDVarMapInfo.getM_strSelectedValue(), m_objWDSession.getM_strDateFormat(), "/"));
                        } else if (objWDVarMapInfo.getM_strType().equals("17")) {
                            temp.appendChild(WDUtility.durationLocaltoDb(objWDVarMapInfo.getM_strSelectedValue()));
                        } else if (objWDVarMapInfo.getM_strType().equals("12")) {
                            temp.appendChild(objWDVarMapInfo.getM_strSelectedValue());
                        } else {
                            String escapedcomnts = JSONObject.escape(objWDVarMapInfo.getM_strSelectedValue());
                            temp.appendChild(escapedcomnts);

                        }
                        condition.appendChild(temp);
                        if (!objWDVarMapInfo.getM_strSelectedValue().isEmpty()) {
                            inputXml.appendTagAndValue(condition.toXML());
                        }

                    }
                }
                if (timeRequired && !isSaveQuery && m_objWDSession.isM_bEnableTimeZone()) {
                    inputXml.appendTagAndValue("TimeRequired", "Y");
                }
            } else {

                // Advanced rows keep their own operator and join condition. Types 6, 3 and 4 are
                // parsed with the request locale's NumberFormat and sent as Number.toString, so
                // "1,234.5" in an English locale becomes "1234.5". parse reads only the leading
                // number, so "12abc" is sent as 12.
                inputXml.appendTagAndValue("AdvanceSearch", "Y");
                String strEntrySetting = "";
                if (m_arrAdvQueryVar != null && m_arrAdvQueryVar.size() > 0) {
                    String tempValue = null;
                    // Uses the default locale when the request reports none.
                    NumberFormat format = NumberFormat.getNumberInstance(request.getLocale() == null ? Locale.getDefault() : request.getLocale());
                    boolean timeRequired = false;
                    for (int i = 0; i < m_arrAdvQueryVar.size(); i++) {
                        tempValue = null;
                        WDVariableMappingInfo objWDVarMapInfo = (WDVariableMappingInfo) m_arrAdvQueryVar.get(i);
                        if (objWDVarMapInfo.getM_strSelectedValue().startsWith("*")) {
                            m_bError = true;
                            setM_strMsgType("error");
                            m_strErrorMsg = WDUtility.GetRSBMessage("ASTERISK_NOT_ALLOWED_AT_FIRST_POSITION", "WDERROR");
                            return "failedData";
                        }
                        if (objWDVarMapInfo.getM_strType().equals("6")) {
                            try {
                                if (objWDVarMapInfo.getM_strSelectedValue().trim().length() != 0) {
                                    Number number = format.parse(objWDVarMapInfo.getM_strSelectedValue());
                                    tempValue = number.toString();
                                }
                            } catch (Exception ex) {
                                m_bError = true;
                                setM_strMsgType("error");
                                m_strErrorMsg = WDUtility.GetRSBMessage("ENTER_DECIMAL_VALUE", "WDERROR");
                                return "failedData";
                            }
                        }
                        if (objWDVarMapInfo.getM_strType().equals("3")) {
                            try {
                                if (objWDVarMapInfo.getM_strSelectedValue().trim().length() != 0) {
                                    Number number = format.parse(objWDVarMapInfo.getM_strSelectedValue());
                                    tempValue = number.toString();
                                }
                            } catch (Exception ex) {
                                m_bError = true;
                                setM_strMsgType("error");
                                m_strErrorMsg = WDUtility.GetRSBMessage("ENTER_INTEGER_VALUE", "WDERROR");
                                return "failedData";
                            }
                        }
                        if (objWDVarMapInfo.getM_strType().equals("4")) {
                            try {
                                if (objWDVarMapInfo.getM_strSelectedValue().trim().length() != 0) {
                                    Number number = format.parse(objWDVarMapInfo.getM_strSelectedValue());
                                    tempValue = number.toString();
                                }
                            } catch (Exception ex) {
                                m_bError = true;
                                setM_strMsgType("error");
                                m_strErrorMsg = WDUtility.GetRSBMessage("ENTER_LONG_VALUE", "WDERROR");
                                return "failedData";
                            }
                        }
                        if (objWDVarMapInfo.getM_strType().equals("B")) {
                            try {
                                if (objWDVarMapInfo.getM_strSelectedValue().trim().length() != 0) {
                                    Boolean.parseBoolean(objWDVarMapInfo.getM_strSelectedValue());
                                }
                            } catch (Exception ex) {
                                m_bError = true;
                                setM_strMsgType("error");
                                m_strErrorMsg = WDUtility.GetRSBMessage("ENTER_BOOL_VAL", "WDERROR");
                                return "failedData";
                            }
                        }
                        if (objWDVarMapInfo.getM_strType().equals("8") && (objWDVarMapInfo.getM_strSelectedValue().trim().length() != 0)) {
                            String isDateValid = WDUtility.validateDateTime(objWDVarMapInfo.getM_strSelectedValue(), m_objWDSession.getM_strDateFormat());
                            if (!isDateValid.equalsIgnoreCase("success")) {
                                m_bError = true;
                                setM_strMsgType("error");
                                m_strErrorMsg = WDUtility.GetRSBMessage(isDateValid, "WDERROR");
                                return "failedData";
                            }
                        }
                        // The whole-day split applies only to type "8" rows with operator 3, in a
                        // search with time zones on. Other type "8" rows send the converted value
                        // as is and still ask for TimeRequired when time zones are on.
                        if (objWDVarMapInfo.getM_strType().equals("8") && (objWDVarMapInfo.getM_strOperator().equals(String.valueOf(3))) && !isSaveQuery && m_objWDSession.isM_bEnableTimeZone()) {
                            if (!(objWDVarMapInfo.getM_strSelectedValue().isEmpty())) {
                                Element condition = new Element("Condition");
                                condition.addAttribute(new Attribute("Operator", String.valueOf(6)));
                                condition.addAttribute(new Attribute("JoinCondition", "AND"));
                                Element temp = new Element(objWDVarMapInfo.getM_strAlias());
                                temp.addAttribute(new Attribute("Type", objWDVarMapInfo.getM_strType()));
                                if (objWDVarMapInfo.getM_iLength() > 0) {
                                    temp.addAttribute(new Attribute("Length", String.valueOf(objWDVarMapInfo.getM_iLength())));
                                }
                                String strData = objWDVarMapInfo.getM_strSelectedValue();
                                if (objWDVarMapInfo.getM_strSelectedValue().indexOf(" ") > -1) {
                                    strData = strData.substring(0, strData.indexOf(" "));
                                }
                                temp.appendChild(WDUtility.dateLocaltoDb(strData + " 00:00:00", m_objWDSession.getM_strDateFormat(), "/"));
                                condition.appendChild(temp);
                                if (!(objWDVarMapInfo.getM_strSelectedValue().isEmpty())) {
                                    inputXml.appendTagAndValue(condition.toXML());
                                }

                                condition = new Element("Condition");
                                condition.addAttribute(new Attribute("Operator", String.valueOf(2)));
                                condition.addAttribute(new Attribute("JoinCondition", "AND"));
                                temp = new Element(objWDVarMapInfo.getM_strAlias());
                                temp.addAttribute(new Attribute("Type", objWDVarMapInfo.getM_strType()));
                                if (objWDVarMapInfo.getM_iLength() > 0) {
                                    temp.addAttribute(new Attribute("Length", String.valueOf(objWDVarMapInfo.getM_iLength())));
                                }
                                strData = objWDVarMapInfo.getM_strSelectedValue();
                                if (objWDVarMapInfo.getM_strSelectedValue().indexOf(" ") > -1) {
                                    strData = strData.substring(0, strData.indexOf(" "));
                                }
                                temp.appendChild(WDUtility.dateLocaltoDb(strData + " 23:59:59", m_objWDSession.getM_strDateFormat(), "/"));
                                condition.appendChild(temp);
                                inputXml.appendTagAndValue(condition.toXML());
                                timeRequired = true;
                            }
                        } else {
                            Element condition = new Element("Condition");
                            condition.addAttribute(new Attribute("Operator", objWDVarMapInfo.getM_strOperator()));
                            condition.addAttribute(new Attribute("JoinCondition", objWDVarMapInfo.getM_strJoinCondition()));
                            Element temp = new Element(objWDVarMapInfo.getM_strAlias());
                            temp.addAttribute(new Attribute("Type", objWDVarMapInfo.getM_strType()));
                            if (objWDVarMapInfo.getM_iLength() > 0) {
                                temp.addAttribute(new Attribute("Length", String.valueOf(objWDVarMapInfo.getM_iLength())));
                            }
                            if (objWDVarMapInfo.getM_strType().equals("8")) {
                                if (m_objWDSession.isM_bEnableTimeZone()) {
                                    timeRequired = true;
                                }
                                temp.appendChild(WDUtility.dateLocaltoDb(objWDVarMapInfo.getM_strSelectedValue(), m_objWDSession.getM_strDateFormat(), "/"));
                            } else if (objWDVarMapInfo.getM_strType().equals("15")) {
                                temp.appendChild(WDUtility.shortdateLocaltoDb(objWDVarMapInfo.getM_strSelectedValue(), m_objWDSession.getM_strDateFormat(), "/"));
                            } else if (objWDVarMapInfo.getM_strType().equals("17")) {
                                temp.appendChild(WDUtility.durationLocaltoDb(objWDVarMapInfo.getM_strSelectedValue()));
                            } else if (objWDVarMapInfo.getM_strType().equals("12")) {
                                // Type "12" rows send their display value, the field parseQueryXml
                                // fills for that type.
                                temp.appendChild(objWDVarMapInfo.getM_strDisplayValue());
                            } else if (tempValue != null) {
                                temp.appendChild(tempValue);
                            } else {
                                temp.appendChild(objWDVarMapInfo.getM_strSelectedValue());
                            }
                            strEntrySetting = objWDVarMapInfo.getM_strParamName();

                            condition.appendChild(temp);
                            inputXml.appendTagAndValue(condition.toXML());
                        }
                    }
                    if (timeRequired && m_objWDSession.isM_bEnableTimeZone()) {
                        inputXml.appendTagAndValue("TimeRequired", "Y");
                    }
                }
                // EntrySetting ends Y when no row went through the plain branch above or the last
                // one had a blank parameter name, and N otherwise.
                if (strEntrySetting.trim().length() == 0) {
                    inputXml.appendTagAndValue("EntrySetting", "Y");
                } else {
                    inputXml.appendTagAndValue("EntrySetting", "N");
                }
            }
            inputXml.appendTagEnd("SearchAttributes");
        }

        // The closing tag matches the root chosen at the start, which depends on the same queue
        // test.
        if (m_strQueueId.trim().length() != 0) {
            inputXml.appendTagEnd("FilterXML");
        } else {
            inputXml.appendTagEnd("Filter");
        }
        // The result is kept in a field rather than returned, since the return value only reports
        // success or failure.
        m_strSearchXml = inputXml.toString();
        return "success";
    }

    /**
     * Deletes the selected saved query by sending WFSetPreferences with operation D and an empty
     * name and data. Success marks the preferences as modified, reloads the list, clears the form
     * and deselects the query; failures are reported as in saveQuery, and the save dialog closes
     * either way.
     */
    public String deleteQuery() {
        String strOutXml;
        int port;
        String strOperation = "D";

        port = Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort());
        strOutXml = WFSetPreferences(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), port, 0,
            m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(),
            strOperation, m_strQueryID, "", "Q", "", "");
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);

        if (objStatus.getM_iMainCode() == 0) {
            getWDSession().getM_objPreferences().setM_bQAPreferencesModified(true);
            m_strSelectedtab = "1";
            loadQueryArray();
            clear();
            m_strQueryID = "0";
            m_strQueryName = "";
        } else if (objStatus.getM_iMainCode() == 11) {
            m_bError = true;
            setM_strMsgType("error");
            m_strErrorMsg = objStatus.getM_strSubject();
        } else {
            m_bError = true;
            setM_strMsgType("error");
            m_strErrorMsg = objStatus.getM_strErrorMsg();
        }
        m_bSaveQuery = false;
        return "";
    }

    /**
     * Opens the save dialog only when a queue or process is set. A new query starts with an empty
     * name, while a selected one keeps its name so the save becomes an update.
     */
    public void saveLinkClicked() {

        if (m_strQueueId.trim().length() == 0 && m_strProcessId.trim().length() == 0) {
            m_bError = true;
            setM_strMsgType("information");
            m_strErrorMsg = WDUtility.GetRSBMessage("NO_QUEUE_PROCESS_SELECTED", "WDERROR");
        } else {
            m_bSaveQuery = true;
            if (m_strQueryID.equalsIgnoreCase("0")) {
                m_strQueryName = "";
            }
            m_bError = false;
            setM_strMsgType("");
            m_strErrorMsg = "";
        }
    }

    /**
     * Closes the save dialog, forgets the query name and selection, and clears the message.
     */
    public String cancelQuery() {
        m_bSaveQuery = false;
        m_strQueryName = "";
        m_strQueryID = "0";
        m_bError = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        return "";
    }

    /**
     * Fetches the user's saved queries, object type Q, through WDQueryList.GetPreferences. A
     * failure is ignored and the previous list kept, and the page list is then rebuilt from
     * whatever is held.
     */
    public void loadQueryArray() {
        String strObjectId, strObjectName;
        strObjectId = strObjectName = "";
        WDQueryList objWDQueryList = new WDQueryList();
        try {
            m_listWDQueryInfo = objWDQueryList.GetPreferences(m_objWDSession, strObjectId, strObjectName, "Q", "");
        } catch (Exception ex) {
        }
        loadQueryListItem();
    }

    /**
     * Copies every WDQueryInfo into a new page list; a null source yields an empty list.
     */
    public void loadQueryListItem() {
        m_arrQuerylist = new ArrayList();
        if (m_listWDQueryInfo != null) {
            for (int i = 0; i < m_listWDQueryInfo.size(); i++) {
                WDQueryInfo objTempQueryInfo = (WDQueryInfo) m_listWDQueryInfo.get(i);
                m_arrQuerylist.add(objTempQueryInfo);
            }
        }
    }

    //************* JTS Interaction Functions **************//
    public String WDGetPreferences(String strJtsIp, String strJtsPort, String strEngineName, String strSessionId,
                                   String strObjectId, String strObjectName, String strObjectType) {
        // Asks for a zipped buffer of preferences for one object and decompresses the reply with
        // the cabinet's configured Encoding, UTF-8 by default. A failed call leaves the reply
        // empty, which is still handed to DeCompressData; an IOException there returns the text as
        // it was.
        String strInputXml;
        WFInputXml wfInputXml = new WFInputXml();

        wfInputXml.appendStartCallName("WFGetPreferences", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
        wfInputXml.appendTagAndValue("ObjectId", strObjectId);
        wfInputXml.appendTagAndValue("ObjectName", strObjectName);
        wfInputXml.appendTagAndValue("ObjectType", strObjectType);
        wfInputXml.appendEndCallName("WFGetPreferences", "Input");

        strInputXml = wfInputXml.toString();
        String strOutputXml = "";
        try {
            strOutputXml = WFCallBroker.execute(strInputXml, strJtsIp, Integer.parseInt(strJtsPort));
        } catch (IOException ex) {
        } catch (WFException ex) {
        } catch (Exception ex) {
        }
        String strEncoding = WDCabinetList.getConfValue(strEngineName, "Encoding", "UTF-8");
        try {
            strOutputXml = WDUtility.DeCompressData(strOutputXml, strEncoding);
        } catch (IOException ex) {
        }
        return (strOutputXml);
    } //WDGetPreferences

    /**
     * Sends one WFSetPreferences call with the operation flag and an ObjectInfo block and returns
     * the raw reply. Every exception is swallowed and yields an empty string, which callers then
     * pass to WDCallStatus.
     */
    public String WFSetPreferences(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId,
                                   String strOperationFlag, String strObjectId, String strObjectName, String strObjectType,
                                   String strNotifyByEmail, String strObjectData) {
        String strInputXml;
        WFInputXml wfInputXml = new WFInputXml();

        wfInputXml.appendStartCallName("WFSetPreferences", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendTagAndValue("OperationFlag", strOperationFlag);
        wfInputXml.appendTagStart("ObjectInfo");
        wfInputXml.appendTagAndValue("ObjectId", strObjectId);
        wfInputXml.appendTagAndValue("ObjectName", strObjectName);
        wfInputXml.appendTagAndValue("ObjectType", strObjectType);
        wfInputXml.appendTagAndValue("NotifyByEmail", strNotifyByEmail);
        wfInputXml.appendTagAndValue("Data", strObjectData);
        wfInputXml.appendTagEnd("ObjectInfo");
        wfInputXml.appendEndCallName("WFSetPreferences", "Input");

        strInputXml = wfInputXml.toString();
        String strOutputXml = "";
        try {
            strOutputXml = WFCallBroker.execute(strInputXml, strJtsIp, nJtsPort);
        } catch (IOException ex) {
        } catch (WFException ex) {
        } catch (Exception ex) {
        }
        return (strOutputXml);
    } //WFSetPreferences

    /**
     * Builds m_listWDQueryInfo from a preferences reply, keeping only entries of object type Q.
     * Each query's text is the whole Data element serialized with toXML, which parseQueryXml later
     * reads with Data as its root. A non-zero main code leaves the list empty and skips
     * setQueryList; other parse failures are ignored and keep what was read so far.
     */
    public void parseXml_FetchQueryList(String strOutXml) {
        m_listWDQueryInfo = new ArrayList();
        WDQueryInfo objWDQueryInfo = new WDQueryInfo();
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);

        if (objStatus.getM_iMainCode() == 0) {
            nu.xom.Builder builder = new nu.xom.Builder();
            nu.xom.Document doc = null;
            try {
                doc = builder.build(new StringReader(strOutXml));
            } catch (nu.xom.ParsingException ex) {
            } catch (IOException ex) {
            }
            try {
                nu.xom.Element root = doc.getRootElement();
                nu.xom.Element prefs = root.getFirstChildElement("Preferences");
                if (prefs != null) {
                    nu.xom.Elements preferenceList = prefs.getChildElements("Preference");
                    if (preferenceList != null && preferenceList.size() > 0) {
                        for (int i = 0; i < preferenceList.size(); i++) {
                            objWDQueryInfo = new WDQueryInfo();
                            nu.xom.Element preference = (nu.xom.Element) preferenceList.get(i);

                            if ("Q".equalsIgnoreCase(preference.getFirstChildElement("ObjectType").getValue())) {
                                //Load only query prefs.
                                objWDQueryInfo.setM_strQueryID(preference.getFirstChildElement("ObjectId").getValue());
                                objWDQueryInfo.setM_strQueryName(preference.getFirstChildElement("ObjectName").getValue());
                                objWDQueryInfo.setM_strQueryText(preference.getFirstChildElement("Data").toXML());
                                m_listWDQueryInfo.add(objWDQueryInfo);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
            setQueryList();
        }
    }

    /**
     * Fills the page list with id and name SelectItems and selects the first query's id; an empty
     * list leaves m_strQueryID as it was.
     */
    public void setQueryList() {
        m_arrQuerylist = new ArrayList();
        if (m_listWDQueryInfo.size() > 0) {
            for (int i = 0; i < m_listWDQueryInfo.size(); i++) {
                WDQueryInfo objWDQueryInfo = (WDQueryInfo) m_listWDQueryInfo.get(i);
                // Add the Query Info for Query List.
                m_arrQuerylist.add(new SelectItem(objWDQueryInfo.getM_strQueryID(), objWDQueryInfo.getM_strQueryName()));
                if (i == 0) {
                    m_strQueryID = objWDQueryInfo.getM_strQueryID();
                }
            }
        }
    }

    /**
     * Checks the selection, registration number and date range, builds the filter in search form
     * and, on success, prepares the output JSON. It returns "error" only when no queue or process
     * other than "0" is chosen. Every other path returns an empty string, and m_bValidatesearch
     * tells success from failure.
     */
    public String search() {
        m_strSearchXml = "";
        m_bError = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        String startDate = "";
        String endDate = "";
        m_bValidatesearch = false;

        if ((m_strQueueId.trim().length() != 0) && (!m_strQueueId.equalsIgnoreCase("0"))
            || (m_strProcessId.trim().length() != 0) && (!m_strProcessId.equalsIgnoreCase("0"))) {

            String strTempRegNo = "";

            // Check that the entered registration number is valid.
            if (m_strRegNo.trim().length() != 0) {
                // A registration number starting with an asterisk is refused whether or not it
                // also ends with one, and the FocusId header points back at the field.
                if (m_strRegNo.startsWith("*") && (!m_strRegNo.endsWith("*"))) {
                    m_bError = true;
                    setM_strMsgType("error");
                    m_strErrorMsg = WDUtility.GetRSBMessage("ASTERISK_NOT_ALLOWED_AT_FIRST_POSITION", "WDERROR");
                    WDUtility.setResponseHeader("FocusId", "frmsearchworkitem:regNo");
                    return "";
                } else if (m_strRegNo.startsWith("*")) {
                    m_bError = true;
                    setM_strMsgType("error");
                    m_strErrorMsg = WDUtility.GetRSBMessage("ASTERISK_NOT_ALLOWED_AT_FIRST_POSITION", "WDERROR");
                    WDUtility.setResponseHeader("FocusId", "frmsearchworkitem:regNo");
                    return "";
                } else if (m_strRegNo.startsWith("*") && m_strRegNo.endsWith("*")) {
                    try {
                        strTempRegNo = m_strRegNo.substring(1);
                        strTempRegNo = strTempRegNo.substring(0, strTempRegNo.length() - 1);
                    } catch (IndexOutOfBoundsException e) {
                        strTempRegNo = m_strRegNo;
                    }
                }
            }

            // For date Validations
            if (m_bCreatedBetween || m_bCompletedBetween || m_bIntroBetween) {
                // For the first true date flag, both ends must be filled. They are converted to
                // database form, given 00:00:00 when they have no time, and compared with today; a
                // start or end after today, or a start after the end, is refused. Any exception
                // here shows its own message.
                try {
                    if (m_bCreatedBetween) {
                        if (m_strCreatedBtwStart.trim().equals("")) {
                            m_bError = true;
                            setM_strMsgType("error");
                            m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_FROM_DATE", "WDGEN");
                            WDUtility.setResponseHeader("FocusId", "frmsearchworkitem:createdBtwStartDate");
                            return "";
                        }
                        if (m_strCreatedBtwEnd.trim().equals("")) {
                            m_bError = true;
                            setM_strMsgType("error");
                            m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_TO_DATE", "WDGEN");
                            WDUtility.setResponseHeader("FocusId", "frmsearchworkitem:createdBtwEndDate");
                            return "";
                        }
                        startDate = WDUtility.dateLocaltoDb(m_strCreatedBtwStart, m_objWDSession.getM_strDateFormat(), "/");
                        endDate = WDUtility.dateLocaltoDb(m_strCreatedBtwEnd, m_objWDSession.getM_strDateFormat(), "/");
                    } else if (m_bCompletedBetween) {
                        if (m_strCompletedBtwStart.trim().equals("")) {
                            m_bError = true;
                            setM_strMsgType("error");
                            m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_FROM_DATE", "WDGEN");
                            WDUtility.setResponseHeader("FocusId", "frmsearchworkitem:completedBtwStartDate");
                            return "";
                        }
                        if (m_strCompletedBtwEnd.trim().equals("")) {
                            m_bError = true;
                            setM_strMsgType("error");
                            m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_TO_DATE", "WDGEN");
                            WDUtility.setResponseHeader("FocusId", "frmsearchworkitem:completedBtwEndDate");
                            return "";
                        }
                        startDate = WDUtility.dateLocaltoDb(m_strCompletedBtwStart, m_objWDSession.getM_strDateFormat(), "/");
                        endDate = WDUtility.dateLocaltoDb(m_strCompletedBtwEnd, m_objWDSession.getM_strDateFormat(), "/");
                    } else if (m_bIntroBetween) {
                        if (m_strIntroBtwStart.trim().equals("")) {
                            m_bError = true;
                            setM_strMsgType("error");
                            m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_FROM_DATE", "WDGEN");
                            WDUtility.setResponseHeader("FocusId", "frmsearchworkitem:introBtwStartDate");
                            return "";
                        }
                        if (m_strIntroBtwEnd.trim().equals("")) {
                            m_bError = true;
                            setM_strMsgType("error");
                            m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_TO_DATE", "WDGEN");
                            WDUtility.setResponseHeader("FocusId", "frmsearchworkitem:introBtwEndDate");
                            return "";
                        }
                        startDate = WDUtility.dateLocaltoDb(m_strIntroBtwStart, m_objWDSession.getM_strDateFormat(), "/");
                        endDate = WDUtility.dateLocaltoDb(m_strIntroBtwEnd, m_objWDSession.getM_strDateFormat(), "/");
                    }
                    Calendar cal = new GregorianCalendar();
                    // Today's date at midnight in the default time zone; Calendar.after is strict,
                    // so a date equal to it passes.
                    Calendar current = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

                    if (endDate.indexOf(" ") == -1) {
                        endDate = endDate + " 00:00:00";
                    }
                    if (startDate.indexOf(" ") == -1) {
                        startDate = startDate + " 00:00:00";
                    }
                    Calendar ToCheckDate = WDUtility.getDate(endDate + ".00");
                    Calendar FromCheckDate = WDUtility.getDate(startDate + ".00");
                    if (FromCheckDate.after(current)) {
                        m_bError = true;
                        setM_strMsgType("error");
                        m_strErrorMsg = WDUtility.GetRSBMessage("DATE_VALIDATION_MSG_1", "WDGEN");
                        WDUtility.setResponseHeader("FocusId", "frmsearchworkitem:createdBtwStartDate,frmsearchworkitem:completedBtwStartDate,frmsearchworkitem:introBtwStartDate");
                        return "";
                    } else if (ToCheckDate.after(current)) {
                        m_bError = true;
                        setM_strMsgType("error");
                        m_strErrorMsg = WDUtility.GetRSBMessage("DATE_VALIDATION_MSG_2", "WDGEN");
                        WDUtility.setResponseHeader("FocusId", "frmsearchworkitem:createdBtwEndDate,frmsearchworkitem:completedBtwEndDate,frmsearchworkitem:introBtwEndDate");
                        return "";
                    } else if (FromCheckDate.after(ToCheckDate)) {
                        m_bError = true;
                        setM_strMsgType("error");
                        m_strErrorMsg = WDUtility.GetRSBMessage("DATE_VALIDATION_MSG_3", "WDGEN");
                        WDUtility.setResponseHeader("FocusId", "frmsearchworkitem:createdBtwStartDate,frmsearchworkitem:completedBtwStartDate,frmsearchworkitem:introBtwStartDate");
                        return "";
                    }

                } catch (Exception e) {
                    m_bError = true;
                    setM_strMsgType("error");
                    m_strErrorMsg = e.getMessage();
                    return "";
                }
            }

            // When strTempRegNo is still empty, the typed number is passed on unchanged.
            if (strTempRegNo.equalsIgnoreCase("")) {
                strTempRegNo = m_strRegNo;
            }
            String strDataXml = WDGenerateFilterXML(false, strTempRegNo);
            // A refused build leaves its message in place and switches the tab to "3".
            if (strDataXml.equalsIgnoreCase("failedData")) { //Function failed
                m_bValidatesearch = false;
                m_strSelectedtab = "3";
                return "";
            } else if (strDataXml.equalsIgnoreCase("failedDate")) {
                m_bError = true;
                setM_strMsgType("error");
                m_strErrorMsg = WDUtility.GetRSBMessage("WRONG_DATE", "WDERROR");
                m_strSelectedtab = "2";
                m_bValidatesearch = false;
                return "";
            }
            m_bValidatesearch = true;
            // The JSON is prepared only after m_strSearchXml holds the new filter, since it embeds
            // that string.
            PrepareOutputInfoJson();

        } else {
            m_bError = true;
            setM_strMsgType("information");
            m_strErrorMsg = WDUtility.GetRSBMessage("NO_QUEUE_PROCESS_SELECTED", "WDERROR");
            m_bValidatesearch = false;
            // The FocusId header names both the queue and process fields.
            WDUtility.setResponseHeader("FocusId", "frmsearchworkitem:qidtext,frmsearchworkitem:pidtext");
            return "error";
        }

        return "";
    }

    /**
     * Serializes five outputs as
     * {"Outputs":[{"Output":{"Name":...,"Value":...,"DefId":...}},...]}: SearchOutputXml, QueueId,
     * ProcessId, OrderBy and Mode with DefIds 1, 2, 3, 5 and 4, in that order. json-simple escapes
     * the filter XML as a JSON string value. The result goes to m_strOutputInfoJson and the method
     * always returns an empty string.
     */
    public String PrepareOutputInfoJson() {

        JSONObject objCompOutput = new JSONObject();
        JSONArray objOutputs = new JSONArray();
        JSONObject objOutputInfo = new JSONObject();
        JSONObject objOutput = new JSONObject();
        objOutput.put("Name", "SearchOutputXml");
        objOutput.put("Value", m_strSearchXml);
        objOutput.put("DefId", "1");
        objOutputInfo.put("Output", objOutput);
        objOutputs.add(objOutputInfo);

        objOutputInfo = new JSONObject();
        objOutput = new JSONObject();
        objOutput.put("Name", "QueueId");
        objOutput.put("Value", m_strQueueId);
        objOutput.put("DefId", "2");
        objOutputInfo.put("Output", objOutput);
        objOutputs.add(objOutputInfo);

        objOutputInfo = new JSONObject();
        objOutput = new JSONObject();
        objOutput.put("Name", "ProcessId");
        objOutput.put("Value", m_strProcessId);
        objOutput.put("DefId", "3");
        objOutputInfo.put("Output", objOutput);
        objOutputs.add(objOutputInfo);

        objOutputInfo = new JSONObject();
        objOutput = new JSONObject();
        objOutput.put("Name", "OrderBy");
        objOutput.put("Value", m_strQSortOrder);
        objOutput.put("DefId", "5");
        objOutputInfo.put("Output", objOutput);
        objOutputs.add(objOutputInfo);

        objOutputInfo = new JSONObject();
        objOutput = new JSONObject();
        objOutput.put("Name", "Mode");
        objOutput.put("Value", m_strMode);
        objOutput.put("DefId", "4");
        objOutputInfo.put("Output", objOutput);
        objOutputs.add(objOutputInfo);

        objCompOutput.put("Outputs", objOutputs);

        m_strOutputInfoJson = objCompOutput.toString();
        return "";
    }

    /**
     * Strips one trailing and then one leading asterisk, pads the number with leading zeros and
     * joins prefix and suffix with hyphens. The zero count is m_strRegLength minus the input
     * length plus prefix, suffix and one per hyphen, with the input length counted as given,
     * asterisks included. Example: "42", prefix "AB", suffix "XY", length "10" gives 2+2+2+2 = 8,
     * two zeros, "0042" and then "AB-0042-XY", ten characters.
     */
    public String replaceRegNo(String strregNo) {
        String strTemp = "";
        int iLen = 0;

        if (strregNo.trim().endsWith("*")) {
            strTemp = strregNo.trim().substring(0, strregNo.length() - 1);
        } else {
            strTemp = strregNo.trim();
        }
        if (strTemp.trim().startsWith("*")) {
            strTemp = strTemp.trim().substring(1, strTemp.length());
        } else {
            strTemp = strTemp.trim();
        }

        if (m_strSuffix.trim().length() != 0 && m_strPrefix.trim().length() != 0) {
            iLen = strregNo.length() + m_strPrefix.length() + m_strSuffix.length() + 2;
        } else if (m_strSuffix.trim().length() == 0 && m_strPrefix.trim().length() == 0) {
            iLen = strregNo.length();
        } else if (m_strSuffix.trim().length() == 0) {
            iLen = strregNo.length() + m_strPrefix.length() + 1;
        } else if (m_strPrefix.trim().length() == 0) {
            iLen = strregNo.length() + m_strSuffix.length() + 1;
        }

        // A non-numeric m_strRegLength throws NumberFormatException, and a length no greater than
        // iLen adds no zeros.
        if (m_strRegLength.length() > 0) {
            int iZeroLength = Integer.parseInt(m_strRegLength) - iLen;
            for (int i = 0; i < iZeroLength; i++) {
                strTemp = "0" + strTemp;
            }
        }

        // With only one of prefix and suffix set, a single hyphen joins it on its own side, e.g.
        // prefix "AB" and number "42" give "AB-42".
        if (!m_strSuffix.equalsIgnoreCase("") && !m_strPrefix.equalsIgnoreCase("")) {
            strTemp = m_strPrefix + "-" + strTemp + "-" + m_strSuffix;
        } else if (!m_strSuffix.equalsIgnoreCase("") || !m_strPrefix.equalsIgnoreCase("")) {
            if (m_strSuffix.equalsIgnoreCase("")) {
                strTemp = m_strPrefix + "-" + strTemp;
            } else if (m_strPrefix.equalsIgnoreCase("")) {
                strTemp = strTemp + "-" + m_strSuffix;
            }
        }
        return strTemp;
    }

    //For Archive Search on a WD user session on a target cabinet
    private void archiveSearchOnTargetCab(String strExportXml) throws nu.xom.ParsingException, IOException {
        nu.xom.Builder builder = new nu.xom.Builder();
        nu.xom.Document doc = builder.build(strExportXml);
        nu.xom.Element root = doc.getRootElement();
        nu.xom.Element targetCab = root.getFirstChildElement("TargetCabinet");
        String targetCabName = "";
        m_objWDSession.getM_objUserInfo().getM_strUserName();
        m_objWDSession.getM_objUserInfo().getM_strPassword();
        if (targetCab.getFirstChildElement("EngineName") != null) {
            targetCabName = targetCab.getFirstChildElement("EngineName").getValue();
        }
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
    }

    public String getM_strProcessId() {
        return m_strProcessId;
    }

    public void setM_strProcessId(String m_strProcessId) {
        this.m_strProcessId = m_strProcessId;
    }

    public String getM_strQueueId() {
        return m_strQueueId;
    }

    /**
     * Setting the queue id alone does not reload variables; dataTabClicked or parseQueryXml do
     * that.
     */
    public void setM_strQueueId(String m_strQueueId) {
        this.m_strQueueId = m_strQueueId;
    }

    public String getM_strSelectedtab() {
        return m_strSelectedtab;
    }

    public void setM_strSelectedtab(String m_strSelectedtab) {
        this.m_strSelectedtab = m_strSelectedtab;
    }

    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    public boolean isM_bSearchPrevVersion() {
        return m_bSearchPrevVersion;
    }

    public void setM_bSearchPrevVersion(boolean m_bSearchPrevVersion) {
        this.m_bSearchPrevVersion = m_bSearchPrevVersion;
    }

    public boolean isM_bSortOnVersion() {
        return m_bSortOnVersion;
    }

    public void setM_bSortOnVersion(boolean m_bSortOnVersion) {
        this.m_bSortOnVersion = m_bSortOnVersion;
    }

    public String getM_strRegNo() {
        return m_strRegNo;
    }

    public void setM_strRegNo(String m_strRegNo) {
        this.m_strRegNo = m_strRegNo;
    }

    public String getM_strDataTabFlag() {
        return m_strDataTabFlag;
    }

    public void setM_strDataTabFlag(String m_strDataTabFlag) {
        this.m_strDataTabFlag = m_strDataTabFlag;
    }

    public String getM_strSearchPrevVFlag() {
        return m_strSearchPrevVFlag;
    }

    public void setM_strSearchPrevVFlag(String m_strSearchPrevVFlag) {
        this.m_strSearchPrevVFlag = m_strSearchPrevVFlag;
    }

    public String getM_strSortVFlag() {
        return m_strSortVFlag;
    }

    public void setM_strSortVFlag(String m_strSortVFlag) {
        this.m_strSortVFlag = m_strSortVFlag;
    }

    public String getM_strRegNoFlag() {
        return m_strRegNoFlag;
    }

    public void setM_strRegNoFlag(String m_strRegNoFlag) {
        this.m_strRegNoFlag = m_strRegNoFlag;
    }

    public String getM_strAllWorkItemsFlag() {
        return m_strAllWorkItemsFlag;
    }

    public void setM_strAllWorkItemsFlag(String m_strAllWorkItemsFlag) {
        this.m_strAllWorkItemsFlag = m_strAllWorkItemsFlag;
    }

    public String getM_strInProcessFlag() {
        return m_strInProcessFlag;
    }

    public void setM_strInProcessFlag(String m_strInProcessFlag) {
        this.m_strInProcessFlag = m_strInProcessFlag;
    }

    public String getM_strAdvSearchFlag() {
        return m_strAdvSearchFlag;
    }

    public void setM_strAdvSearchFlag(String m_strAdvSearchFlag) {
        this.m_strAdvSearchFlag = m_strAdvSearchFlag;
    }

    public String getM_strErrorMsg() {
        return m_strErrorMsg;
    }

    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }

    public boolean isM_bAdvSearch() {
        return m_bAdvSearch;
    }

    /**
     * Switches which list WDGenerateFilterXML reads conditions from, the simple m_arrProcVars or
     * the advanced m_arrAdvQueryVar.
     */
    public void setM_bAdvSearch(boolean m_bAdvSearch) {
        this.m_bAdvSearch = m_bAdvSearch;
    }

    /**
     * Derives the flag from m_strProcessId on each read. A positive integer id returns false and
     * stores it, and an empty or non-numeric id returns true and stores it. Zero or a negative id
     * returns the stored value unchanged, so process "12" followed by "0" still reads false.
     */
    public boolean isM_bWorkstepDisabled() {
        try {
            if (Integer.parseInt(m_strProcessId) > 0) {
                m_bWorkstepDisabled = false;
            } else {
                return m_bWorkstepDisabled;
            }
        } catch (Exception e) {
            m_bWorkstepDisabled = true;
        }
        return m_bWorkstepDisabled;
    }

    public void setM_bWorkstepDisabled(boolean m_bWorkstepDisabled) {
        this.m_bWorkstepDisabled = m_bWorkstepDisabled;
    }

    public String getM_strProcessName() {
        return m_strProcessName;
    }

    public void setM_strProcessName(String m_strProcessName) {
        this.m_strProcessName = m_strProcessName;
    }

    public String getM_strQueueName() {
        return m_strQueueName;
    }

    public void setM_strQueueName(String m_strQueueName) {
        this.m_strQueueName = m_strQueueName;
    }

    public String getM_strActivityName() {
        return m_strActivityName;
    }

    public void setM_strActivityName(String m_strActivityName) {
        this.m_strActivityName = m_strActivityName;
    }

    public String getM_strAdvQueryVar() {
        return m_strAdvQueryVar;
    }

    public void setM_strAdvQueryVar(String m_strAdvQueryVar) {
        this.m_strAdvQueryVar = m_strAdvQueryVar;
    }

    public ArrayList getM_arrProcVars() {
        return m_arrProcVars;
    }

    public void setM_arrProcVars(ArrayList m_arrProcVars) {
        this.m_arrProcVars = m_arrProcVars;
    }

    public String getM_strPrevProcessID() {
        return m_strPrevProcessID;
    }

    /**
     * Setting a remembered id changes whether the next fetchVariables call loads variables.
     */
    public void setM_strPrevProcessID(String m_strPrevProcessID) {
        this.m_strPrevProcessID = m_strPrevProcessID;
    }

    public String getM_strPrevQueueID() {
        return m_strPrevQueueID;
    }

    public void setM_strPrevQueueID(String m_strPrevQueueID) {
        this.m_strPrevQueueID = m_strPrevQueueID;
    }

    public String getM_strRowsToRemove() {
        return m_strRowsToRemove;
    }

    /**
     * Expects a decimal row position for removeVariables, counted from zero.
     */
    public void setM_strRowsToRemove(String m_strRowsToRemove) {
        this.m_strRowsToRemove = m_strRowsToRemove;
    }

    public ArrayList getM_arrAdvQueryVar() {
        return m_arrAdvQueryVar;
    }

    public void setM_arrAdvQueryVar(ArrayList m_arrAdvQueryVar) {
        this.m_arrAdvQueryVar = m_arrAdvQueryVar;
    }

    public ArrayList getM_arrVarItems() {
        return m_arrVarItems;
    }

    public void setM_arrVarItems(ArrayList m_arrVarItems) {
        this.m_arrVarItems = m_arrVarItems;
    }

    public ArrayList getM_arrQuerylist() {
        return m_arrQuerylist;
    }

    public void setM_arrQuerylist(ArrayList m_arrQuerylist) {
        this.m_arrQuerylist = m_arrQuerylist;
    }

    public boolean isM_bSaveQuery() {
        return m_bSaveQuery;
    }

    public void setM_bSaveQuery(boolean m_bSaveQuery) {
        this.m_bSaveQuery = m_bSaveQuery;
    }

    public ArrayList getM_listWDQueryInfo() {
        return m_listWDQueryInfo;
    }

    public void setM_listWDQueryInfo(ArrayList m_listWDQueryInfo) {
        this.m_listWDQueryInfo = m_listWDQueryInfo;
    }

    public String getM_strQueryName() {
        // Names over 30 characters are cut to their first 30 plus "..." and the cut value is
        // stored back, so a 35-character name becomes 33 characters for every later use, saveQuery
        // included.
        if (m_strQueryName.length() > 30) {
            setM_strQueryName(m_strQueryName.substring(0, 30) + "...");
        }
        return m_strQueryName;
    }

    public void setM_strQueryName(String m_strQueryName) {
        this.m_strQueryName = m_strQueryName;
    }

    public String getM_strQueryText() {
        return m_strQueryText;
    }

    public void setM_strQueryText(String m_strQueryText) {
        this.m_strQueryText = m_strQueryText;
    }

    public String getM_strQueryID() {
        return m_strQueryID;
    }

    public void setM_strQueryID(String m_strQueryID) {
        this.m_strQueryID = m_strQueryID;
    }

    public String getM_strQueueFlag() {
        return m_strQueueFlag;
    }

    public void setM_strQueueFlag(String m_strQueueFlag) {
        this.m_strQueueFlag = m_strQueueFlag;
    }

    public String getM_strProcessFlag() {
        return m_strProcessFlag;
    }

    public void setM_strProcessFlag(String m_strProcessFlag) {
        this.m_strProcessFlag = m_strProcessFlag;
    }

    public String getM_strActivityFlag() {
        return m_strActivityFlag;
    }

    public void setM_strActivityFlag(String m_strActivityFlag) {
        this.m_strActivityFlag = m_strActivityFlag;
    }

    public String getM_strOutputInfoJson() {
        return m_strOutputInfoJson;
    }

    public void setM_strOutputInfoJson(String m_strOutputInfoJson) {
        this.m_strOutputInfoJson = m_strOutputInfoJson;
    }

    public String getM_strComp_ins_id() {
        return m_strComp_ins_id;
    }

    public void setM_strComp_ins_id(String m_strComp_ins_id) {
        this.m_strComp_ins_id = m_strComp_ins_id;
    }

    public String getM_strHeight() {
        return m_strHeight;
    }

    public void setM_strHeight(String m_strHeight) {
        this.m_strHeight = m_strHeight;
    }

    public String getM_strWidth() {
        return m_strWidth;
    }

    public void setM_strWidth(String m_strWidth) {
        this.m_strWidth = m_strWidth;
    }

    public String getM_strSearchXml() {
        return m_strSearchXml;
    }

    public void setM_strSearchXml(String m_strSearchXml) {
        this.m_strSearchXml = m_strSearchXml;
    }

    public boolean isM_bValidatesearch() {
        return m_bValidatesearch;
    }

    public void setM_bValidatesearch(boolean m_bValidatesearch) {
        this.m_bValidatesearch = m_bValidatesearch;
    }

    public boolean isM_bQueryMode() {
        return m_bQueryMode;
    }

    public void setM_bQueryMode(boolean m_bQueryMode) {
        this.m_bQueryMode = m_bQueryMode;
    }

    public boolean isM_bAllWorkItems() {
        return m_bAllWorkItems;
    }

    public void setM_bAllWorkItems(boolean m_bAllWorkItems) {
        this.m_bAllWorkItems = m_bAllWorkItems;
    }

    public boolean isM_bInProcess() {
        return m_bInProcess;
    }

    public void setM_bInProcess(boolean m_bInProcess) {
        this.m_bInProcess = m_bInProcess;
    }

    public String getM_strOpenFrom() {
        return m_strOpenFrom;
    }

    public void setM_strOpenFrom(String m_strOpenFrom) {
        this.m_strOpenFrom = m_strOpenFrom;
    }

    public String getM_strMode() {
        return m_strMode;
    }

    public void setM_strMode(String m_strMode) {
        this.m_strMode = m_strMode;
    }

    public String getM_strPrefix() {
        return m_strPrefix;
    }

    public void setM_strPrefix(String m_strPrefix) {
        this.m_strPrefix = m_strPrefix;
    }

    public String getM_strSuffix() {
        return m_strSuffix;
    }

    public void setM_strSuffix(String m_strSuffix) {
        this.m_strSuffix = m_strSuffix;
    }

    public String getM_strRegLength() {
        return m_strRegLength;
    }

    public void setM_strRegLength(String m_strRegLength) {
        this.m_strRegLength = m_strRegLength;
    }

    public String getM_strQSortOrder() {
        return m_strQSortOrder;
    }

    public void setM_strQSortOrder(String m_strQSortOrder) {
        this.m_strQSortOrder = m_strQSortOrder;
    }

    public String getM_strIsEncrypted() {
        return m_strIsEncrypted;
    }

    public void setM_strIsEncrypted(String m_strIsEncrypted) {
        this.m_strIsEncrypted = m_strIsEncrypted;
    }

    public String getM_strShowArchiveSearchflag() {
        return m_strShowArchiveSearchflag;
    }

    public void setM_strShowArchiveSearchflag(String m_strShowArchiveSearchflag) {
        this.m_strShowArchiveSearchflag = m_strShowArchiveSearchflag;
    }

    public boolean isM_bRenderHeader() {
        return m_bRenderHeader;
    }

    public void setM_bRenderHeader(boolean m_bRenderHeader) {
        this.m_bRenderHeader = m_bRenderHeader;
    }

    public String getM_strMsgType() {
        return m_strMsgType;
    }

    public void setM_strMsgType(String m_strMsgType) {
        this.m_strMsgType = m_strMsgType;
    }

    public boolean isM_brenderCBFilter() {
        return m_brenderCBFilter;
    }

    public void setM_brenderCBFilter(boolean m_brenderCBFilter) {
        this.m_brenderCBFilter = m_brenderCBFilter;
    }

    public boolean isM_bCreatedBetween() {
        return m_bCreatedBetween;
    }

    /**
     * The date-range builders check created first, so a true value here wins over the completed
     * and introduced flags.
     */
    public void setM_bCreatedBetween(boolean m_bCreatedBetween) {
        this.m_bCreatedBetween = m_bCreatedBetween;
    }

    public String getM_strCreatedBtwStart() {
        return m_strCreatedBtwStart;
    }

    public void setM_strCreatedBtwStart(String m_strCreatedBtwStart) {
        this.m_strCreatedBtwStart = m_strCreatedBtwStart;
    }

    public String getM_strCreatedBtwEnd() {
        return m_strCreatedBtwEnd;
    }

    public void setM_strCreatedBtwEnd(String m_strCreatedBtwEnd) {
        this.m_strCreatedBtwEnd = m_strCreatedBtwEnd;
    }

    public String getM_strCompletedBtwStart() {
        return m_strCompletedBtwStart;
    }

    public void setM_strCompletedBtwStart(String m_strCompletedBtwStart) {
        this.m_strCompletedBtwStart = m_strCompletedBtwStart;
    }

    public String getM_strCompletedBtwEnd() {
        return m_strCompletedBtwEnd;
    }

    public void setM_strCompletedBtwEnd(String m_strCompletedBtwEnd) {
        this.m_strCompletedBtwEnd = m_strCompletedBtwEnd;
    }

    public boolean isM_bCompletedBetween() {
        return m_bCompletedBetween;
    }

    public void setM_bCompletedBetween(boolean m_bCompletedBetween) {
        this.m_bCompletedBetween = m_bCompletedBetween;
    }

    public boolean isM_bSearchInArchival() {
        return m_bSearchInArchival;
    }

    public void setM_bSearchInArchival(boolean m_bSearchInArchival) {
        this.m_bSearchInArchival = m_bSearchInArchival;
    }

    public boolean isM_bRenderSearchInArchival() {
        return m_bRenderSearchInArchival;
    }

    public void setM_bRenderSearchInArchival(boolean m_bRenderSearchInArchival) {
        this.m_bRenderSearchInArchival = m_bRenderSearchInArchival;
    }

    public String getM_strQueueType() {
        return m_strQueueType;
    }

    public void setM_strQueueType(String m_strQueueType) {
        this.m_strQueueType = m_strQueueType;
    }

    public String getM_strOrigQueueName() {
        return m_strOrigQueueName;
    }

    public void setM_strOrigQueueName(String m_strOrigQueueName) {
        this.m_strOrigQueueName = m_strOrigQueueName;
    }

    public String getM_strOrigProcessName() {
        return m_strOrigProcessName;
    }

    public void setM_strOrigProcessName(String m_strOrigProcessName) {
        this.m_strOrigProcessName = m_strOrigProcessName;
    }

    public String getM_strVariantName() {
        return m_strVariantName;
    }

    public void setM_strVariantName(String m_strVariantName) {
        this.m_strVariantName = m_strVariantName;
    }

    public String getM_strVariantId() {
        return m_strVariantId;
    }

    public void setM_strVariantId(String m_strVariantId) {
        this.m_strVariantId = m_strVariantId;
    }

    public boolean isM_bVariantEnabled() {
        return m_bVariantEnabled;
    }

    public void setM_bVariantEnabled(boolean m_bVariantEnabled) {
        this.m_bVariantEnabled = m_bVariantEnabled;
    }

    public String getM_strHoldType() {
        return m_strHoldType;
    }

    /**
     * Takes the same values WDGenerateFilterXML maps to State and HoldType tags: "1", "0", "6", or
     * any other value sent as HoldType alone.
     */
    public void setM_strHoldType(String m_strHoldType) {
        this.m_strHoldType = m_strHoldType;
    }

    public String getM_strActivityId() {
        return m_strActivityId;
    }

    public void setM_strActivityId(String m_strActivityId) {
        this.m_strActivityId = m_strActivityId;
    }

    public String getM_strOrigActivityName() {
        return m_strOrigActivityName;
    }

    public void setM_strOrigActivityName(String m_strOrigActivityName) {
        this.m_strOrigActivityName = m_strOrigActivityName;
    }

    public String getM_strIntroBtwStart() {
        return m_strIntroBtwStart;
    }

    public void setM_strIntroBtwStart(String m_strIntroBtwStart) {
        this.m_strIntroBtwStart = m_strIntroBtwStart;
    }

    public String getM_strIntroBtwEnd() {
        return m_strIntroBtwEnd;
    }

    public void setM_strIntroBtwEnd(String m_strIntroBtwEnd) {
        this.m_strIntroBtwEnd = m_strIntroBtwEnd;
    }

    public boolean isM_bIntroBetween() {
        return m_bIntroBetween;
    }

    public void setM_bIntroBetween(boolean m_bIntroBetween) {
        this.m_bIntroBetween = m_bIntroBetween;
    }

    public String getM_strExcludeExitWI() {
        return m_strExcludeExitWI;
    }

    public void setM_strExcludeExitWI(String m_strExcludeExitWI) {
        this.m_strExcludeExitWI = m_strExcludeExitWI;
    }

    public String getM_strIntroducedBy() {
        return m_strIntroducedBy;
    }

    public void setM_strIntroducedBy(String m_strIntroducedBy) {
        this.m_strIntroducedBy = m_strIntroducedBy;
    }

    public String getM_strLockedBy() {
        return m_strLockedBy;
    }

    public void setM_strLockedBy(String m_strLockedBy) {
        this.m_strLockedBy = m_strLockedBy;
    }

    public String getM_strIntroducedByUserId() {
        return m_strIntroducedByUserId;
    }

    public void setM_strIntroducedByUserId(String m_strIntroducedByUserId) {
        this.m_strIntroducedByUserId = m_strIntroducedByUserId;
    }

    public String getM_strLockedByUserId() {
        return m_strLockedByUserId;
    }

    public void setM_strLockedByUserId(String m_strLockedByUserId) {
        this.m_strLockedByUserId = m_strLockedByUserId;
    }

    public boolean isM_bExcludeExitWI() {
        return m_bExcludeExitWI;
    }

    public void setM_bExcludeExitWI(boolean m_bExcludeExitWI) {
        this.m_bExcludeExitWI = m_bExcludeExitWI;
    }

    public boolean isM_bIntroducedBy() {
        return m_bIntroducedBy;
    }

    public void setM_bIntroducedBy(boolean m_bIntroducedBy) {
        this.m_bIntroducedBy = m_bIntroducedBy;
    }

    public boolean isM_bLockedBy() {
        return m_bLockedBy;
    }

    public void setM_bLockedBy(boolean m_bLockedBy) {
        this.m_bLockedBy = m_bLockedBy;
    }

    public boolean isM_bAssignedTo() {
        return m_bAssignedTo;
    }

    public void setM_bAssignedTo(boolean m_bAssignedTo) {
        this.m_bAssignedTo = m_bAssignedTo;
    }

    public String getM_strAssignedTo() {
        return m_strAssignedTo;
    }

    public void setM_strAssignedTo(String m_strAssignedTo) {
        this.m_strAssignedTo = m_strAssignedTo;
    }

    public String getM_strAssignedToUserId() {
        return m_strAssignedToUserId;
    }

    public void setM_strAssignedToUserId(String m_strAssignedToUserId) {
        this.m_strAssignedToUserId = m_strAssignedToUserId;
    }
}
