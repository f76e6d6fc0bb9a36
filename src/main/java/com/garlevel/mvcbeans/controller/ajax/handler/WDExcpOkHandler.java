package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionSeq;
import com.garlevel.mvcbeans.model.wfobjects.ToDoList;
import com.garlevel.mvcbeans.model.wfobjects.TriggerInterface;
import com.garlevel.mvcbeans.model.wfobjects.WorkFlowException;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.constants.WDCONST;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Holds no fields of its own; all per-item state lives in the WorkdeskModel kept in the base
 * bean's workitem map, and handleRequest reads and changes that model directly.
 */
public class WDExcpOkHandler extends WDBaseBean implements AjaxHandler {

    @Override
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");
        String trigDesc = request.getParameter("trigDesc");
        // An absent trigDesc becomes empty, so the check before trigger processing skips that
        // block instead of parsing nothing.
        if (trigDesc == null) {
            trigDesc = "";
        }
        ResourceBundle genRSB = getRSB();
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();

        WorkdeskModel wdmodel = new WorkdeskModel();
        // The cache key joins the ids with underscores: pid "P1" and wid "2" give "P1_2", and with
        // taskid "5" the key is "P1_2_5".
        if (taskid == null || taskid.isEmpty()) {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        } else {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        }

        LinkedHashMap excpMap = wdmodel.getExceptionMap();

        JSONArray expTrigAry = new JSONArray();
        request.getParameter("formTodo");
        String flag = request.getParameter("flag");
        String strReturn = "true";

        // Save the form data first; with "formDataTodo", fail if a visible mandatory todo is still empty
        if (flag.indexOf("formData") != -1) {
            SaveFormHandler saveHandler = new SaveFormHandler();
            saveHandler.handleDummySaveRequest(request, wdmodel, response, new JSONObject(), false);
            if (flag.equalsIgnoreCase("formDataTodo")) {
                LinkedHashMap toDoMap = wdmodel.getToDoMap();
                Set toDoNameList = toDoMap.keySet();
                Iterator toDoIterator = toDoNameList.iterator();
                while (toDoIterator.hasNext()) {
                    Object toDoName = toDoIterator.next();
                    ToDoList todoListItem = (ToDoList) toDoMap.get(toDoName);
                    if (todoListItem.isbVisible()) {
                        if ((todoListItem.getAdditionalToDoItem().equalsIgnoreCase("N")) && (todoListItem.getMandatory().equalsIgnoreCase("Y"))) {
                            if ((todoListItem.getCurrentValue().equalsIgnoreCase(""))) {
                                strReturn = "false";
                            }
                        }
                    }
                }
            }
        }
        if (!trigDesc.equals("") && strReturn.equalsIgnoreCase("true")) {
            String trigType = "";
            WFXmlList trigList = null;
            String expRights = "";
            WFXmlResponse trigResponse = new WFXmlResponse("");
            trigResponse.setXmlString(trigDesc);
            // trigDesc is XML with a Triggers root; each Trigger element carries an ID, a Type
            // and, for data triggers, a Value.
            trigList = trigResponse.createList("Triggers", "Trigger");

            trigList.reInitialize(true);
            while (trigList.hasMoreElements(true)) {
                // Reset for each trigger so a right derived from an earlier trigger's status
                // cannot pick rights entries for this one.
                expRights = "";
                String expId = trigList.getVal("ID");
                // The ID splits at its first underscore: "12_3" gives sequence id "3", and then
                // exception id "12" for the exception map lookup.
                String expSeqId = expId.substring(expId.indexOf("_") + 1);
                expId = expId.substring(0, expId.indexOf("_"));
                WorkFlowException exp = (WorkFlowException) excpMap.get(expId);
                ExceptionSeq expSeq = (ExceptionSeq) exp.getExpSeqMap().get(expSeqId);

                // Only these four pending states are committed. Raised becomes R with right VR,
                // cleared becomes C with VC, and responded becomes Rs with VA. Rejected becomes Rj
                // and leaves expRights empty, so a rights entry matches it only if that entry's
                // type is empty.
                if (expSeq.getTempStatus() != null && (expSeq.getTempStatus().equalsIgnoreCase("tempRaised")
                        || expSeq.getTempStatus().equalsIgnoreCase("tempCleared")
                        || expSeq.getTempStatus().equalsIgnoreCase("tempResponded")
                        || expSeq.getTempStatus().equalsIgnoreCase("tempRejected"))) {
                    if (expSeq.getTempStatus().equalsIgnoreCase("tempRaised")) {
                        expSeq.setStatus("R");
                        expRights = "VR";
                    } else if (expSeq.getTempStatus().equalsIgnoreCase("tempCleared")) {
                        expSeq.setStatus("C");
                        expRights = "VC";
                    } else if (expSeq.getTempStatus().equalsIgnoreCase("tempResponded")) {
                        expSeq.setStatus("Rs");
                        expRights = "VA";
                    } else if (expSeq.getTempStatus().equalsIgnoreCase("tempRejected")) {
                        expSeq.setStatus("Rj");
                    }
                    // The temp status is cleared so the same change is not applied again. Both the
                    // sequence and its parent exception are flagged, marking them as changed.
                    expSeq.setTempStatus("");
                    expSeq.setModifiedFlag("Y");
                    exp.setModifiedFlag("Y");
                }
                trigType = trigList.getVal("Type");
                JSONArray responseArray = new JSONArray();
                // Type "N" sends a single "G" marker to the client and does not look at the
                // exception's rights.
                if (trigType.equalsIgnoreCase("N")) {
                    responseArray.add("G");
                    expTrigAry.add(responseArray);
                } else {
                    TriggerInterface trigger = null;
                    ArrayList expRightsList = exp.getExpRightsList();
                    // Every rights entry whose type equals the right derived above is handled, so
                    // two matching entries with triggers add two result arrays.
                    for (int count = 0; count < expRightsList.size(); count++) {
                        if (((WorkFlowException.RightsInfo) expRightsList.get(count)).getExceptionType().equalsIgnoreCase(expRights)) {
                            trigger = ((WorkFlowException.RightsInfo) expRightsList.get(count)).getTrigger();
                            if (trigger != null) {
                                // From here on, the trigger's own type decides the handling, not
                                // the Type value sent in the XML.
                                trigType = trigger.getTriggerType();
                                try {

                                    // Types L, G and E are not fired on the server; the client
                                    // only receives a "G" marker for them.
                                    if (trigType.equalsIgnoreCase("L") || trigType.equalsIgnoreCase("G") || trigType.equalsIgnoreCase("E")) {
                                        responseArray.add("G");

                                    } else {
                                        // Any other type is fired against the model, and its JSON
                                        // result replaces the marker array.
                                        responseArray = trigger.fireTrigger(wdmodel);
                                        if (trigType.equalsIgnoreCase("D")) {
                                            // For data triggers, Value holds pairs separated by
                                            // '¶', and both the name and the value end with
                                            // character 252. A pair made of "a", char 252, "5",
                                            // char 252 sets attribute "a" to "5".
                                            String attributeData = trigList.getVal("Value");
                                            String sDateFormat = getDateFormat();
                                            LinkedHashMap attribMap = wdmodel.getAttributeMap();
                                            StringTokenizer tempData = new StringTokenizer(attributeData, String.valueOf('¶'));
                                            while (tempData.hasMoreElements()) {
                                                String nvpair = (String) tempData.nextElement();
                                                String name = nvpair.substring(0, nvpair.indexOf((char) 252));
                                                nvpair = nvpair.substring(nvpair.indexOf((char) 252) + 1);
                                                String value = nvpair.substring(0, nvpair.indexOf((char) 252));
                                                WorkdeskAttribute attribute = null;

                                                // Nested attribute names are separated by '-'
                                                String[] tempArr = name.split("\\-");
                                                String strName = "";
                                                LinkedHashMap tempAttribMap = attribMap;
                                                if (tempArr.length == 1) {
                                                    strName = tempArr[0];
                                                } else {
                                                    for (int i = 0; i < tempArr.length - 1; i++) {
                                                        WorkdeskAttribute tempWdeskAttrib = (WorkdeskAttribute) tempAttribMap.get(strName + tempArr[i]);
                                                        tempAttribMap = (LinkedHashMap) tempWdeskAttrib.getAttribValue();
                                                        strName = strName + tempArr[i] + "-";
                                                    }
                                                    strName = strName + tempArr[tempArr.length - 1];
                                                }
                                                attribute = (WorkdeskAttribute) tempAttribMap.get(strName);

                                                // Only values that differ from the current one are
                                                // written and flagged. Date and short date values
                                                // are converted from the user's date format with "/"
                                                // separators, time and duration values go through
                                                // their own converters, and all other types are
                                                // stored unchanged.
                                                if (attribute != null && (!(value.equals(attribute.getValue())))) {
                                                    attribute.setModifiedFlag("Y");
                                                    if (attribute.getVarType().equalsIgnoreCase(WDCONST.NG_VAR_DATE)) {
                                                        attribute.setValue(WDUtility.dateLocaltoDb(value, sDateFormat, "/"));
                                                    } else if (attribute.getVarType().equalsIgnoreCase(WDCONST.NG_VAR_SHORTDATE)) {
                                                        attribute.setValue(WDUtility.shortdateLocaltoDb(value, sDateFormat, "/"));
                                                    } else if (attribute.getVarType().equalsIgnoreCase(WDCONST.NG_VAR_TIME)) {
                                                        attribute.setValue(WDUtility.timeDb(value));
                                                    } else if (attribute.getVarType().equalsIgnoreCase(WDCONST.NG_VAR_DURATION)) {
                                                        attribute.setValue(WDUtility.durationLocaltoDb(value));
                                                    } else {
                                                        attribute.setValue(value);
                                                    }

                                                }
                                            }
                                        } else if (trigType.equalsIgnoreCase("M")) {
                                            Iterator iter = responseArray.iterator();
                                            JSONObject value = null;
                                            while (iter.hasNext()) {
                                                value = (JSONObject) iter.next();
                                                Iterator iter1 = value.entrySet().iterator();
                                                Map.Entry entry;
                                                String entryKey;
                                                while (iter1.hasNext()) {
                                                    entry = (Map.Entry) iter1.next();
                                                    entryKey = entry.getKey().toString();
                                                    if (entryKey.equalsIgnoreCase("description")) {
                                                        String desc = entry.getValue().toString() + genRSB.getString("ERROR_MAILTRIGGER_EXCP") + "-" + exp.getExceptionName();
                                                        entry.setValue(desc);
                                                    }
                                                }
                                            }
                                        }
                                        // The isApplet setting is read per cabinet and is treated
                                        // as "Y" when it is not configured.
                                        String isApplet = WDCabinetList.getConfValue(getCabinetName(), "isApplet", "Y");

                                        // Only fired triggers reach this point. For an NGFORM form
                                        // in applet mode that is not the default form, the first
                                        // result object gets the model's attribute XML wrapped in
                                        // an Attributes element.
                                        if (wdmodel.getWfForm().getFormType().equalsIgnoreCase("NGFORM") && isApplet.equalsIgnoreCase("Y") && !wdmodel.isM_bDefaultNGForm()) {
                                            JSONObject jSONObject = (JSONObject) responseArray.get(0);
                                            if (jSONObject != null) {
                                                jSONObject.put("attribXML", "<Attributes>" + WDUtility.getAttribXML(wdmodel) + "</Attributes>");
                                            }
                                        }
                                    }
                                } catch (WFException ex) {
                                    // A trigger failure ends the whole request with the error
                                    // codes. Status and attribute changes made earlier in the loop
                                    // stay in the model.
                                    HandlerHelper.commitResponse(response, ex.getMainCode(), ex.getSubErrorCode());
                                    return;
                                }
                                // Each handled trigger adds its own array, so the final response
                                // is an array of arrays.
                                expTrigAry.add(responseArray);
                            }
                        }
                    }
                    List triggerList = exp.getTriggerList();
                    for (Iterator triggerIterator = triggerList.iterator(); triggerIterator.hasNext();) {
                        triggerIterator.next();
                    }
                }
                // Moves on to the next Trigger element; without it the loop would keep reading the
                // same trigger.
                trigList.skip(true);
            }
        }
        if (strReturn.equalsIgnoreCase("true")) {
            String frmSave = request.getParameter("frmSave");
            if (frmSave != null && frmSave.equalsIgnoreCase("save")) {
                // Every button starts out disabled and stays that way unless a right and the
                // sequence status below enable it.
                JSONObject resOb = new JSONObject();
                resOb.put("clear", "disable");
                resOb.put("response", "disable");
                resOb.put("reject", "disable");
                String expId = request.getParameter("excpId");

                // An empty or "-1" excpId means no exception is selected, and all three buttons
                // stay disabled.
                if (expId != null && !expId.equals("") && !expId.equals("-1")) {
                    String expSeqId = expId.substring(expId.indexOf("_") + 1);
                    expId = expId.substring(0, expId.indexOf("_"));
                    WorkFlowException exp = (WorkFlowException) excpMap.get(expId);
                    ExceptionSeq expSeq = (ExceptionSeq) exp.getExpSeqMap().get(expSeqId);
                    ArrayList expRightsList = exp.getExpRightsList();

                    // A sequence that has already been operated keeps all buttons disabled.
                    if (!expSeq.isBoolOperated()) {
                        for (int count = 0; count < expRightsList.size(); count++) {
                            // Clear needs the VC right, status R or Rs, and no pending temp
                            // status.
                            if ((((WorkFlowException.RightsInfo) expRightsList.get(count)).getExceptionType().equalsIgnoreCase("VC"))
                                    && (expSeq.getStatus() != null)
                                    && (expSeq.getStatus().equalsIgnoreCase("R") || expSeq.getStatus().equalsIgnoreCase("Rs"))
                                    && (expSeq.getTempStatus() == null || expSeq.getTempStatus().equals(""))) {
                                resOb.put("clear", "enable");
                            }
                            // Response needs the VA right and status R or Rj. For status "Rs" with
                            // rights VC and VA, clear and reject are enabled and response is not.
                            if ((((WorkFlowException.RightsInfo) expRightsList.get(count)).getExceptionType().equalsIgnoreCase("VA"))
                                    && (expSeq.getStatus() != null)
                                    && (expSeq.getStatus().equalsIgnoreCase("R") || expSeq.getStatus().equalsIgnoreCase("Rj"))
                                    && (expSeq.getTempStatus() == null || expSeq.getTempStatus().equals(""))) {
                                resOb.put("response", "enable");
                            }
                            // Reject uses the same VC right but only applies to status Rs, meaning
                            // a response has been given.
                            if ((((WorkFlowException.RightsInfo) expRightsList.get(count)).getExceptionType().equalsIgnoreCase("VC"))
                                    && (expSeq.getStatus() != null)
                                    && expSeq.getStatus().equalsIgnoreCase("Rs")
                                    && (expSeq.getTempStatus() == null || expSeq.getTempStatus().equals(""))) {
                                resOb.put("reject", "enable");
                            }

                        }
                    }
                }

                // Put at index 0 so the client reads the button states before any trigger results.
                expTrigAry.add(0, resOb);
            }
        }
        try {
            if (flag.indexOf("formData") != -1) {
                if (strReturn.equalsIgnoreCase("false")) {
                    response.getWriter().write(strReturn);
                } else {
                    response.getWriter().write(expTrigAry.toString());
                }
            } else {
                response.getWriter().write(expTrigAry.toString());
            }
            // Marks the JSF response as complete so no page is rendered after the written body.
            getFacesContext().responseComplete();
        } catch (IOException ex) {
        }
    }
}
