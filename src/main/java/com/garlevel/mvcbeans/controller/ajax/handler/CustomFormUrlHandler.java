/*
 * Answers an AJAX request for a queue's bulk-operation form with a one-element JSON array. Its
 * object echoes the queue id and name and the OP code, adds an XML summary of the selected work
 * items, and, when a form is found, adds a FormURL. When the session has no PMSInfo for the route
 * and "BOP_" + OP, the URL points into the local CustomForms/Queue folder, chosen from three
 * candidate JSP names. Otherwise the URL is built on the configured domain URL and PMS context,
 * and the bulk type picks the JSP name. The summary comes from selectedWorkItemInfo, which reads
 * the work-item list held in session data.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.wfdesktop.baseclasses.PMSInfo;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CustomFormUrlHandler extends WDBaseBean implements AjaxHandler {

    /**
     * Parameters are read from getRequest() rather than the request argument, while the JSON goes
     * to the response argument.
     */
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {

        HttpServletRequest webRequest = getRequest();
        String strQueueId = webRequest.getParameter("QueueId");
        String strQueueName = webRequest.getParameter("QueueName");
        String strCheckedIndexList = webRequest.getParameter("CheckedIndexes");
        String strRouteName = webRequest.getParameter("RouteName");
        String strRouteId = webRequest.getParameter("RouteId");
        String strSelWiPidList = webRequest.getParameter("strwilist");
        String strOpr = webRequest.getParameter("OP");
        // QueueType defaults to an empty string so the equalsIgnoreCase test on it further down
        // never meets null.
        String strQueueType = "";
        if (webRequest.getParameter("QueueType") != null) {
            strQueueType = webRequest.getParameter("QueueType");
        }


//Retrive web application context path as parent path
        WDSession wfsession = getWDSession();
        String strCustomFormFolder = GeneralFns.getApplicationPath() + "CustomForms" + File.separator + "Queue";
//Prepare Queue_<queueid>.jsp
        String strFormFile = "";
        // With QueueId 12 the first candidate is Queue_12.jsp.
        if (strQueueId != null) {
            strFormFile = "Queue_" + strQueueId + ".jsp";
        }
//Prepare queuename.jsp
        String strFormFileAlt = "";
        if (strQueueName != null) {

            // With QueueName Claims the second candidate is Claims.jsp.
            strFormFileAlt = strQueueName + ".jsp";
        }
        String strFormCustomFile = "customBulkDone.jsp";
        if ("I".equalsIgnoreCase(strOpr)) {
            strFormCustomFile = "customBulkInitiate.jsp";
        } else if ("D".equalsIgnoreCase(strOpr)) {
            strFormCustomFile = "customBulkDone.jsp";
        }
        File fCustomForm = new File(strCustomFormFolder);
        //Prepare response back to client
        JSONArray formUrlObj = new JSONArray();
        JSONObject responseObj = new JSONObject();
        responseObj.put("QueueID", strQueueId);
        responseObj.put("strQueuename", strQueueName);
//prepare selected workitem info
        String selectedWorkItemInfo = selectedWorkItemInfo(webRequest);
        // The summary is built before the branch, so it is in the reply whichever way the URL is
        // made.
        responseObj.put("SelectedWorkItemInfo", selectedWorkItemInfo);
        responseObj.put("OPR", strOpr);
        // A null PMSInfo selects the local-folder path below; a non-null one selects the PMS URL
        // in the else branch.
        PMSInfo pMSInfo = getWDSession().getPMSInfo(strRouteId, "BOP_" + strOpr);
        if (pMSInfo == null) {
            // If the CustomForms/Queue folder is missing or not a directory, neither FormURL nor
            // FormNotFound is set and the client gets only the echoed fields.
            responseObj.put("PMSType", "WCL");

//Check existance of forlder
            if (fCustomForm.exists() && fCustomForm.isDirectory()) {
                File jspFormFile = new File(fCustomForm, strFormFile);
                File jspFormFileAlt = new File(fCustomForm, strFormFileAlt);
                File jspFormCustomFile = new File(fCustomForm, strFormCustomFile);


                // Candidates are tried in a fixed order: the bulk JSP only for QueueType T, then
                // Queue_<id>.jsp, then <name>.jsp. The two request-derived names must also pass
                // isInsideFolder.
                if (jspFormCustomFile.exists() && strQueueType.equalsIgnoreCase("T")) {
                    String formviewUrl = null;
                    try {
                        // If reading the CSRF token from the session throws, the error is logged
                        // and FormURL is stored as null rather than left out.
                        formviewUrl = "./../../CustomForms/Queue/" + strFormCustomFile + "?QueueId=" + strQueueId + "&CheckedIndexes=" + strCheckedIndexList + "&strwilist=" + strSelWiPidList + "&WD_UID=" + getWDSession().getM_strCSRFToken();
                    } catch (Exception ex) {
                        WDUtility.printErr(ex.getMessage(), ex);

                    }

                    responseObj.put("FormURL", formviewUrl);

                } else if (isInsideFolder(fCustomForm, jspFormFile) && jspFormFile.exists()) {
                    String formviewUrl = null;
                    try {
                        formviewUrl = "./../../CustomForms/Queue/" + strFormFile + "?QueueId=" + strQueueId + "&CheckedIndexes=" + strCheckedIndexList + "&strwilist=" + strSelWiPidList + "&WD_UID=" + getWDSession().getM_strCSRFToken();
                    } catch (Exception ex) {
                        WDUtility.printErr(ex.getMessage(), ex);

                    }

                    responseObj.put("FormURL", formviewUrl);

                } else if (isInsideFolder(fCustomForm, jspFormFileAlt) && jspFormFileAlt.exists()) {

                    String formviewUrl = null;
                    try {
                        formviewUrl = "./../../CustomForms/Queue/" + strFormFileAlt + "?QueueId=" + strQueueId + "&CheckedIndexes=" + strCheckedIndexList + "&strwilist=" + strSelWiPidList + "&WD_UID=" + getWDSession().getM_strCSRFToken();
                    } catch (Exception ex) {
                    }

                    responseObj.put("FormURL", formviewUrl);


                } else {
                    // Reached when no candidate qualifies, for example when QueueType is not T and
                    // neither queue-named file exists inside the folder.
                    responseObj.put("FormNotFound", "True");
                }
            }


        } else {
            String newURLStr = wfsession.getM_objWDeskServerInfo().getM_strWDDomainURL() + "/";
            String customContext = "";
            int bulkOpType = 0;
            responseObj.put("PMSType", pMSInfo.getM_strPMSType());
            // Only PMS_PL and PMS_CL supply a context; any other PMS type leaves it empty.
            if ("PMS_PL".equals(pMSInfo.getM_strPMSType())) {
                customContext = pMSInfo.getPSContext();
            } else if ("PMS_CL".equals(pMSInfo.getM_strPMSType())) {
                customContext = pMSInfo.getM_strCustomContext();
            }
            if ("I".equalsIgnoreCase(strOpr)) {
                bulkOpType = pMSInfo.getM_iBulkInitiateType();
            } else if ("D".equalsIgnoreCase(strOpr)) {
                bulkOpType = pMSInfo.getM_iBulkDoneType();
            }
            newURLStr = newURLStr + customContext;
            switch (bulkOpType) {
                case 1:
                    strFormFile = strFormCustomFile;
                    break;
                case 2:
                    strFormFile = "Queue_" + strQueueId + ".jsp";
                    break;
                case 3:
                    strFormFile = strQueueName + ".jsp";
                    break;
            }
            // This is set only when the PMS has client JS: the route name for PS client JS, the
            // cabinet name for custom client JS, and empty otherwise.
            String multiTenancyVar = "";
            if (pMSInfo.hasClientJs()) {
                if (pMSInfo.isPSClientJs()) {
                    multiTenancyVar = strRouteName;
                } else if (pMSInfo.isCustomClientJs()) {
                    multiTenancyVar = wfsession.getM_objCabinetInfo().getM_strCabinetName();
                }
            }

            // Unlike the local path, this URL carries cabinet, server and DMS session details
            // instead of the CSRF token, and it sends the work-item list under both Pids and
            // strwilist.
            newURLStr += "/CustomForms/Queue/" + strFormFile + "?QueueId=" + strQueueId + "&Pids=" + strSelWiPidList + "&CheckedIndexes=" + strCheckedIndexList + "&multiTenancyVar=" + multiTenancyVar + "&EngineName=" + wfsession.getM_objCabinetInfo().getM_strCabinetName() + "&JTSIP=" + wfsession.getM_objCabinetInfo().getM_strServerIP() + "&JTSPORT=" + wfsession.getM_objCabinetInfo().getM_strServerPort() + "&AppServerType=" + wfsession.getM_objCabinetInfo().getM_strAppServerType() + "&DMSSessionId=" + wfsession.getM_objUserInfo().getM_strSessionId() + "&CustomContext=" + customContext+ "&strwilist=" + strSelWiPidList;


            responseObj.put("FormURL", newURLStr);

        }
        formUrlObj.add(responseObj);
        //Add response to response stream
        try {

            // A write failure is only logged; responseComplete still runs.
            response.getWriter().write(formUrlObj.toString());
        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        // Tells JSF the response is finished so no view is rendered after the JSON.
        getFacesContext().responseComplete();
    }

    /**
     * True only if the file's canonical path equals the folder's or starts with it plus a
     * separator. For folder /app/CustomForms/Queue, the name ../x.jsp resolves to
     * /app/CustomForms/x.jsp and fails, and the separator keeps /app/CustomForms/QueueX from
     * matching. An IOException while resolving also gives false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String basePath = folder.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Builds the SelectedWIInfo XML from CheckedIndexes and SelectedWICount. Both must be present,
     * because the tokenizer and the equals call dereference them.
     */
    private String selectedWorkItemInfo(HttpServletRequest request) {

        String strCheckedIndexList = request.getParameter("CheckedIndexes");
        String selectedWICount = request.getParameter("SelectedWICount");
        StringTokenizer strCheckedIndexes = new StringTokenizer(strCheckedIndexList, ",");
        String strCheckedIndex = "";
        StringBuffer strXmlRep = new StringBuffer("");
        strXmlRep.append("<SelectedWIInfo>");
        strXmlRep.append("<SelectedWICount>");
        strXmlRep.append(selectedWICount);
        strXmlRep.append("</SelectedWICount>");
        // A count of exactly "0" skips the Workitems element even when indexes were sent.
        if (!selectedWICount.equals("0")) {
            strXmlRep.append("<Workitems>");
            while (strCheckedIndexes.hasMoreTokens()) {
                strCheckedIndex = strCheckedIndexes.nextToken();
                // Each token is a position in the session's work-item list: CheckedIndexes 0,3
                // yields two Workitem elements, for entries 0 and 3. A non-numeric token or an
                // index past the end of the list throws and ends the request.
                int nCheckedIndex = Integer.parseInt(strCheckedIndex);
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
                strXmlRep.append("</Workitem>");

            }

            strXmlRep.append("</Workitems>");

        }

        strXmlRep.append("</SelectedWIInfo>");
        return strXmlRep.toString();
    }
}
