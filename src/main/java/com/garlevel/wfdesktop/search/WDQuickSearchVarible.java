/*
 * Holds the settings for one quick-search variable as plain mutable properties: process and
 * variable identifiers and names, version and operation text, type and length, shortened display
 * names, and two flags. The constructor sets every string to empty and both flags to false.
 * Getters therefore return non-null values until a setter is given null. No setter checks or
 * converts its argument, and no property is derived from another.
 */
package com.garlevel.wfdesktop.search;

import java.io.Serializable;

/**
 * <P>This Class is used to set quick search variables data .</P>
 *
 */
public class WDQuickSearchVarible implements Serializable {

    private String m_strProcessDefId;
    private String m_strQSVName;
    private String m_strQSVAliasName;
    /**
     * The search-all-versions choice is held twice, as this text and as the boolean below. Each
     * has its own setter and nothing keeps the two in agreement, so callers must set whichever one
     * their reader uses.
     */
    private String m_strSearchAllVersion;
    private String m_strOperation;
    private boolean m_bSearchAllVersion;
    private String m_strProcessName;
    private String m_strProcessVersion;
    /**
     * Type and length are held as text, not numbers, so any parsing or validation is left to
     * whoever reads them.
     */
    private String m_strVariableType;
    private String m_strVariableLength;
    /**
     * Selection flag; it starts false and only its setter changes it.
     */
    private boolean m_bSelected;
    /**
     * The short names are independent of the full names above. They are never computed from them
     * here, so setting a full name leaves its short form unchanged.
     */
    private String m_strShortProcessName;
    private String m_strShortQSVName;
    private String m_strShortQSVAliasName;
    // constructor

    public WDQuickSearchVarible() {
        // Empty strings rather than null let callers compare or concatenate these values straight
        // after construction.
        m_strProcessDefId = "";
        m_strQSVName = "";
        m_strQSVAliasName = "";
        m_strSearchAllVersion = "";
        m_strOperation = "";
        m_bSearchAllVersion = false;
        m_strProcessName = "";
        m_strProcessVersion = "";
        m_strVariableType = "";
        m_strVariableLength = "";
        m_bSelected = false;
        m_strShortProcessName = "";
        m_strShortQSVName = "";
        m_strShortQSVAliasName = "";
    }

    public String getM_strProcessDefId() {
        return m_strProcessDefId;
    }

    public void setM_strProcessDefId(String m_strProcessDefId) {
        this.m_strProcessDefId = m_strProcessDefId;
    }

    public String getM_strQSVName() {
        return m_strQSVName;
    }

    public void setM_strQSVName(String m_strQSVName) {
        this.m_strQSVName = m_strQSVName;
    }

    public String getM_strQSVAliasName() {
        return m_strQSVAliasName;
    }

    public void setM_strQSVAliasName(String m_strQSVAliasName) {
        this.m_strQSVAliasName = m_strQSVAliasName;
    }

    public String getM_strSearchAllVersion() {
        return m_strSearchAllVersion;
    }

    public void setM_strSearchAllVersion(String m_strSearchAllVersion) {
        this.m_strSearchAllVersion = m_strSearchAllVersion;
    }

    public String getM_strOperation() {
        return m_strOperation;
    }

    public void setM_strOperation(String m_strOperation) {
        this.m_strOperation = m_strOperation;
    }

    /**
     * Reads the boolean form only; a value stored through setM_strSearchAllVersion is not seen
     * here.
     */
    public boolean isM_bSearchAllVersion() {
        return m_bSearchAllVersion;
    }

    public void setM_bSearchAllVersion(boolean m_bSearchAllVersion) {
        this.m_bSearchAllVersion = m_bSearchAllVersion;
    }

    public String getM_strProcessName() {
        return m_strProcessName;
    }

    public void setM_strProcessName(String m_strProcessName) {
        this.m_strProcessName = m_strProcessName;
    }

    public String getM_strProcessVersion() {
        return m_strProcessVersion;
    }

    public void setM_strProcessVersion(String m_strProcessVersion) {
        this.m_strProcessVersion = m_strProcessVersion;
    }

    public String getM_strVariableType() {
        return m_strVariableType;
    }

    public void setM_strVariableType(String m_strVariableType) {
        this.m_strVariableType = m_strVariableType;
    }

    public String getM_strVariableLength() {
        return m_strVariableLength;
    }

    public void setM_strVariableLength(String m_strVariableLength) {
        this.m_strVariableLength = m_strVariableLength;
    }

    public boolean isM_bSelected() {
        return m_bSelected;
    }

    public void setM_bSelected(boolean m_bSelected) {
        this.m_bSelected = m_bSelected;
    }

    public String getM_strShortQSVAliasName() {
        return m_strShortQSVAliasName;
    }

    public void setM_strShortQSVAliasName(String m_strShortQSVAliasName) {
        this.m_strShortQSVAliasName = m_strShortQSVAliasName;
    }

    public String getM_strShortProcessName() {
        return m_strShortProcessName;
    }

    public void setM_strShortProcessName(String m_strShortProcessName) {
        this.m_strShortProcessName = m_strShortProcessName;
    }

    public String getM_strShortQSVName() {
        return m_strShortQSVName;
    }

    public void setM_strShortQSVName(String m_strShortQSVName) {
        this.m_strShortQSVName = m_strShortQSVName;
    }
}
