/*
 * Builds the URL of a stamped page image for printing. Reading the init property takes DocId and
 * StartPage from the request and appends them, a fixed version of 1.0 and the session's CSRF token
 * to the servlet path of the server URL; the page then reads the result through the stamp URL
 * getter.
 */
package com.garlevel.wfdesktop.operations.document;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;

import javax.faces.bean.ManagedBean;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
public class WDPrintDoc extends WDBaseBean {

    private String m_strStampUrl="";
    private String m_strInit= "";
    
    public String getM_strStampUrl() {
        return m_strStampUrl;
    }

    public void setM_strStampUrl(String m_strStampUrl) {
        this.m_strStampUrl = m_strStampUrl;
    }

    public String getM_strInit() {
        HttpServletRequest request = this.getRequest();
        String docId = request.getParameter("DocId");
        String startPage = request.getParameter("StartPage");
        String servletPath=this.getWDSession().getM_objWDeskServerInfo().getM_strWDCompleteURL()+"/servlet";
        m_strStampUrl = servletPath +  "/viewimagestamp?DocId="+docId+"&Version=1.0&PageNo="+startPage+"&WD_UID="+this.getWDSession().getM_strCSRFToken();
        return m_strInit;
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }
    
    
}
