package com.garlevel.mvcbeans.controller.workdesk;

import com.garlevel.mvcbeans.controller.ajax.handler.RulesHandler;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.model.RulesBase;
import com.garlevel.mvcbeans.model.WiAttribHashMap;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.mvcbeans.model.wfobjects.WFDynamicConstant;
import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.mvcbeans.model.wfobjects.WorkItemBean;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDProcess;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFAttribParser;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Backing bean that opens a workitem and fills the workdesk model. Its request-derived fields are
 * read once, when the bean is constructed in the current JSF request.
 */
public class WorkItemFactory extends WDBaseBean {

    public static Logger log = null;
    private WorkdeskModel wdmodel = null;
    FacesContext context = FacesContext.getCurrentInstance();
    HttpServletRequest webRequest = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
    Application application = context.getApplication();
    WDSession wfsession = null;
    public static String sContextPath;
    String strOption = "";
    boolean isSearch = false;
    /**
     * Field initializers run before the constructor body, so these hold the raw request parameters
     * (possibly null) until the constructor replaces nulls with defaults.
     */
    String option = webRequest.getParameter("Option");
    String prevNextOperation = webRequest.getParameter("PrevNextOperation");
    String strCalledFromFlag = webRequest.getParameter("CalledFrom");

    static {

        log = Logger.getLogger(WorkItemFactory.class);
    }

    public WorkItemFactory() {

        wfsession = getWDSession();
        // assign default values in case these are null
        this.strCalledFromFlag = (strCalledFromFlag == null) ? "P" : strCalledFromFlag;
        this.option = (option == null) ? "" : option;
    }

    /**
     * Fetches the data of the workitem to be opened together with its activity, variable, external data,
     * dynamic constant and rule definitions (cached in the temp folder) and loads them into the workdesk model.
     *
     * @return an empty string
     * @throws com.garlevel.wfdesktop.exception.WFException
     * @throws Exception
     */
    private String getWorkItemDef(String strProcessInstanceId, String strWorkitemId, String strQueueId, String strQueueType, String strLastProcessInstanceId, String strLastWorkItemId, String docOrder, String sortOrder, String strPrefList, String taskId, String subTaskId, String taskName, String activityType) throws WFException, Exception {
        wfsession = getWDSession();
        String strGetWIDataExtOutputXml = "";
        WFXmlResponse GetWIDataExtXmlResponse = new WFXmlResponse("");
        int nWorkitemMainCode = -1;
        // The Option request attribute, which drives the refer and reassign read-only mode, is
        // separate from the Option request parameter held in the option field.
        strOption = (String) webRequest.getAttribute("Option");
        strOption = (strOption == null) ? "" : strOption;
        String strArchivalMode = webRequest.getParameter ("ArchivalMode");
        // A missing ArchivalMode defaults to "N". The same value is stored on the workitem and
        // passed on to the server call.
        strArchivalMode = strArchivalMode == null ? "N" : strArchivalMode;

        String strActivityFlag = "Y";
        sContextPath = webRequest.getContextPath();

        String queueId = strQueueId;
        // A QId request parameter, when present, overrides the queue id passed in by the caller.
        if (webRequest.getParameter("QId") != null) {
            queueId = webRequest.getParameter("QId");
        }

        WorkItemBean workitemproperty = wdmodel.getWorkitem();
        workitemproperty.setStrArchivalMode(strArchivalMode);
        String strActivityPropertyXml = "";

        String strRulesDataXml = "";
        String strWIFolder = "";
        String strProcessFolder = "";
        boolean staleCache = false;
        WFXmlResponse externalDefOutputXml = new WFXmlResponse();
        String strExternalDefXml = "";
        ArrayList docList = new ArrayList();
        ArrayList encryptedDataList = new ArrayList();
        boolean enableDataSecurity = false;
        DocumentWrapper docWrapper = new DocumentWrapper();
        WFXmlResponse activityPropertyXml = new WFXmlResponse("");
        WFXmlResponse rulesDataXml = new WFXmlResponse("");
        WFXmlResponse processVariablesExtXml = new WFXmlResponse("");
        WFXmlResponse dynamicConstantResponse = new WFXmlResponse("");
        // Only the exact value "Y" enables data security. It changes the server call and turns on
        // the extra log written after the variables are parsed.
        if ("Y".equals(wfsession.getM_strEnableDataSecurity())) {
            enableDataSecurity = true;
        }

        WFInputXml wfInputXml = new WFInputXml();

        strGetWIDataExtOutputXml = WDWorkitem.WFGetWorkitemDataExt(
                wfsession.getM_objCabinetInfo().getM_strServerIP(),
                Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                wfsession.getM_objUserInfo().getM_strSessionId(), strProcessInstanceId, strWorkitemId,
                queueId, strQueueType, strLastProcessInstanceId, strLastWorkItemId, docOrder,
                sortOrder, strPrefList, "Y", WDUtility.GetZipBuffer(), "Y", strArchivalMode, wfsession.getM_iSiteId() + "", activityType,enableDataSecurity,wfInputXml);

        GetWIDataExtXmlResponse.setXmlString(strGetWIDataExtOutputXml);

        log.debug("output for call is " + strGetWIDataExtOutputXml);
        // MainCode must be numeric. A missing or non-numeric value makes parseInt throw
        // NumberFormatException rather than WFException.
        nWorkitemMainCode = Integer.parseInt(GetWIDataExtXmlResponse.getVal("MainCode"));
        // 18 is rethrown with empty details. 16, 810 and 825 are let through, and any other
        // positive code is rethrown with the server's error fields.
        if (nWorkitemMainCode == 18) {
            throw new WFException("18", "", "", "", "", "");
        } else if (nWorkitemMainCode > 0 && nWorkitemMainCode != 16 && nWorkitemMainCode != 810 && nWorkitemMainCode != 825) {
            throw new WFException(GetWIDataExtXmlResponse.getVal("MainCode"), GetWIDataExtXmlResponse.getVal("SubErrorCode"), GetWIDataExtXmlResponse.getVal("TypeOfError"), GetWIDataExtXmlResponse.getVal("Subject"), GetWIDataExtXmlResponse.getVal("Description"), "Open workitem");
        }

        // 0 and 16 load the workitem. 810 and 825 skip loading entirely and go to the
        // not-available handling at the end.
        if (nWorkitemMainCode != 810 && nWorkitemMainCode != 825) {

            String strWorkitemAttribute = GetWIDataExtXmlResponse.getVal("Workitem");
            String strWorkitemData = GetWIDataExtXmlResponse.getVal("WorkitemData");
            workitemproperty.setCacheTime(GetWIDataExtXmlResponse.getVal("CacheTime"));
            String strAttributeData = "<Attributes>" + GetWIDataExtXmlResponse.getVal("Attributes") + "</Attributes>";
            // The attribute parser receives the main code, so a 16 response is handled there with
            // the same data as a 0 response.
            parseWorkitemAttributeResponseXml(strWorkitemAttribute, nWorkitemMainCode);
            parseWorkitemDataResponseXml(strWorkitemData);
            workitemproperty.setCacheTime(GetWIDataExtXmlResponse.getVal("CacheTime"));

            WFXmlResponse WorkitemDataXmlResponse = new WFXmlResponse(strWorkitemData);
            // One cache folder per workstep and one per process. For example, cabinet "cab", route
            // 12 and workstage 3 give <temp>/<locale>/cab_12_3 and <temp>/<locale>/cab_12.
            strWIFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + wfsession.getM_objCabinetInfo().getM_strCabinetName() + "_" + workitemproperty.getRouteId() + "_" + workitemproperty.getWorkStageID();
            strProcessFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + wfsession.getM_objCabinetInfo().getM_strCabinetName() + "_" + workitemproperty.getRouteId();

            File fWI = new File(strWIFolder);
            File fProcessDef = new File(strProcessFolder);
            // The process folder is created first because the workstep folder sits beside it, not
            // inside it. mkdirs also creates any missing parents.
            if (!fProcessDef.exists() || !fProcessDef.isDirectory()) {
                fProcessDef.mkdirs();
            }
            if (!fWI.exists() || !fWI.isDirectory()) {
                fWI.mkdirs();
            }
            // activity properties are cached per workstep and refetched when the cache time differs
            File ActivityDataFile = new File(fWI, "ActivityData.log");
            FileOutputStream fosActivityWI;
            // A read failure is only logged. The response then keeps its empty XML, its CacheTime
            // will not match, and the data is fetched again below.
            if (ActivityDataFile.exists()) {
                try {
                    strActivityPropertyXml = "";
                    StringBuffer strActivityPropertyBuff = new StringBuffer(1000);
                    int nRead = -1;
                    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(ActivityDataFile), GeneralFns.getEncoding()));
                    char[] buffer = new char[1024];
                    while (true) {
                        nRead = br.read(buffer, 0, 1024);

                        if (nRead == -1) {
                            strActivityPropertyXml = strActivityPropertyBuff.toString();
                            activityPropertyXml.setXmlString(strActivityPropertyXml);
                            break;
                        }
                        strActivityPropertyBuff.append(buffer, 0, nRead);
                        buffer = new char[1024];
                    }
                } catch (FileNotFoundException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (UnsupportedEncodingException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
                // The staleCache flag set here is shared by every later cache check. A changed
                // activity cache therefore also forces a fresh fetch of the process variables,
                // dynamic constants and rules.
                if (!activityPropertyXml.getVal("CacheTime").equalsIgnoreCase(workitemproperty.getCacheTime())) {
                    staleCache = true;

                }
            }
            // Fetched when there is no cache file or when the cached CacheTime no longer matches
            // the workitem's CacheTime.
            if (!ActivityDataFile.exists() || staleCache) {

                strActivityPropertyXml = WDProcess.GetActivityProperty(
                        wfsession.getM_objCabinetInfo().getM_strServerIP(),
                        Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                        wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                        wfsession.getM_objUserInfo().getM_strSessionId(), workitemproperty.getRouteId(),
                        workitemproperty.getWorkStageID(), null);
                log.debug(strActivityPropertyXml);
                activityPropertyXml.setXmlString(strActivityPropertyXml);

                nWorkitemMainCode = Integer.parseInt(activityPropertyXml.getVal("MainCode"));
                // Unlike the workitem call, any positive code from the activity property call is
                // fatal.
                if (nWorkitemMainCode > 0) { // if any error has been returned...
                    throw new WFException(activityPropertyXml.getVal("MainCode"), activityPropertyXml.getVal("SubErrorCode"), activityPropertyXml.getVal("TypeOfError"), activityPropertyXml.getVal("Subject"), activityPropertyXml.getVal("Description"), "getworkitem_process.jsp");
                }
                try {
                    // The file is overwritten only after a successful response, so an error reply
                    // is never cached. Write failures are logged, and the page still uses the
                    // fetched XML.
                    fosActivityWI = new FileOutputStream(ActivityDataFile);
                    BufferedWriter bwa = new BufferedWriter(new OutputStreamWriter(fosActivityWI, GeneralFns.getEncoding()));
                    bwa.write(strActivityPropertyXml, 0, strActivityPropertyXml.length());
                    bwa.flush();
                    bwa.close();
                } catch (UnsupportedEncodingException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (FileNotFoundException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
            }

            ResourceBundle genRSB = getRSB();
            String strEncoding = genRSB.getString("Encoding");

            String strActivityName = activityPropertyXml.getVal("ActivityName");
            String strActivityType = activityPropertyXml.getVal("ActivityType");
            //ActivityType =11 for queryworkstep

            String strInterfaceUrl = activityPropertyXml.getVal("WebClientInterface");
            // Backslashes in the interface URL are doubled, so "C:\a" becomes "C:\\a".
            strInterfaceUrl = WDUtility.Replace(strInterfaceUrl, "\\", "\\\\");
            // Text values are encoded with the configured encoding. The session id and the numeric
            // ids are appended as they are.
            StringBuilder strUrl = new StringBuilder("?userName=" + WDUtility.encode(strEncoding, wfsession.getM_objUserInfo().getM_strUserName()));
            strUrl.append("&SessionId=").append(wfsession.getM_objUserInfo().getM_strSessionId());
            strUrl.append("&CabinetName=").append(WDUtility.encode(strEncoding, wfsession.getM_objCabinetInfo().getM_strCabinetName()));
            strUrl.append("&ProcessInstanceId=").append(WDUtility.encode(strEncoding, workitemproperty.getProcessInstanceId()));
            strUrl.append("&WorkitemID=").append(workitemproperty.getWorkitemID());
            strUrl.append("&ProcessDefId=").append(workitemproperty.getRouteId());
            strUrl.append("&ActivityId=").append(workitemproperty.getWorkStageID());
            // An empty WebClientInterface leaves the model's interface URL unchanged.
            if (!strInterfaceUrl.equals("")) {
                wdmodel.setInterfaceURL(strInterfaceUrl + strUrl);
            }
            if (strActivityType.equalsIgnoreCase("11")) {
                wdmodel.setQueryWorkStep(true);
                wdmodel.setQueryActivityName(strActivityName);
            } else {
                wdmodel.setQueryActivityName("");
            }

            // Activity type "3", and the four refer and reassign options, force read mode. This
            // must happen before the assignment check below, which skips audit mode when the view
            // mode is already read mode.
            if (strActivityType.equalsIgnoreCase("3")) {
                wdmodel.setViewMode(WFConstants.READ_MODE);
            } else if (strOption.equalsIgnoreCase("REFERSAVE") || strOption.equalsIgnoreCase("REFERNOSAVE") || (strOption.equalsIgnoreCase("REASSIGNSAVE")) || (strOption.equalsIgnoreCase("REASSIGNNOSAVE"))) {
                log.debug("case of refer save");
                wdmodel.setViewMode(WFConstants.READ_MODE);
            }

            String strProcessVariables = "";
            File processVariablesExt;
            // In variant mode each variant gets its own cache file. For example, variant 4 uses
            // processVarExt_Variant4.log.
            if (workitemproperty.getM_strVariantMode().equalsIgnoreCase("Y")) {
                processVariablesExt = new File(fWI, "processVarExt_Variant" + workitemproperty.getVariantId() + ".log");
            } else {
                processVariablesExt = new File(fWI, "processVarExt.log");
            }

            // The variables cache has no CacheTime check of its own. It is refetched only when the
            // file is missing or an earlier check has marked the cache stale.
            if (processVariablesExt.exists() && !staleCache) {
                try {


                    StringBuffer processVariablesExtBuff = new StringBuffer(1000);
                    int nRead = -1;
                    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(processVariablesExt), strEncoding));
                    char[] buffer = new char[1024];
                    while (true) {
                        nRead = br.read(buffer, 0, 1024);
                        if (nRead == -1) {
                            strProcessVariables = processVariablesExtBuff.toString();
                            break;
                        }
                        processVariablesExtBuff.append(buffer, 0, nRead);
                        buffer = new char[1024];
                    }
                } catch (FileNotFoundException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (UnsupportedEncodingException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
            } else {
                strProcessVariables = WDProcess.WFGetProcessVariablesExt(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), workitemproperty.getRouteId(), workitemproperty.getRouteName(), workitemproperty.getWorkStageID(), "", "", "Y", workitemproperty.getVariantId());
                processVariablesExtXml.setXmlString(strProcessVariables);
                nWorkitemMainCode = Integer.parseInt(processVariablesExtXml.getVal("MainCode"));
                if (nWorkitemMainCode > 0 && nWorkitemMainCode != 18) {
                    throw new WFException(processVariablesExtXml.getVal("MainCode"), processVariablesExtXml.getVal("SubErrorCode"), processVariablesExtXml.getVal("TypeOfError"), processVariablesExtXml.getVal("Subject"), processVariablesExtXml.getVal("Description"), "getworkitem_process.jsp");
                }
                // A response with code 18 is accepted but not written to the cache, so the next
                // open asks the server again.
                if (nWorkitemMainCode != 18) {
                    try {

                        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(processVariablesExt), strEncoding));
                        bw.write(strProcessVariables, 0, strProcessVariables.length());
                        bw.flush();
                        bw.close();
                    } catch (FileNotFoundException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (UnsupportedEncodingException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (IOException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    }
                }
            }
            WiAttribHashMap structureMap = new WiAttribHashMap();

            // Builds the variable structure and collects the encrypted variables into
            // encryptedDataList. That list must be filled before it is stored in the model and
            // used for the security log.
            WFAttribParser.createStructure(strProcessVariables, structureMap, wfsession.getM_strDateFormat(), encryptedDataList);
            wdmodel.setEncryptedDataList(encryptedDataList);
            if(enableDataSecurity){
                WDUtility.writeLog(wfInputXml.toString(), strGetWIDataExtOutputXml, wfsession.getM_objCabinetInfo().getM_strCabinetName(), encryptedDataList);
            }
            
            LinkedHashMap varIdMap = new LinkedHashMap();
            // Values from the workitem's attribute XML are filled into the structure. varIdMap is
            // populated as a side effect and is stored on the model below.
            WiAttribHashMap cloneAttribMap = WFAttribParser.fillDataStructure(strAttributeData, structureMap, varIdMap, wfsession.getM_strDateFormat());
            
            WorkdeskAttribute wiAttrib = (WorkdeskAttribute) cloneAttribMap.get("AssignmentType");
            if (wiAttrib != null) {
                String strAssignmentType = (String) wiAttrib.getAttribValue();
                // Audit mode applies only when the assignment type is "A", the workitem is
                // assigned to the current user, and read mode was not already set.
                if (strAssignmentType.equalsIgnoreCase("A")
                        && workitemproperty.getAssignedTo().equalsIgnoreCase(wfsession.getM_objUserInfo().getM_strUserName())
                        && !wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)) {
                    wdmodel.setViewMode(WFConstants.AUDIT_MODE);
                }
                workitemproperty.setAssignmentType(strAssignmentType);
            }
            wiAttrib = (WorkdeskAttribute) cloneAttribMap.get("ItemIndex");
            if (wiAttrib != null) {
                workitemproperty.setFolderId((String) wiAttrib.getAttribValue());
            }

            wdmodel.setAttributeMap(cloneAttribMap);
            wdmodel.setVariableIdMap(varIdMap);

            String strExternalDataXml = WorkitemDataXmlResponse.getVal("ExternalData");
            File extDataFile = null;
            // External data definitions are cached per variant in the same way as the process
            // variables.
            if (workitemproperty.getM_strVariantMode().equalsIgnoreCase("Y")) {
                extDataFile = new File(fWI, "extDataVariant" + workitemproperty.getVariantId() + ".log");
            } else {
                extDataFile = new File(fWI, "extData.log");
            }


            if (extDataFile.exists()) {
                try {
                    strExternalDefXml = "";
                    StringBuffer strExternalDefXmlBuff = new StringBuffer(1000);
                    int nRead = -1;
                    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(extDataFile), strEncoding));
                    char[] buffer = new char[1024];
                    while (true) {
                        nRead = br.read(buffer, 0, 1024);
                        if (nRead == -1) {
                            strExternalDefXml = strExternalDefXmlBuff.toString();

                            externalDefOutputXml.setXmlString(strExternalDefXml);
                            // This check can set staleCache even when the activity cache was
                            // current. The flag then also forces the dynamic constants and the
                            // rules to be refetched below.
                            if (!externalDefOutputXml.getVal("CacheTime").equalsIgnoreCase(workitemproperty.getCacheTime())) {
                                staleCache = true;

                            }
                            log.debug("file found" + strExternalDefXml);
                            break;
                        }
                        strExternalDefXmlBuff.append(buffer, 0, nRead);
                        buffer = new char[1024];
                    }
                } catch (FileNotFoundException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (UnsupportedEncodingException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
            }

            
        
            // isExtFile tells parseExternalData whether the definition came from the cache file
            // (true) or from the server (false).
            boolean isExtFile = true;
            if (!extDataFile.exists() || staleCache) {
                isExtFile = false;
                // The external data call also receives the task and subtask ids. The cache file
                // name, however, does not include them.
                strExternalDefXml = WDWorkitem.WFGetExternalData(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                        Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                        wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                        wfsession.getM_objUserInfo().getM_strSessionId(),
                        workitemproperty.getRouteId(), workitemproperty.getWorkStageID(),
                        workitemproperty.getProcessInstanceId(),
                        workitemproperty.getWorkitemID(), "Y", null, workitemproperty.getVariantId(), taskId, subTaskId);
                externalDefOutputXml.setXmlString(strExternalDefXml);
                nWorkitemMainCode = Integer.parseInt(externalDefOutputXml.getVal("MainCode"));
                if (nWorkitemMainCode > 0) { // if any error has been returned...
                    throw new WFException(externalDefOutputXml.getVal("MainCode"), externalDefOutputXml.getVal("SubErrorCode"), externalDefOutputXml.getVal("TypeOfError"), externalDefOutputXml.getVal("Subject"), externalDefOutputXml.getVal("Description"), "getworkitem_process.process");
                }

                try {

                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(extDataFile), strEncoding));
                    log.debug("file found" + strExternalDefXml);
                    bw.write(strExternalDefXml, 0, strExternalDefXml.length());
                    bw.flush();
                    bw.close();
                } catch (FileNotFoundException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (UnsupportedEncodingException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
            }
            log.debug(strExternalDefXml);
            log.debug(strExternalDataXml);
            parseExternalData(strExternalDefXml, strExternalDataXml, "Y",isExtFile);

            // Preferences with ObjectType "W" go to the workitem preference parser and those with
            // "D" go to the document parser. Any other type is skipped.
            WFXmlList prefList = GetWIDataExtXmlResponse.createList("Preferences", "Preference");
            prefList.reInitialize(true);
            while (prefList.hasMoreElements(true)) {

                if (prefList.getVal("ObjectType").equalsIgnoreCase("W")) {
                    parsePrefrences(prefList.getCurrentXml());
                } else if (prefList.getVal("ObjectType").equalsIgnoreCase("D")) {
                    parseDocPrefrences(prefList.getCurrentXml());
                }
                prefList.skip(true);
            }

            // Every Document entry is wrapped in a WFDocument in response order, and the list
            // replaces the model's document list.
            WFXmlList xmlList = GetWIDataExtXmlResponse.createList("Documents", "Document");
            xmlList.reInitialize(true);
            while (xmlList.hasMoreElements(true)) {
                WFDocument doc = docWrapper.createDocObj(xmlList);
                docList.add(doc);
                xmlList.skip(true);
            }
            wdmodel.setDocumentList(docList);

            // Dynamic constants are cached per process, not per workstep, and share the same
            // staleCache flag.
            File dynamicConstFile = new File(fProcessDef, "dynamicConst.log");
            if (dynamicConstFile.exists() && !staleCache) {
                FileInputStream fisDynConst = null;
                StringBuilder strConstantOutputXml = new StringBuilder("");
                int nReadConst = 0;
                byte[] bufferConst = new byte[1024];
                String strConst;
                try {
                    fisDynConst = new FileInputStream(dynamicConstFile);
                    while ((nReadConst = fisDynConst.read(bufferConst)) != -1) {
                        strConst = new String(bufferConst, 0, nReadConst, GeneralFns.getEncoding());
                        strConstantOutputXml.append(strConst);
                        bufferConst = new byte[1024];
                    }
                } catch (UnsupportedEncodingException ex) {
                    throw new WFException("-1", "", "", "", "", "");
                } catch (FileNotFoundException ex) {
                    throw new WFException("-1", "", "", "", "", "");
                } catch (IOException ex) {
                    throw new WFException("-1", "", "", "", "", "");
                }
                dynamicConstantResponse.setXmlString(strConstantOutputXml.toString());
            } else {
                String strConstantOutputXml = WDProcess.WFGetDynamicConstants(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                        Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                        wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                        wfsession.getM_objUserInfo().getM_strSessionId(),
                        workitemproperty.getRouteId(),
                        workitemproperty.getRouteName(), "A", "1", null, "500", "Y");
                dynamicConstantResponse.setXmlString(strConstantOutputXml);
                int nConstantMainCode = Integer.parseInt(dynamicConstantResponse.getVal("MainCode"));
                if (nConstantMainCode > 0 && nConstantMainCode != 18) {
                    throw new WFException(dynamicConstantResponse.getVal("MainCode"), dynamicConstantResponse.getVal("SubErrorCode"), dynamicConstantResponse.getVal("TypeOfError"), dynamicConstantResponse.getVal("Subject"), dynamicConstantResponse.getVal("Description"), "Constant List");
                }

                dynamicConstFile = new File(fProcessDef, "dynamicConst.log");
                FileOutputStream fosProcess;
                try {
                    fosProcess = new FileOutputStream(dynamicConstFile);
                    fosProcess.write(strConstantOutputXml.getBytes(GeneralFns.getEncoding()));
                    fosProcess.flush();
                    fosProcess.close();
                } catch (FileNotFoundException ex) {
                    throw new WFException("-1", "", "", "", "", "");
                } catch (UnsupportedEncodingException ex) {
                    throw new WFException("-1", "", "", "", "", "");
                } catch (IOException ex) {
                    throw new WFException("-1", "", "", "", "", "");
                }

            }
            boolean isConstantAscending = true;
            WFXmlList ConstantList = dynamicConstantResponse.createList("DynamicConstants", "DynamicConstant");
            // Keyed by constant name in response order. A duplicate name keeps its first position
            // but takes the later value.
            LinkedHashMap<String, WFDynamicConstant> constantmap = new LinkedHashMap();
            ConstantList.reInitialize(isConstantAscending);
            while (ConstantList.hasMoreElements(isConstantAscending)) {
                WFDynamicConstant dconstant = new WFDynamicConstant(ConstantList.getVal("ConstantName"), ConstantList.getVal("ConstantValue"), ConstantList.getVal("LastModifiedOn"));
                constantmap.put(ConstantList.getVal("ConstantName"), dconstant);

                ConstantList.skip(isConstantAscending);

            }
            wdmodel.setDynamicConstantMap(constantmap);

            File extRulesList = new File(fWI, "extRulesList.log");

            // Rules are cached per workstep. A cached response with code 18 is loaded but produces
            // no rules list.
            if (extRulesList.exists() && !staleCache) {
                try {
                    StringBuffer rulesDataDefXmlBuff = new StringBuffer(1000);
                    int nRead = -1;
                    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(extRulesList), strEncoding));
                    char[] buffer = new char[1024];
                    while (true) {
                        nRead = br.read(buffer, 0, 1024);
                        if (nRead == -1) {
                            strRulesDataXml = rulesDataDefXmlBuff.toString();
                            rulesDataXml.setXmlString(strRulesDataXml);

                            nWorkitemMainCode = Integer.parseInt(rulesDataXml.getVal("MainCode"));
                            if (nWorkitemMainCode != 18) {
                                RulesBase objRulesBase = parseRuleListXml(rulesDataXml);
                                wdmodel.setInterfaceRulesList(objRulesBase);
                            }
                            break;
                        }
                        rulesDataDefXmlBuff.append(buffer, 0, nRead);
                        buffer = new char[1024];
                    }
                } catch (FileNotFoundException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (UnsupportedEncodingException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
            } else {
                // get rules list from the server for the given workitem and then execute the rules using an instance of the rules helper class
                strRulesDataXml = WDProcess.GetRulesList(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                        Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                        wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                        wfsession.getM_objUserInfo().getM_strSessionId(),
                        workitemproperty.getRouteId(), null);
                rulesDataXml.setXmlString(strRulesDataXml);

                nWorkitemMainCode = Integer.parseInt(rulesDataXml.getVal("MainCode"));
                // Codes 0 and 18 are accepted and cached, but only a non-18 response is parsed
                // into the model's rules list.
                if (nWorkitemMainCode > 0 && nWorkitemMainCode != 18) {
                    throw new WFException(rulesDataXml.getVal("MainCode"), rulesDataXml.getVal("SubErrorCode"), rulesDataXml.getVal("TypeOfError"), rulesDataXml.getVal("Subject"), rulesDataXml.getVal("Description"), "getworkitem_process.jsp");
                }

                try {

                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(extRulesList), strEncoding));
                    bw.write(strRulesDataXml, 0, strRulesDataXml.length());
                    bw.flush();
                    bw.close();
                } catch (FileNotFoundException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (UnsupportedEncodingException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
                if (nWorkitemMainCode != 18) {
                    RulesBase objRulesBase = parseRuleListXml(rulesDataXml);
                    wdmodel.setInterfaceRulesList(objRulesBase);
                }
            }
            // Rules run only after the attributes, external data, documents and constants are in
            // the model, and before the layout is adjusted and the data persisted.
            RulesHandler objRulesHandler = new RulesHandler(wdmodel);
            objRulesHandler.ExecuteRules();
            // The raw attribute XML is kept only for forms of type NGFORM.
            if (wdmodel.getWfForm().getFormType().equals("NGFORM")) {
                wdmodel.setStrAttribData(strAttributeData);
            }
            adjustDeafaultLayout();
            persistData(wdmodel);
            wdmodel.populateGeneralData();

        }
        else if (strCalledFromFlag.equalsIgnoreCase("M") || option.equalsIgnoreCase("OPENWI")) {
            throw new WFException(GetWIDataExtXmlResponse.getVal("MainCode"), GetWIDataExtXmlResponse.getVal("SubErrorCode"), GetWIDataExtXmlResponse.getVal("TypeOfError"), GetWIDataExtXmlResponse.getVal("Subject"), GetWIDataExtXmlResponse.getVal("Description"), "Open workitem");
        } else {
            // This test can never be true here, because OPENWI was already handled by the branch
            // above.
            if (option.equalsIgnoreCase("OPENWI")) {
                webRequest.setAttribute("displayMessage", getRSB().getString("REQ_WORKITEM") + " " + strProcessInstanceId + " " + getRSB().getString("NOT_IN_QUEUE") + " " + getRSB().getString("CLICK_ANOTHER"));
                throw new WFException("18", "", "", "", "", "");
            }
            webRequest.setAttribute("displayMessage", getRSB().getString("REQ_WORKITEM") + " " + strProcessInstanceId + " " + getRSB().getString("NOT_IN_QUEUE") + " " + getRSB().getString("OPEN_ANOTHER"));
            WiSessionBean workitemBean = null;
            // the requested workitem is not available: move on to the previous or next one in the list
            Object wicnt = webRequest.getAttribute("wicount");
            int wicount = 0;
            if (wicnt != null) {
                wicount = (Integer) webRequest.getAttribute("wicount");
            } else {
                wicount = Integer.parseInt(webRequest.getParameter("wi_count"));
            }
            // An option starting with "prev" moves one step back. Any other option moves one step
            // forward, skipping the workitem that is not available.
            if (option.startsWith("prev")) {
                wicount--;
                workitemBean = getWorkitem(wicount);
            } else {
                wicount++;
                workitemBean = getWorkitem(wicount);
            }
            // When there is no workitem at the new position, the page goes to the "no workitem
            // left" page. Otherwise the workdesk is reopened for the neighbouring workitem, with
            // the new wi_count.
            if (workitemBean == null) {
                webRequest.setAttribute("newLocation", sContextPath + "/faces/workitem/list/nowileft.jsp");
            } else {
                String strUrlEncoding = getRSB().getString("Encoding");
                webRequest.setAttribute("newLocation", sContextPath + "/faces/workitem/view/workdesk.jsp?" + "ProcessInstanceID=" + workitemBean.getProcessInstanceId() + "&WorkitemID=" + workitemBean.getWorkitemID() + "&QueueId=" + workitemBean.getQueueID() + "&QueueType=" + workitemBean.getQueueType()
                        + "&allowreassignment=" + WDUtility.encode(strUrlEncoding, String.valueOf(webRequest.getParameter("allowreassignment")))
                        + "&Option=" + WDUtility.encode(strUrlEncoding, String.valueOf(webRequest.getParameter("Option")))
                        + "&InstrumentListCallFlag=" + WDUtility.encode(strUrlEncoding, String.valueOf(webRequest.getParameter("instrumentListCallFlag")))
                        + "&wi_count=" + wicount
                        + "&width=" + WDUtility.encode(strUrlEncoding, String.valueOf(webRequest.getParameter("width")))
                        + "&height=" + WDUtility.encode(strUrlEncoding, String.valueOf(webRequest.getParameter("height"))));
            }
            // The forward is started here, and the workdesk model is left unloaded for this
            // request.
            GeneralFns.noMoreWorkitem("/workitem/view/waitForward.jsp");
            return "";
        }

        return "";
    }
}
