/*
 * Holds an interface element id and an interface type as strings on top of WDBaseBean. The
 * two-argument constructor fills both, and the no-argument one leaves them null for the setters to
 * fill.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;

public class ExtInterface extends WDBaseBean {

    private String m_strInterfaceElementId;
    private String m_strInterfaceType;

    public ExtInterface()
    {
    }
    
    public ExtInterface(String strInterfaceElementId, String strInterfaceType)
    {
        m_strInterfaceElementId = strInterfaceElementId;
        m_strInterfaceType = strInterfaceType;
    }

    public String getM_strInterfaceElementId() {
        return m_strInterfaceElementId;
    }

    public void setM_strInterfaceElementId(String m_strInterfaceElementId) {
        this.m_strInterfaceElementId = m_strInterfaceElementId;
    }

    public String getM_strInterfaceType() {
        return m_strInterfaceType;
    }

    public void setM_strInterfaceType(String m_strInterfaceType) {
        this.m_strInterfaceType = m_strInterfaceType;
    }
}
