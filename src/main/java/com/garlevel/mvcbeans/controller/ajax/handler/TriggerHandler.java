/*
 * Fires every trigger of one to-do item in the current workitem and returns the result as JSON.
 * The to-do item is chosen by the "index" parameter from the workdesk's to-do map. Each trigger
 * gets the workdesk model, and its result array is stored under "trigRes" together with the to-do
 * id.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.ToDoList;
import com.garlevel.mvcbeans.model.wfobjects.TriggerInterface;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TriggerHandler extends WDBaseBean implements AjaxHandler {

    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        String parentIndex = request.getParameter("index");
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");
        String strResponse = null;
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        WorkdeskModel currentworkdesk;
        if (taskid != null && !taskid.isEmpty()) {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        LinkedHashMap todoMap = currentworkdesk.getToDoMap();
        // The "index" request parameter is the key of the to-do entry in the workdesk's to-do map.
        ToDoList todoListItem = (ToDoList) todoMap.get(parentIndex);
        List triggerList = todoListItem.getTriggerList();
        Iterator triggerIterator = triggerList.iterator();
        JSONObject responseObj = new JSONObject();
        JSONArray responseArray = new JSONArray();
        // Each successful trigger replaces "trigRes", so the response holds only the result of the
        // last trigger that did not throw.
        while (triggerIterator.hasNext()) {
            TriggerInterface trigger = (TriggerInterface) triggerIterator.next();
            try {
                responseArray = trigger.fireTrigger(currentworkdesk);
                responseObj.put("trigRes", responseArray);
                responseObj.put("todoId", parentIndex);

            } catch (WFException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }
        }

        try {
            response.getWriter().write(responseObj.toString());
        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        getFacesContext().responseComplete();
    }
}
