package com.garlevel.mvcbeans.model.wfobjects;

/**
 * A dynamic constant read by name and value, as the rule evaluation reads it.
 */
public class WFDynamicConst extends WFDynamicConstant {

    public WFDynamicConst(String name, String value, String lastModifiedOn) {
        super(name, value, lastModifiedOn);
    }

    /**
     * Gives the inherited constant name and value under the shorter names getName and getValue.
     */
    public String getName() {
        return getM_strConstantName();
    }

    public String getValue() {
        return getM_strConstantValue();
    }
}
