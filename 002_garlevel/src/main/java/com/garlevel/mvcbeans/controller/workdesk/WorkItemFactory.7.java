package com.garlevel.mvcbeans.controller.workdesk;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.session.WiSessionData;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFForm;
import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.omni.jts.security.EncodeImage;
import com.garlevel.wfdesktop.baseclasses.PMSInfo;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class WorkItemFactory extends WDBaseBean {
    private WorkdeskModel wdmodel = null;
    /**
     * This is read when the object is built, so the bean must be created while a Faces request is
     * active.
     */
    HttpServletRequest webRequest = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext()
            .getRequest();
    WDSession wfsession = null;
    String strCalledFromFlag = webRequest.getParameter("CalledFrom");

      /**
     * This method parse the form buffer and create a temp file.
     *
     * @param model
     * @param externalDataOutputXmlTemp
     * @param strDataFlag
     * @param isExtFile
     */
    public void parseFormDef(WorkdeskModel model, WFXmlResponse externalDataOutputXmlTemp, String strDataFlag, boolean isExtFile) throws WFException {
        boolean isEncodedData = false;
        boolean FormJspFound = false;
        String strEncodedFormData = "";
        WFForm wfForm = model.getWfForm();
        // The "CF" lookup decides where a custom form is found. With no PMSInfo, the fallback
        // below looks for a JSP on disk and clears all client JS settings.
        PMSInfo pMSInfo = wfsession.getPMSInfo(model.getWorkitem().getRouteId(), "CF");
        if (pMSInfo != null) {
            if (pMSInfo.hasCustomForm()) {
                FormJspFound = true;
            }
            if (pMSInfo.hasClientJs()) {
                wfsession.setM_bCustomClientJS(true);
                // The context gets a leading slash, so a client JS context "abc" becomes "/abc".
                wfsession.setM_strCustomContext("/" + pMSInfo.getClientJSContext());
                if (pMSInfo.isPSClientJs()) {
                    wfsession.setM_strMultiTenancyVar(model.getWorkitem().getRouteName());
                } else if (pMSInfo.isCustomClientJs()) {
                    wfsession.setM_strMultiTenancyVar(wfsession.getM_objCabinetInfo().getM_strCabinetName());
                }
            } else {
                wfsession.setM_bCustomClientJS(false);
                wfsession.setM_strCustomContext("");
            }
        } else {
            wfsession.setM_bCustomClientJS(false);
            wfsession.setM_strCustomContext("");
            wfsession.setM_strMultiTenancyVar("");
            // The folder name joins cabinet and route id, e.g. cabinet "C1" and route "12" give
            // CustomForms/Forms_C1_12.
            String strCustomFormFolder = GeneralFns.getApplicationPath() + "CustomForms" + File.separator
                    + "Forms_" + wfsession.getM_objCabinetInfo().getM_strCabinetName() + "_"
                    + model.getWorkitem().getRouteId();
            String strFormFile = externalDataOutputXmlTemp.getVal("FormName") + ".jsp";
            File fCustomForm = new File(strCustomFormFolder);
            // A custom form counts only if the folder exists and holds "<FormName>.jsp".
            if (fCustomForm.exists() && fCustomForm.isDirectory()) {
                File jspFormFile = new File(fCustomForm, strFormFile);
                if (jspFormFile.exists()) {
                    FormJspFound = true;
                }
            }
        }
        WFXmlResponse formXmlDef = new WFXmlResponse("");
        formXmlDef.setXmlString(externalDataOutputXmlTemp.getVal("Forms"));
        String strFormIndex = formXmlDef.getVal("FormIndex");
        // Precedence: a custom JSP wins over any form index. An empty or "0" index means an HTML
        // form, and any other index means an NG form.
        if (FormJspFound) {
            wfForm.setFormType("CUSTOMFORM");
        } else if (strFormIndex.equals("") || strFormIndex.equals("0")) {
            wfForm.setFormType("HTMLFORM");
        } else {
            wfForm.setFormType("NGFORM");
        }
        wfForm.setFormIndex(strFormIndex);
        // Only workitems with a task id check the task association. An attribute other than W or R
        // clears every form field, drops "FormView" from the interface map and returns before any
        // file is written.
        if (!(wdmodel.getWorkitem().getTaskId() == null) && !wdmodel.getWorkitem().getTaskId().isEmpty()) {
            WFXmlResponse FormInterfacesXmlDef = new WFXmlResponse("");
            FormInterfacesXmlDef.setXmlString(externalDataOutputXmlTemp.getVal("FormInterface"));
            WFXmlResponse TaskAssociationsXmlDef = new WFXmlResponse("");
            TaskAssociationsXmlDef.setXmlString(FormInterfacesXmlDef.getVal("TaskAssociations"));
            if (TaskAssociationsXmlDef.getVal("Attribute").equalsIgnoreCase("W")) {
                wfForm.setFormViewModeForTask(WFConstants.WRITE_MODE);
            } else if (TaskAssociationsXmlDef.getVal("Attribute").equalsIgnoreCase("R")) {
                wfForm.setFormViewModeForTask(WFConstants.READ_MODE);
            } else {
                wfForm.setFormName("");
                wfForm.setFormType("");
                wfForm.setFormIndex("");
                wfForm.setFormViewModeForTask("");
                wdmodel.getInterfaceMap().remove("FormView");
                return;
            }
        }
        // Device flags, the form file and the name and length fields are set only when a form
        // index is present.
        if (!strFormIndex.equals("")) {
            String strDeviceType = externalDataOutputXmlTemp.getVal("DeviceType");
            if (strDeviceType == null) {
                wfForm.setAllDeviceForm(false);
            } else if ("A".equals(strDeviceType) || "M".equals(strDeviceType)) {
                wfForm.setAllDeviceForm(true);
            } else {
                wfForm.setAllDeviceForm(false);
            }
            // The buffer goes to disk only for non-custom forms, and only when the caller asks for
            // data with "Y" in any case.
            if (!FormJspFound && strDataFlag.equalsIgnoreCase("Y")) {
                WFXmlList formInterfaceList = externalDataOutputXmlTemp.createList("FormInterface", "Definition");
                formInterfaceList.reInitialize(true);
                if (formInterfaceList.hasMoreElements(true)) {
                    strEncodedFormData = formInterfaceList.getVal("EncodedBinaryData");
                }
                if (strEncodedFormData.equalsIgnoreCase("null") || strEncodedFormData == null || strEncodedFormData.equals("")) {
                    strEncodedFormData = "";
                }
                // An "EncodedBinaryData" value of "Y" means the buffer is decoded as binary before
                // writing. Otherwise it is written as text.
                if (strEncodedFormData.equalsIgnoreCase("Y")) {
                    isEncodedData = true;
                }
                String strFormData = externalDataOutputXmlTemp.getVal("FormBuffer");
                // There is one temp folder per cabinet, route and work stage, and each form is
                // stored under its form index as the file name.
                String strFormFolder = GeneralFns.getApplicationPath() + WDUtility.GetTempDirectory() + File.separator + wfsession.getM_objCabinetInfo().getM_strCabinetName() + "_"
                        + model.getWorkitem().getRouteId() + "_" + model.getWorkitem().getWorkStageID();
                File f = new File(strFormFolder);
                // If the data is not from an external file, every entry in the folder is deleted
                // first, so only the current form remains.
                if (!isExtFile && f.exists() && f.isDirectory()) {
                    String[] fList = f.list();
                    for (int j = 0; j < fList.length; j++) {
                        File f1;
                        f1 = new File(f, fList[j]);
                        f1.delete();
                    }
                }
                if (!f.exists() || !f.isDirectory()) {
                    f.mkdirs();
                }
                File formFile = new File(f, strFormIndex);
                // With isExtFile set, an existing file is kept as it is. In every other case the
                // file is deleted and written again.
                if (formFile.exists() && !isExtFile) {
                    formFile.delete();
                }
                if (!formFile.exists() || !isExtFile) {
                    try {
                        formFile.createNewFile();
                        FileOutputStream fos = new FileOutputStream(formFile);
                        if (isEncodedData) {
                            fos.write(EncodeImage.decodeImageData(strFormData));
                        } else {
                            // ISO8859_1 maps each char from 0 to 255 to one byte, so a 1000-char
                            // buffer becomes a 1000-byte file.
                            fos.write(strFormData.getBytes("ISO8859_1"));
                        }
                        fos.close();
                    } catch (FileNotFoundException ex) {
                        // Every I/O failure becomes a WFException with code "-1" and no further
                        // detail.
                        throw new WFException("-1", "", "", "", "", "");
                    } catch (UnsupportedEncodingException ex) {
                        throw new WFException("-1", "", "", "", "", "");
                    } catch (IOException ex) {
                        throw new WFException("-1", "", "", "", "", "");
                    }
                }
            }
            wfForm.setFormIndex(strFormIndex);
            wfForm.setFormName(externalDataOutputXmlTemp.getVal("FormName"));
            wfForm.setLengthFormBuffer(externalDataOutputXmlTemp.getVal("LengthFormBuffer"));
        }
    }

    public void setWorkitemComplete(int wi_count) {
        WiSessionData objWiSessionData = getWiSessionData();
        if (objWiSessionData != null) {
            ArrayList wilist = objWiSessionData.getWiSessionList();
            String strCalledFromFlag = webRequest.getParameter("CalledFrom");
            // The index must lie in 0..size-1. Calls from "NEW" never mark anything complete.
            if (wi_count >= 0 && wi_count <= (wilist.size() - 1) && !"NEW".equalsIgnoreCase(strCalledFromFlag)) {
                WiSessionBean  wiBean = (WiSessionBean) wilist.get(wi_count);
                wiBean.setCompleted(true);
            }
        }
    }

    public void setWorkitemComplete(String pid, String wid) {
        WiSessionData objWiSessionData = getWiSessionData();
        if (objWiSessionData != null) {
            ArrayList wilist = objWiSessionData.getWiSessionList();
            String strCalledFromFlag = webRequest.getParameter("CalledFrom");
            if (!"NEW".equalsIgnoreCase(strCalledFromFlag)) {
                WiSessionBean wiBean = null;
                for (int i = 0; i < wilist.size(); i++) {
                    wiBean = (WiSessionBean) wilist.get(i);
                    // Ids are matched ignoring case, and there is no break, so every matching
                    // entry is marked complete.
                    if (wiBean.getProcessInstanceId().equalsIgnoreCase(pid) && wiBean.getWorkitemID().equalsIgnoreCase(wid)) {
                        wiBean.setCompleted(true);
                    }
                }
            }
        }
    }

    public void parseDocPrefrences(String prefrenceXML) {
        String strProcessDefId = wdmodel.getWorkitem().getRouteId();
        String strActivityId = wdmodel.getWorkitem().getWorkStageID();
        wfsession = getWDSession();
        Hashtable docPrefArray = wfsession.getM_objPreferences().getDocPrefTable();
        // A missing table is replaced by a new one, which is then stored back on the session.
        if (docPrefArray == null) {
            docPrefArray = new Hashtable();
        }
        String winPref = "";
        // Entries are keyed "processDefId@activityId", e.g. route 12 and stage 3 give "12@3".
        // Concatenating with "" turns an absent entry into the text "null".
        winPref = docPrefArray.get(strProcessDefId + "@" + strActivityId) + "";
        WFXmlResponse GetPrefXmlResponse = new WFXmlResponse(prefrenceXML);
        String docTypeName = GetPrefXmlResponse.getVal("Data");
        String objectId = GetPrefXmlResponse.getVal("ObjectId");
        // The stored value is "docType@objectId" and overwrites any earlier preference for the
        // same key.
        docPrefArray.put(strProcessDefId + "@" + strActivityId, docTypeName + "@" + objectId);
        wfsession.getM_objPreferences().setDocPrefTable(docPrefArray);
    }

}
