/*
 * Serializable holder of one web-service entry's index, process definition id, URL, user name,
 * password and a change flag, exposed through plain getters and setters.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

public class WDWSDetailsInfo implements Serializable {

	private String m_strWsIndex = "";

	private String m_strProcessDefId = "";

	private String m_strWsUrl = "";
	private String m_strTrimmedWsUrl = "";

	private String m_strUserName = "";
	private String m_strPassword = "";
	/**
	 * Changes only through setM_bChangeFlag. The other setters do not set it when they modify a
	 * value.
	 */
	private boolean m_bChangeFlag = false;
	
	/**
	 * Repeats the field initializers, so a new instance has "" in every String it assigns and
	 * false in the flag. The trimmed URL field is not assigned here and keeps its own initializer
	 * "".
	 */
	public WDWSDetailsInfo()
	{
		m_strWsIndex = "";
		m_strProcessDefId = "";
		m_strWsUrl = "";
		m_strUserName = "";
		m_strPassword = "";
		m_bChangeFlag = false;
	}

	public String getM_strWsIndex() {
		return m_strWsIndex;
	}

	public void setM_strWsIndex(String m_strWsIndex) {
		this.m_strWsIndex = m_strWsIndex;
	}
	
	public String getM_strWsUrl() {
		return m_strWsUrl;
	}

	public void setM_strWsUrl(String m_strWsUrl) {
		this.m_strWsUrl = m_strWsUrl;
	}

	public String getM_strUserName() {
		return m_strUserName;
	}

	public void setM_strUserName(String m_strUserName) {
		this.m_strUserName = m_strUserName;
	}

	public String getM_strPassword() {
		return m_strPassword;
	}

	public void setM_strPassword(String m_strPassword) {
		this.m_strPassword = m_strPassword;
	}

	public boolean isM_bChangeFlag() {
		return m_bChangeFlag;
	}

	public void setM_bChangeFlag(boolean m_bChangeFlag) {
		this.m_bChangeFlag = m_bChangeFlag;
	}
	public String getM_strProcessDefId() {
		return m_strProcessDefId;
	}

	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}
}
