/*
 * Sets up a web session for a work item opened from an external link. It reads session, user,
 * cabinet and work item identifiers from request parameters and looks up the cabinet's server
 * details. Only when the call comes from a link and the server confirms the session belongs to the
 * named user does it fill the shared session bean with user, cabinet, server, token and preference
 * data. Reading the init property triggers all of this, and isServerSession makes the check by
 * sending WFGetUserProperty and comparing the returned name.
 */
package com.garlevel.wfdesktop.login;

import com.garlevel.wfdesktop.baseclasses.WDCabinetInfo;
import com.garlevel.wfdesktop.baseclasses.WDOmniAppServerInfo;
import com.garlevel.wfdesktop.baseclasses.WDPreferences;
import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import com.garlevel.wfdesktop.baseclasses.WDWdeskServerInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFGeneral;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.util.UUID;

import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * This class is used to open work item from external call
 *
 */
@ManagedBean
public class OpenWorkItemExt implements Serializable{

	/**
	 * Returned by the getter that serves as the page's init hook; that getter never changes it, so
	 * it stays "" unless the setter is called.
	 */
	private String m_strInit="";
	private WDSession m_objWDSession;
	
	private String m_strWId="";
	private String m_strPId="";
	private String m_strTaskId="";
	
	//CSRF Token
	private String m_strCSRFToken="";

	public String getM_strInit() {
		// The session bean is resolved through "#{wDSession}" so the values set below land on the
		// session object that other beans read.
		m_objWDSession = (WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
		
		FacesContext context = FacesContext.getCurrentInstance();
		
		HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
		
		String strUserName = "";
		String strSessionId = "";
		String strUserIndex = "";
		
		String strAppServerIP = "";
		String strAppServerPort = "";
		String strAppServerType = "";
		String strCabName = "";
		String strSiteName = "";
		String strVolName = "";
		String strEncoding = "";
		
		int iSiteId = -1;
		int iVolumeId = -1;
		
		// Absent parameters leave nulls here; in the server check below, any exception they cause
		// makes isServerSession return false.
		strSessionId = request.getParameter("SessionId");
		strUserName = request.getParameter("UserName");
		strUserIndex = request.getParameter("UserIndex");
		strCabName = request.getParameter("CabinetName");
		
		// The work item, process and task ids are stored whatever the outcome of the check below,
		// so the page can read them even when no session is set up.
		m_strWId = request.getParameter("wid");
		m_strPId = request.getParameter("pid");
		m_strTaskId = request.getParameter("taskid");
		
		String strCalledFrom = request.getParameter("CalledFrom");
		
		//CSRF Token
		m_strCSRFToken = request.getParameter("WD_UID");
		//CSRF Token
		
		WDCabinetInfo objWDCabInfo = WDCabinetList.GetCabinetDetails(strCabName);
		
		// Server address, port, site, volume, encoding and server type come from the cabinet
		// registry entry, not from the request.
		strAppServerIP = objWDCabInfo.getM_strServerIP();
		strAppServerPort = objWDCabInfo.getM_strServerPort();
		iSiteId = objWDCabInfo.getM_iSiteId();
		iVolumeId = objWDCabInfo.getM_iVolIdRegistered();
		strSiteName =objWDCabInfo.getM_strSiteName();
		strVolName =objWDCabInfo.getM_strVolName();
		strEncoding =objWDCabInfo.getM_strEncoding();
		strAppServerType = objWDCabInfo.getM_strAppServerType();
		
		// session is only set up when opened through a link, and only for a session that the server knows as the user named
		if(strCalledFrom!=null && strCalledFrom.equalsIgnoreCase("Link")
				&& isServerSession(strAppServerIP, strAppServerPort, strCabName, strSessionId, strUserIndex, strUserName))
		{
			// Identity comes from request parameters that the condition above has just matched
			// against the server's record.
			WDUserInfo objUserInfo = new WDUserInfo();
			objUserInfo.setM_strUserIndex(strUserIndex);
			objUserInfo.setM_strUserName(strUserName);
			objUserInfo.setM_strSessionId(strSessionId);
			
			WDCabinetInfo objCabInfo = new WDCabinetInfo(strAppServerIP, strAppServerPort, strSiteName, strVolName, strCabName,
					strAppServerType, iSiteId, iVolumeId);
			
			//Set Application Server Type
			objWDCabInfo.setM_strAppServerType(strAppServerType);
			//Set Application Server Type
			
			m_objWDSession.setM_objCabinetInfo(objCabInfo);
			m_objWDSession.setM_objUserInfo(objUserInfo);
			// The Wdesk server info is built from this object, so it must be created and stored
			// first.
			WDOmniAppServerInfo objOAServerInfo = new WDOmniAppServerInfo(request);
			m_objWDSession.setM_objOAServerInfo(objOAServerInfo);
			m_objWDSession.setM_objWDeskServerInfo(new WDWdeskServerInfo(objOAServerInfo, request));
			m_objWDSession.setM_bFromSessionId(true);
			
			//CSRF Token
			UUID uniqueId = UUID.randomUUID();
			// A fresh random token replaces the WD_UID value read from the request, and the bean's
			// own token is then set to match the session's.
			m_objWDSession.setM_strCSRFToken(uniqueId.toString());
			setM_strCSRFToken(m_objWDSession.getM_strCSRFToken());
			//CSRF Token
			
			m_objWDSession.initConfigurations();
			
			// fetch preferences and set in session
			
			int port = Integer.parseInt(strAppServerPort);
			
			// isServerSession already parsed this port and returns false on a bad value, so the
			// parse just above cannot fail here. If the preference call throws, prefXml keeps ""
			// and the preferences are built from that.
			String prefXml = "";
			try {
				prefXml = WFGeneral.WFGetPreferences(strAppServerIP, port, strCabName,
						strSessionId, "", "U","U");
			} catch (Exception ex) {
			}
			WDPreferences objWDPreferences = new WDPreferences(prefXml, objCabInfo.getM_strCabinetName());
			m_objWDSession.setM_objPreferences(objWDPreferences);
			m_objWDSession.setM_strWebContextPath(request.getContextPath());
			request.getRemoteAddr();
			request.getRemotePort();
			
			
			//OA - Omni Server
			m_objWDSession.setM_strOmniAppServerDetails(m_objWDSession.getM_objOAServerInfo().getM_strOAPDomainURL() + "/omniapp/javax.faces.resource/themes.css.jsf?ln="+ WDUtility.getLocaleDir().toLowerCase() + "//css");
			m_objWDSession.setM_strOmniappDetails(m_objWDSession.getM_objOAServerInfo().getM_strOAPDomainURL()+ "/omniapp");
		}
		// The return value is only the unchanged init string; the method's purpose is its side
		// effects.
		return m_strInit;
	}

	/**
	 * True when the server at that address answers WFGetUserProperty of the user index through the session
	 * (a session it knows) with the user name given.
	 */
	public static boolean isServerSession(String strAppServerIP, String strAppServerPort, String strCabName,
			String strSessionId, String strUserIndex, String strUserName) {
		try {
			WFInputXml wfInputXml = new WFInputXml();
			// The request carries the engine name, session id and user index as UserId.
			wfInputXml.appendStartCallName("WFGetUserProperty", "Input");
			wfInputXml.appendTagAndValue("EngineName", strCabName);
			wfInputXml.appendTagAndValue("SessionID", strSessionId);
			wfInputXml.appendTagAndValue("UserId", strUserIndex);
			wfInputXml.appendEndCallName("WFGetUserProperty", "Input");
			// A non-numeric port makes parseInt throw before any call is sent, and the catch turns
			// that into false.
			String strOutXml = WFCallBroker.execute(wfInputXml.toString(), strAppServerIP, Integer.parseInt(strAppServerPort));
			WDCallStatus objStatus = new WDCallStatus();
			objStatus.populateCallStatus(strOutXml);
			// Extracts the UserInfo element, then parses that fragment again so Name is read only
			// from inside it.
			WDParser parser = new WDParser(new WDParser(strOutXml).GetStringValueOf("UserInfo", "", true));
			// Both a zero main code and a case-insensitive name match are required; for example,
			// main code 0 with Name "ADMIN" matches user name "admin", but a nonzero code fails
			// even when the names match.
			return objStatus.getM_iMainCode() == 0 && parser.GetStringValueOf("Name", "", true).equalsIgnoreCase(strUserName);
		} catch (Exception ex) {
			// Any exception, from a bad port, a failed call or a parsing error, counts as not a
			// server session.
			return false;
		}
	}

	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}

	public WDSession getM_objWDSession() {
		return m_objWDSession;
	}

	public void setM_objWDSession(WDSession m_objWDSession) {
		this.m_objWDSession = m_objWDSession;
	}

	public String getM_strWId() {
		return m_strWId;
	}

	public void setM_strWId(String m_strWId) {
		this.m_strWId = m_strWId;
	}

	public String getM_strPId() {
		return m_strPId;
	}

	public void setM_strPId(String m_strPId) {
		this.m_strPId = m_strPId;
	}

	/**
	 * Holds the WD_UID request value until a session is set up, after which it mirrors the
	 * session's generated token.
	 */
	public String getM_strCSRFToken() {
		return m_strCSRFToken;
	}

	public void setM_strCSRFToken(String m_strCSRFToken) {
		this.m_strCSRFToken = m_strCSRFToken;
	}

	public String getM_strTaskId() {
		return m_strTaskId;
	}

	public void setM_strTaskId(String m_strTaskId) {
		this.m_strTaskId = m_strTaskId;
	}
	
	
}
