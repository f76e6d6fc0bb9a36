package com.garlevel.mvcbeans.model.wfobjects;

import org.json.simple.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A document type definition. Its name can also be given in a localized form.
 */
public class WFDoctype extends WFObject {

	private String documentTypeDefIndex;

	public WFDoctype() {
		super();
	}

	public WFDoctype(String documentTypeDefIndex, String documentTypeDefName,
			String attribute) {
		this.documentTypeDefIndex = documentTypeDefIndex;
		this.documentTypeDefName = documentTypeDefName;
		this.attribute = attribute;
	}

	public WFDoctype(String documentTypeDefIndex, String documentTypeDefName,
			String attribute, String localizedDocTypeName) {
		this.documentTypeDefIndex = documentTypeDefIndex;
		this.documentTypeDefName = documentTypeDefName;
		this.attribute = attribute;
		this.localizedDocTypeName = localizedDocTypeName;
	}

	/**
	 * A document type is visible unless it is set otherwise.
	 */
	private boolean bVisible = true;

	/**
	 * @return the documentTypeDefIndex
	 */
	public String getDocumentTypeDefIndex() {
		return documentTypeDefIndex;
	}

	/**
	 * @param documentTypeDefIndex
	 *            the documentTypeDefIndex to set
	 */
	public void setDocumentTypeDefIndex(String documentTypeDefIndex) {
		this.documentTypeDefIndex = documentTypeDefIndex;
	}

	private String documentTypeDefName;
	private ArrayList dataClassInfo = null;
	private String dataClassName;
	private String dataClassId;
	private String localizedDocTypeName;

	/**
	 * @return the documentTypeDefName
	 */
	public String getDocumentTypeDefName() {
		// Returns the name escaped for JSON, not the stored value, so a round trip through this
		// getter and the setter would escape it twice.
		return JSONObject.escape(documentTypeDefName);
	}

	/**
	 * @param documentTypeDefName
	 *            the documentTypeDefName to set
	 */
	public void setDocumentTypeDefName(String documentTypeDefName) {
		this.documentTypeDefName = documentTypeDefName;
	}

	/**
	 * @return the attribute
	 */
	public String getAttribute() {
		return attribute;
	}

	/**
	 * @param attribute
	 *            the attribute to set
	 */
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	/**
	 * @return the scanActionList
	 */
	public List getScanActionList() {
		// Created lazily, so this getter never returns null. After setScanActionList(null), the
		// next call makes a fresh empty list.
		if (scanActionList == null) {
			scanActionList = new ArrayList();
		}
		return scanActionList;
	}

	/**
	 * @param scanActionList
	 *            the scanActionList to set
	 */
	public void setScanActionList(List scanActionList) {
		this.scanActionList = scanActionList;
	}

	private String attribute;

	/**
	 * @return the bVisible
	 */
	public boolean isbVisible() {
		return bVisible;
	}

	/**
	 * @param bVisible
	 *            the bVisible to set
	 */
	public void setbVisible(boolean bVisible) {
		this.bVisible = bVisible;
	}

	private List scanActionList;

	/**
	 * @return the dataClassInfo
	 */
	public ArrayList getDataClassInfo() {
		// Unlike scanActionList, this may return null, and it does so until a value is set.
		return dataClassInfo;
	}

	/**
	 * @param arrDataClassInfo
	 *            the dataClassInfo to set
	 */
	public void setDataClassInfo(ArrayList arrDataClassInfo) {
		this.dataClassInfo = arrDataClassInfo;
	}

	/**
	 * @return the dataClassName
	 */
	public String getDataClassName() {
		return dataClassName;
	}

	/**
	 * @param dataClassName
	 *            the dataClassName to set
	 */
	public void setDataClassName(String dataClassName) {
		this.dataClassName = dataClassName;
	}

	/**
	 * @return the dataClassId
	 */
	public String getDataClassId() {
		return dataClassId;
	}

	/**
	 * @param strDataClassId
	 *            the dataClassId to set
	 */
	public void setDataClassId(String strDataClassId) {
		this.dataClassId = strDataClassId;
	}

	public String getLocalizedDocTypeName() {
		return localizedDocTypeName;
	}

	public void setLocalizedDocTypeName(String localizedDocTypeName) {
		this.localizedDocTypeName = localizedDocTypeName;
	}
}
