package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

/**
 * Serializable holder for one preference field: a name, a field value, and two selection flags,
 * one of which applies to the hidden field.
 */
public class WDPreferenceBase implements Serializable {

	private String m_strFieldName = "";
	private boolean m_bSelectedField = false;

	private String m_strField = "";
	private boolean m_bSelectedHiddenField = false;

	/**
	 * Kept as a string and never parsed or range-checked here, so it may be empty or non-numeric.
	 */
	private String m_strFieldMinLength = "";

	/**
	 * @return the m_strFieldName
	 */
	public String getM_strFieldName() {
		return m_strFieldName;
	}

	/**
	 * @param fieldName
	 *            the m_strFieldName to set
	 */
	public void setM_strFieldName(String fieldName) {
		m_strFieldName = fieldName;
	}

	/**
	 * @return the m_bSelectedField
	 */
	public boolean isM_bSelectedField() {
		return m_bSelectedField;
	}

	/**
	 * @param selectedField
	 *            the m_bSelectedField to set
	 */
	public void setM_bSelectedField(boolean selectedField) {
		m_bSelectedField = selectedField;
	}

	/**
	 * @return the m_strField
	 */
	public String getM_strField() {
		return m_strField;
	}

	/**
	 * @param field
	 *            the m_strField to set
	 */
	public void setM_strField(String field) {
		m_strField = field;
	}

	/**
	 * @return the m_bSelectedHiddenField
	 */
	public boolean isM_bSelectedHiddenField() {
		return m_bSelectedHiddenField;
	}

	/**
	 * @param selectedHiddenField
	 *            the m_bSelectedHiddenField to set
	 */
	public void setM_bSelectedHiddenField(boolean selectedHiddenField) {
		m_bSelectedHiddenField = selectedHiddenField;
	}

	/**
	 * @return the m_strFieldMinLength
	 */
	public String getM_strFieldMinLength() {
		return m_strFieldMinLength;
	}

	/**
	 * @param fieldMinLength
	 *            the m_strFieldMinLength to set
	 */
	public void setM_strFieldMinLength(String fieldMinLength) {
		m_strFieldMinLength = fieldMinLength;
	}

}
