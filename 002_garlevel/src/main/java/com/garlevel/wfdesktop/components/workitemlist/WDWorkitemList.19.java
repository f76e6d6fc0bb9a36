package com.garlevel.wfdesktop.components.workitemlist;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.list.WDQueryList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIPanel;
import javax.faces.model.SelectItem;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;
import nu.xom.ValidityException;

@ViewScoped
@ManagedBean
public class WDWorkitemList extends com.garlevel.wfdesktop.baseclasses.WDBaseBean implements Serializable {

    /**
     * Rebuilds m_QueueMap from scratch, but m_arrQueueSelectList is only appended to, so calling
     * this twice on the same bean repeats every select item while the map holds one entry per id.
     */
    public void parse_GetQueueList(String strOutXml) {
        Builder parser = new Builder();
        Document doc = null;
        Element rootElement = null;
        String strQProcessName = "";
        WDCallStatus objStatus = new com.garlevel.wfdesktop.util.WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        ArrayList<WDQueueInfo> tempQueueList = new ArrayList<WDQueueInfo>();
        // The map is replaced before parsing, so a failed parse still leaves the two fixed entries
        // added below and nothing from the server.
        m_QueueMap = new HashMap<String, com.garlevel.wfdesktop.baseclasses.WDQueueInfo>();
        // Fixed first entry with id "N" is the "please select" prompt. It always heads the select
        // list, ahead of "My Queue" and the server queues.
        WDQueueInfo objMyQueueInfo = new com.garlevel.wfdesktop.baseclasses.WDQueueInfo();
        objMyQueueInfo.setM_strQueueName(com.garlevel.wfdesktop.util.WDUtility.GetRSBMessage("PLEASE_SELECT_A_QUEUE", "wdgen"));
        objMyQueueInfo.setM_strShortQueueName(com.garlevel.wfdesktop.util.WDUtility.GetRSBMessage("PLEASE_SELECT_A_QUEUE", "wdgen"));
        objMyQueueInfo.setM_strQueueId("N");
        objMyQueueInfo.setM_strQueueType("");
        objMyQueueInfo.setM_strOrderBy("");
        objMyQueueInfo.setM_strSortOrder("");
        objMyQueueInfo.setM_strAllowReassignment("");
        m_QueueMap.put(objMyQueueInfo.getM_strQueueId(), objMyQueueInfo);
        m_arrQueueSelectList.add(new SelectItem(objMyQueueInfo.getM_strQueueId(), objMyQueueInfo.getM_strQueueName()));
        // Fixed second entry with id "0" is "My Queue". Unlike the prompt, it carries OrderBy "2".
        // A server queue whose ID is "N" or "0" replaces this map entry but still adds a second
        // select item.
        objMyQueueInfo = new com.garlevel.wfdesktop.baseclasses.WDQueueInfo();
        objMyQueueInfo.setM_strQueueName(com.garlevel.wfdesktop.util.WDUtility.GetRSBMessage("LABEL_MYQUEUE", "wdgen"));
        objMyQueueInfo.setM_strShortQueueName(com.garlevel.wfdesktop.util.WDUtility.GetRSBMessage("LABEL_MYQUEUE", "wdgen"));
        objMyQueueInfo.setM_strQueueId("0");
        objMyQueueInfo.setM_strQueueType("");
        objMyQueueInfo.setM_strOrderBy("2");
        objMyQueueInfo.setM_strSortOrder("");
        objMyQueueInfo.setM_strAllowReassignment("");
        m_QueueMap.put(objMyQueueInfo.getM_strQueueId(), objMyQueueInfo);
        m_arrQueueSelectList.add(new SelectItem(objMyQueueInfo.getM_strQueueId(), objMyQueueInfo.getM_strQueueName()));

        int iTotalCount = 0;
        try {
            doc = parser.build(new StringReader(strOutXml));

            rootElement = doc.getRootElement();

            Element QueueList = rootElement.getFirstChildElement("QueueList");
            Element TotalCount = rootElement.getFirstChildElement("TotalCount");


            // TotalCount and QueueList are only read on main code 0. If either element is missing,
            // the resulting NullPointerException lands in the outer catch.
            if (objStatus.getM_iMainCode() == 0) {
                iTotalCount = Integer.parseInt(TotalCount.getValue());

                Elements QueueElements = QueueList.getChildElements("QueueInfo");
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
                String localizedName = "";
                String strRefreshInterval = "";

                // Every field is reset at the top of each pass, so an optional element missing
                // from one QueueInfo yields "" rather than the previous queue's value.
                for (int iCount = 0; iCount < iTotalQueues; iCount++) {
                    Element QueueInfo = QueueElements.get(iCount);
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
                    strRefreshInterval = "";
                    localizedName = "";

                    // ID, Name and Type are treated as required. If one is absent, the exception
                    // aborts the whole loop, and because queues are staged in tempQueueList, none
                    // of the server queues get published.
                    Element QueueId = QueueInfo.getFirstChildElement("ID");
                    strQueueId = QueueId.getValue();
                    Element QueueName = QueueInfo.getFirstChildElement("Name");
                    strQueueName = QueueName.getValue().trim();
                    // The display name is shortened to 25 characters, while the full name is kept
                    // for the select list label.
                    strShortQueueName = getShortNameTest(strQueueName, 25);
                    strQProcessName = com.garlevel.wfdesktop.util.WDUtility.getValueFromTag(QueueInfo, "QProcessName");

                    Element QueueAssignment = QueueInfo.getFirstChildElement("AssignmentInfo");
                    if (QueueAssignment != null) {
                        strQueueAssignment = QueueAssignment.getValue();
                    }
                    // A non-empty AssignmentInfo is taken as an end date and shown as "TILL
                    // <date>"; an empty or absent value means a permanent assignment.
                    if (strQueueAssignment != null && !strQueueAssignment.equalsIgnoreCase("")) {
                        // If the date cannot be reformatted to the session's format, the error is
                        // logged and the raw server value is still shown after the "TILL" prefix.
                        try {
                            strQueueAssignment = com.garlevel.wfdesktop.util.WDUtility.reverseDate(strQueueAssignment, com.garlevel.wfdesktop.util.WDUtility.getGenRSB(), m_objWDSession.getM_strDateFormat());
                        } catch (Exception ex) {
                            com.garlevel.wfdesktop.util.WDUtility.printErr(ex.getMessage(), ex);
                        }
                        strQueueAssignment = com.garlevel.wfdesktop.util.WDUtility.GetRSBMessage("TILL", "WDGEN") + "  " + strQueueAssignment;
                    } else {
                        strQueueAssignment = com.garlevel.wfdesktop.util.WDUtility.GetRSBMessage("PERMANENT", "WDGEN");

                    }
                    Element QueueType = QueueInfo.getFirstChildElement("Type");
                    strQueueType = QueueType.getValue();
                    Element AllowReassignment = QueueInfo.getFirstChildElement("AllowReassignment");
                    if (AllowReassignment != null) {
                        strAllowReassignment = AllowReassignment.getValue();
                    }
                    Element PendingActions = QueueInfo.getFirstChildElement("PendingActions");
                    if (PendingActions != null) {
                        strPendingActions = PendingActions.getValue();
                    }

                    Element RefreshInterval = QueueInfo.getFirstChildElement("RefreshInterval");
                    if (RefreshInterval != null) {
                        strRefreshInterval = RefreshInterval.getValue();
                    }

                    Element OrderBy = QueueInfo.getFirstChildElement("OrderBy");
                    if (OrderBy != null) {
                        strOrderBy = OrderBy.getValue();
                    }
                    Element SortOrder = QueueInfo.getFirstChildElement("SortOrder");
                    if (SortOrder != null) {
                        strSortOrder = SortOrder.getValue();
                    }
                    if (QueueInfo.getFirstChildElement("EntityName") != null) {
                        localizedName = QueueInfo.getFirstChildElement("EntityName").getValue();
                    }
                    WDQueueInfo objQueueInfo = new com.garlevel.wfdesktop.baseclasses.WDQueueInfo();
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
                    // The refresh interval is kept only when the cabinet's AutoRefresh setting is
                    // "Y", with "N" as the default. Otherwise the queue keeps WDQueueInfo's own
                    // default. The setting is looked up once per queue.
                    if ("Y".equalsIgnoreCase(WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "AutoRefresh", "N"))) {
                        objQueueInfo.setM_strRefreshInterval(strRefreshInterval);
                    }
                    objQueueInfo.setM_strLocalizedName(localizedName);
                    objQueueInfo.setM_bShowLocalized(false);
                    tempQueueList.add(objQueueInfo);
                    strQueueAssignment = "";
                }

                // Copying into the map and list happens only after every QueueInfo parsed, so the
                // list is never left half-filled with server queues.
                for (int iCount = 0; iCount <= tempQueueList.size() - 1; iCount++) {
                    m_QueueMap.put(tempQueueList.get(iCount).getM_strQueueId(), tempQueueList.get(iCount));
                    m_arrQueueSelectList.add(new SelectItem(tempQueueList.get(iCount).getM_strQueueId(), tempQueueList.get(iCount).getM_strQueueName()));
                }
            } else if (objStatus.getM_iMainCode() == 18) {
            }
        } catch (Exception ex) {
            com.garlevel.wfdesktop.util.WDUtility.printErr(ex.getMessage(), ex);
        }
    }

    /**
     * Network and broker failures are swallowed and "" is returned. A caller that passes the
     * result to parseXML_SetPreferencesForLastSearch gets a parse exception for the empty
     * document.
     */
    public String WFSetPreferencesForLastSearch(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId, String strOperationFlag, String strObjectData, String strObjectId) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFSetPreferences", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendTagAndValue("OperationFlag", strOperationFlag);
        wfInputXml.appendTagStart("ObjectInfo");
        wfInputXml.appendTagAndValue("ObjectId", strObjectId);
        // ObjectName is the user index followed by "M,S", with ObjectType "M,S".
        // ParseXml_GetPreferenceForLastSearch finds the saved entry by comparing against exactly
        // these two strings, so both places must change together.
        String objname = m_objWDSession.getM_objUserInfo().getM_strUserIndex() + "M,S";
        wfInputXml.appendTagAndValue("ObjectName", objname);
        wfInputXml.appendTagAndValue("ObjectType", "M,S");
        wfInputXml.appendTagAndValue("Data", strObjectData);
        
        
        wfInputXml.appendTagEnd("ObjectInfo");
        wfInputXml.appendEndCallName("WFSetPreferences", "Input");

        String strOutputXml = "";
        try {
            
            strOutputXml = com.garlevel.wfdesktop.xmlapi.WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
            
            
        } catch (IOException ex) {        
            
        } catch (WFException ex) {          
           
        } catch (Exception ex) {
           
        }

        return strOutputXml;
    }

    /**
     * Clears the error state first, so a success leaves m_bError false. Malformed XML propagates
     * to the caller instead of setting m_bError.
     */
    public void parseXML_SetPreferencesForLastSearch(String strOutXml) throws ParsingException, IOException, ParseException {
        m_bError = false;
        m_strErrorMsg = "";
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutXml));
        Element root = doc.getRootElement();
        WDCallStatus objStatus = new com.garlevel.wfdesktop.util.WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        if (objStatus.getM_iMainCode() == 0) {
            Element pref = root.getFirstChildElement("Preference");
            String objectId = pref.getFirstChildElement("ObjectId").getValue();

            // The returned ObjectId must be stored before GetPreferencesForLastSearch runs,
            // because GenerateXml_GetPreferenceForLastSearch puts it into the request.
            m_objWDSession.getM_objPreferences().setM_strObjectIdOrderForLastSearch(objectId);
            GetPreferencesForLastSearch();

        } else if (objStatus.getM_iMainCode() == 11) {
            m_strErrorMsg = objStatus.getM_strSubject();
            m_bError = true;
        } else {
            m_bError = true;
            m_strErrorMsg = objStatus.getM_strSubject();
        }

    }

    /**
     * Any failure, including a non-numeric server port in the cabinet info, is swallowed, leaving
     * the session preferences as they were.
     */
    public void GetPreferencesForLastSearch() {
        String strInputXml = GenerateXml_GetPreferenceForLastSearch();
        String strOutputXml = "";
        try {

            strOutputXml = com.garlevel.wfdesktop.xmlapi.WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            ParseXml_GetPreferenceForLastSearch(strOutputXml);

        } catch (Exception ex) {
        }
    }

    /**
     * Malformed XML is thrown before the try block and reaches the caller. Errors raised while
     * walking the parsed document are swallowed silently.
     */
    public void ParseXml_GetPreferenceForLastSearch(String strOutputXml) throws ParsingException, ValidityException, IOException {
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutputXml));
        Element rootNode = doc.getRootElement();
        Element prefs = rootNode.getFirstChildElement("Preferences");
        WDCallStatus objStatus = new com.garlevel.wfdesktop.util.WDCallStatus();
        objStatus.populateCallStatus(strOutputXml);
        try {
            if (objStatus.getM_iMainCode() == 0) {
                String objname = m_objWDSession.getM_objUserInfo().getM_strUserIndex() + "M,S";
                Elements pref = prefs.getChildElements("Preference");
                int Pcount = pref.size();

                // Every Preference matching this user's name and type "M,S" is applied in order,
                // so when several match, the last one's ObjectId and criteria win.
                for (int i = 0; i < Pcount; i++) {
                    if (!(pref.get(i).getFirstChildElement("ObjectType") == null || pref.get(i).getFirstChildElement("ObjectName") == null)) {
                        if ((pref.get(i).getFirstChildElement("ObjectName").getValue().equals(objname) && (pref.get(i).getFirstChildElement("ObjectType").getValue().equals("M,S")))) {

                            if (pref.get(i).getFirstChildElement("ObjectId") != null) {
                                m_objWDSession.getM_objPreferences().setM_strObjectIdOrderForLastSearch(pref.get(i).getFirstChildElement("ObjectId").getValue());
                            }
                            Element Data = pref.get(i).getFirstChildElement("Data");
                            if (Data != null) {
                                Element SearchData = Data.getFirstChildElement("SearchData");

                                if (SearchData != null) {
                                    // An empty LastSearchCriteria does not overwrite criteria
                                    // already held in the session preferences.
                                    if (SearchData.getFirstChildElement("LastSearchCriteria") != null && !SearchData.getFirstChildElement("LastSearchCriteria").getValue().isEmpty()) {
                                        m_objWDSession.getM_objPreferences().setM_strLastSearchCriteria(SearchData.getFirstChildElement("LastSearchCriteria").getValue());
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (objStatus.getM_iMainCode() == 11) {
                m_bError = true;
                m_strErrorMsg = objStatus.getM_strSubject();
            } else {
                m_bError = true;
                m_strErrorMsg = objStatus.getM_strErrorMsg();
            }
        } catch (Exception e) {
        }
    }

    public String GenerateXml_GetPreferenceForLastSearch() {
        WFInputXml wfInputXml = new WFInputXml();

        wfInputXml.appendStartCallName("WFGetPreferences", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ZipBuffer", com.garlevel.wfdesktop.util.WDUtility.GetZipBuffer());
        wfInputXml.appendTagAndValue("ObjectId", m_objWDSession.getM_objPreferences().getM_strObjectIdOrderForLastSearch());
        wfInputXml.appendTagAndValue("ObjectName", "");
        wfInputXml.appendTagAndValue("ObjectType", "");
        wfInputXml.appendEndCallName("WFGetPreferences", "Input");

        return wfInputXml.toString();
    }

    /**
     * Produces only the SearchData fragment with no call wrapper, suitable as the Data value of
     * WFSetPreferencesForLastSearch. Unless set elsewhere, m_strSearchCriteria holds "0".
     */
    public String generate_LastSearchCriteriaXml() {
        String orderXml = "";
        WFInputXml inputXml = new com.garlevel.wfdesktop.xmlapi.WFInputXml();
        inputXml.appendTagStart("SearchData");
        inputXml.appendTagAndValue("LastSearchCriteria", m_strSearchCriteria);
        inputXml.appendTagEnd("SearchData");
        return inputXml.toString();
    }

    public List getM_arrQueueSelectList() {
        return m_arrQueueSelectList;
    }

    public void setM_arrQueueSelectList(List m_arrQueueSelectList) {
        this.m_arrQueueSelectList = m_arrQueueSelectList;
    }

    /**
     * Fetches stored queries of object type "Q" with empty id and name. On failure, m_arrQueryList
     * keeps its previous contents.
     */
    public void updateQueryArray() {
        String strObjectId = "";
        String strObjectName = "";
        WDQueryList objWDQueryList = new WDQueryList();
        try {
            m_arrQueryList = objWDQueryList.GetPreferences(m_objWDSession, strObjectId, strObjectName, "Q", "");
        } catch (Exception e) {
         
        }
    }

    /**
     * Any failure sets m_bError with an empty message, so callers cannot distinguish the cause
     * from this bean's state.
     */
    public void WFGetReminders() {
        String strInputXml = "";
        String strOutputXml = "";

        try {
            strInputXml = this.generateXML_GetReminders();
            strOutputXml = com.garlevel.wfdesktop.xmlapi.WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));

            this.parseXML_GetReminders(strOutputXml);
        } catch (Exception ex) {
            m_bError = true;
            m_strErrorMsg = "";
        }
    }

    public String generateXML_GetReminders() {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetReminders", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("DataFlag", "N");
        wfInputXml.appendEndCallName("WFGetReminders", "Input");
        return wfInputXml.toString();
    }

    /**
     * The reminder count and its flag are cleared before the status check, so an error response
     * leaves both at zero/false rather than at the last value.
     */
    public void parseXML_GetReminders(String strOutputXml) throws IOException, ParsingException {

        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutputXml));
        Element root = doc.getRootElement();
        WDCallStatus objStatus = new com.garlevel.wfdesktop.util.WDCallStatus();
        objStatus.populateCallStatus(strOutputXml);
        m_bHaveReminderCount = false;
        m_iReminderCount = 0;

        if (objStatus.getM_iMainCode() == 0) {
            Element Count = root.getFirstChildElement("Count");
            // A missing or empty Count leaves the count at 0. A non-numeric one throws
            // NumberFormatException out of this method.
            if (Count != null && !Count.getValue().isEmpty()) {
                this.m_iReminderCount = Integer.parseInt(Count.getValue());
                this.m_bHaveReminderCount = true;
            }

            // m_bHaveReminderCount is true only when a positive, or at least non-zero, count was
            // parsed. A Count of "0" keeps it false.
            if (m_iReminderCount == 0) {
                this.m_bHaveReminderCount = false;
            }

        } else {
            m_bError = true;
            m_strErrorMsg = objStatus.getM_strErrorMsg();
        }
    }

    public String getM_strHoldFlag() {
        return m_strHoldFlag;
    }

    public void setM_strHoldFlag(String m_strHoldFlag) {
        this.m_strHoldFlag = m_strHoldFlag;
    }

    public String getM_strUnholdFlag() {
        return m_strUnholdFlag;
    }

    public void setM_strUnholdFlag(String m_strUnholdFlag) {
        this.m_strUnholdFlag = m_strUnholdFlag;
    }

    public String getM_strMainCode() {
        return m_strMainCode;
    }

    public void setM_strMainCode(String m_strMainCode) {
        this.m_strMainCode = m_strMainCode;
    }

    public String getM_strOprPattern() {
        return m_strOprPattern;
    }

    public void setM_strOprPattern(String m_strOprPattern) {
        this.m_strOprPattern = m_strOprPattern;
    }

    public int getM_iReminderCount() {
        return m_iReminderCount;
    }

    public void setM_iReminderCount(int m_iReminderCount) {
        this.m_iReminderCount = m_iReminderCount;
    }

    public boolean isM_bHaveReminderCount() {
        return m_bHaveReminderCount;
    }

    public void setM_bHaveReminderCount(boolean m_bHaveReminderCount) {
        this.m_bHaveReminderCount = m_bHaveReminderCount;
    }

    public String getM_strReminderRefreshInterval() {
        return m_strReminderRefreshInterval;
    }

    public void setM_strReminderRefreshInterval(String m_strReminderRefreshInterval) {
        this.m_strReminderRefreshInterval = m_strReminderRefreshInterval;
    }
    /**
     * Marked transient so the UI component is not serialized with the view-scoped bean. After
     * deserialization it is null until the setter binds it again.
     */
    private transient UIPanel m_pnlInnerPref2;
    private WDSession m_objWDSession;
    private String m_strErrorMsg = "";
    private boolean m_bError = false;
    private String m_strMainCode = "0";
    private String m_strSearchCriteria = "0";
    private ArrayList m_arrQueryList = new ArrayList();
    private String m_strOprPattern = "";
    private Map<String, WDQueueInfo> m_QueueMap = new HashMap<String, com.garlevel.wfdesktop.baseclasses.WDQueueInfo>();
    private List m_arrQueueSelectList = new ArrayList<SelectItem>();
    private String m_strHoldFlag = "";
    private String m_strUnholdFlag = "";
    private int m_iReminderCount;
    private String m_strReminderRefreshInterval = "";
    private boolean m_bHaveReminderCount = false;

    public UIPanel getM_pnlInnerPref2() {
        return m_pnlInnerPref2;
    }

    public void setM_pnlInnerPref2(UIPanel m_pnlInnerPref2) {
        this.m_pnlInnerPref2 = m_pnlInnerPref2;
    }
}
