/*
 * Returns the documents of the current workitem that the user may see, as a JSON object holding a
 * "combo" array. Documents are filtered by their doc type attribute and by
 * DocOperationHelper.showAllDoc. Any document whose name contains the DOC_CONV_NAME resource text
 * is then dropped. Each entry carries DocName, DocIndex and DiskName.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DocListHandler extends WDBaseBean implements AjaxHandler {  
    /**
     * The resource bundle is fetched once, when the handler is built, and reused for every
     * request.
     */
    private ResourceBundle genRSB = getRSB();      

    /* Retrieve the list of doc belongs to workitem
     */
    @Override
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        
        //get request parameter
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");

        //get workitem object for current work item
        JSONObject mainObj = new JSONObject();
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        WorkdeskModel currentworkdesk = null;
        // Uses the same workitem key as the other handlers: pid_wid_taskid with a task id, pid_wid
        // without one. The entry must exist.
        if(taskid!=null && !taskid.isEmpty()){
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid+"_"+wid+"_"+taskid);
        }else{
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid+"_"+wid);
        }

        //get viewable doc of workitem
        ArrayList viewableDoc = new ArrayList();
        ArrayList docList = currentworkdesk.getDocumentList();
        Iterator i = docList.iterator();
        while (i.hasNext()) {
            WFDocument doc = (WFDocument) i.next();
            String docTypeAttr = DocOperationHelper.findDocTypeAttribute(currentworkdesk.getDocTypeList(), doc.getDocumentName());
            boolean showalldoc = DocOperationHelper.showAllDoc(currentworkdesk);
            // A document whose type attribute is "A", or whose attribute is empty, is listed only
            // when showAllDoc allows it. A document with any other attribute is always listed.
            if (docTypeAttr.equalsIgnoreCase("A") || docTypeAttr.equals("")) {
                if (showalldoc) {
                    viewableDoc.add(doc);
                }
            } else {
                viewableDoc.add(doc);
            }
        }
        
        Iterator it = viewableDoc.iterator();
        JSONObject responseObj1;
        JSONArray docListObj = new JSONArray();
        String conv = genRSB.getString("DOC_CONV_NAME");
        while (it.hasNext()) {
            WFDocument docIt = (WFDocument) it.next();
                  // A document whose name contains the bundle's DOC_CONV_NAME text is left out of
                  // the reply.
                  if(docIt.getDocumentName().indexOf(conv)==-1){
                      responseObj1 = new JSONObject();
                      responseObj1.put("DocName", docIt.getDocumentName());
                      responseObj1.put("DocIndex", docIt.getDocumentIndex());
                      // The disk name is the comment plus the extension, so "scan01" and "pdf"
                      // give "scan01.pdf".
                      responseObj1.put("DiskName", docIt.getComment()+"."+docIt.getCreatedByAppName());
                      docListObj.add(responseObj1);
                  }
        }

        //add doc list object to main object
        mainObj.put("combo", docListObj);

        //write to response
        try {
            // The reply has the shape {"combo":[{"DocName":...,"DocIndex":...,"DiskName":...}]}.
            // An empty list gives an empty array.
            response.getWriter().write(mainObj.toString());
        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }

        //make response complete
        getFacesContext().responseComplete();
        
    }
    
}
