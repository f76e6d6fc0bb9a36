package com.garlevel.mvcbeans.model.wfobjects;

import java.io.Serializable;

/**
 * Metadata for one variant field. All fields default to null, including the picklist, which is not
 * created lazily.
 */
public class WDVariantFieldInfo implements Serializable {
	private String m_strName;
	private String m_strType;
	private String m_strLength;
	private String m_strControlType;
	private String m_strMethodName;
	private String m_strDefaultValue;
	private String m_strPrecision;
	private WDPicklistInfo m_objWDPicklistInfo;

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
	 * @return the m_strType
	 */
	public String getM_strType() {
		return m_strType;
	}

	/**
	 * @param m_strType the m_strType to set
	 */
	public void setM_strType(String m_strType) {
		this.m_strType = m_strType;
	}

	/**
	 * @return the m_strLength
	 */
	public String getM_strLength() {
		return m_strLength;
	}

	/**
	 * @param m_strLength the m_strLength to set
	 */
	public void setM_strLength(String m_strLength) {
		this.m_strLength = m_strLength;
	}

	/**
	 * @return the m_strControlType
	 */
	public String getM_strControlType() {
		return m_strControlType;
	}

	/**
	 * @param m_strControlType the m_strControlType to set
	 */
	public void setM_strControlType(String m_strControlType) {
		this.m_strControlType = m_strControlType;
	}

	/**
	 * @return the m_strMethodName
	 */
	public String getM_strMethodName() {
		return m_strMethodName;
	}

	/**
	 * @param m_strMethodName the m_strMethodName to set
	 */
	public void setM_strMethodName(String m_strMethodName) {
		this.m_strMethodName = m_strMethodName;
	}

	/**
	 * @return the m_strDefaultValue
	 */
	public String getM_strDefaultValue() {
		return m_strDefaultValue;
	}

	/**
	 * @param m_strDefaultValue the m_strDefaultValue to set
	 */
	public void setM_strDefaultValue(String m_strDefaultValue) {
		this.m_strDefaultValue = m_strDefaultValue;
	}

	/**
	 * @return the m_strPrecision
	 */
	public String getM_strPrecision() {
		return m_strPrecision;
	}

	/**
	 * @param m_strPrecision the m_strPrecision to set
	 */
	public void setM_strPrecision(String m_strPrecision) {
		this.m_strPrecision = m_strPrecision;
	}

	/**
	 * @return the m_objWDPicklistInfo
	 */
	public WDPicklistInfo getM_objWDPicklistInfo() {
		return m_objWDPicklistInfo;
	}

	/**
	 * @param m_objWDPicklistInfo the m_objWDPicklistInfo to set
	 */
	public void setM_objWDPicklistInfo(WDPicklistInfo m_objWDPicklistInfo) {
		this.m_objWDPicklistInfo = m_objWDPicklistInfo;
	}
}
