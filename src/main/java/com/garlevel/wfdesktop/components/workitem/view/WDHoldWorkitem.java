/*
 * Backs a form that puts a work item on hold through a WFHoldWorkitem call to the cabinet server.
 * Reading getM_strInit copies the work item identifiers from the request into fields, which the
 * view scope keeps across postbacks; this has to happen before holdWorkitem so the call carries
 * them. The user picks a hold type, with enableUserBut toggling the user button, and enters a
 * comment. holdWorkitem validates the input, builds the request with generateXML_HoldWorkitem and
 * sends it through WFCallBroker. It then passes the reply to parseXML_Holdworkitem, which sets
 * m_bError, m_strErrorMsg and m_bHoldFlag for the page.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@SuppressWarnings("serial")
@ViewScoped
@ManagedBean
public class WDHoldWorkitem implements Serializable {
   
	/**
	 * Returned by getM_strInit and changed only through its setter, so reading it matters mainly
	 * for the side effect of loading request parameters.
	 */
	private String m_strInit = "";
	@ManagedProperty(value = "#{wDSession}")
	private WDSession m_objWDSession;
	/**
	 * Sent as HoldType. It is "T" by default or "A", and "A" also requires a hold activity name
	 * before the server is called.
	 */
	private String m_strHoldType = "T";
	private String m_strHoldActivity = "";
	private String m_strErrorMsg = "";
	private String m_strProcessDefId = "";
	private String m_strProcessName = "";
	private boolean m_bEnableUserBut = false;
	private String m_strholdComment = "";
	private boolean m_bError = false;
	private String m_strProcessInstanceId = "";
	private String m_strWorkitemId = ""; 
	/**
	 * Sent as TargetActivityId. Nothing in this class fills it from the request, so it stays empty
	 * unless its setter is used.
	 */
	private String m_strHoldActivityId = "";
	private String m_strLastActivityId = "";
	private String m_strLastActivityName = "";
	/**
	 * Set to true only after the server answers with main code 0.
	 */
	private boolean m_bHoldFlag = false;
	
	public String getM_strHoldType() {
		return m_strHoldType;
	}
	public void setM_strHoldType(String m_iHoldType) {
		this.m_strHoldType = m_iHoldType;
	}
	public String getM_strHoldActivity() {
		return m_strHoldActivity;
	}
	public void setM_strHoldActivity(String m_strHoldActivity) {
		this.m_strHoldActivity = m_strHoldActivity;
	}
	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}
	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}
	/**
	 * Each parameter is copied only when present, so a parameter missing on a later request keeps
	 * the earlier value. For example, RouteId fills m_strProcessDefId and WorkstageId fills
	 * m_strLastActivityId.
	 */
	public String getM_strInit() {
		HttpServletRequest request = (HttpServletRequest) FacesContext
		.getCurrentInstance().getExternalContext().getRequest();
		if(request.getParameter("RouteName") != null){
			m_strProcessName = request.getParameter("RouteName");
		}
		if(request.getParameter("RouteId") != null){
			m_strProcessDefId = request.getParameter("RouteId");
		}
		if(request.getParameter("ProcessInstanceID") != null){
			this.setM_strProcessInstanceId(request.getParameter("ProcessInstanceID"));
		}
		if(request.getParameter("WorkitemID") != null){
			this.setM_strWorkitemId(request.getParameter("WorkitemID"));
		}
		if(request.getParameter("WorkstageId") != null){
			this.setM_strLastActivityId(request.getParameter("WorkstageId"));
		}
		if(request.getParameter("ActivityName") != null){
			this.setM_strLastActivityName(request.getParameter("ActivityName"));
		}
		return m_strInit;
	}
	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}
	public String getM_strProcessName() {
		return m_strProcessName;
	}
	public void setM_strProcessName(String m_strProcessName) {
		this.m_strProcessName = m_strProcessName;
	}
	public String getM_strProcessDefId() {
		return m_strProcessDefId;
	}
	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}
	/**
	 * Only "A" and "T" (any case) change the flag; any other value leaves it as it was.
	 */
	public void enableUserBut(){
		if(m_strHoldType.equalsIgnoreCase("A"))
		{
			this.setM_bEnableUserBut(true);
		}
		if(m_strHoldType.equalsIgnoreCase("T"))
		{
			this.setM_bEnableUserBut(false);
		}
	}
	public boolean isM_bEnableUserBut() {
		return m_bEnableUserBut;
	}
	public void setM_bEnableUserBut(boolean m_bEnableUserBut) {
		this.m_bEnableUserBut = m_bEnableUserBut;
	}
	public String getM_strholdComment() {
		return m_strholdComment;
	}
	public void setM_strholdComment(String m_strholdComment) {
		this.m_strholdComment = m_strholdComment;
	}
	/**
	 * A validation failure sets m_bError, a localized message and a FocusId response header naming
	 * the field to focus, then returns before any server call. Every path returns an empty
	 * outcome.
	 */
	public String holdWorkitem(){
		setM_bError(false);
		m_strErrorMsg="";
		// A comment that is null, blank after trimming, or the literal text "null" is rejected.
		if(m_strholdComment==null || m_strholdComment.trim().equalsIgnoreCase("") || m_strholdComment.equalsIgnoreCase("null"))
		{
			setM_bError(true);
			m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_PLEASE_ENTER_SOME_COMMENTS", "WDGEN");
			WDUtility.setResponseHeader("FocusId","holdWorkitemForm:bp:holdComments");
			return"";
		}
		if(m_strHoldType.equalsIgnoreCase("A"))
		{
			if(m_strHoldActivity==null || m_strHoldActivity.trim().equalsIgnoreCase("") || m_strHoldActivity.equalsIgnoreCase("null"))
			{
				setM_bError(true);
				m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_PLEASE_ENTER_HOLD_ACTIVITY", "WDGEN");
				WDUtility.setResponseHeader("FocusId","holdWorkitemForm:bp:holdActivity");
				return"";
			}
		}
		
		String strInputXml = "";
		String strOutputXml = "";
		String strOutXml = "";
		try {
			strInputXml = generateXML_HoldWorkitem();
			// The server port is parsed as an int, so a non-numeric value throws. Like any failure
			// in building, sending or parsing, its message ends up in m_strErrorMsg with m_bError
			// set.
			strOutXml = WFCallBroker.execute(strInputXml,
					getM_objWDSession().getM_objCabinetInfo()
							.getM_strServerIP(), Integer
							.parseInt(getM_objWDSession().getM_objCabinetInfo()
									.getM_strServerPort()));
			parseXML_Holdworkitem(strOutXml);
		} catch (Exception e) {
			this.m_bError=true;
			this.m_strErrorMsg=e.getMessage();
		}
		
		return "";
	}
	/**
	 * The stored current activity goes out as ActivityId and ActivityName and the chosen hold
	 * activity as the target, together with the work item identifiers, hold type and comment.
	 */
	public String generateXML_HoldWorkitem(){
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFHoldWorkitem", "Input");
		wfInputXml.appendTagAndValue("EngineName", getM_objWDSession()
				.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionId", getM_objWDSession().getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("ActivityId", m_strLastActivityId) ;
		wfInputXml.appendTagAndValue("ActivityName", m_strLastActivityName) ;
		wfInputXml.appendTagAndValue("TargetActivityId", m_strHoldActivityId);
		wfInputXml.appendTagAndValue("TargetActivityName", m_strHoldActivity);
		wfInputXml.appendTagAndValue("ProcessInstanceID", m_strProcessInstanceId);
		wfInputXml.appendTagAndValue("WorkItemID", m_strWorkitemId);
		wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessDefId);
		wfInputXml.appendTagAndValue("HoldType", m_strHoldType);
		wfInputXml.appendTagAndValue("Comments", m_strholdComment);
		wfInputXml.appendEndCallName("WFHoldWorkitem", "Input");
		return wfInputXml.toString();
	}
	/**
	 * The error state is reset first, so the flags reflect only this reply. Main code 0 sets a
	 * success message and m_bHoldFlag; any other code copies the server's error message and clears
	 * m_bHoldFlag.
	 */
	public void parseXML_Holdworkitem(String strOutXml){
		m_bError = false;
		m_strErrorMsg = "";
		WDCallStatus objCallStatus = new WDCallStatus();
		objCallStatus.populateCallStatus(strOutXml);
		if (objCallStatus.getM_iMainCode() == 0) {
			m_strErrorMsg = "Operation Performed Successfully";
			this.m_bHoldFlag = true;
		} else {
			m_bError = true;
			this.m_bHoldFlag = false;
			m_strErrorMsg = objCallStatus.getM_strErrorMsg();
		}
	}
	public boolean isM_bError() {
		return m_bError;
	}
	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}
	public WDSession getM_objWDSession() {
		return m_objWDSession;
	}
	public void setM_objWDSession(WDSession m_objWDSession) {
		this.m_objWDSession = m_objWDSession;
	}
	public String getM_strProcessInstanceId() {
		return m_strProcessInstanceId;
	}
	public void setM_strProcessInstanceId(String processInstanceId) {
		m_strProcessInstanceId = processInstanceId;
	}
	public String getM_strWorkitemId() {
		return m_strWorkitemId;
	}
	public void setM_strWorkitemId(String workitemId) {
		m_strWorkitemId = workitemId;
	}
	public String getM_strHoldActivityId() {
		return m_strHoldActivityId;
	}
	public void setM_strHoldActivityId(String holdActivityId) {
		m_strHoldActivityId = holdActivityId;
	}
	public String getM_strLastActivityId() {
		return m_strLastActivityId;
	}
	public void setM_strLastActivityId(String lastActivityId) {
		m_strLastActivityId = lastActivityId;
	}
	public String getM_strLastActivityName() {
		return m_strLastActivityName;
	}
	public void setM_strLastActivityName(String lastActivityName) {
		m_strLastActivityName = lastActivityName;
	}
	public boolean isM_bHoldFlag() {
		return m_bHoldFlag;
	}
	public void setM_bHoldFlag(boolean holdFlag) {
		m_bHoldFlag = holdFlag;
	}
}
