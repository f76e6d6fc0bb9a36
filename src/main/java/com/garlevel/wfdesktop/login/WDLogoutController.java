/*
 * Ends a user's login when a JSF page reads the init property of this request-scoped bean. The
 * getter first sends a WMPostDisConnect call to the workflow server, built from the cabinet name
 * and database session id held in the WDSession. It then invalidates the HTTP session. It reports
 * the outcome to the client through a CallStatus response header.
 */
package com.garlevel.wfdesktop.login;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDCabinetInfo;
import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

@ManagedBean
@RequestScoped
public class WDLogoutController extends WDBaseBean{
	private String m_strInit="";
	/**
	 * Logout runs as a side effect of this getter and always returns an empty string. The server
	 * disconnect runs before invalidation, while wDSession's data is still in hand.
	 */
	public String getM_strInit() 
	{
		HttpServletRequest request = getRequest();
		HttpServletResponse response = getResponse();
		HttpSession session = request.getSession(false);
		WDSession wDSession = getWDSession();
		GetPostDisConnect(wDSession);
		try {

			if (session != null) 
			{
				// If wDSession or its user info is null, this line throws before invalidation, so
				// the header becomes failure and the HTTP session stays alive.
				WDUtility.printConsole("## " + session.getId() + " ## WDLogoutController SessionInvalidated for User: " + wDSession.getM_objUserInfo().getM_strUserName() + " DBSessionId: " + wDSession.getM_objUserInfo().getM_strSessionId(),null);
				request.getSession(false).invalidate();
				
			}
			response.setHeader("CallStatus", "success");
		} catch (Exception ex) 
		{

			response.setHeader("CallStatus", "failure");
			WDUtility.printErr(ex.getMessage(), ex);
		}

		return m_strInit;

	}
	
	/**
	 * Sends the disconnect call and returns "" whatever the outcome. Any exception, such as a
	 * non-numeric port in parseInt, is swallowed here, so getM_strInit carries on to invalidate
	 * the session.
	 */
	public String GetPostDisConnect(WDSession wDSession) {
		WDCallStatus objStatus = new WDCallStatus();
		try {
			String strInXml = generateXML_GetPostDisConnect(
					wDSession.getM_objCabinetInfo(),
					wDSession.getM_objUserInfo());
			
	
			String strOutXml = WFCallBroker.execute(strInXml, wDSession
					.getM_objCabinetInfo().getM_strServerIP(),
					Integer.parseInt(wDSession.getM_objCabinetInfo()
							.getM_strServerPort()));
	
			
			objStatus = parseXML_GetPostDisConnect(strOutXml);
			if (objStatus.getM_iMainCode() == 0) {

			} 
	
		} catch (Exception ex) {

		}
		return "";
	}
	
	/**
	 * Wraps EngineName (cabinet name) and SessionId inside WMPostDisConnect Input start and end
	 * tags; if an append throws, the partly built XML is still returned.
	 */
	public String generateXML_GetPostDisConnect(WDCabinetInfo m_objCabinetInfo,
			WDUserInfo m_objWDUserInfo) {
		WFInputXml wfInputXml = new WFInputXml();
		try {
			wfInputXml.appendStartCallName("WMPostDisConnect", "Input");
			wfInputXml.appendTagAndValue("EngineName",
					m_objCabinetInfo.getM_strCabinetName());
			wfInputXml.appendTagAndValue("SessionId",
					m_objWDUserInfo.getM_strSessionId());
			wfInputXml.appendEndCallName("WMPostDisConnect", "Input");
		} catch (Exception ex) {
			}
		return wfInputXml.toString();
	}
	
	public WDCallStatus parseXML_GetPostDisConnect(String strOutXml) {
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(strOutXml);
		return objStatus;
	}
	
	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}

}
