package com.garlevel.wfdesktop.components.workitemlist;
import com.garlevel.mvcbeans.controller.helper.WDRightsImpl;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableMappingInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkListHeaderInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIPanel;
import javax.faces.component.html.HtmlDataTable;
import nu.xom.Document;
import nu.xom.Element;

@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable {

    private HtmlDataTable dataTable;

    public HtmlDataTable getDataTable() {
        return dataTable;
    }

    public void setDataTable(HtmlDataTable dataTable) {
        this.dataTable = dataTable;
    }
    private WDSession m_objWDSession;
    private WDQueueInfo m_objWDQueueInfo = new WDQueueInfo();

    /**
     * @return the m_hmLinkedHashMap
     */
    public LinkedHashMap<String, WDVariableMappingInfo> getM_hmLinkedHashMap() {
        return m_hmQVarMappings;
    }

    /**
     * @param m_hmLinkedHashMap the m_hmLinkedHashMap to set
     */
    public void setM_hmLinkedHashMap(LinkedHashMap<String, WDVariableMappingInfo> m_hmLinkedHashMap) {
        this.m_hmQVarMappings = m_hmLinkedHashMap;
    }

    /**
     * @return the m_objWDQueueInfo
     */
    public WDQueueInfo getM_objWDQueueInfo() {
        return m_objWDQueueInfo;
    }

    /**
     * @param m_objWDQueueInfo the m_objWDQueueInfo to set
     */
    public void setM_objWDQueueInfo(WDQueueInfo m_objWDQueueInfo) {
        this.m_objWDQueueInfo = m_objWDQueueInfo;
    }
    private String m_strFilterString = "";
    private String m_strBatchSize = "";
    private String m_strOrderBy = "";
    private String m_strSortOrder = "";
    private String m_strProcessAlias = "";
    private String m_strProcessDefId = "";
    private String m_strLastProcessInstanceId = "";
    private String m_strFirstWIId = "";
    private String m_strFirstProcessInstanceId = "";
    private boolean m_bDescending = false;
    private String m_strErrorMsg = "";
    private boolean m_bError = false;
    private LinkedHashMap<String, WDVariableMappingInfo> m_hmQVarMappings =
            new LinkedHashMap<String, WDVariableMappingInfo>();
    private ArrayList<WDWorkListHeaderInfo> m_arrHeaderInfo;
    private transient UIPanel m_pnlGrid;

    /**
     * @return the m_arrHeaderInfo
     */
    public ArrayList<WDWorkListHeaderInfo> getM_arrHeaderInfo() {
        return m_arrHeaderInfo;
    }

    /**
     * @param m_arrHeaderInfo the m_arrHeaderInfo to set
     */
    public void setM_arrHeaderInfo(ArrayList<WDWorkListHeaderInfo> m_arrHeaderInfo) {
        this.m_arrHeaderInfo = m_arrHeaderInfo;
    }

    /**
     * @return the m_pnlGrid
     */
    public UIPanel getM_pnlGrid() {
        return m_pnlGrid;
    }

    /**
     * @param m_pnlGrid the m_pnlGrid to set
     */
    public void setM_pnlGrid(UIPanel m_pnlGrid) {
        this.m_pnlGrid = m_pnlGrid;
    }

    /**
     * @return the m_strLastProcessInstanceId
     */
    public String getM_strLastProcessInstanceId() {
        return m_strLastProcessInstanceId;
    }

    /**
     * @param m_strLastProcessInstanceId the m_strLastProcessInstanceId to set
     */
    public void setM_strLastProcessInstanceId(String m_strLastProcessInstanceId) {
        this.m_strLastProcessInstanceId = m_strLastProcessInstanceId;
    }
    private int m_iAction = 0;

    /**
     * @return the m_iAction
     */
    public int getM_iAction() {
        return m_iAction;
    }

    /**
     * @param m_iAction the m_iAction to set
     */
    public void setM_iAction(int m_iAction) {
        this.m_iAction = m_iAction;
    }

    /**
     * @return the m_strFirstProcessInstanceId
     */
    public String getM_strFirstProcessInstanceId() {
        return m_strFirstProcessInstanceId;
    }

    /**
     * @param m_strFirstProcessInstanceId the m_strFirstProcessInstanceId to set
     */
    public void setM_strFirstProcessInstanceId(String m_strFirstProcessInstanceId) {
        this.m_strFirstProcessInstanceId = m_strFirstProcessInstanceId;
    }

    /**
     * @return the m_strFirstWIId
     */
    public String getM_strFirstWIId() {
        return m_strFirstWIId;
    }

    /**
     * @param m_strFirstWIId the m_strFirstWIId to set
     */
    public void setM_strFirstWIId(String m_strFirstWIId) {
        this.m_strFirstWIId = m_strFirstWIId;
    }

    private boolean m_bEnableNextButton = true;

    /**
     * @return the m_bEnableNextButton
     */
    public boolean isM_bEnableNextButton() {
        return m_bEnableNextButton;
    }

    /**
     * @param m_bEnableNextButton the m_bEnableNextButton to set
     */
    public void setM_bEnableNextButton(boolean m_bEnableNextButton) {
        this.m_bEnableNextButton = m_bEnableNextButton;
    }
    private boolean m_bEnablePreviousButton = true;

    /**
     * @return the m_bEnablePreviousButton
     */
    public boolean isM_bEnablePreviousButton() {
        return m_bEnablePreviousButton;
    }

    /**
     * @param m_bEnablePreviousButton the m_bEnablePreviousButton to set
     */
    public void setM_bEnablePreviousButton(boolean m_bEnablePreviousButton) {
        this.m_bEnablePreviousButton = m_bEnablePreviousButton;
    }

    public void PrevBatch() throws Exception {
        m_iAction = 2;

        if ((m_bSearchFlag == true || m_strFlag.equalsIgnoreCase("3"))
                && m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("")) {
            SearchWorkitemList();
        } else if (m_strInstrumentListCallFlag.equalsIgnoreCase("L")
                && (!m_strFlag.equalsIgnoreCase("3"))) {
            FetchLinkedWorkitems();
        } else {
            if ("Y".equalsIgnoreCase(getStrPageBatching())) {
                try {
                    m_bFirstCall = false;

                    m_strSelectedIndex = String.valueOf(Integer.parseInt(m_strSelectedIndex) - 1);
                } catch (Exception ex) {
                }
            }
            FetchWorkitemList();
        }
    }

    public void NextBatch() throws Exception {
        m_iAction = 1;

        if ((m_bSearchFlag == true || m_strFlag.equalsIgnoreCase("3")) && m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("")) {
            SearchWorkitemList();
        } else if (m_strInstrumentListCallFlag.equalsIgnoreCase("L")
                && (!m_strFlag.equalsIgnoreCase("3"))) {
            FetchLinkedWorkitems();
        } else {
            if ("Y".equalsIgnoreCase(getStrPageBatching())) {
                try {
                    m_bFirstCall = false;
                    m_strSelectedIndex = String.valueOf(Integer.parseInt(m_strSelectedIndex) + 1);
                } catch (Exception ex) {
                }
            }
            FetchWorkitemList();
        }
    }

    /**
     * Generate the Input XML for WFSearchWorkItemList *
     */
    public String generateXML_SearchWorkitem() throws Exception {
        WFInputXml wfInputXml = new WFInputXml();

        wfInputXml.appendStartCallName("WFSearchWorkItemList", "Input");

        wfInputXml.appendTagAndValue("EngineName",
                m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId",
                m_objWDSession.getM_objUserInfo().getM_strSessionId());

        if (getM_strWListMode().equalsIgnoreCase("PM")) {
            wfInputXml.appendTagAndValue("RightFlag", "010100");
        }

        wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
        getWiSessionData().setM_strFilterString("");

        if (getM_strFlag().equalsIgnoreCase("3")) {
            if (m_strArchivalMode.equalsIgnoreCase("Y")) {
                wfInputXml.appendTagAndValue("ArchiveSearch", "Y");
            } else {
                wfInputXml.appendTagAndValue("ArchiveSearch", "N");
            }

            wfInputXml.appendTagAndValue("OptimizedSearchFlag", "Y");

            String strdecryptedfilterString = decryptFilterString(m_strFilterString, m_strFlagToDecode);
            wfInputXml.appendXML(strdecryptedfilterString);
        } else if (getM_strFlag().equalsIgnoreCase("1")) {
            wfInputXml.appendTagStart("Filter");

            if (m_bAuthorizedFlag) {
                wfInputXml.appendTagAndValue("SharedQueueFlag", "Y");
            }

            wfInputXml.appendTagAndValue("QueueName", "");
            wfInputXml.appendTagAndValue("QueueId", "");
            wfInputXml.appendTagAndValue("ProcessName", "");
            wfInputXml.appendTagAndValue("ActivityId", "");
            wfInputXml.appendTagAndValue("ActivityName", "");
            wfInputXml.appendTagAndValue("ProcessInstanceName", "");
            wfInputXml.appendTagAndValue("Priority", "");
            wfInputXml.appendTagAndValue("ExceptionStatus", "");
            wfInputXml.appendTagAndValue("LockStatus", "");
            wfInputXml.appendTagAndValue("LockedByUser", "");
            wfInputXml.appendTagAndValue("LockedByUserId", "");
            wfInputXml.appendTagAndValue("AssignedToUser", "");
            wfInputXml.appendTagAndValue("AssignedToUserId", "");
            wfInputXml.appendTagAndValue("ReferBy", "");
            wfInputXml.appendTagAndValue("ReferByName", "");
            wfInputXml.appendTagStart("SearchAttributes");
            wfInputXml.appendTagAndValue("AdvancedSearch", m_strAdvancedSearch);
            wfInputXml.appendTagEnd("SearchAttributes");
            wfInputXml.appendTagEnd("Filter");
        } else if (getM_strFlag().equalsIgnoreCase("4")) {
            if (m_strSearchCriteria.equalsIgnoreCase("0")) {
                m_strFilterString = generateFilterXMLForQuickSearch();
                wfInputXml.appendXML(getM_strFilterString());
            } else {
                wfInputXml.appendXML(getM_strFilterString());
            }
        }

        wfInputXml.appendTagAndValue("DataFlag", "Y");
        wfInputXml.appendTagStart("BatchInfo");
        wfInputXml.appendTagAndValue("OrderBy", getM_strOrderBy());

        if (m_iAction == 1) {
            m_bDescending = false;

            if (m_strSortOrder.equalsIgnoreCase("D")) {
                wfInputXml.appendTagAndValue("SortOrder", "D");
            } else {
                wfInputXml.appendTagAndValue("SortOrder", "A");
            }

            wfInputXml.appendTagAndValue("LastValue", getM_strLastValue());
            wfInputXml.appendTagAndValue("WorkitemID", getM_strLastWIId());
            wfInputXml.appendTagAndValue("ProcessInstanceId", getM_strLastProcessInstanceId());
        }

        if (m_iAction == 2) {
            m_bDescending = true;

            if (m_strSortOrder.equalsIgnoreCase("D")) {
                wfInputXml.appendTagAndValue("SortOrder", "A");
            } else {
                wfInputXml.appendTagAndValue("SortOrder", "D");
            }


            wfInputXml.appendTagAndValue("LastValue", getM_strFirstValue());
            wfInputXml.appendTagAndValue("WorkitemID", getM_strFirstWIId());
            wfInputXml.appendTagAndValue("ProcessInstanceId", getM_strFirstProcessInstanceId());
        }

        if (m_iAction == 0) {
            m_bDescending = false;

            wfInputXml.appendTagAndValue("SortOrder", getM_strSortOrder());
            wfInputXml.appendTagAndValue("LastValue", "");
            wfInputXml.appendTagAndValue("WorkitemID", "");
            wfInputXml.appendTagAndValue("ProcessInstanceId", "");
        }

        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", getM_strBatchSize());
        wfInputXml.appendTagEnd("BatchInfo");

        if (getM_strFlag().equalsIgnoreCase("4")) {

            if (m_strSearchCriteria.equalsIgnoreCase("0")) {
                wfInputXml.appendTagAndValue("UserDefVarFlag", "Y");
            } else {

                wfInputXml.appendTagAndValue("UserDefVarFlag", "N");
            }

        } else {
            wfInputXml.appendTagAndValue("UserDefVarFlag", "Y");
        }

        wfInputXml.appendTagAndValue("ShowAllWorkItemsFlag",
                WDCabinetList.getConfValue(getCabinetName(), "ShowAllWorkItemsFlag", "Y"));
        wfInputXml.appendTagAndValue("usestdparser", "Y");

        if (getM_strFlag().equalsIgnoreCase("4")) {
            if ("Y".equalsIgnoreCase(WDCabinetList.getConfValue(getCabinetName(), "HideExitWorkItem", "N"))) {
                wfInputXml.appendTagAndValue("ExcludeExitWorkitems", WDCabinetList.getConfValue(getCabinetName(), "HideExitWorkItem", "N"));
            }

            if ("E".equalsIgnoreCase(WDCabinetList.getConfValue(getCabinetName(), "ShowHoldWorkItem", "N"))) {
                wfInputXml.appendTagAndValue("HoldType", WDCabinetList.getConfValue(getCabinetName(), "ShowHoldWorkItem", "N"));
            }
        }

        wfInputXml.appendEndCallName("WFSearchWorkItemList", "Input");
        return wfInputXml.toString();
    }
    private boolean m_bSearchFlag = false;
    private boolean m_bAuthorizedFlag = false;

    public String formFilterStringForQuickSearch() {
        try {
            if (getM_strSearchPrefix().trim().endsWith("*")) {
                Long.parseLong(getM_strSearchPrefix().trim().substring(0,
                        getM_strSearchPrefix().trim().length() - 1));
                return "*" + getM_strSearchPrefix().trim();
            }
            Long.parseLong(getM_strSearchPrefix().trim());
            return "*" +getM_strSearchPrefix().trim()+"*";

        } catch (NumberFormatException nx) {
            return getM_strSearchPrefix().trim();
        }
    }
    private String m_strAdvancedSearch = "N";
    private String m_strProcessId = "";
    private String m_strSearchCriteria = "0";

    public String generateFilterXMLForQuickSearch() {
        Element root = new Element("Filter");
        Element subElement = new Element("ProcessInstanceName");
        subElement.appendChild(formFilterStringForQuickSearch());
        root.appendChild(subElement);

        subElement = new Element("ProcessDefinitionID");
        subElement.appendChild(m_strProcessId);
        root.appendChild(subElement);

        if (m_bVariantProcess) {
            subElement = new Element("ProcessVariantId");
            subElement.appendChild(m_strVariantId);
            root.appendChild(subElement);
        }
        subElement = new Element("SearchPreviousVersion");

        subElement.appendChild("Y");
        root.appendChild(subElement);

        subElement = new Element("QueryList");
        Element advancedSearchElement = new Element("AdvancedSearch");
        advancedSearchElement.appendChild(m_strAdvancedSearch);
        subElement.appendChild(advancedSearchElement);
        root.appendChild(subElement);
        Document doc = new Document(root);
        return doc.toXML();
    }

    public boolean isM_bBatchingFlag() {
        return m_bBatchingFlag;
    }

    public void setM_bBatchingFlag(boolean m_bBatchingFlag) {
        this.m_bBatchingFlag = m_bBatchingFlag;
    }
    private String m_strFlag = "1";
    private String m_strInstrumentListCallFlag = "";
    private String m_strSelectedIndex = "";
    private boolean m_bFirstCall = true;
    private String m_strFlagToDecode = "";
    private WDRightsImpl m_objRightsImp = null;
    private boolean m_bShowNewBtn = true;
    private String m_strArchivalMode = "N";
    private String m_strVariantId = "";

    public void RefreshWorkitemList() throws Exception {
        if (m_objRightsImp == null) {
            m_objRightsImp = new WDRightsImpl(m_objWDSession);
        }
        m_iAction = 0;
        setM_strSelectedIndex(String.valueOf(0));
        setM_strStartingRecordNo("");

        if (((m_bSearchFlag == true) && m_strFlag.equalsIgnoreCase("3") && m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase(""))
                || m_bAuthorizedFlag == true || m_bSearchFlag == true && m_strFlag.equalsIgnoreCase("4")) {
            SearchWorkitemList();
            createJsonForFilter();
        } else if (m_strInstrumentListCallFlag.equalsIgnoreCase("L")
                && (!m_strFlag.equalsIgnoreCase("3"))) {
            FetchLinkedWorkitems();
        } else {
            FetchWorkitemList();
            createJsonForFilter();
        }

        SetMainHeaderPreferences();

        if (m_objRightsImp.GetWlistRights(Integer.parseInt("0"))) {
            getQueryList();
        }
    }
    private boolean m_bBatchingFlag = true;
    private boolean m_bShowInformativeMsg = false;

    public void ReloadWorklist() throws Exception {
        try {
            m_bError = false;
            m_strErrorMsg = "";
            m_bShowNewBtn = true;
            m_iAction = 0;
            m_bFirstCall = true;

            if (m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("0")) {
                m_strFilterString = "";
            } else {
                m_strFilterString = "";
            }

            if (m_strBatchSize.equalsIgnoreCase("")) {
                if (m_objWDSession.getM_objPreferences() != null) {
                    m_strBatchSize = m_objWDSession.getM_objPreferences().getBatchSize();
                } else if (m_strBatchSize.equalsIgnoreCase("")) {
                    m_strBatchSize = "10";
                }
            }

            if (m_strOrderBy.equalsIgnoreCase("")) {
                if (m_objWDQueueInfo.getM_strQueueType() == null
                        && m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("")) {
                    if (m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F")) {
                        setM_strOrderBy("10");
                    } else {
                        setM_strOrderBy("1");
                    }
                } else {
                    setM_strOrderBy("2");
                }
            }

            if (m_strSortOrder == null || m_strSortOrder.equalsIgnoreCase("")) {
                if (m_objWDQueueInfo.getM_strQueueType() == null
                        && m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("")) {
                    if (m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F")) {
                        setM_strSortOrder("A");
                    } else {
                        setM_strSortOrder("D");
                    }
                } else {
                    setM_strSortOrder("D");
                }
            }

            if (m_strProcessDefId.equalsIgnoreCase("")
                    && m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("0")) {
                setM_strProcessDefId("-1");
            }

            if (m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("0")) {
                m_strProcessAlias = WDCabinetList.getConfValue(getCabinetName(), "ProcessAlias", "N");
            } else {
                m_strProcessAlias = "";
            }

            if (m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("")) {
                setM_strProcessDefId("");
                m_bSearchFlag = true;
                m_bAuthorizedFlag = true;
                SearchWorkitemList();
            } else {
                m_strFlagToDecode = "";
                m_bAuthorizedFlag = false;
                m_bSearchFlag = false;
                FetchWorkitemList();
            }
            createJsonForFilter();
            SetMainHeaderPreferences();
        } catch (WFException ex) {
            m_bError = true;
            m_bShowInformativeMsg = false;
            m_strErrorMsg = ex.getDescription();
        } catch (IOException iex) {
            m_bError = true;
            m_bShowInformativeMsg = false;
            m_strErrorMsg = iex.getMessage();
        } catch (Exception e) {
            m_bError = true;
            m_bShowInformativeMsg = false;
            m_strErrorMsg = e.getMessage();
        }

    }
    private boolean m_bVariantProcess = false;

}
