/*
 * Holds a user's view preferences, parsed from one preference XML string, and writes edits back
 * into that same string. The constructor removes a NotifyByEmail section and reads the batch size,
 * document order, reminder and mail settings. It also splits each of the four grid sections
 * (Worklist, SearchFolder, SearchDocument, Workdesk) into arrays of displayed and hidden field
 * names. Each setter changes a value and sets a bit in dirtyFlag. getPreferenceXml then splices
 * only the flagged values between their existing tags in the cached string and clears the flag, so
 * calls with no edits in between return the cached text unchanged. getBatchSize also caps the
 * stored size by a configured limit.
 */
package com.garlevel.wfdesktop.session;

import com.garlevel.wfdesktop.util.WFConfiguration;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.util.Vector;

public class  WFPreferences
{
	/**
	 * The section getters compare only against DISPLAY, so HIDDEN or any other int returns the
	 * hidden list.
	 */
	public static final int DISPLAY=0;
	public static final int HIDDEN=1;
	/**
	 * Each bit marks one group of settings. Setters OR their bit into dirtyFlag, and
	 * getPreferenceXml tests the bits to decide which tag bodies to rewrite. setDocOrder and
	 * setDocOrderBy both raise D_DOC_ORDER.
	 */
	private final int D_BATCH_SIZE=0x1;
	private final int D_WORKLIST=0x2;
	private final int D_DOC_ORDER=0x100,D_DOC_ORDER_BY=0x100;
	private final int D_FOLD_SEARCH=0x4;
	private final int D_DOC_SEARCH=0x8;
	private final int D_WORKDESK=0x10;
	private final int D_REMINDER_POPUP=0x20;
	private final int D_REMINDER_TIME=0x40;
	private final int D_MAIL_FROM_SERVER=0x80;



	private String strObjectId="";
	/**
	 * Starts false in both constructors and changes only through setPrefAlready; nothing in this
	 * class reads it.
	 */
	private boolean isPrefAlready;
	/**
	 * Starts as the input with NotifyByEmail removed, and getPreferenceXml rewrites it in place,
	 * so after each generation it holds the latest text.
	 */
	private String strPrefXml="";

	/**
	* dirtyFlag indicates which settings have been modified,
	* and hence helps in re-generating the xml
	*/
	private int dirtyFlag=0;

	// the default (empty) list of fields to be shown/ hidden in grids
	String dummy[]=new String[]{};
	private String strBatchSize;
	/**
	 * strDocOrderPref keeps the raw DocumentOrder value, for example "X@Y", which the constructor
	 * splits into strDocOrder "X" and strDocOrderBy "Y".
	 */
	private String strDocOrder,strDocOrderBy,strDocOrderPref;
	private String strReminderPopup,strReminderTime,strMailFromServer;
	/**
	 * Each section has a displayed and a hidden array. These never become null, because the
	 * constructor assigns only non-empty arrays and the setters replace null with the shared
	 * dummy.
	 */
	private String worklistSettings[]=dummy;
	private String worklistSettingsHide[]=dummy;
	private String foldSearchSettings[]=dummy;
	private String foldSearchSettingsHide[]=dummy;
	private String docSearchSettings[]=dummy;
	private String docSearchSettingsHide[]=dummy;
	private String workdeskSettings[]=dummy;
	private String workdeskSettingsHide[]=dummy;

	public WFPreferences(String strPrefXml)
	{
		// Delegates with an empty object id.
		this(strPrefXml,"");
		this.isPrefAlready=false;
	}

	public WFPreferences(String strPrefXml,String strObjectId)
	{

		// strip the NotifyByEmail section from the preference xml
		int startNotify = strPrefXml.indexOf("<NotifyByEmail>");
		// Only the first NotifyByEmail element is removed, tags included:
		// "<a/><NotifyByEmail>x</NotifyByEmail><b/>" becomes "<a/><b/>". The stripped text is what
		// gets cached, so getPreferenceXml output lacks that section too.
		int endNotify = strPrefXml.indexOf("</NotifyByEmail>");
		// Stripping is skipped if either tag is missing or the closing tag comes first; the text
		// is then left unchanged.
		if ( (startNotify != -1) && (endNotify != -1) && (startNotify < endNotify))
		{
			String temp1 = strPrefXml.substring(0, startNotify);
			String temp2 = strPrefXml.substring (endNotify+"</NotifyByEmail>".length());
			strPrefXml  = new StringBuffer ().append (temp1).append(temp2).toString();
		}
		WFXmlResponse prefList=new WFXmlResponse(strPrefXml);

		this.strPrefXml=strPrefXml;
		this.strObjectId=strObjectId;

		// parsing the preference xml and loading up the settings
		this.strBatchSize=prefList.getVal("BatchSize");

		strDocOrderPref=prefList.getVal("DocumentOrder");

        // A null value, the text "null" in any case, or an empty string all mean no order, leaving
        // both order fields null.
        if (strDocOrderPref!= null && !strDocOrderPref.equalsIgnoreCase("null") && !strDocOrderPref.equalsIgnoreCase(""))
         {
			// The value must contain '@'. Text before the first '@' becomes the order and the rest
			// becomes the order-by, so "X@Y@Z" gives "X" and "Y@Z". Without an '@',
			// substring(0,-1) throws StringIndexOutOfBoundsException.
			this.strDocOrder = strDocOrderPref.substring(0,strDocOrderPref.indexOf("@"));
			this.strDocOrderBy=strDocOrderPref.substring(strDocOrderPref.indexOf("@")+1,strDocOrderPref.length());
		 }
		else
		{
		    this.strDocOrder = null;
			this.strDocOrderBy=null;
		}

		this.strReminderPopup=prefList.getVal("ReminderPopup");
		strMailFromServer=prefList.getVal("MailFromServer");
		strReminderTime=prefList.getVal("ReminderTime");

		// Both vectors are reused for all four sections. parsePreferences clears them first, so
		// each section's arrays get only that section's names.
		Vector tempStoreDisp=new Vector();
		Vector tempStoreHide=new Vector();
		int tempSize=0;

		// parsing for worklist
		parsePreferences(prefList.getVal("Worklist"),tempStoreDisp,tempStoreHide);

		tempSize=tempStoreDisp.size();
		// A section with no displayed fields keeps the dummy array rather than getting a new
		// zero-length one.
		if(tempSize>0)
		{
			worklistSettings=new String[tempSize];
			tempStoreDisp.toArray(worklistSettings);
		}

		tempSize=tempStoreHide.size();
		if(tempSize>0)
		{
			worklistSettingsHide=new String[tempSize];
			tempStoreHide.toArray(worklistSettingsHide);
		}

		// parsing for search folder
		parsePreferences(prefList.getVal("SearchFolder"),tempStoreDisp,tempStoreHide);

		tempSize=tempStoreDisp.size();
		if(tempSize>0)
		{
			foldSearchSettings=new String[tempSize];
			tempStoreDisp.toArray(foldSearchSettings);
		}

		tempSize=tempStoreHide.size();
		if(tempSize>0)
		{
			foldSearchSettingsHide=new String[tempSize];
			tempStoreHide.toArray(foldSearchSettingsHide);
		}

		// parsing for search document
		parsePreferences(prefList.getVal("SearchDocument"),tempStoreDisp,tempStoreHide);

		tempSize=tempStoreDisp.size();
		if(tempSize>0)
		{
			docSearchSettings=new String[tempSize];
			tempStoreDisp.toArray(docSearchSettings);
		}

		tempSize=tempStoreHide.size();
		if(tempSize>0)
		{
			docSearchSettingsHide=new String[tempSize];
			tempStoreHide.toArray(docSearchSettingsHide);
		}

		// parsing for workdesk
		parsePreferences(prefList.getVal("Workdesk"),tempStoreDisp,tempStoreHide);

		tempSize=tempStoreDisp.size();
		if(tempSize>0)
		{
			workdeskSettings=new String[tempSize];
			tempStoreDisp.toArray(workdeskSettings);
		}

		tempSize=tempStoreHide.size();
		if(tempSize>0)
		{
			workdeskSettingsHide=new String[tempSize];
			tempStoreHide.toArray(workdeskSettingsHide);
		}

		this.isPrefAlready=false;
	}

	/**
	* parses the given preference xml
	* @param prefXml	preference xml to be parsed
	* @param tempStoreDisp			holds the list of displayed fields
	* @param tempStoreHide			holds the list of hidden fields
	*/
	private void parsePreferences(String prefXml,Vector tempStoreDisp,Vector tempStoreHide)
	{
		// The Field elements are scanned from offset "<Fields>".length(), which is 8, to the end
		// of the string. The section body is therefore read as starting with the <Fields> wrapper
		// that getFieldList writes.
		WFXmlList partialXml=new WFXmlList(prefXml,"Field","<Fields>".length(),prefXml.length());
		int count=0;

		tempStoreDisp.removeAllElements();
		tempStoreHide.removeAllElements();

		partialXml.reInitialize();
		while(partialXml.hasMoreElements())
		{
			// Only a Display value of "Y", in any case, counts as shown; any other value puts the
			// name in the hidden list. Names keep their document order within each list.
			if(partialXml.getVal("Display").equalsIgnoreCase("Y"))
			tempStoreDisp.add(partialXml.getVal("Name"));
			else
			tempStoreHide.add(partialXml.getVal("Name"));

			partialXml.skip();
		}
	}

	public void setObjectId(String strObjectId)
	{
		this.strObjectId=strObjectId;
	}

	public String getObjectId()
	{
		return this.strObjectId;
	}

	public void setPrefAlready(boolean bPrefAlready)
	{
		this.isPrefAlready	=	bPrefAlready;
	}

	public boolean getPrefAlready()
	{
		return	this.isPrefAlready;
	}

	public void setBatchSize(String strBatchSize)
	{
		// Setting the bit is what makes getPreferenceXml rewrite the value. Assigning the field
		// any other way would leave the cached XML stale.
		dirtyFlag|=D_BATCH_SIZE;
		this.strBatchSize=strBatchSize;
	}

	public void setDocOrder(String strDocOrder)
	{
		dirtyFlag|=D_DOC_ORDER;
		this.strDocOrder=strDocOrder;
	}
	public void setDocOrderBy(String strDocOrderBy)
	{
		dirtyFlag|=D_DOC_ORDER;
		this.strDocOrderBy=strDocOrderBy;
	}

	public String getBatchSize()
	{
		// Starts at "0" and the lookup exception is swallowed, so a failed lookup means no cap.
		// With a configured "50" and a stored "100", the result is "50"; with a stored "20", it is
		// "20". When a cap is set, both values must parse as ints or NumberFormatException is
		// thrown. The stored value itself is never altered.
		String strConfBatchSize="0";
		try
		{
			strConfBatchSize=WFConfiguration.getConfValue("BatchSize","0");
		}
		catch(Exception e)
		{
		}
		if(!strConfBatchSize.equalsIgnoreCase("0"))
		{
			if(Integer.parseInt(strBatchSize)>Integer.parseInt(strConfBatchSize))
				return strConfBatchSize;
			else
				return strBatchSize;
		}
		else
			return strBatchSize;
	}

	public String getDocOrder()
	{
		return this.strDocOrder;
	}
	public String getDocOrderBy()
	{
		return this.strDocOrderBy;
	}



	public String[] getWorklistSettings(int dispHideFlag)
	{
		// Returns the internal array itself, so a caller that changes its elements changes these
		// settings without setting dirtyFlag.
		return (dispHideFlag==WFPreferences.DISPLAY)?worklistSettings:worklistSettingsHide;
	}

	public void setWorklistSettings(String worklistSettings[],String worklistSettingsHide[])
	{
		dirtyFlag|=D_WORKLIST;
		// The caller's arrays are stored by reference, not copied.
		this.worklistSettings=(worklistSettings==null || worklistSettings.length==0)?dummy:worklistSettings;
		this.worklistSettingsHide=(worklistSettingsHide==null || worklistSettingsHide.length==0)?dummy:worklistSettingsHide;
	}

	public String[] getFoldSearchSettings(int dispHideFlag)
	{
		return (dispHideFlag==WFPreferences.DISPLAY)?foldSearchSettings:foldSearchSettingsHide;
	}

	public void setFoldSearchSettings(String foldSearchSettings[],String foldSearchSettingsHide[])
	{
		dirtyFlag|=D_FOLD_SEARCH;
		this.foldSearchSettings=(foldSearchSettings==null || foldSearchSettings.length==0)?dummy:foldSearchSettings;
		this.foldSearchSettingsHide=(foldSearchSettingsHide==null || foldSearchSettingsHide.length==0)?dummy:foldSearchSettingsHide;
	}

	public String[] getDocSearchSettings(int dispHideFlag)
	{
		return (dispHideFlag==WFPreferences.DISPLAY)?docSearchSettings:docSearchSettingsHide;
	}

	public void setDocSearchSettings(String docSearchSettings[],String docSearchSettingsHide[])
	{
		dirtyFlag|=D_DOC_SEARCH;
		this.docSearchSettings=(docSearchSettings==null || docSearchSettings.length==0)?dummy:docSearchSettings;
		this.docSearchSettingsHide=(docSearchSettingsHide==null || docSearchSettingsHide.length==0)?dummy:docSearchSettingsHide;
	}

	public String[] getWorkdeskSettings(int dispHideFlag)
	{
		return (dispHideFlag==WFPreferences.DISPLAY)?workdeskSettings:workdeskSettingsHide;
	}

	public void setWorkdeskSettings(String workdeskSettings[],String workdeskSettingsHide[])
	{
		dirtyFlag|=D_WORKDESK;
		this.workdeskSettings=(workdeskSettings==null || workdeskSettings.length==0)?dummy:workdeskSettings;
		this.workdeskSettingsHide=(workdeskSettingsHide==null || workdeskSettingsHide.length==0)?dummy:workdeskSettingsHide;
	}
	/**
	* Returns the currently set preferences in xml format.
	* The xml will be cached for faster retrieval every time.
	* If at all any of the setter methods are invoked, the xml
	* cache will be refreshed with new values
	* @return	Completely fomatted preference xml
	*/
	public String getPreferenceXml()
	{
		// No setter has run since construction or the last generation, so the cached text is
		// returned as is.
		if(dirtyFlag==0)
			return strPrefXml;

		StringBuffer temp=new StringBuffer();
		int pos;

		// The pattern: keep the text up to and including the opening tag (11 is
		// "<BatchSize>".length()), insert the new value, then keep everything from the closing tag
		// on. Both tags must be present. The mask also matches D_DOC_ORDER, so an order change
		// rewrites BatchSize with the current strBatchSize as well.
		if((dirtyFlag&(D_BATCH_SIZE|D_DOC_ORDER))>0)
		{
			temp.setLength(0);
			temp.append(strPrefXml.substring(0,	strPrefXml.indexOf("<BatchSize>")+11));
			temp.append(strBatchSize);
			temp.append(strPrefXml.substring(strPrefXml.indexOf("</BatchSize>")));

			strPrefXml=temp.toString();
		}

		if((dirtyFlag&(D_DOC_ORDER|D_DOC_ORDER_BY))>0)
		{
         temp.setLength(0);
		 // If there is no DocumentOrder element, a new one is inserted right after
		 // "</ReminderTime>" (15 characters), so that tag must exist. A null order or order-by is
		 // written as the text "null".
		 pos=strPrefXml.indexOf("<DocumentOrder>");
		 if(pos!=-1){
			temp.append(strPrefXml.substring(0,	strPrefXml.indexOf("<DocumentOrder>")+15));
			temp.append(strDocOrder+"@"+strDocOrderBy);
			temp.append(strPrefXml.substring(strPrefXml.indexOf("</DocumentOrder>")));
         } else
	     {
			// no DocumentOrder tag yet, insert it after ReminderTime
			temp.append(strPrefXml.substring(0,	strPrefXml.indexOf("</ReminderTime>")+15));
		    temp.append("<DocumentOrder>"+strDocOrder+"@"+strDocOrderBy+"</DocumentOrder>");
			temp.append(strPrefXml.substring(strPrefXml.indexOf("</ReminderTime>")+15));
	     }
			strPrefXml=temp.toString();
		}

		// Each block searches the current strPrefXml afresh, so earlier splices that change its
		// length do not throw off later positions.
		if((dirtyFlag&(D_REMINDER_POPUP))>0)
		{
			temp.setLength(0);
			temp.append(strPrefXml.substring(0,	strPrefXml.indexOf("<ReminderPopup>")+15));
			temp.append(strReminderPopup);
			temp.append(strPrefXml.substring(strPrefXml.indexOf("</ReminderPopup>")));

			strPrefXml=temp.toString();
		}
		if((dirtyFlag&(D_MAIL_FROM_SERVER))>0)
		{
			temp.setLength(0);
			temp.append(strPrefXml.substring(0,	strPrefXml.indexOf("<MailFromServer>")+16));
			temp.append(strMailFromServer);
			temp.append(strPrefXml.substring(strPrefXml.indexOf("</MailFromServer>")));

			strPrefXml=temp.toString();
		}
		if((dirtyFlag&(D_REMINDER_TIME))>0)
		{
			temp.setLength(0);
			temp.append(strPrefXml.substring(0,	strPrefXml.indexOf("<ReminderTime>")+14));
			temp.append(strReminderTime);
			temp.append(strPrefXml.substring(strPrefXml.indexOf("</ReminderTime>")));

			strPrefXml=temp.toString();
		}
		// generating for worklist
		if((dirtyFlag&D_WORKLIST)>0)
		{
			temp.setLength(0);
			temp.append(strPrefXml.substring(0,	strPrefXml.indexOf("<Worklist>")+10));

			temp.append(getFieldList(worklistSettings,worklistSettingsHide));

			temp.append(strPrefXml.substring(strPrefXml.indexOf("</Worklist>")));

			strPrefXml=temp.toString();
		}

		// generating for fldr search
		if((dirtyFlag&D_FOLD_SEARCH)>0)
		{
			temp.setLength(0);
			temp.append(strPrefXml.substring(0,	strPrefXml.indexOf("<SearchFolder>")+14));

			temp.append(getFieldList(foldSearchSettings,foldSearchSettingsHide));

			temp.append(strPrefXml.substring(strPrefXml.indexOf("</SearchFolder>")));

			strPrefXml=temp.toString();
		}

		// generating for doc search
		if((dirtyFlag&D_DOC_SEARCH)>0)
		{
			temp.setLength(0);
			temp.append(strPrefXml.substring(0,	strPrefXml.indexOf("<SearchDocument>")+16));

			temp.append(getFieldList(docSearchSettings,docSearchSettingsHide));

			temp.append(strPrefXml.substring(strPrefXml.indexOf("</SearchDocument>")));

			strPrefXml=temp.toString();
		}

		// generating for workdesk
		if((dirtyFlag&D_WORKDESK)>0)
		{
			temp.setLength(0);
			temp.append(strPrefXml.substring(0,	strPrefXml.indexOf("<Workdesk>")+10));

			temp.append(getFieldList(workdeskSettings,workdeskSettingsHide));

			temp.append(strPrefXml.substring(strPrefXml.indexOf("</Workdesk>")));

			strPrefXml=temp.toString();
		}

		// now strPrefXml should be holding the latest settings
		dirtyFlag=0;	// resetting for the next iteration

		return strPrefXml;
	}

	/**
	* generates the xml for the given list of fields
	* @param dispFields	gives list of fields which are to be displayed
	* @param hideFields gives list of fields which are to be hidden
	* @return	formatted xml for the given list of fields
	*/
	private String getFieldList(String dispFields[],String hideFields[])
	{
		String display=null;
		int count;

		WFInputXml wfInputXml=new WFInputXml();
		// All displayed fields are written before all hidden ones, so the interleaving of the
		// input XML is lost on a rewrite. parsePreferences reads the result back into the same two
		// arrays.
		for(count=0;count<dispFields.length;count++)
		{
			wfInputXml.appendTagStart("Field");
			wfInputXml.appendTagAndValue("Name",dispFields[count]);
			wfInputXml.appendTagAndValue("Display","Y");
			wfInputXml.appendTagEnd("Field");
		}
		for(count=0;count<hideFields.length;count++)
		{
			wfInputXml.appendTagStart("Field");
			wfInputXml.appendTagAndValue("Name",hideFields[count]);
			wfInputXml.appendTagAndValue("Display","N");
			wfInputXml.appendTagEnd("Field");
		}
		return "<Fields>"+wfInputXml.toString()+"</Fields>";
	}

	/**
	* Gets the reminder popup setting
	**/
	public String getReminderPopup()
	{
		return strReminderPopup;
	}

	/**
	* Sets the reminder popup setting
	**/
	public  void setReminderPopup(String strReminderPopup)
	{
		// Flags only the ReminderPopup body; the next getPreferenceXml call replaces that one
		// element and leaves the rest of the cached XML alone.
		dirtyFlag|=D_REMINDER_POPUP;
		this.strReminderPopup=strReminderPopup;
	}

	/**
	* Gets the mail from server setting
	**/
	public String getMailFromServer()
	{
		return strMailFromServer;
	}

	/**
	* Sets the mail from server setting
	**/
	public  void setMailFromServer(String strMailFromServer)
	{
		// The MailFromServer tags must already exist in the cached XML, because generation
		// replaces only their body and never inserts them.
		dirtyFlag|=D_MAIL_FROM_SERVER;
		this.strMailFromServer=strMailFromServer;
	}






	/**
	* Gets the reminder time setting
	**/
	public String getReminderTime()
	{
		return strReminderTime;
	}

	/**
	* Sets the reminder time setting
	**/
	public  void setReminderTime(String strReminderTime)
	{
		// The ReminderTime rewrite runs after the DocumentOrder block, so an inserted
		// DocumentOrder placed after "</ReminderTime>" survives it.
		dirtyFlag|=D_REMINDER_TIME;
		this.strReminderTime=strReminderTime;
	}

}
