/*
 * Loads the task history of one workflow case and turns it into a JavaScript array literal of
 * activities, tasks and future activities for a chart on the page. Reading the init property from
 * the page starts the work: getM_strInit reads the case identifiers from request parameters and
 * calls getCaseVisualizationData. That method sends a WFGetTaskHistory request through
 * WFCallBroker and passes the reply to parseXML_templateList. The parser groups history entries
 * into an ordered map of activities, adds task due dates and uninitiated tasks, and then
 * serialises everything. Any stage can set the shared error fields, and every failure leaves the
 * data as "[]".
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

@ManagedBean
@ViewScoped
public class WDCaseVisualization implements Serializable {

	/**
	 * getM_strInit returns this value unchanged; the getter is read for its loading side effects,
	 * not for this value.
	 */
	private String m_strInit = "";
	private String m_strWidth = "";
	private String m_strHeight = "";
	private String m_strProcessDefId = "";
	private String m_strProcessInstanceId = "";
	/**
	 * Starts as "[]" so the page renders an empty chart if loading never runs. Every failure path
	 * also returns "[]".
	 */
	private String m_strCaseVisualizationData = "[]";
	/**
	 * m_strErrorFlag is set to "information" when the case identifiers are missing or the server
	 * reports main code 18. It is set to "error" for exceptions and any other non-zero main code.
	 */
	private String m_strErrorMessage = "";
	private boolean m_bError = false;
	private String m_strErrorFlag = "";
	private String m_strWorkitemId = "";
	private String m_strActivityId = "";
	/**
	 * The session, its session id and its date format are captured once in the constructor and
	 * reused for every request this bean makes.
	 */
	private WDSession m_objWDSession = null;
	private String m_strSessionId = null;
	private String m_strDateFormat = "";
	/**
	 * Any value other than "Process" (compared case-insensitively) makes
	 * generateXML_WFGetTaskHistory also send ActivityId.
	 */
	private String m_strType = "Process";
	
	public WDCaseVisualization() {
		// Resolves the session bean through an EL expression, so the bean can only be built while
		// a FacesContext exists for the current request.
		m_objWDSession = (WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
		m_strSessionId = m_objWDSession.getM_objUserInfo().getM_strSessionId();
		m_strDateFormat = m_objWDSession.getM_strDateFormat();
	}

	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}

	public String getM_strProcessDefId() {
		return m_strProcessDefId;
	}

	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}

	public String getM_strProcessInstanceId() {
		return m_strProcessInstanceId;
	}

	public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
		this.m_strProcessInstanceId = m_strProcessInstanceId;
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

	public String getM_strCaseVisualizationData() {
		return m_strCaseVisualizationData;
	}

	public void setM_strCaseVisualizationData(String m_strCaseVisualizationData) {
		this.m_strCaseVisualizationData = m_strCaseVisualizationData;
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

	public WDSession getM_objWDSession() {
		return m_objWDSession;
	}

	public void setM_objWDSession(WDSession m_objWDSession) {
		this.m_objWDSession = m_objWDSession;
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
	 * Each evaluation re-reads the request parameters and, when all four ids are present, calls
	 * the server again. Height defaults to "230" and width to "600" when the parameter is absent
	 * or empty.
	 */
	public String getM_strInit() {

		FacesContext fct = FacesContext.getCurrentInstance();
		HttpServletRequest request = (HttpServletRequest)fct.getExternalContext().getRequest();
		if (request.getParameter("Comp_height") != null && !request.getParameter("Comp_height").equalsIgnoreCase("")) {
			m_strHeight = request.getParameter("Comp_height");
		} else {
			m_strHeight = "230";
		}

		if (request.getParameter("Comp_width") != null && !request.getParameter("Comp_width").equalsIgnoreCase("")) {
			m_strWidth = request.getParameter("Comp_width");
		} else {
			m_strWidth = "600";
		}

		// Each id prefers its primary parameter name and falls back to the alias. If neither is
		// present, the field keeps its previous value, which is "" on a fresh bean.
		if (request.getParameter("ProcessDefId") != null && !request.getParameter("ProcessDefId").equalsIgnoreCase("")) {
			setM_strProcessDefId(request.getParameter("ProcessDefId"));
		} else if (request.getParameter("RouteID") != null && !request.getParameter("RouteID").equalsIgnoreCase("")) {
			setM_strProcessDefId(request.getParameter("RouteID"));
		}

		if (request.getParameter("ActivityId") != null && !request.getParameter("ActivityId").equalsIgnoreCase("")) {
			setM_strActivityId(request.getParameter("ActivityId"));
		} else if (request.getParameter("WorkstageID") != null && !request.getParameter("WorkstageID").equalsIgnoreCase("")) {
			setM_strActivityId(request.getParameter("WorkstageID"));
		}

		if (request.getParameter("ProcessInstanceID") != null && !request.getParameter("ProcessInstanceID").equalsIgnoreCase("")) {
			setM_strProcessInstanceId(request.getParameter("ProcessInstanceID"));
		} else if (request.getParameter("pid") != null && !request.getParameter("pid").equalsIgnoreCase("")) {
			setM_strProcessInstanceId(request.getParameter("pid"));
		}

		if (request.getParameter("WorkItemID") != null && !request.getParameter("WorkItemID").equalsIgnoreCase("")) {
			setM_strWorkitemId(request.getParameter("WorkItemID"));
		} else if (request.getParameter("wid") != null && !request.getParameter("wid").equalsIgnoreCase("")) {
			setM_strWorkitemId(request.getParameter("wid"));
		}

		// All four ids must be non-empty, including the activity id, even though a "Process"
		// request does not send it.
		if(m_strProcessDefId.isEmpty() || m_strActivityId.isEmpty() || m_strWorkitemId.isEmpty() || m_strProcessInstanceId.isEmpty()) {
			m_bError = true;
			m_strErrorFlag = "information";
			m_strErrorMessage = WDUtility.GetRSBMessage("SELECT_A_CASE_TO_VIEW_VISUAL", "WDGEN");
		} else {
			m_strCaseVisualizationData = getCaseVisualizationData();
		}
		return m_strInit;
	}

	/**
	 * On an exception the error fields are set, but whatever was appended so far is still returned
	 * and sent by the caller.
	 */
	private String generateXML_WFGetTaskHistory() {
		WFInputXml wfInputXml = new WFInputXml();
		try {
			wfInputXml.appendStartCallName("WFGetTaskHistory", "Input");
			wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
			wfInputXml.appendTagAndValue("SessionID", m_strSessionId);
			wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessDefId);
			wfInputXml.appendTagAndValue("ProcessInstanceId", m_strProcessInstanceId);
			wfInputXml.appendTagAndValue("WorkItemId", m_strWorkitemId);
			// Asking for future activities is what makes the FutureActivities element available to
			// parseXML_templateList.
			wfInputXml.appendTagAndValue("FetchFutureActivities", "Y");
			if(getM_strType().compareToIgnoreCase("Process") != 0) {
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

	/**
	 * Every exception from building the request, parsing the port, the broker call, XML parsing,
	 * number parsing or date conversion ends here. It is logged, the error fields are set, and
	 * "[]" is returned.
	 */
	public String getCaseVisualizationData() {
		try {
			String strInXML = generateXML_WFGetTaskHistory();
			// The server port is stored as text and parsed here; a non-numeric port throws
			// NumberFormatException, which the catch below handles.
			String strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
			return parseXML_templateList(strOutXML);
		} catch (Exception ex) {
			WDUtility.printErr(ex.getMessage(), ex);
			m_bError = true;
			setM_strErrorFlag("error");
			setM_strErrorMessage(ex.getMessage());
			return "[]";
		}

	}
	
	/**
	 * Reads the reply twice: XOM builds the element tree, and WDCallStatus reads the main code and
	 * subject from the same text. Only main code 0 produces chart data.
	 */
	private String parseXML_templateList(String strOutXML) throws ParsingException, ValidityException, IOException, ParseException {
		Builder build;
		Document doc;
		Element rootNode, historyList, historyItem, ele, futureList, futureItem, tmpTaskId;
		Elements historyItems, futureItems;
		StringBuilder strBldGanttChartItems = new StringBuilder();
		LinkedHashMap<String,WDGanttChartActivityInfo> tmpGanttChartItemsMap = new LinkedHashMap<>();
		build = new Builder();
		doc = build.build(new StringReader(strOutXML));
		rootNode = doc.getRootElement();
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(strOutXML);
		// activityId carries across loop iterations, so each history entry updates whatever
		// activity the previous entries left current. After the loop it names the activity that
		// updateTaskData extends.
		int activityId = 0;
		String activityName = ""; // name of the activity of the last processed history entry
		if (objStatus.getM_iMainCode() == 0) {
			
			//Processing the History
			historyList = rootNode.getFirstChildElement("History");
			// getFirstChildElement returns null when History is absent; the reply is expected to
			// contain it whenever the main code is 0.
			historyItems = historyList.getChildElements("HistoryInfo");
			int iTotalHistoryItems = historyItems.size();
			for (int iCount = 0; iCount < iTotalHistoryItems; iCount++) {
				historyItem = historyItems.get(iCount);
				activityName = historyItem.getFirstChildElement("ActivityName").getValue();
				int actionId = Integer.parseInt(historyItem.getFirstChildElement("ActionId").getValue());
				// Entries with ActionId 2 are skipped, but activityName has already been
				// overwritten by them.
				if(actionId != 2) {
					// Set for every non-skipped entry, task entries included, so tasks attach to
					// the activity named in their own ActivityId.
					activityId = Integer.parseInt(historyItem.getFirstChildElement("ActivityId").getValue());
					String strActionDateTime = historyItem.getFirstChildElement("ActionDateTime").getValue();
	
					ele = historyItem.getFirstChildElement("UserName");
					String userName="";
					if(ele != null) {
						userName = ele.getValue();
					}
	
					tmpTaskId = historyItem.getFirstChildElement("TaskId");
					if (tmpTaskId == null) {
						// A first ActionId 1 creates the activity entry with this entry's time as
						// its start. A repeat only refreshes the user and action id and keeps the
						// original start.
						if(actionId == 1) {
							WDGanttChartActivityInfo wdGanttChartActivityInfo = tmpGanttChartItemsMap.get("" + activityId);
							if(wdGanttChartActivityInfo == null) {
								wdGanttChartActivityInfo= new WDGanttChartActivityInfo(activityId, activityName, actionId, strActionDateTime, null, userName, null);
								tmpGanttChartItemsMap.put(""+activityId, wdGanttChartActivityInfo);
							} else {
								wdGanttChartActivityInfo.setM_strUserName(userName);
								wdGanttChartActivityInfo.setM_intActionId(actionId);
							}
						} else if(actionId == 4) {
							// Closes the current activity by giving it this entry's time as its
							// end and action id 27, so copyGanttItems marks it status 2. A new
							// entry keyed by FieldId then becomes the current activity. Example:
							// current activity 5 and FieldId 9 close entry "5", open entry "9"
							// with action id 4, and set activityId to 9.
							WDGanttChartActivityInfo wdGanttChartActivityInfo = tmpGanttChartItemsMap.get("" + activityId);
							if(wdGanttChartActivityInfo != null) {
								wdGanttChartActivityInfo.setM_strUserName(userName);
								wdGanttChartActivityInfo.setM_intActionId(27);
								wdGanttChartActivityInfo.setM_strEndDateTime(strActionDateTime);
							}
							//create new entry to indicate activity details
							int fieldId = Integer.parseInt(historyItem.getFirstChildElement("FieldId").getValue());
							String fieldName = historyItem.getFirstChildElement("FieldName").getValue();
							wdGanttChartActivityInfo = new WDGanttChartActivityInfo(fieldId, fieldName, actionId, strActionDateTime, null, userName, null);
							// If FieldId matches an existing key, put replaces that entry's value
							// but keeps its original position in the LinkedHashMap.
							tmpGanttChartItemsMap.put(""+fieldId, wdGanttChartActivityInfo);
							activityId = fieldId;
						} else if (actionId == 20 || actionId == 27) {
	
							//Querying for activity id
							WDGanttChartActivityInfo wdGanttChartActivityInfo = tmpGanttChartItemsMap.get("" + activityId);
							// An existing entry gets its end time and action id from this entry. A
							// missing one is created with this time as its start and no end.
							if(wdGanttChartActivityInfo != null) {
								wdGanttChartActivityInfo.setM_strUserName(userName);
								wdGanttChartActivityInfo.setM_intActionId(actionId);
								wdGanttChartActivityInfo.setM_strEndDateTime(strActionDateTime);
							} else if(wdGanttChartActivityInfo == null) {
								wdGanttChartActivityInfo= new WDGanttChartActivityInfo(activityId, activityName, actionId, strActionDateTime, null, userName, null);
								tmpGanttChartItemsMap.put(""+activityId, wdGanttChartActivityInfo);
							}
							// After ActionId 20 the remaining HistoryInfo entries are not read,
							// and activityId stays on this activity for updateTaskData.
							if(actionId == 20) {
								break;
							}
						}
					} else {
						// Task entries must also carry SubTaskId and TaskName; non-numeric ids
						// throw NumberFormatException, which ends the whole load in
						// getCaseVisualizationData.
						int taskId = Integer.parseInt(tmpTaskId.getValue());
						int subTaskId = Integer.parseInt(historyItem.getFirstChildElement("SubTaskId").getValue());
						String taskName = historyItem.getFirstChildElement("TaskName").getValue();
						if(actionId == 701) {
							
							//extract field name
							String fieldName = historyItem.getFirstChildElement("FieldName").getValue();
							//add a task entry to its activity
							WDGanttChartTaskInfo wdGanttChartTaskInfo = new WDGanttChartTaskInfo(activityId, activityName, actionId, taskId, subTaskId, taskName, strActionDateTime, null, fieldName);
							// A task whose activity has no entry yet creates one with action id 1,
							// so the activity is shown with status 1 and starts at the task's
							// time.
							WDGanttChartActivityInfo wdGanttChartActivityInfo = tmpGanttChartItemsMap.get("" + activityId);
							if(wdGanttChartActivityInfo == null) {
								wdGanttChartActivityInfo = new WDGanttChartActivityInfo(activityId, activityName, 1, strActionDateTime, null, userName, null);
								tmpGanttChartItemsMap.put(""+activityId, wdGanttChartActivityInfo);
							}
							// Only an empty user name is replaced, so the first non-empty user
							// recorded for the activity is kept.
							if (wdGanttChartActivityInfo.getM_strUserName().compareTo("") == 0) {
								wdGanttChartActivityInfo.setM_strUserName(userName);
							}
							
							LinkedHashMap<String, WDGanttChartTaskInfo> tmpGanttChartTaskInfoMap = wdGanttChartActivityInfo.getM_mapWDGanttChartTaskInfo();
							if(tmpGanttChartTaskInfoMap == null) {
								tmpGanttChartTaskInfoMap = new LinkedHashMap<>();
								wdGanttChartActivityInfo.setM_mapWDGanttChartTaskInfo(tmpGanttChartTaskInfoMap);
							}
							// Tasks are keyed as activity_task_subtask, for example activity 3,
							// task 12, subtask 0 gives "3_12_0". The same format is used by
							// ActionIds 702 and 703, by updateTaskData and by the ids written in
							// copyGanttItems.
							tmpGanttChartTaskInfoMap.put(""+activityId+"_"+taskId+"_"+subTaskId, wdGanttChartTaskInfo);
						} else if(actionId == 702) {
	
							//update the existing task entry
							WDGanttChartActivityInfo wdGanttChartActivityInfo = tmpGanttChartItemsMap.get("" + activityId);
							// ActionIds 702 and 703 update the same three fields and rely on an
							// earlier 701 entry having created both the activity and the task
							// under the same key.
							LinkedHashMap<String, WDGanttChartTaskInfo> tmpGanttChartTaskInfoMap = wdGanttChartActivityInfo.getM_mapWDGanttChartTaskInfo();
							WDGanttChartTaskInfo wdGanttChartTaskInfo = tmpGanttChartTaskInfoMap.get(""+activityId+"_"+taskId+"_"+subTaskId);
							wdGanttChartTaskInfo.setM_strUserName(userName);
							wdGanttChartTaskInfo.setM_intActionId(actionId);
							wdGanttChartTaskInfo.setM_strEndDateTime(strActionDateTime);
						} else if(actionId == 703) {
	
							//update the existing task entry
							WDGanttChartActivityInfo wdGanttChartActivityInfo = tmpGanttChartItemsMap.get("" + activityId);
							LinkedHashMap<String, WDGanttChartTaskInfo> tmpGanttChartTaskInfoMap = wdGanttChartActivityInfo.getM_mapWDGanttChartTaskInfo();
							WDGanttChartTaskInfo wdGanttChartTaskInfo = tmpGanttChartTaskInfoMap.get(""+activityId+"_"+taskId+"_"+subTaskId);
							wdGanttChartTaskInfo.setM_strUserName(userName);
							wdGanttChartTaskInfo.setM_intActionId(actionId);
							wdGanttChartTaskInfo.setM_strEndDateTime(strActionDateTime);
						}
					}
				}
			}
			//extract initiated and uninitiated tasks from xml
			updateTaskData(activityId, activityName, rootNode, tmpGanttChartItemsMap);
	
			//copy history items
			copyGanttItems(strBldGanttChartItems, tmpGanttChartItemsMap);
			
			//Processing the Future activities
			futureList = rootNode.getFirstChildElement("FutureActivities");
			// Future activities are appended after all history items, so the array holds history
			// activities in first-seen order, then future activities in XML order. A missing
			// FutureActivities element simply adds nothing.
			if(futureList != null) {
				futureItems = futureList.getChildElements("FutureActivity");
				int iTotalFutureItems = futureItems.size();
				for (int iCount = 0; iCount < iTotalFutureItems; iCount++) {
					futureItem = futureItems.get(iCount);
					activityId = Integer.parseInt(futureItem.getFirstChildElement("ActivityId").getValue());
					activityName = futureItem.getFirstChildElement("ActivityName").getValue();
					String activityType = futureItem.getFirstChildElement("ActivityType").getValue();
					//create an entry in the list items
					copyFutureItems(strBldGanttChartItems, activityId, activityName, activityType);
				}
			}
			// Each item ends with a comma, so the text inside the brackets keeps a trailing comma
			// after the last item.
			return "["+strBldGanttChartItems.toString()+"]";
		} else if (objStatus.getM_iMainCode() == 18) {
			m_bError = true;
			setM_strErrorFlag("information");
			m_strErrorMessage = WDUtility.GetRSBMessage("NO_TASKS_ASSOCIATED", "WDGEN");
			return "[]";
		} else {
			// Any other non-zero main code shows the server's subject text as an error.
			m_bError = true;
			m_strErrorMessage = objStatus.getM_strSubject();
			setM_strErrorFlag("error");
			return "[]";
		}
	}

	/**
	 * Extends only the activity named by the final activityId; if the map has no entry for it,
	 * both task lists are ignored. Initiated tasks only receive a due date on a task already
	 * stored under the same key. Uninitiated tasks are added as new task entries.
	 */
	private void updateTaskData(int activityId, String activityName, Element rootNode, LinkedHashMap<String,WDGanttChartActivityInfo> tmpGanttChartItemsMap) {
	
		Element initiatedTaskItem, uninitiatedTasksList, uninitiatedTaskItem;
		Elements initiatedTaskItems, uninitiatedTaskItems;
	
		WDGanttChartActivityInfo wdGanttChartActivityInfo = tmpGanttChartItemsMap.get("" + activityId);
		if (wdGanttChartActivityInfo == null) {
			return;
		}
		// The task map may still be null if no 701 entry reached this activity; the uninitiated
		// loop creates it on demand.
		LinkedHashMap<String, WDGanttChartTaskInfo> tmpGanttChartTaskInfoMap = wdGanttChartActivityInfo.getM_mapWDGanttChartTaskInfo();
	
		//processing the initiated tasks
		Element initiatedTasksList = rootNode.getFirstChildElement("InitiatedTasks");
		if (initiatedTasksList != null) {
			initiatedTaskItems = initiatedTasksList.getChildElements("InitiatedTask");
			if(initiatedTaskItems != null) {
				int iTotalInitiatedTaskItems = initiatedTaskItems.size();
				for (int iCount = 0; iCount < iTotalInitiatedTaskItems; iCount++) {
					initiatedTaskItem = initiatedTaskItems.get(iCount);
					int taskId = Integer.parseInt(initiatedTaskItem.getFirstChildElement("TaskId").getValue());
					int subTaskId = Integer.parseInt(initiatedTaskItem.getFirstChildElement("SubTaskId").getValue());
					String strDueDateTime = initiatedTaskItem.getFirstChildElement("DueDate").getValue();
					//update the due date for the initiated task
					tmpGanttChartTaskInfoMap.get(activityId+"_"+taskId+"_"+subTaskId).setM_strDueDateTime(strDueDateTime);
				}
			}
		}
		//processing the uninitiated tasks
		uninitiatedTasksList = rootNode.getFirstChildElement("UninitiatedTasks");
		if (uninitiatedTasksList != null) {
			uninitiatedTaskItems = uninitiatedTasksList.getChildElements("UninitiatedTask");
			if(uninitiatedTaskItems != null) {
				int iTotalUnInitiatedTaskItems = uninitiatedTaskItems.size();
				for (int iCount = 0; iCount < iTotalUnInitiatedTaskItems; iCount++) {
					uninitiatedTaskItem = uninitiatedTaskItems.get(iCount);
					int taskId = Integer.parseInt(uninitiatedTaskItem.getFirstChildElement("TaskId").getValue());
					// Uninitiated tasks always use subtask 0, so their keys look like "7_3_0". An
					// entry with an existing key replaces that task while keeping its position.
					int subTaskId = 0;
					String taskName = uninitiatedTaskItem.getFirstChildElement("TaskName").getValue();
					//create a list item for uninitiated task (action id -1)
					WDGanttChartTaskInfo wdGanttChartTaskInfo = new WDGanttChartTaskInfo(activityId, activityName, -1, taskId, subTaskId, taskName, null, null, "");
					if(tmpGanttChartTaskInfoMap == null) {
						tmpGanttChartTaskInfoMap = wdGanttChartActivityInfo.getM_mapWDGanttChartTaskInfo();
						if(tmpGanttChartTaskInfoMap == null) {
							tmpGanttChartTaskInfoMap = new LinkedHashMap<>();
							wdGanttChartActivityInfo.setM_mapWDGanttChartTaskInfo(tmpGanttChartTaskInfoMap);
						}
					}
					tmpGanttChartTaskInfoMap.put(""+activityId+"_"+taskId+"_"+subTaskId, wdGanttChartTaskInfo);
				}
			}
		}
	}

	private static String escapeJsString(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '"' || c == '\'' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '/' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Writes one object per future activity with status "future" and no dates or user. It appends
	 * to and returns the same builder.
	 */
	private StringBuilder copyFutureItems(StringBuilder strBldGanttChartItems, int activityId, String activityName, String activityType) throws ParseException {
	
		strBldGanttChartItems.append("{").append("id:").append("\"").append(activityId).append("\",").append("name: ").append("\"").append(escapeJsString(activityName)).append("\",").append("type:").append("\"").append(escapeJsString(activityType)).append("\",").append("status:").append("\"").append("future").append("\"},");
	
		return strBldGanttChartItems;
	}

	/**
	 * Walks the activity map in insertion order. Activities without a task map are written with
	 * type 10. Activities with one are written with type 32 and a nested tasks array. Dates go
	 * through WDUtility.dateDBtoLocal with the session's date format, and a null user or end date
	 * becomes an empty string.
	 */
	private StringBuilder copyGanttItems(StringBuilder strBldGanttChartItems, LinkedHashMap<String, WDGanttChartActivityInfo> tmpGanttChartItemsMap) throws ParseException {

		for(String key : tmpGanttChartItemsMap.keySet()) {
			WDGanttChartActivityInfo wdGanttChartActivityInfo = tmpGanttChartItemsMap.get(key);
			LinkedHashMap<String, WDGanttChartTaskInfo> tmpGanttChartTaskInfoMap = wdGanttChartActivityInfo.getM_mapWDGanttChartTaskInfo();
			if(tmpGanttChartTaskInfoMap == null) {
				// Keys are unquoted, so the result is a JavaScript object literal rather than
				// strict JSON; the page must evaluate it as script.
				strBldGanttChartItems.append("{").append("id:").append("\"").append(wdGanttChartActivityInfo.getM_intActivityId()).append("\",")
				.append("name: ").append("\"").append(escapeJsString(wdGanttChartActivityInfo.getM_strActivityName())).append("\",")
				.append("type:").append("\"").append(10).append("\",")
				.append("startDate:").append("\"").append(WDUtility.dateDBtoLocal(wdGanttChartActivityInfo.getM_strStartDateTime(), m_strDateFormat, "/")).append("\"");
	
				if(wdGanttChartActivityInfo.getM_strUserName() != null) {
					strBldGanttChartItems.append(",user:").append("\"").append(escapeJsString(wdGanttChartActivityInfo.getM_strUserName())).append("\"");
				} else {
					strBldGanttChartItems.append(",user:").append("\"").append("\"");
				}
	
				// A null end date means the history held no closing entry for this activity.
				if(wdGanttChartActivityInfo.getM_strEndDateTime() != null) {
					strBldGanttChartItems.append(",endDate:").append("\"").append(WDUtility.dateDBtoLocal(wdGanttChartActivityInfo.getM_strEndDateTime(), m_strDateFormat, "/")).append("\"");
				} else {
					strBldGanttChartItems.append(",endDate:").append("\"").append("\"");
				}
	
				//action ids 20 and 27 mark the activity as complete
				if(wdGanttChartActivityInfo.getM_intActionId() != 20 && wdGanttChartActivityInfo.getM_intActionId() != 27) {
					strBldGanttChartItems.append(",status: ").append("\"").append("1").append("\"");
				} else {
					strBldGanttChartItems.append(",status: ").append("\"").append("2").append("\"");
				}
	
				strBldGanttChartItems.append("},");
			} else {
				// This branch repeats the scalar fields of the branch above, so a change to one
				// needs the same change in the other.
				strBldGanttChartItems.append("{").append("id:").append("\"").append(wdGanttChartActivityInfo.getM_intActivityId()).append("\",")
				.append("name: ").append("\"").append(escapeJsString(wdGanttChartActivityInfo.getM_strActivityName())).append("\",")
				.append("type:").append("\"").append(32).append("\",")
				.append("startDate:").append("\"").append(WDUtility.dateDBtoLocal(wdGanttChartActivityInfo.getM_strStartDateTime(), m_strDateFormat, "/")).append("\"");
	
				if(wdGanttChartActivityInfo.getM_strUserName() != null) {
					strBldGanttChartItems.append(",user:").append("\"").append(escapeJsString(wdGanttChartActivityInfo.getM_strUserName())).append("\"");
				} else {
					strBldGanttChartItems.append(",user:").append("\"").append("\"");
				}
	
				if(wdGanttChartActivityInfo.getM_strEndDateTime() != null) {
					strBldGanttChartItems.append(",endDate:").append("\"").append(WDUtility.dateDBtoLocal(wdGanttChartActivityInfo.getM_strEndDateTime(), m_strDateFormat, "/")).append("\"");
				} else {
					strBldGanttChartItems.append(",endDate:").append("\"").append("\"");
				}
	
				//action ids 20 and 27 mark the activity as complete
				if(wdGanttChartActivityInfo.getM_intActionId() != 20 && wdGanttChartActivityInfo.getM_intActionId() != 27) {
					strBldGanttChartItems.append(",status: ").append("\"").append("1").append("\"");
				} else {
					strBldGanttChartItems.append(",status: ").append("\"").append("2").append("\"");
				}
	
				strBldGanttChartItems.append(",tasks: ").append("[");
	
				for(String key1 : tmpGanttChartTaskInfoMap.keySet()) {
					WDGanttChartTaskInfo wdGanttChartTaskInfo = tmpGanttChartTaskInfoMap.get(key1);
					// The task id is rebuilt from the enclosing activity's id, matching the map
					// key format, for example "3_12_0".
					strBldGanttChartItems.append("{").append("id:").append("\"").append(wdGanttChartActivityInfo.getM_intActivityId()+"_"+wdGanttChartTaskInfo.getM_intTaskId()+"_"+wdGanttChartTaskInfo.getM_intSubTaskId()).append("\",")
					.append("name: ").append("\"").append(escapeJsString(wdGanttChartTaskInfo.getM_strTaskName())).append("\",")
					.append("type:").append("\"").append("T").append("\",");
	
					//uninitiated tasks carry only their status
					if(wdGanttChartTaskInfo.getM_intActionId() == -1) {
						strBldGanttChartItems.append(" status: ").append("\"").append(-1).append("\"");
						strBldGanttChartItems.append("},");
					} else {
						// Started tasks always write startDate, user, dueDate and endDate. Only
						// tasks that updateTaskData found in InitiatedTasks have a due date.
						strBldGanttChartItems.append("startDate:").append("\"").append(WDUtility.dateDBtoLocal(wdGanttChartTaskInfo.getM_strStartDateTime(), m_strDateFormat, "/")).append("\"");
	
						if(wdGanttChartTaskInfo.getM_strUserName() != null) {
							strBldGanttChartItems.append(",user:").append("\"").append(escapeJsString(wdGanttChartTaskInfo.getM_strUserName())).append("\"");
						} else {
							strBldGanttChartItems.append(",user:").append("\"").append("\"");
						}
	
						if(wdGanttChartTaskInfo.getM_strDueDateTime() != null) {
							strBldGanttChartItems.append(",dueDate:").append("\"").append(WDUtility.dateDBtoLocal(wdGanttChartTaskInfo.getM_strDueDateTime(), m_strDateFormat, "/")).append("\"");
						} else {
							strBldGanttChartItems.append(",dueDate:").append("\"").append("\"");
						}
	
						if(wdGanttChartTaskInfo.getM_strEndDateTime() != null) {
							strBldGanttChartItems.append(",endDate:").append("\"").append(WDUtility.dateDBtoLocal(wdGanttChartTaskInfo.getM_strEndDateTime(), m_strDateFormat, "/")).append("\"");
						} else {
							strBldGanttChartItems.append(",endDate:").append("\"").append("\"");
						}
	
						// Unlike activities, a task's status is its raw action id (701, 702 or
						// 703), not a mapped value.
						strBldGanttChartItems.append(", status: ").append("\"").append(wdGanttChartTaskInfo.getM_intActionId()).append("\"");
						strBldGanttChartItems.append("},");
					}
				}
				// Closes the tasks array and the activity object; the last task's trailing comma
				// stays before the closing bracket.
				strBldGanttChartItems.append("]},");
			}
		}
	
		return strBldGanttChartItems;
	}
	
}
