package com.garlevel.mvcbeans.controller.workdesk;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.session.WiSessionData;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.CustomTrigger;
import com.garlevel.mvcbeans.model.wfobjects.DataEntryTrigger;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionTrigger;
import com.garlevel.mvcbeans.model.wfobjects.ExecuteTrigger;
import com.garlevel.mvcbeans.model.wfobjects.GenrateResponseTrigger;
import com.garlevel.mvcbeans.model.wfobjects.LaunchApplicationTrigger;
import com.garlevel.mvcbeans.model.wfobjects.MailTrigger;
import com.garlevel.mvcbeans.model.wfobjects.SetDataTrigger;
import com.garlevel.mvcbeans.model.wfobjects.TriggerInterface;
import com.garlevel.mvcbeans.model.wfobjects.WDListenerInfo;
import com.garlevel.mvcbeans.model.wfobjects.WDPicklistInfo;
import com.garlevel.mvcbeans.model.wfobjects.WDVariantActAssociationInfo;
import com.garlevel.mvcbeans.model.wfobjects.WDVariantFieldInfo;
import com.garlevel.mvcbeans.model.wfobjects.WDVariantFormAssocInfo;
import com.garlevel.mvcbeans.model.wfobjects.WDVariantFormInfo;
import com.garlevel.mvcbeans.model.wfobjects.WFForm;
import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

import org.xml.sax.SAXException;

/**
 * Builds work item objects and parses variant form, picklist and trigger
 * definitions from XML.
 */
public class WorkItemFactory extends WDBaseBean {
    private WorkdeskModel wdmodel=null;


    
    /**
     * Returns the work item at a zero-based position in the session list, or null when there is no
     * session data or the index is out of range; for example, with 3 items, only indexes 0 to 2
     * return an item.
     */
    public WiSessionBean getWorkitem(int wi_count) {
        WiSessionData objWiSessionData = getWiSessionData();
        if(objWiSessionData == null)
            return null;
            ArrayList wilist= objWiSessionData.getWiSessionList();
            if(wi_count  >=0   && wi_count  <=wilist.size()-1)
             return (WiSessionBean)  wilist.get(wi_count);
        return null    ;
     }    

     /**
     * This Method give associated trigger object for particular activity
     * or Queue
     * @param triggerXml
     * @return TriggerInterface 
    */
    public TriggerInterface getAssociatedTrigger(WFXmlResponse triggerXml) {
            String strTriggerIndex  = triggerXml.getVal("TriggerIndex");
            String strTriggerName   = triggerXml.getVal("TriggerName");
            String strTriggerType   = triggerXml.getVal("TriggerType");
            String strTriggerClassName = triggerXml.getVal("ClassName");
String strFormat = triggerXml.getVal("Format");

               TriggerInterface triggerInterface = null;

            // The mail type is matched case-sensitively, while all other types use
            // equalsIgnoreCase. A null TriggerType throws here.
            if(strTriggerType.equals(WFConstants.MAIL_TRIGGER)){
               
                triggerInterface =new MailTrigger(  strTriggerIndex,
                        strTriggerName,
                        strTriggerType,
                        strTriggerClassName,
                        triggerXml.getVal("ExternalObjectIdFrom"),
                        triggerXml.getVal("ExternalObjectIdTo"),
                        triggerXml.getVal("ExternalObjectIdCC"),
                        triggerXml.getVal("ExternalObjectIdBCC"),
                        triggerXml.getVal("FromType"),
                        triggerXml.getVal("ToType"),
                        triggerXml.getVal("CCType"),
                        triggerXml.getVal("BCCType"),
                        triggerXml.getVal("Subject"),
                        triggerXml.getVal("FromUser"),
                        triggerXml.getVal("ToUser"),
                        triggerXml.getVal("CCUser"),
                        triggerXml.getVal("BCCUser"),
                        triggerXml.getVal("Message"),
                        triggerXml.getVal("VariableIdFromUser")+"#"+triggerXml.getVal("VarFieldIdFromUser"),
                        triggerXml.getVal("VariableIdTo")+"#"+triggerXml.getVal("VarFieldIdTo"),
                        triggerXml.getVal("VariableIdCC")+"#"+triggerXml.getVal("VarFieldIdCC"),
                        triggerXml.getVal("VariableIdBCC")+"#"+triggerXml.getVal("VarFieldIdBCC"),
                        triggerXml.getVal("MailPriority"),
                        triggerXml.getVal("MailPriorityType"),
                        triggerXml.getVal("VariableIdMailPriority")+ "#"+ triggerXml.getVal("VarFieldIdMailPriority"));
              
               }else if(strTriggerType.equalsIgnoreCase(WFConstants.EXECUTE_TRIGGER)){
                 
                   triggerInterface = new ExecuteTrigger(strTriggerIndex,strTriggerName,
                strTriggerType,strTriggerClassName,
                                        triggerXml.getVal("HTTPPath"),
                                        triggerXml.getVal("FunctionName"),
                                        triggerXml.getVal("ArgList"));
                   }
                else if(strTriggerType.equalsIgnoreCase(WFConstants.LAUNCH_APPLICATION_TRIGGER)){
                  
                    triggerInterface =  new LaunchApplicationTrigger(strTriggerIndex,strTriggerName,
                strTriggerType,strTriggerClassName,
                                        triggerXml.getVal("ApplicationName"),
                                        triggerXml.getVal("ArgumentList")
                                     );
                  
                   }
                else if(strTriggerType.equalsIgnoreCase(WFConstants.DATA_ENTRY_TRIGGER)){
                  
                    triggerInterface = new DataEntryTrigger(strTriggerIndex,
                                                            strTriggerName,
                                                            strTriggerType,
                                                            strTriggerClassName, triggerXml);
                    
                  }
                else if (strTriggerType.equalsIgnoreCase(WFConstants.SET_TRIGGER)){
                 
                    triggerInterface = new SetDataTrigger(strTriggerIndex,
                                                            strTriggerName,
                                                            strTriggerType,
                                                            strTriggerClassName, triggerXml);
                   
                  }
                else if (strTriggerType.equalsIgnoreCase(WFConstants.GENRATE_RESPONSE_TRIGGER)){
                  
                    triggerInterface = new GenrateResponseTrigger(strTriggerIndex,
                                                         strTriggerName,
                                                         strTriggerType,
                                                         strTriggerClassName,
                                                         triggerXml.getVal("FileName"),
                                                         triggerXml.getVal("GenAppName"),
                                                         triggerXml.getVal("GenArgList"),
                                                         triggerXml.getVal("GenDocType"),
                                                         strFormat);


                  }
                else if (strTriggerType.equalsIgnoreCase(WFConstants.EXCEPTION_TRIGGER)){
                 
                    triggerInterface = new ExceptionTrigger(strTriggerIndex,strTriggerName,strTriggerType,strTriggerClassName,
                                                            triggerXml.getVal("ExceptionID"),
                                                            triggerXml.getVal("ExceptionName"),
                                                            triggerXml.getVal("ExceptionType"),
                                                            triggerXml.getVal("RaiseViewComment"));
                  }
                else if (strTriggerType.equalsIgnoreCase(WFConstants.CUSTOM_TRIGGER)){
                  
                    triggerInterface =  new CustomTrigger(strTriggerIndex,
                strTriggerName,strTriggerType,strTriggerClassName,
                                        triggerXml.getVal("Httppath")
                        );
                   }
            
            // Returns null when the type matches none of the known trigger constants.
            return triggerInterface;
    }

  
//variant forms
public void parseVariantFormDef(WorkdeskModel model, WFXmlResponse externalDataOutputXmlTemp){
  
	WDVariantFormInfo m_objWDVariantFormInfo = new WDVariantFormInfo();
	Document doc = null;
	WFForm wfForm = model.getWfForm();
	wfForm.setFormType("VARIANTFORM");
	String sFormExtXML = externalDataOutputXmlTemp.getVal("FormExt");
	// Wraps the stored fragment in a single FormExt root so it parses as one document even when it
	// holds several sibling elements such as Layout, Fields, FieldAssociation and Listener.
	sFormExtXML="<FormExt>"+sFormExtXML+"</"+"FormExt>";
	try{
		// parser with DOCTYPE declarations disabled, so no external entities are resolved
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		parserFactory.setNamespaceAware(true);
		parserFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Builder builder = new Builder(parserFactory.newSAXParser().getXMLReader());
		doc = builder.build(new StringReader(sFormExtXML));
	}catch(IOException ex){ 
		WDUtility.printErr("[WorkItemFactory : parseVariantFormDef : Exception]"+ex, this.getCabinetName());
	}catch(ParsingException ex){ 
		WDUtility.printErr("[WorkItemFactory : parseVariantFormDef : Exception]"+ex, this.getCabinetName());
	}catch(SAXException ex){ 
		WDUtility.printErr("[WorkItemFactory : parseVariantFormDef : Exception]"+ex, this.getCabinetName());
	}catch(ParserConfigurationException ex){ 
		WDUtility.printErr("[WorkItemFactory : parseVariantFormDef : Exception]"+ex, this.getCabinetName());
	}

	// If building failed above, the error is only logged and doc is still null here, so this line
	// throws a NullPointerException and no variant form info is stored.
	Element formExtElement = doc.getRootElement();

	Element objLayout = formExtElement.getFirstChildElement("Layout");
	Element formLayoutElement = objLayout.getFirstChildElement("FormLayout");
// Reads the activity association object from the wdmodel field, not from the model parameter;
// entries added below go into this shared object, and every FieldAssociation entry points at that
// same instance.
WDVariantActAssociationInfo m_objWDVariantActAssociationInfo = wdmodel.getM_objVariantActAssociationInfo();

	// The columns and width attributes must be present and numeric; Integer.parseInt throws
	// NumberFormatException on a missing or non-numeric value, and nothing here catches it.
	m_objWDVariantFormInfo.setM_iColumns(Integer.parseInt(formLayoutElement.getAttributeValue("columns")));
	m_objWDVariantFormInfo.setM_iWidth1(Integer.parseInt(formLayoutElement.getAttributeValue("width1")));
	m_objWDVariantFormInfo.setM_iWidth2(Integer.parseInt(formLayoutElement.getAttributeValue("width2")));
	m_objWDVariantFormInfo.setM_iWidth3(Integer.parseInt(formLayoutElement.getAttributeValue("width3")));

	int fieldCount = 0;
	Element fieldElem = null;
	Element objFields = formExtElement.getFirstChildElement("Fields");
	if(objFields!=null){	    
		Elements objFieldElems = objFields.getChildElements();
		WDVariantFieldInfo objWDVariantFieldInfo = null;
		for(fieldCount = 0;fieldCount<objFieldElems.size();fieldCount++){
		fieldElem = objFieldElems.get(fieldCount);
		objWDVariantFieldInfo = new WDVariantFieldInfo();
		objWDVariantFieldInfo.setM_strName(fieldElem.getAttributeValue("name"));
		objWDVariantFieldInfo.setM_strMethodName(fieldElem.getAttributeValue("methodName"));
		objWDVariantFieldInfo.setM_strControlType(fieldElem.getAttributeValue("controlType"));
		// A field without a pickListInfo attribute makes getAttributeValue return null and this
		// call throws; an empty value means the field has no picklist.
		if(!fieldElem.getAttributeValue("pickListInfo").equalsIgnoreCase("")){
		objWDVariantFieldInfo.setM_objWDPicklistInfo(new WDPicklistInfo());
		parsePickListXML(objWDVariantFieldInfo.getM_objWDPicklistInfo(),fieldElem.getAttributeValue("pickListInfo"));
		}
		// Fields are keyed by upper-cased name, so the lookup in the association loop below is
		// case-insensitive; a later field with the same name replaces an earlier one.
		m_objWDVariantFormInfo.getM_hmWDVariantFields().put(objWDVariantFieldInfo.getM_strName().toUpperCase(),objWDVariantFieldInfo);	            
	}
	}


Elements objListenerInfos;
	Element objFieldAssoc = formExtElement.getFirstChildElement("FieldAssociation");
	// FieldAssociation and its Activity child are required; unlike Fields and Listener, neither is
	// checked for null here.
	Element objFieldAct = objFieldAssoc.getFirstChildElement("Activity");
	objListenerInfos = objFieldAct.getChildElements();	    
	WDVariantFormAssocInfo objWDVariantFormAssocInfo =null;
	for( fieldCount= 0;fieldCount<objListenerInfos.size();fieldCount++){
	fieldElem = objListenerInfos.get(fieldCount);
	objWDVariantFormAssocInfo = new WDVariantFormAssocInfo();
	objWDVariantFormAssocInfo.setM_strName(fieldElem.getQualifiedName());
	objWDVariantFormAssocInfo.setM_strEditable(fieldElem.getAttributeValue("editable"));
	objWDVariantFormAssocInfo.setM_strEnable(fieldElem.getAttributeValue("enable"));
	objWDVariantFormAssocInfo.setM_strVisible(fieldElem.getAttributeValue("visible"));
	objWDVariantFormAssocInfo.setM_strMandatory(fieldElem.getAttributeValue("mandatory"));	       
	// Links each association to its field definition by upper-cased element name, so this relies
	// on the Fields block having been parsed first; with no matching field, the stored field info
	// is null.
	objWDVariantFormAssocInfo.setM_objWDVariantFieldInfo((WDVariantFieldInfo)m_objWDVariantFormInfo.getM_hmWDVariantFields().get(objWDVariantFormAssocInfo.getM_strName().toUpperCase()));	                    
	m_objWDVariantActAssociationInfo.getM_hmWDVariantFormAssocInfo().put(objWDVariantFormAssocInfo.getM_strName().toUpperCase(),objWDVariantFormAssocInfo);
	// Every association name maps to the same activity association object, so the map holds one
	// shared value under many keys rather than one value per field.
	m_objWDVariantFormInfo.getM_hmWDActAssocMap().put(objWDVariantFormAssocInfo.getM_strName().toUpperCase(), m_objWDVariantActAssociationInfo);

}
WDListenerInfo objWDListenerInfo =null;
	Element objListener = formExtElement.getFirstChildElement("Listener");
	if(objListener!=null){
		objListenerInfos = objListener.getChildElements("Activity");
		for( fieldCount= 0;fieldCount<objListenerInfos.size();fieldCount++){
			Element listenerInfo = objListenerInfos.get(fieldCount);
			objWDListenerInfo = new WDListenerInfo();    	    
			objWDListenerInfo.setM_strFieldListener(listenerInfo.getAttributeValue("fieldlistener"));
			objWDListenerInfo.setM_strFunctionName(listenerInfo.getAttributeValue("functionName"));
			objWDListenerInfo.setM_strCodeSnipet(listenerInfo.getAttributeValue("codeSnippet"));
			objWDListenerInfo.setM_strLanguage(listenerInfo.getAttributeValue("language"));
			objWDListenerInfo.setM_strObject(listenerInfo.getAttributeValue("object"));
			// A fieldlistener value of "1" or "2" marks a form-level load or save listener and
			// gets a fixed key in place of a field name; any other value is keyed by the field
			// name and also keeps its variable type.
			if(objWDListenerInfo.getM_strFieldListener().equalsIgnoreCase("1"))
				objWDListenerInfo.setM_strVarName("#FORM_ONLOAD");
			else if(objWDListenerInfo.getM_strFieldListener().equalsIgnoreCase("2"))
				objWDListenerInfo.setM_strVarName("#FORM_ONSAVE");
			else{
				objWDListenerInfo.setM_strVarName(listenerInfo.getAttributeValue("name"));	    			
				objWDListenerInfo.setM_strVarType(listenerInfo.getAttributeValue("varType"));
			}
			// Keys are upper-cased, so listeners whose names differ only by case overwrite each
			// other, and a later duplicate replaces an earlier one.
			m_objWDVariantFormInfo.getM_hmWDListeners().put(objWDListenerInfo.getM_strVarName().toUpperCase(), objWDListenerInfo);
		}
	}
	// The result goes onto the wdmodel field, while the form type is set on the model parameter's
	// form; both need to refer to the same model for callers to see one consistent state.
	wdmodel.setM_objVariantFormInfo(m_objWDVariantFormInfo);
}

    public void parsePickListXML(WDPicklistInfo objWDPicklistInfo, String sPickListXML){
		try{    			
			// The picklist definition is stored URL-encoded inside an attribute, so it is decoded
			// before parsing; for example "%3CPickList%3E" becomes "<PickList>".
			sPickListXML = URLDecoder.decode(sPickListXML, "UTF-8");	    		
			// parser with DOCTYPE declarations disabled, so no external entities are resolved
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			parserFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Builder builder = new Builder(parserFactory.newSAXParser().getXMLReader());
			Document doc = null;	    		
			doc = builder.build(new StringReader(sPickListXML));	    		
			Element pickListDefElement = doc.getRootElement();
			objWDPicklistInfo.setM_strSelection(pickListDefElement.getFirstChildElement("Selection").getValue());
			objWDPicklistInfo.setM_strDataType(getDataType(pickListDefElement.getFirstChildElement("DataType").getValue()));
			// "D" comes from getDataType for a Dynamic list, which keeps only the query text in
			// Data/Value; a Static list, or an unknown type that maps to "", keeps each Data
			// child's text as a list value.
			if(objWDPicklistInfo.getM_strDataType().equalsIgnoreCase("D")){
				Element dataElement = pickListDefElement.getFirstChildElement("Data");
				objWDPicklistInfo.setM_strQueryString(dataElement.getFirstChildElement("Value").getValue());
			}
			else{
				Element dataElement = pickListDefElement.getFirstChildElement("Data");
				Elements valueElements = dataElement.getChildElements();	    				
				Element valueElement = null;	    				
				for(int index=0;index<valueElements.size();index++){
					valueElement = valueElements.get(index);	    					
					// Values are appended to the existing list, so parsing into the same info
					// object twice duplicates its entries.
					objWDPicklistInfo.getM_arrValuesList().add(valueElement.getValue());
				}
			}
		}
		catch (Exception e) {
			WDUtility.printErr("[WorkItemFactory : parsePickListXML : Exception]"+e, this.getCabinetName());
		}
	}

    /**
     * Maps the case-insensitive type names Static and Dynamic to "S" and "D"; any other value maps
     * to "", and a null argument throws.
     */
    public String getDataType(String dataType){
		if(dataType.equalsIgnoreCase("Static")){
			return "S";
		}else if(dataType.equalsIgnoreCase("Dynamic")){
			return "D";
		}
		return "";
	}
}
