/*
 * Holds one mapping row as plain mutable state: each setter stores its argument unchanged and each
 * getter returns it, with no checks, so any pairing between the mapped field, its type and the ids
 * is left to whoever fills the object.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import java.io.Serializable;

/**
 * One SAP field mapped to a workitem field (variable id and field id) or a constant.
 */
public class SAPDataObject implements Serializable {

    private String strSAPFieldName;
    private String strMappedField;
    private String strMappedFieldType;
    /**
     * A primitive int, so an object whose variable id was never set reads 0 rather than null,
     * unlike variableFieldId below, which stays null until set.
     */
    private int intVariableId;
    private String variableFieldId;

    public String getStrSAPFieldName() {
        return strSAPFieldName;
    }

    public void setStrSAPFieldName(String strSAPFieldName) {
        this.strSAPFieldName = strSAPFieldName;
    }

    public String getStrMappedField() {
        return strMappedField;
    }

    public void setStrMappedField(String strMappedField) {
        this.strMappedField = strMappedField;
    }

    public String getStrMappedFieldType() {
        return strMappedFieldType;
    }

    public void setStrMappedFieldType(String strMappedFieldType) {
        this.strMappedFieldType = strMappedFieldType;
    }

    public int getIntVariableId() {
        return intVariableId;
    }

    public void setIntVariableId(int intVariableId) {
        this.intVariableId = intVariableId;
    }

    public String getVariableFieldId() {
        return variableFieldId;
    }

    public void setVariableFieldId(String variableFieldId) {
        this.variableFieldId = variableFieldId;
    }
}
