/*
 * Base for workflow triggers: subclasses supply fireTrigger, which runs against a WorkdeskModel
 * and returns its results as a JSONArray. This class keeps the trigger's index, name, type and
 * class name. triggerFailed builds the JSON object describing one trigger outcome, taking its
 * status text from the resource bundle returned by getRSB.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import java.util.ResourceBundle;

/**
 * Package-private and abstract, so only classes in this package can extend it and it is never
 * instantiated directly.
 */
abstract class WFTrigger extends WFObject implements TriggerInterface{

    private String            triggerIndex;
    private String            triggerName;
    private String            triggerType;
    private String            className;
	
    public WFTrigger(String triggerIndex, String triggerName, String triggerType, String className) 
    {
        this.triggerIndex = triggerIndex;
        this.triggerName = triggerName;
        this.triggerType = triggerType;
        this.className = className;
    }



    public WFTrigger(){}

    /**
     * Implementations may signal failure by throwing WFException instead of returning a result.
     */
    public abstract JSONArray fireTrigger(WorkdeskModel model) throws WFException;

    /**
	 * @return the triggerIndex
	 */
	public String getTriggerIndex() {
		return triggerIndex;
	}



	/**
	 * @param triggerIndex the triggerIndex to set
	 */
	public void setTriggerIndex(String triggerIndex) {
		this.triggerIndex = triggerIndex;
	}



	/**
	 * @return the triggerName
	 */
	public String getTriggerName() {
		return triggerName;
	}



	/**
	 * @param triggerName the triggerName to set
	 */
	public void setTriggerName(String triggerName) {
		this.triggerName = triggerName;
	}



	/**
	 * @return the triggerType
	 */
	public String getTriggerType() {
		return triggerType;
	}



	/**
	 * @param triggerType the triggerType to set
	 */
	public void setTriggerType(String triggerType) {
		this.triggerType = triggerType;
	}



	/**
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}



	/**
	 * @param className the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}



	/**
	 * Needed because json-simple's JSONObject is a raw HashMap, so its put calls are unchecked.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject triggerFailed(String flag,String triggerType,String description)
    {
        // Builds the trigger result; flag "0" means success
    	JSONObject obj = new JSONObject();
    	// The bundle must define SUCCESS and FAIL keys, or getString throws
    	// MissingResourceException.
    	ResourceBundle genRSB = getRSB();
    	 
    	obj.put("flag", flag);
    	obj.put("TriggerType",triggerType);
    	obj.put("description",description);
        // The comparison ignores case, and any other flag such as "1" gets the FAIL text. A null
        // flag is stored first and then throws NullPointerException here.
        if(flag.equalsIgnoreCase("0"))
        {
        	obj.put("status",genRSB.getString("SUCCESS"));
        }
        else
        {
        	obj.put("status",genRSB.getString("FAIL"));
        }
        return obj;
    }
}
