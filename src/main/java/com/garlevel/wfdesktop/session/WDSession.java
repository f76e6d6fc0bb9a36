/*
 * Holds one user's per-session state for a JSF web application: cabinet, server, user and
 * preference objects, tokens, credentials, locale, time-zone settings and per-route PMSInfo
 * entries. The constructor reads the current request's Accept-Language header for the locale and
 * stamps an id from the clock. initConfigurations must run only after m_objCabinetInfo has been
 * injected, because it reads cabinet-specific settings through WDCabinetList by cabinet name.
 * Several getters compute a value rather than return the stored one: the EToken is generated
 * lazily, the OmniDocs context path and multitenancy variable are read from configuration, and
 * getM_iVolId resolves a volume index through a cache kept in WDApplication or through a
 * folder-property request.
 */
package com.garlevel.wfdesktop.session;

import com.garlevel.omniforms.component.FormViewer;
import com.garlevel.wfdesktop.application.WDApplication;
import com.garlevel.wfdesktop.baseclasses.PMSInfo;
import com.garlevel.wfdesktop.baseclasses.WDCabinetInfo;
import com.garlevel.wfdesktop.baseclasses.WDOmniAppServerInfo;
import com.garlevel.wfdesktop.baseclasses.WDPreferences;
import com.garlevel.wfdesktop.baseclasses.WDProcessVariable;
import com.garlevel.wfdesktop.baseclasses.WDRemoteServerInfo;
import com.garlevel.wfdesktop.baseclasses.WDSourceCabInfo;
import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import com.garlevel.wfdesktop.baseclasses.WDWdeskServerInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * JSF creates one instance per HTTP session, and because the class is Serializable the container
 * can write its field state out together with the session.
 */
@ManagedBean
@SessionScoped
public class WDSession implements Serializable {

	@ManagedProperty("#{wDCabinetInfo}") // Injected from the JSF managed bean context so it need not be looked up every time it is needed
	private WDCabinetInfo m_objCabinetInfo;
	/**
	 * JSF injects the literal 10000 through setM_iMaxRowSize after construction, so the
	 * constructor sees 0 in this field.
	 */
	@ManagedProperty("10000")
	private int m_iMaxRowSize;
	
	private WDOmniAppServerInfo m_objOAServerInfo;
	private WDWdeskServerInfo m_objWDeskServerInfo;
	private WDRemoteServerInfo m_objRemoteServerInfo;
	private WDUserInfo m_objUserInfo;
	private WDPreferences m_objPreferences;
	private WDSourceCabInfo m_objSourceCabInfo;
	private boolean m_bCookieFlag=false;
	private String  m_strSessionValue="";
	private String  m_strClientGMTOffset="";
	/**
	 * Both time differences stay -1 until a caller sets them; no code here computes them.
	 */
	private int 	m_iClientTimeDiff=-1;
	private int 	m_iServerTimeDiff=-1;
	private String  m_strContextPath="";
	private boolean m_bFromSessionId;
	private boolean m_bEnableTimeZone=false;
	private String  m_strOmniAppServerDetails="";
	/**
	 * Raw table with package access; getWinPrefTable replaces a null set through the setter with a
	 * new empty table.
	 */
	Hashtable winPrefTable = new Hashtable();
	private String m_strNotifyByEmail = "N";
	private String m_strLocale="";
	/**
	 * Default right string; initConfigurations overwrites it with the cabinet's "RightString"
	 * setting, which uses the same default when missing.
	 */
	private String m_strRightFlag="010100";
	private String m_strUniqueUserId="";
	private WDApplication wfapplication;
	private String m_strCSRFToken="";
	private String m_strEncryptedPwd = "";
	private String strSapPasswd = "";
	private String strSapUserName = "";
	private HashMap sapCredential = null;
	private String m_strWebdesktopPath = "";
	/**
	 * An empty value means no token exists yet; getM_strEToken generates and stores one on first
	 * use.
	 */
	private String m_strEToken="";
	private String m_strBatchsize = "";
	private String m_strDateFormat = "";
	/**
	 * getM_strCustomScriptPath reads this field directly, while getM_strMultiTenancyVar computes
	 * its result from cabinet configuration and ignores this field.
	 */
	private String m_strMultiTenancyVar="";
	private String m_strAppId="";
	private String m_strOmniappDetails="";
	private String m_strContextPathOD="";
	private HashMap systemPropertiesMap;
	private String m_strCustomContext="";
	private String m_strCustomScriptPath="";
	private int m_iVolId = -1;
	private boolean m_bCustomClientJS = false;
	
	/**
	 * Keys are route id strings and values are PMSInfo objects, since getPMSInfo casts every value
	 * it returns.
	 */
	private HashMap contextMap = new HashMap();
	private int  m_iSiteId;
	private String m_strNGTaskFormAttributeData="";
	private String m_strNGTaskReadOnlyAttributeData="";
	private FormViewer m_objNGTaskFormViewer;
	private FormViewer m_objNGTaskTemplateFormViewer;
	private String str_ReqToken = "";
	/**
	 * Stays null until set, and the getter hands back the stored array itself, so callers share
	 * and can change the same bytes.
	 */
	private byte[] m_objDataKey = null;
	private String m_strEnableDataSecurity = "N";
	private String m_strIsAdmin = "N";
	
	/**
	 * Starts as an empty list, so callers can add to it without first checking for null.
	 */
	private ArrayList<WDProcessVariable> systemVarList = new ArrayList<WDProcessVariable>();
	private String str_googleOAuthAccessToken="";
	
	/**
	 * Runs when JSF first creates the bean for a session; outside a JSF request getRequestLocale
	 * returns its "en-us" default.
	 */
	public WDSession() {
		String locale=getRequestLocale();
		m_strLocale=locale.replaceAll("_", "-");//Normalize the locale separator to '-'
		
		// Decimal string of the current epoch time in milliseconds.
		m_strUniqueUserId = String.valueOf(System.currentTimeMillis());
	}
	
	/**
	 * Needs m_objCabinetInfo to be set, or the first line throws a NullPointerException; every
	 * lookup falls back to the default passed as its third argument.
	 */
	public void initConfigurations(){
		String strCabName = m_objCabinetInfo.getM_strCabinetName();
		
		m_strDateFormat = WDCabinetList.getConfValue(strCabName, "DateFormat","dd/MMM/yyyy");
		// Any casing of "Y" enables time zones. The flag is only ever set to true here, so a later
		// call cannot turn it off again.
		if(WDCabinetList.getConfValue(strCabName, "EnableTimeZone","N").equalsIgnoreCase("Y")){
			m_bEnableTimeZone = true;
		}
		m_strRightFlag=WDCabinetList.getConfValue(strCabName, "RightString","010100");
	}

	public WDCabinetInfo getM_objCabinetInfo() {
		return m_objCabinetInfo;
	}

	public void setM_objCabinetInfo(WDCabinetInfo m_objCabinetInfo) {
		this.m_objCabinetInfo = m_objCabinetInfo;
	}

	public WDPreferences getM_objPreferences() {
		return m_objPreferences;
	}

	public void setM_objPreferences(WDPreferences m_objPreferences) {
		this.m_objPreferences = m_objPreferences;
	}
	public WDSourceCabInfo getM_objSourceCabInfo() {
		return m_objSourceCabInfo;
	}

	public void setM_objSourceCabInfo(WDSourceCabInfo m_objSourceCabInfo) {
		this.m_objSourceCabInfo = m_objSourceCabInfo;
	}

	public boolean isM_bCookieFlag() {
		return m_bCookieFlag;
	}

	public void setM_bCookieFlag(boolean m_bCookieFlag) {
		this.m_bCookieFlag = m_bCookieFlag;
	}

	public String getM_strSessionValue() {
		return m_strSessionValue;
	}

	public void setM_strSessionValue(String m_strSessionValue) {
		this.m_strSessionValue = m_strSessionValue;
	}

	public String getM_strClientGMTOffset() {
		return m_strClientGMTOffset;
	}
	
	public void setM_strClientGMTOffset(String m_strClientGMTOffset) {
		this.m_strClientGMTOffset = m_strClientGMTOffset;
	}

	public int getM_iClientTimeDiff() {
		return m_iClientTimeDiff;
	}


	public void setM_iClientTimeDiff(int m_iClientTimeDiff) {
		this.m_iClientTimeDiff = m_iClientTimeDiff;
	}


	/**
	 * Exposed as property "m_strWebContextPath", but it is backed by the field m_strContextPath.
	 */
	public String getM_strWebContextPath() {
		return m_strContextPath;
	}


	public void setM_strWebContextPath(String m_strWebContextPath) {
		this.m_strContextPath = m_strWebContextPath;
	}


	public WDUserInfo getM_objUserInfo() {
		return m_objUserInfo;
	}


	public void setM_objUserInfo(WDUserInfo m_objUserInfo) {
		this.m_objUserInfo = m_objUserInfo;
	}


	public int getM_iServerTimeDiff() {
		return m_iServerTimeDiff;
	}


	public void setM_iServerTimeDiff(int m_iServerTimeDiff) {
		this.m_iServerTimeDiff = m_iServerTimeDiff;
	}


	public boolean isM_bFromSessionId() {
		return m_bFromSessionId;
	}


	public void setM_bFromSessionId(boolean m_bFromSessionId) {
		this.m_bFromSessionId = m_bFromSessionId;
	}


	public boolean isM_bEnableTimeZone() {
		return m_bEnableTimeZone;
	}


	public void setM_bEnableTimeZone(boolean m_bEnableTimeZone) {
		this.m_bEnableTimeZone = m_bEnableTimeZone;
	}

	public WDOmniAppServerInfo getM_objOAServerInfo() {
		return m_objOAServerInfo;
	}


	public void setM_objOAServerInfo(WDOmniAppServerInfo m_objOAServerInfo) {
		this.m_objOAServerInfo = m_objOAServerInfo;
	}


	public String getM_strOmniAppServerDetails() {
		return m_strOmniAppServerDetails;
	}


	public void setM_strOmniAppServerDetails(String m_strOmniAppServerDetails) {
		this.m_strOmniAppServerDetails = m_strOmniAppServerDetails;
	}

	public void setWinPrefTable(Hashtable winPrefTable) {
		this.winPrefTable = winPrefTable;
	}

	/**
	 * Lazy creation means this getter never returns null, even after setWinPrefTable(null).
	 */
	public Hashtable getWinPrefTable(){
		if(winPrefTable==null)
			winPrefTable=new Hashtable();
		return winPrefTable;
	}

	public int getM_iMaxRowSize() {
		return m_iMaxRowSize;
	}

	public void setM_iMaxRowSize(int m_iMaxRowSize) {
		this.m_iMaxRowSize = m_iMaxRowSize;
	}

	public String getM_strNotifyByEmail() {
		return m_strNotifyByEmail;
	}

	public void setM_strNotifyByEmail(String m_strNotifyByEmail) {
		this.m_strNotifyByEmail = m_strNotifyByEmail;
	}

	public String getM_strLocale() {
		return m_strLocale;
	}

	public void setM_strLocale(String m_strLocale) {
		this.m_strLocale = m_strLocale;
	}
	
	/**
	 * Only the first comma-separated entry of Accept-Language is used. For example,
	 * "en-US,en;q=0.9" gives "en-US", but "fr;q=0.8,en" gives "fr;q=0.8" with its quality suffix
	 * intact.
	 */
	public String getRequestLocale(){
		String requestLocale="en-us";
			FacesContext context = FacesContext.getCurrentInstance();
			if(context!=null){
				HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
				String templocale=request.getHeader("Accept-Language");
				// A request without the header is treated as "en-us".
				if(templocale==null)
					templocale="en-us";
				StringTokenizer st= new StringTokenizer(templocale, ",");
				if(st.hasMoreTokens())
					requestLocale=st.nextToken();
					
				int i=requestLocale.indexOf("-");
				if(i!=-1)
					requestLocale=requestLocale.substring(0,i)+"-"+requestLocale.substring(i+1); 
			}
			return requestLocale;
	}

	public String getM_strRightFlag() {
		return m_strRightFlag;
	}

	public void setM_strRightFlag(String m_strRightFlag) {
		this.m_strRightFlag = m_strRightFlag;
	}

	public String getM_strUniqueUserId() {
		return m_strUniqueUserId;
	}

	public void setM_strUniqueUserId(String m_strUniqueUserId) {
		this.m_strUniqueUserId = m_strUniqueUserId;
	}

	public String getM_strCSRFToken() {
		return m_strCSRFToken;
	}
	
	public WDRemoteServerInfo getM_objRemoteServerInfo() {
		return m_objRemoteServerInfo;
	}


	public void setM_objRemoteServerInfo(WDRemoteServerInfo m_objRemoteServerInfo) {
		this.m_objRemoteServerInfo = m_objRemoteServerInfo;
	}

	public void setM_strCSRFToken(String m_strCSRFToken) {
	
		this.m_strCSRFToken = m_strCSRFToken;
	}

	/**
	 * Getter method for m_strEncryptedPwd
	 * @return the m_strEncryptedPwd
	 */
	public String getM_strEncryptedPwd() {
		return m_strEncryptedPwd;
	}

	/**
	 * Setter method for m_strEncryptedPwd
	 * @param m_strEncryptedPwd the m_strEncryptedPwd to set
	 */
	public void setM_strEncryptedPwd(String m_strEncryptedPwd) {
		this.m_strEncryptedPwd = m_strEncryptedPwd;
	}

	/**
	 * Getter method for sapCredential
	 * @return the sapCredential
	 */
	public HashMap getSapCredential() {
		return sapCredential;
	}

	/**
	 * Setter method for sapCredential
	 * @param sapCredential the sapCredential to set
	 */
	public void setSapCredential(HashMap sapCredential) {
		this.sapCredential = sapCredential;
	}

	/**
	 * Getter method for strSapPasswd
	 * @return the strSapPasswd
	 */
	public String getStrSapPasswd() {
		return strSapPasswd;
	}

	/**
	 * Setter method for strSapPasswd
	 * @param strSapPasswd the strSapPasswd to set
	 */
	public void setStrSapPasswd(String strSapPasswd) {
		this.strSapPasswd = strSapPasswd;
	}
	
	/**
	 * Getter method for strSapUserName
	 * @return the strSapUserName
	 */
	public String getStrSapUserName() {
		return strSapUserName;
	}

	/**
	 * Setter method for strSapUserName
	 * @param strSapUserName the strSapUserName to set
	 */
	public void setStrSapUserName(String strSapUserName) {
		this.strSapUserName = strSapUserName;
	}

	/**
	 * @return the complete web desktop URL of the WDesk server
	 */
	public String getM_strWebdesktopPath() {
		// Reads the URL from the WDesk server info on every call, so that object must be set
		// first; the value stored by setM_strWebdesktopPath plays no part here.
		String servletPath = getM_objWDeskServerInfo().getM_strWDCompleteURL();
		return servletPath;
	}

	/**
	 * @param m_strWebdesktopPath the m_strWebdesktopPath to set
	 */
	public void setM_strWebdesktopPath(String m_strWebdesktopPath) {
		this.m_strWebdesktopPath = m_strWebdesktopPath;
	}

	/**
	 * @return the m_strEToken
	 */
	public String getM_strEToken() {
		// Only an empty string triggers generation: after setM_strEToken(null) this getter returns
		// null.
		if("".equals(m_strEToken)){
			setM_strEToken(WDUtility.GenerateToken());
		}
		return m_strEToken;
	}

	/**
	 * @param m_strEToken the m_strEToken to set
	 */
	public void setM_strEToken(String m_strEToken) {
		this.m_strEToken = m_strEToken;
	}

	/**
	 * @return the m_strBatchsize
	 */
	public String getM_strBatchsize() {
		return m_strBatchsize;
	}

	/**
	 * @param m_strBatchsize the m_strBatchsize to set
	 */
	public void setM_strBatchsize(String m_strBatchsize) {
		this.m_strBatchsize = m_strBatchsize;
	}
	
	/**
	 * @return the m_strDateFormat
	 */
	public String getM_strDateFormat() {
		return m_strDateFormat;
	}

	/**
	 * @param m_strDateFormat the m_strDateFormat to set
	 */
	public void setM_strDateFormat(String m_strDateFormat) {
		this.m_strDateFormat = m_strDateFormat;
	}
	
	/**
	 * @return the cabinet name when multitenancy and MultiClientJS are enabled, otherwise an empty string
	 */
	public String getM_strMultiTenancyVar() {
		// Needs both the multitenancy flag on the cabinet and a "MultiClientJS" setting of "Y" in
		// any case. For example, "y" with multitenancy on returns the cabinet name, while the
		// default "N" returns an empty string.
		if (m_objCabinetInfo.isM_bMultitenancy() && WDCabinetList.getConfValue(m_objCabinetInfo.getM_strCabinetName(), "MultiClientJS","N").equalsIgnoreCase("Y")) {
			return m_objCabinetInfo.getM_strCabinetName();
		} else {
			return "";
		}
	}

	/**
	 * @param m_strMultiTenancyVar the m_strMultiTenancyVar to set
	 */
	public void setM_strMultiTenancyVar(String m_strMultiTenancyVar) {
		this.m_strMultiTenancyVar = m_strMultiTenancyVar;
	}

	/**
	 * @return the m_strAppId
	 */
	public String getM_strAppId() {
		return m_strAppId;
	}

	/**
	 * @param m_strAppId the m_strAppId to set
	 */
	public void setM_strAppId(String m_strAppId) {
		this.m_strAppId = m_strAppId;
	}
	
	/**
	 * @return the m_strOmniappDetails
	 */
	public String getM_strOmniappDetails() {
		return m_strOmniappDetails;
	}

	/**
	 * @param m_strOmniappDetails the m_strOmniappDetails to set
	 */
	public void setM_strOmniappDetails(String m_strOmniappDetails) {
		this.m_strOmniappDetails = m_strOmniappDetails;
	}
	
	/**
	 * @return the m_strContextPathOD
	 */
	public String getM_strContextPathOD() {
		// Uses the configuration lookup without a cabinet name and overwrites the field on each
		// call, so a value stored by the setter lasts only until the next get.
		m_strContextPathOD = WDCabinetList.getConfValue("ODContextPath","/omnidocs");
		// A blank setting falls back to "/omnidocs", and the value returned is trimmed: "  /od "
		// comes back as "/od".
		if(m_strContextPathOD.trim().isEmpty()){
			m_strContextPathOD = "/omnidocs";
		}
		return m_strContextPathOD.trim();
	}

	/**
	 * @param m_strContextPathOD the m_strContextPathOD to set
	 */
	public void setM_strContextPathOD(String m_strContextPathOD) {
		this.m_strContextPathOD = m_strContextPathOD;
	}
	/**
	 * @return the systemPropertiesMap
	 */
	public HashMap getSystemPropertiesMap() {
		// Created lazily so callers always get a map they can put into.
		if(systemPropertiesMap == null ){
			systemPropertiesMap = new HashMap();
		}
		return systemPropertiesMap;
	}

	/**
	 * @param systemPropertiesMap the systemPropertiesMap to set
	 */
	public void setSystemPropertiesMap(HashMap systemPropertiesMap) {
		this.systemPropertiesMap = systemPropertiesMap;
	}
	
	public String getM_strCustomContext() {
		return m_strCustomContext;
	}

	public void setM_strCustomContext(String m_strCustomContext) {
		this.m_strCustomContext = m_strCustomContext;
	}
	
	public boolean isM_bCustomClientJS() {
		return m_bCustomClientJS;
	}

	public void setM_bCustomClientJS(boolean m_bCustomClientJS) {
		this.m_bCustomClientJS = m_bCustomClientJS;
	}

	public String getM_strCustomScriptPath() {
		if(m_bCustomClientJS){
			// With context "/ctx" the path is "/ctx/webtop/scripts/client.js" when the tenancy
			// field is empty, and "/ctx/webtop/scripts/clientCAB1.js" when it holds "CAB1".
			m_strCustomScriptPath=m_strCustomContext+"/webtop/scripts/"+"client"+m_strMultiTenancyVar+".js";
		} else{
			m_strCustomScriptPath = "";
		}
		
		return m_strCustomScriptPath;
	}

	public void setM_strCustomScriptPath(String m_strCustomScriptPath) {
		this.m_strCustomScriptPath = m_strCustomScriptPath;
	}

	public HashMap getContextMap() {
		return contextMap;
	}

	public void setContextMap(HashMap contextMap) {
		this.contextMap = contextMap;
	}
	/**
	 * Returns null when contextMap is null or holds neither the route id nor "0".
	 */
	public PMSInfo getPMSInfo(String routeId){
		PMSInfo pMSInfo=null;
		// Falls back to the default entry "0" when the route has no own entry
		if (contextMap!=null) {
			if (contextMap.containsKey(routeId)) {
				pMSInfo=(PMSInfo) contextMap.get(routeId);
			}
			else if (contextMap.containsKey("0")) {
				pMSInfo=(PMSInfo) contextMap.get("0");	
			}
		}
		return pMSInfo;
	}

	/**
	 * Filters the route's entry, or its "0" fallback, by type. "CF" keeps it only if it has a
	 * custom form or client JS, "BOP_I" only if hasBulkIntiate, and "BOP_D" only if hasBulkDone.
	 * Any other type, including null, yields null.
	 */
	public PMSInfo getPMSInfo(String routeId, String type){
		PMSInfo pMSInfo= getPMSInfo(routeId);
		if (pMSInfo!=null) {
			if ("CF".equals(type)) {
				if (!pMSInfo.hasCustomForm() && !pMSInfo.hasClientJs()) {
					pMSInfo=null;
				}	
			}
			else if ("BOP_I".equals(type)) {
				if (pMSInfo.hasBulkIntiate()) {
					
				}
				else{
					pMSInfo=null;
					}
			}
			else if("BOP_D".equals(type)) {
				if (pMSInfo.hasBulkDone()) {
					
				}
				else{
					pMSInfo=null;
					}
			}
			else{
				pMSInfo=null;
			}
		}
		
		return pMSInfo;
	}

	/**
	 * @return the m_iSiteId
	 */
	public int getM_iSiteId() {
		return m_iSiteId;
	}

	/**
	 * @param m_iSiteId the m_iSiteId to set
	 */
	public void setM_iSiteId(int m_iSiteId) {
		this.m_iSiteId = m_iSiteId;
	}
	
	/**
	 * A registered volume id greater than 0 always wins. Otherwise, when both ids are non-empty,
	 * the index is taken from the cache or from the folder's properties; when neither works, the
	 * method returns the registered id, which is then 0 or less.
	 */
	public int getM_iVolId(String strProcessDefId, String strFolderId) {
		
		if(m_objCabinetInfo.getM_iVolIdRegistered() > 0){
			return m_objCabinetInfo.getM_iVolIdRegistered();
		}
		if(strProcessDefId != null && strFolderId != null && !strProcessDefId.equals("") && !strFolderId.equals("")) {
			String strVolIndex = "0";
			// The WDApplication bean is looked up through the EL expression on each call, which
			// needs a current FacesContext.
			WDApplication objWDApplication = (WDApplication) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(),"#{wDApplication}", WDApplication.class);
			// The cache key is the lower-cased cabinet name, "_" and the process definition id:
			// cabinet "MyCab" with process "12" gives "mycab_12".
			if(objWDApplication.getProcessVolumeIds().containsKey(m_objCabinetInfo.getM_strCabinetName().toLowerCase() + "_" + strProcessDefId)){
				strVolIndex = (String)objWDApplication.getProcessVolumeIds().get(m_objCabinetInfo.getM_strCabinetName().toLowerCase() + "_" + strProcessDefId);
				// Integer.parseInt throws NumberFormatException if the cached index is not
				// numeric.
				return Integer.parseInt(strVolIndex);
			}
			
			// Not cached yet: read the image volume index from the folder properties and cache it
			FacesContext context = FacesContext.getCurrentInstance();
			HttpServletRequest webRequest = (HttpServletRequest)context.getExternalContext().getRequest();
			HttpSession webSession = webRequest.getSession();
			// The request is sent with the session id from m_objUserInfo, so the user info must be
			// set before this point.
			String retXml = WFDms.getFolderProperty(webSession,m_objCabinetInfo.getM_strCabinetName(),m_objUserInfo.getM_strSessionId(),strFolderId, "N");
			WFXmlResponse getFolderPropXml = new WFXmlResponse(retXml);
			// A "Status" value that is missing or not numeric makes parseInt throw here rather
			// than fall through to the registered id.
			int nDocMainCode = Integer.parseInt(getFolderPropXml.getVal("Status"));
			if (nDocMainCode == 0){
				strVolIndex = getFolderPropXml.getVal("ImageVolumeIndex");
				// Stored in the WDApplication map, so the next call for the same cabinet and
				// process skips the folder request.
				objWDApplication.getProcessVolumeIds().put((m_objCabinetInfo.getM_strCabinetName().toLowerCase() + "_" + strProcessDefId), strVolIndex);
				return Integer.parseInt(strVolIndex);
			}
		}
		// Reached when either id is null or empty, or when the folder request returned a non-zero
		// status.
		return m_objCabinetInfo.getM_iVolIdRegistered();
	}
	
	public String getM_strNGTaskFormAttributeData() {
		return m_strNGTaskFormAttributeData;
	}

	public void setM_strNGTaskFormAttributeData(String m_strNGTaskFormAttributeData) {
		this.m_strNGTaskFormAttributeData = m_strNGTaskFormAttributeData;
	}

	public FormViewer getM_objNGTaskFormViewer() {
		return m_objNGTaskFormViewer;
	}

	public void setM_objNGTaskFormViewer(FormViewer m_objNGTaskFormViewer) {
		this.m_objNGTaskFormViewer = m_objNGTaskFormViewer;
	}
	
	public String getM_strNGTaskReadOnlyAttributeData() {
		return m_strNGTaskReadOnlyAttributeData;
	}

	public void setM_strNGTaskReadOnlyAttributeData(
			String m_strNGTaskReadOnlyAttributeData) {
		this.m_strNGTaskReadOnlyAttributeData = m_strNGTaskReadOnlyAttributeData;
	}

	public FormViewer getM_objNGTaskTemplateFormViewer() {
		return m_objNGTaskTemplateFormViewer;
	}

	public void setM_objNGTaskTemplateFormViewer(
			FormViewer m_objNGTaskTemplateFormViewer) {
		this.m_objNGTaskTemplateFormViewer = m_objNGTaskTemplateFormViewer;
	}

	public WDWdeskServerInfo getM_objWDeskServerInfo() {
		return m_objWDeskServerInfo;
	}

	public void setM_objWDeskServerInfo(WDWdeskServerInfo m_objWDeskServerInfo) {
		this.m_objWDeskServerInfo = m_objWDeskServerInfo;
	}

	public String getStr_ReqToken() {
		return str_ReqToken;
	}

	public void setStr_ReqToken(String str_ReqToken) {
		this.str_ReqToken = str_ReqToken;
	}

	public byte[] getM_objDataKey() {
		return m_objDataKey;
	}

	public void setM_objDataKey(byte[] m_objDataKey) {
		this.m_objDataKey = m_objDataKey;
	}

	public String getM_strEnableDataSecurity() {
		return m_strEnableDataSecurity;
	}

	public void setM_strEnableDataSecurity(String m_strEnableDataSecurity) {
		this.m_strEnableDataSecurity = m_strEnableDataSecurity;
	}

	public String getStr_googleOAuthAccessToken() {
		return str_googleOAuthAccessToken;
	}

	public void setStr_googleOAuthAccessToken(String str_googleOAuthAccessToken) {
		this.str_googleOAuthAccessToken = str_googleOAuthAccessToken;
	}

	public ArrayList<WDProcessVariable> getSystemVarList() {
		return systemVarList;
	}

	public void setSystemVarList(ArrayList<WDProcessVariable> systemVarList) {
		this.systemVarList = systemVarList;
	}

	public String getM_strIsAdmin() {
		return m_strIsAdmin;
	}

	public void setM_strIsAdmin(String m_strIsAdmin) {
		this.m_strIsAdmin = m_strIsAdmin;
	}	
}
