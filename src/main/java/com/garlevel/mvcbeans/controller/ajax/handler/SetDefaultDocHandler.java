/*
 * Stores the user's default document type for the current process and activity. It first takes the
 * cached preference from the session table or fetches it from the server, then derives whether to
 * insert, update or delete it. Only a "S" request sends that operation to the server through
 * setPreference. setPreference also updates the session cache. The HTTP response body is always
 * empty.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFGeneral;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SetDefaultDocHandler extends WDBaseBean implements AjaxHandler {

    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        String strResponse = "";
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");
        String GetSetPref = request.getParameter("GetSetOpr");
        String DocType = request.getParameter("DocType");
        String strOperation = request.getParameter("Operation");
        // This default is always replaced by the decision below, which depends only on DocType and
        // the existing preference.
        strOperation = (strOperation == null) ? "I" : strOperation;
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        WorkdeskModel currentworkdesk;
        if (taskid != null && !taskid.isEmpty()) {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        WDSession wfsession = getWDSession();
        // Session cache of document preferences, keyed "processDefId@activityId" with values
        // "docType@objectId".
        Hashtable docPrefArray = wfsession.getM_objPreferences().getDocPrefTable();
        if (docPrefArray == null) {
            docPrefArray = new Hashtable();
        }
        String strProcessDefId = currentworkdesk.getWorkitem().getRouteId();
        String strActivityId = currentworkdesk.getWorkitem().getWorkStageID();
        String strVal = strProcessDefId + "@" + strActivityId;
        // Appending "" turns a missing entry into the text "null", so docTypeName is never null
        // and a missing entry takes the server branch.
        String docTypeName = docPrefArray.get(strProcessDefId + "@" + strActivityId) + "";
        String objectId = "";
        if (docTypeName != null) {
            // Nothing cached for this process and activity, so the preference is fetched from the
            // server with object type "D".
            if (docTypeName == null || docTypeName.equalsIgnoreCase("") || docTypeName.equalsIgnoreCase("null")) {
                //Get preference from server.
                try {
                    String strGetPrefOutputXml = WFGeneral.WFGetPreferences(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                            (Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort())), wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                            wfsession.getM_objUserInfo().getM_strSessionId(), "*", strVal, "D");
                    WFXmlResponse GetPrefXmlResponse = new WFXmlResponse(strGetPrefOutputXml);
                    // Fails on a non-numeric MainCode
                    Integer.parseInt(GetPrefXmlResponse.getVal("MainCode"));
                    docTypeName = GetPrefXmlResponse.getVal("Data");
                    objectId = GetPrefXmlResponse.getVal("ObjectId");
                    // A missing or "null" Data value is normalised to "", which later selects an
                    // insert.
                    docTypeName = (docTypeName == null || docTypeName.equalsIgnoreCase("null") || docTypeName.equalsIgnoreCase("")) ? "" : docTypeName;
                } catch (Exception ignored) {
                }
            } else {
                // Splits the cached value at its first "@"; for example "Invoice@42" gives
                // objectId "42" and docTypeName "Invoice".
                objectId = docTypeName.substring(docTypeName.indexOf("@") + 1, docTypeName.length());
                docTypeName = docTypeName.substring(0, docTypeName.indexOf("@"));
            }
        }
        // An empty DocType deletes the preference, a missing existing preference inserts it with
        // no object id, and otherwise the existing object id is updated.
        DocType = (DocType == null || DocType.equalsIgnoreCase("")) ? "" : DocType;
        if (DocType.equalsIgnoreCase("")) {
            strOperation = "D";
        } else if (docTypeName.equalsIgnoreCase("")) {
            strOperation = "I";
            objectId = "";
        } else {
            strOperation = "U";
        }
        // Only "S" contacts the server; "G" does nothing, and errors while setting are ignored.
        if (GetSetPref.equalsIgnoreCase("S")) {
            try {
                setPreference(request, strVal, DocType, strOperation, objectId);

            } catch (Exception ex) {
                //Error while setting preference.
            }

        } else if (GetSetPref.equalsIgnoreCase("G")) {
        }

        try {
            // The body is always empty; the client only sees whether the request completed.
            response.getWriter().write(strResponse);
        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        getFacesContext().responseComplete();
    }

    /**
     * Sends the insert, update or delete to the server and caches the result. The session table
     * then holds "docType@objectId" under the process@activity key, so the next request takes the
     * split branch instead of fetching.
     */
    private void setPreference(HttpServletRequest request, String ObjectName, String DocType, String Operation, String ObjectId) throws Exception {
        String queryName = ObjectName;
        String queryText = DocType;
        String strObjectId = ObjectId;
        String strObjectType = "D";

        WDSession wfsession = getWDSession();
        String strSetPrefOutputXml = WFGeneral.WFSetPreferences(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                (Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort())), wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                wfsession.getM_objUserInfo().getM_strSessionId(), Operation, strObjectId, queryName, strObjectType, null, queryText);

        WFXmlResponse SetPrefXmlResponse = new WFXmlResponse(strSetPrefOutputXml);
        // Fails on a non-numeric MainCode
        Integer.parseInt(SetPrefXmlResponse.getVal("MainCode"));
        String objectId = SetPrefXmlResponse.getVal("ObjectId");

        Hashtable docPrefArray = wfsession.getM_objPreferences().getDocPrefTable();
        if (docPrefArray == null) {
            docPrefArray = new Hashtable();
        }
        // A delete also stores an entry, with an empty document type before the "@".
        docPrefArray.put(queryName, queryText + "@" + objectId);
        wfsession.getM_objPreferences().setDocPrefTable(docPrefArray);
    }
}
