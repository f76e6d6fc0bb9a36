/*
 * Returns the selected-work-item summary as plain XML text, built like the bulk-form handler's
 * version, but with an ActivityName for each item and the count passed through
 * WFInputXml.escapeXml. Items are looked up by position in the session's work-item list, one for
 * each comma-separated CheckedIndexes token.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CustomHandler extends WDBaseBean implements AjaxHandler {

    /**
     * Parameters come straight from the request argument. CheckedIndexes and SelectedWICount must
     * both be present, since each is dereferenced unconditionally.
     */
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {

     String strCheckedIndexList = request.getParameter("CheckedIndexes");
        String selectedWICount = request.getParameter("SelectedWICount");
        StringTokenizer strCheckedIndexes = new StringTokenizer(strCheckedIndexList, ",");
        String strCheckedIndex = "";
        StringBuffer strXmlRep = new StringBuffer("");
        strXmlRep.append("<SelectedWIInfo>");
        strXmlRep.append("<SelectedWICount>");
        strXmlRep.append(WFInputXml.escapeXml(selectedWICount));
        strXmlRep.append("</SelectedWICount>");
        // Only the literal count "0" suppresses the Workitems element; for example, count 2 with
        // CheckedIndexes 1,4 emits entries 1 and 4 of the list.
        if (!selectedWICount.equals("0")) {
            strXmlRep.append("<Workitems>");
            while (strCheckedIndexes.hasMoreTokens()) {
                strCheckedIndex = strCheckedIndexes.nextToken();
                // A non-numeric token or an out-of-range index throws before anything is written
                // to the response.
                int nCheckedIndex = Integer.parseInt(strCheckedIndex);
                // The list is fetched again for each token, so every index is checked against the
                // list as it stands at that moment.
                ArrayList wiDataList = getWiSessionData().getWiSessionList();
                WiSessionBean wiObj = (WiSessionBean) wiDataList.get(nCheckedIndex);
                strXmlRep.append("<Workitem>");
                strXmlRep.append("<QueueId>");
                strXmlRep.append(wiObj.getQueueID());
                strXmlRep.append("</QueueId>");
                strXmlRep.append("<QueueName>");
                strXmlRep.append(wiObj.getStrQueueName());
                strXmlRep.append("</QueueName>");
                strXmlRep.append("<ProcessDefId>");
                strXmlRep.append(wiObj.getRouteId());
                strXmlRep.append("</ProcessDefId>");
                strXmlRep.append("<ProcessName>");
                strXmlRep.append(wiObj.getStrProcessName());
                strXmlRep.append("</ProcessName>");
                strXmlRep.append("<ProcessInstanceId>");
                strXmlRep.append(wiObj.getProcessInstanceId());
                strXmlRep.append("</ProcessInstanceId>");
                strXmlRep.append("<WorkitemId>");
                strXmlRep.append(wiObj.getWorkitemID());
                strXmlRep.append("</WorkitemId>");
                strXmlRep.append("<ActivityId>");
                strXmlRep.append(wiObj.getWorkStageID());
                strXmlRep.append("</ActivityId>");
                strXmlRep.append("<ActivityName>");
                strXmlRep.append(wiObj.getActivityName());
                strXmlRep.append("</ActivityName>");
                strXmlRep.append("</Workitem>");

            }

            strXmlRep.append("</Workitems>");

        }

        strXmlRep.append("</SelectedWIInfo>");

        try {

            response.getWriter().write(strXmlRep.toString());
            // responseComplete sits inside the try, so it runs only when the write succeeds; an
            // IOException is just logged.
            getFacesContext().responseComplete();
        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
    }
}
