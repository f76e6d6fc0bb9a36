/*
 * Holds one named constant with its value, last-modified text and the flag m_bRowChanged. The
 * constructor sets all strings to empty and the flag to false, so the getters return non-null
 * until a setter stores null.
 */
package com.garlevel.wfdesktop.baseclasses;

public class WDDynamicConstant 
{
	private String m_strConstantName;
	private String m_strConstantValue;
	private String m_strLastModifiedOn;
	/**
	 * Nothing here resets it to false, so it changes only through setM_bRowChanged.
	 */
	private boolean m_bRowChanged;
	
	public WDDynamicConstant()
	{
		m_strConstantName = "";
		m_strConstantValue = "";
		m_strLastModifiedOn = "";
		m_bRowChanged = false;
	}

	public String getM_strConstantName() {
		return m_strConstantName;
	}

	public void setM_strConstantName(String m_strConstantName) {
		this.m_strConstantName = m_strConstantName;
	}

	public String getM_strConstantValue() {
		return m_strConstantValue;
	}

	public void setM_strConstantValue(String m_strConstantValue) {
		this.m_strConstantValue = m_strConstantValue;
	}

	public String getM_strLastModifiedOn() {
		return m_strLastModifiedOn;
	}

	public void setM_strLastModifiedOn(String m_strLastModifiedOn) {
		this.m_strLastModifiedOn = m_strLastModifiedOn;
	}

	public boolean isM_bRowChanged() {
		return m_bRowChanged;
	}

	public void setM_bRowChanged(boolean m_bRowChanged) {
		this.m_bRowChanged = m_bRowChanged;
	}
	
	
}
