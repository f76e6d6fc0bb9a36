/*
 * Holds one activity row for a Gantt chart: activity id and name, action id, start and end
 * date-time text, user name, and the tasks under that activity in a LinkedHashMap keyed by string.
 * The map keeps insertion order, so tasks come back in the order they were put in. The only
 * constructor takes every field, so an instance is always built with all values at once.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.util.LinkedHashMap;

public class WDGanttChartActivityInfo 
{
	int m_intActivityId;
	String m_strActivityName;
	int m_intActionId;
	/**
	 * Dates are kept as text with no parsing, so their format is whatever the caller supplies.
	 */
	String m_strStartDateTime;
	String m_strEndDateTime;
	String m_strUserName;
	
	/**
	 * The constructor and setter store the caller's map reference directly, so later changes to
	 * that map show up here too.
	 */
	LinkedHashMap<String, WDGanttChartTaskInfo> m_mapWDGanttChartTaskInfo;
	
	public WDGanttChartActivityInfo(int m_intActivityId, String m_strActivityName, int m_intActionId,
			String m_strStartDateTime, String m_strEndDateTime, String m_strUserName,
			LinkedHashMap<String, WDGanttChartTaskInfo> m_mapWDGanttChartTaskInfo) {
		super();
		this.m_intActivityId = m_intActivityId;
		this.m_strActivityName = m_strActivityName;
		this.m_intActionId = m_intActionId;
		this.m_strStartDateTime = m_strStartDateTime;
		this.m_strEndDateTime = m_strEndDateTime;
		this.m_strUserName = m_strUserName;
		this.m_mapWDGanttChartTaskInfo = m_mapWDGanttChartTaskInfo;
	}
	public int getM_intActivityId() {
		return m_intActivityId;
	}
	public void setM_intActivityId(int m_intActivityId) {
		this.m_intActivityId = m_intActivityId;
	}
	public String getM_strActivityName() {
		return m_strActivityName;
	}
	public void setM_strActivityName(String m_strActivityName) {
		this.m_strActivityName = m_strActivityName;
	}
	public int getM_intActionId() {
		return m_intActionId;
	}
	public void setM_intActionId(int m_intActionId) {
		this.m_intActionId = m_intActionId;
	}
	public String getM_strStartDateTime() {
		return m_strStartDateTime;
	}
	public void setM_strStartDateTime(String m_strStartDateTime) {
		this.m_strStartDateTime = m_strStartDateTime;
	}
	public String getM_strEndDateTime() {
		return m_strEndDateTime;
	}
	public void setM_strEndDateTime(String m_strEndDateTime) {
		this.m_strEndDateTime = m_strEndDateTime;
	}
	public String getM_strUserName() {
		return m_strUserName;
	}
	public void setM_strUserName(String m_strUserName) {
		this.m_strUserName = m_strUserName;
	}
	public LinkedHashMap<String, WDGanttChartTaskInfo> getM_mapWDGanttChartTaskInfo() {
		return m_mapWDGanttChartTaskInfo;
	}
	public void setM_mapWDGanttChartTaskInfo(
			LinkedHashMap<String, WDGanttChartTaskInfo> m_mapWDGanttChartTaskInfo) {
		this.m_mapWDGanttChartTaskInfo = m_mapWDGanttChartTaskInfo;
	}
}
