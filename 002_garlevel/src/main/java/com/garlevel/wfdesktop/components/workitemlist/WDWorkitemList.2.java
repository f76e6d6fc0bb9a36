package com.garlevel.wfdesktop.components.workitemlist;

import com.garlevel.mvcbeans.controller.helper.WDRightsImpl;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import java.io.IOException;
import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable {
	private WDSession m_objWDSession;
	private WDQueueInfo m_objWDQueueInfo = new WDQueueInfo();
	private String m_strInit = "";
	private String m_strFilterString = "";
    private String m_strBatchSize = "";
    private String m_strOrderBy = "";
    private String m_strSortOrder = "";
    private String m_strProcessAlias = "";
	private String m_strProcessDefId = "";
	private String m_strErrorMsg = "";
	private boolean m_bError = false;
	private boolean m_bBatchingFlag =  true;
	private boolean m_bSearchFlag = false;
	private boolean m_bAuthorizedFlag = false;
	private String m_strShowFilter = "Y"; 
	private String m_strSearchCriteria = "0";
	private boolean m_bShowInformativeMsg = false;
	private WDRightsImpl m_objRightsImp = null;
	private String m_strCompInputWLMode = "PM";
	private String m_strRefreshInterval = "";
	private boolean m_bSaveLastFilter = false;
	private String m_strReminderRefreshInterval = "";
	private boolean m_bShowReminderCount = false;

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
}
