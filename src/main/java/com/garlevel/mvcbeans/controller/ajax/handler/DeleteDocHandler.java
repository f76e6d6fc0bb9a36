/*
 * Deletes one or more documents from the workitem's folder through WFDms, then mirrors each
 * deletion in the session's cached document list and writes a workitem log entry per removed
 * document. The workitem comes from the session workitem map, keyed by pid, wid and an optional
 * taskid, and its folder id is the parent folder of every delete request. A single delete replies
 * with an empty body on success, and a multi delete completes with no body. A non-zero server
 * status stops processing and goes back to the client through HandlerHelper.commitResponse.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 *
 * Controller Class For Delete Document
 */
public class DeleteDocHandler extends WDBaseBean implements AjaxHandler {

    /**
     * The last parsed delete reply and its numeric status. Because they are instance fields, every
     * call and every loop pass overwrites them.
     */
    private WFXmlResponse deleteDocumentXml;
    private int ndeleteDocStatus;
    /**
     * True when the cabinet setting DocOrgName is "Y" (default "N"). It decides whether the log
     * text uses the document comment or the document name.
     */
    private boolean isDocOrgName;

    @Override
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        //getting required request and response object
        FacesContext context = FacesContext.getCurrentInstance();
        // Parameters are read from the FacesContext request, but replies are written to the
        // response argument.
        HttpServletRequest webRequest = (HttpServletRequest) context.getExternalContext().getRequest();
        HttpServletResponse webResponse = ((HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().
                getResponse());
        // The HTTP session is passed to each WFDms delete call.
        HttpSession webSession = webRequest.getSession();

        //get User and Cabinet property
        getWDSession().getM_objUserInfo().getM_strSessionId();

        //get request parameter
        String isMultiDelete = webRequest.getParameter("isMultiDelete"); 
        String pid = webRequest.getParameter("pid");
        String wid = webRequest.getParameter("wid");
        String taskid = webRequest.getParameter("taskid");
        // deldocList and strDocIndex are filled only on the multi-delete path.
        String deldocList = null, strDocIndex = null;

        //get Workitem object and document list
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        WorkdeskModel currentworkdesk = null;
        // The key is pid_wid_taskid when a task id is sent and pid_wid otherwise, so pid "P1", wid
        // "3", taskid "7" gives "P1_3_7". The workitem must already be in the map, because
        // currentworkdesk is used without a null check.
        if (taskid != null && !taskid.isEmpty()) {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        String folderId = currentworkdesk.getWorkitem().getFolderId();
        // This is the same list object the other handlers read, so removing entries here changes
        // later document list replies.
        ArrayList list = currentworkdesk.getDocumentList();

        isDocOrgName = WDCabinetList.getConfValue(getCabinetName(), "DocOrgName", "N").equalsIgnoreCase("Y");
        // Any isMultiDelete value other than "Y" (case-insensitive), including a missing one,
        // takes the single-document path.
        if ((isMultiDelete == null || !isMultiDelete.equalsIgnoreCase("Y"))) {//for single document deletion start here
            String DocIndex = webRequest.getParameter("docindex");
            // Cleared for single deletes, so the log text below is the bare document name.
            isDocOrgName = false;
            //input xml for deletion
            StringBuilder documentAndDiskname;
            // Builds one Document element with the index to delete, its parent folder and
            // ReferenceFlag "Y".
            WFInputXml docListXml = new WFInputXml();
            docListXml.appendTagStart("Document");
            docListXml.appendTagAndValue("DocumentIndex", DocIndex);
            docListXml.appendTagAndValue("ParentFolderIndex", folderId);
            docListXml.appendTagAndValue("ReferenceFlag", "Y");
            docListXml.appendTagEnd("Document");
            String docList = docListXml.toString();
            String outDocDeleteXml = WFDms.getDeleteDocumentExt(webSession,
                        getWDSession().getM_objCabinetInfo().getM_strCabinetName(),
                        getWDSession().getM_objUserInfo().getM_strSessionId(), docList, "Y");
            deleteDocumentXml = new WFXmlResponse(outDocDeleteXml);
            // Status must be numeric, because a missing or non-numeric value makes parseInt throw.
            ndeleteDocStatus = Integer.parseInt(deleteDocumentXml.getVal("Status"));
            if (ndeleteDocStatus != 0) {
               // On a server error, the status and SubErrorCode go to the client, and nothing is
               // removed from the cached list or logged.
               HandlerHelper.commitResponse(response, deleteDocumentXml.getVal("Status"), deleteDocumentXml.getVal("SubErrorCode"));
               return;
            } else {
                // Removes the first cached document whose index matches. If none matches, doc
                // stays a new empty WFDocument and the list is unchanged.
                Iterator it = list.iterator();
                WFDocument doc = new WFDocument();
                while (it.hasNext()) {
                    WFDocument tempdoc = (WFDocument) it.next();
                    if (DocIndex.equals(tempdoc.getDocumentIndex())) {
                        doc = tempdoc;
                        it.remove();
                        break;
                    }
                }
                documentAndDiskname = new StringBuilder(doc.getDocumentName());
                try {
                    if (isDocOrgName) {
                        documentAndDiskname.append("(").append(doc.getComment()).append(".").append(doc.getCreatedByAppName()).append(")");   
                        
                    }
                    // Logs action code 93 against the workitem's process instance, workitem, route
                    // and stage. The server port string must parse as an int.
                    WDWorkitem.WFGenerateLog(getWDSession().getM_objCabinetInfo().getM_strServerIP(),
                            Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()),
                            getWDSession().getM_objCabinetInfo().getM_strCabinetName(),
                            getWDSession().getM_objUserInfo().getM_strSessionId(), currentworkdesk.getWorkitem().getProcessInstanceId(),
                            currentworkdesk.getWorkitem().getWorkitemID(), currentworkdesk.getWorkitem().getRouteId(),
                            currentworkdesk.getWorkitem().getWorkStageID(), "93", documentAndDiskname.toString());
                } catch (WFException ex) {
                    // Logging failures are only printed, so the deletion is still reported as a
                    // success.
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (Exception e) {
                    WDUtility.printErr(e.getMessage(), e);
                }
                try {
                    // An empty body tells the client the delete succeeded.
                    response.getWriter().write("");
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
                getFacesContext().responseComplete();
                return;
            }
        }else{ //for multi document start here
             // Takes comma-separated indexes, so "101,102" gives two tokens, each deleted by its
             // own server call. StringTokenizer skips empty segments, and a null list throws.
             deldocList = webRequest.getParameter("deldoclist");
             StringTokenizer deleteDocIndex = new StringTokenizer(deldocList, ",");               
            String multiOutDocDeleteXml=null;
            while (deleteDocIndex.hasMoreTokens()) {
                strDocIndex = deleteDocIndex.nextToken();
                WFInputXml wfInputXml = new WFInputXml();
                wfInputXml.appendTagStart("Document");
                wfInputXml.appendTagAndValue("DocumentIndex", strDocIndex);
                wfInputXml.appendTagAndValue("ParentFolderIndex", folderId);
                wfInputXml.appendTagAndValue("ReferenceFlag", "Y");
                wfInputXml.appendTagEnd("Document");
                multiOutDocDeleteXml = WFDms.getDeleteDocumentExt(webSession,
                        getWDSession().getM_objCabinetInfo().getM_strCabinetName(),
                        getWDSession().getM_objUserInfo().getM_strSessionId(), wfInputXml.toString(), "Y");
                deleteDocumentXml = new WFXmlResponse(multiOutDocDeleteXml);
                 ndeleteDocStatus = Integer.parseInt(deleteDocumentXml.getVal("Status"));
                // The first failure ends the request. Documents deleted for earlier tokens stay
                // deleted and stay removed from the cached list.
                if (ndeleteDocStatus != 0) {
                    HandlerHelper.commitResponse(response, deleteDocumentXml.getVal("Status"), deleteDocumentXml.getVal("SubErrorCode"));
                    return;
                } else if (deleteDocumentXml.getVal("DocumentIndex").equals(strDocIndex)) {
                    continue;
                } else {
                    StringBuilder documentAndDiskname = new StringBuilder("");
                    Iterator it = list.iterator();
                    WFDocument doc = new WFDocument();
                    while (it.hasNext()) {
                        WFDocument tempdoc = (WFDocument) it.next();
                        if (strDocIndex.equals(tempdoc.getDocumentIndex())) {
                            doc = tempdoc;
                            it.remove();
                            break;
                        }
                    }
                    try {
                        // The log text is wrapped in parentheses. With isDocOrgName it holds
                        // comment and extension, otherwise name and extension, so name "Invoice"
                        // with extension "pdf" gives "(Invoice.pdf)".
                        if (isDocOrgName) {
                            documentAndDiskname.append("(").append(doc.getComment()).append(".").append(doc.getCreatedByAppName()).append(")");
                        } else {
                            documentAndDiskname.append("(").append(doc.getDocumentName()).append(".").append(doc.getCreatedByAppName()).append(")");
                        }
                        WDWorkitem.WFGenerateLog(getWDSession().getM_objCabinetInfo().getM_strServerIP(),
                                Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()),
                                getWDSession().getM_objCabinetInfo().getM_strCabinetName(),
                                getWDSession().getM_objUserInfo().getM_strSessionId(), currentworkdesk.getWorkitem().getProcessInstanceId(),
                                currentworkdesk.getWorkitem().getWorkitemID(), currentworkdesk.getWorkitem().getRouteId(),
                                currentworkdesk.getWorkitem().getWorkStageID(), "93", documentAndDiskname.toString());
                    } catch (WFException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (Exception e) {
                        WDUtility.printErr(e.getMessage(), e);
                    } 
                }
            }
            // Completes the Faces response without writing a body. A list with no tokens also ends
            // here, after making no server calls.
            getFacesContext().responseComplete();
        }   
    }
}
