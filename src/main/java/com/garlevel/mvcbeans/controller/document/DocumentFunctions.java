/*
 * Performs document operations for a workflow work item by calling the document service through
 * WFDms: checking in a new version (with or without a checkout first), replacing a document by
 * deleting it and adding an uploaded file, copying documents into a folder, and reloading the work
 * item's document list. Each call returns XML that is wrapped in a WFXmlResponse. Its Status is
 * parsed as an integer, and a non-zero value becomes a WFException. Document lists are walked with
 * the reInitialize, hasMoreElements, getVal and skip cursor pattern. The cabinet name, session id
 * and volume id come from a WDSession. That session is read from the HTTP session attribute
 * "wDSession", from the base bean's getWDSession, or from the Faces expression "#{wDSession}".
 * Methods that upload a File delete it before returning normally, and also when the check-in or
 * add status is non-zero.
 */
package com.garlevel.mvcbeans.controller.document;

import com.garlevel.mvcbeans.controller.workdesk.DocumentWrapper;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.mvcbeans.model.wfobjects.WorkItemBean;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Holds no state apart from strDefList; getWDSession and getCabinetName, used below, come from
 * WDBaseBean.
 */
public class DocumentFunctions extends WDBaseBean {

    /**
     * Data-definition XML taken from a request parameter at the start of getAddDocument and
     * getVersionDoc and passed on to changeDocumentProperty; it is an instance field, so each of
     * those calls overwrites the value left by the previous call on the same instance.
     */
    String strDefList = null;

    /**
     * Checks out DocId, checks in file f as its new version, and then rewrites the properties of
     * each returned document with Comments. It writes a work-item log entry with action "94" per
     * document, adds an Owner tag to the response when one is missing, and checks the failed list
     * again. It deletes f and returns the check-in response. The check-in happens only after the
     * checkout status and every failed checkout entry are zero.
     */
    public WFXmlResponse getNewversionDoc(HttpServletRequest webRequest,
            String DocId, String ISIndex, String Comments,
            String strDocumentType, boolean scanDoc, String ext, File f,
            WorkdeskModel currentworkdesk) throws IOException, WFException,
            Exception {

        HttpSession webSession = webRequest.getSession();
        // The session must hold a WDSession under "wDSession"; every service call below reads the
        // cabinet name and session id from it.
        WDSession wfsession = (WDSession) webSession.getAttribute("wDSession");
        WFXmlResponse CheckInNewVersion = null;
        // This index list carries no extension because it only feeds the checkout step; the list
        // built for the check-in below adds ext as its last argument.
        String documentList = WFDms.getCheckinCheckoutIndexList(DocId, ISIndex, Comments, null, null, null, null);
        String strNGOCheckinCheckoutExt = WFDms.NGOCheckInCheckOutExt(webSession, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), null, "1000", "Y", "N", documentList);
        WFXmlResponse NGOCheckinCheckoutExt = new WFXmlResponse(
                strNGOCheckinCheckoutExt);
        // Status is parsed as an int, so a non-numeric Status text surfaces as
        // NumberFormatException instead of WFException.
        int intStatus = Integer.parseInt(NGOCheckinCheckoutExt
                .getVal("Status"));
        if (intStatus != 0) {
            throw new WFException(
                    NGOCheckinCheckoutExt.getVal("Status"),
                    "",
                    "",
                    "",
                    NGOCheckinCheckoutExt.getVal("Error"),
                    "checkout_main.jsp");
        }

        WFXmlList list = NGOCheckinCheckoutExt.createList(
                "FailedDocuments", "FailedDocument");
        list.reInitialize();
        // An entry in FailedDocuments with a non-zero StatusCode of its own leads to a throw;
        // otherwise the entries are skipped.
        while (list.hasMoreElements()) {
            // The per-entry StatusCode decides the throw, but the message passed on is the
            // top-level Error of the whole checkout response.
            int checkoutStatus = Integer.parseInt(list
                    .getVal("StatusCode"));

            if (checkoutStatus != 0) {
                throw new WFException(
                        list.getVal("StatusCode"),
                        "",
                        "",
                        "",
                        NGOCheckinCheckoutExt.getVal("Error"),
                        "checkout_main.jsp");

            } else {
                // Advancing the cursor is the only way the loop moves on; without skip the same
                // entry would be read forever.
                list.skip();
            }
        }

        long lFileSize = f.length();

        // A scanned document is stored as "tif" whatever the caller passed; for example scanDoc
        // true with ext "pdf" sends "tif".
        if (scanDoc == true) {
            ext = "tif";
        }

        // The same document, index and comment are listed again, now with the extension the
        // check-in needs.
        String documentList1 = WFDms.getCheckinCheckoutIndexList(DocId, ISIndex, Comments, null, null, null, ext);
        // The volume comes from the session, chosen by the current work item's route id and folder
        // id and turned into text by concatenating with ""; the upload reads f from its absolute
        // path.
        String strCheckInNewVersion = WFDms.CheckInNewVersion(webSession, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), null, "1000", "N", "N",
                documentList1, wfsession
                .getM_iVolId(
                currentworkdesk.getWorkitem().getRouteId(),
                currentworkdesk.getWorkitem().getFolderId())
                + "", f.getAbsolutePath());
        CheckInNewVersion = new WFXmlResponse(strCheckInNewVersion);
        int checkInStatus = Integer.parseInt(CheckInNewVersion
                .getVal("Status"));
        // The file has already been sent at this point, so it is removed before the failure is
        // reported.
        if (checkInStatus != 0) {
            f.delete();
            throw new WFException(
                    CheckInNewVersion.getVal("Status"),
                    "",
                    "",
                    "",
                    CheckInNewVersion.getVal("Error"),
                    "checkinprocess.jsp");

        }

        WFXmlResponse changeDocProp = null;
        // Each checked-in document gets a property update that carries the caller's Comments, with
        // the other values copied from the check-in response.
        WFXmlList successList = CheckInNewVersion.createList(
                "Documents", "Document");
        successList.reInitialize();
        while (successList.hasMoreElements()) {

            String retXml = WFDms.changeDocumentProperty(webSession, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), null, successList
                    .getVal("DocumentIndex"), successList.getVal("NoOfPages"),
                    successList.getVal("DocumentName"), null, successList
                    .getVal("AccessDateTime"), null, null, null,
                    successList.getVal("DocumentType"), null, successList
                    .getVal("DocumentSize"), null, successList
                    .getVal("ISIndex"), null, null, null, null, Comments,
                    null, null, null, null, null, null, null, null, null, null, null, "N");
            changeDocProp = new WFXmlResponse(retXml);
            int changeDocStatus = Integer.parseInt(changeDocProp
                    .getVal("Status"));
            if (changeDocStatus != 0) {
                throw new WFException(changeDocStatus + "", "", "",
                        "", changeDocProp.getVal("Error"),
                        "Copy Documents");

            }
            boolean isDocOrgName = false;
            // The cabinet's "DocOrgName" setting, defaulting to "N", decides whether the log text
            // also shows the stored file name; it is looked up again for each document.
            isDocOrgName = WDCabinetList.getConfValue(
                    wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                    "DocOrgName", "N").equalsIgnoreCase("Y");

            // Example: DocumentName "Invoice", Comment "scan01" and CreatedByAppName "pdf" give
            // "Invoice(scan01.pdf)" when DocOrgName is "Y", and just "Invoice" otherwise.
            StringBuilder documentAndDiskname = new StringBuilder(
                    changeDocProp.getVal("DocumentName"));

            if (isDocOrgName) {
                documentAndDiskname.append("(").append(
                        changeDocProp.getVal("Comment")).append(
                        "." + changeDocProp.getVal("CreatedByAppName"))
                        .append(")");
            }

            // Logs the new version against the current work item's process instance, work item,
            // route and stage with action id "94"; the server port is stored as text and parsed to
            // int here.
            WDWorkitem.WFGenerateLog(wfsession.getM_objCabinetInfo()
                    .getM_strServerIP(), Integer.parseInt(wfsession
                    .getM_objCabinetInfo().getM_strServerPort()),
                    wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                    wfsession.getM_objUserInfo().getM_strSessionId(),
                    currentworkdesk.getWorkitem().getProcessInstanceId(),
                    currentworkdesk.getWorkitem().getWorkitemID(),
                    currentworkdesk.getWorkitem().getRouteId(),
                    currentworkdesk.getWorkitem().getWorkStageID(), "94",
                    documentAndDiskname.toString());
            successList.skip();

        }
        // changeDocProp refers only to the last document processed in the loop, so its Owner is
        // the one copied.
        if (changeDocProp != null && changeDocProp.getVal("Owner") != null
                && !"".equals(changeDocProp.getVal("Owner"))) {
            // indexOf gives -1 when the tag is absent and 0 only if the XML starts with it, so
            // both cases lead to adding Owner beside the closing Document tag.
            if (CheckInNewVersion.toString().indexOf("<Owner>") <= 0) {
                String CheckInNewVersionString = "";
                CheckInNewVersionString = CheckInNewVersion
                        .appendTagInParallel(
                        CheckInNewVersion.toString(),
                        "</Document>", "Owner",
                        changeDocProp.getVal("Owner"));
                // The response is rebuilt from the patched text, so the FailedDocuments list read
                // below and the returned object both see the added Owner.
                CheckInNewVersion = new WFXmlResponse(
                        CheckInNewVersionString);
            }
        }
        // After check-in, a failed document with a non-zero StatusCode of its own causes a throw.
        list = CheckInNewVersion.createList("FailedDocuments",
                "FailedDocument");
        // Rewinds the freshly created cursor before the check-in failure entries are walked.
        list.reInitialize();
        while (list.hasMoreElements()) {

            int checkInFailedStatus = Integer.parseInt(list
                    .getVal("StatusCode"));

            if (checkInFailedStatus != 0) {
                // The uploaded file is removed before throwing, as on the top-level check-in
                // failure.
                f.delete();
                throw new WFException(
                        list.getVal("StatusCode"),
                        "",
                        "",
                        "",
                        CheckInNewVersion.getVal("Error"),
                        "checkinprocess.jsp");
            }
            // Entries with StatusCode zero are passed over without effect.
            list.skip();
        }

        // Reached only when the check-in, every property update and every failed entry were zero,
        // so f is removed before the response is returned.
        f.delete();
        return CheckInNewVersion;

    }

    /**
     * Replaces a document's content by deleting it from the image server and then from its folder,
     * and adding f as a new document named DocName in folderId. The add carries ext and Comments.
     * Each step runs only if the previous one returned status zero. The returned value is the add
     * response, which describes the new document and its new index.
     */
    public WFXmlResponse getDeleteAddDoc(HttpServletRequest webRequest,
            String DocId, String ISIndex, String DocName, String folderId,
            String Comments, String strDocumentType, boolean scanDoc,
            String ext, File f, WorkdeskModel currentworkdesk)
            throws IOException, WFException {

        HttpSession webSession = webRequest.getSession();
        // This overload takes its session from the base bean rather than from the HTTP session
        // attribute.
        WDSession wfsession = getWDSession();
        WFXmlResponse addDocumentXml = null;

        // ISIndex is sent here only; the later folder delete identifies the document by DocId and
        // folderId.
        String deleteImageXml = WFDms.DeleteDocumentFromImageServer(webSession, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), DocId, null, ISIndex, null);
        WFXmlResponse deleteDocumentXml = new WFXmlResponse(deleteImageXml);
        int deleteImageStatus = Integer.parseInt(deleteDocumentXml.getVal("Status"));
        if (deleteImageStatus != 0) {
            throw new WFException(
                    deleteDocumentXml.getVal("Status"),
                    "",
                    "",
                    "",
                    deleteDocumentXml.getVal("Error"),
                    "conversation_process.jsp");
        }

        // The request fragment is built by hand, so DocId and folderId go through escapeXml; the
        // reference flag is fixed at "Y".
        String docList = "<Document><DocumentIndex>" + escapeXml(DocId) + "</DocumentIndex>" + "<ParentFolderIndex>" + escapeXml(folderId) + "</ParentFolderIndex>" + "<ReferenceFlag>Y</ReferenceFlag></Document>";
        String outDocDeleteXml = WFDms.getDeleteDocumentExt(webSession, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), docList, "Y");
        WFXmlResponse deleteDocumentXmlext = new WFXmlResponse(outDocDeleteXml);
        int ndeleteDocStatus = Integer.parseInt(deleteDocumentXmlext.getVal("Status"));

        if (ndeleteDocStatus != 0) {
            throw new WFException(
                    deleteDocumentXml.getVal("Status"),
                    "",
                    "",
                    "",
                    deleteDocumentXml.getVal("Error"),
                    "conversation_process.jsp");
        }

        // Reads the file length before the upload.
        long lFileSize = f.length();

        // As in the check-in path, a scanned document is stored as "tif" regardless of ext.
        if (scanDoc == true) {
            ext = "tif";
        }

        // The new document goes into folderId on the volume chosen from the session by the work
        // item's route and folder ids, uploaded from f's absolute path.
        String retXml = WFDms.AddDocument(webSession, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(),
                "0", folderId, null, null, DocName, null, null, null, null,
                null, null, ext, null, null, null, Comments, null, null, null, null, null, null, wfsession.getM_iVolId(
                currentworkdesk.getWorkitem().getRouteId(),
                currentworkdesk.getWorkitem().getFolderId())
                + "", f.getAbsolutePath());
        addDocumentXml = new WFXmlResponse(retXml);
        int addDocStatus = Integer.parseInt(addDocumentXml.getVal("Status"));
        // The file is removed before the add failure is reported; earlier failures leave it in
        // place.
        if (addDocStatus != 0) {
            f.delete();
            throw new WFException(
                    addDocumentXml.getVal("Status"),
                    "",
                    "",
                    "",
                    addDocumentXml.getVal("Error"),
                    "Import Document");

        }
        // Only the successful add reaches this line, so the temporary upload is removed before
        // returning.
        f.delete();

        return addDocumentXml;
    }

    /**
     * Same delete-then-add sequence as the overload above, but it also passes strDataDefXml with
     * the add request and reads the WDSession from the "wDSession" session attribute.
     */
    public WFXmlResponse getDeleteAddDoc(HttpServletRequest webRequest,
            String DocId, String ISIndex, String DocName, String folderId,
            String Comments, String strDocumentType, boolean scanDoc,
            String ext, File f, String strDataDefXml,
            WorkdeskModel currentworkdesk) throws IOException, WFException {

        HttpSession webSession = webRequest.getSession();
        WDSession wfsession = (WDSession) webSession.getAttribute("wDSession");
        WFXmlResponse addDocumentXml = null;
        String deleteImageXml = WFDms.DeleteDocumentFromImageServer(webSession, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(),
                DocId, null, ISIndex, null);
        WFXmlResponse deleteDocumentXml = new WFXmlResponse(
                deleteImageXml);
        int deleteImageStatus = Integer.parseInt(deleteDocumentXml
                .getVal("Status"));
        if (deleteImageStatus != 0) {

            throw new WFException(
                    deleteDocumentXml.getVal("Status"),
                    "",
                    "",
                    "",
                    deleteDocumentXml.getVal("Error"),
                    "conversation_process.jsp");
        }

        // Escaped for the same reason as in the overload above, since DocId and folderId are
        // placed directly into XML text.
        String docList = "<Document><DocumentIndex>" + escapeXml(DocId) + "</DocumentIndex>" + "<ParentFolderIndex>" + escapeXml(folderId) + "</ParentFolderIndex>" + "<ReferenceFlag>Y</ReferenceFlag></Document>";
        String outDocDeleteXml = WFDms.getDeleteDocumentExt(webSession, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), docList, "Y");
        WFXmlResponse deleteDocumentXmlext = new WFXmlResponse(outDocDeleteXml);
        int ndeleteDocStatus = Integer.parseInt(deleteDocumentXmlext.getVal("Status"));

        if (ndeleteDocStatus != 0) {

            throw new WFException(
                    deleteDocumentXml.getVal("Status"),
                    "",
                    "",
                    "",
                    deleteDocumentXml.getVal("Error"),
                    "conversation_process.jsp");
        }
        long lFileSize = f.length();

        if (scanDoc == true) {
            ext = "tif";
        }
        // strDataDefXml travels in the add request; the other values match the overload without
        // it.
        String retXml = WFDms.AddDocument(webSession, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), "0", folderId, null,
                null, DocName, null, null, null, null, null, null,
                ext, null, null, null, Comments, null, null,
                null, null, strDataDefXml, null, wfsession.getM_iVolId(
                currentworkdesk.getWorkitem().getRouteId(),
                currentworkdesk.getWorkitem().getFolderId())
                + "", f.getAbsolutePath());
        addDocumentXml = new WFXmlResponse(retXml);
        int addDocStatus = Integer.parseInt(addDocumentXml
                .getVal("Status"));
        // f is removed before throwing, as the upload has already been attempted.
        if (addDocStatus != 0) {
            f.delete();
            throw new WFException(
                    addDocumentXml.getVal("Status"),
                    "",
                    "",
                    "",
                    addDocumentXml.getVal("Error"),
                    "Import Document");
        }
        f.delete();

        return addDocumentXml;
    }

    /**
     * Copies DocCount documents into DestFolderId and returns a JSON array string describing the
     * outcome. For each failed copy it adds {"status":"failed"} followed by
     * {"docIndex","statusCode"}. For each successful copy it adds {"status":"success","runScript"}
     * followed by {"docName","docIndex","diskName"}. All failures come before all successes. Each
     * copied document also gets a property update and a log entry with action "18", and is
     * appended to the workdesk's document list.
     */
    public String getAddDocument(HttpServletRequest webRequest,
            WorkdeskModel currentworkdesk, String DocCount, String DocIdList,
            String PFIdList, String DestFolderId, String DocType0)
            throws WFException, Exception {
        HttpSession webSession = webRequest.getSession();
        WDSession wfsession = getWDSession();
        WFXmlResponse addDocumentXml = null;
        // Filled from the "DataDefList" request parameter and sent with each property update
        // below.
        strDefList = webRequest.getParameter("DataDefList");
        // A non-numeric DocCount throws NumberFormatException before anything is copied.
        int docCount = Integer.parseInt(DocCount);
        WFXmlResponse changeDocProp = null;

        HashMap allDocs = new HashMap();
        HashMap failedDocs = new HashMap();
        WFInputXml wfInputXml = new WFInputXml();
        JSONArray responseArray = new JSONArray();

        for (int i = 0; i < docCount; i++) {
            // Both id lists must hold at least docCount entries, each ending in a comma. For
            // example DocIdList "11,12," with count 2 yields "11", then "12", and leaves "". A
            // missing comma makes indexOf return -1 and substring throw
            // StringIndexOutOfBoundsException. Entries beyond docCount are ignored.
            String DocId = DocIdList.substring(0, DocIdList.indexOf(","));
            DocIdList = DocIdList.substring(DocIdList.indexOf(",") + 1);

            String ParentFolderId = PFIdList.substring(0, PFIdList.indexOf(","));
            PFIdList = PFIdList.substring(PFIdList.indexOf(",") + 1);

            // Each document and its current parent folder become one Document element in a single
            // copy request.
            wfInputXml.appendTagStart("Document");
            wfInputXml.appendTagAndValue("DocumentIndex", DocId);
            wfInputXml.appendTagAndValue("ParentFolderIndex", ParentFolderId);
            wfInputXml.appendTagEnd("Document");
        }

        // A single request copies every listed document into DestFolderId; the whole call fails
        // only when the top-level Status is non-zero.
        String retXml = WFDms.copyDocument(webSession, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), wfInputXml
                .toString(), DestFolderId, null, null, "Y");
        WFXmlResponse copyDocumentXml = new WFXmlResponse(retXml);
        int copyStatus = Integer.parseInt(copyDocumentXml.getVal("Status"));
        if (copyStatus != 0) {
            throw new WFException(
                    copyStatus + "",
                    "",
                    "",
                    "",
                    copyDocumentXml.getVal("Error"),
                    "Copy Documents");
        }
        WFXmlList successList = copyDocumentXml.createList("Documents",
                "Document");
        WFXmlList failedList = copyDocumentXml.createList("FailedDocuments",
                "FailedDocument");
        // Failed copies do not stop the method; each is reported in the JSON as two consecutive
        // objects, and the caller must read them as a pair.
        failedList.reInitialize();
        while (failedList.hasMoreElements()) {
            String docId = failedList.getVal("DocumentIndex");
            failedDocs.put(docId, failedList.getVal("StatusCode"));

            JSONObject obj = new JSONObject();
            obj.put("status", "failed");
            responseArray.add(obj);

            obj = new JSONObject();
            obj.put("docIndex", docId);
            obj.put("statusCode", failedList.getVal("StatusCode"));
            responseArray.add(obj);

            failedList.skip();
        }
        successList.reInitialize();
        while (successList.hasMoreElements()) {

            // DocType0 goes where the check-in paths pass the document name, the copy's Owner
            // follows it, and the copy's DocumentName goes where those paths pass Comments.
            // strDefList is sent as well.
            retXml = WFDms.changeDocumentProperty(webSession, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), null, successList
                    .getVal("DocumentIndex"), successList.getVal("NoOfPages"), DocType0,
                    successList.getVal("Owner"), successList
                    .getVal("AccessDateTime"), null, null, null,
                    successList.getVal("DocumentType"), null, successList
                    .getVal("DocumentSize"), null, successList
                    .getVal("ISIndex"), null, null, null, null,
                    successList.getVal("DocumentName"), null, null, null,
                    null, null, null, null, strDefList, null, null, null, "N");
            changeDocProp = new WFXmlResponse(retXml);
            int changeDocStatus = Integer.parseInt(changeDocProp
                    .getVal("Status"));
            if (changeDocStatus != 0) {
                throw new WFException(changeDocStatus + "", "", "",
                        "", changeDocProp.getVal("Error"),
                        "Copy Documents");
            }

            boolean isDocOrgName = false;
            // The cabinet name for the DocOrgName lookup comes from the base bean here, not from
            // wfsession.
            isDocOrgName = WDCabinetList.getConfValue(getCabinetName(),
                    "DocOrgName", "N").equalsIgnoreCase("Y");

            StringBuilder documentAndDiskname = new StringBuilder(
                    changeDocProp.getVal("DocumentName"));
            if (isDocOrgName) {
                // Builds the same "Name(comment.app)" form as in getNewversionDoc when DocOrgName
                // is "Y".
                documentAndDiskname.append("(").append(
                        changeDocProp.getVal("Comment")).append(".").append(
                        changeDocProp.getVal("CreatedByAppName"))
                        .append(")");
            }
            // Logs the copy against the current work item with action id "18".
            WDWorkitem.WFGenerateLog(wfsession.getM_objCabinetInfo()
                    .getM_strServerIP(), Integer.parseInt(wfsession
                    .getM_objCabinetInfo().getM_strServerPort()),
                    wfsession.getM_objCabinetInfo()
                    .getM_strCabinetName(), wfsession
                    .getM_objUserInfo().getM_strSessionId(),
                    currentworkdesk.getWorkitem().getProcessInstanceId(),
                    currentworkdesk.getWorkitem().getWorkitemID(),
                    currentworkdesk.getWorkitem().getRouteId(),
                    currentworkdesk.getWorkitem().getWorkStageID(), "18",
                    documentAndDiskname.toString());


            allDocs.put(successList.getVal("DocumentIndex"),
                    changeDocProp);
            // The workdesk entry is built from the property-update response, so it reflects the
            // values after DocType0 and the other properties were applied.
            WFDocument doc = new WFDocument();
            doc.setDocumentIndex(changeDocProp
                    .getVal("DocumentIndex"));
            doc.setDocumentName(changeDocProp.getVal("DocumentName"));
            doc.setISIndex(changeDocProp.getVal("ISIndex"));
            doc.setNoOfPages(changeDocProp.getVal("NoOfPages"));
            doc.setAnnotationFlag(changeDocProp
                    .getVal("AnnotationFlag"));
            doc.setDocumentType(changeDocProp.getVal("DocumentType"));
            doc.setCreatedByAppName(changeDocProp
                    .getVal("CreatedByAppName"));
            doc.setCreationDateTime(changeDocProp
                    .getVal("CreationDateTime"));
            doc.setVersionFlag(changeDocProp.getVal("VersionFlag"));
            doc.setDocumentVersionNo(changeDocProp
                    .getVal("DocumentVersionNo"));
            doc.setCheckoutStatus(changeDocProp.getVal("CheckoutStatus"));
            doc.setCheckoutBy(changeDocProp.getVal("CheckoutBy"));
            doc.setComment(changeDocProp.getVal("Comment"));
            doc.setDocumentOwner(changeDocProp.getVal("OwnerIndex"));
            doc.setDocumentSize(changeDocProp.getVal("DocumentSize"));
            // Owner name falls back to the Owner value when OwnerName is empty.
            if (changeDocProp.getVal("OwnerName").length() > 0) {
                doc.setOwnerName(changeDocProp.getVal("OwnerName"));
            } else {
                doc.setOwnerName(changeDocProp.getVal("Owner"));
            }
            doc.setRevisedDateTime(changeDocProp
                    .getVal("RevisedDateTime"));

            // Marked as modified and appended, so the workdesk list shows the copy without a
            // reload.
            doc.setModifiedFlag("Y");
            currentworkdesk.getDocumentList().add(doc);

            // runScript is "true" when showAllDoc holds for this workdesk. Otherwise it is "false"
            // when the document's type attribute is empty or "A" (any case), and "true" for any
            // other value. For example, showAllDoc false with attribute "a" gives "false".
            String docTypeAttr = DocOperationHelper.findDocTypeAttribute(
                    currentworkdesk.getDocTypeList(), doc.getDocumentName());
            String runScript = "";

            if (DocOperationHelper.showAllDoc(currentworkdesk)) {
                runScript = "true";
            } else if (docTypeAttr.equalsIgnoreCase("")) {
                runScript = "false";
            } else if (docTypeAttr.equalsIgnoreCase("A")) {
                runScript = "false";
            } else {
                runScript = "true";
            }

            JSONObject obj = new JSONObject();
            obj.put("status", "success");
            obj.put("runScript", runScript);
            responseArray.add(obj);

            obj = new JSONObject();
            obj.put("docName", changeDocProp.getVal("DocumentName"));
            obj.put("docIndex", changeDocProp.getVal("DocumentIndex"));
            // diskName is always Comment, a dot, and CreatedByAppName, whatever the DocOrgName
            // setting.
            obj.put("diskName", doc.getComment() + "."
                    + doc.getCreatedByAppName());
            responseArray.add(obj);
            successList.skip();

        }
        // The array lists the failed pairs first and the successful pairs after them, in the order
        // the service returned them.
        return responseArray.toString();

    }

    /**
     * Checks in f as a new version of DocId without a checkout step first. The index list carries
     * VComments, ext and Comments, and each returned document's properties are updated with
     * Comments and strDefList. It writes no work-item log and reads no FailedDocuments list. f is
     * removed and the check-in response returned once every property update returned zero.
     */
    public WFXmlResponse getVersionDoc(HttpServletRequest webRequest,
            String DocId, String ISIndex, String Comments, String VComments,
            String strDocumentType, String ext, File f,
            WorkdeskModel currentworkdesk) throws IOException, WFException {

        HttpSession webSession = webRequest.getSession();
        WDSession wfsession = getWDSession();
        WFXmlResponse CheckInNewVersion = null;
        // The parameter name is prefixed with the form id "checkInForm", as JSF builds client ids.
        strDefList = webRequest.getParameter("checkInForm:DataDefList");
        // This eight-argument form of the index list takes both the version comment and Comments,
        // with ext before Comments.
        String documentList = WFDms.getCheckinCheckoutIndexList(DocId, ISIndex, VComments, null, null, null, ext, Comments);
        String strCheckInNewVersion = WFDms.CheckInNewVersion(webSession, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), null, "1000", "N", "N",
                documentList, wfsession
                .getM_iVolId(
                currentworkdesk.getWorkitem().getRouteId(),
                currentworkdesk.getWorkitem().getFolderId())
                + "", f.getAbsolutePath());
        CheckInNewVersion = new WFXmlResponse(strCheckInNewVersion);
        int checkInStatus = Integer.parseInt(CheckInNewVersion
                .getVal("Status"));
        // The upload has been attempted, so f is removed before the failure is reported.
        if (checkInStatus != 0) {
            f.delete();
            throw new WFException(
                    CheckInNewVersion.getVal("Status"),
                    "",
                    "",
                    "",
                    CheckInNewVersion.getVal("Error"),
                    "checkinprocess.jsp");

        }

        WFXmlResponse changeDocProp = null;
        WFXmlList successList = CheckInNewVersion.createList(
                "Documents", "Document");
        successList.reInitialize();
        while (successList.hasMoreElements()) {

            String retXml = WFDms.changeDocumentProperty(webSession, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), null, successList
                    .getVal("DocumentIndex"), successList.getVal("NoOfPages"),
                    successList.getVal("DocumentName"), null, successList
                    .getVal("AccessDateTime"), null, null, null,
                    successList.getVal("DocumentType"), null, successList
                    .getVal("DocumentSize"), null, successList
                    .getVal("ISIndex"), null, null, null, null, Comments,
                    null, null, null, null, null, null, null, strDefList, null, null, null, "N");
            changeDocProp = new WFXmlResponse(retXml);
            int changeDocStatus = Integer.parseInt(changeDocProp
                    .getVal("Status"));
            // A failed property update throws before f is deleted.
            if (changeDocStatus != 0) {
                throw new WFException(changeDocStatus + "", "", "",
                        "", changeDocProp.getVal("Error"),
                        "Copy Documents");

            }
            successList.skip();
        }

        // f is removed only after all returned documents were updated.
        f.delete();
        return CheckInNewVersion;
    }

    /**
     * Replaces the five XML special characters so an id cannot break the hand-built request. The
     * ampersand is replaced first so the entities added afterwards are not escaped again; for
     * example "a<b&c" becomes "a&lt;b&amp;c". A null value becomes the text "null" through
     * String.valueOf.
     */
    private static String escapeXml(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Reloads the current work item's folder contents into the model's document list. The session
     * and the request come from the current FacesContext, and the document order and sort order
     * come from user preferences, falling back to cabinet settings. Each Document element becomes
     * a WFDocument through DocumentWrapper. The new list replaces the old one.
     */
    public static void executeExternalDocumentHandler(WorkdeskModel model) throws WFException {
        WorkItemBean currentworkitem = model.getWorkitem();
        String outputXML = "";
        WFXmlResponse wfResponse = new WFXmlResponse("");
        DocumentWrapper docWrapper = new DocumentWrapper();
        WDSession wfsession = (WDSession) FacesContext.getCurrentInstance().
                getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
        String DocOrder = wfsession.getM_objPreferences().getDocOrder();
        String SortOrder = wfsession.getM_objPreferences().getDocOrderBy();
        // A preference counts as unset when it is null, the text "null" in any case, or empty; the
        // cabinet's "DocOrder" setting, default "5", is then used.
        if (DocOrder == null || DocOrder.equalsIgnoreCase("null") || DocOrder.equalsIgnoreCase("")) {
            DocOrder = WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "DocOrder", "5");
        }
        // Same fallback for the sort order, using the cabinet's "SortOrder" setting with default
        // "A".
        if (SortOrder == null || SortOrder.equalsIgnoreCase("null") || SortOrder.equalsIgnoreCase("")) {
            SortOrder = WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "SortOrder", "A");
        }
        HttpServletRequest webRequest = (HttpServletRequest) FacesContext.getCurrentInstance().
                getExternalContext().getRequest();
        HttpSession webSession = webRequest.getSession();
        // Lists documents in the current work item's folder, ordered by the chosen DocOrder and
        // SortOrder.
        outputXML = WFDms.getDocumentList(webSession, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), null, currentworkitem.getFolderId(), "0", null, null, "0", "500", DocOrder, SortOrder, "N", "0", "", "2", "A", null, null, "N", "N");
        wfResponse.setXmlString(outputXML);

        WFXmlList xmlList = wfResponse.createList("Documents", "Document");
        ArrayList docList = new ArrayList();
        // The boolean forms of reInitialize, hasMoreElements and skip are used together throughout
        // this loop; mixing them with the plain forms would change which cursor calls are paired.
        xmlList.reInitialize(true);
        while (xmlList.hasMoreElements(true)) {
            WFDocument doc = docWrapper.createDocObj(xmlList);
            docList.add(doc);
            xmlList.skip(true);
        }
        // The list is replaced wholesale, so entries appended earlier, such as by getAddDocument,
        // are dropped in favour of the server listing.
        model.setDocumentList(docList);
    }

    /**
     * Same checkout, check-in and property-update sequence as the first getNewversionDoc, with
     * these differences. Both service calls pass the current date-time where that overload passes
     * null. The volume comes from the cabinet info or, when that is "0", from folderId's
     * ImageVolumeIndex. No Owner patch is made and no work-item log is written.
     */
    public WFXmlResponse getNewversionDoc(HttpServletRequest webRequest,
            String DocId, String ISIndex, String Comments,
            String strDocumentType, boolean scanDoc, String ext, File f,
            WorkdeskModel currentworkdesk, String folderId)
            throws IOException, WFException, Exception {

        HttpSession webSession = webRequest.getSession();
        WDSession wfsession = (WDSession) webSession.getAttribute("wDSession");
        WFXmlResponse CheckInNewVersion = null;
        String documentList = WFDms.getCheckinCheckoutIndexList(DocId,
                ISIndex, Comments, null, null, null, null);
        // The current date-time from WDUtility goes where the other overload passes null.
        String strNGOCheckinCheckoutExt = WFDms.NGOCheckInCheckOutExt(
                webSession, wfsession.getM_objCabinetInfo()
                .getM_strCabinetName(), wfsession.getM_objUserInfo()
                .getM_strSessionId(), WDUtility.getCurrentDateTime(),
                "1000", "Y", "N", documentList);
        WFXmlResponse NGOCheckinCheckoutExt = new WFXmlResponse(
                strNGOCheckinCheckoutExt);
        int intStatus = Integer.parseInt(NGOCheckinCheckoutExt
                .getVal("Status"));
        if (intStatus != 0) {
            throw new WFException(
                    NGOCheckinCheckoutExt.getVal("Status"),
                    "",
                    "",
                    "",
                    NGOCheckinCheckoutExt.getVal("Error"),
                    "checkout_main.jsp");
        }

        WFXmlList list = NGOCheckinCheckoutExt.createList(
                "FailedDocuments", "FailedDocument");
        list.reInitialize();
        // Same rule as the first overload: a non-zero StatusCode on any failed checkout entry
        // throws with the top-level Error.
        while (list.hasMoreElements()) {
            int checkoutStatus = Integer.parseInt(list
                    .getVal("StatusCode"));

            if (checkoutStatus != 0) {
                throw new WFException(
                        list.getVal("StatusCode"),
                        "",
                        "",
                        "",
                        NGOCheckinCheckoutExt.getVal("Error"),
                        "checkout_main.jsp");

            } else {
                list.skip();
            }
        }

        long lFileSize = f.length();

        // Scanned documents are stored as "tif", overriding ext.
        if (scanDoc == true) {
            ext = "tif";
        }

        String documentList1 = WFDms.getCheckinCheckoutIndexList(DocId,
                ISIndex, Comments, null, null, null, ext);

        // Example: a cabinet volume id of 3 gives "3", which is used directly. A value of 0 gives
        // "0", which triggers a folder-property lookup, and that folder's ImageVolumeIndex is used
        // instead.
        String strVolumeIndex = String.valueOf(wfsession.getM_objCabinetInfo().getM_iVolId());
        if (strVolumeIndex.equals("0")) {
            String retXml = WFDms.getFolderProperty(webSession, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), folderId, "N");
            WFXmlResponse getFolderPropXml = new WFXmlResponse(retXml);
            int folderStatus = Integer.parseInt(getFolderPropXml.getVal("Status"));
            // The lookup failure throws before any check-in, so f is left in place at this point.
            if (folderStatus != 0) {
                throw new WFException(
                        getFolderPropXml.getVal("Status"),
                        "",
                        "",
                        "",
                        getFolderPropXml.getVal("Error"), "NGOGetFolderProperty");
            }
            strVolumeIndex = getFolderPropXml.getVal("ImageVolumeIndex");
        }

        String strCheckInNewVersion = WFDms.CheckInNewVersion(webSession,
                wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                wfsession.getM_objUserInfo().getM_strSessionId(),
                WDUtility.getCurrentDateTime(), "1000", "N", "N",
                documentList1,
                strVolumeIndex,
                f.getAbsolutePath());
        CheckInNewVersion = new WFXmlResponse(strCheckInNewVersion);
        int checkInStatus = Integer.parseInt(CheckInNewVersion
                .getVal("Status"));
        // The file has been sent, so it is removed before the failure is reported.
        if (checkInStatus != 0) {
            f.delete();
            throw new WFException(CheckInNewVersion.getVal("Status"), "",
                    "", "", CheckInNewVersion.getVal("Error"),
                    "checkinprocess.jsp");

        }

        WFXmlResponse changeDocProp = null;
        WFXmlList successList = CheckInNewVersion.createList("Documents",
                "Document");
        successList.reInitialize();
        // Each checked-in document gets a property update with Comments; unlike getVersionDoc, no
        // data-definition list is sent.
        while (successList.hasMoreElements()) {

            String retXml = WFDms.changeDocumentProperty(webSession,
                    wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                    wfsession.getM_objUserInfo().getM_strSessionId(),
                    null, successList.getVal("DocumentIndex"),
                    successList.getVal("NoOfPages"),
                    successList.getVal("DocumentName"), null,
                    successList.getVal("AccessDateTime"), null, null,
                    null, successList.getVal("DocumentType"), null,
                    successList.getVal("DocumentSize"), null,
                    successList.getVal("ISIndex"), null, null, null,
                    null, Comments, null, null, null, null, null, null,
                    null, null, null, null, null, "N");
            changeDocProp = new WFXmlResponse(retXml);
            int changeDocStatus = Integer.parseInt(changeDocProp
                    .getVal("Status"));
            // A failed property update throws without deleting f.
            if (changeDocStatus != 0) {
                throw new WFException(changeDocStatus + "", "", "",
                        "", changeDocProp.getVal("Error"),
                        "Copy Documents");

            }
            successList.skip();

        }

        list = CheckInNewVersion.createList("FailedDocuments",
                "FailedDocument");
        // Rewinds the cursor over the check-in's failed entries before walking them.
        list.reInitialize();
        // A failed entry throws when its own StatusCode is non-zero.
        while (list.hasMoreElements()) {

            int checkInFailedStatus = Integer.parseInt(list
                    .getVal("StatusCode"));

            if (checkInFailedStatus != 0) {
                f.delete();
                throw new WFException(
                        list.getVal("StatusCode"),
                        "",
                        "",
                        "",
                        CheckInNewVersion.getVal("Error"),
                        "checkinprocess.jsp");

            } else {
                list.skip();
            }
        }
        // Reached only when every status checked above was zero; f is removed before the check-in
        // response is returned.
        f.delete();
        return CheckInNewVersion;

    }

}
