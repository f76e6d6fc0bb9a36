/*
 * Holds one workflow work item as a set of string properties and derives two kinds of desk state
 * from them. getOptionString compares the queue type, process-instance state, assignment type,
 * lock owner, referral fields and item state with the session's logged-in user name. It also reads
 * a request parameter and a cabinet setting, and fills a twelve-slot array of "1"/"0" flags.
 * getGeneralData builds a WDGeneralData for a WorkdeskModel from this bean's fields, session and
 * cabinet details and model attributes. For non-default forms it adds two fragment URLs that carry
 * the JSESSIONID found by getSessionCookie. queueType, processInstanceState, assignmentType,
 * lockStatus and workitemState are dereferenced directly by getOptionString, so they must be set
 * before it runs.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.omniflow.CustomClass;
import com.garlevel.wfdesktop.baseclasses.PMSInfo;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;

import java.io.Serializable;
import java.util.HashMap;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class WorkItemBean extends WDBaseBean implements Serializable {

	private String workitemID;

	private String workitemName;

	private String processInstanceId;

	private String priorityLevel;

	private String routeId;

	private String routeName;

	private String workStageID;

	private String activityName;

	private String instrumentStatus;

	public String getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(String workitemID) {
		this.workitemID = workitemID;
	}

	public String getWorkitemName() {
		return workitemName;
	}

	public void setWorkitemName(String workitemName) {
		this.workitemName = workitemName;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getPriorityLevel() {
		return priorityLevel;
	}

	public void setPriorityLevel(String priorityLevel) {
		this.priorityLevel = priorityLevel;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getWorkStageID() {
		return workStageID;
	}

	public void setWorkStageID(String workStageID) {
		this.workStageID = workStageID;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getInstrumentStatus() {
		return instrumentStatus;
	}

	public void setInstrumentStatus(String instrumentStatus) {
		this.instrumentStatus = instrumentStatus;
	}

	/**
	 * Starts as "N". Within this class it is only read and written through its accessors.
	 */
	private String strArchivalMode = "N";
	private String lockedByUserName;
	private String expiryDateTime;
	private String createdByUserName;
	private String creationDateTime;
	private String workitemState;
	private String checkListCompleteFlag;
	private String entryDateTime;
	private String lockedTime;
	private String introductionDateTime;
	private String introducedBy;
	private String assignedTo;
	private String queueName;
	private String assignmentType;
	private String processInstanceState;
	private String queueType;
	private String status;
	private String queueId;
	private String turnaroundtime;
	private String referredby;
	private String referredto;

	private String lockStatus;

	public String getLockStatus() {
		return lockStatus;
	}

	public void setLockStatus(String lockStatus) {
		this.lockStatus = lockStatus;
	}

	public String getLockedByUserName() {
		return lockedByUserName;
	}

	public void setLockedByUserName(String lockedByUserName) {
		this.lockedByUserName = lockedByUserName;
	}

	public String getExpiryDateTime() {
		return expiryDateTime;
	}

	public void setExpiryDateTime(String expiryDateTime) {
		this.expiryDateTime = expiryDateTime;
	}

	public String getCreatedByUserName() {
		return createdByUserName;
	}

	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}

	public String getCreationDateTime() {
		return creationDateTime;
	}

	public void setCreationDateTime(String creationDateTime) {
		this.creationDateTime = creationDateTime;
	}

	public String getWorkitemState() {
		return workitemState;
	}

	public void setWorkitemState(String workitemState) {
		this.workitemState = workitemState;
	}

	public String getCheckListCompleteFlag() {
		return checkListCompleteFlag;
	}

	public void setCheckListCompleteFlag(String checkListCompleteFlag) {
		this.checkListCompleteFlag = checkListCompleteFlag;
	}

	public String getEntryDateTime() {
		return entryDateTime;
	}

	public void setEntryDateTime(String entryDateTime) {
		this.entryDateTime = entryDateTime;
	}

	public String getLockedTime() {
		return lockedTime;
	}

	public void setLockedTime(String lockedTime) {
		this.lockedTime = lockedTime;
	}

	public String getIntroductionDateTime() {
		return introductionDateTime;
	}

	public void setIntroductionDateTime(String introductionDateTime) {
		this.introductionDateTime = introductionDateTime;
	}

	public String getIntroducedBy() {
		return introducedBy;
	}

	public void setIntroducedBy(String introducedBy) {
		this.introducedBy = introducedBy;
	}

	public String getAssignedTo() {
		return assignedTo;
	}

	public void setAssignedTo(String assignedTo) {
		this.assignedTo = assignedTo;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public String getAssignmentType() {
		return assignmentType;
	}

	public void setAssignmentType(String assignmentType) {
		this.assignmentType = assignmentType;
	}

	public String getProcessInstanceState() {
		return processInstanceState;
	}

	public void setProcessInstanceState(String processInstanceState) {
		this.processInstanceState = processInstanceState;
	}

	public String getQueueType() {
		return queueType;
	}

	public void setQueueType(String queueType) {
		this.queueType = queueType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getQueueId() {
		return queueId;
	}

	public void setQueueId(String queueId) {
		this.queueId = queueId;
	}

	public String getTurnaroundtime() {
		return turnaroundtime;
	}

	public void setTurnaroundtime(String turnaroundtime) {
		this.turnaroundtime = turnaroundtime;
	}

	public String getReferredby() {
		return referredby;
	}

	public void setReferredby(String referredby) {
		this.referredby = referredby;
	}

	public String getReferredto() {
		return referredto;
	}

	public void setReferredto(String referredto) {
		this.referredto = referredto;
	}

	/**
	 * Package-visible raw map exposed as is by getData; setData swaps the whole reference rather
	 * than merging entries.
	 */
	HashMap data = new HashMap();

	private String activityType;
	private String folderId;

	public HashMap getData() {
		return data;
	}

	public void setData(HashMap data) {
		this.data = data;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	/**
	 * getOptionString writes slots 0 through 11 of whatever array this field holds, so an array
	 * passed to setOptionString needs at least twelve slots.
	 */
	public String optionString[] = new String[12];
	/**
	 * ZERO and ONE are the only values getOptionString writes into the option slots.
	 */
	public static final String ZERO = "0";
	public static final String ONE = "1";

	private String cacheTime;

	private String introducedByPersonalName;
	private String assignedToPersonalName;
	private String lockedByPersonalName;
	private String createdByPersonalName;
	private String strTAT;
	private String processedBy;
	private String processedByPersonalName;
	private String lastValue;

	private String processVersion;

	// Each slot holds "1" if the matching workitem option is enabled, "0" otherwise
	public String[] getOptionString() {

		// Each flag starts true, meaning its blocking condition is absent, and the checks below
		// clear it when the condition is found. fifo alone is computed in one step.
		boolean initiate = true;
		boolean enabled = true;
		boolean noQTypeBlank = true;
		boolean noneLocked = true;
		boolean noneAudit = true;
		boolean noneRefer = true;
		boolean referToLoggedInUser = true;
		boolean noneSuspended = true;
		boolean noneReferTo = true;
		boolean fifo;

		fifo = !(!queueType.equalsIgnoreCase("I") && !queueType
				.equalsIgnoreCase("F"));

		if (!queueType.equalsIgnoreCase("I")) {
			initiate = false;
		}
		// A process-instance state of "4" clears enabled, and almost every slot below depends on
		// enabled.
		if ((processInstanceState.equalsIgnoreCase("4"))) {
			enabled = false;
		}

		// A type made only of spaces counts as blank after trim. This flag is used only by slot 5.
		if (queueType.trim().equalsIgnoreCase("")) {
			noQTypeBlank = false;
		}

		// Assignment types "Y" or "R" always block. A lock blocks only when lockStatus is "Y" and
		// the locker differs from the session user, ignoring case: locked by "userA" while "USERA"
		// is logged in leaves noneLocked true.
		if ((assignmentType.toUpperCase().equals("Y"))
				|| (assignmentType.toUpperCase().equals("R"))
				|| (lockStatus
						.toUpperCase().equals("Y") && !lockedByUserName
						.equalsIgnoreCase(getWDSession().getM_objUserInfo()
								.getM_strUserName()))
		) {

			noneLocked = false;
		}

		if ((assignmentType.toUpperCase().equals("A"))) {
			noneAudit = false;
		}
		// A null or empty referredto keeps noneReferTo true. Any other value marks the item as
		// referred onward.
		if (referredto != null && !referredto.equals("")) {
			noneReferTo = false;
		}

		if ((assignmentType.toUpperCase().equals("E"))) {
			noneRefer = false;
		}
		// Cleared only when assignedTo is non-empty and names someone other than the session user.
		// Null, empty or the user's own name keep it true.
		if (assignedTo != null
				&& !assignedTo.equals("")
				&& !(assignedTo.equalsIgnoreCase(getWDSession()
						.getM_objUserInfo().getM_strUserName()))) {
			referToLoggedInUser = false;
		}
		// Four state values, compared ignoring case, count as suspended: "SUSPENDED",
		// "TERMINATED", "3" and "4".
		if ((workitemState.equalsIgnoreCase("SUSPENDED"))
				|| (workitemState
						.equalsIgnoreCase("TERMINATED"))

				|| (workitemState.equalsIgnoreCase("3"))
				|| (workitemState.equalsIgnoreCase("4"))) {

			noneSuspended = false;
		}

		// Slot 0 is written as "0" on every call, whatever the item state.
		this.optionString[0] = ZERO;

		// Slot 1 needs an initiate queue, an enabled instance and no foreign lock. Slot 2 adds the
		// no-audit condition on top of this.
		if (!(initiate && enabled && noneLocked)) {
			this.optionString[1] = ZERO;
		} else {
			this.optionString[1] = ONE;
		}

		if (!(initiate && enabled && noneLocked && noneAudit)) {
			this.optionString[2] = ZERO;
		} else {
			this.optionString[2] = ONE;
		}

		// Slot 3 needs every blocking flag clear and a queue that is neither "I" nor "F". Because
		// "I" counts as fifo, an initiate item always gets "0" here.
		if (!(enabled && noneLocked && noneAudit && noneRefer
				&& noneSuspended && noneReferTo && !fifo && referToLoggedInUser)) {
			this.optionString[3] = ZERO;
		} else {

			// Even when every flag allows it, a QueueId request parameter of "0" combined with
			// assignment type "S" (any case) forces "0". If QueueId is absent, the slot stays "1".
			HttpServletRequest request = (HttpServletRequest) this
					.getFacesContext().getExternalContext().getRequest();
			String queueID = request.getParameter("QueueId");
			if ((queueID != null)
					&& queueID.equals("0")
					&& assignmentType.equalsIgnoreCase("S")) {
				optionString[3] = ZERO;
			} else {
				this.optionString[3] = ONE;
			}

		}

		// Slot 4 is written as "1" on every call.
		this.optionString[4] = ONE;

		// Initiate items get "0" first, so the !(initiate) term in the next test is always true
		// when it is reached. That test also requires a non-blank queue type and no onward
		// referral.
		if (initiate) {
			this.optionString[5] = ZERO;
		} else if (!(enabled && noneLocked && !(initiate) && noneSuspended
				&& noneAudit && referToLoggedInUser && noQTypeBlank
				&& noneReferTo)) {
			this.optionString[5] = ZERO;
		} else {
			this.optionString[5] = ONE;
		}

		// Slot 6 uses the conditions of slot 5 without the blank-queue-type and onward-referral
		// checks, so it can be "1" where slot 5 is "0".
		if (enabled && noneLocked && !initiate && noneSuspended && noneAudit
				&& referToLoggedInUser) {
			this.optionString[6] = ONE;
		} else {
			this.optionString[6] = ZERO;
		}

		// Slot 7 is the only slot that requires the suspended condition to be present rather than
		// absent. It also needs a non-empty referredto, no initiate queue and no foreign lock, and
		// it ignores enabled.
		if (!initiate
				&& noneLocked
				&& !noneSuspended
				&& !noneReferTo
		) {
			this.optionString[7] = ONE;
		} else {
			this.optionString[7] = ZERO;
		}

		if (!(enabled && noneLocked && noneSuspended && noneAudit && referToLoggedInUser)) {
			this.optionString[8] = ZERO;
		} else {
			this.optionString[8] = ONE;
		}

		// Slot 9 simply mirrors enabled.
		if (!(enabled)) {
			this.optionString[9] = ZERO;
		} else {
			this.optionString[9] = ONE;
		}

		// The setting is read per call for the current cabinet. Only a value equal to "Y",
		// ignoring case, turns it on.
		boolean enableAssignMeSearchWIList = WDCabinetList
				.getConfValue(getCabinetName(), "EnableAssignMeSearchWIList",
						"N").equalsIgnoreCase("Y");

		// Slot 10 has the same base condition as slot 3 but skips the QueueId check. It is also
		// forced to "1" when the bean came from a search (frmSearch) and the setting above is on,
		// even if the flags block it.
		if (!(enabled && noneLocked && noneAudit && noneRefer && noneSuspended
				&& noneReferTo && !(fifo) && referToLoggedInUser)
				&& !(frmSearch && enableAssignMeSearchWIList)) {

			this.optionString[10] = ZERO;
		} else {
			this.optionString[10] = ONE;
		}

		// Slot 11 needs assignment type "F" in a queue that is neither "I" nor "F". Unlike slot 3,
		// it does not look at referredto or at who the item is assigned to.
		if (!(enabled && noneLocked && noneAudit && noneRefer && noneSuspended
				&& !(fifo) && assignmentType.toUpperCase()
					.equals("F")

		)) {
			this.optionString[11] = ZERO;
		} else {
			this.optionString[11] = ONE;
		}
		// The returned array is the field itself, so callers and later calls share the same slots.
		return optionString;
	}

	public void setOptionString(String[] optionString) {
		this.optionString = optionString;
	}

	public String getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(String cacheTime) {
		this.cacheTime = cacheTime;
	}

	public String getIntroducedByPersonalName() {
		return introducedByPersonalName;
	}

	public void setIntroducedByPersonalName(String introducedByPersonalName) {
		this.introducedByPersonalName = introducedByPersonalName;
	}

	public String getAssignedToPersonalName() {
		return assignedToPersonalName;
	}

	public void setAssignedToPersonalName(String assignedToPersonalName) {
		this.assignedToPersonalName = assignedToPersonalName;
	}

	public String getLockedByPersonalName() {
		return lockedByPersonalName;
	}

	public void setLockedByPersonalName(String lockedByPersonalName) {
		this.lockedByPersonalName = lockedByPersonalName;
	}

	public String getCreatedByPersonalName() {
		return createdByPersonalName;
	}

	public void setCreatedByPersonalName(String createdByPersonalName) {
		this.createdByPersonalName = createdByPersonalName;
	}

	public String getStrTAT() {
		return strTAT;
	}

	public void setStrTAT(String strTAT) {
		this.strTAT = strTAT;
	}

	public String getProcessedBy() {
		return processedBy;
	}

	public void setProcessedBy(String processedBy) {
		this.processedBy = processedBy;
	}

	public String getProcessedByPersonalName() {
		return processedByPersonalName;
	}

	public void setProcessedByPersonalName(String processedByPersonalName) {
		this.processedByPersonalName = processedByPersonalName;
	}

	public String getLastValue() {
		return lastValue;
	}

	public void setLastValue(String lastValue) {
		this.lastValue = lastValue;
	}

	public void setProcessVersion(String processVersion) {
		this.processVersion = processVersion;
	}

	public String getProcessVersion() {
		return processVersion;
	}

	/**
	 * Kept as a decimal string because getM_strVariantMode parses it with Integer.parseInt. A
	 * non-numeric value makes that parse throw NumberFormatException.
	 */
	private String variantId = "0";
	private String m_strVariantMode = "";

	public String getVariantId() {
		return variantId;
	}

	public void setVariantId(String variantId) {
		this.variantId = variantId;
	}

	/**
	 * The mode is recomputed from variantId on every read and overwrites the field, so a value
	 * passed to the setter is replaced at the next get. For example, "3" gives "Y", while "0" or
	 * "-1" gives "N".
	 */
	public String getM_strVariantMode() {
		// methode to return mode from variantId
		if (Integer.parseInt(this.variantId) > 0) {
			this.m_strVariantMode = "Y";
		} else {
			this.m_strVariantMode = "N";
		}
		return m_strVariantMode;
	}

	public void setM_strVariantMode(String m_strVariantMode) {
		this.m_strVariantMode = m_strVariantMode;
	}

	/**
	 * Read only by slot 10 of getOptionString, where it allows the search-list override.
	 */
	private boolean frmSearch = false;

	public boolean isFrmSearch() {
		return frmSearch;
	}

	public void setFrmSearch(boolean frmSearch) {
		this.frmSearch = frmSearch;
	}

	public String getStrArchivalMode() {
		return strArchivalMode;
	}

	public void setStrArchivalMode(String strArchivalMode) {
		this.strArchivalMode = strArchivalMode;
	}

	// added to acquire TaskId and subtask Id
	private String TaskId = "";
	private String SubTaskId = "";
	private String TaskName = "";

	public String getTaskId() {
		return TaskId;
	}

	public void setTaskId(String TaskId) {
		this.TaskId = TaskId;
	}

	public String getSubTaskId() {
		return SubTaskId;
	}

	public void setSubTaskId(String SubTaskId) {
		this.SubTaskId = SubTaskId;
	}

	public String getTaskName() {
		return TaskName;
	}

	public void setTaskName(String TaskName) {
		this.TaskName = TaskName;
	}

	// added to acquire Last Modified Time for Task
	private String lastModifiedTime = "";

	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	// added to acquire due Date for Task
	private String taskDueDate = "";

	public String getTaskDueDate() {
		return taskDueDate;
	}

	public void setTaskDueDate(String taskDueDate) {
		this.taskDueDate = taskDueDate;
	}

	// added to acquire Assignee for Task
	private String taskAssignedTo = "";

	public String getTaskAssignedTo() {
		return taskAssignedTo;
	}

	public void setTaskAssignedTo(String taskAssignedTo) {
		this.taskAssignedTo = taskAssignedTo;
	}

	// added to acquire INitiated By for Task
	private String taskInitiatedBy = "";
	private String taskInitiatedOn = "";

	public String getTaskInitiatedBy() {
		return taskInitiatedBy;
	}

	public void setTaskInitiatedBy(String taskInitiatedBy) {
		this.taskInitiatedBy = taskInitiatedBy;
	}

	public String getTaskInitiatedOn() {
		return taskInitiatedOn;
	}

	public void setTaskInitiatedOn(String taskInitiatedOn) {
		this.taskInitiatedOn = taskInitiatedOn;
	}

	/**
	 * canInitiate and showCaseVisual both default to "Y" and are only read and written through
	 * their accessors here.
	 */
	private String canInitiate = "Y";

	public String getCanInitiate() {
		return canInitiate;
	}

	public void setCanInitiate(String canInitiate) {
		this.canInitiate = canInitiate;
	}

	private String showCaseVisual = "Y";

	public String getShowCaseVisual() {
		return showCaseVisual;
	}

	public void setShowCaseVisual(String showCaseVisual) {
		this.showCaseVisual = showCaseVisual;
	}

	private String caseRole = "";

	public String getCaseRole() {
		return caseRole;
	}

	public void setCaseRole(String caseRole) {
		this.caseRole = caseRole;
	}

	/**
	 * Returns the value of the first cookie named JSESSIONID, ignoring case. It returns "" when
	 * the request has no cookies or none match; the loop condition also covers a null cookie
	 * array.
	 */
	public String getSessionCookie() {
		String sJSessionId = "";
		HttpServletRequest request = this.getRequest();
		Cookie cookies[] = request.getCookies();
		for (int i = 0; cookies != null && i < cookies.length; i++) {
			if ("JSESSIONID"
					.equalsIgnoreCase(cookies[i].getName())) {
				sJSessionId = cookies[i].getValue();
				break;
			}
		}
		return sJSessionId;
	}

	/**
	 * Builds a new WDGeneralData on each call. The model must have a work item, attribute map,
	 * view mode and form, because each is dereferenced without checks.
	 */
	public WDGeneralData getGeneralData(WorkdeskModel wdmodel) {
		WDGeneralData wDGeneralData = new WDGeneralData();
		String strValue = null;
		WDSession wDSession = this.getWDSession();
		// The leading "/" of the context path is dropped. For example, "/webdesktop"
		// becomes "webdesktop".
		String appContext = this.getRequest().getContextPath().replaceFirst("^/", "");
		String context = appContext;
		// The lookup uses the model's work item route id, not this bean's routeId. A null result,
		// or info that is neither process-specific nor custom, keeps the application context.
		// Process-specific is checked first, so it wins over custom.
		PMSInfo pMSInfo = wDSession.getPMSInfo(wdmodel.getWorkitem()
				.getRouteId(), "CF");
		if (pMSInfo == null) {
			context = appContext;
		} else {
			if (pMSInfo.isProcessSpecific()) {
				context = pMSInfo.getPSContext();
			} else if (pMSInfo.isCustom()) {
				context = "custom";
			} else {
				context = appContext;
			}
		}
		wDGeneralData.setM_strContext(context);
		// The cookie is read once and stored here. The fragment URLs below take it back from
		// wDGeneralData instead of reading the request again.
		wDGeneralData.setM_strJsessionId(getSessionCookie());
		// Uses the ORG value of the CreatedDateTime attribute when the model has one. Otherwise it
		// stores "" so the field is never left null by this branch.
		if (wdmodel.getAttributeMap().get("CreatedDateTime") != null) {
			strValue = ((WorkdeskAttribute) wdmodel.getAttributeMap().get(
					"CreatedDateTime")).getORGValue();
			wDGeneralData.setM_strCreatedDateTime(strValue);
		} else {
			strValue = "";
			wDGeneralData.setM_strCreatedDateTime(strValue);
		}

		wDGeneralData.setM_strEntryDateTime(this.getEntryDateTime());

		// Refer state is set to "Y" only for items that are not suspended, not opened in read mode
		// and not in an "I" queue. Otherwise the method never sets it.
		if (!("Suspended".equalsIgnoreCase(this.getWorkitemState()))
				&& !(wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE))
				&& !("I".equalsIgnoreCase(this.getQueueType())))
			wDGeneralData.setM_strReferState("Y");

		wDGeneralData.setM_strIntroducedBy(this.getIntroducedBy());

		wDGeneralData.setM_strAssignmentType(this.getAssignmentType());
		wDGeneralData.setM_strDBType(wDSession.getM_objCabinetInfo()
				.getM_strDBType());
		wDGeneralData.setM_strUserName(wDSession.getM_objUserInfo()
				.getM_strUserName());
		wDGeneralData.setM_strUserIndex(wDSession.getM_objUserInfo()
				.getM_strUserIndex());
		wDGeneralData.setM_strJTSIP(wDSession.getM_objCabinetInfo()
				.getM_strServerIP());
		wDGeneralData.setM_strJTSPORT(wDSession.getM_objCabinetInfo()
				.getM_strServerPort());
		wDGeneralData.setM_strDMSSessionId(wDSession.getM_objUserInfo()
				.getM_strSessionId());
		wDGeneralData.setM_strEngineName(wDSession.getM_objCabinetInfo()
				.getM_strCabinetName());
		wDGeneralData.setM_strBatchSize(wDSession.getM_objPreferences()
				.getBatchSize());
		// The server and client time differences are numbers in the session and are passed on as
		// decimal strings.
		wDGeneralData.setM_strServerTimeZone(String.valueOf(wDSession
				.getM_iServerTimeDiff()));
		wDGeneralData.setM_strClientTimeZone(String.valueOf(wDSession
				.getM_iClientTimeDiff()));
		wDGeneralData.setM_strServletPath(wDSession.getM_objWDeskServerInfo()
				.getM_strWDCompleteURL());
		wDGeneralData.setM_strProcessName(this.getRouteName());
		wDGeneralData.setM_strProcessVersion(this.getProcessVersion());
		wDGeneralData.setM_strProcessDefId(this.getRouteId());
		wDGeneralData.setM_strActivityName(this.getActivityName());
		wDGeneralData.setM_strQueryActivityName(wdmodel.getQueryActivityName());
		wDGeneralData.setM_strActivityId(this.getWorkStageID());
		wDGeneralData.setM_strProcessInstanceId(this.getProcessInstanceId());
		wDGeneralData.setM_strWorkitemId(this.getWorkitemID());
		wDGeneralData.setM_strQueueName(this.getQueueName());
		wDGeneralData.setM_strFolderId(this.getFolderId());
		wDGeneralData.setM_strMode(wdmodel.getViewMode());
		wDGeneralData.setM_strAppServerType(wDSession.getM_objCabinetInfo()
				.getM_strAppServerType());
		wDGeneralData.setM_strDateFormat(wDSession.getM_strDateFormat());
		// The form index, not a display name, is what goes into the form name field.
		wDGeneralData.setM_strFormName(wdmodel.getWfForm().getFormIndex());
		wDGeneralData.setM_arrDocInfo(wdmodel.getDocumentList());
		wDGeneralData.setDynamicConstantMap(wdmodel.getDynamicConstantMap());

		// Custom parameters are copied only when the hook returns a non-empty string, so an empty
		// result leaves that field as WDGeneralData holds it.
		CustomClass cc = new CustomClass();
		String cusParam = cc.wfGeneralCustomParam(this.getWDSession(),
				this.getRouteId());
		if (!cusParam.equals("")) {
			wDGeneralData.setM_strCustParams(cusParam);
		}

		// Both fragment URLs are built only when the model does not use the default form. With the
		// default form, neither URL is set.
		if (!wdmodel.isM_bDefaultNGForm()) {
			// The separators are written as "&amp;" because these URLs are placed inside markup.
			// The "{0}" token is a placeholder for the fragment name, to be filled in later. The
			// JSESSIONID read above is carried along with the DMS session id.
			String strFormFragmentUrl = wDSession.getM_objWDeskServerInfo()
					.getM_strWDCompleteURL()
					+ "/servlet/fetchForm?Option=" + "Fragment"
					+ "&amp;" + "FormFragmentName={0}" + "&amp;"
					+ "ProcessDefId=" + this.getRouteId() + "&amp;"
					+ "ActivityId=" + this.getWorkStageID() + "&amp;"
					+ "SessionCookie=" + wDGeneralData.getM_strJsessionId()
					+ "&amp;" + "SessionId="
					+ wDSession.getM_objUserInfo().getM_strSessionId();

			// Unlike the form URL, the data URL identifies the work item by process instance and
			// workitem id. It also appends the session's WD_UID token after the session ids.
			String strFragmentDataUrl = wDSession
					.getM_objWDeskServerInfo().getM_strWDCompleteURL()
					+ "/ajaxgetAttribute.jsf?IsFragment=Y" + "&amp;"
					+ "FieldName={0}" + "&amp;" + "pid="
					+ this.getProcessInstanceId() + "&amp;" + "wid="
					+ this.getWorkitemID() + "&amp;"

					+ "SessionCookie=" + wDGeneralData.getM_strJsessionId() + "&amp;"
					+ "SessionId="
					+ wDSession.getM_objUserInfo().getM_strSessionId()
					+ "&amp;WD_UID="+ wDSession.getM_strCSRFToken();

			wDGeneralData.setM_strFormFragmentUrl(strFormFragmentUrl);
			wDGeneralData.setM_strFragmentDataUrl(strFragmentDataUrl);

		}
		return wDGeneralData;
	}
}
