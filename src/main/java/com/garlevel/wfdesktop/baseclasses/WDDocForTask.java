/*
 * Describes one document type's permissions on a task as three pairs of flags, add, view and
 * modify, each with a matching disabled flag. A new instance starts with every permission off and
 * every control disabled. The type id and name stay null until set.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

public class WDDocForTask implements Serializable
{
	/**
	 * Null until setM_strDocTypeId is called, because only the default constructor exists.
	 */
	private String m_strDocTypeId;
	
	private String m_strDocTypeName;
	
	private boolean m_bIsAdd = false;
	
	/**
	 * Each ...Disabled flag is independent of its permission flag, and setting m_bIsAdd does not
	 * change m_bIsAddDisabled, so callers must update both.
	 */
	private boolean m_bIsAddDisabled = true;
	
	private boolean m_bIsView = false;
	
	private boolean m_bIsViewDisabled = true;
	
	private boolean m_bIsModify = false;
	
	private boolean m_bIsModifyDisabled = true;
	
	public boolean isM_bIsAdd() {
		return m_bIsAdd;
	}

	public void setM_bIsAdd(boolean m_bIsAdd) {
		this.m_bIsAdd = m_bIsAdd;
	}

	public boolean isM_bIsView() {
		return m_bIsView;
	}

	public void setM_bIsView(boolean m_bIsView) {
		this.m_bIsView = m_bIsView;
	}

	public boolean isM_bIsModify() {
		return m_bIsModify;
	}

	public void setM_bIsModify(boolean m_bIsModify) {
		this.m_bIsModify = m_bIsModify;
	}
	
	public String getM_strDocTypeId() {
		return m_strDocTypeId;
	}

	public void setM_strDocTypeId(String m_strDocTypeId) {
		this.m_strDocTypeId = m_strDocTypeId;
	}

	public String getM_strDocTypeName() {
		return m_strDocTypeName;
	}

	public void setM_strDocTypeName(String m_strDocTypeName) {
		this.m_strDocTypeName = m_strDocTypeName;
	}

	public boolean isM_bIsAddDisabled() {
		return m_bIsAddDisabled;
	}

	public void setM_bIsAddDisabled(boolean m_bIsAddDisabled) {
		this.m_bIsAddDisabled = m_bIsAddDisabled;
	}

	public boolean isM_bIsViewDisabled() {
		return m_bIsViewDisabled;
	}

	public void setM_bIsViewDisabled(boolean m_bIsViewDisabled) {
		this.m_bIsViewDisabled = m_bIsViewDisabled;
	}

	public boolean isM_bIsModifyDisabled() {
		return m_bIsModifyDisabled;
	}

	public void setM_bIsModifyDisabled(boolean m_bIsModifyDisabled) {
		this.m_bIsModifyDisabled = m_bIsModifyDisabled;
	}
	
	
}
