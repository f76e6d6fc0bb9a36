/*
 * Backs an add-task dialog as a view-scoped JSF bean that gathers a task definition for one
 * workitem and sends it to the workflow server as XML. On load, getM_strInit copies request
 * parameters into fields and, if a template id is given, fills the task's defaults and field list
 * from a WFGetTemplateField reply. The page then edits state held on this bean across postbacks:
 * consultant rows, the selected template's field list with its order and combo picklist values
 * (edited through the scratch m_objTaskTemplateInfo), and turnaround days, hours and minutes.
 * addTask validates the name and turnaround, builds a WFAddTask request from all this state, sends
 * it through WFCallBroker to the cabinet's server address and port, and maps the reply's main code
 * onto m_bError, m_strErrorMessage and m_strErrorFlag for the page to render. Action methods
 * return an empty string.
 */
package com.garlevel.wfdesktop.components.task;

import com.garlevel.wfdesktop.baseclasses.WDComboPickListItem;
import com.garlevel.wfdesktop.baseclasses.WDConsultantInfo;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplate;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplateInfo;
import com.garlevel.wfdesktop.baseclasses.WDTatInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;
import nu.xom.ValidityException;

/**
 * To manage Add Task Dialog
 */
@ManagedBean
@ViewScoped
public class WDAddTask implements Serializable {

    /**
     * Returned unchanged by getM_strInit; the page reads that property to trigger the load logic.
     */
    private String m_strInit = "";
    /**
     * Session bean resolved in the constructor; supplies the cabinet name, server address and
     * port, session id and date format for every server call.
     */
    private WDSession m_objWDSession = null;
    /**
     * Text shown in the dialog's message area; on a successful add it holds the success message,
     * which addTask compares against.
     */
    private String m_strErrorMessage = "";
    /**
     * Set for failures and also on successful add, so the page shows the message; m_strErrorFlag
     * tells which kind it is.
     */
    private boolean m_bError = false;
    private String m_strWidth = "";
    private String m_strHeight = "";
    private String m_strProcessInstanceId = "";
    private String m_strProcessDefId = "";
    private String m_strWorkitemId = "";
    private String m_strActivityId = "";
    /**
     * Tab shown in the dialog; renderPropertyTabs replaces it with m_strTargetTab.
     */
    private String m_strSelectedTab = "TaskTab";
    private String m_strTargetTab = "";
    /**
     * Sent to the server as IsRepeatable Y or N and overwritten from a loaded template's TaskInfo.
     */
    private boolean m_boolIsRepetable = true;
    private String m_strTaskName = "";
    private float m_floatTaskCost = 0;
    /**
     * Raw list of WDConsultantInfo rows with 1-based indexes; the last row carries the plus flag
     * the page uses to offer another row.
     */
    private List /*WDConsultantInfo*/ m_arrConsultantList = null;
    private String m_strInstructions = "";
    private String m_strGoal = "";
    private String m_strDesc = "";
    /**
     * 1-based index of the consultant row that removeConsultant deletes.
     */
    private int m_intConsultantIndex;
    /**
     * Message for the consultant table, kept apart from m_strErrorMessage; clearErrors empties it.
     */
    private String m_strErrorMsg = "";
    /**
     * Component binding for the consultant table; transient, so it is not written when the
     * view-scoped bean is serialized.
     */
    private transient HtmlDataTable cosultantTable = new HtmlDataTable();
    /**
     * Starts null; populateTemplateList appends to it and needs it set first.
     */
    private List<WDTaskTemplate> m_arrTaskTemplate;
    /**
     * Template whose id, field list and FormBuffer go into WFAddTask; created by getM_strInit if
     * still null.
     */
    private WDTaskTemplate m_objSelectedTemplate;
    /**
     * Scratch field edited in the dialog before addTemplateField stores it, and also the holder
     * for picklist values during picklist editing.
     */
    private WDTaskTemplateInfo m_objTaskTemplateInfo;
    private String m_strActivityName = "";
    private String m_strErrorFlag = "";
    /**
     * Picklist errors are tracked separately so the picklist popup can show them without touching
     * the main message.
     */
    private boolean m_bErrorPicklist = false;
    private String m_strErrorMsgPicklist = "";
    /**
     * Index into the selected template's field list, used both by removeTemplateField and by the
     * picklist editing methods; starts at -1.
     */
    private int m_iSelectedPicklistIndex = -1;
    /**
     * Name of the picklist value deletePicklistItem removes, matched case-insensitively.
     */
    private String m_strSelectedPicklistValue = "";
    private boolean m_boolChooseTemplate = true;
    private WDTatInfo m_objTatinfo;
    /**
     * Index of the field to move up or down; -1 means nothing is selected.
     */
    private int m_iSelectedTempFieldIndex = -1;
    private boolean m_bNotifyEmail = false;
    private String m_strSelectedName = "";
    private String m_strTaskDueDate = "";
    private String m_strTaskValidUpto = "";
    private String m_strTaskPriority = "1";
    private String m_strQueueType = "";
    private String m_strTaskId = "";
    /**
     * Set when the add reply says the case is completed (977) or the user is not part of it (982).
     */
    private boolean m_bCloseAndRefresh = false;
    /**
     * Turnaround in minutes computed by validateTask; 0 means no limit in addAndInitiateTask.
     */
    private int m_iTaskTATinMinutes;
    /**
     * Both flags are set when a loaded template reply carries a FormBuffer.
     */
    private boolean m_bDisableTemplate = false;
    private boolean m_bIsNGFormTemplate = false;
    /**
     * Set once addTask sees the success message.
     */
    private boolean m_bInitiateButton = false;

    //Default Constructor
    public WDAddTask() {
        // Error state starts cleared for each new view.
        m_bError = false;
        m_strErrorMessage = "";
        // Looks up the session bean through the EL expression #{wDSession}; this needs a current
        // FacesContext, so the bean can be built only while a JSF request is being handled.
        m_objWDSession = (WDSession) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
    }

    /**
     * It will be called on load.
     *
     * @return
     */
    public String getM_strInit() {
        // The page can read this getter several times per request and across postbacks, so each
        // parameter is copied only when present and non-empty, keeping earlier values otherwise.
        try {
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if (request.getParameter("Comp_height") != null && !request.getParameter("Comp_height").equalsIgnoreCase("")) {
                m_strHeight = request.getParameter("Comp_height");
            }
            if (request.getParameter("Comp_width") != null && !request.getParameter("Comp_width").equalsIgnoreCase("")) {
                m_strWidth = request.getParameter("Comp_width");
            }
            if (request.getParameter("WorkItemId") != null && !request.getParameter("WorkItemId").equalsIgnoreCase("")) {
                m_strWorkitemId = request.getParameter("WorkItemId");
            }
            if (request.getParameter("ProcessInstanceId") != null && !request.getParameter("ProcessInstanceId").equalsIgnoreCase("")) {
                m_strProcessInstanceId = request.getParameter("ProcessInstanceId");
            }
            if (request.getParameter("ProcessDefId") != null && !request.getParameter("ProcessDefId").equalsIgnoreCase("")) {
                m_strProcessDefId = request.getParameter("ProcessDefId");
            }
            if (request.getParameter("ActivityName") != null && !request.getParameter("ActivityName").equalsIgnoreCase("")) {
                m_strActivityName = request.getParameter("ActivityName");
            }
            if (request.getParameter("ActivityId") != null && !request.getParameter("ActivityId").equalsIgnoreCase("")) {
                m_strActivityId = request.getParameter("ActivityId");
            }
            if (request.getParameter("QueueType") != null && !request.getParameter("QueueType").equalsIgnoreCase("")) {
                // Queue type goes through its setter; the other parameters are assigned directly.
                setM_strQueueType(request.getParameter("QueueType"));
            }
            // The selected template must exist before a TemplateId can be stored on it.
            if (m_objSelectedTemplate == null) {
                m_objSelectedTemplate = new WDTaskTemplate();
            }
            // The literal text undefined is skipped along with a missing or empty TemplateId. A
            // non-numeric value makes parseInt throw, which the catch below only logs, and the
            // null checks after it are then not reached.
            if (request.getParameter("TemplateId") != null && !request.getParameter("TemplateId").equalsIgnoreCase("") && !request.getParameter("TemplateId").equalsIgnoreCase("undefined")) {
                m_objSelectedTemplate.setM_intTemplateId(Integer.parseInt(request.getParameter("TemplateId")));
                // Runs a WFGetTemplateField round trip each time this getter sees a TemplateId,
                // replacing the field list and the task defaults loaded before.
                loadTaskTemplate();
            }
            // Created lazily because addTemplateField, validateTask and generateXML_addTask read
            // these objects without null checks.
            if (m_objTaskTemplateInfo == null) {
                m_objTaskTemplateInfo = new WDTaskTemplateInfo();
            }
            if (m_objTatinfo == null) {
                m_objTatinfo = new WDTatInfo();
            }

        } catch (Exception e) {
            // Failures here are logged only; the page gets no message.
            WDUtility.printErr(e.getMessage(), e);
        }
        return m_strInit;
    }

    /**
     * populates Task Template List
     */
    private void populateTemplateList() {
        try {
            // The list is fetched only when a process definition id was supplied; otherwise a
            // blank-input error is shown and no call is made.
            if (m_strProcessDefId != null && m_strProcessDefId.trim().length() > 0) {
                String strInXML = generateXML_templateList();
                // The port is parsed from text each time; a NumberFormatException, a failed call
                // or a parse failure below lands in the catch and is logged only.
                String strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
                parseXML_templateList(strOutXML);
            } else {
                m_bError = true;
                setM_strErrorFlag("error");
                m_strErrorMessage = WDUtility.GetRSBMessage("BLANK_INPUT_FIELD", "WDGEN");
            }
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
    }

    /**
     * Generates XML for Task Template List
     *
     * @return Input XML String
     */
    private String generateXML_templateList() {
        // Builds a WFGetTemplateList request carrying the engine name and session id; if a step
        // throws, the error is logged and whatever was appended so far is returned.
        WFInputXml wfInputXml = new WFInputXml();
        try {
            wfInputXml.appendStartCallName("WFGetTemplateList", "Input");
            wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName()); // CabinetName
            wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendEndCallName("WFGetTemplateList", "Input");
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return wfInputXml.toString();
    }

    /**
     * Parses XML Output for Task Template List
     *
     * @param strOutXML
     */
    private void parseXML_templateList(String strOutXML) throws ParsingException, ValidityException, IOException {
        // The status is read from the reply before the document is parsed, so the branches below
        // can test the main code.
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXML);
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutXML));
        Element rootNode = doc.getRootElement();

        // A blank placeholder with id 0 is added ahead of the server's templates whatever the main
        // code is; calling this again appends another set.
        WDTaskTemplate taskTemplate = new WDTaskTemplate();
        taskTemplate.setM_intTemplateId(0);
        taskTemplate.setM_strTemplateName(WDUtility.GetRSBMessage("Blank_Template", "WDGEN"));
        m_arrTaskTemplate.add(taskTemplate);
        // Main code 0 means the reply has a TemplateLists element with TemplateList children; a
        // missing element throws a NullPointerException up to populateTemplateList.
        if (objStatus.getM_iMainCode() == 0) {
            Element templateList = rootNode.getFirstChildElement("TemplateLists");
            Elements templates = templateList.getChildElements("TemplateList");
            int iTotalTasks = templates.size();
            // The selection is reset to the blank placeholder, so a prior selection is dropped on
            // each successful load.
            m_objSelectedTemplate.setM_strTemplateName(taskTemplate.getM_strTemplateName());
            m_objSelectedTemplate.setM_intTemplateId(taskTemplate.getM_intTemplateId());
            for (int iCount = 0; iCount < iTotalTasks; iCount++) {
                WDTaskTemplate temp = new WDTaskTemplate();
                // Each template id must be an integer, or NumberFormatException stops the loop
                // with the entries added so far kept.
                temp.setM_intTemplateId(Integer.parseInt(templates.get(iCount).getFirstChildElement("TemplateId").getValue()));
                temp.setM_strTemplateName(templates.get(iCount).getFirstChildElement("TemplateName").getValue());
                m_arrTaskTemplate.add(temp);
            }
        } else if (objStatus.getM_iMainCode() == 18) {//in case of No Templates
            // Main code 18 is shown as information rather than error.
            m_bError = true;
            setM_strErrorFlag("information");
            m_strErrorMessage = WDUtility.GetRSBMessage("NO_TASKS_ASSOCIATED", "WDGEN");
        } else {
            // Any other code shows the server's subject text as an error.
            m_bError = true;
            m_strErrorMessage = objStatus.getM_strSubject();
            setM_strErrorFlag("error");
        }
    }

    /**
     * It adds template field in tasktemplate object
     *
     * @return
     */
    public String addTemplateField() {
        // Validates and appends the scratch field m_objTaskTemplateInfo to the selected template's
        // field list.
        clearErrors();
        // Both the display name and the field name must be non-blank after trimming; otherwise an
        // information message is shown and nothing is added.
        if (m_objTaskTemplateInfo.getM_strFieldDisplayName() == null || !(m_objTaskTemplateInfo.getM_strFieldDisplayName().trim().length() > 0) || m_objTaskTemplateInfo.getM_strFieldName() == null || !(m_objTaskTemplateInfo.getM_strFieldName().trim().length() > 0) || m_objTaskTemplateInfo.getM_strFieldName() == null || !(m_objTaskTemplateInfo.getM_strFieldName().trim().length() > 0)) {
            m_bError = true;
            setM_strErrorFlag("information");
            m_strErrorMessage = WDUtility.GetRSBMessage("BLANK_INPUT_FIELD", "WDGEN");
            return "";
        } else {
            // For field type 3 the scratch field gets a new empty picklist list and a new blank
            // input item before it is stored.
            if (m_objTaskTemplateInfo.getM_strFieldType().equalsIgnoreCase("3")) {
                m_objTaskTemplateInfo.setM_arrComboPicklistItem(new LinkedList<WDComboPickListItem>());
                m_objTaskTemplateInfo.setM_objComboPicklistItem(new WDComboPickListItem());
            }
            // Field names are compared case-insensitively, so Amount and amount count as the same;
            // existing entries need a non-null name here.
            for (WDTaskTemplateInfo info : m_objSelectedTemplate.getM_arrTaskTemplateInfo()) {
                if (info.getM_strFieldName().equalsIgnoreCase(m_objTaskTemplateInfo.getM_strFieldName())) {
                    m_bError = true;
                    setM_strErrorFlag("information");
                    m_strErrorMessage = WDUtility.GetRSBMessage("TEMPLATE_VARIABLE_ALREADY_EXISTS", "WDGEN");
                    return "";
                }
            }
            // The order is set after the add so it equals the new list size: with two fields
            // present, the new one gets order 3.
            m_objSelectedTemplate.getM_arrTaskTemplateInfo().add(m_objTaskTemplateInfo);
            m_objTaskTemplateInfo.setM_intFieldOrder(m_objSelectedTemplate.getM_arrTaskTemplateInfo().size());
            // A fresh scratch object keeps the next edit from changing the field just stored.
            m_objTaskTemplateInfo = new WDTaskTemplateInfo();
            return "";
        }
    }

    /**
     * Removes Template Field
     *
     * @return
     */
    public String removeTemplateField() {
        // Removes the field at m_iSelectedPicklistIndex; an index outside the list throws
        // IndexOutOfBoundsException, which is not caught here.
        clearErrors();
        m_objSelectedTemplate.getM_arrTaskTemplateInfo().remove(m_iSelectedPicklistIndex);
        // Orders are renumbered from 1 to match list positions, which the move methods rely on:
        // removing the second of orders 1, 2, 3 leaves 1, 2.
        for (int i = 0; i < m_objSelectedTemplate.getM_arrTaskTemplateInfo().size(); i++) {
            m_objSelectedTemplate.getM_arrTaskTemplateInfo().get(i).setM_intFieldOrder(i + 1);
        }
        m_objTaskTemplateInfo = new WDTaskTemplateInfo();
        return "";
    }

    /**
     *
     * @return
     */
    public String renderPropertyTabs() {
        // Only the error flag is cleared; the message text is left as it was.
        setM_bError(false);
        //Get Target tab
        this.setM_strSelectedTab(this.getM_strTargetTab());

        //Clear Target tab
        this.setM_strTargetTab("");

        // Clearing the target means a later call without a new target selects an empty tab name.
        return "";
    }

    /**
     *
     * @return
     */
    public String addConsultant() {
        ((WDConsultantInfo) m_arrConsultantList.get(m_arrConsultantList.size() - 1)).setM_boolRendarPlus(false);
        // Needs a non-empty list, which the page gets by reading getM_arrConsultantList first. The
        // new row's index is the size before adding plus one: with two rows, the new row is 3. The
        // plus flag on the old last row was just turned off.
        WDConsultantInfo objConsultantInfo = new WDConsultantInfo();
        objConsultantInfo.setM_intConsultantIndex(m_arrConsultantList.size() + 1);
        m_arrConsultantList.add(objConsultantInfo);
        return "";
    }

    /**
     *
     * @return
     */
    public List getM_arrConsultantList() {
        // A null or empty list is replaced by one default row with index 1, so the table shows at
        // least one row.
        if (m_arrConsultantList == null || m_arrConsultantList.isEmpty()) {
            m_arrConsultantList = new ArrayList();
            WDConsultantInfo objConsultantInfo = new WDConsultantInfo();
            objConsultantInfo.setM_intConsultantIndex(m_arrConsultantList.size() + 1);
            m_arrConsultantList.add(objConsultantInfo);
        }
        ((WDConsultantInfo) m_arrConsultantList.get(m_arrConsultantList.size() - 1)).setM_boolRendarPlus(true);
        // Each read marks the current last row with the plus flag; it does not clear the flag on
        // other rows.
        return m_arrConsultantList;
    }

    /**
     *
     * @return
     */
    public String removeConsultant() {
        // Only the consultant message is reset here; m_strErrorMessage and m_bError are untouched.
        m_strErrorMsg = "";
        // The single remaining row is kept, its plus flag is restored and a message from the
        // WDERROR bundle is shown.
        if (m_arrConsultantList.size() == 1) {
            ((WDConsultantInfo) m_arrConsultantList.get(m_arrConsultantList.size() - 1)).setM_boolRendarPlus(true);
            m_strErrorMsg = WDUtility.GetRSBMessage("DEFAULT_ROW_CANNOT_BE_DELETED", "WDERROR");
            return "";
        } else {
            // m_intConsultantIndex is 1-based, so one is subtracted to get the list position.
            // The remaining rows are then renumbered from 1.
            m_arrConsultantList.remove(m_intConsultantIndex - 1);
            // For rows 1, 2, 3 with index 2 removed, the remaining rows become 1 and 2; the plus
            // flag is reapplied to the new last row on the next getM_arrConsultantList read.
            for (int i = 0; i < m_arrConsultantList.size(); i++) {
                ((WDConsultantInfo) m_arrConsultantList.get(i)).setM_intConsultantIndex(i + 1);
            }
        }
        return "";
    }

    /*Checks the task due date against the task turnaround time*/
    public String addAndInitiateTask() {
        // Compares the due date the user chose with the turnaround computed by validateTask.
        clearErrors();
        // Current server time is converted to the session's date format with / separators so it
        // can be compared with m_strTaskDueDate in the same format; the result is in minutes.
        int actualTAT = WDUtility.minutesDiff(WDUtility.dateDBtoLocal(WDUtility.getCurrentDateTime(), m_objWDSession.getM_strDateFormat(), "/"), m_strTaskDueDate, m_objWDSession.getM_strDateFormat());
        // A turnaround of 0 skips the check. With a 90-minute turnaround and a due date 120
        // minutes ahead, 120 > 90 gives an error naming the latest allowed date.
        if (m_iTaskTATinMinutes != 0 && actualTAT > m_iTaskTATinMinutes) {
            m_bError = true;
            m_strErrorMessage = WDUtility.GetRSBMessage("TASK_DUE_DATE", "WDGEN") + " " + m_strTaskValidUpto;
            m_strErrorFlag = "error";
            return "";
        }
        // Passing the check returns with errors cleared and no server call.
        return "";
    }

    /**
     *
     * @return
     */
    public String validateTask() {
        // Checks the task name and turnaround and, when a turnaround is given, stores it in
        // minutes and the latest allowed date.
        try {
            clearErrors();
            // A null or blank name stops validation with an information message before turnaround
            // is checked.
            if (m_strTaskName == null || !(m_strTaskName.trim().length() > 0)) {
                m_bError = true;
                m_strErrorMessage = WDUtility.GetRSBMessage("INCORRECT_TASK_NAME", "WDERROR");
                setM_strErrorFlag("information");
                return "";
            }
            // Blank parts count as 0.
            int days = 0, hours = 0, mins = 0;
            // Non-numeric text, values above the limits below and a null m_objTatinfo or null part
            // all land in the inner catch, which shows one turnaround message.
            try {
                if (!m_objTatinfo.getWfDays().isEmpty()) {
                    days = Integer.parseInt(m_objTatinfo.getWfDays());
                    // Limits are inclusive: 500 days, 24 hours and 60 minutes are accepted, 501,
                    // 25 and 61 are not.
                    if (days > 500) {
                        throw new Exception();
                    }
                }
                if (!m_objTatinfo.getWfHours().isEmpty()) {
                    hours = Integer.parseInt(m_objTatinfo.getWfHours());
                    if (hours > 24) {
                        throw new Exception();
                    }
                }
                if (!m_objTatinfo.getWfMinutes().isEmpty()) {
                    mins = Integer.parseInt(m_objTatinfo.getWfMinutes());
                    if (mins > 60) {
                        throw new Exception();
                    }
                }
                // When all parts are 0 or blank, m_iTaskTATinMinutes and m_strTaskValidUpto keep
                // their earlier values.
                if (days > 0 || hours > 0 || mins > 0) {
                    // Example: 1 day, 2 hours and 30 minutes gives 1440 + 120 + 30 = 1590 minutes.
                    int taskTat = days * 24 * 60 + hours * 60 + mins;
                    m_iTaskTATinMinutes = taskTat;
                    // Now plus the turnaround, formatted as yyyy-MM-dd and then converted to the
                    // session's date format for display.
                    m_strTaskValidUpto = WDUtility.dateDBtoLocal(WDUtility.addMinutesToDate(WDUtility.getCurrentDateTime(), taskTat, "yyyy-MM-dd"), m_objWDSession.getM_strDateFormat(), "/");
                }
            } catch (Exception e) {
                m_bError = true;
                m_strErrorMessage = WDUtility.GetRSBMessage("INCORRECT_TASK_TAT", "WDERROR");
                setM_strErrorFlag("information");
                return "";
            }
        } catch (Exception e) {
            // Anything thrown outside the turnaround block, such as a failing message lookup, is
            // logged only.
            WDUtility.printErr(e.getMessage(), e);
        }

        return "";
    }

    /**
     * It is used to add task and fires WFAddTask call
     *
     * @return null value
     */
    public String addTask() {
        // Clears errors so validateTask's m_bError decides whether the server call is made.
        clearErrors();
        validateTask();
        if (!m_bError) {
            addTaskCall();
        }
        // parseXML_addTask sets m_bError on success too, so success is recognized by the message
        // text instead of the flag.
        if (m_strErrorMessage.equalsIgnoreCase(WDUtility.GetRSBMessage("TASK_ADDED_SUCCESSFULLY", "WDGEN"))) {
            m_bInitiateButton = true;
        }
        return "";
    }

    /**
     * It is used to add task and fires WFAddTask call
     */
    public void addTaskCall() {
        // Builds, sends and parses the WFAddTask call; an exception from any step is shown as an
        // error with its own message.
        try {
            String strInXML = generateXML_addTask();
            String strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            parseXML_addTask(strOutXML);
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
            m_bError = true;
            m_strErrorMessage = e.getMessage();
            setM_strErrorFlag("error");
        }
    }

    /**
     * Generates XML for Add task call
     *
     * @return Input XML String
     */
    public String generateXML_addTask() throws Exception {
        WFInputXml wfInputXml = new WFInputXml();
        // Builds the WFAddTask request from the bean's fields; exceptions from the XML helpers
        // reach addTaskCall.
        wfInputXml.appendStartCallName("WFAddTask", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ActivityId", m_strActivityId);
        wfInputXml.appendTagAndValue("WorkItemID", m_strWorkitemId);
        wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessDefId);
        wfInputXml.appendTagAndValue("ProcessInstanceId", m_strProcessInstanceId);
        wfInputXml.appendTagAndValue("ActivityName", m_strActivityName);
        wfInputXml.appendTagAndValue("TaskName", m_strTaskName);

        // The goal text becomes the text of a XOM Goal element, and toXML escapes markup
        // characters such as less-than and ampersand; the value sent is then read back from that
        // serialized form through WFXmlResponse.getVal.
        Element root = new Element("Goal");
        root.appendChild(m_strGoal);
        WFXmlResponse rootDataXml = new WFXmlResponse(root.toXML());
        StringBuilder goals = new StringBuilder(rootDataXml.getVal("Goal"));
        wfInputXml.appendTagAndValue("Goal", goals.toString());
        // The notify flag is sent as Y or N.
        if (m_bNotifyEmail) {
            wfInputXml.appendTagAndValue("NotifyEmail", "Y");
        } else {
            wfInputXml.appendTagAndValue("NotifyEmail", "N");
        }
        // Instruction and Description go through the same element and read-back steps as Goal.
        root = new Element("Instruction");
        root.appendChild(m_strInstructions);
        rootDataXml = new WFXmlResponse(root.toXML());
        StringBuilder instructions = new StringBuilder(rootDataXml.getVal("Instruction"));
        wfInputXml.appendTagAndValue("Instruction", instructions.toString());
        root = new Element("Description");
        root.appendChild(m_strDesc);
        rootDataXml = new WFXmlResponse(root.toXML());
        StringBuilder desc = new StringBuilder(rootDataXml.getVal("Description"));
        wfInputXml.appendTagAndValue("Description", desc.toString());

        // Cost is sent as Java prints a float, for example 12.5 or 0.0.
        wfInputXml.appendTagAndValue("Cost", "" + m_floatTaskCost);
        wfInputXml.appendTagAndValue("IsRepeatable", m_boolIsRepetable ? "Y" : "N");
        // Turnaround parts are sent as the raw text in m_objTatinfo, not as the minute total
        // validateTask computes.
        wfInputXml.appendTagStart("Turnaroundtime");
        wfInputXml.appendTagAndValue("Days", m_objTatinfo.getWfDays());
        wfInputXml.appendTagAndValue("Hours", m_objTatinfo.getWfHours());
        wfInputXml.appendTagAndValue("Minutes", m_objTatinfo.getWfMinutes());
        wfInputXml.appendTagEnd("Turnaroundtime");

        wfInputXml.appendTagAndValue("TATCalFlag", m_objTatinfo.getTatCalFlag());
        wfInputXml.appendTagStart("Consultants");
        // Rows with a blank name are skipped, and each sent row keeps its own index as order id,
        // so rows 1 a, 2 blank, 3 b send ids 1 and 3. Each row needs a non-null name.
        Iterator it = m_arrConsultantList.iterator();
        while (it.hasNext()) {
            WDConsultantInfo consultantInfo = (WDConsultantInfo) it.next();
            if (!consultantInfo.getM_strConsultantName().trim().isEmpty()) {
                wfInputXml.appendTagStart("Consultant");
                wfInputXml.appendTagAndValue("UserName", consultantInfo.getM_strConsultantName());
                wfInputXml.appendTagAndValue("ConsultantOrderId", consultantInfo.getM_intConsultantIndex() + "");

                wfInputXml.appendTagEnd("Consultant");
            }
        }
        wfInputXml.appendTagEnd("Consultants");

        wfInputXml.appendTagStart("TaskTemplate");
        wfInputXml.appendTagStart("TemplateFields");
        // Fields are sent in list order, each with the OrderId the move and remove methods keep in
        // step with positions.
        for (int i = 0; i < m_objSelectedTemplate.getM_arrTaskTemplateInfo().size(); i++) {
            wfInputXml.appendTagStart("TemplateField");

            wfInputXml.appendTagAndValue("TaskVariableName", m_objSelectedTemplate.getM_arrTaskTemplateInfo().get(i).getM_strFieldName());
            wfInputXml.appendTagAndValue("DisplayName", m_objSelectedTemplate.getM_arrTaskTemplateInfo().get(i).getM_strFieldDisplayName());
            wfInputXml.appendTagAndValue("VariableType", m_objSelectedTemplate.getM_arrTaskTemplateInfo().get(i).getM_strFieldType());
            wfInputXml.appendTagAndValue("OrderId", m_objSelectedTemplate.getM_arrTaskTemplateInfo().get(i).getM_intFieldOrder() + "");

            // Control type 3 adds a ControlValues block with one Value per picklist item.
            if (m_objSelectedTemplate.getM_arrTaskTemplateInfo().get(i).getM_strControlType().equals("3")) {
                wfInputXml.appendTagStart("ControlValues");
                for (WDComboPickListItem comboItem : m_objSelectedTemplate.getM_arrTaskTemplateInfo().get(i).getM_arrComboPicklistItem()) {
                    wfInputXml.appendTagStart("ControlValue");
                    // For field type 8 each value is converted from the session's local date
                    // format to the database form; other types are sent as entered.
                    if (m_objSelectedTemplate.getM_arrTaskTemplateInfo().get(i).getM_strFieldType().equalsIgnoreCase("8")) {
                        wfInputXml.appendTagAndValue("Value", WDUtility.dateLocaltoDb(comboItem.getName(), m_objWDSession.getM_strDateFormat(), "/"));
                    } else {
                        wfInputXml.appendTagAndValue("Value", comboItem.getName());
                    }
                    wfInputXml.appendTagEnd("ControlValue");
                }
                wfInputXml.appendTagEnd("ControlValues");
            }
            // ControlType is written after any ControlValues block inside the same TemplateField.
            wfInputXml.appendTagAndValue("ControlType", m_objSelectedTemplate.getM_arrTaskTemplateInfo().get(i).getM_strControlType());
            wfInputXml.appendTagEnd("TemplateField");
        }
        wfInputXml.appendTagEnd("TemplateFields");
        wfInputXml.appendTagEnd("TaskTemplate");

        // FormBuffer comes from the loaded template when its reply carried one.
        wfInputXml.appendTagAndValue("FormBuffer", m_objSelectedTemplate.getFormBuffer());
        wfInputXml.appendEndCallName("WFAddTask", "Input");
        return wfInputXml.toString();
    }

    /**
     * This method is used to validate task template field
     *
     * @param value takes the String Value
     */
    private boolean validateComboFieldOption(String fieldType, String value) {
        // Checks that a picklist value parses as the field's type: 3 as int, 4 as long, 6 as
        // float. Blank values and other field types pass. Example: 12.5 fails for type 3 and
        // passes for type 6.
        try {
            if (fieldType.equalsIgnoreCase("3")) {
                if (!value.trim().isEmpty()) {
                    Integer.parseInt(value);
                }
            } else if (fieldType.equalsIgnoreCase("4")) {
                if (!value.trim().isEmpty()) {
                    Long.parseLong(value);
                }
            } else if (fieldType.equalsIgnoreCase("6")) {
                if (!value.trim().isEmpty()) {
                    Float.parseFloat(value);
                }
            }
            return true;
        } catch (Exception e) {
            // A failure sets the picklist error and message and returns false, which makes
            // addPicklistItem stop.
            WDUtility.printErr(e.getMessage(), e);
            m_bErrorPicklist = true;
            m_strErrorMsgPicklist = WDUtility.GetRSBMessage("PLEASE_ENTER_VALID_VALUE", "WDGEN");
            return false;
        }
    }

    /**
     * Parses XML Output for Add Task Call
     *
     * @param strOutXML
     */
    private void parseXML_addTask(String strOutXML) {

        // The status is read first and the document is parsed only when the main code is 0.
        WDCallStatus objStatus = new WDCallStatus();
        try {
            objStatus.populateCallStatus(strOutXML);
            if (objStatus.getM_iMainCode() == 0) {
                Builder build = new Builder();
                Document doc = build.build(new StringReader(strOutXML));
                Element rootNode = doc.getRootElement();
                // TaskId is optional; when absent, m_strTaskId keeps its earlier value.
                if (rootNode.getFirstChildElement("TaskId") != null) {
                    m_strTaskId = rootNode.getFirstChildElement("TaskId").getValue();
                }
                // Success sets m_bError with the success flag so the page shows the message;
                // addTask then spots the success text and sets m_bInitiateButton.
                m_bError = true;
                m_strErrorMessage = WDUtility.GetRSBMessage("TASK_ADDED_SUCCESSFULLY", "WDGEN");
                setM_strErrorFlag("success");
            } else if (objStatus.getM_iMainCode() == 977) {
                // Code 977 sets close-and-refresh and a message but leaves m_bError and the flag
                // as cleared.
                m_bCloseAndRefresh = true;
                m_strErrorMessage = WDUtility.GetRSBMessage("CASE_COMPLETED", "WDGEN");
            } else if (objStatus.getM_iMainCode() == 982) {
                // Code 982 shows an error and also asks the page to close and refresh.
                m_bError = true;
                m_bCloseAndRefresh = true;
                m_strErrorMessage = WDUtility.GetRSBMessage("USER_NOT_PART_OF_CASE", "WDGEN");
                setM_strErrorFlag("error");
            } else if (objStatus.getM_iMainCode() == 400 && objStatus.getM_iSubErrorCode() == 974) {
                m_bError = true;
                m_strErrorMessage = WDUtility.GetRSBMessage("TASK_NAME_ALREADY_EXISTS", "WDERROR");
                setM_strErrorFlag("error");
            } else {
                // Any other code shows the server's subject as information.
                m_bError = true;
                m_strErrorMessage = objStatus.getM_strSubject();
                setM_strErrorFlag("information");
            }
        } catch (Exception e) {
            // A parse failure shows the exception text as an error.
            m_bError = true;
            m_strErrorMessage = e.getMessage();
            setM_strErrorFlag("error");

        }
    }

    /**
     *
     * @return
     */
    public String loadTaskTemplate() {
        try {
            // Fetches the fields and task defaults for the template id held in
            // m_objSelectedTemplate; the parse step reports its own errors, so this catch covers
            // building and sending the request.
            clearErrors();
            String strInXML = generateXML_getTemplateField();
            String strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            parseXML_getTemplateField(strOutXML);
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }

    /**
     * generate XML for get template field
     *
     * @return
     */
    private String generateXML_getTemplateField() {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetTemplateField", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        // The id comes from m_objSelectedTemplate, which getM_strInit fills from the TemplateId
        // parameter.
        wfInputXml.appendTagAndValue("TemplateId", m_objSelectedTemplate.getM_intTemplateId() + "");
        wfInputXml.appendEndCallName("WFGetTemplateField", "Input");
        return wfInputXml.toString();
    }

    /**
     * parse XML for get template field
     */
    private void parseXML_getTemplateField(String strOutXML) {
        WDCallStatus objStatus = null;
        try {
            // The current field list is emptied before the status is checked, so a failed reply
            // leaves the template with no fields.
            m_objSelectedTemplate.getM_arrTaskTemplateInfo().clear();
            objStatus = new WDCallStatus();
            objStatus.populateCallStatus(strOutXML);
            if (objStatus.getM_iMainCode() == 0) {
                Builder build = new Builder();
                Document doc = build.build(new StringReader(strOutXML));
                Element rootNode = doc.getRootElement();
                Element formInterface = rootNode.getFirstChildElement("FormInterface");
                if (formInterface != null) {
                    Element definition = formInterface.getFirstChildElement("Definition");
                    if (definition != null) {
                        Element form = definition.getFirstChildElement("Form");
                        // A Form element with a FormBuffer marks the template as a form template,
                        // disables template editing and keeps the buffer for WFAddTask; this
                        // method does not clear those flags when the buffer is absent.
                        if (form != null && (form.getFirstChildElement("FormBuffer") != null)) {
                            setM_bIsNGFormTemplate(true);
                            setM_bDisableTemplate(true);
                            m_objSelectedTemplate.setFormBuffer(form.getFirstChildElement("FormBuffer").getValue());
                        }
                    }
                }
                // When TaskInfo is present, each child read below must exist; a missing one throws
                // a NullPointerException into the catch, with the fields read before it already
                // changed.
                Element taskInfo = rootNode.getFirstChildElement("TaskInfo");
                if (taskInfo != null) {
                    setM_strDesc(taskInfo.getFirstChildElement("Description").getValue());
                    if (taskInfo.getFirstChildElement("IsRepeatable").getValue().equalsIgnoreCase("Y")) {
                        setM_boolIsRepetable(true);
                    } else {
                        setM_boolIsRepetable(false);
                    }
                    setM_strGoal(taskInfo.getFirstChildElement("Goal").getValue());
                    setM_strInstructions(taskInfo.getFirstChildElement("Instructions").getValue());
                    // Cost text must parse as a float or the catch shows the NumberFormatException
                    // message.
                    setM_floatTaskCost(Float.parseFloat(taskInfo.getFirstChildElement("Cost").getValue()));
                    if (taskInfo.getFirstChildElement("NotifyEmail").getValue().equalsIgnoreCase("Y")) {
                        setM_bNotifyEmail(true);
                    } else {
                        setM_bNotifyEmail(false);
                    }
                    // A new turnaround object replaces the current one and holds the raw days,
                    // hours and minutes text, which validateTask parses later.
                    m_objTatinfo = new WDTatInfo();
                    m_objTatinfo.setTatCalFlag(taskInfo.getFirstChildElement("TATCalFlag").getValue());
                    m_objTatinfo.setWfDays(taskInfo.getFirstChildElement("TATDays").getValue());
                    m_objTatinfo.setWfHours(taskInfo.getFirstChildElement("TATHours").getValue());
                    m_objTatinfo.setWfMinutes(taskInfo.getFirstChildElement("TATMinutes").getValue());

                    // A Consultants element replaces the consultant rows with the reply's, using
                    // its ConsultantOrderId values as indexes without renumbering; with no
                    // Consultant children the list ends empty and getM_arrConsultantList reseeds
                    // one row.
                    Element consultants = taskInfo.getFirstChildElement("Consultants");
                    if (consultants != null) {
                        Elements consultantInfo = consultants.getChildElements("Consultant");
                        int count = consultantInfo.size();
                        m_arrConsultantList = new ArrayList();
                        WDConsultantInfo objConsultant = null;
                        for (int i = 0; i < count; i++) {
                            objConsultant = new WDConsultantInfo();
                            objConsultant.setM_strConsultantName(consultantInfo.get(i).getFirstChildElement("UserName").getValue());
                            objConsultant.setM_intConsultantIndex(Integer.parseInt(consultantInfo.get(i).getFirstChildElement("ConsultantOrderId").getValue()));
                            // Only the last row gets the plus flag.
                            if (i == count - 1) {
                                objConsultant.setM_boolRendarPlus(true);
                            }
                            m_arrConsultantList.add(objConsultant);
                        }
                    }
                }

                // A TemplateFields element must be present; without it the NullPointerException
                // ends in the catch with the field list left empty.
                Element templateField = rootNode.getFirstChildElement("TemplateFields");
                Elements fieldList = templateField.getChildElements("TemplateField");
                int iCount = fieldList.size();
                List taskTemplateInfoList = new ArrayList();
                for (int i = 0; i < iCount; i++) {
                    WDTaskTemplateInfo templateInfo = new WDTaskTemplateInfo();
                    String varDisplayName = fieldList.get(i).getFirstChildElement("DisplayName").getValue();
                    String varName = fieldList.get(i).getFirstChildElement("TaskVariableName").getValue();
                    String varType = fieldList.get(i).getFirstChildElement("VariableType").getValue();
                    String cntrlType = fieldList.get(i).getFirstChildElement("ControlType").getValue();
                    templateInfo.setM_strFieldName(varName);
                    templateInfo.setM_strFieldDisplayName(varDisplayName);
                    templateInfo.setM_strFieldId(fieldList.get(i).getFirstChildElement("TemplateVariableId").getValue());
                    templateInfo.setM_strFieldType(varType);
                    templateInfo.setM_strControlType(cntrlType);
                    templateInfo.setM_intFieldOrder(Integer.parseInt(fieldList.get(i).getFirstChildElement("OrderId").getValue()));
                    // VariableValue is optional and is stored only when non-empty.
                    Element valueElement = fieldList.get(i).getFirstChildElement("VariableValue");
                    if (valueElement != null && !valueElement.getValue().isEmpty()) {
                        templateInfo.setM_strFieldInput(valueElement.getValue());
                    }
                    // Each Value child of ControlValues becomes a picklist item with a 0-based
                    // order from its position, so three values get 0, 1, 2, while addPicklistItem
                    // numbers from size plus one.
                    if (cntrlType.equals("3")) {
                        Element optionList = fieldList.get(i).getFirstChildElement("ControlValues");
                        Elements options = null;
                        if (optionList.getChildElements() != null) {
                            options = optionList.getChildElements("Value");
                        }
                        List<WDComboPickListItem> arrComboTemp = new LinkedList<WDComboPickListItem>();
                        for (int j = 0; j < options.size(); j++) {
                            WDComboPickListItem tempItem = new WDComboPickListItem();
                            tempItem.setName(options.get(j).getValue());
                            tempItem.setOrderId(j);
                            arrComboTemp.add(tempItem);
                        }
                        templateInfo.setM_arrComboPicklistItem(arrComboTemp);
                    }
                    taskTemplateInfoList.add(templateInfo);
                }
                // Sorted by WDTaskTemplateInfo's natural ordering; the elements must implement
                // Comparable or sort throws ClassCastException.
                Collections.sort(taskTemplateInfoList);
                // The sorted list replaces the one cleared above.
                m_objSelectedTemplate.setM_arrTaskTemplateInfo(taskTemplateInfoList);

            } else {
                // A non-zero main code shows the server's subject as information.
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

    /**
     *
     * @return null value
     */
    public String addPicklistItem() {
        // Adds the value typed into the scratch field's input item to the scratch picklist.
        clearPicklistErrors();
        // A null or blank value is rejected before any other check.
        if (m_objTaskTemplateInfo.getM_objComboPicklistItem().getName() == null || m_objTaskTemplateInfo.getM_objComboPicklistItem().getName().trim().isEmpty()) {
            setM_bErrorPicklist(true);
            setM_strErrorMsgPicklist(WDUtility.GetRSBMessage("CONTROL_VALUE_CANNOT_BE_BLANK", "WDGEN"));
            return "";
        }
        // Values longer than 255 characters are rejected with a message from the WDERROR bundle.
        if (m_objTaskTemplateInfo.getM_objComboPicklistItem().getName().length() > 255) {
            setM_bErrorPicklist(true);
            setM_strErrorMsgPicklist(WDUtility.GetRSBMessage("CONTROL_LENGTH_EXCEED", "WDERROR"));
        } else {
            boolean check = true;
            // Values are compared case-insensitively, so Red and red are duplicates.
            for (int i = 0; i < m_objTaskTemplateInfo.getM_arrComboPicklistItem().size(); i++) {
                WDComboPickListItem item = m_objTaskTemplateInfo.getM_arrComboPicklistItem().get(i);
                if (m_objTaskTemplateInfo.getM_objComboPicklistItem().getName().equalsIgnoreCase(item.getName())) {
                    setM_bErrorPicklist(true);
                    setM_strErrorMsgPicklist(WDUtility.GetRSBMessage("CONTROL_VALUE_ALREADY_EXISTS", "WDGEN"));
                    check = false;
                    break;
                }
            }
            // The type check runs after the duplicate scan, so a value that is both a duplicate
            // and invalid ends with the invalid-value message.
            if(!validateComboFieldOption(m_objTaskTemplateInfo.getM_strFieldType(), m_objTaskTemplateInfo.getM_objComboPicklistItem().getName())){
                return "";
            }
            if (check) {
                WDComboPickListItem comboPicklistItem = new WDComboPickListItem();
                comboPicklistItem.setName(m_objTaskTemplateInfo.getM_objComboPicklistItem().getName());
                // Orders are 1-based from the current size: with two items, the new one gets 3.
                // The input item is then replaced so the field clears.
                comboPicklistItem.setOrderId(m_objTaskTemplateInfo.getM_arrComboPicklistItem().size() + 1);
                m_objTaskTemplateInfo.getM_arrComboPicklistItem().add(comboPicklistItem);
                m_objTaskTemplateInfo.setM_objComboPicklistItem(new WDComboPickListItem());
            }
        }

        return "";
    }

    /**
     * it is used to display combo picklist items
     *
     * @return null value
     */
    public String setComboPicklistItemsForDiv() {
        // Opens picklist editing for the field at m_iSelectedPicklistIndex, loading its values
        // into a new scratch field.
        clearPicklistErrors();
        List<WDComboPickListItem> arrCombo = m_objSelectedTemplate.getM_arrTaskTemplateInfo().get(m_iSelectedPicklistIndex).getM_arrComboPicklistItem();
        // The scratch gets the field's type so validateComboFieldOption checks new values against
        // it.
        m_objTaskTemplateInfo = new WDTaskTemplateInfo();
        m_objTaskTemplateInfo.setM_strFieldType(m_objSelectedTemplate.getM_arrTaskTemplateInfo().get(m_iSelectedPicklistIndex).getM_strFieldType());
        // Items are added into the list held by the new scratch field; setPicklistItemsForCombo
        // later hands that list back to the field.
        for (int i = 0; i < arrCombo.size(); i++) {
            m_objTaskTemplateInfo.getM_arrComboPicklistItem().add(arrCombo.get(i));
        }
        return "";
    }

    /**
     * Removes the first picklist value whose name matches m_strSelectedPicklistValue, ignoring
     * case; with no match the list is unchanged.
     */
    public String deletePicklistItem() {
        clearPicklistErrors();
        List<WDComboPickListItem> arrComboTemp = m_objTaskTemplateInfo.getM_arrComboPicklistItem();
        for (int i = 0; i < arrComboTemp.size(); i++) {
            if (arrComboTemp.get(i).getName().equalsIgnoreCase(m_strSelectedPicklistValue)) {
                arrComboTemp.remove(i);
                break;
            }
        }
        return "";
    }

    /**
     * Stores the edited scratch list on the field at m_iSelectedPicklistIndex, so that index must
     * still be the one setComboPicklistItemsForDiv used.
     */
    public String setPicklistItemsForCombo() {
        m_objSelectedTemplate.getM_arrTaskTemplateInfo().get(m_iSelectedPicklistIndex).setM_arrComboPicklistItem(m_objTaskTemplateInfo.getM_arrComboPicklistItem());
        return "";
    }

    /**
     * This method is used to move Template Variable Object Up
     */
    public void moveTemplateVarObjectUp() {

        clearErrors();
        // Below 0 means nothing is selected and 0 means the field is already first; both show
        // information messages.
        if (m_iSelectedTempFieldIndex < 0) {
            m_bError = true;
            m_strErrorMessage = WDUtility.GetRSBMessage("NO_ITEM_SELECTED", "WDERROR");
            setM_strErrorFlag("information");
            return;
        } else if (m_iSelectedTempFieldIndex == 0) {
            m_bError = true;
            m_strErrorMessage = WDUtility.GetRSBMessage("ITEM_ON_TOP", "WDERROR");
            setM_strErrorFlag("information");
            return;
        }
        // Moves by changing field orders rather than list positions, so orders must match 1-based
        // positions as addTemplateField and removeTemplateField keep them.
        WDTaskTemplateInfo objTaskTempFieldInfo = m_objSelectedTemplate.getM_arrTaskTemplateInfo().get(m_iSelectedTempFieldIndex);
        WDTaskTemplateInfo objTaskHigherTempFieldInfo = m_objSelectedTemplate.getM_arrTaskTemplateInfo().get(m_iSelectedTempFieldIndex - 1);
        /*Change field order of Higher Field and Change Field Up*/
        WDTaskTemplateInfo objTemp = objTaskHigherTempFieldInfo;
        // The local swap only relabels references: the selected field's order is decreased and the
        // field above it is increased.
        objTaskHigherTempFieldInfo = objTaskTempFieldInfo;
        objTaskHigherTempFieldInfo.setM_intFieldOrder(objTaskHigherTempFieldInfo.getM_intFieldOrder() - 1);

        objTaskTempFieldInfo = objTemp;
        objTaskTempFieldInfo.setM_intFieldOrder(objTaskTempFieldInfo.getM_intFieldOrder() + 1);
        // Sorting puts the list back in order: with orders 1, 2, 3 and index 2 selected, the third
        // field gets 2, the second gets 3, and they trade places.
        Collections.sort(m_objSelectedTemplate.getM_arrTaskTemplateInfo());
    }

    /**
     * This method is used to move Template Variable Object Down
     */
    public void moveTemplateVarObjectDown() {

        clearErrors();
        // Below 0 means nothing is selected and the last index means the field is already at the
        // bottom.
        if (m_iSelectedTempFieldIndex < 0) {
            m_bError = true;
            m_strErrorMessage = WDUtility.GetRSBMessage("NO_ITEM_SELECTED", "WDERROR");
            setM_strErrorFlag("information");
            return;
        } else if (m_iSelectedTempFieldIndex == m_objSelectedTemplate.getM_arrTaskTemplateInfo().size() - 1) {
            m_bError = true;
            m_strErrorMessage = WDUtility.GetRSBMessage("ITEM_ON_BOTTOM", "WDERROR");
            setM_strErrorFlag("information");
            return;
        }
        WDTaskTemplateInfo objTaskTempFieldInfo = m_objSelectedTemplate.getM_arrTaskTemplateInfo().get(m_iSelectedTempFieldIndex);
        WDTaskTemplateInfo objTaskLowerTempFieldInfo = m_objSelectedTemplate.getM_arrTaskTemplateInfo().get(m_iSelectedTempFieldIndex + 1);
        /*Change field order of Lower Field and Change Field Down*/
        WDTaskTemplateInfo objTemp = objTaskLowerTempFieldInfo;
        // The selected field's order is increased and the field below it is decreased.
        objTaskLowerTempFieldInfo = objTaskTempFieldInfo;
        objTaskLowerTempFieldInfo.setM_intFieldOrder(objTaskLowerTempFieldInfo.getM_intFieldOrder() + 1);

        objTaskTempFieldInfo = objTemp;
        objTaskTempFieldInfo.setM_intFieldOrder(objTaskTempFieldInfo.getM_intFieldOrder() - 1);
        // Example: index 0 of orders 1, 2, 3 makes the first field 2 and the second field 1, so
        // the sort swaps them.
        Collections.sort(m_objSelectedTemplate.getM_arrTaskTemplateInfo());
    }

    /**
     * Changes Field Type in case of User & Group
     */
    public void onChangeControlType() {
        // Control type 2 forces field type 10; other control types leave the field type as chosen.
        String controlType = m_objTaskTemplateInfo.getM_strControlType();
        if (controlType.equalsIgnoreCase("2")) {
            m_objTaskTemplateInfo.setM_strFieldType("10");
        }
    }

    /**
     * It clears picklist errors
     */
    public void clearPicklistErrors() {
        // Resets only the picklist popup's error state.
        m_bErrorPicklist = false;
        m_strErrorMsgPicklist = "";
    }

    /**
     * Clears the error flag, the consultant message and the flag, but not m_strErrorMessage, which
     * keeps its text until the next message replaces it.
     */
    public void clearErrors() {
        m_bError = false;
        m_strErrorMsg = "";
        m_strErrorFlag = "";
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

    public String getM_strProcessInstanceId() {
        return m_strProcessInstanceId;
    }

    public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
        this.m_strProcessInstanceId = m_strProcessInstanceId;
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

    public String getM_strSelectedTab() {
        return m_strSelectedTab;
    }

    public void setM_strSelectedTab(String m_strSelectedTab) {
        this.m_strSelectedTab = m_strSelectedTab;
    }

    public String getM_strTargetTab() {
        return m_strTargetTab;
    }

    public void setM_strTargetTab(String m_strTargetTab) {
        this.m_strTargetTab = m_strTargetTab;
    }

    public boolean isM_boolIsRepetable() {
        return m_boolIsRepetable;
    }

    public void setM_boolIsRepetable(boolean m_boolIsRepetable) {
        this.m_boolIsRepetable = m_boolIsRepetable;
    }

    public String getM_strTaskName() {
        return m_strTaskName;
    }

    public void setM_strTaskName(String m_strTaskName) {
        this.m_strTaskName = m_strTaskName;
    }

    public float getM_floatTaskCost() {
        return m_floatTaskCost;
    }

    public void setM_floatTaskCost(float m_floatTaskCost) {
        this.m_floatTaskCost = m_floatTaskCost;
    }

    /**
     * Replaces the consultant rows; getM_arrConsultantList reseeds one row if the new list is null
     * or empty.
     */
    public void setM_arrConsultantList(List m_arrConsultantList) {
        this.m_arrConsultantList = m_arrConsultantList;
    }

    public String getM_strInstructions() {
        return m_strInstructions;
    }

    public void setM_strInstructions(String m_strInstructions) {
        this.m_strInstructions = m_strInstructions;
    }

    public String getM_strGoal() {
        return m_strGoal;
    }

    public void setM_strGoal(String m_strGoal) {
        this.m_strGoal = m_strGoal;
    }

    public String getM_strDesc() {
        return m_strDesc;
    }

    public void setM_strDesc(String m_strDesc) {
        this.m_strDesc = m_strDesc;
    }

    public int getM_intConsultantIndex() {
        return m_intConsultantIndex;
    }

    public void setM_intConsultantIndex(int m_intConsultantIndex) {
        this.m_intConsultantIndex = m_intConsultantIndex;
    }

    public String getM_strErrorMsg() {
        return m_strErrorMsg;
    }

    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }

    /**
     * Binding for the consultant table component; it is transient, so after deserialization it
     * comes back as null.
     */
    public HtmlDataTable getCosultantTable() {
        return cosultantTable;
    }

    public void setCosultantTable(HtmlDataTable cosultantTable) {
        this.cosultantTable = cosultantTable;
    }

    public List<WDTaskTemplate> getM_arrTaskTemplate() {
        return m_arrTaskTemplate;
    }

    public void setM_arrTaskTemplate(List<WDTaskTemplate> m_arrTaskTemplate) {
        this.m_arrTaskTemplate = m_arrTaskTemplate;
    }

    public WDTaskTemplate getM_objSelectedTemplate() {
        return m_objSelectedTemplate;
    }

    public void setM_objSelectedTemplate(WDTaskTemplate m_objSelectedTemplate) {
        this.m_objSelectedTemplate = m_objSelectedTemplate;
    }

    public WDTaskTemplateInfo getM_objTaskTemplateInfo() {
        return m_objTaskTemplateInfo;
    }

    public void setM_objTaskTemplateInfo(WDTaskTemplateInfo m_objTaskTemplateInfo) {
        this.m_objTaskTemplateInfo = m_objTaskTemplateInfo;
    }

    public String getM_strActivityName() {
        return m_strActivityName;
    }

    public void setM_strActivityName(String m_strActivityName) {
        this.m_strActivityName = m_strActivityName;
    }

    public String getM_strErrorFlag() {
        return m_strErrorFlag;
    }

    public void setM_strErrorFlag(String m_strErrorFlag) {
        this.m_strErrorFlag = m_strErrorFlag;
    }

    public boolean isM_bErrorPicklist() {
        return m_bErrorPicklist;
    }

    public void setM_bErrorPicklist(boolean m_bErrorPicklist) {
        this.m_bErrorPicklist = m_bErrorPicklist;
    }

    public String getM_strErrorMsgPicklist() {
        return m_strErrorMsgPicklist;
    }

    public void setM_strErrorMsgPicklist(String m_strErrorMsgPicklist) {
        this.m_strErrorMsgPicklist = m_strErrorMsgPicklist;
    }

    public int getM_iSelectedPicklistIndex() {
        return m_iSelectedPicklistIndex;
    }

    public void setM_iSelectedPicklistIndex(int m_iSelectedPicklistIndex) {
        this.m_iSelectedPicklistIndex = m_iSelectedPicklistIndex;
    }

    public String getM_strSelectedPicklistValue() {
        return m_strSelectedPicklistValue;
    }

    public void setM_strSelectedPicklistValue(String m_strSelectedPicklistValue) {
        this.m_strSelectedPicklistValue = m_strSelectedPicklistValue;
    }

    public boolean isM_boolChooseTemplate() {
        return m_boolChooseTemplate;
    }

    public void setM_boolChooseTemplate(boolean m_boolChooseTemplate) {
        this.m_boolChooseTemplate = m_boolChooseTemplate;
    }

    public WDTatInfo getM_objTatinfo() {
        return m_objTatinfo;
    }

    public void setM_objTatinfo(WDTatInfo m_objTatinfo) {
        this.m_objTatinfo = m_objTatinfo;
    }

    public int getM_iSelectedTempFieldIndex() {
        return m_iSelectedTempFieldIndex;
    }

    public void setM_iSelectedTempFieldIndex(int m_iSelectedTempFieldIndex) {
        this.m_iSelectedTempFieldIndex = m_iSelectedTempFieldIndex;
    }

    public boolean isM_bNotifyEmail() {
        return m_bNotifyEmail;
    }

    public void setM_bNotifyEmail(boolean m_bNotifyEmail) {
        this.m_bNotifyEmail = m_bNotifyEmail;
    }

    public String getM_strSelectedName() {
        return m_strSelectedName;
    }

    public void setM_strSelectedName(String m_strSelectedName) {
        this.m_strSelectedName = m_strSelectedName;
    }

    public String getM_strTaskDueDate() {
        return m_strTaskDueDate;
    }

    public void setM_strTaskDueDate(String m_strTaskDueDate) {
        this.m_strTaskDueDate = m_strTaskDueDate;
    }

    public String getM_strTaskPriority() {
        return m_strTaskPriority;
    }

    public void setM_strTaskPriority(String m_strTaskPriority) {
        this.m_strTaskPriority = m_strTaskPriority;
    }

    public String getM_strQueueType() {
        return m_strQueueType;
    }

    public void setM_strQueueType(String m_strQueueType) {
        this.m_strQueueType = m_strQueueType;
    }

    public String getM_strTaskId() {
        return m_strTaskId;
    }

    public void setM_strTaskId(String m_strTaskId) {
        this.m_strTaskId = m_strTaskId;
    }

    public boolean isM_bCloseAndRefresh() {
        return m_bCloseAndRefresh;
    }

    public void setM_bCloseAndRefresh(boolean m_bCloseAndRefresh) {
        this.m_bCloseAndRefresh = m_bCloseAndRefresh;
    }

    public String getM_strTaskValidUpto() {
        return m_strTaskValidUpto;
    }

    public void setM_strTaskValidUpto(String m_strTaskValidUpto) {
        this.m_strTaskValidUpto = m_strTaskValidUpto;
    }

    public int getM_iTaskTATinMinutes() {
        return m_iTaskTATinMinutes;
    }

    /**
     * Setting this directly changes the limit addAndInitiateTask checks, with 0 turning it off.
     */
    public void setM_iTaskTATinMinutes(int m_iTaskTATinMinutes) {
        this.m_iTaskTATinMinutes = m_iTaskTATinMinutes;
    }

    public boolean isM_bDisableTemplate() {
        return m_bDisableTemplate;
    }

    public void setM_bDisableTemplate(boolean m_bDisableTemplate) {
        this.m_bDisableTemplate = m_bDisableTemplate;
    }

    public boolean isM_bIsNGFormTemplate() {
        return m_bIsNGFormTemplate;
    }

    public void setM_bIsNGFormTemplate(boolean m_bIsNGFormTemplate) {
        this.m_bIsNGFormTemplate = m_bIsNGFormTemplate;
    }

    public boolean isM_bInitiateButton() {
        return m_bInitiateButton;
    }

    public void setM_bInitiateButton(boolean m_bInitiateButton) {
        this.m_bInitiateButton = m_bInitiateButton;
    }

}
