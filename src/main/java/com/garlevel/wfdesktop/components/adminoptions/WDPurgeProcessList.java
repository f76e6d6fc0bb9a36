package com.garlevel.wfdesktop.components.adminoptions;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.util.Vector;

import javax.faces.component.html.HtmlSelectOneListbox;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

public class WDPurgeProcessList{
	
	private WDSession m_objSession;
	private Vector m_objProcessList;
	private String m_strFirstField;
	private String m_strLastField;
	private String m_strFirstFieldIndex;
	private String m_strLastFieldIndex;
	private String m_strProcId;
	private String m_strProcessTurnAroundTime;
	private boolean m_bEnableNextButton=true;
	private boolean m_bEnablePreviousButton=true;
	private String m_strTabIndexForPrevious="-1";
	private String m_strTabIndexForNext="-1";
	private int m_iAction=0;
	private int m_iTotalFetched=0;
	private boolean m_bError=false;
	private String m_strErrorMessage="";
	private boolean m_bDescending=false;
	private int m_iNoneDisplay=0;
	private String m_strNoneID="--1--";
	private String m_strDataFlag="N";
	private String m_strSortOrder="A";
	private String m_strOrderBy="2";
	
	private String m_strQueueName="";
	private String m_strQueueID="0";
	public String m_strStateFlag = "";
	
	private HtmlSelectOneListbox m_Misc;
	private String m_strTatArray="''";
	private boolean m_bProcturnarounflag=false;
	private String m_strTurnAroundFlag="''";
	
	private String m_strProcessPrefix = "";
	/**
	 * This belongs to this instance of the bean, so each request starts with its own list.
	 */
	String m_strPidList = "";
	
	/**
	 * This runs inside a JSF request, because it reads pidList from the current FacesContext. When
	 * the parameter is missing, the list stays empty.
	 */
	public WDPurgeProcessList() {
		FacesContext facesContext = FacesContext.getCurrentInstance(); 
		HttpServletRequest req = (HttpServletRequest)facesContext.getExternalContext().getRequest();
		
		if(req.getParameter("pidList") != null)
			m_strPidList = req.getParameter("pidList");
		
		m_objProcessList=new Vector();
		setM_strFirstField("");
		setM_strLastField("");
		setM_strFirstFieldIndex("");
		setM_strLastFieldIndex("");
		m_bEnableNextButton=true;
		m_bEnablePreviousButton=true;
		m_bDescending=false;
		m_iTotalFetched=0;
		m_bError=false;
		m_strErrorMessage="";
		m_strNoneID="--1--";
	}
	
	/** 
	 * This function will send process List query to the server, get response
	 * from server and parse the response. In Processlist array we are storing all the
	 * the processes.
	 */
	public void WDGetProcessList(){
		// Any failure, including a port that is not a number or a broker error, clears the list
		// and both paging keys and turns off both buttons, so the next Next or Previous starts
		// with no position.
		try{
			m_bError=false;
			m_strErrorMessage="";
			m_iTotalFetched=0;
			// The flag is reset here, and generateXML sets it again from m_iAction before the
			// parse reads it.
			m_bDescending=false;
			
			String inXml = generateXML_WDGetProcessList(m_objSession);
			String strOutputXml  = WFCallBroker.execute(inXml, getM_objSession().getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(getM_objSession().getM_objCabinetInfo().getM_strServerPort()));
			parseXML_WFGetProcessList(strOutputXml, m_objSession);
		
		}catch(Exception e){
			m_bError=true;
			m_strErrorMessage=e.getMessage();
			m_objProcessList=new Vector();
			
			setM_strFirstField("");
			setM_strLastField("");
			setM_strFirstFieldIndex("");
			setM_strLastFieldIndex("");
			
			m_iTotalFetched=0;
			m_bEnableNextButton=false;
			m_bEnablePreviousButton=false;
		}
	}
	
	/** 
	 * This function will generate WMGetProcessList XMl which will
	 * be sent to Server.
	 * returns string
	 */
	protected String generateXML_WDGetProcessList(WDSession objSession){
		WFInputXml wfInputXml= new WFInputXml();
		wfInputXml.appendStartCallName("WMGetProcessList","Input");
		wfInputXml.appendTagAndValue("EngineName", objSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID",objSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("DataFlag", m_strDataFlag);
		wfInputXml.appendTagAndValue("RightFlag", objSession.getM_strRightFlag());
		wfInputXml.appendTagStart("Filter");
		// Queue ID "0" stands for no queue filter, so an empty queue name is sent whatever
		// m_strQueueName holds.
		if(m_strQueueID.trim().equals("0"))
			wfInputXml.appendTagAndValue("QueueName","");
		else
			wfInputXml.appendTagAndValue("QueueName",m_strQueueName);
		wfInputXml.appendTagAndValue("QueueId", m_strQueueID);
		wfInputXml.appendTagAndValue("StateFlag", m_strStateFlag);
		wfInputXml.appendTagAndValue("LatestVersionFlag", "N");
		wfInputXml.appendTagAndValue("DateRange", "");
		// The ProcessPrefix tag is sent only when a prefix is set. An empty prefix leaves the tag
		// out completely.
		if(m_strProcessPrefix != null && !m_strProcessPrefix.equalsIgnoreCase(""))
			wfInputXml.appendTagAndValue("ProcessPrefix", m_strProcessPrefix);
		wfInputXml.appendTagEnd("Filter");		
		wfInputXml.appendTagStart("BatchInfo");
		wfInputXml.appendTagAndValue("OrderBy",m_strOrderBy);
		if(m_iAction==1){
			m_bDescending=false;
			wfInputXml.appendTagAndValue("SortOrder", m_strSortOrder);
			wfInputXml.appendTagAndValue("LastValue", getM_strLastField());
			wfInputXml.appendTagAndValue("LastIndex", getM_strLastFieldIndex());
		}else if(m_iAction==2){
			// The previous page is fetched by reversing the sort order from the first row shown,
			// so the server returns rows nearest that row first. The parser then turns them back
			// into display order.
			m_bDescending=true;
			if(m_strSortOrder.equals("D")){
				wfInputXml.appendTagAndValue("SortOrder", "A");
			}else{
				wfInputXml.appendTagAndValue("SortOrder", "D");
			}
			wfInputXml.appendTagAndValue("LastValue", getM_strFirstField());
			wfInputXml.appendTagAndValue("LastIndex", getM_strFirstFieldIndex());
		}else{
			m_bDescending=false;
			wfInputXml.appendTagAndValue("SortOrder", m_strSortOrder);
		}
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", String.valueOf(objSession.getM_objPreferences().getBatchSize()));
		wfInputXml.appendTagEnd("BatchInfo");
		wfInputXml.appendEndCallName("WMGetProcessList","Input");
		return wfInputXml.toString();
	}
	/** 
	 * This function will parse WMGetProcessList XMl which will
	 * be received from Server.
	 * returns WDCallStaus
	 */
	private WDCallStatus parseXML_WFGetProcessList(String outXml, WDSession objSession){
		WDCallStatus objStatus=new WDCallStatus();
		int iListCount=0;
		objStatus.populateCallStatus(outXml);
		WDParser parser=new WDParser(outXml);
		m_objProcessList=new Vector();
		Vector objTemp=new Vector();
		Vector objTat=new Vector();
		Vector objTempTat=new Vector();
		Vector objCalFlag=new Vector();
		Vector objTempCalFlag=new Vector();
		
		if(objStatus.getM_iMainCode()==0){
			// If TotalCount is missing, -1 is used, which is never greater than the batch size, so
			// Next stays off.
			m_iTotalFetched=parser.GetIntValueOf("TotalCount",-1,true);
			iListCount=parser.GetNoOfFields("ProcessInfo",0,outXml.length());
			String strSubXml="",strItemIndex,strItemName;
			WDParser subParser=null;
			if(iListCount > 0){
				for(int iCount=0; iCount < iListCount;iCount++){
					if(iCount==0){
						strSubXml=parser.GetFirstValueOf("ProcessInfo",0);
					}else{
						strSubXml=parser.GetNextValueOf("ProcessInfo");
					}
					subParser=new WDParser(strSubXml);
					strItemIndex=subParser.GetStringValueOf("ID","-1",true);
					// The display label is the name and version joined by a space, but the paging
					// keys use the name only, since OrderBy is sent with the name as the key
					// value.
					strItemName=subParser.GetStringValueOf("Name","",true)+" "+subParser.GetStringValueOf("Version","",true);
					String strTatXml=subParser.GetStringValueOf("ProcessTurnAroundTime","",true);
					String strTurnAroundTimeXML="";
					// The raw TAT value is wrapped in its own ProcessTurnAroundTime start and end
					// tags, so each array entry is a small XML fragment and not the bare value.
					WFInputXml WFTatXml= new WFInputXml();
					WFTatXml.appendTagStart("ProcessTurnAroundTime");
					strTurnAroundTimeXML=WFTatXml.toString();
					strTurnAroundTimeXML=strTurnAroundTimeXML+strTatXml;
					WFTatXml= new WFInputXml();
					WFTatXml.appendTagEnd("ProcessTurnAroundTime");
					strTurnAroundTimeXML=strTurnAroundTimeXML+WFTatXml.toString();
					String strCalflag=subParser.GetStringValueOf("ProcessTATCalFlag","",true);
					// The first and last keys come from the raw server rows, before the pidList
					// filter, so paging carries on from where the server left off even when edge
					// rows are hidden.
					if(iCount==0){
						setM_strFirstFieldIndex(strItemIndex);
						setM_strFirstField(subParser.GetStringValueOf("Name","",true));
					}
					if(iCount==iListCount-1){
						setM_strLastFieldIndex(strItemIndex);
						setM_strLastField(subParser.GetStringValueOf("Name","",true));
					}
					
					// An ID is hidden when it matches a whole comma separated entry of the list.
					// Hidden rows are left out of the list box and of the TAT and flag vectors,
					// so those arrays line up with the list by position.
					if(("," + m_strPidList + ",").indexOf("," + subParser.GetStringValueOf("ID","-1",true) + ",") == -1){
						objTemp.add(new SelectItem(strItemIndex,strItemName,""));
						objTempTat.add(strTurnAroundTimeXML);
						objTempCalFlag.add(strCalflag);
					}
				}
				/** CheckForDescending */
				if(m_bDescending){
					// The loop walks objTemp, which has the same length as the TAT and flag
					// vectors. The same index is used on all three, so they line up.
					for(int iCount=objTemp.size()-1; iCount >=0;iCount--){
						m_objProcessList.add((SelectItem)objTemp.get(iCount));
						objTat.add((String)objTempTat.get(iCount));
						objCalFlag.add((String)objTempCalFlag.get(iCount));
					}
					String strTemp=m_strFirstField;
					m_strFirstField=m_strLastField;
					m_strLastField=strTemp;
					strTemp=m_strFirstFieldIndex;
					m_strFirstFieldIndex=m_strLastFieldIndex;
					m_strLastFieldIndex=strTemp;
				}else{
					m_objProcessList=objTemp;
					objTat=objTempTat;
					objCalFlag=objTempCalFlag;
				}
				// The placeholder row is put at index 0 of the list, and an empty entry is put at
				// index 0 of the TAT and flag vectors too, so the client arrays keep the same
				// positions as the list options.
				if(m_iNoneDisplay==1){
					m_objProcessList.add(0,new SelectItem(m_strNoneID,WDUtility.GetRSBMessage("SELECT_NONE","")));
					objTat.add(0,"");
					objCalFlag.add(0,"");
				}else if(m_iNoneDisplay==2){
					m_objProcessList.add(0,new SelectItem(m_strNoneID,WDUtility.GetRSBMessage("ALL_PROCESSES_1","")));
					objTat.add(0,"");
					objCalFlag.add(0,"");
				}else if(m_iNoneDisplay==3){
					m_objProcessList.add(0,new SelectItem(m_strNoneID,WDUtility.GetRSBMessage("ANY_PROCESS","")));
					objTat.add(0,"");
					objCalFlag.add(0,"");
				}else if(m_iNoneDisplay==5){
					m_objProcessList.add(0,new SelectItem(m_strNoneID,WDUtility.GetRSBMessage("SELECT_PROCESS","")));
					objTat.add(0,"");
					objCalFlag.add(0,"");
				}
				m_bEnableNextButton=false;
				m_bEnablePreviousButton=false;
				if(m_iAction==0){
					// The Next button is enabled only when the server reports more rows in total
					// than this batch held. For example, TotalCount 25 with 10 rows enables Next,
					// and TotalCount 10 with 10 rows does not.
					if(m_iTotalFetched > iListCount){
						m_bEnableNextButton=true;
					}else{
						m_bEnableNextButton=false;
					}
				}else if(m_iAction==1){
					m_bEnablePreviousButton=true;
					if(m_iTotalFetched > iListCount){
						m_bEnableNextButton=true;
					}else{
						m_bEnableNextButton=false;
					}
				}else if(m_iAction==2){
					// After going back, Next is always available, since the page just left lies
					// ahead. Previous stays on only while the total is larger than this batch.
					m_bEnableNextButton=true;
					if(m_iTotalFetched > iListCount){
						m_bEnablePreviousButton=true;
					}else{
						m_bEnablePreviousButton=false;
					}
				}
				// This builds a JavaScript-style array literal with every element in single
				// quotes, for example ['<ProcessTurnAroundTime>x</ProcessTurnAroundTime>',''].
				// Quotes inside the values are not escaped.
				if(objTat.size()>0){
					m_strTatArray="[";
					for(int iCount=0; iCount<objTat.size(); iCount++){
						if(iCount>0)
							m_strTatArray=m_strTatArray+",";
						m_strTatArray=m_strTatArray+"'"+String.valueOf(objTat.get(iCount))+"'";
						
					}
					m_strTatArray=m_strTatArray+"]";
				}else{
					m_strTatArray="";
				}
				if(objCalFlag.size()>0){
					m_strTurnAroundFlag="[";
					for(int iCount=0; iCount<objCalFlag.size(); iCount++){
						if(iCount>0)
							m_strTurnAroundFlag=m_strTurnAroundFlag+",";
						m_strTurnAroundFlag=m_strTurnAroundFlag+"'"+String.valueOf(objCalFlag.get(iCount))+"'";
						
					}
					m_strTurnAroundFlag=m_strTurnAroundFlag+"]";
				}else{
					m_strTurnAroundFlag="";
				}
			}else{
				// An empty successful batch is treated as an error. The TAT array is cleared, but
				// the turnaround flag array and the process list keep whatever they held before.
				m_bError=true;
				m_bEnableNextButton=false;
				m_bEnablePreviousButton=false;
				m_strErrorMessage=WDUtility.GetRSBMessage("NO_PROCESS_EXISTS","");
				m_strTatArray="";
			}
		}else{
			m_bError=true;
			m_bEnableNextButton=false;
			m_bEnablePreviousButton=false;
			m_strErrorMessage=objStatus.getM_strErrorMsg();
		}
		return objStatus;
	}
	/** 
	 * This function used by front end part to show process list.
	 * returns Vector
	 */
	public Vector getM_objProcessList() {
		return m_objProcessList;
	}
	/** 
	 * This function used to set the processlist array.
	 * returns void
	 */
	public void setM_objProcessList(Vector processList) {
		m_objProcessList = processList;
	}
	/** 
	 * This function used to get the First Field.
	 * returns String
	 */
	public String getM_strFirstField() {
		return m_strFirstField;
	}
	/** 
	 * This function used to get the Last Field. 
	 * returns String
	 */
	public String getM_strLastField() {
		return m_strLastField;
	}
	/** 
	 * This function used to get the booleam value for Next Button.
	 * returns boolean 
	 */
	public boolean isM_bEnableNextButton() {
		return m_bEnableNextButton;
	}
	/** 
	 * This function used to get the booleam value for Previous Button.
	 * returns boolean
	 */
	public boolean isM_bEnablePreviousButton() {
		return m_bEnablePreviousButton;
	}
	/** 
	 * This function used to get the booleam value for Error.
	 * returns boolean
	 */
	public boolean isM_bError() {
		return m_bError;
	}
	/** 
	 * This Function is used by backed bean showiing in UI part.
	 * returns String 
	 */
	public String getM_strErrorMessage() {
		return m_strErrorMessage;
	}
	/** 
	 * This function used to set the First Fild. 
	 * returns void
	 */
	public void setM_strFirstField(String string) {
		m_strFirstField = string;
	}
	/** 
	 * This function used to set the last fild. 
	 * returns void
	 */
	public void setM_strLastField(String string) {
		m_strLastField = string;
	}
	/** 
	 * This function used to get the First field Index. 
	 * returns String
	 */
	public String getM_strFirstFieldIndex() {
		return m_strFirstFieldIndex;
	}
	/** 
	 * This function used to set the first field Index. 
	 * returns void
	 */
	public void setM_strFirstFieldIndex(String index) {
		m_strFirstFieldIndex = index;
	}
	/** 
	 * This function used to get the Last field Index. 
	 * returns String
	 */
	public String getM_strLastFieldIndex() {
		return m_strLastFieldIndex;
	}
	/** 
	 * This function used to set the Last field Index. 
	 * returns void
	 */
	public void setM_strLastFieldIndex(String index) {
		m_strLastFieldIndex = index;
	}
	public int getM_iAction() {
		return m_iAction;
	}
	public void setM_iAction(int i) {
		m_iAction = i;
	}
	public WDSession getM_objSession() {
		return m_objSession;
	}
	/**
	 * Setting the session also reads the request parameters. NoneType falls back to 0 when it is
	 * not an integer, and an empty QueueId becomes "0". When Action=1, the first batch is loaded
	 * straight away, so the session must be set before any fetch.
	 */
	public void setM_objSession(WDSession objSession) {
		m_objSession = objSession;
		FacesContext context = FacesContext.getCurrentInstance(); 
		HttpServletRequest req = (HttpServletRequest)context.getExternalContext().getRequest();
		if(req.getParameter("NoneType")!=null){
			try {
			    m_iNoneDisplay = Integer.parseInt(req.getParameter("NoneType"));
			} catch (Exception e) {
				m_iNoneDisplay=0;
			}
		}
		if(req.getParameter("stateflag")!=null){
			m_strStateFlag=req.getParameter("stateflag");
		}
		m_strNoneID="--1--";
		if(req.getParameter("QueueName")!=null && req.getParameter("QueueId")!=null){
			try {
				m_strQueueName=req.getParameter("QueueName");
				m_strQueueID=req.getParameter("QueueId");
				if(m_strQueueID.equals(""))
					m_strQueueID="0";
			} catch (Exception e) {
				m_strQueueName="";
				m_strQueueID="0";	
			}
		}
		if(req.getParameter("Action")!=null && req.getParameter("Action").equals("1")){
			m_iAction=0;
			WDGetProcessList();
		}
	}
	/** 
	 * This function called by previous button of front end part.
	 * returns String
	 */
	public String previous(){
		try{
			m_iAction=2;
			WDGetProcessList();
		}catch(Exception e){
			WDUtility.printErr(e.getMessage(),e);
		}
		return "";
	}
	/** 
	 * This function called by next button of front end part.
	 * returns String
	 */
	public String next(){
		try{
			m_iAction=1;
			WDGetProcessList();
		}catch(Exception e){
			WDUtility.printErr(e.getMessage(),e);
		}
		return "";
	}
	/** 
	 * This function reloads the process list from the first batch.
	 * returns String
	 */
	public String searchonfilter(){
		try{
			m_iAction=0;
			m_strFirstField = "";
			m_strLastField = "";
			m_strFirstFieldIndex = "";
			m_strLastFieldIndex = "";
			WDGetProcessList();
		}catch(Exception e){
			WDUtility.printErr(e.getMessage(),e);
		}
		return "";
	}
	/** 
	 * This function used to get the NoneDisplay type.
	 * returns int
	 */
	public int getM_iNoneDisplay() {
		return m_iNoneDisplay;
	}
	public void setM_iNoneDisplay(int noneDisplay) {
		m_iNoneDisplay = noneDisplay;
	}
	/** 
	 * This function is used to get None ID.
	 * returns String
	 */
	public String getM_strNoneID() {
		return m_strNoneID;
	}
	/** 
	 * This function is used to set None ID.
	 * returns void
	 */
	public void setM_strNoneID(String noneID) {
		m_strNoneID = noneID;
	}
	/** 
	 * This function used to set the booleam value for Prev Button.
	 * returns void
	 */
	public void setM_bEnablePreviousButton(boolean previousButton) {
		m_bEnablePreviousButton = previousButton;
	}
	/** 
	 * This function used to set the booleam value for Next Button.
	 * returns void
	 */
	public void setM_bEnableNextButton(boolean nextButton) {
		m_bEnableNextButton = nextButton;
	}
	/** 
	 * This function used to get the DataFlag.
	 * returns String
	 */
	public String getM_strDataFlag() {
		return m_strDataFlag;
	}
	/** 
	 * This function used to set the DataFlag.
	 * returns void
	 */
	public void setM_strDataFlag(String dataFlag) {
		m_strDataFlag = dataFlag;
	}
	/** 
	 * This function used to get the Sorder Order.
	 * returns String
	 */
	public String getM_strSortOrder() {
		return m_strSortOrder;
	}
	/** 
	 * This function used to set the Sorder Order.
	 * returns void
	 */
	public void setM_strSortOrder(String sortOrder) {
		m_strSortOrder = sortOrder;
	}
	/** 
	 * This function used to get the Order By.
	 * returns String
	 */
	public String getM_strOrderBy() {
		return m_strOrderBy;
	}
	/** 
	 * This function used to set the Order By.
	 * returns void
	 */
	public void setM_strOrderBy(String orderBy) {
		m_strOrderBy = orderBy;
	}
	/** 
	 * This function used to get the booleam value for Descending.
	 * returns boolean
	 */
	protected boolean isM_bDescending() {
		return m_bDescending;
	}
	/** 
	 * This function used to set the booleam value for descending.
	 * returns void
	 */
	protected void setM_bDescending(boolean descending) {
		m_bDescending = descending;
	}
	/** 
	 * This function used to get the Total_Fetch value.
	 * returns int
	 */
	public int getM_iTotalFetched() {
		return m_iTotalFetched;
	}
	/** 
	 * This function used to set the Total_Fetch value.
	 * returns void
	 */
	public void setM_iTotalFetched(int totalFetched) {
		m_iTotalFetched = totalFetched;
	}
	/** 
	 * This function used to get Queue Name.
	 * returns String
	 */
	public String getM_strQueueName() {
		return m_strQueueName;
	}
	/** 
	 * This function used to set Queue Name.
	 * returns void
	 */
	public void setM_strQueueName(String queueName) {
		m_strQueueName = queueName;
	}
	/** 
	 * This function used to get Queue ID.
	 * returns String
	 */
	public String getM_strQueueID() {
		return m_strQueueID;
	}
	/** 
	 * This function used to set Queue ID.
	 * returns void
	 */
	public void setM_strQueueID(String queueID) {
		m_strQueueID = queueID;
	}
	/** 
	 * This function used to get State Flag.
	 * returns String
	 */
	public String getM_strStateFlag() {
		return m_strStateFlag;
	}
	/** 
	 * This function used to set State Flag.
	 * returns void
	 */
	public void setM_strStateFlag(String stateFlag) {
		m_strStateFlag = stateFlag;
	}
	
	public String getM_strProcId() {
		return m_strProcId;
	}
	public void setM_strProcId(String processInstanceID) {
		m_strProcId = processInstanceID;
	}
	public String getM_strProcessTurnAroundTime() {
		return m_strProcessTurnAroundTime;
	}
	public void setM_strProcessTurnAroundTime(String m_strProcessTurnAroundTime) {
		this.m_strProcessTurnAroundTime = m_strProcessTurnAroundTime;
	}
	/**
	 * The component is marked transient on every call, so JSF does not save it in the view state.
	 */
	public HtmlSelectOneListbox getM_Misc() {
		if(m_Misc==null){
			m_Misc= new HtmlSelectOneListbox();
		}
		m_Misc.setTransient(true);
		return m_Misc;
	}
	public void setM_Misc(HtmlSelectOneListbox misc) {
		m_Misc = misc;
	}
	public String getM_strTatArray() {
		return m_strTatArray;
	}
	public void setM_strTatArray(String strTatArray) {
		m_strTatArray = strTatArray;
	}
	/** 
	 * This function used to get the tab index flag for Previous button to the front end UI.
	 * returns String
	 */
	public String getM_strTabIndexForPrevious() {
		// An empty string leaves the button in the normal tab order, and "-1" takes a disabled
		// button out of it. The stored field is not used.
		if(m_bEnablePreviousButton)
			return "";
		else
			return "-1";
	}
	public void setM_strTabIndexForPrevious(String tabIndexForPrevious) {
		m_strTabIndexForPrevious = tabIndexForPrevious;
	}
	/** 
	 * This function used to get the tab index flag for Next button to the front end UI.
	 * returns String
	 */
	public String getM_strTabIndexForNext() {
		if(m_bEnableNextButton)
			return "";
		else
			return "-1";
	}
	public void setM_strTabIndexForNext(String tabIndexForNext) {
		m_strTabIndexForNext = tabIndexForNext;
	}
	public boolean isM_bProcturnarounflag() {
		return m_bProcturnarounflag;
	}
	public void setM_bProcturnarounflag(boolean m_bProcturnarounflag) {
		this.m_bProcturnarounflag = m_bProcturnarounflag;
	}
	public String getM_strTurnAroundFlag() {
		return m_strTurnAroundFlag;
	}
	public void setM_strTurnAroundFlag(String m_strTurnAroundFlag) {
		this.m_strTurnAroundFlag = m_strTurnAroundFlag;
	}
	
	public String getM_strProcessPrefix() {
		return m_strProcessPrefix;
	}
	public void setM_strProcessPrefix(String m_strProcessPrefix) {
		this.m_strProcessPrefix = m_strProcessPrefix;
	}
	
	public String getM_strPidList() {
		return m_strPidList;
	}
	public void setM_strPidList(String m_strPidList) {
		this.m_strPidList = m_strPidList;
	}
}
