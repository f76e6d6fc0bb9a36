package com.garlevel.wfdesktop.util;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.component.html.HtmlDataTable;

/**
 * This class will act as Utility Bean for the WFD Web applications.
 */
@ManagedBean
@RequestScoped
public class WDUtilBean {
    
    /**
     * Left empty until its getter runs. The getter fills it from the resource bundle on every
     * call.
     */
    private String m_strSearchWiLabel = "";
    /**
     * These labels are read from the wdgen bundle once, when the bean is created for the request.
     * Later changes to the bundle appear in the next request.
     */
    private String m_strSearchProcessLabel = WDUtility.GetRSBMessage("LABEL_SEARCH_PROCESS", "wdgen");
    private String LABEL_SEARCH_QUEUE = WDUtility.GetRSBMessage("LABEL_SEARCH_QUEUE", "wdgen");
    private String LABEL_SEARCH = WDUtility.GetRSBMessage("LABEL_SEARCH", "wdgen");
    private String m_strSearchTaskLabel = WDUtility.GetRSBMessage("LABEL_SEARCH_TASK", "wdgen");

    /**
     * Transient, so it is left out when the bean is serialized.
     */
    private transient HtmlDataTable table;
    /**
     * Creates a new instance of
<code>WDUtilBean</code> object.
     */
    public WDUtilBean() {
    }

    /**
     * Returns the value of the table field.
     *
     * @return the table
     */
    public HtmlDataTable getTable() {
        return table;
    }

    /**
     * @param table the table to set
     */
    public void setTable(HtmlDataTable table) {
        this.table = table;
    }

    /**
     * Returns the value of the m_strSearchWiLabel field.
     *
     * @return the m_strSearchWiLabel
     */
    public String getM_strSearchWiLabel() {
        // Reloading here replaces any value set through the setter, so that setter has no effect
        // on what this getter returns.
        m_strSearchWiLabel = WDUtility.GetRSBMessage("TITLE_SEARCH_WORKLIST", "wdgen");
        return m_strSearchWiLabel;
    }

    /**
     * Sets the value of the m_strSearchWiLabel field.
     *
     * @param m_strSearchWiLabel the m_strSearchWiLabel to set
     */
    public void setM_strSearchWiLabel(String m_strSearchWiLabel) {
        this.m_strSearchWiLabel = m_strSearchWiLabel;
    }

    /**
     * Returns the value of the m_strSearchProcessLabel field.
     *
     * @return the m_strSearchProcessLabel
     */
    public String getM_strSearchProcessLabel() {
        return m_strSearchProcessLabel;
    }

    /**
     * Sets the value of the m_strSearchProcessLabel field.
     *
     * @param m_strSearchProcessLabel the m_strSearchProcessLabel to set
     */
    public void setM_strSearchProcessLabel(String m_strSearchProcessLabel) {
        this.m_strSearchProcessLabel = m_strSearchProcessLabel;
    }

    /**
     * Returns the value of the LABEL_SEARCH_QUEUE field.
     *
     * @return the LABEL_SEARCH_QUEUE
     */
    public String getLABEL_SEARCH_QUEUE() {
        return LABEL_SEARCH_QUEUE;
    }

    /**
     * Sets the value of the LABEL_SEARCH_QUEUE field.
     *
     * @param LABEL_SEARCH_QUEUE the LABEL_SEARCH_QUEUE to set
     */
    public void setLABEL_SEARCH_QUEUE(String LABEL_SEARCH_QUEUE) {
        this.LABEL_SEARCH_QUEUE = LABEL_SEARCH_QUEUE;
    }

    /**
     * Returns the value of the LABEL_SEARCH field.
     *
     * @return the LABEL_SEARCH
     */
    public String getLABEL_SEARCH() {
        return LABEL_SEARCH;
    }

    /**
     * Sets the value of the LABEL_SEARCH field.
     *
     * @param LABEL_SEARCH the LABEL_SEARCH to set
     */
    public void setLABEL_SEARCH(String LABEL_SEARCH) {
        this.LABEL_SEARCH = LABEL_SEARCH;
    }

    /**
     * Returns the value of the m_strSearchTaskLabel field.
     *
     * @return the m_strSearchTaskLabel
     */
    public String getM_strSearchTaskLabel() {
        return m_strSearchTaskLabel;
    }

    /**
     * Sets the value of the m_strSearchTaskLabel field.
     *
     * @param m_strSearchTaskLabel the m_strSearchTaskLabel to set
     */
    public void setM_strSearchTaskLabel(String m_strSearchTaskLabel) {
        this.m_strSearchTaskLabel = m_strSearchTaskLabel;
    }
    
}
