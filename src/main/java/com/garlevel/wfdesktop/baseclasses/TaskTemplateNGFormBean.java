/*
 * A JSF view-scoped bean that prepares what a task form page needs. When the request has Action=1,
 * it reads the process instance, workitem, task, route and workstage identifiers from request
 * parameters. It then picks read-only or editable attribute data from the session, builds an XML
 * GeneralData string, and shares a FormViewer through the session. The attribute, URL and config
 * getters call getM_strInit lazily while m_strInit is still empty, so the page can read them in
 * any order. fetchGeneralData embeds the identifier fields and read-only flag, so getM_strInit
 * sets those first.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.omniflow.CustomClass;
import com.garlevel.omniforms.component.FormViewer;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.File;
import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;


@ManagedBean
@ViewScoped
@SuppressWarnings("serial")
public class TaskTemplateNGFormBean 	extends WDBaseBean implements Serializable{

	/**
	 * Stays "" until getM_strInit has run once, then holds "1"; the lazy getters test it to decide
	 * whether to initialize.
	 */
	private String  m_strInit                       = "";
	private String  m_strAttributes                 = "";
	private String  m_strUrl                        = "";
	private String  m_strConfig                     = "";
	private String  m_strProcessInstanceId          = "";
	private String  m_strWorkitemID                 = "";
	private String  m_strTaskID                     = "";
	private String  m_strRouteId                    = "";
	private String  m_strWorkstageId                = "";
	
	private boolean m_bsubForm                      = false;

	private String  m_strFolderName                 = "";
	private String  m_strFormName                   = "";
	private String 	m_strCtxt			 			= "";
	private String  m_strCustomScriptURL			= "";	
	/**
	 * Turned on only when the request has ReadOnly=Y; it chooses both the attribute data source
	 * and the Mode element in the config XML.
	 */
	private boolean  m_bReadOnly                    = false;
	
	/**
	 * Shared with the session: getM_strInit publishes it there, and the getter reads it back from
	 * there.
	 */
	private FormViewer m_objFormViewer;

	/**
	 * With Action=1, reads the same identifiers as getM_strInit and stores the context path; with
	 * any other Action value, it returns whatever context was stored before ("" at first).
	 */
	public String getM_strCtxt() {
		HttpServletRequest request = (HttpServletRequest) FacesContext
				.getCurrentInstance().getExternalContext().getRequest();

		if (request.getParameter("Action") != null
				&& request.getParameter("Action").equalsIgnoreCase("1")) {
			m_strProcessInstanceId = request.getParameter("ProcessInstanceID");
			m_strWorkitemID = request.getParameter("WorkitemID");
			m_strTaskID = request.getParameter("taskid");
			setM_strRouteId(request.getParameter("RouteId"));
			setM_strWorkstageId(request.getParameter("WorkstageId"));
			// Strips one leading slash, so "/webdesktop" becomes "webdesktop"; a root context ""
			// stays "".
			String appContext = this.getRequest().getContextPath()
					.replaceFirst("^/", "");
			
			this.m_strCtxt = appContext;

		}
		return m_strCtxt;
	}

	/**
	 * Builds the script URL from scheme, host, port and m_strCtxt, so getM_strCtxt should run
	 * first or the context segment is empty. With http, host h, port 8080, context "webdesktop"
	 * and "/" as File.separator, it gives
	 * "http:\\h:8080/webdesktop/resources/scripts/validate.js". When the request is null, the
	 * previously stored value is kept.
	 */
	public String getM_strCustomScriptURL() {
		
		HttpServletRequest request = this.getRequest();
		
		if (request != null)
		{
			m_strCustomScriptURL = request.getScheme()+":\\\\"+request.getServerName()+":"+request.getServerPort()+File.separator+m_strCtxt+File.separator+"resources"+File.separator+"scripts"+File.separator+"validate.js";
		}
		
		String webdesktopIntegeratedApproach="0";
		String cabinetName=this.getCabinetName();
		
		// The cabinet config value falls back to "0" when the key is absent.
		webdesktopIntegeratedApproach=WDCabinetList.getConfValue(cabinetName, "WebdesktopIntegratedApproach", "0");
		
		
		// Only the exact value "0" hides the script; any other setting returns the stored URL.
		return webdesktopIntegeratedApproach.equals("0")?"":m_strCustomScriptURL;
		
		
	}

	public void setM_strCustomScriptURL(String m_strCustomScriptURL) {
		this.m_strCustomScriptURL = m_strCustomScriptURL;
	}

	public void setM_strCtxt(String m_strCtxt) {
		this.m_strCtxt = m_strCtxt;
	}

	/**
	 * Initializes on first access, so the attributes are filled even if this getter runs before
	 * getM_strInit.
	 */
	public String getM_strAttributes() {
		if(this.m_strInit.equals("")) 	{
			getM_strInit();
		}
		return m_strAttributes;
	}

	public void setM_strAttributes(String m_strAttributes) {
		this.m_strAttributes = m_strAttributes;
	}

	public String getM_strUrl() {
		if(this.m_strInit.equals("")) 	{
			getM_strInit();
		}
		return m_strUrl;
	}

	public void setM_strUrl(String m_strUrl) {
		this.m_strUrl = m_strUrl;
	}

	public String getM_strConfig() {
		if(this.m_strInit.equals("")) 	{
			getM_strInit();
		}
		return m_strConfig;
	}

	public void setM_strConfig(String m_strConfig) {
		this.m_strConfig = m_strConfig;
	}

	/**
	 * Runs the whole setup only for Action=1: it reads the identifiers and read-only flag, loads
	 * the attribute data, builds the config XML, registers the FormViewer and computes the temp
	 * URL.
	 */
	public String getM_strInit() {
		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();

		if ( request.getParameter("Action")!=null && request.getParameter("Action").equalsIgnoreCase("1")) 
		{
			m_strProcessInstanceId = request.getParameter("ProcessInstanceID");
			m_strWorkitemID = request.getParameter("WorkitemID");
			m_strTaskID = request.getParameter("taskid");
			
			setM_strRouteId(request.getParameter("RouteId"));
			setM_strWorkstageId(request.getParameter("WorkstageId"));
			
			// A missing or other ReadOnly value leaves the flag unchanged, so a true value stays
			// true for the view.
			if(request.getParameter("ReadOnly")!=null && request.getParameter("ReadOnly").equalsIgnoreCase("Y")) 	{
				setM_bReadOnly(true);
			}
			
			String formUI="0";
			String cabinetName=this.getCabinetName();
			
			formUI=WDCabinetList.getConfValue(cabinetName, "WebdesktopIntegratedApproach", "0");
			
			String appContext = this.getRequest().getContextPath().replaceFirst("^/", "");
			String 	context = appContext; 
			
			if(isM_bReadOnly()) 
			{
				// Read-only and editable forms take their attribute data from two different
				// session properties.
				this.m_strAttributes = this.getWDSession().getM_strNGTaskReadOnlyAttributeData();
			}else 
			{
				this.m_strAttributes = this.getWDSession().getM_strNGTaskFormAttributeData();
			}
			
			// Must follow the identifier and read-only assignments above, because the XML embeds
			// them.
			this.m_strConfig = fetchGeneralData();

			// Reuses the viewer already held by this view, so repeated initialization keeps the
			// same object, then publishes it to the session.
			if(m_objFormViewer == null) {
				m_objFormViewer = new FormViewer();
			}

			this.getWDSession().setM_objNGTaskFormViewer(m_objFormViewer);
			
			String requestUrl = request.getRequestURL().toString();
		
			requestUrl = requestUrl.substring(0, requestUrl.indexOf("webdesktop")+10);

			// "wdtemp" stays as the directory when GetTempDirectory throws; the exception is
			// swallowed.
			String strWdtemp = "wdtemp";
			try {
				strWdtemp = WDUtility.GetTempDirectory();
			}catch(Exception e){ 
			}
			String appPath=GeneralFns.getApplicationPath();
			// The application path and temp directory are joined directly, with no separator added
			// here.
			this.m_strUrl = appPath+strWdtemp;
		}
		// Set even when Action is not 1, so the lazy getters won't retry, and the fields keep
		// their "" defaults.
		this.m_strInit = "1";
		return m_strInit;
	}

	/**
	 * Returns the value of the first cookie whose name matches JSESSIONID, ignoring case, or ""
	 * when there are no cookies or none match.
	 */
	public String getSessionCookie(){
		String sJSessionId = "";
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
		Cookie cookies[] = request.getCookies();
		if (cookies == null) {
			return sJSessionId;
		}
		for (int i = 0; i < cookies.length; ++i) {
			if ("JSESSIONID".equalsIgnoreCase(cookies[i].getName())) {
				sJSessionId = cookies[i].getValue();
				break;
			}
		}
		return sJSessionId;
	}

	String getServerPath(String type){
		String protocolName="";
		ServletRequest req = (ServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		protocolName = WDUtility.getProtocol(req.getProtocol(),req.isSecure());
		String uri=null;
		if(type.equalsIgnoreCase("full")) {
			uri = protocolName + "://"+ req.getServerName() + ":" +req.getServerPort() +FacesContext.getCurrentInstance().getExternalContext().getRequestServletPath();
		}else {
			uri = protocolName + "://"+ req.getServerName() + ":" +req.getServerPort();
		}
		return uri;
	}

	/**
	 * Builds the GeneralData XML from session user, cabinet and preference data plus this bean's
	 * identifiers. Many elements are written empty. Only the request-derived identifiers and
	 * FormName go through escapeXml. It calls wfGeneralCustomParam with the route id before
	 * building.
	 */
	public String fetchGeneralData(){
		StringBuffer strInfo = new StringBuffer();
		CustomClass cc = new CustomClass();
		cc.wfGeneralCustomParam(getWDSession(),m_strRouteId);
		
		String sJSessionId = getSessionCookie();
		String strReferState ="N";
		int dynamicConstantSize = 0;
		
		String formUI="0";
		String cabinetName=this.getCabinetName();
		
		formUI=WDCabinetList.getConfValue(cabinetName, "WebdesktopIntegratedApproach", "0");
		
		String appContext = this.getRequest().getContextPath().replaceFirst("^/", "");
		String 	context = appContext; 
		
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
		strInfo.append(context);
		strInfo.append("</Context>");
		strInfo.append("<FormUI>");
		// This FormUI value comes from the separate "FormUI" config key, defaulting to "Default".
		strInfo.append(WDCabinetList.getConfValue(this.getCabinetName(), "FormUI","Default"));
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

		// The two time-zone elements appear only when time zones are enabled in the session.
		if (getWDSession().isM_bEnableTimeZone()){
			strInfo.append("<ServerTimeZone>");
			strInfo.append(getWDSession().getM_iServerTimeDiff());
			strInfo.append("</ServerTimeZone>");
			strInfo.append("<ClientTimeZone>");
			strInfo.append(getWDSession().getM_iClientTimeDiff());
			strInfo.append("</ClientTimeZone>");
		}

		String sContextPath =  getWDSession().getM_strWebContextPath();
		strInfo.append("<ServletPath>");      
		strInfo.append(getServerPath("")+sContextPath);                      
		strInfo.append("</ServletPath>");      
		strInfo.append("<ProcessName>");        
		strInfo.append("");                        
		strInfo.append("</ProcessName>");              
		strInfo.append("<ProcessDefId>");        
		// If the parameter was absent, the id is null, escapeXml returns null, and StringBuffer
		// appends the text "null".
		strInfo.append(escapeXml(m_strRouteId));
		strInfo.append("</ProcessDefId>");              
		strInfo.append("<ProcessVersion>");                
		strInfo.append("");                
		strInfo.append("</ProcessVersion>");                          
		strInfo.append("<ActivityName>");                
		strInfo.append("");                        
		strInfo.append("</ActivityName>");  
		strInfo.append("<QueryActivityName>");                
		strInfo.append("");                        
		strInfo.append("</QueryActivityName>");  
		strInfo.append("<ActivityId>");                
		strInfo.append(escapeXml(m_strWorkstageId));
		strInfo.append("</ActivityId>");     
		strInfo.append("<ProcessInstanceId>");                
		strInfo.append(escapeXml(m_strProcessInstanceId));
		strInfo.append("</ProcessInstanceId>"); 
		strInfo.append("<WorkitemId>");                        
		strInfo.append(escapeXml(m_strWorkitemID));
		strInfo.append("</WorkitemId>");      
		strInfo.append("<QueueName>");                
		strInfo.append("");
		strInfo.append("</QueueName>");            
		strInfo.append("<FormName>");                
		// Joins cabinet, route, workstage and task with underscores, e.g. "cab_12_3_7", and
		// escapes the result as a whole.
		strInfo.append(escapeXml(getWDSession().getM_objCabinetInfo().getM_strCabinetName()+"_"+m_strRouteId+"_"+m_strWorkstageId+"_"+m_strTaskID));                
		strInfo.append("</FormName>");            
		strInfo.append("<FolderId>");            
		strInfo.append("");
		strInfo.append("</FolderId>");                                          
		strInfo.append("<Mode>");                
		if(isM_bReadOnly()) 
		{
			strInfo.append(WFConstants.READ_MODE);
		}else {
			strInfo.append(WFConstants.WRITE_MODE);
		}
		strInfo.append("</Mode>");            
		strInfo.append("<NoOfDocType>");                 
		strInfo.append("");            
		strInfo.append("</NoOfDocType>");      
		strInfo.append("<DocumentTypes>");
		strInfo.append("");                
		strInfo.append("</DocumentTypes>");                     
		strInfo.append("</GeneralData>");
		return strInfo.toString();
	}

	/**
	 * Replaces the five XML special characters with entities: "a<b&'c" becomes
	 * "a&lt;b&amp;&apos;c". A null input returns null.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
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

	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}

	public FormViewer getM_objFormViewer()
	{
		// Always reloads from the session, so the session copy wins over this bean's field.
		m_objFormViewer =  getWDSession().getM_objNGTaskFormViewer();
		return m_objFormViewer;
	}

	public void setM_objFormViewer(FormViewer m_objFormViewer)
	{
		// Writes both the session and the field, so a later getter call returns the same object.
		getWDSession().setM_objNGTaskFormViewer(m_objFormViewer);
		this.m_objFormViewer = m_objFormViewer;


	}

	public String getM_strProcessInstanceId() {
		return m_strProcessInstanceId;
	}

	public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
		this.m_strProcessInstanceId = m_strProcessInstanceId;
	}

	public String getM_strWorkitemID() {
		return m_strWorkitemID;
	}

	public void setM_strWorkitemID(String m_strWorkitemID) {
		this.m_strWorkitemID = m_strWorkitemID;
	}

	public boolean isM_bsubForm() {
		return m_bsubForm;
	}

	public void setM_bsubForm(boolean m_bsubForm) {
		this.m_bsubForm = m_bsubForm;
	}

	public String getM_strFolderName() {
		return m_strFolderName;
	}

	public void setM_strFolderName(String m_strFolderName) {
		this.m_strFolderName = m_strFolderName;
	}

	public String getM_strFormName() {
		return m_strFormName;
	}

	public void setM_strFormName(String m_strFormName) {
		this.m_strFormName = m_strFormName;
	}

	public String getM_strTaskID() {
		return m_strTaskID;
	}

	public void setM_strTaskID(String m_strTaskID) {
		this.m_strTaskID = m_strTaskID;
	}

	public String getM_strRouteId() {
		return m_strRouteId;
	}

	public void setM_strRouteId(String m_strRouteId) {
		this.m_strRouteId = m_strRouteId;
	}

	public String getM_strWorkstageId() {
		return m_strWorkstageId;
	}

	public void setM_strWorkstageId(String m_strWorkstageId) {
		this.m_strWorkstageId = m_strWorkstageId;
	}

	public boolean isM_bReadOnly() {
		return m_bReadOnly;
	}

	public void setM_bReadOnly(boolean m_bReadOnly) {
		this.m_bReadOnly = m_bReadOnly;
	}

	/**
	 * Transient, so it is not kept when the view state is serialized; the getter rebuilds it
	 * anyway.
	 */
	private transient String windowProperty;

	/**
	 * Ignores any value given to the setter and always returns {"winloc":"M"}.
	 */
	public String getWindowProperty() {		
		JSONObject wipropobj= new JSONObject();
		wipropobj.put("winloc", "M");
		windowProperty = wipropobj.toString();
		return windowProperty;
	}

	public void setWindowProperty(String windowProperty) {
		this.windowProperty = windowProperty;
	}
}
