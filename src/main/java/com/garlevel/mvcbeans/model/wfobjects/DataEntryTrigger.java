/*
 * Builds a data-entry trigger from the trigger's XML response and, when fired, reports which of
 * its listed variables the current workdesk knows. The constructor walks the "TriggerAttributes"
 * entries of "Trigger" and turns each one into a display name plus a "variableId#varFieldId" key.
 * fireTrigger looks each key up in the workdesk's variable-id map and returns a status entry
 * followed by one name object per hit.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class DataEntryTrigger extends WFTrigger {

    private ArrayList variableNameList;
    public DataEntryTrigger()
    {
        super();
    }

    public DataEntryTrigger(String strTriggerIndex, String strTriggerName, String strTriggerType, String strTriggerClassName, WFXmlResponse triggerXml)
    {
        super(strTriggerIndex, strTriggerName, strTriggerType, strTriggerClassName);
        
        WFXmlList temp = triggerXml.createList("Trigger","TriggerAttributes");
        ArrayList valList = new ArrayList();
        // Rewinds the list so reading starts at the first attribute entry.
        temp.reInitialize();
        while(temp.hasMoreElements())
        {
            // Key example: variable id 12 and field id 3 give "12#3", and fireTrigger finds the
            // variable only if getVariableIdMap uses that same form.
            valList.add(new TriggerToView(temp.getVal("DataEntryTriggerVariableName"),temp.getVal("DataEntryTriggerVariableId")+"#"+temp.getVal("DataEntryTriggerVarFieldId")));
            // skip() advances the cursor; without it hasMoreElements would stay true on the same
            // entry.
            temp.skip();
        }
        setVariableNameList(valList);
    }

    public JSONArray fireTrigger(WorkdeskModel currentworkdesk) throws WFException{
        JSONArray responseArray = new JSONArray();
        Iterator varListIterator = variableNameList.iterator();
        while(varListIterator.hasNext())
        {
            TriggerToView currentvar = (TriggerToView)varListIterator.next();
            // Variables missing from the map are left out silently, so the result can hold fewer
            // names than the list, and an empty list yields only the status entry.
            LinkedHashMap attributeMap = currentworkdesk.getVariableIdMap();
            WorkdeskAttribute workitemAttribute = (WorkdeskAttribute)attributeMap.get(currentvar.dataVariableId1);
            if (workitemAttribute!=null)
            {
                JSONObject obj = new JSONObject();                
                obj.put("name", currentvar.dEVar1);
                responseArray.add(obj);
            }
        }
        // Added at index 0 after the loop so the status precedes the names, e.g. two hits give
        // [status, {name:A}, {name:B}].
        responseArray.add(0, triggerFailed("0","DE","success"));
        return responseArray;
    }
    public ArrayList getVariableNameList() {
        return variableNameList;
    }

    public void setVariableNameList(ArrayList variableNameList) {
        this.variableNameList = variableNameList;
    }

    /**
     * Pairs the display name (dEVar1) with the lookup key (dataVariableId1) built in the
     * constructor.
     */
    final class TriggerToView
    {
        private String dEVar1;
        private String dataVariableId1;
        public TriggerToView(String dEVar1,String dataVariableId1)
        {
            this.dEVar1 = dEVar1;
            this.dataVariableId1 = dataVariableId1;
        }
    }
    public JSONArray fireTrigger(WorkdeskModel currentworkdesk, String genDocIndex, String changeEvt)throws WFException{
        JSONArray array = new JSONArray();
        return array;
    }
     public JSONArray genDocType(WorkdeskModel currentworkdesk)throws WFException{
        JSONArray array = new JSONArray();
        return array;
    }
}
