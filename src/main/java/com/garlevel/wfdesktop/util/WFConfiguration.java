/*
 * Loads and serves the desktop's settings from files under the webdesktopconf folder, whose base
 * path is fetched from the configuration locator. A static initializer sets that path, then loads
 * the main INI file and the upload, escape and allowed-file XML files, so later lookups read
 * static Properties, maps and lists. Per-cabinet settings live in a cache keyed by cabinet name. A
 * cabinet without its own INI file gets a copy of the global settings written to disk on first
 * use. Mime types load lazily from mimes.conf on the first getMimeType call.
 */
package com.garlevel.wfdesktop.util;

import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class WFConfiguration {
	/**
	 * Global settings from webdesktop.ini; each getConfValue overload reloads it if it is found
	 * null.
	 */
	static Properties confProps = null;
    static HashMap fileTypeMap = null;
    static HashMap uploadMimeMap = null;
    static HashMap allowedFilesMap = null;
	/**
	 * Shared scratch handle reassigned by each loader to the file it is about to read; it carries
	 * no state between calls.
	 */
	static File f;
	static Properties mimeProps = null;
	/**
	 * Prefix joined directly to "webdesktopconf", so a non-empty value needs a trailing separator;
	 * an empty value makes every path relative to the working directory.
	 */
	static String sAppPath = "";
        
    static OFConfigurationLocator config;
    static Properties cabList = null;
    
    /**
     * Per-cabinet Properties keyed by cabinet name; filled by loadCabConf and replaced by
     * updateMultitenancyCabIni only when the cabinet is already cached.
     */
    static HashMap m_hmCabinetConfs = new HashMap();
    
    private static ArrayList escapeFolderList = null;
    private static ArrayList escapeUrlList = null;

    /**
     * A missing path or the literal text "null" becomes empty; an exception from the locator
     * leaves sAppPath at its previous value.
     */
    public static void setAppPath(){
        try{
            config = OFConfigurationLocator.getReference(); 
            sAppPath = config.getPath("WCL_Config_Location");
            if(sAppPath == null || sAppPath.equalsIgnoreCase( "null"))
            	sAppPath = "";
        }catch(Exception e){
            
        }
	}
	
    static {
        // The path has to be set first because every loader below builds its file name from
        // sAppPath.
        setAppPath();
        
        loadConfigurationFile();
        
       // These share one try block, so a failure in one XML loader skips the ones after it and
       // leaves their maps or lists unset.
       try{ 
        loadUploadConf();
        loadEscapeConf();
        loadAllowedUploadFiles();
		}catch(Exception e){}
    }

    /**
     * Looks up the trimmed key exactly as given, with no upper-case retry, and returns
     * defaultValue when the key is absent.
     */
    public static String getConfValue(String iniKey, String defaultValue) throws WFException {
        if (confProps == null) {
            loadConfigurationFile();
        }

        String conf = confProps.getProperty(iniKey.trim(), defaultValue);
        return conf;
    }
     
    /**
     * The value of iniKey (from 001's copy of this class): tried as given, then in upper case;
     * a key found in neither way throws WFException 4008.
     */
    public static String getConfValue(String iniKey) throws WFException {
        String conf;
        if (confProps == null) {
            loadConfigurationFile();
        }
        conf = confProps.getProperty(iniKey.trim());
        if (conf == null) {
            conf = confProps.getProperty(iniKey.trim().toUpperCase());
            if (conf == null) {
                throw new WFException("4008", "0", "", "ERROR: System config value for " + iniKey + " not found.", "", "GetConfValue", "1");
            }
        }
        return conf;
    }

    /**
     * Example: a mimes.conf entry mapping pdf to "application/pdf$x" returns "application/pdf"; an
     * absent, empty or "null" entry returns "Application/octet-stream". The key lookup is
     * case-sensitive.
     */
    public static String getMimeType(String iniKey){
		if (mimeProps == null) {
			f = new File(sAppPath+ "webdesktopconf"+
					File.separatorChar + "mimes.conf");
			// mimeProps is assigned before reading, so a missing or unreadable file is not retried
			// on later calls, which then get the octet-stream default; only the failing call
			// itself returns "Application/unknown".
			mimeProps = new Properties();
			try {
				if (f.isFile() && f.exists()) {
					FileInputStream is = new FileInputStream(f);
					mimeProps.load(is);
					is.close();
				} else {
					WDUtility.printErr("Error loading mimes file");
				}
			} catch (Exception ex) {
				WDUtility.printErr("ERROR in getMimeType : mimes.conf not Loaded");
				return "Application/unknown";
			}
		}
		String strTemp = mimeProps.getProperty(iniKey);
		
		if( strTemp == null || strTemp.equalsIgnoreCase("") || strTemp.equalsIgnoreCase("null") ) {
			return "Application/octet-stream";
		}
		else {
			// anything after a '$' is not part of the mime type
			int index = strTemp.indexOf("$");
			
			if( index != -1 )
				return strTemp.substring(0,index);
			else
				return strTemp;
		}
	}
    
    /**
     * Reads uploadconf.xml, if present, into two maps whose keys and values are the upper-cased
     * Ext and MimeType entries, so callers must compare in upper case.
     */
    public static void loadUploadConf() throws FileNotFoundException, IOException{
    	f = new File(sAppPath + "webdesktopconf"+
				File.separatorChar + "uploadconf.xml");
    	if(f.isFile() && f.exists()){
    		FileInputStream fis = null;
            String strUploadConfXml = "";
            int nRead = 0;
            byte[] buffer = new byte[1024];
            fis = new FileInputStream(f);

            while ((nRead = fis.read(buffer)) != -1) {
                String strTemp = new String(buffer, "UTF-8");
                strUploadConfXml += strTemp;
                buffer = new byte[1024];
            }
            fis.close();
            
            WFXmlResponse xmlResponse = new WFXmlResponse("");
            xmlResponse.setXmlString(strUploadConfXml);

            
            
            String strExt = "";

            WFXmlList xmlList = xmlResponse.createList("AllowedExtensions", "Ext");

            // The map is replaced only when the list has entries, so a file with none keeps
            // whatever map was loaded before.
            if (xmlList.hasMoreElements()) {
                fileTypeMap = new HashMap();
            }
            xmlList.reInitialize(true);
            while (xmlList.hasMoreElements(true)) {
                strExt = xmlList.getVal("Ext");
                fileTypeMap.put(strExt.toUpperCase(),strExt.toUpperCase());

                xmlList.skip(true);
            }
            String strMimeType = "";

            xmlList = xmlResponse.createList("AllowedMimeTypes", "MimeType");

            if (xmlList.hasMoreElements()) {
                uploadMimeMap = new HashMap();
            }
            xmlList.reInitialize(true);
            while (xmlList.hasMoreElements(true)) {
                strMimeType = xmlList.getVal("MimeType");
                uploadMimeMap.put(strMimeType.toUpperCase(),strMimeType.toUpperCase());

                xmlList.skip(true);
            }
            
            
    	}
    }
    
    /**
     * Always replaces confProps with a fresh object, so a missing or unreadable file leaves it
     * empty rather than null, and later getters do not retry the load.
     */
    public static void loadConfigurationFile() {
        f = new File(sAppPath + "webdesktopconf"+
                File.separatorChar + "webdesktop.ini");
        confProps = new Properties();
        try {
            if (f.isFile() && f.exists()) {
                FileInputStream is = new FileInputStream(f);
                confProps.load(is);
                is.close();
            } else{                
                WDUtility.printErr("Error loading configuration file");
            }
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(),ex);
        }
    }
    
    public static HashMap getFileTypeMap(){
    	return fileTypeMap;
    }
    
    public static HashMap getUploadMimeTypeMap(){
    	return uploadMimeMap;
    }
	   
	/**
	 * Reads cablist.ini from the OA application path rather than sAppPath, and throws when the
	 * file is absent.
	 */
	public static void loadCabProperties() throws Exception {
		File fIni = new File(WDUtility.strOAApplicationPath + "ofcommon" + File.separator + "cablist.ini");
		cabList = new Properties();
	        try {
	            if (fIni.isFile() && fIni.exists()) {
	                FileInputStream is = new FileInputStream(fIni);
	                cabList.load(is);
			is.close();
		    } else{
		        throw new Exception("cablist.ini not present");
		   }
	        } catch (Exception ex) {
	            throw ex;
	        }
    	}
	    
	/**
	 * The cabinet value wins only when the cabinet's properties contain the key; otherwise the
	 * global value or defaultValue is used, and errors loading the cabinet file fall through to
	 * the global lookup. Example: key "X" missing from the cabinet file but set to " 5 " globally
	 * returns "5".
	 */
	public static String getConfValue(String strCabName,String iniKey, String defaultValue) throws Exception {
        String strReturn = defaultValue;
        Properties cabProp = null;
        if(m_hmCabinetConfs != null && m_hmCabinetConfs.containsKey(strCabName)){
            cabProp = (Properties) m_hmCabinetConfs.get(strCabName);
        }else{
            try{
                cabProp = loadCabConf(strCabName);
            }catch(Exception e){}
        }
        // cabinet specific value first, then the global configuration
        if(cabProp != null && !cabProp.isEmpty() && cabProp.getProperty(iniKey) != null){
			strReturn = cabProp.getProperty(iniKey,defaultValue);
        }else{
            if (confProps == null) {
                loadConfigurationFile();
            }
            strReturn = confProps.getProperty(iniKey,defaultValue);
        }
		return strReturn.trim();
    }
    
    /**
     * Rereads cablist.ini on every call, so edits are seen without a restart.
     */
    public static Properties getCabList() throws Exception {
        
        loadCabProperties();
        return cabList;
        
    }
	
    /**
     * Copies the global settings into a file named after the cabinet and returns the global
     * Properties object itself. Write errors are swallowed, so the return value does not prove the
     * file exists.
     */
    public static Properties storeMultitenancyCabIni(String strCabName){
    	try{
            if (confProps == null) {
                loadConfigurationFile();
            }
            FileOutputStream fOut = new FileOutputStream(
                    sAppPath + "webdesktopconf" + File.separatorChar + strCabName + ".ini");
            confProps.store(fOut, "---INI File Do Not Delete---");
            fOut.close();
        } catch (Exception ex) {
        }
    	return confProps;
    }
    
    /**
     * Writes props to the cabinet's INI file and does nothing for null or empty props. The cache
     * is updated only for an already cached cabinet; an uncached one is read from the new file on
     * its next lookup.
     */
    public static void updateMultitenancyCabIni(String strCabName,Properties props){
    	try{
            if(props != null && !props.isEmpty()){
	            FileOutputStream fOut = new FileOutputStream(
	            		sAppPath + "webdesktopconf" + File.separatorChar + strCabName + ".ini");
	            props.store(fOut, "---INI File Do Not Delete---");
	            fOut.close();
	            
	            Properties cabProp = null;
	            if(m_hmCabinetConfs != null && m_hmCabinetConfs.containsKey(strCabName)){
	            	cabProp = (Properties) m_hmCabinetConfs.get(strCabName);
	                m_hmCabinetConfs.put(strCabName,props);
	            }
            }
        } catch (Exception ex) {
        }
    }
    
    /**
     * A missing file is seeded from the global settings, so the returned object may be confProps
     * itself. Only non-empty results are cached, so an empty cabinet file is reread on every call.
     */
    public static Properties loadCabConf(String strCabName) throws Exception {
        File fIni = new File(sAppPath+ "webdesktopconf"+ File.separatorChar + strCabName + ".ini");
        Properties cabprops = new Properties();
        cabprops.clear();
	        try {
	            if (fIni.isFile() && fIni.exists()) {
	                FileInputStream is = new FileInputStream(fIni);
	                cabprops.load(is);
	                is.close();
	            } else{
	                cabprops = storeMultitenancyCabIni(strCabName);
		   	}
	        } catch (Exception ex) {
	            throw ex;
	        }
        if(!cabprops.isEmpty()){
       		m_hmCabinetConfs.put(strCabName, cabprops);
       	}
        return cabprops;
    }
    
	/**
	 * Returns the cached cabinet settings or loads them, and returns null when loading throws.
	 */
	public static Properties getCabConfProperties(String strCabName){
		Properties cabProp = null;
		if(m_hmCabinetConfs != null && m_hmCabinetConfs.containsKey(strCabName)){
			cabProp = (Properties) m_hmCabinetConfs.get(strCabName);
    	}else{
    		try{
    			cabProp = loadCabConf(strCabName);
			}catch(Exception e){}
    	}
		return cabProp;
	}
    
    /**
     * Maps each FileType entry's upper-cased Ext to its upper-cased MimeType; for a duplicate
     * extension the later entry wins.
     */
    public static void loadAllowedUploadFiles() throws FileNotFoundException, IOException{
    	f = new File(sAppPath + "webdesktopconf"+
				File.separatorChar + "alloweduploadfiles.xml");
    	if(f.isFile() && f.exists()){
    		FileInputStream fis = null;
            String strUploadConfXml = "";
            int nRead = 0;
            byte[] buffer = new byte[1024];
            fis = new FileInputStream(f);

            while ((nRead = fis.read(buffer)) != -1) {
                String strTemp = new String(buffer, "UTF-8");
                strUploadConfXml += strTemp;
                buffer = new byte[1024];
            }
            fis.close();
            
            WFXmlResponse xmlResponse = new WFXmlResponse("");
            xmlResponse.setXmlString(strUploadConfXml);

            
            
            String strExt = "";
            String strMimeType = "";

            WFXmlList xmlList = xmlResponse.createList("AllowedFileTypes", "FileType");

            if (xmlList.hasMoreElements()) {
                allowedFilesMap = new HashMap();
            }
            xmlList.reInitialize(true);
            while (xmlList.hasMoreElements(true)) {
                strExt = xmlList.getVal("Ext");
                strMimeType = xmlList.getVal("MimeType");
                allowedFilesMap.put(strExt.toUpperCase(),strMimeType.toUpperCase());
                xmlList.skip(true);
            }
            
            
    	}
    }
    
    /**
     * Folder and URL entries are kept as written, with no case change, and each list is built only
     * when its section has entries.
     */
    public static void loadEscapeConf() throws FileNotFoundException, IOException{
    	f = new File(sAppPath + "webdesktopconf"+
				File.separatorChar + "escapeconf.xml");
    	if(f.isFile() && f.exists()){
    		FileInputStream fis = null;
            String strEscapeConfXml = "";
            int nRead = 0;
            byte[] buffer = new byte[1024];
            fis = new FileInputStream(f);

            while ((nRead = fis.read(buffer)) != -1) {
                String strTemp = new String(buffer, "UTF-8");
                strEscapeConfXml += strTemp;
                buffer = new byte[1024];
            }
            fis.close();
            
            WFXmlResponse xmlResponse = new WFXmlResponse("");
            xmlResponse.setXmlString(strEscapeConfXml);

            
            
            String strFolder = "";

            WFXmlList xmlList = xmlResponse.createList("EscapeFolders", "Folder");

            if (xmlList.hasMoreElements()) {
                escapeFolderList = new ArrayList();
            }
            xmlList.reInitialize(true);
            while (xmlList.hasMoreElements(true)) {
                strFolder = xmlList.getVal("Folder");
                escapeFolderList.add(strFolder);

                xmlList.skip(true);
            }
            String strUrl = "";

            xmlList = xmlResponse.createList("EscapeUrls", "Url");

            if (xmlList.hasMoreElements()) {
                escapeUrlList = new ArrayList();
            }
            xmlList.reInitialize(true);
            while (xmlList.hasMoreElements(true)) {
                strUrl = xmlList.getVal("Url");
                escapeUrlList.add(strUrl);

                xmlList.skip(true);
            }
            
            
    	}
    }
    
	public static ArrayList getEscapeFolderList() {
		return escapeFolderList;
	}
	
	/**
	 * A value set here stays in place until loadEscapeConf runs again.
	 */
	public static void setEscapeFolderList(ArrayList aEscapeFolderList) {
		escapeFolderList = aEscapeFolderList;
	}
	
	public static ArrayList getEscapeUrlList() {
		return escapeUrlList;
	}
	
	public static void setEscapeUrlList(ArrayList aEscapeUrlList) {
		escapeUrlList = aEscapeUrlList;
	}
	
	public static HashMap getAllowedFilesMap(){
		return allowedFilesMap;
	}
}
