/*
 * Applies a set-data trigger: it copies constants, dynamic constants or other variables' values
 * into workitem variables, and returns a JSON array describing what changed. The constructor turns
 * each TriggerAttributes entry of the trigger XML into a VarToSet and keeps them in order.
 * fireTrigger walks that list against the workdesk's variable-id map. Simple targets are converted
 * to DB format before being stored, while the response carries the local-format value. Complex
 * targets are copied member by member through the recursive complexSetData, which shares the
 * boolComplex field across its recursive calls and with later fireTrigger calls.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;

public class SetDataTrigger extends WFTrigger{

	// "false" once a member of the source complex operand is missing; stops nested copying
	private String boolComplex = ("false");
	private ResourceBundle genRSB=getRSB();
	/**
	 * Entries in trigger-XML order; the parameterized constructor fills it through
	 * setVarToSetList, and the no-argument constructor leaves it null, so it must be set before
	 * fireTrigger iterates it.
	 */
	private ArrayList varToSetList ;

	public SetDataTrigger(){

	}
	public SetDataTrigger(String strTriggerIndex, String strTriggerName, String strTriggerType, String strTriggerClassName,WFXmlResponse triggerXml){
		super(strTriggerIndex,strTriggerName,strTriggerType,strTriggerClassName);

		// Each element of the list is one Trigger/TriggerAttributes entry; reInitialize puts the
		// cursor at the first entry before the loop reads with getVal and advances with skip.
		WFXmlList tempList = triggerXml.createList("Trigger","TriggerAttributes");
		ArrayList varToSetList = new ArrayList();
		tempList.reInitialize();

		while ( tempList.hasMoreElements() )
		{
			// Both id arguments are lookup keys for getVariableIdMap, joined as variable id, "#",
			// field id; for example, variable id 12 and field id 0 give "12#0".
			VarToSet varToObj = new VarToSet(tempList.getVal("DataSetVar1")
					, tempList.getVal("DataSetType1")
					, tempList.getVal("DataSetParam2")
					, tempList.getVal("DataSetType2")
					,(tempList.getVal("DataSetVariableID1")+"#"+tempList.getVal("DataSetVarFieldID1"))
					,(tempList.getVal("DataSetVariableID2")+"#"+tempList.getVal("DataSetVarFieldID2"))
					);

			varToSetList.add(varToObj);
			tempList.skip();
		}
		// The list is built in a local variable and only reaches the field through this setter
		// call.
		this.setVarToSetList(varToSetList);

	}

	@Override
	public JSONArray fireTrigger(WorkdeskModel currentworkdesk) throws WFException{
		JSONArray responseArray=new JSONArray();
		String strDateFormat = getDateFormat();
		// A cabinet with no isApplet setting is treated as "Y".
		String isApplet = WDCabinetList.getConfValue(getCabinetName(), "isApplet", "Y");

		Iterator varListIterator= varToSetList.iterator();
		while(varListIterator.hasNext()){

			VarToSet currentvar =(VarToSet)varListIterator.next();
			LinkedHashMap attributeMap=currentworkdesk.getVariableIdMap();
			// An id with no entry in the map yields null, and the entry is then skipped by the
			// checks below.
			WorkdeskAttribute workitemAttribute = (WorkdeskAttribute)attributeMap.get(currentvar.getDataVariableId1());

			// Only a writable complex target takes the member-wise copy; a read-only complex
			// target falls into the else branch, whose own read-only check skips it.
			if(workitemAttribute!=null && !workitemAttribute.isreadOnly() && (workitemAttribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)))
			{
				WorkdeskAttribute workitemAttribute1 = (WorkdeskAttribute)attributeMap.get(currentvar.getDataVariableId2());
				// When target and source are the same variable, nothing is copied and nothing is
				// reported for this entry.
				if(!(currentvar.getDataVariableId1().equalsIgnoreCase(currentvar.getDataVariableId2())))
				{
					LinkedHashMap WAOperandMap1=(LinkedHashMap)workitemAttribute.getAttribValue();
					LinkedHashMap WAOperandMap2=(LinkedHashMap)workitemAttribute1.getAttribValue();
					// The source variable's name becomes the prefix of every member key that
					// complexSetData looks up in the source map.
					complexSetData(WAOperandMap1,WAOperandMap2,workitemAttribute1.getName(),responseArray,strDateFormat);
				}
			}

			else
			{
				String strValue=currentvar.getDataSetParam2();
				if(workitemAttribute!=null && !workitemAttribute.isreadOnly())
				{
					// value taken from a dynamic constant
					if(currentvar.getDataSetType2().equalsIgnoreCase("F"))
					{
						// If the dynamic constant fails validation for the target's type, length
						// or date format, this entry is skipped and later entries are still applied.
						strValue=((WFDynamicConstant)currentworkdesk.getDynamicConstantMap().get(currentvar.getDataSetParam2())).getConstantValue();
						if(!GeneralFns.ValidateValue(strValue,workitemAttribute.getVarType(),workitemAttribute.getLength(),currentworkdesk.getDateFormat()))
							continue;
						// Date, short date, time and duration targets are stored in DB form; for
						// example, a date in the cabinet's local format is rewritten with "/" as
						// the separator, and strValue keeps the local text for the response.
						if(workitemAttribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE))
							workitemAttribute.setValue(WDUtility.dateLocaltoDb(strValue,strDateFormat,"/"));
						else if(workitemAttribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE))
							workitemAttribute.setValue(WDUtility.shortdateLocaltoDb(strValue,strDateFormat,"/"));
						else if(workitemAttribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_TIME))
							workitemAttribute.setValue(WDUtility.timeDb(strValue));
						else if(workitemAttribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DURATION))
							workitemAttribute.setValue(WDUtility.durationLocaltoDb(strValue));
						else
							workitemAttribute.setValue(strValue);
					}
					// value taken from another workitem variable
					else if(!currentvar.getDataSetType2().equalsIgnoreCase("C"))
					{
						// Source type is neither "F" nor "C", so
						// DataSetVariableID2#DataSetVarFieldID2 names the source variable in the
						// same map.
						WorkdeskAttribute workitemAttribute1 = (WorkdeskAttribute)attributeMap.get(currentvar.getDataVariableId2());

						strValue=workitemAttribute1.getValue();
						if(workitemAttribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE))
						{
							// A system-variable source already holds a DB-format date, so it is
							// stored unchanged and converted to local format only for the
							// response; other sources are read as local dates and converted to DB
							// form.
							if(workitemAttribute1.isSysVariable())
							{
								workitemAttribute.setValue(strValue);
								strValue=WDUtility.dateDBtoLocal(strValue,strDateFormat,"/");
							}
							else
							{
								workitemAttribute.setValue(WDUtility.dateLocaltoDb(strValue,strDateFormat,"/"));

							}
						}
						else if(workitemAttribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE))
						{
							if(workitemAttribute1.isSysVariable())
							{
								// The system-variable short date is normalised with getShortdateDB
								// before storing, and the response gets its local rendering.
								workitemAttribute.setValue(WDUtility.getShortdateDB(strValue));
								strValue=WDUtility.shortdateDBtoLocal(strValue,strDateFormat,"/");
							}
							else
							{
								workitemAttribute.setValue(WDUtility.shortdateLocaltoDb(strValue,strDateFormat,"/"));

							}
						}
						else if(workitemAttribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_TIME))
							workitemAttribute.setValue(WDUtility.timeDb(strValue));
						else if(workitemAttribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DURATION))
							workitemAttribute.setValue(WDUtility.durationLocaltoDb(strValue));
						else
							workitemAttribute.setValue(strValue);
					}

					// constant value, already in DB format
					else
					{
						// The constant is stored as given, and only the copy sent back is turned
						// into local format for date, short date and duration types.
						workitemAttribute.setValue(strValue);
						if(workitemAttribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE))
						{
							strValue=WDUtility.dateDBtoLocal(strValue,strDateFormat,"/");

						}
						else if(workitemAttribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE))
						{
							strValue=WDUtility.shortdateDBtoLocal(strValue,strDateFormat,"/");

						}
						else if(workitemAttribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DURATION))
						{
							strValue=WDUtility.durationDBtoLocal(strValue);

						}

					}
					// Reached for every entry that was applied; an entry skipped by the continue
					// above never gets here.
					workitemAttribute.setModifiedFlag("Y");
					// For forms other than NGFORM, each changed variable is reported individually
					// by name, local-format value and type.
					if(!currentworkdesk.getWfForm().getFormType().equalsIgnoreCase("NGFORM"))
					{
						JSONObject obj=new JSONObject();
						obj.put("name", workitemAttribute.getName());
						obj.put("value", strValue);
						obj.put("type", workitemAttribute.getVarType());
						responseArray.add(obj);
					}
				}
			}
		}
		// The two NGFORM checks differ only in the default-form flag, so together they add one
		// attribXML object with the full attribute XML whenever the form is NGFORM and isApplet is
		// "Y".
		if(currentworkdesk.getWfForm().getFormType().equalsIgnoreCase("NGFORM") && isApplet.equalsIgnoreCase("Y") && currentworkdesk.isM_bDefaultNGForm())
		{
			JSONObject obj=new JSONObject();
			obj.put("attribXML","<Attributes>"+WDUtility.getAttribXML(currentworkdesk)+"</Attributes>");
			responseArray.add(obj);
			}
		if(currentworkdesk.getWfForm().getFormType().equalsIgnoreCase("NGFORM") && isApplet.equalsIgnoreCase("Y") && !currentworkdesk.isM_bDefaultNGForm())
		{
			JSONObject obj=new JSONObject();
			obj.put("attribXML","<Attributes>"+WDUtility.getAttribXML(currentworkdesk)+"</Attributes>");
			responseArray.add(obj);			
		}		
		// The status object is placed at index 0, ahead of all per-variable entries.
		responseArray.add(0, triggerFailed("0","S","success"));
		return responseArray;

	}


/**
 * Returns an empty array; this trigger generates no document type.
 */
public JSONArray genDocType(WorkdeskModel currentworkdesk) throws WFException
{
	JSONArray array=new JSONArray();
	return array;
}

/**
 * Returns an empty array; only the single-argument fireTrigger does work for this trigger.
 */
public JSONArray fireTrigger(WorkdeskModel currentworkdesk,String genDocIndex,String changeEvt) throws WFException
{
	JSONArray array=new JSONArray();
	return array;
}
	public ArrayList getVarToSetList() {
		return varToSetList;
	}

	public void setVarToSetList(ArrayList varToSetList) {
		this.varToSetList = varToSetList;
	}


	/**
	 * Copies matching members from the source operand map into the target map, walking the target
	 * keys in insertion order and recursing into nested complex members. Each copied simple member
	 * is flagged modified and reported in responseArray whatever the form type. Members whose
	 * unbounded flag is "Y" are not touched.
	 */
	private void complexSetData(LinkedHashMap WAOperandMap1,LinkedHashMap WAOperandMap2,String operandName,JSONArray responseArray,String sDateFormat)
	{
		Set attribNameSet=WAOperandMap1.keySet();
		Iterator it = attribNameSet.iterator();
		while(it.hasNext())
		{
			WorkdeskAttribute wdeskAttrib1;
			WorkdeskAttribute wdeskAttrib2;
			String stropName = "";
			String strValue = "";

			wdeskAttrib1 = (WorkdeskAttribute)WAOperandMap1.get(it.next());

			// Only simple, non-unbounded members are copied here; nested complex members go to the
			// else-if branch below.
			if(!(wdeskAttrib1.getVarType().equals(WFConstants.NG_VAR_COMPLEX)) && (!(wdeskAttrib1.getUnbounded()).equalsIgnoreCase("Y"))){

				// The source key is the source operand name, "-", then the member's simple name in
				// upper case; for example, operand "ADDR" and member "city" give "ADDR-CITY".
				stropName = operandName + "-" + wdeskAttrib1.getSimpleName().toUpperCase();

				if(WAOperandMap2.get(stropName)!=null){
					// boolComplex records only the outcome of the most recent simple member:
					// "true" if its source key was found, "false" if not.
					boolComplex = "true";
				wdeskAttrib2 = (WorkdeskAttribute)WAOperandMap2.get(stropName);
				strValue =wdeskAttrib2.getValue();
				// A member whose type differs from the source member's type is left unchanged and
				// unreported, while boolComplex stays "true".
				if(wdeskAttrib1.getVarType().equalsIgnoreCase(wdeskAttrib2.getVarType()))	
				{
					// Date and short-date sources are upper-cased before being converted from
					// local format to DB form.
					if(wdeskAttrib1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE))
					wdeskAttrib1.setValue(WDUtility.dateLocaltoDb(strValue.toUpperCase(),sDateFormat,"/"));
					else if(wdeskAttrib1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE))
					wdeskAttrib1.setValue(WDUtility.shortdateLocaltoDb(strValue.toUpperCase(),sDateFormat,"/"));
					else if(wdeskAttrib1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_TIME))
					wdeskAttrib1.setValue(WDUtility.timeDb(strValue));
					else if(wdeskAttrib1.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DURATION))
					wdeskAttrib1.setValue(WDUtility.durationLocaltoDb(strValue));
					else
						wdeskAttrib1.setValue(strValue);
					wdeskAttrib1.setModifiedFlag("Y");
					JSONObject obj=new JSONObject();
					obj.put("name", wdeskAttrib1.getName());
					obj.put("value", strValue);
					obj.put("type", wdeskAttrib1.getVarType());
					responseArray.add(obj);
					
				}
				}
				else{
					// A missing source member does not end the loop at this level; it only affects
					// callers that check boolComplex after recursing.
					boolComplex = "false"; 
				} 
			}
			else if(wdeskAttrib1.getVarType().equals(WFConstants.NG_VAR_COMPLEX) && (!(wdeskAttrib1.getUnbounded()).equalsIgnoreCase("Y")))
			{
				// Unlike simple members, the nested operand's simple name is not upper-cased when
				// the key is built, and that key becomes the prefix for the next level.
				stropName = operandName + "-" + wdeskAttrib1.getSimpleName();
				if(WAOperandMap2.get(stropName)!=null){
				wdeskAttrib2 = (WorkdeskAttribute)WAOperandMap2.get(stropName);
				if(wdeskAttrib1.getVarType().equals(wdeskAttrib2.getVarType()))
				{
					complexSetData((LinkedHashMap)wdeskAttrib1.getAttribValue(),(LinkedHashMap)wdeskAttrib2.getAttribValue(),stropName,responseArray,sDateFormat);
					// If the last simple member checked inside the nested copy had no source, the
					// remaining members of this level are skipped as well.
					if(boolComplex.equalsIgnoreCase("false"))return;
				}
				}
			}
			}
	}


}
