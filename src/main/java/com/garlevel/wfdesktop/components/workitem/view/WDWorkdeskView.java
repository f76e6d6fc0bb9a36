/*
 * Backs the JSF work desk page for one work item. It picks the current WorkdeskModel out of the
 * session's work item map and builds the summary, form, exception, document, to-do and task views
 * around it. The constructor reads the Action or Option request parameter to choose the map key
 * (pid_wid or pid_wid_taskid) and which views to rebuild; getM_strInit does the same for the
 * dataform and scandoc actions. nextClick passes a posted button option to one handler, which
 * saves, calls the workflow server, may drop the entry from the map and load another item, and
 * leaves the outcome in m_strActionStatus and m_strErrorMsg for the page. Several getters turn the
 * model and views into JSON strings for the client, and three of them cache their result until a
 * setter resets it to an empty string.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.mvcbeans.controller.ajax.handler.HandlerHelper;
import com.garlevel.mvcbeans.controller.ajax.handler.SaveFormHandler;
import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.InterfaceType;
import com.garlevel.mvcbeans.controller.workdesk.WorkItemFactory;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WDeskLayout;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.CustomEncoder;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

import javax.faces.bean.ManagedBean;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

/**
 * The annotation sets no scope. For JSF managed beans that means request scope unless it is
 * configured elsewhere, so the constructor rebuilds the bean's state from the current request's
 * parameters and the session's work item map.
 */
@ManagedBean
public class WDWorkdeskView extends WDBaseBean implements Serializable {

    /**
     * getM_strInit returns this value unchanged after doing its real work. It stays empty unless
     * setM_strInit changes it.
     */
    private String m_strInit = "";
    /**
     * The work item every view and handler works on. It is looked up in the session map under
     * pid_wid or pid_wid_taskid, or replaced by a model that WorkItemFactory has just filled after
     * an action. A key that is not in the map gives null; the Action 1 path redirects to the error
     * page in that case.
     */
    private WorkdeskModel m_objCurrentWorkitem;
    /**
     * The six views below each take m_objCurrentWorkitem in their constructor. ReloadWorkdeskView
     * rebuilds all six together, and the tab actions in the constructor rebuild only the one for
     * their tab.
     */
    private WDSummaryView m_objWDSummaryView;
    private WDFormView m_objWDFormView;
    private WDExceptionView m_objWDExceptionView;
    private WDDocumentView m_objDocumentView;
    private WDToDoView m_objToDoView;
    private WDTaskView m_objTaskView;
    /**
     * Set to true together with m_strErrorMsg and an error status when a server call fails with a
     * code that is not thrown, when the custom check rejects an action, or in setActionError. The
     * WFException catch in nextClick sets the message and status but not this flag.
     */
    private boolean m_bError = false;
    /**
     * Text shown for a failed action. It can be a description looked up from the main and sub
     * error codes, the server's Subject, the WFException subject, the custom method's result, or
     * an exception message.
     */
    private String m_strErrorMsg = "";
    /**
     * The end of the constructor overwrites this from the cabinet configuration key
     * IsAnnotationToolBar, with Y as the fallback, so the initializer here only matters until the
     * constructor finishes.
     */
    private String m_strIsAnnotationToolBar = "Y";
    /**
     * The handlers create their own local SaveFormHandler under the same name rather than use this
     * field.
     */
    SaveFormHandler savehandler = null;
    private String m_strSelectedTab;
    /**
     * InitializeParameters copies this from wdView when that parameter is present and non-empty;
     * the default is N. The value em also makes it call setM_strSelectedTab with an empty
     * fallback.
     */
    private String m_strViewMode = "N";
    /**
     * Cache for getWDJason. An empty value means not built yet, so the first read through
     * getM_strWDJason builds it, and setting it back to an empty string forces a rebuild.
     */
    private String m_strWDJason = "";
    /**
     * Outcome of the last button action, read by the page. The handlers set it to values such as
     * error, clickNextWI, getNextBlockWI, getNextWI, noWILeft, closeWI, closeNRefreshWI,
     * revokeFromMail and referFromMail. It starts empty, and handleIntroduce clears it before
     * doing anything else.
     */
    private String m_strActionStatus = "";
    private String[] interFaces = null;
    private String[] sapDefName = null;
    /**
     * Work item mode. It is 1 by default and InitializeParameters sets it to 3 when Action is L;
     * no other value is assigned in this class.
     */
    private String m_strWIMode = "1";
    /**
     * InitializeParameters sets this to Y when the ArchivalMode parameter is Y in any case.
     * Nothing in InitializeParameters sets it back to N.
     */
    private String m_strArchivalMode = "N";
    /**
     * getM_strInit copies this from the CompInsId parameter when that parameter is present;
     * otherwise it stays empty.
     */
    private String m_strCompInsId = "";
    /**
     * Cache for getWDeskLayoutJason, following the same empty-means-rebuild rule as m_strWDJason.
     */
    private String m_strWDeskLayoutJason = "";
    /**
     * Cache for getCaseDeskLayoutJason. Because that layout is fixed, one build per bean normally
     * gives the same text every time.
     */
    private String m_strCaseDeskLayoutJason = "";
    /**
     * The getter overwrites this from DownloadPrintOption on every read, with 2 as the fallback,
     * so a value given to the setter lasts only until the next read.
     */
    private String m_strPrintOption = "2";
    /**
     * getM_strInit URL-encodes the pid into this with the bundle's Encoding whenever a pid is
     * known; otherwise it keeps its empty default.
     */
    private String m_strEncodedPid = "";
    /**
     * getM_strInit fills this from the route name of the current work item, URL-encoded in the
     * same way as the pid.
     */
    private String m_strEncodedProcessName = "";

    /**
     * Starts at -1 and is replaced on the first read with the session's client offset, or 0 when
     * time zone support is off.
     */
    private int m_iClientTimeDiff = -1;
    /**
     * Starts at -1 and is replaced on the first read with the session's server offset, or 0 when
     * time zone support is off.
     */
    private int m_iServerTimeDiff = -1;
    /**
     * Transient, so it is left out when the bean is serialized. getWiproperty rebuilds it on every
     * call.
     */
    private transient String wiproperty;
    /**
     * getWiproperty sends its current value as showmessage. Being transient, it does not survive
     * serialization of the bean.
     */
    private transient String flag;

    /**
     * Prepares the model and views for this request. Each Action value has its own block; one
     * parameter value can match only one of them, so at most one Action block runs, while the
     * Option block for posted buttons is checked separately. Every block builds its map key from
     * pid, wid and an optional task id. For example pid P1, wid 2 and taskid 7 give P1_2_7, and
     * the same ids without taskid give P1_2.
     */
    public WDWorkdeskView() {
        HttpServletRequest request = getRequest();

        // Action 1 opens a work item. The pid can arrive plain, as ProcessInstanceIDEnc, or as
        // nextPid from the source page, and the wid as WorkitemID or nextWid. All six views are
        // then built.
        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("1")) {
            // InitializeParameters runs before the lookup so that view mode, wicount, work item
            // mode and archival mode already hold this request's values.
            InitializeParameters();
            String strProcessInstanceId = request.getParameter("ProcessInstanceID");

            try {
                if (request.getParameter("ProcessInstanceIDEnc") != null && !("".equals(request.getParameter("ProcessInstanceIDEnc")))) {
                    // A non-empty ProcessInstanceIDEnc replaces ProcessInstanceID after decoding
                    // with the resource bundle's Encoding. Any failure here, including a missing
                    // bundle key, is swallowed and the plain parameter is kept.
                    strProcessInstanceId = CustomEncoder.decode(request.getParameter("ProcessInstanceIDEnc"), getRSB().getString("Encoding"));
                }
            } catch (Exception ex) {
            }

            //Check if Process Instance ID has come as 'nextPid' from the src page
            if (request.getParameter("nextPid") != null) {
                // nextPid is applied last, so it wins over both ProcessInstanceID and the decoded
                // value.
                strProcessInstanceId = request.getParameter("nextPid");
            }

            String strWorkitemId = request.getParameter("WorkitemID");
            // nextWid overrides WorkitemID in the same way.
            if (request.getParameter("nextWid") != null) {
                strWorkitemId = request.getParameter("nextWid");
            }

            String strTaskId = request.getParameter("taskid");
            String mode = "";
            String ownerIndex = "";
            String ownerName = "";
            String lockInfo = "";

            // Only the value Share, in any case, selects share mode; any other Mode leaves mode
            // empty and the normal lookup below is used.
            if (request.getParameter("Mode") != null && "Share".equalsIgnoreCase(request.getParameter("Mode"))) {
                mode = "Share";
            }
            if (request.getParameter("OwnerIndex") != null) {
                ownerIndex = request.getParameter("OwnerIndex");
            }

            if (request.getParameter("OwnerName") != null) {
                ownerName = request.getParameter("OwnerName");
            }

            if (request.getParameter("LockInfo") != null) {
                lockInfo = request.getParameter("LockInfo");
            }
            // In share mode the task id is ignored and the key is always pid_wid, and the
            // collaboration mode becomes CR instead of the default CO. Otherwise a non-empty
            // taskid selects the three-part key.
            if (mode != null && mode.equalsIgnoreCase("Share")) {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
                setM_strCollaborationMode("CR");
            } else if (strTaskId != null && !strTaskId.isEmpty()) {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId + "_" + strTaskId);
            } else {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
            }

            // When the key is in the map, all six views are built around the model.
            if(this.m_objCurrentWorkitem != null){
                m_objWDSummaryView = new WDSummaryView(m_objCurrentWorkitem);
                m_objWDFormView = new WDFormView(m_objCurrentWorkitem);
                m_objWDExceptionView = new WDExceptionView(m_objCurrentWorkitem);
                m_objDocumentView = new WDDocumentView(m_objCurrentWorkitem);
                m_objToDoView = new WDToDoView(m_objCurrentWorkitem);
                m_objTaskView = new WDTaskView(m_objCurrentWorkitem);
            }else{
               // When the key is not in the map, no view is built and the user is redirected to
               // the error page with message id 804 and the session's CSRF token as WD_UID.
               WDUtility.redirect(this.getWDSession().getM_objWDeskServerInfo().getM_strWDCompleteURL() + "/error/errorpage.jsf?WD_UID=" + this.getWDSession().getM_strCSRFToken() + "&msgID=" + 804);
            }
        }

        // Action L looks up the model from ProcessInstanceID, WorkitemID and taskid, with no share
        // mode and no alternative id parameters. InitializeParameters also sets the work item mode
        // to 3 for this value.
        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("L")) {
            InitializeParameters();
            String strProcessInstanceId = request.getParameter("ProcessInstanceID");
            String strWorkitemId = request.getParameter("WorkitemID");
            String strTaskId = request.getParameter("taskid");

            if (strTaskId != null && !strTaskId.isEmpty()) {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId + "_" + strTaskId);
            } else {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
            }

            m_objWDSummaryView = new WDSummaryView(m_objCurrentWorkitem);
            m_objWDFormView = new WDFormView(m_objCurrentWorkitem);
            m_objWDExceptionView = new WDExceptionView(m_objCurrentWorkitem);
            m_objDocumentView = new WDDocumentView(m_objCurrentWorkitem);
            m_objToDoView = new WDToDoView(m_objCurrentWorkitem);
            m_objTaskView = new WDTaskView(m_objCurrentWorkitem);
        }

        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("doc")) {
            InitializeParameters();
            String strProcessInstanceId = request.getParameter("pid");
            String strWorkitemId = request.getParameter("wid");
            String strTaskId = request.getParameter("taskid");

            if (strTaskId != null && !strTaskId.isEmpty()) {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId + "_" + strTaskId);
            } else {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
            }

            m_objDocumentView = new WDDocumentView(m_objCurrentWorkitem);
        }

        // DocList rebuilds the document view in the same way as the doc action.
        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("DocList")) {
            InitializeParameters();
            String strProcessInstanceId = request.getParameter("pid");
            String strWorkitemId = request.getParameter("wid");
            String strTaskId = request.getParameter("taskid");

            if (strTaskId != null && !strTaskId.isEmpty()) {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId + "_" + strTaskId);
            } else {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
            }

            m_objDocumentView = new WDDocumentView(m_objCurrentWorkitem);
        }

        // The form action rebuilds only the form view.
        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("form")) {
            InitializeParameters();
            String strProcessInstanceId = request.getParameter("pid");
            String strWorkitemId = request.getParameter("wid");
            String strTaskId = request.getParameter("taskid");

            if (strTaskId != null && !strTaskId.isEmpty()) {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId + "_" + strTaskId);
            } else {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
            }

            m_objWDFormView = new WDFormView(m_objCurrentWorkitem);
        }

        // The task action rebuilds only the task view.
        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("task")) {
            InitializeParameters();
            String strProcessInstanceId = request.getParameter("pid");
            String strWorkitemId = request.getParameter("wid");
            String strTaskId = request.getParameter("taskid");

            if (strTaskId != null && !strTaskId.isEmpty()) {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId + "_" + strTaskId);
            } else {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
            }

            m_objTaskView = new WDTaskView(m_objCurrentWorkitem);
        }

        //Comments tab: only the current work item model is looked up
        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("comments")) {
            // This block only sets m_objCurrentWorkitem; no view is rebuilt.
            InitializeParameters();
            String strProcessInstanceId = request.getParameter("pid");
            String strWorkitemId = request.getParameter("wid");
            String strTaskId = request.getParameter("taskid");

            if (strTaskId != null && !strTaskId.isEmpty()) {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId + "_" + strTaskId);
            } else {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
            }
        }

        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("todo")) {
            InitializeParameters();
            String strProcessInstanceId = request.getParameter("pid");
            String strWorkitemId = request.getParameter("wid");
            String strTaskId = request.getParameter("taskid");

            if (strTaskId != null && !strTaskId.isEmpty()) {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId + "_" + strTaskId);
            } else {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
            }

            m_objToDoView = new WDToDoView(m_objCurrentWorkitem);
        }

        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("exp")) {
            InitializeParameters();
            String strProcessInstanceId = request.getParameter("pid");
            String strWorkitemId = request.getParameter("wid");
            String strTaskId = request.getParameter("taskid");

            // For the exception tab the literal string undefined, in any case, counts as a missing
            // taskid, so the two-part key is used. The other tab actions would build a key ending
            // in _undefined for the same input.
            if (strTaskId != null && !strTaskId.isEmpty() && !strTaskId.equalsIgnoreCase("undefined")) {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId + "_" + strTaskId);
            } else {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
            }
            m_objWDExceptionView = new WDExceptionView(m_objCurrentWorkitem);
        }

        /* Refresh of the work item: all views are rebuilt
         */
        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("refreshwi")) {
            // Same lookup as the tab actions, but all six views are rebuilt.
            InitializeParameters();
            String strProcessInstanceId = request.getParameter("pid");
            String strWorkitemId = request.getParameter("wid");
            String strTaskId = request.getParameter("taskid");

            if (strTaskId != null && !strTaskId.isEmpty()) {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId + "_" + strTaskId);
            } else {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
            }
            m_objWDSummaryView = new WDSummaryView(m_objCurrentWorkitem);
            m_objWDFormView = new WDFormView(m_objCurrentWorkitem);
            m_objWDExceptionView = new WDExceptionView(m_objCurrentWorkitem);
            m_objDocumentView = new WDDocumentView(m_objCurrentWorkitem);
            m_objToDoView = new WDToDoView(m_objCurrentWorkitem);
            m_objTaskView = new WDTaskView(m_objCurrentWorkitem);
        }

        /* Button actions on the workdesk: all views are rebuilt for the posted work item
         */
        if (request.getParameter("Option") != null && (request.getParameter("Option").equalsIgnoreCase("INTRODUCE") || request.getParameter("Option").equalsIgnoreCase("DONE") || request.getParameter("Option").equalsIgnoreCase("REVOKESAVE") || request.getParameter("Option").equalsIgnoreCase("REFERSAVE") || request.getParameter("Option").equalsIgnoreCase("REASSIGNSAVE") || request.getParameter("Option").equalsIgnoreCase("LOCKFORMESAVE") || request.getParameter("Option").equalsIgnoreCase("RELEASESAVE"))) {
            // The button options accepted here are the same ones nextClick passes to a handler,
            // apart from SAVEUNLOCK. Their ids come from the wdesk:pid, wdesk:wid and wdesk:taskid
            // form fields rather than pid and wid. The model loaded here is the
            // m_objCurrentWorkitem that nextClick's handlers save and act on.
            InitializeParameters();
            String strProcessInstanceId = request.getParameter("wdesk:pid");
            String strWorkitemId = request.getParameter("wdesk:wid");
            String strTaskId = request.getParameter("wdesk:taskid");

            if (strTaskId != null && !strTaskId.isEmpty()) {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId + "_" + strTaskId);
            } else {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
            }
            m_objWDSummaryView = new WDSummaryView(m_objCurrentWorkitem);
            m_objWDFormView = new WDFormView(m_objCurrentWorkitem);
            m_objWDExceptionView = new WDExceptionView(m_objCurrentWorkitem);
            m_objDocumentView = new WDDocumentView(m_objCurrentWorkitem);
            m_objToDoView = new WDToDoView(m_objCurrentWorkitem);
            m_objTaskView = new WDTaskView(m_objCurrentWorkitem);
        }

        /* Work item JSON requested after page load
         */
        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("getwijason")) {
            // getwijason rebuilds all six views in the same way as refreshwi.
            InitializeParameters();
            String strProcessInstanceId = request.getParameter("pid");
            String strWorkitemId = request.getParameter("wid");
            String strTaskId = request.getParameter("taskid");

            if (strTaskId != null && !strTaskId.isEmpty()) {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId + "_" + strTaskId);
            } else {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
            }
            m_objWDSummaryView = new WDSummaryView(m_objCurrentWorkitem);
            m_objWDFormView = new WDFormView(m_objCurrentWorkitem);
            m_objWDExceptionView = new WDExceptionView(m_objCurrentWorkitem);
            m_objDocumentView = new WDDocumentView(m_objCurrentWorkitem);
            m_objToDoView = new WDToDoView(m_objCurrentWorkitem);
            m_objTaskView = new WDTaskView(m_objCurrentWorkitem);
        }

        /* Reload interfaces at runtime */
        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("getinterfaceview")) {
            // getinterfaceview also rebuilds all six views.
            InitializeParameters();
            String strProcessInstanceId = request.getParameter("pid");
            String strWorkitemId = request.getParameter("wid");
            String strTaskId = request.getParameter("taskid");

            if (strTaskId != null && !strTaskId.isEmpty()) {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId + "_" + strTaskId);
            } else {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
            }
            m_objWDSummaryView = new WDSummaryView(m_objCurrentWorkitem);
            m_objWDFormView = new WDFormView(m_objCurrentWorkitem);
            m_objWDExceptionView = new WDExceptionView(m_objCurrentWorkitem);
            m_objDocumentView = new WDDocumentView(m_objCurrentWorkitem);
            m_objToDoView = new WDToDoView(m_objCurrentWorkitem);
            m_objTaskView = new WDTaskView(m_objCurrentWorkitem);
        }

        //Getting value of IsAnnotationToolBar from the cabinet configuration
        this.m_strIsAnnotationToolBar = WDCabinetList.getConfValue(getCabinetName(), "IsAnnotationToolBar", "Y");
    }

    /**
     * Read by the page for its side effects: it handles the dataform and scandoc actions, copies
     * CompInsId, and URL-encodes the pid and the route name when a pid is known. The return value
     * is only m_strInit, which is empty by default.
     */
    public String getM_strInit() {
        HttpServletRequest request = getRequest();

        ResourceBundle genRSB = getRSB();


        // ResourceBundle.getString throws MissingResourceException when the bundle has no Encoding
        // key, and that happens before any other step here.
        String strEncoding = genRSB.getString("Encoding");

        String strProcessInstanceId = "";


        if (request.getParameter("pid") != null) {
            // The pid comes only from pid or nextPid here. The constructor's Action 1 path reads
            // ProcessInstanceID instead.
            strProcessInstanceId = request.getParameter("pid");
        }


        //Process instance id passed as 'nextPid'

        if (request.getParameter("nextPid") != null) {
            // nextPid wins when both pid and nextPid are sent.
            strProcessInstanceId = request.getParameter("nextPid");
        }


        // dataform calls InitializeParameters, lets nextWid override wid as the Action 1 path
        // does, and rebuilds all six views.
        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("dataform")) {
            InitializeParameters();
            String strWorkitemId = request.getParameter("wid");

            /* Check if Workitem Id has come as 'nextWid' from the src page */
            if (request.getParameter("nextWid") != null) {
                strWorkitemId = request.getParameter("nextWid");
            }
            String strTaskId = request.getParameter("taskid");

            if (strTaskId != null && !strTaskId.isEmpty()) {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId + "_" + strTaskId);
            } else {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
            }

            m_objWDSummaryView = new WDSummaryView(m_objCurrentWorkitem);
            m_objWDFormView = new WDFormView(m_objCurrentWorkitem);
            m_objWDExceptionView = new WDExceptionView(m_objCurrentWorkitem);
            m_objDocumentView = new WDDocumentView(m_objCurrentWorkitem);
            m_objToDoView = new WDToDoView(m_objCurrentWorkitem);
            m_objTaskView = new WDTaskView(m_objCurrentWorkitem);
        }
        //Scan document: only the current work item model is looked up
        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("scandoc")) {
            // scandoc only looks up the model. It calls neither InitializeParameters nor any view
            // constructor, so view mode, wicount and the views keep their current values.
            String strWorkitemId = request.getParameter("wid");

            /* Check if Workitem Id has come as 'nextWid' from the src page */
            if (request.getParameter("nextWid") != null) {
                strWorkitemId = request.getParameter("nextWid");
            }
            String strTaskId = request.getParameter("taskid");

            if (strTaskId != null && !strTaskId.isEmpty()) {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId + "_" + strTaskId);
            } else {
                this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
            }

        }

        // CompInsId is copied only when it is present. An empty value is still copied.
        if (request.getParameter("CompInsId") != null) {
            this.m_strCompInsId = request.getParameter("CompInsId");
        }
        // Encoding only happens with a non-empty pid. The route name is read from the bean that EL
        // resolves for #{wDWorkdeskView} rather than from this instance, so that bean must hold a
        // current work item. Only UnsupportedEncodingException is caught and logged here.
        if (strProcessInstanceId != null && !"".equals(strProcessInstanceId)) {
            WDWorkdeskView wDWorkdeskView = (WDWorkdeskView) getApplication().
                            evaluateExpressionGet(getFacesContext(), "#{wDWorkdeskView}", WDWorkdeskView.class);

            try {
                // URLEncoder turns spaces into plus signs and percent-escapes reserved characters
                // in the given charset. For example the route name Loan Review becomes
                // Loan+Review.
                String encodedProcessName = URLEncoder.encode(wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getRouteName(), strEncoding);
                this.setM_strEncodedPid(URLEncoder.encode(strProcessInstanceId, strEncoding));
                this.setM_strEncodedProcessName(encodedProcessName);
            } catch (UnsupportedEncodingException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }

        }
        return m_strInit;
    }

    /**
     * Copies per-request settings into the bean. It is called at the start of each Action block in
     * the constructor and by the dataform action. A parameter that is absent leaves its field
     * unchanged, so the defaults or earlier values hold.
     */
    public void InitializeParameters() {
        HttpServletRequest request = getRequest();
        if (request.getParameter("wdView") != null && request.getParameter("wdView").length() > 0) {
            this.m_strViewMode = request.getParameter("wdView");
            // The em view mode calls the tab setter with an empty fallback. A view flag in the
            // request can still choose a tab, because the setter checks those flags first.
            if ("em".equalsIgnoreCase(this.m_strViewMode)) {
                this.setM_strSelectedTab("");
            }
        }

        // When wi_count is present and non-empty it must be a decimal integer. Otherwise
        // Integer.parseInt throws NumberFormatException, which is not caught here. It sets
        // wicount, the position in the work list that the next-item search and setWorkitemComplete
        // use.
        if (request.getParameter("wi_count") != null && !(request.getParameter("wi_count").equalsIgnoreCase(""))) {
            String wi_count = request.getParameter("wi_count");
            this.wicount = Integer.parseInt(wi_count);
        }

        // Action L sets the work item mode to 3. No other Action value changes it here.
        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("L")) {
            this.m_strWIMode = "3";
        }

        // Only ArchivalMode Y, in any case, changes the mode; any other value leaves it as it was.
        if (request.getParameter("ArchivalMode") != null && request.getParameter("ArchivalMode").equalsIgnoreCase("Y")) {
            this.m_strArchivalMode = "Y";
        }
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    /**
     * Builds the JSON of work item flags for the page from the current model, the request and the
     * cabinet configuration, storing the result in wiproperty on every call. It needs a non-null
     * current work item whose attribute map has an AssignmentType entry.
     */
    public String getWiproperty() {
        HttpServletRequest request = getRequest();
        String lockstatus = "N";
        String isSearch = "N";
        String strMode = this.m_objCurrentWorkitem.getViewMode();

        // isSearch ends as Y only when InstrumentListCallFlag is S in any case. A missing flag is
        // first turned into an empty string and then into N, as is any other value.
        isSearch = request.getParameter("InstrumentListCallFlag");
        isSearch = (isSearch == null) ? "" : isSearch;
        isSearch = (isSearch.equalsIgnoreCase("S") ? "Y" : "N");

        String operationOption = "";
        JSONObject wipropobj = new JSONObject();
        // locked is Y only when the view mode equals READ_MODE ignoring case; every other mode
        // sends N.
        if (this.m_objCurrentWorkitem.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)) {
            lockstatus = "Y";
        }

        wipropobj.put("locked", lockstatus);
        wipropobj.put("showmessage", this.flag);
        // The view mode picks the operation: NEW_WI_MODE gives introduction, AUDIT_MODE gives
        // audit, and any other mode, read mode included, gives done.
        if (strMode.equalsIgnoreCase(WFConstants.NEW_WI_MODE)) {
            operationOption = "introduction";
        } else if (strMode.equalsIgnoreCase(WFConstants.AUDIT_MODE)) {
            operationOption = "audit";
        } else {
            operationOption = "done";
        }
        wipropobj.put("operationOption", operationOption);
        wipropobj.put("isSearch", isSearch);
        // The AssignmentType entry is cast to WorkdeskAttribute. A missing entry makes getValue
        // throw NullPointerException.
        String assignmentAttribute = ((WorkdeskAttribute) this.m_objCurrentWorkitem.getAttributeMap().get("AssignmentType")).getValue();
        wipropobj.put("assignmentType", assignmentAttribute);
        // Configuration values are sent with these fallbacks: SaveOnClose Y and DefaultSave N,
        // both upper-cased, then ZoneColor 170 and ZoneType 1, which are passed as they are.
        wipropobj.put("SaveOnClose", WDCabinetList.getConfValue(getCabinetName(), "SaveOnClose", "Y").toUpperCase());
        wipropobj.put("DefaultSave", WDCabinetList.getConfValue(getCabinetName(), "DefaultSave", "N").toUpperCase());
        wipropobj.put("ZoneColor", WDCabinetList.getConfValue(getCabinetName(), "ZoneColor", "170"));
        wipropobj.put("ZoneType", WDCabinetList.getConfValue(getCabinetName(), "ZoneType", "1"));
        wipropobj.put("sDateFormat", this.getDateFormat());
        wipropobj.put("formType", this.m_objCurrentWorkitem.getWfForm().getFormType());
        // interfaceURL is sent only when it is non-empty.
        if(!this.m_objCurrentWorkitem.getInterfaceURL().equalsIgnoreCase("")){
            wipropobj.put("interfaceURL", this.m_objCurrentWorkitem.getInterfaceURL());
        }
        
        // A non-empty task id marks a task work item, which gets IsTask Y plus the task's form
        // type and form view mode. Any other work item gets only IsTask N.
        if(this.m_objCurrentWorkitem.getWorkitem().getTaskId() != null &&  !this.m_objCurrentWorkitem.getWorkitem().getTaskId().isEmpty()){
            //For Dynamic Case
            wipropobj.put("IsTask", "Y");
            wipropobj.put("TaskFormType", this.m_objCurrentWorkitem.getM_objTaskInfo().getM_strFormType());
            wipropobj.put("TaskFormViewMode", this.m_objCurrentWorkitem.getWfForm().getFormViewModeForTask());
        }
        else{
            wipropobj.put("IsTask", "N");
        }
        wiproperty = wipropobj.toString();

        return wiproperty;
    }

    public void setWiproperty(String wiproperty) {
        this.wiproperty = wiproperty;
    }

    //member variable for document checkout
    public int docCheckOut = 0;

    /**
     * Counts the checked-out documents of the current work item whose document type is visible. A
     * document whose type is not in the type list is treated as visible. The count is rebuilt
     * from zero on every call and stored in the docCheckOut field.
     */
    public int getDocCheckOut() {
        // The counter is reset first, so repeated calls do not add up.
        docCheckOut = 0;
        ArrayList list = this.m_objCurrentWorkitem.getDocumentList();
        Iterator it = list.iterator();
        WFDocument tempdoc = null;
        WFDoctype objDocType = null;
        while (it.hasNext()) {
            tempdoc = (WFDocument) it.next();
            // The type is found by passing the document name to findDocType and looking the result
            // up in the work item's type list. For example, three checked-out documents, one of
            // them of a hidden type, give 2.
            objDocType = DocOperationHelper.getdocType(this.m_objCurrentWorkitem.getDocTypeList(), DocOperationHelper.findDocType(tempdoc.getDocumentName()));
            if (objDocType == null) {
                objDocType = new WFDoctype();
                objDocType.setbVisible(true);
            }
            if (objDocType.isbVisible()) {
                // Only a checkout status of Y, in any case, is counted.
                if (tempdoc.getCheckoutStatus().equalsIgnoreCase("Y")) {
                    docCheckOut++;
                }
            }
        }
        return docCheckOut;
    }

    public void setDocCheckOut(int docCheckOut) {
        this.docCheckOut = docCheckOut;
    }

    private transient String windowProperty;

    /**
     * Wraps the winloc parameter in a JSON object. A missing or empty parameter gives
     * {"winloc":"M"}; any other value is sent unchanged. The result is also stored in
     * windowProperty.
     */
    public String getWindowProperty() {
        HttpServletRequest request = getRequest();
        String locationString = request.getParameter("winloc");
        locationString = (locationString == null) ? "" : locationString;
        JSONObject wipropobj = new JSONObject();
        if (!locationString.equals("")) {
            wipropobj.put("winloc", locationString);
        } else {
            wipropobj.put("winloc", "M");
        }
        windowProperty = wipropobj.toString();
        return windowProperty;
    }

    public void setWindowProperty(String windowProperty) {
        this.windowProperty = windowProperty;
    }

    /**
     * @return the m_objWDSummaryView
     */
    public WDSummaryView getM_objWDSummaryView() {
        return m_objWDSummaryView;
    }

    /**
     * @param m_objWDSummaryView the m_objWDSummaryView to set
     */
    public void setM_objWDSummaryView(WDSummaryView m_objWDSummaryView) {
        this.m_objWDSummaryView = m_objWDSummaryView;
    }

    /**
     * @return the m_objWDFormView
     */
    public WDFormView getM_objWDFormView() {
        return m_objWDFormView;
    }

    /**
     * @param m_objWDFormView the m_objWDFormView to set
     */
    public void setM_objWDFormView(WDFormView m_objWDFormView) {
        this.m_objWDFormView = m_objWDFormView;
    }

    /**
     * @return the m_objWDExceptionView
     */
    public WDExceptionView getM_objWDExceptionView() {
        return m_objWDExceptionView;
    }

    /**
     * @param m_objWDExceptionView the m_objWDExceptionView to set
     */
    public void setM_objWDExceptionView(WDExceptionView m_objWDExceptionView) {
        this.m_objWDExceptionView = m_objWDExceptionView;
    }

    /**
     * @return the m_objDocumentView
     */
    public WDDocumentView getM_objDocumentView() {
        return m_objDocumentView;
    }

    /**
     * @param m_objDocumentView the m_objDocumentView to set
     */
    public void setM_objDocumentView(WDDocumentView m_objDocumentView) {
        this.m_objDocumentView = m_objDocumentView;
    }

    /**
     * @return the m_objCurrentWorkitem
     */
    public WorkdeskModel getM_objCurrentWorkitem() {
        return m_objCurrentWorkitem;
    }

    /**
     * @param m_objCurrentWorkitem the m_objCurrentWorkitem to set
     */
    public void setM_objCurrentWorkitem(WorkdeskModel m_objCurrentWorkitem) {
        this.m_objCurrentWorkitem = m_objCurrentWorkitem;
    }

    /**
     * @return the m_objToDoView
     */
    public WDToDoView getM_objToDoView() {
        return m_objToDoView;
    }

    /**
     * @param m_objToDoView the m_objToDoView to set
     */
    public void setM_objToDoView(WDToDoView m_objToDoView) {
        this.m_objToDoView = m_objToDoView;
    }

    /**
     * getBatchFlag recomputes this on every read but also takes its own stored value into account,
     * as described there.
     */
    private String batchFlag;

    /**
     * Returns N when CalledFrom is E or M, or when the stored flag is already N; otherwise Y. A
     * missing or empty CalledFrom counts as P. Because N is stored back, it sticks for the life of
     * the bean. For example, a read with CalledFrom E makes every later read N, even with
     * CalledFrom P.
     */
    public String getBatchFlag() {
        batchFlag = (batchFlag == null) ? "" : batchFlag;
        String strCalledFrom = getRequest().getParameter("CalledFrom");
        strCalledFrom = (strCalledFrom == null || strCalledFrom.equalsIgnoreCase("")) ? "P" : strCalledFrom;

        if (strCalledFrom.equalsIgnoreCase("E") || strCalledFrom.equalsIgnoreCase("M") || batchFlag.equalsIgnoreCase("N")) {
            batchFlag = "N";
        } else {
            batchFlag = "Y";
        }
        return batchFlag;
    }

    public void setBatchFlag(String batchFlag) {
        this.batchFlag = batchFlag;
    }

    /**
     * Action method that reloads the current model from the posted wdesk: ids and rebuilds only
     * the document view, then calls getViewableDocList on it. It returns an empty string.
     */
    public String refreshCaseDocs() {
        ServletRequest request = getRequest();
        String strProcessInstanceId = request.getParameter("wdesk:pid");
        String strWorkitemId = request.getParameter("wdesk:wid");
        String strTaskId = request.getParameter("wdesk:taskid");

        if (strTaskId != null && !strTaskId.isEmpty()) {
            this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId + "_" + strTaskId);
        } else {
            this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(strProcessInstanceId + "_" + strWorkitemId);
        }
        m_objDocumentView = new WDDocumentView(m_objCurrentWorkitem);
        m_objDocumentView.getViewableDocList();
        return "";
    }

    /* Dispatches the button action named by the "Option" request parameter to its handler
     */
    public String nextClick() {
        // Entry point for the workdesk buttons. The result of the handler becomes the action
        // outcome, or an empty string when no handler runs or it fails.
        ServletRequest req = getRequest();

        String option = req.getParameter("Option");
        String returnAction = "";
        // A missing Option becomes an empty string, matches no branch, and leaves returnAction
        // empty.
        option = (option == null) ? "" : option;

        try {
            // Any option containing next or prev is skipped entirely. indexOf is case-sensitive,
            // so only these lower-case forms are caught. SAVEUNLOCK is accepted but does nothing.
            if (option.indexOf("next") == -1 && option.indexOf("prev") == -1) {
                if (option.equalsIgnoreCase("INTRODUCE")) {
                    returnAction = handleIntroduce();
                } else if (option.equalsIgnoreCase("SAVEUNLOCK")) {
                } else if (option.equalsIgnoreCase("DONE")) {
                    returnAction = handleDone();
                } else if (option.equalsIgnoreCase("REFERSAVE")) {
                    returnAction = handleRefer();
                } else if (option.equalsIgnoreCase("REASSIGNSAVE")) {
                    returnAction = handleReassign();
                } else if (option.equalsIgnoreCase("REVOKESAVE")) {
                    returnAction = handleRevoke();
                } else if (option.equalsIgnoreCase("LOCKFORMESAVE")) {
                    returnAction = handleLockForMe();
                } else if (option.equalsIgnoreCase("RELEASESAVE")) {
                    returnAction = handleRelease();
                }

            }
        } catch (WFException ex) {
            // A WFException from a handler is logged and turned into an error status with its
            // subject as the message. Sub error code 975 first triggers refreshCase, which
            // rebuilds the model from the server.
            WDUtility.printErr(ex.getMessage(), ex);
            if (ex.getSubErrorCode().equalsIgnoreCase("975")) {
                refreshCase(req);
            }
            m_strErrorMsg = ex.getSubject();
            m_strActionStatus = "error";
            // The MainCode response header carries the main code. For main code 810 it is
            // rewritten: to 810_957 with the exception's description when the sub code is 957, or
            // to 810 with its subject otherwise.
            WDUtility.setResponseHeader("MainCode", ex.getMainCode());

            if (ex.getMainCode().equals("810")) {
                if (ex.getSubErrorCode().equals("957")) {
                    WDUtility.setResponseHeader("MainCode", "810_957");
                    WDUtility.setResponseHeader("Description", ex.getDescription());
                } else {
                    WDUtility.setResponseHeader("MainCode", "810");
                    WDUtility.setResponseHeader("Description", ex.getSubject());
                }
            }

        } catch (Exception e) {
            // Other exceptions, for example a NumberFormatException from a MainCode that is not a
            // number, are only logged. The status and message keep whatever the handler had set
            // before it failed.
            WDUtility.printErr(e.getMessage(), e);
        }

        return returnAction;
    }

    //Reloads the current case
    public String refreshCase(ServletRequest req) {
        // Rebuilds the model for the posted work item from the server into the current model,
        // passing queue id -1 and an empty queue type, then reloads all views from the map. Both
        // catch blocks are empty, so any failure is silent and the method still returns an empty
        // string.
        try {
            String ProcessInstanceID = req.getParameter("wdesk:pid");
            String taskId = req.getParameter("wdesk:taskid");
            String subTaskId = req.getParameter("wdesk:subtaskid");
            String taskName = req.getParameter("wdesk:taskName");
            String activityType = req.getParameter("wdesk:activityType");
            String WorkItemID = req.getParameter("wdesk:wid");

            WorkItemFactory workItemFactory = new WorkItemFactory();
            workItemFactory.createWorkItemModel(ProcessInstanceID, WorkItemID, "-1", "", this.m_objCurrentWorkitem, taskId, subTaskId, taskName, activityType);
            this.ReloadWorkdeskView(ProcessInstanceID, WorkItemID, taskId);
        } catch (WFException ex) {
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Handles INTRODUCE. It saves the form, runs the custom check, starts the process instance
     * through a server save with mode I, and then chooses what the page shows next. The page reads
     * the outcome from m_strActionStatus.
     */
    String handleIntroduce() throws WFException, Exception {
        HttpServletRequest req = getRequest();
        String pid = req.getParameter("wdesk:pid");
        String wid = req.getParameter("wdesk:wid");
        String taskid = req.getParameter("wdesk:taskid");
        String activityType = req.getParameter("wdesk:activityType");

        String closeWindow = req.getParameter("CloseWindow");
        closeWindow = (closeWindow == null) ? "" : closeWindow;
        // The model is fetched before saving and kept in a local, so its ids and queue details
        // stay available after its map entry is removed below.
        WorkdeskModel prevwdmodel = HandlerHelper.getWorkdeskModel(pid, wid, taskid);

        HttpServletResponse res = getResponse();

        m_strActionStatus = "";

        SaveFormHandler savehandler = new SaveFormHandler();
        // The steps run in this order: dummy save, custom check, and the server save only when the
        // check gives true.
        savehandler.handleDummySaveRequest(req, this.m_objCurrentWorkitem, res, new JSONObject(), false);

        // Only the exact string true lets the action go on. Any other result becomes the error
        // message in the else branch at the end of the method.
        String retval = callCustomMethod(m_objCurrentWorkitem);
        if (retval.equals("true")) {
            String strStartPIValueXml = savehandler.handleServerSaveRequest(this.m_objCurrentWorkitem, "I", "", "", req);

            WFXmlResponse ProcessInstanceXmlResponse = new WFXmlResponse();
            WorkItemFactory workItemFactory = null;

            workItemFactory = new WorkItemFactory();
            //Getting the queue type of workitem which is being started...

            String strQueueType = m_objCurrentWorkitem.getWorkitem().getQueueType();
            strQueueType = (strQueueType == null) ? "" : strQueueType;

            String strBlockQueType = req.getParameter("BlockQueType");
            strBlockQueType = (strBlockQueType == null) ? "" : strBlockQueType;


            // The response is unwrapped twice: first the WMStartProcesss_Output element is taken,
            // then MainCode is read from inside it. A MainCode that is not an integer makes
            // parseInt throw NumberFormatException.
            ProcessInstanceXmlResponse.setXmlString(strStartPIValueXml);
            strStartPIValueXml = ProcessInstanceXmlResponse.getVal("WMStartProcesss_Output");
            ProcessInstanceXmlResponse.setXmlString(strStartPIValueXml);
            int nPIStartMainCode = Integer.parseInt((ProcessInstanceXmlResponse.getVal("MainCode")));
            // Main codes 0 and 18 count as success. Codes 11, 4020, 4002 and 400 are thrown as
            // WFException for nextClick. Any other positive code becomes an error message looked
            // up from the main and sub codes, and the method returns at once.
            if (nPIStartMainCode > 0 && nPIStartMainCode != 18) {
                if (nPIStartMainCode == 11 || nPIStartMainCode == 4020 || nPIStartMainCode == 4002 || nPIStartMainCode == 400) {
                    throw new WFException(ProcessInstanceXmlResponse.getVal("MainCode"),
                            ProcessInstanceXmlResponse.getVal("SubErrorCode"),
                            ProcessInstanceXmlResponse.getVal("TypeOfError"),
                            ProcessInstanceXmlResponse.getVal("Subject"),
                            ProcessInstanceXmlResponse.getVal("Description"),
                            "workdeskview");
                } else {
                    String des = GeneralFns.getDescription(ProcessInstanceXmlResponse.getVal("MainCode"),
                            ProcessInstanceXmlResponse.getVal("SubErrorCode"));

                    m_bError = true;
                    this.m_strErrorMsg = des;
                    this.m_strActionStatus = "error";

                    return "";
                }
            } else {
                // On success the entry leaves the session map, under the three-part key when a
                // task id was posted. This is a plain remove, without the cleanup removeFromMap
                // does.
                LinkedHashMap workitemMap = this.getWDWorkitems().getWorkItems();

                if (taskid != null && !taskid.isEmpty()) {
                    workitemMap.remove(pid + "_" + wid + "_" + taskid);
                } else {
                    workitemMap.remove(pid + "_" + wid);
                }
                boolean getWorkItem = false;

                // With PrevNextUnlock set to Y in the cabinet configuration, the finished item is
                // marked complete by its ids; otherwise by its list position wicount.
                if (WDCabinetList.getConfValue(this.getCabinetName(), "PrevNextUnlock", "N").equalsIgnoreCase("Y")) {
                    workItemFactory.setWorkitemComplete(prevwdmodel.getWorkitem().getProcessInstanceId(), prevwdmodel.getWorkitem().getWorkitemID());
                } else {
                    workItemFactory.setWorkitemComplete(wicount);
                }

                //If isEmbedded Flag is Y then send the response for getting next wi
                String isEmbd = req.getParameter("isEmbeddded");
                isEmbd = (isEmbd == null) ? "" : isEmbd;
                if (isEmbd.equalsIgnoreCase("Y")) {
                    this.m_strActionStatus = "clickNextWI";
                    return "";
                }
                // When the start response names a TargetActivityID, the queue details go into
                // request attributes and a new model is built for the target ids. Empty target ids
                // fall back to the posted pid and wid. The status is getNextBlockWI.
                String blockActivity = ProcessInstanceXmlResponse.getVal("TargetActivityID");
                if (blockActivity != null && !blockActivity.equals("")) {

                    // With BlockActivity Y the block queue type and id come from the request;
                    // otherwise from the current work item's queue.
                    if (req.getParameter("BlockActivity") != null && req.getParameter("BlockActivity").equals("Y")) {
                        req.setAttribute("BlockQueType", strBlockQueType);
                        req.setAttribute("BlockQueId", req.getParameter("BlockQueId"));
                    } else {
                        req.setAttribute("BlockQueType", strQueueType);
                        req.setAttribute("BlockQueId", m_objCurrentWorkitem.getWorkitem().getQueueId());
                    }


                    ProcessInstanceXmlResponse.getVal("TargetQueueID");
                    ProcessInstanceXmlResponse.getVal("TargetQueueType");


                    m_objCurrentWorkitem = new WorkdeskModel();
                    req.setAttribute("BlockActivity", "Y");

                    String strPid = ProcessInstanceXmlResponse.getVal("TargetProcessInstanceId");
                    if (strPid.equals("")) {
                        strPid = pid;
                    }
                    String strWid = ProcessInstanceXmlResponse.getVal("TargetWorkitemId");
                    if (strWid.equals("")) {
                        strWid = wid;
                    }
                    try {
                        // The target model is created without task details and reloaded under the
                        // two-part key. A WFException with main code 18 gives noWILeft; any other
                        // is passed on to nextClick.
                        workItemFactory.createWorkItemModel(strPid, strWid, "-1", "", m_objCurrentWorkitem, null, null, null, activityType);
                        this.ReloadWorkdeskView(strPid, strWid, null);


                        this.m_strActionStatus = "getNextBlockWI";
                        return "";
                    } catch (WFException ex) {
                        if (ex.getMainCode().equalsIgnoreCase("18")) {
                            //No workitem left in the queue
                            this.m_strActionStatus = "noWILeft";
                            return "";
                        }
                        throw ex;
                    }
                }

                // Unless CloseWindow is true, the next work item is loaded; with CloseWindow true
                // the status is closeWI.
                if (!closeWindow.equalsIgnoreCase("true")) {

                    WiSessionBean workitemBean = new WiSessionBean();
                    // With PrevNextUnlock Y the next item comes from the server queue of the
                    // previous model. The call passes that model's ids, the work list sort order
                    // and order-by column from the request, and the last sort value of that model.
                    if (WDCabinetList.getConfValue(this.getCabinetName(), "PrevNextUnlock", "N").equalsIgnoreCase("Y")) {
                        //Fetch the next workitem of the queue
                        m_objCurrentWorkitem = new WorkdeskModel();
                        try {
                            String wlSortOrder = req.getParameter("InstrumentListSortOrder");
                            String wlOrderBy = req.getParameter("InstrumentListOrderBy");
                            String wlSortValue = prevwdmodel.getWorkitem().getLastValue();
                            workItemFactory.createWorkItemModel("", "", prevwdmodel.getWorkitem().getQueueId(), prevwdmodel.getWorkitem().getQueueType(), m_objCurrentWorkitem, prevwdmodel.getWorkitem().getProcessInstanceId(), prevwdmodel.getWorkitem().getWorkitemID(), wlSortOrder, wlOrderBy, wlSortValue, "", "", "", prevwdmodel.getWorkitem().getActivityType());
                            this.ReloadWorkdeskView(m_objCurrentWorkitem);
                            this.m_strActionStatus = "getNextWI";

                            return "";
                        } catch (WFException ex) {
                            if (ex.getMainCode().equalsIgnoreCase("18")) {
                                //No workitem left in the queue
                                this.m_strActionStatus = "noWILeft";
                                return "";
                            }
                            throw ex;
                        }
                    } else {
                        // Without PrevNextUnlock the work list is walked. The entry at wicount
                        // must have the pid just handled; then the entries after it are skipped
                        // while they are completed. For example, wicount 4 with entry 5 completed
                        // and entry 6 open gives wicount 6 and getWorkItem true. A null entry or a
                        // different pid gives false.
                        workitemBean = workItemFactory.getWorkitem(this.wicount);
                        if (workitemBean == null) {
                            getWorkItem = false;
                        } else if (!workitemBean.getProcessInstanceId().equals(pid)) {
                            getWorkItem = false;

                        } else {
                            int wiCountOffset = 1;
                            workitemBean = workItemFactory.getWorkitem(this.wicount + wiCountOffset);

                            while (workitemBean != null && workitemBean.isCompleted()) {
                                wiCountOffset++;
                                workitemBean = workItemFactory.getWorkitem(this.wicount + wiCountOffset);
                            }
                            if (workitemBean != null) {
                                this.wicount = this.wicount + wiCountOffset;
                                getWorkItem = true;
                            }
                        }
                    }

                    // The new position and the next entry's queue are passed as request attributes
                    // before the model is built from position wicount.
                    if (getWorkItem) {
                        this.m_objCurrentWorkitem = new WorkdeskModel();
                        req.setAttribute("wicount", new Integer(this.wicount));
                        req.setAttribute("QueueId", workitemBean.getQueueID());
                        req.setAttribute("QueueType", workitemBean.getQueueType());
                        workItemFactory.createWorkItemModel(this.wicount, m_objCurrentWorkitem);

                        // The reload uses the three-part key when the list entry has a task id.
                        this.ReloadWorkdeskView(workitemBean.getProcessInstanceId(), workitemBean.getWorkitemID(), workitemBean.getM_strTaskId());

                        this.m_strActionStatus = "getNextWI";
                        return "";
                    } else {
                        this.m_strActionStatus = "noWILeft";
                        return "";
                    }
                } else {
                    this.m_strActionStatus = "closeWI";
                }
            }
        } else {
            // The custom check rejected the action, and its result becomes the message shown to
            // the user.
            this.m_bError = true;
            this.m_strErrorMsg = retval;
            this.m_strActionStatus = "error";
        }

        return "";
    }

    /**
     * Replaces the current model with the map entry for the given ids and rebuilds all six views
     * around it. A key that is not in the map leaves the model null.
     */
    public void ReloadWorkdeskView(String pid, String wid, String taskid) {
        if (taskid != null && !taskid.isEmpty()) {
            this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(pid + "_" + wid + "_" + taskid);
        } else {
            this.m_objCurrentWorkitem = (WorkdeskModel) this.getWDWorkitems().getWorkItems().get(pid + "_" + wid);
        }
        m_objWDSummaryView = new WDSummaryView(m_objCurrentWorkitem);
        m_objWDFormView = new WDFormView(m_objCurrentWorkitem);
        m_objWDExceptionView = new WDExceptionView(m_objCurrentWorkitem);
        m_objDocumentView = new WDDocumentView(m_objCurrentWorkitem);
        m_objToDoView = new WDToDoView(m_objCurrentWorkitem);
        m_objTaskView = new WDTaskView(m_objCurrentWorkitem);
    }

    /**
     * Takes a model that is already built, such as one WorkItemFactory has just filled rather than
     * one looked up in the map, and rebuilds the six views around it.
     */
    public void ReloadWorkdeskView(WorkdeskModel objCurrentWorkitem) {

        this.m_objCurrentWorkitem = objCurrentWorkitem;
        m_objWDSummaryView = new WDSummaryView(m_objCurrentWorkitem);
        m_objWDFormView = new WDFormView(m_objCurrentWorkitem);
        m_objWDExceptionView = new WDExceptionView(m_objCurrentWorkitem);
        m_objDocumentView = new WDDocumentView(m_objCurrentWorkitem);
        m_objToDoView = new WDToDoView(m_objCurrentWorkitem);
        m_objTaskView = new WDTaskView(m_objCurrentWorkitem);
    }

    /*
     * Looks for a user exit class implementation; "true" when none is present
     */
    public String callCustomMethod(WorkdeskModel wdmodel) {
        // The result is the user exit's own text. The check passes only when that text is exactly
        // true.
        String ret = "";
        try {
            // The user exit is loaded by name through reflection. It needs a public no-argument
            // constructor and a public customMethod taking a WorkdeskModel and returning a String.
            Class custom = Class.forName("com.garlevel.omniflow.CustomClass");
            Object customInstance = custom.newInstance();
            if (customInstance != null) {
                Class[] args = new Class[1];
                WorkdeskModel[] parameters = new WorkdeskModel[1];
                args[0] = Class.forName("com.garlevel.mvcbeans.model.WorkdeskModel");
                parameters[0] = wdmodel;
                Method meth = custom.getMethod("customMethod", args);
                ret = (String) meth.invoke(customInstance, parameters);
            }
        } catch (InvocationTargetException e) {
            // If customMethod itself throws, the cause is logged and its toString becomes the
            // result. That text is not true, so the action stops with it as the error message. For
            // example, an IllegalStateException with message bad gives
            // java.lang.IllegalStateException: bad.
            WDUtility.printErr(e.getMessage(), e);
            ret = String.valueOf(e.getCause());
            return ret;
        } catch (Exception e) {
            // Any other failure, such as a class or method that is not present, gives true, so the
            // action goes ahead without a check.
            ret = "true";
            return ret;
        }

        return ret;
    }

    /**
     * Position of the current item in the work list kept by WorkItemFactory. It is set from
     * wi_count, moved forward by the next-item search in handleIntroduce and handleDone, passed to
     * setWorkitemComplete, and sent to the page as WICount.
     */
    private int wicount;

    public int getWicount() {
        return this.wicount;
    }

    public void setWicount(int wicount) {
        this.wicount = wicount;
    }

    /**
     * @return the m_bError
     */
    public boolean isM_bError() {
        return m_bError;
    }

    /**
     * @param m_bError the m_bError to set
     */
    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    /**
     * @return the m_strErrorMsg
     */
    public String getM_strErrorMsg() {
        return m_strErrorMsg;
    }

    /**
     * @param m_strErrorMsg the m_strErrorMsg to set
     */
    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }

    /**
     * Handles DONE. It follows the same save and check steps as handleIntroduce, but the server
     * save uses mode D with the posted AuditStatus and comment. Completion is read from the
     * WMCompleteWorkItem output, or from the WFSetAttributes output for a task. After success the
     * next item is chosen by target activity first, then by queue type.
     */
    String handleDone() throws WFException, Exception {
        WorkdeskModel prevwdmodel = null;

        //Declare necessary variables
        WorkItemFactory workItemFactory = null;

        workItemFactory = new WorkItemFactory();
        SaveFormHandler savehandler = new SaveFormHandler();

        workItemFactory = new WorkItemFactory();

        HttpServletRequest req = this.getRequest();

        String ProcessInstanceID = req.getParameter("wdesk:pid");
        String taskId = req.getParameter("wdesk:taskid");
        String subTaskId = req.getParameter("wdesk:subtaskid");
        String taskName = req.getParameter("wdesk:taskName");

        // A missing pid becomes an empty string, so the keys built later begin with an underscore;
        // for example wid 2 gives _2.
        ProcessInstanceID = (ProcessInstanceID == null) ? "" : ProcessInstanceID;
        String WorkItemID = req.getParameter("wdesk:wid");

        String activityType = req.getParameter("wdesk:activityType");

        String closeWindow = req.getParameter("CloseWindow");
        closeWindow = (closeWindow == null) ? "" : closeWindow;

        // The model is captured before the save so the PrevNextUnlock branches can still read its
        // ids, queue and last sort value after removal.
        prevwdmodel = HandlerHelper.getWorkdeskModel(ProcessInstanceID, WorkItemID, taskId);


        WFXmlResponse completeWorkitemOutputXml = new WFXmlResponse();
        String strCompleteWorkitemXml = "";


        HttpServletResponse res = (HttpServletResponse) getResponse();

        savehandler.handleDummySaveRequest(req, this.m_objCurrentWorkitem, res, new JSONObject(), false);

        String retval = callCustomMethod(m_objCurrentWorkitem);
        if (retval.equals("true")) {
            //Fetch the value of AuditStatus and comment
            String strAuditStatus = req.getParameter("AuditStatus");
            String strComment = req.getParameter("comment");

            // AuditStatus and comment are passed through as they are, null when absent.
            strCompleteWorkitemXml = savehandler.handleServerSaveRequest(this.m_objCurrentWorkitem, "D", strAuditStatus, strComment, req);


            String strQueueType = m_objCurrentWorkitem.getWorkitem().getQueueType();
            strQueueType = (strQueueType == null) ? "" : strQueueType;
            String strBlockQueType = req.getParameter("BlockQueType");
            strBlockQueType = (strBlockQueType == null) ? "" : strBlockQueType;
            String strQueueId = m_objCurrentWorkitem.getWorkitem().getQueueId();
            String yesBringNextWI = "N";
            if (!closeWindow.equalsIgnoreCase("true")) {
                yesBringNextWI = "Y";
            }
            completeWorkitemOutputXml.setXmlString(strCompleteWorkitemXml);


            // For a task work item the attribute-set output is checked instead, and CloseWindow is
            // forced to true, so no next item is loaded afterwards.
            if (taskId != null && !taskId.isEmpty()) {
                strCompleteWorkitemXml = completeWorkitemOutputXml.getVal("WFSetAttributes_Output");
                closeWindow = "true";
            } else {
                strCompleteWorkitemXml = completeWorkitemOutputXml.getVal("WMCompleteWorkItem_Output");

            }

            //Check for main code after complete wi call
            completeWorkitemOutputXml.setXmlString(strCompleteWorkitemXml);


            // Only a main code of 0 or less counts as success here; unlike handleIntroduce, 18 is
            // an error. Codes 11, 4020 and 4002 are thrown, 610 shows the server's Subject, and
            // other codes show the looked-up description.
            int nWorkitemMainCode = Integer.parseInt((completeWorkitemOutputXml.getVal("MainCode")));
            if (nWorkitemMainCode > 0) {
                if (nWorkitemMainCode == 11 || nWorkitemMainCode == 4020 || nWorkitemMainCode == 4002) {
                    throw new WFException(completeWorkitemOutputXml.getVal("MainCode"),
                            completeWorkitemOutputXml.getVal("SubErrorCode"),
                            completeWorkitemOutputXml.getVal("TypeOfError"),
                            completeWorkitemOutputXml.getVal("Subject"),
                            completeWorkitemOutputXml.getVal("Description"),
                            "workdeskview");
                } else if ((nWorkitemMainCode == 610)) {
                    m_bError = true;
                    this.m_strErrorMsg = completeWorkitemOutputXml.getVal("Subject");
                    this.m_strActionStatus = "error";

                    return "";

                } else {
                    String des = GeneralFns.getDescription(completeWorkitemOutputXml.getVal("MainCode"),
                            completeWorkitemOutputXml.getVal("SubErrorCode"));

                    m_bError = true;
                    this.m_strErrorMsg = des;
                    this.m_strActionStatus = "error";

                    return "";
                }
            } else {

                if (taskId != null && !taskId.isEmpty()) {
                    // removeFromMap also clears the model's document type list before dropping the
                    // entry.
                    this.removeFromMap(ProcessInstanceID, WorkItemID, taskId);
                } else {
                    this.removeFromMap(ProcessInstanceID, WorkItemID, null);
                }

                boolean getWorkItem = false;

                // Marking complete follows the same PrevNextUnlock rule as in handleIntroduce.
                if (WDCabinetList.getConfValue(this.getCabinetName(), "PrevNextUnlock", "N").equalsIgnoreCase("Y")) {
                    workItemFactory.setWorkitemComplete(prevwdmodel.getWorkitem().getProcessInstanceId(), prevwdmodel.getWorkitem().getWorkitemID());
                } else {
                    workItemFactory.setWorkitemComplete(wicount);
                }

                //If isEmbedded Flag is Y then send the response for getting next wi
                String isEmbd = req.getParameter("isEmbeddded");
                isEmbd = (isEmbd == null) ? "" : isEmbd;
                // An isEmbeddded value of Y, in any case, stops here with clickNextWI, before any
                // target activity or next item is handled.
                if (isEmbd.equalsIgnoreCase("Y")) {

                    this.m_strActionStatus = "clickNextWI";

                    return "";
                }


                // A non-empty TargetActivityID in the completion output makes the target work item
                // the next one shown, with empty target ids falling back to the posted ones.
                String blockActivity = completeWorkitemOutputXml.getVal("TargetActivityID");


                if (blockActivity != null && !blockActivity.equals("")) {

                    if (req.getParameter("BlockActivity") != null && req.getParameter("BlockActivity").equals("Y")) {
                        req.setAttribute("BlockQueType", strBlockQueType);
                        req.setAttribute("BlockQueId", req.getParameter("BlockQueId"));
                    } else {
                        req.setAttribute("BlockQueType", strQueueType);
                        req.setAttribute("BlockQueId", strQueueId);
                    }


                    completeWorkitemOutputXml.getVal("TargetQueueID");
                    completeWorkitemOutputXml.getVal("TargetQueueType");


                    m_objCurrentWorkitem = new WorkdeskModel();

                    req.setAttribute("BlockActivity", "Y");


                    String strPid = completeWorkitemOutputXml.getVal("TargetProcessInstanceId");
                    if (strPid.equals("")) {
                        strPid = ProcessInstanceID;
                    }
                    String strWid = completeWorkitemOutputXml.getVal("TargetWorkitemId");
                    if (strWid.equals("")) {
                        strWid = WorkItemID;
                    }


                    // The target task id falls back to the posted one and picks the reload key.
                    // The model itself is created with the posted task details.
                    String strTaskid = completeWorkitemOutputXml.getVal("Targettaskid");
                    if (strTaskid.equals("")) {
                        strTaskid = taskId;
                    }

                    try {
                        // The status is getNextWI here. A WFException with main code 18 gives
                        // noWILeft; any other is passed on.
                        workItemFactory.createWorkItemModel(strPid, strWid, "-1", "", m_objCurrentWorkitem, taskId, subTaskId, taskName, activityType);

                        this.ReloadWorkdeskView(strPid, strWid, strTaskid);
                        this.m_strActionStatus = "getNextWI";
                        return "";
                    } catch (WFException ex) {
                        if (ex.getMainCode().equalsIgnoreCase("18")) {
                            //No workitem left in the queue
                            this.m_strActionStatus = "noWILeft";
                            return "";
                        }
                        throw ex;
                    }
                }

                // After a block activity, BlockQueType and BlockQueId from the request replace the
                // current queue details. They feed the FIFO test and the queue fetch below.
                if (req.getParameter("BlockActivity") != null && req.getParameter("BlockActivity").equals("Y")) {
                    strQueueType = strBlockQueType;
                    strQueueId = req.getParameter("BlockQueId");
                }



                // Queue type F, in any case, is treated as FIFO. The next item then always comes
                // from the server queue for strQueueId, not from the work list, and PrevNextUnlock
                // is not consulted.
                boolean isFifo = strQueueType.equalsIgnoreCase("F");
                if (!closeWindow.equalsIgnoreCase("true")) {
                    WiSessionBean workitemBean = new WiSessionBean();
                    if (!isFifo) {

                        // For other queue types, PrevNextUnlock Y fetches from the previous
                        // model's queue in the same way as handleIntroduce, passing the posted
                        // task details this time.
                        if (WDCabinetList.getConfValue(this.getCabinetName(), "PrevNextUnlock", "N").equalsIgnoreCase("Y")) {
                            //Fetch the next workitem of the queue
                            m_objCurrentWorkitem = new WorkdeskModel();
                            try {
                                String wlSortOrder = req.getParameter("InstrumentListSortOrder");
                                String wlOrderBy = req.getParameter("InstrumentListOrderBy");
                                String wlSortValue = prevwdmodel.getWorkitem().getLastValue();
                                workItemFactory.createWorkItemModel("", "", prevwdmodel.getWorkitem().getQueueId(), prevwdmodel.getWorkitem().getQueueType(), m_objCurrentWorkitem, prevwdmodel.getWorkitem().getProcessInstanceId(), prevwdmodel.getWorkitem().getWorkitemID(), wlSortOrder, wlOrderBy, wlSortValue, taskId, subTaskId, taskName, activityType);
                                this.ReloadWorkdeskView(m_objCurrentWorkitem);
                                this.m_strActionStatus = "getNextWI";
                                return "";
                            } catch (WFException ex) {
                                if (ex.getMainCode().equalsIgnoreCase("18")) {
                                    //No workitem left in the queue
                                    this.m_strActionStatus = "noWILeft";
                                    return "";
                                }
                                throw ex;
                            }


                        }

                        else {
                            // Without PrevNextUnlock, the work list is walked as in
                            // handleIntroduce. For example, wicount 2 with entries 3 and 4
                            // completed and entry 5 open moves wicount to 5.
                            workitemBean = workItemFactory.getWorkitem(wicount);
                            if (workitemBean == null) {
                                getWorkItem = false;
                            } else if (!workitemBean.getProcessInstanceId().equals(ProcessInstanceID)) {
                                getWorkItem = false;

                            } else {
                                int wiCountOffset = 1;
                                workitemBean = workItemFactory.getWorkitem(wicount + wiCountOffset);

                                while (workitemBean != null && workitemBean.isCompleted()) {
                                    wiCountOffset++;
                                    workitemBean = workItemFactory.getWorkitem(wicount + wiCountOffset);
                                }
                                if (workitemBean != null) {
                                    wicount = wicount + wiCountOffset;
                                    getWorkItem = true;
                                }
                            }
                        }

                    }

                    // A queue that is not FIFO and has no next list entry ends with noWILeft.
                    if (!getWorkItem && !isFifo) {
                        this.m_strActionStatus = "noWILeft";
                        return "";

                    }
                    if (isFifo) {
                        // The FIFO path builds the next model from the queue. Main code 18 gives
                        // noWILeft, and other WFExceptions are passed on.
                        this.m_objCurrentWorkitem = new WorkdeskModel();

                        try {
                            workItemFactory.createWorkItemModel("", "", strQueueId, strQueueType, m_objCurrentWorkitem, taskId, subTaskId, taskName, activityType);
                            this.ReloadWorkdeskView(m_objCurrentWorkitem);
                            this.m_strActionStatus = "getNextWI";
                            return "";
                        } catch (WFException ex) {
                            if (ex.getMainCode().equalsIgnoreCase("18")) {
                                //No workitem left in the queue
                                this.m_strActionStatus = "noWILeft";
                                return "";
                            }
                            throw ex;
                        }
                    } else {
                        // The list path passes the new position and queue in request attributes,
                        // builds the model from position wicount, and reloads it directly rather
                        // than through the map.
                        this.m_objCurrentWorkitem = new WorkdeskModel();
                        req.setAttribute("wicount", new Integer(this.wicount));
                        req.setAttribute("QueueId", workitemBean.getQueueID());
                        req.setAttribute("QueueType", workitemBean.getQueueType());


                        workItemFactory.createWorkItemModel(wicount, m_objCurrentWorkitem);
                        this.ReloadWorkdeskView(m_objCurrentWorkitem);


                        this.m_strActionStatus = "getNextWI";
                        return "";

                    }

                } else {
                    // CloseWindow was true, or a task id forced it to true, so the page only
                    // closes the item.
                    this.m_strActionStatus = "closeWI";
                }
            }
        } else {
            // The custom check rejected the action, and its text becomes the error message.
            this.m_bError = true;
            this.m_strErrorMsg = retval;
            this.m_strActionStatus = "error";
        }

        return "";
    }

    /**
     * Handles REVOKESAVE by withdrawing the work item on the server, with no form save and no
     * custom check. A main code of 0 or less is success. Codes 11, 4020 and 4002 are thrown; any
     * other positive code gives the looked-up description and an error status.
     */
    String handleRevoke() throws WFException, Exception {

        //Declare necessary variables
        WorkItemFactory workItemFactory = null;
        workItemFactory = new WorkItemFactory();

        ServletRequest req = this.getRequest();

        //Get ProcessInstanceID and WorkItemID
        String ProcessInstanceID = req.getParameter("wdesk:pid");
        String WorkItemID = req.getParameter("wdesk:wid");
        String activityType = req.getParameter("wdesk:activityType");

        String taskId = req.getParameter("wdesk:taskid");
        String subTaskId = req.getParameter("wdesk:subtaskid");
        String taskName = req.getParameter("wdesk:taskName");

        String closeWindow = req.getParameter("CloseWindow");
        closeWindow = (closeWindow == null) ? "" : closeWindow;

        WFXmlResponse WithdrawOutputXml = new WFXmlResponse("");

        // Server address, port, cabinet and session id all come from the session. The port string
        // must parse as an integer.
        String strWithdrawOutputXml = WDWorkitem.WFWithdrawWorkitem(
                this.getWDSession().getM_objCabinetInfo().getM_strServerIP(),
                Integer.parseInt(this.getWDSession().getM_objCabinetInfo().getM_strServerPort()),
                this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(),
                this.getWDSession().getM_objUserInfo().getM_strSessionId(),
                ProcessInstanceID,
                WorkItemID);

        WithdrawOutputXml.setXmlString(strWithdrawOutputXml);

        int nWithdrawMainCode = Integer.parseInt((WithdrawOutputXml.getVal("MainCode")));
        if (nWithdrawMainCode > 0) {

            if (nWithdrawMainCode == 11 || nWithdrawMainCode == 4020 || nWithdrawMainCode == 4002) {
                throw new WFException(WithdrawOutputXml.getVal("MainCode"),
                        WithdrawOutputXml.getVal("SubErrorCode"),
                        WithdrawOutputXml.getVal("TypeOfError"),
                        WithdrawOutputXml.getVal("Subject"),
                        WithdrawOutputXml.getVal("Description"),
                        "workdeskview");
            } else {

                String des = GeneralFns.getDescription(WithdrawOutputXml.getVal("MainCode"),
                        WithdrawOutputXml.getVal("SubErrorCode"));
                m_bError = true;
                this.m_strErrorMsg = des;
                this.m_strActionStatus = "error";
                return "";
            }
        }
        String strCalledFrom = this.getRequest().getParameter("CalledFrom");
        // Unless the window closes, the map entry is dropped and the same pid and wid are loaded
        // again into a new model in the same queue. The page then shows the item after withdrawal
        // with status getNextWI.
        if (!closeWindow.equalsIgnoreCase("true")) {
            // The request attribute Option is set to REVOKESAVE for anything read later in the
            // same request.
            req.setAttribute("Option", "REVOKESAVE");
            LinkedHashMap workitemMap = this.getWDWorkitems().getWorkItems();

            if (taskId != null && !taskId.isEmpty()) {
                workitemMap.remove(ProcessInstanceID + "_" + WorkItemID + "_" + taskId);
            } else {
                workitemMap.remove(ProcessInstanceID + "_" + WorkItemID);
            }

            WorkdeskModel wdmodelTemp = new WorkdeskModel();
            workItemFactory.createWorkItemModel(ProcessInstanceID,
                    WorkItemID,
                    m_objCurrentWorkitem.getWorkitem().getQueueId(),
                    m_objCurrentWorkitem.getWorkitem().getQueueType(),
                    wdmodelTemp, taskId, subTaskId, taskName, activityType);
            this.m_objCurrentWorkitem = wdmodelTemp;
            this.ReloadWorkdeskView(m_objCurrentWorkitem);

            this.m_strActionStatus = "getNextWI";
            return "";
        } else {

            // A closing window with CalledFrom M gives revokeFromMail; any other closing window
            // gives closeWI.
            if (closeWindow.equalsIgnoreCase("true") && strCalledFrom != null && "M".equalsIgnoreCase(strCalledFrom)) {
                this.m_strActionStatus = "revokeFromMail";
                return "";
            }
            this.m_strActionStatus = "closeWI";
        }

        return "";
    }

    /**
     * Refers the work item to TargetUser with referComment, saving the form first when ToSave is
     * "true". A WFException, such as the one thrown for codes 11, 4020 and 4002, is passed on to
     * nextClick; any other exception sets the error status and message and gives "".
     */
    public String handleRefer() throws WFException {
        WorkItemFactory workItemFactory = null;
        workItemFactory = new WorkItemFactory();

        UIViewRoot view = null;

        HttpServletRequest req = this.getRequest();

        String pid = req.getParameter("wdesk:pid");
        String wid = req.getParameter("wdesk:wid");
        String activityType = req.getParameter("wdesk:activityType");

        String taskId = req.getParameter("wdesk:taskid");
        String subTaskId = req.getParameter("wdesk:subtaskid");
        String taskName = req.getParameter("wdesk:taskName");

        HttpServletResponse res = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
        try {
            //Auto save before refer
            String toSave = req.getParameter("ToSave");
            // The form is saved first only when ToSave is true in any case, by a dummy save
            // followed by a server save with a null mode.
            if (toSave != null && toSave.equalsIgnoreCase("true")) {
                SaveFormHandler savehandler = new SaveFormHandler();
                savehandler.handleDummySaveRequest(req, this.m_objCurrentWorkitem, res, new JSONObject(), false);
                savehandler.handleServerSaveRequest(this.m_objCurrentWorkitem, null, "", "", req);
            }

            String closeWindow = req.getParameter("CloseWindow");
            String referComment = req.getParameter("referComment");

            closeWindow = (closeWindow == null) ? "" : closeWindow;

            String strTargetUser = req.getParameter("TargetUser");

            WFXmlResponse ReferOutputXml = new WFXmlResponse("");

            // Process, activity and entry time of the work item go to the server as a run of
            // sibling XML elements, such as
            // <ProcessName>Loan</ProcessName><ProcessDefId>3</ProcessDefId> followed by the
            // activity and entry time elements.
            StringBuffer strWIInfo = new StringBuffer();
            strWIInfo.append("<ProcessName>");
            strWIInfo.append(this.m_objCurrentWorkitem.getWorkitem().getRouteName());
            strWIInfo.append("</ProcessName>");
            strWIInfo.append("<ProcessDefId>");
            strWIInfo.append(this.m_objCurrentWorkitem.getWorkitem().getRouteId());
            strWIInfo.append("</ProcessDefId>");
            strWIInfo.append("<ActivityName>");
            strWIInfo.append(this.m_objCurrentWorkitem.getWorkitem().getActivityName());
            strWIInfo.append("</ActivityName>");
            strWIInfo.append("<ActivityId>");
            strWIInfo.append(this.m_objCurrentWorkitem.getWorkitem().getWorkStageID());
            strWIInfo.append("</ActivityId>");
            strWIInfo.append("<EntryDateTime>");
            strWIInfo.append(this.m_objCurrentWorkitem.getWorkitem().getEntryDateTime());
            strWIInfo.append("</EntryDateTime>");
            // The refer uses the ids of the current model. The posted wdesk:pid and wdesk:wid are
            // used only for the map key below.
            String strReferOutputXml = WDWorkitem.WFReferWorkItem(this.getWDSession().getM_objCabinetInfo().getM_strServerIP(),
                    Integer.parseInt(this.getWDSession().getM_objCabinetInfo().getM_strServerPort()),
                    1,
                    this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(),
                    this.getWDSession().getM_objUserInfo().getM_strSessionId(),
                    this.m_objCurrentWorkitem.getWorkitem().getProcessInstanceId(),
                    this.m_objCurrentWorkitem.getWorkitem().getWorkitemID(),
                    strTargetUser,
                    referComment,
                    strWIInfo.toString());




            ReferOutputXml.setXmlString(strReferOutputXml);

            int nReferMainCode = Integer.parseInt((ReferOutputXml.getVal("MainCode")));
            // Main code 18 is treated as success here, as in handleIntroduce. The other codes are
            // handled as in handleRevoke.
            if (nReferMainCode > 0 && nReferMainCode != 18) {
                if (nReferMainCode == 11 || nReferMainCode == 4020 || nReferMainCode == 4002) {
                    throw new WFException(ReferOutputXml.getVal("MainCode"),
                            ReferOutputXml.getVal("SubErrorCode"),
                            ReferOutputXml.getVal("TypeOfError"),
                            ReferOutputXml.getVal("Subject"),
                            ReferOutputXml.getVal("Description"),
                            "workdeskview");
                } else {
                    String des = GeneralFns.getDescription(ReferOutputXml.getVal("MainCode"),
                            ReferOutputXml.getVal("SubErrorCode"));

                    m_bError = true;
                    this.m_strErrorMsg = des;
                    this.m_strActionStatus = "error";

                    return "";
                }
            }

            String strCalledFrom = this.getRequest().getParameter("CalledFrom");

            // Unless the window closes, the item is dropped from the map and loaded again into a
            // new model in the same queue, as handleRevoke does, with status getNextWI.
            if (!closeWindow.equalsIgnoreCase("true")) {
                req.setAttribute("Option", "REFERSAVE");
                LinkedHashMap workitemMap = this.getWDWorkitems().getWorkItems();


                if (taskId != null && !taskId.isEmpty()) {
                    workitemMap.remove(pid + "_" + wid + "_" + taskId);
                } else {
                    workitemMap.remove(pid + "_" + wid);
                }
                WorkdeskModel wdmodelTemp = new WorkdeskModel();
                workItemFactory.createWorkItemModel(pid, wid,
                        m_objCurrentWorkitem.getWorkitem().getQueueId(), m_objCurrentWorkitem.getWorkitem().getQueueType(), wdmodelTemp, taskId, subTaskId, taskName, activityType);
                this.m_objCurrentWorkitem = wdmodelTemp;
                this.ReloadWorkdeskView(m_objCurrentWorkitem);
                this.m_strActionStatus = "getNextWI";
                return "";
            } else {
                if (closeWindow.equalsIgnoreCase("true") && strCalledFrom != null && "M".equalsIgnoreCase(strCalledFrom)) {
                    this.m_strActionStatus = "referFromMail";
                    return "";
                }
                // A closing window not opened from mail gives noWILeft here, not closeWI as in
                // handleRevoke.
                this.m_strActionStatus = "noWILeft";
                return "";
            }

        } catch (WFException ex) {
            throw ex;
        } catch (Exception ex) {
            return setActionError(ex);
        }
    }

    /**
     * Logs the exception and reports it as an action error with its message. A null message
     * becomes the text null through String.valueOf. The return value is always an empty string, so
     * callers can return it directly.
     */
    private String setActionError(Exception ex) {
        WDUtility.printErr(ex.getMessage(), ex);
        m_bError = true;
        this.m_strErrorMsg = String.valueOf(ex.getMessage());
        this.m_strActionStatus = "error";
        return "";
    }

    /**
     * This function will remove the object from the map if that exists in the
     * map
     */
    public void removeFromMap(String pid, String wid, String taskid) {
        // The two-part and three-part keys are separate entries, so the task id must match the one
        // used when the entry was stored.
        LinkedHashMap workitemMap = this.getWDWorkitems().getWorkItems();
        WorkdeskModel tempmodel = null;
        if (taskid != null && !taskid.isEmpty()) {
            // The entry is fetched through HandlerHelper and its document type list is cleared
            // before removal, so anything else holding that list sees it empty too. A failed
            // lookup is ignored and the entry is still removed.
            if (workitemMap.containsKey(pid + "_" + wid + "_" + taskid)) {
                try {
                    tempmodel = HandlerHelper.getWorkdeskModel(pid, wid, taskid);
                } catch (Exception ex) {
                }

                if (tempmodel != null) {
                    ArrayList docTypeList = tempmodel.getDocTypeList();
                    if (docTypeList != null) {
                        docTypeList.clear();
                        docTypeList = null;
                    }
                }
                workitemMap.remove(pid + "_" + wid + "_" + taskid);

            }
        } else {
            // Without a task id only the two-part key is checked and removed.
            if (workitemMap.containsKey(pid + "_" + wid)) {
                try {
                    tempmodel = HandlerHelper.getWorkdeskModel(pid, wid, null);
                } catch (Exception ex) {
                }

                if (tempmodel != null) {
                    ArrayList docTypeList = tempmodel.getDocTypeList();
                    if (docTypeList != null) {
                        docTypeList.clear();
                        docTypeList = null;
                    }
                }
                workitemMap.remove(pid + "_" + wid);

            }
        }
    }

    /**
     * Reassigns the work item from AssignedTo to TargetUser, optionally saving first. It then
     * removes the session entry, marks the list position wicount as complete, and reports
     * "closeNRefreshWI". Exceptions are reported as in handleRefer.
     */
    public String handleReassign() throws WFException {
        //Declare necessary variables
        WorkItemFactory workItemFactory = null;

        // Unlike refer, reassign never reloads a model. It ends with closeNRefreshWI or an error.
        workItemFactory = new WorkItemFactory();

        UIViewRoot view = null;

        HttpServletRequest req = this.getRequest();

        HttpServletResponse res = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();

        //Get ProcessInstanceID and WorkItemID
        String ProcessInstanceID = req.getParameter("wdesk:pid");
        String WorkItemID = req.getParameter("wdesk:wid");

        String TaskID = req.getParameter("wdesk:taskid");

        String toSave = req.getParameter("ToSave");

        // wLMode is passed to the server as the open mode, with an empty string when it is absent.
        String openMode = req.getParameter("wLMode") == null ? "" : req.getParameter("wLMode");
        try {
            //Auto save before reassign
            if (toSave != null && toSave.equalsIgnoreCase("true")) {
                SaveFormHandler savehandler = new SaveFormHandler();
                savehandler.handleDummySaveRequest(req, this.m_objCurrentWorkitem, res, new JSONObject(), false);
                savehandler.handleServerSaveRequest(this.m_objCurrentWorkitem, null, "", "", req);
            }

            String closeWindow = req.getParameter("CloseWindow");

            closeWindow = (closeWindow == null) ? "" : closeWindow;


            // Source user, target user and comment come straight from the request.
            String strSourceUser = req.getParameter("AssignedTo");
            String strTargetUser = req.getParameter("TargetUser");
            String reassignComment = req.getParameter("reassignComment");
            WFXmlResponse ReassignOutputXml = new WFXmlResponse("");


            String strReassignOutputXml = WDWorkitem.WMReassignWorkItem(
                    this.getWDSession().getM_objCabinetInfo().getM_strServerIP(),
                    Integer.parseInt(this.getWDSession().getM_objCabinetInfo().getM_strServerPort()),
                    1,
                    this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(),
                    this.getWDSession().getM_objUserInfo().getM_strSessionId(),
                    ProcessInstanceID,
                    WorkItemID,
                    strSourceUser,
                    strTargetUser,
                    reassignComment, openMode);

            ReassignOutputXml.setXmlString(strReassignOutputXml);

            int nReassignMainCode = Integer.parseInt((ReassignOutputXml.getVal("MainCode")));
            // Main code 18 counts as success, and the other codes are handled as in handleRefer.
            if (nReassignMainCode > 0 && nReassignMainCode != 18) {
                if (nReassignMainCode == 11 || nReassignMainCode == 4020 || nReassignMainCode == 4002) {
                    throw new WFException(ReassignOutputXml.getVal("MainCode"),
                            ReassignOutputXml.getVal("SubErrorCode"),
                            ReassignOutputXml.getVal("TypeOfError"),
                            ReassignOutputXml.getVal("Subject"),
                            ReassignOutputXml.getVal("Description"),
                            "workdeskview");
                } else {
                    String des = GeneralFns.getDescription(ReassignOutputXml.getVal("MainCode"),
                            ReassignOutputXml.getVal("SubErrorCode"));

                    m_bError = true;
                    this.m_strErrorMsg = des;
                    this.m_strActionStatus = "error";

                    return "";
                }
            }
            // removeFromMap gets the posted task id, so a task item's three-part entry is the one
            // removed.
            this.removeFromMap(ProcessInstanceID, WorkItemID, TaskID);
            // The list position wicount is marked complete whatever PrevNextUnlock says, unlike in
            // handleIntroduce and handleDone.
            workItemFactory.setWorkitemComplete(wicount);

            this.m_strActionStatus = "closeNRefreshWI";

            return "";
        } catch (WFException ex) {
            throw ex;
        } catch (Exception ex) {
            return setActionError(ex);
        }
    }

    /**
     * Handles LOCKFORMESAVE by reassigning the item from the current user to the same user, with
     * the bundle's TEXT_SELF_ASSIGN text as the comment. The form can be saved first. On success
     * the two-part map entry is removed, the list position is marked complete, and the status is
     * closeWI.
     */
    String handleLockForMe() throws WFException {
        //Declare necessary variables
        WorkItemFactory workItemFactory = null;

        workItemFactory = new WorkItemFactory();

        UIViewRoot view = null;

        // Request and response come from the FacesContext here rather than from getRequest and
        // getResponse.
        HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        HttpServletResponse res = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();

        //Get ProcessInstanceID and WorkItemID
        String ProcessInstanceID = req.getParameter("wdesk:pid");
        String WorkItemID = req.getParameter("wdesk:wid");

        String toSave = req.getParameter("ToSave");

        String openMode = req.getParameter("wLMode") == null ? "" : req.getParameter("wLMode");



        try {
            if (toSave != null && toSave.equalsIgnoreCase("true")) {
                SaveFormHandler savehandler = new SaveFormHandler();
                savehandler.handleDummySaveRequest(req, this.m_objCurrentWorkitem, res, new JSONObject(), false);
                savehandler.handleServerSaveRequest(this.m_objCurrentWorkitem, null, "", "", req);
            }

            String closeWindow = req.getParameter("CloseWindow");

            closeWindow = (closeWindow == null) ? "" : closeWindow;


            WFXmlResponse ReassignOutputXml = new WFXmlResponse("");

            //Reassign the workitem to the current user
            String strReassignOutputXml = WDWorkitem.WMReassignWorkItem(
                    this.getWDSession().getM_objCabinetInfo().getM_strServerIP(),
                    Integer.parseInt(this.getWDSession().getM_objCabinetInfo().getM_strServerPort()),
                    1,
                    this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(),
                    this.getWDSession().getM_objUserInfo().getM_strSessionId(),
                    ProcessInstanceID,
                    WorkItemID,
                    this.getWDSession().getM_objUserInfo().getM_strUserName(),
                    this.getWDSession().getM_objUserInfo().getM_strUserName(),
                    this.getRSB().getString("TEXT_SELF_ASSIGN"), openMode);

            ReassignOutputXml.setXmlString(strReassignOutputXml);

            int nReassignMainCode = Integer.parseInt((ReassignOutputXml.getVal("MainCode")));
            if (nReassignMainCode > 0 && nReassignMainCode != 18) {
                if (nReassignMainCode == 11 || nReassignMainCode == 4020 || nReassignMainCode == 4002) {
                    throw new WFException(ReassignOutputXml.getVal("MainCode"),
                            ReassignOutputXml.getVal("SubErrorCode"),
                            ReassignOutputXml.getVal("TypeOfError"),
                            ReassignOutputXml.getVal("Subject"),
                            ReassignOutputXml.getVal("Description"),
                            "workdeskview");
                } else {
                    String des = GeneralFns.getDescription(ReassignOutputXml.getVal("MainCode"),
                            ReassignOutputXml.getVal("SubErrorCode"));

                    m_bError = true;
                    this.m_strErrorMsg = des;
                    this.m_strActionStatus = "error";

                    return "";
                }
            }

            // No task id is read in this method, so only the two-part key is removed.
            this.removeFromMap(ProcessInstanceID, WorkItemID, null);
            workItemFactory.setWorkitemComplete(wicount);

            this.m_strActionStatus = "closeWI";

            return "";
        } catch (WFException e) {
            throw e;
        } catch (Exception e) {
            return setActionError(e);
        }
    }

    /**
     * Handles RELEASESAVE by unassigning the item on the server, with an optional save first.
     * Error handling matches handleLockForMe, with 18 counted as success. On success the two-part
     * entry is removed, the list position is marked complete, and the status is closeWI.
     */
    String handleRelease() throws WFException {
        //Declare necessary variables
        WorkItemFactory workItemFactory = null;

        workItemFactory = new WorkItemFactory();

        UIViewRoot view = null;

        HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        HttpServletResponse res = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();

        //Get ProcessInstanceID and WorkItemID
        String ProcessInstanceID = req.getParameter("wdesk:pid");
        String WorkItemID = req.getParameter("wdesk:wid");

        String toSave = req.getParameter("ToSave");

        try {
            if (toSave != null && toSave.equalsIgnoreCase("true")) {
                SaveFormHandler savehandler = new SaveFormHandler();
                savehandler.handleDummySaveRequest(req, this.m_objCurrentWorkitem, res, new JSONObject(), false);
                savehandler.handleServerSaveRequest(this.m_objCurrentWorkitem, null, "", "", req);
            }

            String closeWindow = req.getParameter("CloseWindow");

            closeWindow = (closeWindow == null) ? "" : closeWindow;


            WFXmlResponse ReassignOutputXml = new WFXmlResponse("");

            // The unassign call takes only the ids and session details; no user or comment is
            // sent.
            String strReassignOutputXml = WDWorkitem.WMUnAssignWorkitem(
                    this.getWDSession().getM_objCabinetInfo().getM_strServerIP(),
                    Integer.parseInt(this.getWDSession().getM_objCabinetInfo().getM_strServerPort()),
                    1,
                    this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(),
                    this.getWDSession().getM_objUserInfo().getM_strSessionId(),
                    ProcessInstanceID,
                    WorkItemID);

            ReassignOutputXml.setXmlString(strReassignOutputXml);

            int nReassignMainCode = Integer.parseInt((ReassignOutputXml.getVal("MainCode")));
            if (nReassignMainCode > 0 && nReassignMainCode != 18) {
                if (nReassignMainCode == 11 || nReassignMainCode == 4020 || nReassignMainCode == 4002) {
                    throw new WFException(ReassignOutputXml.getVal("MainCode"),
                            ReassignOutputXml.getVal("SubErrorCode"),
                            ReassignOutputXml.getVal("TypeOfError"),
                            ReassignOutputXml.getVal("Subject"),
                            ReassignOutputXml.getVal("Description"),
                            "workdeskview");
                } else {
                    String des = GeneralFns.getDescription(ReassignOutputXml.getVal("MainCode"),
                            ReassignOutputXml.getVal("SubErrorCode"));

                    m_bError = true;
                    this.m_strErrorMsg = des;
                    this.m_strActionStatus = "error";

                    return "";
                }
            }

            this.removeFromMap(ProcessInstanceID, WorkItemID, null);
            workItemFactory.setWorkitemComplete(wicount);

            this.m_strActionStatus = "closeWI";

            return "";
        } catch (WFException e) {
            throw e;
        } catch (Exception e) {
            return setActionError(e);
        }
    }

    public String getM_strSelectedTab() {
        return m_strSelectedTab;
    }

    public void setM_strSelectedTab(String m_strSelectedTab) {
        HttpServletRequest request = getRequest();

        String formView = request.getParameter("FormView");
        String todoListView = request.getParameter("TodoListView");
        String taskView = request.getParameter("TasktView");
        String documentView = request.getParameter("DocumentView");
        String exceptionView = request.getParameter("ExceptionView");

        if ("Y".equalsIgnoreCase(formView) || "".equals(formView)) {
            this.m_strSelectedTab = "form";
        } else if ("Y".equalsIgnoreCase(todoListView) || "".equals(todoListView)) {
            this.m_strSelectedTab = "todo";
        } else if ("Y".equalsIgnoreCase(documentView) || "".equals(documentView)) {
            this.m_strSelectedTab = "doc";
        } else if ("Y".equalsIgnoreCase(exceptionView) || "".equals(exceptionView)) {
            this.m_strSelectedTab = "exp";
        } else if ("Y".equalsIgnoreCase(taskView) || "".equals(taskView)) {
            this.m_strSelectedTab = "task";
        } else {
            this.m_strSelectedTab = m_strSelectedTab;
        }
    }

    /**
     * Builds the work item JSON for the page from the bean registered as #{wDWorkdeskView}. The
     * summary view must return at least four interfaces, because indexes 0 to 3 are read without a
     * length check; index 4 is optional and skipped when null. RemoteIp is left out when no
     * remote server is configured, as in getWDeskLayoutJason.
     */
    public String getWDJason() {
        // Every value below is read through the bean that EL resolves for #{wDWorkdeskView} rather
        // than through this, so that bean must already hold a current work item and built views.
        WDWorkdeskView wDWorkdeskView = (WDWorkdeskView) getApplication().
                        evaluateExpressionGet(getFacesContext(), "#{wDWorkdeskView}", WDWorkdeskView.class);

        JSONObject jasonRef = new JSONObject();
        JSONObject outputJasonRef = new JSONObject();

        outputJasonRef.put("PId", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getProcessInstanceId());
        outputJasonRef.put("WId", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getWorkitemID());
        outputJasonRef.put("taskid", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getTaskId());
        outputJasonRef.put("TaskName", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getTaskName());

        jasonRef.put("Interface0", wDWorkdeskView.getM_objWDSummaryView().getInterFaces()[0]);
        jasonRef.put("Interface1", wDWorkdeskView.getM_objWDSummaryView().getInterFaces()[1]);
        jasonRef.put("Interface2", wDWorkdeskView.getM_objWDSummaryView().getInterFaces()[2]);
        jasonRef.put("Interface3", wDWorkdeskView.getM_objWDSummaryView().getInterFaces()[3]);

        if (wDWorkdeskView.getM_objWDSummaryView().getInterFaces().length > 4) {
            if (wDWorkdeskView.getM_objWDSummaryView().getInterFaces()[4] != null) {
                jasonRef.put("Interface4", wDWorkdeskView.getM_objWDSummaryView().getInterFaces()[4]);
            }
        }
        outputJasonRef.put("Interfaces", jasonRef);
        outputJasonRef.put("MenuInfo", wDWorkdeskView.getM_objWDSummaryView().getM_strMenuString());
        outputJasonRef.put("EmbMenuInfo", wDWorkdeskView.getM_objWDSummaryView().getMenuStringEm());
        // WindowProperty and Wiproperty are JSON text put in as strings, so json-simple escapes
        // them and the client has to parse those two values again.
        outputJasonRef.put("WindowProperty", wDWorkdeskView.getWindowProperty());
        outputJasonRef.put("Wiproperty", wDWorkdeskView.getWiproperty());
        outputJasonRef.put("DefaultNGForm", wDWorkdeskView.getM_objCurrentWorkitem().isM_bDefaultNGForm());
        outputJasonRef.put("AllDeviceForm", wDWorkdeskView.getM_objCurrentWorkitem().getWfForm().isAllDeviceForm());
        outputJasonRef.put("GeneralData", wDWorkdeskView.getM_objWDFormView().getGeneralData());
        outputJasonRef.put("FormIndex", wDWorkdeskView.getM_objCurrentWorkitem().getWfForm().getFormIndex());
        outputJasonRef.put("NGFormproperty", wDWorkdeskView.getM_objWDFormView().getWiformproperty());
        outputJasonRef.put("TaskNGFormproperty", wDWorkdeskView.getM_objTaskView().getTaskformproperty());
        outputJasonRef.put("RouteId", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getRouteId());
        outputJasonRef.put("ActivityName", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getActivityName());
        outputJasonRef.put("ActivityId", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getWorkStageID());
        outputJasonRef.put("Processname", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getRouteName());
        outputJasonRef.put("ShowNgAttribute", wDWorkdeskView.getM_objWDFormView().isShowNgAttribute());
        outputJasonRef.put("AttType", wDWorkdeskView.getM_objWDFormView().getAttType());
        outputJasonRef.put("DocOrgName", wDWorkdeskView.getM_objDocumentView().getStrDocOrgFlag());
        outputJasonRef.put("CheckAnnotRights", wDWorkdeskView.getM_objDocumentView().getM_strCheckAnnotRights());
        outputJasonRef.put("ConfirmAnnotationSave", wDWorkdeskView.getM_objDocumentView().getM_strConfirmAnnotationSave());
        // DocCheckOut and BatchFlag call getters that also update their fields, so building this
        // JSON changes docCheckOut and may fix batchFlag at N.
        outputJasonRef.put("DocCheckOut", wDWorkdeskView.getDocCheckOut());
        outputJasonRef.put("Left", wDWorkdeskView.getM_objCurrentWorkitem().getStrLeft());
        outputJasonRef.put("BatchFlag", wDWorkdeskView.getBatchFlag());
        outputJasonRef.put("WICount", wDWorkdeskView.getWicount());
        if (wDWorkdeskView.getM_objCurrentWorkitem().getWDSession().getM_objRemoteServerInfo() != null) {
            outputJasonRef.put("RemoteIp", wDWorkdeskView.getM_objCurrentWorkitem().getWDSession().getM_objRemoteServerInfo().getM_strRemoteServerUrl());
        }
        outputJasonRef.put("InterfacesSize", wDWorkdeskView.getM_objWDSummaryView().getM_iInterfaces());
        outputJasonRef.put("WIViewMode", wDWorkdeskView.getM_objCurrentWorkitem().getViewMode());
        outputJasonRef.put("QueueType", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getQueueType());
        outputJasonRef.put("ActivityType", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getActivityType());

        return outputJasonRef.toString();
    }

    public String getWDeskLayoutJason() {
        WDWorkdeskView wDWorkdeskView = (WDWorkdeskView) getApplication().
                        evaluateExpressionGet(getFacesContext(), "#{wDWorkdeskView}", WDWorkdeskView.class);

        JSONObject jasonRef3 = new JSONObject();
        JSONObject outputJasonRef = new JSONObject();
        JSONArray interfaceJasonArray = new JSONArray();

        outputJasonRef.put("PId", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getProcessInstanceId());
        outputJasonRef.put("WId", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getWorkitemID());
        outputJasonRef.put("taskid", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getTaskId());
        outputJasonRef.put("TaskName", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getTaskName());

        WDeskLayout wDeskLayout = wDWorkdeskView.getM_objCurrentWorkitem().getwDeskLayout();
        WDeskLayout.WDeskFixedLayout wDeskFixedLayout = wDeskLayout.getM_objWDeskFixedLayout();

        jasonRef3.put("WDeskType", wDeskLayout.getM_strWdeskType());
        jasonRef3.put("InterfacesCount", wDeskLayout.getM_iInterfacesCount());
        jasonRef3.put("WdeskFlag", wDeskLayout.getM_strWdeskFlag());
        jasonRef3.put("ScreenWidth", wDeskLayout.getM_strScreenWidth());
        jasonRef3.put("ScreenHeight", wDeskLayout.getM_strScreenHeight());

        ArrayList interfacesList = wDeskLayout.getM_arrInterfaces();
        InterfaceType interfaceType = null;
        JSONObject interfaceJason = null;
        JSONObject interfaceInfoJason = null;
        String interfaceName = "";
        int sapCounter = 0;
        for (int i = 0; i < interfacesList.size(); i++) {
            interfaceJason = new JSONObject();
            interfaceInfoJason = new JSONObject();

            interfaceType = (InterfaceType) interfacesList.get(i);
            interfaceName = interfaceType.getStrInterfaceName();

            interfaceInfoJason.put("Type", interfaceName);
            boolean bExt = false;

            // Names are compared ignoring case. A name not in the list is checked against the
            // adapter class name, which gets a numbered DivId; any other interface is marked EXT
            // Ext and keeps its own name as DivId.
            if (interfaceName.equalsIgnoreCase("FormView")) {
                interfaceName = "form";
            } else if (interfaceName.equalsIgnoreCase("FormExtView")) {
                interfaceName = "form";
            } else if (interfaceName.equalsIgnoreCase("ToDoList")) {
                interfaceName = "todo";
            } else if (interfaceName.equalsIgnoreCase("Exceptions")) {
                interfaceName = "exp";
            } else if (interfaceName.equalsIgnoreCase("Document")) {
                interfaceName = "doc";
            } else if (interfaceName.equalsIgnoreCase("DynamicCase")) {
                interfaceName = "task";
            } //Added the condition for SAP Interfaces
            else if ("SAPGUIAdapter".equalsIgnoreCase(interfaceType
                            .getStrClassName())) {
                // SAP Interface found
                interfaceName = "" + "SAP" + sapCounter;
                // The numbered name is also written back as the interface's display name, so this
                // getter changes the layout model. Adapter interfaces are numbered from 0 in the
                // order they are met.
                interfaceType.setM_strDisplayName("SAP" + sapCounter);
                sapCounter++;
            } else {
                //Ext Interfaces
                bExt = true;
            }

            interfaceInfoJason.put("DivId", interfaceName);

            interfaceInfoJason.put("Top", interfaceType.getM_strTop());
            interfaceInfoJason.put("Left", interfaceType.getM_strLeft());
            interfaceInfoJason.put("Width", interfaceType.getM_strWidth());
            interfaceInfoJason.put("Height", interfaceType.getM_strHeight());
            // Available is sent as the string true or false, not as a JSON boolean.
            interfaceInfoJason.put("Available", String.valueOf(interfaceType.isM_bAvailable()));
            interfaceInfoJason.put("Url", interfaceType.getUrl());

            if (bExt) {
                interfaceInfoJason.put("EXT", "Ext");
            } else {
                interfaceInfoJason.put("EXT", "");
            }


            interfaceJason.put("Interface", interfaceInfoJason);
            interfaceJasonArray.add(interfaceJason);
        }
        jasonRef3.put("Interfaces", interfaceJasonArray);


//Workdesk Static Layout Code Starts Here
        JSONObject jasonRef = new JSONObject();
        JSONObject jasonRef1 = new JSONObject();
        JSONObject jasonRef2 = new JSONObject();

        interfaceJasonArray = new JSONArray();
        jasonRef1.put("InterfacesCount", wDeskFixedLayout.getM_iInterfacesCount());
        // WDeskInterfacesCount is the sum of the left and right list sizes, while InterfacesCount
        // is the fixed layout's own count; for example 2 left and 1 right give 3.
        jasonRef1.put("WDeskInterfacesCount", wDeskFixedLayout.getM_arrLeftWdeskInterfaces().size() + wDeskFixedLayout.getM_arrRightWdeskInterfaces().size());

        // The counter restarts at 0 for the fixed layout and carries on from the left list into
        // the right, so adapter numbers do not repeat across the two sides.
        sapCounter = 0;
        interfacesList = wDeskFixedLayout.getM_arrLeftWdeskInterfaces();
        for (int i = 0; i < interfacesList.size(); i++) {
            interfaceJason = new JSONObject();
            interfaceInfoJason = new JSONObject();

            interfaceType = (InterfaceType) interfacesList.get(i);
            interfaceName = interfaceType.getStrInterfaceName();

            interfaceInfoJason.put("Type", interfaceName);
            boolean bExt = false;

            if (interfaceName.equalsIgnoreCase("FormView")) {
                interfaceName = "form";
            } else if (interfaceName.equalsIgnoreCase("FormExtView")) {
                interfaceName = "form";
            } else if (interfaceName.equalsIgnoreCase("ToDoList")) {
                interfaceName = "todo";
            } else if (interfaceName.equalsIgnoreCase("Exceptions")) {
                interfaceName = "exp";
            } else if (interfaceName.equalsIgnoreCase("Document")) {
                interfaceName = "doc";
            } else if (interfaceName.equalsIgnoreCase("DynamicCase")) {
                interfaceName = "task";
            } else if ("SAPGUIAdapter".equalsIgnoreCase(interfaceType
                            .getStrClassName())) {
                // SAP Interface found
                interfaceName = "" + "SAP" + sapCounter;
                interfaceType.setM_strDisplayName("SAP" + sapCounter);
                sapCounter++;
            } else {
                //Ext Interfaces
                bExt = true;
            }

            interfaceInfoJason.put("DivId", interfaceName);

            // Fixed layout entries carry only Type, DivId, Url and EXT, with no position or size.
            interfaceInfoJason.put("Url", interfaceType.getUrl());


            if (bExt) {
                interfaceInfoJason.put("EXT", "Ext");
            } else {
                interfaceInfoJason.put("EXT", "");
            }

            interfaceJason.put("Interface", interfaceInfoJason);
            interfaceJasonArray.add(interfaceJason);

        }
        jasonRef.put("Interfaces", interfaceJasonArray);
        jasonRef2.put("Left", jasonRef);
        interfaceJasonArray = new JSONArray();
        jasonRef = new JSONObject();


        interfacesList = wDeskFixedLayout.getM_arrRightWdeskInterfaces();
        for (int i = 0; i < interfacesList.size(); i++) {
            interfaceJason = new JSONObject();
            interfaceInfoJason = new JSONObject();

            interfaceType = (InterfaceType) interfacesList.get(i);
            interfaceName = interfaceType.getStrInterfaceName();

            interfaceInfoJason.put("Type", interfaceName);
            boolean bExt = false;

            if (interfaceName.equalsIgnoreCase("FormView")) {
                interfaceName = "form";
            } else if (interfaceName.equalsIgnoreCase("FormExtView")) {
                interfaceName = "form";
            } else if (interfaceName.equalsIgnoreCase("ToDoList")) {
                interfaceName = "todo";
            } else if (interfaceName.equalsIgnoreCase("Exceptions")) {
                interfaceName = "exp";
            } else if (interfaceName.equalsIgnoreCase("Document")) {
                interfaceName = "doc";
            } else if (interfaceName.equalsIgnoreCase("DynamicCase")) {
                interfaceName = "task";
            } else if ("SAPGUIAdapter".equalsIgnoreCase(interfaceType.getStrClassName())) {
                // SAP Interface found
                interfaceName = "" + "SAP" + sapCounter;
                interfaceType.setM_strDisplayName("SAP" + sapCounter);
                sapCounter++;
            } else {
                //Ext Interfaces
                bExt = true;
            }

            interfaceInfoJason.put("DivId", interfaceName);

            interfaceInfoJason.put("Url", interfaceType.getUrl());


            if (bExt) {
                interfaceInfoJason.put("EXT", "Ext");
            } else {
                interfaceInfoJason.put("EXT", "");
            }

            interfaceJason.put("Interface", interfaceInfoJason);
            interfaceJasonArray.add(interfaceJason);


        }

        jasonRef.put("Interfaces", interfaceJasonArray);
        jasonRef2.put("Right", jasonRef);

        jasonRef1.put("WDeskInterfaces", jasonRef2);

        // The fixed layout nests as InterfacesCount, WDeskInterfacesCount, and WDeskInterfaces
        // holding a Left and a Right object, each with its own Interfaces array.
        jasonRef3.put("WDeskFixedLayout", jasonRef1);
//Workdesk Static Layout Code Ends Here



        outputJasonRef.put("WDeskLayout", jasonRef3);
        outputJasonRef.put("MenuInfo", wDWorkdeskView.getM_objWDSummaryView().getM_strMenuString());
        outputJasonRef.put("EmbMenuInfo", wDWorkdeskView.getM_objWDSummaryView().getMenuStringEm());
        outputJasonRef.put("WindowProperty", wDWorkdeskView.getWindowProperty());
        outputJasonRef.put("Wiproperty", wDWorkdeskView.getWiproperty());
        outputJasonRef.put("DefaultNGForm", wDWorkdeskView.getM_objCurrentWorkitem().isM_bDefaultNGForm());
        outputJasonRef.put("AllDeviceForm", wDWorkdeskView.getM_objCurrentWorkitem().getWfForm().isAllDeviceForm());
        outputJasonRef.put("GeneralData", wDWorkdeskView.getM_objWDFormView().getGeneralData());
        outputJasonRef.put("FormIndex", wDWorkdeskView.getM_objCurrentWorkitem().getWfForm().getFormIndex());
        outputJasonRef.put("NGFormproperty", wDWorkdeskView.getM_objWDFormView().getWiformproperty());
        outputJasonRef.put("TaskNGFormproperty", wDWorkdeskView.getM_objTaskView().getTaskformproperty());
        outputJasonRef.put("RouteId", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getRouteId());
        outputJasonRef.put("ActivityName", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getActivityName());
        outputJasonRef.put("ActivityId", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getWorkStageID());
        outputJasonRef.put("Processname", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getRouteName());
        outputJasonRef.put("ShowNgAttribute", wDWorkdeskView.getM_objWDFormView().isShowNgAttribute());
        outputJasonRef.put("AttType", wDWorkdeskView.getM_objWDFormView().getAttType());
        outputJasonRef.put("QueueType", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getQueueType());
        outputJasonRef.put("ActivityType", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getActivityType());
        outputJasonRef.put("DocOrgName", wDWorkdeskView.getM_objDocumentView().getStrDocOrgFlag());
        outputJasonRef.put("CheckAnnotRights", wDWorkdeskView.getM_objDocumentView().getM_strCheckAnnotRights());
        outputJasonRef.put("ConfirmAnnotationSave", wDWorkdeskView.getM_objDocumentView().getM_strConfirmAnnotationSave());
        outputJasonRef.put("DocCheckOut", wDWorkdeskView.getDocCheckOut());
        outputJasonRef.put("Left", wDWorkdeskView.getM_objCurrentWorkitem().getStrLeft());
        outputJasonRef.put("BatchFlag", wDWorkdeskView.getBatchFlag());
        outputJasonRef.put("WICount", wDWorkdeskView.getWicount());
        if (wDWorkdeskView.getM_objCurrentWorkitem().getWDSession().getM_objRemoteServerInfo() != null) {
            outputJasonRef.put("RemoteIp", wDWorkdeskView.getM_objCurrentWorkitem().getWDSession().getM_objRemoteServerInfo().getM_strRemoteServerUrl());
        }
        outputJasonRef.put("InterfacesSize", wDWorkdeskView.getM_objWDSummaryView().getM_iInterfaces());
        outputJasonRef.put("WIViewMode", wDWorkdeskView.getM_objCurrentWorkitem().getViewMode());
        // CanInitiate, CaseRole and ShowCaseVisual appear only in this JSON, not in getWDJason,
        // which sends InterfacesSize and the rest without them.
        outputJasonRef.put("CanInitiate", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getCanInitiate());
        outputJasonRef.put("CaseRole", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getCaseRole());
        outputJasonRef.put("ShowCaseVisual", wDWorkdeskView.getM_objCurrentWorkitem().getWorkitem().getShowCaseVisual());

        return outputJasonRef.toString();
    }

    /**
     * Builds the case desk layout JSON from a fixed two-container definition rather than from the
     * work item's layout. The output holds only the layout: screen size and the position and size
     * of each container.
     */
    public String getCaseDeskLayoutJason() {
        WDWorkdeskView wDWorkdeskView = (WDWorkdeskView) getApplication().
                        evaluateExpressionGet(getFacesContext(), "#{wDWorkdeskView}", WDWorkdeskView.class);


        JSONObject jasonRef3 = new JSONObject();
        JSONObject outputJasonRef = new JSONObject();
        JSONArray interfaceJasonArray = new JSONArray();

        //Fixed two-container case layout
        String caseLayout = "<WSLayoutDefinition><WDeskLayout Interfaces='2'><Resolution><ScreenWidth>1024</ScreenWidth><ScreenHeight>768</ScreenHeight></Resolution><WDeskInterfaces><Interface Type='container1' Top='6' Left='2' Width='300' Height='700' /><Interface Type='container2' Top='6' Left='307' Width='721' Height='700' /></WDeskInterfaces></WDeskLayout></WSLayoutDefinition>";

        // Only the WDeskLayout element is kept. The substring runs from its start tag to the end
        // of the closing tag, whose 14 characters are why 14 is added to the index.
        int toIndex = -1;
        int fromIndex = caseLayout.indexOf("<WDeskLayout");
        Document doc;
        nu.xom.Builder build = new Builder();
        if (fromIndex > -1) {
            toIndex = caseLayout.indexOf("</WDeskLayout>");
            caseLayout = caseLayout.substring(fromIndex, toIndex + 14);
            try {
                // XOM parses the fragment. Any parse or lookup failure is logged, and the JSON is
                // still returned with whatever was collected, at least an empty Interfaces array.
                doc = build.build(new StringReader(caseLayout));
                Element wDeskLayoutElement = doc.getRootElement();
                if (wDeskLayoutElement != null) {
                    wDeskLayoutElement.getAttributeValue("Interfaces");

                    Element resElement = wDeskLayoutElement.getFirstChildElement("Resolution");
                    if (resElement != null) {
                        // ScreenWidth 1024 and ScreenHeight 768 are taken from the element text,
                        // so they come out as strings.
                        jasonRef3.put("ScreenWidth", resElement.getFirstChildElement("ScreenWidth").getValue());
                        jasonRef3.put("ScreenHeight", resElement.getFirstChildElement("ScreenHeight").getValue());
                    }

                    InterfaceType interfaceInfo = null;
                    Element eInterfaces = wDeskLayoutElement.getFirstChildElement("WDeskInterfaces");
                    Elements interfaces = eInterfaces.getChildElements("Interface");
                    Element interfaceElement = null;
                    ArrayList interfacesList = new ArrayList();
                    if (interfacesList != null) {
                        interfacesList.clear();
                    }
                    JSONObject interfaceJason = null;
                    JSONObject interfaceInfoJason = null;
                    InterfaceType interfaceType = null;

                    for (int i = 0; i < interfaces.size(); i++) {
                        interfaceJason = new JSONObject();
                        interfaceInfoJason = new JSONObject();

                        interfaceElement = (Element) interfaces.get(i);

                        // Each Interface element becomes an entry with its Type as DivId; for
                        // example container2 gives Top 6, Left 307, Width 721 and Height 700, all
                        // as strings.
                        interfaceInfoJason.put("DivId", interfaceElement.getAttributeValue("Type"));
                        interfaceInfoJason.put("Top", interfaceElement.getAttributeValue("Top"));
                        interfaceInfoJason.put("Left", interfaceElement.getAttributeValue("Left"));
                        interfaceInfoJason.put("Width", interfaceElement.getAttributeValue("Width"));
                        interfaceInfoJason.put("Height", interfaceElement.getAttributeValue("Height"));

                        interfaceJason.put("Interface", interfaceInfoJason);
                        interfaceJasonArray.add(interfaceJason);
                    }

                }
            } catch (Exception ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }
        }

        // The array is added even when parsing failed, so the client always finds the Interfaces
        // key.
        jasonRef3.put("Interfaces", interfaceJasonArray);
        outputJasonRef.put("WDeskLayout", jasonRef3);
        return outputJasonRef.toString();
    }

    /**
     * @return the m_strViewMode
     */
    public String getM_strViewMode() {
        return m_strViewMode;
    }

    /**
     * @param m_strViewMode the m_strViewMode to set
     */
    public void setM_strViewMode(String m_strViewMode) {
        this.m_strViewMode = m_strViewMode;
    }

    /**
     * @return the m_strWDJason
     */
    public String getM_strWDJason() {
        // Built on the first read and reused after that, so later changes to the work item do not
        // show until the field is set back to an empty string.
        if (m_strWDJason.equals("")) {
            m_strWDJason = getWDJason();
        }
        return m_strWDJason;
    }

    /**
     * @param m_strWDJason the m_strWDJason to set
     */
    public void setM_strWDJason(String m_strWDJason) {
        this.m_strWDJason = m_strWDJason;
    }

    /**
     * @return the m_strActionStatus
     */
    public String getM_strActionStatus() {
        return m_strActionStatus;
    }

    /**
     * @param m_strActionStatus the m_strActionStatus to set
     */
    public void setM_strActionStatus(String m_strActionStatus) {
        this.m_strActionStatus = m_strActionStatus;
    }

    /**
     * @return the m_strWIMode
     */
    public String getM_strWIMode() {
        return m_strWIMode;
    }

    /**
     * @param m_strWIMode the m_strWIMode to set
     */
    public void setM_strWIMode(String m_strWIMode) {
        this.m_strWIMode = m_strWIMode;
    }


    public String[] getInterFaces() {
        return interFaces;
    }

    public void setInterFaces(String[] interFaces) {
        this.interFaces = interFaces;
    }

    public String[] getSapDefName() {
        return sapDefName;
    }

    public void setSapDefName(String[] sapDefName) {
        this.sapDefName = sapDefName;
    }

    /**
     * @return the m_strCompInsId
     */
    public String getM_strCompInsId() {
        return m_strCompInsId;
    }

    /**
     * @param m_strCompInsId the m_strCompInsId to set
     */
    public void setM_strCompInsId(String m_strCompInsId) {
        this.m_strCompInsId = m_strCompInsId;
    }

    /**
     * @return the m_strWDeskLayoutJason
     */
    public String getM_strWDeskLayoutJason() {
        // Built once in the same way; an empty cache triggers a rebuild through
        // getWDeskLayoutJason.
        if (m_strWDeskLayoutJason.equals("")) {
            m_strWDeskLayoutJason = getWDeskLayoutJason();
        }
        return m_strWDeskLayoutJason;
    }

    /**
     * @param m_strWDeskLayoutJason the m_strWDeskLayoutJason to set
     */
    public void setM_strWDeskLayoutJason(String m_strWDeskLayoutJason) {
        this.m_strWDeskLayoutJason = m_strWDeskLayoutJason;
    }

    /**
     * @return the m_strIsAnnotationToolBar
     */
    public String getM_strIsAnnotationToolBar() {
        return m_strIsAnnotationToolBar;
    }

    /**
     * @param m_strIsAnnotationToolBar the m_strIsAnnotationToolBar to set
     */
    public void setM_strIsAnnotationToolBar(String m_strIsAnnotationToolBar) {
        this.m_strIsAnnotationToolBar = m_strIsAnnotationToolBar;
    }

    /**
     * CO by default; the Action 1 share path sets it to CR.
     */
    private String m_strCollaborationMode = "CO";

    /**
     * @return the m_strCollaborationMode
     */
    public String getM_strCollaborationMode() {
        return m_strCollaborationMode;
    }

    /**
     * @param m_strCollaborationMode the m_strCollaborationMode to set
     */
    public void setM_strCollaborationMode(String m_strCollaborationMode) {
        this.m_strCollaborationMode = m_strCollaborationMode;
    }

    /**
     * @return the m_strArchivalMode
     */
    public String getM_strArchivalMode() {
        return m_strArchivalMode;
    }

    /**
     * @param m_strArchivalMode the m_strArchivalMode to set
     */
    public void setM_strArchivalMode(String m_strArchivalMode) {
        this.m_strArchivalMode = m_strArchivalMode;
    }

    /**
     * @return the m_strPrintOption
     */
    public String getM_strPrintOption() {
        // Reads DownloadPrintOption from the cabinet configuration on every call, with 2 as the
        // fallback.
        m_strPrintOption = WDCabinetList.getConfValue(this.getCabinetName(), "DownloadPrintOption", "2");
        return m_strPrintOption;
    }

    /**
     * @param m_strPrintOption the m_strPrintOption to set
     */
    public void setM_strPrintOption(String m_strPrintOption) {
        this.m_strPrintOption = m_strPrintOption;
    }

    /**
     * @return the m_strEncodedPid
     */
    public String getM_strEncodedPid() {
        return m_strEncodedPid;
    }

    /**
     * @param m_strEncodedPid the m_strEncodedPid to set
     */
    public void setM_strEncodedPid(String m_strEncodedPid) {
        this.m_strEncodedPid = m_strEncodedPid;
    }

    /**
     * @return the m_objTaskView
     */
    public WDTaskView getM_objTaskView() {
        return m_objTaskView;
    }

    /**
     * @param m_objTaskView the m_objTaskView to set
     */
    public void setM_objTaskView(WDTaskView m_objTaskView) {
        this.m_objTaskView = m_objTaskView;
    }

    /**
     * @return the m_strCaseDeskLayoutJason
     */
    public String getM_strCaseDeskLayoutJason() {
        // Cached in the same way as the other layout JSON.
        if (m_strCaseDeskLayoutJason.equals("")) {
            m_strCaseDeskLayoutJason = getCaseDeskLayoutJason();
        }
        return m_strCaseDeskLayoutJason;
    }

    /**
     * @param m_strCaseDeskLayoutJason the m_strCaseDeskLayoutJason to set
     */
    public void setM_strCaseDeskLayoutJason(String m_strCaseDeskLayoutJason) {
        this.m_strCaseDeskLayoutJason = m_strCaseDeskLayoutJason;
    }

    /**
     * @return the m_iClientTimeDiff
     */
    public int getM_iClientTimeDiff() {
        // Gives the session's client offset when time zone support is on, else 0. The result is
        // stored in the field, so a value given to the setter lasts only until the next read.
        if (getWDSession().isM_bEnableTimeZone()) {
            m_iClientTimeDiff = getWDSession().getM_iClientTimeDiff();
        } else {
            m_iClientTimeDiff = 0;
        }
        return m_iClientTimeDiff;
    }

    /**
     * @param m_iClientTimeDiff the m_iClientTimeDiff to set
     */
    public void setM_iClientTimeDiff(int m_iClientTimeDiff) {
        this.m_iClientTimeDiff = m_iClientTimeDiff;
    }

    /**
     * @return the m_iServerTimeDiff
     */
    public int getM_iServerTimeDiff() {
        // Same rule for the server offset: the session value when time zone support is on, else 0,
        // stored back on every read.
        if (getWDSession().isM_bEnableTimeZone()) {
            m_iServerTimeDiff = getWDSession().getM_iServerTimeDiff();
        } else {
            m_iServerTimeDiff = 0;
        }
        return m_iServerTimeDiff;
    }

    /**
     * @param m_iServerTimeDiff the m_iServerTimeDiff to set
     */
    public void setM_iServerTimeDiff(int m_iServerTimeDiff) {
        this.m_iServerTimeDiff = m_iServerTimeDiff;
    }

    /**
     * @return the m_strEncodedProcessName
     */
    public String getM_strEncodedProcessName() {
        return m_strEncodedProcessName;
    }

    /**
     * @param m_strEncodedProcessName the m_strEncodedProcessName to set
     */
    public void setM_strEncodedProcessName(String m_strEncodedProcessName) {
        this.m_strEncodedProcessName = m_strEncodedProcessName;
    }
}
