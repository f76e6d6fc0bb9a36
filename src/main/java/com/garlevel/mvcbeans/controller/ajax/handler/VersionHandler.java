/*
 * Handles an AJAX request that changes the versions of a document attached to a workitem, and
 * answers with plain text. handleRequest finds the workitem's WorkdeskModel in the map from
 * getWDWorkitems and dispatches on the Operation parameter to one of four private methods. Each
 * method calls WFDms with the cabinet name and session id held in the "wDSession" session
 * attribute. Any RuntimeException they throw becomes the reply text. Create and set-latest put
 * their server call between a document lock and an unlock, and their parsed response then replaces
 * the document's entry in the workitem's cached document list.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Declares no fields; each call works only from the request parameters, the HTTP session and the
 * workitem map from getWDWorkitems.
 */
public class VersionHandler extends WDBaseBean implements AjaxHandler{
    /**
     * Writes "success" or an error message to the response, then calls responseComplete so JSF
     * skips its remaining phases, including rendering a page.
     */
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        
        WFXmlResponse versionResponse=null;
        String Operation = request.getParameter("Operation");
        String DocIndex = request.getParameter("DocId");
        String versionComment = request.getParameter("VersionComment");
        String versionNo = request.getParameter("VersionNo");
        String pid=request.getParameter("pid");
        String wid=request.getParameter("wid");
        String taskid=request.getParameter("taskid");
        String strResponse=null;
        
        // Workitems are keyed "pid_wid", or "pid_wid_taskid" when a non-empty taskid is sent; e.g.
        // pid 5, wid 2, taskid 7 looks up "5_2_7". The model found is used only when the document
        // list is refreshed.
        LinkedHashMap workitemMap =  getWDWorkitems().getWorkItems();
        WorkdeskModel currentworkdesk;
        if(taskid!=null && !taskid.isEmpty()){
        currentworkdesk = (WorkdeskModel)workitemMap.get(pid+"_"+wid+"_"+taskid);
        }else{
            currentworkdesk = (WorkdeskModel)workitemMap.get(pid+"_"+wid);
        }
        HttpSession session = request.getSession();
        // A value outside C, SL, CC and DV calls no server action and still reaches the refresh
        // block below, with versionResponse left null.
        String strError = null;
        // The helpers for C, SL and DV report a server Error by throwing a RuntimeException that
        // carries the message, so catching it here turns that message into the reply instead of
        // failing the request.
        try {
        if(Operation.equalsIgnoreCase("C"))
            versionResponse = CreeateNewVersion(session,DocIndex,versionComment,versionNo);
        else if(Operation.equalsIgnoreCase("SL"))
            versionResponse = SetLatestVersion(session,DocIndex,versionNo);
        else if(Operation.equalsIgnoreCase("CC"))
            ChangeVersionComments(session,DocIndex,versionComment,versionNo);
        else if(Operation.equalsIgnoreCase("DV"))
            DeleteVersion(session,DocIndex,versionNo);
        } catch (RuntimeException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
            // String.valueOf turns a null message into the text "null", so strError is non-null
            // whenever an exception was caught, and the refresh below is then skipped.
            strError = String.valueOf(ex.getMessage());
        }
        // Only C and SL return the details of the new latest version. CC and DV, and a C or SL the
        // server refused (e.g. the document locked by another user), leave the cached document list as it is.
        if(strError == null && !Operation.equalsIgnoreCase("CC") && !Operation.equalsIgnoreCase("DV") && "0".equals(versionResponse.getVal("Status")))
        {
            // findDocIdIndex locates the cached entry for the requested DocId, and set replaces it
            // at that position, so the list keeps its order and length while holding the details
            // the server returned.
            int attachindex =  DocOperationHelper.findDocIdIndex(currentworkdesk.getDocumentList(),DocIndex);
            // A fresh WFDocument is built instead of editing the cached one, with each field
            // copied by element name from the response; OwnerIndex goes into the document owner.
            WFDocument doc = new WFDocument();
            doc.setDocumentIndex(versionResponse.getVal("DocumentIndex"));
            doc.setDocumentName(versionResponse.getVal("DocumentName"));
            doc.setISIndex(versionResponse.getVal("ISIndex"));
            doc.setNoOfPages(versionResponse.getVal("NoOfPages"));
            doc.setAnnotationFlag(versionResponse.getVal("AnnotationFlag"));
            doc.setDocumentType(versionResponse.getVal("DocumentType"));
            doc.setCreatedByAppName(versionResponse.getVal("CreatedByAppName"));
            doc.setCreationDateTime(versionResponse.getVal("CreationDateTime"));
            doc.setVersionFlag(versionResponse.getVal("VersionFlag"));
            doc.setDocumentVersionNo(versionResponse.getVal("DocumentVersionNo"));
            doc.setCheckoutStatus(versionResponse.getVal("CheckoutStatus"));
            doc.setCheckoutBy(versionResponse.getVal("CheckoutBy"));
            doc.setComment(versionResponse.getVal("Comment"));
            doc.setDocumentOwner(versionResponse.getVal("OwnerIndex"));
            doc.setDocumentSize(versionResponse.getVal("DocumentSize"));
            currentworkdesk.getDocumentList().set(attachindex, doc);
        }
            // The reply is "success" once the action has completed; for an Error returned by the
            // server for C, SL or DV it is that error's message instead.
            strResponse = strError == null ? "success" : strError;
           try {
            response.getWriter().write(strResponse);
          } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
          }
           getFacesContext().responseComplete();
    }
    /**
     * Locks the document, creates a new version and then unlocks it. An Error in the parsed
     * response is rethrown as an unchecked exception once the lock has been released.
     */
    private WFXmlResponse CreeateNewVersion(HttpSession session,String docId,String versionComment, String VNo)
    {
        String sessionid;
        String cabinetName;
        String strCreateVersion, strMsg;
        String strProcessLock;
        int nWorkitemMainCode;
        WFXmlResponse createVersionResponse=null;
        WDSession wfsession=(WDSession) session.getAttribute("wDSession");        
        cabinetName=wfsession.getM_objCabinetInfo().getM_strCabinetName();
        sessionid=wfsession.getM_objUserInfo().getM_strSessionId();
        // Carriage-return/line-feed pairs in the comment become single spaces before it is sent,
        // so "a\r\nb" is sent as "a b".
        versionComment = WDUtility.Replace(versionComment,"\r\n" , " ");
        // The lock is requested with flag "Y" before the try block, so if this call or parsing its
        // Status throws, the finally block is not reached and no unlock is sent.
        strProcessLock = WFDms.NGOProcessLocks( session,cabinetName, sessionid, null, "Y", "0.0", "D", docId, "");
        WFXmlResponse NGOProcessLock = new WFXmlResponse(strProcessLock);
        nWorkitemMainCode = Integer.parseInt(NGOProcessLock.getVal( "Status"));
        try
        {
            strCreateVersion = WFDms.NGOCreateDocumentVersion(session,cabinetName, sessionid, null, docId, null, null, versionComment, null);
                        createVersionResponse = new WFXmlResponse(strCreateVersion);
                        // A Status that is not an integer makes parseInt throw
                        // NumberFormatException here, inside the try, so the catch below wraps it
                        // the same way as a server error.
                        nWorkitemMainCode = Integer.parseInt(createVersionResponse.getVal( "Status"));
                        
                        String strError = createVersionResponse.getVal( "Error");
                        if(strError == null )
                            strError = "";

                        if(!strError.equalsIgnoreCase(""))    
                        {
                            strMsg = "";
                            
                            // Only for the error "Document is in use." (case ignored) does the
                            // LockMessage element become the message; if it is empty, or the error
                            // is any other text, the Error text itself is used.
                            if ( strError.equalsIgnoreCase("Document is in use.") )
                                    strMsg = createVersionResponse.getVal("LockMessage");

                            if(strMsg.equalsIgnoreCase(""))
                                strMsg = strError;

                            throw new Exception(strMsg);
                        }
        }
        catch(Exception e)
        {
            // The RuntimeException keeps the original as its cause and its message as its own, and
            // handleRequest sends that message back to the client.
            throw new RuntimeException(e.getMessage(), e);
        }
        finally
        {
            // Runs on both success and failure and releases the lock with flag "N" for the same
            // cabinet, session and document. An exception thrown here replaces any exception
            // already being thrown.
            strProcessLock = WFDms.NGOProcessLocks(session,
                cabinetName,
                sessionid,
                null,
                "N",
                "0.0",
                "D",
                docId,
                null); 
            NGOProcessLock = new WFXmlResponse( strProcessLock );
            nWorkitemMainCode = Integer.parseInt(NGOProcessLock.getVal( "Status"));
        }
        // Reached only when no Error was found, so the caller receives the parsed create response
        // and checks its Status for "0".
        return createVersionResponse;
                                   
    }
    /**
     * Makes versionNo the latest version of the document, with the same lock, error and unlock
     * handling as CreeateNewVersion, and returns the parsed response for the caller's refresh.
     */
    private WFXmlResponse SetLatestVersion(HttpSession session,String docId,String versionNo)
    {
        String sessionid;
        String cabinetName;
        String strSetAsLatestVersion, strMsg;
        String strProcessLock;
        int nWorkitemMainCode;
        WFXmlResponse NGOSetAsLatestVersion=null;
        WDSession wfsession=(WDSession) session.getAttribute("wDSession");        
        cabinetName=wfsession.getM_objCabinetInfo().getM_strCabinetName();
        sessionid=wfsession.getM_objUserInfo().getM_strSessionId();
        strProcessLock = WFDms.NGOProcessLocks( session,cabinetName, sessionid, null, "Y", "0.0", "D", docId, "");
        
        WFXmlResponse NGOProcessLock = new WFXmlResponse(strProcessLock);
        nWorkitemMainCode = Integer.parseInt(NGOProcessLock.getVal( "Status"));
        // The comment recorded for the change is built from the version number; e.g. versionNo
        // "1.2" gives "Version No : 1.2 set as latest".
        final String versionComment = "Version No : "+versionNo+" set as latest";
        try
        {
            strSetAsLatestVersion = WFDms.NGOSetAsLatestVersion(session,cabinetName, sessionid, null, docId,versionNo,"255", "", versionComment, "N");
            NGOSetAsLatestVersion = new WFXmlResponse(strSetAsLatestVersion);
            nWorkitemMainCode = Integer.parseInt(NGOSetAsLatestVersion.getVal( "Status"));
            String strError = NGOSetAsLatestVersion.getVal( "Error");
            if(strError == null )
                strError = "";

            // Same choice of message as in CreeateNewVersion: LockMessage for "Document is in
            // use." when it is not empty, otherwise the Error text.
            if(!strError.equalsIgnoreCase(""))    
            {
                strMsg = "";
                
                if ( strError.equalsIgnoreCase("Document is in use.") )
                        strMsg = NGOSetAsLatestVersion.getVal("LockMessage");

                if(strMsg.equalsIgnoreCase(""))
                    strMsg = strError;

                throw new Exception(strMsg);
            }
        }
        catch(Exception e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
        finally
        {
            // The lock taken before the try is released here whether the server call succeeded or
            // threw.
            strProcessLock = WFDms.NGOProcessLocks(session,
                                                cabinetName,
                                                sessionid,
                                                null,
                                                "N",
                                                "0.0",
                                                "D",
                                                docId,
                                                null); 
            NGOProcessLock = new WFXmlResponse( strProcessLock );
            nWorkitemMainCode = Integer.parseInt(NGOProcessLock.getVal( "Status"));
        }
        return NGOSetAsLatestVersion;
    }
    
    /**
     * Replaces the comment of version versionNo, with line breaks flattened to spaces as on
     * create. No lock is taken and the Error element is not read, so a server Error does not
     * change the reply. Only an exception from the call or from parsing Status reaches the caller.
     */
    private void ChangeVersionComments(HttpSession session,String docId,String versionComment,String versionNo)
    {
        WDSession wfsession=(WDSession) session.getAttribute("wDSession");
        versionComment = WDUtility.Replace(versionComment,"\r\n" , " ");
        String cabinetName=wfsession.getM_objCabinetInfo().getM_strCabinetName();
        String sessionid=wfsession.getM_objUserInfo().getM_strSessionId();
        String strModifyDocumentVersion = WFDms.NGOModifyDocumentVersion(session,cabinetName, sessionid, docId,versionNo, versionComment);
        WFXmlResponse NGOModifyDocumentVersion = new WFXmlResponse(strModifyDocumentVersion);
        int nWorkitemMainCode = Integer.parseInt(NGOModifyDocumentVersion.getVal( "Status"));
    }
    /**
     * Deletes a single version. The older-versions flag is always sent as "N", and any Error
     * returned is rethrown as an unchecked exception, so the caller does not reply "success".
     */
    private void DeleteVersion(HttpSession session,String docId,String versionNo)
    {
        String sessionid;
        String cabinetName;
        int nWorkitemMainCode;
        WFXmlResponse NGODeleteDocumentVersion=null;
        WDSession wfsession=(WDSession) session.getAttribute("wDSession");        
        cabinetName=wfsession.getM_objCabinetInfo().getM_strCabinetName();
        sessionid=wfsession.getM_objUserInfo().getM_strSessionId();
        final String strDeleteOlder = "N";
        try
        {
            String strDeleteDocumentVersion = WFDms.NGODeleteDocumentVersion(session,cabinetName, sessionid, docId,versionNo,strDeleteOlder);
            NGODeleteDocumentVersion = new WFXmlResponse(strDeleteDocumentVersion);
            nWorkitemMainCode = Integer.parseInt(NGODeleteDocumentVersion.getVal( "Status"));
            
            String strError = NGODeleteDocumentVersion.getVal( "Error");
            if(strError == null )
                strError = "";

            if(!strError.equalsIgnoreCase(""))    
            {
                // Unlike create and set-latest, there is no LockMessage substitution; the Error
                // text itself becomes the message.
                throw new Exception(strError);
            }
        }
        catch(Exception e)
        {  
            throw new RuntimeException(e.getMessage(), e);
        }
            
    }
}
