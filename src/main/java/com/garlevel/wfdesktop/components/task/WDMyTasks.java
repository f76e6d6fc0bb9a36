/*
 * Backs a page with two tabs, one listing the tasks assigned to the user and one listing their
 * cases, and pages through each list on the server a batch at a time. Each fetch builds a request
 * with WFInputXml, sends it through WFCallBroker to the server address held in the session's
 * cabinet info, parses the reply with XOM into display rows, and copies each row into the session
 * lists from getWiSessionData. Paging works from cursor values rather than page numbers. Each
 * parse records the sort keys of the first and last rows shown. Next sends the last row's keys,
 * and Previous sends the first row's keys with the sort order inverted, then reverses the rows it
 * gets back. The last request sent is cached until setM_iAction clears it, so a reload shows the
 * same batch. The shared error fields carry an "error" or "information" flag and a message for the
 * page.
 */
package com.garlevel.wfdesktop.components.task;

import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDCaseInfo;
import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkitemBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

/**
 * View scoped, so one instance lives for as long as the page's view does. The cursors, the cached
 * requests and the selected tab therefore carry over from one postback to the next.
 */
@ManagedBean
@ViewScoped
public class WDMyTasks extends WDBaseBean implements Serializable {

    /**
     * Injected by JSF. getM_strInit and the request builders read it without a null check, so it
     * must be set before the page first renders.
     */
    @ManagedProperty(value = "#{wDSession}")
    private WDSession m_objSession = null;
    /**
     * Taken from the Comp_ins_id request parameter whenever that parameter is present, even when
     * it is empty.
     */
    private String m_strComp_ins_id = "";
    /**
     * Never changed inside this class. The page reads it through getM_strInit for that getter's
     * side effects.
     */
    private String m_strInit = "";
    /**
     * The message the page shows when m_bError is true. It is either the server's subject text, a
     * resource message, or an exception message.
     */
    private String m_strErrorMsg = "";
    private boolean m_bError = false;
    /**
     * Holds "error", "information" (the server reported nothing to list) or empty when there is no
     * error.
     */
    private String m_strErrorFlag = "";
    /**
     * The task rows in display order. It is null until the first successful task parse, and the
     * numbers in m_strCheckedIndexes are positions in this list.
     */
    private ArrayList<WDTaskInfo> m_arrTaskList = null;
    /**
     * 0 fetches the first batch, 1 fetches the batch after the last row shown, and 2 fetches the
     * batch before the first row shown. The request builders and the button logic branch on this
     * value.
     */
    private int m_iAction = 0;
    /**
     * The requests that fetched the tasks and the cases on screen. Until a paging action is set
     * again (setM_iAction), fetchMyTasks and fetchMyCases send them again, so a reload (mark
     * read/unread, the page's setup on a postback) shows the same batch instead of the next one.
     */
    private String m_strTasksInXml = "";
    private String m_strCasesInXml = "";
    /**
     * Start as true from the constructor, and are set again by every task or case parse.
     */
    private boolean m_bEnablePreviousButton = false;
    private boolean m_bEnableNextButton = false;
    /**
     * Set by the request builders and read by the parsers. When it is true, the reply came back in
     * inverted order and must be reversed for display.
     */
    private boolean m_bDescending = false;
    /**
     * Width and height are copied from the Comp_width and Comp_height parameters when those are
     * non-empty, and are otherwise kept from earlier requests.
     */
    private String m_strWidth = "";
    private String m_strHeight = "";
    /**
     * Sent as NoOfRecordsToFetch. It comes from the user's preferences, or is "10" when no
     * preference is set.
     */
    private String m_strBatchSize = "";
    /**
     * Sort keys of the top displayed row, sent as the cursor for the previous batch. Tasks use the
     * due date, task id, name, priority and read flag, and both lists use the process instance and
     * workitem ids.
     */
    private String m_strFirstProcessInstanceId = "";
    private String m_strFirstTaskId = "";
    private String m_strFirstWorkitemId = "";
    private String m_strFirstDueDate = "";
    private String m_strFirstTaskName = "";
    private String m_strFirstPriority = "";
    /**
     * Case-list cursor value for the top row. Which column fills it depends on
     * m_strOrderByForCase.
     */
    private String m_strFirstValue = "";
    /**
     * Sort keys of the bottom displayed row, sent as the cursor for the next batch, with the same
     * fields as the First group.
     */
    private String m_strLastProcessInstanceId = "";
    private String m_strLastTaskId = "";
    private String m_strLastWorkitemId = "";
    private String m_strLastDueDate = "";
    private String m_strLastTaskName = "";
    private String m_strLastPriority = "";
    private String m_strLastValue = "";
    /**
     * "A" or "D". Every return to the first batch sets it back to "A".
     */
    private String m_strSortOrder = "A";
    /**
     * A task order code from "1" to "5". It picks which columns go into the LastValue cursor in
     * generateXML_GetTaskForUser.
     */
    private String m_strOrderBy = "1";
    /**
     * The case parser knows three codes: "19" takes the turnaround time, "1" the priority level
     * and "2" the process instance id as the cursor value.
     */
    private String m_strOrderByForCase = "19"; //19 for TAT
    /**
     * Sent with each task request. Refresh, clearSearch and switching to the tasks tab reset it to
     * empty and the criteria to "1".
     */
    private String m_strSearchPrefix = "";
    private String m_strSearchCriteria = "1";
    /**
     * Set when the page is opened with FromCaseFile=Y. Together with m_strTaskIdToHide, it marks
     * one task as disabled in the list.
     */
    private boolean m_bFromCaseFile = false;
    private String m_strTaskIdToHide = "";
    /**
     * Comma-separated row positions in m_arrTaskList, for example "0,2". The read-status and
     * complete requests use them.
     */
    private String m_strCheckedIndexes = "";
    /**
     * Decides which list getM_strInit, refreshList, go and the paging actions load. It starts on
     * the cases tab.
     */
    private String m_strSelectedTab = "MyCasesTab";
    /**
     * Sent as-is as the ReadFlag of the read-status change request.
     */
    private String m_strReadUnreadCheck = "";
    private ArrayList<WDWorkitemBean> m_arrCaseList = new ArrayList<WDWorkitemBean>();
    private boolean m_bShowDetailedView = false;
    /**
     * Read-flag cursor values, used when tasks are ordered by code "5".
     */
    private String m_strFirstReadFlag = "";
    private String m_strLastReadFlag = "";
    /**
     * Transient, so Java serialization skips it. The constructor creates it, and it can also be
     * replaced through setTaskTable.
     */
    private transient HtmlDataTable taskTable;

    /**
     * Both paging buttons start enabled and no error is set. The first parse then decides the real
     * button state.
     */
    public WDMyTasks() {
        taskTable = new HtmlDataTable();
        m_bEnableNextButton = true;
        m_bEnablePreviousButton = true;
        m_bDescending = false;
        m_bError = false;
        m_strErrorMsg = "";
    }

    /**
     * Runs every time the page evaluates this property. It absorbs the request parameters, settles
     * the batch size, and then fetches whichever tab is selected. The result is always the
     * unchanged m_strInit.
     */
    public String getM_strInit() {
        FacesContext context_ = FacesContext.getCurrentInstance();
        HttpServletRequest request = (HttpServletRequest) context_.getExternalContext().getRequest();

        if (request.getParameter("Comp_height") != null && !request.getParameter("Comp_height").equalsIgnoreCase("")) {
            this.m_strHeight = request.getParameter("Comp_height");
        }

        if (request.getParameter("Comp_width") != null && !request.getParameter("Comp_width").equalsIgnoreCase("")) {
            this.m_strWidth = (String) request.getParameter("Comp_width");
        }

        if (request.getParameter("Comp_ins_id") != null) {
            setM_strComp_ins_id(request.getParameter("Comp_ins_id"));
        }

        if (request.getParameter("SearchPrefix") != null && !request.getParameter("SearchPrefix").equalsIgnoreCase("")) {
            m_strSearchPrefix = request.getParameter("SearchPrefix");
        }


        // Opening from a case file switches the page to the tasks tab with search criteria "2". It
        // also records the TaskId parameter, when present, as the task to disable.
        if (request.getParameter("FromCaseFile") != null && request.getParameter("FromCaseFile").equalsIgnoreCase("Y")) {
            m_strSearchCriteria = "2";
            m_bFromCaseFile = true;
            m_strSelectedTab = "MyTasksTab";

            if (request.getParameter("TaskId") != null && !request.getParameter("TaskId").isEmpty()) {
                setM_strTaskIdToHide(request.getParameter("TaskId"));
            }
        }
        // A non-empty preference batch size always wins. Without one, "10" is used only if no
        // batch size has been set yet, so an earlier value survives later requests.
        if ((m_objSession.getM_objPreferences() != null && !m_objSession.getM_objPreferences().getBatchSize().equalsIgnoreCase(""))) {
            setM_strBatchSize(m_objSession.getM_objPreferences().getBatchSize());
        } else if (getM_strBatchSize().equalsIgnoreCase("")) {
            setM_strBatchSize("10");
        }

        // Only the selected tab is fetched. Any other value of m_strSelectedTab loads nothing.
        if (m_strSelectedTab.equalsIgnoreCase("MyCasesTab")) {
            fetchMyCases();
        } else if (m_strSelectedTab.equalsIgnoreCase("MyTasksTab")) {
            fetchMyTasks();
        }
        return m_strInit;
    }

    public String switchDetailedView() {
        if (!m_bShowDetailedView) {
            m_bShowDetailedView = true;
        }
        return "";
    }

    public String switchNormalView() {
        if (m_bShowDetailedView) {
            m_bShowDetailedView = false;
        }
        return "";
    }

    /**
     * Clears the error state, then builds (or, until a paging action is set, sends again the request
     * of the batch on screen), sends and parses one WFGetTasksForUser call. Any
     * exception, including a server port that is not a number, becomes an "error" message and
     * disables both paging buttons.
     */
    public String fetchMyTasks() {
        try {
            m_bError = false;
            m_strErrorMsg = "";
            m_strErrorFlag = "";
            /* Generate Input XML String */
            String strInXml = m_strTasksInXml.isEmpty() ? generateXML_GetTaskForUser(getM_strBatchSize()) : m_strTasksInXml;
            m_strTasksInXml = strInXml;
            /* Call WFCallBroker and fetch the data and store in OUtput XML */
            String strOutXml = WFCallBroker.execute(strInXml, m_objSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objSession.getM_objCabinetInfo().getM_strServerPort()));
            parseXML_GetTaskForUser(strOutXml);
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
            m_bError = true;
            setM_strErrorFlag("error");
            setM_bEnableNextButton(false);
            setM_bEnablePreviousButton(false);
            this.setM_strErrorMsg(ex.getMessage());
        }
        return "";
    }

    /**
     * The request carries a BatchInfo block. Its SortOrder and LastValue cursor depend on
     * m_iAction, and it also sets m_bDescending, which the parser later reads to decide whether to
     * reverse the rows.
     */
    public String generateXML_GetTaskForUser(String NoOfRecordsToFetch) {
        WFInputXml wfInputXml = new WFInputXml();

        try {
            wfInputXml.appendStartCallName("WFGetTasksForUser", "Input");
            wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionId", m_objSession.getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendTagAndValue("SearchPrefix", m_strSearchPrefix);
            wfInputXml.appendTagAndValue("SearchCriteria", m_strSearchCriteria);

            wfInputXml.appendTagStart("BatchInfo");

            // Next batch: the request asks for rows after the bottom row shown, in the current
            // sort direction. For example, with sort "A" and rows 11 to 20 on screen, it sends row
            // 20's keys and receives rows 21 to 30.
            if (getM_iAction() == 1) {
                setM_bDescending(false);
                // Order code "4" always sends "D" here and "A" for the previous batch, whatever
                // m_strSortOrder holds.
                if ("4".equals(m_strOrderBy)) {
                    wfInputXml.appendTagAndValue("SortOrder", "D");
                } else {
                    wfInputXml.appendTagAndValue("SortOrder", getM_strSortOrder());
                }

                wfInputXml.appendTagStart("LastValue");

                // Each order code sends its own set of cursor tags. A code outside "1" to "5"
                // leaves LastValue empty.
                if (m_strOrderBy.equalsIgnoreCase("1")) {
                    wfInputXml.appendTagAndValue("DueDate", getM_strLastDueDate());
                    wfInputXml.appendTagAndValue("ProcessInstanceId", getM_strLastProcessInstanceId());
                    wfInputXml.appendTagAndValue("WorkItemId", getM_strLastWorkitemId());
                    wfInputXml.appendTagAndValue("TaskId", getM_strLastTaskId());
                } else if (m_strOrderBy.equalsIgnoreCase("2")) {
                    wfInputXml.appendTagAndValue("ProcessInstanceId", getM_strLastProcessInstanceId());
                    wfInputXml.appendTagAndValue("WorkItemId", getM_strLastWorkitemId());
                    wfInputXml.appendTagAndValue("TaskName", getM_strLastTaskName());
                } else if (m_strOrderBy.equalsIgnoreCase("3")) {
                    wfInputXml.appendTagAndValue("ProcessInstanceId", getM_strLastProcessInstanceId());
                    wfInputXml.appendTagAndValue("WorkItemId", getM_strLastWorkitemId());
                    wfInputXml.appendTagAndValue("TaskId", getM_strLastTaskId());
                } else if (m_strOrderBy.equalsIgnoreCase("4")) {
                    wfInputXml.appendTagAndValue("ProcessInstanceId", getM_strLastProcessInstanceId());
                    wfInputXml.appendTagAndValue("WorkItemId", getM_strLastWorkitemId());
                    wfInputXml.appendTagAndValue("TaskId", getM_strLastTaskId());
                    wfInputXml.appendTagAndValue("Priority", getM_strLastPriority());
                } else if (m_strOrderBy.equalsIgnoreCase("5")) {
                    wfInputXml.appendTagAndValue("ProcessInstanceId", getM_strLastProcessInstanceId());
                    wfInputXml.appendTagAndValue("WorkItemId", getM_strLastWorkitemId());
                    wfInputXml.appendTagAndValue("TaskId", getM_strLastTaskId());
                    wfInputXml.appendTagAndValue("ReadFlag", getM_strLastReadFlag());
                }
                wfInputXml.appendTagEnd("LastValue");
            } else if (getM_iAction() == 2) {
                setM_bDescending(true);
                if ("4".equals(m_strOrderBy)) {
                    wfInputXml.appendTagAndValue("SortOrder", "A");
                } else {
                    // Inverts the user's direction: "D" becomes "A", and anything else becomes
                    // "D".
                    if (m_strSortOrder.equalsIgnoreCase("D")) {
                        wfInputXml.appendTagAndValue("SortOrder", "A");
                    } else {
                        wfInputXml.appendTagAndValue("SortOrder", "D");
                    }
                }

                wfInputXml.appendTagStart("LastValue");

                if (m_strOrderBy.equalsIgnoreCase("1")) {
                    wfInputXml.appendTagAndValue("DueDate", getM_strFirstDueDate());
                    wfInputXml.appendTagAndValue("ProcessInstanceId", getM_strFirstProcessInstanceId());
                    wfInputXml.appendTagAndValue("WorkItemId", getM_strFirstWorkitemId());
                    wfInputXml.appendTagAndValue("TaskId", getM_strFirstTaskId());
                } else if (m_strOrderBy.equalsIgnoreCase("2")) {
                    wfInputXml.appendTagAndValue("ProcessInstanceId", getM_strFirstProcessInstanceId());
                    wfInputXml.appendTagAndValue("WorkItemId", getM_strFirstWorkitemId());
                    wfInputXml.appendTagAndValue("TaskName", getM_strFirstTaskName());
                } else if (m_strOrderBy.equalsIgnoreCase("3")) {
                    wfInputXml.appendTagAndValue("ProcessInstanceId", getM_strFirstProcessInstanceId());
                    wfInputXml.appendTagAndValue("WorkItemId", getM_strFirstWorkitemId());
                    wfInputXml.appendTagAndValue("TaskId", getM_strFirstTaskId());
                } else if (m_strOrderBy.equalsIgnoreCase("4")) {
                    wfInputXml.appendTagAndValue("ProcessInstanceId", getM_strFirstProcessInstanceId());
                    wfInputXml.appendTagAndValue("WorkItemId", getM_strFirstWorkitemId());
                    wfInputXml.appendTagAndValue("TaskId", getM_strFirstTaskId());
                    wfInputXml.appendTagAndValue("Priority", getM_strFirstPriority());
                } else if (m_strOrderBy.equalsIgnoreCase("5")) {
                    wfInputXml.appendTagAndValue("ProcessInstanceId", getM_strFirstProcessInstanceId());
                    wfInputXml.appendTagAndValue("WorkItemId", getM_strFirstWorkitemId());
                    wfInputXml.appendTagAndValue("TaskId", getM_strFirstTaskId());
                    wfInputXml.appendTagAndValue("ReadFlag", getM_strFirstReadFlag());
                }

                wfInputXml.appendTagEnd("LastValue");
            } else {
                setM_bDescending(false);
                wfInputXml.appendTagAndValue("SortOrder", m_strSortOrder);
            }

            wfInputXml.appendTagAndValue("OrderBy", getM_strOrderBy());
            // The fetch size is passed in. fetchMyTasks passes the batch size.
            wfInputXml.appendTagAndValue("NoOfRecordsToFetch", NoOfRecordsToFetch);
            wfInputXml.appendTagEnd("BatchInfo");

            wfInputXml.appendEndCallName("WFGetTasksForUser", "Input");
        } catch (Exception ex) {
        }
        return wfInputXml.toString();
    }

    /**
     * Turns a WFGetTasksForUser reply into m_arrTaskList and the session task list, records the
     * first and last cursors, and sets the paging buttons. Non-zero status codes are turned into
     * the error fields instead.
     */
    public String parseXML_GetTaskForUser(String strOutXml) {
        Builder builder = new Builder();
        WDCallStatus objStatus = new WDCallStatus();
        // The status is read from the raw reply string, separately from the XOM document built
        // below.
        objStatus.populateCallStatus(strOutXml);

        ArrayList<WDTaskInfo> tempTaskList = new ArrayList<WDTaskInfo>();
        // Both the display list and the session list are emptied before parsing. A failed or empty
        // reply therefore leaves no rows from the earlier batch.
        m_arrTaskList = new ArrayList<WDTaskInfo>();
        getWiSessionData().getTaskSessionList().clear();

        int iTotalCount = 0;

        // The error state is cleared here, so only the status branches below can set it again.
        m_bError = false;
        setM_strErrorFlag("");

        try {
            Document document = builder.build(new StringReader(strOutXml));
            Element element = document.getRootElement();

            Element TaskList = element.getFirstChildElement("TaskList");
            Element TotalCount = element.getFirstChildElement("Count");
            WDTaskInfo taskInfo = null;
            Element taskInfoElement = null;

            // Status 0 means tasks were returned. Count is the server's total and is compared with
            // the rows in this batch to decide whether more pages exist.
            if (objStatus.getM_iMainCode() == 0) {

                iTotalCount = Integer.parseInt(TotalCount.getValue());
                Elements TaskElements = TaskList.getChildElements("TaskInfo");

                int iTotalTasks = TaskElements.size();

                for (int iCount = 0; iCount < iTotalTasks; iCount++) {
                    taskInfoElement = TaskElements.get(iCount);

                    taskInfo = new WDTaskInfo();

                    // TaskId is optional. When it is absent or empty, the row keeps WDTaskInfo's
                    // default id.
                    if (taskInfoElement.getFirstChildElement("TaskId") != null && !taskInfoElement.getFirstChildElement("TaskId").getValue().isEmpty()) {
                        taskInfo.setM_intTaskId(Integer.parseInt(taskInfoElement.getFirstChildElement("TaskId").getValue()));
                    }

                    /**
                     * * TaskId to Hide **
                     */
                    if (m_bFromCaseFile && !m_strTaskIdToHide.isEmpty() && Integer.parseInt(m_strTaskIdToHide) == taskInfo.getM_intTaskId()) {

                        // The matching row is still listed but marked disabled. The comparison
                        // runs only when the page came from a case file with a TaskId parameter.
                        taskInfo.setM_bDisableTask(true);
                    }

                    if (taskInfoElement.getFirstChildElement("SubTaskId") != null && !taskInfoElement.getFirstChildElement("SubTaskId").getValue().isEmpty()) {
                        taskInfo.setM_strSubTaskId(taskInfoElement.getFirstChildElement("SubTaskId").getValue());
                    }
                    // TaskName, ProcessInstanceId, WorkItemId, AssignedBy and later AssignedOn are
                    // read without a presence check. The code expects them in every TaskInfo, and
                    // a missing one ends up in the catch below.
                    taskInfo.setM_strTaskName(taskInfoElement.getFirstChildElement("TaskName").getValue());

                    taskInfo.setM_strProcessInstanceId(taskInfoElement.getFirstChildElement("ProcessInstanceId").getValue());
                    taskInfo.setM_strWorkitemId(taskInfoElement.getFirstChildElement("WorkItemId").getValue());
                    taskInfo.setM_strAssignedBy(taskInfoElement.getFirstChildElement("AssignedBy").getValue());

                    if (taskInfoElement.getFirstChildElement("ProcessDefId") != null && !taskInfoElement.getFirstChildElement("ProcessDefId").getValue().isEmpty()) {
                        taskInfo.setM_strProcessDefId(taskInfoElement.getFirstChildElement("ProcessDefId").getValue());
                    }
                    if (taskInfoElement.getFirstChildElement("ActivityId") != null && !taskInfoElement.getFirstChildElement("ActivityId").getValue().isEmpty()) {
                        taskInfo.setM_strActivityId(taskInfoElement.getFirstChildElement("ActivityId").getValue());
                    }

                    // Rows flagged "Y" get one text color, and any other non-empty flag gets
                    // another. A row with no ReadFlag keeps the default color.
                    if (taskInfoElement.getFirstChildElement("ReadFlag") != null && !taskInfoElement.getFirstChildElement("ReadFlag").getValue().isEmpty()) {
                        if (taskInfoElement.getFirstChildElement("ReadFlag").getValue().equals("Y")) {
                            taskInfo.setM_strReadUnreadColor("#6e6e6e");
                        } else {
                            taskInfo.setM_strReadUnreadColor("#000000");
                        }
                    }

                    // The displayed due date is converted to the session's date format with "/"
                    // separators. The cursor below keeps the raw value so the server gets back its
                    // own format.
                    if (taskInfoElement.getFirstChildElement("DueDate") != null && !taskInfoElement.getFirstChildElement("DueDate").getValue().isEmpty()) {
                        taskInfo.setM_strDueDate(WDUtility.dateDBtoLocal(taskInfoElement.getFirstChildElement("DueDate").getValue(), m_objSession.getM_strDateFormat(), "/"));
                    }

                    taskInfo.setM_strAssignedOn(WDUtility.dateDBtoLocal(taskInfoElement.getFirstChildElement("AssignedOn").getValue(), m_objSession.getM_strDateFormat(), "/"));

                    if (taskInfoElement.getFirstChildElement("Priority") != null && !taskInfoElement.getFirstChildElement("Priority").getValue().isEmpty()) {
                        taskInfo.setM_strPriority(taskInfoElement.getFirstChildElement("Priority").getValue());
                    }

                    if (taskInfoElement.getFirstChildElement("ReadFlag") != null && !taskInfoElement.getFirstChildElement("ReadFlag").getValue().isEmpty()) {
                        taskInfo.setM_strReadFlag(taskInfoElement.getFirstChildElement("ReadFlag").getValue());
                    }

                    // The same object goes into the temporary list, and a separate copy goes into
                    // the session list. Both follow the order the server sent.
                    tempTaskList.add(taskInfo);
                    populateTaskSessionObject(taskInfo);

                    // Position 0 is the first row the server sent. When the reply was fetched in
                    // inverted order, the swap further down turns it into the Last cursor.
                    if (iCount == 0) {
                        setM_strFirstTaskId(String.valueOf(taskInfo.getM_intTaskId()));
                    }

                    if (iCount == iTotalTasks - 1) {
                        setM_strLastTaskId(String.valueOf(taskInfo.getM_intTaskId()));
                    }
                    if (iCount == 0) {
                        // DueDate is read again from the raw tag. A first or last row with no
                        // DueDate tag records an empty cursor value.
                        setM_strFirstDueDate(taskInfoElement.getFirstChildElement("DueDate") != null ? taskInfoElement.getFirstChildElement("DueDate").getValue() : "");
                        setM_strFirstProcessInstanceId(taskInfo.getM_strProcessInstanceId());
                        setM_strFirstTaskId(String.valueOf(taskInfo.getM_intTaskId()));
                        setM_strFirstTaskName(taskInfo.getM_strTaskName());
                        setM_strFirstWorkitemId(taskInfo.getM_strWorkitemId());
                        setM_strFirstPriority(taskInfo.getM_strPriority());
                        setM_strFirstReadFlag(taskInfo.getM_strReadFlag());
                    }

                    // With a single row, the same row supplies both the First and the Last cursor.
                    if (iCount == iTotalTasks - 1) {
                        setM_strLastDueDate(taskInfoElement.getFirstChildElement("DueDate") != null ? taskInfoElement.getFirstChildElement("DueDate").getValue() : "");
                        setM_strLastProcessInstanceId(taskInfo.getM_strProcessInstanceId());
                        setM_strLastTaskId(String.valueOf(taskInfo.getM_intTaskId()));
                        setM_strLastTaskName(taskInfo.getM_strTaskName());
                        setM_strLastWorkitemId(taskInfo.getM_strWorkitemId());
                        setM_strLastPriority(taskInfo.getM_strPriority());
                        setM_strLastReadFlag(taskInfo.getM_strReadFlag());
                    }
                }

                // In the previous-batch case, the server's rows run backwards. For example, rows
                // 10 down to 1 are copied in reverse as 1 to 10, and the session list is reversed
                // to match. The cursors are then swapped so First is the top displayed row again.
                if (isM_bDescending()) {
                    for (int iCount = tempTaskList.size() - 1; iCount >= 0; iCount--) {
                        m_arrTaskList.add(tempTaskList.get(iCount));
                    }

                    Collections.reverse(getWiSessionData().getTaskSessionList());

                    String strTemp = new String(m_strFirstDueDate);
                    m_strFirstDueDate = m_strLastDueDate;
                    m_strLastDueDate = strTemp;

                    strTemp = new String(m_strFirstProcessInstanceId);
                    m_strFirstProcessInstanceId = m_strLastProcessInstanceId;
                    m_strLastProcessInstanceId = strTemp;

                    strTemp = new String(m_strFirstTaskId);
                    m_strFirstTaskId = m_strLastTaskId;
                    m_strLastTaskId = strTemp;

                    strTemp = new String(m_strFirstTaskName);
                    m_strFirstTaskName = m_strLastTaskName;
                    m_strLastTaskName = strTemp;

                    strTemp = new String(m_strFirstWorkitemId);
                    m_strFirstWorkitemId = m_strLastWorkitemId;
                    m_strLastWorkitemId = strTemp;

                    strTemp = new String(m_strFirstPriority);
                    m_strFirstPriority = m_strLastPriority;
                    m_strLastPriority = strTemp;

                    strTemp = new String(m_strFirstReadFlag);
                    m_strFirstReadFlag = m_strLastReadFlag;
                    m_strLastReadFlag = strTemp;
                } else {
                    for (int iCount = 0; iCount <= tempTaskList.size() - 1; iCount++) {
                        m_arrTaskList.add(tempTaskList.get(iCount));
                    }
                }

                // The buttons are reset and then recomputed from the action and from how the
                // server's Count compares with the number of rows received.
                setM_bEnableNextButton(false);
                setM_bEnablePreviousButton(false);

                // First batch: Next is enabled only if Count exceeds the rows shown. For example,
                // a Count of 25 against 10 rows enables it, and 8 against 8 does not. Previous
                // stays off.
                if (this.getM_iAction() == 0) {
                    if (iTotalCount > iTotalTasks) {
                        setM_bEnableNextButton(true);
                    } else {
                        this.setM_bEnableNextButton(false);
                    }
                } else if (getM_iAction() == 1) {
                    setM_bEnablePreviousButton(true);
                    if (iTotalCount > iTotalTasks) {
                        setM_bEnableNextButton(true);
                    } else {
                        this.setM_bEnableNextButton(false);
                    }
                } else if (getM_iAction() == 2) {
                    setM_bEnableNextButton(true);
                    if (iTotalCount > iTotalTasks) {
                        setM_bEnablePreviousButton(true);
                    } else {
                        this.setM_bEnablePreviousButton(false);
                    }
                }
            } else if (objStatus.getM_iMainCode() == 18) {
                this.m_bError = true;
                setM_strErrorFlag("information");
                this.m_strErrorMsg = WDUtility.GetRSBMessage("NO_TASKS_ASSIGNED", "WDGEN");
                this.m_bEnableNextButton = false;
                this.m_bEnablePreviousButton = false;
            } else {
                this.m_bError = true;
                this.m_strErrorMsg = objStatus.getM_strSubject();
                setM_strErrorFlag("error");
                this.m_bEnableNextButton = false;
                this.m_bEnablePreviousButton = false;
            }
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        return "";
    }

    /**
     * Builds a new WDTaskInfo from the given row's fields, so the session entry and the display
     * row are separate objects, and appends it to the session task list.
     */
    public void populateTaskSessionObject(WDTaskInfo objTaskInfo) {
        WDTaskInfo objTaskSessionBean = new WDTaskInfo();

        objTaskSessionBean.setM_intTaskId(objTaskInfo.getM_intTaskId());
        objTaskSessionBean.setM_strSubTaskId(objTaskInfo.getM_strSubTaskId());
        objTaskSessionBean.setM_strTaskName(objTaskInfo.getM_strTaskName());
        objTaskSessionBean.setM_strProcessInstanceId(objTaskInfo.getM_strProcessInstanceId());
        objTaskSessionBean.setM_strWorkitemId(objTaskInfo.getM_strWorkitemId());
        objTaskSessionBean.setM_strAssignedBy(objTaskInfo.getM_strAssignedBy());
        objTaskSessionBean.setM_strProcessDefId(objTaskInfo.getM_strProcessDefId());
        objTaskSessionBean.setM_strActivityId(objTaskInfo.getM_strActivityId());
        objTaskSessionBean.setM_strReadUnreadColor(objTaskInfo.getM_strReadUnreadColor());
        objTaskSessionBean.setM_strDueDate(objTaskInfo.getM_strDueDate());
        objTaskSessionBean.setM_strAssignedOn(objTaskInfo.getM_strAssignedOn());
        objTaskSessionBean.setM_strPriority(objTaskInfo.getM_strPriority());

        getWiSessionData().getTaskSessionList().add(objTaskSessionBean);
    }

    /**
     * Maps one case row into a WiSessionBean for the session case list. The row's route name is
     * stored as the process name.
     */
    public void populateCaseSessionObject(WDWorkitemBean objWDWorkitemBean) {

        WiSessionBean objWISessionBean = new WiSessionBean();

        objWISessionBean.setAssignedTo(objWDWorkitemBean.getM_strAssignedTo());
        objWISessionBean.setPriorityLevel(objWDWorkitemBean.getM_strPriorityLevel());
        objWISessionBean.setProcessInstanceId(objWDWorkitemBean.getM_strProcessInstanceId());
        objWISessionBean.setRouteId(objWDWorkitemBean.getM_strRouteId());
        objWISessionBean.setWorkStageID(objWDWorkitemBean.getM_strWorkStageID());
        objWISessionBean.setWorkitemID(objWDWorkitemBean.getM_strWorkitemID());
        objWISessionBean.setQueueType(objWDWorkitemBean.getM_strQueueType());
        objWISessionBean.setQueueID(objWDWorkitemBean.getM_strQueueId());
        objWISessionBean.setStrQueueName(objWDWorkitemBean.getM_strQueueName());
        objWISessionBean.setStrProcessName(objWDWorkitemBean.getM_strRouteName());
        objWISessionBean.setActivityName(objWDWorkitemBean.getM_strActivityName());
        objWISessionBean.setStrEntryDateTime(objWDWorkitemBean.getM_strEntryDateTime());
        objWISessionBean.setStrProcessVersion(objWDWorkitemBean.getM_strProcessVersion());
        objWISessionBean.setM_strReferredBy(objWDWorkitemBean.getM_strReferredBy());
        objWISessionBean.setM_strLockedByUserName(objWDWorkitemBean.getM_strLockedByUserName());
        objWISessionBean.setM_strActivityType(objWDWorkitemBean.getM_strActivityType());
        objWISessionBean.setM_strLastModifiedTime(objWDWorkitemBean.getM_strLastModifiedTime());

        getWiSessionData().getCaseSessionList().add(objWISessionBean);
    }

    /**
     * Builds a WFChangeTaskReadStatus request for the rows selected in m_strCheckedIndexes,
     * setting them all to m_strReadUnreadCheck. Each index must be a number within m_arrTaskList.
     */
    public String generateXML_ReadUnreadCheck() {

        String[] indexes = getM_strCheckedIndexes().split(",");

        WFInputXml wfInputXml = new WFInputXml();
        try {
            wfInputXml.appendStartCallName("WFChangeTaskReadStatus", "Input");
            wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionId", m_objSession.getM_objUserInfo().getM_strSessionId());

            wfInputXml.appendTagStart("TaskList");
            // One TaskInfo is added per selected index. For example, "0,2" sends the first and
            // third displayed tasks, identified by process instance, definition, activity,
            // workitem, task and subtask ids.
            for (int i = 0; i < indexes.length; i++) {
                wfInputXml.appendTagStart("TaskInfo");
                wfInputXml.appendTagAndValue("ProcessInstanceId", m_arrTaskList.get(Integer.valueOf(indexes[i])).getM_strProcessInstanceId());
                wfInputXml.appendTagAndValue("ProcessDefId", m_arrTaskList.get(Integer.valueOf(indexes[i])).getM_strProcessDefId());
                wfInputXml.appendTagAndValue("ActivityId", m_arrTaskList.get(Integer.valueOf(indexes[i])).getM_strActivityId());
                wfInputXml.appendTagAndValue("WorkItemId", m_arrTaskList.get(Integer.valueOf(indexes[i])).getM_strWorkitemId());
                wfInputXml.appendTagAndValue("TaskId", String.valueOf(m_arrTaskList.get(Integer.valueOf(indexes[i])).getM_intTaskId()));
                wfInputXml.appendTagAndValue("SubTaskId", m_arrTaskList.get(Integer.valueOf(indexes[i])).getM_strSubTaskId());
                wfInputXml.appendTagEnd("TaskInfo");
            }
            wfInputXml.appendTagEnd("TaskList");

            wfInputXml.appendTagAndValue("ReadFlag", getM_strReadUnreadCheck());
            wfInputXml.appendEndCallName("WFChangeTaskReadStatus", "Input");
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return wfInputXml.toString();
    }

    /**
     * Sends the read-status change and discards the reply, then reloads the tasks so the colors
     * and cursors reflect the change. The reload sends the request of the batch on screen again.
     */
    public void markReadListener() {
        try {
            String strInXml = generateXML_ReadUnreadCheck();
            // Only the send matters here. The reply is not inspected, and errors in it go
            // unnoticed.
            WFCallBroker.execute(strInXml, getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()));

            // Because no paging action has been set since the last fetch, the cached request is
            // sent again and the same batch returns with its new read flags.
            fetchMyTasks();
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
            m_bError = true;
        }
    }

    /**
     * Loads one batch of cases. Like fetchMyTasks, it reuses the cached request until setM_iAction
     * clears it, then checks the reply status before parsing.
     */
    public String fetchMyCases() {
        try {

            String strInXML = m_strCasesInXml.isEmpty() ? generateXml_FetchCaseWorkitems() : m_strCasesInXml;
            m_strCasesInXml = strInXML;
            String strOutXML = WFCallBroker.execute(strInXML, getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()));
            // The reply is decompressed using the cabinet's configured encoding, defaulting to
            // UTF-8, before its status is read or parsed.
            String strEncoding = WDCabinetList.getConfValue(getWDSession().getM_objCabinetInfo().getM_strCabinetName(), "Encoding", "UTF-8");
            strOutXML = WDUtility.DeCompressData(strOutXML, strEncoding);
            WDCallStatus objStatus = new WDCallStatus();
            objStatus.populateCallStatus(strOutXML);
            if (objStatus.getM_iMainCode() == 0) {
                parseXML_FetchCaseWorkitems(strOutXML);
            } else if (objStatus.getM_iMainCode() == 18) {
                this.m_bError = true;
                this.setM_strErrorFlag("information");
                this.m_strErrorMsg = WDUtility.GetRSBMessage("NO_CASES_ASSIGNED", "WDGEN");
                this.m_bEnableNextButton = false;
                this.m_bEnablePreviousButton = false;
            } else {
                this.m_bError = true;
                this.m_strErrorMsg = objStatus.getM_strSubject();
                setM_strErrorFlag("error");
                this.m_bEnableNextButton = false;
                this.m_bEnablePreviousButton = false;
            }
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        return "";
    }

    /**
     * Restarts paging from the first batch, using the order now set on the bean. setM_iAction(0)
     * also drops the cached request so a new one is built.
     */
    public void sortChangeListener() {

        this.setM_iAction(0);
        fetchMyTasks();
    }

    public void sortCaseChangeListener() {
        this.setM_iAction(0);
        fetchMyCases();
    }

    /**
     * Returns the selected tab to its first batch with an ascending sort. The tasks tab also
     * clears the search and resets the order to code "1".
     */
    public String refreshList() {

        if (m_strSelectedTab.equalsIgnoreCase("MyCasesTab")) {
            m_bDescending = false;
            m_strSortOrder = "A";
            this.setM_iAction(0);
            resetError();
            fetchMyCases();
        } else if (m_strSelectedTab.equalsIgnoreCase("MyTasksTab")) {
            this.setM_iAction(0);
            m_strSearchPrefix = "";
            m_strSearchCriteria = "1";
            m_bDescending = false;
            m_strSortOrder = "A";
            m_strOrderBy = "1";
            resetError();
            fetchMyTasks();
        }
        return "";
    }

    /**
     * Clears the task search terms, then reloads the first batch through go.
     */
    public String clearSearch() {
        m_strSearchPrefix = "";
        m_strSearchCriteria = "1";
        go();
        return "";
    }

    /**
     * Like refreshList, except the search prefix and criteria are kept, so a new search takes
     * effect on the first batch.
     */
    public String go() {

        setM_iAction(0);
        resetError();
        m_bDescending = false;
        m_strSortOrder = "A";

        if (m_strSelectedTab.equalsIgnoreCase("MyCasesTab")) {
            fetchMyCases();
        } else if (m_strSelectedTab.equalsIgnoreCase("MyTasksTab")) {
            // Only the task order is reset. The case order m_strOrderByForCase is left as it was.
            m_strOrderBy = "1";
            fetchMyTasks();
        }
        return "";
    }

    /**
     * setM_iAction(2) empties both cached requests, so a new request is built from the first-row
     * cursors of the batch on screen.
     */
    public String PrevBatch() {
        setM_iAction(2);
        if (m_strSelectedTab.equalsIgnoreCase("MyTasksTab"))
            fetchMyTasks();
        else if (m_strSelectedTab.equalsIgnoreCase("MyCasesTab"))
            fetchMyCases();
        return "";
    }

    /**
     * Same as PrevBatch, but it builds the request from the last-row cursors.
     */
    public String NextBatch() {
        setM_iAction(1);
        if (m_strSelectedTab.equalsIgnoreCase("MyTasksTab"))
            fetchMyTasks();
        else if (m_strSelectedTab.equalsIgnoreCase("MyCasesTab"))
            fetchMyCases();
        return "";
    }

    /**
     * Sends a WFCompleteTask request for the selected rows and reports any server error. The task
     * list on screen is not fetched again here.
     */
    public String completeTasks() {

        resetError();
        try {
            /* Generate Input XML String */
            String strInXML = generateXml_CompleteTask();

            /* Call WFCallBroker and fetch the data and store in OUtput XML */
            String strOutXML = WFCallBroker.execute(strInXML, getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()));

            /* Parse the Output XML */
            parseXML_CompleteTask(strOutXML);

        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        return "";
    }

    /**
     * Builds a WFCompleteTask request with one TaskInfo for each position in m_strCheckedIndexes,
     * reading the ids from m_arrTaskList.
     */
    public String generateXml_CompleteTask() throws WFException {
        WFInputXml wfInputXml = new WFInputXml();

        wfInputXml.appendStartCallName("WFCompleteTask", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objSession.getM_objUserInfo().getM_strSessionId());

        wfInputXml.appendTagStart("TaskList");

        // StringTokenizer skips empty tokens, so "1,,3" yields rows 1 and 3, and an empty
        // selection yields an empty TaskList.
        StringTokenizer strCheckedIndexes = new StringTokenizer(getM_strCheckedIndexes(), ",");
        while (strCheckedIndexes.hasMoreTokens()) {
            int nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());

            String strProcessInstanceId = m_arrTaskList.get(nCheckedIndex).getM_strProcessInstanceId();

            String strWorkItemId = m_arrTaskList.get(nCheckedIndex).getM_strWorkitemId();

            String strProcessDefId = m_arrTaskList.get(nCheckedIndex).getM_strProcessDefId();

            String strActivityId = m_arrTaskList.get(nCheckedIndex).getM_strActivityId();

            String strTaskId = String.valueOf(m_arrTaskList.get(nCheckedIndex).getM_intTaskId());

            String strSubTaskId = m_arrTaskList.get(nCheckedIndex).getM_strSubTaskId();

            wfInputXml.appendTagStart("TaskInfo");
            wfInputXml.appendTagAndValue("ProcessInstanceId", strProcessInstanceId);
            wfInputXml.appendTagAndValue("ProcessDefId", strProcessDefId);
            wfInputXml.appendTagAndValue("ActivityId", strActivityId);
            wfInputXml.appendTagAndValue("WorkItemId", strWorkItemId);
            wfInputXml.appendTagAndValue("TaskId", strTaskId);
            wfInputXml.appendTagAndValue("SubTaskId", strSubTaskId);
            wfInputXml.appendTagEnd("TaskInfo");
        }

        wfInputXml.appendTagEnd("TaskList");

        wfInputXml.appendEndCallName("WFCompleteTask", "Input");
        return wfInputXml.toString();
    }

    /**
     * Status 0 leaves the error fields as completeTasks reset them. Any other status sets the
     * server's subject as an error.
     */
    public String parseXML_CompleteTask(String strOutXml) {
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        try {
            if (objStatus.getM_iMainCode() == 0) {
                //no operation
            } else {
                this.m_bError = true;
                this.m_strErrorMsg = objStatus.getM_strSubject();
                this.setM_strErrorFlag("error");
            }
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        return "";
    }

    /**
     * Clears all three error fields together so the page shows no message.
     */
    public void resetError() {
        this.m_bError = false;
        this.m_strErrorFlag = "";
        this.m_strErrorMsg = "";
    }

    /**
     * Switches to the cases tab and loads its first batch in ascending order. The case order code
     * is kept.
     */
    public void renderMyCasesTab() {
        m_strSelectedTab = "MyCasesTab";
        m_bDescending = false;
        m_strSortOrder = "A";
        this.setM_iAction(0);
        resetError();
        fetchMyCases();
    }

    /**
     * Switches to the tasks tab and loads its first batch with search, order and sort all back to
     * their defaults.
     */
    public void renderMyTasksTab() {
        m_strSelectedTab = "MyTasksTab";
        this.setM_iAction(0);
        m_strSearchPrefix = "";
        m_strSearchCriteria = "1";
        m_bDescending = false;
        m_strSortOrder = "A";
        m_strOrderBy = "1";
        resetError();
        fetchMyTasks();
    }

    /**
     * Builds a WFFetchCaseWorkItems request. Unlike the task request, its cursor is three flat
     * tags (value, process instance and workitem), filled according to m_iAction. This method also
     * sets m_bDescending.
     */
    public String generateXml_FetchCaseWorkitems() throws WFException {
        WFInputXml wfInputXml = new WFInputXml();

        wfInputXml.appendStartCallName("WFFetchCaseWorkItems", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objSession.getM_objUserInfo().getM_strSessionId());

        wfInputXml.appendTagStart("BatchInfo");

        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", getM_strBatchSize());
        wfInputXml.appendTagAndValue("OrderBy", m_strOrderByForCase);

        // Next batch: the request sends the bottom row's cursor. Order code "1" always sends "D"
        // here, and "A" for the previous batch.
        if (m_iAction == 1) {
            m_bDescending = false;

            if ("1".equals(m_strOrderByForCase)) {
                wfInputXml.appendTagAndValue("SortOrder", "D");
            } else {
                wfInputXml.appendTagAndValue("SortOrder", m_strSortOrder);
            }

            wfInputXml.appendTagAndValue("LastValue", getM_strLastValue());
            wfInputXml.appendTagAndValue("LastProcessInstance", getM_strLastProcessInstanceId());
            wfInputXml.appendTagAndValue("LastWorkItem", getM_strLastWorkitemId());
        } else if (m_iAction == 2) {
            m_bDescending = true;
            if ("1".equals(m_strOrderByForCase)) {
                wfInputXml.appendTagAndValue("SortOrder", "A");
            } else {
                // Here "A" becomes "D", and anything else becomes "A".
                if (m_strSortOrder.equalsIgnoreCase("A")) {
                    wfInputXml.appendTagAndValue("SortOrder", "D");
                } else {
                    wfInputXml.appendTagAndValue("SortOrder", "A");
                }
            }
            wfInputXml.appendTagAndValue("LastValue", getM_strFirstValue());
            wfInputXml.appendTagAndValue("LastProcessInstance", getM_strFirstProcessInstanceId());
            wfInputXml.appendTagAndValue("LastWorkItem", getM_strFirstWorkitemId());
        } else {
            m_bDescending = false;
            wfInputXml.appendTagAndValue("SortOrder", m_strSortOrder);
            wfInputXml.appendTagAndValue("LastValue", "");
            wfInputXml.appendTagAndValue("LastProcessInstance", "");
            wfInputXml.appendTagAndValue("LastWorkItem", "");
        }

        wfInputXml.appendTagEnd("BatchInfo");

        wfInputXml.appendTagAndValue("usestdparser", "N");

        wfInputXml.appendEndCallName("WFFetchCaseWorkItems", "Input");

        return wfInputXml.toString();
    }

    /**
     * Turns a case reply into m_arrCaseList and the session case list, records cursors and sets
     * the paging buttons. XML and number errors are thrown to the caller.
     */
    public String parseXML_FetchCaseWorkitems(String strOutXml) throws ParsingException, IOException, Exception {
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutXml));
        Element rootNode = doc.getRootElement();

        // A new display list and an empty session list are in place before any row is read. A
        // reply with no Instrument rows leaves both empty.
        setM_arrCaseList(new ArrayList<WDWorkitemBean>());

        ArrayList<WDWorkitemBean> m_arrTempList = new ArrayList<WDWorkitemBean>();

        WDWorkitemBean objWDWorkitemBean = null;

        getWiSessionData().getCaseSessionList().clear();

        int iSize = 0;
        int iTotalCount = 0;
        Element Instruments = null;
        Elements InstrumentList = null;
        Element CaseVariables = null;
        Elements caseVarInfo = null;

        // Instruments and Count are required. If either is missing, a NullPointerException goes up
        // to fetchMyCases.
        Instruments = rootNode.getFirstChildElement("Instruments");
        InstrumentList = Instruments.getChildElements("Instrument");
        iTotalCount = Integer.parseInt(rootNode.getFirstChildElement("Count").getValue());
        iSize = InstrumentList.size();

        String displayName = "";
        String displayValue = "";

        WDCaseInfo caseInfo = null;

        // With no rows, the cursors keep their earlier values and both buttons are turned off.
        if (iSize > 0) {

            for (int iCount = 0; iCount < iSize; iCount++) {
                objWDWorkitemBean = new WDWorkitemBean();
                objWDWorkitemBean.setM_strProcessInstanceId(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ProcessInstanceId"));
                objWDWorkitemBean.setM_strWorkitemName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "WorkItemName"));
                objWDWorkitemBean.setM_strRouteId(WDUtility.getValueFromTag(InstrumentList.get(iCount), "RouteId"));
                objWDWorkitemBean.setM_strRouteName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "RouteName"));
                objWDWorkitemBean.setM_strWorkStageID(WDUtility.getValueFromTag(InstrumentList.get(iCount), "WorkStageId"));
                objWDWorkitemBean.setM_strActivityName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ActivityName"));
                objWDWorkitemBean.setM_strPriorityLevel(WDUtility.getValueFromTag(InstrumentList.get(iCount), "PriorityLevel"));
                objWDWorkitemBean.setM_strInstrumentStatus(WDUtility.getValueFromTag(InstrumentList.get(iCount), "InstrumentStatus"));
                objWDWorkitemBean.setM_strLockStatus(WDUtility.getValueFromTag(InstrumentList.get(iCount), "LockStatus"));
                objWDWorkitemBean.setM_strCreatedByUserName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "CreatedByUserName"));
                objWDWorkitemBean.setM_strCreatedByPersonalName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "CreatedByPersonalName"));
                objWDWorkitemBean.setM_strCreationDateTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "CreationDateTime"));
                objWDWorkitemBean.setM_strWorkitemState(WDUtility.getValueFromTag(InstrumentList.get(iCount), "WorkitemState"));
                objWDWorkitemBean.setM_strCheckListCompleteFlag(WDUtility.getValueFromTag(InstrumentList.get(iCount), "CheckListCompleteFlag"));
                objWDWorkitemBean.setM_strEntryDateTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "EntryDateTime"));
                objWDWorkitemBean.setM_strIntroducedBy(WDUtility.getValueFromTag(InstrumentList.get(iCount), "IntroducedBy"));
                objWDWorkitemBean.setM_strIntroducedByPersonalName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "IntroducedByPersonalName"));
                objWDWorkitemBean.setM_strAssignedTo(WDUtility.getValueFromTag(InstrumentList.get(iCount), "AssignedTo"));
                objWDWorkitemBean.setM_strAssignedToPersonalName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "AssignedToPersonalName"));
                objWDWorkitemBean.setM_strWorkitemID(WDUtility.getValueFromTag(InstrumentList.get(iCount), "WorkItemId"));
                objWDWorkitemBean.setM_strQueueName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "QueueName"));
                objWDWorkitemBean.setM_strLockedByUserName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "LockedByUserName"));
                objWDWorkitemBean.setM_strExpiryDateTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ExpiryDateTime"));
                objWDWorkitemBean.setM_strLockedTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "LockedTime"));
                objWDWorkitemBean.setM_strIntroductionDateTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "IntroductionDateTime"));
                objWDWorkitemBean.setM_strAssignmentType(WDUtility.getValueFromTag(InstrumentList.get(iCount), "AssignmentType"));
                objWDWorkitemBean.setM_strProcessInstanceState(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ProcessInstanceState"));
                objWDWorkitemBean.setM_strQueueType(WDUtility.getValueFromTag(InstrumentList.get(iCount), "QueueType"));
                objWDWorkitemBean.setM_strQueueId(WDUtility.getValueFromTag(InstrumentList.get(iCount), "QueueId"));
                objWDWorkitemBean.setM_strProcessedBy(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ProcessedBy"));
                objWDWorkitemBean.setM_strProcessedByPersonalName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ProcessedByPersonalName"));
                objWDWorkitemBean.setM_strStatus(WDUtility.getValueFromTag(InstrumentList.get(iCount), "Status"));
                // Two tags are read here. TurnAroundDateTime feeds the value used as the cursor
                // for order "19", and Turnaroundtime is stored separately.
                objWDWorkitemBean.setM_strTurnAroundTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "TurnAroundDateTime"));
                objWDWorkitemBean.setM_strTAT(WDUtility.getValueFromTag(InstrumentList.get(iCount), "Turnaroundtime"));
                objWDWorkitemBean.setM_strReferredBy(WDUtility.getValueFromTag(InstrumentList.get(iCount), "Referredby"));
                objWDWorkitemBean.setM_strReferredTo(WDUtility.getValueFromTag(InstrumentList.get(iCount), "Referredto"));
                objWDWorkitemBean.setM_strActivityType(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ActivityType"));
                objWDWorkitemBean.setM_strLastModifiedTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "LastModifiedTime"));

                /* Code to populate ManagedRole : START */

                if (objWDWorkitemBean.getM_strQueueType().equalsIgnoreCase("M")) {
                    // The role is decided in this order. Queue type "M" gives "N", then
                    // CaseManager "Y" gives "M", then CanInitiate "Y" gives "W", and CanInitiate
                    // "N" gives "P". If none of these applies, no role is set.
                    objWDWorkitemBean.setM_strCaseRole("N");
                } else if (WDUtility.getValueFromTag(InstrumentList.get(iCount), "CaseManager").equalsIgnoreCase("Y")) {
                    objWDWorkitemBean.setM_strCaseRole("M");
                } else if (WDUtility.getValueFromTag(InstrumentList.get(iCount), "CanInitiate").equalsIgnoreCase("Y")) {
                    objWDWorkitemBean.setM_strCaseRole("W");
                } else if (WDUtility.getValueFromTag(InstrumentList.get(iCount), "CanInitiate").equalsIgnoreCase("N")) {
                    objWDWorkitemBean.setM_strCaseRole("P");
                }

                /* Code to populate ManagedRole : END */
 /* Code to populate ShowCaseVisual Tag : START */

                if (objWDWorkitemBean.getM_strQueueType().equalsIgnoreCase("M")) {
                    // Rows from a queue of type "M" or with CaseManager "Y" always show the case
                    // visual. Otherwise the row's own ShowCaseVisual tag decides, and any other
                    // value leaves the field unset.
                    objWDWorkitemBean.setM_strShowCaseVisual("Y");
                } else if (WDUtility.getValueFromTag(InstrumentList.get(iCount), "CaseManager").equalsIgnoreCase("Y")) {
                    objWDWorkitemBean.setM_strShowCaseVisual("Y");
                } else if (WDUtility.getValueFromTag(InstrumentList.get(iCount), "ShowCaseVisual").equalsIgnoreCase("Y")) {
                    objWDWorkitemBean.setM_strShowCaseVisual("Y");
                } else if (WDUtility.getValueFromTag(InstrumentList.get(iCount), "ShowCaseVisual").equalsIgnoreCase("N")) {
                    objWDWorkitemBean.setM_strShowCaseVisual("N");
                }

                /* Code to populate ShowCaseVisual Tag : END */
 /* Code to populate Case Variables Information */
                CaseVariables = InstrumentList.get(iCount).getFirstChildElement("CaseVariables");
                // A case without CaseVariables simply gets no variables. DisplayName is expected
                // on every CaseVariable that is present.
                if (CaseVariables != null) {
                    caseVarInfo = CaseVariables.getChildElements("CaseVariable");
                    if (caseVarInfo.size() > 0) {
                        for (int i = 0; i < caseVarInfo.size(); i++) {
                            displayName = caseVarInfo.get(i).getFirstChildElement("DisplayName").getValue();
                            if (caseVarInfo.get(i).getFirstChildElement("Value") != null) {
                                displayValue = caseVarInfo.get(i).getFirstChildElement("Value").getValue();
                            } else {
                                // A variable without a Value tag shows the resource message for
                                // NOT_AVAILABLE.
                                displayValue = WDUtility.GetRSBMessage("NOT_AVAILABLE", "WDGEN");
                            }

                            caseInfo = new WDCaseInfo();
                            caseInfo.setVarDisplayName(displayName);
                            caseInfo.setVarValue(displayValue);

                            // Case variables alternate between the left and right columns
                            if (i == 0) {
                                objWDWorkitemBean.getM_arrCaseInfoLeft().add(caseInfo);
                            } else {
                                // By index, 0 goes left, 1 right, 2 left, 3 right and so on. So
                                // five variables split three on the left and two on the right.
                                if (i % 2 != 0) {
                                    objWDWorkitemBean.getM_arrCaseInfoRight().add(caseInfo);
                                } else {
                                    objWDWorkitemBean.getM_arrCaseInfoLeft().add(caseInfo);
                                }
                            }
                        }
                    }
                }

                // A missing or non-numeric Q_DivertedByUserId becomes 0 instead of failing the
                // whole batch.
                int q_DivertedByUserId = 0;
                try {
                    q_DivertedByUserId = Integer.parseInt(WDUtility.getValueFromTag(InstrumentList.get(iCount), "Q_DivertedByUserId"));
                } catch (Exception ex) {
                    q_DivertedByUserId = 0;
                }
                objWDWorkitemBean.setM_iQDivertedByUserId(q_DivertedByUserId);

                if (iCount == 0) {
                    setM_strFirstWorkitemId(objWDWorkitemBean.getM_strWorkitemID());
                    setM_strFirstProcessInstanceId(objWDWorkitemBean.getM_strProcessInstanceId());
                    // The cursor value follows the case order code. With any code other than "19",
                    // "1" or "2", the value is not updated and keeps what an earlier batch left.
                    if (this.m_strOrderByForCase.equalsIgnoreCase("19")) {
                        setM_strFirstValue(objWDWorkitemBean.getM_strTurnAroundTime());
                    } else if (this.m_strOrderByForCase.equalsIgnoreCase("1")) {
                        setM_strFirstValue(objWDWorkitemBean.getM_strPriorityLevel());
                    } else if (this.m_strOrderByForCase.equalsIgnoreCase("2")) {
                        setM_strFirstValue(objWDWorkitemBean.getM_strProcessInstanceId());
                    }
                }

                // With one row, that row fills both the first and the last cursor.
                if (iCount == iSize - 1) {
                    setM_strLastWorkitemId(objWDWorkitemBean.getM_strWorkitemID());
                    setM_strLastProcessInstanceId(objWDWorkitemBean.getM_strProcessInstanceId());
                    if (this.m_strOrderByForCase.equalsIgnoreCase("19")) {
                        setM_strLastValue(objWDWorkitemBean.getM_strTurnAroundTime());
                    } else if (this.m_strOrderByForCase.equalsIgnoreCase("1")) {
                        setM_strLastValue(objWDWorkitemBean.getM_strPriorityLevel());
                    } else if (this.m_strOrderByForCase.equalsIgnoreCase("2")) {
                        setM_strLastValue(objWDWorkitemBean.getM_strProcessInstanceId());
                    }
                }

                m_arrTempList.add(objWDWorkitemBean);
                /* Session Code*/
                populateCaseSessionObject(objWDWorkitemBean);

            }

            // Previous-batch rows are reversed into display order, and the session list is
            // reversed with them. The workitem, process-instance and sort value cursors are swapped too.
            if (m_bDescending) {
                for (int iCount = m_arrTempList.size() - 1; iCount >= 0; iCount--) {
                    getM_arrCaseList().add(m_arrTempList.get(iCount));
                }

                Collections.reverse(getWiSessionData().getCaseSessionList());

                String strTemp = getM_strFirstWorkitemId();
                setM_strFirstWorkitemId(getM_strLastWorkitemId());
                setM_strLastWorkitemId(strTemp);

                strTemp = m_strFirstProcessInstanceId;
                setM_strFirstProcessInstanceId(getM_strLastProcessInstanceId());
                setM_strLastProcessInstanceId(strTemp);

                strTemp = getM_strFirstValue();
                setM_strFirstValue(getM_strLastValue());
                setM_strLastValue(strTemp);
            } else {
                // In the normal direction, the temporary list becomes the display list as it is.
                setM_arrCaseList(m_arrTempList);
            }

            /* to construct the pagination buttons ::: next prev : START*/
            m_bEnableNextButton = false;
            // The button rules match the task list: first batch enables only Next when Count
            // exceeds the rows, forward always allows Previous, and backward always allows Next.
            m_bEnablePreviousButton = false;

            if (m_iAction == 0) {
                if (iTotalCount > iSize) {
                    m_bEnableNextButton = true;
                } else {
                    m_bEnableNextButton = false;
                }
            } else if (m_iAction == 1) {
                m_bEnablePreviousButton = true;
                if (iTotalCount > iSize) {
                    m_bEnableNextButton = true;
                } else {
                    m_bEnableNextButton = false;
                }
            } else if (m_iAction == 2) {
                m_bEnableNextButton = true;
                if (iTotalCount > iSize) {
                    m_bEnablePreviousButton = true;
                } else {
                    m_bEnablePreviousButton = false;
                }
            }

            /* to construct the pagination buttons ::: next prev : END*/
        } else {
            // An empty reply disables both buttons whatever the action was.
            m_bEnableNextButton = false;
            m_bEnablePreviousButton = false;
        }

        return "";
    }

    /**
     * Not called anywhere in this class. The page reads the value only through getM_strInit.
     */
    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public WDSession getM_objSession() {
        return m_objSession;
    }

    public void setM_objSession(WDSession m_objSession) {
        this.m_objSession = m_objSession;
    }

    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    /**
     * Returns the list itself, not a copy, so the page and the index-based request builders see
     * the same rows.
     */
    public ArrayList getM_arrTaskList() {
        return m_arrTaskList;
    }

    public void setM_arrTaskList(ArrayList m_arrTaskList) {
        this.m_arrTaskList = m_arrTaskList;
    }

    public int getM_iAction() {
        return m_iAction;
    }

    /**
     * Every paging or reset action goes through here. Emptying both cached requests makes the next
     * fetch build a new request from the current cursors, and leaving them untouched is what lets
     * a reload repeat the same batch.
     */
    public void setM_iAction(int m_iAction) {
        this.m_iAction = m_iAction;
        m_strTasksInXml = "";
        m_strCasesInXml = "";
    }

    public boolean isM_bEnablePreviousButton() {
        return m_bEnablePreviousButton;
    }

    public void setM_bEnablePreviousButton(boolean m_bEnablePreviousButton) {
        this.m_bEnablePreviousButton = m_bEnablePreviousButton;
    }

    public boolean isM_bEnableNextButton() {
        return m_bEnableNextButton;
    }

    public void setM_bEnableNextButton(boolean m_bEnableNextButton) {
        this.m_bEnableNextButton = m_bEnableNextButton;
    }

    public boolean isM_bDescending() {
        return m_bDescending;
    }

    /**
     * The request builders set this themselves on every build, so a value set from outside is
     * overwritten on the next new request.
     */
    public void setM_bDescending(boolean m_bDescending) {
        this.m_bDescending = m_bDescending;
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

    public String getM_strErrorMsg() {
        return m_strErrorMsg;
    }

    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }

    public String getM_strErrorFlag() {
        return m_strErrorFlag;
    }

    public void setM_strErrorFlag(String m_strErrorFlag) {
        this.m_strErrorFlag = m_strErrorFlag;
    }

    public String getM_strBatchSize() {
        return m_strBatchSize;
    }

    /**
     * A value set here is sent on the next new request, unless preferences supply a non-empty
     * batch size when getM_strInit next runs.
     */
    public void setM_strBatchSize(String m_strBatchSize) {
        this.m_strBatchSize = m_strBatchSize;
    }

    public String getM_strSortOrder() {
        return m_strSortOrder;
    }

    /**
     * Expected to be "A" or "D". Any value other than "D" is treated as ascending when the task
     * direction is inverted.
     */
    public void setM_strSortOrder(String m_strSortOrder) {
        this.m_strSortOrder = m_strSortOrder;
    }

    public String getM_strOrderBy() {
        return m_strOrderBy;
    }

    /**
     * Changing the order takes effect only once a cached request has been dropped, for example
     * through sortChangeListener.
     */
    public void setM_strOrderBy(String m_strOrderBy) {
        this.m_strOrderBy = m_strOrderBy;
    }

    public String getM_strLastTaskId() {
        return m_strLastTaskId;
    }

    public void setM_strLastTaskId(String m_strLastTaskId) {
        this.m_strLastTaskId = m_strLastTaskId;
    }

    public String getM_strFirstTaskId() {
        return m_strFirstTaskId;
    }

    public void setM_strFirstTaskId(String m_strFirstTaskId) {
        this.m_strFirstTaskId = m_strFirstTaskId;
    }

    public String getM_strLastProcessInstanceId() {
        return m_strLastProcessInstanceId;
    }

    public void setM_strLastProcessInstanceId(String m_strLastProcessInstanceId) {
        this.m_strLastProcessInstanceId = m_strLastProcessInstanceId;
    }

    public String getM_strLastWorkitemId() {
        return m_strLastWorkitemId;
    }

    public void setM_strLastWorkitemId(String m_strLastWorkitemId) {
        this.m_strLastWorkitemId = m_strLastWorkitemId;
    }

    public String getM_strLastDueDate() {
        return m_strLastDueDate;
    }

    public void setM_strLastDueDate(String m_strLastDueDate) {
        this.m_strLastDueDate = m_strLastDueDate;
    }

    public String getM_strFirstProcessInstanceId() {
        return m_strFirstProcessInstanceId;
    }

    public void setM_strFirstProcessInstanceId(String m_strFirstProcessInstanceId) {
        this.m_strFirstProcessInstanceId = m_strFirstProcessInstanceId;
    }

    public String getM_strFirstWorkitemId() {
        return m_strFirstWorkitemId;
    }

    public void setM_strFirstWorkitemId(String m_strFirstWorkitemId) {
        this.m_strFirstWorkitemId = m_strFirstWorkitemId;
    }

    public String getM_strFirstDueDate() {
        return m_strFirstDueDate;
    }

    public void setM_strFirstDueDate(String m_strFirstDueDate) {
        this.m_strFirstDueDate = m_strFirstDueDate;
    }

    public String getM_strFirstTaskName() {
        return m_strFirstTaskName;
    }

    public void setM_strFirstTaskName(String m_strFirstTaskName) {
        this.m_strFirstTaskName = m_strFirstTaskName;
    }

    public String getM_strLastTaskName() {
        return m_strLastTaskName;
    }

    public void setM_strLastTaskName(String m_strLastTaskName) {
        this.m_strLastTaskName = m_strLastTaskName;
    }

    public String getM_strSearchPrefix() {
        return m_strSearchPrefix;
    }

    public void setM_strSearchPrefix(String m_strSearchPrefix) {
        this.m_strSearchPrefix = m_strSearchPrefix;
    }

    public String getM_strSearchCriteria() {
        return m_strSearchCriteria;
    }

    public void setM_strSearchCriteria(String m_strSearchCriteria) {
        this.m_strSearchCriteria = m_strSearchCriteria;
    }

    public String getM_strFirstPriority() {
        return m_strFirstPriority;
    }

    public void setM_strFirstPriority(String m_strFirstPriority) {
        this.m_strFirstPriority = m_strFirstPriority;
    }

    public String getM_strLastPriority() {
        return m_strLastPriority;
    }

    public void setM_strLastPriority(String m_strLastPriority) {
        this.m_strLastPriority = m_strLastPriority;
    }

    public boolean isM_bFromCaseFile() {
        return m_bFromCaseFile;
    }

    public void setM_bFromCaseFile(boolean m_bFromCaseFile) {
        this.m_bFromCaseFile = m_bFromCaseFile;
    }

    public String getM_strTaskIdToHide() {
        return m_strTaskIdToHide;
    }

    /**
     * Compared with task ids using Integer.parseInt during a task parse that came from a case
     * file, so it should hold a whole number.
     */
    public void setM_strTaskIdToHide(String m_strTaskIdToHide) {
        this.m_strTaskIdToHide = m_strTaskIdToHide;
    }

    public String getM_strCheckedIndexes() {
        return m_strCheckedIndexes;
    }

    /**
     * Positions refer to m_arrTaskList as currently displayed. A refetch in between can move
     * different tasks to those positions.
     */
    public void setM_strCheckedIndexes(String m_strCheckedIndexes) {
        this.m_strCheckedIndexes = m_strCheckedIndexes;
    }

    public String getM_strSelectedTab() {
        return m_strSelectedTab;
    }

    /**
     * Expected to be "MyCasesTab" or "MyTasksTab". Any other value makes init, refresh and paging
     * load nothing.
     */
    public void setM_strSelectedTab(String m_strSelectedTab) {
        this.m_strSelectedTab = m_strSelectedTab;
    }

    public String getM_strReadUnreadCheck() {
        return m_strReadUnreadCheck;
    }

    /**
     * The value is sent unchanged as the ReadFlag of the read-status request.
     */
    public void setM_strReadUnreadCheck(String m_strReadUnreadCheck) {
        this.m_strReadUnreadCheck = m_strReadUnreadCheck;
    }

    public ArrayList<WDWorkitemBean> getM_arrCaseList() {
        return m_arrCaseList;
    }

    public void setM_arrCaseList(ArrayList<WDWorkitemBean> m_arrCaseList) {
        this.m_arrCaseList = m_arrCaseList;
    }

    public String getM_strComp_ins_id() {
        return m_strComp_ins_id;
    }

    public void setM_strComp_ins_id(String m_strComp_ins_id) {
        this.m_strComp_ins_id = m_strComp_ins_id;
    }

    public String getM_strOrderByForCase() {
        return m_strOrderByForCase;
    }

    /**
     * Changing the case order takes effect on the next new request. sortCaseChangeListener also
     * resets paging to the first batch.
     */
    public void setM_strOrderByForCase(String m_strOrderByForCase) {
        this.m_strOrderByForCase = m_strOrderByForCase;
    }

    public String getM_strFirstValue() {
        return m_strFirstValue;
    }

    /**
     * First and last values are the case-list cursors. The case parser fills them and swaps them
     * after a previous-batch fetch.
     */
    public void setM_strFirstValue(String m_strFirstValue) {
        this.m_strFirstValue = m_strFirstValue;
    }

    public String getM_strLastValue() {
        return m_strLastValue;
    }

    public void setM_strLastValue(String m_strLastValue) {
        this.m_strLastValue = m_strLastValue;
    }

    public boolean isM_bShowDetailedView() {
        return m_bShowDetailedView;
    }

    /**
     * switchDetailedView and switchNormalView set the same flag from page actions.
     */
    public void setM_bShowDetailedView(boolean m_bShowDetailedView) {
        this.m_bShowDetailedView = m_bShowDetailedView;
    }

    public String getM_strLastReadFlag() {
        return m_strLastReadFlag;
    }

    public void setM_strLastReadFlag(String m_strLastReadFlag) {
        this.m_strLastReadFlag = m_strLastReadFlag;
    }

    public String getM_strFirstReadFlag() {
        return m_strFirstReadFlag;
    }

    public void setM_strFirstReadFlag(String m_strFirstReadFlag) {
        this.m_strFirstReadFlag = m_strFirstReadFlag;
    }

    /**
     * Returns the table created in the constructor, or whatever the page bound through
     * setTaskTable.
     */
    public HtmlDataTable getTaskTable() {
        return taskTable;
    }

    public void setTaskTable(HtmlDataTable taskTable) {
        this.taskTable = taskTable;
    }
}
