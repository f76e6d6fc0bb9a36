/*
 * Lists users from a workflow server one batch at a time for a JSF page, with paging and prefix
 * search. When the page reads m_strInit, the getter reads the request parameters and calls
 * FetchUserList. That call builds a WMGetUserList request in generateXML_FetchUserList, sends it
 * through WFCallBroker, and passes the reply to parseXML_GetUserList. NextBatch, PrevBatch and
 * Search set m_iAction and fetch again. The builder and the parser share the first and last key
 * fields, m_bDescending and m_iAction, so the boundary keys left by one batch seed the next
 * request.
 */
package com.garlevel.wfdesktop.list;

import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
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

@ManagedBean @ViewScoped
public class UserList implements Serializable
{

	/**
	 * Resolved from the wDSession managed bean in the constructor; supplies cabinet name, server
	 * address, session id and batch size for every call.
	 */
	private WDSession m_objWDSession = null;
    private boolean m_bError = false;
    private String m_strErrorMsg = "";
    /**
     * Holds "", "error" or "information", set alongside m_bError and m_strErrorMsg so the page can
     * style the message.
     */
    private String m_strMsgType = "";
    /**
     * Rows shown by the page. It is cleared at the start of every parse, so it stays empty after a
     * failed call.
     */
    private ArrayList<WDUserInfo> m_arrUserInfo = new ArrayList<WDUserInfo>();
    /**
     * Never changed by this class; getM_strInit returns it only so the page has a value to bind
     * while the getter's side effects run.
     */
    private String m_strInit = "";
    private boolean m_bEnablePrevBut = true;
    private boolean m_bEnableNextBut = true;
    /**
     * Sent as GroupID in the filter; an empty string is sent as "0" instead.
     */
    private String m_strGroupId = "0";
    /**
     * 1 fetches the first batch, 2 fetches the batch after the last shown row, and 3 fetches the
     * batch before the first shown row. Both the request builder and the button logic read it.
     */
    private int m_iAction = 1;
    /**
     * Set by generateXML_FetchUserList for each request and read by the parser to decide whether
     * to reverse the returned rows.
     */
    private boolean m_bDescending = false;
    /**
     * These four paging keys hold the index and sort value of the first and last displayed rows;
     * the next or previous request sends them as LastIndex and LastValue.
     */
    private String m_strLastUserId = "";
    private String m_strLastUserPersonalName = "";
    private String m_strFirstUserId = "";
    private String m_strFirstUserPersonalName = "";
    private String m_strSearchPrefix = "";
    private boolean m_bSearch = false;
    /**
     * "2" makes the user name the paging sort value; any other value makes it the personal name.
     */
    private String m_strOrderBy = "2";
    private String m_strGroupName = WDUtility.GetRSBMessage("DEFAULT_GROUP", "wdgen");
    private String m_strSearchUser = WDUtility.GetRSBMessage("ENTER_USER_ID", "wdgen");
    /**
     * Set when the request has OpenedFor=WD and cleared after one request is built, so only that
     * request asks for subordinates only.
     */
    private boolean m_bFromWebdesktop = false;
    /**
     * When one of these three flags is "Y" (case ignored), the parser puts a placeholder row with
     * user index "0" at the top of the list.
     */
    private String m_strAnyFlag = "N";
    private String m_strAllFlag = "N";
    private String m_strNoneFlag = "N";
    private String m_strQueueId = "";
	
    /**
     * Needs an active FacesContext, because the session bean is looked up through an EL expression
     * at construction time.
     */
    public UserList()
    {
    	FacesContext facesContext = FacesContext.getCurrentInstance();
    	m_objWDSession = (WDSession) facesContext.getApplication().evaluateExpressionGet(facesContext, "#{wDSession}", WDSession.class);
    }
	
	/**
	 * @return the m_objWDSession
	 */
	public WDSession getM_objWDSession()
	{
		return m_objWDSession;
	}

	/**
	 * @param m_objWDSession the m_objWDSession to set
	 */
	public void setM_objWDSession(WDSession m_objWDSession)
	{
		this.m_objWDSession = m_objWDSession;
	}

	/**
	 * @return the m_bError
	 */
	public boolean isM_bError()
	{
		return m_bError;
	}

	/**
	 * @param m_bError the m_bError to set
	 */
	public void setM_bError(boolean m_bError)
	{
		this.m_bError = m_bError;
	}

	/**
	 * @return the m_strErrorMsg
	 */
	public String getM_strErrorMsg()
	{
		return m_strErrorMsg;
	}

	/**
	 * @param m_strErrorMsg the m_strErrorMsg to set
	 */
	public void setM_strErrorMsg(String m_strErrorMsg)
	{
		this.m_strErrorMsg = m_strErrorMsg;
	}
    
	/**
	 * Works as the page's init hook: reading this property resets the message state, copies
	 * request parameters and fetches the first list. If the Action parameter is missing or not
	 * numeric, parseInt throws and the catch shows that exception's message as an error.
	 */
	public String getM_strInit() 
	{
	
		try
		{
			m_bError = false;
			setM_strMsgType("");
			m_strErrorMsg = "";
			HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
			if (request != null)
			{
				m_iAction = Integer.parseInt(request.getParameter("Action"));
				if (request.getParameter("OpenedFor") != null)
				{
					if (request.getParameter("OpenedFor").equalsIgnoreCase("WD"))
						m_bFromWebdesktop = true;
				}
				// Each flag is overwritten only when its parameter is present, so otherwise the
				// previous value or the "N" default is kept.
				if (request.getParameter("AllFlag") != null)
					m_strAllFlag = request.getParameter("AllFlag");
				
				if (request.getParameter("AnyFlag") != null)
					m_strAnyFlag = request.getParameter("AnyFlag");
				
				if (request.getParameter("NoneFlag") != null)
					m_strNoneFlag = request.getParameter("NoneFlag");
				
				if (request.getParameter("QueueID") != null)
					m_strQueueId = request.getParameter("QueueID");
				
				FetchUserList();
			}
		}
		catch (Exception e) 
		{
			m_bError = true;
			setM_strMsgType("error");
			m_strErrorMsg = e.getMessage();
		}
		return m_strInit;
	}
	
	/**
	 * The order is build, send, parse. Building first matters because it sets m_bDescending and
	 * clears m_bFromWebdesktop before the reply is read. Network and XML parse exceptions go to
	 * the caller.
	 */
	public void FetchUserList() throws Exception{
		
		m_bError = false;
		setM_strMsgType("");
		m_strErrorMsg = "";
		
		String strInXml = generateXML_FetchUserList();

		//CONNECT TO THE APP SERVER AND FETCH OUTPUT XML
		String strOutXml = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
		parseXML_GetUserList(strOutXml);
	}
	
	/**
	 * Builds the request from the current field values. The BatchInfo block depends on m_iAction,
	 * and Prefix is added only in search mode.
	 */
	public String generateXML_FetchUserList() 
	{
		WFInputXml wfInputXml = new WFInputXml();

		wfInputXml.appendStartCallName("WMGetUserList", "Input");

		wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("DataFlag", "N");
		wfInputXml.appendTagStart("Filter");
		wfInputXml.appendTagAndValue("UserStatus", "U");
		if (m_strGroupId.equalsIgnoreCase(""))
			wfInputXml.appendTagAndValue("GroupID", "0");
		else 
			wfInputXml.appendTagAndValue("GroupID", m_strGroupId);
		
		if(!m_strQueueId.equalsIgnoreCase(""))
			wfInputXml.appendTagAndValue("QueueID", m_strQueueId);
		wfInputXml.appendTagEnd("Filter");

		// m_bSearch is never reset here, so once Search has run, later paging requests keep the
		// prefix filter.
		if(m_bSearch)
			wfInputXml.appendTagAndValue("Prefix", m_strSearchPrefix);
		  
		wfInputXml.appendTagStart("BatchInfo");
			
		// Next batch: ascending, continuing after the key of the last displayed row.
		if (m_iAction == 2)
		{
			setM_bDescending(false);
			wfInputXml.appendTagAndValue("SortOrder", "A");
			wfInputXml.appendTagAndValue("LastValue", m_strLastUserPersonalName);
			wfInputXml.appendTagAndValue("LastIndex", m_strLastUserId);
		}
		else if (m_iAction == 3)
		{
			setM_bDescending(true);
			wfInputXml.appendTagAndValue("SortOrder", "D");
			wfInputXml.appendTagAndValue("LastValue", m_strFirstUserPersonalName);
			wfInputXml.appendTagAndValue("LastIndex", m_strFirstUserId);
		}
		else
		{
			setM_bDescending(false);
			wfInputXml.appendTagAndValue("SortOrder", "A");
			wfInputXml.appendTagAndValue("LastValue", "");
			wfInputXml.appendTagAndValue("LastIndex", "");
		}
		wfInputXml.appendTagAndValue("OrderBy", m_strOrderBy);
		// The batch size comes from the session preferences, so the rows per page follow the
		// user's settings.
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", m_objWDSession.getM_objPreferences().getBatchSize());
		wfInputXml.appendTagEnd("BatchInfo");
		
		if (m_bFromWebdesktop)
			wfInputXml.appendTagAndValue("SubordinatesOnly", "Y");
		
		m_bFromWebdesktop = false; //As it is false everytime except at first time
		
		wfInputXml.appendEndCallName("WMGetUserList", "Input");

		return wfInputXml.toString();
	}
	
	/**
	 * Fills m_arrUserInfo and the paging fields from the WMGetUserList reply. Only MainCode 0 with
	 * a UserList element fills rows. Codes 18 and 11 and all other codes set a message and disable
	 * both buttons.
	 */
	public void parseXML_GetUserList(String strOutXML) throws IOException, ParsingException{
		
		m_bError = false;
		setM_strMsgType("");
		m_strErrorMsg = "";

		Builder build = new Builder();
		Document doc = build.build(new StringReader(strOutXML));
		Element rootNode = doc.getRootElement();
		
		Element totalCount;
		Element userList = null;
		Elements userInfo = null;
		WDUserInfo objUserInfo = null;
		int iUserCount = 0;
		int iTotalCount = 0;
		WDCallStatus objStatus = new WDCallStatus();
		
		m_arrUserInfo.clear();
		// Server rows are collected here first so they can be reversed for a previous-batch reply
		// without moving the placeholder rows.
		ArrayList<WDUserInfo> tmpUserList = new ArrayList<WDUserInfo>();
		
		// Reads MainCode and the message texts from the same reply string, separately from the XOM
		// tree built above.
		objStatus.populateCallStatus(strOutXML);

		totalCount = rootNode.getFirstChildElement("TotalCount");
		
		userList = rootNode.getFirstChildElement("UserList");
		if(objStatus.getM_iMainCode() == 0)
		{
			if(userList != null) 
			{
				// Placeholders are added straight to the display list in the order None, All, Any.
				// They come before the server rows in both sort directions.
				if(m_strNoneFlag.equalsIgnoreCase("Y"))
				{
					objUserInfo = new WDUserInfo();
					objUserInfo.setM_strUserIndex("0");
					objUserInfo.setM_strUserName(WDUtility.GetRSBMessage("SELECT_NONE", "wdgen"));
					objUserInfo.setM_strPersonalName(WDUtility.GetRSBMessage("SELECT_NONE", "wdgen"));
					objUserInfo.setM_strStatus("");
					objUserInfo.setM_strQueueAssignment("");
					this.getM_arrUserInfo().add(objUserInfo);
				}
				
				if(m_strAllFlag.equalsIgnoreCase("Y"))
				{
					objUserInfo = new WDUserInfo();
					objUserInfo.setM_strUserIndex("0");
					objUserInfo.setM_strUserName(WDUtility.GetRSBMessage("ALL_USERS", "wdgen"));
					objUserInfo.setM_strPersonalName(WDUtility.GetRSBMessage("ALL_USERS", "wdgen"));
					objUserInfo.setM_strStatus("");
					objUserInfo.setM_strQueueAssignment("");
					this.getM_arrUserInfo().add(objUserInfo);
				}
				
				if(m_strAnyFlag.equalsIgnoreCase("Y"))
				{
					objUserInfo = new WDUserInfo();
					objUserInfo.setM_strUserIndex("0");
					objUserInfo.setM_strUserName(WDUtility.GetRSBMessage("ANY_USER", "wdgen"));
					objUserInfo.setM_strPersonalName(WDUtility.GetRSBMessage("ANY_USER", "wdgen"));
					objUserInfo.setM_strStatus("");
					objUserInfo.setM_strQueueAssignment("");
					this.getM_arrUserInfo().add(objUserInfo);
				}
					
				// TotalCount is parsed only on success and is compared with the number of rows
				// received to decide the button states.
				iTotalCount = Integer.parseInt(totalCount.getValue());
				userInfo = userList.getChildElements("UserInfo");
				iUserCount = userInfo.size();
				for(int iLoop = 0; iLoop < iUserCount; iLoop++) 
				{
					objUserInfo = new WDUserInfo();
					objUserInfo.setM_strUserIndex(userInfo.get(iLoop).getFirstChildElement("ID").getValue());
					objUserInfo.setM_strUserName(userInfo.get(iLoop).getFirstChildElement("Name").getValue());
					// PersonalName is optional and defaults to an empty string. ID, Name, Status
					// and QueueAssignment are read without a null check.
					if(userInfo.get(iLoop).getFirstChildElement("PersonalName") != null)
						objUserInfo.setM_strPersonalName(userInfo.get(iLoop).getFirstChildElement("PersonalName").getValue());
					else
						objUserInfo.setM_strPersonalName("");
					objUserInfo.setM_strStatus(userInfo.get(iLoop).getFirstChildElement("Status").getValue());
					objUserInfo.setM_strQueueAssignment(userInfo.get(iLoop).getFirstChildElement("QueueAssignment").getValue());

					tmpUserList.add(objUserInfo);

					// The paging sort value is the user name when ordering by "2", otherwise the
					// personal name. When only one row comes back, it is both the first and the
					// last key.
					if (iLoop == 0){ //For the first element of the list
						this.setM_strFirstUserId(objUserInfo.getM_strUserIndex());
						if (m_strOrderBy.equalsIgnoreCase("2"))
							this.setM_strFirstUserPersonalName(objUserInfo.getM_strUserName());
						else
							this.setM_strFirstUserPersonalName(objUserInfo.getM_strPersonalName());
					}
					if (iLoop == iUserCount -1) { //For the last element of the list
						this.setM_strLastUserId(objUserInfo.getM_strUserIndex());
						if (m_strOrderBy.equalsIgnoreCase("2"))
							this.setM_strLastUserPersonalName(objUserInfo.getM_strUserName());
						else
							this.setM_strLastUserPersonalName(objUserInfo.getM_strPersonalName());
					}
				}

				// Example: a previous-batch reply holds IDs 9, 8, 7. The loop records first=9 and
				// last=7, the list is reversed to 7, 8, 9, and the keys are swapped to first=7 and
				// last=9, so they match what is displayed.
				if (m_bDescending) {
					for (int iCount = tmpUserList.size() -1 ; iCount >= 0 ; iCount--) 
						m_arrUserInfo.add(tmpUserList.get(iCount));
					String strTmp = "";
					strTmp = new String(m_strFirstUserId);
					m_strFirstUserId = m_strLastUserId;
					m_strLastUserId = strTmp;
					strTmp = new String(m_strFirstUserPersonalName);
					m_strFirstUserPersonalName = m_strLastUserPersonalName;
					m_strLastUserPersonalName = strTmp;
				}
				else {
					for (int iCount = 0 ; iCount <= tmpUserList.size() -1 ; iCount++) 
						m_arrUserInfo.add(tmpUserList.get(iCount));
				}

				// Both buttons start disabled. They are then enabled per action, using the count
				// of received rows, not the placeholders.
				this.setM_bEnableNextBut(false);
				this.setM_bEnablePrevBut(false);
				
				// First batch: for example, TotalCount 25 and 10 rows received enables Next.
				// Previous stays off.
				if(m_iAction == 1) {
					if(iTotalCount > iUserCount)
						this.setM_bEnableNextBut(true);
					else
						this.setM_bEnableNextBut(false);
				}
				else if(m_iAction == 2){
					this.setM_bEnablePrevBut(true);
					if(iTotalCount > iUserCount)
						this.setM_bEnableNextBut(true);
					else
						this.setM_bEnableNextBut(false);
				}
				else if(m_iAction == 3){
					this.setM_bEnableNextBut(true);
					if(iTotalCount > iUserCount)
						this.setM_bEnablePrevBut(true);
					else
						this.setM_bEnablePrevBut(false);
				}
			}
		}
		else if(objStatus.getM_iMainCode() == 18)
		{
			m_bError = true;
			setM_strMsgType("information");
			m_strErrorMsg = WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND", "wdgen");
			this.m_bEnableNextBut = false;
			this.m_bEnablePrevBut = false;
		}
		else if(objStatus.getM_iMainCode() == 11){
			m_bError = true;
			setM_strMsgType("error");
			m_strErrorMsg = objStatus.getM_strSubject();
			this.m_bEnableNextBut = false;
			this.m_bEnablePrevBut = false;
		}
		else
		{
			m_bError = true;
			setM_strMsgType("error");
			m_strErrorMsg = objStatus.getM_strErrorMsg();
			this.m_bEnableNextBut = false;
			this.m_bEnablePrevBut = false;
		}
	}

	/**
	 * Returning "" keeps JSF on the same view. Exceptions are only logged here, so m_bError
	 * reflects server status codes but not network or parse failures.
	 */
	public String NextBatch()
	{
		try {
			m_iAction = 2;
			FetchUserList();
		} 
		catch (Exception e) 
		{
			WDUtility.printErr(e.getMessage(), e);
		}
		return "";
	}
	
	public String PrevBatch()
	{
		try 
		{
			m_iAction = 3;
			FetchUserList();
		} 
		catch (Exception e) 
		{
			WDUtility.printErr(e.getMessage(), e);
		}
		return "";
	}
	
	/**
	 * Starts a new prefix search from the first batch. It clears the paging keys so no stale
	 * boundary is sent, and turns on search mode, which later paging requests keep.
	 */
	public String Search()
	{
		try 
		{
			m_bError = false;
			m_strErrorMsg = "";
			setM_strMsgType("");
			m_iAction = 1;
			m_strFirstUserId = "";
			m_strLastUserId = "";
			m_strFirstUserPersonalName = "";
			m_strLastUserPersonalName = "";
			m_bSearch = true;
			FetchUserList();
		} 
		catch (Exception e) 
		{
			WDUtility.printErr(e.getMessage(), e);
		}
		return "";
	}
	
	/**
	 * @param m_strInit the m_strInit to set
	 */
	public void setM_strInit(String m_strInit)
	{
		this.m_strInit = m_strInit;
	}

	/**
	 * @return the m_arrUserInfo
	 */
	public ArrayList<WDUserInfo> getM_arrUserInfo()
	{
		return m_arrUserInfo;
	}

	/**
	 * @param m_arrUserInfo the m_arrUserInfo to set
	 */
	public void setM_arrUserInfo(ArrayList<WDUserInfo> m_arrUserInfo)
	{
		this.m_arrUserInfo = m_arrUserInfo;
	}

	/**
	 * @return the m_bEnablePrevBut
	 */
	public boolean isM_bEnablePrevBut()
	{
		return m_bEnablePrevBut;
	}

	/**
	 * @param m_bEnablePrevBut the m_bEnablePrevBut to set
	 */
	public void setM_bEnablePrevBut(boolean m_bEnablePrevBut)
	{
		this.m_bEnablePrevBut = m_bEnablePrevBut;
	}

	/**
	 * @return the m_bEnableNextBut
	 */
	public boolean isM_bEnableNextBut()
	{
		return m_bEnableNextBut;
	}

	/**
	 * @param m_bEnableNextBut the m_bEnableNextBut to set
	 */
	public void setM_bEnableNextBut(boolean m_bEnableNextBut)
	{
		this.m_bEnableNextBut = m_bEnableNextBut;
	}

	/**
	 * @return the m_strGroupId
	 */
	public String getM_strGroupId()
	{
		return m_strGroupId;
	}

	/**
	 * @param m_strGroupId the m_strGroupId to set
	 */
	public void setM_strGroupId(String m_strGroupId)
	{
		this.m_strGroupId = m_strGroupId;
	}

	/**
	 * @return the m_iAction
	 */
	public int getM_iAction()
	{
		return m_iAction;
	}

	/**
	 * @param m_iAction the m_iAction to set
	 */
	public void setM_iAction(int m_iAction)
	{
		this.m_iAction = m_iAction;
	}

	/**
	 * @return the m_bDescending
	 */
	public boolean isM_bDescending()
	{
		return m_bDescending;
	}

	/**
	 * @param m_bDescending the m_bDescending to set
	 */
	public void setM_bDescending(boolean m_bDescending)
	{
		this.m_bDescending = m_bDescending;
	}

	/**
	 * @return the m_strLastUserId
	 */
	public String getM_strLastUserId()
	{
		return m_strLastUserId;
	}

	/**
	 * @param m_strLastUserId the m_strLastUserId to set
	 */
	public void setM_strLastUserId(String m_strLastUserId)
	{
		this.m_strLastUserId = m_strLastUserId;
	}

	/**
	 * @return the m_strLastUserPersonalName
	 */
	public String getM_strLastUserPersonalName()
	{
		return m_strLastUserPersonalName;
	}

	/**
	 * @param m_strLastUserPersonalName the m_strLastUserPersonalName to set
	 */
	public void setM_strLastUserPersonalName(String m_strLastUserPersonalName)
	{
		this.m_strLastUserPersonalName = m_strLastUserPersonalName;
	}

	/**
	 * @return the m_strFirstUserId
	 */
	public String getM_strFirstUserId()
	{
		return m_strFirstUserId;
	}

	/**
	 * @param m_strFirstUserId the m_strFirstUserId to set
	 */
	public void setM_strFirstUserId(String m_strFirstUserId)
	{
		this.m_strFirstUserId = m_strFirstUserId;
	}

	/**
	 * @return the m_strFirstUserPersonalName
	 */
	public String getM_strFirstUserPersonalName()
	{
		return m_strFirstUserPersonalName;
	}

	/**
	 * @param m_strFirstUserPersonalName the m_strFirstUserPersonalName to set
	 */
	public void setM_strFirstUserPersonalName(String m_strFirstUserPersonalName)
	{
		this.m_strFirstUserPersonalName = m_strFirstUserPersonalName;
	}

	/**
	 * @return the m_strSearchPrefix
	 */
	public String getM_strSearchPrefix()
	{
		return m_strSearchPrefix;
	}

	/**
	 * @param m_strSearchPrefix the m_strSearchPrefix to set
	 */
	public void setM_strSearchPrefix(String m_strSearchPrefix)
	{
		this.m_strSearchPrefix = m_strSearchPrefix;
	}

	/**
	 * @return the m_bSearch
	 */
	public boolean isM_bSearch()
	{
		return m_bSearch;
	}

	/**
	 * @param m_bSearch the m_bSearch to set
	 */
	public void setM_bSearch(boolean m_bSearch)
	{
		this.m_bSearch = m_bSearch;
	}

	
	/**
	 * @return the m_strOrderBy
	 */
	public String getM_strOrderBy()
	{
		return m_strOrderBy;
	}

	/**
	 * @param m_strOrderBy the m_strOrderBy to set
	 */
	public void setM_strOrderBy(String m_strOrderBy)
	{
		this.m_strOrderBy = m_strOrderBy;
	}

	/**
	 * @return the m_strGroupName
	 */
	public String getM_strGroupName()
	{
		return m_strGroupName;
	}

	/**
	 * @param m_strGroupName the m_strGroupName to set
	 */
	public void setM_strGroupName(String m_strGroupName)
	{
		this.m_strGroupName = m_strGroupName;
	}

	/**
	 * @return the m_strSearchUser
	 */
	public String getM_strSearchUser()
	{
		return m_strSearchUser;
	}

	/**
	 * @param m_strSearchUser the m_strSearchUser to set
	 */
	public void setM_strSearchUser(String m_strSearchUser)
	{
		this.m_strSearchUser = m_strSearchUser;
	}
	
	/**
	 * Sets the search prompt to match the current ordering: user ID when ordering by "2", user
	 * name otherwise. Returning "" keeps the same view.
	 */
	public String EnterText()
	{
		if(m_strOrderBy.equals("2"))
			m_strSearchUser =  WDUtility.GetRSBMessage("ENTER_USER_ID", "wdgen");
		else
			m_strSearchUser =  WDUtility.GetRSBMessage("ENTER_USER_NAME", "wdgen");
		
		return "";
	}

	/**
	 * @return the m_bFromWebdesktop
	 */
	public boolean isM_bFromWebdesktop()
	{
		return m_bFromWebdesktop;
	}

	/**
	 * @param m_bFromWebdesktop the m_bFromWebdesktop to set
	 */
	public void setM_bFromWebdesktop(boolean m_bFromWebdesktop)
	{
		this.m_bFromWebdesktop = m_bFromWebdesktop;
	}

	/**
	 * @return the m_strQueueId
	 */
	public String getM_strQueueId()
	{
		return m_strQueueId;
	}

	/**
	 * @param m_strQueueId the m_strQueueId to set
	 */
	public void setM_strQueueId(String m_strQueueId)
	{
		this.m_strQueueId = m_strQueueId;
	}

	/**
	 * @return the m_strMsgType
	 */
	public String getM_strMsgType() {
		return m_strMsgType;
	}

	/**
	 * @param m_strMsgType the m_strMsgType to set
	 */
	public void setM_strMsgType(String m_strMsgType) {
		this.m_strMsgType = m_strMsgType;
	}
}
