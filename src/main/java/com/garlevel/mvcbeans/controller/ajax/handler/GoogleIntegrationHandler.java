package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.session.WDSession;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class is used to manage ajax requests
 *
 * @see com.garlevel.mvcbeans.controller.ajax.AjaxHandler
 */
public class GoogleIntegrationHandler extends WDBaseBean implements AjaxHandler {

    /**
     * This method stores or fetches the Google OAuth access token in the session
     *
     * @param request
     * @param response
     */
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        String strResponse = null;
        HttpSession session =  request.getSession();
        // The session must already hold a "wDSession"; without it both operations throw.
        WDSession wfsession = (WDSession) session.getAttribute("wDSession");
        String strOperaton = request.getParameter("OPR");
        // OPR is matched ignoring case; a missing or unknown value writes an empty body.
        if (strOperaton != null && strOperaton.equalsIgnoreCase("setauth")) {
            String token = request.getParameter("token");
            wfsession.setStr_googleOAuthAccessToken(token);
            strResponse = "success";
        }
        //used to fetch the token from session
        if (strOperaton != null && strOperaton.equalsIgnoreCase("getauth")) {
            String token = wfsession.getStr_googleOAuthAccessToken();
            strResponse = token;
        }
        
        try {
            // A null token is sent as an empty body.
            response.getWriter().write(strResponse != null ? strResponse : "");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        getFacesContext().responseComplete();
    }

}
