/*
 * Starts a batch of selected workitems for an AJAX request and answers with the plain text
 * "success" or "failure". The request names the items as comma-separated indexes into the
 * session's workitem list. For each item the code runs a pre-hook, then fetches external data.
 * That data is cached in a file per locale, cabinet, process definition and stage. The code then
 * checks that mandatory to-do items have values, fetches the workitem, optionally sets attributes,
 * starts the process and runs a post-hook. A failed item is recorded as a FailedWorkItem and the
 * loop moves on. That list goes into the failedWiSession bean, which is cleared at the start of
 * every request.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.session.FailedWiSession;
import com.garlevel.mvcbeans.model.wfobjects.FailedWorkItem;
import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Session and context helpers called unqualified here, such as getWDSession, getWiSessionData and
 * getFacesContext, are inherited from WDBaseBean.
 */
public class InitiateWiHandler extends WDBaseBean
    implements AjaxHandler
{
    /**
     * CheckedIndexes must be present, because StringTokenizer throws NullPointerException on null
     * before any item is handled. AttributeXml is optional. An empty CheckedIndexes yields no
     * tokens, so nothing is processed and the reply is "success".
     */
    public void handleRequest(HttpServletRequest request, HttpServletResponse response)
    {
        String strCheckedIndexList = request.getParameter("CheckedIndexes");
        String strAttributeXml = request.getParameter("AttributeXml");
        // A value such as "0,3,5" is split into tokens 0, 3 and 5, each handled independently in
        // the loop below.
        StringTokenizer strCheckedIndexes = new StringTokenizer(strCheckedIndexList, ",");
        StringBuilder strExternalDataXml = new StringBuilder("");
        String strPIAttributeValueXml = "";
        String strFolderId = "";
        // Starts at "N" and is switched to "Y" by the first failed item; it is never reset, so one
        // failure anywhere in the batch makes the whole reply "failure".
        String errorFlag = "N";
        String strDeleteHtml = "";
        String strErrorMessage = "";
        WFInputXml wfInputXml =null;
        WDSession wdsession = getWDSession();
        FailedWorkItem failedWiObj = null;
        // The session bean is resolved through the JSF expression "#{failedWiSession}". Its list
        // is cleared here because it is only replaced further down when something fails, so
        // without the clear a fully successful batch would leave the previous request's failures
        // visible.
        FailedWiSession objFailedWI = (FailedWiSession)FacesContext.getCurrentInstance().
            getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(),
            "#{failedWiSession}", FailedWiSession.class);
        objFailedWI.getM_arrFailedWiList().clear();
        ArrayList<FailedWorkItem> failedWiList = new ArrayList<FailedWorkItem>();
        failedWiList.clear();
        // Holds the definition XML, either read from the cache file or taken from a fresh reply
        // that is then written to the cache; the mandatory to-do definitions are read from it, not
        // from the live reply.
        WFXmlResponse ProcessInstanceXmlResponseTemp =
            new WFXmlResponse("");
        // Reused for each server reply in turn (external data, get workitem, set attributes, start
        // process); each reply is loaded just before its MainCode is checked.
        WFXmlResponse ProcessInstanceXmlResponse = new WFXmlResponse("");

        while (strCheckedIndexes.hasMoreTokens())
        {
           // A fresh input object per item is handed to WFSetAttributes.
           wfInputXml = new WFInputXml();
            String strCheckedIndex = strCheckedIndexes.nextToken();
            // This parse and the list lookup run outside the try block, so a non-numeric token or
            // an index beyond the session list throws out of handleRequest instead of being
            // recorded as a failed item.
            int nCheckedIndex = Integer.parseInt(strCheckedIndex);
            ArrayList wiDataList =
                getWiSessionData().getWiSessionList();
            WiSessionBean wiObj = (WiSessionBean)wiDataList.get(nCheckedIndex);
            String strProcessInstanceId = wiObj.getProcessInstanceId();
            // Completed items are never sent to the server; they are reported as failed with a
            // "processed" message and skipped.
            if (wiObj.isCompleted())
            {
                strErrorMessage = WDUtility.GetRSBMessage("REQ_WORKITEM", "WDGEN") + " " +
                    WDUtility.GetRSBMessage("PROCESSED", "WDGEN");
                errorFlag = "Y";
                failedWiObj = new FailedWorkItem();
                failedWiObj.setM_strProcessInstanceId(strProcessInstanceId);
                failedWiObj.setM_strComments(strErrorMessage);
                failedWiObj.setM_strStatus("Failed");
                failedWiList.add(failedWiObj);
                continue;
            }
            String strProcessDefId = wiObj.getRouteId();
            String strWorkStageId = wiObj.getWorkStageID();
            String strWorkItemId = wiObj.getWorkitemID();
            String taskId =wiObj.getM_strTaskId();
            String subTaskId =wiObj.getM_strSubTaskId();
            String strCacheTime = null;
            // "Y" asks the server for the full definition data; it becomes "N" when a cache file
            // exists, together with the cached CacheTime.
            String strDataFlag = "Y";
            String strWIFolder = "";
            try
            {
                // The pre-hook must return the string "true" (any case) to proceed; any other text
                // becomes the failure comment. A null return makes equalsIgnoreCase throw, which
                // the catch below turns into the generic "-1" message.
                strErrorMessage = GeneralFns.callInroDonePreHook(wiObj);
                if (strErrorMessage.equalsIgnoreCase("true"))
                {
                    // For locale "en", cabinet "cab1", process definition 12 and stage 3 this
                    // gives <temp>/en/cab1_12_3, so later items of the same definition and stage
                    // in this batch reuse the cache written for an earlier one.
                    strWIFolder =
                            WDUtility.GetTempDirectory() +
                            File.separator + wdsession.getM_strLocale() + File.separator +
                            wdsession.getM_objCabinetInfo().getM_strCabinetName() +
                            "_" + strProcessDefId + "_" + strWorkStageId;
                    File fWI = new File(strWIFolder);
                    // The folder is created on first use, including any missing parent
                    // directories.
                    if (!fWI.exists() || !fWI.isDirectory())
                        fWI.mkdirs();
                    File extDataFile = new File(fWI, "extData.log");
                    File ActivityDataFile = new File(fWI, "ActivityData.log");

                    // A cached external data file lets the server skip resending unchanged definitions
                    boolean cacheExists = false;
                    if (extDataFile.exists())
                    {
                        strDataFlag = "N";
                        cacheExists = true;
                        FileInputStream fis = null;
                        strExternalDataXml = new StringBuilder("");
                        int nRead = 0;
                        byte[] buffer = new byte[1024];
                        fis = new FileInputStream(extDataFile);
                        // The chunks are collected and decoded once, so a multi-byte character
                        // split across a 1024-byte boundary decodes correctly.
                        ByteArrayOutputStream baosExtData = new ByteArrayOutputStream();
                        while ((nRead = fis.read(buffer)) != -1)
                        {
                            baosExtData.write(buffer, 0, nRead);
                            // A new buffer per read is not needed, since only the first nRead
                            // bytes are written.
                            buffer = new byte[1024];

                        }
                        fis.close();
                        strExternalDataXml.append(new String(baosExtData.toByteArray(), GeneralFns.getEncoding()));

                        ProcessInstanceXmlResponseTemp.setXmlString(strExternalDataXml.toString());
                        // A blank CacheTime in the cached XML is turned into null, so the server
                        // receives no cache time rather than an empty one.
                        strCacheTime =
                                ProcessInstanceXmlResponseTemp.getVal("CacheTime").trim();
                        if (strCacheTime.equalsIgnoreCase(""))
                            strCacheTime = null;
                    }

                    // The VariantId is taken from this stage's cached XML only; with no cache file
                    // an empty VariantId is sent.
                    String strVariantId = cacheExists ?
                        ProcessInstanceXmlResponseTemp.getVal("VariantId").trim() : "";
                    // The reply replaces the cached XML (as in DoneWiHandler), so MainCode and the
                    // to-do statuses below are this workitem's, not the cache's or an earlier item's.
                    strExternalDataXml = new StringBuilder(WDWorkitem.WFGetExternalData(wdsession.getM_objCabinetInfo().getM_strServerIP(),
                                                                           Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()),
                                                                           wdsession.getM_objCabinetInfo().getM_strCabinetName(),
                                                                           wdsession.getM_objUserInfo().getM_strSessionId(),
                                                                           strProcessDefId,
                                                                           strWorkStageId,
                                                                           strProcessInstanceId,
                                                                           strWorkItemId,
                                                                           strDataFlag,
                                                                           strCacheTime,
                                                                           strVariantId, taskId, subTaskId));
                    // Unlike the later calls, any positive MainCode here fails the item, including
                    // 18.
                    ProcessInstanceXmlResponse.setXmlString(strExternalDataXml.toString());
                    int nPIAttributeValueMainCode =
                        Integer.parseInt(ProcessInstanceXmlResponse.getVal("MainCode"));
                    if (nPIAttributeValueMainCode > 0)
                        throw new WFException(ProcessInstanceXmlResponse.getVal("MainCode"),
                                              ProcessInstanceXmlResponse.getVal("SubErrorCode"),
                                              ProcessInstanceXmlResponse.getVal("TypeOfError"),
                                              ProcessInstanceXmlResponse.getVal("Subject"),
                                              ProcessInstanceXmlResponse.getVal("Description"),
                                              "introduceinstancesprocess.process");

                    // The cache is rewritten when there was none or when the server's CacheTime
                    // differs from the cached one. For example, cached "100" and reply "120"
                    // rewrites it. A cache with a blank CacheTime also always rewrites, because
                    // equalsIgnoreCase(null) is false.
                    if (cacheExists == false ||
                        !ProcessInstanceXmlResponse.getVal("CacheTime").trim().equalsIgnoreCase(strCacheTime)) {
                        // Reloading the definition holder makes the to-do definitions below come
                        // from the new reply rather than from the stale cache.
                        ProcessInstanceXmlResponseTemp.setXmlString(strExternalDataXml.toString());

                        if (cacheExists) {
                            // The activity data file is removed together with the outdated
                            // external data file.
                            extDataFile.delete();
                            if (ActivityDataFile.exists())
                                ActivityDataFile.delete();
                        }
                        extDataFile = new File(fWI, "extData.log");
                        FileOutputStream fosWI = new FileOutputStream(extDataFile);
                        fosWI.write(strExternalDataXml.toString().getBytes(GeneralFns.getEncoding()));
                        fosWI.flush();
                        fosWI.close();
                    }

                    // Collects the indexes of to-do items that are mandatory ("Y") and not
                    // additional ("N"), each with an empty value meaning not yet filled.
                    WFXmlList xmlList = ProcessInstanceXmlResponseTemp.createList("ToDoListInterface", "Definition");
                    xmlList = xmlList.createList("ToDoListDefs", "ToDoListDef");
                    Hashtable hash = new Hashtable();
                    xmlList.reInitialize(true);
                    while (xmlList.hasMoreElements(true))
                    {
                        if (xmlList.getVal("Mandatory").equalsIgnoreCase("Y"))
                            if(xmlList.getVal("AdditionalToDoItem").equalsIgnoreCase("N"))
                                hash.put(xmlList.getVal("ToDoIndex"), "");
                        xmlList.skip(true);
                    }

                    // Statuses come from the live reply, not the cache; a status is only copied
                    // for an index already collected above, so values for optional items are
                    // ignored.
                    xmlList = ProcessInstanceXmlResponse.createList("ToDoListInterface", "Status");
                    xmlList = xmlList.createList("ToDoListStats", "ToDoListStat");
                    xmlList.reInitialize(true);
                    while (xmlList.hasMoreElements(true)) {
                        if (hash.get(xmlList.getVal("ToDoIndex")) != null)
                            hash.put(xmlList.getVal("ToDoIndex"), xmlList.getVal("Value"));
                        xmlList.skip(true);
                    }


                    // Any mandatory index still holding an empty value fails the item with code
                    // 4018. For example, with mandatory indexes 1 and 2 and a status only for 1,
                    // index 2 stays "" and the item fails. A status whose value is empty counts as
                    // missing too.
                    Iterator temp = hash.keySet().iterator();
                    while (temp.hasNext()) {
                        if (((String)hash.get(temp.next())).equals("")) {
                            throw new WFException("4018", "", "", "", "",
                                                  "introduceinstancesprocess.process");
                        }
                    }




                    // From here on a MainCode of 18 is tolerated, and only other positive codes
                    // fail the item.
                    String strGetWorkItemXml = WDWorkitem.WMGetWorkItem(wdsession.getM_objCabinetInfo().getM_strServerIP(),
                                                                      Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()),
                                                                      wdsession.getM_objCabinetInfo().getM_strCabinetName(),
                                                                      wdsession.getM_objUserInfo().getM_strSessionId(),
                                                                      strProcessInstanceId,
                                                                      strWorkItemId);
                    ProcessInstanceXmlResponse.setXmlString(strGetWorkItemXml);
                    int nGetWorkItemMainCode =
                        Integer.parseInt(ProcessInstanceXmlResponse.getVal("MainCode"));
                    if (nGetWorkItemMainCode > 0 && nGetWorkItemMainCode != 18)
                        throw new WFException(ProcessInstanceXmlResponse.getVal("MainCode"),
                                              ProcessInstanceXmlResponse.getVal("SubErrorCode"),
                                              ProcessInstanceXmlResponse.getVal("TypeOfError"),
                                              ProcessInstanceXmlResponse.getVal("Subject"),
                                              ProcessInstanceXmlResponse.getVal("Description"),
                                              "completeworkitem_process.process");



                    // Attributes are only sent when AttributeXml is longer than one character;
                    // null or a one-character value skips this call. The same AttributeXml is
                    // applied to every item in the batch.
                    if (strAttributeXml != null && strAttributeXml.length() > 1) {
                        String strSetAttributeXml = WDWorkitem.WFSetAttributes(wdsession.getM_objCabinetInfo().getM_strServerIP(),
                                                   Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()),
                                                   1,
                                                   wdsession.getM_objCabinetInfo().getM_strCabinetName(),
                                                   wdsession.getM_objUserInfo().getM_strSessionId(),
                                                   strProcessInstanceId, strWorkItemId, "Y",
                                                   strAttributeXml, null, null, null,
                                                   wiObj.getWorkStageID(), null, null, null,
                                                   wiObj.getRouteId(), null,
                                                   wiObj.getM_strActivityType(),false,wfInputXml);
                        // The WFSetAttributes reply is checked in the same way as the previous one.
                        ProcessInstanceXmlResponse.setXmlString(strSetAttributeXml);
                        int nSetAttributeMainCode =
                            Integer.parseInt(ProcessInstanceXmlResponse.getVal("MainCode"));
                        if (nSetAttributeMainCode > 0 && nSetAttributeMainCode != 18)
                            throw new WFException(ProcessInstanceXmlResponse.getVal("MainCode"),
                                                  ProcessInstanceXmlResponse.getVal("SubErrorCode"),
                                                  ProcessInstanceXmlResponse.getVal("TypeOfError"),
                                                  ProcessInstanceXmlResponse.getVal("Subject"),
                                                  ProcessInstanceXmlResponse.getVal("Description"),
                                                  "completeworkitem_process.process");
                    }

                    // Starts the process instance at the workitem's stage once the to-do check and
                    // the earlier calls have passed.
                    String strStartPIValueXml =
                        WDWorkitem.WMStartProcess(wdsession.getM_objCabinetInfo().getM_strServerIP(),
                                                  Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()),
                                                  wdsession.getM_objCabinetInfo().getM_strCabinetName(),
                                                  wdsession.getM_objUserInfo().getM_strSessionId(),
                                                  strProcessInstanceId, wiObj.getWorkStageID());
                    ProcessInstanceXmlResponse.setXmlString(strStartPIValueXml);
                    int nPIStartMainCode =
                        Integer.parseInt(ProcessInstanceXmlResponse.getVal("MainCode"));
                    if (nPIStartMainCode > 0 && nPIStartMainCode != 18)
                        throw new WFException(ProcessInstanceXmlResponse.getVal("MainCode"),
                                              ProcessInstanceXmlResponse.getVal("SubErrorCode"),
                                              ProcessInstanceXmlResponse.getVal("TypeOfError"),
                                              ProcessInstanceXmlResponse.getVal("Subject"),
                                              ProcessInstanceXmlResponse.getVal("Description"),
                                              "introduceinstancesprocess.process");

                    // The post-hook runs only after a successful start; an exception thrown from
                    // it is still caught below and marks the item failed even though the process
                    // has already started.
                    GeneralFns.callIntroDonePostHook(wiObj);

                } else
                {
                    // The pre-hook refused the item; its returned text is kept as the comment.
                    errorFlag = "Y";
                    failedWiObj = new FailedWorkItem();
                    failedWiObj.setM_strProcessInstanceId(strProcessInstanceId);
                    failedWiObj.setM_strComments(strErrorMessage);
                    failedWiObj.setM_strStatus("Failed");
                    failedWiList.add(failedWiObj);
                }
            } catch (Exception exp)
            {
                // A WFException is described through GeneralFns.getDescription from its main and
                // sub error codes. Any other exception, such as a parse, I/O or null-pointer
                // error, gets the generic description for code "-1".
                if (exp instanceof WFException)
                {
                    WFException wfe = (WFException)exp;
                    strErrorMessage = wfe.getDescription();
                    strErrorMessage =
                            GeneralFns.getDescription(wfe.getMainCode(), wfe.getSubErrorCode());

                } else {
                    strErrorMessage = GeneralFns.getDescription("-1", "");
                }
                // The failed item is recorded and the loop continues with the next index, so one
                // failure does not stop the rest of the batch.
                errorFlag = "Y";
                failedWiObj = new FailedWorkItem();
                failedWiObj.setM_strProcessInstanceId(strProcessInstanceId);
                failedWiObj.setM_strComments(strErrorMessage);
                failedWiObj.setM_strStatus("Failed");
                failedWiList.add(failedWiObj);
            }
        }
        if (errorFlag.equalsIgnoreCase("Y")) {
            // The bean receives this request's list only when something failed; otherwise it keeps
            // the empty list from the clear at the start.
            objFailedWI.setM_arrFailedWiList(failedWiList);
        }

        try {
            if (errorFlag.equalsIgnoreCase("N")) {
                strDeleteHtml = "success";
            } else {
                strDeleteHtml = "failure";
            }

            // The body is just the status word. responseComplete then tells JSF to skip rendering
            // a view for this request. An IOException from the writer is only logged.
            response.getWriter().write(strDeleteHtml);
            this.getFacesContext().responseComplete();
        } catch (IOException ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
    }
}
