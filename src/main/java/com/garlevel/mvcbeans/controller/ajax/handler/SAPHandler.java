/*
 * Opens an SAP web GUI session for one workitem over AJAX. It finds the workitem's model, decrypts
 * the submitted SAP user name and password, and picks the SAP interface definition whose name
 * matches sapDefId. It then sends a WFSAPTestCredentials call to the cabinet server. If MainCode
 * is not "0", it answers with failure headers and the body "failure". Otherwise it stores the
 * credentials in the session, builds a web GUI URL with a transaction code and field values, and
 * returns that URL in the SAPUrl header and the body.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.SAPDataObject;
import com.garlevel.mvcbeans.model.wfobjects.SAPInterface;
import com.garlevel.mvcbeans.model.wfobjects.SapCredentialObj;
import com.garlevel.mvcbeans.model.wfobjects.WFDynamicConstant;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.dmsinterface.DMSXmlWrapper;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.BlowFish;
import com.garlevel.wfdesktop.util.CustomEncoder;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

@ManagedBean
public class SAPHandler extends WDBaseBean implements AjaxHandler {

    public void handleRequest(HttpServletRequest request, HttpServletResponse response)
    {
        // The user's local date format; date variables that are not system variables are converted
        // from it to database form before being reformatted for SAP.
        String strDateFormat = getDateFormat();
        String strResponse = "";
        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest webRequest = (HttpServletRequest) context.getExternalContext().getRequest();
        HttpSession httpSession = webRequest.getSession();
        boolean isSapDivVisible = false;
        // Workitems are keyed "pid_wid", or "pid_wid_taskid" when a task id is given; for example
        // pid "P1", wid "2" and taskid "5" give the key "P1_2_5".
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String taskid = request.getParameter("taskid");
        WorkdeskModel wdmodel = null;
        if(taskid!=null && !taskid.isEmpty()) {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        String strEncoding = WDCabinetList.getConfValue(getCabinetName(), "Encoding", "UTF-8");
        HttpSession session = request.getSession();
        WDSession wfsession = (WDSession) session.getAttribute("wDSession");
        String strPassword = wfsession.getStrSapPasswd();
        String strLoginId = wfsession.getStrSapUserName();
        String iframeString = "";
        // Both values arrive encoded and encrypted and are decoded with CustomEncoder and then
        // decrypted with BlowFish under a fixed key; if either step throws, the stack trace is
        // printed and any value not yet replaced is used as received.
        String userName = request.getParameter("username");
        String password = request.getParameter("passwd");
        String sapDefId = request.getParameter("sapDefId");

        try
        {
            BlowFish bf = new BlowFish();
            String strKey = "BLOWFISH_KEY_PLACEHOLDER";
            userName = bf.decrypt(CustomEncoder.decode(userName, "UTF-8"), strKey);
            password = bf.decrypt(CustomEncoder.decode(password, "UTF-8"), strKey);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        // Names are compared without regard to case, and when several interfaces match, the last
        // one in map order is kept.
        LinkedHashMap sapMap = wdmodel.getSapIntefaceMap();
        java.util.Set sapIdSet = sapMap.keySet();
        Iterator sapIterator = sapIdSet.iterator();
        SAPInterface sapInteface = null;
            while (sapIterator.hasNext())
            {
                SAPInterface tempSapInteface = (SAPInterface) sapMap.get(sapIterator.next());
                if(tempSapInteface.getStrSAPDefName().equalsIgnoreCase(sapDefId))
                {
                    sapInteface = tempSapInteface;
                }
            }

        String strProtocol = sapInteface.getStrSAPProtocol();
        String strSAPITSFlag = sapInteface.getStrSAPITSFlag();
        String strSAPHostName = sapInteface.getStrSAPHostName();
        String getStrSAPInstance = sapInteface.getStrSAPInstance();
        String strSAPClient = sapInteface.getStrSAPClient();
        int intSAPHttpPort = sapInteface.getIntSAPHttpPort();

        // The credential test sends the host, client, instance, decrypted user and password, and
        // language of the chosen interface.
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFSAPTestCredentials", "Input");
        wfInputXml.appendTagAndValue("SAPHostName", strSAPHostName);
        wfInputXml.appendTagAndValue("SAPClient", strSAPClient);
        wfInputXml.appendTagAndValue("SAPInstance", getStrSAPInstance);
        wfInputXml.appendTagAndValue("SAPUserName", userName);
        wfInputXml.appendTagAndValue("SAPPassword", password);
        wfInputXml.appendTagAndValue("SAPLanguage", sapInteface.getStrSAPLanguage());
        wfInputXml.appendEndCallName("WFSAPTestCredentials", "Input");

        // The request goes to the server IP and port of the session's cabinet; the port string is
        // parsed as an int.
        String strSAPCredentialsOutputXml = DMSXmlWrapper.execute(wfInputXml.toString(), getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()), null);
        WFXmlResponse SAPCredentialsOutputResp = new WFXmlResponse(strSAPCredentialsOutputXml);
        // A nonzero MainCode ends the call with failure headers carrying the server's description;
        // iframeString stays empty, so the final block returns without writing again.
        if (!SAPCredentialsOutputResp.getVal("MainCode").equalsIgnoreCase("0")) {
            try {
                WDCallStatus objStatus = new WDCallStatus();
                objStatus.populateCallStatus(strSAPCredentialsOutputXml);
                response.setHeader("CallStatus", "failure");
                response.setHeader("ErrorMessage", objStatus.getM_strDescription());
                response.getWriter().write("failure");
            } catch (IOException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }
            getFacesContext().responseComplete();
        } else 	{

        // Only the password is URL-encoded, using the cabinet's configured encoding; if encoding
        // throws, the raw password is used.
        String encPassword = password;
        try {
            encPassword = URLEncoder.encode(encPassword, strEncoding);
        } catch (Exception e) {
        }
        // Credentials are kept in a session map keyed by SAP host, created on first use, so a
        // later login to the same host replaces the earlier entry.
        HashMap sapCredential = wfsession.getSapCredential();
        if (sapCredential == null) {
            sapCredential = new HashMap<String, SapCredentialObj>();
        }
        SapCredentialObj sapObj = new SapCredentialObj();
        sapObj.setSapHostName(strSAPHostName);
        sapObj.setSapUserName(userName);
        sapObj.setSapPassWord(password);
        sapCredential.put(strSAPHostName, sapObj);
        wfsession.setSapCredential(sapCredential);
        if (strSAPITSFlag.equalsIgnoreCase("E")) {
            iframeString = strProtocol + "://" + strSAPHostName + ":" + intSAPHttpPort + "/sap/bc/gui/sap/its/webgui/!?sap-client=" + strSAPClient + "&sap-user=" + userName + "&sap-password=" + encPassword;
        }
        else
        {
            iframeString = strProtocol + "://" + strSAPHostName + ":" + intSAPHttpPort + "/scripts/wgate/webgui/!?~client=" + strSAPClient + "&~login=" + userName + "&~password=" + encPassword + "&language=" + sapInteface.getStrSAPLanguage();
        }
        LinkedHashMap variableIdMap = wdmodel.getVariableIdMap();
        String strTCodeVal = "";

        // Type "F" reads the dynamic constant named by the TCode, "C" uses the TCode literally,
        // and any other non-empty type reads the workitem variable keyed "varId#fieldId"; an empty
        // type also uses the TCode literally.
        if (sapInteface.getStrSAPTCodeType().length() > 0)
        {
            if (sapInteface.getStrSAPTCodeType().equalsIgnoreCase("F"))
            {
                strTCodeVal = ((WFDynamicConstant) wdmodel.getDynamicConstantMap().get(sapInteface.getStrSAPTCode())).getConstantValue();
            }
            else if (sapInteface.getStrSAPTCodeType().equalsIgnoreCase("C"))
            {
                strTCodeVal = sapInteface.getStrSAPTCode();
            }
            else
            {
                // If the variable is missing or reading it throws, the handler reports success
                // with the base URL alone, without a transaction, and writes no body.
                WorkdeskAttribute wa = null;
                try
                {
                    wa = (WorkdeskAttribute) variableIdMap.get(sapInteface.getStrSAPTCodeVarId() + "#" + sapInteface.getStrSAPTCodeVarFieldId());
                    strTCodeVal = wa.getValue();
                }
                catch (Exception ex)
                {
                    response.setHeader("CallStatus", "success");
                    response.setHeader("SAPUrl", iframeString);
                    getFacesContext().responseComplete();
                    return;
                }
            }
        }
        else
        {
            strTCodeVal = sapInteface.getStrSAPTCode();
        }
        // The segment is "&~transaction=*", then the code and a space, then "name=value;" pairs;
        // for example code VA03 and one field VBAK-VBELN=123 give "&~transaction=*VA03
        // VBAK-VBELN=123;" before the final ';' is trimmed.
        String strTransaction = "&~transaction=*" + strTCodeVal + " ";
        LinkedHashMap SapDataMap = sapInteface.getSapDataMap();
        java.util.Set keySet = SapDataMap.keySet();
        Iterator DataMapIterator = keySet.iterator();
        // Each mapped field follows the same F, C and variable rules; constant and literal values
        // are appended as they are, while variable values are UTF-8 encoded.
        while (DataMapIterator.hasNext())
        {
            SAPDataObject dataObj = (SAPDataObject) SapDataMap.get((String) DataMapIterator.next());
            if (dataObj.getStrMappedFieldType().equalsIgnoreCase("F"))
            {
                String strConstVal = ((WFDynamicConstant) wdmodel.getDynamicConstantMap().get(dataObj.getStrMappedField())).getConstantValue();
                strTransaction = strTransaction + ((SAPDataObject) dataObj).getStrSAPFieldName() + "=" + strConstVal + ";";
            }
            else if (dataObj.getStrMappedFieldType().equalsIgnoreCase("C"))
            {
                String strConstVal = dataObj.getStrMappedField();
                strTransaction = strTransaction + ((SAPDataObject) dataObj).getStrSAPFieldName() + "=" + strConstVal + ";";
            }
            else
            {
                // A missing variable again returns success with only the base URL, dropping the
                // transaction and any fields built so far.
                WorkdeskAttribute wa = null;
                String sapParamValue = "";
                try {
                wa = (WorkdeskAttribute) variableIdMap.get(dataObj.getIntVariableId() + "#" + dataObj.getVariableFieldId());
                sapParamValue = wa.getValue();
                } catch (Exception ex) {
            response.setHeader("CallStatus", "success");
            response.setHeader("SAPUrl", iframeString);
            getFacesContext().responseComplete();
            return;
        }
        // Variables of type "8" are reformatted only when the CONST_SAP_DATE_FORMAT constant
        // exists. The value is parsed as yyyy-MM-dd, or as yyyy-MM-dd HH:mm:ss when it contains a
        // space, and is formatted with the constant's pattern; a parse failure leaves the value
        // unchanged.
        if (wa.getVarType().equals("8"))
        {
        WFDynamicConstant dtDynamic = (WFDynamicConstant) wdmodel.getDynamicConstantMap().get("CONST_SAP_DATE_FORMAT");
        if (dtDynamic != null)
        {
            String dtFormat = dtDynamic.getConstantValue();
            if (!wa.isSysVariable()) 		{
                sapParamValue = WDUtility.dateLocaltoDb(sapParamValue,strDateFormat, "/");
            }
            DateFormat formatter;
            DateFormat dbformatter = new SimpleDateFormat("yyyy-MM-dd");
            if(sapParamValue.indexOf(" ")!=-1)
            {
                dbformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
            formatter = new SimpleDateFormat(dtFormat);
              try
                {
                  Date dbDate = dbformatter.parse(sapParamValue);
                  sapParamValue = ((DateFormat) formatter).format(dbDate);
                }
                catch (ParseException pe)
                {
                }
        }
        }
        strTransaction = strTransaction + ((SAPDataObject) dataObj).getStrSAPFieldName() + "=" + WDUtility.encode("UTF-8", sapParamValue) + ";";
            }
        }
        // Every field ends with ';', so dropping the last character removes the trailing
        // separator; with no fields there is no ';' and the trailing space after the code remains.
        if (strTransaction.indexOf(";") != -1)
        {
            strTransaction = strTransaction.substring(0, strTransaction.length() - 1);
        }
        iframeString = iframeString + strTransaction;

        }
            // iframeString is empty only after the failure branch, which has already answered.
            // Otherwise the URL is sent as both header and body, and an IOException while writing
            // switches the headers to failure with a generic admin message.
            try {
                if (iframeString.equals("")) {
                    return;
                }
                response.setHeader("CallStatus", "success");
                response.setHeader("SAPUrl", iframeString);
            	response.getWriter().write(iframeString);
                 getFacesContext().responseComplete();
            } catch (IOException ex) {
                response.setHeader("CallStatus", "failure");
                response.setHeader("ErrorMessage", WDUtility.GetRSBMessage("ADMIN_ERROR_MSG", "WDGEN"));
                WDUtility.printErr(ex.getMessage(), ex);
            }
    }
}
