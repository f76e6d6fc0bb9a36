/*
 * The servlet container calls sessionCreated and sessionDestroyed, which raise and lower a single
 * static counter and print the session id. getTotalActiveSession returns the current count.
 */
package com.garlevel.wfdesktop.session;

import com.garlevel.wfdesktop.util.WDUtility;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * <b>The <code> WDSessionListener.java </code> counts the active HTTP sessions and logs
 * session creation and destruction.</b>
 * <hr>
 *
 */
public class WDSessionListener implements HttpSessionListener {

	/**
	 * Static, so one count is shared by every instance of this listener; it starts at zero.
	 */
	private static int totalActiveSessions;

	public static int getTotalActiveSession() {
		return totalActiveSessions;
	}

	@Override
	public void sessionCreated(final HttpSessionEvent arg0) {
		totalActiveSessions++;
		WDUtility.printConsole("@@ WDSessionListener : " + arg0.getSession().getId()	+ " @@ SessionCreated",null);
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent arg0) {
		totalActiveSessions--;
		WDUtility.printConsole("@@ WDSessionListener: " + arg0.getSession().getId() + " @@ SessionDestroyed",null);
	}

}
