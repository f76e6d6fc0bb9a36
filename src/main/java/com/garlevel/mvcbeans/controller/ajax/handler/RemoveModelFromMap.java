/*
 * Drops a cached WorkdeskModel from the shared workdesk map by the key given in the request and
 * answers true or false to say whether an entry was removed.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RemoveModelFromMap extends WDBaseBean implements AjaxHandler {

    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {

        String modelKey = request.getParameter("modelKey");
        // The boolean is written as the text true or false.
        boolean result = removeFromMap(modelKey);
        Boolean b = Boolean.valueOf(result);
        try {
            response.getWriter().write(b.toString());
        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        getFacesContext().responseComplete();
    }

    public boolean removeFromMap(String modelKey) {
        HashMap workitemModelMap = HandlerHelper.getWorkdeskMap();
        WorkdeskModel tempmodel = null;
        try {
            // Any exception from the lookup, such as a failed cast, is swallowed, leaving
            // tempmodel null.
            tempmodel = (WorkdeskModel) workitemModelMap.get(modelKey);
        } catch (Exception ex) {
        }

        if (tempmodel != null) {
            // The model's document type list is cleared in place before the entry is removed from
            // the map.
            ArrayList docTypeList = tempmodel.getDocTypeList();
            if (docTypeList != null) {
                docTypeList.clear();
                docTypeList = null;
            }
        }
        // The result is true only if the key was present with a non-null value; an unknown key
        // gives false.
        Object obj = workitemModelMap.remove(modelKey);
        return (obj != null);
    }
}
