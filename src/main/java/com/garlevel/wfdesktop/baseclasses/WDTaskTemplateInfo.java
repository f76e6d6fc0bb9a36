/*
 * Holds one task template variable as edited on a form: its id, name, type code, entered value and
 * display data, plus picklist items for combo controls. Instances sort by field order through
 * compareTo. getValue and setValue convert date-typed values between the session's local date
 * format and the stored database form, so the field always keeps the stored form. getSaveXML
 * checks the stored value against its type code and, only when the modified flag is "Y", wraps it
 * in a Data element for saving.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class WDTaskTemplateInfo extends WDBaseBean implements Serializable,Comparable
{

	private String m_strFieldName;	//TaskVariableName
	private String m_strFieldType;	//VariableType
	private String[] m_arrFieldOptions;
	/**
	 * Starts as an empty string, so the blank checks in getSaveXML and the date conversions see a
	 * string rather than null until a value is set.
	 */
	private String m_strFieldInput="";	//Value
	private String m_strHidFieldInput;
	private String m_strFieldId;	//TemplateVariableId
	private String m_strControlType;
	private String m_strFieldDisplayName;
	private int m_intFieldOrder;
	private boolean m_boolIsReadOnly=false;
	/**
	 * Stays "N" until a caller sets "Y"; getSaveXML returns an empty string for any other value,
	 * so unchanged fields are left out of the save.
	 */
	private String m_strModified="N";
	private WDComboPickListItem m_objComboPicklistItem ;
	private List<WDComboPickListItem> m_arrComboPicklistItem;

	public String getM_strFieldName()
	{
		return m_strFieldName;
	}

	public void setM_strFieldName(String strFieldName)
	{
		m_strFieldName = strFieldName;
	}

	public String getM_strFieldType()
	{
		return m_strFieldType;
	}

	public void setM_strFieldType(String strFieldType)
	{
		m_strFieldType = strFieldType;
	}

	public String[] getM_arrFieldOptions()
	{
		return m_arrFieldOptions;
	}

	public void setM_arrFieldOptions(String[] arrFieldOptions)
	{
		m_arrFieldOptions = arrFieldOptions;
	}

	public String getM_strFieldInput()
	{
		return m_strFieldInput;
	}

	public void setM_strFieldInput(String strFieldInput)
	{
		m_strFieldInput = strFieldInput;
	}

	public String getM_strFieldId()
	{
		return m_strFieldId;
	}

	public void setM_strFieldId(String strFieldId)
	{
		m_strFieldId = strFieldId;
	}

	/**
	 * Orders ascending by field order: a field with order 2 compared with one of order 5 returns
	 * -3, so it sorts first.
	 */
	public int compareTo(Object obj)
	{
		int orderId = ((WDTaskTemplateInfo)obj).getM_intFieldOrder();
		return this.m_intFieldOrder-orderId;
	}
	
	public int getM_intFieldOrder()
	{
		return m_intFieldOrder;
	}

	public void setM_intFieldOrder(int intFieldOrder)
	{
		m_intFieldOrder = intFieldOrder;
	}

	public String getM_strControlType()
	{
		return m_strControlType;
	}

	public void setM_strControlType(String strControlType)
	{
		m_strControlType = strControlType;
	}

	public String getM_strFieldDisplayName()
	{
		return m_strFieldDisplayName;
	}

	public void setM_strFieldDisplayName(String strFieldDisplayName)
	{
		m_strFieldDisplayName = strFieldDisplayName;
	}

	public boolean isM_boolIsReadOnly()
	{
		return m_boolIsReadOnly;
	}

	public void setM_boolIsReadOnly(boolean boolIsReadOnly)
	{
		m_boolIsReadOnly = boolIsReadOnly;
	}

	public String getM_strModified()
	{
		return m_strModified;
	}

	public void setM_strModified(String strModified)
	{
		m_strModified = strModified;
	}

	/**
	 * Returns "" unless the modified flag is "Y" in any letter case; when it is, the type code
	 * must already be set, because each branch below compares against it.
	 */
	public String getSaveXML(boolean bNgForm) throws Exception
	{
		String returnXML="";

		if(m_strModified.equalsIgnoreCase("Y"))
		{
			WFInputXml objInputXml = new WFInputXml();

			objInputXml.appendTagAndValue("TemplateVariableId",m_strFieldId);
			objInputXml.appendTagAndValue("TaskVariableName",m_strFieldName);

			// A date value is written exactly as stored, with no parsing check.
			if(m_strFieldType.equalsIgnoreCase("8"))	///Date
			{
				objInputXml.appendTagAndValue("Value",m_strFieldInput);
			}
			else
			{
				try
				{
					// The parse results are discarded: each parse only confirms that a non-blank
					// value fits the type, and a blank value passes unchecked.
					if(m_strFieldType.equalsIgnoreCase("3")) ///Int
					{
						if(!m_strFieldInput.trim().isEmpty())
							Integer.parseInt(m_strFieldInput);
					}
					else if(m_strFieldType.equalsIgnoreCase("4")) ///Long
					{
						if(!m_strFieldInput.trim().isEmpty())
							Long.parseLong(m_strFieldInput);
					}
					else if(m_strFieldType.equalsIgnoreCase("6")) ///Float
					{
						if(!m_strFieldInput.trim().isEmpty())
							Float.parseFloat(m_strFieldInput);
					}
					else if(m_strFieldType.equalsIgnoreCase("10")) ///String
					{
						// Rejects text whose trimmed length is 255 or more, so 254 characters pass
						// and 255 fail; type codes not listed here reach the Value tag with no
						// check.
						if(m_strFieldInput.trim().length()>=255)
							throw new Exception();
					}
				}
				catch(Exception ex)
				{
					throw new WFException("", "", "internal", WDUtility.GetRSBMessage("VALID_VALUE","WDGEN") + " "+m_strFieldDisplayName,
							WDUtility.GetRSBMessage("VALID_VALUE","WDGEN") + " "+m_strFieldDisplayName,"");
				}
				// The value is written untrimmed, even though the checks above trimmed it.
				objInputXml.appendTagAndValue("Value",m_strFieldInput);
			}

			objInputXml.appendTagAndValue("VariableType",m_strFieldType);

			WFInputXml objInputXmlParent = new WFInputXml();
			String inputXml=objInputXml.toString();
			// An empty inner body yields "" rather than an empty Data element.
			if(inputXml.equalsIgnoreCase(""))
			{
				return "";
			}
			objInputXmlParent.appendTagAndValue("Data",objInputXml.toString());
			returnXML= objInputXmlParent.toString();
		}

		return returnXML;
	}

	public WDComboPickListItem getM_objComboPicklistItem()
	{
		// Created on first access, so callers never get null from this getter.
		if(m_objComboPicklistItem == null)
			m_objComboPicklistItem = new WDComboPickListItem();
		
		return m_objComboPicklistItem;
	}

	public void setM_objComboPicklistItem(WDComboPickListItem m_objComboPicklistItem)
	{
		this.m_objComboPicklistItem = m_objComboPicklistItem;
	}

	public List<WDComboPickListItem> getM_arrComboPicklistItem()
	{
		// Lazily creates an empty LinkedList, so callers can add picklist items without a null
		// check.
		if(m_arrComboPicklistItem==null)
		m_arrComboPicklistItem=new LinkedList<>();
		
		return m_arrComboPicklistItem;
	}

	public void setM_arrComboPicklistItem(List<WDComboPickListItem> m_arrComboPicklistItem)
	{
		this.m_arrComboPicklistItem = m_arrComboPicklistItem;
	}

	public String getM_strHidFieldInput()
	{
		return m_strHidFieldInput;
	}

	public void setM_strHidFieldInput(String m_strHidFieldInput)
	{
		this.m_strHidFieldInput = m_strHidFieldInput;
	}

	public String getValue()
	{
		// Date values are held in database form; this converts them to the session's date format
		// with "/" as the separator for display.
		if(m_strFieldType.equalsIgnoreCase("8"))	///Date
		{
		return WDUtility.dateDBtoLocal(m_strFieldInput, getWDSession().getM_strDateFormat(), "/");
		}
		else
		{	
		return m_strFieldInput;
		}
	}

	public void setValue(String m_strFieldInput)
	{
		
		// Reverses getValue: a date typed in the session's local format is converted back to
		// database form. The parameter shadows the field, so the converted local value is what
		// gets stored.
		if(m_strFieldType.equalsIgnoreCase("8"))	///Date
		{	
		m_strFieldInput = WDUtility.dateLocaltoDb(m_strFieldInput, getWDSession().getM_strDateFormat(), "/");
		}
		
		this.m_strFieldInput = m_strFieldInput;
	}

	
}
