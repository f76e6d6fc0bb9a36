package com.garlevel.wfdesktop.application;

import com.garlevel.wfdesktop.xmlapi.WFXmlList;

import java.util.Hashtable;
import java.util.Properties;

/**
  * Acts as a container for cache objects to be used in the application.
  *
  */
public class  WFApplication
{
    /**
     * Maps an engine name to its global index string, one entry per engine; setting the same
     * engine again replaces the earlier value.
     */
    private Properties props=new Properties();
  /**
    * stores the list describing the view preferences (for the purpose of caching)
    */
    private WFXmlList preferenceList;
    private Hashtable ProcessPrefTable=new Hashtable();
    public void setProcessPrefTable(Hashtable ProcessPrefTable)
    {
        this.ProcessPrefTable=ProcessPrefTable;
    }
    public Hashtable getProcessPrefTable()
    {
        // Lazily recreates the table so callers never get null, even after
        // setProcessPrefTable(null).
        if(ProcessPrefTable==null)
            ProcessPrefTable=new Hashtable();
        return ProcessPrefTable;
    }
    public void setGlobalIndex(String strEngineName,String strGlobalIndex)
    {
        props.setProperty(strEngineName,strGlobalIndex);
    }
    /**
     * Returns null when no index has been stored for this engine name.
     */
    public String getGlobalIndex(String strEngineName)
    {
        return (String) props.getProperty(strEngineName);
    }
    /**
      * retrieves the cached view preferences
      * @return cached view preference list
      */
    public WFXmlList getViewPreferences()
    {
        return preferenceList;
    }
    /**
      * caches the view preferences
      * @param prefXml view preference list to be cached
      */
    public void setViewPreferences(WFXmlList prefXml)
    {
        preferenceList=prefXml;
    }

}
