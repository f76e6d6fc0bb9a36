/*
 * Bean describing one searchable data class: its name, id, a list of search mappings and a
 * global-index flag. The accessors store and return values as given, and the untyped mapping list
 * is kept as the same reference the caller passed in. isGlobalIndex starts as "N" until set.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import java.util.ArrayList;

public class SearchDataDefObj {

	private String dataClassName;
	private String dataClassId;
	private ArrayList searchMappingInfo;
	private String isGlobalIndex = "N";

	public String getDataClassName() {
		return dataClassName;
	}

	public void setDataClassName(String dataClassName) {
		this.dataClassName = dataClassName;
	}

	public ArrayList getSearchMappingInfo() {
		return searchMappingInfo;
	}

	public void setSearchMappingInfo(ArrayList searchMappingInfo) {
		this.searchMappingInfo = searchMappingInfo;
	}

	public String getIsGlobalIndex() {
		return isGlobalIndex;
	}

	public void setIsGlobalIndex(String isGlobalIndex) {
		this.isGlobalIndex = isGlobalIndex;
	}

	public String getDataClassId() {
		return dataClassId;
	}

	public void setDataClassId(String dataClassId) {
		this.dataClassId = dataClassId;
	}
}
