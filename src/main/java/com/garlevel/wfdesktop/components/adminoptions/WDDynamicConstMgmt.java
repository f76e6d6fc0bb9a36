/*
 * Session-scoped JSF bean that lists a process's dynamic constants one page at a time and saves
 * edited values back to the server. When the page evaluates getM_strInit, it loads the session
 * and, for a new page with a process given, calls go(). go() builds a WFGetDynamicConstants
 * request, sends it through WFCallBroker and parses the reply into m_vectDynamicConts and the
 * paging flags. next() and previous() set m_iAction before calling go() and reset it afterwards,
 * so the request picks the boundary name and sort direction. setDynamicConstants sends only rows
 * flagged as changed and records the outcome in the same error and success flags the page reads.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import com.garlevel.wfdesktop.baseclasses.WDDynamicConstant;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.io.StringReader;
import java.util.Vector;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

@ManagedBean
@SessionScoped
public class WDDynamicConstMgmt implements Serializable{

	/**
	 * Returned unchanged by getM_strInit; the page reads that getter only to trigger its loading
	 * work.
	 */
	private String m_strInit = "" ;
	private String m_strErrorMessage = "";
	private boolean m_bError = false;
	private boolean m_bNoRecord = false ;
	private boolean m_bSuccess = false;
	private String m_strProcessName = "";
	/**
	 * Starts at "-1" but getM_strInit resets it to "" for each new page, before it takes the
	 * procId parameter.
	 */
	private String m_strProcessId = "-1";
	private boolean m_bRenderTable = true;
	private WDSession m_objWDSession = null;
	/**
	 * Holds WDDynamicConstant rows of the current page in display order; the fetch parser replaces
	 * it with a new Vector on every call, so a failed fetch leaves it empty.
	 */
	private Vector m_vectDynamicConts = new Vector();
	/**
	 * Sent unchanged on a plain fetch; on a previous-page fetch the opposite letter is sent.
	 */
	private String m_strSortOrder = "A";//D for desc
	private String m_strOrderBy = "1";
	private boolean m_bEnableNextButton = false, m_bEnablePreviousButton = false;
	private String m_strTabIndexForPrevious = "-1", m_strTabIndexForNext = "-1";
	/**
	 * First and last constant names of the current page in display order; m_strLastConstant is the
	 * boundary copied from one of them by next() or previous().
	 */
	private String m_strLastValue = "", m_strFirstValue = "", m_strLastConstant = "";
	/**
	 * When true, the paging request uses m_strLastConstant as the boundary instead of the first or
	 * last value; go() clears it after every fetch.
	 */
	private boolean m_bFromSetCall = false;
	/**
	 * TotalCount from the last successful reply, compared with the rows returned to decide which
	 * paging buttons are enabled.
	 */
	private int m_iTotalFetched = 0;
	private int m_iAction = 0;//0 for plain call, 1 for next call, 2 for previous call
	/**
	 * Set by the request builder for previous-page fetches so the parser knows to reverse the rows
	 * it receives.
	 */
	private boolean m_bDescending = false;
	private String m_strActionComments = "";
	
	public String go(){
		try{
			m_bEnableNextButton = false;
			m_bEnablePreviousButton = false;
			m_bRenderTable = false;
			WDCallStatus objStatus = new WDCallStatus();
			m_bError = false;
			m_bNoRecord = false ;
			m_bSuccess = false;
			m_strErrorMessage = "";
			objStatus = WDGetDynamicConstants();
			// Cleared after the fetch so that a later next or previous call uses the page
			// boundaries again.
			m_bFromSetCall = false;
		}catch(Exception ex){
			WDUtility.printErr(ex.getMessage(),ex);
			m_bError = true;
			m_strErrorMessage = ex.getMessage();
			m_bRenderTable = false;
		}
		return "";
	}
	
	/**
	 * Sends the request to the cabinet's server IP and port; a non-numeric port or a failed call
	 * lands in the catch, which sets the error flags and returns null.
	 */
	private WDCallStatus WDGetDynamicConstants(){
		WDCallStatus objStatus = null;
		try{
			String strInXml = generateXml_WDGetDynamicConstants();
			String outXml = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort())); 
			objStatus = parseXml_WDGetDynamicConstants(outXml);
		}catch(Exception e){
			WDUtility.printErr(e.getMessage(),e);
			m_bError = true;
			m_strErrorMessage = e.getMessage();
			m_bRenderTable = false;
		}
		return objStatus;
	}
	
	/**
	 * Example with sort order "A": next sends A with LastValue set to the last name on the page,
	 * while previous sends D with the first name, so the server returns earlier rows in reverse
	 * order and the parser turns them back.
	 */
	protected String generateXml_WDGetDynamicConstants(){
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFGetDynamicConstants","Input");
		wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
		// The fetch sends this fixed right flag, whereas the save call sends the session's right
		// flag.
		wfInputXml.appendTagAndValue("RightFlag", "010000");
		wfInputXml.appendTagAndValue("ProcessDefinitionId", m_strProcessId);
		wfInputXml.appendTagAndValue("OrderBy", m_strOrderBy);
		if(m_iAction == 1){//next
			m_bDescending = false;
			if(m_strSortOrder.equals("D"))
				wfInputXml.appendTagAndValue("SortOrder", "D");
			else
				wfInputXml.appendTagAndValue("SortOrder", "A");
			// next() and previous() clear m_bFromSetCall before calling go(), so on those paths
			// the m_strLastConstant branch is not taken.
			if(m_bFromSetCall){
				wfInputXml.appendTagAndValue("LastValue", m_strLastConstant);
			}
			else
				wfInputXml.appendTagAndValue("LastValue", m_strLastValue);
		}
		else if(m_iAction == 2){//previous
			m_bDescending = true;//required to display in descending order
			if(m_strSortOrder.equals("D"))
				wfInputXml.appendTagAndValue("SortOrder", "A");//because previous
			else
				wfInputXml.appendTagAndValue("SortOrder", "D");//because previous
			if(m_bFromSetCall){
				wfInputXml.appendTagAndValue("LastValue", m_strLastConstant);
			}
			else
				wfInputXml.appendTagAndValue("LastValue", m_strFirstValue);
		}
		else{
			m_bDescending = false;
			wfInputXml.appendTagAndValue("SortOrder", m_strSortOrder);
		}
		// Page size comes from the user's batch size preference; the parser reads TotalCount from
		// the reply to set the paging buttons.
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", String.valueOf(m_objWDSession.getM_objPreferences().getBatchSize()));
		wfInputXml.appendTagAndValue("CountFlag", "Y");
		wfInputXml.appendEndCallName("WFGetDynamicConstants","Input");
		return wfInputXml.toString();
	}
	
	/**
	 * Main code 0 fills the page, 11 shows the reply subject as an error, 18 shows a no-constants
	 * message with the process name, and any other code shows the reply's error message.
	 */
	protected WDCallStatus parseXml_WDGetDynamicConstants(String strOutXML){
		WDCallStatus objStatus = new WDCallStatus();
		int iListCount = 0;
		m_vectDynamicConts  = new Vector();
		try{
			objStatus.populateCallStatus(strOutXML);
			if(objStatus.getM_iMainCode() == 0){
				Builder build = new Builder();
				Document doc = build.build(new StringReader(strOutXML));
				Element rootNode=doc.getRootElement();
				Element dynamicConstantList = null;
				Elements dynamicConstant = null;
				// A reply without TotalCount or DynamicConstants throws here; the outer catch only
				// logs, so the flags keep the values go() gave them and the table stays hidden.
				m_iTotalFetched = Integer.parseInt((rootNode.getFirstChildElement("TotalCount").getValue()));
				dynamicConstantList = rootNode.getFirstChildElement("DynamicConstants");
				dynamicConstant = dynamicConstantList.getChildElements("DynamicConstant");
				iListCount = dynamicConstant.size();
				// With zero rows the first and last values keep their previous contents, and only
				// the button flags below are updated.
				if(iListCount > 0){
					String strItemName = "";
					WDDynamicConstant objDynamicConst = null;
					for(int iCount = 0; iCount < iListCount; iCount++){
						strItemName = dynamicConstant.get(iCount).getFirstChildElement("ConstantName").getValue();
						objDynamicConst = new WDDynamicConstant();
						objDynamicConst.setM_strConstantName(dynamicConstant.get(iCount).getFirstChildElement("ConstantName").getValue());
						// XOM returns null when ConstantValue is absent, so the resulting
						// exception is caught and the value becomes empty rather than failing the
						// whole page.
						try {
							objDynamicConst.setM_strConstantValue(dynamicConstant.get(iCount).getFirstChildElement("ConstantValue").getValue());
						}
						catch(Exception ex) {
							objDynamicConst.setM_strConstantValue("");
						}
						String datevalue_db = dynamicConstant.get(iCount).getFirstChildElement("LastModifiedOn").getValue(),
						datevalue_local = WDUtility.dateDBtoLocal(datevalue_db, m_objWDSession.getM_strDateFormat(), "/");
						objDynamicConst.setM_strLastModifiedOn(datevalue_local);
						// Rows start unchanged; only rows flagged later are sent by
						// setDynamicConstants.
						objDynamicConst.setM_bRowChanged(false);
						// Names are recorded in server order, so after a previous-page fetch they
						// are swapped below.
						if(iCount == 0){
							setM_strFirstValue(strItemName);
						}
						if(iCount == iListCount-1){
							setM_strLastValue(strItemName);
						}
						m_vectDynamicConts.add(objDynamicConst);
					}
					// Example: previous returns C, B, A; the rows become A, B, C, and first and
					// last change from C and A to A and C.
					if(m_bDescending){//previous call, reverse back to display order
						Vector vectTempDC = new Vector();
						int vectTempDCSize = 0;
						for(int iCount = 0; iCount < m_vectDynamicConts.size(); iCount++){
							vectTempDC.add(iCount, (WDDynamicConstant)m_vectDynamicConts.get(iCount));
						}
						m_vectDynamicConts.clear();
						vectTempDCSize = vectTempDC.size() - 1;
						for(int iCount = vectTempDCSize; iCount >= 0; iCount--){
							// Item i of the copy goes to index size-1-i; with three rows, item 2
							// goes to index 0 and item 0 goes to index 2.
							m_vectDynamicConts.add(vectTempDCSize - iCount, (WDDynamicConstant)vectTempDC.get(iCount));
						}
						vectTempDC.clear();
						vectTempDC = null;
						String strTemp = new String(m_strFirstValue);
						m_strFirstValue = m_strLastValue;
						m_strLastValue = strTemp;
					}
				}
				// Example: TotalCount 25 with 10 rows returned enables Next; TotalCount 10 with 10
				// rows disables it.
				if(m_iAction == 0){//normal display
					if(m_iTotalFetched > iListCount){
						m_bEnableNextButton = true;
					}
					else
						m_bEnableNextButton = false;
				}
				else if(m_iAction == 1){//next
					// After moving forward there is always a page behind, so Previous is always
					// enabled.
					m_bEnablePreviousButton = true;
					if(m_iTotalFetched > iListCount){
						m_bEnableNextButton = true;
					}
					else
						m_bEnableNextButton = false;
				}
				else if(m_iAction == 2){//previous
					// After moving back there is always a page ahead, so Next is always enabled;
					// Previous depends on whether more rows exist than were returned.
					m_bEnableNextButton = true;
					if(m_iTotalFetched > iListCount){
						m_bEnablePreviousButton = true;
					}
					else
						m_bEnablePreviousButton = false;
				}
				m_bError = false;
				m_bNoRecord = false;
				m_strErrorMessage = "";
				m_bRenderTable = true;
			}
			else if(objStatus.getM_iMainCode() == 11){
				m_bError = true;
				m_bNoRecord = false;
				m_strErrorMessage = objStatus.getM_strSubject();
				m_bRenderTable = false;
			}
			else if(objStatus.getM_iMainCode() == 18){//DynamicConstants not defined for this process
				// Not treated as an error: m_bNoRecord lets the page show a message instead of the
				// table.
				m_bError = false;
				m_bNoRecord = true;
				m_strErrorMessage = WDUtility.GetRSBMessage("NO_DYNAMIC_CONSTANT_DEFINED", "WDERROR") + " " + m_strProcessName;
				m_bRenderTable = false;
			}
			else{ //unknown error
				m_bError = true;
				m_bNoRecord = false;
				m_strErrorMessage = objStatus.getM_strErrorMsg();
				m_bRenderTable = false;
			}
		}
		catch(Exception ex){
			// Only logs; the error and render flags are not changed here.
			WDUtility.printErr(ex.getMessage(),ex);
		}
		return objStatus;
	}
	
	/**
	 * Copies the first name as the boundary and resets the action to 0 afterwards, so a later
	 * plain go() fetches without a boundary.
	 */
	public String previous(){
		try{
			setM_iAction(2);
			m_strLastConstant = m_strFirstValue;
			m_bFromSetCall = false;
			go();
			setM_iAction(0);
		}
		catch(Exception e){
			WDUtility.printErr(e.getMessage(), e);
		}
		return "";
	}
	
	/**
	 * Mirror of previous(): uses the last name on the page as the boundary and sends the
	 * configured sort order.
	 */
	public String next(){
		try{
			setM_iAction(1);//to know that this call is of next type
			m_strLastConstant = m_strLastValue;
			m_bFromSetCall = false;
			go();
			setM_iAction(0);
		}
		catch(Exception e){
			WDUtility.printErr(e.getMessage(), e);
		}
		return "";
	}
	/**
	 * With no changed rows the builder returns "", so no call is made, m_bSuccess stays false and
	 * m_bFromSetCall follows whatever m_bError already holds.
	 */
	public String setDynamicConstants(){
		m_bSuccess = false;
		WDCallStatus objStatus = null;
		try{
			if(m_vectDynamicConts.size() > 0){//at least one dynamic constant
				String inXml = generateXml_WDSetDynamicConstants(), outXml = "";
				if(!inXml.equals("")){
					//there are some dynamic constants that have their values modified and are to be set
					outXml = WFCallBroker.execute(inXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
					objStatus = parseXml_WDSetDynamicConstants(outXml);
				}
				//remember whether the set went through, for the following fetch
				if(!m_bError)
					m_bFromSetCall = true;
				else
					m_bFromSetCall = false;
			}
		}
		catch(Exception ex){
			WDUtility.printErr(ex.getMessage(),ex);
			m_bError = true;
			m_bNoRecord = false;
			m_strErrorMessage = ex.getMessage();
			m_bRenderTable = false;
		}
		return "";
	}
	
	
	/**
	 * Adds one DynamicConstant element for each row flagged as changed, along with the action
	 * comments and the session right flag; returns "" when no row changed.
	 */
	private String generateXml_WDSetDynamicConstants(){
		WDDynamicConstant objDC = new WDDynamicConstant();
		WFInputXml wfInputXml = new WFInputXml();
		boolean bRowsChanged = false;
		wfInputXml.appendStartCallName("WFSetDynamicConstants","Input");
		wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("RightFlag", m_objWDSession.getM_strRightFlag());
		wfInputXml.appendTagAndValue("ActionComments", m_strActionComments);
		wfInputXml.appendTagAndValue("ProcessDefinitionId",m_strProcessId);
		wfInputXml.appendTagStart("DynamicConstants");
		if(m_vectDynamicConts.size() > 0){//atleast one record
			for(int iCount = 0; iCount < m_vectDynamicConts.size(); iCount++){//for each record
				objDC = (WDDynamicConstant) m_vectDynamicConts.get(iCount);
				if(objDC.isM_bRowChanged()){//if the row is changed
					wfInputXml.appendTagStart("DynamicConstant");
					wfInputXml.appendTagAndValue("ConstantName", objDC.getM_strConstantName());
					wfInputXml.appendTagAndValue("ConstantValue", objDC.getM_strConstantValue());
					wfInputXml.appendTagEnd("DynamicConstant");
					bRowsChanged = true;
				}
			}
		}
		wfInputXml.appendTagEnd("DynamicConstants");
		wfInputXml.appendEndCallName("WFSetDynamicConstants","Input");
		if(bRowsChanged)
			return wfInputXml.toString();
		else 
			return "";
	}
	
	/**
	 * Any main code other than 0 counts as failure and uses the reply's error message; success
	 * sets m_bSuccess and shows the table.
	 */
	private WDCallStatus parseXml_WDSetDynamicConstants(String outXml){
		WDCallStatus objStatus = new WDCallStatus();
		try{
			objStatus.populateCallStatus(outXml);
			if(objStatus.getM_iMainCode() == 0){
				m_bError = false;
				m_bNoRecord = false;
				m_strErrorMessage = "";
				m_bSuccess = true;
				m_bRenderTable = true;
			}
			else{
				//there was some error during set
				m_bError = true;
				m_bNoRecord = false;
				m_strErrorMessage = objStatus.getM_strErrorMsg();
				m_bRenderTable = false;
			}
		}
		catch(Exception ex){
			WDUtility.printErr(ex.getMessage(),ex);
			m_bError = true;
			m_bNoRecord = false;
			m_strErrorMessage = ex.getMessage();
			m_bRenderTable = false;
		}
		return objStatus;
	}


	public String getM_strErrorMessage() {
		return m_strErrorMessage;
	}

	public void setM_strErrorMessage(String m_strErrorMsg) {
		this.m_strErrorMessage = m_strErrorMsg;
	}

	public boolean isM_bError() {
		return m_bError;
	}

	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}

	public String getM_strProcessName() {
		return m_strProcessName;
	}

	public void setM_strProcessName(String m_strProcessName) {
		this.m_strProcessName = m_strProcessName;
	}

	/**
	 * Returns the same field as getM_strProcessName.
	 */
	public String getM_strProcess() {
		return m_strProcessName;
	}

	public void setM_strProcess(String m_strProcess) {
	}

	public String getM_strProcessId() {
		return m_strProcessId;
	}

	public void setM_strProcessId(String m_strProcessId) {
		this.m_strProcessId = m_strProcessId;
	}

	public boolean isM_bRenderTable() {
		return m_bRenderTable;
	}

	public void setM_bRenderTable(boolean m_bRenderTable) {
		this.m_bRenderTable = m_bRenderTable;
	}

	public WDSession getM_objWDSession() {
		return m_objWDSession;
	}

	public void setM_objWDSession(WDSession m_objSession) {
		this.m_objWDSession = m_objSession;
	}

	public String getM_strSortOrder() {
		return m_strSortOrder;
	}

	public void setM_strSortOrder(String m_strSortOrder) {
		this.m_strSortOrder = m_strSortOrder;
	}

	public Vector getM_vectDynamicConts() {
		return m_vectDynamicConts;
	}

	public void setM_vectDynamicConts(Vector m_vectDynamicConts) {
		this.m_vectDynamicConts = m_vectDynamicConts;
	}

	public String getM_strOrderBy() {
		return m_strOrderBy;
	}

	public void setM_strOrderBy(String m_strOrderBy) {
		this.m_strOrderBy = m_strOrderBy;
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

	public String getM_strLastValue() {
		return m_strLastValue;
	}

	public void setM_strLastValue(String m_strLastValue) {
		this.m_strLastValue = m_strLastValue;
	}

	public String getM_strFirstValue() {
		return m_strFirstValue;
	}

	public void setM_strFirstValue(String m_strFirstValue) {
		this.m_strFirstValue = m_strFirstValue;
	}

	public int getM_iTotalFetched() {
		return m_iTotalFetched;
	}

	public void setM_iTotalFetched(int m_iTotalFetched) {
		this.m_iTotalFetched = m_iTotalFetched;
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

	public String getM_strLastConstant() {
		return m_strLastConstant;
	}

	public void setM_strLastConstant(String m_strLastConstant) {
		this.m_strLastConstant = m_strLastConstant;
	}

	public boolean isM_bFromSetCall() {
		return m_bFromSetCall;
	}

	public void setM_bFromSetCall(boolean m_bFromSetCall) {
		this.m_bFromSetCall = m_bFromSetCall;
	}

	/**
	 * Ignores the stored field: returns "" when Previous is enabled and "-1" otherwise.
	 */
	public String getM_strTabIndexForPrevious() {
		if(m_bEnablePreviousButton)//tabbing is done only when previous button is to be enabled;
			return "";
		else
			return "-1";
	}

	public void setM_strTabIndexForPrevious(String m_strTabIndexForPrevious) {
		this.m_strTabIndexForPrevious = m_strTabIndexForPrevious;
	}

	/**
	 * Ignores the stored field: returns "" when Next is enabled and "-1" otherwise.
	 */
	public String getM_strTabIndexForNext() {
		if(m_bEnableNextButton)//tabbing is done only when next button is to be enabled;
			return "";
		else
			return "-1";
	}

	public void setM_strTabIndexForNext(String m_strTabIndexForNext) {
		this.m_strTabIndexForNext = m_strTabIndexForNext;
	}

	public boolean isM_bSuccess() {
		return m_bSuccess;
	}

	public void setM_bSuccess(boolean m_bSuccess) {
		this.m_bSuccess = m_bSuccess;
	}

	public String getM_strActionComments() {
		return m_strActionComments;
	}

	public void setM_strActionComments(String m_strActionComments) {
		this.m_strActionComments = m_strActionComments;
	}

	/**
	 * Runs whenever the page evaluates it. It always reloads the session bean through #{wDSession}
	 * first, because go() reads server, cabinet and preference data from it.
	 */
	public String getM_strInit()
	{
		HttpServletRequest request = (HttpServletRequest) FacesContext
		.getCurrentInstance().getExternalContext().getRequest();
		setM_objWDSession((WDSession) FacesContext.getCurrentInstance()
				.getApplication().evaluateExpressionGet(
						FacesContext.getCurrentInstance(), "#{wDSession}",
						WDSession.class));
		// Matching ignores case, so "TRUE" also resets the page; without newPage nothing besides
		// the session reload happens.
		if(request.getParameter("newPage")!=null && request.getParameter("newPage").equalsIgnoreCase("true"))
		{
			m_bRenderTable = false;
			m_strProcessName="";
			m_strProcessId = "";
			// When both parameters are present but either is empty, the process name becomes the
			// SELECT_PROCESS message and nothing is fetched; when either is missing, only the
			// reset applies.
			if(request.getParameter("procName")!=null && request.getParameter("procId")!=null)
			{
				if(request.getParameter("procName").length()>0 && request.getParameter("procId").length()>0)
				{
					m_strProcessName=request.getParameter("procName");
					m_strProcessId = request.getParameter("procId");
					go();
				}
				else
				{
					setM_strProcessName(WDUtility.GetRSBMessage("SELECT_PROCESS", "WDGEN"));
				}
			}
		}
		return m_strInit;
	}

	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}

	public boolean isM_bNoRecord() {
		return m_bNoRecord;
	}

	public void setM_bNoRecord(boolean m_bNoRecord) {
		this.m_bNoRecord = m_bNoRecord;
	}

}
