/*
 * Builds a trigger whose firing only hands back a configured HTTP path. fireTrigger returns a
 * two-element JSON array: first the inherited triggerFailed result built with code "0", type "U"
 * and message "success", then an object holding the path under "url". The overload that takes a
 * document index and change event returns an empty array, and so does genDocType.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class CustomTrigger extends WFTrigger {
    /**
     * Null when the no-argument constructor is used and setHttpPath is never called; fireTrigger
     * then puts null under "url".
     */
    private String httpPath;

    public CustomTrigger()
    {
        super();
    }

    public CustomTrigger(String strTriggerIndex, String strTriggerName, String strTriggerType, String strTriggerClassName, String httpPath)
    {
        super(strTriggerIndex, strTriggerName, strTriggerType, strTriggerClassName);
        this.httpPath = httpPath;
    }

    public JSONArray fireTrigger(WorkdeskModel currentworkdesk) throws WFException{
        JSONArray respArray = new JSONArray();
        JSONObject obj = new JSONObject();
        obj.put("url", httpPath);
        // Each fireTrigger(WorkdeskModel) in these files puts the triggerFailed entry at index 0,
        // so the status always leads the array.
        respArray.add(0, triggerFailed("0","U","success"));
        respArray.add(obj);
        return respArray; 
    }
    public JSONArray fireTrigger(WorkdeskModel currentworkdesk, String genDocIndex, String changeEvt)throws WFException{
            JSONArray array = new JSONArray();
            return array;
    }
    public JSONArray genDocType(WorkdeskModel currentworkdesk)throws WFException{
            JSONArray array = new JSONArray();
            return array;
    }
    public String getHttpPath() {
        return httpPath;
    }

    public void setHttpPath(String httpPath) {
        this.httpPath = httpPath;
    }
}
