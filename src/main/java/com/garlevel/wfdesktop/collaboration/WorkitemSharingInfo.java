/*
 * Holds one view-mode string for a view-scoped JSF bean, read and written through its getter and
 * setter.
 */
package com.garlevel.wfdesktop.collaboration;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped

public class WorkitemSharingInfo implements Serializable
{
	private String m_strViewMode;

	public String getM_strViewMode() {
		return m_strViewMode;
	}

	public void setM_strViewMode(String m_strViewMode) {
		this.m_strViewMode = m_strViewMode;
	}
}
