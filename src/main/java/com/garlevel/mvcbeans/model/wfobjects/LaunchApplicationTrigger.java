/*
 * Launch-application trigger: fireTrigger substitutes workdesk attribute values into the stored
 * argument list and returns the application name and resulting arguments for the caller to launch,
 * while the other two trigger operations return empty arrays.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import java.util.LinkedHashMap;

public class LaunchApplicationTrigger extends WFTrigger {

	private String applicationName, argumentList;
	
	public LaunchApplicationTrigger(String strTriggerIndex, String strTriggerName, String strTriggerType, String strTriggerClassName, String applicationName, String argumentList) {
		super(strTriggerIndex, strTriggerName, strTriggerType, strTriggerClassName);

		this.applicationName=applicationName;
		this.argumentList=argumentList;
	}

	public LaunchApplicationTrigger() {
	}

	@Override
	public JSONArray fireTrigger(WorkdeskModel currentworkdesk)
			throws WFException {
		JSONArray respArray = new JSONArray();
                JSONObject obj =new JSONObject();
		LinkedHashMap attributeMap =  currentworkdesk.getAttributeMap();
		
		// GeneralFns.replaceVarsWithVals does the substitution from the workdesk's attribute map;
		// argumentList is not reassigned, so the stored template stays as it was.
		String convertedArgsList = GeneralFns.replaceVarsWithVals(argumentList, attributeMap);
                obj.put("appname",applicationName);
                obj.put("args", convertedArgsList);
                
                respArray.add(obj);
		// The status is inserted at index 0 after the payload was added, so it still comes first,
		// matching the status-then-payload order of GenrateResponseTrigger.
		respArray.add(0,triggerFailed("0", "LA", "success"));
	
		return respArray;
	}	

	

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getArgumentList() {
		return argumentList;
	}

	public void setArgumentList(String argumentList) {
		this.argumentList = argumentList;
	}

    /**
     * This trigger has no document-generation step, so it returns an empty array with no status
     * entry.
     */
    public JSONArray fireTrigger(WorkdeskModel currentworkdesk, String genDocIndex, String changeEvt) throws WFException {
      JSONArray array = new JSONArray();
      return array;
    }
    
     public JSONArray genDocType(WorkdeskModel currentworkdesk) throws WFException {
      JSONArray array = new JSONArray();
      return array;
    }
}
