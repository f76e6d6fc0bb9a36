/*
 * Lists a user's reminders from a workflow server one batch at a time, exports all of them as a
 * tab-separated download, and deletes the ones the user selects. Each server call is built as
 * request XML by a generateXML_ method, sent through WFCallBroker.execute to the cabinet's server
 * address, and read back by the matching parseXML_ method, which fills the fields the page binds
 * to. Display paging and export paging each keep their own first/last cursor pair, and both choose
 * their request through the shared m_iAction code: 1 for the first batch, 2 for the next, 3 for
 * the previous. Failures are reported through m_bError and m_strErrorMsg instead of being thrown
 * to the page.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.wfdesktop.baseclasses.WDReminderInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;

import javax.faces.application.Application;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

/**
 * As a view-scoped bean, the instance keeps the paging cursors and the loaded page across
 * postbacks of the same view, so NextBatch and PrevBatch can continue from where the last fetch
 * stopped.
 */
@ManagedBean
@ViewScoped
public class WDReminderList implements Serializable
{

	/**
	 * Resolved once in the constructor, it supplies the cabinet name, server address and port,
	 * session id, batch size, time-zone offsets and export row limit that every call uses.
	 */
	private WDSession m_objWDSession;

	private boolean m_bError = false;

	private String m_strErrorMsg = "";

	private String m_strInit = "";

	/**
	 * Copied from the session at construction and passed to WDUtility.dateDBtoLocal for every
	 * reminder time, in both the page and the export.
	 */
	private String m_strDateFormat = "";

	/**
	 * Selects the request shape: 1 fetches the first batch with the chosen sort order, 2 continues
	 * after the last cursor, 3 goes back before the first cursor; both the display and the export
	 * code set and read it.
	 */
	private int m_iAction = 0;

	/**
	 * Sent as CurrentDateTime in every WFGetReminders request but set only in getM_strInit, so
	 * paging and export reuse the value from the latest initial load.
	 */
	private String m_strCurrentDateTime = "";

	private String m_strTimeZone = "";

	/**
	 * This field and the two below are request options that getM_strInit resets to these same
	 * defaults whenever the matching parameter is missing, empty or the text null.
	 */
	private String m_strDataFlag = "Y";

	private String m_strSortOrder = "A";

	private String m_strOrderBy = "2";

	/**
	 * Set by generateXML_GetReminders before the call, so that parseXML_GetReminders knows the
	 * rows of an action-3 reply came back in reverse and must be flipped.
	 */
	private boolean m_bDescending = false;

	/**
	 * Cursor for the bottom row of the displayed page, holding its RemIndex and raw server
	 * RemDateTime, which are sent as LastIndex/LastValue for the next batch; the pair below holds
	 * the top row, sent for the previous batch.
	 */
	private String m_strLastRemIndex = "";

	private String m_strLastRemDateTime = "";

	private String m_strFirstRemIndex = "";

	private String m_strFirstRemDateTime = "";

	/**
	 * Set when the server answers with main code 18; SaveReminders checks it after each batch to
	 * stop with the no-data message.
	 */
	private boolean m_bNoRecord = false;

	/**
	 * Rows of the displayed page in display order; every display parse replaces it with a new
	 * list, whatever the status.
	 */
	private ArrayList m_arrReminderList;

	/**
	 * Paging button states, recomputed from TotalCount and the action after each successful
	 * display fetch.
	 */
	private boolean m_bEnablePrevBut = true;

	private boolean m_bEnableNextBut = true;

	/**
	 * Bound to the select-all checkbox; when it is set, Dismiss takes every row of the page
	 * whatever the per-row flags say.
	 */
	private boolean m_bAllCheckbox = false;

	/**
	 * Keeps the export loop in SaveReminders running; the export parser clears it first and sets
	 * it again only when more rows remain.
	 */
	private boolean m_bNextFetchAction = true;

	/**
	 * Running count of rows fetched so far in one export, compared with the session's maximum row
	 * size before each further fetch.
	 */
	private int m_iTotalSize = 0;

	/**
	 * Text of the export file being built: a title line, a header row, then one tab-separated line
	 * per reminder.
	 */
	private StringBuffer m_strSaveString = new StringBuffer();

	/**
	 * Holds only the current export batch; a new list is created before each fetch.
	 */
	private ArrayList m_arrTotalReminders;

	/**
	 * Export cursor, kept apart from the display cursor so that an export never moves the page the
	 * user is viewing.
	 */
	private String m_strSaveLastIndex = "";

	private String m_strSaveLastValue = "";

	private String m_strSaveFirstIndex = "";

	private String m_strSaveFirstValue = "";

	/**
	 * Rows chosen by the latest Dismiss, read by generateXML_DeleteReminders to build the delete
	 * request.
	 */
	private ArrayList m_arrDeleteReminders;

	/**
	 * Set only after a successful display fetch that returned a Reminders element; main codes 11
	 * and 18 clear it.
	 */
	private boolean m_bRenderSaveLink = false;

	/**
	 * Needs an active FacesContext, since the session bean is looked up through the EL expression
	 * #{wDSession}.
	 */
	public WDReminderList()
	{
		FacesContext context = FacesContext.getCurrentInstance();
		Application application = context.getApplication(); 

		m_objWDSession = (WDSession)application.evaluateExpressionGet(context, "#{wDSession}", WDSession.class);
		m_strDateFormat = m_objWDSession.getM_strDateFormat();
	}

	public WDSession getM_objWDSession()
	{
		return m_objWDSession;
	}

	public void setM_objWDSession(WDSession m_objWDSession)
	{
		this.m_objWDSession = m_objWDSession;
	}

	public boolean isM_bError()
	{
		return m_bError;
	}

	public void setM_bError(boolean m_bError)
	{
		this.m_bError = m_bError;
	}

	public String getM_strErrorMsg()
	{
		return m_strErrorMsg;
	}

	public void setM_strErrorMsg(String m_strErrorMsg)
	{
		this.m_strErrorMsg = m_strErrorMsg;
	}

	/**
	 * Getter with side effects: each time the view reads this property it inspects the Action
	 * request parameter, and only Action=1 triggers a fresh first-batch load. It always returns
	 * m_strInit. A non-numeric Action makes Integer.parseInt throw, and the catch records the
	 * exception message as the error.
	 */
	public String getM_strInit()
	{
		try
		{
			// Cleared here so that an error from an earlier request does not show when no load
			// happens.
			m_bError = false;
			m_strErrorMsg = "";

			HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();

			if (request != null && request.getParameter("Action") != null && !request.getParameter("Action").equalsIgnoreCase("null") && !request.getParameter("Action").equalsIgnoreCase(""))
			{
				m_iAction = Integer.parseInt(request.getParameter("Action"));

				if (m_iAction == 1)
				{
					if (request.getParameter("CurrentDateTime") != null && !request.getParameter("CurrentDateTime").equalsIgnoreCase("null") && !request.getParameter("CurrentDateTime").equalsIgnoreCase(""))
					{
						m_strCurrentDateTime = request.getParameter("CurrentDateTime");
					}
					else
					{
						// Without a client value the server's current time is used, keeping its
						// first 16 characters; both branches then get seconds appended below.
						m_strCurrentDateTime = WDUtility.getCurrentDateTime().substring(0, 16);
					}

					if (request.getParameter("TimeZone") != null && !request.getParameter("TimeZone").equalsIgnoreCase("null") && !request.getParameter("TimeZone").equalsIgnoreCase(""))
					{
						m_strTimeZone = request.getParameter("TimeZone");
					}
					else
					{
						m_strTimeZone = "-330";
					}

					// Appends the COLON message text and "00" as seconds, giving the full
					// timestamp sent to the server.
					m_strCurrentDateTime = m_strCurrentDateTime + WDUtility.GetRSBMessage("COLON", "WDGEN") + "00";

					// With time zones enabled, the timestamp moves by the server offset minus the
					// client offset; for example, offsets of 60 and 0 add 60 minutes, while equal
					// offsets leave it unchanged.
					if (m_objWDSession.isM_bEnableTimeZone())
					{
						int iMinutes = m_objWDSession.getM_iServerTimeDiff() - m_objWDSession.getM_iClientTimeDiff();
						if (iMinutes != 0)
						{
							m_strCurrentDateTime = WDUtility.addMinutesToDate(m_strCurrentDateTime, iMinutes, "yyyy-MM-dd");
						}
					}

					if (request.getParameter("DataFlag") != null && !request.getParameter("DataFlag").equalsIgnoreCase("null") && !request.getParameter("DataFlag").equalsIgnoreCase(""))
					{
						m_strDataFlag = request.getParameter("DataFlag");
					}
					else
					{
						m_strDataFlag = "Y";
					}

					if (request.getParameter("SortOrder") != null && !request.getParameter("SortOrder").equalsIgnoreCase("null") && !request.getParameter("SortOrder").equalsIgnoreCase(""))
					{
						m_strSortOrder = request.getParameter("SortOrder");
					}
					else
					{
						m_strSortOrder = "A";
					}

					if (request.getParameter("OrderBy") != null && !request.getParameter("OrderBy").equalsIgnoreCase("null") && !request.getParameter("OrderBy").equalsIgnoreCase(""))
					{
						m_strOrderBy = request.getParameter("OrderBy");
					}
					else
					{
						m_strOrderBy = "2";
					}

					// Every option above must be set before this call, because
					// generateXML_GetReminders reads them from the fields.
					WFGetReminders();
				}
			}
		}
		catch (Exception e)
		{
			m_bError = true;
			m_strErrorMsg = e.getMessage();
		}
		return m_strInit;
	}

	/**
	 * Runs one display fetch for whatever m_iAction holds. Any failure while building, sending or
	 * parsing, including malformed XML or a missing element, lands in the catch and sets m_bError
	 * with an empty message.
	 */
	public void WFGetReminders()
	{
		m_bError = false;
		m_strErrorMsg = "";
		String strInputXml = "";
		String strOutputXml = "";

		try
		{
			strInputXml = generateXML_GetReminders();
			// The port is stored as text in the cabinet info and parsed here, so a non-numeric
			// port throws NumberFormatException into the catch below.
			strOutputXml = WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
			parseXML_GetReminders(strOutputXml);

		}
		catch (Exception e)
		{
			m_bError = true;
			m_strErrorMsg = "";
		}
	}

	/**
	 * Builds the WFGetReminders request and, as a side effect, sets m_bDescending, so it must run
	 * before parseXML_GetReminders for the same call.
	 */
	public String generateXML_GetReminders()
	{
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFGetReminders", "Input");
		wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("CurrentDateTime", m_strCurrentDateTime);

		// A next batch goes ascending from the page's bottom row; a previous batch goes descending
		// from its top row, and the parser later reverses that reply for display.
		if (m_iAction == 2)
		{
			m_bDescending = false;
			wfInputXml.appendTagAndValue("SortOrder", "A");
			wfInputXml.appendTagAndValue("LastIndex", m_strLastRemIndex);
			wfInputXml.appendTagAndValue("LastValue", m_strLastRemDateTime);
		}
		else if (m_iAction == 3)
		{
			m_bDescending = true;
			wfInputXml.appendTagAndValue("SortOrder", "D");
			wfInputXml.appendTagAndValue("LastIndex", m_strFirstRemIndex);
			wfInputXml.appendTagAndValue("LastValue", m_strFirstRemDateTime);
		}
		else
		{
			// Action 1, or any other value, starts from the beginning with the user's sort order
			// and sends no cursor.
			m_bDescending = false;
			wfInputXml.appendTagAndValue("SortOrder", m_strSortOrder);
		}

		// The batch size comes from the user's preferences, so it bounds both the page size and
		// each export fetch.
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", m_objWDSession.getM_objPreferences().getBatchSize());
		wfInputXml.appendTagAndValue("DataFlag", m_strDataFlag);
		wfInputXml.appendTagAndValue("OrderBy", m_strOrderBy);
		wfInputXml.appendEndCallName("WFGetReminders", "Input");

		return wfInputXml.toString();
	}

	/**
	 * Fills the page from a WFGetReminders reply, which is read once with XOM for its elements and
	 * once by WDCallStatus for its main code. On main code 0 with a Reminders element, TotalCount
	 * must be present, and so must each row's RemIndex, ProcessInstanceId, WorkItemId,
	 * RemDateTime, Comment, SetByUser, InformMode and ReminderType. Their values are read without
	 * checks, and a missing one throws NullPointerException to the caller.
	 */
	public void parseXML_GetReminders(String strOutputXml) throws IOException, ParsingException
	{
		m_bError = false;
		m_strErrorMsg = "";

		Builder parser = new Builder();
		Document doc = parser.build(new StringReader(strOutputXml));

		Element root = doc.getRootElement();
		Element reminders = null;
		Elements reminder = null;
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(strOutputXml);

		ArrayList tmpArrayReminders = new ArrayList();
		// Replaced before the status check, so after any parse the list is non-null, though
		// possibly empty.
		m_arrReminderList = new ArrayList();
		int iTotalCount = 0;
		int iRemCount = 0;

		Element totalCount = root.getFirstChildElement("TotalCount");
		reminders = root.getFirstChildElement("Reminders");

		// Main code 0 without a Reminders element leaves an empty list and the earlier button
		// states as they were.
		if (objStatus.getM_iMainCode() == 0)
		{
			if (reminders != null)
			{
				m_bRenderSaveLink = true;
				iTotalCount = Integer.parseInt(totalCount.getValue());
				reminder = reminders.getChildElements("Reminder");
				iRemCount = reminder.size();

				// Each row's name and type are chosen in this order: a TaskId means a task, which
				// takes TaskName; otherwise ActivityType and ActivityName must both be present,
				// and type code 32 gets the ALT_CASE label while any other code gets the activity
				// label. A row that matches none of these has no name or type set here.
				for (int iLoop = 0; iLoop < iRemCount; iLoop++)
				{
					WDReminderInfo objReminderInfo = new WDReminderInfo();

					if (reminder.get(iLoop).getFirstChildElement("TaskId") != null)
					{
						objReminderInfo.setM_strName(reminder.get(iLoop).getFirstChildElement("TaskName").getValue());
						objReminderInfo.setM_strType(WDUtility.GetRSBMessage("LABEL_TASK", "WDGEN"));
					}
					else if (reminder.get(iLoop).getFirstChildElement("ActivityType") != null && reminder.get(iLoop).getFirstChildElement("ActivityName") != null && "32".equals(reminder.get(iLoop).getFirstChildElement("ActivityType").getValue()))
					{
						objReminderInfo.setM_strName(reminder.get(iLoop).getFirstChildElement("ActivityName").getValue());
						objReminderInfo.setM_strType(WDUtility.GetRSBMessage("ALT_CASE", "WDGEN"));
					}
					else if (reminder.get(iLoop).getFirstChildElement("ActivityType") != null && reminder.get(iLoop).getFirstChildElement("ActivityName") != null && !"32".equals(reminder.get(iLoop).getFirstChildElement("ActivityType").getValue()))
					{
						objReminderInfo.setM_strName(reminder.get(iLoop).getFirstChildElement("ActivityName").getValue());
						objReminderInfo.setM_strType(WDUtility.GetRSBMessage("LABEL_ACTIVIT", "WDGEN"));
					}

					objReminderInfo.setM_strRemIndex(reminder.get(iLoop).getFirstChildElement("RemIndex").getValue());
					objReminderInfo.setM_strProcessInstanceId(reminder.get(iLoop).getFirstChildElement("ProcessInstanceId").getValue());
					objReminderInfo.setM_strWorkitemId(reminder.get(iLoop).getFirstChildElement("WorkItemId").getValue());

					if (reminder.get(iLoop).getFirstChildElement("ActivityType") != null)
					{
						objReminderInfo.setM_strActivityType(reminder.get(iLoop).getFirstChildElement("ActivityType").getValue());
					}

					// Only the displayed copy is converted to the local date format; the cursors
					// below keep the raw server text because it is sent back unchanged as
					// LastValue.
					objReminderInfo.setM_strReminderDateTime(WDUtility.dateDBtoLocal(reminder.get(iLoop).getFirstChildElement("RemDateTime").getValue(), m_strDateFormat, "/"));
					objReminderInfo.setM_strComment(reminder.get(iLoop).getFirstChildElement("Comment").getValue());

					// SetByPersonalName is optional in this display path. Each read of it below
					// checks that the element is present.
					if (reminder.get(iLoop).getFirstChildElement("SetByPersonalName") != null)
					{
						objReminderInfo.setM_strSetByUser(WDUtility.getConcatFields(reminder.get(iLoop).getFirstChildElement("SetByUser").getValue(), reminder.get(iLoop).getFirstChildElement("SetByPersonalName").getValue()));
					}
					else
					{
						objReminderInfo.setM_strSetByUser(reminder.get(iLoop).getFirstChildElement("SetByUser").getValue());
					}

					if (reminder.get(iLoop).getFirstChildElement("SetByPersonalName") != null)
					{
						objReminderInfo.setM_strSetByPersonalName(reminder.get(iLoop).getFirstChildElement("SetByPersonalName").getValue());
					}

					objReminderInfo.setM_strInformMode(reminder.get(iLoop).getFirstChildElement("InformMode").getValue());
					objReminderInfo.setM_strRemainderType(reminder.get(iLoop).getFirstChildElement("ReminderType").getValue());
					// Rows start unselected, so a new page never carries checks over from the
					// previous one.
					objReminderInfo.setM_bSelectedReminder(false);

					// The first and last rows in reply order become the cursors; with a single
					// row, both cursors point to it.
					if (iLoop == 0)
					{
						m_strFirstRemDateTime = reminder.get(iLoop).getFirstChildElement("RemDateTime").getValue();
						m_strFirstRemIndex = objReminderInfo.getM_strRemIndex();
					}

					if (iLoop == (iRemCount - 1))
					{
						m_strLastRemDateTime = reminder.get(iLoop).getFirstChildElement("RemDateTime").getValue();
						m_strLastRemIndex = objReminderInfo.getM_strRemIndex();
					}

					tmpArrayReminders.add(objReminderInfo);
				}

				// A descending reply is reversed for display and its cursors are swapped. For
				// example, a reply ordered r10, r9, ..., r1 first sets the first cursor to r10 and
				// the last to r1. The page then shows r1 to r10, and after the swap the first
				// cursor is r1 and the last is r10, ready for the next move in either direction.
				if (m_bDescending == true)
				{
					for (int iCount = tmpArrayReminders.size() - 1; iCount >= 0; iCount--)
					{
						m_arrReminderList.add(tmpArrayReminders.get(iCount));
					}

					String strTmp = "";
					strTmp = new String(m_strFirstRemDateTime);

					m_strFirstRemDateTime = m_strLastRemDateTime;
					m_strLastRemDateTime = strTmp;

					strTmp = new String(m_strFirstRemIndex);
					m_strFirstRemIndex = m_strLastRemIndex;
					m_strLastRemIndex = strTmp;
				}
				else
				{
					for (int iCount = 0; iCount <= tmpArrayReminders.size() - 1; iCount++)
					{
						m_arrReminderList.add(tmpArrayReminders.get(iCount));
					}
				}

				// Both buttons start disabled. A first batch enables Next when TotalCount exceeds
				// the rows returned. A next batch always enables Previous and applies the same
				// test to Next, while a previous batch always enables Next and applies the test to
				// Previous. For example, TotalCount 25 with 10 rows on a first batch enables only
				// Next.
				m_bEnableNextBut = false;
				m_bEnablePrevBut = false;

				if (m_iAction == 1)
				{
					if (iTotalCount > iRemCount)
						m_bEnableNextBut = true;
					else
						m_bEnableNextBut = false;
				}
				else if (m_iAction == 2)
				{
					m_bEnablePrevBut = true;
					if (iTotalCount > iRemCount)
						m_bEnableNextBut = true;
					else
						m_bEnableNextBut = false;
				}
				else if (m_iAction == 3)
				{
					m_bEnableNextBut = true;
					if (iTotalCount > iRemCount)
						m_bEnablePrevBut = true;
					else
						m_bEnablePrevBut = false;
				}
			}
		}
		else if (objStatus.getM_iMainCode() == 11)
		{
			// Main code 11 shows the status subject as the error and disables both paging buttons.
			m_bRenderSaveLink = false;
			m_bNoRecord = false;
			m_bError = true;
			m_strErrorMsg = objStatus.getM_strSubject();
			m_bEnablePrevBut = false;
			m_bEnableNextBut = false;
		}
		else if (objStatus.getM_iMainCode() == 18)
		{
			// Main code 18 means there are no reminders: the save link is hidden and the no-record
			// flag is set, without an error.
			m_bRenderSaveLink = false;
			m_bNoRecord = true;
		}
		else
		{
			// Any other code shows the status error message, and the page list stays the empty one
			// created above.
			m_bError = true;
			m_strErrorMsg = objStatus.getM_strErrorMsg();
		}
	}

	/**
	 * Moves one batch back from the top-row cursor; WFGetReminders catches its own failures and
	 * reports them through m_bError.
	 */
	public String PrevBatch()
	{
		try
		{
			m_iAction = 3;
			WFGetReminders();
		}
		catch (Exception e)
		{
			WDUtility.printErr(e.getMessage(), e);
		}

		return "";
	}

	/**
	 * Moves one batch forward from the bottom-row cursor, always ascending, whatever sort order
	 * the first load used.
	 */
	public String NextBatch()
	{
		try
		{
			m_iAction = 2;
			WFGetReminders();
		}
		catch (Exception e)
		{
			WDUtility.printErr(e.getMessage(), e);
		}

		return "";
	}

	public void setM_strInit(String m_strInit)
	{
		this.m_strInit = m_strInit;
	}

	public String getM_strDateFormat()
	{
		return m_strDateFormat;
	}

	public void setM_strDateFormat(String m_strDateFormat)
	{
		this.m_strDateFormat = m_strDateFormat;
	}

	public int getM_iAction()
	{
		return m_iAction;
	}

	public void setM_iAction(int m_iAction)
	{
		this.m_iAction = m_iAction;
	}

	public String getM_strCurrentDateTime()
	{
		return m_strCurrentDateTime;
	}

	public void setM_strCurrentDateTime(String m_strCurrentDateTime)
	{
		this.m_strCurrentDateTime = m_strCurrentDateTime;
	}

	public String getM_strTimeZone()
	{
		return m_strTimeZone;
	}

	public void setM_strTimeZone(String m_strTimeZone)
	{
		this.m_strTimeZone = m_strTimeZone;
	}

	public String getM_strDataFlag()
	{
		return m_strDataFlag;
	}

	public void setM_strDataFlag(String m_strDataFlag)
	{
		this.m_strDataFlag = m_strDataFlag;
	}

	public String getM_strSortOrder()
	{
		return m_strSortOrder;
	}

	public void setM_strSortOrder(String m_strSortOrder)
	{
		this.m_strSortOrder = m_strSortOrder;
	}

	public String getM_strOrderBy()
	{
		return m_strOrderBy;
	}

	public void setM_strOrderBy(String m_strOrderBy)
	{
		this.m_strOrderBy = m_strOrderBy;
	}

	public boolean isM_bDescending()
	{
		return m_bDescending;
	}

	public void setM_bDescending(boolean m_bDescending)
	{
		this.m_bDescending = m_bDescending;
	}

	public String getM_strLastRemIndex()
	{
		return m_strLastRemIndex;
	}

	public void setM_strLastRemIndex(String m_strLastRemIndex)
	{
		this.m_strLastRemIndex = m_strLastRemIndex;
	}

	public String getM_strLastRemDateTime()
	{
		return m_strLastRemDateTime;
	}

	public void setM_strLastRemDateTime(String m_strLastRemDateTime)
	{
		this.m_strLastRemDateTime = m_strLastRemDateTime;
	}

	public String getM_strFirstRemIndex()
	{
		return m_strFirstRemIndex;
	}

	public void setM_strFirstRemIndex(String m_strFirstRemIndex)
	{
		this.m_strFirstRemIndex = m_strFirstRemIndex;
	}

	public String getM_strFirstRemDateTime()
	{
		return m_strFirstRemDateTime;
	}

	public void setM_strFirstRemDateTime(String m_strFirstRemDateTime)
	{
		this.m_strFirstRemDateTime = m_strFirstRemDateTime;
	}

	public boolean isM_bNoRecord()
	{
		return m_bNoRecord;
	}

	public void setM_bNoRecord(boolean m_bNoRecord)
	{
		this.m_bNoRecord = m_bNoRecord;
	}

	public ArrayList getM_arrReminderList()
	{
		return m_arrReminderList;
	}

	public void setM_arrReminderList(ArrayList m_arrReminderList)
	{
		this.m_arrReminderList = m_arrReminderList;
	}

	public boolean isM_bEnablePrevBut()
	{
		return m_bEnablePrevBut;
	}

	public void setM_bEnablePrevBut(boolean m_bEnablePrevBut)
	{
		this.m_bEnablePrevBut = m_bEnablePrevBut;
	}

	public boolean isM_bEnableNextBut()
	{
		return m_bEnableNextBut;
	}

	public void setM_bEnableNextBut(boolean m_bEnableNextBut)
	{
		this.m_bEnableNextBut = m_bEnableNextBut;
	}

	/****************** Save Reminders Methods *********************/
	public void SaveReminders()
	{
		// Fetches every reminder batch by batch through the export request and parser, appending
		// each batch to m_strSaveString. It stops when the server reports no more rows or the
		// running total passes the session's maximum row size.
		try
		{
			m_bError = false;
			m_strErrorMsg = "";
			// Resetting these fields makes each export start from the first batch with an empty
			// buffer, whatever an earlier export left behind.
			m_iAction = 1;
			m_bNextFetchAction = true;
			m_bNoRecord = false;
			m_iTotalSize = 0;
			m_strSaveString = new StringBuffer();
			String space = "\t";
			m_strSaveString.append(space + WDUtility.GetRSBMessage("REMINDER_LIST", "WDGEN"));
			m_strSaveString.append("\r\n");
			m_strSaveString.append("\r\n");
			m_strSaveString.append(WDUtility.GetRSBMessage("REM_WORKITEM_NO", "WDGEN"));
			m_strSaveString.append(space + WDUtility.GetRSBMessage("LABEL_NAME", "WDGEN"));
			m_strSaveString.append(space + WDUtility.GetRSBMessage("LABEL_TYPE", "WDGEN"));
			m_strSaveString.append(space + WDUtility.GetRSBMessage("REM_FROM", "WDGEN"));
			m_strSaveString.append(space + WDUtility.GetRSBMessage("REM_TIME", "WDGEN"));
			m_strSaveString.append(space + WDUtility.GetRSBMessage("REM_COMMENTS", "WDGEN"));
			m_strSaveString.append("\r\n");
			while (m_bNextFetchAction)
			{
				// The limit is checked before each fetch, so an export can exceed it by up to one
				// batch. With a maximum of 100 and batches of 40, totals of 40 and 80 pass the
				// check, the third fetch brings the total to 120, and only then does the loop
				// stop.
				if (m_iTotalSize > m_objWDSession.getM_iMaxRowSize())
				{
					m_bNextFetchAction = false;
					continue;
				}
				// A fresh list for each batch, since the parser appends into it and the loop below
				// writes only the current batch.
				m_arrTotalReminders = new ArrayList();
				String strInputXml = "";
				String strOutputXml = "";
				strInputXml = generateXML_GetRemindersForSave();

				strOutputXml = WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
				parseXML_GetRemindersForSave(strOutputXml);

				// The no-record flag is tested after every batch, so main code 18 on a later batch
				// also ends the export with the no-data message; the parser has already set
				// m_bError, so Save writes nothing.
				if (m_bNoRecord)
				{
					m_strErrorMsg = WDUtility.GetRSBMessage("NO_DATA_FOR_SAVE", "WDGEN");
					return;
				}

				for (int iLoop = 0; iLoop < m_arrTotalReminders.size(); iLoop++)
				{
					WDReminderInfo objReminderInfo = (WDReminderInfo)m_arrTotalReminders.get(iLoop);
					// Each row is preceded by two line breaks, and its columns follow the header
					// order: process instance, name, type, set-by user, reminder time, comment.
					m_strSaveString.append("\r\n\r\n" + objReminderInfo.getM_strProcessInstanceId() + space + objReminderInfo.getM_strName() + space + objReminderInfo.getM_strType() + space + objReminderInfo.getM_strSetByUser() + space
									+ objReminderInfo.getM_strReminderDateTime() + space + objReminderInfo.getM_strComment());
				}
			}
		}
		catch (Exception e)
		{
			// A failure clears the export cursors and the current batch, so the next export cannot
			// continue from a half-finished one.
			m_bError = true;
			m_strErrorMsg = e.getMessage();
			m_arrTotalReminders = new ArrayList();
			m_strSaveFirstIndex = "";
			m_strSaveFirstValue = "";
			m_strSaveLastIndex = "";
			m_strSaveLastValue = "";
		}

	}

	/**
	 * Builds the same request as the display one but uses the export cursors, so paging through an
	 * export leaves the page cursors untouched; SaveReminders and its parser only ever set actions
	 * 1 and 2.
	 */
	public String generateXML_GetRemindersForSave()
	{
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFGetReminders", "Input");
		wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("CurrentDateTime", m_strCurrentDateTime);

		if (m_iAction == 1)
		{
			m_bDescending = false;
			wfInputXml.appendTagAndValue("SortOrder", m_strSortOrder);
		}
		else if (m_iAction == 2)
		{
			m_bDescending = false;
			wfInputXml.appendTagAndValue("SortOrder", "A");
			wfInputXml.appendTagAndValue("LastIndex", m_strSaveLastIndex);
			wfInputXml.appendTagAndValue("LastValue", m_strSaveLastValue);
		}
		else if (m_iAction == 3)
		{
			m_bDescending = true;
			wfInputXml.appendTagAndValue("SortOrder", "D");
			wfInputXml.appendTagAndValue("LastIndex", m_strSaveFirstIndex);
			wfInputXml.appendTagAndValue("LastValue", m_strSaveFirstValue);
		}

		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", m_objWDSession.getM_objPreferences().getBatchSize());
		wfInputXml.appendTagAndValue("DataFlag", m_strDataFlag);
		wfInputXml.appendTagAndValue("OrderBy", m_strOrderBy);
		wfInputXml.appendEndCallName("WFGetReminders", "Input");

		return wfInputXml.toString();
	}

	/**
	 * Reads one export batch into m_arrTotalReminders and advances the export cursor.
	 * m_bNextFetchAction is cleared up front, so any reply other than a successful one with more
	 * rows ends the export loop.
	 */
	public void parseXML_GetRemindersForSave(String strOutputXml) throws IOException, ParsingException
	{
		m_bError = false;
		m_strErrorMsg = "";

		m_bNextFetchAction = false;

		Builder objParser = new Builder();
		Document objDoc = objParser.build(new StringReader(strOutputXml));

		Element root = objDoc.getRootElement();
		Element reminders = null;
		Elements reminder = null;
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(strOutputXml);

		ArrayList tmpArrayReminders = new ArrayList();
		int iTotalCount = 0;
		int iRemCount = 0;

		Element totalCount = root.getFirstChildElement("TotalCount");
		reminders = root.getFirstChildElement("Reminders");

		// Main code 0 without a Reminders element adds nothing and leaves the loop flag false.
		if (objStatus.getM_iMainCode() == 0)
		{
			if (reminders != null)
			{
				iTotalCount = Integer.parseInt(totalCount.getValue());
				reminder = reminders.getChildElements("Reminder");
				iRemCount = reminder.size();

				for (int iLoop = 0; iLoop < iRemCount; iLoop++)
				{
					WDReminderInfo objReminderInfo = new WDReminderInfo();
					if (reminder.get(iLoop).getFirstChildElement("TaskId") != null)
					{
						objReminderInfo.setM_strName(reminder.get(iLoop).getFirstChildElement("TaskName").getValue());
						objReminderInfo.setM_strType(WDUtility.GetRSBMessage("LABEL_TASK", "WDGEN"));
					}
					else if (reminder.get(iLoop).getFirstChildElement("ActivityType") != null && reminder.get(iLoop).getFirstChildElement("ActivityName") != null && "32".equals(reminder.get(iLoop).getFirstChildElement("ActivityType").getValue()))
					{
						objReminderInfo.setM_strName(reminder.get(iLoop).getFirstChildElement("ActivityName").getValue());
						objReminderInfo.setM_strType(WDUtility.GetRSBMessage("ALT_CASE", "WDGEN"));
					}
					else if (reminder.get(iLoop).getFirstChildElement("ActivityType") != null && reminder.get(iLoop).getFirstChildElement("ActivityName") != null && !"32".equals(reminder.get(iLoop).getFirstChildElement("ActivityType").getValue()))
					{
						objReminderInfo.setM_strName(reminder.get(iLoop).getFirstChildElement("ActivityName").getValue());
						objReminderInfo.setM_strType(WDUtility.GetRSBMessage("LABEL_ACTIVIT", "WDGEN"));
					}

					objReminderInfo.setM_strRemIndex(reminder.get(iLoop).getFirstChildElement("RemIndex").getValue());
					objReminderInfo.setM_strProcessInstanceId(reminder.get(iLoop).getFirstChildElement("ProcessInstanceId").getValue());
					objReminderInfo.setM_strWorkitemId(reminder.get(iLoop).getFirstChildElement("WorkItemId").getValue());
					// Times are converted to the local format here too, since this text goes
					// straight into the exported file.
					objReminderInfo.setM_strReminderDateTime(WDUtility.dateDBtoLocal(reminder.get(iLoop).getFirstChildElement("RemDateTime").getValue(), m_strDateFormat, "/"));
					objReminderInfo.setM_strComment(reminder.get(iLoop).getFirstChildElement("Comment").getValue());

					// Like the display parser, the export parser treats SetByPersonalName as
					// optional.
					if (reminder.get(iLoop).getFirstChildElement("SetByPersonalName") != null)
					{
						objReminderInfo.setM_strSetByUser(WDUtility.getConcatFields(reminder.get(iLoop).getFirstChildElement("SetByUser").getValue(), reminder.get(iLoop).getFirstChildElement("SetByPersonalName").getValue()));
						objReminderInfo.setM_strSetByPersonalName(reminder.get(iLoop).getFirstChildElement("SetByPersonalName").getValue());
					}
					else
					{
						objReminderInfo.setM_strSetByUser(reminder.get(iLoop).getFirstChildElement("SetByUser").getValue());
					}

					objReminderInfo.setM_strInformMode(reminder.get(iLoop).getFirstChildElement("InformMode").getValue());
					objReminderInfo.setM_strRemainderType(reminder.get(iLoop).getFirstChildElement("ReminderType").getValue());
					objReminderInfo.setM_bSelectedReminder(false);

					// The first and last rows set the export cursors; only the last pair is sent,
					// by the action-2 request.
					if (iLoop == 0)
					{
						m_strSaveFirstValue = reminder.get(iLoop).getFirstChildElement("RemDateTime").getValue();
						m_strSaveFirstIndex = objReminderInfo.getM_strRemIndex();
					}

					if (iLoop == (iRemCount - 1))
					{
						m_strSaveLastValue = reminder.get(iLoop).getFirstChildElement("RemDateTime").getValue();
						m_strSaveLastIndex = objReminderInfo.getM_strRemIndex();
					}

					tmpArrayReminders.add(objReminderInfo);
				}

				for (int iCount = 0; iCount <= tmpArrayReminders.size() - 1; iCount++)
				{
					m_arrTotalReminders.add(tmpArrayReminders.get(iCount));
				}

				// m_iTotalSize and m_strSaveString are fields and are never reset in this method.
				// SaveReminders resets them before each export starts.
				m_iTotalSize = m_iTotalSize + m_arrTotalReminders.size();

				// More rows remain when TotalCount exceeds this batch's row count, and action 2
				// then makes the next request continue after the last row; for example, TotalCount
				// 25 with 10 rows returned asks for another batch.
				if (iTotalCount > iRemCount)
				{
					m_bNextFetchAction = true;
					m_iAction = 2;
				}
				else
				{
					m_bNextFetchAction = false;
				}
			}
		}
		else if (objStatus.getM_iMainCode() == 18)
		{
			// Main code 18 marks both no data and an error, which SaveReminders turns into its
			// no-data message.
			m_bNoRecord = true;
			m_bNextFetchAction = false;
			m_bError = true;
		}
		else
		{
			// Other codes report the status error message; the loop flag is already false from the
			// start of the method.
			m_bError = true;
			m_strErrorMsg = objStatus.getM_strErrorMsg();
		}
	}

	/**
	 * Page action for the download; Save catches its own failures, so this returns the empty
	 * outcome either way.
	 */
	public String SaveDataExcel()
	{
		try
		{
			Save();
		}
		catch (Exception ex)
		{
		}
		return "";

	}
	
	/**
	 * Builds the whole export and streams it as a file attachment in the cabinet's configured
	 * encoding, which defaults to UTF-8. The file name comes from the REMINDER_LIST_XLS message,
	 * and the content type depends on the JVM's default language and on whether the User-Agent
	 * contains MSIE. When SaveReminders reports an error, nothing is written and the page renders
	 * with the message.
	 */
	public String Save()
	{
		ServletOutputStream out = null;
		try
		{
			m_bError = false;
			m_strErrorMsg = "";

			HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
			HttpServletResponse response = (HttpServletResponse)FacesContext.getCurrentInstance().getExternalContext().getResponse();

			SaveReminders();
			
			String strEncoding = "";
			strEncoding = WDCabinetList.getConfValue((m_objWDSession.getM_objCabinetInfo().getM_strCabinetName()), "Encoding", "UTF-8");
			
			if (!m_bError)
			{
				byte bOut[] = null;
				out = response.getOutputStream();

				// Headers must be set before any byte is written, since the response commits once
				// output starts.
				response.setHeader("Cache-Control", "no-store");
				response.setHeader("Pragma", "no-cache");
				response.setDateHeader("Expires", -1);
				String FileName = WDUtility.GetRSBMessage("REMINDER_LIST_XLS", "WDGEN");
				response.addHeader("Content-Disposition", "attachment; filename=" + FileName);

				// This tests the JVM's default language, not the request's; the charset named in
				// the content type comes from this branch, while the bytes below use strEncoding.
				if(System.getProperty("user.language").equals("zh"))
				{
					if(request.getHeader("User-Agent").indexOf("MSIE ") != -1)
						response.setContentType("Application/unknown; charset=BIG5");
					else
						response.setContentType("Application/octet-stream; charset=BIG5");
				}
				else
				{
				if (request.getHeader("User-Agent").indexOf("MSIE") != -1)
					response.setContentType("Application/unknown");
				else
					response.setContentType("Application/octet-stream");
				}

				// getBytes throws UnsupportedEncodingException for an unknown configured encoding,
				// which the catch records as the error.
				bOut = m_strSaveString.toString().getBytes(strEncoding);
				for (int i = 0; i < bOut.length; i++)
				{	
					out.write(bOut[i]);
				}

				out.flush();
				out.close();

				// Tells JSF the response is finished, so no page is rendered after the file.
				FacesContext.getCurrentInstance().responseComplete();
			}
		}
		catch (Exception e)
		{
			m_bError = true;
			m_strErrorMsg = e.getMessage();
		}
		finally
		{
			try
			{
				if (out != null)
				{
					out.flush();
					out.close();
				}
			}
			catch (Exception e)
			{
			}
		}

		return "";
	}

	public boolean isM_bNextFetchAction()
	{
		return m_bNextFetchAction;
	}

	public void setM_bNextFetchAction(boolean m_bNextFetchAction)
	{
		this.m_bNextFetchAction = m_bNextFetchAction;
	}

	public int getM_iTotalSize()
	{
		return m_iTotalSize;
	}

	public void setM_iTotalSize(int m_iTotalSize)
	{
		this.m_iTotalSize = m_iTotalSize;
	}

	public StringBuffer getM_strSaveString()
	{
		return m_strSaveString;
	}

	public void setM_strSaveString(StringBuffer m_strSaveString)
	{
		this.m_strSaveString = m_strSaveString;
	}

	public ArrayList getM_arrTotalReminders()
	{
		return m_arrTotalReminders;
	}

	public void setM_arrTotalReminders(ArrayList m_arrTotalReminders)
	{
		this.m_arrTotalReminders = m_arrTotalReminders;
	}

	public String getM_strSaveLastIndex()
	{
		return m_strSaveLastIndex;
	}

	public void setM_strSaveLastIndex(String m_strSaveLastIndex)
	{
		this.m_strSaveLastIndex = m_strSaveLastIndex;
	}

	public String getM_strSaveLastValue()
	{
		return m_strSaveLastValue;
	}

	public void setM_strSaveLastValue(String m_strSaveLastValue)
	{
		this.m_strSaveLastValue = m_strSaveLastValue;
	}

	public String getM_strSaveFirstIndex()
	{
		return m_strSaveFirstIndex;
	}

	public void setM_strSaveFirstIndex(String m_strSaveFirstIndex)
	{
		this.m_strSaveFirstIndex = m_strSaveFirstIndex;
	}

	public String getM_strSaveFirstValue()
	{
		return m_strSaveFirstValue;
	}

	public void setM_strSaveFirstValue(String m_strSaveFirstValue)
	{
		this.m_strSaveFirstValue = m_strSaveFirstValue;
	}

	/**
	 * Deletes the checked reminders of the displayed page, or all of them when the select-all box
	 * is set, then reloads the first batch. With nothing chosen, it sets the
	 * PLEASE_SELECT_REMINDER_TO_DISMISS error and makes no server call. m_arrReminderList must
	 * already have been filled by a display parse.
	 */
	public String Dismiss()
	{
		m_bError = false;
		m_strErrorMsg = "";
		// Records whether any row was chosen; with select-all, it is set even when the page holds
		// no rows.
		boolean tmp = false;
		m_arrDeleteReminders = new ArrayList();

		if(m_bAllCheckbox)
		{
			tmp = true;
			for(int iCount =0; iCount<m_arrReminderList.size(); iCount++)
			{
				m_arrDeleteReminders.add(m_arrReminderList.get(iCount));
			}
		}
		else
		{
			for(int iCount =0; iCount<m_arrReminderList.size(); iCount++)
			{
				WDReminderInfo objRemInfo = (WDReminderInfo)m_arrReminderList.get(iCount); 
				if(objRemInfo.isM_bSelectedReminder())
				{
					tmp = true;
					m_arrDeleteReminders.add(objRemInfo);
				}
			}
		}
		if(!tmp)
		{
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_REMINDER_TO_DISMISS", "WDGEN");
		}
		else
		{
			String strInputXml = "";
			String strOutputXml = "";

			try
			{
				strInputXml = generateXML_DeleteReminders();
				strOutputXml = WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));	
				parseXML_DeleteReminders(strOutputXml);

				// After deletion the select-all box is cleared and paging restarts from the first
				// batch, since the old cursors may refer to rows that were removed.
				m_bAllCheckbox = false;
				m_iAction = 1;
				WFGetReminders();
			}
			catch (Exception e)
			{
				m_bError = true;
				m_strErrorMsg = e.getMessage();
			}
		}

		return "";
	}

	/**
	 * Puts one Reminder element per chosen row, keyed by RemIndex and ProcessInstanceId and marked
	 * with operation D, inside a single WFSetReminders request.
	 */
	public String generateXML_DeleteReminders()
	{
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFSetReminders", "Input");
		wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagStart("Reminders");

		for(int iLoop =0; iLoop<m_arrDeleteReminders.size(); iLoop++)
		{
			WDReminderInfo objRemInfo = (WDReminderInfo)m_arrDeleteReminders.get(iLoop);
			wfInputXml.appendTagStart("Reminder");
			wfInputXml.appendTagAndValue("RemIndex", objRemInfo.getM_strRemIndex());
			wfInputXml.appendTagAndValue("ProcessInstanceId", objRemInfo.getM_strProcessInstanceId());
			wfInputXml.appendTagAndValue("Operation", "D");
			wfInputXml.appendTagEnd("Reminder");
		}
		wfInputXml.appendTagEnd("Reminders");
		wfInputXml.appendEndCallName("WFSetReminders", "Input");

		return wfInputXml.toString();
	}

	/**
	 * Only the main code is checked: anything other than 0 becomes an error carrying the status
	 * message, and the rest of the reply is not read.
	 */
	public void parseXML_DeleteReminders(String strOutputXml) throws IOException, ParsingException
	{
		m_bError = false;
		m_strErrorMsg = "";

		Builder objParser = new Builder();

		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(strOutputXml);

		if(!(objStatus.getM_iMainCode() == 0))
		{
			m_bError = true;
			m_strErrorMsg = objStatus.getM_strErrorMsg();
		}
	}

	public ArrayList getM_arrDeleteReminders()
	{
		return m_arrDeleteReminders;
	}

	public void setM_arrDeleteReminders(ArrayList m_arrDeleteReminders)
	{
		this.m_arrDeleteReminders = m_arrDeleteReminders;
	}

	public boolean isM_bAllCheckbox()
	{
		return m_bAllCheckbox;
	}

	/**
	 * Copies the select-all checkbox state onto every row of the page, so all rows become checked
	 * or all unchecked; like Dismiss, it needs a loaded page list.
	 */
	public void EnableDisableRemainders()
	{
		if(m_bAllCheckbox)
		{
			for(int iCount =0; iCount<m_arrReminderList.size(); iCount++)
			{
				WDReminderInfo objRemInfo = (WDReminderInfo)m_arrReminderList.get(iCount); 
				objRemInfo.setM_bSelectedReminder(true);
			}
		}
		else
		{
			for(int iCount =0; iCount<m_arrReminderList.size(); iCount++)
			{
				WDReminderInfo objRemInfo = (WDReminderInfo)m_arrReminderList.get(iCount); 
				objRemInfo.setM_bSelectedReminder(false);
			}
		}
	}

	public void setM_bAllCheckbox(boolean m_bAllCheckbox)
	{
		this.m_bAllCheckbox = m_bAllCheckbox;
	}

	public boolean isM_bRenderSaveLink()
	{
		return m_bRenderSaveLink;
	}

	public void setM_bRenderSaveLink(boolean m_bRenderSaveLink)
	{
		this.m_bRenderSaveLink = m_bRenderSaveLink;
	}
}
