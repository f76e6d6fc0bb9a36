package com.garlevel.mvcbeans.model.wfobjects;

import java.io.Serializable;

/**
 * Describes one script listener. WDVariantFormInfo joins the function name and code snippet into
 * JavaScript function text. It is Serializable, as it is held in a map inside the Serializable
 * WDVariantFormInfo.
 */
public class WDListenerInfo implements Serializable {
	private String m_strFunctionName = "";
	private String m_strCodeSnipet = "";
	
	private String m_strFieldListener = "";
	private String m_strLanguage = "";
	private String m_strObject = "";
	
	private String m_strVarName = "";
	private String m_strVarType = "";
	

	/**
	 * @return the m_strFunctionName
	 */
	public String getM_strFunctionName() {
		return m_strFunctionName;
	}

	/**
	 * @param m_strFunctionName the m_strFunctionName to set
	 */
	public void setM_strFunctionName(String m_strFunctionName) {
		this.m_strFunctionName = m_strFunctionName;
	}

	/**
	 * @return the m_strCodeSnipet
	 */
	public String getM_strCodeSnipet() {
		return m_strCodeSnipet;
	}

	/**
	 * @param m_strCodeSnipet the m_strCodeSnipet to set
	 */
	public void setM_strCodeSnipet(String m_strCodeSnipet) {
		this.m_strCodeSnipet = m_strCodeSnipet;
	}

	/**
	 * @return the m_strFieldListener
	 */
	public String getM_strFieldListener() {
		return m_strFieldListener;
	}

	/**
	 * @param m_strFieldListener the m_strFieldListener to set
	 */
	public void setM_strFieldListener(String m_strFieldListener) {
		this.m_strFieldListener = m_strFieldListener;
	}

	/**
	 * @return the m_strLanguage
	 */
	public String getM_strLanguage() {
		return m_strLanguage;
	}

	/**
	 * @param m_strLanguage the m_strLanguage to set
	 */
	public void setM_strLanguage(String m_strLanguage) {
		this.m_strLanguage = m_strLanguage;
	}

	/**
	 * @return the m_strObject
	 */
	public String getM_strObject() {
		return m_strObject;
	}

	/**
	 * @param m_strObject the m_strObject to set
	 */
	public void setM_strObject(String m_strObject) {
		this.m_strObject = m_strObject;
	}

	/**
	 * @return the m_strVarName
	 */
	public String getM_strVarName() {
		return m_strVarName;
	}

	/**
	 * @param m_strVarName the m_strVarName to set
	 */
	public void setM_strVarName(String m_strVarName) {
		this.m_strVarName = m_strVarName;
	}

	/**
	 * @return the m_strVarType
	 */
	public String getM_strVarType() {
		return m_strVarType;
	}

	/**
	 * @param m_strVarType the m_strVarType to set
	 */
	public void setM_strVarType(String m_strVarType) {
		this.m_strVarType = m_strVarType;
	}

	
}
