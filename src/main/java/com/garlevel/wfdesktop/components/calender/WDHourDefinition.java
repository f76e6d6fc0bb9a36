/*
 * Holds one hour range of a calendar rule and converts it to and from XML. setXML fills the rule
 * id, range id and both times from an XML string through WDParser, padding each time to four
 * characters. getXML writes the range back as an HourRange element through WFInputXml, but only
 * once an operation is set. The operation is never read from XML, so callers set it with
 * setM_strOperation or pass it to getXML(String) before serialising.
 */
package com.garlevel.wfdesktop.components.calender;

import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;

public class WDHourDefinition implements Serializable{

	private int m_iCalRuleId=-1;
	private int m_iHourRangeId=-1;
	private String m_strStartTime="";
	private String m_strEndTime="";
	private String m_strOperation="";

	public void setXML(String strInXML)
	{
		WDParser parser = new WDParser(strInXML);
		m_iCalRuleId=parser.GetIntValueOf("CalRuleId", -1, true);
		m_iHourRangeId=parser.GetIntValueOf("HourRangeId", -1, true);
		m_strStartTime=parser.GetStringValueOf("StartTime", "", true);
		m_strStartTime=reformatTime(m_strStartTime);
		m_strEndTime=parser.GetStringValueOf("EndTime", "", true);
		m_strEndTime=reformatTime(m_strEndTime);
	}

	/**
	 * Returns an empty string while the operation is blank, so a range loaded by setXML alone
	 * produces no output.
	 */
	public String getXML()
	{
		String strOutXML="";

		if(m_strOperation.trim().length()>0)
		{
			WFInputXml wfInputXml = new WFInputXml();

			wfInputXml.appendTagStart("HourRange");
			wfInputXml.appendTagAndValue("Operation", m_strOperation);
			// For operation "I", in any letter case, HourRangeId is left out; every other
			// operation writes the current id, which is -1 if none was set or parsed. CalRuleId is
			// never written here.
			if(!m_strOperation.equalsIgnoreCase("I"))
				wfInputXml.appendTagAndValue("HourRangeId", String.valueOf(m_iHourRangeId));

			wfInputXml.appendTagAndValue("StartTime", m_strStartTime);
			wfInputXml.appendTagAndValue("EndTime", m_strEndTime);
			wfInputXml.appendTagEnd("HourRange");

			strOutXML= wfInputXml.toString();
		}

		return strOutXML;
	}

	/**
	 * get XML , where operation can be changed
	 * @param strOperation
	 * @return
	 */
	public String getXML(String strOperation) 
	{
		String strOutXML="";
		// The stored operation is replaced only for this call and restored afterwards, so the
		// object's own operation is unchanged when this returns.
		String strTempOperation = m_strOperation;
		m_strOperation = strOperation;
		strOutXML= getXML();
		m_strOperation = strTempOperation;
		return strOutXML;
	}



	/**
	 * Validate Time 
	 * @param strTime
	 * @return
	 */
	public boolean ValidateTime(String strTime)
	{
		boolean bValid = false;

		return bValid;
	}

	/**
	 * Reformat timestamp to calendar module
	 * @return
	 */
	public String reformatTime(String strTime)
	{
		// Strings of one to three characters are left-padded with zeros to four, e.g. "5" becomes
		// "0005" and "930" becomes "0930"; an empty string and strings of four or more characters
		// come back unchanged.
		if(strTime.length()<4)
		{
			if(strTime.length()==1)
				strTime = "000" + strTime;
			else if(strTime.length()==2)
				strTime = "00" + strTime;
			else if(strTime.length()==3)
				strTime = "0" + strTime;
		}
		return strTime.toString();
	}

	public boolean compareHourDefination(WDHourDefinition objHourDefinition)
	{		
		// Only the two times and the operation are compared, case-sensitively; the rule id and
		// range id are ignored, so ranges with different ids but equal times and operation compare
		// equal.
		if(!m_strStartTime.equals(objHourDefinition.getM_strStartTime())) return false;

		if(!m_strEndTime.equals(objHourDefinition.getM_strEndTime())) return false;

		if(!m_strOperation.equals(objHourDefinition.getM_strOperation())) return false;

		return true; 
	}


	public WDHourDefinition copyHourRange() {

		// All five fields are copied through the setters, including the operation, so the copy
		// produces the same XML as the original.
		WDHourDefinition objCalenderHourDefCopy = new WDHourDefinition();

		objCalenderHourDefCopy.setM_iCalRuleId(getM_iCalRuleId());
		objCalenderHourDefCopy.setM_iHourRangeId(getM_iHourRangeId());
		objCalenderHourDefCopy.setM_strEndTime(getM_strEndTime());
		objCalenderHourDefCopy.setM_strOperation(getM_strOperation());
		objCalenderHourDefCopy.setM_strStartTime(getM_strStartTime());

		return objCalenderHourDefCopy;
	}

	public int getM_iCalRuleId() {
		return m_iCalRuleId;
	}

	public void setM_iCalRuleId(int calRuleId) {
		m_iCalRuleId = calRuleId;
	}

	public int getM_iHourRangeId() {
		return m_iHourRangeId;
	}

	public void setM_iHourRangeId(int hourRangeId) {
		m_iHourRangeId = hourRangeId;
	}

	public String getM_strStartTime() {
		return m_strStartTime;
	}

	public void setM_strStartTime(String startTime) {
		m_strStartTime = startTime;
	}

	public String getM_strEndTime() {
		return m_strEndTime;
	}

	public void setM_strEndTime(String endTime) {
		m_strEndTime = endTime;
	}

	public String getM_strOperation() {
		return m_strOperation;
	}

	public void setM_strOperation(String operation) {
		m_strOperation = operation;
	}

}
