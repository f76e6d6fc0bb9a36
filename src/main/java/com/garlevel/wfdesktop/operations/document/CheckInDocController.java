/*
 * Checks in a new version of a work item's document, from an uploaded file or a Google Drive file,
 * and also undoes a document's checkout. Both actions use the checkInForm pid, wid and optional
 * taskid parameters to find the WorkdeskModel in the session's work item map. Each then calls the
 * document server and updates the cached document list. It writes an audit log entry for each
 * returned Document, sets request attributes and forwards to closeChk.jsp. Failures go to m_bError
 * and m_strErrorMsg, which both actions clear first, or to a FacesMessage. The page reads
 * getM_strInit before the picker is used, which loads the Drive settings and the allowed type
 * list.
 */
package com.garlevel.wfdesktop.operations.document;

import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.controller.document.DocumentFunctions;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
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
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import eu.medsea.mimeutil.MimeUtil2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * Request scoped, so JSF builds a new instance, and runs the constructor, for every request; no
 * field value survives from one action call to the next.
 */
@ManagedBean
@RequestScoped
public class CheckInDocController extends WDBaseBean implements Serializable {


    /**
     * Captured once in the constructor; later used for the cabinet name, server address, port and
     * session id in the audit log calls.
     */
    private WDSession m_objWDSession;
    /**
     * Field initializers run before this body, even though they appear below it, so the JSON
     * assigned here is not reset to "" by the m_strFileTypeJson initializer.
     */
    public CheckInDocController() {

        m_objWDSession = getWDSession();     

        // Configuration flags are read case-insensitively with "N" as the default, so a missing
        // FileUploadRestrict leaves m_strFileTypeJson empty.
        if(WDCabinetList.getConfValue(getCabinetName(),"FileUploadRestrict","N").equalsIgnoreCase("Y")){
            HashMap mapFile=getWDApplication().geFileTypeMap();
            m_strFileTypeJson = WDUtility.getFileTypeJson(mapFile);

        }
    }

    /**
     * Bound to the upload component; read only when m_objGoogleDriveInfo carries no file id.
     */
    private UploadedFile docFile;
    private String m_strFileTypeJson = "";
    private String m_strCurDate ="";

    private String m_strTxtVComments ="";
    private String m_strInit = "";

    private String m_strErrorMsg = "";
    private boolean m_bError = false;

    private String fromDocList;
    private String index;

    /**
     * Filled by the page with the Drive file id, name and MIME type; a non-blank file id selects
     * the Drive path in checkIn_action.
     */
    private GoogleDriveInfo m_objGoogleDriveInfo = new GoogleDriveInfo();

    private String developerKey = "";
    private String clientId = "";
    private String appId= "";

    /**
     * Comma-separated, lowercased values of the upload MIME type map, built by getM_strInit for
     * the Drive picker.
     */
    private String m_strValidFileTypesDrive = "";

    /**
     * Used as a load hook rather than a plain getter: each read refreshes the three Drive keys and
     * rebuilds m_strValidFileTypesDrive, then returns m_strInit unchanged.
     */
    public String getM_strInit() {

        setDeveloperKey(WDGoogleIntegration.getConfValue("developerKey", ""));
        setClientId(WDGoogleIntegration.getConfValue("clientId", ""));
        setAppId(WDGoogleIntegration.getConfValue("appId", ""));

        HashMap mapFile = WFConfiguration.getUploadMimeTypeMap();
        Iterator it = mapFile.entrySet().iterator();
        StringBuilder strBuilder = new StringBuilder();
        // HashMap iteration order is unspecified, so the order of the types in the list can differ
        // between runs; values "A" and "B" give "a,b" or "b,a".
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry) it.next();
            strBuilder.append(entry.getValue().toString().toLowerCase() + ",");
        }

        // drop the trailing comma
        if(strBuilder.length() > 0)
            m_strValidFileTypesDrive = strBuilder.substring(0,strBuilder.length() - 1);
        return m_strInit;
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    /*
     * function : checkIn
     *
     * checks in a new version of the document from the uploaded file or from Google Drive
     *
     */
    public void checkIn_action(ActionEvent event) throws IOException
    {
    	 // WFException and any other exception escaping the body land in the two catches at the
    	 // end, which only set the error fields; the page then shows m_strErrorMsg.
    	 try{
             //resetting error msg
        	 
             m_bError = false;
             m_strErrorMsg = "";
             
             ResourceBundle genRSB = getRSB();
             
             // The temp folder is user.dir, then the configured temp directory, then the current
             // millisecond count. If GetTempDirectory fails, tmpPath stays "" and the path has two
             // separators in a row, e.g. "/srv" + "/" + "" + "/" + "123".
             String curDir = System.getProperty("user.dir");

             String tmpPath = "";

             try {

                     tmpPath = WDUtility.GetTempDirectory();

             } catch (Exception ex) {

                     WDUtility.printErr(ex.getMessage(),ex);

             }

             String path = (curDir + File.separator + tmpPath + File.separator + System.currentTimeMillis()); 
             //creation of the directory
             File tempDir = new File(path);            
             String option = "";
             // mkdirs returns false when the folder could not be created.
             boolean success = tempDir.mkdirs();

             if (!success) {                	
                 m_bError = true;                  
                 m_strErrorMsg = genRSB.getString("UNABLE_TO_CREATE_DIRECTORY") ;
             }


             HttpServletRequest webRequest = getRequest();
             HttpServletResponse webResponse = getResponse();
             // JSF prefixes component ids with the form id, so the raw request parameters are
             // named "checkInForm:<id>".
             fromDocList = webRequest.getParameter("checkInForm:fromDocList");
             index = webRequest.getParameter("checkInForm:index");
             
             String pid = webRequest.getParameter("checkInForm:pid");
             String wid = webRequest.getParameter("checkInForm:wid");
             String taskid = webRequest.getParameter("checkInForm:taskid");
             String DocId =  webRequest.getParameter("checkInForm:DocId");
             String ISIndex =  webRequest.getParameter("checkInForm:ISIndex");
             // Keys have the form pid_wid_taskid when a task id is present, otherwise pid_wid; pid
             // "P1", wid "2", taskid "5" gives "P1_2_5". A missing entry leaves currentworkdesk
             // null, and its first use throws into the outer catch.
             LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
             WorkdeskModel currentworkdesk;
             if(taskid != null && !taskid.isEmpty()){
                 currentworkdesk = (WorkdeskModel) workitemMap.get(pid +"_"+ wid + "_" + taskid);

             } else{
                 currentworkdesk = (WorkdeskModel) workitemMap.get(pid +"_"+ wid );
             }   
             
             // Left as "" here; the check further down always replaces it with the file's base
             // name.
             String docName = "";
             // Passed as null to getVersionDoc; nothing in this method assigns a document type.
             String strDocumentType = null;
             DocumentFunctions docFunctions  = new DocumentFunctions();
             // When DocOrgName is Y, the audit log text also gets the comment and the application
             // name in parentheses.
             boolean isDocOrgName = WDCabinetList.getConfValue(getCabinetName(),"DocOrgName","N").equalsIgnoreCase("Y");
             StringBuilder documentAndDiskname = new StringBuilder("");
             WDSession wfsession = getWDSession();             
             
             byte[] byteArr = null;
             String fileNAme;
             // A blank or whitespace-only file id counts as no Drive file, so the uploaded docFile
             // is used.
             boolean bGoogleDriveDoc = m_objGoogleDriveInfo.getM_strFileId() != null && !"".equals(m_objGoogleDriveInfo.getM_strFileId().trim());
             if (bGoogleDriveDoc) {

                 boolean deleteAtCheckin = false;               
                 
                 // With no deleteAtCheckin parameter, the Drive configuration default decides.
                 // When the parameter is present, only the checkbox value "on" turns deletion on.
                 if(webRequest.getParameter("deleteAtCheckin") == null){
                     
                    if(WDGoogleIntegration.getConfValue("deleteAtCheckin","N").equalsIgnoreCase("Y")){                     
                        deleteAtCheckin = true;
                    } else {
                        deleteAtCheckin = false;
                    }
                } else {
                    if(webRequest.getParameter("deleteAtCheckin").equalsIgnoreCase("on")){                    
                        deleteAtCheckin = true;
                    } else {
                        deleteAtCheckin = false;
                    }                 
                }                
                              

                fileNAme = m_objGoogleDriveInfo.getM_strFileName();
                 // Downloads with the session's OAuth access token; a null stream leaves byteArr
                 // null.
                 ByteArrayOutputStream baos = WDGoogleIntegration.getFileFromGoogleDrive(m_objGoogleDriveInfo.getM_strFileId()
                    , wfsession.getStr_googleOAuthAccessToken(), m_objGoogleDriveInfo);

                 if (baos != null) {
                   byteArr = baos.toByteArray();
                   // The Drive copy is removed right after download, before any validation or
                   // check-in step below runs.
                   if(deleteAtCheckin){  // if delete after checkin is Yes
                       WDGoogleIntegration.deleteFromDrive(m_objGoogleDriveInfo.getM_strFileId(),wfsession.getStr_googleOAuthAccessToken());
                    }
                 }

             } else {
                 fileNAme  = docFile.getName();
             }

             // Strips any client-side folder part from the name, e.g. "C:\docs\report.pdf" becomes
             // "report.pdf"; both separator kinds are handled.
             int ipos = Math.max(fileNAme.lastIndexOf('/'), fileNAme.lastIndexOf('\\'));
             if(ipos >= 0) {

                 fileNAme = fileNAme.substring(ipos+1);

             }
             String fileExt = "";
             String ext = null;
             long len = 0;

             UIViewRoot view =  null;

             // Native Drive files have no extension, so one is chosen from the Drive MIME type:
             // documents get docx, spreadsheets get xlsx, and every other type falls to pptx;
             // "Budget" as a spreadsheet becomes "Budget.xlsx".
             if(bGoogleDriveDoc && fileNAme.lastIndexOf(".") == -1) {

                 if(m_objGoogleDriveInfo.getM_strFileMimeType().equals("application/vnd.google-apps.document"))
                     fileExt = "docx";
                 else if(m_objGoogleDriveInfo.getM_strFileMimeType().equals("application/vnd.google-apps.spreadsheet"))
                     fileExt = "xlsx";
                 else {
                     fileExt = "pptx";
                 }
                 fileNAme += "." + fileExt;

             } else
                fileExt = fileNAme.substring(fileNAme.lastIndexOf(".") + 1);
            
             // Taken from the final name; for a name without a dot, lastIndexOf gives -1, so the
             // whole name becomes the extension, e.g. "README" gives "README".
             fileExt = fileNAme.substring(fileNAme.lastIndexOf(".") + 1);
             
             /** mime type check block **/
             String strFileUploadRestrict = WDCabinetList.getConfValue(getCabinetName(), "FileUploadRestrict", "N");		
             String strCheckMimeTypes = WDCabinetList.getConfValue(getCabinetName(), "CheckMimeTypes", "N");
             // The content checks run when either flag is Y; each flag then enables its own rule
             // below.
             if(strFileUploadRestrict.equalsIgnoreCase("Y") || strCheckMimeTypes.equalsIgnoreCase("Y"))
             {
                 String strMimeType = "";
                 String strExtension = "";
                 try{
                     // Detection uses magic bytes from the file content, not the name. The string
                     // form of the result is uppercased to match the configured keys. Any
                     // detection exception is swallowed and leaves strMimeType "", which skips the
                     // type and HTML checks.
                     MimeUtil2 mimeUtil = new MimeUtil2();
                     mimeUtil.registerMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector");
                     if (bGoogleDriveDoc) {
                       strMimeType = mimeUtil.getMimeTypes(byteArr) + "";
                     } else {
                       strMimeType =  mimeUtil.getMimeTypes(docFile.getBytes()) + "";
                     }
                     strMimeType = strMimeType.toUpperCase();
                     strExtension = fileExt.toUpperCase();

                     mimeUtil.unregisterMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector");
                 }catch(Exception e){}
                 // An empty detection result skips the type and HTML rules, but the XSS scan
                 // further down still runs.
                 if(strMimeType.length() > 0){                 
                     if(strFileUploadRestrict.equalsIgnoreCase("Y")){
                         HashMap mapMimeType = WFConfiguration.getUploadMimeTypeMap();
                         HashMap mapFile = WFConfiguration.getFileTypeMap();
                         // A null or empty map imposes no limit. Otherwise the detected type must
                         // be a key of the upload MIME map, and the uppercased extension a key of
                         // the file type map. At this point the temp folder is still empty, so
                         // delete can remove it.
                         if((mapMimeType!= null && !mapMimeType.isEmpty() && !mapMimeType.containsKey(strMimeType)) || ((mapFile != null && mapFile.isEmpty() == false) && mapFile.containsKey(strExtension) == false)){                         
                            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(genRSB.getString("INVALID_FILE_TYPE")));
                            if(tempDir !=null && tempDir.exists())
                                tempDir.delete();
                            return;
                        }
                     }
    
                     if(strCheckMimeTypes.equalsIgnoreCase("Y")){                    
    
                         HashMap mapFileType = WFConfiguration.getAllowedFilesMap();
                         // Stricter pairing rule: the extension must be a key, and its mapped
                         // value must equal the detected type string exactly, so a renamed file
                         // whose content differs is rejected.
                         if((mapFileType != null && !mapFileType.isEmpty()) && (mapFileType.containsKey(strExtension) == false || mapFileType.get(strExtension).toString().equals(strMimeType) == false)){						
    
                             FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(genRSB.getString("INVALID_FILE_TYPE")));
                             if(tempDir != null && tempDir.exists())
                                 tempDir.delete();
                             return;
                         }
                     }          
                    

                     //validate html type content
                     if(WDCabinetList.getConfValue(getCabinetName(),"ValidateHtmlDocUpload","N").equalsIgnoreCase("Y") && WDUtility.isTextHtmlType(strMimeType)){
                         if(bGoogleDriveDoc) {
                             if(WDUtility.ValidateHtmlContentUpload(strMimeType, byteArr, genRSB.getString("Encoding"))){
                               m_bError = true;
                               m_strErrorMsg = genRSB.getString("INVALID_FILE_TYPE");
                               return;
                             }
                         }
                         else if(WDUtility.ValidateHtmlContentUpload(strMimeType,docFile,genRSB.getString("Encoding"))){
                               m_bError = true;
                               m_strErrorMsg = genRSB.getString("INVALID_FILE_TYPE");
                               return;
                         }
                     }
                 }

                 //check xss injection in file content
                 if(WDCabinetList.getConfValue(getCabinetName(),"ValidateXssInUpload","N").equalsIgnoreCase("Y")){
                     String strContent = "";
                     if (bGoogleDriveDoc) {
                       strContent = new String(byteArr,getWDSession().getM_objCabinetInfo().getM_strEncoding()).toLowerCase();
                     } else {
                       strContent = new String(docFile.getBytes(),getWDSession().getM_objCabinetInfo().getM_strEncoding()).toLowerCase();
                     }

                     // Only these eight text-like extensions are scanned; binary formats such as
                     // pdf pass without a content search.
                     if("rtf".equalsIgnoreCase(fileExt) || "xls".equalsIgnoreCase(fileExt) || "doc".equalsIgnoreCase(fileExt) 
                             || "ini".equalsIgnoreCase(fileExt) || "log".equalsIgnoreCase(fileExt)
                             || "csv".equalsIgnoreCase(fileExt) || "txt".equalsIgnoreCase(fileExt) 
                             || "html".equalsIgnoreCase(fileExt)){
                         if(strContent.contains("<script") || strContent.contains("</script") || strContent.contains("</script")
                                 || strContent.contains("javascript:") || strContent.contains("alert(") || strContent.contains("eval(")){
                                 m_bError = true;
                                 m_strErrorMsg = genRSB.getString("INVALID_FILE_WORD");
                                 return;
                         }                
                     }
                 }
             }
             
             // The base name before the last dot becomes the document name further down. A name
             // without a dot makes substring throw here, which the outer catch turns into
             // m_strErrorMsg.
             String Comments =  fileNAme.substring(0, fileNAme.lastIndexOf("."));
             // Example: a 40-character name ending ".pdf" keeps 31 - 3 = 28 name characters plus
             // ".pdf", 32 in total; Comments still keeps the full untruncated base name.
             if(fileNAme.length() > 32){//truncate the file name to 32 characters including the extension
                 String fileRealName = fileNAme.substring(0, fileNAme.lastIndexOf("."));
                 Comments = fileRealName;
                 int lengthFileExt = fileExt.length();
                 int lengthFileRealName = 31 - lengthFileExt;
                 fileNAme = fileRealName.substring(0,lengthFileRealName)+"."+fileExt;
             }
             // The file is written into the per-request folder made above, under the possibly
             // shortened name.
             String Fullpath = path + File.separator + fileNAme;
             File f = new File(Fullpath);
             f.createNewFile();
             OutputStream out = new FileOutputStream(f);
             if (bGoogleDriveDoc) {
               out.write(byteArr);
             }
             else {
               out.write(docFile.getBytes());
             }

             Fullpath = f.getAbsolutePath();
             out.close();

             // docName is still "" at this point, so this branch always runs: the base name
             // becomes docName and Comments is cleared.
             if(docName == null || docName.equals("") || docName.equalsIgnoreCase("null")){

                 docName = Comments;
                 Comments = null;

             }

             ext = fileExt;

             // An empty result, from an empty upload or download, is rejected after the temp file
             // and folder are removed.
             if(f.length() <= 0)
             {
                 //Delete temp file and dir                    
                 f.delete();
                 if(tempDir !=null && tempDir.exists())
                     tempDir.delete();

                 m_bError = true;
                 m_strErrorMsg = genRSB.getString("DOC_SIZE_ZERO");
                
                 return;
             }
             else
             {
                 len = f.length();
             }
             
             // The size cap is fixed at 10 MB plus 50 bytes, 10 * 1024 * 1024 + 50 = 10485810
             // bytes. The same bound applies with either NGDocApplet setting.
             int nUploadLimit = 10;

             boolean NGDocApplet = WDCabinetList.getConfValue(getCabinetName(),"NGDocApplet","N").equalsIgnoreCase("Y");
             
             if(!NGDocApplet) {
                 if(len > ((nUploadLimit*1024*1024)+50))
                 {
                	 m_bError = true;
                     m_strErrorMsg = genRSB.getString("MAX_UPLOAD_LIMIT") +" "+ nUploadLimit + " MB";
                     return;
                 }
             }
             else if(len > ((nUploadLimit*1024*1024)+50)) {
                 if(NGDocApplet) {
                     String strUploadLimit  = " " + nUploadLimit + " MB";                    
                     m_bError = true;
                     m_strErrorMsg = genRSB.getString("MAX_UPLOAD_LIMIT") + strUploadLimit;
                     return;
                 }
             }
             
                
             
             WFXmlResponse CheckInNewVersion = null;
             try
             {
                 // Sends the temp file as a new version of DocId, with m_strTxtVComments as the
                 // version comment; a WFException is shown both as a FacesMessage and through the
                 // error fields.
                 CheckInNewVersion = docFunctions.getVersionDoc(webRequest,DocId,ISIndex, docName, m_strTxtVComments, strDocumentType , ext, f,currentworkdesk);
                 
             }
             catch(WFException ex){
                 String message = ex.getDescription();
                 m_bError = true;
                 m_strErrorMsg = ex.getDescription();  
                 
                 getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, message, message));
                 
                 return;
             }           
           
             // Looked up before the new entry is built, so the replacement below lands in the same
             // position of the cached list.
             int attachindex = DocOperationHelper.findDocIdIndex(currentworkdesk.getDocumentList(), DocId); 
			 
             // Mirrors the server's response into a fresh WFDocument; its comment is the base file
             // name held in docName.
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
             doc.setComment(docName);
             setM_strCurDate(CheckInNewVersion.getVal("CreationDateTime"));
             doc.setDocumentOwner(CheckInNewVersion.getVal("OwnerIndex"));
             doc.setDocumentSize(CheckInNewVersion.getVal("DocumentSize"));
             doc.setOwnerName(CheckInNewVersion.getVal("OwnerName"));
             // Replaces the OwnerName set just above; an empty OwnerName falls back to the Owner
             // value.
             if(CheckInNewVersion.getVal("OwnerName").length() > 0){
			 
             doc.setOwnerName(CheckInNewVersion.getVal("OwnerName"));
			 
             }
             else{
             doc.setOwnerName(CheckInNewVersion.getVal("Owner"));  //fall back to Owner when OwnerName is empty
             }
             doc.setRevisedDateTime(CheckInNewVersion.getVal("RevisedDateTime"));
             doc.setVolBlockId(CheckInNewVersion.getVal("VolBlockId"));
             doc.setVolBlockPath(CheckInNewVersion.getVal("VolBlockPath"));
             doc.setDocumentOffset(CheckInNewVersion.getVal("DocumentOffset"));
             doc.setSiteName(CheckInNewVersion.getVal("SiteName"));
             doc.setRemoteSiteId(CheckInNewVersion.getVal("RemoteSiteId"));
             doc.setRemoteSiteAddress(CheckInNewVersion.getVal("RemoteSiteAddress"));
             doc.setRemotePortId(CheckInNewVersion.getVal("RemotePortId"));
             // The buffer size takes the same DocumentSize value as the document size.
             doc.setDocumentBufferSize(CheckInNewVersion.getVal("DocumentSize"));
                  

             // The cached entry is swapped only on a zero Status; a non-numeric Status makes
             // parseInt throw into the outer catch.
             if(Integer.parseInt(CheckInNewVersion.getVal("Status")) == 0)
                 currentworkdesk.getDocumentList().set(attachindex, doc);
			 
			 
             // Any FailedDocument with a non-zero Status aborts with that entry's Error text,
             // after the temp file and folder are removed.
             WFXmlList list = CheckInNewVersion.createList("FailedDocuments","FailedDocument");
             list.reInitialize();
             while(list.hasMoreElements())
             {

                 int nWorkitemMainCode = Integer.parseInt(list.getVal("Status"));

                 if(nWorkitemMainCode != 0)
                 {
                     //Delete temp file and dir                        
                     f.delete();
                     if(tempDir !=null && tempDir.exists())                         
                         tempDir.delete();

                     m_bError = true;
                     m_strErrorMsg = list.getVal("Error");

                     return;
                 }
                 list.skip();
             }
             int nMainCode = Integer.parseInt(CheckInNewVersion.getVal("Status"));             
             if(nMainCode == 0)
             {		
                 WFXmlList donelist = CheckInNewVersion.createList("Documents","Document");
                 // Builds the audit text. DocumentName "Invoice" with DocOrgName on, comment
                 // "inv1" and application "pdf" gives "Invoice(inv1.pdf)". A Drive file then adds
                 // the localized "from" label, the account's email and the Drive label.
                 documentAndDiskname = new StringBuilder(doc.getDocumentName());	 

                 if(isDocOrgName)			 	
                     documentAndDiskname.append("(" + doc.getComment() + "." + doc.getCreatedByAppName() +")");

                 if(bGoogleDriveDoc){
                     String emailAdd = WDGoogleIntegration.getEmailAddress(wfsession.getStr_googleOAuthAccessToken());
                     documentAndDiskname.append(" " + WDUtility.GetRSBMessage("LABEL_FROM", "WDGEN").toLowerCase() + " ").append(emailAdd).append(" " + WDUtility.GetRSBMessage("GOOGLE_DRIVE", "WDGEN"));
                 }
                 donelist.reInitialize();			
                 while(donelist.hasMoreElements())
                 {
                     // One audit entry with action code 90 is written for each Document element in
                     // the response, all with the same text and work item fields.
                     int port = Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort());
                     //Log for ACTION_DOC_CHECKIN id : 90
                     WDWorkitem.WFGenerateLog(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), port, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(),currentworkdesk.getWorkitem().getProcessInstanceId(), currentworkdesk.getWorkitem().getWorkitemID(), currentworkdesk.getWorkitem().getRouteId(), currentworkdesk.getWorkitem().getWorkStageID(),"90", documentAndDiskname.toString());
                     donelist.skip();		  
                 }		
             }
            
             if(nMainCode != 0)
             {
                 //Delete temp file and dir
                 f.delete();
                 if(tempDir !=null && tempDir.exists())
                     tempDir.delete();

                 m_bError = true;
                 m_strErrorMsg = CheckInNewVersion.getVal("Error");
                 return;
             }

             // Built here and installed as the view root just before the forward below.
             view = getApplication().getViewHandler().createView(getFacesContext(), "/components/workitem/document/checkin/closeChk.jsp");
             
            
             // The doc type comes from the document name; when none matches, an empty WFDoctype
             // stands in, so getAttribute may return null.
             WFDoctype docType =  DocOperationHelper.getdocType(currentworkdesk.getDocTypeList(), DocOperationHelper.findDocType(doc.getDocumentName()));
           
             if(docType==null) docType = new WFDoctype();           

             // A null attribute becomes "" and "-1" becomes "a"; only "t" marks the type as an
             // attached document.
             String attachmentStatusString = docType.getAttribute();
             attachmentStatusString=(attachmentStatusString==null)?"":attachmentStatusString.toLowerCase();
             if(attachmentStatusString.equalsIgnoreCase("-1"))
            	 attachmentStatusString="a";
             boolean attachedDocStatus = attachmentStatusString.equalsIgnoreCase("t");
                 
             String docFlag = WDCabinetList.getConfValue(getCabinetName(), "DeleteDocFlag", "false");
             webRequest.setAttribute("Operation", "C");

             // The owner is passed to the page only when DeleteDocFlag is true and either the type
             // is attached, or the ScanTool interface is present with exactly one doc type;
             // otherwise it is "".
             if(docFlag.equalsIgnoreCase("true") && (attachedDocStatus || (currentworkdesk.getInterfaceMap().containsKey("ScanTool") && currentworkdesk.getDocTypeList().size()==1))){
             webRequest.setAttribute("docowner", doc.getDocumentOwner());
             }else{
             webRequest.setAttribute("docowner", "");
             }

             // A non-empty localized doc type name takes the place of the server's document name
             // on the page.
             String strDocuName = CheckInNewVersion.getVal("DocumentName");
             if(docType.getLocalizedDocTypeName() != null && !docType.getLocalizedDocTypeName().equals("")){
                 strDocuName = docType.getLocalizedDocTypeName();
             }

             String strIsDocTimeStamp = WDCabinetList.getConfValue(getCabinetName(),"IsDocTimeStamp","N");
             // Adds a creation time suffix when IsDocTimeStamp is Y and the name has no "(" yet.
             // The fraction after the first dot is dropped and "-", " " and ":" become "_", so
             // "1-2-3 4:5:6.7" gives "name(1_2_3_4_5_6)".
             if(strDocuName.indexOf("(") == -1  && strIsDocTimeStamp.equalsIgnoreCase("Y") ){
                 String strCDT = m_strCurDate;
                 int idx = -1;                
                 if(strCDT.indexOf(".") != -1){
                     idx = strCDT.indexOf(".");
                     strCDT = strCDT.substring(0, idx);
                 }
                 // replaceAll takes a regex, but none of these three characters is special, so
                 // each replaces literally.
                 strCDT = strCDT.replaceAll("-", "_");
                 strCDT = strCDT.replaceAll(" ", "_");
                 strCDT = strCDT.replaceAll(":", "_");
                 strDocuName = strDocuName + "(" + strCDT +")";
             }

             webRequest.setAttribute("DocId", CheckInNewVersion.getVal("DocumentIndex"));
             webRequest.setAttribute("docName", strDocuName);
				 
             // The list context and row index are passed on only when the form sent fromDocList.
             if(fromDocList != null ){
                 webRequest.setAttribute("fromDocList",fromDocList);
                 webRequest.setAttribute("index",index);
             }

             // The disk name is the base file name joined to the server's CreatedByAppName, e.g.
             // "inv1.pdf".
             webRequest.setAttribute("diskName", doc.getComment()+"."+CheckInNewVersion.getVal("CreatedByAppName"));				
             getFacesContext().setViewRoot(view);

             try {               
                             
                 // responseComplete stops JSF from rendering its own response after the dispatcher
                 // has already written the forwarded page.
                 webRequest.getRequestDispatcher(getFacesContext().getViewRoot().getViewId()).forward(webRequest, webResponse);
                 FacesContext.getCurrentInstance().responseComplete();

             } catch (IOException ex) {
                 WDUtility.printErr(ex.getMessage(),ex);
               
                 return;

             } catch (ServletException ex) {
                 WDUtility.printErr(ex.getMessage(),ex);
                 
                 return;
             } finally {

                 //Delete temp file and dir                    
                 if(tempDir!=null && tempDir.exists())
                     tempDir.delete();

             }
            
             return;
         }
         catch(WFException ex) {
             // WFException carries a readable description, while other exceptions fall back to
             // getMessage, which can be null.
             m_bError = true;
             m_strErrorMsg = ex.getDescription();
         }
    	 catch (Exception ex)
         {
             m_bError = true;
             m_strErrorMsg = ex.getMessage();                   
         }
      
    }
    /**
     * Undoes a checkout: calls NGOCheckInCheckOutExt for DocId, logs action 91 for each returned
     * Document, marks the cached document's CheckoutStatus "N", then forwards to closeChk.jsp with
     * Operation UC. A null work item or an unknown DocId throws into the catches at the end.
     */
    public void  chkInchkOut_action(ActionEvent event)
    {
		  try{  
              //resetting error msg
    	 
              m_bError = false;
              m_strErrorMsg = "";		  

              FacesContext context = FacesContext.getCurrentInstance();
              // Request and response come straight from the external context here, not from the
              // base class helpers used by checkIn_action.
              HttpServletRequest webRequest = (HttpServletRequest) context.getExternalContext().getRequest();
              HttpServletResponse webResponse  = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
              HttpSession webSession = webRequest.getSession();
              String pid = webRequest.getParameter("checkInForm:pid");
              String wid = webRequest.getParameter("checkInForm:wid");
              String taskid = webRequest.getParameter("checkInForm:taskid");
              String DocId =  webRequest.getParameter("checkInForm:DocId");	
              fromDocList = webRequest.getParameter("checkInForm:fromDocList");
              index = webRequest.getParameter("checkInForm:index");
              boolean isDocOrgName = WDCabinetList.getConfValue(getCabinetName(),"DocOrgName","N").equalsIgnoreCase("Y");
              StringBuilder documentAndDiskname = new StringBuilder("");
              LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
              WorkdeskModel currentworkdesk;
              if(taskid != null && !taskid.isEmpty()){
                  currentworkdesk = (WorkdeskModel) workitemMap.get(pid +"_"+ wid + "_" + taskid);
              }else{
                  currentworkdesk = (WorkdeskModel) workitemMap.get(pid +"_"+ wid );
              }             

              ArrayList list = currentworkdesk.getDocumentList();
              // Only the document index is filled; every other filter argument is null.
              String documentList = WFDms.getCheckinCheckoutIndexList(DocId, null, null, null, null, null, null); 
              String strNGOCheckinCheckoutExt = WFDms.NGOCheckInCheckOutExt(webSession,
                      m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),m_objWDSession.getM_objUserInfo().getM_strSessionId(),
                      null, "1000", "U", "N", documentList);		

              WFXmlResponse NGOCheckinCheckoutExt = new WFXmlResponse(strNGOCheckinCheckoutExt);
                       
              // A non-zero Status stops here with the server's Error text, so the block below runs
              // only on success.
              int nWorkitemMainCode = Integer.parseInt(NGOCheckinCheckoutExt.getVal("Status"));      		 
              if(nWorkitemMainCode != 0) 
              {			
                  m_bError = true;
                  m_strErrorMsg = NGOCheckinCheckoutExt.getVal("Error");			
                  return;
              }				
              if(nWorkitemMainCode == 0) 
              {
                  //Log for ACTION_DOC_CHECKOUT id: 91
                  Iterator it = list.iterator();
                  WFDocument doc = new WFDocument();
                  while(it.hasNext()){
                      WFDocument tempdoc = (WFDocument)it.next();
                      if(DocId.equals(tempdoc.getDocumentIndex()))
                      {
                          doc = tempdoc;			 
                      }	  
                  }                  
                  documentAndDiskname = new StringBuilder(NGOCheckinCheckoutExt.getVal("DocumentName"));
                  if(isDocOrgName)			 	
                      documentAndDiskname.append("(" + doc.getComment() + "." + doc.getCreatedByAppName() +")");

                  WFXmlList donelist = NGOCheckinCheckoutExt.createList("Documents","Document");		
                  donelist.reInitialize();			
                  while(donelist.hasMoreElements())
                  {
                      int port = Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort());
                      WDWorkitem.WFGenerateLog(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), port, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(),currentworkdesk.getWorkitem().getProcessInstanceId(), currentworkdesk.getWorkitem().getWorkitemID(), currentworkdesk.getWorkitem().getRouteId(), currentworkdesk.getWorkitem().getWorkStageID(),"91", documentAndDiskname.toString());
                      donelist.skip();		  
                  }
              }

              // Only the cached flag changes; the cached list entry itself is not rebuilt from the
              // response here.
              int attachindex = DocOperationHelper.findDocIdIndex(currentworkdesk.getDocumentList(), DocId);
              ((WFDocument)currentworkdesk.getDocumentList().get(attachindex)).setCheckoutStatus("N");	
             
              UIViewRoot view = null;
              // The operation is passed both in the view id query string and as the Operation
              // request attribute below.
              view = getApplication().getViewHandler().createView(getFacesContext(), "/components/workitem/document/checkin/closeChk.jsp?Operation=UC");

              WFDoctype docType =  DocOperationHelper.getdocType(currentworkdesk.getDocTypeList(),DocOperationHelper.findDocType(NGOCheckinCheckoutExt.getVal("DocumentName")));

              if(docType==null) docType = new WFDoctype(); 

             
              String attachmentStatusString = docType.getAttribute();
              attachmentStatusString=(attachmentStatusString==null)?"":attachmentStatusString.toLowerCase();
              if(attachmentStatusString.equalsIgnoreCase("-1"))
                  attachmentStatusString="a";
              boolean attachedDocStatus = attachmentStatusString.equalsIgnoreCase("t");

              String docFlag = WDCabinetList.getConfValue(getCabinetName(), "DeleteDocFlag", "false");
              webRequest.setAttribute("Operation", "UC");

              if(docFlag.equalsIgnoreCase("true") && (attachedDocStatus || (currentworkdesk.getInterfaceMap().containsKey("ScanTool") && currentworkdesk.getDocTypeList().size()==1))){
                  // Unlike check-in, the owner here comes from the response's OwnerIndex rather
                  // than from a rebuilt document.
                  webRequest.setAttribute("docowner", NGOCheckinCheckoutExt.getVal("OwnerIndex"));
              }else{
                  webRequest.setAttribute("docowner", "");
              }             
              webRequest.setAttribute("docName", ((WFDocument)currentworkdesk.getDocumentList().get(attachindex)).getDocumentName());
              webRequest.setAttribute("docIndex", ((WFDocument)currentworkdesk.getDocumentList().get(attachindex)).getDocumentIndex());
              // The StringBuilder itself is stored, so the page receives that object; its toString
              // yields the text.
              webRequest.setAttribute("docDisplayName", documentAndDiskname);

              if(fromDocList != null ){
                 webRequest.setAttribute("fromDocList",fromDocList);
                 webRequest.setAttribute("index",index);
              }

              getFacesContext().setViewRoot(view);

              // Forward failures are only logged; the error fields stay clear and the method
              // returns normally.
              try {              
                  webRequest.getRequestDispatcher(getFacesContext().getViewRoot().getViewId()).forward(webRequest, webResponse);
                  FacesContext.getCurrentInstance().responseComplete();

              } catch (IOException ex) {

                  WDUtility.printErr(ex.getMessage(),ex);
              } catch (ServletException ex) {
                  WDUtility.printErr(ex.getMessage(),ex);                  
              }

          }
          catch(WFException ex)
          {
              // Same error mapping as checkIn_action: the WFException description, or getMessage
              // for anything else.
              m_bError = true;
              m_strErrorMsg = ex.getDescription();
          }
          catch (Exception ex)
          {
              m_bError = true;
               m_strErrorMsg = ex.getMessage();
          }
	}

    /**
     * Holds the file bound from the upload component for the current request.
     */
    public UploadedFile getDocFile() {
        return docFile;
    }

    public void setDocFile(UploadedFile docFile) {
        this.docFile = docFile;
    }

    /**
     * JSON of the allowed file types; filled only when FileUploadRestrict is Y at construction.
     */
    public String getM_strFileTypeJson() {
        return m_strFileTypeJson;
    }

    public void setM_strFileTypeJson(String m_strFileTypeJson) {
        this.m_strFileTypeJson = m_strFileTypeJson;
    }

    /**
     * Set from the new version's CreationDateTime during check-in, then used for the optional name
     * timestamp.
     */
    public String getM_strCurDate() {
        return m_strCurDate;
    }

    public void setM_strCurDate(String m_strCurDate) {
        this.m_strCurDate = m_strCurDate;
    }

    /**
     * Version comment typed on the form; sent as the comment of the new version.
     */
    public String getM_strTxtVComments() {
        return m_strTxtVComments;
    }

    public void setM_strTxtVComments(String m_strTxtVComments) {
        this.m_strTxtVComments = m_strTxtVComments;
    }

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
    }

    /**
     * Read by the page after an action to show the failure text; both actions clear it first.
     */
    public String getM_strErrorMsg() {
        return m_strErrorMsg;
    }

    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }

    /**
     * True after any failed step of either action; the page uses it to choose between the error
     * and the result.
     */
    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    /**
     * No setter exists, so the value comes only from the checkInForm:fromDocList parameter read
     * inside the actions.
     */
    public String getFromDocList() {
       return fromDocList;
    }

    /**
     * The page fills this object's file id, name and MIME type before calling checkIn_action.
     */
    public GoogleDriveInfo getM_objGoogleDriveInfo() {
        return m_objGoogleDriveInfo;
    }

    public void setM_objGoogleDriveInfo(GoogleDriveInfo m_objGoogleDriveInfo) {
        this.m_objGoogleDriveInfo = m_objGoogleDriveInfo;
    }

    /**
     * Filled from the Drive integration configuration each time getM_strInit is read; "" when the
     * key is absent.
     */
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

    /**
     * Holds the list built by getM_strInit; it stays "" until that getter runs with a non-empty
     * map.
     */
    public String getM_strValidFileTypesDrive() {
        return m_strValidFileTypesDrive;
    }

    public void setM_strValidFileTypesDrive(String m_strValidFileTypesDrive) {
        this.m_strValidFileTypesDrive = m_strValidFileTypesDrive;
    }
}
