package com.garlevel.mvcbeans.model.wfobjects;

import java.io.Serializable;

/**
 * Per-field form flags plus the related field metadata. All values start null and hold whatever
 * strings the caller sets.
 */
public class WDVariantFormAssocInfo implements Serializable {
	private String m_strName;
	private String m_strEditable;
	private String m_strMandatory;
	private String m_strEnable;
	private String m_strVisible;
	private WDVariantFieldInfo m_objWDVariantFieldInfo;

	/**
	 * @return the m_strName
	 */
	public String getM_strName() {
		return m_strName;
	}

	/**
	 * @param m_strName the m_strName to set
	 */
	public void setM_strName(String m_strName) {
		this.m_strName = m_strName;
	}

	/**
	 * @return the m_strEditable
	 */
	public String getM_strEditable() {
		return m_strEditable;
	}

	/**
	 * @param m_strEditable the m_strEditable to set
	 */
	public void setM_strEditable(String m_strEditable) {
		this.m_strEditable = m_strEditable;
	}

	/**
	 * @return the m_strMandatory
	 */
	public String getM_strMandatory() {
		return m_strMandatory;
	}

	/**
	 * @param m_strMandatory the m_strMandatory to set
	 */
	public void setM_strMandatory(String m_strMandatory) {
		this.m_strMandatory = m_strMandatory;
	}

	/**
	 * @return the m_strEnable
	 */
	public String getM_strEnable() {
		return m_strEnable;
	}

	/**
	 * @param m_strEnable the m_strEnable to set
	 */
	public void setM_strEnable(String m_strEnable) {
		this.m_strEnable = m_strEnable;
	}

	/**
	 * @return the m_strVisible
	 */
	public String getM_strVisible() {
		return m_strVisible;
	}

	/**
	 * @param m_strVisible the m_strVisible to set
	 */
	public void setM_strVisible(String m_strVisible) {
		this.m_strVisible = m_strVisible;
	}

	/**
	 * @return the m_objWDVariantFieldInfo
	 */
	public WDVariantFieldInfo getM_objWDVariantFieldInfo() {
		return m_objWDVariantFieldInfo;
	}

	/**
	 * @param m_objWDVariantFieldInfo the m_objWDVariantFieldInfo to set
	 */
	public void setM_objWDVariantFieldInfo(WDVariantFieldInfo m_objWDVariantFieldInfo) {
		this.m_objWDVariantFieldInfo = m_objWDVariantFieldInfo;
	}
}
