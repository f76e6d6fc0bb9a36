/*
 * Applies workflow rules to one workitem's workdesk and answers an AJAX request with a status
 * word. A request finds the WorkdeskModel in the session's workitem map. ExecuteRules then makes
 * two passes over the rules. The first hides every to-do, exception and document type that any
 * rule names. The second evaluates each rule's condition and shows again the elements of rules
 * that hold, and it switches to a rule-based form when a form interface names a different one.
 * That switch reads a cached form-buffer file or fetches it from the server, writes the form into
 * a per-workstage folder and updates the workdesk's form settings.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.helper.RulesUtil;
import com.garlevel.mvcbeans.model.RulesBase;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.ExtInterface;
import com.garlevel.mvcbeans.model.wfobjects.ToDoList;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFRule;
import com.garlevel.mvcbeans.model.wfobjects.WorkFlowException;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.EncodeImage;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RulesHandler extends WDBaseBean implements AjaxHandler{

    /**
     * Workdesk that every rule method reads and changes; it is set by the one-argument constructor
     * or replaced by the lookup in handleRequest, and must be non-null before ExecuteRules runs.
     */
    private WorkdeskModel currentworkdesk;

    public RulesHandler(){}

    public RulesHandler(WorkdeskModel currentworkdesk){
        this.currentworkdesk = currentworkdesk;
    }

    /**
     * Reads pid, wid and taskid from the current Faces request rather than from the request
     * argument, but writes the status word to the response argument. An IOException while writing
     * is ignored, and responseComplete stops the Faces lifecycle from rendering a page after the
     * status word.
     */
    @Override
    public void handleRequest(HttpServletRequest request, HttpServletResponse response){
        String strReturn;

        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest webRequest = (HttpServletRequest) context.getExternalContext().getRequest();
        HttpServletResponse webResponse = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
        String pid = webRequest.getParameter("pid");
        String wid = webRequest.getParameter("wid");
        String taskid = webRequest.getParameter("taskid");
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();

        // A non-empty taskid selects the three-part key, for example pid 12, wid 3 and taskid 4
        // give "12_3_4"; otherwise the key is "12_3". If no entry matches, currentworkdesk becomes
        // null.
        if (taskid != null && !taskid.isEmpty()){
            // HashMap key pattern = PID_WID_TASKID
            currentworkdesk = ((WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid));
        }else{
            // HashMap key pattern = PID_WID
            currentworkdesk = ((WorkdeskModel) workitemMap.get(pid + "_" + wid));
        }


        strReturn = ExecuteRules();

        try{
            response.getWriter().write(strReturn);
        }catch(IOException ex){
        }
        getFacesContext().responseComplete();
    }


    /**
     * Returns NORULEOBJ without a rules object and NORULES for an empty rule list. It returns
     * NOITEM when the reset pass leaves bResetStatus false, and otherwise SUCCESS or
     * STRUCTUPDATEFAILED from the apply pass.
     */
    public String ExecuteRules(){
        if (currentworkdesk.getInterfaceRulesList() == null)
        {
            return "NORULEOBJ";
        }

        RulesBase objRulesBase = currentworkdesk.getInterfaceRulesList();
        ArrayList listRules = objRulesBase.getM_listRules();
        boolean resetTodo = false;
        boolean resetExp = false;
        boolean resetDoc=false;
        boolean resetForm = false;
        boolean bResetStatus=false;

        // First pass hides every element any rule refers to, so that only rules whose conditions
        // hold can make them visible again. bResetStatus is overwritten for each interface, so it
        // ends as the result for the last T, E, D or F interface; an F interface sets it true
        // without touching the workdesk, and other types leave it unchanged.
        for (int iCount = 0; iCount < listRules.size(); iCount++)
        {
            WFRule objRule = (WFRule)listRules.get(iCount);
            ArrayList listExtInterfaces = objRule.getM_listExtInterfaces();
            for (int iCnt = 0; iCnt < listExtInterfaces.size(); iCnt++) {
                ExtInterface objInterface = (ExtInterface)listExtInterfaces.get(iCnt);
               // The type letter is compared case-insensitively here, while ResetStructure always
               // receives the uppercase letter.
               if (objInterface.getM_strInterfaceType().equalsIgnoreCase("T"))
               {
                    bResetStatus = ResetStructure("T", objInterface.getM_strInterfaceElementId());
                    resetTodo = true;
               }
               else if (objInterface.getM_strInterfaceType().equalsIgnoreCase("E"))
               {
                    bResetStatus = ResetStructure("E", objInterface.getM_strInterfaceElementId());
                    resetExp = true;

               }
               else if (objInterface.getM_strInterfaceType().equalsIgnoreCase("D"))
               {
                     bResetStatus = ResetStructure("D", objInterface.getM_strInterfaceElementId());
                     resetDoc = true;
               }
               else if (objInterface.getM_strInterfaceType().equalsIgnoreCase("F"))
               {
                   bResetStatus = true;
                   resetForm = true;
               }


            }
        }
        // Rules with bResetStatus false fall through to NOITEM, for example when the last
        // interface was T and the workdesk has no to-dos, exceptions or document types.
        if (listRules.size() > 0)
        {
            if (bResetStatus)
            {
                String bRuleStatus="false";
                String bStructUpdate="false";
                String strError="";
                boolean bError = false;


                 RulesUtil objRulesUtil = new RulesUtil();
                // Second pass checks rules in list order, and evaluateCondition returns a string
                // that is compared with "true". A matching rule is flagged as executed and its
                // elements are shown again; the loop stops at the first updateStructure result
                // other than "success", leaving later rules unevaluated.
                for (int iCount = 0; iCount < listRules.size(); iCount++) {
                    WFRule objRule = (WFRule) listRules.get(iCount);
                    bRuleStatus = objRulesUtil.evaluateCondition(objRule.getM_listRuleCondition(), currentworkdesk);
                    if (bRuleStatus.equalsIgnoreCase("true")) {
                        objRule.setM_bExecutionStatus(true);
                        bStructUpdate = updateStructure(objRule.getM_listExtInterfaces());

                        if (!bStructUpdate.equalsIgnoreCase("success")) {
                            bError = true;
                            strError = "STRUCTUPDATEFAILED";
                            break;
                        }
                    }

                }
                if (bError) {
                    return strError;
                } else {
                    return "SUCCESS";
                }

            }
        }
        else
        {
            return "NORULES";
        }

        return "NOITEM";




    }

/**
 * Sets bVisible false on each element of the given type whose id equals interfaceElementId, using
 * an exact, case-sensitive comparison. Returns false only when the exception map, the to-do map
 * and the document type list are all empty; a call that finds no match still returns true.
 */
private boolean ResetStructure(String interfaceType, String interfaceElementId) {
        boolean bStatus = true;

        LinkedHashMap exceptionMap = currentworkdesk.getExceptionMap();
        LinkedHashMap todoListMap = currentworkdesk.getToDoMap();
        ArrayList docTypeList = currentworkdesk.getDocTypeList();

        if(exceptionMap.size()<=0 && todoListMap.size() <=0 && docTypeList.size() <= 0 )
        {
            bStatus = false;
        }
        else if (interfaceType.equals("E"))
        {
            if (exceptionMap.size() > 0)
            {
                WorkFlowException exp = null;

                // Walks the map's values through its keys and matches on getExceptionID rather
                // than on the key, so every exception carrying that id is hidden.
                Set exceptionIdSet = exceptionMap.keySet();
                Iterator excepIterator = exceptionIdSet.iterator();

                while (excepIterator.hasNext())
                {
                    exp = (WorkFlowException) exceptionMap.get(excepIterator.next());

                    if (exp != null)
                    {
                        if (exp.getExceptionID().equals(interfaceElementId))
                        {
                            exp.setbVisible(false);
                        }
                    }
                }
            }
        }
        else if (interfaceType.equals("T"))
        {
            if (todoListMap.size() > 0)
            {
                ToDoList todoList = null;

                // Matches on getToDoIndex rather than on the map key, while UpdateToDo later looks
                // up by key, so key and index must agree for a hidden to-do to be shown again.
                Set todoListIdSet = todoListMap.keySet();
                Iterator todoListIterator = todoListIdSet.iterator();

                while(todoListIterator.hasNext()){
                        todoList = (ToDoList) todoListMap.get(todoListIterator.next());
                    if (todoList != null)
                    {
                        if (todoList.getToDoIndex().equals(interfaceElementId))
                        {
                            todoList.setbVisible(false);
                        }
                    }
                }

            }
        }
        else if (interfaceType.equals("D"))
        {

            if (docTypeList.size() > 0)
            {
                WFDoctype docType = null;

                for(int iCount = 0; iCount < docTypeList.size(); iCount++)
                {
                    docType = (WFDoctype)docTypeList.get(iCount);

                    if (docType != null)
                    {
                        // A document type whose definition index is "0" is never hidden, even when
                        // a rule names "0"; null entries are skipped.
                        if (!docType.getDocumentTypeDefIndex().equals("0") && docType.getDocumentTypeDefIndex().equals(interfaceElementId))
                        {
                            docType.setbVisible(false);
                        }
                    }
                }
            }
        }
        return bStatus;
    }

/**
 * Shows again, or switches to, each element named by a rule whose condition held. The boolean
 * results of the helpers are not checked, and the method returns "success" once every interface
 * has been processed.
 */
private String updateStructure(ArrayList listExtInterfaces) {
        for (int iCount = 0; iCount < listExtInterfaces.size(); iCount++)
        {
            ExtInterface objInterface = (ExtInterface)listExtInterfaces.get(iCount);
            if (objInterface.getM_strInterfaceType().equalsIgnoreCase("T"))
            {
                UpdateToDo(objInterface.getM_strInterfaceElementId());

            }
            else if (objInterface.getM_strInterfaceType().equalsIgnoreCase("E"))
            {
                UpdateException(objInterface.getM_strInterfaceElementId());
            }
            else if (objInterface.getM_strInterfaceType().equalsIgnoreCase("D"))
            {
                        UpdateDocType(objInterface.getM_strInterfaceElementId());
            }
            else if (objInterface.getM_strInterfaceType().equalsIgnoreCase("F"))
            {
                // The form is rebuilt only when the rule names a form index that differs from the
                // workdesk's current form, and getWfForm must be non-null here.
                if (!currentworkdesk.getWfForm().getFormIndex().equals(objInterface.getM_strInterfaceElementId()))
                {
                     parseRuleBasedForm(objInterface.getM_strInterfaceElementId());
                }
            }
        }

        return "success";
    }

/**
 * Loads the form numbered rulebasedFormIndex, makes it the workdesk's rule-based form and returns
 * the FormBuffer text parsed from the response. Any exception is swallowed, so a failure can leave
 * the workdesk partly updated and return whatever was parsed by then, starting from an empty
 * string.
 */
String parseRuleBasedForm(String rulebasedFormIndex) {

        WDSession wDSession = getWDSession();
        boolean isExtFile = true;
        String formBuffer = "";
        try {
            // Cache folder is temp directory, then locale, then cabinet name and route id joined
            // by an underscore; for example, cabinet "cab" and route "42" give .../cab_42, which
            // is shared by every workstage of that route.
            String strProcessFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + wDSession.getM_objCabinetInfo().getM_strCabinetName() + "_" + currentworkdesk.getWorkitem().getRouteId();
            File fProcessDef = new File(strProcessFolder);

            if (!fProcessDef.exists() || !fProcessDef.isDirectory()) {
                fProcessDef.mkdirs();
            }
            String strFormBufferOutputXml = "";
            // Read the cached form buffer file if it exists, otherwise fetch the form buffer and cache it
            File formBufferFile = new File(fProcessDef, "FormBuffer_" + rulebasedFormIndex + ".log");
            // isExtFile stays true only when the cached response file is found; it later decides
            // whether the form folder is cleared and the form file rewritten.
            if (formBufferFile.exists()) {

                FileInputStream fisDynConst = null;
                // The file is read in 1024-byte chunks and the collected bytes are decoded once,
                // using the encoding returned by GeneralFns.getEncoding().
                byte[] bufferConst = new byte[1024];

                try {
                    fisDynConst = new FileInputStream(formBufferFile);
                    ByteArrayOutputStream baosFormBuffer = new ByteArrayOutputStream();
                    int bytesRead;
                    while ((bytesRead = fisDynConst.read(bufferConst)) != -1) {
                        baosFormBuffer.write(bufferConst, 0, bytesRead);
                        bufferConst = new byte[1024];
                    }
                    strFormBufferOutputXml = new String(baosFormBuffer.toByteArray(), GeneralFns.getEncoding());
                } catch (Exception ex) {
                } finally {
                    if (fisDynConst != null) {
                        try {
                            fisDynConst.close();
                        } catch (IOException ex) {
                        }
                    }
                }
            } else {
                // Only a non-empty response is cached, so an empty or failed fetch is tried again
                // on the next call; write failures are ignored.
                isExtFile = false;
                strFormBufferOutputXml = getFormBuffer(rulebasedFormIndex);
                FileOutputStream fosActivityWI;
                if (strFormBufferOutputXml != null && strFormBufferOutputXml.length() > 0) {
                    try {
                        fosActivityWI = new FileOutputStream(formBufferFile);
                        BufferedWriter bwa = new BufferedWriter(new OutputStreamWriter(fosActivityWI, GeneralFns.getEncoding()));
                        bwa.write(strFormBufferOutputXml, 0, strFormBufferOutputXml.length());
                        bwa.flush();
                        bwa.close();

                    } catch (Exception ex) {
                    }
                }
            }

            boolean isEncodedData = false;
            WFXmlResponse formBufferParser = new WFXmlResponse("");
            formBufferParser.setXmlString(strFormBufferOutputXml);

            String strEncodedFormData = formBufferParser.getVal("EncodedBinaryData");
            // EncodedBinaryData of "Y", in any case, means FormBuffer holds encoded binary that is
            // decoded before writing; null, "null" and empty are all treated as not encoded.
            if (strEncodedFormData == null || strEncodedFormData.equalsIgnoreCase("null") || strEncodedFormData.equals("")) {
                strEncodedFormData = "";
            }
            if (strEncodedFormData.equalsIgnoreCase("Y")) {
                isEncodedData = true;
            }
            formBuffer = formBufferParser.getVal("FormBuffer");

            // Unlike the cache folder, this path is prefixed with the application path and adds
            // the workstage id, for example .../cab_42_7 for workstage 7.
            String strFormFolder = GeneralFns.getApplicationPath() + WDUtility.GetTempDirectory() + File.separator + wDSession.getM_objCabinetInfo().getM_strCabinetName() + "_" + currentworkdesk.getWorkitem().getRouteId()  + "_" + currentworkdesk.getWorkitem().getWorkStageID();
            File f = new File(strFormFolder);

            // Remove the files from the folder when the form buffer was freshly fetched
            if (!isExtFile) {
                // After a fresh fetch every file in the workstage folder is deleted, so forms
                // written from an older response are not reused.
                if (f.exists() && f.isDirectory()) {
                    String[] fList = f.list();
                    for (int j = 0; j < fList.length; j++) {
                        File f1 = new File(f, fList[j]);
                        f1.delete();
                    }
                }
            }

            if (!f.exists() || !f.isDirectory()) {
                f.mkdirs();
            }

            // Now save the FormBuffer into the file named with FormIndex
            File formFile = new File(f, rulebasedFormIndex);
            // After a fresh fetch the form file is always rewritten, while with a cached response
            // it is written only if missing. Text that is not encoded is written as ISO8859_1
            // bytes, one byte per character.
            if (formFile.exists() && !isExtFile) {
                formFile.delete();
            }
            if (!formFile.exists() || !isExtFile) {
                try {
                    formFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(formFile);
                    if (isEncodedData) {
                        fos.write(EncodeImage.decodeImageData(formBuffer));
                    } else {
                        fos.write(formBuffer.getBytes("ISO8859_1"));
                    }
                    fos.close();
                } catch (Exception ex) {
                }
            }


            // DeviceType "A" or "M" marks the form as usable on all devices; null or any other
            // value clears the flag.
            String strDeviceType = formBufferParser.getVal("DeviceType");
            if (strDeviceType == null) {
                currentworkdesk.getWfForm().setAllDeviceForm(false);
            } else if ("A".equals(strDeviceType) || "M".equals(strDeviceType)) {
                currentworkdesk.getWfForm().setAllDeviceForm(true);
            } else {
                currentworkdesk.getWfForm().setAllDeviceForm(false);
            }

                // Records the rule-based index and the name from the parsed response, and fixes
                // the form type as NGFORM.
                currentworkdesk.getWfForm().setRuleBasedFormIndex(rulebasedFormIndex);
                currentworkdesk.getWfForm().setFormName(formBufferParser.getVal("FormName"));
                currentworkdesk.getWfForm().setFormType("NGFORM");

        } catch (Exception e) {
        }
        return formBuffer;
    }

/**
 * Fetches the form buffer response from the server for this workitem's route and variant. The
 * server port is parsed from a string, and any exception, including a non-numeric port, yields an
 * empty string, which parseRuleBasedForm then does not cache.
 */
String getFormBuffer(String formIndex) {

        WDSession wSession = getWDSession();
        String formBuffer = "";

        try {
        formBuffer = WDWorkitem.WFGetFormBuffer(wSession.getM_objCabinetInfo().getM_strServerIP(),
                    Integer.parseInt(wSession.getM_objCabinetInfo().getM_strServerPort()),
                    wSession.getM_objCabinetInfo().getM_strCabinetName(),
                    wSession.getM_objUserInfo().getM_strSessionId(),
                    currentworkdesk.getWorkitem().getRouteId(),
                    currentworkdesk.getWorkitem().getVariantId(), formIndex);

        } catch (Exception e) {
        }
        return formBuffer;
    }

    /**
     * Looks up the to-do by map key, not by getToDoIndex as ResetStructure does; returns true only
     * when the key is present.
     */
    private boolean UpdateToDo(String strElementId) {
        boolean bStatus = false;
        ToDoList todoList = null;


        if (currentworkdesk.getToDoMap().containsKey(strElementId))
        {
            todoList = (ToDoList) currentworkdesk.getToDoMap().get(strElementId);
            todoList.setbVisible(true);
            bStatus = true;
        }

        return bStatus;
    }
    /**
     * Shows the exception stored under the key strElementId; returns false and changes nothing
     * when the key is absent.
     */
    private boolean UpdateException(String strElementId) {
        boolean bStatus = false;



        WorkFlowException exp = null;


        if (currentworkdesk.getExceptionMap().containsKey(strElementId))
        {
            exp = (WorkFlowException) currentworkdesk.getExceptionMap().get(strElementId);
            exp.setbVisible(true);
            bStatus = true;
        }
        return bStatus;
    }

    /**
     * Shows every document type whose definition index matches case-insensitively, including index
     * "0", which ResetStructure never hides; returns true if at least one matched.
     */
    private boolean UpdateDocType(String strElementId) {
        boolean bStatus = false;

        ArrayList docTypeList = currentworkdesk.getDocTypeList();
        WFDoctype docType = null;

            for(int iCount = 0; iCount < docTypeList.size(); iCount++)
            {
                docType = (WFDoctype)docTypeList.get(iCount);

                if (docType.getDocumentTypeDefIndex().equalsIgnoreCase(strElementId))
                {
                    docType.setbVisible(true);
                    bStatus = true;
                }
            }

        return bStatus;
    }
}
