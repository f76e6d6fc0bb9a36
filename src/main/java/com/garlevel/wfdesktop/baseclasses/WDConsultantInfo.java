/*
 * Carries one consultant's name, index and the display flag m_boolRendarPlus, which starts false,
 * while the name starts null and the index 0 until set.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

public class WDConsultantInfo implements Serializable {
	private String m_strConsultantName;

	private boolean m_boolRendarPlus = false;
	
	/**
	 * Defaults to 0 when never set, so an index of 0 cannot be told apart from an unset one.
	 */
	private int m_intConsultantIndex;

	public String getM_strConsultantName() {
		return m_strConsultantName;
	}

	public void setM_strConsultantName(String m_strConsultantName) {
		this.m_strConsultantName = m_strConsultantName;
	}

	public boolean isM_boolRendarPlus() {
		return m_boolRendarPlus;
	}

	public void setM_boolRendarPlus(boolean m_boolRendarPlus) {
		this.m_boolRendarPlus = m_boolRendarPlus;
	}

	public int getM_intConsultantIndex() {
		return m_intConsultantIndex;
	}

	public void setM_intConsultantIndex(int m_intConsultantIndex) {
		this.m_intConsultantIndex = m_intConsultantIndex;
	}
}
