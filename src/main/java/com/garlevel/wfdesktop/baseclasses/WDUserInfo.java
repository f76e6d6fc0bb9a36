/*
 * JSF view-scoped bean that loads and holds one user's properties. Reading the init property from
 * a page resolves the shared WDSession through the wDSession expression and, when the request
 * carries Action=1, runs the WFGetUserProperty call. generateXml builds the request from the
 * session's cabinet and login details, WFCallBroker sends it to the cabinet server, and parseXml
 * copies the reply's fields into this bean. Failures are not thrown to the page; they are stored
 * in the error flag and message, which the view can read.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@ViewScoped
public class WDUserInfo implements Serializable
{
	/**
	 * Stays null until getM_strInit resolves it; WFGetUserProperty and the XML builder read the
	 * cabinet and login data through it.
	 */
	private WDSession m_objSession = null; 
	
	private boolean m_bError = false;
	private String m_strErrorMsg = "";	
	private String m_strInit="";
	
	private String m_strPassword = "";
	private String m_strFamilyName = "";
	private String m_strPersonalName = "";
	private String m_strUserIndex="";
	private String m_strSessionId="";
	private String m_strStatus="";
	private String m_strQueueAssignment="";
	private String m_strUserName="";
	/**
	 * Defaults to "-1"; in this class only its setter changes it.
	 */
	private String m_strThemeId = "-1";
	private boolean m_bSelected=false;
	private String  m_strEmailID = "";
	private String m_strCreatedDateTime = "";
	private String m_strExpiryDateTime = "";
	private boolean m_bShared = false;
	private boolean m_bLocked = false;
	private String m_strOwnerUserIndex = "";
	private String m_strOwnerUserName = "";
	private String m_strScope = "";
	
  /**
   * method for getting Password
   * @return String Password
   */
	public String getM_strPassword()
	{
		return m_strPassword;
	}
	
  /**
   * method for setting Password
   * @param strPassword a String Password
   */
	public void setM_strPassword(String strPassword)
	{
		m_strPassword = strPassword;
	}
	
  /**
   * method for getting FamilyName
   * @return String FamilyName
   */
	public String getM_strFamilyName()
	{
		return m_strFamilyName;
	}
	
  /**
   * method for setting FamilyName
   * @param strFamilyName a String FamilyName
   */
	public void setM_strFamilyName(String strFamilyName)
	{
		m_strFamilyName = strFamilyName;
	}
	
  /**
   * method for getting PersonalName
   * @return String PersonalName
   */
	public String getM_strPersonalName()
	{
		return m_strPersonalName;
	}
	
  /**
   * method for setting PersonalName
   * @param strPersonalName a String PersonalName
   */
	public void setM_strPersonalName(String strPersonalName)
	{
		m_strPersonalName = strPersonalName;
	}
	
  /**
   * method for getting UserIndex
   * @return String UserIndex
   */
	public String getM_strUserIndex()
	{
		return m_strUserIndex;
	}
	
  /**
   * method for setting UserIndex
   * @param strUserIndex a String UserIndex
   */
	public void setM_strUserIndex(String strUserIndex)
	{
		m_strUserIndex = strUserIndex;
	}
	
  /**
   * method for getting SessionId
   * @return String SessionId
   */
	public String getM_strSessionId()
	{
		return m_strSessionId;
	}
	
  /**
   * method for setting SessionId
   * @param strSessionId a String SessionId
   */
	public void setM_strSessionId(String strSessionId)
	{
		m_strSessionId = strSessionId;
	}
	
  /**
   * method for getting Status
   * @return String Status
   */
	public String getM_strStatus()
	{
		return m_strStatus;
	}
	
  /**
   * method for setting Status
   * @param strStatus a String Status
   */
	public void setM_strStatus(String strStatus)
	{
		m_strStatus = strStatus;
	}
	
  /**
   * method for getting QueueAssignment
   * @return String QueueAssignment
   */
	public String getM_strQueueAssignment()
	{
		return m_strQueueAssignment;
	}
	
  /**
   * method for setting QueueAssignment
   * @param strQueueAssignment a String QueueAssignment
   */
	public void setM_strQueueAssignment(String strQueueAssignment)
	{
		m_strQueueAssignment = strQueueAssignment;
	}
	
  /**
   * method for getting UserName
   * @return String UserName
   */
	public String getM_strUserName()
	{
		return m_strUserName;
	}
	
  /**
   * method for setting UserName
   * @param strUserName a String UserName
   */
	public void setM_strUserName(String strUserName)
	{
		m_strUserName = strUserName;
	}
	
  /**
   * method for getting Selected
   * @return boolean Selected
   */
	public boolean isM_bSelected()
	{
		return m_bSelected;
	}
	
  /**
   * method for setting Selected
   * @param bSelected a boolean Selected
   */
	public void setM_bSelected(boolean bSelected)
	{
		m_bSelected = bSelected;
	}
	
	/**
	 * A getter with side effects, evaluated when the view reads the property: it returns m_strInit
	 * unchanged, but may first fetch user data from the server.
	 */
	public String getM_strInit()
	{		
		FacesContext facesContext = FacesContext.getCurrentInstance();
		HttpServletRequest request = (HttpServletRequest) facesContext.getExternalContext().getRequest();
		// Resolved before the call below, because WFGetUserProperty reaches the cabinet server and
		// the login session through this field.
		m_objSession = (WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
		
		if (request.getParameter("Action") != null && request.getParameter("Action").equals("1"))
		{
			// A missing or empty userid keeps the user index the bean already holds, so the fetch
			// then targets that earlier index.
			if(request.getParameter("userid")!=null && !(request.getParameter("userid").equals("")))
			{
				m_strUserIndex = request.getParameter("userid");
			}
			
			WFGetUserProperty();
		}

		return m_strInit;
	}	
	
	public void setM_strInit(String strInit)
	{
		m_strInit = strInit;
	}
	
	/**
	 * Runs the build, send and parse steps in that order and always returns "". Any exception is
	 * logged and stored as the error flag and message instead of reaching the caller; this
	 * includes a non-numeric server port rejected by Integer.parseInt.
	 */
	public String WFGetUserProperty()
	{
		try
		{	
			String strXML = generateXml_WFGetUserProperty();
			
			// The port is stored as a string and parsed here; the broker returns the raw reply XML
			// that parseXml reads.
			String strOutputXML = WFCallBroker.execute(strXML, getM_objSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getM_objSession().getM_objCabinetInfo().getM_strServerPort()));
				
			parseXml_WFGetUserProperty(strOutputXML);
		}
		catch (Exception ex)
		{
			WDUtility.printErr(ex.getMessage(),ex);
			setM_bError(true);
			setM_strErrorMsg(ex.getMessage());
		}
		return "";
	}
	
	/**
	 * Builds the WFGetUserProperty input XML. The session ID comes from the user logged in to the
	 * session, while UserId is this bean's index, so the request names the caller and the target
	 * user separately.
	 */
	public String generateXml_WFGetUserProperty()
	{		
		WFInputXml objInputXml = new WFInputXml();
		
		// Any exception while appending is swallowed, so the method returns whatever XML was built
		// up to that point.
		try
		{
			objInputXml.appendStartCallName("WFGetUserProperty","Input");
			objInputXml.appendTagAndValue("EngineName",getM_objSession().getM_objCabinetInfo().getM_strCabinetName());
			objInputXml.appendTagAndValue("SessionID",getM_objSession().getM_objUserInfo().getM_strSessionId());
			objInputXml.appendTagAndValue("ZipBuffer",WDUtility.GetZipBuffer());
			objInputXml.appendTagAndValue("RightFlag",getM_objSession().getM_strRightFlag());
			objInputXml.appendTagAndValue("UserId",m_strUserIndex);
			objInputXml.appendEndCallName("WFGetUserProperty","Input");
	    }
	    catch(Exception ex)
	    {
	    
	    }
		
	    return objInputXml.toString();
	}
	
	/**
	 * Copies the reply into this bean and always returns "". A main code of 0 counts as success;
	 * any other code sets the error flag and the status message and leaves the user fields as they
	 * were.
	 */
	public String parseXml_WFGetUserProperty(String strOutputXML)
	{	
		WDCallStatus objStatus = new WDCallStatus();
		String strSubXml = "";
		int iListCount = 0;
		
		objStatus.populateCallStatus(strOutputXML);
		
		WDParser parser = new WDParser(strOutputXML);
		
		if(objStatus.getM_iMainCode() == 0)
		{
			// Narrows the parser to the UserInfo element, so the lookups that follow read only its
			// children.
			strSubXml = parser.GetStringValueOf("UserInfo","",true);
			parser.SetInputXML(strSubXml);
			
			m_strUserName = parser.GetStringValueOf("Name","",true);
			setM_strCreatedDateTime(parser.getDateValueOf("CreatedDateTime", "", true));
			setM_strExpiryDateTime(parser.GetDateValueOf("ExpiryDateTime", "", true));			
			m_strPersonalName = parser.GetStringValueOf("PersonalName", "", true);
			m_strFamilyName = parser.GetStringValueOf("FamilyName", "", true);
			setM_strEmailID(parser.GetStringValueOf("email", "", true));
			 
			// Clears any error left by an earlier failed call.
			setM_bError(false);
			setM_strErrorMsg("");
		
		}
		else
		{
			setM_bError(true);
			setM_strErrorMsg(objStatus.getM_strErrorMsg());
		}
		return "";
	}

	public WDSession getM_objSession()
	{
		return m_objSession;
	}

	public void setM_objSession(WDSession objSession)
	{
		this.m_objSession = objSession;
	}	
	
	public boolean isM_bError()
	{
		return m_bError;
	}

	public void setM_bError(boolean bError)
	{
		this.m_bError = bError;
	}

	public String getM_strErrorMsg()
	{
		return m_strErrorMsg;
	}

	public void setM_strErrorMsg(String strErrorMsg)
	{
		this.m_strErrorMsg = strErrorMsg;
	}

	public String getM_strEmailID() 
	{
		return m_strEmailID;
	}

	public void setM_strEmailID(String strEmailID) 
	{
		this.m_strEmailID = strEmailID;
	}
	
	public String getM_strCreatedDateTime()
	{
		return m_strCreatedDateTime;
	}

	public void setM_strCreatedDateTime(String strCreatedDateTime)
	{
		this.m_strCreatedDateTime = strCreatedDateTime;
	}

	public String getM_strExpiryDateTime()
	{
		return m_strExpiryDateTime;
	}

	public void setM_strExpiryDateTime(String strExpiryDateTime)
	{
		this.m_strExpiryDateTime = strExpiryDateTime;
	}

	public boolean isM_bShared()
	{
		return m_bShared;
	}

	public void setM_bShared(boolean bShared)
	{
		this.m_bShared = bShared;
	}

	public boolean isM_bLocked()
	{
		return m_bLocked;
	}

	public void setM_bLocked(boolean bLocked)
	{
		this.m_bLocked = bLocked;
	}

	public String getM_strOwnerUserIndex()
	{
		return m_strOwnerUserIndex;
	}

	public void setM_strOwnerUserIndex(String strOwnerUserIndex)
	{
		this.m_strOwnerUserIndex = strOwnerUserIndex;
	}

	public String getM_strOwnerUserName()
	{
		return m_strOwnerUserName;
	}

	public void setM_strOwnerUserName(String strOwnerUserName)
	{
		this.m_strOwnerUserName = strOwnerUserName;
	}

	public String getM_strScope()
	{
		return m_strScope;
	}

	public void setM_strScope(String strScope)
	{
		this.m_strScope = strScope;
	}

	public String getM_strThemeId()
	{
		return m_strThemeId;
	}

	public void setM_strThemeId(String strThemeId)
	{
		this.m_strThemeId = strThemeId;
	}
	
}
