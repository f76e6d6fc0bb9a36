/*
 * JSF managed bean that tells a page whether the request's User-Agent contains MSIE and exposes
 * the server's complete URL from the session.
 */
package com.garlevel.wfdesktop.util;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;

import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
public class WDGeneral extends WDBaseBean {

    private String m_strInit = "";
    private String m_strServerUrl = "";

    public String getM_strInit() {
        // Besides returning "true" or "false" as text, this getter stores the server URL, so
        // getM_strServerUrl returns an empty string until this has run on the same instance.
        FacesContext fCtxt = FacesContext.getCurrentInstance();
        HttpServletRequest httpRequest = (HttpServletRequest) fCtxt.getExternalContext().getRequest();
        m_strServerUrl = getWDSession().getM_objWDeskServerInfo().getM_strWDCompleteURL();
        String userAgent = httpRequest.getHeader("User-Agent");
        if (userAgent != null && userAgent.indexOf("MSIE") != -1) {
            return "true";
        }
        return "false";
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public String getM_strServerUrl() {
        return m_strServerUrl;
    }

    public void setM_strServerUrl(String m_strServerUrl) {
        this.m_strServerUrl = m_strServerUrl;
    }
}
