/*
 * Handles an AJAX call that appends a copied document to the cached workitem's document list and
 * replies with a JSON summary. It locates the workitem model with the same "pid_wid" or
 * "pid_wid_taskid" key scheme as the add handler. It builds the document from the XML in the
 * "copyXML" parameter, using getVal without the request. Unlike the add handler, it has no mode
 * switch, no timestamp suffix and no volume or site fields, and it always reports selButton as
 * "new".
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CustomCopyDocHandler extends WDBaseBean implements AjaxHandler {

    /**
     * Bean properties with no accessors shown here; handleRequest does not read or write them.
     */
    private String docIndex = "";
    private String docName = "";

    @Override
    public void handleRequest(HttpServletRequest request,
            HttpServletResponse response) {
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");
        String runScript = "false";
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        WorkdeskModel wdmodel;
        if (taskid != null && !taskid.isEmpty()) {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        // The XML comes from "copyXML", not the "docXML" parameter the add handler reads.
        String strAddDocXML = request.getParameter("copyXML");
        JSONObject responseObj = new JSONObject();
        WFXmlResponse changeDocProp = new WFXmlResponse(strAddDocXML);
        WFDocument doc = new WFDocument();
        doc.setDocumentIndex(changeDocProp.getVal("DocumentIndex"));
        doc.setDocumentName(changeDocProp.getVal("DocumentName"));
        doc.setISIndex(changeDocProp.getVal("ISIndex"));
        doc.setNoOfPages(changeDocProp.getVal("NoOfPages"));
        doc.setAnnotationFlag(changeDocProp.getVal("AnnotationFlag"));
        doc.setDocumentType(changeDocProp.getVal("DocumentType"));
        doc.setCreatedByAppName(changeDocProp.getVal("CreatedByAppName"));
        doc.setCreationDateTime(changeDocProp.getVal("CreationDateTime"));
        doc.setVersionFlag(changeDocProp.getVal("VersionFlag"));
        doc.setDocumentVersionNo(changeDocProp.getVal("DocumentVersionNo"));
        doc.setCheckoutStatus(changeDocProp.getVal("CheckoutStatus"));
        doc.setCheckoutBy(changeDocProp.getVal("CheckoutBy"));
        doc.setComment(changeDocProp.getVal("Comment"));
        doc.setDocumentOwner(changeDocProp.getVal("OwnerIndex"));
        doc.setDocumentSize(changeDocProp.getVal("DocumentSize"));
        // Only the "Owner" tag is read here; there is no OwnerName preference as in the add
        // handler.
        doc.setOwnerName(changeDocProp.getVal("Owner"));
        doc.setRevisedDateTime(changeDocProp.getVal("RevisedDateTime"));
        // The copy is marked modified and always appended, so copying the same XML twice adds two
        // entries.
        doc.setModifiedFlag("Y");
        wdmodel.getDocumentList().add(doc);
        String docTypeAttr = DocOperationHelper.findDocTypeAttribute(wdmodel.getDocTypeList(), doc.getDocumentName());
        // Same rule as the add handler: showAllDoc forces the script on; otherwise an empty
        // attribute or "A" turns it off and any other attribute turns it on.
        if (DocOperationHelper.showAllDoc(wdmodel)) {
            runScript = "true";
        } else {
            if (docTypeAttr.equalsIgnoreCase("")) {
                runScript = "false";
            } else if (docTypeAttr.equalsIgnoreCase("A")) {
                runScript = "false";
            } else {
                runScript = "true";
            }
        }
        // The name is returned unchanged, because this handler never adds the creation-time
        // suffix.
        responseObj.put("DocName", changeDocProp.getVal("DocumentName"));
        responseObj.put("DocIndex", changeDocProp.getVal("DocumentIndex"));
        responseObj.put("DiskName", changeDocProp.getVal("Comment") + "." + changeDocProp.getVal("CreatedByAppName"));
        responseObj.put("RunScript", runScript);
        responseObj.put("docType", changeDocProp.getVal("DocumentType"));
        responseObj.put("selButton", "new");
        try {
            response.getWriter().write(responseObj.toString());
        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        // Completes the JSF response after the JSON is written, so no view is rendered for this
        // request.
        getFacesContext().responseComplete();
    }
}
