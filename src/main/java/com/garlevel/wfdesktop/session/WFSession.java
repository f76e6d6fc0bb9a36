package com.garlevel.wfdesktop.session;

import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.xmlapi.WFGeneral;

import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

// Define WFSession wrapper for server session information, holding all server input information
public class WFSession implements HttpSessionBindingListener
{
	//JTS IP
    private String strJtsIp;
	//JTS Port
    private int nJtsPort;
    // Site Name
    private String sSiteName;
    // Site Id
    private int iSiteId;
    // Volume Name
    private String sVolName;
    // Volume Id
    private String sVolId;
	//Session Id
	private	String strSessionId;
	//User Index
	private int nUserIndex;
	//User Name
	private	String strUserName;
	//User Password
	private	String strUserPassword;
	//User Family Name
	private	String strUserFamilyName;
	//Engine Name
	private	String strEngineName;
	//Debug Value
	private int nDebugValue = 0;
	//DMS Session Id
	private String strDMSSessionId;
	//Resource Bundle
	private ResourceBundle genRSB;
    //Error Resource Bundle
    private ResourceBundle errRSB;
	//End User Preference Object
	private WFPreferences PrefObject;
	//Queue Table
	private	Hashtable htQueueTable = null;
	//LoggedIn cehck flag
	boolean boolLoggedIn = false;
	//Callee Page check flag
	boolean boolCalleePage = true;	
    // E-Mail Notification
	private String strNotifyByEmail = "N";
	//Window Object Id
	private String strWinObjectId = "";
    //Window Width
    private String strWinWidth = "";
    //Window Height
    private String strWinHeight = "";
    //Tree Right movement
    private String strWinRight = "";
    //Tree Left Movement
    private String strWinLeft = "";
	//Mailbox Left Movetment
    private String strMailWinLeft = "";
	//Mailbox Right Movetment
    private String strMailWinRight = "";
	//Default f older Id
	private String strStartFolderId = "0";
    // Query Preference String
    private String strQueryPreferenceXml = "";
    // Filter Preference String
    private String strFilterPreferenceXml = "";	
	//To Access Document Preference
	Hashtable docPrefTable = new Hashtable();
	//To Access Window Preference
	Hashtable winPrefTable = new Hashtable();	
    /**
     * Every field keeps its declared default until a setter runs, so int getters return 0 and most
     * String getters return null before login fills them in.
     */
    public WFSession()
    {
    }
    // Set Jts Ip address
    public void setJtsIp(String strJtsIp)
    {
        this.strJtsIp = strJtsIp;
    }
    // Gets Jts Ip address
    public String getJtsIp()
    {
        return this.strJtsIp;
    }
    // Set Debug Value
    public void setDebugValue(int debugValue)
    {
        nDebugValue = debugValue;
    }
    // Gets Debug Value
    public int getDebugValue()
    {
        return nDebugValue;
    }	
    // Set Jts Port no
    public void setJtsPort(int nJtsPort)
    {
        this.nJtsPort = nJtsPort;
    }
    // Gets Jts Port no
    public int getJtsPort()
    {
        return this.nJtsPort;
    } 
     // Sets Session Id
    public void setSessionId(String strSessionId)
    {
        this.strSessionId = strSessionId;
    }
	
	// Gets Session Id
    public String getSessionId() throws WFException
    {
		// A null id is taken as an expired session, so callers get WFException code 4002 with
		// SESSION_TIMEOUT instead of a null they would have to check.
		if ( this.strSessionId == null )
		{
			throw new WFException("4002","","","","","SESSION_TIMEOUT"); 
		}   
        return this.strSessionId;
    }
     // Sets User Index
    public void setUserIndex(int nUserIndex)
    {
        this.nUserIndex = nUserIndex;
    }
    // Gets User Index
    public int getUserIndex()
    {
        return this.nUserIndex;
    }
    // Sets User Name
    public void setUserName(String strUserName)
    {
        this.strUserName = strUserName;
    }
    // Gets User Name
    public String getUserName()
    {
        return this.strUserName;
    }
    // Sets User Password
    public void setUserPassword(String strUserPassword)
    {
        this.strUserPassword = strUserPassword;
    }
    // Gets User Password
    public String getUserPassword()
    {
        return this.strUserPassword;
    }
     // Sets Engine Name
    public void setEngineName(String strEngineName)
    {
        this.strEngineName = strEngineName;
    }
    // Gets Engine Name
    public String getEngineName()
    {
        return this.strEngineName;
    }
	// Sets DMS Session Id
	public void setDMSSessionId(String strDMSSessionId)
	{
		this.strDMSSessionId = strDMSSessionId;
	}
	// Gets DMS Session Id
	public String getDMSSessionId()
	{
		return this.strDMSSessionId;
	}
	//Gets the strStartFolderId
    public String getStartFolderId()
    {
        return this.strStartFolderId;
    }
    // Sets the strStartFolderId
    public void getStartFolderId(String strStartFolderId)
    {
        this.strStartFolderId = strStartFolderId;
    }
	
    // Get E-Mail Notification Flag
    public String getNotifyByEmail()
    {
        return this.strNotifyByEmail;
    }
    // Set E-Mail Notification Flag
    public void setNotifyByEmail(String strFlag)
    {
        this.strNotifyByEmail = strFlag;
    }
	// Set Resource Bundle object
	public void setRSB(ResourceBundle genRSB)
	{
		this.genRSB = genRSB;
	}	
	// Gets Resource Bundle object
	public ResourceBundle getRSB()
	{
		return this.genRSB;
	}	
    // Set Error Resource Bundle object
    public void setErrRSB(ResourceBundle errRSB)
    {
        this.errRSB = errRSB;
    }   
    // Gets Error Resource Bundle object
    public ResourceBundle getErrRSB()
    {
    	return this.errRSB;
    }
	// Gets End User Preferance Object
    public WFPreferences getPrefObject()
	{
		return PrefObject;
	}
	// Sets End User Preferance Object
	public void setPrefObject(WFPreferences wfpref)
	{		
		this.PrefObject = wfpref;
	}
	// Gets the Queue Information table
	public Hashtable getQueueTable()
	{
		return this.htQueueTable;
	}

	// Sets the Queue Information table
	public void setQueueTable(Hashtable htQueueTable)
	{
		this.htQueueTable = htQueueTable;
	}
	//Sets Login cehck Variable
	public void setLoggedIn(boolean boolLoggedIn)
	{
		this.boolLoggedIn = boolLoggedIn;
	}
	
	//Gets LoggedIn cehck Variable
	public boolean getLoggedIn()
	{
		return this.boolLoggedIn;
	}
	//Sets Callee Page check Value
	public void setCalleePage(boolean boolCalleePage)
	{
		this.boolCalleePage = boolCalleePage;
	}
	//Gets Callee Page check Value 
	public boolean getcalleePage()
	{
		return this.boolCalleePage;
	}	
	// Get Window Object Id
	public String getWinObjectId()
	{
	    return this.strWinObjectId;
	}
	// Set Window Object Id
	public void setWinObjectId(String strWinObjectId)
	{
	    this.strWinObjectId = strWinObjectId;
	}
	// Get Window Width
	public String getWinWidth()
	{
	    return this.strWinWidth;
	}	
	// Set Window width
	public void setWinWidth(String strWinWidth)
	{
		// Both null and the literal text "null" in any case are ignored, so the old value
		// (initially "") is kept. A request parameter that was rendered as "null" cannot wipe a
		// stored width.
		if(strWinWidth != null && !strWinWidth.equalsIgnoreCase("null"))
			this.strWinWidth = strWinWidth;		
	}
	// Get Window Height
	public String getWinHeight()
	{
		return this.strWinHeight;
	}
	
	// Set Window Height
	public void setWinHeight(String strWinHeight)
	{
		// Same guard as the width setter: null or "null" leaves the stored height unchanged.
		if(strWinHeight != null && !strWinHeight.equalsIgnoreCase("null"))
			this.strWinHeight = strWinHeight;		
	}
	// Get Tree Right Movement
	public String getWinRight()
	{
		return this.strWinRight;
	}
	
	// Set Tree Right Movement
	public void setWinRight(String strWinRight)
	{
		// Same guard: null or "null" leaves the stored value unchanged.
		if(strWinRight != null && !strWinRight.equalsIgnoreCase("null"))
			this.strWinRight = strWinRight;		
	}
    // Get Tree Left Movement
    public String getWinLeft()
    {
        return this.strWinLeft;
    }

    // Set Tree Left Movement
    public void setWinLeft(String strWinLeft)
    {
        // Same guard: null or "null" leaves the stored value unchanged.
        if(strWinLeft != null && !strWinLeft.equalsIgnoreCase("null"))
            this.strWinLeft = strWinLeft;       
    }
	// Get Mailbox List Left Movement
    public String getMailWinLeft()
    {
        return this.strMailWinLeft;
    }

    // Set Mailbox List Left Movement
    public void setMailWinLeft(String strMailWinLeft)
    {
        // Same guard: null or "null" leaves the stored value unchanged.
        if(strMailWinLeft != null && !strMailWinLeft.equalsIgnoreCase("null"))
            this.strMailWinLeft = strMailWinLeft;       
    }
	
	// Get Mailbox List Right Movement
    public String getMailWinRight()
    {
        return this.strMailWinRight;
    }

    // Set Mailbox List Right Movement
    public void setMailWinRight(String strMailWinRight)
    {
        // Same guard: null or "null" leaves the stored value unchanged.
        if(strMailWinRight != null && !strMailWinRight.equalsIgnoreCase("null"))
            this.strMailWinRight = strMailWinRight;       
    }
	// Set Site Id
	public void setSiteId(int SiteId)
	{
		this.iSiteId = SiteId;
	}
	// Get Site Id
	public int getSiteId()
	{
		return this.iSiteId;
	}
	// Set Site Name
	public void setSiteName(String sSiteName)
	{
		this.sSiteName = sSiteName;
	}
	// Get Site Name
	public String getSiteName()
	{
		return this.sSiteName;
	}
	// Set Volume Id
	public void setVolumeId(String VolumeId)
	{
		this.sVolId = VolumeId;
	}
	// Get Volume Id
	public String getVolumeId()
	{
		return this.sVolId;
	}
	// Set Volume Name
	public void setVolumeName(String sVolumeName)
	{
		this.sVolName = sVolumeName;
	}
	// Get Volume Name
	public String getVolumeName()
	{
		return this.sVolName;
	}
	
	// Set Query Preferences
    public void setQueryPref(String sQueryPref)
    {
        this.strQueryPreferenceXml = sQueryPref;
    }
    // Get Query Preferences
    public String getQueryPref()
    {
        return this.strQueryPreferenceXml;
    }
    
    // Set Filter Preferences
    public void setFilterPref(String sFilterPref)
    {
        this.strFilterPreferenceXml = sFilterPref;
    }
    // Get Filter Preferences
    public String getFilterPref()
    {
        return this.strFilterPreferenceXml;
    }
	//To set the document preference
	public void setDocPrefTable(Hashtable docPrefTable)
	{
		// Unlike the window table, this one is not rebuilt on read, so passing null here makes
		// getdocPrefTable return null.
		this.docPrefTable = docPrefTable;
	}
	//To get the document preference
	public Hashtable getdocPrefTable()
	{
		return this.docPrefTable;
	}
	//To set the window preference
	public void setWinPrefTable(Hashtable winPrefTable)
	{
		this.winPrefTable = winPrefTable;
	}
	//To get the window preference
	public Hashtable getWinPrefTable()
	{
		// Lazily replaces a table cleared by setWinPrefTable(null), so callers always receive a
		// non-null table.
		if(this.winPrefTable == null)
			winPrefTable = new Hashtable();
		return this.winPrefTable;
	}
	/**
	 * Nothing is needed when the object is added to an HTTP session.
	 */
	public void valueBound(HttpSessionBindingEvent evt)
	{
	}
	/**
	 * Runs when the servlet container removes this object from the HttpSession or the session
	 * expires. It ends the server connection using the stored address, port, engine and session
	 * id, so these must still be set at that time.
	 */
	public void valueUnbound(HttpSessionBindingEvent	evt)
	{
		// Disconnect the user when the session object is unbound.
		try { WFGeneral.WMDisConnect(this.strJtsIp,this.nJtsPort,this.strEngineName,this.strSessionId); } catch (Exception e) { }
	}
    //Sets user family name
    public void setUserFamilyName(String strUserFamilyName)
    {
        this.strUserFamilyName = strUserFamilyName;
    }
    //Gets user family name
    public String getUserFamilyName()
    {
        return this.strUserFamilyName;
    }
}
