package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

/**
 * Serializable holder for one process variable's name, type and length, with an optional localized
 * name.
 */
public class WDProcessVariablesMapping implements Serializable {

	private String m_strName = "";
	private String m_strType = "";
	private String m_strLength = "";
	private String m_strLocalizedName="";
	/**
	 * Starts false, unlike WDProcessInfo, so the plain name is shown until a caller turns
	 * localizing on.
	 */
	private boolean m_bShowLocalized= false;

	public WDProcessVariablesMapping() {
		super();
	}

	/**
	 * @return the m_strName
	 */
	public String getM_strName() {
		return m_strName;
	}

	/**
	 * @param name
	 *            the m_strName to set
	 */
	public void setM_strName(String name) {
		m_strName = name;
	}

	/**
	 * @return the m_strType
	 */
	public String getM_strType() {
		return m_strType;
	}

	/**
	 * @param type
	 *            the m_strType to set
	 */
	public void setM_strType(String type) {
		m_strType = type;
	}

	/**
	 * @return the m_strLength
	 */
	public String getM_strLength() {
		return m_strLength;
	}

	/**
	 * @param length
	 *            the m_strLength to set
	 */
	public void setM_strLength(String length) {
		m_strLength = length;
	}

	/**
	 * @return the m_strLocalizedName, or the name when it is not shown or empty
	 */
	public String getM_strLocalizedName() {
		// Falls back to the plain name when localizing is off or the localized name is empty; a
		// null localized name throws here.
		if(this.m_bShowLocalized && !this.m_strLocalizedName.equals(""))
			return this.m_strLocalizedName;
		else
			return this.m_strName;
	}

	/**
	 * @param localizedName the m_strLocalizedName to set
	 */
	public void setM_strLocalizedName(String localizedName) {
		m_strLocalizedName = localizedName;
	}

	/**
	 * @return the m_bShowLocalized
	 */
	public boolean isM_bShowLocalized() {
		return m_bShowLocalized;
	}

	/**
	 * @param showLocalized the m_bShowLocalized to set
	 */
	public void setM_bShowLocalized(boolean showLocalized) {
		m_bShowLocalized = showLocalized;
	}
}
