/*
 * Loads webdesktop.ini and mimes.conf from the webdesktopconf directory once, when the class is
 * initialized, into two shared Properties tables that the static lookups read. A missing file is
 * logged through WFCallBroker and leaves its table empty. A read failure only prints a stack
 * trace. loadConfigurationFile can re-read the configuration table at run time.
 */
package com.garlevel.wfdesktop.util;

import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class WFConfiguration
{
	static Properties confProps = null;
	static Properties mimeProps = null;
	static
	{
		File f = new File("webdesktopconf/webdesktop.ini");
		confProps = new Properties();
		
		try
		{
			if(f.isFile() && f.exists())
			{
				FileInputStream is = new FileInputStream(f);
				confProps.load(is);
				is.close();
			}
			else
			{
				WFCallBroker.generateLog("webxml", "Error loading configuration file");		
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();	
		}
		
		f = new File("webdesktopconf/mimes.conf");
		mimeProps = new Properties();
		
		try
		{
			if(f.isFile() && f.exists())
			{
				FileInputStream is = new FileInputStream(f);
				mimeProps.load(is);
				is.close();
			}
			else
			{
				WFCallBroker.generateLog("webxml", "Error loading mimes file");		
			}		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();	
		}
	}
	
	/**
	 * Uses the key exactly as given, with no trim or upper-case retry, and returns defaultValue
	 * when it is absent.
	 */
	public static String getConfValue(String iniKey, String defaultValue)throws WFException
	{
		if ( confProps==null )
		{
			loadConfigurationFile();
		}
		return confProps.getProperty(iniKey, defaultValue);
	}
	
	public static String getConfValue(String iniKey) throws WFException
	{
		String conf;
		if ( confProps==null )
		{
			loadConfigurationFile();
		}
		// For " port " this tries "port" and then "PORT", and throws WFException code 4008 if
		// neither exists.
		conf = confProps.getProperty(iniKey.trim());
		if ( conf==null )
		{
			conf = confProps.getProperty(iniKey.trim().toUpperCase());
			if(conf==null)
			{
				throw new WFException("4008", "0", "", "ERROR: System config value for " + iniKey + " not found.", "", "GetConfValue",  "1");
			}
		}
		return conf;
	}	
	
	 public static String getMimeType(String iniKey)
	 {
	 	String strTemp;
	 	int index = -1;
	 	
	 	if (mimeProps==null)
	 	{
		    WFCallBroker.generateLog("webxml", "ERROR in getMimeType : " + "mimes.conf not Loaded"); 			
			return "Application/unknown";
	 	}	
	 	strTemp = mimeProps.getProperty(iniKey);
	 	
	 	// An absent key, an empty value or the text "null" in any case gives the same fallback as
	 	// an unloaded table.
	 	if(strTemp==null || strTemp.equalsIgnoreCase("") || strTemp.equalsIgnoreCase("null"))
		{
			return "Application/unknown";
		}
		
		// Only the part before '$' is the mime type
		index = strTemp.indexOf("$");
		// A value "text/plain$x" yields "text/plain"; a value without '$' is returned whole.
		if(index != -1)
			return strTemp.substring(0,index);
			
		return(strTemp);	
	 }
	 	
	public static void loadConfigurationFile()
	{
		File f = new File("webdesktopconf/webdesktop.ini");
		
		// Clearing first drops keys removed from the file. If the file is then missing, the table
		// stays empty and single-argument getConfValue throws for every key.
		confProps.clear();
		
		try
		{
			if(f.isFile() && f.exists())
			{
				FileInputStream is = new FileInputStream(f);
				confProps.load(is);
				is.close();
			}
			else
			{
				WFCallBroker.generateLog("webxml", "Error loading configuration file");		
			}		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();	
		}

	}
}
