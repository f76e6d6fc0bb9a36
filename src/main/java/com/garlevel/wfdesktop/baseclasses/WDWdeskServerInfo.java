/*
 * Works out the protocol, host, context and URLs of the web desktop. The values come from explicit
 * arguments, from request parameters when AppLoc is "2", or otherwise from the passed server-info
 * object. The domain-URL and complete-URL getters rebuild their results from protocol, host and
 * context on every call. As a result, values passed to those two setters, or computed in the
 * constructor, last only until the next get.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public class WDWdeskServerInfo implements Serializable{

		/**
		 * Default protocol and context, used wherever a constructor leaves them unset.
		 */
		private String m_strWDProtocol="http://";
		
		private String m_strWDDomainHost="";
	
		private String m_strWDDomainURL="";
		
		private String m_strWDContext="webdesktop";
		
		private String m_strWDCompleteURL="";


		
		
		/**
		 * Sets only protocol and host. The context keeps its default, and the domain URL stays ""
		 * until its getter builds it.
		 */
		public WDWdeskServerInfo(String strWDProtocol,String strWDHost){
			m_strWDProtocol= strWDProtocol;
			m_strWDDomainHost= strWDHost;
			
		}
		
		public WDWdeskServerInfo(WDOmniAppServerInfo m_objOmniappServerInfo,HttpServletRequest request) {
			
			String strWDProtocol="http://";
			String strWDHost="";
			String strSSL="";
			String strDomain="";
			String strPort="";
			
			// if webdesktop is hosted outside omniapp then get webdesktop url parameters from request 
			if("2".equals(request.getParameter("AppLoc"))) {
				//get protocol from request and set
				if (request.getParameter("AppSSL") != null && request.getParameter("AppSSL").length() > 0) 
				{
					strSSL = request.getParameter("AppSSL");
					
					if (strSSL.equalsIgnoreCase("Y"))
					{
						strWDProtocol = "https://";
					}
				}
				//get domain from request and set
				if (request.getParameter("AppDomain") != null && request.getParameter("AppDomain").length() > 0) 
				{
					strDomain = request.getParameter("AppDomain");
				}
				//get port from request and set
				if (request.getParameter("AppPort") != null && request.getParameter("AppPort").length() > 0) 
				{
					strPort = request.getParameter("AppPort");
				}		
				//get webdesktop host from domain and port
				if("".equals(strPort)) {
					// With no port the host is the domain alone. Domain "srv" with port "8080"
					// instead gives "srv:8080".
					strWDHost = strDomain;	
				}
				else {
					strWDHost = strDomain+":"+strPort;
				}
				
				m_strWDProtocol = strWDProtocol;
				m_strWDDomainHost = strWDHost;
				// Stored now, but the getter recomputes it from protocol and host.
				m_strWDDomainURL = strWDProtocol+strWDHost;
				
				//get context from request and set
				if (request.getParameter("AppContext") != null && request.getParameter("AppContext").length() > 0)
				{
					m_strWDContext = request.getParameter("AppContext");
				}
			}
			//get webdesktop url params from omni and assign to webdesktop object
			else {
				// Copies the other object's values as they are. The context keeps its default
				// unless AppContext overrides it below.
				m_strWDProtocol = m_objOmniappServerInfo.getM_strOAPProtocol();
				m_strWDDomainHost = m_objOmniappServerInfo.getM_strOAPDomainHost();
				m_strWDDomainURL = m_objOmniappServerInfo.getM_strOAPDomainURL();
				
				if (request.getParameter("AppContext") != null && request.getParameter("AppContext").length() > 0)
				{
					// A context equal to "webdesktop", ignoring case, is skipped, so the field
					// keeps its default spelling.
					if(!request.getParameter("AppContext").equalsIgnoreCase("webdesktop"))
						m_strWDContext = request.getParameter("AppContext");
				}
			}

		}	
		
		public String getM_strWDProtocol() {
			return m_strWDProtocol;
		}

		public void setM_strWDProtocol(String strWDProtocol) {
			m_strWDProtocol = strWDProtocol;
		}

		public String getM_strWDContext() {
			return m_strWDContext;
		}

		public void setM_strWDContext(String strWDContext) {
			m_strWDContext = strWDContext;
		}
		
		public String getM_strWDDomainURL(){
			// Rebuilds from protocol and host on every call, replacing anything stored by the
			// setter or the constructor.
			m_strWDDomainURL=m_strWDProtocol+m_strWDDomainHost;
	        return m_strWDDomainURL;
		}
		
		public void setM_strWDDomainURL(String strDomainURL)
		{
			m_strWDDomainURL=strDomainURL;
			
		}
		

		public String getM_strWDCompleteURL(){
			
			m_strWDCompleteURL=getM_strWDDomainURL()+"/"+getM_strWDContext();
	        return m_strWDCompleteURL;
		}
		
		/**
		 * Whatever is stored here is overwritten on the next getM_strWDCompleteURL call.
		 */
		public void setM_strWDCompleteURL(String strCompleteURL){
			m_strWDCompleteURL=strCompleteURL;
			
		}

}
