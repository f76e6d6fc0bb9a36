/*
 * Answers java.net authentication challenges: server challenges get the user and password passed
 * to the constructor, proxy challenges get the http.proxyUser and http.proxyPassword system
 * properties, and any other requestor type falls back to the base class.
 */
package com.garlevel.wfdesktop.servlet;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

class WSAuthenticator extends Authenticator {
	private String m_strUser;
	private String m_strPass;

	WSAuthenticator(String pUser, String pPass) {
		m_strUser = pUser;
		m_strPass = pPass;
	}

	protected PasswordAuthentication getPasswordAuthentication() {
		switch (getRequestorType()) {
		case SERVER:
			return (new PasswordAuthentication(m_strUser, m_strPass
					.toCharArray()));
		case PROXY:
			return (new PasswordAuthentication(System
					.getProperty("http.proxyUser"), System
					.getProperty("http.proxyPassword").toCharArray()));
		default:
			return (super.getPasswordAuthentication());
		}
	}
}
