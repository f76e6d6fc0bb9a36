/*
 * Builds the data that a workitem's form client needs and exposes it to the JSF page through bean
 * getters. getStrInfo assembles an XML GeneralData block from the current workitem, the workdesk
 * session, cabinet configuration, and the model's documents and dynamic constants.
 * getTaskformproperty wraps that block in a JSON object, and getNGFormString embeds it as
 * parameters of applet or object markup. getAttType flattens the model's attribute map into a
 * URL-encoded, separator-delimited string, recursing into complex attributes. Output choices
 * depend on isApplet, which the constructor reads once from cabinet configuration, and on the form
 * type held by the model.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.mvcbeans.model.wfobjects.WFDynamicConstant;
import com.garlevel.mvcbeans.model.wfobjects.WorkItemBean;
import com.garlevel.omniflow.CustomClass;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * This is WDTaskView class which is for setting forms html model values to UI
 */
public class WDTaskView extends WDBaseBean {

    /**
     * Model of the open workitem. Every getter reads from it, so the constructor must have set it
     * before any getter runs.
     */
    WorkdeskModel wdmodel = null;
    String servletPath = "";
    ResourceBundle genRSB = null;
    /**
     * Cache for the task info. getM_objTaskInfo fills it from the model on first use, unless
     * setM_objTaskInfo supplied a value first.
     */
    private WDTaskInfo m_objTaskInfo;
    /**
     * Static, so all instances share one value, and each construction replaces it with the current
     * session's web context path. It is the prefix of the servlet, fetchForm and image URLs built
     * below.
     */
    public static String sContextPath;

    public WDTaskView(WorkdeskModel model) {
        this.wdmodel = model;
        // The configured isApplet value is compared to Y without regard to case, with Y passed as
        // the fallback. Any other text makes later output take the activex paths.
        isApplet = WDCabinetList.getConfValue(this.getCabinetName(), "isApplet", "Y").equalsIgnoreCase("Y");
        sContextPath = (String) getWDSession().getM_strWebContextPath();
        genRSB = getRSB();

    }

    public WDTaskInfo getM_objTaskInfo() {
        // Lazy load: the model is consulted only while the field is null. A value set beforehand
        // through the setter is returned unchanged.
        if (m_objTaskInfo == null) {
            m_objTaskInfo = wdmodel.getM_objTaskInfo();
        }
        return m_objTaskInfo;
    }

    public void setM_objTaskInfo(WDTaskInfo m_objTaskInfo) {
        this.m_objTaskInfo = m_objTaskInfo;
    }
    private String generalData = "";
    /**
     * The initializer true runs before the constructor body, which then overwrites the field with
     * the configured value. Instances therefore never keep this default.
     */
    boolean isApplet = true;
    private String taskformproperty;

    /**
     * @return the taskformproperty
     */
    public String getTaskformproperty() {

        // Only an NGFORM form type (in any case) gets a JSON description. Every other type yields
        // the two-quote text ''.
        if (wdmodel.getM_objTaskInfo().getM_strFormType().equalsIgnoreCase("NGFORM")) {
            String strInfo = getStrInfo();
            WorkItemBean currentworkitem = wdmodel.getWorkitem();
            // Cache-file key built as cabinet_route_stage. For example, cabinet cab1, route 5 and
            // stage 3 give cab1_5_3; formName below appends the task id, such as cab1_5_3_2.
            String wfCacheFile = getWDSession().getM_objCabinetInfo().getM_strCabinetName() + "_" + currentworkitem.getRouteId() + "_" + currentworkitem.getWorkStageID();
            JSONObject obj = new JSONObject();
            if (isApplet) {
                obj.put("type", "applet");
            } else {
                obj.put("type", "activex");
            }
            // Appending "" turns the user index into a String, whatever type the getter returns.
            obj.put("UserId", getWDSession().getM_objUserInfo().getM_strUserIndex() + "");
            obj.put("WFProcessName", currentworkitem.getRouteName());
            obj.put("WFActivityName", currentworkitem.getActivityName());
            obj.put("WFFolderId", currentworkitem.getFolderId());
            obj.put("WFCacheTime", currentworkitem.getCacheTime());
            obj.put("WFGeneralData", strInfo);
            obj.put("WFCacheFile", wfCacheFile);
            obj.put("FileCompressed", "true");
            String formName = getWDSession().getM_objCabinetInfo().getM_strCabinetName() + "_" + currentworkitem.getRouteId() + "_" + currentworkitem.getWorkStageID() + "_" + currentworkitem.getTaskId();
            obj.put("FileUrl", getServerPath("") + sContextPath + "/servlet" + "/fetchForm" + "?FormDir=" + wfCacheFile + "&FormName=" + formName);
            // json-simple serializes the map and escapes quotes and control characters in the
            // values. The embedded general-data XML therefore survives as one JSON string.
            taskformproperty = obj.toString();
        } else {
            taskformproperty = "''";
        }
        return taskformproperty;
    }

    /**
     * @param taskformproperty the taskformproperty to set
     */
    public void setTaskformproperty(String taskformproperty) {
        this.taskformproperty = taskformproperty;
    }

    /**
     * Method to get parameters from ProcessModel as a String
     *
     * @return the general data as an XML string
     */
    String getStrInfo() {

        // Every value comes from the model and session at call time, so each call rebuilds the XML
        // from scratch.
        WorkItemBean currentworkitem = wdmodel.getWorkitem();

        StringBuffer strInfo = new StringBuffer();
        CustomClass cc = new CustomClass();
        String cusParam = cc.wfGeneralCustomParam(getWDSession(), currentworkitem.getRouteId());
        // Empty string when the request has no JSESSIONID cookie. The JsessionId element and the
        // fragment URLs then carry an empty value.
        String sJSessionId = getSessionCookie();
        String strReferState = "N";
        int dynamicConstantSize = 0;

        // ReferState is Y only when all three checks fail: the workitem is not Suspended, the view
        // is not read mode, and the queue type is not I. For example, a Suspended item in write
        // mode still gives N.
        if (!("Suspended".equalsIgnoreCase(currentworkitem.getWorkitemState()) || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE) || "I".equalsIgnoreCase(currentworkitem.getQueueType()))) {
            strReferState = "Y";
        }

        String webdesktopIntegeratedApproach = WDCabinetList.getConfValue(this.getCabinetName(), "WebdesktopIntegratedApproach", "0");
        // The leading "/" of the context path is dropped. An empty context path (root
        // deployment) gives an empty context.
        String appContext = getRequest().getContextPath().replaceFirst("^/", "");
        String context = appContext;
        // Approach 0 uses the application context. Approach 1 uses the per-process context stored
        // in the session map and falls back to the application context when the route has no
        // entry. Approach 2 uses the fixed text custom. Any other setting keeps the application
        // context.
        if ("0".equals(webdesktopIntegeratedApproach)) {
            context = appContext;
        } else if ("1".equals(webdesktopIntegeratedApproach)) {
            context = (String) getWDSession().getContextMap().get(wdmodel.getWorkitem().getRouteId());
            if (context == null) {
                context = appContext;
            }
        } else if ("2".equals(webdesktopIntegeratedApproach)) {
            context = "custom";
            //Custom Class
        }

        // The general data is built as XML by plain concatenation, and only the user and document
        // names are XML-escaped here. Element names, including the spelling "CustPramas", are part of what the form
        // client reads, so they must stay as written.
        strInfo.append("<GeneralData>");
        strInfo.append("<EntryDateTime>");
        strInfo.append(currentworkitem.getEntryDateTime());
        strInfo.append("</EntryDateTime>");
        strInfo.append("<JsessionId>");
        strInfo.append(sJSessionId);
        strInfo.append("</JsessionId>");
        strInfo.append("<UserIndex>");
        strInfo.append(getWDSession().getM_objUserInfo().getM_strUserIndex());
        strInfo.append("</UserIndex>");
        strInfo.append("<Context>");
        strInfo.append(context);
        strInfo.append("</Context>");
        strInfo.append("<FormUI>");
        strInfo.append(WDCabinetList.getConfValue(this.getCabinetName(), "FormUI", "Default"));
        strInfo.append("</FormUI>");
        strInfo.append("<CreatedDateTime>");
        // The map is looked up twice. When CreatedDateTime is absent, an empty CreatedDateTime
        // element is still written, so the element is always present.
        if (wdmodel.getAttributeMap().get("CreatedDateTime") != null) {
            strInfo.append(((WorkdeskAttribute) wdmodel.getAttributeMap().get("CreatedDateTime")).getORGValue());
        } else {
            strInfo.append("");
        }
        strInfo.append("</CreatedDateTime>");

        strInfo.append("<ReferState>");
        strInfo.append(strReferState);
        strInfo.append("</ReferState>");
        strInfo.append("<IntroducedBy>");
        strInfo.append(currentworkitem.getIntroducedBy());
        strInfo.append("</IntroducedBy>");
        strInfo.append("<AssignmentType>");
        strInfo.append(currentworkitem.getAssignmentType());
        strInfo.append("</AssignmentType>");
        strInfo.append("<DBType>");
        strInfo.append(getWDSession().getM_objCabinetInfo().getM_strDBType());
        strInfo.append("</DBType>");
        strInfo.append("<UserName>");
        // The user name is escaped so that characters such as & or < in it cannot break the
        // surrounding XML.
        strInfo.append(encodeAttribute(getWDSession().getM_objUserInfo().getM_strUserName()));
        strInfo.append("</UserName>");
        strInfo.append("<JTSIP>");
        strInfo.append(getWDSession().getM_objCabinetInfo().getM_strServerIP());
        strInfo.append("</JTSIP>");
        strInfo.append("<JTSPORT>");
        strInfo.append(getWDSession().getM_objCabinetInfo().getM_strServerPort());
        strInfo.append("</JTSPORT>");
        strInfo.append("<DMSSessionId>");
        strInfo.append(getWDSession().getM_objUserInfo().getM_strSessionId());
        strInfo.append("</DMSSessionId>");
        strInfo.append("<EngineName>");
        strInfo.append(getWDSession().getM_objCabinetInfo().getM_strCabinetName());
        strInfo.append("</EngineName>");
        strInfo.append("<BatchSize>");
        strInfo.append(getWDSession().getM_objPreferences().getBatchSize());
        strInfo.append("</BatchSize>");
        strInfo.append("<AppServerType>");
        strInfo.append(getWDSession().getM_objCabinetInfo().getM_strAppServerType());
        strInfo.append("</AppServerType>");

        // Both time-zone elements appear only when the session enables time zones. Otherwise the
        // client receives neither.
        if (getWDSession().isM_bEnableTimeZone()) {
            strInfo.append("<ServerTimeZone>");
            strInfo.append(getWDSession().getM_iServerTimeDiff());
            strInfo.append("</ServerTimeZone>");

            strInfo.append("<ClientTimeZone>");
            strInfo.append(getWDSession().getM_iClientTimeDiff());
            strInfo.append("</ClientTimeZone>");

        }
        strInfo.append("<ServletPath>");
        strInfo.append(getServerPath(""));
        strInfo.append(sContextPath);
        strInfo.append("</ServletPath>");

        strInfo.append("<ProcessName>");
        strInfo.append(currentworkitem.getRouteName());
        strInfo.append("</ProcessName>");
        strInfo.append("<ProcessDefId>");
        strInfo.append(currentworkitem.getRouteId());
        strInfo.append("</ProcessDefId>");
        strInfo.append("<ProcessVersion>");
        strInfo.append(currentworkitem.getProcessVersion());
        strInfo.append("</ProcessVersion>");

        strInfo.append("<ActivityName>");
        strInfo.append(currentworkitem.getActivityName());
        strInfo.append("</ActivityName>");

        strInfo.append("<QueryActivityName>");
        strInfo.append(wdmodel.getQueryActivityName());
        strInfo.append("</QueryActivityName>");

        strInfo.append("<ActivityId>");
        strInfo.append(currentworkitem.getWorkStageID());
        strInfo.append("</ActivityId>");

        strInfo.append("<ProcessInstanceId>");
        strInfo.append(currentworkitem.getProcessInstanceId());
        strInfo.append("</ProcessInstanceId>");

        strInfo.append("<WorkitemId>");
        strInfo.append(currentworkitem.getWorkitemID());
        strInfo.append("</WorkitemId>");

        strInfo.append("<QueueName>");
        strInfo.append(currentworkitem.getQueueName());
        strInfo.append("</QueueName>");

        strInfo.append("<FormName>");
        // Same cabinet_route_stage_task pattern as formName in getTaskformproperty, so both
        // describe the same form.
        strInfo.append(getWDSession().getM_objCabinetInfo().getM_strCabinetName() + "_" + currentworkitem.getRouteId() + "_" + currentworkitem.getWorkStageID() + "_" + currentworkitem.getTaskId());
        strInfo.append("</FormName>");

        strInfo.append("<FolderId>");
        strInfo.append(currentworkitem.getFolderId());
        strInfo.append("</FolderId>");

        strInfo.append("<Mode>");
        // Always the write-mode constant, whatever the view mode. The read-only distinction
        // reaches the client only through ReferState.
        strInfo.append(WFConstants.WRITE_MODE);
        strInfo.append("</Mode>"); // Write Mode
        strInfo.append("<NoOfDocType>");
        // Taken from the same document list that the loop below walks, so the count matches the
        // number of DocumentType elements.
        strInfo.append(wdmodel.getDocumentList().size());
        strInfo.append("</NoOfDocType>");
        strInfo.append("<DocumentTypes>");
        // The list is raw, so each element is cast to WFDocument, and an element of any other type
        // throws ClassCastException.
        ArrayList docList = wdmodel.getDocumentList();
        Iterator dociterator = docList.iterator();
        while (dociterator.hasNext()) {
            WFDocument doc;

            doc = (WFDocument) dociterator.next();

            strInfo.append("<DocumentType>");
            strInfo.append("<DocId>");
            strInfo.append(doc.getDocumentIndex());
            strInfo.append("</DocId>");
            strInfo.append("<DocName>");
            // Among the document fields, only the name is escaped. The other values are appended
            // as returned.
            strInfo.append(encodeAttribute(doc.getDocumentName()));
            strInfo.append("</DocName>");
            strInfo.append("<DocType>");
            strInfo.append(doc.getCreatedByAppName());
            strInfo.append("</DocType>");
            strInfo.append("<DocTypeName>");
            strInfo.append(doc.getDocumentType());
            strInfo.append("</DocTypeName>");
            strInfo.append("<NoOfPages>");
            strInfo.append(doc.getNoOfPages());
            strInfo.append("</NoOfPages>");
            strInfo.append("<CreationDateTime>");
            strInfo.append(doc.getCreationDateTime());
            strInfo.append("</CreationDateTime>");
            strInfo.append("<CheckoutStatus>");
            strInfo.append(doc.getCheckoutStatus());
            strInfo.append("</CheckoutStatus>");
            strInfo.append("<CheckoutBy>");
            strInfo.append(doc.getCheckoutBy());
            strInfo.append("</CheckoutBy>");
            strInfo.append("</DocumentType>");
        }
        strInfo.append("</DocumentTypes>");

        // The DynamicConstants element is left out entirely when the map is empty. DocumentTypes,
        // by contrast, is always written, even with no documents.
        dynamicConstantSize = wdmodel.getDynamicConstantMap().size();
        if (dynamicConstantSize > 0) {
            strInfo.append("<DynamicConstants>");
            Iterator it = wdmodel.getDynamicConstantMap().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                strInfo.append("<DynamicConstant>");
                strInfo.append("<Name>");
                strInfo.append(pairs.getKey());
                strInfo.append("</Name>");
                strInfo.append("<Value>");
                // The value is fetched again from the map by key and cast to WFDynamicConstant.
                // Its constant value is appended without escaping.
                strInfo.append(((WFDynamicConstant) wdmodel.getDynamicConstantMap().get(pairs.getKey())).getConstantValue());
                strInfo.append("</Value>");
                strInfo.append("</DynamicConstant>");
            }
            strInfo.append("</DynamicConstants>");
        }
        // The custom parameter text is inserted as raw XML content, so it must already be
        // well-formed. A null return from the custom class would throw NullPointerException at
        // equals.
        if (!cusParam.equals("")) {
            strInfo.append("<CustPramas>");
            strInfo.append(cusParam);
            strInfo.append("</CustPramas>");
        }
        // Fragment URLs are added only for non-default forms. "{0}" is a placeholder that the
        // client fills with the fragment or field name. Ampersands are written as "&amp;" because
        // the URL is embedded in this XML text.
        if (!(( wdmodel.isM_bDefaultNGForm()))) {
            String strFormFragmentUrl = getServerPath("") + sContextPath + "/servlet/fetchForm?"
                    + "Option=Fragment&amp;" + "FormFragmentName={0}&amp;" + "ProcessDefId=" + currentworkitem.getRouteId()
                    + "&amp;ActivityId=" + currentworkitem.getWorkStageID() + "&amp;"
                    + "SessionCookie=" + sJSessionId + "&amp;" + "SessionId=" + getWDSession().getM_objUserInfo().getM_strSessionId();
            // Identifies the workitem by process instance, workitem id and task id, and passes the
            // session cookie, session id and the session's CSRF token as WD_UID.
            String strFragmentDataUrl = getServerPath("") + sContextPath + "/ajaxgetAttribute.jsf?IsFragment=Y&amp;"
                    + "FieldName={0}&amp;" + "pid=" + currentworkitem.getProcessInstanceId() + "&amp;"
                    + "wid=" + currentworkitem.getWorkitemID() + "&amp;" + "taskid="
                    + currentworkitem.getTaskId() + "&amp;" + "SessionCookie=" + sJSessionId + "&amp;" + "SessionId=" + getWDSession().getM_objUserInfo().getM_strSessionId() + "&amp;" + "WD_UID=" + getWDSession().getM_strCSRFToken();
            strInfo.append("<FormFragmentUrl>");
            strInfo.append(strFormFragmentUrl);
            strInfo.append("</FormFragmentUrl>");
            strInfo.append("<FragmentDataUrl>");
            strInfo.append(strFragmentDataUrl);
            strInfo.append("</FragmentDataUrl>");
        }
        strInfo.append("</GeneralData>");
        return strInfo.toString();
    }

    /**
     * Method for getting host URL
     */
    String getServerPath(String type) {

        // WDUtility decides the scheme name from the request's protocol string and its secure
        // flag.
        String protocolName = "";
        ServletRequest req = (ServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        protocolName = WDUtility.getProtocol(req.getProtocol(), req.isSecure());
        String uri = null;

        if (type.equalsIgnoreCase("full")) {

            uri = protocolName + "://" + req.getServerName()
                    + ":" + req.getServerPort()
                    + (String) FacesContext.getCurrentInstance().getExternalContext().getRequestServletPath();
        } else {
            uri = protocolName + "://" + req.getServerName() + ":" + req.getServerPort();
        }

        return uri;
    }

    /**
     * Method for getting the general data
     *
     * @return the freshly built general data
     */
    public String getGeneralData() {
        // Delegates to getStrInfo on every call, so a value stored through setGeneralData is never
        // returned here.
        return getStrInfo();
    }

    /**
     * Method for setting the general data
     *
     * @param generalData
     */
    public void setGeneralData(String generalData) {
        this.generalData = generalData;
    }

    /**
     * Returns the value of the first cookie whose name equals JSESSIONID, ignoring case. The
     * result is an empty string when the request has no cookies or none match.
     */
    public String getSessionCookie() {
        String sJSessionId = "";
        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();

        Cookie[] cookies = request.getCookies();

        if (cookies != null) {
            for (int i = 0; i < cookies.length; i++) {
                if ("JSESSIONID".equalsIgnoreCase(cookies[i].getName())) {
                    sJSessionId = cookies[i].getValue();
                    break;
                }
            }
        }
        return sJSessionId;
    }
    private boolean showNgAttribute = false;

    private String  attType;

    /**
     * Recomputed on every call, so a value stored through setShowNgAttribute is overwritten on the
     * next read. The result is false only for an NGFORM form in applet mode.
     */
    public boolean isShowNgAttribute() {
        if (wdmodel.getM_objTaskInfo().getM_strFormType().equalsIgnoreCase("NGFORM")) {
            if (isApplet) {
                showNgAttribute = false;
            } else {
                showNgAttribute = true;
            }

        } else {
            showNgAttribute = true;
        }
        return showNgAttribute;

    }

    public void setShowNgAttribute(boolean showNgAttribute) {
        this.showNgAttribute = showNgAttribute;
    }

    /**
     * Unlike the other getters, this one picks the builder from the form type of
     * wdmodel.getWfForm(), not from the task info. Both builders append into one shared buffer.
     */
    public String getAttType() {
        LinkedHashMap attribMap = wdmodel.getAttributeMap();
        Set attribNameSet = attribMap.keySet();
        Iterator attributeIterator = attribNameSet.iterator();
        StringBuffer validationBuffer = new StringBuffer();
        // Delimiters handed to both builders: seprator2 separates fields inside one attribute
        // entry, and seprator1 ends each entry. Both are URL-encoded before they are appended.
        char seprator1 = (char) 182; // '\u00b6'
        char seprator2 = (char) 252; // '\u00fc'
        char semcoln[] = {';'};
        final String semicolon = new String(semcoln);

        try {
            if (wdmodel.getWfForm().getFormType().equalsIgnoreCase("NGFORM")) {
                getNGFAttType(attribMap, validationBuffer, seprator1, seprator2);
            } else {
                getHtmlAttType(attribMap, validationBuffer, seprator1, seprator2);
            }
        } catch (UnsupportedEncodingException ex) {
        	// An encoding failure is only logged. The method then returns whatever the buffer held
        	// at that point.
        	WDUtility.printErr(ex.getMessage(), (Exception)ex);
        }

         // The regex replacement "\\\\'" produces a literal backslash followed by a quote, so
         // every ' becomes \'. For example, A'B becomes A\'B.
         String transString = validationBuffer.toString().replaceAll("'", "\\\\'");
        return transString;

    }

    public void setAttType(String attType) {
        this.attType = attType;
    }

    /**
     * Walks the map in insertion order. A bounded (unbounded equals N) simple attribute adds the
     * entry name, value, length and type. A bounded complex attribute recurses, so nested fields
     * are appended flat at that point. Unbounded attributes are skipped. Example in applet mode:
     * name Amt, length 10, type T gives Amt, sep2, sep2, 10, sep2, T, sep1.
     */
    private void getNGFAttType(LinkedHashMap attribMap, StringBuffer validationBuffer, char seprator1, char seprator2)
            throws UnsupportedEncodingException {
        Set attribNameSet = attribMap.keySet();
        Iterator attributeIterator = attribNameSet.iterator();

        while (attributeIterator.hasNext()) {



            // The key set is walked, and each attribute is fetched and cast to WorkdeskAttribute.
            // A null entry would throw at the getVarType call below.
            WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(attributeIterator.next());
            if (!(attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) && attribute.getUnbounded().equalsIgnoreCase("N")) {

                validationBuffer.append(URLEncoder.encode(attribute.getName(), "UTF-8"));
                validationBuffer.append(URLEncoder.encode(seprator2 + "", "UTF-8"));
                if (isApplet) {
                    // In applet mode the value field is left empty. Otherwise the ORG value is
                    // URL-encoded, and each + is turned back into a space, so encoded spaces read
                    // as spaces.
                    validationBuffer.append(WDUtility.Replace(URLEncoder.encode("", "UTF-8"), "+", " "));
                } else {
                    validationBuffer.append(WDUtility.Replace(URLEncoder.encode(attribute.getORGValue(), "UTF-8"), "+", " "));
                }
                validationBuffer.append(URLEncoder.encode(seprator2 + "", "UTF-8"));
                // Length and type are appended without URL encoding, unlike the name and value.
                validationBuffer.append(attribute.getLength());
                validationBuffer.append(URLEncoder.encode(seprator2 + "", "UTF-8"));
                validationBuffer.append(attribute.getVarType());
                validationBuffer.append(URLEncoder.encode(seprator1 + "", "UTF-8"));


            } 
            else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX) && attribute.getUnbounded().equalsIgnoreCase("N")) {
                // The value of a complex attribute must be a LinkedHashMap of nested attributes;
                // anything else throws ClassCastException here.
                LinkedHashMap tempAttribMap = (LinkedHashMap) attribute.getAttribValue();
                getNGFAttType(tempAttribMap, validationBuffer, seprator1, seprator2);


            }
        }
    }

    /**
     * Same walk and entry layout as getNGFAttType, but with no value field: each entry is name,
     * length and type. System and read-only attributes are skipped before the type check, so a
     * complex attribute flagged that way drops its whole nested map.
     */
    private void getHtmlAttType(LinkedHashMap attribMap, StringBuffer validationBuffer, char seprator1, char seprator2)
            throws UnsupportedEncodingException {
        Set attribNameSet = attribMap.keySet();
        Iterator attributeIterator = attribNameSet.iterator();

        while (attributeIterator.hasNext()) {

            WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(attributeIterator.next());
            if (attribute.isSysVariable() || attribute.isreadOnly()) {
                continue;
            }
            if (!(attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) && attribute.getUnbounded().equalsIgnoreCase("N")) {

                validationBuffer.append(URLEncoder.encode(attribute.getName(), "UTF-8"));
                validationBuffer.append(URLEncoder.encode(seprator2 + "", "UTF-8"));
                validationBuffer.append(attribute.getLength());
                validationBuffer.append(URLEncoder.encode(seprator2 + "", "UTF-8"));
                validationBuffer.append(attribute.getVarType());
                validationBuffer.append(URLEncoder.encode(seprator1 + "", "UTF-8"));

            } 
            else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX) && attribute.getUnbounded().equalsIgnoreCase("N")) {
                LinkedHashMap tempAttribMap = (LinkedHashMap) attribute.getAttribValue();
                getHtmlAttType(tempAttribMap, validationBuffer, seprator1, seprator2);


            }
        }
    }

    /**
     * Method to get HTML components from model to be set for UI for ngtext
     * Window
     *
     * @return the output component holding the form markup
     */
    HtmlOutputText getNGFormString() throws WFException {

        WorkItemBean currentworkitem = wdmodel.getWorkitem();

        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        // When TimeFlag is true, " HH:mm:ss" is appended to the date format. For example,
        // dd/MM/yyyy becomes dd/MM/yyyy HH:mm:ss.
        String timeFlag = WDCabinetList.getConfValue(this.getCabinetName(), "TimeFlag", "false");
        String sDateFormat = null;
        String strDefaultJre = "Y";
        if (timeFlag.equalsIgnoreCase("true")) {
            sDateFormat = getDateFormat() + " HH:mm:ss";
        } else {
            sDateFormat = getDateFormat();
        }

        strDefaultJre = WDCabinetList.getConfValue(this.getCabinetName(), "IsDefaultJre", "Y");

        String formappletversion = WDCabinetList.getConfValue(this.getCabinetName(), "FormAppletVersion", "1.0.0.0,1.0.0.0,1.0.0.0");

        String strAppletLogo = WDCabinetList.getConfValue(this.getCabinetName(), "AppletLogo", "Y");

        String strInfo = getStrInfo();

        String wfCacheFile = getWDSession().getM_objCabinetInfo().getM_strCabinetName() + "_" + currentworkitem.getRouteId() + "_" + currentworkitem.getWorkStageID();
        HtmlOutputText outputText = new HtmlOutputText();
        // Escaping is off so that the markup renders as HTML. For this reason, every workitem and
        // user value placed in an attribute goes through encodeAttribute.
        outputText.setEscape(false);

        String processSpecificNGF = WDCabinetList.getConfValue(this.getCabinetName(), "ProcessSpecificNGF", "N");
        String nGFUserFile = "ngfUser.jar";
        String nGFormJnlpFile = "NGForm.jnlp";
        // With ProcessSpecificNGF set to Y, the jar and jnlp names carry the upper-cased cabinet
        // and the route id. For example, cab1 and route 5 give ngfUser_CAB1_5.jar and
        // NGForm_CAB1_5.jnlp.
        if (processSpecificNGF.equalsIgnoreCase("Y")) {
            nGFUserFile = "ngfUser_" + getWDSession().getM_objCabinetInfo().getM_strCabinetName().toUpperCase() + "_" + currentworkitem.getRouteId() + ".jar";
            nGFormJnlpFile = "NGForm_" + getWDSession().getM_objCabinetInfo().getM_strCabinetName().toUpperCase() + "_" + currentworkitem.getRouteId() + ".jnlp";
        }

        StringBuilder ngtext = new StringBuilder("");

        if (isApplet) {


            // Same context choice as in getStrInfo. Here a leading slash is put back afterwards so
            // the result can prefix URL paths: app becomes /app, and custom becomes /custom.
            String webdesktopIntegeratedApproach = WDCabinetList.getConfValue(this.getCabinetName(), "WebdesktopIntegratedApproach", "0");
            String appContext = getRequest().getContextPath().replaceFirst("^/", "");
            String context = appContext;
            if ("0".equals(webdesktopIntegeratedApproach)) {
                context = appContext;
            } else if ("1".equals(webdesktopIntegeratedApproach)) {
                context = (String) getWDSession().getContextMap().get(wdmodel.getWorkitem().getRouteId());
                if (context == null) {
                    context = appContext;
                }
            } else if ("2".equals(webdesktopIntegeratedApproach)) {
                context = "custom";
            }
            context = "/" + context;
            String formName = getWDSession().getM_objCabinetInfo().getM_strCabinetName() + "_" + currentworkitem.getRouteId() + "_" + currentworkitem.getWorkStageID() + "_" + currentworkitem.getTaskId();
            // Same fetchForm URL as FileUrl in getTaskformproperty. It is escaped when written
            // into the FormFileURL parameter.
            String temp = getServerPath("") + sContextPath + "/servlet" + "/fetchForm" + "?FormDir=" + wfCacheFile + "&FormName=" + formName;
            // With IsDefaultJre set to Y, an applet tag is written. Any other value writes an
            // object tag.
            if (strDefaultJre.equalsIgnoreCase("Y")) {
                if (processSpecificNGF.equalsIgnoreCase("Y")) {
                    // The process-specific user jar is added as a second archive entry. As a
                    // relative name, it resolves against the applet codebase.
                    ngtext = new StringBuilder("<div id=\"appletDiv\" style='overflow :auto;'>"
                            + "<applet MAYSCRIPT codebase = '" + context + "/webtop/applet/'" + " code='com.garlevel.formApplet.FormApplet' "
                            + " archive='" + context + "/webtop/applet/ngfrmbld.jar," + nGFUserFile                            
                            + "' name='wdgc' width='100%'  height='100%'  hspace='0' vspace='0' align='middle'>");
                } else {
                    ngtext = new StringBuilder("<div id=\"appletDiv\" style='overflow :auto;'>"
                            + "<applet MAYSCRIPT codebase = '" + context + "/webtop/applet/'" + " code='com.garlevel.formApplet.FormApplet' "
                            + " archive='" + context + "/webtop/applet/ngfrmbld.jar' name='wdgc' width='100%'  height='100%'  hspace='0' vspace='0' align='middle'>");
                }
                // WFGeneralData sits in double quotes, and encodeAttribute escapes the XML's
                // quotes and brackets so it stays inside the attribute. An &amp; already in the
                // XML becomes &amp;amp;, which the browser decodes back to &amp;.
                ngtext.append(new StringBuilder("<param name = 'CompressedFile' value='true'>"
                    + "<param name = 'FormFileURL' value='" + encodeAttribute(temp) + "'>" + "<param name='jnlp_href' value='" + encodeAttribute(context
                    + "/webtop/applet/" + nGFormJnlpFile) + "'/>" + "<param name ='WFProcessName' value='"
                    + encodeAttribute(currentworkitem.getRouteName()) + "'>" + "<param name = 'WFActivityName' value='"
                    + encodeAttribute(currentworkitem.getActivityName()) + "'>" + "<param name = 'WFFolderId' value='"
                    + encodeAttribute(currentworkitem.getFolderId()) + "'>" + "<param name = 'UserId' value='"
                    + encodeAttribute(getWDSession().getM_objUserInfo().getM_strUserIndex()) + "'>" + "<param name = 'UserName' value='"
                    + encodeAttribute(getWDSession().getM_objUserInfo().getM_strUserName()) + "'>" + "<param name = 'CacheFile' value='"
                    + encodeAttribute(getWDSession().getM_objCabinetInfo().getM_strCabinetName() + "_" + currentworkitem.getRouteId()
                    + "_" + currentworkitem.getWorkStageID() + "_" + currentworkitem.getTaskId() + ".ngf") + "'>"
                    + "<param name = 'CacheTime' value='" + encodeAttribute(currentworkitem.getCacheTime()) + "'>"
                    + "<param name = 'WFGeneralData' value=\"" + encodeAttribute(strInfo) + "\"> "
                    + "<param name='image'  VALUE='" + sContextPath + "/webtop/images/bmp.gif'>"
                    + "<param name = 'codebase_lookup' value='false'>"
                    ));
                // With AppletLogo set to Y, a second image parameter with the same value is
                // appended after the one written above.
                if (strAppletLogo.equalsIgnoreCase("Y")) {
                    ngtext.append("<param name='image'  VALUE='" + sContextPath + "/webtop/images/bmp.gif'>");
                }
                ngtext.append( new StringBuilder("<param name = 'DateFormat' value='" + encodeAttribute(sDateFormat) + "'></applet>"
                        + "</div>"));

            } else {
                ngtext = new StringBuilder("<div id=\"appletDiv\" style='overflow :auto;'>");

                // A User-Agent containing MSIE gets a classid object; other browsers get a Java
                // MIME-type object. A request without a User-Agent header makes getHeader return
                // null, which throws here.
                if (request.getHeader("User-Agent").indexOf("MSIE") != -1) {
                    ngtext.append("<object classid='clsid:8AD9C840-044E-11D1-B3E9-00805F499D93' "
                            + " name='wdgc' width=100% height=100%'>");
                } else {
                    ngtext.append("<object  type='application/x-java-applet;version=1.6' "
                            + "name='wdgc' width=100% height=100%'>");
                }
                // This branch writes fixed /webdesktop paths and the default jar and jnlp names.
                // ProcessSpecificNGF and the computed context therefore affect only the applet-tag
                // branch.
                ngtext.append(new StringBuilder("<param name='code' value='com.garlevel.formApplet.FormApplet' >"
                        + "<param name='codebase' value ='/webdesktop/webtop/applet/' >"
                        + "<param name='archive' value='/webdesktop/webtop/applet/ngfrmbld.jar' >"
                        + "<param name='jnlp_href' value='/webdesktop/webtop/applet/NGForm.jnlp'/>" + "<param name = 'CompressedFile' value='true'>"
                        + "<param name = 'FormFileURL' value='" + encodeAttribute(temp) + "'>" + "<param name ='WFProcessName' value='"
                        + encodeAttribute(currentworkitem.getRouteName()) + "'>" + "<param name = 'WFActivityName' value='"
                        + encodeAttribute(currentworkitem.getActivityName()) + "'>" + "<param name = 'WFFolderId' value='"
                        + encodeAttribute(currentworkitem.getFolderId()) + "'>" + "<param name = 'UserId' value='"
                        + encodeAttribute(getWDSession().getM_objUserInfo().getM_strUserIndex()) + "'>" + "<param name = 'UserName' value='"
                        + encodeAttribute(getWDSession().getM_objUserInfo().getM_strUserName()) + "'>" + "<param name = 'CacheFile' value='"
                        + encodeAttribute(getWDSession().getM_objCabinetInfo().getM_strCabinetName() + "_" + currentworkitem.getRouteId()
                        + "_" + currentworkitem.getWorkStageID() + "_" + currentworkitem.getTaskId() + ".ngf") + "'>"
                        + "<param name = 'CacheTime' value='" + encodeAttribute(currentworkitem.getCacheTime()) + "'>" 
                        + "<param name = 'WFGeneralData' value=\"" + encodeAttribute(strInfo) + "\"> " 
                        + "<param name='image'  VALUE='" + sContextPath + "/webtop/images/bmp.gif'>"
                        + "<param name = 'codebase_lookup' value='false'>"
                        ));
                if (strAppletLogo.equalsIgnoreCase("Y")) {
                    ngtext.append("<param name='image'  VALUE='" + sContextPath + "/webtop/images/bmp.gif'>");
                }
                ngtext.append(new StringBuilder("<param name = 'DateFormat' value='"
                        + encodeAttribute(sDateFormat) + "'></applet>" + "</div></object>"));
            }
        } else {// activex
            // The activex markup is a 1×1 placeholder that carries no parameters. MSIE gets an
            // object element, and other browsers get an embed element.
            if (request.getHeader("User-Agent").indexOf("MSIE") != -1) {
                ngtext = new StringBuilder("<div id=\"appletDiv\" style='overflow :auto;'><OBJECT ID='wdgc' WIDTH='1' HEIGHT='1' "
                        + "CLASSID='CLSID:46FF54F7-E485-316F-A2A0-C425A4F3CB46'></OBJECT></div>");
            } else {
                ngtext = new StringBuilder("<embed type='application/x-wdgc' "
                        + "name='wdgc' width='1' height='1'></embed>");
            }
        }
        // The builder is passed as the value, and the component renders it through its string
        // form.
        outputText.setValue(ngtext);
        return outputText;
    }

    /**
     * Escapes the five HTML-special characters so the text is safe inside single- or double-quoted
     * attribute values. A null value becomes the text "null". Example: a'b&c becomes
     * a&#39;b&amp;c.
     */
    private static String encodeAttribute(Object value) {
        // String.valueOf lets numbers and other objects be escaped through their text form. For
        // example, the integer 7 becomes "7".
        String text = String.valueOf(value);
        StringBuilder encoded = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': encoded.append("&amp;"); break;
                case '<': encoded.append("&lt;"); break;
                case '>': encoded.append("&gt;"); break;
                case '"': encoded.append("&quot;"); break;
                case '\'': encoded.append("&#39;"); break;
                default: encoded.append(c);
            }
        }
        return encoded.toString();
    }
}
