/*
 * Backs a page that pages through the server's process list and, for one chosen process, its
 * activity list. Each load first sets m_iAction (1 first batch, 2 next, 3 previous) and
 * m_bDescending. It then asks WDProcess for a batch and parses the reply XML into the table list,
 * the Name and ID of the batch's first and last rows, and the previous/next button flags. Those
 * bounds are sent back as the start key of the next or previous call, so they must survive between
 * paging clicks. Both tabs share the bound, action and button fields, which is why switching tab
 * resets them all.
 */
package com.garlevel.wfdesktop.components.calender;

import com.garlevel.wfdesktop.baseclasses.WDActivityInfo;
import com.garlevel.wfdesktop.baseclasses.WDProcessInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDProcess;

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

/**
 * View scope keeps one instance for the life of the page, so the bounds, lists and flags carry
 * over from one postback to the next.
 */
@ManagedBean
@ViewScoped
public class WDChangeWorkingTime implements Serializable{
	/**
	 * Supplies the server address, port, cabinet name, session id and batch size for every list
	 * call.
	 */
	private WDSession m_objWDSession;
	/**
	 * m_strInit changes only through its setter; its getter is what runs the page's start-up
	 * logic.
	 */
	private String m_strInit="",m_strErrorMsg="";
	private boolean m_bError=false;
	/**
	 * 1 fetches the first batch with no start key, 2 the batch after the last bounds, and 3 the
	 * batch before the first bounds. With any other value, the list methods send no request and
	 * parse an empty reply.
	 */
	private int m_iAction=0;
	/**
	 * The First/Last pairs hold the Name and ID of the first and last row shown; Name is the
	 * paging value and ID the paging index.
	 */
	private String m_strSelectedTab="",m_strLastIndex="",m_strLastValue="",m_strFirstIndex="",m_strFirstValue="";
	/**
	 * Holds WDProcessInfo rows in display order. Each parse replaces it with a new list, even when
	 * the reply fails or is empty.
	 */
	private ArrayList m_arrProcessList;
	/**
	 * True only after PrevBatch; it tells the parsers to reverse the rows and swap the bounds.
	 */
	private boolean m_bDescending=false,m_bEnablePrevBut=true,m_bEnableNextBut=true;
	/**
	 * Sent as a filter argument on every process list call; renderProcessTab clears it.
	 */
	private String m_strPrefix="";
	/**
	 * Scope every activity list call; renderActivityTab clears both.
	 */
	private String m_strSelectedProcessID="",m_strSelectedProcessName="";
	private String m_strActivityPrefix="";
	private ArrayList m_arrActivityList;
	private boolean m_bRenderActivityTable=false,m_bEnableActivityGoBut=false;
	private boolean m_bRenderProcessTable=false;
	
	public WDChangeWorkingTime() {
		// Resolves the session bean through the expression #{wDSession}, so an active FacesContext
		// is needed at construction time.
		m_objWDSession=(WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
	}
	
	/**
	 * Reading this property on page load resets to the first process batch when the request
	 * carries Action=1. Without that parameter, the current paging state is left as it is.
	 */
	public String getM_strInit() {
		m_bError=false;
		m_strErrorMsg="";
		try										
		{
			HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
			// Only a case-insensitive "1" gets through; a missing, empty or other value skips the
			// reset.
			if(request!=null && request.getParameter("Action")!=null && !request.getParameter("Action").equalsIgnoreCase("") && !request.getParameter("Action").equalsIgnoreCase("null") && request.getParameter("Action").equalsIgnoreCase("1"))
			{
				m_iAction=1;
				m_strFirstIndex="";
				m_strFirstValue="";
				m_strLastIndex="";
				m_strLastValue="";
				// Forcing the process tab makes later NextBatch/PrevBatch calls page the process
				// list.
				m_strSelectedTab="processTab";
				m_bDescending=false;
				GetProcessList();
			}
		}
		catch(Exception e)
		{
			m_bError=true;
			m_strErrorMsg=e.getMessage();
		}
		return m_strInit;
	}

	/**
	 * Picks one of three calls from m_iAction and hands the reply to parseXML_GetProcessList.
	 */
	public void GetProcessList() 
	{
		String strInputXml="",strOutputXml="";
		try
		{
			if(m_iAction==1)
			{
				// First batch, ascending ("A"), with empty start value and index. Integer.parseInt
				// on the port throws for a non-numeric port; that exception is caught below.
				strOutputXml=WDProcess.WMGetProcessList(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), 1, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), "Y","", "", "", "", "A", "2","", "", m_objWDSession.getM_objPreferences().getBatchSize(),"N", WDUtility.GetRightString(),m_strPrefix,"");
			}
			else if(m_iAction==2)
			{
				// Next batch: ascending, starting after the Name/ID of the last row shown.
				strOutputXml=WDProcess.WMGetProcessList(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), 1, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), "Y", "", "", "", "", "A", "2",m_strLastValue, m_strLastIndex,m_objWDSession.getM_objPreferences().getBatchSize(), "N", WDUtility.GetRightString(),m_strPrefix,"");
			}
			else if(m_iAction==3)
			{
				// Previous batch: "D" order starting from the first row shown. The rows come back
				// in reverse, which the parser undoes because m_bDescending is set.
				strOutputXml=WDProcess.WMGetProcessList(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), 1, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), "Y", "", "", "", "", "D", "2",m_strFirstValue, m_strFirstIndex, m_objWDSession.getM_objPreferences().getBatchSize(), "N", WDUtility.GetRightString(),m_strPrefix,"");
			}
			
			parseXML_GetProcessList(strOutputXml);
		}
		catch(Exception e)
		{
			// A failure before parsing leaves the previous batch on screen. A failure inside the
			// parse leaves an empty list, because the parse replaces the list first.
			m_bError=true;
			m_strErrorMsg=e.getMessage();
		}
	}
	
	/**
	 * Main code 0 means success, 18 means no records, and any other code is shown with the
	 * status's own message. The buttons and bounds change only when the reply holds at least one
	 * ProcessInfo.
	 */
	public void parseXML_GetProcessList(String strOutputXml) throws ParsingException,IOException
	{
		m_bError=false;
		m_strErrorMsg="";
		WDCallStatus objStatus=new WDCallStatus();
		objStatus.populateCallStatus(strOutputXml);
		m_bRenderProcessTable=false;
		Builder build=new Builder();
		Document doc=null;
		Element root=null,processList=null;
		Elements processInfo=null;
		// Replaced before the status check, so an error or no-record reply shows no rows.
		m_arrProcessList=new ArrayList();
		int iProcessCount=0;
		WDProcessInfo objProcessInfo=new WDProcessInfo();
		ArrayList arrTemp=new ArrayList();
		int iTotalCount=0;
		if(objStatus.getM_iMainCode()==0)
		{
			doc=build.build(new StringReader(strOutputXml));
			root=doc.getRootElement();
			processList=root.getFirstChildElement("ProcessList");
			if(processList!=null)
			{
				// TotalCount is read only when a ProcessList element is present. If TotalCount is
				// absent, getValue on null throws, and the exception is caught in GetProcessList.
				iTotalCount=Integer.parseInt(root.getFirstChildElement("TotalCount").getValue());
				processInfo=processList.getChildElements("ProcessInfo");
				iProcessCount=processInfo.size();
				// With zero rows the table stays hidden, and the old bounds and button flags stay
				// as they were.
				if(iProcessCount>0)
				{
					m_bRenderProcessTable=true;
					for(int iLoop=0;iLoop<iProcessCount;iLoop++)
					{
						objProcessInfo=new WDProcessInfo();
						objProcessInfo.setM_strProcessId(processInfo.get(iLoop).getFirstChildElement("ID").getValue());
						// The name shown joins Name and Version with a space, but the paging bound
						// set below stores Name alone, which is what the server
						// gets back.
						objProcessInfo.setM_strProcessName(processInfo.get(iLoop).getFirstChildElement("Name").getValue() + " " +processInfo.get(iLoop).getFirstChildElement("Version").getValue());
						objProcessInfo.setM_bSelectedProcess(false);
						// With a single row, both the first and the last pair are taken from that
						// same row.
						if(iLoop==0)
						{
							m_strFirstIndex=processInfo.get(iLoop).getFirstChildElement("ID").getValue();
							m_strFirstValue=processInfo.get(iLoop).getFirstChildElement("Name").getValue();
						}
						if(iLoop==iProcessCount-1)
						{
							m_strLastIndex=processInfo.get(iLoop).getFirstChildElement("ID").getValue();
							m_strLastValue=processInfo.get(iLoop).getFirstChildElement("Name").getValue();
						}
						arrTemp.add(objProcessInfo);						
					}
					// a descending fetch comes back reversed: restore the order and swap the batch bounds
					if(m_bDescending)
					{
						for(int iCount=arrTemp.size()-1;iCount>=0;iCount--)
						{
							m_arrProcessList.add(arrTemp.get(iCount));
						}
						
						String strTmp=m_strFirstIndex;
						m_strFirstIndex=m_strLastIndex;
						m_strLastIndex=strTmp;
						
						strTmp=m_strFirstValue;
						m_strFirstValue=m_strLastValue;
						m_strLastValue=strTmp;
					}
					else
					{
						for(int iCount=0;iCount<=arrTemp.size()-1;iCount++)
						{
							m_arrProcessList.add(arrTemp.get(iCount));
						}
					}
					
					// The buttons compare TotalCount with this batch's row count. Action 1 with
					// TotalCount 25 and 10 rows turns on Next and leaves Prev off. Action 2 always
					// turns on Prev. Action 3 always turns on Next and turns on Prev when
					// TotalCount exceeds the rows returned.
					m_bEnableNextBut=false;
					m_bEnablePrevBut=false;
					if(m_iAction==1)
					{
						if(iTotalCount>iProcessCount)
							m_bEnableNextBut=true;
						else
							m_bEnableNextBut=false;
					}
					else if(m_iAction==2)
					{
						m_bEnablePrevBut=true;
						if(iTotalCount>iProcessCount)
							m_bEnableNextBut=true;
						else
							m_bEnableNextBut=false;
					}
					else if(m_iAction==3)
					{
						m_bEnableNextBut=true;
						if(iTotalCount>iProcessCount)
							m_bEnablePrevBut=true;
						else
							m_bEnablePrevBut=false;
					}
					
				}
			}
		}
		else if(objStatus.getM_iMainCode()==18)
		{
			m_bError=true;
			// The message text comes from the resource bundle under the WDGEN group, not from the
			// server reply.
			m_strErrorMsg=WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND", "WDGEN");
			m_bRenderProcessTable=false;
		}
		else
		{
			m_bError=true;
			m_strErrorMsg=objStatus.getM_strErrorMsg();
			m_bRenderProcessTable=false;
		}
	}
	
	/**
	 * Pages forward on the tab chosen in m_strSelectedTab. With any other tab value, only the
	 * action and direction fields change. Exceptions are logged, not shown.
	 */
	public String NextBatch()
	{
		try
		{
			m_iAction=2;
			m_bDescending=false; 
			if(m_strSelectedTab.equalsIgnoreCase("processTab"))
				GetProcessList();
			else if(m_strSelectedTab.equalsIgnoreCase("activityTab"))
				WMGetActivityList();
		}
		catch(Exception e)
		{
			WDUtility.printErr(e.getMessage(), e);
		}
		return "";
	}
	
		/**
		 * Pages backward. Setting m_bDescending here is what makes the parser reverse the "D"
		 * reply.
		 */
		public String PrevBatch()
		{
			try
			{
				m_iAction=3;
				m_bDescending=true; 
				if(m_strSelectedTab.equalsIgnoreCase("processTab"))
					GetProcessList();
				else if(m_strSelectedTab.equalsIgnoreCase("activityTab"))
					WMGetActivityList();
			}
			catch(Exception e)
			{
				WDUtility.printErr(e.getMessage(), e);
			}
			return "";
		}
		
		/**
		 * Restarts from the first batch with the current prefix. The bounds are cleared so that no
		 * old start key is sent.
		 */
		public String Go()
		{
			try
			{
				m_iAction=1;
				m_bDescending=false;
				m_strFirstIndex="";
				m_strFirstValue="";
				m_strLastIndex="";
				m_strLastValue="";
				if(m_strSelectedTab.equalsIgnoreCase("processTab"))
					GetProcessList();
				else if(m_strSelectedTab.equalsIgnoreCase("activityTab"))
					WMGetActivityList();
			}
			catch(Exception e)
			{
				WDUtility.printErr(e.getMessage(), e);
			}
			return "";
		}
		
		/**
		 * Starts the activity list at its first batch for the currently selected process. The
		 * activity Go button stays off until a successful reply turns it on.
		 */
		public String GetActivityList()
		{
			m_iAction=1;
			m_strLastIndex="";
			m_strLastValue="";
			m_strFirstIndex="";
			m_strFirstValue="";
			m_bEnableNextBut=true;
			m_bEnablePrevBut=true;
			m_bDescending=false;
			m_bEnableActivityGoBut=false;
			WMGetActivityList();
			return "";
		}
		
		/**
		 * Mirrors GetProcessList for activities: each call also sends the selected process ID and
		 * name, and uses m_strActivityPrefix as its filter.
		 */
		public void WMGetActivityList()
		{
			String strOutputXml="";
			try
			{
				if(m_iAction==1)
				{
					// First batch, with empty start value and index.
					strOutputXml=WDProcess.WMGetActivityList(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), 1, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), m_strSelectedProcessID, m_strSelectedProcessName, "", "A", "A", "2", "", "", m_objWDSession.getM_objPreferences().getBatchSize(), "N", WDUtility.GetRightString(), m_strActivityPrefix, "N");
				}
				else if(m_iAction==2)
				{
					// Next batch, after the last Name/ID shown.
					strOutputXml=WDProcess.WMGetActivityList(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), 1, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), m_strSelectedProcessID, m_strSelectedProcessName, "", "A", "A", "2",m_strLastValue, m_strLastIndex,m_objWDSession.getM_objPreferences().getBatchSize(), "N", WDUtility.GetRightString(),m_strActivityPrefix,"N");
				}
				else if(m_iAction==3)
				{
					// Previous batch in "D" order from the first Name/ID shown; the parser
					// reverses it.
					strOutputXml=WDProcess.WMGetActivityList(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()), 1, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), m_strSelectedProcessID, m_strSelectedProcessName, "", "A", "D", "2",m_strFirstValue, m_strFirstIndex,m_objWDSession.getM_objPreferences().getBatchSize(), "N", WDUtility.GetRightString(),m_strActivityPrefix,"N");
				}
				
				parseXML_GetActivityList(strOutputXml);	
			}
			catch(Exception e)
			{
				m_bError=true;
				m_strErrorMsg=e.getMessage();
			}
		}
		
		/**
		 * Follows the same rules as parseXML_GetProcessList, but fills m_arrActivityList with
		 * WDActivityInfo rows that hold the plain Name.
		 */
		public void parseXML_GetActivityList(String strOutputXml) throws ParsingException,IOException
		{
			m_bError=false;
			m_strErrorMsg="";
			// Replaced before the status check, so an error or no-record reply shows no activity
			// rows.
			m_arrActivityList=new ArrayList();
			m_bRenderActivityTable=false;
			WDCallStatus objCallStatus=new WDCallStatus() ;
			objCallStatus.populateCallStatus(strOutputXml);
			Element root=null,activityList=null;
			Elements activityInfo=null;
			int iTotalCount=0;
			int iActivityCount=0;
			Builder build=new Builder();
			Document doc=null;
			ArrayList arrTemp=new ArrayList();
			if(objCallStatus.getM_iMainCode()==0)
			{
				// Any successful reply, even an empty one, turns on the activity Go button. Only a
				// general error turns it off; the no-record case leaves it unchanged.
				m_bEnableActivityGoBut=true;
				doc=build.build(new StringReader(strOutputXml));
				root=doc.getRootElement();
				activityList=root.getFirstChildElement("ActivityList");
				if(activityList!=null)
				{
					// A missing TotalCount throws here, and the exception is caught in
					// WMGetActivityList.
					iTotalCount=Integer.parseInt(root.getFirstChildElement("TotalCount").getValue());
					activityInfo=activityList.getChildElements("ActivityInfo");
					iActivityCount=activityInfo.size();
					if(iActivityCount>0)
					{
						m_bRenderActivityTable=true;						
						for(int iLoop=0;iLoop<iActivityCount;iLoop++)
						{
							WDActivityInfo objActivityInfo=new WDActivityInfo();
							objActivityInfo.setM_strActivityId(activityInfo.get(iLoop).getFirstChildElement("ID").getValue());
							objActivityInfo.setM_strActivityName(activityInfo.get(iLoop).getFirstChildElement("Name").getValue());
							// The first and last rows become the paging keys, the same as in the
							// process parse.
							if(iLoop==0)
							{
								m_strFirstIndex=activityInfo.get(iLoop).getFirstChildElement("ID").getValue();
								m_strFirstValue=activityInfo.get(iLoop).getFirstChildElement("Name").getValue();
							}
							if(iLoop==iActivityCount-1)
							{
								m_strLastIndex=activityInfo.get(iLoop).getFirstChildElement("ID").getValue();
								m_strLastValue=activityInfo.get(iLoop).getFirstChildElement("Name").getValue();
							}
							arrTemp.add(objActivityInfo);							
						}
						
						// a descending fetch comes back reversed: restore the order and swap the batch bounds
						if(m_bDescending)
						{
							for(int iCount=arrTemp.size()-1;iCount>=0;iCount--)
							{
								m_arrActivityList.add(arrTemp.get(iCount));
							}
							
							String strTmp=m_strFirstIndex;
							m_strFirstIndex=m_strLastIndex;
							m_strLastIndex=strTmp;	
							
							strTmp=m_strFirstValue;
							m_strFirstValue=m_strLastValue;
							m_strLastValue=strTmp;
						}
						else
						{
							for(int iCount=0;iCount<=arrTemp.size()-1;iCount++)
							{
								m_arrActivityList.add(arrTemp.get(iCount));
							}
						}
						
						// The button rules are the same as in the process parse; for example,
						// action 3 always turns on Next.
						m_bEnableNextBut=false;
						m_bEnablePrevBut=false;
						if(m_iAction==1)
						{
							if(iTotalCount>iActivityCount)
								m_bEnableNextBut=true;
							else
								m_bEnableNextBut=false;
						}
						else if(m_iAction==2)
						{
							m_bEnablePrevBut=true;
							if(iTotalCount>iActivityCount)
								m_bEnableNextBut=true;
							else
								m_bEnableNextBut=false;
						}
						else if(m_iAction==3)
						{
							m_bEnableNextBut=true;
							if(iTotalCount>iActivityCount)
								m_bEnablePrevBut=true;
							else
								m_bEnablePrevBut=false;
						}
					}
				}
			}
			else if(objCallStatus.getM_iMainCode()==18)
			{
				m_bError=true;
				m_strErrorMsg=WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND", "WDGEN");
				m_bRenderActivityTable=false;
			}
			else
			{
				m_bError=true;
				m_strErrorMsg=objCallStatus.getM_strErrorMsg();
				m_bRenderActivityTable=false;
				// Unlike the no-record case, a general error also turns off the activity Go
				// button.
				m_bEnableActivityGoBut=false;
			}
		}
		public void setM_strInit(String m_strInit) {
			this.m_strInit = m_strInit;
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
		public int getM_iAction() {
			return m_iAction;
		}
		public void setM_iAction(int m_iAction) {
			this.m_iAction = m_iAction;
		}
		public String getM_strSelectedTab() {
			return m_strSelectedTab;
		}
		public void setM_strSelectedTab(String m_strSelectedTab) {
			this.m_strSelectedTab = m_strSelectedTab;
		}
		public WDSession getM_objWDSession() {
			return m_objWDSession;
		}
		public void setM_objWDSession(WDSession m_objWDSession) {
			this.m_objWDSession = m_objWDSession;
		}
		public String getM_strLastIndex() {
			return m_strLastIndex;
		}
		public void setM_strLastIndex(String m_strLastIndex) {
			this.m_strLastIndex = m_strLastIndex;
		}
		public String getM_strLastValue() {
			return m_strLastValue;
		}
		public void setM_strLastValue(String m_strLastValue) {
			this.m_strLastValue = m_strLastValue;
		}
		public String getM_strFirstIndex() {
			return m_strFirstIndex;
		}
		public void setM_strFirstIndex(String m_strFirstIndex) {
			this.m_strFirstIndex = m_strFirstIndex;
		}
		public String getM_strFirstValue() {
			return m_strFirstValue;
		}
		public void setM_strFirstValue(String m_strFirstValue) {
			this.m_strFirstValue = m_strFirstValue;
		}
		public ArrayList getM_arrProcessList() {
			return m_arrProcessList;
		}
		public void setM_arrProcessList(ArrayList m_arrProcessList) {
			this.m_arrProcessList = m_arrProcessList;
		}
		public boolean isM_bDescending() {
			return m_bDescending;
		}
		public void setM_bDescending(boolean m_bDescending) {
			this.m_bDescending = m_bDescending;
		}
		public boolean isM_bEnablePrevBut() {
			return m_bEnablePrevBut;
		}
		public void setM_bEnablePrevBut(boolean m_bEnablePrevBut) {
			this.m_bEnablePrevBut = m_bEnablePrevBut;
		}
		public boolean isM_bEnableNextBut() {
			return m_bEnableNextBut;
		}
		public void setM_bEnableNextBut(boolean m_bEnableNextBut) {
			this.m_bEnableNextBut = m_bEnableNextBut;
		}
		
		/**
		 * Full reset, including the prefix and any error, then an immediate load of the first
		 * process batch.
		 */
		public void renderProcessTab()
		{
			m_bError=false;
			m_strErrorMsg="";
			m_iAction=1;
			m_strLastIndex="";
			m_strLastValue="";
			m_strFirstIndex="";
			m_strFirstValue="";
			m_bEnableNextBut=true;
			m_bEnablePrevBut=true;
			m_bDescending=false;
			m_strPrefix="";
			m_bRenderProcessTable=false;
			m_strSelectedTab="processTab";
			GetProcessList();
		}
		
		/**
		 * Resets the activity tab and clears the selected process, but sends no request.
		 * GetActivityList later loads the first batch.
		 */
		public void renderActivityTab()
		{
			m_bError=false;
			m_strErrorMsg="";
			m_iAction=1;
			m_strLastIndex="";
			m_strLastValue="";
			m_strFirstIndex="";
			m_strFirstValue="";
			m_bEnableNextBut=true;
			m_bEnablePrevBut=true;
			m_bDescending=false;
			m_strSelectedProcessID="";
			m_strSelectedProcessName="";
			m_bRenderActivityTable=false;
			m_strActivityPrefix="";
			m_bEnableActivityGoBut=false;
			m_strSelectedTab="activityTab";
		}
		public String getM_strPrefix() {
			return m_strPrefix;
		}
		public void setM_strPrefix(String m_strPrefix) {
			this.m_strPrefix = m_strPrefix;
		}
		public String getM_strSelectedProcessID() {
			return m_strSelectedProcessID;
		}
		public void setM_strSelectedProcessID(String m_strSelectedProcessID) {
			this.m_strSelectedProcessID = m_strSelectedProcessID;
		}
		public String getM_strSelectedProcessName() {
			return m_strSelectedProcessName;
		}
		public void setM_strSelectedProcessName(String m_strSelectedProcessName) {
			this.m_strSelectedProcessName = m_strSelectedProcessName;
		}
		public String getM_strActivityPrefix() {
			return m_strActivityPrefix;
		}
		public void setM_strActivityPrefix(String m_strActivityPrefix) {
			this.m_strActivityPrefix = m_strActivityPrefix;
		}
		public ArrayList getM_arrActivityList() {
			return m_arrActivityList;
		}
		public void setM_arrActivityList(ArrayList m_arrActivityList) {
			this.m_arrActivityList = m_arrActivityList;
		}
		public boolean isM_bRenderActivityTable() {
			return m_bRenderActivityTable;
		}
		public void setM_bRenderActivityTable(boolean m_bRenderActivityTable) {
			this.m_bRenderActivityTable = m_bRenderActivityTable;
		}
		public boolean isM_bEnableActivityGoBut() {
			return m_bEnableActivityGoBut;
		}
		public void setM_bEnableActivityGoBut(boolean m_bEnableActivityGoBut) {
			this.m_bEnableActivityGoBut = m_bEnableActivityGoBut;
		}
		public boolean isM_bRenderProcessTable() {
			return m_bRenderProcessTable;
		}
		public void setM_bRenderProcessTable(boolean m_bRenderProcessTable) {
			this.m_bRenderProcessTable = m_bRenderProcessTable;
		}
		
}
