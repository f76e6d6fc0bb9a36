package com.garlevel.wfdesktop.components.adminoptions;

import ISPack.CPISReportTxn;
import ISPack.ISUtil.JPISException;

import Jdts.DataObject.JPDBISAddress;
import Jdts.DataObject.JPDBISVolume;
import Jdts.DataObject.JPDBInteger;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFGeneral;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * One instance lives as long as the page's view, so m_strAction, the site and vol maps and the
 * select lists carry over between postbacks of the same view.
 */
@ManagedBean
@ViewScoped
public class WDExportcabinet implements Serializable 
{
	
	
	/**
	 * Resolved from the #{wDSession} expression in getM_strInit unless set through
	 * setM_objSession. Every server call takes the cabinet name, session id, server IP and port
	 * from it, so those calls need it set first.
	 */
	private  WDSession  	 m_objSession;
	/**
	 * Target application server address, typed in the form or loaded from the saved settings.
	 * getCabinetList parses the port as an int, while the site and volume queries parse it as a
	 * short.
	 */
	private String m_strIp="";
	private String m_strPort="";
	/**
	 * Select items for the site and volume drop-downs, replaced by getSiteVolList and setVol.
	 */
	private ArrayList m_siteList=new ArrayList();
	private ArrayList m_volumeList=new ArrayList();
	private String m_strInit="";
	private boolean 	m_bError=false;
	private String 	m_strErrorMessage="";
	private String 	m_strWebServerIp="";
	private String 	m_strWebServerPort="";
	/**
	 * Select items for the target cabinet drop-down, rebuilt by parseXML_WFGetListOfCabinets and
	 * WFGetExportCabinetInfo.
	 */
	private ArrayList 	m_arrTempCl=new ArrayList();
	private String 		m_strBeanEncoding="";
	private String 			m_strCabName="";
	private String 			m_strDBType="";
	/**
	 * Y or N from the form. It is sent as KeepSourceIS and IsSourceIS and is overwritten with the
	 * raw value from the server's reply whenever the settings load.
	 */
	private String 			m_strKeepSourceIS="N";
	private boolean 		m_bKeepSourceIS=false;
	private boolean             m_bIsSameIS=false;
	private String 			m_strSelVolName="";
	private String 			m_strSelSite="";
	private String 			m_strSourceDBUser;
	private String 			m_strSourceDBPassword;
	private String 			m_strTargetDBUser;
	private String 			m_strTargetDBPassword;
	/**
	 * Render flags read by the page: this one shows the cabinet section and the next one the site
	 * and volume section. Most actions set both, and a successful save or delete clears both.
	 */
	private boolean 	m_bRenderFlagforcablist=false;
	private boolean 	m_bRenderFlagforsitevollist = false;
	private String 	m_strTargetUserName="";
	private String 	m_strTargetUserPassword="";
	
	private String operation="";
	private boolean 	m_bsucces;
	/**
	 * Maps each listed site path to its numeric id as text. Entries are only ever added, so names
	 * from earlier lookups stay mapped for the life of the view.
	 */
	HashMap site=new HashMap();
	/**
	 * Maps each listed volume name to its numeric id as text, filled and kept the same way as
	 * site.
	 */
	HashMap vol=new HashMap();
	private String 	m_strSuccesMessage="";
	/**
	 * Set when the site query returns no sites, with m_strsiteMessagge holding the bundle text
	 * shown for it.
	 */
	private boolean 	m_bsiteNotExit=false;
	private String 	m_strsiteMessagge="";	
	/**
	 * When this equals S, getM_strInit skips the automatic save even if an operation is pending.
	 */
	private String 	m_strTempOperation="";
	private String                 m_strAppServerType="";
	private  ArrayList  m_arrServerTypeList=new ArrayList();	
	/**
	 * IsSameIS configuration value for the current cabinet, defaulting to N, loaded in
	 * getM_strInit and read by isM_bIsSameIS.
	 */
	private String m_strIsSameIs="N";
	/**
	 * 0 until getM_strInit has run once for this bean, then 1, so request reading and server calls
	 * happen on the first render only.
	 */
	private int m_strAction = 0;
	/**
	 * JSF reads this property while rendering, and the first read does the page's setup: it
	 * resolves the session bean, reads the IsSameIS setting, the posted cabinet, IP and port, and
	 * the server types, then saves a pending operation or loads the stored settings. It returns
	 * m_strInit, which nothing here changes.
	 */
	public	String	getM_strInit()	throws Exception
	{
		if(m_strAction != 1)
		{
			FacesContext context = FacesContext.getCurrentInstance();
		    HttpServletRequest req = (HttpServletRequest) context.getExternalContext().getRequest();
		    // Must come before the IsSameIS lookup and any server call, since they all read this
		    // session.
		    m_objSession = (WDSession)  FacesContext.getCurrentInstance().getApplication ().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
		    m_strIsSameIs =  WDCabinetList.getConfValue(m_objSession.getM_objCabinetInfo().getM_strCabinetName(), "IsSameIS", "N");
		    // These parameters are null when the request does not carry the cabform fields.
		    m_strCabName = req.getParameter("cabform:cmbcabname");
		    m_strIp    		=  req.getParameter("cabform:txtIp");
		    m_strPort = req.getParameter("cabform:txtPort");
		    m_arrServerTypeList	= getSupportedAppServerType();
		    if(null!=this.operation)
		    {
		    	if((operation.equalsIgnoreCase("D") || operation.equalsIgnoreCase("I") || operation.equalsIgnoreCase("U")) && !m_strTempOperation.equalsIgnoreCase("S"))
		    	{
		    		save();
		    	}
		    	if(!operation.equalsIgnoreCase("D") || !operation.equalsIgnoreCase("U"))
		    	{
		    		// With no posted cabinet name, the stored settings are loaded to fill the
		    		// form.
		    		if(m_strCabName==null)
		    		{
		    			WFGetExportCabinetInfo();
		    		}
		    	}
		    }
			m_strAction = 1;
		}
		return m_strInit;
	}
	
	/**
	 * Lists the target server's cabinets and, when one of the same database type exists, loads the
	 * sites and volumes of the first one. The site and volume section is flagged for rendering
	 * before any call. getCabinetList catches its own errors and returns an empty name, so this
	 * catch only sees failures from setSiteVol.
	 */
	public String connect()
	{
		m_bRenderFlagforsitevollist = true;
		m_bsucces=false;
		m_strSuccesMessage = "";
		try
		{
			
			String strCabinetName = getCabinetList(null);				
			if (!strCabinetName.equals(""))
			{
				m_bError = false;
				m_strErrorMessage = "";
				m_bRenderFlagforsitevollist = true;
				setSiteVol(strCabinetName);
			}
		}
		catch(Exception iexp)
		{
			m_strErrorMessage = WDUtility.GetRSBMessage("IO_ERR_CONNECTING_JTS", "WDGEN");				
			iexp.printStackTrace();
			m_bError=true;		
		}	
		return "";
	}
	/**
	 * Sends NGOGetListOfCabinets to m_strIp and m_strPort using the chosen server type. It returns
	 * the first matching cabinet name when cabName is null; it returns an empty string when
	 * cabName is given or when anything fails.
	 */
	public String getCabinetList(String cabName)
	{
		String strXml = "";
		String outputXml = "";
		String strCabinetName = "";
		strXml="<?xml version='1.0'?><NGOGetListOfCabinets_Input><Option>NGOGetListOfCabinets</Option></NGOGetListOfCabinets_Input>";
		try
		{
			
			// Trimming writes back to the fields, so later queries and the saved settings use the
			// trimmed address.
			m_strIp = m_strIp.trim();
			m_strPort = m_strPort.trim();
			// A non-numeric port throws NumberFormatException, which the catch below turns into
			// the connection error with the cabinet list hidden.
			int tempPort = Integer.parseInt(m_strPort);
			outputXml = WFCallBroker.execute(strXml, m_strIp, tempPort,m_strAppServerType);			
			strCabinetName = parseXML_WFGetListOfCabinets(outputXml,cabName);
					
		}
		catch(Exception ex)
		{
			m_strErrorMessage = WDUtility.GetRSBMessage("IO_ERR_CONNECTING_JTS", "WDGEN");		
			m_bRenderFlagforcablist = false;
			m_bError = true;
			
		}
		return strCabinetName;
	}
	/**
	 * Saves the export settings. With a target DB user, it logs into the target cabinet as the
	 * separate target user, checks for source-cabinet info on the target server and writes it if
	 * absent, then writes the export settings with the current session. Without one it hands off
	 * to save1.
	 */
	public void save() 
	{
		m_bsucces=false;
		m_bError=false;
		m_strErrorMessage="";
		m_strSuccesMessage="";
		int nMainCode = 0;
		
		// A non-empty target DB user selects the full path with the target login; otherwise only
		// the export settings are written.
		if(null!=m_strTargetDBUser && !m_strTargetDBUser.equalsIgnoreCase(""))
		{
			// Declared outside the try so the finally block can end the target session after any
			// later return or exception once login succeeded.
			String strTargetSessionId = null;
			try
			{
			
				// the target cabinet must be logged into with a user other than the current one
				if(m_strTargetUserName.equalsIgnoreCase( m_objSession.getM_objUserInfo().getM_strUserName()))
				{
					m_bError = true;
					m_strErrorMessage = WDUtility.GetRSBMessage("SPECIFY_ANOTHER_USER", "WDERROR");
					return;				
				}
				String inputXML = null;
				// The WMConnect request goes to the current session's server, naming the target
				// cabinet in EngineName and the target user's credentials.
				inputXML = generateXML_WMConnect(m_strCabName, m_strTargetUserName, m_strTargetUserPassword);
					
					String strOutputXml = WFCallBroker.execute(inputXML,  getM_objSession().getM_objCabinetInfo ().getM_strServerIP (), Integer.parseInt( getM_objSession().getM_objCabinetInfo ().getM_strServerPort ()));//pass server ip and port
					WDCallStatus objStatus = new WDCallStatus();
					objStatus.populateCallStatus(strOutputXml);
					WDParser xmlResponse = new WDParser();
					xmlResponse.SetInputXML(strOutputXml);
					// Both sections are flagged before the login result is checked, so a failed
					// login still shows the filled form with its error.
					m_bRenderFlagforcablist=true;
					m_bRenderFlagforsitevollist=true;
					if (objStatus.getM_iMainCode() != 0)
					{
						m_bError = true;
						m_strErrorMessage = objStatus.getM_strErrorMsg();
						return;
					}
					strTargetSessionId = xmlResponse.GetValueOf("SessionID");
					int port=0;		
					// The target application server port is checked separately so a bad value gets
					// its own message instead of the connection error.
					try
					{
						port=Integer.parseInt(m_strPort);
					}
					catch(NumberFormatException ne)
					{
						m_bError = true;
						m_strErrorMessage = WDUtility.GetRSBMessage("INVALID_PORT", "WDERROR");
						return;					
					}
					// Asks the target application server, using the current user's session,
					// whether source-cabinet info exists for the current cabinet.
					String strOutXml = WFGeneral.WFGetSourceCabinetInfo(m_strIp,port,0,m_objSession.getM_objCabinetInfo().getM_strCabinetName(),m_objSession.getM_objUserInfo().getM_strSessionId());
					WDParser xmlSourceCabInfo = new WDParser();
					xmlSourceCabInfo.SetInputXML(strOutXml);					
					// A MainCode that is not a number makes parseInt throw, which the outer catch
					// reports as a connection error.
					int mainCode = Integer.parseInt(xmlSourceCabInfo.GetValueOf("MainCode"));
					// Any nonzero code writes the source information into the target cabinet under
					// the target session. Only an exception in that call, signalled through
					// m_bError, stops the save.
					if(mainCode!=0)
					{
						WFSetSourceCabinetInfo(xmlResponse.GetValueOf("SessionId"));
						if(m_bError)
							return;
						
					}
					String sExportXml = "";
					// Written to the current cabinet with the current session. m_bError is set
					// only when the call itself threw, so the reply's own code is checked next.
					sExportXml = WFSetExportCabinetInfo();
					if(m_bError)
						return;
					WDCallStatus sExportXmlStatus = new WDCallStatus();
					sExportXmlStatus.populateCallStatus(sExportXml);
					int nPurgeMainCode = sExportXmlStatus.getM_iMainCode();
					
					if (nPurgeMainCode != 0)
					{
						m_bError = true;
						m_strErrorMessage = sExportXmlStatus.getM_strDescription();
						// Falls back to the error message when the reply carries no description.
						if (m_strErrorMessage == null || m_strErrorMessage.equals("") || m_strErrorMessage.length() < 0)
							m_strErrorMessage = sExportXmlStatus.getM_strErrorMsg();
						return;
					} 
					// A delete clears the address, credentials, web server and target user fields
					// so the form starts empty, and clears operation as well.
					if(operation.equalsIgnoreCase("D"))
					{
						m_bsucces = true;
						m_strSuccesMessage = WDUtility.GetRSBMessage("EXPORT_INFO_DELETE_SUCCESS", "WDGEN");
						m_bRenderFlagforcablist = false;
						m_bRenderFlagforsitevollist = false;
						m_strIp = "";
						m_strPort = "";
						operation ="";
						m_strSourceDBUser="";
						m_strSourceDBPassword="";
						m_strTargetDBUser="";
						m_strTargetDBPassword="";
						m_strWebServerIp = "";
						m_strWebServerPort = "";
						m_strTargetUserName="";
						m_strTargetUserPassword="";
					} 
					else if(!m_bError)
					{
						// After a save the stored settings are reloaded so the form shows what the
						// server now holds. A failure there is ignored and the success message
						// stays.
						m_bsucces = true;
						m_strSuccesMessage = WDUtility.GetRSBMessage("EXPORT_INFO_SAVE_SUCCESS", "WDGEN");
						m_bRenderFlagforcablist = false;
						m_bRenderFlagforsitevollist = false;
						try
						{
							WFGetExportCabinetInfo();
						}
						catch(Exception e)
						{
							
						}
					}
			}
			catch(Exception ex)
			{
				// Any exception here, including an unparsable session server port, replaces the
				// message with the connection error.
				m_bError = true;
				m_strErrorMessage = WDUtility.GetRSBMessage("IO_ERR_CONNECTING_JTS", "WDGEN");
			}
			finally
			{
				// Runs only when login returned a session id. Disconnect failures are only logged,
				// so they never replace the save's result.
				if(strTargetSessionId != null)
				{
					try
					{
						WFCallBroker.execute(generateXML_WMDisConnect(m_strCabName, strTargetSessionId), getM_objSession().getM_objCabinetInfo ().getM_strServerIP (), Integer.parseInt( getM_objSession().getM_objCabinetInfo ().getM_strServerPort ()));
					}
					catch(Exception e)
					{
						WDUtility.printErr(e.getMessage(), e);
					}
				}
			}
		}
		else
		{
			save1();
		}
		return;
	}
	
	
	/**
	 * Writes the export settings with the current session only, skipping the target login and
	 * source-cabinet steps, and reports through the same fields as save. On success it reloads
	 * only the source-cabinet part of the stored settings.
	 */
	public String save1() {
		m_bsucces=false;
		m_bError=false;
		m_strErrorMessage="";
		m_strSuccesMessage="";
		// Both sections are flagged for rendering first so they stay visible when the call fails.
		m_bRenderFlagforcablist=true;
		m_bRenderFlagforsitevollist=true;
			String sExportXml = "";
			sExportXml = WFSetExportCabinetInfo();
			if(m_bError)
				return "";
			WDCallStatus sExportXmlStatus = new WDCallStatus();
			sExportXmlStatus.populateCallStatus(sExportXml);
			int nPurgeMainCode = sExportXmlStatus.getM_iMainCode();
			
			if (nPurgeMainCode != 0)
			{
				m_bError = true;
				m_strErrorMessage = sExportXmlStatus.getM_strDescription();
				if (m_strErrorMessage == null || m_strErrorMessage.equalsIgnoreCase("") || m_strErrorMessage.length() < 0)
					m_strErrorMessage = sExportXmlStatus.getM_strErrorMsg();
				return "";
			} 
			// A delete clears the same address, credential and web server fields as in save.
			if(operation.equalsIgnoreCase("D"))
			{
				m_bsucces = true;
				m_strSuccesMessage = WDUtility.GetRSBMessage("EXPORT_INFO_DELETE_SUCCESS", "WDGEN");
				m_bRenderFlagforcablist = false;
				m_bRenderFlagforsitevollist = false;
				m_strIp = "";
				m_strPort = "";
				operation ="";
				m_strSourceDBUser="";
				m_strSourceDBPassword="";
				m_strTargetDBUser="";
				m_strTargetDBPassword="";
				m_strWebServerIp = "";
				m_strWebServerPort = "";
				m_strTargetUserName="";
				m_strTargetUserPassword="";
			} 
			else if(!m_bError)
			{
				m_bsucces = true;
				m_strSuccesMessage = WDUtility.GetRSBMessage("EXPORT_INFO_SAVE_SUCCESS", "WDGEN");
				m_bRenderFlagforcablist = false;
				m_bRenderFlagforsitevollist = false;
				try
				{
					WFGetSourceCabinetInfo();
				}
				catch(Exception e)
				{
					
				}
			}
		
		return "";
	}
	
	/**
	 * Sends the WFGetExportCabinetInfo request for the current cabinet and reads only the
	 * SourceCabinet part of the reply: the keep-source flag and the source DB credentials. Code 0
	 * sets operation to U. Code 18 leaves every field and the error flag as they were. Any other
	 * code stores the error message.
	 */
	public void WFGetSourceCabinetInfo() throws Exception
	{
		WFInputXml wfInputXml	=	new WFInputXml();
		wfInputXml.appendStartCallName			("WFGetExportCabinetInfo", "Input");
		wfInputXml.appendTagAndValue			("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue			("SessionID", m_objSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendEndCallName			("WFGetExportCabinetInfo", "Input");
		String strOutputXml		=	WFCallBroker.execute(wfInputXml.toString(),
																	getM_objSession().getM_objCabinetInfo ().getM_strServerIP (), 
																	Integer.parseInt( getM_objSession().getM_objCabinetInfo ().getM_strServerPort ()));
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(strOutputXml);
		WDParser parser=new WDParser(strOutputXml);
		String sSourceInfo="";
		if(objStatus.getM_iMainCode()==0)
		{
			operation="U";
			m_bError=false;
			// Reads the keep-source value held before this reply, since it is overwritten just
			// below.
			if(m_strKeepSourceIS.equalsIgnoreCase("N"))
				m_bRenderFlagforsitevollist=true;
			m_arrTempCl=new ArrayList();
			sSourceInfo=parser.GetStringValueOf("SourceCabinet", "", true);
			WFXmlResponse sourceDBXmlResponse = new WFXmlResponse(sSourceInfo);
			m_strKeepSourceIS=sourceDBXmlResponse.getVal("KeepSourceIS");
			// A missing KeepSourceIS counts as keep: null or the text null gives true, Y gives
			// true, anything else false. m_strKeepSourceIS keeps the raw value.
			if(m_strKeepSourceIS==null||m_strKeepSourceIS.equalsIgnoreCase("null"))
				m_bKeepSourceIS=true;
			else if(m_strKeepSourceIS.equalsIgnoreCase("Y"))
				m_bKeepSourceIS=true;
			else 
				m_bKeepSourceIS=false;
			m_strSourceDBUser=sourceDBXmlResponse.getVal("DBUser");
			m_strSourceDBPassword=sourceDBXmlResponse.getVal("DBPassword");
			// A missing password becomes an empty string so the form field shows nothing rather
			// than null.
			if(m_strSourceDBPassword==null||m_strSourceDBPassword.equalsIgnoreCase("null"))
				m_strSourceDBPassword="";
		}
		else if(objStatus.getM_iMainCode()!=18)
		{
			// Code 18 falls through without any change.
			m_strErrorMessage = objStatus.getM_strErrorMsg();
			m_bError=true;
			}
		}
	/**
	 * Rebuilds m_arrTempCl from a cabinet-list reply, keeping only cabinets whose DatabaseType
	 * equals the current cabinet's, ignoring case. With cabName given, it goes first and is not
	 * repeated; for example, matching A, B, C with cabName B gives B, A, C, and an empty string is
	 * returned. With null, server order is kept and the first matching name is returned.
	 */
	private String parseXML_WFGetListOfCabinets(String outXml,String cabName)
	{
		// The list is cleared in place, so items a caller just added to it are lost.
		if(null!=m_arrTempCl)
				m_arrTempCl.clear();
		
			WDCallStatus objStatus = new WDCallStatus();
			WDParser parser = new WDParser();
			objStatus.populateCallStatus(outXml);//call status
			parser.SetInputXML(outXml);
			String strSubXml ="";
			String strTempName = "";
			String strCabinetName = "";
			int icabCount=0;
			if(objStatus.getM_iMainCode() == 0)
			{					
				// The count covers every CabinetStructure in the reply; zero hides the cabinet
				// list without setting an error.
				icabCount=parser.GetNoOfFields("CabinetStructure",0,outXml.length());
				if(icabCount>0)
				{
					m_bRenderFlagforcablist = true;
					
					// Encoding is read once from the whole reply. When it is empty or the text
					// null, the loop replaces it with the bundle default.
					m_strBeanEncoding=parser.GetStringValueOf("Encoding","",true);
					int intCount = 0;
					// GetFirstValueOf and then GetNextValueOf walk the entries through the
					// parser's cursor, so the first call must precede the others.
					for(int iCount=0;iCount<icabCount;iCount++)
					{
						if(iCount==0)
						{
							strSubXml= parser.GetFirstValueOf("CabinetStructure",0);
						}
						else
						{
							strSubXml= parser.GetNextValueOf("CabinetStructure");
						}
						
						
						WDParser subParser	= new WDParser(strSubXml);
						if(m_strBeanEncoding.equalsIgnoreCase("") || m_strBeanEncoding == null ||m_strBeanEncoding.equalsIgnoreCase("null"))
						{
							m_strBeanEncoding = WDUtility.GetRSBMessage("Encoding",  "WDGEN");
							
						}
						strTempName=subParser.GetStringValueOf("CabinetName", "", true);
						// Overwritten for every entry, so it ends up holding the type of the last
						// cabinet in the reply, whether or not that cabinet matched.
						m_strDBType=subParser.GetStringValueOf("DatabaseType","",true);
						String strCabType=subParser.GetStringValueOf("DatabaseType","",true);
						String cabType = m_objSession.getM_objCabinetInfo().getM_strDBType();
						// only cabinets of the same database type as the current one are listed
						if(cabType.equalsIgnoreCase(strCabType))
						{
							if(cabName != null)
							{
								// intCount counts matching cabinets only, so the given name is
								// added exactly once, before the first match.
								if(intCount == 0)
								{
									m_strCabName = cabName;
									m_arrTempCl.add(new SelectItem(cabName,cabName,""));
								}
							
								if(!cabName.equalsIgnoreCase(strTempName))
								{
									m_arrTempCl.add(new SelectItem(strTempName, strTempName, ""));
								}
							}
							else
							{
								if(intCount == 0)
									strCabinetName = strTempName;
								m_arrTempCl.add(new SelectItem(strTempName, strTempName, ""));
							}
							intCount++;
						}
					}
				}
				else
				{
					m_bRenderFlagforcablist = false;
				}
					
			}
			else
			{
				m_bError=true;
				m_bRenderFlagforcablist=false;
				m_strErrorMessage = objStatus.getM_strDescription();
			}
			return strCabinetName;
		
	}
	
	/**
	 * Loads the stored export settings of the current cabinet and fills the form from them: source
	 * credentials and keep-source flag, target credentials, web server and application server
	 * address, and target cabinet name. When a target DB user is stored, it also queries the
	 * target server so the cabinet, site and volume lists show the saved choices. Code 18 changes
	 * nothing; other nonzero codes store the error.
	 */
	public void  WFGetExportCabinetInfo() throws Exception
	{
		WFInputXml wfInputXml	=	new WFInputXml();
		
				wfInputXml.appendStartCallName("WFGetExportCabinetInfo", "Input");
				wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
				wfInputXml.appendTagAndValue("SessionID", m_objSession.getM_objUserInfo().getM_strSessionId());
		
				wfInputXml.appendEndCallName("WFGetExportCabinetInfo", "Input");
				String strOutputXml = WFCallBroker.execute(wfInputXml.toString(),
                		getM_objSession().getM_objCabinetInfo ().getM_strServerIP (), 
	                    Integer.parseInt( getM_objSession().getM_objCabinetInfo ().getM_strServerPort ()));
				 
				WDCallStatus objStatus = new WDCallStatus();
				objStatus.populateCallStatus(strOutputXml);
				WDParser parser=new WDParser(strOutputXml);
				String sSourceInfo="";
				String sTargetInfo="";
				if(objStatus.getM_iMainCode()==0)
				{
					// Existing settings switch the pending operation to U, so the next save sends
					// it.
					operation="U";
					m_bError=false;
					m_strErrorMessage="";
					if(m_strKeepSourceIS.equalsIgnoreCase("N"))
						m_bRenderFlagforsitevollist=true;
					m_arrTempCl=new ArrayList();
					sSourceInfo=parser.GetStringValueOf("SourceCabinet", "", true);
					
					WFXmlResponse sourceDBXmlResponse = new WFXmlResponse(sSourceInfo);
					m_strKeepSourceIS=sourceDBXmlResponse.getVal("KeepSourceIS");
					if(m_strKeepSourceIS==null||m_strKeepSourceIS.equalsIgnoreCase("null"))
						m_bKeepSourceIS=true;
					else if(m_strKeepSourceIS.equalsIgnoreCase("Y"))
						m_bKeepSourceIS=true;
					else 
						m_bKeepSourceIS=false;
					m_strSourceDBUser=sourceDBXmlResponse.getVal("DBUser");
					m_strSourceDBPassword=sourceDBXmlResponse.getVal("DBPassword");
					if(m_strSourceDBPassword==null||m_strSourceDBPassword.equalsIgnoreCase("null"))
						m_strSourceDBPassword="";
					sTargetInfo=parser.GetStringValueOf("TargetCabinet", "", true);
					WFXmlResponse targetDBXmlResponse = new WFXmlResponse(sTargetInfo);
					m_strTargetDBUser=targetDBXmlResponse.getVal("DBUser");
					m_strTargetDBPassword=targetDBXmlResponse.getVal("DBPassword");
					if(m_strTargetDBPassword == null || m_strTargetDBPassword.equalsIgnoreCase("null"))
						m_strTargetDBPassword="";
					String m_strWebServerInfo=targetDBXmlResponse.getVal("WebServerInfo");
					// WebServerInfo is split at the first colon; for example, web1:8080 gives web1
					// and 8080. Without a colon, the web server fields keep their earlier values.
					if(m_strWebServerInfo.indexOf(":")!=-1)
					{
						m_strWebServerIp=m_strWebServerInfo.substring(0, m_strWebServerInfo.indexOf(":"));
						m_strWebServerPort=m_strWebServerInfo.substring(m_strWebServerInfo.indexOf(":")+1);
					}
					
					m_strIp=targetDBXmlResponse.getVal("AppServerIP");
					m_strPort=targetDBXmlResponse.getVal("AppServerPort");
					m_bRenderFlagforcablist=true;
					m_strCabName=targetDBXmlResponse.getVal("EngineName");
					// The saved cabinet alone fills the list here. getCabinetList below clears the
					// list and rebuilds it with that cabinet first.
					m_arrTempCl.add(new SelectItem(m_strCabName, m_strCabName, ""));
					String strSiteId = targetDBXmlResponse.getVal("SiteId");
					String strVolId = targetDBXmlResponse.getVal("VolumeId");
					// Without a stored target DB user the target server is not queried, so the
					// cabinet list holds only the saved cabinet and the site and volume lists are
					// left as they were.
					if(m_strTargetDBUser != null && !m_strTargetDBUser.equals(""))	
					{
						getCabinetList(m_strCabName);
						getSiteVolList(m_strCabName,strSiteId,strVolId);
					}
				}
				else if(objStatus.getM_iMainCode()!=18)
				{
					m_strErrorMessage = objStatus.getM_strErrorMsg();
					m_bError=true;
				}
	}
	
	/**
	 * Queries the target server for the cabinet's sites and volumes and rebuilds m_siteList and
	 * m_volumeList, recording name-to-id pairs in site and vol. Query failures are only logged and
	 * leave the vectors empty, which then sets m_bsiteNotExit with its message.
	 */
	public void getSiteVolList(String cabinetName, String strSiteId,String strVolId)
	{
		
		m_bError=false;
		m_strErrorMessage="";
		HttpSession session = null;
		FacesContext context = FacesContext.getCurrentInstance();
		session = (HttpSession) context.getExternalContext().getSession(false);
		Map bundleGen = (Map) session.getAttribute("WDGEN");	
		Vector siteList=new Vector();
		Vector volList=new Vector();	
		JPDBInteger NoOfvolumes =new JPDBInteger();
		JPDBInteger NoOfSites=new JPDBInteger();
		int intNumber=0;
		String strSiteName="";
		short siteId=0;
		try
		{
			// The port is parsed as a short, so a port above 32767 throws. It is caught below and
			// leaves both vectors empty; for example, 40000 ends in the no-site message.
			CPISReportTxn.GetSitesList_MT(null,m_strIp, Short.parseShort(m_strPort), cabinetName, NoOfSites, siteList, intNumber);
			CPISReportTxn.GetVolumesList_MT(null,m_strIp, Short.parseShort(m_strPort), cabinetName, NoOfvolumes, volList);
		}
		catch(JPISException e)
		{	
			WDUtility.printErr(new Date()+"\r\nJPISException "+e.m_strMsg +"\r\n", cabinetName);
		}
		catch(Exception ge)
		{
			WDUtility.printErr(new Date()+"\r\nException "+ge.getMessage() +"\r\n", cabinetName);
		}
		Enumeration enumSite=siteList.elements();
		Enumeration enumVol=volList.elements();	
		m_bsiteNotExit = false;
		m_bRenderFlagforsitevollist=true;
		m_bRenderFlagforcablist=true;	
		int i=0;	
		short tempSiteid=0;
		int counter=0;
		// with a saved site only that site and its saved volume are listed, otherwise all sites and the first site's volumes
		if(strSiteId.length() >=1)
		{	
			// In this branch the site list is emptied even when no site comes back.
			setM_siteList(new ArrayList());
			if(enumSite.hasMoreElements())
			{	
				// The enumeration only drives the loop; entries are read by index from the vector,
				// so nextElement and the index increment must stay in step.
				while(enumSite.hasMoreElements())
				{	
					strSiteName=((JPDBISAddress)siteList.elementAt(i)).m_strPath;
					siteId=((JPDBISAddress)siteList.elementAt(i)).m_nId;
					
					if(i==0 && strSiteId.equals(""))
					{
							strSiteId=String.valueOf(siteId);
					}		
						
					// Ids are compared as decimal text; for example, stored id 3 matches only the
					// site whose m_nId is 3.
					if(String.valueOf(siteId).equalsIgnoreCase(strSiteId))
					{
						getM_siteList().add(new SelectItem(strSiteName, strSiteName, ""));					
						site.put(strSiteName,siteId+"");					
					}
					enumSite.nextElement();
					i++;
					m_bRenderFlagforsitevollist=true;
					m_bRenderFlagforcablist=true;
				}				
				int j=0;
				int jj=0;
				if(enumVol.hasMoreElements())
				{
					setM_volumeList(new ArrayList());
					while(enumVol.hasMoreElements())
					{
						String strVolName=((JPDBISVolume)volList.elementAt(jj)).m_strVolumeName;
						short volumeid=((JPDBISVolume)volList.elementAt(jj)).m_nVolumeId;
						short homeSiteid=((JPDBISVolume)volList.elementAt(jj)).m_nHomeSite; 
						// The saved site id is parsed for every volume, so a non-numeric value
						// throws out of this method once any volume exists.
						if(homeSiteid == Short.parseShort(strSiteId))
						{
							// Only the saved volume is listed, although j counts every volume of
							// the site.
							if(String.valueOf(volumeid).equalsIgnoreCase(strVolId))
							{	
								getM_volumeList().add(new SelectItem(strVolName, strVolName, "" ));						
								vol.put(strVolName,volumeid+"");
							}
							j++;
						}
						enumVol.nextElement();
						jj++;
						m_bRenderFlagforsitevollist=true;
						m_bRenderFlagforcablist=true;
					}					
				}
			}
			else
			{
				m_bsiteNotExit=true;
				m_strsiteMessagge=WDUtility.GetRSBMessage("NO_SITE_ASSOCIATED", "wdgen");
			
			}	
			
		}
		else
		{	
			// Here the site list is replaced only when sites exist; otherwise the previous list
			// stays alongside the no-site message.
			if(enumSite.hasMoreElements())
			{	
				setM_siteList(new ArrayList());
				while(enumSite.hasMoreElements())
				{	
					strSiteName=((JPDBISAddress)siteList.elementAt(i)).m_strPath;
					siteId=((JPDBISAddress)siteList.elementAt(i)).m_nId;
					
					// counter marks the first site, whose id picks the volumes to list. For
					// example, with sites 1 and 2 and volumes homed at each, only the volume homed
					// at 1 is listed.
					if(counter++ == 0)
					tempSiteid=siteId;
					getM_siteList().add(new SelectItem(strSiteName, strSiteName, ""));					
					site.put(strSiteName,siteId+"");
					enumSite.nextElement();
					i++;
					m_bRenderFlagforsitevollist=true;
					m_bRenderFlagforcablist=true;
				}				
				int j=0;
				int jj=0;
				if(enumVol.hasMoreElements())
				{
					setM_volumeList(new ArrayList());
					while(enumVol.hasMoreElements())
					{
						String strVolName=((JPDBISVolume)volList.elementAt(jj)).m_strVolumeName;
						short volumeid=((JPDBISVolume)volList.elementAt(jj)).m_nVolumeId;
						short homeSiteid=((JPDBISVolume)volList.elementAt(jj)).m_nHomeSite; 
						if(homeSiteid == tempSiteid)
						{	
							getM_volumeList().add(new SelectItem(strVolName, strVolName, ""));						
							vol.put(strVolName,volumeid+"");
							j++;
						}
						enumVol.nextElement();
						jj++;
						m_bRenderFlagforsitevollist=true;
						m_bRenderFlagforcablist=true;
					}					
				}
			}
			else
			{
				m_bsiteNotExit=true;
				m_strsiteMessagge=WDUtility.GetRSBMessage("NO_SITE_ASSOCIATED", "wdgen");			
			}	
		}
	}
	
	/**
	 * Lists every site of the given cabinet and the first site's volumes, with no saved selection.
	 */
	public String setSiteVol(String strCabinetName) throws Exception
	{
		getSiteVolList(strCabinetName, "","");
		return "";
	}
	
	/**
	 * Page action that uses the cabinet currently chosen in m_strCabName.
	 */
	public String setSiteVol() throws Exception
	{
		setSiteVol(m_strCabName);
		return "";
	}
	
	/**
	 * Re-queries the target server and lists the volumes homed at the site chosen in m_strSelSite.
	 * That site's id must already be in site from an earlier getSiteVolList; a name missing there
	 * makes the id parse fail once any volume exists. Query failures are logged and leave the
	 * volume list empty.
	 */
	public String setVol() throws Exception
	{
		
		Vector siteList=new Vector();
		Vector volList=new Vector();	
		JPDBInteger NoOfvolumes =new JPDBInteger();
		JPDBInteger NoOfSites=new JPDBInteger();
		int intNumber=0;
		String strSiteName="";
		try{
			CPISReportTxn.GetSitesList_MT(null,m_strIp, Short.parseShort(m_strPort), m_strCabName, NoOfSites, siteList, intNumber);
			CPISReportTxn.GetVolumesList_MT(null,m_strIp, Short.parseShort(m_strPort), m_strCabName, NoOfvolumes, volList);
		}
		catch(JPISException e)
		{	
			WDUtility.printErr(new Date()+"\r\nJPISException "+e.m_strMsg +"\r\n", m_strCabName);
		}
				catch(Exception ge)
				{
			WDUtility.printErr(new Date()+"\r\nException "+ge.getMessage() +"\r\n", m_strCabName);
				}
				
				
		Enumeration enumVol=volList.elements();	
		m_bRenderFlagforsitevollist=true;
		m_bRenderFlagforcablist=true;
		strSiteName=m_strSelSite;
		String strSiteId=(String)site.get(strSiteName);	
		
		// The volume list is replaced before the loop, so it ends empty when nothing matches.
		setM_volumeList(new ArrayList());
		int jj=0;		
		int j=0;
		while(enumVol.hasMoreElements()){
			String strVolName=((JPDBISVolume)volList.elementAt(jj)).m_strVolumeName;
			short volumeid=((JPDBISVolume)volList.elementAt(jj)).m_nVolumeId;
			short homeSiteid=((JPDBISVolume)volList.elementAt(jj)).m_nHomeSite;
			
			if(homeSiteid == Short.parseShort(strSiteId))
			{
				m_volumeList.add(new SelectItem(strVolName, strVolName, ""));
				vol.put(strVolName,volumeid+"");
				j++;
			}
			
			enumVol.nextElement();
			jj++;			
			m_bRenderFlagforsitevollist=true;
			m_bRenderFlagforcablist=true;
		}	
		return "";
	}	

	
	public String getM_strDBType() {
		return m_strDBType;
	}

	public void setM_strDBType(String m_strDBType) {
		this.m_strDBType = m_strDBType;
	}

	public String getM_strIp() {
		return m_strIp;
	}

	public void setM_strIp(String m_strIp) {
		this.m_strIp = m_strIp;
	}

	public String getM_strPort() {
		return m_strPort;
	}
	public WDSession getM_objSession() {
		return m_objSession;
	}

	public void setM_objSession(WDSession m_objSession) {
		this.m_objSession = m_objSession;
	}
	public boolean isM_bRenderFlagforcablist() {
		return m_bRenderFlagforcablist;
	}

	public void setM_bRenderFlagforcablist(boolean m_bRenderFlagforcablist) {
		this.m_bRenderFlagforcablist = m_bRenderFlagforcablist;
	}
	public void setM_strPort(String m_strPort) {
		this.m_strPort = m_strPort;
	}
	
	public String getM_strCabName() {
		return m_strCabName;
	}

	public void setM_strCabName(String m_strCabName) {
		this.m_strCabName = m_strCabName;
	}
	public boolean isM_bRenderFlagforsitevollist() {
		return m_bRenderFlagforsitevollist;
	}
	public void setM_bRenderFlagforsitevollist(boolean m_bRenderFlagforsitevollist) {
		this.m_bRenderFlagforsitevollist = m_bRenderFlagforsitevollist;
	}
	
	public String getM_strSelSite() {
		return m_strSelSite;
	}

	public void setM_strSelSite(String m_strSelSite) {
		this.m_strSelSite = m_strSelSite;
	}
	
	public String getM_strSelVolName() {
		return m_strSelVolName;
	}
	public void setM_strSelVolName(String m_strSelVolName) {
		this.m_strSelVolName = m_strSelVolName;
	}
	
	public String getM_strSourceDBUser() {
		return m_strSourceDBUser;
	}
	public void setM_strSourceDBUser(String m_strSourceDBUser) {
		this.m_strSourceDBUser = m_strSourceDBUser;
	}
	public String getM_strSourceDBPassword() {
		return m_strSourceDBPassword;
	}
	public void setM_strSourceDBPassword(String m_strSourceDBPassword) {
		this.m_strSourceDBPassword = m_strSourceDBPassword;
	}
	public String getM_strTargetDBUser() {
		return m_strTargetDBUser;
	}
	public void setM_strTargetDBUser(String m_strTargetDBUser) {
		this.m_strTargetDBUser = m_strTargetDBUser;
	}
	public String getM_strTargetDBPassword() {
		return m_strTargetDBPassword;
	}
	public void setM_strTargetDBPassword(String m_strTargetDBPassword) {
		this.m_strTargetDBPassword = m_strTargetDBPassword;
	}

	public String getM_strKeepSourceIS() {
		return m_strKeepSourceIS;
	}

	public void setM_strKeepSourceIS(String m_strKeepSourceIS) {
		this.m_strKeepSourceIS = m_strKeepSourceIS;
	}
	
	public String getM_strWebServerIp() {
		return m_strWebServerIp;
	}

	public void setM_strWebServerIp(String m_strWebServerIp) {
		this.m_strWebServerIp = m_strWebServerIp;
	}

	public String getM_strWebServerPort() {
		return m_strWebServerPort;
	}

	public void setM_strWebServerPort(String m_strWebServerPort) {
		this.m_strWebServerPort = m_strWebServerPort;
	}
	
	/**
	 * Builds the login request for the target cabinet. The Password tag is left out when the
	 * password is null or empty.
	 */
	private String generateXML_WMConnect(String cabname,String m_strUserName,String m_strPassword)
	{
		WFInputXml wfInputXml	=	new WFInputXml();
		
		wfInputXml.appendStartCallName		("WMConnect", "Input");
		wfInputXml.appendTagAndValue			("EngineName", cabname);
		wfInputXml.appendTagAndValue			("ApplicationInfo", "");
		wfInputXml.appendTagStart				("Participant");
		wfInputXml.appendTagAndValue			("Name", m_strUserName);
		if(m_strPassword!=null && !m_strPassword.equals(""))
		{
			wfInputXml.appendTagAndValue		("Password", m_strPassword);
	    }
		
		wfInputXml.appendTagAndValue			("Scope", "");
		wfInputXml.appendTagAndValue			("UserExist", "N");
		wfInputXml.appendTagAndValue			("ParticipantType", "U");
		wfInputXml.appendTagEnd						("Participant");		
		wfInputXml.appendEndCallName				("WMConnect", "Input");
		
		return wfInputXml.toString();
	}
	
	/**
	 * Builds the logout request that save sends in its finally block to end the session opened by
	 * WMConnect.
	 */
	private String generateXML_WMDisConnect(String cabName,String strsessionid)
	{
		WFInputXml wfInputXml	=	new WFInputXml();
		
		wfInputXml.appendStartCallName		("WMDisConnect", "Input");
		wfInputXml.appendTagAndValue			("EngineName", cabName);
		wfInputXml.appendTagAndValue			("SessionId", strsessionid);
		wfInputXml.appendEndCallName			("WMDisConnect", "Input");
		
		return wfInputXml.toString();
	}
	
	/**
	 * Sends the form's source and target settings for the current cabinet with the current session
	 * and returns the raw reply. Any exception sets m_bError and the connection message and
	 * returns an empty string, so callers test m_bError before parsing the reply.
	 */
	private String WFSetExportCabinetInfo()
	{
		WFInputXml wfInputXml	=	new WFInputXml();
		String outputXml = "";
		try 
		{
			wfInputXml.appendStartCallName		("WFSetExportCabinetInfo", "Input");
			wfInputXml.appendTagAndValue			("EngineName",  m_objSession.getM_objCabinetInfo().getM_strCabinetName());
			wfInputXml.appendTagAndValue			("SessionId",   m_objSession.getM_objUserInfo().getM_strSessionId());
			wfInputXml.appendTagAndValue			("Operation", operation);
			wfInputXml.appendTagStart				("SourceCabinet");
			wfInputXml.appendTagAndValue			("DBUser", m_strSourceDBUser);
			wfInputXml.appendTagAndValue			("DBPassword", m_strSourceDBPassword);
			wfInputXml.appendTagAndValue			("KeepSourceIS", m_strKeepSourceIS);
			wfInputXml.appendTagEnd				("SourceCabinet");
			wfInputXml.appendTagStart				("TargetCabinet");
			wfInputXml.appendTagAndValue			("DBUser", m_strTargetDBUser);
			wfInputXml.appendTagAndValue			("DBPassword", m_strTargetDBPassword);
			// Joins the web server fields with a colon, the form WFGetExportCabinetInfo splits on
			// load; two empty fields send a lone colon.
			wfInputXml.appendTagAndValue			("WebServerInfo", m_strWebServerIp+":"+m_strWebServerPort);
			wfInputXml.appendTagAndValue			("AppServerIP", m_strIp);
			wfInputXml.appendTagAndValue			("AppServerPort", m_strPort);
			wfInputXml.appendTagAndValue			("EngineName", m_strCabName);
			String siteId = "";
			String volumeId = ""; 
			// Selected names of one character or none send an empty id; longer names are trimmed
			// and looked up in the maps filled by the site and volume queries.
			if (m_strSelSite !=null && m_strSelSite.length() >1)
				siteId = (String) site.get(m_strSelSite.trim());
			
			if(m_strSelVolName!=null && m_strSelVolName.length() >1)
				volumeId 	= (String) vol.get(m_strSelVolName.trim());
			wfInputXml.appendTagAndValue			("SiteId", siteId);
			wfInputXml.appendTagAndValue			("VolumeId", volumeId);
			
			wfInputXml.appendTagEnd								("TargetCabinet");
			wfInputXml.appendEndCallName					("WFSetExportCabinetInfo", "Input");
			outputXml = WFCallBroker.execute(wfInputXml.toString(),
										 getM_objSession().getM_objCabinetInfo ().getM_strServerIP (), 
                        				Integer.parseInt( getM_objSession().getM_objCabinetInfo ().getM_strServerPort ()));
			
		} 
		catch (Exception e)
		{
			m_bError = true;
			m_strErrorMessage = WDUtility.GetRSBMessage("IO_ERR_CONNECTING_JTS", "WDGEN");
		}
		return outputXml;
	}
	
	
	/**
	 * Records in the target cabinet, under the target session passed in, the current cabinet as
	 * source together with the application server address, the keep-source flag and the selected
	 * site id. Exceptions set m_bError and the connection message and return an empty string.
	 */
	private String WFSetSourceCabinetInfo(String sessionId)
	{
		WFInputXml wfInputXml	=	new WFInputXml();
		String outputXml = "";
		try 
		{
			wfInputXml.appendStartCallName		("WFSetSourceCabinetInfo", "Input");
			wfInputXml.appendTagAndValue			("EngineName",  m_strCabName);
			wfInputXml.appendTagAndValue			("SessionId",   sessionId);
			wfInputXml.appendTagAndValue			("Operation", operation);
			wfInputXml.appendTagAndValue			("SourceCabinet",  m_objSession.getM_objCabinetInfo().getM_strCabinetName());
			wfInputXml.appendTagAndValue			("AppServerIP", m_strIp);
			wfInputXml.appendTagAndValue			("AppServerPort", m_strPort);
			wfInputXml.appendTagAndValue			("IsSourceIS", m_strKeepSourceIS);
			String siteId = "";
			if (m_strSelSite !=null && m_strSelSite.length() >1)
				siteId = (String) site.get(m_strSelSite.trim());
			wfInputXml.appendTagAndValue			("SiteId", siteId);
			wfInputXml.appendEndCallName					("WFSetSourceCabinetInfo", "Input");
			outputXml = WFCallBroker.execute(wfInputXml.toString(),
										 getM_objSession().getM_objCabinetInfo ().getM_strServerIP (), 
                        				Integer.parseInt( getM_objSession().getM_objCabinetInfo ().getM_strServerPort ()));
			
		} 
		catch (Exception e)
		{
			m_bError = true;
			m_strErrorMessage = WDUtility.GetRSBMessage("IO_ERR_CONNECTING_JTS", "WDGEN");
		}
		return outputXml;
	}

	/**
	 * Page action: with KeepSourceIS set to Y only the cabinet section is rendered; otherwise the
	 * site and volume section is rendered too.
	 */
	public String cabDetails()
	{
		if(m_strKeepSourceIS.equalsIgnoreCase("Y"))
		{
			m_bRenderFlagforsitevollist=false;
			m_bRenderFlagforcablist=true;
		}
		else
		{
			m_bRenderFlagforsitevollist=true;
			m_bRenderFlagforcablist=true;
		}
		return "";
	}
	
	/**
	 * Turns the server types reported by WFCallBroker into select items. If that lookup fails, the
	 * error is logged and an empty list is returned.
	 */
	public ArrayList getSupportedAppServerType()
	{
		 ArrayList serverTypeList = new ArrayList();
		String[] cabinetList = null;
		try
		{
			cabinetList = WFCallBroker.getSupportedAppServers();
		}
		catch (Exception ex)
		{
			WDUtility.printErr(ex.getMessage(), ex);
		}
	
		if (null != cabinetList)
		for (int i=0; i<cabinetList.length; i++)
		{
			serverTypeList.add(new  SelectItem(cabinetList[i], cabinetList[i]));
		}
		return serverTypeList;
	}


	public String getM_strTargetUserName() {
		return m_strTargetUserName;
	}

	public void setM_strTargetUserName(String m_strTargetUserName) {
		this.m_strTargetUserName = m_strTargetUserName;
	}

	public String getM_strTargetUserPassword() {
		return m_strTargetUserPassword;
	}

	public void setM_strTargetUserPassword(String m_strTargetUserPassword) {
		this.m_strTargetUserPassword = m_strTargetUserPassword;
	}

	public boolean isM_bKeepSourceIS() {
		return m_bKeepSourceIS;
	}

	public void setM_bKeepSourceIS(boolean m_bKeepSourceIS) {
		this.m_bKeepSourceIS = m_bKeepSourceIS;
	}

	public String getM_strErrorMessage() {
		return m_strErrorMessage;
	}

	public void setM_strErrorMessage(String m_strErrorMessage) {
		this.m_strErrorMessage = m_strErrorMessage;
	}

	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}

	public boolean isM_bError() {
		return m_bError;
	}

	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}
	public String getM_strSuccesMessage() {
		return m_strSuccesMessage;
	}
	public void setM_strSuccesMessage(String m_strSuccesMessage) {
		this.m_strSuccesMessage = m_strSuccesMessage;
	}
	public boolean isM_bsucces() {
		return m_bsucces;
	}
	public void setM_bsucces(boolean m_bsucces) {
		this.m_bsucces = m_bsucces;
	}
	public boolean isM_bsiteNotExit() {
		return m_bsiteNotExit;
	}
	public void setM_bsiteNotExit(boolean m_bsiteNotExit) {
		this.m_bsiteNotExit = m_bsiteNotExit;
	}
	public String getM_strsiteMessagge() {
		return m_strsiteMessagge;
	}
	public void setM_strsiteMessagge(String m_strsiteMessagge) {
		this.m_strsiteMessagge = m_strsiteMessagge;
	}


	public String getM_strTempOperation() 
	{ 
		return m_strTempOperation; 
	}
	
	public void setM_strTempOperation(String m_strTempOperation) 
	{ 
		this.m_strTempOperation = m_strTempOperation;
	}

	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}

	public ArrayList getM_siteList() {
		return m_siteList;
	}

	public void setM_siteList(ArrayList m_siteList) {
		this.m_siteList = m_siteList;
	}

	public ArrayList getM_volumeList() {
		return m_volumeList;
	}

	public void setM_volumeList(ArrayList m_volumeList) {
		this.m_volumeList = m_volumeList;
	}

	public ArrayList getM_arrTempCl() {
		return m_arrTempCl;
	}

	public void setM_arrTempCl(ArrayList m_arrTempCl) {
		this.m_arrTempCl = m_arrTempCl;
	}

	/**
	 * Recomputes the flag from m_strIsSameIs on every read, so a value stored through
	 * setM_bIsSameIS is replaced the next time this runs.
	 */
	public boolean isM_bIsSameIS() 
	{ 
	
		if(m_strIsSameIs.equalsIgnoreCase("Y"))
			setM_bIsSameIS(true);
		else
			setM_bIsSameIS(false);
		return m_bIsSameIS; 
	
	}
	
	public void setM_bIsSameIS(boolean m_bIsSameIS)
	{ 
		
		this.m_bIsSameIS = m_bIsSameIS;
	}

	public ArrayList getM_arrServerTypeList() {
		return m_arrServerTypeList;
	}

	public void setM_arrServerTypeList(ArrayList m_arrServerTypeList) {
		this.m_arrServerTypeList = m_arrServerTypeList;
	}

	public String getM_strAppServerType() {
		return m_strAppServerType;
	}

	public void setM_strAppServerType(String m_strAppServerType) {
		this.m_strAppServerType = m_strAppServerType;
	}
}
