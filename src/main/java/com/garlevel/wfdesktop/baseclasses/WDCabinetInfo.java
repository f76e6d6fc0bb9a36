/*
 * Holds the connection and storage details of one cabinet: server address and port, site and
 * volume with their ids, cabinet and database type, encoding, multitenancy and archival cabinet.
 * Setting the app server type also pushes that type, with the trimmed server IP and port, into
 * WFCallBroker. For that reason both constructors assign IP and port first and call
 * setM_strAppServerType last. Strings default to empty, ids to -1 and cabinet type to "ACTIVE",
 * and neither constructor changes the cabinet type.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.wfdesktop.xmlapi.WFCallBroker;

import java.io.Serializable;

public class WDCabinetInfo implements Serializable {
	
	private String m_strServerIP = "";
	private String m_strServerPort = "";
	private String m_strSiteName = "";
	private String m_strVolName = "";
	private String m_strCabinetName = "";
	private String m_strDBType = "";
	private String m_strAppServerType = "";
	/**
	 * -1 marks a site id that no constructor or setter has supplied yet, and the volume id below
	 * uses the same default.
	 */
	private int m_iSiteId = -1;
	private int m_iVolId = -1;
	private String m_strEncoding = "";
	private boolean m_bMultitenancy = false;
	private String m_strCabinetType = "ACTIVE";
	private String m_strArchivalCabinet = "";
	public WDCabinetInfo() 
	{
	}

	/**
	 * Leaves multitenancy false, the database type empty and the cabinet type "ACTIVE".
	 */
	public WDCabinetInfo(String strIP,String strPort,String strSite,String strVol,String strCabName,String strType,int iSiteID,int iVolId) 
	{
		this.m_strCabinetName = strCabName;
		this.m_strServerIP = strIP;
		this.m_strServerPort = strPort;
		this.m_strSiteName = strSite;
		this.m_strVolName = strVol;
		m_iSiteId =iSiteID;
		m_iVolId =iVolId;
		// Must stay after the IP and port assignments, because the setter hands them to
		// WFCallBroker, which would otherwise receive the empty defaults.
		setM_strAppServerType(strType);
	}
	public WDCabinetInfo(String strIP,String strPort,String strSite,String strVol,String strCabName,String strType,int iSiteID,
			int iVolId,boolean bMultitenancy,String strDBType) 
	{
		this.m_strCabinetName = strCabName;
		this.m_strServerIP = strIP;
		this.m_strServerPort = strPort;
		this.m_strSiteName = strSite;
		this.m_strVolName = strVol;
		m_iSiteId =iSiteID;
		m_iVolId =iVolId;
		m_bMultitenancy=bMultitenancy;
		// strDBType is the database type, not the cabinet type, so
		// m_strCabinetType keeps its default of "ACTIVE".
		m_strDBType=strDBType;
		setM_strAppServerType(strType);
	}




	public String getM_strServerIP() {
		return m_strServerIP;
	}
	public void setM_strServerIP(String m_strServerIP) {
		this.m_strServerIP = m_strServerIP;
	}
	public String getM_strServerPort() {
		return m_strServerPort;
	}
	public void setM_strServerPort(String m_strServerPort) {
		this.m_strServerPort = m_strServerPort;
	}
	public String getM_strCabinetName() {
		return m_strCabinetName;
	}
	public void setM_strCabinetName(String m_strCabinetName) {
		this.m_strCabinetName = m_strCabinetName;
	}
	/**
	 * Returns the same m_iVolId as getM_iVolId, since no separate registered id is stored.
	 */
	public int getM_iVolIdRegistered() {
		return m_iVolId;
	}
	public void setM_iVolId(int m_iVolId) {
		this.m_iVolId = m_iVolId;
	}
	public int getM_iSiteId() {
		return m_iSiteId;
	}
	public void setM_iSiteId(int m_iSiteId) {
		this.m_iSiteId = m_iSiteId;
	}
	public String getM_strDBType() {
		return m_strDBType;
	}
	public void setM_strDBType(String m_strDBType) {
		this.m_strDBType = m_strDBType;
	}
	public String getM_strAppServerType() {
		return m_strAppServerType;
	}
	/**
	 * Calls trim() on the current IP and port, so both must be non-null when this runs, and a null
	 * stored through setM_strServerIP raises NullPointerException here. The broker is updated
	 * before the field. Changing IP or port later does not reach the broker until this setter is
	 * called again.
	 */
	public void setM_strAppServerType(String m_strAppServerType) {
	    WFCallBroker.setAppServer(m_strAppServerType,m_strServerIP.trim(),m_strServerPort.trim());
		this.m_strAppServerType = m_strAppServerType;
	}
	public String getM_strSiteName() {
		return m_strSiteName;
	}
	public void setM_strSiteName(String m_strSiteName) {
		this.m_strSiteName = m_strSiteName;
	}
	public String getM_strVolName() {
		return m_strVolName;
	}
	public void setM_strVolName(String m_strVolName) {
		this.m_strVolName = m_strVolName;
	}
	public String getM_strEncoding() {
		return m_strEncoding;
	}
	public void setM_strEncoding(String m_strEncoding) {
		this.m_strEncoding = m_strEncoding;
	}

	public boolean isM_bMultitenancy() {
		return m_bMultitenancy;
	}

	public void setM_bMultitenancy(boolean m_bMultitenancy) {
		this.m_bMultitenancy = m_bMultitenancy;
	}



	public String getM_strCabinetType() {
		return m_strCabinetType;
	}

	public void setM_strCabinetType(String m_strCabinetType) {
		this.m_strCabinetType = m_strCabinetType;
	}

	public String getM_strArchivalCabinet() {
		return m_strArchivalCabinet;
	}

	public void setM_strArchivalCabinet(String m_strArchivalCabinet) {
		this.m_strArchivalCabinet = m_strArchivalCabinet;
	}

	public int getM_iVolId() {
		return m_iVolId;
	}

}
