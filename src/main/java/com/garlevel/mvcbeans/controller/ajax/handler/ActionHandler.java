package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.helper.RulesUtil;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionHistory;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionSeq;
import com.garlevel.mvcbeans.model.wfobjects.TriggerInterface;
import com.garlevel.mvcbeans.model.wfobjects.WFActions;
import com.garlevel.mvcbeans.model.wfobjects.WFDynamicConstant;
import com.garlevel.mvcbeans.model.wfobjects.WFRuleAction;
import com.garlevel.mvcbeans.model.wfobjects.WorkFlowException;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Ajax handler that runs the rule actions of one workitem action and writes the outcome as a JSON
 * array. Its instance fields carry state from one action to the next within a request, so one
 * instance must not serve two requests at the same time.
 */
public class ActionHandler extends WDBaseBean implements AjaxHandler {

    /**
     * Operator table indexed by the rule's expression operator code minus one. Codes 1 to 10 are
     * comparisons and codes 11 to 15 are arithmetic, so code 11 gives "+" and code 12 gives "-". A
     * code of 0 or above 16 raises ArrayIndexOutOfBoundsException.
     */
    private String opType[] = new String[16];
    private ResourceBundle genRSB = getRSB();
    /**
     * Shared by every rule action in a request and never cleared between them. Each later "Action"
     * entry therefore holds the results of the earlier actions as well, except after a complex Set
     * fails and the array is replaced.
     */
    private JSONArray responseArray = new JSONArray();
    /**
     * Kept as the string "true" or "false" rather than a boolean. complexAction sets it, and it
     * keeps its last value into the next complex Set unless that call sets it again.
     */
    private String boolComplex = "false";
    String sDateFormat = "";
    String genDocIndex = "";
    String addArg = "";
    String changeEvt = "";

    public ActionHandler() {
        opType[0] = "<";
        opType[1] = "<=";
        opType[2] = "==";
        opType[3] = "!=";
        opType[4] = ">";
        opType[5] = ">=";
        opType[6] = "LIKE";
        opType[7] = "NOTLIKE";
        opType[8] = "==null";
        opType[9] = "!=null";

        opType[10] = "+";
        opType[11] = "-";
        opType[12] = "*";
        opType[13] = "/";
        opType[14] = "%";
        // Index 15 pairs with operator code 16. The empty string matches none of the checks below,
        // so no arithmetic is done.
        opType[15] = "";
    }

    @Override
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        String strResponse = "";
        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest webRequest = (HttpServletRequest) context.getExternalContext().getRequest();
        webRequest.getSession();
        getWDSession().getM_objUserInfo().getM_strSessionId();

        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");
        String strActionIndex = request.getParameter("Option");
        genDocIndex = request.getParameter("genDocIndex");
        changeEvt = request.getParameter("changeEvt");
        // The client's "Data" value is stored on the workdesk before any rule runs, so triggers
        // fired below can read it.
        addArg = request.getParameter("Data");

        WorkdeskModel currentworkdesk;
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        // Workitems are keyed "pid_wid", with "_taskid" added when a task id is present. If no
        // workitem matches the key, the lookup gives null and the next use of currentworkdesk
        // fails.
        if (taskid != null && !taskid.isEmpty()) {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_"
                    + taskid);
        } else {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }

        Iterator actionList = currentworkdesk.getActionList().iterator();
        currentworkdesk.setGenCustomData(addArg);

        JSONArray responseActArr = new JSONArray();
        JSONObject actobj;
        String bool = "false", strName = "";
        sDateFormat = getDateFormat();

        while (actionList.hasNext()) {
            WFActions actions = (WFActions) actionList.next();

            // Every action with a matching index is run, not only the first one.
            if (actions.getIndex().equalsIgnoreCase(strActionIndex)) {
                bool = evaluateCondition(actions, currentworkdesk);

                // A failed condition ends the request with only a status word. The client gets no
                // JSON, and results of any action that already ran are dropped.
                if (bool.equalsIgnoreCase("false")) {
                    try {
                        response.getWriter().write("ConditionFailed");
                    } catch (IOException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    }

                    getFacesContext().responseComplete();
                    return;
                } else if (bool.equalsIgnoreCase("GlbFailed")) {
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

                    // The operator must be a numeric string. A value that is not numeric throws
                    // NumberFormatException and stops the whole request.
                    int operator = Integer.parseInt(rlaction.getOperator());

                    actobj = new JSONObject();
                    // A name entry is added for every rule action, before the switch decides
                    // whether that operator does anything.
                    actobj.put("Actions", actions.getName());
                    responseActArr.add(actobj);
                    String temp3 = "";

                    String temp2 = "", tempOperand3Type = "";
                    String operand2 = "";
                    WorkdeskAttribute WAOperand2;
                    WorkdeskAttribute WAOperand1,
                            WAOperand3;
                    JSONObject obj;

                    switch (operator) {
                        // Set
                        case 1: {
                            // Operand 1 must exist in the variable map. A missing id causes a
                            // NullPointerException here.
                            String tempOperand1Type = ((WorkdeskAttribute) currentworkdesk.getVariableIdMap().get(
                                    rlaction.getVariableId1())).getVarType();
                            WAOperand1 = (WorkdeskAttribute) currentworkdesk.getVariableIdMap().get(
                                    rlaction.getVariableId1());
                            WAOperand2 = (WorkdeskAttribute) currentworkdesk.getVariableIdMap().get(
                                    rlaction.getVariableId2());
                            String tempOperand2Type;
                            // Complex targets are copied field by field from operand 2. The
                            // "success" entry is added first, and the whole array is replaced with
                            // a single failure entry if any field could not be matched.
                            if (tempOperand1Type.equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) {
                                responseArray.add(WFActions.actionResponse("1", "Set", "success"));
                                LinkedHashMap WAOperandMap1 = (LinkedHashMap) WAOperand1.getAttribValue();
                                LinkedHashMap WAOperandMap2 = (LinkedHashMap) WAOperand2.getAttribValue();
                                complexAction(WAOperandMap1, WAOperandMap2, WAOperand2.getName().toUpperCase());

                                // The check uses whatever boolComplex holds at this point. If no
                                // simple field was visited, it still holds the value from an
                                // earlier call, or "false" on the first call.
                                if (boolComplex.equalsIgnoreCase("false")) {
                                    // to remove attributes from the responseArray as the corresponding
                                    // attribute values may not have been set
                                    responseArray = null;
                                    responseArray = new JSONArray();
                                    responseArray.add(WFActions.actionResponse("1", "Set", "failure"));
                                }
                                JSONObject obj1 = new JSONObject();
                                obj1.put("Action", responseArray);
                                responseActArr.add(obj1);
                                break;
                            }
                            // Both parts of this condition can hold only when getName() is null,
                            // and then calling equalsIgnoreCase on it throws. In practice the else
                            // branch always runs for a non-null name.
                            if ((WAOperand1.getName() == null)
                                    && WAOperand1.getName().equalsIgnoreCase("")) {
                            } else {
                                // operand2 contains const
                                if (rlaction.getType2().equalsIgnoreCase("C")) {
                                    temp2 = rlaction.getOperand2();

                                    if (tempOperand1Type.equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
                                        temp2 = WDUtility.dateDBtoLocal(temp2, sDateFormat, "/", genRSB);
                                    }
                                    if (tempOperand1Type.equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
                                        temp2 = WDUtility.shortdateDBtoLocal(temp2, sDateFormat, "/");
                                    }
                                    if (tempOperand1Type.equalsIgnoreCase(WFConstants.NG_VAR_TIME)) {
                                        temp2 = WDUtility.timeDb(temp2);
                                    }
                                    if (tempOperand1Type.equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
                                        temp2 = WDUtility.durationDBtoLocal(temp2);
                                    }
                                    tempOperand2Type = tempOperand1Type;
                                } else if (rlaction.getType2().equalsIgnoreCase("F")) {
                                    tempOperand2Type = WAOperand1.getVarType();
                                    temp2 = ((WFDynamicConstant) currentworkdesk.getDynamicConstantMap().get(
                                            rlaction.getOperand2())).getConstantValue();

                                    if (!(GeneralFns.ValidateValue(temp2, tempOperand1Type, ((WorkdeskAttribute) currentworkdesk.getVariableIdMap().get(
                                            rlaction.getVariableId1())).getLength(),
                                            currentworkdesk.getDateFormat()))) {
                                        responseArray.add(WFActions.actionResponse("0", "Set", "failure"));
                                        JSONObject obj1 = new JSONObject();
                                        obj1.put("Action", responseArray);
                                        responseActArr.add(obj1);

                                        try {
                                            response.getWriter().write(responseActArr.toString());
                                        } catch (IOException ex) {
                                            WDUtility.printErr(ex.getMessage(), ex);
                                        }

                                        getFacesContext().responseComplete();
                                        return;
                                    }
                                } // operand contains null, or a value from cab or out
                                // function param
                                else {
                                    if ((WAOperand2.getName() == null)
                                            && WAOperand2.getName().equalsIgnoreCase("")) {
                                        tempOperand2Type = WAOperand1.getVarType();
                                    } else {
                                        tempOperand2Type = WAOperand2.getVarType();
                                        temp2 = WAOperand2.getValue();

                                        if (tempOperand2Type.equalsIgnoreCase(WFConstants.NG_VAR_DATE) && WAOperand2.isSysVariable()) {
                                            // Only system date variables are held in database
                                            // form. User date variables are taken as already being
                                            // local.
                                            temp2 = WDUtility.dateDBtoLocal(temp2, sDateFormat, "/");
                                        }

                                        if (tempOperand1Type.equals(WFConstants.NG_VAR_TIME)) {
                                            temp2 = WDUtility.timeDb(temp2);
                                        }
                                    }
                                }

                                // oper expr exists
                                if ((!rlaction.getExprOperator().equalsIgnoreCase(""))
                                        && !rlaction.getType3().equalsIgnoreCase("")) {
                                    WAOperand3 = (WorkdeskAttribute) currentworkdesk.getVariableIdMap().get(
                                            rlaction.getVariableId3());
                                    if (rlaction.getType3().equalsIgnoreCase("C")) {
                                        temp3 = rlaction.getOperand3();
                                        tempOperand3Type = WAOperand1.getVarType();
                                        if (tempOperand3Type.equals(WFConstants.NG_VAR_DURATION)) {
                                            temp3 = WDUtility.durationDBtoLocal(temp3);
                                        }
                                    } else if (rlaction.getType3().equalsIgnoreCase("F")) {
                                        tempOperand3Type = WAOperand1.getVarType();
                                        temp3 = ((WFDynamicConstant) currentworkdesk.getDynamicConstantMap().get(
                                                rlaction.getOperand3())).getConstantValue();
                                        if (!(GeneralFns.ValidateValue(temp3, tempOperand1Type, ((WorkdeskAttribute) currentworkdesk.getVariableIdMap().get(
                                                rlaction.getVariableId1())).getLength(),
                                                currentworkdesk.getDateFormat()))) {
                                            responseArray.add(WFActions.actionResponse("0", "Set", "failure"));
                                            JSONObject obj1 = new JSONObject();
                                            obj1.put("Action", responseArray);
                                            responseActArr.add(obj1);
                                            try {
                                                response.getWriter().write(responseActArr.toString());
                                            } catch (IOException ex) {
                                                WDUtility.printErr(ex.getMessage(), ex);
                                            }
                                            getFacesContext().responseComplete();
                                            return;
                                        }

                                    } else {
                                        if ((WAOperand3.getName() == null)
                                                && WAOperand3.getName().equalsIgnoreCase("")) {
                                            tempOperand3Type = WAOperand1.getVarType();
                                        } else {
                                            tempOperand3Type = WAOperand3.getVarType();
                                            // A system DATE or SHORTDATE operand is converted to
                                            // the local format; any other operand keeps its value.
                                            if (WAOperand3.getVarType().equals(WFConstants.NG_VAR_DATE)
                                                    && WAOperand3.isSysVariable()) {
                                                temp3 = WDUtility.dateDBtoLocal(WAOperand3.getValue(), sDateFormat,
                                                        "/");
                                            } else if (WAOperand3.getVarType().equals(WFConstants.NG_VAR_SHORTDATE)
                                                    && WAOperand3.isSysVariable()) {
                                                temp3 = WDUtility.shortdateDBtoLocal(WAOperand3.getValue(),
                                                        sDateFormat, "/");
                                            } else {
                                                temp3 = WAOperand3.getValue();
                                            }
                                        }
                                    }
                                }

                                if ((!rlaction.getExprOperator().equalsIgnoreCase(""))
                                        && !(rlaction.getType3().equalsIgnoreCase(""))) {
                                    if (tempOperand1Type.equalsIgnoreCase(WFConstants.NG_VAR_DATE)
                                            || tempOperand1Type.equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
                                        // An empty date operand, or one with neither "-" nor "/",
                                        // leaves the switch with no update and no response entry.
                                        if (temp2.equalsIgnoreCase("")) {
                                            break;
                                        } else if (temp3.equalsIgnoreCase("")) {
                                            if ((temp2.indexOf("-") == -1) && (temp2.indexOf("/") == -1)) {
                                                break;
                                            }
                                            if (tempOperand1Type.equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
                                                strName = currentworkdesk.UpdateWdeskAttribute(rlaction.getVariableId1(),
                                                        WDUtility.dateLocaltoDb(temp2.toUpperCase(),
                                                        sDateFormat, "/"));
                                            } else {
                                                strName = currentworkdesk.UpdateWdeskAttribute(rlaction.getVariableId1(),
                                                        WDUtility.shortdateLocaltoDb(temp2.toUpperCase(),
                                                        sDateFormat, "/"));
                                            }
                                            obj = new JSONObject();
                                            obj.put("name", strName);
                                            obj.put("value", temp2);
                                            obj.put("type", tempOperand1Type);

                                            String isApplet = WDCabinetList.getConfValue(getCabinetName(), "isApplet", "Y");
                                            // For a non-default NGFORM shown as an applet, the
                                            // name/value entry is replaced by the full attribute
                                            // XML, so the client reloads every field.
                                            if (currentworkdesk.getWfForm().getFormType().equalsIgnoreCase("NGFORM") && isApplet.equalsIgnoreCase("Y") && !currentworkdesk.isM_bDefaultNGForm()) {
                                                obj = new JSONObject();
                                                obj.put("attribXML", "<Attributes>" + WDUtility.getAttribXML(currentworkdesk) + "</Attributes>");
                                            }

                                            responseArray.add(WFActions.actionResponse("0", "Set", "success"));
                                            responseArray.add(obj);
                                            obj = new JSONObject();

                                            obj.put("Action", responseArray);
                                            responseActArr.add(obj);
                                            break;
                                        } else {
                                            String tmpDate = "";
                                            String tmpDateClnt = "";

                                            if (tempOperand2Type.equals(WFConstants.NG_VAR_DATE) || tempOperand2Type.equals(WFConstants.NG_VAR_SHORTDATE))
                                            {
                                                if ((temp2.indexOf("-") == -1) && (temp2.indexOf("/") == -1)) {
                                                    break;
                                                }

                                                // The fraction part is dropped, so "2020-01-02
                                                // 10:11:12.0" becomes "2020-01-02 10:11:12".
                                                int index = temp2.indexOf(".");
                                                if (index != -1) {
                                                    temp2 = temp2.substring(0, index);
                                                }

                                                try {
                                                    if (opType[Integer.parseInt(rlaction.getExprOperator()) - 1].equalsIgnoreCase("+")) {
                                                        String calFlag = "";
                                                        // An empty or null calendar flag falls back to "N".
                                                        if (rlaction.getActionCalFlag() != null && !rlaction.getActionCalFlag().equals("")) {
                                                            calFlag = rlaction.getActionCalFlag();
                                                        } else {
                                                            calFlag = "N";
                                                        }
                                                        // Date plus duration uses addDurationToDate. Date
                                                        // plus a number treats temp3 as a count passed to
                                                        // IncrementDate. A failure in the number path (temp3
                                                        // not a whole number, a date that does not parse) is
                                                        // answered as an error and the target is left as is.
                                                        if (tempOperand3Type.equals(WFConstants.NG_VAR_DURATION)) {
                                                            tmpDate = GeneralFns.addDurationToDate(temp2.trim(), temp3, calFlag, currentworkdesk.getWorkitem().getRouteId(), currentworkdesk.getWorkitem().getWorkStageID(), sDateFormat);
                                                            tmpDateClnt = WDUtility.dateDBtoLocal(tmpDate, sDateFormat, "/");
                                                        } else {
                                                            try {
                                                                if (tempOperand1Type.equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
                                                                    tmpDate = GeneralFns.IncrementDate(temp2.trim(), Integer.parseInt(temp3), calFlag, currentworkdesk.getWorkitem().getRouteId(), currentworkdesk.getWorkitem().getWorkStageID(), sDateFormat);
                                                                    tmpDateClnt = WDUtility.dateDBtoLocal(tmpDate, sDateFormat, "/");
                                                                } else {
                                                                    tmpDate = GeneralFns.IncrementShortDate(temp2.trim(), Integer.parseInt(temp3), calFlag, currentworkdesk.getWorkitem().getRouteId(), currentworkdesk.getWorkitem().getWorkStageID(), sDateFormat);
                                                                    tmpDateClnt = WDUtility.shortdateDBtoLocal(tmpDate, sDateFormat, "/");
                                                                }
                                                            } catch (WFException ex) {
                                                                throw ex;
                                                            } catch (Exception e) {
                                                                HandlerHelper.commitResponse(response, "500", "");
                                                                return;
                                                            }
                                                        }
                                                    } else if (opType[Integer.parseInt(rlaction.getExprOperator()) - 1].equalsIgnoreCase("-")) {
                                                        String calFlag = "";
                                                        if (rlaction.getActionCalFlag() != null && !rlaction.getActionCalFlag().equals("")) {
                                                            calFlag = rlaction.getActionCalFlag();
                                                        } else {
                                                            calFlag = "N";
                                                        }
                                                        try {
                                                            if (tempOperand1Type.equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
                                                                tmpDate = GeneralFns.DecrementDate(temp2.trim(), Integer.parseInt(temp3), calFlag, currentworkdesk.getWorkitem().getRouteId(), currentworkdesk.getWorkitem().getWorkStageID(), sDateFormat);
                                                                tmpDateClnt = WDUtility.dateDBtoLocal(tmpDate, sDateFormat, "/");
                                                            } else {
                                                                tmpDate = GeneralFns.DecrementShortDate(temp2.trim(), Integer.parseInt(temp3), calFlag, currentworkdesk.getWorkitem().getRouteId(), currentworkdesk.getWorkitem().getWorkStageID(), sDateFormat);
                                                                tmpDateClnt = WDUtility.shortdateDBtoLocal(tmpDate, sDateFormat, "/");
                                                            }
                                                        } catch (WFException ex) {
                                                            throw ex;
                                                        } catch (Exception e) {
                                                            HandlerHelper.commitResponse(response, "500", "");
                                                            return;
                                                        }
                                                    }
                                                } catch (WFException ex) {
                                                    HandlerHelper.commitResponse(response, ex.getMainCode(), ex.getSubErrorCode());
                                                    return;
                                                }
                                            }
                                            // This is the duration plus date form, with operands
                                            // in the opposite order. The date is in temp3, so the
                                            // separator check and fraction trimming apply to
                                            // temp3.
                                            if (tempOperand2Type.equals(WFConstants.NG_VAR_DURATION)) {
                                                if ((temp3.indexOf("-") == -1) && (temp3.indexOf("/") == -1)) {
                                                    break;
                                                }

                                                int index = temp3.indexOf(".");
                                                if (index != -1) {
                                                    temp3 = temp3.substring(0, index);
                                                }

                                                try {
                                                    if (opType[Integer.parseInt(rlaction.getExprOperator()) - 1].equalsIgnoreCase("+")) {
                                                        String calFlag = "";
                                                        if (rlaction.getActionCalFlag() != null && !rlaction.getActionCalFlag().equals("")) {
                                                            calFlag = rlaction.getActionCalFlag();
                                                        } else {
                                                            calFlag = "N";
                                                        }
                                                        if (tempOperand3Type.equals(WFConstants.NG_VAR_DATE) || tempOperand3Type.equals(WFConstants.NG_VAR_SHORTDATE)) {
                                                            tmpDate = GeneralFns.addDurationToDate(temp3.trim(), temp2, calFlag, currentworkdesk.getWorkitem().getRouteId(), currentworkdesk.getWorkitem().getWorkStageID(), sDateFormat);
                                                            tmpDateClnt = WDUtility.dateDBtoLocal(tmpDate, sDateFormat, "/");
                                                        }
                                                    }
                                                } catch (WFException ex) {
                                                    HandlerHelper.commitResponse(response, ex.getMainCode(), ex.getSubErrorCode());
                                                    return;
                                                }
                                            }

                                            // If neither date path set tmpDate, for example with
                                            // an unsupported operator, the target is written with
                                            // an empty string.
                                            strName = currentworkdesk.UpdateWdeskAttribute(
                                                    rlaction.getVariableId1(), tmpDate);
                                            obj = new JSONObject();
                                            obj.put("name", strName);
                                            obj.put("value", tmpDateClnt);
                                            obj.put("type", tempOperand1Type);
                                            String isApplet = WDCabinetList.getConfValue(getCabinetName(), "isApplet", "Y");
                                            if (currentworkdesk.getWfForm().getFormType().equalsIgnoreCase("NGFORM") && isApplet.equalsIgnoreCase("Y") && !currentworkdesk.isM_bDefaultNGForm()) {
                                                obj = new JSONObject();
                                                obj.put("attribXML", "<Attributes>" + WDUtility.getAttribXML(currentworkdesk) + "</Attributes>");
                                            }

                                            responseArray.add(WFActions.actionResponse("0", "Set", "success"));
                                            responseArray.add(obj);
                                            obj = new JSONObject();
                                            obj.put("Action", responseArray);
                                            responseActArr.add(obj);
                                            break;
                                        }
                                    } else if (tempOperand1Type.equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
                                        // A duration target with date operands gets the difference
                                        // between the two dates. Otherwise the two durations are
                                        // combined using the operator.
                                        if (tempOperand2Type.equals(WFConstants.NG_VAR_DATE)
                                                || tempOperand2Type.equals(WFConstants.NG_VAR_SHORTDATE)) {
                                            try {
                                                temp2 = GeneralFns.minusDateFromDate(temp2, temp3, sDateFormat);
                                            } catch (WFException ex) {
                                                HandlerHelper.commitResponse(response, ex.getMainCode(), ex.getSubErrorCode());
                                                return;
                                            }
                                        } else {
                                            temp2 = GeneralFns.CalculateDuration(temp2, temp3, opType[Integer
                                                    .parseInt(rlaction.getExprOperator()) - 1]);
                                        }
                                        strName = currentworkdesk.UpdateWdeskAttribute(rlaction.getVariableId1(), WDUtility.durationLocaltoDb(temp2));

                                        obj = new JSONObject();
                                        obj.put("name", strName);
                                        obj.put("value", temp2);
                                        obj.put("type", tempOperand1Type);

                                        String isApplet = WDCabinetList.getConfValue(getCabinetName(), "isApplet", "Y");
                                        if (currentworkdesk.getWfForm().getFormType().equalsIgnoreCase("NGFORM") && isApplet.equalsIgnoreCase("Y") && !currentworkdesk.isM_bDefaultNGForm()) {
                                            obj = new JSONObject();
                                            obj.put("attribXML", "<Attributes>" + WDUtility.getAttribXML(currentworkdesk) + "</Attributes>");
                                        }

                                        responseArray.add(WFActions.actionResponse("0", "Set", "success"));
                                        responseArray.add(obj);
                                        obj = new JSONObject();
                                        obj.put("Action", responseArray);
                                        responseActArr.add(obj);
                                        break;
                                    } else if (tempOperand1Type.equalsIgnoreCase(WFConstants.NG_VAR_INT)
                                            || tempOperand1Type.equalsIgnoreCase(WFConstants.NG_VAR_LONG)
                                            || tempOperand1Type.equalsIgnoreCase(WFConstants.NG_VAR_FLOAT)) {
                                        // Numeric targets use CalculateValue, which is given the
                                        // operator symbol and the target type.
                                        temp2 = GeneralFns.CalculateValue(temp2, temp3, opType[Integer
                                                .parseInt(rlaction.getExprOperator()) - 1], tempOperand1Type);
                                    } else if (tempOperand1Type.equalsIgnoreCase(WFConstants.NG_VAR_STRING)) {
                                        if (opType[Integer.parseInt(rlaction.getExprOperator()) - 1]
                                                .equalsIgnoreCase("+")) {
                                            temp2 = temp2 + temp3;
                                        }
                                    }
                                    strName = currentworkdesk.UpdateWdeskAttribute(rlaction.getVariableId1(), temp2);

                                    obj = new JSONObject();
                                    obj.put("name", strName);
                                    obj.put("value", temp2);
                                    obj.put("type", tempOperand1Type);
                                    String isApplet = WDCabinetList.getConfValue(getCabinetName(), "isApplet", "Y");
                                    if (currentworkdesk.getWfForm().getFormType().equalsIgnoreCase("NGFORM") && isApplet.equalsIgnoreCase("Y") && !currentworkdesk.isM_bDefaultNGForm()) {
                                        obj = new JSONObject();
                                        obj.put("attribXML", "<Attributes>" + WDUtility.getAttribXML(currentworkdesk) + "</Attributes>");
                                    }

                                    responseArray.add(WFActions.actionResponse("0", "Set", "success"));
                                    responseArray.add(obj);
                                    obj = new JSONObject();
                                    obj.put("Action", responseArray);
                                    responseActArr.add(obj);
                                    break;
                                } else {
                                    if (WAOperand1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
                                        strName = currentworkdesk.UpdateWdeskAttribute(rlaction.getVariableId1(),
                                                WDUtility.dateLocaltoDb(temp2.toUpperCase(), sDateFormat, "/"));
                                    } else if (WAOperand1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
                                        strName = currentworkdesk.UpdateWdeskAttribute(rlaction.getVariableId1(),
                                                WDUtility.shortdateLocaltoDb(temp2.toUpperCase(), sDateFormat,
                                                "/"));
                                    } else if (WAOperand1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_TIME)) {
                                        strName = currentworkdesk.UpdateWdeskAttribute(rlaction.getVariableId1(),
                                                WDUtility.timeDb(temp2));
                                    } else if (WAOperand1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
                                        strName = currentworkdesk.UpdateWdeskAttribute(rlaction.getVariableId1(), WDUtility.durationLocaltoDb(temp2));
                                    } else {
                                        strName = currentworkdesk.UpdateWdeskAttribute(rlaction.getVariableId1(), temp2);
                                    }
                                    obj = new JSONObject();
                                    obj.put("name", strName);
                                    obj.put("value", temp2);
                                    obj.put("type", WAOperand1.getVarType());
                                    String isApplet = WDCabinetList.getConfValue(getCabinetName(), "isApplet", "Y");
                                    if (currentworkdesk.getWfForm().getFormType().equalsIgnoreCase("NGFORM") && isApplet.equalsIgnoreCase("Y") && !currentworkdesk.isM_bDefaultNGForm()) {
                                        obj = new JSONObject();
                                        obj.put("attribXML", "<Attributes>" + WDUtility.getAttribXML(currentworkdesk) + "</Attributes>");
                                    }

                                    responseArray.add(WFActions.actionResponse("0", "Set", "success"));
                                    responseArray.add(obj);
                                    obj = new JSONObject();
                                    obj.put("Action", responseArray);
                                    responseActArr.add(obj);
                                    break;
                                }
                            }
                            break;
                        }
                        // Raise, Clear and Respond go ahead only if the exception is visible and
                        // the user holds the matching right: VR, VC or VA. Otherwise the rule
                        // action is skipped silently.
                        case 5: // Raise
                        case 6: // Clear
                        case 25: { // Respond
                            String expRight;

                            String key = GeneralFns.findExceptionIndex(currentworkdesk.getExceptionMap(),
                                    rlaction.getOperand1(), "name", true);

                            boolean isRight = false;
                            // The exception is looked up by name. If no name matches, the lookup
                            // gives null and the request fails on the next line.
                            WorkFlowException exception = (WorkFlowException) currentworkdesk.getExceptionMap().get(key);
                            if (operator == 5) {
                                expRight = "VR";
                            } else if (operator == 6) {
                                expRight = "VC";
                            } else {
                                expRight = "VA";
                            }

                            ArrayList expRightsList = exception.getExpRightsList();
                            if ((exception.isbVisible())) {
                                for (int count = 0; count < expRightsList.size(); count++) {
                                    if (((WorkFlowException.RightsInfo) expRightsList.get(count)).getExceptionType().equalsIgnoreCase(expRight)) {
                                        isRight = true;
                                    }
                                }
                            }
                            if (!isRight) {
                                break;
                            }

                            String comments = "", tmpStatus;
                            JSONArray seqArray = new JSONArray();
                            JSONObject objSeq;
                            if (operator == 5) { // raise
                                tmpStatus = "R";
                                // A raise adds a new sequence. Its id is the incremented total, so
                                // the first raise gets "1". The exception is marked modified so it
                                // will be saved.
                                int totalSeq = exception.getTotalSeq();
                                totalSeq++;
                                exception.setTotalSeq(totalSeq);
                                comments = genRSB.getString("EXCEPTION_RAISED_BY_ACTION") + actions.getName();

                                ExceptionHistory excpHistory = new ExceptionHistory("9",
                                        currentworkdesk.getWorkitem().getActivityName(),
                                        getWDSession().getM_objUserInfo().getM_strUserName(),
                                        WDUtility.getCurrentDateTime(), comments);

                                ArrayList excpHistories = new ArrayList();
                                excpHistories.add(excpHistory);
                                ExceptionSeq exceptionSeq = new ExceptionSeq();
                                exceptionSeq.setExpSeqID(totalSeq + "");
                                exceptionSeq.setExceptionHistories(excpHistories);
                                exceptionSeq.setStatus("R");
                                exceptionSeq.setModifiedFlag("Y");
                                exceptionSeq.setBoolOperated(true);
                                exception.setModifiedFlag("Y");

                                // The sequence map is created lazily on the first raise.
                                if (exception.getExpSeqMap() == null) {
                                    LinkedHashMap expSeqMap = new LinkedHashMap();
                                    expSeqMap.put(totalSeq + "", exceptionSeq);
                                    exception.setExpSeqMap(expSeqMap);
                                } else {
                                    exception.getExpSeqMap().put(totalSeq + "", exceptionSeq);
                                }

                                objSeq = new JSONObject();
                                objSeq.put("seqId", totalSeq + "");
                                objSeq.put("tempExp", "N");
                                seqArray.add(objSeq);
                            } else {
                                String prevTempSt, prevStatus, actIndex;
                                // Clear acts on sequences that are raised or responded. Respond
                                // acts on sequences that are raised or rejected. prevTempSt marks
                                // a change the client made that has not been saved yet.
                                if (operator == 6) { // clear
                                    tmpStatus = "C";
                                    prevTempSt = "tempCleared";
                                    prevStatus = "Rs";
                                    actIndex = "10";
                                    comments = genRSB.getString("EXCEPTION_CLEARED_BY_ACTION")
                                            + actions.getName();
                                } else { // respond
                                    tmpStatus = "Rs";
                                    comments = genRSB.getString("EXCEPTION_RESPONDED_BY_ACTION")
                                            + actions.getName();
                                    prevTempSt = "tempResponded";
                                    prevStatus = "Rj";
                                    actIndex = "104";
                                }

                                ExceptionSeq expSeqObj = null;
                                if (exception.getExpSeqMap() == null) {
                                    break;
                                } else {
                                    LinkedHashMap expSeqMap = exception.getExpSeqMap();
                                    Set expSeqIdSet = expSeqMap.keySet();
                                    Iterator expSeqIter = expSeqIdSet.iterator();
                                    int count = 0;
                                    while (expSeqIter.hasNext()) {
                                        expSeqObj = (ExceptionSeq) expSeqMap.get(expSeqIter.next());
                                        ArrayList excpHistList = expSeqObj.getExceptionHistories();
                                        String tempExp = "N";
                                        // A pending client change of the same kind that this
                                        // action operates on has its last history entry removed,
                                        // so this action's entry replaces it instead of appearing
                                        // twice. tempExp tells the client which sequences were
                                        // replaced.
                                        if ((expSeqObj.getTempStatus() != null)
                                                && expSeqObj.getTempStatus().equalsIgnoreCase(prevTempSt)
                                                && toOperateExp(expSeqObj, prevStatus, prevTempSt)) {
                                            if (excpHistList.size() > 0) {
                                                excpHistList.remove(excpHistList.size() - 1);
                                            }
                                            tempExp = "Y";
                                        }
                                        if (toOperateExp(expSeqObj, prevStatus, prevTempSt)) {

                                            ExceptionHistory excpHistory = new ExceptionHistory(actIndex,
                                                    currentworkdesk.getWorkitem().getActivityName(),
                                                    getWDSession().getM_objUserInfo().getM_strUserName(),
                                                    WDUtility.getCurrentDateTime(), comments);

                                            if (excpHistList == null) {
                                                excpHistList = new ArrayList();
                                            }
                                            excpHistList.add(excpHistory);
                                            expSeqObj.setExceptionHistories(excpHistList);
                                            expSeqObj.setStatus(tmpStatus);
                                            expSeqObj.setTempStatus("");
                                            expSeqObj.setModifiedFlag("Y");
                                            expSeqObj.setBoolOperated(true);
                                            exception.setModifiedFlag("Y");
                                            count++;

                                            objSeq = new JSONObject();
                                            objSeq.put("seqId", expSeqObj.getExpSeqID());
                                            objSeq.put("tempExp", tempExp);
                                            seqArray.add(objSeq);
                                        }
                                    }
                                    // If no sequence qualified, nothing is reported for this rule
                                    // action.
                                    if (count == 0) {
                                        break;
                                    }
                                }
                            }
                            obj = new JSONObject();
                            obj.put("name", exception.getExceptionName());
                            obj.put("excepIndex", key);
                            obj.put("status", tmpStatus);
                            obj.put("activityName", currentworkdesk.getWorkitem().getActivityName());
                            obj.put("raisedBy", getWDSession().getM_objUserInfo().getM_strUserName());
                            obj.put("currentDate", WDUtility.dateDBtoLocal(
                                    WDUtility.getCurrentDateTime(), sDateFormat, "/"));
                            obj.put("comments", comments);
                            obj.put("expSeq", seqArray);

                            // fire the triggers attached to the matching exception right
                            String isTrig = "N";
                            TriggerInterface trigger;
                            JSONArray tmpResp = new JSONArray();
                            for (int count = 0; count < expRightsList.size(); count++) {
                                if (((WorkFlowException.RightsInfo) expRightsList.get(count)).getExceptionType().equalsIgnoreCase(expRight)) {
                                    trigger = ((WorkFlowException.RightsInfo) expRightsList.get(count)).getTrigger();
                                    if (trigger != null) {
                                        try {
                                            tmpResp = trigger.fireTrigger(currentworkdesk);
                                            isTrig = "Y";
                                        } catch (WFException ex) {
                                        }
                                    }
                                }
                            }

                            obj.put("isTrig", isTrig);
                            if (isTrig.equalsIgnoreCase("Y")) {
                                obj.put("trig", tmpResp);
                            }

                            responseArray.add(WFActions.actionResponse("0", "Excep", "success"));
                            responseArray.add(obj);
                            obj = new JSONObject();
                            obj.put("Action", responseArray);
                            responseActArr.add(obj);
                            break;
                        }
                        case 8: { // Raise Priority
                            // Priority is limited to the range 1 to 4. At either limit the result
                            // is still reported as success, with a message saying the limit was
                            // reached.
                            if (Integer.parseInt(((WorkdeskAttribute) currentworkdesk.getAttributeMap().get("PriorityLevel")).getValue()) < 4) {
                                ((WorkdeskAttribute) currentworkdesk.getAttributeMap().get("PriorityLevel")).setValue(String.valueOf(Integer.parseInt(((WorkdeskAttribute) currentworkdesk.getAttributeMap().get("PriorityLevel")).getValue()) + 1));
                                ((WorkdeskAttribute) currentworkdesk.getAttributeMap().get("PriorityLevel")).setModifiedFlag("Y");
                                responseArray.add(WFActions.actionResponse("0", "Priority", "success"));
                                obj = new JSONObject();
                                obj.put("errMsg", genRSB.getString("ACTION_EXECUTED_SUCCESSFULLY"));
                                responseArray.add(obj);
                                obj = new JSONObject();
                                obj.put("Action", responseArray);
                                responseActArr.add(obj);
                            } else {
                                responseArray.add(WFActions.actionResponse("0", "Priority", "success"));
                                obj = new JSONObject();
                                obj.put("errMsg", genRSB.getString("MAX_PRIORITY"));
                                responseArray.add(obj);
                                obj = new JSONObject();
                                obj.put("Action", responseArray);
                                responseActArr.add(obj);
                            }
                            break;
                        }
                        case 9: { // Lower Priority
                            if (Integer.parseInt(((WorkdeskAttribute) currentworkdesk.getAttributeMap().get("PriorityLevel")).getValue()) > 1) {
                                ((WorkdeskAttribute) currentworkdesk.getAttributeMap().get("PriorityLevel")).setValue(String.valueOf(Integer.parseInt(((WorkdeskAttribute) currentworkdesk.getAttributeMap().get("PriorityLevel")).getValue()) - 1));
                                ((WorkdeskAttribute) currentworkdesk.getAttributeMap().get("PriorityLevel")).setModifiedFlag("Y");
                                responseArray.add(WFActions.actionResponse("0", "Priority", "success"));
                                obj = new JSONObject();
                                obj.put("errMsg", genRSB.getString("ACTION_EXECUTED_SUCCESSFULLY"));
                                responseArray.add(obj);
                                obj = new JSONObject();
                                obj.put("Action", responseArray);
                                responseActArr.add(obj);
                            } else {
                                responseArray.add(WFActions.actionResponse("0", "Priority", "success"));
                                obj = new JSONObject();
                                obj.put("errMsg", genRSB.getString("MIN_PRIORITY"));
                                responseArray.add(obj);
                                obj = new JSONObject();
                                obj.put("Action", responseArray);
                                responseActArr.add(obj);
                            }
                            break;
                        }
                        case 13: { // Submit
                            JSONObject obj2 = new JSONObject();
                            // Queue type "I" is reported as SubmitI and all others as SubmitD.
                            // Only the client acts on the submit.
                            if (currentworkdesk.getWorkitem().getQueueType().equalsIgnoreCase("I")) {
                                responseArray.add(WFActions.actionResponse("0", "SubmitI", "success"));
                            } else {
                                responseArray.add(WFActions.actionResponse("0", "SubmitD", "success"));
                            }
                            obj2.put("Action", responseArray);
                            responseActArr.add(obj2);
                            break;
                        }
                        case 14: { // Release
                            JSONObject obj3 = new JSONObject();
                            responseArray.add(WFActions.actionResponse("0", "Release", "success"));
                            obj3.put("Action", responseArray);
                            responseActArr.add(obj3);
                            break;
                        }

                        case 15: { // Trigger
                            JSONObject obj2;
                            JSONObject obj3;
                            TriggerInterface trigger = rlaction.getRuleActionTrigger();
                            JSONArray js = null;
                            try {
                                // The request has a generated-document index only when genDocIndex
                                // is present. If the trigger fails, a null actionResponse is still
                                // reported as success.
                                if (genDocIndex == null) {
                                    js = trigger.fireTrigger(currentworkdesk);
                                } else {
                                    js = trigger.fireTrigger(currentworkdesk, genDocIndex, changeEvt);
                                }
                            } catch (WFException ex) {
                                WDUtility.printErr(ex.getMessage(), ex);
                            }
                            obj2 = new JSONObject();
                            obj2.put("actionResponse", js);

                            responseArray.add(WFActions.actionResponse("0", "Trig", "success"));
                            responseArray.add(obj2);
                            obj3 = new JSONObject();
                            obj3.put("Action", responseArray);
                            responseActArr.add(obj3);
                            break;
                        }
                        default:
                    }
                }
            }
        }

        try {
            response.getWriter().write(responseActArr.toString());
            response.setHeader("ActionStatus", "Success");
        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }

        getFacesContext().responseComplete();
    }

    /**
     * Returns "true", "false" or "GlbFailed" as text, and the caller compares it ignoring case.
     */
    private String evaluateCondition(WFActions action, WorkdeskModel currentworkdesk) {
        RulesUtil objRulesUtil = new RulesUtil();
        return objRulesUtil.evaluateCondition(action.getRule_condition_list(), currentworkdesk);
    }

    /**
     * Copies each simple, bounded field of map 1 from the field of map 2 whose key is operandName
     * joined to the upper-case field name with "-". For example, operand "ADDR" and field "city"
     * give the key "ADDR-CITY". Nested complex fields recurse with the field name as it is, not
     * upper-cased.
     */
    private void complexAction(LinkedHashMap WAoperandMap1, LinkedHashMap WAoperandMap2, String operandName) {
        Set attribNameSet = WAoperandMap1.keySet();
        Iterator it = attribNameSet.iterator();
        WorkdeskAttribute wdeskAttrib1, wdeskAttrib2;
        String stropName = "", strValue = "";
        while (it.hasNext()) {
            wdeskAttrib1 = (WorkdeskAttribute) WAoperandMap1.get(it.next());
            if (!(wdeskAttrib1.getVarType().equals(WFConstants.NG_VAR_COMPLEX))
                    && !wdeskAttrib1.getUnbounded().equalsIgnoreCase("Y")) {
                stropName = operandName + "-" + wdeskAttrib1.getSimpleName().toUpperCase();

                // A missing counterpart sets boolComplex to "false" and stops. Fields already
                // copied stay changed even though the caller reports failure.
                if (WAoperandMap2.get(stropName) != null) {
                    boolComplex = "true";
                    wdeskAttrib2 = (WorkdeskAttribute) WAoperandMap2.get(stropName);
                    strValue = wdeskAttrib2.getValue();
                    // A field whose type differs is skipped without touching boolComplex.
                    if (wdeskAttrib1.getVarType().equalsIgnoreCase(wdeskAttrib2.getVarType())) {
                        if (wdeskAttrib1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
                            wdeskAttrib1.setValue(WDUtility.dateLocaltoDb(strValue.toUpperCase(),
                                    sDateFormat, "/"));
                        } else if (wdeskAttrib1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
                            wdeskAttrib1.setValue(WDUtility.shortdateLocaltoDb(strValue.toUpperCase(),
                                    sDateFormat, "/"));
                        } else if (wdeskAttrib1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_TIME)) {
                            wdeskAttrib1.setValue(WDUtility.timeDb(strValue));
                        } else if (wdeskAttrib1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
                            wdeskAttrib1.setValue(WDUtility.durationLocaltoDb(strValue));
                        } else {
                            wdeskAttrib1.setValue(strValue);
                        }
                        wdeskAttrib1.setModifiedFlag("Y");
                        JSONObject obj = new JSONObject();
                        obj.put("name", wdeskAttrib1.getName());
                        obj.put("value", strValue);
                        obj.put("type", wdeskAttrib1.getVarType());
                        responseArray.add(obj);
                    }
                } else {
                    boolComplex = "false";
                    return;
                }
            } else if (wdeskAttrib1.getVarType().equals(WFConstants.NG_VAR_COMPLEX)
                    && !wdeskAttrib1.getUnbounded().equalsIgnoreCase("Y")) {
                stropName = operandName + "-" + wdeskAttrib1.getSimpleName();
                if (WAoperandMap2.get(stropName) != null) {
                    wdeskAttrib2 = (WorkdeskAttribute) WAoperandMap2.get(stropName);
                    if (wdeskAttrib1.getVarType().equals(wdeskAttrib2.getVarType())) {
                        complexAction((LinkedHashMap) wdeskAttrib1.getAttribValue(),
                                (LinkedHashMap) wdeskAttrib2.getAttribValue(), stropName);
                        if (boolComplex.equalsIgnoreCase("false")) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides whether a sequence may be cleared or responded. A sequence already changed in this
     * request, or marked modified, is left alone unless it holds the matching pending change. Its
     * status must be "R" or prevStatus, and any other pending change blocks it.
     */
    private boolean toOperateExp(ExceptionSeq expSeqObj, String prevStatus, String prevTempSt) {
        if (expSeqObj.isBoolOperated()) {
            if ((expSeqObj.getTempStatus() == null) || !expSeqObj.getTempStatus().equalsIgnoreCase(prevTempSt)) {
                return false;
            }
        }
        // A sequence with the matching pending change can still be blocked here if its modified
        // flag is "Y".
        if ((expSeqObj.getModifiedFlag() != null) && expSeqObj.getModifiedFlag().equalsIgnoreCase("Y")) {
            return false;
        }
        if (expSeqObj.getStatus() == null) {
            return false;
        }
        if (!expSeqObj.getStatus().equals("R")) {
            if (!(expSeqObj.getStatus().equals(prevStatus))) {
                return false;
            }
        }
        if ((expSeqObj.getTempStatus() != null) && !expSeqObj.getTempStatus().equals("")) {
            if (!(expSeqObj.getTempStatus().equalsIgnoreCase(prevTempSt))) {
                return false;
            }
        }
        return true;
    }
}
