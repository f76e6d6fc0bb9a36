/*
 * Request-scoped JSF bean that renders and submits a data-entry form for one workitem. The
 * constructor finds the workitem's WorkdeskModel in the map from getWDWorkitems, using request
 * parameters. getFormPanel builds a two-column grid of label and input pairs from the model's
 * attribute map, recursing through addComplexPanel into hidden sub-grids for complex attributes.
 * On submit, setDEModel_action walks the same map through setDETrigger, copies changed posted
 * values back into the attributes and serializes the changes as a JSON array into jsonObj.
 */
package com.garlevel.mvcbeans.model;

import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.components.workitem.view.WDFormView;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.component.UISelectItems;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@RequestScoped
public class DEFormModel extends WDBaseBean implements Serializable {

    /**
     * Set once by the constructor and null when no map key matches; getFormPanel, addComplexPanel
     * and setDEModel_action dereference it.
     */
    WorkdeskModel wdmodel = null;
    /**
     * Raw AttribList request parameter; getFormPanel calls indexOf on it, so the request that
     * builds the form must carry this parameter.
     */
    private String AttribList = "";
    /**
     * Gathers one JSON object per changed field during setDETrigger; setDEModel_action serializes
     * it into jsonObj.
     */
    private JSONArray responseArray = new JSONArray();
    private WDFormView m_objWDFormView;

    public DEFormModel() {

        HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        AttribList = req.getParameter("AttribList");
        String launchFrom = req.getParameter("PName");
        if (launchFrom == null) {
            launchFrom = "";
        }
        setLaunchFrm(launchFrom);

        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        String pid = req.getParameter("pid");
        String wid = req.getParameter("wid");
        String taskid = req.getParameter("taskid");
        String ProcessInstanceId = req.getParameter("dataEntryForm:pid");
        String WorkitemId = req.getParameter("dataEntryForm:wid");
        String TaskId = req.getParameter("dataEntryForm:taskid");
        // Map keys join the process instance, workitem and task ids with underscores: pid=12,
        // wid=3, taskid=5 gives "12_3_5", and a taskid that is null, empty or the text "undefined"
        // gives "12_3".
        if (taskid != null && !taskid.isEmpty() && !taskid.equalsIgnoreCase("undefined")) {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        // Without a plain pid, the ids come from the form's own fields, posted under the
        // dataEntryForm: prefix, and this lookup replaces the result of the first one.
        if (pid == null) {
            if (TaskId!=null && !TaskId.isEmpty()) {
                wdmodel = (WorkdeskModel) workitemMap.get(ProcessInstanceId + "_" + WorkitemId +"_" + TaskId);
            } else {
                wdmodel = (WorkdeskModel) workitemMap.get(ProcessInstanceId + "_" + WorkitemId);
            }
        }
        m_objWDFormView = new WDFormView(wdmodel);
    }

    /**
     * Builds a new grid on every call, so a grid passed to setFormPanel is replaced on the next
     * read. Also copies the workitem's process, workitem and task ids into pid, wid and taskid for
     * the page.
     */
    public HtmlPanelGrid getFormPanel() {
        ResourceBundle genRSB = this.getRSB();
        formPanel = new HtmlPanelGrid();

        formPanel.setColumns(2);
        formPanel.setWidth("100%");

        WiAttribHashMap attribMap = wdmodel.getAttributeMap();
        setPid(wdmodel.getWorkitem().getProcessInstanceId());
        setWid(wdmodel.getWorkitem().getWorkitemID());
        setTaskid(wdmodel.getWorkitem().getTaskId());

        Set attribNameSet = attribMap.keySet();
        Iterator it = attribNameSet.iterator();
        WorkdeskAttribute attribute;
        String sDateFormat = getDateFormat();
        boolean toDisplay = false;
        HtmlOutputText fieldName = null;
        HtmlInputText fieldValue = null;
        HtmlPanelGrid subFormPane = null;
        while (it.hasNext()) {
            attribute = (WorkdeskAttribute) attribMap.get(it.next());
            if (attribute.isSysVariable()) {
                continue;
            }
            // This is a substring test on the raw list: an attribute is shown when its name
            // appears anywhere in AttribList, so "Amt" also matches a list holding "TotalAmt".
            if (AttribList.indexOf(attribute.getName()) == -1) {
                continue;
            }
            toDisplay = true;
            // Only attributes whose unbounded flag is "N" are rendered; for any other value
            // neither branch runs and the attribute gets no cells. A simple type adds exactly two
            // cells, label then input, filling one row of the two-column grid.
            if ((!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) && attribute.getUnbounded().equalsIgnoreCase("N")) {
                fieldName = new HtmlOutputText();
                // Date, time and duration labels carry the expected input format; the duration
                // label uses the full name, not the simple name.
                if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE) || attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
                    fieldName.setValue(attribute.getSimpleName() + "(" + sDateFormat + ")" + "  :");
                } else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_TIME)) {
                    fieldName.setValue(attribute.getSimpleName() + "(" + genRSB.getString("TIME_FORMAT") + ")" + "  :");
                } else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
                    fieldName.setValue(attribute.getName() + "(" + genRSB.getString("DURATION_FORMAT") + ")" + "  :");
                } else {
                    fieldName.setValue(attribute.getSimpleName());
                }
                fieldName.setStyleClass("fieldlabel");

                formPanel.getChildren().add(fieldName);

                // Booleans become a drop-down whose options come from an EL binding; an exception
                // while creating the binding is ignored and the menu is still added.
                if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_BOOLEAN)) {
                    HtmlSelectOneMenu fieldCombo = new HtmlSelectOneMenu();
                    UISelectItems boolVal = new UISelectItems();

                    fieldCombo.setId(attribute.getName());
                    fieldCombo.setStyleClass("EWEnalbleTextField");
                    try {
                        boolVal.setValueBinding("value", this.getApplication().createValueBinding("#{wDWorkdeskView.m_objWDFormView.selectItemVal}"));
                    } catch (Exception ex) {

                    }
                    fieldCombo.getChildren().add(boolVal);
                    // The stored value is lower-cased before becoming the selected value, so
                    // "TRUE" is set as "true".
                    fieldCombo.setValue(attribute.getValue().toLowerCase());
                    // A read-only attribute or a model in read mode disables the control and
                    // switches it to the disabled style.
                    if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)) {
                        fieldCombo.setStyleClass("EWDisableTextField");
                        fieldCombo.setDisabled(true);
                    }

                    formPanel.getChildren().add(fieldCombo);
                } else {
                    fieldValue = new HtmlInputText();

                    fieldValue.setValue(attribute.getValue());
                    // The component id is the attribute name; setDETrigger reads the posted value
                    // back under "dataEntryForm:" plus that name, so the two must agree.
                    fieldValue.setId(attribute.getName());
                    fieldValue.setStyle("width:180px;");
                    fieldValue.setStyleClass("wdinputtextstyle");
                    // The variable type is rendered into the input's alt attribute.
                    fieldValue.setAlt(attribute.getVarType());
                    if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)) {
                        fieldValue.setStyleClass("EWDisableTextField");
                        fieldValue.setDisabled(true);
                    }

                    formPanel.getChildren().add(fieldValue);
                }
            } // Printing Complex
            else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX) && attribute.getUnbounded().equalsIgnoreCase("N")) {
                // A complex attribute takes four cells: a header grid with the expand image and
                // label, two empty texts, then the hidden sub-grid. In the two-column grid, the
                // header and one empty text fill one row, and the other empty text and the
                // sub-grid fill the next, so the sub-grid sits in the second column below the
                // header.
                HtmlPanelGrid subFormPane1 = new HtmlPanelGrid();
                subFormPane1.setColumns(2);
                HtmlGraphicImage fieldGraphicImg = new HtmlGraphicImage();
                fieldGraphicImg.setUrl("../../../resources/images/plus.gif");
                // The click handler receives the attribute name, which is also the id given to the
                // hidden sub-grid below.
                fieldGraphicImg.setOnclick("expandDETable(this,'" + attribute.getName() + "')");
                subFormPane1.getChildren().add(fieldGraphicImg);

                fieldName = new HtmlOutputText();
                fieldName.setValue(attribute.getSimpleName());
                fieldName.setStyleClass("fieldlabel");
                subFormPane1.getChildren().add(fieldName);
                formPanel.getChildren().add(subFormPane1);

                fieldName = new HtmlOutputText();
                fieldName.setValue("");
                formPanel.getChildren().add(fieldName);
                fieldName = new HtmlOutputText();
                fieldName.setValue("");
                formPanel.getChildren().add(fieldName);

                subFormPane = new HtmlPanelGrid();
                subFormPane.setColumns(2);
                subFormPane.setId(attribute.getName());
                subFormPane.setStyle("display:none");

                // The attribute's value is cast to a nested WiAttribHashMap whose members
                // addComplexPanel adds to the sub-grid without the AttribList filter.
                WiAttribHashMap attriSubMap = (WiAttribHashMap) attribute.getAttribValue();
                addComplexPanel(subFormPane, attriSubMap, sDateFormat);
                formPanel.getChildren().add(subFormPane);
            }

        }
        // When no attribute passed the filters, the grid becomes one centred column showing the
        // no-data label, and dispBtn is cleared.
        if (!toDisplay) {
            formPanel.setStyle("width:100%;text-align:center;");
            formPanel.setRowClasses("EWLabel");
            formPanel.setColumnClasses("ColumnSpc3");
            fieldName = new HtmlOutputText();
            fieldName.setValue(genRSB.getString("LABEL_NO_DATA"));
            fieldName.setStyleClass("fieldlabel");
            dispBtn = false;
            formPanel.setColumns(1);
            formPanel.getChildren().add(fieldName);
        }
        return formPanel;
    }

    public void setFormPanel(HtmlPanelGrid formPanel) {
        this.formPanel = formPanel;
    }
    private HtmlPanelGrid formPanel;
    private boolean dispBtn = true; //this varaiable is used to hide button when no data is found
    private String wid;
    private String pid;
    private String taskid;

    public boolean getDispBtn() {
        return dispBtn;
    }

    public void setDispBtn(boolean dispBtn) {
        this.dispBtn = dispBtn;
    }

    /**
     * JSF action: unless launchFrm is "DEexpNew" in any case, posted values are applied to the
     * workitem's attributes and the changes are stored as a JSON array string in jsonObj. It
     * returns the outcome "success" in both cases.
     */
    public String setDEModel_action() {
        ServletRequest req = (ServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        // Read from the posted form field, not from the PName parameter that the constructor
        // stored in launchFrm.
        String launchFrm = req.getParameter("dataEntryForm:launchFrm");
        if (launchFrm == null) {
            launchFrm = "";
        }
        if (!launchFrm.equalsIgnoreCase("DEexpNew")) {
            WiAttribHashMap attribMap = wdmodel.getAttributeMap();
            Set attribNameSet = attribMap.keySet();
            Iterator it = attribNameSet.iterator();
            JSONObject obj = null;

            String sDateFormat = getDateFormat();
            setDETrigger(req, attribMap, sDateFormat);
            setJsonObj(responseArray.toString());
        }

        return "success";
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    private String jsonObj = "";
    public String getJsonObj() {
        return jsonObj;
    }

    public void setJsonObj(String jsonObj) {
        this.jsonObj = jsonObj;
    }

    private String launchFrm = "";

    public String getLaunchFrm() {
        return launchFrm;
    }

    public void setLaunchFrm(String launchFrm) {
        this.launchFrm = launchFrm;
    }
    ArrayList selectItemVal = null;
    /**
     * Rebuilds the list on every call: an empty option first, then "true" and "false" with labels
     * from the resource bundle.
     */
    public ArrayList getSelectItemVal() {
        selectItemVal = new ArrayList();
        ResourceBundle genRSB = this.getRSB();
        selectItemVal.add(new SelectItem("", ""));
        selectItemVal.add(new SelectItem("true", genRSB.getString("BOOLEAN_TRUE")));
        selectItemVal.add(new SelectItem("false", genRSB.getString("BOOLEAN_FALSE")));
        return selectItemVal;
    }

    /**
     * Uses the same cell layout as getFormPanel for the members of a complex attribute and
     * recurses for nested complex members, but has no AttribList filter and no no-data row.
     * Boolean menus get their options directly from getSelectItemVal instead of an EL binding, and
     * they keep the combo style when disabled.
     */
    public void addComplexPanel(HtmlPanelGrid formPane, WiAttribHashMap attriMap, String sDateFormat) {
        ResourceBundle genRSB = this.getRSB();
        HtmlOutputText fieldName = null;
        HtmlInputText fieldValue = null;

        Set attribNameSet = attriMap.keySet();
        Iterator it = attribNameSet.iterator();
        WorkdeskAttribute attribute;
        HtmlPanelGrid subFormPane = null;
        while (it.hasNext()) {
            attribute = (WorkdeskAttribute) attriMap.get(it.next());
            if (attribute.isSysVariable()) {
                continue;
            }
            if ((!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) && attribute.getUnbounded().equalsIgnoreCase("N")) {
                fieldName = new HtmlOutputText();
                if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE) || attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
                    fieldName.setValue(attribute.getSimpleName() + "(" + sDateFormat + ")" + "  :");
                } else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_TIME)) {
                    fieldName.setValue(attribute.getSimpleName() + "(" + genRSB.getString("TIME_FORMAT") + ")" + "  :");
                } else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
                    fieldName.setValue(attribute.getName() + "(" + genRSB.getString("DURATION_FORMAT") + ")" + "  :");
                } else {
                    fieldName.setValue(attribute.getSimpleName());
                }
                fieldName.setStyleClass("fieldlabel");

                formPane.getChildren().add(fieldName);

                if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_BOOLEAN)) {
                    HtmlSelectOneMenu fieldCombo = new HtmlSelectOneMenu();
                    UISelectItems boolVal = new UISelectItems();

                    fieldCombo.setId(attribute.getName());
                    fieldCombo.setStyle("width:180px;");
                    fieldCombo.setStyleClass("wdinputcombostyle");
                    try {
                        boolVal.setValue(getSelectItemVal());
                    } catch (Exception ex) {
                    }
                    fieldCombo.getChildren().add(boolVal);

                    fieldCombo.setValue(attribute.getValue().toLowerCase());
                    if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)) {
                        fieldCombo.setStyleClass("wdinputcombostyle");
                        fieldCombo.setDisabled(true);
                    }

                    formPane.getChildren().add(fieldCombo);
                } else {
                    fieldValue = new HtmlInputText();
                    fieldValue.setValue(attribute.getValue());
                    fieldValue.setId(attribute.getName());
                    fieldValue.setStyle("width:180px;");
                    fieldValue.setStyleClass("wdinputtextstyle");
                    fieldValue.setAlt(attribute.getVarType());
                    if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)) {
                        fieldValue.setStyleClass("EWDisableTextField");
                        fieldValue.setDisabled(true);
                    }

                    formPane.getChildren().add(fieldValue);
                }
            } // Printing Complex
            else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX) && attribute.getUnbounded().equalsIgnoreCase("N")) {
                HtmlPanelGrid subFormPane1 = new HtmlPanelGrid();
                subFormPane1.setColumns(2);
                HtmlGraphicImage fieldGraphicImg = new HtmlGraphicImage();
                fieldGraphicImg.setUrl("../../../resources/images/plus.gif");
                fieldGraphicImg.setOnclick("expandDETable(this,'" + attribute.getName() + "')");
                subFormPane1.getChildren().add(fieldGraphicImg);

                fieldName = new HtmlOutputText();
                fieldName.setValue(attribute.getSimpleName());
                fieldName.setStyleClass("fieldlabel");
                subFormPane1.getChildren().add(fieldName);
                formPane.getChildren().add(subFormPane1);

                fieldName = new HtmlOutputText();
                fieldName.setValue("");
                formPane.getChildren().add(fieldName);
                fieldName = new HtmlOutputText();
                fieldName.setValue("");
                formPane.getChildren().add(fieldName);

                subFormPane = new HtmlPanelGrid();
                subFormPane.setColumns(2);
                subFormPane.setId(attribute.getName());
                subFormPane.setStyle("display:none");

                WiAttribHashMap attriSubMap = (WiAttribHashMap) attribute.getAttribValue();
                addComplexPanel(subFormPane, attriSubMap, sDateFormat);
                formPane.getChildren().add(subFormPane);
            }

        }
    }

    /**
     * Walks the attribute map depth first, recursing into complex attributes, and applies each
     * posted field whose text differs from the attribute's current value. Date, short-date, time
     * and duration inputs are converted through WDUtility before being stored, but the JSON entry
     * records the posted text as typed.
     */
    private void setDETrigger(ServletRequest req, WiAttribHashMap attribMap, String sDateFormat) {
        Set attribNameSet = attribMap.keySet();
        Iterator it = attribNameSet.iterator();
        WorkdeskAttribute attribute;
        while (it.hasNext()) {
            attribute = (WorkdeskAttribute) attribMap.get(it.next());
            // System and read-only attributes are skipped; a read-only complex attribute skips all
            // of its members too.
            if (attribute.isSysVariable() || attribute.isreadOnly()) {
                continue;
            }

            // Attributes whose unbounded flag is not "N" are not updated here, in line with the
            // form, which renders no field for them.
            if (!attribute.getUnbounded().equalsIgnoreCase("N")) {
                continue;
            }
            if (!attribute.getVarType().equals(WFConstants.NG_VAR_COMPLEX)) {
                // A missing parameter means the field was not posted, so the attribute keeps its
                // value; the change test that follows is case-sensitive.
                if (req.getParameter("dataEntryForm:" + attribute.getName()) != null) {
                    String value = req.getParameter("dataEntryForm:" + attribute.getName());
                    if (!value.equals(attribute.getValue())) {//value has chnaged from last time

                        //wi Map gets updated only if value has changed
                        attribute.setModifiedFlag("Y");
                        if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
                            attribute.setValue(WDUtility.dateLocaltoDb(value, sDateFormat, "/"));
                        } else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
                            attribute.setValue(WDUtility.shortdateLocaltoDb(value, sDateFormat, "/"));
                        } else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_TIME)) {
                            attribute.setValue(WDUtility.timeDb(value));
                        } else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
                            attribute.setValue(WDUtility.durationLocaltoDb(value));
                        } else {
                            attribute.setValue(value);
                        }

                        // changed values are collected and returned to the client as JSON
                        JSONObject obj = new JSONObject();
                        obj.put("value", value);
                        obj.put("name", attribute.getName());
                        obj.put("type", attribute.getVarType());
                        responseArray.add(obj);
                    }
                }
            } else if (attribute.getVarType().equals(WFConstants.NG_VAR_COMPLEX)) {
                WiAttribHashMap attributeMap = (WiAttribHashMap) attribute.getAttribValue();
                setDETrigger(req, attributeMap, sDateFormat);
            }
        }
    }

    public WDFormView getM_objWDFormView() {
        return m_objWDFormView;
    }

    public void setM_objWDFormView(WDFormView m_objWDFormView) {
        this.m_objWDFormView = m_objWDFormView;
    }
}
