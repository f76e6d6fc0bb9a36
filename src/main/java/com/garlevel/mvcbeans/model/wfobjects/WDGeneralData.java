package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Serializable bean holding per-session workflow context as strings. Every String field starts as
 * "" rather than null, so readers can call methods on them until a setter stores null.
 * dynamicConstantMap has no initializer and stays null until set.
 */
public class WDGeneralData implements Serializable {
	private String m_strJsessionId = "";
	private String m_strCreatedDateTime = "";
	private String m_strIntroducedBy = "";
	private String m_strAssignmentType = "";
	private String m_strDBType = "";
	private String m_strUserName = "";
	private String m_strUserIndex = "";
	private String m_strJTSIP = "";
	private String m_strJTSPORT = "";
	private String m_strDMSSessionId = "";
	private String m_strEngineName = "";
	private String m_strBatchSize = "";
	private String m_strServerTimeZone = "";
	private String m_strClientTimeZone = "";
	private String m_strServletPath = "";
	private String m_strProcessDefId = "";
	private String m_strProcessName = "";
	private String m_strProcessVersion = "";
	private String m_strActivityName = "";
	private String m_strQueryActivityName = "";
	private String m_strActivityId = "";
	private String m_strProcessInstanceId = "";
	private String m_strWorkitemId = "";
	private String m_strQueueName = "";
	private String m_strFolderId = "";
	private String m_strMode = "";
	private String m_strAppServerType = "";
	private String m_strNoOfDocType = "";
	private String m_strDocumentTypes = "";
	private String m_strDateFormat = "";
	private ArrayList m_arrDocInfo = new ArrayList();
	private String m_strFormName = "";
	/**
	 * No default value, unlike the other fields. getDynamicConstantMap returns null until
	 * setDynamicConstantMap is called.
	 */
	private LinkedHashMap dynamicConstantMap;
	private String m_strCustParams = "";
	private String m_strFormFragmentUrl = "";
	private String m_strFragmentDataUrl = "";
	private String m_strEntryDateTime = "";
	private String m_strContext = "";
	/**
	 * Defaults to "N", the only field here with a non-empty starting value.
	 */
	private String m_strReferState = "N";
	/**
	 * Written by setNoOfRecordToFetch, but getNoOfRecordToFetch never reads this field.
	 */
	private String noOfRecordToFetch="";

	/**
	 * Always returns an empty string, because nothing is appended to the builder before toString.
	 */
	public String getGeneralData() {
		StringBuilder generalData = new StringBuilder();
		
	    return generalData.toString();
	}
	
	
	
	/**
	 * @return the m_strJsessionId
	 */
	public String getM_strJsessionId() {
		return m_strJsessionId;
	}

	/**
	 * @param m_strJsessionId the m_strJsessionId to set
	 */
	public void setM_strJsessionId(String m_strJsessionId) {
		this.m_strJsessionId = m_strJsessionId;
	}

	/**
	 * @return the m_strCreatedDateTime
	 */
	public String getM_strCreatedDateTime() {
		return m_strCreatedDateTime;
	}

	/**
	 * @param m_strCreatedDateTime the m_strCreatedDateTime to set
	 */
	public void setM_strCreatedDateTime(String m_strCreatedDateTime) {
		this.m_strCreatedDateTime = m_strCreatedDateTime;
	}

	/**
	 * @return the m_strIntroducedBy
	 */
	public String getM_strIntroducedBy() {
		return m_strIntroducedBy;
	}

	/**
	 * @param m_strIntroducedBy the m_strIntroducedBy to set
	 */
	public void setM_strIntroducedBy(String m_strIntroducedBy) {
		this.m_strIntroducedBy = m_strIntroducedBy;
	}

	/**
	 * @return the m_strAssignmentType
	 */
	public String getM_strAssignmentType() {
		return m_strAssignmentType;
	}

	/**
	 * @param m_strAssignmentType the m_strAssignmentType to set
	 */
	public void setM_strAssignmentType(String m_strAssignmentType) {
		this.m_strAssignmentType = m_strAssignmentType;
	}

	/**
	 * @return the m_strDBType
	 */
	public String getM_strDBType() {
		return m_strDBType;
	}

	/**
	 * @param m_strDBType the m_strDBType to set
	 */
	public void setM_strDBType(String m_strDBType) {
		this.m_strDBType = m_strDBType;
	}

	/**
	 * @return the m_strUserName
	 */
	public String getM_strUserName() {
		return m_strUserName;
	}

	/**
	 * @param m_strUserName the m_strUserName to set
	 */
	public void setM_strUserName(String m_strUserName) {
		this.m_strUserName = m_strUserName;
	}

	/**
	 * @return the m_strJTSIP
	 */
	public String getM_strJTSIP() {
		return m_strJTSIP;
	}

	/**
	 * @param m_strJTSIP the m_strJTSIP to set
	 */
	public void setM_strJTSIP(String m_strJTSIP) {
		this.m_strJTSIP = m_strJTSIP;
	}

	/**
	 * @return the m_strJTSPORT
	 */
	public String getM_strJTSPORT() {
		return m_strJTSPORT;
	}

	/**
	 * @param m_strJTSPORT the m_strJTSPORT to set
	 */
	public void setM_strJTSPORT(String m_strJTSPORT) {
		this.m_strJTSPORT = m_strJTSPORT;
	}

	/**
	 * @return the m_strDMSSessionId
	 */
	public String getM_strDMSSessionId() {
		return m_strDMSSessionId;
	}

	/**
	 * @param m_strDMSSessionId the m_strDMSSessionId to set
	 */
	public void setM_strDMSSessionId(String m_strDMSSessionId) {
		this.m_strDMSSessionId = m_strDMSSessionId;
	}

	/**
	 * @return the m_strEngineName
	 */
	public String getM_strEngineName() {
		return m_strEngineName;
	}

	/**
	 * @param m_strEngineName the m_strEngineName to set
	 */
	public void setM_strEngineName(String m_strEngineName) {
		this.m_strEngineName = m_strEngineName;
	}

	/**
	 * @return the m_strBatchSize
	 */
	public String getM_strBatchSize() {
		return m_strBatchSize;
	}

	/**
	 * @param m_strBatchSize the m_strBatchSize to set
	 */
	public void setM_strBatchSize(String m_strBatchSize) {
		this.m_strBatchSize = m_strBatchSize;
	}

	/**
	 * @return the m_strServerTimeZone
	 */
	public String getM_strServerTimeZone() {
		return m_strServerTimeZone;
	}

	/**
	 * @param m_strServerTimeZone the m_strServerTimeZone to set
	 */
	public void setM_strServerTimeZone(String m_strServerTimeZone) {
		this.m_strServerTimeZone = m_strServerTimeZone;
	}

	/**
	 * @return the m_strClientTimeZone
	 */
	public String getM_strClientTimeZone() {
		return m_strClientTimeZone;
	}

	/**
	 * @param m_strClientTimeZone the m_strClientTimeZone to set
	 */
	public void setM_strClientTimeZone(String m_strClientTimeZone) {
		this.m_strClientTimeZone = m_strClientTimeZone;
	}

	/**
	 * @return the m_strServletPath
	 */
	public String getM_strServletPath() {
		return m_strServletPath;
	}

	/**
	 * @param m_strServletPath the m_strServletPath to set
	 */
	public void setM_strServletPath(String m_strServletPath) {
		this.m_strServletPath = m_strServletPath;
	}

	/**
	 * @return the m_strProcessDefId
	 */
	public String getM_strProcessDefId() {
		return m_strProcessDefId;
	}

	/**
	 * @param m_strProcessDefId the m_strProcessDefId to set
	 */
	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}

	/**
	 * @return the m_strProcessName
	 */
	public String getM_strProcessName() {
		return m_strProcessName;
	}

	/**
	 * @param m_strProcessName the m_strProcessName to set
	 */
	public void setM_strProcessName(String m_strProcessName) {
		this.m_strProcessName = m_strProcessName;
	}

	/**
	 * @return the m_strProcessVersion
	 */
	public String getM_strProcessVersion() {
		return m_strProcessVersion;
	}

	/**
	 * @param m_strProcessVersion the m_strProcessVersion to set
	 */
	public void setM_strProcessVersion(String m_strProcessVersion) {
		this.m_strProcessVersion = m_strProcessVersion;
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
	 * @return the m_strQueryActivityName
	 */
	public String getM_strQueryActivityName() {
		return m_strQueryActivityName;
	}

	/**
	 * @param m_strQueryActivityName the m_strQueryActivityName to set
	 */
	public void setM_strQueryActivityName(String m_strQueryActivityName) {
		this.m_strQueryActivityName = m_strQueryActivityName;
	}

	/**
	 * @return the m_strActivityId
	 */
	public String getM_strActivityId() {
		return m_strActivityId;
	}

	/**
	 * @param m_strActivityId the m_strActivityId to set
	 */
	public void setM_strActivityId(String m_strActivityId) {
		this.m_strActivityId = m_strActivityId;
	}

	/**
	 * @return the m_strProcessInstanceId
	 */
	public String getM_strProcessInstanceId() {
		return m_strProcessInstanceId;
	}

	/**
	 * @param m_strProcessInstanceId the m_strProcessInstanceId to set
	 */
	public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
		this.m_strProcessInstanceId = m_strProcessInstanceId;
	}

	/**
	 * @return the m_strWorkitemId
	 */
	public String getM_strWorkitemId() {
		return m_strWorkitemId;
	}

	/**
	 * @param m_strWorkitemId the m_strWorkitemId to set
	 */
	public void setM_strWorkitemId(String m_strWorkitemId) {
		this.m_strWorkitemId = m_strWorkitemId;
	}

	/**
	 * @return the m_strQueueName
	 */
	public String getM_strQueueName() {
		return m_strQueueName;
	}

	/**
	 * @param m_strQueueName the m_strQueueName to set
	 */
	public void setM_strQueueName(String m_strQueueName) {
		this.m_strQueueName = m_strQueueName;
	}

	/**
	 * @return the m_strFolderId
	 */
	public String getM_strFolderId() {
		return m_strFolderId;
	}

	/**
	 * @param m_strFolderId the m_strFolderId to set
	 */
	public void setM_strFolderId(String m_strFolderId) {
		this.m_strFolderId = m_strFolderId;
	}

	/**
	 * @return the m_strMode
	 */
	public String getM_strMode() {
		return m_strMode;
	}

	/**
	 * @param m_strMode the m_strMode to set
	 */
	public void setM_strMode(String m_strMode) {
		this.m_strMode = m_strMode;
	}

	/**
	 * @return the m_strAppServerType
	 */
	public String getM_strAppServerType() {
		return m_strAppServerType;
	}

	/**
	 * @param m_strAppServerType the m_strAppServerType to set
	 */
	public void setM_strAppServerType(String m_strAppServerType) {
		this.m_strAppServerType = m_strAppServerType;
	}

	/**
	 * @return the m_strNoOfDocType
	 */
	public String getM_strNoOfDocType() {
		return m_strNoOfDocType;
	}

	/**
	 * @param m_strNoOfDocType the m_strNoOfDocType to set
	 */
	public void setM_strNoOfDocType(String m_strNoOfDocType) {
		this.m_strNoOfDocType = m_strNoOfDocType;
	}

	/**
	 * @return the m_strDocumentTypes
	 */
	public String getM_strDocumentTypes() {
		return m_strDocumentTypes;
	}

	/**
	 * @param m_strDocumentTypes the m_strDocumentTypes to set
	 */
	public void setM_strDocumentTypes(String m_strDocumentTypes) {
		this.m_strDocumentTypes = m_strDocumentTypes;
	}

	/**
	 * @return the m_arrDocInfo
	 */
	public ArrayList getM_arrDocInfo() {
		// Returns the live list, not a copy, so callers that add to it change this bean's state.
		return m_arrDocInfo;
	}

	/**
	 * @param m_arrDocInfo the m_arrDocInfo to set
	 */
	public void setM_arrDocInfo(ArrayList m_arrDocInfo) {
		this.m_arrDocInfo = m_arrDocInfo;
	}

	/**
	 * @return the m_strDateFormat
	 */
	public String getM_strDateFormat() {
		return m_strDateFormat;
	}

	/**
	 * @param m_strDateFormat the m_strDateFormat to set
	 */
	public void setM_strDateFormat(String m_strDateFormat) {
		this.m_strDateFormat = m_strDateFormat;
	}

	/**
	 * @return the m_strFormName
	 */
	public String getM_strFormName() {
		return m_strFormName;
	}

	/**
	 * @param m_strFormName the m_strFormName to set
	 */
	public void setM_strFormName(String m_strFormName) {
		this.m_strFormName = m_strFormName;
	}
	
	
	/**
	 * @return the dynamicConstantMap
	 */
	public LinkedHashMap getDynamicConstantMap() {
		return dynamicConstantMap;
	}

	/**
	 * @param dynamicConstantMap the dynamicConstantMap to set
	 */
	public void setDynamicConstantMap(LinkedHashMap dynamicConstantMap) {
		this.dynamicConstantMap = dynamicConstantMap;
	}

	/**
	 * @return the m_strCustParams
	 */
	public String getM_strCustParams() {
		return m_strCustParams;
	}

	/**
	 * @param m_strCustParams the m_strCustParams to set
	 */
	public void setM_strCustParams(String m_strCustParams) {
		this.m_strCustParams = m_strCustParams;
	}

	/**
	 * @return the m_strFormFragmentUrl
	 */
	public String getM_strFormFragmentUrl() {
		return m_strFormFragmentUrl;
	}

	/**
	 * @param m_strFormFragmentUrl the m_strFormFragmentUrl to set
	 */
	public void setM_strFormFragmentUrl(String m_strFormFragmentUrl) {
		this.m_strFormFragmentUrl = m_strFormFragmentUrl;
	}

	/**
	 * @return the m_strFragmentDataUrl
	 */
	public String getM_strFragmentDataUrl() {
		return m_strFragmentDataUrl;
	}

	/**
	 * @param m_strFragmentDataUrl the m_strFragmentDataUrl to set
	 */
	public void setM_strFragmentDataUrl(String m_strFragmentDataUrl) {
		this.m_strFragmentDataUrl = m_strFragmentDataUrl;
	}

	/**
	 * @return the m_strUserIndex
	 */
	public String getM_strUserIndex() {
		return m_strUserIndex;
	}

	/**
	 * @param m_strUserIndex the m_strUserIndex to set
	 */
	public void setM_strUserIndex(String m_strUserIndex) {
		this.m_strUserIndex = m_strUserIndex;
	}

	/**
	 * @return the m_strEntryDateTime
	 */
	public String getM_strEntryDateTime() {
		return m_strEntryDateTime;
	}

	/**
	 * @param m_strEntryDateTime the m_strEntryDateTime to set
	 */
	public void setM_strEntryDateTime(String m_strEntryDateTime) {
		this.m_strEntryDateTime = m_strEntryDateTime;
	}

	/**
	 * @return the m_strContext
	 */
	public String getM_strContext() {
		return m_strContext;
	}

	/**
	 * @param m_strContext the m_strContext to set
	 */
	public void setM_strContext(String m_strContext) {
		this.m_strContext = m_strContext;
	}

	/**
	 * @return the m_strReferState
	 */
	public String getM_strReferState() {
		return m_strReferState;
	}

	/**
	 * @param m_strReferState the m_strReferState to set
	 */
	public void setM_strReferState(String m_strReferState) {
		this.m_strReferState = m_strReferState;
	}

	/**
	 * Ignores the stored noOfRecordToFetch and looks up "NoOfRecordsToFetch" in configuration
	 * keyed by the current engine name, with "" as the fallback. Set the engine name first,
	 * because with the default "" the lookup uses an empty engine key.
	 */
	public String getNoOfRecordToFetch() {
		return WDCabinetList.getConfValue(getM_strEngineName(), "NoOfRecordsToFetch", "");
	}

	/**
	 * The stored value does not affect what getNoOfRecordToFetch returns.
	 */
	public void setNoOfRecordToFetch(String noOfRecordToFetch) {
		this.noOfRecordToFetch = noOfRecordToFetch;
	}
}
