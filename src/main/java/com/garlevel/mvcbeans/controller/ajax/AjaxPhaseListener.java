/*
 * Runs as a JSF phase listener after the view is restored. For any view id containing "ajax", it
 * hands the request to a handler chosen by AjaxHandlerFactory. Before dispatching, it requires a
 * non-empty user name from the WDSession; without one, it rejects the call with an error header
 * and status and ends the JSF response. When a user exists but the factory yields no handler, it
 * does nothing and JSF processing continues.
 */
package com.garlevel.mvcbeans.controller.ajax;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class AjaxPhaseListener extends WDBaseBean implements PhaseListener {
    
	public static Logger log = null;
    
	static {
    	log = Logger.getLogger(AjaxPhaseListener.class);
    }
    
    public AjaxPhaseListener() {}

    public void beforePhase(PhaseEvent event) { }
    
    public void afterPhase(PhaseEvent event) {
        
    	FacesContext context = event.getFacesContext();
    	String rootId = context.getViewRoot().getViewId();
    	// This test is broader than the factory's keys, so many matching views reach the factory
    	// and get null back.
    	if(rootId.indexOf("ajax") != -1) {
        	handleAjaxRequest(event);
        }
    }

   private void handleAjaxRequest(PhaseEvent event)
    {
	   AjaxHandlerFactory handlerFactory = new AjaxHandlerFactory();
        FacesContext context = event.getFacesContext();
        String strUsername = "";
        WDSession wfsession = null;
        
        
        HttpServletResponse response = getResponse();
        HttpServletRequest request = getRequest();
        HttpSession httpsession = getSession();
       
        // The WDSession is fetched only when an HTTP session exists; otherwise strUsername stays
        // empty. An empty name, or a null name from the session's user info, leads to the
        // rejection branch.
        if(httpsession!=null){
        	wfsession = getWDSession();
        }
        
        if(wfsession != null){
        	strUsername = wfsession.getM_objUserInfo().getM_strUserName();
        }
        if(strUsername!=null && !strUsername.equalsIgnoreCase(""))
        {
            
            String rootId = event.getFacesContext().getViewRoot().getViewId();
            AjaxHandler ajaxHandler = handlerFactory.getAjaxHandler(rootId);
            
            if(ajaxHandler != null)
            {
                try
		{
                	  // Set before the handler runs so that the parameters it reads are decoded as
                	  // UTF-8; the servlet API ignores this call once the body has been read.
                	  request.setCharacterEncoding("UTF-8");
                      response.setContentType("text/html;charset=UTF-8");
		}
		catch (UnsupportedEncodingException ex) {
                	// On failure, the error is printed and the handler still runs with the default
                	// encoding.
                	WDUtility.printErr(ex.getMessage(),ex);
                }
                
                ajaxHandler.handleRequest(request, response);
            }

        }else{
        	// no logged-in user: reject the ajax call
        	response.addHeader("ngerror", "4020");
        	
			try {
				// The header and the status are fixed codes sent to the client; an IOException
				// here is printed, and responseComplete still runs.
				response.sendError(599);
			} catch (IOException ex) {
				WDUtility.printErr(ex.getMessage(),ex);
			}
        	// Stops JSF from going on to render the restored view after the error has been sent.
        	context.responseComplete();
        }
        
    }
    
    public PhaseId getPhaseId() 
    {
        return PhaseId.RESTORE_VIEW;
    }
}
