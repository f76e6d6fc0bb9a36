/*
 * Backs a view-scoped JSF page for adding a work queue (mode 1) or changing an existing one (mode
 * 2). getM_strInit reads the request and either fills in defaults or fetches the queue from the
 * server. Server replies are cut into queue, user, group and stream XML fragments. Parse methods
 * turn these fragments into the UGInfo and StreamInfo lists that the page edits, and genXML
 * methods write the lists back into the fragments. Each list entry carries a pending operation
 * code, so ok() can send only the changed entries with the add or change call. Users and groups
 * are paged in batches through next, previous and go, and mobile work-list field settings are
 * merged from system and alias variables.
 */
package com.garlevel.wfdesktop.components.queuemgmt;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDVariableInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkstep;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.components.adminoptions.WDProcessmgmt;
import com.garlevel.wfdesktop.constants.WDCONST;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.Serializable;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/*@ManagedBean instantiates Queue Management bean and @ViewScoped hold the object values in various request */

@ManagedBean
@ViewScoped
public class WDQueueMgmt extends WDBaseBean implements Serializable {

/*private attributes*/
    private WDSession m_objSession;
    /**
     * Returned unchanged by getM_strInit. Reading that getter is what runs the initialisation, so
     * this value only matters as the text the page renders.
     */
    private String m_strInit = "";
    /**
     * "1" means a new queue is being added and "2" means an existing queue is being changed. The
     * mode decides whether removals drop entries or mark them D, whether alias variables are used,
     * and which server call ok() makes.
     */
    private String m_strMode;
    /**
     * Queue-level XML fragment. After a fetch it holds the body of the server's QueueInfo.
     * genXML_Queue rebuilds it, and resetUserFilterOnQueueType reads its QueueType tag to decide
     * whether filters are allowed.
     */
    private String m_strQueueInfo;
    /**
     * UserList fragment, including its enclosing tags. It is cut from server replies or rebuilt by
     * genXML_User from m_arrUG, and it is appended to the add and change requests.
     */
    private String m_strUserInfo;
    /**
     * GroupList fragment, including its enclosing tags, kept in step with m_strUserInfo by the
     * same parse and generate methods.
     */
    private String m_strGroupInfo;
    /**
     * StreamList fragment. It is cut from the server reply, seeded from request parameters for a
     * defined stream, or rebuilt by genXML_Stream from m_arrWorkStep.
     */
    private String m_strStreamInfo;
    private String m_strQueueID;
    private String m_strQueueName;
    /**
     * Together with the next two fields, these are snapshots taken by getM_parseQueue.
     * parseXML_WFChangeQueue compares against them to decide whether the queue list page needs a
     * refresh.
     */
    private String m_strPrevQueueName = "";
    private String m_strPrevQueueType = "";
    private String m_strPrevAssignmentType = "";
    /**
     * Set after any add attempt, and after a successful change that alters the name, the type or
     * the assignment type.
     */
    private boolean m_bRefreshList = false;
    private String m_strQueueDesc;
    /**
     * Display form of the queue type: FIFO, WIP, or a one-letter code. genXML_Queue maps it back
     * to the letter sent to the server.
     */
    private String m_strQueueType = "";
    private String m_strUserType = "";
    /**
     * For WIP queues this is No-Assignment, Dynamic, Permanent or Search. For FIFO queues
     * getM_parseQueue stores the OrderBy value here instead.
     */
    private String m_strAssignmentType;
    private boolean m_bAllowReassignment;
    /**
     * FilterOption sent with the queue. With "2" the FilterValue comes from
     * m_strWorkitemCriteriaVar, with "3" from m_strWorkitemCriteriaVar2, and any other value sends
     * an empty FilterValue.
     */
    private String m_strWorkitemCriteria;
    private String m_strWorkitemCriteriaVar;
    private String m_strWorkitemCriteriaVar2;
    private int m_iWorkitemCriteriaVar;
    /**
     * Working list of UGInfo entries. The parsers add groups first and then users. The position of
     * an entry here is the Index that preview choices in m_strPreviewXml refer to.
     */
    private ArrayList m_arrUG;
    /**
     * Working list of StreamInfo entries, in the order of the StreamList fragment plus any entries
     * appended by addStream.
     */
    private ArrayList m_arrWorkStep;
    private boolean m_bRenderRemoveUserButton = false;
    private boolean m_bEnableFilterButton = false;
    private boolean m_bRenderRemoveWorkstep = false;
    private boolean m_bDisableModifyWS = false;
    private String m_strUGIndex;
    private String m_strUGName;
    private String m_strUGType;
    /**
     * Numeric index as text. removeStream reads it as a position in m_arrWorkStep, and addStream
     * reads it as a position in the process management bean's stream list.
     */
    private String m_strRemoveIndex;
    /**
     * Row number of the entry whose filter is being edited. saveFilter only checks that it parses
     * as an integer and matches the entry by m_strSetFilterIndex.
     */
    private String m_strFilterIndex;
    /**
     * Filter text from the page. getM_strInit URL-decodes it, and saveFilter decodes it again
     * before storing it on the entry.
     */
    private String m_strUserFilter;
    private String m_strErrorMessage;
    private boolean m_bError = false;
    private boolean m_bCloseWindow = false;
    private boolean m_bQueueForDefinedStream = false;
    private String m_strStreamDefined = "";
    /**
     * Filter sent for queues that are not Search queues. Search queues use m_strSearchFilter
     * instead, both when parsing and when writing.
     */
    private String m_strQueueFilter = "";
    private String m_strParseQueueProp = "";
    private boolean m_bDisableIntroductionQ = false;
    /**
     * Refresh interval kept as text. It is sent as RefreshInterval only when m_bAutoRefresh is
     * set.
     */
    private String m_bRefreshtable = "";
    private String m_strSetFilterIndex = "";
    /**
     * Together with the next field, these are the defaults used for a new queue: sort order A and
     * sort field "1". getM_parseQueue resets both before each parse.
     */
    private String m_strQueueSortOrder = "A";
    private String m_strQueueOrderBy = "1";
    /**
     * Qpreviews XML from the page. Each Qpreview holds an Index (a position in m_arrUG) and a
     * Preview value of true or false.
     */
    private String m_strPreviewXml = "";
    private String m_strActionComments = "";
    private String m_strSelectedTab = "";
    private boolean m_bEnableDisableProcessSpecific = false;
    private String m_strQProcName = "";
    private String m_strQueueOrderByName = "";
    private String m_strProcName = "";
    private String m_strProcID = "";
    /**
     * Maps OrderBy ids, kept as text, to display labels. It is filled by SetSystemVariablesList in
     * the constructor.
     */
    private HashMap m_hmQSysVarList;
    private boolean m_bRenderGenTab = true;    //Render GeneralTab
    private boolean m_bRenderUserTab = true;    //RenderUserTab
    private boolean m_bRenderActivityTab = true;    //RenderActivityTab
    private boolean m_bRenderMobileConfigurationsTab = true;    //RenderMobileConfigurationsTab
    private String m_strTitleQueueName = "";
    private boolean m_bMobileConfigurations = true;
    /**
     * Mobile work-list system variables. setSysVariableList resets them to defaults, and
     * parseMobileFields overlays the saved settings.
     */
    private ArrayList m_arrSysVariables;        //List of SystemVariable 
    private HashMap m_hmSysVariables;        //ModifiedList of  SystemVariable
    /**
     * Alias variables fetched from the server in modify mode. Each one carries the OrderBy id that
     * restrictVar checks.
     */
    private ArrayList m_arrQAVariables;    //List of QAVariables
    private HashMap m_hmQAVariables;        //ModifiedList of  QAVariables
    private String m_strMobileFields = "";  //Xml of mobile work list config fields
    private boolean m_bDisableSystem = false;    //Disable sysVariables
    private Boolean m_bEnablePreviousButton = false;    
    private Boolean m_bEnableNextButton = false;
    /**
     * generateXML_getQueueProp adds paging tags only for 1 and 2. With 0 or 3 the request starts
     * from the first batch.
     */
    private int m_iAction = 0;    //Next->1, Previous->2 and Go->3
    /**
     * This field and the next three hold the id and U/G type of the first and last entry of the
     * current batch, recorded by getM_parseUser(0). Previous sends the first entry and Next sends
     * the last.
     */
    private String m_strStartValueId = "";
    private String m_strStartValueType = "";
    private String m_strLastValueId = "";
    private String m_strLastValueType = "";
    /**
     * Counts from the latest batch reply. Both default to -1 when the tag is missing.
     */
    private int m_strRetrievedCount;
    private int m_strTotalCount;
    /**
     * Sent trimmed as UGPrefix with every property fetch.
     */
    private String m_strUGPrefix = "";
    private ArrayList m_arrRefIvals;
    /**
     * Comes from the cabinet's AutoRefresh setting. It controls the RefreshInterval tags and the
     * interval choices.
     */
    private boolean m_bAutoRefresh = false;
    /**
     * JSON with a UserInfoList array whose objects have UserIndex and UserName. addUser reads it
     * when the selected type is not G.
     */
    private String m_strUserJson;
    private String m_strSearchFilter = "";
    /**
     * Uppercased copy of the AUTHORIZATIONFLAG system property. It stays "N" when the session has
     * no such property.
     */
    private String m_strAuthorizationFlag = "N";

    /**
     * SetSystemVariablesList has to run here because getM_strInit and getM_parseQueue read
     * m_hmQSysVarList without checking it for null.
     */
    public WDQueueMgmt() {
        m_bError = false;
        m_bCloseWindow = false;
        m_strErrorMessage = "";
        m_bQueueForDefinedStream = false;
        SetSystemVariablesList();
        // The AutoRefresh setting defaults to "N", so refresh interval tags and choices appear
        // only when the cabinet sets it to Y, in any case.
        m_bAutoRefresh = "Y".equalsIgnoreCase(WDCabinetList.getConfValue(getCabinetName(), "AutoRefresh", "N"));
        m_hmSysVariables = new HashMap();
        m_hmQAVariables = new HashMap();

    }


    /*@Desc:Used to initialise the calling of function and parses the input strings from QueueList Page*/
    public String getM_strInit() {
        // Reading this getter performs the initialisation. Any exception is logged and swallowed,
        // so the page still renders with whatever state was set before the failure.
        try {
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext()
                    .getRequest();
            // The session bean is looked up through EL on every call. The XML builders later read
            // the cabinet, the user session id and the system properties from it.
            m_objSession = (WDSession) FacesContext.getCurrentInstance().getApplication()
                    .evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
            String strActionId = "";
            // Reset to N on every call, and overwritten only when the request carries
            // StreamDefined.
            m_strStreamDefined = "N";
            strActionId = request.getParameter("Action");
            // Only Action=1 resets the tab and loads queue data. Other requests only pick up the
            // filter, row, unique id and title parameters below.
            if (strActionId != null && strActionId.equals("1")) {    //Add/Modify Queue

                m_strSelectedTab = "";
                if (request.getParameter("StreamDefined") != null) {
                    m_strStreamDefined = (String) request.getParameter("StreamDefined");
                    // Y means the queue is being created for a single workstep passed in the
                    // request. prepareStreamXML(request) seeds m_strStreamInfo with that entry,
                    // marked I, before any parsing happens.
                    if (m_strStreamDefined.trim().equalsIgnoreCase("Y")) {
                        m_bQueueForDefinedStream = true;
                        prepareStreamXML(request);
                    } else {
                        m_bQueueForDefinedStream = false;
                    }
                }
                if (request.getParameter("Mode") != null) {
                    m_strMode = (String) request.getParameter("Mode");
                    // The user type is set to "1" whenever a mode is supplied.
                    m_strUserType = "1";

                    // Empty only on the first load, when it receives the label for the default
                    // sort field "1". Later loads keep the label already shown.
                    if (m_strQueueOrderByName.equalsIgnoreCase("")) {
                        m_strQueueOrderByName = (String) m_hmQSysVarList.get(m_strQueueOrderBy);
                    }
                    if (m_strMode.equals("1")) { //Add Queue
                        // In add mode m_strQueueInfo is empty, so getM_parseQueue seeds FIFO
                        // defaults. On a fresh bean the user and group fragments are still null,
                        // and the exception this raises inside getM_parseUser is caught, leaving
                        // an empty list.
                        getM_parseQueue();
                        getM_parseUser();
                        getM_parseStream();
                        // Only system variables are prepared for a new queue. Alias variables need
                        // a queue id and are fetched only in modify mode.
                        if (m_bMobileConfigurations)
                            populateSysVariables();
                    } else { // Modify Queue
                        if (request.getParameter("QueueID") != null) {
                            m_strQueueID = (String) request.getParameter("QueueID");
                            // Modify mode takes every field from the server reply through
                            // parseXML_getQueueProp.
                            getQueueProp();
                        }
                    }
                }
                if (request.getParameter("RightString") != null &&
                        !request.getParameter("RightString").equalsIgnoreCase("")) { //Preference Right check
                    String strRightString = (String) request.getParameter("RightString");

                    // Each of rights 2, 3 and 4 missing from the right string hides the General,
                    // User or Activity tab respectively.
                    if (!WDUtility.GetRights(strRightString, Integer.parseInt("2"))) {
                        setM_bRenderGenTab(false);
                    }

                    if (!WDUtility.GetRights(strRightString, Integer.parseInt("3"))) {
                        setM_bRenderUserTab(false);
                    }

                    if (!WDUtility.GetRights(strRightString, Integer.parseInt("4"))) {
                        setM_bRenderActivityTab(false);
                    }
                }

                // A queue id of "0" hides these three tabs whatever the rights are, which leaves
                // at most the mobile configuration tab.
                if ("0".equals(m_strQueueID)) {
                    setM_bRenderGenTab(false);
                    setM_bRenderUserTab(false);
                    setM_bRenderActivityTab(false);
                }

                // Picks the first visible tab in the order General, User, Activity, Mobile. If
                // none is visible, the selection stays empty as reset above.
                if (isM_bRenderGenTab()) {
                    setM_strSelectedTab("GeneralTab");
                } else if (!isM_bRenderGenTab() && isM_bRenderUserTab()) {
                    setM_strSelectedTab("UserTab");
                } else if (!isM_bRenderGenTab() && !isM_bRenderUserTab() && isM_bRenderActivityTab()) {
                    setM_strSelectedTab("ActivityTab");
                } else if (!isM_bRenderGenTab() && !isM_bRenderUserTab() && !isM_bRenderActivityTab() &&
                        isM_bRenderMobileConfigurationsTab() && m_bMobileConfigurations) {
                    m_strSelectedTab = "MobileConfigurationsTab";
                }
            }

            if (request.getParameter("Filter") != null)    //Filter Box
                m_strUserFilter = URLDecoder.decode(request.getParameter("Filter"), "UTF-8");
            if (request.getParameter("Row") != null)    //Row No of UG selected
                m_strFilterIndex = (String) request.getParameter("Row");
            // Unique id of the selected entry, such as G12 or U7 (type letter followed by id).
            // removeUser and saveFilter match entries against it.
            if (request.getParameter("uniqId") != null)    //uniqId Info
                m_strSetFilterIndex = (String) request.getParameter("uniqId");
            // Decoded as UTF-8 to give the title shown for the queue.
            if (request.getParameter("QueueName") != null)
                m_strTitleQueueName = URLDecoder
                        .decode(request.getParameter("QueueName"), "UTF-8");

            // Read on every request, so a change to the system property shows on the next load.
            if (m_objSession.getSystemPropertiesMap().get("AUTHORIZATIONFLAG") != null) {
                setM_strAuthorizationFlag(m_objSession.getSystemPropertiesMap().
                        get("AUTHORIZATIONFLAG").toString().toUpperCase());
            }

        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        return m_strInit;
    }

    /*getter and setter function for Mode(add queue/ modify queue)*/

    public String getM_strMode() {
        return m_strMode;
    }

    public void setM_strMode(String m_strMode) {
        this.m_strMode = m_strMode;
    }

    public String getM_strQueueInfo() {
        return m_strQueueInfo;
    }

    public void setM_strQueueInfo(String m_strQueueInfo) {
        this.m_strQueueInfo = m_strQueueInfo;
    }

    public String getM_strUserInfo() {
        return m_strUserInfo;
    }

    public void setM_strUserInfo(String m_strUserInfo) {
        this.m_strUserInfo = m_strUserInfo;
    }

    public String getM_strGroupInfo() {
        return m_strGroupInfo;
    }

    public void setM_strGroupInfo(String m_strGroupInfo) {
        this.m_strGroupInfo = m_strGroupInfo;
    }

    public String getM_strStreamInfo() {
        return m_strStreamInfo;
    }

    public void setM_strStreamInfo(String m_strStreamInfo) {
        this.m_strStreamInfo = m_strStreamInfo;
    }

    public String getM_strQueueID() {
        return m_strQueueID;
    }

    public void setM_strQueueID(String m_strQueueID) {
        this.m_strQueueID = m_strQueueID;
    }

    public String getM_strQueueName() {
        return m_strQueueName;
    }

    public void setM_strQueueName(String m_strQueueName) {
        this.m_strQueueName = m_strQueueName;
    }

    public String getM_strQueueDesc() {
        return m_strQueueDesc;
    }

    public void setM_strQueueDesc(String m_strQueueDesc) {
        this.m_strQueueDesc = m_strQueueDesc;
    }

    public boolean isM_bAllowReassignment() {
        return m_bAllowReassignment;
    }

    public void setM_bAllowReassignment(boolean m_bAllowReassignment) {
        this.m_bAllowReassignment = m_bAllowReassignment;
    }

    public String getM_strWorkitemCriteriaVar() {
        return m_strWorkitemCriteriaVar;
    }

    public void setM_strWorkitemCriteriaVar(String m_strWorkitemCriteriaVar) {
        this.m_strWorkitemCriteriaVar = m_strWorkitemCriteriaVar;
    }

    public int getM_iWorkitemCriteriaVar() {
        return m_iWorkitemCriteriaVar;
    }

    public void setM_iWorkitemCriteriaVar(int m_iWorkitemCriteriaVar) {
        this.m_iWorkitemCriteriaVar = m_iWorkitemCriteriaVar;
    }

    public ArrayList getM_arrWorkStep() {
        ArrayList objStreamTemp = new ArrayList();
        try {
            for (int iCount = 0; iCount < m_arrWorkStep.size(); iCount++) {
                StreamInfo objStream = (StreamInfo) m_arrWorkStep.get(iCount);
                objStreamTemp.add(objStream);
            }
        } catch (Exception e) {
            objStreamTemp = new ArrayList();
        }

        return objStreamTemp;
    }

    public void setM_arrWorkStep(ArrayList m_arrWorkStep) {
    }

    /*
       Invoked when Ok is clicked; validates the input and then adds a new queue or modifies the existing one
   */
    public String ok() {
        // validateQueueName returns true when there is an error, so the body runs only for an
        // acceptable name. validateWorklistConfig also returns true when the mobile fields are
        // invalid, and in that case nothing is sent. Errors reach the page through m_bError and
        // m_strErrorMessage, and the method always returns an empty outcome.
        if (!validateQueueName()) {
            if (validateWorklistConfig()) {
                return "";
            } else if (m_strMode.equals("1")) {//Add new Queue
                addNeqQueue();
                // Set whatever the result of the add call, so the list page refreshes after any
                // add attempt.
                setM_bRefreshList(true);
            } else {//Modify Queue
                // In modify mode the list refresh is decided by parseXML_WFChangeQueue after
                // comparing with the previous values.
                setQueueProp();
            }
        }
        return "";
    }

    public boolean validateQueueName() {
        // Returns true when the name contains any character of BLOCKED_CHARSET_1. The message then
        // lists those characters before the localized text.
        m_bError = false;
        if (WDUtility.patternMatcher(WDCONST.BLOCKED_CHARSET_1, m_strQueueName)) {
            m_bError = true;
            m_strErrorMessage = WDUtility.getCharachterString(WDCONST.BLOCKED_CHARSET_1) + " " + WDUtility.GetRSBMessage("CHARACTERS_ARE_NOT_ALLOWED", "WDERROR");
        }
        return m_bError;
    }

    /**
     * Validates the mobile work list configuration
     */
    public boolean validateWorklistConfig() {
        // A displayed system variable, or an alias variable in modify mode, needs a non-blank
        // display name. No display name may contain blocked characters, and at most 6 fields may
        // be displayed in total. The last failure found sets the message.
        m_bError = false;
        int count = 0;
        WDVariableInfo wDVariableInfo = null;
        for (int i = 0; i < m_arrSysVariables.size(); i++) {
            wDVariableInfo = (WDVariableInfo) m_arrSysVariables.get(i);
            // Hidden fields do not count towards the limit, but they are still checked for blocked
            // characters by the branch below.
            if (wDVariableInfo.isM_bDisplayed())
                count++;
            if (wDVariableInfo.isM_bDisplayed() && wDVariableInfo.getM_strDisplayName().trim().equals("")) {
                m_bError = true;
                // The per-field flag lets the page mark the offending row. For system variables
                // this loop only ever sets the flag to true.
                wDVariableInfo.setM_bRequiredError(true);
                m_strErrorMessage = WDUtility.GetRSBMessage("MOBILE_DIPLAY_NAME_VALIDATION", "WDERROR");
            } else if (WDUtility.patternMatcher(WDCONST.BLOCKED_CHARSET_1, wDVariableInfo.getM_strDisplayName())) {
                m_bError = true;
                wDVariableInfo.setM_bRequiredError(true);
                m_strErrorMessage = WDUtility.getCharachterString(WDCONST.BLOCKED_CHARSET_1) + " " + WDUtility.GetRSBMessage("CHARACTERS_ARE_NOT_ALLOWED", "WDERROR");
            }
        }
        // Alias variables exist only after populateQAVariables, which parseXML_getQueueProp calls
        // in mode "2".
        if ("2".equals(m_strMode) && m_arrQAVariables != null) {
            for (int i = 0; i < m_arrQAVariables.size(); i++) {
                wDVariableInfo = (WDVariableInfo) m_arrQAVariables.get(i);
                if (wDVariableInfo.isM_bDisplayed())
                    count++;
                if (wDVariableInfo.isM_bDisplayed() && wDVariableInfo.getM_strDisplayName().trim().equals("")) {
                    m_bError = true;
                    wDVariableInfo.setM_bRequiredError(true);
                    m_strErrorMessage = WDUtility.GetRSBMessage("MOBILE_DIPLAY_NAME_VALIDATION", "WDERROR");
                } else if (WDUtility.patternMatcher(WDCONST.BLOCKED_CHARSET_1, wDVariableInfo.getM_strDisplayName())) {
                    m_bError = true;
                    wDVariableInfo.setM_bRequiredError(true);
                    m_strErrorMessage = WDUtility.getCharachterString(WDCONST.BLOCKED_CHARSET_1) + " " + WDUtility.GetRSBMessage("CHARACTERS_ARE_NOT_ALLOWED", "WDERROR");
                } else {
                    // An alias row that passes both checks has its earlier error mark cleared.
                    wDVariableInfo.setM_bRequiredError(false);
                }
            }
        }

        // Example: 5 displayed system fields plus 2 displayed alias fields gives 7, which fails
        // with the count message. 4 plus 2 gives 6, which passes.
        if (count > 6) {
            m_bError = true;
            m_strErrorMessage = WDUtility.GetRSBMessage("MOBILE_DIPLAY_COUNT_VALIDATION", "WDERROR");
            return m_bError;
        }
        return m_bError;
    }

    /*Adds a new queue on the server*/
    private WDCallStatus addNeqQueue() {
        // Builds the WMAddQueue request, sends it to the cabinet's server and lets
        // parseXML_WFAddQueue set the result flags. If an exception is thrown, the returned status
        // stays a fresh default and the exception text becomes the error message.
        WDCallStatus objStatus = new WDCallStatus();
        String inXml = "";
        String strOutputXml = "";
        try {
            m_bError = false;
            m_strErrorMessage = "";
            m_bCloseWindow = false;
            inXml = generateXML_WFAddQueue();
            // The port is kept as text, so a value that is not a number throws here and is
            // reported through the catch below.
            strOutputXml = WFCallBroker.execute(inXml, getM_objSession().getM_objCabinetInfo().getM_strServerIP(),
                    Integer.parseInt(getM_objSession().getM_objCabinetInfo().getM_strServerPort()));
            objStatus = parseXML_WFAddQueue(strOutputXml);
        } catch (Exception e) {
            m_bError = true;
            m_strErrorMessage = e.getMessage();
            m_bCloseWindow = false;
        }
        return objStatus;
    }

    /*Generates input XML for adding a new queue*/
    protected String generateXML_WFAddQueue() {
        WFInputXml wfInputXml = new WFInputXml();
        try {
            wfInputXml.appendStartCallName("WMAddQueue", "Input");
            wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionID", m_objSession.getM_objUserInfo().getM_strSessionId());
            // From here on the order of appended elements is the order in which the server
            // receives them.
            wfInputXml.appendTagAndValue("ZipBuffer",
                    WDUtility.GetZipBuffer());//Buffer added for compressing the xml string
            wfInputXml.appendTagAndValue("RightFlag", WDUtility.GetRightString());
            wfInputXml.appendTagAndValue("ActionComments", m_strActionComments);
            // AuthorizationFlag Y is added only when the session's system property equals Y, in
            // any case. Otherwise the tag is left out entirely.
            if (m_objSession.getSystemPropertiesMap().get("AUTHORIZATIONFLAG") != null &&
                    m_objSession.getSystemPropertiesMap().get("AUTHORIZATIONFLAG").
                            toString().equalsIgnoreCase("Y")) {
                wfInputXml.appendTagAndValue("AuthorizationFlag", "Y");
            }
            // Appended exactly as stored, whether it came from genXML_Queue or from the defaults
            // seeded by getM_parseQueue.
            wfInputXml.appendXML(m_strQueueInfo);
            if (m_bAutoRefresh)
                wfInputXml.appendTagAndValue("RefreshInterval", m_bRefreshtable);
            // Reparses m_strStreamInfo and rewrites it in partial form, so only entries with a
            // pending operation go into the request.
            prepareStreamXML();
            // Search queues send no stream list, although it was rebuilt just above.
            if (!"Search".equalsIgnoreCase(m_strAssignmentType))
                wfInputXml.appendXML(m_strStreamInfo);
            // Rewrites the user and group fragments in partial form before they are appended. In
            // this request they are appended directly, without operation wrappers.
            prepareUserGroupXML();
            wfInputXml.appendXML(m_strUserInfo);
            wfInputXml.appendXML(m_strGroupInfo);
            // When mobile configurations are on, the full set of work-list fields is sent with
            // SetWorkListConfigFlag Y.
            if (m_bMobileConfigurations) {
                wfInputXml.appendTagAndValue("SetWorkListConfigFlag", "Y");
                StringBuilder mobileWorkListConfigFieldsXML = getMobileWorkListConfigFieldsXML();
                wfInputXml.appendXML(mobileWorkListConfigFieldsXML.toString());
            }
            wfInputXml.appendEndCallName("WMAddQueue", "Input");
        } catch (Exception ex) {
        }
        return (wfInputXml.toString());
    }

    /**
     * Writes every system variable, and in mode "2" every alias variable, as a Variable element
     * with VariableId, VariableType, MobileDisplay Y or N, and DisplayName. Hidden fields are
     * included as well, so the server receives the whole set and not only the displayed ones.
     */
    private StringBuilder getMobileWorkListConfigFieldsXML() {
        WDVariableInfo wDVariableInfo = null;
        StringBuilder mobileWorkListConfigFieldsXML = new StringBuilder();
        mobileWorkListConfigFieldsXML.append("<")
                .append("WorkListConfigFields")
                .append(">");
        for (int i = 0; i < m_arrSysVariables.size(); i++) {
            wDVariableInfo = (WDVariableInfo) m_arrSysVariables.get(i);
            mobileWorkListConfigFieldsXML.append("<")
                    .append("Variable")
                    .append(">");
            mobileWorkListConfigFieldsXML.append("<")
                    .append("VariableId")
                    .append(">");
            mobileWorkListConfigFieldsXML.append(wDVariableInfo.getM_strVarId());
            mobileWorkListConfigFieldsXML.append("</")
                    .append("VariableId")
                    .append(">");
            mobileWorkListConfigFieldsXML.append("<")
                    .append("VariableType")
                    .append(">");
            mobileWorkListConfigFieldsXML.append(wDVariableInfo.getM_strType());
            mobileWorkListConfigFieldsXML.append("</")
                    .append("VariableType")
                    .append(">");
            mobileWorkListConfigFieldsXML.append("<")
                    .append("MobileDisplay")
                    .append(">");
            // Only the displayed flag decides the value. Hidden fields are sent as N together with
            // whatever display name they hold.
            if (wDVariableInfo.isM_bDisplayed())
                mobileWorkListConfigFieldsXML.append("Y");
            else mobileWorkListConfigFieldsXML.append("N");
            mobileWorkListConfigFieldsXML.append("</")
                    .append("MobileDisplay")
                    .append(">");
            mobileWorkListConfigFieldsXML.append("<")
                    .append("DisplayName")
                    .append(">");
            // System display names are trimmed here. Alias display names further down are sent
            // exactly as entered.
            mobileWorkListConfigFieldsXML.append(wDVariableInfo.getM_strDisplayName().trim());
            mobileWorkListConfigFieldsXML.append("</")
                    .append("DisplayName")
                    .append(">");
            mobileWorkListConfigFieldsXML.append("</")
                    .append("Variable")
                    .append(">");
        }
        // Alias variables are sent only when changing a queue, which matches
        // validateWorklistConfig counting them only in that mode.
        if ("2".equals(m_strMode)) {
            if (m_arrQAVariables != null) {
                for (int i = 0; i < m_arrQAVariables.size(); i++) {
                    wDVariableInfo = (WDVariableInfo) m_arrQAVariables.get(i);
                    mobileWorkListConfigFieldsXML.append("<")
                            .append("Variable")
                            .append(">");
                    mobileWorkListConfigFieldsXML.append("<")
                            .append("VariableId")
                            .append(">");
                    mobileWorkListConfigFieldsXML.append(wDVariableInfo.getM_strVarId());
                    mobileWorkListConfigFieldsXML.append("</")
                            .append("VariableId")
                            .append(">");
                    mobileWorkListConfigFieldsXML.append("<")
                            .append("VariableType")
                            .append(">");
                    mobileWorkListConfigFieldsXML.append(wDVariableInfo.getM_strType());
                    mobileWorkListConfigFieldsXML.append("</")
                            .append("VariableType")
                            .append(">");
                    mobileWorkListConfigFieldsXML.append("<")
                            .append("MobileDisplay")
                            .append(">");
                    if (wDVariableInfo.isM_bDisplayed())
                        mobileWorkListConfigFieldsXML.append("Y");
                    else mobileWorkListConfigFieldsXML.append("N");
                    mobileWorkListConfigFieldsXML.append("</")
                            .append("MobileDisplay")
                            .append(">");
                    mobileWorkListConfigFieldsXML.append("<")
                            .append("DisplayName")
                            .append(">");
                    mobileWorkListConfigFieldsXML.append(wDVariableInfo.getM_strDisplayName());
                    mobileWorkListConfigFieldsXML.append("</")
                            .append("DisplayName")
                            .append(">");
                    mobileWorkListConfigFieldsXML.append("</")
                            .append("Variable")
                            .append(">");


                }
            }
        }
        mobileWorkListConfigFieldsXML.append("</")
                .append("WorkListConfigFields")
                .append(">");
        return mobileWorkListConfigFieldsXML;
    }


    /*Parses the output XML of the add queue call*/
    private WDCallStatus parseXML_WFAddQueue(String outXml) {
        // Main code 0 means success: the window may close and the error state is cleared. Any
        // other code shows the error message from the reply and keeps the window open.
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(outXml);
        if (objStatus.getM_iMainCode() == 0) {
            m_bCloseWindow = true;
            m_bError = false;
            m_strErrorMessage = "";
        } else {
            m_bError = true;
            m_strErrorMessage = objStatus.getM_strErrorMsg();
            m_bCloseWindow = false;
        }

        return objStatus;
    }

    /*Builds the stream xml to be sent to the server*/
    private void prepareStreamXML() {
        // Round trip for the stream list. getM_parseStream rebuilds m_arrWorkStep from the
        // fragment, then genXML_Stream(1) writes back only the entries with an operation,
        // shortening compound codes. For example, an ID entry is sent as D.
        getM_parseStream();
        genXML_Stream(1);
    }

    /**
     * The same round trip for users and groups, through getM_parseUser() and genXML_User(1). The
     * parse also clears filters when the queue type does not allow them.
     */
    private void prepareUserGroupXML() {
        getM_parseUser();
        genXML_User(1);
    }

    /*Saves the modified queue properties on the server*/
    private WDCallStatus setQueueProp() {
        // Mirrors addNeqQueue for WMChangeQueuePropertyEx. The reply is handled by
        // parseXML_WFChangeQueue, which also decides whether the list page refreshes.
        WDCallStatus objStatus = new WDCallStatus();
        String inXml = "";
        String strOutputXml = "";
        try {
            m_bError = false;
            m_strErrorMessage = "";
            m_bCloseWindow = false;
            inXml = generateXML_WFChangeQueue();
            strOutputXml = WFCallBroker.execute(inXml, getM_objSession().getM_objCabinetInfo().getM_strServerIP(),
                    Integer.parseInt(getM_objSession().getM_objCabinetInfo().getM_strServerPort()));
            objStatus = parseXML_WFChangeQueue(strOutputXml);
        } catch (final Exception e) {
            m_bError = true;
            m_strErrorMessage = e.getMessage();
            m_bCloseWindow = false;
        }
        return objStatus;
    }

    /*Creates input xml for changing the queue properties*/
    private String generateXML_WFChangeQueue() {
        // Unlike the add request, the stream, user and group lists are wrapped in StreamOperation,
        // UserOperation and GroupOperation elements. No separate RefreshInterval tag is added
        // here, so the interval reaches the server only through m_strQueueInfo.
        WFInputXml wfInputXml = new WFInputXml();
        try {
            wfInputXml.appendStartCallName("WMChangeQueuePropertyEx", "Input");
            wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionID", m_objSession.getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
            wfInputXml.appendTagAndValue("RightFlag", WDUtility.GetRightString());
            wfInputXml.appendTagAndValue("ActionComments", m_strActionComments);
            if (m_objSession.getSystemPropertiesMap().get("AUTHORIZATIONFLAG") != null &&
                    m_objSession.getSystemPropertiesMap().get("AUTHORIZATIONFLAG").
                            toString().equalsIgnoreCase("Y")) {
                wfInputXml.appendTagAndValue("AuthorizationFlag", "Y");
            }
            wfInputXml.appendXML(m_strQueueInfo);
            // For Search queues the stream list is neither rebuilt nor sent, so m_strStreamInfo
            // stays in full form.
            if (!"Search".equalsIgnoreCase(m_strAssignmentType)) {
                prepareStreamXML();
                wfInputXml.appendTagStart("StreamOperation");
                wfInputXml.appendXML(m_strStreamInfo);
                wfInputXml.appendTagEnd("StreamOperation");
            }

            prepareUserGroupXML();
            wfInputXml.appendTagStart("UserOperation");
            wfInputXml.appendXML(m_strUserInfo);
            wfInputXml.appendTagEnd("UserOperation");
            wfInputXml.appendTagStart("GroupOperation");
            wfInputXml.appendXML(m_strGroupInfo);
            wfInputXml.appendTagEnd("GroupOperation");
            // Mobile fields are built the same way as for an add. Only the order of the flag and
            // the fields differs.
            if (m_bMobileConfigurations) {
                StringBuilder mobileWorkListConfigFieldsXML = getMobileWorkListConfigFieldsXML();
                wfInputXml.appendTagAndValue("SetWorkListConfigFlag", "Y");
                wfInputXml.appendXML(mobileWorkListConfigFieldsXML.toString());
            }
            wfInputXml.appendEndCallName("WMChangeQueuePropertyEx", "Input");
        } catch (Exception e) {
        }
        return (wfInputXml.toString());
    }

   /*Parses the output XML of the change queue call*/
    private WDCallStatus parseXML_WFChangeQueue(String outXml) {
        // Main code 0 is success and may also request a list refresh. Code 12 reports the status
        // subject, and any other code reports the error message. The window closes only on
        // success.
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(outXml);
        if (objStatus.getM_iMainCode() == 0) {
            // Compares against the snapshots from getM_parseQueue, ignoring case. For example,
            // renaming Loans to Loans2 requests a refresh, while changing only the description
            // does not.
            if (!m_strQueueName.equalsIgnoreCase(m_strPrevQueueName)
                    || !m_strQueueType.equalsIgnoreCase(m_strPrevQueueType)
                    || !m_strAssignmentType.equalsIgnoreCase(m_strPrevAssignmentType)) {
                setM_bRefreshList(true);  //Sets true if the queue name, type or assignment type is changed.
            }

            m_bCloseWindow = true;
            m_bError = false;
            m_strErrorMessage = "";
        } else if (objStatus.getM_iMainCode() == 12) {

            m_bError = true;
            // For this code the subject of the reply is shown, not its error message.
            m_strErrorMessage = objStatus.getM_strSubject();
            m_bCloseWindow = false;
        } else {
            m_bError = true;
            m_strErrorMessage = objStatus.getM_strErrorMsg();
            m_bCloseWindow = false;
        }
        return objStatus;
    }

    /**
     * Fetches the queue properties from the server and parses them
     **/
    private WDCallStatus getQueueProp() {
        // Fetches the queue through generateXML_getQueueProp and hands the reply to
        // parseXML_getQueueProp, which fills every form field and list. An exception text becomes
        // the error message.
        WDCallStatus objStatus = new WDCallStatus();
        String inXml = "";
        String strOutputXml = "";
        try {
            m_bError = false;
            m_strErrorMessage = "";
            m_bCloseWindow = false;
            inXml = generateXML_getQueueProp();
            strOutputXml = WFCallBroker.execute(inXml, getM_objSession().getM_objCabinetInfo().getM_strServerIP(),
                    Integer.parseInt(getM_objSession().getM_objCabinetInfo().getM_strServerPort()));
            objStatus = parseXML_getQueueProp(strOutputXml);
        } catch (Exception e) {
            m_bError = true;
            m_strErrorMessage = e.getMessage();
            m_bCloseWindow = false;
        }

        return objStatus;
    }

    /*@Creates input xml*/
    private String generateXML_getQueueProp() {
        // The paging tags depend on m_iAction, and the batch size comes from the cabinet
        // configuration. fetch reuses this builder for Next and Previous.
        WFInputXml wfInputXml = new WFInputXml();
        try {
            wfInputXml.appendStartCallName("WFGetQueueProperty", "Input");
            wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionID", m_objSession.getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendTagAndValue("RightFlag", WDUtility.GetRightString());
            // When authorization is on, pending actions are requested together with the
            // properties.
            if (m_objSession.getSystemPropertiesMap().get("AUTHORIZATIONFLAG") != null &&
                    m_objSession.getSystemPropertiesMap().get("AUTHORIZATIONFLAG").
                            toString().equalsIgnoreCase("Y")) {
                wfInputXml.appendTagAndValue("PendingActionsFlag", "Y");
            }

            wfInputXml.appendTagAndValue("DataFlag", "Y");

            wfInputXml.appendTagAndValue("QueueID", m_strQueueID);
            wfInputXml.appendTagAndValue("QUserInfoFlag", "Y");
            // Next sends SortOrder D with the last entry of the current batch, and Previous sends
            // A with the first entry. Go (3) and the initial load send neither and start from the
            // beginning.
            if (m_iAction == 1) { //Next Button
                wfInputXml.appendTagAndValue("SortOrder", "D");
                wfInputXml.appendTagAndValue("LastValueType", m_strLastValueType);
                wfInputXml.appendTagAndValue("LastValueIndex", m_strLastValueId);
            } else if (m_iAction == 2) { //Prev Button
                wfInputXml.appendTagAndValue("SortOrder", "A");
                wfInputXml.appendTagAndValue("LastValueType", m_strStartValueType);
                wfInputXml.appendTagAndValue("LastValueIndex", m_strStartValueId);
            }
            wfInputXml.appendTagAndValue("UGPrefix", m_strUGPrefix.trim());
            // The batch size defaults to 1000 per cabinet. It bounds the users and groups returned
            // in one reply and drives the TotalCount/RetrievedCount comparison.
            String strQueuePropUGBatchSize = WDCabinetList.getConfValue(m_objSession.getM_objCabinetInfo().getM_strCabinetName(),
                    "QueuePropUGBatchSize", "1000");
            wfInputXml.appendTagAndValue("NoOfRecordsToFetch", strQueuePropUGBatchSize);

            // Asks for WorkListConfigFields, which parseXML_getQueueProp cuts out and merges.
            if (m_bMobileConfigurations)
                wfInputXml.appendTagAndValue("WorkListConfigFlag", "Y");
            wfInputXml.appendEndCallName("WFGetQueueProperty", "Input");
        } catch (Exception ex) {
        }
        return (wfInputXml.toString());
    }

    /*Parses the output xml of the queue property call*/
    private WDCallStatus parseXML_getQueueProp(String outXml) {
        // On main code 0 the reply is cut into fragments and alias and mobile variables are
        // loaded. Every fragment is then normalised through a parse followed by a full-form write,
        // and the Next button follows the counts. Codes 11 and others set the error message
        // instead.
        WDCallStatus objStatus = new WDCallStatus();
        WDParser parser = new WDParser(outXml);
        m_bError = false;
        m_strErrorMessage = "";
        objStatus.populateCallStatus(outXml);
        if (objStatus.getM_iMainCode() == 0) {
            try {
                // For queue id "0" nothing is cut out, so the fragments keep their earlier values.
                if (!"0".equals(m_strQueueID)) {
                    int iStartPos = 0;
                    int iEndPos = 0;
                    // Cuts by tag position. The queue body runs from just after <QueueInfo> up to
                    // where <UserList> begins, so "<QueueInfo><Name>A</Name><UserList>" gives
                    // "<Name>A</Name>". The other three fragments keep their enclosing tags. A
                    // missing tag makes substring throw, and the catch below blanks all four
                    // fragments.
                    iStartPos = outXml.indexOf("<QueueInfo>");
                    iStartPos = iStartPos + "<QueueInfo>".length();
                    iEndPos = outXml.indexOf("<UserList>");
                    m_strQueueInfo = outXml.substring(iStartPos, iEndPos);

                    iStartPos = outXml.indexOf("<UserList>");
                    iEndPos = outXml.indexOf("</UserList>");
                    iEndPos = iEndPos + "</UserList>".length();
                    m_strUserInfo = outXml.substring(iStartPos, iEndPos);

                    iStartPos = outXml.indexOf("<GroupList>");
                    iEndPos = outXml.indexOf("</GroupList>");
                    iEndPos = iEndPos + "</GroupList>".length();
                    m_strGroupInfo = outXml.substring(iStartPos, iEndPos);

                    iStartPos = outXml.indexOf("<StreamList>");
                    iEndPos = outXml.indexOf("</StreamList>");
                    iEndPos = iEndPos + "</StreamList>".length();
                    m_strStreamInfo = outXml.substring(iStartPos, iEndPos);
                }
                //QA Variables
                if (m_strMode.equals("2")) {
                    // Alias variables are fetched before the mobile fields are parsed, so
                    // parseMobileFields can merge the saved settings into them.
                    populateQAVariables();
                }

                if (m_bMobileConfigurations) {
                    // Resets the system variables to defaults first. The saved settings are
                    // applied only when the reply carries WorkListConfigFields, and otherwise the
                    // defaults stay.
                    populateSysVariables();
                    int iStartPos = outXml.indexOf("<WorkListConfigFields>");

                    if (iStartPos > -1) {
                        int iEndPos = outXml.indexOf("</WorkListConfigFields>");
                        iEndPos = iEndPos + "</WorkListConfigFields>".length();
                        m_strMobileFields = outXml.substring(iStartPos, iEndPos);
                        parseMobileFields(m_strMobileFields);
                    }
                }

                // The parse-then-generate pairs rewrite each fragment in full form with every
                // entry. getM_parseUser(0) also records the first and last entries as paging
                // anchors.
                getM_parseQueue();
                genXML_Queue();
                getM_parseUser(0);
                genXML_User(0);
                getM_parseStream();
                genXML_Stream(0);

                // A missing count reads as -1, so with both missing the comparison below is false
                // and Next is disabled.
                setM_strTotalCount(Integer.valueOf(parser.GetStringValueOf("TotalCount", "-1", true)));
                setM_strRetrievedCount(Integer.valueOf(parser.GetStringValueOf("RetrievedCount", "-1", true)));

                // Example: TotalCount 2500 and RetrievedCount 1000 enable Next, while 800 and 800
                // disable it. The Previous button is not changed here.
                if (Integer.valueOf(getM_strTotalCount()) > Integer.valueOf(getM_strRetrievedCount())) {
                    m_bEnableNextButton = true;
                } else {
                    m_bEnableNextButton = false;
                }

            } catch (Exception e) {
                WDUtility.printErr(e.getMessage(), e);
                // Blanking all four fragments makes later parses produce empty lists rather than
                // stale data.
                m_strQueueInfo = "";
                m_strUserInfo = "";
                m_strGroupInfo = "";
                m_strStreamInfo = "";
            }
        } else if (objStatus.getM_iMainCode() == 11) {
            m_bError = true;
            // For code 11 the subject of the reply is shown rather than its error message.
            m_strErrorMessage = objStatus.getM_strSubject();
            m_bCloseWindow = false;
        } else {
            m_bError = true;
            m_strErrorMessage = objStatus.getM_strErrorMsg();
            m_bCloseWindow = false;
        }

        return objStatus;
    }

    /*@Parses Mobile fields*/
    private void parseMobileFields(String strMobileFields) {
        // Rebuilds the saved-settings maps from the WorkListConfigFields XML and copies visibility
        // and display name into the matching list entries. Variables with no saved entry keep
        // their defaults.
        WDParser objParser = new WDParser(strMobileFields);
        int mobileFieldCount = objParser.GetNoOfFields("Variable", 0, strMobileFields.length());
        String strMobileField = "";
        String tempVarId = "";
        String tempVarType = "";
        String tempMobileDisplay = "N";
        String tempDisplayName = "";

        // The maps are cleared on each call, so settings from an earlier fetch cannot leak into
        // this one.
        if (m_hmSysVariables == null) {
            m_hmSysVariables = new HashMap();
        } else {
            m_hmSysVariables.clear();
        }
        if (m_hmQAVariables == null) {
            m_hmQAVariables = new HashMap();
        } else {
            m_hmQAVariables.clear();
        }

        WDVariableInfo wDVariableInfo = null;

        for (int iCount = 0; iCount < mobileFieldCount; iCount++) {
            if (iCount == 0)
                strMobileField = objParser.GetFirstValueOf("Variable", 0);
            else
                strMobileField = objParser.GetNextValueOf("Variable");


            WDParser subParser = new WDParser(strMobileField);

            tempVarId = subParser.GetStringValueOf("VariableId", "", true);
            tempVarType = subParser.GetStringValueOf("VariableType", "", true);
            // A missing MobileDisplay reads as N, which makes the field hidden.
            tempMobileDisplay = subParser.GetStringValueOf("MobileDisplay", "N", true);
            tempDisplayName = subParser.GetStringValueOf("DisplayName", "", true);

            // Entries without a VariableId are skipped. Type A goes to the alias map and any other
            // type to the system map, both keyed by id.
            if (!"".equals(tempVarId)) {
                wDVariableInfo = new WDVariableInfo(tempVarId, "", tempVarType, true);

                wDVariableInfo.setM_strDisplayName(tempDisplayName);

                if ("Y".equalsIgnoreCase(tempMobileDisplay)) {
                    wDVariableInfo.setM_bDisplayed(true);
                } else {
                    wDVariableInfo.setM_bDisplayed(false);
                }
                if ("A".equalsIgnoreCase(tempVarType))
                    m_hmQAVariables.put(tempVarId, wDVariableInfo);
                else
                    m_hmSysVariables.put(tempVarId, wDVariableInfo);
            }
        }

        WDVariableInfo hsWDVariableInfo = null;

        // Matches by variable id. For example, a saved entry for id 46 with MobileDisplay Y and
        // name Owner makes that list row displayed and labelled Owner.
        for (int i = 0; i < m_arrSysVariables.size(); i++) {
            wDVariableInfo = (WDVariableInfo) m_arrSysVariables.get(i);
            hsWDVariableInfo = (WDVariableInfo) m_hmSysVariables.get(wDVariableInfo.getM_strVarId());
            if (hsWDVariableInfo != null) {
                if (hsWDVariableInfo.isM_bDisplayed()) {
                    wDVariableInfo.setM_bDisplayed(true);
                } else wDVariableInfo.setM_bDisplayed(false);
                wDVariableInfo.setM_strDisplayName(hsWDVariableInfo.getM_strDisplayName());
            }

        }

        // Alias settings are merged only when the reply held alias entries and the alias list has
        // been fetched.
        if (m_hmQAVariables.size() > 0 && m_arrQAVariables != null && m_arrQAVariables.size() > 0) {
            for (int i = 0; i < m_arrQAVariables.size(); i++) {
                wDVariableInfo = (WDVariableInfo) m_arrQAVariables.get(i);
                hsWDVariableInfo = (WDVariableInfo) m_hmQAVariables.get(wDVariableInfo.getM_strVarId());
                if (hsWDVariableInfo != null) {
                    if (hsWDVariableInfo.isM_bDisplayed()) {
                        wDVariableInfo.setM_bDisplayed(true);
                    } else wDVariableInfo.setM_bDisplayed(false);
                    wDVariableInfo.setM_strDisplayName(hsWDVariableInfo.getM_strDisplayName());
                }
            }
        }
    }


    /*Generates the queue info xml*/
    private void genXML_Queue() {
        // Writes the edited General-tab fields into m_strQueueInfo for the add and change
        // requests. All values go through WFInputXml tag methods.
        WFInputXml wfInputXml = new WFInputXml();
        try {
            wfInputXml.appendTagAndValue("Name", m_strQueueName);
            wfInputXml.appendTagAndValue("Description", m_strQueueDesc);
            // Search queues send m_strSearchFilter as the QueueFilter and other queues send
            // m_strQueueFilter, matching how getM_parseQueue split them.
            if (m_strAssignmentType.trim().equalsIgnoreCase("Search"))
                wfInputXml.appendTagAndValue("QueueFilter", m_strSearchFilter);
            else
                wfInputXml.appendTagAndValue("QueueFilter", m_strQueueFilter);

            // FIFO becomes F, and I, Q, E and M pass through unchanged. Any other type, including
            // WIP, takes its letter from the assignment type: No-Assignment N, Dynamic D,
            // Permanent S, Search T. An unrecognised assignment type sends no QueueType tag.
            if (m_strQueueType.trim().equalsIgnoreCase("FIFO")) {
                wfInputXml.appendTagAndValue("QueueType", "F");
            } else if (m_strQueueType.trim().equalsIgnoreCase("Q")) {
                wfInputXml.appendTagAndValue("QueueType", "Q");
            } else if (m_strQueueType.trim().equalsIgnoreCase("E")) {
                wfInputXml.appendTagAndValue("QueueType", "E");
            } else if (m_strQueueType.trim().equalsIgnoreCase("I")) {
                wfInputXml.appendTagAndValue("QueueType", "I");
            } else if (m_strQueueType.trim().equalsIgnoreCase("M")) {
                wfInputXml.appendTagAndValue("QueueType", "M");
            } else {
                if (m_strAssignmentType.trim().equalsIgnoreCase("No-Assignment")) {
                    wfInputXml.appendTagAndValue("QueueType", "N");
                }
                if (m_strAssignmentType.trim().equalsIgnoreCase("Dynamic")) {
                    wfInputXml.appendTagAndValue("QueueType", "D");
                }
                if (m_strAssignmentType.trim().equalsIgnoreCase("Permanent")) {
                    wfInputXml.appendTagAndValue("QueueType", "S");
                }
                if (m_strAssignmentType.trim().equalsIgnoreCase("Search"))
                    wfInputXml.appendTagAndValue("QueueType", "T");

            }

            // Example: criteria "3" with var2 "5" sends FilterOption 3 and FilterValue 5. Criteria
            // "1" sends an empty FilterValue.
            wfInputXml.appendTagAndValue("FilterOption", m_strWorkitemCriteria);
            if (m_strWorkitemCriteria.trim().equals("2"))
                wfInputXml.appendTagAndValue("FilterValue", m_strWorkitemCriteriaVar);
            else if (m_strWorkitemCriteria.trim().equals("3"))
                wfInputXml.appendTagAndValue("FilterValue", m_strWorkitemCriteriaVar2);
            else
                wfInputXml.appendTagAndValue("FilterValue", "");

            // OrderBy carries the sort field id, and SortOrder carries A or D.
            wfInputXml.appendTagAndValue("OrderBy", m_strQueueOrderBy);
            wfInputXml.appendTagAndValue("SortOrder", m_strQueueSortOrder);
            wfInputXml.appendTagAndValue("OrderBy", m_strAssignmentType);

            if (m_bAllowReassignment)
                wfInputXml.appendTagAndValue("AllowReassignment", "Y");
            else
                wfInputXml.appendTagAndValue("AllowReassignment", "N");

            // The interval is sent only when the cabinet enables auto refresh.
            if (m_bAutoRefresh)
                wfInputXml.appendTagAndValue("RefreshInterval", m_bRefreshtable);

            // QueueID is added only when changing a queue. An add request has no id yet.
            if (m_strMode.trim().equals("2")) {
                wfInputXml.appendTagAndValue("QueueID", m_strQueueID);

            }


        } catch (Exception ex) {
        }

        // Assigned after the try, so if a failure happens part-way, the tags appended so far are
        // still stored.
        m_strQueueInfo = wfInputXml.toString();
    }


    /**
     * Reads m_strQueueInfo into the form fields, first resetting criteria, assignment,
     * reassignment, refresh and sort to their defaults. It accepts both the server's tag names
     * (QueueName, Comments, Type) and those written by genXML_Queue (Name, Description,
     * QueueType). It records the previous name, type and assignment for change detection and
     * always returns "true".
     */
    public String getM_parseQueue() {
        WDParser objParser;
        String strQType = "";    //Used to hold Queue Type value
        m_strWorkitemCriteria = "";
        m_strWorkitemCriteriaVar = "";
        m_strWorkitemCriteriaVar2 = "";
        m_strAssignmentType = "";
        m_bAllowReassignment = false;
        m_bRefreshtable = "";
        m_strQueueOrderBy = "1";
        m_strQueueSortOrder = "A";
        /*
        In case of Add New Queue, the input string is empty.
        In this case the default queue type is FIFO,
        Only for FIFO Queue, following default options should be displayed.
        Sort by : 1(Priority level)
        Sort order: Ascending
        Allow Work item re-assignment: false
        */
        if (m_strQueueInfo == null || m_strQueueInfo.length() == 0) {
            // The seeded string is stored back into m_strQueueInfo, so later calls find it
            // non-empty and parse the same defaults. The RefreshInterval default is the empty
            // value cleared above.
            m_strQueueInfo = "<QueueType>F</QueueType>";
            m_strQueueInfo += (new StringBuilder()).append("<").append("OrderBy").append(">").append(m_strQueueOrderBy).append(
                    "</").append("OrderBy").append(">").toString();
            m_strQueueInfo += (new StringBuilder()).append("<").append("SortOrder").append(">").append(
                    m_strQueueSortOrder).append("</").append("SortOrder").append(">").toString();
            m_strQueueInfo += (new StringBuilder()).append("<").append("AllowReassignment").append(
                    ">N</").append("AllowReassignment").append(">").toString();
            m_strQueueInfo += (new StringBuilder()).append("<").append("RefreshInterval")
                    .append(">").append(
                    m_bRefreshtable).append("</").append("RefreshInterval").append(">")
                    .toString();
        }
        objParser = new WDParser(m_strQueueInfo);
        // A missing QueueID keeps the current value, so an id taken from the request survives a
        // reply that lacks it.
        m_strQueueID = objParser.getStringValueOf("QueueID", m_strQueueID, true);
        m_strQueueName = (objParser.getStringValueOf("QueueName", "", true));
        if (m_strQueueName.trim().length() == 0)
        m_strQueueName = (objParser.getStringValueOf("Name", "", true));
        // Snapshot of the name for parseXML_WFChangeQueue. The type and assignment snapshots are
        // taken at the end.
        setM_strPrevQueueName(m_strQueueName);
        m_strQProcName = objParser.getStringValueOf("QProcessName", "", true);

        // Any non-empty QProcessName marks the queue as process-specific.
        if (m_strQProcName != null && !m_strQProcName.equalsIgnoreCase("")) {
            m_bEnableDisableProcessSpecific = true;
        } else {
            m_bEnableDisableProcessSpecific = false;
        }

        m_strQueueDesc = (objParser.getStringValueOf("Description", "", true));
        if (m_strQueueDesc.trim().length() == 0)
            m_strQueueDesc = (objParser.getStringValueOf("Comments", "", true));
        strQType = (objParser.getStringValueOf("QueueType", "", true));
        if (strQType.trim().length() == 0)
            strQType = (objParser.getStringValueOf("Type", "", true));
        if (strQType.trim().equalsIgnoreCase("F")) {    //FIFO
            m_strQueueType = "FIFO";
            // For FIFO the assignment field takes the OrderBy value. The criteria and filters stay
            // at the defaults reset above.
            m_strAssignmentType = (objParser.getStringValueOf("OrderBy", "", true));
        } else if (strQType.trim().equalsIgnoreCase("I")) {    //Introduction
            m_strQueueType = "I";
        } else if (strQType.trim().equalsIgnoreCase("Q")) {    //Query
            m_strQueueType = "Q";
        } else if (strQType.trim().equalsIgnoreCase("E")) {    //Exception
            m_strQueueType = "E";
        } else if (strQType.trim().equalsIgnoreCase("M")) {    //Message
            m_strQueueType = "M";
        } else if (strQType.trim().equalsIgnoreCase("A")) {    //System Escalation
            m_strQueueType = "A";
            setM_bDisableSystem(true);  //Disable all element of queue property page
        }
        else if (strQType.trim().equalsIgnoreCase("H")) {    //History
            m_strQueueType = "H";
        } else if (strQType.trim().equalsIgnoreCase("O")) {    //Outgoing
            m_strQueueType = "O";
        } else {    //Work In Progress
            // Every type letter not matched above, including N, D, S, T and an empty one, counts
            // as WIP. Only WIP queues read reassignment, refresh interval and filter criteria.
            m_strQueueType = "WIP";
            if (strQType.trim().equalsIgnoreCase("N")) {
                m_strAssignmentType = "No-Assignment";
            } else if (strQType.trim().equalsIgnoreCase("D")) {
                m_strAssignmentType = "Dynamic";
            } else if (strQType.trim().equalsIgnoreCase("S")) {
                m_strAssignmentType = "Permanent";
            } else if (strQType.trim().equalsIgnoreCase("T")) {
                m_strAssignmentType = "Search";
            }
            if (objParser.getStringValueOf("AllowReassignment", "N", true).equalsIgnoreCase("Y"))
                m_bAllowReassignment = true;
            m_bRefreshtable = (objParser.getStringValueOf("RefreshInterval", "", true));
            m_strWorkitemCriteria = (objParser.getStringValueOf("FilterOption", "1", true));
            // A T queue stores the filter as the search filter and any other queue as the queue
            // filter, which is the same split genXML_Queue uses when writing.
            if (strQType.trim().equalsIgnoreCase("T"))
                m_strSearchFilter = (objParser.getStringValueOf("QueueFilter", "", true));
            else
                m_strQueueFilter = objParser.getStringValueOf("QueueFilter", "", true);
            // FilterValue goes into the first or second criteria variable depending on option 2 or
            // 3. Option 1 clears both.
            if (m_strWorkitemCriteria.trim().equals("1")) {
                m_strWorkitemCriteriaVar = "";
                m_strWorkitemCriteriaVar2 = "";
            }
            if (m_strWorkitemCriteria.trim().equals("2")) {
                m_strWorkitemCriteriaVar = (objParser.getStringValueOf("FilterValue", "", true));
                m_strWorkitemCriteriaVar2 = "";
            }
            if (m_strWorkitemCriteria.trim().equals("3")) {
                m_strWorkitemCriteriaVar = "";
                m_strWorkitemCriteriaVar2 = (objParser.getStringValueOf("FilterValue", "", true));
            }
        }
        // Uses the label from m_hmQSysVarList when the id is there. Otherwise it falls back to
        // OrderByName from the XML, and then to the PriorityLevel label.
        m_strQueueOrderBy = objParser.getStringValueOf("OrderBy", "1", true);
        if (m_hmQSysVarList.containsKey(m_strQueueOrderBy)) {
            m_strQueueOrderByName = (String) m_hmQSysVarList.get(m_strQueueOrderBy);
        } else {
            m_strQueueOrderByName = objParser.getStringValueOf("OrderByName", WDUtility
                    .GetRSBMessage("PriorityLevel", "WDGEN"), true);
        }

        // A missing SortOrder reads as D here, whereas the Add defaults seed A.
        m_strQueueSortOrder = objParser.getStringValueOf("SortOrder", "D", true);
        setM_strPrevQueueType(m_strQueueType);
        setM_strPrevAssignmentType(m_strAssignmentType);

        return "true";
    }

    public void setM_parseQueue(String strText) {

    }

    /*@Name: getM_parseUser
    @see Parses the group list and user list xml into the User Group list
    @return "true"
    */
    public String getM_parseUser() {
        // Rebuilds m_arrUG from the group fragment and then the user fragment, so groups come
        // before users. The unique id is the type letter plus the id, for example G12. An
        // exception such as a null fragment ends the parse quietly, keeping whatever was added.
        m_arrUG = new ArrayList();
        m_bRenderRemoveUserButton = false;
        try {
            WDParser objParser = new WDParser(m_strGroupInfo);
            String strTemp = "";
            String strID = "";
            String strName = "";
            String strType = "";
            String strFilter = "";
            String strOperation = "";
            String strQueryPreview = "";
            boolean bQueryPreview = true;

            int iUGCount = 0;
            iUGCount = objParser.GetNoOfFields("GroupInfo", 0, m_strGroupInfo.length());
            if (iUGCount > 0) {
                strType = "G";
                for (int iCount = 0; iCount < iUGCount; iCount++) {
                    if (iCount == 0)
                        strTemp = objParser.GetFirstValueOf("GroupInfo", 0);
                    else
                        strTemp = objParser.GetNextValueOf("GroupInfo");

                    WDParser subParser = new WDParser(strTemp);
                    // A missing Id becomes "-1", and a missing QueryPreview counts as Y.
                    strID = subParser.GetStringValueOf("Id", "-1", true);
                    strName = subParser.GetStringValueOf("Name", "", true);
                    strFilter = subParser.GetStringValueOf("QueryFilter", "", true);
                    strQueryPreview = subParser.GetStringValueOf("QueryPreview", "Y", true);
                    if (strQueryPreview.equalsIgnoreCase("N")) {
                        bQueryPreview = false;
                    } else {
                        bQueryPreview = true;
                    }
                    // The operation is kept from the XML, so codes written by genXML_User(0)
                    // survive the reparse.
                    strOperation = subParser.GetStringValueOf("Operation", "", true);
                    UGInfo objUG = new UGInfo(strID, strName, strType, "G" + strID);
                    objUG.setM_strFilter(strFilter);
                    objUG.setM_bQueryPreview(bQueryPreview);
                    objUG.setM_strOperation(strOperation);
                    m_arrUG.add(objUG);
                }
            }
            iUGCount = 0;
            objParser = new WDParser(m_strUserInfo);
            iUGCount = objParser.GetNoOfFields("UserInfo", 0, m_strUserInfo.length());
            if (iUGCount > 0) {
                strType = "U";
                for (int iCount = 0; iCount < iUGCount; iCount++) {
                    if (iCount == 0)
                        strTemp = objParser.GetFirstValueOf("UserInfo", 0);
                    else
                        strTemp = objParser.GetNextValueOf("UserInfo");
                    WDParser subParser = new WDParser(strTemp);
                    strID = subParser.GetStringValueOf("Id", "-1", true);
                    strName = subParser.GetStringValueOf("Name", "", true);
                    strFilter = subParser.GetStringValueOf("QueryFilter", "", true);
                    strQueryPreview = subParser.GetStringValueOf("QueryPreview", "Y", true);
                    if (strQueryPreview.equalsIgnoreCase("N")) {
                        bQueryPreview = false;
                    } else {
                        bQueryPreview = true;
                    }
                    strOperation = subParser.GetStringValueOf("Operation", "", true);
                    UGInfo objUG = new UGInfo(strID, strName, strType, "U" + strID);
                    objUG.setM_strFilter(strFilter);
                    objUG.setM_bQueryPreview(bQueryPreview);
                    objUG.setM_strOperation(strOperation);
                    m_arrUG.add(objUG);
                }
            }
            // The stored field is written here, but isM_bRenderRemoveUserButton recomputes the
            // value from the list.
            if (m_arrUG.size() > 0)
                m_bRenderRemoveUserButton = true;
            else m_bRenderRemoveUserButton = false;
            // Clears entry filters when the queue type in m_strQueueInfo does not allow them.
            resetUserFilterOnQueueType();
        } catch (Exception e) {

        }
        return "true";


    }


    /*Used to get the parsed Xml Output for user and group info */
    public String getM_parseUser(int iIndicator) {
        // Same parse as the no-argument form. With indicator 0 it also records the first and last
        // entries of the combined list as paging anchors.
        m_arrUG = new ArrayList();
        m_bRenderRemoveUserButton = false;
        try {
            WDParser objParser = new WDParser(m_strGroupInfo);
            String strTemp = "";
            String strID = "";
            String strName = "";
            String strType = "";
            String strFilter = "";
            String strOperation = "";
            String strQueryPreview = "";
            boolean bQueryPreview = true;

            int iTotalUG = 0;
            int iUGCount = 0;
            iUGCount = objParser.GetNoOfFields("GroupInfo", 0, m_strGroupInfo.length());
            iTotalUG = iUGCount;
            if (iUGCount > 0) {
                strType = "G";
                for (int iCount = 0; iCount < iUGCount; iCount++) {
                    if (iCount == 0)
                        strTemp = objParser.GetFirstValueOf("GroupInfo", 0);
                    else
                        strTemp = objParser.GetNextValueOf("GroupInfo");

                    WDParser subParser = new WDParser(strTemp);
                    strID = subParser.GetStringValueOf("Id", "-1", true);
                    strName = subParser.GetStringValueOf("Name", "", true);
                    strFilter = subParser.GetStringValueOf("QueryFilter", "", true);
                    strQueryPreview = subParser.GetStringValueOf("QueryPreview", "Y", true);
                    if (strQueryPreview.equalsIgnoreCase("N")) {
                        bQueryPreview = false;
                    } else {
                        bQueryPreview = true;
                    }
                    strOperation = subParser.GetStringValueOf("Operation", "", true);
                    UGInfo objUG = new UGInfo(strID, strName, strType, "G" + strID);
                    objUG.setM_strFilter(strFilter);
                    objUG.setM_bQueryPreview(bQueryPreview);
                    objUG.setM_strOperation(strOperation);
                    m_arrUG.add(objUG);
                }
            }
            iUGCount = 0;
            objParser = new WDParser(m_strUserInfo);
            iUGCount = objParser.GetNoOfFields("UserInfo", 0, m_strUserInfo.length());
            iTotalUG = iUGCount;
            if (iUGCount > 0) {
                strType = "U";
                for (int iCount = 0; iCount < iUGCount; iCount++) {
                    if (iCount == 0)
                        strTemp = objParser.GetFirstValueOf("UserInfo", 0);
                    else
                        strTemp = objParser.GetNextValueOf("UserInfo");
                    WDParser subParser = new WDParser(strTemp);
                    strID = subParser.GetStringValueOf("Id", "-1", true);
                    strName = subParser.GetStringValueOf("Name", "", true);
                    strFilter = subParser.GetStringValueOf("QueryFilter", "", true);
                    strQueryPreview = subParser.GetStringValueOf("QueryPreview", "Y", true);
                    if (strQueryPreview.equalsIgnoreCase("N")) {
                        bQueryPreview = false;
                    } else {
                        bQueryPreview = true;
                    }
                    strOperation = subParser.GetStringValueOf("Operation", "", true);
                    UGInfo objUG = new UGInfo(strID, strName, strType, "U" + strID);
                    objUG.setM_strFilter(strFilter);
                    objUG.setM_bQueryPreview(bQueryPreview);
                    objUG.setM_strOperation(strOperation);
                    m_arrUG.add(objUG);
                }
            }
            // Example: a batch holding G3, G9 and U40 sets the start to 3/G and the last to 40/U.
            // Next then sends LastValueIndex 40 and LastValueType U.
            if (iIndicator == 0) {
                if (m_arrUG.size() > 0) {
                    UGInfo objUGFirst = (UGInfo) m_arrUG.get(0);
                    setM_strStartValueId(objUGFirst.m_strID);
                    setM_strStartValueType(objUGFirst.m_strType);
                    UGInfo objUGLast = (UGInfo) m_arrUG.get(m_arrUG.size() - 1);
                    setM_strLastValueId(objUGLast.m_strID);
                    setM_strLastValueType(objUGLast.m_strType);
                }
            }
            if (m_arrUG.size() > 0)
                m_bRenderRemoveUserButton = true;
            else m_bRenderRemoveUserButton = false;
            resetUserFilterOnQueueType();

        } catch (Exception e) {

        }
        return "true";
    }


    /*Generates the user list and group list xml*/
    private void genXML_User(int iType) {
        // Writes m_arrUG back into the user and group fragments, in list order. Type 1 skips
        // entries with no operation and drops the first letter of compound codes. Type 0 writes
        // every entry with its full code.
        m_strGroupInfo = "";
        m_strUserInfo = "";
        m_strUserInfo = "<UserList>";
        // Filters are cleared before writing, so a disallowed filter never reaches either
        // fragment.
        resetUserFilterOnQueueType();
        WFXmlList previewList = new WFXmlList();
        WFXmlResponse previewRes = new WFXmlResponse(m_strPreviewXml);
        previewList = previewRes.createList("Qpreviews", "Qpreview");
        for (int iCount = 0; iCount < m_arrUG.size(); iCount++) {
            UGInfo objUG = (UGInfo) m_arrUG.get(iCount);
            // Only Q queues take preview choices from m_strPreviewXml. Each Qpreview whose Index
            // equals the entry's position marks it U and sets its preview flag from Preview. Other
            // queue types force preview off.
            if (m_strQueueType.equalsIgnoreCase("Q")) {
                previewList.reInitialize(true);
                while (previewList.hasMoreElements(true)) {
                    // The whole preview list is scanned again for every entry. A non-numeric Index
                    // throws out of this method, which has no catch.
                    int prevIndex = Integer.parseInt(previewList.getVal("Index"));
                    if (prevIndex == iCount) {
                        objUG.setM_strOperation("U");
                        if (previewList.getVal("Preview").equalsIgnoreCase("true")) {
                            objUG.setM_bQueryPreview(true);
                        } else {
                            objUG.setM_bQueryPreview(false);
                        }
                    }
                    previewList.skip(true);
                }
            } else {
                objUG.setM_bQueryPreview(false);
            }
            if (objUG.getM_strType().equalsIgnoreCase("U")) {
                String strTemp = objUG.getXML(iType);
                m_strUserInfo = m_strUserInfo.concat(strTemp);
            }
        }
        m_strUserInfo = m_strUserInfo + "</" + "UserList" + ">";
        m_strGroupInfo = "<GroupList>";
        // A second pass over the same list collects groups. Entries of any type other than U or G
        // are written to neither fragment.
        for (int iCount = 0; iCount < m_arrUG.size(); iCount++) {
            UGInfo objUG = (UGInfo) m_arrUG.get(iCount);
            if (objUG.getM_strType().equalsIgnoreCase("G")) {
                String strTemp = objUG.getXML(iType);
                m_strGroupInfo = m_strGroupInfo + strTemp;
            }
        }
        m_strGroupInfo = m_strGroupInfo + "</" + "GroupList" + ">";
        if (getM_arrUG().size() > 0)
            m_bRenderRemoveUserButton = true;
        else m_bRenderRemoveUserButton = false;
    }

    public void setM_parseUser(String strText) {

    }

    public String getM_parseStream() {
        // Rebuilds m_arrWorkStep from m_strStreamInfo. It reads the stream name only from Name,
        // which is the tag full-form XML uses, and accepts the process id from either
        // ProcessDefinitionID or ProcessDefId.
        m_arrWorkStep = new ArrayList();
        try {
            WDParser objParser = new WDParser(m_strStreamInfo);
            String strTemp = "";
            String strID = "";
            String strName = "";
            String strProcName = "";
            String strProcID = "";
            String strActName = "";
            String strActID = "";
            String strOperation = "";

            int iStreamCount = 0;
            iStreamCount = objParser.GetNoOfFields("StreamInfo", 0, m_strStreamInfo.length());
            if (iStreamCount > 0) {
                for (int iCount = 0; iCount < iStreamCount; iCount++) {
                    if (iCount == 0)
                        strTemp = objParser.GetFirstValueOf("StreamInfo", 0);
                    else
                        strTemp = objParser.GetNextValueOf("StreamInfo");

                    WDParser subParser = new WDParser(strTemp);
                    strID = subParser.GetStringValueOf("ID", "-1", true);
                    strName = subParser.GetStringValueOf("Name", "", true);
                    strProcID = subParser.GetStringValueOf("ProcessDefinitionID", "", true);
                    if (strProcID.trim().length() == 0)
                        strProcID = subParser.GetStringValueOf("ProcessDefId", "", true);
                    strProcName = subParser.GetStringValueOf("ProcessName", "", true);
                    // A version number is appended to the process name, so Claims with VersionNo 2
                    // becomes Claims_V2.
                    if ((subParser.GetStringValueOf("VersionNo", "", true)).length() > 0)
                        strProcName += "_" + "V" + subParser.GetStringValueOf("VersionNo", "", true);
                    strActID = subParser.GetStringValueOf("ActivityId", "", true);
                    strActName = subParser.GetStringValueOf("ActivityName", "", true);
                    // As with users, the operation comes from the XML, so pending codes survive a
                    // reparse of full-form XML.
                    strOperation = subParser.GetStringValueOf("Operation", "", true);
                    StreamInfo objStream = new StreamInfo(strName, strID, strProcName, strProcID, strActName, strActID);
                    objStream.setM_strOperation(strOperation);
                    m_arrWorkStep.add(objStream);
                }
            }
        } catch (Exception e) {

        }

        return "true";

    }


    public void setM_parseStream(String strText) {

    }

    /*@Generates the Stream Info*/
    private void genXML_Stream(int iType) {
        // Rebuilds the fragment from m_arrWorkStep. Type 1 leaves out entries without an
        // operation, as StreamInfo.getXML does.
        m_strStreamInfo = "";
        m_strStreamInfo = "<StreamList>";
        for (int iCount = 0; iCount < m_arrWorkStep.size(); iCount++) {
            StreamInfo objStream = (StreamInfo) m_arrWorkStep.get(iCount);
            String strTemp = objStream.getXML(iType);
            m_strStreamInfo = m_strStreamInfo.concat(strTemp);
        }
        m_strStreamInfo = m_strStreamInfo + "</" + "StreamList" + ">";
    }

    public String getM_strQueueType() {
        return m_strQueueType;
    }

    public void setM_strQueueType(String m_strQueueType) {
        this.m_strQueueType = m_strQueueType;
    }

    public String getM_strAssignmentType() {
        return m_strAssignmentType;
    }

    public void setM_strAssignmentType(String m_strAssignmentType) {
        this.m_strAssignmentType = m_strAssignmentType;
    }

    public String getM_strWorkitemCriteria() {
        return m_strWorkitemCriteria;
    }

    public void setM_strWorkitemCriteria(String m_strWorkitemCriteria) {
        this.m_strWorkitemCriteria = m_strWorkitemCriteria;
    }

    public String getM_strWorkitemCriteriaVar2() {
        return m_strWorkitemCriteriaVar2;
    }

    public void setM_strWorkitemCriteriaVar2(String m_strWorkitemCriteriaVar2) {
        this.m_strWorkitemCriteriaVar2 = m_strWorkitemCriteriaVar2;
    }

    public String getM_strUserType() {
        return m_strUserType;
    }

    public void setM_strUserType(String m_strUserType) {
        this.m_strUserType = m_strUserType;
    }

    public String getM_strUGIndex() {
        return m_strUGIndex;
    }

    public void setM_strUGIndex(String m_strUGIndex) {
        this.m_strUGIndex = m_strUGIndex;
    }

    public ArrayList getM_arrUG() {
        // Returns a new list holding the same UGInfo objects, so edits to entries still reach
        // m_arrUG. A null list gives an empty result through the catch.
        ArrayList objUGTemp = new ArrayList();
        try {
            for (int iCount = 0; iCount < m_arrUG.size(); iCount++) {
                UGInfo objUG = (UGInfo) m_arrUG.get(iCount);
                objUGTemp.add(objUG);
            }
        } catch (Exception e) {
            objUGTemp = new ArrayList();
        }
        return objUGTemp;
    }

    /*Adds the selected group or users to the queue if not already present*/
    public String addUser() {
        // Adds one group (type G, using m_strUGIndex and m_strUGName) or every user in
        // m_strUserJson, after first applying pending preview choices to existing entries. An
        // existing entry that is not deleted is left as it is. A deleted one is removed and added
        // again with a derived code, and a new entry gets I.
        boolean bFound = false;
        boolean bDeletedFound = false;
        int iDeletedIndex = -1;
        boolean bFilterPresent = false;
        String strOperationBeforeDelete = "";
        String strOperation = "I";
        WFXmlList previewList = new WFXmlList();
        WFXmlResponse previewRes = new WFXmlResponse(m_strPreviewXml);
        previewList = previewRes.createList("Qpreviews", "Qpreview");
        if (m_strUGType.equalsIgnoreCase("G")) {
            for (int iCount = 0; iCount < m_arrUG.size(); iCount++) {
                UGInfo objUGTemp = (UGInfo) m_arrUG.get(iCount);
                // Unlike genXML_User, preview choices are applied here whatever the queue type.
                previewList.reInitialize(true);
                while (previewList.hasMoreElements(true)) {
                    int prevIndex = Integer.parseInt(previewList.getVal("Index"));
                    if (prevIndex == iCount) {
                        objUGTemp.setM_strOperation("U");
                        if (previewList.getVal("Preview").equalsIgnoreCase("true")) {
                            objUGTemp.setM_bQueryPreview(true);
                        } else {
                            objUGTemp.setM_bQueryPreview(false);
                        }
                    }
                    previewList.skip(true);
                }
                if (objUGTemp.getM_strID().equals(m_strUGIndex) &&
                        objUGTemp.getM_strType().equals(m_strUGType)) {
                    bFound = true;
                    // Any code containing D counts as deleted. When the entry is added again, UD
                    // with a filter becomes U, ID with a filter becomes I, D without a filter
                    // becomes empty (no change to send), and UD without a filter becomes U.
                    if (objUGTemp.getM_strOperation().indexOf("D") > -1) {
                        iDeletedIndex = iCount;
                        bDeletedFound = true;
                        if (objUGTemp.getM_strFilter().trim().length() > 0) {
                            bFilterPresent = true;
                        } else {
                            bFilterPresent = false;
                        }
                        if (objUGTemp.getM_strOperation().startsWith("I")) {
                            strOperationBeforeDelete = "I";
                        } else if (objUGTemp.getM_strOperation().startsWith("U")) {
                            strOperationBeforeDelete = "U";
                        } else {
                            strOperationBeforeDelete = "";
                        }
                    } else {
                        iDeletedIndex = -1;
                        bDeletedFound = false;
                        bFilterPresent = false;
                        strOperationBeforeDelete = "";
                        strOperation = "I";
                    }
                    // Ids are unique per type, so the first match settles the outcome.
                    break;
                }
            }

            if (bDeletedFound) {
                m_arrUG.remove(iDeletedIndex);
                if (bFilterPresent && (strOperationBeforeDelete.equals("") || strOperationBeforeDelete.equals("U")))
                    strOperation = "U";
                else {
                    if (bFilterPresent == false)
                        strOperation = strOperationBeforeDelete;
                    else
                        strOperation = "I";
                }
                // Cleared so that the block below adds the entry again at the end of the list.
                bFound = false;
            }
            if (!bFound) {
                UGInfo objUG = new UGInfo(m_strUGIndex, m_strUGName, m_strUGType, m_strUGType + m_strUGIndex);
                objUG.setM_strOperation(strOperation);
                // Newly added entries start with query preview on.
                objUG.m_bQueryPreview = true;
                m_arrUG.add(objUG);
            }
        } else {
            //JSON Parse Here to get multiple user
            if (m_strUserJson != null && m_strUserJson != "") {
                Object obj;
                JSONObject objUsers = null;
                try {
                    JSONParser parser = new JSONParser();
                    obj = parser.parse(new StringReader(m_strUserJson));
                    objUsers = (JSONObject) obj;
                } catch (Exception e) {
                }
                if (objUsers != null) {
                    JSONArray arrUsers = (JSONArray) objUsers.get("UserInfoList");
                    if (arrUsers != null && arrUsers.size() > 0) {
                        for (int i = 0; i < arrUsers.size(); i++) {
                            JSONObject objUser = (JSONObject) arrUsers.get(i);
                            if (objUser != null) {
                                m_strUGIndex = objUser.get("UserIndex").toString();
                                m_strUGName = objUser.get("UserName").toString();
                                m_strUGType = "U";
                                // Per-user state is reset here. The filter and prior-code flags
                                // are not, but they are read only when bDeletedFound is true, and
                                // the same match sets all three together.
                                bFound = false;
                                bDeletedFound = false;
                                iDeletedIndex = -1;
                                strOperation = "I";
                                for (int iCount = 0; iCount < m_arrUG.size(); iCount++) {
                                    UGInfo objUGTemp = (UGInfo) m_arrUG.get(iCount);
                                    previewList.reInitialize(true);
                                    while (previewList.hasMoreElements(true)) {
                                        int prevIndex = Integer.parseInt(previewList.getVal("Index"));
                                        if (prevIndex == iCount) {
                                            objUGTemp.setM_strOperation("U");
                                            if (previewList.getVal("Preview").equalsIgnoreCase("true")) {
                                                objUGTemp.setM_bQueryPreview(true);
                                            } else {
                                                objUGTemp.setM_bQueryPreview(false);
                                            }
                                        }
                                        previewList.skip(true);
                                    }
                                    if (objUGTemp.getM_strID().equals(m_strUGIndex) &&
                                            objUGTemp.getM_strType().equals(m_strUGType)) {
                                        bFound = true;
                                        if (objUGTemp.getM_strOperation().indexOf("D") > -1) {
                                            iDeletedIndex = iCount;
                                            bDeletedFound = true;
                                            if (objUGTemp.getM_strFilter().trim().length() > 0) {
                                                bFilterPresent = true;
                                            } else {
                                                bFilterPresent = false;
                                            }
                                            if (objUGTemp.getM_strOperation().startsWith("I")) {
                                                strOperationBeforeDelete = "I";
                                            } else if (objUGTemp.getM_strOperation().startsWith("U")) {
                                                strOperationBeforeDelete = "U";
                                            } else {
                                                strOperationBeforeDelete = "";
                                            }
                                        } else {
                                            iDeletedIndex = -1;
                                            bDeletedFound = false;
                                            bFilterPresent = false;
                                            strOperationBeforeDelete = "";
                                            strOperation = "I";
                                        }
                                        break;
                                    }
                                }
                                if (bDeletedFound) {
                                    m_arrUG.remove(iDeletedIndex);
                                    if (bFilterPresent && (strOperationBeforeDelete.equals("") || strOperationBeforeDelete.equals("U")))
                                        strOperation = "U";
                                    else {
                                        if (bFilterPresent == false)
                                            strOperation = strOperationBeforeDelete;
                                        else
                                            strOperation = "I";
                                    }
                                    bFound = false;
                                }
                                if (!bFound) {
                                    UGInfo objUG = new UGInfo(m_strUGIndex, m_strUGName, m_strUGType, m_strUGType + m_strUGIndex);
                                    objUG.setM_strOperation(strOperation);
                                    objUG.m_bQueryPreview = true;
                                    m_arrUG.add(objUG);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Rewrites both fragments in full form, so the stored XML matches the edited list for the
        // next parse.
        genXML_User(0);
        return "";
    }

    /**
     * Finds the entry whose unique id equals m_strSetFilterIndex. In add mode it is removed
     * outright, and in modify mode its code becomes D so the change request deletes it. The
     * fragments are then rewritten and parsed back into m_arrUG.
     */
    public String removeUser() {
        try {
            for (int iCount = 0; iCount < m_arrUG.size(); iCount++) {
                UGInfo objUG = (UGInfo) m_arrUG.get(iCount);
                if (objUG.getM_strUGUniqId().equals(m_strSetFilterIndex)) {
                    if (m_strMode.equalsIgnoreCase("1")) {
                        m_arrUG.remove(iCount);
                    } else {
                        UGInfo objTemp = (UGInfo) m_arrUG.get(iCount);
                        // The whole code is replaced by D, so an entry added earlier in the same
                        // edit is also sent as a deletion.
                        objTemp.setM_strOperation("D");
                    }
                    break;
                }
            }
        } catch (Exception e) {

        }

        genXML_User(0);
        getM_parseUser();
        return "";
    }

    public String saveFilter() {
        int iModifyIndex = -1;
        try {
            // m_strFilterIndex must parse as an integer or nothing is saved. The match itself uses
            // m_strSetFilterIndex.
            iModifyIndex = Integer.parseInt(m_strFilterIndex);
            for (int iCount = 0; iCount < m_arrUG.size(); iCount++) {
                UGInfo objUG = (UGInfo) m_arrUG.get(iCount);
                if (objUG.getM_strUGUniqId().equals(m_strSetFilterIndex)) {
                    objUG.setM_strFilter(URLDecoder.decode(m_strUserFilter, "UTF-8"));
                    if (m_strMode.equals("1")) {    // in case of Add New Queue
                        objUG.setM_strOperation("I");
                    } else if (objUG.getM_strOperation().length() == 0) {
                        objUG.setM_strOperation("U");
                    } else if (objUG.getM_strOperation().startsWith("I")) {
                        objUG.setM_strOperation("I");
                    } else if (objUG.getM_strOperation().startsWith("U")) {
                        objUG.setM_strOperation("U");
                    }
                    break;
                }
            }
        } catch (Exception e) {
            iModifyIndex = -1;
        }
        genXML_User(0);
        return "";
    }

    /**
     * Adds the workstep found at m_strRemoveIndex in the process management bean's list, using
     * that bean's process id and name. A match on stream, activity and process id is rejected if
     * its code is exactly I, revived if it is deleted, and otherwise left as it is.
     */
    public String addStream() {
        boolean bFound = false;
        String strItemIndex = "";
        String strStreamName = "";
        String strActivityName = "";
        String strActivityID = "";
        String strProcessDefID = "";
        String strProcessName = "";
        boolean bDeletedFound = false;
        int iDeletedIndex = -1;
        String strLastOperation = "";
        String strOperation = "I";
        int iIndex = -1;
        setM_bError(false);
        setM_strErrorMessage("");
        try {
            iIndex = Integer.parseInt(m_strRemoveIndex);
            FacesContext context = FacesContext.getCurrentInstance();
            HttpSession session = null;
            // With no session, the lookup below throws and the method returns with nothing added.
            session = (HttpSession) context.getExternalContext().getSession(false);
            WDProcessmgmt objProcessMgmt = (WDProcessmgmt) session.getAttribute("wDProcessmgmt");
            ArrayList objProcInfo = objProcessMgmt.getM_arrStreamlist();
            // An index outside the list leaves the stream and activity values empty. The process
            // id and name are still read.
            if (iIndex >= 0 && iIndex < objProcInfo.size()) {
                WDWorkstep objWork = (WDWorkstep) objProcInfo.get(iIndex);
                strItemIndex = objWork.getM_strStreamID();
                strStreamName = objWork.getM_strWorkstepName();
                strActivityName = objWork.getM_strWorkstepName();
                strActivityID = objWork.getM_strWorkstepID();
            }
            strProcessDefID = objProcessMgmt.getM_strProcessID();
            strProcessName = objProcessMgmt.getM_strProcessNameFilter();
        } catch (Exception e) {
            return "";
        }

        try {
            for (int iCount = 0; iCount < m_arrWorkStep.size(); iCount++) {
                StreamInfo objStreamTemp = (StreamInfo) m_arrWorkStep.get(iCount);
                if (objStreamTemp.getM_strStreamID().equals(strItemIndex) &&
                        objStreamTemp.getM_strActivityID().equals(strActivityID) &&
                        objStreamTemp.getM_strProcessID().equals(strProcessDefID)) {
                    bFound = true;
                    if (objStreamTemp.getM_strOperation().indexOf("D") > -1) {
                        bDeletedFound = true;
                        iDeletedIndex = iCount;
                    }
                    if (objStreamTemp.getM_strOperation().length() == 0)
                        strLastOperation = "";
                    else {
                        if (objStreamTemp.getM_strOperation().startsWith("I")) {
                            strLastOperation = "I";
                        } else if (objStreamTemp.getM_strOperation().startsWith("U")) {
                            strLastOperation = "U";
                        } else {
                            strLastOperation = "";
                        }
                    }
                    // Only an entry that is purely pending insert counts as already added. An
                    // existing U entry passes silently.
                    if (bFound && objStreamTemp.getM_strOperation().equalsIgnoreCase("I")) {
                        setM_bError(true);
                        setM_strErrorMessage
                                (WDUtility.GetRSBMessage(
                                        "LABEL_ACTIVITY_ALREADY_ADDED",
                                        "WDGEN"));
                        return "";
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
        if (bDeletedFound) {
            m_arrWorkStep.remove(iDeletedIndex);
            if (strLastOperation.equals("") || strLastOperation.equals("U"))
                strOperation = "";
            else
                strOperation = "I";
            bFound = false;
        }
        if (!bFound) {

            // The stream name is the workstep name, as in prepareStreamXML(request).
            StreamInfo objStream =
                    new StreamInfo(strStreamName, strItemIndex, strProcessName, strProcessDefID, strActivityName, strActivityID);
            objStream.setM_strOperation(strOperation);
            m_arrWorkStep.add(objStream);
        }
        genXML_Stream(0);
        return "";
    }

    /**
     * In add mode the entry at m_strRemoveIndex is dropped. In modify mode it is marked D and
     * flagged disabled, so it stays listed until the change request removes it. An index that is
     * out of range or not a number changes nothing.
     */
    public String removeStream() {
        int iRemoveIndex = -1;
        int iloop = 0;
        setM_bError(false);
        setM_strErrorMessage("");
        try {
            iRemoveIndex = Integer.parseInt(m_strRemoveIndex);
            if (iRemoveIndex >= 0 && iRemoveIndex < m_arrWorkStep.size()) {
                if (m_strMode.equals("1"))    // in case of Add New Queue
                    m_arrWorkStep.remove(Integer.parseInt(m_strRemoveIndex));
                else {
                    StreamInfo objTemp = (StreamInfo) m_arrWorkStep.get(Integer.parseInt(m_strRemoveIndex));
                    objTemp.setM_strOperation("D");
                    objTemp.setM_bDisable(true);
                }
            }
        } catch (Exception e) {
            iRemoveIndex = -1;
        }

        genXML_Stream(0);
        return "";
    }

    public String getM_strUGName() {
        return m_strUGName;
    }

    public void setM_strUGName(String m_strUGName) {
        this.m_strUGName = m_strUGName;
    }

    public String getM_strUGType() {
        return m_strUGType;
    }

    public void setM_strUGType(String m_strUGType) {
        this.m_strUGType = m_strUGType;
    }

    public String getM_strRemoveIndex() {
        return m_strRemoveIndex;
    }

    public void setM_strRemoveIndex(String m_strRemoveIndex) {
        this.m_strRemoveIndex = m_strRemoveIndex;
    }

    public boolean isM_bRenderRemoveUserButton() {
        // Recomputed from the current list on every call, so the stored field and its setter do
        // not affect what the page sees.
        if (getM_arrUG().size() > 0)
            return true;
        else return false;
    }

    public void setM_bRenderRemoveUserButton(boolean m_bRenderRemoveUserButton) {
        this.m_bRenderRemoveUserButton = m_bRenderRemoveUserButton;
    }

    public String getM_strUserFilter() {
        return m_strUserFilter;
    }

    public void setM_strUserFilter(String m_strUserFilter) {
        this.m_strUserFilter = m_strUserFilter;
    }

    public String getM_strFilterIndex() {
        return m_strFilterIndex;
    }

    public void setM_strFilterIndex(String m_strFilterIndex) {
        this.m_strFilterIndex = m_strFilterIndex;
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

    public boolean isM_bCloseWindow() {
        return m_bCloseWindow;
    }

    public void setM_bCloseWindow(boolean m_bCloseWindow) {
        this.m_bCloseWindow = m_bCloseWindow;
    }

    public boolean isM_bEnableFilterButton() {
        // Delegates to resetUserFilterOnQueueType, so reading this property also clears every
        // filter when the queue type does not allow them.
        return resetUserFilterOnQueueType();
    }

    public void setM_bEnableFilterButton(boolean m_bEnableFilterButton) {
    }

    /*Clears the user filters for queue types that do not support them; returns whether filters are allowed*/
    private boolean resetUserFilterOnQueueType() {
        // Reads QueueType from m_strQueueInfo, not from m_strQueueType. For F, N, I, Q, E or M
        // filters are allowed. For any other letter, such as D, S, T or a missing tag, every
        // entry's filter is blanked. An empty list also returns false.
        WDParser objParser = new WDParser(m_strQueueInfo);
        if (m_arrUG.size() > 0) {
            String strQType = (objParser.getStringValueOf("QueueType", "", true));
            if (!(strQType.trim().equalsIgnoreCase("F") || strQType.trim().equalsIgnoreCase("N") || strQType.trim().equalsIgnoreCase("I") || strQType.trim().equalsIgnoreCase("Q") || strQType.trim().equalsIgnoreCase("E") || strQType.trim().equalsIgnoreCase("M"))) {

                for (int iCount = 0; iCount < m_arrUG.size(); iCount++) {
                    UGInfo objUG = (UGInfo) m_arrUG.get(iCount);
                    objUG.setM_strFilter("");
                }
                return false;
            } else
                return true;
        } else return false;
    }

    /**
     * One user or group assigned to the queue, with its query filter, preview flag and pending
     * operation. The operation is a run of letters such as I, U, D, ID or UD that getXML turns
     * into what the server receives.
     */
    public static class UGInfo implements Serializable {
        private String m_strID;
        private String m_strName;
        private String m_strType;
        private String m_strImageURL;
        private String m_strFilter;
        private String m_strOperation;
        private boolean m_bQueryPreview;
        private String modifyFlag = "N";
        /**
         * Type letter plus id, for example U7. removeUser and saveFilter match on it.
         */
        private String m_strUGUniqId;

        /**
         * Sets every string to empty and preview on.
         */
        UGInfo() {
            m_strID = "";
            m_strName = "";
            m_strType = "";
            m_strImageURL = "";
            m_strFilter = "";
            m_strOperation = "";
            m_strUGUniqId = "";
            m_bQueryPreview = true;
            modifyFlag = "N";
        }

        /**
         * Unlike the no-argument constructor, this one leaves the filter and operation null and
         * preview off. Every caller in this class sets them right after construction.
         */
        UGInfo(String ID, String Name, String Type, String uniqId) {
            m_strID = ID;
            m_strName = Name;
            m_strType = Type;
            m_strUGUniqId = uniqId;
            // The icon is chosen by type: U gets the user image and everything else the group
            // image.
            if (Type.trim().equalsIgnoreCase("U"))
                m_strImageURL = "/resources/images/user.gif";
            else m_strImageURL = "/resources/images/group.gif";
        }

        public String getM_strID() {
            return m_strID;
        }

        public void setM_strID(String strID) {
            m_strID = strID;
        }

        public String getM_strName() {
            return m_strName;
        }

        public void setM_strName(String strName) {
            m_strName = strName;
            if (m_strName.trim().equalsIgnoreCase("U"))
                m_strImageURL = "/resources/images/user.gif";
            else m_strImageURL = "/resources/images/group.gif";
        }

        public String getM_strType() {
            return m_strType;
        }

        public void setM_strType(String strType) {
            m_strType = strType;
        }

        public String getM_strImageURL() {
            return m_strImageURL;
        }

        public void setM_strImageURL(String strImageURL) {
            m_strImageURL = strImageURL;
        }

        public String getM_strFilter() {
            return m_strFilter;
        }

        public void setM_strFilter(String strFilter) {
            m_strFilter = strFilter;
        }

        /**
         * @param iType 0 for Full xml and 1 for partial xml
         * @return corresponding xml based on type passed
         */
        public String getXML(int iType) {
            String strXML = "";

            if (m_strOperation.trim().length() == 0 && iType == 1) {
                return "";
            }
            WFInputXml wfInputXml = new WFInputXml();

            if (m_strType.equalsIgnoreCase("U")) {
                wfInputXml.appendTagStart("UserInfo");
                wfInputXml.appendTagAndValue("ID", m_strID);
                wfInputXml.appendTagAndValue("Name", m_strName);
                // The name is written twice, under Name for getM_parseUser and under UserName.
                wfInputXml.appendTagAndValue("UserName", m_strName);
                wfInputXml.appendTagAndValue("QueryFilter", m_strFilter);
                if (m_bQueryPreview) {
                    wfInputXml.appendTagAndValue("QueryPreview", "Y");
                } else {
                    wfInputXml.appendTagAndValue("QueryPreview", "N");
                }
                if (iType == 0) {
                    wfInputXml.appendTagAndValue("Operation", m_strOperation);
                } else {
                    if (m_strOperation.length() < 2) {
                        wfInputXml.appendTagAndValue("Operation", m_strOperation);
                    } else {
                        wfInputXml.appendTagAndValue("Operation", m_strOperation.substring(1));
                    }
                }
                wfInputXml.appendTagEnd("UserInfo");
            } else {
                wfInputXml.appendTagStart("GroupInfo");
                wfInputXml.appendTagAndValue("ID", m_strID);
                wfInputXml.appendTagAndValue("Name", m_strName);
                // Groups likewise write the name under Name and GroupName.
                wfInputXml.appendTagAndValue("GroupName", m_strName);
                wfInputXml.appendTagAndValue("QueryFilter", m_strFilter);
                if (m_bQueryPreview) {
                    wfInputXml.appendTagAndValue("QueryPreview", "Y");
                } else {
                    wfInputXml.appendTagAndValue("QueryPreview", "N");
                }
                if (iType == 0) {
                    wfInputXml.appendTagAndValue("Operation", m_strOperation);
                } else {
                    if (m_strOperation.length() < 2) {
                        wfInputXml.appendTagAndValue("Operation", m_strOperation);
                    } else {
                        wfInputXml.appendTagAndValue("Operation", m_strOperation.substring(1));
                    }
                }
                wfInputXml.appendTagEnd("GroupInfo");
            }
            return wfInputXml.toString();
        }

        public String getM_strOperation() {
            return m_strOperation;
        }

        public void setM_strOperation(String m_strOperation) {
            this.m_strOperation = m_strOperation;
        }

        public String getM_strUGUniqId() {
            return m_strUGUniqId;
        }

        public void setM_strUGUniqId(String m_strUGUniqId) {
            this.m_strUGUniqId = m_strUGUniqId;
        }

        public boolean isM_bQueryPreview() {
            return m_bQueryPreview;
        }

        public void setM_bQueryPreview(boolean m_bQueryPreview) {
            this.m_bQueryPreview = m_bQueryPreview;
        }

        public String getModifyFlag() {
            return modifyFlag;
        }

        public void setModifyFlag(String modifyFlag) {
            this.modifyFlag = modifyFlag;
        }
    }

    /*getter and setter values*/

    public String getM_strQueueFilter() {
        return m_strQueueFilter;
    }

    public void setM_strQueueFilter(String m_strQueueFilter) {
        this.m_strQueueFilter = m_strQueueFilter;
    }


    /**
     * Recomputed from the work-step list on every call. The stored field and its setter do not
     * affect the result.
     */
    public boolean isM_bRenderRemoveWorkstep() {
        if (getM_arrWorkStep().size() > 0)
            return true;
        else return false;
    }

    public void setM_bRenderRemoveWorkstep(boolean m_bRenderRemoveWorkstep) {
        this.m_bRenderRemoveWorkstep = m_bRenderRemoveWorkstep;
    }

    /*@Getters and Setters*/

    public String getM_strParseQueueProp() {
        return m_strParseQueueProp;
    }

    public void setM_strParseQueueProp(String m_strParseQueueProp) {
        this.m_strParseQueueProp = m_strParseQueueProp;
    }

    public boolean isM_bDisableIntroductionQ() {
        // Computed from m_strQueueType. It is true for the one-letter types I, Q, E, A, M, H and
        // O, and false for FIFO and WIP. The setter does not change the result.
        if (getM_strQueueType().equalsIgnoreCase("I") || getM_strQueueType().equalsIgnoreCase("Q") || getM_strQueueType()
                .equalsIgnoreCase("E") || getM_strQueueType().equalsIgnoreCase("A")
                ||
                getM_strQueueType().equalsIgnoreCase("M") || getM_strQueueType().equalsIgnoreCase("H") ||
                getM_strQueueType().equalsIgnoreCase("O")) {
            return true;
        } else
            return false;
    }

    public void setM_bDisableIntroductionQ(boolean m_bDisableIntroductionQ) {
        this.m_bDisableIntroductionQ = m_bDisableIntroductionQ;
    }

    public String getM_bRefreshtable() {
        return m_bRefreshtable;
    }

    public void setM_bRefreshtable(String m_bRefreshtable) {
        this.m_bRefreshtable = m_bRefreshtable;
    }

    public String getM_strSetFilterIndex() {
        return m_strSetFilterIndex;
    }

    public void setM_strSetFilterIndex(String m_strSetFilterIndex) {
        this.m_strSetFilterIndex = m_strSetFilterIndex;
    }

    public String getM_strQueueSortOrder() {
        return m_strQueueSortOrder;
    }

    public void setM_strQueueSortOrder(String m_strQueueSortOrder) {
        this.m_strQueueSortOrder = m_strQueueSortOrder;
    }

    public String getM_strQueueOrderBy() {
        return m_strQueueOrderBy;
    }

    public void setM_strQueueOrderBy(String m_strQueueOrderBy) {
        this.m_strQueueOrderBy = m_strQueueOrderBy;
    }

    public String getM_strPreviewXml() {
        return m_strPreviewXml;
    }

    public void setM_strPreviewXml(String m_strPreviewXml) {
        this.m_strPreviewXml = m_strPreviewXml;
    }

    /**
     * One workstep assigned to the queue, with its process and activity ids and pending operation.
     * The six-argument constructor leaves the operation null, so callers set it before calling
     * getXML.
     */
    public static class StreamInfo implements Serializable {

        private String m_strStreamName;
        private String m_strStreamID;
        private String m_strProcessName;
        private String m_strProcessID;
        private String m_strActivityID;
        private String m_strActivityName;
        private String m_strOperation;
        /**
         * Set by removeStream when an entry is marked for deletion. getXML ignores it.
         */
        private boolean m_bDisable = false;

        StreamInfo() {
            m_strStreamName = "";
            m_strStreamID = "";
            m_strProcessName = "";
            m_strProcessID = "";
            m_strActivityID = "";
            m_strActivityName = "";
            m_strOperation = "";
        }

        StreamInfo(String StreamName, String StreamID, String ProcessName, String ProcessID, String ActivityName,
                   String ActivityID) {
            m_strStreamName = StreamName;
            m_strStreamID = StreamID;
            m_strProcessName = ProcessName;
            m_strProcessID = ProcessID;
            m_strActivityID = ActivityID;
            m_strActivityName = ActivityName;
        }

        public String getM_strStreamName() {
            return m_strStreamName;
        }

        public void setM_strStreamName(String m_strStreamName) {
            this.m_strStreamName = m_strStreamName;
        }

        public String getM_strStreamID() {
            return m_strStreamID;
        }

        public void setM_strStreamID(String m_strStreamID) {
            this.m_strStreamID = m_strStreamID;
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

        public String getXML(int iType) {
            String strXML = "";
            // In partial form an entry without an operation produces no XML. In full form every
            // entry is written.
            if (m_strOperation.trim().length() == 0)
                if (iType == 1)
                    return "";

            WFInputXml wfInputXml = new WFInputXml();
            wfInputXml.appendTagStart("StreamInfo");
            wfInputXml.appendTagAndValue("ID", m_strStreamID);
            // Partial form uses StreamName and full form uses Name. getM_parseStream reads only
            // Name, so only full-form XML parses back with its stream name.
            if (iType == 1) {
                wfInputXml.appendTagAndValue("StreamName", m_strStreamName);
            } else {
                wfInputXml.appendTagAndValue("Name", m_strStreamName);
            }
            wfInputXml.appendTagAndValue("ProcessDefinitionID", m_strProcessID);
            wfInputXml.appendTagAndValue("ProcessName", m_strProcessName);
            wfInputXml.appendTagAndValue("ActivityId", m_strActivityID);
            wfInputXml.appendTagAndValue("ActivityName", m_strActivityName);
            if (iType == 0) {
                wfInputXml.appendTagAndValue("Operation", m_strOperation);
            } else {
                // Compound codes lose their first letter in partial form, so ID is sent as D and
                // UD as D.
                if (m_strOperation.length() < 2) {
                    wfInputXml.appendTagAndValue("Operation", m_strOperation);
                } else {
                    wfInputXml.appendTagAndValue("Operation", m_strOperation.substring(1));
                }
            }
            wfInputXml.appendTagEnd("StreamInfo");
            return wfInputXml.toString();
        }

        public String getM_strActivityID() {
            return m_strActivityID;
        }

        public void setM_strActivityID(String m_strActivityID) {
            this.m_strActivityID = m_strActivityID;
        }

        public String getM_strActivityName() {
            return m_strActivityName;
        }

        public void setM_strActivityName(String m_strActivityName) {
            this.m_strActivityName = m_strActivityName;
        }

        public String getM_strOperation() {
            return m_strOperation;
        }

        public void setM_strOperation(String m_strOperation) {
            this.m_strOperation = m_strOperation;
        }

        public boolean isM_bDisable() {
            return m_bDisable;
        }

        public void setM_bDisable(boolean m_bDisable) {
            this.m_bDisable = m_bDisable;
        }
    }

    public String getM_strStreamDefined() {
        return m_strStreamDefined;
    }

    public void setM_strStreamDefined(String m_strStreamDefined) {
        this.m_strStreamDefined = m_strStreamDefined;
    }

    /**
     * Builds a one-entry stream list from the SID, WSID, WSName, ProcID and ProcName parameters.
     * Missing parameters become empty strings.
     */
    private void prepareStreamXML(HttpServletRequest req) {
        String strStreamID = "";
        String strStreamName = "";
        String strProcessID = "";
        String strProcessName = "";
        String strActivityID = "";
        String strActivityName = "";
        StreamInfo objStream;
        if (req.getParameter("SID") != null) {    //Fetch SID
            try {
                strStreamID = (String) req.getParameter("SID");
            } catch (Exception e) {
                strStreamID = "";
            }
        }
        if (req.getParameter("WSID") != null) {    //Fetch WSID
            try {
                strActivityID = (String) req.getParameter("WSID");
            } catch (Exception e) {
                strActivityID = "";
            }
        }
        if (req.getParameter("WSName") != null) {    //Fetch WSName
            try {
                strActivityName = (String) req.getParameter("WSName");
            } catch (Exception e) {
                strActivityName = "";
            }
        }
        if (req.getParameter("ProcID") != null) {    //Fetch ProcID
            try {
                strProcessID = (String) req.getParameter("ProcID");
            } catch (Exception e) {
                strProcessID = "";
            }
        }
        if (req.getParameter("ProcName") != null) {    //Fetch ProcName
            try {
                strProcessName = (String) req.getParameter("ProcName");
            } catch (Exception e) {
                strProcessName = "";
            }
        }
        // The stream name is taken from the workstep name.
        strStreamName = strActivityName;
        try {
            objStream = new StreamInfo(strStreamName, strStreamID, strProcessName, strProcessID, strActivityName, strActivityID);
            objStream.setM_strOperation("I");
            // Written in full form, so getM_parseStream can read it back with the name intact and
            // the operation I.
            m_strStreamInfo = (new StringBuilder()).append("<StreamList>").append(objStream.getXML(0)).append("</").append("StreamList").append(">").toString();
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
            m_strStreamInfo = "<StreamList></StreamList>";
        }
    }

    /**
     * Saves the queue in modify mode with only its QueueID as queue info, together with the
     * current stream, user and group lists. m_bQueueForDefinedStream then shows whether the save
     * succeeded.
     */
    public String setWorkstep() {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendTagAndValue("QueueID", m_strQueueID);
        m_strQueueInfo = wfInputXml.toString();
        m_strMode = "2";
        ok();
        if (m_bError)
            m_bQueueForDefinedStream = false;
        else m_bQueueForDefinedStream = true;
        return "";
    }

    public String getM_strActionComments() {
        return m_strActionComments;
    }

    public void setM_strActionComments(String m_strActionComments) {
        this.m_strActionComments = m_strActionComments;
    }

    public void setM_arrUG(ArrayList m_arrUG) {
        this.m_arrUG = m_arrUG;
    }

    public String getM_strSelectedTab() {
        return m_strSelectedTab;
    }

    public void setM_strSelectedTab(String m_strSelectedTab) {
        this.m_strSelectedTab = m_strSelectedTab;
    }

    public WDSession getM_objSession() {
        return m_objSession;
    }

    public void setM_objSession(WDSession m_objSession) {
        this.m_objSession = m_objSession;
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    /* Workstep modification is disabled for Query and Exception queues */
    public boolean isM_bDisableModifyWS() {
        // The setter does not affect the result. Only m_strQueueType decides it.
        if (m_strQueueType.equalsIgnoreCase("Q") || m_strQueueType.equalsIgnoreCase("E")) {
            return true;
        } else
            return false;
    }

    public void setM_bDisableModifyWS(boolean m_bDisableModifyWS) {
        this.m_bDisableModifyWS = m_bDisableModifyWS;
    }

    public boolean isM_bEnableDisableProcessSpecific() {
        return m_bEnableDisableProcessSpecific;
    }

    public void setM_bEnableDisableProcessSpecific(boolean m_bEnableDisableProcessSpecific) {
        this.m_bEnableDisableProcessSpecific = m_bEnableDisableProcessSpecific;
    }

    public String getM_strQProcName() {
        return m_strQProcName;
    }

    public void setM_strQProcName(String m_strQProcName) {
        this.m_strQProcName = m_strQProcName;
    }

    public String getM_strQueueOrderByName() {
        return m_strQueueOrderByName;
    }

    public void setM_strQueueOrderByName(String m_strQueueOrderByName) {
        this.m_strQueueOrderByName = m_strQueueOrderByName;
    }

    public String getM_strProcName() {
        return m_strProcName;
    }

    public void setM_strProcName(String m_strProcName) {
        this.m_strProcName = m_strProcName;
    }

    public String getM_strProcID() {
        return m_strProcID;
    }

    public void setM_strProcID(String m_strProcID) {
        this.m_strProcID = m_strProcID;
    }

    public HashMap getM_hmQSysVarList() {
        return m_hmQSysVarList;
    }

    public void setM_hmQSysVarList(HashMap m_hmQSysVarList) {
        this.m_hmQSysVarList = m_hmQSysVarList;
    }

    public String getM_strPrevQueueName() {
        return m_strPrevQueueName;
    }

    public void setM_strPrevQueueName(String m_strPrevQueueName) {
        this.m_strPrevQueueName = m_strPrevQueueName;
    }

    public String getM_strPrevQueueType() {
        return m_strPrevQueueType;
    }

    public void setM_strPrevQueueType(String m_strPrevQueueType) {
        this.m_strPrevQueueType = m_strPrevQueueType;
    }

    public boolean isM_bRefreshList() {
        return m_bRefreshList;
    }

    public void setM_bRefreshList(boolean m_bRefreshList) {
        this.m_bRefreshList = m_bRefreshList;
    }

    public String getM_strPrevAssignmentType() {
        return m_strPrevAssignmentType;
    }

    public void setM_strPrevAssignmentType(String m_strPrevAssignmentType) {
        this.m_strPrevAssignmentType = m_strPrevAssignmentType;
    }

    //Get Render GeneralTab
    public boolean isM_bRenderGenTab() {
        return m_bRenderGenTab;
    }

    //Set Render GeneralTab
    public void setM_bRenderGenTab(boolean m_bRenderGenTab) {
        this.m_bRenderGenTab = m_bRenderGenTab;
    }

    //Get Render UserTab
    public boolean isM_bRenderUserTab() {
        return m_bRenderUserTab;
    }

    //Set Render UserTab
    public void setM_bRenderUserTab(boolean m_bRenderUserTab) {
        this.m_bRenderUserTab = m_bRenderUserTab;
    }

    //Get Render ActivityTab
    public boolean isM_bRenderActivityTab() {
        return m_bRenderActivityTab;
    }

    //Set Render ActivityTab
    public void setM_bRenderActivityTab(boolean m_bRenderActivityTab) {
        this.m_bRenderActivityTab = m_bRenderActivityTab;
    }

    public String getM_strTitleQueueName() {
        return m_strTitleQueueName;
    }

    public void setM_strTitleQueueName(String m_strTitleQueueName) {
        this.m_strTitleQueueName = m_strTitleQueueName;
    }

    public boolean isM_bMobileConfigurations() {
        return m_bMobileConfigurations;
    }

    public void setM_bMobileConfigurations(boolean m_bMobileConfigurations) {
        this.m_bMobileConfigurations = m_bMobileConfigurations;
    }

    public ArrayList getM_arrSysVariables() {
        return m_arrSysVariables;
    }

    public void setM_arrSysVariables(ArrayList m_arrSysVariables) {
        this.m_arrSysVariables = m_arrSysVariables;
    }

    public HashMap getM_hmSysVariables() {
        return m_hmSysVariables;
    }

    public void setM_hmSysVariables(HashMap m_hmSysVariables) {
        this.m_hmSysVariables = m_hmSysVariables;
    }

    public ArrayList getM_arrQAVariables() {
        return m_arrQAVariables;
    }

    public void setM_arrQAVariables(ArrayList m_arrQAVariables) {
        this.m_arrQAVariables = m_arrQAVariables;
    }

    public HashMap getM_hmQAVariables() {
        return m_hmQAVariables;
    }

    public void setM_hmQAVariables(HashMap m_hmQAVariables) {
        this.m_hmQAVariables = m_hmQAVariables;
    }

    public boolean isM_bRenderMobileConfigurationsTab() {
        return m_bRenderMobileConfigurationsTab;
    }

    public void setM_bRenderMobileConfigurationsTab(boolean m_bRenderMobileConfigurationsTab) {
        this.m_bRenderMobileConfigurationsTab = m_bRenderMobileConfigurationsTab;
    }

    public String getM_strMobileFields() {
        return m_strMobileFields;
    }

    public void setM_strMobileFields(String m_strMobileFields) {
        this.m_strMobileFields = m_strMobileFields;
    }

    public boolean isM_bDisableSystem() {
        return m_bDisableSystem;
    }

    public void setM_bDisableSystem(boolean m_bDisableSystem) {
        this.m_bDisableSystem = m_bDisableSystem;
    }

    public String getM_strUGPrefix() {
        return m_strUGPrefix;
    }

    public void setM_strUGPrefix(String m_strUGPrefix) {
        this.m_strUGPrefix = m_strUGPrefix;
    }

    public Boolean getM_bEnablePreviousButton() {
        return m_bEnablePreviousButton;
    }

    public void setM_bEnablePreviousButton(Boolean m_bEnablePreviousButton) {
        this.m_bEnablePreviousButton = m_bEnablePreviousButton;
    }

    public Boolean getM_bEnableNextButton() {
        return m_bEnableNextButton;
    }

    public void setM_bEnableNextButton(Boolean m_bEnableNextButton) {
        this.m_bEnableNextButton = m_bEnableNextButton;
    }

    public int getM_iAction() {
        return m_iAction;
    }

    public void setM_iAction(int m_iAction) {
        this.m_iAction = m_iAction;
    }

    public String getM_strStartValueId() {
        return m_strStartValueId;
    }

    public void setM_strStartValueId(String m_strStartValueId) {
        this.m_strStartValueId = m_strStartValueId;
    }

    public String getM_strStartValueType() {
        return m_strStartValueType;
    }

    public void setM_strStartValueType(String m_strStartValueType) {
        this.m_strStartValueType = m_strStartValueType;
    }

    public String getM_strLastValueId() {
        return m_strLastValueId;
    }

    public void setM_strLastValueId(String m_strLastValueId) {
        this.m_strLastValueId = m_strLastValueId;
    }

    public String getM_strLastValueType() {
        return m_strLastValueType;
    }

    public void setM_strLastValueType(String m_strLastValueType) {
        this.m_strLastValueType = m_strLastValueType;
    }

    public int getM_strRetrievedCount() {
        return m_strRetrievedCount;
    }

    public void setM_strRetrievedCount(int m_strRetrievedCount) {
        this.m_strRetrievedCount = m_strRetrievedCount;
    }

    public int getM_strTotalCount() {
        return m_strTotalCount;
    }

    public void setM_strTotalCount(int m_strTotalCount) {
        this.m_strTotalCount = m_strTotalCount;
    }

    public boolean isM_bAutoRefresh() {
        return m_bAutoRefresh;
    }

    public void setM_bAutoRefresh(boolean m_bAutoRefresh) {
        this.m_bAutoRefresh = m_bAutoRefresh;
    }

    public String getM_strUserJson() {
        return m_strUserJson;
    }

    public void setM_strUserJson(String m_strUserJson) {
        this.m_strUserJson = m_strUserJson;
    }

    public String getM_strSearchFilter() {
        return m_strSearchFilter;
    }

    public void setM_strSearchFilter(String m_strSearchFilter) {
        this.m_strSearchFilter = m_strSearchFilter;
    }

    public String getM_strAuthorizationFlag() {
        return m_strAuthorizationFlag;
    }

    public void setM_strAuthorizationFlag(String m_strAuthorizationFlag) {
        this.m_strAuthorizationFlag = m_strAuthorizationFlag;
    }

    /**
     * Each tab action clears errors and reparses its own fragment. List actions such as addUser
     * rewrite that fragment, so their edits survive a tab switch.
     */
    public void renderGeneralTab() {
        setM_bError(false);
        setM_strErrorMessage("");
        m_strSelectedTab = "GeneralTab";
        getM_parseQueue();
    }

    public void renderUserTab() {
        setM_bError(false);
        setM_strErrorMessage("");
        m_strSelectedTab = "UserTab";
        getM_parseUser();
    }

    public void renderActivityTab() {
        setM_bError(false);
        setM_strErrorMessage("");
        m_strSelectedTab = "ActivityTab";
        getM_parseStream();
    }

    public void renderMobileConfigurationsTab() {
        setM_bError(false);
        setM_strErrorMessage("");
        // No parse is needed here because the mobile lists are kept in the variable lists and not
        // in a fragment.
        m_strSelectedTab = "MobileConfigurationsTab";
    }

    public String enableDisableProcSpecBox() {
        // Turning process-specific off clears the chosen process id and name.
        if (!m_bEnableDisableProcessSpecific) {
            setM_strProcID("");
            setM_strQProcName("");
        }
        return "";
    }

    /*Maps the order-by ids to the labels of the system variables*/
    public void SetSystemVariablesList() {
        // Keys are text so that they match OrderBy values parsed from the XML. Labels come from
        // the WDGEN message bundle.
        m_hmQSysVarList = new HashMap();
        m_hmQSysVarList.put("3", WDUtility.GetRSBMessage("ActivityName", "WDGEN"));
        m_hmQSysVarList.put("7", WDUtility.GetRSBMessage("CheckListCompleteFlag", "WDGEN"));
        m_hmQSysVarList.put("10", WDUtility.GetRSBMessage("EntryDateTime", "WDGEN"));
        m_hmQSysVarList.put("6", WDUtility.GetRSBMessage("InstrumentStatus", "WDGEN"));
        m_hmQSysVarList.put("5", WDUtility.GetRSBMessage("IntroducedBy", "WDGEN"));
        m_hmQSysVarList.put("13", WDUtility.GetRSBMessage("IntroductionDateTime", "WDGEN"));
        m_hmQSysVarList.put("4", WDUtility.GetRSBMessage("LockedByName", "WDGEN"));
        m_hmQSysVarList.put("12", WDUtility.GetRSBMessage("LockedTime", "WDGEN"));
        m_hmQSysVarList.put("8", WDUtility.GetRSBMessage("LockStatus", "WDGEN"));
        m_hmQSysVarList.put("1", WDUtility.GetRSBMessage("PriorityLevel", "WDGEN"));
        m_hmQSysVarList.put("2", WDUtility.GetRSBMessage("ProcessInstanceName", "WDGEN"));
        m_hmQSysVarList.put("9", WDUtility.GetRSBMessage("WorkItemState", "WDGEN"));
        m_hmQSysVarList.put("17", WDUtility.GetRSBMessage("Status", "WDGEN"));
        m_hmQSysVarList.put("11", WDUtility.GetRSBMessage("ValidTill", "WDGEN"));
        // restrictVar checks ids from 101 upward against the OrderBy values of the alias
        // variables.
        m_hmQSysVarList.put("101", WDUtility.GetRSBMessage("VAR_INT1", "WDGEN"));
        m_hmQSysVarList.put("102", WDUtility.GetRSBMessage("VAR_INT2", "WDGEN"));
        m_hmQSysVarList.put("103", WDUtility.GetRSBMessage("VAR_INT3", "WDGEN"));
        m_hmQSysVarList.put("104", WDUtility.GetRSBMessage("VAR_INT4", "WDGEN"));
        m_hmQSysVarList.put("105", WDUtility.GetRSBMessage("VAR_INT5", "WDGEN"));
        m_hmQSysVarList.put("106", WDUtility.GetRSBMessage("VAR_INT6", "WDGEN"));
        m_hmQSysVarList.put("107", WDUtility.GetRSBMessage("VAR_INT7", "WDGEN"));
        m_hmQSysVarList.put("108", WDUtility.GetRSBMessage("VAR_INT8", "WDGEN"));
        m_hmQSysVarList.put("109", WDUtility.GetRSBMessage("VAR_FLOAT1", "WDGEN"));
        m_hmQSysVarList.put("110", WDUtility.GetRSBMessage("VAR_FLOAT2", "WDGEN"));
        m_hmQSysVarList.put("111", WDUtility.GetRSBMessage("VAR_DATE1", "WDGEN"));
        m_hmQSysVarList.put("112", WDUtility.GetRSBMessage("VAR_DATE2", "WDGEN"));
        m_hmQSysVarList.put("113", WDUtility.GetRSBMessage("VAR_DATE3", "WDGEN"));
        m_hmQSysVarList.put("114", WDUtility.GetRSBMessage("VAR_DATE4", "WDGEN"));
        m_hmQSysVarList.put("115", WDUtility.GetRSBMessage("VAR_LONG1", "WDGEN"));
        m_hmQSysVarList.put("116", WDUtility.GetRSBMessage("VAR_LONG2", "WDGEN"));
        m_hmQSysVarList.put("117", WDUtility.GetRSBMessage("VAR_LONG3", "WDGEN"));
        m_hmQSysVarList.put("118", WDUtility.GetRSBMessage("VAR_LONG4", "WDGEN"));
        m_hmQSysVarList.put("119", WDUtility.GetRSBMessage("VAR_STR1", "WDGEN"));
        m_hmQSysVarList.put("120", WDUtility.GetRSBMessage("VAR_STR2", "WDGEN"));
        m_hmQSysVarList.put("121", WDUtility.GetRSBMessage("VAR_STR3", "WDGEN"));
        m_hmQSysVarList.put("122", WDUtility.GetRSBMessage("VAR_STR4", "WDGEN"));
        m_hmQSysVarList.put("123", WDUtility.GetRSBMessage("VAR_STR5", "WDGEN"));
        m_hmQSysVarList.put("124", WDUtility.GetRSBMessage("VAR_STR6", "WDGEN"));
        m_hmQSysVarList.put("125", WDUtility.GetRSBMessage("VAR_STR7", "WDGEN"));
        m_hmQSysVarList.put("126", WDUtility.GetRSBMessage("VAR_STR8", "WDGEN"));
    }

    public void populateSysVariables() {
        setSysVariableList();
    }

    /*Builds the list of system variables available for the mobile work list, sorted by name*/
    public void setSysVariableList() {
        // Resets the list to defaults on every call, discarding merged mobile settings.
        // parseMobileFields applies the saved ones again afterwards.
        if (m_arrSysVariables == null) {
            m_arrSysVariables = new ArrayList();
        } else {
            m_arrSysVariables.clear();
        }
        m_arrSysVariables.add(new WDVariableInfo("29", WDUtility.GetRSBMessage("EntryDateTime", "WDGEN"), "S", true,
                true));
        m_arrSysVariables.add(new WDVariableInfo("30", WDUtility.GetRSBMessage("ValidTill", "WDGEN"), "S", false));
        m_arrSysVariables.add(new WDVariableInfo("31", WDUtility.GetRSBMessage("ProcessInstanceName", "WDGEN"), "S",
                true, true));
        m_arrSysVariables.add(new WDVariableInfo("32", WDUtility.GetRSBMessage("CreatedByName", "WDGEN"), "S", true));
        m_arrSysVariables.add(new WDVariableInfo("35", WDUtility.GetRSBMessage("IntroductionDateTime", "WDGEN"), "S",
                false));
        m_arrSysVariables.add(new WDVariableInfo("36", WDUtility.GetRSBMessage("IntroducedBy", "WDGEN"), "S", false));
        m_arrSysVariables.add(new WDVariableInfo("42", WDUtility.GetRSBMessage("Status", "WDGEN"), "M", false));
        m_arrSysVariables.add(new WDVariableInfo("45", WDUtility.GetRSBMessage("QueueName", "WDGEN"), "M", false));
        m_arrSysVariables.add(new WDVariableInfo("46", WDUtility.GetRSBMessage("LockedByName", "WDGEN"), "M", true));
        m_arrSysVariables.add(new WDVariableInfo("47", WDUtility.GetRSBMessage("LockedTime", "WDGEN"), "M", false));
        m_arrSysVariables.add(new WDVariableInfo("49", WDUtility.GetRSBMessage("ActivityName", "WDGEN"), "M", true));
        m_arrSysVariables.add(new WDVariableInfo("50", WDUtility.GetRSBMessage("CheckListCompleteFlag", "WDGEN"), "M",
                false));
        m_arrSysVariables.add(new WDVariableInfo("52", WDUtility.GetRSBMessage("ProcessedBy", "WDGEN"), "S", true, true));
        m_arrSysVariables.add(new WDVariableInfo("10002", WDUtility.GetRSBMessage("TURN_AROUND_DATE_TIME", "WDGEN"),
                "S", false));
        // Sorted by label text, so the order depends on the locale's messages. compareTo is
        // case-sensitive.
        Collections.sort(m_arrSysVariables, new Comparator<WDVariableInfo>() {
            public int compare(WDVariableInfo obj1, WDVariableInfo obj2) {
                return obj1.getM_strName().compareTo(obj2.getM_strName());
            }
        });
    }

    public void populateQAVariables() {
        setQAVariableList();
    }

    /*Fetches the queue variable mapping from the server*/
    public void setQAVariableList() {
        // Fetches the alias variables of m_strQueueID. A failure is logged and shown, and the
        // alias list keeps what parsing managed to fill.
        m_bError = false;
        m_strErrorMessage = "";
        try {
            String inXml = generateXml_WFGetVariableMapping();
            String outXml = WFCallBroker.execute(inXml, getM_objSession().getM_objCabinetInfo().getM_strServerIP(),
                    Integer.parseInt(getM_objSession().getM_objCabinetInfo().getM_strServerPort()));
            parseXml_WFGetVariableMapping(outXml);
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
            m_bError = true;
            m_strErrorMessage = e.getMessage();
        }
    }

    private String generateXml_WFGetVariableMapping() {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetVariableMapping", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objSession.getM_objUserInfo().getM_strSessionId());
        // Unlike the other requests, this one takes its right flag from the session bean.
        wfInputXml.appendTagAndValue("RightFlag", m_objSession.getM_strRightFlag());
        wfInputXml.appendTagAndValue("QueueId", m_strQueueID);
        wfInputXml.appendTagAndValue("DataFlag", "Y");
        wfInputXml.appendEndCallName("WFGetVariableMapping", "Input");
        return wfInputXml.toString();
    }

    private void parseXml_WFGetVariableMapping(String outXml) {
        WDCallStatus objStatus = new WDCallStatus();
        String strSubXml = "";
        int iListCount = 0;
        // Cleared before the status is checked, so a failed call leaves an empty alias list.
        if (m_arrQAVariables == null) {
            m_arrQAVariables = new ArrayList();
        } else {
            m_arrQAVariables.clear();
        }
        WDParser parser = new WDParser(outXml);
        try {
            objStatus.populateCallStatus(outXml);
            if (objStatus.getM_iMainCode() == 0) {
                iListCount = parser.GetNoOfFields("Var", 0, outXml.length());
                if (iListCount > 0) {
                    String tempVarId = "";
                    String tempVarAlias = "";
                    WDVariableInfo wDVariableInfo = null;
                    for (int iCount = 0; iCount < iListCount; iCount++) {
                        if (iCount == 0)
                            strSubXml = parser.GetFirstValueOf("Var", 0);
                        else
                            strSubXml = parser.GetNextValueOf("Var");
                        WDParser subParser = new WDParser(strSubXml);
                        tempVarId = subParser.GetStringValueOf("AliasId", "", true);
                        tempVarAlias = subParser.GetStringValueOf("Alias", "", true);
                        // Var elements without an AliasId are skipped. Each kept one records its
                        // OrderBy id for restrictVar.
                        if (!"".equals(tempVarId)) {
                            wDVariableInfo = new WDVariableInfo(tempVarId, tempVarAlias, "A", false);
                            wDVariableInfo.setM_strOrderBy(subParser.GetStringValueOf("OrderBy", "", true));
                            m_arrQAVariables.add(wDVariableInfo);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
    }

    /*Sorting on a user variable is allowed only if it has an alias*/
    public String restrictVar() {
        // A sort field with an id above 100 is accepted only when some alias variable has the same
        // OrderBy. Otherwise the choice is cleared with an error. For example, choosing 105 with
        // no alias mapped to 105 empties both the id and its label.
        m_bError = false;
        m_strErrorMessage = "";
        WDVariableInfo varInfo = null;
        boolean flag = false;
        if (Integer.parseInt(m_strQueueOrderBy) > 100) {
            for (int i = 0; m_arrQAVariables != null && i < m_arrQAVariables.size(); i++) {
                varInfo = (WDVariableInfo) m_arrQAVariables.get(i);
                if (varInfo.getM_strOrderBy().equalsIgnoreCase(m_strQueueOrderBy)) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                m_bError = true;
                m_strErrorMessage = WDUtility.GetRSBMessage("CHOOSE_WITH_ALIAS", "WDGEN");
                m_strQueueOrderBy = "";
                m_strQueueOrderByName = "";
            }
            return "";
        }
        return "";
    }

    public String previous() {
        try {
            // Next is enabled again after going back, whatever the reply held.
            setM_iAction(2);
            fetch("P");
            m_bEnableNextButton = true;
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }

    public String next() {
        try {
            // Previous is enabled again after going forward. fetch decides Next from the counts.
            setM_iAction(1);
            fetch("N");
            m_bEnablePreviousButton = true;
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }

    /*Fetches the next or previous batch of users and groups of the queue*/
    public String fetch(String strButtonClick) {
        // Requests a batch with the paging tags from m_iAction and replaces only the user and
        // group fragments. Queue, stream and mobile state stay as they are. A non-zero main code
        // changes nothing and shows no error.
        try {
            m_bError = false;
            m_strErrorMessage = "";
            String strXml = generateXML_getQueueProp();
            String strOutputXml = WFCallBroker.execute(strXml,
                    getM_objSession().getM_objCabinetInfo().getM_strServerIP(),
                    Integer.parseInt(getM_objSession().getM_objCabinetInfo().getM_strServerPort()));
            WDCallStatus objStatus = new WDCallStatus();
            objStatus.populateCallStatus(strOutputXml);
            WDParser parser = new WDParser(strOutputXml);
            if (objStatus.getM_iMainCode() == 0) {
                // Unlike parseXML_getQueueProp, a missing tag throws here and the catch below
                // disables both buttons.
                int iStartPos = strOutputXml.indexOf("<UserList>");
                int iEndPos = strOutputXml.indexOf("</UserList>");
                iEndPos = iEndPos + "</UserList>".length();
                m_strUserInfo = strOutputXml.substring(iStartPos, iEndPos);

                iStartPos = strOutputXml.indexOf("<GroupList>");
                iEndPos = strOutputXml.indexOf("</GroupList>");
                iEndPos = iEndPos + "</GroupList>".length();
                m_strGroupInfo = strOutputXml.substring(iStartPos, iEndPos);

                getM_parseUser(0);
                genXML_User(0);

                setM_strTotalCount(Integer.valueOf(parser.GetStringValueOf("TotalCount", "-1", true)));
                setM_strRetrievedCount(Integer.valueOf(parser.GetStringValueOf("RetrievedCount", "-1", true)));

                // When more entries exist than this batch holds, the button for the direction just
                // taken stays enabled. Otherwise it is turned off. For example, total 2500 with
                // 1000 retrieved keeps Next on after a Next.
                if (Integer.valueOf(getM_strTotalCount()) > Integer.valueOf(getM_strRetrievedCount())) {
                    if (strButtonClick.equalsIgnoreCase("N")) {
                        m_bEnableNextButton = true;
                    } else if (strButtonClick.equalsIgnoreCase("P")) {
                        m_bEnablePreviousButton = true;
                    }
                } else if (strButtonClick.equalsIgnoreCase("N")) {
                    m_bEnableNextButton = false;
                } else if (strButtonClick.equalsIgnoreCase("P")) {
                    m_bEnablePreviousButton = false;
                }
            }
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
            // Any failure disables both paging buttons and shows the exception text.
            m_bError = true;
            m_bEnableNextButton = false;
            m_bEnablePreviousButton = false;
            m_strErrorMessage = e.getMessage();
        }
        return "";
    }

    public String go() {
        // With action 3 no paging anchors are sent, so the first batch is fetched and the whole
        // queue state is parsed again.
        m_iAction = 3;
        getQueueProp();
        return "";
    }

    /*Refresh interval choices, from the configured minimum up to 30*/
    public ArrayList getM_arrRefIvals() {
        // The list is rebuilt on every read. With MinRefInterval 5 it holds a blank choice valued
        // 0 followed by 5 through 30. A minimum above 30 leaves only the blank choice, and with
        // auto refresh off the list is empty.
        m_arrRefIvals = new ArrayList();
        if (m_bAutoRefresh) {
            int iRefreshInterval = Integer.parseInt(WDCabinetList.getConfValue(m_objSession.getM_objCabinetInfo()
                    .getM_strCabinetName(), "MinRefInterval", "5"));
            m_arrRefIvals.add(new SelectItem("0", " "));
            for (int i = iRefreshInterval; i <= 30; i++) {
                m_arrRefIvals.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
            }
        }
        return m_arrRefIvals;
    }

    public void setM_arrRefIvals(ArrayList m_arrRefIvals) {
        this.m_arrRefIvals = m_arrRefIvals;
    }

}
