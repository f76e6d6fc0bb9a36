package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.wfdesktop.baseclasses.WDDynamicConstant;

/**
 * A dynamic constant of the cabinet as the workdesk model keeps it (name, value, last change),
 * held in the admin screens' WDDynamicConstant row.
 */
public class WFDynamicConstant extends WDDynamicConstant {

    /**
     * The inherited setters run in this order. No argument is checked here.
     */
    public WFDynamicConstant(String constantName, String constantValue, String lastModifiedOn) {
        setM_strConstantName(constantName);
        setM_strConstantValue(constantValue);
        setM_strLastModifiedOn(lastModifiedOn);
    }

    /**
     * Returns the same value as the inherited getM_strConstantValue.
     */
    public String getConstantValue() {
        return getM_strConstantValue();
    }
}
