/*
 * Reports whether the session user is an administrator. It asks the server named in the session's
 * cabinet info through WFGeneral.NGOIsAdmin and reads the "IsAdmin" value from the XML reply. The
 * body is "Y" or "N", or the exception message when the call raises a WFException.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFGeneral;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CheckIsAdminHandler extends WDBaseBean implements AjaxHandler {

    @Override
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        try {
            String responseXml;
            String sIsAdmin;
            WFXmlResponse xmlresponse1;
            // "N" is the default, so any reply value other than "Y" counts as non-admin.
            String strIsAdmin = "N";
            // The port is stored as text and parsed here. A non-numeric port throws
            // NumberFormatException, which the final catch absorbs, leaving the body empty.
            responseXml = WFGeneral.NGOIsAdmin(getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()), 1, getWDSession().getM_objCabinetInfo().getM_strCabinetName(), getWDSession().getM_objUserInfo().getM_strSessionId());
            xmlresponse1 = new WFXmlResponse(responseXml);
            sIsAdmin = xmlresponse1.getVal("IsAdmin");
            // Matched without regard to case. A reply without "IsAdmin" makes sIsAdmin null if
            // getVal returns null, and the resulting exception also ends in the empty final catch.
            if (sIsAdmin.equalsIgnoreCase("Y")) {
                strIsAdmin = "Y";
            }

            try {
                response.getWriter().write(strIsAdmin);
            } catch (IOException ex) {
            	   WDUtility.printErr(ex.getMessage(), ex);
            }
        } catch (WFException ex) {

            try {
                response.getWriter().write(ex.getMessage());
            } catch (IOException ex1) {
            	   WDUtility.printErr(ex1.getMessage(), ex1);
            }
        } catch (Exception ex) {
           
        }
        // Reached after every catch, so JSF skips rendering even when nothing was written.
        getFacesContext().responseComplete();
    }

}
