/*
 * Handles an AJAX scan action for one open workitem: it finds the workdesk in the session's
 * workitem map, picks the document type named in the request, and applies that type's scan actions
 * in list order. Each action copies a constant, a dynamic constant or another variable into a
 * target variable. Simple targets are checked with GeneralFns.ValidateValue before they are
 * stored. Complex targets are copied member by member through the recursive complexAction. The
 * result of every applied action goes into a JSON array that is written back, and the first
 * failure stops the run.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFDynamicConstant;
import com.garlevel.mvcbeans.model.wfobjects.WFScanAction;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ScanActionHandler extends WDBaseBean implements AjaxHandler {

    /**
     * Resource bundle taken from the base bean when the handler is built, and passed to every
     * DB-to-local date conversion.
     */
    private ResourceBundle genRSB = getRSB();

    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        String strResponse = "";
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");
        String DocType = request.getParameter("DocType");
        String strName = "";
        WFDoctype doctype = new WFDoctype();
        // The session holds open workdesks under "pid_wid", or "pid_wid_taskid" when a task id is
        // given; the same key scheme is used by the other handlers here.
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        WorkdeskModel currentworkdesk;
        if (taskid != null && !taskid.isEmpty()) {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        String value;
        String type;
        String sDateFormat = getDateFormat();
        // Linear search, case-insensitive, for the requested document type; after the loop,
        // doctype holds the match or else the last type in the list.
        Iterator iterator = currentworkdesk.getDocTypeList().iterator();
        int Index = -1;
        while (iterator.hasNext()) {
            Index++;
            doctype = (WFDoctype) iterator.next();
            if (doctype.getDocumentTypeDefName().equalsIgnoreCase(DocType)) {
                break;
            }
        }
        // When the document type list is empty or no type matches, nothing is written to the
        // response and responseComplete is not called.
        if (Index == -1 || !doctype.getDocumentTypeDefName().equalsIgnoreCase(DocType)) {
            return;
        }
        List scanActionList = doctype.getScanActionList();
        JSONArray responseArray = new JSONArray();
        // Actions run in list order, so a later action can overwrite a variable set by an earlier
        // one; actions with a null first parameter are skipped.
        for (int i = 0; i < scanActionList.size(); i++) {
            WFScanAction scanaction = (WFScanAction) scanActionList.get(i);
            value = "";
            if (scanaction.getParameter1() != null) {
                // The target is the variable with scan variable id 1, and its declared type
                // decides both the branch and the later conversions.
                type = ((WorkdeskAttribute) currentworkdesk.getVariableIdMap().get(scanaction.getScanVariableId1())).getVarType();
                if (!type.equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) {
                    //Get the value to be applied to simple variable
                    String type2 = scanaction.getType2();
                    // For a constant ("C"), the stored DB-format text is turned into the user's
                    // local format first, because validation below expects local input; it is
                    // turned back to DB format only when stored.
                    if (type2.equalsIgnoreCase("C")) {
                        value = scanaction.getParameter2();
                        if (type.equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
                            value = WDUtility.dateDBtoLocal(value, sDateFormat, "/", genRSB);
                        } else if (type.equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
                            value = WDUtility.shortdateDBtoLocal(value, sDateFormat, "/");
                        } else if (type.equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
                            value = WDUtility.durationDBtoLocal(value);
                        }
                    } else if (type2.equalsIgnoreCase("F")) {
                        // For "F", the second parameter names an entry in the workdesk's dynamic
                        // constant map.
                        value = ((WFDynamicConstant) currentworkdesk.getDynamicConstantMap().get(scanaction.getParameter2())).getConstantValue();
                    } else {
                        // Any other type2 copies from the variable with scan variable id 2; if
                        // that id is not in the map, the value stays empty.
                        WorkdeskAttribute workitemAttribute1 = ((WorkdeskAttribute) currentworkdesk.getVariableIdMap().get(scanaction.getScanVariableId2()));
                        if (workitemAttribute1 != null) {
                            value = workitemAttribute1.getValue();
                            // Only system variables hold dates in DB format, so only they are
                            // converted to local format here.
                            if (workitemAttribute1.isSysVariable()) {
                                if (type.equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
                                    value = WDUtility.dateDBtoLocal(value, sDateFormat, "/", genRSB);
                                } else if (type.equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
                                    value = WDUtility.shortdateDBtoLocal(value, sDateFormat, "/");
                                }
                            }
                        }
                    }
                    // Time values go through timeDb for every source, after the source-specific
                    // conversion.
                    if (type.equalsIgnoreCase(WFConstants.NG_VAR_TIME)) {
                        value = WDUtility.timeDb(value);
                    }
                    String len = ((WorkdeskAttribute) currentworkdesk.getVariableIdMap().get(scanaction.getScanVariableId1())).getLength();
                    // Validation uses the target's declared length and the workdesk's date format;
                    // for example, a value longer than len fails and ends the run.
                    if (GeneralFns.ValidateValue(value, type, len, currentworkdesk.getDateFormat())) {
                        if (type.equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
                            strName = currentworkdesk.UpdateWdeskAttribute(scanaction.getScanVariableId1(), WDUtility.dateLocaltoDb(value, sDateFormat, "/"));
                        } else if (type.equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
                            strName = currentworkdesk.UpdateWdeskAttribute(scanaction.getScanVariableId1(), WDUtility.shortdateLocaltoDb(value, sDateFormat, "/"));
                        } else if (type.equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
                            strName = currentworkdesk.UpdateWdeskAttribute(scanaction.getScanVariableId1(), WDUtility.durationLocaltoDb(value));
                        } else {
                            strName = currentworkdesk.UpdateWdeskAttribute(scanaction.getScanVariableId1(), value);
                        }
                        // The reported value is the local-format text, while the stored value is
                        // its DB form for date, short date and duration.
                        JSONObject obj = new JSONObject();
                        obj.put("ScanAct", "Success");
                        obj.put("name", strName);
                        obj.put("value", value);
                        obj.put("type", type);
                        responseArray.add(obj);
                    } else {
                        // The break stops all later actions, but targets already updated by
                        // earlier actions keep their new values.
                        JSONObject obj = new JSONObject();
                        obj.put("ScanAct", "Failure");
                        responseArray.add(obj);
                        break;
                    }

                } else {
                    //Get the value to be applied to complex variable
                    String type2 = scanaction.getType2();
                    // A complex target can only be filled from another variable, so constant
                    // sources are reported as a failure and the loop stops.
                    if (type2.equalsIgnoreCase("C") || type2.equalsIgnoreCase("F")) {
                        JSONObject obj = new JSONObject();
                        obj.put("ScanAct", "Failure");
                        responseArray.add(obj);
                        break;
                    }
                    WorkdeskAttribute WAOperand1 = (WorkdeskAttribute) currentworkdesk.getVariableIdMap().get(scanaction.getScanVariableId1());
                    WorkdeskAttribute WAOperand2 = (WorkdeskAttribute) currentworkdesk.getVariableIdMap().get(scanaction.getScanVariableId2());
                    // The attribute value of a complex variable is a map of member attributes
                    // keyed by qualified member names.
                    LinkedHashMap WAOperandMap1 = (LinkedHashMap) WAOperand1.getAttribValue();
                    LinkedHashMap WAOperandMap2 = (LinkedHashMap) WAOperand2.getAttribValue();
                    // The source name is uppercased because member keys in the source map are
                    // built as "NAME-MEMBER" in upper case; for example, operand "cust" with
                    // member "zip" is looked up as "CUST-ZIP".
                    complexAction(WAOperandMap1, WAOperandMap2, WAOperand2.getName().toUpperCase(), responseArray, sDateFormat);
                }
            }
        }
        // The array is written even when it is empty, for example when no action had a first
        // parameter.
        try {
            response.getWriter().write(responseArray.toString());
        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        getFacesContext().responseComplete();
    }

    /**
     * Walks the target's members in map order and copies each simple member from the source member
     * at operandName + "-" + member name; nested maps are handled by recursion with the extended
     * prefix.
     */
    private void complexAction(LinkedHashMap WAoperandMap1, LinkedHashMap WAoperandMap2, String operandName, JSONArray responseArray, String sDateFormat) {
        Set attribNameSet = WAoperandMap1.keySet();
        Iterator iterator = attribNameSet.iterator();
        String stropName = "";
        String strValue = "";
        WorkdeskAttribute wdeskAttrib1;
        WorkdeskAttribute wdeskAttrib2;
        while (iterator.hasNext()) {
            wdeskAttrib1 = (WorkdeskAttribute) WAoperandMap1.get(iterator.next());
            // Unbounded members fall into this branch and are then skipped, so only simple members
            // and bounded complex members are copied.
            if (wdeskAttrib1.getVarType().equals(WFConstants.NG_VAR_COMPLEX) || wdeskAttrib1.getUnbounded().equalsIgnoreCase("Y")) {
                // Bounded nested complex members are copied recursively
                if (wdeskAttrib1.getVarType().equals(WFConstants.NG_VAR_COMPLEX) && !wdeskAttrib1.getUnbounded().equalsIgnoreCase("Y")) {
                    // This nested key uses the member's simple name without uppercasing, unlike
                    // the simple-member key below.
                    stropName = operandName + "-" + wdeskAttrib1.getSimpleName();
                    if (WAoperandMap2.get(stropName) != null) {
                        wdeskAttrib2 = (WorkdeskAttribute) WAoperandMap2.get(stropName);
                        // Recursion happens only when both sides are complex; otherwise the nested
                        // member is left as it is.
                        if (wdeskAttrib1.getVarType().equals(wdeskAttrib2.getVarType())) {
                            complexAction((LinkedHashMap) wdeskAttrib1.getAttribValue(), (LinkedHashMap) wdeskAttrib2.getAttribValue(), stropName, responseArray, sDateFormat);
                        }
                    }
                }
            } else {
                // Simple-member key, for example "CUST-ZIP" when operandName is "CUST" and the
                // simple name is "zip".
                stropName = operandName + "-" + wdeskAttrib1.getSimpleName().toUpperCase();
                if (WAoperandMap2.get(stropName) != null) {
                    wdeskAttrib2 = (WorkdeskAttribute) WAoperandMap2.get(stropName);
                    strValue = wdeskAttrib2.getValue();
                    // Members whose declared types differ are skipped silently, with no failure
                    // entry.
                    if (wdeskAttrib1.getVarType().equalsIgnoreCase(wdeskAttrib2.getVarType())) {
                        if (wdeskAttrib1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
                            // Source values are in local format and are converted to DB format
                            // here, mirroring the simple-variable path.
                            wdeskAttrib1.setValue(WDUtility.dateLocaltoDb(strValue.toUpperCase(), sDateFormat, "/"));
                        } else if (wdeskAttrib1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
                            wdeskAttrib1.setValue(WDUtility.shortdateLocaltoDb(strValue.toUpperCase(), sDateFormat, "/"));
                        } else if (wdeskAttrib1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_TIME)) {
                            wdeskAttrib1.setValue(WDUtility.timeDb(strValue));
                        } else if (wdeskAttrib1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
                            wdeskAttrib1.setValue(WDUtility.durationLocaltoDb(strValue.toUpperCase()));
                        } else {
                            wdeskAttrib1.setValue(strValue);
                        }
                        // Marks the member as changed so the update is picked up later; the member
                        // object in the target map is changed directly.
                        wdeskAttrib1.setModifiedFlag("Y");
                        JSONObject obj = new JSONObject();
                        obj.put("ScanAct", "Success");
                        obj.put("name", wdeskAttrib1.getName());
                        // The response carries the unconverted source text, not the DB-format
                        // value that was stored.
                        obj.put("value", strValue);
                        obj.put("type", wdeskAttrib1.getVarType());
                        responseArray.add(obj);
                    }
                }
            }
        }
    }
}
