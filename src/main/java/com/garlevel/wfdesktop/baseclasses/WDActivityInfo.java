/*
 * Serializable holder for one workflow activity: ids, names, process data, sort and batch settings
 * and turnaround time parts, all strings defaulting to "". When localized display is on and a
 * localized name is set, that name replaces the activity name for display. The short name is the
 * chosen name passed through WDUtility.getShortName with a limit of 25.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.wfdesktop.util.WDUtility;

import java.io.Serializable;

public class WDActivityInfo implements Serializable{

	private String m_strActivityId = "";

	private String m_strActivityName = "";
	
	private String m_strShortActivityName = "";

	private String m_strActivityType="";
	
	/**
	 * m_strActivityType and m_strAtivityType are separate fields with their own accessors; setting
	 * one does not change the other.
	 */
	private boolean m_bActivityTATFlag=false;
	private String m_strAtivityType = "";

	private String m_strProcessDefId = "";

	private String m_strProcessName = "";
	
	private String m_strVersionNo = "";

	/**
	 * Sort order and order-by start as "A" and "2" instead of "".
	 */
	private String m_strSortOrder = "A";

	private String m_strOrderBy ="2";
	private String m_strBatchSize = "";
	
	private String m_strCacheTime="";
	private String m_strActivityTurnAroundTimeDays = "";
	private String m_strActivityTurnAroundTimeHours = "";
	private String m_strActivityTurnAroundTimeMins = "";

	private String m_strLocalizedName = "";

	/**
	 * Field initializers run before a constructor body, so the value set here or in the other
	 * constructor wins over the initializer below.
	 */
	public WDActivityInfo()
	{
		m_bShowLocalized=true;
	}
	private boolean m_bShowLocalized=true;
	/**
	 * Lets a caller turn off localized names for this activity from the start.
	 */
	public WDActivityInfo(boolean isLocalized)
	{
		m_bShowLocalized=isLocalized;
	}


	   public String getM_strActivityId(){
		   	return m_strActivityId;
	   }

	   public void setM_strActivityId(String strActivityId){
		   m_strActivityId = strActivityId;
	   }

	   public String getM_strActivityName(){
		   return m_strActivityName;
	   }

	   public void setM_strActivityName(String strActivityName){
		   m_strActivityName = strActivityName;
	   }
	   
	    public String getM_strAtivityType(){
		    return m_strAtivityType;
	    }

	    public void setM_strAtivityType(String strAtivityType){
		    m_strAtivityType = strAtivityType;
	    }

	    public String getM_strProcessDefId(){
		    return m_strProcessDefId;
	    }

	    public void setM_strProcessDefId(String strProcessDefId){
		    m_strProcessDefId = strProcessDefId;
	    }

	    public String getM_strProcessName(){
		    return m_strProcessName;
	    }

	    public void setM_strProcessName(String strProcessName){
		    m_strProcessName = strProcessName;
	    }


		public String getM_strVersionNo() {
			return m_strVersionNo;
		}
		public void setM_strVersionNo(String strVersionNo) {
			m_strVersionNo = strVersionNo;
		}
		public String getM_strSortOrder() {
			return m_strSortOrder;
		}
		public void setM_strSortOrder(String strSortOrder) {
			m_strSortOrder = strSortOrder;
		}
		public String getM_strOrderBy() {
			return m_strOrderBy;
		}
		public void setM_strOrderBy(String strOrderBy) {
			m_strOrderBy = strOrderBy;
		}
		public String getM_strBatchSize(){
			return m_strBatchSize;
		}

		public void setM_strBatchSize(String strBatchSize){
			m_strBatchSize = strBatchSize;
		}
	
		public String getM_strCacheTime() {
			return m_strCacheTime;
		}
		public void setM_strCacheTime(String cacheTime) {
			m_strCacheTime = cacheTime;
		}
		public String getM_strActivityType() {
			return m_strActivityType;
		}
		public void setM_strActivityType(String m_strActivityType) {
			this.m_strActivityType = m_strActivityType;
		}
		public String getM_strActivityTurnAroundTimeDays() {
			return m_strActivityTurnAroundTimeDays;
		}
		public void setM_strActivityTurnAroundTimeDays(String activityTurnAroundTimeDays) {
			m_strActivityTurnAroundTimeDays = activityTurnAroundTimeDays;
		}
		public String getM_strActivityTurnAroundTimeHours() {
			return m_strActivityTurnAroundTimeHours;
		}
		public void setM_strActivityTurnAroundTimeHours(
				String activityTurnAroundTimeHours) {
			m_strActivityTurnAroundTimeHours = activityTurnAroundTimeHours;
		}
		public String getM_strActivityTurnAroundTimeMins() {
			return m_strActivityTurnAroundTimeMins;
		}
		public void setM_strActivityTurnAroundTimeMins(
				String activityTurnAroundTimeMins) {
			m_strActivityTurnAroundTimeMins = activityTurnAroundTimeMins;
		}
		public boolean isM_bActivityTATFlag() {
			return m_bActivityTATFlag;
		}
		public void setM_bActivityTATFlag(boolean activityTATFlag) {
			m_bActivityTATFlag = activityTATFlag;
		}
		/**
		 * Recomputed on every call, so a value given to the setter is overwritten. With
		 * localization on and localized name "" it falls back to the activity name before
		 * shortening.
		 */
		public String getM_strShortActivityName() {
			if (m_bShowLocalized==true && !m_strLocalizedName.equals(""))
			{
				m_strShortActivityName=m_strLocalizedName;


			}
			else
			{
				m_strShortActivityName=m_strActivityName;
			}
			m_strShortActivityName=WDUtility.getShortName(m_strShortActivityName, 25);
			return m_strShortActivityName;
		}
		public void setM_strShortActivityName(String strShortActivityName) {
			m_strShortActivityName = strShortActivityName;
		}
		/**
		 * Returns the activity name unless localization is on and a localized name is set; the
		 * localized name must not be null, since equals is called on it.
		 */
		public String getM_strLocalizedName() {
			if (m_bShowLocalized==true && !m_strLocalizedName.equals(""))
			{
				return m_strLocalizedName;
			}
			else
			{
				return m_strActivityName;
			}
		}
		/**
		 * Stores the raw name; the getter decides whether it is shown.
		 */
		public void setM_strLocalizedName(String localizedName) {
			m_strLocalizedName = localizedName;
		}
		public boolean isM_bShowLocalized() {
			return m_bShowLocalized;
		}
		public void setM_bShowLocalized(boolean showLocalized) {
			m_bShowLocalized = showLocalized;
		}

}
