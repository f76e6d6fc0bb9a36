/*
 * Backs a view-scoped JSF filter dialog for one work-item queue. It turns the user's field choices
 * and queue-variable choices into SQL-like condition text, and it stores named filters through XML
 * server calls. On first render, getM_strInit reads request parameters into visibility flags and
 * the queue identity. It then calls loadFilterArray for the saved filters and variableMapping for
 * the queue's searchable variables, which clearFields, PrepareFilterString and the populate
 * methods later walk. OkFilter and SaveNewFilter both build text through PrepareFilterString,
 * differing only by m_bSaveFilter. populateSelectedFilter and populateFilter parse a stored
 * FilterQuery back into the inputs.
 */
package com.garlevel.wfdesktop.components.setfilter;

import com.garlevel.wfdesktop.baseclasses.WDActivityInfo;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDQueryInfo;
import com.garlevel.wfdesktop.baseclasses.WDRuleMappingInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableMappingInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.constants.WDCONST;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.list.WDQueryList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

@ManagedBean
@ViewScoped
public class WDSetFilter extends WDBaseBean implements Serializable
{

    /**
     * Set true by ParseXML_GetVariableMapping as soon as it keeps one searchable variable. Set
     * false when the mapping call answers with main code 18 or 11; any other answer leaves it
     * unchanged.
     */
    private boolean m_bDataTabDataRenderFlag = false;
    /**
     * Copied from the Comp_ins_id request parameter during the one-time initialization; it stays
     * empty when the parameter is absent.
     */
    private String m_strComp_ins_id         = "";
    /**
     * Width and height are taken from Comp_width and Comp_height exactly as sent and kept as
     * strings, without parsing.
     */
    private String m_strSetFilterWidth ="";
    private String m_strSetFilterHeight ="";
    /**
     * Date pattern from the session. validateDate reads the separator and the order of day, month
     * and year from it, and every date conversion in this class passes it on. It stays empty if
     * the constructor's session lookup throws.
     */
    private String m_strDateFormat          = "";
    /**
     * 1 when the request carries an Action parameter of any value, else 0. Together with an
     * enabled general tab it preselects generalTab during initialization.
     */
    private int m_iAction = 0;
    private WDSession m_objWDSession;
    /**
     * Returned unchanged by getM_strInit, whose real work is the once-per-view setup; it starts
     * empty and only its setter changes it.
     */
    private String m_strInit                = "";
    /**
     * Starts true and stays true until getM_strInit or an action clears it. With m_strMsgType and
     * m_strErrorMsg it forms the error state that most actions reset on entry.
     */
    private boolean m_bError                = true;
    private String m_strMsgType             = "";
    private String m_strErrorMsg            = "";
    /**
     * m_bOkButFlag, m_bGeneralTabFlag, m_bDataTabFlag and the four button flags below end up true
     * unless their request parameter equals N in any case; a missing parameter leaves them true.
     */
    private boolean m_bOkButFlag            =false;
    private boolean m_bGeneralTabFlag       =false;
    private boolean m_bDataTabFlag          =false;
    /**
     * The field flags from here to m_bIntroducedOnFlag work the other way round. Each is true only
     * when its request parameter equals N, ignoring case, and false when the parameter is absent
     * or holds anything else.
     */
    private boolean m_bQueueFlag            =false;
    private boolean m_bProcessFlag          =false;
    private boolean m_bWorkStepFlag         =false;
    private boolean m_bRegNoFlag            =false;
    private boolean m_bPriortyFlag          =false;
    private boolean m_bLockStatusFlag       =false;
    private boolean m_bExceptionStatusFlag  =false;
    private boolean m_bLockedByFlag         =false;
    private boolean m_bIntroducedByFlag     =false;
    private boolean m_bWorkstepNameFlag     =false;
    private boolean m_bStatusFlag           =false;
    private boolean m_bChecklistCompleteFlag=false;
    private boolean m_bValidTillFlag        =false;
    private boolean m_bEntryDateTimeFlag    =false;
    private boolean m_bIntroducedOnFlag     =false;
    private boolean m_bCancelButtonFlag     =false;
    private boolean m_bSaveButtonFlag       =false;
    private boolean m_bClearButtonFlag      =false;
    private boolean m_bDeleteButtonFlag     =false;
    /**
     * Queue identifier sent with every server call. Initialization sets "0" when QueueID is
     * missing or empty. With "0", PrepareFilterString adds a Q_UserId condition and an
     * ActivityType != 32 condition.
     */
    private String m_strQueueID;
    private String m_strQueueName           ="";
    private String m_strQueueShortName      ="";
    /**
     * Taken from the StateFlag request parameter, with "B" when that parameter is missing or
     * empty.
     */
    private String m_strQueueStateFlag      ="";
    /**
     * Read only by generateXML_FetchActivityList: the value 2 asks for descending order, unless
     * m_iActivityAction is 1.
     */
    private int m_iProcessAction=0;
    /**
     * Records the sort direction sent in the last activity list request.
     */
    private boolean m_bDescending           =false;
    private ArrayList m_arrProcessList; 
    /**
     * SelectItem entries for the workstep combo; FetchActivityList rebuilds it each time with the
     * "0" all-worksteps entry first.
     */
    private ArrayList m_arrActivityList;
    /**
     * Empty or "0" means no single process is chosen. Then no activity list is fetched, and
     * neither the process tags nor the PROCESSNAME condition are written.
     */
    private String m_strSelectedProcessID       ="";
    private int m_iActivityAction               =0;
    /**
     * One instance reused for every row in parseXML_FetchActivityList, so after a fetch it holds
     * the last row. Its sort order and order-by values also feed the next request.
     */
    private WDActivityInfo m_objActivityInfo    =new WDActivityInfo();
    /**
     * Activity picked in the workstep combo. PrepareFilterString writes an ACTIVITYID condition
     * unless it is empty or "-1", while generateFilterXml skips it when empty or "0".
     */
    private String m_strSelectedActivityID      ="";
    /**
     * Each ...Criteria field holds operator text such as "=", "<=" or "LIKE", which
     * PrepareFilterString places verbatim between column and value. Each matching value field
     * holds what the user typed or picked. An empty value drops that condition entirely.
     */
    private String m_strRegNoSelectCriteria     ="";
    private String m_strRegNo                   ="";
    private String m_strProritySelectCriteria   ="";
    private String m_strPrority                 ="";
    private String m_strLockStatusCriteria      ="";
    private String m_strLockStatus              ="";
    private String m_strExceptionStatusCriteria ="";
    private String m_strExceptionStatus         ="";
    private String m_strLockedBySelectCriteria  ="";
    private String m_strLockedBy                ="";
    private String m_strLockedByID                ="";
    private String m_strIntroducedByCriteria    ="";
    private String m_strIntroducedBy            ="";
    private String m_strIntroducedByID            ="";
    private String m_strWorkStepNameCriteria    ="";
    private String m_strWorkStepName            ="";
    private String m_strStatusSelectCriteria            ="";
    private String m_strStatus                  ="";
    private String m_strChecklistCompleteCriteria="";
    private String m_strChecklistComplete       ="";
    private String m_strValidTillCriteria       ="";
    private String m_strValidTill               ="";
    private String m_strEntryDateTimeCriteria   ="";
    private String m_strEntryDateTime           ="";
    private String m_strIntroducedOnCriteria    ="";
    private String m_strIntroducedOn            ="";
    /**
     * Holds "generalTab" or "dataTab". clearAll uses it to decide which group of inputs to reset,
     * and clearFields always returns it to generalTab.
     */
    private String m_strSelectedTab             ="";
    /**
     * Only the queue variables whose SearchFlag is Y. Each entry also carries the operator and
     * value the user selected, read by PrepareFilterString and generateFilterXml. It is null until
     * the first variableMapping call sets it, and clearFields walks it unconditionally, so that
     * call has to come first.
     */
    private ArrayList<WDVariableMappingInfo>m_arrQueueVariableInfo;
    /**
     * The displayed names and the Orig... names start as the localized all-worksteps and
     * all-processes labels. A loaded filter may switch the displayed ones to Local... names, while
     * the PROCESSNAME condition always uses m_strOrigProcessName.
     */
    private String m_strActivityName            =WDUtility.GetRSBMessage("ALL_WORKSTEPS", "WDGEN");      
    private String m_strOrigActivityName        =WDUtility.GetRSBMessage("ALL_WORKSTEPS", "WDGEN");     
    private String m_strProcessName             =WDUtility.GetRSBMessage("ALL_PROCESSES_1", "WDGEN"); 
    private String m_strOrigProcessName         =WDUtility.GetRSBMessage("ALL_PROCESSES_1", "WDGEN");
    /**
     * Saved filters as WDQueryInfo entries, refilled by loadFilterArray after each save or delete.
     * The populate methods and Delete find the selected entry here by its query ID.
     */
    private ArrayList m_listWDQueryInfo;
    /**
     * Query ID of the filter picked in the list. "0" means a new filter: the populate methods load
     * nothing for it, and SetWFPreferences inserts instead of updating.
     */
    private String m_strSelectedFilter          ="0";
    /**
     * Holds the last FilterQuery text built by PrepareFilterString, until OkFilter replaces it
     * with that text wrapped in a FilterString tag.
     */
    private String m_strFilterString            ="";
    /**
     * Database type from the cabinet info. "oracle" and "postgres" get TO_DATE comparisons and
     * "mssql" gets quoted literals; for any other value no date comparison text is written.
     */
    private String m_strDataBaseType            ="";
    /**
     * When true, PrepareFilterString leaves out the queue, process and activity conditions.
     * GenerateXml_WFSetPreferences sends those as separate tags next to the query.
     */
    private boolean m_bSaveFilter               =false;
    private String m_strFilterName              ="";
    /**
     * True while an existing saved filter is loaded. SaveNewFilter then accepts a matching name as
     * an update instead of reporting it as already taken.
     */
    private boolean m_bModDelBut                =false;
    /**
     * JSON description of the component outputs, built by OkFilter.
     */
    private String m_strFilterStringJSON        ="";
    private boolean m_bModifyFlag               =false;
	private String m_strQueryName               ="";
    private String m_strSelectedFilterName      ="";
    /**
     * Refreshed from m_strSelectedFilterName each time that getter runs, and shortened when longer
     * than 30 characters. SaveNewFilter takes the filter name from here.
     */
    private String m_strTrimmedFilterName       ="";
    /**
     * 0 until the first getM_strInit call in this view; afterwards the initialization block is
     * skipped on later renders.
     */
    private int m_iPageLoadFlag               =0;
    /**
     * Worklist mode; changed only when the request carries a WLMode parameter.
     */
    private String m_strWLMode="PM";

    /**
     * Resolves the session bean through the EL expression #{wDSession}, then reads the date format
     * and database type from it. A session with an empty token is given a newly generated one
     * first.
     */
    public WDSetFilter()
    {
        m_objWDSession = (WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
        if("".equals(m_objWDSession.getM_strEToken()))
        {
            m_objWDSession.setM_strEToken(WDUtility.GenerateToken());
        }
        // The cabinet info may be missing here. Any exception is ignored, and the date format and
        // database type keep their empty defaults.
        try
        {
            m_strDateFormat = m_objWDSession.getM_strDateFormat();
            m_strDataBaseType = m_objWDSession.getM_objCabinetInfo().getM_strDBType();
        }
        catch(Exception e)
        {
        }
    }
    
    public WDSession getM_objWDSession() {
		return m_objWDSession;
	}



	public void setM_objWDSession(WDSession m_objWDSession) {
		this.m_objWDSession = m_objWDSession;
	}



	/**
	 * JSF reads this property while rendering, so it also acts as the view's initializer. Errors
	 * are cleared on every call, but request parsing, loadFilterArray and variableMapping run only
	 * on the first call, guarded by m_iPageLoadFlag. An exception from the mapping call becomes
	 * the error message instead of breaking the page.
	 */
	public String getM_strInit()
    {
    	try{
        	m_bError            = false;
            setM_strMsgType("");
            m_strErrorMsg = "";
                // The flag is set before any work starts, so even a failing first pass is not
                // retried on later renders of the same view.
                if(m_iPageLoadFlag==0)
                    {
                        m_iPageLoadFlag =1;
                        HttpServletRequest request =(HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
                        // Without a request, every parameter-driven field keeps its default, but
                        // the filter list and the variable mapping are still loaded.
                        if(request!=null)
                        {
                            if(request.getParameter("Comp_ins_id") != null)
                        {
                            m_strComp_ins_id = request.getParameter("Comp_ins_id");
                        }
                        if(request.getParameter("Comp_height") != null)
                        {
                            m_strSetFilterHeight = request.getParameter("Comp_height");
                        }
                        if(request.getParameter("Comp_width") != null)
                        {
                            m_strSetFilterWidth = request.getParameter("Comp_width");
                        }
                        // Example: OkButtonFlag=n hides the OK button, while a missing
                        // OkButtonFlag or OkButtonFlag=Y shows it.
                        if((request.getParameter("OkButtonFlag") != null) && (request.getParameter("OkButtonFlag").equalsIgnoreCase("N")))
                        {
                            m_bOkButFlag = false;
                        }
                        else
                        {
                            m_bOkButFlag                    =true;
                        }
                        if((request.getParameter("GeneralTabFlag") != null) && (request.getParameter("GeneralTabFlag").equalsIgnoreCase("N")))
                        {
                            m_bGeneralTabFlag = false;
                        }
                        else
                        {
                            m_bGeneralTabFlag               =true;
                        }
                        if((request.getParameter("DataTabFlag") != null) && (request.getParameter("DataTabFlag").equalsIgnoreCase("N")))
                        {
                            m_bDataTabFlag = false;
                        }
                        else
                        {
                            m_bDataTabFlag                  =true;
                        }
                        if((request.getParameter("CancelButtonFlag") != null) && (request.getParameter("CancelButtonFlag").equalsIgnoreCase("N")))
                        {
                            m_bCancelButtonFlag = false;
                        }
                        else
                        {
                            m_bCancelButtonFlag             =true;
                        }
                        if((request.getParameter("SaveButtonFlag") != null) && (request.getParameter("SaveButtonFlag").equalsIgnoreCase("N")))
                        {
                            m_bSaveButtonFlag = false;
                        }
                        else
                        {
                            m_bSaveButtonFlag               =true;
                        }
                        if((request.getParameter("ClearButtonFlag") != null) && (request.getParameter("ClearButtonFlag").equalsIgnoreCase("N")))
                        {
                            m_bClearButtonFlag = false;
                        }
                        else
                        {
                            m_bClearButtonFlag              =true;
                        }
                        if((request.getParameter("DeleteButtonFlag") != null) && (request.getParameter("DeleteButtonFlag").equalsIgnoreCase("N")))
                        {
                            m_bDeleteButtonFlag = false;
                        }
                        else
                        {
                            m_bDeleteButtonFlag              =true;
                        }
                        // Inverted sense: QueueFlag=N makes m_bQueueFlag true, and an absent or
                        // any other value makes it false.
                        if((request.getParameter("QueueFlag") != null) && (request.getParameter("QueueFlag").equalsIgnoreCase("N")))
                        {
                            m_bQueueFlag = true;
                        }
                        else
                        {
                            m_bQueueFlag                     =false;
                        }
                        if((request.getParameter("ProcessFlag") != null) && (request.getParameter("ProcessFlag").equalsIgnoreCase("N")))
                        {
                            m_bProcessFlag = true;
                        }
                        else
                        {
                            m_bProcessFlag                   =false;
                        }
                        if((request.getParameter("WorkstepFlag") != null) && (request.getParameter("WorkstepFlag").equalsIgnoreCase("N")))
                        {
                            m_bWorkStepFlag = true;
                        }
                        else
                        {
                            m_bWorkStepFlag                  =false;
                        }
                        if((request.getParameter("RegNoFlag") != null) && (request.getParameter("RegNoFlag").equalsIgnoreCase("N")))
                        {
                            m_bRegNoFlag = true;
                        }
                        else
                        {
                            m_bRegNoFlag                     =false;
                        }
                        if((request.getParameter("PriorityFlag") != null) && (request.getParameter("PriorityFlag").equalsIgnoreCase("N")))
                        {
                            m_bPriortyFlag = true;
                        }
                        else
                        {
                            m_bPriortyFlag                   =false;
                        }
                        if((request.getParameter("LockStatusFlag") != null) && (request.getParameter("LockStatusFlag").equalsIgnoreCase("N")))
                        {
                            m_bLockStatusFlag = true;
                        }
                        else
                        {
                            m_bLockStatusFlag                =false;
                        }
                        if((request.getParameter("ExceptionStatusFlag") != null) && (request.getParameter("ExceptionStatusFlag").equalsIgnoreCase("N")))
                        {
                            m_bExceptionStatusFlag = true;
                        }
                        else
                        {
                            m_bExceptionStatusFlag           =false;
                        }
                        if((request.getParameter("LockedByFlag") != null) && (request.getParameter("LockedByFlag").equalsIgnoreCase("N")))
                        {
                            m_bLockedByFlag = true;
                        }
                        else
                        {
                            m_bLockedByFlag                  =false;
                        }
                        if((request.getParameter("IntroducedByFlag") != null) && (request.getParameter("IntroducedByFlag").equalsIgnoreCase("N")))
                        {
                            m_bIntroducedByFlag = true;
                        }
                        else
                        {
                            m_bIntroducedByFlag              =false;
                        }
                        if((request.getParameter("WorkstepNameFlag") != null) && (request.getParameter("WorkstepNameFlag").equalsIgnoreCase("N")))
                        {
                            m_bWorkstepNameFlag = true;
                        }
                        else
                        {
                            m_bWorkstepNameFlag              =false;
                        }
                        if((request.getParameter("StatusFlag") != null) && (request.getParameter("StatusFlag").equalsIgnoreCase("N")))
                        {
                            m_bStatusFlag = true;
                        }
                        else
                        {
                            m_bStatusFlag                    =false;
                        }
                        if((request.getParameter("ChecklistCompleteFlag") != null) && (request.getParameter("ChecklistCompleteFlag").equalsIgnoreCase("N")))
                        {
                            m_bChecklistCompleteFlag = true;
                        }
                        else
                        {
                            m_bChecklistCompleteFlag         =false;
                        }
                        if((request.getParameter("ValidTillFlag") != null) && (request.getParameter("ValidTillFlag").equalsIgnoreCase("N")))
                        {
                            m_bValidTillFlag = true;
                        }
                        else
                        {
                            m_bValidTillFlag                 =false;
                        }
                        if((request.getParameter("EntryDateTimeFlag") != null) && (request.getParameter("EntryDateTimeFlag").equalsIgnoreCase("N")))
                        {
                            m_bEntryDateTimeFlag = true;
                        }
                        else
                        {
                            m_bEntryDateTimeFlag             =false;
                        }
                        if((request.getParameter("IntroducedOnFlag") != null) && (request.getParameter("IntroducedOnFlag").equalsIgnoreCase("N")))
                        {
                            m_bIntroducedOnFlag = true;
                        }
                        else
                        {
                            m_bIntroducedOnFlag              =false;
                        }
                        // Only the presence of Action counts; Action with an empty value still
                        // gives 1.
                        if(request.getParameter("Action") != null)
                        {
                            m_iAction = 1;
                        }
                        else
                        {
                            m_iAction = 0;
                        }
                        // Selects the general tab only when that tab is enabled and an Action was
                        // passed; otherwise m_strSelectedTab keeps its value.
                        if(m_bGeneralTabFlag && m_iAction == 1)
                        {
                            m_strSelectedTab ="generalTab";
                        }
                        // An absent or empty QueueID becomes "0", which later adds the per-user
                        // conditions in PrepareFilterString.
                        String strTempQueueID = request.getParameter("QueueID");
                        if(strTempQueueID !=null && !strTempQueueID.equals(""))
                        {
                            setM_strQueueID(strTempQueueID);
                        }
                        else
                        {
                            setM_strQueueID("0");
                        }
                        String strtempVar="";
                        strtempVar =request.getParameter("QueueName");
                        // The display name falls back to the localized LABEL_MYQUEUE text whenever
                        // QueueName is missing or empty, whatever the queue ID is.
                        if(strtempVar !=null && !strtempVar.equals(""))
                        {
                            m_strQueueName = strtempVar;
                        }
                        else
                        {
                            m_strQueueName = WDUtility.GetRSBMessage("LABEL_MYQUEUE", "wdgen");
                        }
                        strtempVar = request.getParameter("StateFlag");
                         if(strtempVar !=null && !strtempVar.equals(""))
                        {
                            setM_strQueueStateFlag(strtempVar);
                        }
                        else
                        {
                            setM_strQueueStateFlag("B");
                        }
                        if(request.getParameter("WLMode")!=null){
                            setM_strWLMode(request.getParameter("WLMode"));
                        }
                        }
                        //init for Filter
                        
                        loadFilterArray();
                        // loadFilterArray catches its own errors, whereas variableMapping throws
                        // to the catch below. Both read m_strQueueID, so the request parsing above
                        // has to run first.
                        variableMapping();
                    }
                    
        }
        catch(Exception e){
            // The exception message becomes the displayed error; getMessage may be null for some
            // exceptions.
            m_bError            = true;
            setM_strMsgType("error");
            m_strErrorMsg=e.getMessage();
        }
        return m_strInit;
    }
    
    public String RefreshSetFilter(){
        return "";
    }
    
    /**
     * Resets all inputs, restores the queue defaults when they are empty, then reloads the saved
     * filters and queue variables. clearFields runs first and walks m_arrQueueVariableInfo, so an
     * earlier successful variableMapping is required.
     */
    public String ReloadSetFilter(){
        
        m_bError            = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        clearFields();
        try{
            // Repeats the initialization defaults in case the queue ID or name was emptied since.
            if(m_strQueueID.equals("")){
                m_strQueueID ="0";
            }
            if(m_strQueueName.equals("")){
                m_strQueueName = WDUtility.GetRSBMessage("LABEL_MYQUEUE", "wdgen");
            }
            loadFilterArray();
            variableMapping();
        }
        catch(Exception e){
            m_bError            = true;
            setM_strMsgType("error");
            m_strErrorMsg=e.getMessage();
        }
        return "";
    }
     /**
      * Rebuilds the workstep list for the selected process. The list is replaced and seeded with
      * the "0" all-worksteps entry before any call, so an all-processes selection or a failed call
      * still leaves a one-item list. Errors from the call are caught here and reported through the
      * error fields.
      */
     public void FetchActivityList()  throws Exception{
        m_bError            = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        setM_arrActivityList(new ArrayList());
        getM_arrActivityList().add(new SelectItem("0",WDUtility.GetRSBMessage("ALL_WORKSTEPS", "WDGEN")));
        // Both "0" and empty mean all processes, so no server call is made for them.
        if(!m_strSelectedProcessID.equalsIgnoreCase("0")&& !m_strSelectedProcessID.equalsIgnoreCase(""))
        {
            try{
                String strInXML = "";
                 strInXML  = generateXML_FetchActivityList();
                String strOutXML = "";
                 // The port from the cabinet info is parsed here. A non-numeric value throws
                 // NumberFormatException, which the catch reports like any other failure.
                 strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
                parseXML_FetchActivityList(strOutXML);   
            }
            catch(Exception e)
            {
                m_bError            = true;
                setM_strMsgType("error");
                m_strErrorMsg=e.getMessage();
            }
        }
    }
    /**
     * Builds the WMGetActivityList request for the selected process and queue. Inside BatchInfo a
     * SortOrder tag is first written from m_objActivityInfo, then a second SortOrder whose value
     * depends on the action fields. LastValue and LastIndex are always sent empty.
     */
    public String generateXML_FetchActivityList(){
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WMGetActivityList", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ProcessDefinitionID", getM_strSelectedProcessID());
        wfInputXml.appendTagAndValue("QueueId", getM_strQueueID());
        wfInputXml.appendTagStart("BatchInfo");
        wfInputXml.appendTagAndValue("SortOrder", getM_objActivityInfo().getM_strSortOrder());
        wfInputXml.appendTagAndValue("OrderBy", getM_objActivityInfo().getM_strOrderBy());
        // Activity action 1 takes precedence and forces ascending order. Otherwise process action
        // 2 forces descending, and any other combination reuses the stored sort order.
        // m_bDescending records the choice.
        if(getM_iActivityAction() == 1){
            m_bDescending = false;
            wfInputXml.appendTagAndValue("SortOrder", "A");
            wfInputXml.appendTagAndValue("LastValue","");
            wfInputXml.appendTagAndValue("LastIndex","");
        }
        else if(m_iProcessAction == 2){
            m_bDescending = true;
            wfInputXml.appendTagAndValue("SortOrder", "D");
            wfInputXml.appendTagAndValue("LastValue","");
            wfInputXml.appendTagAndValue("LastIndex","");
        }
        else{
            m_bDescending = false;
            wfInputXml.appendTagAndValue("SortOrder", getM_objActivityInfo().getM_strSortOrder());
            wfInputXml.appendTagAndValue("LastValue","");
            wfInputXml.appendTagAndValue("LastIndex","");
        }
        wfInputXml.appendTagEnd("BatchInfo");
        wfInputXml.appendEndCallName("WMGetActivityList", "Input");
        return wfInputXml.toString();
    }
     /**
      * Reads the ActivityInfo rows under the root's ActivityList and appends one SelectItem per
      * row, keyed by ID and labelled by Name. A missing ActivityList or child tag gives null from
      * XOM and then a NullPointerException, and malformed XML throws ParsingException;
      * FetchActivityList catches both.
      */
     public void parseXML_FetchActivityList(String strOutXml) throws ParsingException, IOException{
        m_bError            = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        nu.xom.Builder build = new nu.xom.Builder();
        nu.xom.Document doc = null;
        doc = build.build(new StringReader(strOutXml));
        nu.xom.Element rootNode = doc.getRootElement();
        nu.xom.Element activitylist= rootNode.getFirstChildElement("ActivityList");
        nu.xom.Elements activityInfo=activitylist.getChildElements("ActivityInfo");
        // Each row's six values go into the shared info object first, and the SelectItem is built
        // from that object, so the order of these lines matters.
        for(int iCount=0; iCount<activityInfo.size(); iCount++){
            getM_objActivityInfo().setM_strActivityId(activityInfo.get(iCount).getFirstChildElement("ID").getValue());
            getM_objActivityInfo().setM_strActivityName(activityInfo.get(iCount).getFirstChildElement("Name").getValue());
            getM_objActivityInfo().setM_strActivityType(activityInfo.get(iCount).getFirstChildElement("ActivityType").getValue());
            getM_objActivityInfo().setM_strProcessDefId(activityInfo.get(iCount).getFirstChildElement("ProcessDefinitionID").getValue());
            getM_objActivityInfo().setM_strProcessName(activityInfo.get(iCount).getFirstChildElement("ProcessName").getValue());
            getM_objActivityInfo().setM_strVersionNo(activityInfo.get(iCount).getFirstChildElement("VersionNo").getValue());
           getM_arrActivityList().add(new SelectItem(getM_objActivityInfo().getM_strActivityId(),getM_objActivityInfo().getM_strActivityName()));
            
        }
    }

    /**
     * Sends WFGetVariableMapping for the current queue to the cabinet server and parses the answer
     * into m_arrQueueVariableInfo. Unlike most actions it does not catch anything. Transport,
     * port-parsing and XML errors go to the caller, getM_strInit or ReloadSetFilter.
     */
    public void variableMapping() throws IOException, Exception
    {
        m_bError            = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        String strInXML = generateXML_GetVariableMapping();       
        String stroutXml=WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
        ParseXML_GetVariableMapping(stroutXml);
    }

    /**
     * Request for the current queue's variable mapping with DataFlag Y; the queue ID is sent as
     * stored, including "0".
     */
    public String generateXML_GetVariableMapping()
    {
        WFInputXml wfInputXml =new WFInputXml();
        wfInputXml.appendStartCallName("WFGetVariableMapping", "Input");                
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("QueueId", m_strQueueID);
        wfInputXml.appendTagAndValue("DataFlag", "Y");
        wfInputXml.appendEndCallName("WFGetVariableMapping", "Input");

        return wfInputXml.toString();
    }

    /**
     * The list is replaced with an empty one before the status is checked, so a failed call leaves
     * it empty rather than null. With main code 0, each Var becomes a WDVariableMappingInfo whose
     * Y/N flag strings also become booleans, and only searchable ones are kept. Main code 18 hides
     * the data tab, 11 reports the status subject, and other codes change nothing more.
     */
    public void ParseXML_GetVariableMapping(String strOutXML) throws ParsingException, IOException
    {
        m_bError            = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        nu.xom.Builder builder=new Builder();
        nu.xom.Elements var=null;
        nu.xom.Element other=null;
        nu.xom.Elements rule=null;
        WDCallStatus objStatus=new  WDCallStatus();
        WDVariableMappingInfo objWDVariableMappingInfo=null;
        ArrayList<WDRuleMappingInfo> arrRuleMappingInfo=null;
        // The status is read from the raw text. A malformed answer still makes the build on the
        // next line throw ParsingException.
        objStatus.populateCallStatus(strOutXML);
        nu.xom.Document document=builder.build(new StringReader(strOutXML));
        nu.xom.Element rootElem=document.getRootElement();
        setM_arrQueueVariableInfo(new ArrayList<WDVariableMappingInfo>());
        getM_arrQueueVariableInfo().clear();
        if(objStatus.getM_iMainCode() == 0 )
        {
            nu.xom.Element varList=rootElem.getFirstChildElement("VarList");
            // With main code 0 the answer must contain VarList; if it does not, varList is null
            // and this call throws.
            var=varList.getChildElements("Var");    
            for(int iVarCount=0; iVarCount<var.size(); iVarCount++)
            {
                objWDVariableMappingInfo=new WDVariableMappingInfo();   
                objWDVariableMappingInfo.setM_strAlias(WDUtility.getValueFromTag(var.get(iVarCount),"Alias"));
                objWDVariableMappingInfo.setM_strParamName(WDUtility.getValueFromTag(var.get(iVarCount),"Param1"));
                objWDVariableMappingInfo.setM_strQueueId(WDUtility.getValueFromTag(var.get(iVarCount),"QueueID"));
                objWDVariableMappingInfo.setM_strReturnVal(WDUtility.getValueFromTag(var.get(iVarCount),"Return"));
                objWDVariableMappingInfo.setM_strType(WDUtility.getValueFromTag(var.get(iVarCount),"Type"));
                objWDVariableMappingInfo.setM_strOrderBy(WDUtility.getValueFromTag(var.get(iVarCount),"OrderBy"));
                objWDVariableMappingInfo.setM_strDisplayFlag(WDUtility.getValueFromTag(var.get(iVarCount),"DisplayFlag"));
                // Example: DisplayFlag "y" gives m_strDisplayFlag "y" and m_bDisplayFlag true, and
                // "N" gives false. SortFlag and SearchFlag are handled the same way.
                objWDVariableMappingInfo.setM_bDisplayFlag(WDUtility.getValueFromTag(var.get(iVarCount),"DisplayFlag").equalsIgnoreCase("Y"));         
                objWDVariableMappingInfo.setM_strSortFlag(WDUtility.getValueFromTag(var.get(iVarCount),"SortFlag"));
                objWDVariableMappingInfo.setM_bSortFlag(WDUtility.getValueFromTag(var.get(iVarCount),"SortFlag").equalsIgnoreCase("Y")); 
                objWDVariableMappingInfo.setM_strSearchFlag(WDUtility.getValueFromTag(var.get(iVarCount),"SearchFlag"));
                objWDVariableMappingInfo.setM_bSearchFlag(WDUtility.getValueFromTag(var.get(iVarCount),"SearchFlag").equalsIgnoreCase("Y")); 
                // A fresh rule list for each variable, so variables never share rule entries.
                arrRuleMappingInfo=new ArrayList<WDRuleMappingInfo>();
                arrRuleMappingInfo.clear();

                // Every Var is expected to have AliasRule with a Rules child. If either is
                // missing, the null makes the following call throw, which aborts the whole parse.
                nu.xom.Element aliasRule=var.get(iVarCount).getFirstChildElement("AliasRule");
                nu.xom.Element rules=aliasRule.getFirstChildElement("Rules");

                // XOM returns an empty Elements rather than null when there are no Rule children,
                // so a variable without rules just gets an empty list.
                if(rules.getChildElements("Rule")!=null){
                    rule=rules.getChildElements("Rule");
                    for(int iRuleCount=0;iRuleCount<rule.size();iRuleCount++){

                        WDRuleMappingInfo objDRuleMappingInfo=new WDRuleMappingInfo();          
                        objDRuleMappingInfo.setM_strRelationOption1(WDUtility.getValueFromTag(rule.get(iRuleCount),"RelOp1"));
                        objDRuleMappingInfo.setM_strRelationOption2(WDUtility.getValueFromTag(rule.get(iRuleCount),"RelOp2"));
                        objDRuleMappingInfo.setM_strOpr1(WDUtility.getValueFromTag(rule.get(iRuleCount),"Opr1"));
                        objDRuleMappingInfo.setM_strOpr2(WDUtility.getValueFromTag(rule.get(iRuleCount),"Opr2"));
                        objDRuleMappingInfo.setM_strValue1(WDUtility.getValueFromTag(rule.get(iRuleCount),"Value1"));
                        objDRuleMappingInfo.setM_strValue2(WDUtility.getValueFromTag(rule.get(iRuleCount),"Value2"));
                        objDRuleMappingInfo.setM_strValue3(WDUtility.getValueFromTag(rule.get(iRuleCount),"Value3"));
                        objDRuleMappingInfo.setM_strValue4(WDUtility.getValueFromTag(rule.get(iRuleCount),"Value4"));
                        objDRuleMappingInfo.setM_strJoinCond(WDUtility.getValueFromTag(rule.get(iRuleCount),"JoinCondition")); 
                        objDRuleMappingInfo.setM_strDisplayType(WDUtility.getValueFromTag(rule.get(iRuleCount),"DisplayType"));
                        objDRuleMappingInfo.setM_strDisplayValue(WDUtility.getValueFromTag(rule.get(iRuleCount),"DisplayValue"));
                        // An empty Param2Type or Param4Type is stored as "D", so every rule
                        // carries a non-empty value type.
                        String param2Type=WDUtility.getValueFromTag(rule.get(iRuleCount), "Param2Type");
                        objDRuleMappingInfo.setStrValueType(param2Type.equals("") ? "D" : param2Type);
                        String param4Type=WDUtility.getValueFromTag(rule.get(iRuleCount), "Param4Type");  
                        objDRuleMappingInfo.setStrValueType1(param4Type.equals("") ? "D" : param4Type);
                        arrRuleMappingInfo.add(objDRuleMappingInfo);
                    }
                }
                // An optional Other element supplies the variable's own display type and display
                // value. When Other is present, both its DisplayType and DisplayValue children
                // must exist.
                if(rules.getFirstChildElement("Other")!=null ){
                    other=rules.getFirstChildElement("Other");
                    objWDVariableMappingInfo.setM_strDisplayType(other.getFirstChildElement("DisplayType").getValue());
                    objWDVariableMappingInfo.setM_strDisplayValue(other.getFirstChildElement("DisplayValue").getValue());
                }
                objWDVariableMappingInfo.setM_arrWDRuleMappingInfo(arrRuleMappingInfo);
                // Variables that are not searchable are parsed but dropped here, so the data tab
                // lists only variables the user can filter on.
                if(objWDVariableMappingInfo.getM_bSearchFlag())
                {
                    getM_arrQueueVariableInfo().add(objWDVariableMappingInfo);
                    m_bDataTabDataRenderFlag = true;
                }

            }    
        }
        else if(objStatus.getM_iMainCode() == 18)
        {
            m_bDataTabDataRenderFlag = false;
        }
        else if(objStatus.getM_iMainCode() == 11)
        {
            m_bError            = true;
            setM_strMsgType("error");
            m_strErrorMsg=objStatus.getM_strSubject();

            m_bDataTabDataRenderFlag = false;
        }
    }
   
    /**
     * Deletes the selected saved filter, then resets every input, clears the name panel and
     * reloads the list. If Delete throws, the reset and reload are skipped and the exception
     * message is shown.
     */
    public String DeleteFilter(){
        m_bError            = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        try{
            Delete();
            clearFields();
            clearFilterPanel();
            loadFilterArray();
            m_bModDelBut = false;
        }
        catch(Exception e){
            m_bError            = true;
            setM_strMsgType("error");
            m_strErrorMsg=e.getMessage();
        }
        return "";
    }
    /**
     * Replaces m_listWDQueryInfo with the saved filters of object type A for the current queue, as
     * returned by WDQueryList.GetPreferences, kept in the same order. Unlike
     * parseXml_FetchFilterList it adds no "0" create-new entry. A failure is reported through the
     * error fields and leaves the list empty or partly filled.
     */
    public void loadFilterArray()
    {
        try
        {
             setM_listWDQueryInfo(new ArrayList());
             WDQueryInfo objWDQueryInfo=new WDQueryInfo();
             String strObjectId="";
             WDQueryList objQueryList=new WDQueryList();
             ArrayList arrQueryInfo=objQueryList.GetPreferences(m_objWDSession, "", "", "A", m_strQueueID);
            if(arrQueryInfo.size()>0){
                for(int iLoop=0; iLoop<arrQueryInfo.size(); iLoop++)
                {
                    objWDQueryInfo=((WDQueryInfo)arrQueryInfo.get(iLoop));
                    getM_listWDQueryInfo().add(objWDQueryInfo);
                }
            }
        }
        catch(Exception e){
            m_bError            = true;
            setM_strMsgType("error");
            m_strErrorMsg=e.getMessage();
        }
    }
    /**
     * Builds and sends a WFGetPreferences request to the given server, then decompresses the
     * answer using the cabinet's configured Encoding, UTF-8 by default. Every call or
     * decompression failure is swallowed. A failed call leaves the output empty before
     * decompression, and a failed decompression returns the output as it was received.
     */
    public String WDGetPreferences(String strJtsIp, String strJtsPort, String strEngineName, String strSessionId, String strObjectId, String strObjectName, String strObjectType)
    {
        WFInputXml wfInputXml=new  WFInputXml();
        wfInputXml.appendStartCallName("WFGetPreferences", "Input");
        wfInputXml.appendTagAndValue("EngineName",strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        wfInputXml.appendTagAndValue("ZipBuffer",  WDUtility.GetZipBuffer());
        wfInputXml.appendTagAndValue("ObjectId",strObjectId);
        wfInputXml.appendTagAndValue("ObjectName",strObjectName);
        wfInputXml.appendTagAndValue("ObjectType",strObjectType);
        wfInputXml.appendEndCallName("WFGetPreferences", "Input");
        String strOutputXml = "";
        try
        {
            strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, Integer.parseInt(strJtsPort));
        }
        catch(IOException ex)
        {
            
        }
        catch(WFException ex)
        {
                
        }
        catch(Exception ex)
        {
               
        }
        String strEncoding="UTF-8";
        strEncoding =WDCabinetList.getConfValue(strEngineName, "Encoding", "UTF-8");
        try
        {
            strOutputXml = WDUtility.DeCompressData(strOutputXml,strEncoding);
        }
        catch(IOException ex)
        {
                
        }
        return strOutputXml;
    }
    
    /**
     * Builds the WFSetPreferences request for insert (I), update (U) or delete (D). ObjectId is
     * sent only for U and D, and the object type is always A. The Filter data carries the queue,
     * the chosen process and the chosen activity as separate tags, followed by the FilterQuery
     * from PrepareFilterString, which also overwrites m_strFilterString.
     */
    public String GenerateXml_WFSetPreferences(String objectid, String operation)
    {
        WFInputXml wfInputXml=new  WFInputXml();
        wfInputXml.appendStartCallName("WFSetPreferences", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("OperationFlag", operation);
        wfInputXml.appendTagStart("ObjectInfo");
        if(operation.equalsIgnoreCase("U") || operation.equalsIgnoreCase("D"))
        {
            wfInputXml.appendTagAndValue("ObjectId", objectid);
        }
        wfInputXml.appendTagAndValue("ObjectName", m_strFilterName);
        wfInputXml.appendTagAndValue("ObjectType", "A");
        wfInputXml.appendTagAndValue("NotifyByEmail", "");
        wfInputXml.appendTagStart("Data");
        wfInputXml.appendTagStart("Filter");
        wfInputXml.appendTagAndValue("QueueId", m_strQueueID);
        if(m_strQueueID.equalsIgnoreCase("0"))
        {
            wfInputXml.appendTagAndValue("QueueName",m_strQueueName);
        }
        else
        {
            wfInputXml.appendTagAndValue("QueueName", m_strQueueName);
        }
        // Process tags are written only for a specific process. The stored name and the displayed
        // local name travel together, so a loaded filter can show the local one again.
        if(!m_strSelectedProcessID.equalsIgnoreCase("0")&& !m_strSelectedProcessID.equalsIgnoreCase(""))
        {
            wfInputXml.appendTagAndValue("ProcessDefId", m_strSelectedProcessID);
            wfInputXml.appendTagAndValue("ProcessName", m_strOrigProcessName);
            wfInputXml.appendTagAndValue("LocalProcessName", m_strProcessName);
            
        }
        // The activity tags depend on the activity ID not being "-1" and on the process ID being
        // non-empty; the activity ID itself may still be empty here.
        if(!m_strSelectedActivityID.equalsIgnoreCase("-1")&& !m_strSelectedProcessID.equalsIgnoreCase(""))
        {
            wfInputXml.appendTagAndValue("ActivityId", m_strSelectedActivityID);
            wfInputXml.appendTagAndValue("ActivityName", m_strOrigActivityName);
            wfInputXml.appendTagAndValue("LocalActivityName", m_strActivityName);
        }
        // With m_bSaveFilter true, as SaveNewFilter sets it, the FilterQuery leaves out the queue,
        // process and activity conditions; the tags above carry them instead.
        wfInputXml.appendTagAndValue(PrepareFilterString());
        wfInputXml.appendTagEnd("Filter");
        wfInputXml.appendTagEnd("Data");
        wfInputXml.appendTagEnd("ObjectInfo");
        wfInputXml.appendEndCallName("WFSetPreferences", "Input");
        return wfInputXml.toString();
    }

    /**
     * Rebuilds m_listWDQueryInfo from a WFGetPreferences answer. A "0" create-new entry comes
     * first, then each preference of object type A whose Data holds the current queue ID, with the
     * whole Data text kept as its query text. A non-zero main code leaves just the create-new
     * entry, and a parse error inside the loop is reported but keeps the entries already added.
     */
    public void parseXml_FetchFilterList(String strOutXml) throws IOException, ParsingException
    {
        m_bError            = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        setM_listWDQueryInfo(new ArrayList());
        WDParser parseOutput = new WDParser(strOutXml);
        WDCallStatus objStatus=new WDCallStatus();
        WDQueryInfo objWDQueryInfo=new WDQueryInfo();
        objWDQueryInfo.setM_strQueryID("0");
        objWDQueryInfo.setM_strQueryName(WDUtility.GetRSBMessage("COMBO_CREATENEWFILTER","WDGEN"));
        objWDQueryInfo.setM_strQueryText("");
        getM_listWDQueryInfo().add(objWDQueryInfo);
        objStatus.populateCallStatus(strOutXml);
        if(objStatus.getM_iMainCode() == 0 )
        {
            try
            {
                String preferences = parseOutput.GetValueOf("Preferences");
                WDParser pref = new WDParser(preferences);
                // The count bounds the loop. The parser is read once with getFirstValueOf and with
                // getNextValueOf after that, which relies on its position advancing in document
                // order.
                int noOfPreference = pref.getNoOfFields("Preference", 0, preferences.length());
                if( noOfPreference > 0)
                {
                    String strpreference = "";
                    for (int Loop = 0; Loop < noOfPreference; Loop++) 
                    {
                        if(Loop == 0) 
                        {
                            strpreference = pref.getFirstValueOf("Preference", 0);
                        }
                        else
                        {
                            strpreference = pref.getNextValueOf("Preference");
                        }
                        WDParser parsePreference = new WDParser(strpreference);
                        if("A".equalsIgnoreCase(parsePreference.GetValueOf("ObjectType")))
                        {
                            String strData = parsePreference.GetValueOf("Data");
                            WDParser parseFilter = new WDParser(strData);
                            // The QueueId comparison ignores case but is otherwise exact, so
                            // filters saved for one queue never appear under another.
                            if(parseFilter.GetValueOf("QueueId").equalsIgnoreCase(m_strQueueID))
                            {
                                objWDQueryInfo=new WDQueryInfo();
                                objWDQueryInfo.setM_strQueryID(parsePreference.GetValueOf("ObjectId"));
                                objWDQueryInfo.setM_strQueryName(parsePreference.GetValueOf("ObjectName"));   
                                objWDQueryInfo.setM_strQueryText(parsePreference.GetValueOf("Data"));
                                getM_listWDQueryInfo().add(objWDQueryInfo);
                            }
                        }
                    } 
                }
            }
            catch(Exception ex) 
            {  
                m_bError            = true;
                setM_strMsgType("error");
                m_strErrorMsg=ex.getMessage();
            }
            setFilterList();
        }
        else if(objStatus.getM_iMainCode() > 0 )
        {
            if(objStatus.getM_iMainCode() == 18)
            {

            }  
            else
            {
          
            }
        }
    }

    /**
     * Reads each entry of m_listWDQueryInfo into a local variable; no field changes.
     */
    public void setFilterList(){
        WDQueryInfo objWDQueryInfo;
        if(getM_listWDQueryInfo().size() > 0)
        {
            for(int i = 0; i < getM_listWDQueryInfo().size(); i++)
            {
                objWDQueryInfo = (WDQueryInfo) getM_listWDQueryInfo().get(i);
            }
        }
    }


    /**
     * Sends a delete for the saved filter whose query ID equals m_strSelectedFilter. Before
     * looking at each entry it checks the filter name for restricted special characters; a hit
     * reports the error and returns without a call. If no entry matches, nothing is sent. Server
     * errors arrive through ParseXML_SetWFPreferences, while transport errors propagate to the
     * caller.
     */
    public void Delete() throws Exception{
        m_bError            = false;
        setM_strMsgType("error");
        m_strErrorMsg = "";
        WDQueryInfo objWDQueryInfo;
        String objectid=null;
        String strInXML="";
        String strOutputXml="";
        for(int iLoop=0; iLoop<getM_listWDQueryInfo().size();iLoop++){
            objWDQueryInfo=((WDQueryInfo)getM_listWDQueryInfo().get(iLoop));
            objectid=objWDQueryInfo.getM_strQueryID();
            String strSpecialchars;
            strSpecialchars = "";
            try
            {
                // The restricted list comes from the cabinet configuration, with a comma-separated
                // default. If reading it throws, the list stays empty and no character is
                // rejected.
                strSpecialchars = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "RestrictedSpecialCharacters", "%,$,#,@,&,*,',\",");
            }
            catch(Exception ex)
            {
            }
            
            // StringTokenizer skips empty tokens, so the trailing comma in the default list adds
            // nothing. Example: with the default list, a name containing & is rejected before any
            // server call.
            StringTokenizer strTokenizer = new StringTokenizer(strSpecialchars, ",");
            
            while(strTokenizer.hasMoreElements())
            {
                String strNextToken = strTokenizer.nextToken();
                if(m_strFilterName.indexOf(strNextToken) >= 0)
                {
                    m_bError            = true;
                    setM_strMsgType("error");
                    m_strErrorMsg=WDUtility.GetRSBMessage("SPECIAL_CHARACTERS_ARE_NOT_ALLOWED", "WDERROR");
                    return;
                }
            }
                

            // Query IDs are compared ignoring case; the first match is deleted and the loop stops.
            if(objectid.equalsIgnoreCase(m_strSelectedFilter)){
                strInXML=GenerateXml_WFSetPreferences(objectid,"D");
                strOutputXml=WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
                ParseXML_SetWFPreferences(strOutputXml);
                break;
            }
        }
    }

    public void setM_strInit(String m_strInit)
    {
        this.m_strInit = m_strInit;
    }

    public boolean isM_bError()
    {
        return m_bError;
    }
   public void setM_bError(boolean m_bError)
    {
        this.m_bError = m_bError;
    }
    public String getM_strErrorMsg()
    {
        return m_strErrorMsg;
    }

    public void setM_strErrorMsg(String m_strErrorMsg)
    {
        this.m_strErrorMsg = m_strErrorMsg;
    }
    /**
     * Besides returning the name, this getter refreshes m_strQueueShortName. Names longer than 25
     * characters are shortened with WDUtility.getShortName, and shorter ones are copied as they
     * are.
     */
    public String getM_strQueueName()
    {
        if(m_strQueueName.length()>25)
        {
            setM_strQueueShortName(WDUtility.getShortName(m_strQueueName, 25));
        }
        else
        {
            setM_strQueueShortName(m_strQueueName);
        }
        return m_strQueueName;
    }

    public void setM_strQueueName(String m_strQueueName) 
    {
        this.m_strQueueName = m_strQueueName;
    }


    public ArrayList getM_arrProcessList() {
        return m_arrProcessList;
    }

    public void setM_arrProcessList(ArrayList m_arrProcessList) {
        this.m_arrProcessList = m_arrProcessList;
    }

    public String getM_strQueueStateFlag() {
        return m_strQueueStateFlag;
    }

    public void setM_strQueueStateFlag(String m_strQueueStateFlag) {
        this.m_strQueueStateFlag = m_strQueueStateFlag;
    }

    public int getM_iProcessAction() {
        return m_iProcessAction;
    }

    public void setM_iProcessAction(int m_iProcessAction) {
        this.m_iProcessAction = m_iProcessAction;
    }

    public boolean isM_bDescending() {
        return m_bDescending;
    }

    public void setM_bDescending(boolean m_bDescending) {
        this.m_bDescending = m_bDescending;
    }

    public String getM_strSelectedProcessID() {
        return m_strSelectedProcessID;
    }

    public void setM_strSelectedProcessID(String m_strSelectedProcessID) {
        this.m_strSelectedProcessID = m_strSelectedProcessID;
    }

    public ArrayList getM_arrActivityList() {
        return m_arrActivityList;
    }

    public void setM_arrActivityList(ArrayList m_arrActivityList) {
        this.m_arrActivityList = m_arrActivityList;
    }

    public String getM_strQueueID() {
        return m_strQueueID;
    }

    public void setM_strQueueID(String m_strQueueID) {
        this.m_strQueueID = m_strQueueID;
    }

    public int getM_iActivityAction() {
        return m_iActivityAction;
    }

    public void setM_iActivityAction(int m_iActivityAction) {
        this.m_iActivityAction = m_iActivityAction;
    }

    public WDActivityInfo getM_objActivityInfo() {
        return m_objActivityInfo;
    }

    public void setM_objActivityInfo(WDActivityInfo m_objActivityInfo) {
        this.m_objActivityInfo = m_objActivityInfo;
    }

    public String getM_strSelectedActivityID() {
        return m_strSelectedActivityID;
    }

    public void setM_strSelectedActivityID(String m_strSelectedActivityID) {
        this.m_strSelectedActivityID = m_strSelectedActivityID;
    }

    public String getM_strRegNo() {
        return m_strRegNo;
    }

    public void setM_strRegNo(String m_strRegNo) {
        this.m_strRegNo = m_strRegNo;
    }

    public String getM_strPrority() {
        return m_strPrority;
    }

    public void setM_strPrority(String m_strPrority) {
        this.m_strPrority = m_strPrority;
    }

    public String getM_strRegNoSelectCriteria() {
        return m_strRegNoSelectCriteria;
    }

    public void setM_strRegNoSelectCriteria(String m_strRegNoSelectCriteria) {
        this.m_strRegNoSelectCriteria = m_strRegNoSelectCriteria;
    }

    public String getM_strProritySelectCriteria() {
        return m_strProritySelectCriteria;
    }

    public void setM_strProritySelectCriteria(String m_strProritySelectCriteria) {
        this.m_strProritySelectCriteria = m_strProritySelectCriteria;
    }

    public String getM_strLockStatusCriteria() {
        return m_strLockStatusCriteria;
    }

    public void setM_strLockStatusCriteria(String m_strLockStatusCriteria) {
        this.m_strLockStatusCriteria = m_strLockStatusCriteria;
    }

    public String getM_strLockStatus() {
        return m_strLockStatus;
    }

    public void setM_strLockStatus(String m_strLockStatus) {
        this.m_strLockStatus = m_strLockStatus;
    }

    public String getM_strExceptionStatusCriteria() {
        return m_strExceptionStatusCriteria;
    }

    public void setM_strExceptionStatusCriteria(String m_strExceptionStatusCriteria) {
        this.m_strExceptionStatusCriteria = m_strExceptionStatusCriteria;
    }

    public String getM_strExceptionStatus() {
        return m_strExceptionStatus;
    }

    public void setM_strExceptionStatus(String m_strExceptionStatus) {
        this.m_strExceptionStatus = m_strExceptionStatus;
    }

    public String getM_strLockedBySelectCriteria() {
        return m_strLockedBySelectCriteria;
    }

    public void setM_strLockedBySelectCriteria(String m_strLockedBySelectCriteria) {
        this.m_strLockedBySelectCriteria = m_strLockedBySelectCriteria;
    }

    public String getM_strLockedBy() {
        return m_strLockedBy;
    }

    public void setM_strLockedBy(String m_strLockedBy) {
        this.m_strLockedBy = m_strLockedBy;
    }

    public String getM_strIntroducedByCriteria() {
        return m_strIntroducedByCriteria;
    }

    public void setM_strIntroducedByCriteria(String m_strIntroducedByCriteria) {
        this.m_strIntroducedByCriteria = m_strIntroducedByCriteria;
    }

    public String getM_strIntroducedBy() {
        return m_strIntroducedBy;
    }

    public void setM_strIntroducedBy(String m_strIntroducedBy) {
        this.m_strIntroducedBy = m_strIntroducedBy;
    }

    public String getM_strWorkStepNameCriteria() {
        return m_strWorkStepNameCriteria;
    }

    public void setM_strWorkStepNameCriteria(String m_strWorkStepNameCriteria) {
        this.m_strWorkStepNameCriteria = m_strWorkStepNameCriteria;
    }

    public String getM_strWorkStepName() {
        return m_strWorkStepName;
    }

    public void setM_strWorkStepName(String m_strWorkStepName) {
        this.m_strWorkStepName = m_strWorkStepName;
    }

    public String getM_strStatusSelectCriteria() {
        return m_strStatusSelectCriteria;
    }

    public void setM_strStatusSelectCriteria(String m_strStatusSelectCriteria) {
        this.m_strStatusSelectCriteria = m_strStatusSelectCriteria;
    }

    public String getM_strStatus() {
        return m_strStatus;
    }

    public void setM_strStatus(String m_strStatus) {
        this.m_strStatus = m_strStatus;
    }

    public String getM_strChecklistCompleteCriteria() {
        return m_strChecklistCompleteCriteria;
    }

    public void setM_strChecklistCompleteCriteria(String m_strChecklistCompleteCriteria) {
        this.m_strChecklistCompleteCriteria = m_strChecklistCompleteCriteria;
    }

    public String getM_strChecklistComplete() {
        return m_strChecklistComplete;
    }

    public void setM_strChecklistComplete(String m_strChecklistComplete) {
        this.m_strChecklistComplete = m_strChecklistComplete;
    }

    public String getM_strValidTillCriteria() {
        return m_strValidTillCriteria;
    }

    public void setM_strValidTillCriteria(String m_strValidTillCriteria) {
        this.m_strValidTillCriteria = m_strValidTillCriteria;
    }

    public String getM_strValidTill() {
        return m_strValidTill;
    }

    public void setM_strValidTill(String m_strValidTill) {
        this.m_strValidTill = m_strValidTill;
    }

    public String getM_strEntryDateTimeCriteria() {
        return m_strEntryDateTimeCriteria;
    }

    public void setM_strEntryDateTimeCriteria(String m_strEntryDateTimeCriteria) {
        this.m_strEntryDateTimeCriteria = m_strEntryDateTimeCriteria;
    }

    public String getM_strEntryDateTime() {
        return m_strEntryDateTime;
    }

    public void setM_strEntryDateTime(String m_strEntryDateTime) {
        this.m_strEntryDateTime = m_strEntryDateTime;
    }

    public String getM_strIntroducedOnCriteria() {
        return m_strIntroducedOnCriteria;
    }

    public void setM_strIntroducedOnCriteria(String m_strIntroducedOnCriteria) {
        this.m_strIntroducedOnCriteria = m_strIntroducedOnCriteria;
    }

    public String getM_strIntroducedOn() {
        return m_strIntroducedOn;
    }

    public void setM_strIntroducedOn(String m_strIntroducedOn) {
        this.m_strIntroducedOn = m_strIntroducedOn;
    }

    public String getM_strSelectedTab() {
        return m_strSelectedTab;
    }

    public void setM_strSelectedTab(String m_strSelectedTab) {
        this.m_strSelectedTab = m_strSelectedTab;
    }

    /**
     * Switches the visible tab and clears any pending error; clearAll later uses the tab to decide
     * what to reset.
     */
    public void renderGeneralTab() {
        m_bError            = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        m_strSelectedTab="generalTab";
    }

    public void renderDataTab() {
        m_bError            = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        m_strSelectedTab="dataTab";
    }

    public boolean isM_bOkButFlag() {
        return m_bOkButFlag;
    }

    public void setM_bOkButFlag(boolean m_bOkButFlag) {
        this.m_bOkButFlag = m_bOkButFlag;
    }

    public boolean isM_bDataTabFlag() {
        return m_bDataTabFlag;
    }

    public void setM_bDataTabFlag(boolean m_bDataTabFlag) {
        this.m_bDataTabFlag = m_bDataTabFlag;
    }

    public boolean isM_bQueueFlag() {
        return m_bQueueFlag;
    }

    public void setM_bQueueFlag(boolean m_bQueueFlag) {
        this.m_bQueueFlag = m_bQueueFlag;
    }

    public boolean isM_bProcessFlag() {
        return m_bProcessFlag;
    }

    public void setM_bProcessFlag(boolean m_bProcessFlag) {
        this.m_bProcessFlag = m_bProcessFlag;
    }

    public boolean isM_bWorkStepFlag() {
        return m_bWorkStepFlag;
    }

    public void setM_bWorkStepFlag(boolean m_bWorkStepFlag) {
        this.m_bWorkStepFlag = m_bWorkStepFlag;
    }

    public boolean isM_bRegNoFlag() {
        return m_bRegNoFlag;
    }

    public void setM_bRegNoFlag(boolean m_bRegNoFlag) {
        this.m_bRegNoFlag = m_bRegNoFlag;
    }

    public boolean isM_bPriortyFlag() {
        return m_bPriortyFlag;
    }

    public void setM_bPriortyFlag(boolean m_bPriortyFlag) {
        this.m_bPriortyFlag = m_bPriortyFlag;
    }

    public boolean isM_bLockStatusFlag() {
        return m_bLockStatusFlag;
    }

    public void setM_bLockStatusFlag(boolean m_bLockStatusFlag) {
        this.m_bLockStatusFlag = m_bLockStatusFlag;
    }

    public boolean isM_bExceptionStatusFlag() {
        return m_bExceptionStatusFlag;
    }

    public void setM_bExceptionStatusFlag(boolean m_bExceptionStatusFlag) {
        this.m_bExceptionStatusFlag = m_bExceptionStatusFlag;
    }

    public boolean isM_bLockedByFlag() {
        return m_bLockedByFlag;
    }

    public void setM_bLockedByFlag(boolean m_bLockedByFlag) {
        this.m_bLockedByFlag = m_bLockedByFlag;
    }

    public boolean isM_bIntroducedByFlag() {
        return m_bIntroducedByFlag;
    }

    public void setM_bIntroducedByFlag(boolean m_bIntroducedByFlag) {
        this.m_bIntroducedByFlag = m_bIntroducedByFlag;
    }

    public boolean isM_bWorkstepNameFlag() {
        return m_bWorkstepNameFlag;
    }

    public void setM_bWorkstepNameFlag(boolean m_bWorkstepNameFlag) {
        this.m_bWorkstepNameFlag = m_bWorkstepNameFlag;
    }

    public boolean isM_bStatusFlag() {
        return m_bStatusFlag;
    }

    public void setM_bStatusFlag(boolean m_bStatusFlag) {
        this.m_bStatusFlag = m_bStatusFlag;
    }

    public boolean isM_bChecklistCompleteFlag() {
        return m_bChecklistCompleteFlag;
    }

    public void setM_bChecklistCompleteFlag(boolean m_bChecklistCompleteFlag) {
        this.m_bChecklistCompleteFlag = m_bChecklistCompleteFlag;
    }

    public boolean isM_bValidTillFlag() {
        return m_bValidTillFlag;
    }

    public void setM_bValidTillFlag(boolean m_bValidTillFlag) {
        this.m_bValidTillFlag = m_bValidTillFlag;
    }

    public boolean isM_bEntryDateTimeFlag() {
        return m_bEntryDateTimeFlag;
    }

    public void setM_bEntryDateTimeFlag(boolean m_bEntryDateTimeFlag) {
        this.m_bEntryDateTimeFlag = m_bEntryDateTimeFlag;
    }

    public boolean isM_bIntroducedOnFlag() {
        return m_bIntroducedOnFlag;
    }

    public void setM_bIntroducedOnFlag(boolean m_bIntroducedOnFlag) {
        this.m_bIntroducedOnFlag = m_bIntroducedOnFlag;
    }

    public boolean isM_bCancelButtonFlag() {
        return m_bCancelButtonFlag;
    }

    public void setM_bCancelButtonFlag(boolean m_bCancelButtonFlag) {
        this.m_bCancelButtonFlag = m_bCancelButtonFlag;
    }

    public boolean isM_bSaveButtonFlag() {
        return m_bSaveButtonFlag;
    }

    public void setM_bSaveButtonFlag(boolean m_bSaveButtonFlag) {
        this.m_bSaveButtonFlag = m_bSaveButtonFlag;
    }

    public boolean isM_bClearButtonFlag() {
        return m_bClearButtonFlag;
    }

    public void setM_bClearButtonFlag(boolean m_bClearButtonFlag) {
        this.m_bClearButtonFlag = m_bClearButtonFlag;
    }

    public boolean isM_bGeneralTabFlag() {
        return m_bGeneralTabFlag;
    }

    public void setM_bGeneralTabFlag(boolean m_bGeneralTabFlag) {
        this.m_bGeneralTabFlag = m_bGeneralTabFlag;
    }

    public ArrayList<WDVariableMappingInfo> getM_arrQueueVariableInfo() {
        return m_arrQueueVariableInfo;
    }

    public void setM_arrQueueVariableInfo(ArrayList<WDVariableMappingInfo> m_arrQueueVariableInfo) {
        this.m_arrQueueVariableInfo = m_arrQueueVariableInfo;
    }

    public int getM_iAction() {
        return m_iAction;
    }

    public void setM_iAction(int m_iAction) {
        this.m_iAction = m_iAction;
    }

    public String getM_strActivityName() {
        return m_strActivityName;
    }

    public void setM_strActivityName(String m_strActivityName) {
        this.m_strActivityName = m_strActivityName;
    }

    public String getM_strProcessName() {
        return m_strProcessName;
    }

    public void setM_strProcessName(String m_strProcessName) {
        this.m_strProcessName = m_strProcessName;
    }

    public String getM_strLockedByID() {
        return m_strLockedByID;
    }

    public void setM_strLockedByID(String m_strLockedByID) {
        this.m_strLockedByID = m_strLockedByID;
    }

    public String getM_strIntroducedByID() {
        return m_strIntroducedByID;
    }

    public void setM_strIntroducedByID(String m_strIntroducedByID) {
        this.m_strIntroducedByID = m_strIntroducedByID;
    }

    public boolean isM_bDeleteButtonFlag() {
        return m_bDeleteButtonFlag;
    }

    public void setM_bDeleteButtonFlag(boolean m_bDeleteButtonFlag) {
        this.m_bDeleteButtonFlag = m_bDeleteButtonFlag;
    }

    public ArrayList getM_listWDQueryInfo() {
        return m_listWDQueryInfo;
    }

    public void setM_listWDQueryInfo(ArrayList m_listWDQueryInfo) {
        this.m_listWDQueryInfo = m_listWDQueryInfo;
    }

    public String getM_strSelectedFilter() {
        return m_strSelectedFilter;
    }

    public void setM_strSelectedFilter(String m_strSelectedFilter) {
        this.m_strSelectedFilter = m_strSelectedFilter;
    }

    /**
     * Finds the comparison operator in a condition by substring search. Two-character operators
     * are tried before their one-character prefixes, so "PriorityLevel <= '5'" gives "<=" rather
     * than "<". A condition with none of these operators, such as one using LIKE, gives "LIKE".
     */
    public String getOperatorValue(String str)
    {
        if(str.indexOf("<=")!=-1)
            return "<=";
        if( str.indexOf(">=")!=-1)
            return ">=";
        if( str.indexOf(">")!=-1)
            return ">";
        if( str.indexOf("<")!=-1)
            return "<";
        if(str.indexOf("=")!=-1)
            return "=";
        return "LIKE";
    }


    /**
     * Loads the saved filter chosen in m_strSelectedFilter back into the inputs. After clearing
     * everything it restores the process and activity names, preferring local names and falling
     * back to the all-processes and all-worksteps labels when empty. It then splits the
     * FilterQuery on " and " and recognizes each condition by the column name it contains. Picking
     * "0" turns off modify/delete and loads nothing.
     */
    public String populateSelectedFilter()
    {
        m_bError            = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        clearFields();
        m_bModDelBut = true;
        setM_bSaveFilter(false);
        boolean tmp = false;
        WDQueryInfo objQueryInfo = null;
        // With "0" selected the loop ends on its first pass. With an empty list the loop never
        // runs, so the modify/delete flag stays true and nothing is loaded.
        for(int iLoop = 0; iLoop<getM_listWDQueryInfo().size();iLoop++)
        {
            objQueryInfo = (WDQueryInfo)getM_listWDQueryInfo().get(iLoop);
            if(m_strSelectedFilter.equalsIgnoreCase("0"))
            {
                    m_bModDelBut = false;
                    break;
            }
            else if(m_strSelectedFilter.equalsIgnoreCase(objQueryInfo.getM_strQueryID()))
            {
                    tmp = true;
                    break;
            }
        }
        if(tmp)
        {
            try
            {
                String filterText = objQueryInfo.getM_strQueryText();
                WDParser parseFilter = new WDParser(filterText);
                String[] arr;
                int validTillCount = 0;
                int introDateCount = 0;
                int entryDateCount = 0;
                String lastDataName = "";
                        // ActivityName, ActivityId, ProcessDefId and ProcessName are the tags that
                        // GenerateXml_WFSetPreferences stores next to the FilterQuery.
                        m_strActivityName = parseFilter.GetValueOf("ActivityName");
                        m_strOrigActivityName = parseFilter.GetValueOf("ActivityName");
                        m_strSelectedActivityID = parseFilter.GetValueOf("ActivityId");
                m_strSelectedProcessID = parseFilter.GetValueOf("ProcessDefId");
                m_strProcessName = parseFilter.GetValueOf("ProcessName");
                m_strOrigProcessName = parseFilter.GetValueOf("ProcessName");
                // A LocalProcessName tag replaces the displayed name, while m_strOrigProcessName
                // keeps the stored name for the query.
                if(parseFilter.GetValueOf("LocalProcessName") != null)
                {
                    m_strProcessName = parseFilter.GetValueOf("LocalProcessName");
                }
                if(m_strProcessName.equalsIgnoreCase(""))
                {
                    setM_strProcessName(WDUtility.GetRSBMessage("ALL_PROCESSES_1", "WDGEN"));
                }
                if(m_strOrigProcessName.equalsIgnoreCase(""))
                {
                    setM_strOrigProcessName(WDUtility.GetRSBMessage("ALL_PROCESSES_1", "WDGEN"));
                }
                if(parseFilter.GetValueOf("LocalActivityName") != null)
                {
                    m_strActivityName = parseFilter.GetValueOf("LocalActivityName");
                }
                
                // The workstep labels fall back only when both the name and the ID are empty; the
                // fallback also resets m_strOrigActivityName.
                if(m_strActivityName.equalsIgnoreCase("") && m_strSelectedActivityID.equalsIgnoreCase(""))
                {
                    setM_strActivityName(WDUtility.GetRSBMessage("ALL_WORKSTEPS", "WDGEN"));
                    setM_strOrigActivityName(WDUtility.GetRSBMessage("ALL_WORKSTEPS", "WDGEN"));
                }

                // An empty FilterQuery, as saved when only queue, process or activity were set,
                // leaves all other inputs cleared.
                if(parseFilter.GetValueOf("FilterQuery").equalsIgnoreCase(""))
                {
                    
                }
                else
                {
                    String filterquery = parseFilter.GetValueOf("FilterQuery").replace("''", "'"); // the values' quotes were doubled in the query
                    arr = filterquery.split(" and ");
                    if(arr.length>0)
                    {
                        for(int iCount=0; iCount<arr.length; iCount++)
                        {
                        arr[iCount] =  arr[iCount].trim();
                        }
                        for(int iLoop=0; iLoop<arr.length; iLoop++)
                        {
                            // Order matters: LockStatus and InstrumentStatus have to be tested
                            // before the plain Status branch below, because both contain "Status".
                            if(arr[iLoop].indexOf("LockedByName") != -1)
                            {
                                if(arr[iLoop].indexOf("LIKE") == -1)
                                {
                                    // Cuts the value out of "Column = 'value'": +3 skips "= '" and
                                    // length-1 drops the closing quote. Example: in "LockedByName
                                    // = 'user1'" the = sits at 13, so the value starts at 16 and
                                    // gives user1. LIKE conditions for this column are not read
                                    // back.
                                    m_strLockedBy =arr[iLoop].substring(arr[iLoop].indexOf("=")+3,arr[iLoop].length()-1);  
                                }
                                
                            }
                            else if(arr[iLoop].indexOf("LockStatus") != -1)
                            {
                                    // The column name contains no capital N, so this effectively
                                    // tests the quoted value: 'N' gives N, and anything else gives
                                    // Y.
                                    if(arr[iLoop].indexOf("N") != -1)
                                    {
                                        m_strLockStatus = "N";
                                    }
                                    else
                                    {
                                        m_strLockStatus = "Y";
                                    }
                            }
                            else if(arr[iLoop].indexOf("InstrumentStatus") != -1)
                            {
                                // Same idea: InstrumentStatus contains no capital E, so an E in
                                // the value gives E, and anything else gives N.
                                if(arr[iLoop].indexOf("E") != -1)
                                {
                                    m_strExceptionStatus = "E";
                                }
                                else
                                {
                                    m_strExceptionStatus = "N";
                                }
                            }
                            else if(arr[iLoop].indexOf("PriorityLevel") != -1)
                            {
                                // The operator found becomes the criteria, and the value is cut
                                // starting 3 characters after it. Example: in "PriorityLevel =
                                // '2'" the = sits at 14, so the value starts at 17 and gives 2.
                                String str=getOperatorValue(arr[iLoop]);
                                m_strProritySelectCriteria = str;
                                if(arr[iLoop].indexOf(str) != -1)
                                {
                                    m_strPrority = arr[iLoop].substring(arr[iLoop].indexOf(str)+3,arr[iLoop].length()-1);
                                }
                                
                            }
                            else if(arr[iLoop].indexOf("IntroducedBy") != -1)
                            {
                                if(arr[iLoop].indexOf("LIKE") == -1)
                                {
                                         m_strIntroducedBy =arr[iLoop].substring(arr[iLoop].indexOf("=")+3,arr[iLoop].length()-1);  
                                }
                            }
                            else if(arr[iLoop].indexOf("CheckListCompleteFlag") != -1)
                            {
                                if(arr[iLoop].indexOf("N") != -1)
                                {
                                    m_strChecklistComplete = "N";
                                }
                                else
                                {
                                    m_strChecklistComplete = "Y";
                                }
                            }
                            else if(arr[iLoop].indexOf("ProcessInstanceName") != -1)
                            {
                                m_strRegNoSelectCriteria = getOperatorValue(arr[iLoop]);
                                if(arr[iLoop].indexOf("LIKE") != -1)
                                {
                                    // For LIKE, +6 skips "LIKE '", and the SQL wildcard % is
                                    // turned back into the * the user types. Example:
                                    // "ProcessInstanceName LIKE 'WI-%'" gives WI-*.
                                    m_strRegNo =  WDUtility.replaceAll(arr[iLoop].substring(arr[iLoop].indexOf("LIKE")+6,arr[iLoop].length()-1), "%", "*");
                                }
                                else
                                {
                                    m_strRegNo =arr[iLoop].substring(arr[iLoop].indexOf("=")+3,arr[iLoop].length()-1);
                                }
                            }
                            else if(arr[iLoop].indexOf("ActivityName") != -1)
                            {
                                m_strWorkStepNameCriteria = getOperatorValue(arr[iLoop]);
                                if(arr[iLoop].indexOf("LIKE") != -1)
                                {
                                    m_strWorkStepName =   WDUtility.replaceAll(arr[iLoop].substring(arr[iLoop].indexOf("LIKE")+6,arr[iLoop].length()-1), "%", "*");                             }
                                else
                                {
                                    m_strWorkStepName =arr[iLoop].substring(arr[iLoop].indexOf("=")+3,arr[iLoop].length()-1);
                                }
                            }
                            else if(arr[iLoop].indexOf("Status") != -1)
                            {
                                m_strStatusSelectCriteria = getOperatorValue(arr[iLoop]);
                                if(arr[iLoop].indexOf("LIKE") != -1)
                                {
                                    m_strStatus = WDUtility.replaceAll(arr[iLoop].substring(arr[iLoop].indexOf("LIKE")+6,arr[iLoop].length()-1), "%", "*");                             }
                                else
                                {
                                    m_strStatus =arr[iLoop].substring(arr[iLoop].indexOf("=")+3,arr[iLoop].length()-1);
                                }
                            }
                            else if(arr[iLoop].indexOf("EntryDateTime") != -1)
                            {
                                // Counts this column's conditions, because PrepareFilterString
                                // saves an "=" date as two conditions: >= start of day and <= end
                                // of day. The first sets the criteria to ">=". The second,
                                // recognized by the count reaching 2, turns it back into "=" and
                                // keeps only the date part before the space.
                                entryDateCount++;
                                m_strEntryDateTimeCriteria = getOperatorValue(arr[iLoop]);
                                String entryDate ="";
                                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                                {
                                    // For Oracle and PostgreSQL the stored timestamp is the text
                                    // after "TO_DATE('" (9 characters) up to the next quote. For
                                    // other types it is everything between the first quote and the
                                    // last character.
                                    entryDate = arr[iLoop].substring(arr[iLoop].indexOf("TO_DATE")+9,arr[iLoop].length());
                                    entryDate = entryDate.substring(0,entryDate.indexOf("'"));
                                }
                                else
                                {
                                    entryDate = arr[iLoop].substring(arr[iLoop].indexOf("'")+1,arr[iLoop].length()-1);
                                }
                                // WDUtility.dateDBtoLocal converts the stored form back into the
                                // session's date format, passing "/" as the separator argument.
                                m_strEntryDateTime = WDUtility.dateDBtoLocal(entryDate,m_strDateFormat, "/");
                                if(entryDateCount == 2)
                                {
                                    m_strEntryDateTimeCriteria = "=";
                                    m_strEntryDateTime = m_strEntryDateTime.substring(0,m_strEntryDateTime.indexOf(" "));
                                }
                            }    
                            else if(arr[iLoop].indexOf("ValidTill") != -1)
                            {
                            
                                validTillCount++;
                                m_strValidTillCriteria = getOperatorValue(arr[iLoop]);
                                String validDate ="";
                                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                                {
                                    validDate = arr[iLoop].substring(arr[iLoop].indexOf("TO_DATE")+9,arr[iLoop].length());
                                    validDate = validDate.substring(0,validDate.indexOf("'"));
                                }
                                else
                                {
                                    validDate = arr[iLoop].substring(arr[iLoop].indexOf("'")+1,arr[iLoop].length()-1);
                                }
                                m_strValidTill = WDUtility.dateDBtoLocal(validDate,m_strDateFormat, "/");
                                if(validTillCount == 2)
                                {
                                    m_strValidTillCriteria = "=";
                                    m_strValidTill = m_strValidTill.substring(0,m_strValidTill.indexOf(" "));
                                }
                            }
                            else if(arr[iLoop].indexOf("IntroductionDateTime") != -1)
                            {
                                introDateCount++;
                                m_strIntroducedOnCriteria = getOperatorValue(arr[iLoop]);
                                String introDate ="";
                                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                                {
                                    introDate = arr[iLoop].substring(arr[iLoop].indexOf("TO_DATE")+9,arr[iLoop].length());
                                    introDate = introDate.substring(0,introDate.indexOf("'"));
                                }
                                else
                                {
                                    introDate = arr[iLoop].substring(arr[iLoop].indexOf("'")+1,arr[iLoop].length()-1);
                                }
                                m_strIntroducedOn = WDUtility.dateDBtoLocal(introDate,m_strDateFormat,"/");
                                if(introDateCount == 2)
                                {
                                    m_strIntroducedOnCriteria = "=";
                                    m_strIntroducedOn = m_strIntroducedOn.substring(0,m_strIntroducedOn.indexOf(" "));
                                }
                            }
                            else
                            {
                                    // Any other condition is matched against the queue variable
                                    // aliases by substring. Every variable whose alias occurs in
                                    // it receives the operator and value, because the loop does
                                    // not stop at the first match.
                                    for(int iInnerLoop =0; iInnerLoop<m_arrQueueVariableInfo.size(); iInnerLoop++)
                                    {
                                        String varName = "";
                                        WDVariableMappingInfo objVariableMappingInfo = m_arrQueueVariableInfo.get(iInnerLoop);
                                        if(arr[iLoop].indexOf(objVariableMappingInfo.getM_strAlias()) != -1)
                                        {   
                                            if(objVariableMappingInfo.getM_strType().equalsIgnoreCase(WDCONST.NG_VAR_STRING))
                                            {
                                                String str="";
                                                String value="";
                                                str = getOperatorValue(arr[iLoop]);
                                                // String values are quoted, so the same +3 offset
                                                // and trailing-quote cut apply as for the fixed
                                                // columns.
                                                value = arr[iLoop].substring(arr[iLoop].indexOf(str)+3,arr[iLoop].length()-1);
                                                objVariableMappingInfo.setM_strSelectedOperator(str);
                                                objVariableMappingInfo.setM_strSelectedValue(value);
                                            }
                                            else if(objVariableMappingInfo.getM_strType().equalsIgnoreCase(WDCONST.NG_VAR_DATE))
                                            {
                                                String str = getOperatorValue(arr[iLoop]);
                                                objVariableMappingInfo.setM_strSelectedOperator(str);
                                                String introDate ="";
                                                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                                                {
                                                    introDate = arr[iLoop].substring(arr[iLoop].indexOf("TO_DATE")+9,arr[iLoop].length());
                                                    introDate = introDate.substring(0,introDate.indexOf("'"));
                                                }
                                                else
                                                {
                                                    introDate = arr[iLoop].substring(arr[iLoop].indexOf("'")+1,arr[iLoop].length()-1);
                                                }
                                                objVariableMappingInfo.setM_strSelectedValue(WDUtility.dateDBtoLocal(introDate,m_strDateFormat,"/"));
                                                // lastDataName does for variables what the date
                                                // counters do for fixed columns. A second
                                                // consecutive condition for the same alias marks the
                                                // end-of-day half of an "=" range, which restores
                                                // "=" and the bare date.
                                                if(lastDataName.equalsIgnoreCase(objVariableMappingInfo.getM_strAlias()))
                                                {
                                                    objVariableMappingInfo.setM_strSelectedOperator("=");
                                                    objVariableMappingInfo.setM_strSelectedValue(objVariableMappingInfo.getM_strSelectedValue().substring(0,objVariableMappingInfo.getM_strSelectedValue().indexOf(" ")));
                                                }
                                                lastDataName = objVariableMappingInfo.getM_strAlias();
                                                    
                                            }
                                            else
                                            {
                                                String str="";
                                                String value="";
                                                str = getOperatorValue(arr[iLoop]);
                                                // Numeric values are written unquoted, so +2 skips
                                                // only the operator and the space, and the value
                                                // runs to the end. Example: "Amount > 150" has > at
                                                // 7, so the value starts at 9 and gives 150.
                                                value = arr[iLoop].substring(arr[iLoop].indexOf(str)+2,arr[iLoop].length());
                                                objVariableMappingInfo.setM_strSelectedOperator(str);
                                                objVariableMappingInfo.setM_strSelectedValue(value);
                                               
                                        
                                            }
                                        }
                                   }
                            }
                        }
                    }
                }
            }
            
            catch(Exception e)
            {
                m_bError            = true;
                setM_strMsgType("error");
                m_strErrorMsg=e.getMessage();
            }
         }
         return "";
      }
    
    /**
     * Variant of populateSelectedFilter that does not restore the process or activity names.
     * Instead it runs filterXmlToVar over the stored text and over its SearchAttributes part, then
     * parses the FilterQuery conditions by the same rules.
     */
    public String populateFilter()
    {
        
        m_bError            = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        clearFields();
        m_bModDelBut = true;
        setM_bSaveFilter(false);
        boolean tmp = false;
        WDQueryInfo objQueryInfo = null;
        for(int iLoop = 0; iLoop<getM_listWDQueryInfo().size();iLoop++)
        {
            objQueryInfo = (WDQueryInfo)getM_listWDQueryInfo().get(iLoop);
            if(m_strSelectedFilter.equalsIgnoreCase("0"))
            {
                    m_bModDelBut = false;
                    break;
            }
            else if(m_strSelectedFilter.equalsIgnoreCase(objQueryInfo.getM_strQueryID()))
            {
                    tmp = true;
                    break;
            }
        }
        if(tmp)
        {
            try
            {
                
                String filterText = objQueryInfo.getM_strQueryText();
                WDParser parseFilter = new WDParser(filterText);
                String[] arr;
                int validTillCount = 0;
                int introDateCount = 0;
                int entryDateCount = 0;
                String lastDataName = "";
                String searchFilter = parseFilter.GetStringValueWithTag("SearchAttributes", "", true );
                // filterXmlToVar returns at once for text without <FilterXML>, so filters holding
                // only a FilterQuery pass through it with no effect.
                filterXmlToVar(filterText);
                filterXmlToVar(searchFilter);
                // Here an empty stored text, rather than an empty FilterQuery, skips the condition
                // parsing.
                if(filterText.equalsIgnoreCase(""))
                {
                    
                }
                else
                {
                    String filterquery = parseFilter.GetValueOf("FilterQuery").replace("''", "'"); // the values' quotes were doubled in the query
                    arr = filterquery.split(" and ");
                    if(arr.length>0)
                    {
                        for(int iCount=0; iCount<arr.length; iCount++)
                        {
                        arr[iCount] =  arr[iCount].trim();
                        }
                        for(int iLoop=0; iLoop<arr.length; iLoop++)
                        {
                            // Same matching order and offsets as in populateSelectedFilter. Both
                            // copies have to change together, or saved filters will be read back
                            // differently depending on which method loads them.
                            if(arr[iLoop].indexOf("LockedByName") != -1)
                            {
                                if(arr[iLoop].indexOf("LIKE") == -1)
                                {
                                    m_strLockedBy =arr[iLoop].substring(arr[iLoop].indexOf("=")+3,arr[iLoop].length()-1);  
                                }
                                
                            }
                            else if(arr[iLoop].indexOf("LockStatus") != -1)
                            {
                                    if(arr[iLoop].indexOf("N") != -1)
                                    {
                                        m_strLockStatus = "N";
                                    }
                                    else
                                    {
                                        m_strLockStatus = "Y";
                                    }
                            }
                            else if(arr[iLoop].indexOf("InstrumentStatus") != -1)
                            {
                                if(arr[iLoop].indexOf("E") != -1)
                                {
                                    m_strExceptionStatus = "E";
                                }
                                else
                                {
                                    m_strExceptionStatus = "N";
                                }
                            }
                            else if(arr[iLoop].indexOf("PriorityLevel") != -1)
                            {
                                String str=getOperatorValue(arr[iLoop]);
                                m_strProritySelectCriteria = str;
                                if(arr[iLoop].indexOf(str) != -1)
                                {
                                    m_strPrority = arr[iLoop].substring(arr[iLoop].indexOf(str)+3,arr[iLoop].length()-1);
                                }
                                
                            }
                            else if(arr[iLoop].indexOf("IntroducedBy") != -1)
                            {
                                if(arr[iLoop].indexOf("LIKE") == -1)
                                {
                                         m_strIntroducedBy =arr[iLoop].substring(arr[iLoop].indexOf("=")+3,arr[iLoop].length()-1);  
                                }
                            }
                            else if(arr[iLoop].indexOf("CheckListCompleteFlag") != -1)
                            {
                                if(arr[iLoop].indexOf("N") != -1)
                                {
                                    m_strChecklistComplete = "N";
                                }
                                else
                                {
                                    m_strChecklistComplete = "Y";
                                }
                            }
                            else if(arr[iLoop].indexOf("ProcessInstanceName") != -1)
                            {
                                m_strRegNoSelectCriteria = getOperatorValue(arr[iLoop]);
                                if(arr[iLoop].indexOf("LIKE") != -1)
                                {
                                    m_strRegNo =  WDUtility.replaceAll(arr[iLoop].substring(arr[iLoop].indexOf("LIKE")+6,arr[iLoop].length()-1), "%", "*");
                                }
                                else
                                {
                                    m_strRegNo =arr[iLoop].substring(arr[iLoop].indexOf("=")+3,arr[iLoop].length()-1);
                                }
                            }
                            else if(arr[iLoop].indexOf("ActivityName") != -1)
                            {
                                m_strWorkStepNameCriteria = getOperatorValue(arr[iLoop]);
                                if(arr[iLoop].indexOf("LIKE") != -1)
                                {
                                    m_strWorkStepName =   WDUtility.replaceAll(arr[iLoop].substring(arr[iLoop].indexOf("LIKE")+6,arr[iLoop].length()-1), "%", "*");                             }
                                else
                                {
                                    m_strWorkStepName =arr[iLoop].substring(arr[iLoop].indexOf("=")+3,arr[iLoop].length()-1);
                                }
                            }
                            else if(arr[iLoop].indexOf("Status") != -1)
                            {
                                m_strStatusSelectCriteria = getOperatorValue(arr[iLoop]);
                                if(arr[iLoop].indexOf("LIKE") != -1)
                                {
                                    m_strStatus = WDUtility.replaceAll(arr[iLoop].substring(arr[iLoop].indexOf("LIKE")+6,arr[iLoop].length()-1), "%", "*");                             }
                                else
                                {
                                    m_strStatus =arr[iLoop].substring(arr[iLoop].indexOf("=")+3,arr[iLoop].length()-1);
                                }
                            }
                            else if(arr[iLoop].indexOf("EntryDateTime") != -1)
                            {
                                // The >= and <= halves of an "=" range are told apart by counting,
                                // exactly as in populateSelectedFilter.
                                entryDateCount++;
                                m_strEntryDateTimeCriteria = getOperatorValue(arr[iLoop]);
                                String entryDate ="";
                                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                                {
                                    entryDate = arr[iLoop].substring(arr[iLoop].indexOf("TO_DATE")+9,arr[iLoop].length());
                                    entryDate = entryDate.substring(0,entryDate.indexOf("'"));
                                }
                                else
                                {
                                    entryDate = arr[iLoop].substring(arr[iLoop].indexOf("'")+1,arr[iLoop].length()-1);
                                }
                                m_strEntryDateTime = WDUtility.dateDBtoLocal(entryDate,m_strDateFormat, "/");
                                if(entryDateCount == 2)
                                {
                                    m_strEntryDateTimeCriteria = "=";
                                    m_strEntryDateTime = m_strEntryDateTime.substring(0,m_strEntryDateTime.indexOf(" "));
                                }
                            }    
                            else if(arr[iLoop].indexOf("ValidTill") != -1)
                            {
                            
                                validTillCount++;
                                m_strValidTillCriteria = getOperatorValue(arr[iLoop]);
                                String validDate ="";
                                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                                {
                                    validDate = arr[iLoop].substring(arr[iLoop].indexOf("TO_DATE")+9,arr[iLoop].length());
                                    validDate = validDate.substring(0,validDate.indexOf("'"));
                                }
                                else
                                {
                                    validDate = arr[iLoop].substring(arr[iLoop].indexOf("'")+1,arr[iLoop].length()-1);
                                }
                                m_strValidTill = WDUtility.dateDBtoLocal(validDate,m_strDateFormat, "/");
                                if(validTillCount == 2)
                                {
                                    m_strValidTillCriteria = "=";
                                    m_strValidTill = m_strValidTill.substring(0,m_strValidTill.indexOf(" "));
                                }
                            }
                            else if(arr[iLoop].indexOf("IntroductionDateTime") != -1)
                            {
                                introDateCount++;
                                m_strIntroducedOnCriteria = getOperatorValue(arr[iLoop]);
                                String introDate ="";
                                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                                {
                                    introDate = arr[iLoop].substring(arr[iLoop].indexOf("TO_DATE")+9,arr[iLoop].length());
                                    introDate = introDate.substring(0,introDate.indexOf("'"));
                                }
                                else
                                {
                                    introDate = arr[iLoop].substring(arr[iLoop].indexOf("'")+1,arr[iLoop].length()-1);
                                }
                                m_strIntroducedOn = WDUtility.dateDBtoLocal(introDate,m_strDateFormat,"/");
                                if(introDateCount == 2)
                                {
                                    m_strIntroducedOnCriteria = "=";
                                    m_strIntroducedOn = m_strIntroducedOn.substring(0,m_strIntroducedOn.indexOf(" "));
                                }
                            }
                            else
                            {
                                    // Variable conditions are matched by alias substring here too,
                                    // and each matching variable takes the operator and value.
                                    for(int iInnerLoop =0; iInnerLoop<m_arrQueueVariableInfo.size(); iInnerLoop++)
                                    {
                                        String varName = "";
                                        WDVariableMappingInfo objVariableMappingInfo = m_arrQueueVariableInfo.get(iInnerLoop);
                                        if(arr[iLoop].indexOf(objVariableMappingInfo.getM_strAlias()) != -1)
                                        {   
                                            if(objVariableMappingInfo.getM_strType().equalsIgnoreCase(WDCONST.NG_VAR_STRING))
                                            {
                                                String str="";
                                                String value="";
                                                str = getOperatorValue(arr[iLoop]);
                                                value = arr[iLoop].substring(arr[iLoop].indexOf(str)+3,arr[iLoop].length()-1);
                                                objVariableMappingInfo.setM_strSelectedOperator(str);
                                                objVariableMappingInfo.setM_strSelectedValue(value);
                                            }
                                            else if(objVariableMappingInfo.getM_strType().equalsIgnoreCase(WDCONST.NG_VAR_DATE))
                                            {
                                                String str = getOperatorValue(arr[iLoop]);
                                                objVariableMappingInfo.setM_strSelectedOperator(str);
                                                String introDate ="";
                                                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                                                {
                                                    introDate = arr[iLoop].substring(arr[iLoop].indexOf("TO_DATE")+9,arr[iLoop].length());
                                                    introDate = introDate.substring(0,introDate.indexOf("'"));
                                                }
                                                else
                                                {
                                                    introDate = arr[iLoop].substring(arr[iLoop].indexOf("'")+1,arr[iLoop].length()-1);
                                                }
                                                objVariableMappingInfo.setM_strSelectedValue(WDUtility.dateDBtoLocal(introDate,m_strDateFormat,"/"));
                                                if(lastDataName.equalsIgnoreCase(objVariableMappingInfo.getM_strAlias()))
                                                {
                                                    objVariableMappingInfo.setM_strSelectedOperator("=");
                                                    objVariableMappingInfo.setM_strSelectedValue(objVariableMappingInfo.getM_strSelectedValue().substring(0,objVariableMappingInfo.getM_strSelectedValue().indexOf(" ")));
                                                }
                                                lastDataName = objVariableMappingInfo.getM_strAlias();
                                                    
                                            }
                                            else
                                            {
                                                String str="";
                                                String value="";
                                                str = getOperatorValue(arr[iLoop]);
                                                value = arr[iLoop].substring(arr[iLoop].indexOf(str)+2,arr[iLoop].length());
                                                objVariableMappingInfo.setM_strSelectedOperator(str);
                                                objVariableMappingInfo.setM_strSelectedValue(value);
                                               
                                        
                                            }
                                        }
                                   }
                            }
                        }
                    }
                }
            }
            
            catch(Exception e)
            {
                m_bError            = true;
                setM_strMsgType("error");
                m_strErrorMsg=e.getMessage();
            }
         }
            return "";
    }
    
    
    /**
     * Parses filter text that contains a FilterXML element, as generateFilterXml writes it, and
     * forms a condition string from each Condition child. The method returns an empty string
     * whatever it finds.
     */
    public String filterXmlToVar(String xml)
    {
        String queryString = "";
        if(xml.indexOf("<FilterXML>") == -1) // a filter on the fixed fields only: no queue variable conditions to read
            return "";
        nu.xom.Builder builder=new Builder();
        nu.xom.Document doc = null;
        try{
            // A parse failure leaves doc null, so the next line throws NullPointerException, which
            // populateFilter's catch reports.
            doc=builder.build(new StringReader(xml));
        }
        catch(ParsingException ex)
        {
            
        }
        catch(IOException ex)
        {
            
        }
        nu.xom.Element root=doc.getRootElement();
        nu.xom.Element filterXml=root.getFirstChildElement("FilterXML");
        nu.xom.Elements conditionLists=filterXml.getChildElements("Condition");
        if((null != conditionLists) && (conditionLists.size() > 0)){
            for(int i =0;i < conditionLists.size(); i++){

                nu.xom.Element condition = (nu.xom.Element)conditionLists.get(i);
                nu.xom.Element tmpQuery = null;
                if(null != condition){
                    if(queryString.length() > 0){
                        queryString  = (queryString +" AND");			
                    }
                    // Takes the Condition's first child node as the field element. This holds when
                    // that element follows the start tag directly, as it does in makeXml output.
                    tmpQuery = (nu.xom.Element)condition.getChild(0);
                }

              // Type 3 and PriorityLevel keep the raw Operator attribute and an unquoted value;
              // all others map the attribute through getOperatorSign and quote the value.
              if(!tmpQuery.getAttributeValue("Type").equals("3") && !tmpQuery.getLocalName().equals("PriorityLevel"))
              {
                // This assignment replaces queryString, so after the loop it holds only the last
                // condition.
                queryString =  (tmpQuery.getLocalName()+" "+getOperatorSign(condition.getAttributeValue("Operator"))+"'"+tmpQuery.getValue()+"'");
              }else{
                queryString =  (tmpQuery.getLocalName() + " " + condition.getAttributeValue("Operator") + " " + tmpQuery.getValue());
              }
            }
      }
      return ""; 
        
    }
    /**
     * Returns an empty string for any input; the argument is not read.
     */
    public String extract(String xml)
    {
        
        String name ="";
        String value ="";
        String type ="";
        String length ="";
        
        return "";
            
    }
    
    /**
     * Validates the three date inputs, then builds the FilterQuery with the queue, process and
     * activity conditions included. It wraps that text in a FilterString tag as m_strFilterString,
     * and describes the outputs QueueId, QueueName and FilterString as JSON in
     * m_strFilterStringJSON. A date that fails validation returns at once, leaving the error set
     * and both strings unchanged.
     */
    public String OkFilter(){
        m_bError            = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        // Clearing the save flag makes PrepareFilterString include the queue, process and activity
        // conditions for an immediate search.
        m_bSaveFilter = false;
        WFInputXml wfInputXml=new WFInputXml();
        // Each non-blank date field must pass validateDate; the first failure returns with its
        // message already set.
        if(!m_strEntryDateTime.trim().equalsIgnoreCase("")){
            if(!validateDate(m_strEntryDateTime.trim()))
                return "";
        }
        if(!m_strValidTill.trim().equalsIgnoreCase("")){
            if(!validateDate(m_strValidTill.trim()))
                return "";
        }
        if(!m_strIntroducedOn.trim().equalsIgnoreCase("")){
            if(!validateDate(m_strIntroducedOn.trim()))
                return "";
        }
        try{
            // PrepareFilterString wraps its result in <FilterQuery>, so the text is parsed back
            // out here. It also sets m_strFilterString, which is replaced at the end of this
            // method.
            WDParser objParseFilter= new WDParser(PrepareFilterString());
            String strfilterString=null;
            strfilterString=objParseFilter.GetValueOf("FilterQuery");
            if(strfilterString!=null){
                wfInputXml.appendTagAndValue("FilterString", strfilterString);
            }     
        }
        catch(Exception e){
            m_bError            = true;
            setM_strMsgType("error");
            m_strErrorMsg=e.getMessage();
        }
        // Resulting shape: {"Outputs":[{"Output":{"Name":"QueueId","Value":...,"DefId":"1"}},
        // ...]}. The third entry, FilterString with DefId 3, has no Value key. json-simple objects
        // are hash maps, so the key order in the text is not fixed.
        JSONObject objCompOutput=new JSONObject();
        JSONArray objOutputs=new JSONArray();
        JSONObject objOutputInfo=new JSONObject();
        JSONObject objOutput=new JSONObject();
        objOutput.put("Name", "QueueId");
        objOutput.put("Value", m_strQueueID);
        objOutput.put("DefId", "1");
        objOutputInfo.put("Output", objOutput);
        objOutputs.add(objOutputInfo);
        objOutputInfo=new JSONObject();
        objOutput=new JSONObject();
        objOutput.put("Name", "QueueName");
        objOutput.put("Value", m_strQueueName);
        objOutput.put("DefId", "2");
        objOutputInfo.put("Output", objOutput);
        objOutputs.add(objOutputInfo);
        objOutputInfo=new JSONObject();
        objOutput=new JSONObject();
        objOutput.put("Name", "FilterString");
        objOutput.put("DefId", "3");
        objOutputInfo.put("Output", objOutput);
        objOutputs.add(objOutputInfo);
        objCompOutput.put("Outputs", objOutputs);
        m_strFilterStringJSON=objCompOutput.toString();
        // m_strFilterString now holds only the FilterString tag built above, if one was appended.
        m_strFilterString = wfInputXml.toString();
        return "";
        
    }
    
    /**
     * Leaves modify/delete mode and save mode, then reloads the saved filters for the queue.
     */
    public String ListFilter(){
        m_bModDelBut        = false;
        setM_bSaveFilter(false);
        loadFilterArray();
        return "";
    }
    
    
   
    
    /**
     * Only switches into save mode; the save itself happens in SaveNewFilter, which sets the flag
     * again.
     */
    public String SaveFilter(){
        setM_bSaveFilter(true);
        return "";
    }
    
    /**
     * Enters modify mode: hides modify/delete and leaves save mode.
     */
    public void modifyFilter(){
        m_bModifyFlag = true;
        m_bModDelBut = false;
        setM_bSaveFilter(false);
    }   
   
    /**
     * Builds a structured FilterXML description of the current inputs. It writes process and
     * activity tags when chosen, then one Condition per non-empty field and one SearchAttributes
     * wrapper per queue variable with a value. Operators become codes through
     * WDUtility.getOperatorValue, and makeXml's Type is 10 for text fields and 8 for dates.
     * m_strEntryDateTime, m_strValidTill and m_strIntroducedOn are trimmed in place.
     */
    public String generateFilterXml(){

        WFInputXml wfInputXml = new WFInputXml();
        String tmpOpType = "10";
        String tmpOperator = "";
        String tmpXml = "";
        
        wfInputXml.appendTagStart("FilterXML");
        if(!m_strSelectedProcessID.equals("") && !m_strSelectedProcessID.equals("0"))
        {
            wfInputXml.appendTagAndValue("ProcessDefId", m_strSelectedProcessID);
            wfInputXml.appendTagAndValue("ProcessName", m_strProcessName);
        }
        if(!m_strSelectedActivityID.equals("") && !m_strSelectedActivityID.equals("0"))
        {
            wfInputXml.appendTagAndValue("ActivityId", m_strSelectedActivityID);
            wfInputXml.appendTagAndValue("ActivityName", m_strActivityName);
        }
        // A priority of "-1" or empty adds no condition.
        if(!"-1".equals(m_strPrority)  && !"".equals(m_strPrority)) 
        {
            tmpOperator = getOperatorVal(m_strProritySelectCriteria);
            tmpOpType = "10";
            tmpXml = "<Condition Operator=" +tmpOperator+"  JoinCondition =\"AND\">" + makeXml("PriorityLevel", m_strPrority, tmpOpType, "")+"</Condition>";
            wfInputXml.appendXML(tmpXml);
        }

        // Lock status, exception status, locked-by, checklist and introduced-by conditions always
        // use the "=" code, whatever criteria field exists for them.
        if(!"".equals(m_strLockStatus )) 
        {
            tmpOperator = getOperatorVal("=");
            tmpOpType="10";
            tmpXml = "<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">" + makeXml("LockStatus",m_strLockStatus, tmpOpType,"") + "</Condition>" ;
            wfInputXml.appendXML(tmpXml);
        } 
        if(!"".equals(m_strExceptionStatus )) 
        {
            tmpOperator = getOperatorVal("=");
            tmpOpType="10";
            tmpXml = "<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">" + makeXml("InstrumentStatus",m_strExceptionStatus, tmpOpType,"")+"</Condition>";
            wfInputXml.appendXML(tmpXml);
        } 
        if(!m_strRegNo.trim().equalsIgnoreCase("")){
            String strTemp = m_strRegNo.trim();
            // A * in a LIKE value becomes the SQL wildcard %; with any other operator, * stays
            // literal.
            if(m_strRegNoSelectCriteria.equalsIgnoreCase("LIKE") && strTemp.indexOf("*") != -1){
                strTemp = WDUtility.ReplaceString(strTemp, "*", "%");
            } 
            tmpOperator = getOperatorVal(m_strRegNoSelectCriteria);
            tmpOpType = "10";
            tmpXml = "<Condition Operator=" + tmpOperator + "  JoinCondition =\"AND\">" + makeXml("ProcessInstanceName", strTemp, tmpOpType, "") + "</Condition>";
            wfInputXml.appendXML(tmpXml);
        }
        if(!m_strWorkStepName.trim().equalsIgnoreCase("")){
            String strTemp = m_strWorkStepName.trim();
            if(m_strWorkStepNameCriteria.equalsIgnoreCase("like") && strTemp.indexOf("*") != -1){
                strTemp = WDUtility.ReplaceString(strTemp, "*", "%");
            }
            tmpOperator = getOperatorVal(m_strWorkStepNameCriteria);
            tmpOpType="10";
            tmpXml = "<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">" + makeXml("ActivityName",strTemp, tmpOpType,"")+"</Condition>";
            wfInputXml.appendXML(tmpXml);    
        }
        if(!m_strStatus.trim().equalsIgnoreCase("")){
            String strTemp = m_strStatus.trim();
            if(m_strStatusSelectCriteria.equalsIgnoreCase("LIKE") && strTemp.indexOf("*") != -1){
                strTemp = WDUtility.ReplaceString(strTemp, "*", "%");
            }   
            tmpOperator = getOperatorVal(m_strStatusSelectCriteria);
            tmpOpType="10";
            tmpXml = "<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">"+makeXml("Status", strTemp, tmpOpType,"")+"</Condition>";
            wfInputXml.appendXML(tmpXml);    
        }
        if(!m_strLockedBy.equalsIgnoreCase("")){
            tmpOperator = getOperatorVal("=");
            tmpOpType="10";
            tmpXml = "<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">" + makeXml("LockedByName", m_strLockedBy, tmpOpType,"")+"</Condition>";
            wfInputXml.appendXML(tmpXml);
        }
        if(!m_strChecklistComplete.equalsIgnoreCase("")){
            tmpOperator = getOperatorVal("=");
            tmpOpType = "10";
            tmpXml = "<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">" + makeXml("CheckListCompleteFlag", m_strChecklistComplete, tmpOpType,"")+"</Condition>";
            wfInputXml.appendXML(tmpXml);
        }
        m_strEntryDateTime = m_strEntryDateTime.trim();
        if(!m_strEntryDateTime.equalsIgnoreCase("")){
            tmpOperator = getOperatorVal(m_strEntryDateTimeCriteria);
            tmpOpType = "8";
            String strTemp = m_strEntryDateTime;
            // Example: "<=" with a bare day appends 23:59:59, so the whole of that day is
            // included.
            if(m_strEntryDateTimeCriteria.equalsIgnoreCase("<=") && strTemp.indexOf(":") ==-1){
                strTemp = strTemp + " 23:59:59";
            }
            // Here "=" gives a single condition at midnight, whereas PrepareFilterString writes a
            // start-of-day and end-of-day pair.
            if(m_strEntryDateTimeCriteria.equalsIgnoreCase("=")) 
            {
                strTemp = strTemp + " " + "00:00:00";
                String entrydateTime= WDUtility.dateLocaltoDb(strTemp, m_strDateFormat,"/");
                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                {
                    tmpXml = "<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">" + makeXml("EntryDateTime",entrydateTime, tmpOpType,"")+"</Condition>";
                    wfInputXml.appendXML(tmpXml);
                }
                else if(m_strDataBaseType.equalsIgnoreCase("mssql"))
                {
                    tmpXml = "<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">" + makeXml("EntryDateTime",entrydateTime, tmpOpType,"")+"</Condition>";
                    wfInputXml.appendXML(tmpXml); 
                }
            }
            else
            {
                strTemp = WDUtility.dateLocaltoDb(strTemp,m_strDateFormat, "/");
                // Any fraction after a dot is dropped, and a time with only hours and minutes gets
                // :00. Example: converted text ending in 10:30 becomes 10:30:00, because after its
                // first colon only 30 remains, which has no further colon.
                if(strTemp.indexOf(".") != -1)
                {
                    strTemp = strTemp.substring(0,strTemp.indexOf("."));                   
                }
                String secondsCheck = strTemp.substring(strTemp.indexOf(":")+1,strTemp.length());
                int secondsExist = secondsCheck.indexOf(":");
                if(secondsExist == -1)
                {
                    strTemp = strTemp + ":00";
                }
                tmpXml ="<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">"+makeXml("EntryDateTime", strTemp, tmpOpType,"")+"</Condition>";
                wfInputXml.appendXML(tmpXml);
            }
        }
        m_strValidTill = m_strValidTill.trim();
        if(!m_strValidTill.equalsIgnoreCase("")){
            tmpOperator = getOperatorVal(m_strValidTillCriteria);
            tmpOpType = "8";
            String strTemp = m_strValidTill;
            if(m_strValidTillCriteria.equalsIgnoreCase("<=") && strTemp.indexOf(":") ==-1){
                strTemp = strTemp + " 23:59:59";
            }
            if(m_strValidTillCriteria.equalsIgnoreCase("=")) 
            {
                // Unlike EntryDateTime, ValidTill and IntroducedOn drop any typed time before
                // adding midnight.
                if(strTemp.indexOf(" ") != -1)
                {
                    strTemp = strTemp.substring(0,strTemp.indexOf(" "));
                }
                strTemp = strTemp + " " + "00:00:00";
                String validTill= WDUtility.dateLocaltoDb(strTemp, m_strDateFormat,"/");
                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                {
                    tmpXml = "<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">" + makeXml("ValidTill",validTill, tmpOpType,"")+"</Condition>";
                    wfInputXml.appendXML(tmpXml);
                }
                else if(m_strDataBaseType.equalsIgnoreCase("mssql"))
                {
                    tmpXml = "<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">" + makeXml("ValidTill",validTill, tmpOpType,"")+"</Condition>";
                    wfInputXml.appendXML(tmpXml); 
                }
            }
            else
            {
                strTemp = WDUtility.dateLocaltoDb(strTemp,m_strDateFormat, "/");
                if(strTemp.indexOf(".") != -1)
                {
                    strTemp = strTemp.substring(0,strTemp.indexOf("."));                   
                }
                String secondsCheck = strTemp.substring(strTemp.indexOf(":")+1,strTemp.length());
                int secondsExist = secondsCheck.indexOf(":");
                if(secondsExist == -1)
                {
                    strTemp = strTemp + ":00";
                }
                // The converted value is written only for oracle, postgres or mssql; other
                // database types get no ValidTill condition.
                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                {
                    tmpXml ="<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">"+makeXml("ValidTill", strTemp, tmpOpType,"")+"</Condition>";
                    wfInputXml.appendXML(tmpXml);
                }
                else if(m_strDataBaseType.equalsIgnoreCase("mssql"))
                {
                    tmpXml ="<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">"+makeXml("ValidTill", strTemp, tmpOpType,"")+"</Condition>";
                    wfInputXml.appendXML(tmpXml);
                }
            }
        }
        m_strIntroducedOn = m_strIntroducedOn.trim();
        if(!m_strIntroducedOn.equalsIgnoreCase("")){
            tmpOperator = getOperatorVal(m_strIntroducedOnCriteria);
            tmpOpType= "8";
            String strTemp = m_strIntroducedOn;
            if(m_strIntroducedOnCriteria.equalsIgnoreCase("<=") && strTemp.indexOf(":") ==-1){
                strTemp = strTemp + " 23:59:59";
            }
            if(m_strIntroducedOnCriteria.equalsIgnoreCase("=")) 
            {
                if(strTemp.indexOf(" ") != -1)
                {
                    strTemp = strTemp.substring(0,strTemp.indexOf(" "));
                }
                strTemp = strTemp + " " + "00:00:00";
                String introducedOn= WDUtility.dateLocaltoDb(strTemp, m_strDateFormat,"/");
                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                {
                    tmpXml = "<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">" + makeXml("IntroductionDateTime",introducedOn, tmpOpType,"")+"</Condition>";
                    wfInputXml.appendXML(tmpXml);
                }
                else if(m_strDataBaseType.equalsIgnoreCase("mssql"))
                {
                    tmpXml = "<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">" + makeXml("IntroductionDateTime",introducedOn, tmpOpType,"")+"</Condition>";
                    wfInputXml.appendXML(tmpXml); 
                }
            }
            else
            {
                strTemp = WDUtility.dateLocaltoDb(strTemp,m_strDateFormat, "/");
                if(strTemp.indexOf(".") != -1)
                {
                    strTemp = strTemp.substring(0,strTemp.indexOf("."));                   
                }
                String secondsCheck = strTemp.substring(strTemp.indexOf(":")+1,strTemp.length());
                int secondsExist = secondsCheck.indexOf(":");
                if(secondsExist == -1)
                {
                    strTemp = strTemp + ":00";
                }
                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                {
                    tmpXml ="<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">"+makeXml("IntroductionDateTime", strTemp, tmpOpType,"")+"</Condition>";
                    wfInputXml.appendXML(tmpXml);
                }
                else if(m_strDataBaseType.equalsIgnoreCase("mssql"))
                {
                    tmpXml ="<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">"+makeXml("IntroductionDateTime", strTemp, tmpOpType,"")+"</Condition>";
                    wfInputXml.appendXML(tmpXml);
                }
            }
        }

        if(!m_strIntroducedBy.equalsIgnoreCase("")){
            tmpOperator = getOperatorVal("=");
            tmpOpType="10";
            tmpXml = "<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">" + makeXml("IntroducedBy", m_strIntroducedBy, tmpOpType,"")+"</Condition>";
            wfInputXml.appendXML(tmpXml);
        }
        // Each variable with a selected value gets its own SearchAttributes wrapper, and date
        // values are converted to the database form first. makeXml receives the selected operator
        // text as its Type attribute.
        for(int iLoop=0; iLoop<m_arrQueueVariableInfo.size(); iLoop++)
        {   
            WDVariableMappingInfo objVariableMappingInfo = m_arrQueueVariableInfo.get(iLoop);
            tmpOperator = getOperatorVal(objVariableMappingInfo.getM_strSelectedOperator());
            String tmpValue  = objVariableMappingInfo.getM_strSelectedValue();
            if(objVariableMappingInfo.getM_strType().equalsIgnoreCase(WDCONST.NG_VAR_DATE))
            {
                tmpValue = WDUtility.dateLocaltoDb(objVariableMappingInfo.getM_strSelectedValue(), m_strDateFormat, "/");
            }
            if(!objVariableMappingInfo.getM_strSelectedValue().equalsIgnoreCase(""))
            {
                wfInputXml.appendTagStart("SearchAttributes");
                tmpXml = "<Condition Operator="+tmpOperator+"  JoinCondition =\"AND\">"+  makeXml(objVariableMappingInfo.getM_strAlias(),tmpValue, objVariableMappingInfo.getM_strSelectedOperator(),"")+"</Condition>";
                wfInputXml.appendXML(tmpXml);
                wfInputXml.appendTagEnd("SearchAttributes");
            }
        }
        wfInputXml.appendTagEnd("FilterXML");
        return wfInputXml.toString();
    
    }
        
    /**
     * Maps operator text to the code returned by WDUtility.getOperatorValue, as a string.
     */
    public String getOperatorVal(String operator){
        return String.valueOf(WDUtility.getOperatorValue(operator));
    }
    
    /**
     * The opposite direction: turns an operator code into its sign through
     * WDUtility.getOperatorSign.
     */
    public String getOperatorSign(String operator){
        return String.valueOf(WDUtility.getOperatorSign(operator));
    }   
    
    
    
    /**
     * Writes <tag Type="attrib1" Length="attrib2">value</tag>, inserting value as given. Example:
     * makeXml("LockStatus", "N", "10", "") gives <LockStatus Type="10" Length="">N</LockStatus>.
     */
    public String makeXml( String tag, String value, String attrib1,String attrib2){
        StringBuilder inputXml = new StringBuilder();
        inputXml.append("<").append(tag);
        inputXml.append(" Type=\"").append(attrib1).append("\"");
        inputXml.append(" Length=\"").append(attrib2).append("\"");
        inputXml.append(">"+value+"</"+tag+">");
        return inputXml.toString();
    }   
    /**
     * Turns the current inputs into SQL-like condition text inside <FilterQuery>, joined by " and
     * ", stores it in m_strFilterString and returns it. appendAnd records whether a condition was
     * already written, so " and " appears only between conditions. Example: priority "=" 2 and
     * lock status N in save mode give <FilterQuery>PriorityLevel = '2' and LockStatus =
     * 'N'</FilterQuery>.
     */
    public String PrepareFilterString(){
        // single quotes in the values typed or picked are doubled so the values stay inside their string literals
        StringBuffer filterString = new StringBuffer();
        boolean appendAnd = false;
        filterString.append("<FilterQuery>");
        // Outside save mode the queue, process and activity restrictions go into the text; in save
        // mode they are stored as separate tags instead.
        if(!m_bSaveFilter){
            // Queue "0" restricts results to the session user's index and adds the ActivityType !=
            // 32 condition.
            if(m_strQueueID.equalsIgnoreCase("0"))
            {
                filterString.append("Q_UserId = "+ m_objWDSession.getM_objUserInfo().getM_strUserIndex());
                filterString.append(" and ActivityType != 32");
                appendAnd = true;
            }
            if(!m_strSelectedProcessID.equalsIgnoreCase("0")&& !m_strSelectedProcessID.equalsIgnoreCase(""))
            {
                // No PROCESSNAME condition is written when the stored name is empty or is still
                // the localized all-processes label.
                if(m_strOrigProcessName!=null && !m_strOrigProcessName.equalsIgnoreCase("") && !m_strOrigProcessName.equalsIgnoreCase(WDUtility.GetRSBMessage("ALL_PROCESSES_1", "WDGEN")))
                {
                    if(appendAnd)
                    {
                        filterString.append(" and ");
                    }
                    filterString.append("PROCESSNAME = '"+m_strOrigProcessName.replace("'", "''")+"'");
                    appendAnd= true;
                }
            }
            if(!m_strSelectedActivityID.equalsIgnoreCase("-1")&& !m_strSelectedActivityID.equalsIgnoreCase("")){
                if(appendAnd)
                {
                    filterString.append(" and ");
                }
                appendAnd = false;
                filterString.append("ACTIVITYID = '"+m_strSelectedActivityID+"'");
                appendAnd = true;
            }
        }
        // Priority "-1" or empty adds nothing; otherwise the chosen operator and the quoted value
        // follow the column name.
        if(!m_strPrority.equalsIgnoreCase("-1")&& !m_strPrority.equalsIgnoreCase("")){
            if(appendAnd)
            {
                filterString.append(" and ");
            }
            appendAnd = false;
            filterString.append("PriorityLevel "+ m_strProritySelectCriteria + " '"+m_strPrority+"'");
            appendAnd = true;
        }

        // Lock status, exception status and the checklist flag are written with = and the picked
        // value in quotes.
        if(m_strLockStatus != null && !"".equalsIgnoreCase(m_strLockStatus))

            {   

            if(appendAnd)

            {

                filterString.append(" and ");

            }

            appendAnd = false;

            filterString.append("LockStatus = '"+m_strLockStatus+"'");

            appendAnd = true;

        }

        if(m_strExceptionStatus  != null && !"".equalsIgnoreCase(m_strExceptionStatus ))

                {   

        if(appendAnd)

        {

        filterString.append(" and ");

        }

        appendAnd = false;

        filterString.append("InstrumentStatus = '"+m_strExceptionStatus+"'");

        appendAnd = true;

        }
        // Text conditions use the chosen operator verbatim, and for LIKE a * becomes %. Example:
        // LIKE with WI-* gives ProcessInstanceName LIKE 'WI-%'.
        if(m_strRegNo!=null && !m_strRegNo.trim().equalsIgnoreCase(""))
        {
            if(appendAnd){
                filterString.append(" and ");
            }
            appendAnd = false;
            String strTemp = m_strRegNo.trim();
            if(m_strRegNoSelectCriteria.equalsIgnoreCase("like") && strTemp.indexOf("*") != -1){
                strTemp = WDUtility.ReplaceString(strTemp, "*", "%");
            }
            filterString.append("ProcessInstanceName "+ m_strRegNoSelectCriteria + " '"+strTemp.replace("'", "''")+"'");
            appendAnd = true;
        }
        if(m_strWorkStepName!=null && !m_strWorkStepName.trim().equalsIgnoreCase("")){
            // Trims the field itself, so the page shows the trimmed value afterwards.
            m_strWorkStepName = m_strWorkStepName.trim();
            if(appendAnd)
            {
                filterString.append(" and ");
            }
            appendAnd = false;
            String strTemp = m_strWorkStepName;
            if(m_strWorkStepNameCriteria.equalsIgnoreCase("like") && strTemp.indexOf("*") != -1){
                strTemp = WDUtility.ReplaceString(strTemp, "*", "%");
            }
            filterString.append("ActivityName "+ m_strWorkStepNameCriteria + " '"+strTemp.replace("'", "''")+"'");
            appendAnd = true;
        }

        if(m_strStatus!=null && !m_strStatus .trim().equalsIgnoreCase("")){

        if(appendAnd)

        {

            filterString.append(" and ");

                }

                appendAnd = false;

                String strTemp = m_strStatus.trim();

                if(m_strStatusSelectCriteria.equalsIgnoreCase("like") && strTemp.indexOf("*") != -1){

                    strTemp = WDUtility.ReplaceString(strTemp, "*", "%");

                }

                filterString.append("Status "+ m_strStatusSelectCriteria + " '"+strTemp.replace("'", "''")+"'");

                appendAnd = true;

        }

        // Locked-by and introduced-by always compare with =, whatever was picked.
        if(m_strLockedBy!=null && !m_strLockedBy.equalsIgnoreCase("")){

        if(appendAnd)

        {

            filterString.append(" and ");

                }

                appendAnd = false;

                String strTemp = m_strLockedBy;

                filterString.append("LockedByName = '"+strTemp.replace("'", "''")+"'");

                appendAnd = true;

        }

        if(m_strChecklistComplete != null && !"".equalsIgnoreCase(m_strChecklistComplete))

                {   

        if(appendAnd)

        {

        filterString.append(" and ");

        }

        appendAnd = false;

        filterString.append("CheckListCompleteFlag = '"+m_strChecklistComplete+"'");

        appendAnd = true;

        }

        

        if(m_strEntryDateTime!=null){
            m_strEntryDateTime = m_strEntryDateTime.trim();
            if(!m_strEntryDateTime.equalsIgnoreCase(""))
            {
                if(appendAnd)
                {
                    filterString.append(" and ");
                }
                appendAnd = false;
                String strTemp=m_strEntryDateTime;
                // Example: "> day" or "<= day" without a time gets 23:59:59, so ">" starts after
                // that day ends and "<=" covers all of it.
                if((m_strEntryDateTimeCriteria.equalsIgnoreCase("<=") || m_strEntryDateTimeCriteria.equals(">") ) && strTemp.indexOf(":") ==-1)
                {
                    strTemp = strTemp + " 23:59:59";
                }
                // "=" on a day becomes a range of two conditions, >= 00:00:00 and <= 23:59:59,
                // after dropping any typed time. The populate methods rely on this pair when
                // reading a filter back.
                if(m_strEntryDateTimeCriteria.equalsIgnoreCase("=")) 
                {
                    if(strTemp.indexOf(" ") != -1)
                    {
                        strTemp = strTemp.substring(0,strTemp.indexOf(" "));
                    }
                    String strTempStartDate = strTemp + " 00:00:00";
                    String strTempEndDate = strTemp + " 23:59:59";
                    strTempStartDate = WDUtility.dateLocaltoDb(strTempStartDate, m_strDateFormat,"/");
                    strTempEndDate = WDUtility.dateLocaltoDb(strTempEndDate, m_strDateFormat, "/");
                    if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                    {
                        // TO_DATE is given the mask YYYY-MM-DD HH24:MI:SS, so the text from
                        // dateLocaltoDb has to be in that form.
                        filterString.append("EntryDateTime >= TO_DATE('"+strTempStartDate+"', 'YYYY-MM-DD HH24:MI:SS')");
                        filterString.append(" and ");
                        filterString.append("EntryDateTime <= TO_DATE('"+strTempEndDate+"', 'YYYY-MM-DD HH24:MI:SS')");
                    }
                    else if(m_strDataBaseType.equalsIgnoreCase("mssql"))
                    {
                        filterString.append("EntryDateTime >= '"+strTempStartDate+"'");
                        filterString.append(" and ");
                        filterString.append("EntryDateTime <= '"+strTempEndDate+"'");
                    }

                }
                else
                {
                    // Other operators compare against one timestamp, with the fraction removed and
                    // seconds added when missing, as in generateFilterXml.
                    strTemp = WDUtility.dateLocaltoDb(strTemp,m_strDateFormat, "/");
                    if(strTemp.indexOf(".") != -1)
                    {
                        strTemp = strTemp.substring(0,strTemp.indexOf("."));                   
                    }
                    String secondsCheck = strTemp.substring(strTemp.indexOf(":")+1,strTemp.length());
                    int secondsExist = secondsCheck.indexOf(":");
                    if(secondsExist == -1)
                    {
                        strTemp = strTemp + ":00";
                    }
                    if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                    {
                        filterString.append("EntryDateTime "+ m_strEntryDateTimeCriteria + " TO_DATE('"+strTemp+"', 'YYYY-MM-DD HH24:MI:SS')") ;
                    }
                    else if(m_strDataBaseType.equalsIgnoreCase("mssql"))
                    {
                        filterString.append("EntryDateTime "+ m_strEntryDateTimeCriteria + " '"+strTemp+"'");
                    }
                }
                appendAnd = true;
            }
        }

        // Same rules as EntryDateTime, but the value is trimmed into a local copy and the field is
        // left as typed.
        if(m_strValidTill!=null && !m_strValidTill.trim().equalsIgnoreCase(""))
        {
            if(appendAnd)
            {
                filterString.append(" and ");
            }
            appendAnd = false;
            String strTemp=m_strValidTill.trim();
            if((m_strValidTillCriteria.equalsIgnoreCase("<=") || m_strValidTillCriteria.equals(">") ) && strTemp.indexOf(":") ==-1)
            {
                strTemp = strTemp + " 23:59:59";
            }
            if(m_strValidTillCriteria.equalsIgnoreCase("=")) 
            {
                if(strTemp.indexOf(" ") != -1)
                {
                    strTemp = strTemp.substring(0,strTemp.indexOf(" "));
                }
                String strTempStartDate = strTemp + " 00:00:00";
                String strTempEndDate = strTemp + " 23:59:59";
                strTempStartDate = WDUtility.dateLocaltoDb(strTempStartDate, m_strDateFormat,"/");
                strTempEndDate = WDUtility.dateLocaltoDb(strTempEndDate, m_strDateFormat, "/");
                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                {
                    filterString.append("ValidTill >= TO_DATE('"+strTempStartDate+"', 'YYYY-MM-DD HH24:MI:SS')");
                    filterString.append(" and ");
                    filterString.append("ValidTill <= TO_DATE('"+strTempEndDate+"', 'YYYY-MM-DD HH24:MI:SS')");
                }
                else if(m_strDataBaseType.equalsIgnoreCase("mssql"))
                {
                    filterString.append("ValidTill >= '"+strTempStartDate+"'");
                    filterString.append(" and ");
                    filterString.append("ValidTill <= '"+strTempEndDate+"'");
                }

            }
            else
            {
                strTemp = WDUtility.dateLocaltoDb(strTemp,m_strDateFormat, "/");
                if(strTemp.indexOf(".") != -1)
                {
                    strTemp = strTemp.substring(0,strTemp.indexOf("."));                   
                }
                String secondsCheck = strTemp.substring(strTemp.indexOf(":")+1,strTemp.length());
                int secondsExist = secondsCheck.indexOf(":");
                if(secondsExist == -1)
                {
                    strTemp = strTemp + ":00";
                }
                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                {
                    filterString.append("ValidTill "+ m_strValidTillCriteria + " TO_DATE('"+strTemp+"', 'YYYY-MM-DD HH24:MI:SS')");
                }
                else if(m_strDataBaseType.equalsIgnoreCase("mssql"))
                {
                    filterString.append("ValidTill "+ m_strValidTillCriteria + " '"+strTemp+"'");
                }
            }
            appendAnd = true;
        }


        // IntroducedOn follows the same rules and trims the field in place.
        if(m_strIntroducedOn!=null && !m_strIntroducedOn.trim().equalsIgnoreCase(""))
                {
            m_strIntroducedOn = m_strIntroducedOn.trim();
        if(appendAnd)
        {
            filterString.append(" and ");
        }
        appendAnd = false;
        String strTemp=m_strIntroducedOn;
        if((m_strIntroducedOnCriteria.equalsIgnoreCase("<=") || m_strIntroducedOnCriteria.equals(">") ) && strTemp.indexOf(":") == -1) 
            {
                strTemp = strTemp + " 23:59:59";
            }
            if(m_strIntroducedOnCriteria.equalsIgnoreCase("="))
            {
                if(strTemp.indexOf(" ") != -1)
                {
                    strTemp = strTemp.substring(0,strTemp.indexOf(" "));
                }
                String strTempStartDate = strTemp + " 00:00:00";
                String strTempEndDate = strTemp + " 23:59:59";
                strTempStartDate = WDUtility.dateLocaltoDb(strTempStartDate, m_strDateFormat, "/");
                strTempEndDate = WDUtility.dateLocaltoDb(strTempEndDate, m_strDateFormat, "/");
                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                {
                    filterString.append("IntroductionDateTime >= TO_DATE('"+strTempStartDate+"', 'YYYY-MM-DD HH24:MI:SS')");
                    filterString.append(" and ");
                    filterString.append("IntroductionDateTime <= TO_DATE('"+strTempEndDate+"', 'YYYY-MM-DD HH24:MI:SS')");
                }
                else if(m_strDataBaseType.equalsIgnoreCase("mssql"))
                {
                    filterString.append("IntroductionDateTime >= '"+strTempStartDate+"'");
                    filterString.append(" and ");
                    filterString.append("IntroductionDateTime <= '"+strTempEndDate+"'");
                }
            }
            else
            {
                strTemp = WDUtility.dateLocaltoDb(strTemp,m_strDateFormat, "/");
                if(strTemp.indexOf(".") != -1)
                {
                    strTemp = strTemp.substring(0,strTemp.indexOf("."));                   
                }
                String secondsCheck = strTemp.substring(strTemp.indexOf(":")+1,strTemp.length());
                int secondsExist = secondsCheck.indexOf(":");
                if(secondsExist == -1)
                {
                    strTemp = strTemp + ":00";
                }
                if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                {
                    filterString.append("IntroductionDateTime "+ m_strIntroducedOnCriteria + " TO_DATE('"+strTemp+"', 'YYYY-MM-DD HH24:MI:SS')");
                }
                else if (m_strDataBaseType.equalsIgnoreCase("mssql"))
                {
                    filterString.append("IntroductionDateTime "+ m_strIntroducedOnCriteria + " '"+strTemp+"'");
                }
            }
            appendAnd = true;
        }

        if(m_strIntroducedBy!=null && !m_strIntroducedBy.equalsIgnoreCase(""))
        {
            if(appendAnd)
            {
                filterString.append(" and ");
            }
            appendAnd = false;
            String strTemp = m_strIntroducedBy;
            filterString.append("IntroducedBy = '"+strTemp.replace("'", "''")+"'");
            appendAnd = true;
        }
        // Queue variables with a value are added in list order, each with its own selected
        // operator.
        for(int iLoop=0; iLoop<m_arrQueueVariableInfo.size(); iLoop++)
        {
            WDVariableMappingInfo objVariableMappingInfo = m_arrQueueVariableInfo.get(iLoop);
            if(!objVariableMappingInfo.getM_strSelectedValue().equalsIgnoreCase(""))
            {
                if(appendAnd)
                {
                    filterString.append(" and ");
                }
                // Strings are quoted, with inner quotes doubled. Dates and short dates follow the
                // date rules above, using the alias as the column. Every other type is written
                // unquoted.
                if(objVariableMappingInfo.getM_strType().equalsIgnoreCase(WDCONST.NG_VAR_STRING))
                {
                    filterString.append(objVariableMappingInfo.getM_strAlias() + " " + objVariableMappingInfo.getM_strSelectedOperator()+ " '" + objVariableMappingInfo.getM_strSelectedValue().replace("'", "''") + "'");
                }
                else if(objVariableMappingInfo.getM_strType().equalsIgnoreCase(WDCONST.NG_VAR_DATE) || objVariableMappingInfo.getM_strType().equalsIgnoreCase(WDCONST.NG_VAR_SHORTDATE))
                {
                    String strTemp = objVariableMappingInfo.getM_strSelectedValue();
                    // For variables only "<=" gets the end-of-day time; ">" does not, unlike the
                    // fixed date columns.
                    if(objVariableMappingInfo.getM_strSelectedOperator().equalsIgnoreCase("<=") && strTemp.indexOf(":") ==-1)
                    {
                        strTemp = strTemp + " 23:59:59";
                    }
                    if(objVariableMappingInfo.getM_strSelectedOperator().equalsIgnoreCase("=")) 
                    {
                        if(strTemp.indexOf(" ") != -1)
                        {
                            strTemp = strTemp.substring(0,strTemp.indexOf(" "));
                        }
                        String strTempStartDate = strTemp + " 00:00:00";
                        String strTempEndDate = strTemp + " 23:59:59";
                        strTempStartDate = WDUtility.dateLocaltoDb(strTempStartDate, m_strDateFormat, "/");
                        strTempEndDate = WDUtility.dateLocaltoDb(strTempEndDate, m_strDateFormat, "/");
                        if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                        {
                            filterString.append(objVariableMappingInfo.getM_strAlias() + " >= TO_DATE('" + strTempStartDate + "', 'YYYY-MM-DD HH24:MI:SS')");
                            filterString.append(" and ");
                            filterString.append(objVariableMappingInfo.getM_strAlias() + " <= TO_DATE('"+ strTempEndDate+ "', 'YYYY-MM-DD HH24:MI:SS')");
                        }
                        else if(m_strDataBaseType.equalsIgnoreCase("mssql"))
                        {
                            filterString.append(objVariableMappingInfo.getM_strAlias() + " >= '"+ strTempStartDate+ "'");
                            filterString.append(" and ");
                            filterString.append(objVariableMappingInfo.getM_strAlias() + " <= '"+ strTempEndDate+"'");
                        }
                    }
                    else
                    {
                        strTemp = WDUtility.dateLocaltoDb(strTemp,m_strDateFormat, "/");
                        if(strTemp.indexOf(".") != -1)
                        {
                            strTemp = strTemp.substring(0,strTemp.indexOf("."));                   
                        }
                        String secondsCheck = strTemp.substring(strTemp.indexOf(":")+1,strTemp.length());
                        int secondsExist = secondsCheck.indexOf(":");
                        if(secondsExist == -1)
                        {
                            strTemp = strTemp + ":00";
                        }
                        if(m_strDataBaseType.equalsIgnoreCase("oracle") || m_strDataBaseType.equalsIgnoreCase("postgres"))
                        {
                            filterString.append(objVariableMappingInfo.getM_strAlias()+ " " + objVariableMappingInfo.getM_strSelectedOperator() + " TO_DATE('"+ strTemp+ "', 'YYYY-MM-DD HH24:MI:SS')");
                        }
                        else if(m_strDataBaseType.equalsIgnoreCase("mssql"))
                        {
                            filterString.append(objVariableMappingInfo.getM_strAlias()+ " " + objVariableMappingInfo.getM_strSelectedOperator() + " '"+ strTemp+ "'");
                        }
                    }
                }
                else
                {
                    String strSelectedValue = objVariableMappingInfo.getM_strSelectedValue();
                    // Commas are stripped from numeric input. Example: an Amount value of 1,250
                    // with operator > becomes Amount > 1250.
                    if(strSelectedValue.indexOf(",")>-1)
                    {
                        strSelectedValue = strSelectedValue.replaceAll(",", "");
                    }
                    filterString.append(objVariableMappingInfo.getM_strAlias()+ " " + objVariableMappingInfo.getM_strSelectedOperator()+ " " + strSelectedValue);
                }
                appendAnd = true;
            }
        }
        filterString.append("</FilterQuery>");
        setM_strFilterString(filterString.toString());
        return getM_strFilterString();
    }
    
    /**
     * Saves the current inputs as a named filter. It stops with an error on an empty name, an
     * invalid date, or a name already in the list (ignoring case) while no saved filter is being
     * edited. Otherwise it sends insert or update through SetWFPreferences, then resets the inputs
     * and the panel and reloads the list.
     */
    public String SaveNewFilter(){
        // The trimmed name is set by getM_strSelectedFilterName, so a name longer than 30
        // characters is saved in its shortened form.
        setM_strFilterName(getM_strTrimmedFilterName());
        m_bError            = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        // Set before validation, so save mode stays on even when a check below fails.
        m_bSaveFilter = true;
        if(m_strFilterName.trim().length()==0){
            m_bError            = true;
            setM_strMsgType("error");
            m_strErrorMsg=WDUtility.GetRSBMessage("ENTER_QUERY_NAME", "WDERROR");
            return "";
        }
        if(!m_strEntryDateTime.trim().equalsIgnoreCase("")){
            if(!validateDate(m_strEntryDateTime.trim()))
                return "";
        }
        if(!m_strValidTill.trim().equalsIgnoreCase("")){
            if(!validateDate(m_strValidTill.trim()))
                return "";
        }
        if(!m_strIntroducedOn.trim().equalsIgnoreCase("")){
            if(!validateDate(m_strIntroducedOn.trim()))
                return "";
        }    
        try{
            boolean tmp = false;
            WDQueryInfo objQueryInfo = null;
            String tmpName = "";
            
            // The list is null if no load has run yet; in that case no name counts as taken.
            if(m_listWDQueryInfo!=null)
            {
                for(int iLoop = 0; iLoop < getM_listWDQueryInfo().size(); iLoop++){
                    objQueryInfo = (WDQueryInfo)getM_listWDQueryInfo().get(iLoop);
                    tmpName = objQueryInfo.getM_strQueryName();
                    if(tmpName.equalsIgnoreCase(m_strFilterName)){
                        tmp = true;
                        break;
                    }
                    else
                    {
                        tmp = false;
                    }
                }
            }
            // A matching name while a saved filter is loaded counts as saving that filter.
            // SetWFPreferences then updates it, because m_strSelectedFilter is not "0".
            if(tmp){
                if(!m_bModDelBut)
                {
                    m_bError            = true;
                    setM_strMsgType("error");
                    m_strErrorMsg=WDUtility.GetRSBMessage("FILTER_NAME_ALREADY_EXIST", "WDGEN");
                    return "";
                }
                else
                {
                    SetWFPreferences();
                    clearFields();
                    clearFilterPanel();
                    loadFilterArray();
                }
            }
            else
            {
            SetWFPreferences();
            clearFields();
            clearFilterPanel();
            loadFilterArray();
            }
        }
        catch(Exception e){
            m_bError            = true;
            setM_strMsgType("error");
            m_strErrorMsg=e.getMessage();
        }
        return "";
    }
   
    /**
     * Empty body; calling it has no effect.
     */
    public void SaveModifiedFilter(){
      
    }
    
    public void SetWFPreferences() throws IOException, Exception{
        String strInXML="";
        if(m_strSelectedFilter.trim().length()>0 && !m_strSelectedFilter.equalsIgnoreCase("0"))
        {
            strInXML=GenerateXml_WFSetPreferences(m_strSelectedFilter,"U");
        }
        else
        {
            strInXML=GenerateXml_WFSetPreferences("","I");
        }
        String strOutputXml=WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
        ParseXML_SetWFPreferences(strOutputXml);
    }
    
     /**
      * Builds the document before checking the status, so malformed output throws
      * ParsingException. Main code 0 marks the session's preferences as modified, 11 shows the
      * status subject, and any other code shows the status error message.
      */
     public void ParseXML_SetWFPreferences(String strOutXml) throws IOException, ParsingException{
        m_bError            = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        nu.xom.Builder build = new nu.xom.Builder();
        nu.xom.Document doc = null;
        doc = build.build(new StringReader(strOutXml));
        nu.xom.Element root = doc.getRootElement();
        String preference = null;
        WDCallStatus objStatus=new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        if(objStatus.getM_iMainCode() == 0 )
            {
                getWDSession().getM_objPreferences().setM_bQAPreferencesModified(true);
                // On success the Preference child must exist, otherwise this throws
                // NullPointerException; its text is read only into a local.
                preference = root.getFirstChildElement("Preference").getValue();
              
            }
        else if(objStatus.getM_iMainCode() == 11)
        {
            m_bError            = true;
            setM_strMsgType("error");
            m_strErrorMsg=objStatus.getM_strSubject();
        }
        else
        {
            m_bError            = true;
            setM_strMsgType("error");
            m_strErrorMsg=objStatus.getM_strErrorMsg();
        }
    }
   
     
     
     

    public void setM_strFilterString(String m_strFilterString) {
        this.m_strFilterString = m_strFilterString;
    }

    public String getM_strDateFormat() {
        return m_strDateFormat;
    }

    public void setM_strDateFormat(String m_strDateFormat) {
        this.m_strDateFormat = m_strDateFormat;
    }

    public String getM_strDataBaseType() {
        return m_strDataBaseType;
    }

    public void setM_strDataBaseType(String m_strDataBaseType) {
        this.m_strDataBaseType = m_strDataBaseType;
    }

    public boolean isM_bSaveFilter() {
        return m_bSaveFilter;
    }

    public void setM_bSaveFilter(boolean m_bSaveFilter) {
        this.m_bSaveFilter = m_bSaveFilter;
    }

    public String getM_strFilterName() {
        return m_strFilterName;
    }

    public void setM_strFilterName(String m_strFilterName) {
        this.m_strFilterName = m_strFilterName;
    }

    public boolean isM_bModDelBut() {
        return m_bModDelBut;
    }

    public void setM_bModDelBut(boolean m_bModDelBut) {
        this.m_bModDelBut = m_bModDelBut;
    }
    /**
     * Resets only the inputs of the tab named in m_strSelectedTab. The general tab resets its
     * fields, including the Orig... names, and the data tab clears every variable's operator and
     * value; any other tab value resets neither. The error state and the save-name panel are
     * cleared in every case.
     */
    public void clearAll(){
        if(m_strSelectedTab.equalsIgnoreCase("generalTab")){
            m_strProcessName = WDUtility.GetRSBMessage("ALL_PROCESSES_1", "WDGEN");
            m_strOrigProcessName = WDUtility.GetRSBMessage("ALL_PROCESSES_1", "WDGEN");
            m_strActivityName = WDUtility.GetRSBMessage("ALL_WORKSTEPS", "WDGEN");
            m_strOrigActivityName = WDUtility.GetRSBMessage("ALL_WORKSTEPS", "WDGEN");
            m_strSelectedActivityID = "";
            m_strRegNo="";
            m_strRegNoSelectCriteria="";
            m_strPrority="";
            m_strProritySelectCriteria="";
            m_strLockStatus="";
            m_strExceptionStatus="";
            m_strLockedBy="";
            m_strIntroducedBy="";
            m_strWorkStepName="";
            m_strWorkStepNameCriteria="";
            m_strStatus="";
            m_strStatusSelectCriteria="";
            m_strChecklistComplete="";
            m_strValidTillCriteria="";
            m_strValidTill="";
            m_strEntryDateTime="";
            m_strEntryDateTimeCriteria="";
            m_strIntroducedOn="";
            m_strIntroducedOnCriteria="";
            m_strSelectedProcessID="";
            
        }
        else if(m_strSelectedTab.equalsIgnoreCase("dataTab")){
            for(int iCount =0; iCount<m_arrQueueVariableInfo.size(); iCount++){
                WDVariableMappingInfo objVarMapping = m_arrQueueVariableInfo.get(iCount);
                objVarMapping.setM_strSelectedOperator("");
                objVarMapping.setM_strSelectedValue("");
            }
        }
            m_bError            = false;
        setM_strMsgType("");
        m_strErrorMsg = "";
        clearFilterPanel();    
    }
    
     /**
      * Resets every general input and every variable selection and returns to the general tab.
      * Unlike clearAll it keeps m_strOrigProcessName, m_strOrigActivityName and m_strMsgType.
      * m_arrQueueVariableInfo must already be set, since it is walked unconditionally.
      */
     public String clearFields()
     {
            m_strProcessName = WDUtility.GetRSBMessage("ALL_PROCESSES_1", "WDGEN");
            m_strActivityName = WDUtility.GetRSBMessage("ALL_WORKSTEPS", "WDGEN");
            m_strSelectedActivityID = "";
            m_strRegNo="";
            m_strRegNoSelectCriteria="";
            m_strPrority="";
            m_strProritySelectCriteria="";
            m_strLockStatus="";
            m_strExceptionStatus="";
            m_strLockedBy="";
            m_strIntroducedBy="";
            m_strWorkStepName="";
            m_strWorkStepNameCriteria="";
            m_strStatus="";
            m_strStatusSelectCriteria="";
            m_strChecklistComplete="";
            m_strValidTillCriteria="";
            m_strValidTill="";
            m_strEntryDateTime="";
            m_strEntryDateTimeCriteria="";
            m_strIntroducedOn="";
            m_strIntroducedOnCriteria="";
         m_bError            = false;
        m_strErrorMsg = "";
        m_strSelectedTab = "generalTab";
        m_strSelectedProcessID = "";
         for(int iCount =0; iCount<m_arrQueueVariableInfo.size(); iCount++){
                WDVariableMappingInfo objVarMapping = m_arrQueueVariableInfo.get(iCount);
                objVarMapping.setM_strSelectedOperator("");
                objVarMapping.setM_strSelectedValue("");
            }
        
    return "";
    }
    
     /**
      * Returns the name panel to its new-filter state: selection "0", empty names and every mode
      * flag off.
      */
     public void clearFilterPanel(){
        m_strSelectedFilter="0";
        m_strSelectedFilterName="";
        m_strTrimmedFilterName="";
        m_strFilterName="";
        m_bModifyFlag = false;
        m_bModDelBut  = false;
        setM_bSaveFilter(false);
    }

    public String getM_strFilterStringJSON() {
        return m_strFilterStringJSON;
    }
    
    /**
     * Checks a date typed in the session format and reports the first problem through the error
     * fields. The three parts of the format decide whether each input part is read as day, month
     * or year. An optional time after a space must be HH:MM or HH:MM:SS within range, and finally
     * the day is checked against the length of the month.
     */
    public boolean validateDate(String dateInput){
        String Day = "";
        String Month = "";
        String Year = "";
        String strDateSep;
        // The separator is - when the format has one after its first character, otherwise /.
        // indexOf must be > 0 rather than >= 0, because a separator at position 0 cannot split the
        // format.
        if(m_strDateFormat.indexOf("-") >0)
        {
            strDateSep = "-";
        }
        else if(m_strDateFormat.indexOf("/") >0)
        {
            strDateSep = "/";
        }
        else
        {
            strDateSep = "/";
        }
        int pos = dateInput.indexOf(strDateSep);
        if(pos == -1){
            m_bError            = true;
            setM_strMsgType("error");
            m_strErrorMsg=WDUtility.GetRSBMessage("DATE_SHOULD_BE_IN_PROPER_FORMAT", "WDGEN") + " " + m_strDateFormat;
            return false;
        }
        // The format parts are compared upper-cased. Example: dd/MMM/yyyy splits into DD, MMM and
        // YYYY.
        String strChar1 = m_strDateFormat.substring(0,m_strDateFormat.indexOf(strDateSep));
        int pos1 = dateInput.lastIndexOf(strDateSep);
        if(pos1 == -1){
            m_bError            = true;
            setM_strMsgType("error");
            m_strErrorMsg=WDUtility.GetRSBMessage("INVALID_DATE_FORMAT", "WDGEN");
            return false;
        }
        String strChar2= m_strDateFormat.substring(m_strDateFormat.indexOf(strDateSep)+1,m_strDateFormat.lastIndexOf(strDateSep));
        String strChar3= m_strDateFormat.substring(m_strDateFormat.lastIndexOf(strDateSep)+1, m_strDateFormat.length());
        strChar1 = strChar1.toUpperCase();
        strChar2 = strChar2.toUpperCase();
        strChar3 = strChar3.toUpperCase();
        // The input 0/0/0 skips the part checks and goes straight to the month switch.
        if(!dateInput.equalsIgnoreCase("0/0/0")){
            if(strChar1.equalsIgnoreCase("D") || strChar1.equalsIgnoreCase("DD")){
                Day = dateInput.substring(0,pos);
                try{
                    Integer.parseInt(Day);
                }
                catch(Exception e){
                    m_bError            = true;
                    setM_strMsgType("error");
                    m_strErrorMsg=WDUtility.GetRSBMessage("DAY_SHOULD_BE_NUMERIC", "WDGEN");
                    return false;
                }
                
            }
            else if(strChar1.equalsIgnoreCase("M") || strChar1.equalsIgnoreCase("MM")){
                Month = dateInput.substring(0,pos);
                try{
                    Integer.parseInt(Month);
                }
                catch(Exception e){
                    m_bError            = true;
                    setM_strMsgType("error");
                    m_strErrorMsg=WDUtility.GetRSBMessage("MONTH_SHOULD_BE_NUMERIC", "WDGEN");
                    return false;
                }
            }
            else{
                Year = dateInput.substring(0,pos);
                try{
                    int iYear = Integer.parseInt(Year);
                    // A year must be at least 1900 and have at most four digits, so "99" and
                    // "19000" both fail.
                    if(iYear<1900 || Year.length() > 4){
                        m_bError            = true;
                        setM_strMsgType("error");
                        m_strErrorMsg=WDUtility.GetRSBMessage("YEAR_SHOULD_BE_GREATER_THAN_1900_AND_IN_YYYY_FORMAT", "WDGEN");
                        return false;
                    }
                }
                catch(Exception e){
                    m_bError            = true;
                    setM_strMsgType("error");
                    m_strErrorMsg=WDUtility.GetRSBMessage("YEAR_SHOULD_BE_NUMERIC", "WDGEN");
                    return false;
                }
                
            }
            // Drops the first part and its separator; the rest holds the second part, the third
            // part and any time.
            dateInput = dateInput.substring(pos+1,dateInput.length());
            pos = dateInput.indexOf(strDateSep);
            if(pos == -1){
                m_bError            = true;
                setM_strMsgType("error");
                m_strErrorMsg=WDUtility.GetRSBMessage("DATE_SHOULD_BE_IN_PROPER_FORMAT", "WDGEN") + " " + m_strDateFormat;
                return false;
            }
            // The second part can be D or DD for a day, or MM or MMM for a month; a numeric MM is
            // checked only when the month switch below parses it.
            if(strChar2.equalsIgnoreCase("D") || strChar2.equalsIgnoreCase("DD")){
                Day = dateInput.substring(0,pos);
                try{
                    Integer.parseInt(Day);
                }
                catch(Exception e){
                    m_bError            = true;
                    setM_strMsgType("error");
                    m_strErrorMsg=WDUtility.GetRSBMessage("DAY_SHOULD_BE_NUMERIC", "WDGEN");
                    return false;
                }
            }
            else if(strChar2.equalsIgnoreCase("MM") || strChar2.equalsIgnoreCase("MMM")){
                Month = dateInput.substring(0,pos);
                // Three-letter month names map to 01 to 12 in any case; an unknown name fails, and
                // the message shows the expected format.
                if(strChar2.equalsIgnoreCase("MMM")){
                    
                    Month = Month.toUpperCase();
                    if(Month.equalsIgnoreCase("JAN"))
                        Month = "01";
                    else if(Month.equalsIgnoreCase("FEB"))
                        Month = "02";
                    else if(Month.equalsIgnoreCase("MAR"))
                        Month = "03";
                    else if(Month.equalsIgnoreCase("APR"))
                        Month = "04";
                    else if(Month.equalsIgnoreCase("MAY"))
                        Month = "05";
                    else if(Month.equalsIgnoreCase("JUN"))
                        Month = "06";
                    else if(Month.equalsIgnoreCase("JUL"))
                        Month = "07";
                    else if(Month.equalsIgnoreCase("AUG"))
                        Month = "08";
                    else if(Month.equalsIgnoreCase("SEP"))
                        Month = "09";
                    else if(Month.equalsIgnoreCase("OCT"))
                        Month = "10";
                    else if(Month.equalsIgnoreCase("NOV"))
                        Month = "11";
                    else if(Month.equalsIgnoreCase("DEC"))
                        Month = "12";
                    else{
                        m_bError            = true;
                        setM_strMsgType("error");
                        m_strErrorMsg=WDUtility.GetRSBMessage("INVALID_MONTH_STRING", "WDGEN")+WDUtility.GetRSBMessage("INVALID_FORMAT", "WDGEN")+" "+m_strDateFormat;
                        return false;
                    }
                    try{
                        Integer.parseInt(Month);
                    }
                    catch(Exception e){
                        m_bError            = true;
                        setM_strMsgType("error");
                        m_strErrorMsg=WDUtility.GetRSBMessage("MONTH_SHOULD_BE_NUMERIC", "WDGEN");
                        return false;
                    }
                }
            }
            String temptime = "";
            // A space after the second part starts a time. Example: "10:5" passes with minute 5,
            // "24:00" fails the hour check, and "10:30:75" fails on the seconds.
            if(dateInput.indexOf(" ") != -1)
            {
                temptime = dateInput.substring(dateInput.indexOf(" "), dateInput.length());
                temptime = temptime.trim();
                if(temptime.indexOf(":") == -1)
                {
                    m_bError            = true;
                    setM_strMsgType("error");
                    m_strErrorMsg=WDUtility.GetRSBMessage("INVALID_TIME", "WDGEN"); 
                    return false;
                }
                String temphr = temptime.substring(0, temptime.indexOf(":"));
                if(temphr.length()>2)
                {
                    m_bError            = true;
                    setM_strMsgType("error");
                    m_strErrorMsg=WDUtility.GetRSBMessage("HOUR_FORAMAT_IS_HH", "WDGEN"); 
                    return false;
                }
                try
                {
                    Integer.parseInt(temphr);
                    if(Integer.parseInt(temphr)>=24 || Integer.parseInt(temphr)<0)
                    {
                        m_bError            = true;
                        setM_strMsgType("error");
                        m_strErrorMsg=WDUtility.GetRSBMessage("HOUR_SHOULD_BE_LESS_THAN_24", "WDGEN"); 
                        return false;
                    }
                }
                catch(Exception e)
                {
                    m_bError            = true;
                    setM_strMsgType("error");
                    m_strErrorMsg=WDUtility.GetRSBMessage("NON_NUMERIC_HOUR", "WDGEN"); 
                    return false;
                }
                String tempmin = "";
                temptime = temptime.substring(temptime.indexOf(":") + 1, temptime.length());
                if(temptime.indexOf(":") != -1)
                {
                    tempmin = temptime.substring(0, temptime.indexOf(":"));
                    String tempsec = temptime.substring(temptime.indexOf(":") + 1, temptime.length());
                    if(tempsec.length()>2)
                    {
                        m_bError            = true;
                        setM_strMsgType("error");
                        m_strErrorMsg=WDUtility.GetRSBMessage("SECOND_FORAMAT_IS_SS", "WDGEN"); 
                        return false;
                    }
                    try
                    {
                       Integer.parseInt(tempsec);
                       if(Integer.parseInt(tempsec)>=60 || Integer.parseInt(tempsec)<0)
                       {
                            m_bError            = true;
                            setM_strMsgType("error");
                            m_strErrorMsg=WDUtility.GetRSBMessage("SECOND_SHOULD_BE_LESS_THAN_60", "WDGEN"); 
                            return false;
                       }
                    }
                    catch(Exception e)
                    {
                        m_bError            = true;
                        setM_strMsgType("error");
                        m_strErrorMsg=WDUtility.GetRSBMessage("NON_NUMERIC_SEC", "WDGEN"); 
                        return false;
                    }
                }
                else
                {
                    tempmin = temptime.substring(0, temptime.length());
                }
                if(tempmin.length()>2)
                {
                    m_bError            = true;
                    setM_strMsgType("error");
                    m_strErrorMsg=WDUtility.GetRSBMessage("MINUTE_FORAMAT_IS_MM", "WDGEN"); 
                    return false;
                }
                try
                {
                    Integer.parseInt(tempmin);
                    if(Integer.parseInt(tempmin)>=60 || Integer.parseInt(tempmin)<0)
                    {
                        m_bError            = true;
                        setM_strMsgType("error");
                        m_strErrorMsg=WDUtility.GetRSBMessage("MINUTE_SHOULD_BE_LESS_THAN_60", "WDGEN"); 
                        return false;
                    }
                }
                catch(Exception e)
                {
                    m_bError            = true;
                    setM_strMsgType("error");
                    m_strErrorMsg=WDUtility.GetRSBMessage("NON_NUMERIC_MIN", "WDGEN"); 
                    return false;
                }
                // Keeps only the text between the second separator and the time, which is the last
                // date part.
                dateInput = dateInput.substring(pos+1, dateInput.indexOf(" "));
            }
            else{
                dateInput = dateInput.substring(pos+1,dateInput.length());
            }
            pos = dateInput.length();
            if(strChar3.equalsIgnoreCase("D") || strChar3.equalsIgnoreCase("DD")){
                Day = dateInput.substring(0,pos);
                Day = dateInput.substring(0,pos);
                try{
                    Integer.parseInt(Day);
                }
                catch(Exception e){
                    m_bError            = true;
                    setM_strMsgType("error");
                    m_strErrorMsg=WDUtility.GetRSBMessage("DAY_SHOULD_BE_NUMERIC", "WDGEN");
                    return false;
                }
            }
            else{
                Year = dateInput.substring(0,pos);
                try{
                    int iYear = Integer.parseInt(Year);
                    if(iYear<1900 || Year.length() > 4){
                        m_bError            = true;
                        setM_strMsgType("error");
                        m_strErrorMsg=WDUtility.GetRSBMessage("YEAR_SHOULD_BE_GREATER_THAN_1900_AND_IN_YYYY_FORMAT", "WDGEN");
                        return false;
                    }
                }
                catch(Exception e){
                    m_bError            = true;
                    setM_strMsgType("error");
                    m_strErrorMsg=WDUtility.GetRSBMessage("YEAR_SHOULD_BE_NUMERIC", "WDGEN");
                    return false;
                }
            }
        }
        // Month and Day must have been filled by one of the parts; a month outside 1 to 12 fails
        // with INVALID_DATE_MONTH.
        switch(Integer.parseInt(Month, 10)){
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                if((Integer.parseInt(Day)>31)||(Integer.parseInt(Day)<1)){
                    m_bError            = true;
                    setM_strMsgType("error");
                    m_strErrorMsg=WDUtility.GetRSBMessage("ALERT_VALID_DATE_31", "WDGEN");
                    return false;
                }
                break;
            case 2:
                // Century years are divided by 100 before the divisible-by-4 test. Example: 2000
                // becomes 20 and allows 29 days, 1900 becomes 19 and allows 28, and 1996 is tested
                // as it is and allows 29.
                int yr = Integer.parseInt(Year);
                if(yr % 100 == 0) yr =yr/100;
                if((yr % 4) == 0){
                    if((Integer.parseInt(Day)>29)||(Integer.parseInt(Day)<1)){
                        m_bError            = true;
                        setM_strMsgType("error");
                        m_strErrorMsg=WDUtility.GetRSBMessage("ALERT_VALID_DATE_29", "WDGEN");
                        return false;
                    }
                }
                else{
                    if((Integer.parseInt(Day)>28)||(Integer.parseInt(Day)<1)){
                        
                        m_bError            = true;
                        setM_strMsgType("error");
                        m_strErrorMsg=WDUtility.GetRSBMessage("ALERT_VALID_DATE_28", "WDGEN");
                        return false;
                    }
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                if((Integer.parseInt(Day)>30)||(Integer.parseInt(Day)<1)){
                    m_bError            = true;
                    setM_strMsgType("error");
                    m_strErrorMsg=WDUtility.GetRSBMessage("ALERT_VALID_DATE_30", "WDGEN");
                    return false;
                }
                break;
                
            default:
                m_bError            = true;
                setM_strMsgType("error");
                m_strErrorMsg=WDUtility.GetRSBMessage("INVALID_DATE_MONTH", "WDGEN");
                return false;
        }
        return true;
    }
    
    

    public void setM_strFilterStringJSON(String m_strFilterStringJSON) {
        this.m_strFilterStringJSON = m_strFilterStringJSON;
    }

    public String getM_strComp_ins_id() {
        return m_strComp_ins_id;
    }

    public void setM_strComp_ins_id(String m_strComp_ins_id) {
        this.m_strComp_ins_id = m_strComp_ins_id;
    }

    public String getM_strSetFilterWidth() {
        return m_strSetFilterWidth;
    }

    public void setM_strSetFilterWidth(String m_strSetFilterWidth) {
        this.m_strSetFilterWidth = m_strSetFilterWidth;
    }

    public String getM_strSetFilterHeight() {
        return m_strSetFilterHeight;
    }

    public void setM_strSetFilterHeight(String m_strSetFilterHeight) {
        this.m_strSetFilterHeight = m_strSetFilterHeight;
    }

    public boolean isM_bDataTabDataRenderFlag() {
        return m_bDataTabDataRenderFlag;
    }

    public void setM_bDataTabDataRenderFlag(boolean m_bDataTabDataRenderFlag) {
        this.m_bDataTabDataRenderFlag = m_bDataTabDataRenderFlag;
    }
    public boolean isM_bModifyFlag() {
        return m_bModifyFlag;
    }

    public void setM_bModifyFlag(boolean m_bModifyFlag) {
        this.m_bModifyFlag = m_bModifyFlag;
    }

    public String getM_strFilterString() {
        return m_strFilterString;
    }

    public String getM_strQueryName() {
        return m_strQueryName;
    }

    public void setM_strQueryName(String m_strQueryName) {
        this.m_strQueryName = m_strQueryName;
    }

    /**
     * Getter with a side effect: it refreshes m_strTrimmedFilterName, which SaveNewFilter uses as
     * the name, shortening names over 30 characters with WDUtility.getShortName.
     */
    public String getM_strSelectedFilterName() {
        setM_strTrimmedFilterName(m_strSelectedFilterName); 
        if(m_strSelectedFilterName.length()>30)
        {
            setM_strTrimmedFilterName(WDUtility.getShortName(m_strSelectedFilterName, 30));
        }
        return m_strSelectedFilterName;
    }

    public void setM_strSelectedFilterName(String m_strSelectedFilterName) {
        this.m_strSelectedFilterName = m_strSelectedFilterName;
    }

    public String getM_strQueueShortName() {
        return m_strQueueShortName;
    }

    public void setM_strQueueShortName(String m_strQueueShortName) 
    {
        this.m_strQueueShortName = m_strQueueShortName;
    }

    public String getM_strTrimmedFilterName() {
        return m_strTrimmedFilterName;
    }

    public void setM_strTrimmedFilterName(String m_strTrimmedFilterName) {
        this.m_strTrimmedFilterName = m_strTrimmedFilterName;
    }

    public String getM_strMsgType() {
        return m_strMsgType;
    }

    public void setM_strMsgType(String m_strMsgType) {
        this.m_strMsgType = m_strMsgType;
    }

    public String getM_strWLMode() {
        return m_strWLMode;
    }

    public void setM_strWLMode(String m_strWLMode) {
        this.m_strWLMode = m_strWLMode;
    }

    public String getM_strOrigProcessName() {
        return m_strOrigProcessName;
    }

    public void setM_strOrigProcessName(String m_strOrigProcessName) {
        this.m_strOrigProcessName = m_strOrigProcessName;
    }

    public String getM_strOrigActivityName() {
        return m_strOrigActivityName;
    }

    public void setM_strOrigActivityName(String m_strOrigActivityName) {
        this.m_strOrigActivityName = m_strOrigActivityName;
    }
     
     
     
}
