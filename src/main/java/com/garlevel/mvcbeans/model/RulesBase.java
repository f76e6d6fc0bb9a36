/*
 * Plain bean on top of WDBaseBean holding a cache time string and an untyped list of rules, each
 * read and written through its getter and setter.
 */
package com.garlevel.mvcbeans.model;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;

import java.util.ArrayList;

public class RulesBase extends WDBaseBean {

    public RulesBase() {
        m_strCacheTime = "";
        m_listRules = null;            
    }

    private String m_strCacheTime = "";
    /**
     * Null until setM_listRules is called, since the constructor resets it to null.
     */
    private ArrayList m_listRules;

    public String getM_strCacheTime() {
        return m_strCacheTime;
    }

    public void setM_strCacheTime(String m_strCacheTime) {
        this.m_strCacheTime = m_strCacheTime;
    }

    public ArrayList getM_listRules() {
        return m_listRules;
    }

    public void setM_listRules(ArrayList m_listRules) {
        this.m_listRules = m_listRules;
    }
}
