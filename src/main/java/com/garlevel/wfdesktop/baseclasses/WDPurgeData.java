/*
 * Bundles a WDSession with the process name, criteria name, version and process definition id,
 * each read and written through plain accessors with no checks.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.wfdesktop.session.WDSession;

import java.io.Serializable;

public class WDPurgeData implements Serializable
{
	private WDSession m_objSession;
	/**
	 * The string fields have no initializer, so each stays null until its setter runs, and callers
	 * must allow for null.
	 */
	private String processName ;
	private String criteriaName;
	private String version;
	private String processdefid;
	
	

	public WDSession getM_objSession() {
		return m_objSession;
	}

	public void setM_objSession(WDSession m_objSession) {
		this.m_objSession = m_objSession;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getCriteriaName() {
		return criteriaName;
	}

	public void setCriteriaName(String criteriaName) {
		this.criteriaName = criteriaName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	

	public String getProcessdefid() {
		return processdefid;
	}

	public void setProcessdefid(String processdefid) {
		this.processdefid = processdefid;
	}
	
}
