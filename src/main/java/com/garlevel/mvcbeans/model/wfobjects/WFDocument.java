/*
 * Holds the metadata of a stored document: identifiers, names, storage volume and site details,
 * checkout and version state, permission switches and size. Most accessors are plain. Several name
 * getters turn null into "" on read, the display-name and organisation-name setters strip
 * backslashes, and setting the size also records it as the original size. getDocumentSize formats
 * the byte count as KB or MB text with at most two decimals. getSaveXML builds a
 * DocumentTypeDefinition element from the index and name when the object is flagged as modified.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.wfdesktop.xmlapi.WFInputXml;

public class WFDocument extends WFObject {

	private String documentIndex;

	public static long getMEGABYTE() {
		return MEGABYTE;
	}

	/**
	 * MEGABYTE and KILOBYTE are static and not final, so these setters change the divisor that
	 * bytesToMeg and bytesToKb use for every document in the JVM, not just this one.
	 */
	public static void setMEGABYTE(long aMEGABYTE) {
		MEGABYTE = aMEGABYTE;
	}

	public static long getKILOBYTE() {
		return KILOBYTE;
	}

	public static void setKILOBYTE(long aKILOBYTE) {
		KILOBYTE = aKILOBYTE;
	}

	/**
	 * These storage and site fields start as "" rather than null, so their getters return "" until
	 * set.
	 */
	private String volBlockId = "";
	private String volBlockPath = "";
	private String documentOffset = "";
	private String documentBufferSize = "";
	private String siteName = "";
	private String remoteSiteId = "";
	private String remoteSiteAddress = "";
	private String remotePortId = "";
	private String version = "";
	/**
	 * Default values only; nothing in this class reads or interprets them.
	 */
	private String docHeader = "965";
	private String volBlockHeader = "";
	private String diskId = "-1";
	private String oldVolumeId = "-1";
	private String m_strIconPath = "";
	private String m_strIsConversation = "N";

	private String documentName;
	private String documentDisplayName;
	private String localizedDocName;
	private String ISIndex;
	private String noOfPages;
	private String annotationFlag;
	private String documentType;
	private String createdByAppName;
	private String creationDateTime;
	private String versionFlag;
	private String documentVersionNo;
	private String checkoutStatus;
	private String checkoutBy;
	private String comment;
	private String documentOwner;

	public String getDocumentIndex() {
		return documentIndex;
	}

	public void setDocumentIndex(String documentIndex) {
		this.documentIndex = documentIndex;
	}

	/**
	 * The null check writes "" back into the field, so after the first read the field itself is no
	 * longer null. getDocumentType, getCheckoutStatus, getDocumentDisplayName and
	 * getNewDocumentDisplayName do the same.
	 */
	public String getDocumentName() {
		if(documentName == null){
			documentName = "";
		}
		return documentName;
	}

	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	public String getISIndex() {
		return ISIndex;
	}

	public void setISIndex(String ISIndex) {
		this.ISIndex = ISIndex;
	}

	public String getNoOfPages() {
		return noOfPages;
	}

	public void setNoOfPages(String noOfPages) {
		this.noOfPages = noOfPages;
	}

	public String getAnnotationFlag() {
		return annotationFlag;
	}

	public void setAnnotationFlag(String annotationFlag) {
		this.annotationFlag = annotationFlag;
	}

	public String getDocumentType() {
		if(documentType == null){
			documentType = "";
		}
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public String getCreatedByAppName() {
		return createdByAppName;
	}

	public void setCreatedByAppName(String createdByAppName) {
		this.createdByAppName = createdByAppName;
	}

	public String getCreationDateTime() {
		return creationDateTime;
	}

	public void setCreationDateTime(String creationDateTime) {
		this.creationDateTime = creationDateTime;
	}

	public String getVersionFlag() {
		return versionFlag;
	}

	public void setVersionFlag(String versionFlag) {
		this.versionFlag = versionFlag;
	}

	public String getDocumentVersionNo() {
		return documentVersionNo;
	}

	public void setDocumentVersionNo(String documentVersionNo) {
		this.documentVersionNo = documentVersionNo;
	}

	public String getCheckoutStatus() {
		if(checkoutStatus == null){
			checkoutStatus = "";
		}
		return checkoutStatus;
	}

	public void setCheckoutStatus(String checkoutStatus) {
		this.checkoutStatus = checkoutStatus;
	}

	public String getCheckoutBy() {
		return checkoutBy;
	}

	public void setCheckoutBy(String checkoutBy) {
		this.checkoutBy = checkoutBy;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDocumentOwner() {
		return documentOwner;
	}

	public void setDocumentOwner(String documentOwner) {
		this.documentOwner = documentOwner;
	}

	@Override
	public String getSaveXML() {
		String returnXML = "";
		// Only a modifiedFlag equal to "Y", ignoring case, produces output; any other value
		// returns "".
		if (modifiedFlag.equalsIgnoreCase("Y")) {
			WFInputXml wfInputXml = new WFInputXml();
			// The document's own index and name fill the DocumentTypeDefIndex and
			// DocumentTypeDefName tags, and Attribute carries the literal text "Attribute".
			wfInputXml.appendTagAndValue("DocumentTypeDefIndex",
					getDocumentIndex());
			// getDocumentName turns null into "", so this tag is appended even when no name was
			// set.
			wfInputXml.appendTagAndValue("DocumentTypeDefName",
					getDocumentName());
			wfInputXml.appendTagAndValue("Attribute", "Attribute");
			WFInputXml wfInputXmlParent = new WFInputXml();
			String inputXml = wfInputXml.toString();
			// If the inner XML string is empty, the method returns "" rather than an empty
			// DocumentTypeDefinition wrapper.
			if (inputXml.equalsIgnoreCase("")) {
				return "";
			}
			wfInputXmlParent.appendTagAndValue("DocumentTypeDefinition",
					wfInputXml.toString());
			returnXML = wfInputXmlParent.toString();
		}
		return returnXML;
	}

	public String getDocumentSize() {

		// Null, empty and the literal text "null" all mean no size and give "". Any other
		// non-numeric text makes Double.parseDouble throw NumberFormatException.
		if ((documentSize == null) || documentSize.equals("null")
				|| documentSize.equals("")) {
			return "";
		}
		double size = Double.parseDouble(documentSize);
		// The unit is chosen by the length of the raw string, not by its value: more than 6
		// characters means MB, otherwise KB. For example, "1500000" has 7 characters, so 1500000 /
		// 1048576 = 1.4305... gives "1.43 MB", while "999999" gives 976.5615... and so "976.56
		// KB".
		if (documentSize.length() > 6) {
			size = bytesToMeg(size);
			String sizetemp = Double.toString(size);
			// iDiff counts the characters after the decimal point. If there are more than two, the
			// string is cut, not rounded, to two; shorter results stay as they are, so 2048 bytes
			// gives 2.0 and "2.0 KB".
			int iDiff = sizetemp.length() - 1 - sizetemp.indexOf(".");
			if (iDiff > 2) {
				sizetemp = sizetemp.substring(0, sizetemp.indexOf(".") + 3);
			}
			return sizetemp + " MB";
		} else {
			size = bytesToKb(size);
			String sizetemp = Double.toString(size);
			int iDiff = sizetemp.length() - 1 - sizetemp.indexOf(".");
			if (iDiff > 2) {
				sizetemp = sizetemp.substring(0, sizetemp.indexOf(".") + 3);
			}
			return sizetemp + " KB";
		}
	}

	/**
	 * Each call also overwrites origDocumentSize, so the original size follows the latest value
	 * set here unless setOrigDocumentSize is called afterwards.
	 */
	public void setDocumentSize(String documentSize) {
		this.documentSize = documentSize;
		setOrigDocumentSize(documentSize);
	}

	private String documentSize;
	private static long MEGABYTE = 1024L * 1024L;
	private static long KILOBYTE = 1024L;
	/**
	 * The four enable switches default to false, and nothing in this class derives them; callers
	 * set them.
	 */
	private boolean deleteEnable;
	private boolean checkinEnable;
	private boolean versionEnable;
	private boolean downloadEnable;
	private String ownerName;
	private String revisedDateTime;
	private String newDocumentDisplayName;
	private String m_strLoginUserRights;
	private String docOrgName;
	private String newDocOrgName;

	/**
	 * Plain division by the current MEGABYTE value with no rounding; getDocumentSize does the
	 * formatting.
	 */
	public static double bytesToMeg(double bytes) {

		return bytes / getMEGABYTE();
	}

	public static double bytesToKb(double bytes) {

		return bytes / getKILOBYTE();
	}

	public boolean isDeleteEnable() {
		return deleteEnable;
	}

	public void setDeleteEnable(boolean deleteEnable) {
		this.deleteEnable = deleteEnable;
	}

	public boolean isCheckinEnable() {
		return checkinEnable;
	}

	public void setCheckinEnable(boolean checkinEnable) {
		this.checkinEnable = checkinEnable;
	}

	public boolean isVersionEnable() {
		return versionEnable;
	}

	public void setVersionEnable(boolean versionEnable) {
		this.versionEnable = versionEnable;
	}

	public boolean isDownloadEnable() {
		return downloadEnable;
	}

	public void setDownloadEnable(boolean downloadEnable) {
		this.downloadEnable = downloadEnable;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String strVal) {
		this.ownerName = strVal;
	}

	public String getRevisedDateTime() {
		return revisedDateTime;
	}

	public void setRevisedDateTime(String revisedDateTime) {
		this.revisedDateTime = revisedDateTime;
	}

	public String getDocumentDisplayName() {
		if (documentDisplayName == null) {
			documentDisplayName = "";
		}
		return documentDisplayName;
	}

	public void setDocumentDisplayName(String documentDisplayName) {
		// The regex "\\\\" matches one literal backslash, so every backslash is removed. A null
		// argument throws NullPointerException, unlike setNewDocumentDisplayName, which stores its
		// value as given.
		this.documentDisplayName = documentDisplayName.replaceAll("\\\\", "");
	}

	public String getNewDocumentDisplayName() {
		if (newDocumentDisplayName == null) {
			newDocumentDisplayName = "";
		}
		return newDocumentDisplayName;
	}

	public void setNewDocumentDisplayName(String newDocumentDisplayName) {
		this.newDocumentDisplayName = newDocumentDisplayName;
	}

	/**
	 * Returns the raw size string as last set, unlike the formatted text from getDocumentSize.
	 */
	public String getOrigDocumentSize() {
		return origDocumentSize;
	}

	public void setOrigDocumentSize(String origDocumentSize) {
		this.origDocumentSize = origDocumentSize;
	}

	private String origDocumentSize;

	public String getM_strLoginUserRights() {
		return m_strLoginUserRights;
	}

	public String getDocOrgName() {
		return docOrgName;
	}

	public void setM_strLoginUserRights(String m_strLoginUserRights) {
		this.m_strLoginUserRights = m_strLoginUserRights;
	}

	public String getNewDocOrgName() {
		return newDocOrgName;
	}

	public void setDocOrgName(String docOrgName) {
		// The same backslash stripping applies here, and null again throws NullPointerException;
		// newDocOrgName is stored unchanged.
		this.docOrgName = docOrgName.replaceAll("\\\\", "");
	}

	public void setNewDocOrgName(String newDocOrgName) {
		this.newDocOrgName = newDocOrgName;
	}

	/**
	 * @return the volBlockId
	 */
	public String getVolBlockId() {
		return volBlockId;
	}

	public String getLocalizedDocName() {
		return localizedDocName;
	}

	/**
	 * @param volBlockId
	 *            the volBlockId to set
	 */
	public void setVolBlockId(String volBlockId) {
		this.volBlockId = volBlockId;
	}

	/**
	 * @return the volBlockPath
	 */
	public String getVolBlockPath() {
		return volBlockPath;
	}

	/**
	 * @param volBlockPath
	 *            the volBlockPath to set
	 */
	public void setVolBlockPath(String volBlockPath) {
		this.volBlockPath = volBlockPath;
	}

	/**
	 * @return the documentOffset
	 */
	public String getDocumentOffset() {
		return documentOffset;
	}

	/**
	 * @param documentOffset
	 *            the documentOffset to set
	 */
	public void setDocumentOffset(String documentOffset) {
		this.documentOffset = documentOffset;
	}

	/**
	 * @return the documentBufferSize
	 */
	public String getDocumentBufferSize() {
		return documentBufferSize;
	}

	/**
	 * @param documentBufferSize
	 *            the documentBufferSize to set
	 */
	public void setDocumentBufferSize(String documentBufferSize) {
		this.documentBufferSize = documentBufferSize;
	}

	/**
	 * @return the siteName
	 */
	public String getSiteName() {
		return siteName;
	}

	/**
	 * @param siteName
	 *            the siteName to set
	 */
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	/**
	 * @return the remoteSiteId
	 */
	public String getRemoteSiteId() {
		return remoteSiteId;
	}

	/**
	 * @param remoteSiteId
	 *            the remoteSiteId to set
	 */
	public void setRemoteSiteId(String remoteSiteId) {
		this.remoteSiteId = remoteSiteId;
	}

	/**
	 * @return the remoteSiteAddress
	 */
	public String getRemoteSiteAddress() {
		return remoteSiteAddress;
	}

	/**
	 * @param remoteSiteAddress
	 *            the remoteSiteAddress to set
	 */
	public void setRemoteSiteAddress(String remoteSiteAddress) {
		this.remoteSiteAddress = remoteSiteAddress;
	}

	/**
	 * @return the remotePortId
	 */
	public String getRemotePortId() {
		return remotePortId;
	}

	/**
	 * @param remotePortId
	 *            the remotePortId to set
	 */
	public void setRemotePortId(String remotePortId) {
		this.remotePortId = remotePortId;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the docHeader
	 */
	public String getDocHeader() {
		return docHeader;
	}

	/**
	 * @param docHeader
	 *            the docHeader to set
	 */
	public void setDocHeader(String docHeader) {
		this.docHeader = docHeader;
	}

	/**
	 * @return the volBlockHeader
	 */
	public String getVolBlockHeader() {
		return volBlockHeader;
	}

	/**
	 * @param volBlockHeader
	 *            the volBlockHeader to set
	 */
	public void setVolBlockHeader(String volBlockHeader) {
		this.volBlockHeader = volBlockHeader;
	}

	/**
	 * @return the diskId
	 */
	public String getDiskId() {
		return diskId;
	}

	/**
	 * @param diskId
	 *            the diskId to set
	 */
	public void setDiskId(String diskId) {
		this.diskId = diskId;
	}

	/**
	 * @return the oldVolumeId
	 */
	public String getOldVolumeId() {
		return oldVolumeId;
	}

	/**
	 * @param oldVolumeId
	 *            the oldVolumeId to set
	 */
	public void setOldVolumeId(String oldVolumeId) {
		this.oldVolumeId = oldVolumeId;
	}

	/**
	 * @param localizedDocName
	 *            the localizedDocName to set
	 */
	public void setLocalizedDocName(String localizedDocName) {
		this.localizedDocName = localizedDocName;
	}

	/**
	 * @return the m_strIconPath
	 */
	public String getM_strIconPath() {
		return m_strIconPath;
	}

	/**
	 * @param m_strIconPath
	 *            the m_strIconPath to set
	 */
	public void setM_strIconPath(String m_strIconPath) {
		this.m_strIconPath = m_strIconPath;
	}

	/**
	 * @return the m_strIsConversation
	 */
	public String getM_strIsConversation() {
		return m_strIsConversation;
	}

	/**
	 * @param m_strIsConversation
	 *            the m_strIsConversation to set
	 */
	public void setM_strIsConversation(String m_strIsConversation) {
		this.m_strIsConversation = m_strIsConversation;
	}
}
