/*
 * Holds one rule as a bean: an id, an order id, an execution-status flag, and two raw lists, one
 * of conditions and one of external interfaces. The four-argument constructor fills all of these
 * at once. The no-argument constructor leaves ids and lists null for callers to fill through
 * setters.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;

import java.util.ArrayList;

public class WFRule  extends WDBaseBean  {

    /**
     * Raw list: element types are not checked here, so readers must cast what they take out.
     */
    private ArrayList m_listRuleCondition;
    private ArrayList m_listExtInterfaces;
    public WFRule() {
    }
    public WFRule(String strRuleId,String strRuleOrderId,ArrayList listRuleCondition,ArrayList listExtInterfaces) {
        // The caller's list instances are stored by reference, so later changes to those lists
        // show through the getters.
        m_listRuleCondition=listRuleCondition;
        m_listExtInterfaces=listExtInterfaces;
        m_bExecutionStatus=false;
        m_strRuleId=strRuleId;
        m_strRuleOrderId=strRuleOrderId;
    }

    public ArrayList getM_listRuleCondition() {
        return m_listRuleCondition;
    }

    public void setM_listRuleCondition(ArrayList m_listRuleCondition) {
        this.m_listRuleCondition = m_listRuleCondition;
    }

    public ArrayList getM_listExtInterfaces() {
        return m_listExtInterfaces;
    }

    public void setM_listExtInterfaces(ArrayList m_listExtInterfaces) {
        this.m_listExtInterfaces = m_listExtInterfaces;
    }

    /**
     * Declared below the constructors but initialized before any constructor body runs, so every
     * new rule starts with false.
     */
    private boolean m_bExecutionStatus=false;

    public boolean isM_bExecutionStatus() {
        return m_bExecutionStatus;
    }

    public void setM_bExecutionStatus(boolean m_bExecutionStatus) {
        this.m_bExecutionStatus = m_bExecutionStatus;
    }

    private String m_strRuleId;
    public String getM_strRuleId() {
        return m_strRuleId;
    }

    public void setM_strRuleId(String m_strRuleId) {
        this.m_strRuleId = m_strRuleId;
    }

    private String m_strRuleOrderId;
    public String getM_strRuleOrderId() {
        return m_strRuleOrderId;
    }

    public void setM_strRuleOrderId(String m_strRuleOrderId) {
        this.m_strRuleOrderId = m_strRuleOrderId;
    }


}
