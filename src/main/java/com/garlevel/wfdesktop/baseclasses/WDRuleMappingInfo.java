/*
 * Holds thirteen independent string values, each reached through its own getter and setter, with
 * no logic or cross-field checks anywhere. Because it implements Serializable and every field is a
 * String, an instance can pass through default Java serialization as is.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

public class WDRuleMappingInfo
    implements Serializable
{

    /**
     * Leaves every field at its "" initializer, so a new instance returns empty strings rather
     * than null from all thirteen getters.
     */
    public WDRuleMappingInfo()
    {
    }

    public String getM_strRelationOption1()
    {
        return m_strRelationOption1;
    }

    /**
     * Stores the argument as given, null included; afterwards the matching getter returns null
     * instead of "". The same holds for every setter here.
     */
    public void setM_strRelationOption1(String strRelationOption1)
    {
        m_strRelationOption1 = strRelationOption1;
    }

    public String getM_strRelationOption2()
    {
        return m_strRelationOption2;
    }

    public void setM_strRelationOption2(String strRelationOption2)
    {
        m_strRelationOption2 = strRelationOption2;
    }

    public String getM_strDisplayType()
    {
        return m_strDisplayType;
    }

    public void setM_strDisplayType(String strDisplayType)
    {
        m_strDisplayType = strDisplayType;
    }

    public String getM_strDisplayValue()
    {
        return m_strDisplayValue;
    }

    public void setM_strDisplayValue(String strDisplayValue)
    {
        m_strDisplayValue = strDisplayValue;
    }
    
    public String getM_strValue1()
    {
        return m_strValue1;
    }

    public void setM_strValue1(String strValue1)
    {
        m_strValue1 = strValue1;
    }

    public String getM_strValue2()
    {
        return m_strValue2;
    }

    public void setM_strValue2(String strValue2)
    {
        m_strValue2 = strValue2;
    }

    public String getM_strValue3()
    {
        return m_strValue3;
    }

    public void setM_strValue3(String strValue3)
    {
        m_strValue3 = strValue3;
    }

    public String getM_strValue4()
    {
        return m_strValue4;
    }

    public void setM_strValue4(String strValue4)
    {
        m_strValue4 = strValue4;
    }

    public String getM_strJoinCond()
    {
        return m_strJoinCond;
    }

    public void setM_strJoinCond(String strJoinCond)
    {
        m_strJoinCond = strJoinCond;
    }
    
    public String getM_strOpr1()
    {
        return m_strOpr1;
    }

    public void setM_strOpr1(String strOpr1)
    {
        m_strOpr1 = strOpr1;
    }

    public String getM_strOpr2()
    {
        return m_strOpr2;
    }

    public void setM_strOpr2(String strOpr2)
    {
        m_strOpr2 = strOpr2;
    }    
    
	/**
	 * @return the strValueType
	 */
	public String getStrValueType() {
		return strValueType;
	}
	/**
	 * @param strVarValueType the strValueType to set
	 */
	public void setStrValueType(String strVarValueType) {
		// The parameter name differs from the field's, so the plain assignment already reaches the
		// field.
		strValueType = strVarValueType;
	}
	/**
	 * @return the strValueType1
	 */
	public String getStrValueType1() {
		return strValueType1;
	}
	/**
	 * @param strValueType1 the strValueType1 to set
	 */
	public void setStrValueType1(String strValueType1) {
		// The parameter shadows the field, so without "this." the value would be assigned to the
		// parameter and the field would keep its old value.
		this.strValueType1 = strValueType1;
	}

	/**
	 * These declarations sit below the methods, but their initializers still run before the
	 * constructor body, whatever their position in the class.
	 */
	private String m_strRelationOption1 = "";
    private String m_strRelationOption2 = "";
    private String m_strDisplayType = "";
    private String m_strDisplayValue = "";
    private String m_strOpr1 = "";
    private String m_strOpr2 = "";
    private String m_strValue1 = "";
    private String m_strValue2 = "";
    private String m_strValue3 = "";
    private String m_strValue4 = "";
	/**
	 * These two fields lack the m_ prefix, so their accessors are named getStrValueType and
	 * getStrValueType1, not in the getM_ form.
	 */
	private String strValueType = "";
	private String strValueType1 = "";
    private String m_strJoinCond = "";
    
}
