/*
 * A JSF view-scoped bean that shows and deletes work-audit assignments for a list of users passed
 * in the request. On each evaluation, getM_strInit clears state, reads the Action, userids and
 * usernames parameters, selects the first user, sets the paging flags and loads that user's
 * audits. previous and Next move one shared index through the parallel id and name lists and
 * reload the audits. Loading builds a WFGetUserWorkAudit request, sends it through WFCallBroker to
 * the host and port in the session's cabinet info, and parses the reply into WDSetWorkAuditBase
 * rows. Delete sends one selected row as a WFSetUserWorkAudit call with operation D, then reloads
 * the list if the call succeeds.
 */
package com.garlevel.wfdesktop.components.usermgmt;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.faces.application.Application;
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
 * Being view-scoped, the index, the user lists and the loaded rows persist across postbacks of the
 * same view, so Next, previous and Delete act on what the last load left behind.
 */
@ManagedBean
@ViewScoped
public class WDSetWorkAudit implements Serializable {
    /**
     * Resolved in the constructor; supplies the cabinet name, session id, server IP and server
     * port used by both calls.
     */
    private WDSession m_objWDSession;
    private String m_strErrorMsg = "";
    /**
     * Set for failures and for every main code other than 0 and 18; code 18 sets m_bNoRecord
     * instead.
     */
    private boolean m_bError = false;
    private boolean m_bNoRecord=false;
    /**
     * Returned unchanged by its getter, which is used as a hook to run initialization whenever the
     * view evaluates it.
     */
    private String m_strInit = "";
    /**
     * Only the value 1 triggers reading the user lists and loading audits.
     */
    private int m_iAction = 0;
    private String m_strCurrentUserId = "";
    private String m_strCurrentUserName = "";
    private boolean m_bRenderTable=false;
    /**
     * Replaced with a new list at the start of every parse, so it stays null until the first parse
     * attempt.
     */
    private ArrayList m_arrAuditorList;
    /**
     * Paired by position with m_arrUserId; entry i of each list describes the same user, selected
     * by m_iCurrentIndex.
     */
    private ArrayList m_arrUserName = new ArrayList();
    private ArrayList m_arrUserId = new ArrayList();
    private boolean m_bEnablePrevButton = false;
    private boolean m_bEnableNextButton = false;
    /**
     * Zero-based position into both user lists, reset to 0 by getM_strInit.
     */
    private int m_iCurrentIndex = 0;
    
    /**
     * One auditor assignment row as returned by the server, with all values kept as the strings
     * received.
     */
    public static class WDSetWorkAuditBase implements Serializable {
        private String m_strAuditorName = "";
        private String m_strAuditorId = "";
        private String m_strPercentageAudit = "";
        private String m_strActivityId = "";
        private String m_strActivityName = "";
        private String m_strProcessDefinitionId = "";
        private String m_strProcessName = "";
        private String m_strVersion = "";
        /**
         * Always false when a row is parsed; Delete reads it to find the single row to remove.
         */
        private boolean m_bSelectedAudit = false;

        
        public String getM_strAuditorName() {
            return m_strAuditorName;
        }

        public void setM_strAuditorName(String m_strAuditorName) {
            this.m_strAuditorName = m_strAuditorName;
        }

        public String getM_strAuditorId() {
            return m_strAuditorId;
        }

        public void setM_strAuditorId(String m_strAuditorId) {
            this.m_strAuditorId = m_strAuditorId;
        }

        public String getM_strPercentageAudit() {
            return m_strPercentageAudit;
        }

        public void setM_strPercentageAudit(String m_strPercentageAudit) {
            this.m_strPercentageAudit = m_strPercentageAudit;
        }

        public String getM_strActivityId() {
            return m_strActivityId;
        }

        public void setM_strActivityId(String m_strActivityId) {
            this.m_strActivityId = m_strActivityId;
        }

        public String getM_strActivityName() {
            return m_strActivityName;
        }

        public void setM_strActivityName(String m_strActivityName) {
            this.m_strActivityName = m_strActivityName;
        }

        public String getM_strProcessDefinitionId() {
            return m_strProcessDefinitionId;
        }

        public void setM_strProcessDefinitionId(String m_strProcessDefinitionId) {
            this.m_strProcessDefinitionId = m_strProcessDefinitionId;
        }

        public String getM_strProcessName() {
            return m_strProcessName;
        }

        public void setM_strProcessName(String m_strProcessName) {
            this.m_strProcessName = m_strProcessName;
        }

        public String getM_strVersion() {
            return m_strVersion;
        }

        public void setM_strVersion(String m_strVersion) {
            this.m_strVersion = m_strVersion;
        }

        public boolean isM_bSelectedAudit() {
            return m_bSelectedAudit;
        }

        public void setM_bSelectedAudit(boolean m_bSelectedAudit) {
            this.m_bSelectedAudit = m_bSelectedAudit;
        }
    }

    /**
     * Uses the EL expression #{wDSession} on the current FacesContext, so the bean can only be
     * constructed while a JSF request is active.
     */
    public WDSetWorkAudit() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        Application application = facesContext.getApplication();
        this.m_objWDSession = (WDSession) application.evaluateExpressionGet(
                FacesContext.getCurrentInstance(), "#{wDSession}",
                WDSession.class);
    }

    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
    }

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }

    public String getM_strErrorMsg() {
       return m_strErrorMsg;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    public boolean isM_bError() {
        return m_bError;
    }

    /**
     * Runs on every evaluation of the getter, so it resets and reloads each time the view reads
     * it. Example: userids "u1,u2,u3" gives [u1,u2,u3] with u1 current, Next enabled and Previous
     * disabled. StringTokenizer drops empty tokens, so "a,,b" yields two entries. A non-numeric
     * Action throws NumberFormatException, and the catch turns it into the error flag and message.
     */
    public String getM_strInit() {
        try{
            m_bError=false;
            m_bNoRecord=false;
            m_strErrorMsg="";
            m_bRenderTable=false;
            m_bEnableNextButton = false;
            m_bEnablePrevButton = false;
            m_iCurrentIndex=0;
            setM_arrUserId(new ArrayList());
            setM_arrUserName(new ArrayList());
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            // A parameter counts as present only if it is non-null, not the text "null" in any
            // case, and not empty.
            if(request!=null && request.getParameter("Action")!=null && !request.getParameter("Action").equalsIgnoreCase("null")&& !request.getParameter("Action").equalsIgnoreCase("")){
                m_iAction=Integer.parseInt(request.getParameter("Action"));
                if(m_iAction==1){
                    if(request.getParameter("userids")!=null && !request.getParameter("userids").equalsIgnoreCase("null")&& !request.getParameter("userids").equalsIgnoreCase("")){
                        String strTmp = request.getParameter("userids");
                        StringTokenizer strtok = new StringTokenizer(strTmp, ",");
                        while (strtok.hasMoreTokens()) {
                            m_arrUserId.add(strtok.nextToken());    
                        }                        
                        // The index is always 0 here, so the first listed user becomes current.
                        m_strCurrentUserId=(String)m_arrUserId.get(m_iCurrentIndex);
                    }else{
                        m_strCurrentUserId="";
                    }
                    if(request.getParameter("usernames")!=null && !request.getParameter("usernames").equalsIgnoreCase("null")&& !request.getParameter("usernames").equalsIgnoreCase("")){
                        String strTmp = request.getParameter("usernames");
                        StringTokenizer strtok = new StringTokenizer(strTmp, ",");
                        while (strtok.hasMoreTokens()) {
                            m_arrUserName.add(strtok.nextToken());    
                        }                        
                        m_strCurrentUserName=(String)m_arrUserName.get(m_iCurrentIndex);
                    }else{
                        m_strCurrentUserName="";
                    }
                    // Button state depends only on the size of the id list.
                    EnableDisableButton();
                    WFGetUserWorkAudit();
                }
            }
        }catch(Exception e){
            m_bError=true;
            m_strErrorMsg=e.getMessage();
        }
        return m_strInit;
    }

    /**
     * Stays on the first user if already there, but still reloads. Both lists need an entry at the
     * index; get on an empty list throws IndexOutOfBoundsException.
     */
    public String previous(){
        if (m_iCurrentIndex != 0) {
            m_iCurrentIndex--;
        }
        m_strCurrentUserId=(String)m_arrUserId.get(m_iCurrentIndex);
        m_strCurrentUserName=(String)m_arrUserName.get(m_iCurrentIndex);
        EnableDisableButton();
        WFGetUserWorkAudit();
        return "";
    }
    
    /**
     * Advances only if both lists have a later entry, so the shorter list caps navigation.
     * Example: with 3 ids and 2 names, the index stops at 1.
     */
    public String Next(){
        if (m_iCurrentIndex < (m_arrUserId.size()-1) && m_iCurrentIndex < (m_arrUserName.size()-1)) {
            m_iCurrentIndex++;
        }
        m_strCurrentUserId=(String)m_arrUserId.get(m_iCurrentIndex);
        m_strCurrentUserName=(String)m_arrUserName.get(m_iCurrentIndex);
        EnableDisableButton();
        WFGetUserWorkAudit();
        return "";
    }
    
    /**
     * Example with 3 ids: index 0 gives next=true and prev=false, index 1 enables both, and index
     * 2 gives next=false and prev=true.
     */
    private void EnableDisableButton() {
        int iSize=m_arrUserId.size();
        if (m_iCurrentIndex <iSize-1) {
            m_bEnableNextButton = true;
        } else {
            m_bEnableNextButton = false;
        }
        if(m_iCurrentIndex  > 0) {
            m_bEnablePrevButton = true;
        } else {
            m_bEnablePrevButton = false;
        }
    }

    /**
     * Reloads the current user's audits without moving the index.
     */
    public String refreshList(){
        WFGetUserWorkAudit();
        return "";
    }

    /**
     * Any exception, including a port string that is not a number or a failed broker call, ends as
     * m_bError with the exception message. The parse step resets the flags again on its own.
     */
    public void WFGetUserWorkAudit() {
                 m_bRenderTable=false;   
                 m_bError = false;
                 m_bNoRecord=false;
                 m_strErrorMsg = "";
                 String strInputXml = "";
                 String strOutputXml = "";
                 try {
                    strInputXml = generateXML_WFGetUserWorkAudit();
                    strOutputXml = WFCallBroker.execute(strInputXml, this.m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(this.m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
                    parseXML_WFGetUserWorkAudit(strOutputXml);
                  } catch (Exception ex) {
                      m_bError = true;
                      m_strErrorMsg = ex.getMessage();
                  }
    }

    /**
     * UserId is the currently selected user and may be empty if no userids parameter was given.
     */
    public String generateXML_WFGetUserWorkAudit() {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetUserWorkAudit", "Input");
        wfInputXml.appendTagAndValue("EngineName", this.m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", this.m_objWDSession.getM_objUserInfo().getM_strSessionId());
        // If GetZipBuffer throws, RightFlag is skipped as well, and the request is still sent
        // without them.
        try {
            wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
            wfInputXml.appendTagAndValue("RightFlag", WDUtility.GetRightString());
        } catch (Exception e) {
        }       
        wfInputXml.appendTagAndValue("UserId", m_strCurrentUserId);
        wfInputXml.appendEndCallName("WFGetUserWorkAudit", "Input");
        return wfInputXml.toString();
    }

    /**
     * Main code 0 parses the rows, 18 sets no-record with a resource message, and 11 sets an error
     * with the status subject. Any other code sets an error with an empty message. If a UserInfo
     * lacks a child element, XOM's getFirstChildElement returns null and getValue throws; the
     * caller catches this.
     */
    public void parseXML_WFGetUserWorkAudit(String strOutputXml) throws IOException, ParsingException {
        this.m_arrAuditorList = new ArrayList();
        m_bError = false;
        m_bNoRecord=false;
        m_strErrorMsg = "";
        m_bRenderTable = false;
        WDCallStatus objCallStatus = new WDCallStatus();
        objCallStatus.populateCallStatus(strOutputXml);
        Element root = null;
        Document doc = null;
        Builder build = null;
        Element userList = null;
        Elements userInfo = null;
        int iUserCount = 0;
        // The table renders only when at least one UserInfo exists. Code 0 without a UserList
        // leaves the table hidden and the no-record flag false.
        if (objCallStatus.getM_iMainCode() == 0) {
            build = new Builder();
            doc = build.build(new StringReader(strOutputXml));
            root = doc.getRootElement();
            userList = root.getFirstChildElement("UserList");
            if (userList != null) {
                userInfo = userList.getChildElements("UserInfo");
                iUserCount = userInfo.size();
                if (iUserCount > 0) {
                    m_bRenderTable = true;
                    for (int iCount = 0; iCount < iUserCount; iCount++) {
                        WDSetWorkAuditBase objSetAuditBase = new WDSetWorkAuditBase();
                        objSetAuditBase.setM_strAuditorId(userInfo.get(iCount).getFirstChildElement("AuditorUserId").getValue());
                        objSetAuditBase.setM_strAuditorName(userInfo.get(iCount).getFirstChildElement("AuditorUsername").getValue());
                        objSetAuditBase.setM_strPercentageAudit(userInfo.get(iCount).getFirstChildElement("PercentageAudit").getValue());
                        objSetAuditBase.setM_strActivityId(userInfo.get(iCount).getFirstChildElement("ActivityId").getValue());
                        objSetAuditBase.setM_strActivityName(userInfo.get(iCount).getFirstChildElement("ActivityName").getValue());
                        objSetAuditBase.setM_strProcessDefinitionId(userInfo.get(iCount).getFirstChildElement("ProcessDefinitionId").getValue());
                        objSetAuditBase.setM_strProcessName(userInfo.get(iCount).getFirstChildElement("ProcessName").getValue());
                        objSetAuditBase.setM_strVersion(userInfo.get(iCount).getFirstChildElement("Version").getValue());
                        objSetAuditBase.setM_bSelectedAudit(false);
                        m_arrAuditorList.add(objSetAuditBase);
                     }
                }
            }
        } 
        else if (objCallStatus.getM_iMainCode() == 18){
            m_bError=false;
            m_bNoRecord=true;
            m_strErrorMsg=WDUtility.GetRSBMessage("NO_AUDIT_SET", "WDGEN");
            
        }
        else if(objCallStatus.getM_iMainCode() == 11){
            m_bError=true;
            m_strErrorMsg=objCallStatus.getM_strSubject();
        } 
        else {
            m_bError=true;
            m_bNoRecord=false;
            m_strErrorMsg="";
        }
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public void setM_iAction(int m_iAction) {
        this.m_iAction = m_iAction;
    }

    public int getM_iAction() {
        return m_iAction;
    }

    public void setM_arrAuditorList(ArrayList m_arrAuditorList) {
        this.m_arrAuditorList = m_arrAuditorList;
    }

    public ArrayList getM_arrAuditorList() {
        return m_arrAuditorList;
    }

    public void setM_bRenderTable(boolean m_bRenderTable) {
        this.m_bRenderTable = m_bRenderTable;
    }

    public boolean isM_bRenderTable() {
        return m_bRenderTable;
    }

    /**
     * Exactly one row must be selected. The scan returns at the second selected row it meets, so
     * with rows 0 and 2 selected it stops at row 2 with the multiple-items message and sends
     * nothing.
     */
    public String Delete(){
        m_bError=false;
        m_bNoRecord=false;
        m_strErrorMsg="";
        boolean tmpFlag=false;
        WDSetWorkAuditBase deleteAudit = new WDSetWorkAuditBase();
        for(int iCount=0;iCount<m_arrAuditorList.size();iCount++){
            WDSetWorkAuditBase objSetWorkAuditBase = (WDSetWorkAuditBase)m_arrAuditorList.get(iCount);
            if(objSetWorkAuditBase.isM_bSelectedAudit()){
                if(tmpFlag){
                    m_bError = true;
                    m_strErrorMsg = WDUtility.GetRSBMessage("MULTIPLE_ITEMS_CANNOT_BE_DELETED", "WDGEN");
                    return "";
                }
                deleteAudit=(WDSetWorkAuditBase)m_arrAuditorList.get(iCount);
                tmpFlag=true;
            }
        }
        // No row selected leads to the select-an-item message instead of a server call.
        if(tmpFlag){
           WFSetUserWorkAudit(deleteAudit);
        }else{
            m_bError = true;
            m_strErrorMsg = WDUtility.GetRSBMessage("SELECT_AN_ITEM_TO_DELETE", "WDGEN");
        }
        return "";
    }

    /**
     * Follows the same build, execute and parse pattern as WFGetUserWorkAudit, turning any
     * exception into an error message.
     */
    public void WFSetUserWorkAudit(WDSetWorkAuditBase objAuditBase) {
                 m_bError = false;
                 m_bNoRecord=false;
                 m_strErrorMsg = "";
                 String strInputXml = "";
                 String strOutputXml = "";
                 try {
                    strInputXml = generateXML_WFSetUserWorkAudit(objAuditBase);
                    strOutputXml = WFCallBroker.execute(strInputXml, this.m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(this.m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
                    parseXML_WFSetUserWorkAudit(strOutputXml);
                  } catch (Exception ex) {
                      m_bError = true;
                      m_strErrorMsg = ex.getMessage();
                  }
    }

    /**
     * Combines the current user's id and name with the row's activity, process definition id and
     * auditor name. The tag is spelled ProcessDefinitionID here, unlike ProcessDefinitionId in the
     * reply.
     */
    public String generateXML_WFSetUserWorkAudit(WDSetWorkAuditBase objAuditBase) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFSetUserWorkAudit", "Input");
        wfInputXml.appendTagAndValue("EngineName", this.m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", this.m_objWDSession.getM_objUserInfo().getM_strSessionId());
        try {
            wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
            wfInputXml.appendTagAndValue("RightFlag", WDUtility.GetRightString());
        } catch (Exception e) {
        } 
             
        wfInputXml.appendTagStart("UserList");
        wfInputXml.appendTagStart("UserInfo");
        wfInputXml.appendTagAndValue("UserId", m_strCurrentUserId);
        wfInputXml.appendTagAndValue("UserName", m_strCurrentUserName);   
        wfInputXml.appendTagAndValue("ActivityId", objAuditBase.getM_strActivityId());
        wfInputXml.appendTagAndValue("ActivityName", objAuditBase.getM_strActivityName());
        wfInputXml.appendTagAndValue("ProcessDefinitionID", objAuditBase.getM_strProcessDefinitionId());
        wfInputXml.appendTagAndValue("AuditorUserName", objAuditBase.getM_strAuditorName());   
        wfInputXml.appendTagEnd("UserInfo");
        wfInputXml.appendTagEnd("UserList");     
        // Operation D is the only operation this bean sends.
        wfInputXml.appendTagAndValue("Operation", "D");
        wfInputXml.appendEndCallName("WFSetUserWorkAudit", "Input");
        return wfInputXml.toString();
    }

    /**
     * On success it reloads through WFGetUserWorkAudit, which rebuilds m_arrAuditorList and clears
     * the selection. On failure the list is left as it was and the status error message is shown.
     */
    public void parseXML_WFSetUserWorkAudit(String strOutputXml) {
        m_bError = false;
        m_bNoRecord=false;
        m_strErrorMsg = "";
        WDCallStatus objCallStatus = new WDCallStatus();
        objCallStatus.populateCallStatus(strOutputXml);
        if (objCallStatus.getM_iMainCode() == 0) {
            WFGetUserWorkAudit();
        } else {
            m_bError = true;
            m_strErrorMsg = objCallStatus.getM_strErrorMsg();
        }
    }
    
    public void setM_bNoRecord(boolean m_bNoRecord) {
        this.m_bNoRecord = m_bNoRecord;
    }

    public boolean isM_bNoRecord() {
        return m_bNoRecord;
    }
    
        /**
         * getM_strInit replaces both lists through these setters before tokenizing, so each
         * initialization starts from empty lists.
         */
        public ArrayList getM_arrUserName() {
            return m_arrUserName;
        }

        public void setM_arrUserName(ArrayList m_arrUserName) {
            this.m_arrUserName = m_arrUserName;
        }

        public ArrayList getM_arrUserId() {
            return m_arrUserId;
        }

        public void setM_arrUserId(ArrayList m_arrUserId) {
            this.m_arrUserId = m_arrUserId;
        }

    public void setM_strCurrentUserId(String m_strCurrentUserId) {
        this.m_strCurrentUserId = m_strCurrentUserId;
    }

    public String getM_strCurrentUserId() {
        return m_strCurrentUserId;
    }

    public void setM_strCurrentUserName(String m_strCurrentUserName) {
        this.m_strCurrentUserName = m_strCurrentUserName;
    }

    public String getM_strCurrentUserName() {
        return m_strCurrentUserName;
    }
    
        /**
         * Normally recomputed by EnableDisableButton after every index change, which overwrites
         * any value set here.
         */
        public void setM_bEnablePrevButton(boolean m_bEnablePrevButton) {
            this.m_bEnablePrevButton = m_bEnablePrevButton;
        }

        public boolean isM_bEnablePrevButton() {
            return m_bEnablePrevButton;
        }

        public void setM_bEnableNextButton(boolean m_bEnableNextButton) {
            this.m_bEnableNextButton = m_bEnableNextButton;
        }

        public boolean isM_bEnableNextButton() {
            return m_bEnableNextButton;
        }
    /**
     * Setting the index directly does not update the current user, the buttons or the loaded rows;
     * only Next and previous do that.
     */
    public void setM_iCurrentIndex(int m_iCurrentIndex) {
        this.m_iCurrentIndex = m_iCurrentIndex;
    }

    public int getM_iCurrentIndex() {
        return m_iCurrentIndex;
    }
}
