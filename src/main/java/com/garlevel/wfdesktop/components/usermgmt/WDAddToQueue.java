/*
 * A view-scoped JSF bean that adds a set of users to one chosen queue, optionally until an end
 * date. Reading the init property resets state, parses the comma-separated "userids" and
 * "usernames" request parameters into two lists matched by position, and builds the day, month and
 * year choice lists. AddToQueue checks the queue id and the date and then calls
 * WMChangeQueueProperty. That method builds a WMChangeQueuePropertyEx request, sends it through
 * WFCallBroker to the cabinet's server, and parses the reply into WDAddToQueueBase rows for the
 * users that failed. The page reads the shared flags m_bError, m_strErrorMsg, m_bClose and
 * m_bRenderFaildedUserTable, and most action methods reset them before they run.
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

/**
 * View scope keeps these fields across the requests of one view, so the user lists filled during
 * init are still present when AddToQueue runs on a later postback.
 */
@ManagedBean
@ViewScoped
public class WDAddToQueue implements Serializable {

	/**
	 * Resolved in the constructor. It supplies the server address and port, the cabinet name, the
	 * session id and the time-zone offsets used when building the request.
	 */
	private WDSession m_objWDSession;
	private String m_strErrorMsg = "";
	private boolean m_bError = false;
	/**
	 * Never changed by its getter; the page reads that getter for its side effects, and it returns
	 * this value, which is "" unless set.
	 */
	private String m_strInit = "";

	/**
	 * Only the value 1 loads the user lists; any other number still builds the date lists.
	 */
	private int m_iAction = 0;
	/**
	 * Matched to m_arrUserId by index: the name at position i belongs to the id at position i.
	 */
	private ArrayList m_arrUserName = new ArrayList();
	private ArrayList m_arrUserId = new ArrayList();
	private String m_strUserNameList = "";
	
	private String m_strSelectedQueueName = "";
	private String m_strSelectedQueueId = "";
	private String m_strSelectedQueueType = "";
	
	private String m_strFilterText = "";
	/**
	 * "1" means the assignment ends on the chosen date; any other value sends no end date and
	 * skips the past-date check.
	 */
	private String m_strAssignmentType = "0";
	private boolean m_bEnableDateCombo = false;

	private ArrayList m_listDay;
	private ArrayList m_listMonth;
	private ArrayList m_listYear;

	private String m_strDay = "";
	private String m_strMonth = "";
	private String m_strYear = "";
	
	/**
	 * Set to true only when the server reports at least one failed user.
	 */
	private boolean m_bRenderFaildedUserTable = false;
	/**
	 * Stays null until the first reply is parsed; it then holds one WDAddToQueueBase per failed
	 * user.
	 */
	private ArrayList m_arrFailedUsers;
	
	/**
	 * Set to true once the server returns main code 0, even if some users failed; it is set to
	 * false again at the start of AddToQueue and when the call fails.
	 */
	private boolean m_bClose = false;

	public WDAddToQueue() {

		// Needs a current FacesContext; the session bean is looked up by the EL name wDSession.
		FacesContext ctx = FacesContext.getCurrentInstance();
		this.m_objWDSession = (WDSession) ctx.getApplication().evaluateExpressionGet(ctx, "#{wDSession}",
				WDSession.class);

	}

	/**
	 * @return the m_objWDSession
	 */
	public WDSession getM_objWDSession() {
		return m_objWDSession;
	}

	/**
	 * @return the m_bClose
	 */
	public boolean isM_bClose() {
		return m_bClose;
	}

	/**
	 * @param m_bClose the m_bClose to set
	 */
	public void setM_bClose(boolean m_bClose) {
		this.m_bClose = m_bClose;
	}

	/**
	 * One row of the failed-users table, filled from a UserInfo element's Username and ID
	 * children.
	 */
	public static class WDAddToQueueBase implements Serializable {

		private String m_strFailedUserName = "";
		private String m_strFailedUserId = "";

		/**
		 * @return the m_strFailedUserName
		 */
		public String getM_strFailedUserName() {
			return m_strFailedUserName;
		}

		/**
		 * @param m_strFailedUserName the m_strFailedUserName to set
		 */
		public void setM_strFailedUserName(String m_strFailedUserName) {
			this.m_strFailedUserName = m_strFailedUserName;
		}

		/**
		 * @return the m_strFailedUserId
		 */
		public String getM_strFailedUserId() {
			return m_strFailedUserId;
		}

		/**
		 * @param m_strFailedUserId the m_strFailedUserId to set
		 */
		public void setM_strFailedUserId(String m_strFailedUserId) {
			this.m_strFailedUserId = m_strFailedUserId;
		}
	}

	/**
	 * @param m_objWDSession the m_objWDSession to set
	 */
	public void setM_objWDSession(WDSession m_objWDSession) {
		this.m_objWDSession = m_objWDSession;
	}

	/**
	 * @return the m_strErrorMsg
	 */
	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}

	/**
	 * @param m_strErrorMsg the m_strErrorMsg to set
	 */
	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}

	/**
	 * @return the m_bError
	 */
	public boolean isM_bError() {
		return m_bError;
	}

	/**
	 * @param m_bError the m_bError to set
	 */
	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}

	/**
	 * @return the m_strInit
	 */
	public String getM_strInit() {

		// Each read starts by clearing the error state, the user lists and the table flag, so
		// stale users from an earlier request are not added again.
		try {
			this.m_bError = false;
			this.m_strErrorMsg = "";
			this.m_arrUserId = new ArrayList();
			this.m_arrUserName = new ArrayList();
			this.m_strUserNameList = "";
			this.m_bRenderFaildedUserTable = false;

			HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext()
					.getRequest();

			// A parameter counts as absent when it is missing, empty, or the literal text "null"
			// in any case.
			if (request != null && request.getParameter("Action") != null
					&& !request.getParameter("Action").equalsIgnoreCase("null")
					&& !request.getParameter("Action").equalsIgnoreCase("")) {

				// A non-numeric Action throws NumberFormatException, which the catch below turns
				// into an error message.
				this.m_iAction = Integer.parseInt(request.getParameter("Action"));

				if (this.m_iAction == 1) {

					if (request.getParameter("userids") != null
							&& !request.getParameter("userids").equalsIgnoreCase("null")
							&& !request.getParameter("userids").equalsIgnoreCase("")) {

						String strTmp = request.getParameter("userids");
						// StringTokenizer drops empty tokens, so "101,102" gives two ids, and
						// "101,,102" also gives two, which can shift the pairing with the names
						// list.
						StringTokenizer strtok = new StringTokenizer(strTmp, ",");

						while (strtok.hasMoreTokens()) {

							this.m_arrUserId.add(strtok.nextToken());
						}

					} else
						this.m_arrUserId = new ArrayList();

					if (request.getParameter("usernames") != null
							&& !request.getParameter("usernames").equalsIgnoreCase("null")
							&& !request.getParameter("usernames").equalsIgnoreCase("")) {

						String strTmp = request.getParameter("usernames");
						// The raw comma string is kept alongside the split list.
						this.m_strUserNameList = request.getParameter("usernames");
						StringTokenizer strtok = new StringTokenizer(strTmp, ",");

						while (strtok.hasMoreTokens()) {

							this.m_arrUserName.add(strtok.nextToken());
						}

					} else
						this.m_arrUserName = new ArrayList();

				}

				// Runs for any Action value that is present, but not when Action is absent; in
				// that case the date lists keep their earlier contents or stay null.
				setDateTimeCombo();
			}

		} catch (Exception e) {

			// getMessage() can be null for some exceptions, so the message shown may be empty.
			this.m_bError = true;
			this.m_strErrorMsg = e.getMessage();

		}

		return m_strInit;
	}

	/**
	 * @param m_strInit the m_strInit to set
	 */
	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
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
	 * @return the m_arrUserName
	 */
	public ArrayList getM_arrUserName() {
		return m_arrUserName;
	}

	/**
	 * @param m_arrUserName the m_arrUserName to set
	 */
	public void setM_arrUserName(ArrayList m_arrUserName) {
		this.m_arrUserName = m_arrUserName;
	}

	/**
	 * @return the m_arrUserId
	 */
	public ArrayList getM_arrUserId() {
		return m_arrUserId;
	}

	/**
	 * @param m_arrUserId the m_arrUserId to set
	 */
	public void setM_arrUserId(ArrayList m_arrUserId) {
		this.m_arrUserId = m_arrUserId;
	}

	/**
	 * @return the m_strUserNameList
	 */
	public String getM_strUserNameList() {
		return m_strUserNameList;
	}

	/**
	 * @param m_strUserNameList the m_strUserNameList to set
	 */
	public void setM_strUserNameList(String m_strUserNameList) {
		this.m_strUserNameList = m_strUserNameList;
	}

	/**
	 * @return the m_strSelectedQueueName
	 */
	public String getM_strSelectedQueueName() {
		return m_strSelectedQueueName;
	}

	/**
	 * @param m_strSelectedQueueName the m_strSelectedQueueName to set
	 */
	public void setM_strSelectedQueueName(String m_strSelectedQueueName) {
		this.m_strSelectedQueueName = m_strSelectedQueueName;
	}

	/**
	 * @return the m_strSelectedQueueId
	 */
	public String getM_strSelectedQueueId() {
		return m_strSelectedQueueId;
	}

	/**
	 * @param m_strSelectedQueueId the m_strSelectedQueueId to set
	 */
	public void setM_strSelectedQueueId(String m_strSelectedQueueId) {
		this.m_strSelectedQueueId = m_strSelectedQueueId;
	}

	/**
	 * @return the m_strSelectedQueueType
	 */
	public String getM_strSelectedQueueType() {
		return m_strSelectedQueueType;
	}

	/**
	 * @param m_strSelectedQueueType the m_strSelectedQueueType to set
	 */
	public void setM_strSelectedQueueType(String m_strSelectedQueueType) {
		this.m_strSelectedQueueType = m_strSelectedQueueType;
	}

	/**
	 * @return the m_strFilterText
	 */
	public String getM_strFilterText() {
		return m_strFilterText;
	}

	/**
	 * @param m_strFilterText the m_strFilterText to set
	 */
	public void setM_strFilterText(String m_strFilterText) {
		this.m_strFilterText = m_strFilterText;
	}

	/**
	 * @return the m_strAssignmentType
	 */
	public String getM_strAssignmentType() {
		return m_strAssignmentType;
	}

	/**
	 * Matches the assignment type against "1" ignoring case. It only switches the flag that
	 * enables the date choices and always returns "".
	 */
	public String EnableDateCombo() {
		if (this.m_strAssignmentType.equalsIgnoreCase("1"))
			this.m_bEnableDateCombo = true;
		else
			this.m_bEnableDateCombo = false;
		return "";
	}

	/**
	 * @param m_strAssignmentType the m_strAssignmentType to set
	 */
	public void setM_strAssignmentType(String m_strAssignmentType) {
		this.m_strAssignmentType = m_strAssignmentType;
	}

	/**
	 * @return the m_bEnableDateCombo
	 */
	public boolean isM_bEnableDateCombo() {
		return m_bEnableDateCombo;
	}

	/**
	 * @param m_bEnableDateCombo the m_bEnableDateCombo to set
	 */
	public void setM_bEnableDateCombo(boolean m_bEnableDateCombo) {
		this.m_bEnableDateCombo = m_bEnableDateCombo;
	}

	/**
	 * Builds days 1 to 31 whatever the month, months with values "1" to "12" and short names as
	 * labels, and seven years starting at the current one. For current year Y, the years are Y
	 * through Y+6. The selected day, month and year default to today.
	 */
	public void setDateTimeCombo() {
		// for date
		this.setM_listDay(new ArrayList());
		for (int i = 1; i <= 31; i++)
			this.getM_listDay().add(new SelectItem(String.valueOf(i), String.valueOf(i)));

		// for month
		this.setM_listMonth(new ArrayList());
		String month[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		for (int i = 1; i <= 12; i++)
			this.getM_listMonth().add(new SelectItem(String.valueOf(i), month[i - 1]));

		// for year
		this.setM_listYear(new ArrayList());
		Calendar cal = new GregorianCalendar();
		for (int i = cal.get(Calendar.YEAR); i < cal.get(Calendar.YEAR) + 7; i++)
			this.getM_listYear().add(new SelectItem(String.valueOf(i), String.valueOf(i)));

		this.setM_strDay(String.valueOf(cal.get(Calendar.DATE)));
		// Calendar.MONTH counts from 0, so adding one makes the value match the "1" to "12" values
		// of the month list; for example, March (2) becomes "3".
		this.setM_strMonth(String.valueOf(cal.get(Calendar.MONTH) + 1)); // to
																			// convert
																			// it
																			// in
																			// between
																			// 1
																			// to
																			// 12
		this.setM_strYear(String.valueOf(cal.get(Calendar.YEAR)));
	}

	/**
	 * Maps the chosen month to a length code: "0" for 31 days, "1" for February, "2" for 30 days.
	 * It then rebuilds m_listDay in place. A month outside 1 to 12 leaves the list unchanged, and
	 * a non-numeric month throws NumberFormatException. The selected day itself is not adjusted.
	 */
	public void crDateComboListener() {
		switch (Integer.parseInt(this.getM_strMonth())) {
		case 1:
			setDateListForMonth_Year(this.getM_listDay(), "0", this.getM_strYear());
			break;
		case 2:
			setDateListForMonth_Year(this.getM_listDay(), "1", this.getM_strYear());
			break;
		case 3:
			setDateListForMonth_Year(this.getM_listDay(), "0", this.getM_strYear());
			break;
		case 4:
			setDateListForMonth_Year(this.getM_listDay(), "2", this.getM_strYear());
			break;
		case 5:
			setDateListForMonth_Year(this.getM_listDay(), "0", this.getM_strYear());
			break;
		case 6:
			setDateListForMonth_Year(this.getM_listDay(), "2", this.getM_strYear());
			break;
		case 7:
			setDateListForMonth_Year(this.getM_listDay(), "0", this.getM_strYear());
			break;
		case 8:
			setDateListForMonth_Year(this.getM_listDay(), "0", this.getM_strYear());
			break;
		case 9:
			setDateListForMonth_Year(this.getM_listDay(), "2", this.getM_strYear());
			break;
		case 10:
			setDateListForMonth_Year(this.getM_listDay(), "0", this.getM_strYear());
			break;
		case 11:
			setDateListForMonth_Year(this.getM_listDay(), "2", this.getM_strYear());
			break;
		case 12:
			setDateListForMonth_Year(this.getM_listDay(), "0", this.getM_strYear());
			break;
		default:
		}
	}

	/**
	 * Clears and refills the given list according to the code. Any code other than "0", "1" or "2"
	 * leaves the list untouched. The year is parsed only for code "1", so a non-numeric year
	 * matters only for February.
	 */
	public void setDateListForMonth_Year(ArrayList listDay, String month, String year) {
		GregorianCalendar cal = new GregorianCalendar();
		if (month.equalsIgnoreCase("0")) {
			listDay.clear();
			for (int i = 1; i <= 31; i++)
				listDay.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
		} else if (month.equalsIgnoreCase("1")) {
			listDay.clear();
			for (int i = 1; i <= 28; i++)
				listDay.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
			// A leap year adds a 29th entry; in other years February ends at 28.
			if (cal.isLeapYear(Integer.parseInt(year)))
				listDay.add(new SelectItem("29", "29"));
		} else if (month.equalsIgnoreCase("2")) {
			listDay.clear();
			for (int i = 1; i <= 30; i++)
				listDay.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
		}
	}
	
	/**
	 * Always returns "". The outcome shows up only in the flags and message, and the server call
	 * happens only after every check passes.
	 */
	public String AddToQueue(){
		
		this.m_bClose = false;
		this.m_bError = false;
		this.m_strErrorMsg = "";
		this.m_bRenderFaildedUserTable = false;
		
		if( !m_strSelectedQueueId.equalsIgnoreCase("") ){
			int queueId = Integer.parseInt(m_strSelectedQueueId);
			// Zero or negative ids count as no queue selected.
			if(queueId <=0){
				this.m_bError = true;
				this.m_strErrorMsg = WDUtility.GetRSBMessage("NO_QUEUE_SELECTED", "WDGEN");
				return "";
			}else{
				
				if(!WDUtility.VerifyDate(m_strYear, m_strMonth, m_strDay)){
					this.m_bError = true;
					m_strErrorMsg = WDUtility.GetRSBMessage("INVALID_FROM_DATE", "WDGEN");
					return "";
				}
				Calendar cal = new GregorianCalendar();
				// GregorianCalendar takes a 0-based month, so the 0-based MONTH is passed as is.
				Calendar current = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), (cal.get(Calendar.DATE)) );
				
				
				// m_strMonth holds 1 to 12, so one is subtracted for the 0-based constructor.
				Calendar FromCheckDate = new GregorianCalendar( Integer.parseInt(m_strYear), Integer.parseInt(m_strMonth)-1,Integer.parseInt(m_strDay)  );
				
				// The past-date rule applies only to assignment type "1". Other types never look
				// at the date beyond VerifyDate.
				if( FromCheckDate.before(current) && m_strAssignmentType.equalsIgnoreCase("1") ){
					
					if( current.get(Calendar.DATE) != FromCheckDate.get(Calendar.DATE)  || (current.get(Calendar.MONTH)+1) != FromCheckDate.get(Calendar.MONTH)+1 || current.get(Calendar.YEAR) != FromCheckDate.get(Calendar.YEAR) ){
						this.m_bError = true;
						m_strErrorMsg = WDUtility.GetRSBMessage("DATE_VALIDATION_MSG_6", "WDGEN");
						// The header names the day, month and year combos as one comma-separated
						// value.
						WDUtility.setResponseHeader("FocusId","addtoqueue:comboDate,addtoqueue:comboMonth,addtoqueue:comboYear");
						return "";
					}
					
				}
				
				WMChangeQueueProperty();	
			}
			
		}else{
			this.m_bError = true;
			this.m_strErrorMsg = WDUtility.GetRSBMessage("NO_QUEUE_SELECTED", "WDGEN");
		}
		
		return "";
		
	}
	
	/**
	 * Any exception from building the request, parsing the port, the broker call or parsing the
	 * reply becomes the error message. m_bClose is not changed here.
	 */
	public void WMChangeQueueProperty(){
		try{
			
			this.m_bError = false;
			this.m_strErrorMsg = "";
			this.m_bRenderFaildedUserTable = false;
			String strInputXML ="",strOutputXML = "";
			
			strInputXML = generateXML_WMChangeQueueProperty();
			// The port string must parse as an integer, or the call is not made.
			strOutputXML = WFCallBroker.execute(strInputXML, this.m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(this.m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
			parseXML_WMChangeQueueProperty(strOutputXML);
			
		}catch(Exception e){
			this.m_bError = true;
			this.m_strErrorMsg = e.getMessage();
		}
	}

	/**
	 * Builds one UserInfo with Operation "I" per entry in m_arrUserId. Names past the end of the
	 * id list are ignored, and ids without a name get an empty Name.
	 */
	public String generateXML_WMChangeQueueProperty(){
		String tmp = "";
		String userName = "";
		// The end of the chosen day, with no zero padding: month "3" and day "7" give a date
		// ending in "-3-7 23:59:59".
		String ToDate = m_strYear + "-"+ m_strMonth + "-"+m_strDay + " 23:59:59";
		
		if( this.m_objWDSession != null && this.m_objWDSession.isM_bEnableTimeZone() ){
			// The shift in minutes is the server offset minus the client offset; for example, 330
			// and 60 give 270 minutes, which are added to ToDate.
			int iMinutes = m_objWDSession.getM_iServerTimeDiff() - m_objWDSession.getM_iClientTimeDiff() ;
			if( iMinutes != 0 ){
				ToDate = WDUtility.addMinutesToDate(ToDate,iMinutes,"yyyy-MM-dd");
			}
		}
		
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WMChangeQueuePropertyEx", "Input");
		wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId() ); 
		// If the rights string cannot be built, the RightFlag tag is left out and the request is
		// still sent.
		try{
			wfInputXml.appendTagAndValue("RightFlag",WDUtility.GetRightString() );
		}catch(Exception e){
			
		}
		wfInputXml.appendTagAndValue("QueueID", m_strSelectedQueueId);
		wfInputXml.appendTagStart("UserOperation");
		wfInputXml.appendTagStart("UserList");
		
		for( int iCount=0; iCount<m_arrUserId.size(); iCount++){
			
			tmp = (String)m_arrUserId.get(iCount);
			userName = "";
			// the name list may be shorter than the id list
			if( iCount < this.m_arrUserName.size() && this.m_arrUserName.get(iCount) != null ){
				userName = (String)m_arrUserName.get(iCount);
			}
			
			wfInputXml.appendTagStart("UserInfo");
			wfInputXml.appendTagAndValue("ID", tmp);
			wfInputXml.appendTagAndValue("Name", userName);
			// The same filter text, and the same end date below, go with every user in the list.
			wfInputXml.appendTagAndValue("QueryFilter", this.m_strFilterText);
			if( this.m_strAssignmentType.equalsIgnoreCase("1")){
				wfInputXml.appendTagAndValue("AssignedTillDate", ToDate);
			}
			wfInputXml.appendTagAndValue("Operation","I"); // insert
			wfInputXml.appendTagEnd("UserInfo");
		}
		
		wfInputXml.appendTagEnd("UserList");
		wfInputXml.appendTagEnd("UserOperation");
		wfInputXml.appendEndCallName("WMChangeQueuePropertyEx", "Input");

		return wfInputXml.toString();
		
		
	}
	
	/**
	 * Main code 0 means the call itself succeeded. The dialog may then close, but users listed
	 * under FailedUsers still produce an error message and table rows. Any other code copies the
	 * status message and keeps the dialog open.
	 */
	public void parseXML_WMChangeQueueProperty(String strOutputXML) throws IOException, ParsingException {
			
			this.m_bError = false;
			this.m_bRenderFaildedUserTable = false;
			this.m_strErrorMsg = "";
			// A fresh list each time, so failures from an earlier call are never shown again.
			this.m_arrFailedUsers = new ArrayList();
			
			Builder build = null;
			Element root = null;
			Document doc = null;
			
			Elements failedUserInfo = null;
			Element failedUsers = null;
			int iFailedUserCount = 0;
			
			WDCallStatus objCallStatus = new WDCallStatus();
			objCallStatus.populateCallStatus(strOutputXML);
			
			if( objCallStatus.getM_iMainCode() == 0 ){
				
				this.m_bClose = true;
				build = new Builder();
				doc = build.build(new StringReader(strOutputXML));
				root = doc.getRootElement();
				// Only a FailedUsers element that is a direct child of the root is read; a reply
				// without one leaves the failed list empty.
				failedUsers = root.getFirstChildElement("FailedUsers");
			
				
				if( failedUsers != null ){
					failedUserInfo = failedUsers.getChildElements("UserInfo");
					if( failedUserInfo!= null ){
					
						iFailedUserCount = failedUserInfo.size();
						// For example, two UserInfo children give two rows, with m_bError and
						// m_bRenderFaildedUserTable both true while m_bClose is also true.
						if(iFailedUserCount >0){
							this.m_bRenderFaildedUserTable = true;
							this.m_bError = true;
							this.m_strErrorMsg = WDUtility.GetRSBMessage("ADD_USER_TO_QUEUE_ERROR", "WDGEN");
							
							for(int iLoop = 0;iLoop<iFailedUserCount;iLoop++){
								
								WDAddToQueueBase objBase = new WDAddToQueueBase();
								// XOM returns null for a missing child element, so a UserInfo
								// lacking Username or ID throws NullPointerException.
								// WMChangeQueueProperty catches it and reports it as an error.
								objBase.setM_strFailedUserName(failedUserInfo.get(iLoop).getFirstChildElement("Username").getValue());
								objBase.setM_strFailedUserId(failedUserInfo.get(iLoop).getFirstChildElement("ID").getValue());
								this.m_arrFailedUsers.add(objBase);
							}//End For
							
						}//End If
						
					}
				}
				
			}else{
				this.m_bError = true;
				this.m_bRenderFaildedUserTable = false;
				this.m_strErrorMsg = objCallStatus.getM_strErrorMsg();
				this.m_bClose = false;
			}
			
			
	}
	
	/**
	 * crDateComboListener changes this same list object in place, so anything bound to it sees the
	 * new day range without a setter call.
	 */
	public ArrayList getM_listDay() {
		return m_listDay;
	}

	public void setM_listDay(ArrayList m_listDay) {
		this.m_listDay = m_listDay;
	}

	public ArrayList getM_listMonth() {
		return m_listMonth;
	}

	public void setM_listMonth(ArrayList m_listMonth) {
		this.m_listMonth = m_listMonth;
	}

	public ArrayList getM_listYear() {
		return m_listYear;
	}

	public void setM_listYear(ArrayList m_listYear) {
		this.m_listYear = m_listYear;
	}

	public String getM_strDay() {
		return m_strDay;
	}

	public void setM_strDay(String m_strDay) {
		this.m_strDay = m_strDay;
	}

	public String getM_strMonth() {
		return m_strMonth;
	}

	public void setM_strMonth(String m_strMonth) {
		this.m_strMonth = m_strMonth;
	}

	public String getM_strYear() {
		return m_strYear;
	}

	public void setM_strYear(String m_strYear) {
		this.m_strYear = m_strYear;
	}

	/**
	 * @return the m_bRenderFaildedUserTable
	 */
	public boolean isM_bRenderFaildedUserTable() {
		return m_bRenderFaildedUserTable;
	}

	/**
	 * @param m_bRenderFaildedUserTable the m_bRenderFaildedUserTable to set
	 */
	public void setM_bRenderFaildedUserTable(boolean m_bRenderFaildedUserTable) {
		this.m_bRenderFaildedUserTable = m_bRenderFaildedUserTable;
	}

	/**
	 * @return the m_arrFailedUsers
	 */
	public ArrayList getM_arrFailedUsers() {
		// Null until parseXML_WMChangeQueueProperty has run once.
		return m_arrFailedUsers;
	}

	/**
	 * @param m_arrFailedUsers the m_arrFailedUsers to set
	 */
	public void setM_arrFailedUsers(ArrayList m_arrFailedUsers) {
		this.m_arrFailedUsers = m_arrFailedUsers;
	}
	
}
