/*
 * Describes one variable shown as a column or field: its id, name, type and length, its display
 * and ordering settings, and its mandatory and required-error flags. getM_strName returns the
 * localized name instead of the raw one when localization is on and a localized name is set.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

public class WDVariableInfo implements Serializable
{
	private String m_strId = "";
	private String m_strName = "";
	private String m_strType = "";
	private String m_strLength = "";
	private boolean m_bDisplayed;

	private String m_strOrderBy = "";
	private String m_strLocalizedName = "";
	/**
	 * Defaults to true, so a non-empty localized name is used unless a caller turns this off.
	 */
	private boolean m_bShowLocalized = true;
	private String m_strDisplayName = "";
	
	private boolean m_bRequiredError = false;
	private boolean m_bMandatory = false;
	
	public WDVariableInfo(boolean bShowLocalized)
	{
		m_bShowLocalized = bShowLocalized;
	}
	
	/**
	 * The display name is copied from the name only when the variable is displayed; otherwise it
	 * stays empty.
	 */
	public WDVariableInfo(String strId, String strName, String strType, boolean bDisplayed)
	{
		m_strId = strId;
		m_strName = strName;
		m_strType = strType;
		m_bDisplayed = bDisplayed;
		if(bDisplayed)
			m_strDisplayName = m_strName; 
	}
	
	public WDVariableInfo(String strId, String strName, String strType, boolean bDisplayed,boolean bMandatory)
	{
		m_strId = strId;
		m_strName = strName;
		m_strType = strType;
		m_bDisplayed = bDisplayed;
		m_bMandatory = bMandatory;
		if(bDisplayed)
			m_strDisplayName = m_strName; 
	}
	
	public WDVariableInfo()
	{
	}

	public String getM_strLength()
	{
		return m_strLength;
	}

	public void setM_strLength(String strLength)
	{
		this.m_strLength = strLength;
	}

	/**
	 * Returns the localized name when localized names are shown and it is non-empty, else the raw
	 * name. With name "CustName" and localized name "Customer" it returns "Customer"; after
	 * setM_bShowLocalized(false) it returns "CustName".
	 */
	public String getM_strName()
	{
		if(m_bShowLocalized && !m_strLocalizedName.equals(""))
			return m_strLocalizedName;
		else
		return m_strName;
	}

	public void setM_strName(String strName)
	{
		this.m_strName = strName;
	}

	public String getM_strType()
	{
		return m_strType;
	}

	public void setM_strType(String strType)
	{
		this.m_strType = strType;
	}

	/**
	 * Reads the same m_strId field that the constructors set.
	 */
	public String getM_strVarId()
	{
		return m_strId;
	}

	public void setM_strVarId(String strVarId)
	{
		m_strId = strVarId;
	}

	public boolean isM_bDisplayed()
	{
		return m_bDisplayed;
	}

	public void setM_bDisplayed(boolean bDisplayed)
	{
		m_bDisplayed = bDisplayed;
	}
	
	public String getM_strOrderBy()
	{
		return m_strOrderBy;
	}

	public void setM_strOrderBy(String strOrderBy)
	{
		this.m_strOrderBy = strOrderBy;
	}
	
	public String getM_strLocalizedName()
	{
		return m_strLocalizedName;
	}

	public void setM_strLocalizedName(String strLocalizedName)
	{
		m_strLocalizedName = strLocalizedName;
	}
	
	public boolean isM_bShowLocalized()
	{
		return m_bShowLocalized;
	}

	public void setM_bShowLocalized(boolean showLocalized)
	{
		m_bShowLocalized = showLocalized;
	}

	public String getM_strDisplayName()
	{
		return m_strDisplayName;
	}

	public void setM_strDisplayName(String strDisplayName)
	{
		m_strDisplayName = strDisplayName;
	}
	
	public boolean isM_bRequiredError()
	{
		return m_bRequiredError;
	}

	public void setM_bRequiredError(boolean strDisplayName)
	{
		m_bRequiredError = strDisplayName;
	}

	public boolean isM_bMandatory()
	{
		return m_bMandatory;
	}
	
	public void setM_bMandatory(boolean bMandatory)
	{
		m_bMandatory = bMandatory;
	}
}
