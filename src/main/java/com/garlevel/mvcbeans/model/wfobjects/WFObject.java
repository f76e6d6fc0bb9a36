/*
 * Base class for workflow objects: a package-visible modifiedFlag, default "", that WFActions and
 * WFDocument check for "Y" before building their save XML, and a stored saveXML string that they
 * override.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;

public class WFObject extends WDBaseBean {
    private String saveXML;

    String modifiedFlag = "";

    public String getModifiedFlag() {
        return modifiedFlag;
    }

    public void setModifiedFlag(String modifiedFlag) {
        this.modifiedFlag = modifiedFlag;
    }

    public String getSaveXML() {
        return saveXML;
    }

    public void setSaveXML(String saveXML) {
        this.saveXML = saveXML;
    }
}
