package com.garlevel.mvcbeans.model.wfobjects;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Serializable variant form layout. The three maps are created lazily, and the script getters
 * derive their results from the listeners map.
 */
public class WDVariantFormInfo implements Serializable {
	private int m_iColumns;
	private int m_iWidth1;
	private int m_iWidth2;
	private int m_iWidth3;
	private String m_strVariantJS = "";
	private String m_strVarntOnLoadJS = "";
	private String m_strVarntOnSaveJS = "";
	private HashMap<String, WDVariantFieldInfo> m_hmWDVariantFields;
	private HashMap<String, WDVariantActAssociationInfo> m_hmWDActAssocMap;
	private HashMap<String, WDListenerInfo> m_hmWDListeners;

	/**
	 * @return the m_iColumns
	 */
	public int getM_iColumns() {
		return m_iColumns;
	}

	/**
	 * @param m_iColumns the m_iColumns to set
	 */
	public void setM_iColumns(int m_iColumns) {
		this.m_iColumns = m_iColumns;
	}

	/**
	 * @return the m_iWidth1
	 */
	public int getM_iWidth1() {
		return m_iWidth1;
	}

	/**
	 * @param m_iWidth1 the m_iWidth1 to set
	 */
	public void setM_iWidth1(int m_iWidth1) {
		this.m_iWidth1 = m_iWidth1;
	}

	/**
	 * @return the m_iWidth2
	 */
	public int getM_iWidth2() {
		return m_iWidth2;
	}

	/**
	 * @param m_iWidth2 the m_iWidth2 to set
	 */
	public void setM_iWidth2(int m_iWidth2) {
		this.m_iWidth2 = m_iWidth2;
	}

	/**
	 * @return the m_iWidth3
	 */
	public int getM_iWidth3() {
		return m_iWidth3;
	}

	/**
	 * @param m_iWidth3 the m_iWidth3 to set
	 */
	public void setM_iWidth3(int m_iWidth3) {
		this.m_iWidth3 = m_iWidth3;
	}

	/**
	 * @return the m_hmWDVariantFields
	 */
	public HashMap<String, WDVariantFieldInfo> getM_hmWDVariantFields() {
		if (m_hmWDVariantFields == null)
			m_hmWDVariantFields = new HashMap();
		return m_hmWDVariantFields;
	}

	/**
	 * @param m_hmWDVariantFields the m_hmWDVariantFields to set
	 */
	public void setM_hmWDVariantFields(HashMap<String, WDVariantFieldInfo> m_hmWDVariantFields) {
		this.m_hmWDVariantFields = m_hmWDVariantFields;
	}

	/**
	 * @return the m_hmWDActAssocMap
	 */
	public HashMap<String, WDVariantActAssociationInfo> getM_hmWDActAssocMap() {
		if (m_hmWDActAssocMap == null)
			m_hmWDActAssocMap = new HashMap();
		return m_hmWDActAssocMap;
	}

	/**
	 * @param m_hmWDActAssocMap the m_hmWDActAssocMap to set
	 */
	public void setM_hmWDActAssocMap(HashMap<String, WDVariantActAssociationInfo> m_hmWDActAssocMap) {
		this.m_hmWDActAssocMap = m_hmWDActAssocMap;
	}

	/**
	 * @return the m_hmWDListeners
	 */
	public HashMap<String, WDListenerInfo> getM_hmWDListeners() {
		if (m_hmWDListeners == null)
			m_hmWDListeners = new HashMap();
		return m_hmWDListeners;
	}

	/**
	 * @param m_hmWDListeners the m_hmWDListeners to set
	 */
	public void setM_hmWDListeners(HashMap<String, WDListenerInfo> m_hmWDListeners) {
		this.m_hmWDListeners = m_hmWDListeners;
	}

	/**
	 * Builds the text from the listeners on every call and ignores the stored m_strVariantJS, so
	 * setM_strVariantJS has no effect on this getter. For example, a listener named f with snippet
	 * x yields function f(ref){x}. Function order follows HashMap iteration order, which is
	 * unspecified.
	 */
	public String getM_strVariantJS() {
		Iterator it = getM_hmWDListeners().values().iterator();
		StringBuilder objSB = new StringBuilder();
		while (it.hasNext()) {
			WDListenerInfo objWDListenerInfo = (WDListenerInfo) it.next();
			objSB.append("function ").append(objWDListenerInfo.getM_strFunctionName()).append("(ref)");
			objSB.append("{");
			objSB.append(objWDListenerInfo.getM_strCodeSnipet());
			objSB.append("}");
			// Appends nothing, so consecutive functions are concatenated with no separator.
			objSB.append("");
		}
		return objSB.toString();
	}

	/**
	 * @param m_strVariantJS the m_strVariantJS to set
	 */
	public void setM_strVariantJS(String m_strVariantJS) {
		this.m_strVariantJS = m_strVariantJS;
	}

	/**
	 * @return the m_strVarntOnLoadJS
	 */
	public String getM_strVarntOnLoadJS() {
		if (getM_hmWDListeners().containsKey("#FORM_ONLOAD")) {
			WDListenerInfo objWDListenerInfo = (WDListenerInfo) getM_hmWDListeners().get("#FORM_ONLOAD");
			m_strVarntOnLoadJS = objWDListenerInfo.getM_strFunctionName();
		}
		return m_strVarntOnLoadJS;
	}

	/**
	 * @param m_strVarntOnLoadJS the m_strVarntOnLoadJS to set
	 */
	public void setM_strVarntOnLoadJS(String m_strVarntOnLoadJS) {
		this.m_strVarntOnLoadJS = m_strVarntOnLoadJS;
	}

	/**
	 * @return the m_strVarntOnSaveJS
	 */
	public String getM_strVarntOnSaveJS() {
		if (getM_hmWDListeners().containsKey("#FORM_ONSAVE")) {
			WDListenerInfo objWDListenerInfo = (WDListenerInfo) getM_hmWDListeners().get("#FORM_ONSAVE");
			m_strVarntOnSaveJS = objWDListenerInfo.getM_strFunctionName();
		}
		return m_strVarntOnSaveJS;
	}

	/**
	 * @param m_strVarntOnSaveJS the m_strVarntOnSaveJS to set
	 */
	public void setM_strVarntOnSaveJS(String m_strVarntOnSaveJS) {
		this.m_strVarntOnSaveJS = m_strVarntOnSaveJS;
	}
}
