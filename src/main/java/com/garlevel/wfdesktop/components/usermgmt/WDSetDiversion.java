/*
 * Backs a JSF page that steps through a list of users given in request parameters and, for the
 * user at the current index, loads any existing work diversion from the workflow server, lets the
 * page pick a From/To date and time and a target user, validates them, and sends a set or delete
 * call. Every server exchange follows the same path: a generateXML_ method builds the input with
 * WFInputXml, WFCallBroker.execute sends it to the session's server IP and port, and a parseXML_
 * method turns the reply into the shared m_bError, m_strErrorMsg and m_bDiversionAlreadySet
 * fields. getM_strInit must run first with Action=1 to fill the user lists, the date-time combos
 * and the first fetch; Next, previous, Assign and Delete all read the state it leaves behind.
 */
package com.garlevel.wfdesktop.components.usermgmt;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

/**
 * View-scoped, so field values persist across postbacks of the same view; the user lists, the
 * current index and the diversion flag carry over between Next, previous, Assign and Delete.
 */
@ManagedBean
@ViewScoped
public class WDSetDiversion implements Serializable
{
	/**
	 * Resolved in the constructor and used for server IP and port, cabinet name, session id, date
	 * format and time-zone offsets in every server call.
	 */
	private WDSession m_objWDSession;
	/**
	 * Set together with m_bError; cleared at the start of each action and each parse so a message
	 * only reflects the latest step.
	 */
	private String m_strErrorMsg = "";
	private boolean m_bError = false;
	/**
	 * Only returned by its getter; the getter is used as the page's initialisation hook and does
	 * all the work.
	 */
	private String m_strInit = "";
	/**
	 * Parsed from the "Action" request parameter; only the value 1 triggers loading users and
	 * fetching a diversion.
	 */
	private int m_iAction = 0;
	private String m_strCurrentUserId = "";
	private String m_strCurrentUserName = "";
	/**
	 * Parallel to m_arrUserId; both are indexed by m_iCurrentIndex, so entry i of each must
	 * describe the same user.
	 */
	private ArrayList m_arrUserName = new ArrayList();
	private ArrayList m_arrUserId = new ArrayList();
	private boolean m_bEnablePrevButton = false;
	private boolean m_bEnableNextButton = false;
	/**
	 * True only after a get call returned main code 0; AssignDiversion reads it to decide whether
	 * to send a "D" call before the "I" call.
	 */
	private boolean m_bDiversionAlreadySet = false;
	/**
	 * Position in the user lists; kept between 0 and the last index by Next, previous and
	 * EnableDisableButton.
	 */
	private int m_iCurrentIndex = 0;
	/**
	 * Assigned-to name and id from the get response, shown for an existing diversion and blanked
	 * by Next and previous.
	 */
	private String m_strAssignedTo = "";
	private String m_strAssignedToIndex = "";
	/**
	 * Dropdown contents as SelectItem lists; day lists start with 31 entries and are trimmed by
	 * the month listeners.
	 */
	private ArrayList m_ToListDay;
	private ArrayList m_TolistYear;
	private ArrayList m_TolistMonth;
	private ArrayList m_FromListDay;
	private ArrayList m_FromlistYear;
	private ArrayList m_FromlistMonth;
	/**
	 * Selected combo values as numeric strings with 1-based months, matching the SelectItem
	 * values; Assign parses them with Integer.parseInt.
	 */
	private String m_strToDay = "";
	private String m_strToYear = "";
	private String m_strToMonth = "";
	private String m_strFromDay = "";
	private String m_strFromYear = "";
	private String m_strFromMonth = "";
	/**
	 * Checkbox state that becomes CurrentWorkitemsFlag Y or N in the set request.
	 */
	private boolean m_bIncludeCurrWorkItems = false;
	/**
	 * Display strings for an existing diversion, converted by WDUtility.reverseDate into the
	 * session's date format.
	 */
	private String m_strTo = "";
	private String m_strFrom = "";
	/**
	 * Raw CurrentWorkitemsFlag from the get response; "N" when the tag is absent.
	 */
	private String m_strCurrentWorkItemsFlag = "";
	private String m_strSelectedUserName = "";
	/**
	 * Target user id chosen on the page; "" or "0" counts as no selection in Assign.
	 */
	private String m_strSelectedUserIndex = "";
	/**
	 * Becomes DivertedBackWorkItemsFlag Y or N; ClearFields does not reset it.
	 */
	private boolean m_bAssignBackDivertWorkItems;
	private ArrayList m_FromListHours;
	private ArrayList m_FromlistMinutes;
	private ArrayList m_ToListHours;
	private ArrayList m_TolistMinutes;
	/**
	 * Hour and minute strings, unpadded (e.g. "7"), so they match the SelectItem values built by
	 * populateListHours and populateListMinutes.
	 */
	private String m_strToHours = "";
	private String m_strToMinutes = "";
	private String m_strFromHours = "";
	private String m_strFromMinutes = "";
	
	public WDSetDiversion()
	{
		// Looks up the session bean through the EL name wDSession, so the bean can only be created
		// while a FacesContext is current.
		this.m_objWDSession=(WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
	}
	
	public WDSession getM_objWDSession() {
		return m_objWDSession;
	}

	public void setM_objWDSession(WDSession m_objWDSession) {
		this.m_objWDSession = m_objWDSession;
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

	/**
	 * Every evaluation of this getter resets error, buttons, index and both user lists before
	 * reading the request, so a rerender with Action=1 restarts at the first user and refetches.
	 * Any exception, such as a non-numeric Action, is turned into m_bError with the exception
	 * message rather than thrown.
	 */
	public String getM_strInit() {
		try
		{
			
			m_bError = false;
			m_strErrorMsg = "";
			m_bEnableNextButton = false;
			m_bEnablePrevButton = false;
			m_bDiversionAlreadySet = false;
			m_iCurrentIndex = 0;
			setM_arrUserId(new ArrayList());
			setM_arrUserName(new ArrayList());
			HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
			// The parameter must be present and neither the literal text "null" (any case) nor
			// empty; otherwise nothing is loaded.
			if (request != null && request.getParameter("Action") != null && !request.getParameter("Action").equalsIgnoreCase("null") && !request.getParameter("Action").equalsIgnoreCase(""))
			{
				m_iAction = Integer.parseInt(request.getParameter("Action"));
				if (m_iAction == 1)
				{
					//User Ids
					if (request.getParameter("userids") != null && !request.getParameter("userids").equalsIgnoreCase("null") && !request.getParameter("userids").equalsIgnoreCase(""))
					{
						String strTmp = (String) request.getParameter("userids");
						// StringTokenizer drops empty tokens, so "u1,,u2" yields two ids; e.g.
						// "u1,u2,u3" gives three ids and u1 becomes current.
						StringTokenizer strtok = new StringTokenizer(strTmp, ",");
						while(strtok.hasMoreTokens())
						{
							m_arrUserId.add(strtok.nextToken());
						}
						// m_iCurrentIndex was just reset to 0, so this is the first token.
						m_strCurrentUserId = (String) m_arrUserId.get(m_iCurrentIndex);
					}
					else
					{
						// With no ids the fetch below is still sent, with an empty UserId.
						m_strCurrentUserId = "";
					}
					
					
					//User Names
					if (request.getParameter("usernames") != null && !request.getParameter("usernames").equalsIgnoreCase("null") && !request.getParameter("usernames").equalsIgnoreCase(""))
					{
						String strTmp = (String) request.getParameter("usernames");
						StringTokenizer strtok = new StringTokenizer(strTmp, ",");
						while(strtok.hasMoreTokens())
						{
							m_arrUserName.add(strtok.nextToken());
						}
						m_strCurrentUserName= (String) m_arrUserName.get(m_iCurrentIndex);
					}
					else
					{
						m_strCurrentUserName= "";
					}
					// Order matters: buttons use the fresh id list, combos are defaulted to now,
					// and the fetch reads m_strCurrentUserId set above.
					EnableDisableButton();
					setDateTimeCombo();
					WFGetDiversionforUser();
					
					
				}
			}
		}
		catch(Exception e)
		{
			m_bError = true;
			m_strErrorMsg = e.getMessage();
		}
		return m_strInit;
	}

	/**
	 * Rebuilds all twelve combo lists and resets the From and To selections to the current date,
	 * hour and minute, discarding any earlier choices; day lists get 31 entries whatever the
	 * month.
	 */
	public void setDateTimeCombo()
	{
		m_FromListDay = new ArrayList();
		m_ToListDay = new ArrayList();
		for(int i=1;i<=31;i++)
		{
			m_FromListDay.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
			m_ToListDay.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
		}
		
		//set Month
		m_FromlistMonth = new ArrayList();
		m_TolistMonth = new ArrayList();
		String[] month = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
		for( int i=1;i<=12;i++)
		{
			m_FromlistMonth.add(new SelectItem(String.valueOf(i), month[i-1]));
			m_TolistMonth.add(new SelectItem(String.valueOf(i), month[i-1]));
		}
		
		//set year
		m_TolistYear = new ArrayList();
		m_FromlistYear = new ArrayList();
		Calendar cal = new GregorianCalendar();
		// Offers six years: if the current year is Y, values Y through Y+5.
		for(int i=cal.get(Calendar.YEAR);i<cal.get(Calendar.YEAR)+6;i++)
		{
			m_TolistYear.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
			m_FromlistYear.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
		}
		
		//Set default Date Month and Year
		m_strToDay = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH is zero-based, so +1 matches the 1 to 12 values of the month lists.
		m_strToMonth = String.valueOf(cal.get(Calendar.MONTH)+1);
		m_strToYear= String.valueOf(cal.get(Calendar.YEAR));
		
		m_strFromDay=String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		m_strFromMonth=String.valueOf(cal.get(Calendar.MONTH)+1);
		m_strFromYear = String.valueOf(cal.get(Calendar.YEAR));
		
		//Set Default Hours and Minutes
		m_strFromHours =  String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		m_strToHours = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		m_strFromMinutes =  String.valueOf(cal.get(Calendar.MINUTE));
		m_strToMinutes = String.valueOf(cal.get(Calendar.MINUTE));
		
		//Fill the hour and minute lists
		populateListHours();
		populateListMinutes();
	}
	/**
	 * Values stay unpadded while labels get a leading zero below 10, e.g. value "7" label "07";
	 * keeping values unpadded lets the defaults from setDateTimeCombo select the matching entry.
	 */
	public void populateListHours()
	{
		m_FromListHours = new ArrayList();
		m_ToListHours = new ArrayList();
		for(int i=0;i<24;i++)
		{
			if(i<10)
			{
				m_FromListHours.add(new SelectItem(String.valueOf(i), "0" + String.valueOf(i)));
				m_ToListHours.add(new SelectItem(String.valueOf(i), "0" + String.valueOf(i)));
			}			
			else
			{
				m_FromListHours.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
				m_ToListHours.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
			}			
		}
		
	}
	/**
	 * Same scheme as the hours for 0 to 59: value "5", label "05".
	 */
	public void populateListMinutes()
	{
		m_FromlistMinutes = new ArrayList();
		m_TolistMinutes = new ArrayList();
		for(int i=0;i<60;i++)
		{
			if(i<10)
			{
				m_FromlistMinutes.add(new SelectItem(String.valueOf(i), "0" + String.valueOf(i)));
				m_TolistMinutes.add(new SelectItem(String.valueOf(i), "0" + String.valueOf(i)));				
			}
			else
			{
				m_FromlistMinutes.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
				m_TolistMinutes.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
			}
		}
	}
	/**
	 * Trims the To day list to the chosen month's length by mapping it to a code: "0" for 31 days,
	 * "1" for February, "2" for 30 days. A month outside 1 to 12 leaves the list unchanged; a
	 * non-numeric month throws NumberFormatException out of this method.
	 */
	public void crToDateComboListener()
	{
		switch(Integer.parseInt(m_strToMonth))
		{
			case 1: setDateListForMonth_Year(m_ToListDay, "0",m_strToYear);
					break;
			// February also needs the year so the leap-year test can add day 29.
			case 2: setDateListForMonth_Year(m_ToListDay, "1",m_strToYear);
					break;
			case 3: setDateListForMonth_Year(m_ToListDay, "0",m_strToYear);
					break;
			case 4: setDateListForMonth_Year(m_ToListDay, "2",m_strToYear);
					break;
			case 5: setDateListForMonth_Year(m_ToListDay, "0",m_strToYear);
					break;
			case 6: setDateListForMonth_Year(m_ToListDay, "2",m_strToYear);
					break;
			case 7: setDateListForMonth_Year(m_ToListDay, "0",m_strToYear);
					break;
			case 8: setDateListForMonth_Year(m_ToListDay, "0",m_strToYear);
					break;
			case 9: setDateListForMonth_Year(m_ToListDay, "2",m_strToYear);
					break;
			case 10: setDateListForMonth_Year(m_ToListDay, "0",m_strToYear);
					break;
			case 11: setDateListForMonth_Year(m_ToListDay, "2",m_strToYear);
					break;
			case 12: setDateListForMonth_Year(m_ToListDay, "0",m_strToYear);
					break;
			default:
					break;
		}
	}
	
	/**
	 * Same mapping as crToDateComboListener applied to the From day list and From year.
	 */
	public void crFromDateComboListener()
	{
		switch(Integer.parseInt(m_strFromMonth))
		{
			case 1: setDateListForMonth_Year(m_FromListDay, "0",m_strFromYear);
					break;
			case 2: setDateListForMonth_Year(m_FromListDay, "1",m_strFromYear);
					break;
			case 3: setDateListForMonth_Year(m_FromListDay, "0",m_strFromYear);
					break;
			case 4: setDateListForMonth_Year(m_FromListDay, "2",m_strFromYear);
					break;
			case 5: setDateListForMonth_Year(m_FromListDay, "0",m_strFromYear);
					break;
			case 6: setDateListForMonth_Year(m_FromListDay, "2",m_strFromYear);
					break;
			case 7: setDateListForMonth_Year(m_FromListDay, "0",m_strFromYear);
					break;
			case 8: setDateListForMonth_Year(m_FromListDay, "0",m_strFromYear);
					break;
			case 9: setDateListForMonth_Year(m_FromListDay, "2",m_strFromYear);
					break;
			case 10: setDateListForMonth_Year(m_FromListDay, "0",m_strFromYear);
					break;
			case 11: setDateListForMonth_Year(m_FromListDay, "2",m_strFromYear);
					break;
			case 12: setDateListForMonth_Year(m_FromListDay, "0",m_strFromYear);
					break;
			default:
					break;
		}
	}
	
	/**
	 * Clears and refills the given list in place, so the bean field bound to the page changes
	 * directly. Code "1" adds day 29 only when GregorianCalendar.isLeapYear holds for the parsed
	 * year, e.g. 29 entries for a year divisible by 4 but not by 100; codes other than "0", "1"
	 * and "2" leave the list as it was. The selected day string is not touched.
	 */
	public void setDateListForMonth_Year(ArrayList listDay,String month ,String year)
	{		
		// Used only for its isLeapYear method.
		GregorianCalendar cal = new GregorianCalendar();
        if(month.equalsIgnoreCase("0"))
        {
        	listDay.clear();
        	for(int i=1;i<=31;i++)
        	{
        		listDay.add(new SelectItem(String.valueOf(i),String.valueOf(i)));
        	}
        }
        else if (month.equalsIgnoreCase("1"))
        {
        	listDay.clear();
        	for(int i=1;i<=28;i++)
        	{
        		listDay.add(new SelectItem(String.valueOf(i),String.valueOf(i)));
        	}
        	if(cal.isLeapYear(Integer.parseInt(year)))
        	{
        		listDay.add(new SelectItem("29","29"));
        	}
        }
        else if (month.equalsIgnoreCase("2"))
        {
        	listDay.clear();
        	for(int i=1;i<=30;i++)
        	{        		
        		listDay.add(new SelectItem(String.valueOf(i),String.valueOf(i)));
        	}
        }
	}
	
	/**
	 * Resets the diversion flag and error before the call, then sends the get request and parses
	 * the reply. Any exception, including a non-numeric server port, is discarded, leaving the
	 * flag false and no error message set.
	 */
	public void WFGetDiversionforUser()
	{
		m_bDiversionAlreadySet = false;
		m_bError = false;
		m_strErrorMsg = "";
		
		try
		{
		String strInputXml = generateXML_WFGetDiversionforUser();
		// The port is stored as a string in the cabinet info and parsed here.
		String strOutputXml = WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
		parseXML_WFGetDiversionforUser(strOutputXml);
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Builds the get request with cabinet, session id, zip buffer, right string and the current
	 * user id. Both WDUtility calls share one try, so if GetZipBuffer throws both ZipBuffer and
	 * RightFlag are left out.
	 */
	public String generateXML_WFGetDiversionforUser()
	{
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFGetDiversionforUser", "Input");
		wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
		try{
			wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
			wfInputXml.appendTagAndValue("RightFlag", WDUtility.GetRightString());
			}catch(Exception e){}
		
		wfInputXml.appendTagAndValue("UserId", m_strCurrentUserId);
		wfInputXml.appendEndCallName("WFGetDiversionforUser", "Input");
		return wfInputXml.toString();
	}
	
	/**
	 * Main code 0 marks a diversion as present and copies its details; 11 reports the status
	 * subject as the error; 18 leaves no error and the flag false; any other code reports the
	 * status error message.
	 */
	public void parseXML_WFGetDiversionforUser(String strOutputXml)
	{
		m_bError = false;
		m_strErrorMsg = "";
		m_bDiversionAlreadySet = false;
		WDCallStatus objCallStatus = new WDCallStatus();
		objCallStatus.populateCallStatus(strOutputXml);
		WDParser objParser = new WDParser(strOutputXml);
		if (objCallStatus.getM_iMainCode() == 0)
		{
			m_bDiversionAlreadySet = true;
			m_strAssignedToIndex = objParser.GetStringValueOf("AssignedToUserId", "", true);
			m_strAssignedTo = objParser.GetStringValueOf("AssignedToUserName", "", true);
			try{
				// If either conversion throws, m_strTo and m_strFrom keep whatever values they
				// held before.
				m_strTo = WDUtility.reverseDate(objParser.GetStringValueOf("To", "", true),WDUtility.getGenRSB(), m_objWDSession.getM_strDateFormat());
				m_strFrom = WDUtility.reverseDate(objParser.GetStringValueOf("From", "", true),WDUtility.getGenRSB(), m_objWDSession.getM_strDateFormat());
			}catch(Exception e){}
			m_strCurrentWorkItemsFlag = objParser.GetStringValueOf("CurrentWorkitemsFlag", "N", true);
		}
		else if (objCallStatus.getM_iMainCode() == 11)
		{
			m_bError = true;
			m_strErrorMsg = objCallStatus.getM_strSubject();
		}
		else if (objCallStatus.getM_iMainCode() == 18)
		{
			
		}
		else
		{
			m_bError = true;
			m_strErrorMsg = objCallStatus.getM_strErrorMsg();
		}
	}
	
	/**
	 * Driven only by the id list size: with 3 ids, index 0 enables Next only, index 2 enables
	 * previous only; with 0 ids both stay off because 0 < -1 is false.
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
	 * Steps back unless already at 0, then reloads everything for the user at the new index.
	 */
	public String previous()
	{
		if (m_iCurrentIndex != 0)
		{
			m_iCurrentIndex--;
		}
		// Requires both lists to have an entry at the current index.
		m_strCurrentUserId = (String) m_arrUserId.get(m_iCurrentIndex);
		m_strCurrentUserName= (String) m_arrUserName.get(m_iCurrentIndex);
		m_bError = false;
		m_strErrorMsg = "";
		m_bDiversionAlreadySet = false;
		m_strAssignedTo = "";
		m_strAssignedToIndex = "";
		// ClearFields resets the selection and combos before the buttons are recomputed and the
		// new user's diversion is fetched; the fetch needs m_strCurrentUserId set above.
		ClearFields();
		EnableDisableButton();
		WFGetDiversionforUser();
		return "";
	}
	
	public String Next()
	{
		// Advances only while below the last index of both lists, so the shorter list bounds it:
		// with 3 ids and 2 names the index stops at 1.
		if (m_iCurrentIndex < m_arrUserId.size() - 1 && m_iCurrentIndex < m_arrUserName.size() - 1)
		{
			m_iCurrentIndex++;
		}
		m_strCurrentUserId = (String) m_arrUserId.get(m_iCurrentIndex);
		m_strCurrentUserName= (String) m_arrUserName.get(m_iCurrentIndex);
		m_bError = false;
		m_strErrorMsg = "";
		m_bDiversionAlreadySet = false;
		m_strAssignedTo = "";
		m_strAssignedToIndex = "";
		ClearFields();
		EnableDisableButton();
		WFGetDiversionforUser();
		return "";
	}
	
	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}

	public int getM_iAction() {
		return m_iAction;
	}

	public void setM_iAction(int m_iAction) {
		this.m_iAction = m_iAction;
	}

	public String getM_strCurrentUserId() {
		return m_strCurrentUserId;
	}

	public void setM_strCurrentUserId(String m_strCurrentUserId) {
		this.m_strCurrentUserId = m_strCurrentUserId;
	}

	public String getM_strCurrentUserName() {
		return m_strCurrentUserName;
	}

	public void setM_strCurrentUserName(String m_strCurrentUserName) {
		this.m_strCurrentUserName = m_strCurrentUserName;
	}

	public ArrayList getM_arrUserName() {
		return m_arrUserName;
	}

	public void setM_arrUserName(ArrayList m_arrUserName) {
		this.m_arrUserName = m_arrUserName;
	}

	public ArrayList getM_arrUserId() {
		return m_arrUserId;
	}

	public void setM_arrUserId(ArrayList m_arrUserId) {
		this.m_arrUserId = m_arrUserId;
	}

	public boolean isM_bEnablePrevButton() {
		return m_bEnablePrevButton;
	}

	public void setM_bEnablePrevButton(boolean m_bEnablePrevButton) {
		this.m_bEnablePrevButton = m_bEnablePrevButton;
	}

	public boolean isM_bEnableNextButton() {
		return m_bEnableNextButton;
	}

	public void setM_bEnableNextButton(boolean m_bEnableNextButton) {
		this.m_bEnableNextButton = m_bEnableNextButton;
	}

	public int getM_iCurrentIndex() {
		return m_iCurrentIndex;
	}

	public void setM_iCurrentIndex(int m_iCurrentIndex) {
		this.m_iCurrentIndex = m_iCurrentIndex;
	}

	public boolean isM_bDiversionAlreadySet() {
		return m_bDiversionAlreadySet;
	}

	public void setM_bDiversionAlreadySet(boolean m_bDiversionAlreadySet) {
		this.m_bDiversionAlreadySet = m_bDiversionAlreadySet;
	}

	public String getM_strAssignedTo() {
		return m_strAssignedTo;
	}

	public void setM_strAssignedTo(String m_strAssignedTo) {
		this.m_strAssignedTo = m_strAssignedTo;
	}

	public String getM_strAssignedToIndex() {
		return m_strAssignedToIndex;
	}

	public void setM_strAssignedToIndex(String m_strAssignedToIndex) {
		this.m_strAssignedToIndex = m_strAssignedToIndex;
	}

	public ArrayList getM_ToListDay() {
		return m_ToListDay;
	}

	public void setM_ToListDay(ArrayList m_ToListDay) {
		this.m_ToListDay = m_ToListDay;
	}

	public ArrayList getM_TolistYear() {
		return m_TolistYear;
	}

	public void setM_TolistYear(ArrayList m_TolistYear) {
		this.m_TolistYear = m_TolistYear;
	}

	public ArrayList getM_TolistMonth() {
		return m_TolistMonth;
	}

	public void setM_TolistMonth(ArrayList m_TolistMonth) {
		this.m_TolistMonth = m_TolistMonth;
	}

	public ArrayList getM_FromListDay() {
		return m_FromListDay;
	}

	public void setM_FromListDay(ArrayList m_FromListDay) {
		this.m_FromListDay = m_FromListDay;
	}

	public ArrayList getM_FromlistYear() {
		return m_FromlistYear;
	}

	public void setM_FromlistYear(ArrayList m_FromlistYear) {
		this.m_FromlistYear = m_FromlistYear;
	}

	public ArrayList getM_FromlistMonth() {
		return m_FromlistMonth;
	}

	public void setM_FromlistMonth(ArrayList m_FromlistMonth) {
		this.m_FromlistMonth = m_FromlistMonth;
	}

	public String getM_strToDay() {
		return m_strToDay;
	}

	public void setM_strToDay(String m_strToDay) {
		this.m_strToDay = m_strToDay;
	}

	public String getM_strToYear() {
		return m_strToYear;
	}

	public void setM_strToYear(String m_strToYear) {
		this.m_strToYear = m_strToYear;
	}

	public String getM_strToMonth() {
		return m_strToMonth;
	}

	public void setM_strToMonth(String m_strToMonth) {
		this.m_strToMonth = m_strToMonth;
	}

	public String getM_strFromDay() {
		return m_strFromDay;
	}

	public void setM_strFromDay(String m_strFromDay) {
		this.m_strFromDay = m_strFromDay;
	}

	public String getM_strFromYear() {
		return m_strFromYear;
	}

	public void setM_strFromYear(String m_strFromYear) {
		this.m_strFromYear = m_strFromYear;
	}

	public String getM_strFromMonth() {
		return m_strFromMonth;
	}

	public void setM_strFromMonth(String m_strFromMonth) {
		this.m_strFromMonth = m_strFromMonth;
	}

	public boolean isM_bIncludeCurrWorkItems() {
		return m_bIncludeCurrWorkItems;
	}

	public void setM_bIncludeCurrWorkItems(boolean m_bIncludeCurrWorkItems) {
		this.m_bIncludeCurrWorkItems = m_bIncludeCurrWorkItems;
	}

	public String getM_strTo() {
		return m_strTo;
	}

	public void setM_strTo(String m_strTo) {
		this.m_strTo = m_strTo;
	}

	public String getM_strFrom() {
		return m_strFrom;
	}

	public void setM_strFrom(String m_strFrom) {
		this.m_strFrom = m_strFrom;
	}

	public String getM_strCurrentWorkItemsFlag() {
		return m_strCurrentWorkItemsFlag;
	}

	public void setM_strCurrentWorkItemsFlag(String m_strCurrentWorkItemsFlag) {
		this.m_strCurrentWorkItemsFlag = m_strCurrentWorkItemsFlag;
	}

	public String getM_strSelectedUserName() {
		return m_strSelectedUserName;
	}

	public void setM_strSelectedUserName(String m_strSelectedUserName) {
		this.m_strSelectedUserName = m_strSelectedUserName;
	}

	public String getM_strSelectedUserIndex() {
		return m_strSelectedUserIndex;
	}

	public void setM_strSelectedUserIndex(String m_strSelectedUserIndex) {
		this.m_strSelectedUserIndex = m_strSelectedUserIndex;
	}

	public boolean isM_bAssignBackDivertWorkItems() {
		return m_bAssignBackDivertWorkItems;
	}

	public void setM_bAssignBackDivertWorkItems(boolean m_bAssignBackDivertWorkItems) {
		this.m_bAssignBackDivertWorkItems = m_bAssignBackDivertWorkItems;
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, setting an error message
	 * and a FocusId response header listing the page components to focus. Order: both dates valid,
	 * From not after To, neither date before today, time order when From and To fall on one day,
	 * From and To times not before now when on today, then target user checks; only when all pass
	 * does it call AssignDiversion.
	 */
	public String Assign()
	{
		m_bError = false;
		m_strErrorMsg = "";

		
		// VerifyDate takes year, month and day in that order.
		if (!WDUtility.VerifyDate(m_strFromYear, m_strFromMonth, m_strFromDay))
		{
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("INVALID_FROM_DATE", "WDGEN");
			WDUtility.setResponseHeader("FocusId", "setdiversion:fromDay,setdiversion:fromMonth,setdiversion:fromYear");
			return "";
		}
		if (!WDUtility.VerifyDate(m_strToYear, m_strToMonth, m_strToDay))
		{
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("INVALID_TO_DATE", "WDGEN");
			WDUtility.setResponseHeader("FocusId", "setdiversion:toDay,setdiversion:toMonth,setdiversion:toYear");
			return "";
		}
		
		Calendar cal = new GregorianCalendar();
		//Current Date
		
		Calendar current = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
		// Month minus 1 because GregorianCalendar months are zero-based; the VerifyDate checks
		// above run before these strings are parsed.
		Calendar ToCheckDate = new GregorianCalendar(Integer.parseInt(m_strToYear),Integer.parseInt(m_strToMonth)-1,Integer.parseInt(m_strToDay));			
		Calendar FromCheckDate = new GregorianCalendar(Integer.parseInt(m_strFromYear),Integer.parseInt(m_strFromMonth)-1,Integer.parseInt(m_strFromDay));	
		
		Calendar currentdatetime = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE));
		
		Calendar ToCheckDatetime = new GregorianCalendar(Integer.parseInt(m_strToYear),Integer.parseInt(m_strToMonth)-1,Integer.parseInt(m_strToDay),Integer.parseInt(m_strToHours),Integer.parseInt(m_strToMinutes));
		
		Calendar FromCheckDatetime = new GregorianCalendar(Integer.parseInt(m_strFromYear),Integer.parseInt(m_strFromMonth)-1,Integer.parseInt(m_strFromDay),Integer.parseInt(m_strFromHours),Integer.parseInt(m_strFromMinutes));
	
	
		
		// Equal From and To dates pass here; their times are compared further down.
		if (FromCheckDate.after(ToCheckDate))
		{
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("DATE_VALIDATION_MSG_3", "WDGEN");
			WDUtility.setResponseHeader("FocusId", "setdiversion:fromDay,setdiversion:fromMonth,setdiversion:fromYear");
			return "";
		}
		
		// Strictly before today fails; From today passes and is then checked against the current
		// time.
		if (FromCheckDate.before(current))
		{
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("DATE_VALIDATION_MSG_4", "WDGEN");
			WDUtility.setResponseHeader("FocusId", "setdiversion:fromDay,setdiversion:fromMonth,setdiversion:fromYear");
			return "";
		}
		
		if (ToCheckDate.before(current))
		{
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("DATE_VALIDATION_MSG_5", "WDGEN");
			WDUtility.setResponseHeader("FocusId", "setdiversion:toDay,setdiversion:toMonth,setdiversion:toYear");
			return "";
		}
		
		// When From and To are the same day, From time must not be later than To time; e.g. From
		// 14:30 and To 14:15 fails on 30 > 15, while equal times pass.
		if(FromCheckDatetime.get(Calendar.DAY_OF_MONTH)== ToCheckDatetime.get(Calendar.DAY_OF_MONTH) && 
				FromCheckDatetime.get(Calendar.MONTH)==ToCheckDatetime.get(Calendar.MONTH) &&
				FromCheckDatetime.get(Calendar.YEAR)==ToCheckDatetime.get(Calendar.YEAR))
		{
			int isTimeErrorFlag;
			
			if(FromCheckDatetime.get(Calendar.HOUR_OF_DAY)>Integer.parseInt(m_strToHours))
			{
				isTimeErrorFlag=1;
			}			
			else if(FromCheckDatetime.get(Calendar.HOUR_OF_DAY)==Integer.parseInt(m_strToHours) && FromCheckDatetime.get(Calendar.MINUTE)>Integer.parseInt(m_strToMinutes))
			{
				isTimeErrorFlag=1;
			}
			else
			{
				isTimeErrorFlag=0;
			}
			
			if(isTimeErrorFlag == 1)
			{
				m_bError = true;
				m_strErrorMsg = WDUtility.GetRSBMessage("TIME_VALIDATION_MSG_3", "WDGEN");//From time is later than to time
				WDUtility.setResponseHeader("FocusId", "setdiversion:toDay,setdiversion:toMonth,setdiversion:toYear");
				return "";
			}
		}
		
		// When From is today, its hour:minute must not be earlier than now; e.g. at 10:05 a From
		// of 10:04 fails and 10:05 passes, since seconds are not compared.
		if(currentdatetime.get(Calendar.DAY_OF_MONTH)== FromCheckDatetime.get(Calendar.DAY_OF_MONTH) && 
				currentdatetime.get(Calendar.MONTH)==FromCheckDatetime.get(Calendar.MONTH) &&
				currentdatetime.get(Calendar.YEAR)==FromCheckDatetime.get(Calendar.YEAR))
		{
			
			int isTimeErrorFlag;
			
			if(currentdatetime.get(Calendar.HOUR_OF_DAY)>Integer.parseInt(m_strFromHours))
			{
				isTimeErrorFlag=1;
			}			
			else if(currentdatetime.get(Calendar.HOUR_OF_DAY)==Integer.parseInt(m_strFromHours) && currentdatetime.get(Calendar.MINUTE)>Integer.parseInt(m_strFromMinutes))
			{
				isTimeErrorFlag=1;
			}
			else
			{
				isTimeErrorFlag=0;
			}
			
			if(isTimeErrorFlag == 1)
			{
				m_bError = true;
				m_strErrorMsg = WDUtility.GetRSBMessage("TIME_VALIDATION_MSG_4", "WDGEN");//From time is less than current time
				WDUtility.setResponseHeader("FocusId", "setdiversion:toDay,setdiversion:toMonth,setdiversion:toYear");
				return "";
			}
		}
		
		// Same check as above for the To time when the To date is today.
		if(currentdatetime.get(Calendar.DAY_OF_MONTH)== ToCheckDatetime.get(Calendar.DAY_OF_MONTH) && 
				currentdatetime.get(Calendar.MONTH)==ToCheckDatetime.get(Calendar.MONTH) &&
				currentdatetime.get(Calendar.YEAR)==ToCheckDatetime.get(Calendar.YEAR))
		{
			int isTimeErrorFlag;
			
			if(currentdatetime.get(Calendar.HOUR_OF_DAY)>Integer.parseInt(m_strToHours))
			{
				isTimeErrorFlag=1;
			}			
			else if(currentdatetime.get(Calendar.HOUR_OF_DAY)==Integer.parseInt(m_strToHours) && currentdatetime.get(Calendar.MINUTE)>Integer.parseInt(m_strToMinutes))
			{
				isTimeErrorFlag=1;
			}
			else
			{
				isTimeErrorFlag=0;
			}
			
			if(isTimeErrorFlag == 1)
			{
				m_bError = true;
				m_strErrorMsg = WDUtility.GetRSBMessage("TIME_VALIDATION_MSG_5", "WDGEN");//To time is less than current time
				WDUtility.setResponseHeader("FocusId", "setdiversion:toDay,setdiversion:toMonth,setdiversion:toYear");
				return "";
			}
		}
		
		// "" and "0" both mean no target chosen.
		if (!(m_strSelectedUserIndex.equalsIgnoreCase("")) && !(m_strSelectedUserIndex.equalsIgnoreCase("0")))
		{
			if (m_strSelectedUserName.trim().length() == 0)
			{
				m_bError = true;
				m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_USER", "WDGEN");
				return "";
			}
			else if (m_strCurrentUserId.equalsIgnoreCase(m_strSelectedUserIndex))
			{
				m_bError = true;
				m_strErrorMsg = WDUtility.GetRSBMessage("SELECT_ANOTHER_USER", "WDGEN");
				WDUtility.setResponseHeader("FocusId", "setdiversion:assignedName");
				return "";
			}
			else
			{
				// Any failure inside AssignDiversion shows through m_bError and m_strErrorMsg.
				AssignDiversion();
				return "";
			}
		}
		else
		{
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_USER", "WDGEN");
		}
		return "";
	}
	
	/**
	 * With an existing diversion it sends "D" first and sends "I" only if that produced no error;
	 * the refetch runs only after a successful "I". ClearFields runs on every path, so selections
	 * and date combos reset to now even after a failed call.
	 */
	public String AssignDiversion()
	{
		
		if(m_bDiversionAlreadySet)
		{
			//Remove Diversion
			WFSetDiversionforUser("D");
			if(!m_bError)
			{
				//Set Diversion
				WFSetDiversionforUser("I");
				if(!m_bError)
				{
					WFGetDiversionforUser();
				}
			}
		}
		else
		{
			//Set Diversion
			WFSetDiversionforUser("I");
			if(!m_bError)
			{
				WFGetDiversionforUser();
			}
		}
		ClearFields();
		return "";
	}
	
	/**
	 * Any exception from building, sending or parsing sets m_bError with an empty message;
	 * otherwise the parse decides the error state.
	 */
	public void WFSetDiversionforUser(String OperationFlag)
	{
		try
		{
			String strInputXml = generateXML_WFSetDiversionforUser(OperationFlag);
			String strOutputXml = WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
			parseXML_WFSetDiversionforUser(strOutputXml);
		}
		catch(Exception e)
		{
			m_bError = true;
			m_strErrorMsg = "";
		}
	}
	
	/**
	 * UserId is the user being diverted and AssignedToUserId the selected target. The flag is
	 * compared ignoring case, so "d" also yields a delete-only request and any other value yields
	 * "I" with dates and flags.
	 */
	public String generateXML_WFSetDiversionforUser(String OperationFlag)
	{
		WFInputXml wfInputXMl = new WFInputXml();
		wfInputXMl.appendStartCallName("WFSetDiversionforUser", "Input");
		wfInputXMl.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXMl.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
		try{
			wfInputXMl.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
			wfInputXMl.appendTagAndValue("RightFlag", WDUtility.GetRightString());
			}catch(Exception e){}
		wfInputXMl.appendTagAndValue("UserId", m_strCurrentUserId);

		if (OperationFlag.equalsIgnoreCase("D"))
		{
			wfInputXMl.appendTagAndValue("Operation",  "D");
		}
		else
		{
			wfInputXMl.appendTagAndValue("Operation",  "I");
			String fromTime = "";
			String toTime = "";
			// From gets seconds 00 and To gets 59, so the To minute is covered in full. Fields are
			// not zero-padded: year Y, month 3, day 5, hour 9, minute 7 give "Y-3-5 9:7:00".
			fromTime =" "+ m_strFromHours + ":"+m_strFromMinutes + ":"+"00";
			toTime = " "+ m_strToHours + ":"+m_strToMinutes + ":"+"59";
			String FromDate = m_strFromYear + "-" + m_strFromMonth + "-" +m_strFromDay+fromTime;
			String ToDate = m_strToYear + "-" + m_strToMonth + "-" + m_strToDay +toTime;
			
			// With time zones enabled, both dates are shifted by server minus client offset, e.g.
			// 330 and 60 give +270 minutes; a zero difference leaves them as built.
			if(m_objWDSession != null && m_objWDSession.isM_bEnableTimeZone()){
				int iMinutes = m_objWDSession.getM_iServerTimeDiff()- m_objWDSession.getM_iClientTimeDiff();
				if(iMinutes != 0){
					FromDate = WDUtility.addMinutesToDate(FromDate, (iMinutes), "yyyy-MM-dd");
					ToDate = WDUtility.addMinutesToDate(ToDate, (iMinutes), "yyyy-MM-dd");
				}
			}
			
			wfInputXMl.appendTagAndValue("AssignedToUserId",m_strSelectedUserIndex);
			wfInputXMl.appendTagAndValue("From",FromDate);
			wfInputXMl.appendTagAndValue("To",ToDate);
			if (m_bIncludeCurrWorkItems)
			{
				wfInputXMl.appendTagAndValue("CurrentWorkitemsFlag","Y");
			}
			else
			{
				wfInputXMl.appendTagAndValue("CurrentWorkitemsFlag","N");
			}
			if (m_bAssignBackDivertWorkItems)
			{
				wfInputXMl.appendTagAndValue("DivertedBackWorkItemsFlag","Y");
			}
			else
			{
				wfInputXMl.appendTagAndValue("DivertedBackWorkItemsFlag","N");
			}
		}
		wfInputXMl.appendEndCallName("WFSetDiversionforUser", "Input");
		return wfInputXMl.toString();
	}
	
	/**
	 * Main code 0 can still report a failure: the FailedInfo fragment is searched and any UserID
	 * entry in it becomes a DIVERSION_ALREADY_SET error. Code 18 leaves no error; any other code
	 * reports the status error message.
	 */
	public void parseXML_WFSetDiversionforUser(String strOutputXml)
	{
		m_bError = false;
		m_strErrorMsg = "";
		WDCallStatus objCallStatus = new WDCallStatus();
		WDParser objParser = new WDParser(strOutputXml);		
		objCallStatus.populateCallStatus(strOutputXml);	
		String strSubXml = "";
		if (objCallStatus.getM_iMainCode() == 0)
		{
				strSubXml = objParser.GetStringValueOf("FailedInfo", "", true);
				// Repoints the parser at the FailedInfo fragment so the UserID count reads from it
				// instead of the full reply.
				objParser.SetInputXML(strSubXml);
				int iListCount = objParser.GetNoOfFields("UserID", 0, strOutputXml.length());					
				if (iListCount>0)
				{
					m_bError = true;
					m_strErrorMsg = WDUtility.GetRSBMessage("DIVERSION_ALREADY_SET", "WDGEN");			
				}
		}
		else if (objCallStatus.getM_iMainCode() == 18)
		{
			
		}
		else
		{
			m_bError = true;
			m_strErrorMsg = objCallStatus.getM_strErrorMsg();
		}
	}
	
	/**
	 * Resets the target selection, checkbox and flag string and rebuilds the combos with the
	 * current date and time; m_bAssignBackDivertWorkItems, m_strTo and m_strFrom keep their
	 * values.
	 */
	private void ClearFields()
	{
		m_strSelectedUserIndex = "";
		m_strSelectedUserName = "";
		m_bIncludeCurrWorkItems = false;
		m_strCurrentWorkItemsFlag = "";
		setDateTimeCombo();
	}
	
	/**
	 * Sends only the delete request; on success it refetches, so m_bDiversionAlreadySet reflects
	 * what the server now reports, and clears the form. On failure the entered values stay on the
	 * page next to the error.
	 */
	public String Delete()
	{
		WFSetDiversionforUser("D");
		if (!m_bError)
		{
			WFGetDiversionforUser();
			ClearFields();
		}
		return "";
	}

	public ArrayList getM_FromListHours() {
		return m_FromListHours;
	}

	public void setM_FromListHours(ArrayList m_FromListHours) {
		this.m_FromListHours = m_FromListHours;
	}

	public ArrayList getM_ToListHours() {
		return m_ToListHours;
	}

	public void setM_ToListHours(ArrayList m_ToListHours) {
		this.m_ToListHours = m_ToListHours;
	}

	public ArrayList getM_FromlistMinutes() {
		return m_FromlistMinutes;
	}

	public void setM_FromlistMinutes(ArrayList m_FromlistMinutes) {
		this.m_FromlistMinutes = m_FromlistMinutes;
	}

	public void setM_TolistMinutes(ArrayList m_TolistMinutes) {
		this.m_TolistMinutes = m_TolistMinutes;
	}

	public String getM_strToHours() {
		return m_strToHours;
	}

	public void setM_strToHours(String m_strToHours) {
		this.m_strToHours = m_strToHours;
	}

	public String getM_strToMinutes() {
		return m_strToMinutes;
	}

	public void setM_strToMinutes(String m_strToMinutes) {
		this.m_strToMinutes = m_strToMinutes;
	}

	public String getM_strFromHours() {
		return m_strFromHours;
	}

	public void setM_strFromHours(String m_strFromHours) {
		this.m_strFromHours = m_strFromHours;
	}

	public String getM_strFromMinutes() {
		return m_strFromMinutes;
	}

	public void setM_strFromMinutes(String m_strFromMinutes) {
		this.m_strFromMinutes = m_strFromMinutes;
	}

	public ArrayList getM_TolistMinutes() {
		return this.m_TolistMinutes;
	}

}
