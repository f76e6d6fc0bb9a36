/*
 * Backs a JSF view that lists process variables fetched from the workflow server. When the page
 * reads the init property and the request carries Action=1, the request parameters choose between
 * two flows. One is a paged list of WDVariableInfo rows from the WFGetProcessVariables call. The
 * other builds WDProcessVariable entries, system variables followed by a WFGetProcessVariablesExt
 * fetch, and turns them into SelectItem choices. Both flows send input XML through WFCallBroker to
 * the cabinet's server address and report most failures through the shared error flag, message and
 * message type fields. The search, next and previous actions set the paging action code before
 * refetching, and the parser reads that code to decide which navigation buttons to enable.
 */
package com.garlevel.wfdesktop.list;

import com.garlevel.wfdesktop.baseclasses.WDProcessVariable;
import com.garlevel.wfdesktop.baseclasses.WDVariableInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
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
import java.util.Collections;
import java.util.Comparator;

import javax.faces.application.Application;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;
import nu.xom.ParsingException;

/**
 * One instance serves a view across its postbacks, so the lists and paging state held here carry
 * over between requests of the same view. It is Serializable because view-scoped beans may be
 * stored with the view state.
 */
@ManagedBean
@ViewScoped

public class WDVariableList implements Serializable 
{

	/**
	 * Resolved from the #{wDSession} expression in the constructor. It supplies the cabinet name,
	 * session id, right flag, server IP and port for every call, and the fallback system variable
	 * list.
	 */
	private WDSession m_objWDSession;
	/**
	 * Set together with m_strErrorMessage and m_strMsgType. The type is "error" for failures,
	 * "information" for empty results and "" after a reset.
	 */
	private boolean m_bError = false;
	private String m_strErrorMessage = "";
	private String m_strMsgType = "";
	/**
	 * Returned unchanged by getM_strInit, whose real work is the side effect of loading data.
	 */
	private String  m_strInit                    = "";
	private boolean m_bEnablePreviousButton;
	private boolean  m_bEnableNextButton;
	// Paging action that decides which navigation buttons are enabled
	private int   m_iAction                   = 0;
	/**
	 * When true, parseXML_WFPickList reverses the batch and swaps the first and last names.
	 * WDGetVariableList clears it before each fetch.
	 */
	private boolean m_bDescending             = false;
	private String  m_strFirstValue               = "";
	private String  m_strLastValue                = "";
	/**
	 * Rows of the WFGetProcessVariables flow. parseXML_WFPickList appends to whatever list is
	 * current, so a caller replaces the list first when a batch should stand alone.
	 */
	private ArrayList<WDVariableInfo>     m_variableList = new ArrayList<WDVariableInfo>();
	private String  m_strAttributeName            = "";
	private String  m_strAttributeType            = "";
	private String  m_strQueueId                  = "";
	private String  m_strProcessDefId             = "";
	private String  m_strProcessDefName           = "";
	private String  m_strDateFormat               = "";
	private String  m_strPrefix                   = "";
	/**
	 * Names of the first and last attributes of the latest batch in displayed order, after any
	 * descending swap.
	 */
	private String  m_strFirstAtrributeName       = "";
	private String  m_strLastAttributeName        = "";
	/**
	 * Server-reported Count from the last WFGetProcessVariables reply, compared with the rows in
	 * the batch to decide whether more exist.
	 */
	private int     m_iTotalFetched;
	private String  m_strProcessPrefix         = "";
	/**
	 * WDProcessVariable entries of the select flow. The Ext parser appends into this same list, so
	 * system variables placed here earlier stay in front.
	 */
	private ArrayList m_arrVarList;
	/**
	 * Set only when a variable whose raw type is 150 is met. The value is the title cut to at most
	 * 60 characters.
	 */
	private String m_strSearchCriteriaTitle = "";
	private String m_strSearchCriteriaValue = "";
	/**
	 * SelectItem choices built from m_arrVarList by WFCreateSelectItemList, which appends to it.
	 */
	private ArrayList m_arrProcVariableList = new ArrayList();
	/**
	 * getM_strInit sets this to true for the external-only flow and to false for the select flow.
	 */
	private boolean m_bExternalVarOnly = true;
	/**
	 * Chooses the FetchSearchCompatibleVariables flag of the paged request. It is true only when
	 * strFormID is quicksearchmgmt.
	 */
	private boolean m_bFetchCompatibleTypes = false;
	/**
	 * Chooses the localized WDVariableInfo constructor. A ShowLocalizedName of N turns it off, any
	 * other nonempty value turns it on, and an absent or empty parameter keeps the current value.
	 */
	private boolean m_bshowLocalizedName = true;
	
	/**
	 * Needs a current FacesContext, so only JSF can create this bean. Both buttons start enabled
	 * until a parse sets them.
	 */
	public WDVariableList()
	{
		FacesContext context = FacesContext.getCurrentInstance();

		Application app = context.getApplication();

		m_objWDSession = (WDSession)app.evaluateExpressionGet(context, "#{wDSession}", WDSession.class);
		m_variableList = new ArrayList<WDVariableInfo>();
		m_bEnableNextButton = true;
		m_bEnablePreviousButton = true;
		m_bDescending = false;
		m_iTotalFetched = 0;
		m_bError = false;
		m_strErrorMessage = "";
		m_arrVarList = new ArrayList();
		
		setM_strMsgType("");
	}
	
	public WDSession getM_objWDSession()
	{
		return m_objWDSession;
	}

	public void setM_objWDSession(WDSession m_objWDSession) {
		this.m_objWDSession = m_objWDSession;
	}	
	public boolean isM_bError()
	{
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
	
	/**
	 * Reading this property triggers the load, so the page must reference it before the lists it
	 * fills. Nothing happens unless the Action parameter is 1. A parameter that is null, "null",
	 * empty or "0" clears the process id or name. Any exception is turned into an error message
	 * instead of breaking the page.
	 */
	public String getM_strInit()
	{

		try
		{

			HttpServletRequest objHttpServletReq= (HttpServletRequest)FacesContext
					.getCurrentInstance().getExternalContext().getRequest();	
			// Read before branching. It decides whether the external scope is sent as E or as the
			// quoted 'E'.
			String strExternAlias	  =	WDCabinetList.getConfValue("ExternAlias","N");


			if( objHttpServletReq!=null &&  "1".equalsIgnoreCase(objHttpServletReq.getParameter("Action")))
			{
				
				String strTemp = "";
				strTemp = (String)objHttpServletReq.getParameter("ProcessDefID");
				
				if((strTemp != null) && !strTemp.equalsIgnoreCase("null") && !strTemp.equalsIgnoreCase("") && !strTemp.equalsIgnoreCase("0"))
				{
					m_strProcessDefId = strTemp;
				}
				else
					m_strProcessDefId = "";
				
				strTemp = (String)objHttpServletReq.getParameter("ProcessName");
				
				if((strTemp != null) && !strTemp.equalsIgnoreCase("null") && !strTemp.equalsIgnoreCase("") && !strTemp.equalsIgnoreCase("0"))
				{
					m_strProcessDefName = strTemp;
				}	
				else
					m_strProcessDefName = "";
				
				strTemp = (String)objHttpServletReq.getParameter("strFormID");
				
				// Only the quicksearchmgmt form asks for search-compatible variables. Any other or
				// missing form id resets the flag to false.
				if((strTemp != null) && !strTemp.equalsIgnoreCase("null") && !strTemp.equalsIgnoreCase("") && strTemp.equalsIgnoreCase("quicksearchmgmt"))
				{
					m_bFetchCompatibleTypes = true;
				}	
				else
					m_bFetchCompatibleTypes = false;
				
				if( (objHttpServletReq.getParameter("ShowLocalizedName")!=null) && (!objHttpServletReq.getParameter("ShowLocalizedName").equalsIgnoreCase("")))
				{
					if ("N".equalsIgnoreCase(objHttpServletReq
							.getParameter("ShowLocalizedName")))
						this.setM_bshowLocalizedName(false);				
					else
						this.setM_bshowLocalizedName(true);
				}
					
				
				// FetchExternalVarOnly=E selects the paged flow. Any other value, or none, falls
				// through to the select flow.
				if( (objHttpServletReq.getParameter("FetchExternalVarOnly")!=null) && (objHttpServletReq.getParameter("FetchExternalVarOnly").equalsIgnoreCase("E"))&& (!objHttpServletReq.getParameter("FetchExternalVarOnly").equalsIgnoreCase("")))
				{
					//External variables
					FetchPickListValues();
					// Set after the fetch, so the flag keeps its previous value if
					// FetchPickListValues throws.
					m_bExternalVarOnly = true;
				}
				else
				{
					// A showSysVar of A, S or PV first replaces m_arrVarList with system
					// variables. External process variables are appended only when a process name
					// was given.
					if( (objHttpServletReq.getParameter("showSysVar")!=null)  &&
							(objHttpServletReq.getParameter("showSysVar").equalsIgnoreCase("A")
									|| objHttpServletReq.getParameter("showSysVar").equalsIgnoreCase("S")
									|| objHttpServletReq.getParameter("showSysVar").equalsIgnoreCase("PV")))
					{
						setSystemVariableList((String)objHttpServletReq.getParameter("showSysVar"));
						if(m_strProcessDefName.length() > 0)
						{
							//Fetch the external variables of the process
							if("Y".equalsIgnoreCase(strExternAlias))
							{
								// With ExternAlias Y the scope goes unquoted, which keeps
								// ProcessDefinitionID in the request. Otherwise the quoted 'E'
								// drops it.
								WFGetProcVariableList("E");
							}
							else
							{
								WFGetProcVariableList("'E'");
							}
						}
					}
					else if((objHttpServletReq.getParameter("showSysVar")!=null) && objHttpServletReq.getParameter("showSysVar").equalsIgnoreCase("C"))
						WFGetProcVariableList("C");
					else
						WFGetProcVariableList("'C'");
					
					// An empty combined list replaces any message set by the fetch with the
					// no-more-records information.
					if(getM_arrVarList().size() == 0)
					{
						m_bError = true;
						setM_strMsgType("information");
						m_strErrorMessage = WDUtility.GetRSBMessage("NO_MORE_RECORDS","WDERROR");
					}
					m_bExternalVarOnly = false;

					// Runs even for an empty list, in which case no choices are added.
					WFCreateSelectItemList();
					
				}
				
			}


		}

		catch (Exception e) {
			m_bError = true;
			setM_strMsgType("error");
			m_strErrorMessage = e.getMessage();
		}




		return m_strInit;
	}

	
	/**
	 * Fetches one batch of the paged flow without clearing m_variableList or the message state, so
	 * new rows are added to those already held. WDGetVariableList is the resetting variant. The
	 * port string must parse as an int, or NumberFormatException reaches the caller.
	 */
	public void FetchPickListValues() throws Exception
	{
			String strInXml  = generateXML_WFGetProcVariableList(m_objWDSession);
			String strOutXml;
			strOutXml = WFCallBroker.execute(strInXml,getM_objWDSession().getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt (getM_objWDSession().getM_objCabinetInfo().getM_strServerPort()));
			parseXML_WFPickList(strOutXml);

	}
	// Builds the WFGetProcessVariables input for the variables of the selected process
	private String generateXML_WFGetProcVariableList(WDSession m_objSession)
	{
		
		// Queue id 0 with the localized all-queues label, scope C and activity type 1 are fixed.
		// Only the process id, the process name and the compatible-types flag vary.
		String strQueueID = "0";
		String strQueuename = WDUtility.GetRSBMessage("LABEL_ALLQUEUES","WDGEN");

		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFGetProcessVariables", "Input");
		wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID",  m_objSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("RightFlag",  m_objSession.getM_strRightFlag());
		wfInputXml.appendTagAndValue("QueueID",  strQueueID);
		wfInputXml.appendTagAndValue("ProcessDefinitionID", m_strProcessDefId);
		wfInputXml.appendTagAndValue("QueueName", strQueuename);
		wfInputXml.appendTagAndValue("ProcessName", m_strProcessDefName);
		wfInputXml.appendTagAndValue("SearchScope", "C");
		wfInputXml.appendTagAndValue("ActivityType", "1");
		if(m_bFetchCompatibleTypes)
	   	{
		   wfInputXml.appendTagAndValue("FetchSearchCompatibleVariables", "Y");
	   	}
	   else
	   	{
		   wfInputXml.appendTagAndValue("FetchSearchCompatibleVariables", "N");
	   	}
		
		wfInputXml.appendEndCallName("WFGetProcessVariables", "Input");
		return wfInputXml.toString();

	}

	/***********************************************************************
	 *  parseXML of WFGetProcessVariable API
	 *  probable Output
	 *  <?xml version="1.0"?><WFGetProcessVariables_Output>
  		<Option>WFGetProcessVariables</Option>
  		<MainCode>0</MainCode>
  		<Subject>sLangShown</Subject>
  		<Count>35</Count>
  		<Attributes>
  			<Attribute>
  	    		<Name>Appl_date12</Name>
  	    		<Type>P8</Type>
  	    		<Length>0</Length>
  	    		<EntityName>Appl_date12</EntityName>
  	  		</Attribute>
  	  		<Attribute>
  	    		<Name>testProcDefhjstringexternal3</Name>
  	    		<Type>P5</Type>
  	    		<Length>254</Length>
  	    		<EntityName>testProcDefhjstringexternal3</EntityName>
  	  		</Attribute>
  	  		</Attributes>
		</WFGetProcessVariables_Output>
	 *************************************************************************/
	public void parseXML_WFPickList(String strOutXML) throws IOException,ParsingException
	{

		// Main code 0 is success and 18 means no more records. Any other code is an error, and its
		// subject becomes the message.
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(strOutXML);
		   
		//Success
		if(objStatus.getM_iMainCode() == 0)
		{
			// Count must be present, and so must Name, Type and Length in every Attribute. A
			// missing one makes getFirstChildElement return null, and the following getValue
			// fails. EntityName is optional.
			Builder build = new Builder();
			Document doc = build.build(new StringReader(strOutXML));
			Element rootNode = doc.getRootElement();
			Element attributelist = null;
			Elements attributeinfo = null;

			// Count is the server total, not the number of rows in this reply. It is stored before
			// the Attributes check. A non-numeric value throws NumberFormatException, which
			// WDGetVariableList does not catch.
			m_iTotalFetched = Integer.parseInt(rootNode.getFirstChildElement("Count").getValue());

			attributelist    = rootNode.getFirstChildElement("Attributes");
			// Without an Attributes element no rows are added and both button states stay as they
			// were.
			if(attributelist!=null)
			{
				attributeinfo  =  attributelist.getChildElements("Attribute"); 
				// Rows in this reply, compared with the server Count below. For example, Count 35
				// with 10 Attribute elements and action 0 enables Next and leaves Previous
				// disabled.
				int iListCount = attributeinfo.size();

				ArrayList<WDVariableInfo> tempVariableList = new ArrayList<WDVariableInfo>();

				for( int iCount =0; iCount<attributeinfo.size(); iCount++)
				{
					//Localization
					WDVariableInfo objVariableInfo;
					if(!m_bshowLocalizedName)
					{
						objVariableInfo = new WDVariableInfo(false);
					}
					else
					{
						objVariableInfo = new WDVariableInfo(true);
					}
					objVariableInfo.setM_strName(attributeinfo.get(iCount).getFirstChildElement("Name").getValue());
					objVariableInfo.setM_strType(attributeinfo.get(iCount).getFirstChildElement("Type").getValue());
					objVariableInfo.setM_strLength(attributeinfo.get(iCount).getFirstChildElement("Length").getValue());
					if(attributeinfo.get(iCount).getFirstChildElement("EntityName")!= null)
					{
						objVariableInfo.setM_strLocalizedName(attributeinfo.get(iCount).getFirstChildElement("EntityName").getValue());
					}
					tempVariableList.add(objVariableInfo);
					// The names are taken in server order before any reversal, and the descending
					// branch swaps them to match the displayed order. With one row, both names are
					// the same.
					if(iCount==0)
						m_strFirstAtrributeName = attributeinfo.get(iCount).getFirstChildElement("Name").getValue();
					if( iCount == iListCount-1 )
						m_strLastAttributeName = attributeinfo.get(iCount).getFirstChildElement("Name").getValue();
				}

				if(m_bDescending)
				{
					//Reverse the List for Descending Case

					for(int i=tempVariableList.size() -1 ; i>=0 ;i-- )
					{
						getM_variableList().add(tempVariableList.get(i));
					}

					String tempName = m_strFirstAtrributeName;
					m_strFirstAtrributeName = m_strLastAttributeName;
					m_strLastAttributeName = tempName;
				}
				else
				{
					for(int i=0 ; i<tempVariableList.size();i++ )
					{
						getM_variableList().add(tempVariableList.get(i));
					}
				}


				// Both buttons start disabled so that only the rules below can enable them. An
				// action code other than 0, 1 or 2 leaves both disabled.
				m_bEnableNextButton = false;
				m_bEnablePreviousButton = false;

				/***************************************************************************
				 *  The logic for setting the button is as follows
				 * 
				 *  If the action is 0 then we will enable the next button
				 *  if 'Total Fetched' record is greater than the list count, and
				 *  the previous button stays disabled
				 * 
				 *  If Action is 1 then we will always enable the previous button and
				 *  enable the next button if the no of records fetched is greater than list count 
				 * 
				 *  If the action is 2 then we will always enable the next button and
				 *  enable the previous button depending on the no of records fetched
				 ***************************************************************************/


				if(m_iAction == 0)
				{
					if(m_iTotalFetched > iListCount)
					{
						//We need to enable the next page  button
						m_bEnableNextButton = true;
					}
					else
					{
						m_bEnableNextButton = false;
					}
				}
				else if(m_iAction == 1)
				{
					//We should always enable the previous button
					m_bEnablePreviousButton = true;
					if(m_iTotalFetched > iListCount)
					{
						//We need to enable the next page  button
						m_bEnableNextButton = true;
					}
					else
					{
						m_bEnableNextButton = false;
					}
				}
				else if(m_iAction == 2)
				{
					//We should enable the next button
					m_bEnableNextButton = true;
					//If more no. of records are fetched display previous button , else disable it
					if(m_iTotalFetched > iListCount)
					{
						m_bEnablePreviousButton = true;
					}
					else
					{
						m_bEnablePreviousButton = false;
					}
				}

			}
		}
		//No More Records
		else if(objStatus.getM_iMainCode() == 18)
		{
			//No More records
			m_bError = true;
			setM_strMsgType("information");
			m_strErrorMessage = WDUtility.GetRSBMessage("NO_MORE_RECORDS","WDERROR");
		}
		else
		{
			//Some of the error has happened.Display it
			m_bError = true;
			setM_strMsgType("error");
			m_strErrorMessage = objStatus.getM_strSubject();
		}

	}
	/**
	 * Starts a fresh search from the first batch. Errors that escape WDGetVariableList are only
	 * logged, and the empty string is returned as the action outcome.
	 */
	public String searchonfilter()
	{
		try
		{
			//Reset the first and last attribute names and fetch the first batch
			m_iAction = 0;
			m_strFirstAtrributeName = "";
			m_strLastAttributeName = "";
			WDGetVariableList();
		}
		catch(Exception e)
		{
			WDUtility.printErr(e.getMessage(),e);
		}
		return "";
	}

	/**
	 * Resets the message state, the total, the descending flag and the row list, then fetches and
	 * parses one batch. A failed call returns before parsing and leaves the list empty. Because
	 * m_bDescending is cleared here, batches loaded this way keep server order. Runtime failures
	 * inside the parser, such as a non-numeric Count, propagate to the caller.
	 */
	public void WDGetVariableList()
	{

		m_bError = false;
		setM_strMsgType("");
		m_strErrorMessage = "";
		m_iTotalFetched = 0;
		m_bDescending = false;

		setM_variableList(new ArrayList<WDVariableInfo>());

		String strOutXML = "";
		try
		{

			String strInXml  = generateXML_WFGetProcVariableList(m_objWDSession);
			
			strOutXML = WFCallBroker.execute(strInXml,m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt (m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
			
		}
		catch(WFException ex)
		{
			// A WFException carries its own description, which is used instead of the generic
			// exception message.
			m_bError = true;
			setM_strMsgType("error");
			m_strErrorMessage = ex.getDescription();
			return;
		}
		catch (Exception e)
		{
			m_bError = true;
			setM_strMsgType("error");
			m_strErrorMessage = e.getMessage();
			return;
		}
		try
		{
			parseXML_WFPickList(strOutXML);
		}
		catch (IOException ex)
		{
			m_bError = true;
			setM_strMsgType("error");
			m_strErrorMessage = ex.getMessage();
		}
		catch (ParsingException ex)
		{
			m_bError = true;
			setM_strMsgType("error");
			m_strErrorMessage = ex.getMessage();
		}

	}
	//Handle the Next Button Click
	public String NextBatch()
	{
		// The action code must be set before the fetch, because the parser reads it when enabling
		// the buttons.
		try
		{
			// Action 1 is the next-batch case in the button logic. The batch replaces the rows
			// shown.
			m_iAction = 1;
			WDGetVariableList();
		}catch(Exception e)
		{
			WDUtility.printErr(e.getMessage(),e);
		}
		return "";
	}
	//Handle the Previous Button Click
	public String PrevBatch()
	{
		// Only the action code differs from NextBatch. The request sent to the server is built the
		// same way, since m_iAction is not part of it.
		try
		{
			// Action 2 is the previous-batch case in the button logic. The batch replaces the
			// rows shown.
			m_iAction = 2;
			WDGetVariableList();
		}catch(Exception e)
		{
			WDUtility.printErr(e.getMessage(),e);
		}
		return "";
	}
	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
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

	public String getM_strFirstValue() {
		return m_strFirstValue;
	}

	public void setM_strFirstValue(String m_strFirstValue) {
		this.m_strFirstValue = m_strFirstValue;
	}

	public String getM_strLastValue() {
		return m_strLastValue;
	}

	public void setM_strLastValue(String m_strLastValue) {
		this.m_strLastValue = m_strLastValue;
	}

	public String getM_strAttributeName() {
		return m_strAttributeName;
	}

	public void setM_strAttributeName(String m_strAttributeName) {
		this.m_strAttributeName = m_strAttributeName;
	}

	public String getM_strAttributeType() {
		return m_strAttributeType;
	}

	public void setM_strAttributeType(String m_strAttributeType) {
		this.m_strAttributeType = m_strAttributeType;
	}

	public String getM_strQueueId() {
		return m_strQueueId;
	}

	public void setM_strQueueId(String m_strQueueId) {
		this.m_strQueueId = m_strQueueId;
	}

	public String getM_strProcessDefId() {
		return m_strProcessDefId;
	}

	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}

	public String getM_strDateFormat() {
		return m_strDateFormat;
	}

	public void setM_strDateFormat(String m_strDateFormat) {
		this.m_strDateFormat = m_strDateFormat;
	}

	public String getM_strPrefix() {
		return m_strPrefix;
	}

	public void setM_strPrefix(String m_strPrefix) {
		this.m_strPrefix = m_strPrefix;
	}

	public String getM_strProcessDefName() {
		return m_strProcessDefName;
	}

	public void setM_strProcessDefName(String m_strProcessDefName) {
		this.m_strProcessDefName = m_strProcessDefName;
	}

	public int getM_iTotalFetched() {
		return m_iTotalFetched;
	}

	public void setM_iTotalFetched(int m_iTotalFetched) {
		this.m_iTotalFetched = m_iTotalFetched;
	}

	public String getM_strFirstAtrributeName() {
		return m_strFirstAtrributeName;
	}

	public void setM_strFirstAtrributeName(String m_strFirstAtrributeName) {
		this.m_strFirstAtrributeName = m_strFirstAtrributeName;
	}

	public String getM_strLastAttributeName() {
		return m_strLastAttributeName;
	}

	public void setM_strLastAttributeName(String m_strLastAttributeName) {
		this.m_strLastAttributeName = m_strLastAttributeName;
	}

	public String getM_strProcessPrefix() {
		return m_strProcessPrefix;
	}

	public void setM_strProcessPrefix(String m_strProcessPrefix) {
		this.m_strProcessPrefix = m_strProcessPrefix;
	}

	
	public ArrayList<WDVariableInfo> getM_variableList() {
		return m_variableList;
	}

	public void setM_variableList(ArrayList<WDVariableInfo> m_variableList) {
		this.m_variableList = m_variableList;
	}
	/**
	 * Replaces m_arrVarList with a new list of system variables. With CallFromQM=Y the list is
	 * built here: PV gets only the 26 VAR_ entries, S puts 10 work item entries before them, and A
	 * adds 3 more with id -1, giving 13 + 26 = 39 entries. Otherwise the session's system variable
	 * list is copied in. Reads the current request, so it needs an active FacesContext.
	 */
	private void setSystemVariableList(String strType)
	{
		setM_arrVarList(new ArrayList());
		HttpServletRequest objHttpServletReq= (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();	
		String callFromQM= objHttpServletReq.getParameter("CallFromQM");

		if(callFromQM!=null && callFromQM.equalsIgnoreCase("Y"))
		{

			if (!("PV".equalsIgnoreCase(strType)))
			{
				getM_arrVarList().add(new WDProcessVariable("1", WDUtility.GetRSBMessage("PriorityLevel","WDGEN"), "3"));
				getM_arrVarList().add(new WDProcessVariable("2", WDUtility.GetRSBMessage("ProcessInstanceName","WDGEN"), "10"));
				getM_arrVarList().add(new WDProcessVariable("3", WDUtility.GetRSBMessage("ActivityName","WDGEN"), "10"));
				getM_arrVarList().add(new WDProcessVariable("4", WDUtility.GetRSBMessage("LockedByName","WDGEN"), "10"));
				getM_arrVarList().add(new WDProcessVariable("8", WDUtility.GetRSBMessage("LockStatus","WDGEN"), "10"));
				getM_arrVarList().add(new WDProcessVariable("9", WDUtility.GetRSBMessage("WorkItemState","WDGEN"), "3"));
				getM_arrVarList().add(new WDProcessVariable("10", WDUtility.GetRSBMessage("EntryDateTime","WDGEN"), "8"));
				getM_arrVarList().add(new WDProcessVariable("11", WDUtility.GetRSBMessage("ValidTill","WDGEN"), "8"));
				getM_arrVarList().add(new WDProcessVariable("12", WDUtility.GetRSBMessage("LockedTime","WDGEN"), "8"));
				getM_arrVarList().add(new WDProcessVariable("17", WDUtility.GetRSBMessage("Status","WDGEN"), "10"));

				//Add the activity and assignment type only if its activity service
				if(strType.equalsIgnoreCase("A"))
				{
					getM_arrVarList().add(new WDProcessVariable("-1", WDUtility.GetRSBMessage("ActivityId","WDGEN"), "3"));
					getM_arrVarList().add(new WDProcessVariable("-1", WDUtility.GetRSBMessage("AssignmentType","WDGEN"), "10"));
					getM_arrVarList().add(new WDProcessVariable("-1", WDUtility.GetRSBMessage("PreviousStage","WDGEN"), "10"));
				}

				// The sort runs before the VAR_ entries are added. Only the work item entries are
				// ordered by name, case-insensitively, and the VAR_ entries follow in their fixed
				// order.
				Collections.sort(getM_arrVarList(), new Comparator() {
					public int compare(Object A, Object B) {
						WDProcessVariable S1 = (WDProcessVariable) A;
						WDProcessVariable S2 = (WDProcessVariable) B;
						return S1.getM_strVarName().compareToIgnoreCase(S2.getM_strVarName());
					}
				});
			}
			// These entries are added for every type when CallFromQM is Y, PV included.
			getM_arrVarList().add(new WDProcessVariable("111", WDUtility.GetRSBMessage("VAR_DATE1","WDGEN"), "8"));
			getM_arrVarList().add(new WDProcessVariable("112", WDUtility.GetRSBMessage("VAR_DATE2","WDGEN"), "8"));
			getM_arrVarList().add(new WDProcessVariable("113", WDUtility.GetRSBMessage("VAR_DATE3","WDGEN"), "8"));
			getM_arrVarList().add(new WDProcessVariable("114", WDUtility.GetRSBMessage("VAR_DATE4","WDGEN"), "8"));
			getM_arrVarList().add(new WDProcessVariable("109", WDUtility.GetRSBMessage("VAR_FLOAT1","WDGEN"), "6"));
			getM_arrVarList().add(new WDProcessVariable("110", WDUtility.GetRSBMessage("VAR_FLOAT2","WDGEN"), "6"));
			getM_arrVarList().add(new WDProcessVariable("101", WDUtility.GetRSBMessage("VAR_INT1","WDGEN"), "3"));
			getM_arrVarList().add(new WDProcessVariable("102", WDUtility.GetRSBMessage("VAR_INT2","WDGEN"), "3"));
			getM_arrVarList().add(new WDProcessVariable("103", WDUtility.GetRSBMessage("VAR_INT3","WDGEN"), "3"));
			getM_arrVarList().add(new WDProcessVariable("104", WDUtility.GetRSBMessage("VAR_INT4","WDGEN"), "3"));
			getM_arrVarList().add(new WDProcessVariable("105", WDUtility.GetRSBMessage("VAR_INT5","WDGEN"), "3"));
			getM_arrVarList().add(new WDProcessVariable("106", WDUtility.GetRSBMessage("VAR_INT6","WDGEN"), "3"));
			getM_arrVarList().add(new WDProcessVariable("107", WDUtility.GetRSBMessage("VAR_INT7","WDGEN"), "3"));
			getM_arrVarList().add(new WDProcessVariable("108", WDUtility.GetRSBMessage("VAR_INT8","WDGEN"), "3"));
			getM_arrVarList().add(new WDProcessVariable("115", WDUtility.GetRSBMessage("VAR_LONG1","WDGEN"), "4"));
			getM_arrVarList().add(new WDProcessVariable("116", WDUtility.GetRSBMessage("VAR_LONG2","WDGEN"), "4"));
			getM_arrVarList().add(new WDProcessVariable("117", WDUtility.GetRSBMessage("VAR_LONG3","WDGEN"), "4"));
			getM_arrVarList().add(new WDProcessVariable("118", WDUtility.GetRSBMessage("VAR_LONG4","WDGEN"), "4"));
			getM_arrVarList().add(new WDProcessVariable("119", WDUtility.GetRSBMessage("VAR_STR1","WDGEN"), "10"));
			getM_arrVarList().add(new WDProcessVariable("120", WDUtility.GetRSBMessage("VAR_STR2","WDGEN"), "10"));
			getM_arrVarList().add(new WDProcessVariable("121", WDUtility.GetRSBMessage("VAR_STR3","WDGEN"), "10"));
			getM_arrVarList().add(new WDProcessVariable("122", WDUtility.GetRSBMessage("VAR_STR4","WDGEN"), "10"));
			getM_arrVarList().add(new WDProcessVariable("123", WDUtility.GetRSBMessage("VAR_STR5","WDGEN"), "10"));
			getM_arrVarList().add(new WDProcessVariable("124", WDUtility.GetRSBMessage("VAR_STR6","WDGEN"), "10"));
			getM_arrVarList().add(new WDProcessVariable("125", WDUtility.GetRSBMessage("VAR_STR7","WDGEN"), "10"));
			getM_arrVarList().add(new WDProcessVariable("126", WDUtility.GetRSBMessage("VAR_STR8","WDGEN"), "10"));
		}
		else
		{

			getM_arrVarList().addAll(m_objWDSession.getSystemVarList());
		}

	}

	/**
	 * Clears the message state, fetches with the given scope and stores the parsed list. The
	 * parser appends to m_arrVarList and returns that same list, so existing entries keep their
	 * place. Any exception becomes an error message, and the list then stays as it was before the
	 * call.
	 */
	public void WFGetProcVariableList( String strSearchScope)
	{
		try
		{
			m_bError = false;
			setM_strMsgType("");
			m_strErrorMessage = "";
			String inXml        = generateXML_WFGetProcVariableList(m_objWDSession, strSearchScope);
			String strOutputXml = WFCallBroker.execute(inXml,m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt (m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
			setM_arrVarList(parseXml_WFGetProcessVariable(strOutputXml));
		}
		catch(Exception e)
		{
			m_bError = true;
			setM_strMsgType("error");
			m_strErrorMessage = e.getMessage();
		}                                      
	}
	/******************************************************************************************
	 * 	The function prepares the input XML for the WFGetProcessVariablesExt call
	 *  for the given search scope
	 *******************************************************************************************/
	private String generateXML_WFGetProcVariableList(WDSession objSession, String  strSearchScope)
	{
		// ProcessDefinitionID is not sent for the 'E' search scope

		String strQueueID = "0";
		// Unlike the paged request, this one sends UserDefVarFlag N and no compatible-types flag.
		// The scope test below matches only the quoted 'E', ignoring case, so an unquoted E still
		// sends ProcessDefinitionID.
		String strQueuename = WDUtility.GetRSBMessage("LABEL_ALLQUEUES","WDGEN");

		WFInputXml wfInputXml = new WFInputXml();
		// start call
		wfInputXml.appendStartCallName("WFGetProcessVariablesExt", "Input");
		// add input parameters
		wfInputXml.appendTagAndValue("EngineName", objSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID",  objSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("RightFlag",  objSession.getM_strRightFlag());
		if(!(strSearchScope.equalsIgnoreCase("'E'")))
		   	wfInputXml.appendTagAndValue("ProcessDefinitionID", m_strProcessDefId);
		wfInputXml.appendTagAndValue("QueueID",  strQueueID);
		wfInputXml.appendTagAndValue("QueueName", strQueuename);
		wfInputXml.appendTagAndValue("ProcessName", m_strProcessDefName);
		wfInputXml.appendTagAndValue("SearchScope", strSearchScope);
		wfInputXml.appendTagAndValue("ActivityType", "1");
		wfInputXml.appendTagAndValue("UserDefVarFlag", "N");
		// End call
		wfInputXml.appendEndCallName("WFGetProcessVariablesExt", "Input");
		return wfInputXml.toString();
	}

	/***********************************************************************************************************
	 * Parses the output xml of the process variables call; the Attributes part is extracted
	 * and its elements are added to the variable list.
	************************************************************************************************************/
	public ArrayList parseXml_WFGetProcessVariable(String outXml)
	{
		
		// A main code of 18 reports that no variable exists only when the list is still empty, so
		// system variables already present suppress the message. For other codes, sub-error 838
		// takes the status description and any other sub-error takes the error message.
		WDCallStatus objStatus = new WDCallStatus();
		String strSubXml =  "";
		int iListCount = 0;
		WDParser parser = new WDParser(outXml);
		try
		{
			objStatus.populateCallStatus(outXml);
			//Success
			if(objStatus.getM_iMainCode() == 0)
			{
				// Only the Attributes part is built into a XOM document, so its element becomes
				// the root passed to extractProcVariables.
				strSubXml = parser.GetStringValueWithTag("Attributes", "", true);
				
				try
				{
					Builder builder = new Builder();
					Document document = builder.build(new StringReader(strSubXml));

					// The parse, IO and out-of-memory failures caught below set no message.
					// Variables appended before the failure stay in the list.
					extractProcVariables(document.getRootElement(), getM_arrVarList());
				}
				catch (ParsingException parsingexception)
				{

				}
				catch (IOException ioexception)
				{
				}
				catch (OutOfMemoryError outofmemoryerror)
				{
				}

			}
			//No More Records
			else if(objStatus.getM_iMainCode() == 18)
			{
				if(getM_arrVarList().size() == 0)
				{
					m_bError = true;
					setM_strMsgType("information");
					m_strErrorMessage = WDUtility.readString("NO_VARIBALE_EXIST", "WDGEN");
				}
			}
			else
			{
				if(objStatus.getM_iSubErrorCode() ==838)
				{
					m_bError = true;
					setM_strMsgType("error");
					m_strErrorMessage = objStatus.getM_strDescription();
				}
				else
				{
					m_bError = true;
					setM_strMsgType("error");
					m_strErrorMessage = objStatus.getM_strErrorMsg();
				}
			}
		}
		catch(Exception ex)
		{
			// Exceptions here are only logged, and the list is returned as it stands.
			WDUtility.printErr(ex.getMessage(),ex);
		}

		return getM_arrVarList();
	}
	/***********************************************************************************************************
	 * Extracts the simple variables from the Attributes element: each child element is a variable
	 * whose name is the element name and whose Type, Length and VariableId are attributes.
	 * Elements with children are complex variables.
	************************************************************************************************************/

	private void extractProcVariables(Node o, ArrayList m_arrVarList)
			throws IOException
	{

		// Each child of the root is cast to Element without a check, so the Attributes content
		// must hold only elements. A child with no children is a simple variable. Any other child
		// goes to extractProcVariablesComplex with an empty parent path.
		if(o instanceof Element)
		{
			Element objElement = (Element) o;
			Attribute attrib = null;
			String strType = "";

			for(int iCount = 0; iCount <  objElement.getChildCount();iCount++ )
			{
				Element objElementChild = (Element) objElement.getChild(iCount);
				
				if(objElementChild.getChildCount() == 0)
				{
					WDProcessVariable objProcVar = new WDProcessVariable();
					objProcVar.setM_strVarName(objElementChild.getQualifiedName());
					

					// A missing Type becomes "-1". The later substring(2) turns that into an empty
					// type.
					attrib = objElementChild.getAttribute("Type");
					if(attrib != null)
					{
						objProcVar.setM_strVarType( attrib.getValue());
					}
					else
						objProcVar.setM_strVarType("-1");
					//Support to Text Control
					if(objProcVar.getM_strVarType().trim().equalsIgnoreCase("150"))
					{
						// The type 150 test uses the raw type before its prefix is removed. Such
						// an entry sets the search criteria title to its name and is not added to
						// the list. A 70-character name gives a value of 57 characters plus "...",
						// 60 in all, while names of 60 characters or fewer are kept whole.
						setM_strSearchCriteriaTitle(objProcVar.getM_strVarName().trim());
						if(getM_strSearchCriteriaTitle().length() > 60)
							setM_strSearchCriteriaValue( getM_strSearchCriteriaTitle().substring(0, 57) + "...");
						else
							setM_strSearchCriteriaValue(getM_strSearchCriteriaTitle());
					}//Support to Text Control Ends here
					else
					{
						// A missing or non-numeric Length is stored as -1.
						attrib = objElementChild.getAttribute("Length");
						if(attrib != null)
						{
							try
							{
								int iLength = Integer.parseInt(attrib.getValue());
								objProcVar.setM_iLength(iLength);
							}
							catch(NumberFormatException ex)
							{
								objProcVar.setM_iLength(-1);
							}
						}
						else
							objProcVar.setM_iLength(-1);

						// A missing VariableId becomes an empty string, which shows as an empty
						// middle field in the select item value.
						attrib = objElementChild.getAttribute("VariableId");
						if(attrib != null)
						{
							objProcVar.setM_strVarID( attrib.getValue());
						}
						else
							objProcVar.setM_strVarID("");

						// Drops the first two characters of the type, so the type must be at least
						// two characters long or substring throws. For example, "-1" becomes "".
						// The remainder is trimmed next.
						String varType = objProcVar.getM_strVarType();
						objProcVar.setM_strVarType(varType.substring(2));

						//Trim the Var Type
						objProcVar.setM_strVarType(objProcVar.getM_strVarType().trim());

						objProcVar.setM_strVarName(objProcVar.getM_strVarName().trim());
						m_arrVarList.add(objProcVar);
						
						
					}

				}
				else{
					//Logic for handling Complex Types
					extractProcVariablesComplex(objElementChild, "",m_arrVarList);

				}
			}
		}
	}
	/***********************************************************************************************************
	 * Extracts the members of a complex variable recursively. Leaf elements carrying attributes
	 * become variables named by their dotted path from the top element.
	************************************************************************************************************/
	
	public void extractProcVariablesComplex(Node o, String parent, ArrayList m_arrVarList)
			throws IOException
	{

		// The dotted path is built before the element is tested, so the top complex element starts
		// the path. Non-Element children such as text are skipped by the instanceof test. A
		// complex element Address with a leaf child City gives Address.City, and a leaf Line under
		// Street gives Address.Street.Line.
		if(o instanceof Element)
		{
			Element objElement = (Element) o;
			Attribute attrib = null;
			String strParent = "";
			String strType = "";

			
			if(parent.equalsIgnoreCase(""))
				strParent = objElement.getQualifiedName();
			else
				strParent = parent + "." + objElement.getQualifiedName();
			
			// A leaf needs at least one attribute and no children. An element with neither adds
			// nothing, and an element with children has its own attributes ignored while its
			// children are visited.
			if (objElement.getAttributeCount() > 0
					&& objElement.getChildCount() == 0) {

				//Found a Leaf Element
				
				WDProcessVariable objProcVar = new WDProcessVariable();

				// Unlike simple variables, leaves here read no VariableId, and type 150 gets no
				// special handling.
				objProcVar.setM_strVarName(strParent);

				attrib = objElement.getAttribute("Type");
				if(attrib != null)
				{
					objProcVar.setM_strVarType( attrib.getValue());
				}
				else
					objProcVar.setM_strVarType("-1");

				attrib = objElement.getAttribute("Length");
				if(attrib != null)
				{
					try
					{
						int iLength = Integer.parseInt(attrib.getValue());
						objProcVar.setM_iLength(iLength);
					}
					catch(NumberFormatException ex)
					{
						objProcVar.setM_iLength(-1);
					}
				}
				else
					objProcVar.setM_iLength(-1);

				// Uses the same two-character prefix removal as simple variables, so a type
				// shorter than two characters makes substring throw.
				String varType = objProcVar.getM_strVarType();
				objProcVar.setM_strVarType(varType.substring(2));

				//Trim the Var Type
				objProcVar.setM_strVarType(objProcVar.getM_strVarType().trim());

				objProcVar.setM_strVarName(objProcVar.getM_strVarName().trim());
				m_arrVarList.add(objProcVar);

			}else
			{
				for(int i=0; i <objElement.getChildCount() ; i++ )
					extractProcVariablesComplex(objElement.getChild(i), strParent,m_arrVarList);
			}
		}
	}
	

	/**
	 * Appends one SelectItem per entry of m_arrVarList in list order, without clearing earlier
	 * items. The label is the variable name and the description is empty.
	 */
	public void WFCreateSelectItemList()
	{

		for(int iCount=0; iCount<getM_arrVarList().size(); iCount++)
		{
			WDProcessVariable objProcVar = (WDProcessVariable) getM_arrVarList().get(iCount);

			// The value joins position, variable id and type. Entry 0 with id 1 and type 3 gives
			// VAR_0:1:3. The position comes from the combined, sorted list, so it shifts if that
			// order changes.
			String strValue = "VAR_" + iCount +":"+ objProcVar.getM_strVarID() +":" +objProcVar.getM_strVarType() ;

			m_arrProcVariableList.add(new SelectItem(strValue, objProcVar.getM_strVarName(), ""));

		}
	}

	
	public ArrayList getM_arrProcVariableList()
	{
		return m_arrProcVariableList;
	}

	public void setM_arrProcVariableList(ArrayList m_arrProcVariableList)
	{
		this.m_arrProcVariableList = m_arrProcVariableList;
	}	
	public String getM_strSearchCriteriaValue()
	{
		return m_strSearchCriteriaValue;
	}

	public void setM_strSearchCriteriaValue(String m_strSearchCriteriaValue)
	{
		this.m_strSearchCriteriaValue = m_strSearchCriteriaValue;
	}

	public String getM_strSearchCriteriaTitle()
	{
		return m_strSearchCriteriaTitle;
	}

	public void setM_strSearchCriteriaTitle(String m_strSearchCriteriaTitle)
	{
		this.m_strSearchCriteriaTitle = m_strSearchCriteriaTitle;
	}	
	public boolean isM_bExternalVarOnly() {
		return m_bExternalVarOnly;
	}


	public void setM_bExternalVarOnly(boolean m_bExternalVarOnly) {
		this.m_bExternalVarOnly = m_bExternalVarOnly;
	}	
	
	

	public ArrayList getM_arrVarList() 
	{
		return m_arrVarList;
	}
	public void setM_arrVarList(ArrayList m_arrVarList) 
	{
		this.m_arrVarList = m_arrVarList;
	}
	public boolean isM_bFetchCompatibleTypes() {
		return m_bFetchCompatibleTypes;
	}


	public void setM_bFetchCompatibleTypes(boolean m_bFetchCompatibleTypes) {
		this.m_bFetchCompatibleTypes = m_bFetchCompatibleTypes;
	}


	public String getM_strMsgType() {
		return m_strMsgType;
	}


	public void setM_strMsgType(String m_strMsgType) {
		this.m_strMsgType = m_strMsgType;
	}


	public boolean isM_bshowLocalizedName() {
		return m_bshowLocalizedName;
	}


	public void setM_bshowLocalizedName(boolean m_bshowLocalizedName) {
		this.m_bshowLocalizedName = m_bshowLocalizedName;
	}

}
