/*
 * Holds one task bar for a Gantt chart: the activity it belongs to, the action, task and sub-task
 * ids, task name, start, end and due date-time text, and the user. Instances of this class are the
 * values of the task map held by WDGanttChartActivityInfo. Fields are package-private, so classes
 * in this package can read them without the getters.
 */
package com.garlevel.wfdesktop.baseclasses;

public class WDGanttChartTaskInfo
{
	int m_intActivityId;
	String m_strActivityName;
	int m_intActionId;
	int m_intTaskId;
	int m_intSubTaskId;
	String m_strTaskName;
	/**
	 * Start, end and due values are kept as unparsed strings, so comparing them as times needs
	 * parsing by the caller.
	 */
	String m_strStartDateTime;
	String m_strEndDateTime;
	/**
	 * The constructor takes no due date, so this stays null until setM_strDueDateTime is called.
	 */
	String m_strDueDateTime;
	String m_strUserName;
	/**
	 * The activity id and name are stored on each task, so a task still carries them when it is
	 * read outside its activity's map.
	 */
	public WDGanttChartTaskInfo(int m_intActivityId, String m_strActivityName, int m_intActionId, int m_intTaskId,
			int m_intSubTaskId, String m_strTaskName, String m_strStartDateTime, String m_strEndDateTime,
			String m_strUserName) {
		super();
		this.m_intActivityId = m_intActivityId;
		this.m_strActivityName = m_strActivityName;
		this.m_intActionId = m_intActionId;
		this.m_intTaskId = m_intTaskId;
		this.m_intSubTaskId = m_intSubTaskId;
		this.m_strTaskName = m_strTaskName;
		this.m_strStartDateTime = m_strStartDateTime;
		this.m_strEndDateTime = m_strEndDateTime;
		this.m_strUserName = m_strUserName;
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
	public int getM_intTaskId() {
		return m_intTaskId;
	}
	public void setM_intTaskId(int m_intTaskId) {
		this.m_intTaskId = m_intTaskId;
	}
	public int getM_intSubTaskId() {
		return m_intSubTaskId;
	}
	public void setM_intSubTaskId(int m_intSubTaskId) {
		this.m_intSubTaskId = m_intSubTaskId;
	}
	public String getM_strTaskName() {
		return m_strTaskName;
	}
	public void setM_strTaskName(String m_strTaskName) {
		this.m_strTaskName = m_strTaskName;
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
	public String getM_strDueDateTime() {
		return m_strDueDateTime;
	}
	public void setM_strDueDateTime(String m_strDueDateTime) {
		this.m_strDueDateTime = m_strDueDateTime;
	}
	public String getM_strUserName() {
		return m_strUserName;
	}
	public void setM_strUserName(String m_strUserName) {
		this.m_strUserName = m_strUserName;
	}
	
}
