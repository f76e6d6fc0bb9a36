package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

/**
 * Serializable holder for one workstep and its queue and turnaround figures. IDs default to "-1"
 * and counts to "0" or 0 until set.
 */
public class WDWorkstep implements Serializable{
	
	/**
	 * "-1" marks a stream or workstep ID that has not been set. Code comparing IDs should treat it
	 * as no value.
	 */
	private String m_strStreamID = "-1";
	private String m_strWorkstepID = "-1";
	private String m_strWorkstepName = "";
	/**
	 * The workitem count is held as a string, default "0". Numeric use needs parsing, and that
	 * fails on any value that is not an integer.
	 */
	private String m_strNoOfWorkitems = "0";
	private String m_strProcessName = "";
	/**
	 * "-1" also marks an unset process definition ID, as for the stream and workstep IDs.
	 */
	private String m_strProcessDefID = "-1";
	private String m_strQueueforworkgroup = "";
	private String m_strDefinition = "";
	/**
	 * The delayed count is an int, unlike the string workitem count, so the two need different
	 * handling.
	 */
	private int m_iNoOfDelayedWorkitems = 0;
	/**
	 * Both link flags default to true. A link is rendered unless a caller turns it off.
	 */
	private boolean m_bLinkrenderforqueue = true;
	private boolean m_bLinkrenderfordelayWorkitem = true;
	/**
	 * No initializer, so the version number is 0 until set.
	 */
	private int m_iVersionNo;
	/**
	 * The combined turnaround time and its minutes, hours and days parts are separate strings.
	 * Nothing here keeps them consistent with each other.
	 */
	private String m_strActivityTurnAroundTime = "";
	private String m_strActivityTurnAroundTimeMins = "";
	private String m_strActivityTurnAroundTimeHours = "";
	private String m_strActivityTurnAroundTimeDays = "";
	/**
	 * Defaults to false. It is only a stored flag and has no effect inside this class.
	 */
	private boolean m_bActivityTatCallFlag = false;
	/**
	 * The short names are stored independently of the full names. Setting a full name does not
	 * update its short form.
	 */
	private String m_strShortWorkstepName = "";
	private String m_strShortQueueforworkgroup = "";
	
	/**
	 * @return Returns the m_strStreamID.
	 */
	public String getM_strStreamID() {
		return m_strStreamID;
	}
	/**
	 * @param strStreamID The m_strStreamID to set.
	 */
	public void setM_strStreamID(String strStreamID) {
		this.m_strStreamID = strStreamID;
	}
	/**
	 * @return Returns the m_strNoOfWorkitems.
	 */
	public String getM_strNoOfWorkitems() {
		return m_strNoOfWorkitems;
	}
	/**
	 * @param strNoOfWorkitems The m_strNoOfWorkitems to set.
	 */
	public void setM_strNoOfWorkitems(String strNoOfWorkitems) {
		this.m_strNoOfWorkitems = strNoOfWorkitems;
	}
	/**
	 * @return Returns the m_strProcessName.
	 */
	public String getM_strProcessName() {
		return m_strProcessName;
	}
	/**
	 * @param strProcessName The m_strProcessName to set.
	 */
	public void setM_strProcessName(String strProcessName) {
		this.m_strProcessName = strProcessName;
	}
	/**
	 * @return Returns the m_strWorkstepID.
	 */
	public String getM_strWorkstepID() {
		return m_strWorkstepID;
	}
	/**
	 * @param strWorkstepID The m_strWorkstepID to set.
	 */
	public void setM_strWorkstepID(String strWorkstepID) {
		this.m_strWorkstepID = strWorkstepID;
	}
	/**
	 * @return Returns the m_strWorkstepName.
	 */
	public String getM_strWorkstepName() {
		return m_strWorkstepName;
	}
	/**
	 * @param strWorkstepName The m_strWorkstepName to set.
	 */
	public void setM_strWorkstepName(String strWorkstepName) {
		this.m_strWorkstepName = strWorkstepName;
	}
	/**
	 * @return Returns the m_strQueueforworkgroup.
	 */
	public String getM_strQueueforworkgroup() {
		return m_strQueueforworkgroup;
	}
	/**
	 * @param strQueueforworkgroup The m_strQueueforworkgroup to set.
	 */
	public void setM_strQueueforworkgroup(String strQueueforworkgroup) {
		this.m_strQueueforworkgroup = strQueueforworkgroup;
	}
	/**
	 * @return Returns the m_strProcessDefID.
	 */
	public String getM_strProcessDefID() {
		return m_strProcessDefID;
	}
	/**
	 * @param strProcessDefID The m_strProcessDefID to set.
	 */
	public void setM_strProcessDefID(String strProcessDefID) {
		this.m_strProcessDefID = strProcessDefID;
	}
	/**
	 * @return Returns the m_strDefinition.
	 */
	public String getM_strDefinition() {
		return m_strDefinition;
	}
	/**
	 * @param strDefinition The m_strDefinition to set.
	 */
	public void setM_strDefinition(String strDefinition) {
		this.m_strDefinition = strDefinition;
	}
	/**
	 * @return Returns the m_iNoOfDelayedWorkitems.
	 */
	public int getM_iNoOfDelayedWorkitems() {
		return m_iNoOfDelayedWorkitems;
	}
	/**
	 * @param iNoOfDelayedWorkitems The m_iNoOfDelayedWorkitems to set.
	 */
	public void setM_iNoOfDelayedWorkitems(int iNoOfDelayedWorkitems) {
		this.m_iNoOfDelayedWorkitems = iNoOfDelayedWorkitems;
	}
	/**
	 * @return Returns the m_bLinkrenderforqueue.
	 */
	public boolean isM_bLinkrenderforqueue() {
		return m_bLinkrenderforqueue;
	}
	/**
	 * @param bLinkrenderforqueue The m_bLinkrenderforqueue to set.
	 */
	public void setM_bLinkrenderforqueue(boolean bLinkrenderforqueue) {
		this.m_bLinkrenderforqueue = bLinkrenderforqueue;
	}
	/**
	 * @return Returns the m_bLinkrenderfordelayWorkitem.
	 */
	public boolean isM_bLinkrenderfordelayWorkitem() {
		return m_bLinkrenderfordelayWorkitem;
	}
	/**
	 * @param bLinkrenderfordelayWorkitem The m_bLinkrenderfordelayWorkitem to set.
	 */
	public void setM_bLinkrenderfordelayWorkitem(boolean bLinkrenderfordelayWorkitem) {
		this.m_bLinkrenderfordelayWorkitem = bLinkrenderfordelayWorkitem;
	}
	/**
	 * @return Returns the m_iVersionNo.
	 */
	public int getM_iVersionNo() {
		return m_iVersionNo;
	}
	/**
	 * @param iVersionNo The m_iVersionNo to set.
	 */
	public void setM_iVersionNo(int iVersionNo) {
		this.m_iVersionNo = iVersionNo;
	}
	/**
	 * @return Returns the m_strActivityTurnAroundTime.
	 */
	public String getM_strActivityTurnAroundTime() {
		return m_strActivityTurnAroundTime;
	}
	/**
	 * @param strActivityTurnAroundTime The m_strActivityTurnAroundTime to set.
	 */
	public void setM_strActivityTurnAroundTime(String strActivityTurnAroundTime) {
		this.m_strActivityTurnAroundTime = strActivityTurnAroundTime;
	}
	/**
	 * @return Returns the m_strActivityTurnAroundTimeDays.
	 */
	public String getM_strActivityTurnAroundTimeDays() {
		return m_strActivityTurnAroundTimeDays;
	}
	/**
	 * @param strActivityTurnAroundTimeDays The m_strActivityTurnAroundTimeDays to set.
	 */
	public void setM_strActivityTurnAroundTimeDays(
			String strActivityTurnAroundTimeDays) {
		this.m_strActivityTurnAroundTimeDays = strActivityTurnAroundTimeDays;
	}
	/**
	 * @return Returns the m_strActivityTurnAroundTimeHours.
	 */
	public String getM_strActivityTurnAroundTimeHours() {
		return m_strActivityTurnAroundTimeHours;
	}
	/**
	 * @param strActivityTurnAroundTimeHours The m_strActivityTurnAroundTimeHours to set.
	 */
	public void setM_strActivityTurnAroundTimeHours(
			String strActivityTurnAroundTimeHours) {
		this.m_strActivityTurnAroundTimeHours = strActivityTurnAroundTimeHours;
	}
	/**
	 * @return Returns the m_strActivityTurnAroundTimeMins.
	 */
	public String getM_strActivityTurnAroundTimeMins() {
		return m_strActivityTurnAroundTimeMins;
	}
	/**
	 * @param strActivityTurnAroundTimeMins The m_strActivityTurnAroundTimeMins to set.
	 */
	public void setM_strActivityTurnAroundTimeMins(
			String strActivityTurnAroundTimeMins) {
		this.m_strActivityTurnAroundTimeMins = strActivityTurnAroundTimeMins;
	}
	/**
	 * @return Returns the m_bActivityTatCallFlag.
	 */
	public boolean isM_bActivityTatCallFlag() {
		return m_bActivityTatCallFlag;
	}
	/**
	 * @param bActivityTatCallFlag The m_bActivityTatCallFlag to set.
	 */
	public void setM_bActivityTatCallFlag(boolean bActivityTatCallFlag) {
		this.m_bActivityTatCallFlag = bActivityTatCallFlag;
	}

	/**
	 * @return Returns the m_strShortWorkstepName
	 */
	public String getM_strShortWorkstepName() {
		return m_strShortWorkstepName;
	}
	/**
	 * @param key The m_strShortWorkstepName to set.
	 */
	public void setM_strShortWorkstepName(String key) {
		this.m_strShortWorkstepName = key;
	}
	/**
	 * @return Returns the m_strShortQueueforworkgroup
	 */
	public String getM_strShortQueueforworkgroup() {
		return m_strShortQueueforworkgroup;
	}
	/**
	 * @param key The m_strShortQueueforworkgroup to set.
	 */
	public void setM_strShortQueueforworkgroup(String key) {
		this.m_strShortQueueforworkgroup = key;
	}

	
	
}
