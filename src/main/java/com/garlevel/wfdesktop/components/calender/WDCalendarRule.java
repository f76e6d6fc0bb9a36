/*
 * Holds one calendar rule and its hour definitions, fills the rule fields from an XML string
 * through WDParser, and writes the rule back as a CalRule element built with WFInputXml. Output
 * uses either the stored operation or one swapped in for the call, and the operation is passed
 * down to each WDHourDefinition's own getXML. Rules can be compared with or without their hour
 * definitions and deep-copied, with each hour definition copied through copyHourRange.
 */
package com.garlevel.wfdesktop.components.calender;

import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.util.Vector;

public class WDCalendarRule implements Serializable
{
	private int				m_iCalRuleId;
	private String			m_strCalRuleName;
	private String			m_strCalDate;
	private int				m_iOccurence;
	private String			m_strWorkingMode;
	private int				m_iDayOfWeek;
	private String			m_strWithEffectFrom;
	private String			m_strOperation;
	/**
	 * Elements must be WDHourDefinition objects: getXML, compareRule and copyCalendarRule cast
	 * each one to that type, so any other element raises ClassCastException.
	 */
	private Vector			m_vectHourDefinition;
	
	/**
	 * Ints start at -1 and strings at empty, so getXML and the compare methods see no null fields
	 * unless a setter later stores one.
	 */
	public WDCalendarRule()
	{
		m_iCalRuleId=-1;
		m_strCalRuleName="";
		m_strCalDate="";
		m_iOccurence=-1;
		m_strWorkingMode="";
		m_iDayOfWeek=-1;
		m_strWithEffectFrom="";
		m_strOperation="";
		m_vectHourDefinition = new Vector();
	}
	/**
	 * Only the rule fields are read; the hour definition vector and the operation keep their
	 * current values, and each tag that is absent falls back to -1 or an empty string.
	 */
	public void setXML(String strInXML)
	{
		WDParser parser = new WDParser(strInXML);
		
		m_iCalRuleId = parser.GetIntValueOf("CalRuleId", -1, true);
		m_strCalRuleName = parser.GetStringValueOf("CalRuleName", "", true);
		String CalDate=parser.GetStringValueOf("CalDate", "", true);
		// Drops a fractional-seconds suffix only when the last dot lies after the last colon:
		// "10:30:00.0" has its dot at 8 and colon at 5, so it becomes "10:30:00", while "1.5:00"
		// is kept as is.
		if (CalDate.lastIndexOf(".")>0 && (CalDate.lastIndexOf(".")>CalDate.lastIndexOf(":")))
			m_strCalDate = CalDate.substring(0, CalDate.lastIndexOf("."));
		else
			m_strCalDate = CalDate;

		m_iOccurence = parser.GetIntValueOf("Occurrence", -1, true);
		m_strWorkingMode = parser.GetStringValueOf("WorkingMode", "", true);
		m_iDayOfWeek = parser.GetIntValueOf("DayOfWeek", -1, true);
		m_strWithEffectFrom = parser.GetStringValueOf("WEF", "", true);
	}
	/**
	 * Writes the operation, the rule fields and then each hour definition's XML in vector order
	 * inside one CalRule element.
	 */
	public String getXML()
	{
		String strOutXML="";
		boolean checkFlag=false;
		WFInputXml wfInputXml= new WFInputXml();
		wfInputXml.appendTagStart("CalRule");
		wfInputXml.appendTagAndValue("Operation",m_strOperation);
		// For operation I, in any case, the CalRuleId tag is left out; every other operation,
		// including an empty one, carries the id.
		if (!m_strOperation.equalsIgnoreCase("I"))
			wfInputXml.appendTagAndValue("CalRuleId",String.valueOf(m_iCalRuleId));				
		wfInputXml.appendTagAndValue("CalRuleName",m_strCalRuleName);
		wfInputXml.appendTagAndValue("CalDate",m_strCalDate);
		wfInputXml.appendTagAndValue("Occurrence",String.valueOf(m_iOccurence));
		wfInputXml.appendTagAndValue("WorkingMode",m_strWorkingMode);
		wfInputXml.appendTagAndValue("DayOfWeek",String.valueOf(m_iDayOfWeek));
		wfInputXml.appendTagAndValue("WEF",m_strWithEffectFrom);
		// Each hour definition's getXML runs twice, once to see whether it produced any text and
		// once to append it; checkFlag records whether any did.
		for (int iCount=0;iCount<this.m_vectHourDefinition.size();iCount++)
		{
			String strXMl = ((WDHourDefinition)m_vectHourDefinition.get(iCount)).getXML();
			if(strXMl.length()>0)
				checkFlag=true;
			wfInputXml.appendXML(((WDHourDefinition)m_vectHourDefinition.get(iCount)).getXML());
		}
		wfInputXml.appendTagEnd("CalRule");
		strOutXML = wfInputXml.toString();
		// The element is kept only if the operation is non-blank or some hour definition produced
		// XML; otherwise the method returns an empty string.
		if(m_strOperation.trim().length() > 0 || checkFlag)
		{}
		else
		{
			strOutXML="";
		}
		
		return strOutXML;
	}
		
	/**
	 * Builds the same element as getXML() but with strOperation used for this rule and handed to
	 * every hour definition, saving the stored operation first and putting it back before
	 * returning.
	 */
	public String getXML(String strOperation)
	{
		String strOutXML="";
		String strTempOperation=m_strOperation;
		// The field itself is overwritten so the tag logic below reads strOperation; until the
		// restore at the end the object reports that operation.
		m_strOperation=strOperation;
		boolean checkFlag=false;
		WFInputXml wfInputXml= new WFInputXml();
		wfInputXml.appendTagStart("CalRule");
		wfInputXml.appendTagAndValue("Operation",m_strOperation);
		if (!m_strOperation.equalsIgnoreCase("I"))
			wfInputXml.appendTagAndValue("CalRuleId",String.valueOf(m_iCalRuleId));				
		wfInputXml.appendTagAndValue("CalRuleName",m_strCalRuleName);
		wfInputXml.appendTagAndValue("CalDate",m_strCalDate);
		wfInputXml.appendTagAndValue("Occurrence",String.valueOf(m_iOccurence));
		wfInputXml.appendTagAndValue("WorkingMode",m_strWorkingMode);
		wfInputXml.appendTagAndValue("DayOfWeek",String.valueOf(m_iDayOfWeek));
		wfInputXml.appendTagAndValue("WEF",m_strWithEffectFrom);
		for (int iCount=0;iCount<this.m_vectHourDefinition.size();iCount++)
		{
			String strXMl = ((WDHourDefinition)m_vectHourDefinition.get(iCount)).getXML(strOperation);
			if(strXMl.length()>0)
				checkFlag=true;
			wfInputXml.appendXML(((WDHourDefinition)m_vectHourDefinition.get(iCount)).getXML(strOperation));
		}
		wfInputXml.appendTagEnd("CalRule");
		strOutXML = wfInputXml.toString();
		if(m_strOperation.trim().length() > 0 || checkFlag)
		{}
		else
		{
			strOutXML="";
		}
		m_strOperation=strTempOperation;
		return strOutXML;
	}
	
	public boolean addHourDefinition()
	{
		boolean bRetValue=false;
		
		return bRetValue;
	}
	public boolean updateHourDefinition()
	{
		boolean bRetValue=false;
		
		return bRetValue;
	}
	public boolean deleteHourDefinition()
	{
		boolean bRetValue=false;
		
		return bRetValue;
	}
	public WDHourDefinition findHourDefintion(int iHourDefId)
	{
		WDHourDefinition objHourDef=null;

		return objHourDef;
	}
	public int getNextHourDefId()
	{
		int iHourDefId=0;
		
		return iHourDefId;
	}
	
	/**
	 * Compares this calendar rule with the given one, including its hour definitions.
	 */
	public boolean compareRule(WDCalendarRule objSelectedWeekRule)
	{
		// The rule id, name, effective-from value and operation are not compared, so two rules
		// differing only in those count as equal.
		if(this.m_iDayOfWeek != objSelectedWeekRule.m_iDayOfWeek)
			return false;
		if(this.m_iOccurence != objSelectedWeekRule.m_iOccurence)
			return false;
		if(!this.m_strCalDate.equals(objSelectedWeekRule.m_strCalDate))
			return false;
		if(!this.m_strWorkingMode.equals(objSelectedWeekRule.m_strWorkingMode))
			return false;
		if(this.m_vectHourDefinition.size()!=objSelectedWeekRule.m_vectHourDefinition.size())
			return false;
		// Hour definitions are matched by position, so the same definitions held in a different
		// order make the rules unequal.
		for (int iLoop=0;iLoop<this.m_vectHourDefinition.size();iLoop++)
		{
			WDHourDefinition objHourdef = (WDHourDefinition)m_vectHourDefinition.elementAt(iLoop);
			if (!objHourdef.compareHourDefination((WDHourDefinition)objSelectedWeekRule.m_vectHourDefinition.elementAt(iLoop)))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Compares only the rule fields, leaving out the hour definitions.
	 */
	public boolean compareOnlyRule(WDCalendarRule objSelectedWeekRule)
	{
		if(this.m_iDayOfWeek != objSelectedWeekRule.m_iDayOfWeek)
			return false;
		if(this.m_iOccurence != objSelectedWeekRule.m_iOccurence)
			return false;
		if(!this.m_strCalDate.equals(objSelectedWeekRule.m_strCalDate))
			return false;
		if(!this.m_strWorkingMode.equals(objSelectedWeekRule.m_strWorkingMode))
			return false;
		return true;
	}
	/**
	 * Returns a new rule with every scalar field copied and a new vector filled with copyHourRange
	 * results, so adding or removing hours on the copy leaves this rule's vector unchanged.
	 */
	public WDCalendarRule copyCalendarRule()
	{
		WDCalendarRule objTargetCalendarRule = new WDCalendarRule();
		objTargetCalendarRule.setM_iCalRuleId(getM_iCalRuleId());
		objTargetCalendarRule.setM_iDayOfWeek(getM_iDayOfWeek());
		objTargetCalendarRule.setM_iOccurence(getM_iOccurence());
		objTargetCalendarRule.setM_strCalDate(getM_strCalDate());
		objTargetCalendarRule.setM_strCalRuleName(getM_strCalRuleName());
		objTargetCalendarRule.setM_strOperation(getM_strOperation());
		objTargetCalendarRule.setM_strWithEffectFrom(getM_strWithEffectFrom());
		objTargetCalendarRule.setM_strWorkingMode(getM_strWorkingMode());
		
		for (int iLoop=0;iLoop<getM_vectHourDefinition().size();iLoop++)
		{
			WDHourDefinition objSourceHourDefinition = (WDHourDefinition)getM_vectHourDefinition().elementAt(iLoop);
			// Adding at index iLoop appends, because the target vector starts empty and gains one
			// element per pass.
			objTargetCalendarRule.getM_vectHourDefinition().add(iLoop,objSourceHourDefinition.copyHourRange());
		}
		return objTargetCalendarRule;
	}
	
	public int getM_iCalRuleId() {
		return m_iCalRuleId;
	}
	public void setM_iCalRuleId(int m_iCalRuleId) {
		this.m_iCalRuleId = m_iCalRuleId;
	}
	public String getM_strCalRuleName() {
		return m_strCalRuleName;
	}
	public void setM_strCalRuleName(String m_strCalRuleName) {
		this.m_strCalRuleName = m_strCalRuleName;
	}
	public String getM_strCalDate() {
		return m_strCalDate;
	}
	public void setM_strCalDate(String m_strCalDate) {
		this.m_strCalDate = m_strCalDate;
	}
	public int getM_iOccurence() {
		return m_iOccurence;
	}
	public void setM_iOccurence(int m_iOccurence) {
		this.m_iOccurence = m_iOccurence;
	}
	public String getM_strWorkingMode() {
		return m_strWorkingMode;
	}
	public void setM_strWorkingMode(String m_strWorkingMode) {
		this.m_strWorkingMode = m_strWorkingMode;
	}
	public int getM_iDayOfWeek() {
		return m_iDayOfWeek;
	}
	public void setM_iDayOfWeek(int m_iDayOfWeek) {
		this.m_iDayOfWeek = m_iDayOfWeek;
	}
	public String getM_strWithEffectFrom() {
		return m_strWithEffectFrom;
	}
	public void setM_strWithEffectFrom(String m_strWithEffectFrom) {
		this.m_strWithEffectFrom = m_strWithEffectFrom;
	}
	public String getM_strOperation() {
		return m_strOperation;
	}
	public void setM_strOperation(String m_strOperation) {
		this.m_strOperation = m_strOperation;
	}
	public Vector getM_vectHourDefinition() {
		return m_vectHourDefinition;
	}
	/**
	 * Stores the given vector itself, so later changes the caller makes to it show up in this
	 * rule.
	 */
	public void setM_vectHourDefinition(Vector m_vectHourDefinition) {
		this.m_vectHourDefinition = m_vectHourDefinition;
	}

}
