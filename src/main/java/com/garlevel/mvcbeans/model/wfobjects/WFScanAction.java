/*
 * Holds a scan action as two parallel sides, each with an external object id, a parameter, a type
 * and a scan variable id. It carries no behavior. The eight-argument constructor sets every field,
 * and the no-argument one leaves all of them null for setter-based filling.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;

public class WFScanAction 
extends WDBaseBean {

	/**
	 * Arguments are taken in pairs by position, with the first of each pair going to side one and
	 * the second to side two. Because all are Strings, swapping two arguments swaps sides without
	 * any compile error.
	 */
	public WFScanAction(String externalObjectId1, String externalObjectId2, String parameter1, String parameter2, String type1, String type2, String scanvarId1, String scanVarId2) {
		this.externalObjectId1 = externalObjectId1;
		this.externalObjectId2 = externalObjectId2;
		this.parameter1 = parameter1;
		this.parameter2 = parameter2;
		this.type1 = type1;
		this.type2 = type2;
		scanVariableId1 = scanvarId1;
		scanVariableId2 = scanVarId2;
	}
	
	public WFScanAction() {
	}


	/**
	 * All fields are plain Strings with no defaults, so any side not supplied reads back as null.
	 */
	private String externalObjectId1;

	private String externalObjectId2;

	private String parameter1;

	private String parameter2;

	private String type1;

	private String type2;

	private String scanVariableId1;

	private String scanVariableId2;

	public String getExternalObjectId1() {
		return externalObjectId1;
	}

	public void setExternalObjectId1(String externalObjectId1) {
		this.externalObjectId1 = externalObjectId1;
	}

	public String getExternalObjectId2() {
		return externalObjectId2;
	}

	public void setExternalObjectId2(String externalObjectId2) {
		this.externalObjectId2 = externalObjectId2;
	}

	public String getParameter1() {
		return parameter1;
	}

	public void setParameter1(String parameter1) {
		this.parameter1 = parameter1;
	}

	public String getParameter2() {
		return parameter2;
	}

	public void setParameter2(String parameter2) {
		this.parameter2 = parameter2;
	}

	public String getType1() {
		return type1;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	public String getType2() {
		return type2;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}

	public String getScanVariableId1() {
		return scanVariableId1;
	}

	public void setScanVariableId1(String scanVariableId1) {
		this.scanVariableId1 = scanVariableId1;
	}

	public String getScanVariableId2() {
		return scanVariableId2;
	}

	public void setScanVariableId2(String scanVariableId2) {
		this.scanVariableId2 = scanVariableId2;
	}

	
}
