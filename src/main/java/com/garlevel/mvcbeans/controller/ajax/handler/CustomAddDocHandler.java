/*
 * Handles an AJAX call that records a document in the cached workitem's document list and replies
 * with a JSON summary of it. The workitem model is found in the session's workitem map by process
 * and workitem ids, plus a task id when one is sent. Field values are read from the XML string in
 * the "docXML" parameter, and "addMode" picks the branch. "deleteadd" and "newversion" overwrite
 * the list entry found from "deletedDocIndex". Any other value, including none, appends a new
 * entry. Every branch then decides the RunScript flag, optionally stamps the display name with the
 * creation time, and writes the JSON before marking the JSF response complete.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.util.WFConfiguration;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CustomAddDocHandler extends WDBaseBean implements AjaxHandler {

    /**
     * Bean properties exposed through the accessors below; handleRequest writes only diskName
     * (newversion branch) and strCurDate (newversion and plain-add branches), so each keeps the
     * last value set on this bean instance.
     */
    private String docIndex = "";
    private String docName = "";
    private String diskName = "";
    private String strCurDate = "";

    @Override
    public void handleRequest(HttpServletRequest request,
            HttpServletResponse response) {
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");
        String runScript = "false";

        getWDSession();
        
        
        // Echoed back to the client as "selButton"; stays "new" unless addMode is non-blank, in
        // which case it is returned with the caller's original casing.
        String selButton = "new";
        String deletedDocIndex = "";
        String addMode = request.getParameter("addMode");
        deletedDocIndex = request.getParameter("deletedDocIndex");
        if (!(addMode == null || addMode.equalsIgnoreCase(""))) {
            selButton = addMode;
        }
        // Workitems are cached under "pid_wid" or "pid_wid_taskid". For example, pid "P1", wid "2"
        // and taskid "5" give the key "P1_2_5", and an empty taskid gives "P1_2".
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        WorkdeskModel wdmodel;
        if (taskid != null && !taskid.isEmpty()) {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }

        
       
     
        JSONObject responseObj = new JSONObject();
        String DocId = null;
        String ISIndex = null;

        // Defaults to "N" so that a failed configuration lookup, swallowed below, leaves the
        // timestamp suffix off.
        String strIsDocTimeStamp = "N";

        try {
            strIsDocTimeStamp = WFConfiguration.getConfValue("IsDocTimeStamp", "N");
        } catch (Exception ex) {
        }

        // Branches compare addMode case-insensitively, so "DeleteAdd" also takes this path; null,
        // empty or unrecognised values fall through to the plain append branch.
        if (addMode != null && addMode.equalsIgnoreCase("deleteadd")) {
            String strAddDocXML = request.getParameter("docXML");
            // The index returned here is used directly as a position in the document list, and the
            // new document replaces the entry at that position.
            int maxIndex = DocOperationHelper.findDocIdIndex(wdmodel.getDocumentList(), deletedDocIndex);
           
            ISIndex = ((WFDocument) wdmodel.getDocumentList().get(maxIndex)).getISIndex();
            DocId = ((WFDocument) wdmodel.getDocumentList().get(maxIndex)).getDocumentIndex();
            WFXmlResponse addDocumentXml = new WFXmlResponse(strAddDocXML);
            WFDocument doc = new WFDocument();
            doc.setDocumentIndex(addDocumentXml.getVal(request, "DocumentIndex"));
            doc.setDocumentName(addDocumentXml.getVal(request, "DocumentName"));
            doc.setISIndex(addDocumentXml.getVal(request, "ISIndex"));
            doc.setNoOfPages(addDocumentXml.getVal(request, "NoOfPages"));
            doc.setAnnotationFlag(addDocumentXml.getVal(request, "AnnotationFlag"));
            doc.setDocumentType(addDocumentXml.getVal(request, "DocumentType"));
            doc.setCreatedByAppName(addDocumentXml.getVal(request, "CreatedByAppName"));
            doc.setCreationDateTime(addDocumentXml.getVal(request, "CreationDateTime"));
            doc.setVersionFlag(addDocumentXml.getVal(request, "VersionFlag"));
            doc.setDocumentVersionNo(addDocumentXml.getVal(request, "DocumentVersionNo"));
            doc.setCheckoutStatus(addDocumentXml.getVal(request, "CheckoutStatus"));
            doc.setCheckoutBy(addDocumentXml.getVal(request, "CheckoutBy"));
            doc.setComment(addDocumentXml.getVal(request, "Comment"));
            // The list stores the reference to doc, so the setters after this call still change
            // the entry now held in the list.
            wdmodel.getDocumentList().set(maxIndex, doc);
            doc.setDocumentOwner(addDocumentXml.getVal(request, "OwnerIndex"));
            doc.setDocumentSize(addDocumentXml.getVal(request, "DocumentSize"));
            doc.setOwnerName(addDocumentXml.getVal(request, "Owner"));
            doc.setVolBlockId(addDocumentXml.getVal(request, "VolBlockId"));
            doc.setVolBlockPath(addDocumentXml.getVal(request, "VolBlockPath"));
            doc.setDocumentOffset(addDocumentXml.getVal(request, "DocumentOffset"));
            doc.setSiteName(addDocumentXml.getVal(request, "SiteName"));
            doc.setRemoteSiteId(addDocumentXml.getVal(request, "RemoteSiteId"));
            doc.setRemoteSiteAddress(addDocumentXml.getVal(request, "RemoteSiteAddress"));
            doc.setRemotePortId(addDocumentXml.getVal(request, "RemotePortId"));
            // The buffer size is filled from the same "DocumentSize" tag as the document size.
            doc.setDocumentBufferSize(addDocumentXml.getVal(request, "DocumentSize"));
            doc.setRevisedDateTime(addDocumentXml.getVal(request, "RevisedDateTime"));
            // The attribute is looked up by the new document's name in the workitem's
            // document-type list, and it decides whether the client should run its script.
            String docTypeAttr = DocOperationHelper.findDocTypeAttribute(wdmodel.getDocTypeList(), doc.getDocumentName());

            // When showAllDoc is true the script always runs; otherwise an empty attribute or "A"
            // (any case) suppresses it and any other value enables it.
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
            // The raw name from the XML is used for display; the suffix below is added only to
            // this copy, never to the stored document.
            String strTempDocName = addDocumentXml.getVal(request, "DocumentName");

            // For example, a CreationDateTime of "YYYY-MM-DD hh:mm:ss.f" is cut at the first dot
            // and gives the name "name(YYYY_MM_DD_hh_mm_ss)". A value with no dot is kept whole
            // before the replacements.
            if (strIsDocTimeStamp.equalsIgnoreCase("Y")) {
                String strCDT = doc.getCreationDateTime();
                int idx = -1;
                if (strCDT.indexOf(".") != -1) {
                    idx = strCDT.indexOf(".");
                    strCDT = strCDT.substring(0, idx);
                }
                // replaceAll takes a regular expression, but "-", " " and ":" have no special
                // meaning in one, so each is replaced literally.
                strCDT = strCDT.replaceAll("-", "_");
                strCDT = strCDT.replaceAll(" ", "_");
                strCDT = strCDT.replaceAll(":", "_");
                strTempDocName = strTempDocName + "(" + strCDT + ")";
            }

            responseObj.put("DocName", strTempDocName);
            responseObj.put("DocIndex", addDocumentXml.getVal(request, "DocumentIndex"));
            // The disk name is the Comment and CreatedByAppName values joined by a dot, so "abc"
            // and "pdf" give "abc.pdf".
            responseObj.put("DiskName", addDocumentXml.getVal(request, "Comment") + "." + addDocumentXml.getVal(request, "CreatedByAppName"));
            responseObj.put("RunScript", runScript);
            responseObj.put("docType", addDocumentXml.getVal(request, "DocumentType"));
            responseObj.put("selButton", selButton);
            // Returning the replaced index lets the client match this reply to the entry it asked
            // to delete; the plain add branch does not send it.
            responseObj.put("deletedDocIndex", deletedDocIndex);
        } else if (addMode != null && addMode.equalsIgnoreCase("newversion")) {
            String strAddDocXML = request.getParameter("docXML");
            int maxIndex = DocOperationHelper.findDocIdIndex(wdmodel.getDocumentList(), deletedDocIndex);
            ISIndex = ((WFDocument) wdmodel.getDocumentList().get(maxIndex)).getISIndex();
            WFXmlResponse addDocumentXml = new WFXmlResponse(strAddDocXML);
            addDocumentXml.getVal(request, "Status");
            WFDocument doc = new WFDocument();
            doc.setDocumentIndex(addDocumentXml.getVal(request, "DocumentIndex"));
            doc.setDocumentName(addDocumentXml.getVal(request, "DocumentName"));
            doc.setISIndex(addDocumentXml.getVal(request, "ISIndex"));
            doc.setNoOfPages(addDocumentXml.getVal(request, "NoOfPages"));
            doc.setAnnotationFlag(addDocumentXml.getVal(request, "AnnotationFlag"));
            doc.setDocumentType(addDocumentXml.getVal(request, "DocumentType"));
            doc.setCreatedByAppName(addDocumentXml.getVal(request, "CreatedByAppName"));
            doc.setCreationDateTime(addDocumentXml.getVal(request, "CreationDateTime"));
            doc.setVersionFlag(addDocumentXml.getVal(request, "VersionFlag"));
            doc.setDocumentVersionNo(addDocumentXml.getVal(request, "DocumentVersionNo"));
            doc.setCheckoutStatus(addDocumentXml.getVal(request, "CheckoutStatus"));
            doc.setCheckoutBy(addDocumentXml.getVal(request, "CheckoutBy"));
            doc.setComment(addDocumentXml.getVal(request, "Comment"));
            wdmodel.getDocumentList().set(maxIndex, doc);
            // Stored on the bean as Comment.CreatedByAppName, the same value sent back as
            // "DiskName".
            setDiskName(doc.getComment() + "." + doc.getCreatedByAppName());
            doc.setDocumentOwner(addDocumentXml.getVal(request, "OwnerIndex"));
            doc.setDocumentSize(addDocumentXml.getVal(request, "DocumentSize"));
            // OwnerName wins when non-empty; otherwise the "Owner" tag fills the owner name.
            if (addDocumentXml.getVal(request, "OwnerName").length() > 0) {
                doc.setOwnerName(addDocumentXml.getVal(request, "OwnerName"));
            } else {
                doc.setOwnerName(addDocumentXml.getVal(request, "Owner"));
            }
            setStrCurDate(addDocumentXml.getVal(request, "CreationDateTime"));
            doc.setVolBlockId(addDocumentXml.getVal(request, "VolBlockId"));
            doc.setVolBlockPath(addDocumentXml.getVal(request, "VolBlockPath"));
            doc.setDocumentOffset(addDocumentXml.getVal(request, "DocumentOffset"));
            doc.setSiteName(addDocumentXml.getVal(request, "SiteName"));
            doc.setRemoteSiteId(addDocumentXml.getVal(request, "RemoteSiteId"));
            doc.setRemoteSiteAddress(addDocumentXml.getVal(request, "RemoteSiteAddress"));
            doc.setRemotePortId(addDocumentXml.getVal(request, "RemotePortId"));
            doc.setDocumentBufferSize(addDocumentXml.getVal(request, "DocumentSize"));
            doc.setRevisedDateTime(addDocumentXml.getVal(request, "RevisedDateTime"));
            String docTypeAttr = DocOperationHelper.findDocTypeAttribute(wdmodel.getDocTypeList(), doc.getDocumentName());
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

            // Display name is built exactly as in the deleteadd branch.
            String strTempDocName = addDocumentXml.getVal(request, "DocumentName");

            if (strIsDocTimeStamp.equalsIgnoreCase("Y")) {
                String strCDT = doc.getCreationDateTime();
                int idx = -1;
                if (strCDT.indexOf(".") != -1) {
                    idx = strCDT.indexOf(".");
                    strCDT = strCDT.substring(0, idx);
                }
                strCDT = strCDT.replaceAll("-", "_");
                strCDT = strCDT.replaceAll(" ", "_");
                strCDT = strCDT.replaceAll(":", "_");
                strTempDocName = strTempDocName + "(" + strCDT + ")";
            }
            responseObj.put("DocName", strTempDocName);
            responseObj.put("DocIndex", addDocumentXml.getVal(request, "DocumentIndex"));
            responseObj.put("DiskName", addDocumentXml.getVal(request, "Comment") + "." + addDocumentXml.getVal(request, "CreatedByAppName"));
            responseObj.put("RunScript", runScript);
            responseObj.put("docType", addDocumentXml.getVal(request, "DocumentType"));
            responseObj.put("selButton", selButton);
            responseObj.put("deletedDocIndex", deletedDocIndex);
            // These three are set after the JSON is built and do not appear in the reply; they
            // still reach the list entry through the shared reference.
            doc.setDocHeader("965");
            doc.setDiskId("-1");
            doc.setOldVolumeId("-1");
        } else {
            // Default path: builds a new document from the XML and appends it to the end of the
            // document list instead of replacing an entry.
            String strAddDocXML = request.getParameter("docXML");
            WFXmlResponse addDocumentXml = new WFXmlResponse(strAddDocXML);
            WFDocument doc = new WFDocument();
            doc.setDocumentIndex(addDocumentXml.getVal(request, "DocumentIndex"));
            doc.setDocumentName(addDocumentXml.getVal(request, "DocumentName"));
            doc.setISIndex(addDocumentXml.getVal(request, "ISIndex"));
            doc.setNoOfPages(addDocumentXml.getVal(request, "NoOfPages"));
            doc.setAnnotationFlag(addDocumentXml.getVal(request, "AnnotationFlag"));
            doc.setDocumentType(addDocumentXml.getVal(request, "DocumentType"));
            doc.setCreatedByAppName(addDocumentXml.getVal(request, "CreatedByAppName"));
            doc.setCreationDateTime(addDocumentXml.getVal(request, "CreationDateTime"));
            doc.setVersionFlag(addDocumentXml.getVal(request, "VersionFlag"));
            doc.setDocumentVersionNo(addDocumentXml.getVal(request, "DocumentVersionNo"));
            doc.setCheckoutStatus(addDocumentXml.getVal(request, "CheckoutStatus"));
            doc.setCheckoutBy(addDocumentXml.getVal(request, "CheckoutBy"));
            doc.setComment(addDocumentXml.getVal(request, "Comment"));
            // Flags the appended entry as modified; neither replacement branch sets this flag.
            doc.setModifiedFlag("Y");
            // Appending before the remaining setters is harmless, because the list holds the same
            // object that they keep filling.
            wdmodel.getDocumentList().add(doc);
            doc.setDocumentOwner(addDocumentXml.getVal(request, "OwnerIndex"));
            doc.setDocumentSize(addDocumentXml.getVal(request, "DocumentSize"));
            // Owner name resolution matches the newversion branch: OwnerName first, Owner as the
            // fallback.
            if (addDocumentXml.getVal(request, "OwnerName").length() > 0) {
                doc.setOwnerName(addDocumentXml.getVal(request, "OwnerName"));
            } else {
                doc.setOwnerName(addDocumentXml.getVal(request, "Owner"));
            }
            doc.setRevisedDateTime(addDocumentXml.getVal(request, "RevisedDateTime"));
            setStrCurDate(addDocumentXml.getVal(request, "CreationDateTime"));
            doc.setVolBlockId(addDocumentXml.getVal(request, "VolBlockId"));
            doc.setVolBlockPath(addDocumentXml.getVal(request, "VolBlockPath"));
            doc.setDocumentOffset(addDocumentXml.getVal(request, "DocumentOffset"));
            doc.setSiteName(addDocumentXml.getVal(request, "SiteName"));
            doc.setRemoteSiteId(addDocumentXml.getVal(request, "RemoteSiteId"));
            doc.setRemoteSiteAddress(addDocumentXml.getVal(request, "RemoteSiteAddress"));
            doc.setRemotePortId(addDocumentXml.getVal(request, "RemotePortId"));
            doc.setDocumentBufferSize(addDocumentXml.getVal(request, "DocumentSize"));
            // Header, disk and old-volume values are the same fixed strings the newversion branch
            // assigns.
            doc.setDocHeader("965");
            doc.setDiskId("-1");
            doc.setOldVolumeId("-1");
            
            String docTypeAttr = DocOperationHelper.findDocTypeAttribute(wdmodel.getDocTypeList(), doc.getDocumentName());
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

            String strTempDocName = addDocumentXml.getVal(request, "DocumentName");

            if (strIsDocTimeStamp.equalsIgnoreCase("Y")) {
                String strCDT = doc.getCreationDateTime();
                int idx = -1;
                if (strCDT.indexOf(".") != -1) {
                    idx = strCDT.indexOf(".");
                    strCDT = strCDT.substring(0, idx);
                }
                strCDT = strCDT.replaceAll("-", "_");
                strCDT = strCDT.replaceAll(" ", "_");
                strCDT = strCDT.replaceAll(":", "_");
                strTempDocName = strTempDocName + "(" + strCDT + ")";
            }

            responseObj.put("DocName", strTempDocName);
            responseObj.put("DocIndex", addDocumentXml.getVal(request, "DocumentIndex"));
            responseObj.put("DiskName", addDocumentXml.getVal(request, "Comment") + "." + addDocumentXml.getVal(request, "CreatedByAppName"));
            responseObj.put("RunScript", runScript);
            responseObj.put("docType", addDocumentXml.getVal(request, "DocumentType"));
            responseObj.put("selButton", selButton);

        }

        // An IOException while writing is only logged, so the client may get an empty or partial
        // body.
        try {
            response.getWriter().write(responseObj.toString());
        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        // Tells JSF to skip the rest of its lifecycle, so no page is rendered after the JSON
        // already written.
        getFacesContext().responseComplete();
    }

    public String getDocIndex() {
        return docIndex;
    }

    public void setDocIndex(String docIndex) {
        this.docIndex = docIndex;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDiskName() {
        return diskName;
    }

    public void setDiskName(String diskName) {
        this.diskName = diskName;
    }

    public String getStrCurDate() {
        return strCurDate;
    }

    public void setStrCurDate(String strCurDate) {
        this.strCurDate = strCurDate;
    }
}
