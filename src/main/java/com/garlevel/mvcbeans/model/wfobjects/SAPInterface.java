/*
 * Carries one transaction's connection settings and field mappings as plain mutable state: every
 * setter stores its argument unchanged and every getter hands it back, with no checks, defaults or
 * derived values beyond Java's own (null for the strings and the map, 0 for the port).
 */
package com.garlevel.mvcbeans.model.wfobjects;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * One SAP transaction code of a SAP GUI tool: the server to reach and the field mappings (SAPDataObject) to fill.
 */
public class SAPInterface implements Serializable {

    /**
     * A primitive int, so a port that was never set reads 0, not null; nothing here checks that it
     * lies in a valid port range.
     */
    private int intSAPHttpPort;
    private String strSAPClient;
    private String strSAPHostName;
    private String strSAPITSFlag;
    private String strSAPInstance;
    private String strSAPProtocol;
    private String strSAPLanguage;
    private String strSAPDefId;
    private String strSAPDefName;
    private String strSAPTCode;
    private String strSAPTCodeType;
    /**
     * Held as text, while SAPDataObject holds its variable id as an int, so comparing the two
     * needs a conversion on one side.
     */
    private String strSAPTCodeVarId;
    private String strSAPTCodeVarFieldId;
    /**
     * A raw LinkedHashMap, so nothing at compile time restricts its keys or values; iteration
     * follows insertion order, which keeps the mappings in the order they were put in.
     */
    private LinkedHashMap sapDataMap;

    public int getIntSAPHttpPort() {
        return intSAPHttpPort;
    }

    public void setIntSAPHttpPort(int intSAPHttpPort) {
        this.intSAPHttpPort = intSAPHttpPort;
    }

    public String getStrSAPClient() {
        return strSAPClient;
    }

    public void setStrSAPClient(String strSAPClient) {
        this.strSAPClient = strSAPClient;
    }

    public String getStrSAPHostName() {
        return strSAPHostName;
    }

    public void setStrSAPHostName(String strSAPHostName) {
        this.strSAPHostName = strSAPHostName;
    }

    public String getStrSAPITSFlag() {
        return strSAPITSFlag;
    }

    public void setStrSAPITSFlag(String strSAPITSFlag) {
        this.strSAPITSFlag = strSAPITSFlag;
    }

    public String getStrSAPInstance() {
        return strSAPInstance;
    }

    public void setStrSAPInstance(String strSAPInstance) {
        this.strSAPInstance = strSAPInstance;
    }

    public String getStrSAPProtocol() {
        return strSAPProtocol;
    }

    public void setStrSAPProtocol(String strSAPProtocol) {
        this.strSAPProtocol = strSAPProtocol;
    }

    public String getStrSAPLanguage() {
        return strSAPLanguage;
    }

    public void setStrSAPLanguage(String strSAPLanguage) {
        this.strSAPLanguage = strSAPLanguage;
    }

    public String getStrSAPDefId() {
        return strSAPDefId;
    }

    public void setStrSAPDefId(String strSAPDefId) {
        this.strSAPDefId = strSAPDefId;
    }

    public String getStrSAPDefName() {
        return strSAPDefName;
    }

    public void setStrSAPDefName(String strSAPDefName) {
        this.strSAPDefName = strSAPDefName;
    }

    public String getStrSAPTCode() {
        return strSAPTCode;
    }

    public void setStrSAPTCode(String strSAPTCode) {
        this.strSAPTCode = strSAPTCode;
    }

    public String getStrSAPTCodeType() {
        return strSAPTCodeType;
    }

    public void setStrSAPTCodeType(String strSAPTCodeType) {
        this.strSAPTCodeType = strSAPTCodeType;
    }

    public String getStrSAPTCodeVarId() {
        return strSAPTCodeVarId;
    }

    public void setStrSAPTCodeVarId(String strSAPTCodeVarId) {
        this.strSAPTCodeVarId = strSAPTCodeVarId;
    }

    public String getStrSAPTCodeVarFieldId() {
        return strSAPTCodeVarFieldId;
    }

    public void setStrSAPTCodeVarFieldId(String strSAPTCodeVarFieldId) {
        this.strSAPTCodeVarFieldId = strSAPTCodeVarFieldId;
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through the returned map show up
     * in this object.
     */
    public LinkedHashMap getSapDataMap() {
        return sapDataMap;
    }

    /**
     * Keeps a reference to the given map rather than copying it, so the caller and this object
     * share later changes; null is accepted and stored as is.
     */
    public void setSapDataMap(LinkedHashMap sapDataMap) {
        this.sapDataMap = sapDataMap;
    }
}
