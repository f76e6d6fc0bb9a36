package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

/**
 * Serializable holder for one workitem history entry. Every field starts as an empty string, so an
 * unset value reads as "" rather than null.
 */
public class WDWorkitemHistoryInfo implements Serializable
{
	//WorkitemHistory
	private String m_strActivityId		= "";
	private String m_strActivityName	= "";
	private String m_strUserId			= "";
	private String m_strUserName		= "";
	private String m_strPersonalName	= "";
	private String m_strActionId		= "";
	private String m_strActionDateTime	= "";
	private String m_strFieldId			= "";
	private String m_strFieldName		= "";
	private String m_strWorkItemId		= "";
	private String m_strLogId			= "";
	private String m_strActionData		= "";
	private String m_strName			= "";
	private String m_strValue			= "";
	private String m_strExceptionName	= "";
	private String m_strExceptionComments= "";
	private String m_strFieldPersonalName= "";
	private String m_strConcernedAuthInfo= "";
	
	/**
	 * Header, mail and description fields are filled only for entries that carry them. For other
	 * entries they stay "".
	 */
	private String m_strWorkstepHeader	= "";
	private String m_strMailTo			= "";
	private String m_strMailFrom		= "";
	private String m_strMailCC			= "";
	private String m_strMailSubject		= "";
	private String m_strMailBCC			= "";
	private String m_strActionDescription= "";
	private String m_strTaskName		= "";
	//WorkitemHistory end
	
	/**
	 * @return Returns the m_strActionDescription.
	 */
	public String getM_strActionDescription() {
		return m_strActionDescription;
	}
	/**
	 * @param mActionDescription The m_strActionDescription to set.
	 */
	public void setM_strActionDescription(String mActionDescription) {
		this.m_strActionDescription = mActionDescription;
	}
	/**
	 * @return Returns the m_strActivityId.
	 */
	public String getM_strActivityId() {
		return m_strActivityId;
	}
	/**
	 * @param mActivityId The m_strActivityId to set.
	 */
	public void setM_strActivityId(String mActivityId) {
		this.m_strActivityId = mActivityId;
	}
	/**
	 * @return Returns the m_strActivityName.
	 */
	public String getM_strActivityName() {
		return m_strActivityName;
	}
	/**
	 * @param mActivityName The m_strActivityName to set.
	 */
	public void setM_strActivityName(String mActivityName) {
		this.m_strActivityName = mActivityName;
	}
	/**
	 * @return Returns the m_strActionId.
	 */
	public String getM_strActionId() {
		return m_strActionId;
	}
	/**
	 * @param mActionId The m_strActionId to set.
	 */
	public void setM_strActionId(String mActionId) {
		this.m_strActionId = mActionId;
	}
	/**
	 * @return Returns the m_strActionData.
	 */
	public String getM_strActionData() {
		return m_strActionData;
	}
	/**
	 * @param mActionData The m_strActionData to set.
	 */
	public void setM_strActionData(String mActionData) {
		this.m_strActionData = mActionData;
	}
	/**
	 * @return Returns the m_strActionDateTime.
	 */
	public String getM_strActionDateTime() {
		return m_strActionDateTime;
	}
	/**
	 * @param mActionDateTime The m_strActionDateTime to set.
	 */
	public void setM_strActionDateTime(String mActionDateTime) {
		this.m_strActionDateTime = mActionDateTime;
	}
	/**
	 * @return Returns the m_strConcernedAuthInfo.
	 */
	public String getM_strConcernedAuthInfo() {
		return m_strConcernedAuthInfo;
	}
	/**
	 * @param mConcernedAuthInfo The m_strConcernedAuthInfo to set.
	 */
	public void setM_strConcernedAuthInfo(String mConcernedAuthInfo) {
		this.m_strConcernedAuthInfo = mConcernedAuthInfo;
	}
	/**
	 * @return Returns the m_strUserId.
	 */
	public String getM_strUserId() {
		return m_strUserId;
	}
	/**
	 * @param mUserId The m_strUserId to set.
	 */
	public void setM_strUserId(String mUserId) {
		this.m_strUserId = mUserId;
	}
	/**
	 * @return Returns the m_strUserName.
	 */
	public String getM_strUserName() {
		return m_strUserName;
	}
	/**
	 * @param mUserName The m_strUserName to set.
	 */
	public void setM_strUserName(String mUserName) {
		this.m_strUserName = mUserName;
	}
	/**
	 * @return Returns the m_strFieldId.
	 */
	public String getM_strFieldId() {
		return m_strFieldId;
	}
	/**
	 * @param mFieldId The m_strFieldId to set.
	 */
	public void setM_strFieldId(String mFieldId) {
		this.m_strFieldId = mFieldId;
	}
	/**
	 * @return Returns the m_strFieldName.
	 */
	public String getM_strFieldName() {
		return m_strFieldName;
	}
	/**
	 * @param mFieldName The m_strFieldName to set.
	 */
	public void setM_strFieldName(String mFieldName) {
		this.m_strFieldName = mFieldName;
	}
	/**
	 * @return Returns the m_strFieldPersonalName.
	 */
	public String getM_strFieldPersonalName() {
		return m_strFieldPersonalName;
	}
	/**
	 * @param mFieldPersonalName The m_strFieldPersonalName to set.
	 */
	public void setM_strFieldPersonalName(String mFieldPersonalName) {
		this.m_strFieldPersonalName = mFieldPersonalName;
	}
	/**
	 * @return Returns the m_strLogId.
	 */
	public String getM_strLogId() {
		return m_strLogId;
	}
	/**
	 * @param mLogId The m_strLogId to set.
	 */
	public void setM_strLogId(String mLogId) {
		this.m_strLogId = mLogId;
	}
	/**
	 * @return Returns the m_strName.
	 */
	public String getM_strName() {
		return m_strName;
	}
	/**
	 * @param mName The m_strName to set.
	 */
	public void setM_strName(String mName) {
		this.m_strName = mName;
	}
	/**
	 * @return Returns the m_strPersonalName.
	 */
	public String getM_strPersonalName() {
		return m_strPersonalName;
	}
	/**
	 * @param mPersonalName The m_strPersonalName to set.
	 */
	public void setM_strPersonalName(String mPersonalName) {
		this.m_strPersonalName = mPersonalName;
	}
	/**
	 * @return Returns the m_strValue.
	 */
	public String getM_strValue() {
		return m_strValue;
	}
	/**
	 * @param mValue The m_strValue to set.
	 */
	public void setM_strValue(String mValue) {
		this.m_strValue = mValue;
	}
	/**
	 * @return Returns the m_strWorkItemId.
	 */
	public String getM_strWorkItemId() {
		return m_strWorkItemId;
	}
	/**
	 * @param mWorkItemId The m_strWorkItemId to set.
	 */
	public void setM_strWorkItemId(String mWorkItemId) {
		this.m_strWorkItemId = mWorkItemId;
	}
	/**
	 * @return Returns the m_strExceptionName.
	 */
	public String getM_strExceptionName() {
		return m_strExceptionName;
	}
	/**
	 * @param mExceptionName The m_strExceptionName to set.
	 */
	public void setM_strExceptionName(String mExceptionName) {
		this.m_strExceptionName = mExceptionName;
	}
	/**
	 * @return Returns the m_strExceptionComments.
	 */
	public String getM_strExceptionComments() {
		return m_strExceptionComments;
	}
	/**
	 * @param mExceptionComments The m_strExceptionComments to set.
	 */
	public void setM_strExceptionComments(String mExceptionComments) {
		this.m_strExceptionComments = mExceptionComments;
	}
	/**
	 * @return Returns the m_strWorkstepHeader.
	 */
	public String getM_strWorkstepHeader() {
		return m_strWorkstepHeader;
	}
	/**
	 * @param mWorkstepHeader The m_strWorkstepHeader to set.
	 */
	public void setM_strWorkstepHeader(String mWorkstepHeader) {
		this.m_strWorkstepHeader = mWorkstepHeader;
	}
	/**
	 * @return Returns the m_strTaskName.
	 */
	public String getM_strTaskName() {
		return m_strTaskName;
	}
	/**
	 * @param strTaskName The m_strTaskName to set.
	 */
	public void setM_strTaskName(String strTaskName) {
		this.m_strTaskName = strTaskName;
	}
	/**
	 * @return Returns the m_strMailTo.
	 */
	public String getM_strMailTo() {
		return m_strMailTo;
	}
	/**
	 * @param mMailTo The m_strMailTo to set.
	 */
	public void setM_strMailTo(String mMailTo) {
		this.m_strMailTo = mMailTo;
	}
	/**
	 * @return Returns the m_strMailFrom.
	 */
	public String getM_strMailFrom() {
		return m_strMailFrom;
	}
	/**
	 * @param mMailFrom The m_strMailFrom to set.
	 */
	public void setM_strMailFrom(String mMailFrom) {
		this.m_strMailFrom = mMailFrom;
	}
	/**
	 * @return Returns the m_strMailCC.
	 */
	public String getM_strMailCC() {
		return m_strMailCC;
	}
	/**
	 * @param mMailCC The m_strMailCC to set.
	 */
	public void setM_strMailCC(String mMailCC) {
		this.m_strMailCC = mMailCC;
	}
	/**
	 * @return Returns the m_strMailSubject.
	 */
	public String getM_strMailSubject() {
		return m_strMailSubject;
	}
	/**
	 * @param mMailSubject The m_strMailSubject to set.
	 */
	public void setM_strMailSubject(String mMailSubject) {
		this.m_strMailSubject = mMailSubject;
	}
	/**
	 * @return Returns the m_strMailBCC.
	 */
	public String getM_strMailBCC() {
		return m_strMailBCC;
	}
	/**
	 * @param mMailBCC The m_strMailBCC to set.
	 */
	public void setM_strMailBCC(String mMailBCC) {
		this.m_strMailBCC = mMailBCC;
	}	
}
