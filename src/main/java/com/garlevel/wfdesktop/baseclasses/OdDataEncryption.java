/*
 * View-scoped bean that, when its init property is read, encrypts values from the current request
 * and session into fields the page then reads through the other getters. The init getter must be
 * evaluated first; until then those getters return empty strings or earlier values.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.encryption.DataEncryption;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@ManagedBean
@ViewScoped
public class OdDataEncryption extends WDBaseBean implements Serializable{ 
	private String m_strOption = "";

	private String m_strJsessionId = "";
	private String m_strTimestamp = "";
	private String m_strInit = "";
	private String m_strDocOptionFunNameLocation = "";
	private String m_strFoldOptionFunNameLocation = "";
	
	public String getM_strOption() {
		return m_strOption;
	}

	public void setM_strOption(String strOption) {
		this.m_strOption = strOption;
	}

	public String getM_strJsessionId() {
		return m_strJsessionId;
	}

	public void setM_strJsessionId(String strJsessionId) {
		this.m_strJsessionId = strJsessionId;
	}

	public String getM_strTimestamp() {
		return m_strTimestamp;
	}

	public void setM_strTimestamp(String strTimestamp) {
		this.m_strTimestamp = strTimestamp;
	}
	
	public String getM_strInit()
	{
		// Reads the live request from FacesContext, so this needs an active JSF request.
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest request = ((HttpServletRequest)context.getExternalContext().getRequest());		
		m_strOption = DataEncryption.encrypt(request.getParameter("Option"));
		m_strTimestamp=DataEncryption.encrypt(System.currentTimeMillis()+"");
		// getSession(false) never creates a session; with none, the session id field keeps its
		// previous value.
		HttpSession session = request.getSession(false);
		if (session!= null)
		{
			m_strJsessionId=DataEncryption.encrypt(session.getId());
		}
		// Both location fields receive the same fixed string, encrypted.
		m_strDocOptionFunNameLocation = DataEncryption.encrypt("window.top.opener");
		m_strFoldOptionFunNameLocation = DataEncryption.encrypt("window.top.opener");
		// Returns the stored init value unchanged, which is empty unless setM_strInit was called;
		// the work is the side effects above.
		return m_strInit;
	}

	public void setM_strInit(String strInit) {
		this.m_strInit = strInit;
	}

	public String getM_strDocOptionFunNameLocation() {
		return m_strDocOptionFunNameLocation;
	}

	public void setM_strDocOptionFunNameLocation(
			String strDocOptionFunNameLocation) {
		this.m_strDocOptionFunNameLocation = strDocOptionFunNameLocation;
	}

	public String getM_strFoldOptionFunNameLocation() {
		return m_strFoldOptionFunNameLocation;
	}

	public void setM_strFoldOptionFunNameLocation(
			String strFoldOptionFunNameLocation) {
		this.m_strFoldOptionFunNameLocation = strFoldOptionFunNameLocation;
	}
}
