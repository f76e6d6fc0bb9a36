/*
 * Loads the variants of one process from the workflow server for a view-scoped JSF page, and holds
 * them together with the error and message state the page shows. getM_strInit, FetchProcessList,
 * next, prev and searchonfilter all end in WDGetVariantList. That method clears the previous
 * result, sends a WFGetProcessVariantList request built from the session, and parses the reply
 * into WDVariantInfo entries. The process id is kept in m_strProcessID between calls, and an empty
 * id skips the server call. An empty result is reported as an information message through the same
 * error flag that marks real failures.
 */
package com.garlevel.wfdesktop.list;

import com.garlevel.mvcbeans.model.wfobjects.WDVariantInfo;
import com.garlevel.wfdesktop.exception.WFException;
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
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

import org.xml.sax.XMLReader;

/**
 * With view scope, one instance keeps its list, process id and paging flags across requests from
 * the same view.
 */
@ManagedBean
@ViewScoped
public class WDVariantList implements Serializable 
{
	/**
	 * The value getM_strInit returns after its loading work. Only setM_strInit changes it from
	 * empty.
	 */
	private String m_strInit;
	private WDSession m_objWDSession;
	private ArrayList<WDVariantInfo> m_arrVariantList;
	/**
	 * 0 for a first fetch or a search, 1 after next, 2 after prev.
	 */
	private int m_iAction;
	private int m_iTotalFetched;
	/**
	 * Also set when the list comes back empty, in which case m_strMsgType is "information" instead
	 * of "error".
	 */
	private boolean m_bError;
	private String m_strErrorMessage;
    private String m_strMsgType;
   
	private boolean m_bDescending;
	private String m_strSortOrder; // A OR D
	private String m_strOrderBy;
	private String m_strProcessName;
	/**
	 * Process id as a string. "" means there is no usable id and makes WDGetVariantList skip the
	 * server call.
	 */
	private String m_strProcessID;
	
     /**Paging***/
	private boolean m_bEnableNextButton;
	private boolean m_bEnablePreviousButton;
	private boolean m_bBatching;
	/**
	 * Set to "100" by getM_strInit just before its fetch.
	 */
	private String m_strBatchSize;
	
	public WDVariantList(){
		m_strInit = "";
		m_iAction = 0; // First Fetch
		m_iTotalFetched = 0;
		m_bError = false;
        setM_strMsgType("");
		m_strErrorMessage = "";
		m_bDescending = false;
		m_strSortOrder = "A";
		m_strOrderBy = "1";
		m_strProcessName="";
	    m_strProcessID="0";
	    m_bError = false;
		m_strErrorMessage = "";
		m_bBatching = false;
		m_strBatchSize="";
		
		
		// Looks up the session bean through the EL expression #{wDSession}, so constructing this
		// bean needs an active FacesContext.
		m_objWDSession = (WDSession)FacesContext.getCurrentInstance().
		getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(),
				                               "#{wDSession}", WDSession.class);
		
		m_arrVariantList = new ArrayList<WDVariantInfo>();
		
		m_bEnableNextButton = true;
		m_bEnablePreviousButton = true;

		m_bDescending = false;
		m_iTotalFetched = 0;
		m_bError = false;
        setM_strMsgType("");
		m_strErrorMessage = "";
	}
	
	/**
	 * When the request carries Action=1, takes ProcessName and ProcessId from the request, checks
	 * that the session has user info, sets the batch size and loads the variants. Any exception is
	 * swallowed, including the one raised when the Action parameter is absent and the comparison
	 * runs on null. In every case the method returns m_strInit.
	 */
	public String getM_strInit() {
		try
		{
		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		if(request!=null && request.getParameter("Action").equalsIgnoreCase("1")){
		// Both parameters must be present to replace the stored name and id. Otherwise the values
		// already held are used for the fetch.
		if(request.getParameter("ProcessName") != null && request.getParameter("ProcessId")!= null)
		{		
			try{
				
					m_strProcessName = request.getParameter("ProcessName");
					m_strProcessID = request.getParameter("ProcessId");
					if(m_strProcessID.equals(""))	
					{
						m_strProcessID = "";
					}
			    }catch(Exception e){
			    	m_strProcessName = "";
			    	m_strProcessID = "";
			    }
				
				// A non-numeric id such as "12a" is cleared to "". The fetch below is then
				// skipped, and the empty list produces the no-record message.
				try
				{
				 Integer.parseInt(m_strProcessID);
				}
				catch(NumberFormatException ex)
				{
				m_strProcessID = "";	
				}		
		}
		
		// Without user info there is no session id for the request, so the method reports an
		// invalid session and stops before fetching.
		if(m_objWDSession.getM_objUserInfo() == null){
			m_bError = true;
			setM_strMsgType("error");
			m_strErrorMessage = WDUtility.GetRSBMessage("INVALID_SESSION", "WDERROR");
			return "";
		}

		m_strBatchSize = "100";
		WDGetVariantList(m_strProcessID);
		}
		}
		catch(Exception e)
		{
			
		}

		return m_strInit;
	}
	
	/**
	 * Loads variants using a session supplied by the caller instead of the one found in the
	 * constructor. Returns false on any failure, and also when no variants are found, because that
	 * case sets m_bError too.
	 */
	public boolean FetchProcessList(WDSession objWDSession,String strProcessID, String strProcessName, boolean bBatching){
		m_objWDSession = objWDSession;
		m_strProcessID = strProcessID;
		m_strProcessName = strProcessName;
		m_bBatching = bBatching;
		m_iAction = 0;
		WDGetVariantList(strProcessID);
		return !m_bError; 
	
	}
	
	/**
	 * The emptiness check reads the field m_strProcessID, while the request is built from
	 * strProcessDefid. Every caller in this class passes the field or has just assigned it. Each
	 * call resets the error, message, count and list before doing anything else.
	 */
	public void WDGetVariantList(String strProcessDefid) 
	{
		String strInXml = "";
		String strOutXML="";
		m_bError = false;
		setM_strMsgType("");
		m_strErrorMessage = ""; 
		m_iTotalFetched = 0;
		m_bDescending = false;
		m_arrVariantList = new ArrayList<WDVariantInfo>(); 
		
		if( !"".equals(m_strProcessID))	{		
	
			strInXml = generateXML_FetchVariantList(strProcessDefid);
			
			try {
				// The port is parsed from the cabinet info, so a non-numeric port ends up in the
				// generic catch below.
				strOutXML = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
			}catch(WFException ex) {
				// For WFException the message comes from getDescription rather than getMessage.
				m_bError = true;
				setM_strMsgType("error");
				m_strErrorMessage = ex.getDescription();
				// Each early return skips the no-record check below, so the failure text stays as
				// the shown message.
				return;
			}catch (Exception e) {
				m_bError = true;
				setM_strMsgType("error");
				m_strErrorMessage = e.getMessage();
				return;
			}
		
		try{
			setM_arrVariantList(parseXML_GetProcessVariantList(strOutXML));
			}catch(IOException ex){
				m_bError = true;
				setM_strMsgType("error");
				m_strErrorMessage = ex.getMessage();
				return;
			
			}catch(ParsingException ex){
				m_bError = true;
				setM_strMsgType("error");
				m_strErrorMessage = ex.getMessage();
				return;
			}catch(Exception ex){
				m_bError = true;
				setM_strMsgType("error");
				m_strErrorMessage = ex.getMessage();
				return;
		}
		
	}
		// Reached after a successful parse or when the id was empty. An empty or null list becomes
		// an information message with m_bError set. Examples are a process with no variants, or a
		// reply whose main code was non-zero, which parses to an empty list.
		if(getM_arrVariantList() == null || getM_arrVariantList().size()< 1)
		{
			m_bError = true;
			m_strErrorMessage = WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND", "WDGEN");
		    m_strMsgType = "information";
		}
	}
	
	/**
	 * The request carries only the engine name, the session id and the process definition id.
	 */
	public String generateXML_FetchVariantList(String strProcessDefId) {
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFGetProcessVariantList", "Input");      
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ProcessDefId", strProcessDefId);
        wfInputXml.appendEndCallName("WFGetProcessVariantList","Input");
		return wfInputXml.toString();
	}                   

		
	/**
	 * When the reply's main code is 0, parses it with XOM and copies each child of the root's
	 * ProcessVariantList into a WDVariantInfo. Otherwise it returns an empty list without flagging
	 * an error. Each child needs VariantId, VariantName, VariantCode and VariantState elements: if
	 * one is missing, getFirstChildElement returns null and the getValue call throws. Exceptions
	 * propagate to WDGetVariantList, which records them.
	 */
	public ArrayList<WDVariantInfo> parseXML_GetProcessVariantList(String outputXML) throws Exception {
		ArrayList<WDVariantInfo> tempVariantList= new ArrayList<WDVariantInfo>();
		
		try {
			WDCallStatus objStatus = new WDCallStatus();
			objStatus.populateCallStatus(outputXML);
			
			if (objStatus.getM_iMainCode()==0){
				// reader that does not resolve external entities or DTDs
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XMLReader reader = factory.newSAXParser().getXMLReader();
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				// The Builder parses through this reader, so the entity and DTD settings above
				// apply to the reply document.
				Builder build = new Builder(reader);
				Document doc = build.build(new StringReader(outputXML));
				
				Element rootNode = doc.getRootElement();
				Element processVarlist = rootNode.getFirstChildElement("ProcessVariantList");
				// Every child element counts as a variant, whatever its name.
				Elements variantsList = processVarlist.getChildElements();   
				Element variantElement = null;
				WDVariantInfo objVariantInfo = null;
				for (int index = 0; index <= variantsList.size() - 1; index++) {
					variantElement = variantsList.get(index);
					objVariantInfo = new WDVariantInfo();

					objVariantInfo.setVariantId(variantElement.getFirstChildElement("VariantId").getValue());
					objVariantInfo.setVariantName(variantElement.getFirstChildElement("VariantName").getValue());
					objVariantInfo.setVariantCode(variantElement.getFirstChildElement("VariantCode").getValue());
					objVariantInfo.setVariantState(variantElement.getFirstChildElement("VariantState").getValue());
					
					tempVariantList.add(objVariantInfo);
				}
			}
			return tempVariantList;
		}catch(Exception ex){
			throw ex;
		}
	}
	
	
	/**
	 * Sets the action to 1 and reloads for the stored process id, clearing the previous list and
	 * messages first.
	 */
	public String next() {
		m_iAction = 1;
		WDGetVariantList( m_strProcessID);
		return "";
	}

	/**
	 * Same as next, but with action 2.
	 */
	public String prev() {

		m_iAction = 2;
		WDGetVariantList(m_strProcessID);
		return "";
	}

	/**
	 * Reloads with action 0. WDGetVariantList records its own failures in the error fields, so
	 * this catch only logs exceptions that escape it.
	 */
	public String searchonfilter()
	{
		try
		{
		m_iAction=0;
		WDGetVariantList(m_strProcessID);
		}
		catch(Exception e)
		{
			WDUtility.printErr(e.getMessage(),e);
		}
		return("");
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

	public int getM_iTotalFetched() {
		return m_iTotalFetched;
	}

	public void setM_iTotalFetched(int m_iTotalFetched) {
		this.m_iTotalFetched = m_iTotalFetched;
	}

	public boolean isM_bError() {
		return m_bError;
	}

	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}

	public String getM_strErrorMessage() {
		return m_strErrorMessage;
	}

	public void setM_strErrorMessage(String m_strErrorMessage) {
		this.m_strErrorMessage = m_strErrorMessage;
	}

	public boolean isM_bDescending() {
		return m_bDescending;
	}

	public void setM_bDescending(boolean m_bDescending) {
		this.m_bDescending = m_bDescending;
	}

	public String getM_strSortOrder() {
		return m_strSortOrder;
	}

	public void setM_strSortOrder(String m_strSortOrder) {
		this.m_strSortOrder = m_strSortOrder;
	}

	public String getM_strOrderBy() {
		return m_strOrderBy;
	}

	public void setM_strOrderBy(String m_strOrderBy) {
		this.m_strOrderBy = m_strOrderBy;
	}

	public WDSession getM_objWDSession() {
		return m_objWDSession;
	}

	public void setM_objWDSession(WDSession m_objWDSession) {
		this.m_objWDSession = m_objWDSession;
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

	public boolean isM_bBatching() {
		return m_bBatching;
	}

	public void setM_bBatching(boolean m_bBatching) {
		this.m_bBatching = m_bBatching;
	}

	public String getM_strBatchSize() {
		return m_strBatchSize;
	}

	public void setM_strBatchSize(String m_strBatchSize) {
		this.m_strBatchSize = m_strBatchSize;
	}

	public String getM_strMsgType() {
		return m_strMsgType;
	}
	public void setM_strMsgType(String m_strMsgType) {
		this.m_strMsgType = m_strMsgType;
	}
	
	public ArrayList<WDVariantInfo> getM_arrVariantList() {
		return m_arrVariantList;
	}
	public void setM_arrVariantList(ArrayList<WDVariantInfo> m_arrVariantList) {
		this.m_arrVariantList = m_arrVariantList;
	}
	
	public String getM_strProcessName() {
		return m_strProcessName;
	}
	
	public void setM_strProcessName(String m_strProcessName) {
		this.m_strProcessName = m_strProcessName;
	}
	
	public String getM_strProcessID() {
		return m_strProcessID;
	}
	
	public void setM_strProcessID(String m_strProcessID) {
		this.m_strProcessID = m_strProcessID;
	}
	
}
