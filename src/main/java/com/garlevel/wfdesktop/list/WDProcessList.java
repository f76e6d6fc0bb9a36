/*
 * A view-scoped JSF bean that loads one page of workflow processes from the server, keeps it as a
 * list of WDProcessInfo rows, and pages forward and backward through it. getM_strInit reads the
 * request's parameters when Action is 1, and FetchProcessList sets the same state from Java; next,
 * prev and searchonfilter only change m_iAction and the cursors. Each of these then calls
 * WDGetProcessList, which builds the WMGetProcessList input XML, sends it through WFCallBroker and
 * parses the reply. Failures are reported through m_bError, m_strMsgType and m_strErrorMessage
 * rather than thrown. Paging relies on the first and last process id and name that the previous
 * parse recorded.
 */
package com.garlevel.wfdesktop.list;

import com.garlevel.wfdesktop.baseclasses.WDProcessInfo;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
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
 * View scope keeps the list, the cursors and m_iAction alive across postbacks of the same view,
 * which next and prev depend on; the class is Serializable because view-scoped beans may be stored
 * with the view state.
 */
@ManagedBean
@ViewScoped
public class WDProcessList implements Serializable {  
    /**
     * Returned by getM_strInit, whose real job is loading; it stays "" unless a caller sets it.
     */
    private  String m_strInit = "";
	private WDSession m_objWDSession;
    /**
     * Rows shown to the user, replaced by a fresh list at the start of every fetch.
     */
    public ArrayList<WDProcessInfo> m_ListProcessList;
    /**
     * Last id and name of the displayed page, sent as LastIndex and LastValue when moving forward
     * (action 1).
     */
    private String m_strLastProcessId = "";
    private String m_strLastProcessName = "";
    /**
     * First id and name of the displayed page, sent as LastIndex and LastValue when moving back
     * (action 2).
     */
    private String m_strFirstProcessId = "";
    private String m_strFirstProcessName = "";
    private String m_strProcessQueueName = "";
    /**
     * 0 is a fresh or filtered load, 1 is next page and 2 is previous page; it chooses the sort
     * order and cursor in generateXML_FetchProcessList and the button rules in
     * parseXML_GetProcessList.
     */
    private int m_iAction = 0;
    /**
     * Parsed from the reply's TotalCount and compared with the rows returned to decide whether
     * more pages exist.
     */
    private int m_iTotalFetched = 0;
    private boolean m_bError = false;
    private String m_strErrorMessage = "";
    /**
     * Set to "error", "information" or "" alongside m_bError.
     */
    private String m_strMsgType = "";
    /**
     * Set by generateXML_FetchProcessList (true only for action 2) and read by the parser to
     * reverse the rows.
     */
    private boolean m_bDescending = false;
    
    private int m_iNoneDisplay = 0;
    private String m_strNoneID = "--1--";
    private String m_strDataFlag = "N"; 
    /**
     * Sent as SortOrder only on action 0; next and prev force A or D.
     */
    private String m_strSortOrder = "A";
    private String m_strOrderBy = "1";
    
    private String m_strQueueName = "";
    /**
     * "" or "0" means no queue filter, and in that case the queue name is sent blank.
     */
    private String m_strQueueID = "0";
    
    /**
     * Both button flags are recomputed after each reply that contains a ProcessList.
     */
    private boolean m_bEnableNextButton = true;
    private boolean m_bEnablePreviousButton = true;
    /**
     * Filter text with any version suffix removed by getM_strInit.
     */
    private String m_strProcessPrefix = "";
    /**
     * When true, NoOfRecordsToFetch is added to the request.
     */
    private boolean m_bBatching = true;
    private boolean m_bRightsFlag = true;
    /**
     * Sent only when the list is opened for PM; otherwise the request always carries
     * LatestVersionFlag Y.
     */
    private String m_strLatestVersionFlag = "Y";
    public  String m_strStateFlag = "B";
    private String m_strAddPendingActionsFlag = "N";
    /**
     * "PM" or "WD" once getM_strInit has run; "" before that, which counts as not PM.
     */
    private String m_strOpenedFor = "";
    /**
     * When true, an All Processes row with id "0" heads the list.
     */
    private boolean m_bAllProcessFlag = false;
    private String  procListJsonObj = "";
    /**
     * Raw batch size text; it is parsed when the request is built, and 10 is used if it is not a
     * number.
     */
    private String m_strBatchSize = "";
    /**
     * Decides whether rows are built with WDProcessInfo(false) and localized display turned off.
     */
    private boolean m_bshowLocalizedName = true;
        
    public WDProcessList() 
    {
        // The session bean is found by the EL name wDSession in the current FacesContext, so this
        // bean can only be created during a JSF request.
        m_objWDSession = (WDSession)FacesContext.getCurrentInstance().getApplication()
            .evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
        m_ListProcessList = new ArrayList<WDProcessInfo>();
        m_bEnableNextButton = true;
        m_bEnablePreviousButton = true;
        m_bDescending = false;
        m_iTotalFetched = 0; 
        m_strAddPendingActionsFlag = "N";
        m_bError = false;
        setM_strMsgType("");
        m_strErrorMessage = "";
        m_strNoneID = "--1--";
    } 

    /**
     * The page evaluating this property triggers the load: request parameters are copied into
     * fields, and WDGetProcessList runs only when Action equals 1, ignoring case.
     */
    public String getM_strInit() {
       try{

            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if (request != null )
            {
                // If Action is absent, this call throws, and the outer catch returns m_strInit
                // without loading anything.
                if(request.getParameter("Action").equalsIgnoreCase("1"))
                {
                    // The queue changes only when both QueueName and QueueId are present;
                    // otherwise the default id "0" (no queue filter) or the earlier values stay.
                    if (request.getParameter("QueueName") != null && request.getParameter("QueueId") != null)
                    {
                        try{
                            m_strQueueName = request.getParameter("QueueName");
                            m_strQueueID = request.getParameter("QueueId");
                            if(m_strQueueID.equals(""))
                                m_strQueueID = "";
                        }
                        catch (Exception e)
                        {
                            m_strQueueName = "";
                            m_strQueueID = "";
                        }
                        
                    }
                      // LatestVersion is read here, and latestversionFlag below overwrites it when
                      // both are non-empty.
                      if (request.getParameter("LatestVersion") != null && !(request.getParameter("LatestVersion")).equalsIgnoreCase(""))
                            m_strLatestVersionFlag = request.getParameter("LatestVersion");
    
                    
    
                    // Stops before any request is built, because generateXML_FetchProcessList
                    // reads the session id from the user info.
                    if (m_objWDSession.getM_objUserInfo() == null)
                    {
                        m_bError = true;
                        setM_strMsgType("error");
                        m_strErrorMessage = WDUtility.GetRSBMessage("INVALID_SESSION", "WDERROR");
                        return "";
                    }
    
                    // Any value other than PM, ignoring case, including a missing parameter,
                    // selects WD.
                    if (request.getParameter("OpenedFor") != null && (request.getParameter("OpenedFor")).equalsIgnoreCase("PM"))
                        m_strOpenedFor = "PM";
                    else
                        m_strOpenedFor = "WD";
    
                    // The flag changes only when the parameter is present: Y (any case) turns it
                    // on and any other value turns it off.
                    if (request.getParameter("AllProcessFlag") != null)
                    {
                        if ((request.getParameter("AllProcessFlag")).equalsIgnoreCase("Y"))
                            m_bAllProcessFlag = true;
                        else
                            m_bAllProcessFlag = false;
                    }
    
                    // Strips from the last "_V" onward, then from the last space onward; for
                    // example "Home Loan_V2" becomes "Home Loan" and then "Home".
                    if ((request.getParameter("processprefix") != null) && (!(request.getParameter("processprefix").equalsIgnoreCase(""))))
                    {
                        m_strProcessPrefix = request.getParameter("processprefix");
                        int index = m_strProcessPrefix.lastIndexOf("_V");
                        if (index > -1)
                            m_strProcessPrefix = m_strProcessPrefix.substring(0, index);
    
                        index = m_strProcessPrefix.lastIndexOf(" ");
                        if (index > -1)
                            m_strProcessPrefix = m_strProcessPrefix.substring(0, index);
                    }                                  
                    // Copied even when empty, unlike the other flags, which skip empty values.
                    if( request.getParameter("stateflag") != null){                    
                    m_strStateFlag = request.getParameter("stateflag");                   
                    }
                    if((request.getParameter("latestversionFlag") != null) && !(request.getParameter("latestversionFlag").equalsIgnoreCase("")))
                    {
                        setM_strLatestVersionFlag(request.getParameter("latestversionFlag"));
                    }
                    // Only N (any case) turns localized names off; any other non-empty value turns
                    // them on.
                    if((request.getParameter("ShowLocalizedName") != null) && !(request.getParameter("ShowLocalizedName").equalsIgnoreCase("")))
                    {
                        if("N".equalsIgnoreCase(request.getParameter("ShowLocalizedName")))
                        {
                            setM_bshowLocalizedName(false);
                        }
                        else
                        {
                              setM_bshowLocalizedName(true);
                        }
                    }
                    
                    // A batch size in the session takes precedence; the BatchSize parameter is
                    // used only when the session value is null, and an empty value from either
                    // source becomes "10". If neither applies, m_strBatchSize keeps its value,
                    // which the request builder then turns into 10.
                    if(m_objWDSession.getM_strBatchsize() != null ) // get batch size from session
                    {
                       if(!m_objWDSession.getM_strBatchsize().equalsIgnoreCase("")){
                        m_strBatchSize = m_objWDSession.getM_strBatchsize();                       
                       }else{
                        m_strBatchSize = "10";        //hard coded  batch size                 
                       }
                    } else if(request.getParameter("BatchSize")!=null){
                       if(!request.getParameter("BatchSize").equalsIgnoreCase("")){
                        m_strBatchSize = request.getParameter("BatchSize");                       
                       }else{
                        m_strBatchSize = "10";   //hard coded  batch size                    
                       }
                    } 
                    // Runs with whatever m_iAction holds, which is 0 on a new view.
                    WDGetProcessList();
                }
            }
            
        }catch(Exception e){}    
        return m_strInit;
    }
    
    /**
     * Loads from the first page with the given settings and returns false whenever m_bError is
     * set, which includes the no-more-records reply. Fields not passed in, such as m_strOpenedFor
     * and the prefix, keep their current values.
     */
    public boolean FetchProcessList(WDSession objWDSession, String strLatestVersionFlag, String strStateFlag, String strQueueId, String strQueueName, boolean bBatching, boolean bRightsFlag)
    {
        m_objWDSession = objWDSession;                
        m_strLatestVersionFlag = strLatestVersionFlag;      
        m_strQueueID = strQueueId;
        m_strQueueName = strQueueName;
        m_bBatching = bBatching; 
        m_strStateFlag = strStateFlag;
        m_bRightsFlag = bRightsFlag;
        m_iAction =0;
        
        WDGetProcessList();
        
        return (!m_bError);
    }
    
    /**
     * Resets the error state, total and list before calling, so a failed call leaves an empty list
     * and a fresh message; the steps run as build, execute, then parse.
     */
    public void WDGetProcessList() 
    {
        String strInXml="";     
        String strOutXML="";  
        m_bError = false;
        setM_strMsgType("");
        m_strErrorMessage = "";
        m_iTotalFetched =0;
        m_bDescending = false;
        // A new list replaces the old one, so pages never pile up across calls.
        setM_ListProcessList(new ArrayList<WDProcessInfo>());
        
        //Generate input XML
        strInXml = generateXML_FetchProcessList();
        
        //Output XML is returned on successful Cabinet Call
        try 
        {
            // The server port is stored as text; a non-numeric port ends in the generic catch with
            // the NumberFormatException message.
            strOutXML = WFCallBroker.execute(strInXml,m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
        } 
        catch(WFException ex)
        {
            m_bError = true;
            setM_strMsgType("error");
            m_strErrorMessage = ex.getDescription();
            return;
        }
        catch (Exception e) 
        {
            m_bError = true;
            setM_strMsgType("error");
            m_strErrorMessage = e.getMessage();
            return;
        }
        
        // IOException and ParsingException from the XOM Builder are turned into error messages;
        // any other exception from parsing propagates to the caller.
        try
        {                     
            parseXML_GetProcessList(strOutXML);            
        }
        catch(IOException ex)
        {
            m_bError = true;
            setM_strMsgType("error");
            m_strErrorMessage = ex.getMessage();
            return;
                    
        }
        catch(ParsingException ex)
        {
            m_bError = true;
            setM_strMsgType("error");
            m_strErrorMessage = ex.getMessage();
            return;
        }  
    }
    
    /**
     * Builds the WMGetProcessList request from the bean's fields; it also sets m_bDescending as a
     * side effect of the action chosen.
     */
    public String generateXML_FetchProcessList()
    {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WMGetProcessList","Input");
        wfInputXml.appendTagAndValue("EngineName",m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId",m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("DataFlag",m_strDataFlag);
        wfInputXml.appendTagAndValue("RightFlag","010000");
        // Outside PM mode LatestVersionFlag is fixed to Y and placed before Filter; in PM mode the
        // stored flag goes inside Filter instead.
        if(m_strOpenedFor.equalsIgnoreCase("PM") == false)
        {
            wfInputXml.appendTagAndValue("LatestVersionFlag","Y");
        }   
        if(m_strAddPendingActionsFlag.equalsIgnoreCase("Y"))
            wfInputXml.appendTagAndValue("PendingActionsFlag","Y");
        
        wfInputXml.appendTagStart("Filter");    
        // A queue id of "" or "0" sends an empty QueueName, so a leftover name cannot narrow the
        // result.
        if(m_strQueueID.equals("") || m_strQueueID.equalsIgnoreCase("0"))
            wfInputXml.appendTagAndValue("QueueName","");    
        else
            wfInputXml.appendTagAndValue("QueueName",m_strQueueName);    
        wfInputXml.appendTagAndValue("QueueId",m_strQueueID);    
        wfInputXml.appendTagAndValue("StateFlag",m_strStateFlag);
        if(m_strProcessPrefix != null && !m_strProcessPrefix.equalsIgnoreCase(""))
        {
            // The trimmed prefix is passed through WDUtility.getFilterString together with the
            // cabinet name before it is sent.
            wfInputXml.appendTagAndValue("ProcessPrefix",WDUtility.getFilterString(m_strProcessPrefix.trim(),m_objWDSession.getM_objCabinetInfo().getM_strCabinetName()));
        }
                            
        if(m_strOpenedFor.equalsIgnoreCase("PM") == true)
        {
            wfInputXml.appendTagAndValue("LatestVersionFlag",m_strLatestVersionFlag);                      
        }
        
        wfInputXml.appendTagAndValue("DateRange","");      
        wfInputXml.appendTagEnd("Filter");
        
        wfInputXml.appendTagStart("BatchInfo");
        wfInputXml.appendTagAndValue("OrderBy","2");
        
        // Next continues ascending after the last row; previous reads descending from the first
        // row, so the server returns the earlier rows nearest-first and the parser reverses them.
        if(m_iAction == 1)
        {
            m_bDescending = false;
            wfInputXml.appendTagAndValue("SortOrder","A");
            wfInputXml.appendTagAndValue("LastValue",m_strLastProcessName);
            wfInputXml.appendTagAndValue("LastIndex", m_strLastProcessId);
        }
        else if(m_iAction == 2)
        {
            m_bDescending = true;
            wfInputXml.appendTagAndValue("SortOrder","D");
            wfInputXml.appendTagAndValue("LastValue",m_strFirstProcessName);
            wfInputXml.appendTagAndValue("LastIndex", m_strFirstProcessId);
        }
        else
        {
            // A fresh load sends empty cursors and the configurable sort order.
            m_bDescending = false;
            wfInputXml.appendTagAndValue("SortOrder",m_strSortOrder);
            wfInputXml.appendTagAndValue("LastIndex", "");
            wfInputXml.appendTagAndValue("LastValue", "");
        }
        
        // For example, "25" sends 25, while "" or "abc" fails to parse and sends 10.
        if(m_bBatching)
        {
            int batchSize = 10;
            try{
              batchSize = Integer.parseInt(m_strBatchSize);
            }catch(NumberFormatException ne){batchSize = 10;}            
            
            wfInputXml.appendTagAndValue("NoOfRecordsToFetch", String.valueOf(batchSize));
        }
        
        wfInputXml.appendTagEnd("BatchInfo");
        wfInputXml.appendEndCallName("WMGetProcessList","Input");               

        return wfInputXml.toString();
    }
    
    /**
     * Main code 0 fills the list, 18 reports no more records as information, and any other code
     * reports the status subject as an error.
     */
    public void parseXML_GetProcessList(String strOutXML) throws IOException, ParsingException 
    {
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXML);   
        if(objStatus.getM_iMainCode()  == 0)
        {
            Builder build = new Builder();
            Document doc = build.build(new StringReader(strOutXML));
            Element rootNode = doc.getRootElement();
            
            Element processlist = null;
            Elements processInfo = null;
            WDProcessInfo objProcessInfo = new WDProcessInfo();
        
            // This row is added before the fetched rows and is not part of the reversal, so it
            // stays first in both directions and is not counted in iListCount.
            if(m_bAllProcessFlag)
            {
                objProcessInfo.setM_strProcessId("0");
                objProcessInfo.setM_strProcessName(WDUtility.GetRSBMessage("LABEL_ALLPROCESSES", "wdgen"));
                objProcessInfo.setM_strShortProcessName(WDUtility.GetRSBMessage("LABEL_ALLPROCESSES", "wdgen"));
                
                m_ListProcessList.add(0, objProcessInfo);
            }
            
            // TotalCount is later compared with the number of ProcessInfo rows on this page.
            m_iTotalFetched = Integer.parseInt(rootNode.getFirstChildElement("TotalCount").getValue());
            processlist = rootNode.getFirstChildElement("ProcessList");
            
            // Without a ProcessList element, the list holds at most the All Processes row, and the
            // cursors and buttons keep their earlier values.
            if(processlist != null)
            {
                processInfo = processlist.getChildElements("ProcessInfo");
                int iListCount = processInfo.size();

                ArrayList<WDProcessInfo> tempProcessList = new ArrayList<WDProcessInfo>();     
                new JSONArray();
                for(int iCount = 0; iCount < processInfo.size() ; iCount++)
                {                      
                    // With localized names off, the row is built with WDProcessInfo(false) and the
                    // flag is also copied onto it.
                    if(!m_bshowLocalizedName){
                    objProcessInfo = new WDProcessInfo(false);
                    objProcessInfo.setM_bShowLocalized(m_bshowLocalizedName);
                    }else{
                     objProcessInfo = new WDProcessInfo();
                    }
                    Element processInfoElement=processInfo.get(iCount);
                    // ID, Name and Version are read with getFirstChildElement directly, so each
                    // ProcessInfo is expected to carry them; the optional fields below go through
                    // WDUtility.getValueFromTag.
                    objProcessInfo.setM_strProcessId(processInfoElement.getFirstChildElement("ID").getValue());                    
                    objProcessInfo.setM_strProcessName(processInfoElement.getFirstChildElement("Name").getValue());  
                    
                    objProcessInfo.setM_strVersionNumber(processInfoElement.getFirstChildElement("Version").getValue());
                      
                    objProcessInfo.setM_strPrcPrefix(WDUtility.getValueFromTag(processInfoElement,"RegPrefix"));
                    objProcessInfo.setM_strPrcSuffix(WDUtility.getValueFromTag(processInfoElement,"RegSuffix"));
                    objProcessInfo.setM_strPrcRegLen(WDUtility.getValueFromTag(processInfoElement,"RegSeqLength"));
                    objProcessInfo.setM_strProcessType(WDUtility.getValueFromTag(processInfoElement,"ProcessType"));                    
                    objProcessInfo.setM_strLoclizedName(WDUtility.getValueFromTag(processInfoElement,"EntityName"));
                    
                    Element TatXml=null;
                    try{
                        TatXml  = processInfoElement.getFirstChildElement("ProcessTurnAroundTime"); 
                    }catch(Exception e){  }   
                    
                    // The element's own XML is placed between the start and end tags WFInputXml
                    // builds for the same name, so the stored string nests the turnaround element
                    // inside an outer ProcessTurnAroundTime.
                    if(TatXml != null){
                        String strTatXml = TatXml.toXML();  
                    String strTurnAroundTimeXML="";
                    WFInputXml WFTatXml = new WFInputXml();       
                    WFTatXml.appendTagStart("ProcessTurnAroundTime");
                    strTurnAroundTimeXML = WFTatXml.toString();
                    strTurnAroundTimeXML = strTurnAroundTimeXML + strTatXml;
                    WFTatXml = new WFInputXml();
                    WFTatXml.appendTagEnd("ProcessTurnAroundTime");
                    strTurnAroundTimeXML = strTurnAroundTimeXML + WFTatXml.toString();  
                    objProcessInfo.setM_strTurnAroundTime(strTurnAroundTimeXML);
                    }                   
                    
                    tempProcessList.add(objProcessInfo);                    
                    
                    // The cursors follow the server's order; with a single row, first and last are
                    // the same process.
                    if(iCount == 0)
                    {
                        m_strFirstProcessId = processInfo.get(iCount).getFirstChildElement("ID").getValue();
                        m_strFirstProcessName = processInfo.get(iCount).getFirstChildElement("Name").getValue();
                    }
                    
                    if(iCount == iListCount -1)
                    {
                        m_strLastProcessId = processInfo.get(iCount).getFirstChildElement("ID").getValue();
                        m_strLastProcessName = processInfo.get(iCount).getFirstChildElement("Name").getValue();
                    }
                }
                
                
                // Reversing the rows and swapping the cursors keeps First at the top and Last at
                // the bottom of the displayed page; for example, a descending reply of Billing,
                // Audit is shown as Audit, Billing, with First set to Audit.
                if(m_bDescending)
                {
                    for(int i=tempProcessList.size() - 1; i>= 0; i--)
                    {
                        getM_ListProcessList().add(tempProcessList.get(i));
                    }
                
                    String tempId = new String(m_strFirstProcessId);
                    m_strFirstProcessId = m_strLastProcessId;
                    m_strLastProcessId = tempId;
                
                    String tempName = new String(m_strFirstProcessName);
                    m_strFirstProcessName = m_strLastProcessName;
                    m_strLastProcessName = tempName;
                                          
                }
                else
                {
                    for(int i=0; i< tempProcessList.size(); i++)
                    {
                        getM_ListProcessList().add(tempProcessList.get(i));
                    }                
                }              
                
                // On a fresh load only Next can be on, for example when the total is 25 and the
                // page holds 10 rows. After next, Previous is always on; after prev, Next is
                // always on and Previous depends on the count.
                m_bEnableNextButton = false;
                m_bEnablePreviousButton = false;
            
                if(m_iAction==0)
                {
                    if(m_iTotalFetched > iListCount)
                        m_bEnableNextButton = true;
                    else
                        m_bEnableNextButton = false;
                }
                else if(m_iAction==1)
                {
                    m_bEnablePreviousButton = true;
                    if(m_iTotalFetched > iListCount)
                        m_bEnableNextButton = true;
                    else
                        m_bEnableNextButton = false;
                }
                else if(m_iAction==2)
                {
                    m_bEnableNextButton = true;
                    if(m_iTotalFetched > iListCount)
                        m_bEnablePreviousButton = true;
                    else
                        m_bEnablePreviousButton = false;
                }                
           }
       }
       else if(objStatus.getM_iMainCode()  == 18) //NO_MORE_RECORDS
       {
        m_bError = true;
        setM_strMsgType("information");
        m_strErrorMessage = WDUtility.GetRSBMessage("NO_MORE_RECORDS", "WDERROR"); 
        m_bEnableNextButton = false;
        m_bEnablePreviousButton = false;
       }
       else
       {
           // For any other main code, the status subject becomes the message.
           m_bError = true;
           setM_strMsgType("error");
           m_strErrorMessage = objStatus.getM_strSubject();
        } 
    }
    
    /**
     * Moves forward from the last row recorded by the previous parse and returns an empty outcome.
     */
    public String next()
    {
        m_iAction = 1;
        WDGetProcessList();
        return "";
    }
    
    /**
     * Moves back from the first row recorded by the previous parse.
     */
    public String prev()
    {
        m_iAction = 2;
        WDGetProcessList();
        return "";
    }
  
    /**
     * Clears the cursors and sets action 0 so a changed filter starts from the first page;
     * exceptions are logged through WDUtility.printErr and an empty outcome is returned.
     */
    public String searchonfilter(){
      try{
          m_iAction = 0; 
          m_strFirstProcessName = "";
          m_strLastProcessName = "";
          m_strFirstProcessId = "";
          m_strLastProcessId = "";
          
        WDGetProcessList();                
      }catch(Exception e){WDUtility.printErr(e.getMessage(),e);}
       return "";       
    }  

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    /**
     * Returns the live list, so a caller holds the rows of the current page until the next fetch
     * replaces the list.
     */
    public ArrayList<WDProcessInfo> getM_ListProcessList() {
        return m_ListProcessList;
    }

    /**
     * Takes a raw ArrayList; WDGetProcessList uses it to install a fresh empty list before each
     * fetch.
     */
    public void setM_ListProcessList(ArrayList m_ListProcessList) {
        this.m_ListProcessList = m_ListProcessList;
    }

    public int getM_iAction() {
        return m_iAction;
    }

    /**
     * Set this before calling WDGetProcessList; the value is read both when building the request
     * and when computing the buttons.
     */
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

    /**
     * Also set on no more records, so a caller should check m_strMsgType to tell information from
     * error.
     */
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

    /**
     * Overwritten by every request build, so a value set here lasts only until the next fetch.
     */
    public void setM_bDescending(boolean m_bDescending) {
        this.m_bDescending = m_bDescending;
    }

    public int getM_iNoneDisplay() {
        return m_iNoneDisplay;
    }

    public void setM_iNoneDisplay(int m_iNoneDisplay) {
        this.m_iNoneDisplay = m_iNoneDisplay;
    }

    public String getM_strNoneID() {
        return m_strNoneID;
    }

    public void setM_strNoneID(String m_strNoneID) {
        this.m_strNoneID = m_strNoneID;
    }

    public String getM_strDataFlag() {
        return m_strDataFlag;
    }

    public void setM_strDataFlag(String m_strDataFlag) {
        this.m_strDataFlag = m_strDataFlag;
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

    public String getM_strQueueName() {
        return m_strQueueName;
    }

    public void setM_strQueueName(String m_strQueueName) {
        this.m_strQueueName = m_strQueueName;
    }

    public String getM_strQueueID() {
        return m_strQueueID;
    }

    /**
     * "" or "0" removes the queue filter from the next request.
     */
    public void setM_strQueueID(String m_strQueueID) {
        this.m_strQueueID = m_strQueueID;
    }

    public String getM_strProcessQueueName() {
        return m_strProcessQueueName;
    }

    public void setM_strProcessQueueName(String m_strProcessQueueName) {
        this.m_strProcessQueueName = m_strProcessQueueName;
    }

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
    }

    public String getM_strLastProcessId() {
        return m_strLastProcessId;
    }

    /**
     * This cursor is replaced by every parse that finds a ProcessList.
     */
    public void setM_strLastProcessId(String m_strLastProcessId) {
        this.m_strLastProcessId = m_strLastProcessId;
    }

    public String getM_strLastProcessName() {
        return m_strLastProcessName;
    }

    public void setM_strLastProcessName(String m_strLastProcessName) {
        this.m_strLastProcessName = m_strLastProcessName;
    }

    public String getM_strFirstProcessId() {
        return m_strFirstProcessId;
    }

    public void setM_strFirstProcessId(String m_strFirstProcessId) {
        this.m_strFirstProcessId = m_strFirstProcessId;
    }

    public String getM_strFirstProcessName() {
        return m_strFirstProcessName;
    }

    public void setM_strFirstProcessName(String m_strFirstProcessName) {
        this.m_strFirstProcessName = m_strFirstProcessName;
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

    public String getM_strProcessPrefix() {
        return m_strProcessPrefix;
    }

    /**
     * Set directly here, the value is not stripped of its version suffix; only the trim and
     * WDUtility.getFilterString are applied when the request is built.
     */
    public void setM_strProcessPrefix(String m_strProcessPrefix) {
        this.m_strProcessPrefix = m_strProcessPrefix;
    }

    public String getM_strLatestVersionFlag() {
        return m_strLatestVersionFlag;
    }

    /**
     * Takes effect only when m_strOpenedFor is PM.
     */
    public void setM_strLatestVersionFlag(String m_strLatestVersionFlag) {
        this.m_strLatestVersionFlag = m_strLatestVersionFlag;
    }

    public boolean isM_bBatching() {
        return m_bBatching;
    }

    public void setM_bBatching(boolean m_bBatching) {
        this.m_bBatching = m_bBatching;
    }

    public String getM_strStateFlag() {
        return m_strStateFlag;
    }

    public void setM_strStateFlag(String m_strStateFlag) {
        this.m_strStateFlag = m_strStateFlag;
    }

    public String getM_strAddPendingActionsFlag() {
        return m_strAddPendingActionsFlag;
    }

    public void setM_strAddPendingActionsFlag(String m_strAddPendingActionsFlag) {
        this.m_strAddPendingActionsFlag = m_strAddPendingActionsFlag;
    }

    public boolean isM_bRightsFlag() {
        return m_bRightsFlag;
    }

    public void setM_bRightsFlag(boolean m_bRightsFlag) {
        this.m_bRightsFlag = m_bRightsFlag;
    }

    public String getM_strOpenedFor() {
        return m_strOpenedFor;
    }

    /**
     * Any value other than PM, ignoring case, makes requests send LatestVersionFlag Y.
     */
    public void setM_strOpenedFor(String m_strOpenedFor) {
        this.m_strOpenedFor = m_strOpenedFor;
    }

    public boolean isM_bAllProcessFlag() {
        return m_bAllProcessFlag;
    }

    public void setM_bAllProcessFlag(boolean m_bAllProcessFlag) {
        this.m_bAllProcessFlag = m_bAllProcessFlag;
    }

    public String getProcListJsonObj() {
        return procListJsonObj;
    }

    public void setProcListJsonObj(String procListJsonObj) {
        this.procListJsonObj = procListJsonObj;
    }

    /**
     * Returns the stored text, which may be "" even though requests then use 10.
     */
    public String getM_strBatchSize() {
        return m_strBatchSize;
    }

    public void setM_strBatchSize(String m_strBatchSize) {
        this.m_strBatchSize = m_strBatchSize;
    }

    public String getM_strMsgType() {
        return m_strMsgType;
    }

    /**
     * The parser and loaders write "error", "information" or "" here.
     */
    public void setM_strMsgType(String m_strMsgType) {
        this.m_strMsgType = m_strMsgType;
    }

    public boolean isM_bshowLocalizedName() {
        return m_bshowLocalizedName;
    }

    /**
     * Applies to rows built by later parses, not to rows already in the list.
     */
    public void setM_bshowLocalizedName(boolean m_bshowLocalizedName) {
        this.m_bshowLocalizedName = m_bshowLocalizedName;
    }
}
