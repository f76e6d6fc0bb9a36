package com.garlevel.wfdesktop.components.workitemlist;
import com.garlevel.mvcbeans.controller.helper.WDRightsImpl;
import com.garlevel.mvcbeans.model.wfobjects.FailedWorkItem;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDProcessInfo;
import com.garlevel.wfdesktop.baseclasses.WDProcessVariablesMapping;
import com.garlevel.wfdesktop.baseclasses.WDQueryInfo;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableMappingInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkListHeaderInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkitemBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIPanel;
import javax.faces.component.html.HtmlDataTable;

/**
 * View-scoped JSF bean holding worklist state for one view; it must stay Serializable, so every
 * non-transient field has to be serializable too.
 */
@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable {

    private java.util.HashMap<String, WDProcessInfo> hmProcessInfo = new java.util.HashMap<String, WDProcessInfo>();

    private HtmlDataTable dataTable;
    private WDSession m_objWDSession;
    private ArrayList<WDWorkitemBean> m_arrWorkitemList;
    private WDQueueInfo m_objWDQueueInfo = new WDQueueInfo();
    private String m_strInit = "";
    private String m_strFilterString = "";
    private String m_strBatchSize = "";
    private String m_strOrderBy = "";
    private String m_strSortOrder = "";
    private String m_strProcessAlias = "";
    private String m_strProcessDefId = "";
    private String m_strLastValue = "";
    private String m_strLastWIName = "";
    private String m_strLastProcessInstanceId = "";
    private String m_strFirstValue = "";
    private String m_strFirstWIId = "";
    private String m_strFirstProcessInstanceId = "";
    private String m_strLastWIId = "";
    private boolean m_bDescending = false;
    private String m_strErrorMsg = "";
    private boolean m_bError = false;
    /**
     * Starts as "0" so the bean begins in a no-error state before any call has set a result code.
     */
    private String m_strMainCode = "0";
    private boolean m_bPrcListError = false;
    private String m_strPrcListErrorMsg = "";
    /**
     * Insertion-ordered map, so iteration follows the order in which mappings were added, for
     * example when building columns.
     */
    private LinkedHashMap<String, WDVariableMappingInfo> m_hmQVarMappings = new LinkedHashMap<>();
    /**
     * Kept separate from the mappings above and insertion-ordered as well, so the order in which
     * entries are added is kept.
     */
    private LinkedHashMap<String, WDVariableMappingInfo> m_hmQVarMappingsOrderBy = new LinkedHashMap<>();
    private ArrayList<WDWorkListHeaderInfo> m_arrHeaderInfo;
    /**
     * Transient because UI components are rebuilt by the view and not kept when the bean is
     * serialized; after deserialization this panel is null until bound again.
     */
    private transient UIPanel m_pnlGrid;
    private int m_iAction = 0;
    private boolean m_bEnableNextButton = true;
    private boolean m_bEnablePreviousButton = true;
    private boolean m_bBatchingFlag = true;
    private int m_iPageLoadFlag = 0;
    private String m_strComp_ins_id = "";
    private String m_strComp_ins_loc = "";
    private String m_strSortKeyForQueueVar = "";
    private boolean m_bSearchFlag = false;
    private boolean m_bAuthorizedFlag = false;
    /**
     * Kept as "Y"/"N" text rather than a boolean; code comparing it should expect those two
     * values, with "N" as the default.
     */
    private String m_strAdvancedSearch = "N";
    private String m_strWidth = "";
    private String m_strHeight = "";
    private String m_strOutputJsonForFilter = "";
    private String m_strFlag = "1";
    private String m_strShowQuickSearch = "Y";
    private String m_strShowFilter = "Y";
    private String m_strSearchPrefix = "";
    private String m_strProcessName = "";
    private String m_strProcessId = "";
    /**
     * Stored as text with "0" as the default selection.
     */
    private String m_strSearchCriteria = "0";
    private ArrayList m_arrQueryList = new ArrayList<>();
    private ArrayList m_arrQuickSearchCombo = new ArrayList<>();
    private LinkedHashMap<String, WDProcessVariablesMapping> m_hmProcVarMappings = new LinkedHashMap<>();
    private WDQueryInfo m_objWDQueryInfo = new WDQueryInfo();
    private String m_strSelQueryIndex = "";
    private ArrayList m_arrProcessList = new ArrayList<>();
    private String m_strRefreshBtnFlag = "";
    private String m_strNewBtnFlag = "";
    private String m_strInitiateBtnFlag = "";
    private String m_strDoneBtnFlag = "";
    private String m_strMoreBtnFlag = "";
    private String m_strReassignBtnFlag = "";
    private String m_strLockForMeBtnFlag = "";
    private String m_strReleaseBtnFlag = "";
    private String m_strReferBtnFlag = "";
    private String m_strRevokeBtnFlag = "";
    private String m_strDeleteBtnFlag = "";
    private String m_strPropertyBtnFlag = "";
    private String m_strReminderBtnFlag = "";
    private String m_strSaveBtnFlag = "";
    private String m_strPriorityBtnFlag = "";
    private String m_strAdhocRoutingFlag = "";
    private String m_strUnlockFlag = "";
    private String m_strWListMode = "";
    private String m_strNoOfCols = "";
    private boolean m_bShowInformativeMsg = false;
    private String m_strInstrumentListCallFlag = "";
    private String m_strInitLinkedWorkitem = "";
    private String m_strLinkedTitle = "";
    private String m_strWorkitemId = "";
    private String m_strWorkitemsIndex = "";
    private String m_strOperation = "";
    private boolean m_bLinkedError = false;

    private ArrayList<FailedWorkItem> m_arrFailedWIList = new ArrayList<FailedWorkItem>();

    /**
     * The save-worklist timing flags start as "N" and hold text flags, not times.
     */
    private String m_strStartTimeToSaveWlist = "N";
    private String m_strEndTimeToSaveWList = "N";
    private boolean m_bEnableSaveWlist = true;

    private String m_strAdhocAtExit = "";
    private String m_strSetDiversion = "N";
    private String m_strOprPattern = "";
    private boolean m_bClientSorting = false;
    private String m_strSelectedIndex = "";
    private String m_strStartingRecordNo = "";
    private int m_iNoOfPages = 0;
    private ArrayList m_arrNoOfPages;

    private String strPageBatching = "N";

    /**
     * True until the first load has run; code that depends on first-time behaviour reads this
     * flag.
     */
    private boolean m_bFirstCall = true;
    private String m_strFlagToDecode = "";

    private String m_strWICount = "";
    private String m_strWLSource = "";

    private boolean m_bDataAvailable = false;
    /**
     * The preference panels are transient for the same reason as the grid panel and can be null
     * after the bean is restored.
     */
    private transient UIPanel m_pnlPref;
    private transient UIPanel m_pnlInnerPref;
    private transient UIPanel m_pnlInnerPref2;

    // State used when creating a new workitem
    private ArrayList m_alProcessList;
    private String m_strPDefIdNewWi = "";
    private boolean m_bMultiplePrc = false;
    private boolean m_bAliasInQS = false;
    private ArrayList m_arrQueueQSVariables = new ArrayList();
    private String m_strQueueSearchAlias = "";
    private WDRightsImpl m_objRightsImp = null;
    private boolean m_bShowMoreoptions = true;
    private boolean m_bQueryListAvailable = false;
    private boolean m_bShowNewBtn = true;
    private String m_strArchivalMode = "N";

    /**
     * Defaults to "0" rather than empty, so a new workitem starts with variant id "0" until one is
     * chosen.
     */
    private String m_strPVariantIdNewWi = "0";
    private String m_strQuickSearchLoaded = "N";
    private String m_strQueueProcessLoaded = "N";

    private String m_strLastModifiedOn = "";

    /**
     * Defaults to "PM" until an input mode is supplied.
     */
    private String m_strCompInputWLMode = "PM";
    private LinkedHashMap<String, WDVariableInfo> m_hmWlConfigMappings = new LinkedHashMap<String, WDVariableInfo>();

    private String m_strRefreshInterval = "";
    private String m_strVariantId = "";
    private ArrayList m_arrVariantList = new ArrayList();
    private boolean m_bVariantProcess = false;

    private Map<String, WDQueueInfo> m_QueueMap = new HashMap<>();
    private List m_arrQueueSelectList = new ArrayList<>();
    /**
     * Stored as text with "0" as the default selection.
     */
    private String m_strQueueSearch = "0";
    private String m_strHoldFlag = "";
    private String m_strUnholdFlag = "";
    private boolean m_bSaveLastFilter = false;
    private int m_iReminderCount;
    private String m_strReminderRefreshInterval = "";
    private boolean m_bShowReminderCount = false;
    private boolean m_bHaveReminderCount = false;

    public WDWorkitemList() {

        // The session is read first because both configuration lookups below need its cabinet
        // name; a session without cabinet info would fail here, before either flag is set.
        m_objWDSession = getWDSession();
        // Matching "Y" ignoring case means that only "Y" or "y" turns the flag on; any other
        // value, or the "N" default when the key is absent, leaves it off.
        m_bSaveLastFilter = "Y".equalsIgnoreCase(WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "SaveLastFilter", "N"));
        // Read once at construction, so a changed ShowReminderCount value takes effect only for
        // views created after the change.
        m_bShowReminderCount = "Y".equalsIgnoreCase(WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "ShowReminderCount", "N"));
    }
}
