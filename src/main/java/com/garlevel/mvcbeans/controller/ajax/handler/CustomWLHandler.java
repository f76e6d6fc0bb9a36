/*
 * Decides whether a queue has a custom worklist page and replies with a JSON object that echoes
 * the queue parameters plus AllowCustomWLOperation set to Y or N. A Y comes with CustomWLURL, a
 * link to <queue name>.jsp in the application's CustomWorkList folder. Each N carries an ErrorMsg
 * for the check that failed: empty name, missing folder or missing file.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CustomWLHandler extends WDBaseBean implements AjaxHandler {
	public void handleRequest(HttpServletRequest request, HttpServletResponse response) {

		String strResponse = null;
		//Retrieve user session
		HttpSession session = request.getSession();
		WDSession wfsession = (WDSession) session.getAttribute("wDSession");

		String strqueuename = request.getParameter("QueueName");
		String strqueuetype = request.getParameter("QueueType");
		String strqueueid = request.getParameter("QueueId");
		String strorder = request.getParameter("Order");
		String strallowreassign = request.getParameter("AllowReassign");
		// SortingOrder is echoed in the reply but not passed on in the worklist URL.
		String strSortingOrder = request.getParameter("SortingOrder");

		//Prepare response back to client
		JSONObject responseObj = new JSONObject();
		responseObj.put("QueueName", strqueuename);
		responseObj.put("QueueType", strqueuetype);
		responseObj.put("QueueId", strqueueid);
		responseObj.put("Order", strorder);
		responseObj.put("AllowReassign", strallowreassign);
		responseObj.put("SortingOrder", strSortingOrder);

		// A null or empty QueueName fails at once, before any file lookup.
		if ((strqueuename != null) && (!strqueuename.isEmpty())) {

			//Retrive web application context path as parent path
			String strCustomWLFolder = GeneralFns.getApplicationPath() + "CustomWorkList";
			//Prepare queuename.jsp
			String strQueueNameFile = strqueuename + ".jsp";
			File fCustomWLFolder = new File(strCustomWLFolder);

			//check existance of folder
			if ((fCustomWLFolder.exists()) && (fCustomWLFolder.isDirectory())) {
				File jspWLFile = new File(fCustomWLFolder, strQueueNameFile);
				// The file must resolve inside the folder as well as exist; a QueueName such as
				// ../other resolves outside it and is refused.
				if (isInsideFolder(fCustomWLFolder, jspWLFile) && jspWLFile.exists()) {
					String customWLUrl = null;

					try {
						// The URL is built on the full desktop URL. If the session or CSRF-token
						// lookup throws, the error is logged and the reply still says Y, with
						// CustomWLURL null.
						customWLUrl = getWDSession().getM_objWDeskServerInfo().getM_strWDCompleteURL()
								+ "/CustomWorkList/" + strQueueNameFile + "?QueueName=" + strqueuename + "&QueueId="
								+ strqueueid + "&QueueType=" + strqueuetype + "&AllowReassign=" + strallowreassign
								+ "&Order=" + strorder + "&WD_UID=" + getWDSession().getM_strCSRFToken();
					} catch (Exception ex) {
						WDUtility.printErr(ex.getMessage(), ex);
					}
					responseObj.put("AllowCustomWLOperation", "Y");
					responseObj.put("CustomWLURL", customWLUrl);

				} else {
					responseObj.put("AllowCustomWLOperation", "N");
					responseObj.put("ErrorMsg", "File does not exists in CustomWorkList folder...");
				}
			} else {
				responseObj.put("AllowCustomWLOperation", "N");
				responseObj.put("ErrorMsg", "Folder does not exits...");
			}
		} else {
			responseObj.put("AllowCustomWLOperation", "N");
			responseObj.put("ErrorMsg", "Error in CustomWLHandler...");
		}
		//Add response to response stream
		try {
			// A write failure is printed, and responseComplete still stops JSF rendering.
			response.getWriter().write(responseObj.toString());

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		getFacesContext().responseComplete();
	}

	/**
	 * True only when the file's canonical path is the folder or lies under it. The appended
	 * separator keeps a sibling such as CustomWorkListOld from matching, and an IOException yields
	 * false.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String basePath = folder.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
		} catch (IOException ex) {
			return false;
		}
	}

}
