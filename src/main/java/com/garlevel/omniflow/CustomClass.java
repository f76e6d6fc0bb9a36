/*
 * Supplies hook methods whose results are fixed and never depend on their arguments. The document,
 * save and intro pre hooks return the string "true", the general custom parameter hook returns an
 * empty string, the time zone check returns false, and the intro post hook does nothing. Several
 * hooks call getAttributeMap on the model and drop the result.
 */
package com.garlevel.omniflow;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.wfdesktop.session.WDSession;

import java.io.File;

/*
 * CustomClass.java This program can be used for any customization.
 */
public class CustomClass {

	public String customMethod(WorkdeskModel wdeskModel) {
		wdeskModel.getAttributeMap();
		return "true";
	}
	
	public String importDocPreHook(WorkdeskModel wdeskModel, File fileObj, String strDocType, String strExtension) {
		wdeskModel.getAttributeMap();
		return "true";
	}
    
	public String savePreHook(WorkdeskModel wdeskModel) { 
			wdeskModel.getAttributeMap(); 
			return "true";
	}
	
	public String introDonePreHook(WiSessionBean wiObj)
	{
		return "true";
	}
	
	public void introDonePostHook(WiSessionBean wiObj)
	{
		
	}
	
    public String wfGeneralCustomParam(WDSession wfsession,String ProcessDefId)
    {
    	return "";
    }

    public String importDocPostHook(WorkdeskModel wdeskModel, WFDocument doc) {
    	wdeskModel.getAttributeMap();
		return "true";
	}
    
    public boolean isTimeZoneLocalizationApplicable(String entityName, String entityType, String variableName) {
    	return false;
	}
	
}
