/*
 * Serializable description of one work queue, covering its identity, type, sorting, reassignment
 * setting, display flags, rights string, original ID and name, localized name and refresh
 * interval. Setting the type code also stores a localized type label looked up through WDUtility.
 * The name getters return the localized name instead of the stored one when localization is on and
 * a localized name is set. getM_strOutputInfoJson serialises the core fields into an Outputs JSON
 * array the first time it is read and then keeps returning that cached text.
 */
package com.garlevel.wfdesktop.baseclasses;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.Serializable;

public class WDQueueInfo implements Serializable {
	private String m_strQueueName ="";
	private String m_strShortQueueName = "";
	private String m_strQueueType="";
	/**
	 * IDs are held as strings, and "-1" is the starting value until a queue ID is set.
	 */
	private String m_strQueueId = "-1";
	private String m_strOrderBy ="";
	private String m_strSortOrder ="";
	private String m_strAllowReassignment ="";
	private String m_strOutputInfoJson = "";
	private String m_strQueueTypeName = "";
	
	private boolean m_bPreferredQueue = false;
	private String m_strAssignmentType = "";
	private String m_strQProcessName = "";
	private String m_strPendingAction = "";
	private boolean m_bShowQProperty = true;
	private boolean m_bShowQUserProp = true;
	private boolean m_bShowQActivityProp = true;
	private boolean m_bShowQDelete = true;
	private String m_strRightString = "1111100000000000000";
	private String m_strOrigQueueId = "-1";
	private String m_strOrigQueueName ="";
	
	private String m_strLocalizedName ="";
	/**
	 * When true, getM_strQueueName, getM_strShortQueueName and getM_strLocalizedName prefer
	 * m_strLocalizedName over m_strQueueName. The boolean constructor sets this flag.
	 */
	private boolean m_bShowLocalized = true;
	private String m_strRefreshInterval = "";

	
	public WDQueueInfo(){
	}
	
	/**
	 * Sets only the localization flag, and all other fields keep their defaults.
	 */
	public WDQueueInfo(boolean isLocalized){
		m_bShowLocalized = isLocalized;
	}
	
	/**
	 * Returns the localized name only when localization is on and that name is not empty, and
	 * otherwise the raw queue name. For example, with localization on, queue name "Claims" and
	 * localized name "", the result is "Claims".
	 */
	public String getM_strQueueName() {
		
        if(m_bShowLocalized && !m_strLocalizedName.equals(""))
			return m_strLocalizedName;
		else
			return m_strQueueName;
	}
	public void setM_strQueueName(String m_strQueueName) {
		this.m_strQueueName = m_strQueueName;
	}
	public String getM_strQueueType() {
		return m_strQueueType;
	}
	/**
	 * Stores the code and derives m_strQueueTypeName from it; the code must be non-null. Each
	 * recognised letter, compared case-insensitively, selects a message key, and any other code
	 * falls back to the "UNDEFINED" key. For example, "q" selects QUEUE_TYPE_QUERY and "X" selects
	 * UNDEFINED.
	 */
	public void setM_strQueueType(String m_strQueueType) {
		this.m_strQueueType = m_strQueueType;
		
		String temp = "UNDEFINED";
		if(m_strQueueType.equalsIgnoreCase("F"))
			temp = "QUEUE_TYPE_FIFO";
		else if(m_strQueueType.equalsIgnoreCase("I"))
			temp = "QUEUE_TYPE_INTRODUCTION";
		else if(m_strQueueType.equalsIgnoreCase("D"))
			temp = "QUEUE_TYPE_DYNAMIC";
		else if(m_strQueueType.equalsIgnoreCase("N"))
			temp = "QUEUE_TYPE_NOASSIGNMENT";
		else if(m_strQueueType.equalsIgnoreCase("S"))
			temp = "QUEUE_TYPE_PERMANENT";
		else if(m_strQueueType.equalsIgnoreCase("Q"))
			temp = "QUEUE_TYPE_QUERY";
		else if(m_strQueueType.equalsIgnoreCase("U"))
			temp = "QUEUE_TYPE_USER_QUEUE";
		else if(m_strQueueType.equalsIgnoreCase("E"))
			temp = "QUEUE_TYPE_EVENT";
		else if(m_strQueueType.equalsIgnoreCase("A"))
			temp = "QUEUE_TYPE_SYSTEM";
		else if(m_strQueueType.equalsIgnoreCase("M"))
			temp = "CASE_MANAGER";
		else if(m_strQueueType.equalsIgnoreCase("H"))
			temp = "HOLD";
		else if(m_strQueueType.equalsIgnoreCase("O"))
			temp = "OMS_ADAPTER";
		else if(m_strQueueType.equalsIgnoreCase("T"))
			temp = "QUEUE_TYPE_SEARCH";
		
		// The label comes from the WDGEN message bundle, so a later setM_strQueueTypeName call can
		// overwrite it until the type is set again.
		setM_strQueueTypeName(WDUtility.GetRSBMessage(temp,"WDGEN"));
	}
	public String getM_strQueueId() {
		return m_strQueueId;
	}
	public void setM_strQueueId(String m_strQueueId) {
		this.m_strQueueId = m_strQueueId;
	}
	public String getM_strOrderBy() {
		return m_strOrderBy;
	}
	public void setM_strOrderBy(String m_strOrderBy) {
		this.m_strOrderBy = m_strOrderBy;
	}
	public String getM_strSortOrder() {
		return m_strSortOrder;
	}
	public void setM_strSortOrder(String m_strSortOrder) {
		this.m_strSortOrder = m_strSortOrder;
	}
	public String getM_strAllowReassignment() {
		return m_strAllowReassignment;
	}
	public void setM_strAllowReassignment(String m_strAllowReassignment) {
		this.m_strAllowReassignment = m_strAllowReassignment;
	}
	
	/**
	 * Rebuilds the short name on every read, using the same localized-or-raw choice as
	 * getM_strQueueName, then shortens it through WDUtility.getShortName with a limit of 25. Any
	 * value stored through the setter is replaced on the next read.
	 */
	public String getM_strShortQueueName() {
	   if(m_bShowLocalized && !m_strLocalizedName.equals(""))
	       m_strShortQueueName = m_strLocalizedName;
		else
		   m_strShortQueueName = m_strQueueName;
		m_strShortQueueName=WDUtility.getShortName(m_strShortQueueName,25);
		return m_strShortQueueName;
	}
	public void setM_strShortQueueName(String m_strShortQueueName) {
		this.m_strShortQueueName = m_strShortQueueName;
	}
	
	
	/**
	 * Builds the JSON only while the cached text is empty. Once it is built, later changes to the
	 * queue fields are not reflected unless setM_strOutputInfoJson("") clears the cache first. The
	 * result is an object whose "Outputs" array holds six {"Output":{Name, Value, DefId}} entries:
	 * QueueId, QueueName, QueueType, SortOrder, OrderBy and AllowReassignment, with DefIds 1, 2,
	 * 3, 5, 4, 6.
	 */
	public String getM_strOutputInfoJson() {
		JSONObject objCompOutput = null;
		JSONArray objOutputs = null;
		JSONObject objOutputInfo = null;
		JSONObject objOutput = null;
		String qType ="";
		if(m_strOutputInfoJson.length() == 0)
		{
			objCompOutput = new JSONObject();
			objOutputs = new JSONArray();
			objOutputInfo = new JSONObject();
			objOutput = new JSONObject();
			
			objOutput.put("Name", "QueueId");
			objOutput.put("Value", m_strQueueId);
			objOutput.put("DefId", "1");
			objOutputInfo.put("Output", objOutput);
			objOutputs.add(objOutputInfo);
			
			objOutputInfo = new JSONObject();
			objOutput = new JSONObject();
			objOutput.put("Name", "QueueName");
			// Uses the raw queue name, not the localized one that getM_strQueueName may return.
			objOutput.put("Value", m_strQueueName);
			objOutput.put("DefId", "2");
			objOutputInfo.put("Output", objOutput);
			objOutputs.add(objOutputInfo);
			
			qType = m_strQueueType;
			// A non-empty refresh interval is appended to the type after a colon. Type "Q" with
			// interval "30" gives "Q:30", and with no interval the value is just "Q".
			if(!"".equalsIgnoreCase(m_strRefreshInterval))
				qType = qType+":" + m_strRefreshInterval;
			objOutputInfo = new JSONObject();
			objOutput = new JSONObject();
			objOutput.put("Name", "QueueType");
			objOutput.put("Value", qType);
			objOutput.put("DefId", "3");
			objOutputInfo.put("Output", objOutput);
			objOutputs.add(objOutputInfo);
			
			objOutputInfo = new JSONObject();
			objOutput = new JSONObject();
			objOutput.put("Name", "SortOrder");
			objOutput.put("Value", m_strSortOrder);
			objOutput.put("DefId", "5");
			objOutputInfo.put("Output", objOutput);
			objOutputs.add(objOutputInfo);
			
			objOutputInfo = new JSONObject();
			objOutput = new JSONObject();
			objOutput.put("Name", "OrderBy");
			objOutput.put("Value", m_strOrderBy);
			objOutput.put("DefId", "4");
			objOutputInfo.put("Output", objOutput);
			objOutputs.add(objOutputInfo);
			
			objOutputInfo = new JSONObject();
			objOutput = new JSONObject();
			objOutput.put("Name", "AllowReassignment");
			objOutput.put("Value", m_strAllowReassignment);
			objOutput.put("DefId", "6");
			objOutputInfo.put("Output", objOutput);
			objOutputs.add(objOutputInfo);
			objCompOutput.put("Outputs", objOutputs);
			m_strOutputInfoJson = objCompOutput.toString();
		}
		return m_strOutputInfoJson;
	}
	

	/**
	 * Any non-empty text set here is returned unchanged by the getter, which builds JSON only when
	 * this field is empty.
	 */
	public void setM_strOutputInfoJson(String m_strOutputInfoJson) {
		this.m_strOutputInfoJson = m_strOutputInfoJson;
	}

	public String getM_strQueueTypeName() {
		return m_strQueueTypeName;
	}

	public void setM_strQueueTypeName(String m_strQueueTypeName) {
		this.m_strQueueTypeName = m_strQueueTypeName;
	}

	public boolean isM_bPreferredQueue() {
		return m_bPreferredQueue;
	}

	public void setM_bPreferredQueue(boolean m_bPreferredQueue) {
		this.m_bPreferredQueue = m_bPreferredQueue;
	}

	public String getM_strAssignmentType() {
		return m_strAssignmentType;
	}

	public void setM_strAssignmentType(String m_strAssignmentType) {
		this.m_strAssignmentType = m_strAssignmentType;
	}

	public String getM_strQProcessName() {
		return m_strQProcessName;
	}

	public void setM_strQProcessName(String m_strQProcessName) {
		this.m_strQProcessName = m_strQProcessName;
	}

	public String getM_strPendingAction() {
		return m_strPendingAction;
	}

	public void setM_strPendingAction(String m_strPendingAction) {
		this.m_strPendingAction = m_strPendingAction;
	}

	public boolean isM_bShowQProperty() {
		return m_bShowQProperty;
	}

	public void setM_bShowQProperty(boolean m_bShowQProperty) {
		this.m_bShowQProperty = m_bShowQProperty;
	}

	public boolean isM_bShowQUserProp() {
		return m_bShowQUserProp;
	}

	public void setM_bShowQUserProp(boolean m_bShowQUserProp) {
		this.m_bShowQUserProp = m_bShowQUserProp;
	}

	public boolean isM_bShowQActivityProp() {
		return m_bShowQActivityProp;
	}

	public void setM_bShowQActivityProp(boolean m_bShowQActivityProp) {
		this.m_bShowQActivityProp = m_bShowQActivityProp;
	}

	public boolean isM_bShowQDelete() {
		return m_bShowQDelete;
	}

	public void setM_bShowQDelete(boolean m_bShowQDelete) {
		this.m_bShowQDelete = m_bShowQDelete;
	}

	public String getM_strRightString() {
		return m_strRightString;
	}

	public void setM_strRightString(String m_strRightString) {
		this.m_strRightString = m_strRightString;
	}

	public String getM_strOrigQueueId() {
		return m_strOrigQueueId;
	}

	public void setM_strOrigQueueId(String m_strOrigQueueId) {
		this.m_strOrigQueueId = m_strOrigQueueId;
	}

	public String getM_strOrigQueueName() {
		return m_strOrigQueueName;
	}

	public void setM_strOrigQueueName(String m_strOrigQueueName) {
		this.m_strOrigQueueName = m_strOrigQueueName;
	}
	
	/**
	 * Falls back to the raw queue name when localization is off or no localized name is set, so it
	 * returns the same value as getM_strQueueName.
	 */
	public String getM_strLocalizedName() {
        if(m_bShowLocalized && !m_strLocalizedName.equals(""))
        return m_strLocalizedName;
		else
		return m_strQueueName;
	}

	public void setM_strLocalizedName(String m_strLocalizedName) {
		this.m_strLocalizedName = m_strLocalizedName;
	}
	
	public boolean isM_bShowLocalized() {
		return m_bShowLocalized;
	}

	public void setM_bShowLocalized(boolean m_bShowLocalized) {
		this.m_bShowLocalized = m_bShowLocalized;
	}

	public String getM_strRefreshInterval() {
		return m_strRefreshInterval;
	}

	public void setM_strRefreshInterval(String m_strRefreshInterval) {
		this.m_strRefreshInterval = m_strRefreshInterval;
	}
}
