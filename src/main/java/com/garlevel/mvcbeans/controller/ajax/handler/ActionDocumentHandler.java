/*
 * Runs the document-generation triggers of one workitem action for an AJAX request and writes the
 * result back as JSON. The workitem's WorkdeskModel is looked up in the session's workitem map.
 * Actions whose index matches the "Option" parameter have their rule conditions checked through
 * RulesUtil. A failed check ends the request with a plain-text marker. Otherwise, each rule action
 * with operator 15 and a "G" trigger adds one JSON entry. The response is written directly, and
 * JSF is then told to skip rendering.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.helper.RulesUtil;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.TriggerInterface;
import com.garlevel.mvcbeans.model.wfobjects.WFActions;
import com.garlevel.mvcbeans.model.wfobjects.WFRuleAction;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ActionDocumentHandler extends WDBaseBean implements AjaxHandler {

    private String opType[] = new String[15];//This array contains the action types
    private ResourceBundle genRSB = getRSB();
    private JSONArray responseArray = new JSONArray();
    private String boolComplex = "false";
    String sDateFormat = "";

    @Override
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {

        String strResponse = "";
        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest webRequest = (HttpServletRequest) context.getExternalContext().getRequest();
        HttpSession obj_session = webRequest.getSession();
        Application app = context.getApplication();//returns the Application instance associated with this application.
        String sSessionId = getWDSession().getM_objUserInfo().getM_strSessionId();
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");
        String strActionIndex = request.getParameter("Option");
        String isdebug = request.getParameter("isdebug");
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        WorkdeskModel currentworkdesk;
        // The workitem key joins the parameters with underscores: pid=12, wid=3, taskid=7 gives
        // "12_3_7", while a missing or empty taskid gives "12_3".
        if (taskid != null && !taskid.isEmpty()) {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }

        Iterator actionList = currentworkdesk.getActionList().iterator();
        // Stores the raw "isdebug" parameter, which is null when the request omits it.
        currentworkdesk.setIsDebug(isdebug);
        JSONArray responseActArr = new JSONArray();
        String bool = "false";
        String strName = "";
        try {
            sDateFormat = getDateFormat();
        } catch (Exception ex) {
        }
        // Every action in the list is scanned, not just the first match, so when no index matches
        // the body is just "[]".
        while (actionList.hasNext()) {
            WFActions actions = (WFActions) actionList.next();
            // The "Option" parameter is compared without regard to case, so "a1" matches an action
            // indexed "A1".
            if (actions.getIndex().equalsIgnoreCase(strActionIndex)) {
                bool = evaluateCondition(actions, currentworkdesk);//Evaluates the condition of the action
                // RulesUtil returns its verdict as a string. "false" and "GlbFailed" each stop the
                // whole request with a text marker instead of JSON, and any other value lets the
                // triggers run.
                if (bool.equalsIgnoreCase("false")) {
                    try {
                        response.getWriter().write("ConditionFailed");
                    } catch (IOException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    }
                    getFacesContext().responseComplete();
                    return;
                }
                if (bool.equalsIgnoreCase("GlbFailed")) {
                    try {
                        response.getWriter().write("GlbFailed");
                    } catch (IOException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    }
                    getFacesContext().responseComplete();
                    return;
                }
                Iterator actionsList = actions.getRule_action_list().iterator();
                while (actionsList.hasNext()) {
                    WFRuleAction rlaction = (WFRuleAction) actionsList.next();
                    // The operator is kept as text, so a non-numeric value throws
                    // NumberFormatException here, and nothing in this method catches it.
                    int operator = Integer.parseInt(rlaction.getOperator());
                    TriggerInterface trigger = rlaction.getRuleActionTrigger();

                    // Only operator 15 paired with trigger type "G" or "g" produces output; all
                    // other rule actions of a matching action are passed over silently.
                    if (operator == 15 && trigger.getTriggerType().equalsIgnoreCase("G")) {
                        JSONArray js = null;
                        try {
                            // If genDocType throws, the error is logged and this trigger adds no
                            // entry.
                            js = trigger.genDocType(currentworkdesk);
                        } catch (WFException ex) {
                             WDUtility.printErr(ex.getMessage(), ex);
                             continue;
                        }
                        // Each entry pairs the generated document-type array, serialized to a
                        // string, with the requested index, e.g.
                        // {"actionResponse":"[...]","actionIndex":"A1"}.
                        JSONObject obj = new JSONObject();
                        obj.put("actionResponse", js.toString());
                        obj.put("actionIndex", strActionIndex);
                        responseActArr.add(obj);
                    }

                }
            }

        }
        try {
            response.getWriter().write(responseActArr.toString());
        } catch (IOException ex) {
             WDUtility.printErr(ex.getMessage(), ex);
        }
        // The body has already been written to the servlet response, so JSF must not render a view
        // after it.
        getFacesContext().responseComplete();

    }

    /**
     * A new RulesUtil is created for each call and checks only this action's rule condition list
     * against the current workdesk.
     */
    private String evaluateCondition(WFActions action, WorkdeskModel currentworkdesk) {
        RulesUtil objRulesUtil = new RulesUtil();
        return objRulesUtil.evaluateCondition(action.getRule_condition_list(), currentworkdesk);
    }

}
