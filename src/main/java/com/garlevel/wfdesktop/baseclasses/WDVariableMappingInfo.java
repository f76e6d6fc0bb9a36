/*
 * Holds one workdesk column's mapping to a cabinet-table column, together with its join, localized
 * label, queue, display, ordering, operator, selected-search and rule settings. Every String field
 * starts as "" and every member is a plain getter/setter pair except for three pieces of logic.
 * The localized-name getter falls back to the alias. The selected-value getter turns null into "".
 * Each boolean display/sort/search setter also writes a matching "Y"/"N" string field. The
 * string-flag setters do not update the booleans, so the two forms agree only while callers use
 * the boolean setters.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serialization also writes the rule list and the operator list, so their elements must be
 * serializable for an instance to serialize.
 */
public class WDVariableMappingInfo implements Serializable
{
	
	private String	m_strAlias =  "";		//Alias of column in workdesk
	private String	m_strType =  "";		//Type of column in workdesk
	private String	m_strReturnVal = "";	//Return value if any
	private String	m_strParamName = "";	//Column name in cabinet table
	
	private String	m_strJoinCondition = "";
	private String	m_strLocalizedName = "";
	private String	m_strQueueId = "";
	private String	m_strDisplayType = "";			//Display type	
	private String	m_strDisplayValue = "";		//Display value
	private String	m_strOrderBy = "";				//Order By
	private String	m_strOperator = "";			//Operator
	private String	m_strSelectedOperator = "";
	private String	m_strSelectedValue = "";
	
	/**
	 * Starts as an empty list. The getter returns this same list, so callers that add to it change
	 * this object. The setter swaps in the caller's list, which may be null.
	 */
	private ArrayList<WDRuleMappingInfo> m_arrWDRuleMappingInfo = new ArrayList<WDRuleMappingInfo>();
	
	@SuppressWarnings("rawtypes")
	private ArrayList m_vectOperator;
	private String 	m_strSearchCriteriaTitle = "";
	private String 	m_strSearchCriteriaValue = "";
	/**
	 * Starts at -1, not 0, and keeps that value until setM_iLength is called.
	 */
	private int		m_iLength = -1;
	/**
	 * Chooses which value getM_strLocalizedName returns. With the default false, the alias is
	 * always returned.
	 */
	private boolean		m_bShowLocalized = false;
	
	/**
	 * The string defaults "Y", "N", "N" match the boolean defaults true, false, false set below.
	 */
	private String	m_strDisplayFlag = "Y";
	private String	m_strSortFlag = "N";
	private String	m_strSearchFlag = "N";
	
	/**
	 * Only the boolean setters keep these in step with the string flags. A direct string setter
	 * leaves the boolean unchanged.
	 */
	private boolean m_bDisplayFlag = true;
	private boolean m_bSortFlag = false;
	private boolean m_bSearchFlag = false;
	public String getM_strAlias() {
		return m_strAlias;
	}
	public void setM_strAlias(String m_strAlias) {
		this.m_strAlias = m_strAlias;
	}
	public String getM_strType() {
		return m_strType;
	}
	public void setM_strType(String m_strType) {
		this.m_strType = m_strType;
	}
	public String getM_strReturnVal() {
		return m_strReturnVal;
	}
	public void setM_strReturnVal(String m_strReturnVal) {
		this.m_strReturnVal = m_strReturnVal;		
	}
	public String getM_strParamName() {
		return m_strParamName;
	}
	public void setM_strParamName(String m_strParamName) {
		this.m_strParamName = m_strParamName;		
	}
	public String getM_strQueueId() {
		return m_strQueueId;
	}
	public void setM_strQueueId(String m_strQueueId) {
		this.m_strQueueId = m_strQueueId;		
	}
	public String getM_strDisplayType() {
		return m_strDisplayType;
	}
	public void setM_strDisplayType(String m_strDisplayType) {
		this.m_strDisplayType = m_strDisplayType;		
	}
	public String getM_strDisplayValue() {
		return m_strDisplayValue;
	}
	public void setM_strDisplayValue(String m_strDisplayValue) {
		this.m_strDisplayValue = m_strDisplayValue;
	}
	public ArrayList<WDRuleMappingInfo> getM_arrWDRuleMappingInfo() {
		return m_arrWDRuleMappingInfo;
	}
	public void setM_arrWDRuleMappingInfo(
			ArrayList<WDRuleMappingInfo> m_arrWDRuleMappingInfo) {
		this.m_arrWDRuleMappingInfo = m_arrWDRuleMappingInfo;
	}
	public String getM_strOrderBy() {
		return m_strOrderBy;
	}
	public void setM_strOrderBy(String m_strOrderBy) {
		this.m_strOrderBy = m_strOrderBy;
	}
	public String getM_strOperator() {
		return m_strOperator;
	}
	public void setM_strOperator(String m_strOperator) {
		this.m_strOperator = m_strOperator;
	}
	public ArrayList getM_vectOperator() {
		return m_vectOperator;
	}
	public void setM_vectOperator(ArrayList m_vectOperator) {
		this.m_vectOperator = m_vectOperator;
	}
	
	public String getM_strJoinCondition() {
		return m_strJoinCondition;
	}
	public void setM_strJoinCondition(String m_strJoinCondition) {
		this.m_strJoinCondition = m_strJoinCondition;
	}
	
	public String getM_strSelectedOperator() {
		return m_strSelectedOperator;
	}
	public void setM_strSelectedOperator(String m_strSelectedOperator) {
		this.m_strSelectedOperator = m_strSelectedOperator;
	}
	
	public String getM_strSelectedValue() {
		// The setter accepts null, and this getter replaces it with "" and stores that, so callers
		// always receive a non-null string.
		if(m_strSelectedValue == null)
			m_strSelectedValue = "";
		return m_strSelectedValue;
	}
	public void setM_strSelectedValue(String m_strSelectedValue) {
		this.m_strSelectedValue = m_strSelectedValue;
	}
	public String getM_strSearchCriteriaTitle() {
		return m_strSearchCriteriaTitle;
	}
	public void setM_strSearchCriteriaTitle(String m_strSearchCriteriaTitle) {
		this.m_strSearchCriteriaTitle = m_strSearchCriteriaTitle;
	}
	public String getM_strSearchCriteriaValue() {
		return m_strSearchCriteriaValue;
	}
	public void setM_strSearchCriteriaValue(String m_strSearchCriteriaValue) {
		this.m_strSearchCriteriaValue = m_strSearchCriteriaValue;
	}
	public int getM_iLength() {
		return m_iLength;
	}
	public void setM_iLength(int m_iLength) {
		this.m_iLength = m_iLength;
	}
	public String getM_strLocalizedName() 
	{
		// Returns the localized name only when showing is on and the name is non-empty. With show
		// true, localized "Cust Name" and alias "CUSTNAME", the result is "Cust Name". With show
		// false, or a localized name of "", the result is "CUSTNAME".
		if(m_bShowLocalized == true && !(m_strLocalizedName.equals("")))
			return m_strLocalizedName;
		else
			return m_strAlias;	
	}
	public void setM_strLocalizedName(String m_strLocalizedName) {
		this.m_strLocalizedName = m_strLocalizedName;
	}
	
	public boolean isM_bShowLocalized() {
		return m_bShowLocalized;
	}
	public void setM_bShowLocalized(boolean m_bShowLocalized) {
		this.m_bShowLocalized = m_bShowLocalized;
	}
	
	public String getM_strDisplayFlag() {
		return m_strDisplayFlag;
	}
	public void setM_strDisplayFlag(String m_strDisplayFlag) {
		this.m_strDisplayFlag = m_strDisplayFlag;
	}
	public String getM_strSortFlag() {
		return m_strSortFlag;
	}
	public void setM_strSortFlag(String m_strSortFlag) {
		this.m_strSortFlag = m_strSortFlag;
	}
	public String getM_strSearchFlag() {
		return m_strSearchFlag;
	}
	public void setM_strSearchFlag(String m_strSearchFlag) {
		this.m_strSearchFlag = m_strSearchFlag;
	}
	
	public boolean getM_bDisplayFlag() {
		return m_bDisplayFlag;
	}
	public void setM_bDisplayFlag(boolean m_bDisplayFlag) {
		
		// Updates the string twin first. For example, true stores "Y" here and true in the
		// boolean.
		m_strDisplayFlag = (m_bDisplayFlag)? "Y" : "N";  
		this.m_bDisplayFlag = m_bDisplayFlag;
	}
	
	public boolean getM_bSortFlag() {
		return m_bSortFlag;
	}
	public void setM_bSortFlag(boolean m_bSortFlag) {
		
		// false stores "N" in the sort string, then false in the boolean.
		m_strSortFlag = (m_bSortFlag)? "Y" : "N";  
		this.m_bSortFlag = m_bSortFlag;
	}
	
	public boolean getM_bSearchFlag() {
		return m_bSearchFlag;
	}
	public void setM_bSearchFlag(boolean m_bSearchFlag) {
		
		// Same pairing for search: true gives "Y", false gives "N".
		m_strSearchFlag = (m_bSearchFlag)? "Y" : "N";  
		this.m_bSearchFlag = m_bSearchFlag;
	}
		
}
