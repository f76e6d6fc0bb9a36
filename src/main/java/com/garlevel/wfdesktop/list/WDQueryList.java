/*
 * Fetches the user's stored preferences from the workflow server and turns the matching ones into
 * a list of WDQueryInfo entries. GetPreferences stores the session and filter values in fields.
 * GenerateXml_GetPreference builds the WFGetPreferences request from those fields, WFCallBroker
 * sends it to the cabinet's server address, and ParseXml_GetPreference reads the reply into
 * m_arrQueryList. Both helpers read the fields, so GetPreferences or the setters must run before
 * either is called. Failures are recorded in m_bError and m_strErrorMsg instead of being thrown to
 * the caller.
 */
package com.garlevel.wfdesktop.list;

import com.garlevel.wfdesktop.baseclasses.WDQueryInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.util.ArrayList;

public class WDQueryList{

	/**
	 * Set to true when the server call, the parsing or the reply status fails.
	 */
	private boolean m_bError;
	
	private String m_strErrorMsg;
	
	private WDSession m_objWDSession;
	/**
	 * Holds WDQueryInfo entries. It stays null until ParseXml_GetPreference first runs, and each
	 * parse replaces it with a new list.
	 */
	private ArrayList m_arrQueryList;
	/**
	 * The object type decides which preferences ParseXml_GetPreference keeps: "A", "Q" or "Q,A".
	 * Any other value keeps none. The queue id is only checked in the "A" case.
	 */
	private String m_strObjectId,m_strObjectName,m_strObjectType,m_strQueueId;
    
	public WDQueryList(){
		m_strObjectId = "";
		m_strObjectName = "";
		m_strObjectType = "";
		m_strQueueId = "";
		m_strErrorMsg = "";
        
    }
	
	// Function to get Preferences List
	public ArrayList GetPreferences(WDSession objSession, 
				        String objectid,
				        String objectname,
				        String objecttype,
				        String queueid){
		// The arguments go into fields because both the request builder and the parser read them
		// from there.
		setM_objWDSession(objSession);
		setM_strObjectId(objectid);
		setM_strObjectName(objectname);
		setM_strObjectType(objecttype);
		m_strQueueId = queueid;
		
		String strInputXml = "";
		String strOutputXml = "";
	        
		strInputXml = GenerateXml_GetPreference();
       
		try{
			// Any failure here, including a non-numeric server port, sets the error flag and
			// message.
			strOutputXml = WFCallBroker.execute(strInputXml,getM_objWDSession().getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(getM_objWDSession().getM_objCabinetInfo().getM_strServerPort()));
			ParseXml_GetPreference(strOutputXml);
		}catch (Exception ex) {
			setM_bError(true);
			setM_strErrorMsg(ex.getMessage());
		}
		// Returns the list the parser built. If execute threw before parsing, this is the list
		// left by an earlier call, or null if no parse has run yet.
		return m_arrQueryList;	
	}
    
	/**
	 * Builds the request from the session's cabinet name and session id plus the stored object id,
	 * name and type. The queue id is not sent; it is applied only when filtering the reply.
	 */
	public String  GenerateXml_GetPreference(){
		WFInputXml wfInputXml=new WFInputXml();
		wfInputXml.appendStartCallName("WFGetPreferences", "Input");
		wfInputXml.appendTagAndValue("EngineName", getM_objWDSession().getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionId", getM_objWDSession().getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
		wfInputXml.appendTagAndValue("ObjectId", getM_strObjectId());
		wfInputXml.appendTagAndValue("ObjectName", getM_strObjectName());
		wfInputXml.appendTagAndValue("ObjectType", getM_strObjectType());
		wfInputXml.appendEndCallName("WFGetPreferences", "Input");
		return(wfInputXml.toString());
   	}
    
    
    /**
     * Starts a fresh list. When the reply's main code is 0, walks every Preference element inside
     * Preferences and adds a WDQueryInfo for each one the object type filter accepts. A non-zero
     * main code sets the error flag and copies the status message. An exception while reading sets
     * the flag with the exception's message and keeps any entries already added.
     */
    public void ParseXml_GetPreference(String strOutputXml){
    String preferences="";
	m_arrQueryList = new ArrayList();
	WDParser parseOutput=new WDParser(strOutputXml);
    WDCallStatus objStatus=new WDCallStatus();
    objStatus.populateCallStatus(strOutputXml);

	if(objStatus.getM_iMainCode()==0){
	    // A successful reply marks the session's QA preferences as not modified.
	    m_objWDSession.getM_objPreferences().setM_bQAPreferencesModified(false);	
	    try{
			preferences = parseOutput.GetValueOf("Preferences");
			WDParser pref=new WDParser(preferences);
			// Counts the Preference elements across the whole Preferences text, so the loop knows
			// how many times to advance the parser.
			int noOfPreference=pref.getNoOfFields("Preference", 0, preferences.length());
                
			if (noOfPreference > 0 ) {
				String strpreference="";				                
				for (int Loop = 0; Loop < noOfPreference ; Loop++) {
					// The first value is read with getFirstValueOf, which lets getNextValueOf step
					// through the rest on the same parser.
					if(Loop==0){
					    strpreference = pref.getFirstValueOf("Preference",0);	
					}else{
					     strpreference = pref.getNextValueOf("Preference");	                        
					}
	    	                   
					WDParser parsePreference=new WDParser(strpreference);
	    	                
					// Type "A" keeps only preferences whose ObjectType is also "A" and whose Data
					// holds a QueueId equal to m_strQueueId, ignoring case.
					if(m_strObjectType.equalsIgnoreCase("A") && m_strObjectType.equalsIgnoreCase(parsePreference.GetValueOf("ObjectType"))){
						String strData = parsePreference.GetValueOf("Data");
						WDParser parseFilter=new WDParser(strData);
						if(parseFilter.GetValueOf("QueueId").equalsIgnoreCase(m_strQueueId)){
							WDQueryInfo objWDQueryInfo = new WDQueryInfo();
							objWDQueryInfo.setM_strQueryID(parsePreference.GetValueOf("ObjectId"));
							objWDQueryInfo.setM_strQueryName(parsePreference.GetValueOf("ObjectName"));
							objWDQueryInfo.setM_strQueryText(parsePreference.GetValueOf("Data"));
	                     		// Names longer than 30 characters get a display copy cut to 30
	                     		// characters plus "...". For example, a 35-character name becomes
	                     		// 33 characters, and the flag to show the trimmed form is set.
	                     		if(objWDQueryInfo.getM_strQueryName().length()>30){
	                     		objWDQueryInfo.setM_strTrimmedQueryName(objWDQueryInfo.getM_strQueryName().substring(0,30)+ "...");	
	                     	     	objWDQueryInfo.setM_bShowTrimQName(true);
		                        }

	                     	m_arrQueryList.add(objWDQueryInfo);                    
                    	}
				
					}else if(this.m_strObjectType.equalsIgnoreCase("Q,A")){
	                        
						// Type "Q,A" keeps every preference whose ObjectType is Q or A. It records
						// that object type, because both kinds share one list.
						String strData = parsePreference.GetValueOf("Data");
						WDParser parseFilter=new WDParser(strData);
	                            
						if(parsePreference.GetValueOf("ObjectType").equalsIgnoreCase("Q") ||
											parsePreference.GetValueOf("ObjectType").equalsIgnoreCase("A")){
							WDQueryInfo objWDQueryInfo = new WDQueryInfo();
							objWDQueryInfo.setM_strQueryID(parsePreference.GetValueOf("ObjectId"));
							objWDQueryInfo.setM_strQueryName(parsePreference.GetValueOf("ObjectName"));
							objWDQueryInfo.setM_strObjectType(parsePreference.GetValueOf("ObjectType"));
							objWDQueryInfo.setM_strQueryText(parsePreference.GetValueOf("Data"));
	                            
							if(objWDQueryInfo.getM_strQueryName().length()>30){
								objWDQueryInfo.setM_strTrimmedQueryName(objWDQueryInfo.getM_strQueryName().substring(0,30)+ "...");
								objWDQueryInfo.setM_bShowTrimQName(true);
							}
							// The index counts all Preference elements, not only the kept ones. If
							// element 0 has type X and element 1 has type Q, the kept entry gets
							// "1".
							objWDQueryInfo.setM_strselectedIndex(String.valueOf(Loop));
							m_arrQueryList.add(objWDQueryInfo);
						} 
	                        
	                    }else if(m_strObjectType.equalsIgnoreCase("Q") && m_strObjectType.equalsIgnoreCase(parsePreference.GetValueOf("ObjectType"))){
	                    	// Type "Q" keeps preferences whose ObjectType is also "Q", with no
	                    	// queue check.
	                    	WDQueryInfo objWDQueryInfo = new WDQueryInfo();
							objWDQueryInfo.setM_strQueryID(parsePreference.GetValueOf("ObjectId"));
							objWDQueryInfo.setM_strQueryName(parsePreference.GetValueOf("ObjectName"));
							objWDQueryInfo.setM_strQueryText(parsePreference.GetValueOf("Data"));
	                            
	                     	     	if(objWDQueryInfo.getM_strQueryName().length()>30){
	                     		objWDQueryInfo.setM_strTrimmedQueryName(objWDQueryInfo.getM_strQueryName().substring(0,30)+ "...");	
	                     	      	objWDQueryInfo.setM_bShowTrimQName(true);
		                	}

	                    	m_arrQueryList.add(objWDQueryInfo);
	                    }
			    	
				}

	             }

			}catch(Exception ex){
				setM_bError(true);
				setM_strErrorMsg(ex.getMessage());			    
	    }
	}else{
	    // In this path the error comes from the reply's status, not from an exception.
	    m_bError=true;
	    m_strErrorMsg=objStatus.getM_strErrorMsg();
	    
	}	
   }

	
	public boolean isM_bError() {
		return m_bError;
	
	}

	
	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}

	
	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}

	
	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}

	
	public WDSession getM_objWDSession() {
		return m_objWDSession;
	}

	
	public void setM_objWDSession(WDSession m_objWDSession) {
		this.m_objWDSession = m_objWDSession;
	}

	
	public ArrayList getM_arrQueryList() {
		return m_arrQueryList;
	}

	
	public void setM_arrQueryList(ArrayList m_arrQueryList) {
		this.m_arrQueryList = m_arrQueryList;
	}


	
	public String getM_strObjectId() {
		return m_strObjectId;
	}


	
	public void setM_strObjectId(String m_strObjectId) {
		this.m_strObjectId = m_strObjectId;
	}


	
	public String getM_strObjectName() {
		return m_strObjectName;
	}


	
	public void setM_strObjectName(String m_strObjectName) {
		this.m_strObjectName = m_strObjectName;
	}


	
	public String getM_strObjectType() {
		return m_strObjectType;
	}


	
	public void setM_strObjectType(String m_strObjectType) {
		this.m_strObjectType = m_strObjectType;
	}


	
	public String getM_strQueueId() {
		return m_strQueueId;
	}


	
	public void setM_strQueueId(String m_strQueueId) {
		this.m_strQueueId = m_strQueueId;
	}
	
}
