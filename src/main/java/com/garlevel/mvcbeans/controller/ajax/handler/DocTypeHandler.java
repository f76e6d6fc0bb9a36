/*
 * Runs one of two DocOperationHelper checks for the current workitem and replies with the plain
 * text "success" or "failed". With a docType parameter, it checks the cached document list through
 * isdocTypedocPresent. Without one, it asks isAnyDocTypeAddable for the cabinet.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DocTypeHandler extends WDBaseBean implements AjaxHandler {

    @Override
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {

        //get response
        String strResponse = "";

        //get parameter from request
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");
        String docType = request.getParameter("docType");

        //get workdesk model
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        WorkdeskModel currentworkdesk = null;
        // The workitem key is pid_wid_taskid with a task id and pid_wid otherwise. The entry must
        // exist, because currentworkdesk is used without a check.
        if(taskid!=null && !taskid.isEmpty()){
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid+"_"+wid+"_"+taskid);
        }else{
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid+"_"+wid);
        }

        /*check document type can be added or not*/
        boolean resp = false;
        // A missing or empty docType falls back to the cabinet-wide check.
        if (docType != null && !docType.equalsIgnoreCase("")) {
            resp = DocOperationHelper.isdocTypedocPresent(currentworkdesk.getDocumentList(), docType, currentworkdesk);
        } else {
            resp = DocOperationHelper.isAnyDocTypeAddable(getCabinetName(), currentworkdesk);
        }
        if (resp) {
            strResponse = "success";
        } else {
            strResponse = "failed";
        }

        //write response text
        try {
            // The body is exactly "success" or "failed", with no JSON wrapping.
            response.getWriter().write(strResponse);
        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }

        //make response complete
        getFacesContext().responseComplete();
        
    }
}
