/*
 * Opens a workitem for the workdesk. It asks the server for the workitem's data, then loads the
 * activity properties, the variable structure, the external interface definition, the dynamic
 * constants and the rules, caching each reply as a file in a temp folder named after the cabinet,
 * process and activity, and fills a WorkdeskModel with the result. The createWorkItemModel
 * overloads are the entry points: they install a fresh WorkItemBean and call one of the two
 * getWorkItemDef variants. Those variants run the attribute, comment, external-definition and
 * preference parsers, run the rules, reconcile the desk layout and store the model in the
 * session's workitem map through persistData. Every parser reads and writes the wdmodel field, so
 * createWorkItemModel must set it first. When a requested workitem is unavailable or already
 * completed, the session's workitem list decides which neighbour is opened instead.
 */
package com.garlevel.mvcbeans.controller.workdesk;

import com.garlevel.mvcbeans.controller.ajax.handler.RulesHandler;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.model.RulesBase;
import com.garlevel.mvcbeans.model.WiAttribHashMap;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.mvcbeans.model.wfobjects.WFDynamicConstant;
import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.mvcbeans.model.wfobjects.WorkItemBean;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDProcess;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFAttribParser;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.mvcbeans.model.wfobjects.ExtInterface;
import com.garlevel.mvcbeans.model.wfobjects.WDeskLayout;
import com.garlevel.mvcbeans.model.wfobjects.WFRule;
import com.garlevel.mvcbeans.model.wfobjects.WFRuleCondition;
import com.garlevel.mvcbeans.model.wfobjects.WIComment;
import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;
import java.util.Iterator;
import com.garlevel.mvcbeans.model.wfobjects.DataClassObj;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionHistory;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionSeq;
import com.garlevel.mvcbeans.model.wfobjects.SAPDataObject;
import com.garlevel.mvcbeans.model.wfobjects.SAPInterface;
import com.garlevel.mvcbeans.model.wfobjects.SearchDataDefObj;
import com.garlevel.mvcbeans.model.wfobjects.ToDoList;
import com.garlevel.mvcbeans.model.wfobjects.TriggerInterface;
import com.garlevel.mvcbeans.model.wfobjects.WFActions;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFRuleAction;
import com.garlevel.mvcbeans.model.wfobjects.WFScanAction;
import com.garlevel.mvcbeans.model.wfobjects.WorkFlowException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.StringTokenizer;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import java.util.Hashtable;
import java.util.Set;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;
import com.garlevel.mvcbeans.controller.session.WiSessionData;
import com.garlevel.mvcbeans.model.wfobjects.CustomTrigger;
import com.garlevel.mvcbeans.model.wfobjects.DataEntryTrigger;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionTrigger;
import com.garlevel.mvcbeans.model.wfobjects.ExecuteTrigger;
import com.garlevel.mvcbeans.model.wfobjects.GenrateResponseTrigger;
import com.garlevel.mvcbeans.model.wfobjects.LaunchApplicationTrigger;
import com.garlevel.mvcbeans.model.wfobjects.MailTrigger;
import com.garlevel.mvcbeans.model.wfobjects.SetDataTrigger;
import com.garlevel.mvcbeans.model.wfobjects.WDListenerInfo;
import com.garlevel.mvcbeans.model.wfobjects.WDPicklistInfo;
import com.garlevel.mvcbeans.model.wfobjects.WDVariantActAssociationInfo;
import com.garlevel.mvcbeans.model.wfobjects.WDVariantFieldInfo;
import com.garlevel.mvcbeans.model.wfobjects.WDVariantFormAssocInfo;
import com.garlevel.mvcbeans.model.wfobjects.WDVariantFormInfo;
import com.garlevel.mvcbeans.model.wfobjects.WFForm;
import java.net.URLDecoder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import nu.xom.ParsingException;
import org.xml.sax.SAXException;
import com.garlevel.wfdesktop.util.EncodeImage;
import com.garlevel.wfdesktop.baseclasses.PMSInfo;

/**
 * Backing bean that opens a workitem and fills the workdesk model. Its request-derived fields are
 * read once, when the bean is constructed in the current JSF request.
 * Builds the workdesk model from the external definition and data XML: interfaces, to-do lists,
 * SAP mappings, exceptions, actions, document types, search mappings and the desk layouts.
 * Builds work item objects and parses variant form, picklist and trigger
 * definitions from XML.
 */
public class WorkItemFactory extends WDBaseBean {

    /**
     * Created once in the static block below and shared by every instance; both getWorkItemDef
     * variants log the raw server replies through it at debug level.
     */
    public static Logger log = null;
    private WorkdeskModel wdmodel = null;
    /**
     * The faces context and the servlet request are captured by field initializers, so the bean
     * can only be constructed while a JSF request is active. The request fields below read their
     * parameters from that same request before the constructor body runs.
     */
    FacesContext context = FacesContext.getCurrentInstance();
    HttpServletRequest webRequest = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
    Application application = context.getApplication();
    WDSession wfsession = null;
    /**
     * Static, so all instances share one value. getWorkItemDef stores the request context path
     * here, and the redirect built in createWorkItemModel(int, ...) reads whatever value the most
     * recent getWorkItemDef call in any instance left behind.
     */
    public static String sContextPath;
    /**
     * Filled by getWorkItemDef from the request attribute "Option", not the parameter, with "" as
     * the default. executeActivityPropertyHandler reads it to force read mode for the refer and
     * reassign options; before getWorkItemDef has run it is still the empty string.
     */
    String strOption = "";
    /**
     * Set by both string-keyed createWorkItemModel overloads when the InstrumentListCallFlag
     * parameter is "S". A true value makes them call the server with queue id "-1" and an empty
     * queue type.
     */
    boolean isSearch = false;
    /**
     * Raw request parameters. The constructor replaces a missing Option with "" and a missing
     * CalledFrom with "P". PrevNextOperation may stay null and is checked for null where it is
     * used.
     */
    String option = webRequest.getParameter("Option");
    String prevNextOperation = webRequest.getParameter("PrevNextOperation");
    String strCalledFromFlag = webRequest.getParameter("CalledFrom");

    static {

        // Runs once when the class loads, before any instance exists, so the logger is non-null by
        // the time any method uses it.
        log = Logger.getLogger(WorkItemFactory.class);
    }

    /**
     * The request-derived fields have already been initialized when this body runs, so the null
     * defaults here apply to the parameter values of the current request.
     */
    public WorkItemFactory() {

        // This copy of the session serves createWorkItemModel, which reads the document order
        // preferences before either getWorkItemDef variant runs. Each variant fetches the session
        // again at its start.
        wfsession = getWDSession();
        // assign default values in case these are null
        this.strCalledFromFlag = (strCalledFromFlag == null) ? "P" : strCalledFromFlag;
        this.option = (option == null) ? "" : option;
    }

    /**
     * Fetches the data of the workitem to be opened together with its activity, variable, external data,
     * dynamic constant and rule definitions (cached in the temp folder) and loads them into the workdesk model.
     *
     * @return an empty string
     * @throws com.garlevel.wfdesktop.exception.WFException
     * @throws Exception
     */
    private String getWorkItemDef(String strProcessInstanceId, String strWorkitemId, String strQueueId, String strQueueType, String strLastProcessInstanceId, String strLastWorkItemId, String docOrder, String sortOrder, String strPrefList, String taskId, String subTaskId, String taskName, String activityType) throws WFException, Exception {
        // Refetches the session, so the server address, port, cabinet name and session id used by
        // every call below come from the current session object.
        wfsession = getWDSession();
        String strGetWIDataExtOutputXml = "";
        WFXmlResponse GetWIDataExtXmlResponse = new WFXmlResponse("");
        int nWorkitemMainCode = -1;
        // Option is read here as a request attribute set by whatever forwarded to this request. It
        // is distinct from the option field, which holds the request parameter of the same name;
        // only this attribute drives the refer and reassign read-mode check.
        strOption = (String) webRequest.getAttribute("Option");
        strOption = (strOption == null) ? "" : strOption;
        // Archival mode defaults to "N". The value goes both to the workitem data call and onto
        // the WorkItemBean, so later code sees the mode this workitem was opened in.
        String strArchivalMode = webRequest.getParameter ("ArchivalMode");
        strArchivalMode = strArchivalMode == null ? "N" : strArchivalMode;

        String strActivityFlag = "Y";
        // Written to the static field shared by all instances; the navigation branch at the end of
        // this method and createWorkItemModel build redirect URLs from it.
        sContextPath = webRequest.getContextPath();

        // A QId request parameter, when present, replaces the queue id the caller passed; the
        // longer getWorkItemDef variant has no such override.
        String queueId = strQueueId;
        if (webRequest.getParameter("QId") != null) {
            queueId = webRequest.getParameter("QId");
        }

        // The model must already hold a WorkItemBean. createWorkItemModel installs a fresh one
        // before calling here, and every parse step below writes into this same bean.
        WorkItemBean workitemproperty = wdmodel.getWorkitem();
        workitemproperty.setStrArchivalMode(strArchivalMode);
        String strActivityPropertyXml = "";

        String strRulesDataXml = "";
        String strWIFolder = "";
        String strProcessFolder = "";
        boolean staleCache = false;
        WFXmlResponse externalDefOutputXml = new WFXmlResponse();
        String strExternalDefXml = "";
        ArrayList docList = new ArrayList();
        ArrayList encryptedDataList = new ArrayList();
        boolean enableDataSecurity = false;
        DocumentWrapper docWrapper = new DocumentWrapper();
        WFXmlResponse activityPropertyXml = new WFXmlResponse("");
        WFXmlResponse rulesDataXml = new WFXmlResponse("");
        WFXmlResponse processVariablesExtXml = new WFXmlResponse("");
        WFXmlResponse dynamicConstantResponse = new WFXmlResponse("");
        // Data security is on only for the exact session value "Y". When it is on, the call below
        // receives the flag, and the request/reply pair is written to the log after the variables
        // are parsed.
        if ("Y".equals(wfsession.getM_strEnableDataSecurity())) {
            enableDataSecurity = true;
        }

        // Handed to the workitem data call. When data security is on, it is later passed as text
        // to WDUtility.writeLog together with the reply.
        WFInputXml wfInputXml = new WFInputXml();

        // One call returns the workitem attributes, its data (comments and external data), the
        // folder attributes, the preferences for "W,D", the documents and the cache time. The port
        // is parsed from a string, so a non-numeric port throws NumberFormatException before any
        // call is made.
        strGetWIDataExtOutputXml = WDWorkitem.WFGetWorkitemDataExt(
                wfsession.getM_objCabinetInfo().getM_strServerIP(),
                Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                wfsession.getM_objUserInfo().getM_strSessionId(), strProcessInstanceId, strWorkitemId,
                queueId, strQueueType, strLastProcessInstanceId, strLastWorkItemId, docOrder,
                sortOrder, strPrefList, "Y", WDUtility.GetZipBuffer(), "Y", strArchivalMode, wfsession.getM_iSiteId() + "", activityType,enableDataSecurity,wfInputXml);

        GetWIDataExtXmlResponse.setXmlString(strGetWIDataExtOutputXml);

        log.debug("output for call is " + strGetWIDataExtOutputXml);
        // MainCode must be numeric. A missing or non-numeric value throws NumberFormatException,
        // which callers receive as a plain exception rather than a WFException.
        nWorkitemMainCode = Integer.parseInt(GetWIDataExtXmlResponse.getVal("MainCode"));
        // Code 18 becomes a bare WFException with no detail fields. Codes 16, 810 and 825
        // continue. Any other positive code is raised with the server's sub-code, type, subject
        // and description and the context "Open workitem".
        if (nWorkitemMainCode == 18) {
            throw new WFException("18", "", "", "", "", "");
        } else if (nWorkitemMainCode > 0 && nWorkitemMainCode != 16 && nWorkitemMainCode != 810 && nWorkitemMainCode != 825) {
            throw new WFException(GetWIDataExtXmlResponse.getVal("MainCode"), GetWIDataExtXmlResponse.getVal("SubErrorCode"), GetWIDataExtXmlResponse.getVal("TypeOfError"), GetWIDataExtXmlResponse.getVal("Subject"), GetWIDataExtXmlResponse.getVal("Description"), "Open workitem");
        }

        // Codes 810 and 825 skip all loading and go to the branch at the end, which either throws
        // or redirects to another workitem from the session list.
        if (nWorkitemMainCode != 810 && nWorkitemMainCode != 825) {

            String strWorkitemAttribute = GetWIDataExtXmlResponse.getVal("Workitem");
            String strWorkitemData = GetWIDataExtXmlResponse.getVal("WorkitemData");
            workitemproperty.setCacheTime(GetWIDataExtXmlResponse.getVal("CacheTime"));
            // The attribute fragment is wrapped in one root element, so fillDataStructure receives
            // a single well-formed document. The same wrapped text is kept on the model later when
            // the form type is NGFORM.
            String strAttributeData = "<Attributes>" + GetWIDataExtXmlResponse.getVal("Attributes") + "</Attributes>";
            // Must run first: it sets the route id and work stage id that the cache folder names,
            // the activity property call and the external data call depend on. It also sets the
            // initial view mode, which later steps may override.
            parseWorkitemAttributeResponseXml(strWorkitemAttribute, nWorkitemMainCode);
            parseWorkitemDataResponseXml(strWorkitemData);
            workitemproperty.setCacheTime(GetWIDataExtXmlResponse.getVal("CacheTime"));

            WFXmlResponse WorkitemDataXmlResponse = new WFXmlResponse(strWorkitemData);
            // Per-workstep cache folder under the temp directory and locale: for cabinet "cab",
            // route "12" and activity "3" the last segment is "cab_12_3". The process folder drops
            // the activity part ("cab_12") and holds only the dynamic constants, which are fetched
            // per process.
            strWIFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + wfsession.getM_objCabinetInfo().getM_strCabinetName() + "_" + workitemproperty.getRouteId() + "_" + workitemproperty.getWorkStageID();
            strProcessFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + wfsession.getM_objCabinetInfo().getM_strCabinetName() + "_" + workitemproperty.getRouteId();

            File fWI = new File(strWIFolder);
            File fProcessDef = new File(strProcessFolder);
            // Both folders are created on demand. If creation fails, the failure surfaces later as
            // an exception in the read and write blocks below.
            if (!fProcessDef.exists() || !fProcessDef.isDirectory()) {
                fProcessDef.mkdirs();
            }
            if (!fWI.exists() || !fWI.isDirectory()) {
                fWI.mkdirs();
            }
            // activity properties are cached per workstep and refetched when the cache time differs
            File ActivityDataFile = new File(fWI, "ActivityData.log");
            FileOutputStream fosActivityWI;
            // A cached activity file is read whole. Its CacheTime is then compared with the one
            // the workitem data call returned, and any difference marks the whole cache as stale.
            if (ActivityDataFile.exists()) {
                try {
                    strActivityPropertyXml = "";
                    StringBuffer strActivityPropertyBuff = new StringBuffer(1000);
                    int nRead = -1;
                    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(ActivityDataFile), GeneralFns.getEncoding()));
                    char[] buffer = new char[1024];
                    // Reads in 1024-character chunks through GeneralFns.getEncoding(). The -1 end
                    // marker is the only way out of the loop; at that point the accumulated text
                    // becomes the activity reply.
                    while (true) {
                        nRead = br.read(buffer, 0, 1024);

                        if (nRead == -1) {
                            strActivityPropertyXml = strActivityPropertyBuff.toString();
                            activityPropertyXml.setXmlString(strActivityPropertyXml);
                            break;
                        }
                        strActivityPropertyBuff.append(buffer, 0, nRead);
                        buffer = new char[1024];
                    }
                } catch (FileNotFoundException ex) {
                    // Read failures are only logged, so processing continues with whatever the
                    // reply object holds. The cache time check that follows then decides whether
                    // the server is asked again.
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (UnsupportedEncodingException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
                // staleCache is shared by every later cache in this method. Once it is set here,
                // the process variables, external data, dynamic constants and rules are all
                // fetched from the server instead of read from their files.
                if (!activityPropertyXml.getVal("CacheTime").equalsIgnoreCase(workitemproperty.getCacheTime())) {
                    staleCache = true;

                }
            }
            // Fetches when there is no cache file or the file was stale. The fresh reply
            // overwrites the file, so the next open of the same workstep reads it locally.
            if (!ActivityDataFile.exists() || staleCache) {

                strActivityPropertyXml = WDProcess.GetActivityProperty(
                        wfsession.getM_objCabinetInfo().getM_strServerIP(),
                        Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                        wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                        wfsession.getM_objUserInfo().getM_strSessionId(), workitemproperty.getRouteId(),
                        workitemproperty.getWorkStageID(), null);
                log.debug(strActivityPropertyXml);
                activityPropertyXml.setXmlString(strActivityPropertyXml);

                nWorkitemMainCode = Integer.parseInt(activityPropertyXml.getVal("MainCode"));
                // Any positive code aborts the open with the server's error details. Unlike the
                // workitem, variable, constant and rules calls, no code is tolerated here.
                if (nWorkitemMainCode > 0) { // if any error has been returned...
                    throw new WFException(activityPropertyXml.getVal("MainCode"), activityPropertyXml.getVal("SubErrorCode"), activityPropertyXml.getVal("TypeOfError"), activityPropertyXml.getVal("Subject"), activityPropertyXml.getVal("Description"), "getworkitem_process.jsp");
                }
                // Cache write failures are logged and ignored. The reply already parsed in memory
                // is still used, so only the next open misses the file.
                try {
                    fosActivityWI = new FileOutputStream(ActivityDataFile);
                    BufferedWriter bwa = new BufferedWriter(new OutputStreamWriter(fosActivityWI, GeneralFns.getEncoding()));
                    bwa.write(strActivityPropertyXml, 0, strActivityPropertyXml.length());
                    bwa.flush();
                    bwa.close();
                } catch (UnsupportedEncodingException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (FileNotFoundException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
            }

            // This "Encoding" resource is used for the variable, external data and rules cache
            // files and for the URL parameters. The activity file and the dynamic constant file
            // use GeneralFns.getEncoding() instead.
            ResourceBundle genRSB = getRSB();
            String strEncoding = genRSB.getString("Encoding");

            String strActivityName = activityPropertyXml.getVal("ActivityName");
            String strActivityType = activityPropertyXml.getVal("ActivityType");
            //ActivityType =11 for queryworkstep

            String strInterfaceUrl = activityPropertyXml.getVal("WebClientInterface");
            // Each backslash in the configured interface URL is doubled before the query string is
            // appended; for example a path "a\b" becomes "a\\b".
            strInterfaceUrl = WDUtility.Replace(strInterfaceUrl, "\\", "\\\\");
            // The query string carries the user, session, cabinet, process instance, workitem,
            // process and activity. The user, cabinet and process instance values are encoded with
            // the configured encoding, giving for example
            // "?userName=user1&SessionId=77&CabinetName=cab&...&ActivityId=3".
            StringBuilder strUrl = new StringBuilder("?userName=" + WDUtility.encode(strEncoding, wfsession.getM_objUserInfo().getM_strUserName()));
            strUrl.append("&SessionId=").append(wfsession.getM_objUserInfo().getM_strSessionId());
            strUrl.append("&CabinetName=").append(WDUtility.encode(strEncoding, wfsession.getM_objCabinetInfo().getM_strCabinetName()));
            strUrl.append("&ProcessInstanceId=").append(WDUtility.encode(strEncoding, workitemproperty.getProcessInstanceId()));
            strUrl.append("&WorkitemID=").append(workitemproperty.getWorkitemID());
            strUrl.append("&ProcessDefId=").append(workitemproperty.getRouteId());
            strUrl.append("&ActivityId=").append(workitemproperty.getWorkStageID());
            // Set only when the activity defines an interface, so an empty definition leaves
            // whatever URL the model already held.
            if (!strInterfaceUrl.equals("")) {
                wdmodel.setInterfaceURL(strInterfaceUrl + strUrl);
            }
            // Only activity type "11" switches the query workstep flag on. Other types clear the
            // query activity name but do not reset the flag.
            if (strActivityType.equalsIgnoreCase("11")) {
                wdmodel.setQueryWorkStep(true);
                wdmodel.setQueryActivityName(strActivityName);
            } else {
                wdmodel.setQueryActivityName("");
            }

            // Read mode set here overrides the mode chosen in parseWorkitemAttributeResponseXml.
            // Activity type "3" forces it; otherwise the four refer and reassign option values do.
            if (strActivityType.equalsIgnoreCase("3")) {
                wdmodel.setViewMode(WFConstants.READ_MODE);
            } else if (strOption.equalsIgnoreCase("REFERSAVE") || strOption.equalsIgnoreCase("REFERNOSAVE") || (strOption.equalsIgnoreCase("REASSIGNSAVE")) || (strOption.equalsIgnoreCase("REASSIGNNOSAVE"))) {
                log.debug("case of refer save");
                wdmodel.setViewMode(WFConstants.READ_MODE);
            }

            String strProcessVariables = "";
            File processVariablesExt;
            // In variant mode the cache file name includes the variant id: variant "5" gives
            // "processVarExt_Variant5.log", so each variant keeps its own variable structure.
            // parseWorkitemAttributeResponseXml sets the id to "0" when none came back.
            if (workitemproperty.getM_strVariantMode().equalsIgnoreCase("Y")) {
                processVariablesExt = new File(fWI, "processVarExt_Variant" + workitemproperty.getVariantId() + ".log");
            } else {
                processVariablesExt = new File(fWI, "processVarExt.log");
            }

            // The cached structure is used only while the activity cache is current; a stale
            // activity cache forces the fetch below.
            if (processVariablesExt.exists() && !staleCache) {
                try {


                    StringBuffer processVariablesExtBuff = new StringBuffer(1000);
                    int nRead = -1;
                    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(processVariablesExt), strEncoding));
                    char[] buffer = new char[1024];
                    while (true) {
                        nRead = br.read(buffer, 0, 1024);
                        if (nRead == -1) {
                            strProcessVariables = processVariablesExtBuff.toString();
                            break;
                        }
                        processVariablesExtBuff.append(buffer, 0, nRead);
                        buffer = new char[1024];
                    }
                } catch (FileNotFoundException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (UnsupportedEncodingException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
            } else {
                // Asks for the extended variable definitions of the process and activity for this
                // variant.
                strProcessVariables = WDProcess.WFGetProcessVariablesExt(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), workitemproperty.getRouteId(), workitemproperty.getRouteName(), workitemproperty.getWorkStageID(), "", "", "Y", workitemproperty.getVariantId());
                processVariablesExtXml.setXmlString(strProcessVariables);
                nWorkitemMainCode = Integer.parseInt(processVariablesExtXml.getVal("MainCode"));
                // Code 18 is tolerated here, and such a reply is not cached, so the next open asks
                // the server again. Any other positive code aborts.
                if (nWorkitemMainCode > 0 && nWorkitemMainCode != 18) {
                    throw new WFException(processVariablesExtXml.getVal("MainCode"), processVariablesExtXml.getVal("SubErrorCode"), processVariablesExtXml.getVal("TypeOfError"), processVariablesExtXml.getVal("Subject"), processVariablesExtXml.getVal("Description"), "getworkitem_process.jsp");
                }
                if (nWorkitemMainCode != 18) {
                    try {

                        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(processVariablesExt), strEncoding));
                        bw.write(strProcessVariables, 0, strProcessVariables.length());
                        bw.flush();
                        bw.close();
                    } catch (FileNotFoundException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (UnsupportedEncodingException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (IOException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    }
                }
            }
            WiAttribHashMap structureMap = new WiAttribHashMap();

            // Builds the empty variable structure from the definitions. Encrypted variables are
            // collected into encryptedDataList, which the model keeps and writeLog receives.
            WFAttribParser.createStructure(strProcessVariables, structureMap, wfsession.getM_strDateFormat(), encryptedDataList);
            wdmodel.setEncryptedDataList(encryptedDataList);
            if(enableDataSecurity){
                // With data security on, the workitem request and reply are logged together with
                // the list of encrypted variables.
                WDUtility.writeLog(wfInputXml.toString(), strGetWIDataExtOutputXml, wfsession.getM_objCabinetInfo().getM_strCabinetName(), encryptedDataList);
            }
            
            LinkedHashMap varIdMap = new LinkedHashMap();
            // Fills a copy of the structure with this workitem's attribute values and records the
            // variable ids in varIdMap in insertion order. The filled copy becomes the model's
            // attribute map.
            WiAttribHashMap cloneAttribMap = WFAttribParser.fillDataStructure(strAttributeData, structureMap, varIdMap, wfsession.getM_strDateFormat());
            
            // Assignment type "A" on a workitem assigned to the current user (names compared
            // ignoring case) switches to audit mode unless read mode was already chosen. For
            // example, a write-mode workitem of user1 with type "A" opens in audit mode for user1.
            WorkdeskAttribute wiAttrib = (WorkdeskAttribute) cloneAttribMap.get("AssignmentType");
            if (wiAttrib != null) {
                String strAssignmentType = (String) wiAttrib.getAttribValue();
                if (strAssignmentType.equalsIgnoreCase("A")
                        && workitemproperty.getAssignedTo().equalsIgnoreCase(wfsession.getM_objUserInfo().getM_strUserName())
                        && !wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)) {
                    wdmodel.setViewMode(WFConstants.AUDIT_MODE);
                }
                workitemproperty.setAssignmentType(strAssignmentType);
            }
            // The ItemIndex attribute becomes the folder id on the workitem bean; when it is
            // absent the bean keeps its previous folder id.
            wiAttrib = (WorkdeskAttribute) cloneAttribMap.get("ItemIndex");
            if (wiAttrib != null) {
                workitemproperty.setFolderId((String) wiAttrib.getAttribValue());
            }

            wdmodel.setAttributeMap(cloneAttribMap);
            wdmodel.setVariableIdMap(varIdMap);

            // The external data values come from the workitem data reply, while their definition
            // comes from the cache file or the external data call below. parseExternalData joins
            // the two.
            String strExternalDataXml = WorkitemDataXmlResponse.getVal("ExternalData");
            File extDataFile = null;
            // The variant cache name here is "extDataVariant" plus the id, e.g.
            // "extDataVariant5.log". The longer getWorkItemDef variant uses
            // "extData_Variant5.log", so the two variants do not share this file.
            if (workitemproperty.getM_strVariantMode().equalsIgnoreCase("Y")) {
                extDataFile = new File(fWI, "extDataVariant" + workitemproperty.getVariantId() + ".log");
            } else {
                extDataFile = new File(fWI, "extData.log");
            }


            // Unlike the variable cache, this file is read even when the cache is already stale.
            // Its own CacheTime comparison can set staleCache, which then also forces the dynamic
            // constants and rules below to be fetched from the server.
            if (extDataFile.exists()) {
                try {
                    strExternalDefXml = "";
                    StringBuffer strExternalDefXmlBuff = new StringBuffer(1000);
                    int nRead = -1;
                    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(extDataFile), strEncoding));
                    char[] buffer = new char[1024];
                    while (true) {
                        nRead = br.read(buffer, 0, 1024);
                        if (nRead == -1) {
                            strExternalDefXml = strExternalDefXmlBuff.toString();

                            externalDefOutputXml.setXmlString(strExternalDefXml);
                            if (!externalDefOutputXml.getVal("CacheTime").equalsIgnoreCase(workitemproperty.getCacheTime())) {
                                staleCache = true;

                            }
                            log.debug("file found" + strExternalDefXml);
                            break;
                        }
                        strExternalDefXmlBuff.append(buffer, 0, nRead);
                        buffer = new char[1024];
                    }
                } catch (FileNotFoundException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (UnsupportedEncodingException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
            }

            
        
            // isExtFile records whether the definition came from the cache file. parseFormDef uses
            // it to decide whether to clear the form folder and rewrite the form file.
            boolean isExtFile = true;
            if (!extDataFile.exists() || staleCache) {
                isExtFile = false;
                strExternalDefXml = WDWorkitem.WFGetExternalData(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                        Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                        wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                        wfsession.getM_objUserInfo().getM_strSessionId(),
                        workitemproperty.getRouteId(), workitemproperty.getWorkStageID(),
                        workitemproperty.getProcessInstanceId(),
                        workitemproperty.getWorkitemID(), "Y", null, workitemproperty.getVariantId(), taskId, subTaskId);
                externalDefOutputXml.setXmlString(strExternalDefXml);
                nWorkitemMainCode = Integer.parseInt(externalDefOutputXml.getVal("MainCode"));
                if (nWorkitemMainCode > 0) { // if any error has been returned...
                    // Any positive code aborts the open.
                    throw new WFException(externalDefOutputXml.getVal("MainCode"), externalDefOutputXml.getVal("SubErrorCode"), externalDefOutputXml.getVal("TypeOfError"), externalDefOutputXml.getVal("Subject"), externalDefOutputXml.getVal("Description"), "getworkitem_process.process");
                }

                try {

                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(extDataFile), strEncoding));
                    log.debug("file found" + strExternalDefXml);
                    bw.write(strExternalDefXml, 0, strExternalDefXml.length());
                    bw.flush();
                    bw.close();
                } catch (FileNotFoundException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (UnsupportedEncodingException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
            }
            log.debug(strExternalDefXml);
            log.debug(strExternalDataXml);
            // Fills the interfaces, to-do lists, SAP mappings, exceptions, actions, form, document
            // types, search mapping and desk layouts. The data flag "Y" lets parseFormDef write
            // the form buffer to disk.
            parseExternalData(strExternalDefXml, strExternalDataXml, "Y",isExtFile);

            // Preferences with ObjectType "W" set pane sizes and interface positions, and those
            // with "D" record the document type choice; other object types are skipped. The "W"
            // parser reads the interface map that parseExternalData has just filled.
            WFXmlList prefList = GetWIDataExtXmlResponse.createList("Preferences", "Preference");
            prefList.reInitialize(true);
            while (prefList.hasMoreElements(true)) {

                if (prefList.getVal("ObjectType").equalsIgnoreCase("W")) {
                    parsePrefrences(prefList.getCurrentXml());
                } else if (prefList.getVal("ObjectType").equalsIgnoreCase("D")) {
                    parseDocPrefrences(prefList.getCurrentXml());
                }
                prefList.skip(true);
            }

            // Each Document element becomes a WFDocument through DocumentWrapper, kept in reply
            // order.
            WFXmlList xmlList = GetWIDataExtXmlResponse.createList("Documents", "Document");
            xmlList.reInitialize(true);
            while (xmlList.hasMoreElements(true)) {
                WFDocument doc = docWrapper.createDocObj(xmlList);
                docList.add(doc);
                xmlList.skip(true);
            }
            wdmodel.setDocumentList(docList);

            // Dynamic constants are cached per process in the process folder, so all activities of
            // the process share one file. A stale activity cache still forces a refetch.
            File dynamicConstFile = new File(fProcessDef, "dynamicConst.log");
            if (dynamicConstFile.exists() && !staleCache) {
                FileInputStream fisDynConst = null;
                StringBuilder strConstantOutputXml = new StringBuilder("");
                int nReadConst = 0;
                byte[] bufferConst = new byte[1024];
                String strConst;
                try {
                    fisDynConst = new FileInputStream(dynamicConstFile);
                    ByteArrayOutputStream baosDynConst = new ByteArrayOutputStream();
                    // The file is read as bytes and decoded once at the end, so a multi-byte
                    // character split across two 1024-byte reads still decodes correctly.
                    while ((nReadConst = fisDynConst.read(bufferConst)) != -1) {
                        baosDynConst.write(bufferConst, 0, nReadConst);
                        bufferConst = new byte[1024];
                    }
                    strConst = new String(baosDynConst.toByteArray(), GeneralFns.getEncoding());
                    strConstantOutputXml.append(strConst);
                } catch (UnsupportedEncodingException ex) {
                    // Unlike the other caches, any read failure here aborts the open with a
                    // WFException of code "-1" and no details.
                    throw new WFException("-1", "", "", "", "", "");
                } catch (FileNotFoundException ex) {
                    throw new WFException("-1", "", "", "", "", "");
                } catch (IOException ex) {
                    throw new WFException("-1", "", "", "", "", "");
                }
                dynamicConstantResponse.setXmlString(strConstantOutputXml.toString());
            } else {
                // Requests up to "500" dynamic constants of the process; the reply text is cached
                // as it arrives.
                String strConstantOutputXml = WDProcess.WFGetDynamicConstants(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                        Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                        wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                        wfsession.getM_objUserInfo().getM_strSessionId(),
                        workitemproperty.getRouteId(),
                        workitemproperty.getRouteName(), "A", "1", null, "500", "Y");
                dynamicConstantResponse.setXmlString(strConstantOutputXml);
                int nConstantMainCode = Integer.parseInt(dynamicConstantResponse.getVal("MainCode"));
                // Code 18 is tolerated. In this variant the reply is written to the cache file
                // even then, and any write failure aborts with code "-1".
                if (nConstantMainCode > 0 && nConstantMainCode != 18) {
                    throw new WFException(dynamicConstantResponse.getVal("MainCode"), dynamicConstantResponse.getVal("SubErrorCode"), dynamicConstantResponse.getVal("TypeOfError"), dynamicConstantResponse.getVal("Subject"), dynamicConstantResponse.getVal("Description"), "Constant List");
                }

                dynamicConstFile = new File(fProcessDef, "dynamicConst.log");
                FileOutputStream fosProcess;
                try {
                    fosProcess = new FileOutputStream(dynamicConstFile);
                    fosProcess.write(strConstantOutputXml.getBytes(GeneralFns.getEncoding()));
                    fosProcess.flush();
                    fosProcess.close();
                } catch (FileNotFoundException ex) {
                    throw new WFException("-1", "", "", "", "", "");
                } catch (UnsupportedEncodingException ex) {
                    throw new WFException("-1", "", "", "", "", "");
                } catch (IOException ex) {
                    throw new WFException("-1", "", "", "", "", "");
                }

            }
            // The map is keyed by constant name in reply order. A repeated name replaces the
            // earlier value but keeps the earlier position, as LinkedHashMap does.
            boolean isConstantAscending = true;
            WFXmlList ConstantList = dynamicConstantResponse.createList("DynamicConstants", "DynamicConstant");
            LinkedHashMap<String, WFDynamicConstant> constantmap = new LinkedHashMap();
            ConstantList.reInitialize(isConstantAscending);
            while (ConstantList.hasMoreElements(isConstantAscending)) {
                WFDynamicConstant dconstant = new WFDynamicConstant(ConstantList.getVal("ConstantName"), ConstantList.getVal("ConstantValue"), ConstantList.getVal("LastModifiedOn"));
                constantmap.put(ConstantList.getVal("ConstantName"), dconstant);

                ConstantList.skip(isConstantAscending);

            }
            wdmodel.setDynamicConstantMap(constantmap);

            // Rules are cached in the per-workstep folder but fetched by process id, so every
            // activity folder of a process holds its own copy of the same list.
            File extRulesList = new File(fWI, "extRulesList.log");

            if (extRulesList.exists() && !staleCache) {
                try {
                    StringBuffer rulesDataDefXmlBuff = new StringBuffer(1000);
                    int nRead = -1;
                    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(extRulesList), strEncoding));
                    char[] buffer = new char[1024];
                    while (true) {
                        nRead = br.read(buffer, 0, 1024);
                        if (nRead == -1) {
                            strRulesDataXml = rulesDataDefXmlBuff.toString();
                            rulesDataXml.setXmlString(strRulesDataXml);

                            // A cached reply with code 18 yields no rules list, and the model's
                            // interface rules stay as they were.
                            nWorkitemMainCode = Integer.parseInt(rulesDataXml.getVal("MainCode"));
                            if (nWorkitemMainCode != 18) {
                                RulesBase objRulesBase = parseRuleListXml(rulesDataXml);
                                wdmodel.setInterfaceRulesList(objRulesBase);
                            }
                            break;
                        }
                        rulesDataDefXmlBuff.append(buffer, 0, nRead);
                        buffer = new char[1024];
                    }
                } catch (FileNotFoundException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (UnsupportedEncodingException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
            } else {
                // get rules list from the server for the given workitem and then execute the rules using an instance of the rules helper class
                strRulesDataXml = WDProcess.GetRulesList(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                        Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                        wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                        wfsession.getM_objUserInfo().getM_strSessionId(),
                        workitemproperty.getRouteId(), null);
                rulesDataXml.setXmlString(strRulesDataXml);

                // Code 18 is tolerated and cached like any other reply, so later opens read it
                // back and again set no rules. Any other positive code aborts.
                nWorkitemMainCode = Integer.parseInt(rulesDataXml.getVal("MainCode"));
                if (nWorkitemMainCode > 0 && nWorkitemMainCode != 18) {
                    throw new WFException(rulesDataXml.getVal("MainCode"), rulesDataXml.getVal("SubErrorCode"), rulesDataXml.getVal("TypeOfError"), rulesDataXml.getVal("Subject"), rulesDataXml.getVal("Description"), "getworkitem_process.jsp");
                }

                try {

                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(extRulesList), strEncoding));
                    bw.write(strRulesDataXml, 0, strRulesDataXml.length());
                    bw.flush();
                    bw.close();
                } catch (FileNotFoundException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (UnsupportedEncodingException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
                if (nWorkitemMainCode != 18) {
                    RulesBase objRulesBase = parseRuleListXml(rulesDataXml);
                    wdmodel.setInterfaceRulesList(objRulesBase);
                }
            }
            // Rules run only after the attribute map, dynamic constants and rules list are in the
            // model, because RulesHandler receives the model and works on what it holds.
            RulesHandler objRulesHandler = new RulesHandler(wdmodel);
            objRulesHandler.ExecuteRules();
            // The form type was set by parseFormDef or parseVariantFormDef inside
            // parseExternalData. Only an NGFORM keeps the raw wrapped attribute XML.
            if (wdmodel.getWfForm().getFormType().equals("NGFORM")) {
                wdmodel.setStrAttribData(strAttributeData);
            }
            // The layout is reconciled with the viewable interfaces first. The model is then
            // stored in the session's workitem map, where a ReadMode parameter can still force
            // read mode, and only after that is the general data populated.
            adjustDeafaultLayout();
            persistData(wdmodel);
            wdmodel.populateGeneralData();

        }
        else if (strCalledFromFlag.equalsIgnoreCase("M") || option.equalsIgnoreCase("OPENWI")) {
            // For codes 810 and 825, a call marked CalledFrom "M" or made with the OPENWI option
            // is an error and is raised with the server's details.
            throw new WFException(GetWIDataExtXmlResponse.getVal("MainCode"), GetWIDataExtXmlResponse.getVal("SubErrorCode"), GetWIDataExtXmlResponse.getVal("TypeOfError"), GetWIDataExtXmlResponse.getVal("Subject"), GetWIDataExtXmlResponse.getVal("Description"), "Open workitem");
        } else {
            if (option.equalsIgnoreCase("OPENWI")) {
                webRequest.setAttribute("displayMessage", getRSB().getString("REQ_WORKITEM") + " " + strProcessInstanceId + " " + getRSB().getString("NOT_IN_QUEUE") + " " + getRSB().getString("CLICK_ANOTHER"));
                throw new WFException("18", "", "", "", "", "");
            }
            // Otherwise the user is told the requested workitem is not in the queue and is moved
            // to a neighbouring entry of the session list.
            webRequest.setAttribute("displayMessage", getRSB().getString("REQ_WORKITEM") + " " + strProcessInstanceId + " " + getRSB().getString("NOT_IN_QUEUE") + " " + getRSB().getString("OPEN_ANOTHER"));
            WiSessionBean workitemBean = null;
            // the requested workitem is not available: move on to the previous or next one in the list
            Object wicnt = webRequest.getAttribute("wicount");
            // The position comes from a request attribute when an earlier step set one, otherwise
            // from the wi_count parameter. Without either, parseInt throws NumberFormatException.
            int wicount = 0;
            if (wicnt != null) {
                wicount = (Integer) webRequest.getAttribute("wicount");
            } else {
                wicount = Integer.parseInt(webRequest.getParameter("wi_count"));
            }
            // An option starting with "prev" steps back one entry and anything else steps forward,
            // so position 3 becomes 2 or 4.
            if (option.startsWith("prev")) {
                wicount--;
                workitemBean = getWorkitem(wicount);
            } else {
                wicount++;
                workitemBean = getWorkitem(wicount);
            }
            // getWorkitem returns null both past either end of the list and when the session has
            // no list; either case leads to the no-workitems-left page.
            if (workitemBean == null) {
                webRequest.setAttribute("newLocation", sContextPath + "/faces/workitem/list/nowileft.jsp");
            } else {
                String strUrlEncoding = getRSB().getString("Encoding");
                // Request values are encoded before they go into the URL. String.valueOf turns a
                // missing parameter into the text "null", which is then encoded as that text.
                webRequest.setAttribute("newLocation", sContextPath + "/faces/workitem/view/workdesk.jsp?" + "ProcessInstanceID=" + workitemBean.getProcessInstanceId() + "&WorkitemID=" + workitemBean.getWorkitemID() + "&QueueId=" + workitemBean.getQueueID() + "&QueueType=" + workitemBean.getQueueType()
                        + "&allowreassignment=" + WDUtility.encode(strUrlEncoding, String.valueOf(webRequest.getParameter("allowreassignment")))
                        + "&Option=" + WDUtility.encode(strUrlEncoding, String.valueOf(webRequest.getParameter("Option")))
                        + "&InstrumentListCallFlag=" + WDUtility.encode(strUrlEncoding, String.valueOf(webRequest.getParameter("instrumentListCallFlag")))
                        + "&wi_count=" + wicount
                        + "&width=" + WDUtility.encode(strUrlEncoding, String.valueOf(webRequest.getParameter("width")))
                        + "&height=" + WDUtility.encode(strUrlEncoding, String.valueOf(webRequest.getParameter("height"))));
            }
            // Hands over to the wait page; this method then returns without loading anything into
            // the model.
            GeneralFns.noMoreWorkitem("/workitem/view/waitForward.jsp");
            return "";
        }

        return "";
    }

    /*
     * Loads the workitem's data, activity properties, process variables, external data,
     * preferences, documents, dynamic constants and rules (from the local cache where
     * caching is allowed) into the workdesk model.
     */
    private String getWorkItemDef(String strProcessInstanceId, String strWorkitemId, String strQueueId, String strQueueType, String strLastProcessInstanceId, String strLastWorkItemId, String docOrder, String sortOrder, String strPrefList, String wlSortOrder,
            String wlOrderBy, String wlOrderValue, String taskId, String subTaskId, String taskName, String activityType) throws WFException, Exception {
        // Refreshes the session, as the other variant does, so every server call uses the current
        // cabinet and user session.
        wfsession = getWDSession();
        String strGetWIDataExtOutputXml = "";
        WFXmlResponse GetWIDataExtXmlResponse = new WFXmlResponse("");
        int nWorkitemMainCode = -1;

        // As in the other variant, Option is read as a request attribute here, not taken from the
        // option field that holds the parameter.
        strOption = (String) webRequest.getAttribute("Option");
        strOption = strOption == null ? "" : strOption;

        String strArchivalMode = webRequest.getParameter("ArchivalMode");
        strArchivalMode = strArchivalMode == null ? "N" : strArchivalMode;
        String strActivityFlag = "Y";
        sContextPath = webRequest.getContextPath();
        WorkItemBean workitemproperty = wdmodel.getWorkitem();
        workitemproperty.setStrArchivalMode(strArchivalMode);
        String strActivityPropertyXml = "";
        String strRulesDataXml = "";
        String strWIFolder = "";
        String strProcessFolder = "";
        boolean staleCache = false;
        WFXmlResponse externalDefOutputXml = new WFXmlResponse();
        String strExternalDefXml = "";
        ArrayList docList = new ArrayList();
        ArrayList encryptedDataList = new ArrayList();
        boolean enableDataSecurity = false;
        DocumentWrapper docWrapper = new DocumentWrapper();
        WFXmlResponse activityPropertyXml = new WFXmlResponse("");
        WFXmlResponse rulesDataXml = new WFXmlResponse("");
        WFXmlResponse processVariablesExtXml = new WFXmlResponse("");
        WFXmlResponse dynamicConstantResponse = new WFXmlResponse("");
        // Passed to the workitem call and, when data security is on, logged with the reply.
        WFInputXml wfInputXml = new WFInputXml();

        if ("Y".equals(wfsession.getM_strEnableDataSecurity())) {
            enableDataSecurity = true;
        }

        // Besides the arguments of the shorter variant, this call passes the worklist sort order,
        // order-by field and last order value, plus the task ids. createWorkItemModel sends empty
        // ids together with these values when stepping on from a previous workitem.
        strGetWIDataExtOutputXml = WDWorkitem.WFGetWorkitemDataExt(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(),
                strProcessInstanceId, strWorkitemId, strQueueId, strQueueType, strLastProcessInstanceId, strLastWorkItemId, docOrder, sortOrder, strPrefList, "Y", WDUtility.GetZipBuffer(), "Y", wlSortOrder, wlOrderBy, wlOrderValue, strArchivalMode, taskId, subTaskId, activityType, enableDataSecurity, wfInputXml);
        GetWIDataExtXmlResponse.setXmlString(strGetWIDataExtOutputXml);

        log.debug("output for call is " + strGetWIDataExtOutputXml);

        nWorkitemMainCode = Integer.parseInt(GetWIDataExtXmlResponse.getVal("MainCode"));

        // Code 18 is raised bare, and codes 978 and 979 are raised with full details. Codes 16,
        // 32, 810 and 825 continue, and any other positive code is raised with full details. The
        // general test would raise 978 and 979 the same way as their own branch does.
        if (nWorkitemMainCode == 18) {
            throw new WFException("18", "", "", "", "", "");
        } else if (nWorkitemMainCode == 978 || nWorkitemMainCode == 979) {
            throw new WFException(GetWIDataExtXmlResponse.getVal("MainCode"), GetWIDataExtXmlResponse.getVal("SubErrorCode"), GetWIDataExtXmlResponse.getVal("TypeOfError"), GetWIDataExtXmlResponse.getVal("Subject"), GetWIDataExtXmlResponse.getVal("Description"), "Open workitem");
        } else if (nWorkitemMainCode > 0 && nWorkitemMainCode != 16 && nWorkitemMainCode != 32 && nWorkitemMainCode != 810 && nWorkitemMainCode != 825) {
            throw new WFException(GetWIDataExtXmlResponse.getVal("MainCode"), GetWIDataExtXmlResponse.getVal("SubErrorCode"), GetWIDataExtXmlResponse.getVal("TypeOfError"), GetWIDataExtXmlResponse.getVal("Subject"), GetWIDataExtXmlResponse.getVal("Description"), "Open workitem");
        } else {
            // Codes 810 and 825 skip loading and go to the navigation branch at the end.
            if (nWorkitemMainCode != 810 && nWorkitemMainCode != 825) {
                /*parse attribute Xml Start*/
                boolean bEnableCaching = true;
                // A task id turns local caching off for this whole open: no cache file is read and
                // none is written, so every definition is fetched from the server.
                if (taskId != null && !taskId.isEmpty()) {
                    bEnableCaching = false;
                } else {

                    bEnableCaching = true;
                }
                // When stepping from a previous workitem (a last process instance id that is
                // neither empty nor the text "null"), the reply's LastValue is kept; otherwise the
                // wlSortLastValue parameter is kept. createWorkItemModel later reads this value
                // from the stored model as the order value for the next step.
                if (strLastProcessInstanceId != null && !strLastProcessInstanceId.equalsIgnoreCase("null") && !strLastProcessInstanceId.equals("")) {
                    workitemproperty.setLastValue(GetWIDataExtXmlResponse.getVal("LastValue"));
                } else {
                    workitemproperty.setLastValue(webRequest.getParameter("wlSortLastValue"));
                }

                String strWorkitemAttribute = GetWIDataExtXmlResponse.getVal("Workitem");
                String strWorkitemData = GetWIDataExtXmlResponse.getVal("WorkitemData");
                workitemproperty.setCacheTime(GetWIDataExtXmlResponse.getVal("CacheTime"));
                String strAttributeData = "<Attributes>" + GetWIDataExtXmlResponse.getVal("Attributes") + "</Attributes>";
                // Sets the route, activity, assignee, CanInitiate, case role and initial view
                // mode, all of which the steps below rely on.
                parseWorkitemAttributeResponseXml(strWorkitemAttribute, nWorkitemMainCode);

                // For a task, the task fields and the task info from the reply are stored on the
                // bean, and CanInitiate becomes "Y" when the workitem and the task have the same
                // assignee. The case role was already derived from the earlier CanInitiate value
                // and is not recomputed.
                if (taskId != null && !taskId.isEmpty()) {
                    wdmodel.getWorkitem().setTaskId(taskId);
                    wdmodel.getWorkitem().setSubTaskId(subTaskId);
                    wdmodel.getWorkitem().setTaskName(taskName);
                    String strTaskInfoData = GetWIDataExtXmlResponse.getVal("TaskInfo");
                    WFXmlResponse TaskXmlResponse = new WFXmlResponse(strTaskInfoData);
                    wdmodel.getWorkitem().setTaskAssignedTo(TaskXmlResponse.getVal("AssignedTo"));
                    wdmodel.getWorkitem().setTaskDueDate(TaskXmlResponse.getVal("DueDate"));
                    wdmodel.getWorkitem().setTaskInitiatedBy(TaskXmlResponse.getVal("InitiatedBy"));
                    wdmodel.getWorkitem().setTaskInitiatedOn(TaskXmlResponse.getVal("InitiatedOn"));
                    if (wdmodel.getWorkitem().getAssignedTo().equalsIgnoreCase(wdmodel.getWorkitem().getTaskAssignedTo())) {
                        wdmodel.getWorkitem().setCanInitiate("Y");
                    }
                }
                // Builds the comment list from the workitem data.
                parseWorkitemDataResponseXml(strWorkitemData);
                workitemproperty.setCacheTime(GetWIDataExtXmlResponse.getVal("CacheTime"));
                WFXmlResponse WorkitemDataXmlResponse = new WFXmlResponse(strWorkitemData);

                // Same folder layout as the other variant: temp directory, then locale, then
                // "cabinet_route_activity" per workstep and "cabinet_route" per process.
                strWIFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + wfsession.getM_objCabinetInfo().getM_strCabinetName() + "_" + workitemproperty.getRouteId() + "_" + workitemproperty.getWorkStageID();
                strProcessFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + wfsession.getM_objCabinetInfo().getM_strCabinetName() + "_" + workitemproperty.getRouteId();
                File fWI = new File(strWIFolder);
                File fProcessDef = new File(strProcessFolder);

                if (!fProcessDef.exists() || !fProcessDef.isDirectory()) {
                    fProcessDef.mkdirs();
                }
                if (!fWI.exists() || !fWI.isDirectory()) {
                    fWI.mkdirs();
                }

                // The cached activity file is used only when caching is on. Its CacheTime
                // comparison then decides staleness for every cache after it.
                File ActivityDataFile = new File(fWI, "ActivityData.log");
                // Getting Activity Data Start

                if (ActivityDataFile.exists() && bEnableCaching) {
                    try {
                        strActivityPropertyXml = "";
                        StringBuffer strActivityPropertyBuff = new StringBuffer(1000);
                        int nRead = -1;
                        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(ActivityDataFile), GeneralFns.getEncoding()));
                        char[] buffer = new char[1024];
                        // Reads 1024 characters at a time until read returns -1.
                        while ((nRead = br.read(buffer, 0, 1024)) != -1) {
                            strActivityPropertyBuff.append(buffer, 0, nRead);
                            buffer = new char[1024];
                        }
                        strActivityPropertyXml = strActivityPropertyBuff.toString();
                        activityPropertyXml.setXmlString(strActivityPropertyXml);
                    } catch (FileNotFoundException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (UnsupportedEncodingException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (IOException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    }
                    if (!activityPropertyXml.getVal("CacheTime").equalsIgnoreCase(workitemproperty.getCacheTime())) {
                        staleCache = true;
                    }

                }
                // Fetched when there is no file, when the cache is stale, or when caching is off
                // for a task.
                if (!ActivityDataFile.exists() || staleCache || !bEnableCaching) {
                    strActivityPropertyXml = WDProcess.GetActivityProperty(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                            Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                            wfsession.getM_objUserInfo().getM_strSessionId(), workitemproperty.getRouteId(), workitemproperty.getWorkStageID(), null);
                    log.debug(strActivityPropertyXml);
                    activityPropertyXml.setXmlString(strActivityPropertyXml);

                    nWorkitemMainCode = Integer.parseInt(activityPropertyXml.getVal("MainCode"));

                    if (nWorkitemMainCode > 0) {
                        throw new WFException(activityPropertyXml.getVal("MainCode"), activityPropertyXml.getVal("SubErrorCode"), activityPropertyXml.getVal("TypeOfError"), activityPropertyXml.getVal("Subject"), activityPropertyXml.getVal("Description"), "getworkitem_process.jsp");
                    }
                    // Task opens never write this file, so a task leaves no activity data behind
                    // for later non-task opens.
                    if (bEnableCaching) {
                        try {
                            FileOutputStream fosActivityWI = new FileOutputStream(ActivityDataFile);
                            BufferedWriter bwa = new BufferedWriter(new OutputStreamWriter(fosActivityWI, GeneralFns.getEncoding()));
                            bwa.write(strActivityPropertyXml, 0, strActivityPropertyXml.length());
                            bwa.flush();
                            bwa.close();

                        } catch (UnsupportedEncodingException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        } catch (FileNotFoundException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        } catch (IOException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);

                        }

                    }
                }
                ResourceBundle genRSB = getRSB();
                // Getting Activity Data End
                String strEncoding = genRSB.getString("Encoding");
                String strActivityName = activityPropertyXml.getVal("ActivityName");
                String strActivityType = activityPropertyXml.getVal("ActivityType");
                String strInterfaceUrl = activityPropertyXml.getVal("WebClientInterface");
                strInterfaceUrl = WDUtility.Replace(strInterfaceUrl, "\\", "\\\\");
                StringBuilder strUrl = new StringBuilder("?userName=" + WDUtility.encode(strEncoding, wfsession.getM_objUserInfo().getM_strUserName()));
                strUrl.append("&SessionId=").append(wfsession.getM_objUserInfo().getM_strSessionId());
                strUrl.append("&CabinetName=").append(WDUtility.encode(strEncoding, wfsession.getM_objCabinetInfo().getM_strCabinetName()));
                strUrl.append("&ProcessInstanceId=").append(WDUtility.encode(strEncoding, workitemproperty.getProcessInstanceId()));
                strUrl.append("&WorkitemID=").append(workitemproperty.getWorkitemID());
                strUrl.append("&ProcessDefId=").append(workitemproperty.getRouteId());
                strUrl.append("&ActivityId=").append(workitemproperty.getWorkStageID());
                log.debug(strUrl);
                if (strActivityType.equalsIgnoreCase("11")) {
                    wdmodel.setQueryWorkStep(true);
                    wdmodel.setQueryActivityName(strActivityName);
                } else {
                    wdmodel.setQueryActivityName("");
                }
                if (!strInterfaceUrl.equals("")) {
                    wdmodel.setInterfaceURL(strInterfaceUrl + strUrl);
                }

                // Activity type "3" and the refer and reassign options force read mode over the
                // mode set from the attribute reply.
                if (strActivityType.equalsIgnoreCase("3")) {
                    wdmodel.setViewMode(WFConstants.READ_MODE);
                } else if (strOption.equalsIgnoreCase("REFERSAVE") || strOption.equalsIgnoreCase("REFERNOSAVE") || strOption.equalsIgnoreCase("REASSIGNSAVE") || strOption.equalsIgnoreCase("REASSIGNNOSAVE")) {
                    log.debug("case of refer save");
                    wdmodel.setViewMode(WFConstants.READ_MODE);
                }

// Getting Process Variables Start
                File processVariablesExt;
                String strProcessVariables = "";
                if (workitemproperty.getM_strVariantMode().equalsIgnoreCase("Y")) {
                    processVariablesExt = new File(fWI, "processVarExt_Variant" + workitemproperty.getVariantId() + ".log");
                } else {
                    processVariablesExt = new File(fWI, "processVarExt.log");
                }
                // Read from the file only when it exists, the cache is current and caching is on.
                if (processVariablesExt.exists() && !staleCache && bEnableCaching) {
                    try {
                        StringBuffer processVariablesExtBuff = new StringBuffer(1000);
                        int nRead = -1;
                        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(processVariablesExt), strEncoding));
                        char[] buffer = new char[1024];
                        while ((nRead = br.read(buffer, 0, 1024)) != -1) {
                            processVariablesExtBuff.append(buffer, 0, nRead);
                            buffer = new char[1024];
                        }
                        strProcessVariables = processVariablesExtBuff.toString();
                    } catch (FileNotFoundException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (UnsupportedEncodingException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (IOException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    }
                } else {
                    strProcessVariables = WDProcess.WFGetProcessVariablesExt(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                            Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                            wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(),
                            workitemproperty.getRouteId(), workitemproperty.getRouteName(), workitemproperty.getWorkStageID(), "", "", "Y", workitemproperty.getVariantId());
                    processVariablesExtXml.setXmlString(strProcessVariables);
                    nWorkitemMainCode = Integer.parseInt(processVariablesExtXml.getVal("MainCode"));
                    if (nWorkitemMainCode > 0 && nWorkitemMainCode != 18) {
                        throw new WFException(processVariablesExtXml.getVal("MainCode"), processVariablesExtXml.getVal("SubErrorCode"), processVariablesExtXml.getVal("TypeOfError"), processVariablesExtXml.getVal("Subject"), processVariablesExtXml.getVal("Description"), "getworkitem_process.jsp");
                    }
                    // Written only when caching is on and the code is not 18, so a code-18 reply
                    // is asked for again on the next open.
                    if (bEnableCaching && nWorkitemMainCode != 18) {
                        try {
                            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(processVariablesExt), strEncoding));
                            bw.write(strProcessVariables, 0, strProcessVariables.length());
                            bw.flush();
                            bw.close();
                        } catch (FileNotFoundException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        } catch (UnsupportedEncodingException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        } catch (IOException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        }
                    }
                }
                WiAttribHashMap structureMap = new WiAttribHashMap();
                // Builds the variable structure and collects the encrypted variables into
                // encryptedDataList.
                WFAttribParser.createStructure(strProcessVariables, structureMap, wfsession.getM_strDateFormat(), encryptedDataList);

// Getting Process Variables End
// Getting Folder Attributes and processing data Start
                wdmodel.setEncryptedDataList(encryptedDataList);
                // The request and reply are logged with the encrypted variable list only when data
                // security is on.
                if (enableDataSecurity)
                    WDUtility.writeLog(wfInputXml.toString(), strGetWIDataExtOutputXml, wfsession.getM_objCabinetInfo().getM_strCabinetName(), encryptedDataList);
                LinkedHashMap varIdMap = new LinkedHashMap();
                // Fills the structure copy with this workitem's attribute values; varIdMap
                // receives the variable ids.
                WiAttribHashMap cloneAttribMap = WFAttribParser.fillDataStructure(strAttributeData, structureMap, varIdMap, wfsession.getM_strDateFormat());
// Getting Folder Attributes and processing data End
                WorkdeskAttribute wiAttrib = (WorkdeskAttribute) cloneAttribMap.get("AssignmentType");
                // Assignment type "A" on the current user's workitem switches to audit mode unless
                // read mode was already chosen.
                if (wiAttrib != null) {
                    String strAssignmentType = (String) wiAttrib.getAttribValue();
                    if (strAssignmentType.equalsIgnoreCase("A") && workitemproperty.getAssignedTo().equalsIgnoreCase(wfsession.getM_objUserInfo().getM_strUserName())
                            && !wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)) {
                        wdmodel.setViewMode(WFConstants.AUDIT_MODE);
                    }
                    workitemproperty.setAssignmentType(strAssignmentType);
                }
                // ItemIndex, when present, becomes the folder id.
                wiAttrib = (WorkdeskAttribute) cloneAttribMap.get("ItemIndex");
                if (wiAttrib != null) {
                    workitemproperty.setFolderId((String) wiAttrib.getAttribValue());
                }
                wdmodel.setAttributeMap(cloneAttribMap);

                wdmodel.setVariableIdMap(varIdMap);
                /* Popup for Locked WorkItem */
                String isMsgForLockedWI = WDCabinetList.getConfValue(getCabinetName(), "ISMsgForLockedWI", "N");
                // Cabinet setting, default "N". When it is "Y", a workitem reported locked by a
                // named user is refused with the server's details.
                if ("Y".equalsIgnoreCase(isMsgForLockedWI)) {
                    String strLockedByName = "";
                    // LockedByName is read from the attribute map just stored; a missing attribute
                    // or the text "null" counts as no lock holder.
                    if (wdmodel.getAttributeMap().get("LockedByName") != null) {
                        WorkdeskAttribute lockedByNameAttrib = (WorkdeskAttribute) wdmodel.getAttributeMap().get("LockedByName");
                        strLockedByName = lockedByNameAttrib.getValue();
                    }
                    if (strLockedByName == null || "null".equalsIgnoreCase(strLockedByName)) {
                        strLockedByName = "";
                    }
                    // The first reply's code is read again here, because later server fetches
                    // overwrite nWorkitemMainCode.
                    if (Integer.parseInt(GetWIDataExtXmlResponse.getVal("MainCode")) == 16 && !"".equals(strLockedByName)) {
                        throw new WFException(GetWIDataExtXmlResponse.getVal("MainCode"), GetWIDataExtXmlResponse.getVal("SubErrorCode"),
                                GetWIDataExtXmlResponse.getVal("TypeOfError"), GetWIDataExtXmlResponse.getVal("Subject"),
                                GetWIDataExtXmlResponse.getVal("Description"), "Open workitem");
                    }
                }
                // External data values come from the workitem data reply; their definition comes
                // from the cache or the server below.
                String strExternalDataXml = WorkitemDataXmlResponse.getVal("ExternalData");

// Getting external database data Start
                File extDataFile = null;
                // The variant cache name here is "extData_Variant" plus the id, e.g.
                // "extData_Variant5.log".
                if (workitemproperty.getM_strVariantMode().equalsIgnoreCase("Y")) {
                    extDataFile = new File(fWI, "extData_Variant" + workitemproperty.getVariantId() + ".log");
                } else {
                    extDataFile = new File(fWI, "extData.log");
                }

                // Read only when caching is on. A CacheTime mismatch sets staleCache, which also
                // forces the dynamic constants and rules to be fetched from the server.
                if (extDataFile.exists() && bEnableCaching) {
                    try {
                        strExternalDefXml = "";
                        StringBuffer strExternalDefXmlBuff = new StringBuffer(1000);
                        int nRead = -1;
                        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(extDataFile), strEncoding));
                        char[] buffer = new char[1024];
                        while ((nRead = br.read(buffer, 0, 1024)) != -1) {
                            strExternalDefXmlBuff.append(buffer, 0, nRead);
                            buffer = new char[1024];
                        }
                        strExternalDefXml = strExternalDefXmlBuff.toString();
                        externalDefOutputXml.setXmlString(strExternalDefXml);
                        if (!externalDefOutputXml.getVal("CacheTime").equalsIgnoreCase(workitemproperty.getCacheTime())) {
                            staleCache = true;
                        }
                        log.debug("file found" + strExternalDefXml);
                    } catch (FileNotFoundException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (UnsupportedEncodingException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (IOException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    }
                }

                // isExtFile stays true only when the definition was read from the file;
                // parseFormDef then leaves an existing form file alone.
                boolean isExtFile = true;
                if (!extDataFile.exists() || staleCache || !bEnableCaching) {
                    isExtFile = false;
                    strExternalDefXml = WDWorkitem.WFGetExternalData(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                            Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                            wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(),
                            workitemproperty.getRouteId(), workitemproperty.getWorkStageID(), workitemproperty.getProcessInstanceId(),
                            workitemproperty.getWorkitemID(), "Y", null, workitemproperty.getVariantId(), taskId, subTaskId);
                    externalDefOutputXml.setXmlString(strExternalDefXml);

                    nWorkitemMainCode = Integer.parseInt(externalDefOutputXml.getVal("MainCode"));
                    // Any positive code aborts the open.
                    if (nWorkitemMainCode > 0) {
                        throw new WFException(externalDefOutputXml.getVal("MainCode"), externalDefOutputXml.getVal("SubErrorCode"), externalDefOutputXml.getVal("TypeOfError"), externalDefOutputXml.getVal("Subject"), externalDefOutputXml.getVal("Description"), "getworkitem_process.process");
                    }

                    // With caching off, the fresh definition is used in memory only.
                    if (bEnableCaching) {
                        try {
                            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(extDataFile), strEncoding));
                            log.debug("file found" + strExternalDefXml);
                            bw.write(strExternalDefXml, 0, strExternalDefXml.length());
                            bw.flush();
                            bw.close();
                        } catch (FileNotFoundException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        } catch (UnsupportedEncodingException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        } catch (IOException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        }
                    }
                }
                log.debug(strExternalDefXml);
                log.debug(strExternalDataXml);
                // Joins definition and data and fills the model, as in the other variant.
                parseExternalData(strExternalDefXml, strExternalDataXml, "Y", isExtFile);
// Getting external database data End

// Getting and setting user preferences Start
                WFXmlList prefList = GetWIDataExtXmlResponse.createList("Preferences", "Preference");
                // "W" preferences set pane sizes and interface positions using the interfaces just
                // loaded; "D" preferences record the document type choice.
                prefList.reInitialize(true);
                while (prefList.hasMoreElements(true)) {
                    if (prefList.getVal("ObjectType").equalsIgnoreCase("W")) {
                        parsePrefrences(prefList.getCurrentXml());
                    } else if (prefList.getVal("ObjectType").equalsIgnoreCase("D")) {
                        parseDocPrefrences(prefList.getCurrentXml());
                    }
                    prefList.skip(true);
                }

// Getting and setting user preferences End
// Getting Documents List Start
                WFXmlList xmlList = GetWIDataExtXmlResponse.createList("Documents", "Document");
                // Each Document element becomes a WFDocument, kept in reply order.
                xmlList.reInitialize(true);
                while (xmlList.hasMoreElements(true)) {
                    WFDocument doc = docWrapper.createDocObj(xmlList);
                    docList.add(doc);
                    xmlList.skip(true);

                }
// Getting Documents List End
                wdmodel.setDocumentList(docList);
                // Task template data is loaded only for a task, and it replaces the model's task
                // info object.
                if (taskId != null && !taskId.isEmpty()) {
                    fetchTaskTemplateData();
                }
                // This check runs on every open, so without a task it tests whatever task info the
                // model already holds. An error flag there aborts with the stored status fields
                // and the context "GetTaskTemplateData".
                if (wdmodel.getM_objTaskInfo().isM_bError()) {
                    throw new WFException(String.valueOf(wdmodel.getM_objTaskInfo().getObjStatus().getM_iMainCode()), String.valueOf(wdmodel.getM_objTaskInfo().getObjStatus().getM_iSubErrorCode()), wdmodel.getM_objTaskInfo().getObjStatus().getM_strTypeOfError(), wdmodel.getM_objTaskInfo().getObjStatus().getM_strSubject(), wdmodel.getM_objTaskInfo().getObjStatus().getM_strDescription(), "GetTaskTemplateData");

                }
// Getting Constant list Start
                File dynamicConstFile = new File(fProcessDef, "dynamicConst.log");
                // Dynamic constants come from the per-process file only when it exists, the cache
                // is current and caching is on; read failures abort with code "-1".
                if (dynamicConstFile.exists() && !staleCache && bEnableCaching) {
                    FileInputStream fisDynConst = null;
                    StringBuilder strConstantOutputXml = new StringBuilder("");
                    int nReadConst = 0;
                    byte[] bufferConst = new byte[1024];
                    try {
                        fisDynConst = new FileInputStream(dynamicConstFile);
                        ByteArrayOutputStream baosDynConst = new ByteArrayOutputStream();
                        // Bytes are collected first and decoded once, so multi-byte characters
                        // split across reads decode correctly.
                        while ((nReadConst = fisDynConst.read(bufferConst)) != -1) {
                            baosDynConst.write(bufferConst, 0, nReadConst);
                            bufferConst = new byte[1024];
                        }
                        String strConst = new String(baosDynConst.toByteArray(), GeneralFns.getEncoding());
                        strConstantOutputXml.append(strConst);
                    } catch (UnsupportedEncodingException ex) {
                        throw new WFException("-1", "", "", "", "", "");

                    } catch (FileNotFoundException ex) {
                        throw new WFException("-1", "", "", "", "", "");

                    } catch (IOException ex) {
                        throw new WFException("-1", "", "", "", "", "");

                    }
                    dynamicConstantResponse.setXmlString(strConstantOutputXml.toString());
                } else {
                    String strConstantOutputXml = WDProcess.WFGetDynamicConstants(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                            Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                            wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(),
                            workitemproperty.getRouteId(), workitemproperty.getRouteName(), "A", "1", null, "500", "Y");
                    dynamicConstantResponse.setXmlString(strConstantOutputXml);
                    int nConstantMainCode = Integer.parseInt(dynamicConstantResponse.getVal("MainCode"));
                    // Code 18 is tolerated. With caching on the reply is cached, a code-18 reply
                    // included, and a write failure aborts with code "-1".
                    if (nConstantMainCode > 0 && nConstantMainCode != 18) {
                        throw new WFException(dynamicConstantResponse.getVal("MainCode"), dynamicConstantResponse.getVal("SubErrorCode"), dynamicConstantResponse.getVal("TypeOfError"), dynamicConstantResponse.getVal("Subject"), dynamicConstantResponse.getVal("Description"), "Constant List");
                    } else if (bEnableCaching) {
                        dynamicConstFile = new File(fProcessDef, "dynamicConst.log");
                        try {
                            FileOutputStream fosProcess = new FileOutputStream(dynamicConstFile);
                            fosProcess.write(strConstantOutputXml.getBytes(GeneralFns.getEncoding()));
                            fosProcess.flush();
                            fosProcess.close();
                        } catch (FileNotFoundException ex) {
                            throw new WFException("-1", "", "", "", "", "");
                        } catch (UnsupportedEncodingException ex) {
                            throw new WFException("-1", "", "", "", "", "");

                        } catch (IOException ex) {
                            throw new WFException("-1", "", "", "", "", "");

                        }
                    }
                }
                boolean isConstantAscending = true;
                WFXmlList ConstantList = dynamicConstantResponse.createList("DynamicConstants", "DynamicConstant");
                // Keyed by constant name in reply order; a repeated name replaces the earlier
                // value but keeps its first position.
                LinkedHashMap constantmap = new LinkedHashMap();
                ConstantList.reInitialize(isConstantAscending);
                while (ConstantList.hasMoreElements(isConstantAscending)) {
                    WFDynamicConstant dconstant = new WFDynamicConstant(ConstantList.getVal("ConstantName"), ConstantList.getVal("ConstantValue"), ConstantList.getVal("LastModifiedOn"));
                    constantmap.put(ConstantList.getVal("ConstantName"), dconstant);
                    ConstantList.skip(isConstantAscending);
                }
                wdmodel.setDynamicConstantMap(constantmap);
// Getting Rules List Start
                File extRulesList = new File(fWI, "extRulesList.log");
                // Cached rules are used only when the file exists, the cache is current and
                // caching is on. A cached code 18 leaves the rules list unset.
                if (extRulesList.exists() && !staleCache && bEnableCaching) {
                    try {
                        StringBuffer rulesDataDefXmlBuff = new StringBuffer(1000);
                        int nRead = -1;
                        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(extRulesList), strEncoding));
                        char[] buffer = new char[1024];
                        while ((nRead = br.read(buffer, 0, 1024)) != -1) {
                            rulesDataDefXmlBuff.append(buffer, 0, nRead);
                            buffer = new char[1024];
                        }
                        strRulesDataXml = rulesDataDefXmlBuff.toString();
                        rulesDataXml.setXmlString(strRulesDataXml);
                        nWorkitemMainCode = Integer.parseInt(rulesDataXml.getVal("MainCode"));
                        if (nWorkitemMainCode != 18) {
                            RulesBase objRulesBase = parseRuleListXml(rulesDataXml);
                            wdmodel.setInterfaceRulesList(objRulesBase);
                        }
                    } catch (FileNotFoundException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (UnsupportedEncodingException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (IOException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    }
                } else {
                    strRulesDataXml = WDProcess.GetRulesList(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                            Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                            wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(),
                            workitemproperty.getRouteId(), null);
                    rulesDataXml.setXmlString(strRulesDataXml);
                    nWorkitemMainCode = Integer.parseInt(rulesDataXml.getVal("MainCode"));
                    // Code 18 is tolerated and, with caching on, cached as well; any other
                    // positive code aborts.
                    if (nWorkitemMainCode > 0 && nWorkitemMainCode != 18) {
                        throw new WFException(rulesDataXml.getVal("MainCode"), rulesDataXml.getVal("SubErrorCode"), rulesDataXml.getVal("TypeOfError"), rulesDataXml.getVal("Subject"), rulesDataXml.getVal("Description"), "getworkitem_process.jsp");
                    }
                    if (bEnableCaching) {
                        try {
                            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(extRulesList), strEncoding));
                            bw.write(strRulesDataXml, 0, strRulesDataXml.length());
                            bw.flush();
                            bw.close();
                        } catch (FileNotFoundException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        } catch (UnsupportedEncodingException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        } catch (IOException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        }
                    }
                    if (nWorkitemMainCode != 18) {
                        RulesBase objRulesBase = parseRuleListXml(rulesDataXml);
                        wdmodel.setInterfaceRulesList(objRulesBase);
                    }

                }
                // Runs the rules against the fully loaded model; the attribute map, constants and
                // rules list must already be set.
                RulesHandler objRulesHandler = new RulesHandler(wdmodel);
                objRulesHandler.ExecuteRules();
                // Only an NGFORM keeps the raw attribute XML.
                if (wdmodel.getWfForm().getFormType().equals("NGFORM")) {
                    wdmodel.setStrAttribData(strAttributeData); 
                }
                // Reconciles the layout, stores the model in the session map and then populates
                // general data, in the same order as the other variant.
                adjustDeafaultLayout();
                this.persistData(wdmodel);

                wdmodel.populateGeneralData();
// Getting Rules List End 

                return "";

            } else {
                // For codes 810 and 825, navigation happens only when the call is not marked
                // CalledFrom "M" and the option is none of OPENWI, DONE and INTRODUCE. In those
                // other cases the server's error is raised.
                if (!strCalledFromFlag.equalsIgnoreCase("M") && !option.equalsIgnoreCase("OPENWI") && !option.equalsIgnoreCase("DONE") && !option.equalsIgnoreCase("INTRODUCE")) {
                    if (option.equalsIgnoreCase("OPENWI")) {
                        webRequest.setAttribute("displayMessage", getRSB().getString("REQ_WORKITEM") + " " + strProcessInstanceId + " " + getRSB().getString("NOT_IN_QUEUE") + " " + getRSB().getString("CLICK_ANOTHER"));
                        throw new WFException("18", "", "", "", "", "");

                    } else {
                        // The user is told the requested workitem is not in the queue before being
                        // moved to a neighbouring entry.
                        webRequest.setAttribute("displayMessage", getRSB().getString("REQ_WORKITEM") + " " + strProcessInstanceId + " " + getRSB().getString("NOT_IN_QUEUE") + " " + getRSB().getString("OPEN_ANOTHER"));
                        WiSessionBean workitemBean = null;
                        Object wicnt = webRequest.getAttribute("wicount");
                        int wicount = 0;
                        if (wicnt != null) {
                            wicount = (Integer) webRequest.getAttribute("wicount");
                        } else {
                            // Without a wicount attribute, the wi_count parameter must be numeric,
                            // otherwise parseInt throws.
                            wicount = Integer.parseInt(webRequest.getParameter("wi_count"));
                        }
                        // An option beginning with "prev" steps back one entry; every other option
                        // steps forward.
                        if (option.startsWith("prev")) {
                            wicount--;
                            workitemBean = getWorkitem(wicount);
                        } else {
                            wicount++;
                            workitemBean = getWorkitem(wicount);
                        }

                        // Past either end of the list, or when the session has no list, the
                        // no-workitems-left page is shown.
                        if (workitemBean == null) {
                            webRequest.setAttribute("newLocation", sContextPath + "/faces/workitem/list/nowileft.jsp");
                        } else {
                            // Here request values go into the URL as received, without encoding; a
                            // missing parameter appears as the text "null".
                            webRequest.setAttribute("newLocation", sContextPath + "/faces/workitem/view/workdesk.jsp?" + "ProcessInstanceID=" + workitemBean.getProcessInstanceId() + "&WorkitemID=" + workitemBean.getWorkitemID() + "&QueueId=" + workitemBean.getQueueID() + "&QueueType=" + workitemBean.getQueueType() + "&allowreassignment=" + webRequest.getParameter("allowreassignment") + "&Option=" + webRequest.getParameter("Option") + "&InstrumentListCallFlag=" + webRequest.getParameter("instrumentListCallFlag") + "&wi_count=" + wicount + "&width=" + webRequest.getParameter("width") + "&height=" + webRequest.getParameter("height"));

                        }
                        // Hands over to the wait page; nothing is loaded into the model.
                        GeneralFns.noMoreWorkitem("/workitem/view/waitForward.jsp");

                    }
                } else {
                    // Raised with the server's details for CalledFrom "M" and for the OPENWI, DONE
                    // and INTRODUCE options.
                    throw new WFException(GetWIDataExtXmlResponse.getVal("MainCode"), GetWIDataExtXmlResponse.getVal("SubErrorCode"), GetWIDataExtXmlResponse.getVal("TypeOfError"), GetWIDataExtXmlResponse.getVal("Subject"), GetWIDataExtXmlResponse.getVal("Description"), "Open workitem");

                }
                return "";

            }
        }
    }


    /**
     * This method is used to Adjust Layout
     */
    public void adjustDeafaultLayout() {

        // The layout's interface and menu lists are edited in place, so the changes show through
        // the model without setting the layout back.
        WDeskLayout wDeskLayout = wdmodel.getwDeskLayout();
        LinkedHashMap vInterfaces = wdmodel.getViewableInterfaceMap();
        Iterator vInterfaceIterator = null;
        InterfaceType vInterfaceType = null;
        InterfaceType wdInterfaceType = null;
        boolean isAvail = false;
        boolean isSAPGuiAdapter = false;
        //--- Removing the Adapter that is not inside the viewable interfaces list but inside the default layout
        for (int i = 0; i < wDeskLayout.getM_arrInterfaces().size(); i++) {
            // Each layout entry is kept only if a viewable interface has the same name (compared
            // ignoring case) or the SAPGUIAdapter rule below matches. Otherwise it is removed, and
            // i steps back so the element that slid into its slot is not skipped.
            wdInterfaceType = (InterfaceType) wDeskLayout.getM_arrInterfaces().get(i);
            isAvail = false;
            vInterfaceIterator = vInterfaces.keySet().iterator();
            while (vInterfaceIterator.hasNext()) {
                vInterfaceType = (InterfaceType) vInterfaces.get((String) vInterfaceIterator.next());
                /**
                 * For SAP Screens
                 *
                 */
                isSAPGuiAdapter = ("SAPGUIAdapter".equalsIgnoreCase(vInterfaceType.getStrClassName())
                        && wdInterfaceType.getStrInterfaceName().equalsIgnoreCase(vInterfaceType.getStrClassName()));

                // A layout entry named like the class of a viewable SAPGUIAdapter interface is
                // kept. For example, an entry "SAPGUIAdapter" survives while any viewable
                // interface has that class, because parseExternalData keys those interfaces by
                // their T-code definition names, not by the adapter name.
                if (vInterfaceType.getStrInterfaceName().equalsIgnoreCase(wdInterfaceType.getStrInterfaceName()) || isSAPGuiAdapter) {
                    isAvail = true;
                    break;
                }
            }
            if (!isAvail) {
                wDeskLayout.getM_arrInterfaces().remove(i);
                i--;
            }
        }

        InterfaceType menuInterfaceType = null;

        // Menu entries are pruned the same way, but by name only and without the SAPGUIAdapter
        // rule.
        for (int i = 0; i < wDeskLayout.getM_arrMenuInterfaces().size(); i++) {
            menuInterfaceType = (InterfaceType) wDeskLayout.getM_arrMenuInterfaces().get(i);
            isAvail = false;
            vInterfaceIterator = vInterfaces.keySet().iterator();
            while (vInterfaceIterator.hasNext()) {
                vInterfaceType = (InterfaceType) vInterfaces.get((String) vInterfaceIterator.next());
                if (vInterfaceType.getStrInterfaceName().equalsIgnoreCase(menuInterfaceType.getStrInterfaceName())) {
                    isAvail = true;
                    break;
                }
            }
            if (!isAvail) {
                wDeskLayout.getM_arrMenuInterfaces().remove(i);
                i--;
            }
        }

        //--- Adding the Adapter that is inside the viewable interfaces list but not inside the default layout
        vInterfaceIterator = vInterfaces.keySet().iterator();
        // Viewable interfaces found in neither the layout nor the menu are appended to the menu,
        // never to the main layout, so a newly viewable interface first appears as a menu entry.
        while (vInterfaceIterator.hasNext()) {
            vInterfaceType = (InterfaceType) vInterfaces.get((String) vInterfaceIterator.next());
            isAvail = false;
            for (int i = 0; i < wDeskLayout.getM_arrInterfaces().size(); i++) {
                wdInterfaceType = (InterfaceType) wDeskLayout.getM_arrInterfaces().get(i);

                /**
                 * For SAP Screen
                 */
                isSAPGuiAdapter = ("SAPGUIAdapter".equalsIgnoreCase(wdInterfaceType.getStrClassName())
                        && wdInterfaceType.getStrInterfaceName().equalsIgnoreCase(vInterfaceType.getStrClassName()));

                // Here the SAPGUIAdapter rule is checked from the layout side: a layout entry of
                // class SAPGUIAdapter whose name equals the viewable interface's class name counts
                // as covering it.
                if (vInterfaceType.getStrInterfaceName().equalsIgnoreCase(wdInterfaceType.getStrInterfaceName()) || isSAPGuiAdapter) {
                    isAvail = true;
                    break;
                }
            }
            if (!isAvail) {
                for (int i = 0; i < wDeskLayout.getM_arrMenuInterfaces().size(); i++) {
                    menuInterfaceType = (InterfaceType) wDeskLayout.getM_arrMenuInterfaces().get(i);
                    if (vInterfaceType.getStrInterfaceName().equalsIgnoreCase(menuInterfaceType.getStrInterfaceName())) {
                        isAvail = true;
                        break;
                    }
                }
                if (!isAvail) {
                    wDeskLayout.getM_arrMenuInterfaces().add(vInterfaceType);
                }
            }
        }
        // The count is set to the number of viewable interfaces, even though some of them may sit
        // in the menu rather than the main layout.
        wDeskLayout.setM_iInterfacesCount(vInterfaces.size());
    }

    /*
     * Method To parse the Workitem Attribute Xml
     *
     * @param: strWorkitemAttribute => output of the getworkitem CabinetAPI Call
     * nWorkitemMainCode => Main Code
     */
    private void parseWorkitemAttributeResponseXml(String strWorkitemAttribute, int nWorkitemMainCode) {

        // Every field below is copied from the reply into the model's WorkItemBean; getWorkItemDef
        // relies on the route, activity and assignee being set once this returns.
        WorkItemBean workitemproperty = wdmodel.getWorkitem();
        String strPriorityLevel;
        WFXmlResponse WorkitemAttributeXmlResponse = new WFXmlResponse(strWorkitemAttribute);

        workitemproperty.setProcessInstanceId(WorkitemAttributeXmlResponse.getVal("ProcessInstanceId"));
        workitemproperty.setWorkitemID(WorkitemAttributeXmlResponse.getVal("WorkitemId"));
        workitemproperty.setRouteId(WorkitemAttributeXmlResponse.getVal("ProcessDefId"));
        workitemproperty.setRouteName(WorkitemAttributeXmlResponse.getVal("ProcessName"));
        workitemproperty.setProcessVersion(WorkitemAttributeXmlResponse.getVal("ProcessVersion"));
        workitemproperty.setWorkStageID(WorkitemAttributeXmlResponse.getVal("ActivityId"));
        workitemproperty.setActivityName(WorkitemAttributeXmlResponse.getVal("ActivityName"));
        workitemproperty.setQueueType(WorkitemAttributeXmlResponse.getVal("QueueType"));
        workitemproperty.setQueueId(WorkitemAttributeXmlResponse.getVal("QueueId"));
        workitemproperty.setQueueName(WorkitemAttributeXmlResponse.getVal("QueueName"));
        workitemproperty.setActivityType(WorkitemAttributeXmlResponse.getVal("ActivityType"));
        workitemproperty.setEntryDateTime(WorkitemAttributeXmlResponse.getVal("EntryDateTime"));
        workitemproperty.setAssignedTo(WorkitemAttributeXmlResponse.getVal("AssignedTo"));
        workitemproperty.setAssignmentType(WorkitemAttributeXmlResponse.getVal("AssignmentType"));
        workitemproperty.setLastModifiedTime(WorkitemAttributeXmlResponse.getVal("LastModifiedTime"));
        // A present priority is clamped to the range 1 to 4, so "0" becomes "1" and "7" becomes
        // "4"; a non-blank, non-numeric value throws NumberFormatException.
        strPriorityLevel = WorkitemAttributeXmlResponse.getVal("PriorityLevel");
        if (!strPriorityLevel.trim().equals("")) {
            if (Integer.parseInt(strPriorityLevel) <= 0) {
                strPriorityLevel = "1";
            } else if (Integer.parseInt(strPriorityLevel) > 4) {
                strPriorityLevel = "4";
            }
        }
        workitemproperty.setExpiryDateTime(WorkitemAttributeXmlResponse.getVal("ValidTill"));
        workitemproperty.setWorkitemState(WorkitemAttributeXmlResponse.getVal("WorkitemState"));
        // A missing or empty variant id becomes "0". parseExternalData treats any id above 0 as a
        // variant form, and in variant mode the cache file names include the id.
        if (WorkitemAttributeXmlResponse.getVal("VariantId") != null && !WorkitemAttributeXmlResponse.getVal("VariantId").equalsIgnoreCase("")) {
            workitemproperty.setVariantId(WorkitemAttributeXmlResponse.getVal("VariantId"));
        } else {
            workitemproperty.setVariantId("0");
        }
        workitemproperty.setInstrumentStatus(WorkitemAttributeXmlResponse.getVal("InstrumentStatus"));
        workitemproperty.setLockStatus(WorkitemAttributeXmlResponse.getVal("LockStatus"));
        workitemproperty.setLockedTime(WorkitemAttributeXmlResponse.getVal("LockedTime"));
        workitemproperty.setCheckListCompleteFlag(WorkitemAttributeXmlResponse.getVal("CheckListCompleteFlag"));
        workitemproperty.setIntroducedBy(WorkitemAttributeXmlResponse.getVal("IntroducedBy"));
        workitemproperty.setIntroductionDateTime(WorkitemAttributeXmlResponse.getVal("IntroductionDateTime"));
        workitemproperty.setReferredto(WorkitemAttributeXmlResponse.getVal("ReferredTo"));
        workitemproperty.setReferredby(WorkitemAttributeXmlResponse.getVal("ReferredBy"));
        workitemproperty.setCanInitiate(WorkitemAttributeXmlResponse.getVal("CanInitiate"));
        workitemproperty.setShowCaseVisual(WorkitemAttributeXmlResponse.getVal("ShowCaseVisual"));

        // Case role "M" applies to the current user's own workitem (names compared ignoring case);
        // otherwise CanInitiate "Y" gives "W" and "N" gives "P". Any other CanInitiate value
        // leaves the role unset.
        if (workitemproperty.getAssignedTo().equalsIgnoreCase(getWDSession().getM_objUserInfo().getM_strUserName())) {
            wdmodel.getWorkitem().setCaseRole("M");
        } else if (workitemproperty.getCanInitiate().equalsIgnoreCase("Y")) {
            wdmodel.getWorkitem().setCaseRole("W");
        } else if (workitemproperty.getCanInitiate().equalsIgnoreCase("N")) {
            wdmodel.getWorkitem().setCaseRole("P");
        }

        // The current user always sees the case visual on their own workitem; for everyone else
        // the server's ShowCaseVisual value is kept.
        if (workitemproperty.getAssignedTo().equalsIgnoreCase(getWDSession().getM_objUserInfo().getM_strUserName())) {
            wdmodel.getWorkitem().setShowCaseVisual("Y");
        } else {
            wdmodel.getWorkitem().setShowCaseVisual(workitemproperty.getShowCaseVisual());
        }

        // Code 32 gives write mode. Otherwise, a workitem that is unassigned or assigned to the
        // current user, and that is not referred, not Suspended or in an "I" queue, opens in
        // new-workitem mode from an "I" queue and in write mode elsewhere. Everything else, such
        // as a workitem assigned to another user, opens read-only.
        if (nWorkitemMainCode == 32) {
            wdmodel.setViewMode(WFConstants.WRITE_MODE);
        } else if (nWorkitemMainCode == 16) {
            // main code 16 leaves the view mode unchanged
        } else if (((workitemproperty.getAssignedTo().equals("") || workitemproperty.getAssignedTo().equalsIgnoreCase(wfsession.getM_objUserInfo().getM_strUserName()))
                && (workitemproperty.getReferredto().equals("") || !"Suspended".equalsIgnoreCase(workitemproperty.getWorkitemState()) || "I".equalsIgnoreCase(workitemproperty.getQueueType())))) {
            if (workitemproperty.getQueueType().equalsIgnoreCase("I")
                    //--- In case getworkitem is for the current user inbox, we have freedom to edit properties.
                    ) {
                wdmodel.setViewMode(WFConstants.NEW_WI_MODE);
            } else {
                wdmodel.setViewMode(WFConstants.WRITE_MODE);
            }
        } else {
            wdmodel.setViewMode(WFConstants.READ_MODE);
        }
    }

    /*
     * Method To parse the Workitem Data Xml
     *
     * @param: strWorkitemData => output of the getworkitem CabinetAPI Call
     */
    private void parseWorkitemDataResponseXml(String strWorkitemData) {

        WFXmlResponse wfResponse = new WFXmlResponse("");
        wfResponse.setXmlString(strWorkitemData);
        ArrayList comments = null;
        WIComment comment = null;
        String commentType = "";
        ResourceBundle genRSB = getRSB();

        // The list is created on the first comment, so a workitem without comments sets null on
        // the model, not an empty list.
        WFXmlList commentList = wfResponse.createList("CommentData", "CommentInfo");
        for (commentList.reInitialize(true); commentList.hasMoreElements(true); commentList.skip(true)) {

            if (comments == null) {
                comments = new ArrayList();
            }
            comment = new WIComment();
            comment.setComment(commentList.getVal("Comment"));
            // The short form is the comment passed through WDUtility.getShortName with the
            // argument 10.
            comment.setShortComment(WDUtility.getShortName(commentList.getVal("Comment"), 10));
            comment.setCommentBy(commentList.getVal("CommentByName"));
            comment.setCommentByPersonalName(commentList.getVal("CommentByPersonalName"));
            comment.setCommentDateTime(commentList.getVal("CommentDateTime"));
            // Comment type codes "1" to "4" map to the refer, reassign, reject and ad hoc route
            // labels of the resource bundle.
            if (commentList.getVal("CommentType").equalsIgnoreCase("1")) {
                commentType = genRSB.getString("BUTTON_REFER");
            } else if (commentList.getVal("CommentType").equalsIgnoreCase("2")) {
                commentType = genRSB.getString("OP_WI_REASSIGN");
            } else if (commentList.getVal("CommentType").equalsIgnoreCase("3")) {
                commentType = genRSB.getString("OP_WI_REJECTWI");
            } else if (commentList.getVal("CommentType").equalsIgnoreCase("4")) {
                commentType = genRSB.getString("OP_WI_ADHOC_ROUTE");
            }
            comment.setCommentType(commentType);
            comment.setCommentTo(commentList.getVal("CommentToName"));
            comment.setCommentToPersonalName(commentList.getVal("CommentToPersonalName"));
            comments.add(comment);
        }
        wdmodel.setCommentList(comments);
    }

    /*
     * Method To parse the Rule List Call Response Xml
     *
     * @param: ruleDataXml => response of the rule list call
     */
    private RulesBase parseRuleListXml(WFXmlResponse ruleDataXml) {

        RulesBase objRulesBase = new RulesBase();
        ArrayList listRules = new ArrayList();
        WFRule objRule;
        WFRuleCondition objRuleCondition;
        ExtInterface objExtInterface;
        String strRuleId;
        String strRuleOrderId;
        String strCacheTime;

        // The reply's CacheTime is stored on the RulesBase together with the rule list.
        strCacheTime = ruleDataXml.getVal("CacheTime");
        WFXmlList xmlList = ruleDataXml.createList("Rules", "Rule");
        // One WFRule per Rule element, in reply order, each holding its conditions and its
        // external interface references.
        for (xmlList.reInitialize(true); xmlList.hasMoreElements(true); xmlList.skip(true)) {
            strRuleId = xmlList.getVal("RuleId");
            strRuleOrderId = xmlList.getVal("RuleOrderID");

            ArrayList listRuleCondition = new ArrayList();
            WFXmlList subXmlList = xmlList.createList("RuleConditions", "RuleCondition");
            for (subXmlList.reInitialize(true); subXmlList.hasMoreElements(true); subXmlList.skip(true)) {
                objRuleCondition = new WFRuleCondition();
                objRuleCondition.setConditionOrderId(subXmlList.getVal("ConditionOrderID"));
                objRuleCondition.setOperand1(subXmlList.getVal("Param1"));
                objRuleCondition.setType1(subXmlList.getVal("Type1"));
                objRuleCondition.setExtObjId1(subXmlList.getVal("ExtObjId1"));
                // Variable and field ids are joined with "#", so variable "5" and field "0" give
                // "5#0". The same form is used for to-do lists, actions, scan actions and triggers
                // throughout this class.
                objRuleCondition.setVariableId1(subXmlList.getVal("VariableId_1") + "#" + subXmlList.getVal("VarFieldId_1"));
                objRuleCondition.setOperator(subXmlList.getVal("Operator"));
                objRuleCondition.setOperand2(subXmlList.getVal("Param2"));
                objRuleCondition.setType2(subXmlList.getVal("Type2"));
                objRuleCondition.setExtObjId2(subXmlList.getVal("ExtObjId2"));
                objRuleCondition.setVariableId2(subXmlList.getVal("VariableId_2") + "#" + subXmlList.getVal("VarFieldId_2"));
                objRuleCondition.setLog_flag(subXmlList.getVal("LogicalOp"));
                listRuleCondition.add(objRuleCondition);
            }

            ArrayList listExtInterfaces = new ArrayList();

            subXmlList = xmlList.createList("ExtInterfaces", "ExtInterface");
            for (subXmlList.reInitialize(true); subXmlList.hasMoreElements(true); subXmlList.skip(true)) {
                // Each ExtInterface pairs an interface element id with its interface type.
                objExtInterface = new ExtInterface(subXmlList.getVal("InterfaceElementId"), subXmlList.getVal("InterfaceType"));
                listExtInterfaces.add(objExtInterface);
            }

            objRule = new WFRule(strRuleId, strRuleOrderId, listRuleCondition, listExtInterfaces);
            listRules.add(objRule);
        }

        objRulesBase.setM_strCacheTime(strCacheTime);
        objRulesBase.setM_listRules(listRules);

        return objRulesBase;

    }

    /**
     * ACTIVITYPROPERTY
     *
     * Loads the activity properties (cached in a temp file) and sets the
     * WebClientInterface URL and the view mode.
     *
     */
    private void executeActivityPropertyHandler() throws WFException, Exception {

        String strActivityFlag = "Y";
        WorkItemBean workitemproperty = wdmodel.getWorkitem();
        String strActivityPropertyXml = "";
        // Same per-workstep folder as getWorkItemDef ("cabinet_route_activity" under the temp
        // directory and locale), so both read and write the same ActivityData.log.
        String strWIFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + wfsession.getM_objCabinetInfo().getM_strCabinetName()
                + "_" + workitemproperty.getRouteId() + "_" + workitemproperty.getWorkStageID();
        WFXmlResponse activityPropertyXml = new WFXmlResponse("");

        File fWI = new File(strWIFolder);

        if (!fWI.exists() || !fWI.isDirectory()) {
            fWI.mkdirs();
        }

        File ActivityDataFile = new File(fWI, "ActivityData.log");
        int nWorkitemMainCode;
        // Unlike getWorkItemDef, an existing file is used without comparing its CacheTime, and no
        // task id turns caching off.
        if (!ActivityDataFile.exists()) {
            strActivityPropertyXml = WDProcess.GetActivityProperty(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), workitemproperty.getRouteId(), workitemproperty.getWorkStageID(), null);
            activityPropertyXml.setXmlString(strActivityPropertyXml);
            nWorkitemMainCode = Integer.parseInt(activityPropertyXml.getVal("MainCode"));
            // Any positive code aborts.
            if (nWorkitemMainCode > 0) {
                throw new WFException(activityPropertyXml.getVal("MainCode"), activityPropertyXml.getVal("SubErrorCode"), activityPropertyXml.getVal("TypeOfError"), activityPropertyXml.getVal("Subject"), activityPropertyXml.getVal("Description"), "getworkitem_process.jsp");
            }

            // Write failures are logged and ignored; the reply already in memory is still used.
            try {
                FileOutputStream fosActivityWI = new FileOutputStream(ActivityDataFile);
                BufferedWriter bwa = new BufferedWriter(new OutputStreamWriter(fosActivityWI, GeneralFns.getEncoding()));
                bwa.write(strActivityPropertyXml, 0, strActivityPropertyXml.length());
                bwa.flush();
                bwa.close();
            } catch (UnsupportedEncodingException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            } catch (FileNotFoundException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            } catch (IOException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }
        } else {
            try {
                strActivityPropertyXml = "";
                StringBuffer strActivityPropertyBuff = new StringBuffer(1000);
                int nRead = -1;

                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(ActivityDataFile), GeneralFns.getEncoding()));
                char[] buffer = new char[1024];
                while ((nRead = br.read(buffer, 0, 1024)) != -1) {
                    strActivityPropertyBuff.append(buffer, 0, nRead);
                    buffer = new char[1024];
                }

                strActivityPropertyXml = strActivityPropertyBuff.toString();
                activityPropertyXml.setXmlString(strActivityPropertyXml);

            } catch (FileNotFoundException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            } catch (UnsupportedEncodingException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            } catch (IOException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }
        }
        ResourceBundle genRSB = getRSB();
        String strEncoding = genRSB.getString("Encoding");

        activityPropertyXml.getVal("ActivityName");
        String strActivityType = activityPropertyXml.getVal("ActivityType");
        String strInterfaceUrl = activityPropertyXml.getVal("WebClientInterface");
        strInterfaceUrl = WDUtility.Replace(strInterfaceUrl, "\\", "\\\\");
        // Same query string as in getWorkItemDef, appended to the doubled-backslash interface URL
        // only when one is defined.
        StringBuilder strUrl = new StringBuilder("?userName=" + WDUtility.encode(strEncoding, wfsession.getM_objUserInfo().getM_strUserName()));
        strUrl.append("&SessionId=").append(wfsession.getM_objUserInfo().getM_strSessionId());
        strUrl.append("&CabinetName=").append(WDUtility.encode(strEncoding, wfsession.getM_objCabinetInfo().getM_strCabinetName()));
        strUrl.append("&ProcessInstanceId=").append(WDUtility.encode(strEncoding, workitemproperty.getProcessInstanceId()));
        strUrl.append("&WorkitemID=").append(workitemproperty.getWorkitemID());
        strUrl.append("&ProcessDefId=").append(workitemproperty.getRouteId());
        strUrl.append("&ActivityId=").append(workitemproperty.getWorkStageID());

        if (!strInterfaceUrl.equals("")) {
            wdmodel.setInterfaceURL(strInterfaceUrl + strUrl);
        }

        /**
         * Read-only view for activity type 3 and for the refer and reassign
         * options.
         */
        if (strActivityType.equalsIgnoreCase("3")) {
            // strOption is the field filled by getWorkItemDef; if that has not run in this
            // instance it is still "", and only activity type "3" forces read mode here.
            wdmodel.setViewMode(WFConstants.READ_MODE);
        } else if (strOption.equalsIgnoreCase("REFERSAVE")
                || strOption.equalsIgnoreCase("REFERNOSAVE")
                || strOption.equalsIgnoreCase("REASSIGNSAVE")
                || strOption.equalsIgnoreCase("REASSIGNNOSAVE")) {
            wdmodel.setViewMode(WFConstants.READ_MODE);
        }
    }

    /**
     * Builds a WDTaskInfo from the workitem's task, activity, process and workitem ids, loads its
     * template data and installs it on the model. The task id must be numeric or parseInt throws.
     * getWorkItemDef checks the error flag afterwards instead of catching an exception.
     */
    private void fetchTaskTemplateData() {
        WDTaskInfo taskInfo = new WDTaskInfo();
        taskInfo.setM_intTaskId(Integer.parseInt(wdmodel.getWorkitem().getTaskId()));
        taskInfo.setM_strActivityId(wdmodel.getWorkitem().getWorkStageID());
        taskInfo.setM_strProcessDefId(wdmodel.getWorkitem().getRouteId());
        taskInfo.setM_strProcessInstanceId(wdmodel.getWorkitem().getProcessInstanceId());
        taskInfo.setM_strSubTaskId(wdmodel.getWorkitem().getSubTaskId());
        taskInfo.setM_strWorkitemId(wdmodel.getWorkitem().getWorkitemID());
        taskInfo.getTemplateData();
        wdmodel.setM_objTaskInfo(taskInfo);
    }

    // Fills the workdesk model from the external data definition and data XML.
    private void parseExternalData(String extDefnition, String extData, String strDataFlag, boolean isExtFile) {

	boolean isEncodedData = false;

	ResourceBundle genRSB = getRSB();

	// DOC_CONV_NAME is the display name of the extra document type "0", which is added ahead of
	// the defined types below.
	String conv_Name = genRSB.getString("DOC_CONV_NAME");

	WFXmlResponse externalDataOutputXmlData = new WFXmlResponse("");
	WFXmlResponse externalDataOutputXmlDef = new WFXmlResponse("");

	// Two replies are parsed side by side: the definition (interfaces, to-do definitions,
	// exceptions, actions, forms, document types and layouts) and the per-workitem data (to-do
	// values and exception histories).
	externalDataOutputXmlData.setXmlString(extData);
	externalDataOutputXmlDef.setXmlString(extDefnition);

	String strEncodedFormData = externalDataOutputXmlDef.getVal("EncodedBinaryData");
	if (strEncodedFormData.equalsIgnoreCase("null") || strEncodedFormData == null || strEncodedFormData.equals("")) {
	    strEncodedFormData = "";
	}

	if (strEncodedFormData.equalsIgnoreCase("Y")) {
	    isEncodedData = true;
	}

	// Interfaces of the external definition; every entry ends up in the model's interface map,
	// keyed by name.
	WFXmlList interfaceList = externalDataOutputXmlDef.createList("WFGetExternalData_Output", "Interface");

	WFXmlResponse triggerXml = new WFXmlResponse();

	String strInterfaceList = "todolist,document,exceptions,formview";

	String strSep1 = genRSB.getString("SEPERATOR1");
	String strSep2 = genRSB.getString("SEPERATOR2");

	InterfaceType interfaceObj = null;

	interfaceList.reInitialize(true);

	while (interfaceList.hasMoreElements(true)) {

	    // A SAPGUIAdapter interface is expanded into one entry per associated T-code definition,
	    // keyed by its SAPDefName, sharing the adapter's URL and carrying its class. Two T-code
	    // definitions therefore give two map entries and no entry named SAPGUIAdapter.
	    if (interfaceList.getVal("Name").equalsIgnoreCase("SAPGUIAdapter")) {
		String sapDefXml = externalDataOutputXmlDef.getVal("SAPGUITools");
		// The SAPGUITools fragment is wrapped in its own root so it can be parsed as a separate
		// reply.
		sapDefXml = "<SAPGUITools>" + sapDefXml + "</SAPGUITools>";
		WFXmlResponse sapDefResponse = new WFXmlResponse(sapDefXml);
		String language = sapDefResponse.getVal("SAPLanguage");
		WFXmlList sapInterfaceList = sapDefResponse.createList("SAPGUITools", "SAPGUITool");
		WFXmlList sapTcodeList = null;
		sapInterfaceList.reInitialize(true);
		while (sapInterfaceList.hasMoreElements(true)) {
		    sapTcodeList = sapInterfaceList.createList("SAPGUITool", "AssociatedTCodes");
		    sapTcodeList.reInitialize(true);
		    while (sapTcodeList.hasMoreElements(true)) {
			interfaceObj = new InterfaceType(sapTcodeList.getVal("SAPDefName"), interfaceList.getVal("Url"), sapTcodeList.getVal("Coordinates"), sapTcodeList.getVal("SAPDefName"), interfaceList.getVal("Class"));
			wdmodel.getInterfaceMap().put(sapTcodeList.getVal("SAPDefName"), interfaceObj);
			sapTcodeList.skip(true);
		    }
		    sapInterfaceList.skip(true);
		}
	    } else {
		// Other interfaces are keyed by Name with no alias and no class; a repeated name replaces
		// the earlier entry.
		interfaceObj = new InterfaceType(interfaceList.getVal("Name"), interfaceList.getVal("Url"), interfaceList.getVal("Coordinates"), "", "");
		wdmodel.getInterfaceMap().put(interfaceList.getVal("Name"), interfaceObj);
	    }

	    interfaceList.skip(true);
	}

	WFXmlList xmlToDoDefinitionList = externalDataOutputXmlDef.createList("ToDoListInterface", "Definition");

	xmlToDoDefinitionList = xmlToDoDefinitionList.createList("ToDoListDefs", "ToDoListDef");

	LinkedHashMap todoListMap = new LinkedHashMap();

	ArrayList valList = null;
	TriggerInterface trigger = null;

	xmlToDoDefinitionList.reInitialize(true);

	while (xmlToDoDefinitionList.hasMoreElements(true)) {

	    // Every value list starts with an empty string, a blank first choice ahead of the real
	    // pick list values.
	    valList = new ArrayList();
	    valList.add("");

	    triggerXml.setXmlString(xmlToDoDefinitionList.getCurrentXml());

	    // A to-do with a TriggerIndex gets its trigger built by getAssociatedTrigger; such a to-do
	    // receives the trigger instead of the value list.
	    if (!(triggerXml.getVal("TriggerIndex").equals("")) && triggerXml.getVal("TriggerIndex") != null) {
		trigger = getAssociatedTrigger(triggerXml);
	    }

	    String strPickListCount = xmlToDoDefinitionList.getVal("PickListCount");

	    if (strPickListCount.equals("") || strPickListCount.equals("0")) {

		if (xmlToDoDefinitionList.getVal("ViewType").equals("M")) {
		    String todoPickListValues = WDCabinetList.getConfValue(getCabinetName(), "TodoPickListValues", "YES,NO,NA");

		    StringTokenizer todoValuesToken = new StringTokenizer(todoPickListValues, ",");
		    while (todoValuesToken.hasMoreElements()) {
			valList.add(genRSB.getString("PICKLIST_VAL_" + todoValuesToken.nextToken()));
		    }
		    strPickListCount = "4";
		}
	    } else {

		// Otherwise each PickList element adds one value after the blank entry.
		WFXmlList subXmlList = xmlToDoDefinitionList.createList("PickLists", "PickList");

		subXmlList.reInitialize(true);

		while (subXmlList.hasMoreElements(true)) {

		    valList.add(subXmlList.getVal("PickList"));
		    subXmlList.skip(true);
		}
	    }

	    // The joined "variable#field" id is passed along with the definition's other fields in the
	    // constructor's order.
	    ToDoList todoList = new ToDoList(xmlToDoDefinitionList.getVal("ToDoIndex"), xmlToDoDefinitionList.getVal("ToDoExternalObjectIndex"), strPickListCount, xmlToDoDefinitionList.getVal("Mandatory"), xmlToDoDefinitionList.getVal("ViewType"), xmlToDoDefinitionList.getVal("Name"), xmlToDoDefinitionList.getVal("Description"), xmlToDoDefinitionList.getVal("AssociatedField"), xmlToDoDefinitionList.getVal("AdditionalToDoItem"), xmlToDoDefinitionList.getVal("VariableId") + "#" + xmlToDoDefinitionList.getVal("VarFieldId"), xmlToDoDefinitionList.getVal("Attribute"));

	    if (!(triggerXml.getVal("TriggerIndex").equals("")) && triggerXml.getVal("TriggerIndex") != null) {
		todoList.getTriggerList().add(trigger);
	    } else {
		todoList.setValueList(valList);
	    }

	    todoListMap.put(xmlToDoDefinitionList.getVal("ToDoIndex"), todoList);
	    xmlToDoDefinitionList.skip(true);
	}

	xmlToDoDefinitionList = null;

	// Status entries of the workitem data set the current value of the to-do with the same index;
	// statuses for unknown indexes are ignored.
	WFXmlList xmlTodoDataList = externalDataOutputXmlData.createList("ToDoListInterface", "Status");

	xmlTodoDataList = xmlTodoDataList.createList("ToDoListStats", "ToDoListStat");

	xmlTodoDataList.reInitialize();

	while (xmlTodoDataList.hasMoreElements()) {
	    ToDoList todoList = (ToDoList) todoListMap.get(xmlTodoDataList.getVal("ToDoIndex"));

	    if (todoList != null) {
		todoList.setCurrentValue(xmlTodoDataList.getVal("Value"));
	    }

	    xmlTodoDataList.skip();
	}

	xmlTodoDataList = null;

	// The whole to-do map replaces the model's map.
	wdmodel.setToDoMap(todoListMap);

	int icount = 0;

	LinkedHashMap sapInterfaceMap = new LinkedHashMap();

	WFXmlResponse sapGuiResponse = new WFXmlResponse(externalDataOutputXmlDef.getVal("SAPGUITool"));

	try {
	    WFXmlList sapTCodeList = null;
	    // One SAPInterface per associated T-code, combining the tool-level connection settings
	    // (port, client, host, flag, instance, protocol, language) with the T-code's own
	    // definition and its field mappings.
	    WFXmlList sapGuiTool = externalDataOutputXmlDef.createList("SAPGUITools", "SAPGUITool");
	    sapGuiTool.reInitialize();

	    while (sapGuiTool.hasMoreElements()) {
		icount++;
		sapTCodeList = sapGuiTool.createList("SAPGUITool", "AssociatedTCodes");

		sapTCodeList.reInitialize(true);
		while (sapTCodeList.hasMoreElements(true)) {
		    SAPInterface sapInterface = new SAPInterface();
		    // The port must be numeric; otherwise parseInt throws.
		    sapInterface.setIntSAPHttpPort(Integer.parseInt(sapGuiTool.getVal("SAPHttpPort")));
		    sapInterface.setStrSAPClient(sapGuiTool.getVal("SAPClient"));
		    sapInterface.setStrSAPHostName(sapGuiTool.getVal("SAPHostName"));
		    sapInterface.setStrSAPITSFlag(sapGuiTool.getVal("SAPITSFlag"));
		    sapInterface.setStrSAPInstance(sapGuiTool.getVal("SAPInstance"));
		    sapInterface.setStrSAPProtocol(sapGuiTool.getVal("SAPHttpProtocol"));
		    sapInterface.setStrSAPLanguage(sapGuiTool.getVal("SAPLanguage"));

		    sapInterface.setStrSAPDefId(sapTCodeList.getVal("SAPDefId"));
		    sapInterface.setStrSAPDefName(sapTCodeList.getVal("SAPDefName"));
		    sapInterface.setStrSAPTCode(sapTCodeList.getVal("SAPTCode"));
		    sapInterface.setStrSAPTCodeType(sapTCodeList.getVal("TCodeType"));
		    sapInterface.setStrSAPTCodeVarId(sapTCodeList.getVal("VariableId"));
		    sapInterface.setStrSAPTCodeVarFieldId(sapTCodeList.getVal("VarFieldId"));

		    LinkedHashMap sapDataMap = new LinkedHashMap();
		    // Field mappings are keyed "0", "1" and so on in reply order; each mapping's
		    // VariableId must be numeric.
		    WFXmlList SapDataList = sapTCodeList.createList("SAPFieldMappings", "SAPFieldMapping");

		    int count = 0;
		    SapDataList.reInitialize();
		    while (SapDataList.hasMoreElements()) {
			SAPDataObject sapData = new SAPDataObject();
			sapData.setStrSAPFieldName(SapDataList.getVal("SAPFieldName"));
			sapData.setStrMappedField(SapDataList.getVal("MappedFieldName"));
			sapData.setStrMappedFieldType(SapDataList.getVal("MappedFieldType"));
			sapData.setIntVariableId(Integer.parseInt(SapDataList.getVal("VariableId")));
			sapData.setVariableFieldId(SapDataList.getVal("VarFieldId"));
			sapDataMap.put(count + "", sapData);
			count++;
			SapDataList.skip();
		    }

		    sapInterface.setSapDataMap(sapDataMap);
		    // Keyed by SAPDefName, the same key used for these interfaces in the interface map, so
		    // the two maps can be matched.
		    sapInterfaceMap.put(sapTCodeList.getVal("SAPDefName"), sapInterface);
		    sapTCodeList.skip(true);
		}
		sapGuiTool.skip();
	    }
	} catch (Exception ex) {
	}

	// Any exception inside the block above ends the parsing without a log entry. Mappings added
	// before it stay in the map, which replaces the model's map here.
	wdmodel.setSapIntefaceMap(sapInterfaceMap);

	// Exception definitions: one WorkFlowException per ExceptionDef, keyed by its index, each with
	// a list of rights built from its Attribute entries.
	WFXmlList xmlList = externalDataOutputXmlDef.createList("ExceptionInterface", "Definition");
	xmlList = xmlList.createList("ExceptionDefs", "ExceptionDef");

	WorkFlowException.RightsInfo expRightsInfo = null;
	int nExceptionCount = 0;
	WorkFlowException exception = null;
	ExceptionHistory excepHistoryObj = null;
	LinkedHashMap exceptionMap = new LinkedHashMap();
	ArrayList expRightsList = null;

	xmlList.reInitialize(true);

	while (xmlList.hasMoreElements(true)) {
	    exception = new WorkFlowException(xmlList.getVal("ExceptionDefIndex"), xmlList.getVal("ExceptionDefName"), xmlList.getVal("Description"));

	    WFXmlList subXmlList = xmlList.createList("Attributes", "Attribute");

	    expRightsList = new ArrayList();

	    subXmlList.reInitialize(true);

	    while (subXmlList.hasMoreElements(true)) {

		// An attribute's Trigger fragment is wrapped in a Trigger root and turned into a trigger
		// object when it has a TriggerIndex; attributes without one keep only their type.
		String trigXml = subXmlList.getVal("Trigger");

		expRightsInfo = new WorkFlowException.RightsInfo();
		expRightsInfo.setExceptionType(subXmlList.getVal("Type"));

		if (!(trigXml.equals(""))) {

		    triggerXml.setXmlString("<Trigger>" + trigXml + "</Trigger>");

		    if (!(triggerXml.getVal("TriggerIndex").equals("")) && triggerXml.getVal("TriggerIndex") != null) {
			trigger = getAssociatedTrigger(triggerXml);

			expRightsInfo.setTrigger(trigger);
		    }
		}

		expRightsList.add(expRightsInfo);
		subXmlList.skip(true);
	    }

	    exception.setExpRightsList(expRightsList);

	    exceptionMap.put(xmlList.getVal("ExceptionDefIndex"), exception);
	    xmlList.skip(true);
	    nExceptionCount++;
	}

	// Exception histories from the workitem data are grouped per definition and then per
	// ExcpSeqId. Each group becomes an ExceptionSeq holding its history entries in reply order;
	// statuses for unknown definitions are ignored.
	xmlList = externalDataOutputXmlData.createList("ExceptionInterface", "Status");
	xmlList = xmlList.createList("ExceptionStats", "ExceptionStat");

	xmlList.reInitialize(true);

	while (xmlList.hasMoreElements(true)) {
	    exception = null;
	    exception = (WorkFlowException) exceptionMap.get(xmlList.getVal("ExceptionDefIndex"));

	    if (exception != null) {
		WFXmlList subXmlList = xmlList.createList("ExceptionHistories", "ExceptionHistory");

		int seqCount = 0;

		subXmlList.reInitialize(true);

		while (subXmlList.hasMoreElements(true)) {
		    String expSeqId = subXmlList.getVal("ExcpSeqId");
		    String status = "";

		    String expComment = subXmlList.getVal("ExceptionComments");
		    excepHistoryObj = new ExceptionHistory(subXmlList.getVal("ActionIndex"), subXmlList.getVal("ActivityName"), subXmlList.getVal("UserName"), subXmlList.getVal("ActionDateTime"), subXmlList.getVal("ExceptionComments"));

		    // ActionIndex "9" gives status "R", "104" gives "Rs", "105" gives "Rj", and any other
		    // index gives "C".
		    if (subXmlList.getVal("ActionIndex").equals("9")) {
			status = "R";// Raise
		    } else if (subXmlList.getVal("ActionIndex").equals("104")) {
			status = "Rs";
		    } else if (subXmlList.getVal("ActionIndex").equals("105")) {
			status = "Rj";
		    } else {
			status = "C";// Clear
		    }

		    // The first history of a sequence creates it with that status and comment. Later
		    // entries are appended and can move the status only to "C", "Rs" or "Rj", so histories
		    // "9" then "104" for sequence "1" leave status "Rs" with two entries.
		    if (exception.getExpSeqMap() == null) {
			ArrayList excepHistoryList = new ArrayList();
			excepHistoryList.add(excepHistoryObj);

			LinkedHashMap expSeqMap = new LinkedHashMap();

			ExceptionSeq exceptionSeq = new ExceptionSeq();
			exceptionSeq.setExpSeqID(expSeqId);
			exceptionSeq.setExceptionHistories(excepHistoryList);
			exceptionSeq.setStatus(status);
			// An "R" history stores its comment as the raise comment and a "C" history as the
			// clear comment; "Rs" and "Rj" histories store neither.
			if (status.equalsIgnoreCase("R")) {
			    exceptionSeq.setExcpRaiseComment(expComment);
			} else if (status.equalsIgnoreCase("C")) {
			    exceptionSeq.setExcpClearComment(expComment);
			}

			expSeqMap.put(expSeqId, exceptionSeq);

			exception.setExpSeqMap(expSeqMap);
			seqCount++;
		    } else if (exception.getExpSeqMap().get(expSeqId) == null) {

			ArrayList excepHistoryList = new ArrayList();
			excepHistoryList.add(excepHistoryObj);

			ExceptionSeq exceptionSeq = new ExceptionSeq();
			exceptionSeq.setExpSeqID(expSeqId);
			exceptionSeq.setExceptionHistories(excepHistoryList);
			exceptionSeq.setStatus(status);
			if (status.equalsIgnoreCase("R")) {
			    exceptionSeq.setExcpRaiseComment(expComment);
			} else if (status.equalsIgnoreCase("C")) {
			    exceptionSeq.setExcpClearComment(expComment);
			}
			exception.getExpSeqMap().put(expSeqId, exceptionSeq);

			seqCount++;
		    } else {
			ExceptionSeq exceptionSeq = (ExceptionSeq) exception.getExpSeqMap().get(expSeqId);

			if (status.equals("C") || status.equals("Rs") || status.equals("Rj")) {
			    exceptionSeq.setStatus(status);
			}

			if (status.equalsIgnoreCase("R")) {
			    exceptionSeq.setExcpRaiseComment(expComment);
			} else if (status.equalsIgnoreCase("C")) {
			    exceptionSeq.setExcpClearComment(expComment);
			}

			exceptionSeq.getExceptionHistories().add(excepHistoryObj);
		    }
		    subXmlList.skip(true);
		}

		// seqCount counts the sequences created while reading this status element, and that count
		// becomes the definition's total.
		exception.setTotalSeq(seqCount);
	    }

	    xmlList.skip(true);
	}

	// Definitions without any history stay in the map with no sequence map.
	wdmodel.setExceptionMap(exceptionMap);

	xmlList = null;

	// Each Action element becomes a WFActions carrying its raw XML, its rule conditions and its
	// rule actions.
	xmlList = externalDataOutputXmlDef.createList("Actions", "Action");

	int nActionCount = 0;
	int nRuleCondCount = 0;
	int nRuleActionCount = 0;
	LinkedHashMap actionMap = new LinkedHashMap();
	WFActions action = null;
	String strActionName = null;

	ArrayList actionList = new ArrayList();

	xmlList.reInitialize(true);

	while (xmlList.hasMoreElements(true)) {
	    strActionName = xmlList.getVal("ActionName");

	    action = new WFActions(xmlList.getVal("ActionIndex"), strActionName, xmlList.getVal("ActionViewAs"), xmlList.getCurrentXml());

	    WFXmlList subXmlList = xmlList.createList("RuleConditions", "RuleCondition");
	    nRuleCondCount = 0;
	    WFRuleCondition ruleCondition = null;

	    ArrayList condList = new ArrayList();

	    subXmlList.reInitialize(true);

	    while (subXmlList.hasMoreElements(true)) {
		// Conditions carry both operands, their types, the logical flag and the two joined
		// "variable#field" ids.
		ruleCondition = new WFRuleCondition(subXmlList.getVal("Operator"), subXmlList.getVal("Operand1"), subXmlList.getVal("Operand2"), subXmlList.getVal("LogFlag"), subXmlList.getVal("Type1"), subXmlList.getVal("Type2"), subXmlList.getVal("VariableId1") + "#" + subXmlList.getVal("VarFieldId1"), subXmlList.getVal("VariableId2") + "#" + subXmlList.getVal("VarFieldId2"));
		condList.add(ruleCondition);
		subXmlList.skip(true);
	    }

	    // The condition and rule action lists are attached only when non-empty, so actions without
	    // them keep their defaults.
	    if (condList.size() > 0) {
		action.setRule_condition_list(condList);
	    }

	    subXmlList = xmlList.createList("RuleActions", "RuleAction");
	    WFRuleAction ruleAction = null;
	    ArrayList actionTriggerList = new ArrayList();

	    subXmlList.reInitialize(true);

	    while (subXmlList.hasMoreElements(true)) {
		ruleAction = new WFRuleAction(subXmlList.getVal("OperatorIndex"), subXmlList.getVal("Operator"), subXmlList.getVal("ExprOperator"), subXmlList.getVal("Operand1"), subXmlList.getVal("Operand2"), subXmlList.getVal("Operand3"), subXmlList.getVal("Type1"), subXmlList.getVal("Type2"), subXmlList.getVal("Type3"), subXmlList.getVal("ActionCalFlag"), subXmlList.getVal("VariableId1") + "#" + subXmlList.getVal("VarFieldId1"), subXmlList.getVal("VariableId2") + "#" + subXmlList.getVal("VarFieldId2"), subXmlList.getVal("VariableId3") + "#" + subXmlList.getVal("VarFieldId3"));

		// Rule action operator "15" carries a trigger, built from the rule action's own XML
		// through getAssociatedTrigger.
		if (subXmlList.getVal("Operator").equals("15")) {
		    triggerXml.setXmlString(subXmlList.getCurrentXml());
		    trigger = getAssociatedTrigger(triggerXml);
		    ruleAction.setRuleActionTrigger(trigger);
		}
		actionTriggerList.add(ruleAction);
		subXmlList.skip(true);
	    }

	    if (actionTriggerList.size() > 0) {
		action.setRule_action_list(actionTriggerList);
	    }

	    actionList.add(action);
	    nActionCount++;
	    xmlList.skip(true);
	}

	// With no actions, the model's action list is left as it was.
	if (actionList.size() > 0) {
	    wdmodel.setActionList(actionList);
	}

	// A variant id above 0 selects the variant form parser. A non-numeric id throws
	// NumberFormatException out of this method, while a WFException from the form parser is only
	// logged at debug level.
	try {
	    int variantId = Integer.parseInt(wdmodel.getWorkitem().getVariantId());
	    if (variantId > 0) {
		parseVariantFormDef(wdmodel, externalDataOutputXmlDef);
	    } else {
		parseFormDef(wdmodel, externalDataOutputXmlDef, strDataFlag, isExtFile);
	    }
	} catch (WFException ex) {
	    log.debug("error in parsing form definition");
	}

	// The extra document type "0", with the DOC_CONV_NAME label and attribute "V", is added to the
	// model's list before the defined types, on every call.
	ArrayList docTypeList = wdmodel.getDocTypeList();

	WFDoctype doctype = new WFDoctype("0", conv_Name, "V");
	docTypeList.add(doctype);

	xmlList = externalDataOutputXmlDef.createList("DocumentTypeInterface", "Definition");
	// Task associations are read before the types themselves, building a map from document type
	// index to the attribute the task grants.
	WFXmlList taskList = xmlList.createList("TaskAssociations", "TaskAssociation");
	xmlList = xmlList.createList("DocumentTypes", "DocumentType");

	int nDocumentTypes = 0;

	int nScanActions = 0;
	WFXmlList subXmlList = null;
	String strType = "S";
	String strOperator = "=";
	WFScanAction scanAction = null;
	HashMap taskDocMap = new HashMap();

	taskList.reInitialize(true);
	while (taskList.hasMoreElements(true)) {

	    String docIndex = taskList.getVal("DocumentTypeDefIndex");
	    String taskDocAttribute = taskList.getVal("Attribute");
	    taskDocMap.put(docIndex, taskDocAttribute);
	    taskList.skip(true);

	}

	xmlList.reInitialize(true);

	while (xmlList.hasMoreElements(true)) {
	    // Each document type gets its data class, its field mappings (null when there are none),
	    // the first localized name whose DocTypeIndex matches, and its scan actions.
	    doctype = new WFDoctype(xmlList.getVal("DocumentTypeDefIndex"), xmlList.getVal("DocumentTypeDefName"), xmlList.getVal("Attribute"));
	    doctype.setDataClassName(xmlList.getVal("DataClassName"));
	    doctype.setDataClassId(xmlList.getVal("DataClassId"));

	    ArrayList dataClassInfo = null;
	    WFXmlList dataMappingInfo = xmlList.createList("DataMappingInfos", "DataMappingInfo");

	    DataClassObj dataClassObj = null;
	    dataMappingInfo.reInitialize(true);

	    while (dataMappingInfo.hasMoreElements(true)) {
		if (dataClassInfo == null) {
		    dataClassInfo = new ArrayList();
		}

		dataClassObj = new DataClassObj();
		dataClassObj.setFieldId(dataMappingInfo.getVal("FieldId"));
		dataClassObj.setFieldName(dataMappingInfo.getVal("FieldName"));
		dataClassObj.setFieldType(dataMappingInfo.getVal("FieldType"));
		dataClassObj.setMappedFieldName(dataMappingInfo.getVal("MappedFieldName"));
		dataClassObj.setMappedFieldType(dataMappingInfo.getVal("MappedFieldType"));
		dataClassObj.setVariableId(dataMappingInfo.getVal("VariableId"));
		dataClassObj.setVarFieldId(dataMappingInfo.getVal("VarFieldId"));
		dataClassInfo.add(dataClassObj);
		dataMappingInfo.skip(true);
	    }

	    doctype.setDataClassInfo(dataClassInfo);

	    // The localized mapping list is rebuilt and scanned from its start for every document
	    // type.
	    WFXmlList multiLingualDocTypeXmlList = externalDataOutputXmlDef.createList("MultiLingualDocumentMappings", "Mapping");

	    multiLingualDocTypeXmlList.reInitialize(true);

	    while (multiLingualDocTypeXmlList.hasMoreElements(true)) {
		if (doctype.getDocumentTypeDefIndex().equals(multiLingualDocTypeXmlList.getVal("DocTypeIndex"))) {
		    doctype.setLocalizedDocTypeName(multiLingualDocTypeXmlList.getVal("EntityName"));
		    break;
		}
		multiLingualDocTypeXmlList.skip(true);
	    }

	    subXmlList = xmlList.createList("ScanActions", "ScanAction");

	    subXmlList.reInitialize(true);

	    while (subXmlList.hasMoreElements(true)) {
		scanAction = new WFScanAction(subXmlList.getVal("ExternalObjectId1"), subXmlList.getVal("ExternalObjectId2"), subXmlList.getVal("Parameter1"), subXmlList.getVal("Parameter2"), subXmlList.getVal("Type1"), subXmlList.getVal("Type2"), subXmlList.getVal("VariableId1") + "#" + subXmlList.getVal("VarFieldId1"), subXmlList.getVal("VariableId2") + "#" + subXmlList.getVal("VarFieldId2"));

		doctype.getScanActionList().add(scanAction);
		subXmlList.skip(true);
	    }

	    // With task associations present, only associated types are added, and each takes the
	    // association's attribute in place of its own. Without associations, types are added as
	    // defined for workitems that have no task.
	    if (taskDocMap.isEmpty()) {

		if ((wdmodel.getWorkitem() != null) && (wdmodel.getWorkitem().getTaskId() != null) && !wdmodel.getWorkitem().getTaskId().equalsIgnoreCase("")) {
		    docTypeList = null;
		} else {

		    docTypeList.add(doctype);
		}
	    } else {
		if (taskDocMap.get(doctype.getDocumentTypeDefIndex()) != null) {
		    String taskDocAttribute = (String) taskDocMap.get(doctype.getDocumentTypeDefIndex());
		    doctype.setAttribute(taskDocAttribute);
		    docTypeList.add(doctype);
		}
	    }

	    xmlList.skip(true);
	}
	// A single SearchDataDefObj is reused for all mappings, so with several SearchMapping entries
	// the last one's class and mapping list win. With none, null is stored.
	xmlList = externalDataOutputXmlDef.createList("SearchDocumentMapping", "SearchMapping");
	SearchDataDefObj dataDefObj = null;
	xmlList.reInitialize(true);
	while (xmlList.hasMoreElements(true)) {
	    if (dataDefObj == null) {
		dataDefObj = new SearchDataDefObj();
	    }
	    dataDefObj.setDataClassName(xmlList.getVal("DataClassName"));
	    dataDefObj.setDataClassId(xmlList.getVal("DataClassId"));

	    WFXmlList searchMappingInfo = xmlList.createList("SearchMappingInfos", "SearchMappingInfo");
	    DataClassObj dataClassObj = null;
	    ArrayList searchMappingList = null;
	    searchMappingInfo.reInitialize(true);
	    while (searchMappingInfo.hasMoreElements(true)) {
		if (searchMappingList == null) {
		    searchMappingList = new ArrayList();
		}
		// An empty data class name marks the mapping as a global index; the flag is set once at
		// least one mapping info is present.
		if (dataDefObj.getDataClassName().equals("")) {
		    dataDefObj.setIsGlobalIndex("Y");
		}

		dataClassObj = new DataClassObj();
		dataClassObj.setFieldName(searchMappingInfo.getVal("DataClassField"));
		dataClassObj.setFieldId(searchMappingInfo.getVal("FieldId"));
		dataClassObj.setMappedFieldName(searchMappingInfo.getVal("MappedFieldName"));
		dataClassObj.setMappedFieldType(searchMappingInfo.getVal("MappedFieldType"));
		dataClassObj.setVariableId(searchMappingInfo.getVal("VariableId"));
		dataClassObj.setVarFieldId(searchMappingInfo.getVal("VarFieldId"));
		searchMappingList.add(dataClassObj);
		searchMappingInfo.skip(true);
	    }

	    dataDefObj.setSearchMappingInfo(searchMappingList);
	    xmlList.skip(true);
	}
	wdmodel.setDataDefObj(dataDefObj);

	// Viewer app "J" turns the default NGForm flag off; "A", "O" and any other value, an empty one
	// included, turn it on.
	String formViewerApp = externalDataOutputXmlDef.getVal("FormViewerApp");

	wdmodel.setM_strFormViewerApp(formViewerApp);

	if ("A".equalsIgnoreCase(formViewerApp)) {
	    wdmodel.setM_bDefaultNGForm(true);
	} else if ("J".equalsIgnoreCase(formViewerApp)) {
	    wdmodel.setM_bDefaultNGForm(false);
	} else if ("O".equalsIgnoreCase(formViewerApp)) {
	    wdmodel.setM_bDefaultNGForm(true);
	} else {
	    wdmodel.setM_bDefaultNGForm(true);
	}

	Builder build = new Builder();
	Document doc = null;
	Element wDeskLayoutElement = null;

	String tempExtData = externalDataOutputXmlDef.getXmlString();
	int fromIndex, toIndex;
	fromIndex = toIndex = -1;
	boolean isDelaultLayout = false;

	String variantMode = wdmodel.getWorkitem().getM_strVariantMode();

	WDeskLayout wDeskLayout = wdmodel.getwDeskLayout();

	// Layout parsing works on the raw definition text. A definition without a WDeskLayout element
	// gets a built-in default, and isDelaultLayout then triggers the reconciliation with the
	// viewable interfaces below.
	fromIndex = tempExtData.indexOf("<WDeskLayout");

	if (fromIndex < 0) {
	    // Default Layout for wdesk
	    if (wdmodel.getWorkitem().getQueueType().equalsIgnoreCase("M") || (wdmodel.getWorkitem().getActivityType().equalsIgnoreCase("32") && (wdmodel.getWorkitem().getTaskId() == null || wdmodel.getWorkitem().getTaskId().isEmpty()))) {
		// This default is used for queue type "M" or activity type "32" without a task; it places
		// FormView, Document and Task Status.
		tempExtData = "<WSLayoutDefinition><WDeskLayout Interfaces='5'><Resolution><ScreenWidth>580</ScreenWidth><ScreenHeight>360</ScreenHeight></Resolution><WDeskInterfaces><Interface Type='FormView' Top='0' Left='383.5' Width='188' Height='155' /><Interface Type='Document' Top='158' Left='190' Width='382' Height='170' /><Interface Type='Task Status' Top='158' Left='190' Width='382' Height='170' /></WDeskInterfaces><MenuInterfaces /></WDeskLayout><WDeskFixedLayout Interfaces='5'><WDeskInterfaces><Left><Interface Type='FormView' /><Interface Type='Exceptions' /></Left><Right><Interface Type='Document' /><Interface Type='ToDoList' /></Right></WDeskInterfaces><MenuInterfaces /></WDeskFixedLayout>";
	    } else if (variantMode.equalsIgnoreCase("Y")) {

		tempExtData = "<WSLayoutDefinition><LayoutType>E</LayoutType>" + "<WDeskLayout Interfaces='4'><Resolution><ScreenWidth>1024</ScreenWidth><ScreenHeight>768</ScreenHeight></Resolution><WDeskInterfaces><Interface Type='FormExtView' Top='0' Left='2' Width='505' Height='695'/><Interface Type='Document' Top='0' Left='512' Width='505' Height='695'/></WDeskInterfaces><MenuInterfaces><Interface Type='Exceptions'/><Interface Type='ToDoList'/></MenuInterfaces></WDeskLayout>" + "<WDeskFixedLayout Interfaces='4'><WDeskInterfaces><Left><Interface Type='FormView'/><Interface Type='Exceptions'/></Left><Right><Interface Type='Document'/><Interface Type='ToDoList'/></Right></WDeskInterfaces><MenuInterfaces></MenuInterfaces></WDeskFixedLayout>" + "</WSLayoutDefinition>";
	    } else {
		tempExtData = "<WSLayoutDefinition><LayoutType>E</LayoutType>" + "<WDeskLayout Interfaces='4'><Resolution><ScreenWidth>1024</ScreenWidth><ScreenHeight>768</ScreenHeight></Resolution><WDeskInterfaces><Interface Type='FormView' Top='0' Left='2' Width='505' Height='695'/><Interface Type='Document' Top='0' Left='512' Width='505' Height='695'/></WDeskInterfaces><MenuInterfaces><Interface Type='Exceptions'/><Interface Type='ToDoList'/></MenuInterfaces></WDeskLayout>" + "<WDeskFixedLayout Interfaces='4'><WDeskInterfaces><Left><Interface Type='FormView'/><Interface Type='Exceptions'/></Left><Right><Interface Type='Document'/><Interface Type='ToDoList'/></Right></WDeskInterfaces><MenuInterfaces></MenuInterfaces></WDeskFixedLayout>" + "</WSLayoutDefinition>";
	    }
	    isDelaultLayout = true;

	}

	// The layout type is cut from the text between the tags: fromIndex + 1 + 10 + 1 skips the 12
	// characters of "<LayoutType>", so "<LayoutType>E</LayoutType>" gives "E". A missing element,
	// or activity type "32", gives "E".
	fromIndex = tempExtData.indexOf("<LayoutType");

	if (fromIndex < 0) {
	    // Default Layout for wdesk
	    wDeskLayout.setM_strWdeskType("E");
	} else {
	    toIndex = tempExtData.indexOf("</LayoutType>");
	    if (wdmodel.getWorkitem().getActivityType().equalsIgnoreCase("32")) {
		wDeskLayout.setM_strWdeskType("E");
	    } else {
		wDeskLayout.setM_strWdeskType(tempExtData.substring(fromIndex + 1 + "LayoutType".length() + 1, toIndex));
	    }

	}

	// Only the WDeskLayout element is cut out and parsed with XOM, so the rest of the definition
	// need not be well-formed XML.
	fromIndex = tempExtData.indexOf("<WDeskLayout");

	if (fromIndex > -1) {
	    toIndex = tempExtData.indexOf("</WDeskLayout>");
	    tempExtData = tempExtData.substring(fromIndex, toIndex + "</WDeskLayout>".length());
	    try {
		doc = build.build(new StringReader(tempExtData));
		wDeskLayoutElement = doc.getRootElement();

		if (wDeskLayoutElement != null) {

		    String strInterfaceCount = wDeskLayoutElement.getAttributeValue("Interfaces");
		    // The Interfaces attribute must be numeric. Any failure in this block is caught below
		    // and logged, leaving the layout partly filled.
		    wDeskLayout.setM_iInterfacesCount(Integer.parseInt(strInterfaceCount));

		    Element resElement = wDeskLayoutElement.getFirstChildElement("Resolution");
		    if (resElement != null) {
			wDeskLayout.setM_strScreenWidth(resElement.getFirstChildElement("ScreenWidth").getValue());
			wDeskLayout.setM_strScreenHeight(resElement.getFirstChildElement("ScreenHeight").getValue());
		    }

		    InterfaceType interfaceInfo = null;

		    Element eInterfaces = wDeskLayoutElement.getFirstChildElement("WDeskInterfaces");
		    Elements interfaces = eInterfaces.getChildElements("Interface");
		    Element interfaceElement = null;
		    ArrayList interfacesList = wDeskLayout.getM_arrInterfaces();
		    // The layout's interface list is cleared and refilled with the geometry from the
		    // element. The URL comes from the interface map by the Type name, or is "" when the
		    // name is unknown.
		    if (interfacesList != null) {
			interfacesList.clear();
		    }
		    InterfaceType interfaceType = null;
		    for (int i = 0; i < interfaces.size(); i++) {

			interfaceElement = interfaces.get(i);
			interfaceInfo = new InterfaceType();
			interfaceInfo.setStrInterfaceName(interfaceElement.getAttributeValue("Type"));
			interfaceInfo.setM_strTop(interfaceElement.getAttributeValue("Top"));
			interfaceInfo.setM_strLeft(interfaceElement.getAttributeValue("Left"));
			interfaceInfo.setM_strWidth(interfaceElement.getAttributeValue("Width"));
			interfaceInfo.setM_strHeight(interfaceElement.getAttributeValue("Height"));

			interfaceType = (InterfaceType) wdmodel.getInterfaceMap().get(interfaceElement.getAttributeValue("Type"));
			if (interfaceType != null) {
			    interfaceInfo.setUrl(interfaceType.getUrl());
			} else {
			    interfaceInfo.setUrl("");
			}

			// An entry named SAPGUIAdapter is given that class, so adjustDeafaultLayout and
			// adjustInterfaces can match it against T-code entries.
			if ("SAPGUIAdapter".equalsIgnoreCase(interfaceInfo.getStrInterfaceName())) {
			    interfaceInfo.setStrClassName("SAPGUIAdapter");
			}
			interfacesList.add(interfaceInfo);
		    }

		    // Menu entries are refilled the same way but without geometry; an unknown name keeps
		    // the URL the constructor set.
		    eInterfaces = wDeskLayoutElement.getFirstChildElement("MenuInterfaces");
		    ArrayList menuInterfacesList = wDeskLayout.getM_arrMenuInterfaces();
		    if (eInterfaces != null) {
			interfaces = eInterfaces.getChildElements("Interface");
			if (interfaces != null) {
			    interfaceElement = null;
			    if (menuInterfacesList != null) {
				menuInterfacesList.clear();
			    }
			    for (int i = 0; i < interfaces.size(); i++) {

				interfaceElement = interfaces.get(i);
				interfaceInfo = new InterfaceType(interfaceElement.getAttributeValue("Type"), "", "", "", "");

				interfaceType = (InterfaceType) wdmodel.getInterfaceMap().get(interfaceInfo.getStrInterfaceName());
				if (interfaceType != null) {
				    interfaceInfo.setUrl(interfaceType.getUrl());
				}
				menuInterfacesList.add(interfaceInfo);
			    }
			}
		    }

		    // For a built-in layout the viewable interfaces decide the content. Viewable
		    // interfaces found nowhere are added to the menu, layout entries take the viewable URL
		    // or are removed, menu entries that are not viewable are removed, and the count
		    // becomes the number of viewable interfaces.
		    if (isDelaultLayout) {
			LinkedHashMap vInterfaces = wdmodel.getViewableInterfaceMap();

			wDeskLayout.setM_iInterfacesCount(vInterfaces.size());

			Iterator InterfaceIterator = vInterfaces.keySet().iterator();
			InterfaceType availInterfaceType = null;
			boolean avail = false;
			while (InterfaceIterator.hasNext()) {
			    availInterfaceType = (InterfaceType) vInterfaces.get((String) InterfaceIterator.next());
			    avail = false;
			    for (int i = 0; i < interfacesList.size(); i++) {
				interfaceInfo = (InterfaceType) interfacesList.get(i);
				if (availInterfaceType.getStrInterfaceName().equalsIgnoreCase(interfaceInfo.getStrInterfaceName())) {
				    avail = true;
				    break;
				}
			    }
			    if (!avail) {
				for (int i = 0; i < menuInterfacesList.size(); i++) {
				    interfaceInfo = (InterfaceType) menuInterfacesList.get(i);
				    if (availInterfaceType.getStrInterfaceName().equalsIgnoreCase(interfaceInfo.getStrInterfaceName())) {
					avail = true;
					break;
				    }
				}
				if (!avail) {
				    menuInterfacesList.add(availInterfaceType);
				}
			    }
			}

			for (int i = 0; i < interfacesList.size(); i++) {
			    interfaceInfo = (InterfaceType) interfacesList.get(i);
			    InterfaceIterator = vInterfaces.keySet().iterator();
			    avail = false;
			    while (InterfaceIterator.hasNext()) {
				availInterfaceType = (InterfaceType) vInterfaces.get((String) InterfaceIterator.next());
				if (availInterfaceType.getStrInterfaceName().equalsIgnoreCase(interfaceInfo.getStrInterfaceName())) {
				    interfaceInfo.setUrl(availInterfaceType.getUrl());
				    avail = true;
				    break;
				}
			    }
			    if (!avail) {
				interfacesList.remove(i);
				i--;
			    }
			}

			for (int i = 0; i < menuInterfacesList.size(); i++) {
			    interfaceInfo = (InterfaceType) menuInterfacesList.get(i);
			    InterfaceIterator = vInterfaces.keySet().iterator();
			    avail = false;
			    while (InterfaceIterator.hasNext()) {
				availInterfaceType = (InterfaceType) vInterfaces.get((String) InterfaceIterator.next());
				if (availInterfaceType.getStrInterfaceName().equalsIgnoreCase(interfaceInfo.getStrInterfaceName())) {
				    avail = true;
				    break;
				}
			    }

			    if (!avail) {
				menuInterfacesList.remove(i);
				i--;
			    }
			}
		    }

		}
	    } catch (Exception ex) {
		log.debug("Error in parsing WDeskLayout: " + ex.getMessage());
	    }
	}

	// The fixed layout is searched in the full definition again, because tempExtData was cut down
	// above.
	tempExtData = externalDataOutputXmlDef.getXmlString();

	fromIndex = tempExtData.indexOf("<WDeskFixedLayout");

	if (fromIndex < 0) {
	    if (variantMode.equalsIgnoreCase("Y")) {
		tempExtData = "<WSLayoutDefinition><LayoutType>E</LayoutType>" + "<WDeskLayout Interfaces='4'><Resolution><ScreenWidth>1024</ScreenWidth><ScreenHeight>768</ScreenHeight></Resolution><WDeskInterfaces><Interface Type='FormExtView' Top='0' Left='2' Width='505' Height='695'/><Interface Type='Document' Top='0' Left='512' Width='505' Height='695'/></WDeskInterfaces><MenuInterfaces><Interface Type='Exceptions'/><Interface Type='ToDoList'/></MenuInterfaces></WDeskLayout>" + "<WDeskFixedLayout Interfaces='4'><WDeskInterfaces><Left><Interface Type='FormView'/><Interface Type='Exceptions'/></Left><Right><Interface Type='Document'/><Interface Type='ToDoList'/></Right></WDeskInterfaces><MenuInterfaces></MenuInterfaces></WDeskFixedLayout>" + "</WSLayoutDefinition>";
	    } else {
		tempExtData = "<WSLayoutDefinition><LayoutType>E</LayoutType>" + "<WDeskLayout Interfaces='4'><Resolution><ScreenWidth>1024</ScreenWidth><ScreenHeight>768</ScreenHeight></Resolution><WDeskInterfaces><Interface Type='FormView' Top='0' Left='2' Width='505' Height='695'/><Interface Type='Document' Top='0' Left='512' Width='505' Height='695'/></WDeskInterfaces><MenuInterfaces><Interface Type='Exceptions'/><Interface Type='ToDoList'/></MenuInterfaces></WDeskLayout>" + "<WDeskFixedLayout Interfaces='4'><WDeskInterfaces><Left><Interface Type='FormView'/><Interface Type='Exceptions'/></Left><Right><Interface Type='Document'/><Interface Type='ToDoList'/></Right></WDeskInterfaces><MenuInterfaces></MenuInterfaces></WDeskFixedLayout>" + "</WSLayoutDefinition>";
	    }
	    isDelaultLayout = true;
	}

	fromIndex = tempExtData.indexOf("<WDeskFixedLayout");

	if (fromIndex > -1) {
	    toIndex = tempExtData.indexOf("</WDeskFixedLayout>");
	    // The cut element is parsed on its own. Both Left and Right must exist, otherwise the
	    // dereference throws and the silent catch below drops the rest.
	    tempExtData = tempExtData.substring(fromIndex, toIndex + "</WDeskFixedLayout>".length());
	    try {
		doc = build.build(new StringReader(tempExtData));
		wDeskLayoutElement = doc.getRootElement();
		if (wDeskLayoutElement != null) {
		    WDeskLayout.WDeskFixedLayout wDeskFixedLayout = wDeskLayout.getM_objWDeskFixedLayout();
		    String strInterfaceCount = wDeskLayoutElement.getAttributeValue("Interfaces");
		    wDeskFixedLayout.setM_iInterfacesCount(Integer.parseInt(strInterfaceCount));
		    InterfaceType objInterfaceType = null;
		    InterfaceType interfaceType = null;
		    Element eInterface = wDeskLayoutElement.getFirstChildElement("WDeskInterfaces");
		    Element element = eInterface.getFirstChildElement("Left");
		    Elements elements = element.getChildElements("Interface");
		    if (elements != null && elements.size() > 0) {
			for (int i = 0; i < elements.size(); i++) {
			    objInterfaceType = new InterfaceType();
			    objInterfaceType.setStrInterfaceName(elements.get(i).getAttributeValue("Type"));

			    interfaceType = (InterfaceType) wdmodel.getInterfaceMap().get(objInterfaceType.getStrInterfaceName());
			    if (interfaceType != null) {
				objInterfaceType.setUrl(interfaceType.getUrl());
			    } else {
				objInterfaceType.setUrl("");
			    }

			    if ("SAPGUIAdapter".equalsIgnoreCase(objInterfaceType.getStrInterfaceName())) {
				objInterfaceType.setStrClassName("SAPGUIAdapter");
			    }

			    // Left, right and menu entries are appended to the fixed layout's lists without
			    // clearing them first; each takes its URL from the interface map, or "".
			    wDeskFixedLayout.getM_arrLeftWdeskInterfaces().add(objInterfaceType);
			}
		    }
		    element = eInterface.getFirstChildElement("Right");
		    elements = element.getChildElements("Interface");
		    if (elements != null && elements.size() > 0) {
			for (int i = 0; i < elements.size(); i++) {
			    objInterfaceType = new InterfaceType();
			    objInterfaceType.setStrInterfaceName(elements.get(i).getAttributeValue("Type"));

			    interfaceType = (InterfaceType) wdmodel.getInterfaceMap().get(objInterfaceType.getStrInterfaceName());
			    if (interfaceType != null) {
				objInterfaceType.setUrl(interfaceType.getUrl());
			    } else {
				objInterfaceType.setUrl("");
			    }
			    if ("SAPGUIAdapter".equalsIgnoreCase(objInterfaceType.getStrInterfaceName())) {
				objInterfaceType.setStrClassName("SAPGUIAdapter");
			    }

			    wDeskFixedLayout.getM_arrRightWdeskInterfaces().add(objInterfaceType);
			}
		    }
		    eInterface = wDeskLayoutElement.getFirstChildElement("MenuInterfaces");
		    ArrayList menuInterfacesList = wDeskFixedLayout.getM_arrMenuInterfaces();
		    if (eInterface != null) {
			elements = eInterface.getChildElements("Interface");
			if (elements != null) {
			    for (int i = 0; i < elements.size(); i++) {
				objInterfaceType = new InterfaceType();
				objInterfaceType.setStrInterfaceName(elements.get(i).getAttributeValue("Type"));

				interfaceType = (InterfaceType) wdmodel.getInterfaceMap().get(objInterfaceType.getStrInterfaceName());
				if (interfaceType != null) {
				    objInterfaceType.setUrl(interfaceType.getUrl());
				} else {
				    objInterfaceType.setUrl("");
				}
				menuInterfacesList.add(objInterfaceType);
			    }
			}
		    }

		    // For a built-in fixed layout, left and right entries are kept only if a viewable
		    // interface has exactly the same name (case-sensitive here, unlike the desk layout),
		    // and they take its URL. Every viewable interface not kept on the left or right is
		    // appended to the menu.
		    if (isDelaultLayout) {
			LinkedHashMap vInterfaces = wdmodel.getViewableInterfaceMap();

			wDeskFixedLayout.setM_iInterfacesCount(vInterfaces.size());

			Iterator InterfaceIterator = vInterfaces.keySet().iterator();
			InterfaceType availInterfaceType = null;
			HashMap interfaceHashMap = new HashMap();
			boolean isAvail = false;
			if (wDeskFixedLayout.getM_arrLeftWdeskInterfaces().size() > 0) {
			    for (int i = 0; i < wDeskFixedLayout.getM_arrLeftWdeskInterfaces().size(); i++) {
				objInterfaceType = (InterfaceType) wDeskFixedLayout.getM_arrLeftWdeskInterfaces().get(i);
				isAvail = false;
				InterfaceIterator = vInterfaces.keySet().iterator();
				while (InterfaceIterator.hasNext()) {
				    availInterfaceType = (InterfaceType) vInterfaces.get((String) InterfaceIterator.next());
				    if (availInterfaceType.getStrInterfaceName().equals(objInterfaceType.getStrInterfaceName())) {
					objInterfaceType.setUrl(availInterfaceType.getUrl());
					isAvail = true;
					break;
				    }
				}
				if (!isAvail) {
				    wDeskFixedLayout.getM_arrLeftWdeskInterfaces().remove(i);
				    i--;
				} else {
				    interfaceHashMap.put(objInterfaceType.getStrInterfaceName(), objInterfaceType);
				}
			    }
			}

			if (wDeskFixedLayout.getM_arrRightWdeskInterfaces().size() > 0) {
			    for (int i = 0; i < wDeskFixedLayout.getM_arrRightWdeskInterfaces().size(); i++) {
				objInterfaceType = (InterfaceType) wDeskFixedLayout.getM_arrRightWdeskInterfaces().get(i);
				isAvail = false;
				InterfaceIterator = vInterfaces.keySet().iterator();
				while (InterfaceIterator.hasNext()) {
				    availInterfaceType = (InterfaceType) vInterfaces.get((String) InterfaceIterator.next());
				    if (availInterfaceType.getStrInterfaceName().equals(objInterfaceType.getStrInterfaceName())) {
					objInterfaceType.setUrl(availInterfaceType.getUrl());
					isAvail = true;
					break;
				    }
				}

				if (!isAvail) {
				    wDeskFixedLayout.getM_arrRightWdeskInterfaces().remove(i);
				    i--;
				} else {
				    interfaceHashMap.put(objInterfaceType.getStrInterfaceName(), objInterfaceType);
				}
			    }
			}

			InterfaceIterator = vInterfaces.keySet().iterator();
			Iterator intHashMapIterator = null;
			while (InterfaceIterator.hasNext()) {
			    availInterfaceType = (InterfaceType) vInterfaces.get((String) InterfaceIterator.next());
			    intHashMapIterator = interfaceHashMap.keySet().iterator();
			    isAvail = false;
			    while (intHashMapIterator.hasNext()) {
				objInterfaceType = (InterfaceType) interfaceHashMap.get((String) intHashMapIterator.next());
				if (availInterfaceType.getStrInterfaceName().equals(objInterfaceType.getStrInterfaceName())) {
				    isAvail = true;
				    break;
				}
			    }
			    if (!isAvail) {
				wDeskFixedLayout.getM_arrMenuInterfaces().add(availInterfaceType);
			    }
			}
		    }

		    // The left count is taken after reconciliation, so it matches the entries actually
		    // kept.
		    wDeskFixedLayout.setM_iLeftInterfacesCount(wDeskFixedLayout.getM_arrLeftWdeskInterfaces().size());
		}
	    } catch (Exception ex) {

	    }
	}

    }


    /**
     * Applies the user's window preferences for this process, activity and task. Pane sizes come
     * from the session's preference table when it has an entry, otherwise from the server
     * preference or built defaults. Interface positions in the preference's Interfaces element are
     * applied through adjustInterfaces, which needs the interface map that parseExternalData
     * filled.
     */
    private void parsePrefrences(String prefrenceXML) {

        String strProcessDefId = this.wdmodel.getWorkitem().getRouteId();
        String strActivityId = this.wdmodel.getWorkitem().getWorkStageID();
        String strTaskId = this.wdmodel.getWorkitem().getTaskId();
        String strRight = "";
        // Values used when no preference supplies them: left "200" and top height "250"; right
        // starts empty and becomes "456" when a default preference is built.
        String strLeft = "200";
        String strTopHeight = "250";
        String strObjectId = "";

        // Session cache of window preferences, keyed "process@activity" or "process@activity#task"
        // (e.g. "12@3#7"); each value is "preferenceXml@objectId".
        Hashtable winPrefArray = this.wfsession.getWinPrefTable();
        if (winPrefArray == null) {
            winPrefArray = new Hashtable();
        }

        String winPref = "";

        if (this.wdmodel.getWorkitem().getTaskId() != null && !this.wdmodel.getWorkitem().getTaskId().isEmpty()) {
            String strObjectName = strProcessDefId + "@" + strActivityId + "#" + strTaskId;
            // Hashtable.get returns null for a missing key, and appending "" turns that into the
            // text "null", which the check below treats as no entry.
            winPref = winPrefArray.get(strProcessDefId + "@" + strActivityId + "#" + strTaskId) + "";
        } else {
            String strObjectName = strProcessDefId + "@" + strActivityId;
            winPref = winPrefArray.get(strProcessDefId + "@" + strActivityId) + "";
        }

        if (winPref != null && !winPref.equalsIgnoreCase("") && !winPref.equalsIgnoreCase("null")) {
            // The value is split at its first "@": "<Right>456</Right><Left>200</Left>@88" gives
            // object id "88" and the XML before it.
            strObjectId = winPref.substring(winPref.indexOf("@") + 1);
            winPref = winPref.substring(0, winPref.indexOf("@"));
            WFXmlResponse GetPrefXmlResponse = new WFXmlResponse(winPref);
            strRight = GetPrefXmlResponse.getVal("Right");
            strLeft = GetPrefXmlResponse.getVal("Left");
            strTopHeight = GetPrefXmlResponse.getVal("TopHeight");
            this.wdmodel.setTempletePref(GetPrefXmlResponse.getVal("TempletePref"));
        } else {
            WFXmlResponse GetPrefXmlResponse = new WFXmlResponse(prefrenceXML);
            winPref = GetPrefXmlResponse.getVal("Data");
            strObjectId = GetPrefXmlResponse.getVal("ObjectId");
            // With no stored data a default is built from the current values: right "" becomes
            // "456" and left "200" is kept, giving "<Right>456</Right><Left>200</Left>". A right
            // below 4 would become "4", and a left below 4 becomes empty.
            if (winPref == null || winPref.equalsIgnoreCase("null") || winPref.equalsIgnoreCase("")) {
                winPref = "";
                if (strRight == null || strRight.equalsIgnoreCase("null") || strRight.equalsIgnoreCase("")) {
                    strRight = "456";
                } else if (Integer.parseInt(strRight) < 4) {
                    strRight = "4";
                }
                winPref += "<Right>" + strRight + "</Right>";
                if (strLeft == null || strLeft.equalsIgnoreCase("null") || strLeft.equalsIgnoreCase("")) {
                    strLeft = "";
                } else if (Integer.parseInt(strLeft) < 4) {
                    strLeft = "";
                }
                winPref += "<Left>" + strLeft + "</Left>";
                if (this.wdmodel.getWorkitem().getTaskId() != null && !this.wdmodel.getWorkitem().getTaskId().isEmpty()) {
                    winPrefArray.put(strProcessDefId + "@" + strActivityId + "#" + strTaskId, winPref + "@" + strObjectId);
                } else {
                    winPrefArray.put(strProcessDefId + "@" + strActivityId, winPref + "@" + strObjectId);
                }
            } else {
                // Server data is cached under the same key, then parsed for the pane sizes and the
                // template preference.
                if (this.wdmodel.getWorkitem().getTaskId() != null && !this.wdmodel.getWorkitem().getTaskId().isEmpty()) {
                    winPrefArray.put(strProcessDefId + "@" + strActivityId + "#" + strTaskId, winPref + "@" + strObjectId);
                } else {
                    winPrefArray.put(strProcessDefId + "@" + strActivityId, winPref + "@" + strObjectId);
                }

                this.wfsession.setWinPrefTable(winPrefArray);

                GetPrefXmlResponse = new WFXmlResponse(winPref);
                strRight = GetPrefXmlResponse.getVal("Right");
                strLeft = GetPrefXmlResponse.getVal("Left");
                strTopHeight = GetPrefXmlResponse.getVal("TopHeight");
                this.wdmodel.setTempletePref(GetPrefXmlResponse.getVal("TempletePref"));
            }
        }

        // Counts interfaces other than Action and ScanTool. With more than one, the preferred
        // sizes apply; otherwise the single interface takes the full width.
        int nInterfaceCount = 0;
        Set interfaces = this.wdmodel.getInterfaceMap().keySet();
        Iterator InterfaceIterator = interfaces.iterator();
        InterfaceType interfaceObj = null;
        String strInterfaceName = "";
        while (InterfaceIterator.hasNext()) {
            interfaceObj = (InterfaceType) this.wdmodel.getInterfaceMap().get((String) InterfaceIterator.next());
            strInterfaceName = interfaceObj.getStrInterfaceName();
            if (!strInterfaceName.equalsIgnoreCase("Action") && !strInterfaceName.equalsIgnoreCase("ScanTool")) {
                nInterfaceCount++;
            }
        }

        if(nInterfaceCount > 1) {
            this.wdmodel.setStrLeft(strLeft);
            this.wdmodel.setStrRight(strRight);
            this.wdmodel.setStrHeight(strTopHeight);
        }else{
            this.wdmodel.setStrLeft("100%");
            this.wdmodel.setStrRight("100%");
        }

        WDeskLayout wDeskLayout = this.wdmodel.getwDeskLayout();
        // The flag is set to "O" here and changed to "U" by adjustInterfaces, so "U" shows that an
        // Interfaces element was applied.
        wDeskLayout.setM_strWdeskFlag("O");

        //parse xml data and Interface Data for interface positions
        String tempPrefData = prefrenceXML;
        // The Interfaces element is cut from the raw preference text; 13 is the length of
        // "</Interfaces>", so the end tag is included.
        int fromIndex = tempPrefData.indexOf("<Interfaces");
        int toIndex = -1;
        if (fromIndex > -1) {
            toIndex = prefrenceXML.indexOf("</Interfaces>");
            tempPrefData = tempPrefData.substring(fromIndex, toIndex + 13);
            try {
                // external entities are not resolved
                XMLReader xmlReader = XMLReaderFactory.createXMLReader();
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Builder build = new Builder(xmlReader);
                Document doc = build.build(new StringReader(tempPrefData));
                Element interfacesElement = doc.getRootElement();
                if (interfacesElement != null) {
                    Element resElement = interfacesElement.getFirstChildElement("Resolution");
                    if (resElement != null) {
                        wDeskLayout.setM_strScreenWidth(resElement.getFirstChildElement("ScreenWidth").getValue());
                        wDeskLayout.setM_strScreenHeight(resElement.getFirstChildElement("ScreenHeight").getValue());
                    }
                    // An Interfaces element with no Interface children moves every layout
                    // interface to the menu; otherwise the listed positions are applied.
                    Elements interfaceElements = interfacesElement.getChildElements("Interface");
                    if (interfaceElements == null || interfaceElements.size() <= 0) {
                        adjustInterfaces(null);
                    } else {
                        Element tempElement = null;
                        InterfaceType interfaceType = null;
                        ArrayList interfacesList = new ArrayList();
                        for (int i = 0; i < interfaceElements.size(); i++) {
                            tempElement = interfaceElements.get(i);
                            interfaceType = new InterfaceType();
                            interfaceType.setStrInterfaceName(tempElement.getAttributeValue("Type"));
                            interfaceType.setM_strTop(tempElement.getAttributeValue("Top"));
                            interfaceType.setM_strLeft(tempElement.getAttributeValue("Left"));
                            interfaceType.setM_strWidth(tempElement.getAttributeValue("Width"));
                            interfaceType.setM_strHeight(tempElement.getAttributeValue("Height"));
                            interfacesList.add(interfaceType);
                        }
                        adjustInterfaces(interfacesList);
                    }
                }
            } catch (Exception ex) {
                // Parse errors are logged at debug level, and the pane sizes set above stay in
                // effect.
                log.debug("Error in parsing interface preferences: " + ex.getMessage());
            }
        }

    }

    /**
     * Applies preferred positions to the desk layout. Each layout interface matched by a
     * preference entry takes its top, left, width and height, and unmatched ones move to the menu.
     * Menu interfaces named in the preferences then move back into the layout with their
     * positions. With null, every layout interface goes to the menu.
     */
    public void adjustInterfaces(ArrayList prefInterfacesList) {
        WDeskLayout wDeskLayout = this.wdmodel.getwDeskLayout();
        ArrayList interfacesList = wDeskLayout.getM_arrInterfaces();
        ArrayList menuInterfacesList = wDeskLayout.getM_arrMenuInterfaces();
        InterfaceType origInterfaceType = null;
        boolean isSAPGuiAdapter = false;
        InterfaceType interfaceType = null;
        InterfaceType prefInterfaceType = null;
        int i, j;
        if (prefInterfacesList != null) {
            for (i = 0; i < interfacesList.size(); i++) {
                interfaceType = (InterfaceType) interfacesList.get(i);
                for (j = 0; j < prefInterfacesList.size(); j++) {
                    prefInterfaceType = (InterfaceType) prefInterfacesList.get(j);
                    // A preference entry whose interface in the model has class SAPGUIAdapter
                    // matches any layout entry, because the layout holds T-code entries rather
                    // than the adapter name.
                    origInterfaceType = (InterfaceType) this.wdmodel.getInterfaceMap().get(prefInterfaceType.getStrInterfaceName());
                    if (origInterfaceType != null) {
                        isSAPGuiAdapter = "SAPGUIAdapter".equalsIgnoreCase(origInterfaceType.getStrClassName());
                    }
                    if (interfaceType.getStrInterfaceName().equals(prefInterfaceType.getStrInterfaceName())
                            || isSAPGuiAdapter) {
                        interfaceType.setM_strTop(prefInterfaceType.getM_strTop());
                        interfaceType.setM_strLeft(prefInterfaceType.getM_strLeft());
                        interfaceType.setM_strWidth(prefInterfaceType.getM_strWidth());
                        interfaceType.setM_strHeight(prefInterfaceType.getM_strHeight());
                        break;
                    }
                }
                // j reaches the list size only when no break happened, that is, when no preference
                // matched. i steps back because removing the entry shifts the next one into this
                // slot.
                if (j == prefInterfacesList.size()) {
                    menuInterfacesList.add(interfaceType);
                    interfacesList.remove(i);
                    i--;
                }
            }
            // Entries moved to the menu above had no matching name, so this exact-name check
            // leaves them in the menu.
            for (i = 0; i < menuInterfacesList.size(); i++) {
                interfaceType = (InterfaceType) menuInterfacesList.get(i);
                for (j = 0; j < prefInterfacesList.size(); j++) {
                    prefInterfaceType = (InterfaceType) prefInterfacesList.get(j);
                    if (interfaceType.getStrInterfaceName().equals(prefInterfaceType.getStrInterfaceName())) {
                        interfaceType.setM_strTop(prefInterfaceType.getM_strTop());
                        interfaceType.setM_strLeft(prefInterfaceType.getM_strLeft());
                        interfaceType.setM_strWidth(prefInterfaceType.getM_strWidth());
                        interfaceType.setM_strHeight(prefInterfaceType.getM_strHeight());
                        interfacesList.add(interfaceType);
                        menuInterfacesList.remove(i);
                        i--;
                        break;
                    }
                }
            }
        } else {
            // Without preferences, the whole layout list moves to the menu in order and the list
            // is emptied.
            for (i = 0; i < interfacesList.size(); i++) {
                interfaceType = (InterfaceType) interfacesList.get(i);
                wDeskLayout.getM_arrMenuInterfaces().add(interfaceType);
            }
            interfacesList.clear();
        }
        wDeskLayout.setM_strWdeskFlag("U");
    }

    /**
     * Opens a workitem by its ids. The document order and sort preferences are resolved, with the
     * cabinet defaults "5" and "A" when the user has none. The model receives a fresh WorkItemBean
     * with the given ids and is loaded through the shorter getWorkItemDef; a search call uses
     * queue id "-1".
     */
    public void createWorkItemModel(String processInstanceId, String workitemId, String queueId, String queueType,
            WorkdeskModel wdmodel, String taskId, String subTaskId, String taskName, String activityType) throws WFException, Exception {
        String DocOrder = wfsession.getM_objPreferences().getDocOrder();
        String SortOrder = wfsession.getM_objPreferences().getDocOrderBy();
        String strInstrumentListCallFlag = GeneralFns.getParameter(webRequest, "InstrumentListCallFlag", "");
        isSearch = strInstrumentListCallFlag.equalsIgnoreCase("S") ? true : false;
        // Must be set before getWorkItemDef runs, since every parser in this class reads and
        // writes this.wdmodel.
        this.wdmodel = wdmodel;
        if (DocOrder == null || DocOrder.equalsIgnoreCase("null") || DocOrder.equalsIgnoreCase("")) {
            DocOrder = WDCabinetList.getConfValue(getCabinetName(), "DocOrder", "5");
        }
        if (SortOrder == null || SortOrder.equalsIgnoreCase("null") || SortOrder.equalsIgnoreCase("")) {
            SortOrder = WDCabinetList.getConfValue(getCabinetName(), "SortOrder", "A");
        }

        log.debug("going to set empty workitembean in a workitem with pid and wid= " + processInstanceId + "  " + workitemId);
        // A fresh bean discards anything left from a previous workitem in the same model before
        // the ids are set.
        wdmodel.setWorkitem(new WorkItemBean());

        wdmodel.getWorkitem().setProcessInstanceId(processInstanceId);
        wdmodel.getWorkitem().setWorkitemID(workitemId);

        if (isSearch) {
            /*
             * -1 is passed as queueId for search navigation.
             */
            getWorkItemDef(processInstanceId, workitemId, "-1", "", null, null, DocOrder, SortOrder,
                    "W,D", taskId, subTaskId, taskName, activityType);
        } else {
            getWorkItemDef(processInstanceId, workitemId, queueId, queueType, null, null, DocOrder, SortOrder,
                    "W,D", taskId, subTaskId, taskName, activityType);
        }
    }

    /**
     * Same as the overload above, but passes the previous workitem's ids and the worklist sort
     * order, order-by field and last value through to the longer getWorkItemDef. That variant uses
     * them for worklist stepping and turns caching off for tasks.
     */
    public void createWorkItemModel(String processInstanceId, String workitemId, String queueId, String queueType,
            WorkdeskModel wdmodel, String prevPid, String prevWid, String wlSortOrder, String wlOrderBy, String wlSortValue, String taskId, String subTaskId, String taskName, String activityType)
            throws WFException, Exception {

        String DocOrder = wfsession.getM_objPreferences().getDocOrder();
        String SortOrder = wfsession.getM_objPreferences().getDocOrderBy();
        String strInstrumentListCallFlag = GeneralFns.getParameter(webRequest, "InstrumentListCallFlag", "");
        isSearch = strInstrumentListCallFlag.equalsIgnoreCase("S") ? true : false;
        this.wdmodel = wdmodel;
        if (DocOrder == null || DocOrder.equalsIgnoreCase("null") || DocOrder.equalsIgnoreCase("")) {
            DocOrder = WDCabinetList.getConfValue(getCabinetName(), "DocOrder", "5");
        }
        if (SortOrder == null || SortOrder.equalsIgnoreCase("null") || SortOrder.equalsIgnoreCase("")) {
            SortOrder = WDCabinetList.getConfValue(getCabinetName(), "SortOrder", "A");
        }

        log.debug("going to set empty workitembean in a workitem with pid and wid= " + processInstanceId + "  " + workitemId);
        wdmodel.setWorkitem(new WorkItemBean());

        wdmodel.getWorkitem().setProcessInstanceId(processInstanceId);
        wdmodel.getWorkitem().setWorkitemID(workitemId);

        if (isSearch) {
            /*
             * -1 is passed as queueId for search navigation.
             */
            getWorkItemDef(processInstanceId, workitemId, "-1", "", prevPid, prevWid, DocOrder, SortOrder,
                    "W,D", wlSortOrder, wlOrderBy, wlSortValue, taskId, subTaskId, taskName, activityType);
        } else {
            getWorkItemDef(processInstanceId, workitemId, queueId, queueType, prevPid, prevWid, DocOrder, SortOrder,
                    "W,D", wlSortOrder, wlOrderBy, wlSortValue, taskId, subTaskId, taskName, activityType);
        }

    }

    /**
     * This method sets the model for workitem.
     *
     * @param wi_count index of the workitem in the session list
     * @param wdmodel model to fill
     * @throws com.garlevel.wfdesktop.exception.WFException
     * @throws Exception
     */
    public void createWorkItemModel(int wi_count, WorkdeskModel wdmodel) throws WFException, Exception {
        // Opens by session list position with no previous-workitem or worklist ordering data.
        createWorkItemModel(wi_count, wdmodel, null, null, null, null);
    }

    /**
     * This method sets the model for workitem.
     *
     * @param wi_count index of the workitem in the session list
     * @param wdmodel model to fill
     * @throws com.garlevel.wfdesktop.exception.WFException
     * @throws Exception
     */
    public void createWorkItemModel(int wi_count, WorkdeskModel wdmodel, String lastProcessInstanceId, String lastWorkitemId, String workitemNavType, String clientOrderBy)
            throws WFException, Exception {
        HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        // With the cabinet setting PrevNextUnlock "Y", completed entries of the session list may
        // be opened again; otherwise they are skipped.
        boolean bPrevNextUnlock = WDCabinetList.getConfValue(getCabinetName(), "PrevNextUnlock", "N").equalsIgnoreCase("Y");
        // A missing entry is rejected here whatever the PrevNextUnlock setting.
        WiSessionBean wi_open = getWorkitem(wi_count);
        if (wi_open == null) {
            throw new WFException("4020", "", "", "", "", "");
        }
        // A completed entry under the OPENWI option is an error (code "18") with a message.
        // Otherwise the user is told it was processed and is moved one entry back for a "prev"
        // option, or forward for any other option.
        if (wi_open.isCompleted() && !bPrevNextUnlock) {
            if (this.option.equalsIgnoreCase("OPENWI")) {
                req.setAttribute("displayMessage", getRSB().getString("REQ_WORKITEM") + " " + wi_open.getProcessInstanceId() + " "
                        + getRSB().getString("PROCESSED") + " " + getRSB().getString("CLICK_ANOTHER"));
                throw new WFException("18", "", "", "", "", "");
            }
            req.setAttribute("displayMessage", getRSB().getString("REQ_WORKITEM") + " " + wi_open.getProcessInstanceId() + " "
                    + getRSB().getString("PROCESSED") + " " + getRSB().getString("OPEN_ANOTHER"));
            // Steps one entry only; whether that neighbour is itself completed is not checked
            // here.
            if (option.startsWith("prev")) {
                wi_count--;
                wi_open = getWorkitem(wi_count);
            } else {
                wi_count++;
                wi_open = getWorkitem(wi_count);
            }
            // Past either end of the list, the no-workitems-left page is shown.
            if (wi_open == null) {
                //Redirect to no more left
                req.setAttribute("newLocation", sContextPath + "/faces/workitem/list/nowileft.jsp");
            } else {
                // Built from the static context path, with request values appended unencoded.
                req.setAttribute("newLocation", new StringBuilder().append(sContextPath).append("/faces/workitem/view/workdesk.jsp?")
                        .append("ProcessInstanceID=").append(wi_open.getProcessInstanceId()).append("&WorkitemID=").append(wi_open.getWorkitemID())
                        .append("&QueueId=").append(wi_open.getQueueID()).append("&QueueType=").append(wi_open.getQueueType())
                        .append("&allowreassignment=").append(req.getParameter("allowreassignment"))
                        .append("&Option=").append(req.getParameter("Option"))
                        .append("&InstrumentListCallFlag=").append(req.getParameter("instrumentListCallFlag"))
                        .append("&wi_count=").append(wi_count).append("&width=").append(req.getParameter("width"))
                        .append("&height=").append(req.getParameter("height")).toString());
            }
            GeneralFns.noMoreWorkitem("/workitem/view/waitForward.jsp");
        } else {

            // The entry's queue id and type are exposed as request attributes before loading.
            wdmodel.setWorkitem(new WorkItemBean());
            req.setAttribute("QueueId", wi_open.getQueueID());
            req.setAttribute("QueueType", wi_open.getQueueType());

            // The previous/next path needs PrevNextOperation "true" and both cabinet settings,
            // PrevNextUnlock and BringNextWIOnDone (default "Y"), set to "Y".
            if (prevNextOperation != null && "true".equalsIgnoreCase(prevNextOperation)
                    && WDCabinetList.getConfValue(getCabinetName(), "PrevNextUnlock", "N").equalsIgnoreCase("Y")
                    && WDCabinetList.getConfValue(getCabinetName(), "BringNextWIOnDone", "Y").equalsIgnoreCase("Y")) {

                String prevPid = "";
                String prevWid = "";
                String sortOrder = "";
                String wlSortOrder = req.getParameter("InstrumentListSortOrder");
                String wlOrderBy = req.getParameter("InstrumentListOrderBy");
                // Sort direction for the server call: navigation type "N" keeps the worklist order
                // ("A", or "D" when the worklist is "D"), and any other type reverses it, so type
                // "P" with worklist "A" sends "D".
                if (workitemNavType != null && !"".equals(workitemNavType) && workitemNavType.equalsIgnoreCase("N")) {
                    sortOrder = "A";
                    if ("D".equalsIgnoreCase(wlSortOrder)) {
                        sortOrder = "D";
                    }
                } else {
                    sortOrder = "D";
                    if ("D".equalsIgnoreCase(wlSortOrder)) {
                        sortOrder = "A";
                    }
                }

                // A model is loaded only when both previous ids are present. The previous
                // workitem's stored model (key "pid_wid") supplies its LastValue, and the call
                // passes empty ids together with the previous ids and the ordering values. Without
                // both ids, nothing is loaded on this path.
                if (lastProcessInstanceId != null && lastWorkitemId != null && !"".equalsIgnoreCase(lastProcessInstanceId) && !"".equalsIgnoreCase(lastWorkitemId)) {
                    prevPid = lastProcessInstanceId;
                    prevWid = lastWorkitemId;
                    WorkdeskModel prevwdmodel = this.getWorkitemModel(prevPid + "_" + prevWid);
                    String wlSortValue = prevwdmodel.getWorkitem().getLastValue();

                    createWorkItemModel("", "", wi_open.getQueueID(), wi_open.getQueueType(), wdmodel, prevPid, prevWid, sortOrder, clientOrderBy, wlSortValue, wi_open.getM_strTaskId(), wi_open.getM_strSubTaskId(), wi_open.getM_strTaskName(), wi_open.getM_strActivityType());
                }
            } else {
                // Otherwise the entry's own ids, queue and task fields are opened directly.
                createWorkItemModel(wi_open.getProcessInstanceId(), wi_open.getWorkitemID(), wi_open.getQueueID(), wi_open.getQueueType(), wdmodel, null, null, null, null, null, wi_open.getM_strTaskId(), wi_open.getM_strSubTaskId(), wi_open.getM_strTaskName(), wi_open.getM_strActivityType());
            }
        }
    }

    /**
     * Stores the loaded model in the session workitem map under "pid_wid", or "pid_wid_task" for a
     * task (e.g. "P1_2_7"), replacing any model under that key. A ReadMode parameter "Y" forces
     * read mode first.
     */
    public void persistData(WorkdeskModel model) {
        WorkItemBean currentworkitem = model.getWorkitem();
        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest req = (HttpServletRequest) context.getExternalContext().getRequest();
        boolean isReadMode = "Y".equalsIgnoreCase(req.getParameter("ReadMode"));
        if (isReadMode) {
            model.setViewMode(WFConstants.READ_MODE);
        }
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        if (currentworkitem.getTaskId() != null && !currentworkitem.getTaskId().isEmpty()) {
            workitemMap.put(currentworkitem.getProcessInstanceId() + "_" + currentworkitem.getWorkitemID() + "_" + currentworkitem.getTaskId(), model);
        } else {
            workitemMap.put(currentworkitem.getProcessInstanceId() + "_" + currentworkitem.getWorkitemID(), model);
        }
    }

    /**
     * This method gets workitem model from workitem map for the specified workitem key.
     *
     * @param workitemKey key of the workitem in the workitem map
     * @return the workitem model, or null if none is stored under the key
     */
    public WorkdeskModel getWorkitemModel(String workitemKey) {
        // Keys are those written by persistData; a task workitem is stored with its task id
        // appended, so a lookup by "pid_wid" alone does not find it.
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        return (WorkdeskModel) workitemMap.get(workitemKey);

    }


    /**
     * Returns the session list entry at the position. It returns null when the session has no list
     * data or the position is outside 0 to size-1; with three entries, positions 3 and -1 both
     * give null.
     */
    public WiSessionBean getWorkitem(int wi_count) {
        WiSessionData objWiSessionData = getWiSessionData();
        if(objWiSessionData == null)
            return null;
            ArrayList wilist= objWiSessionData.getWiSessionList();
            if(wi_count  >=0   && wi_count  <=wilist.size()-1)
             return (WiSessionBean)  wilist.get(wi_count);
        return null    ;
     }    

     /**
     * This Method give associated trigger object for particular activity
     * or Queue
     * @param triggerXml
     * @return TriggerInterface 
    */
    public TriggerInterface getAssociatedTrigger(WFXmlResponse triggerXml) {
            // Fields read for every trigger type; Format is used only by the generate-response
            // trigger.
            String strTriggerIndex  = triggerXml.getVal("TriggerIndex");
            String strTriggerName   = triggerXml.getVal("TriggerName");
            String strTriggerType   = triggerXml.getVal("TriggerType");
            String strTriggerClassName = triggerXml.getVal("ClassName");
String strFormat = triggerXml.getVal("Format");

               TriggerInterface triggerInterface = null;

            // The mail type is compared case-sensitively and every other type ignoring case. A
            // type matching no branch returns null, which callers store as it is.
            if(strTriggerType.equals(WFConstants.MAIL_TRIGGER)){
               
                // Each recipient source is paired with a joined "variable#field" id (e.g. "5#0"),
                // and so are the priority fields.
                triggerInterface =new MailTrigger(  strTriggerIndex,
                        strTriggerName,
                        strTriggerType,
                        strTriggerClassName,
                        triggerXml.getVal("ExternalObjectIdFrom"),
                        triggerXml.getVal("ExternalObjectIdTo"),
                        triggerXml.getVal("ExternalObjectIdCC"),
                        triggerXml.getVal("ExternalObjectIdBCC"),
                        triggerXml.getVal("FromType"),
                        triggerXml.getVal("ToType"),
                        triggerXml.getVal("CCType"),
                        triggerXml.getVal("BCCType"),
                        triggerXml.getVal("Subject"),
                        triggerXml.getVal("FromUser"),
                        triggerXml.getVal("ToUser"),
                        triggerXml.getVal("CCUser"),
                        triggerXml.getVal("BCCUser"),
                        triggerXml.getVal("Message"),
                        triggerXml.getVal("VariableIdFromUser")+"#"+triggerXml.getVal("VarFieldIdFromUser"),
                        triggerXml.getVal("VariableIdTo")+"#"+triggerXml.getVal("VarFieldIdTo"),
                        triggerXml.getVal("VariableIdCC")+"#"+triggerXml.getVal("VarFieldIdCC"),
                        triggerXml.getVal("VariableIdBCC")+"#"+triggerXml.getVal("VarFieldIdBCC"),
                        triggerXml.getVal("MailPriority"),
                        triggerXml.getVal("MailPriorityType"),
                        triggerXml.getVal("VariableIdMailPriority")+ "#"+ triggerXml.getVal("VarFieldIdMailPriority"));
              
               }else if(strTriggerType.equalsIgnoreCase(WFConstants.EXECUTE_TRIGGER)){
                 
                   triggerInterface = new ExecuteTrigger(strTriggerIndex,strTriggerName,
                strTriggerType,strTriggerClassName,
                                        triggerXml.getVal("HTTPPath"),
                                        triggerXml.getVal("FunctionName"),
                                        triggerXml.getVal("ArgList"));
                   }
                else if(strTriggerType.equalsIgnoreCase(WFConstants.LAUNCH_APPLICATION_TRIGGER)){
                  
                    triggerInterface =  new LaunchApplicationTrigger(strTriggerIndex,strTriggerName,
                strTriggerType,strTriggerClassName,
                                        triggerXml.getVal("ApplicationName"),
                                        triggerXml.getVal("ArgumentList")
                                     );
                  
                   }
                else if(strTriggerType.equalsIgnoreCase(WFConstants.DATA_ENTRY_TRIGGER)){
                  
                    // Data entry and set triggers receive the whole trigger XML and read their own
                    // fields from it.
                    triggerInterface = new DataEntryTrigger(strTriggerIndex,
                                                            strTriggerName,
                                                            strTriggerType,
                                                            strTriggerClassName, triggerXml);
                    
                  }
                else if (strTriggerType.equalsIgnoreCase(WFConstants.SET_TRIGGER)){
                 
                    triggerInterface = new SetDataTrigger(strTriggerIndex,
                                                            strTriggerName,
                                                            strTriggerType,
                                                            strTriggerClassName, triggerXml);
                   
                  }
                else if (strTriggerType.equalsIgnoreCase(WFConstants.GENRATE_RESPONSE_TRIGGER)){
                  
                    triggerInterface = new GenrateResponseTrigger(strTriggerIndex,
                                                         strTriggerName,
                                                         strTriggerType,
                                                         strTriggerClassName,
                                                         triggerXml.getVal("FileName"),
                                                         triggerXml.getVal("GenAppName"),
                                                         triggerXml.getVal("GenArgList"),
                                                         triggerXml.getVal("GenDocType"),
                                                         strFormat);


                  }
                else if (strTriggerType.equalsIgnoreCase(WFConstants.EXCEPTION_TRIGGER)){
                 
                    triggerInterface = new ExceptionTrigger(strTriggerIndex,strTriggerName,strTriggerType,strTriggerClassName,
                                                            triggerXml.getVal("ExceptionID"),
                                                            triggerXml.getVal("ExceptionName"),
                                                            triggerXml.getVal("ExceptionType"),
                                                            triggerXml.getVal("RaiseViewComment"));
                  }
                else if (strTriggerType.equalsIgnoreCase(WFConstants.CUSTOM_TRIGGER)){
                  
                    triggerInterface =  new CustomTrigger(strTriggerIndex,
                strTriggerName,strTriggerType,strTriggerClassName,
                                        triggerXml.getVal("Httppath")
                        );
                   }
            
            return triggerInterface;
    }

  
//variant forms
public void parseVariantFormDef(WorkdeskModel model, WFXmlResponse externalDataOutputXmlTemp){
  
	// Builds the variant form description: layout columns and widths, the fields keyed by
	// upper-case name, the field associations of the activity and the form listeners. The form
	// type becomes VARIANTFORM.
	WDVariantFormInfo m_objWDVariantFormInfo = new WDVariantFormInfo();
	Document doc = null;
	WFForm wfForm = model.getWfForm();
	wfForm.setFormType("VARIANTFORM");
	String sFormExtXML = externalDataOutputXmlTemp.getVal("FormExt");
	// The FormExt fragment is wrapped in its own root element for parsing.
	sFormExtXML="<FormExt>"+sFormExtXML+"</"+"FormExt>";
	try{
		// parser with DOCTYPE declarations disabled, so no external entities are resolved
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		parserFactory.setNamespaceAware(true);
		parserFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Builder builder = new Builder(parserFactory.newSAXParser().getXMLReader());
		doc = builder.build(new StringReader(sFormExtXML));
	}catch(IOException ex){ 
		WDUtility.printErr("[WorkItemFactory : parseVariantFormDef : Exception]"+ex, this.getCabinetName());
	}catch(ParsingException ex){ 
		WDUtility.printErr("[WorkItemFactory : parseVariantFormDef : Exception]"+ex, this.getCabinetName());
	}catch(SAXException ex){ 
		WDUtility.printErr("[WorkItemFactory : parseVariantFormDef : Exception]"+ex, this.getCabinetName());
	}catch(ParserConfigurationException ex){ 
		WDUtility.printErr("[WorkItemFactory : parseVariantFormDef : Exception]"+ex, this.getCabinetName());
	}

	Element formExtElement = doc.getRootElement();

	Element objLayout = formExtElement.getFirstChildElement("Layout");
	Element formLayoutElement = objLayout.getFirstChildElement("FormLayout");
// Association info is taken from the wdmodel field, not from the model parameter;
// parseExternalData passes that same field.
WDVariantActAssociationInfo m_objWDVariantActAssociationInfo = wdmodel.getM_objVariantActAssociationInfo();

	// The layout attributes columns, width1, width2 and width3 must be numeric; otherwise parseInt
	// throws.
	m_objWDVariantFormInfo.setM_iColumns(Integer.parseInt(formLayoutElement.getAttributeValue("columns")));
	m_objWDVariantFormInfo.setM_iWidth1(Integer.parseInt(formLayoutElement.getAttributeValue("width1")));
	m_objWDVariantFormInfo.setM_iWidth2(Integer.parseInt(formLayoutElement.getAttributeValue("width2")));
	m_objWDVariantFormInfo.setM_iWidth3(Integer.parseInt(formLayoutElement.getAttributeValue("width3")));

	int fieldCount = 0;
	Element fieldElem = null;
	Element objFields = formExtElement.getFirstChildElement("Fields");
	if(objFields!=null){	    
		Elements objFieldElems = objFields.getChildElements();
		WDVariantFieldInfo objWDVariantFieldInfo = null;
		for(fieldCount = 0;fieldCount<objFieldElems.size();fieldCount++){
		fieldElem = objFieldElems.get(fieldCount);
		objWDVariantFieldInfo = new WDVariantFieldInfo();
		objWDVariantFieldInfo.setM_strName(fieldElem.getAttributeValue("name"));
		objWDVariantFieldInfo.setM_strMethodName(fieldElem.getAttributeValue("methodName"));
		objWDVariantFieldInfo.setM_strControlType(fieldElem.getAttributeValue("controlType"));
		// A non-empty pickListInfo attribute is parsed into the field's own WDPicklistInfo. Fields
		// are keyed by upper-case name, so names differing only in case replace each other.
		if(!fieldElem.getAttributeValue("pickListInfo").equalsIgnoreCase("")){
		objWDVariantFieldInfo.setM_objWDPicklistInfo(new WDPicklistInfo());
		parsePickListXML(objWDVariantFieldInfo.getM_objWDPicklistInfo(),fieldElem.getAttributeValue("pickListInfo"));
		}
		m_objWDVariantFormInfo.getM_hmWDVariantFields().put(objWDVariantFieldInfo.getM_strName().toUpperCase(),objWDVariantFieldInfo);	            
	}
	}


Elements objListenerInfos;
	Element objFieldAssoc = formExtElement.getFirstChildElement("FieldAssociation");
	Element objFieldAct = objFieldAssoc.getFirstChildElement("Activity");
	objListenerInfos = objFieldAct.getChildElements();	    
	WDVariantFormAssocInfo objWDVariantFormAssocInfo =null;
	// Each child of FieldAssociation/Activity is named after a form field. Its editable, enable,
	// visible and mandatory flags are stored under the upper-case name and linked to the field
	// info with the same key, or to null when no field matches.
	for( fieldCount= 0;fieldCount<objListenerInfos.size();fieldCount++){
	fieldElem = objListenerInfos.get(fieldCount);
	objWDVariantFormAssocInfo = new WDVariantFormAssocInfo();
	objWDVariantFormAssocInfo.setM_strName(fieldElem.getQualifiedName());
	objWDVariantFormAssocInfo.setM_strEditable(fieldElem.getAttributeValue("editable"));
	objWDVariantFormAssocInfo.setM_strEnable(fieldElem.getAttributeValue("enable"));
	objWDVariantFormAssocInfo.setM_strVisible(fieldElem.getAttributeValue("visible"));
	objWDVariantFormAssocInfo.setM_strMandatory(fieldElem.getAttributeValue("mandatory"));	       
	objWDVariantFormAssocInfo.setM_objWDVariantFieldInfo((WDVariantFieldInfo)m_objWDVariantFormInfo.getM_hmWDVariantFields().get(objWDVariantFormAssocInfo.getM_strName().toUpperCase()));	                    
	m_objWDVariantActAssociationInfo.getM_hmWDVariantFormAssocInfo().put(objWDVariantFormAssocInfo.getM_strName().toUpperCase(),objWDVariantFormAssocInfo);
	// Every field name maps to the one activity association object taken from the model.
	m_objWDVariantFormInfo.getM_hmWDActAssocMap().put(objWDVariantFormAssocInfo.getM_strName().toUpperCase(), m_objWDVariantActAssociationInfo);

}
WDListenerInfo objWDListenerInfo =null;
	Element objListener = formExtElement.getFirstChildElement("Listener");
	if(objListener!=null){
		objListenerInfos = objListener.getChildElements("Activity");
		for( fieldCount= 0;fieldCount<objListenerInfos.size();fieldCount++){
			Element listenerInfo = objListenerInfos.get(fieldCount);
			objWDListenerInfo = new WDListenerInfo();    	    
			objWDListenerInfo.setM_strFieldListener(listenerInfo.getAttributeValue("fieldlistener"));
			objWDListenerInfo.setM_strFunctionName(listenerInfo.getAttributeValue("functionName"));
			objWDListenerInfo.setM_strCodeSnipet(listenerInfo.getAttributeValue("codeSnippet"));
			objWDListenerInfo.setM_strLanguage(listenerInfo.getAttributeValue("language"));
			objWDListenerInfo.setM_strObject(listenerInfo.getAttributeValue("object"));
			// Listener type "1" is stored under "#FORM_ONLOAD" and "2" under "#FORM_ONSAVE";
			// others are stored under the field name with its variable type. Keys are upper-cased,
			// so a later listener for the same name replaces an earlier one.
			if(objWDListenerInfo.getM_strFieldListener().equalsIgnoreCase("1"))
				objWDListenerInfo.setM_strVarName("#FORM_ONLOAD");
			else if(objWDListenerInfo.getM_strFieldListener().equalsIgnoreCase("2"))
				objWDListenerInfo.setM_strVarName("#FORM_ONSAVE");
			else{
				objWDListenerInfo.setM_strVarName(listenerInfo.getAttributeValue("name"));	    			
				objWDListenerInfo.setM_strVarType(listenerInfo.getAttributeValue("varType"));
			}
			m_objWDVariantFormInfo.getM_hmWDListeners().put(objWDListenerInfo.getM_strVarName().toUpperCase(), objWDListenerInfo);
		}
	}
	// The finished form info is set on the wdmodel field.
	wdmodel.setM_objVariantFormInfo(m_objWDVariantFormInfo);
}

    /**
     * Fills a picklist from its URL-encoded XML. The text is decoded as UTF-8, so "%3CData%3E"
     * becomes "<Data>", and Selection and DataType are read. A dynamic list keeps the query from
     * Data/Value, and a static list takes the text of every child of Data. Any failure is logged
     * and leaves the picklist partly filled.
     */
    public void parsePickListXML(WDPicklistInfo objWDPicklistInfo, String sPickListXML){
		try{    			
			sPickListXML = URLDecoder.decode(sPickListXML, "UTF-8");	    		
			// parser with DOCTYPE declarations disabled, so no external entities are resolved
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			parserFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Builder builder = new Builder(parserFactory.newSAXParser().getXMLReader());
			Document doc = builder.build(new StringReader(sPickListXML));	    		
			Element pickListDefElement = doc.getRootElement();
			objWDPicklistInfo.setM_strSelection(pickListDefElement.getFirstChildElement("Selection").getValue());
			objWDPicklistInfo.setM_strDataType(getDataType(pickListDefElement.getFirstChildElement("DataType").getValue()));
			if(objWDPicklistInfo.getM_strDataType().equalsIgnoreCase("D")){
				Element dataElement = pickListDefElement.getFirstChildElement("Data");
				objWDPicklistInfo.setM_strQueryString(dataElement.getFirstChildElement("Value").getValue());
			}
			else{
				Element dataElement = pickListDefElement.getFirstChildElement("Data");
				Elements valueElements = dataElement.getChildElements();	    				
				Element valueElement = null;	    				
				for(int index=0;index<valueElements.size();index++){
					valueElement = valueElements.get(index);	    					
					objWDPicklistInfo.getM_arrValuesList().add(valueElement.getValue());
				}
			}
		}
		catch (Exception e) {
			WDUtility.printErr("[WorkItemFactory : parsePickListXML : Exception]"+e, this.getCabinetName());
		}
	}

    /**
     * Maps "Static" to "S" and "Dynamic" to "D", ignoring case ("dynamic" gives "D"). Any other
     * value gives "", which parsePickListXML handles like a static list.
     */
    public String getDataType(String dataType){
		if(dataType.equalsIgnoreCase("Static")){
			return "S";
		}else if(dataType.equalsIgnoreCase("Dynamic")){
			return "D";
		}
		return "";
	}

      /**
     * This method parse the form buffer and create a temp file.
     *
     * @param model
     * @param externalDataOutputXmlTemp
     * @param strDataFlag
     * @param isExtFile
     */
    public void parseFormDef(WorkdeskModel model, WFXmlResponse externalDataOutputXmlTemp, String strDataFlag, boolean isExtFile) throws WFException {
        boolean isEncodedData = false;
        boolean FormJspFound = false;
        String strEncodedFormData = "";
        WFForm wfForm = model.getWfForm();
        // Custom-form settings for the process come from the session's PMS info for "CF". When
        // that info exists, the custom form and client script flags are taken from it; otherwise
        // the session's client script settings are cleared and a JSP named after the form is
        // looked for on disk.
        PMSInfo pMSInfo = wfsession.getPMSInfo(model.getWorkitem().getRouteId(), "CF");
        if (pMSInfo != null) {
            if (pMSInfo.hasCustomForm()) {
                FormJspFound = true;
            }
            if (pMSInfo.hasClientJs()) {
                wfsession.setM_bCustomClientJS(true);
                // The custom context gets a leading "/". The multi-tenancy value is the process
                // name when isPSClientJs holds and the cabinet name when isCustomClientJs holds.
                wfsession.setM_strCustomContext("/" + pMSInfo.getClientJSContext());
                if (pMSInfo.isPSClientJs()) {
                    wfsession.setM_strMultiTenancyVar(model.getWorkitem().getRouteName());
                } else if (pMSInfo.isCustomClientJs()) {
                    wfsession.setM_strMultiTenancyVar(wfsession.getM_objCabinetInfo().getM_strCabinetName());
                }
            } else {
                wfsession.setM_bCustomClientJS(false);
                wfsession.setM_strCustomContext("");
            }
        } else {
            wfsession.setM_bCustomClientJS(false);
            wfsession.setM_strCustomContext("");
            wfsession.setM_strMultiTenancyVar("");
            // The JSP is looked for at the application path plus
            // "CustomForms/Forms_<cabinet>_<route>/<FormName>.jsp", e.g.
            // "CustomForms/Forms_cab_12/Claim.jsp".
            String strCustomFormFolder = GeneralFns.getApplicationPath() + "CustomForms" + File.separator
                    + "Forms_" + wfsession.getM_objCabinetInfo().getM_strCabinetName() + "_"
                    + model.getWorkitem().getRouteId();
            String strFormFile = externalDataOutputXmlTemp.getVal("FormName") + ".jsp";
            File fCustomForm = new File(strCustomFormFolder);
            if (fCustomForm.exists() && fCustomForm.isDirectory()) {
                File jspFormFile = new File(fCustomForm, strFormFile);
                if (jspFormFile.exists()) {
                    FormJspFound = true;
                }
            }
        }
        WFXmlResponse formXmlDef = new WFXmlResponse("");
        formXmlDef.setXmlString(externalDataOutputXmlTemp.getVal("Forms"));
        String strFormIndex = formXmlDef.getVal("FormIndex");
        // A custom JSP takes precedence. Otherwise a form index of "" or "0" gives an HTML form,
        // and any other index an NG form.
        if (FormJspFound) {
            wfForm.setFormType("CUSTOMFORM");
        } else if (strFormIndex.equals("") || strFormIndex.equals("0")) {
            wfForm.setFormType("HTMLFORM");
        } else {
            wfForm.setFormType("NGFORM");
        }
        wfForm.setFormIndex(strFormIndex);
        // For a task, the task association's attribute decides the form's mode: "W" gives write
        // and "R" gives read. Any other value removes the form and the FormView interface and ends
        // the method.
        if (!(wdmodel.getWorkitem().getTaskId() == null) && !wdmodel.getWorkitem().getTaskId().isEmpty()) {
            WFXmlResponse FormInterfacesXmlDef = new WFXmlResponse("");
            FormInterfacesXmlDef.setXmlString(externalDataOutputXmlTemp.getVal("FormInterface"));
            WFXmlResponse TaskAssociationsXmlDef = new WFXmlResponse("");
            TaskAssociationsXmlDef.setXmlString(FormInterfacesXmlDef.getVal("TaskAssociations"));
            if (TaskAssociationsXmlDef.getVal("Attribute").equalsIgnoreCase("W")) {
                wfForm.setFormViewModeForTask(WFConstants.WRITE_MODE);
            } else if (TaskAssociationsXmlDef.getVal("Attribute").equalsIgnoreCase("R")) {
                wfForm.setFormViewModeForTask(WFConstants.READ_MODE);
            } else {
                wfForm.setFormName("");
                wfForm.setFormType("");
                wfForm.setFormIndex("");
                wfForm.setFormViewModeForTask("");
                wdmodel.getInterfaceMap().remove("FormView");
                return;
            }
        }
        // The rest runs for any non-empty form index, so index "0" reaches it as well.
        if (!strFormIndex.equals("")) {
            // Device type "A" or "M" marks the form as usable on all devices.
            String strDeviceType = externalDataOutputXmlTemp.getVal("DeviceType");
            if (strDeviceType == null) {
                wfForm.setAllDeviceForm(false);
            } else if ("A".equals(strDeviceType) || "M".equals(strDeviceType)) {
                wfForm.setAllDeviceForm(true);
            } else {
                wfForm.setAllDeviceForm(false);
            }
            // The form buffer is written to disk only for non-custom forms when the data flag is
            // "Y". The EncodedBinaryData flag of the first FormInterface definition decides how
            // the buffer is decoded.
            if (!FormJspFound && strDataFlag.equalsIgnoreCase("Y")) {
                WFXmlList formInterfaceList = externalDataOutputXmlTemp.createList("FormInterface", "Definition");
                formInterfaceList.reInitialize(true);
                if (formInterfaceList.hasMoreElements(true)) {
                    strEncodedFormData = formInterfaceList.getVal("EncodedBinaryData");
                }
                if (strEncodedFormData.equalsIgnoreCase("null") || strEncodedFormData == null || strEncodedFormData.equals("")) {
                    strEncodedFormData = "";
                }
                if (strEncodedFormData.equalsIgnoreCase("Y")) {
                    isEncodedData = true;
                }
                String strFormData = externalDataOutputXmlTemp.getVal("FormBuffer");
                // The form folder is the application path plus the temp directory plus
                // "cabinet_route_activity", without the locale segment used by the definition
                // caches.
                String strFormFolder = GeneralFns.getApplicationPath() + WDUtility.GetTempDirectory() + File.separator + wfsession.getM_objCabinetInfo().getM_strCabinetName() + "_"
                        + model.getWorkitem().getRouteId() + "_" + model.getWorkitem().getWorkStageID();
                File f = new File(strFormFolder);
                // When the definition did not come from the cache file, every file in the folder
                // is deleted, so forms of other indexes for this workstep go too.
                if (!isExtFile && f.exists() && f.isDirectory()) {
                    String[] fList = f.list();
                    for (int j = 0; j < fList.length; j++) {
                        File f1;
                        f1 = new File(f, fList[j]);
                        f1.delete();
                    }
                }
                if (!f.exists() || !f.isDirectory()) {
                    f.mkdirs();
                }
                // The form file is named by the form index. With a cached definition an existing
                // file is kept; otherwise the file is rewritten.
                File formFile = new File(f, strFormIndex);
                if (formFile.exists() && !isExtFile) {
                    formFile.delete();
                }
                if (!formFile.exists() || !isExtFile) {
                    try {
                        formFile.createNewFile();
                        FileOutputStream fos = new FileOutputStream(formFile);
                        // Encoded data is decoded through EncodeImage.decodeImageData; plain data
                        // is written as ISO8859_1 bytes, one byte per character. Any write failure
                        // aborts with code "-1".
                        if (isEncodedData) {
                            fos.write(EncodeImage.decodeImageData(strFormData));
                        } else {
                            fos.write(strFormData.getBytes("ISO8859_1"));
                        }
                        fos.close();
                    } catch (FileNotFoundException ex) {
                        throw new WFException("-1", "", "", "", "", "");
                    } catch (UnsupportedEncodingException ex) {
                        throw new WFException("-1", "", "", "", "", "");
                    } catch (IOException ex) {
                        throw new WFException("-1", "", "", "", "", "");
                    }
                }
            }
            // Index, name and buffer length are recorded whether or not the file was written.
            wfForm.setFormIndex(strFormIndex);
            wfForm.setFormName(externalDataOutputXmlTemp.getVal("FormName"));
            wfForm.setLengthFormBuffer(externalDataOutputXmlTemp.getVal("LengthFormBuffer"));
        }
    }

    /**
     * Marks the session list entry at the position as completed, unless CalledFrom is "NEW" or the
     * position is out of range. createWorkItemModel by position then skips completed entries
     * unless PrevNextUnlock is "Y".
     */
    public void setWorkitemComplete(int wi_count) {
        WiSessionData objWiSessionData = getWiSessionData();
        if (objWiSessionData != null) {
            ArrayList wilist = objWiSessionData.getWiSessionList();
            // Read again here without the "P" default, so a missing CalledFrom counts as not
            // "NEW".
            String strCalledFromFlag = webRequest.getParameter("CalledFrom");
            if (wi_count >= 0 && wi_count <= (wilist.size() - 1) && !"NEW".equalsIgnoreCase(strCalledFromFlag)) {
                WiSessionBean  wiBean = (WiSessionBean) wilist.get(wi_count);
                wiBean.setCompleted(true);
            }
        }
    }

    /**
     * Marks every entry whose process instance and workitem ids match (compared ignoring case) as
     * completed, unless CalledFrom is "NEW"; when nothing matches, nothing changes.
     */
    public void setWorkitemComplete(String pid, String wid) {
        WiSessionData objWiSessionData = getWiSessionData();
        if (objWiSessionData != null) {
            ArrayList wilist = objWiSessionData.getWiSessionList();
            String strCalledFromFlag = webRequest.getParameter("CalledFrom");
            if (!"NEW".equalsIgnoreCase(strCalledFromFlag)) {
                WiSessionBean wiBean = null;
                for (int i = 0; i < wilist.size(); i++) {
                    wiBean = (WiSessionBean) wilist.get(i);
                    if (wiBean.getProcessInstanceId().equalsIgnoreCase(pid) && wiBean.getWorkitemID().equalsIgnoreCase(wid)) {
                        wiBean.setCompleted(true);
                    }
                }
            }
        }
    }

    /**
     * Records the document type preference for this process and activity in the session's
     * preferences as "Data@ObjectId" under "process@activity" (e.g. "12@3"), replacing any earlier
     * value. Unlike window preferences, the task id is not part of the key.
     */
    public void parseDocPrefrences(String prefrenceXML) {
        String strProcessDefId = wdmodel.getWorkitem().getRouteId();
        String strActivityId = wdmodel.getWorkitem().getWorkStageID();
        wfsession = getWDSession();
        Hashtable docPrefArray = wfsession.getM_objPreferences().getDocPrefTable();
        if (docPrefArray == null) {
            docPrefArray = new Hashtable();
        }
        String winPref = "";
        winPref = docPrefArray.get(strProcessDefId + "@" + strActivityId) + "";
        WFXmlResponse GetPrefXmlResponse = new WFXmlResponse(prefrenceXML);
        String docTypeName = GetPrefXmlResponse.getVal("Data");
        String objectId = GetPrefXmlResponse.getVal("ObjectId");
        docPrefArray.put(strProcessDefId + "@" + strActivityId, docTypeName + "@" + objectId);
        wfsession.getM_objPreferences().setDocPrefTable(docPrefArray);
    }

}
