package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;

import java.io.Serializable;

/**
 * 	Used for Remote Server information
 */
public class WDRemoteServerInfo
    implements Serializable
{

    /**
     * Protocol carries its own "://" separator, so getM_strRemoteServerUrl joins it directly to
     * the IP with no extra characters.
     */
    private String m_strRemoteServerProtocol = "http://";
    private String m_strRemoteServerIP = "";
    private String m_strRemoteServerPort = "";
    private String m_strRemoteServerUrl = "";

    private boolean m_bUseRemoteServer = false;

    /**
     * Default Constructor
     */
    public WDRemoteServerInfo()
    {
        // Only the exact value "Y" enables the remote server; a missing setting falls back to "N",
        // and any other value, including lowercase "y", leaves it off.
        m_bUseRemoteServer = WDCabinetList.getConfValue("UseRemoteServer", "N").equals("Y");
        if(!m_bUseRemoteServer) {
        	// Keeps the IP empty when remote use is off, though a later setter call can still
        	// store one; the getters check the flag again for that reason.
        	m_strRemoteServerIP="";
        }
    }

    /**
     * To Get Remote Server IP
     * @return Remote Server IP
     */
    public String getM_strRemoteServerIP()
    {
        // Returns "" both when remote use is off and when the IP is null or empty, so callers
        // never receive null here.
        if (m_bUseRemoteServer &&  //UseRemoteServer = Y 
        		m_strRemoteServerIP!=null && m_strRemoteServerIP.length()>0
        		)
        {
            return m_strRemoteServerIP;
        }
        else
        {
            return "";
        }
    }

    /**
     * To set Remote Server IP
     * @param strRemoteServerIP Remote Server IP
     */
    public void setM_strRemoteServerIP(String strRemoteServerIP)
    {
        m_strRemoteServerIP = strRemoteServerIP;
    }

    /**
     * To Get the Remote Server Port
     * @return Remote Server Port
     */
    private String getM_strRemoteServerPort()
    {
        return m_strRemoteServerPort;
    }

    /**
     * To Set the Remote Server Port
     * @param strRemoteServerPort Remote Server Port
     */
    public void setM_strRemoteServerPort(String strRemoteServerPort)
    {
        m_strRemoteServerPort = strRemoteServerPort;
    }

    /**
     * To Get the Remote Server Protocol
     * @return Remote Server Protocal
     */
    private String getM_strRemoteServerProtocol()
    {
        return m_strRemoteServerProtocol;
    }

    /**
     * To Set the Remote Server Protocol
     * @param strRemoteServerProtocol Remote Server Protocol
     */
    public void setM_strRemoteServerProtocol(String strRemoteServerProtocol)
    {
        m_strRemoteServerProtocol = strRemoteServerProtocol;
    }

    /**
     * Return the Remote Server Url if it is possible to use else will return a empty string  
     * @return Remote Server Url 
     */
    public String getM_strRemoteServerUrl()
    {
        // Same gate as getM_strRemoteServerIP: an empty result means no remote server should be
        // used.
        if (
                (m_bUseRemoteServer &&  //UseRemoteServer = Y
	        		m_strRemoteServerIP!=null && m_strRemoteServerIP.length()>0
	        		)
        	) {
                return m_strRemoteServerProtocol + m_strRemoteServerIP + ":" + m_strRemoteServerPort;
        } else {
            return "";
        }
    }

    /**
     * To set the Remote Server Url
     * @param strRemoteServerUrl Remote Server url
     */
    public void setM_strRemoteServerUrl(String strRemoteServerUrl)
    {
        // Stored only; getM_strRemoteServerUrl builds its value from protocol, IP and port and
        // never reads this field.
        m_strRemoteServerUrl = strRemoteServerUrl;
    }

}
