/*
 * Issues a fresh request token for the caller's session, stores it in the session's WDSession and
 * writes it back as plain text.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ReqTokenHandler extends WDBaseBean implements AjaxHandler {

    public ReqTokenHandler() {
    }

    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        
        String strResponse = null;
        
        // Session casting
        HttpSession session = request.getSession();
        // The session must already hold a WDSession under wDSession, since the token is set on it
        // directly.
        WDSession wfsession = (WDSession) session.getAttribute("wDSession");
        // Each call replaces any earlier token, so only the most recently issued one stays stored
        // in the session.
        String reqToken = WDUtility.MakeUniqueNumber();
        wfsession.setStr_ReqToken(reqToken);
        strResponse = wfsession.getStr_ReqToken();

        try {

            response.getWriter().write(strResponse);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        getFacesContext().responseComplete();
    }
}
