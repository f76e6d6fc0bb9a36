/*
 * Backs a read-only view of a task's template data for one work item. On render it reads process,
 * activity, task and work-item ids from the request, fills a WDTaskInfo with them and asks it to
 * load its template data. The process definition, activity and task ids are required; if any is
 * missing, the page gets an information-level invalid-input message and nothing is loaded. After
 * loading, the session's NG task template form viewer is cleared, and any error held by the task
 * info is copied into this bean's m_bError, flag and message.
 */
package com.garlevel.wfdesktop.components.task;

import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@ViewScoped
public class WDViewDataTemplate implements Serializable {
	private WDSession m_objWDSession = null;
	private String m_strErrorMessage = "";
	private boolean m_bError = false;
	private String m_strErrorFlag = "";
	private String m_strDateFormat = "";
	/**
	 * Like the other id fields, this is overwritten only by a non-empty request parameter, so a
	 * missing parameter keeps the value from an earlier request in the same view.
	 */
	private String m_strProcessInstanceId = ""; 
	private String m_strProcessDefId = "";
	private String m_strWorkitemId = "";
	private String m_strActivityId = "";
	/**
	 * No request parameter fills this field here; it changes only through its setter.
	 */
	private String m_strActivityName ="";
	private String m_strTaskId = "";
	private String m_strSubTaskId = ""; 
	private WDTaskInfo m_objTaskInfo;

	
	public WDViewDataTemplate() {
		m_bError = false;
		m_strErrorMessage = "";
		// Resolves the wDSession bean through EL; the date format is copied once at construction.
		m_objWDSession = (WDSession) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(),"#{wDSession}", WDSession.class);		
		m_strDateFormat = m_objWDSession.getM_strDateFormat();
		
		
	}
	
	/**
	 * The page triggers loading by reading this as a property; it always returns "" and reports
	 * results through the error fields and m_objTaskInfo.
	 */
	public String getM_strInitTemplateData() {
		try {
			m_bError = false;
			m_strErrorFlag = "";
			m_strErrorMessage = "";

			HttpServletRequest request = (HttpServletRequest) FacesContext
					.getCurrentInstance().getExternalContext().getRequest();
			if (request.getParameter("ProcessDefId") != null
					&& !request.getParameter("ProcessDefId")
							.equalsIgnoreCase("")) {
				m_strProcessDefId = request.getParameter("ProcessDefId");
				
			}
			if (request.getParameter("ActivityId") != null
					&& !request.getParameter("ActivityId")
							.equalsIgnoreCase("")) {
				m_strActivityId = request.getParameter("ActivityId");
				
			}
			// Note the lower-case names taskid and subtaskid, unlike ProcessDefId and the other
			// parameters.
			if (request.getParameter("taskid") != null
					&& !request.getParameter("taskid")
							.equalsIgnoreCase("")) {
				m_strTaskId = request.getParameter("taskid");
				
			}
			
			if (request.getParameter("ProcessInstanceId") != null
					&& !request.getParameter("ProcessInstanceId")
							.equalsIgnoreCase("")) {
				m_strProcessInstanceId = request.getParameter("ProcessInstanceId");
				
			}
			if (request.getParameter("WorkItemId") != null
					&& !request.getParameter("WorkItemId")
							.equalsIgnoreCase("")) {
				m_strWorkitemId = request.getParameter("WorkItemId");
				
			}
			if (request.getParameter("subtaskid") != null
					&& !request.getParameter("subtaskid")
							.equalsIgnoreCase("")) {
				m_strSubTaskId = request.getParameter("subtaskid");
				
			}
						
			//check for task id, process def id, and activity id.
			// these are needed to get template data
			if(m_strActivityId.isEmpty() || m_strProcessDefId.isEmpty() || m_strTaskId.isEmpty())
			{
				// Returns before m_objTaskInfo is replaced, so it keeps its earlier value, which
				// is null on a first load.
				m_bError = true;
				setM_strErrorFlag("information");										
				setM_strErrorMessage(WDUtility.GetRSBMessage("ERR_INVALID_INPUT", "WDGEN"));
				return "";
			}
			//build the read-only task info and load its template data
			m_objTaskInfo = new WDTaskInfo();
			// Example: taskid "7" gives 7, while "7a" throws NumberFormatException, which the
			// catch below reports with flag "error" and the exception's message.
			m_objTaskInfo.setM_intTaskId(Integer.parseInt(m_strTaskId));
			m_objTaskInfo.setM_strSubTaskId(m_strSubTaskId);
			m_objTaskInfo.setM_strActivityId(m_strActivityId);
			m_objTaskInfo.setM_strProcessDefId(m_strProcessDefId);
			m_objTaskInfo.setM_strProcessInstanceId(m_strProcessInstanceId);
			m_objTaskInfo.setM_strWorkitemId(m_strWorkitemId);
			// These display values are optional; a blank parameter leaves the task info's own
			// value untouched.
			if(request.getParameter("taskname")!=null && !request.getParameter("taskname").equalsIgnoreCase(""))
				m_objTaskInfo.setM_strTaskName(request.getParameter("taskname"));
			if(request.getParameter("completiondate")!=null && !request.getParameter("completiondate").equalsIgnoreCase(""))
				m_objTaskInfo.setM_strCompletionDate(request.getParameter("completiondate"));
			if(request.getParameter("assignedTo")!=null && !request.getParameter("assignedTo").equalsIgnoreCase(""))
				m_objTaskInfo.setM_strAssignedTo(request.getParameter("assignedTo"));
			m_objTaskInfo.setM_bReadOnlyForm(true);
			

			// The result is read afterwards from the task info's error fields; any exception
			// thrown here skips the viewer reset and goes to the catch.
			m_objTaskInfo.getTemplateData();
				
			//set template view editor to null to clear template viewer		
			getM_objWDSession().setM_objNGTaskTemplateFormViewer(null);
			// The flag and message are taken from the task info, so the level shown is whichever
			// one it set.
			if (m_objTaskInfo.isM_bError()) {
				m_bError = true;
				setM_strErrorFlag(m_objTaskInfo.getM_strErrorFlag());
				setM_strErrorMessage(m_objTaskInfo.getM_strErrorMessage());
			}

		} catch (Exception ex) {
			WDUtility.printErr(ex.getMessage(), ex);
			m_bError = true;
			setM_strErrorFlag("error");
			setM_strErrorMessage(ex.getMessage());
		}
		return "";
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

	public String getM_strErrorFlag() {
		return m_strErrorFlag;
	}

	public void setM_strErrorFlag(String m_strErrorFlag) {
		this.m_strErrorFlag = m_strErrorFlag;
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

	
	public String getM_strActivityName() {
		return m_strActivityName;
	}

	public void setM_strActivityName(String m_strActivityName) {
		this.m_strActivityName = m_strActivityName;
	}

	public String getM_strTaskId() {
		return m_strTaskId;
	}

	public void setM_strTaskId(String m_strTaskId) {
		this.m_strTaskId = m_strTaskId;
	}

	public String getM_strSubTaskId() {
		return m_strSubTaskId;
	}

	public void setM_strSubTaskId(String m_strSubTaskId) {
		this.m_strSubTaskId = m_strSubTaskId;
	}

	/**
	 * Stays null until a request passes the required-id check.
	 */
	public WDTaskInfo getM_objTaskInfo() {
		return m_objTaskInfo;
	}

	public void setM_objTaskInfo(WDTaskInfo m_objTaskInfo) {
		this.m_objTaskInfo = m_objTaskInfo;
	}

}
