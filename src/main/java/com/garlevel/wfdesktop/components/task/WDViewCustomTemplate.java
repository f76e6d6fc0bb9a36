/*
 * Backs a read-only view of a custom form template. Each render takes the TemplateId request
 * parameter, sends a WFGetTemplateField call to the cabinet server through WFCallBroker, and saves
 * the returned form buffer as a file named after the cabinet and the template id.
 * getM_strInitTemplateData is the entry point: it resets the error state, creates a fresh
 * read-only WDTaskInfo, then calls loadTemplate, which builds the request XML, runs it and passes
 * the reply to the parser. The parser marks the task info as an NG form, stores the buffer length
 * on it, and reports problems through m_bError, m_strErrorFlag ("error" or "information") and
 * m_strErrorMessage for the page to read.
 */
package com.garlevel.wfdesktop.components.task;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.EncodeImage;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

/**
 * Because the bean is view-scoped, fields such as m_strTemplateId keep their values across
 * postbacks within the same view.
 */
@ManagedBean
@ViewScoped
public class WDViewCustomTemplate implements Serializable {

	private WDSession m_objWDSession = null;
	private String m_strErrorMessage = "";
	private boolean m_bError = false;
	private String m_strErrorFlag = "";
	private String m_strDateFormat = "";
	private WDTaskInfo m_objTaskInfo;
	/**
	 * Holds the id from the last request that carried a non-empty TemplateId; when the parameter
	 * is absent the old value (or "") is sent instead.
	 */
	private String m_strTemplateId = "";
	
	public WDViewCustomTemplate() {
		m_bError = false;
		m_strErrorMessage = "";
		// Resolves the bean bound to wDSession through EL, so construction needs an active
		// FacesContext; the date format is copied once here and is not refreshed.
		m_objWDSession = (WDSession) FacesContext.getCurrentInstance()
				.getApplication()
				.evaluateExpressionGet(FacesContext.getCurrentInstance(),
						"#{wDSession}", WDSession.class);
		m_strDateFormat = m_objWDSession.getM_strDateFormat();
	}

	/**
	 * The page triggers loading by reading this as a property; it always returns "", so its only
	 * effects are this bean's state and the written file.
	 */
	public String getM_strInitTemplateData() {
		try {
			m_bError = false;
			m_strErrorFlag = "";
			m_strErrorMessage = "";

			HttpServletRequest request = (HttpServletRequest) FacesContext
					.getCurrentInstance().getExternalContext().getRequest();
			// A missing or blank TemplateId leaves the earlier id in place rather than clearing
			// it.
			if (request.getParameter("TemplateId") != null
					&& !request.getParameter("TemplateId").equalsIgnoreCase("")) {
				m_strTemplateId = request.getParameter("TemplateId");
			} 
			
			// The task info must exist before loadTemplate because the parser writes the NG-form
			// flag and buffer length into it.
			m_objTaskInfo = new WDTaskInfo();
			m_objTaskInfo.setM_bReadOnlyForm(true);

			loadTemplate();
		} catch (Exception ex) {
			WDUtility.printErr(ex.getMessage(), ex);
			m_bError = true;
			setM_strErrorFlag("error");
			setM_strErrorMessage(ex.getMessage());
		}
		return "";
	}

	
	/**
	 * Exceptions caught here, such as a non-numeric server port in parseInt, are only logged and
	 * do not set m_bError; the parser sets the error fields itself.
	 */
	public String loadTemplate() {
		try {
			String strInXML = generateXML_getTemplateField();
			String strOutXML = WFCallBroker.execute(strInXML,
							m_objWDSession.getM_objCabinetInfo()
									.getM_strServerIP(), Integer
									.parseInt(m_objWDSession
											.getM_objCabinetInfo()
											.getM_strServerPort()));

			parseXML_getTemplateField(strOutXML);
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
		}
		return "";
	}

	/**
	 * Builds a WFGetTemplateField Input request carrying the cabinet name as EngineName, the
	 * user's session id and the template id.
	 */
	private String generateXML_getTemplateField() {
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFGetTemplateField",
				"Input");
		wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo()
						.getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID", m_objWDSession
				.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("TemplateId", m_strTemplateId);
		wfInputXml.appendEndCallName("WFGetTemplateField",
				"Input");
		return wfInputXml.toString();
	}
	
	// writes the returned form buffer to the cabinet's template folder
	private void parseXML_getTemplateField(String strOutXML)
	{
		WDCallStatus objStatus = null;
		boolean isEncodedData = false;
		try{
			objStatus = new WDCallStatus();
			objStatus.populateCallStatus(strOutXML);
			// Main code 0 means success; any other code sets flag "information" with the status
			// subject as the message, and no file is written.
			if (objStatus.getM_iMainCode() == 0) {
				Builder build = new Builder();
				Document doc = build.build(new StringReader(strOutXML));
				Element rootNode = doc.getRootElement();
				// Walks FormInterface, then Definition, then Form; if any of these levels or
				// FormBuffer is missing, nothing is written and no error is set.
				Element formInterface = rootNode.getFirstChildElement("FormInterface");
				if(formInterface!=null){
					Element definition = formInterface.getFirstChildElement("Definition");
					if(definition!=null){
						Element form = definition.getFirstChildElement("Form");
						if(form!=null && form.getFirstChildElement("FormBuffer")!=null){
							m_objTaskInfo.setIsNGForm(true);
							String strEncodedFormData ="";
							// EncodedBinaryData is read from Definition, not from Form; a value of
							// Y in any case makes the buffer go through EncodeImage before
							// writing, otherwise each char becomes one ISO-8859-1 byte.
							if(definition.getFirstChildElement("EncodedBinaryData")!=null){
								strEncodedFormData = definition.getFirstChildElement("EncodedBinaryData").getValue();
							}
							if(form.getFirstChildElement("LengthFormBuffer")!=null)
								m_objTaskInfo.setM_strLengthFormBuffer(form.getFirstChildElement("LengthFormBuffer").getValue());
							if(strEncodedFormData.equalsIgnoreCase("Y"))
								isEncodedData = true;
							String strFormData = form.getFirstChildElement("FormBuffer").getValue();
							String strFormFolder = GeneralFns.getApplicationPath() + WDUtility.GetTempDirectory() + 
									File.separator + m_objWDSession.getM_objCabinetInfo().getM_strCabinetName() + "_Templates";
							File f = new File(strFormFolder);
			                if(!f.exists() || !f.isDirectory()) {
			                	f.mkdirs();
			                }
							// Example: cabinet "cab1" and template id "42" give the file cab1_42
							// inside the folder cab1_Templates under the application's temp
							// directory.
							String formName = m_objWDSession.getM_objCabinetInfo().getM_strCabinetName() + "_" + m_strTemplateId;
			                File formFile = new File(f, formName);
			                // Rejects a template id whose canonical path resolves outside the
			                // folder, for example one with ../ segments; the trailing separator
			                // stops a sibling such as cab1_TemplatesX from passing the prefix
			                // test.
			                if(!formFile.getCanonicalPath().startsWith(f.getCanonicalPath() + File.separator)) {
			                	throw new WFException("-1","","","","","");
			                }
			                // Deleting first makes each load rewrite the file with the latest
			                // buffer; if the delete fails, the file still exists and the write
			                // below is skipped.
			                if(formFile.exists()) {
			                	formFile.delete();
			                }
			                if(!formFile.exists()) {
			                	try
								{
									formFile.createNewFile();
									FileOutputStream fos = new FileOutputStream(formFile);
									if(isEncodedData)
										fos.write(EncodeImage.decodeImageData(strFormData));
									else
										fos.write(strFormData.getBytes("ISO8859_1"));
									
									fos.close();
								}
								catch(FileNotFoundException ex)
								{
									// Each I/O failure becomes a WFException with code -1, which
									// the outer catch turns into flag "error" with that
									// exception's message.
									throw new WFException("-1","","","","","");
								}
								catch(UnsupportedEncodingException ex)
								{
									throw new WFException("-1","","","","","");
								}
								catch(IOException ex)
								{
									throw new WFException("-1","","","","","");
								}
			                }
						}
					}
				}
			} else {
				m_bError = true;
				m_strErrorMessage = objStatus.getM_strSubject();
				setM_strErrorFlag("information");
				return;
			}
		}
		catch (Exception e) {
			// Handles XOM build failures and the WFExceptions thrown above, leaving the page in
			// the error state.
			m_bError = true;
			m_strErrorMessage = e.getMessage();
			setM_strErrorFlag("error");
		}
	}
	
	public WDSession getM_objWDSession() {
		return m_objWDSession;
	}

	public void setM_objWDSession(WDSession m_objWDSession) {
		this.m_objWDSession = m_objWDSession;
	}

	public String getM_strErrorMessage() {
		return m_strErrorMessage;
	}

	public void setM_strErrorMessage(String m_strErrorMessage) {
		this.m_strErrorMessage = m_strErrorMessage;
	}

	public boolean isM_bError() {
		return m_bError;
	}

	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}

	public String getM_strErrorFlag() {
		return m_strErrorFlag;
	}

	public void setM_strErrorFlag(String m_strErrorFlag) {
		this.m_strErrorFlag = m_strErrorFlag;
	}

	public String getM_strDateFormat() {
		return m_strDateFormat;
	}

	public void setM_strDateFormat(String m_strDateFormat) {
		this.m_strDateFormat = m_strDateFormat;
	}

	public WDTaskInfo getM_objTaskInfo() {
		return m_objTaskInfo;
	}

	public void setM_objTaskInfo(WDTaskInfo m_objTaskInfo) {
		this.m_objTaskInfo = m_objTaskInfo;
	}

	/**
	 * Changing this directly only takes effect on the next loadTemplate call.
	 */
	public String getM_strTemplateId() {
		return m_strTemplateId;
	}

	public void setM_strTemplateId(String m_strTemplateId) {
		this.m_strTemplateId = m_strTemplateId;
	}

}
