/*
 * Changes the priority of the tasks the user ticked, as one WFChangeTaskPriorityStatus call to the
 * workflow server. Reading getM_strInit stores the CheckedIndexes request parameter.
 * changepriorityTask then turns each comma-separated index into a TaskInfo block, looking up its
 * ids in the task list from getWiSessionData(), and sends them with m_strPriority. The reply's
 * main code sets the shared fields m_bError, m_strErrorFlag and m_strErrorMessage. The session,
 * which gives the server address and session id, is resolved once in the constructor. The request
 * takes its ids from the task list, not from the per-task fields, which only their accessors use.
 */
package com.garlevel.wfdesktop.components.task;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean @ViewScoped
public class WDTaskPriority extends WDBaseBean implements Serializable {

    // Global variable for .FACES purpose.
    private String      m_strInit           = "";
    /**
     * Resolved from the EL name wDSession when the bean is built, then reused for every request
     * this bean sends.
     */
    private WDSession   m_objWDSession      = null;
    private String      m_strErrorMessage   = "";
    private boolean     m_bError            = false;
    private String      m_strErrorFlag      = "";

    // Varibale for .JS purpose
    private String      m_strProcessInstanceId  = "";
    private String      m_strProcessDefId       = "";
    private String      m_strWorkitemId         = "";
    private String      m_strActivityId         = "";
    private String      m_strTaskName           = "";
    private String      m_strTaskId             = "";
    /**
     * Sent as-is for every listed task unless the page sets another value first.
     */
    private String      m_strPriority = "1";
    /**
     * Comma-separated positions in the session task list, such as "0,3".
     */
    private String      m_strCheckedIndexes     = "";
    
    
    /**
     * Needs a current FacesContext, so the bean can only be built while a Faces request is being
     * handled.
     */
    public WDTaskPriority()
    {
        m_bError            =   false;
        m_strErrorMessage   =   "";        
        m_objWDSession      =   (WDSession) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
    }

    /**
     * Reading this value has a side effect: each read copies a non-empty CheckedIndexes parameter
     * into m_strCheckedIndexes. If the parameter is absent or empty, the earlier selection stays
     * in this view-scoped bean.
     */
    public String getM_strInit()    
    {        
        try
        {
            HttpServletRequest request =(HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if(request.getParameter("CheckedIndexes") != null && !request.getParameter("CheckedIndexes").equalsIgnoreCase(""))
            {
                setM_strCheckedIndexes(request.getParameter("CheckedIndexes"));
            }
        }
        catch(Exception e)
        {
            WDUtility.printErr(e.getMessage(), e);
        }
        return m_strInit;
    }

    /**
     * Builds the request, sends it and records the outcome. If sending fails, the exception's
     * message becomes the error text under flag "error".
     */
    public String changepriorityTask()
    {
        try
        {     
            String strInXml = generateXML_WFChangeTaskPriorityStatus();            
            String strOutXml = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));           
            strOutXml = parseXML_WFChangeTaskPriorityStatus(strOutXml);
        }
        catch(Exception ex)
        {
            WDUtility.printErr(ex.getMessage(), ex);      
            this.m_bError = true;
            setM_strErrorFlag("error");
            setM_strErrorMessage(ex.getMessage());
        }
          return "";
    }

     /**
      * Clears the error state first, so a zero main code leaves flag "" with no message. A nonzero
      * code takes the server's subject as the message. Always returns "".
      */
     public String parseXML_WFChangeTaskPriorityStatus(String strOutXml)
    {
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        this.m_bError=false;
        setM_strErrorFlag("");
        try
        {
            if (objStatus.getM_iMainCode() != 0)
            {
                m_bError=true;
                m_strErrorMessage = objStatus.getM_strSubject();
                setM_strErrorFlag("error");
            }
        }
        catch(Exception ex)
        {
            WDUtility.printErr(ex.getMessage(), ex);
        }


        return "";
    }

    /**
     * Takes each token in the order given and reads the WDTaskInfo at that position. For example
     * "2,0" gives a block for entry 2 and then for entry 0, and a repeated index repeats its
     * block. An empty selection gives a TaskList with no TaskInfo. A non-numeric or out-of-range
     * token throws; the exception is printed and the text built so far is returned.
     */
    public String generateXML_WFChangeTaskPriorityStatus()
    {
        WFInputXml wfInputXml = new WFInputXml();

        try
        {          
             wfInputXml.appendStartCallName("WFChangeTaskPriorityStatus", "Input");
             wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
             wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());          
             wfInputXml.appendTagStart("TaskList");
             StringTokenizer strCheckedIndexes = new StringTokenizer(getM_strCheckedIndexes(),",");
             ArrayList wiDataList = this.getWiSessionData().getTaskSessionList();
             String strProcessInstanceId = "";
             String strWorkItemId = "";
             String strProcessDefId = "";
             String strActivityId = "";
             String strTaskId = "";
             String strSubTaskId = "";

             while(strCheckedIndexes.hasMoreTokens())
             {
                // Indexes refer to positions in the task list, so they hold only while that list
                // keeps the order the page showed.
                int nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());
                strProcessInstanceId =  ((WDTaskInfo) wiDataList.get(nCheckedIndex)).getM_strProcessInstanceId();
                strWorkItemId = ((WDTaskInfo) wiDataList.get(nCheckedIndex)).getM_strWorkitemId();
                strProcessDefId = ((WDTaskInfo) wiDataList.get(nCheckedIndex)).getM_strProcessDefId();
                strActivityId = ((WDTaskInfo) wiDataList.get(nCheckedIndex)).getM_strActivityId();
                // The task id is held as an int and converted to text for the XML.
                strTaskId = String.valueOf(((WDTaskInfo) wiDataList.get(nCheckedIndex)).getM_intTaskId());
                strSubTaskId =((WDTaskInfo) wiDataList.get(nCheckedIndex)).getM_strSubTaskId();
                wfInputXml.appendTagStart("TaskInfo");
                wfInputXml.appendTagAndValue("ProcessInstanceId", strProcessInstanceId);
                wfInputXml.appendTagAndValue("ProcessDefId", strProcessDefId);
                wfInputXml.appendTagAndValue("ActivityId", strActivityId);
                wfInputXml.appendTagAndValue("WorkItemId", strWorkItemId);
                wfInputXml.appendTagAndValue("TaskId", strTaskId);
                wfInputXml.appendTagAndValue("SubTaskId", strSubTaskId);
                wfInputXml.appendTagEnd("TaskInfo");
            }
             wfInputXml.appendTagEnd("TaskList");
             // A single Priority follows the whole TaskList, so every listed task gets the same
             // value.
             wfInputXml.appendTagAndValue("Priority", m_strPriority);
             wfInputXml.appendEndCallName("WFChangeTaskPriorityStatus", "Input");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return wfInputXml.toString();
    }

    public void setM_strInit(String m_strInit)
    {
        this.m_strInit = m_strInit;
    }

    public WDSession getM_objWDSession()
    {
        return m_objWDSession;
    }

    public void setM_objWDSession(WDSession m_objWDSession)
    {
        this.m_objWDSession = m_objWDSession;
    }

    public String getM_strErrorMessage()
    {
        return m_strErrorMessage;
    }

    public void setM_strErrorMessage(String m_strErrorMessage)
    {
        this.m_strErrorMessage = m_strErrorMessage;
    }

    public boolean isM_bError()
    {
        return m_bError;
    }

    public void setM_bError(boolean m_bError)
    {
        this.m_bError = m_bError;
    }

    public String getM_strErrorFlag()
    {
        return m_strErrorFlag;
    }

    public void setM_strErrorFlag(String m_strErrorFlag)
    {
        this.m_strErrorFlag = m_strErrorFlag;
    }

    public String getM_strProcessInstanceId()
    {
        return m_strProcessInstanceId;
    }

    public void setM_strProcessInstanceId(String m_strProcessInstanceId)
    {
        this.m_strProcessInstanceId = m_strProcessInstanceId;
    }

    public String getM_strProcessDefId()
    {
        return m_strProcessDefId;
    }

    public void setM_strProcessDefId(String m_strProcessDefId)
    {
        this.m_strProcessDefId = m_strProcessDefId;
    }

    public String getM_strWorkitemId()
    {
        return m_strWorkitemId;
    }

    public void setM_strWorkitemId(String m_strWorkitemId)
    {
        this.m_strWorkitemId = m_strWorkitemId;
    }

    public String getM_strActivityId()
    {
        return m_strActivityId;
    }

    public void setM_strActivityId(String m_strActivityId)
    {
        this.m_strActivityId = m_strActivityId;
    }

    public String getM_strTaskName()
    {
        return m_strTaskName;
    }

    public void setM_strTaskName(String m_strTaskName)
    {
        this.m_strTaskName = m_strTaskName;
    }

    public String getM_strTaskId()
    {
        return m_strTaskId;
    }

    public void setM_strTaskId(String m_strTaskId)
    {
        this.m_strTaskId = m_strTaskId;
    }

    public String getM_strPriority()
    {
        return m_strPriority;
    }

    public void setM_strPriority(String m_strPriority)
    {
        this.m_strPriority = m_strPriority;
    }

    public String getM_strCheckedIndexes()
    {
        return m_strCheckedIndexes;
    }

    /**
     * getM_strInit also calls this with the request parameter, so a value set here can be replaced
     * on the next read of that property.
     */
    public void setM_strCheckedIndexes(String m_strCheckedIndexes)
    {
        this.m_strCheckedIndexes = m_strCheckedIndexes;
    }

    
}
