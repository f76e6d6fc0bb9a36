/*
 * Connects the web desktop to Google Drive to read the signed-in user's address, download, upload,
 * create folders, delete and look up files, using an OAuth access token supplied by the caller.
 * Every public operation except the file-existence check first reads isDMZenabled from
 * googleintegration.ini. When it is Y, the operation calls isDMZConnected, which looks up a remote
 * RMI server and stores it in the shared static dmzService; the operation then forwards its
 * arguments to that service. Otherwise it builds a Drive client for the token and calls the Drive
 * API directly. Settings, server status and the remote stub are all static and shared by every
 * caller.
 */
package com.garlevel.wfdesktop.util;

import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.FileList;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;
import com.garlevel.wfdesktop.baseclasses.GoogleDriveInfo;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;

public class WDGoogleIntegration extends WDBaseBean{

    /**
     * Holds the ini settings; it is null before the first load and empty when the file was
     * missing, and getConfValue reloads from disk in both cases.
     */
    static Properties confProps = null;
    /**
     * Prefix joined directly to "webdesktopconf", so a non-empty value must end with a separator;
     * an empty value makes the config path relative to the working directory.
     */
    static String sAppPath = "";
    static OFConfigurationLocator config;
    static File configFile;
    /**
     * Stub from the most recent successful lookup in isDMZConnected; each check can replace it,
     * and the DMZ branch of each operation uses it right after that check.
     */
    static dmzInterface dmzService;
    /**
     * Result of the latest isDMZConnected call.
     */
    static boolean isDMZEnabled = false;
    
    /**
     * Built once in the static initializer, and left null if construction throws.
     */
    private static HttpTransport HTTP_TRANSPORT ;
    private static final JsonFactory JSON_FACTORY = JacksonFactory
            .getDefaultInstance();
    private static final String APPLICATION_NAME = "GoogleDriveIntegration";

    /**
     * Maps "ip,port" to whether the last RMI lookup of that server succeeded; being a HashMap, it
     * is iterated in hash order, not in the order the servers are configured.
     */
    static HashMap<String, Boolean> dmzServermap = new HashMap<String, Boolean>();

    static {
        // The path must be set first because loadConfigurationFile builds the ini location from
        // sAppPath.
        setAppPath();
        loadConfigurationFile();
        try {
            HTTP_TRANSPORT = GoogleNetHttpTransport.newTrustedTransport();
        } catch (Throwable t) {
            // A transport failure is only printed, so the class still loads and the settings stay
            // usable.
            t.printStackTrace();
        }
    }
    
    /**
     * Replaces confProps with a new empty Properties before reading, so a missing file leaves it
     * empty rather than stale. With sAppPath "/opt/conf/" the file read is
     * /opt/conf/webdesktopconf/googleintegration.ini.
     */
    public static void loadConfigurationFile() {

        configFile = new File(sAppPath + "webdesktopconf" + File.separatorChar + "googleintegration.ini");
        confProps = new Properties();

        try {
            if (configFile.isFile() && configFile.exists()) {
                FileInputStream is = new FileInputStream(configFile);
                confProps.load(is);
                is.close();
            } else {
                WDUtility.printErr("Error loading configuration file");
            }
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        
    }
    
    /**
     * Trims the key but not the returned value. While the ini file is absent, each call re-reads
     * the disk and then returns defaultValue.
     */
    public static String getConfValue(String iniKey, String defaultValue) {
        if (confProps == null) {
            loadConfigurationFile();
        } else if (confProps.isEmpty()) {
            loadConfigurationFile();
        }
        String conf = (String) confProps.getProperty(iniKey.trim(), defaultValue);
        return conf;     
    }
    
    /**
     * A stored value of "null" in any case counts as unset. Any exception leaves sAppPath as it
     * was, which is "" at class load.
     */
    public static void setAppPath() {
        try {
            config = OFConfigurationLocator.getReference();
            sAppPath = config.getPath("WCL_Config_Location");
            if (sAppPath == null || sAppPath.equalsIgnoreCase("null")) {
                sAppPath = "";
            }
        } catch (Exception ex) {            
        }
    }
    
    /**
     * Wraps the credential so that it still sets up each request first and both timeouts are then
     * set to 180000 ms, three minutes each.
     */
    private static HttpRequestInitializer setHttpTimeout(
            final HttpRequestInitializer requestInitializer) {
        return new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest httpRequest) throws IOException {
                requestInitializer.initialize(httpRequest);
                httpRequest.setConnectTimeout(3 * 60000);
                httpRequest.setReadTimeout(3 * 60000);
            }
        };
    }
    
    /**
     * Builds a new transport and client on every call. The token is set only as an access token,
     * so an expired token fails at the request.
     */
    private static Drive getDriveService(String Token) throws IOException {
        //change token from string to credential
        GoogleCredential credential = new GoogleCredential().setAccessToken(Token);
    
        return new Drive.Builder(new NetHttpTransport(), JSON_FACTORY,
                setHttpTimeout(credential)).setApplicationName(APPLICATION_NAME)
                .build();
            
    }
    
    /**
     * Requests only the "user" field of the About resource and returns that user's email address;
     * the DMZ route returns the remote result unchanged.
     */
    public static String getEmailAddress(String Token) throws IOException {
        String emailAdd = "";

        if(getConfValue("isDMZenabled", "N").equalsIgnoreCase("Y")) {
            if (isDMZConnected()) {                
               return dmzService.getEmailAddress(Token);
            } else {
                throw new IOException(WDUtility.GetRSBMessage("ERROR_WHILE_CONNECTING_TO_DMZ_SERVER", "wdgen"));
            }            
        } else {
            emailAdd = ((About) getDriveService(Token).about().get().setFields("user").execute()).getUser().getEmailAddress();
        }        
        return emailAdd;
    }
    
    /**
     * m_objGoogleDriveInfo may be null: then the file is downloaded raw, on the direct path as
     * through the DMZ service (which is sent an empty MIME type).
     */
    public static ByteArrayOutputStream getFileFromGoogleDrive(String fileId, String Token, GoogleDriveInfo m_objGoogleDriveInfo) throws IOException {
        ByteArrayOutputStream baos = null;
        
        if(getConfValue("isDMZenabled", "N").equalsIgnoreCase("Y")) {
            if (isDMZConnected()) {                
                // Sends an empty MIME type when no file info is given.
                byte[] arr = dmzService.getFileFromGoogleDrive(fileId, Token, m_objGoogleDriveInfo == null ? "" : m_objGoogleDriveInfo.getM_strFileMimeType());
                // Copies the remote bytes into a stream sized exactly to them, so both routes
                // return the same type.
                baos = new ByteArrayOutputStream(arr.length);
                baos.write(arr);
            } else {
                throw new IOException(WDUtility.GetRSBMessage("ERROR_WHILE_CONNECTING_TO_DMZ_SERVER", "wdgen"));
            }            
        } else {
            Drive service = getDriveService(Token);
            // The plain download request is built up front but runs only when no export is chosen
            // below.
            Drive.Files.Get get = service.files().get(fileId);

            baos = new ByteArrayOutputStream();
            //Google-native documents are exported to Office formats, other files are downloaded as they are
            if (m_objGoogleDriveInfo != null) {
                // Native Drive documents, spreadsheets and presentations have no stored bytes to
                // download, so they are exported as docx, xlsx and pptx; any other MIME type, such
                // as a PDF, falls through to a raw download.
                if (m_objGoogleDriveInfo.getM_strFileMimeType().equals("application/vnd.google-apps.document")) {
                    service.files().export(fileId, "application/vnd.openxmlformats-officedocument.wordprocessingml.document").executeMediaAndDownloadTo(baos);
                } else if (m_objGoogleDriveInfo.getM_strFileMimeType().equals("application/vnd.google-apps.spreadsheet")) {
                    service.files().export(fileId, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet").executeMediaAndDownloadTo(baos);
                } else if (m_objGoogleDriveInfo.getM_strFileMimeType().equals("application/vnd.google-apps.presentation")) {
                    service.files().export(fileId, "application/vnd.openxmlformats-officedocument.presentationml.presentation").executeMediaAndDownloadTo(baos);
                } else {
                    get.executeMediaAndDownloadTo(baos);
                }
            } else {
                get.executeMediaAndDownloadTo(baos);
            }
        }
        return baos;
    }
    
    /**
     * Reads DocName, DocExt and Token from the request and returns the new Drive file id, or ""
     * when no file exists at filePath.
     */
    public static String uploadFileToGoogleDrive(String filePath, ServletRequest request, String parentId) throws IOException{
        boolean inGoogleFormat = false;
        String docName = request.getParameter("DocName");
        String docExt = request.getParameter("DocExt");
        String Token = request.getParameter("Token");
        // If the saveFormatOptions parameter is absent, the upload is converted to Google format.
        // Only the value G, in either case, also converts; any other value uploads the file as it
        // is.
        if (request.getParameter("saveFormatOptions") == null) {
            inGoogleFormat = true;
        } else {
            if (request.getParameter("saveFormatOptions").equalsIgnoreCase("G")) {
                inGoogleFormat = true;
            } else {
                inGoogleFormat = false;
            }
        }

        String mimeType = "";
        //mimetype as per google drive
        if (inGoogleFormat) {
            if (docExt.equalsIgnoreCase("doc") || docExt.equalsIgnoreCase("docx")) {
                mimeType = "application/vnd.google-apps.document";
            } else if (docExt.equalsIgnoreCase("xls") || docExt.equalsIgnoreCase("xlsx")) {
                mimeType = "application/vnd.google-apps.spreadsheet";
            } else if (docExt.equalsIgnoreCase("ppt") || docExt.equalsIgnoreCase("pptx")) {
                mimeType = "application/vnd.google-apps.presentation";
            } else {
                mimeType = WFConfiguration.getMimeType(docExt);
            }
        } else {
            mimeType = WFConfiguration.getMimeType(docExt);
        }
        // The file name from the path overrides DocName. For "/tmp/a.docx" ipos is 4 and the name
        // becomes "a.docx"; with no separator, or one only at index 0, DocName is kept.
        int ipos = filePath.lastIndexOf(File.separator);
        if(ipos > 0) {
            docName = filePath.substring(ipos + 1);
        }
        File file = new File(filePath);
        
        if(getConfValue("isDMZenabled", "N").equalsIgnoreCase("Y")) {
            if (isDMZConnected()) {                
                // If the local file does not exist, no remote call is made and the method falls
                // through to return "".
                if (file.exists()) {
                    FileInputStream inStream = new FileInputStream(file);
                    try {
                        // Loads the whole file into memory because the remote interface takes the
                        // content as a byte array.
                        byte[] arr = new byte[(int) file.length()];
                        inStream.read(arr);
                        return dmzService.uploadFileToGoogleDrive(arr, parentId, Token, docName, mimeType, docExt);
                    } finally {
                        inStream.close();
                    }
                }
            } else {
                throw new IOException(WDUtility.GetRSBMessage("ERROR_WHILE_CONNECTING_TO_DMZ_SERVER", "wdgen"));
            }           
        } else {
            com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
            fileMetadata.setName(docName);
            fileMetadata.setMimeType(mimeType);  
            // The uploaded file gets exactly one parent, the folder id passed in.
            fileMetadata.setParents(Collections.singletonList(parentId));
            if (file.exists()) {
                FileContent mediaContent = new FileContent(mimeType, file);  
                Drive service = getDriveService(Token);
                com.google.api.services.drive.model.File gFileObj = service.files().create(fileMetadata, mediaContent).setFields("id").execute();
                return gFileObj.getId();
            }
        }
        return "";
    }
    
    /**
     * Uploads into a temp folder at the root of the user's Drive, named by the tempFolder setting
     * (default "ngtemp"). The parentId argument is replaced on the direct route and not sent on
     * the DMZ route. The call returns the new file id, or "" when the file is missing or the
     * folder cannot be created.
     */
    public static String uploadFileToGoogleDriveTemp(String filePath, ServletRequest request, String parentId) throws IOException{
        String docName = request.getParameter("DocName");
        String docExt = request.getParameter("DocExt");
        String Token = request.getParameter("Token");
        int ipos = filePath.lastIndexOf(File.separator);
        if(ipos > 0) {
            docName = filePath.substring(ipos + 1);
        }
        
        File file = new File(filePath);            
        if(getConfValue("isDMZenabled", "N").equalsIgnoreCase("Y")) {
            if (isDMZConnected()) {                
                if (file.exists()) {
                    FileInputStream inStream = new FileInputStream(file);
                    try {
                    byte[] arr = new byte[(int) file.length()];
                    inStream.read(arr);                   
                    // The remote side gets the temp folder and file base names from the settings
                    // and chooses the final names itself.
                    return dmzService.uploadFileToGoogleDriveTemp(arr, getConfValue("tempFolder", "ngtemp") ,Token,getConfValue("tempFile", "ngtemp"), WFConfiguration.getMimeType(docExt), docExt);
                    } finally {
                        inStream.close();
                    }
                }
            } else {
                throw new IOException(WDUtility.GetRSBMessage("ERROR_WHILE_CONNECTING_TO_DMZ_SERVER", "wdgen"));
            }            
        } else {
            // Lists only folders directly under root that are not trashed, then matches the
            // configured temp folder name ignoring case; the first match supplies the parent id.
            if (file.exists()) {
                //create temp folder
                FileList list = (FileList) getDriveService(Token).files().list()
                        .setQ("mimeType = 'application/vnd.google-apps.folder' and 'root' in parents and trashed=false")
                        .setFields("files(id,name)")
                        .execute();
                boolean isTempFolder = false;
                for (com.google.api.services.drive.model.File gFile : list.getFiles()) {
                    if(gFile.getName().equalsIgnoreCase(getConfValue("tempFolder", "ngtemp"))) {
                        isTempFolder = true;
                        parentId = gFile.getId();
                        break;
                    }
                }
                if (!isTempFolder) {
                    // createFolder returns "" on a Drive error, which the check below turns into
                    // no upload.
                    parentId = createFolder("root", Token, getConfValue("tempFolder", "ngtemp"));
                }
                if (!parentId.equals("")) {
                    
                    //upload document in temp folder
                    com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                    Date date = new Date();
                    long millis = date.getTime();
                    // Makes the name unique per millisecond: with the defaults, millis 12345 and
                    // DocExt "pdf", the name is "ngtemp12345.pdf".
                    fileMetadata.setName(getConfValue("tempFile", "ngtemp") + millis + "." + docExt);
                    fileMetadata.setMimeType(WFConfiguration.getMimeType(docExt));
                    fileMetadata.setParents(Collections.singletonList(parentId));
                    FileContent mediaContent = new FileContent(WFConfiguration.getMimeType(docExt), file);
                    Drive service = getDriveService(Token);
                    com.google.api.services.drive.model.File gFileObj = service.files().create(fileMetadata, mediaContent).setFields("id").execute();
                    return gFileObj.getId();
                }
            }
        }
        return "";
    }
    
    /**
     * Returns the new folder's id, or "" when the remote call fails with RemoteException or the
     * Drive call fails with IOException; an unreachable DMZ server still throws.
     */
    public static String createFolder(String parentId, String Token, String folderName) throws IOException{
        if(getConfValue("isDMZenabled", "N").equalsIgnoreCase("Y")) {
            if (isDMZConnected()) {
                try {
                    return dmzService.createFolder(parentId, Token, folderName);
                } catch (RemoteException ex) {
                    Logger.getLogger(WDGoogleIntegration.class.getName()).log(Level.SEVERE, null, ex);
                    return "";
                }
            } else {
                throw new IOException(WDUtility.GetRSBMessage("ERROR_WHILE_CONNECTING_TO_DMZ_SERVER", "wdgen"));
            }            
        } else {
            com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
            fileMetadata.setName(folderName);
            fileMetadata.setMimeType("application/vnd.google-apps.folder");
            com.google.api.services.drive.model.File createdFile;
            try {
                // Requests only the id field of the created folder.
                createdFile = getDriveService(Token).files().create(fileMetadata).setFields("id").execute();
            } catch (IOException ex) {
                Logger.getLogger(WDGoogleIntegration.class.getName()).log(Level.SEVERE, null, ex);
                return "";
            }
            
            return createdFile.getId();
        }      
    }
    
    /**
     * Deletes the Drive item with the given id, by the same two routes as the other operations.
     */
    public static void deleteFromDrive(String fileId, String Token) throws IOException {
        try {
            if (getConfValue("isDMZenabled", "N").equalsIgnoreCase("Y")) {
                if (isDMZConnected()) {                
                    dmzService.deleteFromDrive(fileId, Token);
                } else {
                    throw new IOException(WDUtility.GetRSBMessage("ERROR_WHILE_CONNECTING_TO_DMZ_SERVER", "wdgen"));
                }            
            } else {
                Drive service = getDriveService(Token);
                service.files().delete(fileId).execute();
            } 
        } catch (IOException e) {
        }
    }
    
    /**
     * Pairs the comma-separated DMZServerIP and DMZServerPort lists by position. For example,
     * "hostA,hostB" with "1099,2000" gives the keys "hostA,1099" and "hostB,2000". Lists of
     * different lengths add nothing. Existing keys keep their status, and new ones start as false.
     */
    public static void loadDMZServerMap() {
        String[] IPArray = getConfValue("DMZServerIP", "").split(",");
        String[] portArray = getConfValue("DMZServerPort", "").split(",");

        if (IPArray.length == portArray.length) {
            for (int i = IPArray.length - 1; i >= 0; i--) {
                if (!dmzServermap.containsKey(IPArray[i] + "," + portArray[i])) {
                    dmzServermap.put(IPArray[i] + "," + portArray[i], false);
                }
            }
        }
    }

    /**
     * Runs two passes. The first retries only the servers that worked last time; if none answers,
     * the second tries every entry and stops at the first success. With no servers configured, the
     * key "," splits to an empty array, indexing it throws, and the outer catch returns false.
     */
    public static boolean isDMZConnected() {
        try {
            isDMZEnabled = false;
            loadDMZServerMap();
            //to check if existing ip is connected or not
            for (Map.Entry entry : dmzServermap.entrySet()) {
                String[] temp = entry.getKey().toString().split(",");
                String ip = temp[0];
                String port = temp[1];

                //check if value exists and value = true
                if (entry.getValue().toString().equals("true")) {
                    try {
                        // On success, the stub goes into the shared dmzService that the calling
                        // operation uses next.
                        dmzService = (dmzInterface) Naming.lookup("rmi://" + ip + ":" + port + "/dmzGoogleDriveServer");
                        dmzServermap.put(entry.getKey().toString(), true);
                        isDMZEnabled = true;
                        break;
                    } catch (Exception e) {
                        dmzServermap.put(entry.getKey().toString(), false);
                    }
                }
            }

            //if variable is false then check which server is connected
            if (isDMZEnabled == false) {
                for (Map.Entry entry : dmzServermap.entrySet()) {
                    String[] temp = entry.getKey().toString().split(",");
                    String ip = temp[0];
                    String port = temp[1];
                    try {
                        dmzService = (dmzInterface) Naming.lookup("rmi://" + ip + ":" + port + "/dmzGoogleDriveServer");
                        dmzServermap.put(entry.getKey().toString(), true);
                        break;
                    } catch (Exception e) {
                        dmzServermap.put(entry.getKey().toString(), false);
                    }
                }
            }

        } catch (Exception e) {
            Logger.getLogger(WDGoogleIntegration.class.getName()).log(Level.SEVERE, null, e);
            isDMZEnabled = false;
            return false;
        }
        // Decides the result from the map rather than the flag, so a success in the second pass,
        // which does not set the flag, still returns true.
        for (Map.Entry entry : dmzServermap.entrySet()) {
            if (entry.getValue().toString().equals("true")) {
                isDMZEnabled = true;
                return true;
            }
        }
        isDMZEnabled = false;
        return false;

    }
    
    /**
     * Always queries Drive directly, whatever the DMZ setting. It lists the non-folder,
     * non-trashed children of parentId, with the id placed inside the query text, and matches
     * fileName ignoring case.
     */
    public static boolean isFileExistsInDrive(String fileName, String parentId, String Token) throws IOException {
        Drive service = getDriveService(Token);
        FileList list = (FileList)service.files().list()
                .setQ("mimeType != 'application/vnd.google-apps.folder' and '" + parentId + "' in parents and trashed=false")
                .setFields("files(id,name)")
                .execute();
        boolean isFileExists = false;
        for(com.google.api.services.drive.model.File gFile : list.getFiles()) {
            if(gFile.getName().equalsIgnoreCase(fileName)) {
                isFileExists = true;
                break;
            }
        }
        return isFileExists;
    }
    
    
}
