/*
 * Holds a list of FailedWorkItem objects for the length of a JSF user session. Other beans read
 * the list and replace it through the getter and setter.
 */
package com.garlevel.mvcbeans.controller.session;

import com.garlevel.mvcbeans.model.wfobjects.FailedWorkItem;

import java.io.Serializable;
import java.util.ArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

@ManagedBean
@SessionScoped
public class FailedWiSession implements Serializable{
    
    private ArrayList<FailedWorkItem> m_arrFailedWiList = new ArrayList<FailedWorkItem>();

    /**
     * @return the m_arrFailedWiList
     */
    public ArrayList<FailedWorkItem> getM_arrFailedWiList() {
        // Returns the stored list itself rather than a copy, so a caller that adds or removes
        // entries changes the session state directly.
        return m_arrFailedWiList;
    }

    /**
     * @param m_arrFailedWiList the m_arrFailedWiList to set
     */
    public void setM_arrFailedWiList(ArrayList<FailedWorkItem> m_arrFailedWiList) {
        this.m_arrFailedWiList = m_arrFailedWiList;
    }
}
