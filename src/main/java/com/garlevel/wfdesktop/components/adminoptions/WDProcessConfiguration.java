/*
 * Reads and writes one process-level setting on a workflow server through XML calls, for a JSF
 * page. Loading happens when the page evaluates the m_strInit getter: request parameters choose
 * the process and the property name, getObjectProperty sends a WFGetObjectProperty request through
 * WFCallBroker, parseXML_GetObjectProperty fills pMSInfo, and initBulkOperations turns on the bulk
 * flags. The page then edits pMSInfo and the two bulk flags, and savePMSInfo packs them into a
 * '#'-separated value sent as WFSetObjectProperty. Each server call first clears the error and
 * success flags and messages, which the page reads afterwards. savePMSInfo uses m_objWDSession,
 * which this class assigns only in getM_strInit, so that getter must run first in the view.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import com.garlevel.wfdesktop.baseclasses.PMSInfo;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDCabinetInfo;
import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

@ManagedBean
@ViewScoped
public class WDProcessConfiguration extends WDBaseBean{

	/**
	 * Always returned unchanged. Only the side effects of its getter matter.
	 */
	private String m_strInit = "";
	/**
	 * Holds the property being edited. A successful read replaces it with a new PMSInfo.
	 */
	private PMSInfo pMSInfo = new PMSInfo();
	WDSession m_objWDSession = null;

	private boolean m_bError;
	private String m_strErrorMsg = "";

	/**
	 * Stays "custom" unless the request carries procName.
	 */
	private String m_strProcessName = "custom";
	/**
	 * Empty when the request has no procId. This makes loading use PMS_CL and makes saving send no
	 * ObjectId.
	 */
	private String m_strProcessDefId = "";
	
	private boolean m_bSuccess;
	private String m_strSuccessMsg = "";

	/**
	 * Checkbox states for the bulk options. Only initBulkOperations, the setters and resetPMSInfo
	 * change them.
	 */
	private boolean m_bBulkDone;
	private boolean m_bBulkInitiate;
	
	public WDProcessConfiguration() {

	}

	/**
	 * Loads the property on each evaluation, so every render that reads this value calls the
	 * server again.
	 */
	public String getM_strInit() {
		HttpServletRequest request = this.getRequest();
		m_objWDSession = getWDSession();
		if(request.getParameter("procName")!=null)
		{
			m_strProcessName = request.getParameter("procName");	
		}
		if(request.getParameter("procId")!=null)
		{
			m_strProcessDefId = request.getParameter("procId");	
		}
		// Example: with no procId the call asks for PMS_CL with an empty ObjectId. With procId
		// "12" it asks for PMS_PL of object "12".
		String propertyName = "PMS_CL";
		if((m_strProcessDefId.length() >0)){
			propertyName = "PMS_PL";
		}
		// The boolean result is ignored. The page learns the outcome from m_bError and
		// m_strErrorMsg.
		getObjectProperty(m_objWDSession.getM_objCabinetInfo(), m_objWDSession.getM_objUserInfo(),"P",m_strProcessDefId, propertyName); 
		return m_strInit;
	}

	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}
	
	public String getM_strProcessDefId() {
		return m_strProcessDefId;
	}

	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}

	public String getM_strProcessName() {
		return m_strProcessName;
	}

	public void setM_strProcessName(String m_strProcessName) {
		this.m_strProcessName = m_strProcessName;
	}

	/**
	 * Builds the WFGetObjectProperty request. The engine name and session id come from the cabinet
	 * and user objects, and the object type, id and property name are passed in.
	 */
	public String generateXML_GetObjectProperty(
			WDCabinetInfo m_objCabinetInfo, WDUserInfo m_objWDUserInfo,String objectType,String ObjectId,String propertyName) {
		WFInputXml wfInputXml = new WFInputXml();

		try {
			wfInputXml.appendStartCallName("WFGetObjectProperty", "Input");
			wfInputXml.appendTagAndValue("EngineName",
					m_objCabinetInfo.getM_strCabinetName());
			wfInputXml.appendTagAndValue("SessionId",
					m_objWDUserInfo.getM_strSessionId());
			wfInputXml.appendTagAndValue("ObjectType",objectType);
			wfInputXml.appendTagAndValue("ObjectId",ObjectId);
			wfInputXml.appendTagAndValue("PropertyName",propertyName);


			wfInputXml.appendEndCallName("WFGetObjectProperty", "Input");
		} catch (Exception ex) {
		}
		return wfInputXml.toString();
	}

	/**
	 * Fills the call status from the same response text. Only when the main code is 0 does it read
	 * the first ObjectProperty entry into a new pMSInfo, and it ignores any later entries.
	 * setObjectProperty also uses this method to read the status of the set response.
	 */
	public WDCallStatus parseXML_GetObjectProperty(String strOutXml)
			throws WFException, FileNotFoundException, IOException {
		WDCallStatus objStatus = new WDCallStatus();

		try {

			Builder builder = new Builder();
			Document document = builder.build(new java.io.StringReader(
					strOutXml));
			objStatus.populateCallStatus(strOutXml);

			if (objStatus.getM_iMainCode() == 0) {

				Element element = document.getRootElement();

				Element ObjectProperties = element
						.getFirstChildElement("ObjectProperties");

				if (ObjectProperties != null) {

					Elements ObjectProperty = ObjectProperties
							.getChildElements("ObjectProperty");

					if (ObjectProperty != null && ObjectProperty.size() > 0) {
						Element property = null;
						String objectId ="";
						String propertyValue ="";
						String propertyName = "";

						// Uses only the first entry. If ObjectId, PropertyValue or PropertyName is
						// absent, the resulting exception is caught below, and pMSInfo keeps its
						// previous value.
						property = (Element) ObjectProperty.get(0);
						objectId = property.getFirstChildElement(
								"ObjectId").getValue();
						
						propertyValue = property.getFirstChildElement(
								"PropertyValue").getValue();
						
						propertyName = property.getFirstChildElement("PropertyName").getValue();

						pMSInfo = new PMSInfo(propertyName, propertyValue, objectId);
					}
				}
			}
		} catch (Exception e) {
		}
		return objStatus;
	}

	/**
	 * Returns true on failure. Main code 0 means the property was read. Code 18 is not treated as
	 * an error, and pMSInfo becomes an empty value for the requested property. Any other code, or
	 * an exception, sets the error message.
	 */
	public boolean getObjectProperty(
			WDCabinetInfo m_objCabinetInfo, WDUserInfo m_objWDUserInfo,String objectType,String objectId,String propertyName) {

		WDCallStatus objStatus = new WDCallStatus();
		String strInXml;
		String strOutXml;
		m_bError = false;
		m_bSuccess = false;
		m_strErrorMsg = "";
		m_strSuccessMsg = "";
		try {

			strInXml = generateXML_GetObjectProperty(m_objCabinetInfo, m_objWDUserInfo,objectType,objectId,propertyName);

			strOutXml = WFCallBroker.execute(strInXml,
					m_objCabinetInfo.getM_strServerIP(),
					Integer.parseInt(m_objCabinetInfo.getM_strServerPort()));

			objStatus = parseXML_GetObjectProperty(strOutXml);

			if (objStatus.getM_iMainCode() == 0) {
				initBulkOperations();
				m_bError = false;
			} else if (objStatus.getM_iMainCode() == 18) {
				m_bError = false;
				pMSInfo = new PMSInfo(propertyName, "", objectId);
			}else {
				m_bError = true;
				m_strErrorMsg = objStatus.getM_strSubject();
				pMSInfo = new PMSInfo(propertyName, "", objectId);
			}
		} catch (Exception ex) {
			m_bError = true;
			m_strErrorMsg = ex.getMessage();

		}
		return m_bError;
	}
	
	/**
	 * Only ever switches the flags on. A flag left true by an earlier load stays true when the new
	 * type is 0.
	 */
	public void initBulkOperations()
	{
		if(pMSInfo!=null)
		{
			if(pMSInfo.getM_iBulkInitiateType()>0)
			{
				setM_bBulkInitiate(true);
			}
			if(pMSInfo.getM_iBulkDoneType()>0)
			{
				setM_bBulkDone(true);
			}
		}
	}

	public PMSInfo getpMSInfo() {
		return pMSInfo;
	}

	public void setpMSInfo(PMSInfo pMSInfo) {
		this.pMSInfo = pMSInfo;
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

	/**
	 * Encodes the edited settings. A leading code gives the script and form choice: 0 to 6 for
	 * PMS_CL, 0 to 3 for PMS_PL. Later checks override earlier ones, so having both options gives
	 * 6 or 3. Then come the context and the two bulk types. Example: PMS_CL, client script only,
	 * context "ctx", bulk initiate on with type 2, bulk done off gives "4#ctx#2#0".
	 */
	public void savePMSInfo()
	{
		String propertyName = pMSInfo.getM_strPMSType();
		String propertyValue = "";
		if("PMS_CL".equalsIgnoreCase(pMSInfo.getM_strPMSType()))
		{
			propertyValue = "0#" + pMSInfo.getM_strCustomContext();
			if(pMSInfo.isCustomClientJs())
				propertyValue = "4#" + pMSInfo.getM_strCustomContext();
			if(pMSInfo.isCustomCustomForm())
				propertyValue = "5#" + pMSInfo.getM_strCustomContext();
			if(pMSInfo.isCustomClientJs() && pMSInfo.isCustomCustomForm())
				propertyValue = "6#" + pMSInfo.getM_strCustomContext();
			if(m_bBulkInitiate)
			{
				propertyValue += "#"+pMSInfo.getM_iBulkInitiateType();
			}
			else{
				propertyValue += "#"+ "0";
			}
			if(m_bBulkDone)
			{
				propertyValue += "#"+pMSInfo.getM_iBulkDoneType();
			}
			else{
				propertyValue += "#"+"0";
			}
			// When nothing is selected, the property name becomes PMS_NA and the value becomes
			// empty.
			if(!(pMSInfo.isCustomClientJs() || pMSInfo.isCustomCustomForm() || m_bBulkInitiate || m_bBulkDone))
			{
				propertyName = "PMS_NA";
				propertyValue = "";
			}
		}
		else if("PMS_PL".equalsIgnoreCase(pMSInfo.getM_strPMSType()))
		{
			propertyValue = "0#" + pMSInfo.getPSContext();
			if(pMSInfo.isPSClientJs())
				propertyValue = "1#" + pMSInfo.getPSContext();
			if(pMSInfo.isPSCustomForm())
				propertyValue = "2#" + pMSInfo.getPSContext();
			if(pMSInfo.isPSClientJs() && pMSInfo.isPSCustomForm())
				propertyValue = "3#" + pMSInfo.getPSContext();
			if(m_bBulkInitiate)
			{
				propertyValue += "#"+pMSInfo.getM_iBulkInitiateType();
			}
			else{
				propertyValue += "#"+ "0";
			}
			if(m_bBulkDone)
			{
				propertyValue += "#"+pMSInfo.getM_iBulkDoneType();
			}
			else
			{
				propertyValue += "#"+"0";
			}
			if(!(pMSInfo.isPSClientJs() || pMSInfo.isPSCustomForm() || m_bBulkInitiate || m_bBulkDone))
			{
				propertyName = "PMS_NA";
				propertyValue = "";
			}
		}
		
		// For any other property type, the name is sent unchanged with an empty value.
		setObjectProperty(m_objWDSession.getM_objCabinetInfo(), m_objWDSession.getM_objUserInfo(), "P", m_strProcessDefId, propertyName, propertyValue);
	}
	
	/**
	 * Clears only the in-memory choices and sends nothing to the server. The PMS_CL branch keeps
	 * the custom context, while the PMS_PL branch also clears the PS context.
	 */
	public void resetPMSInfo()
	{
		if("PMS_CL".equalsIgnoreCase(pMSInfo.getM_strPMSType()))
		{
			pMSInfo.setM_bCustomClientJs(false);
			pMSInfo.setM_bCustomCustomForm(false);
			pMSInfo.setM_iBulkInitiateType(0);
			pMSInfo.setM_iBulkDoneType(0);
			m_bBulkInitiate = false;
			m_bBulkDone = false;
		}else if("PMS_PL".equalsIgnoreCase(pMSInfo.getM_strPMSType()))
		{
			pMSInfo.setM_bPSClientJs(false);
			pMSInfo.setM_bPSCustomForm(false);
			pMSInfo.setM_strPSContext("");
			pMSInfo.setM_iBulkInitiateType(0);
			pMSInfo.setM_iBulkDoneType(0);
			m_bBulkInitiate = false;
			m_bBulkDone = false;
		}
		m_bError = false;
		m_bSuccess = false;
		m_strErrorMsg = "";
		m_strSuccessMsg = "";
	
	}
	
	/**
	 * Leaves out the ObjectId tag when the id is null or empty, as happens in a PMS_CL save
	 * without procId.
	 */
	public String generateXML_SetObjectProperty(
			WDCabinetInfo m_objCabinetInfo, WDUserInfo m_objWDUserInfo,String objectType,String objectId,String propertyName,String propertyValue) {
		WFInputXml wfInputXml = new WFInputXml();

		try {
			wfInputXml.appendStartCallName("WFSetObjectProperty", "Input");
			wfInputXml.appendTagAndValue("EngineName",
					m_objCabinetInfo.getM_strCabinetName());
			wfInputXml.appendTagAndValue("SessionId",
					m_objWDUserInfo.getM_strSessionId());
			wfInputXml.appendTagStart("ObjectProperty");
			wfInputXml.appendTagAndValue("ObjectType",objectType);
			if(objectId!=null && objectId.length()>0)
			{
				wfInputXml.appendTagAndValue("ObjectId",objectId);
			}
			wfInputXml.appendTagAndValue("PropertyName",propertyName);
			wfInputXml.appendTagAndValue("PropertyValue",propertyValue);
			wfInputXml.appendTagEnd("ObjectProperty");
			wfInputXml.appendEndCallName("WFSetObjectProperty", "Input");
		} catch (Exception ex) {
		}
		return wfInputXml.toString();
	}
	
	/**
	 * Code 0 sets the success flag and a resource-bundle message. Code 18 leaves both the success
	 * and error flags false. Any other code, or an exception, reports an error. Returns m_bError.
	 */
	public boolean setObjectProperty(
			WDCabinetInfo m_objCabinetInfo, WDUserInfo m_objWDUserInfo,String objectType,String objectId,String propertyName,String propertyValue) {

		WDCallStatus objStatus = new WDCallStatus();
		String strInXml;
		String strOutXml;
		m_bError = false;
		m_bSuccess = false;
		m_strErrorMsg = "";
		m_strSuccessMsg = "";
		try {

			strInXml = generateXML_SetObjectProperty(m_objCabinetInfo, m_objWDUserInfo,objectType,objectId,propertyName,propertyValue);

			strOutXml = WFCallBroker.execute(strInXml,
					m_objCabinetInfo.getM_strServerIP(),
					Integer.parseInt(m_objCabinetInfo.getM_strServerPort()));

			objStatus = parseXML_GetObjectProperty(strOutXml);

			if (objStatus.getM_iMainCode() == 0) {
				m_bError = false;
				m_bSuccess = true;
				m_strSuccessMsg = WDUtility.GetRSBMessage("CHANGES_SAVED_SUCCESSFULLY", "WDGEN");
			} else if (objStatus.getM_iMainCode() == 18) {
				m_bError = false;
			}else {
				m_bError = true;
				m_strErrorMsg = objStatus.getM_strSubject();
			}
		} catch (Exception ex) {
			m_bError = true;
			m_strErrorMsg = ex.getMessage();

		}
		return m_bError;
	}

	/**
	 * Drops the stored type when the checkbox is cleared, so pMSInfo matches the flag. savePMSInfo
	 * writes 0 for a cleared flag either way.
	 */
	public void bulkInitiateHandler()
	{
		if(!m_bBulkInitiate)
		{
			pMSInfo.setM_iBulkInitiateType(0);
		}
	}
	
	/**
	 * Same as bulkInitiateHandler, for the bulk done type.
	 */
	public void bulkDoneHandler()
	{
		if(!m_bBulkDone)
		{
			pMSInfo.setM_iBulkDoneType(0);
		}
	}
	
	public boolean isM_bSuccess() {
		return m_bSuccess;
	}

	public void setM_bSuccess(boolean m_bSuccess) {
		this.m_bSuccess = m_bSuccess;
	}

	public String getM_strSuccessMsg() {
		return m_strSuccessMsg;
	}

	public void setM_strSuccessMsg(String m_strSuccessMsg) {
		this.m_strSuccessMsg = m_strSuccessMsg;
	}

	public boolean isM_bBulkInitiate() {
		return m_bBulkInitiate;
	}

	public void setM_bBulkInitiate(boolean m_bBulkInitiate) {
		this.m_bBulkInitiate = m_bBulkInitiate;
	}

	public boolean isM_bBulkDone() {
		return m_bBulkDone;
	}

	public void setM_bBulkDone(boolean m_bBulkDone) {
		this.m_bBulkDone = m_bBulkDone;
	}
	
}
