/*
 * Answers an AJAX request for one document of a cached work item with a JSON reply holding the
 * document's viewer URL, its display properties and the state of each document action.
 * handleRequest looks up the work item model in the session's work-item map by pid, wid and an
 * optional taskid, and stores it in the wdmodel field. It then picks the requested document,
 * splits its storage index into image and volume parts, and builds the getdocument URL from
 * cabinet configuration flags. getActionpanel reads the same wdmodel field, so it relies on
 * handleRequest or the one-argument constructor having set it first. The JSON text is written
 * straight to the response, and the faces context is then marked complete.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.components.workitem.view.WDDocumentView;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.util.WFConfiguration;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class DocumentHandler extends WDBaseBean implements AjaxHandler {

    /**
     * Work item model in use. Each handleRequest call replaces it, and getActionpanel reads it.
     */
    WorkdeskModel wdmodel = null;

    public DocumentHandler() {
    }

    /**
     * Supplies the model directly, for callers that use getActionpanel without going through
     * handleRequest.
     */
    public DocumentHandler(WorkdeskModel wdmodel) {
        this.wdmodel = wdmodel;
    }

    /**
     * Reads the docindex, getApplet, pid, wid and taskid request parameters and writes a single
     * JSON object to the response instead of returning a value.
     */
    @Override
    public void handleRequest(HttpServletRequest request,
            HttpServletResponse response) {
        String docIndex = request.getParameter("docindex");
        String getApplet = request.getParameter("getApplet");
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");
        StringBuilder strResponse = null;
        String isDocFlag = "N";
        boolean isOpAll = false;
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        // Work items that have a task are keyed "pid_wid_taskid", others "pid_wid". For example,
        // pid 12, wid 3 and taskid 7 look up "12_3_7", while a null or empty taskid looks up
        // "12_3".
        if (taskid != null && !taskid.isEmpty()) {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        String strEncoding = "";
        HttpSession session = request.getSession();
        WDSession wfsession = getWDSession();
        ResourceBundle genRSB = getRSB();
        strEncoding = genRSB.getString("Encoding");

        ArrayList list = wdmodel.getDocumentList();
        Iterator it = list.iterator();
        // Starts as a new WFDocument and is replaced by each list entry whose index equals
        // docindex. The loop does not stop at a match, so the last matching entry wins.
        WFDocument doc = new WFDocument();
        while (it.hasNext()) {
            WFDocument tempdoc = (WFDocument) it.next();
            if (docIndex.equals(tempdoc.getDocumentIndex())) {
                doc = tempdoc;
            }
        }
        String servletPath = wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL() + "/" + "servlet";
        String isIndex = "";
        // The URL-encoded storage index is sent as the JSON ISIndex field. If the configured
        // encoding is unsupported, the error is logged and the field stays empty.
        try {
            isIndex = URLEncoder.encode(doc.getISIndex(), strEncoding);
        } catch (UnsupportedEncodingException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        String strISIndex = doc.getISIndex();
        String strDocFlag = doc.getDocumentType();
        String strImgIndex = "";
        String strVolIndex = "";
        // The storage index is split on '#'. For example, "105#2#7" and "105#2" both give image
        // 105 and volume 2, while a plain "105" gives image 105 and volume "1".
        if (strISIndex.indexOf("#") == -1) {
            strImgIndex = strISIndex;
            strVolIndex = "1";
        } else {
            strImgIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
            // strISIndex now holds only the text after the first '#', so the next indexOf finds
            // the second separator.
            strISIndex = strISIndex.substring(strISIndex.indexOf("#") + 1, strISIndex.length());

            if (strISIndex.indexOf("#") != -1) {
                strVolIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
            } else {
                strVolIndex = strISIndex;
            }
        }
        String url = null;
        String strSessionVal = wfsession.getM_strSessionValue();
        // With no stored session value, a JSESSIONID cookie (matched case-insensitively) takes
        // precedence over the server session id, and the result is formatted as a ";jsessionid="
        // path parameter.
        if ("".equals(strSessionVal)) {
            String jsessionid = session.getId();
            Cookie[] cookies = request.getCookies();
            if (cookies != null) {
                for (Cookie cook : cookies) {
                    if ("JSESSIONID".equalsIgnoreCase(cook.getName())) {
                        jsessionid = cook.getValue();
                        break;
                    }
                }
            }
            strSessionVal = ";jsessionid=" + jsessionid;
        }
        String strAllPages = "N";
        String strDocOrgFlag = "N";
        // Cabinet configuration lookups; each call supplies the default used when the key is
        // absent.
        strAllPages = WDCabinetList.getConfValue(getCabinetName(), "IsAllPages", "N");
        strDocOrgFlag = WDCabinetList.getConfValue(getCabinetName(), "DocOrgName", "N");
        isOpAll = WDCabinetList.getConfValue(getCabinetName(), "IsOpAll", "N").equalsIgnoreCase("Y");
        String strArchivalMode = wdmodel.getWorkitem().getStrArchivalMode();
        String strArchivalCabinet = wfsession.getM_objCabinetInfo().getM_strArchivalCabinet();
        String pdfOpAllViewer = WDCabinetList.getConfValue(getCabinetName(), "pdfOpAllViewer", "Y");
        // When pdfOpAllViewer is N, PDFs are given document type N. That value then appears in the
        // URL and the JSON and keeps PDFs out of the image-viewer branch below.
        if (pdfOpAllViewer.equalsIgnoreCase("N") && doc.getCreatedByAppName().equalsIgnoreCase("pdf")) {
            doc.setDocumentType("N");
        }
        // A non-empty remote server URL sends the request to that server's getdocument servlet and
        // adds the cabinet name and DMS session id. The local servlet URL omits both.
        if (wfsession.getM_objRemoteServerInfo() != null && wfsession.getM_objRemoteServerInfo().getM_strRemoteServerUrl() != null && !wfsession.getM_objRemoteServerInfo().getM_strRemoteServerUrl().equals("")) {
            url = wfsession.getM_objRemoteServerInfo().getM_strRemoteServerUrl() + "/webdesktop/servlet/getdocument"
                    + "?ImgIndex=" + strImgIndex + "&VolIndex=" + strVolIndex + "&DocExt=" + doc.getCreatedByAppName()
                    + "&DocIndex=" + doc.getDocumentIndex() + "&PageNo=1"
                    + "&EngineName=" + wfsession.getM_objCabinetInfo().getM_strCabinetName() + "&DMSSessionId=" + wfsession.getM_objUserInfo().getM_strSessionId()
                    + "&docType=" + doc.getDocumentType() + "&DocSize=" + doc.getOrigDocumentSize() + "&ArchivalMode=" + strArchivalMode
                    + "&ArchivalCabinet=" + strArchivalCabinet + "&wid=" + wid + "&pid=" + pid + "&taskid=" + taskid;
        } else {
            url = servletPath + "/getdocument"
                    + "?ImgIndex=" + strImgIndex + "&VolIndex=" + strVolIndex + "&DocExt=" + doc.getCreatedByAppName()
                    + "&DocIndex=" + doc.getDocumentIndex() + "&PageNo=1"
                    + "&docType=" + doc.getDocumentType() + "&DocSize=" + doc.getOrigDocumentSize() + "&ArchivalMode=" + strArchivalMode
                    + "&ArchivalCabinet=" + strArchivalCabinet + "&wid=" + wid + "&pid=" + pid + "&taskid=" + taskid;
        }
        String docExt = doc.getCreatedByAppName();
        String m_strSupportedMimeType = "Y";
        // An extension whose configured MIME type is application/octet-stream (compared
        // case-insensitively) is reported as unsupported.
        if (WFConfiguration.getMimeType(docExt.toLowerCase()).equalsIgnoreCase("Application/octet-stream")) {
            m_strSupportedMimeType = "N";
        } else {
            m_strSupportedMimeType = "Y";
        }
        // Turns the extension into a dotted suffix such as ".tif". A null value or the literal
        // text "null" gives no suffix.
        if (docExt != null && !docExt.equalsIgnoreCase("null")) {
            docExt = "." + docExt;
        } else {
            docExt = "";
        }
        // With DocOrgName set to Y, the file name carries the comment in brackets: name "Invoice",
        // comment "Q1" and extension pdf give "Invoice(Q1).pdf" before encoding. Any extension
        // containing "mht" is forced to ".mht".
        if (strDocOrgFlag.equals("Y")) {
            if (doc.getCreatedByAppName().indexOf("mht") != -1) {
                url = url + "&DocumentName=" + WDUtility.encode(strEncoding, doc.getDocumentName()) + "(" + WDUtility.encode(strEncoding, doc.getComment()) + ")" + ".mht";
            } else {
                url = url + "&DocumentName=" + WDUtility.encode(strEncoding, doc.getDocumentName()) + "(" + WDUtility.encode(strEncoding, doc.getComment()) + ")" + docExt;
            }
            if (strAllPages.equalsIgnoreCase("Y")) {
                url = url + "&AllPages=Y";
            }
        } else {
            if (doc.getCreatedByAppName().indexOf("mht") != -1) {
                url = url + "&DocumentName=" + WDUtility.encode(strEncoding, doc.getDocumentName()) + ".mht";
            } else {
                url = url + "&DocumentName=" + WDUtility.encode(strEncoding, doc.getDocumentName()) + docExt;
            }
            if (strAllPages.equalsIgnoreCase("Y")) {
                url = url + "&AllPages=Y";
            }

        }
        // Appended after DocumentName, so the document type comes before any ExtParam and any PDF
        // fragment.
        url = url + "&docType=" + doc.getDocumentType();

        try {
            // Errors reading ISDocFlag are swallowed, leaving the default "N".
            isDocFlag = WDCabinetList.getConfValue(getCabinetName(), "ISDocFlag", "N");
        } catch (Exception ex) {
        }

        // When ISDocFlag is Y and the document has a volume block id, eleven storage attributes
        // are joined in a fixed order with the SEPERATOR9 resource text and passed as ExtParam.
        if (isDocFlag.equalsIgnoreCase("Y")) {
            if (!doc.getVolBlockId().equals("")) {
                StringBuilder paramBuild = new StringBuilder();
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
                url += "&" + "ExtParam=" + paramBuild.toString();
            }
        }

        // The fragment has to be the last part of the URL, because everything after '#' stays in
        // the browser. It asks the PDF viewer to hide its toolbar and navigation panes.
        if ("pdf".equalsIgnoreCase(doc.getCreatedByAppName())) {
            url += "#toolbar=0&navpanes=0";
        }

        // Reply shape: {"document":[{...}], "actionPanel":{...}, "htmlJSON":...}. The array holds
        // exactly one entry, and the entry always starts at page 1.
        JSONObject docObj = new JSONObject();
        JSONArray docPropertyArray = new JSONArray();
        JSONObject docProperty = new JSONObject();
        docProperty.put("docUrl", url);
        docProperty.put("servletPath", servletPath);
        docProperty.put("NoOfPages", doc.getNoOfPages());
        docProperty.put("ISIndex", isIndex);
        docProperty.put("DocExt", doc.getCreatedByAppName());
        docProperty.put("SupportedMimeType", m_strSupportedMimeType);
        docProperty.put("DocIndex", doc.getDocumentIndex());
        docProperty.put("DocName", doc.getDocumentName());
        docProperty.put("DocCreationDateTime", doc.getCreationDateTime());
        docProperty.put("PageToDisplay", "1");
        docProperty.put("isMultiPage", "true");
        docProperty.put("DocType", doc.getDocumentType());
        docPropertyArray.add(docProperty);
        docObj.put("document", docPropertyArray);
        docObj.put("actionPanel", getActionpanel(doc));
        // Viewer markup is built only for image documents (type I) when the client sent
        // getApplet=Y and IsOpAll is not Y. Otherwise htmlJSON is an empty string.
        if (doc.getDocumentType().equalsIgnoreCase("I") && getApplet.equalsIgnoreCase("Y") && !isOpAll) {
            docObj.put("htmlJSON", new WDDocumentView(wdmodel).getAppString(wdmodel, doc, "html"));
        } else {
            docObj.put("htmlJSON", "");
        }
        try {
            response.getWriter().write(docObj.toString());
        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        // Marks the JSF response complete so the framework renders no view after the JSON already
        // written.
        getFacesContext().responseComplete();
    }

    /**
     * Builds a map from action name to "1" (enabled) or "-1" (disabled), plus displayName and
     * defaultcheck. The states come from the document's type attribute, checkout state, the view
     * mode of wdmodel, the session user and cabinet flags.
     */
    public JSONObject getActionpanel(WFDocument doc) {
        JSONObject propobj = new JSONObject();
        ResourceBundle genRsb = getRSB();
        String conv_Name = genRsb.getString("DOC_CONV_NAME");
        boolean isConversation = doc.getDocumentName().toLowerCase().startsWith(conv_Name.toLowerCase());
        String tmpComment = doc.getComment();
        // A comment longer than 12 characters is cut to its first 12 plus "...": "Signed contract
        // copy" becomes "Signed contr...".
        if (tmpComment.length() > 12) {
            propobj.put("displayName", tmpComment.substring(0, 12) + "...");
        } else {
            propobj.put("displayName", tmpComment);
        }
        String versionFlag = doc.getVersionFlag();
        String checkoutStatus = doc.getCheckoutStatus().toLowerCase();
        String checkoutby = doc.getCheckoutBy();
        if (checkoutby == null || checkoutby.equalsIgnoreCase("null")) {
            checkoutby = "";
        }
        String loggedInUser = getWDSession().getM_objUserInfo().getM_strUserIndex();
        String docOwner = doc.getDocumentOwner();
        String qType = wdmodel.getWorkitem().getQueueType();
        boolean lockStatus = false;
        // A work item opened in read mode sends every editing action into the disabled branch
        // below.
        lockStatus = wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE);
        boolean showalldoc = DocOperationHelper.showAllDoc(wdmodel);
        String viewMode = wdmodel.getViewMode();
        String attachmentStatusString = "";
        WFDoctype docType = DocOperationHelper.getdocType(
                wdmodel.getDocTypeList(),
                DocOperationHelper.findDocType(doc.getDocumentName()));
        if (docType != null) {
            attachmentStatusString = docType.getAttribute();
        }
        // The attribute of the document's type controls deletion. "-1" is treated as "a", only "m"
        // or "t" allow deletion, and "t" also meets the attached-document condition of the delete
        // rule.
        attachmentStatusString = attachmentStatusString == null ? "" : attachmentStatusString.toLowerCase();
        if (attachmentStatusString.equalsIgnoreCase("-1")) {
            attachmentStatusString = "a";
        }
        boolean attachmentStatus = (attachmentStatusString.equalsIgnoreCase("m") || attachmentStatusString.equalsIgnoreCase("t"));
        // True when the document is checked out by the current user, by index or by name. Also
        // true when it is not checked out and the view mode is W or N.
        boolean toUser = checkoutby.equalsIgnoreCase(loggedInUser) || checkoutby.equalsIgnoreCase(getWDSession().getM_objUserInfo().getM_strUserName()) || ((viewMode.equalsIgnoreCase("W") || viewMode.equalsIgnoreCase("N")) && checkoutby.equalsIgnoreCase("")) || (viewMode.equalsIgnoreCase("W") && checkoutby.equalsIgnoreCase("NULL"));
        boolean allowDelete = attachmentStatus && toUser && !isConversation;
        boolean attachedDocStatus = attachmentStatusString.equalsIgnoreCase("t");
        String docFlag = "false";
        String docDownloadFlag = "N";
        String conversationDownloadFlag = "N";
        String isCheckoutOption = "Y";
        String deleteDocByOwnerOnly = "N";
        docFlag = WDCabinetList.getConfValue(getCabinetName(), "DeleteDocFlag", "false");
        docDownloadFlag = WDCabinetList.getConfValue(getCabinetName(), "DocumentDownloadFlag", "N");
        conversationDownloadFlag = WDCabinetList.getConfValue(getCabinetName(), "ConversationDownloadFlag", "N");
        isCheckoutOption = WDCabinetList.getConfValue(getCabinetName(), "IsCheckoutOption", "Y");
        deleteDocByOwnerOnly = WDCabinetList.getConfValue(getCabinetName(), "DeleteDocByOwnerOnly", "N");
        boolean defaultView = false;
        WDDocumentView objDocView = new WDDocumentView(wdmodel);
        String defaultDocType = "";
        // A failure to find the default document type is ignored, leaving the empty string for the
        // comparison below.
        try {
            defaultDocType = objDocView.getDefaultDocType(wdmodel);
        } catch (Exception e) {
        }
        if (docType != null) {
            defaultView = defaultDocType.equalsIgnoreCase(docType.getDocumentTypeDefName());
        }
        if (defaultView) {
            propobj.put("defaultcheck", "1");
        } else {
            propobj.put("defaultcheck", "-1");
        }
        // Image documents start with save and the edit tool enabled, and other documents with
        // neither. Later branches may turn these off again.
        if (doc.getDocumentType().equalsIgnoreCase("I")) {
            propobj.put("savetrans", "1");
            propobj.put("tool", "1");
            propobj.put("toolRead", "-1");
        } else {
            propobj.put("savetrans", "-1");
            propobj.put("tool", "-1");
            propobj.put("toolRead", "-1");
        }
        // The branches are tried in order. Read-only applies when the document is neither
        // deletable by this user nor covered by show-all, or when the work item is locked.
        // Otherwise, a document that is not checked out (status N or empty) offers checkout, and
        // any other status offers checkin.
        if ((!allowDelete && !showalldoc) || lockStatus) {
            propobj.put("checkout", "-1");
            propobj.put("checkin", "-1");
            propobj.put("version", "-1");
            propobj.put("savetrans", "-1");
            if (doc.getDocumentType().equalsIgnoreCase("I")) {
                propobj.put("tool", "-1");
                propobj.put("toolRead", "1");
            }
            // In the read-only branch, download follows DocumentDownloadFlag for ordinary
            // documents and ConversationDownloadFlag for documents whose name starts with the
            // DOC_CONV_NAME prefix.
            if (docDownloadFlag.equalsIgnoreCase("Y") && !isConversation) {
                propobj.put("download", "1");
            } else if (conversationDownloadFlag.equalsIgnoreCase("Y") && isConversation) {
                propobj.put("download", "1");
            } else {
                propobj.put("download", "-1");
            }
            propobj.put("deletedoc", "-1");
        } else if (checkoutStatus.equalsIgnoreCase("N") || checkoutStatus.equalsIgnoreCase("")) {
            propobj.put("checkout", "1");
            propobj.put("checkin", "-1");
            // Delete requires DeleteDocFlag true and the owner rule to pass: DeleteDocByOwnerOnly
            // is N, or it is Y and the user index equals the owner. It also needs a type attribute
            // of "t", or a ScanTool interface on a work item with exactly one document type.
            if (docFlag.equalsIgnoreCase("true") && ("N".equalsIgnoreCase(deleteDocByOwnerOnly) || ("Y".equalsIgnoreCase(deleteDocByOwnerOnly) && loggedInUser.equalsIgnoreCase(docOwner))) && (attachedDocStatus || (wdmodel.getInterfaceMap().containsKey("ScanTool") && wdmodel.getDocTypeList().size() == 1))) {
                propobj.put("deletedoc", "1");
            } else {
                propobj.put("deletedoc", "-1");
            }
            propobj.put("download", "1");
            propobj.put("version", "1");
        } else {
            propobj.put("checkout", "-1");
            propobj.put("checkin", "1");
            propobj.put("savetrans", "-1");
            if (doc.getDocumentType().equalsIgnoreCase("I")) {
                propobj.put("tool", "-1");
                propobj.put("toolRead", "1");
            }
            propobj.put("download", "1");
            propobj.put("deletedoc", "-1");
            propobj.put("version", "1");
        }
        // IsCheckoutOption other than Y overrides whichever branch ran and disables both checkout
        // and checkin.
        if (!"Y".equalsIgnoreCase(isCheckoutOption)) {
            propobj.put("checkout", "-1");
            propobj.put("checkin", "-1");
        }

        if (doc != null) {
            int annotationRight = 1;
            String loginUserRigths = doc.getM_strLoginUserRights();
            // the sixth rights character holds the annotation right
            if (loginUserRigths != null && !loginUserRigths.equals("") && loginUserRigths.length() > 5) {
                // For example, rights "111110" give 0 here, which moves image documents from the
                // edit tool to the read-only tool even when editing was enabled above.
                annotationRight = Integer.parseInt(loginUserRigths.substring(5, 6));
            }
            if (annotationRight == 0 && doc.getDocumentType().equalsIgnoreCase("I")) {
                propobj.put("tool", "-1");
                propobj.put("toolRead", "1");
            }
        }
        return propobj;
    }
}
