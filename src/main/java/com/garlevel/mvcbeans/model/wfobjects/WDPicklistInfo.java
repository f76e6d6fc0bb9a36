package com.garlevel.mvcbeans.model.wfobjects;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Picklist settings for a variant field. m_arrValuesList starts null and is created lazily on
 * first get.
 */
public class WDPicklistInfo implements Serializable {
	private String m_strSelection = "";
	private String m_strDataType = "";
	private String m_strQueryString = "";
	private ArrayList<String> m_arrValuesList;

	/**
	 * @return the m_strSelection
	 */
	public String getM_strSelection() {
		return m_strSelection;
	}

	/**
	 * @param m_strSelection the m_strSelection to set
	 */
	public void setM_strSelection(String m_strSelection) {
		this.m_strSelection = m_strSelection;
	}

	/**
	 * @return the m_strDataType
	 */
	public String getM_strDataType() {
		return m_strDataType;
	}

	/**
	 * @param m_strDataType the m_strDataType to set
	 */
	public void setM_strDataType(String m_strDataType) {
		this.m_strDataType = m_strDataType;
	}

	/**
	 * @return the m_strQueryString
	 */
	public String getM_strQueryString() {
		return m_strQueryString;
	}

	/**
	 * @param m_strQueryString the m_strQueryString to set
	 */
	public void setM_strQueryString(String m_strQueryString) {
		this.m_strQueryString = m_strQueryString;
	}

	/**
	 * @return the m_arrValuesList
	 */
	public ArrayList<String> getM_arrValuesList() {
		if (m_arrValuesList == null)
			m_arrValuesList = new ArrayList();
		return m_arrValuesList;
	}

	/**
	 * @param m_arrValuesList the m_arrValuesList to set
	 */
	public void setM_arrValuesList(ArrayList<String> m_arrValuesList) {
		this.m_arrValuesList = m_arrValuesList;
	}
}
