package com.garlevel.wfdesktop.components.workstep;

import com.garlevel.wfdesktop.baseclasses.WDActivityInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

// Bean to fetch workstep list
@ManagedBean
@ViewScoped
public class WDWorkstepList implements Serializable {

	private String m_strInit="";
	private WDSession m_objWDSession;
	private WDActivityInfo m_objActivityInfo;
	private ArrayList m_ListWorkstepList; // List
	private String m_strProcessID = "";
	private String m_strProcessName = "";
	private String m_strFirstActivityId;
	private String m_strLastActivityId;
	private String m_strFirstActivityName;
	private String m_strLastActivityName;
	// For next / previous
	private boolean m_bEnableNextButton; // Enable Next Button
	private boolean m_bEnablePreviousButton; // Enable Previous Button
	/**
	 * This value is set by the paging actions and decides both the cursor sent to the server and
	 * which buttons are re-evaluated.
	 */
	private int m_iAction = 0; // 0 = search, 1 = next, 2 = previous
	private int m_iTotalFetched = 0; // Total count returned by
	// WMGetActivityList
	private boolean m_bError = false;
	private String m_strMsgType = ""; // information, error, warning to
	// let message panel start as the
	// type of the message
	private String m_strErrorMessage = ""; // error message
	private boolean m_bDescending = false; // if got descending order from
	// fetch
	private int m_iNoneDisplay = 0;
	private String m_strNoneID = "--1--";
	private String m_strActivityType = "A";
	private String m_strQueueID = "";
	private String m_strWorkstepPrefix = "";
	private boolean m_bIsAdhoc = false; // true - opened from adhoc
	private String m_strAllWorkstepFlag = "Y";
	private String m_strBatchSize = "10";
	private String m_strDisabledActName = "";
	private String m_strSearchWorkstepLabel;

	private boolean m_bshowLocalizedName=true;
	

	/**
	 * @return the m_strInit
	 */
	public String getM_strInit() {
		// Get the request parameter
		try {
			HttpServletRequest request;
			// The session bean is looked up on every render of this property so that later fetches
			// use the current cabinet and user.
			request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
			//	 Get WDSession Object from session
			m_objWDSession = (WDSession) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(),"#{wDSession}",WDSession.class);
			// Initialisation runs only when the request has Action=1. A request without Action
			// makes equalsIgnoreCase throw, and the catch below turns that into a silent no-op.
			if (request != null && request.getParameter("Action").equalsIgnoreCase("1")) {

				if (request.getParameter("QueueId") != null) {
					m_strQueueID = request.getParameter("QueueId");
				}
				if (request.getParameter("ProcessDefID") != null) {
					m_strProcessID = request.getParameter("ProcessDefID");
				}
				if (request.getParameter("ProcessName") != null) {
					m_strProcessName = request.getParameter("ProcessName");
				}
				String strOpenFrom = "";
				if (request.getParameter("OpenFrom") != null && request.getParameter("OpenFrom").length() > 0) {
					strOpenFrom = request.getParameter("OpenFrom");
				}
				if (request.getParameter("ActivityType") != null && request.getParameter("ActivityType").length() > 0) {
					// Activity type filter
					m_strActivityType = request.getParameter("ActivityType");
				}
				// An adhoc open switches off the "all worksteps" entry. The activity types then
				// come from the cabinet configuration, defaulting to "2,3,10".
				if (strOpenFrom.equalsIgnoreCase("AdHoc")) {
					// Assigning value to activity type
					String strAdhocActType="";
					strAdhocActType = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),"ShowWorkStepList","C");
					if (strAdhocActType.trim().equalsIgnoreCase("A") ) {
						m_strActivityType = "A";
					} else if(strAdhocActType.trim().equalsIgnoreCase("C")) {
						m_strActivityType = "C";
					}
					else {
						m_strActivityType = "A";
					}
					m_strActivityType=WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "ActivityTypesForAdhoc", "2,3,10");
					m_bIsAdhoc = true;
					// The disabled activity name is read only for adhoc opens. In every other case
					// it keeps its empty default, and no activity is filtered out.
					if (request.getParameter("DisabledActivityName") != null && !request.getParameter("DisabledActivityName").equals("")) {
						m_strDisabledActName = request.getParameter("DisabledActivityName");
					}
				}
				if (request.getParameter("AllWorkstepFlag") != null) {
					m_strAllWorkstepFlag = request.getParameter("AllWorkstepFlag");
				}
				// Localized names are hidden only for an explicit N. Any other non-empty value
				// turns them on, and an absent or empty value leaves the current setting.
				if(request.getParameter("ShowLocalizedName") != null && !request.getParameter("ShowLocalizedName").equalsIgnoreCase("")){
					if("N".equalsIgnoreCase(request.getParameter("ShowLocalizedName")))
						setM_bshowLocalizedName(false);
					else
						setM_bshowLocalizedName(true);
				}
				// A non-empty batch size from the user preferences takes precedence. If there is
				// none, an empty current size falls back to 10.
				if(m_objWDSession.getM_objPreferences()!=null && !m_objWDSession.getM_objPreferences().getBatchSize().equalsIgnoreCase("")){
					setM_strBatchSize(m_objWDSession.getM_objPreferences().getBatchSize());
				}
				else if(getM_strBatchSize().equalsIgnoreCase("")){
					setM_strBatchSize("10");
				}

				// The fetch comes after all parameters are read because the request XML is built
				// from these fields.
				WDGetActivityList();



			} // end of processing for action = 1

		} catch (Exception e) {
		}
		return m_strInit;
	}

	public void WDGetActivityList() {
		// The list is rebuilt on every fetch, so rows from the previous page never carry over. If
		// the call or parse fails, only the optional "all worksteps" entry remains.
		m_ListWorkstepList = new ArrayList();
		m_bError = false; m_strErrorMessage = "";

		// The "all worksteps" entry with an empty activity id heads the list, except in adhoc
		// mode. It appears only when the AllWorkstepFlag parameter is Y or empty, and Y is the
		// default.
		if (m_bIsAdhoc == false && (m_strAllWorkstepFlag.equalsIgnoreCase("Y") || m_strAllWorkstepFlag.equalsIgnoreCase(""))) {
			WDActivityInfo objWDActivityInfo = new WDActivityInfo();
			objWDActivityInfo.setM_strActivityId("");
			objWDActivityInfo.setM_strActivityName(WDUtility.GetRSBMessage("LABEL_ALLWORKSTEPS", "wdgen"));
            objWDActivityInfo.setM_strShortActivityName(WDUtility.GetRSBMessage("LABEL_ALLWORKSTEPS", "wdgen"));
            
			m_ListWorkstepList.add(0, objWDActivityInfo);
		}

		// Function : To fetch the activity list and fill for display

		if (!m_strProcessID.equalsIgnoreCase("")) {
			String strInXML = generateXML_FetchActivityList();
			String strOutXML = "";
			try {
				// The server port is stored as text and parsed here. A non-numeric port fails like
				// a call failure and is reported through the error fields.
				strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
			} catch (Exception ex) {
				m_bError = true;
				setM_strMsgType("error"); // information, error, warning
				// to let message panel start
				// as the type of the message
				m_strErrorMessage = ex.getMessage();
				return;
			}

			try {
				parseXML_FetchActivityList(strOutXML);
			} catch (Exception ex) {
				m_bError = true;
				setM_strMsgType("error"); // information, error, warning
				// to let message panel start
				// as the type of the message
				m_strErrorMessage = ex.getMessage();
				return;
			}
		}
	}

	public String generateXML_FetchActivityList() {
		// Function : creates the Fetch Activity List XML

		WFInputXml wfInputXml = new WFInputXml();
		// The request must be opened and closed with the same call name. BatchInfo carries the
		// sort and paging cursor, and Filter carries the optional queue and prefix.
		wfInputXml.appendStartCallName("WMGetActivityList", "Input");


		wfInputXml.appendTagAndValue("EngineName",m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID",m_objWDSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("ZipBuffer", "N");
		wfInputXml.appendTagAndValue("RightFlag", "010100");
		wfInputXml.appendTagAndValue("ProcessDefinitionID",m_strProcessID);
		wfInputXml.appendTagAndValue("ProcessName", m_strProcessName);
		wfInputXml.appendTagAndValue("ActivityType",m_strActivityType);
		// A queue id is sent both at the top level and inside Filter, and only when it is
		// non-empty.
		if (m_strQueueID != null && !m_strQueueID.equalsIgnoreCase("")) {
			wfInputXml.appendTagAndValue("QueueId", m_strQueueID);
		}
		wfInputXml.appendTagStart("Filter");
		if (m_strQueueID != null && !m_strQueueID.equalsIgnoreCase("")) {
			wfInputXml.appendTagAndValue("QueueId", m_strQueueID);
		}
		// The prefix is trimmed and passed through the cabinet-specific filter formatting before
		// it is sent.
		if (m_strWorkstepPrefix != null && !m_strWorkstepPrefix.equalsIgnoreCase("")) {
			wfInputXml.appendTagAndValue("ActivityPrefix",WDUtility.getFilterString(m_strWorkstepPrefix.trim(), 
					m_objWDSession.getM_objCabinetInfo().getM_strCabinetName()));
		}
		wfInputXml.appendTagEnd("Filter");
		wfInputXml.appendTagStart("BatchInfo");
		wfInputXml.appendTagAndValue("OrderBy", "2");

		// Paging works from a cursor rather than an offset. Next asks for rows after the last
		// shown name and id in ascending order. Previous asks for rows before the first shown name
		// and id in descending order. Both rely on the same OrderBy value so the cursor matches
		// the sort key.
		if (m_iAction == 1) {
			// Next
			m_bDescending = false;
			wfInputXml.appendTagAndValue("SortOrder", "A");
			wfInputXml.appendTagAndValue("LastValue", m_strLastActivityName);
			wfInputXml.appendTagAndValue("LastIndex", m_strLastActivityId);

		} else if (m_iAction == 2) {
			// Previous
			m_bDescending = true;
			wfInputXml.appendTagAndValue("SortOrder", "D");
			wfInputXml.appendTagAndValue("LastValue", m_strFirstActivityName);
			wfInputXml.appendTagAndValue("LastIndex", m_strFirstActivityId);

		} else {
			// search
			m_bDescending = false;
			wfInputXml.appendTagAndValue("SortOrder", "A");
			wfInputXml.appendTagAndValue("LastValue", "");
			wfInputXml.appendTagAndValue("LastIndex", "");
		}
		// The batch size is sent as text exactly as stored.
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", getM_strBatchSize());
		wfInputXml.appendTagEnd("BatchInfo");
		wfInputXml.appendTagAndValue("DataFlag", "N");
		wfInputXml.appendEndCallName("WMGetActivityList", "Input");

		return wfInputXml.toString();
	}

	public void parseXML_FetchActivityList(String strOutXml) throws ParsingException, IOException {
		// Function : To parse the Fetch Activity List Out XML
		ArrayList<WDActivityInfo> tempActivityList = new ArrayList<WDActivityInfo>();

		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(strOutXml);
		String strTemp;
		// Only main code 0 parses the body. On any other code the workstep list keeps just what
		// was added before the call.
		if (objStatus.getM_iMainCode() == 0) {
			// If Success
			Builder build = new Builder();
			Document doc = build.build(new StringReader(strOutXml));
			Element rootNode = doc.getRootElement();
			// TotalCount must be present and numeric. Otherwise the exception propagates and the
			// caller reports it as an error message.
			m_iTotalFetched = Integer.parseInt(rootNode.getFirstChildElement("TotalCount").getValue());
			Element activitylist = rootNode.getFirstChildElement("ActivityList");

			Elements activityInfoList = activitylist.getChildElements("ActivityInfo");
			int iListCount = activityInfoList.size();
			for (int iCount = 0; iCount < iListCount; iCount++) {
				Element activityInfo = activityInfoList.get(iCount);
				WDActivityInfo objActivityInfo;
				
				// The constructor is chosen by the ShowLocalizedName setting read at
				// initialisation.
				if(m_bshowLocalizedName){
					 objActivityInfo = new WDActivityInfo();
				}
				else
				{
					objActivityInfo = new WDActivityInfo(false);
				}
				
				// ID, Name, ActivityType, ProcessDefinitionID, ProcessName and VersionNo are read
				// without null checks, so each ActivityInfo must carry them. Only EntityName is
				// optional.
				objActivityInfo.setM_strActivityId(activityInfo.getFirstChildElement("ID").getValue());
				objActivityInfo.setM_strActivityName(activityInfo.getFirstChildElement("Name").getValue());				
				if (activityInfo.getFirstChildElement("EntityName") != null)
				objActivityInfo.setM_strLocalizedName(activityInfo.getFirstChildElement("EntityName").getValue());
				
				objActivityInfo.setM_strActivityType(activityInfo.getFirstChildElement("ActivityType").getValue());
				objActivityInfo.setM_strProcessDefId(activityInfo.getFirstChildElement("ProcessDefinitionID").getValue());
				objActivityInfo.setM_strProcessName(activityInfo.getFirstChildElement("ProcessName").getValue());
				objActivityInfo.setM_strVersionNo(activityInfo.getFirstChildElement("VersionNo").getValue());
				
				
				// When a disabled activity name was passed in, that activity is left out of the
				// displayed list. Every other row is kept.
				if (!m_strDisabledActName.equals("")) {
					if (m_strDisabledActName.equals(activityInfo.getFirstChildElement("Name").getValue())) {
						// Ignore for display, but keep the cursors on the server's batch
						if (iCount == 0) {
							setM_strFirstActivityId(activityInfo.getFirstChildElement("ID").getValue());
							setM_strFirstActivityName(activityInfo.getFirstChildElement("Name").getValue());
						}
						if (iCount == (iListCount - 1)) {
							setM_strLastActivityId(activityInfo.getFirstChildElement("ID").getValue());
							setM_strLastActivityName(activityInfo.getFirstChildElement("Name").getValue());
						}
					} else {
						tempActivityList.add(objActivityInfo);
						// The first and last cursors follow the position in the server's batch,
						// not the position in the filtered list.
						if (iCount == 0) {
							// Set first activity id and name to m_strFirstActivityId, m_strFirstActivityName
							setM_strFirstActivityId(activityInfo.getFirstChildElement("ID").getValue());
							setM_strFirstActivityName(activityInfo.getFirstChildElement("Name").getValue());
						}
						if (iCount == (iListCount - 1)) {
							// Set last activity id and name to m_strLastActivityId, m_strLastActivityName
							setM_strLastActivityId(activityInfo.getFirstChildElement("ID").getValue());
							setM_strLastActivityName(activityInfo.getFirstChildElement("Name").getValue());
						}
					}
				} else {
					tempActivityList.add(objActivityInfo);
					if (iCount == 0) {
						// Set first activity id and name to m_strFirstActivityId, m_strFirstActivityName
						setM_strFirstActivityId(activityInfo.getFirstChildElement("ID").getValue());
						setM_strFirstActivityName(activityInfo.getFirstChildElement("Name").getValue());
					}
					if (iCount == (iListCount - 1)) {
						// Set last activity id and name to m_strLastActivityId, m_strLastActivityName
						setM_strLastActivityId(activityInfo.getFirstChildElement("ID").getValue());
						setM_strLastActivityName(activityInfo.getFirstChildElement("Name").getValue());
					}
				}
			}
			// A Previous fetch comes back in descending order, so it is reversed here to display
			// ascending again. For example, a descending batch E, D, C is shown as C, D, E.
			if (isM_bDescending()) {
				for (int iCount = tempActivityList.size() - 1; iCount >= 0; iCount--) {
					m_ListWorkstepList.add(tempActivityList.get(iCount));
				}
				// Swap First and Last activity ids and names when in descending order
				strTemp = new String(m_strFirstActivityId);
				m_strFirstActivityId = m_strLastActivityId;
				m_strLastActivityId = strTemp;
				strTemp = new String(m_strFirstActivityName);
				m_strFirstActivityName = m_strLastActivityName;
				m_strLastActivityName = strTemp;
			} else {
				for (int iCount = 0; iCount <= tempActivityList.size() - 1; iCount++) {
					m_ListWorkstepList.add(tempActivityList.get(iCount));
				}
			}

			// Enable Disable Next Previous buttons
			if (m_iAction == 0) {
				// search
				if( (m_iTotalFetched > iListCount)) {
					m_bEnableNextButton = true;
				} else {

					m_bEnableNextButton = false;
				}
			} else if (m_iAction == 1) {
				// next
				m_bEnablePreviousButton = true;
				if (m_iTotalFetched > iListCount) {
					m_bEnableNextButton = true;
				} else {
					m_bEnableNextButton = false;
				}
			} else if (m_iAction == 2) {
				// previous
				m_bEnableNextButton = true;
				if (m_iTotalFetched > iListCount) {
					m_bEnablePreviousButton = true;
				} else {
					m_bEnablePreviousButton = false;
				}
			}
		}
		  else if (objStatus.getM_iMainCode() == 18) {
			m_bError = true;
			setM_strMsgType("information"); // information, error, warning
			// to let message panel start
			// as the type of the message
			m_strErrorMessage = objStatus.getM_strSubject();
		} else {
			m_bError = true;
			setM_strMsgType("error"); // information, error, warning to let
			// message panel start as the type of
			// the message
			m_strErrorMessage = objStatus.getM_strErrorMsg();
		}

	}

	/**
	 * Fetches the page before the current first row. The empty outcome keeps the same view, and
	 * exceptions are swallowed so the page still renders.
	 */
	public String prev() {
		try {
			m_iAction = 2;
			WDGetActivityList();
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Fetches the page after the current last row. The empty outcome keeps the same view, and
	 * exceptions are swallowed.
	 */
	public String next() {
		try {
			m_iAction = 1;
			WDGetActivityList();
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Clears both cursors so a new search, for example after a prefix change, starts from the
	 * first matching row. Later Next and Previous calls then page from this result.
	 */
	public String searchonfilter(){
		try {
			m_iAction = 0;
			m_strFirstActivityName= "";
			m_strLastActivityName= "";
			m_strFirstActivityId= "";
			m_strLastActivityId= "";
			WDGetActivityList();
		} catch (Exception e) {
			// Unlike prev and next, a failed search is logged.
			WDUtility.printErr(e.getMessage(), e);
		}
		return "";
	}


	/**
	 * @param strInit the m_strInit to set
	 */
	public void setM_strInit(String strInit) {
		this.m_strInit = strInit;
	}

	/**
	 * @return the m_bEnableNextButton
	 */
	public boolean isM_bEnableNextButton() {
		return m_bEnableNextButton;
	}

	/**
	 * @param enableNextButton the m_bEnableNextButton to set
	 */
	public void setM_bEnableNextButton(boolean enableNextButton) {
		this.m_bEnableNextButton = enableNextButton;
	}

	/**
	 * @return the m_bEnablePreviousButton
	 */
	public boolean isM_bEnablePreviousButton() {
		return m_bEnablePreviousButton;
	}

	/**
	 * @param enablePreviousButton the m_bEnablePreviousButton to set
	 */
	public void setM_bEnablePreviousButton(boolean enablePreviousButton) {
		this.m_bEnablePreviousButton = enablePreviousButton;
	}

	/**
	 * @return the m_strProcessName
	 */
	public String getM_strProcessName() {
		return m_strProcessName;
	}

	/**
	 * @param processName the m_strProcessName to set
	 */
	public void setM_strProcessName(String processName) {
		this.m_strProcessName = processName;
	}

	/**
	 * @return the m_iAction
	 */
	public int getM_iAction() {
		return m_iAction;
	}

	/**
	 * @param action the m_iAction to set
	 */
	public void setM_iAction(int action) {
		this.m_iAction = action;
	}

	/**
	 * @return the m_iTotalFetched
	 */
	public int getM_iTotalFetched() {
		return m_iTotalFetched;
	}

	/**
	 * @param totalFetched the m_iTotalFetched to set
	 */
	public void setM_iTotalFetched(int totalFetched) {
		this.m_iTotalFetched = totalFetched;
	}

	/**
	 * @return the m_bError
	 */
	public boolean isM_bError() {
		return m_bError;
	}

	/**
	 * @param error the m_bError to set
	 */
	public void setM_bError(boolean error) {
		this.m_bError = error;
	}

	/**
	 * @return the m_strErrorMessage
	 */
	public String getM_strErrorMessage() {
		return m_strErrorMessage;
	}

	/**
	 * @param errorMessage the m_strErrorMessage to set
	 */
	public void setM_strErrorMessage(String errorMessage) {
		this.m_strErrorMessage = errorMessage;
	}

	/**
	 * @return the m_bDescending
	 */
	public boolean isM_bDescending() {
		return m_bDescending;
	}

	/**
	 * @param descending the m_bDescending to set
	 */
	public void setM_bDescending(boolean descending) {
		this.m_bDescending = descending;
	}

	/**
	 * @return the m_iNoneDisplay
	 */
	public int getM_iNoneDisplay() {
		return m_iNoneDisplay;
	}

	/**
	 * @param noneDisplay the m_iNoneDisplay to set
	 */
	public void setM_iNoneDisplay(int noneDisplay) {
		this.m_iNoneDisplay = noneDisplay;
	}

	/**
	 * @return the m_strNoneID
	 */
	public String getM_strNoneID() {
		return m_strNoneID;
	}

	/**
	 * @param noneID the m_strNoneID to set
	 */
	public void setM_strNoneID(String noneID) {
		this.m_strNoneID = noneID;
	}

	/**
	 * @return the m_strActivityType
	 */
	public String getM_strActivityType() {
		return m_strActivityType;
	}

	/**
	 * @param activityType the m_strActivityType to set
	 */
	public void setM_strActivityType(String activityType) {
		this.m_strActivityType = activityType;
	}

	/**
	 * @return the m_strQueueID
	 */
	public String getM_strQueueID() {
		return m_strQueueID;
	}

	/**
	 * @param queueID the m_strQueueID to set
	 */
	public void setM_strQueueID(String queueID) {
		this.m_strQueueID = queueID;
	}

	/**
	 * @return the m_strWorkstepPrefix
	 */
	public String getM_strWorkstepPrefix() {
		return m_strWorkstepPrefix;
	}

	/**
	 * @param workstepPrefix the m_strWorkstepPrefix to set
	 */
	public void setM_strWorkstepPrefix(String workstepPrefix) {
		this.m_strWorkstepPrefix = workstepPrefix;
	}

	/**
	 * @return the m_objWDSession
	 */
	public WDSession getM_objWDSession() {
		return m_objWDSession;
	}

	/**
	 * @param objWDSession the m_objWDSession to set
	 */
	public void setM_objWDSession(WDSession objWDSession) {
		this.m_objWDSession = objWDSession;
	}

	/**
	 * @return the m_ListWorkstepList
	 */
	public ArrayList getM_ListWorkstepList() {
		return m_ListWorkstepList;
	}

	/**
	 * @param listWorkstepList the m_ListWorkstepList to set
	 */
	public void setM_ListWorkstepList(ArrayList listWorkstepList) {
		this.m_ListWorkstepList = listWorkstepList;
	}

	/**
	 * @return the m_objActivityInfo
	 */
	public WDActivityInfo getM_objActivityInfo() {
		return m_objActivityInfo;
	}

	/**
	 * @param objActivityInfo the m_objActivityInfo to set
	 */
	public void setM_objActivityInfo(WDActivityInfo objActivityInfo) {
		this.m_objActivityInfo = objActivityInfo;
	}

	/**
	 * @return the m_strFirstActivityId
	 */
	public String getM_strFirstActivityId() {
		return m_strFirstActivityId;
	}

	/**
	 * @param firstActivityId the m_strFirstActivityId to set
	 */
	public void setM_strFirstActivityId(String firstActivityId) {
		this.m_strFirstActivityId = firstActivityId;
	}

	/**
	 * @return the m_strFirstActivityName
	 */
	public String getM_strFirstActivityName() {
		return m_strFirstActivityName;
	}

	/**
	 * @param firstActivityName the m_strFirstActivityName to set
	 */
	public void setM_strFirstActivityName(String firstActivityName) {
		this.m_strFirstActivityName = firstActivityName;
	}

	/**
	 * @return the m_strProcessID
	 */
	public String getM_strProcessID() {
		return m_strProcessID;
	}

	/**
	 * @param processID the m_strProcessID to set
	 */
	public void setM_strProcessID(String processID) {
		this.m_strProcessID = processID;
	}

	/**
	 * @return the m_strLastActivityId
	 */
	public String getM_strLastActivityId() {
		return m_strLastActivityId;
	}

	/**
	 * @param lastActivityId the m_strLastActivityId to set
	 */
	public void setM_strLastActivityId(String lastActivityId) {
		this.m_strLastActivityId = lastActivityId;
	}

	/**
	 * @return the m_strLastActivityName
	 */
	public String getM_strLastActivityName() {
		return m_strLastActivityName;
	}

	/**
	 * @param lastActivityName the m_strLastActivityName to set
	 */
	public void setM_strLastActivityName(String lastActivityName) {
		this.m_strLastActivityName = lastActivityName;
	}

	/**
	 * @return the m_bIsAdhoc
	 */
	public boolean isM_bIsAdhoc() {
		return m_bIsAdhoc;
	}

	/**
	 * @param isAdhoc the m_bIsAdhoc to set
	 */
	public void setM_bIsAdhoc(boolean isAdhoc) {
		this.m_bIsAdhoc = isAdhoc;
	}

	/**
	 * @return the m_strAllWorkstepFlag
	 */
	public String getM_strAllWorkstepFlag() {
		return m_strAllWorkstepFlag;
	}

	/**
	 * @param allWorkstepFlag the m_strAllWorkstepFlag to set
	 */
	public void setM_strAllWorkstepFlag(String allWorkstepFlag) {
		this.m_strAllWorkstepFlag = allWorkstepFlag;
	}

	/**
	 * @return the m_strBatchSize
	 */
	public String getM_strBatchSize() {
		return m_strBatchSize;
	}

	/**
	 * @param batchSize the m_strBatchSize to set
	 */
	public void setM_strBatchSize(String batchSize) {
		this.m_strBatchSize = batchSize;
	}

	/**
	 * @return the m_strDisabledActName
	 */
	public String getM_strDisabledActName() {
		return m_strDisabledActName;
	}

	/**
	 * @param disabledActName the m_strDisabledActName to set
	 */
	public void setM_strDisabledActName(String disabledActName) {
		this.m_strDisabledActName = disabledActName;
	}

	/**
	 * @return the m_strMsgType
	 */
	public String getM_strMsgType() {
		return m_strMsgType;
	}

	/**
	 * @param msgType the m_strMsgType to set
	 */
	public void setM_strMsgType(String msgType) {
		this.m_strMsgType = msgType;
	}


	/**
	 * @return the m_strSearchWorkstepLabel
	 */
	public String getM_strSearchWorkstepLabel() {
		return m_strSearchWorkstepLabel;
	}

	/**
	 * @param searchWorkstepLabel the m_strSearchWorkstepLabel to set
	 */
	public void setM_strSearchWorkstepLabel(String searchWorkstepLabel) {
		m_strSearchWorkstepLabel = searchWorkstepLabel;
	}

	{
		m_strSearchWorkstepLabel = WDUtility.GetRSBMessage("SEARCH_WORKSTEP","wdgen");
	}
	/**
	 * @return the m_bshowLocalizedName
	 */
	public boolean isM_bshowLocalizedName() {
		return m_bshowLocalizedName;
	}

	/**
	 * @param showLocalizedName the m_bshowLocalizedName to set
	 */
	public void setM_bshowLocalizedName(boolean showLocalizedName) {
		m_bshowLocalizedName = showLocalizedName;
	}

}
