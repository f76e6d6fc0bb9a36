/*
 * Serializable holder for one completed task row: task name, assignee, completion date kept as a
 * string, and an int instance number. Each field has a getter and setter, and nothing here fills
 * or checks the values.
 */
package com.garlevel.wfdesktop.components.calender;

import java.io.Serializable;

public class WDCompletedTaskList  implements Serializable{

	private String m_strTaskName;
	private String m_strAssignTo;
	private String m_strCompletedDate;
	private int m_instanceNumber;
	
	public String getM_strTaskName() {
		return m_strTaskName;
	}
	public void setM_strTaskName(String m_strTaskName) {
		this.m_strTaskName = m_strTaskName;
	}
	public String getM_strAssignTo() {
		return m_strAssignTo;
	}
	public void setM_strAssignTo(String m_strAssignTo) {
		this.m_strAssignTo = m_strAssignTo;
	}
	public String getM_strCompletedDate() {
		return m_strCompletedDate;
	}
	public void setM_strCompletedDate(String m_strCompletedDate) {
		this.m_strCompletedDate = m_strCompletedDate;
	}
	public int getM_instanceNumber() {
		return m_instanceNumber;
	}
	public void setM_instanceNumber(int m_instanceNumber) {
		this.m_instanceNumber = m_instanceNumber;
	}
	
	
	
}
