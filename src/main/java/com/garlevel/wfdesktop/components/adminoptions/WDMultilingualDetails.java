package com.garlevel.wfdesktop.components.adminoptions;

import java.io.Serializable;

/**
 * One multilingual name of an entity: the entity's type and name, the locale, the name in that
 * locale, and the pending operation ("N" as fetched, "I" to insert, "D" to delete).
 */
public class WDMultilingualDetails implements Serializable {

    /**
     * Every field starts non-null, so a fresh instance can be compared and keyed without null
     * checks. The setters store whatever they are given, null included.
     */
    private String entityType = "";
    private String entityName = "";
    private String locale = "";
    private String multilingualName = "";
    /**
     * "N" is the state apply() skips, so a new instance is sent only once its operation is set to
     * "I" or "D".
     */
    private String operationType = "N";

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getMultilingualName() {
        return multilingualName;
    }

    public void setMultilingualName(String multilingualName) {
        this.multilingualName = multilingualName;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
