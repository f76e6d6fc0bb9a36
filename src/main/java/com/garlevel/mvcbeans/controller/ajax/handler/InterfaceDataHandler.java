/*
 * Serves Ajax data requests about one open workitem. It looks up the cached WorkdeskModel for the
 * request's pid, wid and optional taskid, and can first run a dummy form save. The Opt parameter
 * then picks which of the model's to-dos, documents, document types or exceptions to render. T, D,
 * E and EDef fill a JSON array of objects, while DLIST and DTYPE build XML through WFInputXml. The
 * final block writes whichever body was built and then marks the JSF response complete.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionHistory;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionSeq;
import com.garlevel.mvcbeans.model.wfobjects.ToDoList;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.mvcbeans.model.wfobjects.WorkFlowException;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InterfaceDataHandler extends WDBaseBean implements AjaxHandler {

    /**
     * Resource bundle obtained from the base bean when the handler is constructed.
     */
    ResourceBundle genRSB = getRSB();

    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {

        WorkdeskModel currentworkdesk;
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");
        String opt = request.getParameter("Opt");
        // Cached workitems are keyed as pid_wid_taskid when a task id is given, and as pid_wid
        // otherwise; for example pid 7, wid 1 and taskid 3 give the key 7_1_3.
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();

        if (taskid != null && !taskid.isEmpty()) {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        JSONArray responseArray = new JSONArray();
        JSONObject obj = null;
        WFInputXml docTypeListXml = null;
        WFInputXml docListXml = null;

        // isTodo and Opt are compared with equalsIgnoreCase directly, so the request must supply
        // both parameters.
        String isTodo = request.getParameter("isTodo");

        // When the caller flags a to-do update, the form goes through SaveFormHandler's dummy save
        // before any data is read, passing a fresh JSONObject and false as its last two arguments.
        if (isTodo.equalsIgnoreCase("Y")) {
            SaveFormHandler saveHandler = new SaveFormHandler();
            saveHandler.handleDummySaveRequest(request, currentworkdesk, response, new JSONObject(), false);
        }
        // Only visible to-do items are sent, in the map's key order, each with its name and
        // current value.
        if (opt.equalsIgnoreCase("T")) {
            LinkedHashMap todoMap = currentworkdesk.getToDoMap();
            Set toDoNames = todoMap.keySet();
            Iterator it = toDoNames.iterator();
            while (it.hasNext()) {

                ToDoList todoListItem = (ToDoList) todoMap.get(it.next());
                if (todoListItem.isbVisible()) {
                    obj = new JSONObject();
                    obj.put("name", todoListItem.getName());
                    obj.put("value", todoListItem.getCurrentValue());
                    // The flag is inverted: an additional-to-do value of N marks the item as
                    // associated (Y), and any other value gives N.
                    if (todoListItem.getAdditionalToDoItem().equalsIgnoreCase("N")) {
                        obj.put("isAssociatedItem", "Y");
                    } else {
                        obj.put("isAssociatedItem", "N");
                    }
                    responseArray.add(obj);
                }
            }
        } else if (opt.equalsIgnoreCase("D")) {
            // In the D option, a document is sent only when its document type resolves and is
            // visible. DiskName joins the comment and the creating application name with a dot, so
            // comment 1234 and app pdf give 1234.pdf.
            ArrayList docObjList = currentworkdesk.getDocumentList();
            Iterator it = docObjList.iterator();
            while (it.hasNext()) {

                WFDocument docIt = (WFDocument) it.next();
                // The document type name is derived from the document name and then looked up in
                // the model's type list; a null result drops the document in this branch.
                WFDoctype objDocType = DocOperationHelper.getdocType(currentworkdesk.getDocTypeList(), DocOperationHelper.findDocType(docIt.getDocumentName()));
                if (objDocType != null && objDocType.isbVisible()) {
                    obj = new JSONObject();
                    obj.put("name", docIt.getDocumentName());
                    obj.put("DiskName", docIt.getComment() + "." + docIt.getCreatedByAppName());
                    responseArray.add(obj);
                }
            }
        } else if (opt.equalsIgnoreCase("DLIST")) {
            // DLIST walks the same document list as D but returns an XML Documents element instead
            // of JSON.
            ArrayList docObjList = currentworkdesk.getDocumentList();
            Iterator it = docObjList.iterator();
            docListXml = new WFInputXml();
            docListXml.appendTagStart("Documents");
            while (it.hasNext()) {

                WFDocument docIt = (WFDocument) it.next();
                WFDoctype objDocType = DocOperationHelper.getdocType(currentworkdesk.getDocTypeList(), DocOperationHelper.findDocType(docIt.getDocumentName()));
                // Unlike D, a document whose type cannot be resolved gets a placeholder type
                // marked visible, so it is still listed.
                if (objDocType == null) {
                    objDocType = new WFDoctype();
                    objDocType.setbVisible(true);
                }
                if (objDocType.isbVisible()) {
                    String docTypeAttr = DocOperationHelper.findDocTypeAttribute(currentworkdesk.getDocTypeList(), docIt.getDocumentName());
                    boolean showalldoc = DocOperationHelper.showAllDoc(currentworkdesk);
                    // A document whose type attribute is A or empty is skipped unless showAllDoc
                    // is true for this workdesk; for example, attribute A with showAllDoc false
                    // omits it, while any other attribute keeps it.
                    if ((docTypeAttr.equalsIgnoreCase("A") || docTypeAttr.equals("")) && !showalldoc) {
                        continue;
                    }
                    // Each listed document becomes one Document element holding index, names,
                    // extension, page count, creation time, checkout status and ISIndex.
                    docListXml.appendTagStart("Document");

                    docListXml.appendTagAndValue("DocumentIndex", docIt.getDocumentIndex());
                    docListXml.appendTagAndValue("DocumentName", docIt.getDocumentName());
                    docListXml.appendTagAndValue("DocumentDiskName", docIt.getComment() + "." + docIt.getCreatedByAppName());
                    docListXml.appendTagAndValue("DocumentExtension", docIt.getCreatedByAppName());
                    docListXml.appendTagAndValue("NoOfPages", docIt.getNoOfPages());

                    docListXml.appendTagAndValue("CreationDateTime", docIt.getCreationDateTime());
                    docListXml.appendTagAndValue("CheckoutStatus", docIt.getCheckoutStatus());
                    docListXml.appendTagAndValue("ISIndex", docIt.getISIndex());
                    docListXml.appendTagEnd("Document");
                }
            }
            docListXml.appendTagEnd("Documents");
        } else if (opt.equalsIgnoreCase("DTYPE")) {
            // DTYPE lists the model's document types as XML under a DocumentTypes root, which is
            // written even when no types qualify.
            docTypeListXml = new WFInputXml();

            WFDoctype wdocType = null;
            Iterator it = currentworkdesk.getDocTypeList().iterator();
            // count starts at -1 so the first type gets 0 and is never emitted, and the loop runs
            // only when there are at least two types. With three types, counts 0, 1 and 2 occur,
            // and only the second and third can appear, if visible.
            int count = -1;
            docTypeListXml.appendTagStart("DocumentTypes");
            while (currentworkdesk.getDocTypeList().size() > 1 && it.hasNext()) {
                count++;
                wdocType = (WFDoctype) it.next();
                if (count > 0 && wdocType.isbVisible()) {
                    docTypeListXml.appendTagStart("DocumentType");
                    docTypeListXml.appendTagAndValue("DocumentTypeIndex", wdocType.getDocumentTypeDefIndex());
                    docTypeListXml.appendTagAndValue("DocumentTypeName", wdocType.getDocumentTypeDefName());
                    docTypeListXml.appendTagAndValue("Attribute", wdocType.getAttribute());
                    docTypeListXml.appendTagEnd("DocumentType");
                }
            }
            docTypeListXml.appendTagEnd("DocumentTypes");
        } else if (opt.equalsIgnoreCase("E")) {
            // E emits one JSON object per exception sequence of each visible exception, so an
            // exception with three sequences yields three objects that share one name. Exceptions
            // with no sequence map produce nothing.
            LinkedHashMap expMap = currentworkdesk.getExceptionMap();
            Set exceptionIdSet = expMap.keySet();
            Iterator excepIterator = exceptionIdSet.iterator();

            WorkFlowException exp = null;
            int expNo = 0;
            boolean dispBtn = false;
            WorkFlowException.RightsInfo objRightsInfo = null;

            while (excepIterator.hasNext()) {
                exp = (WorkFlowException) expMap.get(excepIterator.next());
                if (exp != null && exp.isbVisible()) {
                    ExceptionSeq expSeqObj = null;

                    if (exp.getExpSeqMap() != null) {
                        LinkedHashMap expSeqMap = exp.getExpSeqMap();
                        Set expSeqIdSet = expSeqMap.keySet();
                        Iterator expSeqIter = expSeqIdSet.iterator();
                        while (expSeqIter.hasNext()) {
                            expSeqObj = (ExceptionSeq) expSeqMap.get(expSeqIter.next());
                            obj = new JSONObject();
                            ArrayList arrRightsList = exp.getExpRightsList();
                            // type is taken from the first rights entry; with an empty rights
                            // list, a freshly built RightsInfo supplies the value instead.
                            objRightsInfo = new WorkFlowException.RightsInfo();

                            if (arrRightsList.size() > 0) {
                                objRightsInfo = (WorkFlowException.RightsInfo) arrRightsList.get(0);
                            }
                            obj.put("name", exp.getExceptionName());
                            obj.put("seqid", expSeqObj.getExpSeqID());
                            obj.put("status", expSeqObj.getStatus());
                            obj.put("tempstatus", expSeqObj.getTempStatus());
                            obj.put("type", objRightsInfo.getExceptionType());
                            obj.put("RaiseComment", expSeqObj.getExcpRaiseComment());
                            obj.put("ClearComment", expSeqObj.getExcpClearComment());
                            // Each sequence carries its own history as a nested array, one object
                            // per ExceptionHistory in list order.
                            Iterator expHistItr = expSeqObj.getExceptionHistories().iterator();
                            JSONArray expHistJson = new JSONArray();
                            JSONObject expHistItem = null;
                            while (expHistItr.hasNext()) {
                                expHistItem = new JSONObject();
                                ExceptionHistory excpHist = (ExceptionHistory) expHistItr.next();
                                expHistItem.put("ActionIndex", excpHist.getActionIndex());
                                expHistItem.put("ActivityName", excpHist.getActivityName());
                                expHistItem.put("UserName", excpHist.getUserName());
                                expHistItem.put("ActionDateTime", excpHist.getActionDateTime());
                                expHistItem.put("Comments", excpHist.getComments());
                                expHistJson.add(expHistItem);
                            }
                            obj.put("ExpHistory", expHistJson);
                            responseArray.add(obj);
                        }
                    }

                }
            }
        } else if (opt.equalsIgnoreCase("EDef")) {

            // EDef walks exceptions and sequences exactly as E does but omits comments and
            // history. Here type holds the exception type of every rights entry as an array of
            // Type objects, and is empty when there are no rights.
            LinkedHashMap expMap = currentworkdesk.getExceptionMap();
            Set exceptionIdSet = expMap.keySet();
            Iterator excepIterator = exceptionIdSet.iterator();

            WorkFlowException exp = null;
            int expNo = 0;
            boolean dispBtn = false;
            WorkFlowException.RightsInfo objRightsInfo = null;

            while (excepIterator.hasNext()) {
                exp = (WorkFlowException) expMap.get(excepIterator.next());
                if (exp != null && exp.isbVisible()) {
                    ExceptionSeq expSeqObj = null;

                    if (exp.getExpSeqMap() != null) {
                        LinkedHashMap expSeqMap = exp.getExpSeqMap();
                        Set expSeqIdSet = expSeqMap.keySet();
                        Iterator expSeqIter = expSeqIdSet.iterator();

                        while (expSeqIter.hasNext()) {
                            expSeqObj = (ExceptionSeq) expSeqMap.get(expSeqIter.next());
                            obj = new JSONObject();
                            ArrayList arrRightsList = exp.getExpRightsList();
                            objRightsInfo = new WorkFlowException.RightsInfo();

                            JSONArray arrExpType = new JSONArray();
                            if (arrRightsList.size() > 0) {
                                arrExpType = new JSONArray();
                                for (int iCount = 0; iCount < arrRightsList.size(); iCount++) {
                                    JSONObject objExpType = new JSONObject();
                                    objRightsInfo = (WorkFlowException.RightsInfo) arrRightsList.get(iCount);
                                    objExpType.put("Type", objRightsInfo.getExceptionType());
                                    arrExpType.add(objExpType);
                                }
                            }
                            obj.put("name", exp.getExceptionName());
                            obj.put("seqid", expSeqObj.getExpSeqID());
                            obj.put("status", expSeqObj.getStatus());
                            obj.put("tempstatus", expSeqObj.getTempStatus());
                            obj.put("type", arrExpType);
                            responseArray.add(obj);
                        }
                    }

                }
            }
        }

        try {
            // Opt picks the body again: XML text for DTYPE and DLIST, otherwise the JSON array,
            // which is an empty array when Opt matched no branch.
            if (opt.equalsIgnoreCase("DTYPE")) {
                response.getWriter().write(docTypeListXml.toString());
            } else if (opt.equalsIgnoreCase("DLIST")) {
                response.getWriter().write(docListXml.toString());
            } else {
                response.getWriter().write(responseArray.toString());
            }

        } catch (IOException ex) {
            // A failed write is only logged; responseComplete below still runs.
            WDUtility.printErr(ex.getMessage(), ex);
        }
        // Tells JSF the response has already been written, so the normal render phase is skipped.
        getFacesContext().responseComplete();

    }
}
