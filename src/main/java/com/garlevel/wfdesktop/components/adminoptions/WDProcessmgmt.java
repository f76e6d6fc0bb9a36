/*
 * Backs the process administration screens: it pages through process definitions, changes process
 * and variant states, edits process and activity turnaround times, and pages through activity
 * streams. Each operation builds an XML request with WFInputXml, sends it with
 * WFCallBroker.execute to the server and port in the session's cabinet info, and reads the reply
 * with WDCallStatus and XOM or WDParser into fields the page binds to. m_iAction picks the first,
 * next or previous page, and the list parsers store first and last cursors that the following
 * request sends back. getM_strInit, gostreamlist or FetchProcessList must bind the session before
 * the other calls run.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import com.garlevel.mvcbeans.controller.helper.WDRightsImpl;
import com.garlevel.mvcbeans.model.wfobjects.WDVariantInfo;
import com.garlevel.wfdesktop.baseclasses.WDProcessInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkstep;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.list.WDProcessList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Vector;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

/**
 * Session scope keeps the current page, the paging cursors, the selected process and the
 * turnaround edits alive between requests, which is what lets next and previous resume from the
 * stored cursors.
 */
@ManagedBean
@SessionScoped
public class WDProcessmgmt implements Serializable {

	/**
	 * Value returned by getM_strInit; the page reads that getter for its initialisation side
	 * effects, and only the setter changes this value.
	 */
	private String m_strInit = "";
	private WDSession m_objWDSession;
	private WDProcessList m_objWDProcessList = new WDProcessList();
	/**
	 * Current page of processes in display order. parseXML_GetProcessList replaces it on each
	 * successful reply, and Changestate, ChangeVariantState and selectProcess address its rows by
	 * a numeric index parsed from a string field.
	 */
	private ArrayList<WDProcessInfo> m_ListProcessList = new ArrayList<WDProcessInfo>();
	/**
	 * Set to "0" when the list is initialised or paged and to "1" after a successful process or
	 * variant state change; getM_CleanObject overwrites it with the raw Action parameter.
	 */
	private String m_strMode;
	private String m_strActionComments = "";
	/**
	 * Also the ProcessDefinitionID sent by the turnaround and state-change calls.
	 * ChangeVariantState instead parses it as a row index into m_ListProcessList, and a successful
	 * turnaround save clears it.
	 */
	private String m_strProcIdModProcStat; // proc id for dispalying mod proc
											// stat list -windows.
	private String m_strProcNameModProcStat; // proc name for display in mod
												// proc stat window.
	private String m_strChangedState;
	/**
	 * Error flag read by the page and by FetchProcessList's return value; the fetch and change
	 * methods reset it at their start, and the parsers set it from the reply's main code.
	 */
	private boolean m_bError = false;
	/**
	 * Set when the server reports nothing to show (main code 18, or an empty variant list), so the
	 * page can show a message instead of an error.
	 */
	private boolean m_bNoRecord = false;
	/**
	 * Message paired with m_bError for the process list, turnaround and state-change flows; the
	 * stream list parser and the session check write m_strErrorMsg instead.
	 */
	private String m_strErrorMessage = "";
	/**
	 * Queue filter, set only through FetchProcessList; when the id is empty, the request sends an
	 * empty QueueName whatever m_strQueueName holds.
	 */
	private String m_strQueueID = "";
	private String m_strQueueName = "";
	/**
	 * Sent as StateFlag; the next, previous and search actions clear it before fetching.
	 */
	private String m_strStateFlag = "";
	private boolean m_bRightsFlag = false;
	/**
	 * Paging action shared by both lists: 0 is the first page, 1 the page after the last shown
	 * row, 2 the page before the first shown row. The XML generators read it to choose the cursor
	 * and sort order, and the parsers read it again to set the navigation buttons or links.
	 */
	private int m_iAction = 0;
	/**
	 * TotalCount from the latest process, activity or stream reply. The parsers compare it with
	 * the rows received (process list) or with RetrievedCount (stream list) to decide whether more
	 * pages exist.
	 */
	private int m_iTotalFetched;
	/**
	 * Set true by the generators for action 2 and false otherwise; the parsers read it to reverse
	 * the fetched rows and swap the first and last cursors.
	 */
	private boolean m_bDescending;
	private String m_strDataFlag;
	/**
	 * Process name filter. getM_strInit and refreshProcessList clear it, searchProcessList keeps
	 * it, and the request sends it, trimmed and passed through WDUtility.getFilterString, only
	 * when it is non-empty.
	 */
	private String m_strProcessPrefix = "";
	/**
	 * First and last rows of the current process page in display order, set by
	 * parseXML_GetProcessList. A next-page request sends the last pair as LastValue/LastIndex; a
	 * previous-page request sends the first pair.
	 */
	private String m_strLastProcessName;
	private String m_strFirstProcessName;
	private String m_strLastProcessId;
	private String m_strFirstProcessId;
	/**
	 * User sort order, "A" or "D" when set. An empty value is sent as is on first and next process
	 * pages and becomes "D" on a previous page.
	 */
	private String m_strSortOrder = "";
	/**
	 * Navigation buttons for the process list, recomputed by parseXML_GetProcessList; the two Link
	 * fields below play the same role for the stream list.
	 */
	private boolean m_bEnableNextButton = false;
	private boolean m_bEnablePreviousButton = false;
	private boolean m_bEnableNextLink = false;
	private boolean m_bEnablePreviousLink = false;
	/**
	 * Default OrderBy sent with the process, activity and stream list requests, unless
	 * getM_strInit replaces it from the OrderBy request parameter.
	 */
	private String m_strOrderBy = "2";
	
	/**
	 * WDWorkstep rows for the turnaround window, one per activity of the selected process;
	 * parseXML_WDGetActivity refills it, and generateXML_WDSetTurnAroundTime reads the edited
	 * values back.
	 */
	private Vector m_vectTurnraroundTime = new Vector();
	/**
	 * Hides the process table while the state-change panel is open (StateClicked); each process
	 * list fetch shows it again.
	 */
	private boolean m_bRenderTable = true;
	/**
	 * parseXML_WDSetTurnAroundTime sets it true when the server accepts a save and false
	 * otherwise, so the page knows whether to close the turnaround window.
	 */
	private boolean m_bCloseProcessTatWindow;
	/**
	 * Process turnaround as an XML fragment with Days, Hours and Minutes children, taken from the
	 * row built by parseXML_GetProcessList or from the tat request parameter.
	 */
	private String m_strProcTurnarounTime;
	/**
	 * Text fields bound to the turnaround form; FetchActivityList leaves a part blank when it is
	 * zero, and the save path rewrites blanks as "0".
	 */
	private String m_strProcTurnarounTimeHours;
	private String m_strProcTurnarounTimeMins;
	private String m_strProcTurnarounTimeDays;
	/**
	 * Sent as ProcessTATCalFlag Y or N in the turnaround save; loaded from the calFlag request
	 * parameter.
	 */
	private boolean m_bProcessTatCallFlag = false;
	/**
	 * getM_strInit stores only "Y" from the request; the list request sends N for any other value,
	 * null included.
	 */
	private String m_strLatestVersionFlag = "";
	private String m_strFetchActivityList;
	private boolean m_bTurnaroundTable = true;
	/**
	 * Shows the stream grid when the last stream reply held at least one ActivityStreamList.
	 */
	private boolean m_bGridrenderforaddqueue = false;
	/**
	 * Stream rows for the current page; parseXML_WMGetStreamList makes a new list on each call, so
	 * this stays null until the first stream fetch.
	 */
	private ArrayList m_arrStreamlist;
	/**
	 * Stream list cursors: the value is "stream name,activity name" and the index is the stream ID
	 * of the first and last row shown. Next and previous send them back as LastValue/LastIndex.
	 */
	private String m_strLastValue = "";
	private String m_strLastIndex = "";
	private String m_strFirstValue = "";
	private String m_strFirstIndex = "";
	/**
	 * Error text for the stream list and for the invalid-session case in getM_strInit.
	 */
	private String m_strErrorMsg = "";
	/**
	 * Process filter for the stream list, sent as ProcessDefinitionID; the setter turns "-1" into
	 * an empty string.
	 */
	private String m_strProcessID = ""; // FilterCriteria
	private String m_strProcessNameFilter = ""; // FilterCriteria
	/**
	 * Queue type from the QueueType parameter; "I" adds ActivityType 1 to the stream list request.
	 */
	private String m_strQueueType = "";
	/**
	 * parseXML_WMGetStreamList clears it when a stream row has an empty queue name, and no method
	 * here sets it back to true.
	 */
	private boolean m_bLinkrenderforaddqueue = true;
	private String m_CleanObject = "";
	/**
	 * RetrievedCount from the latest stream reply, -1 when the reply lacks it.
	 */
	private int m_iRetrievedCount = 0;
	/**
	 * Component size and instance id, copied from the Comp_* request parameters and kept for the
	 * page.
	 */
	private String m_strWidth = "";
	private String m_strHeight = "";
	private String m_strComp_ins_id = "";
	/**
	 * Display flags copied from request parameters in getM_strInit; the purge flag is also forced
	 * to "N" when the user lacks the general right checked there.
	 */
	private String m_strBatchingFlag = "";
	private String m_strBatchSize = "";
	private String m_strShowTatBtnFlag = "";
	private String m_strShowPurgeBtnFlag = "";
	private String m_strShowDynamicConstBtnFlag = "";
	private String m_strShowWebServiceBtnFlag = "Y";
	/**
	 * Cursor copies saved by nextForModProcStat and previousForModProcStat before paging, and
	 * restored by refreshProcessList.
	 */
	private String m_strOldLastProcessId = "";
	private String m_strOldLastprocessName = "";
	private String m_strOldFirstProcessId = "";
	private String m_strOldFirstProcessName = "";
	/**
	 * Created on first use in getM_strInit and reused for later rights checks in the session.
	 */
	private WDRightsImpl m_objRightImp = null;
	/**
	 * Row index into m_ListProcessList for selectProcess and Changestate, but the variant id sent
	 * by ChangeVariantState.
	 */
	private String m_strSelectedIndex = "0";

	/**
	 * Getter the page calls to run initialisation. With Action=1 it reads the display and paging
	 * parameters, checks the session and user rights, and loads the first process page; the
	 * returned string carries no data.
	 */
	public String getM_strInit() {

		// Runs on every call, even without Action, so any earlier name filter is dropped before
		// the first page loads.
		m_strProcessPrefix = "";

		FacesContext ctx;
		HttpServletRequest request = null;
		ctx = FacesContext.getCurrentInstance();
		request = (HttpServletRequest) ctx.getExternalContext().getRequest();
		// The session bean is looked up by EL on each call, so the XML builders see the current
		// cabinet and user.
		setM_objWDSession((WDSession) FacesContext.getCurrentInstance().getApplication()
				.evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class));
		// Only a non-empty Action does anything: Action 1 loads the list, and any non-empty value
		// sets mode "0" at the end.
		if (request.getParameter("Action") != null && !request.getParameter("Action").equalsIgnoreCase("")) {
			if (request.getParameter("Action").equalsIgnoreCase("1")) {
				this.m_iAction = 0;
				// Each parameter below is copied only when present and non-empty, so values from
				// an earlier request survive when the page leaves them out.
				if (request.getParameter("BatchingFlag") != null && !request.getParameter("BatchingFlag").equals("")) {
					setM_strBatchingFlag(request.getParameter("BatchingFlag"));
				}
				// Batch size comes from the user preferences when they give one; otherwise an
				// earlier value is kept, and "10" is used only when none was set. Example: blank
				// preferences on the first call give "10", and preferences of "25" give "25".
				if ((m_objWDSession.getM_objPreferences() != null)
						&& (!m_objWDSession.getM_objPreferences().getBatchSize().equalsIgnoreCase(""))) {
					this.m_strBatchSize = m_objWDSession.getM_objPreferences().getBatchSize();
				} else if (m_strBatchSize.equalsIgnoreCase("")) {
					this.m_strBatchSize = "10";
				}

				if (request.getParameter("ShowTatBtnFlag") != null && !request.getParameter("ShowTatBtnFlag").equals("")) {
					setM_strShowTatBtnFlag(request.getParameter("ShowTatBtnFlag"));
				}
				if (request.getParameter("ShowPurgeBtnFlag") != null
						&& !request.getParameter("ShowPurgeBtnFlag").equalsIgnoreCase("")) {
					setM_strShowPurgeBtnFlag(request.getParameter("ShowPurgeBtnFlag"));
				}

				if (request.getParameter("ShowDynamicConstBtnFlag") != null
						&& !request.getParameter("ShowDynamicConstBtnFlag").equalsIgnoreCase("")) {
					setM_strShowDynamicConstBtnFlag(request.getParameter("ShowDynamicConstBtnFlag"));
				}

				// Read from ShowWebSeviceBtnFlag; without that parameter the field keeps its "Y"
				// default.
				if (request.getParameter("ShowWebSeviceBtnFlag") != null
						&& !request.getParameter("ShowWebSeviceBtnFlag").equalsIgnoreCase("")) {
					setM_strShowWebServiceBtnFlag(request.getParameter("ShowWebSeviceBtnFlag"));
				}

				if (request.getParameter("SortOrder") != null && !request.getParameter("SortOrder").equalsIgnoreCase("")) {
					setM_strSortOrder(request.getParameter("SortOrder"));
				}

				if (request.getParameter("OrderBy") != null && !request.getParameter("OrderBy").equalsIgnoreCase("")) {
					setM_strOrderBy(request.getParameter("OrderBy"));
				}

				if (request.getParameter("Comp_ins_id") != null && !request.getParameter("Comp_ins_id").equalsIgnoreCase("")) {
					m_strComp_ins_id = request.getParameter("Comp_ins_id");
				}
				if (request.getParameter("Comp_height") != null && !request.getParameter("Comp_height").equalsIgnoreCase("")) {
					this.m_strHeight = request.getParameter("Comp_height");
				}
				if (request.getParameter("Comp_width") != null && !request.getParameter("Comp_width").equalsIgnoreCase("")) {
					this.m_strWidth = request.getParameter("Comp_width");
				}

				// Only the value "Y" is accepted; other values leave the flag as it was.
				if (request.getParameter("latestversionFlag") != null
						&& request.getParameter("latestversionFlag").equalsIgnoreCase("Y")) {
					m_strLatestVersionFlag = request.getParameter("latestversionFlag");
				}

				// Check user session
				if (m_objWDSession.getM_objUserInfo() == null) {
					// A session without user info stops here, before any server call, with the
					// invalid-session message in m_strErrorMsg; m_strMode is not updated.
					this.m_bError = true;
					this.m_bNoRecord = false;
					this.m_strErrorMsg = WDUtility.GetRSBMessage("INVALID_SESSION", "WDERROR");

					return "";
				}
				// End of user session check

				if (m_objRightImp == null) {
					m_objRightImp = new WDRightsImpl(m_objWDSession);
				}

				// Check user rights for purge button
				if ((m_strShowPurgeBtnFlag.equalsIgnoreCase("Y"))
						&& !(m_objRightImp.GetGenRights(Integer.parseInt("1"))))

				{
					// The purge button is kept only when WDRightsImpl.GetGenRights returns true
					// for argument 1; otherwise the flag is forced to "N" whatever the request
					// asked.
					setM_strShowPurgeBtnFlag("N");
				}

				// m_iAction was set to 0 above, so this loads the first page with no cursor.
				WDGetProcessList();
			}
			m_strMode = "0";

		}

		return m_strInit;
	}

	/**
	 * Loads the first process page for a caller outside the page flow, taking the session and
	 * filters as arguments; the batch size is whatever m_strBatchSize holds at that point. Returns
	 * true when the fetch and parse set no error, which includes the no-record case.
	 */
	public boolean FetchProcessList(WDSession objWDSession, String strLatestVersionFlag, String strStateFlag,
			String strQueueId, String strQueueName, boolean bBatching, boolean bRightsFlag) {
		this.m_objWDSession = objWDSession;
		setM_strLatestVersionFlag(strLatestVersionFlag);
		this.m_strQueueID = strQueueId;
		this.m_strQueueName = strQueueName;
		this.m_strStateFlag = strStateFlag;
		this.m_bRightsFlag = bRightsFlag;
		this.m_iAction = 0;
		WDGetProcessList();
		return !isM_bError();
	}

	/**
	 * This method fetches the list of process that need to be displayed for
	 * change by process state
	 */
	public void WDGetProcessList() {
		// Outcome and render state are reset first, so a failure below shows no message from an
		// earlier call; the generator then sets m_bDescending again.
		setM_bError(false);
		setM_bNoRecord(false);
		setM_strErrorMessage("");
		this.m_iTotalFetched = 0;
		this.m_bDescending = false;
		this.m_bRenderTable = true;
		// The generator reads m_iAction and the cursors, so callers set them before this call.
		String strInXml = generateXML_FetchProcessList();
		String strOutXML = "";
		try {
			// A non-numeric port in the cabinet info throws NumberFormatException here, which ends
			// in the generic catch below.
			strOutXML = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
					Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
		} catch (WFException ex) {
			// For WFException, the message shown is its description.
			setM_bError(true);
			setM_strErrorMessage(ex.getDescription());
			return;
		} catch (Exception ex) {
			setM_bError(true);
			setM_strErrorMessage(ex.getMessage());
			return;
		}
		try {
			// Only IO and XML parsing errors are caught here; runtime errors from missing reply
			// elements propagate to the caller.
			parseXML_GetProcessList(strOutXML);
		} catch (IOException ex) {
			setM_bError(true);
			setM_strErrorMessage(ex.getMessage());
		} catch (ParsingException ex) {
			setM_bError(true);
			setM_strErrorMessage(ex.getMessage());
		}
	}

	/**
	 * Builds the WMGetProcessList request from the session, filter and paging state. It also sets
	 * m_bDescending as a side effect, which parseXML_GetProcessList relies on.
	 */
	public String generateXML_FetchProcessList() {
		WFInputXml wfInputXml = new WFInputXml();
		try {
			wfInputXml.appendStartCallName("WMGetProcessList", "Input");
			wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
			wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
			wfInputXml.appendTagAndValue("DataFlag", m_strDataFlag);
			// RightFlag is looked up in the cabinet configuration through
			// WDCabinetList.getConfValue, which is passed a default string.
			wfInputXml.appendTagAndValue("RightFlag", WDCabinetList.getConfValue(
					m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "RightFlag", "010100"));
			// PendingActionsFlag is added only when the system property AUTHORIZATIONFLAG is Y.
			if ((m_objWDSession.getSystemPropertiesMap().get("AUTHORIZATIONFLAG") != null)
					&& (m_objWDSession.getSystemPropertiesMap().get("AUTHORIZATIONFLAG").toString()
							.equalsIgnoreCase("Y"))) {
				wfInputXml.appendTagAndValue("PendingActionsFlag", "Y");
			}
			wfInputXml.appendTagStart("Filter");
			// The queue name is sent only together with a queue id; without an id, both go empty.
			if (this.m_strQueueID.equals("")) {
				wfInputXml.appendTagAndValue("QueueName", "");
			} else {
				wfInputXml.appendTagAndValue("QueueName", this.m_strQueueName);
			}
			wfInputXml.appendTagAndValue("QueueId", this.m_strQueueID);
			wfInputXml.appendTagAndValue("StateFlag", this.m_strStateFlag);
			// Any value other than Y, null included, sends N.
			if (m_strLatestVersionFlag != null && m_strLatestVersionFlag.equalsIgnoreCase("Y")) {
				wfInputXml.appendTagAndValue("LatestVersionFlag", m_strLatestVersionFlag);
			} else {
				wfInputXml.appendTagAndValue("LatestVersionFlag", "N");
			}
			wfInputXml.appendTagAndValue("DateRange", "");
			// The prefix is trimmed and converted by WDUtility.getFilterString for the cabinet
			// before it is sent.
			if (getM_strProcessPrefix() != null && !getM_strProcessPrefix().equalsIgnoreCase("")) {
				wfInputXml.appendTagAndValue("ProcessPrefix", WDUtility.getFilterString(getM_strProcessPrefix().trim(),
						m_objWDSession.getM_objCabinetInfo().getM_strCabinetName()));
			}
			wfInputXml.appendTagEnd("Filter");
			wfInputXml.appendTagStart("BatchInfo");
			wfInputXml.appendTagAndValue("OrderBy", getM_strOrderBy());
			// Next page: continue after the last shown row, in the user's sort order.
			if (this.m_iAction == 1) {
				this.m_bDescending = false;
				wfInputXml.appendTagAndValue("SortOrder", getM_strSortOrder());
				wfInputXml.appendTagAndValue("LastValue", getM_strLastProcessName());
				wfInputXml.appendTagAndValue("LastIndex", getM_strLastProcessId());
			} else if (this.m_iAction == 2) {
				// previous page: fetch backwards from the first shown process
				this.m_bDescending = true;
				// The sort order is inverted so the request starts from the first shown row, and
				// the parser reverses whatever comes back; an empty or other order is sent as D.
				if (m_strSortOrder.equals("A")) {
					wfInputXml.appendTagAndValue("SortOrder", "D");
				} else if (m_strSortOrder.equals("D")) {
					wfInputXml.appendTagAndValue("SortOrder", "A");
				} else {
					wfInputXml.appendTagAndValue("SortOrder", "D");
				}
				wfInputXml.appendTagAndValue("LastValue", getM_strFirstProcessName());
				wfInputXml.appendTagAndValue("LastIndex", getM_strFirstProcessId());
			} else {
				this.m_bDescending = false;
				wfInputXml.appendTagAndValue("SortOrder", getM_strSortOrder());
				wfInputXml.appendTagAndValue("LastIndex", "");
				wfInputXml.appendTagAndValue("LastValue", "");
			}
			// Page size; the parser compares the rows received with TotalCount to decide whether
			// the next button is enabled.
			wfInputXml.appendTagAndValue("NoOfRecordsToFetch", m_strBatchSize);
			wfInputXml.appendTagEnd("BatchInfo");
			wfInputXml.appendEndCallName("WMGetProcessList", "Input");
		} catch (Exception ex) {
		}
		// When an append throws, the catch above ends building silently and the XML built so far
		// is returned.
		return wfInputXml.toString();
	}

	/**
	 * Reads a WMGetProcessList reply. On main code 0 it builds one WDProcessInfo per ProcessInfo
	 * element, records the page bounds, reorders rows from previous-page fetches, auto-expands
	 * variants and sets the navigation buttons; other codes set the error or no-record flags.
	 */
	public void parseXML_GetProcessList(String strOutXML) throws IOException, ParsingException {
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(strOutXML);
		if (objStatus.getM_iMainCode() == 0) {
			Builder build = new Builder();
			Document doc = build.build(new StringReader(strOutXML));
			Element rootNode = doc.getRootElement();
			Element processlist = null;
			Elements processInfo = null;
			String strPendingActions = "";
			// The page list is replaced before any row is read; TotalCount must be present, since
			// the next line reads it without a null check.
			m_ListProcessList = new ArrayList<WDProcessInfo>();
			m_iTotalFetched = Integer.parseInt(rootNode.getFirstChildElement("TotalCount").getValue());
			processlist = rootNode.getFirstChildElement("ProcessList");
			String strRightString = "1111000000000000000";
			// Without a ProcessList element, the page stays empty and the buttons and cursors keep
			// their earlier values.
			if (processlist != null) {
				processInfo = processlist.getChildElements("ProcessInfo");
				int iListCount = processInfo.size();
				ArrayList<WDProcessInfo> tempProcessList = new ArrayList<WDProcessInfo>();
				for (int iCount = 0; iCount < processInfo.size(); iCount++) {
					WDProcessInfo objProcessInfo = new WDProcessInfo();
					// ID, Name, Version and State are read without null checks, so each
					// ProcessInfo must carry them.
					objProcessInfo.setM_strProcessId(processInfo.get(iCount).getFirstChildElement("ID").getValue());
					objProcessInfo.setM_strProcessName(processInfo.get(iCount).getFirstChildElement("Name").getValue());
					objProcessInfo.setM_strVersionNumber(processInfo.get(iCount).getFirstChildElement("Version").getValue());
					if (processInfo.get(iCount).getFirstChildElement("ProcessType") != null) {
						objProcessInfo.setM_strProcessType(processInfo.get(iCount).getFirstChildElement("ProcessType")
								.getValue());
					}
					// strPendingActions is shared across rows, so it is cleared after each row; a
					// row with no PendingActions element then gets an empty string and no pending
					// flag.
					Element PendingActions = processInfo.get(iCount).getFirstChildElement("PendingActions");
					if (PendingActions != null) {
						strPendingActions = PendingActions.getValue();
					}
					if (strPendingActions.length() > 0) {
						objProcessInfo.setM_bPendingAction(true);
					}
					objProcessInfo.setM_strPendingActions(strPendingActions);
					strPendingActions = "";
					objProcessInfo.setM_strProcessState(processInfo.get(iCount).getFirstChildElement("State").getValue());

					Element TatXml = null;
					try {
						TatXml = processInfo.get(iCount).getFirstChildElement("ProcessTurnAroundTime");
					} catch (Exception ex) {
					}
					if (TatXml != null) {
						// wrap the turnaround element in an outer ProcessTurnAroundTime tag
						String strTatXml = TatXml.toXML();
						String strTurnAroundTimeXML = "";
						WFInputXml WFTatXml = new WFInputXml();
						WFTatXml.appendTagStart("ProcessTurnAroundTime");
						strTurnAroundTimeXML = WFTatXml.toString();
						strTurnAroundTimeXML = strTurnAroundTimeXML + strTatXml;
						WFTatXml = new WFInputXml();
						WFTatXml.appendTagEnd("ProcessTurnAroundTime");
						strTurnAroundTimeXML = strTurnAroundTimeXML + WFTatXml.toString();
						// FetchActivityList later parses the stored fragment with WDParser for its
						// Days, Hours and Minutes values.
						objProcessInfo.setM_strTurnAroundTime(strTurnAroundTimeXML);
					}

					// A missing ProcessTATCalFlag throws inside the try and leaves an empty flag,
					// which sets false. Y sets true, and any other non-empty value leaves the
					// row's flag untouched.
					String Calflag = "";
					try {
						Calflag = processInfo.get(iCount).getFirstChildElement("ProcessTATCalFlag").getValue().toString();
					} catch (Exception ex) {
					}
					if (!Calflag.equalsIgnoreCase("")) {
						if (Calflag.equalsIgnoreCase("Y")) {
							objProcessInfo.setM_bProcessTatCallFlag(true);
						}
					} else {
						objProcessInfo.setM_bProcessTatCallFlag(false);
					}

					// EntityName, when present, becomes the localized display name.
					if (processInfo.get(iCount).getFirstChildElement("EntityName") != null) {
						objProcessInfo.setM_strLoclizedName(processInfo.get(iCount).getFirstChildElement("EntityName")
								.getValue().toString());
					}

					Element RightString = null;
					try {
						RightString = processInfo.get(iCount).getFirstChildElement("RightString");
					} catch (Exception ex) {
					}
					// With a RightString, WDUtility.GetRights decides the row actions: false for
					// argument 4 disables state change, and false for argument 1 disables the
					// turnaround, define-constants and web-service actions. Without a RightString,
					// the row's enable flags are not touched.
					if (RightString != null) {
						strRightString = RightString.getValue();
						if (!WDUtility.GetRights(strRightString, Integer.parseInt("4"))) {
							objProcessInfo.setM_bEnableChangeState(false);
						}
						if (!WDUtility.GetRights(strRightString, Integer.parseInt("1"))) {
							objProcessInfo.setM_bEnableTAT(false);
						}
						if (!WDUtility.GetRights(strRightString, Integer.parseInt("1"))) {
							objProcessInfo.setM_bEnableDefineCons(false);
						}
						if (!WDUtility.GetRights(strRightString, Integer.parseInt("1"))) {
							objProcessInfo.setM_bEnableWebService(false);
						}
					}
					tempProcessList.add(objProcessInfo);

					// Bounds are taken in fetch order, from the first and last element of this
					// reply; for a previous-page fetch they are swapped below.
					if (iCount == 0) {
						setM_strFirstProcessId(processInfo.get(iCount).getFirstChildElement("ID").getValue());
						setM_strFirstProcessName(processInfo.get(iCount).getFirstChildElement("Name").getValue());
					}
					if (iCount == iListCount - 1) {
						setM_strLastProcessId(processInfo.get(iCount).getFirstChildElement("ID").getValue());
						setM_strLastProcessName(processInfo.get(iCount).getFirstChildElement("Name").getValue());
					}
				}

				getM_ListProcessList().clear();
				if (this.m_bDescending) {
					// fetched in reverse order: restore display order and swap the bounds
					for (int i = tempProcessList.size() - 1; i >= 0; i--) {
						getM_ListProcessList().add(tempProcessList.get(i));
					}
					// Example: a previous fetch returned P4, P3, P2, giving first P4 and last P2.
					// After reversing, the display is P2, P3, P4 with first P2 and last P4, so the
					// next previous request starts from P2.
					String tempId = new String(getM_strFirstProcessId());
					setM_strFirstProcessId(getM_strLastProcessId());
					setM_strLastProcessId(tempId);
					String tempName = new String(getM_strFirstProcessName());
					setM_strFirstProcessName(getM_strLastProcessName());
					setM_strLastProcessName(tempName);
				} else {
					for (int i = 0; i < tempProcessList.size(); i++) {
						getM_ListProcessList().add(tempProcessList.get(i));
					}
					WDProcessInfo objProcessInfo = null;
					// A single row is always expanded, after loading its variants if its type is
					// M. With several rows only the first is considered, and it is expanded only
					// when its type is M.
					if (getM_ListProcessList().size() == 1) {
						objProcessInfo = (WDProcessInfo) getM_ListProcessList().get(0);
						if (objProcessInfo.getM_strProcessType().equalsIgnoreCase("M")) {
							populateVariantInfo(objProcessInfo);
						}
						objProcessInfo.setM_bExpanded(true);
					} else if (getM_ListProcessList().size() > 1) {
						objProcessInfo = (WDProcessInfo) getM_ListProcessList().get(0);
						if (objProcessInfo.getM_strProcessType().equalsIgnoreCase("M")) {
							populateVariantInfo(objProcessInfo);
							objProcessInfo.setM_bExpanded(true);
						}
					}
				}

				// The buttons are reset and recomputed from the action. First page: next is
				// enabled when TotalCount exceeds the rows received, for example 25 against 10.
				// Next page: previous is always on, and next follows the same test. Previous page:
				// next is always on, and previous follows the same test.
				setM_bEnableNextButton(false);
				setM_bEnablePreviousButton(false);
				if (m_iAction == 0) {
					if (m_iTotalFetched > iListCount)
						setM_bEnableNextButton(true);
					else
						setM_bEnableNextButton(false);
				} else if (m_iAction == 1) {
					setM_bEnablePreviousButton(true);
					if (m_iTotalFetched > iListCount)
						setM_bEnableNextButton(true);
					else
						setM_bEnableNextButton(false);
				} else if (m_iAction == 2) {
					setM_bEnableNextButton(true);
					if (m_iTotalFetched > iListCount)
						setM_bEnablePreviousButton(true);
					else
						setM_bEnablePreviousButton(false);
				}
			}
		} else if (objStatus.getM_iMainCode() == 11) {
			// Main code 11 is treated as an error, with the reply subject as the message and both
			// buttons disabled.
			setM_bError(true);
			setM_bNoRecord(false);
			setM_strErrorMessage(objStatus.getM_strSubject());
			this.setM_bEnablePreviousButton(false);
			this.setM_bEnableNextButton(false);
		} else if (objStatus.getM_iMainCode() == 18) {
			// Main code 18 is not an error: it sets the no-record flag and message and leaves the
			// buttons as they were.
			setM_bError(false);
			setM_bNoRecord(true);
			setM_strErrorMessage(WDUtility.GetRSBMessage("NO_MORE_RECORDS", "WDERROR"));
		} else {
			// Any other code is an error showing the reply subject; the buttons stay as they were.
			setM_bError(true);
			setM_bNoRecord(false);
			setM_strErrorMessage(objStatus.getM_strSubject());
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

	public WDProcessList getM_objWDProcessList() {
		return m_objWDProcessList;
	}

	public void setM_objWDProcessList(WDProcessList m_objWDProcessList) {
		this.m_objWDProcessList = m_objWDProcessList;
	}

	public ArrayList getM_ListProcessList() {
		return m_ListProcessList;
	}

	public void setM_ListProcessList(ArrayList m_ListProcessList) {
		this.m_ListProcessList = m_ListProcessList;
	}

	public boolean isM_bEnableNextButton() {
		return m_bEnableNextButton;
	}

	public void setM_bEnableNextButton(boolean m_bEnableNextButton) {
		this.m_bEnableNextButton = m_bEnableNextButton;
	}

	public boolean isM_bEnablePreviousButton() {
		return m_bEnablePreviousButton;
	}

	public void setM_bEnablePreviousButton(boolean m_bEnablePreviousButton) {
		this.m_bEnablePreviousButton = m_bEnablePreviousButton;
	}

	public String getM_strActionComments() {
		return m_strActionComments;
	}

	public void setM_strActionComments(String m_strActionComments) {
		this.m_strActionComments = m_strActionComments;
	}

	public String getM_strProcIdModProcStat() {
		return m_strProcIdModProcStat;
	}

	public void setM_strProcIdModProcStat(String m_strProcIdModProcStat) {
		this.m_strProcIdModProcStat = m_strProcIdModProcStat;
	}

	// ONClick of state
	public void StateClicked() {
		// Opens the state-change panel for the process in the processId parameter: it clears the
		// comments, hides the table and flags the first row with that id as selected. Flags on
		// other rows are not cleared here, and no row is flagged when the id is not on the current
		// page.
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
		m_strProcIdModProcStat = request.getParameter("processId");
		m_strActionComments = "";
		this.m_bRenderTable = false;
		for (int i = 0; i < getM_ListProcessList().size(); i++) {
			WDProcessInfo objProcessInfo = (WDProcessInfo) getM_ListProcessList().get(i);
			if (objProcessInfo.getM_strProcessId().equalsIgnoreCase(m_strProcIdModProcStat)) {
				objProcessInfo.setM_bSelectedProcess(true);
				break;
			}

		}
	}

	public boolean isM_bRenderTable() {
		return m_bRenderTable;
	}

	public void setM_bRenderTable(boolean m_bRenderTable) {
		this.m_bRenderTable = m_bRenderTable;
	}

	public boolean isM_bError() {
		return m_bError;
	}

	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}

	public String getM_strErrorMessage() {
		return m_strErrorMessage;
	}

	public void setM_strErrorMessage(String m_strErrorMessage) {
		this.m_strErrorMessage = m_strErrorMessage;
	}

	public boolean isM_bCloseProcessTatWindow() {
		return m_bCloseProcessTatWindow;
	}

	public void setM_bCloseProcessTatWindow(boolean m_bCloseProcessTatWindow) {
		this.m_bCloseProcessTatWindow = m_bCloseProcessTatWindow;
	}

	public String getM_strProcTurnarounTimeHours() {
		return m_strProcTurnarounTimeHours;
	}

	public void setM_strProcTurnarounTimeHours(String m_strProcTurnarounTimeHours) {
		this.m_strProcTurnarounTimeHours = m_strProcTurnarounTimeHours;
	}

	public String getM_strProcTurnarounTimeMins() {
		return m_strProcTurnarounTimeMins;
	}

	public void setM_strProcTurnarounTimeMins(String m_strProcTurnarounTimeMins) {
		this.m_strProcTurnarounTimeMins = m_strProcTurnarounTimeMins;
	}

	public String getM_strProcTurnarounTimeDays() {
		return m_strProcTurnarounTimeDays;
	}

	public void setM_strProcTurnarounTimeDays(String m_strProcTurnarounTimeDays) {
		this.m_strProcTurnarounTimeDays = m_strProcTurnarounTimeDays;
	}

	/**
	 * Finds the row on the current page whose id matches m_strProcIdModProcStat, takes its stored
	 * turnaround fragment and loads the activities; with no matching row, nothing happens. Any
	 * exception is swallowed.
	 */
	public void FetchActivityList_ProcessList() {
		if (!m_strProcIdModProcStat.equalsIgnoreCase("")) {
			try {
				int NoOfProcess = m_ListProcessList.size();
				for (int i = 0; i < NoOfProcess; i++) {
					if (m_strProcIdModProcStat.equalsIgnoreCase(m_ListProcessList.get(i).getM_strProcessId())) {
						m_strProcTurnarounTime = m_ListProcessList.get(i).getM_strTurnAroundTime();
						FetchActivityList();
						break;
					}
				}
			} catch (Exception ex) {
			}
		} else {
			// An empty id shows the NOT_PROCESS message and hides the turnaround table.
			setM_bError(true);
			setM_strErrorMessage(WDUtility.GetRSBMessage("NOT_PROCESS", "WDGEN"));
			setM_bTurnaroundTable(false);
		}
	}

	/**
	 * Fills the process turnaround fields from m_strProcTurnarounTime, then loads the activity
	 * list with the activities' turnaround times; the process id and fragment must be set before
	 * the call.
	 */
	public void FetchActivityList() {
		try {

			// The fields are blanked first, so a missing or unparsable fragment leaves the form
			// empty instead of showing the previous process.
			m_strProcTurnarounTimeDays = "";
			m_strProcTurnarounTimeHours = "";
			m_strProcTurnarounTimeMins = "";
			try {
				WDParser TatParser = new WDParser(m_strProcTurnarounTime);
				int iDays, ihours, iMins;
				iDays = TatParser.GetIntValueOf("Days", 0, true);
				ihours = TatParser.GetIntValueOf("Hours", 0, true);
				iMins = TatParser.GetIntValueOf("Minutes", 0, true);

				// Zero parts stay blank. Example: Days 2, Hours 0 and Minutes 30 give "2", "" and
				// "30".
				if (iDays > 0)
					m_strProcTurnarounTimeDays = Integer.toString(iDays);
				if (ihours > 0)
					m_strProcTurnarounTimeHours = Integer.toString(ihours);
				if (iMins > 0)
					m_strProcTurnarounTimeMins = Integer.toString(iMins);
			} catch (Exception ex) {
			}

			// The error state is reset, and the table shown, only after the fragment is read and
			// before the server call.
			m_bError = false;
			m_bNoRecord = false;
			m_strErrorMessage = "";
			setM_bTurnaroundTable(true);
			String strInXml = generateXML_WDGetActivity();
			String strOutXml = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
					Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
			parseXML_WDGetActivity(strOutXml);
		} catch (Exception e) {
			// Any failure in the call or parse hides the table and the process list buttons and
			// shows the exception message.
			WDUtility.printErr(e.getMessage(), e);
			m_bError = true;
			setM_bTurnaroundTable(false);
			m_bEnableNextButton = false;
			m_bEnablePreviousButton = false;
			m_strErrorMessage = e.getMessage();
		}

	}

	/**
	 * Builds WMGetActivityList for the process id in m_strProcIdModProcStat with activity type C,
	 * reusing the process list sort order and order-by; RightFlag here comes from the session, not
	 * from the cabinet configuration.
	 */
	private String generateXML_WDGetActivity() {
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WMGetActivityList", "Input");
		wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("RightFlag", m_objWDSession.getM_strRightFlag());
		wfInputXml.appendTagAndValue("ProcessDefinitionID", getM_strProcIdModProcStat());
		wfInputXml.appendTagAndValue("ActivityType", "C");
		wfInputXml.appendTagStart("Filter");
		wfInputXml.appendTagAndValue("SortOrder", getM_strSortOrder());
		wfInputXml.appendTagAndValue("OrderBy", getM_strOrderBy());
		wfInputXml.appendTagEnd("Filter");
		wfInputXml.appendEndCallName("WMGetActivityList", "Input");
		return wfInputXml.toString();
	}

	/**
	 * Rebuilds m_vectTurnraroundTime from a WMGetActivityList reply, one WDWorkstep per
	 * ActivityInfo, with its turnaround split into days, hours and minutes. The status is
	 * returned, but FetchActivityList ignores it.
	 */
	private WDCallStatus parseXML_WDGetActivity(String strOutXml) {
		WDCallStatus objStatus = new WDCallStatus();
		int iListCount = 0;

		objStatus.populateCallStatus(strOutXml);
		// The list is cleared before the status is checked, so an error reply leaves the activity
		// table empty.
		getM_vectTurnraroundTime().clear();
		try {

			if (objStatus.getM_iMainCode() == 0) {
				Builder build = new Builder();
				Document doc = build.build(new StringReader(strOutXml));
				Element rootNode = doc.getRootElement();
				Element activitylist = null;
				Elements activityInfo = null;
				Element activity = null;

				m_iTotalFetched = Integer.parseInt(rootNode.getFirstChildElement("TotalCount").getValue());
				activitylist = rootNode.getFirstChildElement("ActivityList");
				if (activitylist != null) {
					activityInfo = activitylist.getChildElements("ActivityInfo");
					iListCount = activityInfo.size();
					for (int iCount = 0; iCount < iListCount; iCount++) {

						activity = activityInfo.get(iCount);
						WDWorkstep objWorkstep = new WDWorkstep();
						objWorkstep.setM_strWorkstepID(activity.getFirstChildElement("ID").getValue());
						objWorkstep.setM_strWorkstepName(activity.getFirstChildElement("Name").getValue());

						objWorkstep.setM_strActivityTurnAroundTimeDays("");
						objWorkstep.setM_strActivityTurnAroundTimeHours("");
						objWorkstep.setM_strActivityTurnAroundTimeMins("");

						int iDays, ihours, iMins;

						iDays = 0;
						ihours = 0;
						iMins = 0;
						// Each turnaround part is optional. A value that is present but
						// non-numeric throws, and the outer catch swallows it, leaving only the
						// rows added so far.
						Element strTat = activity.getFirstChildElement("ActivityTurnAroundTime");
						if (strTat != null) {
							if (strTat.getFirstChildElement("Days") != null)
								iDays = Integer.parseInt(strTat.getFirstChildElement("Days").getValue());
							if (strTat.getFirstChildElement("Hours") != null)
								ihours = Integer.parseInt(strTat.getFirstChildElement("Hours").getValue());
							if (strTat.getFirstChildElement("Minutes") != null)
								iMins = Integer.parseInt(strTat.getFirstChildElement("Minutes").getValue());
						}

						// As for the process, a zero part is shown blank. Example: Hours 4 and
						// nothing else gives "", "4" and "".
						if (iDays > 0)
							objWorkstep.setM_strActivityTurnAroundTimeDays(Integer.toString(iDays));
						if (ihours > 0)
							objWorkstep.setM_strActivityTurnAroundTimeHours(Integer.toString(ihours));
						if (iMins > 0)
							objWorkstep.setM_strActivityTurnAroundTimeMins(Integer.toString(iMins));

						String activityTatFlag = "";

						// A missing ActivityTATCalFlag throws inside the try and leaves the flag
						// false; only Y, in any case, sets it true.
						try {
							activityTatFlag = activity.getFirstChildElement("ActivityTATCalFlag").getValue().toString();
						} catch (Exception ex) {
						}

						if (activityTatFlag.equalsIgnoreCase("Y")) {
							objWorkstep.setM_bActivityTatCallFlag(true);
						} else {
							objWorkstep.setM_bActivityTatCallFlag(false);
						}
						this.m_vectTurnraroundTime.add(objWorkstep);

					}
				}
			} else if (objStatus.getM_iMainCode() == 11) {
				setM_bError(true);
				setM_strErrorMessage(objStatus.getM_strSubject());

			} else if (objStatus.getM_iMainCode() == 18) {
				setM_bError(false);
				setM_bNoRecord(true);
				// Main code 18 is not an error; it appends the process name to the
				// NO_ACTIVITY_FOUND message.
				setM_strErrorMessage(WDUtility.GetRSBMessage("NO_ACTIVITY_FOUND", "WDERROR") + " " + m_strProcNameModProcStat);

			} else {
				// Unlike the process list parser, other codes use the reply's error message rather
				// than its subject.
				setM_bError(true);
				setM_bNoRecord(false);
				setM_strErrorMessage(objStatus.getM_strErrorMsg());
			}
		} catch (Exception ex) {
		}
		return objStatus;
	}

	public String getM_strProcNameModProcStat() {
		return m_strProcNameModProcStat;
	}

	public void setM_strProcNameModProcStat(String m_strProcNameModProcStat) {
		this.m_strProcNameModProcStat = m_strProcNameModProcStat;
	}

	public boolean isM_bProcessTatCallFlag() {
		return m_bProcessTatCallFlag;
	}

	public void setM_bProcessTatCallFlag(boolean m_bProcessTatCallFlag) {
		this.m_bProcessTatCallFlag = m_bProcessTatCallFlag;
	}

	public Vector getM_vectTurnraroundTime() {
		return m_vectTurnraroundTime;
	}

	public void setM_vectTurnraroundTime(Vector m_vectTurnraroundTime) {
		this.m_vectTurnraroundTime = m_vectTurnraroundTime;
	}

	/**
	 * Saves the process and activity turnaround times built from the form fields and
	 * m_vectTurnraroundTime. On success the parser marks the window for closing; on any exception
	 * the window stays open with the message shown. Returns an empty outcome either way.
	 */
	public String Setturnaroundtime() {
		try {
			m_bError = false;
			m_bNoRecord = false;
			m_strErrorMessage = "";
			String strInXml = generateXML_WDSetTurnAroundTime();
			String strOutXml = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
					Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
			parseXML_WDSetTurnAroundTime(strOutXml);

		} catch (Exception e) {

			m_bError = true;
			m_bNoRecord = false;
			m_bEnableNextButton = false;
			m_bEnablePreviousButton = false;
			m_strErrorMessage = e.getMessage();
			setM_bCloseProcessTatWindow(false);
		}

		return "";
	}

	/**
	 * Restores the cursors saved before the last next or previous, clears the name filter and
	 * loads the first page; a reply with rows then overwrites the restored cursors.
	 */
	public String refreshProcessList() {
		m_strLastProcessId = m_strOldLastProcessId;
		m_strLastProcessName = m_strOldLastprocessName;
		m_strFirstProcessId = m_strOldFirstProcessId;
		m_strFirstProcessName = m_strOldFirstProcessName;
		this.m_iAction = 0;
		m_strProcessPrefix = "";
		WDGetProcessList();
		return "";
	}

	public String popInOutProcessList() {
		return "";

	}

	/**
	 * Builds WMSetTurnAroundTime for m_strProcIdModProcStat. Blank, null or non-numeric parts
	 * become 0 and are written back to the bean, so the form shows "0" after a save attempt.
	 * Example: Days "1", Hours "" and Minutes "x" send 0 minutes, 0 hours and 1 day.
	 */
	private String generateXML_WDSetTurnAroundTime() {
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WMSetTurnAroundTime", "Input");
		wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("RightFlag", m_objWDSession.getM_strRightFlag());
		wfInputXml.appendTagAndValue("ActionComments", getM_strActionComments());
		wfInputXml.appendTagAndValue("ProcessDefinitionID", m_strProcIdModProcStat);
		wfInputXml.appendTagStart("ProcessTurnAround");
		int iHours, iMins, iDays;

		try {
			iHours = Integer.parseInt(getM_strProcTurnarounTimeHours());
		} catch (NumberFormatException ex) {
			iHours = 0;
		}

		try {
			iMins = Integer.parseInt(getM_strProcTurnarounTimeMins());
		} catch (NumberFormatException ex) {
			iMins = 0;
		}

		try {
			iDays = Integer.parseInt(getM_strProcTurnarounTimeDays());
		} catch (NumberFormatException ex) {
			iDays = 0;
		}

		setM_strProcTurnarounTimeMins(String.valueOf(iMins));
		setM_strProcTurnarounTimeHours(String.valueOf(iHours));
		setM_strProcTurnarounTimeDays(String.valueOf(iDays));

		wfInputXml.appendTagAndValue("Minutes", getM_strProcTurnarounTimeMins());
		wfInputXml.appendTagAndValue("Hours", getM_strProcTurnarounTimeHours());
		wfInputXml.appendTagAndValue("Days", getM_strProcTurnarounTimeDays());

		wfInputXml.appendTagEnd("ProcessTurnAround");

		if (m_bProcessTatCallFlag) {
			wfInputXml.appendTagAndValue("ProcessTATCalFlag", "Y");
		} else {
			wfInputXml.appendTagAndValue("ProcessTATCalFlag", "N");
		}
		wfInputXml.appendTagStart("ActivityList");
		// One ActivityInfo per row of m_vectTurnraroundTime, in list order, with the same 0
		// normalisation written back into each WDWorkstep.
		for (int iCount = 0; iCount < m_vectTurnraroundTime.size(); iCount++) {
			WDWorkstep objWorkstepInfo = (WDWorkstep) m_vectTurnraroundTime.get(iCount);
			wfInputXml.appendTagStart("ActivityInfo");
			wfInputXml.appendTagAndValue("ID", objWorkstepInfo.getM_strWorkstepID());

			if (objWorkstepInfo.isM_bActivityTatCallFlag()) {
				wfInputXml.appendTagAndValue("ActivityTATCalFlag", "Y");
			} else {
				wfInputXml.appendTagAndValue("ActivityTATCalFlag", "N");
			}
			wfInputXml.appendTagStart("TurnAround");

			iHours = 0;
			iMins = 0;
			iDays = 0;
			try {
				iMins = Integer.parseInt(objWorkstepInfo.getM_strActivityTurnAroundTimeMins());
			} catch (NumberFormatException ex) {
				iMins = 0;
			}

			try {
				iHours = Integer.parseInt(objWorkstepInfo.getM_strActivityTurnAroundTimeHours());
			} catch (NumberFormatException ex) {
				iHours = 0;
			}

			try {
				iDays = Integer.parseInt(objWorkstepInfo.getM_strActivityTurnAroundTimeDays());
			} catch (NumberFormatException ex) {
				iDays = 0;
			}

			objWorkstepInfo.setM_strActivityTurnAroundTimeMins(String.valueOf(iMins));
			objWorkstepInfo.setM_strActivityTurnAroundTimeHours(String.valueOf(iHours));
			objWorkstepInfo.setM_strActivityTurnAroundTimeDays(String.valueOf(iDays));

			wfInputXml.appendTagAndValue("Minutes", objWorkstepInfo.getM_strActivityTurnAroundTimeMins());
			wfInputXml.appendTagAndValue("Hours", objWorkstepInfo.getM_strActivityTurnAroundTimeHours());
			wfInputXml.appendTagAndValue("Days", objWorkstepInfo.getM_strActivityTurnAroundTimeDays());

			wfInputXml.appendTagEnd("TurnAround");
			wfInputXml.appendTagEnd("ActivityInfo");
		}
		wfInputXml.appendTagEnd("ActivityList");
		wfInputXml.appendEndCallName("WMSetTurnAroundTime", "Input");
		return wfInputXml.toString();
	}

	/**
	 * On main code 0 it clears the selected process id, so another save needs a new selection, and
	 * marks the window to close; any other code keeps the window open with the reply's error
	 * message.
	 */
	private WDCallStatus parseXML_WDSetTurnAroundTime(String outXml) {
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(outXml);
		if (objStatus.getM_iMainCode() == 0) {
			this.m_strProcIdModProcStat = "";
			m_bError = false;
			m_bNoRecord = false;
			m_strErrorMessage = "";
			m_bCloseProcessTatWindow = true;
		} else {
			m_bError = true;
			m_bNoRecord = false;
			m_strErrorMessage = objStatus.getM_strErrorMsg();
			m_bCloseProcessTatWindow = false;
		}
		return objStatus;
	}

	/**
	 * Getter with side effects. With Action=1 it resets the turnaround window and, when procName,
	 * procId, tat and calFlag are all present and the name and id are non-empty, loads that
	 * process's turnaround data. If all four are present but the name or id is empty, the name
	 * field gets the SELECT_PROCESS message instead. Returns m_strFetchActivityList, which only
	 * its setter changes.
	 */
	public String getM_strFetchActivityList() {

		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest request = null;

		request = (HttpServletRequest) context.getExternalContext().getRequest();
		if (request.getParameter("Action") != null && request.getParameter("Action").equals("1")) {

			this.setM_bTurnaroundTable(false);
			m_strProcNameModProcStat = "";
			m_strProcIdModProcStat = "";
			this.setM_bError(false);
			this.setM_bNoRecord(false);
			if (request.getParameter("procName") != null && request.getParameter("procId") != null
					&& request.getParameter("tat") != null && request.getParameter("calFlag") != null) {
				if (request.getParameter("procName").length() > 0 && request.getParameter("procId").length() > 0) {
					m_strProcNameModProcStat = request.getParameter("procName");
					m_strProcIdModProcStat = request.getParameter("procId");
					m_strProcTurnarounTime = request.getParameter("tat");
					// Boolean.parseBoolean accepts only "true", ignoring case; "Y" or "1" give
					// false.
					m_bProcessTatCallFlag = Boolean.parseBoolean(request.getParameter("calFlag"));
					FetchActivityList();
				} else {

					setM_strProcNameModProcStat(WDUtility.GetRSBMessage("SELECT_PROCESS", "WDGEN"));
				}
			}

		}

		return m_strFetchActivityList;
	}

	public boolean isM_bTurnaroundTable() {
		return m_bTurnaroundTable;
	}

	public void setM_bTurnaroundTable(boolean m_bTurnaroundTable) {
		this.m_bTurnaroundTable = m_bTurnaroundTable;
	}

	public void setM_strFetchActivityList(String m_strFetchActivityList) {
		this.m_strFetchActivityList = m_strFetchActivityList;
	}

	/**
	 * Entry action for the stream list: it binds the session, takes QueueType when given and loads
	 * the first page.
	 */
	public String gostreamlist() {

		FacesContext ctx;
		HttpServletRequest request = null;
		ctx = FacesContext.getCurrentInstance();
		request = (HttpServletRequest) ctx.getExternalContext().getRequest();
		setM_objWDSession((WDSession) FacesContext.getCurrentInstance().getApplication()
				.evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class));
		if (request.getParameter("QueueType") != null) {
			try {
				this.m_strQueueType = request.getParameter("QueueType");
			} catch (Exception ex) {
				this.m_strQueueType = "";
			}

		}

		this.m_iAction = 0;
		return fetchlist();

	}

	/**
	 * Loads a stream page for the current m_iAction. Errors from building, calling or parsing are
	 * logged and shown in both message fields, and the links are turned off first, so a failure
	 * leaves paging disabled.
	 */
	public String fetchlist() {
		try {
			m_bError = false;
			m_bNoRecord = false;
			m_bEnableNextLink = false;
			m_bEnablePreviousLink = false;
			m_strErrorMessage = "";
			this.setM_strErrorMsg("");

			String strXml = generateXML_WMGetStreamList();
			String strOutputXml = WFCallBroker.execute(strXml, this.getM_objWDSession().getM_objCabinetInfo().getM_strServerIP(),
					Integer.parseInt(this.getM_objWDSession().getM_objCabinetInfo().getM_strServerPort()));
			parseXML_WMGetStreamList(strOutputXml);
			
			
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
			m_bError = true;
			m_bEnableNextLink = false;
			m_bEnablePreviousLink = false;
			m_strErrorMessage = e.getMessage();
			this.setM_strErrorMsg(e.getMessage());
		}

		return "";

	}

	/**
	 * Builds WMGetStreamList for the process filter m_strProcessID. The page size comes from the
	 * session preferences rather than m_strBatchSize, and any exception ends building silently
	 * with the XML built so far.
	 */
	private String generateXML_WMGetStreamList() {
		WFInputXml wfInputXml = new WFInputXml();
		try {
			wfInputXml.appendStartCallName("WMGetStreamList", "Input");
			wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
			wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
			wfInputXml.appendTagAndValue("RightFlag", WDUtility.GetRightString());
			wfInputXml.appendTagAndValue("ProcessDefinitionID", this.getM_strProcessID());
			wfInputXml.appendTagStart("BatchInfo");
			if (this.m_strQueueType.equals("I")) {
				wfInputXml.appendTagAndValue("ActivityType", "1");
			}

			if (this.m_iAction == 1) {
				this.m_bDescending = false;

				// Next page: D stays D, and anything else, blank included, is sent as A.
				if ((getM_strSortOrder()).equals("D")) {
					wfInputXml.appendTagAndValue("SortOrder", "D");
				} else {
					wfInputXml.appendTagAndValue("SortOrder", "A");
				}
				wfInputXml.appendTagAndValue("LastValue", getM_strLastValue());
				wfInputXml.appendTagAndValue("LastIndex", getM_strLastIndex());

			} else if (this.m_iAction == 2) {
				this.m_bDescending = true;
				// Previous page inverts the order, with blank becoming D, and starts from the
				// first shown stream; the parser reverses the rows back.
				if ((getM_strSortOrder()).equals("D")) {
					wfInputXml.appendTagAndValue("SortOrder", "A");
				} else {
					wfInputXml.appendTagAndValue("SortOrder", "D");
				}
				wfInputXml.appendTagAndValue("LastValue", getM_strFirstValue());
				wfInputXml.appendTagAndValue("LastIndex", getM_strFirstIndex());

			} else {
				// First page sends the user's order as is and no cursor.
				this.m_bDescending = false;
				wfInputXml.appendTagAndValue("SortOrder", getM_strSortOrder());
			}

			wfInputXml.appendTagAndValue("OrderBy", getM_strOrderBy());
			wfInputXml.appendTagAndValue("NoOfRecordsToFetch", String.valueOf(this.m_objWDSession.getM_objPreferences().getBatchSize()));
			wfInputXml.appendTagEnd("BatchInfo");
			wfInputXml.appendEndCallName("WMGetStreamList", "Input");
		} catch (Exception ex) {
		}

		return wfInputXml.toString();
	}

	/**
	 * Reads a WMGetStreamList reply with WDParser. Each ActivityStreamList under OutputList gives
	 * an activity name and id, and each StreamInfo inside it becomes one WDWorkstep row, so an
	 * activity with three streams gives three rows.
	 */
	private WDCallStatus parseXML_WMGetStreamList(String outXml) {
		WDCallStatus objStatus = new WDCallStatus();
		String strSubXml = "";
		String strSubXml1 = "";
		// A new row list is made on each call, so a failed reply leaves it empty instead of
		// showing the previous page.
		this.m_arrStreamlist = new ArrayList();
		Vector objTempVector = new Vector();
		objStatus.populateCallStatus(outXml);

		WDParser parser = new WDParser(outXml);
		objStatus.populateCallStatus(outXml);

		if (objStatus.getM_iMainCode() == 0) // success
		{
			strSubXml = parser.GetStringValueOf("OutputList", "", true);
			// Missing counts read as -1.
			m_iTotalFetched = parser.GetIntValueOf("TotalCount", -1, true);
			m_iRetrievedCount = parser.GetIntValueOf("RetrievedCount", -1, true);
			parser.SetInputXML(strSubXml);
			int iListCount = parser.GetNoOfFields("ActivityStreamList", 0, outXml.length());
			if (iListCount > 0) {
				setM_bGridrenderforaddqueue(true);
				for (int iCount = 0; iCount < iListCount; iCount++) {
					if (iCount == 0) {
						strSubXml = parser.GetFirstValueOf("ActivityStreamList", 0);
					} else {
						strSubXml = parser.GetNextValueOf("ActivityStreamList");
					}

					WDParser subParser = new WDParser(strSubXml);

					String strActivityName = subParser.GetStringValueOf("ActivityName", "", true);
					String strActivityID = subParser.GetStringValueOf("ActivityId", "", true);
					int iListSubCount = subParser.GetNoOfFields("StreamInfo", 0, strSubXml.length());

					for (int subCount = 0; subCount < iListSubCount; subCount++) {
						WDWorkstep objWorkstep = new WDWorkstep();
						if (subCount == 0) {
							strSubXml1 = subParser.GetFirstValueOf("StreamInfo", 0);
						} else {
							strSubXml1 = subParser.GetNextValueOf("StreamInfo");
						}
						WDParser subParser1 = new WDParser(strSubXml1);
						String strItemIndex = subParser1.GetStringValueOf("ID", "-1", true);
						String strStreamName = subParser1.GetStringValueOf("Name", "", true);
						String strItemName;
						// The cursor value joins the stream and activity names with a comma.
						// Example: stream S1 of activity Scan gives "S1,Scan".
						strItemName = (strStreamName + "," + strActivityName);

						objWorkstep.setM_strStreamID(strItemIndex);
						subParser1.GetStringValueOf("QueueName", "", true);

						objWorkstep.setM_strWorkstepName(strActivityName);
						// getShortName cuts the display copies to 20 characters plus an ellipsis
						// when a name is longer than 25.
						objWorkstep.setM_strShortWorkstepName(getShortName(strActivityName, 20));

						objWorkstep.setM_strWorkstepID(strActivityID);
						objWorkstep.setM_strQueueforworkgroup(subParser1.GetStringValueOf("QueueName", "", true));

						objWorkstep.setM_strShortQueueforworkgroup(getShortName(subParser1.GetStringValueOf("QueueName", "", true), 20));

						// An empty queue hides this row's queue link and also clears the bean-wide
						// add-queue link flag.
						if (objWorkstep.getM_strQueueforworkgroup().equals("")) {
							objWorkstep.setM_bLinkrenderforqueue(false);
							this.setM_bLinkrenderforaddqueue(false);
						}

						// The first cursor is the first stream of the first activity and the last
						// cursor is the last stream of the last activity, both in fetch order;
						// they are swapped below for previous pages.
						if (iCount == 0 && subCount == 0) {
							setM_strFirstIndex(strItemIndex);
							setM_strFirstValue(strItemName);
						}

						if ((iCount == iListCount - 1) && (subCount == iListSubCount - 1)) {
							setM_strLastIndex(strItemIndex);
							setM_strLastValue(strItemName);
						}
						objTempVector.add(objWorkstep);
					}

				}

				if (!(this.m_bDescending)) {
					for (int iCount = 0; iCount < objTempVector.size(); iCount++) {
						WDWorkstep tempObj = (WDWorkstep) objTempVector.get(iCount);
						m_arrStreamlist.add(tempObj);
					}
				} else {
					// Previous-page rows arrive in inverted order, so they are added back to front
					// and the value and index cursors are swapped, as in the process list parser.
					for (int iCount = objTempVector.size() - 1; iCount >= 0; iCount--) {
						WDWorkstep tempObj = (WDWorkstep) objTempVector.get(iCount);
						m_arrStreamlist.add(tempObj);
					}
					String strTemp = new String(getM_strFirstValue());
					setM_strFirstValue(getM_strLastValue());
					setM_strLastValue(strTemp);

					strTemp = new String(getM_strFirstIndex());
					setM_strFirstIndex(getM_strLastIndex());
					setM_strLastIndex(strTemp);
				}

			} else {
				setM_bGridrenderforaddqueue(false);
			}
			// The links compare TotalCount with RetrievedCount, not with the rows built. First
			// page: next is on when more remain, for example 40 against 10. Next page: previous is
			// on, and next follows the same test. Previous page: next is on, and previous follows
			// the same test.
			if (m_iAction == 0) {
				if (m_iTotalFetched > m_iRetrievedCount)
					m_bEnableNextLink = true;
				else
					m_bEnableNextLink = false;
			} else if (m_iAction == 1) {
				m_bEnablePreviousLink = true;
				if (m_iTotalFetched > m_iRetrievedCount)
					m_bEnableNextLink = true;
				else
					m_bEnableNextLink = false;
			} else if (m_iAction == 2) {
				m_bEnableNextLink = true;
				if (m_iTotalFetched > m_iRetrievedCount)
					m_bEnablePreviousLink = true;
				else
					m_bEnablePreviousLink = false;
			}

			m_bError = false;
			m_bNoRecord = false;
			this.setM_strErrorMsg("");
		} else {
			// Any non-zero main code is an error with the reply's error message; the grid is
			// hidden, and the links stay off from fetchlist.
			m_bError = true;
			m_bNoRecord = false;
			setM_bGridrenderforaddqueue(false);
			setM_strErrorMsg(objStatus.getM_strErrorMsg());
		}

		return objStatus;
	}

	/**
	 * Moves the stream list forward from m_strLastValue and m_strLastIndex; fetchlist reports its
	 * own errors.
	 */
	public String next() {
		try {
			this.m_iAction = 1;

			fetchlist();

		} catch (Exception ex) {
			WDUtility.printErr(ex.getMessage(), ex);
		}
		return "";
	}

	/**
	 * Moves the stream list back from m_strFirstValue and m_strFirstIndex.
	 */
	public String previous() {
		try {
			this.m_iAction = 2;

			fetchlist();

		} catch (Exception ex) {
			WDUtility.printErr(ex.getMessage(), ex);
		}
		return "";
	}

	public boolean isM_bGridrenderforaddqueue() {
		return m_bGridrenderforaddqueue;
	}

	public void setM_bGridrenderforaddqueue(boolean m_bGridrenderforaddqueue) {
		this.m_bGridrenderforaddqueue = m_bGridrenderforaddqueue;
	}

	public ArrayList getM_arrStreamlist() {
		return m_arrStreamlist;
	}

	public void setM_arrStreamlist(ArrayList m_arrStreamlist) {
		this.m_arrStreamlist = m_arrStreamlist;
	}

	public String getM_strLastValue() {
		return m_strLastValue;
	}

	public void setM_strLastValue(String m_strLastValue) {
		this.m_strLastValue = m_strLastValue;
	}

	public String getM_strLastIndex() {
		return m_strLastIndex;
	}

	public void setM_strLastIndex(String m_strLastIndex) {
		this.m_strLastIndex = m_strLastIndex;
	}

	public String getM_strFirstValue() {
		return m_strFirstValue;
	}

	public void setM_strFirstValue(String m_strFirstValue) {
		this.m_strFirstValue = m_strFirstValue;
	}

	public String getM_strFirstIndex() {
		return m_strFirstIndex;
	}

	public void setM_strFirstIndex(String m_strFirstIndex) {
		this.m_strFirstIndex = m_strFirstIndex;
	}

	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}

	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}

	public String getM_strQueueType() {
		return m_strQueueType;
	}

	public void setM_strQueueType(String m_strQueueType) {
		this.m_strQueueType = m_strQueueType;
	}

	public boolean isM_bLinkrenderforaddqueue() {
		return m_bLinkrenderforaddqueue;
	}

	public void setM_bLinkrenderforaddqueue(boolean m_bLinkrenderforaddqueue) {
		this.m_bLinkrenderforaddqueue = m_bLinkrenderforaddqueue;
	}

	public String getM_strProcessID() {
		return m_strProcessID;
	}

	public void setM_strProcessID(String m_strProcessID) {

		// A "-1" selection, with surrounding spaces allowed, is stored as an empty filter; a null
		// argument throws on trim.
		if (m_strProcessID.trim().equals("-1")) {
			this.m_strProcessID = "";
		} else
			this.m_strProcessID = m_strProcessID;

	}

	public String getM_strProcessNameFilter() {
		return m_strProcessNameFilter;
	}

	public void setM_strProcessNameFilter(String m_strProcessNameFilter) {
		this.m_strProcessNameFilter = m_strProcessNameFilter;
	}

	/**
	 * Getter with side effects: with Action=1 it resets the stream list cursors, filters, links
	 * and errors and empties the row list. Any Action value is also stored in m_strMode.
	 */
	public String getM_CleanObject() {

		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest req = (HttpServletRequest) context.getExternalContext().getRequest();
		if (req.getParameter("Action") != null) {

			try {
				m_strMode = req.getParameter("Action");
				if (m_strMode.equals("1")) {
					m_bEnableNextLink = false;
					m_bEnablePreviousLink = false;
					m_bGridrenderforaddqueue = false;
					m_strLastValue = "";
					m_strLastIndex = "";
					m_strFirstValue = "";
					m_strFirstIndex = "";
					m_strProcessID = "";
					m_strProcessNameFilter = "";
					m_bError = false;
					m_bNoRecord = false;
					m_strErrorMessage = "";
					// Clearing the row list is the last step, so if the list has not been created
					// yet, the exception raised here is swallowed after every other field has
					// already been reset.
					m_arrStreamlist.clear();

				}
			} catch (Exception ex) {
			}
		}

		return "";
	}

	public void setM_CleanObject(String m_CleanObject) {
		this.m_CleanObject = m_CleanObject;
	}

	public String getM_strLastProcessName() {
		return m_strLastProcessName;
	}

	public void setM_strLastProcessName(String m_strLastProcessName) {
		this.m_strLastProcessName = m_strLastProcessName;
	}

	public String getM_strFirstProcessName() {
		return m_strFirstProcessName;
	}

	public void setM_strFirstProcessName(String m_strFirstProcessName) {
		this.m_strFirstProcessName = m_strFirstProcessName;
	}

	public String getM_strLastProcessId() {
		return m_strLastProcessId;
	}

	public void setM_strLastProcessId(String m_strLastProcessId) {
		this.m_strLastProcessId = m_strLastProcessId;
	}

	public String getM_strFirstProcessId() {
		return m_strFirstProcessId;
	}

	public void setM_strFirstProcessId(String m_strFirstProcessId) {
		this.m_strFirstProcessId = m_strFirstProcessId;
	}

	/**
	 * Saves the current last cursor for refreshProcessList, drops the state filter and loads the
	 * page after the last shown row.
	 */
	public String nextForModProcStat() {
		try {
			this.m_iAction = 1;
			this.m_strMode = "0";
			this.m_strStateFlag = "";
			m_strOldLastProcessId = m_strLastProcessId;
			m_strOldLastprocessName = m_strLastProcessName;

			WDGetProcessList();
		} catch (Exception ex) {
			WDUtility.printErr(ex.getMessage(), ex);
		}
		return "";
	}

	/**
	 * Saves the current first cursor for refreshProcessList, drops the state filter and loads the
	 * page before the first shown row.
	 */
	public String previousForModProcStat() {
		try {
			this.m_iAction = 2;
			this.m_strMode = "0";
			this.m_strStateFlag = "";
			m_strOldFirstProcessId = m_strFirstProcessId;
			m_strOldFirstProcessName = m_strFirstProcessName;

			WDGetProcessList();
		} catch (Exception ex) {
			WDUtility.printErr(ex.getMessage(), ex);
		}
		return "";
	}

	/**
	 * Loads the first page with no state filter and with the current name prefix, which
	 * refreshProcessList would clear but this keeps.
	 */
	public String searchProcessList() {
		try {
			this.m_iAction = 0;
			this.m_strMode = "0";
			this.m_strStateFlag = "";
			WDGetProcessList();

		} catch (Exception ex) {
			WDUtility.printErr(ex.getMessage(), ex);
		}
		return "";
	}

	public String getM_strWidth() {
		return m_strWidth;
	}

	public void setM_strWidth(String m_strWidth) {
		this.m_strWidth = m_strWidth;
	}

	public String getM_strHeight() {
		return m_strHeight;
	}

	public void setM_strHeight(String m_strHeight) {
		this.m_strHeight = m_strHeight;
	}

	public String getM_strComp_ins_id() {
		return m_strComp_ins_id;
	}

	public void setM_strComp_ins_id(String m_strComp_ins_id) {
		this.m_strComp_ins_id = m_strComp_ins_id;
	}

	public String getM_strShowDynamicConstBtnFlag() {
		return m_strShowDynamicConstBtnFlag;
	}

	public void setM_strShowDynamicConstBtnFlag(String m_strShowDynamicConstBtnFlag) {
		this.m_strShowDynamicConstBtnFlag = m_strShowDynamicConstBtnFlag;
	}

	public String getM_strBatchingFlag() {
		return m_strBatchingFlag;
	}

	public void setM_strBatchingFlag(String m_strBatchingFlag) {
		this.m_strBatchingFlag = m_strBatchingFlag;
	}

	public String getM_strBatchSize() {
		return m_strBatchSize;
	}

	public void setM_strBatchSize(String m_strBatchSize) {
		this.m_strBatchSize = m_strBatchSize;
	}

	public String getM_strShowTatBtnFlag() {
		return m_strShowTatBtnFlag;
	}

	public void setM_strShowTatBtnFlag(String m_strShowTatBtnFlag) {
		this.m_strShowTatBtnFlag = m_strShowTatBtnFlag;
	}

	public String getM_strShowPurgeBtnFlag() {
		return m_strShowPurgeBtnFlag;
	}

	public void setM_strShowPurgeBtnFlag(String m_strShowPurgeBtnFlag) {
		this.m_strShowPurgeBtnFlag = m_strShowPurgeBtnFlag;
	}

	public String getM_strProcessPrefix() {
		return m_strProcessPrefix;
	}

	public void setM_strProcessPrefix(String m_strProcessPrefix) {
		this.m_strProcessPrefix = m_strProcessPrefix;
	}

	public String getM_strSortOrder() {
		return m_strSortOrder;
	}

	public void setM_strSortOrder(String m_strSortOrder) {
		this.m_strSortOrder = m_strSortOrder;
	}

	public String getM_strOrderBy() {
		return m_strOrderBy;
	}

	public void setM_strOrderBy(String m_strOrderBy) {
		this.m_strOrderBy = m_strOrderBy;
	}

	public String getM_strLatestVersionFlag() {
		return m_strLatestVersionFlag;
	}

	public void setM_strLatestVersionFlag(String m_strLatestVersionFlag) {
		this.m_strLatestVersionFlag = m_strLatestVersionFlag;
	}

	public String getM_strChangedState() {
		return m_strChangedState;
	}

	public void setM_strChangedState(String m_strChangedState) {
		this.m_strChangedState = m_strChangedState;
	}

	public boolean isM_bEnableNextLink() {
		return m_bEnableNextLink;
	}

	public void setM_bEnableNextLink(boolean m_bEnableNextLink) {
		this.m_bEnableNextLink = m_bEnableNextLink;
	}

	public boolean isM_bEnablePreviousLink() {
		return m_bEnablePreviousLink;
	}

	public void setM_bEnablePreviousLink(boolean m_bEnablePreviousLink) {
		this.m_bEnablePreviousLink = m_bEnablePreviousLink;
	}

	public String getM_strShowWebServiceBtnFlag() {
		return m_strShowWebServiceBtnFlag;
	}

	public void setM_strShowWebServiceBtnFlag(String m_strShowWebServiceBtnFlag) {
		this.m_strShowWebServiceBtnFlag = m_strShowWebServiceBtnFlag;
	}

	public boolean isM_bNoRecord() {
		return m_bNoRecord;
	}

	public void setM_bNoRecord(boolean m_bNoRecord) {
		this.m_bNoRecord = m_bNoRecord;
	}

	public String getM_strOldLastProcessId() {
		return m_strOldLastProcessId;
	}

	public void setM_strOldLastProcessId(String m_strOldLastProcessId) {
		this.m_strOldLastProcessId = m_strOldLastProcessId;
	}

	public String getM_strOldLastprocessName() {
		return m_strOldLastprocessName;
	}

	public void setM_strOldLastprocessName(String m_strOldLastprocessName) {
		this.m_strOldLastprocessName = m_strOldLastprocessName;
	}

	public String getM_strOldFirstProcessId() {
		return m_strOldFirstProcessId;
	}

	public void setM_strOldFirstProcessId(String m_strOldFirstProcessId) {
		this.m_strOldFirstProcessId = m_strOldFirstProcessId;
	}

	public String getM_strOldFirstProcessName() {
		return m_strOldFirstProcessName;
	}

	public void setM_strOldFirstProcessName(String m_strOldFirstProcessName) {
		this.m_strOldFirstProcessName = m_strOldFirstProcessName;
	}

	/**
	 * Shortens names longer than size+5 to their first size characters plus "..."; shorter names
	 * are returned whole. Example with size 20: a 25-character name stays whole, while a
	 * 26-character name becomes 20 characters plus "...", 23 in all.
	 */
	public String getShortName(String Name, int size) {
		if ((Name).length() > size + 5) {
			String tempName = Name.substring(0, size);
			String Name1 = tempName + "...";
			return Name1;
		} else {
			return Name;
		}
	}

	/**
	 * Sends WFChangeProcessVariantState for one variant and returns the raw reply XML; on any
	 * exception it logs and returns an empty string, which the caller then hands to its parser.
	 */
	public String WFChangeProcessVariantState(String strVariantId, String strVariantState) {
		WFInputXml inPutXml = new WFInputXml();
		try {
			inPutXml.appendStartCallName("WFChangeProcessVariantState", "Input");
			inPutXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
			inPutXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
			inPutXml.appendTagAndValue("VariantId", strVariantId);
			inPutXml.appendTagAndValue("VariantState", strVariantState);
			inPutXml.appendEndCallName("WFChangeProcessVariantState", "Input");

			String strOutPutXml = WFCallBroker.execute(inPutXml.toString(),
					m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
					Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));

			return strOutPutXml;
		} catch (Exception ex) {
			WDUtility.printErr("[WorkItemFactory : WFChangeProcessVariantState : Exception]", ex,
					m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
			return "";
		}
	}

	/**
	 * On main code 0 it sets mode "1" and m_iAction 0, so the next list fetch starts from the
	 * first page; other codes set the error fields.
	 */
	private WDCallStatus parseXML_WFChangeProcessVariantState(String outXml) {
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(outXml);
		if ((objStatus.getM_iMainCode() != 0)) {
			this.setM_bError(true);
			this.setM_bNoRecord(false);
			this.setM_strErrorMessage(objStatus.getM_strErrorMsg());
		} else {

			this.m_strMode = "1"; 
			this.m_iAction = 0; 
		}
		return objStatus;
	}

	/**
	 * Changes the state of one variant. The variant id comes from m_strSelectedIndex, and the
	 * process row from m_strProcIdModProcStat parsed as a row index. When the server accepts the
	 * change, the variant row takes the new state, and a process with exactly one variant whose
	 * state differs is moved to the same state with a process call.
	 */
	public String ChangeVariantState() {
		String strInXml, strOutXML;
		WDCallStatus callStatus;
		setM_bError(false);
		setM_strErrorMessage("");
		try {

			// An exception here is only logged; m_bError stays false, so the finally block still
			// updates the local rows.
			String strOutXml = WFChangeProcessVariantState(getM_strSelectedIndex(), getM_strChangedState());

			WDCallStatus callStatus1 = parseXML_WFChangeProcessVariantState(strOutXml);
			if (callStatus1.getM_iMainCode() != 0) {
				setM_bError(true);
				setM_bNoRecord(false);
				setM_strErrorMessage(callStatus1.getM_strErrorMsg());
				return "Failed";
			}
		} catch (Exception e) {
			WDUtility.printErr("[WDProcessmgmt : ChangeVariantState : Exception]", e,
					m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		} finally {
			// The finally block also runs after the "Failed" return, but the error flag set just
			// before that return keeps it from touching the rows.
			if (!isM_bError()) {
				WDProcessInfo objProcessInfo = (WDProcessInfo) getM_ListProcessList().get(
						Integer.parseInt(getM_strProcIdModProcStat()));

				WDVariantInfo objVariantInfo = null;

				for (int index = 0; index < objProcessInfo.getM_arrVariantInfo().size(); index++) {
					objVariantInfo = (WDVariantInfo) objProcessInfo.getM_arrVariantInfo().get(index);

					if (objVariantInfo.getVariantId().equalsIgnoreCase(getM_strSelectedIndex())) {
						objVariantInfo.setVariantState(getM_strChangedState());
						break;
					}
				}

				// a process with a single variant follows that variant's state
				if (objProcessInfo.getM_arrVariantInfo().size() == 1
						&& !objProcessInfo.getM_strProcessState().equalsIgnoreCase(getM_strChangedState())) {
					try {
						// the change names the process by its id (m_strProcIdModProcStat holds its row here)
						String strRow = getM_strProcIdModProcStat();
						// generateXML_WMChangeProcessDefinitionState reads the process id from
						// m_strProcIdModProcStat, so the field holds the id only while the request
						// is built; it gets the row index back before the finally block parses it.
						setM_strProcIdModProcStat(objProcessInfo.getM_strProcessId());
						strInXml = generateXML_WMChangeProcessDefinitionState();
						setM_strProcIdModProcStat(strRow);
						strOutXML = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
								Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));

						callStatus = parseXML_WMChangeProcessDefinitionState(strOutXML);
						if (callStatus.getM_iMainCode() != 0) {
							setM_bError(true);
							setM_bNoRecord(false);
							setM_strErrorMessage(callStatus.getM_strErrorMsg());
							return "Failed";
						}

					} catch (Exception e1) {
						WDUtility.printErr(e1);
					}

					finally {
						// The row's state is updated unless the process call set the error flag.
						if (!isM_bError()) {
							((WDProcessInfo) getM_ListProcessList().get(Integer.parseInt(getM_strProcIdModProcStat())))
									.setM_strProcessState(getM_strChangedState());
						}
					}
				}
			}
		}

		return "";
	}

	/**
	 * Changes the process state: the request names the process by m_strProcIdModProcStat, and the
	 * local row is m_strSelectedIndex. For a process of type M, each variant is then moved to the
	 * same state in list order, after loading the variants if none are held.
	 */
	public String Changestate() {
		String strInXml, strOutXML;
		WDCallStatus callStatus;
		try {

			strInXml = generateXML_WMChangeProcessDefinitionState();
			strOutXML = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
					Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));

			callStatus = parseXML_WMChangeProcessDefinitionState(strOutXML);

			if (callStatus.getM_iMainCode() == 0) {
				WDProcessInfo objProcessInfo = (WDProcessInfo) getM_ListProcessList().get(
						Integer.parseInt(getM_strSelectedIndex()));
				if (objProcessInfo.getM_strProcessType().equalsIgnoreCase("M")) {

					if (objProcessInfo.getM_arrVariantInfo() == null
							|| objProcessInfo.getM_arrVariantInfo().isEmpty()) {

						populateVariantInfo(objProcessInfo);
					}

					if (objProcessInfo.getM_arrVariantInfo().isEmpty() == false) {
						objProcessInfo.setM_bExpanded(true);
						for (int index = 0; index < objProcessInfo.getM_arrVariantInfo().size(); index++) {
							// Variants are changed one at a time; the first failure returns
							// "Failed", with the earlier variants already changed on the server
							// and in their rows.
							String outXml = WFChangeProcessVariantState(((WDVariantInfo) objProcessInfo.getM_arrVariantInfo()
									.get(index)).getVariantId(), getM_strChangedState());
							WDCallStatus vCallStatus = parseXML_WFChangeProcessVariantState(outXml);
							if (vCallStatus.getM_iMainCode() != 0) {
								this.setM_bError(true);
								this.setM_bNoRecord(false);
								this.setM_strErrorMessage(vCallStatus.getM_strErrorMsg());
								return "Failed";

							}

							((WDVariantInfo) objProcessInfo.getM_arrVariantInfo().get(index)).setVariantState(getM_strChangedState());
						}
					}
				}
				// Success clears the row's selected flag set by StateClicked.
				objProcessInfo.setM_bSelectedProcess(false);
			} else {
				setM_bError(true);
				setM_bNoRecord(false);
				setM_strErrorMessage(callStatus.getM_strErrorMsg());
				return "Failed";
			}

		} catch (Exception e) {
			// Any exception, including a bad row index, becomes an error, and the row's state is
			// left as it was.
			setM_bError(true);
			setM_bNoRecord(false);
			setM_strErrorMessage(e.getMessage());
		} finally {
			// Runs on every exit; the row's state follows only when no error was set, so each
			// "Failed" return above leaves it unchanged.
			if (!isM_bError())
				((WDProcessInfo) getM_ListProcessList().get(Integer.parseInt(getM_strSelectedIndex())))
						.setM_strProcessState(getM_strChangedState());
		}

		return "";
	}

	/**
	 * Builds WMChangeProcessDefinitionState with the comments and target state; AuthorizationFlag
	 * Y is added only when the AUTHORIZATIONFLAG system property is Y.
	 */
	private String generateXML_WMChangeProcessDefinitionState() {
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WMChangeProcessDefinitionState", "Input");
		wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("RightFlag", m_objWDSession.getM_strRightFlag());
		wfInputXml.appendTagAndValue("ActionComments", getM_strActionComments());

		if ((m_objWDSession.getSystemPropertiesMap().get("AUTHORIZATIONFLAG") != null)
				&& (((m_objWDSession.getSystemPropertiesMap()).get("AUTHORIZATIONFLAG")).toString()
						.equalsIgnoreCase("Y"))) {
			wfInputXml.appendTagAndValue("AuthorizationFlag", "Y");
		}
		wfInputXml.appendTagAndValue("ProcessDefinitionID", getM_strProcIdModProcStat());
		wfInputXml.appendTagAndValue("ProcessDefinitionState", getM_strChangedState());
		wfInputXml.appendEndCallName("WMChangeProcessDefinitionState", "Input");
		return wfInputXml.toString();
	}

	private WDCallStatus parseXML_WMChangeProcessDefinitionState(String outXml) {
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(outXml);
		if ((objStatus.getM_iMainCode() != 0)) {
			setM_bError(true);
			setM_bNoRecord(false);
			setM_strErrorMessage(objStatus.getM_strErrorMsg());
		} else {
			this.m_strMode = "1";
			this.m_iAction = 0;
		}

		return objStatus;
	}

	/**
	 * Loads the variant list of one process into its WDProcessInfo; errors from the call are only
	 * logged, without setting m_bError.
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
	 * Parses a WFGetProcessVariantList reply. Each child of ProcessVariantList, whatever its tag,
	 * becomes a WDVariantInfo with id, name, code and state. The variant list is replaced only
	 * when at least one child exists, so an empty reply keeps the earlier list and sets both the
	 * error and no-record flags with LABEL_NO_VARIANTS.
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
				// A missing ProcessVariantList throws here and ends in the catch below, which only
				// logs.
				Elements variantsList = processVarlist.getChildElements();

				Element variantElement = null;
				WDVariantInfo objVariantInfo = null;

				if (variantsList.size() > 0) {
					objWDProcessInfo.setM_arrVariantInfo(new ArrayList());
				}
				for (int index = 0; index <= variantsList.size() - 1; index++) {
					variantElement = variantsList.get(index);
					objVariantInfo = new WDVariantInfo();
					objVariantInfo.setVariantId(variantElement.getFirstChildElement("VariantId").getValue());
					objVariantInfo.setVariantName(variantElement.getFirstChildElement("VariantName").getValue());
					objVariantInfo.setVariantCode(variantElement.getFirstChildElement("VariantCode").getValue());
					objVariantInfo.setVariantState(variantElement.getFirstChildElement("VariantState").getValue());
					objWDProcessInfo.getM_arrVariantInfo().add(objVariantInfo);
				}

				if (variantsList.size() == 0) {
					this.setM_bError(true);
					this.setM_bNoRecord(true);
					this.setM_strErrorMessage(WDUtility.GetRSBMessage("LABEL_NO_VARIANTS", "WDGEN"));
				}

			} else if (objStatus.getM_iMainCode() == 11) {
				// Code 11 also disables the process list buttons, as in parseXML_GetProcessList.
				setM_bError(true);
				setM_bNoRecord(false);
				setM_strErrorMessage(objStatus.getM_strSubject());
				this.setM_bEnablePreviousButton(false);
				this.setM_bEnableNextButton(false);

			} else if (objStatus.getM_iMainCode() == 18) {
				setM_bError(false);
				setM_bNoRecord(true);
				setM_strErrorMessage(WDUtility.GetRSBMessage("NO_MORE_RECORDS", "WDERROR"));
			} else if (objStatus.getM_iMainCode() == 702) {
				// status 702 is left without an error
			} else {
				setM_bError(true);
				setM_bNoRecord(false);
				setM_strErrorMessage(objStatus.getM_strSubject());
			}

		} catch (Exception ex) {
			WDUtility.printErr("Exception", ex, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		}

	}

	/**
	 * Toggles the expanded state of the selected process, loading its variants
	 * the first time it is expanded.
	 */
	public String selectProcess() {
		// The selected index must parse as an integer and address a row of the current page;
		// otherwise the exception reaches the caller.
		WDProcessInfo objProcessInfo = null;
		int iSelectedIndex = Integer.parseInt(getM_strSelectedIndex());
		objProcessInfo = (WDProcessInfo) getM_ListProcessList().get(iSelectedIndex);
		if (!objProcessInfo.isM_bExpanded()) {
			// Variants are loaded only when the row has no list yet (null); a row that already
			// holds one is expanded without a new call, and collapsing keeps the list for the next
			// expand.
			if (objProcessInfo.getM_arrVariantInfo() == null) {
				populateVariantInfo(objProcessInfo);
			}
			objProcessInfo.setM_bExpanded(true);
		} else {
			objProcessInfo.setM_bExpanded(false);
		}

		return "";
	}

	public String getM_strSelectedIndex() {
		return m_strSelectedIndex;
	}

	public void setM_strSelectedIndex(String m_strSelectedIndex) {
		this.m_strSelectedIndex = m_strSelectedIndex;
	}
}
