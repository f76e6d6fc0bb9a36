/*
 * Builds, pages and edits a list of workflow queues for a JSF view. When the page is opened with
 * Action=1, getM_strInit copies launch options from the request into fields. It then builds a
 * WMGetQueueList request and sends it through WFCallBroker to the cabinet's server. The reply is
 * parsed into WDQueueInfo entries that the page shows, with optional pseudo entries placed in
 * front. The fields m_iAction, the first and last queue id and name, and m_bDescending are shared
 * between building the request and parsing the reply, and they drive the next and previous
 * batches. Deleting a queue and saving the preferred-queue list use separate server calls that set
 * the same error fields.
 */
package com.garlevel.wfdesktop.list;

import com.garlevel.mvcbeans.controller.helper.WDRightsImpl;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.xml.sax.XMLReader;

/**
 * View scoped, so the queue list, paging cursor and launch options stay on the bean across
 * postbacks of one view. Serializable lets that view state be stored between requests.
 */
@ManagedBean
@ViewScoped
public class QueueList implements Serializable {

    /**
     * Injected by JSF through setM_objWDSession. It supplies the cabinet name, server IP and port,
     * user session id, preferences and system properties that every request built here reads.
     */
    @ManagedProperty(value="#{wDSession}")        
    private WDSession m_objWDSession;
    /**
     * getM_strInit returns this value after doing its setup work. Within the class it changes only
     * through its setter.
     */
    private String m_strInit="";
    /**
     * Paging action shared by request building and reply parsing: 0 starts from the first batch, 1
     * moves to the next batch and 2 to the previous one.
     */
    private int m_iAction=0;
    private String m_strListType="";
    private String m_strMyQFlag="";
    private String m_strAuthQFlag="";
    private String m_strBatchingFlag="";
    /**
     * Boolean error state for the page. m_strErrorFlag below holds the matching style text: "",
     * "error" or "information".
     */
    private boolean m_bErrorFlag=false;
    /**
     * Set true only when fetching the previous batch. parseXML_GetQueueList then reverses the rows
     * it received and swaps the first and last cursor values.
     */
    private boolean m_bDescending=false;
    private boolean m_bEnableNextLink=true;
    private boolean m_bEnablePreviousLink=true;
    private String m_strErrorMsg="";
    private String m_strErrorFlag="";
    /**
     * Number of rows asked for per batch, sent as NoOfRecordsToFetch. It is filled in getM_strInit
     * from the user's preferences, and falls back to "10" when nothing was set.
     */
    private String m_strBatchSize="";
    private String m_strQueueAssociation="";
    /**
     * Sort order sent to the server. The previous-batch request sends the opposite order, D
     * becoming A and anything else becoming D.
     */
    private String m_strSortOrder="";
    /**
     * Starts as "2", the same value as SORT_ON_NAME, and is sent as OrderBy in every list request.
     */
    private String m_strOrderBy="2";
    /**
     * Prefix typed inside the list. It is passed through WDUtility.getFilterString before it is
     * sent.
     */
    private String m_strQueuePrefix="";
    private String m_strQueueType="";
    /**
     * Together with the three fields below, this holds the paging cursor: the id and name of the
     * first and last queue of the batch on screen. The next batch sends the last pair as LastIndex
     * and LastValue, and the previous batch sends the first pair.
     */
    private String m_strFirstQueueId="";
    private String m_strFirstQueueName="";
    private String m_strLastQueueId="";
    private String m_strLastqueueName="";
    private String m_strShowAddBtnFlag="";
    private String m_strShowDeleteBtnFlag="";
    private String m_strShowUpdateBtnFlag="";
    private String m_strComp_ins_id="";
    /**
     * Rows shown on the page. Each parse replaces this with a new list, pseudo entries first and
     * then the batch from the server.
     */
    private ArrayList<WDQueueInfo> m_arrQueueList;
    private boolean m_bSearchFromOutside=false;
    /**
     * Prefix used when the search comes from outside the list. It is sent trimmed, but not passed
     * through the filter helper.
     */
    private String m_strQueuePrefixValue="";        
    private String m_strQlistHeight="";
    private String m_strQlistWidth="";
    /**
     * Either "PM" or "WD". It decides, together with the list type, which QueueAssociation and
     * QueueType filter is sent.
     */
    private String m_strOpenedFor="";
    /**
     * Id of the queue to delete, set by the page before delete() runs. A blank value makes
     * deleteQueue skip the server call.
     */
    private String m_strQueueID="";
    /**
     * Queue id to add to or remove from the preferred list, used by setPreferredQueueList and
     * removeQueueList.
     */
    private String m_strPreferredQueueId="";
    private String m_strActionComments="";
    /**
     * Preferred queues as a <QueueList> string of QueueInfo entries. getM_parseQueueList reads it,
     * genXML_QueueList and setPreferredQueueList rebuild it, and the WFSetPreferredQueueList
     * request embeds it.
     */
    private String m_strQueueListInfo="";
    /**
     * Raw list of nested QueueInfo id and name pairs built from m_strQueueListInfo. It stays null
     * until getM_parseQueueList runs.
     */
    private ArrayList m_arrQueue;
    private String m_strUserID="";    
    /**
     * Only when this is "Y" and the list type is QP does the parser add the All Queues pseudo
     * entry.
     */
    private String m_strAllQueueFlag="";
    /**
     * Has the same value that m_strOrderBy starts with.
     */
    public static final String SORT_ON_NAME="2";   
    /**
     * Set only when the reply takes the no-queues branch, main code 18. Every fetch clears it
     * first.
     */
    private boolean m_bNoRecordFound = false;
    private boolean m_bShowSearchBar;
    /**
     * Rights helper built on first use for QM lists. It is kept for later requests in the same
     * view.
     */
    private WDRightsImpl m_objRightImp=null;
    /**
     * Process filter. A blank value or "0" means no filter, and the request builder then resets
     * the field to "".
     */
    private String m_strProcessDefId="";  
    /**
     * Display label for the process filter. It starts as the all-processes resource text, and
     * refreshQueueMgmt restores it.
     */
    private String m_strProcessName=WDUtility.GetRSBMessage("LABEL_ALLPROCESSES", "WDGEN");
    /**
     * Starts true. Only a ShowLocalizedName=N parameter turns it off, and it decides which
     * WDQueueInfo constructor is used and what setM_bShowLocalized receives.
     */
    private boolean m_bshowLocalizedName=true;
   
    /**
     * No setup happens here. JSF injects the session through its setter after construction, and
     * getM_strInit does the real initialisation.
     */
    public QueueList() {
        
    }

    /**
     * The work runs only when the request has Action=1. In that case it resets paging to the first
     * batch, copies the launch parameters into fields, checks the session, applies add-button
     * rights and fetches the first batch. Without Action=1 it returns m_strInit and changes
     * nothing, so postbacks keep the current list.
     */
    public String getM_strInit() {

        try {

            HttpServletRequest request = (HttpServletRequest)
                    FacesContext.getCurrentInstance().getExternalContext().getRequest();

            String strActionId = request.getParameter("Action");

            // Compared exactly, so only the literal "1" triggers initialisation. Setting the
            // action to 0 makes the fetch below start with an empty cursor.
            if (strActionId != null && strActionId.equals("1")) {

                setM_iAction(0);

                // Here and in the checks that follow, a parameter overwrites its field only when
                // it is present and non-empty. A later Action=1 request that leaves a parameter
                // out keeps the value already held.
                if (request.getParameter("ListType") != null && !request.getParameter("ListType").equalsIgnoreCase("")) {
                    m_strListType = request.getParameter("ListType");
                }

                if (request.getParameter("MyQFlag") != null && !request.getParameter("MyQFlag").equalsIgnoreCase("")) {
                    m_strMyQFlag = request.getParameter("MyQFlag");
                }

                if (request.getParameter("AuthQFlag") != null && !request.getParameter("AuthQFlag").equalsIgnoreCase("")) {
                    m_strAuthQFlag = request.getParameter("AuthQFlag");
                }

                if (request.getParameter("BatchingFlag") != null && !request.getParameter("BatchingFlag").equalsIgnoreCase("")) {
                    m_strBatchingFlag = request.getParameter("BatchingFlag");
                }
                
                // Precedence: a non-empty preference batch size wins, otherwise an already-set
                // value is kept, otherwise "10". For example, a preference of "" with an empty
                // field gives "10", while a preference of "25" always gives "25".
                if(m_objWDSession.getM_objPreferences()!=null && !m_objWDSession.getM_objPreferences().getBatchSize().equalsIgnoreCase("")){
                    m_strBatchSize = m_objWDSession.getM_objPreferences().getBatchSize();
                }else if(m_strBatchSize.equalsIgnoreCase("")){
                    m_strBatchSize = "10";
                }

                if (request.getParameter("SortOrder") != null && !request.getParameter("SortOrder").equalsIgnoreCase("")) {
                    m_strSortOrder = request.getParameter("SortOrder");
                }

                if (request.getParameter("Comp_ins_id") != null && !request.getParameter("Comp_ins_id").equalsIgnoreCase("")) {
                    m_strComp_ins_id = request.getParameter("Comp_ins_id");
                }

                if (request.getParameter("ShowAddBtnFlag") != null && !request.getParameter("ShowAddBtnFlag").equalsIgnoreCase("")) {
                    m_strShowAddBtnFlag = request.getParameter("ShowAddBtnFlag");
                }

                if (request.getParameter("ShowDeleteBtnFlag") != null && !request.getParameter("ShowDeleteBtnFlag").equalsIgnoreCase("")) {
                    m_strShowDeleteBtnFlag = request.getParameter("ShowDeleteBtnFlag");
                }

                if (request.getParameter("ShowUpdateBtnFlag") != null && !request.getParameter("ShowUpdateBtnFlag").equalsIgnoreCase("")) {
                    m_strShowUpdateBtnFlag = request.getParameter("ShowUpdateBtnFlag");
                }
                
                if (request.getParameter("userid") != null && !request.getParameter("userid").equalsIgnoreCase("")) {
                    m_strUserID = request.getParameter("userid");
                }

                // Any value other than PM, compared case-insensitively, and also an absent
                // parameter, gives "WD".
                if (request.getParameter("OpenedFor") != null && request.getParameter("OpenedFor").equalsIgnoreCase("PM")) {
                    m_strOpenedFor = "PM";
                }else{
                    m_strOpenedFor = "WD";
                }

                if (request.getParameter("Comp_height") != null && !request.getParameter("Comp_height").equalsIgnoreCase("")) {
                    m_strQlistHeight = request.getParameter("Comp_height");
                }

                if (request.getParameter("Comp_width") != null && !request.getParameter("Comp_width").equalsIgnoreCase("")) {
                    m_strQlistWidth = request.getParameter("Comp_width");
                }                
                
                // Unlike the other parameters, an empty AllQueueFlag is copied too, so it clears a
                // flag set by an earlier request.
                if(request.getParameter("AllQueueFlag") != null){
                    m_strAllQueueFlag = request.getParameter("AllQueueFlag");
                }

                //Validating if session is valid or not
                if (m_objWDSession.getM_objUserInfo()==null) {
                    m_bErrorFlag = true;
                    m_strErrorMsg = WDUtility.GetRSBMessage("INVALID_SESSION", "WDERROR");
                    setM_strErrorFlag("error");
                    return "";
                }
                
                if (request.getParameter("queuetype") != null && !request.getParameter("queuetype").equalsIgnoreCase("")) {
                    m_strQueueType = request.getParameter("queuetype");
                }
                
                // Only "Y", in any case, shows the search bar. Any other value, or no parameter,
                // hides it.
                if (request.getParameter("ShowSearchbar") != null && !request.getParameter("ShowSearchbar").equalsIgnoreCase("")) {
                    if ("Y".equalsIgnoreCase(request.getParameter("ShowSearchbar"))) {
                        m_bShowSearchBar = true;
                    }else{
                        m_bShowSearchBar = false;
                    }
                }else{
                    m_bShowSearchBar = false;
                }
                
                // to show hide localized name from queue list
                if (request.getParameter("ShowLocalizedName") != null && !request.getParameter("ShowLocalizedName").equalsIgnoreCase("")) {
                    if ("N".equalsIgnoreCase(request.getParameter("ShowLocalizedName"))) {
                        setM_bshowLocalizedName(false);
                    }else{
                        setM_bshowLocalizedName(true);
                    }
                }
                // For QM lists, a requested add button is switched to "N" when the general right
                // checked through WDRightsImpl is not granted. Any value other than "Y" is left as
                // it came.
                if (m_strListType.equalsIgnoreCase("QM")) {
                    if(m_objRightImp==null){
                        m_objRightImp=new WDRightsImpl(m_objWDSession);
                    }
                    if (m_strShowAddBtnFlag.equalsIgnoreCase("Y") && !m_objRightImp.GetGenRights(Integer.parseInt("0"))) {
                       setM_strShowAddBtnFlag("N");
                    }   
                }
                FetchQueueList();
                
            }
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        return m_strInit;
    }

    /**
     * Clears the error and no-record state, builds the list request for the current action and
     * batch size, sends it to the cabinet's server and parses the reply into m_arrQueueList. On
     * any exception, including a server port that is not numeric, the page shows the exception
     * message as an error and both paging links are disabled.
     */
    private void FetchQueueList() {

        String strOutputXml = "";
        try {
            m_bNoRecordFound = false;
            m_bErrorFlag = false;
            m_strErrorMsg = "";
            setM_strErrorFlag("");

            String strInXml = generateXML_GetQueueList(m_strBatchSize);
            strOutputXml = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            parseXML_GetQueueList(strOutputXml);

        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
            m_bErrorFlag = true;
            setM_strErrorFlag("error");
            setM_bEnableNextLink(false);
            setM_bEnablePreviousLink(false);
            m_strErrorMsg = ex.getMessage();
        }
    }

    /**
     * Sets action 2 so the request walks backwards from the first queue on screen. See
     * generateXML_GetQueueList for how the sort is flipped and the reply reversed.
     */
    public String PrevBatch() {

        try {
            setM_iAction(2);
            FetchQueueList();
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }

    /**
     * Sets action 1 so the request continues after the last queue on screen, in the same sort
     * order.
     */
    public String NextBatch() {

        try {
            setM_iAction(1);
            FetchQueueList();
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }

    /**
     * Restarts from the first batch, taking the prefix from m_strQueuePrefix through the filter
     * helper.
     */
    public String SearchFromInside() {
        try {
            setM_iAction(0);
            m_bSearchFromOutside = false;
            FetchQueueList();
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }

    /**
     * Restarts from the first batch, taking the raw trimmed m_strQueuePrefixValue as the prefix.
     */
    public String SearchFromOutside() {
        try {
            setM_iAction(0);
            m_bSearchFromOutside = true;
            FetchQueueList();
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }

    public String RefreshQueueList() {
        return "";
    }

    /**
     * Shortens only names longer than size plus five, keeping the first size characters and adding
     * "...". With size 20, a 26-character name becomes 20 characters plus "..." for 23 in all. A
     * 25-character name is returned unchanged, so no result is ever longer than size plus five. A
     * null name throws.
     */
    public String getShortNameTest(String Name, int size) {
         if(Name.length()>size+5){
            	 String tempName= Name.substring(0,size);
            	 String Name1=tempName+"...";
                 return Name1;
         }
         else
        	 return Name;
    }

    /**
     * Builds the WMGetQueueList input in a fixed order: session tags, a Filter block, QueuePrefix,
     * a BatchInfo block with sort order and cursor, and then DataFlag and EnableMultiLingual. It
     * also updates m_bDescending and may reset m_strProcessDefId, so it must run before the reply
     * is parsed.
     */
    public String generateXML_GetQueueList(String NoOfRecordsToFetch) {
        WFInputXml wfInputXml = new WFInputXml();
        try {
            wfInputXml.appendStartCallName("WMGetQueueList", "Input");
            wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
            // PendingActionsFlag is added only when the AUTHORIZATIONFLAG system property is Y,
            // compared case-insensitively.
            if(m_objWDSession.getSystemPropertiesMap().get("AUTHORIZATIONFLAG")!=null &&m_objWDSession.getSystemPropertiesMap().get("AUTHORIZATIONFLAG").toString().equalsIgnoreCase("Y")){
                wfInputXml.appendTagAndValue("PendingActionsFlag", "Y");
            }
            wfInputXml.appendTagStart("Filter");
            
            // The same condition governs both tags. For a non-QM list opened for WD, it sends
            // association "2" and an empty queue type. Otherwise it sends association "0" and the
            // requested queuetype, or the fixed list of types when none was given.
            if (!m_strListType.equalsIgnoreCase("QM") && m_strOpenedFor.equalsIgnoreCase("WD")) {
                wfInputXml.appendTagAndValue("QueueAssociation", "2");
            } else {
                wfInputXml.appendTagAndValue("QueueAssociation", "0");
            }
            if (!m_strListType.equalsIgnoreCase("QM") && m_strOpenedFor.equalsIgnoreCase("WD")) {
                wfInputXml.appendTagAndValue("QueueType", "");
            } else {
                if (!m_strQueueType.equalsIgnoreCase("")) {
                    wfInputXml.appendTagAndValue("QueueType", m_strQueueType);
                } else {
                    wfInputXml.appendTagAndValue("QueueType", "F,D,N,S,I,Q,E,A,M,H,O,T");
                }
            }

            // Only QM and QP lists send RightFlag. The value comes from the cabinet configuration,
            // with the literal shown as the default.
            if (m_strListType.equalsIgnoreCase("QM") || m_strListType.equalsIgnoreCase("QP")) {
                wfInputXml.appendTagAndValue("RightFlag", WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "RightFlag", "010100"));
            }

            // A blank value or "0" sends no process filter and normalises the field to "", so
            // later checks and the page see a blank process id.
            if (!this.getM_strProcessDefId().trim().equalsIgnoreCase("") && !this.getM_strProcessDefId().equals("0")){
                wfInputXml.appendTagAndValue("ProcessDefinitionID", m_strProcessDefId);
            }else{
                this.setM_strProcessDefId("");
            }
            if (!m_strUserID.equals("")) {
                wfInputXml.appendTagAndValue("UserId", m_strUserID);
            }
            wfInputXml.appendTagEnd("Filter");

            // Picks the prefix source according to which search method ran last. getM_strInit and
            // the paging methods do not change m_bSearchFromOutside.
            if (!m_bSearchFromOutside) {
                wfInputXml.appendTagAndValue("QueuePrefix", WDUtility.getFilterString(m_strQueuePrefix.trim(), m_objWDSession.getM_objCabinetInfo().getM_strCabinetName()));
            } else {
                wfInputXml.appendTagAndValue("QueuePrefix", m_strQueuePrefixValue.trim());
            }
            wfInputXml.appendTagStart("BatchInfo");
            // For the next batch, the request keeps the sort order and starts after the last queue
            // on screen. For example, with sort A and Q11 to Q20 on screen, it sends LastIndex and
            // LastValue of Q20 and receives Q21 onwards.
            if (getM_iAction()==1) {                
                setM_bDescending(false);
                wfInputXml.appendTagAndValue("SortOrder", m_strSortOrder);
                wfInputXml.appendTagAndValue("LastIndex", getM_strLastQueueId());
                wfInputXml.appendTagAndValue("LastValue", getM_strLastqueueName());
            } else if (getM_iAction()==2) {
                setM_bDescending(true);
                if (m_strSortOrder.equalsIgnoreCase("D")) {
                    wfInputXml.appendTagAndValue("SortOrder", "A");
                }else{
                    wfInputXml.appendTagAndValue("SortOrder", "D");
                }                
                wfInputXml.appendTagAndValue("LastIndex", getM_strFirstQueueId());
                wfInputXml.appendTagAndValue("LastValue", getM_strFirstQueueName());
            } else {
                setM_bDescending(false);
                wfInputXml.appendTagAndValue("SortOrder", m_strSortOrder);
                wfInputXml.appendTagAndValue("LastIndex", "");
                wfInputXml.appendTagAndValue("LastValue", "");
            }
            wfInputXml.appendTagAndValue("OrderBy", m_strOrderBy);
            // The caller supplies the count. FetchQueueList passes m_strBatchSize.
            wfInputXml.appendTagAndValue("NoOfRecordsToFetch", NoOfRecordsToFetch);
            wfInputXml.appendTagEnd("BatchInfo");
            wfInputXml.appendTagAndValue("DataFlag", "N");
            wfInputXml.appendTagAndValue("EnableMultiLingual", "Y");
            wfInputXml.appendEndCallName("WMGetQueueList", "Input");
        } catch (Exception ex) {
        }
        return wfInputXml.toString();
    }

    /**
     * Stores and returns a new m_arrQueueList. Pseudo entries are added first in every case. The
     * page rows, the paging cursor and the link flags are then set from the reply according to its
     * main code, which is read before the XML is parsed.
     */
    public ArrayList parseXML_GetQueueList(String strOutXml) {

        Builder builder;
        try {
            // Parser that rejects DOCTYPE declarations, so no external entities get resolved
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // If the reader can't be set up this way, the catch below falls back to a plain XOM
            // Builder.
            xmlReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            builder = new Builder(xmlReader);
        } catch (Exception ex) {
            builder = new Builder();
        }

        // The status is taken from the raw output string, so the branches below depend on its main
        // code, not on the XOM parse.
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);

        ArrayList<WDQueueInfo> tempQueueList = new ArrayList<WDQueueInfo>();
        // Rows from a previous fetch are not carried over, and neither are any preferred-queue
        // marks set on them.
        m_arrQueueList = new ArrayList<WDQueueInfo>();


        // My Queue pseudo entry with id "0". It always goes to the front and never offers delete.
        if (m_strMyQFlag.equalsIgnoreCase("Y")) {
            WDQueueInfo objMyQueueInfo = new WDQueueInfo();
            objMyQueueInfo.setM_strQueueName(WDUtility.GetRSBMessage("LABEL_MYQUEUE", "wdgen"));
            objMyQueueInfo.setM_strShortQueueName(WDUtility.GetRSBMessage("LABEL_MYQUEUE", "wdgen"));
            objMyQueueInfo.setM_strQueueId("0");
            objMyQueueInfo.setM_strQueueType("");
            objMyQueueInfo.setM_strOrderBy("");
            objMyQueueInfo.setM_strSortOrder("");
            objMyQueueInfo.setM_strAllowReassignment("");
            objMyQueueInfo.setM_bShowQDelete(false);
            m_arrQueueList.add(0, objMyQueueInfo);
        }
        // The authorization pseudo entry has an empty id. It goes second when My Queue is present
        // and first otherwise.
        if (m_strAuthQFlag.equalsIgnoreCase("Y")) {
            WDQueueInfo objAuthQueueInfo = new WDQueueInfo();
            objAuthQueueInfo.setM_strQueueName(WDUtility.GetRSBMessage("LABEL_AUTHQUEUE", "wdgen"));
            objAuthQueueInfo.setM_strShortQueueName(WDUtility.GetRSBMessage("LABEL_AUTHQUEUE", "wdgen"));
            objAuthQueueInfo.setM_strQueueId("");
            objAuthQueueInfo.setM_strQueueType("");
            objAuthQueueInfo.setM_strOrderBy("");
            objAuthQueueInfo.setM_strSortOrder("");
            objAuthQueueInfo.setM_strAllowReassignment("");
            if(m_arrQueueList.size()>0){
                m_arrQueueList.add(1, objAuthQueueInfo);
            }else{
                m_arrQueueList.add(0, objAuthQueueInfo);
            }
            
        }
        // Inserted at index 0 after the other pseudo entries. With all three flags on, the order
        // is All Queues, My Queue, then the authorization entry.
        if (m_strListType.equalsIgnoreCase("QP") && m_strAllQueueFlag.equalsIgnoreCase("Y")) {
            WDQueueInfo objQueueInfo = new WDQueueInfo();
            objQueueInfo.setM_strQueueName(WDUtility.GetRSBMessage("LABEL_ALLQUEUES", "wdgen"));
            objQueueInfo.setM_strShortQueueName(WDUtility.GetRSBMessage("LABEL_ALLQUEUES", "wdgen"));
            objQueueInfo.setM_strQueueId("");
            objQueueInfo.setM_strQueueType("");
            objQueueInfo.setM_strOrderBy("");
            objQueueInfo.setM_strSortOrder("");
            objQueueInfo.setM_strAllowReassignment("");
            m_arrQueueList.add(0, objQueueInfo);

        }

        int iTotalCount = 0;
        // The error state is reset here. Only the main-code branches below set it again, so an
        // exception during parsing leaves it cleared.
        m_bErrorFlag = false;
        setM_strErrorFlag("");

        try {
            // If the XML can't be parsed, or the success branch meets a missing TotalCount or
            // QueueList, the outer catch logs it. The method then returns only the pseudo entries,
            // with the paging links left as they were.
            Document document = builder.build(new StringReader(strOutXml));

            Element element = document.getRootElement();
            Element queueListElement = element.getFirstChildElement("QueueList");
            Element TotalCount=element.getFirstChildElement("TotalCount");
            
            // Success branch. It builds one WDQueueInfo per QueueInfo element, updates the paging
            // cursor and decides which paging links to enable.
            if (objStatus.getM_iMainCode() == 0) {
                iTotalCount = Integer.parseInt(TotalCount.getValue());
                Elements QueueElements = queueListElement.getChildElements("QueueInfo");
                int iTotalQueues = QueueElements.size();
                String strQueueId = "";
                String strQueueName = "";
                String strShortQueueName = "";
                String strQueueType = "";
                String strOrderBy = "";
                String strSortOrder = "";
                String strAllowReassignment = "";
                String strPendingActions = "";
                String strQueueAssignment = "";
                String strQProcessName = "";
                String localizedName = "";
                String strRefreshInterval ="";

                // Each working value is reset at the top of the loop, so an optional tag missing
                // from one entry never takes a value from the previous entry.
                for (int iCount = 0; iCount < iTotalQueues; iCount++) {
                    Element QueueInfo = (Element) QueueElements.get(iCount);
                    strQueueId = "";
                    strQueueName = "";
                    strShortQueueName = "";
                    strQueueType = "";
                    strOrderBy = "";
                    strSortOrder = "";
                    strAllowReassignment = "";
                    strPendingActions = "";
                    strQueueAssignment = "";
                    strQProcessName = "";
                    localizedName = "";
                    strRefreshInterval="";

                    // ID, Name and Type are read without null checks, so an entry missing one of
                    // them ends the parse in the outer catch. The other tags are optional and
                    // default to "".
                    Element QueueId = (Element) QueueInfo.getFirstChildElement("ID");
                    strQueueId = QueueId.getValue();

                    Element QueueName = (Element) QueueInfo.getFirstChildElement("Name");
                    strQueueName = QueueName.getValue().trim();
                    
                    // QP lists shorten names to 20 characters and other lists to 25, both through
                    // getShortNameTest.
                    if (this.m_strListType.equalsIgnoreCase("QP")) {
                        strShortQueueName = getShortNameTest(strQueueName,20);
                    }else{
                        strShortQueueName = getShortNameTest(strQueueName,25);
                    }     
                       
                    strQProcessName = WDUtility.getValueFromTag(QueueInfo,"QProcessName");

                    Element QueueAssignment = (Element) QueueInfo.getFirstChildElement("AssignmentInfo");
                    if(QueueAssignment!=null){
                        strQueueAssignment = QueueAssignment.getValue();
                    }                    
                    // A non-empty assignment value is reformatted into the session's date format
                    // and prefixed with the TILL label and two spaces. If reformatting throws, the
                    // raw value keeps the prefix. An empty or missing value becomes the PERMANENT
                    // label.
                    if(strQueueAssignment!=null && !strQueueAssignment.equalsIgnoreCase("")){
                        try {
                            strQueueAssignment = WDUtility.reverseDate(strQueueAssignment, WDUtility.getGenRSB(), m_objWDSession.getM_strDateFormat());
                        } catch (Exception ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        }
                        strQueueAssignment = WDUtility.GetRSBMessage("TILL", "WDGEN") + "  " + strQueueAssignment;
                    }else{
                        strQueueAssignment = WDUtility.GetRSBMessage("PERMANENT", "WDGEN");
                    }
                    Element QueueType = (Element) QueueInfo.getFirstChildElement("Type");
                    strQueueType = QueueType.getValue();

                    Element AllowReassignment = (Element) QueueInfo.getFirstChildElement("AllowReassignment");
                    if(AllowReassignment!=null){
                        strAllowReassignment = AllowReassignment.getValue();
                    }                    

                    Element PendingActions = (Element) QueueInfo.getFirstChildElement("PendingActions");
                    if(PendingActions!=null){
                        strPendingActions = PendingActions.getValue();
                    }
                    
                    Element RefreshInterval = (Element) QueueInfo.getFirstChildElement("RefreshInterval");
                    if(RefreshInterval!=null){
                        strRefreshInterval = RefreshInterval.getValue();
                    }
                                    
                    Element OrderBy = (Element) QueueInfo.getFirstChildElement("OrderBy");
                    if (OrderBy != null) {
                        strOrderBy = OrderBy.getValue();
                    }

                    Element SortOrder = (Element) QueueInfo.getFirstChildElement("SortOrder");
                    if (SortOrder != null) {
                        strSortOrder = SortOrder.getValue();
                    }
                    if (QueueInfo.getFirstChildElement("EntityName") != null) {
                        localizedName = QueueInfo.getFirstChildElement("EntityName").getValue();
                    }
                    WDQueueInfo objQueueInfo;
                    if(!m_bshowLocalizedName){
                        objQueueInfo = new WDQueueInfo(false);
                    }else{
                        objQueueInfo = new WDQueueInfo();
                    }
                    objQueueInfo.setM_strQueueName(strQueueName);
                    objQueueInfo.setM_strShortQueueName(strShortQueueName);
                    objQueueInfo.setM_strQueueId(strQueueId);
                    objQueueInfo.setM_strQueueType(strQueueType);
                    objQueueInfo.setM_strOrderBy(strOrderBy);
                    objQueueInfo.setM_strSortOrder(strSortOrder);
                    objQueueInfo.setM_strAllowReassignment(strAllowReassignment);
                    objQueueInfo.setM_strPendingAction(strPendingActions);                    
                    objQueueInfo.setM_strAssignmentType(strQueueAssignment);
                    objQueueInfo.setM_strQProcessName(strQProcessName); 
                    // The refresh interval is copied only when the cabinet's AutoRefresh setting
                    // is Y. Its default is N.
                    if("Y".equalsIgnoreCase(WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "AutoRefresh", "N"))){
                        objQueueInfo.setM_strRefreshInterval(strRefreshInterval); 
                    }
                    objQueueInfo.setM_strLocalizedName(localizedName);
                    if(this.m_bshowLocalizedName){
                        objQueueInfo.setM_bShowLocalized(true);
                    }else{
                        objQueueInfo.setM_bShowLocalized(false);
                    }
                    // For QM lists, each right position read from RightString that is not granted
                    // hides the matching option on the entry. Delete is also hidden for queue type
                    // A, whatever the rights say. Without a RightString element, the entry keeps
                    // the flags WDQueueInfo starts with.
                    if (m_strListType.equalsIgnoreCase("QM")) {
                        Element rightString = (Element) QueueInfo.getFirstChildElement("RightString");
                        if(rightString!=null){
                            if(!WDUtility.GetRights(rightString.getValue(), Integer.parseInt("2"))){
                                objQueueInfo.setM_bShowQProperty(false);
                            }
                            if(!WDUtility.GetRights(rightString.getValue(), Integer.parseInt("3"))){
                                objQueueInfo.setM_bShowQUserProp(false);
                            }
                            if(!WDUtility.GetRights(rightString.getValue(), Integer.parseInt("4"))){
                                objQueueInfo.setM_bShowQActivityProp(false);
                            }
                            if(!WDUtility.GetRights(rightString.getValue(), Integer.parseInt("1")) || objQueueInfo.getM_strQueueType().equalsIgnoreCase("A")){
                                objQueueInfo.setM_bShowQDelete(false);
                            }
                            objQueueInfo.setM_strRightString(rightString.getValue());
                        }
                    }
                    tempQueueList.add(objQueueInfo);
                    strQueueAssignment="";
                    
                    // The cursor is recorded in the server's order. With a single entry, both
                    // pairs point to the same queue, and with no entries the cursor keeps its
                    // earlier values.
                    if (iCount == 0) {
                        setM_strFirstQueueId(objQueueInfo.getM_strQueueId());
                        setM_strFirstQueueName(objQueueInfo.getM_strQueueName());
                    }
                    if (iCount == iTotalQueues - 1) {
                        setM_strLastQueueId(objQueueInfo.getM_strQueueId());
                        setM_strLastqueueName(objQueueInfo.getM_strQueueName());
                    }

                }
                // A previous-batch reply comes in the opposite order, so it is appended in reverse
                // after the pseudo entries and the cursor ends are swapped. For example, if the
                // server returned Q10 to Q1, first becomes Q1 and last becomes Q10. The next batch
                // then continues after Q10 and the previous batch moves back from Q1.
                if (isM_bDescending()) {                    
                    for (int iCount = tempQueueList.size() - 1; iCount >= 0; iCount--) {
                        m_arrQueueList.add(tempQueueList.get(iCount));
                    }
                    String strTemp = new String(m_strFirstQueueId);
                    m_strFirstQueueId = m_strLastQueueId;
                    m_strLastQueueId = strTemp;

                    strTemp = new String(m_strFirstQueueName);
                    m_strFirstQueueName = m_strLastqueueName;
                    m_strLastqueueName = strTemp;

                } else {
                    for (int iCount = 0; iCount <= tempQueueList.size() - 1; iCount++) {
                        m_arrQueueList.add(tempQueueList.get(iCount));
                    }                    
                }
                
                // Both links are cleared and then set from the action. Each rule compares
                // TotalCount with the number of rows returned. For example, with TotalCount 35 and
                // 10 rows returned on action 0, Next is enabled. Moving forward always enables
                // Previous, and moving back always enables Next.
                setM_bEnableNextLink(false);
                setM_bEnablePreviousLink(false);
                
                if (getM_iAction()==0) {
                    if (iTotalCount > iTotalQueues) {
                        setM_bEnableNextLink(true);
                    } else {
                        setM_bEnableNextLink(false);
                    }
                }else if (getM_iAction()==1) {                    
                    setM_bEnablePreviousLink(true);
                    if (iTotalCount > iTotalQueues) {
                        setM_bEnableNextLink(true);
                    } else {
                        setM_bEnableNextLink(false);
                    }
                } else if (getM_iAction()==2) {
                    setM_bEnableNextLink(true);
                    if (iTotalCount > iTotalQueues) {
                        setM_bEnablePreviousLink(true);
                    } else {
                        setM_bEnablePreviousLink(false);
                    }
                } 
            } else if (objStatus.getM_iMainCode() == 18) {
                if (m_strListType.equalsIgnoreCase("QP")) {
                    m_bErrorFlag = true;
                } else{
                    m_bErrorFlag = false;
                }
                setM_strErrorFlag("information");
                m_bNoRecordFound = true;
                m_strErrorMsg = WDUtility.GetRSBMessage("NO_QUEUES_PRESENT", "WDGEN");
                m_bEnableNextLink = false;
                m_bEnablePreviousLink = false;
            } else if(objStatus.getM_iMainCode() == 11){
                m_bErrorFlag = true;
                m_bNoRecordFound = false;
                m_strErrorMsg = WDUtility.GetRSBMessage("11", "WDERROR");
                setM_strErrorFlag("error");
                m_bEnableNextLink = false;
                m_bEnablePreviousLink = false;
            } else {
                m_bErrorFlag = true;
                m_bNoRecordFound = false;
                m_strErrorMsg = objStatus.getM_strSubject();
                setM_strErrorFlag("error");
                m_bEnableNextLink = false;
                m_bEnablePreviousLink = false;
            }
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        return m_arrQueueList;
    }
    
    /**
     * Deletes the selected queue and, only when the reply's main code is 0 and no error was
     * raised, reloads from the first batch. A FailedList entry in the reply sets the error flag,
     * so the list is not reloaded. When no queue is selected, the status returned is one that was
     * never filled from a reply.
     */
    public String delete() {
        
        WDCallStatus objStatus = null;
        m_bErrorFlag = false;
        m_strErrorMsg = "";
        setM_strErrorFlag("");
        objStatus = deleteQueue();
        if (objStatus.getM_iMainCode() == 0) {
            setM_iAction(0);
            if (!isM_bErrorFlag()) {
                this.FetchQueueList();
            }
        }
        return "";
    }
    /**
     * Works from m_strQueueID. A blank id returns a new, unfilled status without contacting the
     * server. A failed call sets the error state from the exception and returns the status as it
     * stood.
     */
    private WDCallStatus deleteQueue() {
        WDCallStatus callStatus = new WDCallStatus();
        String strOutputXml = "";
        String strQueueID = "";
        try {
            // Get Selected Queue Id
            strQueueID = m_strQueueID;
            // Nothing to delete when no queue is selected
            if (strQueueID.trim().length() == 0) {
                return callStatus;
            }

            m_bErrorFlag = false;
            m_strErrorMsg = "";
            setM_strErrorFlag("");
            String strInXml = generateXML_WFDeleteQueue(strQueueID);
            strOutputXml = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            callStatus = parseXML_WFDeleteQueue(strOutputXml);

        } catch (Exception e) {
            m_bErrorFlag = true;
            m_strErrorMsg = e.getMessage();
            setM_strErrorFlag("error");
        }

        return callStatus;
    }
    /**
     * Builds a WFDeleteQueue input for one queue. It carries the user index, the session's right
     * flag and the action comments, and adds AuthorizationFlag only when the AUTHORIZATIONFLAG
     * system property is Y.
     */
    protected String generateXML_WFDeleteQueue(String strQueueID) {
        WFInputXml wfInputXml = new WFInputXml();
        try {
            wfInputXml.appendStartCallName("WFDeleteQueue", "Input");
            wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
            wfInputXml.appendTagAndValue("UserId", m_objWDSession.getM_objUserInfo().getM_strUserIndex());
            wfInputXml.appendTagAndValue("RightFlag", m_objWDSession.getM_strRightFlag());
            wfInputXml.appendTagAndValue("ActionComments", getM_strActionComments());
            if(m_objWDSession.getSystemPropertiesMap().get("AUTHORIZATIONFLAG")!=null  && m_objWDSession.getSystemPropertiesMap().get("AUTHORIZATIONFLAG").toString().equalsIgnoreCase("Y")){
                wfInputXml.appendTagAndValue("AuthorizationFlag", "Y");
            }
            wfInputXml.appendTagStart("QueueInfo");
            wfInputXml.appendTagAndValue("QueueId", strQueueID);
            wfInputXml.appendTagEnd("QueueInfo");
            wfInputXml.appendEndCallName("WFDeleteQueue", "Input");

        } catch (Exception ex) {
        }
        return wfInputXml.toString();
    }
    /**
     * For main code 0, it counts QueueInfo entries under FailedList. Any such entry means the
     * delete did not happen, and the page gets the unable-to-delete message. Main code 11 uses the
     * reply's subject as the message, and other codes use its error message.
     */
    private WDCallStatus parseXML_WFDeleteQueue(String outXml) {
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(outXml);

        WDParser parser = new WDParser(outXml);
        String subXml = "";

        int iFailedValues = 0;

        if (objStatus.getM_iMainCode() == 0) {
            subXml = parser.GetStringValueOf("FailedList", "", true);
            parser = new WDParser(subXml);
            iFailedValues = parser.GetNoOfFields("QueueInfo", 0, subXml.length());
            if (iFailedValues > 0) {
                m_bErrorFlag = true;
                m_strErrorMsg = WDUtility.GetRSBMessage("UNABLE_TO_DELETE_THE_SELECTED_QUEUE", "WDGEN");
                setM_strErrorFlag("error");
            } else {
                m_bErrorFlag = false;
                m_strErrorMsg = "";
                setM_strErrorFlag("");
            }
        } else if (objStatus.getM_iMainCode() == 11) {
            m_bErrorFlag = true;
            m_strErrorMsg = objStatus.getM_strSubject();
            setM_strErrorFlag("error");
        } else {
            m_bErrorFlag = true;
            m_strErrorMsg = objStatus.getM_strErrorMsg();
            setM_strErrorFlag("error");
        }

        return objStatus;
    }

    public String getM_strQueueID() {
        return m_strQueueID;
    }

    public void setM_strQueueID(String m_strQueueID) {
        this.m_strQueueID = m_strQueueID;
    }

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public String getM_strListType() {
        return m_strListType;
    }

    public void setM_strListType(String m_strListType) {
        this.m_strListType = m_strListType;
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

    public String getM_strQueuePrefix() {
        return m_strQueuePrefix;
    }

    public void setM_strQueuePrefix(String m_strQueuePrefix) {
        this.m_strQueuePrefix = m_strQueuePrefix;
    }

    public String getM_strQueueType() {
        return m_strQueueType;
    }

    public void setM_strQueueType(String m_strQueueType) {
        this.m_strQueueType = m_strQueueType;
    }

    public boolean isM_bErrorFlag() {
        return m_bErrorFlag;
    }

    public void setM_bErrorFlag(boolean m_bErrorFlag) {
        this.m_bErrorFlag = m_bErrorFlag;
    }

    public String getM_strErrorMsg() {
        return m_strErrorMsg;
    }

    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }

    public String getM_strShowAddBtnFlag() {
        return m_strShowAddBtnFlag;
    }

    public void setM_strShowAddBtnFlag(String m_strShowAddBtnFlag) {
        this.m_strShowAddBtnFlag = m_strShowAddBtnFlag;
    }

    public String getM_strShowDeleteBtnFlag() {
        return m_strShowDeleteBtnFlag;
    }

    public void setM_strShowDeleteBtnFlag(String m_strShowDeleteBtnFlag) {
        this.m_strShowDeleteBtnFlag = m_strShowDeleteBtnFlag;
    }

    public String getM_strMyQFlag() {
        return m_strMyQFlag;
    }

    public void setM_strMyQFlag(String m_strMyQFlag) {
        this.m_strMyQFlag = m_strMyQFlag;
    }

    public String getM_strAuthQFlag() {
        return m_strAuthQFlag;
    }

    public void setM_strAuthQFlag(String m_strAuthQFlag) {
        this.m_strAuthQFlag = m_strAuthQFlag;
    }

    public String getM_strBatchingFlag() {
        return m_strBatchingFlag;
    }

    public void setM_strBatchingFlag(String m_strBatchingFlag) {
        this.m_strBatchingFlag = m_strBatchingFlag;
    }

    public String getM_strQueueAssociation() {
        return m_strQueueAssociation;
    }

    public void setM_strQueueAssociation(String m_strQueueAssociation) {
        this.m_strQueueAssociation = m_strQueueAssociation;
    }

    public String getM_strBatchSize() {
        return m_strBatchSize;
    }

    public void setM_strBatchSize(String m_strBatchSize) {
        this.m_strBatchSize = m_strBatchSize;
    }

    public String getM_strFirstQueueId() {
        return m_strFirstQueueId;
    }

    public void setM_strFirstQueueId(String m_strFirstQueueId) {
        this.m_strFirstQueueId = m_strFirstQueueId;
    }

    public String getM_strFirstQueueName() {
        return m_strFirstQueueName;
    }

    public void setM_strFirstQueueName(String m_strFirstQueueName) {
        this.m_strFirstQueueName = m_strFirstQueueName;
    }

    public String getM_strLastQueueId() {
        return m_strLastQueueId;
    }

    public void setM_strLastQueueId(String m_strLastQueueId) {
        this.m_strLastQueueId = m_strLastQueueId;
    }

    public String getM_strLastqueueName() {
        return m_strLastqueueName;
    }

    public void setM_strLastqueueName(String m_strLastqueueName) {
        this.m_strLastqueueName = m_strLastqueueName;
    }

    public boolean isM_bDescending() {
        return m_bDescending;
    }

    public void setM_bDescending(boolean m_bDescending) {
        this.m_bDescending = m_bDescending;
    }

    public boolean isM_bEnableNextLink() {
        return m_bEnableNextLink;
    }

    public void setM_bEnableNextLink(boolean m_bEnableNextLink) {
        this.m_bEnableNextLink = m_bEnableNextLink;
    }

    public boolean isM_bEnablePreviousLink() {
        return m_bEnablePreviousLink;
    }

    public void setM_bEnablePreviousLink(boolean m_bEnablePreviousLink) {
        this.m_bEnablePreviousLink = m_bEnablePreviousLink;
    }

    public ArrayList<WDQueueInfo> getM_arrQueueList() {
        return m_arrQueueList;
    }

    public void setM_arrQueueList(ArrayList<WDQueueInfo> m_arrQueueList) {
        this.m_arrQueueList = m_arrQueueList;
    }

    public boolean isM_bSearchFromOutside() {
        return m_bSearchFromOutside;
    }

    public void setM_bSearchFromOutside(boolean m_bSearchFromOutside) {
        this.m_bSearchFromOutside = m_bSearchFromOutside;
    }

    public String getM_strQueuePrefixValue() {
        return m_strQueuePrefixValue;
    }

    public void setM_strQueuePrefixValue(String m_strQueuePrefixValue) {
        this.m_strQueuePrefixValue = m_strQueuePrefixValue;
    }

    public String getM_strComp_ins_id() {
        return m_strComp_ins_id;
    }

    public void setM_strComp_ins_id(String m_strComp_ins_id) {
        this.m_strComp_ins_id = m_strComp_ins_id;
    }

    public String getM_strQlistHeight() {
        return m_strQlistHeight;
    }

    public void setM_strQlistHeight(String m_strQlistHeight) {
        this.m_strQlistHeight = m_strQlistHeight;
    }

    public String getM_strQlistWidth() {
        return m_strQlistWidth;
    }

    public void setM_strQlistWidth(String m_strQlistWidth) {
        this.m_strQlistWidth = m_strQlistWidth;
    }

    public String getM_strShowUpdateBtnFlag() {
        return m_strShowUpdateBtnFlag;
    }

    public void setM_strShowUpdateBtnFlag(String m_strShowUpdateBtnFlag) {
        this.m_strShowUpdateBtnFlag = m_strShowUpdateBtnFlag;
    }

    public String getM_strPreferredQueueId() {
        return m_strPreferredQueueId;
    }

    public void setM_strPreferredQueueId(String m_strPreferredQueueId) {
        this.m_strPreferredQueueId = m_strPreferredQueueId;
    }

    public String getM_strActionComments() {
        return m_strActionComments;
    }

    public void setM_strActionComments(String m_strActionComments) {
        this.m_strActionComments = m_strActionComments;
    }

    /**
     * Reads the current m_strQueueListInfo into m_arrQueue, marks matching rows as preferred, and
     * then rewrites the string with ids only. The string sent to the server therefore reflects
     * whatever setPreferredQueueList or removeQueueList stored last.
     */
    private void prepareQueueListXML() {
        getM_parseQueueList();
        genXML_QueueList(1);
    }

    /**
     * Named like a getter, but it rebuilds m_arrQueue from m_strQueueListInfo and marks matching
     * rows in m_arrQueueList as preferred. It always returns "true". Each entry takes its id from
     * QueueId, falls back to ID, and becomes "-1" when neither is present.
     */
    public String getM_parseQueueList() {
        this.setM_arrQueue(new ArrayList());
        WDParser objParser = new WDParser(m_strQueueListInfo);
        WDParser subParser;
        String strTemp = "";
        String strID = "";
        String strName = "";
        int iListCount = 0;
        // Counts QueueInfo elements over the whole string. When the string has none, m_arrQueue
        // stays empty and no row is marked.
        iListCount = objParser.GetNoOfFields("QueueInfo", 0, this.getM_strQueueListInfo().length());
        if (iListCount > 0) {
            for (int iCount = 0; iCount < iListCount; iCount++) {
                // The parser keeps its position, so the first entry must be read with
                // GetFirstValueOf and later ones with GetNextValueOf, in order.
                if (iCount == 0) {
                    strTemp = objParser.GetFirstValueOf("QueueInfo", 0);
                } else {
                    strTemp = objParser.GetNextValueOf("QueueInfo");
                }
                subParser = new WDParser(strTemp);
                strID = subParser.GetStringValueOf("QueueId", "-1", true);
                if (strID.equals("-1")) {
                    strID = subParser.GetStringValueOf("ID", "-1", true);
                }
                strName = subParser.GetStringValueOf("Name", "", true);
                QueueInfo objQueue = new QueueInfo(strID, strName);
                getM_arrQueue().add(objQueue);
            }
            QueueInfo objQueueInfo;
            WDQueueInfo objWDQueueInfo;
            // Ids are compared case-insensitively, and only the first matching row is marked for
            // each preferred queue. Rows already marked are never cleared here.
            for (int iCnt = 0; iCnt < m_arrQueue.size(); iCnt++) {
                objQueueInfo = (QueueInfo) m_arrQueue.get(iCnt);
                for (int jCount = 0; jCount < m_arrQueueList.size(); jCount++) {
                    objWDQueueInfo = m_arrQueueList.get(jCount);
                    if (objQueueInfo.getM_strQueueID().equalsIgnoreCase(objWDQueueInfo.getM_strQueueId())) {
                        objWDQueueInfo.setM_bPreferredQueue(true);
                        break;
                    }
                }
            }
        }
        return "true";
    }

    /**
     * Rebuilds m_strQueueListInfo from m_arrQueue. Type 1 writes ids only and type 0 also writes
     * names, as decided by QueueInfo.getXML.
     */
    private void genXML_QueueList(int iType) {
        m_strQueueListInfo = "";
        m_strQueueListInfo = "<QueueList>";
        QueueInfo objQueue;
        String strTemp;
        for (int iCount = 0; iCount < getM_arrQueue().size(); iCount++) {
            objQueue = (QueueInfo) getM_arrQueue().get(iCount);
            strTemp = objQueue.getXML(iType);
            this.setM_strQueueListInfo(getM_strQueueListInfo().concat(strTemp));
        }
        m_strQueueListInfo += "</" + "QueueList" + ">";
    }
    public String getM_strUserID() {
        return m_strUserID;
    }

    public void setM_strUserID(String m_strUserID) {
        this.m_strUserID = m_strUserID;
    }
    public int getM_iAction() {
        return m_iAction;
    }

    public void setM_iAction(int m_iAction) {
        this.m_iAction = m_iAction;
    }

    public String getM_strAllQueueFlag() {
        return m_strAllQueueFlag;
    }

    public void setM_strAllQueueFlag(String m_strAllQueueFlag) {
        this.m_strAllQueueFlag = m_strAllQueueFlag;
    }

    public boolean isM_bNoRecordFound() {
        return m_bNoRecordFound;
    }

    public void setM_bNoRecordFound(boolean m_bNoRecordFound) {
        this.m_bNoRecordFound = m_bNoRecordFound;
    }

    public boolean isM_bShowSearchBar() {
        return m_bShowSearchBar;
    }

    public void setM_bShowSearchBar(boolean m_bShowSearchBar) {
        this.m_bShowSearchBar = m_bShowSearchBar;
    }

    public String getM_strErrorFlag() {
        return m_strErrorFlag;
    }

    public void setM_strErrorFlag(String m_strErrorFlag) {
        this.m_strErrorFlag = m_strErrorFlag;
    }   

    public String getM_strProcessDefId() {
        return m_strProcessDefId;
    }

    public void setM_strProcessDefId(String m_strProcessDefId) {
        this.m_strProcessDefId = m_strProcessDefId;
    }

    public String getM_strProcessName() {
        return m_strProcessName;
    }

    public void setM_strProcessName(String m_strProcessName) {
        this.m_strProcessName = m_strProcessName;
    }

    public boolean isM_bshowLocalizedName() {
        return m_bshowLocalizedName;
    }

    public void setM_bshowLocalizedName(boolean m_bshowLocalizedName) {
        this.m_bshowLocalizedName = m_bshowLocalizedName;
    }
    
    /**
     * An id and name pair for one preferred queue, held in m_arrQueue and written back as a
     * QueueInfo element.
     */
    public static class QueueInfo implements Serializable {

        private String m_strQueueID;
        private String m_strQueueName;

        public QueueInfo(String strQueueID, String strQueueName) {
            m_strQueueID = strQueueID;
            m_strQueueName = strQueueName;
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

        /**
         * Type 0 writes QueueId and Name. Any other type writes QueueId only.
         */
        public String getXML(int iType) {
            WFInputXml wfInputXml = new WFInputXml();
            wfInputXml.appendTagStart("QueueInfo");
            wfInputXml.appendTagAndValue("QueueId", m_strQueueID);
            if (iType == 0) {
                wfInputXml.appendTagAndValue("Name", m_strQueueName);
            }
            wfInputXml.appendTagEnd("QueueInfo");
            return wfInputXml.toString();
        }
    }
    /**
     * Builds the list string from m_arrQueue and appends m_strPreferredQueueId as one more id-only
     * entry, without adding it to m_arrQueue. m_arrQueue must already have been built, because it
     * starts as null. An id already in the list appears twice in the string.
     */
    public void setPreferredQueueList() {
        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
        m_strQueueListInfo = "";
        m_strQueueListInfo = "<QueueList>";
        QueueInfo objQueue;
        String strTemp;
        for (int iCount = 0; iCount < getM_arrQueue().size(); iCount++) {
            objQueue = (QueueInfo) getM_arrQueue().get(iCount);
            strTemp = objQueue.getXML(1);
            this.setM_strQueueListInfo(getM_strQueueListInfo().concat(strTemp));
        }
        m_strQueueListInfo += "<" + "QueueInfo" + ">" + "<" + "QueueId" + ">" + m_strPreferredQueueId + "</" + "QueueId" + ">" + "</" + "QueueInfo" + ">";

        m_strQueueListInfo += "</" + "QueueList" + ">";

    }
    
    /**
     * Sends the preferred-queue list stored in m_strQueueListInfo and sets the error state from
     * the reply. A thrown exception shows its message as an error. The queue rows on screen are
     * not reloaded.
     */
    public String setPreferredQueue() {
        try {
            m_bErrorFlag = false;
            m_strErrorMsg = "";
            setM_strErrorFlag("");
            
            String strInXml = this.generateXML_WFSetPreferredQueueList();
            
            String strOutXml = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            
            parseXML_WFSetPreferredQueueList(strOutXml);
            
        } catch (Exception e) {
            m_bErrorFlag = true;
            m_strErrorMsg = e.getMessage();
            setM_strErrorFlag("error");
        }
        return "";
    }
    
    /**
     * Operation N is sent with the id-only list produced by prepareQueueListXML. The session tag
     * in this request is spelled SessionID, unlike the other requests built here.
     */
    private String generateXML_WFSetPreferredQueueList() {
        WFInputXml wfInputXml = new WFInputXml();
        try {
            wfInputXml.appendStartCallName("WFSetPreferredQueueList", "Input");
            wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
            wfInputXml.appendTagAndValue("RightFlag", WDUtility.GetRightString());
            wfInputXml.appendTagAndValue("Operation", "N");
            
            // Must run before appendXML below, because it rewrites m_strQueueListInfo, which is
            // the text embedded in the request.
            this.prepareQueueListXML();
            
            wfInputXml.appendXML(this.getM_strQueueListInfo());
            wfInputXml.appendEndCallName("WFSetPreferredQueueList", "Input");
            
        } catch (Exception ex) {
        }
        return wfInputXml.toString();
    }
    
    /**
     * Main code 0 clears the error state. Any other code shows the reply's error message. It
     * always returns "".
     */
    private String parseXML_WFSetPreferredQueueList(String outXml) {
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(outXml);
        if (objStatus.getM_iMainCode() == 0) {
            m_bErrorFlag = false;
            m_strErrorMsg = "";
            setM_strErrorFlag("");
        } else {
            m_bErrorFlag = true;
            m_strErrorMsg = objStatus.getM_strErrorMsg();
            setM_strErrorFlag("error");
        }
        return "";
    }
    public String getM_strQueueListInfo() {
        return m_strQueueListInfo;
    }
    
    public void setM_strQueueListInfo(String m_strQueueListInfo) {
        this.m_strQueueListInfo = m_strQueueListInfo;
    }

    public ArrayList getM_arrQueue() {
        return m_arrQueue;
    }

    public void setM_arrQueue(ArrayList m_arrQueue) {
        this.m_arrQueue = m_arrQueue;
    }
    /**
     * Removes the first entry in m_arrQueue whose id matches m_strPreferredQueueId, ignoring case.
     * It unmarks the first matching row on screen, then rewrites m_strQueueListInfo with ids only,
     * so a following setPreferredQueue sends the shorter list.
     */
    public void removeQueueList() {
        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
        QueueInfo objQueueInfo;
        WDQueueInfo wdQueueInfo;
        for (int iCount = 0; iCount < m_arrQueue.size(); iCount++) {
            objQueueInfo = (QueueInfo) m_arrQueue.get(iCount);
            if (objQueueInfo.getM_strQueueID().equalsIgnoreCase(getM_strPreferredQueueId())) {
                // The loop stops straight after removing, so the index shift caused by remove
                // never skips an entry.
                getM_arrQueue().remove(iCount);
                break;
            }
        }
        for (int iCount = 0; iCount < m_arrQueueList.size(); iCount++) {
            wdQueueInfo = (WDQueueInfo) m_arrQueueList.get(iCount);
            if (wdQueueInfo.getM_strQueueId().equalsIgnoreCase(m_strPreferredQueueId)) {
                wdQueueInfo.setM_bPreferredQueue(false);
                break;
            }
        }

        this.genXML_QueueList(1);//Preferred Queue List..

    }

    public String getM_strOpenedFor() {
        return m_strOpenedFor;
    }

    public void setM_strOpenedFor(String m_strOpenedFor) {
        this.m_strOpenedFor = m_strOpenedFor;
    }

    /**
     * Clears both prefixes and the process filter and restores the all-processes label, then
     * fetches the first batch. m_bSearchFromOutside keeps its value, but both prefix sources are
     * now empty.
     */
    public void refreshQueueMgmt() {
        this.m_strQueuePrefix="";
        m_strQueuePrefixValue="";
        m_strProcessName=WDUtility.GetRSBMessage("LABEL_ALLPROCESSES", "WDGEN");
        m_strProcessDefId="";
        setM_iAction(0);
        this.FetchQueueList();
    }

}
