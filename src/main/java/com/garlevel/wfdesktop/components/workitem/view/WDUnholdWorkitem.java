/*
 * Backs a view-scoped form that unholds one work item. Reading the init property (getM_strInit)
 * copies the route, process instance, work item, last activity and queue type from request
 * parameters into fields, and sets hold type "A" for queue type "H" and "T" otherwise.
 * unholdWorkitem requires a non-blank comment, builds a WFUnholdWorkitem request with
 * generateXML_UnholdWorkitem and sends it through WFCallBroker to the server address held by the
 * injected session. parseXML_Unholdworkitem then turns the reply status into the error flag, the
 * message and the unhold flag. The init property must be read before the action so the request
 * carries the work item's identifiers; any field not set keeps its empty default.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@ViewScoped
public class WDUnholdWorkitem implements Serializable{

    /**
     * Injected from the wDSession bean; supplies the cabinet name, server address, port and
     * session id for the call.
     */
    @ManagedProperty("#{wDSession}")
    private WDSession m_objWDSession;

    /**
     * Only returned by getM_strInit; reading that property is what triggers the parameter copy.
     */
    private String m_strInit = "";
    private String m_strHoldType = "";
    private String m_strHoldActivity = "";
    private String m_strErrorMsg = "";
    private String m_strProcessDefId = "";
    private String m_strProcessName = "";
    private boolean m_bEnableUserBut = false;
    private String m_strholdComment = "";
	private boolean m_bError = false;
    private String m_strProcessInstanceId = "";
	private String m_strWorkitemId = "";
	
	/**
	 * Set only through its setter here; sent as TargetActivityId, just as m_strHoldActivity is
	 * sent as TargetActivityName.
	 */
	private String m_strHoldActivityId = "";
	
	/**
	 * Set only through its setter here; sent as EventName.
	 */
	private String m_strHoldEvent = "";
	private String m_strLastActivityId = "";
	private String m_strLastActivityName = "";
	private String m_strQueueType = "";
	/**
	 * True only after an unhold call whose reply has main code 0.
	 */
	private boolean m_bUnholdFlag = false;

    public String getM_strHoldType() {
        return m_strHoldType;
    }

    public void setM_strHoldType(String m_strHoldType) {
        this.m_strHoldType = m_strHoldType;
    }

    public String getM_strHoldActivity() {
        return m_strHoldActivity;
    }

    public void setM_strHoldActivity(String m_strHoldActivity) {
        this.m_strHoldActivity = m_strHoldActivity;
    }

    public String getM_strErrorMsg() {
        return m_strErrorMsg;
    }

    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }

    /**
     * Runs on every read, not just once. Because the bean is view scoped, a parameter missing from
     * the current request leaves in place the value from an earlier request.
     */
    public String getM_strInit() {
            HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if(request.getParameter("RouteName") != null)
            {
                m_strProcessName = (String)request.getParameter("RouteName");
            }
            if(request.getParameter("RouteId") != null)
            {
                m_strProcessDefId = (String)request.getParameter("RouteId");
            }
            if(request.getParameter("ProcessInstanceID") != null)
            {
            	setM_strProcessInstanceId((String)request.getParameter("ProcessInstanceID"));
            }
            if(request.getParameter("WorkitemID") != null)
            {
            	setM_strWorkitemId((String)request.getParameter("WorkitemID"));
            }
            
            if(request.getParameter("WorkstageId") != null)
            {
            	setM_strLastActivityId((String)request.getParameter("WorkstageId"));
            }
            
            if(request.getParameter("ActivityName") != null)
            {
            	setM_strLastActivityName((String)request.getParameter("ActivityName"));
            }
            if(request.getParameter("QueueType") != null)
            {
            	m_strQueueType = ((String)request.getParameter("QueueType"));
            }
            // The comparison ignores case, so QueueType "h" gives "A"; with no QueueType ever
            // received, the empty default gives "T".
            if(!m_strQueueType.equalsIgnoreCase("H"))
            {
            	m_strHoldType = "T";
            }
            else
            {
            	m_strHoldType = "A"; 
			}
        return m_strInit;
    }
    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public String getM_strProcessName() {
        return m_strProcessName;
    }

    public void setM_strProcessName(String m_strProcessName) {
        this.m_strProcessName = m_strProcessName;
    }

    public String getM_strProcessDefId() {
        return m_strProcessDefId;
    }

    public void setM_strProcessDefId(String m_strProcessDefId) {
        this.m_strProcessDefId = m_strProcessDefId;
    }

    public boolean isM_bEnableUserBut() {
        return m_bEnableUserBut;
    }

    public void setM_bEnableUserBut(boolean m_bEnableUserBut) {
        this.m_bEnableUserBut = m_bEnableUserBut;
    }

    public String getM_strholdComment() {
        return m_strholdComment;
    }

    public void setM_strholdComment(String m_strholdComment) {
        this.m_strholdComment = m_strholdComment;
    }

    /**
     * Returns an empty outcome on every path; results go into m_bError and m_strErrorMsg for the
     * page to read.
     */
    public String unholdWorkitem() {
        String strInputXml = "";
        String strOutputXml = "";
        
        setM_bError(false);
        m_strErrorMsg="";
        // Rejects null, blank or whitespace-only comments and the literal text "null" in any case,
        // without contacting the server.
        if(m_strholdComment !=null && !m_strholdComment.trim().equalsIgnoreCase("") && !m_strholdComment.equalsIgnoreCase("null"))
        {	
        try
        {
            strInputXml = generateXML_UnholdWorkitem();
            // A non-numeric port makes parseInt throw. Like any failure while building, sending or
            // parsing, this ends in the catch block with the exception message as the error.
            String strOutXml =WFCallBroker.execute(strInputXml, this.getM_objWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(this.getM_objWDSession().getM_objCabinetInfo().getM_strServerPort()));
            parseXML_Unholdworkitem(strOutXml);        
        }
        catch(Exception e)
        {
        	m_bError=true;
        	m_strErrorMsg = e.getMessage();
        }
        }
        else
        {
        	setM_bError(true);
        	m_strErrorMsg=WDUtility.GetRSBMessage("ALERT_PLEASE_ENTER_SOME_COMMENTS", "WDGEN");
        	// The FocusId response header names the client id of the comment field.
        	WDUtility.setResponseHeader("FocusId", "unholdWorkitemForm:bp:holdComments");
        }
        return "";
    }

    /**
     * Tags are written in a fixed order; the last activity goes in as the source and the hold
     * activity as the target, with empty strings for any field never set.
     */
    public String generateXML_UnholdWorkitem()
    {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFUnholdWorkitem", "Input");
        wfInputXml.appendTagAndValue("EngineName", this.getM_objWDSession().getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", this.getM_objWDSession().getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ActivityId", m_strLastActivityId);
        wfInputXml.appendTagAndValue("ActivityName", m_strLastActivityName);
        wfInputXml.appendTagAndValue("TargetActivityId", m_strHoldActivityId);
        wfInputXml.appendTagAndValue("TargetActivityName", m_strHoldActivity);
        wfInputXml.appendTagAndValue("ProcessInstanceID", m_strProcessInstanceId);
        wfInputXml.appendTagAndValue("WorkItemID", m_strWorkitemId);
        wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessDefId);
        wfInputXml.appendTagAndValue("HoldType", m_strHoldType);
        wfInputXml.appendTagAndValue("EventName", m_strHoldEvent);
        wfInputXml.appendTagAndValue("Comments", m_strholdComment);
        wfInputXml.appendEndCallName("WFUnholdWorkitem", "Input");
        return wfInputXml.toString();
    }

    public void parseXML_Unholdworkitem(String strOutXml)
    {
    	// Resets the status first, so a success here clears an error left by an earlier call.
    	m_bError = false;
    	m_strErrorMsg = "";
    	WDCallStatus objCallStatus = new WDCallStatus();
    	objCallStatus.populateCallStatus(strOutXml);
    	// Main code 0 means success and sets a fixed success message; any other code copies the
    	// server's error message and clears the unhold flag.
    	if(objCallStatus.getM_iMainCode() == 0)
    	{
    		m_strErrorMsg="Operation Performed Successfully";
    		m_bUnholdFlag = true;
    	}
    	else
    	{
    		m_bError = true;
    		m_bUnholdFlag = false;
    		m_strErrorMsg = objCallStatus.getM_strErrorMsg();
    	}
    }
    
    public boolean isM_bError() {
		return m_bError;
	}

	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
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

	public String getM_strHoldActivityId() {
		return m_strHoldActivityId;
	}

	public void setM_strHoldActivityId(String m_strHoldActivityId) {
		this.m_strHoldActivityId = m_strHoldActivityId;
	}

	public String getM_strHoldEvent() {
		return m_strHoldEvent;
	}

	public void setM_strHoldEvent(String m_strHoldEvent) {
		this.m_strHoldEvent = m_strHoldEvent;
	}

	public String getM_strLastActivityId() {
		return m_strLastActivityId;
	}

	public void setM_strLastActivityId(String m_strLastActivityId) {
		this.m_strLastActivityId = m_strLastActivityId;
	}

	public String getM_strLastActivityName() {
		return m_strLastActivityName;
	}

	public void setM_strLastActivityName(String m_strLastActivityName) {
		this.m_strLastActivityName = m_strLastActivityName;
	}

	public boolean isM_bUnholdFlag() {
		return m_bUnholdFlag;
	}

	public void setM_bUnholdFlag(boolean m_bUnholdFlag) {
		this.m_bUnholdFlag = m_bUnholdFlag;
	}

	public String getM_strQueueType() {
		return m_strQueueType;
	}

	public void setM_strQueueType(String m_strQueueType) {
		this.m_strQueueType = m_strQueueType;
	}
}
