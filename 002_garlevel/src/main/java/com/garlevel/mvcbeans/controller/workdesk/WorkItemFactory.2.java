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
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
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
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Request-scoped workdesk bean. The request and its "Option" and "CalledFrom" parameters are
 * captured when the instance is created, so each instance is tied to the request that built it.
 */
public class WorkItemFactory extends WDBaseBean {

    public static Logger log;
    public static String sContextPath;
    private WorkdeskModel wdmodel = null;
    /**
     * This is resolved during field initialisation, so a FacesContext must be current whenever the
     * bean is constructed. Outside a JSF request, getCurrentInstance gives no context and
     * construction fails.
     */
    HttpServletRequest webRequest = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();

    WDSession wfsession = null;
    String strOption = "";
    /**
     * This can be null when the request has no "Option" parameter. The not-in-queue branch calls
     * equalsIgnoreCase on it without a null check.
     */
    String option = webRequest.getParameter("Option");
    /**
     * This can be null when "CalledFrom" is absent. It is dereferenced without a check in the
     * not-in-queue branch.
     */
    String strCalledFromFlag = webRequest.getParameter("CalledFrom");

    /*
     * Loads the workitem's data, activity properties, process variables, external data,
     * preferences, documents, dynamic constants and rules (from the local cache where
     * caching is allowed) into the workdesk model.
     */
    private String getWorkItemDef(String strProcessInstanceId, String strWorkitemId, String strQueueId, String strQueueType, String strLastProcessInstanceId, String strLastWorkItemId, String docOrder, String sortOrder, String strPrefList, String wlSortOrder,
            String wlOrderBy, String wlOrderValue, String taskId, String subTaskId, String taskName, String activityType) throws WFException, Exception {
        // The session supplies the server address, port, cabinet and session id used by every
        // server call below.
        wfsession = getWDSession();
        String strGetWIDataExtOutputXml = "";
        WFXmlResponse GetWIDataExtXmlResponse = new WFXmlResponse("");
        int nWorkitemMainCode = -1;

        // This reads the request attribute, not the parameter held in "option". A missing
        // attribute becomes "" so the refer and reassign comparisons below never meet null.
        strOption = (String) webRequest.getAttribute("Option");
        strOption = strOption == null ? "" : strOption;

        String strArchivalMode = webRequest.getParameter("ArchivalMode");
        // Archival mode is "N" unless the request says otherwise. It is passed on to the workitem
        // fetch.
        strArchivalMode = strArchivalMode == null ? "N" : strArchivalMode;
        String strActivityFlag = "Y";
        sContextPath = webRequest.getContextPath();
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
        WFInputXml wfInputXml = new WFInputXml();

        // Only an exact "Y" turns data security on. When it is on, encrypted values are collected
        // during parsing and the request and response are logged through writeLog.
        if ("Y".equals(wfsession.getM_strEnableDataSecurity())) {
            enableDataSecurity = true;
        }

        // The port is parsed with Integer.parseInt, so a non-numeric configured port throws
        // NumberFormatException before any server call. wfInputXml is passed in so it holds the
        // request XML used by writeLog later.
        strGetWIDataExtOutputXml = WDWorkitem.WFGetWorkitemDataExt(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(),
                strProcessInstanceId, strWorkitemId, strQueueId, strQueueType, strLastProcessInstanceId, strLastWorkItemId, docOrder, sortOrder, strPrefList, "Y", WDUtility.GetZipBuffer(), "Y", wlSortOrder, wlOrderBy, wlOrderValue, strArchivalMode, taskId, subTaskId, activityType, enableDataSecurity, wfInputXml);
        GetWIDataExtXmlResponse.setXmlString(strGetWIDataExtOutputXml);

        log.debug("output for call is " + strGetWIDataExtOutputXml);

        // A missing or non-numeric MainCode makes parseInt throw, and the method then exits before
        // any model field except archival mode is set.
        nWorkitemMainCode = Integer.parseInt(GetWIDataExtXmlResponse.getVal("MainCode"));

        // Code 18 is raised bare, with no server detail attached.
        if (nWorkitemMainCode == 18) {
            throw new WFException("18", "", "", "", "", "");
        } else if (nWorkitemMainCode == 978 || nWorkitemMainCode == 979) {
            throw new WFException(GetWIDataExtXmlResponse.getVal("MainCode"), GetWIDataExtXmlResponse.getVal("SubErrorCode"), GetWIDataExtXmlResponse.getVal("TypeOfError"), GetWIDataExtXmlResponse.getVal("Subject"), GetWIDataExtXmlResponse.getVal("Description"), "Open workitem");
        } else if (nWorkitemMainCode > 0 && nWorkitemMainCode != 16 && nWorkitemMainCode != 32 && nWorkitemMainCode != 810 && nWorkitemMainCode != 825) {
            throw new WFException(GetWIDataExtXmlResponse.getVal("MainCode"), GetWIDataExtXmlResponse.getVal("SubErrorCode"), GetWIDataExtXmlResponse.getVal("TypeOfError"), GetWIDataExtXmlResponse.getVal("Subject"), GetWIDataExtXmlResponse.getVal("Description"), "Open workitem");
        } else {
            // Loading proceeds for code 0, any negative code, 16 and 32.
            if (nWorkitemMainCode != 810 && nWorkitemMainCode != 825) {
                /*parse attribute Xml Start*/
                boolean bEnableCaching = true;
                // Opening a task turns every local cache off. Each section then always calls the
                // server and writes nothing to disk.
                if (taskId != null && !taskId.isEmpty()) {
                    bEnableCaching = false;
                } else {

                    bEnableCaching = true;
                }
                // With a previous instance id present, the sort position comes from the server
                // reply. Otherwise it is echoed from the request. The literal text "null" is
                // treated as absent.
                if (strLastProcessInstanceId != null && !strLastProcessInstanceId.equalsIgnoreCase("null") && !strLastProcessInstanceId.equals("")) {
                    workitemproperty.setLastValue(GetWIDataExtXmlResponse.getVal("LastValue"));
                } else {
                    workitemproperty.setLastValue(webRequest.getParameter("wlSortLastValue"));
                }

                String strWorkitemAttribute = GetWIDataExtXmlResponse.getVal("Workitem");
                String strWorkitemData = GetWIDataExtXmlResponse.getVal("WorkitemData");
                workitemproperty.setCacheTime(GetWIDataExtXmlResponse.getVal("CacheTime"));
                // The attribute fragment is wrapped in a root element so fillDataStructure
                // receives one well-formed document.
                String strAttributeData = "<Attributes>" + GetWIDataExtXmlResponse.getVal("Attributes") + "</Attributes>";
                // The attributes must be parsed first. They set the route id, work stage id,
                // variant data and assignee used for cache paths and server calls below.
                parseWorkitemAttributeResponseXml(strWorkitemAttribute, nWorkitemMainCode);

                if (taskId != null && !taskId.isEmpty()) {
                    wdmodel.getWorkitem().setTaskId(taskId);
                    wdmodel.getWorkitem().setSubTaskId(subTaskId);
                    wdmodel.getWorkitem().setTaskName(taskName);
                    String strTaskInfoData = GetWIDataExtXmlResponse.getVal("TaskInfo");
                    WFXmlResponse TaskXmlResponse = new WFXmlResponse(strTaskInfoData);
                    wdmodel.getWorkitem().setTaskAssignedTo(TaskXmlResponse.getVal("AssignedTo"));
                    wdmodel.getWorkitem().setTaskDueDate(TaskXmlResponse.getVal("DueDate"));
                    wdmodel.getWorkitem().setTaskInitiatedBy(TaskXmlResponse.getVal("InitiatedBy"));
                    wdmodel.getWorkitem().setTaskInitiatedOn(TaskXmlResponse.getVal("InitiatedOn"));
                    // This runs only after the task fields are set. The user may initiate the task
                    // only when the workitem assignee matches the task assignee, ignoring case.
                    if (wdmodel.getWorkitem().getAssignedTo().equalsIgnoreCase(wdmodel.getWorkitem().getTaskAssignedTo())) {
                        wdmodel.getWorkitem().setCanInitiate("Y");
                    }
                }
                parseWorkitemDataResponseXml(strWorkitemData);
                // CacheTime is set a second time after parsing the data XML. This keeps the server
                // value even if parsing changed it. It is the value the cached files are compared
                // against.
                workitemproperty.setCacheTime(GetWIDataExtXmlResponse.getVal("CacheTime"));
                WFXmlResponse WorkitemDataXmlResponse = new WFXmlResponse(strWorkitemData);

                // The per-activity cache folder is keyed by locale, cabinet, route id and work
                // stage. Example: cabinet "cab", route 5, stage 3 gives <temp>/<locale>/cab_5_3.
                // The process folder drops the stage, so cab_5 is shared by all activities of the
                // process.
                strWIFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + wfsession.getM_objCabinetInfo().getM_strCabinetName() + "_" + workitemproperty.getRouteId() + "_" + workitemproperty.getWorkStageID();
                strProcessFolder = WDUtility.GetTempDirectory() + File.separator + WDUtility.getLocale() + File.separator + wfsession.getM_objCabinetInfo().getM_strCabinetName() + "_" + workitemproperty.getRouteId();
                File fWI = new File(strWIFolder);
                File fProcessDef = new File(strProcessFolder);

                if (!fProcessDef.exists() || !fProcessDef.isDirectory()) {
                    fProcessDef.mkdirs();
                }
                if (!fWI.exists() || !fWI.isDirectory()) {
                    fWI.mkdirs();
                }

                // The activity data file is the only cache whose CacheTime is checked before the
                // other caches are read. A mismatch here sets staleCache, which forces a refetch
                // of process variables, constants and rules as well.
                File ActivityDataFile = new File(fWI, "ActivityData.log");
                // Getting Activity Data Start

                if (ActivityDataFile.exists() && bEnableCaching) {
                    try {
                        strActivityPropertyXml = "";
                        StringBuffer strActivityPropertyBuff = new StringBuffer(1000);
                        int nRead = -1;
                        // The reader is never closed. Read errors are only logged, and the XML
                        // read so far is still used.
                        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(ActivityDataFile), GeneralFns.getEncoding()));
                        char[] buffer = new char[1024];
                        while ((nRead = br.read(buffer, 0, 1024)) != -1) {
                            strActivityPropertyBuff.append(buffer, 0, nRead);
                            buffer = new char[1024];
                        }
                        strActivityPropertyXml = strActivityPropertyBuff.toString();
                        activityPropertyXml.setXmlString(strActivityPropertyXml);
                    } catch (FileNotFoundException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (UnsupportedEncodingException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (IOException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    }
                    // If the file could not be read, the empty XML has a different CacheTime from
                    // the workitem's. The cache is then treated as stale and fetched again.
                    if (!activityPropertyXml.getVal("CacheTime").equalsIgnoreCase(workitemproperty.getCacheTime())) {
                        staleCache = true;
                    }

                }
                // The server is called when the file is missing, stale, or caching is off. When
                // the cache was read and is current, this whole block is skipped.
                if (!ActivityDataFile.exists() || staleCache || !bEnableCaching) {
                    strActivityPropertyXml = WDProcess.GetActivityProperty(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                            Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                            wfsession.getM_objUserInfo().getM_strSessionId(), workitemproperty.getRouteId(), workitemproperty.getWorkStageID(), null);
                    log.debug(strActivityPropertyXml);
                    activityPropertyXml.setXmlString(strActivityPropertyXml);

                    nWorkitemMainCode = Integer.parseInt(activityPropertyXml.getVal("MainCode"));

                    // Any positive code aborts the open. Unlike the later calls, code 18 is not
                    // tolerated here.
                    if (nWorkitemMainCode > 0) {
                        throw new WFException(activityPropertyXml.getVal("MainCode"), activityPropertyXml.getVal("SubErrorCode"), activityPropertyXml.getVal("TypeOfError"), activityPropertyXml.getVal("Subject"), activityPropertyXml.getVal("Description"), "getworkitem_process.jsp");
                    }
                    // The activity file is written only after a successful reply, so an error
                    // reply is never cached. Write failures are logged and do not stop the open.
                    if (bEnableCaching) {
                        try {
                            FileOutputStream fosActivityWI = new FileOutputStream(ActivityDataFile);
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
                }
                ResourceBundle genRSB = getRSB();
                // Getting Activity Data End
                String strEncoding = genRSB.getString("Encoding");
                String strActivityName = activityPropertyXml.getVal("ActivityName");
                String strActivityType = activityPropertyXml.getVal("ActivityType");
                String strInterfaceUrl = activityPropertyXml.getVal("WebClientInterface");
                // Each backslash is doubled, so an interface path like a\b becomes a\\b,
                // presumably for later embedding in script text.
                strInterfaceUrl = WDUtility.Replace(strInterfaceUrl, "\\", "\\\\");
                // The user name, cabinet and instance id are URL-encoded. The session id and
                // numeric ids are appended as they are.
                StringBuilder strUrl = new StringBuilder("?userName=" + WDUtility.encode(strEncoding, wfsession.getM_objUserInfo().getM_strUserName()));
                strUrl.append("&SessionId=").append(wfsession.getM_objUserInfo().getM_strSessionId());
                strUrl.append("&CabinetName=").append(WDUtility.encode(strEncoding, wfsession.getM_objCabinetInfo().getM_strCabinetName()));
                strUrl.append("&ProcessInstanceId=").append(WDUtility.encode(strEncoding, workitemproperty.getProcessInstanceId()));
                strUrl.append("&WorkitemID=").append(workitemproperty.getWorkitemID());
                strUrl.append("&ProcessDefId=").append(workitemproperty.getRouteId());
                strUrl.append("&ActivityId=").append(workitemproperty.getWorkStageID());
                log.debug(strUrl);
                // Activity type "11" marks a query work step. Any other type clears the query
                // activity name, but setQueryWorkStep is not reset here.
                if (strActivityType.equalsIgnoreCase("11")) {
                    wdmodel.setQueryWorkStep(true);
                    wdmodel.setQueryActivityName(strActivityName);
                } else {
                    wdmodel.setQueryActivityName("");
                }
                if (!strInterfaceUrl.equals("")) {
                    wdmodel.setInterfaceURL(strInterfaceUrl + strUrl);
                }

                // Type "3", or a refer or reassign option, forces read mode. In all other cases
                // the view mode stays as it was before this method.
                if (strActivityType.equalsIgnoreCase("3")) {
                    wdmodel.setViewMode(WFConstants.READ_MODE);
                } else if (strOption.equalsIgnoreCase("REFERSAVE") || strOption.equalsIgnoreCase("REFERNOSAVE") || strOption.equalsIgnoreCase("REASSIGNSAVE") || strOption.equalsIgnoreCase("REASSIGNNOSAVE")) {
                    log.debug("case of refer save");
                    wdmodel.setViewMode(WFConstants.READ_MODE);
                }

// Getting Process Variables Start
                File processVariablesExt;
                String strProcessVariables = "";
                // In variant mode each variant gets its own cache file, so cached definitions of
                // different variants never mix.
                if (workitemproperty.getM_strVariantMode().equalsIgnoreCase("Y")) {
                    processVariablesExt = new File(fWI, "processVarExt_Variant" + workitemproperty.getVariantId() + ".log");
                } else {
                    processVariablesExt = new File(fWI, "processVarExt.log");
                }
                // Unlike the activity cache, this cache has no CacheTime check of its own. It
                // relies on staleCache set from the activity data.
                if (processVariablesExt.exists() && !staleCache && bEnableCaching) {
                    try {
                        StringBuffer processVariablesExtBuff = new StringBuffer(1000);
                        int nRead = -1;
                        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(processVariablesExt), strEncoding));
                        char[] buffer = new char[1024];
                        while ((nRead = br.read(buffer, 0, 1024)) != -1) {
                            processVariablesExtBuff.append(buffer, 0, nRead);
                            buffer = new char[1024];
                        }
                        strProcessVariables = processVariablesExtBuff.toString();
                    } catch (FileNotFoundException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (UnsupportedEncodingException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (IOException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    }
                } else {
                    strProcessVariables = WDProcess.WFGetProcessVariablesExt(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                            Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                            wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(),
                            workitemproperty.getRouteId(), workitemproperty.getRouteName(), workitemproperty.getWorkStageID(), "", "", "Y", workitemproperty.getVariantId());
                    processVariablesExtXml.setXmlString(strProcessVariables);
                    nWorkitemMainCode = Integer.parseInt(processVariablesExtXml.getVal("MainCode"));
                    // Code 18 is accepted here as an empty result. It is not cached, and
                    // createStructure receives that reply as it is.
                    if (nWorkitemMainCode > 0 && nWorkitemMainCode != 18) {
                        throw new WFException(processVariablesExtXml.getVal("MainCode"), processVariablesExtXml.getVal("SubErrorCode"), processVariablesExtXml.getVal("TypeOfError"), processVariablesExtXml.getVal("Subject"), processVariablesExtXml.getVal("Description"), "getworkitem_process.jsp");
                    }
                    if (bEnableCaching && nWorkitemMainCode != 18) {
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
                // createStructure fills structureMap and appends to encryptedDataList. It must run
                // before the list is stored and logged below.
                WFAttribParser.createStructure(strProcessVariables, structureMap, wfsession.getM_strDateFormat(), encryptedDataList);

// Getting Process Variables End
// Getting Folder Attributes and processing data Start
                wdmodel.setEncryptedDataList(encryptedDataList);
                if (enableDataSecurity)
                    WDUtility.writeLog(wfInputXml.toString(), strGetWIDataExtOutputXml, wfsession.getM_objCabinetInfo().getM_strCabinetName(), encryptedDataList);
                LinkedHashMap varIdMap = new LinkedHashMap();
                // Folder attribute values are mapped onto the variable structure. varIdMap is
                // filled as a side effect and stored in the model.
                WiAttribHashMap cloneAttribMap = WFAttribParser.fillDataStructure(strAttributeData, structureMap, varIdMap, wfsession.getM_strDateFormat());
// Getting Folder Attributes and processing data End
                WorkdeskAttribute wiAttrib = (WorkdeskAttribute) cloneAttribMap.get("AssignmentType");
                if (wiAttrib != null) {
                    String strAssignmentType = (String) wiAttrib.getAttribValue();
                    // Assignment type "A" switches to audit mode only when the current user is the
                    // assignee and read mode has not already been set. Read mode always wins.
                    if (strAssignmentType.equalsIgnoreCase("A") && workitemproperty.getAssignedTo().equalsIgnoreCase(wfsession.getM_objUserInfo().getM_strUserName())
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
                /* Popup for Locked WorkItem */
                String isMsgForLockedWI = WDCabinetList.getConfValue(getCabinetName(), "ISMsgForLockedWI", "N");
                if ("Y".equalsIgnoreCase(isMsgForLockedWI)) {
                    String strLockedByName = "";
                    if (wdmodel.getAttributeMap().get("LockedByName") != null) {
                        WorkdeskAttribute lockedByNameAttrib = (WorkdeskAttribute) wdmodel.getAttributeMap().get("LockedByName");
                        strLockedByName = lockedByNameAttrib.getValue();
                    }
                    // A lock holder of null or the text "null" counts as no holder.
                    if (strLockedByName == null || "null".equalsIgnoreCase(strLockedByName)) {
                        strLockedByName = "";
                    }
                    // nWorkitemMainCode still holds the first reply's code only when the
                    // process-variable step used the cache. After a server fetch it holds that
                    // fetch's code, so this check of 16 can miss.
                    if (nWorkitemMainCode == 16 && !"".equals(strLockedByName)) {
                        throw new WFException(GetWIDataExtXmlResponse.getVal("MainCode"), GetWIDataExtXmlResponse.getVal("SubErrorCode"),
                                GetWIDataExtXmlResponse.getVal("TypeOfError"), GetWIDataExtXmlResponse.getVal("Subject"),
                                GetWIDataExtXmlResponse.getVal("Description"), "Open workitem");
                    }
                }
                String strExternalDataXml = WorkitemDataXmlResponse.getVal("ExternalData");

// Getting external database data Start
                File extDataFile = null;
                if (workitemproperty.getM_strVariantMode().equalsIgnoreCase("Y")) {
                    extDataFile = new File(fWI, "extData_Variant" + workitemproperty.getVariantId() + ".log");
                } else {
                    extDataFile = new File(fWI, "extData.log");
                }

                // Reading this file also checks its own CacheTime. A mismatch here sets
                // staleCache, which also stops the constant and rules caches below from being
                // used.
                if (extDataFile.exists() && bEnableCaching) {
                    try {
                        strExternalDefXml = "";
                        StringBuffer strExternalDefXmlBuff = new StringBuffer(1000);
                        int nRead = -1;
                        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(extDataFile), strEncoding));
                        char[] buffer = new char[1024];
                        while ((nRead = br.read(buffer, 0, 1024)) != -1) {
                            strExternalDefXmlBuff.append(buffer, 0, nRead);
                            buffer = new char[1024];
                        }
                        strExternalDefXml = strExternalDefXmlBuff.toString();
                        externalDefOutputXml.setXmlString(strExternalDefXml);
                        if (!externalDefOutputXml.getVal("CacheTime").equalsIgnoreCase(workitemproperty.getCacheTime())) {
                            staleCache = true;
                        }
                        log.debug("file found" + strExternalDefXml);
                    } catch (FileNotFoundException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (UnsupportedEncodingException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (IOException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    }
                }

                // isExtFile tells parseExternalData whether the definition came from the local
                // file or straight from the server.
                boolean isExtFile = true;
                if (!extDataFile.exists() || staleCache || !bEnableCaching) {
                    isExtFile = false;
                    strExternalDefXml = WDWorkitem.WFGetExternalData(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                            Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                            wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(),
                            workitemproperty.getRouteId(), workitemproperty.getWorkStageID(), workitemproperty.getProcessInstanceId(),
                            workitemproperty.getWorkitemID(), "Y", null, workitemproperty.getVariantId(), taskId, subTaskId);
                    externalDefOutputXml.setXmlString(strExternalDefXml);

                    nWorkitemMainCode = Integer.parseInt(externalDefOutputXml.getVal("MainCode"));
                    if (nWorkitemMainCode > 0) {
                        throw new WFException(externalDefOutputXml.getVal("MainCode"), externalDefOutputXml.getVal("SubErrorCode"), externalDefOutputXml.getVal("TypeOfError"), externalDefOutputXml.getVal("Subject"), externalDefOutputXml.getVal("Description"), "getworkitem_process.process");
                    }

                    if (bEnableCaching) {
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
                }
                log.debug(strExternalDefXml);
                log.debug(strExternalDataXml);
                parseExternalData(strExternalDefXml, strExternalDataXml, "Y", isExtFile);
// Getting external database data End

// Getting and setting user preferences Start
                WFXmlList prefList = GetWIDataExtXmlResponse.createList("Preferences", "Preference");
                // The preference list is walked forward. "W" entries are workitem preferences and
                // "D" entries are document preferences. Other types are skipped.
                prefList.reInitialize(true);
                while (prefList.hasMoreElements(true)) {
                    if (prefList.getVal("ObjectType").equalsIgnoreCase("W")) {
                        parsePrefrences(prefList.getCurrentXml());
                    } else if (prefList.getVal("ObjectType").equalsIgnoreCase("D")) {
                        parseDocPrefrences(prefList.getCurrentXml());
                    }
                    prefList.skip(true);
                }

// Getting and setting user preferences End
// Getting Documents List Start
                WFXmlList xmlList = GetWIDataExtXmlResponse.createList("Documents", "Document");
                // Documents are added in server order, which follows the docOrder and sortOrder
                // sent with the request.
                xmlList.reInitialize(true);
                while (xmlList.hasMoreElements(true)) {
                    WFDocument doc = docWrapper.createDocObj(xmlList);
                    docList.add(doc);
                    xmlList.skip(true);

                }
// Getting Documents List End
                wdmodel.setDocumentList(docList);
                if (taskId != null && !taskId.isEmpty()) {
                    fetchTaskTemplateData();
                }
                // This task error is checked even when no task was fetched. It relies on the task
                // info object from the model reporting no error in that case.
                if (wdmodel.getM_objTaskInfo().isM_bError()) {
                    throw new WFException(String.valueOf(wdmodel.getM_objTaskInfo().getObjStatus().getM_iMainCode()), String.valueOf(wdmodel.getM_objTaskInfo().getObjStatus().getM_iSubErrorCode()), wdmodel.getM_objTaskInfo().getObjStatus().getM_strTypeOfError(), wdmodel.getM_objTaskInfo().getObjStatus().getM_strSubject(), wdmodel.getM_objTaskInfo().getObjStatus().getM_strDescription(), "GetTaskTemplateData");

                }
// Getting Constant list Start
                File dynamicConstFile = new File(fProcessDef, "dynamicConst.log");
                // Constants are cached in the process folder, so every activity of the process
                // shares them. Unlike the other caches, read and write failures here abort the
                // open with code "-1".
                if (dynamicConstFile.exists() && !staleCache && bEnableCaching) {
                    FileInputStream fisDynConst = null;
                    StringBuilder strConstantOutputXml = new StringBuilder("");
                    int nReadConst = 0;
                    byte[] bufferConst = new byte[1024];
                    try {
                        fisDynConst = new FileInputStream(dynamicConstFile);
                        while ((nReadConst = fisDynConst.read(bufferConst)) != -1) {
                            String strConst = new String(bufferConst, 0, nReadConst, GeneralFns.getEncoding());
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
                            wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(),
                            workitemproperty.getRouteId(), workitemproperty.getRouteName(), "A", "1", null, "500", "Y");
                    dynamicConstantResponse.setXmlString(strConstantOutputXml);
                    int nConstantMainCode = Integer.parseInt(dynamicConstantResponse.getVal("MainCode"));
                    // Code 18 means no constants. The empty reply is still written to the cache
                    // when caching is on.
                    if (nConstantMainCode > 0 && nConstantMainCode != 18) {
                        throw new WFException(dynamicConstantResponse.getVal("MainCode"), dynamicConstantResponse.getVal("SubErrorCode"), dynamicConstantResponse.getVal("TypeOfError"), dynamicConstantResponse.getVal("Subject"), dynamicConstantResponse.getVal("Description"), "Constant List");
                    } else if (bEnableCaching) {
                        dynamicConstFile = new File(fProcessDef, "dynamicConst.log");
                        try {
                            FileOutputStream fosProcess = new FileOutputStream(dynamicConstFile);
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
                }
                boolean isConstantAscending = true;
                WFXmlList ConstantList = dynamicConstantResponse.createList("DynamicConstants", "DynamicConstant");
                LinkedHashMap constantmap = new LinkedHashMap();
                ConstantList.reInitialize(isConstantAscending);
                while (ConstantList.hasMoreElements(isConstantAscending)) {
                    WFDynamicConstant dconstant = new WFDynamicConstant(ConstantList.getVal("ConstantName"), ConstantList.getVal("ConstantValue"), ConstantList.getVal("LastModifiedOn"));
                    // Constants are keyed by name, so a repeated name keeps only the last value,
                    // while its place in the map follows its first occurrence.
                    constantmap.put(ConstantList.getVal("ConstantName"), dconstant);
                    ConstantList.skip(isConstantAscending);
                }
                wdmodel.setDynamicConstantMap(constantmap);
// Getting Rules List Start
                File extRulesList = new File(fWI, "extRulesList.log");
                if (extRulesList.exists() && !staleCache && bEnableCaching) {
                    try {
                        StringBuffer rulesDataDefXmlBuff = new StringBuffer(1000);
                        int nRead = -1;
                        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(extRulesList), strEncoding));
                        char[] buffer = new char[1024];
                        while ((nRead = br.read(buffer, 0, 1024)) != -1) {
                            rulesDataDefXmlBuff.append(buffer, 0, nRead);
                            buffer = new char[1024];
                        }
                        strRulesDataXml = rulesDataDefXmlBuff.toString();
                        rulesDataXml.setXmlString(strRulesDataXml);
                        nWorkitemMainCode = Integer.parseInt(rulesDataXml.getVal("MainCode"));
                        // Code 18 in the rules cache means there are no rules, and the model's
                        // rules list is left as it was.
                        if (nWorkitemMainCode != 18) {
                            RulesBase objRulesBase = parseRuleListXml(rulesDataXml);
                            wdmodel.setInterfaceRulesList(objRulesBase);
                        }
                    } catch (FileNotFoundException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (UnsupportedEncodingException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    } catch (IOException ex) {
                        WDUtility.printErr(ex.getMessage(), ex);
                    }
                } else {
                    strRulesDataXml = WDProcess.GetRulesList(wfsession.getM_objCabinetInfo().getM_strServerIP(),
                            Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()),
                            wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(),
                            workitemproperty.getRouteId(), null);
                    rulesDataXml.setXmlString(strRulesDataXml);
                    nWorkitemMainCode = Integer.parseInt(rulesDataXml.getVal("MainCode"));
                    if (nWorkitemMainCode > 0 && nWorkitemMainCode != 18) {
                        throw new WFException(rulesDataXml.getVal("MainCode"), rulesDataXml.getVal("SubErrorCode"), rulesDataXml.getVal("TypeOfError"), rulesDataXml.getVal("Subject"), rulesDataXml.getVal("Description"), "getworkitem_process.jsp");
                    }
                    if (bEnableCaching) {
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
                    }
                    // Rules are parsed after the reply is cached, so a cached reply of 18 also
                    // skips parsing when read back later.
                    if (nWorkitemMainCode != 18) {
                        RulesBase objRulesBase = parseRuleListXml(rulesDataXml);
                        wdmodel.setInterfaceRulesList(objRulesBase);
                    }

                }
                RulesHandler objRulesHandler = new RulesHandler(wdmodel);
                // Rules run only after attributes, constants, external data and the rules list are
                // all in the model, since all of them must be loaded before the rules can use
                // them.
                objRulesHandler.ExecuteRules();
                if (wdmodel.getWfForm().getFormType().equals("NGFORM")) {
                    wdmodel.setStrAttribData(strAttributeData); 
                }
                adjustDeafaultLayout();
                // The model is persisted before populateGeneralData, so anything that method sets
                // is not covered by this persist call.
                this.persistData(wdmodel);

                wdmodel.populateGeneralData();
// Getting Rules List End 

                return "";

            } else {
                // If "CalledFrom" is not "M" and the option is not OPENWI, DONE or INTRODUCE, the
                // user moves on to a neighbouring workitem. Otherwise the server error is raised.
                if (!strCalledFromFlag.equalsIgnoreCase("M") && !option.equalsIgnoreCase("OPENWI") && !option.equalsIgnoreCase("DONE") && !option.equalsIgnoreCase("INTRODUCE")) {
                    // The outer condition already excludes OPENWI, so this branch cannot run.
                    if (option.equalsIgnoreCase("OPENWI")) {
                        webRequest.setAttribute("displayMessage", getRSB().getString("REQ_WORKITEM") + " " + strProcessInstanceId + " " + getRSB().getString("NOT_IN_QUEUE") + " " + getRSB().getString("CLICK_ANOTHER"));
                        throw new WFException("18", "", "", "", "", "");

                    } else {
                        webRequest.setAttribute("displayMessage", getRSB().getString("REQ_WORKITEM") + " " + strProcessInstanceId + " " + getRSB().getString("NOT_IN_QUEUE") + " " + getRSB().getString("OPEN_ANOTHER"));
                        WiSessionBean workitemBean = null;
                        Object wicnt = webRequest.getAttribute("wicount");
                        int wicount = 0;
                        if (wicnt != null) {
                            // A request attribute takes priority over the "wi_count" parameter. A
                            // missing or non-numeric parameter makes parseInt throw.
                            wicount = (Integer) webRequest.getAttribute("wicount");
                        } else {
                            wicount = Integer.parseInt(webRequest.getParameter("wi_count"));
                        }
                        // An option starting with "prev" steps back one position. Anything else
                        // steps forward.
                        if (option.startsWith("prev")) {
                            wicount--;
                            workitemBean = getWorkitem(wicount);
                        } else {
                            wicount++;
                            workitemBean = getWorkitem(wicount);
                        }

                        // With no workitem at the new position, the user is sent to the "no
                        // workitem left" page. Otherwise the workdesk reopens on that workitem,
                        // keeping the size and flag parameters.
                        if (workitemBean == null) {
                            webRequest.setAttribute("newLocation", sContextPath + "/faces/workitem/list/nowileft.jsp");
                        } else {
                            webRequest.setAttribute("newLocation", sContextPath + "/faces/workitem/view/workdesk.jsp?" + "ProcessInstanceID=" + workitemBean.getProcessInstanceId() + "&WorkitemID=" + workitemBean.getWorkitemID() + "&QueueId=" + workitemBean.getQueueID() + "&QueueType=" + workitemBean.getQueueType() + "&allowreassignment=" + webRequest.getParameter("allowreassignment") + "&Option=" + webRequest.getParameter("Option") + "&InstrumentListCallFlag=" + webRequest.getParameter("instrumentListCallFlag") + "&wi_count=" + wicount + "&width=" + webRequest.getParameter("width") + "&height=" + webRequest.getParameter("height"));

                        }
                        GeneralFns.noMoreWorkitem("/workitem/view/waitForward.jsp");

                    }
                } else {
                    throw new WFException(GetWIDataExtXmlResponse.getVal("MainCode"), GetWIDataExtXmlResponse.getVal("SubErrorCode"), GetWIDataExtXmlResponse.getVal("TypeOfError"), GetWIDataExtXmlResponse.getVal("Subject"), GetWIDataExtXmlResponse.getVal("Description"), "Open workitem");

                }
                return "";

            }
        }
    }

}
