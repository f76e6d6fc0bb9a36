/*
 * Holds a user's desktop preferences parsed from a preference XML string and writes changed values
 * back into that same string. The constructors strip any NotifyByEmail section, read scalar tags
 * through WFXmlResponse, and use parsePreferences to split the Worklist, SearchFolder,
 * SearchDocument and Workdesk field lists into displayed and hidden name arrays. The general
 * header and inner field lists come from the XML, or from a preferences.xml file under the
 * application path when that tag is empty. Most setters for saved values OR a bit into dirtyFlag.
 * getPreferenceXml then splices the flagged sections, plus the default queue, quick search and
 * general preference blocks, into the stored XML, keeps the result and clears the flags. Window
 * geometry, search state and the document table are in-memory values that never reach the XML.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Implements Serializable, so every non-transient field, including the stored XML and the pending
 * dirty bits, travels with a serialized instance.
 */
public class WDPreferences implements Serializable {

    /**
     * Work item window position, size and resize target, kept as strings; only their accessors
     * read or write them.
     */
    private String m_strTopWI = "";
    private String m_strLeftWI = "";
    private String m_strWidthWI = "";
    private String m_strHeightWI = "";
    private String m_strResizeObjectID = "";
    private String m_strPopupReminder = "";
    private String m_strDefaultQId = "0";  //default - my queue will be fetched
    private String m_strDefaultQName = "";
    /**
     * Read from DefaultQuickSearchVar at construction; getPreferenceXml writes it back only if the
     * stored XML already has that tag.
     */
    private String defaultQuickSearchVar = "";

    /**
     * Selector values for the get*Settings methods: DISPLAY returns the shown field names, and any
     * other value, not only HIDDEN, returns the hidden ones.
     */
    public static final int DISPLAY = 0;
    public static final int HIDDEN = 1;
    /**
     * Bits ORed into dirtyFlag by the setters; getPreferenceXml tests each with & to decide which
     * section to rewrite. D_BATCH_SIZE, D_DOC_ORDER and D_DOC_ORDER_BY all equal 0x01, so a call
     * to any of their setters triggers the same rewrites.
     */
    private final int D_BATCH_SIZE = 0x01;
    private final int D_WORKLIST = 0x02;
    private final int D_DOC_ORDER = 0x01;
    private final int D_DOC_ORDER_BY = 0x01;
    private final int D_FOLD_SEARCH = 0x04;
    private final int D_DOC_SEARCH = 0x08;
    private final int D_WORKDESK = 0x10;
    private final int D_REMINDER_POPUP = 0x20;
    private final int D_REMINDER_TIME = 0x40;
    private final int D_MAIL_FROM_SERVER = 0x80;
    private String strObjectId = "";
    /**
     * Starts false after every constructor; afterwards only setPrefAlready changes it.
     */
    private boolean isPrefAlready;
    /**
     * Preference XML with any NotifyByEmail section removed; getPreferenceXml overwrites it with
     * each rebuilt string, so every call builds on the previous result.
     */
    private String strPrefXml = "";
    /**
     * Set of changed sections; zero means getPreferenceXml returns strPrefXml untouched.
     */
    private int dirtyFlag = 0;
    /**
     * Shared empty array substituted wherever a field list is unset, null or empty, so the eight
     * settings arrays below are never null.
     */
    String[] dummy = new String[]{};
    private String strBatchSize;
    private String strDocOrder;
    private String strDocOrderBy;
    /**
     * Raw DocumentOrder value, split at '@' into strDocOrder and strDocOrderBy.
     */
    private String Doctemp;
    private String strReminderPopup;
    private String strReminderTime;
    private String strMailFromServer;
    private String[] worklistSettings = dummy;
    private String[] worklistSettingsHide = dummy;
    private String[] foldSearchSettings = dummy;
    private String[] foldSearchSettingsHide = dummy;
    private String[] docSearchSettings = dummy;
    private String[] docSearchSettingsHide = dummy;
    private String[] workdeskSettings = dummy;
    private String[] workdeskSettingsHide = dummy;
    /**
     * Names of displayed worklist fields, each mapped to itself, in parse order; parsePreferences
     * adds to it but never clears it.
     */
    private LinkedHashMap m_hmWorklistSetttingsShow = new LinkedHashMap();
    private Hashtable docPrefTable = new Hashtable();
    private boolean docPrefTableCallSent = false;
    private String strWinWidth = "";
    private String strWinHeight = "";
    private String strWinRight = "";
    private String strWinLeft = "";
    private String strCabName = "";
    /**
     * MinLength values matched by position to worklistSettings and worklistSettingsHide;
     * getFieldList reads them with the same index as the names.
     */
    private String [] strMinDisplayFieldLength = dummy;
    private String [] strMinHiddenFieldLength = dummy;
    /**
     * Lists of GeneralPreferences items for the inner and main header fields; null until
     * parseGeneralPreferences runs or a setter assigns them.
     */
    private ArrayList m_arrInnerPrefItems = null;
    private ArrayList m_arrMainPrefItems = null;
    /**
     * Read from WorkitemHistoryOrder; written back only when bit 0x01 is set and the tag exists.
     */
    private String m_strWorkitemHistoryOrder = "";
    private final int D_HISTORY_SORT_ORDER = 0x01;
    /**
     * Starts true; this class only stores and returns it.
     */
    private boolean m_bQAPreferencesModified =  true;
    private String m_strObjectIdOrderForLastSearch = "";
    private String m_strLastSearchCriteria = "";

    public String getDefaultQuickSearchVar() {
        return defaultQuickSearchVar;
    }

    public void setDefaultQuickSearchVar(String defaultQuickSearchVar) {
        this.defaultQuickSearchVar = defaultQuickSearchVar;
    }

    public WDPreferences() {
    } // End Constructor

    /**
     * Delegates with an empty object id; the two assignments after the call repeat what the
     * three-argument constructor already did.
     */
    public WDPreferences(String strPrefXml,String strCabName) {
        this(strPrefXml,"",strCabName);
        isPrefAlready = false;
        this.strCabName = strCabName;
    } // End Constructor

    public WDPreferences(String strPrefXml, String objectId, String strCabName) {
        this.strCabName = strCabName;
        WFXmlResponse prefList;
        // strip the NotifyByEmail section before parsing
        int index1  = strPrefXml.indexOf(""+"<NotifyByEmail>");
        int index2  = strPrefXml.indexOf(""+"</NotifyByEmail>");
        // Removes the span from the opening tag through the end of the closing tag, e.g.
        // "<A/><NotifyByEmail>x</NotifyByEmail><B/>" becomes "<A/><B/>". With only one tag, or
        // with the closing tag first, the XML is kept as it is.
        if(index1 != -1 && index2 != -1 && index1 < index2)
        {
            String temp1   = strPrefXml.substring(0,index1);
            String temp2   = strPrefXml.substring(index2+(""+"</NotifyByEmail>").length());
            strPrefXml  = temp1+temp2;
        }
        prefList = new WFXmlResponse(strPrefXml);
        // The stripped text is what gets stored, so XML returned later by getPreferenceXml has no
        // NotifyByEmail section either.
        this.strPrefXml = strPrefXml;
        this.strObjectId = objectId;
        strBatchSize = prefList.getVal("BatchSize");
        m_strWorkitemHistoryOrder = prefList.getVal("WorkitemHistoryOrder");
        Doctemp = prefList.getVal("DocumentOrder");
        // The value must contain '@'. The text before the first '@' becomes the order and the rest
        // the order-by, so "X@Y" gives "X" and "Y". A null, empty or literal "null" value sets
        // both to null.
        if(Doctemp!=null && !Doctemp.equalsIgnoreCase("null") && !Doctemp.equalsIgnoreCase(""))
        {
        	strDocOrder = Doctemp.substring(0,Doctemp.indexOf("@"));
        	strDocOrderBy = Doctemp.substring(Doctemp.indexOf("@")+1,Doctemp.length());
        }
        else
        {
        	strDocOrder=null;
        	strDocOrderBy=null;
        }

       
        strReminderPopup = prefList.getVal("ReminderPopup");
        strMailFromServer = prefList.getVal("MailFromServer");
        strReminderTime = prefList.getVal("ReminderTime");

        // An empty DefaultQueueId means queue "0"; an empty name falls back to the LABEL_MYQUEUE
        // message from the WDGEN bundle.
        m_strDefaultQId = prefList.getVal("DefaultQueueId");
        if (m_strDefaultQId.equals(""))
            m_strDefaultQId = "0";
        m_strDefaultQName = prefList.getVal("DefaultQueueName");
        if (m_strDefaultQName.equals(""))
            m_strDefaultQName = WDUtility.GetRSBMessage("LABEL_MYQUEUE", "WDGEN");

        defaultQuickSearchVar = prefList.getVal("DefaultQuickSearchVar");

        // The two Vectors are reused for all four lists. parsePreferences empties them first, so
        // each list's contents must be copied into its arrays before the next parse call.
        Vector tempStoreDisp = new Vector();
        Vector tempStoreHide = new Vector();
        int tempSize = 0;
        ArrayList minDisplayFieldLength = new ArrayList();
        ArrayList minHiddenFieldLength = new ArrayList();
        // Only the list name "worklist" makes parsePreferences collect MinLength values and fill
        // m_hmWorklistSetttingsShow.
        parsePreferences(prefList.getVal("Worklist"), tempStoreDisp, tempStoreHide
                ,"worklist",minDisplayFieldLength, minHiddenFieldLength);

        // A non-empty GeneralPreferences tag supplies the main and inner field lists; otherwise
        // they are read from webdesktopconf/preferences.xml under WDUtility.strApplicationPath.
        if (!prefList.getVal("GeneralPreferences").equalsIgnoreCase("")) {

            parseGeneralPreferences(prefList);
        }
        else {
            File f = new File(WDUtility.strApplicationPath + "webdesktopconf" +
                              File.separatorChar + "preferences.xml");
            FileInputStream fis;
            byte[] input;
            // A FileNotFoundException or IOException is dropped, leaving the main and inner
            // preference lists null.
            try {
                if (!f.exists()) ;
                fis = new FileInputStream(f);
                // Reads the file with a single read call into a buffer sized from the file length,
                // then decodes it with the platform default charset.
                input = new byte[(int) f.length()];
                fis.read(input);
                fis.close();
                WFXmlResponse inputXml = new WFXmlResponse(new String(input));
                parseGeneralPreferences(inputXml);

            }
            catch (FileNotFoundException ex) {
            }
            catch (IOException ex) {
            }
        }


        // Arrays are replaced only when a list is non-empty; otherwise they keep the shared empty
        // array. The MinLength list grows by one entry per displayed name, so both arrays get the
        // same length.
        tempSize = tempStoreDisp.size();
        if (tempSize > 0) {
            worklistSettings = new String[tempSize];
            tempStoreDisp.toArray(worklistSettings);

            if (minDisplayFieldLength.size() > 0) {
                strMinDisplayFieldLength = new String[minDisplayFieldLength.size()];
                minDisplayFieldLength.toArray(strMinDisplayFieldLength);
            }
        }
        tempSize = tempStoreHide.size();
        if (tempSize > 0) {
            worklistSettingsHide = new String[tempSize];
            tempStoreHide.toArray(worklistSettingsHide);

            if (minHiddenFieldLength.size() > 0) {
                strMinHiddenFieldLength = new String[minHiddenFieldLength.size()];
                minHiddenFieldLength.toArray(strMinHiddenFieldLength);
            }
        }
        // The folder search, document search and workdesk lists pass an empty list name and no
        // MinLength lists, so only names are collected for them.
        parsePreferences(prefList.getVal("SearchFolder"), tempStoreDisp, tempStoreHide, ""
                         ,null,null);
        tempSize = tempStoreDisp.size();
        if (tempSize > 0) {
            foldSearchSettings = new String[tempSize];
            tempStoreDisp.toArray(foldSearchSettings);
        }
        tempSize = tempStoreHide.size();
        if (tempSize > 0) {
            foldSearchSettingsHide = new String[tempSize];
            tempStoreHide.toArray(foldSearchSettingsHide);
        }
        parsePreferences(prefList.getVal("SearchDocument"), tempStoreDisp, tempStoreHide, ""
                         ,null, null);
        tempSize = tempStoreDisp.size();
        if (tempSize > 0) {
            docSearchSettings = new String[tempSize];
            tempStoreDisp.toArray(docSearchSettings);
        }
        tempSize = tempStoreHide.size();
        if (tempSize > 0) {
            docSearchSettingsHide = new String[tempSize];
            tempStoreHide.toArray(docSearchSettingsHide);
        }
        parsePreferences(prefList.getVal("Workdesk"), tempStoreDisp, tempStoreHide, ""
                         ,null,null);
        tempSize = tempStoreDisp.size();
        if (tempSize > 0) {
            workdeskSettings = new String[tempSize];
            tempStoreDisp.toArray(workdeskSettings);
        }
        tempSize = tempStoreHide.size();
        if (tempSize > 0) {
            workdeskSettingsHide = new String[tempSize];
            tempStoreHide.toArray(workdeskSettingsHide);
        }
        isPrefAlready = false;

    } // End Constructor

    /**
     * Appends one GeneralPreferences item per Field element under MainHeaderFields and
     * InnerFields, creating each list on first use. Repeated calls add to the existing lists
     * rather than replacing them. Any exception ends parsing silently and keeps the items added so
     * far.
     */
    private void parseGeneralPreferences(WFXmlResponse prefXml) {
        try {
            if (m_arrMainPrefItems == null) {
                m_arrMainPrefItems = new ArrayList();  
            }
            if (m_arrInnerPrefItems == null) {
                m_arrInnerPrefItems = new ArrayList();  
            }
            String strXML = prefXml.getVal("MainHeaderFields");
            WFXmlList partialXml = new WFXmlList(strXML, "Field", "<Fields>".length(), strXML.length());
            GeneralPreferences objGeneralPreferences = null;
            partialXml.reInitialize();
            // Each Field becomes one item holding its Name and Display text; skip moves on to the
            // next Field.
            while (partialXml.hasMoreElements()) {
                objGeneralPreferences = new GeneralPreferences();  
                objGeneralPreferences.setM_strFieldName(partialXml.getVal("Name"));
                objGeneralPreferences.setM_strDisplayValue(partialXml.getVal("Display"));
                m_arrMainPrefItems.add(objGeneralPreferences);
                partialXml.skip();
            }
            strXML = prefXml.getVal("InnerFields");
            partialXml = new WFXmlList(strXML, "Field", "<Fields>".length(), strXML.length());

            partialXml.reInitialize();
            while (partialXml.hasMoreElements()) {
                objGeneralPreferences = new GeneralPreferences();  
                objGeneralPreferences.setM_strFieldName(partialXml.getVal("Name"));
                objGeneralPreferences.setM_strDisplayValue(partialXml.getVal("Display"));
                m_arrInnerPrefItems.add(objGeneralPreferences);
                partialXml.skip();
            }

        } catch (Exception ex) {
        }

    }

    /**
     * Sorts Field elements into displayed and hidden names. For the list named "worklist", it also
     * records each field's MinLength in the matching list when that list is given, and adds
     * displayed names to m_hmWorklistSetttingsShow. The output collections are cleared first, so
     * they hold only this call's fields.
     */
    private void parsePreferences(String prefXml, Vector tempStoreDisp, Vector tempStoreHide
                                  ,String list,ArrayList minDisplayFieldLength, ArrayList minHiddenFieldLength) {
        int index = 0;
        WFXmlList partialXml = new WFXmlList(prefXml, "Field", "<Fields>".length(), prefXml.length());
        tempStoreDisp.removeAllElements();
        tempStoreHide.removeAllElements();
        if(minDisplayFieldLength!=null)
            minDisplayFieldLength.clear();
        if(minHiddenFieldLength != null)
            minHiddenFieldLength.clear();
        partialXml.reInitialize();
        while (partialXml.hasMoreElements()) {
            // "Y" in any case counts as shown; "N", empty text or any other value sends the field
            // to the hidden list.
            if (partialXml.getVal("Display").equalsIgnoreCase("Y")) {
                tempStoreDisp.add(partialXml.getVal("Name"));
                if(list.equalsIgnoreCase("worklist"))
                {
                    if(minDisplayFieldLength != null)
                        minDisplayFieldLength.add(partialXml.getVal("MinLength"));
                    // The name is both key and value, so a repeated name keeps a single entry at
                    // its first position.
                    m_hmWorklistSetttingsShow.put(partialXml.getVal("Name"),partialXml.getVal("Name") );
                }
            }
            else {
                tempStoreHide.add(partialXml.getVal("Name"));
                  if(list.equalsIgnoreCase("worklist"))
                    {
                      if(minHiddenFieldLength!=null)
                          minHiddenFieldLength.add(partialXml.getVal("MinLength"));
                    }
              }
            partialXml.skip();
        }
    } // End Method

    public void setObjectId(String strObjectId) {
        this.strObjectId = strObjectId;
    } // End Method

    public String getObjectId() {
        return strObjectId;
    } // End Method

    public void setPrefAlready(boolean bPrefAlready) {
        this.isPrefAlready = bPrefAlready;
    } // End Method

    public boolean getPrefAlready() {
        return isPrefAlready;
    } // End Method

    /**
     * Sets bit 0x01, so the next getPreferenceXml rewrites BatchSize, WorkitemHistoryOrder (when
     * present) and DocumentOrder.
     */
    public void setBatchSize(String strBatchSize) {
        dirtyFlag |= D_BATCH_SIZE;
        this.strBatchSize = strBatchSize;
    } // End Method

    /**
     * Uses the same bit as the batch size, so a new order also causes the BatchSize rewrite with
     * the current strBatchSize.
     */
    public void setDocOrder(String strDocOrder) {
        dirtyFlag |= D_DOC_ORDER;
        this.strDocOrder = strDocOrder;
    } // End Method

    public void setDocOrderBy(String strDocOrderBy) {
        dirtyFlag |= D_DOC_ORDER_BY;
        this.strDocOrderBy = strDocOrderBy;
    } // End Method

    /**
     * Caps the stored batch size at the cabinet's configured BatchSize. With stored "50" and
     * configured "20" it returns "20"; with stored "10" it returns "10". A configured "0", or a
     * lookup that throws, leaves the default "0" and returns the stored value unchanged. When a
     * cap applies, both values must parse as integers.
     */
    public String getBatchSize() {
    	String strConfBatchSize = "0";
    	try
    	{
    		strConfBatchSize = WDCabinetList.getConfValue(strCabName,"BatchSize","0");
    	}
    	catch (Exception e)
		{
		}
    	if(!strConfBatchSize.equalsIgnoreCase("0"))
    	{    		
    		if( Integer.parseInt(strBatchSize) <= Integer.parseInt(strConfBatchSize) )
            {   
    			return strBatchSize;
            }    		
    		return(strConfBatchSize);
    	}    	
        return strBatchSize;
    } // End Method

    public String getDocOrder() {
        return strDocOrder;
    } // End Method

    public String getDocOrderBy() {
        return strDocOrderBy;
    } // End Method

    /**
     * Returns the live array, not a copy; element changes reach the XML only after the worklist
     * bit is set.
     */
    public String[] getWorklistSettings(int dispHideFlag) {
    	return ( dispHideFlag == DISPLAY ) ? worklistSettings : worklistSettingsHide ;
    	
    } // End Method

    /**
     * Null or empty arguments become the shared empty array. The MinLength arrays are not touched,
     * so callers that change the worklist names should also call setStrFieldMinLength with arrays
     * at least as long.
     */
    public void setWorklistSettings(String[] worklistSettings, String[] worklistSettingsHide) {
        dirtyFlag |= D_WORKLIST;
        this.worklistSettings = (worklistSettings == null || worklistSettings.length == 0)?dummy:worklistSettings;

        this.worklistSettingsHide = (worklistSettingsHide == null || worklistSettingsHide.length == 0)?dummy:worklistSettingsHide;
    } // End Method


    public String[] getFoldSearchSettings(int dispFlag) {

        return (dispFlag == DISPLAY) ? foldSearchSettings : foldSearchSettingsHide;
    } // End Method

    /**
     * Same null and empty handling as setWorklistSettings; marks the SearchFolder section for
     * rewriting.
     */
    public void setFoldSearchSettings(String[] foldSearchSettings, String[] foldSearchSettingsHide) {
        dirtyFlag |= D_FOLD_SEARCH;

        this.foldSearchSettings = (foldSearchSettings == null || foldSearchSettings.length == 0)?dummy:foldSearchSettings;

        this.foldSearchSettingsHide = (foldSearchSettingsHide == null || foldSearchSettingsHide.length == 0)?dummy:foldSearchSettingsHide;
    } // End Method



    public String[] getDocSearchSettings(int dispHideFlag) {
    	return ( dispHideFlag == DISPLAY ) ? docSearchSettings : docSearchSettingsHide ;
    	
    } // End Method

    /**
     * Same null and empty handling as setWorklistSettings; marks the SearchDocument section for
     * rewriting.
     */
    public void setDocSearchSettings(String[] docSearchSettings,
                                     String[] docSearchSettingsHide) {
        dirtyFlag |= D_DOC_SEARCH;


        this.docSearchSettings = (docSearchSettings == null || docSearchSettings.length == 0)?dummy:docSearchSettings;

        this.docSearchSettingsHide = (docSearchSettingsHide == null || docSearchSettingsHide.length == 0)?dummy:docSearchSettingsHide;


    } // End Method

    public String[] getWorkdeskSettings(int dispFlag) {
    	return ( dispFlag == DISPLAY ) ? workdeskSettings : workdeskSettingsHide ;
    	
    } // End Method

    /**
     * Same null and empty handling as setWorklistSettings; marks the Workdesk section for
     * rewriting.
     */
    public void setWorkdeskSettings(String[] workdeskSettings,
                                    String[] workdeskSettingsHide) {
        dirtyFlag |= D_WORKDESK;

        this.workdeskSettings = (workdeskSettings == null || workdeskSettings.length == 0)?dummy:workdeskSettings;

        this.workdeskSettingsHide = (workdeskSettingsHide == null || workdeskSettingsHide.length == 0)?dummy:workdeskSettingsHide;

    } // End Method
    
      /**
       * Splices current values into strPrefXml: for a tag T it keeps the text up to the end of
       * <T>, appends the new value, then the text from </T> on. For example,
       * "<BatchSize>10</BatchSize>" with strBatchSize "25" becomes "<BatchSize>25</BatchSize>".
       * Each step works on the previous step's output, and the result replaces strPrefXml.
       */
      public String getPreferenceXml() {
        // if no value is modified we can safely return the prefXml that we have stored
        if (dirtyFlag == 0)
            return strPrefXml;

        StringBuffer temp = new StringBuffer();

        if ((dirtyFlag & D_BATCH_SIZE) > 0) {
            temp.setLength(0);
            temp.append(strPrefXml.substring(0, strPrefXml.indexOf("<BatchSize>") + "<BatchSize>".length()));
            temp.append(strBatchSize);
            temp.append(strPrefXml.substring(strPrefXml.indexOf("</BatchSize>")));
            strPrefXml = temp.toString();
        } // End if

        // The history order is written only when bit 0x01 is set and the tag already exists; it is
        // never inserted.
        if (((dirtyFlag & D_BATCH_SIZE) > 0) && (strPrefXml.indexOf("<WorkitemHistoryOrder>") > -1))
        {
            temp.setLength(0);
            temp.append(strPrefXml.substring(0, strPrefXml.indexOf("<WorkitemHistoryOrder>") + "<WorkitemHistoryOrder>".length()));
            temp.append(m_strWorkitemHistoryOrder);
            temp.append(strPrefXml.substring(strPrefXml.indexOf("</WorkitemHistoryOrder>")));
            strPrefXml = temp.toString();
        } // End if

        // Runs when bit 0x01 is set, or when neither DocumentOrder nor DefaultQueueId is present.
        // A missing DocumentOrder is inserted right after </ReminderTime>, which must then exist.
        // Null order values appear as the text "null" through string concatenation, e.g.
        // "null@null".
        if ((dirtyFlag & D_BATCH_SIZE) > 0 || (strPrefXml.indexOf("<DocumentOrder>") == -1
                && strPrefXml.indexOf("<DefaultQueueId>") == -1)) {
            temp.setLength(0);
            int pos = strPrefXml.indexOf("<DocumentOrder>");
            if(pos!=-1)
            {
                temp.append(strPrefXml.substring(0, strPrefXml.indexOf("<DocumentOrder>") + "<DocumentOrder>".length()));
                temp.append(strDocOrder + "@" + strDocOrderBy);
                temp.append(strPrefXml.substring(strPrefXml.indexOf("</DocumentOrder>")));
                strPrefXml = temp.toString();
            }
            else
            {
                temp.append(strPrefXml.substring(0, strPrefXml.indexOf("</ReminderTime>") + "</ReminderTime>".length()));
                temp.append("<DocumentOrder>"+strDocOrder + "@" + strDocOrderBy+"</DocumentOrder>");
                temp.append(strPrefXml.substring(strPrefXml.indexOf("</ReminderTime>") + "</ReminderTime>".length()));
                strPrefXml = temp.toString();
            }
            
        } // End if

        // Reminder popup, mail-from-server and reminder time are only replaced in place, so their
        // tags must already exist when their bits are set.
        if ((dirtyFlag & D_REMINDER_POPUP) > 0) {
            temp.setLength(0);
            temp.append(strPrefXml.substring(0, strPrefXml.indexOf("<ReminderPopup>") + "<ReminderPopup>".length()));
            temp.append(strReminderPopup);
            temp.append(strPrefXml.substring(strPrefXml.indexOf("</ReminderPopup>")));
            strPrefXml = temp.toString();
        } // End if

        if ((dirtyFlag & D_MAIL_FROM_SERVER) > 0) {
            temp.setLength(0);
            temp.append(strPrefXml.substring(0, strPrefXml.indexOf("<MailFromServer>") + "<MailFromServer>".length()));
            temp.append(strMailFromServer);
            temp.append(strPrefXml.substring(strPrefXml.indexOf("</MailFromServer>")));
            strPrefXml = temp.toString();
        } // End if

        if ((dirtyFlag & D_REMINDER_TIME) > 0) {
            temp.setLength(0);
            temp.append(strPrefXml.substring(0, strPrefXml.indexOf("<ReminderTime>") + "<ReminderTime>".length()));
            temp.append(strReminderTime);
            temp.append(strPrefXml.substring(strPrefXml.indexOf("</ReminderTime>")));
            strPrefXml = temp.toString();
        } // End if

        // Field lists are rebuilt whole by getFieldList with displayed fields first, then hidden
        // ones, so the saved order follows the arrays rather than the original XML.
        if ((dirtyFlag & D_WORKLIST) > 0) {
            temp.setLength(0);
            temp.append(strPrefXml.substring(0, strPrefXml.indexOf("<Worklist>") + "<Worklist>".length()));
            temp.append(getFieldList(worklistSettings, worklistSettingsHide));
            temp.append(strPrefXml.substring(strPrefXml.indexOf("</Worklist>")));
            strPrefXml = temp.toString();
        } // End if

        if ((dirtyFlag & D_FOLD_SEARCH) > 0) {
            temp.setLength(0);
            temp.append(strPrefXml.substring(0, strPrefXml.indexOf("<SearchFolder>") + "<SearchFolder>".length()));
            temp.append(getFieldList(foldSearchSettings, foldSearchSettingsHide));
            temp.append(strPrefXml.substring(strPrefXml.indexOf("</SearchFolder>")));
            strPrefXml = temp.toString();
        } // End if

        if ((dirtyFlag & D_DOC_SEARCH) > 0) {
            temp.setLength(0);
            temp.append(strPrefXml.substring(0, strPrefXml.indexOf("<SearchDocument>") + "<SearchDocument>".length()));
            temp.append(getFieldList(docSearchSettings, docSearchSettingsHide));
            temp.append(strPrefXml.substring(strPrefXml.indexOf("</SearchDocument>")));
            strPrefXml = temp.toString();
        } // End if

        if ((dirtyFlag & D_WORKDESK) > 0) {
            temp.setLength(0);
            temp.append(strPrefXml.substring(0, strPrefXml.indexOf("<Workdesk>") + "<Workdesk>".length()));
            temp.append(getFieldList(workdeskSettings, workdeskSettingsHide));
            temp.append(strPrefXml.substring(strPrefXml.indexOf("</Workdesk>")));
            strPrefXml = temp.toString();
        } // End if

        // The default queue block runs on every call that gets past the dirty check, whether or
        // not anything queue-related changed. When DefaultQueueId exists, both id and name are
        // replaced, so DefaultQueueName must exist too.
        if (strPrefXml.indexOf("<DefaultQueueId>") != -1) {
            temp.setLength(0);
            temp.append(strPrefXml.substring(0,
                                             strPrefXml.indexOf("<DefaultQueueId>") +
                                             "<DefaultQueueId>".length()));
            temp.append(m_strDefaultQId);
            temp.append(strPrefXml.substring(strPrefXml.indexOf("</DefaultQueueId>")));
            strPrefXml = temp.toString();


            temp.setLength(0);
            temp.append(strPrefXml.substring(0,
                                             strPrefXml.indexOf("<DefaultQueueName>") +
                                             "<DefaultQueueName>".length()));
            temp.append(m_strDefaultQName);
            temp.append(strPrefXml.substring(strPrefXml.indexOf("</DefaultQueueName>")));
            strPrefXml = temp.toString();

        } // End if

        else {
            // insert the default queue id and name tags after the document order
            temp.setLength(0);
            // </DocumentOrder> is present here because, when DefaultQueueId is missing, the
            // DocumentOrder step above inserts it if it was absent.
            temp.append(strPrefXml.substring(0, strPrefXml.indexOf("</DocumentOrder>") + "</DocumentOrder>".length()));
            temp.append("<DefaultQueueId>" + m_strDefaultQId + "</DefaultQueueId>");
            temp.append(strPrefXml.substring(strPrefXml.indexOf("</DocumentOrder>")+"</DocumentOrder>".length()));
            strPrefXml = temp.toString();

            // Searches for the </DefaultQueueId> just inserted, so it must run after the id
            // insertion; the name always lands directly after the id.
            temp.setLength(0);
            temp.append(strPrefXml.substring(0, strPrefXml.indexOf("</DefaultQueueId>") + "</DefaultQueueId>".length()));
            temp.append("<DefaultQueueName>" + m_strDefaultQName + "</DefaultQueueName>");
            temp.append(strPrefXml.substring(strPrefXml.indexOf("</DefaultQueueId>") + "</DefaultQueueId>".length()));
            strPrefXml = temp.toString();
        }
        // Replaced only when the tag already exists; otherwise the quick search value is not
        // saved.
        if (strPrefXml.indexOf("<DefaultQuickSearchVar>") != -1) {
            temp.setLength(0);
            temp.append(strPrefXml.substring(0,strPrefXml.indexOf("<DefaultQuickSearchVar>") +"<DefaultQuickSearchVar>".length()));
            temp.append(defaultQuickSearchVar);
            temp.append(strPrefXml.substring(strPrefXml.indexOf("</DefaultQuickSearchVar>")));
            strPrefXml = temp.toString();
        } // End if
        // Regenerates the whole GeneralPreferences content from the main and inner item lists,
        // replacing whatever was between its tags; both lists must be non-null at this point.
        if (strPrefXml.indexOf("<GeneralPreferences>") != -1) {

            temp.setLength(0);
            temp.append(strPrefXml.substring(0,strPrefXml.indexOf("<GeneralPreferences>") + "<GeneralPreferences>".length()));
            
            WFInputXml wfInputXml = new WFInputXml();
            wfInputXml.appendTagStart("MainHeaderFields");
            wfInputXml.appendTagStart("Fields");
            GeneralPreferences objPref = null;
            for (int iCount = 0; iCount < getM_arrMainPrefItems().size(); iCount++) {
                objPref = (GeneralPreferences) getM_arrMainPrefItems().get(iCount);
                wfInputXml.appendTagStart("Field");
                wfInputXml.appendTagAndValue("Name", objPref.getM_strFieldName());
                wfInputXml.appendTagAndValue("Display", objPref.getM_strDisplayValue());
                wfInputXml.appendTagEnd("Field");
            }
            wfInputXml.appendTagEnd("Fields");
            wfInputXml.appendTagEnd("MainHeaderFields");            
            wfInputXml.appendTagStart("InnerFields");
            wfInputXml.appendTagStart("Fields");
            
            for (int iCount = 0; iCount < getM_arrInnerPrefItems().size(); iCount++) {
                objPref = (GeneralPreferences) getM_arrInnerPrefItems().get(iCount);
                wfInputXml.appendTagStart("Field");
                wfInputXml.appendTagAndValue("Name", objPref.getM_strFieldName());
                wfInputXml.appendTagAndValue("Display", objPref.getM_strDisplayValue());
                wfInputXml.appendTagEnd("Field");
            }
            wfInputXml.appendTagEnd("Fields");
            wfInputXml.appendTagEnd("InnerFields");
            temp.append(wfInputXml.toString());                     
            temp.append(strPrefXml.substring(strPrefXml.indexOf("</GeneralPreferences>"), strPrefXml.length()));
            strPrefXml = temp.toString();
        
        } // End if
        // Clearing the flags makes later calls return this string as-is until another flagged
        // setter runs.
        dirtyFlag = 0;
        return strPrefXml;
    } // End Method


    /**
     * Builds a <Fields> block listing the displayed fields with Display=Y, then the hidden ones
     * with Display=N. For the worklist arrays, MinLength is written and the MinLength arrays are
     * indexed in step with the name arrays. For example,
     * three displayed names read strMinDisplayFieldLength[0..2], so each MinLength array must be
     * at least as long as its matching name array.
     */
    private String getFieldList(String[] dispFields, String[] hideFields) {
        WFInputXml wfInputXml = new WFInputXml();
        String display = null;
        int count;
        for (count = 0; count < dispFields.length; count++) {
            wfInputXml.appendTagStart("Field");
            wfInputXml.appendTagAndValue("Name", dispFields[count]);
            wfInputXml.appendTagAndValue("Display", "Y");
            // The MinLength tag is added only when the array passed in is the very
            // worklistSettings object (a reference comparison); an equal copy gets no MinLength.
            if (dispFields == worklistSettings)
                wfInputXml.appendTagAndValue("MinLength", strMinDisplayFieldLength[count]);
            wfInputXml.appendTagEnd("Field");
        }
        for (count = 0; count < hideFields.length; count++) {
            wfInputXml.appendTagStart("Field");
            wfInputXml.appendTagAndValue("Name", hideFields[count]);
            wfInputXml.appendTagAndValue("Display", "N");
            if (hideFields == worklistSettingsHide)
                wfInputXml.appendTagAndValue("MinLength", strMinHiddenFieldLength[count]);
            wfInputXml.appendTagEnd("Field");
        }
        // Wraps the fields in <Fields>, the same layout the constructor reads for each list.
        return "<Fields>" + wfInputXml.toString() + "</Fields>";
    } // End Method

    public String getReminderPopup() {
        return strReminderPopup;
    } // End Method

    /**
     * Marks the ReminderPopup tag for replacement; the tag must exist in the stored XML.
     */
    public void setReminderPopup(String strReminderPopup) {
        dirtyFlag |= D_REMINDER_POPUP;
        this.strReminderPopup = strReminderPopup;
    } // End Method

    public String getMailFromServer() {
        return strMailFromServer;
    } // End Method

    /**
     * Marks the MailFromServer tag for replacement; the tag must exist in the stored XML.
     */
    public void setMailFromServer(String strMailFromServer) {
        dirtyFlag |= D_MAIL_FROM_SERVER;
        this.strMailFromServer = strMailFromServer;
    } // End Method

    public String getReminderTime() {
        return strReminderTime;
    } // End Method

    /**
     * Marks the ReminderTime tag for replacement. That tag also anchors a DocumentOrder insertion,
     * so it must exist in the stored XML.
     */
    public void setReminderTime(String strReminderTime) {
        dirtyFlag |= D_REMINDER_TIME;
        this.strReminderTime = strReminderTime;
    } // End Method

    /**
     * Work item window geometry accessors; these values are never written to the preference XML.
     */
    public String getM_strTopWI() {
        return m_strTopWI;
    }

    public void setM_strTopWI(String strTopWI) {
        this.m_strTopWI = strTopWI;
    }

    public String getM_strLeftWI() {
        return m_strLeftWI;
    }

    public void setM_strLeftWI(String strLeftWI) {
        this.m_strLeftWI = strLeftWI;
    }

    public String getM_strWidthWI() {
        return m_strWidthWI;
    }

    public void setM_strWidthWI(String strWidthWI) {
        this.m_strWidthWI = strWidthWI;
    }

    public String getM_strHeightWI() {
        return m_strHeightWI;
    }

    public void setM_strHeightWI(String strHeightWI) {
        this.m_strHeightWI = strHeightWI;
    }

    public String getM_strResizeObjectID() {
        return m_strResizeObjectID;
    }

    public void setM_strResizeObjectID(String strResizeObjectID) {
        this.m_strResizeObjectID = strResizeObjectID;
    }

    public String getM_strPopupReminder() {
        return m_strPopupReminder;
    }

    public void setM_strPopupReminder(String strPopupReminder) {
        this.m_strPopupReminder = strPopupReminder;
    }

    /**
     * Returns the live map, not a copy.
     */
    public LinkedHashMap getM_hmWorklistSetttingsShow() {
        return this.m_hmWorklistSetttingsShow;
    } // End Method

    /**
     * Replaces the map; only the constructor fills it, so a map set here is not refilled by later
     * calls.
     */
    public void setM_hmWorklistSetttingsShow(LinkedHashMap
                                             m_hashMapWorklistSetttingsShow) {
        this.m_hmWorklistSetttingsShow = m_hashMapWorklistSetttingsShow;
    } // End Method


    /**
     * Stored and returned as given; not part of the preference XML.
     */
    public Hashtable getDocPrefTable() {
        return docPrefTable;
    }

    public void setDocPrefTable(Hashtable docPrefTable) {
        this.docPrefTable = docPrefTable;
    }


    public String getWinWidth() {
        return strWinWidth;
    }

    /**
     * Ignores null and the literal text "null" in any case and keeps the previous value, e.g.
     * setWinWidth("NULL") leaves strWinWidth unchanged. The other three window setters below
     * follow the same rule.
     */
    public void setWinWidth(String strWinWidth) {
        if (strWinWidth != null && !strWinWidth.equalsIgnoreCase("null"))
            this.strWinWidth = strWinWidth;
    } // End Method

    public String getWinHeight() {
        return strWinHeight;
    }

    public void setWinHeight(String strWinHeight) {
        if (strWinHeight != null && !strWinHeight.equalsIgnoreCase("null"))
            this.strWinHeight = strWinHeight;
    } // End Method

    public String getWinRight() {
        return strWinRight;
    }

    public void setWinRight(String strWinRight) {
        if (strWinRight != null && !strWinRight.equalsIgnoreCase("null"))
            this.strWinRight = strWinRight;
    } // End Method

    public String getWinLeft() {
        return strWinLeft;
    }

    public void setWinLeft(String strWinLeft) {
        if (strWinLeft != null && !strWinLeft.equalsIgnoreCase("null"))
            this.strWinLeft = strWinLeft;
    } // End Method

    /**
     * Sets both MinLength arrays together and stores null as given. Because getFieldList indexes
     * them alongside the worklist name arrays, each must be at least as long as its name array
     * before the worklist is written.
     */
    public void setStrFieldMinLength(String[] minDisplayFieldLength, String[] minHiddenFieldLength) {

        this.strMinDisplayFieldLength = minDisplayFieldLength;
        this.strMinHiddenFieldLength = minHiddenFieldLength;
    }
    public String[] getStrMinDisplayFieldLength() {
        return strMinDisplayFieldLength;
    }

    public void setStrMinDisplayFieldLength(String[] strMinDisplayFieldLength) {
        this.strMinDisplayFieldLength = strMinDisplayFieldLength;
    }

    public String[] getStrMinHiddenFieldLength() {
        return strMinHiddenFieldLength;
    }

    public void setStrMinHiddenFieldLength(String[] strMinHiddenFieldLength) {
        this.strMinHiddenFieldLength = strMinHiddenFieldLength;
    }

    /**
     * Sets no dirty bit, yet getPreferenceXml writes the queue id and name whenever another change
     * triggers a rebuild.
     */
    public String getM_strDefaultQId() {
        return m_strDefaultQId;
    }

    public void setM_strDefaultQId(String m_strDefaultQId) {
        this.m_strDefaultQId = m_strDefaultQId;
    }

    public String getM_strDefaultQName() {
        return m_strDefaultQName;
    }

    public void setM_strDefaultQName(String m_strDefaultQName) {
        this.m_strDefaultQName = m_strDefaultQName;
    }

    /**
     * Returns the live list. getPreferenceXml writes its items into GeneralPreferences, but edits
     * here set no dirty bit, so some flagged setter must run before they are saved.
     */
    public ArrayList getM_arrInnerPrefItems() {
        return m_arrInnerPrefItems;
    }

    public void setM_arrInnerPrefItems(ArrayList m_arrInnerPrefItems) {
        this.m_arrInnerPrefItems = m_arrInnerPrefItems;
    }

    public ArrayList getM_arrMainPrefItems() {
        return m_arrMainPrefItems;
    }

    public void setM_arrMainPrefItems(ArrayList m_arrMainPrefItems) {
        this.m_arrMainPrefItems = m_arrMainPrefItems;
    }

    public String getM_strWorkitemHistoryOrder()
    {
        return m_strWorkitemHistoryOrder;
    }

    /**
     * Uses bit 0x01, shared with the batch size, so the next getPreferenceXml rewrites
     * WorkitemHistoryOrder together with BatchSize and DocumentOrder.
     */
    public void setM_strWorkitemHistoryOrder(String p_strSortOrder)
    {
        dirtyFlag |= D_HISTORY_SORT_ORDER;
        m_strWorkitemHistoryOrder = p_strSortOrder;
    }

    public boolean isM_bQAPreferencesModified()
    {
        return m_bQAPreferencesModified;
    }

    public void setM_bQAPreferencesModified(boolean p_bQAPreferencesModified)
    {
        this.m_bQAPreferencesModified = p_bQAPreferencesModified;
    }

	/**
	 * Only stored here; nothing in this class reads it.
	 */
	public boolean isDocPrefTableCallSent() {
		return docPrefTableCallSent;
	}

	public void setDocPrefTableCallSent(boolean docPrefTableCallSent) {
		this.docPrefTableCallSent = docPrefTableCallSent;
	}
	
	/**
	 * Last search state, kept in memory only and never written to the preference XML.
	 */
	public String getM_strObjectIdOrderForLastSearch() {
		return m_strObjectIdOrderForLastSearch;
	}

	public void setM_strObjectIdOrderForLastSearch( String objectIdOrderForLastSearch) {
		this.m_strObjectIdOrderForLastSearch = objectIdOrderForLastSearch;
	}

	public String getM_strLastSearchCriteria() {
		return m_strLastSearchCriteria;
	}

	public void setM_strLastSearchCriteria(String strLastSearchCriteria) {
		this.m_strLastSearchCriteria = strLastSearchCriteria;
	}
	

} // End Class WDPreferences
