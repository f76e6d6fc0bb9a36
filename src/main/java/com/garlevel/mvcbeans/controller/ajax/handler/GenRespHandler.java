/*
 * Serves an ajax request that generates a document for a workitem held in the user's workdesk map.
 * It finds the WorkdeskModel by pid, wid and an optional taskid. It then turns each argument token
 * in ArgList into an encoded name, value and type entry taken from the workitem's attributes. The
 * encoded list, the file name, the workitem's route id and the document type go to
 * FetchAndUploadTemplate.Service. The outcome is written as a one-element JSON array, and JSF
 * rendering is then stopped.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.document.FetchAndUploadTemplate;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class is used to manage ajax requests
 *
 * @see com.garlevel.mvcbeans.controller.ajax.AjaxHandler
 */
public class GenRespHandler extends WDBaseBean implements AjaxHandler {

    /**
     * This method handles ajax requests for generating a document and returns its info
     *
     * @param request
     * @param response
     */
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        String strResponse = "";
        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest webRequest = (HttpServletRequest) context.getExternalContext().getRequest();
        HttpSession webSession = webRequest.getSession();
        //getting resource file bundle
        ResourceBundle res = ResourceBundle.getBundle("wdgen", request.getLocale());
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");
        String option = request.getParameter("Option");
        String genDocType = request.getParameter("DocType");
        String fileName = request.getParameter("fileName");
        String genArgList = request.getParameter("ArgList");
        String sDateFormat = "";
        WDSession wfsession = null;
        if (webSession != null) {
            wfsession = (WDSession) webRequest.getSession(false).getAttribute("wDSession");
        }
        //Getting date format from config
        sDateFormat = WDCabinetList.getConfValue(getCabinetName(), "DateFormat", "dd/MMM/yyyy");
        //getting workitem map
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        WorkdeskModel currentworkdesk;
        //initializing current workitems property object
        if (taskid != null && !taskid.isEmpty()) {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        JSONArray responseArray = new JSONArray();

        FetchAndUploadTemplate fautC = new FetchAndUploadTemplate();
        String strFormat = "";
        // The workitem's route id is what the generator receives as the process definition id.
        String processDefId = currentworkdesk.getWorkitem().getRouteId();
        StringBuffer temp = new StringBuffer();
        // Arguments come as "&<name>&" tokens; each is resolved against the workitem attributes
        if (!genArgList.equalsIgnoreCase("")) {
            // Splitting on "&<" and dropping the first piece discards any text before the first
            // token; for "x&<A>&y&<B.C>&" the pieces are "x", "A>&y" and "B.C>&", so tmpTok holds
            // "A>&y" and "B.C>&".
            String[] tok = genArgList.split("&<");
            int i = -1;
            String[] tmpTok = new String[tok.length - 1];
            for (int j = 0; j < tmpTok.length; j++) {
                tmpTok[j] = tok[j + 1];
            }

            for (i = 0; i < tmpTok.length; i++) {
                // Each piece is cut at its first ">&", leaving the bare names "A" and "B.C"; every
                // piece must contain ">&", because indexOf would return -1 and substring would
                // throw.
                tmpTok[i] = tmpTok[i].substring(0, tmpTok[i].indexOf(">&"));
            }

            LinkedHashMap attributeMap = currentworkdesk.getAttributeMap();
            for (i = 0; i < tmpTok.length; i++) {
                // A dotted name walks nested attribute maps, so each level except the last must be
                // an attribute whose value is itself a LinkedHashMap.
                String tempArr[] = tmpTok[i].split("\\.");
                String strName = "";
                LinkedHashMap tempAttribMap = attributeMap;
                if (tempArr.length == 1) {
                    strName = tempArr[0];
                } else {
                    int j = 0;
                    // Keys inside nested maps carry the hyphen-joined path of their parents; for
                    // "A.B.C" the lookups are "A" in the top map, "A-B" in A's map, and finally
                    // "A-B-C" in B's map.
                    while (j < tempArr.length - 1) {
                        WorkdeskAttribute tempWdeskAttrib = (WorkdeskAttribute) tempAttribMap.get(strName + tempArr[j]);
                        tempAttribMap = (LinkedHashMap) tempWdeskAttrib.getAttribValue();
                        strName = strName + tempArr[j] + "-";
                        j++;
                    }
                    strName = strName + tempArr[tempArr.length - 1];
                }
                // A found attribute is encoded as the 0xB6 marker, the dotted token, the 0xFC
                // marker, its original value, the 0xB5 marker and its variable type; an unknown
                // name gets its token and a single space as value, with no type part.
                if (tempAttribMap.containsKey(strName)) {
                    WorkdeskAttribute WAOperand = (WorkdeskAttribute) tempAttribMap.get(strName);
                    temp.append((char) 0xB6);
                    temp.append(tmpTok[i]);
                    temp.append((char) 0xFC);
                    temp.append(WAOperand.getORGValue());
                    temp.append((char) 0xB5);
                    temp.append(WAOperand.getVarType());
                } else {
                    temp.append((char) 0xB6);
                    temp.append(tmpTok[i]);
                    temp.append((char) 0xFC);
                    temp.append(" ");
                }
            }
        }
        // The encoded entries replace the raw request value, and an empty ArgList leaves an empty
        // string.
        genArgList = temp.toString();
        WFXmlResponse addDocXML = null;
        JSONObject obj = new JSONObject();
        try {
            addDocXML = fautC.Service(currentworkdesk, fileName, processDefId, genDocType, null, "", genArgList, strFormat);
            obj.put("flag", "0");
            // On success the flag is "0" and the new document's index, name and disk name are
            // returned; diskName joins the Comment and CreatedByAppName values with a dot, so
            // "abc" and "pdf" give "abc.pdf".
            obj.put("docIndex", addDocXML.getVal("DocumentIndex"));
            obj.put("docName", addDocXML.getVal("DocumentName"));
            obj.put("diskName", addDocXML.getVal("Comment") + "." + addDocXML.getVal("CreatedByAppName"));
            obj.put("status", WDUtility.GetRSBMessage("SUCCESS", "WDGEN"));
            responseArray.add(obj);
        } catch (WFException ex) {
            obj.put("flag", "-1");
            obj.put("trigErr", GeneralFns.getDescription(ex.getMainCode(), ex.getSubErrorCode()));
            obj.put("status", WDUtility.GetRSBMessage("FAIL", "WDGEN"));
            responseArray.add(obj);
        } catch (Exception e) {
            obj.put("flag", "-1");
            obj.put("trigErr", GeneralFns.getDescription("", ""));
            obj.put("status", WDUtility.GetRSBMessage("FAIL", "WDGEN"));
            responseArray.add(obj);
        }
        try {
            // The array holds exactly one object, either the success result or the failure result.
            response.getWriter().write(responseArray.toString());
        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        // Marks the JSF response complete so no page is rendered after the JSON already written.
        getFacesContext().responseComplete();
    }
}
