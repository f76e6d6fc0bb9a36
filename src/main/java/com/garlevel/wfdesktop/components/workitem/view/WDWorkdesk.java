/*
 * A JSF bean that, when its init property is read with Action 1 or L, builds or looks up the
 * workdesk model for a workitem and chooses the page the request is dispatched to. getM_strInit
 * reads the request parameters and takes either the shared-workitem path (getSharedWdModel) or the
 * normal path (prepareWDModel), then picks a case-view or workdesk-view URL. Outcomes reach the
 * page through m_bDispatch, m_strDispatchUrl, m_bError and m_strErrorMsg, and reach the client
 * through the CallStatus, Description, MainCode and wiData response headers. m_objWdModel is the
 * state shared between the preparation methods and dispatchToWorkdeskView, so a model must be
 * prepared before that method runs.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.controller.workdesk.WorkItemFactory;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WDeskLayout;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.collaboration.WorkitemSharingInfo;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.CustomEncoder;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * With no scope annotation a javax.faces ManagedBean is request scoped, so each request starts
 * with the field defaults below.
 */
@ManagedBean
public class WDWorkdesk extends WDBaseBean implements Serializable {

    public WDWorkdesk() {
    }

    /**
     * Returned unchanged by getM_strInit; reading that property is what triggers the model
     * preparation, not the value itself.
     */
    private String m_strInit = "";
    /**
     * Set true either for an em view with no workitem ids or after a model is prepared; once true,
     * the preparation block in getM_strInit is skipped.
     */
    private boolean m_bDispatch = false;
    private String m_strDispatchUrl = "workdesk_default.jsf";
    /**
     * Replaced on each successful Action call by the cabinet's ResizeWorkitem setting, which also
     * defaults to "N".
     */
    private String m_strResizeWI = "N";
    private boolean m_bError;
    private String m_strErrorMsg = "";
    /**
     * Property getter with side effects: it resets the error state, then does the whole
     * open-workitem flow before returning m_strInit.
     */
    public String getM_strInit() {
        m_bError = false;
        m_strErrorMsg = "";
        HttpServletRequest request = getRequest();
        HttpServletResponse response = getResponse();
        // Action matching ignores case, so "1", "L" and "l" all qualify; any other or missing
        // value returns at once with only the error state reset.
        if (request.getParameter("Action") != null && (request.getParameter("Action").equalsIgnoreCase("1") || request.getParameter("Action").equalsIgnoreCase("L"))) {
            boolean bPrepareStatus = false;
            try {
                String view =  getRequest().getParameter("wdView");
                String pid ="";
                String wid ="";
                // task id from the request, falling back to the wdesk-prefixed parameter
                String taskid = getRequest().getParameter("taskid");
                if(taskid == null){
                    taskid = getRequest().getParameter("wdesk:taskid");
                }

                // View names are matched case-sensitively; only "em" and "emwd" read the ids here.
                if (view != null && (view.equals("em") || view.equals("emwd"))) {
                    HttpServletRequest req = getRequest();
                    // The plain parameter names are preferred and the wdesk-prefixed ones are used
                    // only when the plain one is absent.
                    pid = req.getParameter("ProcessInstanceID");
                    if (pid == null) {
                        pid = req.getParameter("wdesk:pid");
                    }
                    wid = req.getParameter("WorkitemID");
                    if (wid == null) {
                        wid = req.getParameter("wdesk:wid");
                    }
                    // Because && binds tighter than ||, this means both ids null or both ids
                    // empty; for example pid "" and wid "" dispatches to selection, while pid "P1"
                    // and wid "" does not.
                    if (pid == null && wid == null || pid.equals("") && wid.equals("")) {
                        /* In case pid and wid are null or empty the request
                         * is dispatched to selectwi_em.jsf
                         */
                        m_bDispatch = true;
                        m_strDispatchUrl = "selectwi_em.jsf";
                        // Success is reported although no model is prepared, because the selection
                        // page is the expected result here.
                        response.setHeader("CallStatus", "success");
                    }

                } // end of view  == em

                String mode = "";
                String ownerIndex = "";
                String ownerName = "";
                String lockInfo = "";
                String queueType = "";
                String activityType = "";
                String strArchivalMode = "N";
                String ProcessInstanceID = request.getParameter("ProcessInstanceID");
                try {
                    // A non-empty ProcessInstanceIDEnc overrides the plain id after decoding with
                    // the bundle's "Encoding" value; if decoding throws, the plain parameter value
                    // stays in use.
                    if(request.getParameter("ProcessInstanceIDEnc") != null && !"".equals(request.getParameter("ProcessInstanceIDEnc"))){
                        ProcessInstanceID = CustomEncoder.decode(request.getParameter("ProcessInstanceIDEnc"),this.getRSB().getString("Encoding"));
                    }
                }catch(Exception e){}
                
                String WorkItemID = request.getParameter("WorkitemID");
                // Any casing of "Share" is normalised to "Share" so the later check sees a single
                // form.
                if (request.getParameter("Mode") != null && "Share".equalsIgnoreCase(request.getParameter("Mode"))) // Check for workitem sharing
                {

                    mode = "Share";
                }
                // Missing optional parameters stay "", so the equalsIgnoreCase calls further down
                // never run on null.
                if (request.getParameter("OwnerIndex") != null)
                {

                    ownerIndex = request.getParameter("OwnerIndex");

                }
                if (request.getParameter("OwnerName") != null)
                {

                    ownerName = request.getParameter("OwnerName");

                }
                if (request.getParameter("LockInfo") != null)
                {

                    lockInfo = request.getParameter("LockInfo");

                }
                if (request.getParameter("QueueType") != null)
                {

                    queueType = request.getParameter("QueueType");

                }
                if (request.getParameter("ActivityType") != null)
                {

                    activityType = request.getParameter("ActivityType");

                }
                if (request.getParameter("ArchivalMode") != null && request.getParameter("ArchivalMode").equalsIgnoreCase("Y")) {
                    strArchivalMode = "Y";
                }
                if (!m_bDispatch) {
                    if (mode != null && mode.equalsIgnoreCase("Share")) {
                        // ownerIndex is "" rather than null when absent, so the null check inside
                        // getSharedWdModel still passes and the map key ends in "#".
                        bPrepareStatus = getSharedWdModel(ProcessInstanceID, WorkItemID, ownerIndex);
                    } else {
                        // prepareWDModel signals failure by throwing, which is handled by the
                        // catch blocks below.
                        bPrepareStatus = prepareWDModel();
                        // The workitem map comes from the wDWorkitems bean resolved through an EL
                        // expression.
                        LinkedHashMap workitemMap = ((WDWorkitems)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDWorkitems}", WDWorkitems.class)).getWorkItems();
                        WorkdeskModel wdmodel;
                        // Keys are pid_wid, with _taskid appended when a task id is given; for
                        // example pid "P1", wid "2", taskid "7" gives "P1_2_7", otherwise "P1_2".
                        if(taskid != null && !taskid.isEmpty()){
                            wdmodel = ((WorkdeskModel)workitemMap.get(ProcessInstanceID + "_" + WorkItemID + "_"+taskid)) ;
                        } else {
                            wdmodel = ((WorkdeskModel)workitemMap.get(ProcessInstanceID + "_" + WorkItemID)) ;
                        }
                        
                        // Only the emwd view changes the layout, setting desk type "F" on the
                        // model found in the map; a missing entry leaves the layout alone.
                        if(wdmodel != null && "emwd".equals(view)){
                            WDeskLayout wDeskLayout = wdmodel.getwDeskLayout();
                            wDeskLayout.setM_strWdeskType("F");                   
                        }
                    }
                    setM_strResizeWI(WDCabinetList.getConfValue(getCabinetName(), "ResizeWorkitem", "N"));

                    if (bPrepareStatus) {
                        // next step is to dispatch to workdesk
                        JSONObject wiObj = new JSONObject();
                        // Queue type M or activity type 32 selects the case view; every other
                        // combination uses the workdesk view.
                        if (queueType.equalsIgnoreCase("M") || activityType.equalsIgnoreCase("32")) {
                            m_strDispatchUrl = dispatchToCaseView();
                        } else {
                            m_strDispatchUrl = dispatchToWorkdeskView();
                        }
                        m_bDispatch = true;
                        // wiData carries a JSON object with keys processInstanceId and wid, taken
                        // from the prepared model rather than the request.
                        wiObj.put("processInstanceId", m_objWdModel.getWorkitem().getProcessInstanceId());
                        wiObj.put("wid", m_objWdModel.getWorkitem().getWorkitemID());
                        response.setHeader("CallStatus", "success");
                        response.setHeader("wiData", wiObj.toString());
                    }
                }

            } catch (WFException ex) {
                // Message precedence: the subject first, the generic admin message if that is
                // empty, then a bundle message for main codes 16 and 300, or the description for
                // main code 400 with sub code 31; later assignments win.
                m_bError = true;
                m_strErrorMsg = ex.getSubject();
                if (m_strErrorMsg.equals("")) {
                    m_strErrorMsg = WDUtility.GetRSBMessage("ADMIN_ERROR_MSG", "WDGEN");
                }
                if (ex.getMainCode().equals("16")) {
                    m_strErrorMsg = WDUtility.GetRSBMessage(ex.getMainCode(), "WDERROR");
                }
                if (ex.getMainCode().equals("300")) {
                    m_strErrorMsg = WDUtility.GetRSBMessage(ex.getMainCode(), "WDERROR");
                } else if (ex.getMainCode().equals("400") && ex.getSubErrorCode().equals("31")) {
                    m_strErrorMsg = ex.getDescription();
                }
                // Description follows the same codes, and a MainCode header is added only for 18
                // and 810, with 810 plus sub code 957 sent as "810_957".
                response.setHeader("CallStatus", "failure");
                if (ex.getMainCode().equals("300")) {
                    response.setHeader("Description", WDUtility.GetRSBMessage(ex.getMainCode(), "WDERROR"));
                } else if (ex.getMainCode().equals("400")) {
                    if (ex.getSubErrorCode().equals("31")) {
                        response.setHeader("Description", ex.getDescription());
                    } else {
                        response.setHeader("Description", ex.getSubject());
                    }
                } else if (ex.getMainCode().equals("18")) {
                    response.setHeader("MainCode", "18");
                    response.setHeader("Description", WDUtility.GetRSBMessage("LABEL_NO_NEXT_WI_IN_LIST", "WDGEN"));
                } else if (ex.getMainCode().equals("810")) {
                    if (ex.getSubErrorCode().equals("957")) {
                        response.setHeader("MainCode", "810_957");
                        response.setHeader("Description", ex.getDescription());
                    } else {
                        response.setHeader("MainCode", "810");
                        response.setHeader("Description", ex.getSubject());
                    }
                } else {
                    response.setHeader("Description", ex.getSubject());
                }
            } catch (Exception e) {
                // Other exceptions, including a non-numeric wi_count, are logged and reported with
                // their message or the generic message, and without a Description header.
                m_bError = true;
                WDUtility.printErr(e.getMessage(), e);
                if (e.getMessage() != null) {
                    m_strErrorMsg = e.getMessage();
                } else {
                    m_strErrorMsg = WDUtility.GetRSBMessage("ADMIN_ERROR_MSG", "WDGEN");
                }

                response.setHeader("CallStatus", "failure");
            }
        }
        return m_strInit;
    }

    /**
     * Resolves the page for an opened workitem; the em view always gets the em default page, and
     * otherwise a custom template folder named after cabinet, route and workstage is checked.
     */
    public String dispatchToWorkdeskView() throws IOException, ServletException {

        String view = getRequest().getParameter("wdView");
        view = view == null ? "" : view;
        String templateDir = "templates";
        String routeId = m_objWdModel.getWorkitem().getRouteId();
        String workstageId = m_objWdModel.getWorkitem().getWorkStageID();
        // For example cabinet "cab", route "5" and workstage "3" give
        // "/components/workitem/templates/cab_5_3".
        String resource = "/components/workitem/" + templateDir + "/" + getWDSession().getM_objCabinetInfo().getM_strCabinetName() + "_" + routeId + "_" + workstageId;
        // getResourcePaths lists the entries directly inside that folder, or returns null when the
        // folder does not exist.
        Set fileSet = getFacesContext().getExternalContext().getResourcePaths(resource);
        String wdCustomFileName = "/workdesk_custom.xhtml";
        String wdCustomVirtualFileName = "/workdesk_custom.jsf";
        String forwardPath = "";
        if (view.equals("em")) {
            forwardPath = "workdesk_default_em.jsf";
        } else {
            forwardPath = "workdesk_default.jsf";
            if (fileSet != null && fileSet.contains(resource + wdCustomFileName)) {
                // The custom page is forwarded as its .jsf mapping, prefixed with the context
                // name, while existence is checked against the .xhtml file.
                forwardPath = "/" + getFacesContext().getExternalContext().getContextName() + resource + wdCustomVirtualFileName;
            }
        }
        return forwardPath;
    }

    /**
     * Case-view counterpart of dispatchToWorkdeskView; it does not read the model, only the wdView
     * parameter.
     */
    public String dispatchToCaseView() throws IOException, ServletException {

        String view = getRequest().getParameter("wdView");
        view = view == null ? "" : view;
        String forwardPath = "";
        if (view.equals("em")) {
            forwardPath = "workdesk_default_em.jsf";
        } else {
            forwardPath = "workdesk_case.jsf";
        }
        return forwardPath;
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }
    Logger log = Logger.getLogger(WDWorkdesk.class);
    /**
     * Set by getSharedWdModel or prepareWDModel and read when building the dispatch URL and the
     * wiData header.
     */
    private WorkdeskModel m_objWdModel = null;

    /** The model of the workitem opened (for a queue's next workitem, the one the server handed over). */
    public WorkdeskModel getM_objWdModel() {
        return m_objWdModel;
    }

    /**
     * Loads a shared workitem's model from the application-level map under pid#wid#ownerIndex,
     * then registers it in the workitem map and sharing map under pid_wid in read mode.
     */
    public boolean getSharedWdModel(String strPid, String strWid, String strOwnerIndex) {
        boolean bRet = false;

        // If any argument is null nothing is looked up and m_objWdModel keeps what it held before,
        // which decides the return value.
        if (strPid != null && strWid != null && strOwnerIndex != null) {

            m_objWdModel = getWDApplication().getWDModelFromMap(strPid + "#" + strWid + "#" + strOwnerIndex);
            LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
            // The model is stored under the two-part key without a task id, even when the
            // application map had no entry.
            workitemMap.put(strPid + "_" + strWid, m_objWdModel);
            WorkitemSharingInfo workitemSharingInfo = new WorkitemSharingInfo();
            workitemSharingInfo.setM_strViewMode(WFConstants.READ_MODE);
            LinkedHashMap workItemSharingMap = getWDWorkitems().getWorkItemSharingMap();
            workItemSharingMap.put(strPid + "_" + strWid, workitemSharingInfo);

        }
        // Success means only that a model was found, not that the sharing entry differs from any
        // earlier one.
        if (m_objWdModel != null) {
            return true;
        }
        return false;
    }

    /**
     * Builds m_objWdModel along one of three routes: reuse or recreate a previously opened
     * workitem, create one from explicit ids, or fetch one by count or for OPENWI.
     */
    public boolean prepareWDModel() throws WFException, Exception {
        WorkItemFactory workItemFactory = null;
        HttpServletRequest req = getRequest();
        String strCalledFromFlag = req.getParameter("CalledFrom");
        // CalledFrom defaults to "P" and is upper-cased, so later comparisons are effectively
        // case-insensitive.
        strCalledFromFlag = strCalledFromFlag == null ? "P" : strCalledFromFlag;
        strCalledFromFlag = strCalledFromFlag.toUpperCase();
        String ProcessInstanceID = req.getParameter("ProcessInstanceID");
        try {
            if(req.getParameter("ProcessInstanceIDEnc") != null && !"".equals(req.getParameter("ProcessInstanceIDEnc"))){
                ProcessInstanceID = CustomEncoder.decode(req.getParameter("ProcessInstanceIDEnc"),this.getRSB().getString("Encoding"));
            }
        }catch(Exception e){}
        String lastProcessInstanceId = req.getParameter("lastProcessInstanceId");
        String clientOrderBy =req.getParameter("InstrumentListOrderBy");
        String lastWorkitemId = req.getParameter("lastWorkitemId");
        String workitemNavType = req.getParameter("workitemNavType");
        String WorkItemID = req.getParameter("WorkitemID");
        String ActivityType = req.getParameter("ActivityType");
        String TaskID = req.getParameter("taskid");
        String TaskName = req.getParameter("TaskName");
        String SubTaskID = req.getParameter("subtaskid");
        String wi_count = req.getParameter("wi_count");
        
        req.getParameter("EngineName");
        String searchFlag = "";
        searchFlag = req.getParameter("InstrumentListCallFlag");
        // -1 marks that no wi_count was sent; Integer.parseInt throws on a non-numeric value.
        int count = -1;
        if (wi_count != null && wi_count.length() > 0) {
            count = Integer.parseInt(wi_count);
        }

        if (strCalledFromFlag.equals("E")) {
        }
        if (strCalledFromFlag.equals("M")) {
            String result = "";
            if (result.equalsIgnoreCase("error")) {
                return false;
            }

        }

        String option = req.getParameter("Option");
        req.getParameter("PrevNextOperation");
        option = option == null ? "" : option;
        // The Option value, "" when absent, is exposed to later request processing as an
        // attribute.
        req.setAttribute("Option", option);
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        // The first route applies when Option is not OPENWI and no count was sent.
        if (!option.equalsIgnoreCase("OPENWI") && count == -1) {
            // Missing ids mean a call back from an already opened workitem, identified by the
            // wdesk-prefixed parameters.
            if (ProcessInstanceID == null || WorkItemID == null) {
                String pid = req.getParameter("wdesk:pid");
                String wid = req.getParameter("wdesk:wid");
                String taskid = req.getParameter("wdesk:taskid");
                log.debug("call back from previous opened workitem with option value = " + option);
                // A new model is built only when neither the pid_wid key nor the pid_wid_taskid
                // key is present in the map.
                if ((pid == null || wid == null || !workitemMap.containsKey(pid + "_" + wid)) && 
                ((pid == null || wid == null || taskid == null || !workitemMap.containsKey(pid + "_" + wid+ "_"+taskid)))) {
                    // no model in the workitem map for this key, so a new one is created
                    log.fatal("**** this should never be the case call from previously opened workitem but value in map not found= " + pid + "_" + wid);
                    m_objWdModel = new WorkdeskModel();
                    workItemFactory = new WorkItemFactory();
                    if(taskid != null && !taskid.isEmpty()){
                        log.fatal("**** going to create new model= " + pid + "_" + wid + "_" + taskid);
                    } else {
                        log.fatal("**** going to create new model= " + pid + "_" + wid);
                    }
                    // This call passes QueueId and QueueType as received, and uses the plain
                    // taskid parameter rather than wdesk:taskid.
                    workItemFactory.createWorkItemModel(pid, wid, req.getParameter("QueueId"), req.getParameter("QueueType"), m_objWdModel, null, null, null, null, null, TaskID, SubTaskID, TaskName, ActivityType);
                }  else {
                    // The task-specific key is preferred when a non-empty task id has an entry,
                    // otherwise the two-part key is used.
                    if(taskid != null && !taskid.isEmpty() && workitemMap.containsKey(pid + "_" + wid+ "_"+taskid)){
                        log.debug("got model  for workitem in workitem map for key = " + pid + "_" + wid + "_" + taskid);
                        m_objWdModel = (WorkdeskModel) workitemMap.get(pid + "_" + wid+ "_"+taskid);
                    } else {
                        log.debug("got model  for workitem in workitem map for key = " + pid + "_" + wid);
                    m_objWdModel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
                    }
                }  
            } 
            else {
                m_objWdModel = new WorkdeskModel();
                workItemFactory = new WorkItemFactory();
                String strQueueId = req.getParameter("QueueId");
                // Missing queue values become "-1" and "" before the model is created from the
                // explicit ids.
                strQueueId = strQueueId == null ? "-1" : strQueueId;
                String strQueueType = req.getParameter("QueueType");
                strQueueType = strQueueType == null ? "" : strQueueType;
                workItemFactory.createWorkItemModel(ProcessInstanceID, WorkItemID, strQueueId, strQueueType, m_objWdModel, null, null, null, null, null,TaskID, SubTaskID, TaskName,ActivityType);
            }
        }
        else {
            m_objWdModel = new WorkdeskModel();
            workItemFactory = new WorkItemFactory();
            // A count of 0 always uses count-based creation; a positive count does so unless the
            // search flag is "S", for example count 3 with flag "S" opens by ids with queue "-1".
            if (count != -1 && (count == 0 || !searchFlag.equalsIgnoreCase("S"))) {
                 workItemFactory.createWorkItemModel(count, m_objWdModel, lastProcessInstanceId, lastWorkitemId, workitemNavType, clientOrderBy);
            } else {
                workItemFactory.createWorkItemModel(ProcessInstanceID, WorkItemID, "-1", "", m_objWdModel,null,null,null,null,null, TaskID, SubTaskID, TaskName,ActivityType);
            }
        }
        // Every route that does not throw ends here, so the caller treats a return as success.
        return true;
    }

    /**
     * Read by the page to decide whether to forward to m_strDispatchUrl.
     */
    public boolean isM_bDispatch() {
        return m_bDispatch;
    }

    public void setM_bDispatch(boolean m_bDispatch) {
        this.m_bDispatch = m_bDispatch;
    }

    public String getM_strDispatchUrl() {
        return m_strDispatchUrl;
    }

    public void setM_strDispatchUrl(String m_strDispatchUrl) {
        this.m_strDispatchUrl = m_strDispatchUrl;
    }

    public String getM_strResizeWI() {
        return m_strResizeWI;
    }

    public void setM_strResizeWI(String m_strResizeWI) {
        this.m_strResizeWI = m_strResizeWI;
    }

    /**
     * True when the last getM_strInit call ended in an exception; m_strErrorMsg then holds the
     * text to show.
     */
    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    public String getM_strErrorMsg() {
        return m_strErrorMsg;
    }

    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }
}
