/*
 * Caches cabinet connection details, parsed from the cabinet configuration properties, in one
 * static insertion-ordered map shared by all instances. readCabinetList builds a fresh map from
 * every "<name>$JTS" entry and then swaps it in. The lookup methods reload the map when it is
 * empty, and GetCabinetDetails also reloads once when a name is not found. The three-argument
 * getConfValue sends a key to the per-cabinet configuration only for cabinets flagged as
 * multitenant.
 */
package com.garlevel.wfdesktop.cabinet;

import com.garlevel.wfdesktop.baseclasses.WDCabinetInfo;
import com.garlevel.wfdesktop.util.WFConfiguration;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Keeps the list of configured cabinets, keyed by cabinet name.
 */
public class WDCabinetList
{
	/**
	 * Volatile, so a map swapped in by readCabinetList is seen by other threads; entries added
	 * through RegisterNewCabinet last only until the next reload replaces the map.
	 */
	private static volatile LinkedHashMap m_hmCabinetList = new LinkedHashMap();	
	
	public WDCabinetList()
	{
		readCabinetList(true);
	}

	/**
	 * Reads the config file and fetches all the details of the cabinet
	 * @param strCabinetName (input) Name of the cabinet
	 */
	public static WDCabinetInfo GetCabinetDetails(String strCabinetName)
	{
		WDCabinetInfo objWDCabinetInfo	= null;

		if(m_hmCabinetList.isEmpty())
			readCabinetList(true);
		
		if(m_hmCabinetList.containsKey(strCabinetName))
			objWDCabinetInfo	= (WDCabinetInfo)m_hmCabinetList.get(strCabinetName);
		
		// On a miss the list is reread once, so a cabinet added to the configuration after the
		// last load is found; an unknown name costs a full reparse on every call and returns null.
		if(objWDCabinetInfo==null)
		{
			readCabinetList(true);
			if(m_hmCabinetList.containsKey(strCabinetName))
				objWDCabinetInfo	= (WDCabinetInfo)m_hmCabinetList.get(strCabinetName);
		}
		return objWDCabinetInfo;
	}

	/**
	 * Registers a cabinet in the list
	 * @param objCabinetInfo (input) Details of the cabinet
	 */
	public static void RegisterNewCabinet(WDCabinetInfo objCabinetInfo)
	{
		// Keyed by cabinet name, so registering an existing name replaces its entry.
		m_hmCabinetList.put(objCabinetInfo.getM_strCabinetName(),objCabinetInfo);
	}
	/**
	 * This function can be used to get the list of cabinet
	 * @return <code>WDCabinetInfo[]</code> Array containing the cabinet details
	 */
	public WDCabinetInfo[] getCabinetList()
	{
		return (WDCabinetInfo[])m_hmCabinetList.values().toArray(new WDCabinetInfo[0]);
	}

	public static HashMap getM_hmCabinetList() {
		return m_hmCabinetList;
	}
	
	public static String getConfValue(String iniKey,String defaultValue)
	{
		String strValue = "";
		try{
			strValue = WFConfiguration.getConfValue(iniKey,defaultValue);
		}catch(Exception e){
			// Any exception from the configuration lookup yields defaultValue.
			strValue = defaultValue;
		}
		return strValue;
	}
	public static String getConfValue(String strCabName,String iniKey,String defaultValue)
	{
		String strValue = "";
		WDCabinetInfo objCab = null;
		
		if(m_hmCabinetList.isEmpty())
			readCabinetList(true);
		
		objCab = (WDCabinetInfo) m_hmCabinetList.get(strCabName);
		
		// Unknown cabinets, and cabinets not flagged multitenant, fall through to the global key.
		if(objCab != null && objCab.isM_bMultitenancy()){
			try{
				strValue = WFConfiguration.getConfValue(strCabName,iniKey,defaultValue);
			}catch(Exception e){
				strValue = defaultValue;
			}
		}else{
			try{
				strValue = WFConfiguration.getConfValue(iniKey,defaultValue);
			}catch(Exception e){
				strValue = defaultValue;
			}
		}
		
		return strValue;
		
	}

	public static void readCabinetList(boolean bRefreshFlag)
	{
		try{
			Properties propsCabFile = new Properties();
			// With false the Properties stays empty, so the parse yields an empty map that
			// replaces the current list.
			if(bRefreshFlag)
				propsCabFile	= WFConfiguration.getCabList();
			
			// Entries are parsed into a new map, which replaces the shared one only after
			// parsing has finished.
			LinkedHashMap hmCabinetList = new LinkedHashMap();
			
			String strJtsList = "";
			String strCabinetName = "";
			
			String strIP		= "";
			String strSiteName	= "";
			String strVolName	= "";
			String enc			= "";
			String strDBType	= "";
			String srvType		= "";
			int iPort			= 1099;
			int iVolID			= 1;
			int iSiteID			= 1;
			
			Enumeration ePropNames = propsCabFile.propertyNames();
			
			while(ePropNames.hasMoreElements())
			{
				WDCabinetInfo objCab;
				boolean bMultitenancy = false;
				String strCabEntry = (String)ePropNames.nextElement();
				if(strCabEntry!=null && strCabEntry.indexOf("$JTS")!=-1)
				{
					// The cabinet name is the text before the first "$JTS", e.g. "cab1$JTS" gives
					// "cab1".
					strCabinetName = strCabEntry.substring(0,strCabEntry.indexOf("$JTS")); 
					strJtsList = propsCabFile.getProperty(strCabEntry);
					
					// Entry value: IP$Port$SiteID$SiteName$VolID$VolName$Encoding$ServerType
					StringTokenizer jtsTok = new StringTokenizer(strJtsList,"$");
					// Values with fewer than eight tokens are skipped, and tokens past the eighth
					// are ignored. For "host$abc$2$site$x$vol$enc$srv", port "abc" falls back to
					// 1099, site ID is 2 and volume ID "x" falls back to 1.
					if(jtsTok.countTokens() >= 8)
					{
						strIP = jtsTok.nextToken();
						
						String strJtsPort = jtsTok.nextToken();
						try{
							iPort = Integer.parseInt(strJtsPort);
						}catch(Exception e){
							iPort = 1099;
						}
						
						try{						
							iSiteID = Integer.parseInt(jtsTok.nextToken());
						}catch(Exception e){
							iSiteID = 1;
						}
							
						strSiteName = jtsTok.nextToken();
						
						try{
							iVolID = Integer.parseInt(jtsTok.nextToken());
						}catch(Exception e){
							iVolID = 1;	
						}

						strVolName	= jtsTok.nextToken();
						enc			= jtsTok.nextToken();
						// The database type is read from a separate key that is the bare cabinet
						// name, defaulting to "mssql".
						strDBType	= propsCabFile.getProperty(strCabinetName,"mssql");
						srvType		= jtsTok.nextToken();
						
						// Only "Y" or "y" under "<name>$Multitenancy" turns multitenancy on; a
						// missing key means "N".
						String strMultitenancy = propsCabFile.getProperty(strCabinetName+"$Multitenancy", "N");
						
						if (strMultitenancy.equalsIgnoreCase("Y"))
							bMultitenancy = true;
						
						objCab = new WDCabinetInfo(strIP,String.valueOf(iPort),strSiteName,strVolName,strCabinetName,srvType,iSiteID,iVolID,bMultitenancy,strDBType);
						objCab.setM_strEncoding(enc);
						hmCabinetList.put(strCabinetName,objCab);
					}				
				}			
			}
			// If parsing throws, the empty catch skips this swap and the previous map stays in
			// use.
			m_hmCabinetList = hmCabinetList;
		}catch(Exception ex){}
	}
	
	public static boolean getCabMultitenancy(String strCabName)
	{
		boolean bMultitenancy = false;
		WDCabinetInfo objCab = null;
		String strValue = "";
				 
		// A null or empty name returns false without loading the list.
		if(strCabName == null || strCabName.length() <= 0)
			return bMultitenancy;
		
		if(m_hmCabinetList.isEmpty())
			readCabinetList(true);
		
		// The name is lowercased before lookup, unlike in the other lookups, so only cabinets
		// stored under lowercase keys can match.
		objCab = (WDCabinetInfo) m_hmCabinetList.get(strCabName.toLowerCase());
		
		if(objCab != null && objCab.isM_bMultitenancy() == true)
		{
			bMultitenancy=true;
		}
		
		return bMultitenancy;
	}
	
}
