/*
 * A view-scoped JSF bean that builds a task calendar for one workflow case. When the page reads
 * the init property, getM_strInit collects four case identifiers from request parameters, falling
 * back to labels in the view, and calls showData only when all four are non-empty. showData stamps
 * today's date, sends a WFGetTaskListForCalendar request through WFCallBroker to the cabinet's
 * server, and passes the reply to parseXML_CalenderData. That parser turns initiated and completed
 * tasks into calendar entries and serialises them with Gson into m_strdata, the JSON the page
 * reads. Failures are recorded in the shared error boolean, flag and message instead of being
 * thrown to the page.
 */
package com.garlevel.wfdesktop.components.calender;

import com.google.gson.Gson;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlOutputLabel;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

@ManagedBean
@ViewScoped
public class WDCalenderNew extends WDBaseBean implements Serializable 
{
    /**
     * Starts as an empty JSON array, so the page has valid calendar data before any parse replaces
     * it.
     */
    private String m_strdata = "[]";
    /**
     * Today's date as yyyy-MM-dd, built in showData; parseXML_CalenderData parses it with the same
     * pattern to compare against due dates.
     */
    private String m_strcurrentdate = "";
    /**
     * The three lists are recreated on every parse; only the show list is serialised into
     * m_strdata.
     */
    private ArrayList<WDInitiatedTaskList> m_arrayinitiated = null;
    private ArrayList<WDCompletedTaskList> m_arraycompleted = null;
    private ArrayList<WDMyCalenderShow> m_arrayshowlist = null;
    /**
     * Never changed inside this class except through its setter; the getter returns it only after
     * doing its real work as side effects.
     */
    private String m_strInit = "";
    private String m_strErrorMessage = "";
    private boolean m_bError = false;
    /**
     * Holds "information" when identifiers are missing and "error" when an exception was caught.
     */
    private String m_strErrorFlag = "";
    private String m_strProcessInstanceId = "";
    private String m_strProcessDefId = "";
    private String m_strWorkitemId = "";
    private String m_strActivityId = "";
    private String m_strTaskJSON = "";
    /**
     * Zero-padded date parts filled in by showData and joined into m_strcurrentdate.
     */
    private String m_strYear="";
    private String m_strMonth="";
    private String m_strDay="";

    /**
     * Runs as a property getter, so every evaluation clears the error state and repeats the
     * identifier lookup and the server fetch.
     */
    public String getM_strInit() 
    {
        try
        {
           this.setM_bError(false);
           this.setM_strErrorFlag("");
           this.setM_strErrorMessage("");            
           FacesContext fct = FacesContext.getCurrentInstance();
           HttpServletRequest request = (HttpServletRequest)fct.getExternalContext().getRequest();
           UIViewRoot viewRoot = fct.getViewRoot();
            
            // Priority order: the ProcessDefId parameter, then RouteID, then the
            // tasklist:ProcessDefId label; an empty parameter counts as absent, and if no source
            // yields a value the field keeps what it had.
            if(request.getParameter("ProcessDefId")!= null && !request.getParameter("ProcessDefId").equalsIgnoreCase("")) {
                this.setM_strProcessDefId(request.getParameter("ProcessDefId"));
            } else if(request.getParameter("RouteID")!= null && !request.getParameter("RouteID").equalsIgnoreCase("")) {
                this.setM_strProcessDefId(request.getParameter("RouteID"));
            } else {
                // The label's value is read through toString, and any exception here, such as a
                // failed cast, lands in the catch block below.
                HtmlOutputLabel ob = (HtmlOutputLabel) viewRoot.findComponent("tasklist:ProcessDefId");
	        if (ob != null) {
                    this.setM_strProcessDefId(ob.getValue().toString());
                }
            }
            // ActivityId has no alternate parameter name, only the request parameter and the
            // label.
            if(request.getParameter("ActivityId")!= null && !request.getParameter("ActivityId").equalsIgnoreCase("")) {
                this.setM_strActivityId(request.getParameter("ActivityId"));
            } else {
                HtmlOutputLabel ob = (HtmlOutputLabel) viewRoot.findComponent("tasklist:ActivityId");
	        if (ob != null) {
                    this.setM_strActivityId(ob.getValue().toString());
                }
            }
            // Accepts ProcessInstanceId or the short form pid before falling back to the label.
            if(request.getParameter("ProcessInstanceId")!= null && !request.getParameter("ProcessInstanceId").equalsIgnoreCase("")) {
                this.setM_strProcessInstanceId(request.getParameter("ProcessInstanceId"));
            } else if(request.getParameter("pid")!= null && !request.getParameter("pid").equalsIgnoreCase("")) {
                this.setM_strProcessInstanceId(request.getParameter("pid"));
            } else {
                HtmlOutputLabel ob = (HtmlOutputLabel) viewRoot.findComponent("tasklist:ProcessInstanceId");
	        if (ob != null) {
                    this.setM_strProcessInstanceId(ob.getValue().toString());
                }
            }
            // Accepts WorkItemId or the short form wid before falling back to the label.
            if(request.getParameter("WorkItemId")!= null && !request.getParameter("WorkItemId").equalsIgnoreCase("")) {
                this.setM_strWorkitemId(request.getParameter("WorkItemId"));
            } else if(request.getParameter("wid")!= null && !request.getParameter("wid").equalsIgnoreCase("")) {
                this.setM_strWorkitemId(request.getParameter("wid"));
            } else {
                HtmlOutputLabel ob = (HtmlOutputLabel) viewRoot.findComponent("tasklist:WorkItemId");
	        if (ob != null) {
                    this.setM_strWorkitemId(ob.getValue().toString());
                }
            }
            
            // All four identifiers are required; if any is empty no server call is made and the
            // user gets an informational message rather than an error.
            if(!this.m_strProcessDefId.isEmpty() && !this.m_strWorkitemId.isEmpty() && 
                    !this.m_strProcessInstanceId.isEmpty() && !this.m_strActivityId.isEmpty()) {
                this.showData();
            } else {
                this.m_bError = true;
                this.setM_strErrorFlag("information");
                this.setM_strErrorMessage(WDUtility.GetRSBMessage("SELECT_A_CASE_TO_VIEW_CALENDAR", "WDGEN"));
            }
        }
        catch (Exception ex) 
        {
            // Any exception is logged and its message shown with the "error" flag.
            WDUtility.printErr(ex.getMessage(),ex);
            this.setM_bError(true);
            this.setM_strErrorFlag("error");
            this.setM_strErrorMessage(ex.getMessage());
        }
        return m_strInit;
    }
    /**
     * Failures here are caught locally, so getM_strInit's own catch does not see them.
     */
    public void showData()
    {
	try {
            // Calendar.MONTH is zero-based, hence the +1; a month index of 2 becomes "03" and a
            // day of 5 becomes "05".
            m_strYear=String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) ;
            if((Calendar.getInstance().get(Calendar.MONTH)+1)<10)
            {
                m_strMonth= String.valueOf("0"+(Calendar.getInstance().get(Calendar.MONTH)+1));
                // The day padding is the same in both month branches: days below 10 get a leading
                // zero.
                if((Calendar.getInstance().get(Calendar.DAY_OF_MONTH)<10)) 
                {
                    m_strDay = "0"+String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                }
                else
                {
                    m_strDay= String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                }
            }
            else
            {
                m_strMonth= String.valueOf((Calendar.getInstance().get(Calendar.MONTH)+1));  
                if((Calendar.getInstance().get(Calendar.DAY_OF_MONTH)<10))
                {
                    m_strDay = "0"+String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                }
                else
                {
                    m_strDay= String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                }
            }
            // Joined with hyphens so it matches the yyyy-MM-dd pattern used when parsing.
            this.setM_strcurrentdate(m_strYear+"-"+m_strMonth+"-"+m_strDay);
            String strInXML = this.generateXML_FetchCalenderData();
            // The port is stored as text and parsed here; a non-numeric port throws and is
            // reported by the catch below.
            String strOutXML = WFCallBroker.execute (strInXML, this.getWDSession().getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(this.getWDSession().getM_objCabinetInfo().getM_strServerPort()));
            this.parseXML_CalenderData(strOutXML);
         
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(),ex);
            this.m_bError = true;
            this.setM_strErrorFlag("error");
            this.setM_strErrorMessage(ex.getMessage());
        }
    }

    /**
     * Builds the request XML from the session's cabinet name and session id plus the four case
     * identifiers collected by getM_strInit.
     */
    public String generateXML_FetchCalenderData() {
	WFInputXml wfInputXml = new WFInputXml();	
	wfInputXml.appendStartCallName("WFGetTaskListForCalendar", "Input");  
        wfInputXml.appendTagAndValue("EngineName", this.getWDSession().getM_objCabinetInfo().getM_strCabinetName());
	wfInputXml.appendTagAndValue("SessionID", this.getWDSession().getM_objUserInfo().getM_strSessionId());	
	wfInputXml.appendTagAndValue("ProcessInstanceId", this.m_strProcessInstanceId);
	wfInputXml.appendTagAndValue("WorkItemID", this.m_strWorkitemId);
	wfInputXml.appendTagAndValue("ProcessDefId",this.m_strProcessDefId);
        wfInputXml.appendTagAndValue("ActivityId",this.m_strActivityId);
        wfInputXml.appendEndCallName("WFGetTaskListForCalendar", "Input");  
	return wfInputXml.toString();
    }

    /**
     * Reads the call status and the task lists from the same reply string; the show list gets
     * initiated entries first, then completed ones.
     */
    public void parseXML_CalenderData(String strOutXML) throws ParsingException, IOException, ParseException {
        WDCallStatus objStatus = new WDCallStatus();
        // The MainCode from this status decides below whether the task lists are read or a
        // placeholder entry is produced.
        objStatus.populateCallStatus(strOutXML);
        Builder build = new nu.xom.Builder();  
     
       
        Document doc = build.build( new StringReader(strOutXML) );
        Element rootNode =doc.getRootElement();
        
        
        // Both list elements are looked up before the status check but are used only when MainCode
        // is 0.
        Element initiatedlist = rootNode.getFirstChildElement("InitiatedTasks");
        
        Element completedlist = rootNode.getFirstChildElement("CompletedTasks");
		 
        Gson gs = new Gson(); 
        String dateformat="yyyy-MM-dd"; 
        m_arrayinitiated = new ArrayList<WDInitiatedTaskList>();
        m_arraycompleted = new ArrayList<WDCompletedTaskList>();
        m_arrayshowlist = new ArrayList<WDMyCalenderShow>();
	
        // MainCode 0 is treated as success; any other code yields a single blank entry instead of
        // task data.
        if (objStatus.getM_iMainCode() == 0) 
        {
            Elements initiated = initiatedlist.getChildElements("Task");
            Elements completed = completedlist.getChildElements("Task");
            int initiatedcount =initiated.size();
            int completedcount =completed.size();
            
            
            if(initiatedcount>0)
            {
                for (int i = 0; i < initiatedcount; i++)
                {
                    WDInitiatedTaskList wdinitiatedtasklist = new WDInitiatedTaskList();
                    WDMyCalenderShow wdmyshow = new WDMyCalenderShow();
                    wdinitiatedtasklist.setM_strTaskName(initiated.get(i).getFirstChildElement("TaskName").getValue());
                    wdinitiatedtasklist.setM_strAssignTo(initiated.get(i).getFirstChildElement("AssignedTo").getValue());
                    // The due date is converted with dateDBtoLocal from its yyyy/MM/dd form using
                    // "-" as separator, so its first space-separated part can be parsed with the
                    // yyyy-MM-dd pattern below.
                    wdinitiatedtasklist.setM_strDueDate(WDUtility.dateDBtoLocal(initiated.get(i).getFirstChildElement("DueDate").getValue(), "yyyy/MM/dd", "-"));
                    wdinitiatedtasklist.setM_instanceNumber(Integer.parseInt(initiated.get(i).getFirstChildElement("InstanceNumber").getValue()));
                    SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
                    // Splitting on a space separates the date from an optional time: a value with
                    // a time part such as 14:30 gives the title "TaskName @14:30", while a date
                    // alone gives the plain task name.
                    String a[]=wdinitiatedtasklist.getM_strDueDate().split(" ");
                    Date cur = sdf.parse(this.getM_strcurrentdate());
                    // Both dates are parsed without a time of day, so comparing them compares
                    // whole days.
                    Date due = sdf.parse(a[0]);
                    
                    int aSize= a.length;
                    if(aSize ==1)
                    {
                        wdmyshow.setTitle(wdinitiatedtasklist.getM_strTaskName());
                    }
                    else
                    {    
                        wdmyshow.setTitle(wdinitiatedtasklist.getM_strTaskName()+" "+"@"+a[1]);
                    }
                    wdmyshow.setSubtitle(WDUtility.GetRSBMessage("STR_TO", "WDGEN")+" "+wdinitiatedtasklist.getM_strAssignTo());
                    wdmyshow.setStart(a[0]);
                    // A task due today is not before today's midnight value, so only strictly
                    // earlier due dates get the delayed colour.
                    if(due.before(cur))
                    {
                        // Colours come from the cabinet's configuration by key, with the given hex
                        // value as default when no setting exists.
                        wdmyshow.setColor(WDCabinetList.getConfValue(this.getCabinetName(), "Task_Delayed", "#A8A8A8"));
                    }
                    else
                    {
                       wdmyshow.setColor(WDCabinetList.getConfValue(this.getCabinetName(), "Task_Initiated", "#55D3FF"));
                    }
                    m_arrayinitiated.add(wdinitiatedtasklist);
                    m_arrayshowlist.add(wdmyshow);
                }
            }
            if(completedcount>0)
            {
                for (int i = 0; i < completedcount; i++)
                {
                    WDCompletedTaskList wdcompletedtasklist = new WDCompletedTaskList();
                    WDMyCalenderShow wdmyshow = new WDMyCalenderShow();
                    wdcompletedtasklist.setM_strTaskName(completed.get(i).getFirstChildElement("TaskName").getValue());
                    // AssignedTo is optional for completed tasks; when it is missing the subtitle
                    // is empty and has no localized "to" prefix.
                    if(completed.get(i).getFirstChildElement("AssignedTo")==null)
                    {
                        wdcompletedtasklist.setM_strAssignTo("");
                        wdmyshow.setSubtitle(wdcompletedtasklist.getM_strAssignTo());
                    }
                    else
                    {
                        wdcompletedtasklist.setM_strAssignTo(completed.get(i).getFirstChildElement("AssignedTo").getValue());
                        wdmyshow.setSubtitle(WDUtility.GetRSBMessage("STR_TO", "WDGEN")+" "+wdcompletedtasklist.getM_strAssignTo());
                    }
                    // Unlike the due date, the completed date is stored as received, without
                    // dateDBtoLocal conversion.
                    wdcompletedtasklist.setM_strCompletedDate(completed.get(i).getFirstChildElement("CompletedDate").getValue());
                    wdcompletedtasklist.setM_instanceNumber(Integer.parseInt(completed.get(i).getFirstChildElement("InstanceNumber").getValue()));
                    // The completed date must contain a space-separated time part, since a[1] is
                    // read unconditionally for the title.
                    String a[]=wdcompletedtasklist.getM_strCompletedDate().split(" ");
                    wdmyshow.setTitle(wdcompletedtasklist.getM_strTaskName()+" "+"@"+a[1]);
                    wdmyshow.setStart(a[0]);
                    wdmyshow.setColor(WDCabinetList.getConfValue(this.getCabinetName(), "Task_Completed", "#03A5FF"));
                    m_arraycompleted.add(wdcompletedtasklist);
                    m_arrayshowlist.add(wdmyshow);
                }
            }
            // Replaces m_strdata only on success; the initiated and completed lists are kept
            // alongside but not serialised.
            this.setM_strdata(gs.toJson(m_arrayshowlist));
        }
        else
        {
            // A single entry with blank fields, so the page receives a one-item array instead of
            // the task list.
            WDMyCalenderShow wdmyshow = new WDMyCalenderShow();
            wdmyshow.setTitle(" ");
            wdmyshow.setSubtitle(" ");
            wdmyshow.setStart(" ");
            wdmyshow.setColor(" ");
            m_arrayshowlist.add(wdmyshow);
            this.setM_strdata(gs.toJson(m_arrayshowlist));
        }  
     
    }
  
    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }
    public String getM_strErrorMessage() {
        return m_strErrorMessage;
    }
    public void setM_strErrorMessage(String m_strErrorMessage) {
        this.m_strErrorMessage = m_strErrorMessage;
    }
    public boolean isM_bError() {
        return m_bError;
    }
    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }
    public String getM_strErrorFlag() {
        return m_strErrorFlag;
    }
    public void setM_strErrorFlag(String m_strErrorFlag) {
        this.m_strErrorFlag = m_strErrorFlag;
    }
    public String getM_strProcessInstanceId() {
        return m_strProcessInstanceId;
    }
    public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
        this.m_strProcessInstanceId = m_strProcessInstanceId;
    }
    public String getM_strProcessDefId() {
        return m_strProcessDefId;
    }
    public void setM_strProcessDefId(String m_strProcessDefId) {
        this.m_strProcessDefId = m_strProcessDefId;
    }
    public String getM_strWorkitemId() {
        return m_strWorkitemId;
    }
    public void setM_strWorkitemId(String m_strWorkitemId) {
        this.m_strWorkitemId = m_strWorkitemId;
    }
    public String getM_strActivityId() {
        return m_strActivityId;
    }
    public void setM_strActivityId(String m_strActivityId) {
        this.m_strActivityId = m_strActivityId;
    }
    public String getM_strTaskJSON() {
        return m_strTaskJSON;
    }
    public void setM_strTaskJSON(String m_strTaskJSON) {
        this.m_strTaskJSON = m_strTaskJSON;
    }
      
    /**
     * Returns the Gson JSON array that the calendar view reads.
     */
    public String getM_strdata() {
        return m_strdata;
    }
    public void setM_strdata(String m_strdata) {
        this.m_strdata = m_strdata;
    }
    /**
     * Read by parseXML_CalenderData, so showData must set it before the reply is parsed.
     */
    public String getM_strcurrentdate() {
        return m_strcurrentdate;
    }
    public void setM_strcurrentdate(String m_strcurrentdate) {
        this.m_strcurrentdate = m_strcurrentdate;
    }
}
