/*
 * Holds string descriptors for one field and its mapping: the field's own name, id and type, a
 * variable id with that variable's field id, and a mapped name and type. Every field starts null
 * and changes only through its setter, and nothing is validated or derived.
 */
package com.garlevel.mvcbeans.model.wfobjects;

public class DataClassObj
{
    private String fieldName;
    private String fieldId;
    private String fieldType;
    private String variableId;
    private String varFieldId;
    /**
     * The mapped name and type are set independently of fieldName and fieldType, so the two pairs
     * may disagree; no setter checks one against the other.
     */
    private String mappedFieldType;
    private String mappedFieldName;
    
    public String getFieldName()
    {
        return fieldName;
    }

    public void setFieldName(String fieldName)
    {
        this.fieldName = fieldName;
    }

    public String getFieldId()
    {
        return fieldId;
    }

    public void setFieldId(String fieldId)
    {
        this.fieldId = fieldId;
    }
    
    public String getVariableId()
    {
        return variableId;
    }

    public void setVariableId(String variableId)
    {
        this.variableId = variableId;
    }

    public String getVarFieldId()
    {
        return varFieldId;
    }

    public void setVarFieldId(String varFieldId)
    {
        this.varFieldId = varFieldId;
    }

    public String getMappedFieldType()
    {
        return mappedFieldType;
    }

    public void setMappedFieldType(String mappedFieldType)
    {
        this.mappedFieldType = mappedFieldType;
    }

    public String getMappedFieldName()
    {
        return mappedFieldName;
    }

    public void setMappedFieldName(String mappedFieldName)
    {
        this.mappedFieldName = mappedFieldName;
    }
    
    public String getFieldType()
    {
        return fieldType;
    }

    public void setFieldType(String fieldType)
    {
        this.fieldType = fieldType;
    }
}
