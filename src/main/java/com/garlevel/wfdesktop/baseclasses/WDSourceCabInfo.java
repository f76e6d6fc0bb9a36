/*
 * Holds four connection values: a host string, an int port, a cabinet name and an int site id. The
 * constructor resets them, and plain getters and setters read and replace them, with no checks.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

/**
 * The class will hold the information of source cabinet 
 * and present some get and set methods for the cabinet information.
 */
public class WDSourceCabInfo
	implements Serializable
{
	private String m_strImgDocJtsIp;
	private int m_iImgDocJtsPort;
	private String m_strImgDocCabinetName;
	private int m_iImgDocSiteId;
	
	/**
	 * Setting the strings here makes their getters return "" rather than null on a new instance;
	 * the two ints would already start at 0.
	 */
	public WDSourceCabInfo()
	{
	    m_strImgDocJtsIp = "";
	    m_iImgDocJtsPort = 0;
	    m_strImgDocCabinetName = "";
	    m_iImgDocSiteId = 0;
	}
	
	public String getM_strImgDocJtsIp()
	{
	    return m_strImgDocJtsIp;
	}
	public void setM_strImgDocJtsIp(String strImgDocJtsIp)
	{
	    m_strImgDocJtsIp = strImgDocJtsIp;
	}
	public int getM_iImgDocJtsPort()
	{
	    return m_iImgDocJtsPort;
	}
	/**
	 * Any int is stored as given, including 0 or negative values, since there is no range check.
	 */
	public void setM_iImgDocJtsPort(int iImgDocJtsPort)
	{
	    m_iImgDocJtsPort = iImgDocJtsPort;
	}
	public String getM_strImgDocCabinetName()
	{
	    return m_strImgDocCabinetName;
	}
	public void setM_strImgDocCabinetName(String strImgDocCabinetName)
	{
	    m_strImgDocCabinetName = strImgDocCabinetName;
	}
	public int getM_iImgDocSiteId()
	{
	    return m_iImgDocSiteId;
	}
	public void setM_iImgDocSiteId(int iImgDocSiteId)
	{
	    m_iImgDocSiteId = iImgDocSiteId;
	}
}
