package com.garlevel.wfdesktop.components.workitemlist;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.helper.WDRightsImpl;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.model.wfobjects.FailedWorkItem;
import com.garlevel.mvcbeans.model.wfobjects.WDVariantInfo;
import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.wfdesktop.baseclasses.GeneralPreferences;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDDataRuleInfo;
import com.garlevel.wfdesktop.baseclasses.WDPageInfo;
import com.garlevel.wfdesktop.baseclasses.WDProcessInfo;
import com.garlevel.wfdesktop.baseclasses.WDProcessVariablesMapping;
import com.garlevel.wfdesktop.baseclasses.WDQueryInfo;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.baseclasses.WDRuleMappingInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableMappingInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkListHeaderInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkitemBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.constants.WDCONST;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.list.WDProcessList;
import com.garlevel.wfdesktop.list.WDQueryList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.BlowFish;
import com.garlevel.wfdesktop.util.CustomEncoder;
import com.garlevel.wfdesktop.util.OSASecurity;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WDProcess;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIPanel;
import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlOutputLabel;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.component.html.HtmlSelectBooleanCheckbox;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;
import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;
import nu.xom.ValidityException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * View-scoped JSF bean holding worklist state for one view; it must stay Serializable, so every
 * non-transient field has to be serializable too.
 *
 * View-scoped JSF bean behind the work item list page. Its button flags ("Y" shows a toolbar
 * item), the list mode and the flag string decide which header toolbar items are rendered,
 * together with the user's rights from WDRightsImpl.
 *
 * View-scoped JSF bean behind the work item list page. It keeps per-view flags and rights and
 * rebuilds the two option menus from the user's inner preference items.
 *
 * View-scoped bean holding one page of the work item list together with its paging and navigation
 * state. It is Serializable so the view state can hold it, which means its fields, including the
 * work item beans, travel with that state.
 *
 * View-scoped JSF bean holding one work list view's state: the loaded workitems, paging and sort
 * settings, and the queue variable mappings parsed from the server response.
 *
 * This part builds the list of column headers for the work item list.
 *
 * Workitem list bean. Builds the workitem table grid: header cells,
 * sort arrows, and one row of cells per workitem.
 */
@ManagedBean
@ViewScoped
@SuppressWarnings("rawtypes")
public class WDWorkitemList extends WDBaseBean implements Serializable {

    private java.util.HashMap<String, WDProcessInfo> hmProcessInfo = new java.util.HashMap<String, WDProcessInfo>();

    private HtmlDataTable dataTable;
    //session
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
    // Process List related fields
    private boolean m_bPrcListError = false;
    private String m_strPrcListErrorMsg = "";
    /**
     * Insertion-ordered map, so iteration follows the order in which mappings were added, for
     * example when building columns.
     */
    //Queue variables
    private LinkedHashMap<String, WDVariableMappingInfo> m_hmQVarMappings = new LinkedHashMap<>();
    /**
     * Kept separate from the mappings above and insertion-ordered as well, so the order in which
     * entries are added is kept.
     */
    // holds WDVariableMappingInfo objects keyed by alias, used when sorting on queue variables
    private LinkedHashMap<String, WDVariableMappingInfo> m_hmQVarMappingsOrderBy = new LinkedHashMap<>();
    private ArrayList<WDWorkListHeaderInfo> m_arrHeaderInfo;
    /**
     * Transient because UI components are rebuilt by the view and not kept when the bean is
     * serialized; after deserialization this panel is null until bound again.
     */
    /**
     * Marked transient, so this component is not serialized with the view-scoped bean and is
     * rebuilt on each render.
     */
    private transient UIPanel m_pnlGrid;
    /**
     * Drives the button logic in parseXML_SearchWorkItemList, where values other than 0, 1 and 2
     * leave both buttons disabled.
     */
    private int m_iAction = 0; //0:Search 1:Next 2:Prev
    private boolean m_bEnableNextButton = true;
    private boolean m_bEnablePreviousButton = true;
    private boolean m_bBatchingFlag = true;
    private int m_iPageLoadFlag = 0;
    private String m_strComp_ins_id = "";
    private String m_strComp_ins_loc = "";
    // sort key used directly for queue variables; when empty, the alias from
    // m_hmQVarMappingsOrderBy is used instead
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
    /**
     * Mode flag compared with "2" and "3" in setInnerPreferences. Those values hide Set Filter
     * and change Show Count; any other value, including this default, leaves them in their
     * normal state.
     */
    /**
     * Flags "3" and "4" select the mapping path in SearchWorkitemList, and "3" also enables
     * archival filter decoding.
     */
    private String m_strFlag = "1";
    private String m_strShowQuickSearch = "Y";
    /**
     * The option flags are compared case-insensitively with "Y". An empty default therefore
     * keeps the matching option unrendered until a setter stores "Y".
     */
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
    //Process variables
    private LinkedHashMap<String, WDProcessVariablesMapping> m_hmProcVarMappings = new LinkedHashMap<>();
    private WDQueryInfo m_objWDQueryInfo = new WDQueryInfo();
    private String m_strSelQueryIndex = "";
    private ArrayList m_arrProcessList = new ArrayList<>();
    private String m_strRefreshBtnFlag = "";
    /**
     * Empty until set, so the New option stays hidden by default.
     */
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
    /**
     * Only the value "PM" lets Adhoc Routing and Unlock render, and only when their own flag
     * and right also allow it.
     */
    private String m_strWListMode = "";
    private String m_strNoOfCols = "";
    private boolean m_bShowInformativeMsg = false;
    /**
     * "L" marks a linked instrument list, which uses the linked result panel and keeps the
     * workitem session list.
     */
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
    /**
     * These are transient, so they are lost when the view state is serialized and have to be bound
     * again by the view.
     */
    private transient UIPanel m_pnlPref;
    private transient UIPanel m_pnlInnerPref;
    /**
     * Marked transient so the UI component is not serialized with the view-scoped bean. After
     * deserialization it is null until the setter binds it again.
     */
    private transient UIPanel m_pnlInnerPref2;

    // State used when creating a new workitem
    private ArrayList m_alProcessList;
    private String m_strPDefIdNewWi = "";
    private boolean m_bMultiplePrc = false;
    private boolean m_bAliasInQS = false;
    private ArrayList m_arrQueueQSVariables = new ArrayList();
    private String m_strQueueSearchAlias = "";
    /**
     * Created lazily from the session on the first menu build and then reused for every later
     * rights check.
     */
    private WDRightsImpl m_objRightsImp = null;
    private boolean m_bShowMoreoptions = true;
    private boolean m_bQueryListAvailable = false;
    private boolean m_bShowNewBtn = true;
    private String m_strArchivalMode = "N"; // "N" - Do not consider archival mode, "Y" - Consider archival mode

    /**
     * Defaults to "0" rather than empty, so a new workitem starts with variant id "0" until one is
     * chosen.
     */
    /**
     * "0" means no variant has been chosen for the new workitem.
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
    private String m_strSelectedProcess = "0";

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


    /*
     * On the first page load, reads the request parameters and user preferences,
     * applies queue, sorting and button settings, and fetches or searches the workitems.
     */
    public String getM_strInit() {
		try {			
			StringBuilder oprPattern = new StringBuilder("{");
			// The page-load flag makes everything up to the last-filter step run only on the first
			// render; later getter calls skip it and only reapply the saved search criteria.
			if ( getM_iPageLoadFlag() == 0 )
			{
				setM_iPageLoadFlag(1);
				if (m_objWDQueueInfo == null) {
					m_objWDQueueInfo = new WDQueueInfo();
				}
				HttpServletRequest request = (HttpServletRequest) FacesContext
						.getCurrentInstance().getExternalContext().getRequest();
				
				
				if ( request.getParameter("SortOrder") != null) {
					m_strSortOrder = request.getParameter("SortOrder");
				}
				if (request.getParameter("QueueType") != null) {
					m_objWDQueueInfo.setM_strQueueType(request.getParameter("QueueType"));
				}
				
				if (request.getParameter("QueueName") != null) {
					m_objWDQueueInfo.setM_strQueueName(request.getParameter("QueueName")); 
				}
				
				if (request.getParameter("OrderBy") != null) {
					m_strOrderBy = request.getParameter("OrderBy"); 
				}
				
				if (m_bShowReminderCount) {
					m_strReminderRefreshInterval = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo()
							.getM_strCabinetName(), "ReminderCountRefreshInterval", "10");
				}
				
				// A default queue id set in the user's preferences wins over any QueueId request
				// parameter; an empty value or "0" counts as having no default.
				if (m_objWDSession.getM_objPreferences().getM_strDefaultQId() != null
						&& !m_objWDSession.getM_objPreferences().getM_strDefaultQId()
								.equalsIgnoreCase("")
						&& !m_objWDSession.getM_objPreferences().getM_strDefaultQId()
								.equalsIgnoreCase("0")) {
					
					m_objWDQueueInfo
							.setM_strQueueId(m_objWDSession.getM_objPreferences()
									.getM_strDefaultQId()); 
					m_objWDQueueInfo.setM_strQueueName(m_objWDSession
							.getM_objPreferences().getM_strDefaultQName()); 
					WDQueueInfo objQueueInfo = WDUtility.getQueueProp(
							m_objWDSession, m_objWDQueueInfo.getM_strQueueId());

					// OrderBy is taken from the queue's properties only when the queue reports a
					// type, and then it replaces any OrderBy passed in the request.
					if (objQueueInfo.getM_strQueueType() != null) {
						m_objWDQueueInfo.setM_strQueueType(objQueueInfo
								.getM_strQueueType());
						m_strOrderBy = objQueueInfo.getM_strOrderBy();
					}
					if (objQueueInfo.getM_strRefreshInterval() != null) {
						m_strRefreshInterval = objQueueInfo
								.getM_strRefreshInterval();
					}
					if (objQueueInfo.getM_strAllowReassignment() != null) {
						m_objWDQueueInfo.setM_strAllowReassignment(objQueueInfo
								.getM_strAllowReassignment());

					}
				} else {
					if (request.getParameter("QueueId") != null
							&& !request.getParameter("QueueId")
									.equalsIgnoreCase("")) {
						m_objWDQueueInfo
								.setM_strQueueId(request.getParameter("QueueId"));					
					} else {
						
						// "0" is the queue id used when neither preferences nor the request name a
						// queue; later steps key the process id, the process alias and the filter
						// string off this value.
						m_objWDQueueInfo.setM_strQueueId("0");
					}
				}

				// Any BatchingFlag other than Y or N, including a missing one, leaves batching on.
				if ((request.getParameter("BatchingFlag") != null) 
						&& (request.getParameter("BatchingFlag").equalsIgnoreCase("Y"))) {
					m_bBatchingFlag = true;
				} else if ((request.getParameter("BatchingFlag") != null) 
						&& (request.getParameter("BatchingFlag").equalsIgnoreCase("N"))) {
					m_bBatchingFlag = false;
				} else {
					m_bBatchingFlag = true;
				}
				
				if (request.getParameter("ShowFilter") != null) {
					m_strShowFilter = request.getParameter("ShowFilter"); 
				}
				
				// A batch size from preferences wins; otherwise a value already held by the bean
				// is kept, and "10" is used only when nothing is set.
				if (m_objWDSession.getM_objPreferences() != null				
					&& !m_objWDSession.getM_objPreferences().getBatchSize().equalsIgnoreCase("")) {
					
					m_strBatchSize = m_objWDSession.getM_objPreferences().getBatchSize(); 
				} else {
					if (m_strBatchSize.equalsIgnoreCase("")) {
						m_strBatchSize = "10";
					}
				}
				
				if (m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("0")) {
					m_strFilterString = ""; 
				} else {
					m_strFilterString = "";
				}

				// Default ordering depends on the queue type: "2" for no type, "10" for type F and
				// "1" for any other type. This is skipped when the request or the queue already
				// gave an OrderBy.
				if (m_strOrderBy.equalsIgnoreCase("")) {
					// Throws if the queue type was never set; the catch below turns that into an
					// error message.
					if (m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("")) {
						setM_strOrderBy("2"); 
					} else if (m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F")) {
						setM_strOrderBy("10"); 
					} else {
						setM_strOrderBy("1"); 
					}
				}
				// Type F queues default to ascending order ("A"); all others, and queues with no
				// type, default to descending ("D").
				if (m_strSortOrder==null || m_strSortOrder.equalsIgnoreCase("")) {
					if (m_objWDQueueInfo.getM_strQueueType() != null
							&& !m_objWDQueueInfo.getM_strQueueType()
									.equalsIgnoreCase("")) {
						if (m_objWDQueueInfo.getM_strQueueType()
								.equalsIgnoreCase("F")) {
							setM_strSortOrder("A"); 
						} else {
							setM_strSortOrder("D"); 
						}
					} else {
						setM_strSortOrder("D"); 
					}
				}
				
				// With no queue selected ("0") and no process chosen, "-1" is used as the process
				// id.
				if (m_strProcessDefId.equalsIgnoreCase("") && m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("0")) {				
					setM_strProcessDefId("-1");
				}				

				if (m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("0")) {
					
					m_strProcessAlias = WDCabinetList.getConfValue(getCabinetName(),
							"ProcessAlias","N");
				} else {
					m_strProcessAlias =""; 
				}
												
							
				// The rights helper is built once and reused. Every rights-gated flag below needs
				// it, so it must exist before those checks.
				if (m_objRightsImp == null) {
					
					m_objRightsImp = new WDRightsImpl(m_objWDSession);				
				}
				
				if (request.getParameter("Comp_ins_id") != null) {
					setM_strComp_ins_id(request.getParameter("Comp_ins_id"));
				}
				
				if (request.getParameter("comp_ins_loc") != null) {
					setM_strComp_ins_loc(request.getParameter("comp_ins_loc"));
				}
				if (request.getParameter("Comp_width") != null
						&& !request.getParameter("Comp_width").equalsIgnoreCase("")) {
					setM_strWidth((request.getParameter("Comp_width")));
				}
				if (request.getParameter("Comp_height") != null
						&& !request.getParameter("Comp_height")
								.equalsIgnoreCase("")) {
					setM_strHeight(request.getParameter("Comp_height"));
				}						
				if (request.getParameter("ShowRefreshBtnFlag") != null
						&& !request.getParameter("ShowRefreshBtnFlag")
								.equalsIgnoreCase("")) {
					setM_strRefreshBtnFlag(request.getParameter("ShowRefreshBtnFlag").toUpperCase());
				}
				if (request.getParameter("ShowNewBtnFlag") != null
						&& !request.getParameter("ShowNewBtnFlag").equalsIgnoreCase("")) {
					setM_strNewBtnFlag(request.getParameter("ShowNewBtnFlag").toUpperCase());
				}
				if (request.getParameter("ShowInitiateBtnFlag") != null
						&& !request.getParameter("ShowInitiateBtnFlag")
								.equalsIgnoreCase("")) {
					setM_strInitiateBtnFlag(request.getParameter("ShowInitiateBtnFlag").toUpperCase());
				}
				if (request.getParameter("ShowDoneBtnFlag") != null
						&& !request.getParameter("ShowDoneBtnFlag").equalsIgnoreCase("")) {
					setM_strDoneBtnFlag(request.getParameter("ShowDoneBtnFlag").toUpperCase());
				}
				if (request.getParameter("ShowMoreBtnFlag") != null
						&& !request.getParameter("ShowMoreBtnFlag")
								.equalsIgnoreCase("")) {
					setM_strMoreBtnFlag(request.getParameter("ShowMoreBtnFlag").toUpperCase());
				}
				// Reassign, lock-for-me, release, refer, revoke and ad hoc routing follow one
				// pattern. The flag counts only when the user holds the matching work-list right.
				// A plain Y or N becomes "1111". Exactly "0000" hides the button; any other value
				// shows it. The digits are also added to the operation pattern under a JSON key,
				// e.g. "1010" adds "Reassign":[...] built from those four digits.
				if (request.getParameter("ShowReassignBtnFlag") != null
						&& !request.getParameter("ShowReassignBtnFlag")
								.equalsIgnoreCase("")
						&& m_objRightsImp.GetWlistRights(Integer
													.parseInt("8"))) {

					// A plain Y or N enables the operation for every bit of the pattern
					String reqParam = request.getParameter("ShowReassignBtnFlag");
					if (reqParam.equalsIgnoreCase("Y") || reqParam.equalsIgnoreCase("N")) {
						reqParam = "1111";
					}
					// This check is case-sensitive and exact, so only the literal "0000" turns the
					// button off.
					if (reqParam.equals("0000")) {
							setM_strReassignBtnFlag("N");
					} else {
							setM_strReassignBtnFlag("Y");
					}
					String bitWiseStr = WDUtility.toCommaSeparated(reqParam);
					oprPattern.append("\"Reassign\":["+bitWiseStr+"],");
				}
				// Lock-for-me is written to the operation pattern under the key "AssignToMe", not
				// under its button name.
				if (request.getParameter("ShowLockForMeBtnFlag") != null
						&& !request.getParameter("ShowLockForMeBtnFlag")
								.equalsIgnoreCase("")
						&& m_objRightsImp
								.GetWlistRights(Integer
										.parseInt("12"))) {
					String reqParam = request.getParameter("ShowLockForMeBtnFlag");
					if (reqParam.equalsIgnoreCase("Y") || reqParam.equalsIgnoreCase("N")) {
						reqParam = "1111";
					}
					if (reqParam.equals("0000")) {
							setM_strLockForMeBtnFlag("N");
					} else {
							setM_strLockForMeBtnFlag("Y");
					}
					String bitWiseStr = WDUtility.toCommaSeparated(reqParam);
					oprPattern.append("\"AssignToMe\":["+bitWiseStr+"],");
				}
				
				if (request.getParameter("ShowReleaseBtnFlag") != null
						&& !request.getParameter("ShowReleaseBtnFlag").equalsIgnoreCase("")
						&& m_objRightsImp
								.GetWlistRights(Integer
										.parseInt("7"))) {					
					String reqParam = request.getParameter("ShowReleaseBtnFlag");
					if (reqParam.equalsIgnoreCase("Y") || reqParam.equalsIgnoreCase("N")) {
						reqParam = "1111";
					}
					if (reqParam.equals("0000")) {
							setM_strReleaseBtnFlag("N");
					} else {
							setM_strReleaseBtnFlag("Y");
					}
					String bitWiseStr = WDUtility.toCommaSeparated(reqParam);
					oprPattern.append("\"Release\":["+bitWiseStr+"],");
				}
				if (request.getParameter("ShowReferBtnFlag") != null
						&& !request.getParameter("ShowReferBtnFlag").equalsIgnoreCase("")
						&& m_objRightsImp
								.GetWlistRights(Integer
										.parseInt("5"))) {
					String reqParam = request.getParameter("ShowReferBtnFlag");
					if (reqParam.equalsIgnoreCase("Y") || reqParam.equalsIgnoreCase("N")) {
						reqParam = "1111";
					}
					if (reqParam.equals("0000")) {
							setM_strReferBtnFlag("N");
					} else {
							setM_strReferBtnFlag("Y");
					}
					String bitWiseStr = WDUtility.toCommaSeparated(reqParam);
					oprPattern.append("\"Refer\":["+bitWiseStr+"],");
				}
				if (request.getParameter("ShowRevokeBtnFlag") != null
						&& !request.getParameter("ShowRevokeBtnFlag")
								.equalsIgnoreCase("")
						&& m_objRightsImp.GetWlistRights(Integer.parseInt("6"))) {	
					String reqParam = request.getParameter("ShowRevokeBtnFlag");
					if (reqParam.equalsIgnoreCase("Y") || reqParam.equalsIgnoreCase("N")) {
						reqParam = "1111";
					}
					if (reqParam.equals("0000")) {
							setM_strRevokeBtnFlag("N");
					} else {
							setM_strRevokeBtnFlag("Y");
					}
					String bitWiseStr = WDUtility.toCommaSeparated(reqParam);
					oprPattern.append("\"Revoke\":["+bitWiseStr+"],");
				}
				if (request.getParameter("ShowDeleteBtnFlag") != null
						&& !request.getParameter("ShowDeleteBtnFlag")
								.equalsIgnoreCase("")) {
					setM_strDeleteBtnFlag(request.getParameter("ShowDeleteBtnFlag").toUpperCase());
				}
				if (request.getParameter("ShowPropertiesBtnFlag") != null
						&& !request.getParameter("ShowPropertiesBtnFlag")
								.equalsIgnoreCase("")) {
					setM_strPropertyBtnFlag(request.getParameter(
							"ShowPropertiesBtnFlag").toUpperCase());
				}
				if (request.getParameter("ShowReminderBtnFlag") != null
						&& !request.getParameter("ShowReminderBtnFlag")
								.equalsIgnoreCase("")) {
					setM_strReminderBtnFlag(request.getParameter(
							"ShowReminderBtnFlag").toUpperCase());
				}
				if (request.getParameter("ShowSaveBtnFlag") != null
						&& !request.getParameter("ShowSaveBtnFlag").equalsIgnoreCase("")) {
					setM_strSaveBtnFlag(request.getParameter("ShowSaveBtnFlag").toUpperCase());
				}
				if (request.getParameter("ShowPriorityBtnFlag") != null
						&& !request.getParameter("ShowPriorityBtnFlag")
								.equalsIgnoreCase("")) {
					setM_strPriorityBtnFlag(request.getParameter(
							"ShowPriorityBtnFlag").toUpperCase());
				}
	
				if (request.getParameter("AdhocRoutingFlag") != null
						&& !request.getParameter("AdhocRoutingFlag").equalsIgnoreCase("")
						&& m_objRightsImp
								.GetWlistRights(Integer
										.parseInt("19"))) {
					
					String reqParam = request.getParameter("AdhocRoutingFlag");
					if (reqParam.equalsIgnoreCase("Y") || reqParam.equalsIgnoreCase("N")) {
						reqParam = "1111";
					}
					if (reqParam.equals("0000")) {
							setM_strAdhocRoutingFlag("N");
					} else {
							setM_strAdhocRoutingFlag("Y");
					}
					String bitWiseStr = WDUtility.toCommaSeparated(reqParam);
					oprPattern.append("\"AdhocRouting\":["+bitWiseStr+"],");
				}
				
				if (request.getParameter("Unlock") != null
						&& !request.getParameter("Unlock").equalsIgnoreCase("")) {
					setM_strUnlockFlag(request.getParameter("Unlock").toUpperCase());
				}

				// Unlike the other flags, Hold and Unhold are stored without upper-casing.
				if (request.getParameter("Hold") != null
						&& !request.getParameter("Hold").equalsIgnoreCase("")) {
					setM_strHoldFlag(request.getParameter("Hold"));
				}
				if (request.getParameter("Unhold") != null
						&& !request.getParameter("Unhold").equalsIgnoreCase("")) {
					setM_strUnholdFlag(request.getParameter("Unhold"));
				}
			
				if (request.getParameter("WLMode") != null
						&& !request.getParameter("WLMode").equalsIgnoreCase("")) {
					setM_strCompInputWLMode(request.getParameter("WLMode").toUpperCase());
				}

				// Without user info in the session, the page shows an invalid-session error and
				// returns before the operation pattern is closed and before any workitems are
				// fetched.
				if (m_objWDSession.getM_objUserInfo() == null) {
					m_bError = true;
					m_strErrorMsg = WDUtility.GetRSBMessage("INVALID_SESSION", "WDERROR");
					return "";
				} else {
					// Each operation entry ends with a comma, so one trailing comma is removed
					// before the closing brace. If no entry was added, the pattern stays "{}".
					if(oprPattern.lastIndexOf(",") == (oprPattern.length()-1)) {
						oprPattern.deleteCharAt(oprPattern.length()-1);
					}
					oprPattern.append("}");
					setM_strOprPattern(oprPattern.toString());
					setStrPageBatching(WDCabinetList.getConfValue( getCabinetName(),
							"IsPageBatching", "N"));
					// ShowWIListOnLogin=N skips fetching and shows an informative message through
					// the error fields. An empty queue id means a search; any other id, including
					// "0", fetches the list.
					if (request.getParameter("ShowWIListOnLogin") != null 
							&& request.getParameter("ShowWIListOnLogin").equalsIgnoreCase("N")) {
						m_bError = true;
						m_strErrorMsg = WDUtility.GetRSBMessage("CLICK_QUEUE_TO_FETCH_WI", "WDGEN");
					} else if (m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("")) { 
						m_bSearchFlag = true;
						m_bAuthorizedFlag = true;
						SearchWorkitemList();
					} else {
						m_bSearchFlag = false;
						FetchWorkitemList();
					}	
					// Marks the quick-access preferences as changed before the query list and
					// filter JSON are built from them.
					m_objWDSession.getM_objPreferences().setM_bQAPreferencesModified(true);
					getQueryList();
					createJsonForFilter();
					SetMainHeaderPreferences();
					PopulateQProcessList();
					getProcessListAndQSVar();
					
					if (request.getParameter("QuickSearch") != null
							&& !request.getParameter("QuickSearch").equalsIgnoreCase("")) {
						setM_strShowQuickSearch(request.getParameter("QuickSearch").toUpperCase());
					}
					// Quick search stays on only when the user holds work-list right 1, even if
					// the request asked for it.
					if (getM_strShowQuickSearch().equalsIgnoreCase("Y")
							&& !m_objRightsImp
									.GetWlistRights(Integer.parseInt("1"))) {
						{
							setM_strShowQuickSearch("N");
						}
					}			
					// The query list is offered only when it was loaded and the user holds
					// work-list right 0.
					if (isM_bQueryListAvailable()
							&& m_objRightsImp
									.GetWlistRights(Integer
											.parseInt("0")))
					{
						setM_bQueryListAvailable(true);
					} else {
						setM_bQueryListAvailable(false);
					}
					if (m_strCompInputWLMode.equalsIgnoreCase("CM")) {
						FetchQueueList();
					}
						
					
				}	
			}
			// This runs on every call, not just the first load, so a saved last search criterion
			// overrides the default "0" on each render.
			if(m_bSaveLastFilter)
			{
				GetPreferencesForLastSearch();
				if (m_objWDSession.getM_objPreferences().getM_strLastSearchCriteria() != null && 
				    !m_objWDSession.getM_objPreferences().getM_strLastSearchCriteria().isEmpty()	) 
				{
					m_strSearchCriteria = m_objWDSession.getM_objPreferences().getM_strLastSearchCriteria();
				} 
			}
					
		} catch (WFException ex) {
			m_bError = true;
			m_bShowInformativeMsg = false;
			m_strErrorMsg = ex.getDescription();
		} 
		catch (IOException iex) {
			m_bError = true;
			m_bShowInformativeMsg = false;
			m_strErrorMsg = iex.getMessage();
		} catch (Exception e) {
			m_bError = true;
			m_bShowInformativeMsg = false;
			m_strErrorMsg = e.getMessage();
		}
		return m_strInit;
	}
    
    public void getQueueList()
    {
    	try {
    		// The server port is parsed as an integer here; a port that is not a number throws and
    		// ends up in the catch below.
    		String strOutputXML = WDWorkitem.WMGetQueueList(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), 
        			Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), 
        			1, 
        			m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), 
        			m_objWDSession.getM_objUserInfo().getM_strSessionId(),
        			null,
        			"2",
        			null,
        			null,
        			"A",
        			"2",
        			null,
        			null, 
        			"200",
        			"N",
        			null,
        			null,
        			null);
    		parseXML_GetQueueList(strOutputXML);
    	} catch (Exception ex) {
			
		}
    }

	/**
	 * Parses the queue list output xml and adds a quick search entry for each queue.
	 * @param strOutXml - output XML of the queue list call.
	 */
	public void parseXML_GetQueueList ( String strOutXml)
	{
		Builder builder = new Builder();
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(strOutXml);
		try {

			String strQueueName = "", strQueueId = "", strQueueType = "";
			String strOrderBy = "", strSortOrder = "", strAllowReassignment = "";
			String strPendingActions = "", strQueueAssignment = "";
			String strShortQueueName = "", strQProcessName = "";

			WDQueueInfo objQueueInfo = null;

			// Start positions after existing entries so repeated calls keep extending the list.
			int iQueueSize = m_arrQuickSearchCombo.size();

			Document tempDocument = builder.build(new StringReader(strOutXml));
			Element tempRootElement = tempDocument.getRootElement();

			Element tempQueueList;
			Element tempCount;

			tempQueueList = tempRootElement.getFirstChildElement("QueueList");
			tempCount =  tempRootElement.getFirstChildElement("TotalCount");

			// Entries are added only when the main code is 0. Code 18 is accepted without adding
			// anything, and any other code is ignored.
			if( objStatus.getM_iMainCode() == 0 ){

				int iTotalQueues =0;

				// This assumes QueueList is present whenever the main code is 0. If it is missing,
				// the resulting exception is caught below and no entries are added.
				Elements alQueueList = tempQueueList.getChildElements("QueueInfo");

				iTotalQueues = alQueueList.size();

				for( int iCount = 0; iCount < iTotalQueues; iCount++ ){

					Element tempQueueInfo	=	alQueueList.get(iCount);

					Element tempQueueId	=	tempQueueInfo.getFirstChildElement("ID");
					strQueueId = tempQueueId.getValue();

					Element tempQueueName	=	tempQueueInfo.getFirstChildElement("Name");
					strQueueName = tempQueueName.getValue().trim();

					Element tempQueueAssignment	=	tempQueueInfo.getFirstChildElement("AssignmentInfo");
					if ( tempQueueAssignment != null ) {
						strQueueAssignment = tempQueueAssignment.getValue();
					}

					if ( strQueueAssignment != null && !strQueueAssignment.equalsIgnoreCase(""))
					{
						try {
							// A conversion failure is only logged, so the raw assignment value is
							// still shown after the "TILL" prefix.
							strQueueAssignment = WDUtility.reverseDate(strQueueAssignment, 
									WDUtility.getGenRSB(),
									m_objWDSession.getM_strDateFormat());
						} catch (Exception e) {
							WDUtility.printErr(e.getMessage(), e);
						}
						strQueueAssignment = WDUtility.GetRSBMessage("TILL", "WDGEN") + "  " + strQueueAssignment;
					}
					else
						strQueueAssignment = WDUtility.GetRSBMessage("PERMANENT", "WDGEN");


					Element tempQueueType	=	tempQueueInfo.getFirstChildElement("Type");
					strQueueType = tempQueueType.getValue();

					Element tempAllowReassignment	=	tempQueueInfo.getFirstChildElement("AllowReassignment");
					// AllowReassignment, PendingActions, OrderBy and SortOrder are not reset per
					// queue, so a queue lacking one of them keeps the previous queue's value.
					if ( tempAllowReassignment != null )
						strAllowReassignment = tempAllowReassignment.getValue();

					Element tempPendingActions	=	tempQueueInfo.getFirstChildElement("PendingActions");
					if ( tempPendingActions != null )
						strPendingActions = tempPendingActions.getValue();

					Element tempOrderBy	=	tempQueueInfo.getFirstChildElement("OrderBy");
					if ( tempOrderBy != null )
						strOrderBy = tempOrderBy.getValue();

					Element tempSortOrder	=	tempQueueInfo.getFirstChildElement("SortOrder");
					if ( tempSortOrder != null )
						strSortOrder = tempSortOrder.getValue();

					// The queue info is filled in but never stored; only the select item below is
					// kept.
					objQueueInfo = new WDQueueInfo();
					objQueueInfo.setM_strQueueName(strQueueName);
					objQueueInfo.setM_strShortQueueName(strShortQueueName);
					objQueueInfo.setM_strQueueId(strQueueId);
					objQueueInfo.setM_strQueueType(strQueueType);
					objQueueInfo.setM_strOrderBy(strOrderBy);
					objQueueInfo.setM_strSortOrder(strSortOrder);
					objQueueInfo.setM_strAllowReassignment(strAllowReassignment);
					objQueueInfo.setM_strPendingAction(strPendingActions);
					objQueueInfo.setM_strAssignmentType(strQueueAssignment);
					objQueueInfo.setM_strQProcessName(strQProcessName);

					// New entries are appended after any already present, and each entry's value
					// is its list position, so with 3 existing items the first new queue gets
					// index 3. The label is the trimmed queue name and the description carries the
					// queue id after "QuickSearchQV:".
					m_arrQuickSearchCombo.add(iQueueSize, new SelectItem(iQueueSize,strQueueName,"QuickSearchQV:" +strQueueId));
					iQueueSize++;
					// Reset here because AssignmentInfo is optional. Otherwise a queue without it
					// would inherit the previous queue's expiry text instead of showing as
					// permanent.
					strQueueAssignment = "";
				}
			}
			else if (objStatus.getM_iMainCode() == 18){
			}
			
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
		}
	}
    
    
    /*
     * Builds the main header toolbar grid from the session's main preference items,
     * placing a separator label after each item the user has rights for.
     */
    private String SetMainHeaderPreferences()
    {
         FacesContext fc                = FacesContext.getCurrentInstance();
    	 UIViewRoot viewRoot            = fc.getViewRoot();          
    	 HtmlPanelGrid htmlGrid         = (HtmlPanelGrid)viewRoot.findComponent("frmworkitemlist:mainHeaderPref");   
         HtmlOutputLabel enablelabel    = null;
         HtmlOutputLabel disablelabel   = null;
         HtmlPanelGroup  pnlGroup       = null;         
         GeneralPreferences objGenPref  = null;
         // The rights helper is built lazily from m_objWDSession, so the session must be set
         // before this method first runs. Later calls reuse the same helper.
         if(m_objRightsImp==null)
             m_objRightsImp             = new WDRightsImpl(m_objWDSession);
         
         // The grid is looked up by its client id. If it is not in the view, a detached grid is
         // built instead and only reaches the page through setM_pnlPref below. Either way it
         // starts with no children, so repeated calls never duplicate toolbar items.
         if(htmlGrid!=null)
             htmlGrid.getChildren().clear();
         else
             htmlGrid                   = new HtmlPanelGrid();
         
         List childList                 = htmlGrid.getChildren();
         childList.clear();
         htmlGrid.setCellspacing("0");
         htmlGrid.setCellpadding("0");
         htmlGrid.setWidth("100%");
         // Each element is cast to GeneralPreferences. Its display value picks the toolbar item in
         // the switch, and list order is the left-to-right toolbar order.
         ArrayList arrMainPref          = m_objWDSession.getM_objPreferences().getM_arrMainPrefItems();
         
         // With no main preference items the grid is neither resized nor handed to setM_pnlPref,
         // but setInnerPreferences still runs.
         if(arrMainPref!=null) {
         // This reserves two columns per item, one for the item and one for a possible separator.
         // For example, 5 items give 10 columns. Items without the matching right get no
         // separator, so fewer cells may be filled than columns declared.
         int count                      = arrMainPref.size() * 2 ; // (count*2) no of columns multiply by 2 for first cell containing label and second for separator image
         int iDisplayVal                = 0;
         int iCount                     = 0;
         objGenPref                     = null;
         enablelabel                    = null;
         disablelabel                   = null;
         htmlGrid.setColumns(count);                    
         // Column classes are built in the same order as children are added: "wdwidth5" for each
         // item cell and ",wdwidth2" for each separator cell. For example, Initiate and Done, both
         // with rights, give "wdwidth5,wdwidth2,wdwidth5,wdwidth2".
         StringBuffer   strColClasses   = new StringBuffer();                   
         for(iCount = 0; iCount<arrMainPref.size();iCount++) {
            objGenPref                  =(GeneralPreferences) arrMainPref.get(iCount);
            pnlGroup                    = new HtmlPanelGroup();
            enablelabel                 = new HtmlOutputLabel();
            disablelabel                = new HtmlOutputLabel();
	    // The first class has no leading comma, so the comma-separated list stays well formed.
	    if(iCount==0) {
                strColClasses.append("wdwidth5");                                     
            }
            else {
                strColClasses.append(",wdwidth5");                          
            }
            // The display value must be a decimal integer string. Anything else makes parseInt
            // throw NumberFormatException and stops the whole toolbar build.
            iDisplayVal                 =Integer.parseInt(objGenPref.getM_strDisplayValue());
            
            // Each case follows the same pattern. It decides whether the panel group renders,
            // builds an enabled label and usually a hidden disabled twin, and adds a separator
            // only when the item's right is granted. The right number checked differs from the
            // case number; for example, case 4 checks right 7.
            switch (iDisplayVal){
                  case 1://"Initiate"//wlist_Initiate
                            {
                                 // Initiate renders only when its button flag is "Y" and right 4
                                 // is granted. The separator depends on the right alone, so a
                                 // hidden item can still leave a visible separator.
                                 if(m_strInitiateBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("4")))
                                     pnlGroup.setRendered(true);
                                 else
                                     pnlGroup.setRendered(false);
                                 // These element ids are fixed strings, so client-side script can
                                 // find the labels by id and switch between the enabled and
                                 // disabled twins.
                                 enablelabel.setId("NewInitiate");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Initiate',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("INITIATE", "WDGEN"));
                                 disablelabel.setId("disNewInitiate");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");
                                 // The disabled twin starts with display: none. Client-side script
                                 // toggles the enabled and disabled labels without a server round
                                 // trip.
                                 disablelabel.setStyle("display: none;white-space: nowrap;padding-right: 1px;width:100%;");
                                 disablelabel.setValue(WDUtility.GetRSBMessage("INITIATE", "WDGEN"));
                            
                                 pnlGroup.getChildren().add(enablelabel);  
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup);
                                 // The separator and its "wdwidth2" class are added together. This
                                 // keeps the column class list aligned with the children.
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("4"))) {
                                      strColClasses.append(",wdwidth2");
		                      addGraphicImage(childList);
                                 }
                                 break;
			     }         
                      case 2://"New"//wlist_new
                             {
                                 if(m_strNewBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("2")))
                                     pnlGroup.setRendered(true);
                                 else
                                     pnlGroup.setRendered(false);
                                 enablelabel.setId("NewShow");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("newWorkitemClickWrapper();");
                                 enablelabel.setStyle("padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("NEW", "WDGEN"));
                                 disablelabel.setId("disNewShow");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");
                                 disablelabel.setStyle("padding-right: 1px;width:100%;display: none;");
                                 disablelabel.setValue(WDUtility.GetRSBMessage("NEW", "WDGEN"));
                            
                                 pnlGroup.getChildren().add(enablelabel);  
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup); 
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("2"))) {
                                      strColClasses.append(",wdwidth2");
		                      addGraphicImage(childList);
                                 }
                                 break;
                             }
                      case 3://"Done"//wlist_done                         
                             {
                                 if(m_strDoneBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("3")))
                                     pnlGroup.setRendered(true);
                                 else
                                     pnlGroup.setRendered(false);
                                 enablelabel.setId("NewDone");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Done',this);");
                                 enablelabel.setStyle("padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("DONE", "WDGEN"));
                                 disablelabel.setId("disNewDone");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");
                                 disablelabel.setStyle("padding-right: 1px;width:100%;display: none;");
                                 disablelabel.setValue(WDUtility.GetRSBMessage("DONE", "WDGEN"));
                                 pnlGroup.getChildren().add(enablelabel); 
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup);   
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("3"))) {
                                      strColClasses.append(",wdwidth2");
		                      addGraphicImage(childList);
                                 }
                                 break;
                             }
                         // Release never calls setRendered, so the group keeps the component
                         // default. Both labels start with display: none, which leaves showing
                         // them to client-side script.
                         case 4://"Release"//wlist_release
                             {
                                 enablelabel.setId("NewRelease");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Release',this);");
                                 // Both Release labels start hidden; only client-side script can
                                 // reveal one.
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;display: none;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("RELEASE", "WDGEN"));
                                 disablelabel.setId("disNewRelease");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none;");
                                 disablelabel.setValue(WDUtility.GetRSBMessage("RELEASE", "WDGEN"));
                            
                                 pnlGroup.getChildren().add(enablelabel); 
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup);  
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("7"))){
                                      strColClasses.append(",wdwidth2");
		                      addGraphicImage(childList);
                                 }
                                 break;
                             }
                         case 5://"Refer"//wlist_refer
                             {
                               	 // Refer, like Release, sets no rendered flag, and both labels
                               	 // start hidden. Its separator depends only on right 5.
                               	 enablelabel.setId("Refer");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Refer',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;display: none;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("BUTTON_REFER", "WDGEN"));
                                 disablelabel.setId("disableRefer");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none;");
                                 disablelabel.setValue(WDUtility.GetRSBMessage("BUTTON_REFER", "WDGEN"));
                            
                                 pnlGroup.getChildren().add(enablelabel);
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup); 
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("5"))) {
                                      strColClasses.append(",wdwidth2");
		                      addGraphicImage(childList);
                                 }
                                 break;
			     }  
                      case 6://"Revoke"//wlist_revoke
                           {
                                // Revoke follows the Release pattern: it sets no rendered flag,
                                // both labels start hidden, and the separator is gated by right 6.
                                enablelabel.setId("Revoke");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Revoke',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;display: none;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("OP_WI_REVOKE", "WDGEN"));						
                                
                                 disablelabel.setId("disableRevoke");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");					
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                 disablelabel.setValue(WDUtility.GetRSBMessage("OP_WI_REVOKE", "WDGEN"));
                                
                                 pnlGroup.getChildren().add(enablelabel);   
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup);  
                                if(m_objRightsImp.GetWlistRights(Integer.parseInt("6"))) {
                                     strColClasses.append(",wdwidth2");
		                     addGraphicImage(childList);
                                }
                                 break;
			     }
                      case 7://"Priority"//wlist_priority
                             {
                                 // Priority needs its button flag and right 9. The same right
                                 // alone controls the separator.
                                 if(m_strPriorityBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("9")))
                                     pnlGroup.setRendered(true);
                                 else
                                     pnlGroup.setRendered(false);
                                 enablelabel.setId("Priority");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Priority',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("LABEL_CHANGE_PRIORITY", "WDGEN"));						
                               
                                 disablelabel.setId("disablePriority");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");					
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                 disablelabel.setValue(WDUtility.GetRSBMessage("LABEL_CHANGE_PRIORITY", "WDGEN"));
                                 
                                 pnlGroup.getChildren().add(enablelabel);
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup);   
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("9"))) {
                                 strColClasses.append(",wdwidth2");
	                         addGraphicImage(childList);
                                 }
                                 break;
			     }
                      case 8://"property"//wlist_property
                         {
                                 // Properties needs its button flag and right 10. The label id is
                                 // "Property", but the action passed to WIOptionsClick is
                                 // 'Properties'.
                                 if(m_strPropertyBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("10")))
                                     pnlGroup.setRendered(true);
                                 else
                                     pnlGroup.setRendered(false);
                                 enablelabel.setId("Property");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Properties',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("OPTIONS_PROPERTIES", "WDGEN"));						
                              
                                 disablelabel.setId("disableProperty");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");					
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                 disablelabel.setValue(WDUtility.GetRSBMessage("OPTIONS_PROPERTIES", "WDGEN"));
                                
                                 pnlGroup.getChildren().add(enablelabel);  
                                 pnlGroup.getChildren().add(disablelabel);   
                                 childList.add(pnlGroup); 
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("10"))) {
                                     strColClasses.append(",wdwidth2");
		                     addGraphicImage(childList);
                                 }
                                 break;
			     }
                     case 9://"Get Lock"//wlist_lock
                            {
                                 // Get Lock starts with both labels hidden and no rendered flag,
                                 // like Release. Its separator is gated by right 12.
                                 enablelabel.setId("GetLock");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Lock',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;display: none;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("GET_LOCK", "WDGEN"));						
                              
                                 disablelabel.setId("disableGetLock");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");					
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                 disablelabel.setValue(WDUtility.GetRSBMessage("GET_LOCK", "WDGEN"));
                            
                                 pnlGroup.getChildren().add(enablelabel);
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup); 
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("12"))) {
                                     strColClasses.append(",wdwidth2");
		                     addGraphicImage(childList);
                                 }
                                 break;
			     }
                      case 10://"Delete"//wlist_delete
                             {
                             // Delete needs its button flag and right 11.
                             if(m_strDeleteBtnFlag.equalsIgnoreCase("Y") &&  m_objRightsImp.GetWlistRights(Integer.parseInt("11")))
                                 pnlGroup.setRendered(true);
                             else
                                 pnlGroup.setRendered(false);
                             enablelabel.setId("Delete");                               
                             enablelabel.setStyleClass("toolbarLink");
                             // The action runs only if the DeleteWIClick() check returns true. The
                             // trailing "return false" stops the browser's default click handling
                             // either way.
                             enablelabel.setOnclick("javascript:DeleteWIClick()?WIOptionsClick('Delete',this):'';return false;");
                             enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                             enablelabel.setValue(WDUtility.GetRSBMessage("OPTIONS_DELETE", "WDGEN"));						

                             disablelabel.setId("disableDelete");			
                             disablelabel.setStyleClass("toolbarLinkDisabled");					
                             disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                             disablelabel.setValue(WDUtility.GetRSBMessage("OPTIONS_DELETE", "WDGEN"));
                            
                             pnlGroup.getChildren().add(enablelabel);  
                             pnlGroup.getChildren().add(disablelabel);
                             childList.add(pnlGroup);
                             if(m_objRightsImp.GetWlistRights(Integer.parseInt("11"))) {

                                  strColClasses.append(",wdwidth2");
		                  addGraphicImage(childList);
                             }
                                 break;
			     }
                      case 11://"Save"//wlist_save
                        {
                            // Save needs its button flag and right 13. Unlike the other items, its
                            // enabled label is display:block and opens the save options on hover
                            // as well as on click.
                            if(m_strSaveBtnFlag.equalsIgnoreCase("Y") &&  m_objRightsImp.GetWlistRights(Integer.parseInt("13")))
                              pnlGroup.setRendered(true);
                            else
                              pnlGroup.setRendered(false);
                                  
                            enablelabel.setId("Save");                               
                            enablelabel.setStyleClass("toolbarLink");
                            enablelabel.setOnclick("showSaveOptions(this,true);");
                      //To Display worklist save options, when mouse is placed over it
                            enablelabel.setOnmouseover("showSaveOptions(this,true);");
                            enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;display:block");		
                            enablelabel.setValue(WDUtility.GetRSBMessage("LABEL_SAVE_WORKLIST", "WDGEN"));						

                            disablelabel.setId("disableSave");			
                            disablelabel.setStyleClass("toolbarLinkDisabled");					
                            disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                            disablelabel.setValue(WDUtility.GetRSBMessage("LABEL_SAVE_WORKLIST", "WDGEN"));
                                 
                            pnlGroup.getChildren().add(enablelabel);  
                            pnlGroup.getChildren().add(disablelabel);
                            childList.add(pnlGroup);
                            if(m_objRightsImp.GetWlistRights(Integer.parseInt("13"))) {
                                strColClasses.append(",wdwidth2");
	                        addGraphicImage(childList);
                            }
                                 break;
                        }
                     case 12://"Filter"//wlist_filter
                             {
                                  // The Filter group needs the filter flag, which defaults to "Y",
                                  // and right 16.
                                  if(m_strShowFilter.equalsIgnoreCase("Y") &&  m_objRightsImp.GetWlistRights(Integer.parseInt("16")))
                                     pnlGroup.setRendered(true);
                                  else
                                     pnlGroup.setRendered(false);
                                  enablelabel.setId("setFilter");                               
                                  enablelabel.setStyleClass("toolbarLink");
                                  enablelabel.setOnclick("WIOptionsClick('Filter',this);");
                                  enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                  enablelabel.setValue(WDUtility.GetRSBMessage("SET_FILTER", "WDGEN"));						
                                  // The enabled Filter link is rendered only when the user is not
                                  // authorized-flagged, a queue id is set, the queue type is not
                                  // "F", and the flag is neither "2" nor "3".
                                  if(!m_bAuthorizedFlag && !m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("") && !m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F") && !m_strFlag.equalsIgnoreCase("3") && !m_strFlag.equalsIgnoreCase("2"))
                                     enablelabel.setRendered(true);
                                  else
                                     enablelabel.setRendered(false);

                                  disablelabel.setId("disSetFilter");			
                                  disablelabel.setStyleClass("toolbarLinkDisabled");					
                                  disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;");					
                                  disablelabel.setValue(WDUtility.GetRSBMessage("SET_FILTER", "WDGEN"));

                                   // The disabled Filter label covers the opposite case, except
                                   // that it does not test for an empty queue id. With no queue id
                                   // and every other condition met, neither Filter label is
                                   // rendered.
                                   if(!m_bAuthorizedFlag && !m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F") && !m_strFlag.equalsIgnoreCase("3") && !m_strFlag.equalsIgnoreCase("2"))
                                     disablelabel.setRendered(false);
                                  else
                                     disablelabel.setRendered(true);

                                  pnlGroup.getChildren().add(enablelabel); 
                                  pnlGroup.getChildren().add(disablelabel);  
                                  childList.add(pnlGroup);                             
                                  if(m_objRightsImp.GetWlistRights(Integer.parseInt("16"))) {
                                       strColClasses.append(",wdwidth2");
		                       addGraphicImage(childList);
                                  }
                                 break;
			     }
                     case 13://"Reminder List"//wlist_reminder
                             {
                                 // Reminder List depends only on right 14 and has no disabled
                                 // twin, so no client-side enable/disable toggle exists for it.
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("14")))
                                   pnlGroup.setRendered(true);
                                 else
                                   pnlGroup.setRendered(false);
                                 enablelabel.setId("reminderList");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("openReminderListWindow();");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("REMINDER_LIST", "WDGEN"));						

                                 pnlGroup.getChildren().add(enablelabel);
                                 childList.add(pnlGroup);
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("14"))){
                                     strColClasses.append(",wdwidth2");
		                     addGraphicImage(childList);
                                 }
                                 break;
			     }
                      case 14://"Show Count"//wlist_count
                             {
                                 // Show Count depends only on right 17 for the group.
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("17")))
                                     pnlGroup.setRendered(true);
                                 else
                                     pnlGroup.setRendered(false);
                                 enablelabel.setId("lblWI1");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("instanceHeaderClick();");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("LABEL_SHOW_COUNT", "WDGEN"));						

                                 // The enabled label is explicitly rendered only when the user is
                                 // not authorized-flagged and the flag is not "3". Nothing here
                                 // sets it to false otherwise.
                                 if(!isM_bAuthorizedFlag() && !m_strFlag.equalsIgnoreCase("3")) {
                                     enablelabel.setRendered(true);
                                 }

                                 disablelabel.setId("disCount");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");					
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                 disablelabel.setValue(WDUtility.GetRSBMessage("LABEL_SHOW_COUNT", "WDGEN"));

                                 // The disabled Show Count label is forced visible for
                                 // authorized-flagged users or flag "3". It still starts with
                                 // display: none, so it shows only once client-side script reveals
                                 // it.
                                 if(isM_bAuthorizedFlag() || m_strFlag.equalsIgnoreCase("3"))
                                     disablelabel.setRendered(true);
                            
                                 // With flag "2" the click handler is replaced so
                                 // instanceHeaderClick receives 2. The plain handler set above is
                                 // overwritten.
                                 if(m_strFlag.equals("2"))
                                 {
                                     enablelabel.setOnclick("instanceHeaderClick(2);");
                                        
                                 }
                                 
                                 pnlGroup.getChildren().add(enablelabel);  
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup);
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("17"))){
                                     strColClasses.append(",wdwidth2");
		                     addGraphicImage(childList);
                                 }
                                 break;
			     }
                     case 15://"set Diversion"//wlist_diversion
                             {
                                 // Diversion is gated by the getM_strSetDiversion() flag only,
                                 // with no rights check. The separator below therefore follows the
                                 // rendered state rather than a right.
                                 if(getM_strSetDiversion().equalsIgnoreCase("Y"))
                                    pnlGroup.setRendered(true);
                                 else
                                    pnlGroup.setRendered(false);

                                 // the user name is placed inside a quoted JavaScript string
                                 String strUserName = m_objWDSession.getM_objUserInfo().getM_strUserName();
                                 // The user name goes into a single-quoted JavaScript string.
                                 // Backslashes are doubled first, then quotes are escaped, so an
                                 // escape added for a quote is not doubled again. For example,
                                 // O'Brien becomes O\'Brien. A null name is left as is and is
                                 // concatenated as "null".
                                 if(strUserName != null)
                                    strUserName = strUserName.replace("\\", "\\\\").replace("'", "\\'");
                                 enablelabel.setId("setDiversion");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 // The user index is inserted into the script string without
                                 // escaping; only the user name is escaped.
                                 enablelabel.setOnclick("setDiversionClick('"+m_objWDSession.getM_objUserInfo().getM_strUserIndex()+"','"+strUserName+"');");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("AL_SET_DIVERSION", "WDGEN"));

                                 pnlGroup.getChildren().add(enablelabel); 
                                 childList.add(pnlGroup);
                                 if(pnlGroup.isRendered()) {
				     strColClasses.append(",wdwidth2");
                                     addGraphicImage(childList);
                                 }
                                 break;
			     }
                      case 16://"Preference"//wlist_preference
                             {
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("18")))
                                     pnlGroup.setRendered(true);
                                 else
                                     pnlGroup.setRendered(false);
                               
                                 enablelabel.setId("Preferences");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('UserPref',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("PREFERENCES", "WDGEN"));						
                                 pnlGroup.getChildren().add(enablelabel); 
                                 childList.add(pnlGroup);
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("18"))) {
                                     strColClasses.append(",wdwidth2");
		                     addGraphicImage(childList);
                                 }
                                 break;
			     }
                      case 17://"Reassign"//wlist_reassign
                             {
                                 // Reassign follows the Release pattern: no rendered flag, both
                                 // labels hidden, and a separator gated by right 8.
                                 enablelabel.setId("Reassign");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Reassign',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;display: none");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("TITLE_REASSIGN", "WDGEN"));						

                                 disablelabel.setId("disableReassign");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");					
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                 disablelabel.setValue(WDUtility.GetRSBMessage("TITLE_REASSIGN", "WDGEN"));
                            
                                 pnlGroup.getChildren().add(enablelabel); 
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup); 
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("8"))) {
                                     strColClasses.append(",wdwidth2");
		                     addGraphicImage(childList);
                                 }
                                 break;
			     }
                        case 18://"Reminder"//wlist_reminder
                             {
                                 // Reminder needs its button flag and right 15.
                                 if(m_strReminderBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("15")))
                                     pnlGroup.setRendered(true);
                                 else
                                     pnlGroup.setRendered(false);
                                 enablelabel.setId("Reminder");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Reminder',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("TITLE_SET_REMINDER", "WDGEN"));						
                                 disablelabel.setId("disableReminder");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");					
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                 disablelabel.setValue(WDUtility.GetRSBMessage("TITLE_SET_REMINDER", "WDGEN"));
                            
                                 pnlGroup.getChildren().add(enablelabel);
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup);                                      
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("15"))) {
                                     strColClasses.append(",wdwidth2");
                                     addGraphicImage(childList);
                                 }
                                 break;
			     }
                         // Cases 19 to 22 have no braces, which works because every variable they
                         // use is declared outside the switch. Their separators require both a
                         // rendered group and the right, so a hidden item never leaves a stray
                         // separator.
                         case 19://"Adhoc Routing"//wlist_adhocrout
                                // Adhoc Routing also requires list mode "PM", compared ignoring
                                // case. Its enabled label still starts with display: none.
                                if(m_strAdhocRoutingFlag.equalsIgnoreCase("Y") && m_strWListMode.equalsIgnoreCase("PM") && m_objRightsImp.GetWlistRights(Integer.parseInt("19")))
                                    pnlGroup.setRendered(true);
                                else
                                    pnlGroup.setRendered(false);
                                enablelabel.setId("AdhocRouting");                               
                                enablelabel.setStyleClass("toolbarLink");
                                enablelabel.setOnclick("WIOptionsClick('adhocRoute',this);");
                                enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;display: none;");		
                                enablelabel.setValue(WDUtility.GetRSBMessage("ADHOC_ROUTING", "WDGEN"));						
                                disablelabel.setId("disableAdhocRouting");			
                                disablelabel.setStyleClass("toolbarLinkDisabled");					
                                disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                disablelabel.setValue(WDUtility.GetRSBMessage("ADHOC_ROUTING", "WDGEN"));

                                pnlGroup.getChildren().add(enablelabel);
                                pnlGroup.getChildren().add(disablelabel);
                                childList.add(pnlGroup);  
                                if(pnlGroup.isRendered() && m_objRightsImp.GetWlistRights(Integer.parseInt("19"))) {
                                    strColClasses.append(",wdwidth2");
                                    addGraphicImage(childList);
                                }
                                break;
                         case 20://"Unlock"//wlist_unlock
                                // Unlock requires its flag, list mode "PM" and right 20.
                                if(m_strUnlockFlag.equalsIgnoreCase("Y") && m_strWListMode.equalsIgnoreCase("PM") && m_objRightsImp.GetWlistRights(Integer.parseInt("20")))
                                    pnlGroup.setRendered(true);
                                else
                                    pnlGroup.setRendered(false);
                                enablelabel.setId("Unlock");                               
                                enablelabel.setStyleClass("toolbarLink");
                                enablelabel.setOnclick("WIOptionsClick('unlock',this);");
                                enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                enablelabel.setValue(WDUtility.GetRSBMessage("UNLOCK", "WDGEN"));						
                                disablelabel.setId("disableUnlock");			
                                disablelabel.setStyleClass("toolbarLinkDisabled");					
                                disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                disablelabel.setValue(WDUtility.GetRSBMessage("UNLOCK", "WDGEN"));

                                pnlGroup.getChildren().add(enablelabel);
                                pnlGroup.getChildren().add(disablelabel);
                                childList.add(pnlGroup);  
                                if(pnlGroup.isRendered() && m_objRightsImp.GetWlistRights(Integer.parseInt("20"))) {
                                    strColClasses.append(",wdwidth2");
                                    addGraphicImage(childList);
                                }
                                break;
                         case 21://"Hold"//wlist_hold
		                // Hold needs its flag and right 21.
		                if(m_strHoldFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("21")))
		                    pnlGroup.setRendered(true);
		                else
		                    pnlGroup.setRendered(false);
		                enablelabel.setId("Hold");                               
		                enablelabel.setStyleClass("toolbarLink");
		                // The MoreDiv element, rather than the label itself, is passed as the
		                // anchor for the Hold action. Unhold does the same.
		                enablelabel.setOnclick("WIOptionsClick('hold',document.getElementById('MoreDiv'));");
		                enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
		                enablelabel.setValue(WDUtility.GetRSBMessage("HOLD", "WDGEN"));						
		                disablelabel.setId("disableHold");			
		                disablelabel.setStyleClass("toolbarLinkDisabled");					
		                // Unlike most items, the Hold disabled label is not hidden with display:
		                // none and keeps a pointer cursor.
		                disablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");					
		                disablelabel.setValue(WDUtility.GetRSBMessage("HOLD", "WDGEN"));
		
		                pnlGroup.getChildren().add(enablelabel); 
		                pnlGroup.getChildren().add(disablelabel);
		                childList.add(pnlGroup);  
		                 
		                if(pnlGroup.isRendered() && m_objRightsImp.GetWlistRights(Integer.parseInt("21"))) {
		                     strColClasses.append(",wdwidth2");
		                    addGraphicImage(childList);
		                }
		                break;
	                        case 22://"UnHold"//wlist_unhold
		               if(m_strUnholdFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("22")))
		                   pnlGroup.setRendered(true);
		               else
		                   pnlGroup.setRendered(false);
		              enablelabel.setId("Unhold");                               
		              enablelabel.setStyleClass("toolbarLink");
		              enablelabel.setOnclick("WIOptionsClick('unhold',document.getElementById('MoreDiv'));");
		              enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
		              enablelabel.setValue(WDUtility.GetRSBMessage("UNHOLD", "WDGEN"));						
		              disablelabel.setId("disableUnhold");			
		              disablelabel.setStyleClass("toolbarLinkDisabled");					
		              disablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");					
		              disablelabel.setValue(WDUtility.GetRSBMessage("UNHOLD", "WDGEN"));
		      
		              pnlGroup.getChildren().add(enablelabel); 
		              pnlGroup.getChildren().add(disablelabel);
		              childList.add(pnlGroup);  
		              if(pnlGroup.isRendered() && m_objRightsImp.GetWlistRights(Integer.parseInt("22"))) {
		                  strColClasses.append(",wdwidth2");
		                  addGraphicImage(childList);
		              }
		              break;
                          // An unknown display value adds no component, yet it still contributed
                          // two columns and a "wdwidth5" class. That shifts every later column
                          // class one cell to the left of the child it was meant for.
                          default:
                                break;
			}			
		}
           // Column classes are applied only after all items are processed, since the separators
           // added depend on the rights checks made inside the loop.
           htmlGrid.setColumnClasses(strColClasses.toString());
           
           // The grid reaches the bean through setM_pnlPref. This matters when a new detached grid
           // was built because no grid with that id was found in the view.
           setM_pnlPref(htmlGrid); }
        // setInnerPreferences runs even when there are no main preference items.
        setInnerPreferences();
     // The empty string is returned whatever was built; callers get no outcome from it.
     return "";
    } 

	/**
	 * Appends one "|" separator label styled "separatorclass". Each call fills one of the two
	 * columns reserved per item, so callers must add the matching ",wdwidth2" column class.
	 */
	public void addGraphicImage(List childList)
	{
		HtmlOutputLabel seplabel 	= new HtmlOutputLabel();
		seplabel.setStyleClass("separatorclass");		
		seplabel.setValue("|");
		childList.add(seplabel);
	}

		/*
		 * Builds the inner preference panels of the work item list, laying out the option
		 * links and their disabled counterparts according to the user's preference items and rights.
		 */
		public void setInnerPreferences(){
			// Both panels are looked up by full client id. If a form or panel id changes, lookup
			// returns null and a detached grid is built instead, which never reaches the current
			// view.
			UIViewRoot viewRoot=FacesContext.getCurrentInstance().getViewRoot();
			HtmlPanelGrid pnlInnerPref=(HtmlPanelGrid)viewRoot.findComponent("frmworkitemlist:panel:pnlinnerPref");
			HtmlPanelGrid pnlInnerPref2=(HtmlPanelGrid)viewRoot.findComponent("frmworkitemlist:panel2:pnlinnerPref2");
			// Rights need the session, so they cannot be created at field initialisation. They are
			// built on first use here.
			if(m_objRightsImp==null)
		 		{
		 			 m_objRightsImp = new WDRightsImpl(m_objWDSession);
		 		}
		    // Reused panels are emptied first, so a rebuild replaces the options instead of adding
		    // a second copy.
		    if(pnlInnerPref!=null){
		    	pnlInnerPref.getChildren().clear();
			}
		    else{
		    	pnlInnerPref=new HtmlPanelGrid();
		    }
		    if(pnlInnerPref2!=null){
		    	pnlInnerPref2.getChildren().clear();
			}
		    else{
		    	pnlInnerPref2=new HtmlPanelGrid();
		    }
			// Children of the first panel hold the work item options. Entries are appended in
			// preference order.
			List lstPanels = pnlInnerPref.getChildren();//get the children Panels of it.
			lstPanels.clear();
			// Children of the second panel hold the worklist options: filter, count, reminder
			// list, preferences and save.
			List lstPanels2 = pnlInnerPref2.getChildren();//get the children Panels of it.
			lstPanels2.clear();
		    
	    	// Both grids get the same absolute top placement and full width, so the two menus line
	    	// up when shown.
	    	pnlInnerPref.setCellspacing("1");
	    	pnlInnerPref.setCellpadding("1");
	    	pnlInnerPref.setWidth("100%");
	    	pnlInnerPref.setStyle("top:0px;position:absolute;");
	    	
	    	pnlInnerPref2.setCellspacing("1");
	    	pnlInnerPref2.setCellpadding("1");
	    	pnlInnerPref2.setWidth("100%");
	    	pnlInnerPref2.setStyle("top:0px;position:absolute;");
            //One entry is added per configured inner preference item.
			ArrayList arrInnerPref = m_objWDSession.getM_objPreferences().getM_arrInnerPrefItems();
					
			// With no preference items, the panels have already been cleared but the setters at
			// the end are skipped. The bean keeps whatever panels it held before.
			if(arrInnerPref != null)
			{
				GeneralPreferences objGenPref = null;
				
				//---variable declaration for disable as well as enable labels
				HtmlOutputLabel enablelabel = null;
		    	HtmlOutputLabel disablelabel = null;
		    	HtmlOutputLabel disablelabel3 = null;
		    	HtmlOutputLabel disablelabel4 = null;
		    	
		    	//---variable declaration for editable panel
		    	HtmlPanelGroup pnlGroup = null;
		    	HtmlPanelGroup pnlGroup2 = null;
		    	
				// Parsed from each item's display value. This number alone picks which option is
				// built and which panel receives it.
				int iDisplayVal;
				
				// One column, so every added group or separator takes a row of its own.
				pnlInnerPref.setColumns(1);
				pnlInnerPref2.setColumns(1);
			//---Horizontal line
				HtmlOutputLabel lHorizontal = new HtmlOutputLabel();
		    	lHorizontal.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal.setId("hLine");
		    	
		    	//---Horizontal line
				HtmlOutputLabel lHorizontal2 = new HtmlOutputLabel();
		    	lHorizontal2.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal2.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal2.setId("hLine2");
		    	
		    	//---Horizontal line
				HtmlOutputLabel lHorizontal3 = new HtmlOutputLabel();
		    	lHorizontal3.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal3.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal3.setId("hLine3");
		    	
		    	//---Horizontal line
				HtmlOutputLabel lHorizontal4 = new HtmlOutputLabel();
		    	lHorizontal4.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal4.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal4.setId("hLine4");
		    	
		    	//---Horizontal line
				HtmlOutputLabel lHorizontal5 = new HtmlOutputLabel();
		    	lHorizontal5.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal5.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal5.setId("hLine5");
		    	
		    	//---Horizontal line
				HtmlOutputLabel lHorizontal6 = new HtmlOutputLabel();
		    	lHorizontal6.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal6.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal6.setId("hLine6");
		    	
		    	//---Horizontal line
				HtmlOutputLabel lHorizontal7 = new HtmlOutputLabel();
		    	lHorizontal7.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal7.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal7.setId("hLine7");
		    	
		    	//---Horizontal line
				HtmlOutputLabel lHorizontal8 = new HtmlOutputLabel();
		    	lHorizontal8.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal8.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal8.setId("hLine8");
		    	
		    	//---Horizontal line
				HtmlOutputLabel lHorizontal9 = new HtmlOutputLabel();
		    	lHorizontal9.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal9.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal9.setId("hLine9");
		    	// Created once, outside the loop. Only the Save option uses it, to place its
		    	// labels and arrow image side by side.
		    	HtmlPanelGrid pgWrapper = new HtmlPanelGrid();
		    	// Becomes the column class of both single-column grids at the end.
		    	StringBuffer sbColClass = new StringBuffer();
		    	sbColClass.append("wdwidth100");
		    	
		    	
				pnlGroup = new HtmlPanelGroup();
				pnlGroup2 = new HtmlPanelGroup();
				
				disablelabel3 = new HtmlOutputLabel();
				disablelabel4 = new HtmlOutputLabel();
				
				// Header groups are added before any option, so each menu always starts with its
				// title. This holds even when no option renders.
				pnlGroup.setRendered(true);
				disablelabel3.setId("WIOptHeader");
				disablelabel3.setStyleClass("toolbarbg");
				disablelabel3.setStyle("width:100%;font-size: 12px;padding-left:0px !important;");
				disablelabel3.setValue(WDUtility.GetRSBMessage("LABEL_WORKITEM_OPTIONS", "WDGEN"));
				pnlGroup.getChildren().add(disablelabel3);
				lstPanels.add(pnlGroup);
				
				disablelabel4.setId("WLOptHeader");
				disablelabel4.setStyleClass("toolbarbg");
				disablelabel4.setStyle("width:100%;font-size: 12px;padding-left:0px !important;");
				disablelabel4.setValue(WDUtility.GetRSBMessage("LABEL_WORKLIST_OPTIONS", "WDGEN"));
				pnlGroup2.getChildren().add(disablelabel4);
				lstPanels2.add(pnlGroup2);
				
				// List order decides the order of options in both menus. Each item adds to the
				// first or the second panel, never to both.
				for(int iCount=0;iCount<arrInnerPref.size();iCount++)
				{
					objGenPref = (GeneralPreferences) arrInnerPref.get(iCount);
					pnlGroup = new HtmlPanelGroup();
					enablelabel = new HtmlOutputLabel();
					disablelabel = new HtmlOutputLabel();
					
					// A display value that is not an integer throws NumberFormatException and
					// stops the whole build, including the final setters. An integer with no
					// matching case falls to default and adds nothing.
					iDisplayVal = Integer.parseInt(objGenPref.getM_strDisplayValue());
					
					// Every option group carries an enabled, clickable label and usually a
					// disabled twin. The twin starts with display:none, and the page script shows
					// one or the other. Keep the ids unchanged, because the script addresses the
					// labels by id.
					switch (iDisplayVal) {
					
					case 1:
						//---INITIATE WORKITEM
						if(m_strInitiateBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("4")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("NewInitiate");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Initiate',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("INITIATE", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disNewInitiate");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px;");
						disablelabel.setValue(WDUtility.GetRSBMessage("INITIATE", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						
						lstPanels.add(pnlGroup);
						break;
					case 2:
						//---NEW WORKITEM
						if(m_strNewBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("2")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("NewShow");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("newWorkitemClick();");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 12px");
						enablelabel.setValue(WDUtility.GetRSBMessage("NEW", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disNewShow");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display:none;font-size: 12px");
						disablelabel.setValue(WDUtility.GetRSBMessage("NEW", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						
						lstPanels.add(pnlGroup);
						break;
					case 3:
						//---DONE
						if(m_strDoneBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("3")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("NewDone");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Done',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 12px");
						enablelabel.setValue(WDUtility.GetRSBMessage("DONE", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disNewDone");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 12px");
						disablelabel.setValue(WDUtility.GetRSBMessage("DONE", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						
						lstPanels.add(pnlGroup);
						break;
					// Revoke has no rights check and always renders. Its enabled label also starts
					// hidden, so only client script can reveal it.
					case 4:
						enablelabel.setId("Revoke");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Revoke',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px;display: none;");
						enablelabel.setValue(WDUtility.GetRSBMessage("OP_WI_REVOKE", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableRevoke");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("OP_WI_REVOKE", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
					
						// When both Hold and Unhold are allowed, the Unhold case adds its own
						// separator after Unhold. This line then skips the separator after Revoke,
						// so two lines are not drawn. For example, with rights 21 and 22 granted
						// and both flags "Y", no separator appears here.
						if(!(m_strHoldFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("21")) && m_strUnholdFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("22"))))
							lstPanels.add(lHorizontal9);
						break;
					case 5:
						
						if(m_strHoldFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("21")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("Hold");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('hold',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("HOLD", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableHold");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("HOLD", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
					
						break;
					case 6:
						
						
						if(m_strUnholdFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("22")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("Unhold");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('unhold',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("UNHOLD", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableUnhold");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("UNHOLD", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						// Added even when the Unhold group is not rendered. The line then stays
						// visible under the hidden option.
						lstPanels.add(lHorizontal5);
						break;
					
					case 7:
						
						if(m_strPropertyBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("10")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("Property");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Properties',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("OPTIONS_PROPERTIES", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableProperty");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("OPTIONS_PROPERTIES", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						// As with Unhold, the separator is added whether or not Properties
						// renders.
						lstPanels.add(lHorizontal6);
						break;
						
					case 8:
						
						if(m_strPriorityBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("9")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);//Should be false if no rights
						enablelabel.setId("Priority");
						enablelabel.setStyleClass("wdlabelstyleblue");
						// Unlike the other options, Priority passes the window itself rather than
						// the MoreDiv element.
						enablelabel.setOnclick("WIOptionsClick('Priority',window);");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("LABEL_CHANGE_PRIORITY", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disablePriority");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("LABEL_CHANGE_PRIORITY", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						break;
						
					case 9:
						
						if(m_strReminderBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("15")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("Reminder");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Reminder',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("TITLE_SET_REMINDER", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableReminder");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("TITLE_SET_REMINDER", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						lstPanels.add(lHorizontal7);
						break;
					
					// Get Lock and Reassign carry no flag or rights test here. The group always
					// renders, and the enabled label starts hidden.
					case 10:
						enablelabel.setId("GetLock");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Lock',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px;display: none;");
						enablelabel.setValue(WDUtility.GetRSBMessage("GET_LOCK", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableGetLock");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("GET_LOCK", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						break;
						
					case 11:
						enablelabel.setId("Reassign");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Reassign',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px;display: none;");
						enablelabel.setValue(WDUtility.GetRSBMessage("TITLE_REASSIGN", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableReassign");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("TITLE_REASSIGN", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						lstPanels.add(lHorizontal8);
						break;
						
					case 12:
						
						if(m_strDeleteBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("11")))
							pnlGroup.setRendered(true);
						
						else
							pnlGroup.setRendered(false);
						
						//---DELETE WORKITEM
						enablelabel.setId("Delete");
						enablelabel.setStyleClass("wdlabelstyleblue");
						// WIOptionsClick runs only when DeleteWIClick returns a truthy value. The
						// trailing return false stops the label's default click action in either
						// case.
						enablelabel.setOnclick("javascript:DeleteWIClick()?WIOptionsClick('Delete',document.getElementById('MoreDiv')):'';return false;");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("OPTIONS_DELETE", "WDGEN"));
						// Hovering Delete, and Set Filter in the other menu, closes the save
						// submenu that the Save option opens on mouseover.
						enablelabel.setOnmouseover("StyleLink(this);hideSaveDiv();");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableDelete");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("OPTIONS_DELETE", "WDGEN"));
						disablelabel.setOnmouseover("hideSaveDiv();");
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						break;
						
					case 13:
						
						// The diversion flag comes from an inherited getter. Unlike the other
						// options, no worklist right is checked.
						if(getM_strSetDiversion().equalsIgnoreCase("Y"))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("setDiversion");
						enablelabel.setStyleClass("wdlabelstyleblue");
						// User index and name are placed inside single quotes in the script call.
						// A value that contains a quote changes the generated script.
						enablelabel.setOnclick("setDiversionClick('"+m_objWDSession.getM_objUserInfo().getM_strUserIndex()+"','"+m_objWDSession.getM_objUserInfo().getM_strUserName()+"');");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("AL_SET_DIVERSION", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						pnlGroup.getChildren().add(enablelabel);
						lstPanels.add(pnlGroup);
						break;
						
					case 14:
						
						// The group needs the filter flag and right 16. Inside it, the enabled and
						// disabled labels are chosen separately below.
						if(m_strShowFilter.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("16")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("setFilter");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Filter',document.getElementById('MoreDiv2'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("SET_FILTER", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this);hideSaveDiv();");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						// The clickable filter is dropped when no queue is selected (empty id),
						// when the queue type is "F", or when the mode flag is "2" or "3".
						if((m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("")) || ((m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F")) || (m_strFlag.equalsIgnoreCase("3") || m_strFlag.equalsIgnoreCase("2"))))
							enablelabel.setRendered(false);
						else
							enablelabel.setRendered(true);
						
						disablelabel.setId("disSetFilter");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("SET_FILTER", "WDGEN"));
						
						// The disabled twin is dropped only for an unauthorized user on a queue
						// that is not "F" and in a mode other than "2" or "3". Both labels can
						// render together, for example for an authorized user on a normal queue.
						// Here the twin still starts with display:none.
						if((!m_bAuthorizedFlag) && !(m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F") || (m_strFlag.equalsIgnoreCase("3") || m_strFlag.equalsIgnoreCase("2"))) )
							disablelabel.setRendered(false);
						else
							disablelabel.setRendered(true);
						disablelabel.setOnmouseover("hideSaveDiv();");
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);

						lstPanels2.add(pnlGroup);
						lstPanels2.add(lHorizontal2);
						break;
						
					case 15:
						
						if(m_objRightsImp.GetWlistRights(Integer.parseInt("17")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("lblWI1");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("instanceHeaderClick();");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("LABEL_SHOW_COUNT", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						// Exactly one label renders here. The clickable one is used when the user
						// is not authorized and the mode flag is not "3"; otherwise the twin is
						// used, and it has no display:none.
						if((!isM_bAuthorizedFlag()) && (!m_strFlag.equalsIgnoreCase("3")))
							enablelabel.setRendered(true);
						else
							enablelabel.setRendered(false);
						
						disablelabel.setId("disCount");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("LABEL_SHOW_COUNT", "WDGEN"));
						
						if((!isM_bAuthorizedFlag()) && (!m_strFlag.equalsIgnoreCase("3")))
							disablelabel.setRendered(false);
						else
							disablelabel.setRendered(true);
						
						// Uses equals rather than equalsIgnoreCase. It is harmless for a digit,
						// but it is the only case-sensitive flag test.
						if(m_strFlag.equals("2"))
							enablelabel.setOnclick("instanceHeaderClick(2);");
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels2.add(pnlGroup);
						break;
						
					case 16:
						
						if(m_objRightsImp.GetWlistRights(Integer.parseInt("14")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("reminderList");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("openReminderListWindow();");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px;");
						enablelabel.setValue(WDUtility.GetRSBMessage("REMINDER_LIST", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						pnlGroup.getChildren().add(enablelabel);
						lstPanels2.add(pnlGroup);
						lstPanels2.add(lHorizontal);
						break;
						
					case 17:
						
						if(m_objRightsImp.GetWlistRights(Integer.parseInt("18")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("Preferences");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('UserPref',document.getElementById('MoreDiv2'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px;");
						enablelabel.setValue(WDUtility.GetRSBMessage("PREFERENCES", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						pnlGroup.getChildren().add(enablelabel);
						lstPanels2.add(pnlGroup);
						lstPanels2.add(lHorizontal4);
						break;
					
					case 18:
						
						if(m_strSaveBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("13")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						// Three columns: the clickable label, the disabled twin and the arrow
						// image. The third column gets two classes in one entry, "wdwidth0
						// wdalignright", so the arrow aligns right.
						pgWrapper.setColumns(3);
						pgWrapper.setWidth("100%");
						pgWrapper.setCellpadding("0");
						pgWrapper.setCellspacing("0");
						pgWrapper.setColumnClasses("wdwidth0,wdwidth0,wdwidth0 wdalignright");
						enablelabel.setId("Save");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("showSaveOptions(this,false);");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setOnmouseover("showSaveOptions(this,false);StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this);");
						enablelabel.setValue(WDUtility.GetRSBMessage("LABEL_SAVE_WORKLIST", "WDGEN"));
						
						pgWrapper.getChildren().add(enablelabel);
						
						disablelabel.setId("disableSave");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("LABEL_SAVE_WORKLIST", "WDGEN"));
					
						pgWrapper.getChildren().add(disablelabel);
						
						HtmlGraphicImage img = new HtmlGraphicImage();
						img.setId("saveSubMenuImg");
						img.setStyle("position:relative;margin-right:20px;");
						// The image file name is built from a resource message. Each locale's
						// "RIGHT" text must match an existing arrow image.
						img.setUrl("../../resources/images/arrow"+WDUtility.GetRSBMessage("RIGHT", "WDGEN")+".jpg");
						img.setOnmouseover("showSaveOptions(this,false);");
						
						pgWrapper.getChildren().add(img);
						
						// pgWrapper is shared across iterations. A second Save item would append
						// three more children to the same wrapper.
						pnlGroup.getChildren().add(pgWrapper);
						lstPanels2.add(pnlGroup);
						break;
						
					case 19:
						
						// Adhoc Routing needs its flag, the "PM" list mode and right 19. Its
						// enabled label still starts hidden for the script to reveal.
						if(m_strAdhocRoutingFlag.equalsIgnoreCase("Y") && m_strWListMode.equalsIgnoreCase("PM") && m_objRightsImp.GetWlistRights(Integer.parseInt("19")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						//---ADHOC ROUTING
						enablelabel.setId("AdhocRouting");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('adhocRoute',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px;display: none");
						enablelabel.setValue(WDUtility.GetRSBMessage("ADHOC_ROUTING", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableAdhocRouting");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("ADHOC_ROUTING", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						
						lstPanels.add(pnlGroup);//add this panel in list
						break;
						
					case 20:
						
						// Unlock has the same gate as Adhoc Routing, using right 20. Its enabled
						// label is visible from the start.
						if(m_strUnlockFlag.equalsIgnoreCase("Y") && m_strWListMode.equalsIgnoreCase("PM") && m_objRightsImp.GetWlistRights(Integer.parseInt("20")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						//---UNLOCK
						enablelabel.setId("Unlock");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('unlock',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("UNLOCK", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableUnlock");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("UNLOCK", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						break;
					// Release and Refer have no rights test; their groups always render with
					// hidden enabled labels. No case exists for 21 or 22, so those values are
					// ignored.
					case 23:
						
						//---RELEASE
						enablelabel.setId("NewRelease");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Release',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px;display: none;");
						enablelabel.setValue(WDUtility.GetRSBMessage("RELEASE", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disNewRelease");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("RELEASE", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						
						lstPanels.add(pnlGroup);
						break;
					case 24:
						
						enablelabel.setId("Refer");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Refer',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px;display: none");
						enablelabel.setValue(WDUtility.GetRSBMessage("BUTTON_REFER", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableRefer");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("BUTTON_REFER", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						break;
					default:
						break;
					}
					
				}  
				// The single column class is set after the loop. It applies to every row,
				// including header groups and separators.
				pnlInnerPref.setColumnClasses(sbColClass.toString());
				pnlInnerPref2.setColumnClasses(sbColClass.toString());
				// Storing the grids is what exposes the rebuilt menus to the page. A newly created
				// grid, made because lookup failed, is stored here too.
				this.setM_pnlInnerPref(pnlInnerPref);
				this.setM_pnlInnerPref2(pnlInnerPref2);
			}
	}
	
	
	/**
	 * The result replaces the process combo through parseXml_Processlist.
	 */
	public void getProcesslist() throws Exception {
        String strOutProcesslist = WDProcess.WMGetProcessList(
                m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
                Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), 1,
                m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),
                m_objWDSession.getM_objUserInfo().getM_strSessionId(), "N", "", "B", "", "", "A", "2", "", "", "", "Y",
                "010000", "", "");

        parseXml_Processlist(strOutProcesslist);
    }

    /**
     * Quick-search variables are loaded first. The queue list is fetched only when the cabinet
     * setting IsAliasInQS is "Y", which defaults to "N".
     */
    public void getProcessListAndQSVar() throws Exception {
        setM_arrQuickSearchCombo(getQuickSearchVariablesMapping());
        boolean bAliasInQS = WDCabinetList.getConfValue(
                getCabinetName(), "IsAliasInQS", "N")
                .equalsIgnoreCase("Y");
        if (bAliasInQS) {
            getQueueList();
        }
        getProcesslist();
    }
    
    public boolean PopulateQProcessList(){
    	
    	WDProcessList objProcessList = new WDProcessList();
    	objProcessList.setM_strOpenedFor("PM");
    	
    	// All new-workitem state is reset first, so values from a previously selected queue never
    	// survive a failed fetch.
    	m_bPrcListError = false;
    	m_strPrcListErrorMsg = "";
    	m_strPDefIdNewWi = "";
    	m_strPVariantIdNewWi = "0";
    	m_bMultiplePrc = false;
    	m_alProcessList = new ArrayList();
    	boolean bStatus = false;
    	// Processes are fetched only for a selected queue of type "I"; for any other queue the
    	// method returns false with the list left empty and no error flag.
    	if (m_objWDQueueInfo.getM_strQueueId().length() > 0 && m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("I")) {
    		ArrayList<WDProcessInfo> arrTmpProcList = null;
    		bStatus = objProcessList.FetchProcessList(m_objWDSession, "N", "E",
    				m_objWDQueueInfo.getM_strQueueId(), m_objWDQueueInfo.getM_strQueueName(), false,false);		
			
    		if(bStatus){
				arrTmpProcList = new ArrayList<WDProcessInfo>();
				arrTmpProcList = objProcessList.getM_ListProcessList();				
				// With more than one process the entries are copied into the fresh list; otherwise
				// the fetched list itself becomes m_alProcessList, so it can be null or empty and
				// is checked just below.
				if(arrTmpProcList.size() > 1){
					for (int iCount=0; iCount<arrTmpProcList.size(); iCount++){
						m_alProcessList.add((WDProcessInfo)arrTmpProcList.get(iCount));
					}
				}else{
					m_alProcessList = arrTmpProcList;
				}
			} else {
				m_bPrcListError = true;
				m_strPrcListErrorMsg = WDUtility.GetRSBMessage("LABEL_NO_PROCESSES", "WDGEN");
			}
    		// Null, empty and failed-fetch cases all end with the same "no processes" message, so
    		// the page only has to test m_bPrcListError.
    		if (m_alProcessList == null) {
    			m_bPrcListError = true;
    			m_strPrcListErrorMsg = WDUtility.GetRSBMessage("LABEL_NO_PROCESSES", "WDGEN");
    		} else if (m_alProcessList.size() < 1) {
    			m_bPrcListError = true;
    			m_strPrcListErrorMsg = WDUtility.GetRSBMessage("LABEL_NO_PROCESSES", "WDGEN");
    		} else if (m_alProcessList.size() == 1) {
    			WDProcessInfo objProcessInfo = (WDProcessInfo) m_alProcessList.get(0);
    			m_strPDefIdNewWi = objProcessInfo.getM_strProcessId();
    			if (objProcessInfo.getM_strProcessType().equalsIgnoreCase("M")) {
    				populateVariantInfo(objProcessInfo);
    				if (objProcessInfo.getM_arrVariantInfo() != null && objProcessInfo.getM_arrVariantInfo().size() == 1) {
    					// Exactly one enabled variant is chosen automatically;
    					// m_strPVariantIdNewWi otherwise keeps its reset value "0".
    					m_strPVariantIdNewWi = ((WDVariantInfo) objProcessInfo.getM_arrVariantInfo().get(0)).getVariantId();
    					m_bMultiplePrc = false;
    				} else if (objProcessInfo.getM_arrVariantInfo() != null && objProcessInfo.getM_arrVariantInfo().size() > 1) {
    					m_bMultiplePrc = true;
    					// A single process with several enabled variants is shown as one expanded
    					// row, and m_bMultiplePrc is set so the user still picks a variant rather
    					// than starting directly.
    					m_alProcessList.clear();
    					objProcessInfo.setM_bExpanded(true);
    					m_alProcessList.add(objProcessInfo);
    				}
    			} else {
    				m_bMultiplePrc = false;
    			}
    		} else if (m_alProcessList.size() > 1) {
    			// With several processes only the first one has its variants loaded and is
    			// expanded.
    			WDProcessInfo objProcessInfo = (WDProcessInfo) m_alProcessList.get(0);
    			if (objProcessInfo.getM_strProcessType().equalsIgnoreCase("M")) {
    				populateVariantInfo(objProcessInfo);
    				objProcessInfo.setM_bExpanded(true);
    			}
    			m_bMultiplePrc = true;
    		}
    	}
		return bStatus;
    }

    /**
     * Failures are only logged, so the process keeps its earlier variant list, or none.
     */
    public void populateVariantInfo(WDProcessInfo objWDProcessInfo) {
        try {
            String strInXml = generateXML_GetProcessVariantList(objWDProcessInfo.getM_strProcessId());
            String strOutPutXml = WFCallBroker.execute(strInXml.toString(),
                    m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
                    Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            parseVariantInfoXML(objWDProcessInfo, strOutPutXml);
        } catch (Exception ex) {
            WDUtility.printErr("Exception", ex, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        }
    }

    /**
     * Builds the WFGetProcessVariantList input for the current cabinet and session.
     */
    public String generateXML_GetProcessVariantList(String strProcessDefId) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetProcessVariantList", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ProcessDefId", strProcessDefId);
        wfInputXml.appendEndCallName("WFGetProcessVariantList", "Input");
        return wfInputXml.toString();
    }

    /**
     * Fills the variants of objWDProcessInfo from a WFGetProcessVariantList response and records
     * any failure in the process-list error fields rather than throwing.
     */
    public void parseVariantInfoXML(WDProcessInfo objWDProcessInfo, String strVariantXML) {
        try {
            WDCallStatus objStatus = new WDCallStatus();
            objStatus.populateCallStatus(strVariantXML);
            if (objStatus.getM_iMainCode() == 0) {
                Builder build = new Builder();
                Document doc = build.build(new StringReader(strVariantXML));
                Element rootNode = doc.getRootElement();
                Element processVarlist = rootNode.getFirstChildElement("ProcessVariantList");
                Elements variantsList = processVarlist.getChildElements();
                Element variantElement = null;
                WDVariantInfo objVariantInfo = null;
                for (int index = 0; index <= variantsList.size() - 1; index++) {
                    variantElement = variantsList.get(index);
                    // Only variants whose state is "Enabled" (any case) are kept; others are
                    // skipped silently.
                    if (variantElement.getFirstChildElement("VariantState").getValue().equalsIgnoreCase("Enabled")) {
                        objVariantInfo = new WDVariantInfo();
                        objVariantInfo.setVariantId(variantElement.getFirstChildElement("VariantId").getValue());
                        objVariantInfo.setVariantName(variantElement.getFirstChildElement("VariantName").getValue());
                        objVariantInfo.setVariantCode(variantElement.getFirstChildElement("VariantCode").getValue());
                        objVariantInfo.setVariantState(variantElement.getFirstChildElement("VariantState").getValue());
                        if (objWDProcessInfo.getM_arrVariantInfo() == null) {
                            objWDProcessInfo.setM_arrVariantInfo(new ArrayList<WDVariantInfo>());
                        }
                        // Variants are appended to whatever list the process already holds; the
                        // list is created on first use.
                        objWDProcessInfo.getM_arrVariantInfo().add(objVariantInfo);
                    }
                }
                // The "no variants" error is raised only when the list holds exactly one process,
                // because then there is nothing else the user could choose.
                if (getM_alProcessList().size() == 1
						&& (variantsList.size() == 0
						|| objWDProcessInfo.getM_arrVariantInfo() == null || objWDProcessInfo
						.getM_arrVariantInfo().isEmpty())) {
					m_bPrcListError = true;
					m_strPrcListErrorMsg = WDUtility.GetRSBMessage("LABEL_NO_VARIANTS", "WDGEN");
				}
            } else if (objStatus.getM_iMainCode() == 18) {
				m_bPrcListError = true;
				m_strPrcListErrorMsg = WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND", "wdgen");
			} else if (objStatus.getM_iMainCode() == 11) {
				m_bPrcListError = true;
				m_strPrcListErrorMsg = objStatus.getM_strSubject();
			} else {
				m_bPrcListError = true;
				m_strPrcListErrorMsg = objStatus.getM_strErrorMsg();
			}
        } catch (Exception ex) {
            WDUtility.printErr("Exception", ex, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        }
    }

    public void parseXml_Processlist(String strOutXML) {
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXML);
        if (objStatus.getM_iMainCode() == 0) {
            Builder build = new Builder();
            Document doc = null;
            try {
                doc = build.build(new StringReader(strOutXML));
            } catch (Exception ex) {
            }
            Element rootNode = doc.getRootElement();
            Element processlist = null;
            Elements processInfo = null;
            processlist = rootNode.getFirstChildElement("ProcessList");
            if (processlist != null) {
                processInfo = processlist.getChildElements("ProcessInfo");
                int iListCount = processInfo.size();
                ArrayList tempProcessList = new ArrayList();
                if (iListCount > 1) {
                    tempProcessList.add(0, new SelectItem("-1", WDUtility.GetRSBMessage("LABEL_SELECT_PROCESS", "WDGEN")));
                }
                for (int iCount = 0; iCount < processInfo.size(); iCount++) {
                    WDProcessInfo objProcessInfo = new WDProcessInfo();
                    objProcessInfo.setM_strProcessId(processInfo.get(iCount).getFirstChildElement("ID").getValue());
                    objProcessInfo.setM_strProcessName(processInfo.get(iCount).getFirstChildElement("Name").getValue());
                    objProcessInfo.setM_strVersionNumber(processInfo.get(iCount).getFirstChildElement("Version").getValue());
                    objProcessInfo.setM_strProcessState(processInfo.get(iCount).getFirstChildElement("State").getValue());
                    objProcessInfo.setM_strLoclizedName(processInfo.get(iCount).getFirstChildElement("EntityName").getValue());
					objProcessInfo.setM_strProcessType(processInfo.get(iCount).getFirstChildElement("ProcessType").getValue());
					// In "PM" mode the process is shown by its plain name, not its localized name.
					if ("PM".equalsIgnoreCase(getM_strCompInputWLMode())) {
						objProcessInfo.setM_bShowLocalized(false);
					}
					// Processes are also indexed by id, and a repeated id replaces the earlier
					// entry.
					hmProcessInfo.put(objProcessInfo.getM_strProcessId(), objProcessInfo);
                    if (iListCount > 1) {
                        // When more than one process exists, index 0 holds the "-1" select prompt,
                        // so every process shifts by one; with a single process there is no prompt
                        // and it sits at index 0.
                        tempProcessList.add(iCount + 1, new SelectItem(objProcessInfo.getM_strProcessId(), objProcessInfo.getM_strProcessName()));
                    } else {
                        tempProcessList.add(iCount, new SelectItem(objProcessInfo.getM_strProcessId(), objProcessInfo.getM_strProcessName()));
                    }
                }
                setM_arrProcessList(tempProcessList);
            }
        } else if (objStatus.getM_iMainCode() == 11) {
            setM_bError(true);
            setM_strErrorMsg(objStatus.getM_strErrorMsg());
            setM_strMainCode(String.valueOf(objStatus.getM_iMainCode()));
        }

    }
    
	public boolean isStaleCache(String cachefileName, String cacheInfoTagName, String currentCacheInfoTagValue, String appendToFile) throws Exception {
		// An empty current value always counts as stale, so the cache is rebuilt whenever the
		// server gives no marker to compare.
		if ("".equals(currentCacheInfoTagValue)) {
			return true;
		}
		boolean staleCache = false;
		String strLastModifiedOn = "";

		// The folder is temp dir / locale / cabinet + "_qvarm_" + suffix, for example
		// "<temp>/en_US/cab1_qvarm_Q5". writeCacheFile and readCacheFile build the same path, and
		// all three must stay in step or the cache is never found.
		String strQVarMappingFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + this.m_objWDSession.getM_objCabinetInfo().getM_strCabinetName() + "_" + "qvarm" + "_" + appendToFile;
		File fQVarMapping = new File(strQVarMappingFolder);
		if (!fQVarMapping.exists() || !fQVarMapping.isDirectory()) {
			// The folder is created here so a later writeCacheFile into it succeeds.
			fQVarMapping.mkdirs();
		}
		File qVarMappingFile = new File(fQVarMapping, cachefileName);
		if (qVarMappingFile.exists()) {
			String strqVarMappingXml = "";
			StringBuilder strqVarMappingBuff = new StringBuilder(1000);
			int nRead = -1;
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(qVarMappingFile), GeneralFns.getEncoding()));
			char[] buffer = new char[1024];
			while (true) {
				nRead = br.read(buffer, 0, 1024);
				if (nRead == -1) {
					strqVarMappingXml = strqVarMappingBuff.toString();
					break;
				}
				strqVarMappingBuff.append(buffer, 0, nRead);
				buffer = new char[1024];
			}
			br.close();
			// An empty cache file is treated as stale rather than parsed.
			if (strqVarMappingXml.equals(""))
				return true;
			Builder build = new Builder();
			Document doc = build.build(new StringReader(strqVarMappingXml));
			Element rootNode = (Element) doc.getRootElement();
			if (rootNode.getFirstChildElement(cacheInfoTagName) != null) {
				strLastModifiedOn = rootNode.getFirstChildElement(cacheInfoTagName).getValue();
			}
			// The check is case-insensitive. A cached file without the tag yields "", which
			// differs from any non-empty current value, so the cache is treated as stale.
			if (!strLastModifiedOn.equalsIgnoreCase(currentCacheInfoTagValue)) {
				staleCache = true;
			}
		} else {
			// No cache file yet also counts as stale.
			staleCache = true;
		}
		return staleCache;
	}
	
	/**
	 * Overwrites the whole file using the shared application encoding; IO failures are logged, not
	 * thrown.
	 */
	public void writeCacheFile(String cachefileName, String fileContent, String appendToFile) {
		String strQVarMappingFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + this.m_objWDSession.getM_objCabinetInfo().getM_strCabinetName() + "_" + "qvarm" + "_" + appendToFile;
		File fQVarMapping = new File(strQVarMappingFolder);
		if (!fQVarMapping.exists() || !fQVarMapping.isDirectory()) {
			fQVarMapping.mkdirs();
		}
		File qVarMappingFile = new File(fQVarMapping, cachefileName);		
		try {
			FileOutputStream fosQVarMapping = new FileOutputStream(qVarMappingFile);
			BufferedWriter bwa = new BufferedWriter(new OutputStreamWriter(fosQVarMapping, GeneralFns.getEncoding()));
			bwa.write(fileContent, 0, fileContent.length());
			bwa.flush();
			bwa.close();

			fosQVarMapping.flush();
			fosQVarMapping.close();
		} catch (IOException ex) {
			WDUtility.printErr(ex.getMessage(), ex);
		}
	}

	/**
	 * Returns "" when the file does not exist or cannot be read, so callers cannot tell a missing
	 * cache from an empty one.
	 */
	public String readCacheFile(String cachefileName, String appendToFile) {
		String strReturn = "";
		String strQVarMappingFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + this.m_objWDSession.getM_objCabinetInfo().getM_strCabinetName() + "_" + "qvarm" + "_" + appendToFile;
		File fQVarMapping = new File(strQVarMappingFolder);
		File qVarMappingFile = new File(fQVarMapping, cachefileName);
		if (qVarMappingFile.exists()) {
			String strqVarMappingXml = "";
			StringBuilder strqVarMappingBuff = new StringBuilder(1000);
			int nRead = -1;
			BufferedReader br;
			try {
				br = new BufferedReader(new InputStreamReader(new FileInputStream(qVarMappingFile), GeneralFns.getEncoding()));
				char[] buffer = new char[1024];
				try {
					while (true) {
						nRead = br.read(buffer, 0, 1024);
						if (nRead == -1) {
							strqVarMappingXml = strqVarMappingBuff.toString();
							break;
						}
						strqVarMappingBuff.append(buffer, 0, nRead);
						buffer = new char[1024];
					}
					br.close();
				} catch (IOException e) {
				}
				strReturn = strqVarMappingXml;
			} catch (Exception e) {
			}
		}
		return strReturn;
	}


 public void FetchWorkitemList() throws Exception
  {
    String strInXML="";
    String strOutXML = "";
    setM_bDataAvailable(false);
    setM_bError(false);
    setM_strErrorMsg("");
    setM_bShowNewBtn(true);
    
    m_hmProcVarMappings.clear();
    m_hmQVarMappings.clear();
    m_hmQVarMappingsOrderBy.clear();
    
    m_objWDSession = getWDSession();    
    
    if(!m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F"))
    {
      strInXML = generateXml_FetchWorkItemList();
      strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
      String strEncoding  =   WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),"Encoding","UTF-8");
      strOutXML = WDUtility.DeCompressData(strOutXML,strEncoding);
      WDCallStatus objStatus=   new WDCallStatus();
      objStatus.populateCallStatus(strOutXML);
      
      if (objStatus.getM_iMainCode()==0)
      {
        Builder build = new Builder();
	Document doc = build.build(new StringReader(strOutXML));
	Element rootNode = doc.getRootElement(); 
        
        String strProcessAliasId = "";
        if(null != rootNode.getFirstChildElement("AliasProcessDefId")){
            strProcessAliasId = rootNode.getFirstChildElement("AliasProcessDefId").getValue();
        }
        if(!strProcessAliasId.equalsIgnoreCase("")){
            setM_strProcessDefId(strProcessAliasId);
        }

        if(null != rootNode.getFirstChildElement("LastModifiedOn")){
            m_strLastModifiedOn = rootNode.getFirstChildElement("LastModifiedOn").getValue();
        }else{
            m_strLastModifiedOn = "";
        }
        
        boolean staleCache = isStaleCache("VariableMapping.log", "LastModifiedOn", m_strLastModifiedOn,m_objWDQueueInfo.getM_strQueueId());
        
        if(staleCache){
            
            //Run call to fetch Mapping
            variableMapping(true);
        }else{
            //Read Cache from File
            String strPVCacheXml = readCacheFile("VariableMapping.log",m_objWDQueueInfo.getM_strQueueId());  
            //Parse VariableMapping Xml 
            ParseXML_GetVariableMapping(strPVCacheXml,false);
        }
        
        parseXML_FetchWorkItemList(rootNode);
        
        setM_bError(false);
	setM_strErrorMsg("");

        PrepareHeaderList();
        
        if (m_strInstrumentListCallFlag.equalsIgnoreCase("LWI"))
        {
        
        SetWorkitemTable("frmlinkedworkitemlist:pnlResult");
        }
        else
        {
        SetWorkitemTable("frmworkitemlist:pnlResult");
        }
      }
      else if (objStatus.getM_iMainCode()==18)
      {
        FacesContext context = FacesContext.getCurrentInstance();
        UIViewRoot viewRoot = context.getViewRoot();

        HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmworkitemlist:pnlResult");
        if (htmlGrid != null) 
        {
            htmlGrid.getChildren().clear();
        }
        else
        {
            htmlGrid = new HtmlPanelGrid();                    
        }

        //set the Grid (Center)
        m_pnlGrid = htmlGrid;
        
        setM_bError(true);
        setM_strErrorMsg(WDUtility.GetRSBMessage("TEXT_NO_WI","WDGEN"));
        
        
        setM_bShowInformativeMsg(true);
        m_bEnableNextButton=false;
        m_bEnablePreviousButton=false;
      }  
      else if ((objStatus.getM_iMainCode()==300) || (objStatus.getM_iMainCode()==12))
      {   
        setM_bShowNewBtn(false);
        
        setM_bError(true);
        setM_strErrorMsg(objStatus.getM_strSubject());
        
        setM_bShowInformativeMsg(false);
        m_bEnableNextButton=false;
        m_bEnablePreviousButton=false;
        
        clearPanelGridData();
        
      }
      else
      {
        FacesContext context = FacesContext.getCurrentInstance();
        UIViewRoot viewRoot = context.getViewRoot();

        HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmworkitemlist:pnlResult");
        if (htmlGrid != null) 
        {
            htmlGrid.getChildren().clear();
        }
        else
        {
            htmlGrid = new HtmlPanelGrid();                    
        }

        //set the Grid (Center)
        m_pnlGrid = htmlGrid;

        setM_bError(true);
        setM_strErrorMsg(objStatus.getM_strErrorMsg());

        setM_bShowInformativeMsg(false);
        m_bEnableNextButton=false;
        m_bEnablePreviousButton=false;
      }
    }
    else // Queue type F: fetch the next unlocked work item
    {
      strInXML = generateXML_GetNextUnLockedWorkItem();
      strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
      String strEncoding  =   WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),"Encoding","UTF-8");
      String strFIFOQAlias  =   WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),"FIFOQAlias","N");
      strOutXML = WDUtility.DeCompressData(strOutXML,strEncoding);
      WDCallStatus objStatus=   new WDCallStatus();
      objStatus.populateCallStatus(strOutXML);
      if (objStatus.getM_iMainCode()==0)
      {
        m_hmQVarMappings = new LinkedHashMap<> ();
        m_hmQVarMappingsOrderBy = new LinkedHashMap<> ();
          
        Builder build = new Builder();
	Document doc = build.build(new StringReader(strOutXML));
	Element rootNode = doc.getRootElement();     
                  
        if("Y".equalsIgnoreCase(strFIFOQAlias)){
            String strProcessAliasId = "";
            if(null != rootNode.getFirstChildElement("AliasProcessDefId")){
                strProcessAliasId = rootNode.getFirstChildElement("AliasProcessDefId").getValue();
            }
            if(!strProcessAliasId.equalsIgnoreCase("")){
                setM_strProcessDefId(strProcessAliasId);
            }
            
            if(null != rootNode.getFirstChildElement("LastModifiedOn")){
                m_strLastModifiedOn = rootNode.getFirstChildElement("LastModifiedOn").getValue();
            }else{
                m_strLastModifiedOn = "";
            }

            boolean staleCache = isStaleCache("VariableMapping.log", "LastModifiedOn", m_strLastModifiedOn,m_objWDQueueInfo.getM_strQueueId());

            if(staleCache){

                //Run call to fetch Mapping
                variableMapping(true);
            }else{
                //Read Cache from File
                String strPVCacheXml = readCacheFile("VariableMapping.log",m_objWDQueueInfo.getM_strQueueId());  
                //Parse VariableMapping Xml 
                ParseXML_GetVariableMapping(strPVCacheXml,false);
            }
        }
	  
        parseXML_FetchWorkItemList(rootNode);
        
        PrepareHeaderList();
        
        SetWorkitemTable("frmworkitemlist:pnlResult");
        m_bEnableNextButton=false;
        m_bEnablePreviousButton=false;
      }
      else if (objStatus.getM_iMainCode()==18)
      {
        m_bEnableNextButton=false;
        m_bEnablePreviousButton=false;
          
        FacesContext context = FacesContext.getCurrentInstance();
        UIViewRoot viewRoot = context.getViewRoot();
        HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmworkitemlist:pnlResult");
        if (htmlGrid != null) 
        {
            htmlGrid.getChildren().clear();
        }
        else
        {
            htmlGrid = new HtmlPanelGrid();                    
        }

        setM_bError(true);
        setM_bShowInformativeMsg(true);
        setM_strErrorMsg(WDUtility.GetRSBMessage("TEXT_NO_WI","WDGEN"));
          
      }
      else if ((objStatus.getM_iMainCode()==300) ||  (objStatus.getM_iMainCode()==12))
      {   
        m_bEnableNextButton=false;
        m_bEnablePreviousButton=false;
        FacesContext context = FacesContext.getCurrentInstance();
        UIViewRoot viewRoot = context.getViewRoot();
        HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmworkitemlist:pnlResult");
        if (htmlGrid != null) 
        {
            htmlGrid.getChildren().clear();
        }
        else
        {
            htmlGrid = new HtmlPanelGrid();                    
        }
        setM_bError(true);
        setM_bShowInformativeMsg(false);
        setM_strErrorMsg(objStatus.getM_strSubject());
      }
      else
      {
        m_bEnableNextButton=false;
        m_bEnablePreviousButton=false;
        FacesContext context = FacesContext.getCurrentInstance();
        UIViewRoot viewRoot = context.getViewRoot();

        HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmworkitemlist:pnlResult");
        if (htmlGrid != null) 
        {
            htmlGrid.getChildren().clear();
        }
        else
        {
            htmlGrid = new HtmlPanelGrid();                    
        }

        setM_bError(true);
        setM_bShowInformativeMsg(false);
        setM_strErrorMsg(objStatus.getM_strErrorMsg());
      }
    }  
  }
  
  public String generateXML_GetNextUnLockedWorkItem()
  {
    WFInputXml wfInputXml = new WFInputXml();
    wfInputXml.appendStartCallName ("WFGetNextUnlockedWorkitem", "Input");
    wfInputXml.appendTagAndValue ("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
    wfInputXml.appendTagAndValue ("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
    wfInputXml.appendTagAndValue ("CountFlag", "Y");
    wfInputXml.appendTagAndValue ("DataFlag", "N");
    wfInputXml.appendTagAndValue ("QueueId", m_objWDQueueInfo.getM_strQueueId());

    wfInputXml.appendTagStart("Filter");
    wfInputXml.appendTagAndValue ("Type", "256");
    wfInputXml.appendTagAndValue ("Comparison", "0");
    wfInputXml.appendTagAndValue ("FilterString", m_strFilterString);
    wfInputXml.appendTagEnd("Filter");

    wfInputXml.appendTagStart("BatchInfo");
    wfInputXml.appendTagAndValue ("NoOfRecordsToFetch", m_strBatchSize);
    wfInputXml.appendTagAndValue ("OrderBy", m_strOrderBy);
    wfInputXml.appendTagAndValue ("SortOrder", m_strSortOrder);
    wfInputXml.appendTagAndValue ("LastValue", null);
    wfInputXml.appendTagAndValue ("LastProcessInstance", null);
    wfInputXml.appendTagAndValue ("LastWorkItem", null);
    wfInputXml.appendTagEnd("BatchInfo");
    wfInputXml.appendEndCallName ("WFGetNextUnlockedWorkitem", "Input");

    return wfInputXml.toString();
  } 
  
   public String generateXml_FetchWorkItemList() throws WFException
  {
      WFInputXml wfInputXml = new WFInputXml();
      wfInputXml.appendStartCallName ("WMFetchWorkList", "Input");
      wfInputXml.appendTagAndValue ("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
      wfInputXml.appendTagAndValue ("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
      wfInputXml.appendTagAndValue ("CountFlag", "Y");
      wfInputXml.appendTagAndValue ("DataFlag", "Y");
      // Paging is requested only when not moving to the next or previous batch
      if(strPageBatching.equalsIgnoreCase("Y") && ("1".equals(m_strFlag)) && m_iAction != 1 && m_iAction != 2){
        wfInputXml.appendTagAndValue("PagingFlag", "Y");
        wfInputXml.appendTagAndValue("StartingRecordNo", m_strStartingRecordNo);

        if(m_bFirstCall){
          wfInputXml.appendTagAndValue("ReturnCountFlag", "Y");
        }
      }
      wfInputXml.appendTagAndValue ("ZipBuffer", WDUtility.GetZipBuffer());
      wfInputXml.appendTagAndValue ("FetchLockedFlag", WDCabinetList.getConfValue(getCabinetName(), "FetchLockedFlag", "N"));

      wfInputXml.appendTagStart("Filter");
      wfInputXml.appendTagAndValue ("DynamicQueueFlag", WDCabinetList.getConfValue(getCabinetName(), "DynamicQueueFlag", "Y"));
      wfInputXml.appendTagAndValue ("QueueId", m_objWDQueueInfo.getM_strQueueId());
      wfInputXml.appendTagAndValue ("Type", "256");
      wfInputXml.appendTagAndValue ("Comparison", "0");

      String strClientOrderFlag = "N";
      if(m_bClientSorting){
          strClientOrderFlag = "Y";
      }      

      String strDecryptedFilterString = "";    
      
      if((getM_strFlag()).equalsIgnoreCase("1") && isM_bSearchFlag())
      {                    
        wfInputXml.appendXML(getM_strFilterString());
        strDecryptedFilterString =  getM_strFilterString();          
      }
      else if((getM_strFlag()).equalsIgnoreCase("1"))
      {
        wfInputXml.appendTagAndValue("FilterString", getM_strFilterString());
        strDecryptedFilterString =  getM_strFilterString();
      }  
      else  if((getM_strFlag()).equalsIgnoreCase("2"))
      {     
        strDecryptedFilterString = decryptFilterString(getM_strFilterString(),m_strFlagToDecode);          
        wfInputXml.appendXML(strDecryptedFilterString);      
      }
      else  if((getM_strFlag()).equalsIgnoreCase("3"))
      {
        wfInputXml.appendTagAndValue("OptimizedSearchFlag","Y");
        strDecryptedFilterString = decryptFilterString(m_strFilterString,m_strFlagToDecode);  
        wfInputXml.appendXML(strDecryptedFilterString);
  
      }
      
      // Keep the queue filter in the session data
      if(!"".equals(strDecryptedFilterString) ){
          String strQueueInfo = "<DynamicQueueFlag>"+WDCabinetList.getConfValue(getCabinetName(), "DynamicQueueFlag", "Y")+"</DynamicQueueFlag>"+
                                      "<QueueId>"+m_objWDQueueInfo.getM_strQueueId()+"</QueueId>"+
                                      "<Type>256</Type><Comparison>0</Comparison>";

          getWiSessionData().setM_strFilterString(strQueueInfo+strDecryptedFilterString);
      }else
      {
          getWiSessionData().setM_strFilterString("");
      }
      
      wfInputXml.appendTagEnd("Filter");

      wfInputXml.appendTagStart("BatchInfo");
      wfInputXml.appendTagAndValue ("NoOfRecordsToFetch", getM_strBatchSize());
      wfInputXml.appendTagAndValue ("OrderBy", getM_strOrderBy());
          if(m_iAction == 1)
          {
              m_bDescending = false;        
              wfInputXml.appendTagAndValue ("SortOrder", m_strSortOrder);
              wfInputXml.appendTagAndValue ("LastValue", getM_strLastValue());
              wfInputXml.appendTagAndValue ("LastProcessInstance", getM_strLastProcessInstanceId());
              wfInputXml.appendTagAndValue ("LastWorkItem", getM_strLastWIId());

          }
          else if(m_iAction == 2){
              m_bDescending = true;
              if(m_strSortOrder.equalsIgnoreCase("A"))
              {
                  wfInputXml.appendTagAndValue ("SortOrder", "D");                   
              }
              else{
                  wfInputXml.appendTagAndValue ("SortOrder", "A");
              }
              wfInputXml.appendTagAndValue ("LastValue", getM_strFirstValue());
              wfInputXml.appendTagAndValue ("LastProcessInstance", getM_strFirstProcessInstanceId());
              wfInputXml.appendTagAndValue ("LastWorkItem", getM_strFirstWIId());
          } else{
            m_bDescending = false;
            wfInputXml.appendTagAndValue ("SortOrder", m_strSortOrder);
            wfInputXml.appendTagAndValue ("LastValue", "");
            wfInputXml.appendTagAndValue ("LastProcessInstance", "");
            wfInputXml.appendTagAndValue ("LastWorkItem", "");
          }
      wfInputXml.appendTagEnd("BatchInfo");
      if(getM_strProcessAlias().equalsIgnoreCase("Y"))
      {
         wfInputXml.appendTagAndValue("ProcessAlias", getM_strProcessAlias());
         wfInputXml.appendTagAndValue ("ProcessDefId", getM_strProcessDefId());                                       
      }

      wfInputXml.appendTagAndValue ("UserIndex", m_objWDSession.getM_objUserInfo().getM_strUserIndex());
      wfInputXml.appendTagAndValue ("QueueType", m_objWDQueueInfo.getM_strQueueType());

      if(!getM_strFlag().equalsIgnoreCase("2")){
        wfInputXml.appendTagAndValue ("ClientOrderFlag",strClientOrderFlag);
      }
      if(m_bSearchFlag)
      {
        wfInputXml.appendTagAndValue ("IsAdvanceSearchOnQueue","Y");
      }
      
      wfInputXml.appendTagAndValue ("usestdparser","Y");
           wfInputXml.appendEndCallName ("WMFetchWorkList", "Input");

      return wfInputXml.toString();
  }

    /**
     * Parses the fetch work item list response, fills the work item beans and session data,
     * and sets the paging and navigation button state.
     */
    public String parseXML_FetchWorkItemList(Element rootNode) throws ParsingException, IOException, Exception
    {
        // A non-empty AliasProcessDefId replaces the process definition id. If the tag is missing
        // or empty, the id set earlier is left unchanged.
        String strProcessAliasId = "";
        if (rootNode.getFirstChildElement("AliasProcessDefId") != null)
        {
            strProcessAliasId = rootNode.getFirstChildElement("AliasProcessDefId").getValue();
        }
        if (!strProcessAliasId.equalsIgnoreCase(""))
        {
            setM_strProcessDefId(strProcessAliasId);
        }

        // Always reassigned, so a response without LastModifiedOn clears the value from the
        // previous fetch instead of keeping it.
        if (rootNode.getFirstChildElement("LastModifiedOn") != null)
        {
            m_strLastModifiedOn = rootNode.getFirstChildElement("LastModifiedOn").getValue();
        } else {
            m_strLastModifiedOn = "";
        }

        // Recreated on every call, so the displayed list only ever holds the rows of this
        // response.
        m_arrWorkitemList = new ArrayList<WDWorkitemBean>();
        ArrayList<WDWorkitemBean> m_arrTempList = new ArrayList<WDWorkitemBean>();
        
        WDWorkitemBean objWDWorkitemBean = null;
        // Queue type "F" returns a single Instrument element instead of an Instruments list.
        // Exactly one bean is built, and the paging and button logic below is skipped, so the
        // button flags keep their previous values.
        if (m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F"))
        {
            // The session list is cleared so that it mirrors only the single work item added
            // below.
            getWiSessionData().getWiSessionList().clear();
            Element Instrument = rootNode.getFirstChildElement("Instrument");
            objWDWorkitemBean = new WDWorkitemBean();
            objWDWorkitemBean.setM_strWListMode(m_strCompInputWLMode);
            objWDWorkitemBean.setM_strProcessInstanceId(WDUtility.getValueFromTag(Instrument, "ProcessInstanceId"));
            objWDWorkitemBean.setM_strWorkitemName(WDUtility.getValueFromTag(Instrument, "WorkItemName"));
            objWDWorkitemBean.setM_strRouteId(WDUtility.getValueFromTag(Instrument, "RouteId"));
            objWDWorkitemBean.setM_strRouteName(WDUtility.getValueFromTag(Instrument, "RouteName"));
            objWDWorkitemBean.setM_strWorkStageID(WDUtility.getValueFromTag(Instrument, "WorkStageId"));
            objWDWorkitemBean.setM_strActivityName(WDUtility.getValueFromTag(Instrument, "ActivityName"));
            objWDWorkitemBean.setM_strPriorityLevel(WDUtility.getValueFromTag(Instrument, "PriorityLevel"));
            objWDWorkitemBean.setM_strInstrumentStatus(WDUtility.getValueFromTag(Instrument, "InstrumentStatus"));
            objWDWorkitemBean.setM_strLockStatus(WDUtility.getValueFromTag(Instrument, "LockStatus"));
            objWDWorkitemBean.setM_strCreatedByUserName(WDUtility.getValueFromTag(Instrument, "CreatedByUserName"));
            objWDWorkitemBean.setM_strCreatedByPersonalName(WDUtility.getValueFromTag(Instrument, "CreatedByPersonalName"));
            objWDWorkitemBean.setM_strCreationDateTime(WDUtility.getValueFromTag(Instrument, "CreationDateTime"));
            objWDWorkitemBean.setM_strWorkitemState(WDUtility.getValueFromTag(Instrument, "WorkitemState"));
            objWDWorkitemBean.setM_strCheckListCompleteFlag(WDUtility.getValueFromTag(Instrument, "CheckListCompleteFlag"));
            objWDWorkitemBean.setM_strEntryDateTime(WDUtility.getValueFromTag(Instrument, "EntryDateTime"));
            objWDWorkitemBean.setM_strIntroducedBy(WDUtility.getValueFromTag(Instrument, "IntroducedBy"));
            objWDWorkitemBean.setM_strIntroducedByPersonalName(WDUtility.getValueFromTag(Instrument, "IntroducedByPersonalName"));
            objWDWorkitemBean.setM_strAssignedTo(WDUtility.getValueFromTag(Instrument, "AssignedTo"));
            objWDWorkitemBean.setM_strAssignedToPersonalName(WDUtility.getValueFromTag(Instrument, "AssignedToPersonalName"));
            objWDWorkitemBean.setM_strWorkitemID(WDUtility.getValueFromTag(Instrument, "WorkItemId"));
            objWDWorkitemBean.setM_strQueueName(WDUtility.getValueFromTag(Instrument, "QueueName"));
            objWDWorkitemBean.setM_strLockedByUserName(WDUtility.getValueFromTag(Instrument, "LockedByUserName"));
            objWDWorkitemBean.setM_strLockedByPersonalName(WDUtility.getValueFromTag(Instrument, "LockedByPersonalName"));
            objWDWorkitemBean.setM_strExpiryDateTime(WDUtility.getValueFromTag(Instrument, "ExpiryDateTime"));
            objWDWorkitemBean.setM_strLockedTime(WDUtility.getValueFromTag(Instrument, "LockedTime"));
            objWDWorkitemBean.setM_strIntroductionDateTime(WDUtility.getValueFromTag(Instrument, "IntroductionDateTime"));
            objWDWorkitemBean.setM_strAssignmentType(WDUtility.getValueFromTag(Instrument, "AssignmentType"));
            objWDWorkitemBean.setM_strProcessInstanceState(WDUtility.getValueFromTag(Instrument, "ProcessInstanceState"));
            objWDWorkitemBean.setM_strQueueType(WDUtility.getValueFromTag(Instrument, "QueueType"));
            objWDWorkitemBean.setM_strQueueId(WDUtility.getValueFromTag(Instrument, "QueueId"));
            objWDWorkitemBean.setM_strProcessedBy(WDUtility.getValueFromTag(Instrument, "ProcessedBy"));
            objWDWorkitemBean.setM_strProcessedByPersonalName(WDUtility.getValueFromTag(Instrument, "ProcessedByPersonalName"));
            objWDWorkitemBean.setM_strStatus(WDUtility.getValueFromTag(Instrument, "Status"));
            objWDWorkitemBean.setM_strTurnAroundTime(WDUtility.getValueFromTag(Instrument, "TurnAroundDateTime"));
            objWDWorkitemBean.setM_strTAT(WDUtility.getValueFromTag(Instrument, "Turnaroundtime"));
            objWDWorkitemBean.setM_strReferredBy(WDUtility.getValueFromTag(Instrument, "Referredby"));
            objWDWorkitemBean.setM_strReferredTo(WDUtility.getValueFromTag(Instrument, "Referredto"));
            objWDWorkitemBean.setM_strActivityType(WDUtility.getValueFromTag(Instrument, "ActivityType"));
            
            // A missing or non-numeric Q_DivertedByUserId falls back to 0 instead of failing the
            // whole parse.
            int q_DivertedByUserId = 0;
            try {
                q_DivertedByUserId = Integer.parseInt(WDUtility.getValueFromTag(Instrument, "Q_DivertedByUserId"));
            } catch (Exception ex) {
                q_DivertedByUserId = 0;
            }

            objWDWorkitemBean.setM_iQDivertedByUserId(q_DivertedByUserId);
            objWDWorkitemBean.setFrmSearch(true);
            // The config default is "N", so queue data is read in this branch only when the
            // cabinet explicitly enables FIFOQAlias.
            String strFIFOQAlias = WDCabinetList.getConfValue(
                    m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "FIFOQAlias", "N");
            //start:FIFOQ
            if ("Y".equalsIgnoreCase(strFIFOQAlias)) {
                Element data = null;
                Elements QueueData = null;

                if (Instrument.getFirstChildElement("Data") != null) {
                    data = Instrument.getFirstChildElement("Data");

                    if (data.getChildElements("QueueData") != null) {
                        QueueData = data.getChildElements("QueueData");
                    }
                    // LinkedHashMap keeps the QueueData entries in response order. If a Name
                    // repeats, the later Value replaces the earlier one but keeps the position of
                    // the first.
                    LinkedHashMap<String, String> hmDataMap = new LinkedHashMap<>();

                    String strName = "";
                    String strValue = "";
                    if (QueueData != null) {
                        for (int iDataCount = 0; iDataCount < QueueData.size(); iDataCount++) {
                            strName = QueueData.get(iDataCount).getFirstChildElement("Name").getValue();
                            strValue = WDUtility.getValueFromTag(QueueData.get(iDataCount), "Value");
                            hmDataMap.put(strName, strValue);
                            // This flag is only ever set to true here and never reset, so once any
                            // response carries queue data it stays true for the life of the bean.
                            if (!m_bDataAvailable) {
                                setM_bDataAvailable(true);
                            }
                        }

                        objWDWorkitemBean.setM_hmData(hmDataMap);
                    }
                }
            }
            //end:FIFOQ
            m_arrWorkitemList.add(objWDWorkitemBean);
            populateWISessionObject(objWDWorkitemBean);
        } 
        else 
        {
            int iSize = 0;
            int iTotalCount = 0;
            Element Instruments = null;
            Elements InstrumentList = null;

            // Flag "L" reads LinkedWorkItems/WorkItem and takes its total from TotalNoOfRecords.
            // The session list is not cleared in this case, because linked items are collected as
            // process instance ids instead of session entries.
            if (m_strInstrumentListCallFlag.equalsIgnoreCase("L")) {
                Instruments = rootNode.getFirstChildElement("LinkedWorkItems");
                InstrumentList = Instruments.getChildElements("WorkItem");
                iTotalCount = Integer.parseInt(rootNode.getFirstChildElement("TotalNoOfRecords").getValue());
                iSize = InstrumentList.size();

            } else {
                getWiSessionData().getWiSessionList().clear();
                Instruments = rootNode.getFirstChildElement("Instruments");
                InstrumentList = Instruments.getChildElements("Instrument");
                // For every other flag the total comes from Count, and the session list has just
                // been cleared so it is rebuilt from this batch.
                iTotalCount = Integer.parseInt(rootNode.getFirstChildElement("Count").getValue());
                iSize = InstrumentList.size();
            }

            String strtotalNoOfWorkitem = WDUtility.getValueFromTag(rootNode, "WorkitemCount");
            if (m_bFirstCall)
            {
                // The start value is negative, so when WorkitemCount is missing, empty or not
                // above zero, no page entries are built. In that case m_iNoOfPages keeps whatever
                // value it had before.
                int noOfPage = -5;
                if (strtotalNoOfWorkitem != null && !strtotalNoOfWorkitem.equalsIgnoreCase("") && Integer.parseInt(strtotalNoOfWorkitem) > 0)
                {
                    // Ceiling division. For example, 25 items with a batch size of "10" gives 25 /
                    // 10 = 2, plus 1 for the remainder of 5, which makes 3 pages. m_strBatchSize
                    // must hold a non-zero integer, otherwise this line throws.
                    noOfPage = Integer.parseInt(strtotalNoOfWorkitem) / Integer.parseInt(m_strBatchSize);
                    if (Integer.parseInt(strtotalNoOfWorkitem) % Integer.parseInt(m_strBatchSize) != 0)
                    {
                        noOfPage = noOfPage + 1;
                    }
                    setM_iNoOfPages(noOfPage);
                }

                if (m_bFirstCall)
                {
                    // The page selector list is rebuilt only while m_bFirstCall is set. This
                    // method never clears that flag, so the caller decides when the page list
                    // stays fixed.
                    m_arrNoOfPages = new ArrayList();
                    WDPageInfo objDPageInfo = null;
                    if (noOfPage > 0)
                    {
                        // The loop is bounded by m_iNoOfPages, which was set from noOfPage just
                        // above, so both hold the same count here.
                        for (int iPageCount = 0; iPageCount < m_iNoOfPages; iPageCount++)
                        {
                            objDPageInfo = new WDPageInfo();
                            if (iPageCount == 0)
                            {
                                // Building a fresh page list moves the selection back to the first
                                // page, index "0".
                                m_strSelectedIndex = String.valueOf(iPageCount);
                            }
                            objDPageInfo.setM_strPageIndex(String.valueOf(iPageCount));
                            // Page indexes are zero-based, while the labels are one-based, for
                            // example index "2" is labelled "Page3".
                            objDPageInfo.setM_strPageNumber("Page" + (iPageCount + 1));
                            m_arrNoOfPages.add(objDPageInfo);
                        }
                    }
                }
            }

            ArrayList arrPidArray = new ArrayList();
            if (iSize > 0) {
                for (int iCount = 0; iCount < iSize; iCount++) {
                    objWDWorkitemBean = new WDWorkitemBean();
                    objWDWorkitemBean.setM_strWListMode(m_strCompInputWLMode);
                    objWDWorkitemBean.setM_strProcessInstanceId(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ProcessInstanceId"));
                    objWDWorkitemBean.setM_strWorkitemName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "WorkItemName"));
                    objWDWorkitemBean.setM_strRouteId(WDUtility.getValueFromTag(InstrumentList.get(iCount), "RouteId"));
                    objWDWorkitemBean.setM_strRouteName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "RouteName"));
                    objWDWorkitemBean.setM_strWorkStageID(WDUtility.getValueFromTag(InstrumentList.get(iCount), "WorkStageId"));
                    objWDWorkitemBean.setM_strActivityName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ActivityName"));
                    objWDWorkitemBean.setM_strPriorityLevel(WDUtility.getValueFromTag(InstrumentList.get(iCount), "PriorityLevel"));
                    objWDWorkitemBean.setM_strInstrumentStatus(WDUtility.getValueFromTag(InstrumentList.get(iCount), "InstrumentStatus"));
                    objWDWorkitemBean.setM_strLockStatus(WDUtility.getValueFromTag(InstrumentList.get(iCount), "LockStatus"));
                    objWDWorkitemBean.setM_strCreatedByUserName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "CreatedByUserName"));
                    objWDWorkitemBean.setM_strCreatedByPersonalName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "CreatedByPersonalName"));
                    objWDWorkitemBean.setM_strCreationDateTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "CreationDateTime"));
                    objWDWorkitemBean.setM_strWorkitemState(WDUtility.getValueFromTag(InstrumentList.get(iCount), "WorkitemState"));
                    objWDWorkitemBean.setM_strCheckListCompleteFlag(WDUtility.getValueFromTag(InstrumentList.get(iCount), "CheckListCompleteFlag"));
                    objWDWorkitemBean.setM_strEntryDateTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "EntryDateTime"));
                    objWDWorkitemBean.setM_strIntroducedBy(WDUtility.getValueFromTag(InstrumentList.get(iCount), "IntroducedBy"));
                    objWDWorkitemBean.setM_strIntroducedByPersonalName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "IntroducedByPersonalName"));
                    objWDWorkitemBean.setM_strAssignedTo(WDUtility.getValueFromTag(InstrumentList.get(iCount), "AssignedTo"));
                    objWDWorkitemBean.setM_strAssignedToPersonalName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "AssignedToPersonalName"));
                    objWDWorkitemBean.setM_strWorkitemID(WDUtility.getValueFromTag(InstrumentList.get(iCount), "WorkItemId"));
                    objWDWorkitemBean.setM_strQueueName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "QueueName"));
                    objWDWorkitemBean.setM_strLockedByUserName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "LockedByUserName"));
                    objWDWorkitemBean.setM_strLockedByPersonalName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "LockedByPersonalName"));
                    objWDWorkitemBean.setM_strExpiryDateTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ExpiryDateTime"));
                    objWDWorkitemBean.setM_strLockedTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "LockedTime"));
                    objWDWorkitemBean.setM_strIntroductionDateTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "IntroductionDateTime"));
                    objWDWorkitemBean.setM_strAssignmentType(WDUtility.getValueFromTag(InstrumentList.get(iCount), "AssignmentType"));
                    objWDWorkitemBean.setM_strProcessInstanceState(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ProcessInstanceState"));
                    objWDWorkitemBean.setM_strQueueType(WDUtility.getValueFromTag(InstrumentList.get(iCount), "QueueType"));
                    objWDWorkitemBean.setM_strQueueId(WDUtility.getValueFromTag(InstrumentList.get(iCount), "QueueId"));
                    objWDWorkitemBean.setM_strProcessedBy(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ProcessedBy"));
                    objWDWorkitemBean.setM_strProcessedByPersonalName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ProcessedByPersonalName"));
                    objWDWorkitemBean.setM_strStatus(WDUtility.getValueFromTag(InstrumentList.get(iCount), "Status"));
                    objWDWorkitemBean.setM_strTurnAroundTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "TurnAroundDateTime"));
                    objWDWorkitemBean.setM_strTAT(WDUtility.getValueFromTag(InstrumentList.get(iCount), "Turnaroundtime"));
                    objWDWorkitemBean.setM_strReferredBy(WDUtility.getValueFromTag(InstrumentList.get(iCount), "Referredby"));
                    objWDWorkitemBean.setM_strReferredTo(WDUtility.getValueFromTag(InstrumentList.get(iCount), "Referredto"));
                    objWDWorkitemBean.setM_strActivityType(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ActivityType"));
                    
                    int q_DivertedByUserId = 0;
                    try {
                        q_DivertedByUserId = Integer.parseInt(WDUtility.getValueFromTag(InstrumentList.get(iCount), "Q_DivertedByUserId"));
                    } catch (Exception ex) {
                        q_DivertedByUserId = 0;
                    }

                    objWDWorkitemBean.setM_iQDivertedByUserId(q_DivertedByUserId);

                    // Only linked work items carry the Archived tag. The archival mode is set only
                    // for "Y" and is otherwise left at the bean's default.
                    if (m_strInstrumentListCallFlag.equalsIgnoreCase("L")){
                        String strArchivalMode = WDUtility.getValueFromTag(InstrumentList.get(iCount), "Archived");
                        if (strArchivalMode.equalsIgnoreCase("Y")) {
                            objWDWorkitemBean.setM_strArchivalMode("Y");
                        }
                    }

                    Element data = null;
                    Elements QueueData = null;
                    if (InstrumentList.get(iCount).getFirstChildElement("Data") != null) {
                        data = InstrumentList.get(iCount).getFirstChildElement("Data");

                        if (data.getChildElements("QueueData") != null) {
                            QueueData = data.getChildElements("QueueData");
                        }

                        LinkedHashMap<String, String> hmDataMap = new LinkedHashMap<>();

                        String strName = "";
                        String strValue = "";
                        if (QueueData != null) {
                            for (int iDataCount = 0; iDataCount < QueueData.size(); iDataCount++) {
                                strName = QueueData.get(iDataCount).getFirstChildElement("Name").getValue();
                                strValue = WDUtility.getValueFromTag(QueueData.get(iDataCount), "Value");
                                hmDataMap.put(strName, strValue);
                                if (!m_bDataAvailable) {
                                    setM_bDataAvailable(true);
                                }
                            }
                            objWDWorkitemBean.setM_hmData(hmDataMap);
                        }
                    }
                    // Flags "L" and "LWI" collect process instance ids for setPidWidAry instead of
                    // adding entries to the session list. All other flags feed the session list in
                    // response order, which is the order the reversal below relies on.
                    if (!m_strInstrumentListCallFlag.equalsIgnoreCase("L") && !m_strInstrumentListCallFlag.equalsIgnoreCase("LWI")) {
                        populateWISessionObject(objWDWorkitemBean);
                    } else {
                        arrPidArray.add(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ProcessInstanceId"));
                    }
                    // The first and last rows of the response order are recorded. For a descending
                    // list they are swapped further down, so that first and last always match what
                    // is displayed.
                    if (iCount == 0) {
                        setM_strFirstWIId(objWDWorkitemBean.getM_strWorkitemID());
                        setM_strFirstProcessInstanceId(objWDWorkitemBean.getM_strProcessInstanceId());

                        setFirstValue(objWDWorkitemBean);
                    }
                    // For a batch of one row, iCount is both 0 and iSize - 1, so the same row is
                    // recorded as both first and last.
                    if (iCount == iSize - 1) {
                        setM_strLastWIId(objWDWorkitemBean.getM_strWorkitemID());
                        setM_strLastProcessInstanceId(objWDWorkitemBean.getM_strProcessInstanceId());

                        setLastValue(objWDWorkitemBean);
                    }
                    // This runs for every row, so after the loop it reflects the last row
                    // processed.
                    setLastValueInModal(objWDWorkitemBean);
                    m_arrTempList.add(objWDWorkitemBean);
                }

                if (m_strInstrumentListCallFlag.equalsIgnoreCase("L")|| m_strInstrumentListCallFlag.equalsIgnoreCase("LWI")) {
                    setPidWidAry(arrPidArray);
                }

                // The response arrives in ascending order. For descending display, the rows are
                // copied in reverse, the session list is reversed to stay aligned with them, and
                // the first and last ids and values are swapped. If any one of these steps is
                // dropped, the list, the session list and the paging anchors fall out of step.
                if (m_bDescending) {
                    for (int iCount = m_arrTempList.size() - 1; iCount >= 0; iCount--) {
                        m_arrWorkitemList.add(m_arrTempList.get(iCount));
                    }

                    Collections.reverse(getWiSessionData().getWiSessionList());

                    String strTemp = getM_strFirstWIId();
                    setM_strFirstWIId(getM_strLastWIId());
                    setM_strLastWIId(strTemp);
                    strTemp = m_strFirstProcessInstanceId;
                    setM_strFirstProcessInstanceId(getM_strLastProcessInstanceId());
                    setM_strLastProcessInstanceId(strTemp);

                    strTemp = getM_strFirstValue();
                    setM_strFirstValue(getM_strLastValue());
                    setM_strLastValue(strTemp);
                } else {
                    // The displayed list and the temporary list become the same object, which is
                    // safe because the temporary list is local to this call.
                    m_arrWorkitemList = m_arrTempList;

                }

                // Both buttons start disabled, and each action case below enables only what
                // applies to it.
                m_bEnableNextButton = false;
                m_bEnablePreviousButton = false;
                // The navigation mode comes from m_iAction, where 0 enables next only when more
                // records exist, 1 always enables previous, and 2 always enables next. Any other
                // value leaves both buttons disabled.
                if (m_iAction == 0) {
                    if ("Y".equals(getStrPageBatching())) {
                        // m_strSelectedIndex is zero-based and must hold an integer. For example,
                        // index "2" with 5 pages is page 3, which enables both previous and next,
                        // while index "4" is page 5, which enables previous only.
                        int selPageIndex = Integer.parseInt(m_strSelectedIndex) + 1;
                        if (m_iNoOfPages > 1) {
                            if (selPageIndex > 1) {
                                m_bEnablePreviousButton = true;
                                if (selPageIndex < m_iNoOfPages) {
                                    m_bEnableNextButton = true;
                                } else {
                                    m_bEnableNextButton = false;
                                }
                            } else {
                                m_bEnableNextButton = true;
                            }
                        } else {
                            m_bEnableNextButton = false;
                            m_bEnablePreviousButton = false;
                        }


                    } else {
                        // Without page batching, more records exist when the server total exceeds
                        // the rows in this batch. For example, a total of 120 with 50 rows
                        // returned enables next.
                        if (iTotalCount > iSize) {
                            m_bEnableNextButton = true;
                        } else {
                            m_bEnableNextButton = false;
                        }
                    }
                } else if (m_iAction == 1) {
                    m_bEnablePreviousButton = true;
                    if (iTotalCount > iSize) {
                        m_bEnableNextButton = true;
                    } else {
                        m_bEnableNextButton = false;
                    }
                } else if (m_iAction == 2) {
                    m_bEnableNextButton = true;
                    // When moving back, the total is compared with the batch size to decide
                    // whether previous is still possible. Next stays enabled because the user came
                    // from a later batch.
                    if (iTotalCount > iSize) {
                        m_bEnablePreviousButton = true;
                    } else {
                        m_bEnablePreviousButton = false;
                    }
                }
            } 
            else 
            {
                // An empty result disables both buttons, whatever the action was.
                m_bEnableNextButton = false;
                m_bEnablePreviousButton = false;
            }
        }
        // This method always returns an empty string, so callers rely on the bean's fields rather
        // than the return value.
        return "";
    }

    /**
     * Replaces the contents of the existing link list in place instead of swapping in a new list,
     * so anything already holding that list sees the new entries. A null argument throws from
     * addAll after the list has already been cleared.
     */
    public void setPidWidAry(ArrayList pidWidAry) {
        ArrayList linkPidList = getWiSessionData().getLinkPidList();
        linkPidList.clear();
        linkPidList.addAll(pidWidAry);
    }

    /**
     * Copies the work item's routing, queue and lock fields into a new session bean and appends
     * it. Calling this twice for one work item adds two entries, because nothing checks for
     * duplicates.
     */
    public void populateWISessionObject(WDWorkitemBean objWDWorkitemBean) {
        WiSessionBean objWISessionBean = new WiSessionBean();
        objWISessionBean.setAssignedTo(objWDWorkitemBean.getM_strAssignedTo());
        objWISessionBean.setPriorityLevel(objWDWorkitemBean.getM_strPriorityLevel());
        objWISessionBean.setProcessInstanceId(objWDWorkitemBean.getM_strProcessInstanceId());
        objWISessionBean.setRouteId(objWDWorkitemBean.getM_strRouteId());
        objWISessionBean.setWorkStageID(objWDWorkitemBean.getM_strWorkStageID());
        objWISessionBean.setWorkitemID(objWDWorkitemBean.getM_strWorkitemID());
        objWISessionBean.setQueueType(objWDWorkitemBean.getM_strQueueType());
        objWISessionBean.setQueueID(objWDWorkitemBean.getM_strQueueId());
        objWISessionBean.setStrQueueName(objWDWorkitemBean.getM_strQueueName());
        objWISessionBean.setStrProcessName(objWDWorkitemBean.getM_strRouteName());
        objWISessionBean.setActivityName(objWDWorkitemBean.getM_strActivityName());
        objWISessionBean.setStrEntryDateTime(objWDWorkitemBean.getM_strEntryDateTime());
        objWISessionBean.setStrProcessVersion(objWDWorkitemBean.getM_strProcessVersion());
        objWISessionBean.setM_strReferredBy(objWDWorkitemBean.getM_strReferredBy());
        objWISessionBean.setM_strLockedByUserName(objWDWorkitemBean.getM_strLockedByUserName());
        objWISessionBean.setM_strLockedByPersonalName(objWDWorkitemBean.getM_strLockedByPersonalName());
        objWISessionBean.setM_strActivityType(objWDWorkitemBean.getM_strActivityType());
        getWiSessionData().getWiSessionList().add(objWISessionBean);
    }

    public void setFirstValue(WDWorkitemBean objWI) throws Exception {
        // When no sort column is set yet, a default is chosen from the queue type and kept for
        // later calls: "2" (process instance id) for an empty type, "10" (entry date time) for
        // type "F", and "1" (priority level) for every other type.
        if (m_strOrderBy.equalsIgnoreCase("")) {
            if (m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("")) {
                setM_strOrderBy("2");
            } else if (m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F")) {
                setM_strOrderBy("10");
            } else {
                setM_strOrderBy("1");
            }
        }
        // Throws NumberFormatException unless m_strOrderBy holds a plain integer, for example
        // "10". Codes 1 to 20 pick a fixed work item field, 21 to 99 fall back to the process
        // instance id, and 100 or more read a queue variable from the work item's data map.
        switch (Integer.parseInt(m_strOrderBy)) {
            case 1:
                setM_strFirstValue(objWI.getM_strPriorityLevel());
                break;
            case 2:
                setM_strFirstValue(objWI.getM_strProcessInstanceId());
                break;
            case 3:
                setM_strFirstValue(objWI.getM_strActivityName());
                break;
            case 4:
                setM_strFirstValue(objWI.getM_strLockedByUserName());
                break;
            case 5:
                setM_strFirstValue(objWI.getM_strIntroducedBy());
                break;
            case 6:
                setM_strFirstValue(objWI.getM_strInstrumentStatus());
                break;
            case 7:
                setM_strFirstValue(objWI.getM_strCheckListCompleteFlag());
                break;
            case 8:
                // Code 8 always yields "Y" for the first value, while setLastValue reads the lock
                // status for the same code, so the two bounds can differ for one work item.
                setM_strFirstValue("Y");
                break;
            case 9:
                String temp = FetchWorkItemState(objWI.getM_strWorkitemState());
                setM_strFirstValue(temp);
                break;
            case 10:
                setM_strFirstValue(objWI.getM_strEntryDateTime());
                break;
            case 11:
                setM_strFirstValue(objWI.getM_strExpiryDateTime());
                break;
            case 12:
                setM_strFirstValue(objWI.getM_strLockedTime());
                break;
            case 13:
                setM_strFirstValue(objWI.getM_strIntroductionDateTime());
                break;
            case 14:
                setM_strFirstValue(objWI.getM_strQueueName());
                break;
            // Code 15 leaves the earlier first value in place, so it may still belong to a
            // previous work item.
            case 15:
                break;
            case 16:
                setM_strFirstValue(objWI.getM_strAssignedTo());
                break;
            case 17:
                setM_strFirstValue(objWI.getM_strStatus());
                break;
            case 18:
                setM_strFirstValue(objWI.getM_strCreationDateTime());
                break;
            case 19:
                setM_strFirstValue(objWI.getM_strTurnAroundTime());
                break;
            case 20:
                setM_strFirstValue(objWI.getM_strProcessedBy());
                break;
            default:
                // Codes from 21 to 99 and negative codes sort like code 2, on the process instance
                // id.
                if (Integer.parseInt(m_strOrderBy) < 100) {
                    setM_strFirstValue(objWI.getM_strProcessInstanceId());
                } else {
                    LinkedHashMap<String, String> hmData = objWI.getM_hmData();
                    String strvalue = "";
                    String sortkey = m_strSortKeyForQueueVar;
                    // An explicit m_strSortKeyForQueueVar always wins. Only when it is empty is
                    // the alias looked up by the order-by code, so a code of "105" needs an entry
                    // keyed "105" in m_hmQVarMappingsOrderBy. Without one, sortkey stays empty and
                    // the value comes out empty unless the data map holds an empty key.
                    if ("".equalsIgnoreCase(m_strSortKeyForQueueVar) && m_hmQVarMappingsOrderBy.size() > 0
                            && m_hmQVarMappingsOrderBy.containsKey(m_strOrderBy)) {
                        WDVariableMappingInfo objmapping = m_hmQVarMappingsOrderBy.get(m_strOrderBy);
                        sortkey = objmapping.getM_strAlias();
                    }

                    // A variable absent from this work item's data gives an empty first value
                    // rather than null.
                    if (hmData.containsKey(sortkey)) {
                        strvalue = hmData.get(sortkey);
                    }
                    setM_strFirstValue(strvalue);
                }
                break;
        }
    }

    /**
     * Unlike setFirstValue, this applies no default when m_strOrderBy is empty, so
     * Integer.parseInt throws. setFirstValue must run first to fill in the default.
     */
    public void setLastValue(WDWorkitemBean objWI) throws Exception {
        switch (Integer.parseInt(m_strOrderBy)) {
            case 1:
                setM_strLastValue(objWI.getM_strPriorityLevel());
                break;
            case 2:
                setM_strLastValue(objWI.getM_strProcessInstanceId());
                break;
            case 3:
                setM_strLastValue(objWI.getM_strActivityName());
                break;
            case 4:
                setM_strLastValue(objWI.getM_strLockedByUserName());
                break;
            case 5:
                setM_strLastValue(objWI.getM_strIntroducedBy());
                break;
            case 6:
                setM_strLastValue(objWI.getM_strInstrumentStatus());
                break;
            case 7:
                setM_strLastValue(objWI.getM_strCheckListCompleteFlag());
                break;
            case 8:
                setM_strLastValue(objWI.getM_strLockStatus());
                break;
            case 9:
                String temp = FetchWorkItemState(objWI.getM_strWorkitemState());
                setM_strLastValue(temp);
                break;
            case 10:
                setM_strLastValue(objWI.getM_strEntryDateTime());
                break;
            case 11:
                setM_strLastValue(objWI.getM_strExpiryDateTime());
                break;
            case 12:
                setM_strLastValue(objWI.getM_strLockedTime());
                break;
            case 13:
                setM_strLastValue(objWI.getM_strIntroductionDateTime());
                break;
            case 14:
                setM_strLastValue(objWI.getM_strQueueName());
                break;
            // Code 15 leaves the earlier last value unchanged.
            case 15:
                break;
            case 16:
                setM_strLastValue(objWI.getM_strAssignedTo());
                break;
            case 17:
                setM_strLastValue(objWI.getM_strStatus());
                break;
            case 18:
                setM_strLastValue(objWI.getM_strCreationDateTime());
                break;
            case 19:
                setM_strLastValue(objWI.getM_strTurnAroundTime());
                break;
            case 20:
                setM_strLastValue(objWI.getM_strProcessedBy());
                break;
            default:
                // Codes 21 to 99 fall back to the process instance id, matching setFirstValue.
                if (Integer.parseInt(m_strOrderBy) < 100) {
                    setM_strLastValue(objWI.getM_strProcessInstanceId());
                } else {
                    LinkedHashMap<String, String> hmData = objWI.getM_hmData();
                    String strvalue = "";
                    String sortkey = m_strSortKeyForQueueVar;
                    // Resolves the sort key the same way setFirstValue does, so both bounds come
                    // from one column.
                    if ("".equalsIgnoreCase(m_strSortKeyForQueueVar) && m_hmQVarMappingsOrderBy.size() > 0
                            && m_hmQVarMappingsOrderBy.containsKey(m_strOrderBy)) {
                        WDVariableMappingInfo objmapping = m_hmQVarMappingsOrderBy.get(m_strOrderBy);
                        sortkey = objmapping.getM_strAlias();
                    }

                    if (hmData.containsKey(sortkey)) {
                        strvalue = hmData.get(sortkey);
                    }

                    setM_strLastValue(strvalue);
                }
                break;
        }
    }

    /**
     * Stores the value of the current sort column on the given work item
     * itself, instead of on this list.
     * @param objWI the work item whose last value is set
     * @throws java.lang.Exception
     */
    public void setLastValueInModal(WDWorkitemBean objWI) throws Exception {
        // Needs m_strOrderBy already set, for example by setFirstValue, since an empty value makes
        // Integer.parseInt throw. The column codes follow setLastValue, code 8 included.
        switch (Integer.parseInt(m_strOrderBy)) {
            case 1:
                objWI.setM_strLastValue(objWI.getM_strPriorityLevel());
                break;
            case 2:
                objWI.setM_strLastValue(objWI.getM_strProcessInstanceId());
                break;
            case 3:
                objWI.setM_strLastValue(objWI.getM_strActivityName());
                break;
            case 4:
                objWI.setM_strLastValue(objWI.getM_strLockedByUserName());
                break;
            case 5:
                objWI.setM_strLastValue(objWI.getM_strIntroducedBy());
                break;
            case 6:
                objWI.setM_strLastValue(objWI.getM_strInstrumentStatus());
                break;
            case 7:
                objWI.setM_strLastValue(objWI.getM_strCheckListCompleteFlag());
                break;
            case 8:
                objWI.setM_strLastValue(objWI.getM_strLockStatus());
                break;
            case 9:
                String temp = FetchWorkItemState(objWI.getM_strWorkitemState());
                objWI.setM_strLastValue(temp);
                break;
            case 10:
                objWI.setM_strLastValue(objWI.getM_strEntryDateTime());
                break;
            case 11:
                objWI.setM_strLastValue(objWI.getM_strExpiryDateTime());
                break;
            case 12:
                objWI.setM_strLastValue(objWI.getM_strLockedTime());
                break;
            case 13:
                objWI.setM_strLastValue(objWI.getM_strIntroductionDateTime());
                break;
            case 14:
                objWI.setM_strLastValue(objWI.getM_strQueueName());
                break;
            // Code 15 leaves the work item's last value unchanged.
            case 15:
                break;
            case 16:
                objWI.setM_strLastValue(objWI.getM_strAssignedTo());
                break;
            case 17:
                objWI.setM_strLastValue(objWI.getM_strStatus());
                break;
            case 18:
                objWI.setM_strLastValue(objWI.getM_strCreationDateTime());
                break;
            case 19:
                objWI.setM_strLastValue(objWI.getM_strTurnAroundTime());
                break;
            case 20:
                objWI.setM_strLastValue(objWI.getM_strProcessedBy());
                break;
            default:
                if (Integer.parseInt(m_strOrderBy) < 100) {
                    objWI.setM_strLastValue(objWI.getM_strProcessInstanceId());
                } else {
                    LinkedHashMap<String, String> hmData = objWI.getM_hmData();
                    String strvalue = "";
                    String sortkey = m_strSortKeyForQueueVar;
                    if ("".equalsIgnoreCase(m_strSortKeyForQueueVar) && m_hmQVarMappingsOrderBy.size() > 0
                            && m_hmQVarMappingsOrderBy.containsKey(m_strOrderBy)) {
                        WDVariableMappingInfo objmapping = m_hmQVarMappingsOrderBy.get(m_strOrderBy);
                        sortkey = objmapping.getM_strAlias();
                    }

                    if (hmData.containsKey(sortkey)) {
                        strvalue = hmData.get(sortkey);
                    }

                    objWI.setM_strLastValue(strvalue);
                }
                break;
        }
    }

    // maps a work item state name to its numeric code; unknown states give an empty string
    public String FetchWorkItemState(String WIState) {
        String strState;
        if (WIState.equalsIgnoreCase("NOTSTARTED")) {
            strState = "1";
        } else if (WIState.equalsIgnoreCase("RUNNING")) {
            strState = "2";
        } else if (WIState.equalsIgnoreCase("TERMINATED")) {
            strState = "4";
        } else if (WIState.equalsIgnoreCase("SUSPENDED")) {
            strState = "3";
        } else if (WIState.equalsIgnoreCase("ABORTED")) {
            strState = "5";
        } else if (WIState.equalsIgnoreCase("COMPLETED")) {
            strState = "6";
        } else if (WIState.equalsIgnoreCase("HOLDED")) {
            strState = "7";
        } else if (WIState.equalsIgnoreCase("THOLDED")) {
            strState = "8";
        } else {
            strState = "";
        }
        return strState;
    }

    /**
     * Always sends an empty queue id, so the request takes the current queue's id and, where set,
     * its process definition id. The server port must parse as an integer or the call fails before
     * anything is sent.
     */
    public void variableMapping(boolean bCache) throws IOException, Exception {
        String strInXML = generateXML_GetVariableMapping("");
        String stroutXml = WFCallBroker.execute(strInXML,
                m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
                Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
        ParseXML_GetVariableMapping(stroutXml, bCache);
    }

    /**
     * An empty queueId means use this list's queue. Any other value is sent as is, and the process
     * definition id is then left out.
     */
    public String generateXML_GetVariableMapping(String queueId) {

        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetVariableMapping", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());

        if (!queueId.equalsIgnoreCase("")) {
            wfInputXml.appendTagAndValue("QueueId", queueId);
        } else {
            wfInputXml.appendTagAndValue("QueueId", m_objWDQueueInfo.getM_strQueueId());
            // the process definition id is sent only when it is not "0"
            if (!getM_strProcessDefId().equalsIgnoreCase("0")) {
                wfInputXml.appendTagAndValue("ProcessDefId", getM_strProcessDefId());
            }
        }

        // Both flags are always "Y", so every request asks for data and for the work list
        // configuration.
        wfInputXml.appendTagAndValue("DataFlag", "Y");
        wfInputXml.appendTagAndValue("GetWorkListConfigFlag", "Y");
        wfInputXml.appendEndCallName("WFGetVariableMapping", "Input");
        return wfInputXml.toString();
    }

	/**
	 * Rebuilds all three mapping tables from a variable-mapping response. They are reset before
	 * the status check, so a failed call leaves them empty rather than keeping the previous
	 * queue's mappings.
	 */
	public void ParseXML_GetVariableMapping(String strOutXML, boolean bCache) throws ParsingException, IOException {
		Builder builder = new Builder();
        WDCallStatus objStatus  = new WDCallStatus();
        // The call status is read from the same XML, and its main code decides whether any
        // mappings are filled in.
        objStatus.populateCallStatus(strOutXML);
		Document document = builder.build (new StringReader(strOutXML));
		Element rootElem = document.getRootElement();
		// The two mapping maps are given new instances, while the config map is cleared in place.
		// Anything still holding the old mapping maps keeps the old data.
		m_hmQVarMappings = new LinkedHashMap<String, WDVariableMappingInfo>();
		m_hmQVarMappingsOrderBy  = new LinkedHashMap<String, WDVariableMappingInfo>();
		m_hmWlConfigMappings.clear();
		if(objStatus.getM_iMainCode() == 0){
			Element varList = rootElem.getFirstChildElement("VarList");
			Elements var = varList.getChildElements("Var");
			Element other = null; 
			Elements rule = null;
			WDVariableMappingInfo objWDVariableMappingInfo = null;
			for (int iVarCount = 0; iVarCount < var.size(); iVarCount++) {
				objWDVariableMappingInfo = new WDVariableMappingInfo();
				objWDVariableMappingInfo.setM_strAlias(WDUtility.getValueFromTag(var.get(iVarCount), "Alias"));
				objWDVariableMappingInfo.setM_strParamName(WDUtility.getValueFromTag(var.get(iVarCount), "Param1"));
				objWDVariableMappingInfo.setM_strQueueId(WDUtility.getValueFromTag(var.get(iVarCount),"QueueID"));
				objWDVariableMappingInfo.setM_strReturnVal(WDUtility.getValueFromTag(var.get(iVarCount), "Return"));
				objWDVariableMappingInfo.setM_strType(WDUtility.getValueFromTag(var.get(iVarCount), "Type"));
				objWDVariableMappingInfo.setM_strOrderBy(WDUtility.getValueFromTag(var.get(iVarCount), "OrderBy"));
				objWDVariableMappingInfo.setM_strDisplayFlag(WDUtility.getValueFromTag(var.get(iVarCount), "DisplayFlag"));
				// The flag is true only for "Y" in either case. Any other value, including an
				// empty tag, gives false. SortFlag and SearchFlag follow the same rule.
				objWDVariableMappingInfo.setM_bDisplayFlag(WDUtility.getValueFromTag(var.get(iVarCount), "DisplayFlag").equalsIgnoreCase("Y"));
				objWDVariableMappingInfo.setM_strSortFlag(WDUtility.getValueFromTag(var.get(iVarCount), "SortFlag"));
				objWDVariableMappingInfo.setM_bSortFlag(WDUtility.getValueFromTag(var.get(iVarCount), "SortFlag").equalsIgnoreCase("Y"));
				objWDVariableMappingInfo.setM_strSearchFlag(WDUtility.getValueFromTag(var.get(iVarCount), "SearchFlag"));
				objWDVariableMappingInfo.setM_bSearchFlag(WDUtility.getValueFromTag(var.get(iVarCount), "SearchFlag").equalsIgnoreCase("Y"));
				objWDVariableMappingInfo.setM_strLocalizedName(WDUtility.getValueFromTag(var.get(iVarCount), "EntityName"));
				// Localized display is switched on only in "WD" mode. In other modes the default
				// of the mapping object is left as it is.
				if("WD".equalsIgnoreCase(getM_strCompInputWLMode())){
					objWDVariableMappingInfo.setM_bShowLocalized(true);
				}
				
				ArrayList<WDRuleMappingInfo> arrRuleMappingInfo = new ArrayList<WDRuleMappingInfo>();
				
				// AliasRule is optional on a Var. When it is absent, the rules, Other block and
				// map entries below are all skipped.
				Element aliasRule = var.get(iVarCount).getFirstChildElement("AliasRule");
				if(aliasRule!=null)
				{
					Element rules = aliasRule.getFirstChildElement("Rules");
					if(rules.getChildElements("Rule") != null)
					{
						rule = rules.getChildElements("Rule");
						for (int iRuleCount = 0; iRuleCount < rule.size(); iRuleCount++) {
							WDRuleMappingInfo objDRuleMappingInfo = new WDRuleMappingInfo();
							objDRuleMappingInfo.setM_strRelationOption1(WDUtility.getValueFromTag(rule.get(iRuleCount), "RelOp1"));
							objDRuleMappingInfo.setM_strRelationOption2(WDUtility.getValueFromTag(rule.get(iRuleCount), "RelOp2"));
							objDRuleMappingInfo.setM_strOpr1(WDUtility.getValueFromTag(rule.get(iRuleCount), "Opr1"));
							objDRuleMappingInfo.setM_strOpr2(WDUtility.getValueFromTag(rule.get(iRuleCount), "Opr2"));
							objDRuleMappingInfo.setM_strValue1(WDUtility.getValueFromTag(rule.get(iRuleCount), "Value1"));
							objDRuleMappingInfo.setM_strValue2(WDUtility.getValueFromTag(rule.get(iRuleCount), "Value2"));
							objDRuleMappingInfo.setM_strValue3(WDUtility.getValueFromTag(rule.get(iRuleCount), "Value3"));
							objDRuleMappingInfo.setM_strValue4(WDUtility.getValueFromTag(rule.get(iRuleCount), "Value4"));
							objDRuleMappingInfo.setM_strJoinCond(WDUtility.getValueFromTag(rule.get(iRuleCount), "JoinCondition"));
							objDRuleMappingInfo.setM_strDisplayType(WDUtility.getValueFromTag(rule.get(iRuleCount), "DisplayType"));
							objDRuleMappingInfo.setM_strDisplayValue(WDUtility.getValueFromTag(rule.get(iRuleCount), "DisplayValue"));
							String param2Type = WDUtility.getValueFromTag(rule.get(iRuleCount), "Param2Type");
							// A rule with no Param2Type defaults its value type to "D", and
							// Param4Type below does the same.
							objDRuleMappingInfo.setStrValueType(param2Type.equals("")?"D":param2Type);
							String param4Type = WDUtility.getValueFromTag(rule.get(iRuleCount), "Param4Type");
							objDRuleMappingInfo.setStrValueType1(param4Type.equals("")?"D":param4Type);
							arrRuleMappingInfo.add(objDRuleMappingInfo);
						}
					}
					// When Other is present, its DisplayType and DisplayValue are set on the
					// variable itself rather than on a rule, so it acts as the fallback display
					// for the variable.
					if(rules.getFirstChildElement("Other")!=null)
					{
						other = rules.getFirstChildElement("Other");
						objWDVariableMappingInfo.setM_strDisplayType(other.getFirstChildElement("DisplayType").getValue());
						objWDVariableMappingInfo.setM_strDisplayValue(other.getFirstChildElement("DisplayValue").getValue());
					}
					objWDVariableMappingInfo.setM_arrWDRuleMappingInfo(arrRuleMappingInfo);
					// Only Var entries that carry an AliasRule are stored, so a Var without one is
					// parsed and then dropped. If two entries share an alias, the later one
					// replaces the earlier.
					m_hmQVarMappings.put(objWDVariableMappingInfo.getM_strAlias(), objWDVariableMappingInfo);
					// This map is keyed by the OrderBy value, so it finds the mapping for a sort
					// column. Entries with the same OrderBy, including empty ones, overwrite each
					// other and the last one wins.
					m_hmQVarMappingsOrderBy.put(objWDVariableMappingInfo.getM_strOrderBy(), objWDVariableMappingInfo);
				}
			}
			// WorkListConfigFields is optional. Without it the config map stays empty after the
			// clear above.
			Element wlConfigFields = rootElem.getFirstChildElement("WorkListConfigFields");
			if(wlConfigFields != null){
			 Elements variable = wlConfigFields.getChildElements("Variable");
			 WDVariableInfo tempWDVariableInfo = null;
			 for (int iVarCount = 0; iVarCount < variable.size(); iVarCount++) {
				tempWDVariableInfo = new WDVariableInfo();
				tempWDVariableInfo.setM_strVarId(WDUtility.getValueFromTag(variable.get(iVarCount), "VariableId"));
				tempWDVariableInfo.setM_strType(WDUtility.getValueFromTag(variable.get(iVarCount), "VariableType"));
				tempWDVariableInfo.setM_strName(WDUtility.getValueFromTag(variable.get(iVarCount), "VariableName"));
				tempWDVariableInfo.setM_strDisplayName(WDUtility.getValueFromTag(variable.get(iVarCount), "DisplayName"));
				// The key joins name and type with an underscore. For example, VariableName
				// "Amount" and VariableType "8" give "Amount_8", so the same name with different
				// types is kept as separate entries.
				m_hmWlConfigMappings.put(tempWDVariableInfo.getM_strName()+"_"+tempWDVariableInfo.getM_strType(),tempWDVariableInfo);
			 }
			}
			// The raw response is cached only when caching is requested and a last-modified stamp
			// is already known. The cache file is per queue id.
			if(bCache && !"".equals(m_strLastModifiedOn)){
				writeCacheFile("VariableMapping.log",strOutXML,m_objWDQueueInfo.getM_strQueueId());
			}
			
		}else if(objStatus.getM_iMainCode() > 0 && objStatus.getM_iMainCode() != 18){
		}
	}
	
	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}

	public WDSession getM_objWDSession() {
		return m_objWDSession;
	}

	public void setM_objWDSession(WDSession m_objWDSession) {
		this.m_objWDSession = m_objWDSession;
	}

	public String getM_strFilterString() {
		return m_strFilterString;
	}

	public void setM_strFilterString(String m_strFilterString) {
		this.m_strFilterString = m_strFilterString;
	}

	public String getM_strBatchSize() {
		return m_strBatchSize;
	}

	public void setM_strBatchSize(String m_strBatchSize) {
		this.m_strBatchSize = m_strBatchSize;
	}

	public String getM_strOrderBy() {
		return m_strOrderBy;
	}

	public void setM_strOrderBy(String m_strOrderBy) {
		this.m_strOrderBy = m_strOrderBy;
	}

	public String getM_strSortOrder() {
		return m_strSortOrder;
	}

	public void setM_strSortOrder(String m_strSortOrder) {
		this.m_strSortOrder = m_strSortOrder;
	}

	public String getM_strProcessAlias() {
		return m_strProcessAlias;
	}

	public void setM_strProcessAlias(String m_strProcessAlias) {
		this.m_strProcessAlias = m_strProcessAlias;
	}

	public String getM_strProcessDefId() {
		return m_strProcessDefId;
	}

	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}

	public String getM_strLastWIName() {
		return m_strLastWIName;
	}

	public void setM_strLastWIName(String m_strLastWIName) {
		this.m_strLastWIName = m_strLastWIName;
	}

	public String getM_strLastWIId() {
		return m_strLastWIId;
	}

	public void setM_strLastWIId(String m_strLastWIId) {
		this.m_strLastWIId = m_strLastWIId;
	}


	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}

	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}

	public boolean isM_bError() {
		return m_bError;
	}

	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}

	public ArrayList<WDWorkitemBean> getM_arrWorkitemList() {
		return m_arrWorkitemList;
	}

	public void setM_arrWorkitemList(ArrayList<WDWorkitemBean> m_arrWorkitemList) {
		this.m_arrWorkitemList = m_arrWorkitemList;
	}
	
	/**
	 * Builds a header entry named "SeparatorImage" with no other fields set, used as the separator
	 * column in the list header.
	 */
	public WDWorkListHeaderInfo setHeaderTitleForSepImage(){
		WDWorkListHeaderInfo objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
		objDWorkListHeaderInfo.setM_strSysName("SeparatorImage");
		return objDWorkListHeaderInfo;
		
	}


    
    public void PrepareHeaderList() {


        // The header list is rebuilt from scratch on every call, so repeated calls do not
        // accumulate columns.
        m_arrHeaderInfo = new ArrayList<WDWorkListHeaderInfo>();
        LinkedHashMap hmShowWorkitems = m_objWDSession.getM_objPreferences().getM_hmWorklistSetttingsShow();
        // Only the values of the preferences map are read, in its insertion order. Each value is
        // used as a system name, and the cast fails if a value is not a String.
        Iterator iterator = hmShowWorkitems.values().iterator();
        String strSysName = "";
        String strTitleName = "";
        String strOrderBy = "";
        boolean bShowImage = false;
        WDWorkListHeaderInfo objDWorkListHeaderInfo;
        int iHeaderColCount = 0;
        int iOnClickEventForVar = 0;
        int iCount = 0;
        int iOnClickEventCounter = 0;

        //Adding Priority
        iHeaderColCount++;
        // Three fixed columns always come first in this order: Priority, Lock Status, Exception
        // Status. Each one is flagged as currently sorted only when its resource-bundle order key
        // matches m_strOrderBy, ignoring case.
        if (WDUtility.GetRSBMessage("WL_PRIORITY_ORDER", "wdgen").equalsIgnoreCase(m_strOrderBy)) {
            //'Priority' is currently sorted
            objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
            objDWorkListHeaderInfo.setM_strHeaderTitle(WDUtility.GetRSBMessage("WL_PRIORITY", "wdgen"));
            objDWorkListHeaderInfo.setM_strSysName("WL_PRIORITY");
            objDWorkListHeaderInfo.setM_strOrderBy(WDUtility.GetRSBMessage("WL_PRIORITY_ORDER", "wdgen"));
            objDWorkListHeaderInfo.setM_bSortAllowed(true);
            // Positions are 1-based and follow insertion order. The counter is incremented once
            // before Priority, so Priority gets position 1, Lock Status 2, and Exception Status 3.
            objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
            objDWorkListHeaderInfo.setM_bCurrentlySort(true);
            m_arrHeaderInfo.add(objDWorkListHeaderInfo);
            iHeaderColCount++;
        } else {
            objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
            objDWorkListHeaderInfo.setM_strHeaderTitle(WDUtility.GetRSBMessage("WL_PRIORITY", "wdgen"));
            objDWorkListHeaderInfo.setM_strSysName("WL_PRIORITY");
            objDWorkListHeaderInfo.setM_strOrderBy(WDUtility.GetRSBMessage("WL_PRIORITY_ORDER", "wdgen"));
            objDWorkListHeaderInfo.setM_bSortAllowed(true);
            objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
            objDWorkListHeaderInfo.setM_bCurrentlySort(false);
            m_arrHeaderInfo.add(objDWorkListHeaderInfo);
            iHeaderColCount++;

        }

        //Adding Lock Status
        if (WDUtility.GetRSBMessage("WL_LOCKSTATUS_ORDER", "wdgen").equalsIgnoreCase(m_strOrderBy)) {
            ///'Lock Status' is currently sorted
            objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
            objDWorkListHeaderInfo.setM_strHeaderTitle(WDUtility.GetRSBMessage("WL_LOCKSTATUS", "wdgen"));
            objDWorkListHeaderInfo.setM_strSysName("WL_LOCKSTATUS");
            objDWorkListHeaderInfo.setM_strOrderBy(WDUtility.GetRSBMessage("WL_LOCKSTATUS_ORDER", "wdgen"));
            objDWorkListHeaderInfo.setM_bSortAllowed(true);
            objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
            objDWorkListHeaderInfo.setM_bCurrentlySort(true);
            m_arrHeaderInfo.add(objDWorkListHeaderInfo);
            iHeaderColCount++;


        } else {
            objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
            objDWorkListHeaderInfo.setM_strHeaderTitle(WDUtility.GetRSBMessage("WL_LOCKSTATUS", "wdgen"));
            objDWorkListHeaderInfo.setM_strSysName("WL_LOCKSTATUS");
            objDWorkListHeaderInfo.setM_strOrderBy(WDUtility.GetRSBMessage("WL_LOCKSTATUS_ORDER", "wdgen"));
            objDWorkListHeaderInfo.setM_bSortAllowed(true);
            objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
            objDWorkListHeaderInfo.setM_bCurrentlySort(false);
            m_arrHeaderInfo.add(objDWorkListHeaderInfo);
            iHeaderColCount++;

        }

        //Adding Exception Status
        if (WDUtility.GetRSBMessage("WL_EXCP_STATUS_ORDER", "wdgen").equalsIgnoreCase(m_strOrderBy)) {
            //'Exception Status' is currently sorted
            objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
            objDWorkListHeaderInfo.setM_strHeaderTitle(WDUtility.GetRSBMessage("WL_EXCP_STATUS", "wdgen"));
            objDWorkListHeaderInfo.setM_strSysName("WL_EXCP_STATUS");
            objDWorkListHeaderInfo.setM_strOrderBy(WDUtility.GetRSBMessage("WL_EXCP_STATUS_ORDER", "wdgen"));
            objDWorkListHeaderInfo.setM_bSortAllowed(true);
            objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
            objDWorkListHeaderInfo.setM_bCurrentlySort(true);
            m_arrHeaderInfo.add(objDWorkListHeaderInfo);
            iHeaderColCount++;


        } else {
            objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
            objDWorkListHeaderInfo.setM_strHeaderTitle(WDUtility.GetRSBMessage("WL_EXCP_STATUS", "wdgen"));
            objDWorkListHeaderInfo.setM_strSysName("WL_EXCP_STATUS");
            objDWorkListHeaderInfo.setM_strOrderBy(WDUtility.GetRSBMessage("WL_EXCP_STATUS_ORDER", "wdgen"));
            objDWorkListHeaderInfo.setM_bSortAllowed(true);
            objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
            objDWorkListHeaderInfo.setM_bCurrentlySort(false);
            m_arrHeaderInfo.add(objDWorkListHeaderInfo);
            iHeaderColCount++;

        }

        boolean bAddSeparator = true;

        while (iterator.hasNext()) {


            strSysName = (String) iterator.next();
            strTitleName = WDUtility.GetRSBMessage(strSysName, "wdgen");


            iCount++;
            iOnClickEventForVar++;

            bAddSeparator = true;

            // The list of displayed settings can hold one marker entry whose title is the
            // localized QUEUE_VARIABLES text. That entry expands into one column per queue
            // variable, or, if there are none, one column per process variable. It never becomes a
            // column itself.
            if (strTitleName.equalsIgnoreCase(WDUtility.GetRSBMessage("QUEUE_VARIABLES", "wdgen"))) {
                // Variable columns are added only when data is available. Otherwise the marker
                // adds nothing and bAddSeparator is cleared.
                if (m_bDataAvailable) {
                    if (!((m_hmQVarMappings.size() == 0) && (m_hmProcVarMappings.size() == 0))) {
                    } else {
                        bAddSeparator = false;
                    }

                    // Queue variables take precedence over process variables. Process variables
                    // are shown only when there are no queue-variable mappings.
                    if (m_hmQVarMappings.size() > 0) {

                        Set set = m_hmQVarMappings.entrySet();

                        Iterator iterate = set.iterator();
                        int iSize = 0;

                        while (iterate.hasNext()) {
                            iSize++;
                            objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
                            Map.Entry<String, WDVariableMappingInfo> map = (Map.Entry) iterate.next();
                            String key = map.getKey().toString();


                            WDVariableMappingInfo objDVariableMappingInfo = (WDVariableMappingInfo) map.getValue();


                            strOrderBy = objDVariableMappingInfo.getM_strOrderBy();
                            // Every queue-variable column keeps the marker's system name and uses
                            // the mapping key as its title. The display name comes from the
                            // localized name and may then be replaced by the worklist
                            // configuration for variable type "A".
                            objDWorkListHeaderInfo.setM_strSysName(strSysName);
                            objDWorkListHeaderInfo.setM_strHeaderTitle(key);
                            objDWorkListHeaderInfo.setM_strHeaderDisplayName(objDVariableMappingInfo.getM_strLocalizedName());

                            setWlConfigHeaderDisplayName("A", key, objDWorkListHeaderInfo);

                            objDWorkListHeaderInfo.setM_bSortAllowed(true);
                            objDWorkListHeaderInfo.setM_strOrderBy(strOrderBy);
                            // The queue variable's own order-by string is compared with the bean's
                            // current order, so the column being sorted is highlighted.
                            if (strOrderBy.equalsIgnoreCase(getM_strOrderBy())) {
                                //this is for highlighting Queue variables in header list.
                                objDWorkListHeaderInfo.setM_bCurrentlySort(true);
                            } else {
                                objDWorkListHeaderInfo.setM_bCurrentlySort(false);
                            }
                            // Only the first variable or system column gets the on-click event,
                            // because the counter is zero until then. Each later column sets the
                            // counter to a positive value, so the fixed columns never count here.
                            if (iOnClickEventCounter == 0) {
                                objDWorkListHeaderInfo.setM_bOnClickEvent(true);
                            }
                            // iSize starts at 1 inside the loop, so after the first column the
                            // counter is non-zero and no later column gets the on-click flag.
                            iOnClickEventCounter = iSize;


                            // Variable and system columns continue the same position sequence
                            // after the three fixed columns.
                            objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
                            m_arrHeaderInfo.add(objDWorkListHeaderInfo);
                            iHeaderColCount++;
                            if (m_hmQVarMappings.size() == iSize) {
                            }
                        }
                    } else {
                        //If number of queue Variables that user wants to display == 0
                        if (m_hmProcVarMappings.size() > 0) {


                            Set set = m_hmProcVarMappings.entrySet();

                            Iterator iterate = set.iterator();
                            int iSize = 0;
                            while (iterate.hasNext()) {
                                iSize++;
                                objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
                                Map.Entry<String, WDProcessVariablesMapping> map = (Map.Entry) iterate.next();
                                String key = map.getKey().toString();


                                WDProcessVariablesMapping objProcVariableMappingInfo = map.getValue();

                                objDWorkListHeaderInfo.setM_strSysName(strSysName);
                                objDWorkListHeaderInfo.setM_strHeaderTitle(key);
                                objDWorkListHeaderInfo.setM_strHeaderDisplayName(objProcVariableMappingInfo.getM_strLocalizedName());
                                // Process-variable columns are never sortable and carry an empty
                                // order-by string.
                                objDWorkListHeaderInfo.setM_bSortAllowed(false);
                                objDWorkListHeaderInfo.setM_strOrderBy("");

                                if (iOnClickEventCounter == 0) {
                                    objDWorkListHeaderInfo.setM_bOnClickEvent(true);
                                }
                                iOnClickEventCounter = iSize;
                                objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
                                m_arrHeaderInfo.add(objDWorkListHeaderInfo);
                                iHeaderColCount++;
                                if (m_hmProcVarMappings.size() == iSize) {
                                }
                            }
                        //end process variables > 0
                        }
                    }
                } else {
                    //Data is not available
                    bAddSeparator = false;
                }

            } else {
                //System variables

                iCount++;
                objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
                // A system column's order key is its system name plus "_ORDER", looked up in the
                // same bundle. For example, a name "X" reads key "X_ORDER".
                strOrderBy = WDUtility.GetRSBMessage(strSysName + "_ORDER", "wdgen");

                objDWorkListHeaderInfo.setM_strSysName(strSysName);
                objDWorkListHeaderInfo.setM_strHeaderTitle(strTitleName);
                // Type "S" asks the worklist configuration for a display name for the system
                // column. This runs after the default title is set, so it can replace it.
                setWlConfigHeaderDisplayName("S", strSysName, objDWorkListHeaderInfo);

                objDWorkListHeaderInfo.setM_strOrderBy(strOrderBy);
                if (iOnClickEventCounter == 0) {
                    objDWorkListHeaderInfo.setM_bOnClickEvent(true);
                }
                // iCount goes up twice for a system entry (here and at the top of the loop), so it
                // is always at least 2 at this point. That keeps the on-click counter non-zero
                // from now on.
                iOnClickEventCounter = iCount;
                // An order-by value of "16" marks a system column that cannot be sorted. Its
                // currently-sorted flag is never set on this path.
                if (strOrderBy.equalsIgnoreCase("16")) {
                    objDWorkListHeaderInfo.setM_bSortAllowed(false);
                } else if (strOrderBy.equalsIgnoreCase(getM_strOrderBy())) {
                    objDWorkListHeaderInfo.setM_bSortAllowed(true);
                    objDWorkListHeaderInfo.setM_bCurrentlySort(true);
                }else {
                    objDWorkListHeaderInfo.setM_bSortAllowed(true);
                    objDWorkListHeaderInfo.setM_bCurrentlySort(false);
                }

                objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
                m_arrHeaderInfo.add(objDWorkListHeaderInfo);
                iHeaderColCount++;


            }
            if (hmShowWorkitems.size() == iOnClickEventForVar) {
            } else {
                if (bAddSeparator == true) {
                }
            }
        }
        // The column count is the final size of the header list: three fixed columns plus one for
        // each variable or system column added.
        setM_strNoOfCols(String.valueOf(m_arrHeaderInfo.size()));
    }

	/**
	 * Rebuilds the workitem grid inside the panel with id frmPanelId: one header row, then one row
	 * per entry of m_arrWorkitemList. Every row, header included, must add exactly iColumnCount +
	 * 2 children: the checkbox cell, one cell per header, and a trailing cell. Otherwise the panel
	 * grid wraps cells into the wrong rows. m_arrHeaderInfo and m_arrWorkitemList must be set
	 * before the call. The header list is cleared and set to null further down, so a second call
	 * needs the header list to be loaded again first.
	 */
	public void SetWorkitemTable(String frmPanelId) throws Exception {

		String strDateFormat = getDateFormat();
		int iNoOfRows = 0;
		UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
		HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent(frmPanelId);
		String strDefaultColor = WDCabinetList.getConfValue("DefaultColor", "black");
		String strExitColor = WDCabinetList.getConfValue("ExitColor", "Red");
		String strAuditColor = WDCabinetList.getConfValue("AuditColor", "Blue");
		String strReferredToColor = WDCabinetList.getConfValue("ReferredToColor", "Teal");
		String strReferredByColor = WDCabinetList.getConfValue("ReferredByColor", "Olive");
		String myDivertedWIColor = WDCabinetList.getConfValue("MyDivertedWIColor", "Orange");
		String divertedWIColor = WDCabinetList.getConfValue("DivertedWIColor", "Violet");
		String holdWIColor = WDCabinetList.getConfValue("HoldColor", "Pink");
		String strShowPersonalName = WDCabinetList.getConfValue("ShowPersonalName", "N");
		// If the panel is not in the view, a detached grid is built. It is then reachable only
		// through m_pnlGrid.
		if (htmlGrid != null) {
			htmlGrid.getChildren().clear();
		} else {
			htmlGrid = new HtmlPanelGrid();
		}
		if (m_arrWorkitemList != null && m_arrWorkitemList.size() > 0) {
			iNoOfRows = m_arrWorkitemList.size();
		}
		List childList = htmlGrid.getChildren();
		childList.clear();
		HtmlPanelGroup pnlGroup1 = null;
		/*
		 * Header Row Classes
		 */
		StringBuffer strRowClasses = new StringBuffer();
		// The first row class styles the header row. Each workitem adds one more class, so row
		// classes line up one to one with rows. For example, 3 workitems give 4 entries.
		strRowClasses.append("tableheaderlink tablecontent");
		for (int iCount = 0; iCount < iNoOfRows; iCount++) {
			strRowClasses.append(",wdrowtext1 tablecontent");
		}
		/*
		 * Header Column Classes
		 */
		StringBuffer strColumnClasses = new StringBuffer();
		// This first column class is for the checkbox column, which is always the first cell of
		// every row.
		strColumnClasses.append("wdwidth1");
		int iColumnCount = m_arrHeaderInfo.size();
		HashMap hmColumnPosition = new HashMap();
		HtmlSelectBooleanCheckbox checkBox = new HtmlSelectBooleanCheckbox();
		HtmlOutputText textData = new HtmlOutputText();
		HtmlInputHidden inpHidden = null;
		HtmlInputHidden currentBatchSize = null;
		String strFormName = "";
		// The form name is the part of the client id before the last colon, for example
		// "frmworkitemlist:pnl" gives "frmworkitemlist". An id with no colon makes lastIndexOf
		// return -1, and substring then throws.
		strFormName = frmPanelId.substring(0, frmPanelId.lastIndexOf(":"));
		boolean bLinkedWIForm = true;
		// Only the worklist form has the hidden label and batch-size inputs. For any other form
		// inpHidden stays null, and every later write to it is guarded by !bLinkedWIForm.
		if (strFormName.equalsIgnoreCase("frmworkitemlist")) {
			inpHidden = (HtmlInputHidden) viewRoot.findComponent("frmworkitemlist:hidLabelId");
			currentBatchSize = (HtmlInputHidden) viewRoot.findComponent("frmworkitemlist:currentBatchSize");
			// Records the session workitem list size so the page knows how many items the current
			// batch holds.
			currentBatchSize.setValue(String.valueOf(getWiSessionData().getWiSessionList().size()));
			bLinkedWIForm = false;
		}
		checkBox.setId("checkBoxAll");
		// The row count goes to the client script so select-all can visit checkBox_0 to
		// checkBox_(n-1).
		checkBox.setOnclick("selectAllCheckbox(this," + iNoOfRows + ");rowSelector(event);");
		checkBox.setStyle("margin-left:5px");
		childList.add(checkBox);
		TreeMap processVariablesTreeMap = null;
		for (int iHeaderCount = 0; iHeaderCount < iColumnCount; iHeaderCount++) {
			WDWorkListHeaderInfo objHeaderInfo = (WDWorkListHeaderInfo) m_arrHeaderInfo.get(iHeaderCount);
			if (objHeaderInfo.isM_bCurrentlySort()) {
				strColumnClasses.append(",wdwidth1 wdalignleft");
			} else {
				strColumnClasses.append(",wdwidth1 wdalignleft");
			}
			// The header info is kept here by column index because m_arrHeaderInfo is cleared and
			// nulled before the rows are built. The row loop reads the headers only from this map.
			hmColumnPosition.put(iHeaderCount, (WDWorkListHeaderInfo) objHeaderInfo);
			if (objHeaderInfo.getM_strSysName().equalsIgnoreCase("SeparatorImage")) {
				HtmlOutputLabel seplabel = new HtmlOutputLabel();
				seplabel.setStyleClass("separatortableheader");
				seplabel.setStyle("width:0px;display:none;");
				seplabel.setValue("");
				childList.add(seplabel);
			} else if (objHeaderInfo.getM_strHeaderTitle().equalsIgnoreCase(WDUtility.GetRSBMessage("WL_PRIORITY", "wdgen")) && !objHeaderInfo.getM_strSysName().equalsIgnoreCase("QUEUE_VARIABLES")) {
				HtmlOutputLabel commandLink = new HtmlOutputLabel();
				commandLink.setId("header_priority");
				commandLink.setStyle("border:0;cursor:pointer");
				commandLink.setStyleClass("oap-icon-priority tableheaderlink");
				commandLink.setTitle(WDUtility.GetRSBMessage("WL_PRIORITY", "wdgen"));
				// Queue type "F" gets no sort handler, so those headers cannot be clicked to sort.
				if (!m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F")) {
					commandLink.setOnclick("SortByField(this," + objHeaderInfo.getM_strOrderBy() + ");");
				}
				// This replaces the title set a few lines above. The tooltip shown is the
				// TITLE_PRIORITY text.
				commandLink.setTitle(WDUtility.GetRSBMessage("TITLE_PRIORITY", "wdgen"));
				childList.add(commandLink);
			} else if (objHeaderInfo.getM_strHeaderTitle().equalsIgnoreCase(WDUtility.GetRSBMessage("WL_LOCKSTATUS", "wdgen"))) {
				HtmlOutputLabel commandLink = new HtmlOutputLabel();
				commandLink.setStyle("border:0;cursor:pointer");
				commandLink.setId("header_lockstatus");
				commandLink.setStyleClass("oap-icon-lock tableheaderlink");
				commandLink.setTitle(WDUtility.GetRSBMessage("WL_LOCKSTATUS", "wdgen"));
				if (!m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F")) {
					commandLink.setOnclick("SortByField(this," + objHeaderInfo.getM_strOrderBy() + ");");
				}
				commandLink.setTitle(WDUtility.GetRSBMessage("WL_LOCKSTATUS", "wdgen"));
				childList.add(commandLink);
			} else if (objHeaderInfo.getM_strHeaderTitle().equalsIgnoreCase(WDUtility.GetRSBMessage("WL_EXCP_STATUS", "wdgen"))) {
				HtmlOutputLabel commandLink = new HtmlOutputLabel();
				commandLink.setStyleClass("oap-icon-exception tableheaderlink");
				commandLink.setStyle("border:0;cursor:pointer");
				commandLink.setId("header_expStatus");
				commandLink.setTitle(WDUtility.GetRSBMessage("WL_EXCP_STATUS", "wdgen"));
				if (!m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F")) {
					commandLink.setOnclick("SortByField(this," + objHeaderInfo.getM_strOrderBy() + ");");
				}
				// This replaces the WL_EXCP_STATUS title with the LABEL_EXCEPTION text.
				commandLink.setTitle(WDUtility.GetRSBMessage("LABEL_EXCEPTION", "wdgen"));
				childList.add(commandLink);
			} else if (objHeaderInfo.getM_strSysName().equalsIgnoreCase("QUEUE_VARIABLES")) {
				// A null mapping means the variable has no configured mapping. It is still
				// displayed, but it is never sortable.
				WDVariableMappingInfo dVariableMappingInfo = m_hmQVarMappings.get(objHeaderInfo.getM_strHeaderTitle());
				// When the mapping's display flag is false, no header cell is added for this
				// column.
				if (dVariableMappingInfo == null || dVariableMappingInfo.getM_bDisplayFlag()) {
					HtmlOutputLabel commandLink = new HtmlOutputLabel();
					commandLink.setValue(objHeaderInfo.getM_strHeaderDisplayName());
					commandLink.setId("AL_" + objHeaderInfo.getM_strHeaderTitle());
					commandLink.setStyleClass("tableheaderlink");
					boolean bSorted = false;
					// In flag "4" or for queue type "F", no cursor style or sort handler is set,
					// and the label is added as plain text.
					if (!getM_strFlag().equalsIgnoreCase("4") && !m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F")) {
						if (bLinkedWIForm) {
							commandLink.setStyle("white-space: nowrap;width:100%;cursor:default");
						} else if (objHeaderInfo.isM_bSortAllowed() && dVariableMappingInfo != null && m_hmQVarMappings.get(objHeaderInfo.getM_strHeaderTitle()).getM_bSortFlag()) {
							commandLink.setStyle("white-space: nowrap;width:100%;cursor:pointer");
							// The header title is passed inside a single-quoted script string, so
							// it goes through escapeJs.
							commandLink.setOnclick("SortByFieldForQueueVar(this," + objHeaderInfo.getM_strOrderBy() + ",'" + escapeJs(objHeaderInfo.getM_strHeaderTitle()) + "');");
							if (objHeaderInfo.isM_bCurrentlySort()) {
								// The label and the arrow are wrapped in one block panel so
								// together they take up a single grid cell.
								HtmlPanelGroup panel = new HtmlPanelGroup();
								panel.setLayout("block");
								panel.setStyleClass("");
								HtmlPanelGroup pnlGroup = new HtmlPanelGroup();
								pnlGroup.setId("arrow");
								// The arrow direction follows m_strSortOrder: "A" shows up, "D"
								// shows down. Any other value leaves the arrow without a style
								// class.
								if (m_strSortOrder.equalsIgnoreCase("A")) {
									pnlGroup.setStyleClass("arrowup");
								} else if (m_strSortOrder.equalsIgnoreCase("D")) {
									pnlGroup.setStyleClass("arrowdown");
								}
								panel.getChildren().add(commandLink);
								panel.getChildren().add(pnlGroup);
								childList.add(panel);
								bSorted = true;
							}
						} else {
							commandLink.setStyle("white-space: nowrap;width:100%;cursor:default");
						}
					}
					// When the sorted panel was already added, the bare label must not be added
					// again, or the row would get an extra cell.
					if (!bSorted) {
						childList.add(commandLink);
					}
				}
			} else {
				HtmlOutputLabel commandLink = new HtmlOutputLabel();
				commandLink.setValue(objHeaderInfo.getM_strHeaderDisplayName());
				// Spaces in the system name are replaced because component ids may not contain
				// spaces.
				commandLink.setId("header_" + objHeaderInfo.getM_strSysName().replace(" ", "_"));
				commandLink.setStyleClass("tableheaderlink");
				// The queue-name column is never sortable, even when sorting is allowed for it.
				if (!m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F") && objHeaderInfo.isM_bSortAllowed() && !objHeaderInfo.getM_strHeaderTitle().equalsIgnoreCase(WDUtility.GetRSBMessage("QUEUE_NAME", "wdgen"))) {
					commandLink.setStyle("white-space: nowrap;width:100%;cursor:pointer");
					commandLink.setOnclick("SortByField(this," + objHeaderInfo.getM_strOrderBy() + ");");
				} else {
					commandLink.setStyle("white-space: nowrap;width:100%;cursor:default");
				}
				if (objHeaderInfo.isM_bCurrentlySort()) {
					HtmlPanelGroup panel = new HtmlPanelGroup();
					panel.setLayout("block");
					panel.setStyleClass("");
					HtmlPanelGroup pnlGroup = new HtmlPanelGroup();
					pnlGroup.setId("arrow");
					if (m_strSortOrder.equalsIgnoreCase("A")) {
						pnlGroup.setStyleClass("arrowup");
					} else if (m_strSortOrder.equalsIgnoreCase("D")) {
						pnlGroup.setStyleClass("arrowdown");
					}
					panel.getChildren().add(commandLink);
					panel.getChildren().add(pnlGroup);
					childList.add(panel);
				} else {
					childList.add(commandLink);
				}
			}
		}
		// A hidden trailing header cell matches the filler cell that ends every data row.
		HtmlOutputLabel commandLink = new HtmlOutputLabel();
		commandLink.setStyle("visibility:hidden");
		childList.add(commandLink);
		// The last column class takes up the remaining width of the table.
		strColumnClasses.append(",wdwidth100 wdalignleft wlist-last-child");
		// Columns are the headers plus the leading checkbox column plus the trailing filler
		// column. For example, 5 headers give 7 columns. This count must match the number of
		// children added per row.
		htmlGrid.setColumns(iColumnCount + 1 + 1);
		htmlGrid.setColumnClasses(strColumnClasses.toString());
		htmlGrid.setRowClasses(strRowClasses.toString());
		htmlGrid.setCellspacing("0");
		htmlGrid.setCellpadding("0");
		// From here on m_arrHeaderInfo is null. Calling this method again without loading a new
		// header list fails at the size() call above.
		m_arrHeaderInfo.clear();
		m_arrHeaderInfo = null;
		String linkColor = "";
		WDDataRuleInfo objRuleInfo;
		HtmlGraphicImage graphicImage;
		for (int iRowCount = 0; iRowCount < m_arrWorkitemList.size(); iRowCount++) {
			// An empty key builds the row-level data rule. Its change flag and row colour apply to
			// the whole row.
			WDDataRuleInfo objDataRuleInfo = new WDDataRuleInfo(m_hmQVarMappings, m_arrWorkitemList.get(iRowCount), "");
			WDWorkitemBean objWI = m_arrWorkitemList.get(iRowCount);
			objWI.setFrmSearch(m_bSearchFlag);
			// A diverted workitem in the queue with id "0" gets a diverted colour. It gets the "my
			// diverted" colour when the current user did the diverting. The user index must be
			// numeric, or parseInt throws.
			int q_DivrtByUsrId = objWI.getM_iQDivertedByUserId();
			if ("0".equals(m_objWDQueueInfo.getM_strQueueId()) && (q_DivrtByUsrId) > 0) {
				if (q_DivrtByUsrId == Integer.parseInt(getWDSession().getM_objUserInfo().getM_strUserIndex())) {
					linkColor = myDivertedWIColor;
				} else {
					linkColor = divertedWIColor;
				}
			} else if (objWI.getM_strAssignmentType().equalsIgnoreCase("R")) {
				linkColor = strExitColor;
			} else if (objWI.getM_strAssignmentType().equalsIgnoreCase("A")) {
				linkColor = strAuditColor;
			} else if (objWI.getM_strAssignmentType().equalsIgnoreCase("H")) {
				linkColor = holdWIColor;
			} else if ((objWI.getM_strWorkitemState().equalsIgnoreCase("SUSPENDED") || objWI.getM_strWorkitemState().equalsIgnoreCase("3")) && !objWI.getM_strReferredTo().equalsIgnoreCase("")) {
				linkColor = strReferredToColor;
			} else if (objWI.getM_strAssignmentType().equalsIgnoreCase("E") || !objWI.getM_strReferredTo().equalsIgnoreCase("")) {
				linkColor = strReferredByColor;
			} else {
				linkColor = strDefaultColor;
			}
			checkBox = new HtmlSelectBooleanCheckbox();
			graphicImage = new HtmlGraphicImage();
			textData = new HtmlOutputText();
			checkBox.setId("checkBox_" + iRowCount);
			checkBox.setStyle("margin-left:5px");
			// Each row checkbox is told the total row count so the client script can update the
			// select-all state.
			checkBox.setOnclick("CheckBoxClicked(this," + m_arrWorkitemList.size() + ");rowSelector(event);");
			HtmlInputHidden inputHidden = new HtmlInputHidden();
			// The row's own archival mode is kept in a hidden field indexed by row.
			inputHidden.setId("hidArchMode" + iRowCount);
			inputHidden.setValue(objWI.getM_strArchivalMode());
			pnlGroup1 = new HtmlPanelGroup();
			pnlGroup1.getChildren().add(checkBox);
			HtmlOutputLabel checkboxLabel = new HtmlOutputLabel();
			checkboxLabel.setFor("checkBox_" + iRowCount);
			pnlGroup1.getChildren().add(checkboxLabel);
			pnlGroup1.getChildren().add(inputHidden);
			// These hidden labels expose the process name, instance id, activity name and queue id
			// to client script. Their ids follow the pattern inp_<row>_<field>.
			HtmlOutputLabel htmlOutputLabel = new HtmlOutputLabel();
			htmlOutputLabel.setId("inp_" + iRowCount + "_processName");
			htmlOutputLabel.setValue(objWI.getM_strRouteName());
			htmlOutputLabel.setStyle("display:none");
			pnlGroup1.getChildren().add(htmlOutputLabel);
			htmlOutputLabel = new HtmlOutputLabel();
			htmlOutputLabel.setId("inp_" + iRowCount + "_processInstanceId");
			htmlOutputLabel.setValue(objWI.getM_strProcessInstanceId());
			htmlOutputLabel.setStyle("display:none");
			pnlGroup1.getChildren().add(htmlOutputLabel);
			htmlOutputLabel = new HtmlOutputLabel();
			htmlOutputLabel.setId("inp_" + iRowCount + "_activityName");
			htmlOutputLabel.setValue(objWI.getM_strActivityName());
			htmlOutputLabel.setStyle("display:none");
			pnlGroup1.getChildren().add(htmlOutputLabel);
			htmlOutputLabel = new HtmlOutputLabel();
			htmlOutputLabel.setId("inp_" + iRowCount + "_queueId");
			htmlOutputLabel.setValue(objWI.getM_strQueueId());
			htmlOutputLabel.setStyle("display:none");
            pnlGroup1.getChildren().add(htmlOutputLabel);
            childList.add(pnlGroup1);
			String strAllowReassign = "N";
			String instrumentListCallFlag = "Q";
			// Reassignment is allowed when the queue permits it, or always for the queue with id
			// "0".
			if (m_objWDQueueInfo.getM_strAllowReassignment().equalsIgnoreCase("Y") || m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("0")) {
				strAllowReassign = "Y";
			}
			// Flags "3" and "4" pass "S" to the click handler. Every other flag passes "Q".
			if (m_strFlag.equalsIgnoreCase("3") || m_strFlag.equalsIgnoreCase("4")) {
				instrumentListCallFlag = "S";
			}
			for (int iHeaderCount = 0; iHeaderCount < iColumnCount; iHeaderCount++) {
				WDWorkListHeaderInfo objHeaderInfo = (WDWorkListHeaderInfo) hmColumnPosition.get(iHeaderCount);
				String strHeaderName = objHeaderInfo.getM_strSysName();
				if (strHeaderName.equalsIgnoreCase("SeparatorImage")) {
					textData = new HtmlOutputText();
					textData.setValue(".");
					textData.setStyle("display:none;width:0%");
					textData.setStyleClass("wdwidth0border");
					childList.add(textData);
				} else if (strHeaderName.equalsIgnoreCase("WL_PRIORITY")) {
					// Priority level "2" shows no icon, but a hidden text cell is still added so
					// the row keeps its column count. The style class is set twice, and
					// "wdwidth0border" is the one that stays.
					if (objWI.getM_strPriorityLevel().equals("2")) {
						textData = new HtmlOutputText();
						textData.setId("pnlResult_" + iRowCount + "_image");
						if (objHeaderInfo.isM_bCurrentlySort()) {
							textData.setStyleClass("wdrowtextborder");
						} else {
							textData.setStyleClass("wdrowtext");
						}
						textData.setValue(".");
						textData.setStyle("visibility:hidden;width:100%");
						textData.setStyleClass("wdwidth0border");
						childList.add(textData);
					} else {
						commandLink = new HtmlOutputLabel();
						commandLink.setId("pnlResult_" + iRowCount + "_image");
						commandLink.setStyle("border:0;");
						if (objHeaderInfo.isM_bCurrentlySort()) {
							commandLink.setStyleClass("wdrowtextborder");
						} else {
							commandLink.setStyleClass("wdrowtext");
						}
						if (objWI.getM_strPriorityLevel().equals("1")) {
							commandLink.setStyle("border:0;cursor:pointer;");
							commandLink.setStyleClass("oap-icon-low-priority tableheaderlink");
							commandLink.setTitle(WDUtility.GetRSBMessage("ALT_PRIORITY_LOW", "wdgen"));
							childList.add(commandLink);
						} else if (objWI.getM_strPriorityLevel().equals("3")) {
							commandLink.setStyle("border:0;cursor:pointer;");
							commandLink.setStyleClass("oap-icon-high-priority tableheaderlink");
							commandLink.setTitle(WDUtility.GetRSBMessage("ALT_PRIORITY_HIGH", "wdgen"));
							childList.add(commandLink);
						} else if (objWI.getM_strPriorityLevel().equals("4")) {
							commandLink.setStyle("border:0;cursor:pointer;");
							commandLink.setStyleClass("oap-icon-very-high-priority tableheaderlink");
							commandLink.setTitle(WDUtility.GetRSBMessage("ALT_PRIORITY_VERYHIGH", "wdgen"));
							childList.add(commandLink);
						} else {
							commandLink = new HtmlOutputLabel();
							commandLink.setStyle("visibility:hidden");
							commandLink.setStyleClass("oap-icon-priority tableheaderlink");
							if (objHeaderInfo.isM_bCurrentlySort()) {
								commandLink.setStyleClass("oap-icon-priority tableheaderlink");
							} else {
								commandLink.setStyleClass("oap-icon-priority tableheaderlink");
							}
							childList.add(commandLink);
						}
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_LOCKSTATUS")) {
					// The lock column shows the lock icon only when the lock status is "Y".
					// Otherwise an invisible icon holds the cell.
					if (objWI.getM_strLockStatus().equalsIgnoreCase("Y")) {
						commandLink = new HtmlOutputLabel();
						commandLink.setId("pnlResult_" + iRowCount + "_lockStatus");
						commandLink.setStyle("border:0;");
						commandLink.setStyleClass("oap-icon-lock tableheaderlink");
						if (objHeaderInfo.isM_bCurrentlySort()) {
							commandLink.setStyleClass("oap-icon-lock tableheaderlink");
						} else {
							commandLink.setStyleClass("oap-icon-lock tableheaderlink");
						}
						commandLink.setTitle(WDUtility.GetRSBMessage("ALT_LOCKED", "wdgen"));
						childList.add(commandLink);
					} else {
						commandLink = new HtmlOutputLabel();
						commandLink.setStyleClass("oap-icon-lock tableheaderlink");
						commandLink.setId("pnlResult_" + iRowCount + "_lockStatus");
						commandLink.setStyle("visibility:hidden;");
						commandLink.setStyleClass("oap-icon-lock tableheaderlink");
						if (objHeaderInfo.isM_bCurrentlySort()) {
							commandLink.setStyleClass("oap-icon-lock tableheaderlink");
						} else {
							commandLink.setStyleClass("oap-icon-lock tableheaderlink");
						}
						childList.add(commandLink);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_EXCP_STATUS")) {
					// Only instrument status "E" shows the exception icon. Any other status gets
					// an invisible placeholder.
					if (objWI.getM_strInstrumentStatus().equalsIgnoreCase("E")) {
						commandLink = new HtmlOutputLabel();
						commandLink.setId("pnlResult_" + iRowCount + "excpStatus");
						commandLink.setStyle("border:0;");
						commandLink.setStyleClass("oap-icon-exception tableheaderlink");
						if (objHeaderInfo.isM_bCurrentlySort()) {
							commandLink.setStyleClass("oap-icon-exception tableheaderlink");
						} else {
							commandLink.setStyleClass("oap-icon-exception tableheaderlink");
						}
						commandLink.setTitle(WDUtility.GetRSBMessage("ALT_IN_EXCEPTION", "wdgen"));
						childList.add(commandLink);
					} else {
						commandLink = new HtmlOutputLabel();
						commandLink.setId("pnlResult_" + iRowCount + "excpStatus");
						commandLink.setStyle("visibility:hidden;");
						commandLink.setStyleClass("oap-icon-exception tableheaderlink");
						if (objHeaderInfo.isM_bCurrentlySort()) {
							commandLink.setStyleClass("oap-icon-exception tableheaderlink");
						} else {
							commandLink.setStyleClass("oap-icon-exception tableheaderlink");
						}
						childList.add(commandLink);
						
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_REGISTRATION_NO")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					registrationNumber.setId("pnlResult_" + iRowCount + "_piName");
					registrationNumber.setValue(objWI.getM_strProcessInstanceId().trim());
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					// Style precedence for clickable cells: the data rule colour first, then the
					// assignment link colour, then the link style class. This same order is
					// repeated in every standard column below.
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						// With no click event and no rule colour, the style ends in an empty
						// colour value, and the browser ignores that declaration.
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:");
					}
					registrationNumber.setTitle(objWI.getM_strProcessInstanceId());
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							// The hidden input holds the id suffix of the clickable column. When
							// several columns are clickable, the last one processed in the row
							// wins.
							inpHidden.setValue("_piName");
						}
						// This column passes the bean-level archival mode as the last argument.
						// The other columns pass the workitem's own archival mode. Every value
						// placed in the handler string is escaped, because it sits inside single
						// quotes.
						registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(m_strArchivalMode)+"')");
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						// The hidden option and JSON label ids are 1-based (hidOption1 for row 0),
						// while the component ids above are 0-based.
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_WORKSTEP_NAME")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					// A dash stands in for an empty value only when the column is clickable, so
					// there is still text to click on.
					if (objWI.getM_strActivityName().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(objWI.getM_strActivityName().trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_workstepName");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none ");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					// cursor:pointer is appended after the onclick is set, so every cell in this
					// column shows a pointer, even when the header has no click event.
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_workstepName");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_STATUS")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					if (objWI.getM_strStatus().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(objWI.getM_strStatus().trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_status");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_status");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_LOCKED_BY")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					if (objWI.getM_strLockedByUserName().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else if ("Y".equalsIgnoreCase(strShowPersonalName)) {
						registrationNumber.setValue(WDUtility.getConcatName(objWI.getM_strLockedByUserName().trim(), objWI.getM_strLockedByPersonalName().trim()));
					} else if ("P".equalsIgnoreCase(strShowPersonalName)) {
						registrationNumber.setValue(objWI.getM_strLockedByPersonalName().trim());
					} else {
						registrationNumber.setValue(objWI.getM_strLockedByUserName().trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_lockedBy");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_lockedBy");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_CHECKLIST_STATUS")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					if (objWI.getM_strCheckListCompleteFlag().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(objWI.getM_strCheckListCompleteFlag().trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_checklistStatus");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_checklistStatus");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_ENTRY_DATE")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					// Database timestamps are converted to the configured date format with "/" as
					// the separator before display.
					String strValue = WDUtility.dateDBtoLocal(objWI.getM_strEntryDateTime().trim(), strDateFormat, "/");
					if (strValue.equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(strValue.trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_entryDate");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_entryDate");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_VALID_TILL")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					String strValue = WDUtility.dateDBtoLocal(objWI.getM_strExpiryDateTime().trim(), strDateFormat, "/");
					if (strValue.equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(strValue.trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_expiryDate");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_expiryDate");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_TURNAROUND_DATETIME")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					String strValue = WDUtility.dateDBtoLocal(objWI.getM_strTurnAroundTime().trim(), strDateFormat, "/");
					if (strValue.equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(strValue.trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_tat");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_tat");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_LOCKED_DATE")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					String strValue = WDUtility.dateDBtoLocal(objWI.getM_strLockedTime().trim(), strDateFormat, "/");
					if (strValue.equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(strValue.trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_lockeddate");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_lockeddate");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_INTRODUCED_ON")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					String strValue = WDUtility.dateDBtoLocal(objWI.getM_strIntroductionDateTime().trim(), strDateFormat, "/");
					if (strValue.equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(strValue.trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_introducedOn");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_introducedOn");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_INTRODUCED_BY")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					if (objWI.getM_strIntroducedBy().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else if ("Y".equalsIgnoreCase(strShowPersonalName)) {
						registrationNumber.setValue(WDUtility.getConcatName(objWI.getM_strIntroducedBy().trim(), objWI.getM_strIntroducedByPersonalName().trim()));
					} else if ("P".equalsIgnoreCase(strShowPersonalName)) {
						registrationNumber.setValue(objWI.getM_strIntroducedByPersonalName().trim());
					} else {
						registrationNumber.setValue(objWI.getM_strIntroducedBy().trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_introducedBy");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_introducedBy");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_ASSIGNED_TO")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					if (objWI.getM_strAssignedTo().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else if ("Y".equalsIgnoreCase(strShowPersonalName)) {
						registrationNumber.setValue(WDUtility.getConcatName(objWI.getM_strAssignedTo().trim(), objWI.getM_strAssignedToPersonalName().trim()));
					} else if ("P".equalsIgnoreCase(strShowPersonalName)) {
						registrationNumber.setValue(objWI.getM_strAssignedToPersonalName().trim());
					} else {
						registrationNumber.setValue(objWI.getM_strAssignedTo().trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_assignedTo");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_assignedTo");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_PROCESSED_BY")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					if (objWI.getM_strProcessedBy().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else if ("Y".equalsIgnoreCase(strShowPersonalName)) {
						registrationNumber.setValue(WDUtility.getConcatName(objWI.getM_strProcessedBy().trim(), objWI.getM_strProcessedByPersonalName().trim()));
					} else if ("P".equalsIgnoreCase(strShowPersonalName)) {
						registrationNumber.setValue(objWI.getM_strProcessedByPersonalName().trim());
					} else {
						registrationNumber.setValue(objWI.getM_strProcessedBy().trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_processedBy");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_processedBy");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_QUEUE_NAME")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					if (objWI.getM_strQueueName().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						// An empty queue name shows a blank space instead of the dash the other
						// columns use.
						registrationNumber.setValue(" ");
					} else {
						registrationNumber.setTitle(objWI.getM_strQueueName());
						// The queue name is cut to 30 characters for display, and the full name
						// stays in the tooltip.
						registrationNumber.setValue(WDUtility.getShortName(objWI.getM_strQueueName(), 30));
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_queueName");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_queueName");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_CREATED_DATE_TIME")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					String strValue = WDUtility.dateDBtoLocal(objWI.getM_strCreationDateTime().trim(), strDateFormat, "/");
					if (strValue.equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(strValue.trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_creationDateTime");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_creationDateTime");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("QUEUE_VARIABLES")) {
					HashMap hmData = objWI.getM_hmData();
					Set set = hmData.entrySet();
					Iterator iterate = set.iterator();
					HashMap.Entry map = null;
					String key = "";
					String keyValue = "";
					objRuleInfo = null;
					// Digit grouping, lakh format, float precision and number alignment are read
					// from the cabinet configuration. They default to 3, "N", 2 and left.
					String dgGroupSize = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "DigitGroupingSize", "3");
					String dgGroup = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "LakhNumberFormat", "N");
					String dgFloatPrecision = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "FloatPrecision", "2");
					HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
					Boolean bNumberAlignment = WDCabinetList.getConfValue(getCabinetName(), "NumberAlignment", "L").equalsIgnoreCase("R");
					// The case-insensitive lookup of process variables is built once per call, on
					// the first queue variable cell, and reused for every row after that.
					if (processVariablesTreeMap == null) {
						processVariablesTreeMap = new TreeMap<String, WDProcessVariablesMapping>(String.CASE_INSENSITIVE_ORDER);
						processVariablesTreeMap.putAll(m_hmProcVarMappings);
					}
					boolean queueVarFound = false;
					while (iterate.hasNext()) {
						map = (HashMap.Entry) iterate.next();
						key = map.getKey().toString();
						keyValue = map.getValue().toString().trim();
						// The workitem's data map is scanned for the entry whose key equals the
						// header title, ignoring case. Only the first match is rendered, and then
						// the loop breaks.
						if (!key.equalsIgnoreCase(objHeaderInfo.getM_strHeaderTitle())) {
							continue;
						}
						objRuleInfo = new WDDataRuleInfo(m_hmQVarMappings, m_arrWorkitemList.get(iRowCount), key);
						// In search flags "3" and "4" with no queue id, the variable type comes
						// from the process variable mapping. Its first two characters are dropped,
						// so a type shorter than two characters throws.
						if ((m_strFlag.equalsIgnoreCase("4") || m_strFlag.equalsIgnoreCase("3")) && m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("")) {
							WDProcessVariablesMapping wDProcessVariablesMapping = (WDProcessVariablesMapping) processVariablesTreeMap.get(key);
							if (wDProcessVariablesMapping != null) {
								objRuleInfo.setM_strVarType(wDProcessVariablesMapping.getM_strType().substring(2));
							}
						}
						HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
						String strIsCustomVariable = "Y";
						if (objRuleInfo.getM_strVarType().equals(WFConstants.NG_VAR_DATE)) {
							// The custom class is loaded by reflection and may not exist. Any
							// failure here is swallowed, and strIsCustomVariable then stays "Y".
							try {
								Class custom = Class.forName("com.garlevel.omniflow.CustomClass");
								Object customInstance = custom.newInstance();
								if (customInstance != null) {
									Class[] parameterTypes = new Class[3];
									parameterTypes[0] = Class.forName("java.lang.String"); // Process Name or Queue Name
									parameterTypes[1] = Class.forName("java.lang.String"); // either Q or P (Q-queue, P- process search)
									parameterTypes[2] = Class.forName("java.lang.String"); // QueueVariable Name

									// The search counts as a process search when the process
									// definition id is not empty, "0" or "-1". In that case the
									// route name and "P" are passed; otherwise the queue name and
									// "Q".
									String isSearch = !m_strProcessDefId.equalsIgnoreCase("") && !m_strProcessDefId.equalsIgnoreCase("0") && !m_strProcessDefId.equalsIgnoreCase("-1") ? "processSearch" : "";
									Object[] parameter = new Object[3];
									parameter[0] = isSearch.equalsIgnoreCase("processSearch") ? objWI.getM_strRouteName() : objWI.getM_strQueueName();
									parameter[1] = isSearch.equalsIgnoreCase("processSearch") ? "P" : "Q";
									parameter[2] = objHeaderInfo.getM_strHeaderTitle();
									Method method = custom.getMethod("isTimeZoneLocalizationApplicable", parameterTypes);
									if ((Boolean) method.invoke(customInstance, parameter))
										strIsCustomVariable = "N";
								}
							} catch (Exception exc) {
								// the custom class is optional; failures are ignored
							}
						}
						if (objRuleInfo.getM_strVarType().equalsIgnoreCase(WDCONST.NG_VAR_DATE)) {
							keyValue = WDUtility.dateDBtoLocal(keyValue, m_objWDSession.getM_strDateFormat(), "/");
						} else if (objRuleInfo.getM_strVarType().equalsIgnoreCase(WDCONST.NG_VAR_SHORTDATE)) {
							keyValue = WDUtility.shortdateDBtoLocal(keyValue, m_objWDSession.getM_strDateFormat(), "/");
						} else if (objRuleInfo.getM_strVarType().equals(WDCONST.NG_VAR_INT) || objRuleInfo.getM_strVarType().equals(WDCONST.NG_VAR_FLOAT) || objRuleInfo.getM_strVarType().equals(WDCONST.NG_VAR_LONG)) {
							// Empty numbers are left empty. A non-numeric value makes the
							// BigDecimal constructor throw on the non-lakh path.
							if (!keyValue.equalsIgnoreCase("")) {
								String strText = "";
								// With lakh format "Y", WDUtility.format is used. Otherwise a
								// formatter is built with the configured group size and precision.
								if (dgGroup.equalsIgnoreCase("Y")) {
									strText = WDUtility.format(keyValue, objRuleInfo.getM_strVarType(), dgFloatPrecision, request);
								} else {
									NumberFormat formatter = WDUtility.getNumberFormatter(dgGroupSize, objRuleInfo.getM_strVarType(), dgFloatPrecision, request);
									strText = formatter.format(new BigDecimal(keyValue));
								}
								keyValue = strText;
							}
						} else if (objRuleInfo.getM_strVarType().equalsIgnoreCase(WDCONST.NG_VAR_DURATION)) {
							keyValue = WDUtility.durationDBtoLocal(keyValue);
						} else {
							// For text and other types, the full value goes in the tooltip before
							// it is cut to 30 characters for display.
							registrationNumber.setTitle(keyValue);
							if (keyValue.length() > 30) {
								keyValue = WDUtility.getShortName(keyValue, 30);
							}
						}
						if (objHeaderInfo.isM_bCurrentlySort()) {
							registrationNumber.setStyleClass("wdrowtextborder");
						} else {
							registrationNumber.setStyleClass("wdrowtext");
						}
						// An empty clickable value shows and titles a dash.
						if (keyValue.toString().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
							registrationNumber.setValue("-");
							registrationNumber.setTitle("-");
						} else {
							registrationNumber.setValue(keyValue.toString().trim());
						}
						// The column index is part of the id because a row can hold several queue
						// variable cells.
						registrationNumber.setId("pnlResult_" + iRowCount + "_" + iHeaderCount + "_queueVar");

						// When the rule shows an image, the image stands in for the text, and the
						// text label is kept hidden in the same cell.
						if (objHeaderInfo.isM_bOnClickEvent() && objRuleInfo.isM_bChangeFlag() && objRuleInfo.isM_bShowImage()) {
							graphicImage = new HtmlGraphicImage();
							graphicImage.setAlt("");
							graphicImage.setStyle("border:0;width:13px;cursor:pointer;padding-left: 1px;");
							graphicImage.setUrl("/resources/aliasimages/" + objRuleInfo.getM_strColImage());
							graphicImage.setStyleClass("wdrowtextborder");
							registrationNumber.setStyle("visibility:hidden;");
						} else if (objHeaderInfo.isM_bOnClickEvent() && objRuleInfo.isM_bChangeFlag() && !objRuleInfo.isM_bShowImage()) {
							// The colour here comes from the row-level rule, not from the rule for
							// this variable.
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
						} else if (objHeaderInfo.isM_bOnClickEvent()) {
							if (!linkColor.equalsIgnoreCase("")) {
								registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
							} else {
								registrationNumber.setStyleClass("wdrowtext linkstyle");
								registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
							}
						} else if (objRuleInfo.isM_bChangeFlag() && objRuleInfo.isM_bShowImage()) {
							graphicImage = new HtmlGraphicImage();
							graphicImage.setAlt("");
							graphicImage.setStyle("border:0;width:13px;padding-left: 1px;");
							graphicImage.setUrl("/resources/aliasimages/" + objRuleInfo.getM_strColImage());
							graphicImage.setStyleClass("wdrowtextborder");
							registrationNumber.setStyle("width:0%;visibility:hidden;");
						} else if (objDataRuleInfo.isM_bChangeFlag() && !objRuleInfo.isM_bShowImage()) {
							registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
						} else if (objRuleInfo.getM_strVarType().equals(WDCONST.NG_VAR_INT) || objRuleInfo.getM_strVarType().equals(WDCONST.NG_VAR_FLOAT) || objRuleInfo.getM_strVarType().equals(WDCONST.NG_VAR_LONG)) {
							// Numeric values are right-aligned only when NumberAlignment is
							// configured as "R".
							if (bNumberAlignment)
								registrationNumber.setStyle("width: 100%;padding-left: 1px;text-align:right;float:right");
							else
								registrationNumber.setStyle("width: 100%;padding-left: 1px;");
						} else {
							registrationNumber.setStyle("width: 100%;padding-left: 1px;");
						}

						registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
						// The leading semicolon ends any style string that does not already end in
						// one.
						registrationNumber.setStyle(registrationNumber.getStyle() + ";cursor:pointer;");
						if (objHeaderInfo.isM_bOnClickEvent() && objRuleInfo.isM_bShowImage()) {
							if (!bLinkedWIForm) {
								inpHidden.setValue("_" + iHeaderCount + "_queueVar");
							}
							HtmlOutputLabel outputLabel = new HtmlOutputLabel();
							outputLabel.setId("hidOption" + (iRowCount + 1));
							outputLabel.setValue(objWI.getM_strOptionString());
							outputLabel.setStyle("display:none");
							pnlGroup1 = new HtmlPanelGroup();
							pnlGroup1.getChildren().add(graphicImage);
							pnlGroup1.getChildren().add(registrationNumber);
							pnlGroup1.getChildren().add(outputLabel);
							outputLabel = new HtmlOutputLabel();
							outputLabel.setId("hidWIJson" + (iRowCount + 1));
							outputLabel.setValue(objWI.getM_strOutputInfoJson());
							outputLabel.setStyle("display:none");
							pnlGroup1.getChildren().add(outputLabel);
							childList.add(pnlGroup1);
						} else if (objHeaderInfo.isM_bOnClickEvent() && !objRuleInfo.isM_bShowImage()) {
							if (!bLinkedWIForm) {
								inpHidden.setValue("_" + iHeaderCount + "_queueVar");
							}
							HtmlOutputLabel outputLabel = new HtmlOutputLabel();
							outputLabel.setId("hidOption" + (iRowCount + 1));
							outputLabel.setValue(objWI.getM_strOptionString());
							outputLabel.setStyle("display:none");
							pnlGroup1 = new HtmlPanelGroup();
							pnlGroup1.getChildren().add(registrationNumber);
							pnlGroup1.getChildren().add(outputLabel);
							outputLabel = new HtmlOutputLabel();
							outputLabel.setId("hidWIJson" + (iRowCount + 1));
							outputLabel.setValue(objWI.getM_strOutputInfoJson());
							outputLabel.setStyle("display:none");
							pnlGroup1.getChildren().add(outputLabel);
							childList.add(pnlGroup1);
						} else if (!objHeaderInfo.isM_bOnClickEvent() && objRuleInfo.isM_bShowImage()) {
							pnlGroup1 = new HtmlPanelGroup();
							pnlGroup1.getChildren().add(graphicImage);
							pnlGroup1.getChildren().add(registrationNumber);
							childList.add(pnlGroup1);
						} else {
							childList.add(registrationNumber);
						}
						queueVarFound = true;
						break;
					}
					// When the workitem has no value for this variable, a hidden placeholder keeps
					// the row's column count.
					if (!queueVarFound) {
						commandLink = new HtmlOutputLabel();
						commandLink.setStyle("visibility:hidden");
						childList.add(commandLink);
					}
				}
			}
			// The trailing cell's id joins the process instance id and the workitem id, and its
			// value is the row index. This lets a row be looked up by workitem.
			textData = new HtmlOutputText();
			textData.setId(objWI.getM_strProcessInstanceId() + "_" + objWI.getM_strWorkitemID());
			textData.setValue(iRowCount);
			textData.setStyle("visibility:hidden");
			childList.add(textData);
		}
		// The built grid is kept on the bean. The field is transient, so it is not serialized with
		// the view state.
		m_pnlGrid = htmlGrid;
	}

	/**
	 * Escapes a value for use inside a single-quoted JavaScript string literal.
	 */
	private static String escapeJs(String value) {
		// String.valueOf turns null into the text "null" instead of throwing.
		String strValue = String.valueOf(value);
		StringBuilder sb = new StringBuilder(strValue.length() + 16);
		for (int i = 0; i < strValue.length(); i++) {
			char c = strValue.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			// Angle brackets and the ampersand become unicode escapes, so the value cannot close a
			// surrounding script or markup context.
			case '<': sb.append("\\u003C"); break;
			case '>': sb.append("\\u003E"); break;
			case '&': sb.append("\\u0026"); break;
			// U+2028 and U+2029 count as line terminators in older JavaScript and would break a
			// string literal, so they are escaped as well.
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

    public HtmlDataTable getDataTable() {
        return dataTable;
    }

    public void setDataTable(HtmlDataTable dataTable) {
        this.dataTable = dataTable;
    }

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
    
    /**
     * Runs the search call and renders the result into the result panel. Main code 0 builds the
     * table, 18 means no workitems, and any other code shows the server message. Every path first
     * resets the error state and the mapping maps.
     */
    public void SearchWorkitemList() throws Exception
    {
        String strInXML = "";
        String strOutXML = "";
        setM_bDataAvailable(false);
        setM_bError(false);
        setM_strErrorMsg("");
        m_hmProcVarMappings.clear();
        m_hmQVarMappings.clear();
        m_hmWlConfigMappings.clear();
        
        // For flag "3" the filter string is decoded only to read ArchiveSearch. m_strArchivalMode
        // is changed only when the decoded text is not empty, so otherwise the previous mode
        // stays.
        if(getM_strFlag().equalsIgnoreCase("3"))
        {
        	String strdecryptedfilterString = decryptFilterString(m_strFilterString, m_strFlagToDecode);
        	if(strdecryptedfilterString.length() > 0)
        	{
        		WDParser parser = new WDParser(strdecryptedfilterString);
        		String strArchiveSearch = parser.GetValueOf("ArchiveSearch");
        		
        		if(strArchiveSearch != null && strArchiveSearch.equalsIgnoreCase("Y"))
        			m_strArchivalMode = "Y";
        		else
        			m_strArchivalMode = "N";
        	}
        }
        
        strInXML = generateXML_SearchWorkitem();                
        // The server port is parsed with Integer.parseInt, so a non-numeric configured port throws
        // NumberFormatException here.
        strOutXML = WFCallBroker.execute(strInXML,m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort())); 
        String strEncoding = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "Encoding", "UTF-8");
        // The response is decompressed with the cabinet's configured encoding, defaulting to
        // UTF-8, before the status and rows are read.
        strOutXML = WDUtility.DeCompressData(strOutXML, strEncoding);
        
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXML);                
        
        // The mappings are replaced with new maps before parsing, so the mapping calls below fill
        // fresh maps.
        m_hmQVarMappings = new LinkedHashMap<String, WDVariableMappingInfo>();
        m_hmProcVarMappings = new LinkedHashMap<String,WDProcessVariablesMapping>();     
        
        if(objStatus.getM_iMainCode() == 0)
        {                        
            parseXML_SearchWorkItemList(strOutXML);   
            // For flags "4" and "3" a mapping is always loaded: process variables when no queue is
            // set, queue variables otherwise. Other flags load queue mappings only when a queue or
            // a process definition is known.
            if(m_strFlag.equalsIgnoreCase("4") || m_strFlag.equalsIgnoreCase("3")) {
            	//Check for Queue ID
            	if(m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase(""))
                	GetProcessVariableMapping();
            	else
            		variableMapping(false);
            }
            else {            	
            	if(!m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("") || !m_strProcessDefId.equalsIgnoreCase(""))
            		variableMapping(false);
            }                		
            
            setM_bError(false);
            setM_strErrorMsg("");            
            PrepareHeaderList();     
            // The linked instrument list renders into a different form's panel.
            if(m_strInstrumentListCallFlag.equalsIgnoreCase("L"))
            	SetWorkitemTable("frmlinkedworkitemlist:pnlResult");
            else
            	SetWorkitemTable("frmworkitemlist:pnlResult");                 	        
        }
        else if(objStatus.getM_iMainCode() == 18)
        {
        	FacesContext context = FacesContext.getCurrentInstance();
        	UIViewRoot viewRoot = context.getViewRoot();
        	HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmworkitemlist:pnlResult");
        	if(htmlGrid != null) {
        		htmlGrid.getChildren().clear();
        	} else {
        		htmlGrid = new HtmlPanelGrid();
        	}
            setM_bError(true);
            //No workitem available
            setM_strErrorMsg(WDUtility.GetRSBMessage("TEXT_NO_WI", "WDGEN"));
            m_bEnableNextButton = false; 
        	setM_bShowInformativeMsg(true);
            m_bEnablePreviousButton = false; 
            setM_iNoOfPages(-1);
            setM_strSelectedIndex("-1");         	
        }
        else
        {
        	FacesContext context = FacesContext.getCurrentInstance();
            UIViewRoot viewRoot = context.getViewRoot();
            HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmworkitemlist:pnlResult");
            if(htmlGrid != null)
            	htmlGrid.getChildren().clear();
        	else
        		htmlGrid = new HtmlPanelGrid();
            // When the panel is not found, a new empty grid is used.
            m_pnlGrid = htmlGrid;               
            setM_bError(true);
			if(objStatus.getM_strDescription() != null && !"".equals(objStatus.getM_strDescription()))
				setM_strErrorMsg(objStatus.getM_strDescription());
			else
        		setM_strErrorMsg(objStatus.getM_strSubject()); 					       
			setM_bShowInformativeMsg(false);
			m_bEnableNextButton = false;                                     
            m_bEnablePreviousButton = false; 
        }   
    }
    
    /**
     * Parses a successful search response into m_arrWorkitemList, records the first and last rows
     * as paging keys and sets the Next and Previous buttons. A response with no WorkItemList or
     * TotalCount element throws here.
     */
    public void parseXML_SearchWorkItemList(String strOutXml) throws ParsingException, IOException, Exception
    {
    	Builder build = new Builder();  
        Document doc = build.build(new StringReader(strOutXml));                
        Element rootNode = doc.getRootElement();
        
        // When the response carries an AliasProcessDefId that is not empty, it replaces
        // m_strProcessDefId. This happens before the variable mapping step that checks
        // m_strProcessDefId.
        String strProcessAliasId = "";
        if(rootNode.getFirstChildElement("AliasProcessDefId") != null)
        	strProcessAliasId = rootNode.getFirstChildElement("AliasProcessDefId").getValue();
        
        if(!strProcessAliasId.equalsIgnoreCase(""))
        	setM_strProcessDefId(strProcessAliasId);
        
        // The workitem session list is cleared here and rebuilt after the loop, once the final
        // display order is known. A linked instrument list keeps it and only collects process
        // instance ids.
        if(!m_strInstrumentListCallFlag.equalsIgnoreCase("L"))	//For a linked instrument list, the workitem session list is kept.
        	getWiSessionData().getWiSessionList().clear();        
        	
        	
        m_arrWorkitemList = new ArrayList<WDWorkitemBean>();
        ArrayList<WDWorkitemBean> m_arrTempList = new ArrayList<WDWorkitemBean>();
        Element WorkitemList = rootNode.getFirstChildElement("WorkItemList");
        Elements workitemInfo = WorkitemList.getChildElements("WorkItemInfo");
        int iTotalCount = Integer.parseInt(rootNode.getFirstChildElement("TotalCount").getValue());
        int iCount = 0;
        int iSize = workitemInfo.size();  
        boolean setWIsessiondatainLast = false;
        ArrayList arrPidArray = new ArrayList();
        if(iSize > 0)
        {
        	WDWorkitemBean objWDWorkitemBean = null;
        	for(iCount=0;iCount<iSize;iCount++)		            
            {        		
        		objWDWorkitemBean = new WDWorkitemBean();
        		
                objWDWorkitemBean.setM_strWListMode(m_strCompInputWLMode);
                
        		objWDWorkitemBean.setM_strProcessInstanceId(WDUtility.getValueFromTag(workitemInfo.get(iCount), "RegistrationNo"));
        		objWDWorkitemBean.setM_strWorkitemName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "RegistrationNo"));
        		objWDWorkitemBean.setM_strRouteId(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ProcessDefinitionId"));
        		objWDWorkitemBean.setM_strRouteName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ProcessName"));
        		objWDWorkitemBean.setM_strProcessVersion(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ProcessVersionNo"));
        		objWDWorkitemBean.setM_strWorkStageID(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ActivityId"));
        		objWDWorkitemBean.setM_strActivityName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ActivityName"));
        		objWDWorkitemBean.setM_strPriorityLevel(WDUtility.getValueFromTag(workitemInfo.get(iCount), "PriorityLevel"));
        		objWDWorkitemBean.setM_strInstrumentStatus(WDUtility.getValueFromTag(workitemInfo.get(iCount), "InstrumentStatus"));
        		objWDWorkitemBean.setM_strLockStatus(WDUtility.getValueFromTag(workitemInfo.get(iCount), "LockStatus"));
        		objWDWorkitemBean.setM_strCreatedByUserName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "CreatedByUserName"));
        		objWDWorkitemBean.setM_strCreatedByPersonalName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "CreatedByPersonalName"));
        		objWDWorkitemBean.setM_strCreationDateTime(WDUtility.getValueFromTag(workitemInfo.get(iCount), "CreationDateTime"));
        		objWDWorkitemBean.setM_strWorkitemState(WDUtility.getValueFromTag(workitemInfo.get(iCount), "WorkItemStateId"));
        		objWDWorkitemBean.setM_strCheckListCompleteFlag((WDUtility.getValueFromTag(workitemInfo.get(iCount), "CheckListStatus")));
        		objWDWorkitemBean.setM_strEntryDateTime(WDUtility.getValueFromTag(workitemInfo.get(iCount), "PendingSince"));
        		objWDWorkitemBean.setM_strIntroducedBy(WDUtility.getValueFromTag(workitemInfo.get(iCount), "IntroducedBy"));
        		objWDWorkitemBean.setM_strIntroducedByPersonalName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "IntroducedByPersonalName"));
        		objWDWorkitemBean.setM_strAssignedTo(WDUtility.getValueFromTag(workitemInfo.get(iCount), "AssignedTo"));
        		objWDWorkitemBean.setM_strAssignedToPersonalName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "AssignedToPersonalName"));
        		objWDWorkitemBean.setM_strWorkitemID(WDUtility.getValueFromTag(workitemInfo.get(iCount), "WorkItemId"));
        		objWDWorkitemBean.setM_strQueueName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "QueueName"));
        		objWDWorkitemBean.setM_strLockedByUserName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "LockedByUserName"));
        		objWDWorkitemBean.setM_strLockedByPersonalName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "LockedByPersonalName"));
        		objWDWorkitemBean.setM_strExpiryDateTime(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ValidTill"));
        		objWDWorkitemBean.setM_strLockedTime(WDUtility.getValueFromTag(workitemInfo.get(iCount), "LockedTime"));
        		objWDWorkitemBean.setM_strIntroductionDateTime(WDUtility.getValueFromTag(workitemInfo.get(iCount), "IntroductionDateTime"));
        		objWDWorkitemBean.setM_strAssignmentType(WDUtility.getValueFromTag(workitemInfo.get(iCount), "AssignmentType"));
        		objWDWorkitemBean.setM_strProcessInstanceState(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ProcessInstanceState"));
        		objWDWorkitemBean.setM_strQueueType(WDUtility.getValueFromTag(workitemInfo.get(iCount), "QueueType"));
        		objWDWorkitemBean.setM_strQueueId(WDUtility.getValueFromTag(workitemInfo.get(iCount), "QueueId"));
        		objWDWorkitemBean.setM_strProcessedBy(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ProcessedBy"));
        		objWDWorkitemBean.setM_strProcessedByPersonalName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ProcessedByPersonalName"));
        		objWDWorkitemBean.setM_strStatus(WDUtility.getValueFromTag(workitemInfo.get(iCount), "Status"));
        		objWDWorkitemBean.setM_strTurnAroundTime(WDUtility.getValueFromTag(workitemInfo.get(iCount), "TurnAroundDateTime"));
        		objWDWorkitemBean.setM_strTAT(WDUtility.getValueFromTag(workitemInfo.get(iCount), "Turnaroundtime"));
        		objWDWorkitemBean.setM_strReferredBy(WDUtility.getValueFromTag(workitemInfo.get(iCount), "Referredby"));
        		objWDWorkitemBean.setM_strReferredTo(WDUtility.getValueFromTag(workitemInfo.get(iCount), "Referredto"));
        		objWDWorkitemBean.setM_strActivityType(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ActivityType"));
        		objWDWorkitemBean.setM_strCreationDateTime(WDUtility.getValueFromTag(workitemInfo.get(iCount), "CreationDateTime"));    
        		// A missing or non-numeric Q_DivertedByUserId falls back to 0, so one bad value
        		// does not fail the whole page.
        		int q_DivertedByUserId = 0;
        		try {
        			q_DivertedByUserId = Integer.parseInt(WDUtility.getValueFromTag(workitemInfo.get(iCount), "Q_DivertedByUserId"));
        		} catch(Exception ex) {
        			q_DivertedByUserId = 0;
        		}
        		objWDWorkitemBean.setM_iQDivertedByUserId(q_DivertedByUserId); //is Diverted Instrument
        		
    			Element data = workitemInfo.get(iCount).getFirstChildElement("Data");
    			Elements QueueData = null;
    			
    			// Only the first Data child is read. A WorkItemInfo without a Data element throws
    			// a NullPointerException on this line.
    			if(data.getChildElements("QueueData")!= null)
    				QueueData = data.getChildElements("QueueData");
    			
    			
    			LinkedHashMap<String,String> hmDataMap = new LinkedHashMap<String,String>(); 
    			String strName = "",strValue = "";
    			
    			if(QueueData!= null)
    			{
	    			for(int iDataCount=0; iDataCount<QueueData.size();iDataCount++)
	    			{					
	    				// A later QueueData with the same Name replaces the earlier value in the
	    				// map, but the key keeps its first position.
	    				strName = QueueData.get(iDataCount).getFirstChildElement("Name").getValue();
	    				strValue = WDUtility.getValueFromTag(QueueData.get(iDataCount), "Value");
	    				hmDataMap.put(strName, strValue);  
	    				
	    				// Set as soon as any row carries at least one QueueData entry. It is reset
	    				// at the start of SearchWorkitemList, so it covers only the current
	    				// search.
	    				if(!m_bDataAvailable)
	    					setM_bDataAvailable(true);
	    				
	    			}
	    			
	    			// Rows with no QueueData keep whatever data map the new bean started with.
	    			objWDWorkitemBean.setM_hmData(hmDataMap);
	    			
    			}
    			if(m_strInstrumentListCallFlag.equalsIgnoreCase("L"))
        			arrPidArray.add(WDUtility.getValueFromTag(workitemInfo.get(iCount), "RegistrationNo"));
                 else
                 {
                 	setWIsessiondatainLast = true;		//To Set Array of Workitem Session beans at the end of this loop
                 }
        		if(iCount==0)
        		{
        			setM_strFirstWIId(objWDWorkitemBean.getM_strWorkitemID());
        			setM_strFirstProcessInstanceId(objWDWorkitemBean.getM_strProcessInstanceId());
        			setFirstValue(objWDWorkitemBean);                                               
        		}
        		if(iCount==(iSize-1))
        		{
        			setM_strLastWIId(objWDWorkitemBean.getM_strWorkitemID());
        			setM_strLastProcessInstanceId(objWDWorkitemBean.getM_strProcessInstanceId());
        			setLastValue(objWDWorkitemBean); 
        		}
        		// This is called for every row, not only the last one.
        		setLastValueInModal(objWDWorkitemBean);
        		
        		m_arrTempList.add(objWDWorkitemBean);
            }
        	if(m_strInstrumentListCallFlag.equalsIgnoreCase("L"))	//PId array for linked workitems.
        		setPidWidAry(arrPidArray);
        	// In descending mode the rows are reversed for display, so the first and last workitem
        	// ids, process instance ids and sort values are swapped too. This keeps the first/last
        	// values pointing at the first and last rows as they are shown, not as they were
        	// received.
        	if(m_bDescending)
        	{
        		for(iCount=(m_arrTempList.size()-1);iCount>=0;iCount--)
        		{
                	m_arrWorkitemList.add(m_arrTempList.get(iCount));
				}
        		// reverse first and last values.
        		String strTemp = getM_strFirstWIId();
        		setM_strFirstWIId(getM_strLastWIId());
        		setM_strLastWIId(strTemp);
        		
        		strTemp = m_strFirstProcessInstanceId; 
        		setM_strFirstProcessInstanceId(getM_strLastProcessInstanceId());
        		setM_strLastProcessInstanceId(strTemp);
        		
        		strTemp = getM_strFirstValue();
        		setM_strFirstValue(getM_strLastValue());
        		setM_strLastValue(strTemp);

        	}	
        	else
        		m_arrWorkitemList = m_arrTempList;
        	// Session objects are filled from m_arrWorkitemList after any reversal, so their order
        	// matches the shown list.
        	if(setWIsessiondatainLast)
        	{
                WDWorkitemBean objWDWorkitemBeanPrev = null;
                for(iCount=0;iCount < m_arrWorkitemList.size() ;iCount++)
                {
                    objWDWorkitemBeanPrev = m_arrWorkitemList.get(iCount);
                    populateWISessionObject(objWDWorkitemBeanPrev);
                }
        	}
        	
        	// Both buttons start disabled and only the current action turns them on. A more-rows
        	// check is TotalCount > rows received, so a page of 10 rows with TotalCount 25 enables
        	// Next, and TotalCount 10 does not.
        	m_bEnableNextButton = false;   //Reset navigation buttons
            m_bEnablePreviousButton = false; 
            // m_iAction 0 is a new search, so Previous stays off and only Next depends on whether
            // more rows exist.
            if(m_iAction == 0)
            {
            	if(iTotalCount > iSize)
                  m_bEnableNextButton = true;
            	else
            		m_bEnableNextButton = false;
            }
            else if(m_iAction == 1)
            {
                m_bEnablePreviousButton = true;                
                if(iTotalCount > iSize)
                    m_bEnableNextButton = true;
                else
                	m_bEnableNextButton = false;
            }
            else if(m_iAction == 2)
            {
                  m_bEnableNextButton = true;
                  if(iTotalCount > iSize)
                      m_bEnablePreviousButton = true;
                  else
                	  m_bEnablePreviousButton = false;
            }            
        }  
        else
        {
        	m_bEnableNextButton = false;
            m_bEnablePreviousButton = false;
        }
    }

    /**
     * @return the m_strComp_ins_id
     */
    public String getM_strComp_ins_id() {
        return m_strComp_ins_id;
    }

    /**
     * @param m_strComp_ins_id the m_strComp_ins_id to set
     */
    public void setM_strComp_ins_id(String m_strComp_ins_id) {
        this.m_strComp_ins_id = m_strComp_ins_id;
    }

    /**
     * @return the m_strComp_ins_loc
     */
    public String getM_strComp_ins_loc() {
        return m_strComp_ins_loc;
    }

    /**
     * @param m_strComp_ins_loc the m_strComp_ins_loc to set
     */
    public void setM_strComp_ins_loc(String m_strComp_ins_loc) {
        this.m_strComp_ins_loc = m_strComp_ins_loc;
    }

    /**
     * @return the m_strLastValue
     */
    public String getM_strLastValue() {
        return m_strLastValue;
    }

    /**
     * @param m_strLastValue the m_strLastValue to set
     */
    public void setM_strLastValue(String m_strLastValue) {
        this.m_strLastValue = m_strLastValue;
    }

    /**
     * @return the m_strFirstValue
     */
    public String getM_strFirstValue() {
        return m_strFirstValue;
    }

    /**
     * @param m_strFirstValue the m_strFirstValue to set
     */
    public void setM_strFirstValue(String m_strFirstValue) {
        this.m_strFirstValue = m_strFirstValue;
    }

    /**
     * @return the m_strSortKeyForQueueVar
     */
    public String getM_strSortKeyForQueueVar() {
        return m_strSortKeyForQueueVar;
    }

    /**
     * @param m_strSortKeyForQueueVar the m_strSortKeyForQueueVar to set
     */
    public void setM_strSortKeyForQueueVar(String m_strSortKeyForQueueVar) {
        this.m_strSortKeyForQueueVar = m_strSortKeyForQueueVar;
    }

    /**
     * @return the m_bSearchFlag
     */
    public boolean isM_bSearchFlag() {
        return m_bSearchFlag;
    }

    /**
     * @param m_bSearchFlag the m_bSearchFlag to set
     */
    public void setM_bSearchFlag(boolean m_bSearchFlag) {
        this.m_bSearchFlag = m_bSearchFlag;
    }

    /**
     * @return the m_bAuthorizedFlag
     */
    public boolean isM_bAuthorizedFlag() {
        return m_bAuthorizedFlag;
    }

    /**
     * @param m_bAuthorizedFlag the m_bAuthorizedFlag to set
     */
    public void setM_bAuthorizedFlag(boolean m_bAuthorizedFlag) {
        this.m_bAuthorizedFlag = m_bAuthorizedFlag;
    }

    /**
     * @return the m_strWidth
     */
    public String getM_strWidth() {
        return m_strWidth;
    }

    /**
     * @param m_strWidth the m_strWidth to set
     */
    public void setM_strWidth(String m_strWidth) {
        this.m_strWidth = m_strWidth;
    }

    /**
     * @return the m_strHeight
     */
    public String getM_strHeight() {
        return m_strHeight;
    }

    /**
     * @param m_strHeight the m_strHeight to set
     */
    public void setM_strHeight(String m_strHeight) {
        this.m_strHeight = m_strHeight;
    }
    
    /**
     * Builds the filter output JSON with two Output entries, QueueId with DefId "13" and QueueName
     * with DefId "12". The field is cleared first, so an exception during building leaves it empty
     * rather than stale.
     */
    @SuppressWarnings("unchecked")
	public void createJsonForFilter(){
    	 setM_strOutputJsonForFilter("");
         JSONObject objCompOutput = new JSONObject();
         JSONArray objOutputs = new JSONArray();
         JSONObject objOutputInfo = new JSONObject();
         JSONObject objOutput = new JSONObject(); 
         
         objOutput.put("Name", "QueueId");
         objOutput.put("Value", m_objWDQueueInfo.getM_strQueueId());
         objOutput.put("DefId", "13");
         objOutputInfo.put("Output", objOutput);
         objOutputs.add(objOutputInfo);
         
         objOutputInfo = new JSONObject();
         objOutput = new JSONObject();
         objOutput.put("Name", "QueueName");
         objOutput.put("Value", m_objWDQueueInfo.getM_strQueueName());
         objOutput.put("DefId", "12");
         objOutputInfo.put("Output", objOutput);
         objOutputs.add(objOutputInfo);
        
         objCompOutput.put("Outputs", objOutputs);
         setM_strOutputJsonForFilter(objCompOutput.toString());
    }

    /**
     * @return the m_strOutputJsonForFilter
     */
    public String getM_strOutputJsonForFilter() {
        return m_strOutputJsonForFilter;
    }

    public String ReloadWorkitemsBasedOnFilters() {
        String strHistory = "0";
        try {
            if (m_objRightsImp == null) {
                m_objRightsImp = new WDRightsImpl(m_objWDSession);
            }
            m_iAction = 0;

            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();

            // Only a posted hidFlag overrides m_strFlag; without it the previous flag stays in
            // effect.
            if (request.getParameter("frmworkitemlist:hidFlag") != null) {
                m_strFlag = request.getParameter("frmworkitemlist:hidFlag");
            }

            // Marks the flag as needing decoding for this fetch; the advance-search reload clears
            // it instead.
            m_strFlagToDecode = "1";
            FetchWorkitemList();
            // strHistory is fixed at "0", so the rights check always asks about list rights for
            // that value. The query list is reloaded only when that right holds and the QA
            // preferences were flagged as modified.
            if (m_objRightsImp.GetWlistRights(Integer.parseInt(strHistory)) && m_objWDSession.getM_objPreferences().isM_bQAPreferencesModified()) {
                getQueryList();
            }
            SetMainHeaderPreferences();
        } catch (Exception objExce) {
        }

        createJsonForFilter();
        return "";
    }

    public String ReloadWIBasedOnAdvanceSearch() {
        String strHistory = "0";
        try {
            if (m_objRightsImp == null) {
                m_objRightsImp = new WDRightsImpl(m_objWDSession);
            }
            m_iAction = 0;
            m_strFlagToDecode = "";
            // Flag "3" means the list came from a search, so it is rerun as a search instead of a
            // plain queue fetch.
            if (m_strFlag.equalsIgnoreCase("3")) {
                SearchWorkitemList();
            } else {
                FetchWorkitemList();
            }
            if (m_objRightsImp.GetWlistRights(Integer.parseInt(strHistory)) && m_objWDSession.getM_objPreferences().isM_bQAPreferencesModified()) {
                getQueryList();
            }
            SetMainHeaderPreferences();
        } catch (Exception objExce) {

        }
        return "";
    }

    public void setM_strOutputJsonForFilter(String m_strOutputJsonForFilter) {
        this.m_strOutputJsonForFilter = m_strOutputJsonForFilter;
    }

    public String getM_strFlag() {
        return m_strFlag;
    }

    public void setM_strFlag(String m_strFlag) {
        this.m_strFlag = m_strFlag;
    }

    public String getM_strShowQuickSearch() {
        return m_strShowQuickSearch;
    }

    public void setM_strShowQuickSearch(String m_strShowQuickSearch) {
        this.m_strShowQuickSearch = m_strShowQuickSearch;
    }

    public String getM_strSearchPrefix() {
        return m_strSearchPrefix;
    }

    public void setM_strSearchPrefix(String m_strSearchPrefix) {
        this.m_strSearchPrefix = m_strSearchPrefix;
    }

    public String getM_strProcessName() {
        return m_strProcessName;
    }

    public void setM_strProcessName(String m_strProcessName) {
        this.m_strProcessName = m_strProcessName;
    }

    public String getM_strProcessId() {
        return m_strProcessId;
    }

    public void setM_strProcessId(String m_strProcessId) {
        this.m_strProcessId = m_strProcessId;
    }

    public void GetProcessVariableMapping() throws Exception {
        String strInXML = "";
        String strOutXML = "";

        strInXML = generateXML_ProcessVariableMapping();

        strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));

        String strEncoding = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "Encoding", "UTF-8");

        // The process-variable response arrives compressed and is decoded with the cabinet's
        // configured encoding, UTF-8 by default; the quick-search call below does not decompress.
        strOutXML = WDUtility.DeCompressData(strOutXML, strEncoding);

        WDCallStatus objStatus = new WDCallStatus();

        objStatus.populateCallStatus(strOutXML);

        // A non-zero main code leaves the previous m_hmProcVarMappings untouched.
        if (objStatus.getM_iMainCode() == 0) {
            parseXML_ProcessVariableMapping(strOutXML);
        }
    }

    public String generateXML_ProcessVariableMapping() {

        WFInputXml wfInputXml = new WFInputXml();

        wfInputXml.appendStartCallName("WFGetProcessVariables", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ProcessDefinitionID", getM_strProcessDefId());
        wfInputXml.appendTagAndValue("ProcessName", "");
        wfInputXml.appendTagAndValue("ActivityType", "1");
        wfInputXml.appendTagAndValue("SearchScope", "R");
        wfInputXml.appendEndCallName("WFGetProcessVariables", "Input");

        return wfInputXml.toString();
    }

    public void parseXML_ProcessVariableMapping(String strOutXML) throws ParsingException, IOException {
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutXML));
        Element rootNode = doc.getRootElement();

        // A response without an Attributes element causes a NullPointerException on the next line;
        // callers only parse when the main code is 0.
        Element Attribute = rootNode.getFirstChildElement("Attributes");

        Elements attributes = Attribute.getChildElements("Attribute");

        WDProcessVariablesMapping objProcVarInfo = null;
        // The map is replaced, not cleared, so a parse that throws part way leaves the new map
        // holding only the attributes read so far. Insertion order follows the response and a
        // repeated Name keeps the last entry.
        m_hmProcVarMappings = new LinkedHashMap<String, WDProcessVariablesMapping>();
        for (int iCount = 0; iCount < attributes.size(); iCount++) {
            objProcVarInfo = new WDProcessVariablesMapping();
            objProcVarInfo.setM_strName(attributes.get(iCount).getFirstChildElement("Name").getValue());
            objProcVarInfo.setM_strType(attributes.get(iCount).getFirstChildElement("Type").getValue());
            objProcVarInfo.setM_strLength(attributes.get(iCount).getFirstChildElement("Length").getValue());
            objProcVarInfo.setM_strLocalizedName(attributes.get(iCount).getFirstChildElement("EntityName").getValue());

            // Localized names are shown only when the component input mode is "WD", compared
            // without case.
            if ("WD".equalsIgnoreCase(getM_strCompInputWLMode())) {
                objProcVarInfo.setM_bShowLocalized(true);
            }

            m_hmProcVarMappings.put(objProcVarInfo.getM_strName(), objProcVarInfo);
        }
    }

    public String getM_strSearchCriteria() {
        return m_strSearchCriteria;
    }

    public void setM_strSearchCriteria(String m_strSearchCriteria) {
        this.m_strSearchCriteria = m_strSearchCriteria;
    }

    public String getM_strShowFilter() {
        return m_strShowFilter;
    }

    public void setM_strShowFilter(String m_strShowFilter) {
        this.m_strShowFilter = m_strShowFilter;
    }

    public ArrayList getM_arrQueryList() {
        return m_arrQueryList;
    }

    public void setM_arrQueryList(ArrayList m_arrQueryList) {
        this.m_arrQueryList = m_arrQueryList;
    }

    public void getQueryList() throws Exception {
        WDQueryList objWDQueryList = new WDQueryList();
        boolean bQAPreferencesModified = true;
        // bQAPreferencesModified is always true, so preferences are always refetched and the else
        // branch never runs.
        if (m_objWDSession.getM_objPreferences().isM_bQAPreferencesModified() || bQAPreferencesModified) {
            objWDQueryList.GetPreferences(m_objWDSession, "", "", "Q,A", "");
            // Availability is reset first so an empty or null server list leaves the previous
            // m_arrQueryList in place but marked unavailable.
            setM_bQueryListAvailable(false);
            if (objWDQueryList.getM_arrQueryList() != null && objWDQueryList.getM_arrQueryList().size() > 0) {
                setM_arrQueryList(objWDQueryList.getM_arrQueryList());
                setM_bQueryListAvailable(true);
            }
        } else {
            if (getM_arrQueryList() != null && getM_arrQueryList().size() > 0) {
                this.setM_bQueryListAvailable(true);
            } else {
                this.setM_bQueryListAvailable(false);
            }
        }
    }

    public ArrayList getQuickSearchVariablesMapping() throws Exception {
        String strInXml = "";
        String strOutXML = "";
        strInXml = generateXML_GetQuickSearchVariables();
        strOutXML = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXML);
        ArrayList arrQuickSearchCombo = new ArrayList();
        if (objStatus.getM_iMainCode() == 0) {
            arrQuickSearchCombo = parseXML_GetQuickSearchVariables(strOutXML);
        } else {
            // On a failed call the combo still gets entry 0, so index 0 stays valid for the
            // quick-search screen.
            arrQuickSearchCombo.add(0, new SelectItem(0, WDUtility.GetRSBMessage("WL_REGISTRATION_NO", "wdgen"), ""));
        }
        return arrQuickSearchCombo;
    }

    public String generateXML_GetQuickSearchVariables() {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetQuickSearchVariables", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("RightFlag", m_objWDSession.getM_strRightFlag());
        wfInputXml.appendTagAndValue("ProcessDefinitionID", "");
        wfInputXml.appendTagAndValue("ProcessName", "");
        wfInputXml.appendEndCallName("WFGetQuickSearchVariables", "Input");

        return wfInputXml.toString();
    }

    public ArrayList parseXML_GetQuickSearchVariables(String strOutXML) throws Exception {
        ArrayList arrQuickSearchCombo = new ArrayList();
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutXML));
        Element rootNode = doc.getRootElement();
        Element searchVars = rootNode.getFirstChildElement("SearchVariables");

        Elements searchVar = searchVars.getChildElements("SearchVariable");

        String strDefaultQuickSearchVar = m_objWDSession.getM_objPreferences().getDefaultQuickSearchVar();
        // Entry 0 is always the registration-number option with an empty description, so variable
        // i from the response sits at index i + 1 and its full XML is kept as the description for
        // later parsing.
        arrQuickSearchCombo.add(0, new SelectItem(0, WDUtility.GetRSBMessage("WL_REGISTRATION_NO", "wdgen"), ""));
        for (int iCount = 0; iCount < searchVar.size(); iCount++) {
            arrQuickSearchCombo.add(iCount + 1, new SelectItem(iCount + 1, searchVar.get(iCount).getFirstChildElement("Alias").getValue(), searchVar.get(iCount).toXML()));
            // Preselects the entry whose alias matches the user's stored default. An empty or "0"
            // default leaves m_strSearchCriteria unchanged; if aliases repeat, the last match
            // wins.
            if (!strDefaultQuickSearchVar.equals("") && !strDefaultQuickSearchVar.equals("0")) {
                if (strDefaultQuickSearchVar.equals(searchVar.get(iCount).getFirstChildElement("Alias").getValue())) {
                    m_strSearchCriteria = String.valueOf(iCount + 1);
                }
            }
        }
        return arrQuickSearchCombo;
    }

    public ArrayList getM_arrQuickSearchCombo() {
        return m_arrQuickSearchCombo;
    }

    public void setM_arrQuickSearchCombo(ArrayList m_arrQuickSearchCombo) {
        this.m_arrQuickSearchCombo = m_arrQuickSearchCombo;
    }

    public String FetchWIBasedOnQuickSearch() {
        try {
            m_bShowInformativeMsg = false;
            m_objWDQueueInfo.setM_strQueueId("");
            m_objWDQueueInfo.setM_strQueueName("");
            m_objWDQueueInfo.setM_strQueueType("");
            setM_bError(false);
            setM_strErrorMsg("");
            boolean checkValidValue = true;
            String strOperator = "";
            m_iAction = 0;
            String varType = "";
            String strQueueId = "";
            String strQueueName = "";
            String strFilterString = "";
            String strVarName = "";
            Element rootElem = null;
            String processDefinationId = "";
            String objectid = "";
            String operation = "";
            // The current search is saved as the user's last-search preference before the search
            // itself runs, so a later failure in the search does not undo the save.
            if (m_bSaveLastFilter == true) {
                String strJtsIp = m_objWDSession.getM_objCabinetInfo().getM_strServerIP();
                int port = Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort());

                String strEngineName = m_objWDSession.getM_objCabinetInfo().getM_strCabinetName();
                String strSessionId = m_objWDSession.getM_objUserInfo().getM_strSessionId();
                String strOrderXml = this.generate_LastSearchCriteriaXml();
                objectid = m_objWDSession.getM_objPreferences().getM_strObjectIdOrderForLastSearch();
                // insert a new last-search preference if none is stored yet, otherwise update it
                if (objectid.equalsIgnoreCase("")) {
                    operation = "I";
                } else {
                    operation = "U";
                }
                String strOutXml = WFSetPreferencesForLastSearch(strJtsIp, port, 0, strEngineName, strSessionId, operation, strOrderXml, objectid);
                parseXML_SetPreferencesForLastSearch(strOutXml);
            }
            if (!m_strSearchCriteria.equalsIgnoreCase("0")) {
                int strSelectedSearchOption = Integer.parseInt(m_strSearchCriteria);
                // m_strSearchCriteria is an index into m_arrQuickSearchCombo, where index 0 is the
                // fixed registration-number entry and entry n holds the n-th search variable, so
                // option "2" reads the second variable returned by the server.
                SelectItem objSelectItem = (SelectItem) m_arrQuickSearchCombo.get(strSelectedSearchOption);
                if (isM_bAliasInQS()) {
                    // The description has the form "...:<queueId>"; everything after the last
                    // colon is taken as the queue id. With no colon, lastIndexOf gives -1 and the
                    // whole description is used.
                    String strDesc = objSelectItem.getDescription();
                    strQueueId = strDesc.substring(strDesc.lastIndexOf(":") + 1, strDesc.length());
                    strQueueName = objSelectItem.getLabel();
                    // m_strQueueSearchAlias must parse as an index into m_arrQueueQSVariables; a
                    // non-numeric or out-of-range value throws and is only logged by the catch
                    // below.
                    SelectItem objQSAlias = (SelectItem) m_arrQueueQSVariables.get(Integer.parseInt(m_strQueueSearchAlias));
                    varType = objQSAlias.getDescription();
                    strVarName = objQSAlias.getLabel();
                } else {
                    String strVarLabel = objSelectItem.getLabel();
                    String strDescription = objSelectItem.getDescription();
                    rootElem = getRootElementFromDescp(strDescription);
                    varType = rootElem.getFirstChildElement("Type").getValue();
                    processDefinationId = rootElem.getFirstChildElement("ProcessDefinationId").getValue();
                    setM_strProcessDefId(processDefinationId);
                }
                if (varType == null) {
                    varType = "";
                }
                // conditions start
                if (!getM_strSearchPrefix().equalsIgnoreCase("")) {
                    checkValidValue = checkSearchPrefixValue(varType);
                }
                if (checkValidValue == false) {
                    clearPanelGridData();
                    return "";
                }
                if (varType.equalsIgnoreCase("10") && getM_strSearchPrefix().indexOf('*') != -1) {
                    strOperator = "7"; //like operator to get workitems with matching data
                }
                // This check alone decides the operator: "7" only for type "10" with a '*' in the
                // prefix, otherwise "3". The assignment just above is always overwritten here.
                if (varType.equals("10") && getM_strSearchPrefix().indexOf("*") != -1) {
                    strOperator = "7";
                } else {
                    strOperator = "3";   //equals operator to get workitems with matching data
                }
                String strSearchPrefix = "";
                strSearchPrefix = m_strSearchPrefix;


                // Types "15" and "8" are converted from the user's date format to the database
                // form before filtering; the raw m_strSearchPrefix is still passed separately to
                // createFilterString.
                if (varType.equals("15") || varType.equals("8")) {
                    strSearchPrefix = WDUtility.dateLocaltoDb(getM_strSearchPrefix(), getDateFormat(), "/");
                    // For type "15" the time part is dropped by cutting at the first space. The
                    // cut position comes from the raw prefix, so it is right only while the
                    // converted string keeps the date at the same length.
                    if (varType.equals("15") && getM_strSearchPrefix().indexOf(" ") != -1) {
                        strSearchPrefix = strSearchPrefix.substring(0, getM_strSearchPrefix().indexOf(" "));
                    }
                }
                if (!isM_bAliasInQS()) {
                    strFilterString = createFilterString(rootElem, strOperator, strSearchPrefix, m_strSearchPrefix);
                } else {
                    strFilterString = createQueryFilterString(strQueueId, strQueueId, strOperator, varType, strVarName, strSearchPrefix);
                }
            }
            setM_strFilterString(strFilterString);
            // A queue id is set only on the alias path; a non-empty id fetches that queue's list,
            // otherwise a cross-queue search runs with the filter string.
            if (!"".equals(strQueueId)) {
                FetchWorkitemList();
            } else {
                SearchWorkitemList();
            }
        } catch (Exception objException) {
            WDUtility.printErr(objException.getMessage(), objException);
        }
        // Runs even when an exception was caught; it does not run on the early return for an
        // invalid prefix.
        m_strQueueSearch = "N";
        return "";
    }

    public String createQueryFilterString(String strQueueId, String QueueName, String strOperator,
            String strVarType, String strVarName, String strQuickSearchPrefix) {
        Element Filter = new Element("Filter");
        Element searchAtt = new Element("SearchAttributes");
        Element advSearch = new Element("AdvanceSearch");
        Element queueName = new Element("QueueName");
        queueName.appendChild(QueueName);
        Element queueId = new Element("QueueId");
        queueId.appendChild(strQueueId);
        advSearch.appendChild("N");
        searchAtt.appendChild(advSearch);
        searchAtt.appendChild(queueName);
        searchAtt.appendChild(queueId);

        // The condition is added only when a variable type is known; otherwise the filter limits
        // by queue alone. strVarName becomes an element name, so it must be a valid XML name or
        // the Element constructor throws.
        if (!strVarType.equalsIgnoreCase("")) {
            Element condition = new Element("Condition");
            condition.addAttribute(new Attribute("Operator", strOperator));
            condition.addAttribute(new Attribute("JoinCondition", "AND"));
            Element VarName = new Element(strVarName);
            VarName.addAttribute(new Attribute("Type", strVarType));
            VarName.addAttribute(new Attribute("Length", ""));
            VarName.appendChild(strQuickSearchPrefix);
            condition.appendChild(VarName);
            searchAtt.appendChild(condition);
        }

        Filter.appendChild(searchAtt);
        // Recording the queue id here is what FetchWorkitemList later uses for the queue.
        m_objWDQueueInfo.setM_strQueueId(strQueueId);
        return Filter.toXML();
    }

    public Element getRootElementFromDescp(String strFilterString) throws Exception {
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strFilterString));
        Element rootNode = doc.getRootElement();
        return rootNode;
    }

    public boolean checkSearchPrefixValue(String varType) throws Exception {
        // Each branch checks the prefix against the variable type and sets the error message shown
        // to the user; types not listed here always pass. Type "8" is checked only when the prefix
        // is non-empty, but type "15" is always checked.
        if (varType.equalsIgnoreCase("3") && !checkIFNotNumeric()) {
            setM_bError(true);
            setM_strErrorMsg(WDUtility.GetRSBMessage("INVALID_NUMERIC_VALUE", "WDERROR"));
            return false;
        } else if (varType.equalsIgnoreCase("8") && getM_strSearchPrefix().length() > 0) {
            String strStatus = validateDate();
            if (!strStatus.equalsIgnoreCase("success")) {
                setM_bError(true);
                setM_strErrorMsg(strStatus);
                return false;
            }
        } else if (varType.equalsIgnoreCase("4") && !checkIFNotLong()) {

            setM_bError(true);
            setM_strErrorMsg(WDUtility.GetRSBMessage("ENTER_LONG_VALUE", "WDERROR"));
            return false;
        } else if (varType.equals("6") && !checkIFNotFloat()) {

            setM_bError(true);
            setM_strErrorMsg(WDUtility.GetRSBMessage("ENTER_DECIMAL_VALUE", "WDERROR"));
            return false;
        } else if (varType.equals("12") && !checkIfNotBoolean()) {

            setM_bError(true);
            setM_strErrorMsg(WDUtility.GetRSBMessage("ENTER_BOOL_VAL", "WDERROR"));
            return false;
        } else if (varType.equals("15")) {
            String strStatus = validateDate();
            if (!strStatus.equalsIgnoreCase("success")) {
                setM_bError(true);
                setM_strErrorMsg(strStatus);
                return false;
            }
        } else if ((varType.equals("16"))) {
            String strStatus = ValidateTimeFormat();
            if (!strStatus.equalsIgnoreCase("success")) {
                setM_bError(true);
                setM_strErrorMsg(strStatus);
                return false;
            }
        }
        return true;
    }

    public String ValidateTimeFormat() {
        String strStatus = "";
        strStatus = WDUtility.ValidateTimeFormat(getM_strSearchPrefix().trim());
        // Codes "5013" to "5019" are turned into localized messages; any other non-success value
        // is returned unchanged as the error text.
        if (strStatus.equalsIgnoreCase("success")) {
            strStatus = "success";
        } else if (strStatus.equals("5013")) {
            strStatus = WDUtility.GetRSBMessage("5013", "WDERROR");
        } else if (strStatus.equals("5014")) {
            strStatus = WDUtility.GetRSBMessage("5014", "WDERROR");
        } else if (strStatus.equals("5015")) {
            strStatus = WDUtility.GetRSBMessage("5015", "WDERROR");
        } else if (strStatus.equals("5016")) {
            strStatus = WDUtility.GetRSBMessage("5016", "WDERROR");
        } else if (strStatus.equals("5017")) {
            strStatus = WDUtility.GetRSBMessage("5017", "WDERROR");
        } else if (strStatus.equals("5018")) {
            strStatus = WDUtility.GetRSBMessage("5018", "WDERROR");
        } else if (strStatus.equals("5019")) {
            strStatus = WDUtility.GetRSBMessage("5019", "WDERROR");
        }
        return strStatus;
    }

    public String validateDate() {
        String strStatus = WDUtility.validateDate(getM_strSearchPrefix().trim(), m_objWDSession.getM_strDateFormat());

        if (strStatus.equalsIgnoreCase("success")) {
            strStatus = "success";
        } else if (strStatus.equals("5001")) {
            strStatus = WDUtility.GetRSBMessage("5001", "WDERROR");
        } else if (strStatus.equals("5002")) {
            strStatus = WDUtility.GetRSBMessage("5002", "WDERROR");
        } else if (strStatus.equals("5003")) {
            strStatus = WDUtility.GetRSBMessage("5003", "WDERROR");
        } else if (strStatus.equals("5004")) {
            strStatus = WDUtility.GetRSBMessage("5004", "WDERROR");
        } else if (strStatus.equals("5005")) {
            strStatus = WDUtility.GetRSBMessage("5005", "WDERROR");
        } else if (strStatus.equals("5006")) {
            strStatus = WDUtility.GetRSBMessage("5006", "WDERROR");
        } else if (strStatus.equals("5007")) {
            strStatus = WDUtility.GetRSBMessage("5007", "WDERROR");
        } else if (strStatus.equals("5008")) {
            strStatus = WDUtility.GetRSBMessage("5008", "WDERROR");
        } else if (strStatus.equals("5009")) {
            strStatus = WDUtility.GetRSBMessage("5009", "WDERROR");
        } else if (strStatus.equals("5010")) {
            strStatus = WDUtility.GetRSBMessage("5010", "WDERROR");
        } else if (strStatus.equals("5011")) {
            strStatus = WDUtility.GetRSBMessage("5011", "WDERROR");
        } else if (strStatus.equals("5012")) {
            strStatus = WDUtility.GetRSBMessage("5012", "WDERROR");
        }
        return strStatus;
    }

    public boolean checkIfNotValidDate() {
        return true;
    }

    public boolean checkIfNotBoolean() {
        try {
            Boolean.parseBoolean(getM_strSearchPrefix());
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean checkIFNotFloat() {
        try {
            Float.parseFloat(getM_strSearchPrefix());
        } catch (NumberFormatException nfe) {

            return false;
        }
        return true;
    }

    public boolean checkIFNotNumeric() {
        try {
            Integer.parseInt(getM_strSearchPrefix());
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public boolean checkIfContainsLessNGreaterThanCh() {
        if (getM_strSearchPrefix().indexOf(">") != -1 || getM_strSearchPrefix().indexOf("<") != -1) {
            return false;
        }
        return true;
    }

    public boolean checkIFNotLong() {
        try {
            Long.parseLong(getM_strSearchPrefix());
        } catch (Exception ex) {
            return false;
        }
        return true;
    }
    
    public String createFilterString(Element rootNode, String strOperator, String strSearchPrefix, String strOrigSearchPrefix) throws Exception {
        Element Filter = new Element("Filter");
        Element PID = new Element("ProcessDefinitionID");
        PID.appendChild(rootNode.getFirstChildElement("ProcessDefinationId").getValue());
        setM_strProcessId(rootNode.getFirstChildElement("ProcessDefinationId").getValue());
        Filter.appendChild(PID);

        // for type =8
        Element temp = null;

        Element QueryList = new Element("QueryList");
        Element AdvanceSearch = new Element("AdvanceSearch");
        AdvanceSearch.appendChild("N");
        QueryList.appendChild(AdvanceSearch);
        Element QueryInfo = new Element("QueryInfo");
        Element varName = new Element("VarName");
        varName.appendChild(rootNode.getFirstChildElement("Name").getValue());
        QueryInfo.appendChild(varName);
        Element varType = new Element("VarType");
        varType.appendChild(rootNode.getFirstChildElement("Type").getValue());
        QueryInfo.appendChild(varType);

        Element length = new Element("Length");
        length.appendChild("1024");
        QueryInfo.appendChild(length);

        Element operator = new Element("Operator");
        String strVarType = rootNode.getFirstChildElement("Type").getValue();
        // with time zone enabled, a type 8 value is searched over the whole day
        if ("8".equals(strVarType) && m_objWDSession.isM_bEnableTimeZone()) {
            operator.appendChild(String.valueOf(6));
        } else {
            operator.appendChild(strOperator);
        }
        QueryInfo.appendChild(operator);

        Element varValue = new Element("VarValue");
        if ("8".equals(strVarType) && m_objWDSession.isM_bEnableTimeZone()) {
            String strData = strOrigSearchPrefix;
            if (strData.indexOf(" ") > -1) {
                strData = strData.substring(0, strData.indexOf(" "));
            }
            varValue.appendChild(WDUtility.dateLocaltoDb(strData + " 00:00:00", m_objWDSession.getM_strDateFormat(), "/"));
        } else {
            varValue.appendChild(strSearchPrefix);
        }
        QueryInfo.appendChild(varValue);

        Element joinCond = new Element("JoinCondition");
        joinCond.appendChild("And");
        QueryInfo.appendChild(joinCond);
        QueryList.appendChild(QueryInfo);

        if ("8".equals(strVarType) && m_objWDSession.isM_bEnableTimeZone()) {
            QueryInfo = new Element("QueryInfo");

            varName = new Element("VarName");
            varName.appendChild(rootNode.getFirstChildElement("Name").getValue());
            QueryInfo.appendChild(varName);

            varType = new Element("VarType");
            varType.appendChild(rootNode.getFirstChildElement("Type").getValue());
            QueryInfo.appendChild(varType);

            length = new Element("Length");
            length.appendChild("1024");
            QueryInfo.appendChild(length);

            operator = new Element("Operator");
            operator.appendChild(String.valueOf(2));
            QueryInfo.appendChild(operator);

            varValue = new Element("VarValue");
            String strData = strOrigSearchPrefix;
            if (strData.indexOf(" ") > -1) {
                strData = strData.substring(0, strData.indexOf(" "));
            }
            varValue.appendChild(WDUtility.dateLocaltoDb(strData + " 23:59:59", m_objWDSession.getM_strDateFormat(), "/"));
            QueryInfo.appendChild(varValue);

            joinCond = new Element("JoinCondition");
            joinCond.appendChild("And");
            QueryInfo.appendChild(joinCond);

            QueryList.appendChild(QueryInfo);
            temp = new Element("TimeRequired"); // for type =8
            temp.appendChild("Y"); // for type =8
            QueryList.appendChild(temp); // for type =8
        }

        Filter.appendChild(QueryList);

        return Filter.toXML();
    }   

    public void setSelectedValue() {
        setM_strSearchCriteria(m_strSearchCriteria);
    } 
    
    /**
     * @return the m_objWDQueryInfo
     */
    public WDQueryInfo getM_objWDQueryInfo() {
        return m_objWDQueryInfo;
    }

    /**
     * @param m_objWDQueryInfo the m_objWDQueryInfo to set
     */
    public void setM_objWDQueryInfo(WDQueryInfo m_objWDQueryInfo) {
        this.m_objWDQueryInfo = m_objWDQueryInfo;
    }
    
    public void FetchWIFromQueryList() {
        try {
            clearValues();
            WDQueryInfo objQueryInfo = new WDQueryInfo();
            objQueryInfo = (WDQueryInfo) m_arrQueryList.get(Integer.parseInt(m_strSelQueryIndex));
            String strDataXml = objQueryInfo.getM_strQueryText();
            String strFilter = "";
            if (strDataXml.equalsIgnoreCase("")) {
                return;
            }
            
            if (objQueryInfo.getM_strObjectType().equalsIgnoreCase("Q")) {
                strFilter = getFilterStringForAdvancedSearch(strDataXml);
                setM_strFilterString(strFilter);

                if (m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("")) {
                   setM_bSearchFlag(true);
                   setM_strFlag("3");
                } else {
                    setM_bSearchFlag(true);
                    setM_strFlag("1");
                }
            } else if (objQueryInfo.getM_strObjectType().equalsIgnoreCase("A")) {
                strFilter = getFilterStringForFilter(strDataXml);
                setM_strFilterString(strFilter);
                setM_bSearchFlag(false);
                setM_strFlag("2");
            }
            
            m_iAction = 0;
            if (m_bSearchFlag && m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("")) {
                m_strFlagToDecode = "";
                SearchWorkitemList();
            } else {
                m_strFlagToDecode = "";
                FetchWorkitemList();
            }
        } catch (Exception ex) {
        }
    }
    
    public String getFilterStringForAdvancedSearch(String strDataXml) throws Exception {
        WFInputXml wfInputXml = new WFInputXml();
        WDParser parser = new WDParser(strDataXml);
        String strQueueId = parser.GetValueOf("QueueID");
        String strQueueName = parser.GetValueOf("QueueName");
        String strProcId = parser.GetValueOf("ProcessDefinitionID");

        setM_strProcessDefId(strProcId);

        if (strQueueId.equalsIgnoreCase("")) {
            wfInputXml.appendTagStart("Filter");
        }

        if (strDataXml.indexOf("ProcessVariantId") > 0) {
            String[] arr = strDataXml.split("ProcessInstanceName");
            if (arr.length > 1) {
                StringBuilder sb = new StringBuilder();
                sb.append(arr[0]);
                sb.append("ProcessInstanceName");
                sb.append(">*");
                sb.append(arr[1].substring(1, arr[1].length() - 2));
                sb.append("*</");
                sb.append("ProcessInstanceName");
                sb.append(arr[2]);
                strDataXml = sb.toString();
            }
        }

        wfInputXml.appendXML(strDataXml);

        if (strQueueId.equalsIgnoreCase("")) {
            wfInputXml.appendTagEnd("Filter");
        }
        m_objWDQueueInfo.setM_strQueueId(strQueueId);
        m_objWDQueueInfo.setM_strQueueName(strQueueName);

        return wfInputXml.toString();
    }

    public String getFilterStringForFilter(String strDataXml) throws Exception {
        WDParser parser = new WDParser(strDataXml);
        String strQueueId = parser.GetValueOf("QueueId");
        String strQueueName = parser.GetValueOf("QueueName");
        String strActivityName = parser.GetValueOf("ActivityName");
        String strActivityId = parser.GetValueOf("ActivityId");
        String strProcName = parser.GetValueOf("ProcessName");
        String strProcessDefId = parser.GetValueOf("ProcessDefId");
        String filterQuery = parser.GetValueOf("FilterQuery");
        String strFilterString = generateFilterXml(strQueueId, strQueueName, strActivityName, strActivityId, strProcName, strProcessDefId, filterQuery);
        return (strFilterString);
    }

    public String generateFilterXml(String strQueueId, String strQueueName, String strActivityName, String strActivityId, String strProcName, String strDefId, String filterQuery) {
        StringBuilder strFilterString = new StringBuilder("");
        WFInputXml wfinputXml = new WFInputXml();

        // single quotes are doubled so the values stay inside their string literals
        if (!strProcName.equalsIgnoreCase("")) {
            strFilterString.append(" PROCESSNAME='" + strProcName.replace("'", "''") + "' and");
        }

        if (!strActivityId.equalsIgnoreCase("")) {
            strFilterString.append(" ACTIVITYID='" + strActivityId.replace("'", "''") + "' and");
        }

        if (filterQuery.equalsIgnoreCase("") && strFilterString.lastIndexOf("and") != -1) {
            strFilterString = new StringBuilder(strFilterString.substring(0, strFilterString.lastIndexOf("and") - 1));
        }

        if (filterQuery != null && filterQuery.length() > 0) {
            strFilterString.append(" " + filterQuery);
        }
        
        if (strQueueId.equalsIgnoreCase("0")) {     
            if (!strFilterString.toString().equals("")) {
                strFilterString.append(" and ");
            }
            strFilterString.append("Q_UserId=" + m_objWDSession.getM_objUserInfo().getM_strUserIndex());
            
            if (!filterQuery.trim().equalsIgnoreCase("")) {
                strFilterString.append(" and " + filterQuery);
            }
        }
        
        wfinputXml.appendTagAndValue("FilterString", strFilterString.toString());
        m_objWDQueueInfo.setM_strQueueId(strQueueId);
        return wfinputXml.toString();
    } 

    /**
     * @return the m_strSelQueryIndex
     */
    public String getM_strSelQueryIndex() {
        return m_strSelQueryIndex;
    }

    /**
     * @param m_strSelQueryIndex the m_strSelQueryIndex to set
     */
    public void setM_strSelQueryIndex(String m_strSelQueryIndex) {
        this.m_strSelQueryIndex = m_strSelQueryIndex;
    }

    /**
     * @return the m_arrProcessList
     */
    public ArrayList getM_arrProcessList() {
        return m_arrProcessList;
    }

    /**
     * @param m_arrProcessList the m_arrProcessList to set
     */
    public void setM_arrProcessList(ArrayList m_arrProcessList) {
        this.m_arrProcessList = m_arrProcessList;
    }

    /**
     * @return the m_strInitLinkedWorkitem
     */
    public String getM_strInitLinkedWorkitem() {
    	try {
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            this.m_strCompInputWLMode = "WD";

            if(request.getParameter("SortOrder") != null)
            	m_strSortOrder = request.getParameter("SortOrder");
            else
            	this.setM_strSortOrder("A");
            
            if(request.getParameter("InstrumentListCallFlag") != null)
            	setM_strInstrumentListCallFlag(request.getParameter("InstrumentListCallFlag"));
            if(request.getParameter("pid") != null)
            	setM_strProcessId(request.getParameter("pid"));
            if(request.getParameter("OpenFrom") != null && request.getParameter("OpenFrom").equalsIgnoreCase("Search")) {
                setM_strLinkedTitle(WDUtility.GetRSBMessage("OP_WI_SEARCH", "WDGEN"));
                setM_strOperation("A");
                setM_strFlag("3");
                setM_bSearchFlag(true);
            } else {
	            setM_strLinkedTitle(WDUtility.GetRSBMessage("OP_WI_LINKEDWI", "WDGEN"));
	            setM_strOperation("D");
            }
            if(request.getParameter("wid") != null)
            	setM_strWorkitemId(request.getParameter("wid"));
            if(request.getParameter("OrderBy") != null)
            	setM_strOrderBy(request.getParameter("OrderBy"));
            else
            	setM_strOrderBy("2");
            if(request.getParameter("fs") != null) {
            	if (!request.getParameter("fs").equalsIgnoreCase("")) {
            		setM_strFilterString(request.getParameter("fs"));
            	}
            }
            
            if(request.getParameter("QueueId") != null && !request.getParameter("QueueId").equalsIgnoreCase("")) {
            	m_objWDQueueInfo.setM_strQueueId(request.getParameter("QueueId"));
            } else {
                m_objWDQueueInfo.setM_strQueueId("");
            }
            if(request.getParameter("processId") != null) {
            	if (!request.getParameter("processId").equalsIgnoreCase("")) {
            		setM_strProcessDefId(request.getParameter("processId"));
            	}
            }

            m_strBatchSize = "";
            if (m_strFlag.equalsIgnoreCase("3")) {
                m_strFlagToDecode = "1";
                if (!"".equals(m_objWDQueueInfo.getM_strQueueId())) {
                    m_strInstrumentListCallFlag = "LWI";
                    FetchWorkitemList();
                } else {
                    SearchWorkitemList();
                }
            } else {
                FetchLinkedWorkitems();
            }
            
    	} catch (Exception ex) {}
    	return m_strInitLinkedWorkitem;
    }

    public void FetchLinkedWorkitems() {
        try {
        	m_strInstrumentListCallFlag = "L"; // the answer is LinkedWorkItems, also from the link ("LWI") screen
        	m_hmProcVarMappings.clear();
        	m_hmQVarMappings.clear();
            setM_bDataAvailable(false);
            String strInXML = generateXML_GetLinkedWorkitem();
            String strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            WDCallStatus objStatus = new WDCallStatus();
            objStatus.populateCallStatus(strOutXML);
            if (objStatus.getM_iMainCode() == 0) {
                Builder build = new Builder();
                Document doc = build.build(new StringReader(strOutXML));
                Element rootNode = doc.getRootElement();
                parseXML_FetchWorkItemList(rootNode);
                setM_bError(false);
                setM_strErrorMsg("");
                m_hmQVarMappings = new LinkedHashMap<String, WDVariableMappingInfo>();
                m_hmProcVarMappings = new LinkedHashMap<String, WDProcessVariablesMapping>();
                PrepareHeaderList();
                SetWorkitemTable("frmlinkedworkitemlist:pnlResult");
            } else if (objStatus.getM_iMainCode() == 18) {                           //  error no workitems
                UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
                HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmlinkedworkitemlist:pnlResult");
                if (htmlGrid != null) {
                    htmlGrid.getChildren().clear();
                } else {
                    htmlGrid = new HtmlPanelGrid();
                }
                m_pnlGrid = htmlGrid;
                setM_bError(true);
                setM_strErrorMsg(WDUtility.GetRSBMessage("TEXT_NO_WI", "WDGEN"));
                setM_bShowInformativeMsg(true);
                m_bEnableNextButton = false;
                m_bEnablePreviousButton = false;
            } else {
                UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
                HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmlinkedworkitemlist:pnlResult");
                if (htmlGrid != null) {
                    htmlGrid.getChildren().clear();
                } else {
                    htmlGrid = new HtmlPanelGrid();
                }
                m_pnlGrid = htmlGrid;
                setM_bError(true);
                setM_strErrorMsg(objStatus.getM_strSubject());
                setM_bShowInformativeMsg(false);
                m_bEnableNextButton = false;
                m_bEnablePreviousButton = false;
            }
        } catch (WFException e) {
        } catch (Exception ex) {}
    }

    public String generateXML_GetLinkedWorkitem() {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetLinkedWorkitems", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ProcessInstanceID", m_strProcessId);
        wfInputXml.appendTagStart("BatchInfo");
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", getM_strBatchSize());
        wfInputXml.appendTagAndValue("OrderBy", getM_strOrderBy());
        if (m_iAction == 1) // next batch
        {
        	m_bDescending = false;
            wfInputXml.appendTagAndValue("SortOrder", m_strSortOrder);
            wfInputXml.appendTagAndValue("LastValue", getM_strLastValue());
            wfInputXml.appendTagAndValue("LastProcessInstance", getM_strLastProcessInstanceId());
            wfInputXml.appendTagAndValue("LastWorkItem", getM_strLastWIId());
        } else if (m_iAction == 2) // previous batch
        {
        	m_bDescending = true;
            if(m_strSortOrder.equalsIgnoreCase("A"))
            	wfInputXml.appendTagAndValue("SortOrder", "D");
            else
            	wfInputXml.appendTagAndValue("SortOrder", "A");
            wfInputXml.appendTagAndValue("LastValue", getM_strFirstValue());
            wfInputXml.appendTagAndValue("LastProcessInstance", getM_strFirstProcessInstanceId());
            wfInputXml.appendTagAndValue("LastWorkItem", getM_strFirstWIId());
        } else // first_time call
        {
        	m_bDescending = false;
            wfInputXml.appendTagAndValue("SortOrder", m_strSortOrder);
            wfInputXml.appendTagAndValue("LastValue", "");
            wfInputXml.appendTagAndValue("LastProcessInstance", "");
            wfInputXml.appendTagAndValue("LastWorkItem", "");
        }
        wfInputXml.appendTagEnd("BatchInfo");
        wfInputXml.appendEndCallName("WFGetLinkedWorkitems", "Input");
        return wfInputXml.toString();
    }

    public String delink_action() {
        try {
            boolean bError = false;
            StringTokenizer strCheckedIndexes = new StringTokenizer(m_strWorkitemsIndex, ",");
            ArrayList pidWidList = getWiSessionData().getLinkPidList();
            String strLinkedProcessInstanceID = "";
            FailedWorkItem objFailedWI = null;
            while (strCheckedIndexes.hasMoreTokens()) {
                // Each token must be an integer index into the session's linked process-instance
                // list. A non-numeric or out-of-range token throws, the catch below ends the loop
                // silently, and the error flag is never set for that call.
                int nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());
                strLinkedProcessInstanceID = pidWidList.get(nCheckedIndex).toString();
                String strLinkWIOutputXml = WDWorkitem.WFLinkWorkItems(getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()), 1, getWDSession().getM_objCabinetInfo().getM_strCabinetName(), getWDSession().getM_objUserInfo().getM_strSessionId(), m_strOperation, m_strProcessId, strLinkedProcessInstanceID, m_strWorkitemId);
                WDCallStatus objStatus = new WDCallStatus();
                objStatus.populateCallStatus(strLinkWIOutputXml);
                WDParser parser = new WDParser(strLinkWIOutputXml);
                // Any nonzero main code counts as a failure for this item. The loop still goes on
                // to the remaining indexes, so one failure does not stop the others.
                if (objStatus.getM_iMainCode() != 0) {
                    bError = true;
                    String strMsg = parser.getValueOf("FailedDescription");
                    // When the server gives no failure text, the description is built from the
                    // main code and the sub error code instead.
                    if (strMsg.equals("")) {
                        strMsg = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
                    }
                    objFailedWI = new FailedWorkItem();
                    objFailedWI.setM_strProcessInstanceId(parser.getValueOf("FailedProcessInstanceId"));
                    objFailedWI.setM_strComments(strMsg);
                    objFailedWI.setM_strStatus("Failed");
                    // Failures are appended to the list and never cleared here, so entries from
                    // earlier calls stay alongside new ones.
                    m_arrFailedWIList.add(objFailedWI);
                }
            }

            // The flag reflects only this call. It is true if any index in it failed.
            setM_bLinkedError(bError);
        } catch (Exception ex) {
        }
        return "";
    }

    public void renderWorkList()
            throws Exception {
        // A missing or empty count is read as row 0.
        String strCurrentCount = getRequest().getParameter("frmworkitemlist:currentWiCount");
        if (strCurrentCount == null || "".equals(strCurrentCount)) {
            strCurrentCount = "0";
        }
        int wiCount = Integer.parseInt(strCurrentCount);
        String workitemNavType = getRequest().getParameter("frmworkitemlist:workitemNavType");

        //Set the currentCount param for doing further operation of particular workitem.
        UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
        HtmlInputHidden inpHidden
                = (HtmlInputHidden) (Object) viewRoot.findComponent("frmworkitemlist:currentWiCount");

        // A null navigation type parameter throws a NullPointerException here, and the method does
        // not catch it.
        if (workitemNavType.equalsIgnoreCase("P")) {
            // Previous fetches the earlier batch only when the user is already on row 0 and a
            // previous batch is allowed.
            if (wiCount == 0 && m_bEnablePreviousButton) {
                PrevBatch();
                // The position is set to the new list's size, one past its last index, so the
                // client's step back lands on the last row of the earlier batch.
                inpHidden.setValue(String.valueOf(getWiSessionData().getWiSessionList().size()));
            }
        } else if (workitemNavType.equalsIgnoreCase("N")) {
            // A new batch is fetched only when the user moves Next from the last row of the
            // current batch. With 10 items in the session list, a count of 9 triggers it.
            if ((wiCount + 1) == getWiSessionData().getWiSessionList().size()) {
                if (m_bEnableNextButton) {
                    NextBatch();
                    // -1 puts the position just before the first row of the new batch, so the
                    // client's next step forward lands on row 0.
                    inpHidden.setValue("-1");
                }
            }
        }
    }

    public void setM_strInitLinkedWorkitem(String m_strInitLinkedWorkitem) {
        this.m_strInitLinkedWorkitem = m_strInitLinkedWorkitem;
    }

    public String getM_strLinkedTitle() {
        return m_strLinkedTitle;
    }

    public void setM_strLinkedTitle(String m_strLinkedTitle) {
        this.m_strLinkedTitle = m_strLinkedTitle;
    }

    public String getM_strWorkitemId() {
        return m_strWorkitemId;
    }

    public void setM_strWorkitemId(String m_strWorkitemId) {
        this.m_strWorkitemId = m_strWorkitemId;
    }

    public String getM_strWorkitemsIndex() {
        return m_strWorkitemsIndex;
    }

    public void setM_strWorkitemsIndex(String m_strWorkitemsIndex) {
        this.m_strWorkitemsIndex = m_strWorkitemsIndex;
    }

    public String getM_strOperation() {
        return m_strOperation;
    }

    public void setM_strOperation(String m_strOperation) {
        this.m_strOperation = m_strOperation;
    }

    public boolean isM_bLinkedError() {
        return m_bLinkedError;
    }

    public void setM_bLinkedError(boolean m_bLinkedError) {
        this.m_bLinkedError = m_bLinkedError;
    }

    public ArrayList<FailedWorkItem> getM_arrFailedWIList() {
        return m_arrFailedWIList;
    }

    public void setM_arrFailedWIList(ArrayList<FailedWorkItem> m_arrFailedWIList) {
        this.m_arrFailedWIList = m_arrFailedWIList;
    }

    public String getM_strInstrumentListCallFlag() {
        return m_strInstrumentListCallFlag;
    }

    public void setM_strInstrumentListCallFlag(String m_strInstrumentListCallFlag) {
        this.m_strInstrumentListCallFlag = m_strInstrumentListCallFlag;
    }

    public String getM_strRefreshBtnFlag() {
        return m_strRefreshBtnFlag;
    }

    public void setM_strRefreshBtnFlag(String m_strRefreshBtnFlag) {
        this.m_strRefreshBtnFlag = m_strRefreshBtnFlag;
    }

    public String getM_strNewBtnFlag() {
        return m_strNewBtnFlag;
    }

    public void setM_strNewBtnFlag(String m_strNewBtnFlag) {
        this.m_strNewBtnFlag = m_strNewBtnFlag;
    }

    public String getM_strInitiateBtnFlag() {
        return m_strInitiateBtnFlag;
    }

    public void setM_strInitiateBtnFlag(String m_strInitiateBtnFlag) {
        this.m_strInitiateBtnFlag = m_strInitiateBtnFlag;
    }

    public String getM_strDoneBtnFlag() {
        return m_strDoneBtnFlag;
    }

    public void setM_strDoneBtnFlag(String m_strDoneBtnFlag) {
        this.m_strDoneBtnFlag = m_strDoneBtnFlag;
    }

    public String getM_strMoreBtnFlag() {
        return m_strMoreBtnFlag;
    }

    public void setM_strMoreBtnFlag(String m_strMoreBtnFlag) {
        this.m_strMoreBtnFlag = m_strMoreBtnFlag;
    }

    public String getM_strReassignBtnFlag() {
        return m_strReassignBtnFlag;
    }

    public void setM_strReassignBtnFlag(String m_strReassignBtnFlag) {
        this.m_strReassignBtnFlag = m_strReassignBtnFlag;
    }

    public String getM_strLockForMeBtnFlag() {
        return m_strLockForMeBtnFlag;
    }

    public void setM_strLockForMeBtnFlag(String m_strLockForMeBtnFlag) {
        this.m_strLockForMeBtnFlag = m_strLockForMeBtnFlag;
    }

    public String getM_strReleaseBtnFlag() {
        return m_strReleaseBtnFlag;
    }

    public void setM_strReleaseBtnFlag(String m_strReleaseBtnFlag) {
        this.m_strReleaseBtnFlag = m_strReleaseBtnFlag;
    }

    public String getM_strReferBtnFlag() {
        return m_strReferBtnFlag;
    }

    public void setM_strReferBtnFlag(String m_strReferBtnFlag) {
        this.m_strReferBtnFlag = m_strReferBtnFlag;
    }

    public String getM_strRevokeBtnFlag() {
        return m_strRevokeBtnFlag;
    }

    public void setM_strRevokeBtnFlag(String m_strRevokeBtnFlag) {
        this.m_strRevokeBtnFlag = m_strRevokeBtnFlag;
    }

    public String getM_strDeleteBtnFlag() {
        return m_strDeleteBtnFlag;
    }

    public void setM_strDeleteBtnFlag(String m_strDeleteBtnFlag) {
        this.m_strDeleteBtnFlag = m_strDeleteBtnFlag;
    }

    public String getM_strPropertyBtnFlag() {
        return m_strPropertyBtnFlag;
    }

    public void setM_strPropertyBtnFlag(String m_strPropertyBtnFlag) {
        this.m_strPropertyBtnFlag = m_strPropertyBtnFlag;
    }

    public String getM_strReminderBtnFlag() {
        return m_strReminderBtnFlag;
    }

    public void setM_strReminderBtnFlag(String m_strReminderBtnFlag) {
        this.m_strReminderBtnFlag = m_strReminderBtnFlag;
    }

    public String getM_strSaveBtnFlag() {
        return m_strSaveBtnFlag;
    }

    public void setM_strSaveBtnFlag(String m_strSaveBtnFlag) {
        this.m_strSaveBtnFlag = m_strSaveBtnFlag;
    }

    public String getM_strPriorityBtnFlag() {
        return m_strPriorityBtnFlag;
    }

    public void setM_strPriorityBtnFlag(String m_strPriorityBtnFlag) {
        this.m_strPriorityBtnFlag = m_strPriorityBtnFlag;
    }

    public String getM_strAdhocRoutingFlag() {
        return m_strAdhocRoutingFlag;
    }

    public void setM_strAdhocRoutingFlag(String m_strAdhocRoutingFlag) {
        this.m_strAdhocRoutingFlag = m_strAdhocRoutingFlag;
    }

    public String getM_strWListMode() {
        return m_strWListMode;
    }

    public void setM_strWListMode(String m_strWListMode) {
        this.m_strWListMode = m_strWListMode;
    }

    public String getM_strNoOfCols() {
        return m_strNoOfCols;
    }

    public void setM_strNoOfCols(String m_strNoOfCols) {
        this.m_strNoOfCols = m_strNoOfCols;
    }

    public String RefreshWL() {
        return "";
    }

    public boolean enableDisableSaveWorklist(String strCurrentDateTime)
            throws Exception {
        boolean bEnableSaveWlistCheck = false;
        setM_strStartTimeToSaveWlist(WDCabinetList.getConfValue(getCabinetName(), "SaveListTimeStart", "N"));
        setM_strEndTimeToSaveWList(WDCabinetList.getConfValue(getCabinetName(), "SaveListTimeEnd", "N"));

        // Saving is time-restricted only when both the start and end times are configured. "N" for
        // either one leaves the flag at false.
        if (!m_strStartTimeToSaveWlist.equalsIgnoreCase("N") && !m_strEndTimeToSaveWList.equalsIgnoreCase("N")) {
            // The date part is taken as everything before the first space in the current date-time
            // string.
            String[] strCurrDateTime = strCurrentDateTime.split(" ");
            // The configured times are time-of-day values. They are prefixed with today's date
            // from the current timestamp and given a ".00" suffix, so "09:00" becomes "<today>
            // 09:00.00".
            setM_strStartTimeToSaveWlist(strCurrDateTime[0] + " " + getM_strStartTimeToSaveWlist() + ".00");
            setM_strEndTimeToSaveWList(strCurrDateTime[0] + " " + getM_strEndTimeToSaveWList() + ".00");
            bEnableSaveWlistCheck = true;
        }
        return bEnableSaveWlistCheck;
    }

    public String validateDateTime(String strCurrentDateTime) {
        GregorianCalendar g1 = WDUtility.getDate(strCurrentDateTime);
        GregorianCalendar g2 = WDUtility.getDate(getM_strStartTimeToSaveWlist());
        GregorianCalendar g3 = WDUtility.getDate(getM_strEndTimeToSaveWList());

        // Both bounds are exclusive, so a save exactly at the start or end time is refused.
        if (g1.after(g2) && g1.before(g3)) {
            m_bEnableSaveWlist = true;
        } else {
            m_bEnableSaveWlist = false;
        }

        return "";
    }

    public boolean isM_bEnableSaveWlist() {
        return m_bEnableSaveWlist;
    }

    public void setM_bEnableSaveWlist(boolean m_bEnableSaveWlist) {
        this.m_bEnableSaveWlist = m_bEnableSaveWlist;
    }

    public String downloadWorklist() {
        try {
            String strCurrentDateTime = WDUtility.getCurrentDateTime();
            // The window check runs only when limits are configured. Otherwise m_bEnableSaveWlist
            // keeps its previous value, which starts as true.
            if (enableDisableSaveWorklist(strCurrentDateTime)) {
                validateDateTime(strCurrentDateTime);
            }
        } catch (Exception ex) {
        }
        return "";
    }

    public String getM_strStartTimeToSaveWlist() {
        return m_strStartTimeToSaveWlist;
    }

    public void setM_strStartTimeToSaveWlist(String m_strStartTimeToSaveWlist) {
        this.m_strStartTimeToSaveWlist = m_strStartTimeToSaveWlist;
    }

    public String getM_strEndTimeToSaveWList() {
        return m_strEndTimeToSaveWList;
    }

    public void setM_strEndTimeToSaveWList(String m_strEndTimeToSaveWList) {
        this.m_strEndTimeToSaveWList = m_strEndTimeToSaveWList;
    }

    public String getM_strAdhocAtExit() {
        try {
            // The value is re-read from cabinet configuration on every get, so the setter's value
            // lasts only until the next read. On failure the last value is kept.
            m_strAdhocAtExit = WDCabinetList.getConfValue(getCabinetName(), "IsAdhocAtExit", "N");
        } catch (Exception e) {
        }
        return m_strAdhocAtExit;

    }

    public void setM_strAdhocAtExit(String m_strAdhocAtExit) {
        this.m_strAdhocAtExit = m_strAdhocAtExit;
    }

    public String getM_strSetDiversion() {
        try {
            // This is re-read from configuration on each get, the same as the adhoc-at-exit flag,
            // with "N" as the default.
            m_strSetDiversion = WDCabinetList.getConfValue(getCabinetName(), "IsSetDiversion", "N");
        } catch (Exception e) {
        }
        return m_strSetDiversion;

    }

    public void setM_strSetDiversion(String m_strSetDiversion) {
        this.m_strSetDiversion = m_strSetDiversion;
    }

    public boolean isM_bClientSorting() {
        return m_bClientSorting;
    }

    public void setM_bClientSorting(boolean m_bClientSorting) {
        this.m_bClientSorting = m_bClientSorting;
    }

    public String getM_strSelectedIndex() {
        return m_strSelectedIndex;
    }

    public void setM_strSelectedIndex(String m_strSelectedIndex) {
        this.m_strSelectedIndex = m_strSelectedIndex;
    }

    public String getM_strStartingRecordNo() {
        return m_strStartingRecordNo;
    }

    public void setM_strStartingRecordNo(String m_strStartingRecordNo) {
        this.m_strStartingRecordNo = m_strStartingRecordNo;
    }

    public int getM_iNoOfPages() {
        return m_iNoOfPages;
    }

    public void setM_iNoOfPages(int m_iNoOfPages) {
        this.m_iNoOfPages = m_iNoOfPages;
    }

    public ArrayList getM_arrNoOfPages() {
        return m_arrNoOfPages;
    }

    public void setM_arrNoOfPages(ArrayList m_arrNoOfPages) {
        this.m_arrNoOfPages = m_arrNoOfPages;
    }

    public String getStrPageBatching() {
        // Page batching is reported only in worklist mode "1". In any other mode it is "N" even
        // when set to "Y".
        if ("Y".equalsIgnoreCase(strPageBatching) && "1".equals(m_strFlag)) {
            return "Y";
        }
        return "N";
    }

    public void setStrPageBatching(String strPageBatching) {
        this.strPageBatching = strPageBatching;
    }

    public String fetchWorkitemsPageWise() {
        try {
            // Page number times batch size gives the first record to fetch; page 2 with batch size
            // 20 starts at record 40. A non-numeric page or batch size throws before any state
            // changes, and the catch below swallows it, so nothing is fetched.
            m_strStartingRecordNo = String.valueOf(Integer.parseInt(m_strSelectedIndex) * Integer.parseInt(m_strBatchSize));
            // The first-call flag is cleared and the action reset before the fetch, so
            // FetchWorkitemList reads them as a page jump rather than an initial load.
            setM_bFirstCall(false);
            m_iAction = 0;
            FetchWorkitemList();
        } catch (Exception ex) {
        }
        return "";
    }

    public boolean isM_bFirstCall() {
        return m_bFirstCall;
    }

    public void setM_bFirstCall(boolean m_bFirstCall) {
        this.m_bFirstCall = m_bFirstCall;
    }

    // flag "1": BlowFish with the session token, "2": OSA encoding, otherwise plain text
    public String decryptFilterString(String fs, String flag) {
        String strFilterString = "";
        // A null flag throws here. Flag "1" needs the session's token, so m_objWDSession must be
        // set first.
        if (flag.equals("1")) {
            String eToken = m_objWDSession.getM_strEToken();
            // The custom decode must run before BlowFish, because the decryption works on its
            // output.
            strFilterString = CustomEncoder.decode1(fs);
            BlowFish bf = new BlowFish();
            strFilterString = bf.decrypt(strFilterString, eToken);

        } else if (flag.equals("2")) {
            strFilterString = OSASecurity.decode(fs);
        } else {
            strFilterString = fs;
        }
        return strFilterString;
    }

    public String getM_strFlagToDecode() {
        return m_strFlagToDecode;
    }

    public void setM_strFlagToDecode(String m_strFlagToDecode) {
        this.m_strFlagToDecode = m_strFlagToDecode;
    }

    public String getM_strWICount() {
        return m_strWICount;
    }

    public void setM_strWICount(String m_strWICount) {
        this.m_strWICount = m_strWICount;
    }

    public String getM_strWLSource() {
        // Queue id "0" takes priority over every other setting, then the authorized flag, then the
        // mode flag. Modes 3 and 4 map to "6" and "5", not in numeric order.
        if (m_objWDQueueInfo.getM_strQueueId().equals("0")) {
            m_strWLSource = "2";
        } else if (m_bAuthorizedFlag) {
            m_strWLSource = "3";
        } else if ("1".equals(m_strFlag)) {
            m_strWLSource = "1";
        } else if ("2".equals(m_strFlag)) {
            m_strWLSource = "4";
        } else if ("3".equals(m_strFlag)) {
            m_strWLSource = "6";
        } else if ("4".equals(m_strFlag)) {
            // A flag outside 1 to 4 leaves the previous source value unchanged. This getter throws
            // if the queue id is null.
            m_strWLSource = "5";
        }
        return m_strWLSource;
    }

    public void setM_strWLSource(String m_strWLSource) {
        this.m_strWLSource = m_strWLSource;
    }

    public boolean isM_bShowInformativeMsg() {
        return m_bShowInformativeMsg;
    }

    public void setM_bShowInformativeMsg(boolean m_bShowInformativeMsg) {
        this.m_bShowInformativeMsg = m_bShowInformativeMsg;
    }

    /**
     * The queue is reset to empty and the default sort is restored: order by "1", descending.
     */
    public void clearValues() {
        m_objWDQueueInfo.setM_strQueueId("");
        m_objWDQueueInfo.setM_strQueueName("");
        m_objWDQueueInfo.setM_strQueueType("");
        setM_strOrderBy("1");
        setM_strSortOrder("D");
    }

    public boolean isM_bDataAvailable() {
        return m_bDataAvailable;
    }

    public void setM_bDataAvailable(boolean m_bDataAvailable) {
        this.m_bDataAvailable = m_bDataAvailable;
    }

    public UIPanel getM_pnlPref() {
        return m_pnlPref;
    }

    public void setM_pnlPref(UIPanel m_pnlPref) {
        this.m_pnlPref = m_pnlPref;
    }

    public UIPanel getM_pnlInnerPref() {
        return m_pnlInnerPref;
    }

    public void setM_pnlInnerPref(UIPanel m_pnlInnerPref) {
        this.m_pnlInnerPref = m_pnlInnerPref;
    }

    public ArrayList getM_alProcessList() {
        return m_alProcessList;
    }

    public void setM_alProcessList(ArrayList m_alProcessList) {
        this.m_alProcessList = m_alProcessList;
    }

    public String getM_strPDefIdNewWi() {
        return m_strPDefIdNewWi;
    }

    public void setM_strPDefIdNewWi(String m_strPDefIdNewWi) {
        this.m_strPDefIdNewWi = m_strPDefIdNewWi;
    }

    public boolean isM_bMultiplePrc() {
        return m_bMultiplePrc;
    }

    public void setM_bMultiplePrc(boolean m_bMultiplePrc) {
        this.m_bMultiplePrc = m_bMultiplePrc;
    }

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

    /**
     * Rebuilds m_QueueMap from scratch, but m_arrQueueSelectList is only appended to, so calling
     * this twice on the same bean repeats every select item while the map holds one entry per id.
     */
    public void parse_GetQueueList(String strOutXml) {
        Builder parser = new Builder();
        Document doc = null;
        Element rootElement = null;
        String strQProcessName = "";
        WDCallStatus objStatus = new com.garlevel.wfdesktop.util.WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        ArrayList<WDQueueInfo> tempQueueList = new ArrayList<WDQueueInfo>();
        // The map is replaced before parsing, so a failed parse still leaves the two fixed entries
        // added below and nothing from the server.
        m_QueueMap = new HashMap<String, com.garlevel.wfdesktop.baseclasses.WDQueueInfo>();
        // Fixed first entry with id "N" is the "please select" prompt. It always heads the select
        // list, ahead of "My Queue" and the server queues.
        WDQueueInfo objMyQueueInfo = new com.garlevel.wfdesktop.baseclasses.WDQueueInfo();
        objMyQueueInfo.setM_strQueueName(com.garlevel.wfdesktop.util.WDUtility.GetRSBMessage("PLEASE_SELECT_A_QUEUE", "wdgen"));
        objMyQueueInfo.setM_strShortQueueName(com.garlevel.wfdesktop.util.WDUtility.GetRSBMessage("PLEASE_SELECT_A_QUEUE", "wdgen"));
        objMyQueueInfo.setM_strQueueId("N");
        objMyQueueInfo.setM_strQueueType("");
        objMyQueueInfo.setM_strOrderBy("");
        objMyQueueInfo.setM_strSortOrder("");
        objMyQueueInfo.setM_strAllowReassignment("");
        m_QueueMap.put(objMyQueueInfo.getM_strQueueId(), objMyQueueInfo);
        m_arrQueueSelectList.add(new SelectItem(objMyQueueInfo.getM_strQueueId(), objMyQueueInfo.getM_strQueueName()));
        // Fixed second entry with id "0" is "My Queue". Unlike the prompt, it carries OrderBy "2".
        // A server queue whose ID is "N" or "0" replaces this map entry but still adds a second
        // select item.
        objMyQueueInfo = new com.garlevel.wfdesktop.baseclasses.WDQueueInfo();
        objMyQueueInfo.setM_strQueueName(com.garlevel.wfdesktop.util.WDUtility.GetRSBMessage("LABEL_MYQUEUE", "wdgen"));
        objMyQueueInfo.setM_strShortQueueName(com.garlevel.wfdesktop.util.WDUtility.GetRSBMessage("LABEL_MYQUEUE", "wdgen"));
        objMyQueueInfo.setM_strQueueId("0");
        objMyQueueInfo.setM_strQueueType("");
        objMyQueueInfo.setM_strOrderBy("2");
        objMyQueueInfo.setM_strSortOrder("");
        objMyQueueInfo.setM_strAllowReassignment("");
        m_QueueMap.put(objMyQueueInfo.getM_strQueueId(), objMyQueueInfo);
        m_arrQueueSelectList.add(new SelectItem(objMyQueueInfo.getM_strQueueId(), objMyQueueInfo.getM_strQueueName()));

        int iTotalCount = 0;
        try {
            doc = parser.build(new StringReader(strOutXml));

            rootElement = doc.getRootElement();

            Element QueueList = rootElement.getFirstChildElement("QueueList");
            Element TotalCount = rootElement.getFirstChildElement("TotalCount");


            // TotalCount and QueueList are only read on main code 0. If either element is missing,
            // the resulting NullPointerException lands in the outer catch.
            if (objStatus.getM_iMainCode() == 0) {
                iTotalCount = Integer.parseInt(TotalCount.getValue());

                Elements QueueElements = QueueList.getChildElements("QueueInfo");
                int iTotalQueues = QueueElements.size();
                String strQueueId = "";
                String strQueueName = "";
                String strShortQueueName = "";
                String strQueueType = "";
                String strOrderBy = "";
                String strSortOrder = "";
                String strAllowReassignment = "";
                String strPendingActions = "";
                String strQueueAssignment = "";
                String localizedName = "";
                String strRefreshInterval = "";

                // Every field is reset at the top of each pass, so an optional element missing
                // from one QueueInfo yields "" rather than the previous queue's value.
                for (int iCount = 0; iCount < iTotalQueues; iCount++) {
                    Element QueueInfo = QueueElements.get(iCount);
                    strQueueId = "";
                    strQueueName = "";
                    strShortQueueName = "";
                    strQueueType = "";
                    strOrderBy = "";
                    strSortOrder = "";
                    strAllowReassignment = "";
                    strPendingActions = "";
                    strQueueAssignment = "";
                    strQProcessName = "";
                    strRefreshInterval = "";
                    localizedName = "";

                    // ID, Name and Type are treated as required. If one is absent, the exception
                    // aborts the whole loop, and because queues are staged in tempQueueList, none
                    // of the server queues get published.
                    Element QueueId = QueueInfo.getFirstChildElement("ID");
                    strQueueId = QueueId.getValue();
                    Element QueueName = QueueInfo.getFirstChildElement("Name");
                    strQueueName = QueueName.getValue().trim();
                    // The display name is shortened to 25 characters, while the full name is kept
                    // for the select list label.
                    strShortQueueName = getShortNameTest(strQueueName, 25);
                    strQProcessName = com.garlevel.wfdesktop.util.WDUtility.getValueFromTag(QueueInfo, "QProcessName");

                    Element QueueAssignment = QueueInfo.getFirstChildElement("AssignmentInfo");
                    if (QueueAssignment != null) {
                        strQueueAssignment = QueueAssignment.getValue();
                    }
                    // A non-empty AssignmentInfo is taken as an end date and shown as "TILL
                    // <date>"; an empty or absent value means a permanent assignment.
                    if (strQueueAssignment != null && !strQueueAssignment.equalsIgnoreCase("")) {
                        // If the date cannot be reformatted to the session's format, the error is
                        // logged and the raw server value is still shown after the "TILL" prefix.
                        try {
                            strQueueAssignment = com.garlevel.wfdesktop.util.WDUtility.reverseDate(strQueueAssignment, com.garlevel.wfdesktop.util.WDUtility.getGenRSB(), m_objWDSession.getM_strDateFormat());
                        } catch (Exception ex) {
                            com.garlevel.wfdesktop.util.WDUtility.printErr(ex.getMessage(), ex);
                        }
                        strQueueAssignment = com.garlevel.wfdesktop.util.WDUtility.GetRSBMessage("TILL", "WDGEN") + "  " + strQueueAssignment;
                    } else {
                        strQueueAssignment = com.garlevel.wfdesktop.util.WDUtility.GetRSBMessage("PERMANENT", "WDGEN");

                    }
                    Element QueueType = QueueInfo.getFirstChildElement("Type");
                    strQueueType = QueueType.getValue();
                    Element AllowReassignment = QueueInfo.getFirstChildElement("AllowReassignment");
                    if (AllowReassignment != null) {
                        strAllowReassignment = AllowReassignment.getValue();
                    }
                    Element PendingActions = QueueInfo.getFirstChildElement("PendingActions");
                    if (PendingActions != null) {
                        strPendingActions = PendingActions.getValue();
                    }

                    Element RefreshInterval = QueueInfo.getFirstChildElement("RefreshInterval");
                    if (RefreshInterval != null) {
                        strRefreshInterval = RefreshInterval.getValue();
                    }

                    Element OrderBy = QueueInfo.getFirstChildElement("OrderBy");
                    if (OrderBy != null) {
                        strOrderBy = OrderBy.getValue();
                    }
                    Element SortOrder = QueueInfo.getFirstChildElement("SortOrder");
                    if (SortOrder != null) {
                        strSortOrder = SortOrder.getValue();
                    }
                    if (QueueInfo.getFirstChildElement("EntityName") != null) {
                        localizedName = QueueInfo.getFirstChildElement("EntityName").getValue();
                    }
                    WDQueueInfo objQueueInfo = new com.garlevel.wfdesktop.baseclasses.WDQueueInfo();
                    objQueueInfo.setM_strQueueName(strQueueName);
                    objQueueInfo.setM_strShortQueueName(strShortQueueName);
                    objQueueInfo.setM_strQueueId(strQueueId);
                    objQueueInfo.setM_strQueueType(strQueueType);
                    objQueueInfo.setM_strOrderBy(strOrderBy);
                    objQueueInfo.setM_strSortOrder(strSortOrder);
                    objQueueInfo.setM_strAllowReassignment(strAllowReassignment);
                    objQueueInfo.setM_strPendingAction(strPendingActions);
                    objQueueInfo.setM_strAssignmentType(strQueueAssignment);
                    objQueueInfo.setM_strQProcessName(strQProcessName);
                    // The refresh interval is kept only when the cabinet's AutoRefresh setting is
                    // "Y", with "N" as the default. Otherwise the queue keeps WDQueueInfo's own
                    // default. The setting is looked up once per queue.
                    if ("Y".equalsIgnoreCase(WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "AutoRefresh", "N"))) {
                        objQueueInfo.setM_strRefreshInterval(strRefreshInterval);
                    }
                    objQueueInfo.setM_strLocalizedName(localizedName);
                    objQueueInfo.setM_bShowLocalized(false);
                    tempQueueList.add(objQueueInfo);
                    strQueueAssignment = "";
                }

                // Copying into the map and list happens only after every QueueInfo parsed, so the
                // list is never left half-filled with server queues.
                for (int iCount = 0; iCount <= tempQueueList.size() - 1; iCount++) {
                    m_QueueMap.put(tempQueueList.get(iCount).getM_strQueueId(), tempQueueList.get(iCount));
                    m_arrQueueSelectList.add(new SelectItem(tempQueueList.get(iCount).getM_strQueueId(), tempQueueList.get(iCount).getM_strQueueName()));
                }
            } else if (objStatus.getM_iMainCode() == 18) {
            }
        } catch (Exception ex) {
            com.garlevel.wfdesktop.util.WDUtility.printErr(ex.getMessage(), ex);
        }
    }

    /**
     * Network and broker failures are swallowed and "" is returned. A caller that passes the
     * result to parseXML_SetPreferencesForLastSearch gets a parse exception for the empty
     * document.
     */
    public String WFSetPreferencesForLastSearch(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId, String strOperationFlag, String strObjectData, String strObjectId) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFSetPreferences", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendTagAndValue("OperationFlag", strOperationFlag);
        wfInputXml.appendTagStart("ObjectInfo");
        wfInputXml.appendTagAndValue("ObjectId", strObjectId);
        // ObjectName is the user index followed by "M,S", with ObjectType "M,S".
        // ParseXml_GetPreferenceForLastSearch finds the saved entry by comparing against exactly
        // these two strings, so both places must change together.
        String objname = m_objWDSession.getM_objUserInfo().getM_strUserIndex() + "M,S";
        wfInputXml.appendTagAndValue("ObjectName", objname);
        wfInputXml.appendTagAndValue("ObjectType", "M,S");
        wfInputXml.appendTagAndValue("Data", strObjectData);
        
        
        wfInputXml.appendTagEnd("ObjectInfo");
        wfInputXml.appendEndCallName("WFSetPreferences", "Input");

        String strOutputXml = "";
        try {
            
            strOutputXml = com.garlevel.wfdesktop.xmlapi.WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
            
            
        } catch (IOException ex) {        
            
        } catch (WFException ex) {          
           
        } catch (Exception ex) {
           
        }

        return strOutputXml;
    }

    /**
     * Clears the error state first, so a success leaves m_bError false. Malformed XML propagates
     * to the caller instead of setting m_bError.
     */
    public void parseXML_SetPreferencesForLastSearch(String strOutXml) throws ParsingException, IOException, ParseException {
        m_bError = false;
        m_strErrorMsg = "";
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutXml));
        Element root = doc.getRootElement();
        WDCallStatus objStatus = new com.garlevel.wfdesktop.util.WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        if (objStatus.getM_iMainCode() == 0) {
            Element pref = root.getFirstChildElement("Preference");
            String objectId = pref.getFirstChildElement("ObjectId").getValue();

            // The returned ObjectId must be stored before GetPreferencesForLastSearch runs,
            // because GenerateXml_GetPreferenceForLastSearch puts it into the request.
            m_objWDSession.getM_objPreferences().setM_strObjectIdOrderForLastSearch(objectId);
            GetPreferencesForLastSearch();

        } else if (objStatus.getM_iMainCode() == 11) {
            m_strErrorMsg = objStatus.getM_strSubject();
            m_bError = true;
        } else {
            m_bError = true;
            m_strErrorMsg = objStatus.getM_strSubject();
        }

    }

    /**
     * Any failure, including a non-numeric server port in the cabinet info, is swallowed, leaving
     * the session preferences as they were.
     */
    public void GetPreferencesForLastSearch() {
        String strInputXml = GenerateXml_GetPreferenceForLastSearch();
        String strOutputXml = "";
        try {

            strOutputXml = com.garlevel.wfdesktop.xmlapi.WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            ParseXml_GetPreferenceForLastSearch(strOutputXml);

        } catch (Exception ex) {
        }
    }

    /**
     * Malformed XML is thrown before the try block and reaches the caller. Errors raised while
     * walking the parsed document are swallowed silently.
     */
    public void ParseXml_GetPreferenceForLastSearch(String strOutputXml) throws ParsingException, ValidityException, IOException {
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutputXml));
        Element rootNode = doc.getRootElement();
        Element prefs = rootNode.getFirstChildElement("Preferences");
        WDCallStatus objStatus = new com.garlevel.wfdesktop.util.WDCallStatus();
        objStatus.populateCallStatus(strOutputXml);
        try {
            if (objStatus.getM_iMainCode() == 0) {
                String objname = m_objWDSession.getM_objUserInfo().getM_strUserIndex() + "M,S";
                Elements pref = prefs.getChildElements("Preference");
                int Pcount = pref.size();

                // Every Preference matching this user's name and type "M,S" is applied in order,
                // so when several match, the last one's ObjectId and criteria win.
                for (int i = 0; i < Pcount; i++) {
                    if (!(pref.get(i).getFirstChildElement("ObjectType") == null || pref.get(i).getFirstChildElement("ObjectName") == null)) {
                        if ((pref.get(i).getFirstChildElement("ObjectName").getValue().equals(objname) && (pref.get(i).getFirstChildElement("ObjectType").getValue().equals("M,S")))) {

                            if (pref.get(i).getFirstChildElement("ObjectId") != null) {
                                m_objWDSession.getM_objPreferences().setM_strObjectIdOrderForLastSearch(pref.get(i).getFirstChildElement("ObjectId").getValue());
                            }
                            Element Data = pref.get(i).getFirstChildElement("Data");
                            if (Data != null) {
                                Element SearchData = Data.getFirstChildElement("SearchData");

                                if (SearchData != null) {
                                    // An empty LastSearchCriteria does not overwrite criteria
                                    // already held in the session preferences.
                                    if (SearchData.getFirstChildElement("LastSearchCriteria") != null && !SearchData.getFirstChildElement("LastSearchCriteria").getValue().isEmpty()) {
                                        m_objWDSession.getM_objPreferences().setM_strLastSearchCriteria(SearchData.getFirstChildElement("LastSearchCriteria").getValue());
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (objStatus.getM_iMainCode() == 11) {
                m_bError = true;
                m_strErrorMsg = objStatus.getM_strSubject();
            } else {
                m_bError = true;
                m_strErrorMsg = objStatus.getM_strErrorMsg();
            }
        } catch (Exception e) {
        }
    }

    public String GenerateXml_GetPreferenceForLastSearch() {
        WFInputXml wfInputXml = new WFInputXml();

        wfInputXml.appendStartCallName("WFGetPreferences", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ZipBuffer", com.garlevel.wfdesktop.util.WDUtility.GetZipBuffer());
        wfInputXml.appendTagAndValue("ObjectId", m_objWDSession.getM_objPreferences().getM_strObjectIdOrderForLastSearch());
        wfInputXml.appendTagAndValue("ObjectName", "");
        wfInputXml.appendTagAndValue("ObjectType", "");
        wfInputXml.appendEndCallName("WFGetPreferences", "Input");

        return wfInputXml.toString();
    }

    /**
     * Produces only the SearchData fragment with no call wrapper, suitable as the Data value of
     * WFSetPreferencesForLastSearch. Unless set elsewhere, m_strSearchCriteria holds "0".
     */
    public String generate_LastSearchCriteriaXml() {
        String orderXml = "";
        WFInputXml inputXml = new com.garlevel.wfdesktop.xmlapi.WFInputXml();
        inputXml.appendTagStart("SearchData");
        inputXml.appendTagAndValue("LastSearchCriteria", m_strSearchCriteria);
        inputXml.appendTagEnd("SearchData");
        return inputXml.toString();
    }

    public List getM_arrQueueSelectList() {
        return m_arrQueueSelectList;
    }

    public void setM_arrQueueSelectList(List m_arrQueueSelectList) {
        this.m_arrQueueSelectList = m_arrQueueSelectList;
    }

    /**
     * Fetches stored queries of object type "Q" with empty id and name. On failure, m_arrQueryList
     * keeps its previous contents.
     */
    public void updateQueryArray() {
        String strObjectId = "";
        String strObjectName = "";
        WDQueryList objWDQueryList = new WDQueryList();
        try {
            m_arrQueryList = objWDQueryList.GetPreferences(m_objWDSession, strObjectId, strObjectName, "Q", "");
        } catch (Exception e) {
         
        }
    }

    /**
     * Any failure sets m_bError with an empty message, so callers cannot distinguish the cause
     * from this bean's state.
     */
    public void WFGetReminders() {
        String strInputXml = "";
        String strOutputXml = "";

        try {
            strInputXml = this.generateXML_GetReminders();
            strOutputXml = com.garlevel.wfdesktop.xmlapi.WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));

            this.parseXML_GetReminders(strOutputXml);
        } catch (Exception ex) {
            m_bError = true;
            m_strErrorMsg = "";
        }
    }

    public String generateXML_GetReminders() {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetReminders", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("DataFlag", "N");
        wfInputXml.appendEndCallName("WFGetReminders", "Input");
        return wfInputXml.toString();
    }

    /**
     * The reminder count and its flag are cleared before the status check, so an error response
     * leaves both at zero/false rather than at the last value.
     */
    public void parseXML_GetReminders(String strOutputXml) throws IOException, ParsingException {

        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutputXml));
        Element root = doc.getRootElement();
        WDCallStatus objStatus = new com.garlevel.wfdesktop.util.WDCallStatus();
        objStatus.populateCallStatus(strOutputXml);
        m_bHaveReminderCount = false;
        m_iReminderCount = 0;

        if (objStatus.getM_iMainCode() == 0) {
            Element Count = root.getFirstChildElement("Count");
            // A missing or empty Count leaves the count at 0. A non-numeric one throws
            // NumberFormatException out of this method.
            if (Count != null && !Count.getValue().isEmpty()) {
                this.m_iReminderCount = Integer.parseInt(Count.getValue());
                this.m_bHaveReminderCount = true;
            }

            // m_bHaveReminderCount is true only when a positive, or at least non-zero, count was
            // parsed. A Count of "0" keeps it false.
            if (m_iReminderCount == 0) {
                this.m_bHaveReminderCount = false;
            }

        } else {
            m_bError = true;
            m_strErrorMsg = objStatus.getM_strErrorMsg();
        }
    }

    public String getM_strHoldFlag() {
        return m_strHoldFlag;
    }

    public void setM_strHoldFlag(String m_strHoldFlag) {
        this.m_strHoldFlag = m_strHoldFlag;
    }

    public String getM_strUnholdFlag() {
        return m_strUnholdFlag;
    }

    public void setM_strUnholdFlag(String m_strUnholdFlag) {
        this.m_strUnholdFlag = m_strUnholdFlag;
    }

    public String getM_strMainCode() {
        return m_strMainCode;
    }

    public void setM_strMainCode(String m_strMainCode) {
        this.m_strMainCode = m_strMainCode;
    }

    public String getM_strOprPattern() {
        return m_strOprPattern;
    }

    public void setM_strOprPattern(String m_strOprPattern) {
        this.m_strOprPattern = m_strOprPattern;
    }

    public int getM_iReminderCount() {
        return m_iReminderCount;
    }

    public void setM_iReminderCount(int m_iReminderCount) {
        this.m_iReminderCount = m_iReminderCount;
    }

    public boolean isM_bHaveReminderCount() {
        return m_bHaveReminderCount;
    }

    public void setM_bHaveReminderCount(boolean m_bHaveReminderCount) {
        this.m_bHaveReminderCount = m_bHaveReminderCount;
    }

    public String getM_strReminderRefreshInterval() {
        return m_strReminderRefreshInterval;
    }

    public void setM_strReminderRefreshInterval(String m_strReminderRefreshInterval) {
        this.m_strReminderRefreshInterval = m_strReminderRefreshInterval;
    }

    public UIPanel getM_pnlInnerPref2() {
        return m_pnlInnerPref2;
    }

    public void setM_pnlInnerPref2(UIPanel m_pnlInnerPref2) {
        this.m_pnlInnerPref2 = m_pnlInnerPref2;
    }}
