/*
 * Carries out bulk operations on workitems ticked in a list: reassign, refer, priority change,
 * withdraw, delete, self-assign, unassign, adhoc routing and unlock. getM_strInit runs first when
 * the page renders. It reads request parameters such as OpenFrom, Action, Operation,
 * CheckedIndexes, QueueId and QueueType, and fills the fields the actions use later. Each action
 * splits the comma-separated index string, looks up WiSessionBean rows in the session workitem or
 * case list, sends XML calls through WDWorkitem or WFCallBroker, and reads the main code from each
 * reply with WDCallStatus. Per-item failures become FailedWorkItem entries, kept either in
 * m_arrFailedWIList or in the shared failedWiSession bean. m_bRefreshParent is set when no failure
 * has been recorded.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.session.FailedWiSession;
import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.FailedWorkItem;
import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * View-scoped JSF managed bean, so field values set while the page renders stay in place across
 * postbacks of the same view. The action methods depend on this, because they read the selected
 * indexes, queue type and ids that getM_strInit stored earlier.
 */
@ManagedBean
@ViewScoped
public class WDWorkitemOperations extends WDBaseBean implements Serializable {
	
    private String m_strUserIndex;
    /**
     * User name sent as the target in the WD/MC reassign call and the WD refer call. referWI also
     * compares it, ignoring case, with each row's referred-by user, and refuses to refer an item
     * back to that user.
     */
    private String m_strUserName;
    /**
     * Comment text sent with the reassign and refer requests in both the WDWorkitem path and the
     * WFCallBroker path. The constructor does not set it, so it stays null until the page binds a
     * value.
     */
    private String m_strReassignComments;
    /**
     * Priority level held as a string. AssignedInitialParams seeds it with the highest level among
     * the selected rows, and both priority-change paths send it exactly as it is. The constructor
     * leaves it null.
     */
    private String m_strPriority;
    /**
     * Session taken once in the constructor. Every server call takes the server IP, port, cabinet
     * name and session id from it, and the port string goes through Integer.parseInt on each call.
     */
    private WDSession m_objWDSession;
    /**
     * Becomes true when an action has run with no item failure recorded up to that point. It is
     * exposed through isM_bRefreshParent, and no code here sets it back to false.
     */
    private boolean m_bRefreshParent;
    /**
     * Page-level error flag. Exceptions caught by the action methods set it. The adhoc, unlock and
     * activity-lookup helpers overwrite it on every call, so in those paths it describes only the
     * latest server call.
     */
    private boolean m_bError;
    private String m_strErrorMessage;
    private String m_strInit;
    private boolean m_bAssign;
    /**
     * Assignee loaded at init from the workitem model or from a single selected row. The PM-mode
     * reassign request sends it as TargetUser.
     */
    private String m_strAssignTo;
    /**
     * Target user sent in the PM-mode refer request built by generateXML_WDReferWorkItem.
     */
    private String m_strReferTo;
    private String m_strQueueId;
    /**
     * Queue type, taken from the request or from the workitem model. The value "F" makes the WD/MC
     * paths skip the fetch, priority and unlock calls.
     */
    private String m_strQueueType;
    /**
     * List of per-item results for the page. It is null until an action creates it. The parseXML_
     * helpers append to it without creating it, so the list must exist before they run.
     */
    private ArrayList m_arrFailedWIList; 
    /**
     * Set by any single item failure within an operation. The actions read it after their loop to
     * choose between refreshing the parent and publishing the collected failures.
     */
    private boolean m_bErrorFlagForWIFailed;
    /**
     * Extra error text that only reassignWI sets, for three specific fetch result codes. It is set
     * together with m_bError.
     */
    private String m_strErrorMsg;
    /**
     * Comma-separated positions in the session workitem or case list, for example "0,2,5". Every
     * bulk method splits it with StringTokenizer and parses each token with Integer.parseInt, so a
     * token that is not numeric throws.
     */
    private String m_strSelectedIndexes;
    /**
     * Chooses the branch in each action. "WD" reads the session workitem list and "MC" reads the
     * case list. "PM" goes to the WFCallBroker helpers. "WI" acts on the single ids in
     * m_strProcessId and m_strWorkitemId.
     */
    private String m_strOpenFrom;
    /**
     * Process id. In WI mode it comes from the pid request parameter. Adhoc init sets it from the
     * first selected row's route id, and it is then sent as ProcessDefID in activity lookups.
     */
    private String m_strProcessId;
    private String m_strWorkitemId;
    private String m_strTaskId;
    private String m_strProcessName;
    /**
     * Name of the shared current workstep shown for an adhoc selection. It is blanked when the
     * selected rows sit at different worksteps.
     */
    private String m_strOldWorkstepNameForDisplay;
    /**
     * Starts true. initiliseAdHocVariables clears it when two selected rows have different
     * workstage ids.
     */
    private boolean m_bShowCurrentWorkstep;
    /**
     * Set as soon as AdhocRouting or unlockWorkitem handles an item, so the page can show the
     * per-item status list.
     */
    private boolean m_bDisplayStatusTable;
    private String m_strActivityName;
    private String m_strActivityId;
    /**
     * Cache key for AdhocRouting: the workstep id whose activity type was fetched last.
     * Consecutive items at the same step reuse m_strOldActivityType instead of calling
     * GetActivityProperty again.
     */
    private String m_strPreviousOldWorkstepID;
    /**
     * Activity type of the adhoc target, filled by adHocRoutingForAll. It is "-1" when the lookup
     * reply has a nonzero main code.
     */
    private String m_strNewActivityType;
    /**
     * Workitem id of the item being routed or unlocked. It is a separate field from
     * m_strWorkitemId. AdhocRouting and unlockWorkitem write it before each call, because the XML
     * builder and the unlock helper read fields rather than parameters.
     */
    private String m_strWorkitemID;
    private String m_strOldWorkstepID;
    private String m_strProcessInstanceID;
    /**
     * Activity type of the current item's workstep, sent as PrevActivityType. It is "-1" when the
     * lookup fails.
     */
    private String m_strOldActivityType;
    /**
     * Refreshed from the session user on every getM_strInit call.
     */
    private String m_strLoggedInUser;
    /**
     * Holds the last value read from configuration. The getter re-reads the setting on every call,
     * so a value stored through the setter is replaced on the next read.
     */
    private String m_strMandateComment;
    private String m_strReassignCommentMand;
    private String m_strAdhocCommentMand;
    private String m_strComments;

    /**
     * Gives fields non-null defaults, so the equalsIgnoreCase, length and trim calls in the
     * actions do not fail on fresh state. m_strPriority and m_strReassignComments are not set
     * here.
     */
    public WDWorkitemOperations() {
        m_strUserIndex = "";
        m_strUserName = "";
        m_bRefreshParent = false;
        m_bError = false;
        m_strErrorMessage = "";
        m_strInit = "";
        m_bAssign = false;
        m_strAssignTo = "";
        m_strReferTo = "";
        m_strQueueId = "";
        m_strQueueType = "";
        m_arrFailedWIList = null;
        m_bErrorFlagForWIFailed = false;
        m_strErrorMsg = "";
        m_strSelectedIndexes = "";
        // Defaulting to "WD" means an action whose page never passed OpenFrom runs the
        // workitem-list branch.
        m_strOpenFrom = "WD";
        m_strProcessId = "";
        m_strWorkitemId = "";
        m_strTaskId = "";
        m_strProcessName = "";
        m_strOldWorkstepNameForDisplay = "";
        m_bShowCurrentWorkstep = true;
        m_bDisplayStatusTable = false;
        m_strActivityName = "";
        m_strActivityId = "";
        m_strPreviousOldWorkstepID = "";
        m_strNewActivityType = "";
        m_strWorkitemID = "";
        m_strOldWorkstepID = "";
        m_strProcessInstanceID = "";
        m_strOldActivityType = "";
        m_strLoggedInUser = "";
        m_strMandateComment = "";
        m_strReassignCommentMand = "";
        m_strAdhocCommentMand = "";
        m_strComments = "";
        // getWDSession comes from WDBaseBean. The session is read once here and reused by every
        // server call in this bean.
        m_objWDSession = getWDSession();
    }

    /**
     * Reassigns each selected row. For each item it may fetch the workitem, then calls
     * WMReassignWorkItem, then unlocks it, and records a FailedWorkItem wherever a step fails. PM
     * origin goes to reassignWorkitem instead, and any other origin does nothing.
     */
    public String reassignWI() {
    	
        // A fresh list is needed up front because the PM branch appends to m_arrFailedWIList
        // through parseXML_WDReassignWorkItem. The WD/MC branch replaces this list at the end of
        // each item.
        m_arrFailedWIList = new ArrayList();

        HttpServletRequest request = getRequest();
        // Any value other than exactly "PM", including a missing parameter, becomes "WD". The
        // result decides whether the fetch is skipped and is passed into WMReassignWorkItem.
        String workitemlistMode = request.getParameter("WorklistMode");
		if(!"PM".equals(workitemlistMode)){
			workitemlistMode = "WD";
		}

        try {

            String strProcessInstanceId = "";
            String strWorkItemId = "";
            StringTokenizer strCheckedIndexes = null;
            int nCheckedIndex = -1;
            boolean bCompleteWi = false;
            String strUnlock = "";
            String callFailed = "N";
            String strAssignedTo = "";
            ArrayList arrfailedWiList = new ArrayList();
            String strReassignErrorMessage = "";
            FailedWorkItem objFailedWI = null;
            String strOutXml = "";
            // Clears the error state left by an earlier action, so the flags checked at the end
            // reflect only this run.
            setM_bError(false);
            setM_strErrorMessage("");
            setM_strErrorMsg("");
            setM_bErrorFlagForWIFailed(false);
            if (getM_strOpenFrom().equalsIgnoreCase("WD") || getM_strOpenFrom().equalsIgnoreCase("MC")) {
                strCheckedIndexes = new StringTokenizer(getM_strSelectedIndexes(), ",");
                ArrayList wiDataList = null;
                if (getM_strOpenFrom().equalsIgnoreCase("WD")) {
                    wiDataList = getWiSessionData().getWiSessionList();
                } else if (getM_strOpenFrom().equalsIgnoreCase("MC")) {
                    wiDataList = getWiSessionData().getCaseSessionList();
                }
                while (strCheckedIndexes.hasMoreTokens()) {
                    // Each token is a position in wiDataList. A non-numeric token or an index out
                    // of range throws, the catch below ends the whole loop there, and items
                    // already handled stay reassigned.
                    nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());
                    strProcessInstanceId = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getProcessInstanceId();
                    strWorkItemId = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getWorkitemID();
                    bCompleteWi = ((WiSessionBean) wiDataList.get(nCheckedIndex)).isCompleted();
                    strAssignedTo = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getAssignedTo();
                    strUnlock = "";
                    callFailed = "N";

                    // A completed row is recorded as failed, but callFailed stays "N", so the
                    // fetch and reassign below still run for it. The item can therefore appear
                    // twice in the list if those calls also fail.
                    if (bCompleteWi) {
                        setM_bErrorFlagForWIFailed(true);
                        strReassignErrorMessage = WDUtility.GetRSBMessage("REQ_WORKITEM","wdgen") + " " + WDUtility.GetRSBMessage("PROCESSED","wdgen");
                        objFailedWI = new FailedWorkItem();
                        objFailedWI.setM_strProcessInstanceId(strProcessInstanceId);
                        objFailedWI.setM_strComments(strReassignErrorMessage);
                        objFailedWI.setM_strStatus("Failed");
                        arrfailedWiList.add(objFailedWI);

                    }
                    // The fetch is skipped for queue type "F" or PM worklist mode. In that case
                    // callFailed stays "N" and the reassign goes ahead directly.
                    if ("F".equalsIgnoreCase(m_strQueueType) || "PM".equals(workitemlistMode)) {
                    } else {
                        // Fetches the workitem before reassigning it. A nonzero main code sets
                        // strUnlock to "N", so the unlock step after the reassign is skipped for
                        // this item.
                        strOutXml = WDWorkitem.WMGetWorkItem(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), strProcessInstanceId, strWorkItemId);
                        WDCallStatus objStatus = new WDCallStatus();
                        objStatus.populateCallStatus(strOutXml);
                        WDParser parser = new WDParser(strOutXml);
                        if (objStatus.getM_iMainCode() != 0) {
                            strUnlock = "N";

                            String strMainCode = objStatus.getM_iMainCode()+ ("");
                            // Three result codes also set the page-level m_bError and
                            // m_strErrorMsg. The server description is used when it is non-empty;
                            // otherwise GeneralFns looks up text from the main code and
                            // SubErrorCode.
                            if (strMainCode.equals("-50146") || strMainCode.equals("4002")||strMainCode.equals("11")) {
                                m_bError = true;
                                if (objStatus.getM_strDescription() != null && !objStatus.getM_strDescription().equalsIgnoreCase("")) {
                                    m_strErrorMsg = objStatus.getM_strDescription();
                                } else {
                                	m_strErrorMsg = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()),parser.getValueOf("SubErrorCode"));
                                }

                            }
                            // For main code 16 no failure is recorded and callFailed stays "N", so
                            // the reassign below is still sent. The unlock is still skipped
                            // because strUnlock is already "N".
                            if(!strMainCode.equals("16")){
                            if (objStatus.getM_strDescription() != null && !objStatus.getM_strDescription().equalsIgnoreCase("")) {
                                strReassignErrorMessage = objStatus.getM_strDescription();
                            } else {
                            	strReassignErrorMessage = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
                            }
                            callFailed = "Y";
                            setM_bErrorFlagForWIFailed(true);
                            objFailedWI = new FailedWorkItem();
                            objFailedWI.setM_strProcessInstanceId(strProcessInstanceId);
                            objFailedWI.setM_strComments(strReassignErrorMessage);
                            objFailedWI.setM_strStatus("Failed");
                            arrfailedWiList.add(objFailedWI);
                            }
                        }

                    }
                    // Runs when the fetch did not fail or was skipped. The row's current assignee
                    // and m_strUserName are passed in with the comments and the worklist mode.
                    if (callFailed.equalsIgnoreCase("N")) {
                        strOutXml = WDWorkitem.WMReassignWorkItem(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), 1, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), strProcessInstanceId, strWorkItemId, strAssignedTo, m_strUserName, m_strReassignComments,workitemlistMode);

                        WDCallStatus objStatus = new WDCallStatus();
                        objStatus.populateCallStatus(strOutXml);
                        WDParser parser = new WDParser(strOutXml);
                        // A main code of 18 is treated like 0 and no failure is recorded. Any
                        // other nonzero code adds a failure entry and blocks the unlock.
                        if (objStatus.getM_iMainCode() != 0 && objStatus.getM_iMainCode() != 18) {
                            strUnlock = "N";
                            if (objStatus.getM_strDescription() != null && !objStatus.getM_strDescription().equalsIgnoreCase("")) {
                                strReassignErrorMessage = objStatus.getM_strDescription();
                            } else {
                            	strReassignErrorMessage = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
                            }
                            setM_bErrorFlagForWIFailed(true);
                            objFailedWI = new FailedWorkItem();
                            objFailedWI.setM_strProcessInstanceId(strProcessInstanceId);
                            objFailedWI.setM_strComments(strReassignErrorMessage);
                            objFailedWI.setM_strStatus("Failed");
                            arrfailedWiList.add(objFailedWI);
                        }

                    }
                    // Queue type "F" never unlocks, which matches the skipped fetch. In PM mode
                    // with another queue type the unlock is still sent, even though no fetch was
                    // made.
                    if ("F".equalsIgnoreCase(m_strQueueType)) {
                    } else {
                        if (callFailed.equalsIgnoreCase("N") && !(strUnlock.equalsIgnoreCase("N"))) {
                            strOutXml = WDWorkitem.WMUnlockWorkItem(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), strProcessInstanceId, strWorkItemId, "W");

                            // parseUnlockWIOutput does not change any state, so the outcome of the
                            // unlock is not reported.
                            parseUnlockWIOutput(strOutXml);
                        }
                    }
                    // Assigns the same list object on every pass, so after the loop the field
                    // holds the failures of all items.
                    setM_arrFailedWIList(arrfailedWiList);
                    // Checked after each item rather than once at the end. A clean first item sets
                    // m_bRefreshParent, and a failure on a later item does not clear it.
                    if (isM_bErrorFlagForWIFailed() == false) {
                        setM_bRefreshParent(true);
                    }

                }

            } else if (getM_strOpenFrom().equalsIgnoreCase("PM")) {
                reassignWorkitem();
            }

        } catch (Exception ex) {
            // Only the exception message is shown, and it can be null, for example on a
            // NullPointerException.
            m_bError = true;
            m_strErrorMessage = ex.getMessage();
        }

        return "";
    }
    
    /**
     * Refers each selected workdesk row to m_strUserName. Rows referred by that same user,
     * completed rows and rows whose fetch fails are recorded as failures. PM origin goes to
     * referWorkitem, and MC or WI origin does nothing.
     */
    public String referWI() {

        m_arrFailedWIList = new ArrayList();
        try {
            if (getM_strOpenFrom().equalsIgnoreCase("WD")) {
                String strProcessInstanceId = "";
                String strWorkItemId = "";
                String strUnlock = "";
                // Starts empty and is set to "N" per item. A row rejected by the referred-by check
                // never reaches the calls that read it.
                String callFailed = "";
                StringTokenizer strCheckedIndexes = null;
                int nCheckedIndex = -1;
                boolean bCompleteWi = false;
                ArrayList arrfailedWiList = new ArrayList();
                FailedWorkItem objFailedWI = null;
                String strProcName = "";
                String strProcId = "";
                String strActName = "";
                String strActId = "";
                String strEnDT = "";
                
                strCheckedIndexes = new StringTokenizer(getM_strSelectedIndexes(), ",");
                ArrayList wiDataList = getWiSessionData().getWiSessionList();
                while (strCheckedIndexes.hasMoreTokens()) {

                    nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());
                    WiSessionBean objWiSession = (WiSessionBean) wiDataList.get(nCheckedIndex);
                    strProcessInstanceId = objWiSession.getProcessInstanceId();
                    strWorkItemId = objWiSession.getWorkitemID();
                    bCompleteWi = objWiSession.isCompleted();
                    strProcName = objWiSession.getStrProcessName();
                    strProcId = objWiSession.getRouteId();
                    strActName = objWiSession.getActivityName();
                    strActId = objWiSession.getWorkStageID();
                    strEnDT = objWiSession.getStrEntryDateTime();
                    strUnlock = "";
                    callFailed = "N";
                    String strReferErrorMessage = "";
                    // The comparison ignores case, so "ADMIN" and "admin" count as the same
                    // referrer. A rejected row skips the fetch, refer and unlock calls entirely.
                    if (m_strUserName.equalsIgnoreCase(objWiSession.getM_strReferredBy())) {
                        setM_bErrorFlagForWIFailed(true);
                        strReferErrorMessage = WDUtility.GetRSBMessage("REFER_BACK_ERROR", "wderror") + " : " + objWiSession.getM_strReferredBy();
                        objFailedWI = new FailedWorkItem();
                        objFailedWI.setM_strProcessInstanceId(strProcessInstanceId);
                        objFailedWI.setM_strComments(strReferErrorMessage);
                        objFailedWI.setM_strStatus("Failed");
                        arrfailedWiList.add(objFailedWI);

                    } else {
                        // Records a completed row as failed but, as in reassignWI, leaves
                        // callFailed at "N", so the refer is still attempted.
                        if (bCompleteWi) {
                            setM_bErrorFlagForWIFailed(true);
                            strReferErrorMessage = WDUtility.GetRSBMessage("REQ_WORKITEM","wdgen") + " " + WDUtility.GetRSBMessage("PROCESSED","wdgen");
                            objFailedWI = new FailedWorkItem();
                            objFailedWI.setM_strProcessInstanceId(strProcessInstanceId);
                            objFailedWI.setM_strComments(strReferErrorMessage);
                            objFailedWI.setM_strStatus("Failed");
                            arrfailedWiList.add(objFailedWI);

                        }
                        String strOutXml = "";
                        if ("F".equalsIgnoreCase(m_strQueueType)) {
                        } else {
                            strOutXml = WDWorkitem.WMGetWorkItem(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), strProcessInstanceId, strWorkItemId);
                            WDCallStatus objStatus = new WDCallStatus();
                            objStatus.populateCallStatus(strOutXml);
                            WDParser parser = new WDParser(strOutXml);
                            if (objStatus.getM_iMainCode() != 0) {

                                strUnlock = "N";
                                // Unlike reassignWI, the error text here always comes from
                                // GeneralFns, even when the server returned a description, and no
                                // result code is excused.
                                strReferErrorMessage = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
                                callFailed = "Y";
                                setM_bErrorFlagForWIFailed(true);
                                objFailedWI = new FailedWorkItem();
                                objFailedWI.setM_strProcessInstanceId(strProcessInstanceId);
                                objFailedWI.setM_strComments(strReferErrorMessage);
                                objFailedWI.setM_strStatus("Failed");
                                arrfailedWiList.add(objFailedWI);
                            }

                        }
                        if (callFailed.equalsIgnoreCase("N")) {
                            // Builds a flat XML fragment from the session row, for example
                            // <ProcessName>Loan</ProcessName><ProcessDefId>12</ProcessDefId>
                            // followed by activity name, activity id and entry time. The values
                            // are appended exactly as stored in the row.
                            StringBuffer strWIInfo = new StringBuffer();
                            strWIInfo.append("<ProcessName>");
                            strWIInfo.append(strProcName);
                            strWIInfo.append("</ProcessName>");
                            strWIInfo.append("<ProcessDefId>");
                            strWIInfo.append(strProcId);
                            strWIInfo.append("</ProcessDefId>");
                            strWIInfo.append("<ActivityName>");
                            strWIInfo.append(strActName);
                            strWIInfo.append("</ActivityName>");
                            strWIInfo.append("<ActivityId>");
                            strWIInfo.append(strActId);
                            strWIInfo.append("</ActivityId>");
                            strWIInfo.append("<EntryDateTime>");
                            strWIInfo.append(strEnDT);
                            strWIInfo.append("</EntryDateTime>");

                            strOutXml = WDWorkitem.WFReferWorkItem(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), 1, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), strProcessInstanceId, strWorkItemId, m_strUserName, m_strReassignComments, strWIInfo.toString());
                            WDCallStatus objStatus = new WDCallStatus();
                            objStatus.populateCallStatus(strOutXml);
                            WDParser parser = new WDParser(strOutXml);
                            // As in the reassign path, 18 is accepted alongside 0. Another nonzero
                            // code records a failure and sets strUnlock so the item is not
                            // unlocked.
                            if (objStatus.getM_iMainCode() != 0 && objStatus.getM_iMainCode() != 18) {
                                strUnlock = "N";
                                strReferErrorMessage = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
                                setM_bErrorFlagForWIFailed(true);
                                objFailedWI = new FailedWorkItem();
                                objFailedWI.setM_strProcessInstanceId(strProcessInstanceId);
                                objFailedWI.setM_strComments(strReferErrorMessage);
                                objFailedWI.setM_strStatus("Failed");
                                arrfailedWiList.add(objFailedWI);
                            }

                        }

                        if ("F".equalsIgnoreCase(m_strQueueType)) {
                        } else {
                            if (callFailed.equalsIgnoreCase("N") && !(strUnlock.equalsIgnoreCase("N"))) {
                                strOutXml = WDWorkitem.WMUnlockWorkItem(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), strProcessInstanceId, strWorkItemId, "W");
                                parseUnlockWIOutput(strOutXml);
                            }
                        }

                    }

                }
                // Here the list is stored and the refresh flag is decided once, after all items,
                // unlike the per-item check in reassignWI.
                setM_arrFailedWIList(arrfailedWiList);
                if (isM_bErrorFlagForWIFailed() == false) {
                    setM_bRefreshParent(true);
                }

            } else if (getM_strOpenFrom().equalsIgnoreCase("PM")) {
                referWorkitem();
            }

        } catch (Exception ex) {
            m_bError = true;
            m_strErrorMessage = ex.getMessage();
        }
        return "";
    }

    /**
     * Changes priority for each selected WD or MC row by calling WFChangeWorkItemPriority with
     * m_strPriority. PM origin goes to changePriority. The try block covers only the WD/MC branch,
     * so an exception in changePriority would propagate.
     */
    public String changepriorityWI() {

        m_arrFailedWIList = new ArrayList();
        if (getM_strOpenFrom().equalsIgnoreCase("WD") || getM_strOpenFrom().equalsIgnoreCase("MC")) {
            try {
                String strProcessInstanceId = "";
                String strWorkItemId = "";
                StringTokenizer strCheckedIndexes = null;
                int nCheckedIndex = -1;
                boolean bCompleteWi = false;
                ArrayList arrfailedWiList = new ArrayList();
                WFInputXml wfInputXml = new WFInputXml();
                FailedWorkItem objFailedWI = null;
                strCheckedIndexes = new StringTokenizer(getM_strSelectedIndexes(), ",");
                ArrayList wiDataList = null;
                if (getM_strOpenFrom().equalsIgnoreCase("WD")) {
                    wiDataList = getWiSessionData().getWiSessionList();
                } else if (getM_strOpenFrom().equalsIgnoreCase("MC")) {
                    wiDataList = getWiSessionData().getCaseSessionList();
                }
                String strActivityType = "";
                String strLockedByUserName = "";
                // This local shadows the m_strLoggedInUser field, so the assignment inside the
                // loop does not update the bean's field.
                String m_strLoggedInUser = "";
                String strLastModifiedTime = "";

                while (strCheckedIndexes.hasMoreTokens()) {
                    nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());
                    strProcessInstanceId = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getProcessInstanceId();
                    strWorkItemId = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getWorkitemID();
                    bCompleteWi = ((WiSessionBean) wiDataList.get(nCheckedIndex)).isCompleted();
                    strLockedByUserName = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getM_strLockedByUserName();
                    m_strLoggedInUser = m_objWDSession.getM_objUserInfo().getM_strUserName();
                    strActivityType = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getM_strActivityType();
                    String strChangePriorityErrorMessage = "";
                    String strPriority = "<Attribute><Name>PriorityLevel</Name><Type>3</Type><Value>" + m_strPriority + "</Value></Attribute>";
                    // A completed row is recorded as failed, but the priority call below is still
                    // sent for it.
                    if (bCompleteWi) {
                        setM_bErrorFlagForWIFailed(true);
                        strChangePriorityErrorMessage = WDUtility.GetRSBMessage("REQ_WORKITEM","wdgen") + " " + WDUtility.GetRSBMessage("PROCESSED","wdgen");
                        objFailedWI = new FailedWorkItem();
                        objFailedWI.setM_strProcessInstanceId(strProcessInstanceId);
                        objFailedWI.setM_strComments(strChangePriorityErrorMessage);
                        objFailedWI.setM_strStatus("Failed");
                        arrfailedWiList.add(objFailedWI);

                    }
                    String strOutXml = "";
                    // For queue type "F" no call is made, so the priority is not changed and no
                    // failure is recorded either.
                    if ("F".equalsIgnoreCase(m_strQueueType)) {
                    } else {
                        strOutXml = WDWorkitem.WFChangeWorkItemPriority(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()),
                                m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), strProcessInstanceId, strWorkItemId,m_strPriority);
                        WDCallStatus objStatus = new WDCallStatus();
                        objStatus.populateCallStatus(strOutXml);
                        WDParser parser = new WDParser(strOutXml);
                        // A nonzero main code becomes a failure whose text comes from GeneralFns
                        // using the main code and SubErrorCode.
                        if (objStatus.getM_iMainCode() != 0) {
                            strChangePriorityErrorMessage = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
                            setM_bErrorFlagForWIFailed(true);
                            objFailedWI = new FailedWorkItem();
                            objFailedWI.setM_strProcessInstanceId(strProcessInstanceId);
                            objFailedWI.setM_strComments(strChangePriorityErrorMessage);
                            objFailedWI.setM_strStatus("Failed");
                            arrfailedWiList.add(objFailedWI);
                        } else if (objStatus.getM_iMainCode() == 0) {
                            strLastModifiedTime = parser.getValueOf("LastModifiedTime");
                        }

                    }

                }
                setM_arrFailedWIList(arrfailedWiList);
                if (isM_bErrorFlagForWIFailed() == false) {
                    setM_bRefreshParent(true);
                }

            } catch (Exception ex) {
                m_bError = true;
                m_strErrorMessage = ex.getMessage();
            }
        } else if (getM_strOpenFrom().equalsIgnoreCase("PM")) {
            changePriority();
        }
        return "";
    }

    /**
     * Withdraws workitems with WFWithdrawWorkitem. In WD mode it handles every selected row and
     * publishes failures to the shared failedWiSession bean. In WI mode it handles the single ids
     * stored at init and records a failure in m_arrFailedWIList.
     */
    public String revokeWI() {
        m_arrFailedWIList = new ArrayList();
        try {
            if (getM_strOpenFrom().equalsIgnoreCase("WD")) {
                StringTokenizer strCheckedIndexes = null;
                String strProcessInstanceId = "";
                String strWorkItemId = "";
                int nCheckedIndex = -1;
                setM_bErrorFlagForWIFailed(false);
                FailedWorkItem failedWiObj = null;

                // Resolves the session-wide failedWiSession bean through an EL expression and
                // clears it first, so failures from a previous action do not show with this one.
                FailedWiSession objFailedWI = (FailedWiSession) javax.faces.context.FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(javax.faces.context.FacesContext.getCurrentInstance(), "#{failedWiSession}", FailedWiSession.class);
                objFailedWI.getM_arrFailedWiList().clear();
                ArrayList<FailedWorkItem> failedWiList = new ArrayList();

                strCheckedIndexes = new StringTokenizer(getM_strSelectedIndexes(), ",");
                ArrayList wiDataList = getWiSessionData().getWiSessionList();
                while (strCheckedIndexes.hasMoreTokens()) {
                    nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());
                    strProcessInstanceId = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getProcessInstanceId();
                    strWorkItemId = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getWorkitemID();
                    String strRevokeErrorMessage = "";
                    String strOutXml = "";
                    // No completed check, fetch or unlock happens here; each selected row gets
                    // exactly one withdraw call.
                    strOutXml = WDWorkitem.WFWithdrawWorkitem(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), strProcessInstanceId, strWorkItemId);
                    WDCallStatus objStatus = new WDCallStatus();
                    objStatus.populateCallStatus(strOutXml);
                    WDParser parser = new WDParser(strOutXml);
                    if (objStatus.getM_iMainCode() != 0) {
                        strRevokeErrorMessage = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
                        setM_bErrorFlagForWIFailed(true);
                        failedWiObj = new FailedWorkItem();
                        failedWiObj.setM_strProcessInstanceId(strProcessInstanceId);
                        failedWiObj.setM_strComments(strRevokeErrorMessage);
                        failedWiObj.setM_strStatus("Failed");
                        failedWiList.add(failedWiObj);

                    }

                }

                // The shared bean gets the failure list only when at least one item failed.
                // Otherwise it stays empty from the clear above, and m_bRefreshParent is set.
                if (isM_bErrorFlagForWIFailed() == false) {
                    setM_bRefreshParent(true);
                } else {
                    objFailedWI.setM_arrFailedWiList(failedWiList);
                }

            } else if (getM_strOpenFrom().equalsIgnoreCase("WI")) {
                String strRevokeErrorMessage = "";
                String strOutXml = "";
                // Uses m_strProcessId and m_strWorkitemId, which getM_strInit reads from the pid
                // and wid parameters in WI mode.
                strOutXml = WDWorkitem.WFWithdrawWorkitem(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), m_strProcessId, m_strWorkitemId);
                WDCallStatus objStatus = new WDCallStatus();
                objStatus.populateCallStatus(strOutXml);
                WDParser parser = new WDParser(strOutXml);
                if (objStatus.getM_iMainCode() != 0) {
                    strRevokeErrorMessage = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
                    setM_bErrorFlagForWIFailed(true);
                    FailedWorkItem failedWiObj = new FailedWorkItem();
                    failedWiObj.setM_strProcessInstanceId(m_strProcessId);
                    failedWiObj.setM_strComments(strRevokeErrorMessage);
                    failedWiObj.setM_strStatus("Failed");
                    m_arrFailedWIList.add(failedWiObj);
                }

            }

        } catch (Exception ex) {
            m_bError = true;
            m_strErrorMessage = ex.getMessage();
        }
        return "";
    }

    public void parseUnlockWIOutput(String strOutXml) {
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        WDParser parser = new WDParser(strOutXml);
        if (objStatus.getM_iMainCode() == 0) {

        } else if (objStatus.getM_iMainCode() != 0) {

        }
    }

    /**
     * PM-mode reassign. For each selected row it builds a WDReassignWorkItem request, sends it
     * through WFCallBroker and lets parseXML_WDReassignWorkItem record any failure in
     * m_arrFailedWIList. Exceptions stop the loop and are not reported.
     */
    public String reassignWorkitem() {
        String strOutputXml = "";
        String inputXml;

        setM_bErrorFlagForWIFailed(false);
        try {
            StringTokenizer strCheckedIndexes = null;
            int nCheckedIndex = -1;
            strCheckedIndexes = new StringTokenizer(getM_strSelectedIndexes(), ",");
            // Always reads the workitem list, even though reassignWI can be reached with MC
            // origin.
            ArrayList wiDataList = getWiSessionData().getWiSessionList();
            while (strCheckedIndexes.hasMoreTokens()) {
                nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());
                inputXml = generateXML_WDReassignWorkItem(((WiSessionBean) (wiDataList.get(nCheckedIndex))).getProcessInstanceId(), ((WiSessionBean) (wiDataList.get(nCheckedIndex))).getWorkitemID());
                strOutputXml = WFCallBroker.execute(inputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
                parseXML_WDReassignWorkItem(strOutputXml, ((WiSessionBean) (wiDataList.get(nCheckedIndex))).getProcessInstanceId());
            }
            // Evaluated once after the loop, so a single failed item keeps the parent from
            // refreshing.
            if (isM_bErrorFlagForWIFailed() == false) {
                setM_bRefreshParent(true);
            }
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Builds the WDReassignWorkItem input. It sends m_strAssignTo, not m_strUserName, as
     * TargetUser, together with the cabinet name, session id, a fixed RightFlag, the ids and the
     * comments.
     */
    protected String generateXML_WDReassignWorkItem(String strProcessInstanceId, String strWorkitemId) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WDReassignWorkItem", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("RightFlag", "010000");
        wfInputXml.appendTagAndValue("ProcessInstanceId", strProcessInstanceId);
        wfInputXml.appendTagAndValue("WorkItemId", strWorkitemId);
        wfInputXml.appendTagAndValue("TargetUser", m_strAssignTo);
        wfInputXml.appendTagAndValue("Comments", m_strReassignComments);
        wfInputXml.appendEndCallName("WDReassignWorkItem", "Input");
        return wfInputXml.toString();

    }

    /**
     * Records a failure in m_arrFailedWIList when the main code is nonzero. It prefers the server
     * description and falls back to the GeneralFns lookup, mirroring the WD reassign path.
     */
    private void parseXML_WDReassignWorkItem(String outXml, String strProcessInstanceId) {

        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(outXml);
        WDParser parser = new WDParser(outXml);
        String strReassignErrorMessage = "";
        // The FailedWorkItem made here is replaced inside the branch before use, so nothing is
        // added on success.
        FailedWorkItem objFailedWI = new FailedWorkItem();
        if (objStatus.getM_iMainCode() != 0) {
            setM_bErrorFlagForWIFailed(true);
            if (objStatus.getM_strDescription() != null && !objStatus.getM_strDescription().equalsIgnoreCase("")) {
                strReassignErrorMessage = objStatus.getM_strDescription();
            } else {
            	strReassignErrorMessage = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
            }
            setM_bErrorFlagForWIFailed(true);
            objFailedWI = new FailedWorkItem();
            objFailedWI.setM_strProcessInstanceId(strProcessInstanceId);
            objFailedWI.setM_strComments(strReassignErrorMessage);
            objFailedWI.setM_strStatus("Failed");
            this.getM_arrFailedWIList().add(objFailedWI);
        }
    }

    /**
     * PM-mode refer. Same loop shape as reassignWorkitem, but it sends WDReferWorkItem requests,
     * and failures are parsed by parseXML_WDReferWorkItem. Like reassignWorkitem, it needs
     * m_arrFailedWIList to already exist.
     */
    public String referWorkitem() {
        setM_bErrorFlagForWIFailed(false);
        String strOutputXml = "";
        String inputXml;
        try {
            StringTokenizer strCheckedIndexes = null;
            int nCheckedIndex = -1;
            strCheckedIndexes = new StringTokenizer(getM_strSelectedIndexes(), ",");
            ArrayList wiDataList = getWiSessionData().getWiSessionList();
            while (strCheckedIndexes.hasMoreTokens()) {
                nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());
                inputXml = generateXML_WDReferWorkItem(((WiSessionBean) (wiDataList.get(nCheckedIndex))).getProcessInstanceId(), ((WiSessionBean) (wiDataList.get(nCheckedIndex))).getWorkitemID());
                strOutputXml = WFCallBroker.execute(inputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
                parseXML_WDReferWorkItem(strOutputXml, ((WiSessionBean) (wiDataList.get(nCheckedIndex))).getProcessInstanceId());
            }
            if (isM_bErrorFlagForWIFailed() == false) {
                setM_bRefreshParent(true);
            }
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Builds the WDReferWorkItem input. The target is m_strReferTo, and the comments come from
     * m_strReassignComments, the same field the reassign requests use.
     */
    public String generateXML_WDReferWorkItem(String strProcessInstanceId, String strWorkitemId) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WDReferWorkItem", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("RightFlag", "010000");
        wfInputXml.appendTagAndValue("ProcessInstanceId", strProcessInstanceId);
        wfInputXml.appendTagAndValue("WorkItemId", strWorkitemId);
        wfInputXml.appendTagAndValue("ReferTo", m_strReferTo);
        wfInputXml.appendTagAndValue("Comments", m_strReassignComments);
        wfInputXml.appendEndCallName("WDReferWorkItem", "Input");
        return wfInputXml.toString();

    }

    /**
     * A nonzero main code adds a failure entry whose text always comes from GeneralFns using the
     * main code and SubErrorCode.
     */
    private void parseXML_WDReferWorkItem(String outXml, String strProcessInstanceId) {

        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(outXml);
        WDParser parser = new WDParser(outXml);
        String strErrorMessage = "";
        FailedWorkItem objFailedWI = new FailedWorkItem();
        if (objStatus.getM_iMainCode() != 0) {
            setM_bErrorFlagForWIFailed(true);
            strErrorMessage = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
            setM_bErrorFlagForWIFailed(true);
            objFailedWI = new FailedWorkItem();
            objFailedWI.setM_strProcessInstanceId(strProcessInstanceId);
            objFailedWI.setM_strComments(strErrorMessage);
            objFailedWI.setM_strStatus("Failed");
            this.getM_arrFailedWIList().add(objFailedWI);
        }
    }

    /**
     * PM-mode priority change. Each selected row gets a WDAssignWorkItemAttributes request
     * carrying m_strPriority. Unlike the other PM helpers it never sets m_bRefreshParent, and
     * failures go to m_arrFailedWIList.
     */
    public String changePriority() {
        setM_bErrorFlagForWIFailed(false);
        String strOutputXml = "";
        String inputXml;
        try {
            StringTokenizer strCheckedIndexes = null;
            int nCheckedIndex = -1;
            strCheckedIndexes = new StringTokenizer(getM_strSelectedIndexes(), ",");
            ArrayList wiDataList = getWiSessionData().getWiSessionList();
            while (strCheckedIndexes.hasMoreTokens()) {
                nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());
                inputXml = generateXML_WDAssignWorkItemAttributes(((WiSessionBean) (wiDataList.get(nCheckedIndex))).getProcessInstanceId(), ((WiSessionBean) (wiDataList.get(nCheckedIndex))).getWorkitemID());
                strOutputXml = WFCallBroker.execute(inputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
                parseXML_WDAssignWorkItemAttributes(strOutputXml, ((WiSessionBean) (wiDataList.get(nCheckedIndex))).getProcessInstanceId());
            }

        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Wraps a single Attribute inside Attributes whose Value is m_strPriority. The ZipBuffer value
     * comes from WDUtility.GetZipBuffer, which can throw; that is why this method declares
     * Exception.
     */
    protected String generateXML_WDAssignWorkItemAttributes(String strProcessInstanceId, String strWorkitemId) throws Exception {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WDAssignWorkItemAttributes", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
        wfInputXml.appendTagAndValue("RightFlag", "010000");
        wfInputXml.appendTagAndValue("ProcessInstanceId", strProcessInstanceId);
        wfInputXml.appendTagAndValue("WorkItemId", strWorkitemId);
        wfInputXml.appendTagStart("Attributes");
        wfInputXml.appendTagStart("Attribute");
        wfInputXml.appendTagAndValue("Name", "Workitem attribute priority level");
        wfInputXml.appendTagAndValue("Type", "Workitem attribute type");
        wfInputXml.appendTagAndValue("Value", m_strPriority);
        wfInputXml.appendTagEnd("Attribute");
        wfInputXml.appendTagEnd("Attributes");
        wfInputXml.appendEndCallName("WDAssignWorkItemAttributes", "Input");
        return wfInputXml.toString();
    }

    /**
     * Same failure recording as the refer parser. The entry for the given process instance is
     * appended only when the main code is nonzero.
     */
    private void parseXML_WDAssignWorkItemAttributes(String outXml, String strprocessInstanceid) {

        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(outXml);
        WDParser parser = new WDParser(outXml);
        String strErrorMessage = "";
        FailedWorkItem objFailedWI = new FailedWorkItem();
        if (objStatus.getM_iMainCode() != 0) {
            setM_bErrorFlagForWIFailed(true);
            strErrorMessage = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
            setM_bErrorFlagForWIFailed(true);
            objFailedWI = new FailedWorkItem();
            objFailedWI.setM_strProcessInstanceId(strprocessInstanceid);
            objFailedWI.setM_strComments(strErrorMessage);
            objFailedWI.setM_strStatus("Failed");
            this.getM_arrFailedWIList().add(objFailedWI);
        }
    }

    public String getM_strUserIndex() {
        return m_strUserIndex;
    }

    public void setM_strUserIndex(String m_strUserIndex) {
        this.m_strUserIndex = m_strUserIndex;
    }

    public String getM_strUserName() {
        return m_strUserName;
    }

    public void setM_strUserName(String m_strUserName) {
        this.m_strUserName = m_strUserName;
    }

    public String getM_strReassignComments() {
        return m_strReassignComments;
    }

    public void setM_strReassignComments(String m_strReassignComments) {
        this.m_strReassignComments = m_strReassignComments;
    }

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
    }

    public boolean isM_bRefreshParent() {
        return m_bRefreshParent;
    }

    public void setM_bRefreshParent(boolean m_bRefreshParent) {
        this.m_bRefreshParent = m_bRefreshParent;
    }

    public String getM_strPriority() {
        return m_strPriority;
    }

    public void setM_strPriority(String m_strPriority) {
        this.m_strPriority = m_strPriority;
    }

    /**
     * JSF getter that works as the page's init hook, because it runs whenever the page evaluates
     * it. It resets the failure flag, applies OpenFrom, and when Action is "1" loads either the WI
     * model or the list-based parameters. Exceptions set m_bError and m_strErrorMessage.
     */
    public String getM_strInit() {
        WorkdeskModel wdmodel = null;
        setM_bErrorFlagForWIFailed(false);
        try {
            HttpServletRequest request = (HttpServletRequest) javax.faces.context.FacesContext.getCurrentInstance().getExternalContext().getRequest();
            // A missing or empty OpenFrom keeps the current value, which starts as "WD".
            if(request.getParameter("OpenFrom")!=null && !request.getParameter("OpenFrom").equalsIgnoreCase("")){
                setM_strOpenFrom(request.getParameter("OpenFrom"));
            }
            // Initialization happens only when Action equals "1", ignoring case. Other renders
            // only refresh m_strLoggedInUser.
            if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("1")) {
                if (getM_strOpenFrom().equalsIgnoreCase("WI")) {
                    wdmodel = new WorkdeskModel();
                    if (request.getParameter("pid") != null) {
                        setM_strProcessId(request.getParameter("pid"));
                    }
                    if (request.getParameter("wid") != null) {
                        setM_strWorkitemId(request.getParameter("wid"));
                    }
                    if (request.getParameter("taskid") != null) {
                        setM_strTaskId(request.getParameter("taskid"));
                    }
                    // Reads the session attribute "wDWorkitems". If it is missing, or the key
                    // below is not in its map, the code throws and the catch sets the page-level
                    // error.
                    WDWorkitems dWorkitems = (WDWorkitems) javax.faces.context.FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("wDWorkitems");
                    java.util.LinkedHashMap workitemMap = dWorkitems.getWorkItems();
                    if (m_strTaskId != null && !m_strTaskId.isEmpty()) {
                        // The map key joins the ids with underscores. For example, pid 7, wid 1
                        // and taskid 3 give "7_1_3", and the task part is left off when taskid is
                        // empty.
                        wdmodel = (WorkdeskModel) workitemMap.get(m_strProcessId + "_" + m_strWorkitemId + "_" + m_strTaskId);
                    } else {
                        wdmodel = (WorkdeskModel) workitemMap.get(m_strProcessId + "_" + m_strWorkitemId);
                    }
                    String strAssignTo = wdmodel.getWorkitem().getAssignedTo();
                    // A non-blank assignee turns m_bAssign on. A null assignee throws on trim and
                    // is reported through the catch.
                    if (!strAssignTo.trim().equals("")) {
                        setM_bAssign(true);
                    } else {
                        setM_bAssign(false);
                    }
                    setM_strAssignTo(strAssignTo);
                    setM_strQueueId(wdmodel.getWorkitem().getQueueId());
                    setM_strQueueType(wdmodel.getWorkitem().getQueueType());
                } else {
                    AssignedInitialParams(request);
                }
            }
        } catch (Exception e) {
            m_bError = true;
            m_strErrorMessage = e.getMessage();
        }
        // Runs even after an exception, so the logged-in user name is set whenever a session with
        // user info exists.
        if(m_objWDSession!=null&&m_objWDSession.getM_objUserInfo()!=null){
            m_strLoggedInUser = m_objWDSession.getM_objUserInfo().getM_strUserName();
        }
        return m_strInit;
    }
    
    /**
     * Prepares adhoc routing. It stores the CheckedIndexes parameter, marks the queue as "Adhoc",
     * and takes the process id, process name and current workstep from the first selected row that
     * resolves. A missing CheckedIndexes parameter throws at length().
     */
    public void initiliseAdHocVariables(HttpServletRequest request){
        String strCheckedIndexList = "";
        strCheckedIndexList = request.getParameter("CheckedIndexes");
        setM_strSelectedIndexes(strCheckedIndexList);
        if (strCheckedIndexList.length() > 0) {

            int iNoOfWorkitems = 0;
            StringTokenizer strCheckedIndexes = new StringTokenizer(strCheckedIndexList, ",");
            iNoOfWorkitems = strCheckedIndexes.countTokens();
            int iWorkitemNumber = -1;
            boolean bfirstCount = true;
            String strOldWorkstepId = "";
            String strNewWorkstepId = "";
            m_strQueueId = "Adhoc";
            if (iNoOfWorkitems > 0) {
                while (strCheckedIndexes.hasMoreTokens()) {
                    try {
                        // A token that is not a number is skipped through the
                        // NumberFormatException handler, and the loop moves on to the next token.
                        iWorkitemNumber = Integer.parseInt((String) strCheckedIndexes.nextToken());
                        ArrayList wiDataList = getWiSessionData().getWiSessionList();

                        try {
                            WiSessionBean objSessionBean = (WiSessionBean) wiDataList.get(iWorkitemNumber);
                            // Only the first row that resolves fills the process fields. Rows
                            // after it are checked only for a matching workstage id, not for the
                            // same process.
                            if (bfirstCount == true) {
                                m_strProcessId = objSessionBean.getRouteId().trim();
                                // Joins the name and version with a space, for example "Loan" and
                                // "2" give "Loan 2".
                                m_strProcessName = objSessionBean.getStrProcessName().trim() + " " + objSessionBean.getStrProcessVersion().trim();
                                m_strOldWorkstepNameForDisplay = objSessionBean.getActivityName().trim();
                                strNewWorkstepId = objSessionBean.getWorkStageID().trim();
                                strOldWorkstepId = strNewWorkstepId;
                                bfirstCount = false;
                                m_bShowCurrentWorkstep = true;
                            } else {
                                strNewWorkstepId = objSessionBean.getWorkStageID().trim();
                                // Selected workitems at different worksteps: no common current workstep to show
                                if (strNewWorkstepId.equals(strOldWorkstepId) == false) {
                                    m_bShowCurrentWorkstep = false;
                                    m_strOldWorkstepNameForDisplay = "";
                                    break;
                                }
                                strOldWorkstepId = strNewWorkstepId;
                            }

                        } catch (IndexOutOfBoundsException ex) {
                        }
                    } catch (NumberFormatException exp) {
                        iWorkitemNumber = -1;
                    }
                }
            }
        }
    }
    
    /**
     * Dispatches init on the Operation parameter, ignoring case. "Adhoc" goes to
     * initiliseAdHocVariables, "Unlock" unlocks the rows immediately, and anything else stores the
     * selection, the assignee of a single selected row, the highest priority and the queue
     * parameters.
     */
    public String AssignedInitialParams(HttpServletRequest request) {
        String operation = request.getParameter("Operation");
        if (operation!=null && operation.equalsIgnoreCase("Adhoc")){
            initiliseAdHocVariables(request);
            return "";
        }else if(operation!=null && operation.equalsIgnoreCase("Unlock")){
            unlockWorkitem(request);
            return "";
        }else{
        String assignTo = "";
        String strCheckedIndexList = "";
        strCheckedIndexList = request.getParameter("CheckedIndexes");
        setM_strSelectedIndexes(strCheckedIndexList);
        StringTokenizer strCheckedIndexes = new StringTokenizer(strCheckedIndexList, ",");

        ArrayList wiDataList = null;

        // MC origin reads the case list; every other origin reads the workitem list.
        if (m_strOpenFrom.equalsIgnoreCase("MC")) {
            wiDataList = getWiSessionData().getCaseSessionList();
        } else {
            wiDataList = getWiSessionData().getWiSessionList();
        }
        int countWI = strCheckedIndexes.countTokens();
        // With exactly one token the whole index string is parsed as that index. The assignee is
        // loaded only in that case, so a multi-row selection leaves m_strAssignTo and m_bAssign as
        // they were.
        if (countWI == 1) {
            assignTo = ((WiSessionBean) (wiDataList.get(Integer.parseInt(this.getM_strSelectedIndexes())))).getAssignedTo();
            if (!assignTo.trim().equals("")) {
                setM_bAssign(true);
            } else {
                setM_bAssign(false);
            }
            setM_strAssignTo(assignTo);
        }

        int nCheckedIndex = -1;
        int prioritylevel = 0;
        int prioritylevelnew = 0;
        // Keeps the highest priority among the selected rows. For example, levels "2", "5" and "3"
        // give "5". The running value starts at 0, so an empty selection gives "0", and a level
        // that is not a number throws.
        while (strCheckedIndexes.hasMoreTokens()) {
            nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());
            prioritylevelnew = Integer.parseInt(((WiSessionBean) wiDataList.get(nCheckedIndex)).getPriorityLevel());
            if (prioritylevel < prioritylevelnew) {
                prioritylevel = prioritylevelnew;
            }
        }
        m_strPriority = Integer.toString(prioritylevel);

        // Queue id and type from the request override earlier values only when present and
        // non-empty.
        if (request.getParameter("QueueId") != null && !request.getParameter("QueueId").equalsIgnoreCase("")) {
            setM_strQueueId(request.getParameter("QueueId"));
        }
        if (request.getParameter("QueueType") != null && !request.getParameter("QueueType").equalsIgnoreCase("")) {
            setM_strQueueType(request.getParameter("QueueType"));
        }
        return "";
    }
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public String getM_strAssignTo() {
        return m_strAssignTo;
    }

    public void setM_strAssignTo(String m_strAssignTo) {
        this.m_strAssignTo = m_strAssignTo;
    }

    public String getM_strQueueId() {
        return m_strQueueId;
    }

    public void setM_strQueueId(String m_strQueueId) {
        this.m_strQueueId = m_strQueueId;
    }

    public String getM_strQueueType() {
        return m_strQueueType;
    }

    public void setM_strQueueType(String m_strQueueType) {
        this.m_strQueueType = m_strQueueType;
    }

    public boolean isM_bAssign() {
        return m_bAssign;
    }

    public void setM_bAssign(boolean m_bAssign) {
        this.m_bAssign = m_bAssign;
    }

    public ArrayList getM_arrFailedWIList() {
        return m_arrFailedWIList;
    }

    public void setM_arrFailedWIList(ArrayList m_arrFailedWIList) {
        this.m_arrFailedWIList = m_arrFailedWIList;
    }

    public boolean isM_bErrorFlagForWIFailed() {
        return m_bErrorFlagForWIFailed;
    }

    public void setM_bErrorFlagForWIFailed(boolean m_bErrorFlagForWIFailed) {
        this.m_bErrorFlagForWIFailed = m_bErrorFlagForWIFailed;
    }

    public String getM_strErrorMsg() {
        return m_strErrorMsg;
    }

    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }

    public String getM_strErrorMessage() {
        return m_strErrorMessage;
    }

    public void setM_strErrorMessage(String m_strErrorMessage) {
        this.m_strErrorMessage = m_strErrorMessage;
    }

    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    public String getM_strReferTo() {
        return m_strReferTo;
    }

    public void setM_strReferTo(String m_strReferTo) {
        this.m_strReferTo = m_strReferTo;
    }

    public String getM_strSelectedIndexes() {
        return m_strSelectedIndexes;
    }

    public void setM_strSelectedIndexes(String m_strSelectedIndexes) {
        this.m_strSelectedIndexes = m_strSelectedIndexes;
    }

    /**
     * Deletes each selected row that is not completed. After a successful delete it also deletes
     * the folder whose id comes back in the reply's Value tag. Failures go to the shared
     * failedWiSession bean, and the parent refreshes only when none occurred.
     */
    public void DeleteWorkitem() {
        try {
            setM_bErrorFlagForWIFailed(false);
            StringTokenizer strCheckedIndexes = null;
            String strProcessInstanceId = "";
            boolean bCompleteWi = false;
            String strWorkItemId = "";
            String strWorkstageId = "";
            FailedWorkItem failedWiObj = null;
            int nCheckedIndex = -1;

            FailedWiSession objFailedWI = (FailedWiSession) javax.faces.context.FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(javax.faces.context.FacesContext.getCurrentInstance(), "#{failedWiSession}", FailedWiSession.class);
            objFailedWI.getM_arrFailedWiList().clear();
            ArrayList<FailedWorkItem> failedWiList = new ArrayList();

            strCheckedIndexes = new StringTokenizer(getM_strSelectedIndexes(), ",");
            ArrayList wiDataList = getWiSessionData().getWiSessionList();

            // The HTTP session is passed to WFDms.NGODeleteFolder for the folder deletion.
            HttpServletRequest request = (HttpServletRequest) javax.faces.context.FacesContext.getCurrentInstance().getExternalContext().getRequest();
            HttpSession httpSession = request.getSession();

            while (strCheckedIndexes.hasMoreTokens()) {
                nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());
                strProcessInstanceId = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getProcessInstanceId();
                strWorkItemId = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getWorkitemID();
                bCompleteWi = ((WiSessionBean) wiDataList.get(nCheckedIndex)).isCompleted();
                strWorkstageId = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getWorkStageID();

                String strErrorMessage = "";

                if (bCompleteWi) {
                    setM_bErrorFlagForWIFailed(true);
                    strErrorMessage = WDUtility.GetRSBMessage("REQ_WORKITEM","wdgen") + " " + WDUtility.GetRSBMessage("PROCESSED","wdgen");
                    failedWiObj = new FailedWorkItem();
                    failedWiObj.setM_strProcessInstanceId(strProcessInstanceId);
                    failedWiObj.setM_strComments(strErrorMessage);
                    failedWiObj.setM_strStatus("Failed");
                    failedWiList.add(failedWiObj);
                } else {

                    String strOutXml = "";

                    // The workitem is deleted by process instance id and workstage id; the
                    // workitem id read above is not part of this call.
                    strOutXml = WDWorkitem.WFDeleteWorkItem(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), 1, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(),strProcessInstanceId,"Y","Y",strWorkstageId);
                    WDCallStatus objStatus = new WDCallStatus();
                    objStatus.populateCallStatus(strOutXml);
                    WDParser parser = new WDParser(strOutXml);
                    String strFolderId = "";
                    if (objStatus.getM_iMainCode() == 0) {
                        strFolderId = parser.getValueOf("Value");
                        // An empty Value skips the folder call. strOutXml then still holds the
                        // delete reply, and the Status check below reads that reply instead.
                        if (!strFolderId.equalsIgnoreCase("")) {
                            strOutXml = WFDms.NGODeleteFolder(httpSession, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), 1, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), strFolderId);
                        }
                        objStatus = new WDCallStatus();
                        objStatus.populateCallStatus(strOutXml);
                        parser = new WDParser(strOutXml);
                        String strStatus = parser.getValueOf("Status");
                        // Success means a Status of "0" in whichever reply was parsed. A missing
                        // Status tag fails this check if getValueOf returns an empty string.
                        if (!strStatus.equalsIgnoreCase("0")) {
                            setM_bErrorFlagForWIFailed(true);
                            strErrorMessage = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
                            failedWiObj = new FailedWorkItem();
                            failedWiObj.setM_strProcessInstanceId(strProcessInstanceId);
                            failedWiObj.setM_strComments(strErrorMessage);
                            failedWiObj.setM_strStatus("Failed");
                            failedWiList.add(failedWiObj);
                        }
                    } else {
                        setM_bErrorFlagForWIFailed(true);
                        strErrorMessage = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
                        failedWiObj = new FailedWorkItem();
                        failedWiObj.setM_strProcessInstanceId(strProcessInstanceId);
                        failedWiObj.setM_strComments(strErrorMessage);
                        failedWiObj.setM_strStatus("Failed");
                        failedWiList.add(failedWiObj);
                    }
                }
            }

            if (isM_bErrorFlagForWIFailed() == false) {
                setM_bRefreshParent(true);
            } else {
                objFailedWI.setM_arrFailedWiList(failedWiList);
            }
        } catch (Exception ex) {
            m_bError = true;
            m_strErrorMessage = ex.getMessage();
        }
    }

    /**
     * Assigns each selected row to the logged-in user through WMReassignWorkItem. The user name is
     * passed in both user positions, with the localized TEXT_SELF_ASSIGN text as the comment.
     * Failures are published to the shared failedWiSession bean only when at least one item
     * failed.
     */
    public void LockForMe() {
        try {
            setM_bError(false);
            setM_strErrorMessage("");
            setM_strErrorMsg("");
            setM_bErrorFlagForWIFailed(false);
            HttpServletRequest request = getRequest();
            // Normalizes the worklist mode to "PM" or "WD" as reassignWI does, and passes it into
            // the reassign call.
            String workitemlistMode = request.getParameter("WorklistMode");
            if (!"PM".equals(workitemlistMode)) {
                workitemlistMode = "WD";
            }

            StringTokenizer strCheckedIndexes = null;
            String strProcessInstanceId = "";
            String strWorkItemId = "";
            String strErrorMessage = "";
            FailedWorkItem failedWiObj = null;
            int nCheckedIndex = -1;

            FailedWiSession objFailedWI = (FailedWiSession) javax.faces.context.FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(javax.faces.context.FacesContext.getCurrentInstance(), "#{failedWiSession}", FailedWiSession.class);
            objFailedWI.getM_arrFailedWiList().clear();
            ArrayList failedWiList = new ArrayList();

            strCheckedIndexes = new StringTokenizer(getM_strSelectedIndexes(), ",");
            ArrayList wiDataList = getWiSessionData().getWiSessionList();

            while (strCheckedIndexes.hasMoreTokens()) {
                nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());
                strProcessInstanceId = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getProcessInstanceId();
                strWorkItemId = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getWorkitemID();

                String strOutXml = WDWorkitem.WMReassignWorkItem(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), 1, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), strProcessInstanceId, strWorkItemId, m_objWDSession.getM_objUserInfo().getM_strUserName(), m_objWDSession.getM_objUserInfo().getM_strUserName(), WDUtility.GetRSBMessage("TEXT_SELF_ASSIGN","wdgen"),workitemlistMode);
                WDCallStatus objStatus = new WDCallStatus();
                objStatus.populateCallStatus(strOutXml);
                WDParser parser = new WDParser(strOutXml);
                if (objStatus.getM_iMainCode() != 0) {
                    if (objStatus.getM_strDescription() != null && !objStatus.getM_strDescription().equalsIgnoreCase("")) {
                        strErrorMessage = objStatus.getM_strDescription();
                    } else {
                        strErrorMessage = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
                    }
                    setM_bErrorFlagForWIFailed(true);
                    failedWiObj = new FailedWorkItem();
                    failedWiObj.setM_strProcessInstanceId(strProcessInstanceId);
                    failedWiObj.setM_strComments(strErrorMessage);
                    failedWiObj.setM_strStatus("Failed");
                    failedWiList.add(failedWiObj);
                }
            }
            if (isM_bErrorFlagForWIFailed() == true) {
                objFailedWI.setM_arrFailedWiList(failedWiList);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Unassigns each selected row with WMUnAssignWorkitem and records failures with GeneralFns
     * text. Failures are published to the shared failedWiSession bean only when there is at least
     * one. Exceptions end the loop without being reported.
     */
    public void ReleaseWorkitem() {
        try {
            StringTokenizer strCheckedIndexes = null;
            String strProcessInstanceId = "";
            String strWorkItemId = "";
            String strErrorMessage = "";
            FailedWorkItem failedWiObj = null;
            int nCheckedIndex = -1;

            FailedWiSession objFailedWI = (FailedWiSession) javax.faces.context.FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(javax.faces.context.FacesContext.getCurrentInstance(), "#{failedWiSession}", FailedWiSession.class);
            objFailedWI.getM_arrFailedWiList().clear();
            ArrayList failedWiList = new ArrayList();

            strCheckedIndexes = new StringTokenizer(getM_strSelectedIndexes(), ",");
            ArrayList wiDataList = getWiSessionData().getWiSessionList();
            // Reset after the shared list is cleared and before the loop, so only this run's
            // failures decide whether the list is published.
            setM_bErrorFlagForWIFailed(false);

            while (strCheckedIndexes.hasMoreTokens()) {
                nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());
                strProcessInstanceId = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getProcessInstanceId();
                strWorkItemId = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getWorkitemID();

                String strOutXml = WDWorkitem.WMUnAssignWorkitem(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), 1, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), strProcessInstanceId, strWorkItemId);
                WDCallStatus objStatus = new WDCallStatus();
                objStatus.populateCallStatus(strOutXml);
                WDParser parser = new WDParser(strOutXml);
                if (objStatus.getM_iMainCode() != 0) {
                    strErrorMessage = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
                    setM_bErrorFlagForWIFailed(true);
                    failedWiObj = new FailedWorkItem();
                    failedWiObj.setM_strProcessInstanceId(strProcessInstanceId);
                    failedWiObj.setM_strComments(strErrorMessage);
                    failedWiObj.setM_strStatus("Failed");
                    failedWiList.add(failedWiObj);
                }
            }
            if (isM_bErrorFlagForWIFailed() == true) {
                objFailedWI.setM_arrFailedWiList(failedWiList);
            }
        } catch (Exception ex) {
        }
    }
   
    public String getM_strOpenFrom() {
        return m_strOpenFrom;
    }

    public void setM_strOpenFrom(String m_strOpenFrom) {
        this.m_strOpenFrom = m_strOpenFrom;
    }

    public String getM_strProcessId() {
        return m_strProcessId;
    }

    public void setM_strProcessId(String m_strProcessId) {
        this.m_strProcessId = m_strProcessId;
    }

    public String getM_strWorkitemId() {
        return m_strWorkitemId;
    }

    public void setM_strWorkitemId(String m_strWorkitemId) {
        this.m_strWorkitemId = m_strWorkitemId;
    }

    public String getM_strProcessName() {
        return m_strProcessName;
    }

    public void setM_strProcessName(String m_strProcessName) {
        this.m_strProcessName = m_strProcessName;
    }

    public String getM_strOldWorkstepNameForDisplay() {
        return m_strOldWorkstepNameForDisplay;
    }

    public void setM_strOldWorkstepNameForDisplay(String m_strOldWorkstepNameForDisplay) {
        this.m_strOldWorkstepNameForDisplay = m_strOldWorkstepNameForDisplay;
    }

    public boolean isM_bShowCurrentWorkstep() {
        return m_bShowCurrentWorkstep;
    }

    public void setM_bShowCurrentWorkstep(boolean m_bShowCurrentWorkstep) {
        this.m_bShowCurrentWorkstep = m_bShowCurrentWorkstep;
    }

    public boolean isM_bDisplayStatusTable() {
        return m_bDisplayStatusTable;
    }

    public void setM_bDisplayStatusTable(boolean m_bDisplayStatusTable) {
        this.m_bDisplayStatusTable = m_bDisplayStatusTable;
    }
    
    /**
     * Entry point for adhoc routing. It looks up the target activity's type once, then routes
     * every selected row. The cache reset comes first so the first item always fetches its own
     * activity type.
     */
    public String adHocRoutingForAll() {
        m_strPreviousOldWorkstepID = "";
        WDCallStatus objStatus = GetActivityProperty(m_strActivityId);

        if (objStatus.getM_iMainCode() == 0) {
            //Activity Type Is Stored In The Status Object As Other Info
            m_strNewActivityType = objStatus.getM_strOtherInfo();
        } else {
            // A failed lookup still proceeds to routing, with "-1" sent as ActivityType.
            m_strNewActivityType = "-1";
        }

        return AdhocRouting();
    }

    /**
     * Routes each selected row to m_strActivityId through WMCreateWorkItem. Before each call it
     * puts the row's ids in fields, because the XML builder reads them there. It records one entry
     * per item, success or failure, in a fresh m_arrFailedWIList.
     */
    private String AdhocRouting() {
        StringTokenizer strCheckedIndexes = null;
        int nCheckedIndex = -1;
        strCheckedIndexes = new StringTokenizer(getM_strSelectedIndexes(), ",");
        ArrayList wiDataList = getWiSessionData().getWiSessionList();
        m_arrFailedWIList = new ArrayList();

        while (strCheckedIndexes.hasMoreTokens()) {

            m_bDisplayStatusTable = true;
            nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());
            m_strProcessInstanceID = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getProcessInstanceId();
            m_strWorkitemID = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getWorkitemID();
            m_strOldWorkstepID = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getWorkStageID();
            // The activity type is fetched again only when the workstep changes. For example,
            // items at steps 3, 3 and 5 need two GetActivityProperty calls.
            if (m_strPreviousOldWorkstepID.length() == 0 || m_strOldWorkstepID.equals(m_strPreviousOldWorkstepID) == false) {
                WDCallStatus objStatus = GetActivityProperty(m_strOldWorkstepID);
                if (objStatus.getM_iMainCode() == 0) {
                    //Old Activity Type Will Be Stored In The Status Object As Other Info
                    m_strOldActivityType = objStatus.getM_strOtherInfo();
                } else {
                    m_strOldActivityType = "-1";
                }
                m_strPreviousOldWorkstepID = m_strOldWorkstepID;
            }
            // WMCreateWorkItem clears and then sets m_bError and m_strErrorMessage, so the check
            // just below reflects only this item's call and not the activity lookup.
            WMCreateWorkItem();

            // Each item gets an entry with localized FAILED or SUCCESS status, so the list serves
            // as a full status table rather than a failure list.
            FailedWorkItem failedWiObj = new FailedWorkItem();
            failedWiObj.setM_strProcessInstanceId(m_strProcessInstanceID);

            if (m_bError == true) {
                failedWiObj.setM_strStatus(WDUtility.GetRSBMessage("FAILED","WDGEN"));
                failedWiObj.setM_strComments(m_strErrorMessage);
            } else {

                failedWiObj.setM_strStatus(WDUtility.GetRSBMessage("SUCCESS","WDGEN"));
                failedWiObj.setM_strComments(WDUtility.GetRSBMessage("WORKITEM_ROUTED","WDGEN"));
            }

            m_arrFailedWIList.add(failedWiObj);
        }
        return "";
    }

    /**
     * Sends WMCreateWorkItem for the current item fields. The parser sets m_bError from the main
     * code, and an exception sets it from the exception message. On an exception an empty status
     * object is returned.
     */
    private WDCallStatus WMCreateWorkItem() {
        WDCallStatus callStatus = new WDCallStatus();
        String strOutputXml = "";
        String inXml;
        try {
            m_bError = false;
            m_strErrorMessage = "";
            inXml = generateXML_WMCreateWorkItem(m_objWDSession);
            strOutputXml = WFCallBroker.execute(inXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            callStatus = parseXML_WMCreateWorkItem(strOutputXml, m_objWDSession);
        } catch (Exception e) {
            m_bError = true;
            m_strErrorMessage = e.getMessage();
        }

        return callStatus;
    }

    /**
     * Unlocks every selected row right away during init for Operation "Unlock". It records a
     * localized success or failure entry per row, in the same way as AdhocRouting. A missing
     * CheckedIndexes parameter throws at length().
     */
    private String unlockWorkitem(HttpServletRequest request){
        String strCheckedIndexList = "";
        strCheckedIndexList = request.getParameter("CheckedIndexes");
        setM_strSelectedIndexes(strCheckedIndexList);
        if (strCheckedIndexList.length() > 0) {
        
            StringTokenizer strCheckedIndexes = new StringTokenizer(getM_strSelectedIndexes(), ",");
            int nCheckedIndex = -1;
            ArrayList wiDataList = getWiSessionData().getWiSessionList();
            m_arrFailedWIList = new ArrayList();

            while (strCheckedIndexes.hasMoreTokens()) {

                m_bDisplayStatusTable = true;
                nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());
                m_strProcessInstanceID = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getProcessInstanceId();
                m_strWorkitemID = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getWorkitemID();
                m_strOldWorkstepID = ((WiSessionBean) wiDataList.get(nCheckedIndex)).getWorkStageID();
                WMUnlockWorkItem();
                FailedWorkItem failedWiObj = new FailedWorkItem();
                failedWiObj.setM_strProcessInstanceId(m_strProcessInstanceID);

                if (m_bError == true) {
                    failedWiObj.setM_strStatus(WDUtility.GetRSBMessage("FAILED","WDGEN"));
                    failedWiObj.setM_strComments(m_strErrorMessage);
                } else {
                    failedWiObj.setM_strStatus(WDUtility.GetRSBMessage("SUCCESS","WDGEN"));
                    failedWiObj.setM_strComments(WDUtility.GetRSBMessage("WORKITEM_UNLOCKED","WDGEN"));
                }
                m_arrFailedWIList.add(failedWiObj);
            }
        }
        return "";
    }
    
    /**
     * Unlocks the item whose ids were last written to the fields, passing the "PM" flag. The
     * page-level error fields end up describing this single call.
     */
    private WDCallStatus WMUnlockWorkItem() {
        WDCallStatus callStatus = new WDCallStatus();
        String strOutputXml = "";

        try {
            m_bError = false;
            m_strErrorMessage = "";
            strOutputXml = WDWorkitem.WMUnlockWorkItem(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), m_strProcessInstanceID, m_strWorkitemID, "PM");
            callStatus = parseXML_WMUnlockWorkItem(strOutputXml, m_objWDSession);
        } catch (Exception e) {
            m_bError = true;
            m_strErrorMessage = e.getMessage();
        }
        return callStatus;
    }
    
    /**
     * Maps the reply onto m_bError and m_strErrorMessage. The message comes from the status
     * object's error text, not from GeneralFns. OtherInfo is marked "-1" on failure.
     */
    private WDCallStatus parseXML_WMUnlockWorkItem(String outXml, WDSession objSession) {
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(outXml);
        if (objStatus.getM_iMainCode() == 0) {
            m_bError = false;
            m_strErrorMessage = "";
        } else {
            m_bError = true;
            m_strErrorMessage = objStatus.getM_strErrorMsg();
            objStatus.setM_strOtherInfo("-1");
        }
        return objStatus;
    }
    
    private WDCallStatus parseXML_WMCreateWorkItem(String outXml, WDSession objSession) {

        WDCallStatus objStatus = new WDCallStatus();
        int iListCount = 0;
        objStatus.populateCallStatus(outXml);
        WDParser parser = new WDParser(outXml);

        if (objStatus.getM_iMainCode() == 0) {
            m_bError = false;
            m_strErrorMessage = "";
        } else {
            m_bError = true;
            m_strErrorMessage = objStatus.getM_strErrorMsg();
            objStatus.setM_strOtherInfo("-1");
        }
        return objStatus;
    }

    /**
     * Builds the WMCreateWorkItem input from fields that AdhocRouting and adHocRoutingForAll set:
     * the ids of the current item, the target activity id, name and type, the previous activity
     * type and m_strComments. The RightFlag comes from the session.
     */
    private String generateXML_WMCreateWorkItem(WDSession objSession) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WMCreateWorkItem", "Input");
        wfInputXml.appendTagAndValue("EngineName", objSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", objSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("RightFlag", objSession.getM_strRightFlag());
        wfInputXml.appendTagAndValue("ProcessInstanceID", m_strProcessInstanceID);
        wfInputXml.appendTagAndValue("WorkItemID", m_strWorkitemID);
        wfInputXml.appendTagAndValue("ActivityID", m_strActivityId);
        wfInputXml.appendTagAndValue("ActivityName", m_strActivityName);
        wfInputXml.appendTagAndValue("ActivityType", m_strNewActivityType);
        wfInputXml.appendTagAndValue("PrevActivityType", m_strOldActivityType);
        wfInputXml.appendTagAndValue("Comments", m_strComments);
        wfInputXml.appendEndCallName("WMCreateWorkItem", "Input");

        return wfInputXml.toString();
    }

    /**
     * Fetches one activity's properties. The parser stores the ActivityType in the status object's
     * OtherInfo and sets the page-level error fields. On an exception an empty status object is
     * returned and m_bError is set.
     */
    private WDCallStatus GetActivityProperty(String strActID) {
        WDCallStatus callStatus = new WDCallStatus();
        String strOutputXml = "";
        String inXml;
        try {
            m_bError = false;
            m_strErrorMessage = "";
            inXml = generateXML_GetActivityProperty(m_objWDSession, strActID);
            strOutputXml = WFCallBroker.execute(inXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            callStatus = parseXML_GetActivityProperty(strOutputXml, m_objWDSession);
        } catch (Exception e) {
            m_bError = true;
            m_strErrorMessage = e.getMessage();
        }
        return callStatus;
    }

    private String generateXML_GetActivityProperty(WDSession objSession, String strActID) {

        WFInputXml wfInputXml = new WFInputXml();

        wfInputXml.appendStartCallName("GetActivityProperty", "Input");
        wfInputXml.appendTagAndValue("EngineName", objSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", objSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ZipBuffer", "010100");
        wfInputXml.appendTagAndValue("RightFlag", objSession.getM_strRightFlag());
        // m_strProcessId must already hold the process definition id, which
        // initiliseAdHocVariables sets from the first selected row.
        wfInputXml.appendTagAndValue("ProcessDefID", m_strProcessId);
        wfInputXml.appendTagAndValue("ActivityId", strActID);
        wfInputXml.appendEndCallName("GetActivityProperty", "Input");

        return wfInputXml.toString();
    }

    private WDCallStatus parseXML_GetActivityProperty(String outXml, WDSession objSession) {

        WDCallStatus objStatus = new WDCallStatus();
        int iListCount = 0;
        objStatus.populateCallStatus(outXml);
        WDParser parser = new WDParser(outXml);

        if (objStatus.getM_iMainCode() == 0) {
            m_bError = false;
            m_strErrorMessage = "";
            // Takes ActivityType from the reply, with "-1" as the fallback, so callers can read
            // the type from getM_strOtherInfo on success.
            objStatus.setM_strOtherInfo(parser.getStringValueOf("ActivityType", "-1", true));
        } else {
            m_bError = true;
            m_strErrorMessage = objStatus.getM_strErrorMsg();
            objStatus.setM_strOtherInfo("-1");
        }
        return objStatus;

    }

    public String getM_strActivityName() {
        return m_strActivityName;
    }

    public void setM_strActivityName(String m_strActivityName) {
        this.m_strActivityName = m_strActivityName;
    }

    public String getM_strActivityId() {
        return m_strActivityId;
    }

    public void setM_strActivityId(String m_strActivityId) {
        this.m_strActivityId = m_strActivityId;
    }

    public String getM_strPreviousOldWorkstepID() {
        return m_strPreviousOldWorkstepID;
    }

    public void setM_strPreviousOldWorkstepID(String m_strPreviousOldWorkstepID) {
        this.m_strPreviousOldWorkstepID = m_strPreviousOldWorkstepID;
    }

    public String getM_strNewActivityType() {
        return m_strNewActivityType;
    }

    public void setM_strNewActivityType(String m_strNewActivityType) {
        this.m_strNewActivityType = m_strNewActivityType;
    }

    public String getM_strWorkitemID() {
        return m_strWorkitemID;
    }

    public void setM_strWorkitemID(String m_strWorkitemID) {
        this.m_strWorkitemID = m_strWorkitemID;
    }

    public String getM_strOldWorkstepID() {
        return m_strOldWorkstepID;
    }

    public void setM_strOldWorkstepID(String m_strOldWorkstepID) {
        this.m_strOldWorkstepID = m_strOldWorkstepID;
    }

    public String getM_strProcessInstanceID() {
        return m_strProcessInstanceID;
    }

    public void setM_strProcessInstanceID(String m_strProcessInstanceID) {
        this.m_strProcessInstanceID = m_strProcessInstanceID;
    }

    public String getM_strLoggedInUser() {
        return m_strLoggedInUser;
    }

    public void setM_strLoggedInUser(String m_strLoggedInUser) {
        this.m_strLoggedInUser = m_strLoggedInUser;
    }

    /**
     * Re-reads the MandateComment setting from WDCabinetList on every call, passing "Y" with the
     * key, and stores the result in the field before returning it.
     */
    public String getM_strMandateComment() throws Exception {
        m_strMandateComment = WDCabinetList.getConfValue("MandateComment","Y");
        return m_strMandateComment;
    }

    public void setM_strMandateComment(String m_strMandateComment) {
        this.m_strMandateComment = m_strMandateComment;
    }

    public String getM_strTaskId() {
        return m_strTaskId;
    }

    public void setM_strTaskId(String m_strTaskId) {
        this.m_strTaskId = m_strTaskId;
    }

    /**
     * Same pattern as getM_strMandateComment for the IsReassignMandateComment setting.
     */
    public String getM_strReassignCommentMand() throws Exception {
        m_strReassignCommentMand = WDCabinetList.getConfValue("IsReassignMandateComment","Y");
        return m_strReassignCommentMand;
    }

    public void setM_strReassignCommentMand(String m_strReassignCommentMand) {
        this.m_strReassignCommentMand = m_strReassignCommentMand;
    }

    public String getM_strComments() {
        return m_strComments;
    }

    public void setM_strComments(String m_strComments) {
        this.m_strComments = m_strComments;
    }

    /**
     * Same pattern for the IsAdhocMandateComment setting. Unlike the two getters above, it
     * declares no checked exception.
     */
    public String getM_strAdhocCommentMand() {
        m_strAdhocCommentMand = WDCabinetList.getConfValue("IsAdhocMandateComment","Y");
        return m_strAdhocCommentMand;
    }

    public void setM_strAdhocCommentMand(String m_strAdhocCommentMand) {
        this.m_strAdhocCommentMand = m_strAdhocCommentMand;
    }
}
