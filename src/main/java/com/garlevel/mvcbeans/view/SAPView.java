/*
 * Builds, per request, the address that the page loads into a frame to open an SAP web GUI session
 * for one work item, and decides whether the SAP area or the other area is shown. The work item's
 * model is found in the session's work item map using the request's pid, wid and optional taskid.
 * The SAP interface named by the sapDefId parameter supplies the protocol, host, port and client.
 * Credentials come from a session-wide map keyed by host name. The transaction code and mapped
 * field values are then appended. Reading getStrSapDefId runs the whole build, and getIframeString
 * and the visibility getters only return what the latest build stored.
 */
package com.garlevel.mvcbeans.view;

import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.SAPDataObject;
import com.garlevel.mvcbeans.model.wfobjects.SAPInterface;
import com.garlevel.mvcbeans.model.wfobjects.SapCredentialObj;
import com.garlevel.mvcbeans.model.wfobjects.WFDynamicConstant;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

@ManagedBean
public class SAPView extends WDBaseBean{
	private String m_strInit="";
 /**
  * Model of the current work item, set by createSAPView from the session work item map; it is null
  * when no entry matches the key.
  */
 WorkdeskModel wdmodel;
 
 public String getIframeString() {
	return iframeString;
}

public void setIframeString(String iframeString) {
	this.iframeString = iframeString;
}
	ResourceBundle genRSB = getRSB();
	public String iframeString;
	String  usrName,passwd;
	/**
	 * Both hold inline CSS style text such as "display:none"; an empty string leaves the page's
	 * default style.
	 */
	public String sapDivVisbility,cGDivVisbility;
	private String strSapDefId,strCompId,height;
	
		public String getUsrName() {
				return usrName;
		}
		public String getPasswd() {
			return passwd;
		}
		public void setUsrName(String usrName) {
			this.usrName = usrName;
		}
		public void setPasswd(String passwd) {
			this.passwd = passwd;
		}
	


		public String getsapDivVisbility() {
			return sapDivVisbility;
		}
		
		public String getcGDivVisbility() {
			return cGDivVisbility;
		}
		public void setSapDivVisbility(String SapDivVisbility) {
			sapDivVisbility = SapDivVisbility;
		}
		
		public void setcGDivVisbility() {
			cGDivVisbility = cGDivVisbility;
		}	
		
		
		/**
		 * Reading this property calls createSAPView, so each evaluation rebuilds the frame address
		 * and resets usrName, passwd and both visibility strings.
		 */
		public String getStrSapDefId() {
				createSAPView();
				return strSapDefId;
		}
		public void setStrSapDefId(String strSapDefId) {
				this.strSapDefId = strSapDefId;
		}
		 
		 public void createSAPView(){
		  
		  FacesContext context=FacesContext.getCurrentInstance();
	      javax.servlet.http.HttpServletRequest request  =(HttpServletRequest)context.getExternalContext().getRequest();
		  javax.servlet.http.HttpServletResponse response  =(HttpServletResponse)context.getExternalContext().getResponse();
		  
		LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();

		String pid =  request.getParameter("pid");
		String wid = request.getParameter("wid");
		String taskid = request.getParameter("taskid");

		// The map key is "pid_wid_taskid" when a taskid is given, otherwise "pid_wid"; for example
		// pid=12, wid=3 and taskid=5 give "12_3_5", and with no taskid they give "12_3".
		if(taskid!=null && !taskid.isEmpty())
		{
			 wdmodel = (WorkdeskModel)workitemMap.get(pid+"_"+wid+"_"+taskid);
		}
		else
			 wdmodel = (WorkdeskModel)workitemMap.get(pid+"_"+wid);
		  
		  String strDateFormat = getDateFormat();
		  genRSB = getRSB();
		  iframeString = "";
		  
		  //set visibility of divs
		  usrName			="";
		  passwd			="";
		  sapDivVisbility 	="";
		  cGDivVisbility	="";
		  
		  // When the cabinet's ShowSAPLogin setting is "Y" in any case, the SAP login page itself
		  // is shown and no user or password goes into the address; the default is "N".
		  boolean showSAPLogin = "Y".equalsIgnoreCase(WDCabinetList.getConfValue(getWDSession().getM_objCabinetInfo().getM_strCabinetName() ,"ShowSAPLogin" , "N"));
		  boolean isSapDivVisible = false;
		  
		  // This encoding is used only for URL-encoding the password; it defaults to UTF-8.
		  String strEncoding = WDCabinetList.getConfValue(getCabinetName() , "Encoding" , "UTF-8");
		  
		  HttpSession session 	= request.getSession();
		  WDSession wfsession 	= (WDSession) session.getAttribute("wDSession");
		  String strSapPassword	= "";
		  String strUsrName 	= "";
		  String sapDefId		=  request.getParameter("sapDefId");
		  strSapDefId 			= sapDefId; 
		  String strSapHostName = "";
		  HashMap sapCredential	= null;
		  
		  LinkedHashMap sapMap	= wdmodel.getSapIntefaceMap();
		  Set sapIdSet			= sapMap.keySet();
		  Iterator sapIterator	= sapIdSet.iterator();
		  SAPInterface sap		=  null;
		  
		  // Takes the host of the first interface whose definition name equals sapDefId, ignoring
		  // case, and leaves the iterator just past it. If nothing matches, the host stays "" and
		  // sap holds the last entry, or null when the map is empty.
		  while (sapIterator.hasNext()) 
		  {
					sap = (SAPInterface) sapMap.get(sapIterator.next());
					if(sap.getStrSAPDefName().equalsIgnoreCase(sapDefId))
					{
							strSapHostName = sap.getStrSAPHostName();
							break;
					}
		  }
		  sapCredential			= wfsession.getSapCredential();
		  SapCredentialObj sapObj = null;
		  // In login mode a new credential object holding only the host name replaces any stored
		  // one for that host, and the map is written back to the session, so the lookup below
		  // finds an entry.
		  if(showSAPLogin)
		  {
					if(sapCredential == null)
						sapCredential = new HashMap();
					sapObj = new SapCredentialObj();
					sapObj.setSapHostName(strSapHostName);
					sapCredential.put(strSapHostName, sapObj);
					wfsession.setSapCredential(sapCredential);
		  }
		  // Without login mode and with no stored credential for this host, the SAP area is hidden
		  // and iframeString stays empty.
		  if(!showSAPLogin && (sapCredential == null || (sapCredential!=null && !sapCredential.containsKey(strSapHostName))))
			{
					sapDivVisbility = "display:none";
					return;
			}
		  // Once the return above has been passed, this condition always holds: either login mode
		  // is on or a stored entry for the host exists.
		  if(sapCredential!=null && sapCredential.containsKey(strSapHostName) || showSAPLogin )
		  {
					// The SAP area is set to inline only in login mode; otherwise its style stays
					// "", while the other area is always hidden.
					if(showSAPLogin)
					{
						sapDivVisbility = "display:inline";
					}					
					cGDivVisbility = "display:none";
					isSapDivVisible= true;
					sapObj			= (SapCredentialObj) sapCredential.get(strSapHostName);
					strSapPassword	= sapObj.getSapPassWord();
					strUsrName      = sapObj.getSapUserName();
					// This loop continues from where the first one stopped, so it only looks at
					// entries after the first match; if a later entry also matches, sap becomes
					// the last such entry.
					while (sapIterator.hasNext()) {
							SAPInterface sapTemp = (SAPInterface) sapMap.get(sapIterator.next());
							if(sapTemp.getStrSAPDefName().equalsIgnoreCase(sapDefId))
								sap = sapTemp;
					}
					if(sap!=null){
							String strProtocol = sap.getStrSAPProtocol();
							String strSAPITSFlag = sap.getStrSAPITSFlag();
							String strSAPHostName = sap.getStrSAPHostName();
							sap.getStrSAPInstance();
							String strSAPClient = sap.getStrSAPClient();
							int intSAPHttpPort = sap.getIntSAPHttpPort();
							String strPassword  = "";
							String strUserName 	= "";
							if(isSapDivVisible)
							{
									strPassword = strSapPassword;
									String encPassword = strSapPassword;
									try{
											// If encoding fails, the raw password is used
											// unchanged; the user name is never encoded.
											encPassword = URLEncoder.encode(encPassword, strEncoding);
									}catch(Exception ex){}
									strUserName = strUsrName;
									if (strSAPITSFlag.equalsIgnoreCase("E"))
									{
											if(showSAPLogin)
													iframeString = strProtocol + "://" + strSAPHostName + ":" + intSAPHttpPort
																	 + "/sap/bc/gui/sap/its/webgui/!?sap-client=" + strSAPClient;
											else
													iframeString = strProtocol + "://" + strSAPHostName + ":" + intSAPHttpPort
																	 + "/sap/bc/gui/sap/its/webgui/!?sap-client=" + strSAPClient + "&sap-user=" + strUsrName + "&sap-password="
																	 + encPassword;
									}
									else{
											if(showSAPLogin)
													iframeString = strProtocol + "://" + strSAPHostName + ":" + intSAPHttpPort
																	 + "/scripts/wgate/webgui/!?~client=" + strSAPClient
																	 + "&language="
																	 + sap.getStrSAPLanguage();
											else
													iframeString = strProtocol + "://" + strSAPHostName + ":" + intSAPHttpPort
																	 + "/scripts/wgate/webgui/!?~client=" + strSAPClient + "&~login=" + strUsrName + "&~password="
																	 + encPassword + "&language="
																	 + sap.getStrSAPLanguage();
									}
							}
									  
							LinkedHashMap variableIdMap = wdmodel.getVariableIdMap();

							// resolve the transaction code from a dynamic constant, a constant or a variable
							String strTCodeVal="";
							// Type "F" reads a dynamic constant named by the code, type "C" or an
							// empty type uses the code as written, and any other type reads the
							// work item variable keyed "varId#fieldId".
							if(sap.getStrSAPTCodeType().length()>0)
							{
									if(sap.getStrSAPTCodeType().equalsIgnoreCase("F"))
									{
											strTCodeVal = ((WFDynamicConstant) wdmodel.getDynamicConstantMap().get(sap.getStrSAPTCode())).getConstantValue();
									}
									else if(sap.getStrSAPTCodeType().equalsIgnoreCase("C"))
										strTCodeVal = sap.getStrSAPTCode();
									else
									{
										WorkdeskAttribute wa=null;
										try
										{
											// A missing variable makes wa null, so getValue
											// throws. The catch then marks the response as failed,
											// completes it, and returns with iframeString holding
											// only the base address.
											wa = (WorkdeskAttribute)variableIdMap.get( sap.getStrSAPTCodeVarId()+"#"+sap.getStrSAPTCodeVarFieldId());
											strTCodeVal= wa.getValue();
										}
										catch(Exception ex)
										{
											response.setHeader( "CallStatus", "failure");
											response.setHeader( "ErrorMessage", WDUtility.GetRSBMessage("ADMIN_ERROR_MSG","WDGEN"));
											getFacesContext().responseComplete();
											return;
										}
									}
							}
							else						
										strTCodeVal = sap.getStrSAPTCode();
										
							// For example, code VA03 with one mapped field VBELN=42 becomes
							// "&~transaction=*VA03 VBELN=42;", and the last ";" is removed below.
							// With no mapped fields the trailing space after the code stays.
							String strTransaction="&~transaction=*"+ strTCodeVal + " ";
									  
									  //SAP data mapping from hashmap
									  
									LinkedHashMap SapDataMap = sap.getSapDataMap();
									Set keySet = SapDataMap.keySet();
									Iterator DataMapIterator = keySet.iterator();
									
									// Each field follows the same F, C or variable rule as the
									// transaction code. A missing constant gives an empty value, a
									// missing variable gives an empty value, and only variable
									// values are URL-encoded, as UTF-8.
									while(DataMapIterator.hasNext()){
											SAPDataObject dataObj = (SAPDataObject)SapDataMap.get((String)DataMapIterator.next());
											if(dataObj.getStrMappedFieldType().equalsIgnoreCase("F")){
												Object object = wdmodel.getDynamicConstantMap().get(dataObj.getStrMappedField());
												String strConstVal = "";
												if(object!=null)
												strConstVal = ((WFDynamicConstant)object).getConstantValue();
												strTransaction = strTransaction +dataObj.getStrSAPFieldName()+"="+strConstVal+";";
											}else if(dataObj.getStrMappedFieldType().equalsIgnoreCase("C")){
												String strConstVal = dataObj.getStrMappedField();
												strTransaction = strTransaction +dataObj.getStrSAPFieldName()+"="+strConstVal+";";
											}else{
											WorkdeskAttribute wa=null;
											String sapParamValue="";
											try
											{
											wa = (WorkdeskAttribute)variableIdMap.get( dataObj.getIntVariableId()+"#"+dataObj.getVariableFieldId());
											if ( wa != null)
											{
												sapParamValue= wa.getValue();
												if(wa.getVarType().equals("8")){
													// For variables of type "8", the value is
													// reformatted into the pattern held by the
													// CONST_SAP_DATE_FORMAT constant, but only when that
													// constant exists.
													WFDynamicConstant dtDynamic =(WFDynamicConstant) wdmodel.getDynamicConstantMap().get("CONST_SAP_DATE_FORMAT");
													if(dtDynamic != null){
														String dtFormat = dtDynamic.getConstantValue();
														// Values of non-system variables are first converted
														// from the user's date format to the stored form
														// that is parsed below.
														if(!wa.isSysVariable())
														{
															sapParamValue=	WDUtility.dateLocaltoDb(sapParamValue,strDateFormat,"/");
														}
														DateFormat dbformatter = new SimpleDateFormat("yyyy-MM-dd");
														// A space in the value means a time part is present,
														// so the longer parse pattern is used.
														if(sapParamValue.indexOf(" ") != -1)
															dbformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
														DateFormat formatter = new SimpleDateFormat(dtFormat);
														// If parsing fails, the value is kept as it was.
														try {
																Date dbDate = dbformatter.parse(sapParamValue);
																sapParamValue = formatter.format(dbDate);
															}
														catch (ParseException pe) {
														 }
													}
												}
											}
										} 
										catch (Exception ex) {
											response.setHeader("CallStatus", "failure");
											response.setHeader("ErrorMessage", WDUtility.GetRSBMessage("ADMIN_ERROR_MSG", "WDGEN"));
											getFacesContext().responseComplete();
											return;
										}

										strTransaction = strTransaction +dataObj.getStrSAPFieldName()+"="+WDUtility.encode("UTF-8", sapParamValue)+";";
									  }
								  }
									  //remove last ;
									  if(strTransaction.indexOf(";")!=-1){		  
										strTransaction = strTransaction.substring(0,strTransaction.length()-1);
									  }
									   
									  iframeString= iframeString +strTransaction;
						
						}
					
		  }
		  
		 }
			
			
		public String getStrCompId() {
			// Spaces in the definition id are replaced with the resource separator SEPERATOR4;
			// strSapDefId must already be set by getStrSapDefId or getM_strInit.
			strCompId = strSapDefId.replaceAll(" ", genRSB.getString("SEPERATOR4"));
			return strCompId;
		}
		public void setStrCompId(String strCompId) {
			this.strCompId = strCompId;
		}
		public String getHeight() {
			// The height is read from the request parameter only while it is null or empty, and is
			// then kept on the bean.
			if(height==null || height.equals(""))
			{
					FacesContext context=FacesContext.getCurrentInstance();
				   HttpServletRequest request  =(HttpServletRequest)context.getExternalContext().getRequest();
				   height=request.getParameter("height");
			}
			return height;
		}
		public void setHeight(String height) {
			this.height = height;
		}

		/**
		 * Read for its side effect only: it sets strSapDefId and strCompId from the request
		 * without running createSAPView, and it returns "" so nothing is rendered.
		 */
		public String getM_strInit() {
			HttpServletRequest request  =getRequest();
			strSapDefId 		=  request.getParameter("sapDefId");
			String strSeperator	= genRSB.getString("SEPERATOR4");
			strCompId           = strSapDefId.replaceAll(" ", strSeperator);
			return "";
		}

		public void setM_strInit(String m_strInit) {
			this.m_strInit = m_strInit;
		}
}
