/*
 * Represents a rule action: an index, name, view mode and input XML, plus lists of rule conditions
 * and rule actions, and it builds its own save XML when flagged as modified. getSaveXML walks
 * rule_action_list and repeats the action's index and name beside each WFRuleAction's operator
 * index and first operand, then wraps the result in an Action element. actionResponse is a static
 * helper that packs a flag, an action type and a description into a JSON object.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.util.ArrayList;
import java.util.Iterator;

public class WFActions extends WFObject {
	private String index;
	private String name;
	private String view_as;
	private String inXml;
	/**
	 * Both lists start null and the constructor does not create them, so setRule_action_list must
	 * be called before getSaveXML runs with a modified flag of "Y".
	 */
	private ArrayList rule_condition_list;
	private ArrayList rule_action_list;
	
	public WFActions(String index, String name, String view_as, String inXml){
		this.index = index;
		this.name = name;
		this.view_as = view_as;
		this.inXml = inXml;
	}
	
	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getView_as() {
		return view_as;
	}

	public void setView_as(String view_as) {
		this.view_as = view_as;
	}

	public String getInXml() {
		return inXml;
	}

	public void setInXml(String inXml) {
		this.inXml = inXml;
	}

	public ArrayList getRule_condition_list() {
		return rule_condition_list;
	}

	public void setRule_condition_list(ArrayList rule_condition_list) {
		this.rule_condition_list = rule_condition_list;
	}

	public ArrayList getRule_action_list() {
		return rule_action_list;
	}

	public void setRule_action_list(ArrayList rule_action_list) {
		this.rule_action_list = rule_action_list;
	}

	/**
	 * JSONObject is a raw map, so put is an unchecked call. The keys are case-sensitive:
	 * "ActionType" is capitalised while "flag" and "description" are not, so readers must use
	 * these exact spellings.
	 */
	@SuppressWarnings("unchecked")
	public static JSONObject actionResponse(String flag, String actionType, String description) {
		JSONObject obj=new JSONObject();
		
		obj.put("flag", flag);
		obj.put("ActionType", actionType);
		obj.put("description", description);
		
		return obj;
	}

	@Override
	public String getSaveXML(){
		String returnXML = "";
		// Only "Y" in either case counts as modified; any other value, including WFObject's
		// default "", returns "".
		if (modifiedFlag.equalsIgnoreCase("Y")){
			WFInputXml wfInputXml = new WFInputXml();
			// Each element is cast to WFRuleAction, so a list holding any other type throws
			// ClassCastException.
			Iterator ruleIterator = rule_action_list.iterator();
			while(ruleIterator.hasNext()){
				WFRuleAction wfRuleAction = (WFRuleAction)ruleIterator.next();
				// The four tags are appended per rule action in one flat run, so two rule actions
				// give ActionIndex, OperatorIndex, ActionName and Operand1 twice in a row inside a
				// single Action element.
				wfInputXml.appendTagAndValue("ActionIndex", index);
				wfInputXml.appendTagAndValue("OperatorIndex", wfRuleAction.getOperatorIndex());
				wfInputXml.appendTagAndValue("ActionName", name);
				wfInputXml.appendTagAndValue("Operand1", wfRuleAction.getOperand1());
			}
			WFInputXml wfInputXmlParent = new WFInputXml();
			String inputXml = wfInputXml.toString();
			// If the inner XML string is empty, the method returns "" instead of an empty Action
			// wrapper.
			if (inputXml.equalsIgnoreCase("")){
				return "";
			}
			wfInputXmlParent.appendTagAndValue("Action", inputXml);
			returnXML =  wfInputXmlParent.toString();
		}
		return returnXML;
	}

}
