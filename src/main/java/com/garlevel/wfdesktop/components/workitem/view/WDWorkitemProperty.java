/*
 * Backs the workitem property and history screens of a JSF page. It reads the workitem identity
 * from request parameters, builds XML requests with WFInputXml and sends them through WFCallBroker
 * to the server named in the session's cabinet info. It parses the replies with XOM into
 * WDWorkitemBean and WDWorkitemHistoryInfo lists that the page binds to. History is fetched in
 * batches steered by m_iAction (1 first request, 2 next, 3 previous, 4 ascending, 5 descending)
 * and m_iSubMode, and each parsed page records the log id and raw action time of its first and
 * last rows so the following request can continue from them. The save actions walk the whole
 * history batch by batch into strData, using separate marker fields, and stream the property block
 * and history as a tab-separated attachment. Failures are reported through m_bError and
 * m_strErrorMsg rather than exceptions, and most entry points clear both before working.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDWorkitemBean;
import com.garlevel.wfdesktop.baseclasses.WDWorkitemHistoryInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDProcess;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;
import nu.xom.ParsingException;

/**
 * A view-scoped managed bean: JSF keeps one instance per view, so the paging markers, sub mode,
 * loaded lists and save buffer persist across postbacks such as Next or Previous on the same page,
 * and a new view starts with fresh state. It implements Serializable because JSF may store
 * view-scoped beans together with the view state.
 */
@ManagedBean
@ViewScoped
public class WDWorkitemProperty extends WDBaseBean implements Serializable {

    //Member Variable

    private boolean m_bError=false;//To store error status
    /**
     * May end up null, because several catch blocks copy Exception.getMessage(), which is null for
     * exceptions created without a message.
     */
    private String m_strErrorMsg="";//To store error message
    /**
     * Never changed by the bean's own logic; getM_strInit returns it after doing its real work, so
     * a page that reads this property triggers the request-driven load as a side effect of
     * rendering.
     */
    private String m_strInit="";
    /**
     * Resolved once in the constructor from the #{wDSession} expression; it supplies the cabinet
     * name, session id, server address and port, user preferences and the maximum row size used by
     * the requests built here.
     */
    private WDSession m_objWDSession;//To store session object
    private String m_strProcessInstanceId="";//To store the selected workitem's Process Instance ID
    private String m_strWorkitemId="";//To store the selected workitem's Work Item ID
    /**
     * Optional; when non-empty it becomes a third part of the key that WFGETWorkitemHistory uses
     * to look the workitem up in the session's wDWorkitems map. An absent taskid parameter resets
     * it to an empty string.
     */
    private String m_strTaskId="";
    //To store Action to be performed
    private int m_iAction = 0;
    /**
     * Holds either PropertiesTab or HistoryTab, set by getM_strInit and the two render methods so
     * the page can show the matching panel.
     */
    private String m_strSelectedTab="";//To store Tab selected
    /**
     * Replaced by each successful property parse with a list holding at most one WDWorkitemBean,
     * or none when the reply has no Instrument element; on a failing call status it keeps the
     * previous list. SaveDataString prints whatever it holds.
     */
    private ArrayList m_arrWorkitemList;//To store Workitem List  
    /**
     * Read once from the inherited getDateFormat; server dates shown or exported here go through
     * WDUtility.dateDBtoLocal with this format and a slash separator.
     */
    private String m_strDateFormat="";//To store Date format 
    /**
     * Raw ActionDateTime values of the first and last rows of the page on screen, not the
     * localized ones; generateXML_GetWorkitemHistory sends the last one as LastValue for action 2
     * and the first one for action 3.
     */
    private String m_strLastActionDateTime="",m_strFirstActionDateTime="";//To store last action and first action datetime
    /**
     * Log ids paired with the action times above and sent as LogId in the same next and previous
     * requests. After a reversed previous-page parse the first and last values are swapped, so
     * they again describe the page as displayed.
     */
    private String m_strLastLogId="",m_strFirstLogId="";//To store last log Id and first log Id
    /**
     * Recomputed after every history page parsed with status 0, from the action and the TotalCount
     * of the reply; both are forced false when the call status is not 0.
     */
    private boolean m_bEnablePrevBut = true,m_bEnableNextBut = true;//To enable/disable Previous/Next button in history page
    //To store the workitem history type
    private ArrayList m_arrWorkitemHist;
    /**
     * Set by both history request builders: true only for action 3 (previous batch), where the
     * server is asked for the opposite order. parseXML_GetWorkitemHistory then reverses the rows
     * and swaps the first and last markers. Actions 1, 2, 4 and 5 set it false.
     */
    private boolean m_bDescending = false;//To store the concepts like order of sorting and used for renderd the next/previous button
    //To store the details of top of the history page
    private String m_strCreatedBy="";
    /**
     * Together with m_strCreatedBy and m_strProcessName this is refreshed from the reply root by
     * both history parsers. The date is localized, and m_strCreatedBy joins the CreatedBy user and
     * CreatedByPersonalName through WDUtility.getConcatFields.
     */
    private String m_strCreatedDateTime="";
    private String m_strProcessName="";
    private String m_strSortOrder = "A";
    /**
     * Rows of the current save batch. SaveWorkitemHistory gives it a new list before each fetch,
     * and parseXML_GetWorkitemHistoryForSave fills it with activity header rows and entries, so
     * after a save it holds only the last batch.
     */
    private ArrayList m_arrTotalHistoy;
    /**
     * Cleared by the save parser when no batches remain. SaveWorkitemHistory sets it back to
     * true at the start of each save.
     */
    private boolean m_bNextFetchAction=true;
    /**
     * Save-mode counterparts of m_strFirstActionDateTime and m_strLastActionDateTime: raw action
     * times of the first and last rows of the latest saved batch, sent as LastValue by
     * generateXML_GetWorkitemHistoryForSave. Keeping them separate means an export does not move
     * the on-screen paging position.
     */
    private String m_strLastField ="",m_strFirstField="";
    /**
     * Log ids of the first and last rows of the latest saved batch, sent as LogId next to the
     * values above; cleared together with them when a save fails.
     */
    private String m_strLastLog="",m_strFirstLog="";
    /**
     * Running count across saved batches, including header rows. It is reset at the start of each save.
     */
    private int m_iTotalSize=0;
    /**
     * Accumulates exported history across the batches of one save. It is cleared at the start of each save.
     */
    private StringBuffer strData=new StringBuffer();
    /**
     * True when there is nothing to show: set when TotalCount is 0 or the call status is 18, and
     * by getM_strInit before a property load. SaveWorkitemHistory stops with an empty result as
     * soon as a batch sets it.
     */
    private boolean m_bNoHistory=false;
    /**
     * 1 for text, 2 for CSV and 3 for Excel, set by the three save actions. In SaveData it only
     * selects the resource key of the download file name; the bytes written are the same for all
     * three.
     */
    private int m_iSaveOption=0;
    /**
     * Set to 1 at the start of parseXML_GetWorkitemHistory and otherwise changed only through its
     * setter.
     */
    private int m_iHistoryCount=0;
    /**
     * Localized message fetched once, when the bean is constructed.
     */
    private String m_strNoHistoryText=WDUtility.GetRSBMessage("NO_HISTORY_EXISTS","WDGEN");
    /**
     * Copied from the CheckedIndexes request parameter when present; an absent parameter leaves
     * the previous value in place instead of clearing it.
     */
    private String strCheckedIndexList = "";
    /**
     * Sent as ArchiveSearch in every property and history request; getM_strInit stores N when the
     * ArchivalMode parameter is absent or empty.
     */
    private String strArchivalMode = "";
    /**
     * Built by WFGETWorkitemHistory from the current activity's process variables. Keys are
     * upper-cased dotted paths of date variables and values are the same paths as written, for
     * example ORDER.SHIPPED mapped to Order.Shipped. It is replaced only when the variables reply
     * has MainCode 0, so other outcomes keep the previous map.
     */
    private HashMap attributeMap=null;
    /**
     * -1 when no explicit order was chosen, 1 after AscBatch and 2 after DescBatch. While it is 1
     * or 2, later next and previous requests keep that order regardless of the user's preference.
     * getM_strInit, both render methods and SaveData reset it to -1.
     */
    private  int m_iSubMode=-1;


    /**
     * Runs when JSF creates the bean for a view, so a current FacesContext must exist. The session
     * bean is looked up through the EL expression, and the date format is captured once for the
     * life of the view.
     */
    public WDWorkitemProperty() {
        //Set the session object

        m_objWDSession=(WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
        //Get the date Format
        m_strDateFormat=this.getDateFormat();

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
   
    // Function for initialise method to extract the request parameter and depending upon that call different function    
    public String getM_strInit() {

        // Used as a property getter, so the page's binding to m_strInit drives the load each time
        // it is evaluated. It clears the error state, sets m_bNoHistory and resets the sub mode,
        // then acts only when the Action parameter is 1. In that case it copies the workitem
        // identity from the query string into the fields and loads the property tab.
        try {
          m_bError=false;
          m_strErrorMsg="";
          m_bNoHistory=true;
            m_iSubMode=-1;
            HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if (request!= null) {//Check for request
                request.getQueryString();
                if(request.getParameter("Action")!= null){//If action is available in the query String
                    // A non-numeric Action throws NumberFormatException, which the catch below
                    // turns into m_bError; any number other than 1 is stored but triggers no load
                    // here.
                    m_iAction=Integer.parseInt(request.getParameter("Action"));
                    if (m_iAction==1){//get the workitem property
                        // Each identity parameter falls back to an empty string when missing, so
                        // ids from an earlier request on this view are not carried over.
                        if(request.getParameter("ProcessInstanceID")!= null)//If Process Instance  Id is available in the query String
                            m_strProcessInstanceId=request.getParameter("ProcessInstanceID");
                        else
                            m_strProcessInstanceId="";

                        if(request.getParameter("WorkitemID")!= null)//If Work Item Id is available in the query String
                            m_strWorkitemId=request.getParameter("WorkitemID");
                        else
                            m_strWorkitemId="";

                        if(request.getParameter("taskid")!= null)//If Task Id is available in the query String
                            m_strTaskId=request.getParameter("taskid");
                        else
                            m_strTaskId="";
                        if(request.getParameter("CheckedIndexes")!= null)//If Checked Indexes are available in the query String
                            this.strCheckedIndexList=request.getParameter("CheckedIndexes");
                         // Empty and missing ArchivalMode both become N; any other value is passed
                         // through unchanged.
                         if(request.getParameter("ArchivalMode")!= null  && !(request.getParameter("ArchivalMode")).equalsIgnoreCase(""))
                            this.strArchivalMode = request.getParameter("ArchivalMode");
                        else
                            this.strArchivalMode="N";
                        m_strSelectedTab= "PropertiesTab";//Set the Selected tab as Workitem Property Tab
                        // Errors inside the load set m_bError and m_strErrorMsg themselves, so the
                        // catch here only sees failures in reading the parameters.
                        this.WFGetWorkitemProperty();//Call the WFGetWorkitemProperty() method to get Workilst property of given PID and wid
                    }
                }
            }
        } catch (Exception e) {
            // Reached mainly by a non-numeric Action parameter.
            m_bError=true;
            m_strErrorMsg=e.getMessage();
        }
        
        return m_strInit;
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    /**
     * Round trip for the property tab: it builds the WFGetWorkitemData request, sends it to the
     * cabinet's server with the port parsed as an int, and lets parseXML_GetWorkitemProperty fill
     * m_arrWorkitemList. A non-numeric port, a transport failure or unparsable XML all reach the
     * catch and set m_bError. A non-zero call status is flagged by the parser instead.
     */
    public void WFGetWorkitemProperty(){

        m_bError=false;
        m_strErrorMsg="";
        try {
           String strInputXml="";
        String strOutputXml="";

           strInputXml=this.generateXML_GetWorkitemProperty();

           strOutputXml=WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
           this.parseXML_GetWorkitemProperty(strOutputXml);

        } catch (Exception e) {
            m_bError=true;
            m_strErrorMsg=e.getMessage();
        }
        
    }
    //Function to generate the input Xml to get workitem property
    public String generateXML_GetWorkitemProperty(){
    
         //Creating object of WFInputXml class
         WFInputXml wfInputXml=new WFInputXml();

        //Append the Start Call Type and Call Name
         wfInputXml.appendStartCallName("WFGetWorkitemData", "Input");

         //Append the EngineName
         wfInputXml.appendTagAndValue("EngineName",m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());

         //Append the SessionId
         wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());

         //Append the Process Instance Id
         wfInputXml.appendTagAndValue("ProcessInstanceID",m_strProcessInstanceId);

         //Append the Work Item Id
         wfInputXml.appendTagAndValue("WorkItemID",m_strWorkitemId);
         // The archive flag and ids come from the last getM_strInit; QueryWorkstep and DataFlag
         // below are always sent as N.
         wfInputXml.appendTagAndValue("ArchiveSearch",strArchivalMode);
         
         //Append the flag QueryWorkstep
         wfInputXml.appendTagAndValue("QueryWorkstep", "N");

         //Append the flag DataFlag
         wfInputXml.appendTagAndValue("DataFlag","N");

         wfInputXml.appendEndCallName("WFGetWorkitemData", "Input");
         //Return the  generated XML
         return wfInputXml.toString();
    
    }
    //Function to parse the XML of get workitem property
    public void parseXML_GetWorkitemProperty(String strOutputXML)
    throws IOException,ParsingException{

         // Fields are copied from the first Instrument element of the reply into one
         // WDWorkitemBean. Priority, state, status and checklist codes become localized labels,
         // and dates are converted to the user's format.
         WDWorkitemBean objWorkitemBean=null;Element instrument=null;
         //Initialize the member variables
         m_bError = false;
         m_strErrorMsg = "";
         //Build the Document using strOutput XML
         Builder build = new Builder();
         // The whole reply is parsed before the call status is checked, so a reply that is not
         // well-formed XML throws ParsingException to WFGetWorkitemProperty even when it only
         // carries an error.
         Document doc = build.build(new StringReader(strOutputXML));
         // WDCallStatus reads MainCode, the subject and the error message from the same raw
         // string. Code 0 means success, 11 reports the subject and any other code reports the
         // error message.
         WDCallStatus objCallStatus=new WDCallStatus();
         //populating the Call status
         objCallStatus.populateCallStatus(strOutputXML);  //MainCode                
         //Process only if MainCode is 0, if MainCode is other then 0 process else throw bError and error message
         if(objCallStatus.getM_iMainCode() == 0){
             String priority="";
             //Holds all workitems
             m_arrWorkitemList = new ArrayList ();
             //To hold Workitem property
             objWorkitemBean = new WDWorkitemBean();
             //Get the root element
             Element root = doc.getRootElement();
             // Only the first Instrument child is read; when there is none the list stays empty
             // and no error is raised.
             instrument=root.getFirstChildElement("Instrument");
             
                 if(instrument!=null){
                    //Getting Process Instance Id
                     objWorkitemBean.setM_strProcessInstanceId(WDUtility.getValueFromTag(instrument,"ProcessInstanceId"));    
                     //Getting Process_Defnition_Id
                     objWorkitemBean.setM_strRouteId(WDUtility.getValueFromTag(instrument,"RouteId"));
                     //Getting Process Name
                     objWorkitemBean.setM_strRouteName(WDUtility.getValueFromTag(instrument,"RouteName"));
                     //Getting Activity_Id
                     objWorkitemBean.setM_strWorkStageID(WDUtility.getValueFromTag(instrument,"WorkStageId"));
                     //Getting activityName
                     objWorkitemBean.setM_strActivityName(WDUtility.getValueFromTag(instrument,"ActivityName"));
                     //Getting priority
                     int tmp=1;priority="";
                     // PriorityLevel is clamped to 1..4 before the lookup: null or empty keeps 1,
                     // 0 or a negative value becomes 1, and 7 becomes 4, which selects the
                     // very-high label. A non-numeric value throws NumberFormatException out of
                     // the parser.
                     priority = WDUtility.getValueFromTag(instrument,"PriorityLevel");
                     //parsing priority level
                    if(priority != null && !priority.equalsIgnoreCase(""))
                        tmp=Integer.parseInt(priority);
                    if (tmp<= 0)
                        tmp=1;
                    else if (tmp > 4)
                        tmp=4;
                    // After clamping every value matches one case, so priority always ends up as
                    // one of the four localized labels.
                    switch (tmp){
                        case 1 :
                            priority=WDUtility.GetRSBMessage("ALT_PRIORITY_LOW","WDGEN");
                            break;
                        case 2 :
                            priority=WDUtility.GetRSBMessage("ALT_PRIORITY_MEDIUM","WDGEN");
                            break;
                        case 3 :
                            priority=WDUtility.GetRSBMessage("ALT_PRIORITY_HIGH","WDGEN");
                            break;
                        case 4 :
                            priority=WDUtility.GetRSBMessage("ALT_PRIORITY_VERYHIGH","WDGEN");
                            break;
                    }
                    objWorkitemBean.setM_strPriorityLevel(priority);
                    //Getting LockStatus
                    objWorkitemBean.setM_strLockStatus(WDUtility.getValueFromTag(instrument,"LockStatus"));
                    //Getting LockedByUserName
                    objWorkitemBean.setM_strLockedByUserName(WDUtility.getValueFromTag(instrument,"LockedByUserName"));
                    //Getting LockedBy personal name
                    if(!WDUtility.getValueFromTag(instrument,"LockedByPersonalName").equalsIgnoreCase("") && !WDUtility.getValueFromTag(instrument,"LockedByPersonalName").equalsIgnoreCase("null") && WDUtility.getValueFromTag(instrument,"LockedByPersonalName")!=null)
                        objWorkitemBean.setM_strLockedByPersonalName("[" + WDUtility.getValueFromTag(instrument,"LockedByPersonalName") + "]");
                    else
                        objWorkitemBean.setM_strLockedByPersonalName("");

                    //Getting EntryDatetime
                    objWorkitemBean.setM_strEntryDateTime(WDUtility.dateDBtoLocal(WDUtility.getValueFromTag(instrument,"EntryDateTime"), m_strDateFormat, "/"));
                    //Getting LockedTime
                    objWorkitemBean.setM_strLockedTime(WDUtility.dateDBtoLocal(WDUtility.getValueFromTag(instrument,"LockedTime"), m_strDateFormat, "/"));
                    //Getting AsignedTo
                    objWorkitemBean.setM_strAssignedTo(WDUtility.getValueFromTag(instrument,"AssignedTo"));
                    // Personal names are shown in brackets right after the user name, and
                    // SaveDataString joins them with no separator: user u1 with personal name P
                    // prints as u1[P]. An empty value or the literal text null gives an empty
                    // suffix.
                    if(!WDUtility.getValueFromTag(instrument,"AssignedToPersonalName").equalsIgnoreCase("") && !WDUtility.getValueFromTag(instrument,"AssignedToPersonalName").equalsIgnoreCase("null") && WDUtility.getValueFromTag(instrument,"AssignedToPersonalName")!=null)
                        objWorkitemBean.setM_strAssignedToPersonalName("[" + WDUtility.getValueFromTag(instrument,"AssignedToPersonalName") + "]");
                    else
                        objWorkitemBean.setM_strAssignedToPersonalName("");

                    //Getting WorkitemId
                    objWorkitemBean.setM_strWorkitemID(WDUtility.getValueFromTag(instrument,"WorkItemId"));
                    //Getting QueueName
                    objWorkitemBean.setM_strQueueName(WDUtility.getValueFromTag(instrument,"QueueName"));
                    //Getting AssignmentType
                    objWorkitemBean.setM_strAssignmentType(WDUtility.getValueFromTag(instrument,"AssignmentType"));
                    
                    //Getting QueueId
                    objWorkitemBean.setM_strQueueId(WDUtility.getValueFromTag(instrument,"QueueId"));
                    //Get Turn Around Time
                    objWorkitemBean.setM_strTurnAroundTime(WDUtility.getValueFromTag(instrument,"Turnaroundtime"));
                    //Getting Workitem state
                    String workitemstate="";int tempState=1;
                    // WorkitemState is clamped before the lookup. Null, empty, 0 or negative
                    // become 1, and 1 to 8 each pick their own label. Anything above 8 becomes 4,
                    // so 9 shows the TERMINATED label. A non-numeric value throws
                    // NumberFormatException.
                    workitemstate=WDUtility.getValueFromTag(instrument,"WorkitemState");
                   //parsing workitemState
                    if(workitemstate != null && !workitemstate.equalsIgnoreCase(""))
                        tempState=Integer.parseInt(workitemstate);
                    if (tempState <= 0)
                        tempState=1;
                    else if (tempState > 8)
                        tempState=4;
                    switch(tempState){
                        case  1:/*NotStarted*/
                            workitemstate=WDUtility.GetRSBMessage("NOT_STARTED","WDGEN");
                            break;
                        case  2:/*Running*/
                            workitemstate=WDUtility.GetRSBMessage("RUNNING","WDGEN");
                            break;
                        case  3:/*Suspended*/
                            workitemstate=WDUtility.GetRSBMessage("SUSPENDED","WDGEN");
                            break;
                        case  4:/*Terminated*/
                            workitemstate=WDUtility.GetRSBMessage("TERMINATED","WDGEN");
                            break;
                        case  5:/*Aborted*/
                            workitemstate=WDUtility.GetRSBMessage("ABORTED","WDGEN");
                            break;
                        case  6:/*Completed*/
                            workitemstate=WDUtility.GetRSBMessage("COMPLETED","WDGEN");
                            break;
                        case  7:/*Holded*/
                            workitemstate=WDUtility.GetRSBMessage("HOLDED","WDGEN");
                            break;
                        case  8:/*tholded*/
                            workitemstate=WDUtility.GetRSBMessage("THOLDED","WDGEN");
                            break;
                    }
                    // InstrumentStatus E shows the exception label and every other value the
                    // normal label. The checklist flag is set only for Y or N, so any other value
                    // leaves the bean's default.
                    objWorkitemBean.setM_strWorkitemState(workitemstate);
                    //Getting Instrument Status
                    if("E".equalsIgnoreCase(WDUtility.getValueFromTag(instrument,"InstrumentStatus")))
                        objWorkitemBean.setM_strInstrumentStatus(WDUtility.GetRSBMessage("LABEL_IN_EXCEPTION","WDGEN"));
                    else
                        objWorkitemBean.setM_strInstrumentStatus(WDUtility.GetRSBMessage("LABEL_NORMAL","WDGEN"));
                    //Getting CheckListCompleteFlag status
                    if("Y".equalsIgnoreCase(WDUtility.getValueFromTag(instrument,"CheckListCompleteFlag")))
                        objWorkitemBean.setM_strCheckListCompleteFlag(WDUtility.GetRSBMessage("GEN_YES","WDGEN"));
                    else
                        if("N".equalsIgnoreCase(WDUtility.getValueFromTag(instrument,"CheckListCompleteFlag")))
                            objWorkitemBean.setM_strCheckListCompleteFlag(WDUtility.GetRSBMessage("GEN_NO","WDGEN"));
                    //Getting CreatedBy username
                    objWorkitemBean.setM_strCreatedByUserName(WDUtility.getValueFromTag(instrument,"CreatedByUserName"));
                    //Getting CreatedBy personal name
                    if(!WDUtility.getValueFromTag(instrument,"CreatedByPersonalName").equalsIgnoreCase("") && !WDUtility.getValueFromTag(instrument,"CreatedByPersonalName").equalsIgnoreCase("null") && WDUtility.getValueFromTag(instrument,"CreatedByPersonalName")!=null)
                        objWorkitemBean.setM_strCreatedByPersonalName("[" + WDUtility.getValueFromTag(instrument,"CreatedByPersonalName") + "]");
                    else
                        objWorkitemBean.setM_strCreatedByPersonalName("");
                    //Getting CreationDateTime
                    objWorkitemBean.setM_strCreationDateTime(WDUtility.dateDBtoLocal(WDUtility.getValueFromTag(instrument,"CreationDateTime"), m_strDateFormat, "/"));
                    //Getting ProcessInstanceState
                    objWorkitemBean.setM_strProcessInstanceState(WDUtility.getValueFromTag(instrument,"ProcessInstanceState"));
                    //Getting CacheTime
                    objWorkitemBean.setM_strCacheTime(WDUtility.dateDBtoLocal(WDUtility.getValueFromTag(instrument,"CacheTime"), m_strDateFormat, "/"));
                    //Getting IntroductionDateTime
                    objWorkitemBean.setM_strIntroductionDateTime(WDUtility.dateDBtoLocal(WDUtility.getValueFromTag(instrument,"IntroductionDateTime"), m_strDateFormat, "/"));
                    //Getting IntoducedBy usename
                    objWorkitemBean.setM_strIntroducedBy(WDUtility.getValueFromTag(instrument,"IntroducedBy"));
                    //Getting IntoducedBy personal name
                    if(!WDUtility.getValueFromTag(instrument,"IntroducedByPersonalName").equalsIgnoreCase("") && !WDUtility.getValueFromTag(instrument,"IntroducedByPersonalName").equalsIgnoreCase("null") && WDUtility.getValueFromTag(instrument,"IntroducedByPersonalName")!=null)
                        objWorkitemBean.setM_strIntroducedByPersonalName("[" + WDUtility.getValueFromTag(instrument,"IntroducedByPersonalName") + "]");
                    else
                        objWorkitemBean.setM_strIntroducedByPersonalName("");
                    //Add workitem property to workitem list
                    m_arrWorkitemList.add(objWorkitemBean);
                }
         } else if(objCallStatus.getM_iMainCode() == 11)
             {//if MainCode is 11, then throw error with the subject
                // Code 11 is reported with the call's subject rather than its error message, and
                // m_arrWorkitemList is left as it was.
                m_bError=true;
                m_strErrorMsg=objCallStatus.getM_strSubject();
             }
             else {//if MainCode is not 0, then throw error
                // Any other non-zero code reports the server's error message; as with 11, the
                // previous property list stays in place.
                m_bError=true;
                m_strErrorMsg=objCallStatus.getM_strErrorMsg();
             }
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

    public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
        this.m_strProcessInstanceId = m_strProcessInstanceId;
    }

    public String getM_strWorkitemId() {
        return m_strWorkitemId;
    }

    public void setM_strWorkitemId(String m_strWorkitemId) {
        this.m_strWorkitemId = m_strWorkitemId;
    }

    public int getM_iAction() {
        return m_iAction;
    }

    public void setM_iAction(int m_iAction) {
        this.m_iAction = m_iAction;
    }

    public String getM_strSelectedTab() {
        return m_strSelectedTab;
    }

    public void setM_strSelectedTab(String m_strSelectedTab) {
        this.m_strSelectedTab = m_strSelectedTab;
    }

    /**
     * Rows for the history table: page entries interleaved with workstep header rows, rebuilt from
     * scratch by each parseXML_GetWorkitemHistory call.
     */
    public ArrayList getM_arrWorkitemHist() {
        return m_arrWorkitemHist;
    }

    public ArrayList getM_arrWorkitemList() {
        return m_arrWorkitemList;
    }

    public void setM_arrWorkitemList(ArrayList m_arrWorkitemList) {
        this.m_arrWorkitemList = m_arrWorkitemList;
    }

    public String getM_strDateFormat() {
        return m_strDateFormat;
    }

    public void setM_strDateFormat(String m_strDateFormat) {
        this.m_strDateFormat = m_strDateFormat;
    }



    /**
     * Reloads properties from the server each time the tab is shown, using the ids stored by the
     * last getM_strInit.
     */
    public void renderPropertyTab() {
        m_bError=false;
        m_strErrorMsg="";
        m_strSelectedTab= "PropertiesTab";
        m_iSubMode=-1;

        // Setting action 1 also matters for history: renderHistoryTab keeps the current action, so
        // the next history view after this requests the first page.
        m_iAction=1;
        this.WFGetWorkitemProperty();
    }

    /**
     * Does not set m_iAction. After getM_strInit or renderPropertyTab it is 1 and the first page
     * is requested; after Next or Previous the same step is requested again from the stored
     * markers. The sub mode reset returns ordering to the user's preference.
     */
    public void renderHistoryTab() {
        m_bError=false;
        m_strErrorMsg="";
        m_strSelectedTab= "HistoryTab";
        this.m_iSubMode=-1;
        this.WFGETWorkitemHistory();
    }
   
    /**
     * Action 3 makes the request builder start from the first row of the current page in reverse
     * order. Failures inside WFGETWorkitemHistory are already caught there, so this catch only
     * logs other exceptions. The empty string is the JSF action outcome.
     */
    public String PrevBatch() {
        try {
            //Calling previous batch
            m_iAction= 3;

            this.WFGETWorkitemHistory();//Get the workitem history
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }

    /**
     * Action 2 continues from the last row of the current page in the current order; a sub mode
     * set by AscBatch or DescBatch still applies.
     */
    public String NextBatch() {
        try {
            //Calling next batch
            m_iAction= 2;

            this.WFGETWorkitemHistory();
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }

        return "";
    }

    /**
     * Restarts the history from the beginning in ascending order. Action 4 sends only SortOrder A
     * with no markers, so the cleared markers are never sent, and the returned page sets fresh
     * ones. Sub mode 1 then keeps the following Next and Previous requests ascending.
     */
    public String AscBatch() {
         try {
             //init the member variable
             m_bError = false;
             m_strErrorMsg = "";
             m_strLastActionDateTime = "";
            m_strLastField = "";
            m_strFirstField = "";
            m_strFirstLogId = "";
                //Calling ascending batch
            m_iAction = 4;
                //Member Variable to get to know the current ordering
            m_bDescending = false;
            //setting new mode
            m_iSubMode = 1;
            //fetching batch
            this.WFGETWorkitemHistory();
         } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
         }

        return "";
    }

    /**
     * Descending counterpart of AscBatch: action 5 sends SortOrder D without markers, and sub mode
     * 2 keeps later paging descending. With m_bDescending false the page is shown in the order the
     * server returns it.
     */
    public String DescBatch() {
        try {
            //init the member variable
            m_bDescending = false;
            m_bError = false;
            m_strErrorMsg = "";
            m_strLastActionDateTime = "";
            m_strLastField = "";
            m_strFirstField = "";
            m_strFirstLogId = "";
            //Calling the descending Batch
            m_iAction = 5;
            //setting subBatchMode
            m_iSubMode = 2;
            //fetching batch
            this.WFGETWorkitemHistory();
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }

    public String getM_strLastActionDateTime() {
        return m_strLastActionDateTime;
    }

    public void setM_strLastActionDateTime(String m_strLastActionDateTime) {
        this.m_strLastActionDateTime = m_strLastActionDateTime;
    }

    public String getM_strFirstActionDateTime() {
        return m_strFirstActionDateTime;
    }

    public void setM_strFirstActionDateTime(String m_strFirstActionDateTime) {
        this.m_strFirstActionDateTime = m_strFirstActionDateTime;
    }

    public String getM_strLastLogId() {
        return m_strLastLogId;
    }

    public void setM_strLastLogId(String m_strLastLogId) {
        this.m_strLastLogId = m_strLastLogId;
    }

    public String getM_strFirstLogId() {
        return m_strFirstLogId;
    }

    public void setM_strFirstLogId(String m_strFirstLogId) {
        this.m_strFirstLogId = m_strFirstLogId;
    }

    public boolean isM_bEnablePrevBut() {
        return m_bEnablePrevBut;
    }

    public void setM_bEnablePrevBut(boolean m_bEnablePrevBut) {
        this.m_bEnablePrevBut = m_bEnablePrevBut;
    }

    public boolean isM_bEnableNextBut() {
        return m_bEnableNextBut;
    }

    public void setM_bEnableNextBut(boolean m_bEnableNextBut) {
        this.m_bEnableNextBut = m_bEnableNextBut;
    }
    
    //Function to generate the input Xml for get workitem history to be saved
    public String generateXML_GetWorkitemHistoryForSave() {

        //Creating object of WFInputXml class
        WFInputXml wfInputXml=new WFInputXml();

        //Append the Start Call Type and Call Name
        wfInputXml.appendStartCallName("WFGetWorkItemHistory", "Input");

        //Append the EngineName
        wfInputXml.appendTagAndValue("EngineName",m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());

        //Append the SessionId
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());

        //Append the Process Instance Id
        wfInputXml.appendTagAndValue("ProcessInstanceId",m_strProcessInstanceId);
        // The save request mirrors the view request but adds DetailAuditTrail Y. It pages with
        // m_strFirstField/m_strLastField and m_strFirstLog/m_strLastLog instead of the view
        // markers.
        wfInputXml.appendTagAndValue("ArchiveSearch",strArchivalMode);
        wfInputXml.appendTagAndValue("DetailAuditTrail","Y");

        //Get History Order either ascending or descending
        String strHistoryOrder=m_objWDSession.getM_objPreferences().getM_strWorkitemHistoryOrder();
        // Order resolution, worked for preference D: action 1 or 2 asks for D, and action 3 asks
        // for A and sets m_bDescending. Unlike generateXML_GetWorkitemHistory, an empty preference
        // is not replaced by A here, so it passes both branches unchanged.
        if(strHistoryOrder.equalsIgnoreCase("A"))//If Order is Ascending then
        {
            if (m_iAction==1){//If First request for history of workitem
                strHistoryOrder="A";//Get History order as Ascending
                m_bDescending=false;
            }
            else if(m_iAction==2){//If Next Batch is requested
                strHistoryOrder="A";//Get History order as Ascending
                m_bDescending=false;
            }
            else if(m_iAction==3){//If Previous Batch is requested
                // A previous batch reverses the requested order. m_bDescending is set here too,
                // but parseXML_GetWorkitemHistoryForSave does not read it and keeps rows in the
                // order received.
                strHistoryOrder="D";//Get History order as Descending
                m_bDescending=true;
            }
        }//If Order is Ascending then
        else if(strHistoryOrder.equalsIgnoreCase("D")) {//If Order is Descending then
            if (m_iAction==1){//If First request for history of workitem
                strHistoryOrder="D";//Get History order as Descending
                m_bDescending=false;
            }
            else if(m_iAction==2){//If Next Batch is requested
                strHistoryOrder="D";//Get History order as Descending
                m_bDescending=false;
            }
            else if(m_iAction==3){//If Previous Batch is requested
                strHistoryOrder="A";//Get History order as Ascending
                m_bDescending=true;
            }
        }//If Order is Descending then
         
         // The sub mode overrides the preference: with preference D and sub mode 1, a next request
         // gets D from the block above and then A here. SaveData resets the sub mode to -1 before
         // saving, so during a save the preference decides the order.
         if( (m_iAction==4) || ( m_iSubMode == 1)){
            if(m_iAction==4){//If Ascending Batch is requested
                strHistoryOrder = "A";//Get History order as Ascending
                m_bDescending=false;
            }if(m_iAction==2){//If Next Batch is requested
                strHistoryOrder="A";//Get History order as Ascending
                m_bDescending=false;
            } if (m_iAction==3){//If prev Batch is requested
                strHistoryOrder="D";//Get History order as Descending
                m_bDescending=true;
            }
         }else if( m_iAction==5 || m_iSubMode == 2){
            if(m_iAction==5){//If Descending Batch is requested
                strHistoryOrder = "D";//Get History order as Descending
                m_bDescending=false;
            }if(m_iAction==2){//If Next Batch is requested
                strHistoryOrder="D";//Get History order as Descending
                m_bDescending=false;
            } if (m_iAction==3){//If prev Batch is requested
                strHistoryOrder="A";//Get History order as Ascending
                m_bDescending=true;
            }
         }

        //Append the History Order
        if((m_iAction == 1) )
             wfInputXml.appendTagAndValue("SortOrder",strHistoryOrder);
        else if((m_iAction == 3))
        {//if batchflag eq 3 then
            // A previous batch starts from the first row of the last saved batch.
            wfInputXml.appendTagAndValue("SortOrder",strHistoryOrder);
            wfInputXml.appendTagAndValue("LastValue",m_strFirstField);
            wfInputXml.appendTagAndValue("LogId",m_strFirstLog);
        }
        else if((m_iAction == 2))
        {
            // Next batch, the usual step of the save loop, continues from the last row of the
            // previous batch. parseXML_GetWorkitemHistoryForSave switches m_iAction to 2 after
            // each batch that has more rows to come.
            wfInputXml.appendTagAndValue("SortOrder",strHistoryOrder);
            wfInputXml.appendTagAndValue("LastValue",m_strLastField);
            wfInputXml.appendTagAndValue("LogId",m_strLastLog);
        }
        else if( (m_iAction == 4) || (m_iAction == 5)  )//if batchflag eq 4 or batchflag eq 5 then
        {
            // Actions 4 and 5 send a fixed order with no markers; any other action value sends no
            // SortOrder at all.
            if((m_iAction == 4)){
                wfInputXml.appendTagAndValue("SortOrder","A");
            }
            else{
                wfInputXml.appendTagAndValue("SortOrder","D");
            }
        }//end if
        
        //Append the NoOfRecordsToFetch
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch",m_objWDSession.getM_objPreferences().getBatchSize());
        // The cabinet setting ActionDescription, default Y, drives both flags sent. When it is Y
        // the parsers also require an ActionDescription element in each row, and ActionData shows
        // that text instead of building its own.
        String strActionDescription = WDCabinetList.getConfValue(this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(),"ActionDescription","Y");
        if(strActionDescription.equalsIgnoreCase("Y")){
            wfInputXml.appendTagAndValue("ActionDescription","Y");
            wfInputXml.appendTagAndValue("EnableMultiLingual","Y");
        }
        else{
            wfInputXml.appendTagAndValue("ActionDescription","N");
            wfInputXml.appendTagAndValue("EnableMultiLingual","N");
        }
        wfInputXml.appendTagAndValue("EscapeSpecialChar","Y");

        //Append the End Call Type and Call Name
        wfInputXml.appendEndCallName("WFGetWorkItemHistory", "Input");
        //Return the  generated XML
        return wfInputXml.toString();

    }
    /**
     * Parse Workitem History
     * @param strOutputXml Contains Workitem History
     * @throws java.io.IOException
     * @throws nu.xom.ParsingException
    */
    public void parseXML_GetWorkitemHistory(String strOutputXml) throws IOException,ParsingException{
        
        Element historyList=null;
        Elements historyInfo=null;
        ArrayList objTempHistory;

        m_iHistoryCount=1;
        //Initialize the member variables
        m_bError=false;
        // Cleared here and set again only for TotalCount 0 or code 18, so a page with rows and
        // status 0 leaves it false.
        m_bNoHistory=false;
        m_strErrorMsg="";
        Builder build = new Builder();//Build the Document using strOutput XML
        // U+0015 characters are removed before parsing because XML 1.0 does not allow that control
        // character and XOM would reject the document. The call status below is still read from
        // the unstripped string.
        Document doc = build.build(new StringReader(strOutputXml.replace("\u0015","")));
        Element root = doc.getRootElement();//Get the root element
        m_arrWorkitemHist = new ArrayList();//Holds workitem History
        m_arrWorkitemHist.clear();
        int iTotalCount=0;
        int iHistoryCount=0;
         objTempHistory = new ArrayList();
         ArrayList tmpArrWorkitemHist = new ArrayList();

        WDCallStatus objWDCallStatus=new WDCallStatus();
        objWDCallStatus.populateCallStatus(strOutputXml);//populating the Call status
        // With code 0 the root must contain CreatedBy, CreatedDateTime and ProcessName elements.
        // XOM's getFirstChildElement returns null for a missing one, and the getValue call then
        // throws NullPointerException, which WFGETWorkitemHistory records as the error.
        if(objWDCallStatus.getM_iMainCode()==0){
            //Getting the above details from the XML
            m_strCreatedBy=WDUtility.getConcatFields(root.getFirstChildElement("CreatedBy").getValue(),WDUtility.getValueFromTag(root,"CreatedByPersonalName"));
            m_strCreatedDateTime=WDUtility.dateDBtoLocal(root.getFirstChildElement("CreatedDateTime").getValue(), m_strDateFormat, "/");
            m_strProcessName=root.getFirstChildElement("ProcessName").getValue();
            // Without a HistoryList element the page list stays empty, and the Previous and Next
            // flags keep their earlier values, since they are only recomputed inside this branch.
            historyList=root.getFirstChildElement("HistoryList");//Holds history list
            Element totalCount=root.getFirstChildElement("TotalCount");

            if(historyList!= null){//Parsing Complete Workitem history list xml
                //Getting Total Records
                iTotalCount=Integer.parseInt(totalCount.getValue());
                // A total of 0 sets the no-history flag and message but not m_bError, and any rows
                // that follow are still read.
                if(iTotalCount==0){
                    m_bNoHistory=true;
                    m_strErrorMsg=WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND","wdgen");
                }
                historyInfo=historyList.getChildElements("HistoryInfo");//Getting HistoryInfo elements
                iHistoryCount=historyInfo.size();//Getting History count
                //Read All History
                for(int iLoop=0;iLoop < iHistoryCount;iLoop++){
                    WDWorkitemHistoryInfo objWorkitemHistory=new WDWorkitemHistoryInfo();

                    // Each HistoryInfo must carry ActivityId, ActionId, ActionDateTime, FieldId,
                    // WorkItemId and LogId. ActivityName and UserId are optional, and Username,
                    // PersonalName and the remaining tags go through WDUtility.getValueFromTag.
                    if(historyInfo.get(iLoop).getFirstChildElement("ActivityName") != null )
                        objWorkitemHistory.setM_strActivityName(historyInfo.get(iLoop).getFirstChildElement("ActivityName").getValue());
                    objWorkitemHistory.setM_strActivityId(historyInfo.get(iLoop).getFirstChildElement("ActivityId").getValue());
                    objWorkitemHistory.setM_strActionId(historyInfo.get(iLoop).getFirstChildElement("ActionId").getValue());
                    if(historyInfo.get(iLoop).getFirstChildElement("UserId") != null )
                        objWorkitemHistory.setM_strUserId(historyInfo.get(iLoop).getFirstChildElement("UserId").getValue());
                    objWorkitemHistory.setM_strWorkstepHeader("");//At PI Name
                    objWorkitemHistory.setM_strUserName(WDUtility.getValueFromTag(historyInfo.get(iLoop),"Username"));
                    objWorkitemHistory.setM_strPersonalName(WDUtility.getValueFromTag(historyInfo.get(iLoop),"PersonalName"));
                    objWorkitemHistory.setM_strActionDateTime(WDUtility.dateDBtoLocal(historyInfo.get(iLoop).getFirstChildElement("ActionDateTime").getValue(), m_strDateFormat, "/"));
                    objWorkitemHistory.setM_strFieldId(historyInfo.get(iLoop).getFirstChildElement("FieldId").getValue());
                    objWorkitemHistory.setM_strWorkItemId(historyInfo.get(iLoop).getFirstChildElement("WorkItemId").getValue());
                    objWorkitemHistory.setM_strLogId(historyInfo.get(iLoop).getFirstChildElement("LogId").getValue());

                    objWorkitemHistory.setM_strConcernedAuthInfo(WDUtility.getValueFromTag(historyInfo.get(iLoop),"ConcernedAuthInfo"));
                    objWorkitemHistory.setM_strFieldPersonalName(WDUtility.getValueFromTag(historyInfo.get(iLoop),"PersonalFieldName"));
                    // The cabinet setting is read again for every row; when it is Y the row must
                    // contain ActionDescription.
                    String strActionDescription = WDCabinetList.getConfValue(this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(),"ActionDescription","Y");
                    if(strActionDescription.equalsIgnoreCase("Y"))
                        objWorkitemHistory.setM_strActionDescription(historyInfo.get(iLoop).getFirstChildElement("ActionDescription").getValue());
                    //set variable history from this section
                    if (objWorkitemHistory.getM_strActionId().equalsIgnoreCase("75")){
                        // How FieldName is read depends on ActionId. For 75 it goes through
                        // getValueFromTag, for 15, 16, 9 and 10 it is a container of nested
                        // values, and for 112 it is read together with mail fields. For 701 to 704
                        // it comes with a required TaskName; otherwise it is read only when
                        // present.
                        objWorkitemHistory.setM_strFieldName(WDUtility.getValueFromTag(historyInfo.get(iLoop),"FieldName"));
                    }
                    else if(objWorkitemHistory.getM_strActionId().equalsIgnoreCase("15")||objWorkitemHistory.getM_strActionId().equalsIgnoreCase("16")||objWorkitemHistory.getM_strActionId().equalsIgnoreCase("9")||objWorkitemHistory.getM_strActionId().equalsIgnoreCase("10")){
                        // XOM's getValue returns the concatenated text of all descendants, so
                        // FieldName holds the joined text. The nested Name, Value, ExceptionName
                        // and ExceptionComments feed ActionData's cases 9, 10, 15 and 16.
                        objWorkitemHistory.setM_strFieldName(historyInfo.get(iLoop).getFirstChildElement("FieldName").getValue());
                        Element rootField=historyInfo.get(iLoop).getFirstChildElement("FieldName");
                        objWorkitemHistory.setM_strName(WDUtility.getValueFromTag(rootField,"Name"));
                        objWorkitemHistory.setM_strValue(WDUtility.getValueFromTag(rootField,"Value"));
                        objWorkitemHistory.setM_strExceptionName(WDUtility.getValueFromTag(rootField,"ExceptionName"));
                        objWorkitemHistory.setM_strExceptionComments(WDUtility.getValueFromTag(rootField,"ExceptionComments"));
                    }
                    else if(objWorkitemHistory.getM_strActionId().equalsIgnoreCase("112")){
                        Element FieldName=historyInfo.get(iLoop).getFirstChildElement("FieldName");
                        objWorkitemHistory.setM_strFieldName(historyInfo.get(iLoop).getFirstChildElement("FieldName").getValue());
                        // Each mail field is taken from the row when present and otherwise from
                        // inside FieldName. MailCC, MailTo, MailFrom and MailSubject must exist in
                        // one of the two places, while MailBCC may be absent from both.
                        if(historyInfo.get(iLoop).getFirstChildElement("MailCC") != null )
                            objWorkitemHistory.setM_strMailCC(historyInfo.get(iLoop).getFirstChildElement("MailCC").getValue());
                        else
                            objWorkitemHistory.setM_strMailCC(FieldName.getFirstChildElement("MailCC").getValue());
                        if(historyInfo.get(iLoop).getFirstChildElement("MailTo") != null )
                            objWorkitemHistory.setM_strMailTo(historyInfo.get(iLoop).getFirstChildElement("MailTo").getValue());
                        else
                            objWorkitemHistory.setM_strMailTo(FieldName.getFirstChildElement("MailTo").getValue());
                        if(historyInfo.get(iLoop).getFirstChildElement("MailFrom") != null )
                            objWorkitemHistory.setM_strMailFrom(historyInfo.get(iLoop).getFirstChildElement("MailFrom").getValue());
                        else
                            objWorkitemHistory.setM_strMailFrom(FieldName.getFirstChildElement("MailFrom").getValue());
                        if(historyInfo.get(iLoop).getFirstChildElement("MailSubject") != null )
                            objWorkitemHistory.setM_strMailSubject(historyInfo.get(iLoop).getFirstChildElement("MailSubject").getValue());
                        else
                            objWorkitemHistory.setM_strMailSubject(FieldName.getFirstChildElement("MailSubject").getValue());
                        if(historyInfo.get(iLoop).getFirstChildElement("MailBCC") != null )
                            objWorkitemHistory.setM_strMailBCC(historyInfo.get(iLoop).getFirstChildElement("MailBCC").getValue());
                        else   if(FieldName.getFirstChildElement("MailBCC")!=null)
                            objWorkitemHistory.setM_strMailBCC(FieldName.getFirstChildElement("MailBCC").getValue());
                    }
                    else if(objWorkitemHistory.getM_strActionId().equalsIgnoreCase("701")  || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("702") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("703") || objWorkitemHistory.getM_strActionId().equalsIgnoreCase("704")){
                        if (historyInfo.get(iLoop).getFirstChildElement("FieldName") != null )
                            objWorkitemHistory.setM_strFieldName(historyInfo.get(iLoop).getFirstChildElement("FieldName").getValue());
                        objWorkitemHistory.setM_strTaskName(historyInfo.get(iLoop).getFirstChildElement("TaskName").getValue());
                    }else{
                        if(historyInfo.get(iLoop).getFirstChildElement("FieldName") != null)
                            objWorkitemHistory.setM_strFieldName(historyInfo.get(iLoop).getFirstChildElement("FieldName").getValue());
                    }
                    
                    // ActionData needs the fields set above, so it runs after the action-specific
                    // reads; it throws NumberFormatException when ActionId is not an integer.
                    String strActionData=ActionData(objWorkitemHistory);//Getting ActionData for each HistoryInfo
                    objWorkitemHistory.setM_strActionData(strActionData);
                    // Markers store the raw ActionDateTime, not the localized value, because they
                    // are sent back to the server as LastValue. A single-row page sets both first
                    // and last from the same row.
                    if(iLoop==0){
                        m_strFirstLogId=historyInfo.get(iLoop).getFirstChildElement("LogId").getValue();//Set the first LogId
                        m_strFirstActionDateTime=historyInfo.get(iLoop).getFirstChildElement("ActionDateTime").getValue();//Set the first ActionDateTime
                    }
                    if(iLoop==(iHistoryCount-1)){
                        m_strLastLogId=historyInfo.get(iLoop).getFirstChildElement("LogId").getValue();//Set the last LogId
                        m_strLastActionDateTime=historyInfo.get(iLoop).getFirstChildElement("ActionDateTime").getValue();//Set the last ActionDateTime
                    }
                    //Add workitem History to workitem History List
                    tmpArrWorkitemHist.add(objWorkitemHistory);
                }//End of History Reading from XML

            // Reversal example: a Previous request from a page whose first log id is L10 may
            // return L9, L8, L7, which makes first L9 and last L7. Reversing gives L7, L8, L9, and
            // the swap makes first L7 and last L9, so another Previous continues from L7 and Next
            // from L9.
            if(m_bDescending){
                for(int iCount=tmpArrWorkitemHist.size()-1;iCount>=0;iCount--){
                   objTempHistory.add(tmpArrWorkitemHist.get(iCount));
                }
                String strTmp="";
                strTmp=new String(m_strFirstLogId);
                m_strFirstLogId=m_strLastLogId;
                m_strLastLogId=strTmp;
                strTmp=new String(m_strFirstActionDateTime);
                m_strFirstActionDateTime=m_strLastActionDateTime;
                m_strLastActionDateTime=strTmp;
            }else{
                for(int iCount=0;iCount<=tmpArrWorkitemHist.size()-1;iCount++){
                   objTempHistory.add(tmpArrWorkitemHist.get(iCount));
                }
            }
                // Header rows: whenever a row's ActivityId differs, ignoring case, from the row
                // before it, a row with the AT label, the activity name and empty data and time is
                // inserted first. Ids 5, 5, 7 become header, 5, 5, header, 7. Each page starts
                // with a header because the comparison starts from an empty id.
                String strNewActivityId="";
                String strLastActivityId="";
                for(int iCount=0;iCount<objTempHistory.size();iCount++){
                    WDWorkitemHistoryInfo objHistory=new WDWorkitemHistoryInfo();
                    objHistory=(WDWorkitemHistoryInfo)objTempHistory.get(iCount);
                    strNewActivityId = objHistory.getM_strActivityId();//store first activityid
                    if(!strLastActivityId.equalsIgnoreCase(strNewActivityId)){//store activity details

                        WDWorkitemHistoryInfo objAddHistory=new WDWorkitemHistoryInfo();
                        objAddHistory.setM_strActionData("");
                        objAddHistory.setM_strActionDateTime("");
                        String strHeader = WDUtility.GetRSBMessage("AT","WDGEN")+" " + objHistory.getM_strActivityName();
                        objAddHistory.setM_strWorkstepHeader(strHeader);
                        
                        m_arrWorkitemHist.add(objAddHistory);
                    }
                    m_arrWorkitemHist.add(objHistory);
                    strLastActivityId=strNewActivityId;
                }
                
                    // Button rules compare TotalCount from the reply with the rows on this page.
                    // With TotalCount 25 and 10 rows, a first, ascending or descending page
                    // enables only Next, while a page reached by Next or Previous enables both.
                    // Other action values leave both disabled.
                    m_bEnablePrevBut = false;//initialisation
                    m_bEnableNextBut = false;
                    if ((m_iAction == 1)
                            || (m_iAction == 4)
                            || (m_iAction == 5)) {//If First, ascending or descending request for history of workitem
                        if (iTotalCount > iHistoryCount) {//if enable next button
                            m_bEnableNextBut = true;
                        } else {
                            m_bEnableNextBut = false;
                        }//end else
                    } else if (m_iAction == 2) {//  if batchflag eq 2 then
                        m_bEnablePrevBut = true;
                        if (iTotalCount > iHistoryCount) {//if enable next button   enablenext = yes
                            m_bEnableNextBut = true;
                        } else {
                            m_bEnableNextBut = false;  //   enablenext = no
                        }// end else
                    } else if (m_iAction == 3) {// if batchflag eq 3 then
                        m_bEnableNextBut = true;
                        if (iTotalCount > iHistoryCount) {// if enable previous button   enableprev = yes
                            m_bEnablePrevBut = true;
                        } else {
                            m_bEnablePrevBut = false;// enableprev = no
                        }//end else
                    } //end if

        }
        }else if (objWDCallStatus.getM_iMainCode() == 18) 
                    {//if no records are found
                        // Code 18 marks both no history and an error, with the no-record message;
                        // the page list was already replaced by an empty one at the start of the
                        // parse.
                        m_bNoHistory=true;
                        m_bError=true;
                        m_strErrorMsg=WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND", "wdgen");
                         m_bEnableNextBut = false;//initialisation
                           m_bEnablePrevBut = false;
                    }
                    else if (objWDCallStatus.getM_iMainCode() == 11)
                    {
                        // Code 11 reports the call's subject; unlike 18 it clears the no-history
                        // flag.
                        m_bNoHistory=false;
                        m_bError=true;
                        m_strErrorMsg=objWDCallStatus.getM_strSubject();
                         m_bEnableNextBut = false;//initialisation
                           m_bEnablePrevBut = false;
                    }else{
                        // Any other code reports the server's error message and disables both
                        // buttons.
                        m_bError=true;
                        m_strErrorMsg=objWDCallStatus.getM_strErrorMsg();
                        m_bEnableNextBut = false;//initialisation
                        m_bEnablePrevBut = false;  
                    }
    }

    public boolean isM_bDescending() {
        return m_bDescending;
    }

    public void setM_bDescending(boolean m_bDescending) {
        this.m_bDescending = m_bDescending;
    }

    public String getM_strCreatedBy() {
        return m_strCreatedBy;
    }

    public void setM_strCreatedBy(String m_strCreatedBy) {
        this.m_strCreatedBy = m_strCreatedBy;
    }

    public String getM_strCreatedDateTime() {
        return m_strCreatedDateTime;
    }

    public void setM_strCreatedDateTime(String m_strCreatedDateTime) {
        this.m_strCreatedDateTime = m_strCreatedDateTime;
    }

    public String getM_strProcessName() {
        return m_strProcessName;
    }

    public void setM_strProcessName(String m_strProcessName) {
        this.m_strProcessName = m_strProcessName;
    }

    public String getM_strSortOrder() {
        return m_strSortOrder;
    }

    public void setM_strSortOrder(String m_strSortOrder) {
        this.m_strSortOrder = m_strSortOrder;
    }

    //Fetch the complete workitem history batch by batch and prepare the history string to save
    public String SaveWorkitemHistory(){
        // Drives the export loop. Each pass builds a request, sends it, parses one batch into
        // m_arrTotalHistoy and appends that batch to strData as tab-separated lines. The loop ends
        // when the parser clears m_bNextFetchAction, when a batch sets m_bError, or when the
        // running row count passes the session's maximum. It returns the accumulated text, or an
        // empty string on no history or an exception.
        try{
            m_bError=false;
            m_strErrorMsg="";
            // These resets also touch view state: m_iAction is left at 1 or 2 after the save,
            // which a later renderHistoryTab uses, while the on-screen markers are untouched.
            m_iAction=1;
            m_bNoHistory=false;
            m_bNextFetchAction=true;
            m_iTotalSize=0;
            strData.setLength(0);
            while(m_bNextFetchAction && !m_bError){
                // The check runs before each fetch and compares strictly, and m_iTotalSize
                // includes header rows, so one batch can go past the limit. With a maximum of 100
                // and batches adding 45 rows each, totals run 45, 90, 135, and the loop stops only
                // after the third batch.
                if(m_iTotalSize > m_objWDSession.getM_iMaxRowSize()){//Stop fetching once the maximum row size is crossed
                    m_bNextFetchAction=false;
                    // continue goes back to the while condition, which is now false, so no further
                    // request is sent.
                    continue;
                }
                // A fresh list per pass means each append below writes only the rows of this
                // batch.
                m_arrTotalHistoy=new ArrayList();
                String strInputXml="";
                String strOutputXml="";
                strInputXml=this.generateXML_GetWorkitemHistoryForSave();
                strOutputXml=WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
                this.parseXML_GetWorkitemHistoryForSave(strOutputXml);
                // A batch with code 18 ends the export at once. strData keeps what earlier batches
                // appended, and SaveData writes strData rather than this return value.
                if(m_bNoHistory)
                    return "";
                String space = "\t";
                // Every batch repeats the column line, so a three-batch export contains it three
                // times.
                strData.append("\r\nActivity Name"+space+"Time"+space+"Workitem History");
                for(int iLoop=0;iLoop < m_arrTotalHistoy.size();iLoop++){
                    WDWorkitemHistoryInfo objHistory=(WDWorkitemHistoryInfo)m_arrTotalHistoy.get(iLoop);
                    // Header rows have text only in the first column and entries only in the
                    // second and third. A header gives the AT label and activity name followed by
                    // two tabs; an entry gives a tab, the time, a tab and the action text.
                    strData.append("\r\n"+objHistory.getM_strWorkstepHeader()+space+objHistory.getM_strActionDateTime()+space+objHistory.getM_strActionData());
                }
            }
        }catch(Exception e){
            // The batch list and save markers are cleared; strData keeps whatever was appended
            // before the failure.
            WDUtility.printErr(e.getMessage(), e);
            m_bError=true;
            m_strErrorMsg=e.getMessage();
            m_arrTotalHistoy=new ArrayList();
            m_strLastField="";
            m_strFirstField="";
            m_strLastLog="";
            m_strFirstLog="";
            return "";
        }
        // strData is cleared at the start of each save, so it holds only this save's history.
        return strData.toString();
    }

    /**
     * Builds the property block of the export from m_arrWorkitemList as loaded by the last
     * property call, without contacting the server. It writes a title with the process instance
     * id, then one label, tab and value line per field, and ends with a line break. With no list
     * only the title and the final break are written.
     */
    public String SaveDataString(){
    StringBuffer strDataString=new StringBuffer();
    WDWorkitemBean objWorkitemProp=null;
    String space = "\t";
    // The title is the WORKITEM_PROPERTIES text, the DOT text, a space and the process instance id
    // taken from the request.
    strDataString.append(WDUtility.GetRSBMessage("WORKITEM_PROPERTIES","WDGEN")+WDUtility.GetRSBMessage("DOT","WDGEN")+" "+m_strProcessInstanceId);
    if(m_arrWorkitemList!= null){
        for(int iLoop=0;iLoop < m_arrWorkitemList.size();iLoop++){
            objWorkitemProp=(WDWorkitemBean)m_arrWorkitemList.get(iLoop);
            strDataString.append("\r\n"+WDUtility.GetRSBMessage("LABEL_PROCESSNAME","WDGEN")+space+objWorkitemProp.getM_strRouteName());
            strDataString.append("\r\n"+WDUtility.GetRSBMessage("LABEL_QUEUE","WDGEN")+space+objWorkitemProp.getM_strQueueName());
            // User and bracketed personal name are joined with no separator, giving u1[P], or just
            // u1 when the personal name was empty.
            strDataString.append("\r\n"+WDUtility.GetRSBMessage("D_CREATEBY","WDGEN")+space+objWorkitemProp.getM_strCreatedByUserName()+objWorkitemProp.getM_strCreatedByPersonalName());
            strDataString.append("\r\n"+WDUtility.GetRSBMessage("INTODUCED_BY","WDGEN")+space+objWorkitemProp.getM_strIntroducedBy()+objWorkitemProp.getM_strIntroducedByPersonalName());
            strDataString.append("\r\n"+WDUtility.GetRSBMessage("WL_STATE","WDGEN")+space+objWorkitemProp.getM_strWorkitemState());
            strDataString.append("\r\n"+WDUtility.GetRSBMessage("WL_CHECKLIST_STATUS","WDGEN")+space+objWorkitemProp.getM_strCheckListCompleteFlag());
            strDataString.append("\r\n"+WDUtility.GetRSBMessage("WL_EXCP_STATUS","WDGEN")+space+objWorkitemProp.getM_strInstrumentStatus());
            strDataString.append("\r\n"+WDUtility.GetRSBMessage("WL_LOCKED_BY","WDGEN")+space+objWorkitemProp.getM_strLockedByUserName()+objWorkitemProp.getM_strLockedByPersonalName());
            strDataString.append("\r\n"+WDUtility.GetRSBMessage("WL_LOCKED_DATE","WDGEN")+space+objWorkitemProp.getM_strLockedTime());
            strDataString.append("\r\n"+WDUtility.GetRSBMessage("WL_ASSIGNED_TO","WDGEN")+space+objWorkitemProp.getM_strAssignedTo()+objWorkitemProp.getM_strAssignedToPersonalName());
            strDataString.append("\r\n"+WDUtility.GetRSBMessage("WL_INTRODUCED_ON","WDGEN")+space+objWorkitemProp.getM_strIntroductionDateTime());
            strDataString.append("\r\n"+WDUtility.GetRSBMessage("D_CREATED_ON","WDGEN")+space+objWorkitemProp.getM_strCreationDateTime());
            strDataString.append("\r\n"+WDUtility.GetRSBMessage("LABEL_WORKITEMNAME","WDGEN")+space+objWorkitemProp.getM_strProcessInstanceId());
            strDataString.append("\r\n"+WDUtility.GetRSBMessage("WL_WORKSTEP_NAME","WDGEN")+space+objWorkitemProp.getM_strActivityName());
            strDataString.append("\r\n"+WDUtility.GetRSBMessage("WL_PRIORITY","WDGEN")+space+objWorkitemProp.getM_strPriorityLevel());
            strDataString.append("\r\n"+WDUtility.GetRSBMessage("LABEL_TURNAROUND_TIME","WDGEN")+space+objWorkitemProp.getM_strTurnAroundTime());
        }
    }
    // This trailing break plus the leading break of the history header in SaveData leaves one
    // empty line between the two blocks.
    strDataString.append("\r\n");
    return strDataString.toString();
    }

    //function creation for retriving history data
    public String SaveWorkitemHistData(){
    // Appends a title, a created-on line and a created-by line, then the rows of m_arrTotalHistoy,
    // to the shared strData buffer without clearing it, and returns the buffer's full contents.
    // m_arrTotalHistoy holds only the most recent saved batch, and lines here are separated by
    // blank lines.
    String space = "\t";
    strData.append(WDUtility.GetRSBMessage("WORKITEM_HISTORY","WDGEN") + WDUtility.GetRSBMessage("DOT","WDGEN")+" "+m_strProcessInstanceId);
    strData.append("\r\n\r\n" + WDUtility.GetRSBMessage("D_CREATED_ON","WDGEN") + space + m_strCreatedDateTime);
    strData.append("\r\n\r\n" + WDUtility.GetRSBMessage("D_CREATEBY","WDGEN") + space + m_strCreatedBy);
        for(int iLoop=0;iLoop < m_arrTotalHistoy.size();iLoop++){
            WDWorkitemHistoryInfo objHistory=(WDWorkitemHistoryInfo)m_arrTotalHistoy.get(iLoop);

            strData.append("\r\n\r\n"+objHistory.getM_strWorkstepHeader()+space+objHistory.getM_strActionDateTime()+space+objHistory.getM_strActionData());
        }
         return strData.toString();
    }

    /**
     * Text export: sets option 1 and delegates. SaveData catches exceptions itself, so the outcome
     * is reported through m_bError.
     */
    public String SaveDataTXT() {
         try {
                m_iSaveOption=1;//Put save option as 1 for save as text file
                this.SaveData();
          } catch (Exception e) {
          }
         return "";
    }

    //save workitem property and history data in a text file
      public String SaveData() {
          // Resetting the sub mode makes the export follow the user's preferred order; it also
          // drops any ascending or descending choice made on screen.
          m_iSubMode=-1;
         try {
             //init member variables
          m_bError = false;
          m_strErrorMsg = "";
            String strEncoding="";
            // Cabinet setting Encoding, default UTF-8. It is used for the file name's
            // percent-encoding, the response character encoding and the conversion of every string
            // written.
            strEncoding = WDCabinetList.getConfValue(this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(),"Encoding","UTF-8");
           
            // Properties come from the list already loaded, so they reflect the last property call
            // rather than a fresh server read.
            String strSaveData=this.SaveDataString();//Get the string of Workitem property
            if(m_bError)
                return "";
            // The history is fully fetched before any header or byte is written, so a failing
            // fetch returns with the response untouched and the page renders normally.
            this.SaveWorkitemHistory();//Prepare history string to save it in text file
            if(m_bError)
                return "";

            HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
            HttpServletResponse response = (HttpServletResponse)FacesContext.getCurrentInstance().getExternalContext().getResponse();
            Object out = null;
            // The stream is obtained first, but nothing is written until all headers are set, so
            // the headers still reach the client.
            out = response.getOutputStream();
            // These three headers keep browsers and proxies from caching the download.
            response.setHeader("Cache-Control", "no-store");//Setting Cahce control to no-store
            response.setHeader("Pragma", "no-cache");//Setting Pragma to no-cache
            response.setDateHeader ("Expires", -1L);//Setting Expires to -1


            //Compute the file name
            String FileName="";
            // An option other than 1 to 3 leaves the name empty; the three keys differ only in the
            // file name, since the content is the same tab-separated text.
            if(m_iSaveOption==1)
                FileName=WDUtility.GetRSBMessage("WORKITEM_PROPERTIES_TXT","WDGEN");
            else if(m_iSaveOption==2)
                FileName=WDUtility.GetRSBMessage("WORKITEM_PROPERTIES_CSV","WDGEN");
            else if(m_iSaveOption==3)
                FileName=WDUtility.GetRSBMessage("WORKITEM_PROPERTIES_XLS","WDGEN");

            //Replace the space character with _
            FileName=FileName.replace(" ", "_");

            //Change the Encoding format of the filename
            if (request.getHeader("User-Agent").indexOf("MSIE") != -1) {
            // Spaces were turned into underscores above, which also keeps URLEncoder from writing
            // them as plus signs. User agents containing MSIE get a plain filename parameter, and
            // others get the filename* form labelled UTF-8, while the percent-encoding itself uses
            // strEncoding.
            response.addHeader("Content-Disposition", "attachment; filename="+URLEncoder.encode(FileName, strEncoding));
            } else {
            response.addHeader("Content-Disposition", "attachment; filename*=UTF-8''"+URLEncoder.encode(FileName, strEncoding));
            }

            //Set the content type
            if(System.getProperty("user.language").equals("zh"))
            {
                if (request.getHeader("User-Agent").indexOf("MSIE ") != -1){
                    response.setContentType("Application/unknown; charset=BIG5");
                }  else {
                    response.setContentType("Application/octet-stream; charset=BIG5");
                }
            }
            else
            {
                if (request.getHeader("User-Agent").indexOf("MSIE") != -1) {
                    response.setContentType("Application/unknown");
                } else {
                    response.setContentType("Application/octet-stream");
                }
            }


            //Set the Encoding
            response.setCharacterEncoding(strEncoding);

            //Initialize the Output Stream
            OutputStream owriter = null;
            //Get the output Stream
            if (out instanceof OutputStream) {
                // getOutputStream returns a ServletOutputStream, which is an OutputStream, so both
                // instanceof checks pass.
                owriter = (OutputStream) out;
            }
            //Print the content
            if (out instanceof OutputStream) {
                // The property block is written and flushed first, then the history header and the
                // accumulated strData.
                owriter.write(strSaveData.getBytes(strEncoding));
                owriter.flush();
            }

            //Now preparing the history header and then save the history string in text file
            String space = "\t";
             // The history header has a title with the process instance id, then created-on and
             // created-by lines taken from the fields set by the last history parse.
             StringBuffer hist = new StringBuffer();
             hist.append("\r\n");
             hist.append(WDUtility.GetRSBMessage("WORKITEM_HISTORY","WDGEN") + WDUtility.GetRSBMessage("DOT","WDGEN")+" "+m_strProcessInstanceId);
             hist.append("\r\n" + WDUtility.GetRSBMessage("D_CREATED_ON","WDGEN") + space + m_strCreatedDateTime);
             hist.append("\r\n" + WDUtility.GetRSBMessage("D_CREATEBY","WDGEN") + space + m_strCreatedBy);
             owriter.write(hist.toString().getBytes(strEncoding));
             // strData holds the column lines and rows appended by SaveWorkitemHistory during this
             // save.
             owriter.write(strData.toString().getBytes(strEncoding));
            //Flush the content
            owriter.flush();
            //Close the Stream
            owriter.close();
            // The response was written directly, so responseComplete tells JSF to skip rendering
            // the view for this request.
            FacesContext.getCurrentInstance().responseComplete();
        } catch (Exception e) {
            // Exceptions here may come after bytes were already sent; the flag and message are
            // still stored for a later render.
            m_bError=true;
            m_strErrorMsg=e.getMessage();
        }

        return "";
    }

    /**
     * CSV export: option 2 only changes the file name key; the content is the same tab-separated
     * text as the text export.
     */
    public String SaveDataCSV() {
        try {
                m_iSaveOption=2; //Put save option as 2 for save as CSV
                this.SaveData();
          } catch (Exception e) {
          }
         return "";
    }

    /**
     * Excel export: the same content, with the file name key for option 3.
     */
    public String SaveDataExcel() {
        try {
                m_iSaveOption=3; //Put save option as 3 for save as Excel
                this.SaveData();
          } catch (Exception e) {
          }
         return "";
    }

    public ArrayList getM_arrTotalHistoy() {
        return m_arrTotalHistoy;
    }

    public void setM_arrTotalHistoy(ArrayList m_arrTotalHistoy) {
        this.m_arrTotalHistoy = m_arrTotalHistoy;
    }

    public boolean isM_bNextFetchAction() {
        return m_bNextFetchAction;
    }

    public void setM_bNextFetchAction(boolean m_bNextFetchAction) {
        this.m_bNextFetchAction = m_bNextFetchAction;
    }

    public String getM_strLastField() {
        return m_strLastField;
    }

    public void setM_strLastField(String m_strLastField) {
        this.m_strLastField = m_strLastField;
    }

    public String getM_strFirstField() {
        return m_strFirstField;
    }

    public void setM_strFirstField(String m_strFirstField) {
        this.m_strFirstField = m_strFirstField;
    }

    public String getM_strLastLog() {
        return m_strLastLog;
    }

    public void setM_strLastLog(String m_strLastLog) {
        this.m_strLastLog = m_strLastLog;
    }

    public String getM_strFirstLog() {
        return m_strFirstLog;
    }

    public void setM_strFirstLog(String m_strFirstLog) {
        this.m_strFirstLog = m_strFirstLog;
    }

    public boolean isM_bNoHistory() {
        return m_bNoHistory;
    }

    public void setM_bNoHistory(boolean m_bNoHistory) {
        this.m_bNoHistory = m_bNoHistory;
    }

    public int getM_iSaveOption() {
        return m_iSaveOption;
    }

    public void setM_iSaveOption(int m_iSaveOption) {
        this.m_iSaveOption = m_iSaveOption;
    }

    public int getM_iHistoryCount() {
        return m_iHistoryCount;
    }

    public void setM_iHistoryCount(int m_iHistoryCount) {
        this.m_iHistoryCount = m_iHistoryCount;
    }

    public String getM_strNoHistoryText() {
        return m_strNoHistoryText;
    }

    public void setM_strNoHistoryText(String m_strNoHistoryText) {
        this.m_strNoHistoryText = m_strNoHistoryText;
    }

        /**
     * To store Index List
     * @return <CODE>String</CODE> in which index list are stored
     */
    public String getStrCheckedIndexList() {
        return strCheckedIndexList;
    }
    /**
     * To store Index List
     * @param strCheckedIndexList is a <CODE>String</CODE> which contains index list
     */
    public void setStrCheckedIndexList(String strCheckedIndexList) {
        this.strCheckedIndexList = strCheckedIndexList;
    }

    public int getM_iSubMode() {
        return m_iSubMode;
    }

    public void setM_iSubMode(int m_iSubMode) {
        this.m_iSubMode = m_iSubMode;
    }

    public String getM_strTaskId() {
        return m_strTaskId;
    }

    public void setM_strTaskId(String m_strTaskId) {
        this.m_strTaskId = m_strTaskId;
    }

    public String getStrArchivalMode() {
        return strArchivalMode;
    }

    public void setStrArchivalMode(String strArchivalMode) {
        this.strArchivalMode = strArchivalMode;
    }

    //Function to get workitem history
    public void WFGETWorkitemHistory(){
        // Loads one history page for the current action, then separately collects the date-type
        // process variables of the workitem's current activity into attributeMap. A failing
        // history status is reported through flags by the parser, so the variable lookup still
        // runs. Only exceptions jump to the catch.
        m_bError=false;
        m_strErrorMsg="";
        String strProcessDefId = "",strProcessName = "",strActivityId="";
        try {
            String strInputXml="";
            String strOutputXml="";

            // The builder reads m_iAction and m_iSubMode and sets m_bDescending, which the parser
            // then reads, so the two calls must run in this order.
            strInputXml=this.generateXML_GetWorkitemHistory();
            strOutputXml=WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            
           this.parseXML_GetWorkitemHistory(strOutputXml);            
            //to get current activity name and processDefid
            WDWorkitems dWorkitems = (WDWorkitems)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("wDWorkitems");
            // The wDWorkitems session attribute supplies a LinkedHashMap of WorkdeskModel objects;
            // without it the variable lookup is skipped.
            if(dWorkitems != null){
                LinkedHashMap workitemMap = dWorkitems.getWorkItems();
                WorkdeskModel currentworkdesk;
                // Key example: process instance P1, workitem 3 and task 2 give P1_3_2; with no
                // task id the key is P1_3.
                if(m_strTaskId!=null && !m_strTaskId.isEmpty()){
                currentworkdesk = (WorkdeskModel)workitemMap.get(m_strProcessInstanceId+"_"+m_strWorkitemId+"_"+m_strTaskId);
                    
                }else
                {
                currentworkdesk = (WorkdeskModel)workitemMap.get(m_strProcessInstanceId+"_"+m_strWorkitemId);
                }
                int port = Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort());
                // A workitem not found in the map skips the lookup and leaves attributeMap
                // unchanged.
                if(currentworkdesk!=null){
                    strActivityId = currentworkdesk.getWorkitem().getWorkStageID();
                    strProcessDefId = currentworkdesk.getWorkitem().getRouteId();
                    strProcessName = currentworkdesk.getWorkitem().getRouteName();
                    //to get current activity variables
                    String strProcessVariables = WDProcess.WFGetProcessVariablesExt(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), port, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), m_objWDSession.getM_objUserInfo().getM_strSessionId(), strProcessDefId, strProcessName, strActivityId, "","","Y",currentworkdesk.getWorkitem().getVariantId());
                    //parse the strProcessVariables
                    WFXmlResponse procVarXmlRep = new WFXmlResponse(strProcessVariables);
                    // The variables reply is checked through WFXmlResponse first, and only
                    // MainCode 0 replaces attributeMap. A non-numeric MainCode throws to the outer
                    // catch.
                    int nprocVarMainCode = Integer.parseInt(procVarXmlRep.getVal("MainCode"));
                    if (nprocVarMainCode == 0) {
                        // Parse problems with the variables are only logged, so they never set
                        // m_bError or hide the history that was already loaded.
                        try {
                            //Process Variables
                            Builder builder = new Builder();
                            Document document = builder.build(new StringReader(strProcessVariables));
                            Element element = document.getRootElement();
                            //Process Variable List
                            attributeMap = new HashMap();
                            // Every child node of Attributes is passed, including text nodes,
                            // which extract ignores because it handles only elements. Attributes
                            // must exist, or the exception is logged by the inner catch.
                            for (int cnt = 0; cnt < element.getFirstChildElement("Attributes").getChildCount(); ++cnt) {
                                extract(element.getFirstChildElement("Attributes").getChild(cnt), attributeMap, "");
                            }
                        } catch (ParsingException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        } catch (IOException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        } catch (Exception ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        }
                    }
                }

            }
            //end of current activity
        } catch (Exception e) {
            // getLocalizedMessage is used here; for exceptions that do not override it, it returns
            // the same text as getMessage.
            m_bError=true;
            m_strErrorMsg=e.getLocalizedMessage();
        }
    }

  /**
   * Walks a process-variable element tree and records every date-type variable in parentMap under
   * its dotted path. Complex variables recurse with their name and a dot added to the prefix. Date
   * variables are stored with the upper-cased path as key and the path as written as value, and
   * other types are ignored. A complex Order holding a date Shipped yields ORDER.SHIPPED mapped to
   * Order.Shipped.
   */
  public static void extract(Node node, HashMap parentMap, String parent) throws IOException {//'node' is child element/node of XML 'doc'
        if (node instanceof Element) {
            Element element = ((Element) node);
            // Every element reached must carry a Type attribute at least two characters long,
            // since only the part after the first two characters is compared below; otherwise the
            // call throws.
            String type = element.getAttribute("Type").getValue();
            String length = (element.getAttribute("Length") == null) ? "" : element.getAttribute("Length").getValue();
            String unbounded = (element.getAttribute("Unbounded") == null) ? "" : element.getAttribute("Unbounded").getValue();
            String variableId = (element.getAttribute("VariableId") == null) ? "" : element.getAttribute("VariableId").getValue();
            String varfieldId = (element.getAttribute("VarFieldId") == null) ? "" : element.getAttribute("VarFieldId").getValue();
            variableId = variableId + '#' + varfieldId;
            if (type.substring(2).equals(WFConstants.NG_VAR_COMPLEX)) {
                for (int i = 0; i < element.getChildCount(); i++) {
                    // The prefix grows by one name per level, and the top-level call passes an
                    // empty prefix, so a top-level date variable is stored under its plain name.
                    extract(element.getChild(i), parentMap, parent + element.getQualifiedName() + ".");
                }
            } else if (type.substring(2).equals(WFConstants.NG_VAR_DATE)) {
                // Qualified names include any namespace prefix, which then becomes part of the
                // stored path.
                String strVarName = parent + element.getQualifiedName();
                parentMap.put(strVarName.toUpperCase(), strVarName);
            }
        }
    }

    //Function to generate the input Xml for get workitem history
    public String generateXML_GetWorkitemHistory() {
         //Creating object of WFInputXml class
         WFInputXml wfInputXml=new WFInputXml();

         //Append the Start Call Type and Call Name
         wfInputXml.appendStartCallName("WFGetWorkItemHistory", "Input");

         //Append the EngineName
         wfInputXml.appendTagAndValue("EngineName",m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());

         //Append the SessionId
         wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());

         //Append the Process Instance Id
         wfInputXml.appendTagAndValue("ProcessInstanceId",m_strProcessInstanceId);
         // Builds the on-screen history request; unlike the save request it has no
         // DetailAuditTrail tag, and it pages with the view markers.
         wfInputXml.appendTagAndValue("ArchiveSearch",strArchivalMode);

         //Get History Order either ascending or descending
         String strHistoryOrder=m_objWDSession.getM_objPreferences().getM_strWorkitemHistoryOrder();
         // An empty preference defaults to ascending.
         if("".equals(strHistoryOrder))
             strHistoryOrder="A";
         // Worked order table for preference A: action 1 or 2 asks for A, and action 3 asks for D
         // from the first row and sets m_bDescending. Actions 4 and 5 are settled by the block
         // below.
         if(strHistoryOrder.equalsIgnoreCase("A"))//If Order is Ascending then
         {
             if (m_iAction==1){//If First request for history of workitem
                 strHistoryOrder="A";//Get History order as Ascending
                 m_bDescending=false;
             }
             else if(m_iAction==2){//If Next Batch is requested
                 strHistoryOrder="A";//Get History order as Ascending
                 m_bDescending=false;
             }
             else if(m_iAction==3){// if batchflag eq 3 then
                 strHistoryOrder="D";//Get History order as Descending
                 m_bDescending=true;
             }
         }//If Order is Ascending then
         else if(strHistoryOrder.equalsIgnoreCase("D")) {//If Order is Descending then
             if (m_iAction==1){//If First request for history of workitem
                 strHistoryOrder="D";//Get History order as Descending
                 m_bDescending=false;
             }
             else if(m_iAction==2){//If Next Batch is requested
                 strHistoryOrder="D";//Get History order as Descending
                 m_bDescending=false;
             }
             else if(m_iAction==3){//If Previous Batch is requested
                 strHistoryOrder="A";//Get History order as Ascending
                 m_bDescending=true;
             }
         }//If Order is Descending then

         // With sub mode 1, after AscBatch, next stays A and previous becomes D whatever the
         // preference; action 4 itself forces A.
         if((m_iAction==4) || ( m_iSubMode == 1)){
             if(m_iAction==4){//If Ascending Batch is requested
                 strHistoryOrder = "A";//Get History order as Ascending
                 m_bDescending=false;
             }if(m_iAction==2){//If Next Batch is requested
                 strHistoryOrder="A";//Get History order as Ascending
                 m_bDescending=false;
             }  if (m_iAction==3){//If prev Batch is requested
                 strHistoryOrder="D";//Get History order as Descending
                 m_bDescending=true;
             }
         }else if( m_iAction==5 || ( m_iSubMode == 2)){
             // With sub mode 2, after DescBatch, next stays D and previous becomes A with
             // m_bDescending set. The parser then flips that page back into descending display
             // order.
             if(m_iAction==5){//If Descending Batch is requested
                 strHistoryOrder = "D";//Get History order as Descending
                 m_bDescending=false;
             }if(m_iAction==2){//If Next Batch is requested
                 strHistoryOrder="D";//Get History order as Descending
                 m_bDescending=false;
             }  if (m_iAction==3){//If prev Batch is requested
                 strHistoryOrder="A";//Get History order as Ascending
                 m_bDescending=true;
             }
         }

         //Append the History Order
         if((m_iAction == 1))
             wfInputXml.appendTagAndValue("SortOrder",strHistoryOrder);
         else if(m_iAction == 3)
         {
             // Previous batch: the raw action time and log id of the first displayed row. After a
             // reversed page these are the swapped values, so repeated Previous clicks keep moving
             // back.
             wfInputXml.appendTagAndValue("SortOrder",strHistoryOrder);
             wfInputXml.appendTagAndValue("LastValue",m_strFirstActionDateTime);
             wfInputXml.appendTagAndValue("LogId",m_strFirstLogId);
         }
         else if(m_iAction == 2)
         {
             // Next batch: the raw action time and log id of the last displayed row.
             wfInputXml.appendTagAndValue("SortOrder",strHistoryOrder);
             wfInputXml.appendTagAndValue("LastValue",m_strLastActionDateTime);
             wfInputXml.appendTagAndValue("LogId",m_strLastLogId);
         }
         else if( (m_iAction == 4) || (m_iAction == 5)  )
         {
             // Ascending and descending restarts send only the fixed order, with no markers;
             // action values outside 1 to 5 send no SortOrder.
             if((m_iAction == 4))
                 wfInputXml.appendTagAndValue("SortOrder","A");
             else
                 wfInputXml.appendTagAndValue("SortOrder","D");

         }//end if

         //Append NoOfRecordsToFetch
         wfInputXml.appendTagAndValue("NoOfRecordsToFetch",m_objWDSession.getM_objPreferences().getBatchSize());
         // The same cabinet setting as in the save request, read through the inherited
         // getWDSession.
         String strActionDescription = WDCabinetList.getConfValue(this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(),"ActionDescription","Y");
         if(strActionDescription.equalsIgnoreCase("Y")){
             wfInputXml.appendTagAndValue("ActionDescription","Y");
             wfInputXml.appendTagAndValue("EnableMultiLingual","Y");
         }
         else{
             wfInputXml.appendTagAndValue("ActionDescription","N");
             wfInputXml.appendTagAndValue("EnableMultiLingual","N");
         }
         wfInputXml.appendTagAndValue("EscapeSpecialChar","Y");

         //Append End Call Type and Call Name
         wfInputXml.appendEndCallName("WFGetWorkItemHistory", "Input");
         //Return the  generated XML
         return wfInputXml.toString();

    }
    /**
     * Parse Workitem History batch to be saved
     * @param strOutputXml Contains Workitem History
     * @throws java.io.IOException
     * @throws nu.xom.ParsingException
     */
    public void parseXML_GetWorkitemHistoryForSave(String strOutputXml) throws IOException,ParsingException{

        Element historyList=null;
        Elements historyInfo=null;
        ArrayList objTempHistory;

        //Initialize the member variables
        m_bError=false;
        // m_bNoHistory is not cleared here; SaveWorkitemHistory clears it once before the loop, so
        // one batch with code 18 ends the export.
        m_strErrorMsg="";
        Builder build = new Builder();//Build the Document using strOutput XML
        // Unlike the view parser, U+0015 characters are not removed before parsing.
        Document doc = build.build(new StringReader(strOutputXml));
        Element root = doc.getRootElement();//Get the root element
        int iTotalCount=0;
        int iHistoryCount=0;
         objTempHistory = new ArrayList();
         ArrayList tmpArrWorkitemHist = new ArrayList();

        WDCallStatus objWDCallStatus=new WDCallStatus();
        objWDCallStatus.populateCallStatus(strOutputXml);//populating the Call status
        //Getting the above details from the XML
        m_strCreatedBy=WDUtility.getConcatFields(root.getFirstChildElement("CreatedBy").getValue(),WDUtility.getValueFromTag(root,"CreatedByPersonalName"));
        m_strCreatedDateTime=WDUtility.dateDBtoLocal(root.getFirstChildElement("CreatedDateTime").getValue(), m_strDateFormat, "/");
        m_strProcessName=root.getFirstChildElement("ProcessName").getValue();
        historyList=root.getFirstChildElement("HistoryList");//Holds history list
        Element totalCount=root.getFirstChildElement("TotalCount");
        if(objWDCallStatus.getM_iMainCode()==0){

            if(historyList!= null){//Parsing Complete Workitem history list xml
                //Getting Total Records
                iTotalCount=Integer.parseInt(totalCount.getValue());
                historyInfo=historyList.getChildElements("HistoryInfo");//Getting HistoryInfo elements
                iHistoryCount=historyInfo.size();//Getting History count
                //Read All History
                for(int iLoop=0;iLoop < iHistoryCount;iLoop++){
                    WDWorkitemHistoryInfo objWorkitemHistory=new WDWorkitemHistoryInfo();

                    if(historyInfo.get(iLoop).getFirstChildElement("ActivityName") != null )
                        objWorkitemHistory.setM_strActivityName(historyInfo.get(iLoop).getFirstChildElement("ActivityName").getValue());
                    objWorkitemHistory.setM_strActivityId(historyInfo.get(iLoop).getFirstChildElement("ActivityId").getValue());
                    objWorkitemHistory.setM_strActionId(historyInfo.get(iLoop).getFirstChildElement("ActionId").getValue());
                    if(historyInfo.get(iLoop).getFirstChildElement("UserId") != null )
                        objWorkitemHistory.setM_strUserId(historyInfo.get(iLoop).getFirstChildElement("UserId").getValue());
                    objWorkitemHistory.setM_strWorkstepHeader("");//At PI Name
                    objWorkitemHistory.setM_strUserName(WDUtility.getValueFromTag(historyInfo.get(iLoop),"Username"));
                    objWorkitemHistory.setM_strPersonalName(WDUtility.getValueFromTag(historyInfo.get(iLoop),"PersonalName"));
                    objWorkitemHistory.setM_strActionDateTime(WDUtility.dateDBtoLocal(historyInfo.get(iLoop).getFirstChildElement("ActionDateTime").getValue(), m_strDateFormat, "/"));
                    objWorkitemHistory.setM_strFieldId(historyInfo.get(iLoop).getFirstChildElement("FieldId").getValue());
                    objWorkitemHistory.setM_strWorkItemId(historyInfo.get(iLoop).getFirstChildElement("WorkItemId").getValue());
                    objWorkitemHistory.setM_strLogId(historyInfo.get(iLoop).getFirstChildElement("LogId").getValue());

                    objWorkitemHistory.setM_strConcernedAuthInfo(WDUtility.getValueFromTag(historyInfo.get(iLoop),"ConcernedAuthInfo"));
                    objWorkitemHistory.setM_strFieldPersonalName(WDUtility.getValueFromTag(historyInfo.get(iLoop),"PersonalFieldName"));
                    // The same per-row rules as in the view parser, except that FieldName must
                    // exist for action 112. Actions 701 to 704 fall into the generic branch, so
                    // TaskName is not read.
                    String strActionDescription = WDCabinetList.getConfValue(this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(),"ActionDescription","Y");
                    if(strActionDescription.equalsIgnoreCase("Y"))
                        objWorkitemHistory.setM_strActionDescription(historyInfo.get(iLoop).getFirstChildElement("ActionDescription").getValue());
                    //set variable history from this section
                    if (objWorkitemHistory.getM_strActionId().equalsIgnoreCase("75")){
                        objWorkitemHistory.setM_strFieldName(WDUtility.getValueFromTag(historyInfo.get(iLoop),"FieldName"));
                    }
                    else if(objWorkitemHistory.getM_strActionId().equalsIgnoreCase("15")||objWorkitemHistory.getM_strActionId().equalsIgnoreCase("16")||objWorkitemHistory.getM_strActionId().equalsIgnoreCase("9")||objWorkitemHistory.getM_strActionId().equalsIgnoreCase("10")){
                        objWorkitemHistory.setM_strFieldName(historyInfo.get(iLoop).getFirstChildElement("FieldName").getValue());
                        Element rootField=historyInfo.get(iLoop).getFirstChildElement("FieldName");
                        objWorkitemHistory.setM_strName(WDUtility.getValueFromTag(rootField,"Name"));
                        objWorkitemHistory.setM_strValue(WDUtility.getValueFromTag(rootField,"Value"));
                        objWorkitemHistory.setM_strExceptionName(WDUtility.getValueFromTag(rootField,"ExceptionName"));
                        objWorkitemHistory.setM_strExceptionComments(WDUtility.getValueFromTag(rootField,"ExceptionComments"));
                    }
                    else if(objWorkitemHistory.getM_strActionId().equalsIgnoreCase("112")){
                        Element FieldName=historyInfo.get(iLoop).getFirstChildElement("FieldName");
                        objWorkitemHistory.setM_strFieldName(FieldName.getValue());
                        if(historyInfo.get(iLoop).getFirstChildElement("MailCC") != null )
                            objWorkitemHistory.setM_strMailCC(historyInfo.get(iLoop).getFirstChildElement("MailCC").getValue());
                        else
                            objWorkitemHistory.setM_strMailCC(FieldName.getFirstChildElement("MailCC").getValue());
                        if(historyInfo.get(iLoop).getFirstChildElement("MailTo") != null )
                            objWorkitemHistory.setM_strMailTo(historyInfo.get(iLoop).getFirstChildElement("MailTo").getValue());
                        else
                            objWorkitemHistory.setM_strMailTo(FieldName.getFirstChildElement("MailTo").getValue());
                        if(historyInfo.get(iLoop).getFirstChildElement("MailFrom") != null )
                            objWorkitemHistory.setM_strMailFrom(historyInfo.get(iLoop).getFirstChildElement("MailFrom").getValue());
                        else
                            objWorkitemHistory.setM_strMailFrom(FieldName.getFirstChildElement("MailFrom").getValue());
                        if(historyInfo.get(iLoop).getFirstChildElement("MailSubject") != null )
                            objWorkitemHistory.setM_strMailSubject(historyInfo.get(iLoop).getFirstChildElement("MailSubject").getValue());
                        else
                            objWorkitemHistory.setM_strMailSubject(FieldName.getFirstChildElement("MailSubject").getValue());
                        if(historyInfo.get(iLoop).getFirstChildElement("MailBCC") != null )
                            objWorkitemHistory.setM_strMailBCC(historyInfo.get(iLoop).getFirstChildElement("MailBCC").getValue());
                        else   if(FieldName.getFirstChildElement("MailBCC")!=null)
                            objWorkitemHistory.setM_strMailBCC(FieldName.getFirstChildElement("MailBCC").getValue());
                    }else if(historyInfo.get(iLoop).getFirstChildElement("FieldName") != null)
                        objWorkitemHistory.setM_strFieldName(historyInfo.get(iLoop).getFirstChildElement("FieldName").getValue());

                    String strActionData=ActionData(objWorkitemHistory);//Getting ActionData for each HistoryInfo
                    objWorkitemHistory.setM_strActionData(strActionData);
                    // These save markers are kept apart from the view markers, and rows are never
                    // reversed here, so first and last mean first and last as received.
                    if(iLoop==0){
                        m_strFirstLog=historyInfo.get(iLoop).getFirstChildElement("LogId").getValue();//Set the first LogId
                        m_strFirstField=historyInfo.get(iLoop).getFirstChildElement("ActionDateTime").getValue();//Set the first ActionDateTime
                    }
                    if(iLoop==(iHistoryCount-1)){
                        m_strLastLog=historyInfo.get(iLoop).getFirstChildElement("LogId").getValue();//Set the last LogId
                        m_strLastField=historyInfo.get(iLoop).getFirstChildElement("ActionDateTime").getValue();//Set the last ActionDateTime
                    }
                    //Add workitem History to workitem History List
                    tmpArrWorkitemHist.add(objWorkitemHistory);
                }//End of History Reading from XML

                for(int iCount=0;iCount<=tmpArrWorkitemHist.size()-1;iCount++){
                   objTempHistory.add(tmpArrWorkitemHist.get(iCount));
                }
                String strNewActivityId="";
                String strLastActivityId="";
                for(int iCount=0;iCount<objTempHistory.size();iCount++){
                    WDWorkitemHistoryInfo objHistory=new WDWorkitemHistoryInfo();
                    objHistory=(WDWorkitemHistoryInfo)objTempHistory.get(iCount);
                    strNewActivityId = objHistory.getM_strActivityId();//store first activityid
                    // Headers are added as in the view parser except around ActivityId 0. Ids 0,
                    // 4, 4, 0 give 0, header, 4, 4, 0: a change into 0 gets no header, while a
                    // change out of 0 does.
                    if(!strLastActivityId.equalsIgnoreCase(strNewActivityId) && !strNewActivityId.equalsIgnoreCase("0")){//store activity details
                        WDWorkitemHistoryInfo objAddHistory=new WDWorkitemHistoryInfo();
                        objAddHistory.setM_strActionData("");
                        objAddHistory.setM_strActionDateTime("");
                        String strHeader = WDUtility.GetRSBMessage("AT","WDGEN")+" " + objHistory.getM_strActivityName();
                        objAddHistory.setM_strWorkstepHeader(strHeader);

                        m_arrTotalHistoy.add(objAddHistory);
                    }
                    m_arrTotalHistoy.add(objHistory);
                    strLastActivityId=strNewActivityId;
                }

                // Header rows count toward the total that SaveWorkitemHistory compares with the
                // maximum row size.
                m_iTotalSize+=m_arrTotalHistoy.size();
                // More rows remain while TotalCount exceeds this batch's row count. TotalCount 25
                // with 10 rows sets action 2, so the next request continues from m_strLastField
                // and m_strLastLog; TotalCount 10 with 10 rows stops the loop.
                if(iTotalCount>iHistoryCount){//more records are left, fetch the next batch
                    m_bNextFetchAction=true;
                    m_iAction=2;
                }
                else{
                    m_bNextFetchAction=false;
                }
            }
        }
        else if(objWDCallStatus.getM_iMainCode()==18){//if no records are found
            // No records sets no-history without m_bError, so SaveWorkitemHistory returns at once
            // and SaveData still writes the property block.
            m_bNoHistory=true;
            m_strErrorMsg=WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND","wdgen");
            m_bNextFetchAction=false;
        }
        else{
            // Any other non-zero code stops the loop with the server's error message, and SaveData
            // then returns before writing anything.
            m_bError=true;
            m_strErrorMsg=objWDCallStatus.getM_strErrorMsg();
            m_bNextFetchAction=false;
        }
    }
    //new method for retriving action data
    public String ActionData(WDWorkitemHistoryInfo objHistoryInfo)
    throws IOException,ParsingException{
    // Turns one history row into the text shown in the Workitem History column; both parsers call
    // it for every row. ActionId must be an integer, otherwise NumberFormatException escapes to
    // the parser's caller.
    int iActionId=Integer.parseInt(objHistoryInfo.getM_strActionId());
    String strActionDesc="";
    String strUserAndPersonalName="";  String strFieldUserPersonalName="";
    // Re-read per row; it decides between the server-supplied description and the locally built
    // one.
    String strActionDescription = WDCabinetList.getConfValue(this.getWDSession().getM_objCabinetInfo().getM_strCabinetName(),"ActionDescription","Y");
         // When the setting is Y the server's ActionDescription is returned as it is. The only
         // exception is action 75 with a non-empty FieldName: a description D becomes D followed
         // by the attribute fields in parentheses, with a space inside each bracket.
         if(strActionDescription.equalsIgnoreCase("Y")){
             strActionDesc = objHistoryInfo.getM_strActionDescription();
             //workitem attribute
             if(iActionId==75){
                 if(objHistoryInfo.getM_strFieldName()!= null && (objHistoryInfo.getM_strFieldName()).length()>0){
                 strActionDesc = strActionDesc + " ( " +  WDUtility.getAttributeFields(objHistoryInfo.getM_strFieldName()) +" )";
                 }
             }

        }  else{
     // Locally built descriptions; action ids without a case, such as 11 or 29, return an empty
     // string.
     switch(iActionId){

            case 1://Workitem Created
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_1","WDGEN");
                    // Most cases follow this shape: the localized message for the action, a space,
                    // and the user name joined with the personal name by
                    // WDUtility.getConcatFields.
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 2://Workitem Introduced
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_2","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 3://Workitem Locked
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_3","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            // For assignment the target in FieldName follows the message; when the row has a user
            // name, the assign-to label and that user are appended. The user name must not be null
            // here, because equalsIgnoreCase is called on it.
            case 4://Workitem Assigned
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_4","WDGEN");
                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strFieldName();
                    if(!objHistoryInfo.getM_strUserName().equalsIgnoreCase("")){
                      strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                      strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_ASSIGNTO","WDGEN");
                      strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    }
                    break;
            case 5://Workitem Unlocked
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_5","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 6://Workitem Unassigned
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_6","WDGEN");
                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strFieldName();
                    if(!objHistoryInfo.getM_strUserName().equalsIgnoreCase("")){
                      strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                      strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_ASSIGNTO","WDGEN");
                      strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    }
                    break;
            case 7://Workitem Assigned To Queue
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_7","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 8://Workitem Completed
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_8","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
             // User exception text puts the exception name in single quotes between two messages:
             // the USER_EXP text, then 'E1', then the action 9 text and the user. Comments are
             // appended in quotes only when they are non-null, not the text null, and not empty.
             case 9://User exception
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_USER_EXP","WDGEN");
                    strActionDesc=strActionDesc+" '";
                    strActionDesc=strActionDesc+objHistoryInfo.getM_strExceptionName();
                    strActionDesc=strActionDesc+"' ";
                    strActionDesc=strActionDesc+WDUtility.GetRSBMessage("WI_ACTION_9","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    if(objHistoryInfo.getM_strExceptionComments()!=null && !objHistoryInfo.getM_strExceptionComments().equalsIgnoreCase("null") && (objHistoryInfo.getM_strExceptionComments()).length()>0){
                        strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_COMMENTS","WDGEN");
                        strActionDesc=strActionDesc+" '" +objHistoryInfo.getM_strExceptionComments()+"'";
                    }
                    break;
            // Same layout as 9, with the action 10 message.
            case 10://User exception
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_USER_EXP","WDGEN");
                    strActionDesc=strActionDesc+" '";
                    strActionDesc=strActionDesc+objHistoryInfo.getM_strExceptionName();
                    strActionDesc=strActionDesc+"' ";
                    strActionDesc=strActionDesc+WDUtility.GetRSBMessage("WI_ACTION_10","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    if(objHistoryInfo.getM_strExceptionComments()!=null && !objHistoryInfo.getM_strExceptionComments().equalsIgnoreCase("null") && (objHistoryInfo.getM_strExceptionComments().length())>0){
                        strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_COMMENTS","WDGEN");
                        strActionDesc=strActionDesc+" '" +objHistoryInfo.getM_strExceptionComments()+"'";

                    }
                    break;
            case 13:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_13","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 14://Workitem CheckList Completed
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_14","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 15://TODO LOG
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_15","WDGEN");
                    strActionDesc=WDUtility.Replace(strActionDesc,"<TODOITEMNAME>","'" + objHistoryInfo.getM_strName() + "'");
                    strActionDesc=WDUtility.Replace(strActionDesc,"<TODOITEMVALUE>","'" + objHistoryInfo.getM_strValue() + "'");
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_BY","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 16://Variable LOG
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_VAR","WDGEN");
                    strActionDesc=strActionDesc+" '"+objHistoryInfo.getM_strName()+" ' ";
                    strActionDesc=strActionDesc+WDUtility.GetRSBMessage("WI_ACTION_16","WDGEN");
                    String strVarValue = objHistoryInfo.getM_strValue();
                    // A variable value longer than 7 characters with its first hyphen at index 4,
                    // as in a yyyy-MM-dd value, is localized as a date. A value such as 12345, or
                    // any 7-character text, is shown as is.
                    if (strVarValue != null && strVarValue.length() > 7 && strVarValue.indexOf("-") == 4)
                        strVarValue = WDUtility.dateDBtoLocal(strVarValue,m_strDateFormat, "/",WDUtility.getGenRSB());
                    strActionDesc=strActionDesc + " '" + strVarValue + "' ";
                    strActionDesc=strActionDesc+WDUtility.GetRSBMessage("WI_ACTION_BY","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            // The message carries <FROM> and <TO> placeholders: FROM gets the acting user and
            // personal name, TO the FieldName user with its personal name.
            case 17:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_17","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=WDUtility.Replace(strActionDesc,"<FROM>",strUserAndPersonalName);
                    strFieldUserPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strFieldName(),objHistoryInfo.getM_strFieldPersonalName());
                    strActionDesc=WDUtility.Replace(strActionDesc,"<TO>",strFieldUserPersonalName);
                    break;

             case 18://Workitem DOCUMENT TYPE Change
                    strActionDesc=WDUtility.GetRSBMessage("LABEL_DOCUMENTTYPE","WDGEN");
                    // The SEPERATOR9 resource text marks the end of the document type name;
                    // without it the whole FieldName is shown.
                    if(objHistoryInfo.getM_strFieldName().indexOf(WDUtility.GetRSBMessage("SEPERATOR9","WDGEN"))!=-1)
                        strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strFieldName().substring(0, objHistoryInfo.getM_strFieldName().indexOf(WDUtility.GetRSBMessage("SEPERATOR9","WDGEN")));
                    else
                        strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strFieldName();
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_18","WDGEN")+" "+strUserAndPersonalName;
                    break;

            // Page upload: FieldName must contain the SEPERATOR9 text, otherwise substring is
            // called with -1 and throws. The part before the separator leads the text, and the
            // remainder after the separator position follows the AT_PAGE_NO label directly, with
            // no space.
            case 19:
                    //Workitem PAGE UPLOADED
                    strActionDesc=objHistoryInfo.getM_strFieldName().substring(0, objHistoryInfo.getM_strFieldName().indexOf(WDUtility.GetRSBMessage("SEPERATOR9","WDGEN")));
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_19","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("AT_PAGE_NO","WDGEN")+ objHistoryInfo.getM_strFieldName().substring(objHistoryInfo.getM_strFieldName().indexOf(WDUtility.GetRSBMessage("SEPERATOR9","WDGEN"))+1,objHistoryInfo.getM_strFieldName().length());
                    break;

            case 20:
                    //Workitem Annotation ADDED
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_20","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_BY","WDGEN")+" "+strUserAndPersonalName;
                    break;
            case 21:
                    //Workitem Annotation deleted
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_21","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;


            // <ACTIONNAME> is replaced by the quoted FieldName only when it is non-blank;
            // otherwise the placeholder text remains in the message.
            case 22:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_22","WDGEN");
                    if(objHistoryInfo.getM_strFieldName() != null && !objHistoryInfo.getM_strFieldName().trim().equalsIgnoreCase(""))
                        strActionDesc = WDUtility.Replace(strActionDesc,"<ACTIONNAME>","'" + objHistoryInfo.getM_strFieldName() + "'");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;

             // Actions 23, 24 and 25 share the action 25 message.
             case 23:
             case 24:
             case 25:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_25","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 26://Workitem suspended
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_26","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 27://Workitem resumed
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_27","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            // Only the message, with no user.
            case 28://TURNAROUND TIME
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_28","WDGEN");
                    break;
            case 32:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_32","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 33:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_33","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 34:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_34","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            // 36, 37 and 38 share the layout of message, FieldName, the by label and the user;
            // they differ only in their message key.
            case 36:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_36","WDGEN");
                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strFieldName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_BY","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 37:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_37","WDGEN");
                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strFieldName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_BY","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 38:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_38","WDGEN");
                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strFieldName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_BY","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            // 41 names both the affected user from FieldName with its personal name and the acting
            // user; 42 below names only the affected one.
            case 41:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_41","WDGEN");
                    strFieldUserPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strFieldName(),objHistoryInfo.getM_strFieldPersonalName());
                    strActionDesc=strActionDesc+" "+strFieldUserPersonalName;
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+ WDUtility.GetRSBMessage("WI_ACTION_BY","WDGEN")+" "+strUserAndPersonalName;
                    break;
            case 42:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_42","WDGEN");
                    strFieldUserPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strFieldName(),objHistoryInfo.getM_strFieldPersonalName());
                    strActionDesc=strActionDesc+" "+strFieldUserPersonalName;
                    break;
            case 43:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_43","WDGEN");
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_BY","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 44:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_44","WDGEN");
                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strFieldName();
                    break;
            case 45:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_45","WDGEN");
                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strFieldName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_BY","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 46:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_46","WDGEN");
                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strFieldName();
                    break;
            // The action time here is the localized value set by the parser, shown in quotes
            // between the two parts of the message.
            case 47:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_47_1","WDGEN");
                    strActionDesc=strActionDesc+" '"+objHistoryInfo.getM_strActionDateTime()+"'";
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_47_2","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_BY","WDGEN")+" "+strUserAndPersonalName;
                    break;
            // Shows the ConcernedAuthInfo text after the message, with no user.
            case 73:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_73_1","WDGEN");
                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strConcernedAuthInfo();
                    break;
            case 75:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_75","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    if(objHistoryInfo.getM_strFieldName()!= null && (objHistoryInfo.getM_strFieldName()).length()>0){
                        // A failure in WDUtility.getAttributeFields is ignored, leaving the
                        // description without the parenthesized fields.
                        try{
                            strActionDesc = strActionDesc + " (" + WDUtility.getAttributeFields(objHistoryInfo.getM_strFieldName()) + ")";
                        }catch(Exception e){}
                    }
                    break;
            // Combines the AT label with the quoted activity name, then adds FieldName after the
            // second message part.
            case 79:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_79_1","WDGEN");
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("AT","WDGEN")+" '"+objHistoryInfo.getM_strActivityName()+"'";
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_79_2","WDGEN");
                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strFieldName();
                    break;
            case 83:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_83","WDGEN");
                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strFieldName();
                    break;
            // 87 and 89 to 96 start with FieldName rather than a message. 92 splits FieldName at
            // the SEPERATOR9 text like 19 and appends the page number.
            case 87:
                    strActionDesc=objHistoryInfo.getM_strFieldName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_87","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 89:
                    strActionDesc=objHistoryInfo.getM_strFieldName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_89","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 90:
                    strActionDesc=objHistoryInfo.getM_strFieldName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_90","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 91:
                    strActionDesc=objHistoryInfo.getM_strFieldName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_91","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 92:
                    strActionDesc=objHistoryInfo.getM_strFieldName().substring(0, objHistoryInfo.getM_strFieldName().indexOf(WDUtility.GetRSBMessage("SEPERATOR9","WDGEN")));
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_92","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("AT_PAGE_NO","WDGEN")+ objHistoryInfo.getM_strFieldName().substring(objHistoryInfo.getM_strFieldName().indexOf(WDUtility.GetRSBMessage("SEPERATOR9","WDGEN"))+1,objHistoryInfo.getM_strFieldName().length());
                    break;
            case 93:
                    strActionDesc=objHistoryInfo.getM_strFieldName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_93","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 94:
                    strActionDesc=objHistoryInfo.getM_strFieldName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_94","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 95:
                    strActionDesc=objHistoryInfo.getM_strFieldName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_95","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 96:
                    strActionDesc=objHistoryInfo.getM_strFieldName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_96","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;
            case 101:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_101","WDGEN")+" ";
                    strActionDesc=strActionDesc+objHistoryInfo.getM_strActivityName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_BY","WDGEN");
                    // 101 and 103 append the plain user name directly after the by label and the
                    // action time directly after the at label, with no spaces in between, and omit
                    // the personal name.
                    strActionDesc=strActionDesc+objHistoryInfo.getM_strUserName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_AT","WDGEN");
                    strActionDesc=strActionDesc+objHistoryInfo.getM_strActionDateTime();
                    break;
            case 103:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_103","WDGEN")+" ";
                    strActionDesc=strActionDesc+objHistoryInfo.getM_strActivityName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_BY","WDGEN");
                    strActionDesc=strActionDesc+objHistoryInfo.getM_strUserName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_AT","WDGEN");
                    strActionDesc=strActionDesc+objHistoryInfo.getM_strActionDateTime();
                    break;
            // Starts from the empty description, so the text begins with a space. To and CC are
            // always quoted and comma-joined, and BCC is added only when it is not the empty
            // string. Then come the from label with the quoted sender, and the subject label only
            // for a non-empty subject.
            case 112:
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_112","WDGEN");
                    strActionDesc=strActionDesc+" '"+objHistoryInfo.getM_strMailTo() +"' ";
                    strActionDesc= strActionDesc+","+" '"+objHistoryInfo.getM_strMailCC() +"' ";
                    if(!"".equals(objHistoryInfo.getM_strMailBCC()))
                        strActionDesc= strActionDesc+","+" '"+objHistoryInfo.getM_strMailBCC() +"' ";
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("LABEL_FROM","WDGEN");
                    strActionDesc=strActionDesc+" '"+objHistoryInfo.getM_strMailFrom() +"' ";
                    if (!objHistoryInfo.getM_strMailSubject().equals(""))
                    {
                        strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WITH_SUBJECT","WDGEN");
                        strActionDesc=strActionDesc+" '"+objHistoryInfo.getM_strMailSubject() +"' ";
                    }
                    break;
            case 113:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_113","WDGEN")+" ";
                    String users=objHistoryInfo.getM_strFieldName();
                    String divertedUser="";
                    String actualUser="";
                    // FieldName holds two users split at the first comma: for u2,u1 the <PREV>
                    // placeholder gets u1 and <TO> gets u2. Without a comma both placeholders
                    // become empty.
                    if(users.indexOf(",")!=-1){
                        divertedUser=users.substring(0, users.indexOf(","));
                        actualUser=users.substring(users.indexOf(",")+ 1);
                    }
                    strActionDesc = WDUtility.Replace(strActionDesc.toString(), "<PREV>", actualUser);
                    strActionDesc = WDUtility.Replace(strActionDesc.toString(), "<TO>", divertedUser);

                    break;
            // 114 and 115 show FieldName when non-empty, and otherwise the literal activityid
            // followed by FieldId.
            case 114:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_114","WDGEN");
                    if(objHistoryInfo.getM_strFieldName()!=null && !objHistoryInfo.getM_strFieldName().equalsIgnoreCase(""))
                            strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strFieldName();
                     else
                            strActionDesc=strActionDesc+" activityid "+objHistoryInfo.getM_strFieldId();
                    break;
            case 115:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_115","WDGEN");
                    if(objHistoryInfo.getM_strFieldName()!=null && !objHistoryInfo.getM_strFieldName().equalsIgnoreCase(""))
                            strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strFieldName();
                    else
                            strActionDesc=strActionDesc+" activityid "+objHistoryInfo.getM_strFieldId();
                    break;

            case 200:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_200","WDGEN");
                    break;
            // 701 to 704 start from the empty description, so the text begins with a space and
            // then the task name read by the view parser. 701 and 703 add FieldName and the by
            // label, while 702 and 704 add only the user. The save parser does not fill in the
            // task name.
            case 701:
                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strTaskName()+" "+WDUtility.GetRSBMessage("WI_ACTION_701","WDGEN");
                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strFieldName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_BY","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;

            case 702:

                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strTaskName()+" "+WDUtility.GetRSBMessage("WI_ACTION_702","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;

            case 703:
                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strTaskName()+" "+WDUtility.GetRSBMessage("WI_ACTION_703","WDGEN");
                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strFieldName();
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_BY","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;

            case 704:

                    strActionDesc=strActionDesc+" "+objHistoryInfo.getM_strTaskName()+" "+WDUtility.GetRSBMessage("WI_ACTION_703","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;


            case 706:
                    strActionDesc=WDUtility.GetRSBMessage("WI_ACTION_706","WDGEN");
                    strUserAndPersonalName=WDUtility.getConcatFields(objHistoryInfo.getM_strUserName(),objHistoryInfo.getM_strPersonalName());
                    strActionDesc=strActionDesc+" "+strUserAndPersonalName;
                    break;

            // The workitem screen header, the 1001 message and the quoted FieldName.
            case 1001:
                    strActionDesc=WDUtility.GetRSBMessage("SCREENHEADER_WORKITEM","WDGEN");
                    strActionDesc=strActionDesc+" "+WDUtility.GetRSBMessage("WI_ACTION_1001","WDGEN");
                    strActionDesc=strActionDesc+" '"+objHistoryInfo.getM_strFieldName()+"' ";
                    break;
        }//end switch
        }
       // Empty when the setting is not Y and the action id has no case.
       return strActionDesc;
    }

}
