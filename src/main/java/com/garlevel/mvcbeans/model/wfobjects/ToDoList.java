/*
 * Holds one to-do item attached to a workitem: its index, picklist count, mandatory flag, view
 * type, name, description, values, triggers and current value. The full constructor defaults an
 * empty right flag to "M" for non-additional items. setCurrentValue uses the resource bundle from
 * getRSB to map localized success and fail texts to fixed words. getSaveXML builds the save
 * request only when the inherited modified flag is "Y".
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class ToDoList extends WFObject{
	/**
	 * Set by both constructors; setCurrentValue reads it to compare against the localized SUCCESS
	 * and FAIL texts.
	 */
	ResourceBundle genRSB = null;
	public ToDoList(){
		genRSB = getRSB();
	}
	private String toDoIndex;

	public ToDoList(String toDoIndex,
			String toDoExternalObjectIndex, String pickListCount,
			String mandatory, String viewType, String name, String description,
			String associatedField, String additionalToDoItem, String todoVariableId,String rightFlag) {
		super();
		this.toDoIndex = toDoIndex;
		this.toDoExternalObjectIndex = toDoExternalObjectIndex;
		this.pickListCount = pickListCount;
		this.mandatory = mandatory;
		this.viewType = viewType;
		this.name = name;
		this.description = description;
		this.associatedField = associatedField;
		this.additionalToDoItem = additionalToDoItem;
		this.todoVariableId = todoVariableId;
		// Only a non-additional item ("N") with an empty right flag gets "M"; for example, ("N",
		// "") becomes "M", while ("Y", "") and ("N", "R") are kept as passed.
		if(additionalToDoItem.equalsIgnoreCase("N") && rightFlag.equals(""))
			rightFlag= "M";
		
		this.rightFlag=rightFlag;
		genRSB = getRSB();

	}

	private String toDoExternalObjectIndex;

	private String pickListCount;

	private String mandatory;
	private String viewType;

	private String name;

	private String description;

	private String associatedField;

	private String additionalToDoItem;

	private ArrayList  valueList;
	
	private List triggerList;
	private String currentValue;
	private String todoVariableId;
	

	public String getToDoIndex() {
		return toDoIndex;
	}

	public void setToDoIndex(String toDoIndex) {
		this.toDoIndex = toDoIndex;
	}

	public String getToDoExternalObjectIndex() {
		return toDoExternalObjectIndex;
	}

	public void setToDoExternalObjectIndex(String toDoExternalObjectIndex) {
		this.toDoExternalObjectIndex = toDoExternalObjectIndex;
	}

	public String getPickListCount() {
		return pickListCount;
	}

	public void setPickListCount(String pickListCount) {
		this.pickListCount = pickListCount;
	}

	public String getMandatory() {
		return mandatory;
	}

	public void setMandatory(String mandatory) {
		this.mandatory = mandatory;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}
	
	/**
	 * Truncates only when the text exceeds size+5 characters. For example, with size 10, a
	 * 16-character text becomes its first 10 characters plus "...&nbsp;", while a 15-character
	 * text is returned whole.
	 */
	public String getShortDescription(int size) {
		if (description.length() > (size + 5))
			return description.substring(0, size) + "...&nbsp;";
		else
			return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAssociatedField() {
		return associatedField;
	}

	public void setAssociatedField(String associatedField) {
		this.associatedField = associatedField;
	}

	public String getAdditionalToDoItem() {
		return additionalToDoItem;
	}

	public void setAdditionalToDoItem(String additionalToDoItem) {
		this.additionalToDoItem = additionalToDoItem;
	}

	public ArrayList getValueList() {
		return valueList;
	}

	public void setValueList(ArrayList valueList) {
		this.valueList = valueList;
	}

	public List getTriggerList() {
		// Created lazily, so this getter returns a non-null list that callers can add triggers to
		// directly.
		if(triggerList==null)
			triggerList = new ArrayList();
		return triggerList;
	}

	public void setTriggerList(List triggerList) {
		this.triggerList = triggerList;
	}

	public String getCurrentValue() {
		// The null value is replaced with "" and stored, so this getter never returns null.
		if(currentValue == null){
			currentValue = "";
		}
		return currentValue;
	}

	public void setCurrentValue(String currentValue) {
		// tick-type items store the localized success/fail text in a fixed form
		if(getViewType().equalsIgnoreCase("T"))
		{
			if(currentValue.equalsIgnoreCase(genRSB.getString("SUCCESS")))
				currentValue = "Success";
			else if(currentValue.equalsIgnoreCase(genRSB.getString("FAIL")))
				currentValue = "Fail";
		}
		this.currentValue = currentValue;
	}
	
	@Override
	public String getSaveXML(){
		String returnXML="";
		// An unmodified item contributes an empty string, so callers can concatenate the results
		// of many items.
		if(modifiedFlag.equalsIgnoreCase("Y")){
			WFInputXml wfInputXml=new WFInputXml();
			wfInputXml.appendTagAndValue("ToDoIndex",toDoIndex);
			wfInputXml.appendTagAndValue("Value",currentValue);
			WFInputXml wfInputXmlParent=new WFInputXml();
			String inputXml = wfInputXml.toString();
			if (inputXml.equalsIgnoreCase(""))
				return "";

			wfInputXmlParent.appendTagAndValue("ToDoList",wfInputXml.toString());
			returnXML=wfInputXmlParent.toString();
		}
		return returnXML;
	}

	public String getTodoVariableId() {
		return todoVariableId;
	}

	public void setTodoVariableId(String todoVariableId) {
		this.todoVariableId = todoVariableId;
	}
	
	private String rightFlag="";
	

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}
	/**
	 * Items are visible unless setbVisible(false) is called.
	 */
	private boolean bVisible = true;
	
	public boolean isbVisible() {
		return bVisible;
}

public void setbVisible(boolean bVisible) {
	this.bVisible = bVisible;
	
}

}
