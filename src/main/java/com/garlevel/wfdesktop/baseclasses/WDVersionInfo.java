/*
 * Carries the metadata of one document version (indexes, version number and comment, creation
 * time, name, page count, lock state, size, flags, type, creator, owner, icon path) as a
 * serializable value object with plain getters and setters. Every field is a String starting as ""
 * except the latest-version flag, which starts false, and no method checks or converts the values.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

public class WDVersionInfo implements Serializable
{
	/**
	 * An empty string is the unset value for this and each String field below. No setter rejects
	 * null, so getters return null if null was set.
	 */
	private String 	m_strDocIndex = "";
	private String	m_strParentFolderIndex = "";
	/**
	 * The version number is kept as text, so ordering versions compares characters unless a caller
	 * parses it first.
	 */
	private String	m_strVersionNo = "";		
	private String	m_strVersionComment = "";
	/**
	 * Kept as text in whatever format the caller supplies. Nothing here parses or validates it.
	 */
	private String	m_strCreationDateTime = "";
	private String	m_strName = "";
	private String	m_strISIndex = "";
	/**
	 * Page count and document size are strings, so any arithmetic or numeric comparison needs
	 * parsing by the caller.
	 */
	private String	m_strNoOfPages = "";
	/**
	 * Held as an uninterpreted string, and it is not linked to m_strLockByUser. Setting one does
	 * not change the other.
	 */
	private String	m_strLockFlag = "";
	private String	m_strLockByUser = "";
	private String	m_strDocumentSize = "";
	private String	m_strFTSFlag = "";
	private String	m_strPullPrintFlag = "";
	private String	m_strDocumentType = "";	
	private String 	m_strCreatedByUser = "";
	private String  m_strCreatedByAppName = "";
	private String	m_strOwner = "";
	
	private String  m_strIconPath = "";
	
	/**
	 * Starts false and changes only through setM_bLatestDocumentVersion. Nothing here compares
	 * versions to set it.
	 */
	private boolean m_bLatestDocumentVersion = false;

	public String getM_strCreatedByUser() {
		return m_strCreatedByUser;
	}

	public void setM_strCreatedByUser(String m_strCreatedByUser) {
		this.m_strCreatedByUser = m_strCreatedByUser;
	}
	
	public String getM_strDocIndex() {
		return m_strDocIndex;
	}
	
	public void setM_strDocIndex(String m_strDocIndex) {
		this.m_strDocIndex = m_strDocIndex;
	}
	
	public String getM_strParentFolderIndex() {
		return m_strParentFolderIndex;
	}
	
	public void setM_strParentFolderIndex(String m_strParentFolderIndex) {
		this.m_strParentFolderIndex = m_strParentFolderIndex;
	}
	
	public String getM_strVersionNo() {
		return m_strVersionNo;
	}
	
	public void setM_strVersionNo(String m_strVersionNo) {
		this.m_strVersionNo = m_strVersionNo;		
	}
	
	public String getM_strVersionComment() {
		return m_strVersionComment;
	}
	
	public void setM_strVersionComment(String m_strVersionComment) {
		this.m_strVersionComment = m_strVersionComment;
	}
	
	public String getM_strCreationDateTime() {
		return m_strCreationDateTime;
	}
	
	public void setM_strCreationDateTime(String m_strCreationDateTime) {
		this.m_strCreationDateTime = m_strCreationDateTime;
	}
	
	public String getM_strName() {
		return m_strName;
	}
	
	public void setM_strName(String m_strName) {
		this.m_strName = m_strName;
	}
	
	public String getM_strISIndex() {
		return m_strISIndex;
	}
	
	public void setM_strISIndex(String m_strISIndex) {
		this.m_strISIndex = m_strISIndex;
	}
	
	public String getM_strNoOfPages() {
		return m_strNoOfPages;
	}
	
	public void setM_strNoOfPages(String m_strNoOfPages) {
		this.m_strNoOfPages = m_strNoOfPages;
	}
	
	public String getM_strLockFlag() {
		return m_strLockFlag;
	}
	
	public void setM_strLockFlag(String m_strLockFlag) {
		this.m_strLockFlag = m_strLockFlag;
	}
	
	public String getM_strLockByUser() {
		return m_strLockByUser;
	}
	
	public void setM_strLockByUser(String m_strLockByUser) {
		this.m_strLockByUser = m_strLockByUser;
	}
	
	public String getM_strDocumentSize() {
		return m_strDocumentSize;
	}
	
	public void setM_strDocumentSize(String m_strDocumentSize) {
		this.m_strDocumentSize = m_strDocumentSize;
	}
	
	public String getM_strFTSFlag() {
		return m_strFTSFlag;
	}
	
	public void setM_strFTSFlag(String m_strFTSFlag) {
		this.m_strFTSFlag = m_strFTSFlag;
	}
	
	public String getM_strPullPrintFlag() {
		return m_strPullPrintFlag;
	}
	
	public void setM_strPullPrintFlag(String m_strPullPrintFlag) {
		this.m_strPullPrintFlag = m_strPullPrintFlag;
	}
	
	public String getM_strDocumentType() {
		return m_strDocumentType;
	}
	
	public void setM_strDocumentType(String m_strDocumentType) {
		this.m_strDocumentType = m_strDocumentType;
	}

	public String getM_strCreatedByAppName() {
		return m_strCreatedByAppName;
	}

	public void setM_strCreatedByAppName(String m_strCreatedByAppName) {
		this.m_strCreatedByAppName = m_strCreatedByAppName;
	}

	public String getM_strOwner() {
		return m_strOwner;
	}

	public void setM_strOwner(String m_strOwner) {
		this.m_strOwner = m_strOwner;
	}

	public String getM_strIconPath() {
		return m_strIconPath;
	}

	public void setM_strIconPath(String m_strIconPath) {
		this.m_strIconPath = m_strIconPath;
	}

	public boolean isM_bLatestDocumentVersion() {
		return m_bLatestDocumentVersion;
	}

	/**
	 * Callers are responsible for keeping at most one version marked latest, since this setter
	 * affects only this object.
	 */
	public void setM_bLatestDocumentVersion(boolean m_bLatestDocumentVersion) {
		this.m_bLatestDocumentVersion = m_bLatestDocumentVersion;
	}	
}
