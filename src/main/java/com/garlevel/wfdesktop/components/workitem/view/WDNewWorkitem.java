/*
 * Creates a new process instance on the workflow server when a page reads the init property with a
 * NewWi action, and removes it again if creation fails. getM_strInit copies the process
 * definition, variant and queue ids from the request into the bean's fields. It then calls
 * CreateProcessInstance, which reads those fields, uploads a work item using the session's cabinet
 * and user info, and stores the returned instance id in a field. Any WFException from creation
 * ends in a redirect to the error page carrying the exception's subject and main code.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
public class WDNewWorkitem extends WDBaseBean implements Serializable {

    private String m_strProcessDefId = "";
    /**
     * Filled from the upload reply on success; a non-empty value here also makes the failure
     * handler delete that instance.
     */
    private String m_strProcessInstanceId = "";
    /**
     * Not read or changed by the creation path; it starts at "1" and is only reached through its
     * accessors.
     */
    private String m_strWorkitemId = "1";
    private String m_strInit = "";
    private String m_strQueueId = "";
    /**
     * Variant sent with the upload; defaults to "0", but getM_strInit overwrites it with the
     * PrcVariantId parameter, which may be null.
     */
    private String m_strVariantId = "0";

    /**
     * Returns true once the server replies with main code 0 or 18 and a non-empty instance id;
     * every other outcome throws a WFException. A WFException first triggers deletion of any held
     * instance and is then rethrown, while any other exception, such as a non-numeric port or main
     * code, is replaced by the generic 5001/1002 failed-creation error.
     */
    public boolean CreateProcessInstance() throws WFException {

        WDSession objWDSession = getWDSession();
        String strTermanatePIValueXml = "";
        WFXmlResponse ProcessInstanceXmlResponse = null;

        // A blank value or the literal text "null" in any case becomes a real null, so the server
        // gets no definition id rather than a placeholder string.
        if (m_strProcessDefId == null || m_strProcessDefId.equalsIgnoreCase("null") || m_strProcessDefId.equalsIgnoreCase("")) {
            m_strProcessDefId = null;
        }
        if (m_strQueueId == null || m_strQueueId.equalsIgnoreCase("null") || m_strQueueId.equalsIgnoreCase("")) {
            m_strQueueId = null;
        }
        
        String strCreatPIValueXml = "";
        String sKey = objWDSession.getM_objCabinetInfo().getM_strCabinetName()+"_"+m_strProcessDefId;
        
        ProcessInstanceXmlResponse = new WFXmlResponse("");
        try {
	        // Server address, port, cabinet and session id all come from the session; the port
	        // must parse as an int or the generic failure error is thrown.
	        strCreatPIValueXml = WDWorkitem.WFUploadWorkItem(objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(objWDSession.getM_objCabinetInfo().getM_strServerPort()), objWDSession.getM_objCabinetInfo().getM_strCabinetName(),objWDSession.getM_objUserInfo().getM_strSessionId(),m_strProcessDefId,m_strQueueId,"",m_strVariantId);
			
            ProcessInstanceXmlResponse.setXmlString(strCreatPIValueXml);
            int nPIStartMainCode = Integer.parseInt(ProcessInstanceXmlResponse.getVal("MainCode"));
            // Code 18 is accepted alongside 0, so a reply with that code still counts as success
            // if it carries an instance id.
            if( nPIStartMainCode == 0 || nPIStartMainCode == 18 )
            {
                m_strProcessInstanceId = ProcessInstanceXmlResponse.getVal("ProcessInstanceId");
                ProcessInstanceXmlResponse.getVal("FolderIndex");

                // A success code without an instance id is treated as a failure; since the id is
                // empty, the cleanup in the catch below skips deletion.
                if (m_strProcessInstanceId.equals("")) {
                    throw new WFException("5001", "1002", "", "", WDUtility.GetRSBMessage("FAILED_CREATING_PROCESS_INSTANCE", "WDERROR"), "yyy");
                }
            }
            else
            {
				// Main code 15 is reported with the common database administration message
				if(nPIStartMainCode == 15) {
						// The server's main and sub codes are kept, but the subject shown to the
						// user is replaced by the bundle message.
						throw new WFException (ProcessInstanceXmlResponse.getVal("MainCode"),
						ProcessInstanceXmlResponse.getVal("SubErrorCode"), 
						ProcessInstanceXmlResponse.getVal("TypeOfError"), 
                        WDUtility.GetRSBMessage("DATABASE_ADMIN_ERROR_MSG","WDGEN"), 
                        ProcessInstanceXmlResponse.getVal("Description"), "");
                } else {
					// Any other code passes the server's own subject through to the error page.
					throw new WFException (ProcessInstanceXmlResponse.getVal("MainCode"),
						ProcessInstanceXmlResponse.getVal("SubErrorCode"), 
						ProcessInstanceXmlResponse.getVal("TypeOfError"), 
						ProcessInstanceXmlResponse.getVal("Subject"), 
						ProcessInstanceXmlResponse.getVal("Description"), "");
						
					}
            }
        }

        catch (WFException e) {
            // Remove the half-created instance before rethrowing
            if (m_strProcessInstanceId != null && m_strProcessInstanceId.length() > 0) {
                try {
                    // Both trailing flags are passed as "Y"; any error from this call is ignored,
                    // leaving the reply string as it was before the call.
                    strTermanatePIValueXml = WDWorkitem.WFDeleteWorkItem(objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(objWDSession.getM_objCabinetInfo().getM_strServerPort()), objWDSession.getM_objCabinetInfo().getM_strCabinetName(), objWDSession.getM_objUserInfo().getM_strSessionId(), m_strProcessInstanceId, "Y", "Y");
                }
                catch (Exception ex) {
                }


                ProcessInstanceXmlResponse.setXmlString(strTermanatePIValueXml);
                int nPITerminateMainCode = Integer.parseInt(ProcessInstanceXmlResponse.getVal("MainCode"));

                // A cleanup reply with code 0 or 18 lets the original error be rethrown; any other
                // positive code replaces it with a new WFException built from the delete reply, in
                // the same way as for creation.
                if (nPITerminateMainCode > 0) {
                    if (nPITerminateMainCode == 18) {
                    }
                    else
                    {
						if(nPITerminateMainCode == 15) {
						throw new WFException (ProcessInstanceXmlResponse.getVal("MainCode"),
						ProcessInstanceXmlResponse.getVal("SubErrorCode"), 
						ProcessInstanceXmlResponse.getVal("TypeOfError"), 
                        WDUtility.GetRSBMessage("DATABASE_ADMIN_ERROR_MSG","WDGEN"), 
                        ProcessInstanceXmlResponse.getVal("Description"), "");      
                    } else {
						throw new WFException (ProcessInstanceXmlResponse.getVal("MainCode"),
						ProcessInstanceXmlResponse.getVal("SubErrorCode"), 
						ProcessInstanceXmlResponse.getVal("TypeOfError"), 
						ProcessInstanceXmlResponse.getVal("Subject"), 
						ProcessInstanceXmlResponse.getVal("Description"), "");
						
					}
                    }
                }
            }
            // Rethrown after cleanup so the caller sees the creation error rather than the delete
            // result.
            throw e;
        }
        catch (Exception e) {
            throw new WFException("5001", "1002", "", "", WDUtility.GetRSBMessage("FAILED_CREATING_PROCESS_INSTANCE", "WDERROR"), "yyy");
        }
        return true;
    }

    public String getM_strProcessDefId() {
        return m_strProcessDefId;
    }

    public void setM_strProcessDefId(String m_strProcessDefId) {
        this.m_strProcessDefId = m_strProcessDefId;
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

    public String getM_strInit() {
        HttpServletRequest request = getRequest();
        // Creation runs only for Action=NewWi (any case) with a non-empty PrcDefId; otherwise the
        // getter just returns the init value.
        if (request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("NewWi")) {
            if (request.getParameter("PrcDefId") != null && request.getParameter("PrcDefId").length() > 0) {
                m_strProcessDefId = request.getParameter("PrcDefId");
                // Variant and queue are copied even when the parameters are absent; a missing
                // queue id becomes null inside CreateProcessInstance.
                m_strVariantId = request.getParameter("PrcVariantId");
                m_strQueueId = request.getParameter("QueueId");

                try
                {
                    CreateProcessInstance();
                }
                catch (WFException ex)
                {
                    // Failures are not rethrown: the user is sent to the error page with the
                    // exception's subject as msg and its main code as HeadingID, and the getter
                    // still returns the init value.
                    WDUtility.redirect(getWDSession().getM_objWDeskServerInfo().getM_strWDCompleteURL() + "/error/errorpage.jsf?msg=" + ex.getSubject()+"&HeadingID="+ex.getMainCode());
                }
            }
        }
        return m_strInit;
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public String getM_strQueueId() {
        return m_strQueueId;
    }

    public void setM_strQueueId(String m_strQueueId) {
        this.m_strQueueId = m_strQueueId;
    }

    public String getM_strVariantId() {
        return m_strVariantId;
    }

    public void setM_strVariantId(String m_strVariantId) {
        this.m_strVariantId = m_strVariantId;
    }
    
}
