package com.garlevel.wfdesktop.components.calender;

import java.io.Serializable;

/**
 * Plain serializable record for an initiated task; the string fields start as null, unlike the
 * empty-string defaults in the other calendar beans.
 */
public class WDInitiatedTaskList implements Serializable{
	
	private String m_strTaskName ;
	
	private String m_strAssignTo ;
	
	private String m_strDueDate ;
	
	/**
	 * Defaults to 0 until it is set.
	 */
	private int m_instanceNumber;

	/**
	 * @return the m_strTaskName
	 */
	public String getM_strTaskName() {
		return m_strTaskName;
	}

	/**
	 * @param m_strTaskName the m_strTaskName to set
	 */
	public void setM_strTaskName(String m_strTaskName) {
		this.m_strTaskName = m_strTaskName;
	}

	/**
	 * @return the m_strAssignTo
	 */
	public String getM_strAssignTo() {
		return m_strAssignTo;
	}

	/**
	 * @param m_strAssignTo the m_strAssignTo to set
	 */
	public void setM_strAssignTo(String m_strAssignTo) {
		this.m_strAssignTo = m_strAssignTo;
	}

	/**
	 * @return the m_strDueDate
	 */
	public String getM_strDueDate() {
		return m_strDueDate;
	}

	/**
	 * @param m_strDueDate the m_strDueDate to set
	 */
	public void setM_strDueDate(String m_strDueDate) {
		this.m_strDueDate = m_strDueDate;
	}

	/**
	 * @return the m_instanceNumber
	 */
	public int getM_instanceNumber() {
		return m_instanceNumber;
	}

	/**
	 * @param m_instanceNumber the m_instanceNumber to set
	 */
	public void setM_instanceNumber(int m_instanceNumber) {
		this.m_instanceNumber = m_instanceNumber;
	}

}
