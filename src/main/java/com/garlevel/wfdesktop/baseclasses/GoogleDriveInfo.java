/*
 * Serializable holder for one file's id, name, URL, extension, MIME type and size in bytes, set
 * and read through getters and setters with no checks or derived values.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

/**
 * The <code>GoogleDriveInfo</code> class is the structure which is used to maintain
 * google drive file information used for manage document functionality
 */

public class GoogleDriveInfo implements Serializable{
	
	/**
	 * String fields start as empty strings, so their getters return "" rather than null unless a
	 * setter stores null.
	 */
	private String m_strFileId = "";

	/**
	 * Starts at 0 and holds whatever long is set.
	 */
	private long m_lSizeInBytes = 0;
	
	private String m_strFileName = "";
	
	private String m_strFileUrl = "";
	
	private String m_strFileExt = "";
	
	private String m_strFileMimeType = "";
	
	public long getM_lSizeInBytes() {
		return m_lSizeInBytes;
	}

	public void setM_lSizeInBytes(long sizeInBytes) {
		m_lSizeInBytes = sizeInBytes;
	}

	public GoogleDriveInfo(){
		
	}

	public String getM_strFileId() {
		return m_strFileId;
	}

	public void setM_strFileId(String fileId) {
		m_strFileId = fileId;
	}

	public String getM_strFileName() {
		return m_strFileName;
	}

	public void setM_strFileName(String fileName) {
		m_strFileName = fileName;
	}

	public String getM_strFileUrl() {
		return m_strFileUrl;
	}

	public void setM_strFileUrl(String fileUrl) {
		m_strFileUrl = fileUrl;
	}

	public String getM_strFileExt() {
		return m_strFileExt;
	}

	public void setM_strFileExt(String fileExt) {
		m_strFileExt = fileExt;
	}

	public String getM_strFileMimeType() {
		return m_strFileMimeType;
	}

	public void setM_strFileMimeType(String fileMimeType) {
		m_strFileMimeType = fileMimeType;
	}
	
}
