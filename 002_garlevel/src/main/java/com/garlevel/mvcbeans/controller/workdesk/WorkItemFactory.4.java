package com.garlevel.mvcbeans.controller.workdesk;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.DataClassObj;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionHistory;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionSeq;
import com.garlevel.mvcbeans.model.wfobjects.SAPDataObject;
import com.garlevel.mvcbeans.model.wfobjects.SAPInterface;
import com.garlevel.mvcbeans.model.wfobjects.SearchDataDefObj;
import com.garlevel.mvcbeans.model.wfobjects.ToDoList;
import com.garlevel.mvcbeans.model.wfobjects.TriggerInterface;
import com.garlevel.mvcbeans.model.wfobjects.WDeskLayout;
import com.garlevel.mvcbeans.model.wfobjects.WFActions;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFRuleAction;
import com.garlevel.mvcbeans.model.wfobjects.WFRuleCondition;
import com.garlevel.mvcbeans.model.wfobjects.WFScanAction;
import com.garlevel.mvcbeans.model.wfobjects.WorkFlowException;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.apache.log4j.Logger;

/**
 * Builds the workdesk model from the external definition and data XML: interfaces, to-do lists,
 * SAP mappings, exceptions, actions, document types, search mappings and the desk layouts.
 */
public class WorkItemFactory extends WDBaseBean {

    public static Logger log;
    private WorkdeskModel wdmodel = null;

    // Fills the workdesk model from the external data definition and data XML.
    private void parseExternalData(String extDefnition, String extData, String strDataFlag, boolean isExtFile) {

	boolean isEncodedData = false;

	ResourceBundle genRSB = getRSB();

	String conv_Name = genRSB.getString("DOC_CONV_NAME");

	WFXmlResponse externalDataOutputXmlData = new WFXmlResponse("");
	WFXmlResponse externalDataOutputXmlDef = new WFXmlResponse("");

	externalDataOutputXmlData.setXmlString(extData);
	externalDataOutputXmlDef.setXmlString(extDefnition);

	String strEncodedFormData = externalDataOutputXmlDef.getVal("EncodedBinaryData");
	if (strEncodedFormData.equalsIgnoreCase("null") || strEncodedFormData == null || strEncodedFormData.equals("")) {
	    strEncodedFormData = "";
	}

	if (strEncodedFormData.equalsIgnoreCase("Y")) {
	    isEncodedData = true;
	}

	WFXmlList interfaceList = externalDataOutputXmlDef.createList("WFGetExternalData_Output", "Interface");

	WFXmlResponse triggerXml = new WFXmlResponse();

	String strInterfaceList = "todolist,document,exceptions,formview";

	String strSep1 = genRSB.getString("SEPERATOR1");
	String strSep2 = genRSB.getString("SEPERATOR2");

	InterfaceType interfaceObj = null;

	interfaceList.reInitialize(true);

	while (interfaceList.hasMoreElements(true)) {

	    if (interfaceList.getVal("Name").equalsIgnoreCase("SAPGUIAdapter")) {
		String sapDefXml = externalDataOutputXmlDef.getVal("SAPGUITools");
		// The SAPGUITools content is wrapped in its own root element so it can be parsed and
		// listed as a standalone document.
		sapDefXml = "<SAPGUITools>" + sapDefXml + "</SAPGUITools>";
		WFXmlResponse sapDefResponse = new WFXmlResponse(sapDefXml);
		String language = sapDefResponse.getVal("SAPLanguage");
		WFXmlList sapInterfaceList = sapDefResponse.createList("SAPGUITools", "SAPGUITool");
		WFXmlList sapTcodeList = null;
		sapInterfaceList.reInitialize(true);
		while (sapInterfaceList.hasMoreElements(true)) {
		    sapTcodeList = sapInterfaceList.createList("SAPGUITool", "AssociatedTCodes");
		    sapTcodeList.reInitialize(true);
		    while (sapTcodeList.hasMoreElements(true)) {
			// One interface entry is made per associated TCode, keyed by SAPDefName. URL and class
			// come from the adapter's Interface entry, so all TCodes share them.
			interfaceObj = new InterfaceType(sapTcodeList.getVal("SAPDefName"), interfaceList.getVal("Url"), sapTcodeList.getVal("Coordinates"), sapTcodeList.getVal("SAPDefName"), interfaceList.getVal("Class"));
			wdmodel.getInterfaceMap().put(sapTcodeList.getVal("SAPDefName"), interfaceObj);
			sapTcodeList.skip(true);
		    }
		    sapInterfaceList.skip(true);
		}
	    } else {
		interfaceObj = new InterfaceType(interfaceList.getVal("Name"), interfaceList.getVal("Url"), interfaceList.getVal("Coordinates"), "", "");
		// Non-SAP interfaces are keyed by Name; a later entry with the same name replaces the
		// earlier one.
		wdmodel.getInterfaceMap().put(interfaceList.getVal("Name"), interfaceObj);
	    }

	    interfaceList.skip(true);
	}

	WFXmlList xmlToDoDefinitionList = externalDataOutputXmlDef.createList("ToDoListInterface", "Definition");

	xmlToDoDefinitionList = xmlToDoDefinitionList.createList("ToDoListDefs", "ToDoListDef");

	LinkedHashMap todoListMap = new LinkedHashMap();

	ArrayList valList = null;
	TriggerInterface trigger = null;

	xmlToDoDefinitionList.reInitialize(true);

	while (xmlToDoDefinitionList.hasMoreElements(true)) {

	    valList = new ArrayList();
	    // The value list always starts with an empty entry, so pick lists show a blank choice
	    // before the real values.
	    valList.add("");

	    triggerXml.setXmlString(xmlToDoDefinitionList.getCurrentXml());

	    if (!(triggerXml.getVal("TriggerIndex").equals("")) && triggerXml.getVal("TriggerIndex") != null) {
		trigger = getAssociatedTrigger(triggerXml);
	    }

	    String strPickListCount = xmlToDoDefinitionList.getVal("PickListCount");

	    if (strPickListCount.equals("") || strPickListCount.equals("0")) {

		if (xmlToDoDefinitionList.getVal("ViewType").equals("M")) {
		    String todoPickListValues = null;

		    todoPickListValues = WDCabinetList.getConfValue(getCabinetName(), "TodoPickListValues", "YES,NO,NA");

		    StringTokenizer todoValuesToken = new StringTokenizer(todoPickListValues, ",");
		    while (todoValuesToken.hasMoreElements()) {
			// Each configured token is looked up as a PICKLIST_VAL_ key in the resource bundle, so
			// every token needs a matching key.
			valList.add(genRSB.getString("PICKLIST_VAL_" + todoValuesToken.nextToken()));
		    }
		    // The count is fixed at 4: the leading blank plus the three default values YES, NO and
		    // NA.
		    strPickListCount = "4";
		}
	    } else {

		WFXmlList subXmlList = xmlToDoDefinitionList.createList("PickLists", "PickList");

		subXmlList.reInitialize(true);

		while (subXmlList.hasMoreElements(true)) {

		    valList.add(subXmlList.getVal("PickList"));
		    subXmlList.skip(true);
		}
	    }

	    ToDoList todoList = new ToDoList(xmlToDoDefinitionList.getVal("ToDoIndex"), xmlToDoDefinitionList.getVal("ToDoExternalObjectIndex"), strPickListCount, xmlToDoDefinitionList.getVal("Mandatory"), xmlToDoDefinitionList.getVal("ViewType"), xmlToDoDefinitionList.getVal("Name"), xmlToDoDefinitionList.getVal("Description"), xmlToDoDefinitionList.getVal("AssociatedField"), xmlToDoDefinitionList.getVal("AdditionalToDoItem"), xmlToDoDefinitionList.getVal("VariableId") + "#" + xmlToDoDefinitionList.getVal("VarFieldId"), xmlToDoDefinitionList.getVal("Attribute"));

	    // A to-do item with a trigger gets only the trigger; otherwise it gets the pick values. It
	    // never gets both.
	    if (!(triggerXml.getVal("TriggerIndex").equals("")) && triggerXml.getVal("TriggerIndex") != null) {
		todoList.getTriggerList().add(trigger);
	    } else {
		todoList.setValueList(valList);
	    }

	    todoListMap.put(xmlToDoDefinitionList.getVal("ToDoIndex"), todoList);
	    xmlToDoDefinitionList.skip(true);
	}

	xmlToDoDefinitionList = null;

	WFXmlList xmlTodoDataList = externalDataOutputXmlData.createList("ToDoListInterface", "Status");

	xmlTodoDataList = xmlTodoDataList.createList("ToDoListStats", "ToDoListStat");

	xmlTodoDataList.reInitialize();

	while (xmlTodoDataList.hasMoreElements()) {
	    ToDoList todoList = (ToDoList) todoListMap.get(xmlTodoDataList.getVal("ToDoIndex"));

	    if (todoList != null) {
		todoList.setCurrentValue(xmlTodoDataList.getVal("Value"));
	    }

	    xmlTodoDataList.skip();
	}

	xmlTodoDataList = null;

	wdmodel.setToDoMap(todoListMap);

	int icount = 0;

	LinkedHashMap sapInterfaceMap = new LinkedHashMap();

	WFXmlResponse sapGuiResponse = new WFXmlResponse(externalDataOutputXmlDef.getVal("SAPGUITool"));

	// Any failure here, such as a non-numeric port or VariableId in Integer.parseInt, ends the SAP
	// scan. Entries added before the failure stay in the map set below.
	try {
	    WFXmlList sapTCodeList = null;
	    WFXmlList sapGuiTool = externalDataOutputXmlDef.createList("SAPGUITools", "SAPGUITool");
	    sapGuiTool.reInitialize();

	    while (sapGuiTool.hasMoreElements()) {
		icount++;
		sapTCodeList = sapGuiTool.createList("SAPGUITool", "AssociatedTCodes");

		sapTCodeList.reInitialize(true);
		while (sapTCodeList.hasMoreElements(true)) {
		    SAPInterface sapInterface = new SAPInterface();
		    sapInterface.setIntSAPHttpPort(Integer.parseInt(sapGuiTool.getVal("SAPHttpPort")));
		    sapInterface.setStrSAPClient(sapGuiTool.getVal("SAPClient"));
		    sapInterface.setStrSAPHostName(sapGuiTool.getVal("SAPHostName"));
		    sapInterface.setStrSAPITSFlag(sapGuiTool.getVal("SAPITSFlag"));
		    sapInterface.setStrSAPInstance(sapGuiTool.getVal("SAPInstance"));
		    sapInterface.setStrSAPProtocol(sapGuiTool.getVal("SAPHttpProtocol"));
		    sapInterface.setStrSAPLanguage(sapGuiTool.getVal("SAPLanguage"));

		    sapInterface.setStrSAPDefId(sapTCodeList.getVal("SAPDefId"));
		    sapInterface.setStrSAPDefName(sapTCodeList.getVal("SAPDefName"));
		    sapInterface.setStrSAPTCode(sapTCodeList.getVal("SAPTCode"));
		    sapInterface.setStrSAPTCodeType(sapTCodeList.getVal("TCodeType"));
		    sapInterface.setStrSAPTCodeVarId(sapTCodeList.getVal("VariableId"));
		    sapInterface.setStrSAPTCodeVarFieldId(sapTCodeList.getVal("VarFieldId"));

		    LinkedHashMap sapDataMap = new LinkedHashMap();
		    WFXmlList SapDataList = sapTCodeList.createList("SAPFieldMappings", "SAPFieldMapping");

		    int count = 0;
		    SapDataList.reInitialize();
		    while (SapDataList.hasMoreElements()) {
			SAPDataObject sapData = new SAPDataObject();
			sapData.setStrSAPFieldName(SapDataList.getVal("SAPFieldName"));
			sapData.setStrMappedField(SapDataList.getVal("MappedFieldName"));
			sapData.setStrMappedFieldType(SapDataList.getVal("MappedFieldType"));
			sapData.setIntVariableId(Integer.parseInt(SapDataList.getVal("VariableId")));
			sapData.setVariableFieldId(SapDataList.getVal("VarFieldId"));
			// Field mappings are keyed "0", "1", "2"… in document order, so the map's order and
			// keys follow the XML order.
			sapDataMap.put(count + "", sapData);
			count++;
			SapDataList.skip();
		    }

		    sapInterface.setSapDataMap(sapDataMap);
		    // Keyed by SAPDefName: a TCode with the same name in a later tool replaces the earlier
		    // entry.
		    sapInterfaceMap.put(sapTCodeList.getVal("SAPDefName"), sapInterface);
		    sapTCodeList.skip(true);
		}
		sapGuiTool.skip();
	    }
	} catch (Exception ex) {
	}

	wdmodel.setSapIntefaceMap(sapInterfaceMap);

	WFXmlList xmlList = externalDataOutputXmlDef.createList("ExceptionInterface", "Definition");
	xmlList = xmlList.createList("ExceptionDefs", "ExceptionDef");

	WorkFlowException.RightsInfo expRightsInfo = null;
	int nExceptionCount = 0;
	WorkFlowException exception = null;
	ExceptionHistory excepHistoryObj = null;
	LinkedHashMap exceptionMap = new LinkedHashMap();
	ArrayList expRightsList = null;

	xmlList.reInitialize(true);

	while (xmlList.hasMoreElements(true)) {
	    exception = new WorkFlowException(xmlList.getVal("ExceptionDefIndex"), xmlList.getVal("ExceptionDefName"), xmlList.getVal("Description"));

	    WFXmlList subXmlList = xmlList.createList("Attributes", "Attribute");

	    expRightsList = new ArrayList();

	    subXmlList.reInitialize(true);

	    while (subXmlList.hasMoreElements(true)) {

		String trigXml = subXmlList.getVal("Trigger");

		expRightsInfo = new WorkFlowException.RightsInfo();
		expRightsInfo.setExceptionType(subXmlList.getVal("Type"));

		if (!(trigXml.equals(""))) {

		    // The trigger fragment is wrapped in a Trigger root so it parses as a single element.
		    triggerXml.setXmlString("<Trigger>" + trigXml + "</Trigger>");

		    if (!(triggerXml.getVal("TriggerIndex").equals("")) && triggerXml.getVal("TriggerIndex") != null) {
			trigger = getAssociatedTrigger(triggerXml);

			expRightsInfo.setTrigger(trigger);
		    }
		}

		expRightsList.add(expRightsInfo);
		subXmlList.skip(true);
	    }

	    exception.setExpRightsList(expRightsList);

	    exceptionMap.put(xmlList.getVal("ExceptionDefIndex"), exception);
	    xmlList.skip(true);
	    nExceptionCount++;
	}

	xmlList = externalDataOutputXmlData.createList("ExceptionInterface", "Status");
	xmlList = xmlList.createList("ExceptionStats", "ExceptionStat");

	xmlList.reInitialize(true);

	while (xmlList.hasMoreElements(true)) {
	    exception = null;
	    exception = (WorkFlowException) exceptionMap.get(xmlList.getVal("ExceptionDefIndex"));

	    // Status entries whose ExceptionDefIndex has no definition are ignored.
	    if (exception != null) {
		WFXmlList subXmlList = xmlList.createList("ExceptionHistories", "ExceptionHistory");

		int seqCount = 0;

		subXmlList.reInitialize(true);

		while (subXmlList.hasMoreElements(true)) {
		    String expSeqId = subXmlList.getVal("ExcpSeqId");
		    String status = "";

		    String expComment = subXmlList.getVal("ExceptionComments");
		    excepHistoryObj = new ExceptionHistory(subXmlList.getVal("ActionIndex"), subXmlList.getVal("ActivityName"), subXmlList.getVal("UserName"), subXmlList.getVal("ActionDateTime"), subXmlList.getVal("ExceptionComments"));

		    // The action index maps to a sequence status: 9 is a raise, 104 is Rs, 105 is Rj, and
		    // any other value counts as a clear.
		    if (subXmlList.getVal("ActionIndex").equals("9")) {
			status = "R";// Raise
		    } else if (subXmlList.getVal("ActionIndex").equals("104")) {
			status = "Rs";
		    } else if (subXmlList.getVal("ActionIndex").equals("105")) {
			status = "Rj";
		    } else {
			status = "C";// Clear
		    }

		    // The first history of an exception creates its sequence map. Later histories either
		    // open a new sequence or add to an existing one with the same ExcpSeqId.
		    if (exception.getExpSeqMap() == null) {
			ArrayList excepHistoryList = new ArrayList();
			excepHistoryList.add(excepHistoryObj);

			LinkedHashMap expSeqMap = new LinkedHashMap();

			ExceptionSeq exceptionSeq = new ExceptionSeq();
			exceptionSeq.setExpSeqID(expSeqId);
			exceptionSeq.setExceptionHistories(excepHistoryList);
			exceptionSeq.setStatus(status);
			if (status.equalsIgnoreCase("R")) {
			    exceptionSeq.setExcpRaiseComment(expComment);
			} else if (status.equalsIgnoreCase("C")) {
			    exceptionSeq.setExcpClearComment(expComment);
			}

			expSeqMap.put(expSeqId, exceptionSeq);

			exception.setExpSeqMap(expSeqMap);
			seqCount++;
		    } else if (exception.getExpSeqMap().get(expSeqId) == null) {

			ArrayList excepHistoryList = new ArrayList();
			excepHistoryList.add(excepHistoryObj);

			ExceptionSeq exceptionSeq = new ExceptionSeq();
			exceptionSeq.setExpSeqID(expSeqId);
			exceptionSeq.setExceptionHistories(excepHistoryList);
			exceptionSeq.setStatus(status);
			if (status.equalsIgnoreCase("R")) {
			    exceptionSeq.setExcpRaiseComment(expComment);
			} else if (status.equalsIgnoreCase("C")) {
			    exceptionSeq.setExcpClearComment(expComment);
			}
			exception.getExpSeqMap().put(expSeqId, exceptionSeq);

			seqCount++;
		    } else {
			ExceptionSeq exceptionSeq = (ExceptionSeq) exception.getExpSeqMap().get(expSeqId);

			// On an existing sequence, only a clear, resolve or reject changes the status. A
			// repeated raise keeps the current status but still updates the raise comment.
			if (status.equals("C") || status.equals("Rs") || status.equals("Rj")) {
			    exceptionSeq.setStatus(status);
			}

			if (status.equalsIgnoreCase("R")) {
			    exceptionSeq.setExcpRaiseComment(expComment);
			} else if (status.equalsIgnoreCase("C")) {
			    exceptionSeq.setExcpClearComment(expComment);
			}

			exceptionSeq.getExceptionHistories().add(excepHistoryObj);
		    }
		    subXmlList.skip(true);
		}

		// This counts only the distinct sequences opened for this exception, not its history rows.
		exception.setTotalSeq(seqCount);
	    }

	    xmlList.skip(true);
	}

	wdmodel.setExceptionMap(exceptionMap);

	xmlList = null;

	xmlList = externalDataOutputXmlDef.createList("Actions", "Action");

	int nActionCount = 0;
	int nRuleCondCount = 0;
	int nRuleActionCount = 0;
	LinkedHashMap actionMap = new LinkedHashMap();
	WFActions action = null;
	String strActionName = null;

	ArrayList actionList = new ArrayList();

	xmlList.reInitialize(true);

	while (xmlList.hasMoreElements(true)) {
	    strActionName = xmlList.getVal("ActionName");

	    action = new WFActions(xmlList.getVal("ActionIndex"), strActionName, xmlList.getVal("ActionViewAs"), xmlList.getCurrentXml());

	    WFXmlList subXmlList = xmlList.createList("RuleConditions", "RuleCondition");
	    nRuleCondCount = 0;
	    WFRuleCondition ruleCondition = null;

	    ArrayList condList = new ArrayList();

	    subXmlList.reInitialize(true);

	    while (subXmlList.hasMoreElements(true)) {
		ruleCondition = new WFRuleCondition(subXmlList.getVal("Operator"), subXmlList.getVal("Operand1"), subXmlList.getVal("Operand2"), subXmlList.getVal("LogFlag"), subXmlList.getVal("Type1"), subXmlList.getVal("Type2"), subXmlList.getVal("VariableId1") + "#" + subXmlList.getVal("VarFieldId1"), subXmlList.getVal("VariableId2") + "#" + subXmlList.getVal("VarFieldId2"));
		condList.add(ruleCondition);
		subXmlList.skip(true);
	    }

	    // The condition list is set only when there is at least one condition; otherwise the
	    // action keeps whatever default it has.
	    if (condList.size() > 0) {
		action.setRule_condition_list(condList);
	    }

	    subXmlList = xmlList.createList("RuleActions", "RuleAction");
	    WFRuleAction ruleAction = null;
	    ArrayList actionTriggerList = new ArrayList();

	    subXmlList.reInitialize(true);

	    while (subXmlList.hasMoreElements(true)) {
		ruleAction = new WFRuleAction(subXmlList.getVal("OperatorIndex"), subXmlList.getVal("Operator"), subXmlList.getVal("ExprOperator"), subXmlList.getVal("Operand1"), subXmlList.getVal("Operand2"), subXmlList.getVal("Operand3"), subXmlList.getVal("Type1"), subXmlList.getVal("Type2"), subXmlList.getVal("Type3"), subXmlList.getVal("ActionCalFlag"), subXmlList.getVal("VariableId1") + "#" + subXmlList.getVal("VarFieldId1"), subXmlList.getVal("VariableId2") + "#" + subXmlList.getVal("VarFieldId2"), subXmlList.getVal("VariableId3") + "#" + subXmlList.getVal("VarFieldId3"));

		// Operator 15 marks a rule action that carries a trigger, which is resolved from the rule
		// action's own XML.
		if (subXmlList.getVal("Operator").equals("15")) {
		    triggerXml.setXmlString(subXmlList.getCurrentXml());
		    trigger = getAssociatedTrigger(triggerXml);
		    ruleAction.setRuleActionTrigger(trigger);
		}
		actionTriggerList.add(ruleAction);
		subXmlList.skip(true);
	    }

	    if (actionTriggerList.size() > 0) {
		action.setRule_action_list(actionTriggerList);
	    }

	    actionList.add(action);
	    nActionCount++;
	    xmlList.skip(true);
	}

	// The model's action list is replaced only when at least one action was read.
	if (actionList.size() > 0) {
	    wdmodel.setActionList(actionList);
	}

	try {
	    int variantId = Integer.parseInt(wdmodel.getWorkitem().getVariantId());
	    // A positive variant id uses the variant form definition; zero or negative uses the
	    // standard form definition.
	    if (variantId > 0) {
		parseVariantFormDef(wdmodel, externalDataOutputXmlDef);
	    } else {
		parseFormDef(wdmodel, externalDataOutputXmlDef, strDataFlag, isExtFile);
	    }
	} catch (WFException ex) {
	    log.debug("error in parsing form definition");
	}

	ArrayList docTypeList = wdmodel.getDocTypeList();

	// The conversion document type, index "0" and attribute "V", is added ahead of all defined
	// document types.
	WFDoctype doctype = new WFDoctype("0", conv_Name, "V");
	docTypeList.add(doctype);

	xmlList = externalDataOutputXmlDef.createList("DocumentTypeInterface", "Definition");
	WFXmlList taskList = null;
	taskList = xmlList.createList("TaskAssociations", "TaskAssociation");
	xmlList = xmlList.createList("DocumentTypes", "DocumentType");

	int nDocumentTypes = 0;

	int nScanActions = 0;
	WFXmlList subXmlList = null;
	String strType = "S";
	String strOperator = "=";
	WFScanAction scanAction = null;
	HashMap taskDocMap = new HashMap();

	// Task associations are read first, because the document type loop below filters on them.
	taskList.reInitialize(true);
	while (taskList.hasMoreElements(true)) {

	    String docIndex = taskList.getVal("DocumentTypeDefIndex");
	    String taskDocAttribute = taskList.getVal("Attribute");
	    taskDocMap.put(docIndex, taskDocAttribute);
	    taskList.skip(true);

	}

	xmlList.reInitialize(true);

	while (xmlList.hasMoreElements(true)) {
	    doctype = new WFDoctype(xmlList.getVal("DocumentTypeDefIndex"), xmlList.getVal("DocumentTypeDefName"), xmlList.getVal("Attribute"));
	    doctype.setDataClassName(xmlList.getVal("DataClassName"));
	    doctype.setDataClassName(xmlList.getVal("DataClassId"));

	    ArrayList dataClassInfo = null;
	    WFXmlList dataMappingInfo = xmlList.createList("DataMappingInfos", "DataMappingInfo");

	    DataClassObj dataClassObj = null;
	    dataMappingInfo.reInitialize(true);

	    while (dataMappingInfo.hasMoreElements(true)) {
		if (dataClassInfo == null) {
		    dataClassInfo = new ArrayList();
		}

		dataClassObj = new DataClassObj();
		dataClassObj.setFieldId(dataMappingInfo.getVal("FieldId"));
		dataClassObj.setFieldName(dataMappingInfo.getVal("FieldName"));
		dataClassObj.setFieldType(dataMappingInfo.getVal("FieldType"));
		dataClassObj.setMappedFieldName(dataMappingInfo.getVal("MappedFieldName"));
		dataClassObj.setMappedFieldType(dataMappingInfo.getVal("MappedFieldType"));
		dataClassObj.setVariableId(dataMappingInfo.getVal("VariableId"));
		dataClassObj.setVarFieldId(dataMappingInfo.getVal("VarFieldId"));
		dataClassInfo.add(dataClassObj);
		dataMappingInfo.skip(true);
	    }

	    doctype.setDataClassInfo(dataClassInfo);

	    WFXmlList multiLingualDocTypeXmlList = externalDataOutputXmlDef.createList("MultiLingualDocumentMappings", "Mapping");

	    multiLingualDocTypeXmlList.reInitialize(true);

	    // The first mapping whose DocTypeIndex matches sets the localized name; later matches are
	    // not read.
	    while (multiLingualDocTypeXmlList.hasMoreElements(true)) {
		if (doctype.getDocumentTypeDefIndex().equals(multiLingualDocTypeXmlList.getVal("DocTypeIndex"))) {
		    doctype.setLocalizedDocTypeName(multiLingualDocTypeXmlList.getVal("EntityName"));
		    break;
		}
		multiLingualDocTypeXmlList.skip(true);
	    }

	    subXmlList = xmlList.createList("ScanActions", "ScanAction");

	    subXmlList.reInitialize(true);

	    while (subXmlList.hasMoreElements(true)) {
		scanAction = new WFScanAction(subXmlList.getVal("ExternalObjectId1"), subXmlList.getVal("ExternalObjectId2"), subXmlList.getVal("Parameter1"), subXmlList.getVal("Parameter2"), subXmlList.getVal("Type1"), subXmlList.getVal("Type2"), subXmlList.getVal("VariableId1") + "#" + subXmlList.getVal("VarFieldId1"), subXmlList.getVal("VariableId2") + "#" + subXmlList.getVal("VarFieldId2"));

		doctype.getScanActionList().add(scanAction);
		subXmlList.skip(true);
	    }

	    // With no task associations, every document type is listed unless the work item has a task
	    // id. With associations, only associated types are listed, and their attribute is taken
	    // from the association.
	    if (taskDocMap.isEmpty()) {

		if ((wdmodel.getWorkitem() != null) && (wdmodel.getWorkitem().getTaskId() != null) && !wdmodel.getWorkitem().getTaskId().equalsIgnoreCase("")) {
		    docTypeList = null;
		} else {

		    docTypeList.add(doctype);
		}
	    } else {
		if (taskDocMap.get(doctype.getDocumentTypeDefIndex()) != null) {
		    String taskDocAttribute = (String) taskDocMap.get(doctype.getDocumentTypeDefIndex());
		    doctype.setAttribute(taskDocAttribute);
		    docTypeList.add(doctype);
		}
	    }

	    xmlList.skip(true);
	}
	xmlList = externalDataOutputXmlDef.createList("SearchDocumentMapping", "SearchMapping");
	SearchDataDefObj dataDefObj = null;
	xmlList.reInitialize(true);
	while (xmlList.hasMoreElements(true)) {
	    // A single search object is reused for all mappings. The class name and id from the last
	    // mapping win, and the mapping list is replaced each time.
	    if (dataDefObj == null) {
		dataDefObj = new SearchDataDefObj();
	    }
	    dataDefObj.setDataClassName(xmlList.getVal("DataClassName"));
	    dataDefObj.setDataClassId(xmlList.getVal("DataClassId"));

	    WFXmlList searchMappingInfo = xmlList.createList("SearchMappingInfos", "SearchMappingInfo");
	    DataClassObj dataClassObj = null;
	    ArrayList searchMappingList = null;
	    searchMappingInfo.reInitialize(true);
	    while (searchMappingInfo.hasMoreElements(true)) {
		if (searchMappingList == null) {
		    searchMappingList = new ArrayList();
		}
		// A mapping with an empty data class name and at least one field is marked as a global
		// index.
		if (dataDefObj.getDataClassName().equals("")) {
		    dataDefObj.setIsGlobalIndex("Y");
		}

		dataClassObj = new DataClassObj();
		dataClassObj.setFieldName(searchMappingInfo.getVal("DataClassField"));
		dataClassObj.setFieldId(searchMappingInfo.getVal("FieldId"));
		dataClassObj.setMappedFieldName(searchMappingInfo.getVal("MappedFieldName"));
		dataClassObj.setMappedFieldType(searchMappingInfo.getVal("MappedFieldType"));
		dataClassObj.setVariableId(searchMappingInfo.getVal("VariableId"));
		dataClassObj.setVarFieldId(searchMappingInfo.getVal("VarFieldId"));
		searchMappingList.add(dataClassObj);
		searchMappingInfo.skip(true);
	    }

	    dataDefObj.setSearchMappingInfo(searchMappingList);
	    xmlList.skip(true);
	}
	// Stays null when the definition has no search mappings.
	wdmodel.setDataDefObj(dataDefObj);

	String formViewerApp = externalDataOutputXmlDef.getVal("FormViewerApp");

	wdmodel.setM_strFormViewerApp(formViewerApp);

	// Only "J" turns the default form off; "A", "O", an empty value and any other value all turn
	// it on.
	if ("A".equalsIgnoreCase(formViewerApp)) {
	    wdmodel.setM_bDefaultNGForm(true);
	} else if ("J".equalsIgnoreCase(formViewerApp)) {
	    wdmodel.setM_bDefaultNGForm(false);
	} else if ("O".equalsIgnoreCase(formViewerApp)) {
	    wdmodel.setM_bDefaultNGForm(true);
	} else {
	    wdmodel.setM_bDefaultNGForm(true);
	}

	Builder build = new Builder();
	Document doc = null;
	Element wDeskLayoutElement = null;

	String tempExtData = externalDataOutputXmlDef.getXmlString();
	int fromIndex, toIndex;
	fromIndex = toIndex = -1;
	boolean isDelaultLayout = false;

	String variantMode = wdmodel.getWorkitem().getM_strVariantMode();

	WDeskLayout wDeskLayout = wdmodel.getwDeskLayout();

	fromIndex = tempExtData.indexOf("<WDeskLayout");

	// With no WDeskLayout in the definition, a built-in layout is used. The small layout applies
	// to queue type M, or to activity type 32 without a task id. The FormExtView layout applies in
	// variant mode, and the FormView layout applies otherwise.
	if (fromIndex < 0) {
	    // Default Layout for wdesk
	    if (wdmodel.getWorkitem().getQueueType().equalsIgnoreCase("M") || (wdmodel.getWorkitem().getActivityType().equalsIgnoreCase("32") && (wdmodel.getWorkitem().getTaskId() == null || wdmodel.getWorkitem().getTaskId().isEmpty()))) {
		tempExtData = "<WSLayoutDefinition><WDeskLayout Interfaces='5'><Resolution><ScreenWidth>580</ScreenWidth><ScreenHeight>360</ScreenHeight></Resolution><WDeskInterfaces><Interface Type='FormView' Top='0' Left='383.5' Width='188' Height='155' /><Interface Type='Document' Top='158' Left='190' Width='382' Height='170' /><Interface Type='Task Status' Top='158' Left='190' Width='382' Height='170' /></WDeskInterfaces><MenuInterfaces /></WDeskLayout><WDeskFixedLayout Interfaces='5'><WDeskInterfaces><Left><Interface Type='FormView' /><Interface Type='Exceptions' /></Left><Right><Interface Type='Document' /><Interface Type='ToDoList' /></Right></WDeskInterfaces><MenuInterfaces /></WDeskFixedLayout>";
	    } else if (variantMode.equalsIgnoreCase("Y")) {

		tempExtData = "<WSLayoutDefinition><LayoutType>E</LayoutType>" + "<WDeskLayout Interfaces='4'><Resolution><ScreenWidth>1024</ScreenWidth><ScreenHeight>768</ScreenHeight></Resolution><WDeskInterfaces><Interface Type='FormExtView' Top='0' Left='2' Width='505' Height='695'/><Interface Type='Document' Top='0' Left='512' Width='505' Height='695'/></WDeskInterfaces><MenuInterfaces><Interface Type='Exceptions'/><Interface Type='ToDoList'/></MenuInterfaces></WDeskLayout>" + "<WDeskFixedLayout Interfaces='4'><WDeskInterfaces><Left><Interface Type='FormView'/><Interface Type='Exceptions'/></Left><Right><Interface Type='Document'/><Interface Type='ToDoList'/></Right></WDeskInterfaces><MenuInterfaces></MenuInterfaces></WDeskFixedLayout>" + "</WSLayoutDefinition>";
	    } else {
		tempExtData = "<WSLayoutDefinition><LayoutType>E</LayoutType>" + "<WDeskLayout Interfaces='4'><Resolution><ScreenWidth>1024</ScreenWidth><ScreenHeight>768</ScreenHeight></Resolution><WDeskInterfaces><Interface Type='FormView' Top='0' Left='2' Width='505' Height='695'/><Interface Type='Document' Top='0' Left='512' Width='505' Height='695'/></WDeskInterfaces><MenuInterfaces><Interface Type='Exceptions'/><Interface Type='ToDoList'/></MenuInterfaces></WDeskLayout>" + "<WDeskFixedLayout Interfaces='4'><WDeskInterfaces><Left><Interface Type='FormView'/><Interface Type='Exceptions'/></Left><Right><Interface Type='Document'/><Interface Type='ToDoList'/></Right></WDeskInterfaces><MenuInterfaces></MenuInterfaces></WDeskFixedLayout>" + "</WSLayoutDefinition>";
	    }
	    // This marks the layout as a default, so it is trimmed and filled from the viewable
	    // interfaces later.
	    isDelaultLayout = true;

	}

	fromIndex = tempExtData.indexOf("<LayoutType");

	// With no LayoutType element, the desk type is E.
	if (fromIndex < 0) {
	    // Default Layout for wdesk
	    wDeskLayout.setM_strWdeskType("E");
	} else {
	    toIndex = tempExtData.indexOf("</LayoutType>");
	    // Activity type 32 always uses desk type E, whatever the layout says.
	    if (wdmodel.getWorkitem().getActivityType().equalsIgnoreCase("32")) {
		wDeskLayout.setM_strWdeskType("E");
	    } else {
		// The start index skips the '<', the tag name and the '>', leaving only the value. For
		// "<WSLayoutDefinition><LayoutType>E</LayoutType>", fromIndex is 20, so the value starts
		// at 20 + 1 + 10 + 1 = 32, which is the 'E', and ends at toIndex.
		wDeskLayout.setM_strWdeskType(tempExtData.substring(fromIndex + 1 + "LayoutType".length() + 1, toIndex));
	    }

	}

	fromIndex = tempExtData.indexOf("<WDeskLayout");

	if (fromIndex > -1) {
	    toIndex = tempExtData.indexOf("</WDeskLayout>");
	    // The cut keeps the closing tag, so the fragment is a single well-formed element with
	    // WDeskLayout as its root.
	    tempExtData = tempExtData.substring(fromIndex, toIndex + "</WDeskLayout>".length());
	    try {
		doc = build.build(new StringReader(tempExtData));
		wDeskLayoutElement = doc.getRootElement();

		if (wDeskLayoutElement != null) {

		    String strInterfaceCount = wDeskLayoutElement.getAttributeValue("Interfaces");
		    // Integer.parseInt fails on a missing or non-numeric Interfaces attribute. The catch
		    // below then logs the error and leaves the layout only partly filled.
		    wDeskLayout.setM_iInterfacesCount(Integer.parseInt(strInterfaceCount));

		    Element resElement = wDeskLayoutElement.getFirstChildElement("Resolution");
		    if (resElement != null) {
			wDeskLayout.setM_strScreenWidth(resElement.getFirstChildElement("ScreenWidth").getValue());
			wDeskLayout.setM_strScreenHeight(resElement.getFirstChildElement("ScreenHeight").getValue());
		    }

		    InterfaceType interfaceInfo = null;

		    Element eInterfaces = wDeskLayoutElement.getFirstChildElement("WDeskInterfaces");
		    Elements interfaces = eInterfaces.getChildElements("Interface");
		    Element interfaceElement = null;
		    // The layout's lists are cleared before refilling, so they hold only what this
		    // definition describes.
		    ArrayList interfacesList = wDeskLayout.getM_arrInterfaces();
		    if (interfacesList != null) {
			interfacesList.clear();
		    }
		    InterfaceType interfaceType = null;
		    for (int i = 0; i < interfaces.size(); i++) {

			interfaceElement = interfaces.get(i);
			interfaceInfo = new InterfaceType();
			interfaceInfo.setStrInterfaceName(interfaceElement.getAttributeValue("Type"));
			interfaceInfo.setM_strTop(interfaceElement.getAttributeValue("Top"));
			interfaceInfo.setM_strLeft(interfaceElement.getAttributeValue("Left"));
			interfaceInfo.setM_strWidth(interfaceElement.getAttributeValue("Width"));
			interfaceInfo.setM_strHeight(interfaceElement.getAttributeValue("Height"));

			// The URL is taken from the interface map built above; interfaces that are not in the
			// map get an empty URL.
			interfaceType = (InterfaceType) wdmodel.getInterfaceMap().get(interfaceElement.getAttributeValue("Type"));
			if (interfaceType != null) {
			    interfaceInfo.setUrl(interfaceType.getUrl());
			} else {
			    interfaceInfo.setUrl("");
			}

			// SAPGUIAdapter entries are tagged with their class name so the adapter can be told
			// apart from ordinary interfaces.
			if ("SAPGUIAdapter".equalsIgnoreCase(interfaceInfo.getStrInterfaceName())) {
			    interfaceInfo.setStrClassName("SAPGUIAdapter");
			}
			interfacesList.add(interfaceInfo);
		    }

		    eInterfaces = wDeskLayoutElement.getFirstChildElement("MenuInterfaces");
		    ArrayList menuInterfacesList = wDeskLayout.getM_arrMenuInterfaces();
		    if (eInterfaces != null) {
			interfaces = eInterfaces.getChildElements("Interface");
			if (interfaces != null) {
			    interfaceElement = null;
			    if (menuInterfacesList != null) {
				menuInterfacesList.clear();
			    }
			    for (int i = 0; i < interfaces.size(); i++) {

				interfaceElement = interfaces.get(i);
				interfaceInfo = new InterfaceType(interfaceElement.getAttributeValue("Type"), "", "", "", "");

				interfaceType = (InterfaceType) wdmodel.getInterfaceMap().get(interfaceInfo.getStrInterfaceName());
				if (interfaceType != null) {
				    interfaceInfo.setUrl(interfaceType.getUrl());
				}
				menuInterfacesList.add(interfaceInfo);
			    }
			}
		    }

		    // For a default layout, the viewable interfaces decide the final set. The count
		    // becomes the number of viewable interfaces; any viewable interface not already placed
		    // goes to the menu; and any placed interface that is not viewable is removed.
		    if (isDelaultLayout) {
			LinkedHashMap vInterfaces = wdmodel.getViewableInterfaceMap();

			wDeskLayout.setM_iInterfacesCount(vInterfaces.size());

			Iterator InterfaceIterator = vInterfaces.keySet().iterator();
			InterfaceType availInterfaceType = null;
			boolean avail = false;
			while (InterfaceIterator.hasNext()) {
			    availInterfaceType = (InterfaceType) vInterfaces.get((String) InterfaceIterator.next());
			    avail = false;
			    for (int i = 0; i < interfacesList.size(); i++) {
				interfaceInfo = (InterfaceType) interfacesList.get(i);
				// Names are matched here without regard to case.
				if (availInterfaceType.getStrInterfaceName().equalsIgnoreCase(interfaceInfo.getStrInterfaceName())) {
				    avail = true;
				    break;
				}
			    }
			    if (!avail) {
				for (int i = 0; i < menuInterfacesList.size(); i++) {
				    interfaceInfo = (InterfaceType) menuInterfacesList.get(i);
				    if (availInterfaceType.getStrInterfaceName().equalsIgnoreCase(interfaceInfo.getStrInterfaceName())) {
					avail = true;
					break;
				    }
				}
				if (!avail) {
				    menuInterfacesList.add(availInterfaceType);
				}
			    }
			}

			// Interfaces that stay in the layout take their URL from the viewable entry, which
			// overrides the URL set earlier.
			for (int i = 0; i < interfacesList.size(); i++) {
			    interfaceInfo = (InterfaceType) interfacesList.get(i);
			    InterfaceIterator = vInterfaces.keySet().iterator();
			    avail = false;
			    while (InterfaceIterator.hasNext()) {
				availInterfaceType = (InterfaceType) vInterfaces.get((String) InterfaceIterator.next());
				if (availInterfaceType.getStrInterfaceName().equalsIgnoreCase(interfaceInfo.getStrInterfaceName())) {
				    interfaceInfo.setUrl(availInterfaceType.getUrl());
				    avail = true;
				    break;
				}
			    }
			    if (!avail) {
				// Removing at i shifts the next element into slot i, so i is stepped back to keep
				// that element from being skipped.
				interfacesList.remove(i);
				i--;
			    }
			}

			for (int i = 0; i < menuInterfacesList.size(); i++) {
			    interfaceInfo = (InterfaceType) menuInterfacesList.get(i);
			    InterfaceIterator = vInterfaces.keySet().iterator();
			    avail = false;
			    while (InterfaceIterator.hasNext()) {
				availInterfaceType = (InterfaceType) vInterfaces.get((String) InterfaceIterator.next());
				if (availInterfaceType.getStrInterfaceName().equalsIgnoreCase(interfaceInfo.getStrInterfaceName())) {
				    avail = true;
				    break;
				}
			    }

			    if (!avail) {
				// Same step-back as above: after a removal, the element now at i has not been
				// checked yet.
				menuInterfacesList.remove(i);
				i--;
			    }
			}
		    }

		}
	    } catch (Exception ex) {
		log.debug("Error in parsing WDeskLayout: " + ex.getMessage());
	    }
	}

	// This restarts from the full definition XML, because tempExtData was cut down to the
	// WDeskLayout fragment above.
	tempExtData = externalDataOutputXmlDef.getXmlString();

	fromIndex = tempExtData.indexOf("<WDeskFixedLayout");

	if (fromIndex < 0) {
	    if (variantMode.equalsIgnoreCase("Y")) {
		tempExtData = "<WSLayoutDefinition><LayoutType>E</LayoutType>" + "<WDeskLayout Interfaces='4'><Resolution><ScreenWidth>1024</ScreenWidth><ScreenHeight>768</ScreenHeight></Resolution><WDeskInterfaces><Interface Type='FormExtView' Top='0' Left='2' Width='505' Height='695'/><Interface Type='Document' Top='0' Left='512' Width='505' Height='695'/></WDeskInterfaces><MenuInterfaces><Interface Type='Exceptions'/><Interface Type='ToDoList'/></MenuInterfaces></WDeskLayout>" + "<WDeskFixedLayout Interfaces='4'><WDeskInterfaces><Left><Interface Type='FormView'/><Interface Type='Exceptions'/></Left><Right><Interface Type='Document'/><Interface Type='ToDoList'/></Right></WDeskInterfaces><MenuInterfaces></MenuInterfaces></WDeskFixedLayout>" + "</WSLayoutDefinition>";
	    } else {
		tempExtData = "<WSLayoutDefinition><LayoutType>E</LayoutType>" + "<WDeskLayout Interfaces='4'><Resolution><ScreenWidth>1024</ScreenWidth><ScreenHeight>768</ScreenHeight></Resolution><WDeskInterfaces><Interface Type='FormView' Top='0' Left='2' Width='505' Height='695'/><Interface Type='Document' Top='0' Left='512' Width='505' Height='695'/></WDeskInterfaces><MenuInterfaces><Interface Type='Exceptions'/><Interface Type='ToDoList'/></MenuInterfaces></WDeskLayout>" + "<WDeskFixedLayout Interfaces='4'><WDeskInterfaces><Left><Interface Type='FormView'/><Interface Type='Exceptions'/></Left><Right><Interface Type='Document'/><Interface Type='ToDoList'/></Right></WDeskInterfaces><MenuInterfaces></MenuInterfaces></WDeskFixedLayout>" + "</WSLayoutDefinition>";
	    }
	    // The flag may already be set by the WDeskLayout step; either default then turns on the
	    // reconciliation against the viewable interfaces below.
	    isDelaultLayout = true;
	}

	fromIndex = tempExtData.indexOf("<WDeskFixedLayout");

	if (fromIndex > -1) {
	    toIndex = tempExtData.indexOf("</WDeskFixedLayout>");
	    // Cuts out the WDeskFixedLayout element, closing tag included, so it parses with that
	    // element as its root.
	    tempExtData = tempExtData.substring(fromIndex, toIndex + "</WDeskFixedLayout>".length());
	    try {
		doc = build.build(new StringReader(tempExtData));
		wDeskLayoutElement = doc.getRootElement();
		if (wDeskLayoutElement != null) {
		    // Entries are appended to the existing left, right and menu lists, which are not
		    // cleared first.
		    WDeskLayout.WDeskFixedLayout wDeskFixedLayout = wDeskLayout.getM_objWDeskFixedLayout();
		    String strInterfaceCount = wDeskLayoutElement.getAttributeValue("Interfaces");
		    wDeskFixedLayout.setM_iInterfacesCount(Integer.parseInt(strInterfaceCount));
		    InterfaceType objInterfaceType = null;
		    InterfaceType interfaceType = null;
		    Element eInterface = wDeskLayoutElement.getFirstChildElement("WDeskInterfaces");
		    Element element = eInterface.getFirstChildElement("Left");
		    Elements elements = element.getChildElements("Interface");
		    if (elements != null && elements.size() > 0) {
			for (int i = 0; i < elements.size(); i++) {
			    objInterfaceType = new InterfaceType();
			    objInterfaceType.setStrInterfaceName(elements.get(i).getAttributeValue("Type"));

			    interfaceType = (InterfaceType) wdmodel.getInterfaceMap().get(objInterfaceType.getStrInterfaceName());
			    if (interfaceType != null) {
				objInterfaceType.setUrl(interfaceType.getUrl());
			    } else {
				objInterfaceType.setUrl("");
			    }

			    if ("SAPGUIAdapter".equalsIgnoreCase(objInterfaceType.getStrInterfaceName())) {
				objInterfaceType.setStrClassName("SAPGUIAdapter");
			    }

			    wDeskFixedLayout.getM_arrLeftWdeskInterfaces().add(objInterfaceType);
			}
		    }
		    element = eInterface.getFirstChildElement("Right");
		    elements = element.getChildElements("Interface");
		    if (elements != null && elements.size() > 0) {
			for (int i = 0; i < elements.size(); i++) {
			    objInterfaceType = new InterfaceType();
			    objInterfaceType.setStrInterfaceName(elements.get(i).getAttributeValue("Type"));

			    interfaceType = (InterfaceType) wdmodel.getInterfaceMap().get(objInterfaceType.getStrInterfaceName());
			    if (interfaceType != null) {
				objInterfaceType.setUrl(interfaceType.getUrl());
			    } else {
				objInterfaceType.setUrl("");
			    }
			    if ("SAPGUIAdapter".equalsIgnoreCase(objInterfaceType.getStrInterfaceName())) {
				objInterfaceType.setStrClassName("SAPGUIAdapter");
			    }

			    wDeskFixedLayout.getM_arrRightWdeskInterfaces().add(objInterfaceType);
			}
		    }
		    eInterface = wDeskLayoutElement.getFirstChildElement("MenuInterfaces");
		    ArrayList menuInterfacesList = wDeskFixedLayout.getM_arrMenuInterfaces();
		    if (eInterface != null) {
			elements = eInterface.getChildElements("Interface");
			if (elements != null) {
			    for (int i = 0; i < elements.size(); i++) {
				objInterfaceType = new InterfaceType();
				objInterfaceType.setStrInterfaceName(elements.get(i).getAttributeValue("Type"));

				interfaceType = (InterfaceType) wdmodel.getInterfaceMap().get(objInterfaceType.getStrInterfaceName());
				if (interfaceType != null) {
				    objInterfaceType.setUrl(interfaceType.getUrl());
				} else {
				    objInterfaceType.setUrl("");
				}
				menuInterfacesList.add(objInterfaceType);
			    }
			}
		    }

		    if (isDelaultLayout) {
			LinkedHashMap vInterfaces = wdmodel.getViewableInterfaceMap();

			wDeskFixedLayout.setM_iInterfacesCount(vInterfaces.size());

			Iterator InterfaceIterator = vInterfaces.keySet().iterator();
			InterfaceType availInterfaceType = null;
			// This collects every interface placed in the left or right column. Any viewable
			// interface not collected here is appended to the menu.
			HashMap interfaceHashMap = new HashMap();
			boolean isAvail = false;
			if (wDeskFixedLayout.getM_arrLeftWdeskInterfaces().size() > 0) {
			    for (int i = 0; i < wDeskFixedLayout.getM_arrLeftWdeskInterfaces().size(); i++) {
				objInterfaceType = (InterfaceType) wDeskFixedLayout.getM_arrLeftWdeskInterfaces().get(i);
				isAvail = false;
				InterfaceIterator = vInterfaces.keySet().iterator();
				while (InterfaceIterator.hasNext()) {
				    availInterfaceType = (InterfaceType) vInterfaces.get((String) InterfaceIterator.next());
				    // Unlike the WDeskLayout step, names here must match exactly, including case.
				    if (availInterfaceType.getStrInterfaceName().equals(objInterfaceType.getStrInterfaceName())) {
					objInterfaceType.setUrl(availInterfaceType.getUrl());
					isAvail = true;
					break;
				    }
				}
				if (!isAvail) {
				    // The step-back after removal keeps the element that moved into slot i from
				    // being skipped.
				    wDeskFixedLayout.getM_arrLeftWdeskInterfaces().remove(i);
				    i--;
				} else {
				    interfaceHashMap.put(objInterfaceType.getStrInterfaceName(), objInterfaceType);
				}
			    }
			}

			if (wDeskFixedLayout.getM_arrRightWdeskInterfaces().size() > 0) {
			    for (int i = 0; i < wDeskFixedLayout.getM_arrRightWdeskInterfaces().size(); i++) {
				objInterfaceType = (InterfaceType) wDeskFixedLayout.getM_arrRightWdeskInterfaces().get(i);
				isAvail = false;
				InterfaceIterator = vInterfaces.keySet().iterator();
				while (InterfaceIterator.hasNext()) {
				    availInterfaceType = (InterfaceType) vInterfaces.get((String) InterfaceIterator.next());
				    if (availInterfaceType.getStrInterfaceName().equals(objInterfaceType.getStrInterfaceName())) {
					objInterfaceType.setUrl(availInterfaceType.getUrl());
					isAvail = true;
					break;
				    }
				}

				if (!isAvail) {
				    // Same index step-back as for the left column.
				    wDeskFixedLayout.getM_arrRightWdeskInterfaces().remove(i);
				    i--;
				} else {
				    interfaceHashMap.put(objInterfaceType.getStrInterfaceName(), objInterfaceType);
				}
			    }
			}

			InterfaceIterator = vInterfaces.keySet().iterator();
			Iterator intHashMapIterator = null;
			while (InterfaceIterator.hasNext()) {
			    availInterfaceType = (InterfaceType) vInterfaces.get((String) InterfaceIterator.next());
			    intHashMapIterator = interfaceHashMap.keySet().iterator();
			    isAvail = false;
			    while (intHashMapIterator.hasNext()) {
				objInterfaceType = (InterfaceType) interfaceHashMap.get((String) intHashMapIterator.next());
				if (availInterfaceType.getStrInterfaceName().equals(objInterfaceType.getStrInterfaceName())) {
				    isAvail = true;
				    break;
				}
			    }
			    if (!isAvail) {
				wDeskFixedLayout.getM_arrMenuInterfaces().add(availInterfaceType);
			    }
			}
		    }

		    // The left count is taken after removals, so it reflects only the interfaces that
		    // remain.
		    wDeskFixedLayout.setM_iLeftInterfacesCount(wDeskFixedLayout.getM_arrLeftWdeskInterfaces().size());
		}
	    } catch (Exception ex) {

	    }
	}

    }

}
