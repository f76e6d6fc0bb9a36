package com.garlevel.wfdesktop.components.workitemlist;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDProcessVariablesMapping;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableMappingInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import java.io.Serializable;
import java.io.StringReader;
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

@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable{

    private WDSession m_objWDSession;
    private WDQueueInfo m_objWDQueueInfo = new WDQueueInfo ();
    private String m_strFilterString = "";
    private String m_strBatchSize = "";
    private String m_strOrderBy = "";
    private String m_strSortOrder = "";
    private boolean m_bDescending = false;
    
    private LinkedHashMap<String,WDVariableMappingInfo> m_hmQVarMappings = new LinkedHashMap<> ();
    private LinkedHashMap<String,WDVariableMappingInfo> m_hmQVarMappingsOrderBy = new LinkedHashMap<> ();
    
    
    private transient UIPanel m_pnlGrid;
   
    
    private int m_iAction = 0;
    private boolean m_bEnableNextButton = true;
    private boolean m_bEnablePreviousButton = true;
    private boolean m_bSearchFlag = false;
    private String m_strFlag = "1";


 public void FetchWorkitemList() throws Exception
  {
    String strInXML="";
    String strOutXML = "";
    setM_bDataAvailable(false);
    setM_bError(false);
    setM_strErrorMsg("");
    setM_bShowNewBtn(true);
    
    m_hmProcVarMappings.clear();
    m_hmQVarMappings.clear();
    m_hmQVarMappingsOrderBy.clear();
    
    m_objWDSession = getWDSession();    
    
    if(!m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F"))
    {
      strInXML = generateXml_FetchWorkItemList();
      strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
      String strEncoding  =   WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),"Encoding","UTF-8");
      strOutXML = WDUtility.DeCompressData(strOutXML,strEncoding);
      WDCallStatus objStatus=   new WDCallStatus();
      objStatus.populateCallStatus(strOutXML);
      
      if (objStatus.getM_iMainCode()==0)
      {
        Builder build = new Builder();
	Document doc = build.build(new StringReader(strOutXML));
	Element rootNode = doc.getRootElement(); 
        
        String strProcessAliasId = "";
        if(null != rootNode.getFirstChildElement("AliasProcessDefId")){
            strProcessAliasId = rootNode.getFirstChildElement("AliasProcessDefId").getValue();
        }
        if(!strProcessAliasId.equalsIgnoreCase("")){
            setM_strProcessDefId(strProcessAliasId);
        }

        if(null != rootNode.getFirstChildElement("LastModifiedOn")){
            m_strLastModifiedOn = rootNode.getFirstChildElement("LastModifiedOn").getValue();
        }else{
            m_strLastModifiedOn = "";
        }
        
        boolean staleCache = isStaleCache("VariableMapping.log", "LastModifiedOn", m_strLastModifiedOn,m_objWDQueueInfo.getM_strQueueId());
        
        if(staleCache){
            
            //Run call to fetch Mapping
            variableMapping(true);
        }else{
            //Read Cache from File
            String strPVCacheXml = readCacheFile("VariableMapping.log",m_objWDQueueInfo.getM_strQueueId());  
            //Parse VariableMapping Xml 
            ParseXML_GetVariableMapping(strPVCacheXml,false);
        }
        
        parseXML_FetchWorkItemList(rootNode);
        
        setM_bError(false);
	setM_strErrorMsg("");

        PrepareHeaderList();
        
        if (m_strInstrumentListCallFlag.equalsIgnoreCase("LWI"))
        {
        
        SetWorkitemTable("frmlinkedworkitemlist:pnlResult");
        }
        else
        {
        SetWorkitemTable("frmworkitemlist:pnlResult");
        }
      }
      else if (objStatus.getM_iMainCode()==18)
      {
        FacesContext context = FacesContext.getCurrentInstance();
        UIViewRoot viewRoot = context.getViewRoot();

        HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmworkitemlist:pnlResult");
        if (htmlGrid != null) 
        {
            htmlGrid.getChildren().clear();
        }
        else
        {
            htmlGrid = new HtmlPanelGrid();                    
        }

        //set the Grid (Center)
        m_pnlGrid = htmlGrid;
        
        setM_bError(true);
        setM_strErrorMsg(WDUtility.GetRSBMessage("TEXT_NO_WI","WDGEN"));
        
        
        setM_bShowInformativeMsg(true);
        m_bEnableNextButton=false;
        m_bEnablePreviousButton=false;
      }  
      else if ((objStatus.getM_iMainCode()==300) || (objStatus.getM_iMainCode()==12))
      {   
        setM_bShowNewBtn(false);
        
        setM_bError(true);
        setM_strErrorMsg(objStatus.getM_strSubject());
        
        setM_bShowInformativeMsg(false);
        m_bEnableNextButton=false;
        m_bEnablePreviousButton=false;
        
        clearPanelGridData();
        
      }
      else
      {
        FacesContext context = FacesContext.getCurrentInstance();
        UIViewRoot viewRoot = context.getViewRoot();

        HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmworkitemlist:pnlResult");
        if (htmlGrid != null) 
        {
            htmlGrid.getChildren().clear();
        }
        else
        {
            htmlGrid = new HtmlPanelGrid();                    
        }

        //set the Grid (Center)
        m_pnlGrid = htmlGrid;

        setM_bError(true);
        setM_strErrorMsg(objStatus.getM_strErrorMsg());

        setM_bShowInformativeMsg(false);
        m_bEnableNextButton=false;
        m_bEnablePreviousButton=false;
      }
    }
    else // Queue type F: fetch the next unlocked work item
    {
      strInXML = generateXML_GetNextUnLockedWorkItem();
      strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
      String strEncoding  =   WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),"Encoding","UTF-8");
      String strFIFOQAlias  =   WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),"FIFOQAlias","N");
      strOutXML = WDUtility.DeCompressData(strOutXML,strEncoding);
      WDCallStatus objStatus=   new WDCallStatus();
      objStatus.populateCallStatus(strOutXML);
      if (objStatus.getM_iMainCode()==0)
      {
        m_hmQVarMappings = new LinkedHashMap<> ();
        m_hmQVarMappingsOrderBy = new LinkedHashMap<> ();
          
        Builder build = new Builder();
	Document doc = build.build(new StringReader(strOutXML));
	Element rootNode = doc.getRootElement();     
                  
        if("Y".equalsIgnoreCase(strFIFOQAlias)){
            String strProcessAliasId = "";
            if(null != rootNode.getFirstChildElement("AliasProcessDefId")){
                strProcessAliasId = rootNode.getFirstChildElement("AliasProcessDefId").getValue();
            }
            if(!strProcessAliasId.equalsIgnoreCase("")){
                setM_strProcessDefId(strProcessAliasId);
            }
            
            if(null != rootNode.getFirstChildElement("LastModifiedOn")){
                m_strLastModifiedOn = rootNode.getFirstChildElement("LastModifiedOn").getValue();
            }else{
                m_strLastModifiedOn = "";
            }

            boolean staleCache = isStaleCache("VariableMapping.log", "LastModifiedOn", m_strLastModifiedOn,m_objWDQueueInfo.getM_strQueueId());

            if(staleCache){

                //Run call to fetch Mapping
                variableMapping(true);
            }else{
                //Read Cache from File
                String strPVCacheXml = readCacheFile("VariableMapping.log",m_objWDQueueInfo.getM_strQueueId());  
                //Parse VariableMapping Xml 
                ParseXML_GetVariableMapping(strPVCacheXml,false);
            }
        }
	  
        parseXML_FetchWorkItemList(rootNode);
        
        PrepareHeaderList();
        
        SetWorkitemTable("frmworkitemlist:pnlResult");
        m_bEnableNextButton=false;
        m_bEnablePreviousButton=false;
      }
      else if (objStatus.getM_iMainCode()==18)
      {
        m_bEnableNextButton=false;
        m_bEnablePreviousButton=false;
          
        FacesContext context = FacesContext.getCurrentInstance();
        UIViewRoot viewRoot = context.getViewRoot();
        HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmworkitemlist:pnlResult");
        if (htmlGrid != null) 
        {
            htmlGrid.getChildren().clear();
        }
        else
        {
            htmlGrid = new HtmlPanelGrid();                    
        }

        setM_bError(true);
        setM_bShowInformativeMsg(true);
        setM_strErrorMsg(WDUtility.GetRSBMessage("TEXT_NO_WI","WDGEN"));
          
      }
      else if ((objStatus.getM_iMainCode()==300) ||  (objStatus.getM_iMainCode()==12))
      {   
        m_bEnableNextButton=false;
        m_bEnablePreviousButton=false;
        FacesContext context = FacesContext.getCurrentInstance();
        UIViewRoot viewRoot = context.getViewRoot();
        HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmworkitemlist:pnlResult");
        if (htmlGrid != null) 
        {
            htmlGrid.getChildren().clear();
        }
        else
        {
            htmlGrid = new HtmlPanelGrid();                    
        }
        setM_bError(true);
        setM_bShowInformativeMsg(false);
        setM_strErrorMsg(objStatus.getM_strSubject());
      }
      else
      {
        m_bEnableNextButton=false;
        m_bEnablePreviousButton=false;
        FacesContext context = FacesContext.getCurrentInstance();
        UIViewRoot viewRoot = context.getViewRoot();

        HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmworkitemlist:pnlResult");
        if (htmlGrid != null) 
        {
            htmlGrid.getChildren().clear();
        }
        else
        {
            htmlGrid = new HtmlPanelGrid();                    
        }

        setM_bError(true);
        setM_bShowInformativeMsg(false);
        setM_strErrorMsg(objStatus.getM_strErrorMsg());
      }
    }  
  }
  
  public String generateXML_GetNextUnLockedWorkItem()
  {
    WFInputXml wfInputXml = new WFInputXml();
    wfInputXml.appendStartCallName ("WFGetNextUnlockedWorkitem", "Input");
    wfInputXml.appendTagAndValue ("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
    wfInputXml.appendTagAndValue ("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
    wfInputXml.appendTagAndValue ("CountFlag", "Y");
    wfInputXml.appendTagAndValue ("DataFlag", "N");
    wfInputXml.appendTagAndValue ("QueueId", m_objWDQueueInfo.getM_strQueueId());

    wfInputXml.appendTagStart("Filter");
    wfInputXml.appendTagAndValue ("Type", "256");
    wfInputXml.appendTagAndValue ("Comparison", "0");
    wfInputXml.appendTagAndValue ("FilterString", m_strFilterString);
    wfInputXml.appendTagEnd("Filter");

    wfInputXml.appendTagStart("BatchInfo");
    wfInputXml.appendTagAndValue ("NoOfRecordsToFetch", m_strBatchSize);
    wfInputXml.appendTagAndValue ("OrderBy", m_strOrderBy);
    wfInputXml.appendTagAndValue ("SortOrder", m_strSortOrder);
    wfInputXml.appendTagAndValue ("LastValue", null);
    wfInputXml.appendTagAndValue ("LastProcessInstance", null);
    wfInputXml.appendTagAndValue ("LastWorkItem", null);
    wfInputXml.appendTagEnd("BatchInfo");
    wfInputXml.appendEndCallName ("WFGetNextUnlockedWorkitem", "Input");

    return wfInputXml.toString();
  } 
  
   public String generateXml_FetchWorkItemList() throws WFException
  {
      WFInputXml wfInputXml = new WFInputXml();
      wfInputXml.appendStartCallName ("WMFetchWorkList", "Input");
      wfInputXml.appendTagAndValue ("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
      wfInputXml.appendTagAndValue ("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
      wfInputXml.appendTagAndValue ("CountFlag", "Y");
      wfInputXml.appendTagAndValue ("DataFlag", "Y");
      // Paging is requested only when not moving to the next or previous batch
      if(strPageBatching.equalsIgnoreCase("Y") && ("1".equals(m_strFlag)) && m_iAction != 1 && m_iAction != 2){
        wfInputXml.appendTagAndValue("PagingFlag", "Y");
        wfInputXml.appendTagAndValue("StartingRecordNo", m_strStartingRecordNo);

        if(m_bFirstCall){
          wfInputXml.appendTagAndValue("ReturnCountFlag", "Y");
        }
      }
      wfInputXml.appendTagAndValue ("ZipBuffer", WDUtility.GetZipBuffer());
      wfInputXml.appendTagAndValue ("FetchLockedFlag", WDCabinetList.getConfValue(getCabinetName(), "FetchLockedFlag", "N"));

      wfInputXml.appendTagStart("Filter");
      wfInputXml.appendTagAndValue ("DynamicQueueFlag", WDCabinetList.getConfValue(getCabinetName(), "DynamicQueueFlag", "Y"));
      wfInputXml.appendTagAndValue ("QueueId", m_objWDQueueInfo.getM_strQueueId());
      wfInputXml.appendTagAndValue ("Type", "256");
      wfInputXml.appendTagAndValue ("Comparison", "0");

      String strClientOrderFlag = "N";
      if(m_bClientSorting){
          strClientOrderFlag = "Y";
      }      

      String strDecryptedFilterString = "";    
      
      if((getM_strFlag()).equalsIgnoreCase("1") && isM_bSearchFlag())
      {                    
        wfInputXml.appendXML(getM_strFilterString());
        strDecryptedFilterString =  getM_strFilterString();          
      }
      else if((getM_strFlag()).equalsIgnoreCase("1"))
      {
        wfInputXml.appendTagAndValue("FilterString", getM_strFilterString());
        strDecryptedFilterString =  getM_strFilterString();
      }  
      else  if((getM_strFlag()).equalsIgnoreCase("2"))
      {     
        strDecryptedFilterString = decryptFilterString(getM_strFilterString(),m_strFlagToDecode);          
        wfInputXml.appendXML(strDecryptedFilterString);      
      }
      else  if((getM_strFlag()).equalsIgnoreCase("3"))
      {
        wfInputXml.appendTagAndValue("OptimizedSearchFlag","Y");
        strDecryptedFilterString = decryptFilterString(m_strFilterString,m_strFlagToDecode);  
        wfInputXml.appendXML(strDecryptedFilterString);
  
      }
      
      // Keep the queue filter in the session data
      if(!"".equals(strDecryptedFilterString) ){
          String strQueueInfo = "<DynamicQueueFlag>"+WDCabinetList.getConfValue(getCabinetName(), "DynamicQueueFlag", "Y")+"</DynamicQueueFlag>"+
                                      "<QueueId>"+m_objWDQueueInfo.getM_strQueueId()+"</QueueId>"+
                                      "<Type>256</Type><Comparison>0</Comparison>";

          getWiSessionData().setM_strFilterString(strQueueInfo+strDecryptedFilterString);
      }else
      {
          getWiSessionData().setM_strFilterString("");
      }
      
      wfInputXml.appendTagEnd("Filter");

      wfInputXml.appendTagStart("BatchInfo");
      wfInputXml.appendTagAndValue ("NoOfRecordsToFetch", getM_strBatchSize());
      wfInputXml.appendTagAndValue ("OrderBy", getM_strOrderBy());
          if(m_iAction == 1)
          {
              m_bDescending = false;        
              wfInputXml.appendTagAndValue ("SortOrder", m_strSortOrder);
              wfInputXml.appendTagAndValue ("LastValue", getM_strLastValue());
              wfInputXml.appendTagAndValue ("LastProcessInstance", getM_strLastProcessInstanceId());
              wfInputXml.appendTagAndValue ("LastWorkItem", getM_strLastWIId());

          }
          else if(m_iAction == 2){
              m_bDescending = true;
              if(m_strSortOrder.equalsIgnoreCase("A"))
              {
                  wfInputXml.appendTagAndValue ("SortOrder", "D");                   
              }
              else{
                  wfInputXml.appendTagAndValue ("SortOrder", "A");
              }
              wfInputXml.appendTagAndValue ("LastValue", getM_strFirstValue());
              wfInputXml.appendTagAndValue ("LastProcessInstance", getM_strFirstProcessInstanceId());
              wfInputXml.appendTagAndValue ("LastWorkItem", getM_strFirstWIId());
          } else{
            m_bDescending = false;
            wfInputXml.appendTagAndValue ("SortOrder", m_strSortOrder);
            wfInputXml.appendTagAndValue ("LastValue", "");
            wfInputXml.appendTagAndValue ("LastProcessInstance", "");
            wfInputXml.appendTagAndValue ("LastWorkItem", "");
          }
      wfInputXml.appendTagEnd("BatchInfo");
      if(getM_strProcessAlias().equalsIgnoreCase("Y"))
      {
         wfInputXml.appendTagAndValue("ProcessAlias", getM_strProcessAlias());
         wfInputXml.appendTagAndValue ("ProcessDefId", getM_strProcessDefId());                                       
      }

      wfInputXml.appendTagAndValue ("UserIndex", m_objWDSession.getM_objUserInfo().getM_strUserIndex());
      wfInputXml.appendTagAndValue ("QueueType", m_objWDQueueInfo.getM_strQueueType());

      if(!getM_strFlag().equalsIgnoreCase("2")){
        wfInputXml.appendTagAndValue ("ClientOrderFlag",strClientOrderFlag);
      }
      if(m_bSearchFlag)
      {
        wfInputXml.appendTagAndValue ("IsAdvanceSearchOnQueue","Y");
      }
      
      wfInputXml.appendTagAndValue ("usestdparser","Y");
           wfInputXml.appendEndCallName ("WMFetchWorkList", "Input");

      return wfInputXml.toString();
  }
  
    private LinkedHashMap<String,WDProcessVariablesMapping> m_hmProcVarMappings = new LinkedHashMap<>();
    private String m_strInstrumentListCallFlag = "";
    private boolean m_bClientSorting = false;
    
    private  String m_strStartingRecordNo  = "";
    private  String strPageBatching = "N";
    private boolean m_bFirstCall= true;
    private String m_strFlagToDecode = "";

    private String m_strLastModifiedOn = "";
}
