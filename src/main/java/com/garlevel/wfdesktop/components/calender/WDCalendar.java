/*
 * Manages one user's calendar screen in a session-scoped bean. It lists the calendars available
 * for a process, loads the selected calendar's rules and hour ranges, saves edits, and adds new
 * calendars, either blank or copied from an existing one. Each server operation follows the same
 * path: a generateXml_ method builds the input from bean fields, WFCallBroker sends it to the
 * cabinet server, and a parseXml_ method turns the reply into vectors and error or render flags.
 * The shared rule and default-hour vectors are handed to WDCalendarModel, which reads them in
 * doModel and writes edits back through updateChangesInBean before a save.
 */
package com.garlevel.wfdesktop.components.calender;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@SessionScoped
public class WDCalendar implements Serializable {
	
	/**
	 * Calendars returned by the last list call, as WDCalendarList entries; replaced by a new
	 * Vector on every list parse.
	 */
	private Vector m_vectCalendarList;
	/**
	 * Rules of the loaded calendar; shared by reference with the calendar model and cleared in
	 * place on each data load.
	 */
	private Vector m_vectCalendarRule;
	/**
	 * Default hour ranges of the loaded calendar; shared with the model like the rule vector and
	 * cleared in place on each load.
	 */
	private Vector m_vectDefaultHourRange;
	/**
	 * Drop-down items rebuilt from the calendar list on every read of its getter.
	 */
	private Vector m_vectCalSelectItems;

	private int m_iCalendarId = -1;   //calendar id
	private String m_strCalendarName = ""; //calendar name
	private String m_strProcessDefId = "0";  //selected proc id for which cal is a associated.
	private String m_strActProcessDefId = "0"; //Actual Proc id for which cal is to be associated.
	private String m_strProcessName = "";  //selected proc name for which cal is a associated.
	private String m_strActivityId = "0";  //selected activity id for which cal is a associated.
	private String m_strActivityName = "";  //selected Activity name for which cal is a associated.
	private WDCalendarModel m_objCalModel = null;

	/**
	 * Holds "success" after a save or "newCreated" after an add; the getter clears it once it has
	 * been read.
	 */
	private String m_strSuccess = "";
	private boolean m_bError = false;
	private boolean m_bRenderCal = false;

	private String m_strErrorMsg = "";

	private WDSession m_objSession;
	/**
	 * Sent unchanged as AssociationFlag in the data and list requests.
	 */
	private String m_strAssociationFlag = "N";
	private String m_strInit = "";
	private int m_iSelectedCal = 0;
	/**
	 * Drop-down value in the form "processDefId:calendarId", for example "12:3"; findCalendarById
	 * reads only the part after the colon.
	 */
	private String m_strSelectedOption = "";
	private boolean m_bDefaultCalSelected = false; //indicates if the user has selected default calendar
	private boolean m_bRenderCalList = true;  // indicates if the drop down will be visible
	private String m_strNewCalendarType = ""; //indicates whether the new calendar will be created as fresh or a new
									   //cal will be created by copying the old one 
	private boolean m_bRenderNewButton = true;
	private String m_strActionComments = "";
	/**
	 * Sent as CalendarType in the list request; "G" skips the process check in getCalendarList,
	 * and a launch without ListType sets "N".
	 */
	private String m_strListType = "";
	private String m_strCalenderType = "G"; // Possible Values are G and L
	private String m_strExtFunction = "";
	private String m_strRegisteredProcess = "";
	private boolean m_bShowErrorMsg = true;
	/**
	 * Id returned by the last add call as text, or "-1" when the add failed.
	 */
	private String m_strCalenderIdAfterAdd = "";

	/**
	 * Creates empty vectors, hands the rule and hour vectors to a new model, and looks up the
	 * session bean through the EL expression #{wDSession}.
	 */
	public WDCalendar() {
		try {
			
			m_vectCalendarRule = new Vector();
			m_vectDefaultHourRange = new Vector();
			m_vectCalendarList = new Vector();
			m_vectCalSelectItems = new Vector();
			
			m_objCalModel = new WDCalendarModel();
			m_objCalModel.setM_vectRuleDef(m_vectCalendarRule);
			m_objCalModel.setM_vectDefaultHourRange(m_vectDefaultHourRange);
			
			m_objSession = (WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}",WDSession.class);
		} 
		catch (Exception e) {
		}
	}

	/**
	 * Loads the rules and hour ranges of the calendar in m_iCalendarId and m_strProcessDefId into
	 * the shared vectors. Callers check m_bError and m_bRenderCal afterward. The return value is
	 * always "".
	 */
	public String getCalendarData() {
		this.m_bError = false;
		WDCallStatus objStatus = null;
		try {
			String inXml = generateXml_WFGetCalendarData();

			// The port is stored as text, so a non-numeric port throws here and ends in the catch
			// block below, which sets the error flags.
			String outXml = WFCallBroker.execute(inXml, m_objSession.getM_objCabinetInfo().getM_strServerIP(), 
					Integer.parseInt(m_objSession.getM_objCabinetInfo().getM_strServerPort()));
			
			objStatus = parseXml_WFGetCalendarData(outXml);
			// Re-attaches the vectors because getM_strInit replaces the model with a fresh
			// WDCalendarModel that holds no references to them.
			m_objCalModel.setM_vectRuleDef(this.m_vectCalendarRule);
			m_objCalModel.setM_vectDefaultHourRange(this.m_vectDefaultHourRange);
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
			this.m_bError = true;
			this.m_bRenderCal = false;
			this.m_strErrorMsg = e.getMessage();
		}

		return "";
	}
	
	/**
	 * Builds the WFGetCalendarData request from the cabinet name, the session id and the current
	 * calendar and process ids.
	 */
	private String generateXml_WFGetCalendarData() {
		 WFInputXml wfInputXml = new WFInputXml();
		 wfInputXml.appendStartCallName("WFGetCalendarData","Input");
		 wfInputXml.appendTagAndValue("EngineName",m_objSession.getM_objCabinetInfo().getM_strCabinetName());
		 wfInputXml.appendTagAndValue("SessionID", m_objSession.getM_objUserInfo().getM_strSessionId());
		 wfInputXml.appendTagAndValue("CalendarId", String.valueOf(m_iCalendarId));
		 wfInputXml.appendTagAndValue("ProcessDefinitionId",this.m_strProcessDefId);
		 wfInputXml.appendTagAndValue("AssociationFlag",m_strAssociationFlag);
		 // RegisteredProcess is added only when one was passed in at launch; an empty value leaves
		 // the tag out.
		 if(!m_strRegisteredProcess.equalsIgnoreCase("")) {
			 wfInputXml.appendTagAndValue("RegisteredProcess", m_strRegisteredProcess); 	 
		 }
		 wfInputXml.appendEndCallName("WFGetCalendarData","Input");
		 return wfInputXml.toString();
	}
	
	/**
	 * Fills m_vectCalendarRule from CalRule elements and attaches each HourRange to the rule with
	 * the same rule id. It then fills m_vectDefaultHourRange from the DefaultHourRange section.
	 * The reply's main code decides whether the calendar renders or an error shows.
	 */
	private WDCallStatus parseXml_WFGetCalendarData(String outXml) {
		WDCallStatus objStatus = new WDCallStatus();
		String strSubXml = "";
		int iListCount = 0;
		int jListCount = 0;
		int iCalId = -1;		
		
		// Cleared in place rather than replaced, so the model, which holds the same Vector
		// objects, sees the new contents.
		m_vectCalendarRule.clear();
		m_vectDefaultHourRange.clear();
		
		WDParser parser = new WDParser(outXml);
		// Maps a rule id, as a string, to its rule object, so an hour range can find its owner in
		// a single lookup.
		Hashtable htTempRule = new Hashtable();
		
		try {
			objStatus.populateCallStatus(outXml);
			if(objStatus.getM_iMainCode() == 0) {
				
				String strCalRuleDefinition = parser.GetStringValueOf("CalRuleDefinition","",true);
				WDParser subParser = new WDParser(strCalRuleDefinition);
				
				// The count bounds the loop: the first element is read with GetFirstValueOf and
				// the rest with GetNextValueOf, which continues from the previous position.
				iListCount = subParser.GetNoOfFields("CalRule",0,strCalRuleDefinition.length());
				if(iListCount > 0) {				
					for(int iCount = 0; iCount < iListCount; iCount++) {
				
						if(iCount == 0) {
							strSubXml = subParser.GetFirstValueOf("CalRule",0);
						}
						else {
							strSubXml = subParser.GetNextValueOf("CalRule");				
						}
						WDCalendarRule objCalRule = new WDCalendarRule();
						objCalRule.setXML(strSubXml);
						m_vectCalendarRule.add(objCalRule);
						htTempRule.put(String.valueOf(objCalRule.getM_iCalRuleId()),objCalRule);
					}	
				
					// Hour definitions are read only when at least one rule exists; without rules
					// there is nowhere to attach them.
					String strCalHourDef = parser.GetStringValueOf("CalHourDefinition","",true);
				
					subParser = new WDParser(strCalHourDef);
					jListCount = subParser.GetNoOfFields("HourRange",0,strCalHourDef.length());
					if(jListCount > 0) {
						for(int jCount = 0; jCount < jListCount; jCount++) {
				
							if(jCount == 0) {
								strSubXml = subParser.GetFirstValueOf("HourRange",0);
							}
							else {
								strSubXml = subParser.GetNextValueOf("HourRange");
							}
							WDHourDefinition objHourDef = new WDHourDefinition();
							objHourDef.setXML(strSubXml);
							// An hour range whose rule id matches none of the parsed rules is not
							// kept. For example, ranges for rule 7 are dropped when the reply
							// holds only rules 1 and 2.
							if(htTempRule.containsKey(String.valueOf(objHourDef.getM_iCalRuleId()))) {
								WDCalendarRule objCalRule = 
									(WDCalendarRule)htTempRule.get(String.valueOf(objHourDef.getM_iCalRuleId()));
								objCalRule.getM_vectHourDefinition().add(objHourDef);
							}
						}
					 }
				}
				// The default hour range is parsed whether or not any rules were found.
				String strDefaultCalHourDef = parser.GetStringValueOf("DefaultHourRange","",true);
					
				subParser = new WDParser(strDefaultCalHourDef);
				jListCount = subParser.GetNoOfFields("HourRange",0,strDefaultCalHourDef.length());
				if(jListCount > 0) {
					for(int jCount = 0; jCount < jListCount; jCount++) {
				
						if(jCount == 0) {
							strSubXml = subParser.GetFirstValueOf("HourRange",0);
						}
						else {
							strSubXml = subParser.GetNextValueOf("HourRange");
						}
						WDHourDefinition objHourDef = new WDHourDefinition();
						objHourDef.setXML(strSubXml);
						m_vectDefaultHourRange.add(objHourDef);
					}
				 }
				
				 // Set only after a full parse with main code 0, so a half-parsed reply is never
				 // shown.
				 this.m_bRenderCal = true;
			} //end if iMainCode == 0
			else if(objStatus.getM_iMainCode() == 18){
				this.m_bError = true;
				this.m_bRenderCal = false;
				this.m_strErrorMsg = WDUtility.GetRSBMessage("NO_CALENDAR_DATA", "WDGEN");
				this.m_bShowErrorMsg = false;
			} else {
				this.m_bError = true;
				this.m_bRenderCal = false;
				this.m_strErrorMsg = objStatus.getM_strErrorMsg();
				this.m_bShowErrorMsg = true;
			}
		} //end try
		catch (Exception ex) {
			this.m_bError = true;
			this.m_bRenderCal = false;
			this.m_bShowErrorMsg = true;
			this.m_strErrorMsg = ex.getMessage();
			WDUtility.printErr(ex.getMessage(),ex);
		}
		return objStatus;		
	}
	
	/**
	 * Sends the bean's current rules and default hours to the server. Call it through saveChanges
	 * so the model's edits reach the vectors first.
	 */
	public void setCalendarData() {
		WDCallStatus objStatus = null;
		
		try {
			m_strSuccess = "";
			String inXml = generateXml_WFSetCalendarData();
			
			String outXml = WFCallBroker.execute(inXml, m_objSession.getM_objCabinetInfo().getM_strServerIP(),
											Integer.parseInt(m_objSession.getM_objCabinetInfo().getM_strServerPort()));

			objStatus = parseXml_WFSetCalendarData(outXml);
			
		} 
		catch (Exception e) {		
			WDUtility.printErr(e.getMessage(), e);
			this.m_bError = true;
			// The calendar stays rendered on failure so the user's unsaved edits remain on screen.
			this.m_bRenderCal = true;
			this.m_strErrorMsg = e.getMessage();
		}
	}
	

	/**
	 * Serialises the whole calendar: header tags, then every default hour range, then every rule,
	 * each through its own getXML.
	 */
	private String generateXml_WFSetCalendarData() {
	 	WFInputXml wfInputXml = new WFInputXml();

	 	wfInputXml.appendStartCallName("WFSetCalendarData","Input");
	 	wfInputXml.appendTagAndValue("EngineName",m_objSession.getM_objCabinetInfo().getM_strCabinetName());
	 	wfInputXml.appendTagAndValue("SessionID",m_objSession.getM_objUserInfo().getM_strSessionId());
	 	wfInputXml.appendTagAndValue("CalendarId", String.valueOf(this.m_iCalendarId));
	 	wfInputXml.appendTagAndValue("ProcessDefinitionId", m_strProcessDefId);
	 	// Process id "0" marks a global calendar ("G"); any other id is sent as a local one ("L").
	 	if(m_strProcessDefId.equalsIgnoreCase("0")) {
			wfInputXml.appendTagAndValue("CalendarType","G");
	 	} else {
			wfInputXml.appendTagAndValue("CalendarType","L");
	 	}
	 	wfInputXml.appendTagAndValue("ActionComments",this.m_strActionComments); 
	 	if(!m_strRegisteredProcess.equalsIgnoreCase("")) {
			wfInputXml.appendTagAndValue("RegisteredProcess", m_strRegisteredProcess); 	 
	 	}
	 	
	 	wfInputXml.appendTagStart("DefaultHourRange");
	 	
	 	for(int iCount = 0; iCount < m_vectDefaultHourRange.size(); iCount++) {
		 	wfInputXml.appendXML(((WDHourDefinition)m_vectDefaultHourRange.get(iCount)).getXML());
	 	}	 
	 	wfInputXml.appendTagEnd("DefaultHourRange");
	 	
	 	wfInputXml.appendTagStart("CalRuleDefinition");
		 	
	 	for(int iCount = 0; iCount < m_vectCalendarRule.size(); iCount++) {
	 		wfInputXml.appendXML(((WDCalendarRule)m_vectCalendarRule.get(iCount)).getXML());
	 	}
	 	wfInputXml.appendTagEnd("CalRuleDefinition");

	 	wfInputXml.appendEndCallName("WFSetCalendarData","Input");

	 	return wfInputXml.toString();	 
	}

	/**
	 * Maps the save reply onto the flags: non-zero main code means error, and zero sets
	 * m_strSuccess to "success". Either way the calendar stays rendered.
	 */
	private WDCallStatus parseXml_WFSetCalendarData(String outXml) {
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(outXml);

		if(objStatus.getM_iMainCode() != 0) {
			this.m_bError = true; 
			this.m_bRenderCal = true;
			this.m_strErrorMsg = objStatus.getM_strErrorMsg();
			this.m_strSuccess = "";
		}
		else {
			m_strSuccess = "success";
			this.m_bError = false; 
			this.m_strErrorMsg = "";
			this.m_bRenderCal = true;
		} 
		
		return objStatus;
	}


	/**
	 * Fetches the calendars for m_strActProcessDefId and m_strActivityId into m_vectCalendarList.
	 * The return value is always "".
	 */
	public String getCalendarList() {
		WDCallStatus objStatus = null;
		try {
			//First check if the process info has been set properly
			if(((this.m_strActProcessDefId.equals(""))	|| (this.m_strActProcessDefId.equals("-1")))
					&& !m_strListType.equalsIgnoreCase("G")) {
				// Reached when the actual process id is empty or "-1" and the list type is not
				// "G". No server call is made and the process-not-selected message is shown
				// instead.
				this.m_bError = true;
				this.m_bRenderCal = false;
				this.m_strErrorMsg = WDUtility.GetRSBMessage("PROCESS_NOT_SELECTED", "WDGEN");
				return "";
			}
			
			String inXml = generateXml_WFGetCalendarList();
	
			String outXml = WFCallBroker.execute(inXml, m_objSession.getM_objCabinetInfo().getM_strServerIP(), 
					Integer.parseInt(m_objSession.getM_objCabinetInfo().getM_strServerPort()));
			objStatus = parseXml_WFGetCalendarList(outXml);
		
		} 
		catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
			this.m_bError = true;
			this.m_bRenderCal = false;
			this.m_strErrorMsg = e.getMessage();
		}

		return "";
	}

	/**
	 * Builds the WFGetCalendarList request; it uses the actual process id, not the selected one,
	 * so the list is not narrowed by the current selection.
	 */
	private String generateXml_WFGetCalendarList() {
		WFInputXml wfInputXml = new WFInputXml();
	
		wfInputXml.appendStartCallName("WFGetCalendarList","Input");
		wfInputXml.appendTagAndValue("EngineName",m_objSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID", m_objSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("ProcessDefinitionId", this.m_strActProcessDefId);
		wfInputXml.appendTagAndValue("ActivityId", this.m_strActivityId);		
		wfInputXml.appendTagAndValue("AssociationFlag",m_strAssociationFlag);
		wfInputXml.appendTagAndValue("CalendarType",m_strListType);
		if(!m_strRegisteredProcess.equalsIgnoreCase("")) {
			wfInputXml.appendTagAndValue("RegisteredProcess", m_strRegisteredProcess); 	 
		}
		wfInputXml.appendEndCallName("WFGetCalendarList","Input");

		return wfInputXml.toString();	 
	}

	/**
	 * Parses each Calendar element into a WDCalendarList entry with its id, name, GMT difference,
	 * comments and owning process id. An empty reply or a failure hides the drop-down and sets the
	 * error fields.
	 */
	private WDCallStatus parseXml_WFGetCalendarList(String outXml) {
		WDCallStatus objStatus = new WDCallStatus();
		m_bRenderCalList = true;
		String strSubXml = "";
		int iListCount = 0;
		// A new Vector, not a clear: any reference obtained earlier from getM_vectCalendarList
		// keeps the old list.
		m_vectCalendarList = new Vector();
		WDParser parser = new WDParser(outXml);
		
		try {
			objStatus.populateCallStatus(outXml);
		
			if(objStatus.getM_iMainCode() == 0) {
				// Counts Calendar elements across the whole reply, from offset 0 to the end of
				// outXml.
				iListCount = parser.GetNoOfFields("Calendar",0, outXml.length());
				if(iListCount > 0) {			
				for(int iCount = 0; iCount < iListCount; iCount++) {
					if(iCount == 0) {
						strSubXml = parser.GetFirstValueOf("Calendar",0);
					}
					else {
						strSubXml = parser.GetNextValueOf("Calendar");				
					}
					WDParser subParser = new WDParser(strSubXml);
					WDCalendarList objCal = new WDCalendarList(); 
					// A missing CalendarId yields -1, which the selection logic in getM_strInit
					// treats as "nothing selected".
					objCal.setM_iCalendarId(subParser.GetIntValueOf("CalendarId",-1,true));
					objCal.setM_strCalendarName(subParser.GetStringValueOf("CalendarName","",true));
					objCal.setM_strGMTDiff(subParser.GetStringValueOf("GMTDiff","",true));
					objCal.setM_strComments(subParser.GetStringValueOf("Comments","",true));
					objCal.setM_strProcessDefId(subParser.GetStringValueOf("DefinedWithProcessDefId","",true));
					m_vectCalendarList.add(objCal);
				} 
				}
				else {
					// A successful call that returns no calendars is shown as an error, with the
					// server's status message as the text.
					m_bRenderCalList = false;
					this.m_bError = true; 
					this.m_bRenderCal = false;
					this.m_bShowErrorMsg = true;
					this.m_strErrorMsg = objStatus.getM_strErrorMsg();
					
				}
			}
			else {
				m_bRenderCalList = false;
				this.m_bError = true; 
				this.m_bRenderCal = false;
				// Code 18 means no calendar is associated; the message is shown with
				// m_bShowErrorMsg false. Other codes show the status subject.
				if(objStatus.getM_iMainCode() == 18) {
					this.m_bShowErrorMsg = false;
					this.m_strErrorMsg = WDUtility.GetRSBMessage("NO_CALENDAR_ASSOCIATED","WDGEN");
				} else{
					this.m_bShowErrorMsg = true;
					this.m_strErrorMsg = objStatus.getM_strSubject();
				}
			} //end else
		} //end try
		catch (Exception ex) {
			m_bRenderCalList = false;
			this.m_bError = true; 
			this.m_bRenderCal = false;
			this.m_bShowErrorMsg = true;
			this.m_strErrorMsg = ex.getMessage();		
			WDUtility.printErr(ex.getMessage(),ex);
		}
		return objStatus;
	}

	public Vector getM_vectCalendarList() {
		return m_vectCalendarList;
	}

	public void setM_vectCalendarList(Vector m_vectCalendarList) {
		this.m_vectCalendarList = m_vectCalendarList;
	}

	public Vector getM_vectCalendarRule() {
		return m_vectCalendarRule;
	}

	public void setM_vectCalendarRule(Vector m_vectCalendarRule) {
		this.m_vectCalendarRule = m_vectCalendarRule;
	}

	public int getM_iCalendarId() {
		return m_iCalendarId;
	}

	public void setM_iCalendarId(int m_iCalendarId) {
		this.m_iCalendarId = m_iCalendarId;
	}

	public String getM_strCalendarName() {
		return m_strCalendarName;
	}

	public void setM_strCalendarName(String m_strCalendarName) {
		this.m_strCalendarName = m_strCalendarName;
	}

	public String getM_strProcessDefId() {
		return m_strProcessDefId;
	}

	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}

	public String getM_strProcessName() {
		return m_strProcessName;
	}

	public void setM_strProcessName(String m_strProcessName) {
		this.m_strProcessName = m_strProcessName;
	}

	public String getM_strActivityId() {
		return m_strActivityId;
	}

	public void setM_strActivityId(String m_strActivityId) {
		this.m_strActivityId = m_strActivityId;
	}

	public String getM_strActivityName() {
		return m_strActivityName;
	}

	public void setM_strActivityName(String m_strActivityName) {
		this.m_strActivityName = m_strActivityName;
	}

	public WDCalendarModel getM_objCalModel() {
		return m_objCalModel;
	}

	public void setM_objCalModel(WDCalendarModel m_objCalModel) {
		this.m_objCalModel = m_objCalModel;
	}

	public boolean isM_bError() {
		return m_bError;
	}

	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}

	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}

	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}

	public WDSession getM_objSession() {
		return m_objSession;
	}

	public void setM_objSession(WDSession m_objSession) {
		this.m_objSession = m_objSession;
	}

	public String getM_strAssociationFlag() {
		return m_strAssociationFlag;
	}

	public void setM_strAssociationFlag(String m_strAssociationFlag) {
		this.m_strAssociationFlag = m_strAssociationFlag;
	}

	public Vector getM_vectDefaultHourRange() {
		return m_vectDefaultHourRange;
	}

	public void setM_vectDefaultHourRange(Vector m_vectDefaultHourRange) {
		this.m_vectDefaultHourRange = m_vectDefaultHourRange;
	}

	/**
	 * Called when the page reads m_strInit. Only a request with Launch=1 resets the bean, reads
	 * the launch parameters, loads the list and picks a calendar; any other request leaves the
	 * state alone. The return value is the unchanged m_strInit field.
	 */
	public String getM_strInit() {
	    FacesContext context = FacesContext.getCurrentInstance();
	    HttpServletRequest request = null;
	    request = (HttpServletRequest) context.getExternalContext().getRequest();		
	    if(request.getParameter("Launch") != null)
	    {
	    	try {
					if(request.getParameter("Launch").equals("1")){
						// Clears the vectors in place and resets every selection field, so nothing
						// from an earlier launch in the same session remains.
						m_vectCalendarList.clear();
						m_vectCalendarRule.clear();
						m_vectDefaultHourRange.clear();
						m_vectCalSelectItems.clear();						
						m_strSuccess = "";
						m_iCalendarId = -1;   //calendar id
						m_strCalendarName = ""; //calendar name
						// Process and activity ids start at "-1", which getCalendarList rejects
						// unless ProcessID is supplied or ListType is "G".
						m_strProcessDefId = "-1";  //selected proc id for which cal is a associated.
						m_strActProcessDefId = "-1"; //Actual Proc id for which cal is to be associated.
						m_strProcessName = "";  //selected proc name for which cal is a associated.
						m_strActivityId = "-1";  //selected activity id for which cal is a associated.
						m_strActivityName = "";  //selected Activity name for which cal is a associated.
						m_iSelectedCal = 0;
						m_strSelectedOption = "";
						m_objCalModel = new WDCalendarModel();
						m_bError = false;
						m_strErrorMsg = "";
						this.m_strActionComments = "";
						this.m_strCalenderType = "G";
						
						// ProcessID sets both the selected and the actual process id; without it
						// both stay "-1".
						if(request.getParameter("ProcessID") != null){
							try{
								m_strProcessDefId = request.getParameter("ProcessID");									
							}catch(Exception e){
								m_strProcessDefId = "-1" ;
							}
							m_strActProcessDefId = m_strProcessDefId;
						}						
						if(request.getParameter("ProcessName") != null){
							try{
								m_strProcessName = request.getParameter("ProcessName");									
							}catch(Exception e){
								m_strProcessName = "" ;
							}
						}
						if(request.getParameter("WorkstepID") != null){
							try{
								m_strActivityId = request.getParameter("WorkstepID");									
							}catch(Exception e){
								m_strActivityId = "-1" ;
							}
						}
						if(request.getParameter("WorkstepName") != null){
							try{
								m_strActivityName = request.getParameter("WorkstepName");								
							}catch(Exception e){
								m_strActivityName = "" ;
							}
						}
						if(request.getParameter("RegisteredProcess") != null) {
							try {
								m_strRegisteredProcess = request.getParameter("RegisteredProcess");
							} catch(Exception ex) {
								m_strRegisteredProcess = "" ;
							}
						} //end if				
						// CalId becomes the drop-down value paired with the process id just read,
						// for example ProcessID=12 and CalId=3 give "12:3".
						if(request.getParameter("CalId") != null){
							try{
								this.setM_strSelectedOption(this.m_strProcessDefId+":"+request.getParameter("CalId"));
							}catch(Exception e){}
						}
						// An absent or empty ListType falls back to "N", so the process check in
						// getCalendarList applies.
						if(request.getParameter("ListType") != null && !(request.getParameter("ListType").equals(""))){
							setM_strListType(request.getParameter("ListType"));
						}
						else{
							setM_strListType("N");
						}
						if(request.getParameter("CallBack") != null && !(request.getParameter("CallBack").equalsIgnoreCase(""))){
							this.m_strExtFunction = request.getParameter("CallBack");
						}
						
						// CalID, a different parameter from CalId above, pre-selects the calendar
						// id. A non-numeric value throws, and the outer catch ends initialisation
						// at this point.
						if(request.getParameter("CalID") != null && !(request.getParameter("CalID").equalsIgnoreCase(""))){
							this.setM_iCalendarId(Integer.parseInt(request.getParameter("CalID")));
						}
		
						// The rest of the selection needs the list, so it runs only after the list
						// call has filled m_vectCalendarList.
						getCalendarList();
						if(m_vectCalendarList.size() > 0)
						{				
							boolean bDefault = false;
							// With more than one calendar, either the requested id is searched
							// for, or, when no id is set, the first entry is taken.
							if(m_vectCalendarList.size() > 1){						
								for(int iCount = 0; iCount < m_vectCalendarList.size(); iCount++) {
									// With no id requested, both branches break on the first
									// entry. A default first entry (process id "0") is picked up
									// later through bDefault; any other first entry is selected
									// here.
									if(this.m_iCalendarId == -1){
										String strProcessDefId = 
												((WDCalendarList)m_vectCalendarList.get(iCount)).getM_strProcessDefId();
										if(strProcessDefId.equals("0")) { //Defualt calendar selected
											bDefault = true;
											break;
										} else {
											bDefault = false;
											this.m_iCalendarId 
												= ((WDCalendarList)m_vectCalendarList.get(iCount)).getM_iCalendarId();
											this.m_strProcessDefId 
												= ((WDCalendarList)m_vectCalendarList.get(iCount)).getM_strProcessDefId();												
											this.m_strSelectedOption = this.m_strProcessDefId + ":" + String.valueOf(this.m_iCalendarId);
											break;
										}
									} //end if
									else {
										// Looks for the entry whose id and process id both match
										// the requested ones. When none matches, the requested id
										// is kept and the drop-down value is left as it was.
										bDefault = false;
										int iCalendarId = ((WDCalendarList)m_vectCalendarList.get(iCount)).getM_iCalendarId();
										String strProcessDefId = 
											((WDCalendarList)m_vectCalendarList.get(iCount)).getM_strProcessDefId();
											if(iCalendarId == this.m_iCalendarId && 
													strProcessDefId.equalsIgnoreCase(this.m_strProcessDefId)) { 
												this.m_strProcessDefId = 
													((WDCalendarList)m_vectCalendarList.get(iCount)).getM_strProcessDefId();
												this.m_strSelectedOption = this.m_strProcessDefId + ":" + String.valueOf(this.m_iCalendarId);
												break;
											} //end if
									} //end else
								} //end for
							} //end if
							else
							{
								// A single calendar is always selected, whatever id was requested.
								this.m_iCalendarId = ((WDCalendarList)m_vectCalendarList.get(0)).getM_iCalendarId();
								this.m_strProcessDefId = ((WDCalendarList)m_vectCalendarList.get(0)).getM_strProcessDefId();
		
								this.m_strSelectedOption = this.m_strProcessDefId + ":" + String.valueOf(this.m_iCalendarId);
							}
		
							// Selects entry 0 for a default calendar; m_strSelectedOption is not
							// updated here.
							if(bDefault) { //Defualt calendar selected						
								this.m_iCalendarId = ((WDCalendarList)m_vectCalendarList.get(0)).getM_iCalendarId();
								this.m_strProcessDefId = ((WDCalendarList)m_vectCalendarList.get(0)).getM_strProcessDefId();
							}
							
							// Data is loaded and the model built only when a calendar id was
							// resolved; doModel must follow getCalendarData so the model reads the
							// new vectors.
							if(this.m_iCalendarId != -1) {
								getCalendarData();
								m_objCalModel.doModel();
							} //end if
						} // end list size.
					}
				} catch (Exception e) {
				}
	    	
	    }
		return m_strInit;
	}

	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}
	
	/**
	 * Rebuilds the items on each read: the value is "processDefId:calendarId", the label is the
	 * calendar name and the description is empty.
	 */
	public Vector getM_vectCalSelectItems() {	
		m_vectCalSelectItems = new Vector();
		for(int iCount = 0; iCount < m_vectCalendarList.size(); iCount++) {
			WDCalendarList objCal = new WDCalendarList();
			objCal = (WDCalendarList)m_vectCalendarList.get(iCount); 
			String strCalName = objCal.getM_strCalendarName();
			m_vectCalSelectItems.add(new SelectItem(
					objCal.getM_strProcessDefId()+":"+String.valueOf(objCal.getM_iCalendarId()),strCalName, ""));

		}
		return m_vectCalSelectItems;
	}

	public void setM_vectCalSelectItems(Vector m_vectCalSelectItems) {
		this.m_vectCalSelectItems = m_vectCalSelectItems;
	}

	//to handle calendar selection
	public String selectedCal() {
	    // Resolves the drop-down value to a list entry, copies its process and calendar ids, then
	    // reloads the data and rebuilds the model in that order.
	    WDCalendarList objCalList = findCalendarById(m_strSelectedOption);
        
		this.m_strProcessDefId = objCalList.getM_strProcessDefId();
		this.m_iCalendarId = objCalList.getM_iCalendarId();

		getCalendarData();
		m_objCalModel.doModel();
		return "";
	}

	/**
	 * Sends WFAddCalendar and records the result in the flags. The return value is always "".
	 */
	public String addCalendar(){
		this.m_bError = false;
		WDCallStatus objStatus = null;
		try {
			String inXml = generateXml_WFAddCalendar();
			// Building the request can itself set m_bError, because a copy first loads the source
			// calendar. When that load fails, nothing is sent to the server.
			if(m_bError){
				m_bRenderCal = false;
				return "";
			}

			String outXml = WFCallBroker.execute(inXml, m_objSession.getM_objCabinetInfo().getM_strServerIP(), 
					Integer.parseInt(m_objSession.getM_objCabinetInfo().getM_strServerPort()));
			objStatus = parseXml_WFAddCalendar(outXml);
		} 
		catch (Exception e) {
			this.m_bError = true;
			this.m_bRenderCal = false;
			this.m_strErrorMsg = e.getMessage();
		}
		return "";
	}
	
	/**
	 * Adds a calendar, reloads the list and selects the new calendar by name. When the name is not
	 * found it falls back to a non-default calendar, then loads and models whichever calendar was
	 * picked.
	 */
	public String refreshCalendarList() {
		// addCalendar resets m_bError at its start, so the check below reflects only this add.
		addCalendar(); //add the calendar
		if(!m_bError){
			getCalendarList();
			boolean bAddedFlag = false;
			// The new calendar is matched by name, ignoring case; with duplicate names the first
			// one in the list wins.
			for(int iCount = 0; iCount < m_vectCalendarList.size(); iCount++) {
				if(((WDCalendarList)m_vectCalendarList.get(iCount)).getM_strCalendarName()
					.equalsIgnoreCase(this.m_strCalendarName)) { 
					bAddedFlag = true;
					this.m_iCalendarId = ((WDCalendarList)m_vectCalendarList.get(iCount)).getM_iCalendarId();
					this.m_strProcessDefId = ((WDCalendarList)m_vectCalendarList.get(iCount)).getM_strProcessDefId();
					this.m_strSelectedOption = this.m_strProcessDefId + ":" + String.valueOf(this.m_iCalendarId);						
					break;
				}
			} //end for
			// This fallback runs only when the name was not found in a non-empty list.
			if(!bAddedFlag && m_vectCalendarList.size() > 0){
				boolean bDefault = false;
				if(m_vectCalendarList.size() > 1){						
					for(int iCount = 0; iCount < m_vectCalendarList.size(); iCount++) {
						String strProcessDefId = 
								((WDCalendarList)m_vectCalendarList.get(iCount)).getM_strProcessDefId();
						// Default calendars (process id "0") are skipped and the first non-default
						// one is taken. For example, [A with process "0", B with process "5"]
						// selects B. When every entry is a default, bDefault stays true and entry
						// 0 is used.
						if(strProcessDefId.equals("0")) { //Defualt calendar selected
							bDefault = true;
							continue;
						} else {							
							bDefault = false;
							this.m_iCalendarId = ((WDCalendarList)m_vectCalendarList.get(iCount)).getM_iCalendarId();
							this.m_strProcessDefId = ((WDCalendarList)m_vectCalendarList.get(iCount)).getM_strProcessDefId();												
							this.m_strSelectedOption = this.m_strProcessDefId + ":" + String.valueOf(this.m_iCalendarId);
							break;
						}
					} //end for
				} //end if
				else {
					this.m_iCalendarId = ((WDCalendarList)m_vectCalendarList.get(0)).getM_iCalendarId();
					this.m_strProcessDefId = ((WDCalendarList)m_vectCalendarList.get(0)).getM_strProcessDefId();
	
					this.m_strSelectedOption = this.m_strProcessDefId + ":" + String.valueOf(this.m_iCalendarId);
				}
	
				if(bDefault) { //Defualt calendar selected
					this.m_iCalendarId = ((WDCalendarList)m_vectCalendarList.get(0)).getM_iCalendarId();
					this.m_strProcessDefId = ((WDCalendarList)m_vectCalendarList.get(0)).getM_strProcessDefId();
					this.m_strSelectedOption = this.m_strProcessDefId + ":" + String.valueOf(this.m_iCalendarId);
				}
			} //end if
			// When nothing set an id, the one from before the add is still used for loading.
			if(this.m_iCalendarId != -1) {
				getCalendarData();
				m_objCalModel.doModel();
			} //end if
		} //end if for not m_bError
		return "";
	}
	
	/**
	 * Builds WFAddCalendar. The process id comes from the ProcessID request parameter or else
	 * m_strActProcessDefId, and is forced to "0" for a global calendar. A copy carries over the
	 * source calendar's hours and rules; a fresh calendar gets a single default range.
	 */
	private String generateXml_WFAddCalendar() {
		
	    FacesContext context = FacesContext.getCurrentInstance();
	    HttpServletRequest request = null;
	    request = (HttpServletRequest) context.getExternalContext().getRequest();	
	    String strProcessDefId = "";
		// A ProcessID in the current request takes priority over the id stored at launch.
		if(request.getParameter("ProcessID") != null){
			try{
				strProcessDefId = request.getParameter("ProcessID");									
			}
		    catch(Exception e) {
		    	strProcessDefId = "";
		    }
		}
		else
		{
			strProcessDefId = this.m_strActProcessDefId;
		}
	    
	    // The calendar type is compared ignoring case, so "g" also forces process id "0".
	    if(this.m_strCalenderType.equalsIgnoreCase("G")){
			strProcessDefId = "0";
	    }
	    WFInputXml wfInputXml = new WFInputXml();
	
	 	wfInputXml.appendStartCallName("WFAddCalendar","Input");
	 	wfInputXml.appendTagAndValue("EngineName",m_objSession.getM_objCabinetInfo().getM_strCabinetName());
	 	wfInputXml.appendTagAndValue("SessionID", m_objSession.getM_objUserInfo().getM_strSessionId());
	 	wfInputXml.appendTagAndValue("ProcessDefinitionId",strProcessDefId);
	 	wfInputXml.appendTagAndValue("CalendarName",this.m_strCalendarName);
	 	wfInputXml.appendTagAndValue("CalendarType",this.m_strCalenderType);
	 	wfInputXml.appendTagAndValue("ActionComments",this.m_strActionComments);
	 	if(!m_strRegisteredProcess.equalsIgnoreCase("")) {
			wfInputXml.appendTagAndValue("RegisteredProcess", m_strRegisteredProcess); 	 
	 	}
	 	// Copying loads the source calendar into the shared vectors and changes m_iCalendarId and
	 	// m_strProcessDefId to the source's ids as a side effect.
	 	if(this.m_strNewCalendarType.equalsIgnoreCase("copyCal")) {
	 		WDCalendarList objCalList = findCalendarById(m_strSelectedOption);
	 		this.m_strProcessDefId = objCalList.getM_strProcessDefId();
	 		this.m_iCalendarId = objCalList.getM_iCalendarId();

			getCalendarData();
			// The copied hours and rules are written with getXML("I"), the same operation code
			// that the fresh-calendar branch sets as its hour range's operation.
			if(!m_bError){
 		 		wfInputXml.appendTagStart("DefaultHourRange");
 		
	 		 	for(int iCount = 0; iCount < m_vectDefaultHourRange.size(); iCount++) {
	 				wfInputXml.appendXML(((WDHourDefinition)m_vectDefaultHourRange.get(iCount)).getXML("I"));
		 		}	 
		 		wfInputXml.appendTagEnd("DefaultHourRange");
	
		 		wfInputXml.appendTagStart("CalRuleDefinition");
	
		 		for(int iCount = 0; iCount < m_vectCalendarRule.size(); iCount++) {
		 			wfInputXml.appendXML(((WDCalendarRule)m_vectCalendarRule.get(iCount)).getXML("I"));
		 		}
		 		wfInputXml.appendTagEnd("CalRuleDefinition");
	 		}
	 	} else {
	 		// A fresh calendar gets one default range from "0000" to "2400" with operation "I",
	 		// and an empty rule section.
	 		WDHourDefinition objWDHourDefinition = new WDHourDefinition();
	 		objWDHourDefinition.setM_strOperation("I");
	 		objWDHourDefinition.setM_strStartTime("0000");
	 		objWDHourDefinition.setM_strEndTime("2400");
	 		wfInputXml.appendTagStart("DefaultHourRange");
		 	wfInputXml.appendXML(objWDHourDefinition.getXML());
	 		wfInputXml.appendTagEnd("DefaultHourRange");
	 		wfInputXml.appendTagStart("CalRuleDefinition");
	 		wfInputXml.appendTagEnd("CalRuleDefinition");
	 	}
		wfInputXml.appendEndCallName("WFAddCalendar","Input");

		return wfInputXml.toString();	 
	}

	/**
	 * Reads the add reply. On success it stores the new calendar's id and sets m_strSuccess to
	 * "newCreated"; on failure it stores "-1" and the error message. The calendar is hidden in
	 * both cases until a calendar is loaded again.
	 */
	private WDCallStatus parseXml_WFAddCalendar(String outXml) {
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(outXml);
		
		WDParser parser = new WDParser(outXml);
	
		if(objStatus.getM_iMainCode() != 0) {
			this.m_strCalenderIdAfterAdd = "-1";
			this.m_bError = true; 
			this.m_strErrorMsg = objStatus.getM_strErrorMsg();
			this.m_strSuccess = "";
			this.m_bRenderCal = false;
		}
		else {
			// A reply without a CalendarId is stored as "-1", the same as a failed add.
			this.m_strCalenderIdAfterAdd = String.valueOf(parser.getIntValueOf("CalendarId", -1, true));
			m_strSuccess = "newCreated";
			this.m_bError = false; 
			this.m_strErrorMsg = "";
			this.m_bRenderCal = false;
		} 
		
		return objStatus;
	}

	/**
	 * The model must write its edits into the bean's vectors before setCalendarData serialises
	 * them; calling them in the opposite order would send the old data.
	 */
	public String saveChanges() {
		m_objCalModel.updateChangesInBean();
		setCalendarData();

		return "";
	}

	/**
	 * Returns the stored value once and clears it, so a later read returns "".
	 */
	public String getM_strSuccess() {
		String strTemp = m_strSuccess;
		this.m_strSuccess = "";
		return strTemp;
	}

	public void setM_strSuccess(String m_strSuccess) {
		this.m_strSuccess = m_strSuccess;
	}

	public boolean isM_bRenderCal() {
		return m_bRenderCal;
	}

	public void setM_bRenderCal(boolean m_bRenderCal) {
		this.m_bRenderCal = m_bRenderCal;
	}

	public int getM_iSelectedCal() {
		return m_iSelectedCal;
	}

	public void setM_iSelectedCal(int m_iSelectedCal) {
		this.m_iSelectedCal = m_iSelectedCal;
	}

	public String getM_strSelectedOption() {
		return m_strSelectedOption;
	}

	public void setM_strSelectedOption(String m_strSelectedOption) {
		this.m_strSelectedOption = m_strSelectedOption;
	}

	/**
	 * Derived from the selected process id, not from the m_bDefaultCalSelected field: true exactly
	 * when that id is "0".
	 */
	public boolean isM_bDefaultCalSelected() {
		if(m_strProcessDefId.equals("0")) {
			return true;
		}
		else {
			return false;
		}
	}

	public void setM_bDefaultCalSelected(boolean m_bDefaultCalSelected) {
		this.m_bDefaultCalSelected = m_bDefaultCalSelected;
	}

	public boolean isM_bRenderCalList() {
		return m_bRenderCalList;
	}

	public void setM_bRenderCalList(boolean m_bRenderCalList) {
		this.m_bRenderCalList = m_bRenderCalList;
	}

	public String getM_strNewCalendarType() {
		return m_strNewCalendarType;
	}

	public void setM_strNewCalendarType(String m_strNewCalendarType) {
		this.m_strNewCalendarType = m_strNewCalendarType;
	}

	public String getM_strActProcessDefId() {
		return m_strActProcessDefId;
	}

	public void setM_strActProcessDefId(String m_strActProcessDefId) {
		this.m_strActProcessDefId = m_strActProcessDefId;
	}

	/**
	 * Computed from the current request rather than the field: any numeric WorkstepID hides the
	 * new-calendar button.
	 */
	public boolean isM_bRenderNewButton() {
	    FacesContext context = FacesContext.getCurrentInstance();
	    HttpServletRequest request = null;
	    request = (HttpServletRequest) context.getExternalContext().getRequest();	
	    int iActivityId = -1;
	    // A missing WorkstepID, the text "null" or a non-numeric value all leave the id at -1, so
	    // the button shows.
	    if(request.getParameter("WorkstepID") != null && !request.getParameter("WorkstepID").equalsIgnoreCase("null")){
			try{
				iActivityId = Integer.parseInt(request.getParameter("WorkstepID"));	
			}catch(Exception e){
				iActivityId = -1 ;
			}
		}
	    if(iActivityId != -1){
			return false;
	    }
		return true;
	}

	public void setM_bRenderNewButton(boolean m_bRenderNewButton) {
		this.m_bRenderNewButton = m_bRenderNewButton;
	}

	public String getM_strActionComments() {
		return m_strActionComments;
	}

	public void setM_strActionComments(String m_strActionComments) {
		this.m_strActionComments = m_strActionComments;
	}
	public String getM_strListType() {
		return m_strListType;
	}

	public void setM_strListType(String m_strListType) {
		this.m_strListType = m_strListType;
	}

	public String getM_strCalenderType() {
		return m_strCalenderType;
	}

	public void setM_strCalenderType(String m_strCalenderType) {
		this.m_strCalenderType = m_strCalenderType;
	}

	public String getM_strExtFunction() {
		return m_strExtFunction;
	}

	public void setM_strExtFunction(String m_strExtFunction) {
		this.m_strExtFunction = m_strExtFunction;
	}
	
	/**
	 * Copies the drop-down selection's process id into m_strProcessDefId and records whether it is
	 * a default calendar. With an empty list the process id becomes "", which counts as not
	 * default.
	 */
	public String setSelectedCalender(){
		String strProcessId = "";
		if(m_vectCalendarList.size() > 0){		
			WDCalendarList objCalenderInfo = findCalendarById(m_strSelectedOption);
		    strProcessId = objCalenderInfo.getM_strProcessDefId();
		}
		setM_strProcessDefId(strProcessId);
		
		if(strProcessId.equalsIgnoreCase("0")) {
			setM_bDefaultCalSelected(true);
		} else {
			setM_bDefaultCalSelected(false);
		}
				
		return "";
	}
	
	public String getM_strRegisteredProcess() {
		return m_strRegisteredProcess;
	}

	public void setM_strRegisteredProcess(String m_strRegisteredProcess) {
		this.m_strRegisteredProcess = m_strRegisteredProcess;
	}

	public boolean isM_bShowErrorMsg() {
		return m_bShowErrorMsg;
	}

	public void setM_bShowErrorMsg(boolean m_bShowErrorMsg) {
		this.m_bShowErrorMsg = m_bShowErrorMsg;
	}

	public String getM_strCalenderIdAfterAdd() {
		return m_strCalenderIdAfterAdd;
	}

	public void setM_strCalenderIdAfterAdd(String m_strCalenderIdAfterAdd) {
		this.m_strCalenderIdAfterAdd = m_strCalenderIdAfterAdd;
	}
	
	/**
	 * Finds a list entry by the calendar id after the first colon of a value such as "12:3". The
	 * process id part is ignored, so the first entry with that calendar id wins.
	 */
	public WDCalendarList findCalendarById(String calIdPattern) {
		WDCalendarList objCal = null;
		
		// The value must contain a colon followed by an id; without one, split yields a single
		// element and this index throws.
		String calId = calIdPattern.split(":")[1];
		// When no entry matches, objCal still holds the last entry examined, so the last list
		// entry is returned; an empty list returns null.
		for(int iCount = 0; iCount < m_vectCalendarList.size(); iCount++) {
			objCal = (WDCalendarList)m_vectCalendarList.get(iCount);
			if(String.valueOf(objCal.getM_iCalendarId()).equals(calId)) {
				break;
			}
		}
		
		return objCal;		
	}
}
