/*
 * Serializable bean describing one calendar with a numeric id, a name, a GMT difference, comments,
 * a process definition id and an operation string, all read and written through plain accessors
 * that do no checking or conversion.
 */
package com.garlevel.wfdesktop.components.calender;

import java.io.Serializable;

public class WDCalendarList implements Serializable
{
	/**
	 * No constructor sets defaults, so the id starts at 0 and every string field starts null until
	 * its setter runs, and callers reading a fresh instance must allow for null strings.
	 */
	private int m_iCalendarId;
	private String m_strCalendarName;
	private String m_strGMTDiff;
	private String m_strComments;
	private String m_strProcessDefId;
	private String m_strOperation;
	
	public int getM_iCalendarId() {
		return m_iCalendarId;
	}
	public void setM_iCalendarId(int m_iCalendarId) {
		this.m_iCalendarId = m_iCalendarId;
	}
	public String getM_strCalendarName() {
		return m_strCalendarName;
	}
	public void setM_strCalendarName(String m_strCalendarName) {
		this.m_strCalendarName = m_strCalendarName;
	}
	public String getM_strGMTDiff() {
		return m_strGMTDiff;
	}
	public void setM_strGMTDiff(String m_strGMTDiff) {
		this.m_strGMTDiff = m_strGMTDiff;
	}
	public String getM_strComments() {
		return m_strComments;
	}
	public void setM_strComments(String m_strComments) {
		this.m_strComments = m_strComments;
	}
	public String getM_strProcessDefId() {
		return m_strProcessDefId;
	}
	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}
	public String getM_strOperation() {
		return m_strOperation;
	}
	public void setM_strOperation(String m_strOperation) {
		this.m_strOperation = m_strOperation;
	}	
}
