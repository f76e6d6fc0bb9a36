/*
 * Accepts a scanned document upload as a binary request body and stores it against a workitem held
 * in the user's HTTP session. processRequest first requires the "wDSession" attribute, then reads
 * two little-endian 4-byte lengths, an XML header of that first length and document bytes of the
 * second, using readBytes for both blocks. It writes the bytes to a file in a fresh temp folder,
 * then uses the header's Option to pick one of three paths: check in a new version, delete and
 * re-add, or add a new document. The matching WorkdeskModel's document list is updated, and the
 * reply is a small XML fragment whose Status is 0 on success or -1 with an Error.
 */
package com.garlevel.wfdesktop.servlet;

import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.controller.document.DocumentFunctions;
import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.DataClassObj;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.mvcbeans.model.wfobjects.WFDynamicConstant;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * GET and POST share the same handler, so an upload can arrive by either method.
 */
public class ScanUploadServlet extends HttpServlet {

    /**
     * Processes requests for both HTTP <code>GET</code> and <code>POST</code>
     * methods.
     *
     * @param request  servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException      if an I/O error occurs
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        WDSession wdsession = null;
        String strResponse = "";
        // Passing false means no new session is created, so a missing session and a session
        // without "wDSession" both end in the same SESSION_TIMEOUT reply.
        HttpSession session = request.getSession(false);
        try {
            if (session != null) {
                wdsession = (WDSession) session.getAttribute("wDSession");
            }
            if (wdsession == null) {
                throw new WFException("11", null, null, null, null, "SESSION_TIMEOUT");
            }
        } catch (WFException WEx) {
            // The error text is written as the whole body and the method returns before the
            // request body is read, so nothing is written to disk for an expired session.
            strResponse = WEx.getDescription();
            PrintWriter oWriter = response.getWriter();
            oWriter.println(strResponse);
            oWriter.close();
            return;
        } catch (Exception ex) {
            strResponse = ex.getMessage();
            PrintWriter oWriter = response.getWriter();
            oWriter.println(strResponse);
            oWriter.close();
            return;
        }
        // The bundle supplies "Encoding", used to URL-decode DocName and to encode names in the
        // reply, and "SEPERATOR9", used in the audit log message.
        ResourceBundle genRSB = ResourceBundle.getBundle("wdgen", request.getLocale());
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();
        DataInputStream is = new DataInputStream(request.getInputStream());//converting the request input stream to a data input stream
        // These three headers stop browsers and proxies from caching the status reply.
        response.setHeader("Cache-Control", "no-cache,no-store,must-revalidate,pre-check=0,post-check=0,max-age=0,s-maxage=0");
        response.setHeader("Pragma", "no-cache,no-store");
        response.setDateHeader("Expires", -1L);
        //... variable declaration
        int docInfoSize, docDataSize;
        // The body starts with two 4-byte lengths, least significant byte first: bytes 0-3 give
        // the header size and bytes 4-7 give the document size.
        byte[] buffer = new byte[4];//reading all length (little-endian)
        is.read(buffer);
        // The value is built from the top byte down, shifting 8 bits before each lower byte is
        // added; bytes 10 02 00 00 give 0x00000210, which is 528.
        docInfoSize = (buffer[3] & 0xff);
        docInfoSize = (docInfoSize << 8) | (buffer[2] & 0xff);
        docInfoSize = (docInfoSize << 8) | (buffer[1] & 0xff);
        docInfoSize = (docInfoSize << 8) | (buffer[0] & 0xff);
        is.read(buffer);
        docDataSize = (buffer[3] & 0xff);
        docDataSize = (docDataSize << 8) | (buffer[2] & 0xff);
        docDataSize = (docDataSize << 8) | (buffer[1] & 0xff);
        docDataSize = (docDataSize << 8) | (buffer[0] & 0xff);
        // A length whose top byte has its high bit set comes out negative as an int, for example
        // FF in byte 3, and is refused before any buffer is allocated.
        if (docInfoSize < 0 || docDataSize < 0) {
            is.close();
            out.println("<Status>-1</Status>" + "<Error>" + "Invalid length" + "</Error>");
            out.close();
            return;
        }
        //... data reading section
        byte[] docInfo = readBytes(is, docInfoSize);//read to buffer byte array from data input stream
        // The header bytes are decoded with the platform default charset before they are parsed as
        // XML.
        String docInfoStr = new String(docInfo);
        byte[] docData = readBytes(is, docDataSize);
        is.close();
        // Every field read below comes from this parsed header through getVal.
        WFXmlResponse xmlRes = new WFXmlResponse(docInfoStr);
        //create temp file
        String curDir = System.getProperty("user.dir");//getting current directory
        String tmpPath = "";
        // If the temp directory lookup fails, the error is logged and tmpPath stays empty, so the
        // folder is created directly under the working directory.
        try {
            tmpPath = WDUtility.GetTempDirectory();
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        // Each request gets its own folder, named by the current time in milliseconds, for example
        // <user.dir>/<temp>/1700000000000.
        String path = curDir + File.separator + tmpPath + File.separator + System.currentTimeMillis();//path = folder + folder(in temp)
        File tempDir = new File(path);

        //get doc index and doc name, folder index, option etc
        String Pid = xmlRes.getVal("PID");
        String Wid = xmlRes.getVal("WID");
        String Taskid = xmlRes.getVal("taskid");
        // The workitem map is a second session attribute; the keys built below must match the keys
        // it was filled with.
        WDWorkitems wMap = (WDWorkitems) session.getAttribute("wDWorkitems");
        LinkedHashMap workitemMap = wMap.getWorkItems();

        final WorkdeskModel currentworkdesk;
        // With a task id the key has three parts, so PID P1, WID 3 and taskid 7 give "P1_3_7";
        // without a task id the key is "P1_3".
        if (Taskid != null && !Taskid.isEmpty()) {
            currentworkdesk = (WorkdeskModel) workitemMap.get(Pid + "_" + Wid + "_" + Taskid);
        } else {
            currentworkdesk = (WorkdeskModel) workitemMap.get(Pid + "_" + Wid);
        }
        String DocIndex = xmlRes.getVal("DocIndex");
        String ISIndex = xmlRes.getVal("ISIndex");
        // DocName is URL-encoded by the client and is decoded with the bundle's Encoding value; it
        // serves as the doc type name, the DMS document name and the comment.
        String docName = URLDecoder.decode(xmlRes.getVal("DocName"), genRSB.getString("Encoding"));
        String documentId = xmlRes.getVal("DocumentId");
        String folderId = xmlRes.getVal("FolderID");
        String strBrowser = xmlRes.getVal("Browser");
        String strOption = xmlRes.getVal("Option");
        String strDocumentType = "I";
        boolean scandoc = true;
        Random rnd = new Random();
        long lRandom = rnd.nextLong();
        long len = 0;
        String ext = ".tif";
        // keep only the last path element so the file stays inside the temp folder
        String docFileName = path + File.separator + new File(docName).getName();
        String Comments = docName;
        WFXmlResponse addDocumentXml = null;
        String engineName = null;
        String strDbId = null;
        String strVolumeIndex = null;
        String strCreatedByAppName = "tif";
        Enumeration en = null;
        // The folder must exist before the FileOutputStream below can create the file in it.
        tempDir.mkdirs();
        long lTime = System.currentTimeMillis();
        // This timestamp plus random number is the fallback primary name, kept when DocName has no
        // dot.
        String docName1 = Long.toString(lTime) + Long.toString(lRandom);
        File f = new File(docFileName);
        // Exactly docDataSize bytes are written; this file is what each of the three document
        // calls below uploads.
        FileOutputStream os = new FileOutputStream(f);
        os.write(docData, 0, docDataSize);
        os.flush();
        os.close();
        boolean bDocAdded = true;
        String outstr = "0";
        String docPrimaryName = docName1;
        // The primary name is the text before the last dot, so "invoice.scan.tif" gives
        // "invoice.scan".
        int dotId = docName.lastIndexOf(".");
        if (dotId != -1) {
            docPrimaryName = docName.substring(0, dotId);
        }
        try {
            // When Browser is IExplorer the cabinet name and session id come from the server-side
            // session; for any other value they come from the header's CabinetName and DbId.
            if (strBrowser.equalsIgnoreCase("IExplorer")) {
                engineName = wdsession.getM_objCabinetInfo().getM_strCabinetName();
                strDbId = wdsession.getM_objUserInfo().getM_strSessionId();
            } else {
                engineName = xmlRes.getVal("CabinetName");
                strDbId = xmlRes.getVal("DbId");
            }
            // The volume index is looked up from the current workitem's route and folder ids, and
            // is only passed to the new-document call.
            strVolumeIndex = String.valueOf(wdsession.getM_iVolId(currentworkdesk.getWorkitem().getRouteId(), currentworkdesk.getWorkitem().getFolderId()));
            DocumentFunctions docFunctions = new DocumentFunctions();
            //check if the document is to be used with its original name or not
            boolean isDocOrgName = false;
            // DocOrgName is read from the cabinet configuration with "N" as default and counts as
            // on only for "Y", in any case.
            isDocOrgName = (WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(), "DocOrgName", "N").equalsIgnoreCase("Y"));
            StringBuilder documentAndDiskname = new StringBuilder("");

            String strDataDefName = null;
            // Data class fields are only gathered when a document is added; a new version keeps
            // its existing data.
            if (strOption.equals("new") || strOption.equals("deleteadd")) {
                //get the datadefName and DatadefIndex for adddocument call
                StringBuffer dataDefBuffer = null;
                Iterator docTypeIt = currentworkdesk.getDocTypeList().iterator();
                WFDoctype wdocType = null;
                // The first doc type whose definition name equals DocName, ignoring case, is
                // taken; if none matches, no data class fragment is built.
                while (docTypeIt.hasNext()) {
                	WFDoctype candidateDocType = (WFDoctype) docTypeIt.next();
	                if (candidateDocType.getDocumentTypeDefName().equalsIgnoreCase(docName)) {
	                    wdocType = candidateDocType;
	                    break;//found the docType
	                }
                }
                // A matched doc type with a null or empty data class id also yields no fragment.
                if (wdocType != null && wdocType.getDataClassId() != null && !(wdocType.getDataClassId().equals(""))) {
                    Iterator dataClassInfoIt = wdocType.getDataClassInfo().iterator();
                    dataDefBuffer = new StringBuffer();
                    LinkedHashMap attributeIdMap = currentworkdesk.getVariableIdMap();
                    

                    // The fragment is <DataDefName>, <DataDefIndex>, then one <Field> per data
                    // class field with its id, type and value, all inside <Fields>.
                    dataDefBuffer.append("<DataDefName>");
                    dataDefBuffer.append(wdocType.getDataClassName());
                    dataDefBuffer.append("</DataDefName>");
                    dataDefBuffer.append("<DataDefIndex>");
                    dataDefBuffer.append(wdocType.getDataClassId());
                    dataDefBuffer.append("</DataDefIndex>");
                    dataDefBuffer.append("<Fields>");
                    while (dataClassInfoIt.hasNext()) {
                        DataClassObj dataClassObj = (DataClassObj) dataClassInfoIt.next();
                        dataDefBuffer.append("<Field>");
                        dataDefBuffer.append("<IndexId>");
                        dataDefBuffer.append(dataClassObj.getFieldId());
                        dataDefBuffer.append("</IndexId>");
                        dataDefBuffer.append("<IndexType>");
                        dataDefBuffer.append(dataClassObj.getFieldType());
                        dataDefBuffer.append("</IndexType>");
                        // A mapped type "C" uses the mapped name itself as the value, "F" looks it
                        // up in the dynamic constant map, and any other type reads a workitem
                        // attribute keyed by variable id and field id joined with "#", for example
                        // "12#0".
                        if (dataClassObj.getMappedFieldType().equalsIgnoreCase("C")) {
                            dataDefBuffer.append("<IndexValue>");
                            dataDefBuffer.append(dataClassObj.getMappedFieldName());
                            dataDefBuffer.append("</IndexValue>");

                        } else if (dataClassObj.getMappedFieldType().equalsIgnoreCase("F")) {
                            dataDefBuffer.append("<IndexValue>");
                            dataDefBuffer.append(((WFDynamicConstant) currentworkdesk.getDynamicConstantMap().get(dataClassObj.getMappedFieldName())).getConstantValue());
                            dataDefBuffer.append("</IndexValue>");

                        } else {
                            WorkdeskAttribute wiAttribute = (WorkdeskAttribute) attributeIdMap.get(dataClassObj.getVariableId() + "#" + dataClassObj.getVarFieldId());
                            dataDefBuffer.append("<IndexValue>");
                            dataDefBuffer.append(wiAttribute.getValue());
                            dataDefBuffer.append("</IndexValue>");
                        }
                        dataDefBuffer.append("</Field>");

                    }
                    dataDefBuffer.append("</Fields>");

                }

                // When nothing was built strDataDefName stays null, and null is what the add and
                // delete-add calls receive.
                if (dataDefBuffer != null && !dataDefBuffer.toString().equals("")) {
                    strDataDefName = dataDefBuffer.toString();
                }
            }
            // "newversion" and "deleteadd" replace an existing entry in the document list; any
            // other Option, including "new", adds a new one.
            if (strOption.equals("newversion")) {
                // The target document is found by the header's DocumentId, and its stored ISIndex
                // and DocumentIndex replace the ones sent in the header.
                int maxIndex = DocOperationHelper.findDocIdIndex(currentworkdesk.getDocumentList(), documentId);
                ISIndex = ((WFDocument) currentworkdesk.getDocumentList().get(maxIndex)).getISIndex();
                DocIndex = ((WFDocument) currentworkdesk.getDocumentList().get(maxIndex)).getDocumentIndex();
                // The new version is checked in from the temp file, and the returned XML fills a
                // fresh WFDocument.
                WFXmlResponse CheckInNewVersion = docFunctions.getNewversionDoc(request, DocIndex, ISIndex, Comments, strDocumentType, scandoc, ext, f, currentworkdesk);
                WFDocument doc = new WFDocument();
                doc.setDocumentIndex(CheckInNewVersion.getVal("DocumentIndex"));
                doc.setDocumentName(CheckInNewVersion.getVal("DocumentName"));
                doc.setISIndex(CheckInNewVersion.getVal("ISIndex"));
                doc.setNoOfPages(CheckInNewVersion.getVal("NoOfPages"));
                doc.setAnnotationFlag(CheckInNewVersion.getVal("AnnotationFlag"));
                doc.setDocumentType(CheckInNewVersion.getVal("DocumentType"));
                doc.setCreatedByAppName(CheckInNewVersion.getVal("CreatedByAppName"));
                doc.setCreationDateTime(CheckInNewVersion.getVal("CreationDateTime"));
                doc.setVersionFlag(CheckInNewVersion.getVal("VersionFlag"));
                doc.setDocumentVersionNo(CheckInNewVersion.getVal("DocumentVersionNo"));
                doc.setCheckoutStatus(CheckInNewVersion.getVal("CheckoutStatus"));
                doc.setCheckoutBy(CheckInNewVersion.getVal("CheckoutBy"));
                // The comment is taken from the decoded DocName rather than from the check-in
                // response.
                doc.setComment(Comments);
                doc.setDocumentOwner(CheckInNewVersion.getVal("OwnerIndex"));
                doc.setDocumentSize(CheckInNewVersion.getVal("DocumentSize"));
                // The owner name falls back to the "Owner" field when "OwnerName" is empty.
                if (CheckInNewVersion.getVal("OwnerName").length() > 0) {
                    doc.setOwnerName(CheckInNewVersion.getVal("OwnerName"));

                } else {
                    doc.setOwnerName(CheckInNewVersion.getVal("Owner"));
                }
                doc.setRevisedDateTime(CheckInNewVersion.getVal("RevisedDateTime"));

                // The new entry takes the old one's position, so the list's order and size stay
                // the same.
                currentworkdesk.getDocumentList().set(maxIndex, doc);

                final String docTypeAttr = DocOperationHelper.findDocTypeAttribute(currentworkdesk.getDocTypeList(), doc.getDocumentName());
                String runScript = "";
                // runScript is "false" only when the doc type attribute is "A" and showAllDoc is
                // false; in every other case it is "true".
                if (docTypeAttr.equalsIgnoreCase("A") && !DocOperationHelper.showAllDoc(currentworkdesk)) {
                    runScript = "false";
                } else {
                    runScript = "true";
                }
                // mindex carries the index of the document being replaced; AnnotationFlag is
                // always sent empty and CreatedByAppName is always "tif".
                outstr = "<Status>0" + "</Status>" + "<runScript>" + runScript + "</runScript>" + "<DocumentName>" + WDUtility.encode(genRSB.getString("Encoding"), CheckInNewVersion.getVal("DocumentName")) + "</DocumentName>" + "<DocumentIndex>" + CheckInNewVersion.getVal("DocumentIndex") + "</DocumentIndex>" + "<DocType>" + WFInputXml.escapeXml(docName) + "</DocType>" + "<ISIndex>" + CheckInNewVersion.getVal("ISIndex") + "</ISIndex>" + "<NoOfPages>" + CheckInNewVersion.getVal("NoOfPages")
                        + "</NoOfPages>" + "<AnnotationFlag>"
                        + "</AnnotationFlag>" + "<DocumentType>"
                        + CheckInNewVersion.getVal("DocumentType") + "</DocumentType>"
                        + "<CreatedByAppName>"
                        + "tif"//CreatedByAppName
                        + "</CreatedByAppName>"
                        + "<mindex>"
                        + DocIndex
                        + "</mindex>";
                // With DocOrgName on, a document named Invoice with comment scan and app tif gives
                // "Invoice(scan.tif)".
                documentAndDiskname = new StringBuilder(doc.getDocumentName());
                if (isDocOrgName) {
                    documentAndDiskname.append("(" + doc.getComment() + "." + doc.getCreatedByAppName() + ")");
                }
                // An audit entry of type "18" is logged for the workitem, holding the new document
                // name, SEPERATOR9 and "true".
                WDWorkitem.WFGenerateLog(wdsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), wdsession.getM_objCabinetInfo().getM_strCabinetName(), wdsession.getM_objUserInfo().getM_strSessionId(), currentworkdesk.getWorkitem().getProcessInstanceId(), currentworkdesk.getWorkitem().getWorkitemID(), currentworkdesk.getWorkitem().getRouteId(), currentworkdesk.getWorkitem().getWorkStageID(), "18", CheckInNewVersion.getVal("DocumentName") + genRSB.getString("SEPERATOR9") + "true");
            } else if (strOption.equals("deleteadd")) {
                // As with a new version, the document being replaced is located by DocumentId and
                // its stored indexes are used.
                int maxIndex = DocOperationHelper.findDocIdIndex(currentworkdesk.getDocumentList(), documentId);
                ISIndex = ((WFDocument) currentworkdesk.getDocumentList().get(maxIndex)).getISIndex();
                DocIndex = ((WFDocument) currentworkdesk.getDocumentList().get(maxIndex)).getDocumentIndex();

                // The delete-add call also receives the data class fragment built above, or null
                // when there is none.
                addDocumentXml = docFunctions.getDeleteAddDoc(request, DocIndex, ISIndex, docName, folderId, Comments, strDocumentType, scandoc, ext, f, strDataDefName,  currentworkdesk);

                // A trailing "#" is stripped, so "45#" becomes "45"; an empty ISIndex makes
                // substring throw, which ends up in the generic handler below as Status -1.
                String strISIndex = addDocumentXml.getVal("ISIndex");
                if (strISIndex.substring(strISIndex.length() - 1, strISIndex.length()).equals("#")) {
                    strISIndex = strISIndex.substring(0, strISIndex.length() - 1);
                }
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
                if (addDocumentXml.getVal("OwnerName").length() > 0) {
                    doc.setOwnerName(addDocumentXml.getVal("OwnerName"));

                } else {
                    doc.setOwnerName(addDocumentXml.getVal("Owner"));
                }
                doc.setRevisedDateTime(addDocumentXml.getVal("RevisedDateTime"));

                currentworkdesk.getDocumentList().set(maxIndex, doc);
                String runScript = "";
                final String docTypeAttr = DocOperationHelper.findDocTypeAttribute(currentworkdesk.getDocTypeList(), doc.getDocumentName());
                // Unlike the other two paths, this choice does not consult showAllDoc: only
                // attribute "A" gives "false".
                if (docTypeAttr.equalsIgnoreCase("A")) {
                    runScript = "false";
                } else {
                    runScript = "true";
                }
                // This reply adds creation time, version and checkout fields, and mindex again
                // points at the replaced document.
                outstr = "<Status>0" + "</Status>" + "<runScript>" + runScript + "</runScript>" + "<DocumentName>" + WDUtility.encode(genRSB.getString("Encoding"), addDocumentXml.getVal("DocumentName")) + "</DocumentName>" + "<DocumentIndex>" + addDocumentXml.getVal("DocumentIndex") + "</DocumentIndex>" + "<DocType>" + WFInputXml.escapeXml(docName) + "</DocType>" + "<ISIndex>" + addDocumentXml.getVal("ISIndex") + "</ISIndex>" + "<NoOfPages>" + addDocumentXml.getVal("NoOfPages")
                        + "</NoOfPages>" + "<AnnotationFlag>"
                        + "</AnnotationFlag>" + "<DocumentType>"
                        + addDocumentXml.getVal("DocumentType") + "</DocumentType>"
                        + "<CreatedByAppName>"
                        + "tif"//CreatedByAppName
                        + "</CreatedByAppName>"
                        + "<CreationDateTime>"
                        + addDocumentXml.getVal("CreationDateTime")
                        + "</CreationDateTime>"
                        + "<VersionFlag>"
                        + addDocumentXml.getVal("VersionFlag")
                        + "</VersionFlag>"
                        + "<DocumentVersionNo>"
                        + addDocumentXml.getVal("DocumentVersionNo")
                        + "</DocumentVersionNo>"
                        + "<CheckoutStatus>"
                        + addDocumentXml.getVal("CheckoutStatus")
                        + "</CheckoutStatus>"
                        + "<CheckoutBy>"
                        + addDocumentXml.getVal("CheckoutBy")
                        + "</CheckoutBy>"
                        + "<mindex>"
                        + DocIndex
                        + "</mindex>";
                documentAndDiskname = new StringBuilder(doc.getDocumentName());
                if (isDocOrgName) {
                    documentAndDiskname.append("(" + doc.getComment() + "." + doc.getCreatedByAppName() + ")");
                }
                WDWorkitem.WFGenerateLog(wdsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), wdsession.getM_objCabinetInfo().getM_strCabinetName(), wdsession.getM_objUserInfo().getM_strSessionId(), currentworkdesk.getWorkitem().getProcessInstanceId(), currentworkdesk.getWorkitem().getWorkitemID(), currentworkdesk.getWorkitem().getRouteId(), currentworkdesk.getWorkitem().getWorkStageID(), "18", addDocumentXml.getVal("DocumentName") + genRSB.getString("SEPERATOR9") + "true");
            } else {
                // The document is added to the folder from the header as image type "I" created by
                // "tif", with the comment, the data class fragment, the volume index and the temp
                // file's absolute path.
                String retXml = WFDms.AddDocument(session, engineName, strDbId, "0", folderId, null, null, docName, null, null, null, "I", null, null, "tif", null, null, null, Comments, null, null, null, null, strDataDefName, null, strVolumeIndex, f.getAbsolutePath());
                addDocumentXml = new WFXmlResponse(retXml);
                // A Status that is not a number throws NumberFormatException, which the generic
                // handler turns into a Status -1 reply.
                int nWorkitemMainCode1 = Integer.parseInt(addDocumentXml.getVal("Status"));
                tempDir.delete();
                if (nWorkitemMainCode1 != 0) {

                    // A non-zero status becomes a WFException carrying the DMS status and error
                    // text, which is reported as Status -1 below.
                    throw new WFException(addDocumentXml.getVal("Status"), "", "", "", addDocumentXml.getVal("Error"), "scanupload.jsp");
                }
                // A trailing "#" is stripped here as well, so "45#" becomes "45".
                String strISIndex = addDocumentXml.getVal("ISIndex");
                if (strISIndex.substring(strISIndex.length() - 1, strISIndex.length()).equals("#")) {
                    strISIndex = strISIndex.substring(0, strISIndex.length() - 1);
                }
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
                if (addDocumentXml.getVal("OwnerName").length() > 0) {
                    doc.setOwnerName(addDocumentXml.getVal("OwnerName"));
                } else {
                    doc.setOwnerName(addDocumentXml.getVal("Owner"));
                }
                doc.setRevisedDateTime(addDocumentXml.getVal("RevisedDateTime"));

                // A newly added document is appended to the end of the workitem's list instead of
                // replacing an entry.
                currentworkdesk.getDocumentList().add(doc);

                final String docTypeAttr = DocOperationHelper.findDocTypeAttribute(currentworkdesk.getDocTypeList(), doc.getDocumentName());
                String runScript = "";

                // showAllDoc true always gives "true"; otherwise an empty doc type attribute or
                // "A" gives "false" and any other attribute gives "true".
                if (DocOperationHelper.showAllDoc(currentworkdesk)) {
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

                // The new-document reply has no mindex, since no existing document was replaced.
                outstr = "<Status>0" + "</Status>" + "<runScript>" + runScript + "</runScript>" + "<DocumentName>" + WDUtility.encode(genRSB.getString("Encoding"), addDocumentXml.getVal("DocumentName")) + "</DocumentName>" + "<DocumentIndex>" + addDocumentXml.getVal("DocumentIndex") + "</DocumentIndex>" + "<DocType>" + WFInputXml.escapeXml(docName) + "</DocType>" + "<ISIndex>" + addDocumentXml.getVal("ISIndex") + "</ISIndex>" + "<NoOfPages>" + addDocumentXml.getVal("NoOfPages")
                        + "</NoOfPages>" + "<AnnotationFlag>"
                        + "</AnnotationFlag>" + "<DocumentType>"
                        + addDocumentXml.getVal("DocumentType") + "</DocumentType>"
                        + "<CreatedByAppName>"
                        + "tif"//CreatedByAppName
                        + "</CreatedByAppName>"
                        + "<CreationDateTime>"
                        + addDocumentXml.getVal("CreationDateTime")
                        + "</CreationDateTime>"
                        + "<VersionFlag>"
                        + addDocumentXml.getVal("VersionFlag")
                        + "</VersionFlag>"
                        + "<DocumentVersionNo>"
                        + addDocumentXml.getVal("DocumentVersionNo")
                        + "</DocumentVersionNo>"
                        + "<CheckoutStatus>"
                        + addDocumentXml.getVal("CheckoutStatus")
                        + "</CheckoutStatus>"
                        + "<CheckoutBy>"
                        + addDocumentXml.getVal("CheckoutBy")
                        + "</CheckoutBy>";
                documentAndDiskname = new StringBuilder(doc.getDocumentName());
                if (isDocOrgName) {
                    documentAndDiskname.append("(" + doc.getComment() + "." + doc.getCreatedByAppName() + ")");
                }
                // The same type "18" audit entry is logged for the added document.
                WDWorkitem.WFGenerateLog(wdsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), wdsession.getM_objCabinetInfo().getM_strCabinetName(), wdsession.getM_objUserInfo().getM_strSessionId(), currentworkdesk.getWorkitem().getProcessInstanceId(), currentworkdesk.getWorkitem().getWorkitemID(), currentworkdesk.getWorkitem().getRouteId(), currentworkdesk.getWorkitem().getWorkStageID(), "18", addDocumentXml.getVal("DocumentName") + genRSB.getString("SEPERATOR9") + "true");
            }
        } catch (WFException ex) {
            // Both handlers give the same reply; String.valueOf turns a null message into the text
            // "null" before it is escaped.
            bDocAdded = false;
            outstr = "<Status>-1</Status>" + "<Error>" + WFInputXml.escapeXml(String.valueOf(ex.getMessage())) + "</Error>";
        } catch (Exception ex) {
            bDocAdded = false;
            outstr = "<Status>-1</Status>" + "<Error>" + WFInputXml.escapeXml(String.valueOf(ex.getMessage())) + "</Error>";
        }
        // The single line written is either the success fragment from one of the three paths or
        // the -1 error fragment.
        out.println(outstr);
        out.close();
    }

    /**
     * Reads exactly size bytes in chunks of at most 8192, because a single read may return fewer
     * bytes than asked for.
     */
    private static byte[] readBytes(DataInputStream is, int size) throws IOException {
        byte[] chunk = new byte[8192];
        // The starting capacity is capped at one chunk, so a large declared size does not reserve
        // memory before the data has actually arrived.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(size, chunk.length));
        int remaining = size;
        while (remaining > 0) {
            // Each read asks for at most the bytes still due, so the data that follows this block
            // stays in the stream for the next call.
            int n = is.read(chunk, 0, Math.min(chunk.length, remaining));
            // A stream that ends early throws EOFException; a size of 0 skips the loop and returns
            // an empty array.
            if (n < 0) {
                throw new EOFException();
            }
            bos.write(chunk, 0, n);
            remaining -= n;
        }
        return bos.toByteArray();
    }

    /**
     * Handles the HTTP <code>GET</code> method.
     *
     * @param request  servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException      if an I/O error occurs
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // Same handling as POST; the upload body is read from the request stream either way.
        processRequest(request, response);
    }

    /**
     * Handles the HTTP <code>POST</code> method.
     *
     * @param request  servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException      if an I/O error occurs
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // Delegates to processRequest, which writes the reply and closes the writer itself.
        processRequest(request, response);
    }

    /**
     * Returns a short description of the servlet.
     *
     * @return a String containing servlet description
     */
    @Override
    public String getServletInfo() {
        return "Short description";
    }
}
