/*
 * Handles an AJAX request to add documents to a workitem. The request is decoded as UTF-8, and the
 * document count, the ID lists and the first document type are read from it. The workitem's
 * WorkdeskModel is looked up by its pid/wid(/taskid) key, and the work is handed to
 * DocumentFunctions.getAddDocument along with the workitem's folder id. The returned string is
 * written as the response body. Failures are reported through HandlerHelper.commitResponse with an
 * error code.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.document.DocumentFunctions;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddDocumentHandler extends WDBaseBean implements AjaxHandler {

    @Override
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
    	try {
			// The encoding must be set before the first getParameter call, or the parameters are
			// decoded with the container default.
			request.setCharacterEncoding("UTF-8");
			
		} catch (UnsupportedEncodingException e) {
			WDUtility.printErr(e.getMessage(), e);
		}
        String strResponse = "";
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");
        String DocCount = request.getParameter("DocCount");
        String DocIdList = "";
        String PFIdList ="";
        DocIdList = request.getParameter("DocIdList");
        PFIdList = request.getParameter("PFIdList");
        String DocType0 = request.getParameter("DocType0");        
        FacesContext context = FacesContext.getCurrentInstance();
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        WorkdeskModel currentworkdesk;
        // The key is "pid_wid_taskid" when a taskid is given, else "pid_wid", e.g. "12_3" for
        // pid=12, wid=3.
        if (taskid != null && !taskid.isEmpty()) {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }

        DocumentFunctions docfunc = new DocumentFunctions();
        try {
            // The folder id comes from the stored workitem, not from the request.
            strResponse = docfunc.getAddDocument(request, currentworkdesk, DocCount, DocIdList ,PFIdList, currentworkdesk.getWorkitem().getFolderId(),DocType0);
        } catch (WFException ex) {
            // A WFException passes its main and sub error codes on. Any other exception is
            // reported as "500" with an empty sub code. Both paths return without reaching
            // responseComplete below.
            HandlerHelper.commitResponse(response, ex.getMainCode(), ex.getSubErrorCode());
            return;
        } catch(Exception ex){
        	HandlerHelper.commitResponse(response, "500", "");
            return;
        }
        try {
            response.getWriter().write(strResponse);
        } catch (IOException ex) {
        	  WDUtility.printErr(ex.getMessage(), ex);
        }
        // Called only on the success path, after the body from getAddDocument is written.
        getFacesContext().responseComplete();
    }
}
