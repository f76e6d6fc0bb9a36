package com.garlevel.mvcbeans.controller.workdesk;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.model.RulesBase;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.ExtInterface;
import com.garlevel.mvcbeans.model.wfobjects.WDeskLayout;
import com.garlevel.mvcbeans.model.wfobjects.WFRule;
import com.garlevel.mvcbeans.model.wfobjects.WFRuleCondition;
import com.garlevel.mvcbeans.model.wfobjects.WIComment;
import com.garlevel.mvcbeans.model.wfobjects.WorkItemBean;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDProcess;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

public class WorkItemFactory extends WDBaseBean {

    private WorkdeskModel wdmodel = null;
    WDSession wfsession = null;
    String strOption = "";

    /**
     * This method is used to Adjust Layout
     */
    public void adjustDeafaultLayout() {

        WDeskLayout wDeskLayout = wdmodel.getwDeskLayout();
        LinkedHashMap vInterfaces = wdmodel.getViewableInterfaceMap();
        Iterator vInterfaceIterator = null;
        InterfaceType vInterfaceType = null;
        InterfaceType wdInterfaceType = null;
        boolean isAvail = false;
        boolean isSAPGuiAdapter = false;
        //--- Removing the Adapter that is not inside the viewable interfaces list but inside the default layout
        for (int i = 0; i < wDeskLayout.getM_arrInterfaces().size(); i++) {
            // Removal pass over the default layout: every layout entry that no viewable interface
            // matches by name is dropped, so the layout never shows an interface the model does
            // not offer.
            wdInterfaceType = (InterfaceType) wDeskLayout.getM_arrInterfaces().get(i);
            isAvail = false;
            vInterfaceIterator = vInterfaces.keySet().iterator();
            while (vInterfaceIterator.hasNext()) {
                // The map is used only for its values; the key is just the lookup handle, so
                // matching goes by interface name, never by key.
                vInterfaceType = (InterfaceType) vInterfaces.get((String) vInterfaceIterator.next());
                /**
                 * For SAP Screens
                 *
                 */
                isSAPGuiAdapter = ("SAPGUIAdapter".equalsIgnoreCase(vInterfaceType.getStrClassName())
                        && wdInterfaceType.getStrInterfaceName().equalsIgnoreCase(vInterfaceType.getStrClassName()));

                if (vInterfaceType.getStrInterfaceName().equalsIgnoreCase(wdInterfaceType.getStrInterfaceName()) || isSAPGuiAdapter) {
                    isAvail = true;
                    break;
                }
            }
            if (!isAvail) {
                // Removing at i shifts the next entry down into slot i, so i is stepped back to
                // recheck that slot; without it every entry after a removed one would be skipped.
                wDeskLayout.getM_arrInterfaces().remove(i);
                i--;
            }
        }

        InterfaceType menuInterfaceType = null;

        for (int i = 0; i < wDeskLayout.getM_arrMenuInterfaces().size(); i++) {
            // Same pruning for the menu list, with plain name matching only; the SAP class-name
            // rule does not apply to menu entries.
            menuInterfaceType = (InterfaceType) wDeskLayout.getM_arrMenuInterfaces().get(i);
            isAvail = false;
            vInterfaceIterator = vInterfaces.keySet().iterator();
            while (vInterfaceIterator.hasNext()) {
                vInterfaceType = (InterfaceType) vInterfaces.get((String) vInterfaceIterator.next());
                if (vInterfaceType.getStrInterfaceName().equalsIgnoreCase(menuInterfaceType.getStrInterfaceName())) {
                    isAvail = true;
                    break;
                }
            }
            if (!isAvail) {
                // The index is stepped back for the same reason as in the first loop.
                wDeskLayout.getM_arrMenuInterfaces().remove(i);
                i--;
            }
        }

        //--- Adding the Adapter that is inside the viewable interfaces list but not inside the default layout
        vInterfaceIterator = vInterfaces.keySet().iterator();
        while (vInterfaceIterator.hasNext()) {
            // Addition pass: a viewable interface found in neither the layout nor the menu list is
            // appended to the menu list, never to the main layout, so new interfaces appear as
            // menu entries.
            vInterfaceType = (InterfaceType) vInterfaces.get((String) vInterfaceIterator.next());
            isAvail = false;
            for (int i = 0; i < wDeskLayout.getM_arrInterfaces().size(); i++) {
                wdInterfaceType = (InterfaceType) wDeskLayout.getM_arrInterfaces().get(i);

                /**
                 * For SAP Screen
                 */
                isSAPGuiAdapter = ("SAPGUIAdapter".equalsIgnoreCase(wdInterfaceType.getStrClassName())
                        && wdInterfaceType.getStrInterfaceName().equalsIgnoreCase(vInterfaceType.getStrClassName()));

                if (vInterfaceType.getStrInterfaceName().equalsIgnoreCase(wdInterfaceType.getStrInterfaceName()) || isSAPGuiAdapter) {
                    isAvail = true;
                    break;
                }
            }
            if (!isAvail) {
                for (int i = 0; i < wDeskLayout.getM_arrMenuInterfaces().size(); i++) {
                    menuInterfaceType = (InterfaceType) wDeskLayout.getM_arrMenuInterfaces().get(i);
                    if (vInterfaceType.getStrInterfaceName().equalsIgnoreCase(menuInterfaceType.getStrInterfaceName())) {
                        isAvail = true;
                        break;
                    }
                }
                if (!isAvail) {
                    wDeskLayout.getM_arrMenuInterfaces().add(vInterfaceType);
                }
            }
        }
        // The count is the number of viewable interfaces, not the size of either layout list,
        // since every viewable one now sits in one of the two lists.
        wDeskLayout.setM_iInterfacesCount(vInterfaces.size());
    }

    /*
     * Method To parse the Workitem Attribute Xml
     *
     * @param: strWorkitemAttribute => output of the getworkitem CabinetAPI Call
     * nWorkitemMainCode => Main Code
     */
    private void parseWorkitemAttributeResponseXml(String strWorkitemAttribute, int nWorkitemMainCode) {

        WorkItemBean workitemproperty = wdmodel.getWorkitem();
        String strPriorityLevel;
        WFXmlResponse WorkitemAttributeXmlResponse = new WFXmlResponse(strWorkitemAttribute);

        workitemproperty.setProcessInstanceId(WorkitemAttributeXmlResponse.getVal("ProcessInstanceId"));
        workitemproperty.setWorkitemID(WorkitemAttributeXmlResponse.getVal("WorkitemId"));
        workitemproperty.setRouteId(WorkitemAttributeXmlResponse.getVal("ProcessDefId"));
        workitemproperty.setRouteName(WorkitemAttributeXmlResponse.getVal("ProcessName"));
        workitemproperty.setProcessVersion(WorkitemAttributeXmlResponse.getVal("ProcessVersion"));
        workitemproperty.setWorkStageID(WorkitemAttributeXmlResponse.getVal("ActivityId"));
        workitemproperty.setActivityName(WorkitemAttributeXmlResponse.getVal("ActivityName"));
        workitemproperty.setQueueType(WorkitemAttributeXmlResponse.getVal("QueueType"));
        workitemproperty.setQueueId(WorkitemAttributeXmlResponse.getVal("QueueId"));
        workitemproperty.setQueueName(WorkitemAttributeXmlResponse.getVal("QueueName"));
        workitemproperty.setActivityType(WorkitemAttributeXmlResponse.getVal("ActivityType"));
        workitemproperty.setEntryDateTime(WorkitemAttributeXmlResponse.getVal("EntryDateTime"));
        workitemproperty.setAssignedTo(WorkitemAttributeXmlResponse.getVal("AssignedTo"));
        workitemproperty.setAssignmentType(WorkitemAttributeXmlResponse.getVal("AssignmentType"));
        workitemproperty.setLastModifiedTime(WorkitemAttributeXmlResponse.getVal("LastModifiedTime"));
        // Priority is clamped to 1..4, so "0" or "-3" becomes "1" and "9" becomes "4"; a
        // non-numeric value makes parseInt throw. The clamped value is not stored on the bean.
        strPriorityLevel = WorkitemAttributeXmlResponse.getVal("PriorityLevel");
        if (!strPriorityLevel.trim().equals("")) {
            if (Integer.parseInt(strPriorityLevel) <= 0) {
                strPriorityLevel = "1";
            } else if (Integer.parseInt(strPriorityLevel) > 4) {
                strPriorityLevel = "4";
            }
        }
        workitemproperty.setExpiryDateTime(WorkitemAttributeXmlResponse.getVal("ValidTill"));
        workitemproperty.setWorkitemState(WorkitemAttributeXmlResponse.getVal("WorkitemState"));
        // An absent or empty VariantId falls back to "0", so later code always gets a numeric
        // variant.
        if (WorkitemAttributeXmlResponse.getVal("VariantId") != null && !WorkitemAttributeXmlResponse.getVal("VariantId").equalsIgnoreCase("")) {
            workitemproperty.setVariantId(WorkitemAttributeXmlResponse.getVal("VariantId"));
        } else {
            workitemproperty.setVariantId("0");
        }
        workitemproperty.setInstrumentStatus(WorkitemAttributeXmlResponse.getVal("InstrumentStatus"));
        workitemproperty.setLockStatus(WorkitemAttributeXmlResponse.getVal("LockStatus"));
        workitemproperty.setLockedTime(WorkitemAttributeXmlResponse.getVal("LockedTime"));
        workitemproperty.setCheckListCompleteFlag(WorkitemAttributeXmlResponse.getVal("CheckListCompleteFlag"));
        workitemproperty.setIntroducedBy(WorkitemAttributeXmlResponse.getVal("IntroducedBy"));
        workitemproperty.setIntroductionDateTime(WorkitemAttributeXmlResponse.getVal("IntroductionDateTime"));
        workitemproperty.setReferredto(WorkitemAttributeXmlResponse.getVal("ReferredTo"));
        workitemproperty.setReferredby(WorkitemAttributeXmlResponse.getVal("ReferredBy"));
        workitemproperty.setCanInitiate(WorkitemAttributeXmlResponse.getVal("CanInitiate"));
        workitemproperty.setShowCaseVisual(WorkitemAttributeXmlResponse.getVal("ShowCaseVisual"));

        // Case role: M when the item is assigned to the current user, else W or P by CanInitiate;
        // any other CanInitiate value leaves the role unchanged.
        if (workitemproperty.getAssignedTo().equalsIgnoreCase(getWDSession().getM_objUserInfo().getM_strUserName())) {
            wdmodel.getWorkitem().setCaseRole("M");
        } else if (workitemproperty.getCanInitiate().equalsIgnoreCase("Y")) {
            wdmodel.getWorkitem().setCaseRole("W");
        } else if (workitemproperty.getCanInitiate().equalsIgnoreCase("N")) {
            wdmodel.getWorkitem().setCaseRole("P");
        }

        // The assignee always sees the case visual; others get the flag sent by the server.
        if (workitemproperty.getAssignedTo().equalsIgnoreCase(getWDSession().getM_objUserInfo().getM_strUserName())) {
            wdmodel.getWorkitem().setShowCaseVisual("Y");
        } else {
            wdmodel.getWorkitem().setShowCaseVisual(workitemproperty.getShowCaseVisual());
        }

        // Main code 32 forces write mode and 16 keeps whatever mode was set earlier. Otherwise the
        // item is editable only when it is unassigned or assigned to this user, and also not
        // referred, not suspended, or in an "I" queue; anything else is read-only.
        if (nWorkitemMainCode == 32) {
            wdmodel.setViewMode(WFConstants.WRITE_MODE);
        } else if (nWorkitemMainCode == 16) {
            // main code 16 leaves the view mode unchanged
        } else if (((workitemproperty.getAssignedTo().equals("") || workitemproperty.getAssignedTo().equalsIgnoreCase(wfsession.getM_objUserInfo().getM_strUserName()))
                && (workitemproperty.getReferredto().equals("") || !"Suspended".equalsIgnoreCase(workitemproperty.getWorkitemState()) || "I".equalsIgnoreCase(workitemproperty.getQueueType())))) {
            // Queue type "I" gets the new-workitem mode, which allows property edits; other
            // editable cases get plain write mode.
            if (workitemproperty.getQueueType().equalsIgnoreCase("I")
                    //--- In case getworkitem is for the current user inbox, we have freedom to edit properties.
                    ) {
                wdmodel.setViewMode(WFConstants.NEW_WI_MODE);
            } else {
                wdmodel.setViewMode(WFConstants.WRITE_MODE);
            }
        } else {
            wdmodel.setViewMode(WFConstants.READ_MODE);
        }
    }

    /*
     * Method To parse the Workitem Data Xml
     *
     * @param: strWorkitemData => output of the getworkitem CabinetAPI Call
     */
    private void parseWorkitemDataResponseXml(String strWorkitemData) {

        // The response is built empty and then filled, so parsing runs on the given string.
        WFXmlResponse wfResponse = new WFXmlResponse("");
        wfResponse.setXmlString(strWorkitemData);
        ArrayList comments = null;
        WIComment comment = null;
        String commentType = "";
        ResourceBundle genRSB = getRSB();

        WFXmlList commentList = wfResponse.createList("CommentData", "CommentInfo");
        for (commentList.reInitialize(true); commentList.hasMoreElements(true); commentList.skip(true)) {

            // The list is created on the first comment only, so a response with no comments stores
            // null on the model, not an empty list.
            if (comments == null) {
                comments = new ArrayList();
            }
            comment = new WIComment();
            comment.setComment(commentList.getVal("Comment"));
            // The short form is cut to 10 characters by the utility for list display.
            comment.setShortComment(WDUtility.getShortName(commentList.getVal("Comment"), 10));
            comment.setCommentBy(commentList.getVal("CommentByName"));
            comment.setCommentByPersonalName(commentList.getVal("CommentByPersonalName"));
            comment.setCommentDateTime(commentList.getVal("CommentDateTime"));
            // Comment types 1 to 4 map to refer, reassign, reject and ad hoc route labels.
            // commentType is not reset per comment, so an unknown type takes the previous
            // comment's label, or "" on the first one.
            if (commentList.getVal("CommentType").equalsIgnoreCase("1")) {
                commentType = genRSB.getString("BUTTON_REFER");
            } else if (commentList.getVal("CommentType").equalsIgnoreCase("2")) {
                commentType = genRSB.getString("OP_WI_REASSIGN");
            } else if (commentList.getVal("CommentType").equalsIgnoreCase("3")) {
                commentType = genRSB.getString("OP_WI_REJECTWI");
            } else if (commentList.getVal("CommentType").equalsIgnoreCase("4")) {
                commentType = genRSB.getString("OP_WI_ADHOC_ROUTE");
            }
            comment.setCommentType(commentType);
            comment.setCommentTo(commentList.getVal("CommentToName"));
            comment.setCommentToPersonalName(commentList.getVal("CommentToPersonalName"));
            comments.add(comment);
        }
        wdmodel.setCommentList(comments);
    }

    /*
     * Method To parse the Rule List Call Response Xml
     *
     * @param: ruleDataXml => response of the rule list call
     */
    private RulesBase parseRuleListXml(WFXmlResponse ruleDataXml) {

        RulesBase objRulesBase = new RulesBase();
        ArrayList listRules = new ArrayList();
        WFRule objRule;
        WFRuleCondition objRuleCondition;
        ExtInterface objExtInterface;
        String strRuleId;
        String strRuleOrderId;
        String strCacheTime;

        // The cache time is taken once from the whole response and applies to all rules.
        strCacheTime = ruleDataXml.getVal("CacheTime");
        WFXmlList xmlList = ruleDataXml.createList("Rules", "Rule");
        for (xmlList.reInitialize(true); xmlList.hasMoreElements(true); xmlList.skip(true)) {
            strRuleId = xmlList.getVal("RuleId");
            strRuleOrderId = xmlList.getVal("RuleOrderID");

            ArrayList listRuleCondition = new ArrayList();
            WFXmlList subXmlList = xmlList.createList("RuleConditions", "RuleCondition");
            for (subXmlList.reInitialize(true); subXmlList.hasMoreElements(true); subXmlList.skip(true)) {
                objRuleCondition = new WFRuleCondition();
                objRuleCondition.setConditionOrderId(subXmlList.getVal("ConditionOrderID"));
                objRuleCondition.setOperand1(subXmlList.getVal("Param1"));
                objRuleCondition.setType1(subXmlList.getVal("Type1"));
                objRuleCondition.setExtObjId1(subXmlList.getVal("ExtObjId1"));
                // Variable ids are stored as "VariableId#VarFieldId", for example "12#0"; readers
                // split on '#'.
                objRuleCondition.setVariableId1(subXmlList.getVal("VariableId_1") + "#" + subXmlList.getVal("VarFieldId_1"));
                objRuleCondition.setOperator(subXmlList.getVal("Operator"));
                objRuleCondition.setOperand2(subXmlList.getVal("Param2"));
                objRuleCondition.setType2(subXmlList.getVal("Type2"));
                objRuleCondition.setExtObjId2(subXmlList.getVal("ExtObjId2"));
                objRuleCondition.setVariableId2(subXmlList.getVal("VariableId_2") + "#" + subXmlList.getVal("VarFieldId_2"));
                objRuleCondition.setLog_flag(subXmlList.getVal("LogicalOp"));
                listRuleCondition.add(objRuleCondition);
            }

            ArrayList listExtInterfaces = new ArrayList();

            // The same cursor variable is reused for the interface list of the current rule; each
            // rule gets new condition and interface lists.
            subXmlList = xmlList.createList("ExtInterfaces", "ExtInterface");
            for (subXmlList.reInitialize(true); subXmlList.hasMoreElements(true); subXmlList.skip(true)) {
                objExtInterface = new ExtInterface(subXmlList.getVal("InterfaceElementId"), subXmlList.getVal("InterfaceType"));
                listExtInterfaces.add(objExtInterface);
            }

            objRule = new WFRule(strRuleId, strRuleOrderId, listRuleCondition, listExtInterfaces);
            listRules.add(objRule);
        }

        objRulesBase.setM_strCacheTime(strCacheTime);
        objRulesBase.setM_listRules(listRules);

        return objRulesBase;

    }

    /**
     * ACTIVITYPROPERTY
     *
     * Loads the activity properties (cached in a temp file) and sets the
     * WebClientInterface URL and the view mode.
     *
     */
    private void executeActivityPropertyHandler() throws WFException, Exception {

        String strActivityFlag = "Y";
        WorkItemBean workitemproperty = wdmodel.getWorkitem();
        String strActivityPropertyXml = "";
        // Activity properties are cached per locale, cabinet, process and activity, for example
        // "<temp>/en/cab_5_3/ActivityData.log"; the server is queried only when that file is
        // missing.
        String strWIFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + wfsession.getM_objCabinetInfo().getM_strCabinetName()
                + "_" + workitemproperty.getRouteId() + "_" + workitemproperty.getWorkStageID();
        WFXmlResponse activityPropertyXml = new WFXmlResponse("");

        File fWI = new File(strWIFolder);

        if (!fWI.exists() || !fWI.isDirectory()) {
            fWI.mkdirs();
        }

        File ActivityDataFile = new File(fWI, "ActivityData.log");
        int nWorkitemMainCode;
        if (!ActivityDataFile.exists()) {
            strActivityPropertyXml = WDProcess.GetActivityProperty(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), workitemproperty.getRouteId(), workitemproperty.getWorkStageID(), null);
            activityPropertyXml.setXmlString(strActivityPropertyXml);
            nWorkitemMainCode = Integer.parseInt(activityPropertyXml.getVal("MainCode"));
            // A positive MainCode is a server error and throws before anything is cached, so an
            // error response is never written to the file.
            if (nWorkitemMainCode > 0) {
                throw new WFException(activityPropertyXml.getVal("MainCode"), activityPropertyXml.getVal("SubErrorCode"), activityPropertyXml.getVal("TypeOfError"), activityPropertyXml.getVal("Subject"), activityPropertyXml.getVal("Description"), "getworkitem_process.jsp");
            }

            // Write failures are only logged, so the properties just fetched are still used for
            // this call and the next call fetches again.
            try {
                FileOutputStream fosActivityWI = new FileOutputStream(ActivityDataFile);
                BufferedWriter bwa = new BufferedWriter(new OutputStreamWriter(fosActivityWI, GeneralFns.getEncoding()));
                bwa.write(strActivityPropertyXml, 0, strActivityPropertyXml.length());
                bwa.flush();
                bwa.close();
            } catch (UnsupportedEncodingException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            } catch (FileNotFoundException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            } catch (IOException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }
        } else {
            try {
                strActivityPropertyXml = "";
                StringBuffer strActivityPropertyBuff = new StringBuffer(1000);
                int nRead = -1;

                // The cached file is read with the same encoding it was written with. A read
                // failure is logged and leaves the response empty, so the URL and activity type
                // come back empty.
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(ActivityDataFile), GeneralFns.getEncoding()));
                char[] buffer = new char[1024];
                while ((nRead = br.read(buffer, 0, 1024)) != -1) {
                    strActivityPropertyBuff.append(buffer, 0, nRead);
                    buffer = new char[1024];
                }

                strActivityPropertyXml = strActivityPropertyBuff.toString();
                activityPropertyXml.setXmlString(strActivityPropertyXml);

            } catch (FileNotFoundException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            } catch (UnsupportedEncodingException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            } catch (IOException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }
        }
        ResourceBundle genRSB = getRSB();
        String strEncoding = genRSB.getString("Encoding");

        activityPropertyXml.getVal("ActivityName");
        String strActivityType = activityPropertyXml.getVal("ActivityType");
        String strInterfaceUrl = activityPropertyXml.getVal("WebClientInterface");
        // Backslashes in the interface URL are doubled, for example "a\b" becomes "a\\b".
        strInterfaceUrl = WDUtility.Replace(strInterfaceUrl, "\\", "\\\\");
        // User name, cabinet name and process instance id are encoded with the bundle's encoding;
        // session, workitem, process and activity ids are appended as they are.
        StringBuilder strUrl = new StringBuilder("?userName=" + WDUtility.encode(strEncoding, wfsession.getM_objUserInfo().getM_strUserName()));
        strUrl.append("&SessionId=").append(wfsession.getM_objUserInfo().getM_strSessionId());
        strUrl.append("&CabinetName=").append(WDUtility.encode(strEncoding, wfsession.getM_objCabinetInfo().getM_strCabinetName()));
        strUrl.append("&ProcessInstanceId=").append(WDUtility.encode(strEncoding, workitemproperty.getProcessInstanceId()));
        strUrl.append("&WorkitemID=").append(workitemproperty.getWorkitemID());
        strUrl.append("&ProcessDefId=").append(workitemproperty.getRouteId());
        strUrl.append("&ActivityId=").append(workitemproperty.getWorkStageID());

        // The interface URL is set only when the activity defines one; otherwise the model keeps
        // its previous value.
        if (!strInterfaceUrl.equals("")) {
            wdmodel.setInterfaceURL(strInterfaceUrl + strUrl);
        }

        /**
         * Read-only view for activity type 3 and for the refer and reassign
         * options.
         */
        if (strActivityType.equalsIgnoreCase("3")) {
            wdmodel.setViewMode(WFConstants.READ_MODE);
        } else if (strOption.equalsIgnoreCase("REFERSAVE")
                || strOption.equalsIgnoreCase("REFERNOSAVE")
                || strOption.equalsIgnoreCase("REASSIGNSAVE")
                || strOption.equalsIgnoreCase("REASSIGNNOSAVE")) {
            wdmodel.setViewMode(WFConstants.READ_MODE);
        }
    }

    private void fetchTaskTemplateData() {
        WDTaskInfo taskInfo = new WDTaskInfo();
        // The task id must be numeric, or parseInt throws.
        taskInfo.setM_intTaskId(Integer.parseInt(wdmodel.getWorkitem().getTaskId()));
        taskInfo.setM_strActivityId(wdmodel.getWorkitem().getWorkStageID());
        taskInfo.setM_strProcessDefId(wdmodel.getWorkitem().getRouteId());
        taskInfo.setM_strProcessInstanceId(wdmodel.getWorkitem().getProcessInstanceId());
        taskInfo.setM_strSubTaskId(wdmodel.getWorkitem().getSubTaskId());
        taskInfo.setM_strWorkitemId(wdmodel.getWorkitem().getWorkitemID());
        taskInfo.getTemplateData();
        wdmodel.setM_objTaskInfo(taskInfo);
    }
}
