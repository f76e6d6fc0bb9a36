/*
 * Loads a list of events through a WFGetHoldEvents server call and exposes it to a JSF view, with
 * Next and Previous button flags and message state. getM_strInit, searchonfilter, next and prev
 * are the entry points, and each ends in WDGetEventList. WDGetEventList builds the request with
 * generateXML_GetEventList, sends it through WFCallBroker to the cabinet server named in the
 * injected session, and passes the reply to parseXML_GetEventList. The parser fills the shared
 * list and the total count and sets the button flags from m_iAction, or records a message in
 * m_bError, m_strMsgType and m_strErrorMessage for the view to show.
 */
package com.garlevel.wfdesktop.components.workstep;

import com.garlevel.wfdesktop.baseclasses.WDEventInfo;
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
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

/**
 * Being view-scoped, the fields keep their values across postbacks on the same view, so filter
 * text, ids and button flags carry over between calls.
 */
@ManagedBean
@ViewScoped
public class WDHoldEventList implements Serializable {

    /**
     * Supplies the server IP and port, the cabinet name and the user session id that every request
     * uses, so it must be injected before any load runs.
     */
    @ManagedProperty("#{wDSession}")
    private WDSession m_objWDSession;
   
    /**
     * Resolved from the "wdgen" resource bundle once, when the bean is created.
     */
    private String m_strSearchEventLabel =  WDUtility.GetRSBMessage("SEARCH_EVENT", "wdgen");
    /**
     * Bound to the filter box; it is sent only when it is not null and not empty.
     */
    private String m_strEventPrefix = "";
    
    /**
     * Replaced with a new empty list at the start of each load, and the parser appends to it
     * directly.
     */
    private ArrayList<WDEventInfo> m_strHoldeventList ;
    /**
     * Always returned empty; the view reads it only for the load that its getter triggers.
     */
    private String m_strInit = "";
    private boolean m_bError =false; 
    private String m_strErrorMessage="";
    private String m_strMsgType ="";
    private String m_strProcessDefId = "";
    private String m_strActivityId = "";
    private String m_strActivityName = "";
    /**
     * Holds the TotalCount value from the last successful reply and is compared with the number of
     * rows returned to set the paging buttons.
     */
    private int m_iTotalFetched = 0;
    private boolean m_bEnableNextButton = false;
    private boolean m_bEnablePreviousButton = false;
    // 0 = search, 1 = next page, 2 = previous page
    private int m_iAction=0;
    public String getM_strSearchEventLabel() {
        return m_strSearchEventLabel;
    }

    public void setM_strSearchEventLabel(String m_strSearchEventLabel) {
        this.m_strSearchEventLabel = m_strSearchEventLabel;
    }

    public String getM_strEventPrefix() {
        return m_strEventPrefix;
    }

    public void setM_strEventPrefix(String m_strEventPrefix) {
        this.m_strEventPrefix = m_strEventPrefix;
    }
    
    /**
     * Clears the message state before loading, because a message from an earlier call would
     * otherwise stay on screen. It returns an empty outcome so JSF stays on the same view.
     */
    public String searchonfilter () {
        try { 
            m_iAction = 0;
            m_bError=false;
             m_strErrorMessage="";
            WDGetEventList();
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }
    
    /**
     * Exceptions raised while building the request are not caught here; they reach the caller's
     * catch block.
     */
    public void WDGetEventList() {
        // Resetting the list first means a failed call leaves the view with no rows instead of the
        // previous results.
        m_strHoldeventList = new ArrayList<>();
        
        String strInXML = "";
        String strOutXML = "";
        
        strInXML = generateXML_GetEventList();
        try {
            // The port is stored as a string. A non-numeric value throws NumberFormatException,
            // which the catch below reports as an error message.
            strOutXML = WFCallBroker.execute(strInXML, this.getM_objWDSession().getM_objCabinetInfo().getM_strServerIP(),
                Integer.parseInt(this.getM_objWDSession().getM_objCabinetInfo().getM_strServerPort()));
        } catch (Exception ex) {           
            setM_bError(true);
            setM_strMsgType("error");
            setM_strErrorMessage(ex.getMessage());
            return;
        }
        
        try{
            // A parse failure, such as malformed XML or a missing required element, also ends in
            // error state. Rows appended before the failure stay in the list.
            parseXML_GetEventList(strOutXML);
        }catch (Exception ex) {
            setM_bError(true);
            setM_strMsgType("error");
            setM_strErrorMessage(ex.getMessage());
            return;
        }

    }

    /**
     * Tags are written in this order: EngineName, SessionId, ProcessDefinitionId, an optional
     * EventPrefix, then ActivityId.
     */
    public String generateXML_GetEventList() {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetHoldEvents", "Input");
        wfInputXml.appendTagAndValue("EngineName", this.getM_objWDSession().getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", this.getM_objWDSession().getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ProcessDefinitionId", m_strProcessDefId);
        
        
        // A prefix made only of spaces passes this check, so it is trimmed and then passed through
        // getFilterString.
        if (m_strEventPrefix != null && !m_strEventPrefix.equalsIgnoreCase(""))
        {
            wfInputXml.appendTagAndValue("EventPrefix", WDUtility.getFilterString(m_strEventPrefix.trim(),m_objWDSession.getM_objCabinetInfo().getM_strCabinetName()));
        }
        wfInputXml.appendTagAndValue("ActivityId", m_strActivityId); 

        wfInputXml.appendEndCallName("WFGetHoldEvents", "Input");
        return wfInputXml.toString();
    }
    /**
     * Only a main code of 0 is parsed. Code 18 becomes an information message, and any other code
     * becomes an error message.
     */
    public void parseXML_GetEventList(String strOutXml) throws ParsingException, IOException {
        ArrayList<WDEventInfo> eventInfoList = new ArrayList<>();
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        
        if(objStatus.getM_iMainCode() == 0) {
            Builder build = new Builder();
            Document doc = build.build(new StringReader(strOutXml));
            Element rootNode = doc.getRootElement();
            // TotalCount and EventList must be present. A missing element gives a
            // NullPointerException, and a non-numeric count gives a NumberFormatException.
            this.setM_iTotalFetched(Integer.parseInt(rootNode.getFirstChildElement("TotalCount").getValue()));
            Element eventlist = rootNode.getFirstChildElement("EventList");
            Elements eventInfos = eventlist.getChildElements("EventInfo");
            int iListCount = eventInfos.size();
            for(int iCount=0; iCount < iListCount; iCount++){
            Element eventInfo = eventInfos.get(iCount);
            WDEventInfo objEventInfo = new WDEventInfo();
            // ID and Name are required for each EventInfo. TriggerName, TargetActivityId and
            // TargetActivityName are set only when present.
            objEventInfo.setM_strEventId(eventInfo.getFirstChildElement("ID").getValue());
            objEventInfo.setM_strEventName(eventInfo.getFirstChildElement("Name").getValue());
            if (eventInfo.getFirstChildElement("TriggerName") != null)
                objEventInfo.setM_strTriggerName(eventInfo.getFirstChildElement("TriggerName").getValue());
            if (eventInfo.getFirstChildElement("TargetActivityId") != null)
                objEventInfo.setM_strTargetActivityId(eventInfo.getFirstChildElement("TargetActivityId").getValue());
            if (eventInfo.getFirstChildElement("TargetActivityName") != null)
                objEventInfo.setM_strTargetActivityName(eventInfo.getFirstChildElement("TargetActivityName").getValue()); 
            m_strHoldeventList.add(objEventInfo);
            }
            // Example: with TotalCount 120 and 50 rows returned, Next is enabled; with TotalCount
            // 50 and 50 rows, it is disabled. A search does not touch the Previous flag.
            if(m_iAction == 0) {
                if(this.m_iTotalFetched > iListCount )
                    m_bEnableNextButton =true;
                else 
                    m_bEnableNextButton = false;

            } else if (m_iAction == 1) {
                // A move to the next page always enables Previous.
                m_bEnablePreviousButton = true;
                if(this.m_iTotalFetched > iListCount)
                    m_bEnableNextButton =true;
                else 
                    m_bEnableNextButton = false;
            } else if (m_iAction == 2) {
                // A move back always enables Next. Previous stays enabled only while the total is
                // greater than the number of rows returned.
                m_bEnableNextButton = true;
                
                if(this.m_iTotalFetched > iListCount)
                    m_bEnablePreviousButton =true;
                else 
                    m_bEnablePreviousButton = false;


            }
            return; 
        }else if (objStatus.getM_iMainCode() == 18) {
            m_bError = true;
            
            setM_strMsgType("information");
            m_strErrorMessage = objStatus.getM_strSubject();
        } else {
            m_bError = true;
            setM_strMsgType("error");
            m_strErrorMessage = objStatus.getM_strErrorMsg();
        }
        
    }

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
    }

    public ArrayList<WDEventInfo> getM_strHoldeventList() {
        return m_strHoldeventList;
    }

    /**
     * Takes a raw ArrayList, so the element type is not checked when it is stored.
     */
    public void setM_strHoldeventList(ArrayList m_strHoldeventList) {
        this.m_strHoldeventList = m_strHoldeventList;
    }

    /**
     * Every evaluation of this getter runs a full server load. The request parameters replace the
     * stored ids only when they are present, so ids from an earlier request are reused otherwise.
     */
    public String getM_strInit() {
        HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
        if (request.getParameter("ProcessDefID") != null) {
            m_strProcessDefId = request.getParameter("ProcessDefID");
        }
        if (request.getParameter("lastActivityId") != null) {
            m_strActivityId=    request.getParameter("lastActivityId");
        }
        this.WDGetEventList();
        return m_strInit;
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    public String getM_strErrorMessage() {
        return m_strErrorMessage;
    }

    public void setM_strErrorMessage(String m_strErrorMessage) {
        this.m_strErrorMessage = m_strErrorMessage;
    }

    public String getM_strMsgType() {
        return m_strMsgType;
    }

    public void setM_strMsgType(String m_strMsgType) {
        this.m_strMsgType = m_strMsgType;
    }

    public String getM_strProcessDefId() {
        return m_strProcessDefId;
    }

    public void setM_strProcessDefId(String m_strProcessDefId) {
        this.m_strProcessDefId = m_strProcessDefId;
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

    public int getM_iTotalFetched() {
        return m_iTotalFetched;
    }

    public void setM_iTotalFetched(int m_iTotalFetched) {
        this.m_iTotalFetched = m_iTotalFetched;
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

    public int getM_iAction() {
        return m_iAction;
    }

    public void setM_iAction(int m_iAction) {
        this.m_iAction = m_iAction;
    }

    
    /**
     * Sets action 2 so the parser adjusts the flags for a move back. The message state is not
     * cleared first, and any exception is discarded without logging.
     */
    public String prev() {
        try { 
            m_iAction = 2;
            this.WDGetEventList();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Sets action 1 so the parser enables Previous after the load. As in prev, exceptions are
     * discarded.
     */
    public String next() {
        try { 
            m_iAction = 1;
            this.WDGetEventList();
        } catch (Exception e) {
        }
        return "";
    }

}
