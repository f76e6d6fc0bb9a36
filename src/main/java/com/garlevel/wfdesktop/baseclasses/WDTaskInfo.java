/*
 * Holds one workflow task's details and loads its template from the server. getTemplateData builds
 * a WFGetTemplateForTask request from the task's ids and the session's cabinet and user, then
 * sends it through WFCallBroker. It hands the reply to parseXML_GetTemplateForTask, which fills
 * goal, instruction, consultants and the sorted template-field list; when the reply carries a form
 * buffer, it also writes that buffer to a temp file and marks the task as an NG form. For NG
 * forms, fetchAttributeData then turns those fields into an Attributes XML string that may be
 * stored in the session. Failures are recorded in m_bError, m_strErrorMessage and m_strErrorFlag
 * rather than thrown, so callers check those fields after a load.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.faces.context.FacesContext;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

public class WDTaskInfo implements Serializable{
	/**
	 * Looks up the wDSession bean through the EL expression, so it needs a current FacesContext;
	 * outside a JSF request getCurrentInstance returns null and construction fails. The session
	 * supplies the server address, cabinet name, session id and date format used by the later
	 * calls.
	 */
	public WDTaskInfo()
	{
		m_objWDSession = (WDSession)FacesContext.getCurrentInstance().getApplication()
									.evaluateExpressionGet(FacesContext.getCurrentInstance(),
									"#{wDSession}",WDSession.class);
	}
	
	/**
	 * Runs the whole load in order: build the request, call the server, parse the reply, then
	 * build NG attribute data. Set the activity, work item, process definition, process instance,
	 * task and subtask ids first, and set m_bInitiateTask or m_bReadOnlyForm if the attribute data
	 * should reach the session.
	 */
	public void getTemplateData()
	{
		try
		{
			String strInXML = generateXML_GetTemplateForTask();
			
			// The server port is held as a string and parsed here; a non-numeric port throws
			// NumberFormatException, which lands in the catch below.
			String strOutXML = WFCallBroker.execute(strInXML,m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
			// Parsing catches its own exceptions, so a bad reply shows up only in the error
			// fields, never in this method's catch.
			parseXML_GetTemplateForTask(strOutXML);
			// For NG forms, build the attribute data and store it in the session
			if(getM_strFormType().equalsIgnoreCase("NGFORM"))
			{
				// getM_strFormType returns NGFORM only after parsing found a FormBuffer and set
				// isNGForm, so tasks with HTML forms skip this block.
				setStrAttribData(fetchAttributeData());
				
				// Both flags may be true, in which case the same string is stored in both session
				// slots.
				if(m_bInitiateTask == true)
					m_objWDSession.setM_strNGTaskFormAttributeData(getStrAttribData());
				
				if(m_bReadOnlyForm == true)
					m_objWDSession.setM_strNGTaskReadOnlyAttributeData(getStrAttribData());
			}
		}
		catch(Exception ex)
		{
			// Covers failures from request building, the server call, port parsing and attribute
			// building; the message is logged and copied into the error fields.
			WDUtility.printErr(ex.getMessage(),ex);
			m_bError=true;
			m_strErrorMessage=ex.getMessage();
			setM_strErrorFlag("error");
		}

	}//end getTemplateData
	
	/**
	 * Builds an Attributes element holding Goal, Instructions and TaskAdvisor first, then one
	 * element per template field, with the field name as the tag and the field input as the value.
	 * Fields appear in list order, which parsing leaves sorted. Example: goal "Review" and one
	 * field "amount" with input "10" give Goal=Review, empty Instructions and TaskAdvisor, then
	 * amount=10. With an empty field list only the three fixed elements appear.
	 */
	public  String fetchAttributeData(){
	
		WFInputXml attributeXml=new WFInputXml();
		attributeXml.appendTagStart("Attributes");
		
		WDTaskTemplateInfo  taskVarInfo=null;

		attributeXml.appendTagAndValue("Goal",m_strGoal);
		attributeXml.appendTagAndValue("Instructions",m_strInstruction);
		attributeXml.appendTagAndValue("TaskAdvisor",m_strConsultants);
				
		for(int i = 0;i < m_arrTaskTemplateInfo.size();i++)
		{
			taskVarInfo=(WDTaskTemplateInfo)m_arrTaskTemplateInfo.get(i);
			attributeXml.appendTagAndValue(taskVarInfo.getM_strFieldName(),taskVarInfo.getM_strFieldInput());
		}
		attributeXml.appendTagEnd("Attributes");

		return attributeXml.toString();
	}
	
	//-----------------------------------------WFGetTemplateForTask Start-----------------------------------------
	private String generateXML_GetTemplateForTask()
	{
		// Wraps the task's process, activity, work item, task and subtask ids with the session's
		// cabinet name and session id in a WFGetTemplateForTask Input call.
		WFInputXml wfInputXml = new WFInputXml();
		
		wfInputXml.appendStartCallName("WFGetTemplateForTask", "Input");
		wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("ActivityId",m_strActivityId);
		wfInputXml.appendTagAndValue("WorkItemID",m_strWorkitemId);
		wfInputXml.appendTagAndValue("ProcessDefId",m_strProcessDefId);
		wfInputXml.appendTagAndValue("ProcessInstanceId",m_strProcessInstanceId);
		wfInputXml.appendTagAndValue("WorkItemId",m_strWorkitemId);
		wfInputXml.appendTagAndValue("TaskId",m_intTaskId+"");
		wfInputXml.appendTagAndValue("SubTaskId",m_strSubTaskId);
		wfInputXml.appendEndCallName("WFGetTemplateForTask","Input");		
		
		return wfInputXml.toString();
	}
	
	/**
	 * Reads a WFGetTemplateForTask reply. WDCallStatus extracts the main code; 0 is treated as
	 * success and the XML is parsed with XOM, while any other code copies the status subject into
	 * the error message. Any exception, including the WFException raised on file errors, is caught
	 * here and turned into the error fields.
	 */
	public void parseXML_GetTemplateForTask(String strOutXml)
	{
		try {
			// Set only when the Definition's EncodedBinaryData element reads Y in any case; it
			// decides how the form buffer becomes bytes.
			boolean isEncodedData = false;
			objStatus = new WDCallStatus();
			objStatus.populateCallStatus(strOutXml);
			if(objStatus.getM_iMainCode()==0)
			{
				Builder build=new Builder();
				Document doc=build.build(new StringReader(strOutXml));
				Element rootNode=doc.getRootElement();
				
				String strFormData = "";
				String goal="";
				// The form buffer is looked for at FormInterface/Definition/Form/FormBuffer; if
				// any step is missing, no file is written and isNGForm keeps its earlier value.
				Element formInterface = rootNode.getFirstChildElement("FormInterface");
				if(formInterface != null)
				{
					Element definition = formInterface.getFirstChildElement("Definition");
					if(definition != null)
					{
						Element form = definition.getFirstChildElement("Form");
						if(form != null && form.getFirstChildElement("FormBuffer") != null){
							// This flag is what getM_strFormType reads later to report NGFORM.
							setIsNGForm(true);
							String strEncodedFormData = "";
							if(definition.getFirstChildElement("EncodedBinaryData") != null)
								strEncodedFormData = definition.getFirstChildElement("EncodedBinaryData").getValue();
								
							if(form.getFirstChildElement("LengthFormBuffer") != null)
								setM_strLengthFormBuffer(form.getFirstChildElement("LengthFormBuffer").getValue());

							if(strEncodedFormData.equalsIgnoreCase("Y"))
								isEncodedData = true;
								
							strFormData = form.getFirstChildElement("FormBuffer").getValue();
							// Write the form buffer to a file in the temp directory
							String strFormFolder = GeneralFns.getApplicationPath() + WDUtility.GetTempDirectory()+File.separator+m_objWDSession.getM_objCabinetInfo().getM_strCabinetName()+"_"+m_strProcessDefId+"_" +m_strActivityId ;
							File f = new File(strFormFolder);
							// mkdirs also creates missing parent folders; its result is not
							// checked.
							if(!f.exists() || !f.isDirectory()){ 
							    f.mkdirs();
							}
							String formName=m_objWDSession.getM_objCabinetInfo().getM_strCabinetName()+"_"+m_strProcessDefId+"_" +m_strActivityId+"_"+String.valueOf(m_intTaskId);
							File formFile = new File(f,formName);
							// An existing file is deleted first so the new buffer replaces it
							// instead of adding to it.
							if(formFile.exists()){
								formFile.delete();
							}
							if(!formFile.exists())
							{
								try {
									formFile.createNewFile();
									FileOutputStream fos = new FileOutputStream(formFile);
									// Encoded buffers are decoded with EncodeImage; plain ones are
									// written as ISO8859_1, which maps each char up to 255 to one
									// byte and replaces higher chars with '?'.
									if(isEncodedData)
										fos.write(EncodeImage.decodeImageData(strFormData));
									else
										fos.write(strFormData.getBytes("ISO8859_1"));
									fos.close();
								} catch (FileNotFoundException ex) {
									// All three I/O failures become the same WFException with code
									// -1, which the outer catch records as an error.
									throw new WFException("-1","","","","","");
								} catch (UnsupportedEncodingException ex) {
									throw new WFException("-1","","","","","");
								} catch (IOException ex) {
									throw new WFException("-1","","","","","");
								}
							}
						}
					}
				}
				// Goal and Instruction are optional; a missing element leaves an empty string, and
				// both values are trimmed before being stored.
				if(rootNode.getFirstChildElement("Goal") != null){
					goal =rootNode.getFirstChildElement("Goal").getValue();
				}
				
				String instruction="";
				if(rootNode.getFirstChildElement("Instruction") != null){
					instruction =rootNode.getFirstChildElement("Instruction").getValue();
				}
				
				setM_strGoal(goal.trim());
				setM_strInstruction(instruction.trim());
				
				Element consultants=rootNode.getFirstChildElement("Consultants");
				Elements consultantInfo=consultants.getChildElements("Consultant");
				
				String userName="";
				if(consultantInfo.size()>0)
				{
					for(int i=0;i<consultantInfo.size();i++)
					{
						// Each Consultant's UserName is appended to m_strConsultants, joined with
						// " , ": users A and B on an empty start give "A , B". Existing text is
						// kept, so parsing twice on one instance adds the names again.
						userName=consultantInfo.get(i).getFirstChildElement("UserName").getValue();
						if(m_strConsultants.isEmpty()){
							m_strConsultants=m_strConsultants+ userName;
						}
						else{
							m_strConsultants=m_strConsultants+" , "+userName;
						}
					}
				}
				
				Element templateField=rootNode.getFirstChildElement("TemplateFields");
				// When TemplateFields is absent, the current field list is left unchanged.
				if(templateField != null){
					Elements fieldList=templateField.getChildElements("TemplateField");
					int iCount=fieldList.size();
					WDTaskTemplateInfo taskTemplateInfo=null;
					List taskTemplateInfoList=new ArrayList();
					for (int i = 0; i <iCount; i++) {
						taskTemplateInfo=new WDTaskTemplateInfo();
						String varDisplayName="";
						// DisplayName is optional and defaults to empty; TaskVariableName,
						// VariableType, ControlType, TemplateVariableId, OrderId and IsReadOnly
						// are read directly.
						if(fieldList.get(i).getFirstChildElement("DisplayName")!=null)
							varDisplayName=fieldList.get(i).getFirstChildElement("DisplayName").getValue();
						String varName=fieldList.get(i).getFirstChildElement("TaskVariableName").getValue();
						String varType=fieldList.get(i).getFirstChildElement("VariableType").getValue();
						String cntrlType=fieldList.get(i).getFirstChildElement("ControlType").getValue();
						
						
						taskTemplateInfo.setM_strFieldName(varName);
						taskTemplateInfo.setM_strFieldDisplayName(varDisplayName);
						taskTemplateInfo.setM_strFieldId(fieldList.get(i).getFirstChildElement("TemplateVariableId").getValue());
						taskTemplateInfo.setM_strFieldType(varType);
						taskTemplateInfo.setM_strControlType(cntrlType);
						// OrderId must be an integer; a non-numeric value throws, and the whole
						// parse ends in the error state.
						taskTemplateInfo.setM_intFieldOrder(Integer.parseInt(fieldList.get(i).getFirstChildElement("OrderId").getValue()));
						// True only when IsReadOnly is Y in any case; every other value gives
						// false.
						taskTemplateInfo.setM_boolIsReadOnly(fieldList.get(i).getFirstChildElement("IsReadOnly").getValue().equalsIgnoreCase("Y"));
					
						Element valueElement=fieldList.get(i).getFirstChildElement("VariableValue");
						// An empty VariableValue leaves the field input at WDTaskTemplateInfo's
						// starting value instead of setting an empty string.
						if(valueElement != null){
							if(!valueElement.getValue().isEmpty()){
								taskTemplateInfo.setM_strFieldInput(valueElement.getValue());
							}
						}
						
						// Control type 3 carries a list of option values
						if(cntrlType.equals("3"))
						{
							// Options come from the Value children of ControlValues, in reply
							// order.
							Element optionList=fieldList.get(i).getFirstChildElement("ControlValues");
							Elements	options = null;
							if(optionList.getChildElements()!= null)
							 options=optionList.getChildElements("Value");
							String[] m_arrFieldOptions=new String[options.size()];
							for (int j = 0; j < options.size(); j++) {
								// When VariableType is 8, each option goes through
								// WDUtility.dateDBtoLocal with the session date format and "/";
								// other types keep the raw text.
								if(varType.equalsIgnoreCase("8")){
									m_arrFieldOptions[j]=WDUtility.dateDBtoLocal(options.get(j).getValue(),m_objWDSession.getM_strDateFormat(),"/");
								}
								else{
									m_arrFieldOptions[j]=(options.get(j).getValue());
								}
								
							}
							taskTemplateInfo.setM_arrFieldOptions(m_arrFieldOptions);
						}
						taskTemplateInfoList.add(taskTemplateInfo);
					}
					// Sorted by the elements' natural ordering, so WDTaskTemplateInfo must be
					// Comparable. The sorted list replaces the previous one, and
					// fetchAttributeData emits fields in this order.
					Collections.sort(taskTemplateInfoList);
					setM_arrTaskTemplateInfo(taskTemplateInfoList);
				} 
			}
			else
			{
				// With a non-zero main code nothing from the reply is applied; only the error
				// fields change.
				m_bError=true;
				m_strErrorMessage=objStatus.getM_strSubject();
				setM_strErrorFlag("error");
			}
		} catch (Exception e) {

			// Errors are reported through fields, not rethrown, so the caller sees no exception.
			m_bError=true;
			m_strErrorMessage=e.getMessage();
			setM_strErrorFlag("error");
		}
	}
	//-----------------------------------------WFGetTemplateForTask Ends-----------------------------------------
	

	public String getM_strTaskName() {
		return m_strTaskName;
	}
	public void setM_strTaskName(String m_strTaskName) {
		this.m_strTaskName = m_strTaskName;
	}
	public String getM_strProcessInstanceId() {
		return m_strProcessInstanceId;
	}
	public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
		this.m_strProcessInstanceId = m_strProcessInstanceId;
	}
	public String getM_strAssignedBy() {
		return m_strAssignedBy;
	}
	public void setM_strAssignedBy(String m_strAssignedBy) {
		this.m_strAssignedBy = m_strAssignedBy;
	}
	public String getM_strAssignedOn() {
		return m_strAssignedOn;
	}
	public void setM_strAssignedOn(String m_strAssignedOn) {
		this.m_strAssignedOn = m_strAssignedOn;
	}
	public String getM_strDueDate() {
		return m_strDueDate;
	}
	public void setM_strDueDate(String m_strDueDate) {
		this.m_strDueDate = m_strDueDate;
	}
	public String getM_strPriority() {
		return m_strPriority;
	}
	public void setM_strPriority(String m_strPriority) {
		this.m_strPriority = m_strPriority;
	}
	public int getM_intTaskStatus() {
		return m_intTaskStatus;
	}
	public void setM_intTaskStatus(int i) {
		this.m_intTaskStatus = i;
	}
	public String getM_strTaskDueDate() {
		return m_strTaskDueDate;
	}
	public void setM_strTaskDueDate(String m_strTaskDueDate) {
		this.m_strTaskDueDate = m_strTaskDueDate;
	}
	public String getM_strAssignedTo() {
		return m_strAssignedTo;
	}
	public void setM_strAssignedTo(String m_strAssignedTo) {
		this.m_strAssignedTo = m_strAssignedTo;
	}
	public String getM_strInitiationDate() {
		return m_strInitiationDate;
	}
	public void setM_strInitiationDate(String dateInitiationDate) {
		this.m_strInitiationDate = dateInitiationDate;
	}
	public String getM_strCompletionDate() {
		return m_strCompletionDate;
	}
	public void setM_strCompletionDate(String dateCompletionDate) {
		this.m_strCompletionDate = dateCompletionDate;
	}
	public int getM_intTaskId() {
		return m_intTaskId;
	}
	public void setM_intTaskId(int m_intTaskId) {
		this.m_intTaskId = m_intTaskId;
	}
	public boolean isM_boolIsMandatory() {
		return m_boolIsMandatory;
	}
	public void setM_boolIsMandatory(boolean m_boolIsMandatory) {
		this.m_boolIsMandatory = m_boolIsMandatory;
	}
	public String getM_strWorkitemId() {
		return m_strWorkitemId;
	}
	public void setM_strWorkitemId(String m_strWorkitemId) {
		this.m_strWorkitemId = m_strWorkitemId;
	}
	public String getM_strGoal() {
		return m_strGoal;
	}
	public void setM_strGoal(String m_strGoal) {
		this.m_strGoal = m_strGoal;
	}
	public String getM_strInstruction() {
		return m_strInstruction;
	}
	public void setM_strInstruction(String m_strInstruction) {
		this.m_strInstruction = m_strInstruction;
	}
	public List<WDTaskTemplateInfo> getM_arrTaskTemplateInfo() {
		return m_arrTaskTemplateInfo;
	}
	public void setM_arrTaskTemplateInfo(List<WDTaskTemplateInfo> m_arrTaskTemplateInfo) {
		this.m_arrTaskTemplateInfo = m_arrTaskTemplateInfo;
	}
	public String getM_strTaskValidUpto() {
		return m_strTaskValidUpto;
	}
	public void setM_strTaskValidUpto(String dateTaskValidUpto) {
		this.m_strTaskValidUpto = dateTaskValidUpto;
	}
	public String getM_strProcessDefId() {
		return m_strProcessDefId;
	}
	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}
	public String getM_strActivityId() {
		return m_strActivityId;
	}
	public void setM_strActivityId(String m_strActivityId) {
		this.m_strActivityId = m_strActivityId;
	}
	public String getM_strSubTaskId() {
		return m_strSubTaskId;
	}
	public void setM_strSubTaskId(String m_strSubTaskId) {
		this.m_strSubTaskId = m_strSubTaskId;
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
	public int getM_intTaskTemplateId() {
		return m_intTaskTemplateId;
	}
	public void setM_intTaskTemplateId(int m_intTaskTemplateId) {
		this.m_intTaskTemplateId = m_intTaskTemplateId;
	}
	public String getM_strTaskPriority() {
		return m_strTaskPriority;
	}
	public void setM_strTaskPriority(String m_strTaskPriority) {
		this.m_strTaskPriority = m_strTaskPriority;
	}
	public WDCallStatus getObjStatus() {
		return objStatus;
	}
	public void setObjStatus(WDCallStatus objStatus) {
		this.objStatus = objStatus;
	}
	public String getM_strConsultants() {
		return m_strConsultants;
	}
	public void setM_strConsultants(String m_strConsultants) {
		this.m_strConsultants = m_strConsultants;
	}
	public boolean isM_bRepeatable() {
		return m_bRepeatable;
	}
	public void setM_bRepeatable(boolean m_bRepeatable) {
		this.m_bRepeatable = m_bRepeatable;
	}

	public String getM_strActionId() {
		return m_strActionId;
	}
	public void setM_strActionId(String strActionId) {
		this.m_strActionId = strActionId;
	}

	/**
	 * Derived from isNGForm on every call: NGFORM when true, otherwise HTMLFORM. The result
	 * overwrites m_strFormType, so a value given to setM_strFormType lasts only until the next
	 * get.
	 */
	public String getM_strFormType() {
		if(isNGForm)
			m_strFormType = "NGFORM";
		else
			m_strFormType = "HTMLFORM";
		return m_strFormType;
	}
	public void setM_strFormType(String strFormType) {
		this.m_strFormType = strFormType;
	}

	public String getM_strLengthFormBuffer() {
		return m_strLengthFormBuffer;
	}
	public void setM_strLengthFormBuffer(String strLengthFormBuffer) {
		this.m_strLengthFormBuffer = strLengthFormBuffer;
	}

	public String getStrAttribData() {
		return strAttribData;
	}
	public void setStrAttribData(String strAttribData) {
		this.strAttribData = strAttribData;
	}

	public String getStrModifiedAttribData() {
		return strModifiedAttribData;
	}
	public void setStrModifiedAttribData(String strModifiedAttribData) {
		this.strModifiedAttribData = strModifiedAttribData;
	}

	public boolean isIsNGForm() {
		return isNGForm;
	}
	public void setIsNGForm(boolean isNGForm) {
		this.isNGForm = isNGForm;
	}

	public boolean isM_bInitiateTask() {
		return m_bInitiateTask;
	}
	public void setM_bInitiateTask(boolean mbInitiateTask) {
		m_bInitiateTask = mbInitiateTask;
	}

	public boolean isM_bReadOnlyForm() {
		return m_bReadOnlyForm;
	}
	public void setM_bReadOnlyForm(boolean mbReadOnlyForm) {
		m_bReadOnlyForm = mbReadOnlyForm;
	}

	public boolean isM_bSelected() {
		return m_bSelected;
	}
	public void setM_bSelected(boolean m_bSelected) {
		this.m_bSelected = m_bSelected;
	}

	public String getM_strComments() {
		return m_strComments;
	}
	public void setM_strComments(String m_strComments) {
		this.m_strComments = m_strComments;
	}

	public String getM_strStatus() {
		return m_strStatus;
	}
	public void setM_strStatus(String m_strStatus) {
		this.m_strStatus = m_strStatus;
	}

	public String getM_strReadUnreadColor() {
		return m_strReadUnreadColor;
	}
	public void setM_strReadUnreadColor(String m_strReadUnreadColor) {
		this.m_strReadUnreadColor = m_strReadUnreadColor;
	}

	public String getM_strInitiatedBy() {
		return m_strInitiatedBy;
	}
	public void setM_strInitiatedBy(String m_strInitiatedBy) {
		this.m_strInitiatedBy = m_strInitiatedBy;
	}

	public boolean isM_bDisableTask() {
		return m_bDisableTask;
	}
	public void setM_bDisableTask(boolean mbDisableTask) {
		m_bDisableTask = mbDisableTask;
	}

	public String getM_strDivertedTo() {
		return m_strDivertedTo;
	}
	public void setM_strDivertedTo(String m_strDivertedTo) {
		this.m_strDivertedTo = m_strDivertedTo;
	}

	public String getM_strReadFlag() {
		return m_strReadFlag;
	}
	public void setM_strReadFlag(String strReadFlag) {
		this.m_strReadFlag = strReadFlag;
	}

	/**
	 * Derived on every call: Y when goal, consultants and instruction are all empty, else N;
	 * template fields are not considered. All three start empty, so a task that was never parsed
	 * reports Y.
	 */
	public String getM_strEmptyTask() {
		
		if(m_strGoal.equalsIgnoreCase("") && m_strConsultants.equalsIgnoreCase("") && m_strInstruction.equalsIgnoreCase("")){
			m_strEmptyTask = "Y";
		}
		else
			m_strEmptyTask = "N";
		
		return m_strEmptyTask;
	}
	public void setM_strEmptyTask(String strEmptyTask) {
		this.m_strEmptyTask = strEmptyTask;
	}


	private String m_strTaskName;
	private String m_strProcessInstanceId;
	private String m_strAssignedBy;
	private String m_strAssignedOn;
	private String m_strDueDate;
	private String m_strPriority;
	private String m_strTaskDueDate;
	private String m_strAssignedTo;
	private String m_strInitiationDate;
	private String m_strCompletionDate;
	private String m_strWorkitemId;
	/**
	 * Goal, instruction and consultants start as empty strings because fetchAttributeData and
	 * getM_strEmptyTask read them without null checks.
	 */
	private String m_strGoal = "";
	private String m_strInstruction = "";
	private String m_strTaskValidUpto;
	/**
	 * Starts empty so fetchAttributeData can run before any parse; parsing replaces the whole
	 * list.
	 */
	private List<WDTaskTemplateInfo> m_arrTaskTemplateInfo = new ArrayList();
	private int m_intTaskId;
	private int m_intTaskStatus;
	private int m_intTaskTemplateId;
	private boolean m_boolIsMandatory;
	private String m_strProcessDefId;
	private String m_strActivityId;
	private String m_strSubTaskId;

	/**
	 * Error state: loading and parsing set m_bError true, fill the message and set the flag to
	 * "error"; none of the methods here clears them.
	 */
	private String m_strErrorMessage="";
	private String m_strTaskPriority = "";
	private boolean m_bError = false;
	private String m_strErrorFlag = "";
	/**
	 * Filled in the constructor; supplies server details, cabinet name, session id, date format
	 * and the session slots for NG attribute data.
	 */
	private WDSession m_objWDSession = null;
	/**
	 * Replaced on each parse with the status read from the latest reply.
	 */
	private WDCallStatus objStatus= null;
	private String m_strConsultants="";
	private boolean m_bRepeatable=false;
	private String m_strActionId="";
	//------------ Attributes For NG Form - Start -------------------------------
	private String m_strFormType = "";
	/**
	 * Copied from the reply's LengthFormBuffer when present; otherwise it keeps its previous
	 * value.
	 */
	private String m_strLengthFormBuffer = "";
	/**
	 * Holds the last fetchAttributeData result stored by getTemplateData.
	 */
	private String strAttribData = "";
	private String strModifiedAttribData = "";
	private boolean isNGForm = false;
	/**
	 * Read by getTemplateData to choose which session slot receives the attribute data; set them
	 * before calling it.
	 */
	private boolean m_bInitiateTask = false;
	private boolean m_bReadOnlyForm = false;
	//------------ Attributes For NG Form - End -------------------------------
	private boolean m_bSelected =false;
	private String m_strComments = "";
	private String m_strStatus = "";
	private String m_strReadUnreadColor = "";
	private String m_strInitiatedBy = "";
	private boolean m_bDisableTask = false;
	private String m_strDivertedTo = "";
	private String m_strReadFlag = "";
	/**
	 * The default Y matches the getter's result for an unparsed task; the getter overwrites it on
	 * each call.
	 */
	private String m_strEmptyTask = "Y";
}
