/*
 * Applies one collaboration operation on a shared workitem when the request carries Action=1, and
 * reports the result in HTTP response headers rather than in the page body. The getter reads the
 * request parameters and finds the WorkdeskModel in the session's workitem map. It then updates up
 * to three shared structures: the sharing-info entry's view mode, the model's collaboration users
 * map, and an application-level model map. Branches that change collaborators or their lock flags
 * also send the serialized user list, built by getCollabSharedUsersJSON, in a header. The getter
 * returns m_strInit whether or not an operation ran, so a page that binds it triggers the
 * processing when it renders.
 */
package com.garlevel.wfdesktop.collaboration;

import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@ManagedBean
@ViewScoped
public class WDCollaborationHandler extends WDBaseBean implements Serializable {

    /**
     * Written only through setM_strInit and returned unchanged by the getter; no branch of the
     * operation processing reads or changes it.
     */
    private String m_strInit;

    public String getM_strInit() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        HttpServletRequest request = (HttpServletRequest) facesContext.getExternalContext().getRequest();
        // status starts as "failure", so rejectLockRequest and any operation name that no branch
        // matches report failure in CallStatus.
        String sharedUserInfo = "", strOperation = "", selectedActivityId = "", collaborationState = "", ownerUserIndex = "", ownerUserName = "", lockType = "", pid = "", wid = "", taskid = "", receiverUserIndex = "", receiverUserName = "", data = "ND", status = "failure";
        WDSession wdSession = getWDSession();
        WDUserInfo objUserInfo = wdSession.getM_objUserInfo();
        // The session user's index is used by the CR branches (revokeLockCR, releaseLockCR,
        // leaveSharingCR), which act on the caller's own collaborator entry rather than on
        // ReceiverUserIndex.
        String userIndex = objUserInfo.getM_strUserIndex();
        // Only Action=1 requests are processed; for any other request no state changes and no
        // headers are written.
        if (request.getParameter("Action") != null && request.getParameter("Action").equals("1")) {
            HttpServletResponse response = (HttpServletResponse) facesContext.getExternalContext().getResponse();

            strOperation = request.getParameter("Operation");
            ownerUserIndex = request.getParameter("OwnerUserIndex");
            ownerUserName = request.getParameter("OwnerUserName");
            collaborationState = request.getParameter("CollaborationState");
            lockType = request.getParameter("LockType");
            receiverUserIndex = request.getParameter("ReceiverUserIndex");
            receiverUserName = request.getParameter("ReceiverUserName");
            pid = request.getParameter("pid");
            wid = request.getParameter("wid");
            taskid = request.getParameter("taskid");

            // The workitem key includes the task id only when one is given. For example, pid "P1",
            // wid "3" and taskid "7" give "P1_3_7"; an empty taskid gives "P1_3". The sharing map
            // below is always keyed by pid_wid without the task id.
            LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
            WorkdeskModel wdmodel = new WorkdeskModel();
            if (taskid != null && !taskid.isEmpty()) {
                wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
            } else {
                wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
            }
            // Sharing mode is switched on before the operation is dispatched, so the unshare
            // branches must set it back to false themselves.
            wdmodel.setM_bSharingMode(true);

            // Share captures the model's current view mode in a new sharing-info entry keyed
            // pid_wid. It also registers the model at application level under pid#wid#owner, for
            // example "P1#3#12". The later lock branches expect this entry to exist.
            if (strOperation.equalsIgnoreCase("share")) {
                WorkitemSharingInfo workitemSharingInfo = new WorkitemSharingInfo();
                workitemSharingInfo.setM_strViewMode(wdmodel.getViewMode());

                LinkedHashMap workItemSharingMap = getWDWorkitems().getWorkItemSharingMap();
                workItemSharingMap.put(pid + "_" + wid, workitemSharingInfo);
                getWDApplication().addInWDmodelUserMap(pid + "#" + wid + "#" + ownerUserIndex, wdmodel);

                status = "success";
            } else if (strOperation.equalsIgnoreCase("unshareCO")) {
                wdmodel.setM_bSharingMode(false);
                getWDApplication().removeFromWDModelUserMap(pid + "#" + wid + "#" + ownerUserIndex);

                HashMap collaborationUsersMap = wdmodel.getCollaborationUsersMap();
                collaborationUsersMap.clear();
                LinkedHashMap workItemSharingMap = getWDWorkitems().getWorkItemSharingMap();
                workItemSharingMap.remove(pid + "_" + wid);
                status = "success";
            } else if (strOperation.equalsIgnoreCase("unshareCR")) {
                wdmodel.setM_bSharingMode(false);
                getWDApplication().removeFromWDModelUserMap(pid + "#" + wid + "#" + ownerUserIndex);
                HashMap collaborationUsersMap = wdmodel.getCollaborationUsersMap();
                collaborationUsersMap.clear();
                LinkedHashMap workItemSharingMap = getWDWorkitems().getWorkItemSharingMap();
                workItemSharingMap.remove(pid + "_" + wid);
                status = "success";
            } else if (strOperation.equalsIgnoreCase("grantLockCO")) {
                LinkedHashMap workItemSharingMap = getWDWorkitems().getWorkItemSharingMap();
                WorkitemSharingInfo workitemSharingInfo = (WorkitemSharingInfo) workItemSharingMap.get(pid + "_" + wid);
                workitemSharingInfo.setM_strViewMode(WFConstants.READ_MODE);

                HashMap collaborationUsersMap = wdmodel.getCollaborationUsersMap();
                WDUserInfo wDUserInfo = (WDUserInfo) collaborationUsersMap.get(receiverUserIndex);
                if (wDUserInfo != null) {
                    wDUserInfo.setM_bLocked(true);
                }
                response.setHeader("CollabSharedUsersJSON", getCollabSharedUsersJSON(wdmodel));
                status = "success";
            } else if (strOperation.equalsIgnoreCase("grantLockCR")) {
                LinkedHashMap workItemSharingMap = getWDWorkitems().getWorkItemSharingMap();
                WorkitemSharingInfo workitemSharingInfo = (WorkitemSharingInfo) workItemSharingMap.get(pid + "_" + wid);
                workitemSharingInfo.setM_strViewMode(wdmodel.getOriginalViewMode());
                status = "success";
            } else if(strOperation.equalsIgnoreCase("revokeLockCO")){
                LinkedHashMap workItemSharingMap = getWDWorkitems().getWorkItemSharingMap();
                WorkitemSharingInfo workitemSharingInfo = (WorkitemSharingInfo) workItemSharingMap.get(pid + "_" + wid);
                workitemSharingInfo.setM_strViewMode(wdmodel.getOriginalViewMode());
                status = "success";
            } else if (strOperation.equalsIgnoreCase("revokeLockCR")) {
                LinkedHashMap workItemSharingMap = getWDWorkitems().getWorkItemSharingMap();
                WorkitemSharingInfo workitemSharingInfo = (WorkitemSharingInfo) workItemSharingMap.get(pid + "_" + wid);
                workitemSharingInfo.setM_strViewMode(WFConstants.READ_MODE);

                HashMap collaborationUsersMap = wdmodel.getCollaborationUsersMap();
                WDUserInfo wDUserInfo = (WDUserInfo) collaborationUsersMap.get(userIndex);
                if (wDUserInfo != null) {
                    wDUserInfo.setM_bLocked(false);
                }
                response.setHeader("CollabSharedUsersJSON", getCollabSharedUsersJSON(wdmodel));
                status = "success";
            } else if (strOperation.equalsIgnoreCase("approveLockRequest")) {
                LinkedHashMap workItemSharingMap = getWDWorkitems().getWorkItemSharingMap();
                WorkitemSharingInfo workitemSharingInfo = (WorkitemSharingInfo) workItemSharingMap.get(pid + "_" + wid);
                workitemSharingInfo.setM_strViewMode(WFConstants.READ_MODE);

                HashMap collaborationUsersMap = wdmodel.getCollaborationUsersMap();
                WDUserInfo wDUserInfo = (WDUserInfo) collaborationUsersMap.get(receiverUserIndex);
                if (wDUserInfo != null) {
                    wDUserInfo.setM_bLocked(true);
                }
                response.setHeader("CollabSharedUsersJSON", getCollabSharedUsersJSON(wdmodel));
                status = "success";
            } else if (!strOperation.equalsIgnoreCase("rejectLockRequest")) {
                // releaseLockCO and requestLock both restore the original view mode in the sharing
                // info and leave the collaborator flags as they are.
                if (strOperation.equalsIgnoreCase("releaseLockCO")) {
                    LinkedHashMap workItemSharingMap = getWDWorkitems().getWorkItemSharingMap();
                    WorkitemSharingInfo workitemSharingInfo = (WorkitemSharingInfo) workItemSharingMap.get(pid + "_" + wid);
                    workitemSharingInfo.setM_strViewMode(wdmodel.getOriginalViewMode());
                    status = "success";
                } else if (strOperation.equalsIgnoreCase("requestLock")) {
                    LinkedHashMap workItemSharingMap = getWDWorkitems().getWorkItemSharingMap();
                    WorkitemSharingInfo workitemSharingInfo = (WorkitemSharingInfo) workItemSharingMap.get(pid + "_" + wid);
                    workitemSharingInfo.setM_strViewMode(wdmodel.getOriginalViewMode());

                    status = "success";

                } else if (strOperation.equalsIgnoreCase("releaseLockCR")) {
                    LinkedHashMap workItemSharingMap = getWDWorkitems().getWorkItemSharingMap();
                    WorkitemSharingInfo workitemSharingInfo = (WorkitemSharingInfo) workItemSharingMap.get(pid + "_" + wid);
                    workitemSharingInfo.setM_strViewMode(WFConstants.READ_MODE);

                    HashMap collaborationUsersMap = wdmodel.getCollaborationUsersMap();
                    WDUserInfo wDUserInfo = (WDUserInfo) collaborationUsersMap.get(userIndex);
                    if (wDUserInfo != null) {
                        wDUserInfo.setM_bLocked(false);
                    }
                    response.setHeader("CollabSharedUsersJSON", getCollabSharedUsersJSON(wdmodel));
                    status = "success";
                } else if(strOperation.equalsIgnoreCase("addSharedUser")) {
                    WDUserInfo wDUserInfo = new WDUserInfo();
                    wDUserInfo.setM_strUserIndex(receiverUserIndex);
                    wDUserInfo.setM_strUserName(receiverUserName);
                    wDUserInfo.setM_strOwnerUserIndex(ownerUserIndex);
                    wDUserInfo.setM_strOwnerUserName(ownerUserName);
                    wDUserInfo.setM_bShared(true);

                    HashMap collaborationUsersMap = wdmodel.getCollaborationUsersMap();
                    collaborationUsersMap.put(receiverUserIndex, wDUserInfo);
                    response.setHeader("CollabSharedUsersJSON", getCollabSharedUsersJSON(wdmodel));
                    status = "success";
                } else if (strOperation.equalsIgnoreCase("leaveSharingCR")) {
                    LinkedHashMap workItemSharingMap = getWDWorkitems().getWorkItemSharingMap();
                    WorkitemSharingInfo workitemSharingInfo = (WorkitemSharingInfo) workItemSharingMap.get(pid + "_" + wid);
                    workitemSharingInfo.setM_strViewMode(WFConstants.READ_MODE);

                    HashMap collaborationUsersMap = wdmodel.getCollaborationUsersMap();
                    collaborationUsersMap.remove(userIndex);
                    response.setHeader("CollabSharedUsersJSON", getCollabSharedUsersJSON(wdmodel));
                    status = "success";
                } else if (strOperation.equalsIgnoreCase("leaveSharingCO")) {
                    HashMap collaborationUsersMap = wdmodel.getCollaborationUsersMap();
                    WDUserInfo wDUserInfo = (WDUserInfo) collaborationUsersMap.get(receiverUserIndex);
                    if (wDUserInfo != null && wDUserInfo.isM_bLocked()) {
                        LinkedHashMap workItemSharingMap = getWDWorkitems().getWorkItemSharingMap();
                        WorkitemSharingInfo workitemSharingInfo = (WorkitemSharingInfo) workItemSharingMap.get(pid + "_" + wid);
                        workitemSharingInfo.setM_strViewMode(wdmodel.getOriginalViewMode());
                    }
                    collaborationUsersMap.remove(receiverUserIndex);
                    response.setHeader("CollabSharedUsersJSON", getCollabSharedUsersJSON(wdmodel));
                    status = "success";
                } else if (strOperation.equalsIgnoreCase("unshareReceiverCO")) {
                    HashMap collaborationUsersMap = wdmodel.getCollaborationUsersMap();
                    WDUserInfo wDUserInfo = (WDUserInfo) collaborationUsersMap.get(receiverUserIndex);
                    if (wDUserInfo != null && wDUserInfo.isM_bLocked()) {
                        LinkedHashMap workItemSharingMap = getWDWorkitems().getWorkItemSharingMap();
                        WorkitemSharingInfo workitemSharingInfo = (WorkitemSharingInfo) workItemSharingMap.get(pid + "_" + wid);
                        workitemSharingInfo.setM_strViewMode(wdmodel.getOriginalViewMode());
                    }
                    collaborationUsersMap.remove(receiverUserIndex);
                    response.setHeader("CollabSharedUsersJSON", getCollabSharedUsersJSON(wdmodel));
                    status = "success";
                } else if (strOperation.equalsIgnoreCase("unshareReceiverCR")) {
                    LinkedHashMap workItemSharingMap = getWDWorkitems().getWorkItemSharingMap();
                    WorkitemSharingInfo workitemSharingInfo = (WorkitemSharingInfo) workItemSharingMap.get(pid + "_" + wid);
                    workitemSharingInfo.setM_strViewMode(WFConstants.READ_MODE);
                    status = "success";
                }
            }
            // CallStatus is written for every Action=1 request, including failures, so the client
            // can always read it.
            response.setHeader("CallStatus", status);
        }
        // The value returned is the same for every request; the processing above is a side effect
        // of the getter.
        return m_strInit;
    }

    /**
     * Builds {"CollabSharedUsers":[...]} with one object per collaborator, holding UserIndex,
     * encoded UserName, LockedFlag and SharedFlag. An empty map gives an empty array. The order
     * follows HashMap iteration, so callers must not rely on it.
     */
    public String getCollabSharedUsersJSON(WorkdeskModel wdmodel) {
        JSONObject objUsers = new JSONObject();
        JSONArray arrUsers = new JSONArray();
        HashMap collaborationUsersMap = wdmodel.getCollaborationUsersMap();

        WDUserInfo wDUserInfo = null;
        String userIndex = "-1";
        Set entrySet = collaborationUsersMap.entrySet();
        Iterator it = entrySet.iterator();
        Map.Entry entry;
        while (it.hasNext()) {
            entry = (Map.Entry) it.next();
            userIndex = (String) entry.getKey();
            // Each value is fetched again by its key, and null values are skipped, so such keys
            // never appear in the output.
            wDUserInfo = (WDUserInfo) collaborationUsersMap.get(userIndex);
            if (wDUserInfo != null) {
                JSONObject objUser = new JSONObject();
                objUser.put("UserIndex", wDUserInfo.getM_strUserIndex());
                // The user name is passed through WDUtility.encode with the "Encoding" value from
                // the resource bundle. The index is sent unencoded.
                objUser.put("UserName", WDUtility.encode(getRSB().getString("Encoding"), wDUserInfo.getM_strUserName()));
                // Boolean flags are sent as "Y"/"N" strings rather than JSON booleans.
                if (wDUserInfo.isM_bLocked()) {
                    objUser.put("LockedFlag", "Y");
                } else {
                    objUser.put("LockedFlag", "N");
                }
                if (wDUserInfo.isM_bShared()) {
                    objUser.put("SharedFlag", "Y");
                } else {
                    objUser.put("SharedFlag", "N");
                }
                arrUsers.add(objUser);
            }
        }
        objUsers.put("CollabSharedUsers", arrUsers);
        return objUsers.toString();
    }

    /**
     * Has no effect on operation handling, which reads only request parameters and session state.
     */
    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }
}
