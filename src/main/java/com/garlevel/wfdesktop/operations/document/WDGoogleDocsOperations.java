/*
 * Copies a document from the document server into Google Drive for the user behind the current
 * request. When the page reads the init property with Action=1, the code resolves the image and
 * volume indexes, fetches the content into memory, and writes it under a fresh per-call temp
 * folder. It then uploads the file through WDGoogleIntegration, removes the temp file and folder,
 * and records the chosen Drive folder in a GD_PREF cookie. The outcome is left in the error flag,
 * message, file id and upload-success fields for the page to read, and deleteFromDrive later
 * relies on the stored file id. Private helpers read status values and ids from server XML
 * responses and derive file names, types and page counts.
 */
package com.garlevel.wfdesktop.operations.document;

import ISPack.CPISDocumentTxn;
import ISPack.ISUtil.JPISException;

import Jdts.DataObject.JPDBString;

import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.garlevel.niplj.codec.jbig2.PdfUtils;
import com.garlevel.niplj.codec.pdf.PDF;
import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.opall.Viewer;
import com.garlevel.wfdesktop.baseclasses.GoogleDriveInfo;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDGoogleIntegration;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.UUID;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

/**
 * This is the bean class for saving documents to Google Drive
 */
@ManagedBean
@ViewScoped
public class WDGoogleDocsOperations extends WDBaseBean implements Serializable {

    private String m_strInit = "";
    /**
     * Error flag for the last save or delete attempt, read by the page together with m_strMessage.
     */
    private boolean m_bError = false;
    /**
     * Localized resource text for the outcome of a save; a failed delete leaves it empty.
     */
    private String m_strMessage = "";

    /**
     * Drive id returned by the last upload; deleteFromDrive only acts while this is non-empty.
     */
    private String m_strFileId = "";
    private String m_strUserName = "";
    private String m_strPassword = "";
    private String m_strCabinetName = "";
    private String m_strToken = "";
    private String m_strODFolderName = "";
    private String clientId = "";
    /**
     * Holds "N" or "Y"; set to "Y" only after a whole save succeeds.
     */
    private String m_strUploadSuccess = "N";
    /**
     * This function is the init function for the Google Drive integration
     */
    public String getM_strInit() {
        // Reset before the Action check, so a read that saves nothing never reports an earlier
        // success.
        this.setM_strUploadSuccess("N");
        final ServletRequest request = this.getRequest();
        // Only requests with Action equal to "1" do any work; every other read just returns
        // m_strInit.
        if ("1".equals(request.getParameter ("Action"))) {
            m_bError = false;
            m_strMessage = "";
            String strISIndex = null;
            String strVolIndex = null;
            String strImgIndex = null;
            ByteArrayOutputStream bOutStream = new ByteArrayOutputStream();
            JPDBString siteName = new JPDBString();
            WDSession wdSession = this.getWDSession();
                try {
                    // A usable ImgIndex (not null, not empty, not the text "undefined") is taken
                    // with VolIndex as given; otherwise both are split out of the URL-decoded
                    // ISIndex.
                    if (request.getParameter("ImgIndex") != null && !request.getParameter("ImgIndex").equals("undefined")
                            && !request.getParameter("ImgIndex").equals("")) {
                        strImgIndex = request.getParameter("ImgIndex");
                        strVolIndex = request.getParameter("VolIndex");
                    } else {
                        strISIndex = URLDecoder.decode(request.getParameter("ISIndex"), "UTF-8");
                        // ISIndex holds the image index, '#', then the volume index, optionally
                        // followed by another '#' and more text: "45#2" and "45#2#x" both give
                        // image "45" and volume "2".
                        strImgIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
                        strISIndex = strISIndex.substring(strISIndex.indexOf("#") + 1, strISIndex.length());
                        if (strISIndex.indexOf("#") == -1) {
                            strVolIndex = strISIndex.substring(0, strISIndex.length());
                        } else {
                            strVolIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
                        }
                    }
                        // Each call gets its own random folder under the temp directory, so two
                        // saves of files with the same name do not overwrite each other.
                        String folderPath = WDUtility.GetTempDirectory() + File.separator + "temp" + File.separator + UUID.randomUUID().toString();
                        String fileName = "";
                          // With a usable DocOrgName, the name is that text minus DocName plus one
                          // character at the front and one character at the end: DocName "Report"
                          // with DocOrgName "Report(inv.pdf)" gives "inv.pdf". Otherwise DocName
                          // and DocExt are joined with a dot.
                          if(!request.getParameter("DocOrgName").isEmpty() && !request.getParameter("DocOrgName").equals("undefined"))
                            fileName =request.getParameter("DocOrgName").substring(request.getParameter("DocName").length()+1, request.getParameter("DocOrgName").length()-1);
                          else
                              fileName =request.getParameter("DocName")+"."+ request.getParameter("DocExt");
                        // Rejects names that resolve outside the temp folder, such as "../x.pdf",
                        // before anything is fetched or written.
                        if (!isInsideFolder(folderPath, fileName)) {
                            throw new IllegalArgumentException("Invalid file name");
                        }
 
            
                        String parentId = "";
                        
                        // Without a FolderId the upload targets "root", and that same value is
                        // what the cookie stores as the parent id.
                        if(request.getParameter("FolderId")==null)
                            parentId = "root";
                        else
                            parentId = request.getParameter("FolderId");
                        //retrieve the document and save it to local file system.
                        CPISDocumentTxn.GetDocInFile_MT(null, wdSession.getM_objCabinetInfo().getM_strServerIP(), Short.parseShort((wdSession.getM_objCabinetInfo().getM_strServerPort())), wdSession.getM_objCabinetInfo().getM_strCabinetName(),
                                Short.parseShort(wdSession.getM_objCabinetInfo().getM_iSiteId() + ""), Short.parseShort(strVolIndex),
                                Integer.parseInt(strImgIndex), null, bOutStream, siteName);
                        // The fetched content sits only in bOutStream, and the upload helpers take
                        // a file path, so it is written to disk first.
                        dumpFile(folderPath, fileName, bOutStream);
                        //This is used to save the file in google drive if it is a temp document(the document that hasn't been checked-in)
                        if (request.getParameter("isTemp") != null && request.getParameter("isTemp").equalsIgnoreCase("Y"))
                            m_strFileId = WDGoogleIntegration.uploadFileToGoogleDriveTemp(folderPath + File.separator + fileName,request, parentId);
                        else //this is used to save the file in google drive if it is a checked-in document.
                            m_strFileId = WDGoogleIntegration.uploadFileToGoogleDrive(folderPath + File.separator + fileName,request, parentId);
                        // The file is removed first because File.delete on a folder succeeds only
                        // once the folder is empty.
                        deleteDumpFile (folderPath, fileName);
                        new File(folderPath).delete();
            //  If Google Drive Folder is selected then save the information in browser cookie
            if (request.getParameter("FolderName")!=null && !request.getParameter("FolderName").equals("")) {
                // GD_PREF holds one entry per cabinet and user: cabinet, user, parent id and
                // folder name joined by "~%@&", with entries separated by "$^#!". An empty value
                // starts a single-entry cookie.
                String cookie = WDUtility.getCookie ("GD_PREF");
                Cookie ck = null;
                if (cookie.equals("")) {
                    ck = new Cookie ("GD_PREF",
                            wdSession.getM_objCabinetInfo().getM_strCabinetName() + "~%@&" +
                                    wdSession.getM_objUserInfo().getM_strUserName() + "~%@&" +
                                    parentId + "~%@&" +
                                    request.getParameter("FolderName"));
                } else {
                    StringBuilder cookieString = new StringBuilder(cookie);

                    // Looks up this cabinet and user's entry so it can be replaced in place; if it
                    // is absent, a new entry is appended after a "$^#!" separator.
                    int indexOfCookie = cookieString.indexOf (
                            wdSession.getM_objCabinetInfo().getM_strCabinetName() + "~%@&" +
                                    wdSession.getM_objUserInfo().getM_strUserName());
                    if(indexOfCookie!=-1) {
                        // The next "$^#!" after the match marks the end of the entry, and the text
                        // from that separator onward is kept unchanged.
                        int indexOfCookieEnd = cookieString.indexOf ("$^#!", indexOfCookie);
                        if(indexOfCookieEnd!=-1) {
                            cookie = (indexOfCookie == 0 ? "" : cookieString.substring (0, indexOfCookie-1)) +
                                    wdSession.getM_objCabinetInfo().getM_strCabinetName() + "~%@&" +
                                    wdSession.getM_objUserInfo().getM_strUserName() + "~%@&" +
                                    parentId + "~%@&" +
                                    request.getParameter("FolderName") +
                                    cookieString.substring (indexOfCookieEnd);
                        } else {
                            // With no later separator the matched entry is the last one, so
                            // everything after the match is replaced.
                            if (indexOfCookie == 0)
                                cookie = wdSession.getM_objCabinetInfo().getM_strCabinetName() + "~%@&" +
                                        wdSession.getM_objUserInfo().getM_strUserName() + "~%@&" +
                                        parentId + "~%@&" +
                                        request.getParameter("FolderName");
                            else
                                cookie = cookieString.substring (0, indexOfCookie-1) +
                                        wdSession.getM_objCabinetInfo().getM_strCabinetName() + "~%@&" +
                                        wdSession.getM_objUserInfo().getM_strUserName() + "~%@&" +
                                        parentId + "~%@&" +
                                        request.getParameter("FolderName");
                        }
                        ck = new Cookie ("GD_PREF", cookie);
                    } else
                        ck = new Cookie ("GD_PREF", cookie + "$^#!" +
                                wdSession.getM_objCabinetInfo().getM_strCabinetName() + "~%@&" +
                                wdSession.getM_objUserInfo().getM_strUserName() + "~%@&" +
                                parentId + "~%@&" +
                                request.getParameter("FolderName"));
                }
                // Max age is given in seconds, as the servlet Cookie API defines it.
                ck.setMaxAge(3672000);
                this.getResponse().addCookie (ck);
            }

            // The success message and the "Y" flag are set only after the fetch, upload and cookie
            // steps all finish without an exception.
            m_strMessage = WDUtility.GetRSBMessage("LABEL_DOCUMENT", "WDGEN") + " " + WDUtility.GetRSBMessage("MSG_SUCCESS_SAVE_TO_GOOGLE_DRIVE", "WDGEN");//"Document saved successfully to google drive.";
                        this.setM_strUploadSuccess("Y");
                    } 
                    catch (JPISException e) {
                        // JPISException comes from the document fetch and is reported with the
                        // generic save-error message.
                        m_bError = true;
                    m_strMessage =WDUtility.GetRSBMessage("MSG_ERROR_SAVE_TO_GOOGLE_DRIVE","WDGEN"); 
                    } 
                    catch(GoogleJsonResponseException e) {
                        GoogleJsonError err = e.getDetails();
                        m_bError = true;
                        // A 404 from the Drive API is reported as a missing target folder; any
                        // other Drive error gets the generic message.
                        if (err.getCode()==404)
                            m_strMessage = WDUtility.GetRSBMessage("FOLDER_NOT_FOUND_IN_GOOGLE_DRIVE", "WDGEN");
                        else
                            m_strMessage =WDUtility.GetRSBMessage("MSG_ERROR_SAVE_TO_GOOGLE_DRIVE","WDGEN"); 
                    }
                    catch (Exception e) {
                        m_bError = true;
                        // The exception text is compared case-insensitively with the localized DMZ
                        // connection message, and a match is shown as that message. Everything
                        // else gets the generic message, including the IllegalArgumentException
                        // and IllegalStateException raised here for file problems.
                        if(WDUtility.GetRSBMessage("ERROR_WHILE_CONNECTING_TO_DMZ_SERVER", "wdgen").equalsIgnoreCase(e.getMessage())) {
                            m_strMessage =WDUtility.GetRSBMessage("ERROR_WHILE_CONNECTING_TO_DMZ_SERVER", "wdgen");
                        } else {
                            m_strMessage =WDUtility.GetRSBMessage("MSG_ERROR_SAVE_TO_GOOGLE_DRIVE","WDGEN"); 
                        }
                    }
        }
        // The save happens as a side effect of reading this property, and the returned value is
        // m_strInit unchanged.
        return m_strInit;
    }
    
    /**
     * Parses xml output returned by NGOConnectCabinet Call
     * @param outputXML - XML Response from server.
     * @return User DB Id
     */
    private String parseNGOConnectCabinet(String outputXML) {
        // Returns the text of the root's UserDBId child, or null when the XML fails to parse or
        // the child is missing; parse errors are swallowed.
        String userDBId = null;
        Element rootElement, element;
        Document document = null;
        try {
            document = new Builder ().build (new StringReader (outputXML));
        } catch (Exception ex) {}
        if (document != null) {
            rootElement = document.getRootElement();
            element = rootElement.getFirstChildElement ("UserDBId");
            if (element != null) {
                userDBId = element.getValue();
            }
        }
        return userDBId;
    }
    
    /**
     * Parses xml for output returned from NGOGetFolderIdForName API
     * @param outputXML xml string from server
     * @return Folder Id for given Folder Name
     */
    private String parseNGOGetFolderIdForName(String outputXML) {
        // Returns the FolderIndex text only when the root's Status child is "0"; otherwise, or for
        // unparsable XML, returns null.
        String folderId = null;
        Element rootElement, element;
        Document document = null;
        try {
            document = new Builder ().build (new StringReader (outputXML));
        } catch (Exception ex) {}
        if (document != null) {
            rootElement = document.getRootElement();
            element = rootElement.getFirstChildElement ("Status");
            if (element != null && "0".equals (element.getValue())) {
                element = rootElement.getFirstChildElement ("FolderIndex");
                folderId = element.getValue();
            }
        }
        return folderId;
    }
    
    /**
     * Parses xml for output returned from NGOAddFolder API
     * @param outputXML xml string from server
     * @return Folder Id of the added folder
     */
    private String parseNGOAddFolder(String outputXML) {
        // Same Status "0" rule as the folder lookup, and also returns null when FolderIndex is
        // absent.
        String folderId = null;
        Element rootElement, element;
        Document document = null;
        try {
            document = new Builder ().build (new StringReader (outputXML));
        } catch (Exception ex) {}
        if (document != null) {
            rootElement = document.getRootElement();
            element = rootElement.getFirstChildElement ("Status");
            if (element != null && "0".equals (element.getValue())) {
                element = rootElement.getFirstChildElement ("FolderIndex");
                if (element != null) {
                    folderId = element.getValue();
                }
            }
        }
        return folderId;
    }
    
    /**
     * Parses xml for output returned from NGOGetFolderProperty API
     * @param outputXML xml string from server
     * @return Image Volume Index of the folder
     */
    private String parseNGOGetFolderProperty(String outputXML) {
        // Reads ImageVolumeIndex from inside the Folder child when Status is "0"; returns null
        // otherwise.
        String volumeIndex = null;
        Element rootElement, element;
        Document document = null;
        try {
            document = new Builder().build (new StringReader (outputXML));
        } catch (Exception ex) {}
        if (document != null) {
            rootElement = document.getRootElement();
            element = rootElement.getFirstChildElement ("Status");
            if (element != null && "0".equals (element.getValue())) {
                element = rootElement.getFirstChildElement ("Folder");
                element = element.getFirstChildElement ("ImageVolumeIndex");
                if (element != null) {
                    volumeIndex = element.getValue();
                }
            }
        }
        return volumeIndex;
    }
    
    /**
     * Parses xml for output returned from NGOAddDocument API
     * @param outputXML xml string from server
     * @return true if the document was added
     */
    private boolean parseNGOAddDocument(String outputXML) {
        // Returns true only when the response parses and its Status child is "0".
        boolean bDocumentAdded = false;
        Element rootElement, element;
        Document document = null;
        try {
            document = new Builder ().build (new StringReader (outputXML));
        } catch (Exception ex) {}
        if (document != null) {
            rootElement = document.getRootElement();
            element = rootElement.getFirstChildElement ("Status");
            if (element != null && "0".equals (element.getValue())) {
                bDocumentAdded = true;
            }
        }
        return bDocumentAdded; 
    }
    
    /**
     * Saves the bytearrayoutputstream to file object
     * and saves it in passed folder location.
     * @param folderPath this is the folder path to which the document will be saved
     * @param fileName this is the file name to which the document content will be saved
     * @param bOutStream this is the bytearrayoutputstream that will be saved.
     */
    private void dumpFile(String folderPath, String fileName, ByteArrayOutputStream bOutStream) {
        try {
            // Checked here too, so the method refuses escaping names by itself and not only when
            // called from the init getter.
            if (!isInsideFolder(folderPath, fileName)) {
                throw new IOException("Invalid file name");
            }
            File fileObj = new File(folderPath);
            // mkdirs also creates any missing parent folders, such as the shared temp directory.
            if (!fileObj.exists() || !fileObj.isDirectory()) {
                fileObj.mkdirs();
            }
            BufferedOutputStream bufferedOut = new BufferedOutputStream(new FileOutputStream(new File(folderPath, fileName)));
            BufferedInputStream bufferedIn = new BufferedInputStream(new ByteArrayInputStream(bOutStream.toByteArray()));
            int iData = 0;
            // Copies byte by byte through buffered streams; the whole content is already in memory
            // from toByteArray.
            while ((iData = bufferedIn.read()) != -1) {
                bufferedOut.write((byte) iData);
            }
            bufferedIn.close();
            bufferedOut.flush();
            bufferedOut.close();
        } 
        catch (Exception e) {
            // Any failure sets the error state and is rethrown unchecked, so the caller's generic
            // catch ends the save and sets its own message.
            m_bError = true;
            m_strMessage =WDUtility.GetRSBMessage("MSG_ERROR_SAVE_TO_GOOGLE_DRIVE","WDGEN"); //"Document could not be saved to google drive due to some error.";
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * deletes the document that was initialy created while downloading and saving
     * it in Google Drive.
     * @param folderPath
     * @param fileName 
     */
    private void deleteDumpFile(String folderPath, String fileName) {
        // Does nothing for names outside the folder, or for files that are already gone.
        if (!isInsideFolder(folderPath, fileName)) {
            return;
        }
        File fileObj = new File(folderPath, fileName);
        if (fileObj.exists()) {
            fileObj.delete();
        }
    }

    /**
     * checks that the given file name resolves to a file directly or indirectly
     * inside the given folder.
     * @param folderPath the base folder
     * @param fileName the file name relative to the base folder
     */
    private boolean isInsideFolder(String folderPath, String fileName) {
        try {
            // Both paths are made canonical so ".." segments and symbolic links are resolved
            // before comparing; an IOException during that counts as outside.
            File base = new File(folderPath).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            // The base itself does not count as inside, so "" or "." is rejected. With base /t/u,
            // "a.pdf" passes, while "../a.pdf" resolves to /t/a.pdf and fails.
            return !target.equals(base) && target.toPath().startsWith(base.toPath());
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * this is used to form the filename with extension with the file name and file extension
     * passed as the attribute.
     * @param googleDriveInfo this object contains information like filename, fileextension of a particular document.
     */
    private String getFileName(GoogleDriveInfo googleDriveInfo) {
        String fileName = googleDriveInfo.getM_strFileName();
        String fileExt = googleDriveInfo.getM_strFileExt();
        // Appends the extension only when the name has no dot and the extension is non-empty:
        // "scan" with "pdf" gives "scan.pdf", while "scan.tif" is returned as is.
        if (fileName.lastIndexOf(".") < 0 && !"".equals(fileExt)) {
            fileName += "." + fileExt;
        }
        return fileName;
    }
  
    /**
     * this is used to fetch file extension
     * @param googleDriveInfo this object contains information like filename, fileextension of a particular document.
     */
    private String getFileExt(GoogleDriveInfo googleDriveInfo) {
        String fileName = googleDriveInfo.getM_strFileName();
        String fileExt = googleDriveInfo.getM_strFileExt();
        // A dot in the name overrides the stored extension with the text after the last dot:
        // "a.b.pdf" gives "pdf".
        if (fileName.lastIndexOf(".") > -1) {
            fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);
        }
        return fileExt;
    }
    
    /**
     * this function takes the file extension and returns the type of the document
     * it can be an image or a normal native document.
     * @param fileExt the extension of the document.
     */
    private String getDocumentType(String fileExt) {
        String cDocumentType = "N"; //Native type
        // A case-insensitive match on one of these seven image extensions gives "I"; any other
        // extension, including an empty one, stays "N".
        if(fileExt.equalsIgnoreCase("tif") || fileExt.equalsIgnoreCase("tiff") || 
           fileExt.equalsIgnoreCase("bmp") || fileExt.equalsIgnoreCase("jpeg") || 
           fileExt.equalsIgnoreCase("jpg") || fileExt.equalsIgnoreCase("jif")  || 
           fileExt.equalsIgnoreCase("gif"))  {
            cDocumentType = "I";//Image type
        }
        return cDocumentType;
    } 
    
    /**
     * this is used to return the number of pages of a document
     * @param fileExt the extension of the document.
     * @param filePath this contains the path of the file 
     */
    private int getNoOfPages(String fileExt,String filePath) {
        
        // Defaults to one page for types that have no counter below.
        int noOfPages = 1;
        boolean isImagePdf = false;
        WDSession wdSession = this.getWDSession();
        try {
            // For PDFs the count comes from the PDF reader; when the cabinet's ImagePdfSupport
            // setting (default "Y") is on, the file is also checked for being an image PDF.
            if (fileExt.equalsIgnoreCase("pdf") ) {
                PDF pdf = PDF.getPDFInReadMode(filePath, null);
                noOfPages = pdf.getNumberOfPages();               
                pdf.close();
                if (WDCabinetList.getConfValue(wdSession.getM_objCabinetInfo().getM_strCabinetName(), "ImagePdfSupport", "Y").equalsIgnoreCase("Y")) {            
                    boolean isOpAll = WDCabinetList.getConfValue(wdSession.getM_objCabinetInfo().getM_strCabinetName(), "IsOpAll", "N").equalsIgnoreCase("Y");
                    // With IsOpAll off (the default), an image PDF has its count replaced by
                    // PdfUtils' count. With it on, only the flag is set, when
                    // Viewer.checkPDFSuport returns 1 or more, and the count stays as it is.
                    if (!isOpAll) { 
                        PdfUtils pdfUtil = new PdfUtils();
                        isImagePdf = pdfUtil.IsPDF_ImagePDF(filePath, 0);
                        if (isImagePdf) {
                            noOfPages = PdfUtils.GetPageCountPDF(filePath, 0);                   
                        }
                    } else {
                        File inputFile = new File(filePath);
                        if (inputFile != null) {
                            int pdfSupportCode = Viewer.checkPDFSuport(new FileInputStream(inputFile));
                            if (pdfSupportCode >= 1) {
                                isImagePdf = true;
                            }
                        }
                    }                                
                }
            }           
        } catch (Exception e) {
            // A failure in the PDF steps is logged and keeps the count reached so far, which is
            // the default of one if reading never got that far.
            isImagePdf = false;
            WDUtility.printErr(e.getMessage(), e);
        }
        // TIFF counts come from Tif6, with 0 when reading the file fails.
        if (fileExt.equalsIgnoreCase("tif") || fileExt.equalsIgnoreCase("tiff")) {     
            try {
                noOfPages = Tif6.getPageCount(filePath);
            } catch (Exception ex) {
                noOfPages = 0;
            }             
        }
        return noOfPages;
    }
    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }
    
    public String getM_strMessage() {
        return m_strMessage;
    }
    public void setM_strMessage(String m_strMessage) {
        this.m_strMessage = m_strMessage;
    }

    public boolean isM_bError() {
        return m_bError;
    }
    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

  
    public String getM_strFileId() {
        return m_strFileId;
    }
    public void setM_strFileId(String m_strFileId) {
        this.m_strFileId = m_strFileId;
    }
    
    public String getM_strUserName() {
        return m_strUserName;
    }
    
    public void setM_strUserName(String m_strUserName) {
        this.m_strUserName = m_strUserName;
    }
    
    public String getM_strPassword() {
        return m_strPassword;
    }
    
    public String getM_strCabinetName() {
        return m_strCabinetName;
    }
    
    public void setM_strCabinetName(String m_strCabinetName) {
        this.m_strCabinetName = m_strCabinetName;
    }
    
    public String getM_strToken() {
        return m_strToken;
    }
    
    public void setM_strToken(String m_strToken) {
        this.m_strToken = m_strToken;
    }
    public void setM_strPassword(String m_strPassword) {
        this.m_strPassword = m_strPassword;
    }
    
    public String getM_strODFolderName() {
        return m_strODFolderName;
    }

    public void setM_strODFolderName(String m_strODFolderName) {
        this.m_strODFolderName = m_strODFolderName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getM_strUploadSuccess() {
        return m_strUploadSuccess;
    }

    public void setM_strUploadSuccess(String m_strUploadSuccess) {
        this.m_strUploadSuccess = m_strUploadSuccess;
    }
    

    public void deleteFromDrive(){
        // Acts only once this bean has stored a Drive file id; the id actually deleted is then
        // taken from the request's fileId parameter, together with its Token.
        if(!m_strFileId.equals("")){
            ServletRequest request = this.getRequest();
            String token = request.getParameter("Token");
            m_strFileId = request.getParameter("fileId");
            if(!m_strFileId.equals("")&&!token.equals("")){
                try {
                    WDGoogleIntegration.deleteFromDrive(m_strFileId, token);  
                }
                catch (Exception e) {
                    // A failed delete sets the error flag and leaves the message empty.
                    m_bError = true;
                    m_strMessage = "";
                }
            }
        } 
    }

}
