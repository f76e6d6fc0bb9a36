/*
 * Holds one workitem's list-row values as string fields that callers fill through setters, and
 * turns them into JSON text for the desktop pages. Three builders put chosen fields into an
 * "Outputs" array of Name/Value/DefId entries and keep the text in a cache field. Later calls
 * return that cached text until a setter stores an empty string. The general builder and the
 * parameterised handler share one cache, and the two case builders share another, so whichever
 * runs first on an empty cache decides the content. A separate method recomputes a map of action
 * names to "true"/"false" on every call. It works from the queue, assignment, lock, referral and
 * state fields and from the logged-in user and cabinet held by the session bean, which the
 * constructor resolves through the current JSF context.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.CustomEncoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.faces.context.FacesContext;

/**
 * Serializable row bean. String fields start as "", except archival mode "N" and show-case-visual
 * "Y". The builders can therefore call string methods on them without null checks, unless a setter
 * stores null.
 */
public class WDWorkitemBean implements Serializable {

    // <editor-fold defaultstate="collapsed" desc="Variables">
    private WDSession m_objWDSession;

    /**
     * Insertion-ordered map that no builder here reads. The getter hands out this same map, so
     * changes made by callers show in the bean; the setter swaps the reference.
     */
    private LinkedHashMap<String, String> m_hmData = new LinkedHashMap<String, String>();

    /**
     * Written as DefId 1 by all four JSON builders. The spelling is "WorkitemId" in
     * getM_strOutputInfoJson and "WorkitemID" in the other three.
     */
    private String m_strWorkitemID = "";
    private String m_strWorkitemName = "";
    /**
     * Emitted by all four JSON builders. getOutputJsonHandler also passes it through CustomEncoder
     * for the DefId 35 entry.
     */
    private String m_strProcessInstanceId = "";
    private String m_strPriorityLevel = "";
    private String m_strRouteId = "";
    private String m_strRouteName = "";
    private String m_strWorkStageID = "";
    private String m_strActivityName = "";
    private String m_strInstrumentStatus = "";
    /**
     * A value of "Y" (any case) marks the item as locked. The option builder then compares the
     * locker with the session user before it clears noneLocked.
     */
    private String m_strLockStatus = "";
    /**
     * Compared case-insensitively with the session user name, and only when the lock status is
     * "Y". It is emitted as "LockedBy", DefId 19.
     */
    private String m_strLockedByUserName = "";
    private String m_strExpiryDateTime = "";
    /**
     * Emitted under the name "IntroducedBy" (DefId 20) by both general builders. m_strIntroducedBy
     * is not what those entries carry.
     */
    private String m_strCreatedByUserName = "";
    /**
     * Emitted only by getOutputJsonHandler, as "CreationDateTime" with DefId 39.
     */
    private String m_strCreationDateTime = "";
    /**
     * The states "SUSPENDED", "TERMINATED", "3" and "4" (any case) clear noneSuspended in the
     * option builder. That enables Revoke and blocks Done, Refer, Priority, Reassign and
     * LockForMe.
     */
    private String m_strWorkitemState = "";
    private String m_strCheckListCompleteFlag = "";
    private String m_strEntryDateTime = "";
    private String m_strLockedTime = "";
    private String m_strIntroductionDateTime = "";

    /**
     * Not read by any builder in this class; only its getter and setter use it.
     */
    private String m_strIntroducedBy = "";
    /**
     * An empty value, or one equal to the session user name ignoring case, keeps
     * referToLoggedInUser true. Any other user clears it.
     */
    private String m_strAssignedTo = "";
    private String m_strQueueName = "";
    /**
     * Tested upper-cased as single letters. Y and R clear noneLocked, A clears noneAudit, E clears
     * noneRefer, H clears hold, S clears unhold, and F enables UnAssign.
     */
    private String m_strAssignmentType = "";
    /**
     * The value "4" clears enabled, which turns off every action that requires it.
     */
    private String m_strProcessInstanceState = "";
    /**
     * "I" sets both initiate and fifo, "F" sets fifo only, and a blank value after trimming clears
     * noQTypeBlank.
     */
    private String m_strQueueType = "";
    private String m_strStatus = "";
    /**
     * A value of "0" together with assignment type "S" forces both Reassign and LockForMe to
     * "false", even when their other conditions hold.
     */
    private String m_strQueueId = "";
    private String m_strTurnAroundTime = "";
    private String m_strReferredBy = "";
    /**
     * Any non-empty value clears noneReferTo. That blocks Done, Reassign and LockForMe, and it is
     * required for Revoke.
     */
    private String m_strReferredTo = "";
    /**
     * The value "32" turns off Hold, Unhold and Refer in the option builder, whatever the other
     * flags are.
     */
    private String m_strActivityType = "";
    private String m_strFolderId = "";
    private String m_strCacheTime = "";

    private String m_strIntroducedByPersonalName = "";
    private String m_strAssignedToPersonalName = "";
    private String m_strLockedByPersonalName = "";
    private String m_strCreatedByPersonalName = "";
    private String m_strTAT = "";

    private String m_strProcessedBy = "";
    private String m_strProcessedByPersonalName = "";

    /**
     * Sent as "wlSortLastValue" (DefId 41), and only by getOutputJsonHandler.
     */
    private String m_strLastValue = "";
    /**
     * Shared cache for getM_strOutputInfoJson and getOutputJsonHandler. An empty string means "not
     * built yet".
     */
    private String m_strOutputInfoJson = "";
    /**
     * Shared cache for getOutputforCaseJsonHandler and getM_strOutputForCaseInfoJson, with the
     * same empty-means-unbuilt rule.
     */
    private String m_strOutputForCaseInfoJson = "";
    /**
     * Holds the last result of getM_strOptionString. Each call to that getter overwrites it.
     */
    private String m_strOptionString = "";
    private String m_strProcessVersion = "";
    /**
     * Defaults to "N". getOutputJsonHandler emits its archivalMode argument, not this field.
     */
    private String m_strArchivalMode = "N";
    /**
     * The value "PM" (any case) lets Reassign ignore the assigned-to-other-user check. LockForMe
     * does not get this exception.
     */
    private String m_strWListMode = "";

    /**
     * Selection flag that no builder reads.
     */
    private boolean m_bSelected = false;

    private int m_iQDivertedByUserId = 0;
    /**
     * Emitted as "CaseRole", DefId 7, by getM_strOutputForCaseInfoJson only.
     */
    private String m_strCaseRole = "";
    /**
     * The getters return these list objects themselves, so callers that add or remove entries
     * change the bean's lists directly.
     */
    private ArrayList<WDCaseInfo> m_arrCaseInfoLeft = new ArrayList<WDCaseInfo>();
    private ArrayList<WDCaseInfo> m_arrCaseInfoRight = new ArrayList<WDCaseInfo>();
    private String m_strLastModifiedTime = "";
    /**
     * Defaults to "Y" and is emitted as "ShowCaseVisualization" (DefId 8) by
     * getM_strOutputForCaseInfoJson.
     */
    private String m_strShowCaseVisual = "Y";

    /**
     * Must run on a thread with a current FacesContext. FacesContext.getCurrentInstance() returns
     * null elsewhere, so this line would throw NullPointerException. The "#{wDSession}" expression
     * is evaluated against the application to obtain the session bean.
     */
    public WDWorkitemBean() {
        m_objWDSession = (WDSession) (FacesContext.getCurrentInstance().getApplication()).evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
    }
// </editor-fold>

    public void setM_strWorkitemName(String m_strWorkitemName) {
        this.m_strWorkitemName = m_strWorkitemName;
    }

    /**
     * Changing this after a JSON build does not change the cached text. Reset the relevant cache
     * with an empty string to pick up the new value.
     */
    public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
        this.m_strProcessInstanceId = m_strProcessInstanceId;
    }

    public void setM_strPriorityLevel(String m_strPriorityLevel) {
        this.m_strPriorityLevel = m_strPriorityLevel;
    }

    public void setM_strRouteId(String m_strRouteId) {
        this.m_strRouteId = m_strRouteId;
    }

    public void setM_strRouteName(String m_strRouteName) {
        this.m_strRouteName = m_strRouteName;
    }

    public void setM_strWorkStageID(String m_strWorkStageID) {
        this.m_strWorkStageID = m_strWorkStageID;
    }

    public void setM_strActivityName(String m_strActivityName) {
        this.m_strActivityName = m_strActivityName;
    }

    public void setM_strInstrumentStatus(String m_strInstrumentStatus) {
        this.m_strInstrumentStatus = m_strInstrumentStatus;
    }

    /**
     * Read by the option builder on every call, so this field takes effect at once. The JSON
     * caches see it only after a reset.
     */
    public void setM_strLockStatus(String m_strLockStatus) {
        this.m_strLockStatus = m_strLockStatus;
    }

    public void setM_strLockedByUserName(String m_strLockedByUserName) {
        this.m_strLockedByUserName = m_strLockedByUserName;
    }

    public void setM_strExpiryDateTime(String m_strExpiryDateTime) {
        this.m_strExpiryDateTime = m_strExpiryDateTime;
    }

    public void setM_strCreatedByUserName(String m_strCreatedByUserName) {
        this.m_strCreatedByUserName = m_strCreatedByUserName;
    }

    public void setM_strCreationDateTime(String m_strCreationDateTime) {
        this.m_strCreationDateTime = m_strCreationDateTime;
    }

    public void setM_strWorkitemState(String m_strWorkitemState) {
        this.m_strWorkitemState = m_strWorkitemState;
    }

    public void setM_strCheckListCompleteFlag(String m_strCheckListCompleteFlag) {
        this.m_strCheckListCompleteFlag = m_strCheckListCompleteFlag;
    }

    public void setM_strEntryDateTime(String m_strEntryDateTime) {
        this.m_strEntryDateTime = m_strEntryDateTime;
    }

    public void setM_strLockedTime(String m_strLockedTime) {
        this.m_strLockedTime = m_strLockedTime;
    }

    public void setM_strIntroductionDateTime(String m_strIntroductionDateTime) {
        this.m_strIntroductionDateTime = m_strIntroductionDateTime;
    }

    public String getM_strIntroducedBy() {
        return m_strIntroducedBy;
    }

    /**
     * Only the getter reads this field. The JSON "IntroducedBy" entries use the created-by user
     * name instead.
     */
    public void setM_strIntroducedBy(String m_strIntroducedBy) {
        this.m_strIntroducedBy = m_strIntroducedBy;
    }

    public String getM_strAssignedTo() {
        return m_strAssignedTo;
    }

    public void setM_strAssignedTo(String m_strAssignedTo) {
        this.m_strAssignedTo = m_strAssignedTo;
    }

    public String getM_strQueueName() {
        return m_strQueueName;
    }

    public void setM_strQueueName(String m_strQueueName) {
        this.m_strQueueName = m_strQueueName;
    }

    public String getM_strAssignmentType() {
        return m_strAssignmentType;
    }

    public void setM_strAssignmentType(String m_strAssignmentType) {
        this.m_strAssignmentType = m_strAssignmentType;
    }

    public String getM_strProcessInstanceState() {
        return m_strProcessInstanceState;
    }

    public void setM_strProcessInstanceState(String m_strProcessInstanceState) {
        this.m_strProcessInstanceState = m_strProcessInstanceState;
    }

    public String getM_strQueueType() {
        return m_strQueueType;
    }

    /**
     * Must not be null. The option builder calls equalsIgnoreCase and trim on this field without a
     * null check.
     */
    public void setM_strQueueType(String m_strQueueType) {
        this.m_strQueueType = m_strQueueType;
    }

    public String getM_strStatus() {
        return m_strStatus;
    }

    public void setM_strStatus(String m_strStatus) {
        this.m_strStatus = m_strStatus;
    }

    public String getM_strQueueId() {
        return m_strQueueId;
    }

    /**
     * May be null. Both queue-id checks in the option builder test for null before comparing with
     * "0".
     */
    public void setM_strQueueId(String m_strQueueId) {
        this.m_strQueueId = m_strQueueId;
    }

    public String getM_strTurnAroundTime() {
        return m_strTurnAroundTime;
    }

    public void setM_strTurnAroundTime(String m_strTurnAroundTime) {
        this.m_strTurnAroundTime = m_strTurnAroundTime;
    }

    public String getM_strReferredBy() {
        return m_strReferredBy;
    }

    public void setM_strReferredBy(String m_strReferredBy) {
        this.m_strReferredBy = m_strReferredBy;
    }

    public String getM_strReferredTo() {
        return m_strReferredTo;
    }

    public void setM_strReferredTo(String m_strReferredTo) {
        this.m_strReferredTo = m_strReferredTo;
    }

    public String getM_strActivityType() {
        return m_strActivityType;
    }

    public void setM_strActivityType(String m_strActivityType) {
        this.m_strActivityType = m_strActivityType;
    }

    public String getM_strFolderId() {
        return m_strFolderId;
    }

    public void setM_strFolderId(String m_strFolderId) {
        this.m_strFolderId = m_strFolderId;
    }

    public String getM_strCacheTime() {
        return m_strCacheTime;
    }

    public void setM_strCacheTime(String m_strCacheTime) {
        this.m_strCacheTime = m_strCacheTime;
    }

    public String getM_strIntroducedByPersonalName() {
        return m_strIntroducedByPersonalName;
    }

    public void setM_strIntroducedByPersonalName(String m_strIntroducedByPersonalName) {
        this.m_strIntroducedByPersonalName = m_strIntroducedByPersonalName;
    }

    public String getM_strAssignedToPersonalName() {
        return m_strAssignedToPersonalName;
    }

    public void setM_strAssignedToPersonalName(String m_strAssignedToPersonalName) {
        this.m_strAssignedToPersonalName = m_strAssignedToPersonalName;
    }

    public String getM_strLockedByPersonalName() {
        return m_strLockedByPersonalName;
    }

    public void setM_strLockedByPersonalName(String m_strLockedByPersonalName) {
        this.m_strLockedByPersonalName = m_strLockedByPersonalName;
    }

    public String getM_strCreatedByPersonalName() {
        return m_strCreatedByPersonalName;
    }

    public void setM_strCreatedByPersonalName(String m_strCreatedByPersonalName) {
        this.m_strCreatedByPersonalName = m_strCreatedByPersonalName;
    }

    public String getM_strTAT() {
        return m_strTAT;
    }

    public void setM_strTAT(String m_strTAT) {
        this.m_strTAT = m_strTAT;
    }

    public String getM_strProcessedBy() {
        return m_strProcessedBy;
    }

    public void setM_strProcessedBy(String m_strProcessedBy) {
        this.m_strProcessedBy = m_strProcessedBy;
    }

    public String getM_strProcessedByPersonalName() {
        return m_strProcessedByPersonalName;
    }

    public void setM_strProcessedByPersonalName(String m_strProcessedByPersonalName) {
        this.m_strProcessedByPersonalName = m_strProcessedByPersonalName;
    }

    public String getM_strLastValue() {
        return m_strLastValue;
    }

    public void setM_strLastValue(String m_strLastValue) {
        this.m_strLastValue = m_strLastValue;
    }

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    /**
     * Replacing the session changes the user and cabinet used by the next option build and by the
     * next uncached handler build.
     */
    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
    }

    // <editor-fold defaultstate="collapsed" desc="Getter Setters">
    public String getM_strWorkitemID() {
        return m_strWorkitemID;
    }

    public String getM_strWorkitemName() {
        return m_strWorkitemName;
    }

    public String getM_strProcessInstanceId() {
        return m_strProcessInstanceId;
    }

    public String getM_strPriorityLevel() {
        return m_strPriorityLevel;
    }

    public String getM_strRouteId() {
        return m_strRouteId;
    }

    public String getM_strRouteName() {
        return m_strRouteName;
    }

    public String getM_strWorkStageID() {
        return m_strWorkStageID;
    }

    public String getM_strActivityName() {
        return m_strActivityName;
    }

    public String getM_strInstrumentStatus() {
        return m_strInstrumentStatus;
    }

    public String getM_strLockStatus() {
        return m_strLockStatus;
    }

    public String getM_strLockedByUserName() {
        return m_strLockedByUserName;
    }

    public String getM_strExpiryDateTime() {
        return m_strExpiryDateTime;
    }

    public String getM_strCreatedByUserName() {
        return m_strCreatedByUserName;
    }

    public String getM_strCreationDateTime() {
        return m_strCreationDateTime;
    }

    public String getM_strWorkitemState() {
        return m_strWorkitemState;
    }

    public String getM_strCheckListCompleteFlag() {
        return m_strCheckListCompleteFlag;
    }

    public String getM_strEntryDateTime() {
        return m_strEntryDateTime;
    }

    public String getM_strLockedTime() {
        return m_strLockedTime;
    }

    public String getM_strIntroductionDateTime() {
        return m_strIntroductionDateTime;
    }

    // </editor-fold>
    public LinkedHashMap<String, String> getM_hmData() {
        // Returns the live map, not a copy, so changes made through it are kept in this bean.
        return m_hmData;
    }

    public void setM_hmData(LinkedHashMap<String, String> m_hmData) {
        this.m_hmData = m_hmData;
    }

    /**
     * Setting a new ID after a builder has run leaves the cached JSON holding the old ID until
     * that cache is reset to "".
     */
    public void setM_strWorkitemID(String m_strWorkitemID) {
        this.m_strWorkitemID = m_strWorkitemID;
    }

    public String getM_strOutputInfoJson() {
        // Builds only when the shared cache is empty. If getOutputJsonHandler filled it first,
        // this returns that 37-entry text, and the reverse also holds. A null cache makes length()
        // throw NullPointerException.
        if (m_strOutputInfoJson.length() == 0) {
            // The output has the form
            // {"Outputs":[{"Output":{"Name":...,"Value":...,"DefId":...}},...]}. All DefIds and
            // values are strings.
            JSONObject objCompOutput = new JSONObject();
            JSONArray objOutputs = new JSONArray();
            JSONObject objOutputInfo = new JSONObject();
            JSONObject objOutput = new JSONObject();
            // json-simple's JSONObject is a HashMap, so keys inside each object appear in hash
            // order in the text. The JSONArray keeps the order of the add calls.
            objOutput.put("Name", "WorkitemId");
            objOutput.put("Value", m_strWorkitemID);
            objOutput.put("DefId", "1");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "WorkitemName");
            objOutput.put("Value", m_strWorkitemName);
            objOutput.put("DefId", "2");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "WorkitemState");
            objOutput.put("Value", m_strWorkitemState);
            objOutput.put("DefId", "3");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ProcessInstanceId");
            objOutput.put("Value", m_strProcessInstanceId);
            objOutput.put("DefId", "4");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ProcessInstanceState");
            objOutput.put("Value", m_strProcessInstanceState);
            objOutput.put("DefId", "5");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "RouteId");
            objOutput.put("Value", m_strRouteId);
            objOutput.put("DefId", "6");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "RouteName");
            objOutput.put("Value", m_strRouteName);
            objOutput.put("DefId", "7");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ActivityName");
            objOutput.put("Value", m_strActivityName);
            objOutput.put("DefId", "8");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ActivityType");
            objOutput.put("Value", m_strActivityType);
            objOutput.put("DefId", "9");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "WorkstageId");
            objOutput.put("Value", m_strWorkStageID);
            objOutput.put("DefId", "10");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "QueueType");
            objOutput.put("Value", m_strQueueType);
            objOutput.put("DefId", "11");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "QueueName");
            objOutput.put("Value", m_strQueueName);
            objOutput.put("DefId", "12");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "QueueId");
            objOutput.put("Value", m_strQueueId);
            objOutput.put("DefId", "13");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "AssignedTo");
            objOutput.put("Value", m_strAssignedTo);
            objOutput.put("DefId", "14");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "AssignmentType");
            objOutput.put("Value", m_strAssignmentType);
            objOutput.put("DefId", "15");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ChecklistComplete");
            objOutput.put("Value", m_strCheckListCompleteFlag);
            objOutput.put("DefId", "16");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "LockStatus");
            objOutput.put("Value", m_strLockStatus);
            objOutput.put("DefId", "17");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "LockedTime");
            objOutput.put("Value", m_strLockedTime);
            objOutput.put("DefId", "18");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "LockedBy");
            objOutput.put("Value", m_strLockedByUserName);
            objOutput.put("DefId", "19");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            // The value comes from m_strCreatedByUserName even though the entry is named
            // IntroducedBy.
            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "IntroducedBy");
            objOutput.put("Value", m_strCreatedByUserName);
            objOutput.put("DefId", "20");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "IntroductionOn");
            objOutput.put("Value", m_strIntroductionDateTime);
            objOutput.put("DefId", "21");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "EntryDateTime");
            objOutput.put("Value", m_strEntryDateTime);
            objOutput.put("DefId", "22");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ExpiredDateTime");
            objOutput.put("Value", m_strExpiryDateTime);
            objOutput.put("DefId", "23");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "InstrumentStatus");
            objOutput.put("Value", m_strInstrumentStatus);
            objOutput.put("DefId", "24");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "PriorityLevel");
            objOutput.put("Value", m_strPriorityLevel);
            objOutput.put("DefId", "25");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ReferredTo");
            objOutput.put("Value", m_strReferredTo);
            objOutput.put("DefId", "26");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ReferredBy");
            objOutput.put("Value", m_strReferredBy);
            objOutput.put("DefId", "27");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ProcessedBy");
            objOutput.put("Value", m_strProcessedBy);
            objOutput.put("DefId", "28");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            // After the 28 entries, DefIds 1 through 28 in order, the array is wrapped under
            // "Outputs".
            objCompOutput.put("Outputs", objOutputs);
            // Storing the text is what makes later calls skip the rebuild. Field changes made
            // after this point are not reflected.
            m_strOutputInfoJson = objCompOutput.toString();
        }
        return m_strOutputInfoJson;
    }

    /**
     * Emits six entries with DefIds 1, 4, 36, 37, 38 and 11. It shares its cache with
     * getM_strOutputForCaseInfoJson, which emits DefIds 1 to 8. Whichever runs first on an empty
     * cache decides which of the two texts both return.
     */
    public String getOutputforCaseJsonHandler() {
        if (m_strOutputForCaseInfoJson.length() == 0) {
            JSONObject objCompOutput = new JSONObject();
            JSONArray objOutputs = new JSONArray();
            JSONObject objOutputInfo = new JSONObject();
            JSONObject objOutput = new JSONObject();
            objOutput.put("Name", "WorkitemID");
            objOutput.put("Value", m_strWorkitemID);
            objOutput.put("DefId", "1");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ProcessInstanceID");
            objOutput.put("Value", m_strProcessInstanceId);
            objOutput.put("DefId", "4");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "RouteID");
            objOutput.put("Value", m_strRouteId);
            // Route, workstage and activity use DefIds 36, 37 and 38 here. The general builders
            // use 6, 10 and 8 for the same fields.
            objOutput.put("DefId", "36");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "WorkstageID");
            objOutput.put("Value", m_strWorkStageID);
            objOutput.put("DefId", "37");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ActivityName");
            objOutput.put("Value", m_strActivityName);
            objOutput.put("DefId", "38");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "QueueType");
            objOutput.put("Value", m_strQueueType);
            objOutput.put("DefId", "11");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objCompOutput.put("Outputs", objOutputs);
            // Cached in the field that getM_strOutputForCaseInfoJson also reads and fills.
            m_strOutputForCaseInfoJson = objCompOutput.toString();
        }
        return m_strOutputForCaseInfoJson;
    }

    /**
     * The arguments are read only when the shared cache is empty. For example, a first call with
     * wiCount 25 followed by one with 30 returns "25" both times, unless
     * setM_strOutputInfoJson("") runs between them. The full result has 37 entries, or 36 when
     * encoding fails.
     */
    public String getOutputJsonHandler(int wiCount, String wlSortOrder, String wlOrderBy, String allowReassignment, String instrumentListCallFlag, String archivalMode) {
        if (m_strOutputInfoJson.length() == 0) {
            JSONObject objCompOutput = new JSONObject();
            JSONArray objOutputs = new JSONArray();
            JSONObject objOutputInfo = new JSONObject();
            JSONObject objOutput = new JSONObject();
            // Uses "WorkitemID" and "ProcessInstanceID", unlike the "Id" spellings in
            // getM_strOutputInfoJson. Consumers matching by Name must use the spelling of
            // whichever builder filled the cache.
            objOutput.put("Name", "WorkitemID");
            objOutput.put("Value", m_strWorkitemID);
            objOutput.put("DefId", "1");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "WorkitemName");
            objOutput.put("Value", m_strWorkitemName);
            objOutput.put("DefId", "2");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "WorkitemState");
            objOutput.put("Value", m_strWorkitemState);
            objOutput.put("DefId", "3");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ProcessInstanceID");
            objOutput.put("Value", m_strProcessInstanceId);
            objOutput.put("DefId", "4");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ProcessInstanceState");
            objOutput.put("Value", m_strProcessInstanceState);
            objOutput.put("DefId", "5");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "RouteId");
            objOutput.put("Value", m_strRouteId);
            objOutput.put("DefId", "6");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "RouteName");
            objOutput.put("Value", m_strRouteName);
            objOutput.put("DefId", "7");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ActivityName");
            objOutput.put("Value", m_strActivityName);
            objOutput.put("DefId", "8");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ActivityType");
            objOutput.put("Value", m_strActivityType);
            objOutput.put("DefId", "9");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "WorkstageId");
            objOutput.put("Value", m_strWorkStageID);
            objOutput.put("DefId", "10");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "QueueType");
            objOutput.put("Value", m_strQueueType);
            objOutput.put("DefId", "11");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "QueueName");
            objOutput.put("Value", m_strQueueName);
            objOutput.put("DefId", "12");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "QueueId");
            objOutput.put("Value", m_strQueueId);
            objOutput.put("DefId", "13");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "AssignedTo");
            objOutput.put("Value", m_strAssignedTo);
            objOutput.put("DefId", "14");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "AssignmentType");
            objOutput.put("Value", m_strAssignmentType);
            objOutput.put("DefId", "15");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ChecklistComplete");
            objOutput.put("Value", m_strCheckListCompleteFlag);
            objOutput.put("DefId", "16");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "LockStatus");
            objOutput.put("Value", m_strLockStatus);
            objOutput.put("DefId", "17");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "LockedTime");
            objOutput.put("Value", m_strLockedTime);
            objOutput.put("DefId", "18");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "LockedBy");
            objOutput.put("Value", m_strLockedByUserName);
            objOutput.put("DefId", "19");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "IntroducedBy");
            objOutput.put("Value", m_strCreatedByUserName);
            objOutput.put("DefId", "20");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "IntroductionOn");
            objOutput.put("Value", m_strIntroductionDateTime);
            objOutput.put("DefId", "21");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "EntryDateTime");
            objOutput.put("Value", m_strEntryDateTime);
            objOutput.put("DefId", "22");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ExpiredDateTime");
            objOutput.put("Value", m_strExpiryDateTime);
            objOutput.put("DefId", "23");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "InstrumentStatus");
            objOutput.put("Value", m_strInstrumentStatus);
            objOutput.put("DefId", "24");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "PriorityLevel");
            objOutput.put("Value", m_strPriorityLevel);
            objOutput.put("DefId", "25");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ReferredTo");
            objOutput.put("Value", m_strReferredTo);
            objOutput.put("DefId", "26");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ReferredBy");
            objOutput.put("Value", m_strReferredBy);
            objOutput.put("DefId", "27");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ProcessedBy");
            objOutput.put("Value", m_strProcessedBy);
            objOutput.put("DefId", "28");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "wi_count");
            // The count is converted to text, for example 25 becomes "25", so every Value in the
            // array is a string.
            objOutput.put("Value", String.valueOf(wiCount));
            objOutput.put("DefId", "29");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "wlSortOrder");
            objOutput.put("Value", wlSortOrder);
            objOutput.put("DefId", "30");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "wlOrderBy");
            objOutput.put("Value", wlOrderBy);
            objOutput.put("DefId", "31");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            // DefId 41 sits between 31 and 32 in the array. Position follows add order rather than
            // DefId, so readers should match entries by DefId or Name.
            objOutput.put("Name", "wlSortLastValue");
            objOutput.put("Value", m_strLastValue);
            objOutput.put("DefId", "41");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "allowreassignment");
            objOutput.put("Value", allowReassignment);
            objOutput.put("DefId", "32");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "InstrumentListCallFlag");
            objOutput.put("Value", instrumentListCallFlag);
            objOutput.put("DefId", "33");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ArchivalMode");
            // Emits the argument, so a caller can send a mode that differs from m_strArchivalMode.
            objOutput.put("Value", archivalMode);
            objOutput.put("DefId", "34");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            // This lookup runs outside the try. A null session or cabinet, or an exception from
            // the call, propagates out of the method, and nothing is cached.
            String strEncoding = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "Encoding", "UTF-8");
            // Only the encoded-ID entry is guarded. The Output object is added last, so a failure
            // inside encode leaves DefId 35 out entirely, and building continues with DefId 39.
            try {
                objOutputInfo = new JSONObject();
                objOutput = new JSONObject();
                objOutput.put("Name", "ProcessInstanceIDEnc");
                objOutput.put("Value", CustomEncoder.encode(m_strProcessInstanceId, strEncoding));
                objOutput.put("DefId", "35");
                objOutputInfo.put("Output", objOutput);
                objOutputs.add(objOutputInfo);

            } catch (Exception e) {
                // the encoded id is left out if encoding fails
            }

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            // The creation time appears only in this builder's output.
            objOutput.put("Name", "CreationDateTime");
            objOutput.put("Value", m_strCreationDateTime);
            objOutput.put("DefId", "39");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);
            
            objCompOutput.put("Outputs", objOutputs);
            // Fills the cache that getM_strOutputInfoJson also returns.
            m_strOutputInfoJson = objCompOutput.toString();
        }
        return m_strOutputInfoJson;
    }

    /**
     * An empty string forces both general builders to rebuild on their next call. Any other text
     * is returned verbatim by both. Null makes both throw at their length() check.
     */
    public void setM_strOutputInfoJson(String m_strOutputInfoJson) {
        this.m_strOutputInfoJson = m_strOutputInfoJson;
    }

    // Builds the JSON of workitem actions enabled for the current state and user
    public String getM_strOptionString() {
        // The result has the form {"Options":{...}} with 13 action keys, each "true" or "false".
        // It is rebuilt on every call from the current field values and session user, unlike the
        // JSON caches.
        JSONObject objOutputs = new JSONObject();
        JSONObject objOut = new JSONObject();

        // Every flag starts true, meaning "no blocker found". Each test below only clears its own
        // flag, so flags never turn back on within a call.
        boolean initiate = true;
        boolean enabled = true;
        boolean noQTypeBlank = true;
        boolean noneLocked = true;
        boolean noneAudit = true;
        boolean noneRefer = true;
        boolean referToLoggedInUser = true;
        boolean noneSuspended = true;
        boolean noneReferTo = true;
        boolean fifo = true;
        boolean hold = true;
        boolean unhold = true;

        // fifo stays true only for queue types "I" and "F". Reassign, LockForMe (outside the
        // search exception) and UnAssign all require it to be false.
        if (!(m_strQueueType.equalsIgnoreCase("I")) && !(m_strQueueType.equalsIgnoreCase("F"))) {
            fifo = false;
        }

        // initiate is true only for queue type "I". Initiate and Delete need it true, while Done
        // and Refer need it false.
        if (!(m_strQueueType.equalsIgnoreCase("I"))) {
            initiate = false;
        }

        // Process instance state "4" clears enabled. That blocks Initiate, Delete, Reassign, Done,
        // Refer, Priority, Reminder, UnAssign and LockForMe outside the search exception.
        if (m_strProcessInstanceState.equalsIgnoreCase("4")) {
            enabled = false;
        }

        // A queue type that is blank after trimming blocks only Done.
        if (m_strQueueType.trim().equalsIgnoreCase("")) {
            noQTypeBlank = false;
        }

        // As an example, take lock "Y", locker "bob" and session user "BOB". The names match
        // ignoring case, so noneLocked stays true. With locker "ann" it is cleared. Assignment
        // types Y and R clear it whatever the lock state is.
        if (m_strAssignmentType.toUpperCase().equals("Y") || m_strAssignmentType.toUpperCase().equals("R") || (m_strLockStatus.toUpperCase().equals("Y") && !m_strLockedByUserName.equalsIgnoreCase(m_objWDSession.getM_objUserInfo().getM_strUserName()))) {
            noneLocked = false;
        }

        if (m_strAssignmentType.toUpperCase().equals("A")) {
            noneAudit = false;
        }

        // A null referred-to value counts as "not referred", the same as an empty one.
        if (m_strReferredTo != null && !m_strReferredTo.equals("")) {
            noneReferTo = false;
        }

        if (m_strAssignmentType.toUpperCase().equals("E")) {
            noneRefer = false;
        }

        if (m_strAssignmentType.toUpperCase().equals("H")) {
            hold = false;
        }

        // unhold is cleared when the assignment type is "S" in any case. Unhold is then reported
        // "false" regardless of activity type.
        if (!m_strAssignmentType.toUpperCase().equals("H") && m_strAssignmentType.equalsIgnoreCase("S")) {
            unhold = false;
        }

        // An empty or null assignee, or one equal to the session user ignoring case, keeps this
        // true. Any other assignee blocks Done, Refer, Priority, LockForMe, and Reassign outside
        // PM mode.
        if (m_strAssignedTo != null && !m_strAssignedTo.equalsIgnoreCase("") && !m_strAssignedTo.equalsIgnoreCase(m_objWDSession.getM_objUserInfo().getM_strUserName())) {
            referToLoggedInUser = false;
        }

        // Any of these four states clears noneSuspended, which is a precondition for Revoke.
        if (m_strWorkitemState.equalsIgnoreCase("SUSPENDED") || m_strWorkitemState.equalsIgnoreCase("TERMINATED") || m_strWorkitemState.equalsIgnoreCase("3") || m_strWorkitemState.equalsIgnoreCase("4")) {
            noneSuspended = false;
        }

        // Example: queue "I", process state "2", assignment "N" and lock "N" give Initiate "true".
        // The same item locked by another user gives "false".
        if (initiate && enabled && noneLocked && hold) {
            objOut.put("Initiate", "true");
        } else {
            objOut.put("Initiate", "false");
        }

        // Hold needs no assignment type "H" and an activity type other than "32". Both checks are
        // made with the case ignored.
        if (hold) {
            if (!m_strActivityType.equalsIgnoreCase("32")) {
                objOut.put("Hold", "true");
            } else {
                objOut.put("Hold", "false");
            }
        } else {
            objOut.put("Hold", "false");
        }

        if (unhold) {
            if (!m_strActivityType.equalsIgnoreCase("32")) {
                objOut.put("Unhold", "true");
            } else {
                objOut.put("Unhold", "false");
            }
        } else {
            objOut.put("Unhold", "false");
        }

        // Delete has Initiate's conditions plus the audit check, so an "A" assignment allows
        // Initiate but not Delete.
        if (initiate && enabled && noneLocked && noneAudit && hold) {
            objOut.put("Delete", "true");
        } else {
            objOut.put("Delete", "false");
        }

        // Example: queue "N", state "2", assignment "N", unlocked, no referral, assigned to the
        // session user, workitem state "2" and queue id "5" give Reassign "true". Queue "I" or "F"
        // gives "false" through fifo.
        if (enabled && noneLocked && noneAudit && noneRefer && noneSuspended && noneReferTo && !fifo && (referToLoggedInUser || m_strWListMode.equalsIgnoreCase("PM")) && hold) {
            // Applies after all other Reassign conditions pass. Queue id "0" with assignment "S"
            // still reports "false".
            if (m_strQueueId != null && m_strQueueId.equalsIgnoreCase("0") && m_strAssignmentType.equalsIgnoreCase("S")) {
                objOut.put("Reassign", "false");
            } else {
                objOut.put("Reassign", "true");
            }
        } else {
            objOut.put("Reassign", "false");
        }

        // Properties is reported as available in every state.
        objOut.put("Properties", "true");

        // Done requires initiate to be false, so it is never offered on an "I" queue. It is the
        // only action that also needs a non-blank queue type.
        if (!initiate && enabled && noQTypeBlank && noneLocked && noneAudit && noneSuspended && noneReferTo && referToLoggedInUser && hold) {
            objOut.put("Done", "true");
        } else {
            objOut.put("Done", "false");
        }

        // Refer adds the activity type "32" exclusion to the usual enabled, lock, suspension,
        // audit and assignee checks.
        if (enabled && noneLocked && !initiate && noneSuspended && noneAudit && referToLoggedInUser && !m_strActivityType.equalsIgnoreCase("32") && hold) {
            objOut.put("Refer", "true");
        } else {
            objOut.put("Refer", "false");
        }

        // Revoke is offered only when the item is in a suspended-type state and has a referred-to
        // user. It does not check enabled or audit.
        if (!initiate && noneLocked && !noneSuspended && !noneReferTo && hold) {
            objOut.put("Revoke", "true");
        } else {
            objOut.put("Revoke", "false");
        }

        // Priority drops the referral and fifo checks that Reassign applies.
        if (enabled && noneLocked && noneSuspended && noneAudit && referToLoggedInUser && hold) {
            objOut.put("Priority", "true");
        } else {
            objOut.put("Priority", "false");
        }

        // Reminder depends only on the process instance state and the hold flag.
        if (enabled && hold) {
            objOut.put("Reminder", "true");
        } else {
            objOut.put("Reminder", "false");
        }

        // The cabinet setting is read on every call and counts only when it equals "Y" ignoring
        // case. Like the user checks, it needs a session with cabinet info.
        boolean enableAssignMeSearchWIList = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),
                "EnableAssignMeSearchWIList",
                "N").equalsIgnoreCase("Y");

        // LockForMe repeats Reassign's test without the PM exception. Alternatively, a search-list
        // row (frmSearch) is allowed whenever the cabinet setting is on, even if locked or
        // suspended.
        if ((enabled && noneLocked && noneAudit && noneRefer && noneSuspended && noneReferTo && !fifo && referToLoggedInUser && hold) || (frmSearch && enableAssignMeSearchWIList)) {
            // This queue "0" / assignment "S" check overrides both paths, including the
            // search-list path.
            if (m_strQueueId != null && m_strQueueId.equalsIgnoreCase("0") && m_strAssignmentType.equalsIgnoreCase("S")) {
                objOut.put("LockForMe", "false");
            } else {
                objOut.put("LockForMe", "true");
            }
        } else {
            objOut.put("LockForMe", "false");
        }

        // UnAssign requires assignment type "F" in any case, along with the enabled, lock, audit,
        // referral, suspension, fifo and hold checks.
        if (enabled && noneLocked && noneAudit && noneRefer && noneSuspended && !fifo && m_strAssignmentType.toUpperCase().equals("F") && hold) {
            objOut.put("UnAssign", "true");
        } else {
            objOut.put("UnAssign", "false");
        }

        objOutputs.put("Options", objOut);
        // The stored text is replaced on every call, so a value placed with the setter is never
        // returned by this getter.
        m_strOptionString = objOutputs.toString();
        return m_strOptionString;
    }

    /**
     * Whatever is stored here is overwritten by the next getM_strOptionString call.
     */
    public void setM_strOptionString(String m_strOptionString) {
        this.m_strOptionString = m_strOptionString;
    }

    public String getM_strProcessVersion() {
        return m_strProcessVersion;
    }

    public void setM_strProcessVersion(String m_strProcessVersion) {
        this.m_strProcessVersion = m_strProcessVersion;
    }

    /**
     * Starts false and is read only by the LockForMe decision, where true together with the
     * cabinet setting enables the action.
     */
    private boolean frmSearch = false;

    public boolean isFrmSearch() {
        return frmSearch;
    }

    public void setFrmSearch(boolean frmSearch) {
        this.frmSearch = frmSearch;
    }

    public String getM_strArchivalMode() {
        return m_strArchivalMode;
    }

    public void setM_strArchivalMode(String m_strArchivalMode) {
        this.m_strArchivalMode = m_strArchivalMode;
    }

    public int getM_iQDivertedByUserId() {
        return m_iQDivertedByUserId;
    }

    public void setM_iQDivertedByUserId(int m_iQDivertedByUserId) {
        this.m_iQDivertedByUserId = m_iQDivertedByUserId;
    }

    /**
     * Emits eight entries with DefIds 1 to 8, including case role and show-case-visual. If
     * getOutputforCaseJsonHandler filled the shared cache first, its six-entry text is returned
     * instead.
     */
    public String getM_strOutputForCaseInfoJson() {
        if (m_strOutputForCaseInfoJson.length() == 0) {
            JSONObject objCompOutput = new JSONObject();
            JSONArray objOutputs = new JSONArray();
            JSONObject objOutputInfo = new JSONObject();
            JSONObject objOutput = new JSONObject();
            objOutput.put("Name", "WorkitemID");
            objOutput.put("Value", m_strWorkitemID);
            objOutput.put("DefId", "1");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ProcessInstanceID");
            objOutput.put("Value", m_strProcessInstanceId);
            // Here the process instance is DefId 2, while the other case builder and the general
            // builders give it DefId 4.
            objOutput.put("DefId", "2");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "RouteID");
            objOutput.put("Value", m_strRouteId);
            objOutput.put("DefId", "3");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "WorkstageID");
            objOutput.put("Value", m_strWorkStageID);
            objOutput.put("DefId", "4");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ActivityName");
            objOutput.put("Value", m_strActivityName);
            objOutput.put("DefId", "5");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "QueueType");
            objOutput.put("Value", m_strQueueType);
            objOutput.put("DefId", "6");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "CaseRole");
            objOutput.put("Value", m_strCaseRole);
            objOutput.put("DefId", "7");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objOutputInfo = new JSONObject();
            objOutput = new JSONObject();
            objOutput.put("Name", "ShowCaseVisualization");
            objOutput.put("Value", m_strShowCaseVisual);
            objOutput.put("DefId", "8");
            objOutputInfo.put("Output", objOutput);
            objOutputs.add(objOutputInfo);

            objCompOutput.put("Outputs", objOutputs);
            // The cache is shared with getOutputforCaseJsonHandler, so setting case role or
            // show-case-visual later has no effect until it is reset to "".
            m_strOutputForCaseInfoJson = objCompOutput.toString();
        }
        return m_strOutputForCaseInfoJson;
    }

    /**
     * An empty string makes the next call to either case builder rebuild. Null makes both throw at
     * their length() check.
     */
    public void setM_strOutputForCaseInfoJson(String m_strOutputForCaseInfoJson) {
        this.m_strOutputForCaseInfoJson = m_strOutputForCaseInfoJson;
    }

    public String getM_strWListMode() {
        return m_strWListMode;
    }

    /**
     * "PM" widens Reassign at the next option build. Other values have no special meaning here.
     */
    public void setM_strWListMode(String m_strWListMode) {
        this.m_strWListMode = m_strWListMode;
    }

    public boolean isM_bSelected() {
        return m_bSelected;
    }

    public void setM_bSelected(boolean m_bSelected) {
        this.m_bSelected = m_bSelected;
    }

    public String getM_strCaseRole() {
        return m_strCaseRole;
    }

    /**
     * Reaches the JSON only if set before getM_strOutputForCaseInfoJson first fills the case
     * cache.
     */
    public void setM_strCaseRole(String m_strCaseRole) {
        this.m_strCaseRole = m_strCaseRole;
    }

    /**
     * Hands out the stored list itself, so edits by the caller are visible through this bean.
     */
    public ArrayList<WDCaseInfo> getM_arrCaseInfoLeft() {
        return m_arrCaseInfoLeft;
    }

    public void setM_arrCaseInfoLeft(ArrayList<WDCaseInfo> m_arrCaseInfoLeft) {
        this.m_arrCaseInfoLeft = m_arrCaseInfoLeft;
    }

    public ArrayList<WDCaseInfo> getM_arrCaseInfoRight() {
        return m_arrCaseInfoRight;
    }

    public void setM_arrCaseInfoRight(ArrayList<WDCaseInfo> m_arrCaseInfoRight) {
        this.m_arrCaseInfoRight = m_arrCaseInfoRight;
    }

    public String getM_strLastModifiedTime() {
        return m_strLastModifiedTime;
    }

    public void setM_strLastModifiedTime(String m_strLastModifiedTime) {
        this.m_strLastModifiedTime = m_strLastModifiedTime;
    }

    public String getM_strShowCaseVisual() {
        return m_strShowCaseVisual;
    }

    /**
     * Read only when getM_strOutputForCaseInfoJson rebuilds the case cache. Changes after that
     * need a cache reset to show.
     */
    public void setM_strShowCaseVisual(String m_strShowCaseVisual) {
        this.m_strShowCaseVisual = m_strShowCaseVisual;
    }

}
