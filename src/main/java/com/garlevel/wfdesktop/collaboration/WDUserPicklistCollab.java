/*
 * Backs a view-scoped JSF pick list of users for sharing in collaboration. When the request
 * carries Action=1, getM_strInit copies the request parameters into fields. In mode GL it then
 * builds the list from the shared-users JSON alone. In any other mode it sends a WMGetUserList
 * call for one batch of a group's users, parses the reply, merges shared and locked flags from the
 * JSON, and marks the users already selected. NextBatch, PrevBatch and SearchUserList set
 * m_iAction before fetching again, and the first and last cursor fields saved from one reply set
 * the position of the next request.
 */
package com.garlevel.wfdesktop.collaboration;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@ViewScoped
public class WDUserPicklistCollab extends WDBaseBean implements Serializable
{
	
	private String m_strInit;
	/**
	 * Group id sent as the GroupID filter. It stays "0" unless a non-empty GroupIndex parameter
	 * arrives.
	 */
	private String m_strGroupIndex = "0";
	private String m_strMode = "";
	private ArrayList m_arrUserList;
	
	private String m_strPrefix = "";
	/**
	 * When this is "2", the paging cursors hold user names; any other value makes them hold
	 * personal names.
	 */
	private String m_strOrderBy = "2";
	/**
	 * Paging action for the next request: 0 is a first or new search, 1 is the next batch and 2 is
	 * the previous batch.
	 */
	private int m_iAction = 0;
	/**
	 * Set by generateXML_GetUserList for a previous-batch request, and read by
	 * parseXML_WFGetUserList to put the reversed reply back in order.
	 */
	private boolean m_bDescending = false;
	private String m_strSortOrder = "A";
	/**
	 * Cursor taken from the last row of the latest reply and sent when asking for the next batch.
	 */
	private String m_strLastValue = "";
	private String m_strLastIndex = "";
	/**
	 * Cursor taken from the first row of the latest reply and sent as LastValue/LastIndex when
	 * asking for the previous batch.
	 */
	private String m_strFirstValue = "";
	private String m_strFirstIndex = "";	
	private boolean m_bEnableNextButton = false;
	private boolean m_bEnablePreviousButton = false;
	private boolean m_bNoRecord = false;
	private boolean m_bError = false;
	private String m_strErrorMessage = "";
	/**
	 * TotalCount from the reply, compared with the number of rows received to decide whether more
	 * pages exist.
	 */
	private int m_iTotalFetched = 0;
	private String m_strGroupName = WDUtility.GetRSBMessage("DEFAULT_GROUP", "wdgen");
	/**
	 * JSON object whose CollabSharedUsers array lists entries with UserIndex, UserName and
	 * LockedFlag.
	 */
	private String m_strSharedUsersJson = "";
	/**
	 * Comma-separated user indexes; checkSelectedUsers marks the matching rows as selected.
	 */
	private String m_strSelectedUsers = "";
	
	private String m_strMultipleSelect = "N";
	
	/**
	 * Used as an init hook from the view. Each parameter overwrites its field only when present
	 * and non-empty, so earlier values survive otherwise. It returns m_strInit unchanged.
	 */
	public String getM_strInit() 
	{
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest request = (HttpServletRequest)context.getExternalContext().getRequest();
		
		if(request.getParameter("Action") != null && request.getParameter("Action").equals("1"))
		{
			if(request.getParameter("GroupIndex") != null && request.getParameter("GroupIndex").length() > 0)
			{
				m_strGroupIndex = request.getParameter("GroupIndex");
			}
			if(request.getParameter("SharedUsersJson") != null && request.getParameter("SharedUsersJson").length() > 0) 
			{
				m_strSharedUsersJson = request.getParameter("SharedUsersJson");
			}
			if(request.getParameter("Mode") != null && request.getParameter("Mode").length() > 0)
			{
				m_strMode = request.getParameter("Mode");
			}
			
			if(request.getParameter("MultipleSelect") != null && request.getParameter("MultipleSelect").length() > 0)
			{
				m_strMultipleSelect = request.getParameter("MultipleSelect");
			}
				
			// A case-insensitive "GL" builds the list from the JSON alone, with no server call.
			if("GL".equalsIgnoreCase(m_strMode))//Grant/Lock
			{
				getGrantLockUserList();
			}
			else
			{
				GetUserList();
			}
		}
		return m_strInit;
	}
	
	/**
	 * Rebuilds m_arrUserList from the shared-users JSON, marking every entry as shared. If parsing
	 * fails, the exception is swallowed and the list stays empty. Each array element must carry
	 * UserIndex, UserName and LockedFlag, because toString is called on each of these values.
	 */
	public void getGrantLockUserList()
	{
		m_arrUserList = new ArrayList();
		JSONObject objUsers = null;
		
		if (m_strSharedUsersJson != null && !m_strSharedUsersJson.equalsIgnoreCase(""))
		{
			try
			{
				JSONParser jsonParser = new JSONParser();
				objUsers = (JSONObject)jsonParser.parse(new StringReader(m_strSharedUsersJson));
			}
			catch(Exception ex)
			{}
			
			if(objUsers != null)
			{
				JSONArray arrUsers = (JSONArray)objUsers.get("CollabSharedUsers");
				if (arrUsers != null && arrUsers.size() > 0)
				{
					JSONObject objUser = null;
					WDUserInfo pMUserInfo = null;
					String strLocked = "N";
					
					for (int i=0; i<arrUsers.size(); i++) 
					{
						objUser = (JSONObject) arrUsers.get(i);
						strLocked = "N";
						pMUserInfo = new WDUserInfo();
						pMUserInfo.setM_strUserIndex(objUser.get("UserIndex").toString());
						pMUserInfo.setM_strUserName(objUser.get("UserName").toString());
						pMUserInfo.setM_bShared(true);
						strLocked = objUser.get("LockedFlag").toString();
						
						// Only "Y", in any case, marks the user as locked; any other value keeps
						// the default.
						if (strLocked.equalsIgnoreCase("Y"))
							pMUserInfo.setM_bLocked(true);
						
						m_arrUserList.add(pMUserInfo);
					}
				}
			}				
		}
	}
	
	/**
	 * Sends the request to the cabinet's server IP and port, then parses the reply. Any exception
	 * ends the sequence without notice, and in that case checkSelectedUsers does not run.
	 */
	public void GetUserList()
	{
		try
		{
			String inputXML = generateXML_GetUserList();
			String strOutXml = WFCallBroker.execute(inputXML, getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()));
			parseXML_WFGetUserList(strOutXml);
			// Must come after parsing, because it flags the objects that the parse has just placed
			// in m_arrUserList.
			checkSelectedUsers();
		}
		catch(Exception ex)
		{
			
		}
	}
	
	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}

	public String getM_strGroupIndex() {
		return m_strGroupIndex;
	}

	public void setM_strGroupIndex(String m_strGroupIndex) {
		this.m_strGroupIndex = m_strGroupIndex;
	}

	public String getM_strMode() {
		return m_strMode;
	}

	public void setM_strMode(String m_strMode) {
		this.m_strMode = m_strMode;
	}
	
	public ArrayList getM_arrUserList() {
		return m_arrUserList;
	}

	public void setM_arrUserList(ArrayList m_arrUserList) {
		this.m_arrUserList = m_arrUserList;
	}

	/**
	 * Builds the WMGetUserList request for the current group, prefix, sort order and paging
	 * cursor. If building fails, it returns whatever had been appended so far.
	 */
	public String generateXML_GetUserList()
	{
		WFInputXml wfInputXml = new WFInputXml();
		try
		{
			wfInputXml.appendStartCallName("WMGetUserList", "Input");
			wfInputXml.appendTagAndValue("EngineName", this.getWDSession().getM_objCabinetInfo().getM_strCabinetName());
			wfInputXml.appendTagAndValue("SessionID",this.getWDSession().getM_objUserInfo().getM_strSessionId());
			wfInputXml.appendTagAndValue("ZipBuffer",WDUtility.GetZipBuffer());
			wfInputXml.appendTagAndValue("DataFlag","N");
			
			wfInputXml.appendTagStart("Filter");
				wfInputXml.appendTagAndValue("UserStatus","U");
				wfInputXml.appendTagAndValue("GroupID",m_strGroupIndex);
				wfInputXml.appendTagAndValue("ProcessDefinitionID","");
				wfInputXml.appendTagAndValue("ActivityId","");
			wfInputXml.appendTagEnd("Filter");
			
			wfInputXml.appendTagAndValue("Prefix",getM_strPrefix());
			wfInputXml.appendTagStart("BatchInfo");
			wfInputXml.appendTagAndValue("OrderBy",getM_strOrderBy());
			
			// Next batch: the request continues after the last row shown, in the current sort
			// order.
			if(getM_iAction() == 1)
			{
				setM_bDescending(false);
				wfInputXml.appendTagAndValue("SortOrder",getM_strSortOrder());
				wfInputXml.appendTagAndValue("LastValue",getM_strLastValue());
				wfInputXml.appendTagAndValue("LastIndex",getM_strLastIndex());
			}
			else if(getM_iAction() == 2)
			{
				setM_bDescending(true);
				if(getM_strSortOrder().equals("D"))
				{
					wfInputXml.appendTagAndValue("SortOrder","A");
				}
				else
				{
					wfInputXml.appendTagAndValue("SortOrder","D");
				}
				wfInputXml.appendTagAndValue("LastValue",getM_strFirstValue());
				wfInputXml.appendTagAndValue("LastIndex",getM_strFirstIndex());
			}
			else
			{
				setM_bDescending(false);
				wfInputXml.appendTagAndValue("SortOrder",getM_strSortOrder());
			}
			// Batch size comes from the session, so a full page holds that many rows.
			wfInputXml.appendTagAndValue("NoOfRecordsToFetch",this.getWDSession().getM_strBatchsize());
			wfInputXml.appendTagEnd("BatchInfo");
			wfInputXml.appendEndCallName("WMGetUserList", "Input");
		}
		catch(Exception ex)
		{
			
		}
		return wfInputXml.toString();
	}

	public String getM_strPrefix() {
		return m_strPrefix;
	}

	public void setM_strPrefix(String m_strPrefix) {
		this.m_strPrefix = m_strPrefix;
	}

	public String getM_strOrderBy() {
		return m_strOrderBy;
	}

	public void setM_strOrderBy(String m_strOrderBy) {
		this.m_strOrderBy = m_strOrderBy;
	}

	public int getM_iAction() {
		return m_iAction;
	}

	public void setM_iAction(int m_iAction) {
		this.m_iAction = m_iAction;
	}

	public boolean isM_bDescending() {
		return m_bDescending;
	}

	public void setM_bDescending(boolean m_bDescending) {
		this.m_bDescending = m_bDescending;
	}

	public String getM_strSortOrder() {
		return m_strSortOrder;
	}

	public void setM_strSortOrder(String m_strSortOrder) {
		this.m_strSortOrder = m_strSortOrder;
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


	
	/**
	 * Parses the reply status and rows and updates the list, the cursors and the paging and error
	 * flags. Main code 0 is success, 18 means no more records, and any other code is shown as an
	 * error using the status subject.
	 */
	public WDCallStatus parseXML_WFGetUserList(String outXml)
	{
		WDCallStatus objStatus = new WDCallStatus();
		WDParser pmParser = null;
		WDParser pmSubParser = null;
		String strSubXml = "";
		HashMap mapSharedUsers = null;
		WDUserInfo pMSharedUserInfo = null;
		String strLocked = "N";
		JSONObject objUsers = null;
		JSONObject objUser = null;
		WDUserInfo pMUserInfo = null;
		JSONParser jsonParser = null;
		JSONArray arrUsers = null;
		int iListCount = 0;
		objStatus.populateCallStatus(outXml);
		pmParser = new WDParser(outXml);
		// The list is reset before the status is checked, so any non-zero code leaves it empty.
		m_arrUserList = new ArrayList();
		ArrayList objTemp = new ArrayList();
		if(objStatus.getM_iMainCode() == 0)
		{
			//Fetch the total count
			m_iTotalFetched = pmParser.GetIntValueOf("TotalCount",-1,true);
			iListCount = pmParser.GetNoOfFields("UserInfo",0,outXml.length());
			if(iListCount >0)
			{
				// Shared entries are keyed by UserIndex; if the JSON repeats an index, the later
				// entry wins.
				mapSharedUsers = new HashMap();
				if (m_strSharedUsersJson != null && !m_strSharedUsersJson.equalsIgnoreCase(""))
				{
					try
					{
						jsonParser = new JSONParser();
						objUsers = (JSONObject)jsonParser.parse(new StringReader(m_strSharedUsersJson));
					}
					catch(Exception ex)
					{}
					
					if(objUsers != null)
					{
						arrUsers = (JSONArray)objUsers.get("CollabSharedUsers");
						if (arrUsers != null && arrUsers.size() > 0)
						{
							objUser = null;
							strLocked = "N";
							pMUserInfo = null;
							
							for (int i=0; i<arrUsers.size(); i++) 
							{
								objUser = (JSONObject) arrUsers.get(i);
								strLocked = "N";
								pMUserInfo = new WDUserInfo();
								pMUserInfo.setM_strUserIndex(objUser.get("UserIndex").toString());
								pMUserInfo.setM_strUserName(objUser.get("UserName").toString());
								pMUserInfo.setM_bShared(true);
								strLocked = objUser.get("LockedFlag").toString();
								
								if (strLocked.equalsIgnoreCase("Y"))
									pMUserInfo.setM_bLocked(true);
								
								mapSharedUsers.put(pMUserInfo.getM_strUserIndex(), pMUserInfo);
							}
						}
					}				
				}
				
				// UserInfo blocks are read in order: GetFirstValueOf for the first, then
				// GetNextValueOf, so the loop must not skip any iteration.
				boolean bAddToList = true;
				for(int iCount = 0;iCount<iListCount;iCount++)
				{
					bAddToList = false;
					if(iCount ==0)
					{
						strSubXml = pmParser.GetFirstValueOf("UserInfo",0);
					}
					else
					{
						strSubXml = pmParser.GetNextValueOf("UserInfo");
					}
					pmSubParser = new WDParser(strSubXml);
					String strItemIndex = pmSubParser.GetStringValueOf("ID","-1",true);
					String strItemName = pmSubParser.GetStringValueOf("Name","",true);
					String strItemPersonalName = pmSubParser.GetStringValueOf("PersonalName","",true);
	
					WDUserInfo objUserInfo = new WDUserInfo();
					objUserInfo.setM_strUserName(strItemName);
					objUserInfo.setM_strUserIndex(strItemIndex);
					objUserInfo.setM_strPersonalName(pmSubParser.GetStringValueOf("PersonalName","",true));
					objUserInfo.setM_strFamilyName(pmSubParser.GetStringValueOf("FamilyName","",true));
					objUserInfo.setM_strStatus(pmSubParser.GetStringValueOf("Status","",true));
					objUserInfo.setM_strEmailID(pmSubParser.GetStringValueOf("email","",true));
					
					// Outside GL mode every row is kept. In GL mode a row is kept only if it
					// matches a shared entry.
					if (!m_strMode.equalsIgnoreCase("GL")) 
					{
						bAddToList = true;
					}
					
					// A matching shared entry copies its locked and shared flags onto the row from
					// the server.
					if (mapSharedUsers.containsKey(objUserInfo.getM_strUserIndex()))
					{
						pMSharedUserInfo = (WDUserInfo)mapSharedUsers.get(objUserInfo.getM_strUserIndex());
						
						if (m_strMode.equalsIgnoreCase("GL")) 
						{
							if (pMSharedUserInfo.isM_bShared())
								bAddToList = true;
						}
						
						objUserInfo.setM_bLocked(pMSharedUserInfo.isM_bLocked());
						objUserInfo.setM_bShared(pMSharedUserInfo.isM_bShared());
					}
					
					// The logged-in user is always left out of the pick list.
					if ((!getWDSession().getM_objUserInfo().getM_strUserIndex().equals(objUserInfo.getM_strUserIndex())) && bAddToList)
					{
						objTemp.add(objUserInfo);
					}

					// Cursors come from the first and last rows of the raw reply, including rows
					// left out of the display, so paging stays aligned with the server.
					if(iCount == 0)
					{
						setM_strFirstIndex(strItemIndex);
						if(m_strOrderBy.equalsIgnoreCase("2"))
							setM_strFirstValue(strItemName);
						else
							setM_strFirstValue(strItemPersonalName);
					}
					if(iCount == iListCount-1)
					{
						setM_strLastIndex(strItemIndex);
						if(m_strOrderBy.equalsIgnoreCase("2"))
							setM_strLastValue(strItemName);
						else
							setM_strLastValue(strItemPersonalName);
					}
				}
				
				// A previous-batch reply arrives reversed. For example, rows E,D,C become C,D,E,
				// and the first and last cursors are swapped so that "first" again means the top
				// row shown.
				if(isM_bDescending())
				{
					StringBuilder strTemp = null;
					for(int iCount=objTemp.size()-1;iCount>=0;iCount--)
					{
						m_arrUserList.add(objTemp.get(iCount));
					}
					strTemp = new StringBuilder(m_strFirstIndex);
					m_strFirstIndex = m_strLastIndex;
					m_strLastIndex = strTemp.toString();

					strTemp = new StringBuilder(m_strFirstValue);
					m_strFirstValue = m_strLastValue;
					m_strLastValue = strTemp.toString();
				}
				else
				{
					m_arrUserList = objTemp;
				}
				
				// Both buttons are cleared and then set again from the action that produced this
				// reply.
				setM_bEnableNextButton(false);
				setM_bEnablePreviousButton(false);
				m_bNoRecord = false;
				
				// For example, TotalCount 25 with 10 rows received enables Next. Moving forward
				// always enables Previous, and moving back always enables Next.
				if(getM_iAction() ==0)
				{
					if(m_iTotalFetched > iListCount)
					{
						setM_bEnableNextButton(true);
					}
					else
					{
						setM_bEnableNextButton(false);
					}
				}
				else if(m_iAction == 1)
				{
					setM_bEnablePreviousButton(true);
					if(m_iTotalFetched > iListCount)
					{
						setM_bEnableNextButton(true);
					}
					else
					{
						setM_bEnableNextButton(false);
					}
				}
				else if(m_iAction == 2)
				{
					setM_bEnableNextButton(true);
					if(m_iTotalFetched > iListCount)
					{
						setM_bEnablePreviousButton(true);
					}
					else
					{
						setM_bEnablePreviousButton(false);
					}
				}
			}
			else
			{
				//No User Exsists
				setM_bError(false);
				m_bNoRecord = true;
				setM_bEnableNextButton(false);
				setM_bEnablePreviousButton(false);
				this.setM_strErrorMessage(WDUtility.GetRSBMessage("NO_USER_EXISTS", "WDGEN"));
			}
		}
		else if(objStatus.getM_iMainCode() == 18)
		{
			//No More Records
			setM_bError(false);
			m_bNoRecord = true;
			this.setM_strErrorMessage(WDUtility.GetRSBMessage("NO_MORE_RECORDS", "WDERROR"));
			setM_bEnableNextButton(false);
			setM_bEnablePreviousButton(false);
		}
		else
		{
			//Got some Error.
			setM_bError(true);
			m_bNoRecord = false;
			setM_bEnableNextButton(false);
			setM_bEnablePreviousButton(false);
			this.setM_strErrorMessage(objStatus.getM_strSubject());
		}
		return objStatus;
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

	public boolean isM_bNoRecord() {
		return m_bNoRecord;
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

	public String getM_strGroupName() {
		return m_strGroupName;
	}

	public void setM_strGroupName(String m_strGroupName) {
		this.m_strGroupName = m_strGroupName;
	}

	public String getM_strSharedUsersJson() {
		return m_strSharedUsersJson;
	}

	public void setM_strSharedUsersJson(String m_strSharedUsersJson) {
		this.m_strSharedUsersJson = m_strSharedUsersJson;
	}

	/**
	 * Asks for the batch after the current page, using the last cursor.
	 */
	public String NextBatch()
	{
		this.m_iAction = 1;
		GetUserList();
		return "";
	}
	
	/**
	 * Asks for the batch before the current page, using the first cursor.
	 */
	public String PrevBatch()
	{
		this.m_iAction = 2;
		GetUserList();
		return "";
	}
	
	/**
	 * Resets the cursors, the selection and the action so the next fetch starts from the first
	 * batch. m_bNoRecord and the button flags are left to the next parse.
	 */
	public void clearValues()
	{
		setM_strErrorMessage("");
		setM_strFirstIndex("");
		setM_strFirstValue("");
		setM_strLastIndex("");
		setM_strLastValue("");
		setM_bError(false);
		this.setM_strSelectedUsers("");
		
		this.m_iAction = 0;
	}
	
	/**
	 * Starts a new search from the first batch, using the current prefix and sort settings.
	 */
	public String SearchUserList()
	{
		clearValues();
		GetUserList();
		return "";
	}
	
	public String getM_strSelectedUsers() {
		return m_strSelectedUsers;
	}

	public void setM_strSelectedUsers(String m_strSelectedUsers) {
		this.m_strSelectedUsers = m_strSelectedUsers;
	}

	/**
	 * Only ever sets m_bSelected to true and never clears it. m_strSelectedUsers must be non-null,
	 * because split is called on it.
	 */
	public void checkSelectedUsers()
	{
		int iSize = m_arrUserList.size();
		String[] arrSelectedUsers = this.m_strSelectedUsers.split(",");
		HashMap hmSelectedUsers = new HashMap();
		String index = null;
		
		for(int iCount = 0;iCount<arrSelectedUsers.length;iCount++)
		{
			index = arrSelectedUsers[iCount];
			hmSelectedUsers.put(index,index);
		}
		
		WDUserInfo objDUserInfo = null;
		for(int icount = 0 ;icount < iSize;icount++)
		{
			objDUserInfo = (WDUserInfo)this.m_arrUserList.get(icount);
			if(hmSelectedUsers.containsKey(objDUserInfo.getM_strUserIndex()))
			{
				objDUserInfo.setM_bSelected(true);
			}
		}
	}

	public String getM_strMultipleSelect() {
		return m_strMultipleSelect;
	}

	public void setM_strMultipleSelect(String m_strMultipleSelect) {
		this.m_strMultipleSelect = m_strMultipleSelect;
	}
}
