package com.garlevel.wfdesktop.components.workitemlist;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDProcessVariablesMapping;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableMappingInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkitemBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIPanel;
import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable
{
    private WDSession          m_objWDSession;
    private ArrayList<WDWorkitemBean>	m_arrWorkitemList;
    private WDQueueInfo       m_objWDQueueInfo = new WDQueueInfo();
    private String            m_strFilterString = "";
    private String            m_strProcessDefId = "";
    private String            m_strLastValue = "";
    private String            m_strFirstValue = "";
    private String            m_strFirstProcessInstanceId = "";
    private boolean           m_bDescending = false;
    private LinkedHashMap<String, WDVariableMappingInfo>	m_hmQVarMappings = new LinkedHashMap<String, WDVariableMappingInfo>();
    /**
     * Marked transient, so this component is not serialized with the view-scoped bean and is
     * rebuilt on each render.
     */
    private transient UIPanel               m_pnlGrid;
    /**
     * Drives the button logic in parseXML_SearchWorkItemList, where values other than 0, 1 and 2
     * leave both buttons disabled.
     */
    private int                             m_iAction = 0; //0:Search 1:Next 2:Prev
    private boolean                         m_bEnableNextButton = true;
    private boolean                         m_bEnablePreviousButton = true;
    private String                          m_strComp_ins_id = "";
    private String                          m_strComp_ins_loc = "";
    private String 							m_strSortKeyForQueueVar = "";
    private boolean 						m_bSearchFlag = false;
    private boolean 						m_bAuthorizedFlag = false;
    private String							m_strWidth = "";
    private String							m_strHeight = "";
    private String							m_strOutputJsonForFilter = "";
    /**
     * Flags "3" and "4" select the mapping path in SearchWorkitemList, and "3" also enables
     * archival filter decoding.
     */
    private String							m_strFlag = "1";
    private LinkedHashMap<String,WDProcessVariablesMapping> m_hmProcVarMappings = new LinkedHashMap<String,WDProcessVariablesMapping>();
    /**
     * "L" marks a linked instrument list, which uses the linked result panel and keeps the
     * workitem session list.
     */
    private String							m_strInstrumentListCallFlag = "";
    private String							m_strFlagToDecode = "";
    private boolean                         m_bDataAvailable = false; 
    private String							m_strArchivalMode = "N"; // "N" - Do not consider archival mode, "Y" - Consider archival mode
    private String                          m_strCompInputWLMode = "PM";
    private LinkedHashMap<String, WDVariableInfo>   m_hmWlConfigMappings = new LinkedHashMap<String, WDVariableInfo>();
    
    /**
     * Runs the search call and renders the result into the result panel. Main code 0 builds the
     * table, 18 means no workitems, and any other code shows the server message. Every path first
     * resets the error state and the mapping maps.
     */
    public void SearchWorkitemList() throws Exception
    {
        String strInXML = "";
        String strOutXML = "";
        setM_bDataAvailable(false);
        setM_bError(false);
        setM_strErrorMsg("");
        m_hmProcVarMappings.clear();
        m_hmQVarMappings.clear();
        m_hmWlConfigMappings.clear();
        
        // For flag "3" the filter string is decoded only to read ArchiveSearch. m_strArchivalMode
        // is changed only when the decoded text is not empty, so otherwise the previous mode
        // stays.
        if(getM_strFlag().equalsIgnoreCase("3"))
        {
        	String strdecryptedfilterString = decryptFilterString(m_strFilterString, m_strFlagToDecode);
        	if(strdecryptedfilterString.length() > 0)
        	{
        		WDParser parser = new WDParser(strdecryptedfilterString);
        		String strArchiveSearch = parser.GetValueOf("ArchiveSearch");
        		
        		if(strArchiveSearch != null && strArchiveSearch.equalsIgnoreCase("Y"))
        			m_strArchivalMode = "Y";
        		else
        			m_strArchivalMode = "N";
        	}
        }
        
        strInXML = generateXML_SearchWorkitem();                
        // The server port is parsed with Integer.parseInt, so a non-numeric configured port throws
        // NumberFormatException here.
        strOutXML = WFCallBroker.execute(strInXML,m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort())); 
        String strEncoding = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "Encoding", "UTF-8");
        // The response is decompressed with the cabinet's configured encoding, defaulting to
        // UTF-8, before the status and rows are read.
        strOutXML = WDUtility.DeCompressData(strOutXML, strEncoding);
        
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXML);                
        
        // The mappings are replaced with new maps before parsing, so the mapping calls below fill
        // fresh maps.
        m_hmQVarMappings = new LinkedHashMap<String, WDVariableMappingInfo>();
        m_hmProcVarMappings = new LinkedHashMap<String,WDProcessVariablesMapping>();     
        
        if(objStatus.getM_iMainCode() == 0)
        {                        
            parseXML_SearchWorkItemList(strOutXML);   
            // For flags "4" and "3" a mapping is always loaded: process variables when no queue is
            // set, queue variables otherwise. Other flags load queue mappings only when a queue or
            // a process definition is known.
            if(m_strFlag.equalsIgnoreCase("4") || m_strFlag.equalsIgnoreCase("3")) {
            	//Check for Queue ID
            	if(m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase(""))
                	GetProcessVariableMapping();
            	else
            		variableMapping(false);
            }
            else {            	
            	if(!m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("") || !m_strProcessDefId.equalsIgnoreCase(""))
            		variableMapping(false);
            }                		
            
            setM_bError(false);
            setM_strErrorMsg("");            
            PrepareHeaderList();     
            // The linked instrument list renders into a different form's panel.
            if(m_strInstrumentListCallFlag.equalsIgnoreCase("L"))
            	SetWorkitemTable("frmlinkedworkitemlist:pnlResult");
            else
            	SetWorkitemTable("frmworkitemlist:pnlResult");                 	        
        }
        else if(objStatus.getM_iMainCode() == 18)
        {
        	FacesContext context = FacesContext.getCurrentInstance();
        	UIViewRoot viewRoot = context.getViewRoot();
        	HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmworkitemlist:pnlResult");
        	if(htmlGrid != null) {
        		htmlGrid.getChildren().clear();
        	} else {
        		htmlGrid = new HtmlPanelGrid();
        	}
            setM_bError(true);
            //No workitem available
            setM_strErrorMsg(WDUtility.GetRSBMessage("TEXT_NO_WI", "WDGEN"));
            m_bEnableNextButton = false; 
        	setM_bShowInformativeMsg(true);
            m_bEnablePreviousButton = false; 
            setM_iNoOfPages(-1);
            setM_strSelectedIndex("-1");         	
        }
        else
        {
        	FacesContext context = FacesContext.getCurrentInstance();
            UIViewRoot viewRoot = context.getViewRoot();
            HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmworkitemlist:pnlResult");
            if(htmlGrid != null)
            	htmlGrid.getChildren().clear();
        	else
        		htmlGrid = new HtmlPanelGrid();
            // When the panel is not found, a new empty grid is used.
            m_pnlGrid = htmlGrid;               
            setM_bError(true);
			if(objStatus.getM_strDescription() != null && !"".equals(objStatus.getM_strDescription()))
				setM_strErrorMsg(objStatus.getM_strDescription());
			else
        		setM_strErrorMsg(objStatus.getM_strSubject()); 					       
			setM_bShowInformativeMsg(false);
			m_bEnableNextButton = false;                                     
            m_bEnablePreviousButton = false; 
        }   
    }
    
    /**
     * Parses a successful search response into m_arrWorkitemList, records the first and last rows
     * as paging keys and sets the Next and Previous buttons. A response with no WorkItemList or
     * TotalCount element throws here.
     */
    public void parseXML_SearchWorkItemList(String strOutXml) throws ParsingException, IOException, Exception
    {
    	Builder build = new Builder();  
        Document doc = build.build(new StringReader(strOutXml));                
        Element rootNode = doc.getRootElement();
        
        // When the response carries an AliasProcessDefId that is not empty, it replaces
        // m_strProcessDefId. This happens before the variable mapping step that checks
        // m_strProcessDefId.
        String strProcessAliasId = "";
        if(rootNode.getFirstChildElement("AliasProcessDefId") != null)
        	strProcessAliasId = rootNode.getFirstChildElement("AliasProcessDefId").getValue();
        
        if(!strProcessAliasId.equalsIgnoreCase(""))
        	setM_strProcessDefId(strProcessAliasId);
        
        // The workitem session list is cleared here and rebuilt after the loop, once the final
        // display order is known. A linked instrument list keeps it and only collects process
        // instance ids.
        if(!m_strInstrumentListCallFlag.equalsIgnoreCase("L"))	//For a linked instrument list, the workitem session list is kept.
        	getWiSessionData().getWiSessionList().clear();        
        	
        	
        m_arrWorkitemList = new ArrayList<WDWorkitemBean>();
        ArrayList<WDWorkitemBean> m_arrTempList = new ArrayList<WDWorkitemBean>();
        Element WorkitemList = rootNode.getFirstChildElement("WorkItemList");
        Elements workitemInfo = WorkitemList.getChildElements("WorkItemInfo");
        int iTotalCount = Integer.parseInt(rootNode.getFirstChildElement("TotalCount").getValue());
        int iCount = 0;
        int iSize = workitemInfo.size();  
        boolean setWIsessiondatainLast = false;
        ArrayList arrPidArray = new ArrayList();
        if(iSize > 0)
        {
        	WDWorkitemBean objWDWorkitemBean = null;
        	for(iCount=0;iCount<iSize;iCount++)		            
            {        		
        		objWDWorkitemBean = new WDWorkitemBean();
        		
                objWDWorkitemBean.setM_strWListMode(m_strCompInputWLMode);
                
        		objWDWorkitemBean.setM_strProcessInstanceId(WDUtility.getValueFromTag(workitemInfo.get(iCount), "RegistrationNo"));
        		objWDWorkitemBean.setM_strWorkitemName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "RegistrationNo"));
        		objWDWorkitemBean.setM_strRouteId(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ProcessDefinitionId"));
        		objWDWorkitemBean.setM_strRouteName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ProcessName"));
        		objWDWorkitemBean.setM_strProcessVersion(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ProcessVersionNo"));
        		objWDWorkitemBean.setM_strWorkStageID(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ActivityId"));
        		objWDWorkitemBean.setM_strActivityName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ActivityName"));
        		objWDWorkitemBean.setM_strPriorityLevel(WDUtility.getValueFromTag(workitemInfo.get(iCount), "PriorityLevel"));
        		objWDWorkitemBean.setM_strInstrumentStatus(WDUtility.getValueFromTag(workitemInfo.get(iCount), "InstrumentStatus"));
        		objWDWorkitemBean.setM_strLockStatus(WDUtility.getValueFromTag(workitemInfo.get(iCount), "LockStatus"));
        		objWDWorkitemBean.setM_strCreatedByUserName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "CreatedByUserName"));
        		objWDWorkitemBean.setM_strCreatedByPersonalName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "CreatedByPersonalName"));
        		objWDWorkitemBean.setM_strCreationDateTime(WDUtility.getValueFromTag(workitemInfo.get(iCount), "CreationDateTime"));
        		objWDWorkitemBean.setM_strWorkitemState(WDUtility.getValueFromTag(workitemInfo.get(iCount), "WorkItemStateId"));
        		objWDWorkitemBean.setM_strCheckListCompleteFlag((WDUtility.getValueFromTag(workitemInfo.get(iCount), "CheckListStatus")));
        		objWDWorkitemBean.setM_strEntryDateTime(WDUtility.getValueFromTag(workitemInfo.get(iCount), "PendingSince"));
        		objWDWorkitemBean.setM_strIntroducedBy(WDUtility.getValueFromTag(workitemInfo.get(iCount), "IntroducedBy"));
        		objWDWorkitemBean.setM_strIntroducedByPersonalName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "IntroducedByPersonalName"));
        		objWDWorkitemBean.setM_strAssignedTo(WDUtility.getValueFromTag(workitemInfo.get(iCount), "AssignedTo"));
        		objWDWorkitemBean.setM_strAssignedToPersonalName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "AssignedToPersonalName"));
        		objWDWorkitemBean.setM_strWorkitemID(WDUtility.getValueFromTag(workitemInfo.get(iCount), "WorkItemId"));
        		objWDWorkitemBean.setM_strQueueName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "QueueName"));
        		objWDWorkitemBean.setM_strLockedByUserName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "LockedByUserName"));
        		objWDWorkitemBean.setM_strLockedByPersonalName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "LockedByPersonalName"));
        		objWDWorkitemBean.setM_strExpiryDateTime(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ValidTill"));
        		objWDWorkitemBean.setM_strLockedTime(WDUtility.getValueFromTag(workitemInfo.get(iCount), "LockedTime"));
        		objWDWorkitemBean.setM_strIntroductionDateTime(WDUtility.getValueFromTag(workitemInfo.get(iCount), "IntroductionDateTime"));
        		objWDWorkitemBean.setM_strAssignmentType(WDUtility.getValueFromTag(workitemInfo.get(iCount), "AssignmentType"));
        		objWDWorkitemBean.setM_strProcessInstanceState(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ProcessInstanceState"));
        		objWDWorkitemBean.setM_strQueueType(WDUtility.getValueFromTag(workitemInfo.get(iCount), "QueueType"));
        		objWDWorkitemBean.setM_strQueueId(WDUtility.getValueFromTag(workitemInfo.get(iCount), "QueueId"));
        		objWDWorkitemBean.setM_strProcessedBy(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ProcessedBy"));
        		objWDWorkitemBean.setM_strProcessedByPersonalName(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ProcessedByPersonalName"));
        		objWDWorkitemBean.setM_strStatus(WDUtility.getValueFromTag(workitemInfo.get(iCount), "Status"));
        		objWDWorkitemBean.setM_strTurnAroundTime(WDUtility.getValueFromTag(workitemInfo.get(iCount), "TurnAroundDateTime"));
        		objWDWorkitemBean.setM_strTAT(WDUtility.getValueFromTag(workitemInfo.get(iCount), "Turnaroundtime"));
        		objWDWorkitemBean.setM_strReferredBy(WDUtility.getValueFromTag(workitemInfo.get(iCount), "Referredby"));
        		objWDWorkitemBean.setM_strReferredTo(WDUtility.getValueFromTag(workitemInfo.get(iCount), "Referredto"));
        		objWDWorkitemBean.setM_strActivityType(WDUtility.getValueFromTag(workitemInfo.get(iCount), "ActivityType"));
        		objWDWorkitemBean.setM_strCreationDateTime(WDUtility.getValueFromTag(workitemInfo.get(iCount), "CreationDateTime"));    
        		// A missing or non-numeric Q_DivertedByUserId falls back to 0, so one bad value
        		// does not fail the whole page.
        		int q_DivertedByUserId = 0;
        		try {
        			q_DivertedByUserId = Integer.parseInt(WDUtility.getValueFromTag(workitemInfo.get(iCount), "Q_DivertedByUserId"));
        		} catch(Exception ex) {
        			q_DivertedByUserId = 0;
        		}
        		objWDWorkitemBean.setM_iQDivertedByUserId(q_DivertedByUserId); //is Diverted Instrument
        		
    			Element data = workitemInfo.get(iCount).getFirstChildElement("Data");
    			Elements QueueData = null;
    			
    			// Only the first Data child is read. A WorkItemInfo without a Data element throws
    			// a NullPointerException on this line.
    			if(data.getChildElements("QueueData")!= null)
    				QueueData = data.getChildElements("QueueData");
    			
    			
    			LinkedHashMap<String,String> hmDataMap = new LinkedHashMap<String,String>(); 
    			String strName = "",strValue = "";
    			
    			if(QueueData!= null)
    			{
	    			for(int iDataCount=0; iDataCount<QueueData.size();iDataCount++)
	    			{					
	    				// A later QueueData with the same Name replaces the earlier value in the
	    				// map, but the key keeps its first position.
	    				strName = QueueData.get(iDataCount).getFirstChildElement("Name").getValue();
	    				strValue = WDUtility.getValueFromTag(QueueData.get(iDataCount), "Value");
	    				hmDataMap.put(strName, strValue);  
	    				
	    				// Set as soon as any row carries at least one QueueData entry. It is reset
	    				// at the start of SearchWorkitemList, so it covers only the current
	    				// search.
	    				if(!m_bDataAvailable)
	    					setM_bDataAvailable(true);
	    				
	    			}
	    			
	    			// Rows with no QueueData keep whatever data map the new bean started with.
	    			objWDWorkitemBean.setM_hmData(hmDataMap);
	    			
    			}
    			if(m_strInstrumentListCallFlag.equalsIgnoreCase("L"))
        			arrPidArray.add(WDUtility.getValueFromTag(workitemInfo.get(iCount), "RegistrationNo"));
                 else
                 {
                 	setWIsessiondatainLast = true;		//To Set Array of Workitem Session beans at the end of this loop
                 }
        		if(iCount==0)
        		{
        			setM_strFirstWIId(objWDWorkitemBean.getM_strWorkitemID());
        			setM_strFirstProcessInstanceId(objWDWorkitemBean.getM_strProcessInstanceId());
        			setFirstValue(objWDWorkitemBean);                                               
        		}
        		if(iCount==(iSize-1))
        		{
        			setM_strLastWIId(objWDWorkitemBean.getM_strWorkitemID());
        			setM_strLastProcessInstanceId(objWDWorkitemBean.getM_strProcessInstanceId());
        			setLastValue(objWDWorkitemBean); 
        		}
        		// This is called for every row, not only the last one.
        		setLastValueInModal(objWDWorkitemBean);
        		
        		m_arrTempList.add(objWDWorkitemBean);
            }
        	if(m_strInstrumentListCallFlag.equalsIgnoreCase("L"))	//PId array for linked workitems.
        		setPidWidAry(arrPidArray);
        	// In descending mode the rows are reversed for display, so the first and last workitem
        	// ids, process instance ids and sort values are swapped too. This keeps the first/last
        	// values pointing at the first and last rows as they are shown, not as they were
        	// received.
        	if(m_bDescending)
        	{
        		for(iCount=(m_arrTempList.size()-1);iCount>=0;iCount--)
        		{
                	m_arrWorkitemList.add(m_arrTempList.get(iCount));
				}
        		// reverse first and last values.
        		String strTemp = getM_strFirstWIId();
        		setM_strFirstWIId(getM_strLastWIId());
        		setM_strLastWIId(strTemp);
        		
        		strTemp = m_strFirstProcessInstanceId; 
        		setM_strFirstProcessInstanceId(getM_strLastProcessInstanceId());
        		setM_strLastProcessInstanceId(strTemp);
        		
        		strTemp = getM_strFirstValue();
        		setM_strFirstValue(getM_strLastValue());
        		setM_strLastValue(strTemp);

        	}	
        	else
        		m_arrWorkitemList = m_arrTempList;
        	// Session objects are filled from m_arrWorkitemList after any reversal, so their order
        	// matches the shown list.
        	if(setWIsessiondatainLast)
        	{
                WDWorkitemBean objWDWorkitemBeanPrev = null;
                for(iCount=0;iCount < m_arrWorkitemList.size() ;iCount++)
                {
                    objWDWorkitemBeanPrev = m_arrWorkitemList.get(iCount);
                    populateWISessionObject(objWDWorkitemBeanPrev);
                }
        	}
        	
        	// Both buttons start disabled and only the current action turns them on. A more-rows
        	// check is TotalCount > rows received, so a page of 10 rows with TotalCount 25 enables
        	// Next, and TotalCount 10 does not.
        	m_bEnableNextButton = false;   //Reset navigation buttons
            m_bEnablePreviousButton = false; 
            // m_iAction 0 is a new search, so Previous stays off and only Next depends on whether
            // more rows exist.
            if(m_iAction == 0)
            {
            	if(iTotalCount > iSize)
                  m_bEnableNextButton = true;
            	else
            		m_bEnableNextButton = false;
            }
            else if(m_iAction == 1)
            {
                m_bEnablePreviousButton = true;                
                if(iTotalCount > iSize)
                    m_bEnableNextButton = true;
                else
                	m_bEnableNextButton = false;
            }
            else if(m_iAction == 2)
            {
                  m_bEnableNextButton = true;
                  if(iTotalCount > iSize)
                      m_bEnablePreviousButton = true;
                  else
                	  m_bEnablePreviousButton = false;
            }            
        }  
        else
        {
        	m_bEnableNextButton = false;
            m_bEnablePreviousButton = false;
        }
    }

    /**
     * @return the m_strComp_ins_id
     */
    public String getM_strComp_ins_id() {
        return m_strComp_ins_id;
    }

    /**
     * @param m_strComp_ins_id the m_strComp_ins_id to set
     */
    public void setM_strComp_ins_id(String m_strComp_ins_id) {
        this.m_strComp_ins_id = m_strComp_ins_id;
    }

    /**
     * @return the m_strComp_ins_loc
     */
    public String getM_strComp_ins_loc() {
        return m_strComp_ins_loc;
    }

    /**
     * @param m_strComp_ins_loc the m_strComp_ins_loc to set
     */
    public void setM_strComp_ins_loc(String m_strComp_ins_loc) {
        this.m_strComp_ins_loc = m_strComp_ins_loc;
    }

    /**
     * @return the m_strLastValue
     */
    public String getM_strLastValue() {
        return m_strLastValue;
    }

    /**
     * @param m_strLastValue the m_strLastValue to set
     */
    public void setM_strLastValue(String m_strLastValue) {
        this.m_strLastValue = m_strLastValue;
    }

    /**
     * @return the m_strFirstValue
     */
    public String getM_strFirstValue() {
        return m_strFirstValue;
    }

    /**
     * @param m_strFirstValue the m_strFirstValue to set
     */
    public void setM_strFirstValue(String m_strFirstValue) {
        this.m_strFirstValue = m_strFirstValue;
    }

    /**
     * @return the m_strSortKeyForQueueVar
     */
    public String getM_strSortKeyForQueueVar() {
        return m_strSortKeyForQueueVar;
    }

    /**
     * @param m_strSortKeyForQueueVar the m_strSortKeyForQueueVar to set
     */
    public void setM_strSortKeyForQueueVar(String m_strSortKeyForQueueVar) {
        this.m_strSortKeyForQueueVar = m_strSortKeyForQueueVar;
    }

    /**
     * @return the m_bSearchFlag
     */
    public boolean isM_bSearchFlag() {
        return m_bSearchFlag;
    }

    /**
     * @param m_bSearchFlag the m_bSearchFlag to set
     */
    public void setM_bSearchFlag(boolean m_bSearchFlag) {
        this.m_bSearchFlag = m_bSearchFlag;
    }

    /**
     * @return the m_bAuthorizedFlag
     */
    public boolean isM_bAuthorizedFlag() {
        return m_bAuthorizedFlag;
    }

    /**
     * @param m_bAuthorizedFlag the m_bAuthorizedFlag to set
     */
    public void setM_bAuthorizedFlag(boolean m_bAuthorizedFlag) {
        this.m_bAuthorizedFlag = m_bAuthorizedFlag;
    }

    /**
     * @return the m_strWidth
     */
    public String getM_strWidth() {
        return m_strWidth;
    }

    /**
     * @param m_strWidth the m_strWidth to set
     */
    public void setM_strWidth(String m_strWidth) {
        this.m_strWidth = m_strWidth;
    }

    /**
     * @return the m_strHeight
     */
    public String getM_strHeight() {
        return m_strHeight;
    }

    /**
     * @param m_strHeight the m_strHeight to set
     */
    public void setM_strHeight(String m_strHeight) {
        this.m_strHeight = m_strHeight;
    }
    
    /**
     * Builds the filter output JSON with two Output entries, QueueId with DefId "13" and QueueName
     * with DefId "12". The field is cleared first, so an exception during building leaves it empty
     * rather than stale.
     */
    @SuppressWarnings("unchecked")
	public void createJsonForFilter(){
    	 setM_strOutputJsonForFilter("");
         JSONObject objCompOutput = new JSONObject();
         JSONArray objOutputs = new JSONArray();
         JSONObject objOutputInfo = new JSONObject();
         JSONObject objOutput = new JSONObject(); 
         
         objOutput.put("Name", "QueueId");
         objOutput.put("Value", m_objWDQueueInfo.getM_strQueueId());
         objOutput.put("DefId", "13");
         objOutputInfo.put("Output", objOutput);
         objOutputs.add(objOutputInfo);
         
         objOutputInfo = new JSONObject();
         objOutput = new JSONObject();
         objOutput.put("Name", "QueueName");
         objOutput.put("Value", m_objWDQueueInfo.getM_strQueueName());
         objOutput.put("DefId", "12");
         objOutputInfo.put("Output", objOutput);
         objOutputs.add(objOutputInfo);
        
         objCompOutput.put("Outputs", objOutputs);
         setM_strOutputJsonForFilter(objCompOutput.toString());
    }

    /**
     * @return the m_strOutputJsonForFilter
     */
    public String getM_strOutputJsonForFilter() {
        return m_strOutputJsonForFilter;
    }
}
