/*
 * Holds one event's id and name, the id and name of its target activity, and a trigger name, all
 * as strings. The no-argument constructor starts every field as an empty string, so a fresh
 * instance returns empty text rather than null.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

public class WDEventInfo implements Serializable
{
	private String m_strEventId;
	private String m_strEventName;
	/**
	 * Target id and name are stored separately, and nothing keeps them consistent, so setting one
	 * leaves the other unchanged.
	 */
	private String m_strTargetActivityId;
	private String m_strTargetActivityName;
	private String m_strTriggerName;
	
	public WDEventInfo()
	{
		m_strEventId  = "";
		m_strEventName  = "";
		m_strTargetActivityId = "";
		m_strTargetActivityName  = "";
		m_strTriggerName  = "";
	}

	public String getM_strEventId() {
		return m_strEventId;
	}

	public void setM_strEventId(String m_strEventId) {
		this.m_strEventId = m_strEventId;
	}

	public String getM_strEventName() {
		return m_strEventName;
	}

	public void setM_strEventName(String m_strEventName) {
		this.m_strEventName = m_strEventName;
	}

	public String getM_strTargetActivityId() {
		return m_strTargetActivityId;
	}

	public void setM_strTargetActivityId(String m_strTargetActivityId) {
		this.m_strTargetActivityId = m_strTargetActivityId;
	}

	public String getM_strTargetActivityName() {
		return m_strTargetActivityName;
	}

	public void setM_strTargetActivityName(String m_strTargetActivityName) {
		this.m_strTargetActivityName = m_strTargetActivityName;
	}

	public String getM_strTriggerName() {
		return m_strTriggerName;
	}

	public void setM_strTriggerName(String m_strTriggerName) {
		this.m_strTriggerName = m_strTriggerName;
	}
}
