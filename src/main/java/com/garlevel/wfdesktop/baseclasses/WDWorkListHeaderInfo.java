/*
 * Describes one worklist column header with its system name, title, display name, sort order,
 * order-by value, sort flags, position and click flag, all held as serializable fields with plain
 * accessors. The header-display-name getter alone has logic: it picks between the title and the
 * display name using a configuration value looked up on every call.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;

import java.io.Serializable;

public class WDWorkListHeaderInfo implements Serializable
{
	private String m_strSysName = "";
	private String 	m_strHeaderTitle = "";
	private String	m_strHeaderDisplayName = "";
	private String	m_strSortOrder = "";
	/**
	 * Order-by starts as "A", while the sort order starts empty.
	 */
	private String	m_strOrderBy = "A";
	
	private boolean	m_bSortAllowed = false;
	private boolean	m_bCurrentlySort = false;
	
	/**
	 * No initializer, so the position is 0 until setM_iPosition is called.
	 */
	private int m_iPosition;
	private boolean	m_bOnClickEvent = false;
	
	
	public String getM_strHeaderTitle() {
		return m_strHeaderTitle;
	}
	public void setM_strHeaderTitle(String m_strHeaderTitle) {
		this.m_strHeaderTitle = m_strHeaderTitle;
	}
	public String getM_strSortOrder() {
		return m_strSortOrder;
	}
	public void setM_strSortOrder(String m_strSortOrder) {
		this.m_strSortOrder = m_strSortOrder;
	}
	public String getM_strOrderBy() {
		return m_strOrderBy;
	}
	public void setM_strOrderBy(String m_strOrderBy) {
		this.m_strOrderBy = m_strOrderBy;
	}
	public boolean isM_bSortAllowed() {
		return m_bSortAllowed;
	}
	public void setM_bSortAllowed(boolean m_bSortAllowed) {
		this.m_bSortAllowed = m_bSortAllowed;
	}
	public String getM_strSysName() {
		return m_strSysName;
	}
	public void setM_strSysName(String m_strSysName) {
		this.m_strSysName = m_strSysName;
	}
	public boolean isM_bCurrentlySort() {
		return m_bCurrentlySort;
	}
	public void setM_bCurrentlySort(boolean m_bCurrentlySort) {
		this.m_bCurrentlySort = m_bCurrentlySort;
	}
	public int getM_iPosition() {
		return m_iPosition;
	}
	public void setM_iPosition(int m_iPosition) {
		this.m_iPosition = m_iPosition;
	}
	public boolean isM_bOnClickEvent() {
		return m_bOnClickEvent;
	}
	public void setM_bOnClickEvent(boolean m_bOnClickEvent) {
		this.m_bOnClickEvent = m_bOnClickEvent;
	}
	
	public String getM_strHeaderDisplayName() 
	{
		// Read on each call with "N" as the fallback, so a configuration change takes effect on
		// the next call.
		String strWorklistConfiguration=((WDCabinetList.getConfValue("UseWorklistConfiguration", "N")));
		
		String strheaderTitle="";		
		// An empty display name always yields the title, whatever the configuration says.
		if(m_strHeaderDisplayName.equals(""))
			strheaderTitle = m_strHeaderTitle;
		else if(!m_strHeaderDisplayName.equals(""))
			{  
				// With display name "Due" and title "DUEDATE", a setting of "N" or "n" returns
				// "DUEDATE", and any other value such as "Y" returns "Due".
				if("N".equalsIgnoreCase(strWorklistConfiguration))
				   strheaderTitle=m_strHeaderTitle;
				else
				   strheaderTitle=m_strHeaderDisplayName;
			}
			
		return strheaderTitle;
		}
	public void setM_strHeaderDisplayName(String m_strHeaderDisplayName) {
		this.m_strHeaderDisplayName = m_strHeaderDisplayName;
	}
	
	
	
}
