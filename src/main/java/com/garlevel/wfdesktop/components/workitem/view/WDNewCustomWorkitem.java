/*
 * A view-scoped JSF bean that prepares a new workitem on a custom form and later submits it.
 * Calling getM_strInit with Action=NewWi does the load work: it reads queue properties from the
 * broker, then loads the external data definition from a per-process cache file or from
 * WFGetExternalData. It then picks how the form is shown: an existing JSP, a decoded form file
 * written to a temp folder (applet mode), or a URL built from PMS info. uploadWorkitem sends the
 * ids that init stored in fields, plus attributeXml, to WFUploadWorkItem and sets the message and
 * show-form flags the page reads. Both stub methods build an input XML with WFInputXml and run it
 * through WFCallBroker.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.wfdesktop.baseclasses.PMSInfo;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.EncodeImage;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@ViewScoped
public class WDNewCustomWorkitem extends WDBaseBean implements Serializable
{
   //********** Private variables **********
	private String m_strInit = "";
	/**
	 * First taken from the PrcDefId request parameter, then replaced by the ProcessDefId from the
	 * queue response; cleared after a successful upload.
	 */
	private String m_strProcessDefId = "";
    /**
     * Defaults to "0" when the request gives no variant, and is sent as-is to WFUploadWorkItem.
     */
    private String m_strVariantId = "";
    private String m_strQueueId = "";
    private String m_strActivityId = "";
    private String m_strActivityName = "";
    private String context = "";
    /**
     * Set to "" after a successful upload; no other shown code reads it.
     */
    private String nGFormJnlpFile = "NGForm.jnlp";
    private String tempPath = "";
    private String strCabinetName="";
    private String serverPath="";
    private String strFormIndex="";
    /**
     * Empty GeneralData template whose only count value is NoOfDocType 0; the shown code only
     * exposes it through the getter and setter.
     */
    private String strGeneralDataString = "<GeneralData><JsessionId></JsessionId><WD_UID></WD_UID><CreatedDateTime></CreatedDateTime><IntroducedBy></IntroducedBy><AssignmentType></AssignmentType><DBType></DBType><UserName></UserName><JTSIP></JTSIP><JTSPORT></JTSPORT><DMSSessionId></DMSSessionId><EngineName></EngineName><BatchSize></BatchSize><ServletPath></ServletPath><ProcessName></ProcessName><ProcessDefId></ProcessDefId><ActivityName></ActivityName><ActivityId></ActivityId><ProcessInstanceId></ProcessInstanceId><WorkitemId></WorkitemId><QueueName></QueueName><FolderId></FolderId><Mode></Mode><NoOfDocType>0</NoOfDocType><DocumentTypes></DocumentTypes></GeneralData>";
    /**
     * "Y" when the form is served from the decoded form file, "N" when a JSP URL is used instead.
     */
    private String isApplet = "Y";
    /**
     * Stays null in applet mode, so the page should not expect a URL then.
     */
    private String  strurl = null;
    /**
     * Filled only through setAttributeXml in the shown code and passed unchanged to the upload
     * call.
     */
    private String attributeXml = "";
    private boolean m_bShowmessage = false;		//for showing messages
    private String m_strMessage = "";			//for message string
    private String m_strMessageType = "information";			//for message string
    /**
     * Becomes false when init fails or after a successful upload, and true again when an upload
     * call throws.
     */
    private boolean m_bShowForm = true;
    private String m_strQueueProcessName = "";
    private String m_strWorkitemID = "";
    private String m_strProcessName = "";
    //********** Code for page Load goes in this block **********
    public String getM_strInit()
    {
    // The page-load work runs as a side effect of this getter, and only when Action equals NewWi
    // ignoring case; every such read repeats the broker calls.
    HttpServletRequest request = getRequest();
    if( request.getParameter("Action") != null && request.getParameter("Action").equalsIgnoreCase("NewWi") )
    {
        // These two are set even when PrcDefId is missing, before the rest of the load is skipped.
        strCabinetName =getCabinetName();
        serverPath=getWDSession().getM_objWDeskServerInfo().getM_strWDDomainURL();
        // A null or empty PrcDefId skips all broker calls, so no form or message is prepared.
        if( request.getParameter("PrcDefId") != null && request.getParameter("PrcDefId").length() > 0 )
        {
            //set the m_strProcessDefId, m_strVariantId(variant id) and m_strQueueId
            m_strProcessDefId = request.getParameter("PrcDefId");
            m_strVariantId = request.getParameter("PrcVariantId");
            // A missing or empty PrcVariantId becomes "0"; for example, no parameter gives variant
            // "0".
            if( m_strVariantId == null || m_strVariantId.equals("") )			m_strVariantId = "0";
            // QueueId is not checked and may be null when it reaches the queue property call.
            m_strQueueId = request.getParameter("QueueId");
            // Any exception in this block ends up in the catch at the end of the method. That
            // includes a non-numeric port from parseInt or a WFException from a failed call, and
            // it turns into an error message with the form hidden.
            try
            {
                //Code for calling the stub method to invoke the WFGetQueueProperty call in broker's java, with Data Flag = Y
                String WFGetQueueProperty_Output = WFGetQueueProperty(getWDSession().getM_objCabinetInfo().getM_strServerIP(), 
                		Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()), 
                		getCabinetName(), 
                		getWDSession().getM_objUserInfo().getM_strSessionId(), 
                		m_strQueueId, 
                		"Y");
                WFXmlResponse wfXmlResponse = new WFXmlResponse(WFGetQueueProperty_Output);
                String mainCode = wfXmlResponse.getVal("MainCode");
                // When MainCode is not "0", nothing else is loaded and no message is set, so the
                // page keeps its defaults.
                if(mainCode.equals("0")) //If MainCode=0, then the WFGetQueueProperty call was successful
                {
                    // The queue's process definition id overrides the one from the request, and
                    // the cache folder, JSP path and upload all use this value.
                    m_strProcessDefId = wfXmlResponse.getVal("ProcessDefId");
                    setM_strProcessName(wfXmlResponse.getVal("ProcessName"));
                    m_strActivityId = wfXmlResponse.getVal("ActivityId");
                    m_strActivityName = wfXmlResponse.getVal("ActivityName");
                    m_strQueueProcessName = wfXmlResponse.getVal("QProcessName");
                    String url = null;
                    //temp folder for this process and activity
                    String strWIFolder = "wdtemp"+File.separator+getWDSession().getM_strLocale()+File.separator+""+getCabinetName()+"_"+m_strProcessDefId+"_"+m_strActivityId;
                    File fWI = new File(strWIFolder);
                    if (!fWI.exists() || !fWI.isDirectory()) 
                    {
                        // The mkdirs result is not checked; if it fails, the cache read or write
                        // below fails and is ignored.
                        fWI.mkdirs();
                    }
                    //Use the cached external data definition if present, otherwise fetch and cache it
                    File extDataFile = new File(fWI, "extData.log");
                    // If the cache exists, its contents replace the queue XML in wfXmlResponse. If
                    // reading fails, the catches leave wfXmlResponse holding the queue response,
                    // so the form values below are looked up there.
                    if (extDataFile.exists()) 
                    {
                        try 
                        {
                            String strExternalDefXml = "";
                            StringBuffer strExternalDefXmlBuff = new StringBuffer(1000);
                            int nRead = -1;
                            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(extDataFile), "UTF-8"));
                            try
                            {
                            // The file is read in 1024-char chunks as UTF-8, and the XML is only
                            // set once end of file is reached, so a partial read never replaces
                            // the response.
                            char[] buffer = new char[1024];
                            while (true) 
                            {
                                nRead = br.read(buffer, 0, 1024);
                                if (nRead == -1) 
                                {
                                    strExternalDefXml = strExternalDefXmlBuff.toString();
                                    wfXmlResponse.setXmlString(strExternalDefXml);
                                    break;
                                }
                                strExternalDefXmlBuff.append(buffer, 0, nRead);
                                buffer = new char[1024];
                            }
                            }
                            finally
                            {
                                // Closing in finally releases the file even when a read throws.
                                br.close();
                            }
                        } 
                        catch (FileNotFoundException ex) 
                        {
                        } 
                        catch (UnsupportedEncodingException ex) 
                        {
                        } 
                        catch (IOException ex) 
                        {
                        }
                    } 
                    else 
                    {
                        //Code for calling WFGetExternalData
                        String WFGetWorkitemDataExt_output = WFGetExternalData(getWDSession().getM_objCabinetInfo().getM_strServerIP(), 
                        		Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()), 
                        		getCabinetName(), 
                        		getWDSession().getM_objUserInfo().getM_strSessionId(), 
                        		m_strProcessDefId,
                                m_strActivityId, 
                                null, 
                                null, 
                                "Y", 
                                null, 
                                "N");
                        // The external data response, fetched with the definition flag "Y" and no
                        // instance or workitem id, now replaces the queue XML.
                        wfXmlResponse.setXmlString(WFGetWorkitemDataExt_output);
                        // Only a MainCode above zero throws; zero or a negative code continues and
                        // is cached. A non-numeric code throws NumberFormatException, which is
                        // caught by the outer handler.
                        int nWorkitemMainCode = Integer.parseInt(wfXmlResponse.getVal("MainCode"));
                        if (nWorkitemMainCode > 0)
                            throw new WFException(wfXmlResponse.getVal("MainCode"), wfXmlResponse.getVal("SubErrorCode"), wfXmlResponse.getVal("TypeOfError"), wfXmlResponse.getVal("Subject"), wfXmlResponse.getVal("Description"), "getworkitem_process.process");
                        try 
                        {
                            // The response is written only after the MainCode check, so failed
                            // responses are not cached. Write errors are ignored, and the next
                            // load then fetches again.
                            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(extDataFile), "UTF-8"));
                            bw.write(WFGetWorkitemDataExt_output, 0, WFGetWorkitemDataExt_output.length());
                            bw.flush();
                            bw.close();
                        } 
                        catch (FileNotFoundException ex) 
                        {
                        } 
                        catch (UnsupportedEncodingException ex) 
                        {
                        } 
                        catch (IOException ex) 
                        {
                        }
                    }
                    // These values come from the cached or freshly fetched definition, or from the
                    // queue XML if the cache read failed.
                    String strFormData = wfXmlResponse.getVal("FormBuffer");
                    String strFormName = wfXmlResponse.getVal("FormName");
                    strFormIndex = wfXmlResponse.getVal("FormIndex");
                    // A null PMSInfo for the "CF" kind selects the local choice between an
                    // existing JSP and the applet form file.
                    PMSInfo pMSInfo = getWDSession().getPMSInfo(m_strProcessDefId, "CF");
                    if(pMSInfo==null)
                    {
                    	 // For example, cabinet "cab", process 12 and form "Intro" give
                    	 // <appPath>CustomForms/Forms_Intro_cab_12/Intro.jsp.
                    	 String strJspFolder= GeneralFns.getApplicationPath()+"CustomForms"+File.separator+"Forms_Intro_"+getCabinetName()+"_"+m_strProcessDefId+File.separator+strFormName+".jsp";
            			 File fj=new File(strJspFolder);
                    	// An existing JSP wins over the applet, and the page gets its web-context
                    	// URL instead of a decoded file.
                    	if (fj.exists()){
                    		isApplet="N";
                    		strurl=getWDSession().getM_strWebContextPath()+"/CustomForms/Forms_Intro_"+getCabinetName()+"_"+m_strProcessDefId+"/"+strFormName+".jsp";
                    	}
                    	else
                    	{
                            isApplet = "Y";
                    		// Unlike the cache folder, this folder sits under the application path
                    		// and has no locale level.
                    		String strFormFolder = GeneralFns.getApplicationPath()+"wdtemp"+ File.separator + getCabinetName() + "_" + m_strProcessDefId + "_" + m_strActivityId;
                    		File f = new File(strFormFolder);
                    		if (f.exists() && f.isDirectory()) {
                    		}
                    		if (!f.exists() || !f.isDirectory()) {
                    			f.mkdirs();
                    		}
                    		// The file is named after FormIndex and written only if absent, so an
                    		// existing file is reused and never rewritten.
                    		File formFile = new File(f, wfXmlResponse.getVal("FormIndex"));                    
                    		if (formFile.exists()) {
                    		}

                    		if (!formFile.exists()) {
                    			try {
                    				// FormBuffer is decoded by EncodeImage into raw bytes. Any I/O
                    				// failure becomes a WFException with code "-1" and empty
                    				// texts, which the outer catch reports.
                    				formFile.createNewFile();
                    				FileOutputStream fos = new FileOutputStream(formFile);
                    				fos.write(EncodeImage.decodeImageData(strFormData));
                    				fos.close();

                    			}// try ends here
                    			catch (FileNotFoundException ex) {
                    				throw new WFException("-1", "", "", "", "", "");
                    			} catch (UnsupportedEncodingException ex) {
                    				throw new WFException("-1", "", "", "", "", "");
                    			} catch (IOException ex) {
                    				throw new WFException("-1", "", "", "", "", "");
                    			}// catch ends here
                    		}

                    		WDCabinetList.getConfValue(getCabinetName(), "TimeFlag", "false");
                    		
                    	}
            	    	// This is the servlet context path without its leading slash, e.g.
            	    	// "/webdesktop" becomes "webdesktop". An empty root context path
            	    	// gives an empty context.
            	    	String appContext=getRequest().getContextPath().replaceFirst("^/", "");
            	    	context =appContext;
                    }
                    else
                    {
                    	// With PMS info present the form is always a JSP, never the applet.
                    	isApplet="N";
        				// If neither flag is set, context keeps its current value (initially ""),
        				// so the URL would start with "/CustomForms/".
        				if(pMSInfo.isPSCustomForm())
        				{
        					context="/"+pMSInfo.getCustomFormContext();
        				}
        				else if(pMSInfo.isCustomCustomForm())
        				{
        					context="/custom";
        				}
        				// For example, context "/custom", cabinet "cab", process 12 and form
        				// "Intro" give "/custom/CustomForms/Forms_Intro_cab_12/Intro.jsp".
        				strurl=context+"/CustomForms/Forms_Intro_"+getCabinetName()+"_"+m_strProcessDefId+"/"+strFormName+".jsp";
                    }
                }
               
            } 
            catch (Exception ex) 
            {
            	// Failures show the exception message as an error and hide the form, whatever step
            	// failed.
            	m_bShowmessage = true;
            	m_strMessageType= "error";
				m_strMessage = ex.getMessage();
				m_bShowForm = false;
            }
        }
    }
    // Returned after all the side effects above; the page only uses the field values they set.
    return m_strInit;
    }
    public String uploadWorkitem()
	{
		// "N" stays the flag when the configuration lookup below fails.
		String initiateAlsoFlag = "N";
    	String WFUploadWorkItem_output="";
    	try {
    		// Reads the cabinet's InitiateAlso setting; any exception is ignored and the default
    		// "N" is kept.
    		initiateAlsoFlag = WDCabinetList.getConfValue(getCabinetName(), "InitiateAlso", "N");
    	}
    	catch(Exception e)
    	{
    		
		}
    	try {
    		// Every id comes from fields set during init, so this only works after a successful
    		// load in the same view. After a successful upload the ids have been cleared and would
    		// be sent empty.
    		WFUploadWorkItem_output = WDWorkitem.WFUploadWorkItem(getWDSession().getM_objCabinetInfo().getM_strServerIP(),            		
            		Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()),
            		getCabinetName(), // Engine name
            		getWDSession().getM_objUserInfo().getM_strSessionId(), // get session id
            		m_strProcessDefId, // obtain process definition index from queue
            		m_strQueueId, //  set as active queue index
            		m_strActivityId, // activity id from queue
            		m_strVariantId, // get variant id from queue
            		attributeXml,     			
            		"Y", // initiate - always Y for custom workitem
            		initiateAlsoFlag // initiate also flag of wi name
            		);
    	}
    	catch(Exception ex)
    	{
    		// On failure the form stays visible with the error. Nothing further is parsed.
    		m_strMessage = ex.getMessage();
    		m_bShowForm = true;
    		m_bShowmessage = true;
	    	m_strMessageType= "error";
	    	return "";
    	}
            String mainCode = "";
            // This parse is outside the try, so a null or non-numeric MainCode throws out of this
            // method instead of setting a message.
            WFXmlResponse wfXmlResponse = new WFXmlResponse(WFUploadWorkItem_output);
            mainCode = wfXmlResponse.getVal("MainCode");
            // A non-zero MainCode leaves the message and form flags as they were, so the page
            // shows no result.
            if (Integer.parseInt(mainCode) == 0) 
            {
            	m_bShowForm = false;
		    	m_bShowmessage = true;
		    	m_strMessageType= "success";
		    	// The message key depends on the InitiateAlso flag, and the new ProcessInstanceId
		    	// is appended after a space in both cases.
		    	if(initiateAlsoFlag.equalsIgnoreCase("Y"))
		    	{
		    		m_strMessage = WDUtility.GetRSBMessage("CUSTOM_WORKITEM_INITIATE","WDGEN") + " " + wfXmlResponse.getVal("ProcessInstanceId");
		    	}
		    	else
		    	{
		    		m_strMessage = WDUtility.GetRSBMessage("CUSTOM_WORKITEM_CREATED","WDGEN") + " " + wfXmlResponse.getVal("ProcessInstanceId");
		    	}
		    	
		    	// After success these ids are cleared while the variant id and attributeXml are
		    	// kept.
		    	m_strProcessDefId = "";
		         m_strActivityId = "";
		         m_strActivityName = "";
		         m_strQueueId = "";
		    	 nGFormJnlpFile = "";
			}
		
	   
		// The action always returns "", whatever the outcome; the result reaches the page only
		// through the message and form flags.
		return "";
	}
	//********** Code for the WFGetQueueProperty stub method goes here **********
	public String WFGetQueueProperty(String strJtsIp, int nJtsPort, String strEngineName, 
			String strSessionId, String strQueueId, String strDataFlag) throws Exception 
	{
		// Builds a WFGetQueueProperty input with engine, session, queue id and data flag in that
		// order; init passes "Y" as the data flag.
		String strOutputXml = "";
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFGetQueueProperty", "Input");
		wfInputXml.appendTagAndValue("EngineName", strEngineName);
		wfInputXml.appendTagAndValue("SessionId", strSessionId);
		wfInputXml.appendTagAndValue("QueueID", strQueueId);
		wfInputXml.appendTagAndValue("DataFlag", strDataFlag);
		wfInputXml.appendEndCallName("WFGetQueueProperty", "Input");
		// Sends the XML to the given host and port. Any exception from the broker goes to the
		// caller, which is the try block in init.
		strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
		return strOutputXml;
	}

	//********** Code for the WFGetExternalData stub method goes here **********
	public String WFGetExternalData(String strJtsIp, int nJtsPort, String strEngineName, 
			String strSessionId, String strProcessDefId, String strActivityId, 
			String strProcessInstanceId, String strWorkItemId, String strDefinitionFlag, 
			String strCacheTime, String enableMultiLingual) throws Exception 
	{
		// Builds a WFGetExternalData input; init passes null for instance id, workitem id and
		// cache time, "Y" for the definition and "N" for multilingual.
		String strOutputXml = "";
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFGetExternalData", "Input");
		wfInputXml.appendTagAndValue("EngineName", strEngineName);
		wfInputXml.appendTagAndValue("SessionId", strSessionId);
		wfInputXml.appendTagAndValue("ProcessDefinitionID", strProcessDefId);
		wfInputXml.appendTagAndValue("ActivityID", strActivityId);
		wfInputXml.appendTagAndValue("ProcessInstanceId", strProcessInstanceId);
		wfInputXml.appendTagAndValue("WorkItemId", strWorkItemId);
		wfInputXml.appendTagAndValue("DefinitionFlag", strDefinitionFlag);
		wfInputXml.appendTagAndValue("CacheTime", strCacheTime);
		wfInputXml.appendTagAndValue("EnableMultiLingual", enableMultiLingual);
		wfInputXml.appendEndCallName("WFGetExternalData", "Input");
		// The raw response is returned unparsed, and the caller checks MainCode.
		strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
		return strOutputXml;
	}
	
	//Getter and Setter methods
	public void setM_strInit(String m_strInit)
	{
		// Only this setter changes the value that getM_strInit returns.
		this.m_strInit = m_strInit;
	}
    public String getM_strProcessDefId() {
		return m_strProcessDefId;
	}
	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}
	public String getM_strVariantId() {
		return m_strVariantId;
	}
	public void setM_strVariantId(String m_strVariantId) {
		this.m_strVariantId = m_strVariantId;
	}
	public String getM_strQueueId() {
		return m_strQueueId;
	}
	public void setM_strQueueId(String m_strQueueId) {
		this.m_strQueueId = m_strQueueId;
	}
	public String getM_strActivityId() {
		return m_strActivityId;
	}
	public void setM_strActivityId(String m_strActivityId) {
		this.m_strActivityId = m_strActivityId;
	}
	public String getM_strActivityName() {
		return m_strActivityName;
	}
	public void setM_strActivityName(String m_strActivityName) {
		this.m_strActivityName = m_strActivityName;
	}
	  
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getTempPath() {
		return tempPath;
	}
	public void setTempPath(String tempPath) {
		// No other shown code sets tempPath, so it holds "" unless the page sets it.
		this.tempPath = tempPath;
	}
	public String getServerPath() {
		return serverPath;
	}
	public void setServerPath(String serverPath) {
		// Overwritten by init from the session's domain URL whenever Action is NewWi.
		this.serverPath = serverPath;
	}
	public String getStrFormIndex() {
		return strFormIndex;
	}
	public void setStrFormIndex(String strFormIndex) {
		// Overwritten by init with the FormIndex from the loaded definition, which also names the
		// applet form file.
		this.strFormIndex = strFormIndex;
	}
	public String getnGFormJnlpFile() {
		return nGFormJnlpFile;
	}
	public void setnGFormJnlpFile(String nGFormJnlpFile) {
		this.nGFormJnlpFile = nGFormJnlpFile;
	}
	public String getStrCabinetName() {
		return strCabinetName;
	}
	public void setStrCabinetName(String strCabinetName) {
		this.strCabinetName = strCabinetName;
	}
	public String getStrGeneralDataString() {
		return strGeneralDataString;
	}
	public void setStrGeneralDataString(String strGeneralDataString) {
		this.strGeneralDataString = strGeneralDataString;
	}
	public String getIsApplet() {
		return isApplet;
	}
	/**
	 * Init sets this to "Y" or "N" whenever it reaches the form choice, overriding any value set
	 * here.
	 */
	public void setIsApplet(String isApplet) {
		this.isApplet = isApplet;
	}
	public String getStrurl() {
		return strurl;
	}
	public void setStrurl(String strurl) {
		this.strurl = strurl;
	}
	public String getAttributeXml() {
		return attributeXml;
	}
	public void setAttributeXml(String attributeXml) {
		// Whatever this holds is sent unchanged to WFUploadWorkItem.
		this.attributeXml = attributeXml;
	}
	public boolean isM_bShowmessage() {
		return m_bShowmessage;
	}
	public void setM_bShowmessage(boolean m_bShowmessage) {
		this.m_bShowmessage = m_bShowmessage;
	}
    public String getM_strMessage()
    {
        return m_strMessage;
    }
    public void setM_strMessage(String m_strMessage)
    {
        this.m_strMessage = m_strMessage;
    }
	public String getM_strMessageType() {
		return m_strMessageType;
	}
	public void setM_strMessageType(String m_strMessageType) {
		// Init and upload set "information", "error" or "success" here.
		this.m_strMessageType = m_strMessageType;
	}
	public boolean isM_bShowForm() {
		return m_bShowForm;
	}
	public void setM_bShowForm(boolean m_bShowForm) {
		// Set to false by a failed init or a successful upload.
		this.m_bShowForm = m_bShowForm;
	}
	public String getM_strQueueProcessName() {
		return m_strQueueProcessName;
	}
	public void setM_strQueueProcessName(String m_strQueueProcessName) {
		this.m_strQueueProcessName = m_strQueueProcessName;
	}
	public String getM_strWorkitemID() {
		return m_strWorkitemID;
	}
	public void setM_strWorkitemID(String m_strWorkitemID) {
		// No other shown code reads or sets this value.
		this.m_strWorkitemID = m_strWorkitemID;
	}
	public String getM_strProcessName() {
		return m_strProcessName;
	}
	public void setM_strProcessName(String m_strProcessName) {
		// Init sets this from the ProcessName in the queue response.
		this.m_strProcessName = m_strProcessName;
	}
}
