package com.garlevel.wfdesktop.servlet;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WFConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <p>Description     : This servlet is used to read the "stamp.ini" file which
 * 						is used for storing the stamp information. The stamp.ini
 * 						is saved in the folder \webtop\applet\stamps, or in a
 * 						per-user subfolder of it.
 * </p>  
 */

public class readStampINI extends HttpServlet {

	/**
	 * Every failure is reported to the client as an error status.
	 */
	public void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		try {
			readStampsINIFile(request, response);
		} catch (Exception e) {
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	private void readStampsINIFile(HttpServletRequest request,
			HttpServletResponse response) throws IOException, Exception {
		
		HttpSession session = request.getSession(false);
	    WDSession wfsession = null;
	    // With no session, wfsession stays null and the user path below throws, so an error is
	    // sent.
	    if (session!=null) wfsession = (WDSession) session.getAttribute("wDSession");
	
	    ServletOutputStream oStream = null;
	    String sStampIniPath ="";
	    
		try {
			String tempPath = getServletContext().getRealPath("/");
			if (!tempPath.endsWith(File.separator))
				tempPath += File.separator;

			// The per-user file lives in a folder named after the upper-cased user name; if that
			// file does not exist, the shared stamp.ini is used instead.
			sStampIniPath = tempPath +"webtop" + File.separator + "applet"
					+ File.separator + "stamps" + File.separator + wfsession.getM_objUserInfo().getM_strUserName().toUpperCase() 
					+ File.separator+ "stamp.ini";

			// If the stamp.ini for user does not exist then it will open default stamp.ini
			File f = new File(sStampIniPath);
			if (!f.exists())
				sStampIniPath = tempPath +"webtop"
						+ File.separator + "applet" + File.separator
						+ "stamps" + File.separator + "stamp.ini";
			
			File fnew = new File(sStampIniPath);
			
			FileInputStream fInputStream = new FileInputStream(fnew);
			// The ini file is read into one array sized to the file length, which assumes the file
			// is smaller than 2 GB. A single read call may also fill fewer bytes than that.
			byte[] input = new byte[(int) fnew.length()];
			try {
				fInputStream.read(input);
			} finally {
				fInputStream.close();
			}

			response.setContentType(WFConfiguration.getMimeType("ini"));
			// The length is in raw bytes, and the body is written as the same raw bytes.
			response.setContentLength(input.length);

			response.setHeader("Content-Disposition",
					"attachment ; filename=\"stamps.ini\"");

			oStream = response.getOutputStream();
			oStream.write(input);
		
  
		} catch (Exception e) {
			throw e;
		}
	}
}
