/*
 * Backs a JSF task-form page by finding the task's WorkdeskModel in the application-wide
 * "#{wDWorkitems}" map. The lookup key is the process instance id, the workitem id and, when
 * present, the task id, joined by "_". For example, pid "P1", wid "4" and taskid "7" give
 * "P1_4_7", and without a taskid the key is "P1_4". The attribute, URL and config getters share a
 * lazy one-time initialisation through getM_strInit, which is guarded by m_strInit. The form
 * viewer getter and setter re-read the ids and subform flags from each request. For a subform,
 * they link the child form to the main form held by the workdesk, and updateAttributeXML later
 * copies the child's value into the main form's subform map.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.omniforms.component.Form;
import com.garlevel.omniforms.component.FormViewer;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.components.workitem.view.WDTaskView;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.servlet.http.HttpServletRequest;

/**
 * Managed Bean for Task View
 */
@ManagedBean
@ViewScoped
public class TaskNGFormBean extends WDBaseBean implements Serializable {

    /**
     * An empty string means getM_strInit has not run yet. getM_strInit sets it to "1" whether or
     * not a workitem was found, so the lazy getters do not retry within this view.
     */
    private String m_strInit = "";
    private String m_strAttributes = "";
    private String m_strUrl = "";
    private String m_strConfig = "";
    private String m_strProcessInstanceId = "";
    private String m_strWorkitemID = "";
    private String m_strTaskID = "";
    /**
     * True when the request's "custom" parameter is "true". It selects the subform paths in the
     * form viewer accessors and in updateAttributeXML.
     */
    private boolean m_bsubForm = false;
    private String m_strFolderName = "";
    private String m_strFormName = "";
    /**
     * Holds the web context name resolved by getM_strCtxt, and getM_strCustomScriptURL builds its
     * URL from it. Call getM_strCtxt first in a request so that this value is current.
     */
    private String m_strCtxt = "";
    private String m_strCustomScriptURL = "";

    public String getM_strCtxt() {
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();

        // The context is recomputed only when the request carries Action=1. Otherwise the value
        // from an earlier request in this view is returned, and it starts as "".
        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("1")) {
            m_strProcessInstanceId = request.getParameter("ProcessInstanceID");
            m_strWorkitemID = request.getParameter("WorkitemID");
            m_strTaskID = request.getParameter("taskid");

            LinkedHashMap workitemMap = ((WDWorkitems) FacesContext.getCurrentInstance().getApplication().
                    evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDWorkitems}", WDWorkitems.class)).getWorkItems();
            WorkdeskModel wdmodel;
            if (m_strTaskID != null && !m_strTaskID.isEmpty()) {
                wdmodel = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID + "_"
                        + m_strTaskID);
            } else {
                wdmodel = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID);
            }

            // "0" is passed as the fallback when the cabinet has no such setting. Mode "1" maps
            // the workitem's route id to a context, mode "2" forces "custom", and any other value
            // leaves the app context set just below.
            String webdesktopIntegeratedApproach = WDCabinetList.getConfValue(getCabinetName(), "WebdesktopIntegratedApproach", "0");
            // Strips the leading slash, so a context path of "/webdesktop" becomes "webdesktop".
            String appContext = getRequest().getContextPath().replaceFirst("^/", "");
            m_strCtxt = appContext;
            if ("0".equals(webdesktopIntegeratedApproach)) {
                m_strCtxt = appContext;
            } else if ("1".equals(webdesktopIntegeratedApproach)) {
                // In mode "1", a missing workitem or a route id with no entry in the session's
                // context map falls back to the app context.
                m_strCtxt = wdmodel != null ? (String) getWDSession().getContextMap().get(wdmodel.getWorkitem().getRouteId()) : null;
                if (m_strCtxt == null) {
                    m_strCtxt = appContext;
                }
            } else if ("2".equals(webdesktopIntegeratedApproach)) {
                m_strCtxt = "custom";
            }

        }
        return m_strCtxt;
    }

    /**
     * The URL is built from m_strCtxt as it was last set, and the result is discarded when the
     * integration mode is "0".
     */
    public String getM_strCustomScriptURL() {
        HttpServletRequest request = getRequest();
        if (request != null) {
            m_strCustomScriptURL = request.getScheme() + ":\\\\" + request.getServerName()
                    + ":" + request.getServerPort() + File.separator + m_strCtxt + File.separator + "resources"
                    + File.separator + "scripts" + File.separator + "validate.js";
        }
        String webdesktopIntegeratedApproach = WDCabinetList.getConfValue(getCabinetName(), "WebdesktopIntegratedApproach", "0");
        return webdesktopIntegeratedApproach.equals("0") ? "" : m_strCustomScriptURL;
    }

    public void setM_strCustomScriptURL(String m_strCustomScriptURL) {
        this.m_strCustomScriptURL = m_strCustomScriptURL;
    }

    public void setM_strCtxt(String m_strCtxt) {
        this.m_strCtxt = m_strCtxt;
    }

    private FormViewer m_objFormViewer;

    public void saveAction(ActionEvent event) {

    }

    /**
     * Each of the three lazy getters triggers getM_strInit only on its first call. A later call
     * returns the stored field, even when initialisation found no workitem and left the field
     * empty.
     */
    public String getM_strAttributes() {
        if (m_strInit.equals("")) {
            getM_strInit();
        }
        return m_strAttributes;
    }

    public void setM_strAttributes(String m_strAttributes) {
        this.m_strAttributes = m_strAttributes;
    }

    public String getM_strUrl() {
        if (m_strInit.equals("")) {
            getM_strInit();
        }
        return m_strUrl;
    }

    public void setM_strUrl(String m_strUrl) {
        this.m_strUrl = m_strUrl;
    }

    public String getM_strConfig() {
        if (m_strInit.equals("")) {
            getM_strInit();
        }
        return m_strConfig;
    }

    public void setM_strConfig(String m_strConfig) {
        this.m_strConfig = m_strConfig;
    }

    /**
     * This does the one-time load. It reads the ids from the request, finds the workdesk, and
     * fills m_strAttributes, m_strConfig and m_strUrl. It also creates a fresh FormViewer and
     * registers it on the workdesk. Nothing is filled unless Action=1 and the workdesk exists.
     */
    public String getM_strInit() {
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();

        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("1")) {

            m_strProcessInstanceId = request.getParameter("ProcessInstanceID");
            m_strWorkitemID = request.getParameter("WorkitemID");
            m_strTaskID = request.getParameter("taskid");

            LinkedHashMap workitemMap = ((WDWorkitems) FacesContext.getCurrentInstance().getApplication().
                    evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDWorkitems}", WDWorkitems.class)).getWorkItems();

            WorkdeskModel currentworkdesk;
            if (m_strTaskID != null && !m_strTaskID.isEmpty()) {
                currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID + "_"
                        + m_strTaskID);
            } else {
                currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID);
            }
            if (currentworkdesk != null) {
                String webdesktopIntegeratedApproach = WDCabinetList.getConfValue(getCabinetName(), "WebdesktopIntegratedApproach", "0");
                String appContext = getRequest().getContextPath().replaceFirst("^/", "");
                // The context is resolved with the same three-mode rule as getM_strCtxt, but here
                // mode "1" is reached only when the workdesk exists.
                String context = appContext;
                if ("0".equals(webdesktopIntegeratedApproach)) {
                    context = appContext;
                } else if ("1".equals(webdesktopIntegeratedApproach)) {
                    context = (String) getWDSession().getContextMap().get(currentworkdesk.getWorkitem().getRouteId());
                    if (context == null) {
                        context = appContext;
                    }
                } else if ("2".equals(webdesktopIntegeratedApproach)) {
                    context = "custom";
                }

                // FetchModified=Y selects the task's modified attribute data instead of its
                // original attribute data.
                if (request.getParameter("FetchModified") != null && request.getParameter("FetchModified").equalsIgnoreCase("Y")) {
                    m_strAttributes = currentworkdesk.getM_objTaskInfo().getStrModifiedAttribData();
                } else {
                    m_strAttributes = currentworkdesk.getM_objTaskInfo().getStrAttribData();
                }

                //Setting XML Info for Getting  Data Of Configuration
                WDTaskView wDTaskView = new WDTaskView(currentworkdesk);
                // The general configuration data comes from a WDTaskView wrapped around the same
                // workdesk.
                m_strConfig = wDTaskView.getGeneralData();
                m_objFormViewer = new FormViewer();
                // Only the main form registers its new viewer on the workdesk. A subform's viewer
                // is attached to the parent form later, in setM_objFormViewer.
                if (currentworkdesk != null && !m_bsubForm)
                {
                    currentworkdesk.setM_objTaskFormViewer(m_objFormViewer);
                }
                String url = request.getRequestURL().toString();
                int pos = url.indexOf("webdesktop");
                url = url.substring(0, pos + 10);
                String strWdtemp = "wdtemp";
                try {
                    // If the temp directory lookup throws, the default "wdtemp" is kept, so
                    // m_strUrl is still set.
                    strWdtemp = WDUtility.GetTempDirectory();
                } catch (Exception ex) {

                }
                String UrlPath = GeneralFns.getApplicationPath();
                // The URL is the application path followed directly by the temp directory name.
                m_strUrl = UrlPath + strWdtemp;
            }
        }
        m_strInit = "1";

        return m_strInit;
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    /**
     * The ids are refreshed from the short parameter names pid, wid and taskid. A parameter that
     * is absent or empty leaves the value from an earlier request, and that earlier value may have
     * come from getM_strInit.
     */
    public FormViewer getM_objFormViewer() {

        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        if (request.getParameter("pid") != null && !request.getParameter("pid").equalsIgnoreCase("")) {
            m_strProcessInstanceId = request.getParameter("pid");
        }
        if (request.getParameter("wid") != null && !request.getParameter("wid").equalsIgnoreCase("")) {
            m_strWorkitemID = request.getParameter("wid");
        }
        if (request.getParameter("taskid") != null && !request.getParameter("taskid").equalsIgnoreCase("")) {
            m_strTaskID = request.getParameter("taskid");
        }
        // A present "custom" parameter with any value other than "true" clears the subform flag.
        // An absent parameter leaves the flag unchanged.
        if (request.getParameter("custom") != null) {
            m_bsubForm = "true".equalsIgnoreCase(request.getParameter("custom"));
        }
        if (request.getParameter("folderName") != null) {
            m_strFolderName = request.getParameter("folderName");
        }
        if (request.getParameter("formName") != null) {
            m_strFormName = request.getParameter("formName");
        }

        LinkedHashMap workitemMap = ((WDWorkitems) FacesContext.getCurrentInstance().getApplication().
                evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDWorkitems}", WDWorkitems.class)).getWorkItems();
        WorkdeskModel currentworkdesk;
        if (m_strTaskID != null && !m_strTaskID.isEmpty()) {
            currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID + "_"
                    + m_strTaskID);
        } else {
            currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID);
        }
        // A main form always takes the viewer stored on the workdesk. A subform keeps the viewer
        // last given to the setter, which stays null until the setter has run.
        if (currentworkdesk != null && !m_bsubForm) {
            m_objFormViewer = currentworkdesk.getM_objFormViewer();
        }
        //In case of subform formviewer is initially null on subform child
        //It should get updated with parent formviewer
        return m_objFormViewer;
    }

    /**
     * The ids and flags are refreshed the same way as in the getter, because the setter can run in
     * a request where the getter did not.
     */
    public void setM_objFormViewer(FormViewer m_objFormViewer) {
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        if (request.getParameter("pid") != null && !request.getParameter("pid").equalsIgnoreCase("")) {
            m_strProcessInstanceId = request.getParameter("pid");
        }
        if (request.getParameter("wid") != null && !request.getParameter("wid").equalsIgnoreCase("")) {
            m_strWorkitemID = request.getParameter("wid");
        }
        if (request.getParameter("taskid") != null && !request.getParameter("taskid").equalsIgnoreCase("")) {
            m_strTaskID = request.getParameter("taskid");
        }
        if (request.getParameter("custom") != null) {
            m_bsubForm = "true".equalsIgnoreCase(request.getParameter("custom"));
        }
        if (request.getParameter("folderName") != null) {
            m_strFolderName = request.getParameter("folderName");
        }
        if (request.getParameter("formName") != null) {
            m_strFormName = request.getParameter("formName");
        }

        LinkedHashMap workitemMap = ((WDWorkitems) FacesContext.getCurrentInstance().getApplication().
                evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDWorkitems}", WDWorkitems.class)).getWorkItems();
        WorkdeskModel currentworkdesk;
        if (m_strTaskID != null && !m_strTaskID.isEmpty()) {
            currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID + "_"
                    + m_strTaskID);
        } else {
            currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID);
        }
        // For a subform, the main form is read from the workdesk's form viewer, so the main form
        // must be set up before any subform is bound.
        if (m_bsubForm && currentworkdesk != null) {
            boolean updationDone = false;
            Form mainForm = currentworkdesk.getM_objFormViewer().getForm();
            // Here m_objFormViewer is the parameter, which hides the field, so these steps act on
            // the incoming viewer.
            if (m_objFormViewer.getForm() != null) {
                Map m_objSubFormMap = mainForm.getM_objSubFormMap();
                // The subform map is keyed by folder name and form name joined by "_". For
                // example, folder "F" and form "Addr" give "F_Addr".
                if (m_objSubFormMap != null && m_objSubFormMap.size() > 0 && m_objSubFormMap.containsKey(m_strFolderName + "_" + m_strFormName)) {
                    String attrXml = (String) m_objSubFormMap.get(m_strFolderName + "_" + m_strFormName);
                    // An existing entry with a non-empty value means only the parent link and the
                    // value copy are needed, and the map is left as it is.
                    if (!"".equalsIgnoreCase(attrXml)) {
                        m_objFormViewer.getForm().setM_objParentForm(mainForm);
                        m_objFormViewer.getForm().setValue(mainForm.getValue());
                        updationDone = true;
                    }
                }
                // For a new key or an empty entry, the main form's value is also stored under the
                // key, so updateAttributeXML and later bindings find an entry. The map write is
                // skipped when the main form has no subform map.
                if (!updationDone) {
                    m_objFormViewer.getForm().setM_objParentForm(mainForm);
                    m_objFormViewer.getForm().setValue(mainForm.getValue());
                    Map m_mapSubForm = mainForm.getM_objSubFormMap();
                    String m_strSubFormKey = m_strFolderName + "_" + m_strFormName;
                    if (m_mapSubForm != null) {
                        m_mapSubForm.put(m_strSubFormKey, mainForm.getValue());
                    }
                }
            }
        }
        //else if not subform assigned directly to parent object of form viewer
        if (currentworkdesk != null && !m_bsubForm) {
            currentworkdesk.setM_objTaskFormViewer(m_objFormViewer);
        }
        // The field is assigned last, so the subform steps above work on the incoming viewer
        // before the bean keeps it.
        this.m_objFormViewer = m_objFormViewer;
    }

    /**
     * Only a subform copies its current form value into the main form's subform map, under the
     * folder_form key. It uses the ids and names stored by the last form viewer getter or setter
     * call rather than the current request.
     */
    public void updateAttributeXML() {
        if (m_bsubForm) { //In case of subform set on parent object
            LinkedHashMap workitemMap = ((WDWorkitems) FacesContext.getCurrentInstance().getApplication().
                    evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDWorkitems}", WDWorkitems.class)).getWorkItems();
            WorkdeskModel currentworkdesk;
            if (m_strTaskID != null && !m_strTaskID.isEmpty()) {
                currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID + "_"
                        + m_strTaskID);
            } else {
                currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID);
            }
            Form subFormObj = currentworkdesk.getM_objFormViewer().getForm();
            Map m_mapSubForm = subFormObj.getM_objSubFormMap();
            String m_strSubFormKey = m_strFolderName + "_" + m_strFormName;
            if (m_mapSubForm != null) {
                m_mapSubForm.put(m_strSubFormKey, m_objFormViewer.getForm().getValue());
            }
        }
    }

    public String getM_strProcessInstanceId() {
        return m_strProcessInstanceId;
    }

    public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
        this.m_strProcessInstanceId = m_strProcessInstanceId;
    }

    public String getM_strWorkitemID() {
        return m_strWorkitemID;
    }

    public void setM_strWorkitemID(String m_strWorkitemID) {
        this.m_strWorkitemID = m_strWorkitemID;
    }

    public boolean isM_bsubForm() {
        return m_bsubForm;
    }

    public void setM_bsubForm(boolean m_bsubForm) {
        this.m_bsubForm = m_bsubForm;
    }

    public String getM_strFolderName() {
        return m_strFolderName;
    }

    public void setM_strFolderName(String m_strFolderName) {
        this.m_strFolderName = m_strFolderName;
    }

    public String getM_strFormName() {
        return m_strFormName;
    }

    public void setM_strFormName(String m_strFormName) {
        this.m_strFormName = m_strFormName;
    }

    public String getM_strTaskID() {
        return m_strTaskID;
    }

    public void setM_strTaskID(String m_strTaskID) {
        this.m_strTaskID = m_strTaskID;
    }

    /**
     * Removes this bean and the "formcontext" entry from the view map, so a later lookup in the
     * same view does not find the old state.
     */
    public void cleanViewMap() {
        FacesContext.getCurrentInstance().getViewRoot().getViewMap().remove("taskNGFormBean");
        FacesContext.getCurrentInstance().getViewRoot().getViewMap().remove("formcontext");
    }
}
