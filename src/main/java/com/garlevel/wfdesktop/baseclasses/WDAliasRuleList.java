/*
 * Serializable bean holding one alias rule row: a condition, variable name, operator and value, a
 * second operator, value and type set suffixed with 1, assignment and logical operators, display
 * and radio values, and a check flag. Strings start as "" and the flag as false. Each accessor
 * only stores or returns its field, with no checks or conversion.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

public class WDAliasRuleList implements Serializable{

	/**
	 * Each string field starts as "", so getters return "" rather than null until something is
	 * set.
	 */
	private String strCondition="";
	private String strVarName="";
	private String strVarOperator="";
	private String strVarValue="";
	private String strRadioValue="";
	private String strDisplayValue="";
	/**
	 * Read with isBoolAliasCheck, following the JavaBean convention for boolean properties.
	 */
	private boolean boolAliasCheck=false;
	private String strAssignOperator="";
	private String strLogicalOperator="";
	private String strValue="";
	/**
	 * The fields ending in 1 are a second operator, assignment, value and type set alongside the
	 * unsuffixed ones; the two sets are stored independently.
	 */
	private String strVarOperator1="";
	private String strAssignOperator1="";
	private String strValue1="";
	private String strVarValue1="";
	/**
	 * strValueType pairs with the first value set and strValueType1 with the second.
	 */
	private String strValueType= "";
	private String strValueType1= "";
	
	public String getStrVarName() {
		return strVarName;
	}
	public void setStrVarName(String strVarName) {
		this.strVarName = strVarName;
	}
	public String getStrVarOperator() {
		return strVarOperator;
	}
	public void setStrVarOperator(String strVarOperator) {
		this.strVarOperator = strVarOperator;
	}
	public String getStrVarValue() {
		return strVarValue;
	}
	public void setStrVarValue(String strVarValue) {
		this.strVarValue = strVarValue;
	}
	public String getStrRadioValue() {
		return strRadioValue;
	}
	public void setStrRadioValue(String strRadioValue) {
		this.strRadioValue = strRadioValue;
	}
	
	
	public String getStrCondition() {
		return strCondition;
	}
	public void setStrCondition(String strCondition) {
		this.strCondition = strCondition;
	}
	public String getStrDisplayValue() {
		return strDisplayValue;
	}
	public void setStrDisplayValue(String strDisplayValue) {
		this.strDisplayValue = strDisplayValue;
	}
	public boolean isBoolAliasCheck() {
		return boolAliasCheck;
	}
	public void setBoolAliasCheck(boolean boolAliasCheck) {
		this.boolAliasCheck = boolAliasCheck;
	}
	public String getStrAssignOperator() {
		return strAssignOperator;
	}
	public void setStrAssignOperator(String strAssignOperator) {
		this.strAssignOperator = strAssignOperator;
	}
	public String getStrLogicalOperator() {
		return strLogicalOperator;
	}
	public void setStrLogicalOperator(String strLogicalOperator) {
		this.strLogicalOperator = strLogicalOperator;
	}
	public String getStrValue() {
		return strValue;
	}
	public void setStrValue(String strValue) {
		this.strValue = strValue;
	}
	public String getStrVarOperator1() {
		return strVarOperator1;
	}
	public void setStrVarOperator1(String strVarOperator1) {
		this.strVarOperator1 = strVarOperator1;
	}
	public String getStrValue1() {
		return strValue1;
	}
	public void setStrValue1(String strValue1) {
		this.strValue1 = strValue1;
	}
	public String getStrAssignOperator1() {
		return strAssignOperator1;
	}
	public void setStrAssignOperator1(String strAssignOperator1) {
		this.strAssignOperator1 = strAssignOperator1;
	}
	public String getStrVarValue1() {
		return strVarValue1;
	}
	public void setStrVarValue1(String strVarValue1) {
		this.strVarValue1 = strVarValue1;
	}
	public String getStrValueType() {
		return strValueType;
	}
	/**
	 * Although the parameter is named strVarValueType, it is stored in strValueType, not
	 * strVarValue.
	 */
	public void setStrValueType(String strVarValueType) {
		this.strValueType = strVarValueType;
	}
	public String getStrValueType1() {
		return strValueType1;
	}
	public void setStrValueType1(String strValueType1) {
		this.strValueType1 = strValueType1;
	}
	
         
	
}
