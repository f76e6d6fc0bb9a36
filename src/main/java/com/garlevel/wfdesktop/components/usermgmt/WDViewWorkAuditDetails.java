/*
 * Backs a page that shows the work audit history of several users, one at a time, paging through
 * each user's history in batches. getM_strInit reads the request parameters Action, userids and
 * usernames into two parallel lists and loads the first user. WFGetWorkAuditHistory then builds
 * the request XML, sends it through WFCallBroker to the server named in the session's cabinet
 * info, and turns the reply into WDWorkAuditHistory rows. The first and last LogId and
 * ActionDatetime of the shown batch are kept as cursors, and m_iActionForBatch picks which cursor
 * starts the next fetch. previous() and Next() move between users, while PrevBatch() and
 * NextBatch() move between batches of the same user.
 */
package com.garlevel.wfdesktop.components.usermgmt;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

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
 * View scoped, so the user lists, the current index and the batch cursors survive postbacks made
 * from the same page, and the user and batch actions below depend on that.
 */
@ManagedBean
@ViewScoped
public class WDViewWorkAuditDetails implements Serializable
{

	/**
	 * Shared session bean resolved in the constructor; it supplies the cabinet name, session id,
	 * server address and port, batch size and date format for every call.
	 */
	private WDSession					m_objWDSession;
	private String						m_strErrorMsg		= "";
	private boolean						m_bError			= false;
	private boolean						m_bNoRecord 		= false;
	private String						m_strInit			= "";
	/**
	 * Only the value 1 loads lists and history; any other number leaves the page empty with no
	 * error.
	 */
	private int							m_iAction			= 0;													/* m_iAction=1 Show Record */
	private String						m_strCurrentUserId	= "";
	private String						m_strCurrentUserName= "";

	/**
	 * Parallel to m_arrUserId and indexed by m_iCurrentIndex; it is filled from the
	 * comma-separated usernames parameter, so its length can differ from the id list.
	 */
	private ArrayList					m_arrUserName		= new ArrayList();
	private ArrayList					m_arrUserId			= new ArrayList();

	private boolean						m_bEnablePrevButton	= false;
	private boolean						m_bEnableNextButton	= false;
	/**
	 * Position in both user lists; reset to 0 on every init, so the first listed user is always
	 * shown first.
	 */
	private int							m_iCurrentIndex		= 0;
	
	private boolean						m_bRenderTable		= false;

	/**
	 * Null until the first parse; each parse replaces it with a new list, so stale rows never
	 * carry over.
	 */
	private ArrayList					m_arrAuditList;
	
	/**
	 * Cursor pair for the last row on screen (LogId and ActionDatetime), sent as the start key
	 * when fetching the next batch.
	 */
	private String						m_strLastIndex		= "";
	private String						m_strLastValue		= "";
	/**
	 * Cursor pair for the first row on screen, sent as the start key when fetching the previous
	 * batch.
	 */
	private String						m_strFirstIndex		= "";
	private String						m_strFirstValue		= "";
	
	private boolean						m_bEnablePrevBatchButton			= false;
	private boolean						m_bEnableNextBatchButton			= false;

	private String						m_strCurrentLogId	= "";
	
	private int							m_iActionForBatch			= 0;			/*0: init=>reset , 1:next, 2:prev*/
	
	/**
	 * Written by generateXML_WFGetWorkAuditHistory and read by parseXML_WFGetWorkAuditHistory, so
	 * the request must be built before its reply is parsed.
	 */
	private boolean						m_bDescending		= false;
	
	

	public boolean isM_bEnableNextBatchButton() {
		return m_bEnableNextBatchButton;
	}

	public void setM_bEnableNextBatchButton(boolean m_bEnableNextBatchButton) {
		this.m_bEnableNextBatchButton = m_bEnableNextBatchButton;
	}

	public boolean isM_bEnablePrevBatchButton() {
		return m_bEnablePrevBatchButton;
	}

	public void setM_bEnablePrevBatchButton(boolean m_bEnablePrevBatchButton) {
		this.m_bEnablePrevBatchButton = m_bEnablePrevBatchButton;
	}

	public String getM_strCurrentLogId() {
		return m_strCurrentLogId;
	}

	public void setM_strCurrentLogId(String m_strCurrentLogId) {
		this.m_strCurrentLogId = m_strCurrentLogId;
	}
	

	/**
	 * Resolves #{wDSession} through the EL evaluator; this needs a current FacesContext, so the
	 * bean can only be created during a JSF request.
	 */
	public WDViewWorkAuditDetails()
	{
		super();
		this.m_objWDSession = (WDSession) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
	}
	
	public int getM_iActionForBatch() {
		return m_iActionForBatch;
	}

	public void setM_iActionForBatch(int m_iActionForBatch) {
		this.m_iActionForBatch = m_iActionForBatch;
	}

	public boolean isM_bDescending() {
		return m_bDescending;
	}

	public void setM_bDescending(boolean m_bDescending) {
		this.m_bDescending = m_bDescending;
	}
	
	
	
	/**
	 * One row of the audit table; the trimmed names are the full names cut to 10 characters by
	 * WDUtility.getShortName, with the full names kept alongside them.
	 */
	public static class WDWorkAuditHistory implements Serializable
	{
		private String 	m_strProcessName				= "";
		private String 	m_strRegistrationNo				= "";
		private String 	m_strWorkitemId					= "";
		private String 	m_strActivityName				= "";
		private String 	m_strAuditorName				= "";
		private String 	m_strAuditStatus				= "";
		private	String 	m_strActionDateTime				= "";
		
		private String 	m_strTrimmedActivityName		= "";
		private String 	m_strTrimmedProcessName			= "";
		
		public String getM_strProcessName() {
			return m_strProcessName;
		}
		public void setM_strProcessName(String m_strProcessName) {
			this.m_strProcessName = m_strProcessName;
		}
		public String getM_strRegistrationNo() {
			return m_strRegistrationNo;
		}
		public void setM_strRegistrationNo(String m_strRegistrationNo) {
			this.m_strRegistrationNo = m_strRegistrationNo;
		}
		public String getM_strWorkitemId() {
			return m_strWorkitemId;
		}
		public void setM_strWorkitemId(String m_strWorkitemId) {
			this.m_strWorkitemId = m_strWorkitemId;
		}
		public String getM_strActivityName() {
			return m_strActivityName;
		}
		public void setM_strActivityName(String m_strActivityName) {
			this.m_strActivityName = m_strActivityName;
		}
		public String getM_strAuditorName() {
			return m_strAuditorName;
		}
		public void setM_strAuditorName(String m_strAuditorName) {
			this.m_strAuditorName = m_strAuditorName;
		}
		public String getM_strAuditStatus() {
			return m_strAuditStatus;
		}
		public void setM_strAuditStatus(String m_strAuditStatus) {
			this.m_strAuditStatus = m_strAuditStatus;
		}
		public String getM_strActionDateTime() {
			return m_strActionDateTime;
		}
		public void setM_strActionDateTime(String m_strActionDateTime) {
			this.m_strActionDateTime = m_strActionDateTime;
		}
		public String getM_strTrimmedActivityName() {
			return m_strTrimmedActivityName;
		}
		public void setM_strTrimmedActivityName(String m_strTrimmedActivityName) {
			this.m_strTrimmedActivityName = m_strTrimmedActivityName;
		}
		public String getM_strTrimmedProcessName() {
			return m_strTrimmedProcessName;
		}
		public void setM_strTrimmedProcessName(String m_strTrimmedProcessName) {
			this.m_strTrimmedProcessName = m_strTrimmedProcessName;
		}
	}
	
	public WDSession getM_objWDSession() {
		return m_objWDSession;
	}

	public void setM_objWDSession(WDSession m_objWDSession) {
		this.m_objWDSession = m_objWDSession;
	}
	
	public String getM_strErrorMsg()
	{
		return m_strErrorMsg;
	}

	public void setM_strErrorMsg(String m_strErrorMsg)
	{
		this.m_strErrorMsg = m_strErrorMsg;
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
	 * A getter with side effects: each evaluation by the page resets the view state and, when
	 * Action is 1, rebuilds the user lists and fetches history. It returns m_strInit, which stays
	 * empty unless a caller sets it.
	 */
	public String getM_strInit()
	{
		try
		{
			m_bError			=	false;
			m_bNoRecord			=	false;
			m_strErrorMsg		=	"";
			m_bRenderTable		= 	false;
			m_bEnableNextButton	= 	false;
			m_bEnablePrevButton	= 	false;
			m_iCurrentIndex		= 	0;
			// New lists are needed because the tokens below are appended; reusing the old lists
			// would repeat users on every evaluation.
			this.setM_arrUserId(new ArrayList());
			this.setM_arrUserName(new ArrayList());
			
			HttpServletRequest request		=	(HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
			// Action must be present, not the text "null" and not empty; a non-numeric value makes
			// parseInt throw, and the catch below turns that into the error message.
			if (request != null && request.getParameter("Action") != null && !request.getParameter("Action").equalsIgnoreCase("null") && !request.getParameter("Action").equalsIgnoreCase(""))
			{
				m_iAction	= 	Integer.parseInt(request.getParameter("Action"));
				if (m_iAction == 1)
				{
					if(request.getParameter("userids") != null && !request.getParameter("userids").equalsIgnoreCase("null") && !request.getParameter("userids").equalsIgnoreCase(""))
					{
						String strTmp = request.getParameter("userids");
						// StringTokenizer skips empty tokens, so "u1,,u2" yields [u1, u2]. A value
						// made only of commas yields no tokens, so get(0) throws and ends in the
						// catch below.
						StringTokenizer strtok = new StringTokenizer(strTmp, ",");
						while ( strtok.hasMoreTokens())
							m_arrUserId.add(strtok.nextToken());
						m_strCurrentUserId = (String) m_arrUserId.get(m_iCurrentIndex);


					}
					else
					{
						m_strCurrentUserId = "";
					}


					// Names are parsed the same way as ids but separately, so a name's position
					// matches its id only if the two parameters list them in the same order.
					if(request.getParameter("usernames") != null && !request.getParameter("usernames").equalsIgnoreCase("null") && !request.getParameter("usernames").equalsIgnoreCase(""))
					{
						String strTmp = request.getParameter("usernames");
						StringTokenizer strtok	= new StringTokenizer(strTmp, ",");
						while ( strtok.hasMoreTokens())
							m_arrUserName.add(strtok.nextToken());
						m_strCurrentUserName = (String) m_arrUserName.get(m_iCurrentIndex);


					}
					else
					{
						m_strCurrentUserName = "";
					}
					// Buttons are set before the fetch, so a failed fetch still leaves user
					// navigation usable.
					EnableDisableButton();
					WFGetWorkAuditHistory();
				}
			}
		}
		catch (Exception e)
		{
			// Reached for parameter problems; fetch failures are caught inside
			// WFGetWorkAuditHistory and never arrive here.
			m_bError			=	true;
			m_strErrorMsg	=	e.getMessage();
		}
		return m_strInit;
	}

	
	/**
	 * Clears the flags, builds the request, sends it to the server IP and port from the cabinet
	 * info (the port string is parsed as an int), and parses the reply. Any exception, such as a
	 * network, port or XML error, sets m_bError with its message; m_bRenderTable stays false, so
	 * the table is hidden.
	 */
	public void WFGetWorkAuditHistory()
	{
		
		m_bRenderTable			=	false;
		m_bError				=	false;
		m_bNoRecord				=	false;
		m_strErrorMsg			=	"";
		String strInputXml		=	"";
		String strOutputXml		=	"";

		try
		{
			strInputXml				=	generateXML_WFGetWorkAuditHistory();
			strOutputXml			=	WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
						
			parseXML_WFGetWorkAuditHistory(strOutputXml);
		}
		catch (Exception e)
		{
			m_bError		=	true;
			m_strErrorMsg	=	e.getMessage();
		}
	}
	
	/**
	 * Builds the request for the current user: engine name and session id, optional zip and rights
	 * fields, the user id, paging keys chosen by m_iActionForBatch, and the batch size. As a side
	 * effect it sets m_bDescending for the parse.
	 */
	public String generateXML_WFGetWorkAuditHistory()
	{
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFGetWorkAuditHistory","Input");
		wfInputXml.appendTagAndValue("EngineName",		m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID",		m_objWDSession.getM_objUserInfo().getM_strSessionId());
		
		
		// If either utility call throws, the request is sent without that field instead of
		// failing.
		try
		{
			wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
			wfInputXml.appendTagAndValue("RightFlag", WDUtility.GetRightString());
		}
		catch(Exception ignored)
		{
			
		}
		
		
		wfInputXml.appendTagAndValue("UserId",			m_strCurrentUserId);
		// Next batch: ascending order, starting after the last row now shown.
		if(m_iActionForBatch == 1)
		{
			m_bDescending = false;
			
			wfInputXml.appendTagAndValue("LogId", m_strLastIndex);
			wfInputXml.appendTagAndValue("LastValue",m_strLastValue);
			wfInputXml.appendTagAndValue("SortOrder", "A");
			
		}
		else if(m_iActionForBatch == 2)
		{
			// Previous batch: descending order from the first row now shown, so the reply starts
			// with the rows just before it; the parse restores ascending order.
			m_bDescending = true;
			
			wfInputXml.appendTagAndValue("LogId",		m_strFirstIndex);
			wfInputXml.appendTagAndValue("LastValue",	m_strFirstValue);
			wfInputXml.appendTagAndValue("SortOrder",	"D");
			
		}
		else if(m_iActionForBatch == 0)
		{
			// Reset: empty keys and ascending order fetch the user's history from the beginning.
			m_bDescending = false;
			
			wfInputXml.appendTagAndValue("LogId", "");
			wfInputXml.appendTagAndValue("LastValue", "");
			wfInputXml.appendTagAndValue("SortOrder", "A");
		}
		// The user's batch size preference caps the number of rows per page.
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", m_objWDSession.getM_objPreferences().getBatchSize());
		wfInputXml.appendTagAndValue("LogId", "");
		wfInputXml.appendEndCallName("WFGetWorkAuditHistory", "Input");
		return wfInputXml.toString();
	}
	
	/**
	 * Branches on the main code from WDCallStatus: 0 builds rows, 11 is an error shown with the
	 * call's subject, 18 shows the call's message as a no-record notice rather than an error, and
	 * any other code is an error.
	 */
	public void parseXML_WFGetWorkAuditHistory(String strOutputXml) throws IOException, ParsingException
	{
		m_arrAuditList			=	new ArrayList();
		m_bError				=	false;
		m_bNoRecord				=	false;
		m_strErrorMsg			=	"";
		m_bRenderTable			=	false;

		WDCallStatus objCallStatus	= 	new WDCallStatus();
		objCallStatus.populateCallStatus(strOutputXml);
		Element	root				=	null;
		Document doc				=	null;
		Builder build 				=	null;
		Element resultList			=	null;
		Elements result				=	null;
		int iNoofAudit				=	0;

		int iTotalCount				=	0;
		if(objCallStatus.getM_iMainCode() == 0)
		{
			ArrayList temp			=	new ArrayList();
			build					= 	new Builder();
			doc						=	build.build(new StringReader(strOutputXml));
			root					=	doc.getRootElement();
			// TotalCount is optional; when it is missing it stays 0, and the button logic below
			// then keeps the next batch disabled.
			if(root.getFirstChildElement("TotalCount") != null)
				iTotalCount			=	Integer.parseInt(root.getFirstChildElement("TotalCount").getValue());

			resultList				=	root.getFirstChildElement("ResultList");
			if(resultList != null)
			{
				result				=	resultList.getChildElements("Result");
				iNoofAudit			=	result.size();
								
				if(result != null)
				{
					if (iNoofAudit > 0)
					{
						m_bRenderTable = true;
						// Each Result must have WorkItemId, RegistrationNumber, ProcessName,
						// AuditorName, AuditStatus and ActivityName children; a missing one makes
						// getValue throw a NullPointerException, which reaches the catch in
						// WFGetWorkAuditHistory.
						for (int iCount = 0; iCount < iNoofAudit; iCount++)
						{
							WDWorkAuditHistory objAuditHist = new WDWorkAuditHistory();
							objAuditHist.setM_strWorkitemId				(result.get(iCount).getFirstChildElement("WorkItemId").getValue());
							objAuditHist.setM_strRegistrationNo			(result.get(iCount).getFirstChildElement("RegistrationNumber").getValue());
							objAuditHist.setM_strProcessName			(result.get(iCount).getFirstChildElement("ProcessName").getValue());
							objAuditHist.setM_strTrimmedProcessName		(WDUtility.getShortName(result.get(iCount).getFirstChildElement("ProcessName").getValue(), 10));
							objAuditHist.setM_strAuditorName			(result.get(iCount).getFirstChildElement("AuditorName").getValue());
							objAuditHist.setM_strAuditStatus			(result.get(iCount).getFirstChildElement("AuditStatus").getValue());
							objAuditHist.setM_strActivityName			(result.get(iCount).getFirstChildElement("ActivityName").getValue());
							objAuditHist.setM_strTrimmedActivityName	(WDUtility.getShortName(result.get(iCount).getFirstChildElement("ActivityName").getValue(), 10));
												
							// The first row sets the first cursor and the last row sets the last
							// cursor; rows in between only fill the table.
							if(iCount == 0)
							{
								if(result.get(iCount).getFirstChildElement("LogId")!=null)
									m_strFirstIndex	= result.get(iCount).getFirstChildElement("LogId").getValue();
								if(result.get(iCount).getFirstChildElement("ActionDatetime")!=null)
									m_strFirstValue	= result.get(iCount).getFirstChildElement("ActionDatetime").getValue();
							}
							else if(iCount ==iNoofAudit-1)
							{
								if(result.get(iCount).getFirstChildElement("LogId")!=null)
									m_strLastIndex	= result.get(iCount).getFirstChildElement("LogId").getValue();
								if(result.get(iCount).getFirstChildElement("ActionDatetime")!=null)
									m_strLastValue	= result.get(iCount).getFirstChildElement("ActionDatetime").getValue();
							}
							
							// A date that cannot be converted to the session's format is logged,
							// and the row is kept with an empty date.
							try
							{
								objAuditHist.setM_strActionDateTime		(WDUtility.reverseDate(result.get(iCount).getFirstChildElement("ActionDatetime").getValue(),WDUtility.getGenRSB(),m_objWDSession.getM_strDateFormat()));
							}
							catch(Exception e)
							{
								WDUtility.printErr(e.getMessage(),e);
							}
							
							temp.add(objAuditHist);
						}
						
						// A descending reply is reversed and its cursors swapped. For example,
						// fetching back from LogId 50 returns 49, 48, 47 with first=49 and
						// last=47; the list becomes 47, 48, 49 with first=47 and last=49, so the
						// cursors again match the screen.
						if (m_bDescending)
						{
							for(int i = temp.size()-1;i>=0;i--)
							{
								m_arrAuditList.add(temp.get(i));
							}
							String tempId = m_strFirstIndex;
							m_strFirstIndex	= m_strLastIndex;
							m_strLastIndex	= tempId;
						
							String tempName	= new String(m_strFirstValue);
							m_strFirstValue = m_strLastValue;
							m_strLastValue	= tempName;
							
						}
						else
						{
							for(int i = 0;i<temp.size();i++)
							{
								m_arrAuditList.add(temp.get(i));
							}
						}
						
						// Both flags are cleared first, so a batch mode outside 0 to 2 leaves both
						// buttons off.
						m_bEnableNextBatchButton = false;
						m_bEnablePrevBatchButton = false;
						if(m_iActionForBatch == 0)
						{
							// For example, TotalCount 25 with a batch of 10 rows enables the next
							// batch, while 8 rows with TotalCount 8 leaves it off.
							if (iTotalCount > iNoofAudit)
							{
								m_bEnableNextBatchButton=true;
							}
							else
							{
								m_bEnableNextBatchButton=false;
							}
						}
						else if(m_iActionForBatch==1)
						{
							// A forward move implies an earlier batch exists, so previous is
							// always on; next depends on the count.
							m_bEnablePrevBatchButton = true;
							if(iTotalCount > iNoofAudit)
							{
								m_bEnableNextBatchButton = true;
							}
							else
							{
								m_bEnableNextBatchButton = false;
							}
						}
						else if(m_iActionForBatch==2)
						{
							// A backward move implies a later batch exists, so next is always on;
							// previous depends on the count.
							m_bEnableNextBatchButton = true;
							if(iTotalCount > iNoofAudit)
							{
								m_bEnablePrevBatchButton	= true;
							}
							else
							{
								m_bEnablePrevBatchButton	= false;
							}
						}
						
					}
					else
					{
						// Zero Result elements is shown as a no-record message from the WDGEN
						// resource bundle, not as an error.
						m_bError		= 	false;
						m_bNoRecord		= 	true;
						m_strErrorMsg	= 	WDUtility.GetRSBMessage("NO_AUDIT_DONE_YET", "WDGEN");
					}
				}
			}
		}
		else if(objCallStatus.getM_iMainCode()==11)
		{
			m_bError			=	true;
			m_strErrorMsg	=	objCallStatus.getM_strSubject();
		}
		else if(objCallStatus.getM_iMainCode()==18)
		{
			m_strErrorMsg	=	objCallStatus.getM_strErrorMsg();
			m_bNoRecord		=	true;
			m_bError		=	false;
		}
		else
		{
			m_bError			=	true;
			m_strErrorMsg	=	objCallStatus.getM_strErrorMsg();
		}
	}

	/**
	 * Sets the user navigation buttons from the index and the id list size. With 3 ids, index 0
	 * gives next on and previous off, and index 2 gives the opposite; with an empty list both are
	 * off, since 0 < -1 is false.
	 */
	private void EnableDisableButton()
	{
		int iSize = m_arrUserId.size();
		if (m_iCurrentIndex < iSize - 1)
		{
			m_bEnableNextButton = true;
		}
		else
		{
			m_bEnableNextButton = false;
		}
		if (m_iCurrentIndex > 0)
		{
			m_bEnablePrevButton = true;
		}
		else
		{
			m_bEnablePrevButton = false;
		}
	}

	/**
	 * Steps back one user, stopping at 0, resets the batch mode so that user's history starts from
	 * the first batch, and reloads. With empty lists, get throws an IndexOutOfBoundsException, and
	 * it is not caught here.
	 */
	public String previous()
	{
		
		if (m_iCurrentIndex != 0)
		{
			m_iCurrentIndex--;
		}
		m_strCurrentUserId		=	(String) m_arrUserId.get(m_iCurrentIndex);
		m_iActionForBatch		=	0;
		m_strCurrentUserName	=	(String) m_arrUserName.get(m_iCurrentIndex);
		
		EnableDisableButton();
		WFGetWorkAuditHistory();
		return "";
		
	}

	public String Next()
	{
		
		
		// Advances only while the index is below the last position of both lists, so with 3 ids
		// and 2 names the index stops at 1.
		if (!(m_iCurrentIndex >= m_arrUserId.size() - 1) && !(m_iCurrentIndex >= m_arrUserName.size() - 1))
		{
			m_iCurrentIndex++;
		}
		m_strCurrentUserId		=	(String) m_arrUserId.get(m_iCurrentIndex);
		m_strCurrentUserName	=	(String) m_arrUserName.get(m_iCurrentIndex);
		m_iActionForBatch		=	0;
		EnableDisableButton();
		WFGetWorkAuditHistory();
		return "";
		
	}

	/**
	 * Errors from the fetch already land in m_bError inside WFGetWorkAuditHistory, so this catch
	 * only logs anything else.
	 */
	public String PrevBatch()
	{
		try
		{
			// The batch mode is sticky within one user. Switching user via previous() or Next()
			// resets it so the new user's history starts from the first batch.
			m_iActionForBatch=2;
			this.WFGetWorkAuditHistory();
		}
		catch(Exception e)
		{
			WDUtility.printErr(e.getMessage(),e);
		}
		return "";
		
	}
	
	public String NextBatch()
	{
		try
		{
			// Forward mode starts the fetch after the last-row cursor kept from the previous
			// parse.
			m_iActionForBatch=1;
			this.WFGetWorkAuditHistory();
		}
		catch(Exception e)
		{
			WDUtility.printErr(e.getMessage(),e);
		}
		return "";
	}

	public void setM_strInit(String m_strInit)
	{
		this.m_strInit = m_strInit;
	}

	public int getM_iAction()
	{
		return m_iAction;
	}

	public void setM_iAction(int m_iAction)
	{
		this.m_iAction = m_iAction;
	}

	public String getM_strCurrentUserId()
	{
		return m_strCurrentUserId;
	}

	public void setM_strCurrentUserId(String m_strCurrentUserId)
	{
		this.m_strCurrentUserId = m_strCurrentUserId;
	}

	public String getM_strCurrentUserName()
	{
		return m_strCurrentUserName;
	}

	public void setM_strCurrentUserName(String m_strCurrentUserName)
	{
		this.m_strCurrentUserName = m_strCurrentUserName;
	}

	public ArrayList getM_arrUserName()
	{
		return m_arrUserName;
	}

	public void setM_arrUserName(ArrayList m_arrUserName)
	{
		this.m_arrUserName = m_arrUserName;
	}

	public ArrayList getM_arrUserId()
	{
		return m_arrUserId;
	}

	public void setM_arrUserId(ArrayList m_arrUserId)
	{
		this.m_arrUserId = m_arrUserId;
	}

	public boolean isM_bEnablePrevButton()
	{
		return m_bEnablePrevButton;
	}

	public void setM_bEnablePrevButton(boolean m_bEnablePrevButton)
	{
		this.m_bEnablePrevButton = m_bEnablePrevButton;
	}

	public boolean isM_bEnableNextButton()
	{
		return m_bEnableNextButton;
	}

	public void setM_bEnableNextButton(boolean m_bEnableNextButton)
	{
		this.m_bEnableNextButton = m_bEnableNextButton;
	}

	public int getM_iCurrentIndex()
	{
		return m_iCurrentIndex;
	}

	public void setM_iCurrentIndex(int m_iCurrentIndex)
	{
		this.m_iCurrentIndex = m_iCurrentIndex;
	}

	public boolean isM_bRenderTable()
	{
		return m_bRenderTable;
	}

	public void setM_bRenderTable(boolean m_bRenderTable)
	{
		this.m_bRenderTable = m_bRenderTable;
	}

	/**
	 * Null before the first successful parse, so the page must guard on m_bRenderTable before
	 * reading it.
	 */
	public ArrayList getM_arrAuditList()
	{
		return m_arrAuditList;
	}

	public void setM_arrAuditList(ArrayList m_arrAuditList)
	{
		this.m_arrAuditList = m_arrAuditList;
	}

	public boolean isM_bNoRecord()
	{
		return m_bNoRecord;
	}

	public void setM_bNoRecord(boolean m_bNoRecord)
	{
		this.m_bNoRecord = m_bNoRecord;
	}

	public String getM_strLastIndex() {
		return m_strLastIndex;
	}

	/**
	 * Changing a cursor through these setters changes where the next PrevBatch or NextBatch fetch
	 * begins.
	 */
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
	
	
	
	
}
