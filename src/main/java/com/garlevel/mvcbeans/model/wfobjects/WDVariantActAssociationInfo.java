/*
 * Serializable holder for one String-keyed map of WDVariantFormAssocInfo entries, stored as a
 * value in WDVariantFormInfo's association map.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import java.io.Serializable;
import java.util.HashMap;

public class WDVariantActAssociationInfo implements Serializable {
	private HashMap<String, WDVariantFormAssocInfo> m_hmWDVariantFormAssocInfo;

	/**
	 * @return the m_hmWDVariantFormAssocInfo
	 */
	public HashMap<String, WDVariantFormAssocInfo> getM_hmWDVariantFormAssocInfo() {
		// An empty map is created on first use, so this getter never returns null, even after the
		// setter stores null, and callers can add entries straight into the returned map.
		if (m_hmWDVariantFormAssocInfo == null)
			m_hmWDVariantFormAssocInfo = new HashMap();
		return m_hmWDVariantFormAssocInfo;
	}

	/**
	 * @param m_hmWDVariantFormAssocInfo the m_hmWDVariantFormAssocInfo to set
	 */
	public void setM_hmWDVariantFormAssocInfo(HashMap<String, WDVariantFormAssocInfo> m_hmWDVariantFormAssocInfo) {
		this.m_hmWDVariantFormAssocInfo = m_hmWDVariantFormAssocInfo;
	}
}
