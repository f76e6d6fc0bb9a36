/*
 * View-scoped JSF bean that lets a user choose which cabinet actions and which process attributes
 * are audited, by moving entries between enabled and disabled lists and saving the result with a
 * comment. getM_strInit handles a request carrying Action=1 by switching to cabinet mode and
 * calling WFGetActionList. That method builds a WFGetActionList request, sends it through
 * WFCallBroker to the server named in the session's cabinet info, and parses the reply into the
 * cabinet or process lists according to m_iAction (1 cabinet, 2 process). The select-all and move
 * methods work only on the in-memory lists, using each entry's selected flag as its checkbox
 * state; nothing reaches the server until Apply sends the lists in one WFSetActionList request.
 * Most methods clear m_bError and m_strErrorMsg before acting and set them again on failure, so
 * the page shows only the latest outcome.
 */
package com.garlevel.wfdesktop.components.auditlogconfigration;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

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
 * View scope keeps one instance across postbacks to the same view, which is why the lists and
 * check flags filled by one request are still there when a later move or Apply runs.
 */
@ManagedBean
@ViewScoped
public class WDAuditLogConfig implements Serializable 
{
	/**
	 * Resolved once in the constructor; every server call reads the cabinet name, server address
	 * and port, and session id through it, so it must be non-null before WFGetActionList or Apply
	 * runs.
	 */
	private WDSession m_objWDSession=null;
	
	/**
	 * When m_bError is false, m_strErrorMsg may still hold text: parseXML_WFSetActionList stores
	 * its success message here.
	 */
	private boolean m_bError = false;
	private String m_strErrorMsg = "";
	/**
	 * Set to "cabinetTab" or "processesTab" by the methods below.
	 */
	private String m_strSelectedTab = "";
	private String m_strInit = "";
	/**
	 * Mode switch read by both generateXML_WFGetActionList and WFGetActionList: 1 asks for cabinet
	 * actions, 2 for the attributes of m_strProcessDefId. Any other value still sends the call but
	 * discards the reply.
	 */
	private int m_iAction = 0;
	
	/**
	 * Sent with the get request only in mode 2, and always sent with WFSetActionList, even when
	 * empty.
	 */
	private String m_strProcessDefId = "";
	private String m_strProcessName = "";
	
	/**
	 * Raw lists holding WDAuditLogBase entries; the code casts every element back to that type.
	 * The cabinet lists use id and name, while the process lists use only the attribute name.
	 */
	private ArrayList m_arrCabinetEnabled = new ArrayList();
	private ArrayList m_arrCabinetDisabled = new ArrayList();
	private ArrayList m_arrProcessEnabled = new ArrayList();
	private ArrayList m_arrProcessDisabled = new ArrayList();
	
	/**
	 * Bound to the select-all checkboxes; the select-all methods read them, and the move methods
	 * and empty-list cases reset them to false.
	 */
	private boolean m_bAllChkCabinetDisabled = false;
	private boolean m_bAllChkCabinetEnabled = false;
	private boolean m_bAllChkProcessDisabled = false;
	private boolean m_bAllChkProcessEnabled = false;
	
	/**
	 * Component id and size come from request parameters in getM_strInit; width and height keep
	 * the defaults of "300" when those parameters are absent, empty or "null".
	 */
	private String m_strComp_ins_id = "";
	private String m_strComp_Width = "300";
	private String m_strComp_Heigth = "300";
	
	/**
	 * Must be non-blank before Apply sends anything; it is cleared on tab switches and after a
	 * successful save.
	 */
	private String m_strComments = "";
	
	/**
	 * Set true only by parseXML_WFSetActionList on a zero main code; every other action sets it
	 * false again.
	 */
	private boolean m_bSuccessfullySaved = false; 
	
	public WDAuditLogConfig()
	{
		// Looks up the session bean through the EL expression #{wDSession}, so the bean can only
		// be constructed while a FacesContext is current.
		m_objWDSession = (WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
	}

	public boolean isM_bAllChkCabinetDisabled() {
		return m_bAllChkCabinetDisabled;
	}

	public void setM_bAllChkCabinetDisabled(boolean m_bAllChkCabinetDisabled) {
		this.m_bAllChkCabinetDisabled = m_bAllChkCabinetDisabled;
	}

	public boolean isM_bAllChkCabinetEnabled() {
		return m_bAllChkCabinetEnabled;
	}

	public void setM_bAllChkCabinetEnabled(boolean m_bAllChkCabinetEnabled) {
		this.m_bAllChkCabinetEnabled = m_bAllChkCabinetEnabled;
	}

	public boolean isM_bAllChkProcessDisabled() {
		return m_bAllChkProcessDisabled;
	}

	public void setM_bAllChkProcessDisabled(boolean m_bAllChkProcessDisabled) {
		this.m_bAllChkProcessDisabled = m_bAllChkProcessDisabled;
	}

	public boolean isM_bAllChkProcessEnabled() {
		return m_bAllChkProcessEnabled;
	}

	public void setM_bAllChkProcessEnabled(boolean m_bAllChkProcessEnabled) {
		this.m_bAllChkProcessEnabled = m_bAllChkProcessEnabled;
	}

	public String getM_strComp_ins_id() {
		return m_strComp_ins_id;
	}

	public void setM_strComp_ins_id(String m_strComp_ins_id) {
		this.m_strComp_ins_id = m_strComp_ins_id;
	}

	public String getM_strComp_Width() {
		return m_strComp_Width;
	}

	public void setM_strComp_Width(String m_strComp_Width) {
		this.m_strComp_Width = m_strComp_Width;
	}

	public String getM_strComp_Heigth() {
		return m_strComp_Heigth;
	}

	public void setM_strComp_Heigth(String m_strComp_Heigth) {
		this.m_strComp_Heigth = m_strComp_Heigth;
	}

	public String getM_strComments() {
		return m_strComments;
	}

	public void setM_strComments(String m_strComments) {
		this.m_strComments = m_strComments;
	}
	
	public boolean isM_bSuccessfullySaved() {
		return m_bSuccessfullySaved;
	}

	public void setM_bSuccessfullySaved(boolean m_bSuccessfullySaved) {
		this.m_bSuccessfullySaved = m_bSuccessfullySaved;
	}
//	One entry of an enabled or disabled list, shared by the cabinet and process lists
	public static class WDAuditLogBase  implements Serializable
	{
//		for ActionId
		private String m_strActionId ="";
//		for action name
		private String m_strActionName ="";
//		for AttributeName 
		private  String m_strAttributeName = "";
//		for checking if the field is check or not
		private boolean m_bSelectedField = false;
		
		/**
		 * Cabinet replies fill the id and name of each entry; process replies fill only the
		 * attribute name, leaving the id empty.
		 */
		public WDAuditLogBase()
		{
			m_strActionId ="";
			m_strActionName ="";
			m_strAttributeName = "";
			m_bSelectedField = false;	
		}

//		For retriving ActionId
		public String getM_strActionId() {
			return m_strActionId;
		}
//		for setting ActionId
		public void setM_strActionId(String m_strActionId) {
			this.m_strActionId = m_strActionId;
		}
//		for getting action name
		public String getM_strActionName() {
			return m_strActionName;
		}
//		for setting action name
		public void setM_strActionName(String m_strActionName) {
			this.m_strActionName = m_strActionName;
		}
//		for getting Attribute name
		public String getM_strAttributeName() {
			return m_strAttributeName;
		}
//		for setting Attribute name
		public void setM_strAttributeName(String m_strAttributeName) {
			this.m_strAttributeName = m_strAttributeName;
		}
//		for checking if the field is selcted or not
		public boolean isM_bSelectedField() {
			return m_bSelectedField;
		}
//		for setting that the field is to be selected or not
		public void setM_bSelectedField(boolean m_bSelectedField) {
			this.m_bSelectedField = m_bSelectedField;
		}
	}
	
//	Getter and Setter for the WDSession
	public WDSession getM_objWDSession() {
		return m_objWDSession;
	}

	public void setM_objWDSession(WDSession m_objWDSession) {
		this.m_objWDSession = m_objWDSession;
	}
	
//	Getter and setter for the error
	public boolean isM_bError() {
		return m_bError;
	}

	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}

//	Getter and Setter for the ErrorMesssage	
	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}

	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}
//	getter and setter for the selected tab
	public String getM_strSelectedTab() {
		return m_strSelectedTab;
	}

	public void setM_strSelectedTab(String m_strSelectedTab) {
		this.m_strSelectedTab = m_strSelectedTab;
	}
	/**
	 * Read as a property while the page renders, so it doubles as the page's initialization hook.
	 * It returns m_strInit unchanged, which is empty unless the setter was used. Work happens only
	 * when the current request carries an Action parameter.
	 */
	public String getM_strInit()
	{
//		here we will call the WFGetActionList method
		try
		{
			HttpServletRequest objHttpServletRequest=(HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
			if(objHttpServletRequest != null)
			{
				this.m_bError=false;
				this.m_strErrorMsg="";
				this.m_bSuccessfullySaved = false;
				// A parameter counts as present only if it is non-null, not empty and not the
				// literal text "null" in any case; the same three-way test guards each optional
				// parameter below.
				if(objHttpServletRequest.getParameter("Action") != null && !objHttpServletRequest.getParameter("Action").equalsIgnoreCase("")  && !objHttpServletRequest.getParameter("Action").equalsIgnoreCase("null"))
				{
					// Only Action equal to "1" (any case) triggers a load. Other values clear the
					// messages and the saved flag but fetch nothing.
					if(objHttpServletRequest.getParameter("Action").equalsIgnoreCase("1"))
					{
						if(objHttpServletRequest.getParameter("Comp_ins_id") != null && !objHttpServletRequest.getParameter("Comp_ins_id").equalsIgnoreCase("null") && (!objHttpServletRequest.getParameter("Comp_ins_id").equalsIgnoreCase("")))
						{
							m_strComp_ins_id = objHttpServletRequest.getParameter("Comp_ins_id");
						}						
						if(objHttpServletRequest.getParameter("Comp_height") != null && (!objHttpServletRequest.getParameter("Comp_height").equalsIgnoreCase("null")) && (!objHttpServletRequest.getParameter("Comp_height").equalsIgnoreCase("")) )
						{
							m_strComp_Heigth = objHttpServletRequest.getParameter("Comp_height");
						}
						if(objHttpServletRequest.getParameter("Comp_width") != null && !objHttpServletRequest.getParameter("Comp_width").equalsIgnoreCase("null")  && !objHttpServletRequest.getParameter("Comp_width").equalsIgnoreCase("") )
						{
							m_strComp_Width = objHttpServletRequest.getParameter("Comp_width");
						}
						// m_iAction must be set before WFGetActionList runs, because both the
						// request builder and the reply dispatch read it; with 0 the call would go
						// out but its reply would be ignored.
						m_iAction=1;
						this.m_strSelectedTab="cabinetTab";	
						this.WFGetActionList();
					}
				}	
			}
		}
		catch(Exception ex)
		{
			// Failures in this method itself, such as reading the request, land here;
			// WFGetActionList catches its own exceptions and reports them through the same two
			// fields.
			this.m_bError = true;
			this.m_strErrorMsg = ex.getMessage();
		}
		return m_strInit;
	}
//	Here we will call the WFGetActionList XML and we will get the action list of the cabinet
//	or the attribute list of the process, depending on m_iAction
	public void WFGetActionList()
	{
		// Any exception along the way, including a NumberFormatException from a non-numeric server
		// port, a broker failure, or a ParsingException from the parsers, is caught below and its
		// message stored as the error text.
		this.m_bError = false;
		this.m_strErrorMsg = "";
		String strInputXml = "";
		String strOutputXml = "";
		try
		{
			strInputXml = this.generateXML_WFGetActionList();
			strOutputXml = WFCallBroker.execute(strInputXml, this.m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(this.m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
			// Dispatch must match what generateXML_WFGetActionList asked for: OptionFlag C pairs
			// with the cabinet parser, and P with the process parser.
			if(m_iAction==1)
			{
				this.parseXML_WFGetActionListOfCabinet(strOutputXml);
			}
			else if(m_iAction==2)
			{
				this.parseXML_WFGetActionListOfProcess(strOutputXml);
			}
			
		}	
		catch(Exception ex)
		{
			this.m_bError = true;
			this.m_strErrorMsg = ex.getMessage();
		}
	}
	
//	Using this method we will generate the XML used to get the actions or Attributes oth the selected cabinet or Process
	public String generateXML_WFGetActionList()
	{
		// Builds the request from the session's cabinet name and session id plus the current mode.
		// In mode 1 only OptionFlag C is added; in mode 2 OptionFlag P and the ProcessDefId are
		// added; any other mode sends neither tag.
		WFInputXml wfInputXml = new WFInputXml();
//	Start the call tag
		wfInputXml.appendStartCallName("WFGetActionList", "Input");
//	for appending the EngineNAme
		wfInputXml.appendTagAndValue("EngineName", this.m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
//	for appending the SessionID
		wfInputXml.appendTagAndValue("SessionID", this.m_objWDSession.getM_objUserInfo().getM_strSessionId());
//	for appending the AdminFlag
		wfInputXml.appendTagAndValue("AdminActionFlag", "N");
//	for appending the RightsFlag
		try{wfInputXml.appendTagAndValue("RightFlag", WDUtility.GetRightString());}catch(Exception ex){}
//	for appending the OptionFlag: C for cabinet, P for process
		if(m_iAction==1)
		{
			// Cabinet mode needs no process id; the reply lists actions for the whole cabinet.
			wfInputXml.appendTagAndValue("OptionFlag", "C");
		}
		else if(m_iAction==2)
		{
			wfInputXml.appendTagAndValue("OptionFlag", "P");
//			for appending the ProcessDefId
			wfInputXml.appendTagAndValue("ProcessDefId", this.m_strProcessDefId);
		}
//	End the call tag
		wfInputXml.appendEndCallName("WFGetActionList","Input");
		return wfInputXml.toString();
	}
	
//	by using this method we will parse the XML generated by the WFGetActionList	
	public  void parseXML_WFGetActionListOfCabinet(String strOutputXml) throws IOException,ParsingException
	{
		// Fills the two cabinet lists from a WFGetActionList reply whose root holds Actions with
		// Enabled and Disabled children, each containing Action elements that carry Id and Name.
		// Exceptions propagate to the caller.
		this.m_bError = false;
		this.m_strErrorMsg = "";
//		This onject used to create the parsing XML
		Builder build= new Builder();
//		This object used to represent the output XML
		Document doc = build.build(new StringReader(strOutputXml));
		Element root = null;
		Element actions = null;
		Element enabled = null;
		Element disabled = null;
		
		Elements enabledAction = null;
		Elements disbledAction = null;
		
		int iEnabledAction = 0;
		int iDisabledAction = 0;
		
		WDCallStatus objCallStatus = new WDCallStatus();
		objCallStatus.populateCallStatus(strOutputXml);
		
		// The reply has already been parsed as XML by this point, so a ParsingException leaves the
		// previous lists untouched. From here on, the lists are replaced, and a non-zero main code
		// leaves both empty and reports the server's message.
		this.m_arrCabinetEnabled = new ArrayList();
		this.m_arrCabinetDisabled = new ArrayList();
		
//		let us first check for the WdCallStatus
		if(objCallStatus.getM_iMainCode() == 0)
		{
//			let us get the node for actions
			root = doc.getRootElement();
			// A missing Actions, Enabled or Disabled element produces empty lists without any
			// error.
			actions = root.getFirstChildElement("Actions");
			if(actions != null)
			{
//				let get the enabled and disabled elements
				enabled = actions.getFirstChildElement("Enabled");
				disabled = actions.getFirstChildElement("Disabled");
				
				if(enabled != null)
				{
					enabledAction = enabled.getChildElements("Action");
					iEnabledAction = enabledAction.size();
					for(int iLoop = 0;iLoop < iEnabledAction; iLoop++)
					{
						WDAuditLogBase objAuditLogBase = new WDAuditLogBase();
						// getFirstChildElement returns null when Id or Name is absent, so getValue
						// throws, and that exception reaches WFGetActionList's catch.
						objAuditLogBase.setM_strActionId(enabledAction.get(iLoop).getFirstChildElement("Id").getValue());
						objAuditLogBase.setM_strActionName(enabledAction.get(iLoop).getFirstChildElement("Name").getValue());
//						items start unselected
						objAuditLogBase.setM_bSelectedField(false);
						// Only the enabled list drops entries whose name is empty (for example an
						// Action with Id 4 and an empty Name); the disabled loop below adds every
						// entry.
						if(!objAuditLogBase.getM_strActionName().equalsIgnoreCase(""))
						m_arrCabinetEnabled.add(objAuditLogBase);					
					}
				}
				
				if(disabled != null)
				{
					disbledAction = disabled.getChildElements("Action");
					iDisabledAction = disbledAction.size();
					for(int iLoop= 0; iLoop < iDisabledAction; iLoop++)
					{
						WDAuditLogBase objAuditLogBase = new WDAuditLogBase();
						objAuditLogBase.setM_strActionId(disbledAction.get(iLoop).getFirstChildElement("Id").getValue());
						objAuditLogBase.setM_strActionName(disbledAction.get(iLoop).getFirstChildElement("Name").getValue());
//						items start unselected
						objAuditLogBase.setM_bSelectedField(false);
						m_arrCabinetDisabled .add(objAuditLogBase);	
					}	
				}
			}
		}
		else
		{
			this.m_bError = true;
			this.m_strErrorMsg = objCallStatus.getM_strErrorMsg();
		}
	}
	
	/**
	 * Same flow as the cabinet parser, but reads Attributes/Enabled and Attributes/Disabled with
	 * Attribute children, taking only each Name. The process lists are rebuilt only after the XML
	 * has parsed.
	 */
	public  void parseXML_WFGetActionListOfProcess(String strOutputXml) throws IOException,ParsingException
	{
		this.m_bError = false;
		this.m_strErrorMsg = "";
//		This onject used to create the parsing XML
		Builder build= new Builder();
//		This object used to represent the output XML
		Document doc = build.build(new StringReader(strOutputXml));
		Element root = null;
		
		WDCallStatus objCallStatus = new WDCallStatus();
		objCallStatus.populateCallStatus(strOutputXml);
		
		Element attributes = null;
		Element enabled = null;
		Element disabled = null;
		
		Elements enabledAttribute = null;
		Elements disabledAttribute = null;
		int iEnabledAttribute = 0;
		int iDisabledAttribute = 0;
		
		this.m_arrProcessEnabled = new ArrayList();
		this.m_arrProcessDisabled = new ArrayList();
		
//		let us first check for the WdCallStatus
		if(objCallStatus.getM_iMainCode() == 0)
		{
			root = doc.getRootElement();
			attributes = root.getFirstChildElement("Attributes");
			if(attributes != null)
			{
//				let get the enabled and disabled elements
				enabled = attributes.getFirstChildElement("Enabled");
				disabled = attributes.getFirstChildElement("Disabled");
				
				if(enabled != null)
				{
					enabledAttribute = enabled.getChildElements("Attribute");
					iEnabledAttribute = enabledAttribute.size();
					for(int iLoop = 0;iLoop < iEnabledAttribute; iLoop++)
					{
						WDAuditLogBase objAuditLogBase = new WDAuditLogBase();
						// Only the name is read for process entries; generateXML_WFSetActionList
						// sends names, not ids, for this list.
						objAuditLogBase.setM_strAttributeName(enabledAttribute.get(iLoop).getFirstChildElement("Name").getValue());
						objAuditLogBase.setM_bSelectedField(false);					
						// As with cabinet actions, empty names are dropped from the enabled list
						// but kept in the disabled list.
						if(!objAuditLogBase.getM_strAttributeName().equalsIgnoreCase(""))
						m_arrProcessEnabled.add(objAuditLogBase);
					}
				}
				
				if(disabled != null)
				{
					disabledAttribute = disabled.getChildElements("Attribute");
					iDisabledAttribute = disabledAttribute.size();
					for(int iLoop= 0; iLoop < iDisabledAttribute; iLoop++)
					{
						WDAuditLogBase objAuditLogBase = new WDAuditLogBase();
						objAuditLogBase.setM_strAttributeName(disabledAttribute.get(iLoop).getFirstChildElement("Name").getValue());
						objAuditLogBase.setM_bSelectedField(false);					
						m_arrProcessDisabled.add(objAuditLogBase);
					}	
				}
			}
		}
		else
		{
			// The lists were reset above, so on a failed status the page shows empty process lists
			// alongside the server's message.
			this.m_bError = true;
			this.m_strErrorMsg = objCallStatus.getM_strErrorMsg();
		}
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

	public ArrayList getM_arrCabinetEnabled() {
		return m_arrCabinetEnabled;
	}

	public void setM_arrCabinetEnabled(ArrayList m_arrCabinetEnabled) {
		this.m_arrCabinetEnabled = m_arrCabinetEnabled;
	}

	public ArrayList getM_arrCabinetDisabled() {
		return m_arrCabinetDisabled;
	}

	public void setM_arrCabinetDisabled(ArrayList m_arrCabinetDisabled) {
		this.m_arrCabinetDisabled = m_arrCabinetDisabled;
	}

	public ArrayList getM_arrProcessEnabled() {
		return m_arrProcessEnabled;
	}

	public void setM_arrProcessEnabled(ArrayList m_arrProcessEnabled) {
		this.m_arrProcessEnabled = m_arrProcessEnabled;
	}

	public ArrayList getM_arrProcessDisabled() {
		return m_arrProcessDisabled; 
	}

	public void setM_arrProcessDisabled(ArrayList m_arrProcessDisabled) {
		this.m_arrProcessDisabled = m_arrProcessDisabled;
	}
	
	
	/**
	 * Switches to cabinet mode without contacting the server; the cabinet lists keep whatever the
	 * last load or move left in them.
	 */
	public void renderCabinetTab()
	{
		this.m_bError=false;
		this.m_strErrorMsg="";
		this.m_bSuccessfullySaved = false;
		m_strComments = "";
		m_iAction=1;
		this.m_strSelectedTab="cabinetTab";
	}
	/**
	 * Only switches mode; the process lists are filled later by FetchProcessActionList, which
	 * relies on m_strProcessDefId being set beforehand.
	 */
	public void renderProcessesTab()
	{
		this.m_bError=false;
		this.m_strErrorMsg="";
		this.m_bSuccessfullySaved = false;
		m_strComments = "";
		m_iAction=2;
		this.m_strSelectedTab="processesTab";
	}
	
//	this method is used to set the allCheck value of all the chkbox in the cabinekt Disable list
	public void selectAllCabinetDisableList()
	{
		// The checkbox setter has already stored the new state in m_bAllChkCabinetDisabled, and
		// this method copies it onto every entry's selected flag.
		this.m_bError = false;
		this.m_strErrorMsg = "";
		this.m_bSuccessfullySaved = false;
		if(m_bAllChkCabinetDisabled)
		{
			if(this.m_arrCabinetDisabled.size()>0)
			{
				for(int iLoop=0;iLoop<this.m_arrCabinetDisabled.size();iLoop++)
				{
					WDAuditLogBase objAuditLogBase = (WDAuditLogBase)this.m_arrCabinetDisabled.get(iLoop);
					objAuditLogBase.setM_bSelectedField(true);
				}
			}
		}
		else
		{
			if(this.m_arrCabinetDisabled.size()>0)
			{
				for(int iLoop=0;iLoop<this.m_arrCabinetDisabled.size();iLoop++)
				{
					WDAuditLogBase objAuditLogBase = (WDAuditLogBase)this.m_arrCabinetDisabled.get(iLoop);
					objAuditLogBase.setM_bSelectedField(false);
				}
			}
		}
		// An empty list is reported as an error, and the flag is forced back to false so the
		// checkbox renders unchecked.
		if(this.m_arrCabinetDisabled.size()==0)
		{
			this.m_bError = true;
			this.m_bAllChkCabinetDisabled = false;
			this.m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_NO_ITEM_IN_THE_LIST", "WDGEN");
		}
		
	}
//	this method is used to set the allCheck value of all the chkbox in the cabinet Enabled list
	public void selectAllCabinetEnabledList()
	{
		// Mirrors selectAllCabinetDisableList for the enabled cabinet list, including the
		// empty-list error and the flag reset.
		this.m_bError = false;
		this.m_strErrorMsg = "";
		this.m_bSuccessfullySaved = false;
		if(m_bAllChkCabinetEnabled)
		{
			if(this.m_arrCabinetEnabled.size()>0)
			{
				for(int iLoop=0;iLoop<this.m_arrCabinetEnabled.size();iLoop++)
				{
					WDAuditLogBase objAuditLogBase = (WDAuditLogBase)this.m_arrCabinetEnabled.get(iLoop);
					objAuditLogBase.setM_bSelectedField(true);
				}
			}
		}
		else
		{
			if(this.m_arrCabinetEnabled.size()>0)
			{
				for(int iLoop=0;iLoop<this.m_arrCabinetEnabled.size();iLoop++)
				{
					WDAuditLogBase objAuditLogBase = (WDAuditLogBase)this.m_arrCabinetEnabled.get(iLoop);
					objAuditLogBase.setM_bSelectedField(false);
				}
			}
		}
		if(this.m_arrCabinetEnabled.size()==0)
		{
			this.m_bError = true;
			this.m_bAllChkCabinetEnabled = false;
			this.m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_NO_ITEM_IN_THE_LIST", "WDGEN");
		}
	}
	
//	this method is used to move the items from the cabinetEnabled To Cabinet Disabled List
	public void moveItemsCabinetEnableToDisable()
	{
		// Moves every selected cabinet entry from enabled to disabled. For example, enabled [A*,
		// B, C*] and disabled [D] become enabled [B] and disabled [D, A, C]. Moved entries are
		// appended in their original order and left unselected.
		this.m_bSuccessfullySaved = false;
		this.m_bError = false;
		this.m_strErrorMsg = "";
		m_bAllChkCabinetEnabled = false;
		m_bAllChkCabinetDisabled = false;
		// Selected entries are gathered first and removed in a second pass, so removing from
		// m_arrCabinetEnabled never shifts the indexes the scan is still using.
		ArrayList arrTemp = new ArrayList();
		boolean temp = false;
		for(int iCount = 0; iCount < this.m_arrCabinetEnabled.size(); iCount++)
		{
			WDAuditLogBase objAuditLogBase = (WDAuditLogBase)this.m_arrCabinetEnabled.get(iCount);
			if(objAuditLogBase.isM_bSelectedField())
			{
				temp = true;
				arrTemp.add(objAuditLogBase);
			}
		}
//		now here remove the item from the Array
		for(int iCount = 0; iCount<arrTemp.size();iCount++)
		{
			WDAuditLogBase objAuditLogBase = (WDAuditLogBase)arrTemp.get(iCount);
			// remove(Object) matches with equals; WDAuditLogBase does not override it, so this
			// removes the same instance gathered above, even if another entry has the same id and
			// name.
			this.m_arrCabinetEnabled.remove(objAuditLogBase);
			objAuditLogBase.setM_bSelectedField(false);
			this.m_arrCabinetDisabled.add(objAuditLogBase);
		}
		// Nothing was selected, so both lists stay unchanged and the user is told to pick an item
		// from the enabled list.
		if(temp==false)
		{
			this.m_bError = true;
			this.m_strErrorMsg  = WDUtility.GetRSBMessage("ALERT_SELECT_AN_ITEM_FROM_ENABLED_LIST", "WDGEN");
		}
	}
	
//	this method is used to move the items from the cabinet Disabled To Cabinet Enabled List
	
	public void moveItemsCabinetDisableToEnable()
	{
		// Reverse of moveItemsCabinetEnableToDisable: selected disabled entries are appended to
		// the enabled list, unselected, and both select-all flags are cleared.
		this.m_bSuccessfullySaved = false;
		this.m_bError = false;
		this.m_strErrorMsg = "";
		m_bAllChkCabinetDisabled = false;
		m_bAllChkCabinetEnabled = false;
		ArrayList arrTemp = new ArrayList();
		boolean temp = false;
		for(int iCount = 0; iCount < this.m_arrCabinetDisabled.size(); iCount++)
		{
			WDAuditLogBase objAuditLogBase = (WDAuditLogBase)this.m_arrCabinetDisabled.get(iCount);
			if(objAuditLogBase.isM_bSelectedField())
			{
				temp = true;
				arrTemp.add(objAuditLogBase);
			}
		}
//		now here remove the item from the Array
		for(int iCount = 0; iCount<arrTemp.size();iCount++)
		{
			WDAuditLogBase objAuditLogBase = (WDAuditLogBase)arrTemp.get(iCount);
			this.m_arrCabinetDisabled.remove(objAuditLogBase);
			objAuditLogBase.setM_bSelectedField(false);
			this.m_arrCabinetEnabled.add(objAuditLogBase);
		}
		if(temp==false)
		{
			this.m_bError=true;
			this.m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_SELECT_AN_ITEM_FROM_DISABLED_LIST", "WDGEN");
		}
			
	}
	/**
	 * Same select-all logic as the cabinet lists, applied to the disabled process attributes.
	 */
	public void selectAllProcessDisableList()
	{
		this.m_bError = false;
		this.m_strErrorMsg = "";
		this.m_bSuccessfullySaved = false;
		if(m_bAllChkProcessDisabled)
		{
			if(this.m_arrProcessDisabled.size()>0)
			{
				for(int iLoop=0;iLoop<this.m_arrProcessDisabled.size();iLoop++)
				{
					WDAuditLogBase objAuditLogBase = (WDAuditLogBase)this.m_arrProcessDisabled.get(iLoop);
					objAuditLogBase.setM_bSelectedField(true);
				}
			}
		}
		else
		{
			if(this.m_arrProcessDisabled.size()>0)
			{
				for(int iLoop=0;iLoop<this.m_arrProcessDisabled.size();iLoop++)
				{
					WDAuditLogBase objAuditLogBase = (WDAuditLogBase)this.m_arrProcessDisabled.get(iLoop);
					objAuditLogBase.setM_bSelectedField(false);
				}
			}
		}
		if(this.m_arrProcessDisabled.size()==0)
		{
			this.m_bError = true;
			this.m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_NO_ITEM_IN_THE_LIST", "WDGEN");
			this.m_bAllChkProcessDisabled = false;
		}
	}
	/**
	 * Same two-pass move as the cabinet version, here for process attributes from enabled to
	 * disabled; with no selection, it reports the enabled-list alert and changes nothing.
	 */
	public void moveItemsProcessEnableToDisable()
	{
		this.m_bSuccessfullySaved = false;
		this.m_bError = false;
		this.m_strErrorMsg = "";
		m_bAllChkProcessEnabled = false;
		m_bAllChkProcessDisabled = false;
		ArrayList arrTemp = new ArrayList();
		boolean temp = false;
		for(int iCount = 0; iCount < this.m_arrProcessEnabled.size(); iCount++)
		{
			WDAuditLogBase objAuditLogBase = (WDAuditLogBase)this.m_arrProcessEnabled.get(iCount);
			if(objAuditLogBase.isM_bSelectedField())
			{
				temp = true;
				arrTemp.add(objAuditLogBase);
			}
		}
//		now here remove the item from the Array
		for(int iCount = 0; iCount<arrTemp.size();iCount++)
		{
			WDAuditLogBase objAuditLogBase = (WDAuditLogBase)arrTemp.get(iCount);
			this.m_arrProcessEnabled.remove(objAuditLogBase);
			objAuditLogBase.setM_bSelectedField(false);
			this.m_arrProcessDisabled.add(objAuditLogBase);
		}
		if(temp == false)
		{
			this.m_bError = true;
			this.m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_SELECT_AN_ITEM_FROM_ENABLED_LIST", "WDGEN");
		}
	}
	/**
	 * Moves selected process attributes from disabled back to enabled, using the same
	 * gather-then-remove order and clearing their selection.
	 */
	public void moveItemsProcessDisableToEnable()
	{
		this.m_bSuccessfullySaved = false;
		this.m_bError = false;
		this.m_strErrorMsg = "";
		m_bAllChkProcessDisabled = false;
		m_bAllChkProcessEnabled = false;
		ArrayList arrTemp = new ArrayList();
		boolean temp = false;
		for(int iCount = 0; iCount < this.m_arrProcessDisabled.size(); iCount++)
		{
			WDAuditLogBase objAuditLogBase = (WDAuditLogBase)this.m_arrProcessDisabled.get(iCount);
			if(objAuditLogBase.isM_bSelectedField())
			{
				 temp = true;
				arrTemp.add(objAuditLogBase);
			}
		}
//		now here remove the item from the Array
		for(int iCount = 0; iCount<arrTemp.size();iCount++)
		{
			WDAuditLogBase objAuditLogBase = (WDAuditLogBase)arrTemp.get(iCount);
			this.m_arrProcessDisabled.remove(objAuditLogBase);
			objAuditLogBase.setM_bSelectedField(false);
			this.m_arrProcessEnabled.add(objAuditLogBase);
		}
		if(temp==false)
		{
			this.m_bError = true;
			this.m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_SELECT_AN_ITEM_FROM_DISABLED_LIST", "WDGEN");
		}
	}
	/**
	 * Select-all for the enabled process list; an empty list resets the flag and reports the
	 * no-item alert.
	 */
	public void selectAllProcessEnabledList()
	{
		this.m_bError = false;
		this.m_strErrorMsg = "";
		this.m_bSuccessfullySaved = false;
		if(m_bAllChkProcessEnabled)
		{
			if(this.m_arrProcessEnabled.size()>0)
			{
				for(int iLoop=0;iLoop<this.m_arrProcessEnabled.size();iLoop++)
				{
					WDAuditLogBase objAuditLogBase = (WDAuditLogBase)this.m_arrProcessEnabled.get(iLoop);
					objAuditLogBase.setM_bSelectedField(true);
				}
			}
		}
		else
		{
			if(this.m_arrProcessEnabled.size()>0)
			{
				for(int iLoop=0;iLoop<this.m_arrProcessEnabled.size();iLoop++)
				{
					WDAuditLogBase objAuditLogBase = (WDAuditLogBase)this.m_arrProcessEnabled.get(iLoop);
					objAuditLogBase.setM_bSelectedField(false);
				}
			}
		}
		if(this.m_arrProcessEnabled.size()==0)
		{
			this.m_bAllChkProcessEnabled = false;
			this.m_bError = true;
			this.m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_NO_ITEM_IN_THE_LIST", "WDGEN");
		}
	}
	
//	for fetching the Process Action List
	public void FetchProcessActionList()
	{
		// Sets process mode before calling WFGetActionList, so the request carries OptionFlag P
		// and the current m_strProcessDefId, and the reply replaces only the two process lists.
		this.m_bSuccessfullySaved = false;
		this.m_bError = false;
		this.m_strErrorMsg = "";
		m_iAction=2;
		this.WFGetActionList();
	}
	
//	Here let us call the WFSetActionList and we will apply the changes to the cabinet and process
	public String Apply()
	{
		// Always returns an empty string; the outcome is reported only through m_bError,
		// m_strErrorMsg and m_bSuccessfullySaved.
		this.m_bSuccessfullySaved = false;
		String str = "";
		this.m_bError = false;
		this.m_strErrorMsg = "";
		
//		let us check the comments are entered or not
		if(this.m_strComments == null || this.m_strComments.trim().equalsIgnoreCase("") || this.m_strComments.equalsIgnoreCase("null"))
		{
			// Comments count as missing when they are null, blank after trimming, or the literal
			// text "null". In that case nothing is sent to the server.
			this.m_bError = true;
			this.m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_PLEASE_ENTER_SOME_COMMENTS", "WDGEN");
			// Adds a FocusId response header naming the comment field's client id.
			WDUtility.setResponseHeader("FocusId", "auditlogconfig:auditComment");
			
		}
		else	
		{
			String strInputXml = "";
			String strOutputXml = "";
			try
			{
//				let us generate the inputXml
				strInputXml = this.generateXML_WFSetActionList();
//				here let us call the broker class
				strOutputXml = WFCallBroker.execute(strInputXml, this.m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(this.m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
				// The reply decides the save outcome; broker, port or XML errors skip it and land
				// in the catch below.
				this.parseXML_WFSetActionList(strOutputXml);
				
				
			}
			catch (Exception ex)
			{
				this.m_bError = true;
				this.m_strErrorMsg = ex.getMessage();
			}
		}
		return str;
	}
	
//	This method is used to generate the XML used to set the list taken from the responce XML of the WFGetActionList
	public String generateXML_WFSetActionList()
	{
		// Joins the action ids of each cabinet list with commas and no trailing separator. For
		// example, ids 3, 7 and 9 give "3,7,9", a single id 5 gives "5", and an empty list gives
		// "".
		String enabledCabinetList = "";
//		For retriving the enabledCabinetList
		for(int iLoop=0; iLoop< this.m_arrCabinetEnabled.size(); iLoop++)
		{
			WDAuditLogBase objAuditLogBase = (WDAuditLogBase)this.m_arrCabinetEnabled.get(iLoop);
			if(iLoop==this.m_arrCabinetEnabled.size()-1)
			{
				enabledCabinetList = enabledCabinetList+objAuditLogBase.getM_strActionId();
			}
			else
			{
				enabledCabinetList = enabledCabinetList+objAuditLogBase.getM_strActionId()+",";
			}
		}
//		for retiving the disableCabinetList
		String disabledCabinetList = "";
		for(int iLoop=0; iLoop < this.m_arrCabinetDisabled.size(); iLoop++)
		{
			WDAuditLogBase objAuditLogBase = (WDAuditLogBase)this.m_arrCabinetDisabled.get(iLoop);
			if(iLoop == this.m_arrCabinetDisabled.size()-1)
			{
				disabledCabinetList = disabledCabinetList + objAuditLogBase.getM_strActionId();
			}
			else
			{
				disabledCabinetList = disabledCabinetList + objAuditLogBase.getM_strActionId()+",";
			}
			
		}
//		for retriving the EnabledProcessList
		String enabledProcessList = "";
		// The process list is joined from attribute names, not ids, and only the enabled process
		// list is built and sent.
		for(int iLoop = 0; iLoop < this.m_arrProcessEnabled.size(); iLoop++)
		{
			WDAuditLogBase objAuditLogBase = (WDAuditLogBase)this.m_arrProcessEnabled.get(iLoop);
			if(iLoop == this.m_arrProcessEnabled.size()-1)
			{
				enabledProcessList = enabledProcessList + objAuditLogBase.getM_strAttributeName();
			}
			else
			{
				enabledProcessList = enabledProcessList + objAuditLogBase.getM_strAttributeName()+",";
			}
		}
		
		WFInputXml wfInputXml = new WFInputXml();
//		Start the call tag
		wfInputXml.appendStartCallName("WFSetActionList", "Input");
//		for appending the EngineName
		wfInputXml.appendTagAndValue("EngineName", this.m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
//		for appending the SessionID
		wfInputXml.appendTagAndValue("SessionID", this.m_objWDSession.getM_objUserInfo().getM_strSessionId());
//			for appending the RightsFlag
		wfInputXml.appendTagAndValue("RightFlag", "010100");
		// Sent as entered; Apply has already rejected blank comments before this runs.
		wfInputXml.appendTagAndValue("ActionComments", this.m_strComments);
		wfInputXml.appendTagAndValue("EnabledList",enabledCabinetList);
		wfInputXml.appendTagAndValue("DisabledList",disabledCabinetList);
		// All four values go in one request, so a save covers both the cabinet lists and the
		// process attributes of the current ProcessDefId, whichever tab is showing.
		wfInputXml.appendTagAndValue("ProcessDefId", this.m_strProcessDefId);
		wfInputXml.appendTagAndValue("EnabledVarList",enabledProcessList);
//		End the call tag
		wfInputXml.appendEndCallName("WFSetActionList","Input");
		return wfInputXml.toString();
	}
	
//	By using this method let us parse the XML recieve by this WFSetActionList Method
	public void parseXML_WFSetActionList(String strOutputXml) throws IOException, ParsingException
	{
		// The reply is checked only through WDCallStatus's main code, and no list is changed here;
		// the in-memory lists are already in the state that was sent.
		this.m_bError = false;
		this.m_strErrorMsg = "";
		this.m_bSuccessfullySaved = false;
		WDCallStatus objCallStatus = new  WDCallStatus();
		objCallStatus.populateCallStatus(strOutputXml);
		if(objCallStatus.getM_iMainCode()==0)
		{
			// On success, the message field carries a success notice while m_bError stays false,
			// and the comments are cleared so the next save needs a fresh comment.
			this.m_bSuccessfullySaved = true;
			this.m_strErrorMsg = WDUtility.GetRSBMessage("CHANGES_SAVED_SUCCESSFULLY", "WDGEN");
			setM_strComments("");
		}
		else
		{
			this.m_bError = true;
			this.m_strErrorMsg = objCallStatus.getM_strErrorMsg();
		}
	}
}
