/*
 * JSF view-scoped backing bean for a page that builds up a list of reminders for a workitem and
 * submits them to the workflow server in one call. getM_strInit reads request parameters when the
 * page renders and fills the date and time combos. enableUserBut and enableLaterOnOption switch
 * which inputs are active, and AddReminder validates the form and appends a WDReminderInfo to
 * m_arrAddedReminders, while DeleteReminders, enableAllReminders and disable_AllCheckBox manage
 * the checkboxes on that list. SetReminders turns the whole list into a WFSetReminders input XML,
 * sends it through WFCallBroker and sets m_bClose when the server's main code is 0. Errors are
 * shared through m_bError and m_strErrorMsg, which most actions clear on entry and set on failure.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.wfdesktop.baseclasses.WDReminderInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Element;
import nu.xom.ParsingException;

@ManagedBean
@ViewScoped
public class WDSetReminders implements Serializable 
{
	/**
	 * Returned unchanged by getM_strInit, whose real work is the side effects it runs when the
	 * page evaluates the property.
	 */
	private String m_strInit="";
	private WDSession m_objWDSession;

	/**
	 * Set by the actions on failure and cleared at their start; the page reads it together with
	 * m_strErrorMsg.
	 */
	private boolean m_bError ;
	private String m_strErrorMsg ;  // to show error message 
	private String m_strDateFormat ; 
	
	/**
	 * Action request parameter; only the value 1 makes getM_strInit load the form.
	 */
	private int m_iAction;
	private String m_strProcessInstanceId ;
	private String m_strWorkitemId ;
	/**
	 * Recipient choice read by enableUserBut and AddReminder: "1" is the session's own user, "2" a
	 * chosen user and "3" a chosen group.
	 */
	private String m_strRemind ;
	/**
	 * Enable flags for the user and group picker buttons, switched together by enableUserBut and
	 * AddReminder.
	 */
	private boolean m_bEnableUserBut;
	private boolean m_bEnableGroupBut;
	/**
	 * Raw list of WDReminderInfo objects added in this view; SetReminders sends it, and the delete
	 * and checkbox methods walk it.
	 */
	private ArrayList m_arrAddedReminders;
	/**
	 * Option lists built by setDateTimeCombo; they stay null until that runs, so
	 * crDateComboListener needs it to have run first.
	 */
	private ArrayList m_listDay ;
	private ArrayList m_listMonth ;
	private ArrayList m_listYear ;
	private ArrayList m_listHrs ;
	private ArrayList m_listMins ;
	/**
	 * Selected combo values kept as strings; AddReminder parses them with Integer.parseInt.
	 */
	private String m_strDay ;
	private String m_strMonth ;
	private String m_strYear ;
	private String m_strHr ;
	private String m_strMin ;
	/**
	 * Current date-time string for the page, taken from the request or the server clock and
	 * shifted by the session time difference in getM_strInit.
	 */
	private String m_strCurrentDateTime ;
	private String m_strTimeZone ;
	private boolean m_bEnableLaterOnOption ;
	/**
	 * "4" means remind at the current time and "5" enables the later-on date and time combos.
	 */
	private String m_strReminderOn ;
	private String m_strUserIndex ;
	private String m_strUserName ;
	private String m_strComments;
	private String m_strGroupName ;
	private String m_strGroupIndex ;
	/**
	 * Header checkbox for the reminder table; when true, DeleteReminders drops the whole list
	 * regardless of row selections.
	 */
	private boolean m_bAllCheckbox ;
	private boolean m_bRenderRemTable ;
	/**
	 * Set only when the server accepts the reminders, so the page can close.
	 */
	private boolean m_bClose ;

	private String m_strTaskId;
	private String m_strSubTaskId;
	private String m_strTaskName;

	/**
	 * True only when getM_strInit saw a TaskId; it makes generateXML_SetReminders add TaskId and
	 * SubTaskId to each reminder and is cleared after each generation.
	 */
	private boolean m_bTaskCheck;
	
	public WDSetReminders( ) 
	{
		m_strInit="";
		m_bError = false;
		m_strErrorMsg = "";
		m_iAction = 0;
		m_strProcessInstanceId = "";
		m_strWorkitemId= "";
		m_strRemind = "";
		m_bEnableUserBut = false;
		m_bEnableGroupBut = false;
		m_arrAddedReminders = new ArrayList();
		m_listDay = null;
		m_listMonth = null;
		m_listYear = null;
		m_listHrs = null;
		m_listMins = null;
		m_strDay = "";
		m_strMonth = "";
		m_strYear = "";
		m_strHr = "";
		m_strMin = "";
		m_strCurrentDateTime = "";
		m_strTimeZone = "";
		m_bEnableLaterOnOption = false;
		m_strReminderOn = "";
		m_strUserIndex = "";
		m_strUserName = "";
		m_strComments= "";
		m_strGroupName = "";
		m_strGroupIndex = "";
		m_bAllCheckbox = false;
		m_bRenderRemTable = false;
		m_bClose = false;
		m_strTaskId = "";
		m_strSubTaskId = "";
		m_strTaskName = "";
		
		// The session bean is looked up by EL name, so construction needs a live FacesContext and
		// a wDSession bean; the date format is copied once here and used for every later date
		// conversion.
		FacesContext fc = FacesContext.getCurrentInstance() ;
		m_objWDSession = (WDSession) fc.getApplication( ).evaluateExpressionGet( fc , "#{wDSession}", WDSession.class );

		m_strDateFormat = m_objWDSession.getM_strDateFormat( );
		m_bTaskCheck = false;
	}

	/**
	 * JSF calls this getter while rendering, so it serves as the page-load hook, and each
	 * evaluation while the request carries Action=1 reloads the fields and resets the form
	 * defaults. Any exception, such as a non-numeric Action, is caught and reported through
	 * m_bError and m_strErrorMsg instead of being thrown.
	 */
	public String getM_strInit() 
	{
		try
		{
			m_bError = false;
			m_strErrorMsg = "";

			HttpServletRequest objRequest = null;
			objRequest = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
			// Here and in every parameter check below, a value equal to "null" in any case is
			// treated like a missing one.
			if(objRequest != null && objRequest.getParameter("Action") != null && !objRequest.getParameter("Action").equalsIgnoreCase("null") && !objRequest.getParameter("Action").equalsIgnoreCase("") )
			{
				objRequest.getQueryString( );
				m_iAction  = Integer.parseInt( objRequest.getParameter("Action") );

				if(m_iAction == 1) //Add Reminder
				{
					if(objRequest.getParameter("ProcessInstanceID") != null && !objRequest.getParameter("ProcessInstanceID").equalsIgnoreCase("null") && !objRequest.getParameter("ProcessInstanceID").equalsIgnoreCase("") )
					{
						m_strProcessInstanceId = objRequest.getParameter("ProcessInstanceID");
					}
					else
					{
						m_strProcessInstanceId = "";
					}
					if(objRequest.getParameter("WorkitemID") != null && !objRequest.getParameter("WorkitemID").equalsIgnoreCase("null") && !objRequest.getParameter("WorkitemID").equalsIgnoreCase("") )
					{
						m_strWorkitemId   = objRequest.getParameter("WorkitemID");
					}
					else
					{
						m_strWorkitemId = "";
					}
					if(objRequest.getParameter("CurrentDateTime") != null && !objRequest.getParameter("CurrentDateTime").equalsIgnoreCase("null") && !objRequest.getParameter("CurrentDateTime").equalsIgnoreCase("") )
					{
						m_strCurrentDateTime = objRequest.getParameter("CurrentDateTime");
					}
					else
					{
						// Without a CurrentDateTime parameter, the first 16 characters of the
						// server's current date-time string are used instead.
						m_strCurrentDateTime = WDUtility.getCurrentDateTime().substring(0,16);
					}
					// TaskId has no else branch, so earlier values of the task fields and of
					// m_bTaskCheck survive when the parameter is absent.
					if(objRequest.getParameter("TaskId") != null && !objRequest.getParameter("TaskId").equalsIgnoreCase("null") && !objRequest.getParameter("TaskId").equalsIgnoreCase("") )
					{
						m_strTaskId   = objRequest.getParameter("TaskId");
						m_bTaskCheck = true;
					}
					
					if(objRequest.getParameter("SubTaskId") != null && !objRequest.getParameter("SubTaskId").equalsIgnoreCase("null") && !objRequest.getParameter("SubTaskId").equalsIgnoreCase("") )
					{
						m_strSubTaskId  = objRequest.getParameter("SubTaskId");
					}
					if(objRequest.getParameter("TaskName") != null && !objRequest.getParameter("TaskName").equalsIgnoreCase("null") && !objRequest.getParameter("TaskName").equalsIgnoreCase("") )
					{
						m_strTaskName  = objRequest.getParameter("TaskName");
					}
					if(objRequest.getParameter("TimeZone") != null && !objRequest.getParameter("TimeZone").equalsIgnoreCase("null") && !objRequest.getParameter("TimeZone").equalsIgnoreCase("") )
					{
						m_strTimeZone  = objRequest.getParameter("TimeZone");
					}
					else
					{
						m_strTimeZone = "-330";
					}

					// A localized colon and "00" are appended as seconds before any time-zone
					// shift.
					m_strCurrentDateTime = m_strCurrentDateTime+WDUtility.GetRSBMessage("COLON","WDGEN")+"00" ;

					if(m_objWDSession.isM_bEnableTimeZone())
					{
						// The shift is the server offset minus the client offset held in the
						// session; for example, a server value of 60 and a client value of 0 add
						// 60 minutes, while equal values leave the string unchanged.
						int iMinutes = m_objWDSession.getM_iServerTimeDiff() - m_objWDSession.getM_iClientTimeDiff();
						if( iMinutes != 0){
							m_strCurrentDateTime = WDUtility.addMinutesToDate(m_strCurrentDateTime, iMinutes, "yyyy-MM-dd");
						}
					}
					//Method to set Values in the combos
					setDateTimeCombo();
				
					// These defaults match the values AddReminder restores after each add: remind
					// a chosen user, at the current time, with the user picker enabled.
					m_strRemind = "2";
					m_strReminderOn = "4";
					m_bEnableUserBut = true;
					m_bRenderRemTable = false;
				}
			}

        }
        catch( Exception ex )
        {
            m_bError = true;
			m_strErrorMsg = ex.getMessage( );
        }

		return m_strInit;
	}

	public void setM_strInit(String strInit) 
	{
		m_strInit = strInit;
	}

	public String getM_strTaskName() 
	{
		return m_strTaskName;
	}

	public WDSession getM_objWDSession() 
	{
		return m_objWDSession;
	}

	public void setM_objWDSession(WDSession objWDSession) 
	{
		m_objWDSession = objWDSession;
	}
	public boolean isM_bError() 
	{
		return m_bError;
	}

	public void setM_bError(boolean bError) 
	{
		m_bError = bError;
	}

	public String getM_strErrorMsg() 
	{
		return m_strErrorMsg;
	}

	public void setM_strErrorMsg(String strErrorMsg) 
	{
		m_strErrorMsg = strErrorMsg;
	}
	public String getM_strDateFormat() 
	{
		return m_strDateFormat;
	}

	public void setM_strDateFormat(String strDateFormat) 
	{
		m_strDateFormat = strDateFormat;
	}

	public int getM_iAction() 
	{
		return m_iAction;
	}

	public void setM_iAction(int iAction) 
	{
		m_iAction = iAction;
	}

	public String getM_strProcessInstanceId() 
	{
		return m_strProcessInstanceId;
	}

	public void setM_strProcessInstanceId(String strProcessInstanceId) 
	{
		m_strProcessInstanceId = strProcessInstanceId;
	}

	public String getM_strWorkitemId() 
	{
		return m_strWorkitemId;
	}

	public void setM_strWorkitemId(String strWorkitemId) 
	{
		m_strWorkitemId = strWorkitemId;
	}


	public String getM_strRemind() 
	{
		return m_strRemind;
	}

	public void setM_strRemind(String strRemind) 
	{
		m_strRemind = strRemind;
	}

	/**
	 * Resets the pickers that do not apply to the new recipient choice. "1" clears both user and
	 * group and disables both buttons, "2" clears the group and enables the user button, and "3"
	 * clears the user and enables the group button; any other value changes nothing.
	 */
	public void enableUserBut() 
	{
		if(m_strRemind.equalsIgnoreCase("1"))
		{
			m_strGroupName = "";
			m_strGroupIndex = "";
			m_strUserIndex = "";
			m_strUserName = "";
			m_bEnableUserBut = false;
			m_bEnableGroupBut = false;
		}

		if(m_strRemind.equalsIgnoreCase("2"))
		{
			m_strGroupName = "";
			m_strGroupIndex = "";
			m_bEnableUserBut = true;
			m_bEnableGroupBut = false;
		}
		else if(m_strRemind.equalsIgnoreCase("3"))
		{
			m_strUserIndex = "";
			m_strUserName = "";
			m_bEnableGroupBut = true;
			m_bEnableUserBut = false;
		}
	}
	public boolean isM_bEnableUserBut() 
	{
		return m_bEnableUserBut;
	}
	public void setM_bEnableUserBut(boolean bEnableUserBut) 
	{
		m_bEnableUserBut = bEnableUserBut;
	}

	public boolean isM_bEnableGroupBut() 
	{
		return m_bEnableGroupBut;
	}
	public void setM_bEnableGroupBut(boolean bEnableGroupBut) 
	{
		m_bEnableGroupBut = bEnableGroupBut;
	}

	public ArrayList getM_arrAddedReminders() 
	{
		return m_arrAddedReminders;
	}

	public void setM_arrAddedReminders(ArrayList arrAddedReminders) 
	{
		m_arrAddedReminders = arrAddedReminders;
	}

	public ArrayList getM_listDay() 
	{
		return m_listDay;
	}

	public void setM_listDay(ArrayList listDay) 
	{
		m_listDay = listDay;
	}

	public ArrayList getM_listMonth() 
	{
		return m_listMonth;
	}
	public void setM_listMonth(ArrayList listMonth) 
	{
		m_listMonth = listMonth;
	}

	public ArrayList getM_listYear() 
	{
		return m_listYear;
	}
	public void setM_listYear(ArrayList listYear) 
	{
		m_listYear = listYear;
	}

	public ArrayList getM_listHrs() 
	{
		return m_listHrs;
	}

	public void setM_listHrs(ArrayList listHrs) 
	{
		m_listHrs = listHrs;
	}

	public ArrayList getM_listMins() 
	{
		return m_listMins;
	}

	public void setM_listMins(ArrayList listMins) 
	{
		m_listMins = listMins;
	}

	public String getM_strTaskId() 
	{
		return m_strTaskId;
	}

	public void setM_strTaskId(String strTaskId) 
	{
		m_strTaskId = strTaskId;
	}

	public String getM_strSubTaskId() 
	{
		return m_strSubTaskId;
	}

	public void setM_strSubTaskId(String strSubTaskId) 
	{
		m_strSubTaskId = strSubTaskId;
	}
	// to set values in the Date and Time combo box
	@SuppressWarnings("unchecked")
	public void setDateTimeCombo()
	{
		// Rebuilds every option list from scratch. Days carry the values 1 to 31 without padding,
		// while hours and minutes are two-digit strings such as "07".
		m_listDay = new ArrayList();
        for ( int i = 1; i <= 31; i++ )
        m_listDay.add( new SelectItem( String.valueOf( i ) , String.valueOf( i ) ) );

        m_listHrs = new ArrayList();
        for ( int i = 0; i <= 23; i++ )
        {
            if ( i < 10 )
            {
                m_listHrs.add( new SelectItem( "0"+String.valueOf( i ) , "0"+String.valueOf( i ) ) );
            }else 
            {
                m_listHrs.add( new SelectItem( String.valueOf( i ) , String.valueOf( i ) ) );
            }
        }

        m_listMins = new ArrayList();
        for ( int i = 0; i <= 59; i++ )
        {
            if ( i < 10 )
            {
                m_listMins.add( new SelectItem( "0"+String.valueOf( i ) , "0"+String.valueOf( i ) ) );
            }else 
            {
                m_listMins.add( new SelectItem( String.valueOf( i ) , String.valueOf( i ) ) );
            }
        }

        // Month options use the values 1 to 12 with localized names from the resource bundle as
        // labels; month[i-1] maps value 1 to the first entry.
        m_listMonth = new ArrayList();
        String[] month = new String[]{
                                WDUtility.GetRSBMessage( "JAN1","WDGEN"),
                                WDUtility.GetRSBMessage( "FEB1","WDGEN"),
                                WDUtility.GetRSBMessage( "MAR1","WDGEN"),
                                WDUtility.GetRSBMessage( "APR1","WDGEN"),
                                WDUtility.GetRSBMessage( "MAY1","WDGEN"),
                                WDUtility.GetRSBMessage( "JUN1","WDGEN"),
                                WDUtility.GetRSBMessage( "JUL1","WDGEN"),
                                WDUtility.GetRSBMessage( "AUG1","WDGEN"),
                                WDUtility.GetRSBMessage( "SEP1","WDGEN"),
                                WDUtility.GetRSBMessage( "OCT1","WDGEN"),
                                WDUtility.GetRSBMessage( "NOV1","WDGEN"),
                                WDUtility.GetRSBMessage( "DEC1","WDGEN")
                                        };

        for ( int i = 1; i <= 12; i++ )
            m_listMonth.add( new SelectItem( String.valueOf( i ) , month[i-1] ) );

        // Years run from ten after the current year down to ten before it, in descending order,
        // giving 21 entries; the first loop stops before the current year so the second loop adds
        // it exactly once.
        m_listYear = new ArrayList();
        Calendar cal = new GregorianCalendar();
        for ( int i = cal.get( Calendar.YEAR ) + 10; i > cal.get( Calendar.YEAR ); i-- )
        {
			m_listYear.add( new SelectItem( String.valueOf( i ) , String.valueOf( i ) ) );
        }
        for ( int i = cal.get( Calendar.YEAR ); i >= cal.get( Calendar.YEAR ) - 10; i-- )
        {
            m_listYear.add( new SelectItem( String.valueOf( i ) , String.valueOf( i ) ) );
        }
      
		// Default selections come from the server's current clock; Calendar.MONTH is zero-based,
		// hence the +1.
		m_strDay = String.valueOf(cal.get( Calendar.DAY_OF_MONTH ));
		m_strMonth = String.valueOf(cal.get( Calendar.MONTH ) + 1);
		m_strYear = String.valueOf(cal.get( Calendar.YEAR ));
		m_strHr = String.valueOf(cal.get( Calendar.HOUR_OF_DAY ));
		m_strMin = String.valueOf(cal.get( Calendar.MINUTE ));
	}



		/**
		 * Rebuilds the day list to fit the selected month and year.
		 *
		 */
	public void crDateComboListener()
	{
		 // Months map to codes for setDateListForMonth_Year: "0" for 31-day months, "1" for
		 // February and "2" for 30-day months. An empty or non-numeric m_strMonth throws
		 // NumberFormatException, and a value outside 1 to 12 leaves the day list as it is.
		 switch ( Integer.parseInt( m_strMonth) )
			{
				case 1:	setDateListForMonth_Year( m_listDay, "0", m_strYear );
							break;
				case 2:	setDateListForMonth_Year( m_listDay, "1", m_strYear );
							break;
				case 3:	setDateListForMonth_Year( m_listDay, "0", m_strYear );
							break;
				case 4:	setDateListForMonth_Year( m_listDay, "2", m_strYear );
							break;
				case 5:	setDateListForMonth_Year( m_listDay, "0", m_strYear );
							break;
				case 6:	setDateListForMonth_Year( m_listDay, "2", m_strYear );
							break;
				case 7:	setDateListForMonth_Year( m_listDay, "0", m_strYear );
							break;
				case 8:	setDateListForMonth_Year( m_listDay, "0", m_strYear );
							break;
				case 9:	setDateListForMonth_Year( m_listDay, "2", m_strYear );
							break;
				case 10:	setDateListForMonth_Year( m_listDay, "0", m_strYear );
							break;
				case 11:	setDateListForMonth_Year( m_listDay, "2", m_strYear );
							break;
				case 12:	setDateListForMonth_Year( m_listDay, "0", m_strYear );
							break;
				default:	break;
			}
	}

	/**
	 * Refills listDay in place, so the caller's list, normally m_listDay, must be non-null. For
	 * code "1" the year is parsed and 29 is added only when GregorianCalendar.isLeapYear accepts
	 * it; any code other than "0", "1" or "2" leaves the list untouched.
	 */
	public void setDateListForMonth_Year( ArrayList listDay, String month, String year )
    {
        GregorianCalendar cal = new GregorianCalendar();
        if ( month.equalsIgnoreCase( "0" ) )
        {
            listDay.clear();
            for ( int i = 1; i <= 31; i++ )
            {
                listDay.add( new SelectItem( String.valueOf( i ) , String.valueOf( i ) ) );
            }
        }else if ( month.equalsIgnoreCase( "1" ) )
        {
			listDay.clear();
            for ( int i = 1; i <= 28; i++ )
            {
                listDay.add( new SelectItem( String.valueOf( i ) , String.valueOf( i ) ) );
            }
            if( cal.isLeapYear( Integer.parseInt( year ) ) )
			listDay.add( new SelectItem( "29" , "29" ) );
            
        }else if ( month.equalsIgnoreCase( "2" ) )
        {
			listDay.clear();
            for ( int i = 1; i <= 30; i++ )
            {
                listDay.add( new SelectItem( String.valueOf( i ) , String.valueOf( i ) ) );
            }
        }
    }
	
	
	public String getM_strMonth() 
	{
		return m_strMonth;
	}

	public void setM_strMonth(String strMonth) 
	{
		m_strMonth = strMonth;
	}

	public String getM_strYear() 
	{
		return m_strYear;
	}

	public void setM_strYear(String strYear) 
	{
		m_strYear = strYear;
	}

	public String getM_strHr() 
	{
		return m_strHr;
	}

	public void setM_strHr(String strHr) 
	{
		m_strHr = strHr;
	}

	public String getM_strMin() 
	{
		return m_strMin;
	}

	public void setM_strMin(String strMin) 
	{
		m_strMin = strMin;
	}

	public String getM_strDay() 
	{
		return m_strDay;
	}

	public void setM_strDay(String strDay) 
	{
		m_strDay = strDay;
	}

	public String getM_strCurrentDateTime() 
	{
		return m_strCurrentDateTime;
	}

	public void setM_strCurrentDateTime(String strCurrentDateTime) 
	{
		m_strCurrentDateTime = strCurrentDateTime;
	}

	public String getM_strTimeZone() 
	{
		return m_strTimeZone;
	}

	public void setM_strTimeZone(String strTimeZone) 
	{
		m_strTimeZone = strTimeZone;
	}
	public boolean isM_bEnableLaterOnOption() 
	{
		return m_bEnableLaterOnOption;
	}

	public void setM_bEnableLaterOnOption(boolean bEnableLaterOnOption) 
	{
		m_bEnableLaterOnOption = bEnableLaterOnOption;
	}

	/**
	 * Called when the reminder-time choice changes; it first refreshes the day list for the
	 * selected month and year, then enables the later-on combos only for "5".
	 */
	public String enableLaterOnOption()
	{
		crDateComboListener();
		if(m_strReminderOn.equalsIgnoreCase("5"))
			m_bEnableLaterOnOption = true;
		else
			m_bEnableLaterOnOption = false;

		return "";
	}

	public String getM_strReminderOn() 
	{
		return m_strReminderOn;
	}

	public void setM_strReminderOn(String strReminderOn) 
	{
		m_strReminderOn = strReminderOn;
	}

	public String getM_strUserIndex() 
	{
		return m_strUserIndex;
	}

	public void setM_strUserIndex(String strUserIndex) 
	{
		m_strUserIndex = strUserIndex;
	}

	public String getM_strUserName() 
	{
		return m_strUserName;
	}

	public void setM_strUserName(String strUserName) 
	{
		m_strUserName = strUserName;
	}

	public String getM_strComments() 
	{
		return m_strComments;
	}

	public void setM_strComments(String strComments) 
	{
		m_strComments = strComments;
	}
	
	/**
	 * Validates in order (a user for "2", a group for "3", then a non-blank comment) and stops at
	 * the first failure with a localized message. On success it builds one WDReminderInfo, appends
	 * it, shows the table and resets the form to the defaults getM_strInit sets; it returns "" so
	 * JSF stays on the same view.
	 */
	@SuppressWarnings("unchecked")
	public String AddReminder()
	{
		m_bError = false;
		m_strErrorMsg = "";
		if(m_strRemind.equalsIgnoreCase("2") && ( m_strUserName.trim().equalsIgnoreCase("") || m_strUserName.trim().equalsIgnoreCase("null") ) )
		{
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_A_USER","WDGEN");
		}
		else if(m_strRemind.equalsIgnoreCase("3") && ( m_strGroupName.trim().equalsIgnoreCase("") || m_strGroupName.trim().equalsIgnoreCase("null") ) )
		{
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_GROUP","WDGEN");
		}
		else if( m_strComments.trim().equalsIgnoreCase("") || m_strComments.trim().equalsIgnoreCase("null") )
		{
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_ENTER_SOME_COMMENTS","WDGEN");
		}
		else
		{
			String remindDate = "";
			Calendar cal = new GregorianCalendar();
			if(m_strReminderOn.equalsIgnoreCase("4"))//at current dateTime.
			{
				// The current-time value is built from the clock fields without zero padding or
				// seconds, so hour 9 and minute 5 give "9:5". It is then converted to the user's
				// date format with "/" separators.
				remindDate = cal.get( Calendar.YEAR ) + "-" + (cal.get( Calendar.MONTH ) + 1) + "-" + cal.get( Calendar.DAY_OF_MONTH ) + " " + cal.get( Calendar.HOUR_OF_DAY ) + ":" + cal.get( Calendar.MINUTE ) ;
				remindDate = WDUtility.dateDBtoLocal(remindDate, m_strDateFormat, "/");
			}
			else
			{
				// A later-on date is checked against the server clock field by field, from year
				// down to minute, and each failure returns at once.
				if(Integer.parseInt(m_strYear) < cal.get( Calendar.YEAR ) ){
					m_bError = true;
					m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_WRONG_YEAR","WDGEN");
					return "";
				}
				if(Integer.parseInt(m_strMonth)-1 < cal.get( Calendar.MONTH ) && Integer.parseInt(m_strYear) == cal.get( Calendar.YEAR ) ){
					m_bError = true;
					m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_WRONG_MONTH","WDGEN");
					return "";
				}
				// Within the current year and month, an earlier day is rejected and the focus hint
				// names the three date combos, while the same day falls through to the time
				// checks. For example, at 10:30 today, 10:20 fails the minute check, 09:45 fails
				// the hour check and 11:05 passes.
				if(Integer.parseInt(m_strDay) <= cal.get( Calendar.DAY_OF_MONTH ) 
								&& Integer.parseInt(m_strYear) == cal.get( Calendar.YEAR )
								&& Integer.parseInt(m_strMonth)-1 == cal.get( Calendar.MONTH ) ){
					if(Integer.parseInt(m_strDay) != cal.get( Calendar.DAY_OF_MONTH ) ){
						m_bError = true;
						m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_WRONG_DATE","WDGEN");
						WDUtility.setResponseHeader("FocusId", "setreminders:bp:comboDate,setreminders:bp:comboMonth,setreminders:bp:comboYear");
						return "";
					}
					else {
						if(Integer.parseInt(m_strHr) < cal.get( Calendar.HOUR_OF_DAY ) ){ 
							m_bError = true;
							m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_WRONG_TIME","WDGEN");
							return "";
						}
						if(Integer.parseInt(m_strMin) < cal.get( Calendar.MINUTE ) && Integer.parseInt(m_strHr) == cal.get( Calendar.HOUR_OF_DAY ) )
						{
							m_bError = true;
							m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_WRONG_TIME","WDGEN");
							return "";
						}
					}
				}
				// Unlike the current-time case, this string carries seconds set to 00.
				remindDate = m_strYear+"-"+m_strMonth+"-"+m_strDay+" "+m_strHr+":"+m_strMin+":"+"00";
				remindDate = WDUtility.dateDBtoLocal(remindDate, m_strDateFormat, "/");
			}
			
			WDReminderInfo objDReminderInfo = new WDReminderInfo();
			objDReminderInfo.setM_bSelectedReminder(false);
			objDReminderInfo.setM_strProcessInstanceId(m_strProcessInstanceId);
			objDReminderInfo.setM_strReminderDateTime(remindDate);
			objDReminderInfo.setM_strComment(m_strComments);
			// Group reminders use type "G" with the group index, and user and self reminders use
			// type "U"; for "1" the index and name come from the session user. Only group names
			// are wrapped in brackets in the detail text shown in the table.
			if(m_strRemind.equalsIgnoreCase("3"))
			{
				
				objDReminderInfo.setM_strUserType("G");
				objDReminderInfo.setM_strUserIndex(m_strGroupIndex);
				objDReminderInfo.setM_strReminderDetail( WDUtility.GetRSBMessage("TEXT_REMIND","WDGEN")+" ["+m_strGroupName+"] "+WDUtility.GetRSBMessage("ON","WDGEN")+" "+remindDate);
			}
			else if(m_strRemind.equalsIgnoreCase("2"))
			{
				objDReminderInfo.setM_strUserType("U");
				objDReminderInfo.setM_strUserIndex(m_strUserIndex);
				objDReminderInfo.setM_strReminderDetail( WDUtility.GetRSBMessage("TEXT_REMIND","WDGEN")+" "+m_strUserName+" "+WDUtility.GetRSBMessage("ON","WDGEN")+" "+remindDate);
			}
			else if(m_strRemind.equalsIgnoreCase("1"))
			{
				objDReminderInfo.setM_strUserType("U");
				objDReminderInfo.setM_strUserIndex(m_objWDSession.getM_objUserInfo().getM_strUserIndex());
				objDReminderInfo.setM_strReminderDetail( WDUtility.GetRSBMessage("TEXT_REMIND","WDGEN")+" "+m_objWDSession.getM_objUserInfo().getM_strUserName()+" "+WDUtility.GetRSBMessage("ON","WDGEN")+" "+remindDate);
			}

			objDReminderInfo.setM_strWorkitemId(m_strWorkitemId);
			m_arrAddedReminders.add(objDReminderInfo);
			m_bRenderRemTable = true;
			m_strUserIndex = "";
			m_strUserName = "";
			m_strComments = "";
			m_strRemind = "2";
			m_strReminderOn = "4";
			m_strGroupIndex = "";
			m_strGroupName = "";
			m_bEnableGroupBut = false;
			m_bEnableUserBut = true;
			m_bEnableLaterOnOption=false;
		}
		return "";
	}
	public String getM_strGroupName() 
	{
		return m_strGroupName;
	}
	public void setM_strGroupName(String strGroupName) 
	{
		m_strGroupName = strGroupName;
	}
	public String getM_strGroupIndex() 
	{
		return m_strGroupIndex;
	}
	public void setM_strGroupIndex(String strGroupIndex) 
	{
		m_strGroupIndex = strGroupIndex;
	}
	/**
	 * With the header checkbox set, the whole list is replaced and the table hidden; otherwise
	 * only the selected rows are removed. The nothing-selected error is raised only when neither
	 * path found anything, so an empty list with the header checked still counts as a deletion.
	 */
	@SuppressWarnings("unchecked")
	public String DeleteReminders()
	{
		m_bError = false;
		m_strErrorMsg = "";
		boolean tmp = false;
		ArrayList deleteReminders = new ArrayList( );
		if(isM_bAllCheckbox())
		{
			tmp = true;
			m_arrAddedReminders = new ArrayList( );
			m_bAllCheckbox = false;
			m_bRenderRemTable = false;
		}
		else
		{
			// Selected rows are collected first and removed in a second loop, so removals do not
			// shift the indexes during the scan.
			for ( int iCount = 0; iCount < m_arrAddedReminders.size( ); iCount++ )
			{
				WDReminderInfo objRemInfo = ( WDReminderInfo ) m_arrAddedReminders.get( iCount );
				if ( objRemInfo.isM_bSelectedReminder( ) )
				{
					tmp = true;
					deleteReminders.add( objRemInfo );
				}
			}
			m_bError = false;
			m_strErrorMsg = "";
			// When every row was selected the list will end up empty, so the table and the header
			// checkbox are turned off before removal.
			if(m_arrAddedReminders.size() == deleteReminders.size()){
				m_bAllCheckbox = false;
				m_bRenderRemTable = false;
			}
			for ( int iLoop = 0; iLoop < deleteReminders.size( ); iLoop++ )
    		{
    			WDReminderInfo objRemInfo = ( WDReminderInfo ) deleteReminders.get( iLoop );
    			// ArrayList.remove(Object) removes the first element that equals objRemInfo.
    			m_arrAddedReminders.remove( objRemInfo );
    		}
		}
        if(!tmp)
        {
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_REMINDER_TO_DELETE","WDGEN");
        }
		
		return "";
	}
	public boolean isM_bAllCheckbox() 
	{
		return m_bAllCheckbox;
	}
	
	/**
	 * Copies the header checkbox state onto every row, selecting all rows when it is set and
	 * clearing them all otherwise.
	 */
	public void enableAllReminders() 
	{
		WDReminderInfo objRemInfo = null;
		if( m_bAllCheckbox ) {
			for( int iCount = 0 ; iCount < m_arrAddedReminders.size( ) ; iCount++ ){
				objRemInfo = ( WDReminderInfo ) m_arrAddedReminders.get( iCount );
				objRemInfo.setM_bSelectedReminder(true);
			}
		}else
		{
			for( int iCount = 0 ; iCount < m_arrAddedReminders.size( ) ; iCount++ ){
				objRemInfo = ( WDReminderInfo ) m_arrAddedReminders.get( iCount );
				objRemInfo.setM_bSelectedReminder(false);
			}
		}
	}
	public void setM_bAllCheckbox(boolean bAllCheckbox) 
	{
		m_bAllCheckbox = bAllCheckbox;
	}
	
	public boolean isM_bRenderRemTable() 
	{
		return m_bRenderRemTable;
	}
	public void setM_bRenderRemTable(boolean bRenderRemTable) 
	{
		m_bRenderRemTable = bRenderRemTable;
	}
	
	
	/**
	 * Sends all added reminders in one server call, and an empty list fails with a message before
	 * any call is made. Exceptions from building the XML, the call, port parsing or response
	 * parsing are caught, and their message is shown.
	 */
	public String SetReminders()
	{
		m_bError = false;
		m_strErrorMsg = "";
		if( m_arrAddedReminders.size() == 0){
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_ADD_SOME_REMINDER_TO_SET","WDGEN");
		}
		else
		{
			try
			{
				String strInputXml = generateXML_SetReminders();
				// The target server IP and port come from the session's cabinet info; a
				// non-numeric port throws and lands in the catch below.
				String strOutputXml = WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
				this.parseXML_SetReminders(strOutputXml);
				
			} 
			catch(Exception ex ){
				m_bError = true;
				m_strErrorMsg = ex.getMessage();	
			}
		} 
		return "";
	}

	/**
	 * Builds a WFSetReminders input with the engine name and session id, then one Reminder element
	 * per added reminder in list order. Each reminder date is converted back here from the user's
	 * date format to the database form.
	 */
	public String generateXML_SetReminders()
	{
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFSetReminders", "Input");
		wfInputXml.appendTagAndValue("EngineName" , m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionId" , m_objWDSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagStart("Reminders");
		WDReminderInfo objRemInfo = null;
		for( int iLoop=0; iLoop < m_arrAddedReminders.size( ); iLoop++ ){
			objRemInfo = ( WDReminderInfo ) m_arrAddedReminders.get( iLoop );
			wfInputXml.appendTagStart("Reminder");
				wfInputXml.appendTagAndValue("UserIndex" , objRemInfo.getM_strUserIndex());
				wfInputXml.appendTagAndValue("ReminderDateTime" , WDUtility.dateLocaltoDb(objRemInfo.getM_strReminderDateTime(), m_strDateFormat, "/"));
				// comment text is passed through an XOM element before being added
				final Element root = new Element( "Comment" );
				root.appendChild( objRemInfo.getM_strComment( ) );
				// XOM's toXML escapes characters such as & and < in the text, and the value is
				// then read back through WFXmlResponse.getVal before being written.
				final WFXmlResponse rootDataXml = new WFXmlResponse( root.toXML( ) );
				StringBuilder desc = new StringBuilder( rootDataXml.getVal( "Comment" ) );
				
				wfInputXml.appendTagAndValue("Comment" , desc.toString( ) );
				wfInputXml.appendTagAndValue("UserType" , objRemInfo.getM_strUserType());

				wfInputXml.appendTagAndValue("ProcessInstanceId" , objRemInfo.getM_strProcessInstanceId());
				wfInputXml.appendTagAndValue("WorkItemId" , objRemInfo.getM_strWorkitemId());
				// Task fields come from this bean, not from the reminder, so every reminder in the
				// call gets the same TaskId and SubTaskId.
				if(m_bTaskCheck)
				{
					wfInputXml.appendTagAndValue("TaskId" , getM_strTaskId());
					wfInputXml.appendTagAndValue("SubTaskId" , getM_strSubTaskId());
				}
			wfInputXml.appendTagEnd("Reminder");
		}
		// reset the task flag
		m_bTaskCheck = false;
		wfInputXml.appendTagEnd("Reminders");
		wfInputXml.appendEndCallName("WFSetReminders", "Input");
		return (wfInputXml.toString());
	} 
	/**
	 * Only the main code of the response decides the outcome: 0 sets m_bClose, and any other value
	 * copies the server's error message into m_strErrorMsg.
	 */
	public void parseXML_SetReminders(String strOutputXml)throws IOException,ParsingException
	{
		m_bError = false;
		m_strErrorMsg = "";
		
		Builder builder = new Builder( ); // non-validating parser
		
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(strOutputXml);
		if(objStatus.getM_iMainCode() == 0 ){
			m_bClose = true;
		}
        else{
			m_bError = true;
			m_strErrorMsg = objStatus.getM_strErrorMsg();
        }
	}
	public boolean isM_bClose() 
	{
		return m_bClose;
	}
	public void setM_bClose(boolean bClose) 
	{
		m_bClose = bClose;
	}
	/**
	 * Clears the header checkbox as soon as one unselected row is found; it never sets the
	 * checkbox, even when every row is selected.
	 */
	@SuppressWarnings("unchecked")
	public String disable_AllCheckBox()
	{
		WDReminderInfo objRemInfo = null;
		for( int iCount = 0 ; iCount < m_arrAddedReminders.size( ) ; iCount++ ){
			objRemInfo = ( WDReminderInfo ) m_arrAddedReminders.get( iCount );
			if( !objRemInfo.isM_bSelectedReminder() )
			{
				setM_bAllCheckbox(false);
				break;
			}
		}
		return "";
	}
}
