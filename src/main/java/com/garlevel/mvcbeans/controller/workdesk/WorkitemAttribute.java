/*
 * Holds one workitem attribute as strings. The four-argument constructor splits the type code into
 * a system flag, a read-only flag and a variable type. getValue converts date values for display,
 * and setValue marks the attribute modified when the value changes. getSaveXML wraps the name,
 * type and value in an Attribute element.
 */
package com.garlevel.mvcbeans.controller.workdesk;

import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;

public class WorkitemAttribute extends WDBaseBean implements Serializable {

    private String name;
    private String type;
    private String length;
    private String value;
    private String scope;

    public WorkitemAttribute() {

    }

    /**
     * The type must have at least two characters, or charAt and substring throw. Trace for type
     * "3110": index 0 is '3', so sysType is true; index 1 is '1', so readOnly is true; varType
     * becomes "10". modifiedFlag starts empty, which is neither Y nor N.
     */
    WorkitemAttribute(String name, String type, String length, String value) {
        this.name = name;
        this.type = type;
        this.length = length;
        this.value = value;
        this.modifiedFlag = "";

        // Set readonly and system tag
        char rwAttribute = this.type.charAt(1);
        if (rwAttribute == '1') {
            readOnly = true;
        } else {
            readOnly = false;
        }

        char varSysType = this.type.charAt(0);
        if (varSysType == '3') {
            sysType = true;
        } else {
            sysType = false;
        }

        varType = type.substring(2);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    /**
     * Only date and short-date types go through WDUtility, with the given format and a "/"
     * separator; other types return the stored value unchanged. varType is set in the
     * four-argument constructor, and after the no-argument constructor it is null, so this call
     * needs the former.
     */
    public String getValue(String strDateFormat) {
        if (getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)
                || getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
            if (getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
                return WDUtility.dateDBtoLocal(value, strDateFormat, "/");
            } else {
                return WDUtility.shortdateDBtoLocal(value, strDateFormat, "/");
            }
        } else {
            return value;
        }
    }

    /**
     * Returns the stored value without the date conversion that getValue applies.
     */
    public String getORGValue() {
        return value;
    }

    /**
     * The new value must not be null. The comparison ignores case, so going from "abc" to "ABC"
     * stores the new text without setting the flag, while a null stored value always sets it.
     */
    public void setValue(String value) {
        if (!value.equalsIgnoreCase(this.value)) {
            setModifiedFlag("Y");
        }
        this.value = value;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    boolean readOnly = false;

    public boolean isreadOnly() {
        return readOnly;
    }
    boolean sysType = false;

    public boolean isSysVariable() {
        return sysType;
    }
    private String saveXML;

    /**
     * Builds Name, Type and Value tags from the raw stored value, then nests that text as the
     * value of an Attribute tag.
     */
    public String getSaveXML() {
        String returnXML = "";
        String tempXml = "";
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendTagAndValue("Name", name);
        wfInputXml.appendTagAndValue("Type", type);
        wfInputXml.appendTagAndValue("Value", value);
        tempXml = wfInputXml.toString();
        WFInputXml wfInputXmlParent = new WFInputXml();
        wfInputXmlParent.appendTagAndValue("Attribute", tempXml);
        returnXML = wfInputXmlParent.toString();
        return returnXML;
    }

    public void setSaveXML(String saveXML) {
        this.saveXML = saveXML;
    }
    String modifiedFlag;

    public String getModifiedFlag() {
        return modifiedFlag;
    }

    /**
     * Anything other than Y or N, in any case, is stored as "Y", so "x" becomes "Y" while "n" is
     * kept as "n"; a null argument throws.
     */
    public void setModifiedFlag(String modifiedFlag) {
        if (!modifiedFlag.equalsIgnoreCase("Y") && !modifiedFlag.equalsIgnoreCase("N")) {
            modifiedFlag = "Y";
        }
        this.modifiedFlag = modifiedFlag;
    }
    String varType = null;

    public String getVarType() {
        return varType;
    }
}
