/*
 * Serializable holder for one saved query: its name, ID, query text and object type, a trimmed
 * form of the name with a flag saying whether to show it, and a selected index kept as text. Each
 * field is a plain getter/setter pair with no derived values. Every string starts as "" and the
 * flag starts false, so no getter returns null unless a setter stored null.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

public class WDQueryInfo implements Serializable {
	private String m_strQueryName = "";
	private String m_strQueryID = "";
	private String m_strQueryText = "";
	private String m_strObjectType = "";
	private String m_strTrimmedQueryName = "";
	private String m_strselectedIndex = "";
	private boolean m_bShowTrimQName = false;

	public String getM_strQueryName() {
		return m_strQueryName;
	}

	public void setM_strQueryName(String m_strQueryName) {
		this.m_strQueryName = m_strQueryName;
	}

	public String getM_strQueryID() {
		return m_strQueryID;
	}

	public void setM_strQueryID(String m_strQueryID) {
		this.m_strQueryID = m_strQueryID;
	}

	public String getM_strQueryText() {
		return m_strQueryText;
	}

	public void setM_strQueryText(String m_strQueryText) {
		this.m_strQueryText = m_strQueryText;
	}

	public String getM_strObjectType() {
		return m_strObjectType;
	}

	public void setM_strObjectType(String m_strObjectType) {
		this.m_strObjectType = m_strObjectType;
	}

	public String getM_strTrimmedQueryName() {
		return m_strTrimmedQueryName;
	}

	public void setM_strTrimmedQueryName(String m_strTrimmedQueryName) {
		this.m_strTrimmedQueryName = m_strTrimmedQueryName;
	}

	public boolean isM_bShowTrimQName() {
		return m_bShowTrimQName;
	}

	public void setM_bShowTrimQName(boolean m_bShowTrimQName) {
		this.m_bShowTrimQName = m_bShowTrimQName;
	}

	public String getM_strselectedIndex() {
		return m_strselectedIndex;
	}

	public void setM_strselectedIndex(String m_strselectedIndex) {
		this.m_strselectedIndex = m_strselectedIndex;
	}
}
