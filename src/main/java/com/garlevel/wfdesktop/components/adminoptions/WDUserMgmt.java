/*
 * Lists workflow users a page at a time for a JSF view, by sending a WMGetUserList request to the
 * workflow server and parsing the reply. When the request has Action=1, getM_strInit resets the
 * filters, reads the button flags and batch size, turns off flags the user lacks rights for, and
 * loads the first page through go(). go, next, previous and reverseFetch set m_iAction and call
 * fetch, which builds the request XML, sends it through WFCallBroker and parses the reply into
 * m_arrUserList. Between calls the bean keeps the index and sort value of the first and last shown
 * users, which next and previous send back as the batch anchor, along with the Next/Previous
 * enable flags and the error or no-record state.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import com.garlevel.mvcbeans.controller.helper.WDRightsImpl;
import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.util.ArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@ViewScoped
public class WDUserMgmt implements Serializable
{

	public WDUserMgmt()
	{

		// Both buttons start enabled; the first parse of a reply sets them from the action and
		// TotalCount.
		m_arrUserList = new ArrayList();
		setM_strFirstValue("");
		setM_strLastValue("");
		setM_strFirstIndex("");
		setM_strLastIndex("");
		m_bEnableNextButton = true;
		m_bEnablePreviousButton = true;
		m_bDescending = false;
		m_iTotalFetched = 0;
		m_bError = false;
		m_bNoRecord = false;
		m_strErrorMessage = "";

		//Gets Session Object from the global Managed Bean "wDSession"
		FacesContext fc = FacesContext.getCurrentInstance();
		// Every server call and the rights check read cabinet and user details from this session
		// bean, so construction must happen inside a faces request.
		m_objSession = (WDSession)fc.getApplication().evaluateExpressionGet(fc, "#{wDSession}", WDSession.class);
	}

	public String previous()
	{
		try
		{
			// Action 2 makes generateXML_WFGetUserList flip the sort order and anchor on the first
			// shown user. fetch catches its own exceptions, so this catch only covers setting the
			// action.
			setM_iAction(2);
			fetch();
		}
		catch(Exception e)
		{
			WDUtility.printErr(e.getMessage(), e);
		}

		return "";
	}

	public String next()
	{
		try
		{
			// Action 1 anchors the batch on the last shown user and keeps the current sort order.
			setM_iAction(1);
			fetch();
		}
		catch(Exception e)
		{
			WDUtility.printErr(e.getMessage(), e);
		}

		return "";
	}

	/**
	 * go() loads the first page. The prefix is kept, so Next and Previous page through the same
	 * filtered list.
	 */
	public String go(){
		// Action 0 sends no LastValue or LastIndex, so the batch starts at the beginning of the
		// list in the current order.
		setM_iAction(0);
		fetch();
		return "";
	}


	/**Sets default values to the filter fields
	 **/
	public String clearData(){
		// Restores the "all" labels and blank IDs that getM_strInit also sets, and clears the
		// prefix. It does not fetch, so the list stays as it is until go() runs.
		setM_strProcessName(WDUtility.GetRSBMessage("ALL_PROCESSES_1","WDGEN"));
		setM_strWorkstepName(WDUtility.GetRSBMessage("ALL_WORKSTEPS","WDGEN"));
		setM_strGroupName(WDUtility.GetRSBMessage("ALL_GROUPS_1","WDGEN"));
		m_strProcessID = "";
		m_strWorkstepID = "";
		m_iGroupID = 0;
		m_strPrefix = "";
		return "";
	}

	public String refreshList()
	{

		return "";
	}


	public void reverseFetch()
	{
		m_bSelectAll = false;
		try
		{
			// Clicking the name column again toggles the direction, e.g. OrderBy "2" with "A"
			// becomes "D". Any other column switches to "2" ascending.
			if(getM_strOrderBy().equals("2"))
			{
				if(getM_strSortOrder().equals("A"))
					setM_strSortOrder("D");
				else
					setM_strSortOrder("A");
			}
			else
			{
				setM_strOrderBy("2");
				setM_strSortOrder("A");
			}
			// A new order invalidates the current anchors, so the list restarts from the first
			// page.
			setM_iAction(0);
		}
		catch(Exception e)
		{
			WDUtility.printErr(e.getMessage(), e);
		}
		// This sits outside the try, so a fetch still runs even if changing the sort fields threw.
		fetch();
	}


	public String fetch()
	{
		try
		{
			// State is cleared first so a message or flag from an earlier call does not outlive a
			// successful fetch.
			m_bError = false;
			m_bNoRecord = false;
			m_strErrorMessage = "";
			m_bSelectAll = false;


			String strXml = generateXML_WFGetUserList();
			// A non-numeric port makes parseInt throw; the catch then shows the message and
			// disables both buttons.
			String strOutputXml = WFCallBroker.execute(strXml,m_objSession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(m_objSession.getM_objCabinetInfo().getM_strServerPort()));
			parseXML_WFGetUserList(strOutputXml);
		}
		catch(Exception e)
		{
			WDUtility.printErr(e.getMessage(), e);
			m_bError = true;
			setM_bEnableNextButton(false);
			setM_bEnablePreviousButton(false);
			m_strErrorMessage = e.getMessage();
		}

		return "";
	}

	public String generateXML_WFGetUserList()
	{
		WFInputXml wfInputXml = new WFInputXml();
		try{

			wfInputXml.appendStartCallName("WMGetUserList", "Input");
			wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
			wfInputXml.appendTagAndValue("SessionID", m_objSession.getM_objUserInfo().getM_strSessionId());
			wfInputXml.appendTagAndValue("ZipBuffer",WDUtility.GetZipBuffer());
			// Request header: the cabinet name and the session ID come from the shared session,
			// and DataFlag is always "N".
			wfInputXml.appendTagAndValue("DataFlag","N");

			//----------filter
			wfInputXml.appendTagStart("Filter");
			// UserStatus is always "U". The group and the process or workstep filters come from
			// the filter fields and are sent as text, so group 0 is sent as "0".
			wfInputXml.appendTagAndValue("UserStatus", "U");

			wfInputXml.appendTagAndValue("GroupID", String.valueOf(getM_iGroupID()));
			wfInputXml.appendTagAndValue("ProcessDefinitionID", String.valueOf(getM_strProcessID()));
			wfInputXml.appendTagAndValue("ActivityId", String.valueOf(getM_strWorkstepID()));

			wfInputXml.appendTagEnd("Filter");

			// The prefix is trimmed and then run through WDUtility.getFilterString with the
			// cabinet name before it is sent.
			wfInputXml.appendTagAndValue("Prefix",WDUtility.getFilterString(m_strPrefix.trim(),this.m_objSession.getM_objCabinetInfo().getM_strCabinetName()));


			//---------BatchInfo----------------
			wfInputXml.appendTagStart("BatchInfo");
			// OrderBy is sent for every action. Only the direction and the anchor differ between
			// actions.
			wfInputXml.appendTagAndValue("OrderBy",m_strOrderBy);

			if(m_iAction==1)
			{
				this.setM_bDescending(false);
				wfInputXml.appendTagAndValue("SortOrder",m_strSortOrder);
				wfInputXml.appendTagAndValue("LastValue",m_strLastValue);
				wfInputXml.appendTagAndValue("LastIndex",m_strLastIndex);
			}
			else if(m_iAction==2)
			{
				// previous batch: fetch in reverse order starting from the first shown item
				this.setM_bDescending(true);
				// With the view ascending, previous asks for descending rows after the first shown
				// user, so the server returns the rows just before the page, nearest first.
				// parseXML_WFGetUserList reverses them back.
				if(m_strSortOrder.equals("D"))
				{
					wfInputXml.appendTagAndValue("SortOrder","A");
				}
				else
				{
					wfInputXml.appendTagAndValue("SortOrder","D");
				}
				wfInputXml.appendTagAndValue("LastValue",m_strFirstValue);
				wfInputXml.appendTagAndValue("LastIndex",m_strFirstIndex);
			}
			else
			{
				this.setM_bDescending(false);
				wfInputXml.appendTagAndValue("SortOrder",m_strSortOrder);
			}

			// The batch size is set in getM_strInit. Before that it is empty.
			wfInputXml.appendTagAndValue("NoOfRecordsToFetch",m_strBatchSize);

			wfInputXml.appendTagEnd("BatchInfo");

			wfInputXml.appendEndCallName("WMGetUserList", "Input");
		}
		catch(Exception ex)
		{
		}
		return wfInputXml.toString();
	}

	public WDCallStatus parseXML_WFGetUserList(String outXml)
	{
		int iListCount=0;
		String strItemName="",strItemIndex = "", strItemPersonalName = "";
		WDCallStatus objStatus = new WDCallStatus();

		// The main code read from the reply picks one of three branches: 0 is success, 18 is no
		// more records, and anything else is an error.
		objStatus.populateCallStatus(outXml);

		WDParser parser=new WDParser(outXml);

		// The list is replaced before the status is checked, so no-record and error replies leave
		// an empty list. The anchors are only updated when rows arrive.
		m_arrUserList = new ArrayList();

		ArrayList objTemp = new ArrayList();



		if(objStatus.getM_iMainCode() == 0)
		{
			// TotalCount falls back to -1 when it is missing. That value never exceeds the row
			// count, so Next stays off.
			m_iTotalFetched = parser.GetIntValueOf("TotalCount", -1, true);
			iListCount = parser.GetNoOfFields("UserInfo", 0, outXml.length());

			if (iListCount > 0)
			{
				for(int iCount=0;iCount<iListCount;iCount++)
				{
					String strSubXml = "";
					if (iCount == 0)
					{
						// The first UserInfo is read from offset 0. Later ones use GetNextValueOf,
						// which continues from the parser's previous position, so this order is
						// required.
						strSubXml = parser.GetFirstValueOf("UserInfo", 0);
					}
					else
					{
						strSubXml = parser.GetNextValueOf("UserInfo");
					}
					WDParser subParser = new WDParser(strSubXml);
					strItemIndex= subParser.GetStringValueOf("ID", "-1", true);
					strItemName = subParser.GetStringValueOf("Name", "",true);
					strItemPersonalName = subParser.GetStringValueOf("PersonalName", "",true);
					WDUserInfo objUserInfo = new WDUserInfo();
					objUserInfo.setM_strUserName(strItemName);
					objUserInfo.setM_strUserIndex(strItemIndex);
					objUserInfo.setM_strPersonalName(subParser.GetStringValueOf("PersonalName","",true));
					objUserInfo.setM_strFamilyName(subParser.GetStringValueOf("FamilyName","",true));
					objUserInfo.setM_strStatus(subParser.GetStringValueOf("Status","",true));
					objUserInfo.setM_strQueueAssignment(subParser.GetStringValueOf("QueueAssignment","",true));
					objTemp.add(objUserInfo);

					if (iCount == 0)
					{
						// Anchors are taken in reply order, so during a previous fetch they are
						// reversed at this point and swapped below.
						setM_strFirstIndex(strItemIndex);

						// The anchor value must match the OrderBy column. For "2" it is the login
						// name, for any other value the personal name, so the server can resume
						// from it.
						if(m_strOrderBy.equalsIgnoreCase("2"))// orderby 2=name, otherwise personalname
							setM_strFirstValue(strItemName);
						else
							setM_strFirstValue(strItemPersonalName);
					}

					if (iCount == (iListCount - 1))
					{
						setM_strLastIndex(strItemIndex);
						if(m_strOrderBy.equalsIgnoreCase("2"))// orderby 2=name, otherwise personalname
							setM_strLastValue(strItemName);
						else
							setM_strLastValue(strItemPersonalName);
					}

				}
				// Example: the page shows D..F ascending, and previous returns C, B, A. The
				// markers are first C and last A. Reversing gives A, B, C, and the swap makes
				// first A and last C, so the next previous anchors on A.
				if(isM_bDescending())
				{
					// reverse the list and swap first/last markers back into display order
					for(int iCount = objTemp.size() -1 ; (iCount >=0) ; iCount -- )
					{
						this.m_arrUserList.add((WDUserInfo)objTemp.get(iCount));
					}
					String strTemp ="";
					strTemp = new String(this.m_strFirstIndex);
					this.m_strFirstIndex = this.m_strLastIndex;
					this.m_strLastIndex = strTemp;

					strTemp = new String(this.m_strFirstValue);
					this.m_strFirstValue = this.m_strLastValue;
					this.m_strLastValue = strTemp;
				}
				else
					m_arrUserList = objTemp;

				// Both buttons are reset and then re-enabled by action. Example for go: TotalCount
				// 25 with 10 rows returned enables Next, while 10 with 10 leaves it off.
				setM_bEnableNextButton(false);
				setM_bEnablePreviousButton(false);

				if(getM_iAction()==0)
				{
					if(m_iTotalFetched>iListCount)
						setM_bEnableNextButton(true);
					else
						setM_bEnableNextButton(false);
				}
				else if(m_iAction==1)
				{
					// A next batch always has a page before it, so Previous is enabled and Next
					// depends on TotalCount.
					setM_bEnablePreviousButton(true);

					if(getM_iTotalFetched()>iListCount)
						setM_bEnableNextButton(true);
					else
						setM_bEnableNextButton(false);
				}
				else if(m_iAction==2)
				{
					// A previous batch always has the page it came from after it, so Next is
					// enabled and Previous depends on TotalCount.
					setM_bEnableNextButton(true);

					if(getM_iTotalFetched()>iListCount)
						setM_bEnablePreviousButton(true);
					else
						setM_bEnablePreviousButton(false);

				}
			}
			else
			{
				// A success reply with no UserInfo is shown as an empty result, not an error.
				m_bError = false;
				m_bNoRecord = true;
				setM_bEnableNextButton(false);
				setM_bEnablePreviousButton(false);
				m_strErrorMessage = WDUtility.GetRSBMessage("NO_USER_EXISTS", "WDGEN");
			}
		}
		else if(objStatus.getM_iMainCode() == 18)
		{
			// Code 18 is treated as an empty result with both buttons off. The anchors keep their
			// last values.
			m_bError = false;
			m_bNoRecord = true;
			m_strErrorMessage = WDUtility.GetRSBMessage("NO_MORE_RECORDS", "WDERROR");
			m_bEnableNextButton = false;
			m_bEnablePreviousButton = false;
		}
		else
		{
			// Any other code is an error, and the server's subject text becomes the message.
			m_bError = true;
			m_bNoRecord = false;
			setM_bEnableNextButton(false);
			setM_bEnablePreviousButton(false);
			m_strErrorMessage = objStatus.getM_strSubject();
		}

		return objStatus;
	}

	public WDSession getM_objSession()
	{
		return m_objSession;
	}


	public void setM_objSession(WDSession m_objSession)
	{
		this.m_objSession = m_objSession;
	}

	public String getM_strErrorMessage()
	{
		return m_strErrorMessage;
	}

	public void setM_strErrorMessage(String m_strErrorMessage)
	{
		this.m_strErrorMessage = m_strErrorMessage;
	}

	public boolean isM_bError()
	{
		return m_bError;
	}

	public void setM_bError(boolean m_bError)
	{
		this.m_bError = m_bError;
	}
	/**
	 *This function checks whether a process is selected or not
	 *if process is selected then return false commandButton is enable else return true means disabled the command buttton
	 *@return boolean
	 */
	public boolean isM_bWorkstepDisabled()
	{
		// An empty or non-numeric process ID parses as 0. For example, "" gives disabled and "5"
		// gives enabled.
		int PID =-1;
		try
		{
			PID = Integer.parseInt(getM_strProcessID());
		}
		catch(Exception e)
		{
			PID = 0;
		}
		if(PID >0)
			return false;

		return true;
	}

	/**
	 * The argument is ignored, so the disabled state always comes from the process ID.
	 */
	public void setM_bWorkstepDisabled(boolean m_bWorkstepDisabled)
	{
	}


	public boolean isM_strShowUserList()
	{
		return m_bShowUserList;
	}

	public void setM_strShowUserList(boolean m_strShowUserList)
	{
		this.m_bShowUserList = m_strShowUserList;
	}


	public String getM_strNormalUser()
	{
		// Reading this getter sets m_bShowUserList false, and getM_strSupervisor sets it true.
		// isM_strShowUserList therefore reflects whichever of the two the view read last.
		m_bShowUserList  = false;
		return m_strNormalUser;
	}

	public void setM_strNormalUser(String m_strNormalUser)
	{
		this.m_strNormalUser = m_strNormalUser;
	}

	public String getM_strSupervisor()
	{
		m_bShowUserList  = true;
		return m_strSupervisor;
	}

	public void setM_strSupervisor(String m_strSupervisor)
	{
		this.m_strSupervisor = m_strSupervisor;
	}

	public int getM_iAction()
	{
		return m_iAction;
	}

	public void setM_iAction(int action)
	{
		m_iAction = action;
	}

	public ArrayList getM_arrUserList()
	{
		// Returns the current list. Each parse assigns a new list, so a reference taken earlier
		// keeps the old rows.
		return m_arrUserList;
	}




	public void setM_arrUserList(ArrayList m_arrUserList)
	{
		this.m_arrUserList = m_arrUserList;
	}

	public String getM_strOrderBy()
	{
		return m_strOrderBy;
	}

	public void setM_strOrderBy(String m_strOrderBy)
	{
		this.m_strOrderBy = m_strOrderBy;
	}

	public String getM_strSortOrder()
	{
		return m_strSortOrder;
	}

	public void setM_strSortOrder(String m_strSortOrder)
	{
		this.m_strSortOrder = m_strSortOrder;
	}

	public boolean isM_bEnablePreviousButton()
	{
		return m_bEnablePreviousButton;
	}

	public void setM_bEnablePreviousButton(boolean m_bEnablePreviousButton)
	{
		this.m_bEnablePreviousButton = m_bEnablePreviousButton;
	}

	public boolean isM_bEnableNextButton()
	{
		return m_bEnableNextButton;
	}

	public void setM_bEnableNextButton(boolean m_bEnableNextButton)
	{
		this.m_bEnableNextButton = m_bEnableNextButton;
	}

	public String getM_strLastValue()
	{
		return m_strLastValue;
	}

	public void setM_strLastValue(String m_strLastValue)
	{
		this.m_strLastValue = m_strLastValue;
	}

	public String getM_strLastIndex()
	{
		return m_strLastIndex;
	}

	public void setM_strLastIndex(String m_strLastIndex)
	{
		this.m_strLastIndex = m_strLastIndex;
	}

	public String getM_strFirstValue()
	{
		return m_strFirstValue;
	}

	public void setM_strFirstValue(String m_strFirstValue)
	{
		this.m_strFirstValue = m_strFirstValue;
	}

	public String getM_strFirstIndex()
	{
		return m_strFirstIndex;
	}

	public void setM_strFirstIndex(String m_strFirstIndex)
	{
		this.m_strFirstIndex = m_strFirstIndex;
	}

	public int getM_iTotalFetched()
	{
		return m_iTotalFetched;
	}

	public void setM_iTotalFetched(int m_iTotalFetched)
	{
		this.m_iTotalFetched = m_iTotalFetched;
	}

	/**
	 * Acts as an initialisation hook the view evaluates. It only changes state when the request
	 * parameter Action is "1"; otherwise it just returns m_strInit.
	 */
	public String getM_strInit()
	{
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest httpServletRequest = (HttpServletRequest)context.getExternalContext().getRequest();

		if(httpServletRequest.getParameter("Action")!=null && !httpServletRequest.getParameter("Action").equals("") && httpServletRequest.getParameter("Action").equals("1"))
		{
			setM_strProcessName(WDUtility.GetRSBMessage("ALL_PROCESSES_1","WDGEN"));
			setM_strWorkstepName(WDUtility.GetRSBMessage("ALL_WORKSTEPS","WDGEN"));
			setM_strGroupName(WDUtility.GetRSBMessage("ALL_GROUPS_1","WDGEN"));
			m_strProcessID = "";
			m_strWorkstepID = "";
			m_iGroupID = 0;

			// Optional request parameters only overwrite a field when present and non-empty, so
			// earlier values survive requests that omit them.
			if(httpServletRequest.getParameter("BatchingFlag")!=null && !httpServletRequest.getParameter("BatchingFlag").equals(""))
			{
				setM_strBatchingFlag(httpServletRequest.getParameter("BatchingFlag"));
			}

			// batch size from the user's preferences, else keep the current one, defaulting to 10
			if(m_objSession.getM_objPreferences()!=null && !m_objSession.getM_objPreferences().getBatchSize().equalsIgnoreCase(""))
			{
				m_strBatchSize = m_objSession.getM_objPreferences().getBatchSize();
			}
			else if(m_strBatchSize.equalsIgnoreCase(""))
			{
				m_strBatchSize = "10";
			}
			if(httpServletRequest.getParameter("ShowAuditBtnFlag")!=null && !httpServletRequest.getParameter("ShowAuditBtnFlag").equals(""))
				setM_strShowAuditBtnFlag(httpServletRequest.getParameter("ShowAuditBtnFlag"));
			if(httpServletRequest.getParameter("ShowAuditDetailsBtnFlag")!=null && !httpServletRequest.getParameter("ShowAuditDetailsBtnFlag").equals(""))
				setM_strAuditDetailsBtnFlag(httpServletRequest.getParameter("ShowAuditDetailsBtnFlag"));
			if(httpServletRequest.getParameter("ShowAddToQueueBtnFlag")!=null && !httpServletRequest.getParameter("ShowAddToQueueBtnFlag").equals(""))
				setM_strAddToQueueBtnFlag(httpServletRequest.getParameter("ShowAddToQueueBtnFlag"));
			if(httpServletRequest.getParameter("ShowSetDiversionBtnFlag")!=null && !httpServletRequest.getParameter("ShowSetDiversionBtnFlag").equals(""))
				setM_strSetDiversionBtnFlag(httpServletRequest.getParameter("ShowSetDiversionBtnFlag"));

			if(httpServletRequest.getParameter("SortOrder")!=null && !httpServletRequest.getParameter("SortOrder").equals(""))
				this.m_strSortOrder = httpServletRequest.getParameter("SortOrder");

			// Initialisation always orders by "2", the name column, so reverseFetch's first click
			// only toggles the direction.
			this.m_strOrderBy = "2";

			if(httpServletRequest.getParameter("Comp_ins_id") != null && !httpServletRequest.getParameter("Comp_ins_id").equals(""))
			{
				m_strComp_ins_id = httpServletRequest.getParameter("Comp_ins_id");
			}

			if(httpServletRequest.getParameter("Comp_height") != null && !httpServletRequest.getParameter("Comp_height").equalsIgnoreCase(""))
			{
				m_strHeight = httpServletRequest.getParameter("Comp_height");
			}

			if(httpServletRequest.getParameter("Comp_width") != null && !httpServletRequest.getParameter("Comp_width").equalsIgnoreCase(""))
			{
				m_strWidth = httpServletRequest.getParameter("Comp_width");
			}

			// The rights object is built once per bean and reused on later initialisations.
			if(m_objRightsImp == null)
				m_objRightsImp = new WDRightsImpl(m_objSession);

			// Each flag stays "Y" only when GetGenRights returns true for its number. A flag sent
			// as anything other than "Y" is left as is.
			if(getM_strAddToQueueBtnFlag().equalsIgnoreCase("Y") && !m_objRightsImp.GetGenRights(Integer.parseInt("2")))
				setM_strAddToQueueBtnFlag("N");
			if(getM_strSetDiversionBtnFlag().equalsIgnoreCase("Y") && !m_objRightsImp.GetGenRights(Integer.parseInt("3")))
				setM_strSetDiversionBtnFlag("N");
			if(getM_strShowAuditBtnFlag().equalsIgnoreCase("Y") && !m_objRightsImp.GetGenRights(Integer.parseInt("4")))
				setM_strShowAuditBtnFlag("N");
			if(getM_strAuditDetailsBtnFlag().equalsIgnoreCase("Y") && !m_objRightsImp.GetGenRights(Integer.parseInt("5")))
				setM_strAuditDetailsBtnFlag("N");

			// no logged-in user in the session
			if(m_objSession.getM_objUserInfo()==null)
			{
				m_bError=true;
				m_strErrorMessage=WDUtility.GetRSBMessage("INVALID_SESSION","WDERROR");
				return "";
			}

			go();
		}


		return this.m_strInit;
	}

	public void setM_strInit(String init)
	{
		this.m_strInit = init;
	}

	public String getM_strProcessName()
	{
		return m_strProcessName;
	}

	public void setM_strProcessName(String name)
	{
		m_strProcessName = name;
	}

	public String getM_strGroupName()
	{
		return m_strGroupName;
	}

	public void setM_strGroupName(String name)
	{
		m_strGroupName = name;
	}

	public String getM_strWorkstepName()
	{
		return m_strWorkstepName;
	}

	public void setM_strWorkstepName(String name)
	{
		m_strWorkstepName = name;
	}

	public String getM_strProcessID()
	{
		return m_strProcessID;
	}

	public void setM_strProcessID(String id)
	{
		m_strProcessID = id;
	}

	public boolean isM_bDescending() {
		return m_bDescending;
	}

	public void setM_bDescending(boolean descending) {
		m_bDescending = descending;
	}

	public String getM_strPrefix() {
		return m_strPrefix;
	}

	public void setM_strPrefix(String m_strPrefix) {
		this.m_strPrefix = m_strPrefix;
	}

	public String getM_strWorkstepID() {
		return m_strWorkstepID;
	}

	public void setM_strWorkstepID(String id)
	{
		m_strWorkstepID = id;
	}

	public int getM_iGroupID() {
		return m_iGroupID;
	}

	public void setM_iGroupID(int m_iGroupID) {
		this.m_iGroupID = m_iGroupID;
	}

	public boolean isM_bSelectAll()
	{
		return m_bSelectAll;
	}

	public void setM_bSelectAll(boolean m_bSelectAll)
	{
		this.m_bSelectAll = m_bSelectAll;
	}

	public String getM_strWidth()
	{
		return m_strWidth;
	}

	public void setM_strWidth(String m_strWidth)
	{
		this.m_strWidth = m_strWidth;
	}

	public String getM_strHeight()
	{
		return m_strHeight;
	}

	public void setM_strHeight(String m_strHeight)
	{
		this.m_strHeight = m_strHeight;
	}

	public String getM_strComp_ins_id()
	{
		return m_strComp_ins_id;
	}

	public void setM_strComp_ins_id(String m_strComp_ins_id)
	{
		this.m_strComp_ins_id = m_strComp_ins_id;
	}

	public String getM_strBatchSize()
	{
		return m_strBatchSize;
	}

	public void setM_strBatchSize(String m_strBatchSize)
	{
		this.m_strBatchSize = m_strBatchSize;
	}

	public String getM_strShowAuditBtnFlag()
	{
		return m_strShowAuditBtnFlag;
	}

	public void setM_strShowAuditBtnFlag(String m_strShowAuditBtnFlag)
	{
		this.m_strShowAuditBtnFlag = m_strShowAuditBtnFlag;
	}

	public String getM_strAuditDetailsBtnFlag()
	{
		return m_strAuditDetailsBtnFlag;
	}

	public void setM_strAuditDetailsBtnFlag(String m_strAuditDetailsBtnFlag)
	{
		this.m_strAuditDetailsBtnFlag = m_strAuditDetailsBtnFlag;
	}

	public String getM_strAddToQueueBtnFlag()
	{
		return m_strAddToQueueBtnFlag;
	}

	public void setM_strAddToQueueBtnFlag(String m_strAddToQueueBtnFlag)
	{
		this.m_strAddToQueueBtnFlag = m_strAddToQueueBtnFlag;
	}

	public String getM_strSetDiversionBtnFlag()
	{
		return m_strSetDiversionBtnFlag;
	}

	public void setM_strSetDiversionBtnFlag(String m_strSetDiversionBtnFlag)
	{
		this.m_strSetDiversionBtnFlag = m_strSetDiversionBtnFlag;
	}

	public String getM_strBatchingFlag()
	{
		return m_strBatchingFlag;
	}

	public void setM_strBatchingFlag(String m_strBatchingFlag)
	{
		this.m_strBatchingFlag = m_strBatchingFlag;
	}

	public boolean isM_bNoRecord()
	{
		return m_bNoRecord;
	}

	public void setM_bNoRecord(boolean m_bNoRecord)
	{
		this.m_bNoRecord = m_bNoRecord;
	}

	private WDSession m_objSession = null;
	private String m_strErrorMessage = "";
	private boolean m_bError = false;
	private boolean m_bNoRecord = false;
	private ArrayList m_arrUserList = null;
	private boolean m_bSelectAll = false;
	/**
	 * The sort value and index of the first and last users on the current page, in display order.
	 * next sends the last pair and previous the first.
	 */
	private String m_strLastValue = "";
	private String m_strLastIndex = "";
	private String m_strFirstValue = "";
	private String m_strFirstIndex = "";
	/**
	 * Set as a side effect of getM_strNormalUser and getM_strSupervisor.
	 */
	private boolean m_bShowUserList = true;
	private String m_strSupervisor,m_strNormalUser;
	private String m_strPrefix = "";
	private String m_strWorkstepID = "";
	private String m_strInit = "";
	/**
	 * 0 loads the first page, 1 the next batch and 2 the previous batch. It decides both the
	 * request anchors and how the buttons are set.
	 */
	private int m_iAction = 0;
	/**
	 * TotalCount from the last successful reply, compared with the rows returned to decide the
	 * button state.
	 */
	private int m_iTotalFetched = 0;
	private int m_iGroupID;
	private String m_strOrderBy = "";
	private String m_strSortOrder = "";
	private boolean m_bEnablePreviousButton = false;
	private boolean m_bEnableNextButton = false;
	private String m_strProcessName = "";
	private String m_strGroupName = "";
	private String m_strWorkstepName = "";
	private String m_strProcessID = "";
	/**
	 * Set only while a previous request is built, to tell the parser to reverse rows and swap the
	 * anchors.
	 */
	private boolean m_bDescending = false;
	private String m_strWidth = "";
	private String m_strHeight = "";
	private String m_strComp_ins_id = "";
	private String m_strBatchingFlag = "";
	/**
	 * Sent as NoOfRecordsToFetch. It is a string because it is copied from the preferences without
	 * parsing.
	 */
	private String m_strBatchSize = "";
	private String m_strShowAuditBtnFlag = "";
	private String m_strAuditDetailsBtnFlag = "";
	private String m_strAddToQueueBtnFlag = "";
	private String m_strSetDiversionBtnFlag = "";
	private WDRightsImpl m_objRightsImp = null;
}
