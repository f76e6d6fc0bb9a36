/*
 * Handles an AJAX request about an open workitem window in one of two ways, chosen by the
 * saveprefrence parameter. With "y", handleRequest looks up the workdesk model and passes it to
 * setPrefrences. That method builds XML from the request's sizes and positions, saves it on the
 * server through WFGeneral.WFSetPreferences, caches the result in the session's window-preference
 * table and then pushes interface positions into the model's layout via updateWdeskLayout.
 * Otherwise UnlockWorktem releases the workitem lock, drops it from the session's open-workitem
 * map and replies with a small JSON array. A calledFrom of "M" also disconnects the cabinet
 * session, but in the unlock path only after a successful unlock.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.workdesk.InterfaceType;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WDeskLayout;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFGeneral;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import javax.faces.context.FacesContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.xml.sax.XMLReader;

/**
 * Gets session, cabinet and workitem state from WDBaseBean accessors such as getWDSession and
 * getWDWorkitems, and is reached through the AjaxHandler contract.
 */
public class FreeWorkitemHandler extends WDBaseBean implements AjaxHandler {

    
    /**
     * No outcome throws to the caller: a failed model lookup returns silently, and exceptions from
     * saving or unlocking are swallowed, so the client may get no body at all when a server call
     * fails early.
     */
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        String savePref = request.getParameter("saveprefrence");
        savePref = savePref == null ? "" : savePref;
        // Only "y", in any case, selects the preference path; a missing parameter becomes "" and
        // falls through to the unlock.
        boolean savePrefOnly = savePref.equalsIgnoreCase("y");
        String calledFrom = request.getParameter("calledFrom");
        if (savePrefOnly) {
            String pid = request.getParameter("pid");
            String wid = request.getParameter("wid");
            String taskid = request.getParameter("taskid");
            try {
                // Throws WFException when the model can't be resolved; the matching catch below
                // returns without writing a response.
                WorkdeskModel wdmodel = HandlerHelper.getWorkdeskModel(pid, wid, taskid);
                try {
                    // If setPrefrences throws, for instance on a non-numeric MainCode from the
                    // main save, the disconnect and the empty reply in this block are skipped and
                    // the inner catch drops the exception.
                    setPrefrences(request, response, wdmodel);
                    // This is an exact, case-sensitive match, unlike the unlock path, which also
                    // accepts "m".
                    if ("M".equals(calledFrom)) {
                        /**
                         * Disconnect the cabinet session
                         */
                        WFGeneral.WMDisConnect(getWDSession().getM_objCabinetInfo().getM_strServerIP(),
                                Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()),
                                getWDSession().getM_objCabinetInfo().getM_strCabinetName(),
                                getWDSession().getM_objUserInfo().getM_strSessionId());

                    }
                    try {
                        // An empty body tells the client the save finished; responseComplete stops
                        // the JSF lifecycle from rendering a page after this handler.
                        response.getWriter().write("");
                        getFacesContext().responseComplete();

                    } catch (IOException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    }
                } catch (Exception ex) {
                    /**
                     * ignored
                     */
                }
                // When IsReadOnly isn't "Y" the request ends here. With "Y", an empty body is
                // written and the response completed once more, and writing "" adds no bytes.
                String strIsReadOnly = request.getParameter("IsReadOnly");
                if (strIsReadOnly == null || !strIsReadOnly.equalsIgnoreCase("Y")) {
                    return;
                }
                try {
                    response.getWriter().write("");                
                    getFacesContext().responseComplete();
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
            return;
            
            } catch (WFException ex) {
                return;
            }
        }
        /**
         * User saveprefrence other than y, then perform the operation for unlocking the workitem
         */
        try {
            // Any exception from the unlock, including a NumberFormatException from a non-numeric
            // MainCode, is swallowed here, so the client may receive no reply.
            UnlockWorktem(request, response);
        } catch (Exception wfex) {
            /**
             * ignored
             */
        }
    }

    /**
     * Saves the workitem window preferences.
     **/
    public void setPrefrences(HttpServletRequest request, HttpServletResponse response, WorkdeskModel wdmodel)
            throws Exception {
        WDSession wfsession = getWDSession();
        StringBuilder strObjectName = new StringBuilder("");
        // The table maps an object name to "savedXml@objectId". When the session has none, a fresh
        // table is used, but this method never stores it back in the session, so its entries don't
        // outlive the call.
        Hashtable winPrefArray = wfsession.getWinPrefTable();
        if (winPrefArray == null) {
            winPrefArray = new Hashtable();
        }
        String strNewWorkdesk = "N";
        String strCallSetWin = "";
        String strtempletPref = "";
        String strFinalWidth = "";
        String strFinalHeight = "";
        String strFinalTop = "";
        String strFinalLeft = "";
        StringBuilder strData = new StringBuilder();
        String strLeft = "";
        String strRight = "";
        StringBuilder strFinalData = new StringBuilder();
        // strNewWorkdesk ends as "Y" (in the case sent) or "N"; it decides whether the raw PrefXml
        // fragment is appended to both saved payloads.
        if (request.getParameter("NewWorkdesk") != null && request.getParameter("NewWorkdesk").equalsIgnoreCase("Y")) {
            strNewWorkdesk = request.getParameter("NewWorkdesk");
        }
        strCallSetWin = request.getParameter("strCallSetWin");
        strtempletPref = request.getParameter("templetPref");
        strFinalWidth = request.getParameter("finalWidth");
        strFinalHeight = request.getParameter("finalHeight");
        strFinalTop = request.getParameter("finalTop");
        strFinalLeft = request.getParameter("finalLeft");

        // These four values are normalised so that the literal text "null" counts as missing; the
        // resize block below reads the request parameters again directly.
        if (strFinalWidth == null || strFinalWidth.equalsIgnoreCase("null") || strFinalWidth.equalsIgnoreCase("")) {
            strFinalWidth = "";
        }
        if (strFinalHeight == null || strFinalHeight.equalsIgnoreCase("null") || strFinalHeight.equalsIgnoreCase("")) {
            strFinalHeight = "";
        }
        if (strFinalTop == null || strFinalTop.equalsIgnoreCase("null") || strFinalTop.equalsIgnoreCase("")) {
            strFinalTop = "";
        }
        if (strFinalLeft == null || strFinalLeft.equalsIgnoreCase("null") || strFinalLeft.equalsIgnoreCase("")) {
            strFinalLeft = "";
        }
        // A missing strCallSetWin defaults to "Y", so the window-geometry XML is built unless the
        // client sends some other value.
        if (strCallSetWin == null || strCallSetWin.equalsIgnoreCase("null") || strCallSetWin.equalsIgnoreCase("")) {
            strCallSetWin = "Y";
        }

        if (strCallSetWin.equalsIgnoreCase("Y")) {
            strRight = request.getParameter("Right");
            String strTopHeight = "";
            if (request.getParameter("TopHeight") != null) {
                strTopHeight = request.getParameter("TopHeight");
            }
            try {
                // The Right value sent to the server is always "4", whatever the Right parameter
                // held.
                strRight = "4";
                strLeft = request.getParameter("Left");
                // Strips a CSS unit, so "120px" becomes "120"; a value without "px" is kept as is.
                int index = strLeft == null ? -1 : strLeft.indexOf("px");
                if (index != -1) {
                    strLeft = strLeft.substring(0, index);
                }
                if (strLeft == null || strLeft.equalsIgnoreCase("null") || strLeft.equalsIgnoreCase("")) {
                    // A missing or "null" Left falls back to the session's saved window left.
                    strLeft = wfsession.getM_objPreferences().getWinLeft();
                }
                if (!strLeft.equalsIgnoreCase("")) {
                    // Clamps to at least 4: "2" and "-10" become "4", while "300" stays. A
                    // non-numeric value makes parseInt throw; the empty catch keeps that value and
                    // also skips the TopHeight unit stripping below.
                    if (Integer.parseInt(strLeft) < 4) {
                        strLeft = "4";
                    }
                }
                index = strTopHeight.indexOf("px");
                if (index != -1) {
                    strTopHeight = strTopHeight.substring(0, index);
                }

            } catch (Exception e) {
            }
            // Width and Height come from the request unless missing, empty or "null", and
            // otherwise from the session preferences; each value passes through escapeXmlText so
            // request text can't add elements.
            if (request.getParameter("Width") != null && !request.getParameter("Width").equalsIgnoreCase("null") && !request.getParameter("Width").equalsIgnoreCase("")) {
                strData.append("<Width>" + escapeXmlText(request.getParameter("Width")) + "</Width>");
            } else {
                strData.append("<Width>" + escapeXmlText(wfsession.getM_objPreferences().getWinWidth()) + "</Width>");
            }
            if (request.getParameter("Height") != null && !request.getParameter("Height").equalsIgnoreCase("null") && !request.getParameter("Height").equalsIgnoreCase("")) {
                strData.append("<Height>" + escapeXmlText(request.getParameter("Height")) + "</Height>");
            } else {
                strData.append("<Height>" + escapeXmlText(wfsession.getM_objPreferences().getWinHeight()) + "</Height>");
            }
            strData.append("<Right>" + escapeXmlText(strRight) + "</Right>");
            strData.append("<Left>" + escapeXmlText(strLeft) + "</Left>");
            strData.append("<TopHeight>" + escapeXmlText(strTopHeight) + "</TopHeight>");
            strData.append("<TempletePref>" + escapeXmlText(strtempletPref) + "</TempletePref>");
        }
        // The object name is the route id, then "@" plus the stage id, then "#" plus the task id,
        // skipping empty parts. Route "12", stage "3" and task "7" give "12@3#7"; an empty route
        // with stage "3" gives "@3"; all empty gives "". It serves as both the server object name
        // and the cache key.
        if (wdmodel.getWorkitem().getRouteId() == null || wdmodel.getWorkitem().getRouteId().equalsIgnoreCase("")) {
            strObjectName.append("");
        } else {
            strObjectName.append(wdmodel.getWorkitem().getRouteId());
        }
        if (wdmodel.getWorkitem().getWorkStageID() == null || wdmodel.getWorkitem().getWorkStageID().equalsIgnoreCase("")) {
            strObjectName.append("");
        } else {
            strObjectName.append("@").append(wdmodel.getWorkitem().getWorkStageID());
        }
        if (wdmodel.getWorkitem().getTaskId() == null || wdmodel.getWorkitem().getTaskId().equalsIgnoreCase("")) {
            strObjectName.append("");
        } else {
            strObjectName.append("#").append(wdmodel.getWorkitem().getTaskId());
        }
        WFXmlResponse SetPrefXmlResponse = new WFXmlResponse();
        String strOper = "U";
        String strObjectId = "";
        // A cached entry ending "...</TempletePref>@45" yields object id "45", the text after the
        // last "@"; an entry without any "@" yields the whole string.
        String hashValue = (String) winPrefArray.get(strObjectName.toString());
        if (hashValue == null || hashValue.equalsIgnoreCase("null") || hashValue.equalsIgnoreCase("")) {
        } else {
            int iPos = hashValue.lastIndexOf("@");
            strObjectId = hashValue.substring(iPos + 1);
        }
        // With no cached id the save is an insert ("I") with a null id; otherwise it updates ("U")
        // the existing server object.
        if (strObjectId == null || strObjectId.trim().equalsIgnoreCase("null") || strObjectId.trim().equalsIgnoreCase("")) {
            strOper = "I";
            strObjectId = null;
        }
        try {
            // The extra resize save runs only when the cabinet setting ResizeWorkitem is "Y". Its
            // failures are logged by the outer catch and never stop the main save below.
            if (WDCabinetList.getConfValue(getCabinetName(), "ResizeWorkitem", "N").equals("Y")) {
                String strResizeObjectID = wfsession.getM_objPreferences().getM_strResizeObjectID();
                String finalHeight = "";
                String finalWidth = "";
                String strResizeOper;
                // An empty resize object id means insert; anything else means update.
                if (strResizeObjectID.equalsIgnoreCase("")) {
                    strResizeOper = "I";
                } else {
                    strResizeOper = "U";
                }
                // A checkResize of "1" takes the final size from the request and records it in the
                // session, and any other value re-sends the session's stored size. A missing
                // checkResize throws here, and the outer catch then skips the whole resize save.
                if (request.getParameter("checkResize").equals("1")) {
                    strFinalData.append("<FinalWidth>" + escapeXmlText(request.getParameter("finalWidth")) + "</FinalWidth>");
                    strFinalData.append("<FinalHeight>" + escapeXmlText(request.getParameter("finalHeight")) + "</FinalHeight>");
                    wfsession.getM_objPreferences().setM_strWidthWI(request.getParameter("finalWidth"));
                    wfsession.getM_objPreferences().setM_strHeightWI(request.getParameter("finalHeight"));
                } else {
                    strFinalData.append("<FinalWidth>" + escapeXmlText(wfsession.getM_objPreferences().getM_strWidthWI()) + "</FinalWidth>");
                    strFinalData.append("<FinalHeight>" + escapeXmlText(wfsession.getM_objPreferences().getM_strHeightWI()) + "</FinalHeight>");
                    wfsession.getM_objPreferences().setM_strWidthWI(wfsession.getM_objPreferences().getM_strWidthWI());
                    wfsession.getM_objPreferences().setM_strHeightWI(wfsession.getM_objPreferences().getM_strHeightWI());
                }
                // Top and left always come from the request, even when absent, in which case
                // escapeXmlText writes the text "null".
                strFinalData.append("<FinalTop>" + escapeXmlText(request.getParameter("finalTop")) + "</FinalTop>");
                strFinalData.append("<FinalLeft>" + escapeXmlText(request.getParameter("finalLeft")) + "</FinalLeft>");
                wfsession.getM_objPreferences().setM_strTopWI(request.getParameter("finalTop"));
                wfsession.getM_objPreferences().setM_strLeftWI(request.getParameter("finalLeft"));
                strFinalData.append("<TempletePref>" + escapeXmlText(strtempletPref) + "</TempletePref>");
                if (strNewWorkdesk.equalsIgnoreCase("Y")) {
                    // PrefXml is appended verbatim, so its markup becomes part of the resize
                    // payload.
                    strFinalData.append(request.getParameter("PrefXml"));
                }

                // Saved under the user index as the object name with type "WH", separate from the
                // per-workitem "W" record saved below.
                String strResizeSetPrefOutputXml = WFGeneral.WFSetPreferences(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                        wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(),
                        strResizeOper, strResizeObjectID, wfsession.getM_objUserInfo().getM_strUserIndex(), "WH", null, strFinalData.toString());
                SetPrefXmlResponse.setXmlString(strResizeSetPrefOutputXml);
                // A MainCode above 0 other than 18 is wrapped in a WFException that is caught and
                // logged here, not propagated. A code of 0, 18 or below 0 counts as success and
                // caches the returned ObjectId. A non-numeric MainCode throws into the outer
                // catch.
                int nSetPrefResizeMainCode = Integer.parseInt(SetPrefXmlResponse.getVal("MainCode"));
                if (nSetPrefResizeMainCode > 0 && nSetPrefResizeMainCode != 18) {
                    try {
                        throw new WFException(SetPrefXmlResponse.getVal("MainCode"), SetPrefXmlResponse.getVal("SubErrorCode"), SetPrefXmlResponse.getVal("TypeOfError"), SetPrefXmlResponse.getVal("Subject"),
                                SetPrefXmlResponse.getVal("Description"), "processlist_process.jsp");
                    } catch (WFException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    }
                } else {
                    String strResizeNewObjectId = SetPrefXmlResponse.getVal("ObjectId");
                    // Resize data is cached under the user index key, in the same table as the
                    // per-workitem entries.
                    winPrefArray.put(wfsession.getM_objUserInfo().getM_strUserIndex(), strFinalData + "@" + strResizeNewObjectId);
                }
            }
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }

        if (strNewWorkdesk.equalsIgnoreCase("Y")) {
            // As in the resize block, PrefXml is added without escaping.
            strData.append(request.getParameter("PrefXml"));
        }
        // The main save uses the operation, object id and object name worked out above, with type
        // "W". Unlike the resize save, this call sits outside any catch, so a server exception or
        // a non-numeric MainCode propagates to handleRequest.
        String strSetPrefOutputXml = WFGeneral.WFSetPreferences(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(),
                strOper, strObjectId, strObjectName.toString(), "W", null, strData.toString());
        SetPrefXmlResponse.setXmlString(strSetPrefOutputXml);
        int nSetPrefMainCode = Integer.parseInt(SetPrefXmlResponse.getVal("MainCode"));
        // Same rule as the resize save: a code above 0 other than 18 is only logged, and then
        // neither the cache nor the model is touched.
        if (nSetPrefMainCode > 0 && nSetPrefMainCode != 18) {
            try {
                throw new WFException(SetPrefXmlResponse.getVal("MainCode"), SetPrefXmlResponse.getVal("SubErrorCode"), SetPrefXmlResponse.getVal("TypeOfError"), SetPrefXmlResponse.getVal("Subject"),
                        SetPrefXmlResponse.getVal("Description"), "processlist_process.jsp");
            } catch (WFException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }
        } else {
            strObjectId = SetPrefXmlResponse.getVal("ObjectId");
            // The cached value is the payload plus "@" plus the new id. The lookup above splits it
            // on the last "@" at the next save, which turns that save into an update.
            winPrefArray.put(strObjectName.toString(), strData + "@" + strObjectId);
            if (strCallSetWin.equalsIgnoreCase("Y")) {
                // strLeft here is the clamped, unit-free value computed above.
                wdmodel.setStrLeft(strLeft);
            }
            // PrefXml is parsed again to apply interface positions; a missing or malformed value
            // leaves the layout unchanged.
            updateWdeskLayout(wdmodel, request.getParameter("PrefXml"));
        }
    }
    
    /**
     * Escapes & first so the entities added afterwards aren't escaped again, turning "a<b&c" into
     * "a&lt;b&amp;c". String.valueOf turns null into the text "null". Quotes aren't escaped, which
     * is enough for element text but not for attribute values.
     */
    private static String escapeXmlText(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Copies Top, Left, Width and Height from each Interface child of the root into the layout
     * entry whose interface name equals the child's Type attribute; children with no match are
     * skipped. If two layout entries share a name, only the later one in the list is updated. Any
     * parse or other failure is swallowed.
     */
    public void updateWdeskLayout(WorkdeskModel wdmodel, String prefXml){
        try {
            // parser that does not resolve external entities
            XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // Both features are switched off before building, so entity declarations in PrefXml
            // can't make the parser fetch outside resources.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Builder build = new Builder(reader);
            Document doc = build.build(new StringReader(prefXml));
            Element interfaces = doc.getRootElement();
            if (interfaces != null) {
                WDeskLayout wDeskLayout = wdmodel.getwDeskLayout();              
                ArrayList interfacesList = wDeskLayout.getM_arrInterfaces();
                if (interfacesList != null && interfacesList.size() > 0) {
                    // Indexing by name lets each Interface element find its entry with a single
                    // lookup.
                    HashMap hashMap = new HashMap();
                    InterfaceType interfaceInfo = null;
                    for(int i = 0; i < interfacesList.size(); i++){
                        interfaceInfo = (InterfaceType)interfacesList.get(i);
                        hashMap.put(interfaceInfo.getStrInterfaceName(),interfaceInfo);
                    }
                    Element interfaceRef = null;
                    Elements interfacesChild = interfaces.getChildElements("Interface");
                    for (int i = 0; i < interfacesChild.size(); i++) {
                        interfaceRef = interfacesChild.get(i);    
                        interfaceInfo = (InterfaceType)hashMap.get(interfaceRef.getAttributeValue("Type"));
                        if ( interfaceInfo != null ){
                            // XOM's getAttributeValue returns null for a missing attribute, so an
                            // absent attribute sets the matching field to null.
                            interfaceInfo.setM_strTop(interfaceRef.getAttributeValue("Top"));
                            interfaceInfo.setM_strLeft(interfaceRef.getAttributeValue("Left"));
                            interfaceInfo.setM_strWidth(interfaceRef.getAttributeValue("Width"));
                            interfaceInfo.setM_strHeight(interfaceRef.getAttributeValue("Height")); 
                        }
                    }
                }
            }
        } catch (Exception wfe) {
             /**
             * ignored
             */
        }
    }
    
     /**
     * Method to Unlock the workitem from the queue.
     */
    public void UnlockWorktem(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Replies with the JSON array [{"errorcode":"0"},{"description":"<pid> unlocked"}] on
        // every success path. Failures in the model lookup or the server unlock go through
        // HandlerHelper.commitResponse with their error codes instead.
        String pid = request.getParameter("pid");
       
        // Built up front so every success branch writes the same text; a missing pid shows as
        // "null unlocked".
        JSONObject errorobj = new JSONObject();
        JSONObject desobj = new JSONObject();
        JSONArray objArray = new JSONArray();
        errorobj.put("errorcode", "0");
        desobj.put("description", pid + " unlocked");
        objArray.add(errorobj);
        objArray.add(desobj);

        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");
        String calledFrom = request.getParameter("calledFrom");
        WorkdeskModel wdmodel = null;
        String output = objArray.toString();
        try {
            wdmodel = HandlerHelper.getWorkdeskModel(pid, wid, taskid);
        } catch (WFException ex) {
            HandlerHelper.commitResponse(response, ex.getMainCode(), ex.getSubErrorCode());
            return;
        }
        // In sharing mode nothing is unlocked on the server or removed from the open-workitem map,
        // yet success is still reported.
        if (wdmodel.isM_bSharingMode()) {
            try {
                response.getWriter().write(output);
                getFacesContext().responseComplete();
            } catch (IOException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }
            return;
        }
        FacesContext context = FacesContext.getCurrentInstance();
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        // A FIFO queue ("F") opened outside search is only dropped from the map under pid_wid and
        // reported as unlocked, with no server call.
        boolean isFifo = "F".equalsIgnoreCase(wdmodel.getWorkitem().getQueueType());
        String strFromSearch = request.getParameter("fromSearch");
        boolean isFromSearch = "Y".equalsIgnoreCase(strFromSearch);
        if (isFifo && !isFromSearch) {
            workitemMap.remove(pid + "_" + wid);
            try {
                response.getWriter().write(output);
                getFacesContext().responseComplete();
            } catch (IOException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }
            return;
        }
        // Unlocks process instance pid, workitem wid with type "W" on the server; the task id
        // isn't sent.
        String strUnlockWorkitem = WDWorkitem.WMUnlockWorkItem(
                getWDSession().getM_objCabinetInfo().getM_strServerIP(),
                Integer.parseInt(
                        getWDSession().getM_objCabinetInfo().getM_strServerPort()),
                getWDSession().getM_objCabinetInfo().getM_strCabinetName(),
                getWDSession().getM_objUserInfo().getM_strSessionId(), pid, wid, "W");

        WFXmlResponse unlockWorkitemResponse = new WFXmlResponse(strUnlockWorkitem);
        // A non-numeric MainCode throws out of this method to handleRequest, which drops it.
        int nWorkitemMainCode = Integer.parseInt(unlockWorkitemResponse.getVal("MainCode"));
        if (nWorkitemMainCode == 0) {
            // Open workitems are keyed "pid_wid", or "pid_wid_taskid" when a task is given, for
            // example "P1_2_5".
            if (taskid == null || taskid.isEmpty()) {
                workitemMap.remove(pid + "_" + wid);
            } else {
                workitemMap.remove(pid + "_" + wid + "_" + taskid);
            }
            /**
             * Disconnect the cabinet session and expire the session cookies
             */
            if ("M".equalsIgnoreCase(calledFrom)) {

                String wmDisconnectString = WFGeneral.WMDisConnect(getWDSession().getM_objCabinetInfo().getM_strServerIP(),
                        Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()),
                        getWDSession().getM_objCabinetInfo().getM_strCabinetName(),
                        getWDSession().getM_objUserInfo().getM_strSessionId());

                WFXmlResponse wmDisconnectResponse = new WFXmlResponse(wmDisconnectString);

                // Cookies are expired only when the disconnect reports MainCode 0.
                int nWMDisconnectMainCode = Integer.parseInt(wmDisconnectResponse.getVal("MainCode"));
                if (nWMDisconnectMainCode == 0) {

                    Cookie[] ck = request.getCookies();
                    Cookie Cookie1 = null;
                    if (ck != null && ck.length > 0) {
                        for (Cookie theSessionCookie : ck) {
                            if (theSessionCookie.getName().equalsIgnoreCase("WEB_Session_ID") || theSessionCookie.getName().equalsIgnoreCase("WEB_EngineName")
                                    || theSessionCookie.getName().equalsIgnoreCase("WEB_UserName") || theSessionCookie.getName().equalsIgnoreCase("WEB_UserId")) {

                                // A max age of 0 asks the browser to delete the cookie, and the
                                // path is set to the web context path, which browsers compare with
                                // the stored cookie's path.
                                theSessionCookie.setMaxAge(0);
                                theSessionCookie.setValue(null);
                                theSessionCookie.setPath(getWDSession().getM_strWebContextPath());
                                Cookie1 = theSessionCookie;
                                // The expired cookie goes onto the response object held by the
                                // current FacesContext.
                                HttpServletResponse res = (HttpServletResponse) context.getExternalContext().getResponse();
                                res.addCookie(Cookie1);

                            }
                        }

                    }
                }
            }

        }
        // Server errors reach the client as main and sub error codes through commitResponse; the
        // exception is created only to carry them there.
        if (nWorkitemMainCode > 0) {
            try {
                throw new WFException(unlockWorkitemResponse.getVal("MainCode"), unlockWorkitemResponse.getVal("SubErrorCode"),
                        unlockWorkitemResponse.getVal("TypeOfError"), unlockWorkitemResponse.getVal("Subject"),
                        unlockWorkitemResponse.getVal("Description"), "getworkitem_process.jsp");
            } catch (WFException ex) {
                HandlerHelper.commitResponse(response, ex.getMainCode(), ex.getSubErrorCode());
                return;
            }
        } else {
            // Reached when MainCode is 0 or below. The pid_wid key is removed here, also for a
            // negative code and for entries stored with a task id, and then the success JSON is
            // written.
            workitemMap.remove(pid + "_" + wid);
            try {
                response.getWriter().write(output);
                getFacesContext().responseComplete();
            } catch (IOException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }
        }

    }

}
