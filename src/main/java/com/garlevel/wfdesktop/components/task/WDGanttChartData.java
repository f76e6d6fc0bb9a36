/*
 * Builds the data for a Gantt chart of one work item's history, as text meant to be evaluated as a
 * JavaScript array literal. When a page reads the init property, the bean reads its ids and sizes
 * from the request and builds a WFGetTaskHistory request. It sends the request to the engine
 * through WFCallBroker and walks the returned HistoryInfo items in order. It groups activity and
 * task items in a temporary map, and each flush writes one chart entry per activity and per task
 * to a shared StringBuilder. Errors never propagate to the page; they set the error flag, error
 * type and message fields and leave an empty array "[]".
 */
package com.garlevel.wfdesktop.components.task;

import com.garlevel.wfdesktop.baseclasses.WDGanttChartActivityInfo;
import com.garlevel.wfdesktop.baseclasses.WDGanttChartTaskInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;
import nu.xom.ValidityException;

/**
 * A JSF view-scoped bean, so the ids, sizes and error fields set by one request persist while the
 * same view is reused. This is why the init getter only applies defaults when a field is still
 * empty.
 */
@ManagedBean
@ViewScoped

public class WDGanttChartData implements Serializable {

    private String m_strInit;
    /**
     * Chart text produced by the last init call, either a bracketed list of entry objects or "[]"
     * when the call or parse fails.
     */
    private String m_strGanttChartData;
    /**
     * Incremented once per entry written by copyGanttItems and never reset here, so it keeps
     * growing across repeated init calls on the same view.
     */
    private int m_intNoGanttChartItems = 0;
    /**
     * Read together with the flag below: the flag is "error" for failures and "information" when
     * the engine reports main code 18, and the message holds the text to show.
     */
    private String m_strErrorMessage = "";
    private boolean m_bError = false;
    private String m_strErrorFlag = "";

    /**
     * These three ids come from request parameters, each with a fallback name, and are sent
     * unchanged as tags of the history request.
     */
    private String m_strProcessInstanceId = "";
    private String m_strProcessDefId = "";
    private String m_strWorkitemId = "";
    private String m_strActivityId = "";
    private WDSession m_objWDSession = null;
    private String m_strSessionId = null;
    /**
     * Chart size as strings; init fills them from Comp_height and Comp_width or falls back to 230
     * and 600 when nothing was set.
     */
    private String m_strHeight = "";
    private String m_strWidth = "";
    /**
     * Display format that WDUtility.dateDBtoLocal uses for the date range text inside each entry's
     * description.
     */
    private String m_strDateFormat = "";

    /**
     * Compared case-insensitively with "Process"; any other value, including "Activity", makes the
     * request also carry ActivityId.
     */
    private String m_strType = "Process";   // Process|Activity

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
    }

    public String getM_strSessionId() {
        return m_strSessionId;
    }

    public void setM_strSessionId(String m_strSessionId) {
        this.m_strSessionId = m_strSessionId;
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

    /**
     * Resolves the session bean through the EL expression #{wDSession}, so it needs a current
     * FacesContext and a session whose user info is already set. The session id and date format
     * are copied once here and used by every later call.
     */
    public WDGanttChartData() {
        m_objWDSession = (WDSession) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
        m_strSessionId = m_objWDSession.getM_objUserInfo().getM_strSessionId();
        m_strDateFormat = m_objWDSession.getM_strDateFormat();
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

    public String getM_strErrorFlag() {
        return m_strErrorFlag;
    }

    public void setM_strErrorFlag(String m_strErrorFlag) {
        this.m_strErrorFlag = m_strErrorFlag;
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

    public String getM_strGanttChartData() {
        return m_strGanttChartData;
    }

    public void setM_strGanttChartData(String m_strGanttChartData) {
        this.m_strGanttChartData = m_strGanttChartData;
    }

    public int getM_intNoGanttChartItems() {
        return m_intNoGanttChartItems;
    }

    public void setM_intNoGanttChartItems(int m_intNoGanttChartItems) {
        this.m_intNoGanttChartItems = m_intNoGanttChartItems;
    }

    public String getM_strDateFormat() {
        return m_strDateFormat;
    }

    public void setM_strDateFormat(String m_strDateFormat) {
        this.m_strDateFormat = m_strDateFormat;
    }

    public String getM_strType() {
        return m_strType;
    }

    public void setM_strType(String m_strType) {
        this.m_strType = m_strType;
    }

    /**
     * This method check for all parameters. Set the parameter's
     * default value if user forgot to add any parameter. m_strHeight and
     * m_strWidth can be passed from xhtml forms using tags. So if user put
     * these parameters from xhtml, the defaults are not applied.
     */
    public String getM_strInit() {
        try {
            // Clears the previous outcome first, because in a view-scoped bean an earlier failure
            // would otherwise still show after a successful rebuild.
            setM_bError(false);
            setM_strErrorFlag("");
            setM_strErrorMessage("");

            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();

            // A non-empty request parameter always wins. Otherwise a value already on the bean,
            // for example one set from the page, is kept, and only an empty field gets the
            // default. So Comp_height=400 gives "400", and no parameter on a fresh bean gives
            // "230".
            if (request.getParameter("Comp_height") != null && !request.getParameter("Comp_height").equalsIgnoreCase("")) {
                m_strHeight = request.getParameter("Comp_height");
            } else if (m_strHeight.compareTo("") == 0) {
                m_strHeight = "230";
            }

            if (request.getParameter("Comp_width") != null && !request.getParameter("Comp_width").equalsIgnoreCase("")) {
                m_strWidth = request.getParameter("Comp_width");
            } else if (m_strWidth.compareTo("") == 0) {
                m_strWidth = "600";
            }

            if (request.getParameter("ProcessDefId") != null && !request.getParameter("ProcessDefId").equalsIgnoreCase("")) {
                setM_strProcessDefId(request.getParameter("ProcessDefId"));
            }

            // The null check matters because the RouteID fallback stores null when that parameter
            // is also absent. The next call must still treat the field as unset rather than fail
            // on compareTo.
            if (m_strProcessDefId == null || m_strProcessDefId.compareTo("") == 0) {
                setM_strProcessDefId(request.getParameter("RouteID"));
            }

            if (request.getParameter("ActivityId") != null && !request.getParameter("ActivityId").equalsIgnoreCase("")) {
                setM_strActivityId(request.getParameter("ActivityId"));
            }

            if (request.getParameter("ProcessInstanceId") != null && !request.getParameter("ProcessInstanceId").equalsIgnoreCase("")) {
                setM_strProcessInstanceId(request.getParameter("ProcessInstanceId"));
            }
            // Same fallback pattern as the process definition: ProcessInstanceId first, then pid,
            // which may leave null.
            if (m_strProcessInstanceId == null || m_strProcessInstanceId.compareTo("") == 0) {
                setM_strProcessInstanceId(request.getParameter("pid"));
            }

            if (request.getParameter("WorkItemId") != null && !request.getParameter("WorkItemId").equalsIgnoreCase("")) {
                setM_strWorkitemId(request.getParameter("WorkItemId"));
            }
            // WorkItemId first, then wid; a null result is sent as-is to the request builder.
            if (m_strWorkitemId == null || m_strWorkitemId.compareTo("") == 0) {
                setM_strWorkitemId(request.getParameter("wid"));
            }

            if (request.getParameter("ChartType") != null && !request.getParameter("ChartType").equalsIgnoreCase("")) {
                setM_strType(request.getParameter("ChartType"));
            }

            // The engine round trip and parse run on every call of this getter, so each page
            // evaluation of the property refetches the history.
            m_strGanttChartData = getGanttChartData();
        } catch (Exception ex) {
            // Any exception from reading the request or building data is turned into the error
            // fields. The getter always returns normally so the page can render the message.
            WDUtility.printErr(ex.getMessage(), ex);
            setM_bError(true);
            setM_strErrorFlag("error");
            setM_strErrorMessage(ex.getMessage());
        }
        return m_strInit;
    }

    private String generateXML_ganttChartData() {
        WFInputXml wfInputXml = new WFInputXml();
        try {
            // The request is a WFGetTaskHistory call that names the cabinet as EngineName and
            // authenticates with the session id captured in the constructor.
            wfInputXml.appendStartCallName("WFGetTaskHistory", "Input");
            wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionID", m_strSessionId);
            wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessDefId);
            wfInputXml.appendTagAndValue("ProcessInstanceId", m_strProcessInstanceId);
            wfInputXml.appendTagAndValue("WorkItemId", m_strWorkitemId);
            // ActivityId is added only when the chart type is not "Process", so a process chart
            // asks for the whole instance history.
            if (getM_strType().compareToIgnoreCase("Process") != 0) {
                wfInputXml.appendTagAndValue("ActivityId", m_strActivityId);
            }
            wfInputXml.appendEndCallName("WFGetTaskHistory", "Input");
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
            m_bError = true;
            setM_strErrorFlag("error");
            setM_strErrorMessage(ex.getMessage());
        }
        return wfInputXml.toString();
    }

    public String getGanttChartData() {
        try {
            String strInXML = generateXML_ganttChartData();
            // The port is stored as text in the cabinet info and parsed here. A non-numeric port
            // raises NumberFormatException and ends in the catch below with "[]".
            String strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            return parseXML_templateList(strOutXML);
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
            m_bError = true;
            setM_strErrorFlag("error");
            setM_strErrorMessage(ex.getMessage());
            // Every failure in building, sending or parsing leaves the chart with an empty array
            // rather than null, so the page script always receives a valid literal.
            return("[]");
        }
    }

    /**
     * This method parses the output xml of output of History.
     * @param strOutXML -- xml returned by iBps engine.
     */
    private String parseXML_templateList(String strOutXML) throws ParsingException, ValidityException, IOException, ParseException {
        StringBuilder strBldGanttChartItems = new StringBuilder();

        // A plain HashMap, so within one flushed group the entries are written in hash order, not
        // in the order the history listed them.
        HashMap tmpGanttChartItemsMap = new HashMap();
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutXML));
        Element rootNode = doc.getRootElement();
        WDCallStatus objStatus = new WDCallStatus();
        // The status is parsed from the same XML by WDCallStatus, separately from the XOM document
        // used for the items.
        objStatus.populateCallStatus(strOutXML);

        // Main code 0 means success. Only then are History and its HistoryInfo children read, and
        // both are expected to be present.
        if (objStatus.getM_iMainCode() == 0) {
            Element historyList = rootNode.getFirstChildElement("History");
            Elements historyItems = historyList.getChildElements("HistoryInfo");

            int iTotalHistoryItems = historyItems.size();
            int iCount = 0;

            while (iCount < iTotalHistoryItems) {
                Element historyItem = historyItems.get(iCount);

                // ActivityId, ActivityName, ActionId and ActionDateTime must exist on every item;
                // a missing element or non-numeric id throws and becomes the generic error result.
                int activityId = Integer.parseInt(historyItem.getFirstChildElement("ActivityId").getValue());
                String activityName = historyItem.getFirstChildElement("ActivityName").getValue();
                int actionId = Integer.parseInt(historyItem.getFirstChildElement("ActionId").getValue());
                String strActionDateTime = historyItem.getFirstChildElement("ActionDateTime").getValue();

                // UserName is optional and defaults to an empty string, so later setters receive
                // "" rather than null for a missing name.
                String userName = "";
                Element ele = historyItem.getFirstChildElement("UserName");
                if (ele != null) {
                    userName = ele.getValue();
                }

                // The presence of a TaskId element decides the branch: without it the item
                // describes an activity, with it a task inside an activity.
                Element tmpTaskId = historyItem.getFirstChildElement("TaskId");
                if (tmpTaskId == null) {
                    if (actionId == 1) {
                        // For action 1 a first sighting creates the entry with this item's time as
                        // start. A repeat sighting in the same group only updates user and action,
                        // keeping the earliest start.
                        WDGanttChartActivityInfo wdGanttChartActivityInfo = (WDGanttChartActivityInfo) tmpGanttChartItemsMap.get("" + activityId);

                        if (wdGanttChartActivityInfo == null) {
                            wdGanttChartActivityInfo = new WDGanttChartActivityInfo(activityId, activityName, actionId, strActionDateTime, null, userName, null);
                            tmpGanttChartItemsMap.put("" + activityId, wdGanttChartActivityInfo);
                        } else {
                            wdGanttChartActivityInfo.setM_strUserName(userName);
                            wdGanttChartActivityInfo.setM_intActionId(actionId);
                        }
                    } else if (actionId == 4) {
                        // For action 4 an open entry for this activity is closed at this item's
                        // time and given action 27, so copyGanttItems renders it as Completed. The
                        // group is then flushed and a fresh map is started.
                        WDGanttChartActivityInfo wdGanttChartActivityInfo = (WDGanttChartActivityInfo) tmpGanttChartItemsMap.get("" + activityId);

                        if (wdGanttChartActivityInfo != null) {
                            wdGanttChartActivityInfo.setM_strUserName(userName); //Set current user name into previous activty info.
                            wdGanttChartActivityInfo.setM_intActionId(27);
                            wdGanttChartActivityInfo.setM_strEndDateTime(strActionDateTime);

                            copyGanttItems(strBldGanttChartItems, tmpGanttChartItemsMap);

                            tmpGanttChartItemsMap = new HashMap();
                        }
                        // A new open entry is then started from the FieldId and FieldName
                        // elements, which must exist here, keyed by the FieldId. For example,
                        // action 1 for activity 3 at 10:00 and then action 4 with FieldId 5 at
                        // 11:00 write activity 3 as a bar from 10:00 to 11:00 and open entry "5"
                        // from 11:00.
                        int fieldId = Integer.parseInt(historyItem.getFirstChildElement("FieldId").getValue());
                        String fieldName = historyItem.getFirstChildElement("FieldName").getValue();
                        wdGanttChartActivityInfo = new WDGanttChartActivityInfo(fieldId, fieldName, actionId, strActionDateTime, null, userName, null);
                        tmpGanttChartItemsMap.put("" + fieldId, wdGanttChartActivityInfo);
                    } else if (actionId == 20 || actionId == 27) {

                        // Actions 20 and 27 close the entry for this activity with this item's
                        // user and time, and the group is written out.
                        WDGanttChartActivityInfo wdGanttChartActivityInfo = (WDGanttChartActivityInfo) tmpGanttChartItemsMap.get("" + activityId);

                        wdGanttChartActivityInfo.setM_strUserName(userName);
                        wdGanttChartActivityInfo.setM_intActionId(actionId);
                        wdGanttChartActivityInfo.setM_strEndDateTime(strActionDateTime);

                        //Append the collected items to strBldGanttChartItems and
                        //start a new tmpGanttChartItemsMap HashMap.
                        copyGanttItems(strBldGanttChartItems, tmpGanttChartItemsMap);

                        tmpGanttChartItemsMap = new HashMap();

                        // Action 20 stops the walk, so history items after it are not shown. The
                        // final flush after the loop then sees only the fresh empty map.
                        if (actionId == 20) {
                            break;
                        }
                    }
                } else {
                    // Task items must carry SubTaskId and TaskName next to TaskId; all three ids
                    // form the task's key below.
                    int taskId = Integer.parseInt(tmpTaskId.getValue());
                    int subTaskId = Integer.parseInt(historyItem.getFirstChildElement("SubTaskId").getValue());
                    String taskName = historyItem.getFirstChildElement("TaskName").getValue();

                    if (actionId == 701) {
                        // Action 701 starts a task bar at this item's time with no end, which
                        // copyGanttItems draws up to the current time.
                        WDGanttChartTaskInfo wdGanttChartTaskInfo = new WDGanttChartTaskInfo(activityId, activityName, actionId, taskId, subTaskId, taskName, strActionDateTime, null, userName);

                        // ensure that the activity item exists in the HashMap
                        WDGanttChartActivityInfo wdGanttChartActivityInfo = (WDGanttChartActivityInfo) tmpGanttChartItemsMap.get("" + activityId);
                        if (wdGanttChartActivityInfo == null) {
                            // When the task's activity has no entry in the current group, one is
                            // created with action 1 and the task's start time, so the task has a
                            // parent row.
                            wdGanttChartActivityInfo = new WDGanttChartActivityInfo(activityId, activityName, 1, strActionDateTime, null, userName, null);
                            tmpGanttChartItemsMap.put("" + activityId, wdGanttChartActivityInfo);
                        }

                        // The task map is created lazily. A non-null map is what makes
                        // copyGanttItems write the activity with the Case classes followed by its
                        // tasks.
                        LinkedHashMap<String, WDGanttChartTaskInfo> tmpGanttChartTaskInfoMap = wdGanttChartActivityInfo.getM_mapWDGanttChartTaskInfo();
                        if (tmpGanttChartTaskInfoMap == null) {
                            tmpGanttChartTaskInfoMap = new LinkedHashMap();
                            wdGanttChartActivityInfo.setM_mapWDGanttChartTaskInfo(tmpGanttChartTaskInfoMap);
                        }

                        // The key is activityId_taskId_subTaskId, for example "3_7_0".
                        // LinkedHashMap keeps the first insertion position even if the same key is
                        // put again, so tasks render in start order.
                        tmpGanttChartTaskInfoMap.put(activityId + "_" + taskId + "_" + subTaskId, wdGanttChartTaskInfo);
                    } else if (actionId == 702) {
                        String fieldName = "";
                        if (historyItem.getFirstChildElement("FieldName") == null) {
                            fieldName = "";
                        } else {
                            fieldName = historyItem.getFirstChildElement("FieldName").getValue();
                        }

                        // Action 702 looks up the activity and task recorded by a 701 item since
                        // the last flush and closes that task at this item's time.
                        WDGanttChartActivityInfo wdGanttChartActivityInfo = (WDGanttChartActivityInfo) tmpGanttChartItemsMap.get("" + activityId);
                        LinkedHashMap<String, WDGanttChartTaskInfo> tmpGanttChartTaskInfoMap = wdGanttChartActivityInfo.getM_mapWDGanttChartTaskInfo();
                        WDGanttChartTaskInfo wdGanttChartTaskInfo = tmpGanttChartTaskInfoMap.get(activityId + "_" + taskId + "_" + subTaskId);

                        wdGanttChartTaskInfo.setM_strUserName(fieldName);
                        wdGanttChartTaskInfo.setM_intActionId(actionId);
                        wdGanttChartTaskInfo.setM_strEndDateTime(strActionDateTime);

                    } else if (actionId == 703) {//Task revoked.
                        // Action 703 closes the task the same way but records this item's user
                        // name; copyGanttItems renders it as Revoked.
                        WDGanttChartActivityInfo wdGanttChartActivityInfo = (WDGanttChartActivityInfo) tmpGanttChartItemsMap.get("" + activityId);
                        LinkedHashMap<String, WDGanttChartTaskInfo> tmpGanttChartTaskInfoMap = wdGanttChartActivityInfo.getM_mapWDGanttChartTaskInfo();
                        WDGanttChartTaskInfo wdGanttChartTaskInfo = tmpGanttChartTaskInfoMap.get(activityId + "_" + taskId + "_" + subTaskId);

                        wdGanttChartTaskInfo.setM_strUserName(userName);
                        wdGanttChartTaskInfo.setM_intActionId(actionId);
                        wdGanttChartTaskInfo.setM_strEndDateTime(strActionDateTime);
                    }

                }
                iCount++;
            }
            // Writes the group that no closing action flushed, typically the activity that is
            // still in progress.
            copyGanttItems(strBldGanttChartItems, tmpGanttChartItemsMap); //Add last process or activtiy in History
            // Each flushed entry ends with a comma, so the bracketed text is a JavaScript array
            // literal whose last element is followed by a comma.
            return ("[" + strBldGanttChartItems.toString() + "]");
        } else if (objStatus.getM_iMainCode() == 18) {
            m_bError = true;
            setM_strErrorFlag("information");
            m_strErrorMessage = WDUtility.GetRSBMessage("NO_TASKS_ASSOCIATED", "WDGEN");
            return "[]";
        } else {
            // Any other main code shows the subject text returned by the engine as the error
            // message.
            m_bError = true;
            m_strErrorMessage = objStatus.getM_strSubject();
            setM_strErrorFlag("error");
            return "[]";
        }
    }

    /**
     * Appends one Gantt chart entry per activity in tmpGanttChartItemsMap,
     * followed by one entry per task of that activity, to strBldGanttChartItems.
     * @param strBldGanttChartItems
     * @param tmpGanttChartItemsMap
     * @return strBldGanttChartItems
     */
    private StringBuilder copyGanttItems(StringBuilder strBldGanttChartItems, HashMap tmpGanttChartItemsMap) throws ParseException {
        Iterator itr = tmpGanttChartItemsMap.keySet().iterator();
        String customClass_Completed = "gantt_Red";
        String customClass_InProgress = "gantt_Blue";
        String customClass_Revoked = "gantt_Brown";

        String customClass_CaseCompleted = "gantt_Case_Red";
        String customClass_CaseInProgress = "gantt_Case_Blue";

        // Taken once per flush, so every open bar in this group ends at the same current moment.
        Date todayDateTime = Calendar.getInstance().getTime();

        while (itr.hasNext()) {
            String key = (String) itr.next();
            WDGanttChartActivityInfo wdGanttChartActivityInfo = (WDGanttChartActivityInfo) tmpGanttChartItemsMap.get(key);
            LinkedHashMap<String, WDGanttChartTaskInfo> tmpGanttChartTaskInfoMap = wdGanttChartActivityInfo.getM_mapWDGanttChartTaskInfo();

            // Activity without tasks: a single entry whose description shows the name, the local
            // date range and the user.
            if (tmpGanttChartTaskInfoMap == null) {
                strBldGanttChartItems.append("{name: '").
                        append(encodeChartText(wdGanttChartActivityInfo.getM_strActivityName())).
                        append("', desc:'").
                        append(encodeChartText(wdGanttChartActivityInfo.getM_strActivityName())).
                        append("', values: [{").
                        append("label:'").
                        append(encodeChartText(wdGanttChartActivityInfo.getM_strActivityName())).
                        append("', user: '").
                        append(encodeChartText(wdGanttChartActivityInfo.getM_strUserName())).
                        append("', desc: '").
                        append("<div>").
                        append(encodeChartText(wdGanttChartActivityInfo.getM_strActivityName())).
                        append("</div><div>").
                        append(WDUtility.dateDBtoLocal(wdGanttChartActivityInfo.getM_strStartDateTime(), m_strDateFormat, "/"));

                // The "to" part of the date text is added only for closed entries; open ones show
                // just their start date.
                if (wdGanttChartActivityInfo.getM_strEndDateTime() != null) {
                    strBldGanttChartItems.append(" ").
                            append(WDUtility.GetRSBMessage("LABEL_TO", "WDGEN")).
                            append(" ").
                            append(WDUtility.dateDBtoLocal(wdGanttChartActivityInfo.getM_strEndDateTime(), m_strDateFormat, "/"));
                }

                strBldGanttChartItems.append("</div>");
                if (wdGanttChartActivityInfo.getM_strUserName() != null) {
                    strBldGanttChartItems.append("<div>").
                            append(encodeChartText(wdGanttChartActivityInfo.getM_strUserName())).
                            append("</div>");
                }

                // from and to are written as JavaScript Date constructor calls rather than quoted
                // strings, so the page must evaluate the text as script.
                strBldGanttChartItems.append("', from: ").
                        append(convertGanttChartDate(wdGanttChartActivityInfo.getM_strStartDateTime()));

                //No end time yet, so the bar runs up to now.
                if (wdGanttChartActivityInfo.getM_strEndDateTime() == null) {
                    strBldGanttChartItems.append(", to: ").
                            append(convertGanttChartDate(todayDateTime));
                } else {
                    strBldGanttChartItems.append(", to: ").
                            append(convertGanttChartDate(wdGanttChartActivityInfo.getM_strEndDateTime()));
                }

                // Actions 20 and 27 mean Completed with the red class. Any other action, including
                // 1 and 4, is drawn as In-Progress in blue.
                if (wdGanttChartActivityInfo.getM_intActionId() == 20 || wdGanttChartActivityInfo.getM_intActionId() == 27) {
                    strBldGanttChartItems.append(", status: '").
                            append("Completed").
                            append("'");
                    strBldGanttChartItems.append(", customClass: '").
                            append(customClass_Completed).
                            append("'");
                } else {
                    strBldGanttChartItems.append(", status: '").
                            append("In-Progress").
                            append("'");
                    strBldGanttChartItems.append(", customClass: '").
                            append(customClass_InProgress).
                            append("'");
                }

                strBldGanttChartItems.append("}]");
                strBldGanttChartItems.append("},");

                // Each activity row counts as one chart item.
                m_intNoGanttChartItems++;
            } else {
                // Activity with tasks: the same entry layout as above, but with the gantt_Case
                // classes so the parent row can be styled apart from its task bars.
                strBldGanttChartItems.append("{name: '").
                        append(encodeChartText(wdGanttChartActivityInfo.getM_strActivityName())).
                        append("', desc:'").
                        append(encodeChartText(wdGanttChartActivityInfo.getM_strActivityName())).
                        append("', values: [{").
                        append("label:'").
                        append(encodeChartText(wdGanttChartActivityInfo.getM_strActivityName())).
                        append("', user: '").
                        append(encodeChartText(wdGanttChartActivityInfo.getM_strUserName())).
                        append("', desc: '").
                        append("<div>").
                        append(encodeChartText(wdGanttChartActivityInfo.getM_strActivityName())).
                        append("</div><div>").
                        append(WDUtility.dateDBtoLocal(wdGanttChartActivityInfo.getM_strStartDateTime(), m_strDateFormat, "/"));

                if (wdGanttChartActivityInfo.getM_strEndDateTime() != null) {
                    strBldGanttChartItems.append(" ").
                            append(WDUtility.GetRSBMessage("LABEL_TO", "WDGEN")).
                            append(" ").
                            append(WDUtility.dateDBtoLocal(wdGanttChartActivityInfo.getM_strEndDateTime(), m_strDateFormat, "/"));
                }


                strBldGanttChartItems.append("</div>");
                if (wdGanttChartActivityInfo.getM_strUserName() != null) {
                    strBldGanttChartItems.append("<div>").
                            append(encodeChartText(wdGanttChartActivityInfo.getM_strUserName())).
                            append("</div>");
                }

                strBldGanttChartItems.append("', from: ").
                        append(convertGanttChartDate(wdGanttChartActivityInfo.getM_strStartDateTime()));

                //No end time yet, so the bar runs up to now.
                if (wdGanttChartActivityInfo.getM_strEndDateTime() == null) {
                    strBldGanttChartItems.append(", to: ").
                            append(convertGanttChartDate(todayDateTime));
                } else {
                    strBldGanttChartItems.append(", to: ").
                            append(convertGanttChartDate(wdGanttChartActivityInfo.getM_strEndDateTime()));
                }

                if (wdGanttChartActivityInfo.getM_intActionId() == 20 || wdGanttChartActivityInfo.getM_intActionId() == 27) {
                    strBldGanttChartItems.append(", status: '").
                            append("Completed").
                            append("'");
                    strBldGanttChartItems.append(", customClass: '").
                            append(customClass_CaseCompleted).
                            append("'");
                } else {
                    strBldGanttChartItems.append(", status: '").
                            append("In-Progress").
                            append("'");
                    strBldGanttChartItems.append(", customClass: '").
                            append(customClass_CaseInProgress).
                            append("'");
                }

                strBldGanttChartItems.append("}]");
                strBldGanttChartItems.append("},");

                m_intNoGanttChartItems++;


                // Tasks follow their activity in insertion order of the LinkedHashMap, directly
                // after the parent row.
                Iterator itr1 = tmpGanttChartTaskInfoMap.keySet().iterator();
                while (itr1.hasNext()) {
                    String key1 = (String) itr1.next();
                    WDGanttChartTaskInfo wdGanttChartTaskInfo = tmpGanttChartTaskInfoMap.get(key1);

                    // Task entries get an empty name, and the task name appears only in desc,
                    // label and the HTML description.
                    strBldGanttChartItems.append("{name: '").
                            append("', desc:'").
                            append(encodeChartText(wdGanttChartTaskInfo.getM_strTaskName())).
                            append("', values: [{").
                            append("label:'").
                            append(encodeChartText(wdGanttChartTaskInfo.getM_strTaskName())).
                            append("', user: '").
                            append(encodeChartText(wdGanttChartTaskInfo.getM_strUserName())).
                            append("', desc: '").
                            append("<div>").
                            append(encodeChartText(wdGanttChartTaskInfo.getM_strTaskName())).
                            append("</div><div>").
                            append(WDUtility.dateDBtoLocal(wdGanttChartTaskInfo.getM_strStartDateTime(), m_strDateFormat, "/"));

                    if (wdGanttChartTaskInfo.getM_strEndDateTime() != null) {
                        strBldGanttChartItems.append(" ").
                                append(WDUtility.GetRSBMessage("LABEL_TO", "WDGEN")).
                                append(" ").
                                append(WDUtility.dateDBtoLocal(wdGanttChartTaskInfo.getM_strEndDateTime(), m_strDateFormat, "/"));
                    }

                    strBldGanttChartItems.append("</div>");
                    if (wdGanttChartTaskInfo.getM_strUserName() != null) {
                        strBldGanttChartItems.append("<div>").
                                append(encodeChartText(wdGanttChartTaskInfo.getM_strUserName())).
                                append("</div>");
                    }

                    strBldGanttChartItems.append("', from: ").
                            append(convertGanttChartDate(wdGanttChartTaskInfo.getM_strStartDateTime()));

                    //Task not ended yet, so the task bar runs up to now.
                    if (wdGanttChartTaskInfo.getM_strEndDateTime() == null) {
                        strBldGanttChartItems.append(", to: ").
                                append(convertGanttChartDate(todayDateTime));
                    } else {
                        strBldGanttChartItems.append(", to: ").
                                append(convertGanttChartDate(wdGanttChartTaskInfo.getM_strEndDateTime()));
                    }

                    // Task status comes from its last action: 702 gives Completed in red, 703
                    // gives Revoked in brown, and an open 701 gives In-Progress in blue.
                    if (wdGanttChartTaskInfo.getM_intActionId() == 702) {
                        strBldGanttChartItems.append(", status: '").
                                append("Completed").
                                append("'");
                        strBldGanttChartItems.append(", customClass: '").
                                append(customClass_Completed).
                                append("'");
                    } else if (wdGanttChartTaskInfo.getM_intActionId() == 703) {//Task revoked.
                        strBldGanttChartItems.append(", status: '").
                                append("Revoked").
                                append("'");
                        strBldGanttChartItems.append(", customClass: '").
                                append(customClass_Revoked).
                                append("'");
                    } else {
                        strBldGanttChartItems.append(", status: '").
                                append("In-Progress").
                                append("'");
                        strBldGanttChartItems.append(", customClass: '").
                                append(customClass_InProgress).
                                append("'");
                    }

                    strBldGanttChartItems.append("}]");
                    strBldGanttChartItems.append("},");

                    // Each task row also counts as one chart item.
                    m_intNoGanttChartItems++;
                }
            }
        }
        return strBldGanttChartItems;
    }

    /**
     * Markup characters become HTML entities, and backslash and line breaks become escape
     * sequences. This lets the text sit inside the single-quoted literals and the div markup built
     * above. For example, O'Brien becomes O&#39;Brien and a newline becomes \n. Null returns null,
     * which StringBuilder.append writes as the text "null".
     */
    private static String encodeChartText(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // U+2028 and U+2029 are line terminators inside JavaScript string literals in
                // older engines, so they are escaped like \n and \r.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Expects the database form yyyy-MM-dd HH:mm:ss and parses it in the server's default time
     * zone. A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
     */
    private String convertGanttChartDate(String strDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//"2013-12-22 15:45:00"
        Date date = sdf.parse(strDate);
        return convertGanttChartDate(date);
    }

    /**
     * Calendar months start at 0, as do JavaScript Date months, so the month is passed through
     * unchanged. For example, "2013-12-22 15:45:00" becomes new Date(2013,11,22,15,45,0).
     */
    private String convertGanttChartDate(Date date) throws ParseException {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        StringBuilder strBldDate = new StringBuilder();

        strBldDate.append("new Date(").
                append(cal.get(Calendar.YEAR)).
                append(",").
                append(cal.get(Calendar.MONTH)).
                append(",").
                append(cal.get(Calendar.DATE)).
                append(",").
                append(cal.get(Calendar.HOUR_OF_DAY)).
                append(",").
                append(cal.get(Calendar.MINUTE)).
                append(",").
                append(cal.get(Calendar.SECOND)).
                append(")");

        return strBldDate.toString();
    }
}
