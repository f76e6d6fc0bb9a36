/*
 * Holds one preference row: a field name, a display value and a selected flag, with the display
 * name looked up from the field name on each read rather than stored.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.wfdesktop.util.WDUtility;

import java.io.Serializable;

public class GeneralPreferences implements Serializable{
	
	private String m_strFieldName = "";
	private String m_strDisplayName = "";
	private String m_strDisplayValue = "";
	private boolean m_bSelected = false;

	public String getM_strFieldName() {
		return m_strFieldName;
	}

	public void setM_strFieldName(String fieldName) {
		m_strFieldName = fieldName;
	}

	public String getM_strDisplayValue() {
		return m_strDisplayValue;
	}

	public void setM_strDisplayValue(String displayValue) {
		m_strDisplayValue = displayValue;
	}

	public boolean isM_bSelected() {
		return m_bSelected;
	}

	public void setM_bSelected(boolean selected) {
		m_bSelected = selected;
	}
	
	public String getM_strDisplayName()
	{
		// Each read replaces any value given to setM_strDisplayName with the WDGEN lookup for the
		// current field name.
		m_strDisplayName = WDUtility.GetRSBMessage(m_strFieldName, "WDGEN");
		return m_strDisplayName;
	}
	
	public void setM_strDisplayName(String m_strDisplayName)
	{
		this.m_strDisplayName = m_strDisplayName;
	}
}
