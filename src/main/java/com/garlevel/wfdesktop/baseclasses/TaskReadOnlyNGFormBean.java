/*
 * Prepares the data a task form page needs, driven by request parameters. When a request carries
 * Action=1, getM_strInit reads either a TemplateId or the process instance, workitem, task, route
 * and workstage ids. It then picks attribute data from the session, builds a GeneralData XML
 * string through fetchGeneralData, shares a FormViewer through the session and sets the temp URL.
 * The attribute, URL and config getters start that work lazily while m_strInit is empty. Read-only
 * mode decides both where attributes come from and the Mode written into the XML.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.omniflow.CustomClass;
import com.garlevel.omniforms.component.FormViewer;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.File;
import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * View scope keeps the parsed ids and the init flag for the life of the JSF view, so the lazy init
 * in getM_strInit runs once per view rather than once per request.
 */
@ManagedBean
@ViewScoped
public class TaskReadOnlyNGFormBean extends WDBaseBean implements Serializable {

	/**
	 * Empty until getM_strInit has run, then "1"; the attribute, URL and config getters use it as
	 * a run-once guard.
	 */
	private String m_strInit = "";

	private String m_strAttributes = "";

	/**
	 * Application path joined with the temp directory name, set by getM_strInit.
	 */
	private String m_strUrl = "";

	/**
	 * GeneralData XML produced by fetchGeneralData during getM_strInit.
	 */
	private String m_strConfig = "";
	/**
	 * Mirrored in the session; getM_objFormViewer replaces this field with the session's copy on
	 * every call.
	 */
	private FormViewer m_objFormViewer;
	private String m_strProcessInstanceId = "";
	private String m_strWorkitemID = "";
	private String m_strTaskID = "";
	private String m_strRouteId = "";
	private String m_strWorkstageId = "";
	private boolean m_bsubForm = false;
	private String m_strFolderName = "";
	private String m_strFormName = "";
	private String m_strCtxt = "";
	private String m_strCustomScriptURL = "";
	/**
	 * Only set to true inside getM_strInit, by a TemplateId or ReadOnly=Y; the setter is the only
	 * way back to false.
	 */
	private boolean m_bReadOnly = false;
	private String m_strTemplateId = "";


	/**
	 * Has side effects: with Action=1 it stores either the template id or the five task ids, and
	 * records the context path. With any other Action it returns whatever was stored last,
	 * initially empty. Missing parameters arrive as null, so the ids can become null.
	 */
	public String getM_strCtxt() {

		HttpServletRequest oRequest = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();

		if (oRequest.getParameter("Action") != null && (oRequest.getParameter("Action")).equalsIgnoreCase("1")) {
			if (oRequest.getParameter("TemplateId") != null && !(oRequest.getParameter("TemplateId")).equalsIgnoreCase("")) {
				setM_strTemplateId(oRequest.getParameter("TemplateId"));
			} else {
				m_strProcessInstanceId = oRequest.getParameter("ProcessInstanceID");
				m_strWorkitemID = oRequest.getParameter("WorkitemID");
				m_strTaskID = oRequest.getParameter("taskid");
				setM_strRouteId(oRequest.getParameter("RouteId"));
				setM_strWorkstageId(oRequest.getParameter("WorkstageId"));
			}
			// Strips only a leading slash, e.g. "/webdesktop" becomes "webdesktop"; an empty root
			// context stays empty.
			String strContext = getRequest().getContextPath().replaceFirst("^/", "");
			m_strCtxt = strContext;
		}
		return m_strCtxt;
	}

	/**
	 * Depends on m_strCtxt having been filled by getM_strCtxt first; otherwise the context segment
	 * is empty. Path segments are joined with the platform's File.separator.
	 */
	public String getM_strCustomScriptURL() {

		HttpServletRequest request = getRequest();
		
		if (request != null) {
			m_strCustomScriptURL = request.getScheme() + ":\\\\" + request.getServerName() + ":" + request.getServerPort() + File.separator + m_strCtxt + File.separator + "resources" + File.separator + "scripts" + File.separator
					+ "validate.js";
		}

		String strIntegratedApproach = WDCabinetList.getConfValue(getCabinetName(), "WebdesktopIntegratedApproach", "0");

		// The field is always rebuilt, but callers get an empty string whenever the
		// WebdesktopIntegratedApproach setting is "0", which is also the default when it is unset.
		return (strIntegratedApproach.equals("0")) ? "" : m_strCustomScriptURL;
	}

	public void setM_strCustomScriptURL(String customScriptURL) {
		this.m_strCustomScriptURL = customScriptURL;
	}

	public void setM_strCtxt(String m_strCtxt) {
		this.m_strCtxt = m_strCtxt;
	}

	
	/**
	 * The first access in a view triggers getM_strInit; later calls return the stored value.
	 */
	public String getM_strAttributes() {
		if (m_strInit.equals("")) {
			getM_strInit();
		}

		return m_strAttributes;
	}

	public void setM_strAttributes(String attributes) {
		this.m_strAttributes = attributes;
	}

	public String getM_strUrl() {

		if (m_strInit.equals("")) {
			getM_strInit();
		}
		
		return m_strUrl;
	}

	public void setM_strUrl(String url) {
		this.m_strUrl = url;
	}

	public String getM_strConfig() {
		if (m_strInit.equals("")) {
			getM_strInit();
		}
		return m_strConfig;
	}

	public void setM_strConfig(String config) {
		this.m_strConfig = config;
	}

	
	/**
	 * Fills the ids, read-only flag, attributes, config XML and URL from the current request when
	 * Action is "1" (compared case-insensitively). fetchGeneralData reads these fields, so the ids
	 * and the read-only flag must be set before it is called.
	 */
	public String getM_strInit() {

		HttpServletRequest oRequest = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();

		if (oRequest.getParameter("Action") != null && oRequest.getParameter("Action").equalsIgnoreCase("1")) {

			// The template branch forces read-only and leaves m_strAttributes untouched, so it
			// keeps its previous value, empty on first use.
			if (oRequest.getParameter("TemplateId") != null && !(oRequest.getParameter("TemplateId")).equalsIgnoreCase("")) {
				m_strTemplateId = oRequest.getParameter("TemplateId");
				setM_bReadOnly(true);
				m_strConfig = fetchGeneralData(true);
			} else {
				
				m_strProcessInstanceId = oRequest.getParameter("ProcessInstanceID");
				m_strWorkitemID = oRequest.getParameter("WorkitemID");
				m_strTaskID = oRequest.getParameter("taskid");
				setM_strRouteId(oRequest.getParameter("RouteId"));
				setM_strWorkstageId(oRequest.getParameter("WorkstageId"));
				// Case-insensitive, so "y" also counts; any other value or a missing parameter
				// leaves the flag as it was.
				if (oRequest.getParameter("ReadOnly") != null && (oRequest.getParameter("ReadOnly")).equalsIgnoreCase("Y")) {
					setM_bReadOnly(true);
				}

				String strIntegratedApproach = WDCabinetList.getConfValue(getCabinetName(), "WebdesktopIntegratedApproach", "0");
				
				String strContext = getRequest().getContextPath().replaceFirst("^/", "");

				String path = strContext;
				// Read-only and editable forms take their attribute data from different session
				// properties.
				if (isM_bReadOnly()) {
					m_strAttributes = getWDSession().getM_strNGTaskReadOnlyAttributeData();
				} else {
					m_strAttributes = getWDSession().getM_strNGTaskFormAttributeData();
				}
				m_strConfig = fetchGeneralData(false);
			}

			// Reuses an existing viewer within the view and publishes it to the session so
			// getM_objFormViewer returns this same object.
			if (m_objFormViewer == null) {
				m_objFormViewer = new FormViewer();
			}

			getWDSession().setM_objNGTaskTemplateFormViewer(m_objFormViewer);
			String sServerPath = oRequest.getRequestURL().toString();
			sServerPath = sServerPath.substring(0, sServerPath.indexOf("webdesktop") + 10);

			// Keeps "wdtemp" as the directory name if the utility call throws.
			String strWdtemp = "wdtemp";
			try {
				strWdtemp = WDUtility.GetTempDirectory();
			} catch (Exception e) {

			}
			String path_WAR = GeneralFns.getApplicationPath();
			// Plain concatenation; no separator is inserted between the application path and the
			// directory name.
			m_strUrl = path_WAR + strWdtemp;
		}

		// Set even when Action is not "1", so later getters in this view do not try again.
		m_strInit = "1";
		return m_strInit;
	}

	/**
	 * Matches the cookie name case-insensitively and returns the first match's value, or an empty
	 * string when there is none.
	 */
	public String getSessionCookie(){
		String sJSessionId="";
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest httpRequest = (HttpServletRequest)context.getExternalContext().getRequest();
		Cookie[] allcookies = httpRequest.getCookies();
		// getCookies() returns null when the request carries no cookies
		if(allcookies != null){
		for(int i=0;i< allcookies.length;i++){
			if("JSESSIONID".equalsIgnoreCase(allcookies[i].getName())){
				sJSessionId = allcookies[i].getValue();
				break;
			}
		}
		}
		return sJSessionId;
	}
	String getServerPath(String sMode) {
		String pcl = "";

	
		javax.servlet.ServletRequest req = (ServletRequest) (FacesContext.getCurrentInstance().getExternalContext().getRequest());
		pcl = WDUtility.getProtocol(req.getProtocol(), req.isSecure());

		String sServerPath = null;
		if (sMode.equalsIgnoreCase("full")) {
			sServerPath = pcl + "://" + req.getServerName() + ":" + req.getServerPort() + FacesContext.getCurrentInstance().getExternalContext().getRequestServletPath();
		} else {
			sServerPath = pcl + "://" + req.getServerName() + ":" + req.getServerPort();
		}

		return sServerPath;
	}

	/**
	 * Builds the XML in a fixed element order, with many elements left empty. Only the
	 * request-derived ids are passed through encodeXmlText; session values are appended as stored.
	 */
	public String fetchGeneralData(boolean b_isTemplate) {
		StringBuffer strInfo = new StringBuffer();
		CustomClass cc = new CustomClass();

		cc.wfGeneralCustomParam(getWDSession(), m_strRouteId);
		String sJSessionId = getSessionCookie();
		String strReferState = "N";
		int iDynamicConstant = 0;

		String strIntegratedApproach = WDCabinetList.getConfValue(getCabinetName(), "WebdesktopIntegratedApproach", "0");
		
		String strContext = getRequest().getContextPath().replaceFirst("^/", "");
		String path = strContext;

		strInfo.append("<GeneralData>");
		strInfo.append("<EntryDateTime>");
		strInfo.append("</EntryDateTime>");
		strInfo.append("<JsessionId>");
		strInfo.append(sJSessionId);
		strInfo.append("</JsessionId>");
		strInfo.append("<UserIndex>");
		strInfo.append(getWDSession().getM_objUserInfo().getM_strUserIndex());
		strInfo.append("</UserIndex>");
		strInfo.append("<Context>");
		strInfo.append(path);
		strInfo.append("</Context>");

		strInfo.append("<FormUI>");
		strInfo.append(WDCabinetList.getConfValue(getCabinetName(), "FormUI", "Default"));
		strInfo.append("</FormUI>");
		strInfo.append("<CreatedDateTime>");
		strInfo.append("</CreatedDateTime>");
		strInfo.append("<ReferState>");
		strInfo.append(strReferState);
		strInfo.append("</ReferState>");
		strInfo.append("<IntroducedBy>");
		strInfo.append("</IntroducedBy>");

		strInfo.append("<AssignmentType>");
		strInfo.append("</AssignmentType>");

		strInfo.append("<DBType>");
		strInfo.append(getWDSession().getM_objCabinetInfo().getM_strDBType());
		strInfo.append("</DBType>");

		strInfo.append("<UserName>");
		strInfo.append(getWDSession().getM_objUserInfo().getM_strUserName());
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
		// The two time-zone elements appear only when the session has time zones enabled.
		if (getWDSession().isM_bEnableTimeZone()) {
			strInfo.append("<ServerTimeZone>");
			strInfo.append(getWDSession().getM_iServerTimeDiff());
			strInfo.append("</ServerTimeZone>");
			strInfo.append("<ClientTimeZone>");
			strInfo.append(getWDSession().getM_iClientTimeDiff());
			strInfo.append("</ClientTimeZone>");
		}
		String sContextPath = getWDSession().getM_strWebContextPath();
		strInfo.append("<ServletPath>");
		strInfo.append(getServerPath(""));
		strInfo.append(sContextPath);
		strInfo.append("</ServletPath>");
		strInfo.append("<ProcessName>");
		strInfo.append("</ProcessName>");
		strInfo.append("<ProcessDefId>");
		// A null id yields null from encodeXmlText, and StringBuffer.append writes the text "null"
		// into the element.
		strInfo.append(encodeXmlText(m_strRouteId));
		strInfo.append("</ProcessDefId>");

		strInfo.append("<ProcessVersion>");
		strInfo.append("</ProcessVersion>");
		strInfo.append("<ActivityName>");
		strInfo.append("</ActivityName>");

		strInfo.append("<QueryActivityName>");
		strInfo.append("</QueryActivityName>");

		strInfo.append("<ActivityId>");
		strInfo.append(encodeXmlText(m_strWorkstageId));
		strInfo.append("</ActivityId>");
		strInfo.append("<ProcessInstanceId>");
		strInfo.append(encodeXmlText(m_strProcessInstanceId));
		strInfo.append("</ProcessInstanceId>");
		strInfo.append("<WorkitemId>");
		strInfo.append(encodeXmlText(m_strWorkitemID));
		strInfo.append("</WorkitemId>");
		strInfo.append("<QueueName>");
		strInfo.append("</QueueName>");

		// A template form is named cabinet_templateId. A task form is named
		// cabinet_route_workstage_task, e.g. cabinet "cab", route 12, workstage 3 and task 7 give
		// "cab_12_3_7".
		if (b_isTemplate) {
			strInfo.append("<FormName>");
			strInfo.append(getWDSession().getM_objCabinetInfo().getM_strCabinetName() + "_" + encodeXmlText(m_strTemplateId));
			strInfo.append("</FormName>");
		}else {
			strInfo.append("<FormName>");
			strInfo.append(getWDSession().getM_objCabinetInfo().getM_strCabinetName() + "_" + encodeXmlText(m_strRouteId) + "_" + encodeXmlText(m_strWorkstageId) + "_" +  encodeXmlText(m_strTaskID));
			strInfo.append("</FormName>");
		}
	
		strInfo.append("<FolderId>");
		strInfo.append("</FolderId>");
		strInfo.append("<Mode>");
		// The read-only flag set in getM_strInit chooses between the two mode constants.
		if (isM_bReadOnly()) {
			strInfo.append(WFConstants.READ_MODE);
		} else {
			strInfo.append(WFConstants.WRITE_MODE);
		}

		strInfo.append("</Mode>");
		strInfo.append("<NoOfDocType>");
		strInfo.append("</NoOfDocType>");

		strInfo.append("<DocumentTypes>");
		strInfo.append("</DocumentTypes>");
		strInfo.append("</GeneralData>");
		return strInfo.toString();
	}

	/**
	 * Escapes the five XML special characters, e.g. "a<b" becomes "a&lt;b". Null input returns
	 * null.
	 */
	private static String encodeXmlText(String value) {
		if (value == null) {
			return null;
		}
		// Sized to the input length; the builder grows when entities lengthen the text.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public void setM_strInit(String init) {
		this.m_strInit = init;
	}

	/**
	 * The session copy wins over this field, so a viewer stored by any bean sharing that session
	 * is returned here.
	 */
	public FormViewer getM_objFormViewer() {
		m_objFormViewer = getWDSession().getM_objNGTaskTemplateFormViewer();
		return m_objFormViewer;
	}

	/**
	 * Writes the session and the field together so both stay the same object.
	 */
	public void setM_objFormViewer(FormViewer viewer) {
		getWDSession().setM_objNGTaskTemplateFormViewer(viewer);
		this.m_objFormViewer = viewer;

	}
	
	public String getM_strProcessInstanceId() {
		return m_strProcessInstanceId;
	}

	public void setM_strProcessInstanceId(String strProcessInstanceId) {
		this.m_strProcessInstanceId = strProcessInstanceId;
	}


	public String getM_strWorkitemID() {
		return m_strWorkitemID;
	}

	public void setM_strWorkitemID(String workitemID) {
		this.m_strWorkitemID = workitemID;
	}

	public boolean isM_bsubForm() {
		return m_bsubForm;
	}

	public void setM_bsubForm(boolean subForm) {
		this.m_bsubForm = subForm;
	}

	
	public String getM_strFolderName() {
		return m_strFolderName;
	}

	public void setM_strFolderName(String folderName) {
		this.m_strFolderName = folderName;
	}

	public String getM_strFormName() {
		return m_strFormName;
	}

	public void setM_strFormName(String formName) {
		this.m_strFormName = formName;
	}

	public String getM_strTaskID() {
		return m_strTaskID;
	}

	public void setM_strTaskID(String taskID) {
		this.m_strTaskID = taskID;
	}

	public String getM_strRouteId() {
		return m_strRouteId;
	}

	public void setM_strRouteId(String routeId) {
		this.m_strRouteId = routeId;
	}

	public String getM_strWorkstageId() {
		return m_strWorkstageId;
	}

	public void setM_strWorkstageId(String workstageId) {
		this.m_strWorkstageId = workstageId;
	}

	public boolean isM_bReadOnly() {
		return m_bReadOnly;
	}

	public void setM_bReadOnly(boolean readOnly) {
		this.m_bReadOnly = readOnly;
	}

	public String getM_strTemplateId() {
		return m_strTemplateId;
	}

	public void setM_strTemplateId(String templateId) {
		m_strTemplateId = templateId;
	}
}
