/*
 * Handles an AJAX request that adds a typed message to the conversation document of one open
 * workitem and returns that document's name, index and disk name. The workitem's WorkdeskModel is
 * looked up in the session's workitem map, and the message is built from the request text plus a
 * header naming the user, activity, queue and client time. If no conversation document exists, or
 * the client asks for a new one, the text is written to a temp file and stored with
 * WFDms.AddDocument. Otherwise the stored content is fetched and combined with the new text,
 * uploaded as a new image, and the existing document is repointed to it with
 * changeDocumentProperty; the old image is then deleted. Either way the workdesk's cached document
 * list is updated in place, so later requests see the change.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Its only member is handleRequest, which relies on the session, cabinet, workitem and
 * resource-bundle accessors this class gets from its supertypes.
 */
public class ConversationHandler extends WDBaseBean implements AjaxHandler {

    /**
     * The unchecked casts are on the raw workitem map and document list. On most failures it
     * writes an error code to the response with HandlerHelper.commitResponse and returns early,
     * leaving the document list as it was at that step.
     */
    @SuppressWarnings("unchecked")
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        String strResponse = null;
        FacesContext context = FacesContext.getCurrentInstance();
        String txtArea = request.getParameter("txtArea");
        // Only a case-insensitive "True" selects "Y"; a missing or any other value gives "N",
        // which may still be forced to "Y" when no conversation document exists yet.
        String strAddAsNew = "True".equalsIgnoreCase(request.getParameter("addAsNew")) ? "Y" : "N";
        int maxIndex;
        String strISIndex = null;
        // A Chat value of "Y" makes a new document be stored with type html instead of txt.
        String strChat = request.getParameter("Chat");

        String volIndex = "";
        String imgIndex = "";
        String ISIndex = "";
        String siteId = "";
        String docType;
        String isDocFlag = "N";
        WFDocument document;

        ResourceBundle genRSB = this.getRSB();
        String strIsDocTimeStamp = "";
        String strConversationOrder = "";

        // If either read throws, both keep their empty defaults: the timestamp suffix stays off,
        // and the order is treated as not "D", so new text goes before the old content.
        try {
            strIsDocTimeStamp = WDCabinetList.getConfValue(getCabinetName(), "IsDocTimeStamp", "N");
            strConversationOrder = WDCabinetList.getConfValue("ConversationOrder", "A");
        } catch (Exception e) {

        }

        // This HttpSession is passed to every WFDms call below.
        HttpServletRequest webRequest = (HttpServletRequest) context.getExternalContext().getRequest();
        HttpSession webSession = webRequest.getSession();
        String strSessionId = this.getWDSession().getM_objUserInfo().getM_strSessionId();
        // The bundle's conversation name is used both to find the existing document in the list
        // and to name a new one.
        String strDocumentName = genRSB.getString("DOC_CONV_NAME");
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");

        // Workitems are keyed "pid_wid_taskid" when a task id is sent, else "pid_wid"; for example
        // pid "P1", wid "2" and an empty taskid look up "P1_2".
        LinkedHashMap workitemMap = this.getWDWorkitems().getWorkItems();
        WorkdeskModel currentworkdesk;
        if (taskid != null && !taskid.isEmpty()) {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }

        currentworkdesk.getDocumentList().iterator();
        // The stored text is the user's message, then CRLF, then a header block.
        StringBuilder strTextMessage = new StringBuilder(txtArea);
        // The label depends on the request flag as it stands here, before the existing-document
        // check can change strAddAsNew.
        StringBuilder strText = new StringBuilder(strAddAsNew.equalsIgnoreCase("N") ? WDUtility.GetRSBMessage("APPENDED_BY", "WDGEN") + ": <property>" : WDUtility.GetRSBMessage("ADDED_BY", "WDGEN") + " : <property>");
        // The <property> placeholder is replaced with the user name and personal name joined by
        // WDUtility.getConcatFields, followed by CRLF.
        strText = new StringBuilder(WDUtility.Replace(strText.toString(), "<property>", WDUtility.getConcatFields(this.getWDSession().getM_objUserInfo().getM_strUserName(), this.getWDSession().getM_objUserInfo().getM_strPersonalName()))).append("\r\n");
        strText.append(genRSB.getString("TEXT_CONVERSATION4")).append(" ").append(currentworkdesk.getWorkitem().getActivityName()).append("\r\n");
        strText.append(genRSB.getString("LABEL_QUEUE_NAME")).append(" : ").append(currentworkdesk.getWorkitem().getQueueName()).append("\r\n");
        // The header ends with a blank line, so the added text ends in CRLF CRLF.
        strText.append("On").append(" ").append(WDUtility.getCurrentDateTimeClient(true)).append("\r\n\r\n");

        strTextMessage.append("\r\n").append(strText);
        String strCreatedByAppName = "txt";
        if (strChat != null && strChat.equalsIgnoreCase("Y")) {
            strCreatedByAppName = "html";
        }
        // The volume id comes from the workitem's route and folder and is the target volume for
        // both upload paths.
        String strVolumeIndex = String.valueOf(this.getWDSession().getM_iVolId(currentworkdesk.getWorkitem().getRouteId(), currentworkdesk.getWorkitem().getFolderId()));
        String docIndex = "";
        WFXmlResponse changeDocProp = null;
        String strOutputXml;
        // The check runs only when both ValidateXssInUpload and FileUploadRestrict are "Y"; any
        // exception from the config reads or the writer is swallowed, and processing continues.
        try {
            // Reject script content when upload XSS validation is enabled
            if (WDCabinetList.getConfValue(getCabinetName(), "ValidateXssInUpload", "N").equalsIgnoreCase("Y") && WDCabinetList.getConfValue(getCabinetName(), "FileUploadRestrict", "N").equalsIgnoreCase("Y")) {
                // Lowercasing with Locale.ROOT lets "<SCRIPT" match "<script" whatever the
                // server's default locale is.
                String strCheckText = strTextMessage.toString().toLowerCase(Locale.ROOT);
                if (strCheckText.contains("<script") || strCheckText.contains("</script") || strCheckText.contains("javascript:") || strCheckText.contains("alert(") || strCheckText.contains("eval(")) {
                    // On a match the bundle message is written with status 598 and nothing is
                    // stored.
                    response.setStatus(598);
                    response.getWriter().write(genRSB.getString("INVALID_FILE_WORD"));
                    response.getWriter().flush();
                    return;
                }
            }
        } catch (Exception ex) {

        }

        maxIndex = -1;
        docType = "";
        // With no conversation document in the list, the append path cannot run, so a new document
        // is forced.
        if (!DocOperationHelper.isOrgDocExist(currentworkdesk.getDocumentList(), strDocumentName)) {
            strAddAsNew = "Y";
        } else {
            // The returned value is used as a 1-based position, so element maxIndex - 1 is the
            // latest conversation document whose index, ISIndex and type are reused.
            maxIndex = DocOperationHelper.latestDocTypeIndex(currentworkdesk.getDocumentList(), strDocumentName);

            ISIndex = ((WFDocument) (currentworkdesk.getDocumentList().get(maxIndex - 1))).getISIndex();
            siteId = "1";

            docIndex = (((WFDocument) (currentworkdesk.getDocumentList()).get(maxIndex - 1)).getDocumentIndex());
            docType = (((WFDocument) (currentworkdesk.getDocumentList()).get(maxIndex - 1)).getDocumentType());
        }
        if (strAddAsNew.equalsIgnoreCase("N")) {
            strISIndex = ISIndex;
            // ISIndex has the form "a#b" with an optional trailing '#'. That '#' is stripped, then
            // the part before the first '#' becomes imgIndex and the rest becomes volIndex; for
            // example "12#3#" gives imgIndex "12" and volIndex "3".
            if (strISIndex.charAt(strISIndex.length() - 1) == '#') {
                strISIndex = strISIndex.substring(0, strISIndex.length() - 1);
            }
            if (strISIndex != null && strISIndex.indexOf("#") != -1) {
                imgIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
                volIndex = strISIndex.substring(strISIndex.indexOf("#") + 1);
            }
        }
        WFXmlResponse addDocumentXml = null;
        int nWorkitemMainCode = 0;
        if (strAddAsNew.equalsIgnoreCase("Y")) {
            String strFileName = "";
            // The wdtemp directory is resolved against the server's working directory and created
            // on first use.
            File f = new File("wdtemp");
            if (!f.isDirectory()) {
                f.mkdir();
            }
            File newFile = null;
            try {
                // The temp name starts with the session id and ends in .txt or .html. It is
                // deleted once the add call returns, whether it succeeded or not.
                newFile = File.createTempFile(strSessionId, "." + strCreatedByAppName, f);
                strFileName = newFile.getAbsolutePath();
                FileOutputStream fos = new FileOutputStream(newFile.getAbsolutePath());
                // The bytes use the cabinet's configured Encoding, defaulting to UTF-8; a failure
                // here is swallowed.
                fos.write(strTextMessage.toString().getBytes(WDCabinetList.getConfValue(getCabinetName(), "Encoding", "UTF-8")));
                fos.close();
            } catch (Exception ex) {

            }
            // When isConversationExist reports a conversation document already in the list, a
            // timestamp in parentheses is appended to keep the new name apart.
            if (currentworkdesk.getDocumentList().size() > 0 && DocOperationHelper.isConversationExist(currentworkdesk.getDocumentList(), strDocumentName)) {
                strDocumentName = strDocumentName + "(" + WDUtility.getCurrentDateTimeStamp() + ")";
            }
            strOutputXml = WFDms.AddDocument(webSession, this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(), strSessionId, "0", currentworkdesk.getWorkitem().getFolderId(), null, "S", strDocumentName, null, null, null, null, null, null, strCreatedByAppName, null, null, null, strDocumentName, null, null, null, null, null, null, strVolumeIndex, strFileName);
            addDocumentXml = new WFXmlResponse(strOutputXml);
            // A non-zero Status stops the request and returns that code to the client.
            nWorkitemMainCode = Integer.parseInt(addDocumentXml.getVal("Status"));
            if (nWorkitemMainCode != 0) {
                newFile.delete();
                HandlerHelper.commitResponse(response, addDocumentXml.getVal("Status"), "");
                return;
            }

            try {
                // The audit entry is written only after the document exists. A logging failure is
                // printed but does not undo or fail the request.
                WDWorkitem.WFGenerateLog(this.getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(this.getWDSession().getM_objCabinetInfo().getM_strServerPort()), this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(), this.getWDSession().getM_objUserInfo().getM_strSessionId(), currentworkdesk.getWorkitem().getProcessInstanceId(), currentworkdesk.getWorkitem().getWorkitemID(), currentworkdesk.getWorkitem().getRouteId(), currentworkdesk.getWorkitem().getWorkStageID(), "18", addDocumentXml.getVal("DocumentName") + genRSB.getString("SEPERATOR9") + "true");

            } catch (Exception ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }

            docIndex = addDocumentXml.getVal("DocumentIndex");
            strISIndex = addDocumentXml.getVal("ISIndex");
            // The trailing '#' is trimmed the same way as in the append path.
            if (strISIndex.substring(strISIndex.length() - 1, strISIndex.length()).equals("#")) {
                strISIndex = strISIndex.substring(0, strISIndex.length() - 1);
            }
            newFile.delete();
            // A WFDocument is built from the add response and appended to the cached list, so the
            // final response, which reads the last list element, reports this document.
            WFDocument doc = new WFDocument();
            doc.setDocumentIndex(addDocumentXml.getVal("DocumentIndex"));
            doc.setDocumentName(addDocumentXml.getVal("DocumentName"));
            doc.setISIndex(addDocumentXml.getVal("ISIndex"));
            doc.setNoOfPages(addDocumentXml.getVal("NoOfPages"));
            doc.setAnnotationFlag(addDocumentXml.getVal("AnnotationFlag"));
            doc.setDocumentType(addDocumentXml.getVal("DocumentType"));
            doc.setCreatedByAppName(addDocumentXml.getVal("CreatedByAppName"));
            doc.setCreationDateTime(addDocumentXml.getVal("CreationDateTime"));
            doc.setVersionFlag(addDocumentXml.getVal("VersionFlag"));
            doc.setDocumentVersionNo(addDocumentXml.getVal("DocumentVersionNo"));
            doc.setCheckoutStatus(addDocumentXml.getVal("CheckoutStatus"));
            doc.setCheckoutBy(addDocumentXml.getVal("CheckoutBy"));
            doc.setComment(addDocumentXml.getVal("Comment"));
            doc.setDocumentOwner(addDocumentXml.getVal("OwnerIndex"));
            doc.setDocumentSize(addDocumentXml.getVal("DocumentSize"));
            // OwnerName falls back to Owner when the response leaves it empty.
            if (addDocumentXml.getVal("OwnerName").length() > 0) {
                doc.setOwnerName(addDocumentXml.getVal("OwnerName"));
            } else {
                doc.setOwnerName(addDocumentXml.getVal("Owner"));
            }
            doc.setRevisedDateTime(addDocumentXml.getVal("RevisedDateTime"));
            doc.setVolBlockId(addDocumentXml.getVal("VolBlockId"));
            doc.setVolBlockPath(addDocumentXml.getVal("VolBlockPath"));
            doc.setDocumentOffset(addDocumentXml.getVal("DocumentOffset"));
            doc.setSiteName(addDocumentXml.getVal("SiteName"));
            doc.setRemoteSiteId(addDocumentXml.getVal("RemoteSiteId"));
            doc.setRemoteSiteAddress(addDocumentXml.getVal("RemoteSiteAddress"));
            doc.setRemotePortId(addDocumentXml.getVal("RemotePortId"));
            doc.setDocumentBufferSize(addDocumentXml.getVal("DocumentSize"));
            ((ArrayList<WFDocument>) currentworkdesk.getDocumentList()).add(doc);
        } else {
            byte[] prev = null;

            try {
                // The loop keeps the last document whose index matches; with no match, doc stays a
                // blank WFDocument.
                ArrayList list = currentworkdesk.getDocumentList();
                Iterator it = list.iterator();
                WFDocument doc = new WFDocument();
                while (it.hasNext()) {
                    WFDocument tempdoc = (WFDocument) it.next();
                    if (docIndex.equals(tempdoc.getDocumentIndex())) {
                        doc = tempdoc;
                    }
                }
                StringBuilder paramBuild;
                // The config is read per cabinet, defaulting to "N".
                isDocFlag = WDCabinetList.getConfValue(this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(), "ISDocFlag", "N");

                paramBuild = new StringBuilder();
                // With the flag on and a volume block id present, the document's storage fields
                // are joined by SEPERATOR9 in this fixed order; otherwise an empty parameter
                // string is sent.
                if (isDocFlag.equalsIgnoreCase("Y") && !doc.getVolBlockId().equals("")) {
                    paramBuild.append(doc.getVolBlockId());
                    paramBuild.append(genRSB.getString("SEPERATOR9"));
                    paramBuild.append(doc.getRemotePortId());
                    paramBuild.append(genRSB.getString("SEPERATOR9"));
                    paramBuild.append(doc.getRemoteSiteId());
                    paramBuild.append(genRSB.getString("SEPERATOR9"));
                    paramBuild.append(doc.getVolBlockPath());
                    paramBuild.append(genRSB.getString("SEPERATOR9"));
                    paramBuild.append(doc.getRemoteSiteAddress());
                    paramBuild.append(genRSB.getString("SEPERATOR9"));
                    paramBuild.append(doc.getDocumentVersionNo());
                    paramBuild.append(genRSB.getString("SEPERATOR9"));
                    paramBuild.append(doc.getDiskId());
                    paramBuild.append(genRSB.getString("SEPERATOR9"));
                    paramBuild.append(doc.getDocumentOffset());
                    paramBuild.append(genRSB.getString("SEPERATOR9"));
                    paramBuild.append(doc.getDocHeader());
                    paramBuild.append(genRSB.getString("SEPERATOR9"));
                    paramBuild.append(doc.getDocumentBufferSize());
                    paramBuild.append(genRSB.getString("SEPERATOR9"));
                    paramBuild.append(doc.getOldVolumeId());
                }
                // The current content is fetched as raw bytes, using the image and volume indexes
                // parsed from the stored ISIndex.
                prev = WFDms.getDocument(webSession, this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(), this.getWDSession().getM_objUserInfo().getM_strSessionId(), volIndex, imgIndex, String.valueOf(this.getWDSession().getM_objCabinetInfo().getM_iSiteId()), "txt", "1", "N", docType, paramBuild.toString(), doc.getDocumentIndex(), null, null);
            } catch (WFException ex) {
                // A fetch failure returns the exception's main code to the client.
                HandlerHelper.commitResponse(response, ex.getMainCode(), "");
                return;
            }
            // Empty or missing content returns code 4006 and writes no file.
            if (prev == null || prev.length == 0) {
                HandlerHelper.commitResponse(response, "4006", "");
                return;
            }
            String strFileName = "";
            // The platform line separator written twice separates old content from new.
            String ls = System.getProperty("line.separator");
            File f = new File("wdtemp");
            if (!f.isDirectory()) {
                f.mkdir();
            }
            File newFile = null;
            try {

                newFile = File.createTempFile(this.getWDSession().getM_objUserInfo().getM_strSessionId(), ".txt", f);
                strFileName = newFile.getAbsolutePath();
                FileOutputStream fos = new FileOutputStream(newFile.getAbsolutePath());
                // For "D" the old content comes first and the new message last; any other value
                // puts the new message first. For example, old "A" and new "B" give "A" + blank
                // line + "B" under "D", else "B" + blank line + "A".
                if (strConversationOrder.equalsIgnoreCase("D")) {
                    fos.write(prev);
                    // The separator uses the default charset, while the message uses the
                    // configured Encoding; prev is written as fetched.
                    fos.write((ls + ls).getBytes());
                    fos.write(strTextMessage.toString().getBytes(WDCabinetList.getConfValue(getCabinetName(), "Encoding", "UTF-8")));
                } else {
                    fos.write(strTextMessage.toString().getBytes(WDCabinetList.getConfValue(getCabinetName(), "Encoding", "UTF-8")));
                    fos.write((ls + ls).getBytes());
                    fos.write(prev);
                }
                fos.close();
            } catch (Exception ex) {
                WDUtility.printErr(ex.getMessage(), ex);
                if (newFile != null) {
                    newFile.delete();
                }
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                return;
            }
            // The old ISIndex is kept so its image can be deleted after the document is repointed.
            String sOldISIndex = strISIndex;
            // The combined file is stored as a new image on the workitem's volume; the document
            // itself is not changed until changeDocumentProperty succeeds.
            strOutputXml = WFDms.addDocumentToImageServer(webSession, this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(), this.getWDSession().getM_objUserInfo().getM_strSessionId(), strVolumeIndex, strCreatedByAppName, strFileName);
            addDocumentXml = new WFXmlResponse(strOutputXml);
            nWorkitemMainCode = Integer.parseInt(addDocumentXml.getVal("Status"));

            if (nWorkitemMainCode != 0) {
                newFile.delete();
                HandlerHelper.commitResponse(response, addDocumentXml.getVal("Status"), "");
                return;
            }
            strISIndex = addDocumentXml.getVal("ISIndex");
            // The trailing '#' is trimmed, then the string is split at its first '#': the part
            // before goes into volIndex and the part after into imgIndex.
            if (strISIndex.substring(strISIndex.length() - 1, strISIndex.length()).equals("#")) {
                strISIndex = strISIndex.substring(0, strISIndex.length() - 1);
            }
            volIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
            imgIndex = strISIndex.substring(strISIndex.indexOf("#") + 1);
            String retXml;
            // The existing document index is pointed at the new ISIndex, with page count, name,
            // owner, type and size taken from the upload response and the name kept as
            // strDocumentName.
            retXml = WFDms.changeDocumentProperty(webSession, this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(), this.getWDSession().getM_objUserInfo().getM_strSessionId(), null, docIndex, addDocumentXml.getVal("NoOfPages"), addDocumentXml.getVal("DocumentName"), addDocumentXml.getVal("Owner"), addDocumentXml.getVal("AccessDateTime"), null, null, null, addDocumentXml.getVal("DocumentType"), null, addDocumentXml.getVal("DocumentSize"), null, strISIndex, null, null, null, null, strDocumentName, null, null, null, null, null, null, null, null, null, null, null, "N");
            changeDocProp = new WFXmlResponse(retXml);
            nWorkitemMainCode = Integer.parseInt(changeDocProp.getVal("Status"));
            // If the property change fails, its status is returned; the uploaded image stays
            // stored but unreferenced by this document.
            if (nWorkitemMainCode != 0) {
                newFile.delete();
                HandlerHelper.commitResponse(response, changeDocProp.getVal("Status"), "");
                return;
            }
            newFile.delete();

            try {
                WDWorkitem.WFGenerateLog(this.getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(this.getWDSession().getM_objCabinetInfo().getM_strServerPort()), this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(), this.getWDSession().getM_objUserInfo().getM_strSessionId(), currentworkdesk.getWorkitem().getProcessInstanceId(), currentworkdesk.getWorkitem().getWorkitemID(), currentworkdesk.getWorkitem().getRouteId(), currentworkdesk.getWorkitem().getWorkStageID(), "18", addDocumentXml.getVal("DocumentName") + genRSB.getString("SEPERATOR9") + "true");
            } catch (Exception ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }

            // The old image is deleted only when the property response reports a DelImageIndex. A
            // delete failure returns its status even though the document already points at the new
            // image.
            String DelIndex = changeDocProp.getVal("DelImageIndex");
            if (!DelIndex.equals("")) {
                strOutputXml = WFDms.DeleteDocumentFromImageServer(webSession, this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(), this.getWDSession().getM_objUserInfo().getM_strSessionId(), docIndex, null, sOldISIndex, null);
                WFXmlResponse deleteDocumentXml = new WFXmlResponse(strOutputXml);
                nWorkitemMainCode = Integer.parseInt(deleteDocumentXml.getVal("Status"));
                if (nWorkitemMainCode != 0) {
                    HandlerHelper.commitResponse(response, deleteDocumentXml.getVal("Status"), "");
                    return;
                }
            }
        }
        String respDocName = "";
        String respDocIndex = "";
        String resDiskName = "";
        document = new WFDocument();
        // For an append, the cached entry at maxIndex - 1 is updated in place with the new
        // ISIndex, owner, size and offset, so it matches the stored document.
        if (strAddAsNew.equals("N")) {
            document = ((ArrayList<WFDocument>) currentworkdesk.getDocumentList()).get(maxIndex - 1);
            document.setISIndex(changeDocProp.getVal("ISIndex"));
            document.setDocumentOwner(changeDocProp.getVal("OwnerIndex"));
            document.setDocumentSize(changeDocProp.getVal("DocumentSize"));
            document.setDocumentBufferSize(changeDocProp.getVal("DocumentSize"));
            document.setDocumentOffset(addDocumentXml.getVal("DocumentOffset"));
            respDocName = document.getDocumentName();
            // A name that already has "(" is left alone. Otherwise, with IsDocTimeStamp "Y", the
            // creation time is appended with fractional seconds cut and '-', space and ':' turned
            // into '_'. For example "YYYY-MM-DD hh:mm:ss.f" becomes "(YYYY_MM_DD_hh_mm_ss)".
            if (respDocName.indexOf("(") == -1) {
                if (strIsDocTimeStamp.equalsIgnoreCase("Y")) {
                    String strCDT = document.getCreationDateTime();
                    int idx = -1;
                    if (strCDT.indexOf(".") != -1) {
                        idx = strCDT.indexOf(".");
                        strCDT = strCDT.substring(0, idx);
                    }
                    strCDT = strCDT.replaceAll("-", "_");
                    strCDT = strCDT.replaceAll(" ", "_");
                    strCDT = strCDT.replaceAll(":", "_");
                    respDocName = respDocName + "(" + strCDT + ")";
                }

            }

            respDocIndex = document.getDocumentIndex();
            // The disk name is the document comment plus "." plus its creating application type.
            resDiskName = document.getComment() + "." + document.getCreatedByAppName();
        } else {
            // The counter starts at the list size and falls by one per element, so it reaches 0
            // only on the last element, the one just appended. With three documents it goes 2, 1,
            // 0 and the third is reported.
            Iterator tableIterator = currentworkdesk.getDocumentList().iterator();
            int lastDoc = currentworkdesk.getDocumentList().size();
            while (tableIterator.hasNext()) {
                lastDoc--;
                document = (WFDocument) tableIterator.next();
                if (lastDoc == 0) {
                    respDocName = document.getDocumentName();

                    if (respDocName.indexOf("(") == -1) {
                        if (strIsDocTimeStamp.equalsIgnoreCase("Y")) {
                            String strCDT = document.getCreationDateTime();
                            int idx = -1;
                            if (strCDT.indexOf(".") != -1) {
                                idx = strCDT.indexOf(".");
                                strCDT = strCDT.substring(0, idx);
                            }
                            strCDT = strCDT.replaceAll("-", "_");
                            strCDT = strCDT.replaceAll(" ", "_");
                            strCDT = strCDT.replaceAll(":", "_");
                            respDocName = respDocName + "(" + strCDT + ")";
                        }

                    }

                    respDocIndex = document.getDocumentIndex();
                    resDiskName = document.getComment() + "." + document.getCreatedByAppName();
                }
            }
        }
        // The reply is {'document':[{'docName':...,'docIndex':...,'diskName':...}]}, with
        // single-quoted keys and values inserted as they are.
        strResponse = "{'document'" + ":" + "[{'docName':'" + respDocName + "','docIndex':'" + respDocIndex + "','diskName':'" + resDiskName + "'}]}";

        try {
            response.getWriter().write(strResponse);
        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        // Marking the Faces response complete stops JSF from rendering a view over the text
        // already written.
        getFacesContext().responseComplete();

    }
}
