/*
 * Gives JSF backing beans one place to reach per-request infrastructure. The beans wiSessionData,
 * wDApplication, wDSession and wDWorkitems are looked up by EL expression, and the servlet
 * request, response and session come from the current FacesContext's external context. Every
 * accessor resolves again on each call through FacesContext.getCurrentInstance(), so it works only
 * on a thread that is handling a JSF request. getDateFormat and getCabinetName read through the
 * WDSession bean.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.mvcbeans.controller.session.WiSessionData;
import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.wfdesktop.application.WDApplication;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.Serializable;
import java.util.ResourceBundle;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class WDBaseBean implements Serializable {
	private WDSession objWDSession;

	private WDApplication objWDApplication;

	private WDWorkitems objWDWorkitems;

	private WiSessionData objWDSessionData;

	HttpServletRequest request;

	private String m_strLocale;

	public WiSessionData getWiSessionData()
	{
		objWDSessionData = (WiSessionData) getApplication()
				.evaluateExpressionGet(getFacesContext(), "#{wiSessionData}",
						WiSessionData.class);
		return objWDSessionData;
	}

	public WDApplication getWDApplication() {
		objWDApplication = (WDApplication) getApplication()
				.evaluateExpressionGet(getFacesContext(), "#{wDApplication}",
						WDApplication.class);
		return objWDApplication;
	}

	public WDSession getWDSession() {
		objWDSession = (WDSession) FacesContext.getCurrentInstance()
				.getApplication().evaluateExpressionGet(
						FacesContext.getCurrentInstance(),
						"#{wDSession}", WDSession.class);
		return objWDSession;
	}

	public WDWorkitems getWDWorkitems() {
		objWDWorkitems = (WDWorkitems) FacesContext.getCurrentInstance()
				.getApplication().evaluateExpressionGet(
						FacesContext.getCurrentInstance(),
						"#{wDWorkitems}",
						WDWorkitems.class);
		return objWDWorkitems;
	}

	public FacesContext getFacesContext() {
		return FacesContext.getCurrentInstance();
	}

	public Application getApplication() {
		return getFacesContext().getApplication();
	}

	public HttpServletRequest getRequest() {
		return (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
	}

	public HttpServletResponse getResponse() {
		return (HttpServletResponse) FacesContext.getCurrentInstance()
				.getExternalContext().getResponse();
	}

	/**
	 * Passing false means no session is created, so the result is null when the request has none.
	 */
	public HttpSession getSession() {
		return getRequest().getSession(false);
	}
	
	public ResourceBundle getRSB() {
			return WDUtility.getGenRSB();
	}
	
	public String getDateFormat()
	{
		return this.getWDSession().getM_strDateFormat();
		
	}

	public ResourceBundle getErrorRSB() {
			return WDUtility.getErrorRSB();
	}
	
	public String getCabinetName()
	{
		return this.getWDSession().getM_objCabinetInfo().getM_strCabinetName();
	}

	public String getM_strLocale() {

		m_strLocale=WDUtility.getLocale();
		return m_strLocale;
	}

	public void setM_strLocale(String m_strLocale) {
		this.m_strLocale = m_strLocale;
	}
}
