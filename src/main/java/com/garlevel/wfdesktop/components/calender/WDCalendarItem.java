/*
 * Serializable holder for one calendar entry: an array of rule ids, an effective rule id, an
 * integer date value and a style string, each reached through plain getters and setters.
 */
package com.garlevel.wfdesktop.components.calender;

import java.io.Serializable;

public class WDCalendarItem  implements Serializable
{	
	private int m_aRuleId[];
	private int m_iEffectiveRuleId;
	private int m_iDateValue;
	private String m_strStyle;
	
	/**
	 * The ids and date value start at -1 and the style at an empty string, while the rule id array
	 * stays null until setM_aRuleId stores one.
	 */
	public WDCalendarItem()
	{
		m_iEffectiveRuleId=-1;
		m_iDateValue=-1;
		m_strStyle="";
	}

	public int getEffectiveRuleId()
	{
		int iEffectiveRuleId = 0;
		
		return iEffectiveRuleId;
	}

	public int[] getM_aRuleId() {
		return m_aRuleId;
	}

	public void setM_aRuleId(int[] m_aRuleId) {
		this.m_aRuleId = m_aRuleId;
	}

	public int getM_iEffectiveRuleId() {
		return m_iEffectiveRuleId;
	}

	public void setM_iEffectiveRuleId(int m_iEffectiveRuleId) {
		this.m_iEffectiveRuleId = m_iEffectiveRuleId;
	}

	public int getM_iDateValue() {
		return m_iDateValue;
	}

	public void setM_iDateValue(int m_iDateValue) {
		this.m_iDateValue = m_iDateValue;
	}

	public String getM_strStyle() {
		return m_strStyle;
	}

	public void setM_strStyle(String m_strStyle) {
		this.m_strStyle = m_strStyle;
	}

}
