package com.garlevel.wfdesktop.components.workitemlist;

import com.garlevel.mvcbeans.model.wfobjects.WDVariantInfo;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDProcessInfo;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableMappingInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkListHeaderInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIPanel;
import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable {

    private WDSession m_objWDSession;
    private WDQueueInfo m_objWDQueueInfo = new WDQueueInfo();
    private String m_strOrderBy = "";
    private String m_strSortOrder = "";
    private String m_strProcessDefId = "";
    private boolean m_bPrcListError = false;
    private String m_strPrcListErrorMsg = "";
    private transient UIPanel m_pnlGrid;
    private int m_iPageLoadFlag = 0;
    private boolean m_bSearchFlag = false;
    private String m_strFlag = "1";
    private String m_strSearchCriteria = "0";
    private ArrayList m_arrQuickSearchCombo = new ArrayList();
    private String m_strAdhocRoutingFlag = "";
    private String m_strUnlockFlag = "";
    private boolean m_bAliasInQS = false;
    private ArrayList m_arrQueueQSVariables = new ArrayList();
    private String m_strQueueSearchAlias = "";
    private boolean m_bShowMoreoptions = true;
    private boolean m_bQueryListAvailable = false;
    private boolean m_bShowNewBtn = true;
    private String m_strArchivalMode = "N";
    private String m_strQuickSearchLoaded = "N";
    private String m_strQueueProcessLoaded = "N";
    private String m_strCompInputWLMode = "PM";
    private LinkedHashMap<String, WDVariableInfo> m_hmWlConfigMappings = new LinkedHashMap<>();
    private String m_strRefreshInterval = "";
    private String m_strVariantId = "";
    private ArrayList m_arrVariantList = new ArrayList();
    private boolean m_bVariantProcess = false;
    private HashMap<String, WDProcessInfo> hmProcessInfo = new HashMap<>();
    private Map<String, WDQueueInfo> m_QueueMap = new HashMap<String, WDQueueInfo>();
    private String m_strQueueSearch = "0";
    private boolean m_bShowReminderCount = false;

    public boolean isM_bPrcListError() {
        return m_bPrcListError;
    }

    public void setM_bPrcListError(boolean m_bPrcListError) {
        this.m_bPrcListError = m_bPrcListError;
    }

    public String getM_strPrcListErrorMsg() {
        return m_strPrcListErrorMsg;
    }

    public void setM_strPrcListErrorMsg(String m_strPrcListErrorMsg) {
        this.m_strPrcListErrorMsg = m_strPrcListErrorMsg;
    }

    public boolean isM_bAliasInQS() {
        return m_bAliasInQS;
    }

    public void setM_bAliasInQS(boolean m_bAliasInQS) {
        this.m_bAliasInQS = m_bAliasInQS;
    }

    public String changeVariantCombo() {
        // Variants are loaded only when no quick search criteria is chosen ("0") and a real
        // process is selected. Both empty and "-1" count as no process.
        if (m_strSearchCriteria.equalsIgnoreCase("0") && !"".equals(m_strProcessDefId) && !"-1".equals(m_strProcessDefId)) {
            populateVariantList(m_strProcessDefId);
        }
        return "";
    }

    public String changeQuickSearchCombo() {
        if (!m_strSearchCriteria.equalsIgnoreCase("0")) {
            // The selected criteria string is used directly as an index into the combo list, so
            // each item's position must equal its numeric value. A non-numeric criteria throws
            // NumberFormatException, and an index past the end throws IndexOutOfBoundsException.
            SelectItem objSelectItem = (SelectItem) m_arrQuickSearchCombo.get(Integer.parseInt(m_strSearchCriteria));
            String strDesc = objSelectItem.getDescription();
            if (strDesc.indexOf("<ProcessDefinationId>") != -1) {
                // Takes the text between the ProcessDefinationId tags; 21 is the length of the
                // opening tag, so the start index lands on the first character after it. The
                // closing tag must also be present, or substring gets -1 as its end and throws.
                m_strProcessDefId = strDesc.substring(strDesc.indexOf("<ProcessDefinationId>") + 21, strDesc.indexOf("</ProcessDefinationId>"));
            }
            String strQueueId = "";
            // The queue id is whatever follows the last colon. With no colon, lastIndexOf gives
            // -1, so the whole description becomes the queue id and the description itself is left
            // unchanged below.
            strQueueId = strDesc.substring(strDesc.lastIndexOf(":") + 1, strDesc.length());
            if (strDesc.lastIndexOf(":") != -1) {
                strDesc = strDesc.substring(0, strDesc.lastIndexOf(":"));
            }
            // Only a description that reads QuickSearchQV once the queue id is removed turns on
            // alias search. Every other value turns it off, so a stale true never carries over
            // from an earlier selection.
            if (strDesc.equalsIgnoreCase("QuickSearchQV")) {
                setM_bAliasInQS(true);
            } else {
                setM_bAliasInQS(false);
            }
            if (isM_bAliasInQS()) {
                FetchQueueVariables(strQueueId);
            }
        }
        return "";
    }

    public void FetchQueueVariables(String strQueueId) {
        try {
            String strInput = generateXML_GetVariableMapping(strQueueId);
            // The port is stored as a string and parsed on every call, so a non-numeric port
            // throws. That exception is swallowed below, along with any call or parse failure,
            // which leaves the previous variable list in place.
            String stroutXml = WFCallBroker.execute(strInput, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            ParseXML_GetQueueVariableMapping(stroutXml);
        } catch (Exception ex) {
        }
    }

    public void ParseXML_GetQueueVariableMapping(String stroutXml) {

        Builder builder = new Builder();
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(stroutXml);
        Element rootElem = null;
        try {
            // If parsing fails the exception is swallowed and rootElem stays null. The main code
            // check below is the only guard before rootElem is used.
            Document document = builder.build(new StringReader(stroutXml));
            rootElem = document.getRootElement();
        } catch (Exception ex) {
        }

        m_arrQueueQSVariables = new ArrayList();
        // Slot 0 is always the "All" entry with value 0, so variable items start at index 1. This
        // keeps each item's value equal to its list position, as changeQuickSearchCombo expects.
        m_arrQueueQSVariables.add(0, new SelectItem(0, WDUtility.GetRSBMessage("All_Alias", "WDGEN"), ""));
        String strVarType = "";
        // rootElem stays null when parsing failed, so this branch relies on a main code of 0
        // coming only from a well-formed response. A reply without a VarList element throws
        // NullPointerException here.
        if (objStatus.getM_iMainCode() == 0) {

            Element varList = rootElem.getFirstChildElement("VarList");
            Elements var = varList.getChildElements("Var");
            WDVariableMappingInfo objWDVariableMappingInfo = null;
            for (int iVarCount = 0; iVarCount < var.size(); iVarCount++) {

                objWDVariableMappingInfo = new WDVariableMappingInfo();
                objWDVariableMappingInfo.setM_strAlias(WDUtility.getValueFromTag(var.get(iVarCount), "Alias"));
                objWDVariableMappingInfo.setM_strParamName(WDUtility.getValueFromTag(var.get(iVarCount), "Param1"));
                objWDVariableMappingInfo.setM_strQueueId(WDUtility.getValueFromTag(var.get(iVarCount), "QueueID"));
                objWDVariableMappingInfo.setM_strReturnVal(WDUtility.getValueFromTag(var.get(iVarCount), "Return"));
                objWDVariableMappingInfo.setM_strType(WDUtility.getValueFromTag(var.get(iVarCount), "Type"));
                strVarType = WDUtility.getValueFromTag(var.get(iVarCount), "Type");
                objWDVariableMappingInfo.setM_strOrderBy(WDUtility.getValueFromTag(var.get(iVarCount), "OrderBy"));
                // The value iVarCount + 1 matches the list position, because entry 0 is already
                // taken by the "All" item.
                m_arrQueueQSVariables.add(iVarCount + 1, new SelectItem((iVarCount + 1), objWDVariableMappingInfo.getM_strAlias(), strVarType));
            }
        } else if (objStatus.getM_iMainCode() > 0 && objStatus.getM_iMainCode() != 18) {
        }

    }

    public ArrayList getM_arrQueueQSVariables() {
        return m_arrQueueQSVariables;
    }

    public void setM_arrQueueQSVariables(ArrayList m_arrQueueQSVariables) {
        this.m_arrQueueQSVariables = m_arrQueueQSVariables;
    }

    public String getM_strQueueSearchAlias() {
        return m_strQueueSearchAlias;
    }

    public void setM_strQueueSearchAlias(String m_strQueueSearchAlias) {
        this.m_strQueueSearchAlias = m_strQueueSearchAlias;
    }

    public boolean isM_bShowMoreoptions() {
        return m_bShowMoreoptions;
    }

    public void setM_bShowMoreoptions(boolean m_bShowMoreoptions) {
        this.m_bShowMoreoptions = m_bShowMoreoptions;
    }

    public boolean isM_bQueryListAvailable() {
        return m_bQueryListAvailable;
    }

    public void setM_bQueryListAvailable(boolean m_bQueryListAvailable) {
        this.m_bQueryListAvailable = m_bQueryListAvailable;
    }

    public boolean isM_bShowNewBtn() {
        return m_bShowNewBtn;
    }

    public void setM_bShowNewBtn(boolean m_bShowNewBtn) {
        this.m_bShowNewBtn = m_bShowNewBtn;
    }

    public void clearPanelGridData() {
        UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
        // The component is looked up by its client id in the current view. If the form or panel id
        // in the page changes, the lookup returns null and a new, unattached grid is used instead.
        HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmworkitemlist:pnlResult");
        if (htmlGrid != null) {
            // Existing children are removed so that rebuilding the grid does not add duplicate
            // result rows on top of the old ones.
            htmlGrid.getChildren().clear();
        } else {
            htmlGrid = new HtmlPanelGrid();
        }

        m_pnlGrid = htmlGrid;
    }
    private String m_strPVariantIdNewWi = "0";

    /**
     * @return the m_strPVariantIdNewWi
     */
    public String getM_strPVariantIdNewWi() {
        return m_strPVariantIdNewWi;
    }

    /**
     * @param m_strPVariantIdNewWi the m_strPVariantIdNewWi to set
     */
    public void setM_strPVariantIdNewWi(String m_strPVariantIdNewWi) {
        this.m_strPVariantIdNewWi = m_strPVariantIdNewWi;
    }
    private String m_strSelectedProcess = "0";

    public String expand() {

        WDProcessInfo objProcessInfo = null;
        // The selected process is a string index into the process list. A non-numeric value or an
        // out-of-range index throws here, before any state is changed.
        int iSelectedIndex = Integer.parseInt(getM_strSelectedProcess());
        objProcessInfo = (WDProcessInfo) getM_alProcessList().get(iSelectedIndex);

        // Variant info is fetched only once per process; a null list marks it as not yet loaded. A
        // list that was loaded but is empty is not fetched again.
        if (objProcessInfo.getM_arrVariantInfo() == null) {
            populateVariantInfo(objProcessInfo);
        }


        objProcessInfo.setM_bExpanded(true);
        return "";
    }

    public String collapse() {

        WDProcessInfo objProcessInfo = null;
        int iSelectedIndex = Integer.parseInt(getM_strSelectedProcess());
        objProcessInfo = (WDProcessInfo) getM_alProcessList().get(iSelectedIndex);
        objProcessInfo.setM_bExpanded(false);
        return "";

    }

    /**
     * @return the m_strSelectedProcess
     */
    public String getM_strSelectedProcess() {
        return m_strSelectedProcess;
    }

    /**
     * @param m_strSelectedProcess the m_strSelectedProcess to set
     */
    public void setM_strSelectedProcess(String m_strSelectedProcess) {
        this.m_strSelectedProcess = m_strSelectedProcess;
    }

    public int getM_iPageLoadFlag() {
        return m_iPageLoadFlag;
    }

    public void setM_iPageLoadFlag(int m_iPageLoadFlag) {
        this.m_iPageLoadFlag = m_iPageLoadFlag;
    }

    /**
     * @return the m_strQuickSearchLoaded
     */
    public String getM_strQuickSearchLoaded() {
        return m_strQuickSearchLoaded;
    }

    /**
     * @param m_strQuickSearchLoaded the m_strQuickSearchLoaded to set
     */
    public void setM_strQuickSearchLoaded(String m_strQuickSearchLoaded) {
        this.m_strQuickSearchLoaded = m_strQuickSearchLoaded;
    }

    public String getM_strQueueProcessLoaded() {
        return m_strQueueProcessLoaded;
    }

    public void setM_strQueueProcessLoaded(String m_strQueueProcessLoaded) {
        this.m_strQueueProcessLoaded = m_strQueueProcessLoaded;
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

    public String getM_strUnlockFlag() {
        return this.m_strUnlockFlag;
    }

    public void setM_strUnlockFlag(String strUnLockFlag) {
        this.m_strUnlockFlag = strUnLockFlag;
    }

    public String getM_strCompInputWLMode() {
        return m_strCompInputWLMode;
    }

    public void setM_strCompInputWLMode(String m_strCompInputWLMode) {
        this.m_strCompInputWLMode = m_strCompInputWLMode;
    }

    public LinkedHashMap<String, WDVariableInfo> getM_hmWlConfigMappings() {
        return m_hmWlConfigMappings;
    }

    public void setM_hmWlConfigMappings(LinkedHashMap<String, WDVariableInfo> m_hmWlConfigMappings) {
        this.m_hmWlConfigMappings = m_hmWlConfigMappings;
    }

    public void setWlConfigHeaderDisplayName(String varType, String variableName, WDWorkListHeaderInfo objWDWorkListHeaderInfo) {
        String key = "";
        // Alias variables ("A") are keyed by their own name with an "_A" suffix. The fixed
        // worklist columns map to internal names with an _S or _M suffix. An unknown name leaves
        // the key as "", which normally finds no mapping.
        if (varType.equals("A")) {
            key = variableName + "_A";
        } else if (variableName.equals("WL_REGISTRATION_NO")) {
            key = "ProcessInstanceId_S";
        } else if (variableName.equals("WL_WORKSTEP_NAME")) {
            key = "ActivityName_M";
        } else if (variableName.equals("WL_STATUS")) {
            key = "Status_M";
        } else if (variableName.equals("WL_LOCKED_BY")) {
            key = "LockedByUserName_M";
        } else if (variableName.equals("WL_CHECKLIST_STATUS")) {
            key = "CheckListCompleteFlag_M";
        } else if (variableName.equals("WL_ENTRY_DATE")) {
            key = "EntryDateTime_S";
        } else if (variableName.equals("WL_TURNAROUND_DATETIME")) {
            key = "ExpectedWorkitemDelay_S";
        } else if (variableName.equals("WL_VALID_TILL")) {
            key = "ValidTill_S";
        } else if (variableName.equals("WL_LOCKED_DATE")) {
            key = "LockedTime_M";
        } else if (variableName.equals("WL_INTRODUCED_ON")) {
            key = "IntroductionDateTime_S";
        } else if (variableName.equals("WL_INTRODUCED_BY")) {
            key = "IntroducedBy_S";
        } else if (variableName.equals("WL_PROCESSED_BY")) {
            key = "ProcessedBy_S";
        } else if (variableName.equals("WL_QUEUE_NAME")) {
            key = "QueueName_M";
        } else if (variableName.equals("WL_CREATED_DATE_TIME")) {
            key = "CreationDateTime_S";
        }

        WDVariableInfo varInfo = m_hmWlConfigMappings.get(key);
        if (varInfo != null) {
            // The header keeps its default name when the configured display name is empty. A null
            // display name, however, would still be applied.
            if (!"".equals(varInfo.getM_strDisplayName())) {
                objWDWorkListHeaderInfo.setM_strHeaderDisplayName(varInfo.getM_strDisplayName());
            }
        }
    }

    /**
     * @return the m_bShowReminderCount
     */
    public boolean isM_bShowReminderCount() {
        return m_bShowReminderCount;
    }

    /**
     * @param m_bShowReminderCount the m_bShowReminderCount to set
     */
    public void setM_bShowReminderCount(boolean m_bShowReminderCount) {
        this.m_bShowReminderCount = m_bShowReminderCount;
    }

    public String getM_strRefreshInterval() {
        return m_strRefreshInterval;
    }

    public void setM_strRefreshInterval(String m_strRefreshInterval) {
        this.m_strRefreshInterval = m_strRefreshInterval;
    }

    public String getM_strCustomNewWI() {
        try {
            // A missing value defaults to "N". Any exception, such as a null returned by
            // getConfValue, also results in "N", so the page still renders.
            return WDCabinetList.getConfValue(getCabinetName(), "CustomNewWI", "N").toUpperCase();
        } catch (Exception e) {
            return "N";
        }

    }

    /**
     * *********************** Process Variants *******************************
     */
    /**
     * This method is used to populate variantList
     *
     * @param proceessDefId
     */
    public void populateVariantList(String proceessDefId) {
        try {
            // The list, the selected variant id and the flag are reset before anything else. If
            // the lookup or the call fails, the page then shows no variants rather than variants
            // from the previous process.
            m_arrVariantList = new ArrayList();
            m_strVariantId = "";
            m_bVariantProcess = false;

            WDProcessInfo objProcessInfo = hmProcessInfo.get(proceessDefId);
            if (objProcessInfo != null) {
                // Only processes of type "M" have variants. For any other type, and for an id not
                // in hmProcessInfo, the list stays empty and m_bVariantProcess stays false.
                if ("M".equals(objProcessInfo.getM_strProcessType())) {
                    String strInXml = generateXML_GetProcessVariantList(proceessDefId);

                    String strOutPutXml = WFCallBroker.execute(strInXml.toString(),
                            m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
                            Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
                    m_arrVariantList = parseXML_GetProcessVariantList(strOutPutXml);
                    m_bVariantProcess = true;
                }
            }

        } catch (java.lang.Exception ex) {
            WDUtility.printErr("Exception", ex, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        }
    }

    public ArrayList<SelectItem> parseXML_GetProcessVariantList(String outputXML) throws Exception {
        ArrayList<SelectItem> tempVariantList = new ArrayList<SelectItem>();
        // The "-1" placeholder always comes first, even when the call fails. Callers treat "-1" as
        // no variant selected.
        tempVariantList.add(0, new SelectItem("-1", WDUtility.GetRSBMessage("LABEL_SELECT_VARIANT", "WDGEN")));
        try {
            WDCallStatus objStatus = new WDCallStatus();
            objStatus.populateCallStatus(outputXML);

            if (objStatus.getM_iMainCode() == 0) {
                Builder build = new Builder();
                Document doc = build.build(new StringReader(outputXML));
                Element rootNode = doc.getRootElement();
                Element processVarlist = rootNode.getFirstChildElement("ProcessVariantList");
                Elements variantsList = processVarlist.getChildElements();
                Element variantElement = null;

                WDVariantInfo objVariantInfo = null;
                for (int index = 0; index <= variantsList.size() - 1; index++) {
                    variantElement = variantsList.get(index);
                    objVariantInfo = new WDVariantInfo();

                    // Each variant child must have VariantId and VariantName elements, or
                    // getFirstChildElement returns null and the whole parse throws.
                    tempVariantList.add(new SelectItem(variantElement.getFirstChildElement("VariantId").getValue(), variantElement.getFirstChildElement("VariantName").getValue()));
                }
            }
            return tempVariantList;
        } catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * @return the m_arrVariantList
     */
    public ArrayList getM_arrVariantList() {
        return m_arrVariantList;
    }

    /**
     * @param m_arrVariantList the m_arrVariantList to set
     */
    public void setM_arrVariantList(ArrayList m_arrVariantList) {
        this.m_arrVariantList = m_arrVariantList;
    }

    /**
     * @return the m_bVariantProcess
     */
    public boolean isM_bVariantProcess() {
        return m_bVariantProcess;
    }

    /**
     * @param m_bVariantProcess the m_bVariantProcess to set
     */
    public void setM_bVariantProcess(boolean m_bVariantProcess) {
        this.m_bVariantProcess = m_bVariantProcess;
    }

    /**
     * @return the m_strVariantId
     */
    public String getM_strVariantId() {
        return m_strVariantId;
    }

    /**
     * @param m_strVariantId the m_strVariantId to set
     */
    public void setM_strVariantId(String m_strVariantId) {
        this.m_strVariantId = m_strVariantId;
    }

    /**
     * *********************** END Process Variants *******************************
     */


    /**
     * **************Queue Search******************
     */
    public String getM_strQueueSearch() {
        return m_strQueueSearch;
    }

    public void setM_strQueueSearch(String m_strQueueSearch) {
        this.m_strQueueSearch = m_strQueueSearch;
    }

    /**
     * This method is used to search worklist based on Queue name entered from
     * the partial text box
     *
     * @throws Exception
     */
    public void searchQueue() throws Exception {

        //Setting the map values in the selected Queue object
        m_objWDQueueInfo = (WDQueueInfo) WDUtility.getObjectClone(m_QueueMap.get(m_strQueueSearch));
        // The original queue id and name are set from the cloned queue's own values. Later changes
        // to the current queue can then still be compared with, or restored to, the queue chosen
        // in the search box.
        m_objWDQueueInfo.setM_strOrigQueueId(m_objWDQueueInfo.getM_strQueueId());
        m_objWDQueueInfo.setM_strOrigQueueName(m_objWDQueueInfo.getM_strQueueName());
        m_strOrderBy = m_objWDQueueInfo.getM_strOrderBy();
        m_strSortOrder = "A";
        // Queue id "0" sets m_strFlag to "1"; any real queue clears it.
        if (m_objWDQueueInfo.getM_strQueueId().equals("0")) {
            m_strFlag = "1";
        } else {

            m_strFlag = "";
        }
        m_strAdhocRoutingFlag = "N";
        m_strUnlockFlag = "N";

        m_bSearchFlag = false;
        // The state is reset to "N" before the reload, so queue and process data are loaded again
        // for the newly selected queue.
        m_strQueueProcessLoaded = "N";

        //Now fetch the worklist with the queue id selected in the partial search box
        ReloadWorklist();

    }

    /**
     * **************Queue Search--------END------******************
     */
    /**
     * *****************This method is to fetch the queue
     * list**********************************
     */
    private void FetchQueueList() {
        try {
            // The queue list is requested as a single batch of up to 1000 entries. Queues beyond
            // that number are not returned.
            String strInXml = generateXML_GetQueueList("1000");
            String strOutXml = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            parse_GetQueueList(strOutXml);
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }

    }
    /**
     * *****************END**************************
     */

    /*
     * Generates input to get the queue list
     */
    public String generateXML_GetQueueList(String NoOfRecordsToFetch) {
        WFInputXml wfInputXml = new WFInputXml();
        try {

            wfInputXml.appendStartCallName("WMGetQueueList", "Input");
            wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
            // PendingActionsFlag is sent only when the AUTHORIZATIONFLAG system property is
            // present and equals "Y", ignoring case.
            if (m_objWDSession.getSystemPropertiesMap().get("AUTHORIZATIONFLAG") != null) {
                if (m_objWDSession.getSystemPropertiesMap().get("AUTHORIZATIONFLAG").toString().equalsIgnoreCase("Y")) {
                    wfInputXml.appendTagAndValue("PendingActionsFlag", "Y");
                }
            }
            wfInputXml.appendTagAndValue("QueueAssociation", "2");
            wfInputXml.appendTagAndValue("QueueType", "");

            wfInputXml.appendTagAndValue("UserId", this.getWDSession().getM_objUserInfo().getM_strUserIndex());
            wfInputXml.appendTagStart("BatchInfo");
            wfInputXml.appendTagAndValue("SortOrder", "A");
            wfInputXml.appendTagAndValue("LastIndex", "");
            wfInputXml.appendTagAndValue("LastValue", "");
            wfInputXml.appendTagAndValue("OrderBy", "2");
            wfInputXml.appendTagAndValue("NoOfRecordsToFetch", NoOfRecordsToFetch);
            // The bypass flag is sent so that the 1000-record batch set by the caller is accepted
            // rather than checked against the server's batch limit.
            wfInputXml.appendTagAndValue("ByPassBatchSizeValidation", "Y");

            wfInputXml.appendTagEnd("BatchInfo");
            wfInputXml.appendTagAndValue("DataFlag", "N");

            wfInputXml.appendEndCallName("WMGetQueueList", "Input");
        } catch (Exception ex) {
        }
        return wfInputXml.toString();
    }

    /*
     * get the current short value based on the parameter string and the length of short string required
     */
    public String getShortNameTest(String Name, int size) {
        // The name is shortened only when it is more than five characters longer than size. The
        // result is the first size characters plus "...". For example, size 10 leaves a
        // 15-character name whole, but turns a 16-character name into 10 characters plus "...". A
        // null Name throws NullPointerException.
        if (Name.length() > size + 5) {
            String tempName = Name.substring(0, size);
            String Name1 = tempName + "...";
            return Name1;
        } else {
            return Name;
        }
    }
}
