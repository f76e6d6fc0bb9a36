package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public class WDOmniAppServerInfo implements Serializable
{

	private String m_strOAPProtocol="http://";
	private String m_strOAPDomainHost="";
	private String m_strOAPDomainURL="";
	
	public WDOmniAppServerInfo()
	{
		super();
	}
	
	public WDOmniAppServerInfo(HttpServletRequest objRequest)
	{
		String 	strDomHost="";
		String 	strDomPrt="";
		String 	strProtocol="http://";
		
		// An absent OAPDomHost parameter leaves the host as the empty string rather than null, so
		// the URL getter still concatenates without error.
		if(objRequest.getParameter("OAPDomHost")!= null)
			strDomHost = objRequest.getParameter("OAPDomHost");
		
		this.m_strOAPDomainHost = strDomHost;
		
		if(objRequest.getParameter("OAPDomPrt")!= null)
			strDomPrt = objRequest.getParameter("OAPDomPrt");
		
		if(strDomPrt.length() > 0)
		{
			if(strDomPrt.indexOf("https:") > -1)	
				strProtocol = "https://";	
		}
		
		this.m_strOAPProtocol = strProtocol;
	}

	/**
	 * @return the m_strOAPProtocol
	 */
	public String getM_strOAPProtocol() {
		return m_strOAPProtocol;
	}

	/**
	 * @param oaProtocol the m_strOAPProtocol to set
	 */
	public void setM_strOAPProtocol(String oaProtocol) {
		m_strOAPProtocol = oaProtocol;
	}

	/**
	 * @return the m_strOAPDomainHost
	 */
	public String getM_strOAPDomainHost() {
		return m_strOAPDomainHost;
	}

	/**
	 * @param domainHost the m_strOAPDomainHost to set
	 */
	public void setM_strOAPDomainHost(String domainHost) {
		m_strOAPDomainHost = domainHost;
	}

	/**
	 * @return the m_strOAPDomainURL
	 */
	public String getM_strOAPDomainURL() {
		
		m_strOAPDomainURL = m_strOAPProtocol + this.m_strOAPDomainHost ;
		
		return m_strOAPDomainURL;
	}

	/**
	 * @param domainURL the m_strOAPDomainURL to set
	 */
	public void setM_strOAPDomainURL(String domainURL) {
		m_strOAPDomainURL = domainURL;
	} 
	
}
