package com.garlevel.wfdesktop.components.calender;

import java.io.Serializable;

/**
 * Serializable row of calendar task data; every field starts as an empty string, so a row that is
 * never filled shows blanks rather than null.
 */
public class WDMyCalenderList implements Serializable{

	private String m_taskname = "";	
	private String m_processinstanceid = "";	
	private String m_assignedby = "";	
	private String m_assignedon = "";
	private String m_duedate = "";	
	/**
	 * Priority is held as text, so any ordering of these rows by priority would be by string, not
	 * by number.
	 */
	private String m_priority = "";
	/**
	 * @return the m_taskname
	 */
	public String getM_taskname() {
		return m_taskname;
	}
	/**
	 * @param m_taskname the m_taskname to set
	 */
	public void setM_taskname(String m_taskname) {
		this.m_taskname = m_taskname;
	}
	/**
	 * @return the m_processinstanceid
	 */
	public String getM_processinstanceid() {
		return m_processinstanceid;
	}
	/**
	 * @param m_processinstanceid the m_processinstanceid to set
	 */
	public void setM_processinstanceid(String m_processinstanceid) {
		this.m_processinstanceid = m_processinstanceid;
	}
	/**
	 * @return the m_assignedby
	 */
	public String getM_assignedby() {
		return m_assignedby;
	}
	/**
	 * @param m_assignedby the m_assignedby to set
	 */
	public void setM_assignedby(String m_assignedby) {
		this.m_assignedby = m_assignedby;
	}
	/**
	 * @return the m_assignedon
	 */
	public String getM_assignedon() {
		return m_assignedon;
	}
	/**
	 * @param m_assignedon the m_assignedon to set
	 */
	public void setM_assignedon(String m_assignedon) {
		this.m_assignedon = m_assignedon;
	}
	/**
	 * @return the m_duedate
	 */
	public String getM_duedate() {
		return m_duedate;
	}
	/**
	 * @param m_duedate the m_duedate to set
	 */
	public void setM_duedate(String m_duedate) {
		this.m_duedate = m_duedate;
	}
	/**
	 * @return the m_priority
	 */
	public String getM_priority() {
		return m_priority;
	}
	/**
	 * @param m_priority the m_priority to set
	 */
	public void setM_priority(String m_priority) {
		this.m_priority = m_priority;
	}	

}
