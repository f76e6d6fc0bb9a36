package com.garlevel.wfdesktop.components.usermgmt;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * The Class WDAddModifyWorkAudit.
 */
@ManagedBean
@ViewScoped
public class WDAddModifyWorkAudit implements Serializable
{

	/** The m_obj wd session. */
	private WDSession m_objWDSession;
	
	/** The m_str error msg. */
	private String m_strErrorMsg = "";
	
	/** The m_b error. */
	private boolean m_bError = false;
	
	/** The m_str mode. */
	private String m_strMode = "";
	
	/** The m_str init. */
	private String m_strInit = "";
	
	/** The m_str process name. */
	private String m_strProcessName = "";
	
	/** The m_str process id. */
	private String m_strProcessId = "";
	
	/** The m_str activity name. */
	private String m_strActivityName = "";
	
	/** The m_str activity id. */
	private String m_strActivityId = "";
	
	/** The m_str auditor name. */
	private String m_strAuditorName = "";
	
	/** The m_str auditor id. */
	private String m_strAuditorId = "";
	
	/** The m_str audit percentage. */
	private String m_strAuditPercentage = "";
	
	/** The m_i action. */
	private int m_iAction = 0;
	
	/** The m_str user id. */
	private String m_strUserId = "";
	
	/** The m_str user name. */
	private String m_strUserName = "";
	
	/** The m_str constraints. */
	private String m_strConstraints = "";
	
	/** The m_b workstep disabled. */
	private boolean m_bWorkstepDisabled = true;
	
	/** The m_b successfully saved. */
	private boolean m_bSuccessfullySaved = false;
	
	/** The m_str operation. */
	private String m_strOperation = "";
	
	/**
	 * Instantiates a new wD add modify work audit.
	 */
	public WDAddModifyWorkAudit()
	{
		super();
		// The session bean is resolved through EL when the bean is constructed, so a JSF context
		// must be active at that point.
		this.m_objWDSession = (WDSession) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
	}
	
	/**
	 * To get m_obj wd session.
	 *
	 * @return the m_obj wd session
	 */
	public WDSession getM_objWDSession()
	{
		return m_objWDSession;
	}
	
	/**
	 * To set m_obj wd session.
	 *
	 * @param m_objWDSession the new m_obj wd session
	 */
	public void setM_objWDSession(WDSession m_objWDSession)
	{
		this.m_objWDSession = m_objWDSession;
	}
	
	/**
	 * To get m_str error msg.
	 *
	 * @return the m_str error msg
	 */
	public String getM_strErrorMsg()
	{
		return m_strErrorMsg;
	}
	
	/**
	 * To set m_str error msg.
	 *
	 * @param m_strErrorMsg the new m_str error msg
	 */
	public void setM_strErrorMsg(String m_strErrorMsg)
	{
		this.m_strErrorMsg = m_strErrorMsg;
	}
	
	/**
	 * Checks if is m_b error.
	 *
	 * @return true, if is m_b error
	 */
	public boolean isM_bError()
	{
		return m_bError;
	}
	
	/**
	 * To set m_b error.
	 *
	 * @param m_bError the new m_b error
	 */
	public void setM_bError(boolean m_bError)
	{
		this.m_bError = m_bError;
	}
	
	/**
	 * To get m_str mode.
	 *
	 * @return the m_str mode
	 */
	public String getM_strMode()
	{
		return m_strMode;
	}
	
	/**
	 * To set m_str mode.
	 *
	 * @param m_strMode the new m_str mode
	 */
	public void setM_strMode(String m_strMode)
	{
		this.m_strMode = m_strMode;
	}
	
	/**
	 * To get m_str init.
	 *
	 * @return the m_str init
	 */
	public String getM_strInit()
	{
		// This getter is used as the page's initialization hook. Each read clears the error state
		// and reloads the fields from request parameters, and it always returns m_strInit
		// unchanged.
		m_bError = false;
		m_strErrorMsg = "";
		try
		{
			HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();			
			if (request != null)
			{	
				// A missing Action, the literal text "null" and an empty value are all treated as
				// absent. In that case the fields keep whatever the view-scoped bean already
				// holds.
				if (request.getParameter("Action") == null || request.getParameter("Action").equalsIgnoreCase("null") || request.getParameter("Action").equalsIgnoreCase(""))
				{
					//Do Nothing
				}
				else
				{
					// A non-numeric Action throws here. The catch below stores the exception
					// message as the error, and m_iAction keeps its previous value.
					m_iAction = Integer.parseInt(request.getParameter("Action"));
					// Only Action 1 loads fields. Any other number is stored and nothing else
					// changes.
					if (m_iAction == 1)
					{
						if (request.getParameter("Mode") == null || request.getParameter("Mode").equalsIgnoreCase("null") || request.getParameter("Mode").equalsIgnoreCase(""))
						{
							//Do Nothing
						}
						else
						{
							m_strMode = request.getParameter("Mode");
							// Mode "A" loads only the user and the constraints, so process,
							// activity and auditor fields stay as they were. Mode "M" loads the
							// full record but not the constraints. Any other mode loads nothing.
							if (m_strMode.equalsIgnoreCase("A"))
							{
								if (request.getParameter("userid") == null || request.getParameter("userid").equalsIgnoreCase("null") || request.getParameter("userid").equalsIgnoreCase(""))
									m_strUserId = "";
								else
									m_strUserId = request.getParameter("userid");
								
								if (request.getParameter("username") == null || request.getParameter("username").equalsIgnoreCase("null") || request.getParameter("username").equalsIgnoreCase(""))
									m_strUserName = "";
								else
									m_strUserName = request.getParameter("username");
								
								if (request.getParameter("constraints") == null || request.getParameter("constraints").equalsIgnoreCase("null") || request.getParameter("constraints").equalsIgnoreCase(""))
									this.setM_strConstraints("");
								else
									this.setM_strConstraints(request.getParameter("constraints"));
							}
							else
							{
								if (m_strMode.equalsIgnoreCase("M"))
								{
									if (request.getParameter("userid") == null || request.getParameter("userid").equalsIgnoreCase("null") || request.getParameter("userid").equalsIgnoreCase(""))
										m_strUserId = "";
									else
										m_strUserId = request.getParameter("userid");
									
									if (request.getParameter("username") == null || request.getParameter("username").equalsIgnoreCase("null") || request.getParameter("username").equalsIgnoreCase(""))
										m_strUserName = "";
									else
										m_strUserName = request.getParameter("username");
									
									if (request.getParameter("processname") == null || request.getParameter("processname").equalsIgnoreCase("null") || request.getParameter("processname").equalsIgnoreCase(""))
										m_strProcessName = "";
									else
										m_strProcessName = request.getParameter("processname");
																		
									if (request.getParameter("processid") == null || request.getParameter("processid").equalsIgnoreCase("null") || request.getParameter("processid").equalsIgnoreCase(""))
										m_strProcessId = "";
									else
										m_strProcessId = request.getParameter("processid");
									
									if (request.getParameter("activityname") == null || request.getParameter("activityname").equalsIgnoreCase("null") || request.getParameter("activityname").equalsIgnoreCase(""))
										m_strActivityName = "";
									else
										m_strActivityName = request.getParameter("activityname");
									
									if (request.getParameter("activityid") == null || request.getParameter("activityid").equalsIgnoreCase("null") || request.getParameter("activityid").equalsIgnoreCase(""))
										m_strActivityId = "";
									else
										m_strActivityId = request.getParameter("activityid");
									
									if (request.getParameter("auditorname") == null || request.getParameter("auditorname").equalsIgnoreCase("null") || request.getParameter("auditorname").equalsIgnoreCase(""))
										m_strAuditorName = "";
									else
										m_strAuditorName = request.getParameter("auditorname");
									
									if (request.getParameter("auditorid") == null || request.getParameter("auditorid").equalsIgnoreCase("null") || request.getParameter("auditorid").equalsIgnoreCase(""))
										m_strAuditorId = "";
									else
										m_strAuditorId = request.getParameter("auditorid");
									
									if (request.getParameter("percentageaudit") == null || request.getParameter("percentageaudit").equalsIgnoreCase("null") || request.getParameter("percentageaudit").equalsIgnoreCase(""))
										m_strAuditPercentage = "";
									else
										m_strAuditPercentage = request.getParameter("percentageaudit").trim();
								}
							}
						}
					}
				}			
			}	
		}
		catch (Exception e)
		{
			this.m_bError = true;
			this.m_strErrorMsg = e.getMessage();
		}
		return m_strInit;
	}
	
	/**
	 * To set m_str init.
	 *
	 * @param m_strInit the new m_str init
	 */
	public void setM_strInit(String m_strInit)
	{
		this.m_strInit = m_strInit;
	}
	
	/**
	 * To get m_str process name.
	 *
	 * @return the m_str process name
	 */
	public String getM_strProcessName()
	{
		return m_strProcessName;
	}
	
	/**
	 * To set m_str process name.
	 *
	 * @param m_strProcessName the new m_str process name
	 */
	public void setM_strProcessName(String m_strProcessName)
	{
		this.m_strProcessName = m_strProcessName;
	}
	
	/**
	 * To get m_str process id.
	 *
	 * @return the m_str process id
	 */
	public String getM_strProcessId()
	{
		return m_strProcessId;
	}
	
	/**
	 * To set m_str process id.
	 *
	 * @param m_strProcessId the new m_str process id
	 */
	public void setM_strProcessId(String m_strProcessId)
	{
		this.m_strProcessId = m_strProcessId;
	}
	
	/**
	 * To get m_str activity name.
	 *
	 * @return the m_str activity name
	 */
	public String getM_strActivityName()
	{
		return m_strActivityName;
	}
	
	/**
	 * To set m_str activity name.
	 *
	 * @param m_strActivityName the new m_str activity name
	 */
	public void setM_strActivityName(String m_strActivityName)
	{
		this.m_strActivityName = m_strActivityName;
	}
	
	/**
	 * To get m_str activity id.
	 *
	 * @return the m_str activity id
	 */
	public String getM_strActivityId()
	{
		return m_strActivityId;
	}
	
	/**
	 * To set m_str activity id.
	 *
	 * @param m_strActivityId the new m_str activity id
	 */
	public void setM_strActivityId(String m_strActivityId)
	{
		this.m_strActivityId = m_strActivityId;
	}
	
	/**
	 * To get m_str auditor name.
	 *
	 * @return the m_str auditor name
	 */
	public String getM_strAuditorName()
	{
		return m_strAuditorName;
	}
	
	/**
	 * To set m_str auditor name.
	 *
	 * @param m_strAuditorName the new m_str auditor name
	 */
	public void setM_strAuditorName(String m_strAuditorName)
	{
		this.m_strAuditorName = m_strAuditorName;
	}
	
	/**
	 * To get m_str auditor id.
	 *
	 * @return the m_str auditor id
	 */
	public String getM_strAuditorId()
	{
		return m_strAuditorId;
	}
	
	/**
	 * To set m_str auditor id.
	 *
	 * @param m_strAuditorId the new m_str auditor id
	 */
	public void setM_strAuditorId(String m_strAuditorId)
	{
		this.m_strAuditorId = m_strAuditorId;
	}
	
	/**
	 * To get m_str audit percentage.
	 *
	 * @return the m_str audit percentage
	 */
	public String getM_strAuditPercentage()
	{
		return m_strAuditPercentage;
	}
	
	/**
	 * To set m_str audit percentage.
	 *
	 * @param m_strAuditPercentage the new m_str audit percentage
	 */
	public void setM_strAuditPercentage(String m_strAuditPercentage)
	{
		this.m_strAuditPercentage = m_strAuditPercentage;
	}
	
	/**
	 * To get m_i action.
	 *
	 * @return the m_i action
	 */
	public int getM_iAction()
	{
		return m_iAction;
	}
	
	/**
	 * To set m_i action.
	 *
	 * @param m_iAction the new m_i action
	 */
	public void setM_iAction(int m_iAction)
	{
		this.m_iAction = m_iAction;
	}
	
	/**
	 * To get m_str user id.
	 *
	 * @return the m_str user id
	 */
	public String getM_strUserId()
	{
		return m_strUserId;
	}
	
	/**
	 * To set m_str user id.
	 *
	 * @param m_strUserId the new m_str user id
	 */
	public void setM_strUserId(String m_strUserId)
	{
		this.m_strUserId = m_strUserId;
	}
	
	/**
	 * To get m_str user name.
	 *
	 * @return the m_str user name
	 */
	public String getM_strUserName()
	{
		return m_strUserName;
	}
	
	/**
	 * To set m_str user name.
	 *
	 * @param m_strUserName the new m_str user name
	 */
	public void setM_strUserName(String m_strUserName)
	{
		this.m_strUserName = m_strUserName;
	}
	
	/**
	 * To get m_str constraints.
	 *
	 * @return the m_str constraints
	 */
	public String getM_strConstraints()
	{
		return m_strConstraints;
	}
	
	/**
	 * To set m_str constraints.
	 *
	 * @param m_strConstraints the new m_str constraints
	 */
	public void setM_strConstraints(String m_strConstraints)
	{
		this.m_strConstraints = m_strConstraints;
	}
	
	/**
	 * Checks if is m_b workstep disabled.
	 *
	 * @return true, if is m_b workstep disabled
	 */
	public boolean isM_bWorkstepDisabled()
	{
		// This flag is computed and does not read m_bWorkstepDisabled. It is true unless the
		// process id parses to a positive integer, so "", "0", "-1" and "abc" all disable it.
		int temp = 0;
		try
		{
			temp = Integer.parseInt(this.m_strProcessId);
			if (temp <= 0)
				return true;
			
			return false;
		}
		catch (Exception e)
		{
			return true;
		}
	}
	
	/**
	 * To set m_b workstep disabled.
	 *
	 * @param m_bWorkstepDisabled the new m_b workstep disabled
	 */
	public void setM_bWorkstepDisabled(boolean m_bWorkstepDisabled)
	{
		this.m_bWorkstepDisabled = m_bWorkstepDisabled;
	}
	
	/**
	 * Checks if is m_b successfully saved.
	 *
	 * @return true, if is m_b successfully saved
	 */
	public boolean isM_bSuccessfullySaved()
	{
		return m_bSuccessfullySaved;
	}
	
	/**
	 * To set m_b successfully saved.
	 *
	 * @param m_bSuccessfullySaved the new m_b successfully saved
	 */
	public void setM_bSuccessfullySaved(boolean m_bSuccessfullySaved)
	{
		this.m_bSuccessfullySaved = m_bSuccessfullySaved;
	}
	
	/**
	 * Sets the audit.
	 *
	 * @return the string
	 */
	public String SetAudit()
	{
		// All result state is reset first, so a message from an earlier attempt is never shown
		// next to this one.
		m_bError = false;
		m_strErrorMsg = "";
		m_bSuccessfullySaved = false;
		m_strOperation = "";
		// The checks run in this order: process, activity, auditor, then self-audit. Only the
		// first failing check is reported. An id of "0" counts as not selected.
		if (m_strProcessId.equalsIgnoreCase("0") || m_strProcessId.equalsIgnoreCase(""))
		{
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("SELECT_PROCESS", "WDGEN");
			return "";
		}
		else if (m_strActivityId.equalsIgnoreCase("0") || m_strActivityId.equalsIgnoreCase(""))
		{
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("SELECT_WORKSTEPS", "WDGEN");
			return "";
		}
		else if (m_strAuditorId.equalsIgnoreCase("0") || m_strAuditorId.equalsIgnoreCase(""))
		{
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("SELECT_AUDITOR", "WDGEN");
			return "";
		}
		else if (m_strUserId.equalsIgnoreCase(m_strAuditorId))
		{		
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("ERROR_AUDIT_SET", "WDGEN");
			return "";
		}
		else
		{ // Constraint 1:1 Process:Activity 
			// When the list is blank, it is started with the current pair instead of being
			// prefixed with a separator, so that no empty first entry appears.
			if (this.m_strConstraints.trim().length() == 0)
			{
				m_strConstraints= this.MakeProcActList(this.m_strProcessId, this.m_strActivityId);
			}
			else
			{
				// Entries are separated by ";". For example, "3:7;3:9" yields the pairs (3,7) and
				// (3,9), and adding process 4 activity 2 produces "3:7;3:9;4:2".
				String[] list = this.m_strConstraints.split(";");
				int iConstraintsLength = list.length;				
				int currentprocid = -1;
				int currentactid  = -1;
				for (int iLoop=0; iLoop < iConstraintsLength; iLoop++)
				{
					String[] tmp = list[iLoop].split(":");
					// Each constraint entry must have the form "procid:actid" with integer parts.
					// An entry without a colon throws ArrayIndexOutOfBoundsException, and a
					// non-numeric part throws NumberFormatException. Neither is caught in
					// SetAudit, so either propagates to the caller.
					currentprocid = Integer.parseInt(tmp[0]);
					currentactid  = Integer.parseInt(tmp[1]);
					// The pairs are compared as integers, so "07" and "7" count as the same id. A
					// process/activity pair already in the list is rejected, which keeps each pair
					// at most once per user.
					if (currentprocid == Integer.parseInt(this.m_strProcessId) && currentactid == Integer.parseInt(this.m_strActivityId))
					{
						m_bError = true;
						m_strErrorMsg = WDUtility.GetRSBMessage("INVALID_WORKSTEP_PROCESS_COMBO", "WDGEN");
						return "";
					}
				}
				// The new pair is added before the server call and is kept even if that call
				// fails. A retry of the same pair is then rejected as a duplicate.
				m_strConstraints+= ";" + this.MakeProcActList(this.m_strProcessId, this.m_strActivityId);
			}
			// "I" selects insert and "U" selects update in the request built below. The value must
			// be set before WFSetUerWorkAudit is called, because the XML reads it.
			this.m_strOperation = "I";
			this.WFSetUerWorkAudit();			
		}
		return "";
	}
	
	
	/**
	 * Make proc act list.
	 *
	 * @param procid the procid
	 * @param Actid the actid
	 * @return the string
	 */
	private String MakeProcActList(String procid, String Actid)
	{
		return procid + ":" + Actid;
	}
	
	/**
	 * WF set uer work audit.
	 *
	 * @return the string
	 */
	public String WFSetUerWorkAudit()
	{
		// This method resets the error state itself. Any exception from building the request, from
		// the call or from the port parse is stored as an error instead of being thrown.
		m_bError = false;
		m_strErrorMsg = "";
		try
		{
			String strInputXml = generateXML_WFSetUserWorkAudit();
			// The server port is kept as a string in the cabinet info and must parse as an
			// integer. Otherwise the call is not made and the parse error message becomes the
			// error.
			String strOutputXml = WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
			parseXML_WFSetUserWorkAudit(strOutputXml);
		}
		catch (Exception e)
		{
			m_bError = true;
			m_strErrorMsg = e.getMessage();
		}
		return "";
	}
	
	
	/**
	 * Generate xml_ wf set user work audit.
	 *
	 * @return the string
	 */
	public String generateXML_WFSetUserWorkAudit()
	{
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFSetUserWorkAudit", "Input");
		wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
		try
		{
			// If the zip buffer or the right string cannot be obtained, those tags are left out
			// and the request is still built and sent.
			wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
			wfInputXml.appendTagAndValue("RightFlag", WDUtility.GetRightString());
		} 
		catch (Exception e)
		{

		}
		// A single UserInfo entry is sent for this one user, and the operation goes outside the
		// UserList.
		wfInputXml.appendTagStart("UserList");
		wfInputXml.appendTagStart("UserInfo");
		wfInputXml.appendTagAndValue("UserId", m_strUserId);
		wfInputXml.appendTagAndValue("UserName", m_strUserName);
		wfInputXml.appendTagAndValue("ActivityId", m_strActivityId);
		wfInputXml.appendTagAndValue("ActivityName", m_strActivityName);
		wfInputXml.appendTagAndValue("ProcessDefinitionID", m_strProcessId);
		wfInputXml.appendTagAndValue("AuditorUserId", this.m_strAuditorId);
		wfInputXml.appendTagAndValue("AuditorUserName", this.m_strAuditorName);
		wfInputXml.appendTagAndValue("PercentageAudit", this.m_strAuditPercentage);
		wfInputXml.appendTagEnd("UserInfo");
		wfInputXml.appendTagEnd("UserList");
		wfInputXml.appendTagAndValue("Operation", this.m_strOperation);
		wfInputXml.appendEndCallName("WFSetUserWorkAudit", "Input");
		return wfInputXml.toString();
	}
	
	
	/**
	 * Parses the xml_ wf set user work audit.
	 *
	 * @param strOutputXml the str output xml
	 */
	public void parseXML_WFSetUserWorkAudit(String strOutputXml)
	{
		// The error and success flags are cleared before they are set from the response. Exactly
		// one of m_bSuccessfullySaved and m_bError ends up true.
		m_bError = false;
		m_strErrorMsg = "";
		m_bSuccessfullySaved = false;
		WDCallStatus objCallStatus = new WDCallStatus();
		objCallStatus.populateCallStatus(strOutputXml);
		// A main code of 0 means success. On success the error message field holds the success
		// text, so the page must use the flags, not the message, to tell the outcome.
		if (objCallStatus.getM_iMainCode() == 0)
		{
			m_bSuccessfullySaved = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("WORK_AUDIT_SET_SUCCESSFULLY", "WDGEN");
		}
		else
		{
			m_bError = true;
			// On failure the message comes from the server response, not from the resource bundle.
			m_strErrorMsg = objCallStatus.getM_strErrorMsg();
		}
	}
	
	
	/**
	 * Modify work audit.
	 *
	 * @return the string
	 */
	public String ModifyWorkAudit()
	{
		m_bError = false;
		m_strErrorMsg = "";
		m_bSuccessfullySaved = false;
		// An update only checks the auditor. Process and activity are assumed to have been loaded
		// in Mode "M", and the constraint list is neither checked nor changed.
		if (m_strAuditorId.equalsIgnoreCase("0") || m_strAuditorId.equalsIgnoreCase(""))
		{
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("SELECT_AUDITOR", "WDGEN");
			return "";
		}
		else if (m_strUserId.equalsIgnoreCase(m_strAuditorId))
		{		
			m_bError = true;
			m_strErrorMsg = WDUtility.GetRSBMessage("ERROR_AUDIT_SET", "WDGEN");
			return "";
		}
		else
		{
			this.m_strOperation = "U";
			this.WFSetUerWorkAudit();	
		}
		return "";
	}
	
	/**
	 * To get m_str operation.
	 *
	 * @return the m_str operation
	 */
	public String getM_strOperation()
	{
		return m_strOperation;
	}
	
	/**
	 * To set m_str operation.
	 *
	 * @param m_strOperation the new m_str operation
	 */
	public void setM_strOperation(String m_strOperation)
	{
		this.m_strOperation = m_strOperation;
	}	
}
