/*
 * Keeps per-session JSF state: four raw ArrayLists and a filter string. Each is exposed by a
 * getter that returns the stored reference and a setter that replaces it. Every list starts empty
 * and the filter starts as an empty string, so a getter called before any setter returns those
 * defaults rather than null. A setter given null stores null.
 */
package com.garlevel.mvcbeans.controller.session;

import java.io.Serializable;
import java.util.ArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

@ManagedBean
@SessionScoped
public class WiSessionData implements Serializable{
    
    /**
     * Raw type: element types are not checked, so code that reads from this or the other lists
     * must cast what it takes out.
     */
    private ArrayList wiSessionList = new ArrayList();

    public ArrayList getWiSessionList() {
        return this.wiSessionList;
    }
    
    public void setWiSessionList(final ArrayList arr){
        this.wiSessionList = arr;
    }
    
    
    private ArrayList taskSessionList = new ArrayList();
    
    public ArrayList getTaskSessionList() {
        return this.taskSessionList;
    }
    
    public void setTaskSessionList(final ArrayList arr){
        this.taskSessionList = arr;
    }
    
    
    private ArrayList caseSessionList = new ArrayList();
    
    public ArrayList getCaseSessionList() {
        return this.caseSessionList;
    }
    
    public void setCaseSessionList(final ArrayList arr){
        this.caseSessionList = arr;
    }
    
    
    private ArrayList linkPidList = new ArrayList();
    
    public ArrayList getLinkPidList() {
        return this.linkPidList;
    }
    
    public void setLinkPidList(final ArrayList arr){
        this.linkPidList = arr;
    }
    
    private String m_strFilterString = "";
    
    /**
     * @return the m_strFilterString
     */
    public String getM_strFilterString() {
        return m_strFilterString;
    }

    /**
     * @param m_strFilterString the m_strFilterString to set
     */
    public void setM_strFilterString(final String m_strFilterString) {
        this.m_strFilterString = m_strFilterString;
    }
}
