/*
 * Serves an ajax request that refreshes the stored ISIndex of one document attached to a workitem
 * and then removes a local copy of that document. It finds the WorkdeskModel by pid, wid and an
 * optional taskid. It then asks the document service for the document's properties, using the
 * session's cabinet name and session id. On a zero Status it copies the ISIndex onto the matching
 * WFDocument in the workitem's document list. On any other status nothing is written, but the
 * response is still completed and the file named after the cabinet and document index is still
 * deleted.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class is used to handle ajax requests
 *
 * @see com.garlevel.mvcbeans.controller.ajax.AjaxHandler
 */
public class GetDocPropertyHandler extends WDBaseBean implements AjaxHandler {

    /**
     *  Fetches the document property, updates the document's ISIndex
     *  and deletes the local document file
     *
     * @param request
     * @param response
     */
    public void handleRequest(HttpServletRequest request,
            HttpServletResponse response) {
        try {
            FacesContext context = FacesContext.getCurrentInstance();
            HttpServletRequest webRequest = (HttpServletRequest) context.getExternalContext().getRequest();
            HttpServletResponse webResponse = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
            HttpSession webSession = webRequest.getSession();

            String strDocIndex = webRequest.getParameter("docIndex");
            String pid = webRequest.getParameter("pid");
            String wid = webRequest.getParameter("wid");
            String taskid = request.getParameter("taskid");
            String deldocList = null;

            //getting workitem map
            LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
            WorkdeskModel currentworkdesk;
            //initializing current workitems property object
            if (taskid != null && !taskid.isEmpty()) {
                currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
            } else {
                currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
            }
            String folderID = currentworkdesk.getWorkitem().getFolderId();

            String retXml = WFDms.getGetDocumentPropertyXml(webSession, getWDSession().getM_objCabinetInfo().getM_strCabinetName(), getWDSession().getM_objUserInfo().getM_strSessionId(), null, strDocIndex, "N", null);
            WFXmlResponse docPropertyRepXml = new WFXmlResponse(retXml);
            // Status must be numeric for parseInt, and only a value of 0 leads to the ISIndex
            // update.
            int intMaincode = Integer.parseInt(docPropertyRepXml.getVal("Status"));
            String strISIndex;
            if (intMaincode == 0) {
                strISIndex = docPropertyRepXml.getVal("ISIndex");
                // ISIndex has the form docId#volId and is split at its first "#"; for "123#4" the
                // parts are "123" and "4", and the value stored back is again "123#4".
                int index = strISIndex.indexOf("#");
                String sISDocId = strISIndex.substring(0, index);
                String sISVolId = strISIndex.substring(index + 1, strISIndex.length());

                ArrayList list = currentworkdesk.getDocumentList();
                Iterator it = list.iterator();
                WFDocument docObj = null;
                // The list is scanned for the entry whose index equals the requested one, and the
                // first match wins.
                while (it.hasNext()) {
                    WFDocument tempdoc = (WFDocument) it.next();
                    if (strDocIndex.equals(tempdoc.getDocumentIndex())) {
                        docObj = tempdoc;
                        break;
                    }
                }
                docObj.setISIndex(sISDocId + "#" + sISVolId);
                try {
                    // The reply body is empty, and only a zero status reaches this write.
                    response.getWriter().write("");
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }

            }
            // Completion is marked whatever the status, so JSF renders nothing even when the
            // property lookup returned an error.
            getFacesContext().responseComplete();

            String fileName = getWDSession().getM_objCabinetInfo().getM_strCabinetName() + "_" + strDocIndex;
            // The name is relative, so it resolves against the server's working directory;
            // deletion is tried only when the name has no parent directory part and the file
            // exists.
            File x = new File(fileName);
            String strabsolutepath = x.getAbsolutePath();
            if (x.getParentFile() == null && x.exists()) {

                if (x.delete()) {
                    System.err.println("** Deleted " + x + " **");
                } else {
                    System.err.println("Failed to delete " + fileName);
                }

            } else {

                System.err.println("File " + x + " not present to begin with!");
            }

        } catch (SecurityException e) {

            System.err.println("Unable to delete " + e.getMessage() + ")");
        }
    }
}
