package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Validates the task form's viewer for the workitem found by pid, wid and taskid, passing opt, or
 * an empty string when absent. Unlike the plain form handler, it never skips validation. Any
 * exception during lookup or validation reports false, and the result is written as
 * "{IsValidateForm:true}" or "{IsValidateForm:false}" before the JSF response is marked complete.
 */
public class SaveTaskNGFormHandler extends WDBaseBean implements AjaxHandler {

    public void handleRequest(HttpServletRequest req, HttpServletResponse response) {
        String pid = req.getParameter("pid");
        String wid = req.getParameter("wid");
        String taskid = req.getParameter("taskid");
        String opt = req.getParameter("opt");
        if(opt == null)
        {
            opt = "";
        }
        boolean isValidateForm = true;
        WorkdeskModel wdmodel = null;
        try{
        wdmodel = HandlerHelper.getWorkdeskModel(pid, wid, taskid);
        wdmodel.getM_objTaskFormViewer().validateForm(opt);
        }catch(Exception ex)
        {
            isValidateForm = false;
        }
        try {
        response.getWriter().write("{IsValidateForm:" + isValidateForm + "}");
        getFacesContext().responseComplete();
        } catch (IOException ex) {
        } catch (Exception ex) {
        }
    }
}
