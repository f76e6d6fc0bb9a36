/*
 * A view-scoped JSF backing bean that shows and acts on the tasks of one selected case, identified
 * by its work item, process instance, process definition and activity ids. The init getter reads
 * those ids and display flags from request parameters. Each action then builds an XML request with
 * WFInputXml and sends it through WFCallBroker.execute to the server IP and port in the session's
 * cabinet info. It parses the reply with XOM after WDCallStatus has read its main code. Fetched
 * tasks are split into required and optional lists, paged by task name; revoke and reassign edit
 * rows of those lists in place. Every action reports through the shared trio m_bError,
 * m_strErrorFlag and m_strErrorMessage, and most actions clear them first with resetError.
 */
package com.garlevel.wfdesktop.components.task;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDDocForTask;
import com.garlevel.wfdesktop.baseclasses.WDExpForTask;
import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplate;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplateInfo;
import com.garlevel.wfdesktop.baseclasses.WDToDoForTask;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;
import nu.xom.ValidityException;

/**
 * View scope keeps this bean, and so the task lists filled by getTaskList, alive across postbacks
 * of the same view. That is why revokeTask and parseXML_WFReAssignTask can find and update rows
 * fetched by an earlier request without fetching again.
 */
@ManagedBean
@ViewScoped
public class WDTaskList extends WDBaseBean implements Serializable {

    /**
     * Returned unchanged by getM_strInit, whose real work happens in its side effects when the
     * page evaluates it.
     */
    private String m_strInit = "";                              // For initialization purpose
    /**
     * Resolved once in the constructor from the EL expression #{wDSession}; it supplies server
     * address, port, cabinet name, session id, user name and date format to every call.
     */
    private WDSession m_objWDSession = null;                    // Store the WDSession object
    /**
     * Shown to the user; it is set without m_bError for the close-and-refresh and close-and-clear
     * outcomes, so a message can exist while m_bError is false.
     */
    private String m_strErrorMessage = "";                      // This will set the error message
    private boolean m_bError = false;                           // This will be set to true if there is some error
    /**
     * Set to "information" for expected conditions such as no case selected or no tasks, and to
     * "error" for failed calls and exceptions; the reassign parser is an exception, as it uses
     * "information" for unknown main codes.
     */
    private String m_strErrorFlag = "";                         // This will be "information" or "error"
    /**
     * Width and height are copied from Comp_width and Comp_height only when those parameters are
     * present and non-empty; otherwise earlier values stay.
     */
    private String m_strWidth = "";                             // PopUp Window width
    private String m_strHeight = "";                            // PopUp Window height
    /**
     * Becomes AssignedTo in the initiate request; getTaskList clears it and getM_strInitTask fills
     * it from the AssignedTo parameter.
     */
    private String m_strSelectedName = "";                      // selected name from the list of users
    /**
     * Copied from the session in the constructor and used with the "/" separator for every
     * local/database date conversion done through this field.
     */
    private String m_strDateFormat = "";                        // date format obtained from the session object
    /**
     * Sent as NoOfRecordsToFetch; taken from user preferences when they give a non-empty value,
     * otherwise it falls back to "10" if still empty.
     */
    private String m_strBatchSize = "";                         // Batch size for displaying records in the tab list

    /**
     * The four ids below must all be non-empty before getTaskList or revokeTask will call the
     * server.
     */
    private String m_strProcessInstanceId = "";                 // contains the ProcessInstanceId received from the query string
    private String m_strProcessDefId = "";                      // contains the ProcessDefId received from the query string
    private String m_strWorkitemId = "";                        // contains the WorkitemId received from the query string
    private String m_strActivityId="";                          // contains the ActivityId received from the query string
    private String m_strActivityName="";                          // contains the ActivityName received from the query string
    /**
     * Queue type "M" makes reAssignTask show the reassign div instead of calling at once;
     * reassignWorkitem sets it to "U" after a successful self-assignment.
     */
    private String m_strQueueType = "";                         // contains Queue Type

    /**
     * Entered in the session's local date format and converted with WDUtility.dateLocaltoDb before
     * being sent.
     */
    private String m_strTaskDueDate = "";                       // This is the duedate initiated with task
    /**
     * Task name of the first row on the current page; PrevBatch sends it as LastValue with
     * descending sort order.
     */
    private String m_strFirstValue = "";                        // contains the value of the first record in the batch
    /**
     * Task name of the last row on the current page; NextBatch sends it as LastValue with
     * ascending sort order.
     */
    private String m_strLastValue = "";                         // contains the value of the last record in the batch
    private String m_strInitTemplateData;                       // starts the extraction of template data
    /**
     * Held as text and parsed with Integer.parseInt where a numeric id is needed, so a non-numeric
     * value ends in the caller's exception handler.
     */
    private String m_strTaskId = "";                            // This is the currently selected Task Id
    private String m_strSubTaskId = "";                         // Sub task id of the currently selected Task Id
    /**
     * Default priority "1" is sent unless getM_strInitTask receives a non-empty Priority
     * parameter.
     */
    private String m_strTaskPriority = "1";                     // Task priority
    private String m_strInitTask;                               // starts the task initiation process
    private boolean m_bEnablePreviousButton = false;            // Enables first previous button
    private boolean m_bEnableNextButton = false;                // Enables first next button
    /**
     * Raw lists whose elements are WDTaskInfo; the code casts each element when searching by task
     * id.
     */
    private List m_arrReqTaskList = null;                       // Required tasks list
    private List m_arrOptTaskList = null;                       // Optional tasks list
    /**
     * The two sizes are recomputed only at the end of a getTaskList run that passes the id check
     * and does not throw.
     */
    private int m_intReqTaskListSize;                           // Required task list size
    private int m_intOptTaskListSize;                           // Optional task list size
    /**
     * Read both when building the fetch request and when parsing its reply, so it must stay
     * unchanged between the two; any value other than 1 or 2 is built like 0.
     */
    private int m_iAction = 0;                                  // 0=GO; 1=NEXT; 2=Prev
    private boolean m_boolAssign = false;                       // if assign popup is open or not
    /**
     * Set while building the fetch request and read by the parser, which reverses the page and
     * swaps first and last values when it is true.
     */
    private boolean m_bDescending = false;                      // Stores the sort type of list
    /**
     * The transient data tables are left out when the view-scoped bean is serialized.
     */
    private transient HtmlDataTable optionalTaskTable = new HtmlDataTable();// Data Table for the Optional Tasks
    private transient HtmlDataTable requiredTaskTable = new HtmlDataTable();// Data table for Required Tasks
    /**
     * Sent unchanged as the OrderBy value of every task list request.
     */
    private String m_strOrderBy = "2";                          // Order by controller variable
    /**
     * The task being initiated, created fresh by getM_strInitTemplateData.
     * generateXML_WFInitiateTask reads its instruction and template id without a null check, so it
     * must be set before initiation.
     */
    private WDTaskInfo m_objTaskInfo;                           // Task Info object
    /**
     * Injected bean whose document, to-do and exp lists and form settings become the
     * TaskInterfaces block of the initiate request.
     */
    @ManagedProperty(name = "wDPropertyAssoc", value = "#{wDPropertyAssoc}")
    private WDPropertyAssoc wDPropertyAssoc;                    // WDPropertyAssoc object
    private boolean m_bShowCaseCalendar = true;                 // To whether to show Case Calendar or not
    private boolean m_bShowCaseVisualTab = true;                // To whether to show Case Visual Tab or not
    private boolean m_bShowTaskStatus = false;                  // To whether to show Task Status Tab  or not
    /**
     * Holds "CaseCalendarTab", "CaseVisualTab" or "TaskStatusTab"; go and reset act only when it
     * is "TaskStatusTab".
     */
    private String m_strSelectedTab = "";                       // Current Selected Tab
    /**
     * Becomes "Y" only when the FromContainer parameter is Y; nothing in this class sets it back
     * to "N".
     */
    private String m_strFromContainer = "N";                    // To Store Whether WD is accessed from Case Container or not
    /**
     * Set by main codes 977 and 982 on initiate and 977, 980 and 982 on reassign. It is cleared by
     * refreshList and at the start of reInitiateTask.
     */
    private boolean m_bCloseAndRefresh = false;                 // True if requested activity is closed or in details screen
    /**
     * Compared as text with each task id while parsing the task list; a matching task is left out
     * of both lists.
     */
    private String m_strTaskIdToHideFromTaskList = "";          // To Store Task Id whose details is accessed from Case Visual
    /**
     * Set true by CanInitiate=N or ViewMode=R; no request parameter sets it back to false.
     */
    private boolean m_bDisableTaskList = false;                 // True if Task List has to be disabled
    /**
     * Reset to true by getM_strInitTask and sent as CanInitiate Y or N in the initiate request.
     */
    private boolean m_bCanUserInitiateTask = true;              // Flag to know if task from task or task dashboard
    /**
     * Sent as ShowCaseVisual Y or N in the initiate request; only its setter changes it.
     */
    private boolean m_bShowCaseVisualization = true;
    /**
     * Filled lazily by getM_arrTaskTemplate with SelectItem entries whose value is the template id
     * as text and whose label is the template name.
     */
    private ArrayList m_arrTaskTemplate;                        // Arraylist of task templates
    private String m_strSelectedTemplateId = "";                // stores templateId of selected template
    private String m_strTaskCreateOption = "1";                 // To Show Task creation option panel
    /**
     * Overwritten from a non-empty CaseRole request parameter.
     */
    private String m_strCaseRole = "M";                         // Can user create task or not, only managers can create task
    /**
     * The raw ShowCaseVisualization parameter, kept as text alongside the boolean
     * m_bShowCaseVisualTab derived from the same parameter.
     */
    private String m_strShowCaseVisual = "Y";                   // Whether Case visual tab is visible or not
    private boolean m_bShowReassignDiv = false;                 // Whether to show reassign div (in case of queue type M)
    /**
     * Remembers which list holds the task being reassigned, so the deferred queue type "M"
     * reassignment searches the right list.
     */
    private boolean m_bMandatoryTask = false;                   // Flag for mandatory task.
    /**
     * These three snapshot fields take the selected assignee, priority and due date when
     * reAssignTask runs, and they are what generateXML_WFReAssignTask sends.
     */
    private String m_strTaskSelectedName = "";                      // selected name from the list of users for reassign
    private String m_strTaskSelectedPriority = "";                      // selected priority for reassign
    private String m_strTaskSelectedDueDate = "";                      // selected due date for reassign
    /**
     * Set by main code 982 on fetch and 980 on initiate; cleared at the start of getTaskList and
     * by reset.
     */
    private boolean m_bCloseAndClear = false;                   // Flag to clear task details if clear and refresh action is required after operation on task

    // Constructor
    public WDTaskList() {
        m_bError = false;
        m_strErrorMessage = "";
        // Resolves the session bean through the EL expression at construction time, so it exists
        // before any action runs. m_strDateFormat is a copy taken here, while the turnaround-based
        // due dates read the session's format directly.
        m_objWDSession = (WDSession) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
        m_strDateFormat = m_objWDSession.getM_strDateFormat();
    }

    // Function called on initiation of background page
    public String getM_strInit() {

        // Runs each time the page evaluates this property. Each parameter is applied only when
        // present and non-empty, so missing parameters keep the values from earlier requests in
        // the same view. Exceptions are only logged and leave the error fields untouched.
        try {
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if (request.getParameter("Comp_height") != null && (!request.getParameter("Comp_height").equalsIgnoreCase(""))) {
                m_strHeight = request.getParameter("Comp_height");
            }
            if (request.getParameter("Comp_width") != null && (!request.getParameter("Comp_width").equalsIgnoreCase(""))) {
                m_strWidth = request.getParameter("Comp_width");
            }
            // WorkitemID wins over wid, and below ProcessInstanceID wins over pid; for example,
            // with both WorkitemID=5 and wid=7 the bean keeps 5.
            if (request.getParameter("WorkitemID") != null && (!request.getParameter("WorkitemID").equalsIgnoreCase(""))) {
                m_strWorkitemId = request.getParameter("WorkitemID");
            } else if (request.getParameter("wid") != null && (!request.getParameter("wid").equalsIgnoreCase(""))) {
                m_strWorkitemId = request.getParameter("wid");
            }
            if (request.getParameter("ProcessInstanceID") != null && (!request.getParameter("ProcessInstanceID").equalsIgnoreCase(""))) {
                m_strProcessInstanceId = request.getParameter("ProcessInstanceID");
            } else if (request.getParameter("pid") != null && (!request.getParameter("pid").equalsIgnoreCase(""))) {
                m_strProcessInstanceId = request.getParameter("pid");
            }
            if (request.getParameter("RouteID") != null && (!request.getParameter("RouteID").equalsIgnoreCase(""))) {
                m_strProcessDefId = request.getParameter("RouteID");
            }
            if (request.getParameter("WorkstageID") != null && (!request.getParameter("WorkstageID").equalsIgnoreCase(""))) {
                m_strActivityId = request.getParameter("WorkstageID");
            }
            if (request.getParameter("ActivityName") != null && (!request.getParameter("ActivityName").equalsIgnoreCase(""))) {
                m_strActivityName = request.getParameter("ActivityName");
            }
            if (request.getParameter("QueueType") != null && (!request.getParameter("QueueType").equalsIgnoreCase(""))) {
                m_strQueueType = request.getParameter("QueueType");
            }

            // Only Y or N, in any case, change the calendar flag; any other value leaves the
            // current setting.
            if (request.getParameter("ShowCaseCalendar") != null && request.getParameter("ShowCaseCalendar").equalsIgnoreCase("Y")) {
                m_bShowCaseCalendar = true;
            } else if (request.getParameter("ShowCaseCalendar") != null && request.getParameter("ShowCaseCalendar").equalsIgnoreCase("N")) {
                m_bShowCaseCalendar = false;
            }

            // The task status flag can only be switched on here, never off.
            if (request.getParameter("ShowTaskStatus") != null && request.getParameter("ShowTaskStatus").equalsIgnoreCase("Y")) {
                m_bShowTaskStatus = true;
            }

            // Handled like ShowCaseCalendar: only Y or N change the flag.
            if (request.getParameter("ShowCaseVisualization") != null && request.getParameter("ShowCaseVisualization").equalsIgnoreCase("Y")) {
                m_bShowCaseVisualTab = true;
            } else if (request.getParameter("ShowCaseVisualization") != null && request.getParameter("ShowCaseVisualization").equalsIgnoreCase("N")) {
                m_bShowCaseVisualTab = false;
            }

            if (request.getParameter("FromContainer") != null && request.getParameter("FromContainer").equalsIgnoreCase("Y")) {
                setM_strFromContainer("Y");
            }
            
            if (request.getParameter("TaskId") != null && (!request.getParameter("TaskId").equalsIgnoreCase(""))) {
                setM_strTaskIdToHideFromTaskList(request.getParameter("TaskId"));
            }
            
            // Either CanInitiate=N or ViewMode=R disables the task list; later requests without
            // them do not enable it again.
            if (request.getParameter("CanInitiate") != null && (request.getParameter("CanInitiate").equalsIgnoreCase("N"))) {
                setM_bDisableTaskList(true);
            }
            
            if (request.getParameter("ViewMode") != null && (request.getParameter("ViewMode").equalsIgnoreCase("R"))) {
                setM_bDisableTaskList(true);
            }

            if (request.getParameter("CaseRole") != null && !request.getParameter("CaseRole").isEmpty()) {
                setM_strCaseRole(request.getParameter("CaseRole"));
            }
            
            // The same parameter that drives m_bShowCaseVisualTab above is also stored as raw text
            // for the page.
            if (request.getParameter("ShowCaseVisualization") != null && !request.getParameter("ShowCaseVisualization").isEmpty()) {
                setM_strShowCaseVisual(request.getParameter("ShowCaseVisualization"));
            }

            // Preferences win when present with a non-empty batch size. Otherwise "10" is used,
            // but only if no batch size was set by an earlier request.
            if (m_objWDSession.getM_objPreferences() != null && (!m_objWDSession.getM_objPreferences().getBatchSize().equalsIgnoreCase(""))) {
                setM_strBatchSize(m_objWDSession.getM_objPreferences().getBatchSize());
            } else if (getM_strBatchSize().equalsIgnoreCase("")) {
                setM_strBatchSize("10");
            }

            // Tab precedence is task status, then calendar, then case visual; with none enabled
            // the tab stays as it was. For example, ShowTaskStatus=Y plus ShowCaseCalendar=Y
            // fetches the first page, and getTaskList selects TaskStatusTab.
            if(m_bShowTaskStatus){
                setM_iAction(0);
                getTaskList();
            } else if (m_bShowCaseCalendar) {
                m_strSelectedTab = "CaseCalendarTab";
            } else if (m_bShowCaseVisualTab) {
                m_strSelectedTab = "CaseVisualTab";
            }            

        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }

        return m_strInit;
    }

    //<editor-fold defaultstate="collapsed" desc="Tab Related Function">
    public void renderCaseCalendarTab() {
        // Switching tabs clears any message from the previous tab but does not touch the task
        // lists or paging state.
        m_strSelectedTab = "CaseCalendarTab";
        // To reset error if any
        resetError();
    }

    public void renderCaseVisualTab() {
        m_strSelectedTab = "CaseVisualTab";
        // To reset error if any
        resetError();
    }

    public void renderTaskStatusTab() {
        m_strSelectedTab = "TaskStatusTab";
        // To reset error if any
        resetError();
        // Both paging buttons are cleared before the fetch, and action 0 starts again from the
        // first page.
        m_bEnableNextButton = false;
        m_bEnablePreviousButton = false;
        setM_iAction(0);
        getTaskList();
    }

    //</editor-fold>

    // resets the error message and error flags
    public void resetError() {
        // Clears only the error trio; the close flags and paging buttons keep their values.
        m_bError = false;
        m_strErrorFlag = "";
        m_strErrorMessage = "";
    }

    // calls WFCallBroker to fetch the task list
    public void getTaskList() {
        // Loads one page of tasks for the current case into fresh required and optional lists, and
        // sets the paging buttons from the reply.
        try {
            resetError();
            // Clearing the selected name means a later initiate has no assignee unless
            // getM_strInitTask supplies one again.
            m_strSelectedName = "";
            m_strSelectedTab = "TaskStatusTab";
            m_bCloseAndClear = false;
            
            // All four case ids are needed. If any is empty the lists are replaced by empty ones
            // and an information message asks the user to select a case, with no server call.
            if (m_strWorkitemId.isEmpty() || m_strActivityId.isEmpty() || m_strProcessDefId.isEmpty() || m_strProcessInstanceId.isEmpty()) {
                m_bError = true;
                setM_strErrorFlag("information");
                setM_bEnableNextButton(false);
                setM_bEnablePreviousButton(false);
                m_arrReqTaskList = new ArrayList(); m_arrOptTaskList = new ArrayList();
                setM_strErrorMessage(WDUtility.GetRSBMessage("SELECT_A_CASE_TO_VIEW_TASK", "WDGEN"));
                return;
            }

            // New lists are needed because the parser only appends; reusing the old ones would mix
            // the previous page with the new one.
            m_arrReqTaskList = new ArrayList();
            m_arrOptTaskList = new ArrayList();

            String strInXML = generateXML_FetchTaskStatusList(getM_strBatchSize());
            // A non-numeric server port makes Integer.parseInt throw; the catch below then shows
            // that exception's message as an error.
            String strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            parseXML_FetchTaskStatusList(strOutXML);

            // The sizes reflect whatever the parser added, which is zero when the server replied
            // with a non-zero main code.
            m_intReqTaskListSize = m_arrReqTaskList.size();
            m_intOptTaskListSize = m_arrOptTaskList.size();

        } catch (Exception ex) {
            // Lists may hold part of a page if the parser threw midway; buttons are disabled so
            // paging cannot continue from that state.
            WDUtility.printErr(ex.getMessage(), ex);
            m_bError = true;
            setM_strErrorFlag("error");
            setM_bEnableNextButton(false);
            setM_bEnablePreviousButton(false);
            setM_strErrorMessage(ex.getMessage());
        }
    }

    // creates generateXML_FetchTaskStatusList input
    public String generateXML_FetchTaskStatusList(String noOfRecordsToFetch) {

        // Builds the WFGetTaskList request from the session and case ids, plus a BatchInfo block
        // chosen by m_iAction.
        WFInputXml wfInputXml = new WFInputXml();

        wfInputXml.appendStartCallName("WFGetTaskList", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ActivityId", m_strActivityId);
        wfInputXml.appendTagAndValue("WorkItemID", m_strWorkitemId);
        wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessDefId);
        wfInputXml.appendTagAndValue("ProcessInstanceId", m_strProcessInstanceId);

        wfInputXml.appendTagStart("BatchInfo");

        // Next page: ascending order starting after the last task name shown.
        if (getM_iAction() == 1) {
            setM_bDescending(false);
            wfInputXml.appendTagAndValue("LastValue", getM_strLastValue());
            wfInputXml.appendTagAndValue("SortOrder", "A");
        } else if (getM_iAction() == 2) {
            setM_bDescending(true);
            wfInputXml.appendTagAndValue("SortOrder", "D");
            wfInputXml.appendTagAndValue("LastValue", getM_strFirstValue());
        } else {
            setM_bDescending(false);
            wfInputXml.appendTagAndValue("LastValue", "");
            wfInputXml.appendTagAndValue("LastTaskId", "");
        }
        wfInputXml.appendTagAndValue("OrderBy", getM_strOrderBy());
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", noOfRecordsToFetch);

        wfInputXml.appendTagEnd("BatchInfo");

        wfInputXml.appendEndCallName("WFGetTaskList", "Input");

        return wfInputXml.toString();
    }

    // parses output of fetch task status call
    public void parseXML_FetchTaskStatusList(String strOutXml) throws ParsingException, IOException, ParseException {

        /**
         * Checking for call success
         */
        WDCallStatus objStatus = new WDCallStatus();
        // The main code is read first; the document is still parsed below, so malformed XML throws
        // ParsingException to getTaskList whatever the main code.
        objStatus.populateCallStatus(strOutXml);

        int iTotalCount = 0;

        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutXml));
        Element rootNode = doc.getRootElement();
        WDTaskInfo taskBean = null;
        Element taskList = rootNode.getFirstChildElement("TaskList");
        Element totalCount = rootNode.getFirstChildElement("TotalCount");

        // Main code 0 requires TotalCount and TaskList elements; a missing one ends in a
        // null-pointer exception handled by getTaskList.
        if (objStatus.getM_iMainCode() == 0) {
            iTotalCount = Integer.parseInt(totalCount.getValue());
            Elements taskInfo = taskList.getChildElements("TaskInfo");
            int iTotalTasks = taskInfo.size();
            for (int iCount = 0; iCount < iTotalTasks; iCount++) {
                // TaskStatus and TaskId must be present and numeric for every TaskInfo element.
                int taskStatus = Integer.parseInt(taskInfo.get(iCount).getFirstChildElement("TaskStatus").getValue());
                taskBean = new WDTaskInfo();
                // The id is checked against m_strTaskIdToHideFromTaskList as text. For example, a
                // stored "12" hides task 12, while "012" would hide nothing. Hidden rows still
                // count toward iTotalTasks, which the paging buttons use below.
                taskBean.setM_intTaskId(Integer.parseInt(taskInfo.get(iCount).getFirstChildElement("TaskId").getValue()));
                
                // Hides the task if taskId is same as selected task Id from Case visual
                if (!String.valueOf(taskBean.getM_intTaskId()).equalsIgnoreCase(m_strTaskIdToHideFromTaskList)) {
                taskBean.setM_strSubTaskId(taskInfo.get(iCount).getFirstChildElement("SubTaskId").getValue());
                taskBean.setM_strTaskName(taskInfo.get(iCount).getFirstChildElement("TaskName").getValue());
                taskBean.setM_strProcessInstanceId(taskInfo.get(iCount).getFirstChildElement("ProcessInstanceId").getValue());
                // Turnaroundtime is optional; it is only used for statuses 1 and 4.
                Element taskInfoElement = taskInfo.get(iCount).getFirstChildElement("Turnaroundtime");
                taskBean.setM_intTaskStatus(taskStatus);

                // Status 1 derives a due date from the current date-time and the turnaround value
                // through WDUtility.addMinutesToDate, formatted with the session's date format. A
                // missing or empty Turnaroundtime leaves the due date unset.
                if (taskStatus == 1) { // task is initiated
                    if(taskInfoElement != null && !taskInfoElement.getValue().isEmpty()){
                        int taskTat = Integer.parseInt(taskInfoElement.getValue());
                        String dueDate = WDUtility.dateDBtoLocal(WDUtility.addMinutesToDate(WDUtility.getCurrentDateTime(), taskTat, "yyyy-MM-dd"), m_objWDSession.getM_strDateFormat(), "/");
                        taskBean.setM_strTaskDueDate(dueDate);
                        taskBean.setM_strTaskValidUpto(dueDate);
                    }
                } else if (taskStatus == 2) { // task is assigned
                    taskBean.setM_strAssignedTo(taskInfo.get(iCount).getFirstChildElement("AssignedTo").getValue());
                    if(taskInfo.get(iCount).getFirstChildElement("AssignedBy") != null) 
                        taskBean.setM_strInitiatedBy(taskInfo.get(iCount).getFirstChildElement("AssignedBy").getValue());
                    taskBean.setM_strInitiationDate(WDUtility.dateDBtoLocal(taskInfo.get(iCount).getFirstChildElement("ActionDateTime").getValue(), m_strDateFormat, "/"));
                    if(taskInfo.get(iCount).getFirstChildElement("DueDate") != null){
                        String dueDate = WDUtility.dateDBtoLocal(taskInfo.get(iCount).getFirstChildElement("DueDate").getValue(), m_strDateFormat, "/");
                        taskBean.setM_strTaskDueDate(dueDate);
                        taskBean.setM_strTaskValidUpto(dueDate);
                    }
                } else if (taskStatus == 3) { // task is completed
                    taskBean.setM_strCompletionDate(WDUtility.dateDBtoLocal(taskInfo.get(iCount).getFirstChildElement("ActionDateTime").getValue(), m_strDateFormat, "/"));
                    if(taskInfo.get(iCount).getFirstChildElement("AssignedTo") != null)
                        taskBean.setM_strAssignedTo(taskInfo.get(iCount).getFirstChildElement("AssignedTo").getValue());
                    if(taskInfo.get(iCount).getFirstChildElement("DueDate") != null){
                        String dueDate = WDUtility.dateDBtoLocal(taskInfo.get(iCount).getFirstChildElement("DueDate").getValue(), m_strDateFormat, "/");
                        taskBean.setM_strTaskDueDate(dueDate);
                        taskBean.setM_strTaskValidUpto(dueDate);                        
                    }
                } // task is terminated
                else if (taskStatus == 4) {
                    if(taskInfoElement != null && !taskInfoElement.getValue().isEmpty()){
                        int taskTat = Integer.parseInt(taskInfoElement.getValue());
                        String dueDate = WDUtility.dateDBtoLocal(WDUtility.addMinutesToDate(WDUtility.getCurrentDateTime(), taskTat, "yyyy-MM-dd"), m_objWDSession.getM_strDateFormat(), "/");
                        taskBean.setM_strTaskDueDate(dueDate);
                        taskBean.setM_strTaskValidUpto(dueDate);                        
                    }
                    taskBean.setM_strCompletionDate(WDUtility.dateDBtoLocal(taskInfo.get(iCount).getFirstChildElement("ActionDateTime").getValue(), m_strDateFormat, "/"));
                }
                // Paging keys on task names. With a single row, first and last value are the same
                // name.
                if (iCount == 0) {
                    setM_strFirstValue(taskBean.getM_strTaskName());
                }
                if (iCount == iTotalTasks - 1) {
                    setM_strLastValue(taskBean.getM_strTaskName());
                }

                // IsRepeatable and IsMandatory must be present; only "Y", in any case, counts as
                // true.
                if (taskInfo.get(iCount).getFirstChildElement("IsRepeatable").getValue().equalsIgnoreCase("Y")) {
                    taskBean.setM_bRepeatable(true);
                } else {
                    taskBean.setM_bRepeatable(false);
                }

                // Mandatory tasks go to the required list and everything else to the optional
                // list, keeping the server's row order within each.
                if (taskInfo.get(iCount).getFirstChildElement("IsMandatory").getValue().equalsIgnoreCase("Y")) {
                    taskBean.setM_boolIsMandatory(true);
                    m_arrReqTaskList.add(taskBean);
                } else {
                    taskBean.setM_boolIsMandatory(false);
                    m_arrOptTaskList.add(taskBean);
				}
				}
            }
            // Restores ascending order after a descending fetch. For example, rows returned as E,
            // D, C first leave first value E and last value C; after reversing and swapping, the
            // lists read C, D, E with first value C and last value E.
            if (isM_bDescending()) {
                Collections.reverse(m_arrReqTaskList);
                Collections.reverse(m_arrOptTaskList);
                String strTemp = new String(m_strFirstValue);
                m_strFirstValue = m_strLastValue;
                m_strLastValue = strTemp;
            }
            // Buttons are recomputed from TotalCount and the rows in this reply. On the first page
            // with TotalCount 25 and 10 rows, Next is enabled and Previous is not. After a
            // previous-page fetch, Next is always enabled.
            setM_bEnableNextButton(false);
            setM_bEnablePreviousButton(false);
            if (getM_iAction() == 0) {
                if (iTotalCount > iTotalTasks) {
                    setM_bEnableNextButton(true);
                } else {
                    setM_bEnableNextButton(false);
                }
            } else if (getM_iAction() == 1) {
                setM_bEnablePreviousButton(true);
                if (iTotalCount > iTotalTasks) {
                    setM_bEnableNextButton(true);
                } else {
                    setM_bEnableNextButton(false);
                }
            } else if (getM_iAction() == 2) {
                setM_bEnableNextButton(true);
                if (iTotalCount > iTotalTasks) {
                    setM_bEnablePreviousButton(true);
                } else {
                    setM_bEnablePreviousButton(false);
                }
            }

        } else if (objStatus.getM_iMainCode() == 18) {// if no task is present
            m_bError = true;
            setM_strErrorFlag("information");
            m_strErrorMessage = WDUtility.GetRSBMessage("NO_TASKS_ASSOCIATED", "WDGEN");
            m_bEnableNextButton = false;
            m_bEnablePreviousButton = false;
        } else if (objStatus.getM_iMainCode() == 982) {// 982 - Workitem is not part of process 
            m_bCloseAndClear = true;
            m_strErrorMessage = WDUtility.GetRSBMessage("NOT_PART_OF_CASE", "WDGEN");

        } else {
            // Any other main code shows the reply's subject text as an error and disables paging.
            m_bError = true;
            m_strErrorMessage = objStatus.getM_strSubject();
            setM_strErrorFlag("error");
            m_bEnableNextButton = false;
            m_bEnablePreviousButton = false;
        }

    }

    // initiates the selected tasks
    public void initiateTask() {

        // The initiate request is sent only if validation left m_bError false. Exceptions from
        // building, sending or parsing become an error message here.
        try {
            // Validate task fields; sets the error if any field is not valid
            validateTaskFields();

            if (!m_bError) {
                // Creating the Task Initiate input XML
                String strInXml = generateXML_WFInitiateTask();

                // Calling the WFCallBroker
                String strOutXML = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));

                // Parsing the output XML
                parseXML_WFInitiateTask(strOutXML); // methodParseXml for output of initiate task
            }
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
            m_bError = true;
            m_strErrorMessage = e.getMessage();
            setM_strErrorFlag("error");
        }
    }

    // to assign workitem on single user
    public String reassignWorkitem() {

        // Assigns the current work item to the logged-in user by passing that user's name in both
        // user positions of WDWorkitem.WMReassignWorkItem, with the TEXT_SELF_ASSIGN message text
        // as the comment.
        try {
            String strOutXml = WDWorkitem.WMReassignWorkItem(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()),
                    1, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), m_strProcessInstanceId,
                    m_strWorkitemId, m_objWDSession.getM_objUserInfo().getM_strUserName(), m_objWDSession.getM_objUserInfo().getM_strUserName(), WDUtility.GetRSBMessage("TEXT_SELF_ASSIGN", "wdgen"), "");
            WDCallStatus objStatus = new WDCallStatus();
            objStatus.populateCallStatus(strOutXml);
            // The parser is built before the status check so SubErrorCode can be read when there
            // is no description.
            WDParser parser = new WDParser(strOutXml);
            // On success the bean's queue type becomes "U", and the cached work item in
            // getWDWorkitems is updated to match. That map is keyed by process instance id,
            // underscore, work item id, for example "A_1" for instance "A" and work item "1".
            if (objStatus.getM_iMainCode() == 0) {
                setM_strQueueType("U");
                LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
                String pid = m_strProcessInstanceId;
                String wid = m_strWorkitemId;
                WorkdeskModel currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
                // If the work item is not in the map, only this bean's queue type changes.
                if (currentworkdesk != null) {
                    currentworkdesk.getWorkitem().setQueueId("0");
                    currentworkdesk.getWorkitem().setQueueType("U");
                    currentworkdesk.getWorkitem().setQueueName("My Queue");
                    currentworkdesk.getWorkitem().setAssignedTo(m_objWDSession.getM_objUserInfo().getM_strUserName());
                }
            } else {
                m_bError = true;
                setM_strErrorFlag("error");
                // A non-empty description from the reply is preferred; otherwise
                // GeneralFns.getDescription maps the main code and SubErrorCode to text.
                if (objStatus.getM_strDescription() != null && !objStatus.getM_strDescription().equalsIgnoreCase("")) {
                    m_strErrorMessage = objStatus.getM_strDescription();
                } else {
                    m_strErrorMessage = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
                }
            }
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
            m_bError = true;
            m_strErrorMessage = e.getMessage();
            setM_strErrorFlag("error");
        }
        return "";
    }
    
    //<editor-fold defaultstate="collapsed" desc="Re-Assign Task Sections">
    
    public void validateTaskFields() throws Exception{
        // Checks each template field's input by field type. A failure is logged and sets an error
        // naming that field; the loop continues, so with several bad fields the message names the
        // last one.
        if (m_objTaskInfo != null && m_objTaskInfo.getM_arrTaskTemplateInfo() != null) {
            for (int i = 0; i < m_objTaskInfo.getM_arrTaskTemplateInfo().size(); i++) {
                try {
                    // Type "3" must parse as int, "4" as long and "6" as float; blank inputs skip
                    // these checks. For example, "1.5" in a type "3" field fails.
                    if (((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldType().equalsIgnoreCase("3")) {// Integer
                        if (!((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldInput().trim().isEmpty()) {
                            Integer.parseInt(((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldInput());
                        }
                    } else if (((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldType().equalsIgnoreCase("4")) {// Long
                        if (!((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldInput().trim().isEmpty()) {
                            Long.parseLong(((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldInput());
                        }
                    } else if (((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldType().equalsIgnoreCase("6")) {// Float
                        if (!((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldInput().trim().isEmpty()) {
                            Float.parseFloat(((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldInput());
                        }
                    } else if (((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldType().equalsIgnoreCase("10")) {// Text
                        // Type "10" text must be shorter than 255 characters after trimming, so
                        // 254 characters pass and 255 fail; other field types are not checked.
                        if (((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldInput().trim().length() >= 255) {// MaxLength Validation
                            throw new Exception();                         
                        }
                    }
                } catch (Exception e) {
                    WDUtility.printErr(e.getMessage(), e);
                    m_bError = true;
                    m_strErrorMessage = WDUtility.GetRSBMessage("VALID_VALUE", "WDGEN") + " " + ((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldDisplayName();
                    setM_strErrorFlag("error");
                }
            }
        }        
    }

    public void reAssignTask() {
        // Reads the task id and mandatory flag from the request before clearing errors. An absent
        // taskid keeps the id stored by an earlier request.
        try {
            boolean isMandatory = false;

            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if (request.getParameter("taskid") != null && !request.getParameter("taskid").equalsIgnoreCase("")) {
                m_strTaskId = request.getParameter("taskid");
            }
            if (request.getParameter("isMandatory") != null && !request.getParameter("isMandatory").equalsIgnoreCase("")) {
                // Boolean.parseBoolean gives true only for "true" in any case; any other value
                // makes the task be looked up in the optional list.
                isMandatory = Boolean.parseBoolean(request.getParameter("isMandatory"));
                m_bMandatoryTask = isMandatory;
            }
            resetError();

            if (m_strTaskId.isEmpty()) {
                m_bError = true;
                setM_strErrorFlag("information");
                setM_strErrorMessage(WDUtility.GetRSBMessage("ERR_INVALID_INPUT", "WDGEN"));
                return;
            }
            // Snapshots the current assignee, priority and due date. The reassign request built
            // now, or later for queue type "M", sends these values.
            m_strTaskSelectedName = m_strSelectedName;
            m_strTaskSelectedPriority = m_strTaskPriority;
            m_strTaskSelectedDueDate = m_strTaskDueDate;
                        
            // For queue type "M" the call is deferred: the page shows the reassign div, and
            // reAssignTaskForQueueTypeM later sends it using the saved mandatory flag.
            if (m_strQueueType.equalsIgnoreCase("M")) {
                m_bShowReassignDiv = true;
            } else {
                reInitiateTask(isMandatory);
            }

        } catch (Exception e) {
            // Failures here are only logged; the error fields are not set.
            WDUtility.printErr(e.getMessage(), e);
        }
    }
    
    public void reInitiateTask(boolean isMandatory) {
        try {
            // Clearing the close flag first means only this call's reply can set it. Exceptions
            // from building or sending are only logged, while the parser reports its own failures.
            m_bCloseAndRefresh = false;
            // Creating the Task Reassign input XML
            String strInXml = generateXML_WFReAssignTask();

            // Calling the WFCallBroker
            String strOutXML = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));

            // Parsing the output XML
            parseXML_WFReAssignTask(strOutXML, isMandatory); // methodParseXml for output of initiate task
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
    }
    
    public String reAssignTaskForQueueTypeM(){
        // Uses the mandatory flag saved by reAssignTask, because this action receives no request
        // parameters of its own.
        reInitiateTask(m_bMandatoryTask);
        return "";
    }

    public String generateXML_WFReAssignTask() {

        // Sends WFInitiateTask with only case ids, task id and the snapshot assignee, priority and
        // due date. There are no interfaces, task data, instruction or template id, unlike
        // generateXML_WFInitiateTask.
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFInitiateTask", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ActivityId", m_strActivityId);
        wfInputXml.appendTagAndValue("WorkItemId", m_strWorkitemId);
        wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessDefId);
        wfInputXml.appendTagAndValue("ProcessInstanceId", m_strProcessInstanceId);
        wfInputXml.appendTagAndValue("TaskId", m_strTaskId);
        wfInputXml.appendTagAndValue("DueDate", WDUtility.dateLocaltoDb(m_strTaskSelectedDueDate, m_strDateFormat, "/"));
        wfInputXml.appendTagAndValue("AssignedTo", m_strTaskSelectedName);
        wfInputXml.appendTagAndValue("Priority", m_strTaskSelectedPriority);
        wfInputXml.appendEndCallName("WFInitiateTask", "Input");
        return wfInputXml.toString();
    }

    // parsing output of task reassign call
    public void parseXML_WFReAssignTask(String strOutXml, boolean isMandatory) throws ParsingException, IOException, ParseException {

        /**
         * Checking for call success
         */
        WDCallStatus objStatus = new WDCallStatus();
        try {
            // Any exception inside this try, including parse errors, becomes an error message
            // instead of propagating.
            objStatus.populateCallStatus(strOutXml);

            if (objStatus.getM_iMainCode() == 0) {
                Builder build = new Builder();
                Document doc = build.build(new StringReader(strOutXml));
                Element rootNode = doc.getRootElement();
                // A successful reply must carry InitiatedOn, which becomes the row's initiation
                // date in local format.
                String initiationDate = rootNode.getFirstChildElement("InitiatedOn").getValue();
                /**
                 * Updates the reassigned task in the required or optional task list
                 */
                int taskId = Integer.parseInt(m_strTaskId);
                WDTaskInfo taskBean = null;
                // Searches the required or optional list, as chosen by the mandatory flag, for the
                // row with this task id.
                if (isMandatory) {
                    for (Object taskBeanTemp : m_arrReqTaskList) {
                        taskBean = (WDTaskInfo) taskBeanTemp;
                        if (taskBean.getM_intTaskId() == taskId) {
                            break;
                        }
                    }
                } else {
                    for (Object taskBeanTemp : m_arrOptTaskList) {
                        taskBean = (WDTaskInfo) taskBeanTemp;
                        if (taskBean.getM_intTaskId() == taskId) {
                            break;
                        }
                    }
                }
                // Updates the row in place to status 2 instead of fetching again. Assignee and due
                // date come from m_strSelectedName and m_strTaskDueDate, and the initiator is the
                // logged-in user.
                taskBean.setM_intTaskStatus(2);
                taskBean.setM_strAssignedTo(m_strSelectedName);
                taskBean.setM_strInitiatedBy(getWDSession().getM_objUserInfo().getM_strUserName());
                taskBean.setM_strInitiationDate(WDUtility.dateDBtoLocal(initiationDate, m_strDateFormat, "/"));
                taskBean.setM_strTaskDueDate(m_strTaskDueDate);
            } else if (objStatus.getM_iMainCode() == 977) {//  Process is completed
                m_bCloseAndRefresh = true;
                m_strErrorMessage = WDUtility.GetRSBMessage("CASE_COMPLETED", "WDGEN");
            } else if (objStatus.getM_iMainCode() == 980) {//  Task precondition is not satisfied
                m_bCloseAndRefresh = true;
                m_strErrorMessage = WDUtility.GetRSBMessage("TASK_PRECONDITION_NOT_SATISFIED", "WDERROR");
            } else if (objStatus.getM_iMainCode() == 982) {//  Task cannot be initiated
                m_bCloseAndRefresh = true;
                m_strErrorMessage = WDUtility.GetRSBMessage("CANNOT_INITIATE_TASK", "WDERROR");
            } else {

                // Other codes show the reply's subject with the "information" flag.
                m_bError = true;
                m_strErrorMessage = objStatus.getM_strSubject();
                setM_strErrorFlag("information");
            }
        } catch (Exception e) {
            m_bError = true;
            m_strErrorMessage = e.getMessage();
            setM_strErrorFlag("error");
        }
    }

//</editor-fold>

    // Initiates the selected taskId
    // Creating the Task Initiate input XML
    public String generateXML_WFInitiateTask() throws ParsingException, IOException {

        // Builds the full WFInitiateTask request: session, server URLs, case and task ids,
        // assignment fields, then TaskInterfaces from the injected property bean, then TaskData
        // from the task's template fields, then instruction and template id.
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFInitiateTask", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("WebServerAddress", m_objWDSession.getM_objWDeskServerInfo().getM_strWDDomainURL());
        wfInputXml.appendTagAndValue("OAPWebServerAddress", m_objWDSession.getM_objOAServerInfo().getM_strOAPDomainURL());
        wfInputXml.appendTagAndValue("ActivityId", m_strActivityId);
        wfInputXml.appendTagAndValue("WorkItemId", m_strWorkitemId);
        wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessDefId);
        wfInputXml.appendTagAndValue("ProcessInstanceId", m_strProcessInstanceId);
        wfInputXml.appendTagAndValue("TaskId", m_strTaskId);
        wfInputXml.appendTagAndValue("DueDate", WDUtility.dateLocaltoDb(m_strTaskDueDate, m_strDateFormat, "/"));
        wfInputXml.appendTagAndValue("AssignedTo", m_strSelectedName);
        wfInputXml.appendTagAndValue("Priority", m_strTaskPriority);
        // InterfaceRestriction is always sent as "Y".
        wfInputXml.appendTagAndValue("InterfaceRestriction", "Y");
        if (m_bCanUserInitiateTask) {
            wfInputXml.appendTagAndValue("CanInitiate", "Y");
        } else {
            wfInputXml.appendTagAndValue("CanInitiate", "N");
        }
        if (m_bShowCaseVisualization) {
            wfInputXml.appendTagAndValue("ShowCaseVisual", "Y");
        } else {
            wfInputXml.appendTagAndValue("ShowCaseVisual", "N");
        }

        // One Interface per document type that allows view, modify or add. Attribute follows the
        // flag combination; combinations not listed, such as modify without view, produce an
        // Interface with no Attribute tag.
        wfInputXml.appendTagStart("TaskInterfaces");
            // The document, to-do and exp lists from the property bean must be non-null, because
            // each is checked with isEmpty.
            if (!wDPropertyAssoc.getM_arrDocList().isEmpty()) {
                for (WDDocForTask docInfo : wDPropertyAssoc.getM_arrDocList()) {
                    if (docInfo.isM_bIsView() || docInfo.isM_bIsModify() || docInfo.isM_bIsAdd()) {
                        wfInputXml.appendTagStart("Interface");
                        wfInputXml.appendTagAndValue("Id", docInfo.getM_strDocTypeId());
                        wfInputXml.appendTagAndValue("Type", "D");
                        wfInputXml.appendTagAndValue("Name", docInfo.getM_strDocTypeName());
                        if (docInfo.isM_bIsView() && docInfo.isM_bIsModify() && docInfo.isM_bIsAdd()) {
                            wfInputXml.appendTagAndValue("Attribute", "T");
                        } else if (docInfo.isM_bIsView() && !docInfo.isM_bIsModify() && !docInfo.isM_bIsAdd()) {
                            wfInputXml.appendTagAndValue("Attribute", "V");
                        } else if (docInfo.isM_bIsView() && docInfo.isM_bIsModify() && !docInfo.isM_bIsAdd()) {
                            wfInputXml.appendTagAndValue("Attribute", "M");
                        } else if (!docInfo.isM_bIsView() && !docInfo.isM_bIsModify() && docInfo.isM_bIsAdd()) {
                            wfInputXml.appendTagAndValue("Attribute", "A");
                        } else if (docInfo.isM_bIsView() && !docInfo.isM_bIsModify() && docInfo.isM_bIsAdd()) {
                            wfInputXml.appendTagAndValue("Attribute", "B");
                        }
                        wfInputXml.appendTagEnd("Interface");
                    }
                }
            }

            if (!wDPropertyAssoc.getM_arrTodoList().isEmpty()) {
                for (WDToDoForTask todoInfo : wDPropertyAssoc.getM_arrTodoList()) {
                    // For to-do entries, the view flag gives "M" and takes precedence over
                    // read-only, which gives "V".
                    if (todoInfo.isM_bIsView() || todoInfo.isM_bIsReadOnly()) {
                        wfInputXml.appendTagStart("Interface");
                        wfInputXml.appendTagAndValue("Id", todoInfo.getM_strToDoId());
                        wfInputXml.appendTagAndValue("Type", "T");
                        wfInputXml.appendTagAndValue("Name", todoInfo.getM_strTodoName());
                        if (todoInfo.isM_bIsView()) {
                            wfInputXml.appendTagAndValue("Attribute", "M");
                        } else if (todoInfo.isM_bIsReadOnly()) {
                            wfInputXml.appendTagAndValue("Attribute", "V");
                        }
                        wfInputXml.appendTagEnd("Interface");
                    }
                }
            }

            if (!wDPropertyAssoc.getM_arrExpList().isEmpty()) {
                for (WDExpForTask expInfo : wDPropertyAssoc.getM_arrExpList()) {
                    // Each exp entry with the view flag gives a "VN" Interface, plus one more for
                    // each of its VR, VA and VC flags. An entry with all four flags yields four
                    // Interface elements; without the view flag it yields none.
                    if (expInfo.isViewTrigFlag()) {
                        wfInputXml.appendTagStart("Interface");
                        wfInputXml.appendTagAndValue("Id", expInfo.getExpTypeId());
                        wfInputXml.appendTagAndValue("Type", "E");
                        wfInputXml.appendTagAndValue("Name", expInfo.getExpTypeName());
                        wfInputXml.appendTagAndValue("Attribute", "VN");
                        wfInputXml.appendTagEnd("Interface");
                    }

                    if (expInfo.isViewTrigFlag() && expInfo.isVrTrigFlag()) {
                        wfInputXml.appendTagStart("Interface");
                        wfInputXml.appendTagAndValue("Id", expInfo.getExpTypeId());
                        wfInputXml.appendTagAndValue("Type", "E");
                        wfInputXml.appendTagAndValue("Name", expInfo.getExpTypeName());
                        wfInputXml.appendTagAndValue("Attribute", "VR");
                        wfInputXml.appendTagEnd("Interface");
                    }

                    if (expInfo.isViewTrigFlag() && expInfo.isVaTrigFlag()) {
                        wfInputXml.appendTagStart("Interface");
                        wfInputXml.appendTagAndValue("Id", expInfo.getExpTypeId());
                        wfInputXml.appendTagAndValue("Type", "E");
                        wfInputXml.appendTagAndValue("Name", expInfo.getExpTypeName());
                        wfInputXml.appendTagAndValue("Attribute", "VA");
                        wfInputXml.appendTagEnd("Interface");
                    }

                    if (expInfo.isViewTrigFlag() && expInfo.isVcTrigFlag()) {
                        wfInputXml.appendTagStart("Interface");
                        wfInputXml.appendTagAndValue("Id", expInfo.getExpTypeId());
                        wfInputXml.appendTagAndValue("Type", "E");
                        wfInputXml.appendTagAndValue("Name", expInfo.getExpTypeName());
                        wfInputXml.appendTagAndValue("Attribute", "VC");
                        wfInputXml.appendTagEnd("Interface");
                    }
                }
            }

            // The form Interface needs a non-empty id and name and at least one of read-only or
            // modify; when both are set, read-only wins and gives "R".
            if (wDPropertyAssoc.getM_strFormId() != null && !wDPropertyAssoc.getM_strFormId().isEmpty()
                    && wDPropertyAssoc.getM_strFormName() != null && !wDPropertyAssoc.getM_strFormName().isEmpty()
                    && (wDPropertyAssoc.isM_bModifyForm() || wDPropertyAssoc.isM_bReadOnlyForm())) {
                wfInputXml.appendTagStart("Interface");
                wfInputXml.appendTagAndValue("Id", wDPropertyAssoc.getM_strFormId());
                wfInputXml.appendTagAndValue("Type", "F");
                wfInputXml.appendTagAndValue("Name", wDPropertyAssoc.getM_strFormName());
                if (wDPropertyAssoc.isM_bReadOnlyForm()) {
                    wfInputXml.appendTagAndValue("Attribute", "R");
                } else if (wDPropertyAssoc.isM_bModifyForm()) {
                    wfInputXml.appendTagAndValue("Attribute", "W");
                }
                wfInputXml.appendTagEnd("Interface");
            }

        wfInputXml.appendTagEnd("TaskInterfaces");
        // Task data is sent only when the task has a template field list.
        if (m_objTaskInfo != null && m_objTaskInfo.getM_arrTaskTemplateInfo() != null) {
            // For a task where isIsNGForm() and isM_bInitiateTask() are true, the values typed
            // into the session's task form viewer are read as XML and copied into the template
            // fields before they are serialized below.
            if (m_objTaskInfo.isIsNGForm() && m_objTaskInfo.isM_bInitiateTask()) { // takes the values entered in the task form
                if (getWDSession().getM_objNGTaskFormViewer().getForm() != null) {
                    String strAttributes = getWDSession().getM_objNGTaskFormViewer().getValue();
                    if (strAttributes != null) {
                        Builder builder = new Builder();
                        Document document = builder.build(new StringReader(strAttributes));
                        if (document != null) {
                            Element element = document.getRootElement();
                            updateNGFormValue(element, m_objTaskInfo.getM_arrTaskTemplateInfo());
                        }
                    }
                }
            }
            // One Data element per template field, carrying its name, value, template variable id
            // and field type.
            wfInputXml.appendTagStart("TaskData");
            for (int i = 0; i < m_objTaskInfo.getM_arrTaskTemplateInfo().size(); i++) {
                wfInputXml.appendTagStart("Data");
                wfInputXml.appendTagAndValue("TaskVariableName", ((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldName());
//                for Date Type field from Calendar Icon -----------------------------
                if (!m_objTaskInfo.isIsNGForm() && ((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldType().equalsIgnoreCase("8")) {
                    if (((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strHidFieldInput() != null && !((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strHidFieldInput().isEmpty()) {// if date is selcted using calender 
                        ((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).setM_strFieldInput(((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strHidFieldInput());
                        wfInputXml.appendTagAndValue("Value", WDUtility.dateLocaltoDb(((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldInput(), m_strDateFormat, "/"));
                    } else {// if date is selcted using text input 
                        wfInputXml.appendTagAndValue("Value", ((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldInput());
                    }
                } else {// for other Field type
                    // The input is set as text of a XOM element and serialized, which escapes
                    // markup; for example "a<b" becomes "<Value>a&lt;b</Value>".
                    // WFXmlResponse.getVal then reads the Value text back before it is appended.
                    Element root = new Element("Value");
                    root.appendChild(((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldInput());
                    WFXmlResponse rootDataXml = new WFXmlResponse(root.toXML());
                    StringBuilder temp = new StringBuilder(rootDataXml.getVal("Value"));
                    wfInputXml.appendTagAndValue("Value", temp.toString());
                }
                wfInputXml.appendTagAndValue("TemplateVariableId", ((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldId());
                wfInputXml.appendTagAndValue("VariableType", ((WDTaskTemplateInfo) m_objTaskInfo.getM_arrTaskTemplateInfo().get(i)).getM_strFieldType());
                wfInputXml.appendTagEnd("Data");

            }
            wfInputXml.appendTagEnd("TaskData");
        }
        // The instruction goes through the same XOM round trip as the field values; it and the
        // template id are read from m_objTaskInfo outside the null check above.
        Element root = new Element("Instruction");
        root.appendChild(m_objTaskInfo.getM_strInstruction());
        WFXmlResponse rootDataXml = new WFXmlResponse(root.toXML());
        StringBuilder instructions = new StringBuilder(rootDataXml.getVal("Instruction"));
        wfInputXml.appendTagAndValue("Instruction", instructions.toString());
        wfInputXml.appendTagAndValue("TemplateId", m_objTaskInfo.getM_intTaskTemplateId() + "");
        wfInputXml.appendEndCallName("WFInitiateTask", "Input");
        return wfInputXml.toString();
    }

    public void updateNGFormValue(Element element, List<WDTaskTemplateInfo> arrTaskTemplateInfo) {
        // For each template field, looks for a child element named exactly like the field, then
        // for its upper-case form. For example, field "amount" matches <amount> or <AMOUNT>. Only
        // a non-empty value overwrites the field's input, so missing fields keep what they had.
        String strName = "";
        String strValue = "";
        for (int i = 0; i < arrTaskTemplateInfo.size(); i++) {
            strName = arrTaskTemplateInfo.get(i).getM_strFieldName();
            strValue = "";
            if (element.getFirstChildElement(strName) != null) {
                strValue = element.getFirstChildElement(strName).getValue();
            }else if(element.getFirstChildElement(strName.toUpperCase()) != null) {
                strValue = element.getFirstChildElement(strName.toUpperCase()).getValue();
            }
            if (strValue != null && !strValue.isEmpty()) {
                arrTaskTemplateInfo.get(i).setM_strFieldInput(strValue);
            }
        }

        // The form's Instructions and Goal children, when present, replace the task info's
        // instruction and goal.
        if (element.getFirstChildElement("Instructions") != null) {
            m_objTaskInfo.setM_strInstruction(element.getFirstChildElement("Instructions").getValue());
        }
        if (element.getFirstChildElement("Goal") != null) {
            m_objTaskInfo.setM_strGoal(element.getFirstChildElement("Goal").getValue());
        }

    }

    // parsing output of task initiate call
    public void parseXML_WFInitiateTask(String strOutXml) throws ParsingException, IOException, ParseException {
        /**
         * Checking for call success
         */
        WDCallStatus objStatus = new WDCallStatus();
        try {
            // Success clears the error trio; no list is updated here, so the page must fetch again
            // to show the new state.
            objStatus.populateCallStatus(strOutXml);
            if (objStatus.getM_iMainCode() == 0) {
                resetError();
            } else if (objStatus.getM_iMainCode() == 977) {//  Process is completed
                m_bCloseAndRefresh = true;
                m_strErrorMessage = WDUtility.GetRSBMessage("CASE_COMPLETED", "WDGEN");
            } else if (objStatus.getM_iMainCode() == 980) {//  Task precondition is not satisfied
                m_bCloseAndClear = true;
                m_strErrorMessage = WDUtility.GetRSBMessage("TASK_PRECONDITION_NOT_SATISFIED", "WDERROR");
            } else if (objStatus.getM_iMainCode() == 982) {//  Task cannot be initiated
                m_bCloseAndRefresh = true;
                m_strErrorMessage = WDUtility.GetRSBMessage("CANNOT_INITIATE_TASK", "WDERROR");
            } else {
                // Other codes show the reply's subject as an error.
                m_bError = true;
                m_strErrorMessage = objStatus.getM_strSubject();
                setM_strErrorFlag("error");
            }
        } catch (Exception e) {
            m_bError = true;
            m_strErrorMessage = e.getMessage();
            setM_strErrorFlag("error");
        }
    }

    /* Starting value for initiating template data*/
    public String getM_strInitTemplateData() {

        // Loads template data for the task about to be initiated, but only when Action=1. Any
        // other request just clears errors and returns "".
        try {
            resetError();
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("1")) {

                // These parameter names differ from the init getter's: ProcessDefId, ActivityId
                // and WorkItemId here against RouteID, WorkstageID and WorkitemID there. Each
                // overrides the stored value only when non-empty.
                if (request.getParameter("ProcessDefId") != null && (!request.getParameter("ProcessDefId").equalsIgnoreCase(""))) {
                    m_strProcessDefId = request.getParameter("ProcessDefId");
                }
                if (request.getParameter("ActivityId") != null && (!request.getParameter("ActivityId").equalsIgnoreCase(""))) {
                    m_strActivityId = request.getParameter("ActivityId");
                }
                if (request.getParameter("taskid") != null && !request.getParameter("taskid").equalsIgnoreCase("")) {
                    m_strTaskId = request.getParameter("taskid");
                }
                if (request.getParameter("ProcessInstanceId") != null && !request.getParameter("ProcessInstanceId").equalsIgnoreCase("")) {
                    m_strProcessInstanceId = request.getParameter("ProcessInstanceId");
                }
                if (request.getParameter("WorkItemId") != null && !request.getParameter("WorkItemId").equalsIgnoreCase("")) {
                    m_strWorkitemId = request.getParameter("WorkItemId");
                }
                if (request.getParameter("subtaskid") != null && !request.getParameter("subtaskid").equalsIgnoreCase("")) {
                    m_strSubTaskId = request.getParameter("subtaskid");
                }
                if (request.getParameter("QueueType") != null && !request.getParameter("QueueType").equalsIgnoreCase("")) {
                    m_strQueueType = request.getParameter("QueueType");
                }
                // Activity, process definition and task ids are required here; process instance
                // and work item ids may be empty.
                if (m_strActivityId.isEmpty() || m_strProcessDefId.isEmpty() || m_strTaskId.isEmpty()) {
                    m_bError = true;
                    setM_strErrorFlag("information");
                    setM_strErrorMessage(WDUtility.GetRSBMessage("ERR_INVALID_INPUT", "WDGEN"));
                    setM_bEnableNextButton(false);
                    setM_bEnablePreviousButton(false);
                    return "";
                }

                // A new WDTaskInfo replaces any earlier one. The initiate flag set on it makes
                // generateXML_WFInitiateTask read the task form values.
                m_objTaskInfo = new WDTaskInfo();

                // A non-numeric task id throws here and is reported as an error by the catch
                // below.
                m_objTaskInfo.setM_intTaskId(Integer.parseInt(m_strTaskId));
                m_objTaskInfo.setM_strSubTaskId(m_strSubTaskId);
                m_objTaskInfo.setM_strActivityId(m_strActivityId);
                m_objTaskInfo.setM_strProcessDefId(m_strProcessDefId);
                m_objTaskInfo.setM_strProcessInstanceId(m_strProcessInstanceId);
                m_objTaskInfo.setM_strWorkitemId(m_strWorkitemId);
                m_objTaskInfo.setM_bInitiateTask(true);
                m_objTaskInfo.getTemplateData();
                // Resets the session's NG task form viewer to null right after template data is
                // loaded.
                getWDSession().setM_objNGTaskFormViewer(null);
                // Errors from loading template data are copied into this bean's error trio.
                if (m_objTaskInfo.isM_bError()) {// if error in template data handling
                    m_bError = true;
                    setM_strErrorFlag(m_objTaskInfo.getM_strErrorFlag());
                    setM_strErrorMessage(m_objTaskInfo.getM_strErrorMessage());
                }
                return "";
            }
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
            m_bError = true;
            setM_strErrorFlag("error");
            setM_bEnableNextButton(false);
            setM_bEnablePreviousButton(false);
            setM_strErrorMessage(ex.getMessage());
            return "";
        }

        return "";
    }

    // revokes the task passed in the request
    public String revokeTask() {
        // Reads taskid and isMandatory from the request parameter map. A missing isMandatory
        // parses as false, so the optional list is searched.
        try {
            resetError();
            FacesContext fc = FacesContext.getCurrentInstance();
            Map<String, String> params = fc.getExternalContext().getRequestParameterMap();
            boolean isMandatory = Boolean.parseBoolean(params.get("isMandatory"));
            String taskId = params.get("taskid");

            // The task id and all four case ids are needed; unlike getTaskList, a missing id is
            // reported with the "error" flag and TASK_REVOKE_ERROR.
            if (taskId.isEmpty() || m_strWorkitemId.isEmpty() || m_strActivityId.isEmpty() || m_strProcessDefId.isEmpty() || m_strProcessInstanceId.isEmpty()) {
                m_bError = true;
                setM_strErrorFlag("error");
                setM_bEnableNextButton(false);
                setM_bEnablePreviousButton(false);
                setM_strErrorMessage(WDUtility.GetRSBMessage("TASK_REVOKE_ERROR", "WDGEN"));
                return "";
            }

            String strInXML = generateXML_RevokeTask(taskId);
            String strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            parseXML_RevokeTask(strOutXML, isMandatory, Integer.parseInt(taskId));
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
            m_bError = true;
            setM_strErrorFlag("error");
            setM_strErrorMessage(ex.getMessage());
        }
        return "";
    }

    // creates the task revoke input XML
    private String generateXML_RevokeTask(String taskId) {

        // Builds WFRevokeTask with the case ids and the task id. It uses the WorkItemID spelling
        // of the task list call rather than WorkItemId.
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFRevokeTask", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ActivityId", m_strActivityId);
        wfInputXml.appendTagAndValue("WorkItemID", m_strWorkitemId);
        wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessDefId);
        wfInputXml.appendTagAndValue("ProcessInstanceId", m_strProcessInstanceId);
        wfInputXml.appendTagAndValue("TaskId", taskId);
        wfInputXml.appendEndCallName("WFRevokeTask", "Input");
        return wfInputXml.toString();
    }

    // parsing output of task revoke call
    public void parseXML_RevokeTask(String strOutXml, boolean isMandatory, int taskId) throws ParsingException, IOException, ParseException {

        WDCallStatus objStatus = new WDCallStatus();
        // Unlike the reassign parser, this one has no catch, so parse failures reach revokeTask's
        // handler.
        objStatus.populateCallStatus(strOutXml);

        if (objStatus.getM_iMainCode() == 0) {
            Builder build = new Builder();
            Document doc = build.build(new StringReader(strOutXml));
            Element rootNode = doc.getRootElement();
            // A successful reply must carry numeric Turnaroundtime and TaskStatus.
            int taskTat = Integer.parseInt(rootNode.getFirstChildElement("Turnaroundtime").getValue());
            int taskStatus = Integer.parseInt(rootNode.getFirstChildElement("TaskStatus").getValue());
            WDTaskInfo taskBean = null;
            // Searches the required or optional list, as chosen by the mandatory flag, for the
            // revoked task's row.
            if (isMandatory) {
                for (Object taskBeanTemp : m_arrReqTaskList) {
                    taskBean = (WDTaskInfo) taskBeanTemp;
                    if (taskBean.getM_intTaskId() == taskId) {
                        break;
                    }
                }
            } else {
                for (Object taskBeanTemp : m_arrOptTaskList) {
                    taskBean = (WDTaskInfo) taskBeanTemp;
                    if (taskBean.getM_intTaskId() == taskId) {
                        break;
                    }
                }
            }
            // The row takes the status returned by the server. A turnaround of 0 clears both due
            // dates; any other value gives a date derived from now, as in the task list parser.
            taskBean.setM_intTaskStatus(taskStatus);
            String dueDate = WDUtility.dateDBtoLocal(WDUtility.addMinutesToDate(WDUtility.getCurrentDateTime(), taskTat, "yyyy-MM-dd"), m_objWDSession.getM_strDateFormat(), "/");
            if (taskTat == 0) {
                taskBean.setM_strTaskDueDate("");
                taskBean.setM_strTaskValidUpto("");
            } else {
                taskBean.setM_strTaskDueDate(dueDate);
                taskBean.setM_strTaskValidUpto(dueDate);
            }
            // ActionDateTime is optional; when present it becomes the completion date.
            if (rootNode.getFirstChildElement("ActionDateTime") != null) {
                taskBean.setM_strCompletionDate(WDUtility.dateDBtoLocal(rootNode.getFirstChildElement("ActionDateTime").getValue(), m_strDateFormat, "/"));
            }
        } else if (objStatus.getM_iMainCode() == 972) {
            m_bError = true;
            setM_strErrorFlag("information");
            m_strErrorMessage = WDUtility.GetRSBMessage("ERR_TASK_REVOKE", "WDGEN");
            m_bEnableNextButton = false;
            m_bEnablePreviousButton = false;
        } else {
            m_bError = true;
            m_strErrorMessage = objStatus.getM_strSubject();
            setM_strErrorFlag("error");
            m_bEnableNextButton = false;
            m_bEnablePreviousButton = false;
        }
    }

    /* This function starts the task initiation process*/
    public String getM_strInitTask() {
        // Collects priority, due date, assignee and queue type for a later initiate; absent or
        // empty parameters keep earlier values.
        try {
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if (request.getParameter("Priority") != null && (!request.getParameter("Priority").equalsIgnoreCase(""))) {
                m_strTaskPriority = request.getParameter("Priority");
            }
            if (request.getParameter("DueDate") != null && (!request.getParameter("DueDate").equalsIgnoreCase(""))) {
                m_strTaskDueDate = request.getParameter("DueDate");
            }
            if (request.getParameter("AssignedTo") != null && (!request.getParameter("AssignedTo").equalsIgnoreCase(""))) {
                m_strSelectedName = request.getParameter("AssignedTo");
            }

            if (request.getParameter("QueueType") != null && (!request.getParameter("QueueType").equalsIgnoreCase(""))) {
                m_strQueueType = request.getParameter("QueueType");
            }
            
            // Initiation from this path is always marked as allowed.
            m_bCanUserInitiateTask = true;

            // Both assignee and due date must be set; priority falls back to the stored value, "1"
            // by default.
            if (m_strSelectedName.isEmpty() || m_strTaskDueDate.isEmpty()) {
                m_bError = true;
                setM_strErrorFlag("information");
                setM_strErrorMessage(WDUtility.GetRSBMessage("ERR_INVALID_INPUT", "WDGEN"));
                setM_bEnableNextButton(false);
                setM_bEnablePreviousButton(false);
                return "";
            }
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
            m_bError = true;
            setM_strErrorFlag("error");
            setM_strErrorMessage(ex.getMessage());
            return "";
        }
        return "";
    }

    // method to refresh the list after closing
    public String refreshList() {
        // Clears only the close flag; it does not fetch the list again.
        m_bCloseAndRefresh = false;
        return "";
    }

    // calls when user press "GO" button
    public String go() {
        // Only the task status tab reloads, restarting from the first page; the calendar branch
        // does nothing.
        if (m_strSelectedTab.equalsIgnoreCase("TaskStatusTab")) {
            setM_iAction(0);
            getTaskList();
        } else if (m_strSelectedTab.equalsIgnoreCase("CaseCalendarTab")) {
        }

        return "";
    }

    // clears the selected case and reloads the task list
    public String reset() {
        // Clears the case ids and fetches again. getTaskList then takes its missing-id branch,
        // leaving empty lists and the SELECT_A_CASE_TO_VIEW_TASK message. Other tabs are left
        // unchanged.
        if (m_strSelectedTab.equalsIgnoreCase("TaskStatusTab")) {
            m_bCloseAndClear = false;
            setM_iAction(0);
            m_strWorkitemId = "";
            m_strProcessInstanceId = "";
            m_strProcessDefId = "";
            m_strActivityId="";
            m_strActivityName = "";
            m_strQueueType = "";
            this.getTaskList();
        }
        return "";
    }

    // sets iAction to previous button
    public String PrevBatch() {
        // Pages back from m_strFirstValue, which the last successful fetch set.
        setM_iAction(2);
        getTaskList();
        return "";
    }

    // sets iAction to next button
    public String NextBatch() {
        // Pages forward from m_strLastValue, which the last successful fetch set.
        setM_iAction(1);
        getTaskList();
        return "";
    }

    //<editor-fold defaultstate="collapsed" desc="GETTER SETTER">
    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
    }

    public String getM_strErrorMessage() {
        return m_strErrorMessage;
    }

    public void setM_strErrorMessage(String m_strErrorMessage) {
        this.m_strErrorMessage = m_strErrorMessage;
    }

    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    public String getM_strWidth() {
        return m_strWidth;
    }

    public void setM_strWidth(String m_strWidth) {
        this.m_strWidth = m_strWidth;
    }

    public String getM_strHeight() {
        return m_strHeight;
    }

    public void setM_strHeight(String m_strHeight) {
        this.m_strHeight = m_strHeight;
    }

    public String getM_strSelectedName() {
        return m_strSelectedName;
    }

    public void setM_strSelectedName(String m_strSelectedName) {
        this.m_strSelectedName = m_strSelectedName;
    }

    public List getM_arrReqTaskList() {
        return m_arrReqTaskList;
    }

    public void setM_arrReqTaskList(List m_arrReqTaskList) {
        this.m_arrReqTaskList = m_arrReqTaskList;
    }

    public List getM_arrOptTaskList() {
        return m_arrOptTaskList;
    }

    public void setM_arrOptTaskList(List m_arrOptTaskList) {
        this.m_arrOptTaskList = m_arrOptTaskList;
    }

    public int getM_intReqTaskListSize() {
        return m_intReqTaskListSize;
    }

    public void setM_intReqTaskListSize(int m_intReqTaskListSize) {
        this.m_intReqTaskListSize = m_intReqTaskListSize;
    }

    public int getM_intOptTaskListSize() {
        return m_intOptTaskListSize;
    }

    public void setM_intOptTaskListSize(int m_intOptTaskListSize) {
        this.m_intOptTaskListSize = m_intOptTaskListSize;
    }

    public boolean isM_boolAssign() {
        return m_boolAssign;
    }

    public void setM_boolAssign(boolean m_boolAssign) {
        this.m_boolAssign = m_boolAssign;
    }

    public String getM_strDateFormat() {
        return m_strDateFormat;
    }

    public void setM_strDateFormat(String m_strDateFormat) {
        this.m_strDateFormat = m_strDateFormat;
    }

    public String getM_strProcessInstanceId() {
        return m_strProcessInstanceId;
    }

    public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
        this.m_strProcessInstanceId = m_strProcessInstanceId;
    }

    public String getM_strBatchSize() {
        return m_strBatchSize;
    }

    public void setM_strBatchSize(String m_strBatchSize) {
        this.m_strBatchSize = m_strBatchSize;
    }

    public String getM_strProcessDefId() {
        return m_strProcessDefId;
    }

    public void setM_strProcessDefId(String m_strProcessDefId) {
        this.m_strProcessDefId = m_strProcessDefId;
    }

    public String getM_strWorkitemId() {
        return m_strWorkitemId;
    }

    public void setM_strWorkitemId(String m_strWorkitemId) {
        this.m_strWorkitemId = m_strWorkitemId;
    }

    public String getM_strActivityId() {
        return m_strActivityId;
    }

    public void setM_strActivityId(String m_strActivityId) {
        this.m_strActivityId = m_strActivityId;
    }

    /**
     * @return the m_strTaskDueDate
     */
    public String getM_strTaskDueDate() {
        return m_strTaskDueDate;
    }

    /**
     * @param m_strTaskDueDate the m_strTaskDueDate to set
     */
    public void setM_strTaskDueDate(String m_strTaskDueDate) {
        this.m_strTaskDueDate = m_strTaskDueDate;
    }

    /**
     * @return the optionalTaskTable
     */
    public HtmlDataTable getOptionalTaskTable() {
        return optionalTaskTable;
    }

    /**
     * @param optionalTaskTable the optionalTaskTable to set
     */
    public void setOptionalTaskTable(HtmlDataTable optionalTaskTable) {
        this.optionalTaskTable = optionalTaskTable;
    }

    /**
     * @return the requiredTaskTable
     */
    public HtmlDataTable getRequiredTaskTable() {
        return requiredTaskTable;
    }

    /**
     * @param requiredTaskTable the requiredTaskTable to set
     */
    public void setRequiredTaskTable(HtmlDataTable requiredTaskTable) {
        this.requiredTaskTable = requiredTaskTable;
    }

    /**
     * @return the m_strErrorFlag
     */
    public String getM_strErrorFlag() {
        return m_strErrorFlag;
    }

    /**
     * @param m_strErrorFlag the m_strErrorFlag to set
     */
    public void setM_strErrorFlag(String m_strErrorFlag) {
        this.m_strErrorFlag = m_strErrorFlag;
    }

    /**
     * @return the m_bEnablePreviousButton
     */
    public boolean isM_bEnablePreviousButton() {
        return m_bEnablePreviousButton;
    }

    /**
     * @param m_bEnablePreviousButton the m_bEnablePreviousButton to set
     */
    public void setM_bEnablePreviousButton(boolean m_bEnablePreviousButton) {
        this.m_bEnablePreviousButton = m_bEnablePreviousButton;
    }

    /**
     * @return the m_bEnableNextButton
     */
    public boolean isM_bEnableNextButton() {
        return m_bEnableNextButton;
    }

    /**
     * @param m_bEnableNextButton the m_bEnableNextButton to set
     */
    public void setM_bEnableNextButton(boolean m_bEnableNextButton) {
        this.m_bEnableNextButton = m_bEnableNextButton;
    }

    /**
     * @return the m_strFirstValue
     */
    public String getM_strFirstValue() {
        return m_strFirstValue;
    }

    /**
     * @param m_strFirstValue the m_strFirstValue to set
     */
    public void setM_strFirstValue(String m_strFirstValue) {
        this.m_strFirstValue = m_strFirstValue;
    }

    /**
     * @return the m_strLastValue
     */
    public String getM_strLastValue() {
        return m_strLastValue;
    }

    /**
     * @param m_strLastValue the m_strLastValue to set
     */
    public void setM_strLastValue(String m_strLastValue) {
        this.m_strLastValue = m_strLastValue;
    }

    /**
     * @return the m_strOrderBy
     */
    public String getM_strOrderBy() {
        return m_strOrderBy;
    }

    /**
     * @param m_strOrderBy the m_strOrderBy to set
     */
    public void setM_strOrderBy(String m_strOrderBy) {
        this.m_strOrderBy = m_strOrderBy;
    }

    /**
     * @return the m_iAction
     */
    public int getM_iAction() {
        return m_iAction;
    }

    /**
     * @param m_iAction the m_iAction to set
     */
    public void setM_iAction(int m_iAction) {
        this.m_iAction = m_iAction;
    }

    /**
     * @return the m_bDescending
     */
    public boolean isM_bDescending() {
        return m_bDescending;
    }

    /**
     * @param m_bDescending the m_bDescending to set
     */
    public void setM_bDescending(boolean m_bDescending) {
        this.m_bDescending = m_bDescending;
    }

    /**
     * @return the m_objTaskInfo
     */
    public WDTaskInfo getM_objTaskInfo() {
        return m_objTaskInfo;
    }

    /**
     * @param m_objTaskInfo the m_objTaskInfo to set
     */
    public void setM_objTaskInfo(WDTaskInfo m_objTaskInfo) {
        this.m_objTaskInfo = m_objTaskInfo;
    }

    /**
     * @return the wDPropertyAssoc
     */
    public WDPropertyAssoc getwDPropertyAssoc() {
        return wDPropertyAssoc;
    }

    /**
     * @param wDPropertyAssoc the wDPropertyAssoc to set
     */
    public void setwDPropertyAssoc(WDPropertyAssoc wDPropertyAssoc) {
        this.wDPropertyAssoc = wDPropertyAssoc;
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
     * @return the m_strTaskPriority
     */
    public String getM_strTaskPriority() {
        return m_strTaskPriority;
    }

    /**
     * @param m_strTaskPriority the m_strTaskPriority to set
     */
    public void setM_strTaskPriority(String m_strTaskPriority) {
        this.m_strTaskPriority = m_strTaskPriority;
    }

    /**
     * @return the m_strActivityName
     */
    public String getM_strActivityName() {
        return m_strActivityName;
    }

    /**
     * @param m_strActivityName the m_strActivityName to set
     */
    public void setM_strActivityName(String m_strActivityName) {
        this.m_strActivityName = m_strActivityName;
    }

    /**
     * @return the m_bShowTaskStatus
     */
    public boolean isM_bShowTaskStatus() {
        return m_bShowTaskStatus;
    }

    /**
     * @param m_bShowTaskStatus the m_bShowTaskStatus to set
     */
    public void setM_bShowTaskStatus(boolean m_bShowTaskStatus) {
        this.m_bShowTaskStatus = m_bShowTaskStatus;
    }

    /**
     * @return the m_strSelectedTab
     */
    public String getM_strSelectedTab() {
        return m_strSelectedTab;
    }

    /**
     * @param m_strSelectedTab the m_strSelectedTab to set
     */
    public void setM_strSelectedTab(String m_strSelectedTab) {
        this.m_strSelectedTab = m_strSelectedTab;
    }

    public String getM_strQueueType() {
        return m_strQueueType;
    }

    public void setM_strQueueType(String m_strQueueType) {
        this.m_strQueueType = m_strQueueType;
    }

    /**
     * @return the m_strFromContainer
     */
    public String getM_strFromContainer() {
        return m_strFromContainer;
    }

    /**
     * @param m_strFromContainer the m_strFromContainer to set
     */
    public void setM_strFromContainer(String m_strFromContainer) {
        this.m_strFromContainer = m_strFromContainer;
    }

    /**
     * @return the m_bCloseAndRefresh
     */
    public boolean isM_bCloseAndRefresh() {
        return m_bCloseAndRefresh;
    }

    /**
     * @param m_bCloseAndRefresh the m_bCloseAndRefresh to set
     */
    public void setM_bCloseAndRefresh(boolean m_bCloseAndRefresh) {
        this.m_bCloseAndRefresh = m_bCloseAndRefresh;
    }

    /**
     * @return the m_strTaskIdToHideFromTaskList
     */
    public String getM_strTaskIdToHideFromTaskList() {
        return m_strTaskIdToHideFromTaskList;
    }

    /**
     * @param m_strTaskIdToHideFromTaskList the m_strTaskIdToHideFromTaskList to
     * set
     */
    public void setM_strTaskIdToHideFromTaskList(String m_strTaskIdToHideFromTaskList) {
        this.m_strTaskIdToHideFromTaskList = m_strTaskIdToHideFromTaskList;
    }

    /**
     * @return the m_bDisableTaskList
     */
    public boolean isM_bDisableTaskList() {
        return m_bDisableTaskList;
    }

    /**
     * @param m_bDisableTaskList the m_bDisableTaskList to set
     */
    public void setM_bDisableTaskList(boolean m_bDisableTaskList) {
        this.m_bDisableTaskList = m_bDisableTaskList;
    }

    /**
     * @return the m_bCanUserInitiateTask
     */
    public boolean isM_bCanUserInitiateTask() {
        return m_bCanUserInitiateTask;
    }

    /**
     * @param m_bCanUserInitiateTask the m_bCanUserInitiateTask to set
     */
    public void setM_bCanUserInitiateTask(boolean m_bCanUserInitiateTask) {
        this.m_bCanUserInitiateTask = m_bCanUserInitiateTask;
    }

    /**
     * @return the m_bShowCaseVisualization
     */
    public boolean isM_bShowCaseVisualization() {
        return m_bShowCaseVisualization;
    }

    /**
     * @param m_bShowCaseVisualization the m_bShowCaseVisualization to set
     */
    public void setM_bShowCaseVisualization(boolean m_bShowCaseVisualization) {
        this.m_bShowCaseVisualization = m_bShowCaseVisualization;
    }

    /**
     * @return the m_bShowCaseCalendar
     */
    public boolean isM_bShowCaseCalendar() {
        return m_bShowCaseCalendar;
    }

    /**
     * @param m_bShowCaseCalendar the m_bShowCaseCalendar to set
     */
    public void setM_bShowCaseCalendar(boolean m_bShowCaseCalendar) {
        this.m_bShowCaseCalendar = m_bShowCaseCalendar;
    }

    /**
     * @return the m_bShowCaseVisualTab
     */
    public boolean isM_bShowCaseVisualTab() {
        return m_bShowCaseVisualTab;
    }

    /**
     * @param m_bShowCaseVisualTab the m_bShowCaseVisualTab to set
     */
    public void setM_bShowCaseVisualTab(boolean m_bShowCaseVisualTab) {
        this.m_bShowCaseVisualTab = m_bShowCaseVisualTab;
    }

    public ArrayList getM_arrTaskTemplate() {
        // Loads templates on first read only. If the server call fails the list stays empty and,
        // being non-null, is not loaded again; setting it to null makes the next read reload it.
        if (m_arrTaskTemplate == null) {
            m_arrTaskTemplate = new ArrayList();
            populateTemplateList();
        }
        return m_arrTaskTemplate;
    }

    public void setM_arrTaskTemplate(ArrayList m_arrTaskTemplate) {
        this.m_arrTaskTemplate = m_arrTaskTemplate;
    }

    //method is used to populate task template list
    private void populateTemplateList() {
        // Failures here are only logged, leaving the template list as it was.
        try {
            String strInXML = generateXML_templateList();
            String strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            parseXML_templateList(strOutXML);
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
    }

    //method is used to make input xml to fetch task template list
    private String generateXML_templateList() {
        WFInputXml wfInputXml = new WFInputXml();

        // Builds a WFGetTemplateList request carrying only the cabinet name and session id.
        try {
            wfInputXml.appendStartCallName("WFGetTemplateList", "Input");
            wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendEndCallName("WFGetTemplateList", "Input");
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }

        return wfInputXml.toString();
    }

    //Parse xml for task template list
    private void parseXML_templateList(String strOutXML) throws ParsingException, ValidityException, IOException {

        // Appends to m_arrTaskTemplate, so getM_arrTaskTemplate must create the list first. A
        // non-zero main code adds nothing, but malformed XML still throws from the build below.
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXML);

        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutXML));
        Element rootNode = doc.getRootElement();
        WDTaskTemplate taskTemplate = null;

        if (objStatus.getM_iMainCode() == 0) {
            Element templateList = rootNode.getFirstChildElement("TemplateLists");

            Elements templates = templateList.getChildElements("TemplateList");
            int iTotalTasks = templates.size();

            for (int iCount = 0; iCount < iTotalTasks; iCount++) {
                taskTemplate = new WDTaskTemplate();

                // TemplateId must be numeric; the SelectItem value is that id as text and its
                // label is the template name, for example value "7" with the template's name as
                // label.
                taskTemplate.setM_intTemplateId(Integer.parseInt(templates.get(iCount).getFirstChildElement("TemplateId").getValue()));
                taskTemplate.setM_strTemplateName(templates.get(iCount).getFirstChildElement("TemplateName").getValue());
                m_arrTaskTemplate.add(new SelectItem(String.valueOf(taskTemplate.getM_intTemplateId()), taskTemplate.getM_strTemplateName()));
            }
        }

    }

    public String getM_strSelectedTemplateId() {
        return m_strSelectedTemplateId;
    }

    public void setM_strSelectedTemplateId(String m_strSelectedTemplateId) {
        this.m_strSelectedTemplateId = m_strSelectedTemplateId;
    }

    public String getM_strTaskCreateOption() {
        return m_strTaskCreateOption;
    }

    public void setM_strTaskCreateOption(String m_strTaskCreateOption) {
        this.m_strTaskCreateOption = m_strTaskCreateOption;
    }

    public String getM_strCaseRole() {
        return m_strCaseRole;
    }

    public void setM_strCaseRole(String m_strCaseRole) {
        this.m_strCaseRole = m_strCaseRole;
    }

    /**
     * @return the m_strShowCaseVisual
     */
    public String getM_strShowCaseVisual() {
        return m_strShowCaseVisual;
    }

    /**
     * @param m_strShowCaseVisual the m_strShowCaseVisual to set
     */
    public void setM_strShowCaseVisual(String m_strShowCaseVisual) {
        this.m_strShowCaseVisual = m_strShowCaseVisual;
    }

    /**
     * @return the m_bShowReassignDiv
     */
    public boolean isM_bShowReassignDiv() {
        return m_bShowReassignDiv;
    }

    /**
     * @param m_bShowReassignDiv the m_bShowReassignDiv to set
     */
    public void setM_bShowReassignDiv(boolean m_bShowReassignDiv) {
        this.m_bShowReassignDiv = m_bShowReassignDiv;
    }

    /**
     * @return the m_bMandatoryTask
     */
    public boolean isM_bMandatoryTask() {
        return m_bMandatoryTask;
    }

    /**
     * @param m_bMandatoryTask the m_bMandatoryTask to set
     */
    public void setM_bMandatoryTask(boolean m_bMandatoryTask) {
        this.m_bMandatoryTask = m_bMandatoryTask;
    }

    /**
     * @return the m_strTaskSelectedName
     */
    public String getM_strTaskSelectedName() {
        return m_strTaskSelectedName;
    }

    /**
     * @param m_strTaskSelectedName the m_strTaskSelectedName to set
     */
    public void setM_strTaskSelectedName(String m_strTaskSelectedName) {
        this.m_strTaskSelectedName = m_strTaskSelectedName;
    }

    /**
     * @return the m_strTaskSelectedPriority
     */
    public String getM_strTaskSelectedPriority() {
        return m_strTaskSelectedPriority;
    }

    /**
     * @param m_strTaskSelectedPriority the m_strTaskSelectedPriority to set
     */
    public void setM_strTaskSelectedPriority(String m_strTaskSelectedPriority) {
        this.m_strTaskSelectedPriority = m_strTaskSelectedPriority;
    }

    /**
     * @return the m_strTaskSelectedDueDate
     */
    public String getM_strTaskSelectedDueDate() {
        return m_strTaskSelectedDueDate;
    }

    /**
     * @param m_strTaskSelectedDueDate the m_strTaskSelectedDueDate to set
     */
    public void setM_strTaskSelectedDueDate(String m_strTaskSelectedDueDate) {
        this.m_strTaskSelectedDueDate = m_strTaskSelectedDueDate;
    }

    /**
     * @return the m_bCloseAndClear
     */
    public boolean isM_bCloseAndClear() {
        return m_bCloseAndClear;
    }

    /**
     * @param m_bCloseAndClear the m_bCloseAndClear to set
     */
    public void setM_bCloseAndClear(boolean m_bCloseAndClear) {
        this.m_bCloseAndClear = m_bCloseAndClear;
    }
    //</editor-fold>

}
