/*
 * Shows one workitem's properties and its audit history page by page, returns further history
 * batches as JSON to AJAX callers, and streams properties plus the full history as a downloadable
 * text file. Each server call is built as XML by a generateXML_ method, sent through WFCallBroker
 * to the cabinet's server IP and port, and read back by the matching parseXML_ method, which
 * branches on the reply's MainCode. State is shared through fields: m_iAction and m_iSubMode
 * choose the sort order, and the first and last LogId and ActionDateTime of the last page act as
 * cursors for the next request. Failures are not thrown to callers but stored in m_bError and
 * m_strErrorMsg for the page to show. The process instance id and properties are loaded first,
 * through getM_strInit, before paging or exporting.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDWorkitemBean;
import com.garlevel.wfdesktop.baseclasses.WDWorkitemHistoryInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDProcess;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;
import nu.xom.ParsingException;

/**
 * JSF view-scoped bean, so cursors, fetched lists and flags persist across the postbacks of one
 * view; as an AjaxHandler it also answers raw HTTP requests for later history batches through
 * handleRequest.
 */
@ManagedBean
@ViewScoped
public class WDWorkitemHistoryData extends WDBaseBean implements Serializable, AjaxHandler {

    /**
     * Error flag and message shared by every entry point: most public methods clear both on entry
     * and set them when a step fails, so the page reads these fields instead of receiving
     * exceptions.
     */
    private boolean m_bError = false;
    private String m_strErrorMsg = "";
    /**
     * Returned by getM_strInit, whose real job is the loading it does as a side effect; it stays
     * empty unless setM_strInit changes it.
     */
    private String m_strInit = "";
    /**
     * Resolved once in the constructor; supplies the cabinet name, server address and port, user
     * session id, preferences and maximum row size used by every request built here.
     */
    private WDSession m_objWDSession;

    /**
     * Process instance whose properties and history are requested; filled from the
     * ProcessInstanceID request parameter in getM_strInit and written into every property and
     * history request.
     */
    private String m_strProcessInstanceId = "";
    private String m_strWorkitemId = "";
    /**
     * When non-empty, WFGETWorkitemHistory looks up the session workitem map with the key
     * pid_wid_taskId instead of pid_wid.
     */
    private String m_strTaskId = "";
    /**
     * Paging action code: 1 first page, 2 next page after the last cursor, 3 previous page before
     * the first cursor, 4 from the start in ascending order, 5 from the start in descending order.
     * The XML builders read it to pick sort order and cursor, and the on-screen parser reads it to
     * decide which prev and next buttons are enabled.
     */
    private int m_iAction = 0;
    private String m_strSelectedTab = "";
    /**
     * Holds at most one WDWorkitemBean, rebuilt by each successful parseXML_GetWorkitemProperty;
     * while it is still null, SaveDataString writes only its title line.
     */
    private ArrayList m_arrWorkitemList;
    /**
     * Date format taken from the base bean at construction and passed to every dateDBtoLocal call,
     * so all displayed and exported times use it.
     */
    private String m_strDateFormat = "";


    /**
     * Cursors of the page on display. They keep the raw ActionDateTime and LogId from the reply
     * rather than the localized text, because they are sent back as LastValue and LogId to fetch
     * the adjacent page; after a previous-page fetch they are swapped so "first" always means the
     * top row shown.
     */
    private String m_strLastActionDateTime = "";
    private String m_strFirstActionDateTime = "";
    private String m_strLastLogId = "";
    private String m_strFirstLogId = "";
    /**
     * Both default to enabled and are recomputed by every successful parseXML_GetWorkitemHistory
     * and cleared on any error reply.
     */
    private boolean m_bEnablePrevBut = true;
    private boolean m_bEnableNextBut = true;
    /**
     * Rows for display: each history entry plus an inserted header entry wherever the activity
     * changes; replaced with a new list at the start of every on-screen or JSON parse.
     */
    private ArrayList m_arrWorkitemHist;

    /**
     * True only when the request asked the server for the reverse of the display order (the
     * previous-page case); the parsers then reverse the rows and swap the first and last cursors
     * so display order and cursors stay consistent.
     */
    private boolean m_bDescending = false;
    /**
     * Creator, creation time and process name taken from the header of a history reply; the export
     * writes the first two into the history title.
     */
    private String m_strCreatedBy = "";
    private String m_strCreatedDateTime = "";
    private String m_strProcessName = "";
    private String m_strSortOrder = "A";

    /**
     * Rows of the current export batch with their header rows; SaveWorkitemHistory creates a new
     * list before each batch and parseXML_GetWorkitemHistoryForSave appends to it.
     */
    private ArrayList m_arrTotalHistoy;
    /**
     * Keeps the export loop in SaveWorkitemHistory running; set false when the last batch arrives,
     * on a no-history or error reply, or when the row cap is passed.
     */
    private boolean m_bNextFetchAction = true;

    /**
     * Export cursors, kept apart from the on-screen cursors so that building a download does not
     * move the page the user is viewing.
     */
    private String m_strLastField = "";
    private String m_strFirstField = "";
    private String m_strLastLog = "";
    private String m_strFirstLog = "";

    /**
     * Rows gathered so far by the running export, header rows included; compared with the
     * session's maximum row size before every fetch.
     */
    private int m_iTotalSize = 0;
    /**
     * This buffer collects exported history text across batches, and it is cleared at the start
     * of each export.
     */
    private StringBuffer strData = new StringBuffer();
    /**
     * Set when the server reports no history (MainCode 18) or a TotalCount of 0; in the export
     * path it ends the loop without marking an error.
     */
    private boolean m_bNoHistory = false;
    /**
     * Chooses only the download file name in SaveData: 1 the TXT name, 2 the CSV name, 3 the XLS
     * name; the bytes written are the same tab-separated text in each case.
     */
    private int m_iSaveOption = 0;

    /**
     * Set to 1 at the start of each on-screen and JSON parse; nothing else in this class changes
     * it.
     */
    private int m_iHistoryCount = 0;
    /**
     * Localized no-history message, looked up once when the bean is created.
     */
    private String m_strNoHistoryText = WDUtility.GetRSBMessage("NO_HISTORY_EXISTS", "WDGEN");

    private String strCheckedIndexList = "";
    /**
     * Filled by WFGETWorkitemHistory with the process's date-typed variables, keyed by the dotted
     * variable path in upper case with the path as declared as value; stays null until a variable
     * fetch succeeds.
     */
    private HashMap attributeMap = null;
    /**
     * -1 means no pinned order; 1 pins ascending and 2 pins descending, so later next (2) and
     * previous (3) actions keep that order instead of the user preference. getM_strInit,
     * renderPropertyTab and SaveData reset it to -1.
     */
    private int m_iSubMode = -1;
    private boolean  m_status;
    /**
     * Count strings from the last on-screen history reply, copied as text from the TotalCount and
     * RetrievedCount elements.
     */
    private String m_strTotalCount;
    private String m_strRetrievedCount;
    /**
     * Header text of the last activity group built by parseXML_GetWorkitemHistory.
     */
    private String m_strheaderdata;
    /**
     * Sent as ArchiveSearch in every request; getM_strInit sets it from the ArchivalMode
     * parameter, or "N" when that parameter is missing or blank.
     */
    private String m_strArchivalMode;


    /**
     * Creates a new instance of WDWorkitemHistoryData
     */
    public WDWorkitemHistoryData() {
        // Fetches the session bean by evaluating the EL expression against the current
        // FacesContext, so the bean can only be constructed during a JSF request.
        m_objWDSession = (WDSession) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
        // Reads the format once; a format change later in the session reaches this bean only
        // through setM_strDateFormat.
        m_strDateFormat = getDateFormat();
    }

    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    public String getM_strErrorMsg() {
        return m_strErrorMsg;
    }

    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }

    /**
     * Works as the page's load hook: a JSF getter that reads the request, loads properties and the
     * first history page when Action is 1, and returns the unchanged m_strInit. Every failure,
     * including a non-numeric Action parameter, ends up in the error fields.
     */
    public String getM_strInit() {
        try {
            m_bError = false;
            m_strErrorMsg = "";
            // Starts as "no history" so a request without Action=1 shows no history; a successful
            // history parse sets it back to false.
            m_bNoHistory = true;
            m_iSubMode = -1;
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if (request != null) {
                request.getQueryString();
                if (request.getParameter("Action") != null) {
                    m_iAction = Integer.parseInt(request.getParameter("Action"));
                    // Only Action 1 triggers loading; other values are stored in m_iAction and
                    // change the order used by later paging, but fetch nothing here.
                    if (m_iAction == 1) {
                        if (request.getParameter("ProcessInstanceID") != null) {
                            m_strProcessInstanceId = request.getParameter("ProcessInstanceID");
                        } else {
                            m_strProcessInstanceId = "";
                        }
                        if (request.getParameter("WorkitemID") != null) {
                            m_strWorkitemId = request.getParameter("WorkitemID");
                        } else {
                            m_strWorkitemId = "";
                        }

                        if (request.getParameter("ArchivalMode") != null && !request.getParameter("ArchivalMode").equalsIgnoreCase("")) {
                            m_strArchivalMode = request.getParameter("ArchivalMode");
                        } else {
                            m_strArchivalMode = "N";
                        }

                        // Properties are loaded before history; WFGETWorkitemHistory clears
                        // m_bError when it starts, so after this pair the error fields reflect the
                        // history call.
                        WFGetWorkitemProperty();
                        WFGETWorkitemHistory();
                    }
                }
            }

        } catch (Exception e) {
            m_bError = true;
            m_strErrorMsg = e.getMessage();
        }

        return m_strInit;
    }

    /**
     * *****************************************************************************
     * Function Name		WFGetWorkitemProperty
     * Input Parameters		None
     * Output Parameters	None
     * Return Value			None
     * Description			Get Workitem Properties
     * ******************************************************************************
     */
    public void WFGetWorkitemProperty() {
        // Builds the property request, sends it to the cabinet server and parses the reply into
        // m_arrWorkitemList; network, parse and number-format failures all end as m_bError with
        // the exception message.
        m_bError = false;
        m_strErrorMsg = "";
        try {
            String strInputXml = "";
            String strOutputXml = "";
            strInputXml = generateXML_GetWorkitemProperty();
            // The port is stored as text in the cabinet info; a non-numeric value throws
            // NumberFormatException, which the catch below records.
            strOutputXml = WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            parseXML_GetWorkitemProperty(strOutputXml);
        } catch (Exception e) {
            m_bError = true;
            m_strErrorMsg = e.getMessage();
        }
    }

    /**
     * Request for one workitem's properties, identified by process instance and workitem id;
     * QueryWorkstep and DataFlag are sent as N, and the parser reads only the Instrument element
     * of the reply.
     */
    public String generateXML_GetWorkitemProperty() {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetWorkitemData", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ProcessInstanceID", m_strProcessInstanceId);
        wfInputXml.appendTagAndValue("WorkItemID", m_strWorkitemId);
        wfInputXml.appendTagAndValue("ArchiveSearch", m_strArchivalMode);
        wfInputXml.appendTagAndValue("QueryWorkstep", "N");
        wfInputXml.appendTagAndValue("DataFlag", "N");
        wfInputXml.appendEndCallName("WFGetWorkitemData", "Input");
        return wfInputXml.toString();
    }

    /**
     * The reply is built into a XOM document before its status is checked, so malformed XML throws
     * ParsingException to the caller whatever the MainCode; WFGetWorkitemProperty turns that into
     * an error message.
     */
    public void parseXML_GetWorkitemProperty(String strOutputXML) throws IOException, ParsingException {
        m_bError = false;
        m_strErrorMsg = "";
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutputXML));
        WDCallStatus objCallStatus = new WDCallStatus();
        objCallStatus.populateCallStatus(strOutputXML);
        // MainCode 0 fills the list, 11 shows the reply's Subject, and any other code shows its
        // error message.
        if (objCallStatus.getM_iMainCode() == 0) {
            // A new list on every success: when the reply has no Instrument element the list stays
            // empty rather than keeping old data.
            m_arrWorkitemList = new ArrayList();
            WDWorkitemBean objWorkitemBean = new WDWorkitemBean();
            Element root = doc.getRootElement();

            Element instrument = root.getFirstChildElement("Instrument");

            if (instrument != null) {

                objWorkitemBean.setM_strProcessInstanceId(WDUtility.getValueFromTag(instrument, "ProcessInstanceId"));
                objWorkitemBean.setM_strRouteId(WDUtility.getValueFromTag(instrument, "RouteId"));
                objWorkitemBean.setM_strRouteName(WDUtility.getValueFromTag(instrument, "RouteName"));
                objWorkitemBean.setM_strWorkStageID(WDUtility.getValueFromTag(instrument, "WorkStageId"));
                objWorkitemBean.setM_strActivityName(WDUtility.getValueFromTag(instrument, "ActivityName"));


                // Priority defaults to 1 when blank and is clamped into 1..4 before the label is
                // chosen. Example: "7" becomes 4 and shows the very-high label, "0" becomes 1 and
                // shows the low label.
                int tmp = 1;
                String priority = "";
                priority = WDUtility.getValueFromTag(instrument, "PriorityLevel");
                if (priority == null || priority.equalsIgnoreCase("")) {
                } else {
                    tmp = Integer.parseInt(priority);
                    if (tmp <= 0) {
                        tmp = 1;
                    } else if (tmp > 4) {
                        tmp = 4;
                    }
                }

                switch (tmp) {
                    case 1:
                        priority = WDUtility.GetRSBMessage("ALT_PRIORITY_LOW", "WDGEN");
                        break;
                    case 2:
                        priority = WDUtility.GetRSBMessage("ALT_PRIORITY_MEDIUM", "WDGEN");
                        break;
                    case 3:
                        priority = WDUtility.GetRSBMessage("ALT_PRIORITY_HIGH", "WDGEN");
                        break;
                    case 4:
                        priority = WDUtility.GetRSBMessage("ALT_PRIORITY_VERYHIGH", "WDGEN");
                        break;
                }
                objWorkitemBean.setM_strPriorityLevel(priority);


                objWorkitemBean.setM_strLockStatus(WDUtility.getValueFromTag(instrument, "LockStatus"));
                objWorkitemBean.setM_strLockedByUserName(WDUtility.getValueFromTag(instrument, "LockedByUserName"));
                // Personal names are shown in square brackets after the user name, for example
                // "[X]"; an empty value or the literal text "null" gives an empty string, so
                // SaveDataString prints just the user name.
                if (WDUtility.getValueFromTag(instrument, "LockedByPersonalName").equalsIgnoreCase("") || WDUtility.getValueFromTag(instrument, "LockedByPersonalName").equalsIgnoreCase("null") || WDUtility.getValueFromTag(instrument, "LockedByPersonalName") == null) {
                    objWorkitemBean.setM_strLockedByPersonalName("");
                } else {
                    objWorkitemBean.setM_strLockedByPersonalName("[" + WDUtility.getValueFromTag(instrument, "LockedByPersonalName") + "]");
                }
                // Dates come from the server in database form and are converted to the bean's date
                // format with "/" as separator.
                objWorkitemBean.setM_strEntryDateTime(WDUtility.dateDBtoLocal(WDUtility.getValueFromTag(instrument, "EntryDateTime"), m_strDateFormat, "/"));
                objWorkitemBean.setM_strLockedTime(WDUtility.dateDBtoLocal(WDUtility.getValueFromTag(instrument, "LockedTime"), m_strDateFormat, "/"));

                objWorkitemBean.setM_strAssignedTo(WDUtility.getValueFromTag(instrument, "AssignedTo"));
                if (WDUtility.getValueFromTag(instrument, "AssignedToPersonalName").equalsIgnoreCase("") || WDUtility.getValueFromTag(instrument, "AssignedToPersonalName").equalsIgnoreCase("null") || WDUtility.getValueFromTag(instrument, "AssignedToPersonalName") == null) {
                    objWorkitemBean.setM_strAssignedToPersonalName("");
                } else {
                    objWorkitemBean.setM_strAssignedToPersonalName("[" + WDUtility.getValueFromTag(instrument, "AssignedToPersonalName") + "]");
                }
                objWorkitemBean.setM_strWorkitemID(WDUtility.getValueFromTag(instrument, "WorkItemId"));
                objWorkitemBean.setM_strQueueName(WDUtility.getValueFromTag(instrument, "QueueName"));
                objWorkitemBean.setM_strAssignmentType(WDUtility.getValueFromTag(instrument, "AssignmentType"));
                objWorkitemBean.setM_strQueueId(WDUtility.getValueFromTag(instrument, "QueueId"));
                objWorkitemBean.setM_strTurnAroundTime(WDUtility.getValueFromTag(instrument, "Turnaroundtime"));

                String workitemstate = "";
                // State defaults to 1 when blank, and values of 0 or less are also treated as 1.
                // Example: "6" shows the completed label, "" or "-2" the not-started label.
                int tempState = 1;
                workitemstate = WDUtility.getValueFromTag(instrument, "WorkitemState");

                if (workitemstate == null || workitemstate.equalsIgnoreCase("")) {
                } else {
                    tempState = Integer.parseInt(workitemstate);
                    if (tempState <= 0) {
                        tempState = 1;
                    } else if (tempState > 8) {
                        tempState = 4;
                    }
                }
                switch (tempState) {
                    case 1:
                        workitemstate = WDUtility.GetRSBMessage("NOT_STARTED", "WDGEN");
                        break;
                    case 2:
                        workitemstate = WDUtility.GetRSBMessage("RUNNING", "WDGEN");
                        break;
                    case 3:
                        workitemstate = WDUtility.GetRSBMessage("SUSPENDED", "WDGEN");
                        break;
                    case 4:
                        workitemstate = WDUtility.GetRSBMessage("TERMINATED", "WDGEN");
                        break;
                    case 5:
                        workitemstate = WDUtility.GetRSBMessage("ABORTED", "WDGEN");
                        break;
                    case 6:
                        workitemstate = WDUtility.GetRSBMessage("COMPLETED", "WDGEN");
                        break;
                    case 7:
                        workitemstate = WDUtility.GetRSBMessage("HOLDED", "WDGEN");
                        break;
                    case 8:
                        workitemstate = WDUtility.GetRSBMessage("THOLDED", "WDGEN");
                        break;
                }

                objWorkitemBean.setM_strWorkitemState(workitemstate);

                // Only InstrumentStatus "E" gives the exception label; any other value, blank
                // included, gives the normal label.
                if ("E".equalsIgnoreCase(WDUtility.getValueFromTag(instrument, "InstrumentStatus"))) {
                    objWorkitemBean.setM_strInstrumentStatus(WDUtility.GetRSBMessage("LABEL_IN_EXCEPTION", "WDGEN"));
                } else {
                    objWorkitemBean.setM_strInstrumentStatus(WDUtility.GetRSBMessage("LABEL_NORMAL", "WDGEN"));
                }
                // A flag that is neither Y nor N leaves the bean's checklist field unset.
                if ("Y".equalsIgnoreCase(WDUtility.getValueFromTag(instrument, "CheckListCompleteFlag"))) {
                    objWorkitemBean.setM_strCheckListCompleteFlag(WDUtility.GetRSBMessage("GEN_YES", "WDGEN"));
                } else if ("N".equalsIgnoreCase(WDUtility.getValueFromTag(instrument, "CheckListCompleteFlag"))) {
                    objWorkitemBean.setM_strCheckListCompleteFlag(WDUtility.GetRSBMessage("GEN_NO", "WDGEN"));
                }

                objWorkitemBean.setM_strCreatedByUserName(WDUtility.getValueFromTag(instrument, "CreatedByUserName"));
                if (WDUtility.getValueFromTag(instrument, "CreatedByPersonalName").equalsIgnoreCase("") || WDUtility.getValueFromTag(instrument, "CreatedByPersonalName").equalsIgnoreCase("null") || WDUtility.getValueFromTag(instrument, "CreatedByPersonalName") == null) {
                    objWorkitemBean.setM_strCreatedByPersonalName("");
                } else {
                    objWorkitemBean.setM_strCreatedByPersonalName("[" + WDUtility.getValueFromTag(instrument, "CreatedByPersonalName") + "]");
                }
                objWorkitemBean.setM_strCreationDateTime(WDUtility.dateDBtoLocal(WDUtility.getValueFromTag(instrument, "CreationDateTime"), m_strDateFormat, "/"));
                objWorkitemBean.setM_strProcessInstanceState(WDUtility.getValueFromTag(instrument, "ProcessInstanceState"));

                objWorkitemBean.setM_strCacheTime(WDUtility.dateDBtoLocal(WDUtility.getValueFromTag(instrument, "CacheTime"), m_strDateFormat, "/"));
                objWorkitemBean.setM_strIntroductionDateTime(WDUtility.dateDBtoLocal(WDUtility.getValueFromTag(instrument, "IntroductionDateTime"), m_strDateFormat, "/"));
                objWorkitemBean.setM_strIntroducedBy(WDUtility.getValueFromTag(instrument, "IntroducedBy"));
                if (WDUtility.getValueFromTag(instrument, "IntroducedByPersonalName").equalsIgnoreCase("") || WDUtility.getValueFromTag(instrument, "IntroducedByPersonalName").equalsIgnoreCase("null") || WDUtility.getValueFromTag(instrument, "IntroducedByPersonalName") == null) {
                    objWorkitemBean.setM_strIntroducedByPersonalName("");
                } else {
                    objWorkitemBean.setM_strIntroducedByPersonalName("[" + WDUtility.getValueFromTag(instrument, "IntroducedByPersonalName") + "]");
                }
                // Only the first Instrument element is read, so the list holds at most one bean.
                m_arrWorkitemList.add(objWorkitemBean);
            }

        } else if (objCallStatus.getM_iMainCode() == 11) {
            m_bError = true;
            m_strErrorMsg = objCallStatus.getM_strSubject();
        } else {
            m_bError = true;
            m_strErrorMsg = objCallStatus.getM_strErrorMsg();
        }

    }

    /**
     * Fetches the whole history for export in batches and appends each batch as tab-separated
     * lines to strData, returning the buffer's text. m_iAction is forced to 1 so the first request
     * carries no cursor; the parser switches it to 2 when more rows remain, so each later request
     * continues after m_strLastField and m_strLastLog.
     */
    public String SaveWorkitemHistory() {
        try {
            m_bError = false;
            m_strErrorMsg = "";
            m_iAction = 1;
            m_bNoHistory = false;
            // Cleared here so a second download in the same view does not repeat the rows of the
            // first.
            strData.setLength(0);
            m_bNextFetchAction = true;
            m_iTotalSize = 0;
            while (m_bNextFetchAction && !m_bError) {
                // The cap is checked before each fetch, so an export can pass the maximum by up to
                // one batch. Example: max 500 with batches of 100 rows plus 2 headers: after five
                // batches the total is 510, which is over, so the sixth fetch is skipped.
                if (m_iTotalSize > m_objWDSession.getM_iMaxRowSize()) {
                    m_bNextFetchAction = false;
                    // With the flag now false, continue re-tests the loop condition and leaves the
                    // loop.
                    continue;
                }
                // A new list per batch, since the parser appends to it and the loop below writes
                // only this batch.
                m_arrTotalHistoy = new ArrayList();
                String strInputXml = "";
                String strOutputXml = "";
                strInputXml = generateXML_GetWorkitemHistoryForSave();
                strOutputXml = WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
                parseXML_GetWorkitemHistoryForSave(strOutputXml);
                // MainCode 18 sets m_bNoHistory without m_bError, so this returns an empty string
                // and SaveData still goes on to write the properties part.
                if (m_bNoHistory) {
                    return "";
                }
                String space = "\t";
                // The column header line is written again before every batch, so a multi-batch
                // export repeats it.
                strData.append("\r\n\r\nActivity Name" + space + "Time" + space + "Workitem History");
                for (int iLoop = 0; iLoop < m_arrTotalHistoy.size(); iLoop++) {
                    WDWorkitemHistoryInfo objHistory = (WDWorkitemHistoryInfo) m_arrTotalHistoy.get(iLoop);
                    // Header rows carry an empty time and action text, and ordinary rows an empty
                    // header, so each line shows either a workstep header or a timed action.
                    strData.append("\r\n\r\n" + objHistory.getM_strWorkstepHeader() + space + objHistory.getM_strActionDateTime() + space + objHistory.getM_strActionData());
                }
            }
        } catch (Exception e) {
            // After logging, the batch list and export cursors are reset and an empty string is
            // returned; SaveData sees m_bError and writes nothing.
            WDUtility.printErr(e.getMessage(), e);
            m_bError = true;
            m_strErrorMsg = e.getMessage();
            m_arrTotalHistoy = new ArrayList();
            m_strLastField = "";
            m_strFirstField = "";
            m_strLastLog = "";
            m_strFirstLog = "";
            return "";
        }
        return strData.toString();
    }

    /**
     * Export request: asks for the detailed audit trail, takes the batch size from the user's
     * preferences rather than the cabinet's PrintBatchSize, sends ActionDescription according to
     * the cabinet setting, and uses the export cursors instead of the on-screen ones.
     */
    public String generateXML_GetWorkitemHistoryForSave() {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetWorkItemHistory", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ProcessInstanceId", m_strProcessInstanceId);
        wfInputXml.appendTagAndValue("ArchiveSearch", m_strArchivalMode);
        wfInputXml.appendTagAndValue("DetailAuditTrail", "Y");

        // The preference A or D is the display order. Actions 1 and 2 request it as is; action 3
        // requests the opposite and sets m_bDescending so the rows can be reversed back. Example:
        // preference D and action 3 send SortOrder A with the first cursor.
        String strHistoryOrder = m_objWDSession.getM_objPreferences().getM_strWorkitemHistoryOrder();
        if (strHistoryOrder.equalsIgnoreCase("A")) {
            if (m_iAction == 1) {
                strHistoryOrder = "A";
                m_bDescending = false;
            } else if (m_iAction == 2) {
                strHistoryOrder = "A";
                m_bDescending = false;
            } else if (m_iAction == 3) {
                strHistoryOrder = "D";
                m_bDescending = true;
            }
        } else if (strHistoryOrder.equalsIgnoreCase("D")) {
            if (m_iAction == 1) {
                strHistoryOrder = "D";
                m_bDescending = false;
            } else if (m_iAction == 2) {
                strHistoryOrder = "D";
                m_bDescending = false;
            } else if (m_iAction == 3) {
                strHistoryOrder = "A";
                m_bDescending = true;
            }
        }

        // Actions 4 and 5, or a pinned m_iSubMode, override the preference: action 4 and submode 1
        // use A, action 5 and submode 2 use D, and action 3 again requests the opposite with
        // m_bDescending set.
        if (m_iAction == 4 || m_iSubMode == 1) {
            if (m_iAction == 4) {
                strHistoryOrder = "A";
                m_bDescending = false;
            } else if (m_iAction == 2) {
                strHistoryOrder = "A";
                m_bDescending = false;
            } else if (m_iAction == 3) {
                strHistoryOrder = "D";
                m_bDescending = true;
            }
        } else if (m_iAction == 5 || m_iSubMode == 2) {
            if (m_iAction == 5) {
                strHistoryOrder = "D";
                m_bDescending = false;
            } else if (m_iAction == 2) {
                strHistoryOrder = "D";
                m_bDescending = false;
            } else if (m_iAction == 3) {
                strHistoryOrder = "A";
                m_bDescending = true;
            }
        }

        // Only actions 2 and 3 send a cursor: 2 the last row's raw time and LogId, 3 the first
        // row's; actions 1, 4 and 5 start from the beginning in their chosen order.
        if (m_iAction == 1) {
            wfInputXml.appendTagAndValue("SortOrder", strHistoryOrder);
        } else if (m_iAction == 3) {
            wfInputXml.appendTagAndValue("SortOrder", strHistoryOrder);
            wfInputXml.appendTagAndValue("LastValue", m_strFirstField);
            wfInputXml.appendTagAndValue("LogId", m_strFirstLog);
        } else if (m_iAction == 2) {
            wfInputXml.appendTagAndValue("SortOrder", strHistoryOrder);
            wfInputXml.appendTagAndValue("LastValue", m_strLastField);
            wfInputXml.appendTagAndValue("LogId", m_strLastLog);
        } else if (m_iAction == 4 || m_iAction == 5) {
            if (m_iAction == 4) {
                wfInputXml.appendTagAndValue("SortOrder", "A");
            } else {
                wfInputXml.appendTagAndValue("SortOrder", "D");
            }
        }
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", m_objWDSession.getM_objPreferences().getBatchSize());

        // Cabinet setting defaulting to "Y"; ActionData reads the same setting to decide whether
        // to use the server's description or build one.
        String strActionDescription = WDCabinetList.getConfValue(getWDSession().getM_objCabinetInfo().getM_strCabinetName(), "ActionDescription", "Y");
        if (strActionDescription.equalsIgnoreCase("Y")) {
            wfInputXml.appendTagAndValue("ActionDescription", "Y");
            wfInputXml.appendTagAndValue("EnableMultiLingual", "Y");
        } else {
            wfInputXml.appendTagAndValue("ActionDescription", "N");
            wfInputXml.appendTagAndValue("EnableMultiLingual", "N");
        }

        wfInputXml.appendTagAndValue("EscapeSpecialChar", "Y");
        wfInputXml.appendEndCallName("WFGetWorkItemHistory", "Input");
        return wfInputXml.toString();
    }

    /**
     * Turns one export reply into m_arrTotalHistoy, moves the export cursors and decides whether
     * SaveWorkitemHistory fetches again. Unlike the on-screen parser it never reverses rows; the
     * saved file keeps the fetched order.
     */
    public void parseXML_GetWorkitemHistoryForSave(String strOutputXml) throws IOException, ParsingException {
        m_bError = false;
        m_strErrorMsg = "";
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutputXml));
        Element root = doc.getRootElement();

        Element historyList = null;
        Elements historyInfo = null;
        int iTotalCount = 0;
        int iHistoryCount = 0;
        ArrayList objTempHistory = new ArrayList();
        ArrayList tmpArrWorkitemHist = new ArrayList();

        WDCallStatus objWDCallStatus = new WDCallStatus();
        objWDCallStatus.populateCallStatus(strOutputXml);
        String space = "\t";
        // These header values feed the history title that SaveData writes before the rows.
        m_strCreatedBy = WDUtility.getConcatFields(root.getFirstChildElement("CreatedBy").getValue(), WDUtility.getValueFromTag(root, "CreatedByPersonalName"));
        m_strCreatedDateTime = WDUtility.dateDBtoLocal(root.getFirstChildElement("CreatedDateTime").getValue(), m_strDateFormat, "/");
        m_strProcessName = root.getFirstChildElement("ProcessName").getValue();
        historyList = root.getFirstChildElement("HistoryList");
        Element TotalCount = root.getFirstChildElement("TotalCount");

        if (objWDCallStatus.getM_iMainCode() == 0) {
            if (historyList != null) {
                // TotalCount is read only when a HistoryList is present and decides below whether
                // another batch is needed.
                iTotalCount = Integer.parseInt(TotalCount.getValue());
                historyInfo = historyList.getChildElements("HistoryInfo");
                iHistoryCount = historyInfo.size();
                for (int iLoop = 0; iLoop < iHistoryCount; iLoop++) {
                    WDWorkitemHistoryInfo objWorkitemHistory = new WDWorkitemHistoryInfo();
                    // ActivityName and UserId are optional in each HistoryInfo; ActivityId,
                    // ActionId, ActionDateTime, FieldId, WorkItemId and LogId are read directly
                    // from their elements.
                    if (historyInfo.get(iLoop).getFirstChildElement("ActivityName") != null) {
                        objWorkitemHistory.setM_strActivityName(historyInfo.get(iLoop).getFirstChildElement("ActivityName").getValue());
                    }
                    objWorkitemHistory.setM_strActivityId(historyInfo.get(iLoop).getFirstChildElement("ActivityId").getValue());
                    objWorkitemHistory.setM_strActionId(historyInfo.get(iLoop).getFirstChildElement("ActionId").getValue());
                    if (historyInfo.get(iLoop).getFirstChildElement("UserId") != null) {
                        objWorkitemHistory.setM_strUserId(historyInfo.get(iLoop).getFirstChildElement("UserId").getValue());
                    }
                    objWorkitemHistory.setM_strWorkstepHeader("");
                    objWorkitemHistory.setM_strUserName(WDUtility.getValueFromTag(historyInfo.get(iLoop), "Username"));
                    objWorkitemHistory.setM_strPersonalName(WDUtility.getValueFromTag(historyInfo.get(iLoop), "PersonalName"));
                    objWorkitemHistory.setM_strActionDateTime(WDUtility.dateDBtoLocal(historyInfo.get(iLoop).getFirstChildElement("ActionDateTime").getValue(), m_strDateFormat, "/"));
                    objWorkitemHistory.setM_strFieldId(historyInfo.get(iLoop).getFirstChildElement("FieldId").getValue());
                    objWorkitemHistory.setM_strWorkItemId(historyInfo.get(iLoop).getFirstChildElement("WorkItemId").getValue());
                    objWorkitemHistory.setM_strLogId(historyInfo.get(iLoop).getFirstChildElement("LogId").getValue());
                    objWorkitemHistory.setM_strConcernedAuthInfo(WDUtility.getValueFromTag(historyInfo.get(iLoop), "ConcernedAuthInfo"));
                    objWorkitemHistory.setM_strFieldPersonalName(WDUtility.getValueFromTag(historyInfo.get(iLoop), "PersonalFieldName"));

                    // Descriptions are stored only when the cabinet setting is Y, which is also
                    // when ActionData returns them unchanged.
                    String strActionDescription = WDCabinetList.getConfValue(getWDSession().getM_objCabinetInfo().getM_strCabinetName(), "ActionDescription", "Y");
                    if (strActionDescription.equalsIgnoreCase("Y")) {
                        objWorkitemHistory.setM_strActionDescription(historyInfo.get(iLoop).getFirstChildElement("ActionDescription").getValue());
                    }

                    // What lands in the field name depends on the action: 75 reads FieldName as
                    // plain text, 15, 16, 9 and 10 also split FieldName into Name, Value,
                    // ExceptionName and ExceptionComments, 112 reads mail parts, and any other
                    // action copies FieldName when present.
                    if (objWorkitemHistory.getM_strActionId().equalsIgnoreCase("75")) {
                        objWorkitemHistory.setM_strFieldName(WDUtility.getValueFromTag(historyInfo.get(iLoop), "FieldName"));
                    } else if (objWorkitemHistory.getM_strActionId().equalsIgnoreCase("15") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("16") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("9") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("10")) {
                        objWorkitemHistory.setM_strFieldName(historyInfo.get(iLoop).getFirstChildElement("FieldName").getValue());
                        Element rootField = historyInfo.get(iLoop).getFirstChildElement("FieldName");
                        objWorkitemHistory.setM_strName(WDUtility.getValueFromTag(rootField, "Name"));
                        objWorkitemHistory.setM_strValue(WDUtility.getValueFromTag(rootField, "Value"));
                        objWorkitemHistory.setM_strExceptionName(WDUtility.getValueFromTag(rootField, "ExceptionName"));
                        objWorkitemHistory.setM_strExceptionComments(WDUtility.getValueFromTag(rootField, "ExceptionComments"));
                    } else if (objWorkitemHistory.getM_strActionId().equalsIgnoreCase("112")) {
                        Element FieldName = historyInfo.get(iLoop).getFirstChildElement("FieldName");
                        objWorkitemHistory.setM_strFieldName(FieldName.getValue());

                        // Each mail part is taken from the HistoryInfo element when present,
                        // otherwise from inside FieldName; BCC is optional in both places.
                        if (historyInfo.get(iLoop).getFirstChildElement("MailCC") != null) {
                            objWorkitemHistory.setM_strMailCC(historyInfo.get(iLoop).getFirstChildElement("MailCC").getValue());
                        } else {
                            objWorkitemHistory.setM_strMailCC(FieldName.getFirstChildElement("MailCC").getValue());
                        }
                        if (historyInfo.get(iLoop).getFirstChildElement("MailTo") != null) {
                            objWorkitemHistory.setM_strMailTo(historyInfo.get(iLoop).getFirstChildElement("MailTo").getValue());
                        } else {
                            objWorkitemHistory.setM_strMailTo(FieldName.getFirstChildElement("MailTo").getValue());
                        }
                        if (historyInfo.get(iLoop).getFirstChildElement("MailFrom") != null) {
                            objWorkitemHistory.setM_strMailFrom(historyInfo.get(iLoop).getFirstChildElement("MailFrom").getValue());
                        } else {
                            objWorkitemHistory.setM_strMailFrom(FieldName.getFirstChildElement("MailFrom").getValue());
                        }
                        if (historyInfo.get(iLoop).getFirstChildElement("MailSubject") != null) {
                            objWorkitemHistory.setM_strMailSubject(historyInfo.get(iLoop).getFirstChildElement("MailSubject").getValue());
                        } else {
                            objWorkitemHistory.setM_strMailSubject(FieldName.getFirstChildElement("MailSubject").getValue());
                        }
                        if (historyInfo.get(iLoop).getFirstChildElement("MailBCC") != null) {
                            objWorkitemHistory.setM_strMailBCC(historyInfo.get(iLoop).getFirstChildElement("MailBCC").getValue());
                        } else {
                            if (FieldName.getFirstChildElement("MailBCC") != null) {
                                objWorkitemHistory.setM_strMailBCC(FieldName.getFirstChildElement("MailBCC").getValue());
                            }
                        }
                    } else if (historyInfo.get(iLoop).getFirstChildElement("FieldName") != null) {
                        objWorkitemHistory.setM_strFieldName(historyInfo.get(iLoop).getFirstChildElement("FieldName").getValue());
                    }
                    // Built only after all fields above are filled, since the text draws on user,
                    // field, mail and exception values.
                    String strActionData = ActionData(objWorkitemHistory);
                    objWorkitemHistory.setM_strActionData(strActionData);
                    // The first and last rows of the batch become the export cursors; with one row
                    // both refer to it.
                    if (iLoop == 0) {
                        m_strFirstLog = historyInfo.get(iLoop).getFirstChildElement("LogId").getValue();
                        m_strFirstField = historyInfo.get(iLoop).getFirstChildElement("ActionDateTime").getValue();
                    }
                    if (iLoop == iHistoryCount - 1) {
                        m_strLastLog = historyInfo.get(iLoop).getFirstChildElement("LogId").getValue();
                        m_strLastField = historyInfo.get(iLoop).getFirstChildElement("ActionDateTime").getValue();
                    }
                    tmpArrWorkitemHist.add(objWorkitemHistory);
                }

                // The saved file always keeps the order in which the records were fetched
                for (int iCount = 0; iCount <= tmpArrWorkitemHist.size() - 1; iCount++) {
                    objTempHistory.add(tmpArrWorkitemHist.get(iCount));
                }

                // A header row "AT <activity>" is inserted when the activity id differs from the
                // previous row's, except for id "0", which gets none. The previous id starts empty
                // in each batch, so every batch opens with a header. Example: ids 4,4,0,7 give
                // H4,r,r,r,H7,r.
                String strNewActivityId = "";
                String strLastActivityId = "";
                for (int iCount = 0; iCount < objTempHistory.size(); iCount++) {
                    WDWorkitemHistoryInfo objHistory = new WDWorkitemHistoryInfo();
                    objHistory = (WDWorkitemHistoryInfo) objTempHistory.get(iCount);
                    strNewActivityId = objHistory.getM_strActivityId();
                    if (!(strLastActivityId.equalsIgnoreCase(strNewActivityId)) && !strNewActivityId.equalsIgnoreCase("0")) {
                        WDWorkitemHistoryInfo objAddHistory = new WDWorkitemHistoryInfo();
                        objAddHistory.setM_strActionData("");
                        objAddHistory.setM_strActionDateTime("");
                        String strHeader = WDUtility.GetRSBMessage("AT", "WDGEN") + " " + objHistory.getM_strActivityName();
                        objAddHistory.setM_strWorkstepHeader(strHeader);
                        m_arrTotalHistoy.add(objAddHistory);
                    }
                    m_arrTotalHistoy.add(objHistory);
                    strLastActivityId = strNewActivityId;
                }

                // The running total grows by the batch plus its header rows. It is reset at the
                // start of each export.
                m_iTotalSize = m_iTotalSize + m_arrTotalHistoy.size();
                // Another batch is fetched while the reply's TotalCount exceeds the rows it
                // returned, with action 2 so the next request starts after this batch's last row.
                // Example: TotalCount 250 and 100 rows fetch again; TotalCount 100 and 100 rows
                // stop.
                if (iTotalCount > iHistoryCount) {
                    m_bNextFetchAction = true;
                    m_iAction = 2;
                } else {
                    m_bNextFetchAction = false;
                }
            }
        } else if (objWDCallStatus.getM_iMainCode() == 18) {
            m_bNoHistory = true;
            m_strErrorMsg = WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND", "wdgen");
            m_bNextFetchAction = false;
        } else {
            m_bError = true;
            m_strErrorMsg = objWDCallStatus.getM_strErrorMsg();
            m_bNextFetchAction = false;
        }

    }

    /**
     * Loads one on-screen history page using m_iAction as the caller set it (1 from getM_strInit).
     * Then, when the workitem is found in the session's workitem list, it fetches the process
     * variables and fills attributeMap with the date-typed ones.
     */
    public void WFGETWorkitemHistory() {
        m_bError = false;
        m_strErrorMsg = "";
        String strProcessDefId = "";
        String strProcessName = "";
        String strActivityId = "";
        try {
            String strInputXml = "";
            String strOutputXml = "";
            strInputXml = generateXML_GetWorkitemHistory("");
            strOutputXml = WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            parseXML_GetWorkitemHistory(strOutputXml);
            // The session list may be absent or may not hold this workitem; in both cases
            // attributeMap is left as it was.
            WDWorkitems dWorkitems = (WDWorkitems) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("wDWorkitems");
            if (dWorkitems != null) {
                LinkedHashMap workitemMap = dWorkitems.getWorkItems();
                WorkdeskModel currentworkdesk;
                // Key example: process instance P, workitem 2 and task 3 give "P_2_3"; without a
                // task id the key is "P_2".
                if (m_strTaskId != null && !m_strTaskId.isEmpty()) {
                    currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemId + "_" + m_strTaskId);
                } else {
                    currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemId);
                }
                int port = Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort());
                if (currentworkdesk != null) {
                    strActivityId = currentworkdesk.getWorkitem().getWorkStageID();
                    strProcessDefId = currentworkdesk.getWorkitem().getRouteId();
                    strProcessName = currentworkdesk.getWorkitem().getRouteName();
                    // The process is identified by the route id and name and the activity by the
                    // workstage id held in the session's workitem model, with the model's variant
                    // id.
                    String strProcessVariables = WDProcess.WFGetProcessVariablesExt(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), port, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), strProcessDefId, strProcessName, strActivityId, "", "", "Y", currentworkdesk.getWorkitem().getVariantId() );
                    WFXmlResponse procVarXmlRep = new WFXmlResponse(strProcessVariables);
                    // Only MainCode 0 rebuilds attributeMap; any other code leaves it untouched
                    // without reporting an error.
                    int nprocVarMainCode = Integer.parseInt(procVarXmlRep.getVal("MainCode"));
                    if (nprocVarMainCode == 0) {
                        try {
                            Builder builder = new Builder();
                            Document document;
                            document = builder.build(new StringReader(strProcessVariables));

                            Element element = document.getRootElement();
                            attributeMap = new HashMap();
                            // Walks every child of Attributes, text nodes included; extract
                            // ignores anything that is not an element.
                            for (int cnt = 0; cnt < element.getFirstChildElement("Attributes").getChildCount(); cnt++) {
                                WDWorkitemHistoryData.extract(element.getFirstChildElement("Attributes").getChild(cnt), attributeMap, "");
                            }
                        } catch (ParsingException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        } catch (IOException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        } catch (Exception ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        }
                    }
                }
            }
        } catch (Exception e) {
            m_bError = true;
            m_strErrorMsg = e.getLocalizedMessage();
        }

    }

    /**
     * Turns one history reply into m_arrWorkitemHist for display, and sets the count strings, the
     * first and last cursors and the prev/next flags. The list is replaced at the start, so an
     * error reply leaves the page with an empty list.
     */
    public void parseXML_GetWorkitemHistory(String strOutputXml) throws IOException, ParsingException {
        m_iHistoryCount = 1;
        m_bError = false;
        m_bNoHistory = false;
        m_strErrorMsg = "";

        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutputXml));
        Element root = doc.getRootElement();

        Element historyList = null;
        Elements historyInfo = null;
        m_arrWorkitemHist = new ArrayList();
        m_arrWorkitemHist.clear();
        int iTotalCount = 0;
        int iHistoryCount = 0;
        ArrayList objTempHistory = new ArrayList();
        ArrayList tmpArrWorkitemHist = new ArrayList();

        WDCallStatus objWDCallStatus = new WDCallStatus();
        objWDCallStatus.populateCallStatus(strOutputXml);

        if (objWDCallStatus.getM_iMainCode() == 0) {
            m_strCreatedBy = WDUtility.getConcatFields(root.getFirstChildElement("CreatedBy").getValue(), WDUtility.getValueFromTag(root, "CreatedByPersonalName"));
            m_strCreatedDateTime = WDUtility.dateDBtoLocal(root.getFirstChildElement("CreatedDateTime").getValue(), m_strDateFormat, "/");
            m_strProcessName = root.getFirstChildElement("ProcessName").getValue();
            historyList = root.getFirstChildElement("HistoryList");
            Element TotalCount = root.getFirstChildElement("TotalCount");
            if (historyList != null) {
                iTotalCount = Integer.parseInt(TotalCount.getValue());

                setM_strTotalCount(TotalCount.getValue());
                setM_strRetrievedCount((root.getFirstChildElement("RetrievedCount")).getValue());

                // A TotalCount of 0 marks no history and sets the no-record message without
                // setting m_bError, and parsing continues over whatever rows the reply holds.
                if (iTotalCount == 0) {
                    m_bNoHistory = true;
                    m_strErrorMsg = WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND", "wdgen");
                }
                historyInfo = historyList.getChildElements("HistoryInfo");
                iHistoryCount = historyInfo.size();
                for (int iLoop = 0; iLoop < iHistoryCount; iLoop++) {
                    WDWorkitemHistoryInfo objWorkitemHistory = new WDWorkitemHistoryInfo();
                    if (historyInfo.get(iLoop).getFirstChildElement("ActivityName") != null) {
                        objWorkitemHistory.setM_strActivityName(historyInfo.get(iLoop).getFirstChildElement("ActivityName").getValue());
                    }
                    objWorkitemHistory.setM_strActivityId(historyInfo.get(iLoop).getFirstChildElement("ActivityId").getValue());
                    objWorkitemHistory.setM_strActionId(historyInfo.get(iLoop).getFirstChildElement("ActionId").getValue());
                    if (historyInfo.get(iLoop).getFirstChildElement("UserId") != null) {
                        objWorkitemHistory.setM_strUserId(historyInfo.get(iLoop).getFirstChildElement("UserId").getValue());
                    }
                    objWorkitemHistory.setM_strWorkstepHeader("");
                    objWorkitemHistory.setM_strUserName(WDUtility.getValueFromTag(historyInfo.get(iLoop), "Username"));
                    objWorkitemHistory.setM_strPersonalName(WDUtility.getValueFromTag(historyInfo.get(iLoop), "PersonalName"));
                    objWorkitemHistory.setM_strActionDateTime(WDUtility.dateDBtoLocal(historyInfo.get(iLoop).getFirstChildElement("ActionDateTime").getValue(), m_strDateFormat, "/"));
                    objWorkitemHistory.setM_strFieldId(historyInfo.get(iLoop).getFirstChildElement("FieldId").getValue());
                    objWorkitemHistory.setM_strWorkItemId(historyInfo.get(iLoop).getFirstChildElement("WorkItemId").getValue());
                    objWorkitemHistory.setM_strLogId(historyInfo.get(iLoop).getFirstChildElement("LogId").getValue());
                    objWorkitemHistory.setM_strConcernedAuthInfo(WDUtility.getValueFromTag(historyInfo.get(iLoop), "ConcernedAuthInfo"));
                    objWorkitemHistory.setM_strFieldPersonalName(WDUtility.getValueFromTag(historyInfo.get(iLoop), "PersonalFieldName"));

                    String strActionDescription = WDCabinetList.getConfValue(getWDSession().getM_objCabinetInfo().getM_strCabinetName(), "ActionDescription", "Y");
                    if (strActionDescription.equalsIgnoreCase("Y")) {
                        objWorkitemHistory.setM_strActionDescription(historyInfo.get(iLoop).getFirstChildElement("ActionDescription").getValue());
                    }

                    if (objWorkitemHistory.getM_strActionId().equalsIgnoreCase("75")) {
                        objWorkitemHistory.setM_strFieldName(WDUtility.getValueFromTag(historyInfo.get(iLoop), "FieldName"));
                    } else if (objWorkitemHistory.getM_strActionId().equalsIgnoreCase("15") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("16") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("9") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("10")) {
                        objWorkitemHistory.setM_strFieldName(historyInfo.get(iLoop).getFirstChildElement("FieldName").getValue());
                        Element rootField = historyInfo.get(iLoop).getFirstChildElement("FieldName");
                        objWorkitemHistory.setM_strName(WDUtility.getValueFromTag(rootField, "Name"));
                        objWorkitemHistory.setM_strValue(WDUtility.getValueFromTag(rootField, "Value"));
                        objWorkitemHistory.setM_strExceptionName(WDUtility.getValueFromTag(rootField, "ExceptionName"));
                        objWorkitemHistory.setM_strExceptionComments(WDUtility.getValueFromTag(rootField, "ExceptionComments"));
                    } else if (objWorkitemHistory.getM_strActionId().equalsIgnoreCase("112")) {
                        Element FieldName = historyInfo.get(iLoop).getFirstChildElement("FieldName");
                        objWorkitemHistory.setM_strFieldName(historyInfo.get(iLoop).getFirstChildElement("FieldName").getValue());
                        if (historyInfo.get(iLoop).getFirstChildElement("MailCC") != null) {
                            objWorkitemHistory.setM_strMailCC(historyInfo.get(iLoop).getFirstChildElement("MailCC").getValue());
                        } else {
                            objWorkitemHistory.setM_strMailCC(FieldName.getFirstChildElement("MailCC").getValue());
                        }
                        if (historyInfo.get(iLoop).getFirstChildElement("MailTo") != null) {
                            objWorkitemHistory.setM_strMailTo(historyInfo.get(iLoop).getFirstChildElement("MailTo").getValue());
                        } else {
                            objWorkitemHistory.setM_strMailTo(FieldName.getFirstChildElement("MailTo").getValue());
                        }
                        if (historyInfo.get(iLoop).getFirstChildElement("MailFrom") != null) {
                            objWorkitemHistory.setM_strMailFrom(historyInfo.get(iLoop).getFirstChildElement("MailFrom").getValue());
                        } else {
                            objWorkitemHistory.setM_strMailFrom(FieldName.getFirstChildElement("MailFrom").getValue());
                        }
                        if (historyInfo.get(iLoop).getFirstChildElement("MailSubject") != null) {
                            objWorkitemHistory.setM_strMailSubject(historyInfo.get(iLoop).getFirstChildElement("MailSubject").getValue());
                        } else {
                            objWorkitemHistory.setM_strMailSubject(FieldName.getFirstChildElement("MailSubject").getValue());
                        }
                        if (historyInfo.get(iLoop).getFirstChildElement("MailBCC") != null) {
                            objWorkitemHistory.setM_strMailBCC(historyInfo.get(iLoop).getFirstChildElement("MailBCC").getValue());
                        } else {
                            if (FieldName.getFirstChildElement("MailBCC") != null) {
                                objWorkitemHistory.setM_strMailBCC(FieldName.getFirstChildElement("MailBCC").getValue());
                            }
                        }
                    } else if (objWorkitemHistory.getM_strActionId().equalsIgnoreCase("701") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("702") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("703") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("704")) {
                        if (historyInfo.get(iLoop).getFirstChildElement("FieldName") != null) {
                            objWorkitemHistory.setM_strFieldName(historyInfo.get(iLoop).getFirstChildElement("FieldName").getValue());
                        }
                        objWorkitemHistory.setM_strTaskName(historyInfo.get(iLoop).getFirstChildElement("TaskName").getValue());
                    } else if (historyInfo.get(iLoop).getFirstChildElement("FieldName") != null) {
                        objWorkitemHistory.setM_strFieldName(historyInfo.get(iLoop).getFirstChildElement("FieldName").getValue());
                    }
                    String strActionData = ActionData(objWorkitemHistory);
                    objWorkitemHistory.setM_strActionData(strActionData);
                    // Cursors keep the raw server time, not the localized text built for display,
                    // so they can be sent back unchanged.
                    if (iLoop == 0) {
                        m_strFirstLogId = historyInfo.get(iLoop).getFirstChildElement("LogId").getValue();
                        m_strFirstActionDateTime = historyInfo.get(iLoop).getFirstChildElement("ActionDateTime").getValue();
                    }
                    if (iLoop == iHistoryCount - 1) {
                        m_strLastLogId = historyInfo.get(iLoop).getFirstChildElement("LogId").getValue();
                        m_strLastActionDateTime = historyInfo.get(iLoop).getFirstChildElement("ActionDateTime").getValue();
                    }
                    tmpArrWorkitemHist.add(objWorkitemHistory);
                }

                // A previous-page reply arrives in reverse order and is flipped back. Example:
                // rows r9,r8,r7 are shown as r7,r8,r9, and the cursors are swapped so "first"
                // holds r7's LogId and time, the point the next previous-page request starts
                // before.
                if (m_bDescending) {
                    for (int iCount = tmpArrWorkitemHist.size() - 1; iCount >= 0; iCount--) {
                        objTempHistory.add(tmpArrWorkitemHist.get(iCount));
                    }
                    String strTmp = "";
                    strTmp = new String(m_strFirstLogId);
                    m_strFirstLogId = m_strLastLogId;
                    m_strLastLogId = strTmp;
                    strTmp = new String(m_strFirstActionDateTime);
                    m_strFirstActionDateTime = m_strLastActionDateTime;
                    m_strLastActionDateTime = strTmp;
                } else {
                    for (int iCount = 0; iCount <= tmpArrWorkitemHist.size() - 1; iCount++) {
                        objTempHistory.add(tmpArrWorkitemHist.get(iCount));
                    }
                }

                // Headers are inserted at each change of activity id, the first row always getting
                // one; unlike the export, id "0" also gets a header here.
                String strNewActivityId = "";
                String strLastActivityId = "";
                for (int iCount = 0; iCount < objTempHistory.size(); iCount++) {
                    WDWorkitemHistoryInfo objHistory = new WDWorkitemHistoryInfo();
                    objHistory = (WDWorkitemHistoryInfo) objTempHistory.get(iCount);
                    strNewActivityId = objHistory.getM_strActivityId();
                    if (!(strLastActivityId.equalsIgnoreCase(strNewActivityId))) {
                        WDWorkitemHistoryInfo objAddHistory = new WDWorkitemHistoryInfo();
                        objAddHistory.setM_strActionData("");
                        objAddHistory.setM_strActionDateTime("");
                        String strHeader = WDUtility.GetRSBMessage("AT", "WDGEN") + " " + objHistory.getM_strActivityName();
                        objAddHistory.setM_strWorkstepHeader(strHeader);
                        m_strheaderdata = strHeader;
                        m_arrWorkitemHist.add(objAddHistory);
                    }
                    m_arrWorkitemHist.add(objHistory);
                    strLastActivityId = strNewActivityId;
                }
                // Prev/next flags: actions 1, 4 and 5 enable only next, and only when TotalCount
                // exceeds the rows returned; action 2 always enables prev and next on the same
                // test; action 3 always enables next and prev on that test. Example: action 2,
                // TotalCount 250, 100 rows: both on; action 2, TotalCount 40, 40 rows: only prev.
                m_bEnablePrevBut = false;
                m_bEnableNextBut = false;
                if (m_iAction == 1 || m_iAction == 4 || m_iAction == 5) {
                    if (iTotalCount > iHistoryCount) {
                        m_bEnableNextBut = true;
                    } else {
                        m_bEnableNextBut = false;
                    }
                } else if (m_iAction == 2) {
                    m_bEnablePrevBut = true;
                    if (iTotalCount > iHistoryCount) {
                        m_bEnableNextBut = true;
                    } else {
                        m_bEnableNextBut = false;
                    }
                } else if (m_iAction == 3) {
                    m_bEnableNextBut = true;
                    if (iTotalCount > iHistoryCount) {
                        m_bEnablePrevBut = true;
                    } else {
                        m_bEnablePrevBut = false;
                    }
                }
            }
        } else if (objWDCallStatus.getM_iMainCode() == 18) {
            m_bNoHistory = true;
            m_bError = true;
            m_strErrorMsg = WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND", "wdgen");
            m_bEnableNextBut = false;
            m_bEnablePrevBut = false;
        } else if (objWDCallStatus.getM_iMainCode() == 11) {
            m_bNoHistory = false;
            m_bError = true;
            m_strErrorMsg = objWDCallStatus.getM_strSubject();
            m_bEnableNextBut = false;
            m_bEnablePrevBut = false;
        } else {
            m_bError = true;
            m_strErrorMsg = objWDCallStatus.getM_strErrorMsg();
            m_bEnableNextBut = false;
            m_bEnablePrevBut = false;
        }
    }

    /**
     * Recursively collects date variables from a process-variable element tree into parentMap.
     * Complex variables recurse with their name and a dot added to the prefix; date variables are
     * stored with the upper-cased dotted path as key and the path as declared as value. Example: a
     * complex Addr holding a date DOB adds "ADDR.DOB" mapped to "Addr.DOB".
     */
    public static void extract(Node node, HashMap parentMap, String parent) throws IOException {
        if (node instanceof Element) {
            Element element = (Element) node;
            // Every element reached must carry a Type attribute; the other attributes fall back to
            // empty strings.
            Attribute attrib = element.getAttribute("Type");
            String type = attrib.getValue();

            attrib = element.getAttribute("Length");
            String length = attrib == null ? "" : attrib.getValue();

            attrib = element.getAttribute("Unbounded");
            String unbounded = attrib == null ? "" : attrib.getValue();

            attrib = element.getAttribute("VariableId");
            String variableId = attrib == null ? "" : attrib.getValue();

            attrib = element.getAttribute("VarFieldId");
            String varfieldId = attrib == null ? "" : attrib.getValue();

            variableId = variableId + "#" + varfieldId;

            // The first two characters of Type are skipped before comparing with the WFConstants
            // codes, so Type needs at least two characters.
            if (type.substring(2).equals(WFConstants.NG_VAR_COMPLEX)) {
                for (int i = 0; i < element.getChildCount(); i++) {
                    WDWorkitemHistoryData.extract(element.getChild(i), parentMap, parent + element.getQualifiedName() + ".");
                }
            } else {
                if (type.substring(2).equals(WFConstants.NG_VAR_DATE)) {
                    String strVarName = parent + element.getQualifiedName();
                    parentMap.put(strVarName.toUpperCase(), strVarName);
                }
            }
        }
    }

    /**
     * Next-batch request for the AJAX handler. It mirrors generateXML_GetWorkitemHistory except
     * that for action 2 the cursor comes from the request parameters, so the client pages by
     * sending back the LastActionDateTime and LastLogId of the JSON it last received.
     */
    public String generateXML_GetWorkitemHistoryajax(String pid, String lastActionDateTime, String lastLogId) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetWorkItemHistory", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ArchiveSearch", m_strArchivalMode);

        String strActionDescription = "Y";
        if (m_strProcessInstanceId != "") {
            wfInputXml.appendTagAndValue("ProcessInstanceId", this.m_strProcessInstanceId);
        } else {
            wfInputXml.appendTagAndValue("ProcessInstanceId", pid);
        }

        String strHistoryOrder = m_objWDSession.getM_objPreferences().getM_strWorkitemHistoryOrder();
        // A blank preference is treated as ascending.
        if ("".equals(strHistoryOrder)) // For blank workitemhistory order
        {
            strHistoryOrder = "A";
        }
        if (strHistoryOrder.equalsIgnoreCase("A")) {
            if (m_iAction == 1) {
                strHistoryOrder = "A";
                m_bDescending = false;
            } else if (m_iAction == 2) {
                strHistoryOrder = "A";
                m_bDescending = false;
            } else if (m_iAction == 3) {
                strHistoryOrder = "D";
                m_bDescending = true;
            }
        } else if (strHistoryOrder.equalsIgnoreCase("D")) {
            if (m_iAction == 1) {
                strHistoryOrder = "D";
                m_bDescending = false;
            } else if (m_iAction == 2) {
                strHistoryOrder = "D";
                m_bDescending = false;
            } else if (m_iAction == 3) {
                strHistoryOrder = "A";
                m_bDescending = true;
            }
        }

        if (m_iAction == 4 || m_iSubMode == 1) {
            if (m_iAction == 4) {
                strHistoryOrder = "A";
                m_bDescending = false;
            } else if (m_iAction == 2) {
                strHistoryOrder = "A";
                m_bDescending = false;
            } else if (m_iAction == 3) {
                strHistoryOrder = "D";
                m_bDescending = true;
            }
        } else if (m_iAction == 5 || m_iSubMode == 2) {
            if (m_iAction == 5) {
                strHistoryOrder = "D";
                m_bDescending = false;
            } else if (m_iAction == 2) {
                strHistoryOrder = "D";
                m_bDescending = false;
            } else if (m_iAction == 3) {
                strHistoryOrder = "A";
                m_bDescending = true;
            }
        }

        if (m_iAction == 1) {
            wfInputXml.appendTagAndValue("SortOrder", strHistoryOrder);
        } else if (m_iAction == 3) {
            wfInputXml.appendTagAndValue("SortOrder", strHistoryOrder);
            wfInputXml.appendTagAndValue("LastValue", this.m_strFirstActionDateTime);
            wfInputXml.appendTagAndValue("LogId", this.m_strFirstLogId);
        } else if (m_iAction == 2) {
            wfInputXml.appendTagAndValue("SortOrder", strHistoryOrder);
            wfInputXml.appendTagAndValue("LastValue", lastActionDateTime);
            wfInputXml.appendTagAndValue("LogId", lastLogId);
        } else if (m_iAction == 4 || m_iAction == 5) {
            if (m_iAction == 4) {
                wfInputXml.appendTagAndValue("SortOrder", "A");
            } else {
                wfInputXml.appendTagAndValue("SortOrder", "D");
            }
        }
        // Batch size is read from the PrintBatchSize setting of the cabinet
        String strBatchSize = WDCabinetList.getConfValue(getWDSession().getM_objCabinetInfo().getM_strCabinetName(), "PrintBatchSize", "100");
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", strBatchSize);
        if (strActionDescription.equalsIgnoreCase("Y")) {
            wfInputXml.appendTagAndValue("ActionDescription", "Y");
            wfInputXml.appendTagAndValue("EnableMultiLingual", "Y");
        } else {
            wfInputXml.appendTagAndValue("ActionDescription", "N");
            wfInputXml.appendTagAndValue("EnableMultiLingual", "N");
        }
        wfInputXml.appendTagAndValue("EscapeSpecialChar", "Y");
        wfInputXml.appendEndCallName("WFGetWorkItemHistory", "Input");
        return wfInputXml.toString();
    }


    /**
     * On-screen page request: for actions 2 and 3 it uses the bean's own cursors from the previous
     * parse, so a page must have been parsed before next or previous is requested.
     */
    public String generateXML_GetWorkitemHistory(String pid) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetWorkItemHistory", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ArchiveSearch", m_strArchivalMode);
        if (m_strProcessInstanceId != "") {
            wfInputXml.appendTagAndValue("ProcessInstanceId", this.m_strProcessInstanceId);
        } else {
            wfInputXml.appendTagAndValue("ProcessInstanceId", pid);
        }
        // Same order rules as the export builder, with a blank preference treated as ascending.
        String strHistoryOrder = m_objWDSession.getM_objPreferences().getM_strWorkitemHistoryOrder();
        if ("".equals(strHistoryOrder)) // For blank workitemhistory order
        {
            strHistoryOrder = "A";
        }
        if (strHistoryOrder.equalsIgnoreCase("A")) {
            if (m_iAction == 1) {
                strHistoryOrder = "A";
                m_bDescending = false;
            } else if (m_iAction == 2) {
                strHistoryOrder = "A";
                m_bDescending = false;
            } else if (m_iAction == 3) {
                strHistoryOrder = "D";
                m_bDescending = true;
            }
        } else if (strHistoryOrder.equalsIgnoreCase("D")) {
            if (m_iAction == 1) {
                strHistoryOrder = "D";
                m_bDescending = false;
            } else if (m_iAction == 2) {
                strHistoryOrder = "D";
                m_bDescending = false;
            } else if (m_iAction == 3) {
                strHistoryOrder = "A";
                m_bDescending = true;
            }
        }
        if (m_iAction == 4 || m_iSubMode == 1) {
            if (m_iAction == 4) {
                strHistoryOrder = "A";
                m_bDescending = false;
            } else if (m_iAction == 2) {
                strHistoryOrder = "A";
                m_bDescending = false;
            } else if (m_iAction == 3) {
                strHistoryOrder = "D";
                m_bDescending = true;
            }
        } else if (m_iAction == 5 || m_iSubMode == 2) {
            if (m_iAction == 5) {
                strHistoryOrder = "D";
                m_bDescending = false;
            } else if (m_iAction == 2) {
                strHistoryOrder = "D";
                m_bDescending = false;
            } else if (m_iAction == 3) {
                strHistoryOrder = "A";
                m_bDescending = true;
            }
        }

        if (m_iAction == 1) {
            wfInputXml.appendTagAndValue("SortOrder", strHistoryOrder);
        } else if (m_iAction == 3) {
            wfInputXml.appendTagAndValue("SortOrder", strHistoryOrder);
            wfInputXml.appendTagAndValue("LastValue", this.m_strFirstActionDateTime);
            wfInputXml.appendTagAndValue("LogId", this.m_strFirstLogId);
        } else if (m_iAction == 2) {
            wfInputXml.appendTagAndValue("SortOrder", strHistoryOrder);
            wfInputXml.appendTagAndValue("LastValue", this.m_strLastActionDateTime);
            wfInputXml.appendTagAndValue("LogId", this.m_strLastLogId);
        } else if (m_iAction == 4 || m_iAction == 5) {
            if (m_iAction == 4) {
                wfInputXml.appendTagAndValue("SortOrder", "A");
            } else {
                wfInputXml.appendTagAndValue("SortOrder", "D");
            }
        }
        // Batch size is read from the PrintBatchSize setting of the cabinet
        String strBatchSize = WDCabinetList.getConfValue(getWDSession().getM_objCabinetInfo().getM_strCabinetName(), "PrintBatchSize", "100");
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", strBatchSize);
        // Descriptions are requested in every on-screen page, whatever the cabinet setting.
        String strActionDescription = "Y";
        if (strActionDescription.equalsIgnoreCase("Y")) {
            wfInputXml.appendTagAndValue("ActionDescription", "Y");
            wfInputXml.appendTagAndValue("EnableMultiLingual", "Y");
        } else {
            wfInputXml.appendTagAndValue("ActionDescription", "N");
            wfInputXml.appendTagAndValue("EnableMultiLingual", "N");
        }
        wfInputXml.appendTagAndValue("EscapeSpecialChar", "Y");
        wfInputXml.appendEndCallName("WFGetWorkItemHistory", "Input");
        return wfInputXml.toString();
    }

    /**
     * Builds the AJAX answer for one history batch as a JSON string with keys TotalCount,
     * RetrievedCount, LastActionDateTime, LastLogId, HistoryInfoJSON and Status "S". Rows are
     * grouped under activity headers; Status is "N" for no history and "F" for any other failure.
     * A successful reply without a HistoryList yields the empty object "{}".
     */
    public String parseXML_GetWorkitemHistoryJSON(String strOutputXml) throws IOException, ParsingException {
        m_iHistoryCount = 1;
        m_bError = false;
        m_bNoHistory = false;
        m_strErrorMsg = "";
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutputXml));
        Element root = doc.getRootElement();

        Element historyList = null;
        Elements historyInfo = null;
        JSONObject jsonResult = new JSONObject();
        JSONArray headerInfoJSONArray = new JSONArray();
        // The display list is reset here as well, so an AJAX call also clears the rows held for
        // the page.
        m_arrWorkitemHist = new ArrayList();
        m_arrWorkitemHist.clear();
        int iTotalCount = 0;
        int iHistoryCount = 0;
        ArrayList objTempHistory = new ArrayList();
        ArrayList tmpArrWorkitemHist = new ArrayList();

        WDWorkitemHistoryInfo objWorkitemHistory = null;
        WDCallStatus objWDCallStatus = new WDCallStatus();
        objWDCallStatus.populateCallStatus(strOutputXml);

        JSONArray historyInfoJSONArray = new JSONArray();
        if (objWDCallStatus.getM_iMainCode() == 0) {
            m_strCreatedBy = WDUtility.getConcatFields(root.getFirstChildElement("CreatedBy").getValue(), WDUtility.getValueFromTag(root, "CreatedByPersonalName"));
            m_strCreatedDateTime = WDUtility.dateDBtoLocal(root.getFirstChildElement("CreatedDateTime").getValue(), m_strDateFormat, "/");
            m_strProcessName = root.getFirstChildElement("ProcessName").getValue();
            historyList = root.getFirstChildElement("HistoryList");
            Element TotalCount = root.getFirstChildElement("TotalCount");
            if (historyList != null) {

                iTotalCount = Integer.parseInt(TotalCount.getValue());
                if (iTotalCount == 0) {
                    m_bNoHistory = true;
                    m_strErrorMsg = WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND", "wdgen");
                }
                historyInfo = historyList.getChildElements("HistoryInfo");
                iHistoryCount = historyInfo.size();
                for (int iLoop = 0; iLoop < iHistoryCount; iLoop++) {
                    objWorkitemHistory = new WDWorkitemHistoryInfo();
                    if (historyInfo.get(iLoop).getFirstChildElement("ActivityName") != null) {
                        objWorkitemHistory.setM_strActivityName(historyInfo.get(iLoop).getFirstChildElement("ActivityName").getValue());
                    }
                    objWorkitemHistory.setM_strActivityId(historyInfo.get(iLoop).getFirstChildElement("ActivityId").getValue());
                    objWorkitemHistory.setM_strActionId(historyInfo.get(iLoop).getFirstChildElement("ActionId").getValue());
                    if (historyInfo.get(iLoop).getFirstChildElement("UserId") != null) {
                        objWorkitemHistory.setM_strUserId(historyInfo.get(iLoop).getFirstChildElement("UserId").getValue());
                    }
                    objWorkitemHistory.setM_strWorkstepHeader("");
                    objWorkitemHistory.setM_strUserName(WDUtility.getValueFromTag(historyInfo.get(iLoop), "Username"));
                    objWorkitemHistory.setM_strPersonalName(WDUtility.getValueFromTag(historyInfo.get(iLoop), "PersonalName"));
                    objWorkitemHistory.setM_strActionDateTime(WDUtility.dateDBtoLocal(historyInfo.get(iLoop).getFirstChildElement("ActionDateTime").getValue(), m_strDateFormat, "/"));
                    objWorkitemHistory.setM_strFieldId(historyInfo.get(iLoop).getFirstChildElement("FieldId").getValue());
                    objWorkitemHistory.setM_strWorkItemId(historyInfo.get(iLoop).getFirstChildElement("WorkItemId").getValue());
                    objWorkitemHistory.setM_strLogId(historyInfo.get(iLoop).getFirstChildElement("LogId").getValue());
                    objWorkitemHistory.setM_strConcernedAuthInfo(WDUtility.getValueFromTag(historyInfo.get(iLoop), "ConcernedAuthInfo"));
                    objWorkitemHistory.setM_strFieldPersonalName(WDUtility.getValueFromTag(historyInfo.get(iLoop), "PersonalFieldName"));

                    // Descriptions are always read, so each HistoryInfo needs an ActionDescription
                    // element here.
                    String strActionDescription = "Y";
                    if (strActionDescription.equalsIgnoreCase("Y")) {
                        objWorkitemHistory.setM_strActionDescription(historyInfo.get(iLoop).getFirstChildElement("ActionDescription").getValue());
                    }

                    if (objWorkitemHistory.getM_strActionId().equalsIgnoreCase("75")) {
                        objWorkitemHistory.setM_strFieldName(WDUtility.getValueFromTag(historyInfo.get(iLoop), "FieldName"));
                    } else if (objWorkitemHistory.getM_strActionId().equalsIgnoreCase("15") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("16") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("9") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("10")) {
                        objWorkitemHistory.setM_strFieldName(historyInfo.get(iLoop).getFirstChildElement("FieldName").getValue());
                        Element rootField = historyInfo.get(iLoop).getFirstChildElement("FieldName");
                        objWorkitemHistory.setM_strName(WDUtility.getValueFromTag(rootField, "Name"));
                        objWorkitemHistory.setM_strValue(WDUtility.getValueFromTag(rootField, "Value"));
                        objWorkitemHistory.setM_strExceptionName(WDUtility.getValueFromTag(rootField, "ExceptionName"));
                        objWorkitemHistory.setM_strExceptionComments(WDUtility.getValueFromTag(rootField, "ExceptionComments"));
                    } else if (objWorkitemHistory.getM_strActionId().equalsIgnoreCase("112")) {
                        Element FieldName = historyInfo.get(iLoop).getFirstChildElement("FieldName");
                        objWorkitemHistory.setM_strFieldName(historyInfo.get(iLoop).getFirstChildElement("FieldName").getValue());
                        if (historyInfo.get(iLoop).getFirstChildElement("MailCC") != null) {
                            objWorkitemHistory.setM_strMailCC(historyInfo.get(iLoop).getFirstChildElement("MailCC").getValue());
                        } else {
                            objWorkitemHistory.setM_strMailCC(FieldName.getFirstChildElement("MailCC").getValue());
                        }
                        if (historyInfo.get(iLoop).getFirstChildElement("MailTo") != null) {
                            objWorkitemHistory.setM_strMailTo(historyInfo.get(iLoop).getFirstChildElement("MailTo").getValue());
                        } else {
                            objWorkitemHistory.setM_strMailTo(FieldName.getFirstChildElement("MailTo").getValue());
                        }
                        if (historyInfo.get(iLoop).getFirstChildElement("MailFrom") != null) {
                            objWorkitemHistory.setM_strMailFrom(historyInfo.get(iLoop).getFirstChildElement("MailFrom").getValue());
                        } else {
                            objWorkitemHistory.setM_strMailFrom(FieldName.getFirstChildElement("MailFrom").getValue());
                        }
                        if (historyInfo.get(iLoop).getFirstChildElement("MailSubject") != null) {
                            objWorkitemHistory.setM_strMailSubject(historyInfo.get(iLoop).getFirstChildElement("MailSubject").getValue());
                        } else {
                            objWorkitemHistory.setM_strMailSubject(FieldName.getFirstChildElement("MailSubject").getValue());
                        }
                        if (historyInfo.get(iLoop).getFirstChildElement("MailBCC") != null) {
                            objWorkitemHistory.setM_strMailBCC(historyInfo.get(iLoop).getFirstChildElement("MailBCC").getValue());
                        } else {
                            if (FieldName.getFirstChildElement("MailBCC") != null) {
                                objWorkitemHistory.setM_strMailBCC(FieldName.getFirstChildElement("MailBCC").getValue());
                            }
                        }
                    } else if (objWorkitemHistory.getM_strActionId().equalsIgnoreCase("701") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("702") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("703") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("704")) {
                        if (historyInfo.get(iLoop).getFirstChildElement("FieldName") != null) {
                            objWorkitemHistory.setM_strFieldName(historyInfo.get(iLoop).getFirstChildElement("FieldName").getValue());
                        }
                        objWorkitemHistory.setM_strTaskName(historyInfo.get(iLoop).getFirstChildElement("TaskName").getValue());
                    } else if (historyInfo.get(iLoop).getFirstChildElement("FieldName") != null) {
                        objWorkitemHistory.setM_strFieldName(historyInfo.get(iLoop).getFirstChildElement("FieldName").getValue());
                    }
                    String strActionData = ActionData(objWorkitemHistory);
                    objWorkitemHistory.setM_strActionData(strActionData);

                    if (iLoop == 0) {
                        m_strFirstLogId = historyInfo.get(iLoop).getFirstChildElement("LogId").getValue();
                        m_strFirstActionDateTime = historyInfo.get(iLoop).getFirstChildElement("ActionDateTime").getValue();
                    }
                    if (iLoop == iHistoryCount - 1) {
                        m_strLastLogId = historyInfo.get(iLoop).getFirstChildElement("LogId").getValue();
                        m_strLastActionDateTime = historyInfo.get(iLoop).getFirstChildElement("ActionDateTime").getValue();
                    }
                    tmpArrWorkitemHist.add(objWorkitemHistory);
                }
                // Reversal and cursor swap as in the on-screen parser, so LastLogId in the JSON
                // refers to the last row in display order.
                if (m_bDescending) {
                    for (int iCount = tmpArrWorkitemHist.size() - 1; iCount >= 0; iCount--) {
                        objTempHistory.add(tmpArrWorkitemHist.get(iCount));
                    }
                    String strTmp = "";
                    strTmp = new String(m_strFirstLogId);
                    m_strFirstLogId = m_strLastLogId;
                    m_strLastLogId = strTmp;
                    strTmp = new String(m_strFirstActionDateTime);
                    m_strFirstActionDateTime = m_strLastActionDateTime;
                    m_strLastActionDateTime = strTmp;
                } else {
                    for (int iCount = 0; iCount <= tmpArrWorkitemHist.size() - 1; iCount++) {
                        objTempHistory.add(tmpArrWorkitemHist.get(iCount));
                    }
                }
                JSONObject headerJSONObject = null;
                String strNewActivityId = "";
                String strLastActivityId = "";
                JSONArray historyInoJSONArray = null;
                JSONObject objJSONHistoryInfo = null;
                // Consecutive rows with the same activity id share one JSON array. Example: ids
                // 4,4,7 give [{"AT A4":[r1,r2]},{"AT A7":[r3]}], where A4 and A7 stand for the
                // activity names.
                for (int iCount = 0; iCount < objTempHistory.size(); iCount++) {
                    WDWorkitemHistoryInfo objHistory = new WDWorkitemHistoryInfo();
                    objHistory = (WDWorkitemHistoryInfo) objTempHistory.get(iCount);
                    strNewActivityId = objHistory.getM_strActivityId();
                    if (!(strLastActivityId.equalsIgnoreCase(strNewActivityId))) {
                        WDWorkitemHistoryInfo objAddHistory = new WDWorkitemHistoryInfo();
                        objAddHistory.setM_strActionData("");
                        objAddHistory.setM_strActionDateTime("");
                        String strHeader = WDUtility.GetRSBMessage("AT", "WDGEN") + " " + objHistory.getM_strActivityName();
                        objAddHistory.setM_strWorkstepHeader(strHeader);

                        historyInoJSONArray = new JSONArray();
                        headerJSONObject = new JSONObject();
                        headerJSONObject.put(strHeader, historyInoJSONArray);
                        historyInfoJSONArray.add(headerJSONObject);
                    }

                    // The first row always opens a group because the previous id starts empty, so
                    // the array exists before the first add.
                    objJSONHistoryInfo = ActionDatajson(objHistory, strOutputXml);
                    historyInoJSONArray.add(objJSONHistoryInfo);
                    strLastActivityId = strNewActivityId;
                }
                // RetrievedCount is read only on this success path and sent as a number beside
                // TotalCount.
                Element RetrievedCount = root.getFirstChildElement("RetrievedCount");

                iTotalCount = Integer.parseInt(TotalCount.getValue());
                int rTotalCount = Integer.parseInt(RetrievedCount.getValue());
                jsonResult.put("TotalCount", iTotalCount);
                jsonResult.put("RetrievedCount", rTotalCount);

                // Raw cursors returned so the client can pass them back as LastActionDateTime and
                // LastLogId for the next batch.
                jsonResult.put("LastActionDateTime", this.m_strLastActionDateTime);
                jsonResult.put("LastLogId", this.m_strLastLogId);
                jsonResult.put("HistoryInfoJSON", historyInfoJSONArray);
                jsonResult.put("Status", "S");
            }
        } else if (objWDCallStatus.getM_iMainCode() == 18) {
            jsonResult.put("Status", "N");
            m_bNoHistory = true;
            m_bError = true;
            m_strErrorMsg = WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND", "wdgen");
        } else if (objWDCallStatus.getM_iMainCode() == 11) {
            jsonResult.put("Status", "F");
            m_bNoHistory = false;
            m_bError = true;
            m_strErrorMsg = objWDCallStatus.getM_strSubject();
        } else {
            jsonResult.put("Status", "F");

            m_bError = true;
            m_strErrorMsg = objWDCallStatus.getM_strErrorMsg();

        }
        return jsonResult.toString();
    }

    /**
     * Reduces a row to the three values the client shows: activity name, localized action time and
     * the server's action description.
     */
    public JSONObject ActionDatajson(WDWorkitemHistoryInfo objAddHistory,  String strOutputXml) throws IOException, ParsingException {
        JSONObject objHistoryInfo1 = new JSONObject();

        objHistoryInfo1.put("ActivityName", objAddHistory.getM_strActivityName());
        objHistoryInfo1.put("ActionDateTime", objAddHistory.getM_strActionDateTime());
        objHistoryInfo1.put("ActionDescription", objAddHistory.getM_strActionDescription());
        return objHistoryInfo1;
    }

    /**
     * Text for one history row. When the cabinet's ActionDescription setting is Y (the default)
     * the server's description is returned as is; otherwise a sentence is built from WDGEN
     * resource messages by action id, usually followed by the acting user's name joined with the
     * personal name. Unlisted action ids give an empty string.
     */
    public String ActionData(WDWorkitemHistoryInfo objHistoryInfo) throws IOException, ParsingException {
        // The id is parsed before the setting is checked, so a non-numeric ActionId throws even
        // when the server's description would be used.
        int iActionId = Integer.parseInt(objHistoryInfo.getM_strActionId());
        String strActionDesc = "";
        String strUserAndPersonalName = "";
        String strFieldUserPersonalName = "";
        String strActionDescription = WDCabinetList.getConfValue(getWDSession().getM_objCabinetInfo().getM_strCabinetName(), "ActionDescription", "Y");
        if (strActionDescription.equalsIgnoreCase("Y")) {
            strActionDesc = objHistoryInfo.getM_strActionDescription();
        } else {
            switch (iActionId) {
                case 1:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_1", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 2:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_2", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 3:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_3", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 4:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_4", "WDGEN");
                    // Actions 4 and 6 name the field and add the "assigned to" part only when the
                    // row has a user name.
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strFieldName();
                    if (!objHistoryInfo.getM_strUserName().equalsIgnoreCase("")) {
                        strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                        strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_ASSIGNTO", "WDGEN");
                        strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    }
                    break;
                case 5:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_5", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 6:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_6", "WDGEN");
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strFieldName();
                    if (!objHistoryInfo.getM_strUserName().equalsIgnoreCase("")) {
                        strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                        strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_ASSIGNTO", "WDGEN");
                        strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    }
                    break;
                case 7:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_7", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 8:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_8", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 9:
                    // Actions 9 and 10 quote the exception name and append comments only when they
                    // are non-null, non-empty and not the text "null".
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_USER_EXP", "WDGEN");
                    strActionDesc = strActionDesc + " '";
                    strActionDesc = strActionDesc + objHistoryInfo.getM_strExceptionName();
                    strActionDesc = strActionDesc + "' ";
                    strActionDesc = strActionDesc + WDUtility.GetRSBMessage("WI_ACTION_9", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    if (objHistoryInfo.getM_strExceptionComments() != null && !objHistoryInfo.getM_strExceptionComments().equalsIgnoreCase("null") && objHistoryInfo.getM_strExceptionComments().length() > 0) {
                        strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_COMMENTS", "WDGEN");
                        strActionDesc = strActionDesc + " '" + objHistoryInfo.getM_strExceptionComments() + "'";
                    }
                    break;
                case 10:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_USER_EXP", "WDGEN");
                    strActionDesc = strActionDesc + " '";
                    strActionDesc = strActionDesc + objHistoryInfo.getM_strExceptionName();
                    strActionDesc = strActionDesc + "' ";
                    strActionDesc = strActionDesc + WDUtility.GetRSBMessage("WI_ACTION_10", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    if (objHistoryInfo.getM_strExceptionComments() != null && !objHistoryInfo.getM_strExceptionComments().equalsIgnoreCase("null") && objHistoryInfo.getM_strExceptionComments().length() > 0) {
                        strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_COMMENTS", "WDGEN");
                        strActionDesc = strActionDesc + " '" + objHistoryInfo.getM_strExceptionComments() + "'";
                    }
                    break;
                case 13:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_13", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 14:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_14", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 15:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_15", "WDGEN");
                    strActionDesc = WDUtility.Replace(strActionDesc, "<TODOITEMNAME>", ("'" + objHistoryInfo.getM_strName()) + "'");
                    strActionDesc = WDUtility.Replace(strActionDesc, "<TODOITEMVALUE>", ("'" + objHistoryInfo.getM_strValue()) + "'");
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_BY", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 16:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_VAR", "WDGEN");
                    strActionDesc = strActionDesc + " '" + objHistoryInfo.getM_strName() + " ' ";
                    strActionDesc = strActionDesc + WDUtility.GetRSBMessage("WI_ACTION_16", "WDGEN");
                    String strVarValue = objHistoryInfo.getM_strValue();
                    // A value longer than 7 characters with a hyphen at index 4, as in the
                    // yyyy-MM-dd form, is treated as a database date and localized; other values
                    // are shown as they are.
                    if (strVarValue != null && strVarValue.length() > 7 && strVarValue.indexOf("-") == 4) {
                        strVarValue = WDUtility.dateDBtoLocal(strVarValue, m_strDateFormat, "/", WDUtility.getGenRSB());
                    }
                    strActionDesc = strActionDesc + " '" + strVarValue + "' ";
                    strActionDesc = strActionDesc + WDUtility.GetRSBMessage("WI_ACTION_BY", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 17:
                    // Template with <FROM> replaced by the acting user and <TO> by the field user
                    // and field personal name.
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_17", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = WDUtility.Replace(strActionDesc, "<FROM>", strUserAndPersonalName);
                    strFieldUserPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strFieldName(), objHistoryInfo.getM_strFieldPersonalName());
                    strActionDesc = WDUtility.Replace(strActionDesc, "<TO>", strFieldUserPersonalName);
                    break;
                case 18:
                    strActionDesc = WDUtility.GetRSBMessage("LABEL_DOCUMENTTYPE", "WDGEN");
                    // The document type is the field name up to the SEPERATOR9 separator when that
                    // separator occurs, otherwise the whole field name.
                    if (objHistoryInfo.getM_strFieldName().indexOf(WDUtility.GetRSBMessage("SEPERATOR9", "WDGEN")) != -1) {
                        strActionDesc += " " + objHistoryInfo.getM_strFieldName().substring(0, objHistoryInfo.getM_strFieldName().indexOf(WDUtility.GetRSBMessage("SEPERATOR9", "WDGEN")));
                    } else {
                        strActionDesc += " " + objHistoryInfo.getM_strFieldName();
                    }

                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_18", "WDGEN") + " " + strUserAndPersonalName;
                    break;
                case 19:
                    // The field name must contain the SEPERATOR9 separator: the part before it is
                    // the name, the part after it the page number appended after AT_PAGE_NO.
                    strActionDesc = objHistoryInfo.getM_strFieldName().substring(0, objHistoryInfo.getM_strFieldName().indexOf(WDUtility.GetRSBMessage("SEPERATOR9", "WDGEN")));
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_19", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("AT_PAGE_NO", "WDGEN") + objHistoryInfo.getM_strFieldName().substring(objHistoryInfo.getM_strFieldName().indexOf(WDUtility.GetRSBMessage("SEPERATOR9", "WDGEN")) + 1, objHistoryInfo.getM_strFieldName().length());
                    break;
                case 20:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_20", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_BY", "WDGEN") + " " + strUserAndPersonalName;
                    break;
                case 21:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_21", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 22:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_22", "WDGEN");
                    // <ACTIONNAME> is filled only for a non-blank field name; otherwise the
                    // template text is used as it is.
                    if ((objHistoryInfo.getM_strFieldName() != null) && !(objHistoryInfo.getM_strFieldName().trim().equalsIgnoreCase(""))) {
                        strActionDesc = WDUtility.Replace(strActionDesc, "<ACTIONNAME>", "'" + objHistoryInfo.getM_strFieldName() + "'");
                    }
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 23:
                // Actions 23, 24 and 25 share one message.
                case 24:
                case 25:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_25", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 26:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_26", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 27:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_27", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 28:
                    // Action 28 is the message alone, without a user name.
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_28", "WDGEN");
                    break;
                case 32:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_32", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 33:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_33", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 34:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_34", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 36:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_36", "WDGEN");
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strFieldName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_BY", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 37:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_37", "WDGEN");
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strFieldName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_BY", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 38:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_38", "WDGEN");
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strFieldName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_BY", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 41:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_41", "WDGEN");
                    // Actions 41 and 42 name the field user together with that user's personal
                    // name.
                    strFieldUserPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strFieldName(), objHistoryInfo.getM_strFieldPersonalName());
                    strActionDesc = strActionDesc + " " + strFieldUserPersonalName;
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_BY", "WDGEN") + " " + strUserAndPersonalName;
                    break;
                case 42:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_42", "WDGEN");
                    strFieldUserPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strFieldName(), objHistoryInfo.getM_strFieldPersonalName());
                    strActionDesc = strActionDesc + " " + strFieldUserPersonalName;
                    break;
                case 43:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_43", "WDGEN");
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_BY", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 44:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_44", "WDGEN");
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strFieldName();
                    break;
                case 45:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_45", "WDGEN");
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strFieldName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_BY", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 46:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_46", "WDGEN");
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strFieldName();
                    break;
                case 47:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_47_1", "WDGEN");
                    // The localized action time is quoted inside the sentence between two message
                    // parts.
                    strActionDesc = strActionDesc + " '" + objHistoryInfo.getM_strActionDateTime() + "'";
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_47_2", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_BY", "WDGEN") + " " + strUserAndPersonalName;
                    break;
                case 73:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_73_1", "WDGEN");
                    // The concerned authority information is appended as stored.
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strConcernedAuthInfo();
                    break;
                case 75:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_75", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    // Field attributes are added in parentheses; if formatting them throws, the
                    // sentence is kept without them.
                    if ((objHistoryInfo.getM_strFieldName() != null) && objHistoryInfo.getM_strFieldName().length() > 0) {
                        try {
                            strActionDesc = strActionDesc + " (" + (WDUtility.getAttributeFields(objHistoryInfo.getM_strFieldName())) + ")";

                        } catch (Exception ex) {
                        }
                    }
                    break;
                case 79:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_79_1", "WDGEN");
                    // Names the activity in quotes, then the field name after a second message
                    // part.
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("AT", "WDGEN") + " '" + objHistoryInfo.getM_strActivityName() + "'";
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_79_2", "WDGEN");
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strFieldName();
                    break;
                case 83:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_83", "WDGEN");
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strFieldName();
                    break;
                case 87:
                    // Actions 87 to 96, except 92, start with the field name followed by the
                    // action message and the user.
                    strActionDesc = objHistoryInfo.getM_strFieldName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_87", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 89:
                    strActionDesc = objHistoryInfo.getM_strFieldName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_89", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 90:
                    strActionDesc = objHistoryInfo.getM_strFieldName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_90", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 91:
                    strActionDesc = objHistoryInfo.getM_strFieldName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_91", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 92:
                    // Same name and page split as action 19, so the field name must contain the
                    // separator.
                    strActionDesc = objHistoryInfo.getM_strFieldName().substring(0, objHistoryInfo.getM_strFieldName().indexOf(WDUtility.GetRSBMessage("SEPERATOR9", "WDGEN")));
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_92", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("AT_PAGE_NO", "WDGEN") + objHistoryInfo.getM_strFieldName().substring(objHistoryInfo.getM_strFieldName().indexOf(WDUtility.GetRSBMessage("SEPERATOR9", "WDGEN")) + 1, objHistoryInfo.getM_strFieldName().length());
                    break;
                case 93:
                    strActionDesc = objHistoryInfo.getM_strFieldName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_93", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 94:
                    strActionDesc = objHistoryInfo.getM_strFieldName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_94", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 95:
                    strActionDesc = objHistoryInfo.getM_strFieldName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_95", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 96:
                    strActionDesc = objHistoryInfo.getM_strFieldName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_96", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 101:
                    // Actions 101 and 103 name the activity, the plain user name and the action
                    // time.
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_101", "WDGEN") + " ";
                    strActionDesc = strActionDesc + objHistoryInfo.getM_strActivityName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_BY", "WDGEN");
                    strActionDesc = strActionDesc + objHistoryInfo.getM_strUserName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_AT", "WDGEN");
                    strActionDesc = strActionDesc + objHistoryInfo.getM_strActionDateTime();
                    break;
                case 103:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_103", "WDGEN") + " ";
                    strActionDesc = strActionDesc + objHistoryInfo.getM_strActivityName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_BY", "WDGEN");
                    strActionDesc = strActionDesc + objHistoryInfo.getM_strUserName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_AT", "WDGEN");
                    strActionDesc = strActionDesc + objHistoryInfo.getM_strActionDateTime();
                    break;
                case 112:
                    // Starts from the empty string, so the text begins with a space; BCC and
                    // subject are added only when non-empty.
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_112", "WDGEN");
                    strActionDesc = strActionDesc + " '" + objHistoryInfo.getM_strMailTo() + "' ";
                    strActionDesc = strActionDesc + "," + " '" + objHistoryInfo.getM_strMailCC() + "' ";
                    if (!"".equals(objHistoryInfo.getM_strMailBCC())) {
                        strActionDesc = strActionDesc + "," + " '" + objHistoryInfo.getM_strMailBCC() + "' ";
                    }
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("LABEL_FROM", "WDGEN");
                    strActionDesc = strActionDesc + " '" + objHistoryInfo.getM_strMailFrom() + "' ";
                    if (!objHistoryInfo.getM_strMailSubject().equals("")) {
                        strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WITH_SUBJECT", "WDGEN");
                        strActionDesc = strActionDesc + " '" + objHistoryInfo.getM_strMailSubject() + "' ";
                    }
                    break;
                case 113:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_113", "WDGEN") + " ";
                    // The field name holds "diverted,actual". Example: "A,B" replaces <PREV> with
                    // B and <TO> with A; without a comma both placeholders become empty.
                    String users = objHistoryInfo.getM_strFieldName();
                    String DivertedUser = "";
                    String ActualUser = "";
                    if (users.indexOf(",") != -1) {
                        DivertedUser = users.substring(0, users.indexOf(","));
                        ActualUser = users.substring(users.indexOf(",") + 1);
                    }
                    strActionDesc = WDUtility.Replace(strActionDesc.toString(), "<PREV>", ActualUser);
                    strActionDesc = WDUtility.Replace(strActionDesc.toString(), "<TO>", DivertedUser);
                    break;
                case 114:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_114", "WDGEN");
                    // Without a field name, actions 114 and 115 fall back to the text "activityid"
                    // and the field id.
                    if (objHistoryInfo.getM_strFieldName() != null && !objHistoryInfo.getM_strFieldName().equalsIgnoreCase("")) {
                        strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strFieldName();
                    } else {
                        strActionDesc = strActionDesc + " activityid " + objHistoryInfo.getM_strFieldId();
                    }
                    break;
                case 115:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_115", "WDGEN");
                    if (objHistoryInfo.getM_strFieldName() != null && !objHistoryInfo.getM_strFieldName().equalsIgnoreCase("")) {
                        strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strFieldName();

                    } else {
                        strActionDesc = strActionDesc + " activityid " + objHistoryInfo.getM_strFieldId();

                    }
                    break;
                case 123:
                    // Names the user the workitem went back to, then the user it came from.
                    strActionDesc = WDUtility.GetRSBMessage("WORKITEM_DIVERTED_BACK_TO", "WDGEN") + " ";
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strFieldName();
                    strActionDesc = strActionDesc + WDUtility.GetRSBMessage("FROM", "WDGEN") + " ";
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strUserName();
                    break;
                case 200:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_200", "WDGEN");
                    break;
                case 701:
                    // Task actions start with the task name; 701 and 703 also add the field name
                    // and "by".
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strTaskName() + " " + WDUtility.GetRSBMessage("WI_ACTION_701", "WDGEN");
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strFieldName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_BY", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 702:
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strTaskName() + " " + WDUtility.GetRSBMessage("WI_ACTION_702", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 703:
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strTaskName() + " " + WDUtility.GetRSBMessage("WI_ACTION_703", "WDGEN");
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strFieldName();
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_BY", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 704:
                    strActionDesc = strActionDesc + " " + objHistoryInfo.getM_strTaskName() + " " + WDUtility.GetRSBMessage("WI_ACTION_703", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 706:
                    strActionDesc = WDUtility.GetRSBMessage("WI_ACTION_706", "WDGEN");
                    strUserAndPersonalName = WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(), objHistoryInfo.getM_strPersonalName());
                    strActionDesc = strActionDesc + " " + strUserAndPersonalName;
                    break;
                case 1001:
                    strActionDesc = WDUtility.GetRSBMessage("SCREENHEADER_WORKITEM", "WDGEN");
                    strActionDesc = strActionDesc + " " + WDUtility.GetRSBMessage("WI_ACTION_1001", "WDGEN");
                    strActionDesc = strActionDesc + " '" + objHistoryInfo.getM_strFieldName() + "' ";
                    break;
                default:
                    break;

            }
        }
        return strActionDesc;
    }

    /**
     * Set the 'Init' parameter of this bean
     *
     * @param m_strInit The 'Init' to set
     */
    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
    }

    public String getM_strProcessInstanceId() {
        return m_strProcessInstanceId;
    }

    public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
        this.m_strProcessInstanceId = m_strProcessInstanceId;
    }

    public String getM_strWorkitemId() {
        return m_strWorkitemId;
    }

    public void setM_strWorkitemId(String m_strWorkitemId) {
        this.m_strWorkitemId = m_strWorkitemId;
    }

    public int getM_iAction() {
        return m_iAction;
    }

    public void setM_iAction(int m_iAction) {
        this.m_iAction = m_iAction;
    }

    public String getM_strSelectedTab() {
        return m_strSelectedTab;
    }

    public void setM_strSelectedTab(String m_strSelectedTab) {
        this.m_strSelectedTab = m_strSelectedTab;
    }

    public ArrayList getM_arrWorkitemList() {
        return m_arrWorkitemList;
    }

    public void setM_arrWorkitemList(ArrayList m_arrWorkitemList) {
        this.m_arrWorkitemList = m_arrWorkitemList;
    }

    public String getM_strDateFormat() {
        return m_strDateFormat;
    }

    public void setM_strDateFormat(String m_strDateFormat) {
        this.m_strDateFormat = m_strDateFormat;
    }

    /**
     * Switches to the properties tab and reloads properties with action 1 and no pinned order, so
     * the next history request starts from the first page.
     */
    public void renderPropertyTab() {
        m_bError = false;
        m_strErrorMsg = "";
        m_strSelectedTab = "PropertiesTab";
        m_iSubMode = -1;
        m_iAction = 1;
        WFGetWorkitemProperty();
    }

    public String getM_strLastActionDateTime() {
        return m_strLastActionDateTime;
    }

    public void setM_strLastActionDateTime(String m_strLastActionDateTime) {
        this.m_strLastActionDateTime = m_strLastActionDateTime;
    }

    public String getM_strFirstActionDateTime() {
        return m_strFirstActionDateTime;
    }

    public void setM_strFirstActionDateTime(String m_strFirstActionDateTime) {
        this.m_strFirstActionDateTime = m_strFirstActionDateTime;
    }

    public String getM_strLastLogId() {
        return m_strLastLogId;
    }

    public void setM_strLastLogId(String m_strLastLogId) {
        this.m_strLastLogId = m_strLastLogId;
    }

    public String getM_strFirstLogId() {
        return m_strFirstLogId;
    }

    public void setM_strFirstLogId(String m_strFirstLogId) {
        this.m_strFirstLogId = m_strFirstLogId;
    }

    public boolean isM_bEnablePrevBut() {
        return m_bEnablePrevBut;
    }

    public void setM_bEnablePrevBut(boolean m_bEnablePrevBut) {
        this.m_bEnablePrevBut = m_bEnablePrevBut;
    }

    public boolean isM_bEnableNextBut() {
        return m_bEnableNextBut;
    }

    public void setM_bEnableNextBut(boolean m_bEnableNextBut) {
        this.m_bEnableNextBut = m_bEnableNextBut;
    }

    public ArrayList getM_arrWorkitemHist() {
        return m_arrWorkitemHist;
    }

    public void setM_arrWorkitemHist(ArrayList m_arrWorkitemHist) {
        this.m_arrWorkitemHist = m_arrWorkitemHist;
    }

    public boolean isM_bDescending() {
        return m_bDescending;
    }

    public void setM_bDescending(boolean m_bDescending) {
        this.m_bDescending = m_bDescending;
    }

    public String getM_strCreatedBy() {
        return m_strCreatedBy;
    }

    public void setM_strCreatedBy(String m_strCreatedBy) {
        this.m_strCreatedBy = m_strCreatedBy;
    }

    public String getM_strCreatedDateTime() {
        return m_strCreatedDateTime;
    }

    public void setM_strCreatedDateTime(String m_strCreatedDateTime) {
        this.m_strCreatedDateTime = m_strCreatedDateTime;
    }

    public String getM_strProcessName() {
        return m_strProcessName;
    }

    public void setM_strProcessName(String m_strProcessName) {
        this.m_strProcessName = m_strProcessName;
    }

    public String getM_strSortOrder() {
        return m_strSortOrder;
    }

    public void setM_strSortOrder(String m_strSortOrder) {
        this.m_strSortOrder = m_strSortOrder;
    }

    /**
     * Properties part of the download: a title with the process instance id, then one "label TAB
     * value" line per property, separated by blank lines. User and personal names are joined
     * directly, since the personal name already carries its brackets.
     */
    public String SaveDataString() {
        WDWorkitemBean objWorkitemProp = null;
        StringBuffer strDataString = new StringBuffer();
        String space = "\t";
        strDataString.append(WDUtility.GetRSBMessage("WORKITEM_PROPERTIES", "WDGEN") + WDUtility.GetRSBMessage("DOT", "WDGEN") + " " + m_strProcessInstanceId);
        if (m_arrWorkitemList != null) {
            for (int iLoop = 0; iLoop < m_arrWorkitemList.size(); iLoop++) {
                objWorkitemProp = (WDWorkitemBean) m_arrWorkitemList.get(iLoop);
                strDataString.append("\r\n\r\n" + WDUtility.GetRSBMessage("LABEL_PROCESSNAME", "WDGEN") + space + objWorkitemProp.getM_strRouteName());
                strDataString.append("\r\n\r\n" + WDUtility.GetRSBMessage("LABEL_QUEUE", "WDGEN") + space + objWorkitemProp.getM_strQueueName());
                strDataString.append("\r\n\r\n" + WDUtility.GetRSBMessage("D_CREATEBY", "WDGEN") + space + objWorkitemProp.getM_strCreatedByUserName() + objWorkitemProp.getM_strCreatedByPersonalName());
                strDataString.append("\r\n\r\n" + WDUtility.GetRSBMessage("INTODUCED_BY", "WDGEN") + space + objWorkitemProp.getM_strIntroducedBy() + objWorkitemProp.getM_strIntroducedByPersonalName());
                strDataString.append("\r\n\r\n" + WDUtility.GetRSBMessage("WL_STATE", "WDGEN") + space + objWorkitemProp.getM_strWorkitemState());
                strDataString.append("\r\n\r\n" + WDUtility.GetRSBMessage("WL_CHECKLIST_STATUS", "WDGEN") + space + objWorkitemProp.getM_strCheckListCompleteFlag());
                strDataString.append("\r\n\r\n" + WDUtility.GetRSBMessage("WL_EXCP_STATUS", "WDGEN") + space + objWorkitemProp.getM_strInstrumentStatus());
                strDataString.append("\r\n\r\n" + WDUtility.GetRSBMessage("WL_LOCKED_BY", "WDGEN") + space + objWorkitemProp.getM_strLockedByUserName() + objWorkitemProp.getM_strLockedByPersonalName());
                strDataString.append("\r\n\r\n" + WDUtility.GetRSBMessage("WL_LOCKED_DATE", "WDGEN") + space + objWorkitemProp.getM_strLockedTime());
                strDataString.append("\r\n\r\n" + WDUtility.GetRSBMessage("WL_ASSIGNED_TO", "WDGEN") + space + objWorkitemProp.getM_strAssignedTo() + objWorkitemProp.getM_strAssignedToPersonalName());
                strDataString.append("\r\n\r\n" + WDUtility.GetRSBMessage("WL_INTRODUCED_ON", "WDGEN") + space + objWorkitemProp.getM_strIntroductionDateTime());
                strDataString.append("\r\n\r\n" + WDUtility.GetRSBMessage("D_CREATED_ON", "WDGEN") + space + objWorkitemProp.getM_strCreationDateTime());
                strDataString.append("\r\n\r\n" + WDUtility.GetRSBMessage("LABEL_WORKITEMNAME", "WDGEN") + space + objWorkitemProp.getM_strProcessInstanceId());
                strDataString.append("\r\n\r\n" + WDUtility.GetRSBMessage("WL_WORKSTEP_NAME", "WDGEN") + space + objWorkitemProp.getM_strActivityName());
                strDataString.append("\r\n\r\n" + WDUtility.GetRSBMessage("WL_PRIORITY", "WDGEN") + space + objWorkitemProp.getM_strPriorityLevel());
                strDataString.append("\r\n\r\n" + WDUtility.GetRSBMessage("LABEL_TURNAROUND_TIME", "WDGEN") + space + objWorkitemProp.getM_strTurnAroundTime());
            }
        }
        strDataString.append("\r\n\r\n");
        return strDataString.toString();
    }

    /**
     * Appends the history title and the current batch to the shared strData, after whatever an
     * earlier export left there.
     */
    public String SaveWorkitemHistData() {
        String space = "\t";
        strData.append(WDUtility.GetRSBMessage("WORKITEM_HISTORY", "WDGEN") + WDUtility.GetRSBMessage("DOT", "WDGEN") + " " + m_strProcessInstanceId);
        strData.append("\r\n\r\n" + WDUtility.GetRSBMessage("D_CREATED_ON", "WDGEN") + space + m_strCreatedDateTime);
        strData.append("\r\n\r\n" + WDUtility.GetRSBMessage("D_CREATEBY", "WDGEN") + space + m_strCreatedBy);
        for (int iLoop = 0; iLoop < m_arrTotalHistoy.size(); iLoop++) {
            WDWorkitemHistoryInfo objHistory = (WDWorkitemHistoryInfo) m_arrTotalHistoy.get(iLoop);
            strData.append("\r\n\r\n" + objHistory.getM_strWorkstepHeader() + space + objHistory.getM_strActionDateTime() + space + objHistory.getM_strActionData());
        }
        return strData.toString();
    }

    /**
     * TXT download: sets the file-name option and runs SaveData; the outcome is always the empty
     * string.
     */
    public String SaveDataTXT() {
        try {
            m_iSaveOption = 1;
            SaveData();

        }catch (Exception e) {
        }
        return "";
    }

    /**
     * Writes the download straight to the servlet response: properties text, then the history
     * title, then the history lines gathered in strData. Properties must already be loaded, since
     * SaveDataString only reads m_arrWorkitemList.
     */
    public String SaveData() {
        m_iSubMode = -1;
        m_bError = false;
        m_strErrorMsg = "";
        try {
            String strEncoding = "";
            // Cabinet encoding, default UTF-8, used for the file name, the response charset and
            // the bytes written.
            strEncoding = WDCabinetList.getConfValue(getWDSession().getM_objCabinetInfo().getM_strCabinetName(), "Encoding", "UTF-8");
            String strSaveData = SaveDataString();
            if (m_bError) {
                return "";
            }
            // The export fills strData as a side effect; its return value is not needed here.
            SaveWorkitemHistory();
            if (m_bError) {
                return "";
            }
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
            Object out = null;
            out = response.getOutputStream();
            // Headers can still be set after getting the stream because nothing has been written
            // yet.
            response.setHeader("Cache-Control", "no-store");
            response.setHeader("Pragma", "no-cache");
            response.setDateHeader("Expires", -1);
            String FileName = "";
            if (m_iSaveOption == 1) {
                FileName = WDUtility.GetRSBMessage("WORKITEM_PROPERTIES_TXT", "WDGEN");
            } else if (m_iSaveOption == 2) {
                FileName = WDUtility.GetRSBMessage("WORKITEM_PROPERTIES_CSV", "WDGEN");
            } else if (m_iSaveOption == 3) {
                FileName = WDUtility.GetRSBMessage("WORKITEM_PROPERTIES_XLS", "WDGEN");
            }

            // Spaces in the localized file name become underscores before encoding.
            FileName = FileName.replace(" ", "_");
            // Browsers whose User-Agent contains MSIE get a plain URL-encoded filename; others get
            // the extended filename* form.
            if (request.getHeader("User-Agent").indexOf("MSIE") != -1) {
                response.addHeader("Content-Disposition", "attachment; filename=" + URLEncoder.encode(FileName, strEncoding));
            } else {
                response.addHeader("Content-Disposition", "attachment; filename*=UTF-8''" + URLEncoder.encode(FileName, strEncoding));
            }
            // When the JVM's user language is zh the content type declares BIG5.
            if (System.getProperty("user.language").equals("zh")) {
                if (request.getHeader("User-Agent").indexOf("MSIE ") != -1) {
                    response.setContentType("Application/unknown; charset=BIG5");
                } else {
                    response.setContentType("Application/octet-stream; charset=BIG5");
                }
            } else {
                if (request.getHeader("User-Agent").indexOf("MSIE") != -1) {
                    response.setContentType("Application/unknown");
                } else {
                    response.setContentType("Application/octet-stream");
                }
            }
            response.setCharacterEncoding(strEncoding);
            OutputStream owriter = null;
            if (out instanceof OutputStream) {
                owriter = (OutputStream) out;
            }

            // Properties are written and flushed first, so they reach the client ahead of the
            // history.
            if (out instanceof OutputStream) {
                (owriter).write(strSaveData.getBytes(strEncoding));
                (owriter).flush();
            }
            // The history title is built here rather than inside strData, which holds only the
            // batch lines.
            String space = "\t";
            StringBuffer hist = new StringBuffer();
            hist.append(WDUtility.GetRSBMessage("WORKITEM_HISTORY", "WDGEN") + WDUtility.GetRSBMessage("DOT", "WDGEN") + " " + m_strProcessInstanceId);
            hist.append("\r\n\r\n" + WDUtility.GetRSBMessage("D_CREATED_ON", "WDGEN") + space + m_strCreatedDateTime);
            hist.append("\r\n\r\n" + WDUtility.GetRSBMessage("D_CREATEBY", "WDGEN") + space + m_strCreatedBy);
            (owriter).write(hist.toString().getBytes(strEncoding));
            (owriter).write(strData.toString().getBytes(strEncoding));
            (owriter).flush();
            owriter.close();
            // Marks the response complete so JSF renders no page after the file bytes.
            FacesContext.getCurrentInstance().responseComplete();
        } catch (Exception e) {
            // Failures are recorded in the error fields; the bytes already sent stay sent.
            m_bError = true;
            m_strErrorMsg = e.getMessage();
        }
        return "";
    }

    /**
     * CSV download: only the file name differs from the TXT download.
     */
    public String SaveDataCSV() {
        try {
            m_iSaveOption = 2;
            SaveData();

        }  catch (Exception e) {
        }
        return "";
    }

    /**
     * Excel download: writes the same tab-separated text under the XLS file name.
     */
    public String SaveDataExcel() {
        try {

            m_iSaveOption = 3;
            SaveData();

        }  catch (Exception e) {
        }
        return "";
    }

    public ArrayList getM_arrTotalHistoy() {
        return m_arrTotalHistoy;
    }

    public void setM_arrTotalHistoy(ArrayList m_arrTotalHistoy) {
        this.m_arrTotalHistoy = m_arrTotalHistoy;
    }

    public boolean isM_bNextFetchAction() {
        return m_bNextFetchAction;
    }

    public void setM_bNextFetchAction(boolean m_bNextFetchAction) {
        this.m_bNextFetchAction = m_bNextFetchAction;
    }

    public String getM_strLastField() {
        return m_strLastField;
    }

    public void setM_strLastField(String m_strLastField) {
        this.m_strLastField = m_strLastField;
    }

    public String getM_strFirstField() {
        return m_strFirstField;
    }

    public void setM_strFirstField(String m_strFirstField) {
        this.m_strFirstField = m_strFirstField;
    }

    public String getM_strLastLog() {
        return m_strLastLog;
    }

    public void setM_strLastLog(String m_strLastLog) {
        this.m_strLastLog = m_strLastLog;
    }

    public String getM_strFirstLog() {
        return m_strFirstLog;
    }

    public void setM_strFirstLog(String m_strFirstLog) {
        this.m_strFirstLog = m_strFirstLog;
    }

    public boolean isM_bNoHistory() {
        return m_bNoHistory;
    }

    public void setM_bNoHistory(boolean m_bNoHistory) {
        this.m_bNoHistory = m_bNoHistory;
    }

    public int getM_iSaveOption() {
        return m_iSaveOption;
    }

    public void setM_iSaveOption(int m_iSaveOption) {
        this.m_iSaveOption = m_iSaveOption;
    }

    public int getM_iHistoryCount() {
        return m_iHistoryCount;
    }

    public void setM_iHistoryCount(int m_iHistoryCount) {
        this.m_iHistoryCount = m_iHistoryCount;
    }

    public String getM_strNoHistoryText() {
        return m_strNoHistoryText;
    }

    public void setM_strNoHistoryText(String m_strNoHistoryText) {
        this.m_strNoHistoryText = m_strNoHistoryText;
    }



    public String getStrCheckedIndexList() {
        return strCheckedIndexList;
    }

    public void setStrCheckedIndexList(String strCheckedIndexList) {
        this.strCheckedIndexList = strCheckedIndexList;
    }



    /**
     * @return the m_iSubMode
     */
    public int getM_iSubMode() {
        return m_iSubMode;
    }

    /**
     * @param m_iSubMode the m_iSubMode to set
     */
    public void setM_iSubMode(int m_iSubMode) {
        this.m_iSubMode = m_iSubMode;
    }

    /**
     * @return the m_strTaskId
     */
    public String getM_strTaskId() {
        return m_strTaskId;
    }

    /**
     * @param m_strTaskId the m_strTaskId to set
     */
    public void setM_strTaskId(String m_strTaskId) {
        this.m_strTaskId = m_strTaskId;
    }

    /**
     * AJAX entry point for the next history batch: reads pid and the cursor parameters, builds and
     * sends the request, and writes the JSON string from parseXML_GetWorkitemHistoryJSON to the
     * response.
     */
    @Override
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        String pid = request.getParameter("pid");
        String lastActionDateTime = request.getParameter("LastActionDateTime");
        String lastLogId = request.getParameter("LastLogId");
        m_bError = false;
        m_strErrorMsg = "";
        // Forced to next-page mode, so the cursor parameters from the client decide where the
        // batch starts.
        m_iAction = 2;
        String strInputXml = "";
        String strOutputXml = "";
        try {
            strInputXml = generateXML_GetWorkitemHistoryajax(pid, lastActionDateTime, lastLogId);
            strOutputXml = WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            String strHistoryJSON = parseXML_GetWorkitemHistoryJSON(strOutputXml);
            try {
                // A write failure is only logged; the response is still completed below.
                response.getWriter().write(strHistoryJSON);
            } catch (IOException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }
            // Completing the response stops JSF from rendering a page after the JSON.
            getFacesContext().responseComplete();
        } catch (Exception e) {
            // On a failure before writing, only the error fields are set and nothing is written to
            // the response.
            m_bError = true;
            m_strErrorMsg = e.getLocalizedMessage();

        }
    }

    /**
     * @return the m_strTotalCount
     */
    public String getM_strTotalCount() {
        return m_strTotalCount;
    }

    /**
     * @param m_strTotalCount the m_strTotalCount to set
     */
    public void setM_strTotalCount(String m_strTotalCount) {
        this.m_strTotalCount = m_strTotalCount;
    }

    /**
     * @return the m_strRetrievedCount
     */
    public String getM_strRetrievedCount() {
        return m_strRetrievedCount;
    }

    /**
     * @param m_strRetrievedCount the m_strRetrievedCount to set
     */
    public void setM_strRetrievedCount(String m_strRetrievedCount) {
        this.m_strRetrievedCount = m_strRetrievedCount;
    }

    /**
     * @return the m_strheaderdata
     */
    public String getM_strheaderdata() {
        return m_strheaderdata;
    }

    /**
     * @param m_strheaderdata the m_strheaderdata to set
     */
    public void setM_strheaderdata(String m_strheaderdata) {
        this.m_strheaderdata = m_strheaderdata;
    }

    /**
     * @return the m_strArchivalMode
     */
    public String getM_strArchivalMode() {
        return m_strArchivalMode;
    }

    /**
     * @param m_strArchivalMode the m_strArchivalMode to set
     */
    public void setM_strArchivalMode(String m_strArchivalMode) {
        this.m_strArchivalMode = m_strArchivalMode;
    }
}
