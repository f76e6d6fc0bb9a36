/*
 * Backs the document import page of a workdesk workitem as a JSF managed bean. The constructor
 * resolves the workitem from request parameters, reads cabinet settings and builds the
 * document-type drop-down, and the page then binds to the getters. buttImportDocOk_action takes an
 * uploaded file or a Google Drive file, writes it to a per-call temp directory and runs the
 * configured type, content and size checks. It then adds a new document, checks in a new version
 * or deletes and re-adds, depending on addMode. getM_strInitScanAction runs the same three modes
 * for a scanned file under the ScannedDocs directory. Each mode copies the server reply into a
 * WFDocument kept in the workitem's document list and fills the fields the page reads back:
 * docName, docIndex, diskName, selButton, runScript and the message.
 */
package com.garlevel.wfdesktop.operations.document;

import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.controller.document.DocumentFunctions;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.DataClassObj;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.mvcbeans.model.wfobjects.WFDynamicConstant;
import com.garlevel.wfdesktop.baseclasses.GoogleDriveInfo;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDGoogleIntegration;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.util.WFConfiguration;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import eu.medsea.mimeutil.MimeUtil2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FilenameUtils;
import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * With no scope annotation JSF treats this bean as request scoped, so each request builds a fresh
 * instance through the constructor and every field below holds the state of one request only.
 */
@ManagedBean()
public class WDImportDoc extends WDBaseBean {

    /**
     * Bound to the page's upload component; buttImportDocOk_action reads it only when no Google
     * Drive file id is set, and then requires a size above zero.
     */
    private UploadedFile m_objUploadFile;
    /**
     * Selected document type definition name; the constructor presets it to "-1", the placeholder
     * item, when a visible addable type exists, and the import uses it as the default document
     * name and to find an existing attachment.
     */
    private String m_strDocType = "";
    /**
     * Workitem model found in the constructor under the key pid_wid or pid_wid_taskid; the
     * newversion and deleteadd branches and every audit log call read their ids and documents from
     * it.
     */
    private WorkdeskModel m_objCurrentWorkitem = null;
    /**
     * Select items for the type drop-down; when it is not empty its first item is the "-1"
     * placeholder labelled SELECT_A_DOCTYPE.
     */
    private ArrayList m_arrDocTypeList = null;
    /**
     * JSON form of the application's file type map, built only when FileUploadRestrict is Y;
     * otherwise it stays null.
     */
    private String m_strFileTypeJson = null;
    /**
     * After the constructor this holds the last document type that the type loops visited.
     */
    private WFDoctype wdocType = null;
    /**
     * Cleared by the constructor when the workitem has exactly one document type or no type is
     * addable, which hides the type selection.
     */
    private boolean rendered = true;
    private boolean rendered_adddoc = true;
    private boolean bNotAddable = false;
    /**
     * One of "new", "newversion" or "deleteadd"; the constructor sets "new", the page may change
     * it, and the scan flow overwrites it with the Mode value from redirectparam.
     */
    private String addMode = "";
    private boolean disableMode = true;
    /**
     * "true" or "false" after an import, telling the page whether to run its follow-up script;
     * transient, so it is not serialized with the bean.
     */
    private transient String runScript = "";
    private String m_strNGDocApplet = "";
    private String m_strDocOrgName = "";
    private String m_strFileUploadRestrict = "";
    /**
     * Document index of the replaced document after a deleteadd import.
     */
    private String delDocId = "";
    /**
     * Mode of the last completed import, one of "new", "newversion" or "deleteadd".
     */
    private String selButton = "";
    private String docIndex = "";
    /**
     * Server-assigned document name; getDocName may append a timestamp suffix to it on read.
     */
    private String strDocName = "";
    /**
     * Comment, a dot, and created-by application name of the imported document, e.g. "report" and
     * "pdf" give "report.pdf".
     */
    private String diskName = "";
    /**
     * CreationDateTime from the server reply; getDocName builds its timestamp suffix from this
     * value.
     */
    private String strCurDate = "";
    /**
     * Data definition XML passed to AddDocument; first taken from the importForm:DataDefName
     * parameter, then replaced by XML built from the type's data class in new and deleteadd modes.
     */
    private String strDataDefName;
    /**
     * Shown by the page; the import resets it to false at the start of each attempt.
     */
    private boolean m_bError = false;
    /**
     * Holds either the error text or, after a successful import, the success message.
     */
    private String m_strErrorMsg = "";
    /**
     * Recomputed on every read by isM_bIsOverwrite from the IsOverwrite setting and the
     * isOverWrite request parameter.
     */
    private boolean m_bIsOverwrite = true;
    private boolean m_bIsNewversion = true;
    /**
     * Comment typed by the user; it replaces the file base name only when IsImportDocComment is Y
     * and the text is not blank or the literal "null".
     */
    private String m_strDocComment = "";
    private boolean isImportComment = false;
    /**
     * True when the cabinet setting OverwriteDoc is N; any other value keeps the overwrite option
     * enabled.
     */
    private boolean disableDocOverwrite = false;
    private String m_strCloseImportWindow = "";
    WorkdeskModel currentworkdesk = null;
    /**
     * IsDocTimeStamp setting; "Y" gives new documents whose type name already exists a timestamp
     * suffix, and also drives the suffix in getDocName.
     */
    private String strIsDocTimeStamp = "";
    /**
     * IsOverwrite and IsNewVersion settings, both defaulting to "Y" when the cabinet does not
     * define them.
     */
    private String m_strIsOverwrite = "";
    private String m_strIsNewVersion = "";
    private boolean m_bSuccess = false;
    /**
     * Returned unchanged by getM_strInitScanAction; only its setter writes it.
     */
    private String m_strInitScanAction = "";
    /**
     * Space-separated "typeName:attribute " pairs for every addable visible type, appended in the
     * constructor's first loop.
     */
    private String strDocTypeAndRights = "";
    private String docDisplayName = "";
    /**
     * Optional prefix joined to the stored comment with "_", e.g. prefix P and comment "report"
     * give "P_report".
     */
    private String m_strHideDocComment = "";

    /* Google Drive Integration */
    private GoogleDriveInfo m_objGoogleDriveInfo = new GoogleDriveInfo();
    /**
     * Picker settings read from the Google integration configuration, each empty when not
     * configured.
     */
    private String developerKey = "";
    private String clientId = "";
    private String appId = "";
    /**
     * JSON object mapping each addable visible type name to its attribute, e.g.
     * {"TypeA":"x","TypeB":"y"}; "{}" when there are none.
     */
    private String docModifyFlagInfo = "";
    /**
     * Set during an import when the matched document type has scan actions; reset to false at the
     * start of each import.
     */
    private boolean m_bScanAtion = false;
    /**
     * Comma-joined lower-case values of the upload MIME type map, offered to the Drive picker as
     * the accepted types.
     */
    private String m_strValidFileTypesDrive = "";

    /**
     * Runs once per request: resolves the workitem from the ids, reads cabinet settings and builds
     * the type list and the two type strings; when no workitem matches, the import error is set
     * instead and the type fields stay null.
     */
    @SuppressWarnings("unchecked")
    public WDImportDoc() {

        HttpServletRequest request = this.getRequest();

        String processInstanceID = request.getParameter("pid");
        String WorkitemID = request.getParameter("wid");
        String TaskID = request.getParameter("taskid");

        // Settings are read once per bean; IsOverwrite and IsNewVersion default to Y, so both
        // replace options stay available unless the cabinet turns them off.
        m_strIsOverwrite = WDCabinetList.getConfValue(this.getCabinetName(), "IsOverwrite", "Y");
        m_strIsNewVersion = WDCabinetList.getConfValue(this.getCabinetName(), "IsNewVersion", "Y");
        m_strCloseImportWindow = WDCabinetList.getConfValue(this.getCabinetName(), "CloseImportWindow", "N");
        // A failure here leaves these four fields at their empty defaults, which later compare as
        // not equal to "Y".
        try {
            m_strNGDocApplet = WDCabinetList.getConfValue(this.getCabinetName(), "NGDocApplet", "N");
            m_strDocOrgName = WDCabinetList.getConfValue(this.getCabinetName(), "DocOrgName", "N");
            m_strFileUploadRestrict = WDCabinetList.getConfValue(this.getCabinetName(), "FileUploadRestrict", "N");
            strIsDocTimeStamp = WDCabinetList.getConfValue(this.getCabinetName(), "IsDocTimeStamp", "N");
        } catch (Exception e) {
        }

        // A pid counts as missing when null, the text "null" or empty; then the
        // importForm-prefixed form field is tried, and after that the redirectparam XML.
        if (processInstanceID == null || processInstanceID.equalsIgnoreCase("null") || "".equals(processInstanceID)) {
            processInstanceID = request.getParameter("importForm:pid");
        }

        if (WorkitemID == null || WorkitemID.equalsIgnoreCase("null") || "".equals(WorkitemID)) {
            WorkitemID = request.getParameter("importForm:wid");
        }

        // For taskid only null and "null" count as missing, so an empty taskid is kept as is and
        // the lookup below falls to the two-part key.
        if (TaskID == null || TaskID.equalsIgnoreCase("null")) {
            TaskID = request.getParameter("importForm:taskid");
        }

        String strRedirectParams = "";
        if (request.getParameter("redirectparam") != null && request.getParameter("redirectparam").length() > 0) {
            strRedirectParams = request.getParameter("redirectparam");
        }

        WFXmlResponse inputXml = null;
        // redirectparam carries the ids as XML when the page is reached by redirect; it is parsed
        // only when the parameter has content.
        if (strRedirectParams.length() > 0) {
            inputXml = new WFXmlResponse(strRedirectParams);
        }

        if ((processInstanceID == null || processInstanceID.equalsIgnoreCase("null") || "".equals(processInstanceID)) && inputXml != null) {
            processInstanceID = inputXml.getVal("pid");
        }

        if ((WorkitemID == null || WorkitemID.equalsIgnoreCase("null") || "".equals(WorkitemID)) && inputXml != null) {
            WorkitemID = inputXml.getVal("wid");
        }

        if ((TaskID == null || TaskID.equalsIgnoreCase("null")) && inputXml != null) {
            TaskID = inputXml.getVal("taskid");
        }

        // Workitems are keyed by pid_wid_taskid when a task id is given, else by pid_wid; e.g. pid
        // P1, wid 2 and taskid T3 give the key "P1_2_T3".
        LinkedHashMap workitemMap = this.getWDWorkitems().getWorkItems();
        if (TaskID != null && !TaskID.isEmpty()) {
            m_objCurrentWorkitem = (WorkdeskModel) workitemMap.get(processInstanceID + "_" + WorkitemID + "_" + TaskID);
        } else {
            m_objCurrentWorkitem = (WorkdeskModel) workitemMap.get(processInstanceID + "_" + WorkitemID);
        }
        if (m_objCurrentWorkitem != null) {
            Iterator it;
            // count is the zero-based list position passed to isDocTypeAddable; tempcount counts
            // JSON entries already written so a comma goes only between entries.
            int count = -1;
            int tempcount = 0;
            m_arrDocTypeList = new ArrayList();
            it = m_objCurrentWorkitem.getDocTypeList().iterator();

            // With FileUploadRestrict Y the page receives the allowed file types as JSON for its
            // own checks.
            String strFileUploadRestrict = WDCabinetList.getConfValue(this.getCabinetName(), "FileUploadRestrict", "N");
            if (strFileUploadRestrict.equalsIgnoreCase("Y")) {
                HashMap<String, String> mapFile = this.getWDApplication().geFileTypeMap();
                m_strFileTypeJson = WDUtility.getFileTypeJson(mapFile);
            }

            // IsImportDocComment Y makes the page offer a comment field, which the import then
            // prefers over the file base name.
            String strIsImportDocComment = WDCabinetList.getConfValue(this.getCabinetName(), "IsImportDocComment", "N");
            if (strIsImportDocComment.equalsIgnoreCase("Y")) {
                this.setIsImportComment(true);
            }

            String strOverwriteDoc = WDCabinetList.getConfValue(this.getCabinetName(), "OverwriteDoc", "Y");
            if (strOverwriteDoc.equalsIgnoreCase("N")) {
                disableDocOverwrite = true;
            }

            ResourceBundle genRSB = getRSB();
            boolean setrendflg = false;

            /* builds a JSON map of each addable, visible document type to its modify flag */
            StringBuilder strBldDocModifyFlagInfo = new StringBuilder();
            strBldDocModifyFlagInfo.append("{");
            // The loop runs only when the workitem has more than one document type; with a single
            // type the list stays empty and rendering is switched off below.
            while (m_objCurrentWorkitem.getDocTypeList().size() > 1 && it.hasNext()) {
                count++;
                wdocType = (WFDoctype) it.next();

                // setrendflg records that at least one type is addable, even when none of the
                // addable types is visible.
                if (GeneralFns.isDocTypeAddable(this.getCabinetName(), m_objCurrentWorkitem.getDocTypeList(), count, genRSB, m_objCurrentWorkitem)) {
                    setrendflg = true;
                    if (wdocType.isbVisible()) {
                        // The placeholder item is inserted once, just before the first visible
                        // addable type.
                        if (m_arrDocTypeList.size() == 0) {
                            m_arrDocTypeList.add(new SelectItem("-1", this.getRSB().getString("SELECT_A_DOCTYPE")));
                        }
                        strDocTypeAndRights = strDocTypeAndRights + wdocType.getDocumentTypeDefName() + ":" + wdocType.getAttribute() + " ";
                        SelectItem doctype = null;
                        // Both branches write the same JSON entry and differ only in the label:
                        // the localized name when it is present, else the definition name, each
                        // with backslashes removed.
                        if (wdocType.getLocalizedDocTypeName() != null && !wdocType.getLocalizedDocTypeName().equals("")) {
                            if (tempcount != 0) {
                                strBldDocModifyFlagInfo.append(",");
                            }
                            strBldDocModifyFlagInfo.append("\"").append(wdocType.getDocumentTypeDefName()).append("\":\"").append(wdocType.getAttribute()).append("\"");
                            doctype = new SelectItem(wdocType.getDocumentTypeDefName(), wdocType.getLocalizedDocTypeName().replaceAll("\\\\", ""));
                            tempcount++;

                        } else {
                            if (tempcount != 0) {
                                strBldDocModifyFlagInfo.append(",");
                            }
                            strBldDocModifyFlagInfo.append("\"").append(wdocType.getDocumentTypeDefName()).append("\":\"").append(wdocType.getAttribute()).append("\"");
                            doctype = new SelectItem(wdocType.getDocumentTypeDefName(), wdocType.getDocumentTypeDefName().replaceAll("\\\\", ""));
                            tempcount++;
                        }
                        m_arrDocTypeList.add(doctype);
                    }
                }
            }
            // Closing the object here means an empty loop still yields the valid JSON "{}".
            strBldDocModifyFlagInfo.append("}");
            docModifyFlagInfo = strBldDocModifyFlagInfo.toString();

            // When a visible addable type exists the selection is preset to "-1", so the user must
            // pick a type; this loop uses the three-argument isDocTypeAddable, unlike the first
            // loop.
            if (m_objCurrentWorkitem.getDocTypeList().size() > 1 && m_objCurrentWorkitem.getDocTypeList().get(1) != null && setrendflg) {
                count = -1;
                it = m_objCurrentWorkitem.getDocTypeList().iterator();
                while (m_objCurrentWorkitem.getDocTypeList().size() > 1 && it.hasNext()) {
                    count++;
                    wdocType = (WFDoctype) it.next();
                    if (GeneralFns.isDocTypeAddable(m_objCurrentWorkitem.getDocTypeList(), count, genRSB) && wdocType.isbVisible()) {
                        this.setM_strDocType("-1");
                        break;
                    }
                }
            } else if (m_objCurrentWorkitem.getDocTypeList().size() == 1 || setrendflg == false) {
                this.setRendered(false);
            }

            // Addable types exist but none is visible, so the page is told that nothing can be
            // added.
            if (setrendflg && m_arrDocTypeList.size() == 0) {
                this.bNotAddable = true;
            }
        } else {
            // No workitem for the key: the page shows ERROR_IMPORTING_DOCUMENT, and later imports
            // cannot rely on m_objCurrentWorkitem.
            m_bError = true;
            m_strErrorMsg = this.getRSB().getString("ERROR_IMPORTING_DOCUMENT");
        }
        // Import mode always starts as new; the replace modes come from the page through
        // setAddMode or the importForm:addMode field.
        this.addMode = "new";
        developerKey = WDGoogleIntegration.getConfValue("developerKey", "");
        clientId = WDGoogleIntegration.getConfValue("clientId", "");
        appId = WDGoogleIntegration.getConfValue("appId", "");
        HashMap<String, String> m_objFileTypeMap;
        // Each value of the upload MIME map is lower-cased and followed by a comma, e.g. values A
        // and B give "a,b," and then "a,b" once the trailing comma is cut; an empty map gives an
        // empty string.
        m_objFileTypeMap = WFConfiguration.getUploadMimeTypeMap();
        Iterator it = m_objFileTypeMap.entrySet().iterator();
        StringBuilder strBuilder = new StringBuilder();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            strBuilder.append(entry.getValue().toString().toLowerCase() + ",");
        }
        // drop the trailing comma
        m_strValidFileTypesDrive = strBuilder.length() > 0 ? strBuilder.substring(0, strBuilder.length() - 1) : "";
    }

    /**
     * Stores the uploaded (or Google Drive) file in a temp directory, validates it and adds it to the workitem.
     */
    public void buttImportDocOk_action() throws IOException, WFException, Exception {
        // Error state is cleared first so an earlier failed attempt does not linger; every call
        // then works in a temp directory named by the current time in milliseconds under user.dir
        // and the configured temp directory.
        ResourceBundle genRSB = this.getRSB();
        m_bError = false;
        m_strErrorMsg = "";
        this.setM_bScanAtion(false);
        String curDir = System.getProperty("user.dir");
        String tmpPath = WDUtility.GetTempDirectory();
        String path = curDir + File.separator + tmpPath + File.separator + System.currentTimeMillis();
        File tempDir = new File(path);
        WFDocument doc = new WFDocument();
        boolean success = tempDir.mkdirs();
        if (!success) {
            m_bError = true;
            m_strErrorMsg = genRSB.getString("UNABLE_TO_CREATE_DIRECTORY");
        }
        new GeneralFns();

        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest webRequest = (HttpServletRequest) context.getExternalContext().getRequest();
        HttpServletRequest request = this.getRequest();
        WDSession wfsession = this.getWDSession();
        // importForm:labelDoct1, when present, overrides the selected type as the document name.
        String tempDocName = request.getParameter("importForm:labelDoct1");
        // Here the prefixed form field is tried first and the plain pid and wid parameters second,
        // the reverse of the constructor's order.
        String pid = request.getParameter("importForm:pid");
        if (pid == null || pid.equalsIgnoreCase("null") || "".equals(pid)) {
            pid = request.getParameter("pid");
        }
        String wid = request.getParameter("importForm:wid");
        if (wid == null || wid.equalsIgnoreCase("null") || "".equals(wid)) {
            wid = request.getParameter("wid");
        }

        // The bean's addMode wins; the importForm:addMode field is the fallback, and "new" is the
        // final default, which is also stored back on the bean.
        String addMode = this.addMode;
        if ("".equalsIgnoreCase(addMode) || addMode == null || addMode.equalsIgnoreCase("null")) {
            addMode = request.getParameter("importForm:addMode");
            if ("".equalsIgnoreCase(addMode) || addMode == null || addMode.equalsIgnoreCase("null")) {
                addMode = "new";
                this.addMode = addMode;
            }
        }
        String taskid = request.getParameter("importForm:taskid");
        String strDocumentId = request.getParameter("importForm:documentId");
        strDataDefName = request.getParameter("importForm:DataDefName");
        WorkdeskModel wdmodel = null;
        // Same key rule as the constructor; the model must exist, because its folder id is read
        // straight away.
        LinkedHashMap workitemMap = this.getWDWorkitems().getWorkItems();
        if (taskid != null && !taskid.isEmpty()) {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        String folderId = wdmodel.getWorkitem().getFolderId();
        String docLocalizedName = null;
        String strDocumentType = getM_strDocType();
        if (strDocumentType == null) {
            strDocumentType = "";
        }
        DocumentFunctions docFunctions = new DocumentFunctions();
        StringBuffer dataDefBuffer = null;
        String fileName = "";
        String fileExt = "";
        boolean scandoc = false;
        String ext = null;
        String Comments = "";
        boolean bGoogleDriveDoc = false;
        // A non-blank Drive file id selects Google Drive as the source; otherwise the upload must
        // exist with a size above zero, or DOC_SIZE_ZERO is reported and nothing is stored.
        bGoogleDriveDoc = m_objGoogleDriveInfo.getM_strFileId() != null && !"".equals(m_objGoogleDriveInfo.getM_strFileId().trim());
        if (bGoogleDriveDoc) {
            fileName = m_objGoogleDriveInfo.getM_strFileName();
        } else {
            if (this.getM_objUploadFile() == null || this.getM_objUploadFile().getSize() == 0) {
                m_bError = true;
                m_strErrorMsg = genRSB.getString("DOC_SIZE_ZERO");
                return;
            }
            fileName = this.getM_objUploadFile().getName();
        }
        // Browsers may send a full client path; only the part after the last / or \ is kept, e.g.
        // "dir\a.pdf" becomes "a.pdf".
        int ipos = FilenameUtils.indexOfLastSeparator(fileName);
        if (ipos >= 0) {
            fileName = fileName.substring(ipos + 1);
        }
        // Native Drive files have no extension, so the extension follows the Drive MIME type: docx
        // for documents, xlsx for spreadsheets and pptx for any other type; Comments keeps the
        // Drive name as it is.
        if (bGoogleDriveDoc && fileName.lastIndexOf(".") == -1) {
            if (m_objGoogleDriveInfo.getM_strFileMimeType().equals("application/vnd.google-apps.document")) {
                fileExt = "docx";
            } else if (m_objGoogleDriveInfo.getM_strFileMimeType().equals("application/vnd.google-apps.spreadsheet")) {
                fileExt = "xlsx";
            } else {
                fileExt = "pptx";
            }

            Comments = fileName;
            // Names over 32 characters are cut so the result is exactly 32: with docx the base
            // keeps 31 - 4 = 27 characters, then "." and "docx" are appended.
            if (fileName.length() > 32) {
                String fileRealName = fileName;
                int lengthFileExt = fileExt.length();
                int lengthFileRealName = 31 - lengthFileExt;
                fileName = fileRealName.substring(0, lengthFileRealName) + "." + fileExt;
            } else {
                fileName = fileName + "." + fileExt;
            }
        } else {
            // The extension is the text after the last dot and Comments the text before it; with
            // no dot the extension is empty and Comments is the whole name.
            fileExt = fileName.lastIndexOf(".") == -1 ? "" : fileName.substring(fileName.lastIndexOf(".") + 1);
            Comments = fileName.lastIndexOf(".") == -1 ? fileName : fileName.substring(0, fileName.lastIndexOf("."));
            // Same 32-character cap, e.g. a 40-character name ending in .pdf keeps 31 - 3 = 28
            // base characters, giving 28 + 1 + 3 = 32.
            if (fileName.length() > 32) {
                String fileRealName = Comments;
                int lengthFileExt = fileExt.length();
                int lengthFileRealName = 31 - lengthFileExt;
                fileName = fileRealName.substring(0, lengthFileRealName) + "." + fileExt;
            }
        }

        // The file is written under its possibly shortened name inside the per-call temp directory
        // and closed before the type checks read it.
        String Fullpath = path + File.separator + fileName;
        File f = new File(Fullpath);
        f.createNewFile();
        OutputStream out = new FileOutputStream(f);
        long size = 0;
        if (bGoogleDriveDoc) {
            size = m_objGoogleDriveInfo.getM_lSizeInBytes();
        } else {
            size = this.getM_objUploadFile().getSize();
        }
        byte byteArr[] = null;
        if (bGoogleDriveDoc) {
            ByteArrayOutputStream baos;
            // For exported native Drive files the size comes from the bytes actually fetched, and
            // zero bytes stops the import with DOC_SIZE_ZERO; other Drive files are fetched the
            // same way without that check.
            if (m_objGoogleDriveInfo.getM_strFileMimeType().equals("application/vnd.google-apps.document") || m_objGoogleDriveInfo.getM_strFileMimeType().equals("application/vnd.google-apps.presentation") || m_objGoogleDriveInfo.getM_strFileMimeType().equals("application/vnd.google-apps.spreadsheet")) {
                baos = WDGoogleIntegration.getFileFromGoogleDrive(m_objGoogleDriveInfo.getM_strFileId(), wfsession.getStr_googleOAuthAccessToken(), m_objGoogleDriveInfo);
                size = baos.toByteArray().length;
                if (size == 0) {
                    m_bError = true;
                    m_strErrorMsg = genRSB.getString("DOC_SIZE_ZERO");
                    return;
                }
            } else {
                baos = WDGoogleIntegration.getFileFromGoogleDrive(m_objGoogleDriveInfo.getM_strFileId(), wfsession.getStr_googleOAuthAccessToken(), m_objGoogleDriveInfo);
            }
            // byteArr keeps the Drive bytes for the MIME, script and HTML checks below; for
            // uploads those checks read the upload's bytes again.
            if (baos != null) {
                byteArr = baos.toByteArray();
                out.write(byteArr);
            }
        } else {
            out.write(this.getM_objUploadFile().getBytes());
        }

        Fullpath = f.getAbsolutePath();
        out.flush();
        out.close();
        // The type checks run when either FileUploadRestrict or CheckMimeTypes is Y; both settings
        // are read fresh here rather than from the constructor's fields.
        String strFileUploadRestrict = WDCabinetList.getConfValue(this.getCabinetName(), "FileUploadRestrict", "N");
        String strCheckMimeTypes = WDCabinetList.getConfValue(this.getCabinetName(), "CheckMimeTypes", "N");
        if (strFileUploadRestrict.equalsIgnoreCase("Y") || strCheckMimeTypes.equalsIgnoreCase("Y")) {
            String strMimeType = "";
            String strExtension = "";
            try {
                // The magic detector judges the content, not the name; the result is the string
                // form of the detected types, upper-cased like the extension, so map keys must use
                // that upper-case form.
                MimeUtil2 mimeUtil = new MimeUtil2();
                mimeUtil.registerMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector");
                if (bGoogleDriveDoc) {
                    strMimeType = (mimeUtil.getMimeTypes(byteArr)) + "";
                } else {
                    strMimeType = (mimeUtil.getMimeTypes(this.getM_objUploadFile().getBytes()) + "");
                }
                strExtension = MimeUtil2.getExtension(f);

                String newFile = f.getName();
                // When the detected extension still contains a dot, it is taken again from the
                // file name, and failing that from the text after its last dot.
                if (strExtension.indexOf(".") != -1) {
                    try {
                        strExtension = FilenameUtils.getExtension(newFile);
                    } catch (Exception e) {
                        int lastIndexOf = strExtension.lastIndexOf(".");
                        strExtension = strExtension.substring(lastIndexOf + 1);
                    }
                }

                strMimeType = strMimeType.toUpperCase();
                strExtension = strExtension.toUpperCase();
                mimeUtil.unregisterMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector");
            } catch (Exception e) {
            }
            if (strMimeType.length() > 0) {
                if (strFileUploadRestrict.equalsIgnoreCase("Y")) {
                    HashMap<String, String> mapMimeType = WFConfiguration.getUploadMimeTypeMap();
                    HashMap<String, String> mapFile = WFConfiguration.getFileTypeMap();
                    // && binds tighter than ||, so the file is refused when a non-empty MIME map
                    // lacks the detected type or a non-empty file type map lacks the extension; a
                    // null or empty map skips its half, and a refusal removes the file and its
                    // directory.
                    if ((mapMimeType != null && !mapMimeType.isEmpty()) && !mapMimeType.containsKey(strMimeType) || (mapFile != null && !mapFile.isEmpty()) && !mapFile.containsKey(strExtension)) {
                        m_bError = true;
                        m_strErrorMsg = genRSB.getString("INVALID_FILE_TYPE");
                        f.delete();
                        tempDir.delete();
                        return;
                    }
                }
                if (strCheckMimeTypes.equalsIgnoreCase("Y")) {
                    HashMap<String, String> mapFileType = WFConfiguration.getAllowedFilesMap();
                    // The allowed-files map pairs each extension with one MIME string; the file
                    // passes only if its extension is a key and the mapped value equals the
                    // detected MIME string exactly.
                    if ((mapFileType != null && !mapFileType.isEmpty()) && (!mapFileType.containsKey(strExtension) || !mapFileType.get(strExtension).toString().equals(strMimeType))) {
                        m_bError = true;
                        m_strErrorMsg = genRSB.getString("INVALID_FILE_TYPE");
                        f.delete();
                        tempDir.delete();
                        return;
                    }
                }
                // ValidateXssInUpload Y scans the content, decoded with the cabinet encoding and
                // lower-cased so "<SCRIPT" also matches, for script markers, but only for the
                // listed text-like extensions.
                String strIsXss = WDCabinetList.getConfValue(this.getCabinetName(), "ValidateXssInUpload", "N");
                if (strIsXss.equalsIgnoreCase("Y")) {
                    String strContent = "";
                    if (bGoogleDriveDoc) {
                        strContent = new String(byteArr, this.getWDSession().getM_objCabinetInfo().getM_strEncoding()).toLowerCase();
                    } else {
                        strContent = new String(this.getM_objUploadFile().getBytes(), this.getWDSession().getM_objCabinetInfo().getM_strEncoding()).toLowerCase();
                    }
                    if (("rtf".equalsIgnoreCase(fileExt)
                            || "xls".equalsIgnoreCase(fileExt)
                            || "doc".equalsIgnoreCase(fileExt)
                            || "ini".equalsIgnoreCase(fileExt)
                            || "log".equalsIgnoreCase(fileExt)
                            || "csv".equalsIgnoreCase(fileExt)
                            || "txt".equalsIgnoreCase(fileExt)
                            || "html".equalsIgnoreCase(fileExt)) && (strContent.contains("<script")
                            || strContent.contains("</script")
                            || strContent.contains("javascript:")
                            || strContent.contains("alert(")
                            || strContent.contains("eval("))) {
                        m_bError = true;
                        m_strErrorMsg = genRSB.getString("INVALID_FILE_WORD");
                        f.delete();
                        return;
                    }
                }
                // ValidateHtmlDocUpload Y passes text/html-type content to
                // ValidateHtmlContentUpload; a true result refuses the file and asks the page,
                // through the FocusId response header, to focus the upload field.
                String strBlockHTML = WDCabinetList.getConfValue(this.getCabinetName(), "ValidateHtmlDocUpload", "N");
                if (strBlockHTML.equalsIgnoreCase("Y") && WDUtility.isTextHtmlType(strMimeType)) {
                    if (bGoogleDriveDoc) {
                        if (WDUtility.ValidateHtmlContentUpload(strMimeType, byteArr, this.getRSB().getString("Encoding"))) {
                            m_bError = true;
                            m_strErrorMsg = genRSB.getString("INVALID_FILE_TYPE");
                            WDUtility.setResponseHeader("FocusId", "importForm:fileupload");
                            return;
                        }
                    } else {
                        if (WDUtility.ValidateHtmlContentUpload(strMimeType, this.getM_objUploadFile(), this.getRSB().getString("Encoding"))) {
                            m_bError = true;
                            m_strErrorMsg = genRSB.getString("INVALID_FILE_TYPE");
                            WDUtility.setResponseHeader("FocusId", "importForm:fileupload");
                            return;
                        }
                    }

                }
            }

        }

        // The limit is 10 MB plus 50 bytes: 10 * 1024 * 1024 + 50 = 10485810, so a file of
        // 10485811 bytes or more is refused; being a double, the limit reads "10.0 MB" in the
        // message.
        double nUploadLimit = 10;
        boolean NGDocApplet = WDCabinetList.getConfValue(this.getCabinetName(), "NGDocApplet", "N").equalsIgnoreCase("Y");
        boolean isDocOrgName = WDCabinetList.getConfValue(this.getCabinetName(), "DocOrgName", "N").equalsIgnoreCase("Y");
        StringBuilder documentAndDiskname = new StringBuilder("");
        long len = f.length();
        if (!NGDocApplet) {
            if (len > nUploadLimit * 1024 * 1024 + 50) {
                m_bError = true;
                m_strErrorMsg = genRSB.getString("MAX_UPLOAD_LIMIT") + " " + nUploadLimit + " MB";
                WDUtility.setResponseHeader("FocusId", "importForm:fileupload");
                return;
            }
        } else {
            if (len > nUploadLimit * 1024 * 1024 + 50 && NGDocApplet) {
                m_bError = true;
                m_strErrorMsg = genRSB.getString("MAX_UPLOAD_LIMIT") + " " + nUploadLimit + " MB";
                WDUtility.setResponseHeader("FocusId", "importForm:fileupload");
                return;
            }
        }

        // Name precedence: labelDoct1 from the form, then the selected type, and the file base
        // name when both are blank or the text "null".
        String docName = getM_strDocType();
        if (tempDocName != null) {
            docName = tempDocName;
        }
        String DocId = null;
        String ISIndex = null;
        // DocId and ISIndex of an existing attachment of the selected type are looked up here; the
        // newversion and deleteadd branches look them up again by document id.
        int attachindex = DocOperationHelper.findAttachmentIndex(wdmodel.getDocumentList(), this.getM_strDocType());
        if (attachindex != -1) {
            DocId = ((WFDocument) wdmodel.getDocumentList().get(attachindex)).getDocumentIndex();
            ISIndex = ((WFDocument) wdmodel.getDocumentList().get(attachindex)).getISIndex();
        }
        if (docName == null || docName.equals("") || docName.equalsIgnoreCase("null")) {
            docName = Comments;
        }
        String strIsImportDocComment = WDCabinetList.getConfValue(this.getCabinetName(), "IsImportDocComment", "N");

        // With IsImportDocComment Y a non-blank user comment replaces the file base name as the
        // stored comment.
        if (strIsImportDocComment.equalsIgnoreCase("Y")) {
            if (m_strDocComment != null && !m_strDocComment.equals("null") && !m_strDocComment.trim().equals("")) {
                Comments = m_strDocComment.trim();
            }
        }

        ext = fileExt;
        // The volume id is chosen from the route and folder of this workitem and passed to
        // AddDocument as text.
        String strVolumeIndex = String.valueOf(getWDSession().getM_iVolId(wdmodel.getWorkitem().getRouteId(), wdmodel.getWorkitem().getFolderId()));
        Iterator docTypeIt = wdmodel.getDocTypeList().iterator();
        WFDoctype wdocType = null;
        // Finds the type whose definition name equals docName ignoring case, to get its localized
        // name; with no match wdocType keeps the last type visited, and with a single type the
        // loop does not run and it stays null.
        while (wdmodel.getDocTypeList().size() > 1 && docTypeIt.hasNext()) {
            wdocType = (WFDoctype) docTypeIt.next();
            if (wdocType.getDocumentTypeDefName().equalsIgnoreCase(docName)) {
                docLocalizedName = wdocType.getLocalizedDocTypeName();
                break;
            }
        }

        if (wdocType != null && wdocType.getScanActionList().size() > 0) {
            this.setM_bScanAtion(true);
        }
        // Data class XML is built only in new and deleteadd modes and only when the type has a
        // data class id; newversion keeps whatever strDataDefName already holds.
        if (addMode.equalsIgnoreCase("new") || addMode.equalsIgnoreCase("deleteadd")) {
            if (wdocType != null && wdocType.getDataClassId() != null && !wdocType.getDataClassId().equals("")) {
                Iterator dataClassInfoIt = wdocType.getDataClassInfo().iterator();
                dataDefBuffer = new StringBuffer();
                LinkedHashMap attributeIdMap = wdmodel.getVariableIdMap();
                WorkdeskAttribute wiAttribute = null;
                // The XML holds DataDefName and DataDefIndex followed by a Fields list with one
                // Field of IndexId, IndexType and IndexValue for each data class entry.
                dataDefBuffer.append("<DataDefName>");
                dataDefBuffer.append(wdocType.getDataClassName());
                dataDefBuffer.append("</DataDefName>");
                dataDefBuffer.append("<DataDefIndex>");
                dataDefBuffer.append(wdocType.getDataClassId());
                dataDefBuffer.append("</DataDefIndex>");
                dataDefBuffer.append("<Fields>");
                // Each field's value depends on its mapped type: C writes the mapped name as a
                // literal, F writes the workitem's dynamic constant of that name, and any other
                // type writes the attribute keyed "variableId#varFieldId", e.g. variable 12 and
                // field 3 give "12#3".
                while (dataClassInfoIt.hasNext()) {
                    DataClassObj dataClassObj = (DataClassObj) dataClassInfoIt.next();
                    dataDefBuffer.append("<Field>");
                    dataDefBuffer.append("<IndexId>");
                    dataDefBuffer.append(dataClassObj.getFieldId());
                    dataDefBuffer.append("</IndexId>");
                    dataDefBuffer.append("<IndexType>");
                    dataDefBuffer.append(dataClassObj.getFieldType());
                    dataDefBuffer.append("</IndexType>");
                    if (dataClassObj.getMappedFieldType().equalsIgnoreCase("C")) {
                        dataDefBuffer.append("<IndexValue>");
                        dataDefBuffer.append(dataClassObj.getMappedFieldName());
                        dataDefBuffer.append("</IndexValue>");
                    } else if (dataClassObj.getMappedFieldType().equalsIgnoreCase("F")) {
                        dataDefBuffer.append("<IndexValue>");
                        dataDefBuffer.append(((WFDynamicConstant) wdmodel.getDynamicConstantMap().get(dataClassObj.getMappedFieldName())).getConstantValue());
                        dataDefBuffer.append("</IndexValue>");
                    } else {
                        wiAttribute = (WorkdeskAttribute) attributeIdMap.get(dataClassObj.getVariableId() + "#" + dataClassObj.getVarFieldId());
                        dataDefBuffer.append("<IndexValue>");
                        dataDefBuffer.append(wiAttribute.getValue());
                        dataDefBuffer.append("</IndexValue>");
                    }
                    dataDefBuffer.append("</Field>");
                }
                dataDefBuffer.append("</Fields>");
            }

            if (dataDefBuffer != null && !dataDefBuffer.toString().equals("")) {
                strDataDefName = dataDefBuffer.toString();
            }

        }
        // The hide-comment prefix is joined with "_", so prefix P and comment "report" are stored
        // as "P_report".
        if (this.m_strHideDocComment != null && !"null".equalsIgnoreCase(this.m_strHideDocComment) && !"".equalsIgnoreCase(this.m_strHideDocComment)) {
            Comments = this.m_strHideDocComment + "_" + Comments;
        }
        // Optional custom pre-import hook
        String ret = "true";
        // An optional custom class, loaded by name, may veto the import through
        // importDocPreHook(WorkdeskModel, File, String, String); any reflection or hook failure,
        // including the class being absent, counts as "true", while any other returned text is
        // shown as a faces message and stops the import.
        try {
            Class custom = Class.forName("com.garlevel.omniflow.CustomClass");
            Object customInstance = custom.newInstance();
            if (customInstance != null) {
                Class[] args = new Class[4];
                Object[] parameters = new Object[4];
                args[0] = Class.forName("com.garlevel.mvcbeans.model.WorkdeskModel");
                args[1] = f.getClass();
                args[2] = docName.getClass();
                args[3] = ext.getClass();
                parameters[0] = wdmodel;
                parameters[1] = f;
                parameters[2] = docName;
                parameters[3] = ext;
                Method meth = custom.getMethod("importDocPreHook", args);
                ret = (String) meth.invoke(customInstance, parameters);

            }
        } catch (Exception e) {
            ret = "true";
        }
        if (!ret.equalsIgnoreCase("true")) {
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(ret));
            return;
        }

        // When IsDocTimeStamp is Y and an existing document's name, up to its first "(", equals
        // the selected type ignoring case, a "(timestamp)" suffix is added once, e.g. existing
        // "Invoice(x)" with type Invoice gives the name "Invoice(<stamp>)".
        if (addMode.equalsIgnoreCase("new")) {
            WFDocument wFDocument = null;
            int index = -1;
            for (int i = 0; i < wdmodel.getDocumentList().size(); i++) {
                wFDocument = (WFDocument) wdmodel.getDocumentList().get(i);
                index = wFDocument.getDocumentName().indexOf("(");
                if (index < 0) {
                    index = wFDocument.getDocumentName().length();
                }
                if (this.getM_strDocType().equalsIgnoreCase(wFDocument.getDocumentName().substring(0, index)) && strIsDocTimeStamp.equalsIgnoreCase("Y")) {
                    docName = docName + "(" + WDUtility.getCurrentDateTimeStamp() + ")";
                    break;
                }
            }

            // DMS Call
            String retXml = WFDms.AddDocument(super.getSession(), this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(), this.getWDSession().getM_objUserInfo().getM_strSessionId(), "0", folderId, null, null, docName, null, null, null, null, null, null, ext, null, null, null, Comments, null, null, null, null, strDataDefName, null, strVolumeIndex, Fullpath);

            WFXmlResponse addDocumentXml = new WFXmlResponse(retXml);
            String nWorkitemMainCode1 = addDocumentXml.getVal("Status");

            // Status "0" proceeds; the three listed codes go to GeneralFns.handleException and the
            // method then carries on with the same reply; any other code deletes the temp file and
            // shows the server's Error text.
            if (nWorkitemMainCode1.equals("-50146") || nWorkitemMainCode1.equals("4002") || nWorkitemMainCode1.equals("11")) {
                try {
                    throw new WFException(addDocumentXml.getVal("Status"), "", "", "", addDocumentXml.getVal("Error"), "Import Document");
                } catch (WFException ex) {
                    GeneralFns.handleException(ex);
                }
            } else if (!nWorkitemMainCode1.equals("0")) {
                f.delete();
                m_bError = true;
                m_strErrorMsg = addDocumentXml.getVal("Error");
                return;
            }

            String strISIndex = addDocumentXml.getVal("ISIndex");
            // Removes one trailing "#" from the index text, e.g. "7#" becomes "7".
            if (strISIndex.substring(strISIndex.length() - 1, strISIndex.length()).equals("#")) {
                strISIndex = strISIndex.substring(0, strISIndex.length() - 1);
            }

            // The temp file is removed once the server holds the content; the temp directory
            // itself is removed near the end of the method.
            f.delete();

            // The new WFDocument is filled from the reply, marked modified and appended to the
            // workitem's document list, so later pages of this session see it.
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
            doc.setM_strLoginUserRights(addDocumentXml.getVal("LoginUserRights"));
            doc.setModifiedFlag("Y");
            doc.setLocalizedDocName(docLocalizedName);
            wdmodel.getDocumentList().add(doc);
            this.setDocName(addDocumentXml.getVal("DocumentName"));
            // diskName is derived from the reply's comment and created-by application name, and
            // the audit text below may include it.
            this.setDiskName(doc.getComment() + "." + doc.getCreatedByAppName());
            this.setDocIndex(addDocumentXml.getVal("DocumentIndex"));
            doc.setDocumentOwner(addDocumentXml.getVal("OwnerIndex"));
            doc.setDocumentSize(addDocumentXml.getVal("DocumentSize"));
            // OwnerName is preferred; an empty value falls back to the Owner field of the reply.
            if (addDocumentXml.getVal("OwnerName").length() > 0) {
                doc.setOwnerName(addDocumentXml.getVal("OwnerName"));
            } else {
                doc.setOwnerName(addDocumentXml.getVal("Owner"));
            }
            doc.setRevisedDateTime(addDocumentXml.getVal("RevisedDateTime"));
            documentAndDiskname = new StringBuilder(doc.getDocumentName());
            this.setStrCurDate(addDocumentXml.getVal("CreationDateTime"));
            doc.setVolBlockId(addDocumentXml.getVal("VolBlockId"));
            doc.setVolBlockPath(addDocumentXml.getVal("VolBlockPath"));
            doc.setDocumentOffset(addDocumentXml.getVal("DocumentOffset"));
            doc.setSiteName(addDocumentXml.getVal("SiteName"));
            doc.setRemoteSiteId(addDocumentXml.getVal("RemoteSiteId"));
            doc.setRemoteSiteAddress(addDocumentXml.getVal("RemoteSiteAddress"));
            doc.setRemotePortId(addDocumentXml.getVal("RemotePortId"));
            doc.setDocumentBufferSize(addDocumentXml.getVal("DocumentSize"));
            doc.setDocHeader("965");
            doc.setDiskId("-1");
            doc.setOldVolumeId("-1");

            // The audit text is the document name, then "(diskName)" when DocOrgName is Y, then
            // for Drive files " from <email> <Google Drive label>"; it is logged with the ids of
            // the workitem the constructor resolved.
            if (isDocOrgName) {
                documentAndDiskname.append("(" + this.diskName + ")");
            }
            if (bGoogleDriveDoc) {
                String emailAdd = WDGoogleIntegration.getEmailAddress(wfsession.getStr_googleOAuthAccessToken());
                documentAndDiskname.append(" " + WDUtility.GetRSBMessage("LABEL_FROM", "WDGEN").toLowerCase() + " ").append(emailAdd).append(" " + WDUtility.GetRSBMessage("GOOGLE_DRIVE", "WDGEN"));
            }
            WDWorkitem.WFGenerateLog(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), m_objCurrentWorkitem.getWorkitem().getProcessInstanceId(), m_objCurrentWorkitem.getWorkitem().getWorkitemID(), m_objCurrentWorkitem.getWorkitem().getRouteId(), m_objCurrentWorkitem.getWorkitem().getWorkStageID(), "18", documentAndDiskname.toString());
            this.setSelButton("new");
        } else if (addMode.equalsIgnoreCase("newversion")) {
            // The document to version is found by the importForm:documentId value; its ISIndex and
            // index go to getNewversionDoc, where an IOException propagates and a WFException
            // becomes the page error.
            int maxIndex = DocOperationHelper.findDocIdIndex(m_objCurrentWorkitem.getDocumentList(), strDocumentId);
            ISIndex = ((WFDocument) m_objCurrentWorkitem.getDocumentList().get(maxIndex)).getISIndex();
            DocId = ((WFDocument) m_objCurrentWorkitem.getDocumentList().get(maxIndex)).getDocumentIndex();

            WFXmlResponse CheckInNewVersion = new WFXmlResponse();
            try {
                CheckInNewVersion = docFunctions.getNewversionDoc(webRequest, DocId, ISIndex, Comments, strDocumentType, scandoc, ext, f, m_objCurrentWorkitem);
            } catch (IOException ex) {
                throw ex;
            } catch (WFException ex) {
                m_bError = true;
                m_strErrorMsg = ex.getDescription();
                return;
            }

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
            // In this mode the comment is the local Comments value rather than one read from the
            // reply, and the new version replaces the entry at the same list position.
            doc.setComment(Comments);
            wdmodel.getDocumentList().set(maxIndex, doc);
            this.setDocName(CheckInNewVersion.getVal("DocumentName"));

            this.setDocIndex(CheckInNewVersion.getVal("DocumentIndex"));
            this.setDiskName(doc.getComment() + "." + doc.getCreatedByAppName());
            doc.setDocumentOwner(CheckInNewVersion.getVal("OwnerIndex"));
            doc.setDocumentSize(CheckInNewVersion.getVal("DocumentSize"));
            if (CheckInNewVersion.getVal("OwnerName").length() > 0) {
                doc.setOwnerName(CheckInNewVersion.getVal("OwnerName"));
            } else {
                doc.setOwnerName(CheckInNewVersion.getVal("Owner"));
            }
            doc.setRevisedDateTime(CheckInNewVersion.getVal("RevisedDateTime"));
            this.setSelButton("newversion");
            this.setStrCurDate(CheckInNewVersion.getVal("CreationDateTime"));
            doc.setVolBlockId(CheckInNewVersion.getVal("VolBlockId"));
            doc.setVolBlockPath(CheckInNewVersion.getVal("VolBlockPath"));
            doc.setDocumentOffset(CheckInNewVersion.getVal("DocumentOffset"));
            doc.setSiteName(CheckInNewVersion.getVal("SiteName"));
            doc.setRemoteSiteId(CheckInNewVersion.getVal("RemoteSiteId"));
            doc.setRemoteSiteAddress(CheckInNewVersion.getVal("RemoteSiteAddress"));
            doc.setRemotePortId(CheckInNewVersion.getVal("RemotePortId"));
            doc.setDocumentBufferSize(CheckInNewVersion.getVal("DocumentSize"));
            doc.setDocHeader("965");
            doc.setDiskId("-1");
            doc.setOldVolumeId("-1");

        } else if (addMode.equalsIgnoreCase("deleteadd")) {
            // The replaced document's comment and application name are kept for the audit text
            // before getDeleteAddDoc removes it and adds the new file.
            int maxIndex = DocOperationHelper.findDocIdIndex(m_objCurrentWorkitem.getDocumentList(), strDocumentId);

            ISIndex = ((WFDocument) (m_objCurrentWorkitem.getDocumentList().get(maxIndex))).getISIndex();
            DocId = ((WFDocument) (m_objCurrentWorkitem.getDocumentList().get(maxIndex))).getDocumentIndex();
            StringBuilder strDelDocComment = new StringBuilder(((WFDocument) m_objCurrentWorkitem.getDocumentList().get(maxIndex)).getComment());
            String strDelDocCreatedByAppName = ((WFDocument) m_objCurrentWorkitem.getDocumentList().get(maxIndex)).getCreatedByAppName();
            strDelDocComment.append("." + strDelDocCreatedByAppName);

            WFXmlResponse addDocumentXml = new WFXmlResponse();
            try {
                addDocumentXml = docFunctions.getDeleteAddDoc(webRequest, DocId, ISIndex, strDocumentType, folderId, Comments, docName, scandoc, ext, f, strDataDefName, m_objCurrentWorkitem);
            } catch (WFException ex) {
                m_bError = true;
                m_strErrorMsg = ex.getDescription();
                return;
            } catch (IOException ex) {
                throw ex;
            }

            String strISIndex = addDocumentXml.getVal("ISIndex");
            if (strISIndex.substring(strISIndex.length() - 1, strISIndex.length()).equals("#")) {
                strISIndex = strISIndex.substring(0, strISIndex.length() - 1);
            }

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
            doc.setM_strLoginUserRights(addDocumentXml.getVal("LoginUserRights"));
            doc.setLocalizedDocName(docLocalizedName);
            wdmodel.getDocumentList().set(maxIndex, doc);

            this.setDocName(addDocumentXml.getVal("DocumentName"));

            this.setDocIndex(addDocumentXml.getVal("DocumentIndex"));
            doc.setDocumentSize(addDocumentXml.getVal("DocumentSize"));

            this.setDiskName(doc.getComment() + "." + doc.getCreatedByAppName());
            doc.setDocumentOwner(addDocumentXml.getVal("OwnerIndex"));
            doc.setVolBlockId(addDocumentXml.getVal("VolBlockId"));
            doc.setVolBlockPath(addDocumentXml.getVal("VolBlockPath"));
            doc.setDocumentOffset(addDocumentXml.getVal("DocumentOffset"));
            doc.setSiteName(addDocumentXml.getVal("SiteName"));
            doc.setRemoteSiteId(addDocumentXml.getVal("RemoteSiteId"));
            doc.setRemoteSiteAddress(addDocumentXml.getVal("RemoteSiteAddress"));
            doc.setRemotePortId(addDocumentXml.getVal("RemotePortId"));
            doc.setDocumentBufferSize(addDocumentXml.getVal("DocumentSize"));
            if (addDocumentXml.getVal("OwnerName").length() > 0) {
                doc.setOwnerName(addDocumentXml.getVal("OwnerName"));
            } else {
                doc.setOwnerName(addDocumentXml.getVal("Owner"));
            }
            doc.setRevisedDateTime(addDocumentXml.getVal("RevisedDateTime"));
            this.setSelButton("deleteadd");
            // delDocId exposes the removed document's index to the page after a deleteadd import.
            this.setDelDocId(DocId);
            this.setStrCurDate(addDocumentXml.getVal("CreationDateTime"));
            documentAndDiskname = new StringBuilder(doc.getDocumentName());

            // With DocOrgName Y the audit text names the old file, the DOC_OVERWRITE_MSG label and
            // the new disk name, e.g. "Name(old.pdf <label> new.pdf)".
            if (isDocOrgName) {
                documentAndDiskname.append("(" + strDelDocComment + " " + genRSB.getString("DOC_OVERWRITE_MSG") + " " + this.diskName + ")");
            }
            if (bGoogleDriveDoc) {
                String emailAdd = WDGoogleIntegration.getEmailAddress(wfsession.getStr_googleOAuthAccessToken());
                documentAndDiskname.append(" " + WDUtility.GetRSBMessage("LABEL_FROM", "WDGEN").toLowerCase() + " ").append(emailAdd).append(" " + WDUtility.GetRSBMessage("GOOGLE_DRIVE", "WDGEN"));
            }

            WDWorkitem.WFGenerateLog(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), m_objCurrentWorkitem.getWorkitem().getProcessInstanceId(), m_objCurrentWorkitem.getWorkitem().getWorkitemID(), m_objCurrentWorkitem.getWorkitem().getRouteId(), m_objCurrentWorkitem.getWorkitem().getWorkStageID(), "95", documentAndDiskname.toString());
        }
        // The temp directory is removed last; File.delete removes a directory only when it is
        // empty.
        tempDir.delete();

        // runScript is "true" when all documents are shown; otherwise it is "false" for a type
        // with an empty or "A" attribute and "true" for any other attribute.
        String docTypeAttr = DocOperationHelper.findDocTypeAttribute(wdmodel.getDocTypeList(), doc.getDocumentName());
        if (DocOperationHelper.showAllDoc(wdmodel)) {
            this.runScript = "true";
        } else {
            if (docTypeAttr.equalsIgnoreCase("")) {
                this.runScript = "false";
            } else if (docTypeAttr.equalsIgnoreCase("A")) {
                this.runScript = "false";
            } else {
                this.runScript = "true";
            }
        }

        // Success requires the error flag to be still clear; the success text reuses the error
        // message field.
        if (!m_bError) {
            this.setM_bSuccess(true);
            this.setM_strErrorMsg(WDUtility.GetRSBMessage("MESSAGE_DOCUMENT_UPLODED_SUCCESSFULLY", "WDGEN"));
        }
        // importDocPostHook is looked up with the runtime classes of the model and the new
        // document, so its parameter types must match them exactly; failures count as "true", and
        // other text is only shown because the document is already stored.
        if (m_bSuccess) {
            String postHookRet = "true";
            try {
                Class custom = Class.forName("com.garlevel.omniflow.CustomClass");
                Object customInstance = custom.newInstance();
                if (customInstance != null) {
                    Class[] args = new Class[2];
                    Object[] parameters = new Object[2];
                    args[0] = wdmodel.getClass();
                    args[1] = doc.getClass();
                    parameters[0] = wdmodel;
                    parameters[1] = doc;
                    Method meth = custom.getMethod("importDocPostHook", args);
                    postHookRet = (String) meth.invoke(customInstance, parameters);
                }
            } catch (Exception e) {
                postHookRet = "true";
            }
            if (!postHookRet.equalsIgnoreCase("true")) {
                FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(postHookRet));
            }
        }

    }

    public String uploadFile() {
        // Copies the current upload into a new time-named temp directory under user.dir and always
        // returns an empty string; any exception is caught and nothing is reported to the page.
        try {
            String fileName = "";
            new BufferedInputStream(this.getM_objUploadFile().getInputStream());
            int ipos = FilenameUtils.indexOfLastSeparator(this.getM_objUploadFile().getName());
            if (ipos >= 0) {
                fileName = this.getM_objUploadFile().getName().substring(ipos + 1);
            } else {
                fileName = this.getM_objUploadFile().getName();
            }

            FacesContext context = FacesContext.getCurrentInstance();
            HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
            String tmpPath = ((ServletContext) context.getExternalContext().getContext()).getRealPath("/");
            String curDir = System.getProperty("user.dir");
            tmpPath = WDUtility.GetTempDirectory();
            // The directory is named by the current time in milliseconds, so a second call within
            // the same millisecond finds mkdirs returning false and skips the write.
            String path = curDir + File.separator + tmpPath + File.separator + System.currentTimeMillis();
            File tempDir = new File(path);
            boolean success = tempDir.mkdirs();
            if (success) {
                String Fullpath = path + File.separator + fileName;
                File file = new File(Fullpath);
                file.createNewFile();
                OutputStream out = new FileOutputStream(file);
                out.write(this.getM_objUploadFile().getBytes());
                out.close();
            }
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * @return the m_objUploadFile
     */
    public UploadedFile getM_objUploadFile() {
        return m_objUploadFile;
    }

    /**
     * @param m_objUploadFile the m_objUploadFile to set
     */
    public void setM_objUploadFile(UploadedFile m_objUploadFile) {
        this.m_objUploadFile = m_objUploadFile;
    }

    /**
     * @return the m_strDocType
     */
    public String getM_strDocType() {
        return m_strDocType;
    }

    /**
     * @param m_strDocType the m_strDocType to set
     */
    public void setM_strDocType(String m_strDocType) {
        this.m_strDocType = m_strDocType;
    }

    /**
     * @return the m_objCurrentWorkitem
     */
    public WorkdeskModel getM_objCurrentWorkitem() {
        return m_objCurrentWorkitem;
    }

    /**
     * @param m_objCurrentWorkitem the m_objCurrentWorkitem to set
     */
    public void setM_objCurrentWorkitem(WorkdeskModel m_objCurrentWorkitem) {
        this.m_objCurrentWorkitem = m_objCurrentWorkitem;
    }
    

    /**
     * Raw list of SelectItem values built by the constructor; null when no workitem matched.
     */
    public ArrayList getM_arrDocTypeList() {
        return m_arrDocTypeList;
    }

    public void setM_arrDocTypeList(ArrayList m_arrDocTypeList) {
        this.m_arrDocTypeList = m_arrDocTypeList;
    }

    /**
     * @return the m_strFileTypeJson
     */
    public String getM_strFileTypeJson() {
        // Null unless FileUploadRestrict was Y when the constructor ran with a workitem.
        return m_strFileTypeJson;
    }

    /**
     * @param m_strFileTypeJson the m_strFileTypeJson to set
     */
    public void setM_strFileTypeJson(String m_strFileTypeJson) {
        this.m_strFileTypeJson = m_strFileTypeJson;
    }

    /**
     * @return the wdocType
     */
    public WFDoctype getWdocType() {
        return wdocType;
    }

    /**
     * @param wdocType the wdocType to set
     */
    public void setWdocType(WFDoctype wdocType) {
        this.wdocType = wdocType;
    }

    /**
     * @return the rendered
     */
    public boolean isRendered() {
        return rendered;
    }

    /**
     * @param rendered the rendered to set
     */
    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    /**
     * @return the bNotAddable
     */
    public boolean isbNotAddable() {
        return bNotAddable;
    }

    /**
     * @param bNotAddable the bNotAddable to set
     */
    public void setbNotAddable(boolean bNotAddable) {
        this.bNotAddable = bNotAddable;
    }

    /**
     * @return the addMode
     */
    public String getAddMode() {
        return addMode;
    }

    /**
     * @param addMode the addMode to set
     */
    public void setAddMode(String addMode) {
        this.addMode = addMode;
    }

    /**
     * @return the disableMode
     */
    public boolean isDisableMode() {
        // Becomes false once the workitem holds a document of the selected type, and stays false
        // for this bean since the getter never sets it back to true.
        if (m_objCurrentWorkitem != null && DocOperationHelper.isdocTypedocPresent(m_objCurrentWorkitem.getDocumentList(), this.getM_strDocType())) {
            disableMode = false;
        }
        return disableMode;
    }

    /**
     * @param disableMode the disableMode to set
     */
    public void setDisableMode(boolean disableMode) {
        this.disableMode = disableMode;
    }

    /**
     * @return the runScript
     */
    public String getRunScript() {
        // A null set through setRunScript reads back as "false" and is stored that way.
        if (runScript == null) {
            runScript = "false";
        }
        return runScript;
    }

    /**
     * @param runScript the runScript to set
     */
    public void setRunScript(String runScript) {
        this.runScript = runScript;
    }

    /**
     * @return the m_strNGDocApplet
     */
    public String getM_strNGDocApplet() {
        return m_strNGDocApplet;
    }

    /**
     * @param m_strNGDocApplet the m_strNGDocApplet to set
     */
    public void setM_strNGDocApplet(String m_strNGDocApplet) {
        this.m_strNGDocApplet = m_strNGDocApplet;
    }

    /**
     * @return the m_strDocOrgName
     */
    public String getM_strDocOrgName() {
        return m_strDocOrgName;
    }

    /**
     * @param m_strDocOrgName the m_strDocOrgName to set
     */
    public void setM_strDocOrgName(String m_strDocOrgName) {
        this.m_strDocOrgName = m_strDocOrgName;
    }

    /**
     * @return the m_strFileUploadRestrict
     */
    public String getM_strFileUploadRestrict() {
        return m_strFileUploadRestrict;
    }

    /**
     * @param m_strFileUploadRestrict the m_strFileUploadRestrict to set
     */
    public void setM_strFileUploadRestrict(String m_strFileUploadRestrict) {
        this.m_strFileUploadRestrict = m_strFileUploadRestrict;
    }

    /**
     * @return the delDocId
     */
    public String getDelDocId() {
        return delDocId;
    }

    /**
     * @param delDocId the delDocId to set
     */
    public void setDelDocId(String delDocId) {
        this.delDocId = delDocId;
    }

    /**
     * @return the selButton
     */
    public String getSelButton() {
        return selButton;
    }

    /**
     * @param selButton the selButton to set
     */
    public void setSelButton(String selButton) {
        this.selButton = selButton;
    }

    /**
     * @return the docIndex
     */
    public String getDocIndex() {
        return docIndex;
    }

    /**
     * @param docIndex the docIndex to set
     */
    public void setDocIndex(String docIndex) {
        this.docIndex = docIndex;
    }

    /**
     * @return the docName
     */
    public String getDocName() {
        // Adds the timestamp suffix at most once: only when the name has no "(" and IsDocTimeStamp
        // is Y; text after "." is dropped and "-", space and ":" become "_", e.g. "YYYY-MM-DD
        // hh:mm:ss.fff" gives "(YYYY_MM_DD_hh_mm_ss)", and the field is updated so later calls see
        // the "(".
        if (this.strDocName.indexOf("(") == -1 && strIsDocTimeStamp.equalsIgnoreCase("Y")) {
            String strCDT = getStrCurDate();
            int idx = -1;
            if (strCDT.indexOf(".") != -1) {
                idx = strCDT.indexOf(".");
                strCDT = strCDT.substring(0, idx);
            }

            strCDT = strCDT.replaceAll("-", "_");
            strCDT = strCDT.replaceAll(" ", "_");
            strCDT = strCDT.replaceAll(":", "_");
            this.strDocName = this.strDocName + "(" + strCDT + ")";
        }
        return strDocName;
    }

    /**
     * @param docName the docName to set
     */
    public void setDocName(String docName) {
        this.strDocName = docName;
    }

    /**
     * @return the diskName
     */
    public String getDiskName() {
        return diskName;
    }

    /**
     * @param diskName the diskName to set
     */
    public void setDiskName(String diskName) {
        this.diskName = diskName;
    }

    /**
     * @return the strCurDate
     */
    public String getStrCurDate() {
        return strCurDate;
    }

    /**
     * @param strCurDate the strCurDate to set
     */
    public void setStrCurDate(String strCurDate) {
        this.strCurDate = strCurDate;
    }

    public String getStrDataDefName() {
        return strDataDefName;
    }

    public void setStrDataDefName(String strDataDefName) {
        this.strDataDefName = strDataDefName;
    }

    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    public String getM_strErrorMsg() {
        return m_strErrorMsg;
    }

    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }

    public boolean isM_bIsOverwrite() {
        // Recomputed on each call: false when IsOverwrite is N in any case or the isOverWrite
        // parameter is exactly "N", otherwise true, replacing any value set earlier.
        if (this.getM_strIsOverwrite().equalsIgnoreCase("N") || "N".equals(this.getRequest().getParameter("isOverWrite"))) {
            this.setM_bIsOverwrite(false);
        } else {
            this.setM_bIsOverwrite(true);
        }
        return m_bIsOverwrite;
    }

    public void setM_bIsOverwrite(boolean m_bIsOverwrite) {
        this.m_bIsOverwrite = m_bIsOverwrite;
    }

    public boolean isM_bIsNewversion() {
        // Same rule as isM_bIsOverwrite, using the IsNewVersion setting and the isNewVersion
        // request parameter.
        if (this.getM_strIsNewVersion().equalsIgnoreCase("N") || "N".equals(this.getRequest().getParameter("isNewVersion"))) {
            this.setM_bIsNewversion(false);
        } else {
            this.setM_bIsNewversion(true);
        }
        return m_bIsNewversion;
    }

    public void setM_bIsNewversion(boolean m_bIsNewversion) {
        this.m_bIsNewversion = m_bIsNewversion;
    }

    public boolean isIsImportComment() {
        return isImportComment;
    }

    public void setIsImportComment(boolean isImportComment) {
        this.isImportComment = isImportComment;
    }

    public String getM_strDocComment() {
        return m_strDocComment;
    }

    public void setM_strDocComment(String m_strDocComment) {
        this.m_strDocComment = m_strDocComment;
    }

    public boolean isDisableDocOverwrite() {
        return disableDocOverwrite;
    }

    public void setDisableDocOverwrite(boolean disableDocOverwrite) {
        this.disableDocOverwrite = disableDocOverwrite;
    }

    /**
     * @return the m_strCloseImportWindow
     */
    public String getM_strCloseImportWindow() throws WFException {
        return m_strCloseImportWindow;
    }

    /**
     * @param m_strCloseImportWindow the m_strCloseImportWindow to set
     */
    public void setM_strCloseImportWindow(String m_strCloseImportWindow) {
        this.m_strCloseImportWindow = m_strCloseImportWindow;
    }

    /**
     * @return the m_bSuccess
     */
    public boolean isM_bSuccess() {
        return m_bSuccess;
    }

    /**
     * @param m_bSuccess the m_bSuccess to set
     */
    public void setM_bSuccess(boolean m_bSuccess) {
        this.m_bSuccess = m_bSuccess;
    }

    /**
     * @return the m_strIsOverwrite
     */
    public String getM_strIsOverwrite() {
        return m_strIsOverwrite;
    }

    /**
     * @param m_strIsOverwrite the m_strIsOverwrite to set
     */
    public void setM_strIsOverwrite(String m_strIsOverwrite) {
        this.m_strIsOverwrite = m_strIsOverwrite;
    }

    /**
     * @return the m_strIsNewVersion
     */
    public String getM_strIsNewVersion() {
        return m_strIsNewVersion;
    }

    /**
     * @param m_strIsNewVersion the m_strIsNewVersion to set
     */
    public void setM_strIsNewVersion(String m_strIsNewVersion) {
        this.m_strIsNewVersion = m_strIsNewVersion;
    }

    /**
     * @return the m_strInitScanAction
     */
    public String getM_strInitScanAction() throws IOException, WFException, Exception {
        // Reading this property runs the scan import: ids, document index, mode, type and display
        // name come from the redirectparam XML, the file name from the DocName parameter, and the
        // file from ScannedDocs/<FolderName>/<DocName> under user.dir; the result fields are set
        // as in buttImportDocOk_action.
        HttpServletRequest request = this.getRequest();
        WDSession wfsession = this.getWDSession();
        WFXmlResponse inputXml = new WFXmlResponse(request.getParameter("redirectparam"));
        String pid = inputXml.getVal("pid");
        String wid = inputXml.getVal("wid");
        String taskid = inputXml.getVal("taskid");
        String strDocumentId = inputXml.getVal("DocIndex");
        this.addMode = inputXml.getVal("Mode");
        String strDocumentType = inputXml.getVal("DocType");
        docDisplayName = inputXml.getVal("DocDisplayName");
        // The display name becomes the type when IsCustomDocName is Y or a non-blank display name
        // was passed; a null type is turned into an empty string further down.
        if (WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "IsCustomDocName", "N").equalsIgnoreCase("Y") || (docDisplayName != null && !"null".equalsIgnoreCase(docDisplayName) && !"".equalsIgnoreCase(docDisplayName))) {
            strDocumentType = docDisplayName;
        }
        String fileName = request.getParameter("DocName");
        String folderpath = inputXml.getVal("FolderName");

        ResourceBundle genRSB = getRSB();
        String curDir = System.getProperty("user.dir");
        String path = curDir + File.separator + "ScannedDocs" + File.separator + folderpath;
        String Fullpath = path + File.separator + fileName;
        File f = new File(Fullpath);
        // Canonical paths resolve ".." segments and links, so a FolderName or DocName that leads
        // outside ScannedDocs is refused with ERROR_IMPORTING_DOCUMENT before any workitem lookup.
        if (!isWithinDirectory(new File(curDir + File.separator + "ScannedDocs"), f)) {
            m_bError = true;
            m_strErrorMsg = genRSB.getString("ERROR_IMPORTING_DOCUMENT");
            return "";
        }
        WFDocument doc = new WFDocument();
        WorkdeskModel wdmodel = null;
        LinkedHashMap workitemMap = this.getWDWorkitems().getWorkItems();
        if (taskid != null && !taskid.isEmpty()) {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        String folderId = wdmodel.getWorkitem().getFolderId();
        String processDefId = wdmodel.getWorkitem().getRouteId();
        String docName = "";
        if (strDocumentType == null) {
            strDocumentType = "";
        }
        DocumentFunctions docFunctions = new DocumentFunctions();

        String fileExt = "";
        boolean scandoc = false;
        String ext = null;
        // The extension is the text after the last dot, e.g. "scan01.tif" gives "tif"; with no dot
        // lastIndexOf is -1 and the whole name is taken.
        fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);
        String Comments = fileName;
        // Same 32-character cap as uploads, e.g. a 36-character name with "tif" keeps 31 - 3 = 28
        // base characters, while Comments holds the full base name.
        if (fileName.length() > 32) {
            String fileRealName = fileName.substring(0, fileName.lastIndexOf("."));
            Comments = fileRealName;
            int lengthFileExt = fileExt.length();
            int lengthFileRealName = 31 - lengthFileExt;
            fileName = fileRealName.substring(0, lengthFileRealName) + "." + fileExt;
        }

        // Uses the FileUploadRestrict value read in the constructor and checks the detected MIME
        // type only against the application's upload map; a mismatch deletes the scanned file and
        // returns without setting the error flag.
        if (m_strFileUploadRestrict.equalsIgnoreCase("Y")) {
            String strMimeType = "";
            try {
                MimeUtil2 mimeUtil = new MimeUtil2();
                mimeUtil.registerMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector");
                strMimeType = (mimeUtil.getMimeTypes(f) + "");
                strMimeType = strMimeType.toUpperCase();
                mimeUtil.unregisterMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector");
            } catch (Exception e) {
            }
            if (strMimeType.length() > 0) {
                Map mapMimeType = this.getWDApplication().getUploadMimeTypeMap();
                if ((mapMimeType != null && !mapMimeType.isEmpty()) && !mapMimeType.containsKey(strMimeType)) {
                    f.delete();
                    return "";
                }
                // ValidateHtmlDocUpload Y refuses text/html-type content that
                // ValidateHtmlContentUpload flags, and deletes the scanned file.
                if (WDCabinetList.getConfValue(this.getCabinetName(), "ValidateHtmlDocUpload", "N").equalsIgnoreCase("Y") && ((WDUtility.isTextHtmlType(strMimeType)) && (WDUtility.ValidateHtmlContentUpload(strMimeType, this.getM_objUploadFile(), this.getRSB().getString("Encoding"))))) {
                    m_bError = true;
                    m_strErrorMsg = genRSB.getString("INVALID_FILE_TYPE");
                    f.delete();
                    return "";
                }
            }
        }
        // Here the limit is an int: 10 * 1024 * 1024 + 50 = 10485810 bytes, so the message reads
        // "10 MB".
        int nUploadLimit = 10;
        boolean NGDocApplet = m_strNGDocApplet.equalsIgnoreCase("Y");
        boolean isDocOrgName = m_strDocOrgName.equalsIgnoreCase("Y");
        StringBuilder documentAndDiskname = new StringBuilder("");
        long len = f.length();
        if (!NGDocApplet) {
            if (len > nUploadLimit * 1024 * 1024 + 50) {
                m_bError = true;
                m_strErrorMsg = genRSB.getString("MAX_UPLOAD_LIMIT") + " " + nUploadLimit + " MB";
                return "";
            }
        } else {
            if (len > nUploadLimit * 1024 * 1024 + 50 && NGDocApplet) {
                m_bError = true;
                m_strErrorMsg = genRSB.getString("MAX_UPLOAD_LIMIT") + " " + nUploadLimit + " MB";
                return "";
            }
        }
        // The document name is the type or display name; an empty or "null" value falls back to
        // the file base name, and IsCustomDocName Y with a non-blank display name overrides both.
        docName = strDocumentType;
        String DocId = null;
        String ISIndex = null;
        int attachindex = DocOperationHelper.findAttachmentIndex(wdmodel.getDocumentList(), docName);
        if (attachindex != -1) {
            DocId = ((WFDocument) wdmodel.getDocumentList().get(attachindex)).getDocumentIndex();
            ISIndex = ((WFDocument) wdmodel.getDocumentList().get(attachindex)).getISIndex();
        }
        // Comments drops the extension, e.g. "scan01.tif" becomes "scan01".
        if (Comments.indexOf(".") != -1) {
            Comments = Comments.substring(0, Comments.lastIndexOf("."));
        }
        if (docName == null || docName.equals("") || docName.equalsIgnoreCase("null")) {
            docName = Comments;
        }

        if (WDCabinetList.getConfValue(this.getCabinetName(), "IsCustomDocName", "N").equalsIgnoreCase("Y") && docDisplayName != null && !"".equalsIgnoreCase(docDisplayName)) {
            docName = docDisplayName;
        }

        ext = fileExt;

        String strVolumeIndex = String.valueOf(getWDSession().getM_iVolId(wdmodel.getWorkitem().getRouteId(), wdmodel.getWorkitem().getFolderId()));
        // New mode stores the scanned file with AddDocument using the type as the name; on a
        // failing status that is not one of the three listed codes the file is deleted, selButton
        // is still set to "new" and the server's Error text is shown.
        if (addMode.equalsIgnoreCase("new")) {
            String retXml = WFDms.AddDocument(this.getSession(), this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(), this.getWDSession().getM_objUserInfo().getM_strSessionId(), "0", folderId, null, null, strDocumentType, null, null, null, null, null, null, ext, null, null, null, Comments, null, null, null, null, strDataDefName, null, strVolumeIndex, Fullpath);
            WFXmlResponse addDocumentXml = new WFXmlResponse(retXml);
            String nWorkitemMainCode1 = addDocumentXml.getVal("Status");

            if (nWorkitemMainCode1.equals("-50146") || nWorkitemMainCode1.equals("4002") || nWorkitemMainCode1.equals("11")) {
                try {
                    throw new WFException(addDocumentXml.getVal("Status"), "", "", "", addDocumentXml.getVal("Error"), "Scan Document");
                } catch (WFException ex) {
                    GeneralFns.handleException(ex);
                }
            } else if (!nWorkitemMainCode1.equals("0")) {
                m_bError = true;
                m_strErrorMsg = addDocumentXml.getVal("Error");
                f.delete();
                this.setSelButton("new");
                return "";
            }

            String strISIndex = addDocumentXml.getVal("ISIndex");
            if (strISIndex.substring(strISIndex.length() - 1, strISIndex.length()).equals("#")) {
                strISIndex = strISIndex.substring(0, strISIndex.length() - 1);
            }

            f.delete();
            doc.setDocumentIndex(addDocumentXml.getVal("DocumentIndex"));
            doc.setDocumentName(addDocumentXml.getVal("DocumentName"));
            doc.setISIndex(addDocumentXml.getVal("ISIndex"));
            doc.setNoOfPages(addDocumentXml.getVal("NoOfPages"));
            doc.setAnnotationFlag(addDocumentXml.getVal("AnnotationFlag"));
            doc.setDocumentType(addDocumentXml.getVal("DocumentType"));
            doc.setCreatedByAppName(addDocumentXml.getVal("CreatedByAppName"));
            doc.setCreationDateTime(addDocumentXml.getVal("CreationDateTime"));
            doc.setDocumentSize(addDocumentXml.getVal("DocumentSize"));
            doc.setVersionFlag(addDocumentXml.getVal("VersionFlag"));
            doc.setDocumentVersionNo(addDocumentXml.getVal("DocumentVersionNo"));
            doc.setCheckoutStatus(addDocumentXml.getVal("CheckoutStatus"));
            doc.setCheckoutBy(addDocumentXml.getVal("CheckoutBy"));
            doc.setComment(addDocumentXml.getVal("Comment"));
            doc.setM_strLoginUserRights(addDocumentXml.getVal("LoginUserRights"));
            doc.setModifiedFlag("Y");
            wdmodel.getDocumentList().add(doc);
            this.setDocName(addDocumentXml.getVal("DocumentName"));
            this.setDiskName(doc.getComment() + "." + doc.getCreatedByAppName());
            this.setDocIndex(addDocumentXml.getVal("DocumentIndex"));
            doc.setDocumentOwner(addDocumentXml.getVal("OwnerIndex"));
            documentAndDiskname = new StringBuilder(doc.getDocumentName());

            this.setStrCurDate(addDocumentXml.getVal("CreationDateTime"));

            if (isDocOrgName) {
                documentAndDiskname.append("(" + this.diskName + ")");
            }

            // The audit log uses the ids of the workitem the constructor resolved, not the one
            // looked up from redirectparam.
            WDWorkitem.WFGenerateLog(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), m_objCurrentWorkitem.getWorkitem().getProcessInstanceId(), m_objCurrentWorkitem.getWorkitem().getWorkitemID(), m_objCurrentWorkitem.getWorkitem().getRouteId(), m_objCurrentWorkitem.getWorkitem().getWorkStageID(), "18", documentAndDiskname.toString());

            this.setSelButton("new");

        } else if (addMode.equalsIgnoreCase("newversion")) {
            // The version's list index is found by the DocIndex value from redirectparam, and the
            // lookup and replacement both use wdmodel here.
            int maxIndex = DocOperationHelper.findDocIdIndex(wdmodel.getDocumentList(), strDocumentId);
            ISIndex = ((WFDocument) wdmodel.getDocumentList().get(maxIndex)).getISIndex();
            DocId = ((WFDocument) wdmodel.getDocumentList().get(maxIndex)).getDocumentIndex();
            WFXmlResponse CheckInNewVersion = new WFXmlResponse();
            try {
                CheckInNewVersion = docFunctions.getNewversionDoc(request, DocId, ISIndex, Comments, strDocumentType, scandoc, ext, f, wdmodel);
            } catch (IOException ex) {
                throw ex;
            } catch (WFException ex) {
                m_bError = true;
                m_strErrorMsg = ex.getDescription();
                return "";
            }
            doc.setDocumentIndex(CheckInNewVersion.getVal("DocumentIndex"));
            doc.setDocumentName(CheckInNewVersion.getVal("DocumentName"));
            doc.setISIndex(CheckInNewVersion.getVal("ISIndex"));
            doc.setNoOfPages(CheckInNewVersion.getVal("NoOfPages"));
            doc.setAnnotationFlag(CheckInNewVersion.getVal("AnnotationFlag"));
            doc.setDocumentType(CheckInNewVersion.getVal("DocumentType"));
            doc.setCreatedByAppName(CheckInNewVersion.getVal("CreatedByAppName"));
            doc.setCreationDateTime(CheckInNewVersion.getVal("CreationDateTime"));
            doc.setDocumentSize(CheckInNewVersion.getVal("DocumentSize"));
            doc.setVersionFlag(CheckInNewVersion.getVal("VersionFlag"));
            doc.setDocumentVersionNo(CheckInNewVersion.getVal("DocumentVersionNo"));
            doc.setCheckoutStatus(CheckInNewVersion.getVal("CheckoutStatus"));
            doc.setCheckoutBy(CheckInNewVersion.getVal("CheckoutBy"));
            doc.setComment(Comments);
            wdmodel.getDocumentList().set(maxIndex, doc);
            this.setDocName(CheckInNewVersion.getVal("DocumentName"));
            this.setDocIndex(CheckInNewVersion.getVal("DocumentIndex"));
            this.setDiskName(doc.getComment() + "." + doc.getCreatedByAppName());
            doc.setDocumentOwner(CheckInNewVersion.getVal("OwnerIndex"));
            this.setSelButton("newversion");
            this.setStrCurDate(CheckInNewVersion.getVal("CreationDateTime"));
        } else if (addMode.equalsIgnoreCase("deleteadd")) {
            // Delete-and-add for a scan passes the workitem's route id and keeps the old comment
            // and application name for the audit text.
            int maxIndex = DocOperationHelper.findDocIdIndex(wdmodel.getDocumentList(), strDocumentId);

            ISIndex = ((WFDocument) (wdmodel.getDocumentList().get(maxIndex))).getISIndex();
            DocId = ((WFDocument) (wdmodel.getDocumentList().get(maxIndex))).getDocumentIndex();
            String strDelDocComment = ((WFDocument) wdmodel.getDocumentList().get(maxIndex)).getComment();
            String strDelDocCreatedByAppName = ((WFDocument) wdmodel.getDocumentList().get(maxIndex)).getCreatedByAppName();
            strDelDocComment = strDelDocComment + "." + strDelDocCreatedByAppName;

            WFXmlResponse addDocumentXml = new WFXmlResponse();
            try {
                addDocumentXml = docFunctions.getDeleteAddDoc(request, DocId, ISIndex, docName, folderId, Comments, strDocumentType, scandoc, ext, f, processDefId, wdmodel);
            } catch (WFException ex) {
                m_bError = true;
                m_strErrorMsg = ex.getDescription();
                return "";
            } catch (IOException ex) {
                throw ex;
            }

            String strISIndex = addDocumentXml.getVal("ISIndex");
            if (strISIndex.substring(strISIndex.length() - 1, strISIndex.length()).equals("#")) {
                strISIndex = strISIndex.substring(0, strISIndex.length() - 1);
            }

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
            doc.setDocumentSize(addDocumentXml.getVal("DocumentSize"));
            wdmodel.getDocumentList().set(maxIndex, doc);
            this.setDocName(addDocumentXml.getVal("DocumentName"));
            this.setDocIndex(addDocumentXml.getVal("DocumentIndex"));
            this.setDiskName(doc.getComment() + "." + doc.getCreatedByAppName());
            doc.setDocumentOwner(addDocumentXml.getVal("OwnerIndex"));
            this.setSelButton("deleteadd");
            this.setDelDocId(DocId);
            this.setStrCurDate(addDocumentXml.getVal("CreationDateTime"));

            documentAndDiskname = new StringBuilder(doc.getDocumentName());

            if (isDocOrgName) {
                documentAndDiskname.append("(" + strDelDocComment + " " + genRSB.getString("DOC_OVERWRITE_MSG") + " " + this.diskName + ")");
            }

            WDWorkitem.WFGenerateLog(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), m_objCurrentWorkitem.getWorkitem().getProcessInstanceId(), m_objCurrentWorkitem.getWorkitem().getWorkitemID(), m_objCurrentWorkitem.getWorkitem().getRouteId(), m_objCurrentWorkitem.getWorkitem().getWorkStageID(), "95", documentAndDiskname.toString());
        }
        // Same runScript rule as after an upload import.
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
        return m_strInitScanAction;
    }

    /**
     * A trailing separator is added before the prefix test so a sibling such as ScannedDocsX does
     * not count as inside ScannedDocs; getCanonicalPath can throw IOException, which propagates to
     * the caller.
     */
    private static boolean isWithinDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * @param m_strInitScanAction the m_strInitScanAction to set
     */
    public void setM_strInitScanAction(String m_strInitScanAction) {
        this.m_strInitScanAction = m_strInitScanAction;
    }

    /**
     * @return the strDocTypeAndRights
     */
    public String getStrDocTypeAndRights() {
        return strDocTypeAndRights;
    }

    /**
     * @param strDocTypeAndRights the strDocTypeAndRights to set
     */
    public void setStrDocTypeAndRights(String strDocTypeAndRights) {
        this.strDocTypeAndRights = strDocTypeAndRights;
    }

    public String getStrIsDocTimeStamp() {
        return strIsDocTimeStamp;
    }

    public void setStrIsDocTimeStamp(String strIsDocTimeStamp) {
        this.strIsDocTimeStamp = strIsDocTimeStamp;
    }

    public String getM_strHideDocComment() {
        return m_strHideDocComment;
    }

    public void setM_strHideDocComment(String m_strHideDocComment) {
        this.m_strHideDocComment = m_strHideDocComment;
    }

    /**
     * @return the rendered_adddoc
     */
    public boolean isRendered_adddoc() {
        // The add-document option shows unless both new version and overwrite are off; both
        // getters re-read the settings and request parameters on each call.
        if (!(isM_bIsNewversion() || isM_bIsOverwrite())) {
            this.setRendered_adddoc(false);
        } else {
            this.setRendered_adddoc(true);
        }
        return rendered_adddoc;
    }

    /**
     * @param rendered_adddoc the rendered_adddoc to set
     */
    public void setRendered_adddoc(boolean rendered_adddoc) {
        this.rendered_adddoc = rendered_adddoc;
    }

    @Override
    public boolean equals(Object obj) {
        // Two beans are equal when their selected document types are equal; any object of another
        // type is unequal.
        if (!(obj instanceof WDImportDoc)) {
            return false;
        } else {
            WDImportDoc objImportDoc = (WDImportDoc) obj;
            return (this.m_strDocType.equals(objImportDoc.m_strDocType));
        }
    }

    public String getDeveloperKey() {
        return developerKey;
    }

    public void setDeveloperKey(String developerKey) {
        this.developerKey = developerKey;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDocDisplayName() {
        return docDisplayName;
    }

    public void setDocDisplayName(String docDisplayName) {
        this.docDisplayName = docDisplayName;
    }

    public String getDocModifyFlagInfo() {
        return docModifyFlagInfo;
    }

    public void setDocModifyFlagInfo(String docModifyFlagInfo) {
        this.docModifyFlagInfo = docModifyFlagInfo;
    }

    /**
     * @return the m_bScanAtion
     */
    public boolean isM_bScanAtion() {
        return m_bScanAtion;
    }

    /**
     * @param m_bScanAtion the m_bScanAtion to set
     */
    public void setM_bScanAtion(boolean m_bScanAtion) {
        this.m_bScanAtion = m_bScanAtion;
    }

    /**
     * @return the m_objGoogleDriveInfo
     */
    public GoogleDriveInfo getM_objGoogleDriveInfo() {
        return m_objGoogleDriveInfo;
    }

    /**
     * @param m_objGoogleDriveInfo the m_objGoogleDriveInfo to set
     */
    public void setM_objGoogleDriveInfo(GoogleDriveInfo m_objGoogleDriveInfo) {
        this.m_objGoogleDriveInfo = m_objGoogleDriveInfo;
    }

    /**
     * @return the m_strValidFileTypesDrive
     */
    public String getM_strValidFileTypesDrive() {
        return m_strValidFileTypesDrive;
    }

    /**
     * @param m_strValidFileTypesDrive the m_strValidFileTypesDrive to set
     */
    public void setM_strValidFileTypesDrive(String m_strValidFileTypesDrive) {
        this.m_strValidFileTypesDrive = m_strValidFileTypesDrive;
    }
}
