/*
 * Serves stored document content over HTTP. service first finds the user's WDSession in the HTTP
 * session, or builds one from the EngineName and DMSSessionId parameters, and redirects to an
 * error page when neither works. It then takes one of three paths: stream a previously generated
 * response file from disk and delete it, send one document, or fetch several documents into a
 * temporary directory and return them as one zip. On the single-document path it applies a
 * configured size limit and picks an inline or attachment disposition, then either writes a
 * prebuilt message body or hands off to getDocument, which fetches a page or the whole document
 * from the image server through CPISDocumentTxn. The session attributes "wDSession" and
 * "wDWorkitems" carry state between requests.
 */
package com.garlevel.wfdesktop.servlet;

import ISPack.CPISDocumentTxn;
import ISPack.CPISReportTxn;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.codec.pdf.NGIP_PDFImplementation;
import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.niplj.io.RandomInputStream;
import com.garlevel.wfdesktop.baseclasses.WDCabinetInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.util.WFConfiguration;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFDms;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.mail.internet.MimeUtility;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet with no instance fields, so every value lives in local variables of one request or in
 * the HTTP session.
 */
public class getdocument extends HttpServlet {

    /**
     * Handles every HTTP method the same way. It returns early after the redirect or the
     * generated-response path; otherwise it runs exactly one of the single or multiple download
     * paths.
     */
    @Override
    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Prefixes the stylesheet and script URLs in the HTML pages that are built below.
        String sContextPath = request.getContextPath();
        WDSession wfsession = null;
        // getSession(false) yields null when the client has no session; a session is created only
        // in the parameter-based branch below.
        HttpSession session = request.getSession(false);
        String strDMSSessionId = (String) request.getParameter("DMSSessionId");
        String strEngineName = (String) request.getParameter("EngineName");
        String wid = (String) request.getParameter("wid");
        String pid = (String) request.getParameter("pid");
        // Defaults used when neither archival parameter is present: archival mode off and no
        // archival cabinet.
        String strArchivalMode = "N";
        String strArchivalCabinet = "";
        // if any archival parameter exists, both values are taken from the request
        if (request.getParameter("ArchivalMode") == null && request.getParameter("ArchivalCabinet") == null) {
            strArchivalMode = "N";
        } else {
            // When only ArchivalCabinet is sent, the mode becomes null. Later tests use
            // "Y".equalsIgnoreCase(strArchivalMode), which treats null as not archival.
            strArchivalMode = (String) request.getParameter("ArchivalMode");
            strArchivalCabinet = (String) request.getParameter("ArchivalCabinet");
        }
        // Initial message bundle for the request's locale; it is replaced at 111 when the session
        // is built from parameters.
        ResourceBundle genRSB = ResourceBundle.getBundle("wdgen", request.getLocale());
        //check for session
        if (session != null && strEngineName == null) {
            // A stored session is reused only when no EngineName parameter is given. With
            // EngineName present, wfsession stays null here, so a new session is built below; if
            // DMSSessionId is also missing, the request ends in the redirect at 119.
            wfsession = (WDSession) session.getAttribute("wDSession");
        }
        // build a session from the request parameters when none exists
        if (wfsession == null && strEngineName != null && strDMSSessionId != null) {
            // Creates the HTTP session if needed so the new WDSession can be stored for later
            // requests.
            session = request.getSession(true);
            wfsession = new WDSession();
            // The cabinet info object filled here is replaced at 115 by the configured details for
            // the engine, while the user's session id set at 88 stays on the user info.
            wfsession.getM_objCabinetInfo().setM_strCabinetName(strEngineName);
            wfsession.getM_objUserInfo().setM_strSessionId(strDMSSessionId);

            String strLocale = request.getParameter("Locale");
            // Locale lookup order: the Locale parameter, then the Accept-Language header, then the
            // cabinet's "Locale" setting with default "en-us". An empty string or "null" in any
            // letter case counts as absent.
            strLocale = strLocale != null && !strLocale.equalsIgnoreCase("") && !strLocale.equalsIgnoreCase("null") ? strLocale : request.getHeader("Accept-Language");
            try {
                strLocale = strLocale != null && !strLocale.equalsIgnoreCase("") && !strLocale.equalsIgnoreCase("null") ? strLocale : WDCabinetList.getConfValue(strEngineName, "Locale", "en-us");
            } catch (Exception ex) {
                // A failed configuration lookup is only logged, and strLocale keeps the value it
                // had from the parameter or header.
                WDUtility.printErr(ex.getMessage(), ex);
            }

            Locale userLocale = null;
            // A header may list several tags separated by commas, and only the first token is
            // used; for example "fr-CA,fr" gives "fr-CA".
            StringTokenizer st = new StringTokenizer(strLocale, ",");
            if (st.hasMoreTokens()) {
                strLocale = st.nextToken();
            }
            // Splits at the first hyphen: "en-us" becomes language "en" and country "us", while
            // "de" becomes language "de" with an empty country.
            int i = strLocale.indexOf("-");
            if (i == -1) {
                userLocale = new Locale(strLocale, "");
            } else {
                userLocale = new Locale(strLocale.substring(0, i), strLocale.substring(i + 1));
            }

            // The bundle for the resolved locale replaces the request-locale bundle, so labels and
            // the Encoding value follow the user's chosen locale.
            PropertyResourceBundle genRSB1 = (PropertyResourceBundle) ResourceBundle.getBundle("wdgen", userLocale);
            genRSB = genRSB1;
            PropertyResourceBundle errRSB1 = (PropertyResourceBundle) ResourceBundle.getBundle("wderrorCodes", userLocale);

            // Loads the full cabinet details for the engine and installs them in the new session.
            WDCabinetInfo objCabInfo = WDCabinetList.GetCabinetDetails(strEngineName);
            wfsession.setM_objCabinetInfo(objCabInfo);

            // Stored under the same key that is read at 81, so later requests without EngineName
            // reuse this session.
            session.setAttribute("wDSession", wfsession);
        }
        if (wfsession == null) {
            // With no session a 301 redirect to the error page is sent, passing maincode 4020, and
            // nothing else is written.
            response.setHeader("Location", "/webdesktop/error/errorpage.jsf?maincode=4020");
            response.setStatus(301);
            return;
        }

        // The engine name always comes from the session's cabinet info from here on, overriding
        // any EngineName parameter.
        strEngineName = wfsession.getM_objCabinetInfo().getM_strCabinetName();

        // The JVM's default language, not the request locale, decides at 331 and 703 whether file
        // names are encoded as Big5.
        String strProperty = System.getProperty("user.language");

        // headers that disable caching, only for non-secure requests
        if (!request.isSecure())
        {
            // The cache headers are skipped when the User-Agent contains the "MSIE 6.0" marker;
            // every other non-secure request gets them.
            if (request.getHeader("User-Agent").indexOf("MSIE 6.0") == -1) {
                /* skipped for MSIE 6.0 */

                response.setHeader("Cache-Control", "no-store");

                response.setHeader("Pragma", "no-cache,no-store");
                // An Expires date of -1 ms lies before the epoch, so the response counts as
                // already expired.
                response.setDateHeader("Expires", -1);
            }
        }
        // The bundle's Encoding value is also used as the charset of the generated HTML pages and
        // for their byte conversion.
        String strEncoding = genRSB.getString("Encoding");
        request.setCharacterEncoding(strEncoding);

        ServletOutputStream oStream = null;
        String strMultipleDownlod = "N";

        // MultiDownload equal to Y in any letter case selects the zip path at 462; any other value
        // or none selects the single-document path.
        if (request.getParameter("MultiDownload") != null) {
            if (request.getParameter("MultiDownload").equalsIgnoreCase("Y")) {
                strMultipleDownlod = "Y";
            }

        }

        // send a generated response file and delete it afterwards
        String genResponseOnly = request.getParameter("GenerateResponseOnly");
        // Sends a file that was generated earlier for the current workitem, then deletes it. This
        // path always returns and never reaches the document fetch code below.
        if (genResponseOnly != null && "Y".equalsIgnoreCase(genResponseOnly)) {
            String taskid = request.getParameter("taskid");
            WDWorkitems wMap = (WDWorkitems) session.getAttribute("wDWorkitems");
            LinkedHashMap workitemMap = wMap.getWorkItems();
            WorkdeskModel currentworkdesk;
            if (taskid != null && !taskid.isEmpty()) {
                // Workitems are keyed "pid_wid", with "_taskid" appended when a task id is sent;
                // for example pid P1, wid 3 and taskid 7 give "P1_3_7".
                currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
            } else {
                currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
            }
            // Relative folder GRTemplet/<cabinet>_<routeId>. When GRTempletePath is configured,
            // the folder is placed under it; for example cabinet "cab", route 12 and base "/data"
            // give "/data/GRTemplet/cab_12". Otherwise it is resolved against the working
            // directory.
            String sAppPath = "GRTemplet" + File.separator + wfsession.getM_objCabinetInfo().getM_strCabinetName() + "_" + currentworkdesk.getWorkitem().getRouteId();
            String genRepTempletPath = WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "GRTempletePath", "");
            String genResponsePath = "";
            if (genRepTempletPath.trim().equalsIgnoreCase("")) {
                genResponsePath = sAppPath;
            } else {
                genResponsePath = genRepTempletPath + File.separator + sAppPath;
            }
            String fileName = (String) request.getParameter("FileName");

            // The stored file name is "t_" followed by the session id and FileName; session "S1"
            // and "resp.docx" give "t_S1resp.docx".
            File genResponseFile = new File(genResponsePath, "t_" + wfsession.getM_objUserInfo().getM_strSessionId() + fileName);
            // isWithin rejects names that resolve outside the folder, such as ones containing
            // "../". If the check fails or the file is absent, nothing is written and the response
            // body stays empty.
            if (isWithin(new File(genResponsePath), genResponseFile) && genResponseFile.exists()) {
                FileInputStream fis = new FileInputStream(genResponseFile);
                // Takes the text after the last dot. A name without a dot has lastIndexOf -1, so
                // the whole name becomes the extension.
                String docExt = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                response.setContentType(WFConfiguration.getMimeType(docExt.toLowerCase()));
                response.setContentLength((int) genResponseFile.length());
                // The name offered to the browser is CustomFileName plus the extension.
                // MimeUtility.encodeWord turns non-ASCII text into a MIME encoded word, so such
                // names survive in the header.
                String customFileName = (String) request.getParameter("CustomFileName") + "." + docExt;
                response.setHeader("Content-Disposition", "attachment ; filename=\"" + MimeUtility.encodeWord(customFileName) + "\"");
                oStream = response.getOutputStream();
                int nRead = 0;
                int nTot = 0;
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks; nTot sums the bytes read, and its test stays true until
                // that running total passes Integer.MAX_VALUE.
                while ((nRead = fis.read(buffer)) != -1 && (nTot += nRead) >= 0) {
                    oStream.write(buffer, 0, nRead);
                }
                oStream.flush();
                oStream.close();
                fis.close();
                buffer = null;
                // The file is deleted after it has been sent, so each generated response can be
                // fetched once.
                genResponseFile.delete();
            }
            return;
        }

        String taskid = request.getParameter("taskid");
        String docName = "";
        // Looks up the workitem so that a default download name can be taken from its document
        // list; without a stored workitem map, docName stays empty.
        WDWorkitems wMap = (WDWorkitems) session.getAttribute("wDWorkitems");
        WorkdeskModel currentworkdesk = null;
        if (wMap != null) {
            LinkedHashMap workitemMap = wMap.getWorkItems();
            if (taskid != null && !taskid.isEmpty()) {
                currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
            } else {
                currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
            }
            // Scans every document without stopping at the first hit, so when several share the
            // requested DocIndex the last one sets docName.
            Iterator docIterator = currentworkdesk.getDocumentList().iterator();
            while (docIterator.hasNext()) {
                WFDocument document = (WFDocument) docIterator.next();
                // When no document matches, docName stays "" and the DocumentName parameter is
                // used at 308.
                if (request.getParameter("DocIndex").equals(document.getDocumentIndex())) {
                    int extIndex = document.getDocumentDisplayName().toString().lastIndexOf('.');
                    if (extIndex != -1) {
                        docName = document.getDocumentDisplayName().substring(0, extIndex);
                        docName = docName + ")." + document.getCreatedByAppName();
                    } else {
                        // A display name without a dot gets the creating application as its
                        // extension; for example "Scan" with "tif" becomes "Scan.tif".
                        docName = document.getDocumentDisplayName() + "." + document.getCreatedByAppName();
                    }
                }
            }
        }

        if (strMultipleDownlod.equalsIgnoreCase("N")) {
            String strISIndex = null;
            String strVolIndex = null;
            String strImgIndex = null;

            // Image and volume indexes come either as separate ImgIndex and VolIndex parameters or
            // packed in ISIndex.
            if (request.getParameter("ImgIndex") != null) {
                strImgIndex = request.getParameter("ImgIndex");
                strVolIndex = request.getParameter("VolIndex");
            } else { // ISIndex is "imgIndex#volIndex[#...]"
                strISIndex = request.getParameter("ISIndex");
                // Parses "img#vol[#more]": "45#2#x" gives image "45", leaves "2#x" and then volume
                // "2", while "45#2" gives volume "2" directly.
                strImgIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
                strISIndex = strISIndex.substring(strISIndex.indexOf("#") + 1, strISIndex.length());
                if (strISIndex.indexOf("#") == -1) {
                    strVolIndex = strISIndex.substring(0, strISIndex.length());
                } else {
                    strVolIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
                }
            }
            // Stays true while the content is to be streamed by getDocument. It is set to false
            // whenever a substitute body is prepared in out, which is then written directly at
            // 443.
            boolean callFlag = true;

            String strDocExt = request.getParameter("DocExt");
            String strPageNo = request.getParameter("PageNo");
            String strSiteId = wfsession.getM_objCabinetInfo().getM_iSiteId() + "";
            // A fresh unique request token is stored on the session for each single-document
            // request.
            wfsession.setStr_ReqToken(WDUtility.MakeUniqueNumber());
            String strDocIndex = request.getParameter("DocIndex");
            String strPrintWithPrintExe = request.getParameter("PrintWithPrintExe");
            String strDownloadFlag = request.getParameter("DownloadFlag");
            String isPrint = request.getParameter("isPrint");
            String docType = (String) request.getParameter("docType");
            String extParam = (String) request.getParameter("ExtParam");
            // A missing or empty DownloadFlag means view rather than download.
            if (strDownloadFlag == null || strDownloadFlag.equals("")) {
                strDownloadFlag = "N";
            }

            // The session's own DMS session id takes precedence over the request parameter for the
            // fetch calls below.
            if (wfsession.getM_objUserInfo().getM_strSessionId() != null) {
                strDMSSessionId = wfsession.getM_objUserInfo().getM_strSessionId();
            }
            boolean isOpAll = WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "IsOpAll", "N").equalsIgnoreCase("Y");

            String strAllPages = request.getParameter("AllPages");

            // AllPages=Y turns a view into a download unless the cabinet's IsOpAll setting is Y.
            if (strAllPages != null && strAllPages.equalsIgnoreCase("Y") && !isOpAll) {
                strDownloadFlag = "Y";
            }
            String processDefId = request.getParameter("ProcessDefId");
            try {
                // Holds the WFDms.getDocument result until one of the branches below replaces it
                // with a message body. Only out is written at 443; when callFlag stays true,
                // getDocument fetches the content itself.
                byte[] out =null;
                // PrintWithPrintExe=Y passes the parameters to WFDms as a named map; otherwise the
                // positional overload is called. An exception from either call skips all header
                // setup and is logged at 449 or 451.
                if ("Y".equalsIgnoreCase(strPrintWithPrintExe)) {
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("EngineName", strEngineName);
                    paramsMap.put("DMSSessionId", strDMSSessionId);
                    paramsMap.put("VolIndex", strVolIndex);
                    paramsMap.put("ImgIndex", strImgIndex);
                    paramsMap.put("SiteId", strSiteId);
                    paramsMap.put("DocExt", strDocExt);
                    paramsMap.put("PageNo", strPageNo);
                    paramsMap.put("DownloadFlag", strDownloadFlag);
                    paramsMap.put("DocumentIndex", strDocIndex);
                    paramsMap.put("ProcessDefId", String.valueOf(processDefId));
                    paramsMap.put("DocType", docType);
                    if (wfsession == null) {
                        paramsMap.put("ArchivalMode", strArchivalMode);
                    }
                    paramsMap.put("ArchivalCabinet", strArchivalCabinet);
                    paramsMap.put("ExtParam", extParam);
                    paramsMap.put("PrintWithPrintExe", strPrintWithPrintExe);
                    out =WFDms.getDocument(session, paramsMap);
                } else { // Call API Normally
                    if (wfsession != null) {
                        out = WFDms.getDocument(session, strEngineName, strDMSSessionId, strVolIndex, strImgIndex, strSiteId, strDocExt, strPageNo, strDownloadFlag, docType, extParam, strDocIndex, strArchivalMode, strArchivalCabinet);
                    } else {
                        out = WFDms.getDocument(session, strEngineName, strDMSSessionId, strVolIndex, strImgIndex, strSiteId, strDocExt, strPageNo, strDownloadFlag, docType, extParam, strDocIndex, strArchivalMode, strArchivalCabinet);
                    }
                }
                
                response.setStatus(HttpServletResponse.SC_OK);
                response.setDateHeader("Date", System.currentTimeMillis());
                // The content type is mapped from the requested extension and may be overridden to
                // text/html by the message branches below.
                response.setContentType(WFConfiguration.getMimeType(strDocExt.toLowerCase()));

                /* set name of document to be downloaded */
                if ("yes".equalsIgnoreCase(request.getParameter("cusDownloadedDocNameFlag")) || docName == "") {

                    docName = request.getParameter("DocumentName");
                }
                String encStr = "";
                StringBuffer name = new StringBuffer(docName);
                // For user agents containing "MSIE", semicolons are replaced with their encoded
                // form in strEncoding; for all others they are removed, so "a;b.pdf" becomes
                // "ab.pdf".
                if (request.getHeader("User-Agent").indexOf("MSIE") != -1) {
                    encStr = WDUtility.encode(strEncoding, ";");
                }
                int pos;
                while ((pos = name.toString().indexOf(';')) != -1) {
                    name.replace(pos, pos + 1, encStr);
                }

                docName = name.toString();
                // A name that is only an extension, such as ".pdf", becomes "document.pdf".
                if (docName.lastIndexOf('.') == 0) // this done to handle case when docName contains only .ext
                {
                    docName = "document" + docName;
                }
                // a zip document without extension gets one appended
                if (strDocExt.equalsIgnoreCase("zip") && docName.lastIndexOf('.') == -1) {
                    docName = docName + "." + strDocExt;
                }
                String encodedDocName = null;

                // With JVM language "zh" the name is Big5-encoded. Otherwise it is URL-encoded
                // with spaces as %20 and literal parentheses, so "My (1).pdf" becomes
                // "My%20(1).pdf".
                if (strProperty.equals("zh")) {
                    encodedDocName = WDUtility.customEncode(docName, "Big5");
                } else {
                    encodedDocName = URLEncoder.encode(docName, "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")");
                }
                // The limit is in megabytes, default 10. It is compared against DocSize in bytes
                // plus a 50-byte margin, so 10 gives 10 × 1024 × 1024 + 50 = 10485810.
                String CheckDownLoadLimit = WDCabinetList.getConfValue(strEngineName, "CheckDownLoadLimit", "N");
                String downloadLimit = WDCabinetList.getConfValue(strEngineName, "DownloadLimit", "10");
                long downLimit = Long.parseLong(downloadLimit);
                String strDocumentSize = request.getParameter("DocSize");
                // A missing or empty DocSize stays 0, so the size limit never triggers without it;
                // a non-numeric value throws and is logged at 451.
                long lDocumentSize = 0;
                if (strDocumentSize != null && strDocumentSize.length() > 0) {
                    lDocumentSize = Long.parseLong(strDocumentSize);
                }

                // View path: neither a download nor a print request.
                if (!"Y".equalsIgnoreCase(strDownloadFlag) && !"Y".equals(isPrint)) {
                    if (CheckDownLoadLimit.equalsIgnoreCase("Y") && lDocumentSize > ((downLimit * 1024 * 1024) + 50)) {
                        callFlag = false;
                        response.setContentType("text/html");
                        StringBuilder strReturnData = new StringBuilder("");
                        strReturnData.append("<html dir=").append(genRSB.getString("HTML_DIR")).append(">\r\n");
                        strReturnData.append("<head><meta HTTP-EQUIV='content-type' CONTENT='text/html;charset=").append(strEncoding).append("'>\r\n");
                        strReturnData.append("<link href='").append(sContextPath).append("/webtop/").append(genRSB.getString("Path")).append("css/fixwidth.css' rel='stylesheet' type='text/css'>\r\n");
                        strReturnData.append("<script language='javascript' src='").append(sContextPath).append("/webtop/scripts/doctypes.js' ></script>\r\n");
                        strReturnData.append("</head>\r\n<body topmargin='0' leftmargin='0' marginwidth='0' marginheight='0'>\r\n");
                        strReturnData.append("<table width='100%' align='").append(genRSB.getString("CENTER")).append("'>\r\n");
                        strReturnData.append("<br><br><br><br><br><br><br>\r\n");
                        strReturnData.append("<tr><td class='EWMessage' width='100%' align='").append(genRSB.getString("CENTER")).append("'>").append(genRSB.getString("DOC_SIZE_LIMIT")).append(" " + downloadLimit + " MB.").append("</td></tr>\r\n");
                        strReturnData.append("<br><br>\r\n");
                        strReturnData.append("<tr><td class='EWLabel' width='100%' align='").append(genRSB.getString("CENTER")).append("'>").append(genRSB.getString("CONTACT_ADMINISTRATOR")).append("</td></tr>\r\n");
                        strReturnData.append("</table>\r\n</body>\r\n</html>");
                        // For image documents (docType "I"), the limit message keeps the image
                        // content type and inline disposition, and its bytes come after the two
                        // marker bytes in b1.
                        if (docType.equalsIgnoreCase("I")) {
                            StringBuilder returnImgMessage = new StringBuilder("");
                            returnImgMessage.append(genRSB.getString("IMAGE_SIZE_LIMIT")).append(" " + downloadLimit + " MB.").append(" " + genRSB.getString("CONTACT_ADMINISTRATOR"));
                            response.setHeader("Content-Disposition", "inline ; filename=\"" + encodedDocName + "\"");
                            response.setContentType(WFConfiguration.getMimeType(strDocExt.toLowerCase()));
                            // getBytes() here uses the platform default charset, while the HTML
                            // message at 380 uses strEncoding.
                            byte[] retImgMsgBytes = returnImgMessage.toString().getBytes();
                            byte[] b1 = {73, 86};  //IV
                            byte[] b2 = new byte[b1.length + retImgMsgBytes.length];

                            b2[0] = b1[0];
                            b2[1] = b1[1];

                            for (int i = 0; i < retImgMsgBytes.length; i++) {
                                b2[i + 2] = retImgMsgBytes[i];
                            }
                            out = b2;

                            response.setContentLength(out.length);
                        } else {
                            out = strReturnData.toString().getBytes(strEncoding);
                        }
                    } else {
                        // different response for application/octet-stream documents
                        if (WFConfiguration.getMimeType(strDocExt.toLowerCase()).equalsIgnoreCase("Application/octet-stream")) {
                            callFlag = false;
                            response.setContentType("text/html");
                            StringBuilder strReturnData = new StringBuilder("<html dir=" + genRSB.getString("HTML_DIR") + ">\r\n");
                            strReturnData.append("<head><meta HTTP-EQUIV='content-type' CONTENT='text/html;charset=" + strEncoding + "'>\r\n");
                            strReturnData.append("<link href='" + sContextPath + "/resources/" + genRSB.getString("Path") + "css/fixwidth.css' rel='stylesheet' type='text/css'>\r\n");
                            strReturnData.append("<script language='javascript' src='" + sContextPath + "/resources/scripts/doctypes.js' ></script>\r\n");
                            strReturnData.append("<script language='javascript' src='" + sContextPath + "/resources/scripts/workdesk.js' ></script>\r\n");
                            strReturnData.append("</head>\r\n<body topmargin='0' leftmargin='0' marginwidth='0' marginheight='0'>\r\n");
                            strReturnData.append("<table width='100%' align='" + genRSB.getString("CENTER") + "'>\r\n");
                            strReturnData.append("<br><br><br><br><br><br><br>\r\n");
                            strReturnData.append("<tr><td class='EWMessage' width='100%' align='" + genRSB.getString("CENTER") + "'>" + genRSB.getString("UNABLE_TO_DISPLAY_DOCUMENT") + "</td></tr>\r\n");
                            strReturnData.append("<br><br>\r\n");
                            // When the cabinet's GoogleIntegrated setting is exactly "Y", a second
                            // link calling window.parent.openInDrive is added after an "or" label.
                            if (WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "GoogleIntegrated", "N").equals("Y")) {
                                strReturnData.append(new StringBuilder().append("<tr><td class='EWLabel' width='100%' align='").append(genRSB.getString("CENTER")).append("'>")
                                        .append("<a href='#' onclick='downloadClick(); return false;' class='EWTableContents'>").append(genRSB.getString("LABEL_DOWNLOAD")).append("</a>")
                                        .append("<label class='EWMessage'> ").append(genRSB.getString("LABEL_OR")).append(" </label>")
                                        .append("<a href='#' onclick='window.parent.openInDrive(); return false;' class='EWTableContents'>").append(genRSB.getString("OPEN_IN_DRIVE")).append("</a></td>")
                                        .append("</tr>\r\n").toString());
                            } else {
                                strReturnData.append(new StringBuilder().append("<tr><td class='EWLabel' width='100%' align='").append(genRSB.getString("CENTER")).append("'>")
                                        .append("<a href='#' onclick='downloadClick(); return false;' class='EWTableContents'>").append(genRSB.getString("LABEL_DOWNLOAD")).append("</a></td>")
                                        .append("</tr>\r\n").toString());
                            }
                            strReturnData.append("</table>\r\n</body>\r\n</html>");
                            out = strReturnData.toString().getBytes(strEncoding);
                            response.setContentLength(out.length);
                        } else {
                            // Viewable documents go inline under the encoded name, and callFlag
                            // stays true so getDocument streams the content.
                            response.setHeader("Content-Disposition", "inline ; filename=\"" + encodedDocName + "\"");
                        }
                    }
                } else {

                    // For a download over the limit, a short text is sent as an attachment named
                    // ErrorDoc.txt instead of the document.
                    if (CheckDownLoadLimit.equalsIgnoreCase("Y") && lDocumentSize > ((downLimit * 1024 * 1024) + 50)) {
                        callFlag = false;
                        String errorDocName = WDUtility.customEncode("ErrorDoc.txt", strEncoding);
                        response.setHeader("Content-Disposition", "attachment ; filename=\"" + errorDocName + "\"");
                        response.setContentType("text/html");
                        StringBuilder strReturnData = new StringBuilder("");
                        strReturnData.append(genRSB.getString("DOC_SIZE_LIMIT")).append(" " + downloadLimit + " MB.");
                        strReturnData.append(" " + genRSB.getString("CONTACT_ADMINISTRATOR"));
                        out = strReturnData.toString().getBytes(strEncoding);
                        response.setContentLength(out.length);

                    } else {
                        try {
                            // Records the download against the current workitem through
                            // WFGenerateLog using the session's server address and port. Any
                            // failure, including a missing workitem, is only logged so the
                            // download still goes ahead.
                            WorkdeskModel wdmodel = currentworkdesk;
                            int port = Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort());
                            WDWorkitem.WFGenerateLog(wfsession.getM_objCabinetInfo().getM_strServerIP(), port, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), wdmodel.getWorkitem().getProcessInstanceId(), wdmodel.getWorkitem().getWorkitemID(), wdmodel.getWorkitem().getRouteId(), wdmodel.getWorkitem().getWorkStageID(), "96", docName);
                        } catch (Exception e) {
                            WDUtility.printErr(e.getMessage(), e);
                        }
                        // Download disposition under the encoded name; the bytes are then streamed
                        // by getDocument.
                        response.setHeader("Content-Disposition", "attachment ; filename=\"" + encodedDocName + "\"");
                    }
                }
                if (callFlag) {
                    // Passes the session's server address and port plus every resolved index and
                    // flag; getDocument opens and closes its own output stream.
                    getDocument(response, wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                            wfsession.getM_objCabinetInfo().getM_strCabinetName(), strDocExt, strDownloadFlag, strPageNo, strSiteId, strVolIndex, strImgIndex, genRSB, strArchivalMode, strArchivalCabinet, strDocIndex, docType, strPrintWithPrintExe, extParam, wid, pid);
                } else {
                    // Writes the prepared message body byte by byte.
                    oStream = response.getOutputStream();
                    for (int i = 0; i < out.length; i++) {
                        oStream.write(out[i]);
                    }
                }
            } catch (IOException ioEx) {
                // Errors are logged with the engine name and not rethrown, so the client may get
                // only the headers already set.
                WDUtility.printErr("IOException = " + ioEx.getMessage(), strEngineName);
            } catch (Exception ex) {
                WDUtility.printErr("Exception = " + ex.getMessage(), strEngineName);
            } finally {
                try {
                    // Closes the stream only if this method obtained it; when getDocument wrote
                    // the content, oStream is still null here.
                    if (oStream != null) {
                        oStream.flush();
                        oStream.close();
                    }
                } catch (Exception ex) {

                }
            }
        } else if (strMultipleDownlod.equalsIgnoreCase("Y")) {
            String strISIndex = null;
            String strVolIndex = null;

            String strImgIndex = null;

            String strSiteId = wfsession.getM_objCabinetInfo().getM_iSiteId() + "";
            // The comma-separated DocumentName, DocExt and ISIndex lists are read in step,
            // position by position. The loop is driven by the names, so the other two lists need
            // at least as many tokens or nextToken throws.
            StringTokenizer stName = new StringTokenizer((String) request.getParameter("DocumentName"), ",");
            StringTokenizer stExt = new StringTokenizer((String) request.getParameter("DocExt"), ",");
            StringTokenizer stId = new StringTokenizer((String) request.getParameter("DocIndex"), ",");
            StringTokenizer stImgId = new StringTokenizer((String) request.getParameter("ISIndex"), ",");

            int count = stId.countTokens();

            // nameHashSet keeps the file names actually written. nameHashSetValidator keeps
            // lowercased base names so duplicates are caught regardless of letter case.
            HashSet nameHashSet = new HashSet();
            HashSet nameHashSetValidator = new HashSet();
            // A new temporary directory for each request keeps downloads from different requests
            // apart.
            File workDir = Files.createTempDirectory("getdocument").toFile();

            int i = 0;
            int k = 0;
            while (stName.hasMoreElements()) {
                docName = "";
                docName = (String) stName.nextToken();

                String encStr = "";
                String fileNamePath = "";
                StringBuffer name = new StringBuffer(docName);
                boolean flag = false;

                // For user agents containing "MSIE", a semicolon becomes "%3B", which the decode
                // at 500 turns back into ";". For others, semicolons are dropped.
                if (request.getHeader("User-Agent").indexOf("MSIE") != -1) {
                    encStr = URLEncoder.encode(";");
                }
                int pos;
                while ((pos = name.toString().indexOf(';')) != -1) {
                    name.replace(pos, pos + 1, encStr);
                }

                docName = name.toString();
                // URL-decoding also turns "+" into a space, so names are expected to arrive
                // URL-encoded.
                docName = URLDecoder.decode(docName, "UTF-8");
                if (docName.lastIndexOf('.') == 0) // this done to handle case when docName contains only .ext
                {
                    docName = "document" + docName;
                }
                fileNamePath = docName;
                // Duplicates get the shared counter k appended. For "Scan", "scan" and "SCAN" the
                // results are "Scan", "scan0" and "SCAN1", and then the extension is added.
                flag = nameHashSetValidator.add(fileNamePath.toLowerCase());
                if (!flag) {
                    fileNamePath = fileNamePath + k;
                    nameHashSetValidator.add(fileNamePath.toLowerCase());
                    k++;
                }
                fileNamePath = fileNamePath + "." + stExt.nextToken();
                // Names resolving outside the temporary directory throw an IOException that leaves
                // service.
                if (!isWithin(workDir, new File(workDir, fileNamePath))) {
                    throw new IOException("Invalid document name: " + fileNamePath);
                }
                nameHashSet.add(fileNamePath);

                // The file is created before the fetch, so a document that fails to load still
                // appears in the zip as an empty entry.
                FileOutputStream fileOutStream = new FileOutputStream(new File(workDir, fileNamePath));

                strISIndex = stImgId.nextToken();
                strImgIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
                strISIndex = strISIndex.substring(strISIndex.indexOf("#") + 1, strISIndex.length());

                if (strISIndex.indexOf("#") == -1) {
                    strVolIndex = strISIndex.substring(0, strISIndex.length());
                } else {
                    strVolIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
                }

                JPDBString siteName = new JPDBString();
                long startTime = System.currentTimeMillis();
                response.setStatus(HttpServletResponse.SC_OK);
                response.setDateHeader("Date", System.currentTimeMillis());
                try {
                    // In archival mode the archival cabinet is tried first, and on JPISException
                    // the session's cabinet is tried, writing into the same file stream.
                    if ("Y".equalsIgnoreCase(strArchivalMode)) { // get doc from archival cabinet and if no document then from current cabinet.
                        try {
                            CPISDocumentTxn.GetDocInFile_MT(null, wfsession.getM_objCabinetInfo().getM_strServerIP(), Short.valueOf(wfsession.getM_objCabinetInfo().getM_strServerPort()), strArchivalCabinet, new Short(strSiteId), new Short(strVolIndex), new Integer(strImgIndex), null, fileOutStream, siteName);
                        } catch (JPISException e) {
                            CPISDocumentTxn.GetDocInFile_MT(null, wfsession.getM_objCabinetInfo().getM_strServerIP(), Short.valueOf(wfsession.getM_objCabinetInfo().getM_strServerPort()), wfsession.getM_objCabinetInfo().getM_strCabinetName(), new Short(strSiteId), new Short(strVolIndex), new Integer(strImgIndex), null, fileOutStream, siteName);
                        }
                    } else { // get doc from current cabinet
                        CPISDocumentTxn.GetDocInFile_MT(null, wfsession.getM_objCabinetInfo().getM_strServerIP(), Short.valueOf(wfsession.getM_objCabinetInfo().getM_strServerPort()), wfsession.getM_objCabinetInfo().getM_strCabinetName(), new Short(strSiteId), new Short(strVolIndex), new Integer(strImgIndex), null, fileOutStream, siteName);
                    }
                } catch (JPISException e) {
                }
                fileOutStream.close();
                i++;
            }
            byte[] buf = new byte[1024];

            oStream = response.getOutputStream();
            try {
                // The header is set before any bytes are written, while the response is not yet
                // committed, so it still takes effect.
                response.setHeader("Content-Disposition", "attachment;filename=\"" + WDUtility.encode("UTF-8", "File.zip") + "\"");
                // The whole zip is built in memory and then copied to the response. Entries follow
                // HashSet iteration order, not the request order.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                ZipOutputStream out = new ZipOutputStream(baos);
                Iterator itName = nameHashSet.iterator();
                for (int j = 0; j < nameHashSet.size(); j++) {
                    String fileNamePath = (String) itName.next().toString();
                    FileInputStream in = new FileInputStream(new File(workDir, fileNamePath));

                    // Add ZIP entry to output stream.
                    out.putNextEntry(new ZipEntry(fileNamePath));

                    // Transfer bytes from the file to the ZIP file
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }

                    // Complete the entry
                    out.closeEntry();
                    in.close();
                }

                // Complete the ZIP file
                out.close();
                // The zip bytes reach the client only if every entry was added; an IOException
                // before this point is ignored and the body stays empty.
                baos.writeTo(oStream);
                baos.close();
            } catch (IOException e) {

            }

            // Deletes every temporary file and then the directory. File.delete on a directory
            // succeeds only when it is empty.
            for (i = 0; i < count; i++) {
                Iterator itName1 = nameHashSet.iterator();
                while (itName1.hasNext()) {
                    File fileObject = new File(workDir, itName1.next().toString());
                    fileObject.delete();
                }
            }
            workDir.delete();
            try {
                oStream.flush();
                oStream.close();
            } catch (IOException ioEx) {

            }

        }

    }

    /**
     * Fetches a document, or a single page of it, from the image server into an in-memory buffer
     * and writes it to the response, whose content type and disposition the caller has already
     * set. Single pages are used for tif, tiff and image-type pdf views with a nonzero page.
     * Compressed text files are decompressed, and image formats may be converted to PDF when
     * IsOpAll is set. Missing storage files produce an error page or an error.txt attachment,
     * while other failures are logged. Every exception is caught and logged here, and the stream
     * is closed in finally.
     */
    public void getDocument(HttpServletResponse response, String strJtsIp, int nJtsPort, String sEngineName, String strDocExt, String strDownloadFlag, String strPageNo, String strSiteId, String strVolIndex, String strImgIndex, ResourceBundle genRSB, String strArchivalMode, String strArchivalCabinet, String strDocIndex, String docType, String strPrintWithPrintExe, String extParam, String wid, String pid) throws WFException, IOException {
        long start = System.currentTimeMillis();

        long endTime = 0;
        ServletOutputStream oStream = null;
        try {
            ByteArrayOutputStream bOutStream = new ByteArrayOutputStream();
            JPDBString siteName = new JPDBString();

            // IsAllPages makes pdf views fetch the whole file at 663; ISDocFlag, together with
            // extParam, selects direct storage access.
            String strAllPages = WDCabinetList.getConfValue(sEngineName, "IsAllPages", "N");
            String isDocFlag = WDCabinetList.getConfValue(sEngineName, "ISDocFlag", "N");
            JPDBInteger volBlockId = null;
            JPDBShort remotePortId = null;
            JPDBShort remoteSiteId = null;
            JPDBString volBlockPath = null;
            JPDBString remoteSiteAdd = null;
            JPDBString version = null;
            JPDBShort diskId = null;
            JPDBInteger docOffset = null;
            JPDBShort docHeader = null;
            JPDBInteger docSize = null;
            JPDBShort oldVolumeId = null;
            // Localized texts used only for the error messages logged below.
            String errMsg = genRSB.getString("ERROR_IN_FETCHING_IMAGE_FROM_IMAGESERVER");
            String pnFileMessage = genRSB.getString("IMAGE_FILE_NOT_FOUND_AT_LOCATION");
            // extParam holds the '$'-separated storage details of the document
            if (extParam != null) {
                StringTokenizer extParmToken = new StringTokenizer(extParam, "$");
                volBlockId = new JPDBInteger((String) extParmToken.nextElement());
                remotePortId = new JPDBShort((String) extParmToken.nextElement());
                remoteSiteId = new JPDBShort((String) extParmToken.nextElement());
                volBlockPath = new JPDBString((String) extParmToken.nextElement());
                remoteSiteAdd = new JPDBString((String) extParmToken.nextElement());
                version = new JPDBString((String) extParmToken.nextElement());
                diskId = new JPDBShort((String) extParmToken.nextElement());
                docOffset = new JPDBInteger((String) extParmToken.nextElement());
                docHeader = new JPDBShort((String) extParmToken.nextElement());
                docSize = new JPDBInteger((String) extParmToken.nextElement());
                oldVolumeId = new JPDBShort((String) extParmToken.nextElement());
            }
            boolean isOpAll = WDCabinetList.getConfValue(sEngineName, "IsOpAll", "N").equalsIgnoreCase("Y");
            
            String pdfOpAllViewer = WDCabinetList.getConfValue(sEngineName, "pdfOpAllViewer", "Y");
            // With pdfOpAllViewer set to N, docType becomes "N" for pdf, so pdf files never take
            // the page path below.
            if(pdfOpAllViewer.equalsIgnoreCase("N") && (strDocExt.equalsIgnoreCase("pdf"))){
                docType = "N";
            }

            // Page path: a view, not a download, of tif or tiff, or of pdf with docType "I", with
            // a page other than "0". For example, ext "TIF", DownloadFlag "N" and PageNo "2"
            // qualify, while PageNo "0" fetches the whole document.
            if (!strDownloadFlag.equalsIgnoreCase("Y") && (strDocExt.equalsIgnoreCase("tiff") || strDocExt.equalsIgnoreCase("tif") || (strDocExt.equalsIgnoreCase("pdf") && "I".equalsIgnoreCase(docType))) && !strPageNo.equals("0")) {
                byte[] jpgBuffer = null;
                RandomInputStream ris = null;
                try {
                    start = System.currentTimeMillis();
                    if ("Y".equalsIgnoreCase(strArchivalMode)) {
                        try {
                            CPISDocumentTxn.GetPage_MT(null, strJtsIp, (short) nJtsPort, strArchivalCabinet, Short.parseShort(strSiteId), Short.parseShort(strVolIndex), Integer.parseInt(strImgIndex), null, Integer.parseInt(strPageNo), bOutStream);
                        } catch (JPISException e) {
                            CPISDocumentTxn.GetPage_MT(null, strJtsIp, (short) nJtsPort, sEngineName, Short.parseShort(strSiteId), Short.parseShort(strVolIndex), Integer.parseInt(strImgIndex), null, Integer.parseInt(strPageNo), bOutStream);
                        }
                    } else if (strDocExt.equalsIgnoreCase("pdf")) {
                        // An image-type pdf with the viewer enabled is fetched whole when
                        // IsAllPages is Y; otherwise only the page is fetched, through the
                        // overload that also takes the extension.
                        if (pdfOpAllViewer.equalsIgnoreCase("Y") && docType.equalsIgnoreCase("I")) {
                            if (strAllPages.equalsIgnoreCase("Y")) {
                                CPISDocumentTxn.GetDocInFile_MT(null, strJtsIp, (short) nJtsPort, sEngineName, Short.parseShort(strSiteId), Short.parseShort(strVolIndex), Integer.parseInt(strImgIndex), null, bOutStream, siteName);
                            } else {
                                // fetch only the requested page
                                CPISDocumentTxn.GetPage_MT(null, strJtsIp, (short) nJtsPort, sEngineName, Short.parseShort(strSiteId), Short.parseShort(strVolIndex), Integer.parseInt(strImgIndex), null, Integer.parseInt(strPageNo), strDocExt, bOutStream);
                            }
                        } else // fetch the whole document
                        {
                            CPISDocumentTxn.GetDocInFile_MT(null, strJtsIp, (short) nJtsPort, sEngineName, Short.parseShort(strSiteId), Short.parseShort(strVolIndex), Integer.parseInt(strImgIndex), null, bOutStream, siteName);
                        }
                    } else if ("Y".equalsIgnoreCase(isDocFlag) && extParam != null) {
                        // Reads the page straight from storage using the location fields parsed
                        // from extParam.
                        CPISDocumentTxn.GetPage_MT(Short.parseShort(strVolIndex), Integer.parseInt(strDocIndex), Integer.parseInt(strPageNo), bOutStream, volBlockId, volBlockPath, docOffset, docSize, remoteSiteId, remoteSiteAdd, remotePortId, version, docHeader, diskId, oldVolumeId);
                    } else {
                        // fetch only the requested page
                        CPISDocumentTxn.GetPage_MT(null, strJtsIp, (short) nJtsPort, sEngineName, Short.parseShort(strSiteId), Short.parseShort(strVolIndex), Integer.parseInt(strImgIndex), null, Integer.parseInt(strPageNo), bOutStream);
                    }
                    endTime = System.currentTimeMillis();
                    // Wraps the fetched bytes so their file format can be probed at 742.
                    ris = new RandomInputStream(bOutStream.toByteArray());
                } catch (JPISException ex) {
                    // Missing-file errors, recognised by message text, get the stored file name
                    // and disk location looked up for the log and an error body for the client;
                    // other errors are only logged.
                    if (ex.m_strMsg.indexOf("File was not found") > 0 || ex.m_strMsg.indexOf("Directory path was not found") > 0) {
                        try {
                            JPDBString VolBlockPath = new JPDBString();
                            JPDBString DiskVolBlockPath = new JPDBString();
                            JPDBString ImgFilename = new JPDBString();
                            JPDBInteger DocSize = new JPDBInteger();
                            JPDBInteger DocOffset = new JPDBInteger();
                            JPISIsIndex NewIsIndex = new JPISIsIndex();
                            NewIsIndex.m_sVolumeId = Short.parseShort(strVolIndex);
                            NewIsIndex.m_nDocIndex = Integer.parseInt(strImgIndex);
                            CPISReportTxn.GetDocForRemoteAccess_MT(null, strJtsIp, (short) nJtsPort, sEngineName, NewIsIndex, VolBlockPath, DiskVolBlockPath, ImgFilename, DocSize, DocOffset);
                            String pnFileName = ImgFilename.value;
                            String location = DiskVolBlockPath.value;

                            String chkMssg = "**** " + pnFileMessage + pnFileName + " || Label: " + location + " || Cabinet Name: " + sEngineName + " || DocumentIndex: " + strDocIndex + " || wid: " + wid + " || pid: " + pid + " ****";
                            WDUtility.printErr("\r\n getdocument WFException = " + chkMssg, sEngineName);
                            StringBuilder strReturnData = new StringBuilder("");
                            response.setContentType("text/html");
                            // A download gets a plain-text error.txt attachment, while a view gets
                            // an HTML error page.
                            if ("Y".equalsIgnoreCase(strDownloadFlag)) {
                                String strProperty = System.getProperty("user.language");
                                String encodedDocName = null;
                                String docName = "error.txt";
                                if (strProperty.equals("zh")) {
                                    encodedDocName = WDUtility.customEncode(docName, "Big5");
                                } else {
                                    encodedDocName = WDUtility.customEncode(docName, genRSB.getString("Encoding"));
                                }
                                strReturnData.append(genRSB.getString("DISPLAY_ADM_ERR_MSG"));
                                response.setHeader("Content-Disposition", "attachment ; filename=\"" + encodedDocName + "\"");
                            } else {
                                strReturnData.append("<html dir=" + genRSB.getString("HTML_DIR") + ">\r\n");
                                strReturnData.append("<head><meta HTTP-EQUIV='content-type' CONTENT='text/html;charset=" + genRSB.getString("Encoding") + "'>\r\n");
                                strReturnData.append("<link href='/webtop/" + genRSB.getString("Path") + "css/fixwidth.css' rel='stylesheet' type='text/css'>\r\n");
                                strReturnData.append("</head>\r\n<body topmargin='0' leftmargin='0' marginwidth='0' marginheight='0'>\r\n");
                                strReturnData.append("<table width='100%' align='" + genRSB.getString("CENTER") + "' style='COLOR: #B50000;FONT: 8pt Verdana;TEXT-ALIGN: center;'>\r\n");
                                strReturnData.append("<br><br><br><br><br><br><br>\r\n");
                                strReturnData.append("<tr><td class='EWMessage' width='100%' align='" + genRSB.getString("CENTER") + "'>" + genRSB.getString("DISPLAY_ADM_ERR_MSG") + "</td></tr></table>\r\n</body>\r\n</html>");
                            }
                            byte[] out = null;
                            out = strReturnData.toString().getBytes(genRSB.getString("Encoding"));

                            oStream = response.getOutputStream();
                            response.setContentLength(out.length);
                            for (int i = 0; i < out.length; i++) {
                                oStream.write(out[i]);
                            }
                            if (oStream != null) {
                                oStream.close();
                            }
                        } catch (JPISException ex1) {
                        }
                    } else {
                        WDUtility.printErr("\r\n getdocument WFException = " + errMsg, sEngineName);

                    }
                }

                try {

                    start = endTime;
                    endTime = System.currentTimeMillis();
                    // NIPLJ reports the format code, and only code 1 is passed to
                    // Tif6.isTifJpegCompressed. A non-null result replaces the fetched bytes at
                    // 766 unless IsOpAll is Y.
                    int iFileFormat = NIPLJ.getFileFormat(ris);

                    if (iFileFormat == 1) {
                        jpgBuffer = Tif6.isTifJpegCompressed(ris, Integer.parseInt("1"));
                    }

                    endTime = System.currentTimeMillis();

                } catch (Exception e) {
                    WDUtility.printErr("getdocument Exception in isTifJpegCompressed = " + e.getMessage(), sEngineName);
                }
                // With IsOpAll set, the fetched bytes are converted to PDF except for print-exe
                // requests.
                if (isOpAll && !"Y".equalsIgnoreCase(strPrintWithPrintExe)) {
                    NGIP_PDFImplementation pdfobj = new NGIP_PDFImplementation();
                    bOutStream = pdfobj.convertImageToPDF(bOutStream);
                }
                // The content length is taken from the same buffer that is written below.
                if (!isOpAll && jpgBuffer != null) {
                    response.setContentLength(jpgBuffer.length);
                } else {
                    response.setContentLength(bOutStream.size());
                }
                oStream = response.getOutputStream();
                start = endTime;
                endTime = System.currentTimeMillis();
                if (!isOpAll && jpgBuffer != null) {
                    oStream.write(jpgBuffer);
                } else {
                    bOutStream.writeTo(oStream);
                }
                endTime = System.currentTimeMillis();

                if (ris != null) {
                    ris.close();
                }
                if (bOutStream != null) {
                    bOutStream.close();
                }
            } else {
                RandomInputStream ris = null;
                // compressed text files are decompressed before sending

                if (strDocExt.equalsIgnoreCase("txt") && WDCabinetList.getConfValue(sEngineName, "CompressTextFile", "False").equalsIgnoreCase("TRUE")) {
                    try {
                        start = System.currentTimeMillis();
                        if ("Y".equalsIgnoreCase(strArchivalMode)) {
                            try {
                                CPISDocumentTxn.GetDocInFile_MT(null, strJtsIp, (short) nJtsPort, strArchivalCabinet, Short.parseShort(strSiteId), Short.parseShort(strVolIndex), Integer.parseInt(strImgIndex), null, bOutStream, siteName);
                            } catch (JPISException e) {
                                CPISDocumentTxn.GetDocInFile_MT(null, strJtsIp, (short) nJtsPort, sEngineName, Short.parseShort(strSiteId), Short.parseShort(strVolIndex), Integer.parseInt(strImgIndex), null, bOutStream, siteName);
                            }
                        } else {
                            if (isDocFlag.equalsIgnoreCase("Y") && null != extParam) {
                                CPISDocumentTxn.GetDocInFile_MT(Short.parseShort(strVolIndex), bOutStream, volBlockId, remotePortId, remoteSiteId, volBlockPath, remoteSiteAdd, version, diskId, docOffset, docHeader, docSize, oldVolumeId, Integer.parseInt(strDocIndex));
                            } else {
                                CPISDocumentTxn.GetDocInFile_MT(null, strJtsIp, (short) nJtsPort, sEngineName, Short.parseShort(strSiteId), Short.parseShort(strVolIndex), Integer.parseInt(strImgIndex), null, bOutStream, siteName);
                            }
                        }

                        endTime = System.currentTimeMillis();
                    } catch (JPISException ex) {
                        // Fetch errors are rethrown as WFException with code 4005, which the
                        // handler at 933 logs.
                        throw new WFException("4005", "0", "", "", ex.m_strMsg, "Get Document");
                    }

                    ByteArrayOutputStream byteArrStream = new ByteArrayOutputStream();
                    // If decompression fails, an HTML page with the UNABLE_TO_CREATE_DIRECTORY
                    // message is sent instead of the file.
                    boolean success = WDUtility.decompressFile(bOutStream.toByteArray(), byteArrStream);

                    byte[] out = null;
                    oStream = response.getOutputStream();
                    if (success) {
                        bOutStream = byteArrStream;
                        out = bOutStream.toByteArray();
                    } else {
                        StringBuilder strReturnData = new StringBuilder("<html dir=" + genRSB.getString("HTML_DIR") + ">\r\n");
                        strReturnData.append("<head><meta HTTP-EQUIV='content-type' CONTENT='text/html;charset=" + genRSB.getString("Encoding") + "'>\r\n");
                        strReturnData.append("<link href='/webtop/" + genRSB.getString("Path") + "css/docstyle.css' rel='stylesheet' type='text/css'>\r\n");
                        strReturnData.append("</head>\r\n<body topmargin='0' leftmargin='0' marginwidth='0' marginheight='0'>\r\n");
                        strReturnData.append("<table width='100%' align='" + genRSB.getString("CENTER") + "'>\r\n");
                        strReturnData.append("<br><br><br><br><br><br><br>\r\n");
                        strReturnData.append("<tr><td class='EWLabelBlue' width='100%' align='" + genRSB.getString("CENTER") + "'>" + genRSB.getString("UNABLE_TO_CREATE_DIRECTORY") + "</td></tr></table>\r\n</body>\r\n</html>");
                        out = strReturnData.toString().getBytes(genRSB.getString("Encoding"));
                    }
                    response.setContentLength(out.length);

                    for (int i = 0; i < out.length; i++) {
                        oStream.write(out[i]);
                    }
                    if (bOutStream != null) {
                        bOutStream.close();
                    }
                    if (oStream != null) {
                        oStream.close();
                    }
                }
                else {
                    try {
                        start = System.currentTimeMillis();
                        if ("Y".equalsIgnoreCase(strArchivalMode)) {
                            try {
                                CPISDocumentTxn.GetDocInFile_MT(null, strJtsIp, (short) nJtsPort, strArchivalCabinet, Short.parseShort(strSiteId), Short.parseShort(strVolIndex), Integer.parseInt(strImgIndex), null, bOutStream, siteName);
                            } catch (JPISException e) {
                                CPISDocumentTxn.GetDocInFile_MT(null, strJtsIp, (short) nJtsPort, sEngineName, Short.parseShort(strSiteId), Short.parseShort(strVolIndex), Integer.parseInt(strImgIndex), null, bOutStream, siteName);
                            }
                        } else {
                            // Direct storage access is used only when ISDocFlag is Y and extParam
                            // was supplied; otherwise the document is fetched through the server
                            // address and port.
                            if (isDocFlag.equalsIgnoreCase("Y") && null != extParam) {
                                CPISDocumentTxn.GetDocInFile_MT(Short.parseShort(strVolIndex), bOutStream, volBlockId, remotePortId, remoteSiteId, volBlockPath, remoteSiteAdd, version, diskId, docOffset, docHeader, docSize, oldVolumeId, Integer.parseInt(strDocIndex));
                            } else {
                                CPISDocumentTxn.GetDocInFile_MT(null, strJtsIp, (short) nJtsPort, sEngineName, Short.parseShort(strSiteId), Short.parseShort(strVolIndex), Integer.parseInt(strImgIndex), null, bOutStream, siteName);
                            }
                        }
                        // convert image documents to PDF for viewing
                        if (!strDownloadFlag.equalsIgnoreCase("Y") && isOpAll && ((strDocExt.equalsIgnoreCase("jpg") && !"Y".equalsIgnoreCase(strPrintWithPrintExe)) || strDocExt.equalsIgnoreCase("jpeg") || strDocExt.equalsIgnoreCase("tiff") || strDocExt.equalsIgnoreCase("gif") || strDocExt.equalsIgnoreCase("bmp"))) {
                            NGIP_PDFImplementation pdfobj = new NGIP_PDFImplementation();
                            bOutStream = pdfobj.convertImageToPDF(bOutStream);
                        }
                        
                        byte[] out = null;
                        oStream = response.getOutputStream();

                        // The full buffer is written without an explicit content length.
                        out = bOutStream.toByteArray();

                        for (int i = 0; i < out.length; i++) {
                            oStream.write(out[i]);
                        }
                        if (bOutStream != null) {
                            bOutStream.close();
                        }
                        if (oStream != null) {
                            oStream.close();
                        }
                        endTime = System.currentTimeMillis();
                    } catch (JPISException ex) {
                        ris = new RandomInputStream(bOutStream.toByteArray());
                        // Same missing-file handling as at 681, for whole-document fetches.
                        if (ex.m_strMsg.indexOf("File was not found") > 0 || ex.m_strMsg.indexOf("Directory path was not found") > 0) {
                            try {
                                JPDBString VolBlockPath = new JPDBString();
                                JPDBString DiskVolBlockPath = new JPDBString();
                                JPDBString ImgFilename = new JPDBString();
                                JPDBInteger DocSize = new JPDBInteger();
                                JPDBInteger DocOffset = new JPDBInteger();
                                JPISIsIndex NewIsIndex = new JPISIsIndex();
                                NewIsIndex.m_sVolumeId = Short.parseShort(strVolIndex);
                                NewIsIndex.m_nDocIndex = Integer.parseInt(strImgIndex);
                                CPISReportTxn.GetDocForRemoteAccess_MT(null, strJtsIp, (short) nJtsPort, sEngineName, NewIsIndex, VolBlockPath, DiskVolBlockPath, ImgFilename, DocSize, DocOffset);
                                String pnFileName = ImgFilename.value;
                                String location = DiskVolBlockPath.value;
                                String chkMssg = "**** " + pnFileMessage + pnFileName + " || Label: " + location + " || Cabinet Name: " + sEngineName + " || DocumentIndex: " + strDocIndex + " || wid: " + wid + " || pid: " + pid + " ****";
                                WDUtility.printErr("\r\n getdocument WFException = " + chkMssg, sEngineName);
                                StringBuilder strReturnData = new StringBuilder("");
                                response.setContentType("text/html");
                                if ("Y".equalsIgnoreCase(strDownloadFlag)) {
                                    String strProperty = System.getProperty("user.language");
                                    String encodedDocName = null;
                                    String docName = "error.txt";
                                    if (strProperty.equals("zh")) {
                                        encodedDocName = WDUtility.customEncode(docName, "Big5");
                                    } else {
                                        encodedDocName = WDUtility.customEncode(docName, genRSB.getString("Encoding"));
                                    }
                                    strReturnData.append(genRSB.getString("DISPLAY_ADM_ERR_MSG"));
                                    response.setHeader("Content-Disposition", "attachment ; filename=\"" + encodedDocName + "\"");
                                } else {
                                    strReturnData.append("<html dir=" + genRSB.getString("HTML_DIR") + ">\r\n");
                                    strReturnData.append("<head><meta HTTP-EQUIV='content-type' CONTENT='text/html;charset=" + genRSB.getString("Encoding") + "'>\r\n");
                                    strReturnData.append("<link href='/webtop/" + genRSB.getString("Path") + "css/fixwidth.css' rel='stylesheet' type='text/css'>\r\n");
                                    strReturnData.append("</head>\r\n<body topmargin='0' leftmargin='0' marginwidth='0' marginheight='0'>\r\n");
                                    strReturnData.append("<table width='100%' align='" + genRSB.getString("CENTER") + "' style='COLOR: #B50000;FONT: 8pt Verdana;TEXT-ALIGN: center;'>\r\n");
                                    strReturnData.append("<br><br><br><br><br><br><br>\r\n");
                                    strReturnData.append("<tr><td class='EWMessage' width='100%' align='" + genRSB.getString("CENTER") + "'>" + genRSB.getString("DISPLAY_ADM_ERR_MSG") + "</td></tr></table>\r\n</body>\r\n</html>");
                                }
                                byte[] out = null;

                                out = strReturnData.toString().getBytes(genRSB.getString("Encoding"));

                                oStream = response.getOutputStream();
                                response.setContentLength(out.length);
                                for (int i = 0; i < out.length; i++) {
                                    oStream.write(out[i]);
                                }
                                if (oStream != null) {
                                    oStream.close();
                                }
                            } catch (JPISException ex1) {
                            }
                        } else {
                            WDUtility.printErr("\r\n getdocument WFException = " + errMsg, sEngineName);

                        }
                        
                    }
                }

            }
        } catch (WFException wfEx) {
            WDUtility.printErr("\r\n getdocument WFException = " + wfEx.getMessage(), sEngineName);
        } catch (UnsupportedEncodingException usex) {
            WDUtility.printErr("\r\n getdocument UnsupportedEncodingException = " + usex.getMessage(), sEngineName);
        } catch (IOException ioEx) {
            WDUtility.printErr("\r\n getdocument IOException = " + ioEx.getMessage(), sEngineName);
        } catch (NullPointerException nex) {
            WDUtility.printErr("\r\n getdocument NullPointerException = " + nex.getMessage(), sEngineName);
        } catch (NumberFormatException nfex) {
            WDUtility.printErr("NumberFormatException = " + nfex.getMessage(), sEngineName);
        } catch (Exception ex) {
            WDUtility.printErr("\r\n getdocument Exception = " + ex.getMessage(), sEngineName);
        } finally {
            try {
                // Flushes and closes the stream if it was opened, ignoring a second close on paths
                // that already closed it.
                if (oStream != null) {
                    oStream.flush();
                    oStream.close();
                }
            } catch (IOException ioex) {

            }
        }

    }//end of getDocument

    /**
     * Canonical paths resolve "." and ".." and symbolic links first. Path.startsWith compares
     * whole name elements, so "/tmp/ab" is not within "/tmp/a", while "/tmp/a/x" is.
     */
    private static boolean isWithin(File baseDir, File target) throws IOException {
        return target.getCanonicalFile().toPath().startsWith(baseDir.getCanonicalFile().toPath());
    }

}
