package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

/**
 * Serializable holder for one entry in a page list; number and index are strings and default to
 * empty.
 */
public class WDPageInfo implements Serializable {
	
	private String m_strPageNumber = "";
	private String m_strPageIndex = "";
	/**
	 * False until a caller marks this entry as the selected page.
	 */
	private boolean m_bSelectedPage = false;
	
	
	public WDPageInfo() {
		super();
	}
	/**
	 * @return the m_strPageNumber
	 */
	public String getM_strPageNumber() {
		return m_strPageNumber;
	}
	/**
	 * @param page_number the m_strPageNumber to set
	 */
	public void setM_strPageNumber(String page_number) {
		m_strPageNumber = page_number;
	}
	/**
	 * @return the m_strPageIndex
	 */
	public String getM_strPageIndex() {
		return m_strPageIndex;
	}
	/**
	 * @param page_index the m_strPageIndex to set
	 */
	public void setM_strPageIndex(String page_index) {
		m_strPageIndex = page_index;
	}
	/**
	 * @return the m_bSelectedPage
	 */
	public boolean isM_bSelectedPage() {
		return m_bSelectedPage;
	}
	/**
	 * @param selectedPage the m_bSelectedPage to set
	 */
	public void setM_bSelectedPage(boolean selectedPage) {
		m_bSelectedPage = selectedPage;
	}
	
}
