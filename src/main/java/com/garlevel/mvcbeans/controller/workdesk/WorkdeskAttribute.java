/*
 * Represents one workdesk variable: its name, encoded type string, length, precision, scope and
 * value, plus status and insertion-order bookkeeping. The full constructor decodes the type string
 * into read-only, system and variable-type parts. The value getters use these parts to choose a
 * conversion: non-system dates and short dates go from database to local form, durations and times
 * go through their WDUtility converters, and other values pass through. Complex or unbounded
 * values come back empty from getValue but raw from getAttribValue. getSaveXML writes the name and
 * value as one XML tag.
 */
package com.garlevel.mvcbeans.controller.workdesk;

import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class WorkdeskAttribute implements Serializable
{
    private String strDateFormat;
    private String name;
    private String unbounded;
    private String type;
    private String length;
    private String precision;
    private Object value;
    private String scope;

    /**
     * Leaves varType and unbounded null, so the value getters throw NullPointerException until
     * setVarType and setUnbounded have been called.
     */
    public WorkdeskAttribute()
    {
    }
    /**
    *@param dateFormat  working date format for local user
     **/
    public WorkdeskAttribute(final String name, final String type, final String length, final String unbounded, final String varId, Object value, final String simpleName, final String dateFormat, final String precision) {
        this.name = name;
        this.type = type;
        this.length = length;
        this.precision = precision;
        this.value = value;
        this.unbounded = unbounded;
        this.varId = varId;
        // A new attribute starts with an empty modified flag. setModifiedFlag only stores values
        // equal to Y or N when case is ignored.
        modifiedFlag = "";
        // The type string needs at least two characters. A '1' at index 1 marks the variable
        // read-only, a '3' at index 0 marks it a system variable, and the rest from index 2 is the
        // variable type. For example, "3110" gives readOnly true, sysType true and varType "10".
        if (type.charAt(1) == '1') {
            readOnly = true;
        } else {
            readOnly = false;
        }
        if (type.charAt(0) == '3') {
            sysType = true;
        } else {
            sysType = false;
        }
        varType = type.substring(2);

        this.simpleName = simpleName;
        this.strDateFormat = dateFormat;
        status = 0;
    }
    public String getName()
    {
        return name;
    }

    public void setName(final String name)
    {
        this.name = name;
    }

    public String getUnbounded()
    {
        return unbounded;
    }

    public void setUnbounded(final String unbounded)
    {
        this.unbounded = unbounded;
    }

    public String getType()
    {
        return type;
    }

    public void setType(final String type)
    {
        this.type = type;
    }

    public String getLength()
    {
        return length;
    }

    public void setLength(final String length)
    {
        this.length = length;
    }

    public String getPrecision()
    {
        return precision;
    }

    public void setPrecision(final String precision)
    {
        this.precision = precision;
    }

    public String getValue()
    {
        // Complex variables, and any unbounded value other than exactly "N", come back as an empty
        // string. Non-system dates and short dates are converted with the user's date format and a
        // "/" separator, while system date variables return the stored text unconverted. value
        // must be a String in every branch that does not return empty, or the cast throws
        // ClassCastException.
        if (varType.equals(WFConstants.NG_VAR_COMPLEX) || !unbounded.equals("N")) {
            return "";
        }
        if (((varType.equalsIgnoreCase(WFConstants.NG_VAR_DATE)) || (getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE))) && !isSysVariable()) {
            if (getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
                return WDUtility.dateDBtoLocal((String) value, strDateFormat, "/");
            } else {
                return WDUtility.shortdateDBtoLocal((String) value, strDateFormat, "/");
            }
        } else if (varType.equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
            return WDUtility.durationDBtoLocal((String) value);
        } else if (WFConstants.NG_VAR_TIME.equals(getVarType())) {
            return WDUtility.timeDb((String) value);
        } else {
            return (String) value;
        }
    }

    /**
     * Takes the same branches as getValue(), but also passes the request to the date and
     * short-date converters. The duration, time and plain branches ignore the request.
     */
    public String getValue(HttpServletRequest request)
    {
        if (varType.equals(WFConstants.NG_VAR_COMPLEX) || !unbounded.equals("N")) {
            return "";
        }
        if (((varType.equalsIgnoreCase(WFConstants.NG_VAR_DATE)) || (getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE))) && !isSysVariable()) {
            if (getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
                return WDUtility.dateDBtoLocal((String) value, strDateFormat, "/", request);
            } else {
                return WDUtility.shortdateDBtoLocal((String) value, strDateFormat, "/", request);
            }
        } else if (varType.equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
            return WDUtility.durationDBtoLocal((String) value);
        } else if (WFConstants.NG_VAR_TIME.equals(getVarType())) {
            return WDUtility.timeDb((String) value);
        } else {
            return (String) value;
        }
    }

    public Object getAttribValue()
    {
        // Unlike getValue, this returns the stored object itself for complex variables or
        // unbounded "Y", and returns plain values without a cast. An unbounded value other than
        // "Y" or "N" falls through to the conversion branches instead of giving an empty string.
        if (unbounded.equals("Y") || varType.equals(WFConstants.NG_VAR_COMPLEX)) {
            return value;
        }
        if (((varType.equalsIgnoreCase(WFConstants.NG_VAR_DATE)) || (getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE))) && !isSysVariable()) {
            if (getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
                return WDUtility.dateDBtoLocal((String) value, strDateFormat, "/");
            } else {
                return WDUtility.shortdateDBtoLocal((String) value, strDateFormat, "/");
            }
        } else if (varType.equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
            return WDUtility.durationDBtoLocal((String) value);
        } else if (WFConstants.NG_VAR_TIME.equals(getVarType())) {
            return WDUtility.timeDb((String) value);
        } else {
            return value;
        }
    }

    public String getORGValue()
    {
        // Returns the stored text with no date, duration or time conversion. It returns empty for
        // complex variables and for unbounded values other than "N".
        if (!varType.equals(WFConstants.NG_VAR_COMPLEX) && unbounded.equals("N")) {
            return (String) value;
        } else {
            return ("");
        }
    }

    public void setValue(final Object value)
    {
        this.value = value;
    }

    public String getScope()
    {
        return scope;
    }

    public void setScope(final String scope)
    {
        this.scope = scope;
    }
    boolean readOnly = false;

    public boolean isreadOnly()
    {
        return readOnly;
    }
    boolean sysType = false;
    String modifiedFlag;

    public boolean isSysVariable()
    {
        return sysType;
    }

    public String getModifiedFlag()
    {
        return this.modifiedFlag;
    }

    public void setModifiedFlag(String modifiedFlag)
    {
        // Anything other than Y or N, in either case, is stored as "Y"; for example, "true"
        // becomes "Y" while "n" is kept as "n". A null argument throws NullPointerException.
        if (!modifiedFlag.equalsIgnoreCase("Y") && !modifiedFlag.equalsIgnoreCase("N")) {
            modifiedFlag = "Y";
        }
        this.modifiedFlag = modifiedFlag;
    }

    String varType = null;

    /**
     * @return the varType
     */
    public String getVarType()
    {
        return varType;
    }

    /**
     * @param varType the varType to set
     */
    public void setVarType(String varType)
    {
        this.varType = varType;
    }

    /**
     * @return the varId
     */
    public String getVarId()
    {
        return varId;
    }

    /**
     * @param varId the varId to set
     */
    public void setVarId(String varId)
    {
        this.varId = varId;
    }
    private String varId = "";
    private String simpleName = "";

    /**
     * @return the simpleName
     */
    public String getSimpleName()
    {
        return simpleName;
    }

    /**
     * @param simpleName the simpleName to set
     */
    public void setSimpleName(String simpleName)
    {
        this.simpleName = simpleName;
    }
    private String saveXML;

    /**
     * @return the saveXML
     */
    public String getSaveXML()
    {
        String returnXML = "";

        WFInputXml wfInputXml = new WFInputXml();
        // The tag name is the current name, and String.valueOf writes a null value as the text
        // "null". The XML is rebuilt on each call rather than taken from the saveXML field.
        wfInputXml.appendTagAndValue(name, String.valueOf(value));
        returnXML = wfInputXml.toString();
        return returnXML;
    }

    /**
     * @param saveXML the saveXML to set
     */
    public void setSaveXML(String saveXML)
    {
        this.saveXML = saveXML;
    }

    /**
     * @return the dateFormat
     */
    public String getStrDateFormat()
    {
        return strDateFormat;
    }

    /**
     * @param strDateFormat the dateFormat to set
     */
    public void setStrDateFormat(String strDateFormat)
    {
        this.strDateFormat = strDateFormat;
    }
    /**
     * Status and the three order ids start at 0, and the full constructor sets status to 0 again.
     * The class only stores the ids and does not check that the minimum, the id and the maximum
     * are in order.
     */
    private int insertionOrderId = 0;
    private int mininsertionOrderId = 0;
    private int maxinsertionOrderId = 0;
    private int status = 0;
    private String attribXML = "";

    /**
     * @return the status
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * @return the insertionOrderId
     */
    public int getInsertionOrderId()
    {
        return insertionOrderId;
    }

    /**
     * @param insertionOrderId the insertionOrderId to set
     */
    public void setInsertionOrderId(int insertionOrderId)
    {
        this.insertionOrderId = insertionOrderId;
    }

    /**
     * @return the attribXML
     */
    public String getAttribXML()
    {
        return attribXML;
    }

    /**
     * @param attribXML the attribXML to set
     */
    public void setAttribXML(String attribXML)
    {
        this.attribXML = attribXML;
    }

    /**
     * @return the valueHashMap
     */
    public HashMap getValueHashMap()
    {
        return valueHashMap;
    }

    /**
     * Stays null until setValueHashMap is called; getValueHashMap returns the stored reference as
     * it is.
     */
    private HashMap valueHashMap = null;

    /**
     * @param valueHashMap the valueHashMap to set
     */
    public void setValueHashMap(final HashMap valueHashMap)
    {
        this.valueHashMap = valueHashMap;
    }

    /**
     * @return the mininsertionOrderId
     */
    public int getMininsertionOrderId()
    {
        return mininsertionOrderId;
    }

    /**
     * @param mininsertionOrderId the mininsertionOrderId to set
     */
    public void setMinInsertionOrderId(final int mininsertionOrderId)
    {
        this.mininsertionOrderId = mininsertionOrderId;
    }

    /**
     * @return the maxinsertionOrderId
     */
    public int getMaxInsertionOrderId()
    {
        return maxinsertionOrderId;
    }

    /**
     * @param maxinsertionOrderId the maxinsertionOrderId to set
     */
    public void setMaxInsertionOrderId(final int maxinsertionOrderId)
    {
        this.maxinsertionOrderId = maxinsertionOrderId;
    }
}
