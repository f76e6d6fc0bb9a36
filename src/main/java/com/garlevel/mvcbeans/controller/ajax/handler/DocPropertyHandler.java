/*
 * Answers a property request for one document of the current workitem with a single-quoted object
 * under the key 'document'. It finds the workitem by pid, wid and an optional taskid, looks up the
 * document by docIndex in the cached document list, and gets its type through DocOperationHelper.
 * The reply mixes document fields (ISIndex, extension, pages, version, checkout state, comment,
 * type) with session and workitem fields (logged-in user, lock status, view mode, queue type).
 * Most values pass through HandlerHelper.escapeJs, but ISIndex is URL-encoded and the comment goes
 * through WDUtility.encode.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DocPropertyHandler extends WDBaseBean implements AjaxHandler {

    @Override
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        
        //get request parameter
        String docIndex = request.getParameter("docIndex"); //Document Information to View strDocIndex Document Index
        String pid = request.getParameter("pid"); // Document Information to View strWinamePrefix Queue Name
        String wid = request.getParameter("wid"); //Document Information to View strWorkItemID WorkItem Number
        String taskid = request.getParameter("taskid");

        //local variable declaration
        String strISIndex = "", strTempDocName = "";
        // strResponse stays null unless the build below reaches its assignment.
        String strResponse = null, strEncoding = "";

        //get workitem object for current document
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        WorkdeskModel currentworkdesk = null;
        // The workitem key is pid_wid_taskid with a task id and pid_wid otherwise. The workitem
        // must already be in the map.
        if(taskid!=null && !taskid.isEmpty()){
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid+"_"+wid+"_"+taskid);
        }else{
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid+"_"+wid);
        }

        //get session object
        WDSession wfsession = getWDSession();
        
        ResourceBundle genRSB = getRSB();
        // The character encoding named in the resource bundle, used to URL-encode ISIndex.
        strEncoding = genRSB.getString("Encoding");

        //get document object for current document index
        ArrayList list = currentworkdesk.getDocumentList();
        // The loop has no break, so when several entries share the index the last one wins. With
        // no match, doc is a new empty WFDocument.
        Iterator it = list.iterator();
        WFDocument doc = new WFDocument();
        while (it.hasNext()) {
            WFDocument tempdoc = (WFDocument) it.next();
            if (docIndex.equals(tempdoc.getDocumentIndex())) {
                doc = tempdoc;
            }
        }

        strISIndex = doc.getISIndex();
        // Drops one trailing '#', so "1234#" becomes "1234". ISIndex must be non-empty, or charAt
        // throws.
        if (strISIndex.charAt(strISIndex.length() - 1) == '#') {
            strISIndex = strISIndex.substring(0, strISIndex.length() - 1);
        }

        // The localized name replaces the stored name when it is set and non-empty.
        strTempDocName = doc.getDocumentName();
        if (doc.getLocalizedDocName() != null && !doc.getLocalizedDocName().equals("")) {
            strTempDocName = doc.getLocalizedDocName();
        }

        // The type is found from the document name. When no type matches, a new empty WFDoctype is
        // used so that getAttribute can still be called below.
        WFDoctype doctype = DocOperationHelper.getdocType(currentworkdesk.getDocTypeList(), DocOperationHelper.findDocType(doc.getDocumentName()));
        if (doctype == null) {
            doctype = new WFDoctype();
        }

        //create response
         try {
            StringBuilder paramBuild = new StringBuilder();
            // When the cabinet setting ISDocFlag is "Y" and the volume block id is non-empty,
            // paramBuild joins eleven storage fields with the SEPERATOR9 resource text, ten
            // separators in all.
            String isDocFlag = WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "ISDocFlag", "N");
                if (isDocFlag.equalsIgnoreCase("Y")) {
                    if (!doc.getVolBlockId().equals("")) {
                        paramBuild.append(doc.getVolBlockId());
                        paramBuild.append(genRSB.getString("SEPERATOR9"));
                        paramBuild.append(doc.getRemotePortId());
                        paramBuild.append(genRSB.getString("SEPERATOR9"));
                        paramBuild.append(doc.getRemoteSiteId());
                        paramBuild.append(genRSB.getString("SEPERATOR9"));
                        paramBuild.append(doc.getVolBlockPath());
                        paramBuild.append(genRSB.getString("SEPERATOR9"));
                        paramBuild.append(doc.getRemoteSiteAddress());
                        paramBuild.append(genRSB.getString("SEPERATOR9"));
                        paramBuild.append(doc.getDocumentVersionNo());
                        paramBuild.append(genRSB.getString("SEPERATOR9"));
                        paramBuild.append(doc.getDiskId());
                        paramBuild.append(genRSB.getString("SEPERATOR9"));
                        paramBuild.append(doc.getDocumentOffset());
                        paramBuild.append(genRSB.getString("SEPERATOR9"));
                        paramBuild.append(doc.getDocHeader());
                        paramBuild.append(genRSB.getString("SEPERATOR9"));
                        paramBuild.append(doc.getDocumentBufferSize());
                        paramBuild.append(genRSB.getString("SEPERATOR9"));
                        paramBuild.append(doc.getOldVolumeId());
                    }
                }
                    //ISIndex,Document Extension , Document Attribute , Document Type
                    strResponse = "{'document':[{'ISIndex':'" + URLEncoder.encode(strISIndex, strEncoding) + "',"
                            + "'DocExt':'" + HandlerHelper.escapeJs(doc.getCreatedByAppName()) + "','DocAttrib':'" + HandlerHelper.escapeJs(doctype.getAttribute()) + "','NoOfPages':'" + HandlerHelper.escapeJs(doc.getNoOfPages()) + "',"
                            + //NoOfPages
                            "'Version':'" + HandlerHelper.escapeJs(doc.getDocumentVersionNo()) + "','ChkOutStatus':'" + HandlerHelper.escapeJs(doc.getCheckoutStatus()) + "',"
                            + //Checked Out Status
                            "'ChkOutBy':'" + HandlerHelper.escapeJs(doc.getCheckoutBy()) + "','Loggedin':'" + HandlerHelper.escapeJs(wfsession.getM_objUserInfo().getM_strUserName()) + "',"
                            + //Loogin Status And Name
                            "'lockstatus':'" + HandlerHelper.escapeJs(currentworkdesk.getWorkitem().getLockStatus()) + "','viewmode':'" + HandlerHelper.escapeJs(currentworkdesk.getViewMode()) + "',"
                            + //WorkItem View Type And Locked Status
                            "'QueueType':'" + HandlerHelper.escapeJs(currentworkdesk.getWorkitem().getQueueType()) + "','DocumentName':'" + HandlerHelper.escapeJs(doc.getDocumentName()) + "'," + //Queue Type and Actual Name Of Document
                            "'comments':'" + WDUtility.encode("UTF-8", doc.getComment()) + "','DocType':'" + HandlerHelper.escapeJs(doc.getDocumentType()) + "'}]}";
                    // Keys and values are single-quoted, so the text is not strict JSON. Here
                    // DocumentName is strTempDocName, the localized name when one exists. The
                    // comment is encoded as UTF-8, while ISIndex uses the bundle encoding.
                    strResponse = "{'document':[{'ISIndex':'" + URLEncoder.encode(strISIndex, strEncoding) + "',"
                            + "'DocExt':'" + HandlerHelper.escapeJs(doc.getCreatedByAppName()) + "','DocAttrib':'" + HandlerHelper.escapeJs(doctype.getAttribute()) + "','NoOfPages':'" + HandlerHelper.escapeJs(doc.getNoOfPages()) + "',"
                            + //NoOfPages
                            "'Version':'" + HandlerHelper.escapeJs(doc.getDocumentVersionNo()) + "','ChkOutStatus':'" + HandlerHelper.escapeJs(doc.getCheckoutStatus()) + "',"
                            + //Checked Out Status
                            "'ChkOutBy':'" + HandlerHelper.escapeJs(doc.getCheckoutBy()) + "','Loggedin':'" + HandlerHelper.escapeJs(wfsession.getM_objUserInfo().getM_strUserName()) + "',"
                            + //Loogin Status And Name
                            "'lockstatus':'" + HandlerHelper.escapeJs(currentworkdesk.getWorkitem().getLockStatus()) + "','viewmode':'" + HandlerHelper.escapeJs(currentworkdesk.getViewMode()) + "',"
                            + //WorkItem View Type And Locked Status
                            "'QueueType':'" + HandlerHelper.escapeJs(currentworkdesk.getWorkitem().getQueueType()) + "','DocumentName':'" + HandlerHelper.escapeJs(strTempDocName) + "'," + //Queue Type and Localized Name Of Document
                            "'comments':'" + WDUtility.encode("UTF-8", doc.getComment()) + "','DocType':'" + HandlerHelper.escapeJs(doc.getDocumentType()) + "'}]}";

        } catch (UnsupportedEncodingException ex) {
           // Encoding and other failures are only printed, and strResponse keeps whatever value it
           // had before.
           WDUtility.printErr(ex.getMessage(), ex);
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }

        //write response
        try {
            // Writes the built text. The Faces response is then marked complete, so JSF skips the
            // rest of its lifecycle.
            response.getWriter().write(strResponse);
        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }

        //make response complete
        getFacesContext().responseComplete();
        
    }
    
}
