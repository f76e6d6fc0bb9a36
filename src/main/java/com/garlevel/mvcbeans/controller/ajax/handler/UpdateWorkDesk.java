/*
 * Sets one workitem variable from the "varName" and "varValue" request parameters. The workdesk is
 * found through HandlerHelper. For a custom NGFORM in applet mode it returns the refreshed
 * attributes as XML wrapped in a small JSON-like object, and in every other case, including a
 * failed lookup, it writes "-1".
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateWorkDesk extends WDBaseBean implements AjaxHandler {

    public void handleRequest(HttpServletRequest req, HttpServletResponse response) {
        WorkdeskModel wdmodel = null;
        String pid = req.getParameter("pid");
        String wid = req.getParameter("wid");
        String taskid = req.getParameter("taskid");
        try {
            // A WFException from the lookup ends the request at once with "-1", before any
            // variable is changed.
            wdmodel = HandlerHelper.getWorkdeskModel(pid,wid,taskid);
        } catch (WFException wfEx) {
            try {
                response.getWriter().write("-1");
            } catch (IOException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }
            getFacesContext().responseComplete();
            return;
        }

        wdmodel.UpdateClientAttribute(req.getParameter("varName"), req.getParameter("varValue"));
        try {
            // The "isApplet" setting is read per cabinet and is "Y" when not configured.
            String isApplet = WDCabinetList.getConfValue(getCabinetName(), "isApplet", "Y");
            // Attribute XML is returned only for an NGFORM that is not the default NG form while
            // applet mode is on; every other case answers "-1" even though the variable was
            // updated.
            if (wdmodel.getWfForm().getFormType().equalsIgnoreCase("NGFORM") && isApplet.equalsIgnoreCase("Y") && !wdmodel.isM_bDefaultNGForm()) {
                response.getWriter().write("{attribXML:'<Attributes>" + WDUtility.getAttribXML(wdmodel) + "</Attributes>'}");
            } else {
                response.getWriter().write("-1");
            }

        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        getFacesContext().responseComplete();
    }
}
