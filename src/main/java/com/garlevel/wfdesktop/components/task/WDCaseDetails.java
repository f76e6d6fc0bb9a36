/*
 * Collects the details of one work item for display. Each read of m_strInit takes the process
 * instance, workitem and task ids from the current request, then fetchCaseDetails finds the
 * matching WorkdeskModel in the work item map held by the base bean. It copies the activity name,
 * assignee, initiator, initiation time and both due dates into fields the page reads through the
 * getters. The ids persist in the view-scoped bean between requests, so the lookup key reflects
 * the last non-empty values received.
 */
package com.garlevel.wfdesktop.components.task;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.Serializable;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/*WI details displays on click of i icon in worklist*/
@ManagedBean
@ViewScoped
public class WDCaseDetails extends WDBaseBean implements Serializable{
	
	/**
	 * Returned unchanged by getM_strInit; reading it is what triggers the request parsing and the
	 * lookup.
	 */
	private String m_strInit;
	private String m_strProcessInstanceId = "";
	private String m_strErrorMessage = "";
	private boolean m_bError = false;
	private String m_strErrorFlag = "";
	private String m_strWorkitemId = "";
	private String m_strTaskId = "";
	private String m_strActivityName = "";
	private String m_strAssignedTo = "";
	private String m_strInitiatedBy = "";
	private String m_strInitiatedOn = "" ;
	private String m_strCaseDueDate = "";
	private String m_strTaskDueDate = "";
	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}
	public String getM_strInit() {
		HttpServletRequest request  = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		 // A missing or empty parameter leaves the previous value in place (except that a workitem id
		 // arriving without a task id clears the task id), so on a later request the bean keeps the
		 // identifiers it already had.
		 if (request.getParameter("ProcessInstanceID") != null && !request.getParameter("ProcessInstanceID").equalsIgnoreCase("")) {
			 setM_strProcessInstanceId(request.getParameter("ProcessInstanceID"));
		 }
		 if (request.getParameter("WorkitemID") != null && !request.getParameter("WorkitemID").equalsIgnoreCase("")) {
			 setM_strWorkitemId(request.getParameter("WorkitemID"));
		 }
		 // A workitem id without a task id clears the stored task id, so the lookup falls back to
		 // the two-part key instead of pairing the new workitem with an earlier task.
		 if (request.getParameter("TaskID") != null && !request.getParameter("TaskID").equalsIgnoreCase("")) {
			 setM_strTaskId(request.getParameter("TaskID"));
		 } else if (request.getParameter("WorkitemID") != null && !request.getParameter("WorkitemID").equalsIgnoreCase("")) {
			 setM_strTaskId("");
		 }
		fetchCaseDetails();
		return m_strInit;
	}
	
	public void fetchCaseDetails()
	{
		
		// The map is fetched from the base bean on every call, so the details follow the current
		// contents of the work item list.
		LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
		WorkdeskModel currentworkdesk = null;
		// Keys join the ids with underscores: process instance "P1", workitem "3" and task "7"
		// give "P1_3_7", while an empty task id gives "P1_3". The entry must exist, since the
		// result is dereferenced straight away.
		if(m_strTaskId!=null && !m_strTaskId.isEmpty())
		{
			currentworkdesk = (WorkdeskModel)workitemMap.get(m_strProcessInstanceId+"_"+m_strWorkitemId+"_"+m_strTaskId);
		}
		else
		{
			currentworkdesk = (WorkdeskModel)workitemMap.get(m_strProcessInstanceId+"_"+m_strWorkitemId);
		}
		setM_strActivityName(currentworkdesk.getWorkitem().getActivityName());
		// Queue type "M", in any letter case, shows the NO_MANAGER_ASSIGNED message from WDUtility
		// instead of the work item's assignee.
		if(currentworkdesk.getWorkitem().getQueueType().equalsIgnoreCase("M"))
		{
			setM_strAssignedTo(WDUtility.GetRSBMessage("NO_MANAGER_ASSIGNED","WDGEN"));
		}
		else
		{
			setM_strAssignedTo(currentworkdesk.getWorkitem().getAssignedTo());
		}
		setM_strInitiatedBy(currentworkdesk.getWorkitem().getTaskInitiatedBy());
		setM_strInitiatedOn(currentworkdesk.getWorkitem().getTaskInitiatedOn());
		setM_strCaseDueDate(currentworkdesk.getWorkitem().getExpiryDateTime());
		setM_strTaskDueDate(currentworkdesk.getWorkitem().getTaskDueDate());
		
	}
	public String getM_strProcessInstanceId() {
		return m_strProcessInstanceId;
	}
	public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
		this.m_strProcessInstanceId = m_strProcessInstanceId;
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
	public String getM_strTaskId() {
		return m_strTaskId;
	}
	public void setM_strTaskId(String m_strTaskId) {
		this.m_strTaskId = m_strTaskId;
	}
	public String getM_strActivityName() {
		return m_strActivityName;
	}
	public void setM_strActivityName(String m_strActivityName) {
		this.m_strActivityName = m_strActivityName;
	}
	public String getM_strAssignedTo() {
		return m_strAssignedTo;
	}
	public void setM_strAssignedTo(String m_strAssignedTo) {
		this.m_strAssignedTo = m_strAssignedTo;
	}
	public String getM_strInitiatedBy() {
		return m_strInitiatedBy;
	}
	public void setM_strInitiatedBy(String m_strInitiatedBy) {
		this.m_strInitiatedBy = m_strInitiatedBy;
	}
	public String getM_strInitiatedOn() {
		return m_strInitiatedOn;
	}
	public void setM_strInitiatedOn(String m_strInitiatedOn) {
		this.m_strInitiatedOn = m_strInitiatedOn;
	}
	public String getM_strCaseDueDate() {
		return m_strCaseDueDate;
	}
	public void setM_strCaseDueDate(String m_strCaseDueDate) {
		this.m_strCaseDueDate = m_strCaseDueDate;
	}
	public String getM_strTaskDueDate() {
		return m_strTaskDueDate;
	}
	public void setM_strTaskDueDate(String m_strTaskDueDate) {
		this.m_strTaskDueDate = m_strTaskDueDate;
	}
	
}
