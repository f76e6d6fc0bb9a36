/*
 * Saves a workitem form posted by an AJAX call and answers with a JSON array holding "success".
 * handleRequest loads the WorkdeskModel, then either adds or marks for deletion a row of an
 * unbounded complex array attribute, or copies the posted values into the model through
 * handleDummySaveRequest and, unless dummysave is y, sends them to the server through
 * handleServerSaveRequest. Values arrive as request parameters, as a URL-encoded ngParam string,
 * or as XML from an NG or custom form, and the fill and update methods walk the nested attribute
 * maps recursively, setting the modified flag to Y on what changed. handleServerSaveRequest turns
 * the flagged data into XML, calls the external-data and set-attributes APIs, and after a
 * successful call resets the flags so the next save sends only new changes. Each row added through
 * the CA action gets a marker attribute under the key <INS_ORDER_ID>, whose insertion order id and
 * status track it as new, saved or deleted.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WorkItemFactory;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WiAttribHashMap;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.ToDoList;
import com.garlevel.mvcbeans.model.wfobjects.WFActions;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.mvcbeans.model.wfobjects.WorkFlowException;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplateInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFAttribParser;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Nodes;
import nu.xom.ParsingException;

import org.xml.sax.XMLReader;

/**
* This handler is called for saving a workitem form. It returns the status in JSON.
* 
*/
public class SaveFormHandler extends WDBaseBean implements AjaxHandler {

	// true while no element of the current array has been written
	private boolean isEmptyArr=true;

	/**
	* Handles the request(ajax request) and return the status.
	* 
	* @param req HTTPRequest object
	* @param response HTTPResponse object
	*/
	public void handleRequest(HttpServletRequest req,
			HttpServletResponse response) {

		// get request parameters
		String pid = req.getParameter("pid");
		String dummysave = req.getParameter("dummysave");

		JSONObject obj = new JSONObject(); 
		JSONObject elementobj = new JSONObject(); // JSON object
		JSONArray objArray = new JSONArray(); // JSON array holding the response status
		

		// If dummysave is empty or null then it is save to server request
		if (dummysave == null || dummysave.equalsIgnoreCase("")) {
			// Normalising null to the empty string lets the equalsIgnoreCase test below run
			// without a null check. An empty or absent value therefore means a save that also goes
			// to the server.
			dummysave = "";

		}
		
		/* savetoServer is a boolean variable to determine the save request type. If it is false it will save to memory, 
		and if it is true, it will save to server.
		*/
		boolean savetoServer = !dummysave.equalsIgnoreCase("y"); 

		// wid and taskid, together with pid, select the WorkdeskModel. refreshCase reuses the same
		// three values when the server answers with sub error code 975.
		String wid = req.getParameter("wid");
		String taskid = req.getParameter("taskid");
		// Action chooses between the complex-array editing path (CA) and the normal save path. Any
		// other value, or none at all, takes the save path.
		String action=req.getParameter("Action");
		WorkdeskModel wdmodel = null;

		objArray.toString(); 

		// If the model cannot be obtained, an error response is committed and the method returns,
		// so no success array is written.
		try {
			/* Get the workdeskmodel object from HandlerHelper class getWorkdeskModel method according to process Id,
			 work item id and taskid.
			Workdesk model object contains all the attributes, ToDo list, Queue item for the process.
			*/
			wdmodel = HandlerHelper.getWorkdeskModel(pid, wid, taskid);
		}
		catch (WFException ex) {

			/*If exception occurs while initializing the WorkDesk model, 
			then it commits exception responses*/

			HandlerHelper.commitResponse(response, ex.getMainCode(), ex
					.getSubErrorCode());
			return;

		}
		// CA: add to or delete from a complex array attribute
		if("CA".equals(action))
		{
			// Opr selects Add or Delete. Any other value leaves the model unchanged, yet the
			// success array is still written below.
			String Opr=req.getParameter("Opr");
			// ComplexParentId names the array attribute to change. Rows of nested arrays are
			// addressed by adding a -n suffix for each level, as addInComplexArray builds them.
			String complexParentId=req.getParameter("ComplexParentId");
			WiAttribHashMap attriMap=wdmodel.getAttributeMap();
			// Add appends a row copied from the template map at index 0 of the array and gives it
			// a fresh marker. Nothing is sent to the server on this path.
			if("Add".equals(Opr))
			{
				addInComplexArray(complexParentId,attriMap,null,null);
			}
			else if("Delete".equals(Opr))
			{
				// Index is used directly as a position in the attribute's ArrayList. Position 0
				// holds the template map, so the first real row is 1. An absent or empty Index
				// leaves the model unchanged.
				String index=req.getParameter("Index");
				if(index!=null && index.length()>0)
				deleteFromComplexArray(complexParentId,Integer.parseInt(index),attriMap,null,null);
			}
		}
		else
		{
			// The model is filled from the request before anything else, so the server save that
			// follows sends what the user has just posted.
			handleDummySaveRequest(req, wdmodel, response, elementobj, savetoServer);

			if (savetoServer) {

				try {
					
					// A null strComplete with an empty audit status and comment makes this an
					// ordinary save. The set-attributes call is made only when the generated
					// attribute or task XML is non-empty.
					handleServerSaveRequest(wdmodel, null, "", "", req);

				}
				catch (WFException ex) {

					/* If the save failed with sub error code 975, refresh the case. */
					if (ex.getSubErrorCode().equalsIgnoreCase("975")) {

						// refreshCase reloads the model and the view. Its own failures are
						// swallowed, so the error response below is committed either way.
						refreshCase(pid, wid, taskid, wdmodel);

					}

					// commitResponseEx sends the server's error codes to the client in place of
					// the success array.
					HandlerHelper.commitResponseEx(response, ex);
					return;

				}
				catch (Exception ex) {

					// Any other failure ends the request without writing a response body.
					return;
				}

			}

		}
		
		// This point is reached after a CA edit, after a memory-only save, or after a server save
		// that succeeded. Each of these paths ends with the same one-element array.
		try {

			objArray.add("success"); // success string returned to client

			/* Write the response(JSON array containing the Save
			status(as string)) using the getWriter() method of the response
			object(which is HttpServletResponse object).
			*/
			response.getWriter().write(objArray.toString());

			// mark the response as complete.
			this.getFacesContext().responseComplete();

		}
		catch (IOException ex) {

			// A failed write is only logged. Because the write throws first, responseComplete is
			// not called in that case.
			WDUtility.printErr(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Searches attriMap depth-first for the editable unbounded complex attribute whose
	 * row-qualified name equals complexParentId, ignoring case, and appends one new row to it.
	 * Call it with null parentId and strReplace at the top level. Recursive calls pass the array's
	 * own name and the qualified name of the row they descend into. The call that finds the match
	 * returns at once.
	 */
	public void addInComplexArray(String complexParentId,WiAttribHashMap attriMap,String parentId,String strReplace)
	{
		
		Set attribNameSet = attriMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();
		String attribName="";
		while (attributeIterator.hasNext()) 
		{
			WorkdeskAttribute attribute = (WorkdeskAttribute) attriMap
					.get(attributeIterator.next());
			if (!attribute.isSysVariable() && !attribute.isreadOnly()) 
			{
				if (attribute.getVarType().equalsIgnoreCase(
					WFConstants.NG_VAR_COMPLEX)
				&& attribute.getUnbounded().equalsIgnoreCase(
					"Y")) 
				{
					
					// Index 0 of an unbounded complex array holds the template map that new rows
					// are copied from. Real rows start at index 1.
					ArrayList attriArray = (ArrayList) attribute.getAttribValue();
					WiAttribHashMap attriSubMap = (WiAttribHashMap) attriArray.get(0);
					attribName= (String) attribute.getName();
					// At the top level both names default to this attribute's name, so the
					// replaceFirst below leaves the name unchanged.
					if(parentId==null)
						parentId=attribName;
					if(strReplace==null)
						strReplace=parentId;
				// replaceFirst swaps the array-name prefix for the row-qualified one, and it
				// treats parentId as a regular expression. Example: a nested array whose name
				// begins with Order, reached through row index 1 of Order, has that prefix
				// replaced by Order-0.
				attribName = attribName.replaceFirst(parentId, strReplace);
					if(complexParentId.equalsIgnoreCase(attribName))
					{
						WiAttribHashMap toMap=new WiAttribHashMap();
						// The new row gets fresh attribute objects built from the template's
						// values, so editing the new row never changes the template.
						copyWIAttributeMap(attriSubMap, toMap);
						attriArray.add(toMap);
						// The marker goes under the fixed key <INS_ORDER_ID>. fillComplexArray,
						// deleteFromComplexArray and genAttributeXml look it up under that key in
						// each row map.
						WorkdeskAttribute insOrderIdAttrib=getIOIWdeskAttrib();
						toMap.put("<INS_ORDER_ID>", insOrderIdAttrib);
						return;
					}
					else
					{
						// There is no match at this level, so each existing row is searched. The
						// row at index i is named with the suffix -(i-1); for example, index 3 is
						// searched as name-2.
						for(int i=1;i<attriArray.size();i++)
						{
							attriSubMap = (WiAttribHashMap) attriArray.get(i);
							addInComplexArray(complexParentId, attriSubMap,attribute.getName() , attribName+"-"+(i-1));
						}
					}
				}
			}
		}
	
	}
	/**
	 * Finds the array the same way addInComplexArray does, and marks the row at index as deleted
	 * instead of removing it. A row never saved to the server (insertion order id 0) is set to
	 * AOC_ADD_DELETE and not modified, so nothing about it is sent. A saved row gets its id
	 * negated, status AOC_DELETE and modified Y.
	 */
	public void deleteFromComplexArray(String complexParentId,int index,WiAttribHashMap attriMap,String parentId,String strReplace)
	{
		
		Set attribNameSet = attriMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();
		String attribName="";
		while (attributeIterator.hasNext()) 
		{
			WorkdeskAttribute attribute = (WorkdeskAttribute) attriMap
					.get(attributeIterator.next());
			if (!attribute.isSysVariable() && !attribute.isreadOnly()) 
			{
				if (attribute.getVarType().equalsIgnoreCase(
					WFConstants.NG_VAR_COMPLEX)
				&& attribute.getUnbounded().equalsIgnoreCase(
					"Y")) 
				{
					
					ArrayList attriArray = (ArrayList) attribute.getAttribValue();
					WiAttribHashMap attriSubMap = (WiAttribHashMap) attriArray.get(0);
					attribName= (String) attribute.getName();
					if(parentId==null)
						parentId=attribName;
					if(strReplace==null)
						strReplace=parentId;
				attribName = attribName.replaceFirst(parentId, strReplace);
					if(complexParentId.equalsIgnoreCase(attribName))
					{
						// The row map must hold an <INS_ORDER_ID> marker. The index is the raw
						// list position, with the template at 0.
						attriSubMap=(WiAttribHashMap) attriArray.get(index);
						WorkdeskAttribute insOrderIdAttrib=(WorkdeskAttribute) attriSubMap.get("<INS_ORDER_ID>");
						int insertionOrderId= insOrderIdAttrib.getInsertionOrderId();
						if(insertionOrderId==0)
						{
							// Status AOC_ADD_DELETE also makes the non-NG branch of
							// fillComplexArray stop taking values for this row.
							insOrderIdAttrib.setStatus(WFConstants.AOC_ADD_DELETE);
							insOrderIdAttrib.setModifiedFlag("N");
						}
						else
						{
							// Negating keeps the server's id while recording the deletion: id 7
							// becomes -7. genAttributeXml sends that value alone for the row, and
							// in the NG form path setattributeFlag later drops rows with a
							// negative id from the array.
							insertionOrderId=-insertionOrderId;
							insOrderIdAttrib.setInsertionOrderId(insertionOrderId);
							insOrderIdAttrib.setStatus(WFConstants.AOC_DELETE);
							insOrderIdAttrib.setModifiedFlag("Y");
						}
						return;
					}
					else
					{
						for(int i=1;i<attriArray.size();i++)
						{
							attriSubMap = (WiAttribHashMap) attriArray.get(i);
							deleteFromComplexArray(complexParentId, index, attriSubMap,attribute.getName() , attribName+"-"+(i-1));
						}
					}
				}
			}
		}
	
	}
	/**
	 * Builds the marker for a newly added row. Insertion order id 0 marks it as not yet known to
	 * the server. Status AOC_ADD and modified Y make genAttributeXml send the row's
	 * InsertionOrderId and a HashId with its first modified field.
	 */
	public static WorkdeskAttribute getIOIWdeskAttrib() 
	{
		
		WorkdeskAttribute attribute = new WorkdeskAttribute("", "321", "0", "N",
				"","","","", "");
		attribute.setInsertionOrderId(0);
		attribute.setStatus(WFConstants.AOC_ADD);
		attribute.setModifiedFlag("Y");
		return attribute;

	}

	/**
	* Refreshes Workdesk view for failed save requests.
	* 
	* @param pid Process instance Id of the Work Item to be loaded.
	* @param wid Work item Id of the workitem to be loaded.
	* @param taskid Task Id of the Task presently open in the view.
	* @param wdmodel Workdesk model of the current view.
	*/
	public void refreshCase(String pid, String wid, String taskid,
			WorkdeskModel wdmodel) {

		// Rebuilds the model with a new WorkItemFactory, passing the current sub task id, task
		// name and activity type so the same task stays open, and then reloads the view frames.
		// Failures in either step are ignored.
		try {
			// Reload the case.
			WorkItemFactory workItemCallBroker = new WorkItemFactory();
			workItemCallBroker.createWorkItemModel(pid, wid, "-1", "",
					wdmodel, null, null, null, null, null, taskid, wdmodel
							.getWorkitem().getSubTaskId(), wdmodel.getWorkitem()
							.getTaskName(), wdmodel.getWorkitem()
							.getActivityType());

			// Reload the top and bottom frames...
			HandlerHelper.ReloadWorkdeskView(pid, wid, taskid);

		}
		catch (WFException excex) {
		}
		catch (Exception ex) {
		}

	}

	/**
	* Creates a XOM builder whose parser does not resolve external entities or DTDs.
	*/
	private static Builder createSafeBuilder() {
		// Each setFeature call can throw if the parser does not support that feature. The catch
		// then logs the error and returns a Builder with XOM's default parser settings.
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// With external general and parameter entities turned off and external DTD loading
			// disabled, the parser does not read other resources that the XML names.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			return new Builder(reader);
		}
		catch (Exception ex) {
			WDUtility.printErr(ex.getMessage(), ex);
			return new Builder();
		}
	}

	/**
	* Fills the workdesk model and external data objects with the new data 
	* from client form.
	* 
	* @param req Http request object.
	* @param wdmodel Workdesk model of the current view.
	* @param flag Json Object.
	*/
	public void handleDummySaveRequest(HttpServletRequest req,
			WorkdeskModel wdmodel, HttpServletResponse response, JSONObject flag,
			boolean bServerSave) {
		
		// The user's date format is read once and handed to every local-to-database date
		// conversion below.
		String strDateFormat = getDateFormat();
		
		// Save todos...
		LinkedHashMap toDoMap = wdmodel.getToDoMap();
		Set toDoNameList = toDoMap.keySet();
		Iterator toDoIterator = toDoNameList.iterator();
		while (toDoIterator.hasNext()) 
		{
			ToDoList todoListItem = (ToDoList) toDoMap.get(toDoIterator.next());
			if (req.getParameter("wdesk:todo" + todoListItem.getToDoIndex()) != null) 
			{
				String value = req.getParameter("wdesk:todo"
						+ todoListItem.getToDoIndex());
				if (!value.equals(todoListItem.getCurrentValue())) 
				{
					todoListItem.setModifiedFlag("Y");
					todoListItem.setCurrentValue(value);
				}
			}
		}

		// Save Attributes...	
		WiAttribHashMap attribMap = wdmodel.getAttributeMap();

		// customParam carries the whole form as XML and is used only for forms of type CUSTOMFORM.
		// A parse failure leaves document null, so the update is skipped.
		String strCustomParam = req.getParameter("customParam");
		if (strCustomParam != null && !strCustomParam.trim().equals("")&& wdmodel.getWfForm().getFormType().equalsIgnoreCase(
				"CUSTOMFORM")) 
		{

			Builder builder = createSafeBuilder();
			Document document = null;
			try {
				// A parse error is logged and an I/O error is ignored. Either one leaves document
				// null.
				document = builder.build(new StringReader(strCustomParam));

			}
			catch (IOException ex) {

			}
			catch (ParsingException ex) {

				WDUtility.printErr(ex.getMessage(), ex); // possible cause :
															// document structure
															// problem
			}
			if (document != null) {
				Element element = document.getRootElement();
				// updateNGAttribute matches the root's child elements to attributes by simple name
				// and recurses into complex ones.
				updateNGAttribute(attribMap, element, wdmodel, strDateFormat,
						bServerSave);

			}

		}

		String isApplet = "Y";
		// isApplet comes from the cabinet configuration and defaults to Y. It gates both the NG
		// form attribute path here and the NG task form path further down.
		isApplet = WDCabinetList.getConfValue(getCabinetName(),
				"isApplet", "Y");
		
		// NG forms with isApplet Y read the form's XML, and an all-device NG form skips attribute
		// filling here entirely. Any other form type, or an isApplet value other than Y, reads
		// values from ngParam or from individual request parameters.
		if (wdmodel.getWfForm().getFormType()
				.equalsIgnoreCase("NGFORM")
				&& isApplet.equalsIgnoreCase("Y")) {

				
			if (!wdmodel.getWfForm().isAllDeviceForm()) {
				Builder builder = createSafeBuilder();
				Document document = null;

				String strFromOpt = req.getParameter("fromOpt");

				String attributes = "";

				try {

					// A default NG form posts its XML in ngParam. Otherwise the XML is taken from
					// the model's form viewer. For broadcast and collab forms the raw XML is also
					// kept on the model.
					if (wdmodel.isM_bDefaultNGForm()) {
						// this will be called in case of Default NG Form
						attributes = req.getParameter("ngParam");

						if ((strFromOpt != null)
								&& (strFromOpt
										.equalsIgnoreCase("broadCastForm") || strFromOpt
										.equalsIgnoreCase("collabForm"))) {
							// for broadcast and collab forms

							wdmodel.setStrModifiedAttribData(attributes);

						}
					}
					else {

						// this will be called in case of Desktop parameter or
						// NG Form
						attributes = wdmodel.getM_objFormViewer().getValue();

						if ((strFromOpt != null)
								&& (strFromOpt
										.equalsIgnoreCase("broadCastForm") || strFromOpt
										.equalsIgnoreCase("collabForm"))) {
							// for broadcast and collab forms
							wdmodel.setStrModifiedAttribData(attributes);

						}

					}
					// A null XML string leaves document null, so no attribute is touched.
					if (attributes != null) {

						document = builder.build(new StringReader(attributes));

					}

				}
				catch (IOException ex) {
				}
				catch (ParsingException ex) {

					WDUtility.printErr(ex.getMessage(), ex); // possible cause :
																// document structure
																// problem
				}
				catch (Exception e) {

				}
				if (document != null) {

					Element element = document.getRootElement();

					updateNGAttribute(attribMap, element, wdmodel,
							strDateFormat, bServerSave);

				}
			}
		}
		else {

			LinkedHashMap ngParamAttributeMap = null;
			// In this branch ngParam is a URL-encoded query string, unlike the XML it carries in
			// the NG form branch above.
			String param = req.getParameter("ngParam"); // get URLString From
			// JS

			if (param != null && !param.equals("")
					&& !param.equalsIgnoreCase("null")) {
				ngParamAttributeMap = new LinkedHashMap();
				// Each pair is split at its first equals sign, and both halves are URL-decoded as
				// UTF-8. Only names that contain wdesk: are kept. Example: wdesk%3AQty=5&x=1
				// yields one entry, wdesk:Qty mapped to 5.
				String[] paramArray = param.split("&");

				for (int count = 0; count < paramArray.length; count++) {
					String val = paramArray[count];

					String paramName = val
							.substring(0, val.indexOf("="));
					// A pair that starts with an equals sign has an empty name and is skipped.
					if (!paramName.equals("")) {

						String value = val.substring(val
								.indexOf("=") + 1, val.length());
						try {
							paramName = URLDecoder.decode(paramName, "UTF-8");
							value = URLDecoder.decode(value, "UTF-8");

							if (paramName.indexOf("wdesk:") != -1) {

								ngParamAttributeMap.put(paramName, value);
							}

						}
						catch (UnsupportedEncodingException ex) {
							WDUtility.printErr(ex.getMessage(), ex);
						}
					}
				}

				// When ngParam is not empty it replaces the per-parameter path. fillStructure
				// reads the same wdesk: names directly from the request.
				fillStructureFromNGParam(ngParamAttributeMap, attribMap,
						wdmodel, strDateFormat, null);
			}
			else {
				fillStructure(req, attribMap, wdmodel, strDateFormat, null);
			}
		}

		// extParam holds an Attributes list of Name and Value pairs. It is applied after the form
		// values, so it overrides them for the same attribute.
		String strExtParam = req.getParameter("extParam");
		WFXmlList xmlList = null;
		// The response wrapper is created even when extParam is absent. It is read only when
		// extParam has content.
		WFXmlResponse xmlListTemp = new WFXmlResponse("");
		xmlListTemp.setXmlString(strExtParam);

		if (strExtParam != null && !strExtParam.trim().equals("")) {

			xmlList = xmlListTemp.createList("Attributes", "Attribute");
			xmlList.reInitialize(true);

			// reInitialize, hasMoreElements and skip walk the Attribute entries in order. skip
			// moves to the next entry at the end of each pass.
			while (xmlList.hasMoreElements(true)) {
				String strVarName = xmlList.getVal("Name"); // get name of
				// attribute
				if (attribMap.containsKey(strVarName) || attribMap.containsKey(strVarName.toUpperCase())) {

					// The exact name is preferred, and the upper-case name is the fallback key, so
					// either spelling in the list finds the attribute.
					String strKey = attribMap.containsKey(strVarName) ? strVarName : strVarName.toUpperCase();
					WorkdeskAttribute wdAttr = (WorkdeskAttribute) attribMap
							.get(strKey);

					// compare current value of attribute with that of external list
					if (!xmlList.getVal("Value").equals(wdAttr.getORGValue())) {
						wdAttr.setValue(xmlList.getVal("Value"));
						wdAttr.setModifiedFlag("Y");
						attribMap.put(strKey, wdAttr);

					}

				}

				xmlList.skip(true);
			}

		}

		// Save Task Variables...
		
		if (wdmodel.getWorkitem().getTaskId() != null
				&& !wdmodel.getWorkitem().getTaskId().isEmpty()
				&& wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo() != null
				&& !wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo().isEmpty()
				&& wdmodel.getM_objTaskInfo().getM_strFormType().equalsIgnoreCase(
					"HTMLFORM")) {

			// Task variables are read only when a task is open, its template list is non-empty and
			// the task form is HTMLFORM. Template i posts its value as wdesk:tview:i:control, for
			// example wdesk:tview:2:combo.
			List<WDTaskTemplateInfo> taskTemplateArr = wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo();
			WDTaskTemplateInfo tempInfo = null;
			String controlId = "";

			for (int i = 0; i < taskTemplateArr.size(); i++) {
				tempInfo = (WDTaskTemplateInfo) taskTemplateArr.get(i);
				if (!tempInfo.isM_boolIsReadOnly()) {
					// For a date in a text box, the hidden field hidText is read first. An empty
					// hidText falls back to the visible text field.
					if(tempInfo.getM_strFieldType().equalsIgnoreCase("8") && tempInfo.getM_strControlType().equalsIgnoreCase(
									"1")){ // 8-->date type // 1-->textbox
						controlId = "hidText";
						String value = req.getParameter("wdesk:tview:"+
								i + ":"+ controlId);
						if( "".equals(value) ){
							controlId = "text";
						}
					}
					else if (tempInfo.getM_strControlType()
							.equalsIgnoreCase("1")) { // 1-->textbox
						controlId = "text";
					}
					else if (tempInfo.getM_strControlType()
							.equalsIgnoreCase("2")) { // 2-->textarea
						controlId = "textarea";
					}
					else if (tempInfo.getM_strControlType()
							.equalsIgnoreCase("3")) { // 3-->combo
						controlId = "combo";
					}

					// A template without a posted value keeps its state. A changed value is stored
					// as the field input, with dates converted using the user's date format.
					if(	req.getParameter("wdesk:tview:"+ i + ":"+ controlId)!=null){
						String value = req.getParameter("wdesk:tview"+
								":" + i + ":" + controlId);

						if (!value.equals(tempInfo.getValue())) {

							tempInfo.setM_strModified("Y");
							if(tempInfo.getM_strFieldType().equalsIgnoreCase("8"))
								tempInfo.setM_strFieldInput(WDUtility.dateLocaltoDb(value.trim(), strDateFormat, "/"));
							else
								tempInfo.setM_strFieldInput(value);
						}
					}
				}
			}
		}
		else if (wdmodel.getWorkitem().getTaskId() != null
				&& !wdmodel.getWorkitem().getTaskId().isEmpty()
				&& wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo() != null
				&& !wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo()
						.isEmpty()
				&& wdmodel.getM_objTaskInfo().getM_strFormType()
						.equalsIgnoreCase("NGFORM")
				&& isApplet.equalsIgnoreCase("Y")) {
			// An NG task form follows the same pattern as the NG form above. It uses taskngParam
			// or the task form viewer, and keeps the raw XML on the task info for broadcast and
			// collab forms.
			Builder builder = createSafeBuilder();
			Document document = null;

			String strFromOpt = req.getParameter("fromOpt");
			String attributes = "";
			try {
				if (wdmodel.isM_bDefaultNGForm()) {
					// this will be called in case of Default NG Form
					attributes = req.getParameter("taskngParam");

					if ((strFromOpt != null)
							&& (strFromOpt
									.equalsIgnoreCase("broadCastForm") || strFromOpt
									.equalsIgnoreCase("collabForm"))) {
						// for broadcast and collab forms

						wdmodel.getM_objTaskInfo().setStrModifiedAttribData(
								attributes);

					}
				}
				else {

					// this will be called in case of Desktop parameter or
					// NG Form
					attributes = wdmodel.getM_objTaskFormViewer().getValue();

					if ((strFromOpt != null)
							&& (strFromOpt
									.equalsIgnoreCase("broadCastForm") || strFromOpt
									.equalsIgnoreCase("collabForm"))) {
						// for broadcast and collab forms
						wdmodel.getM_objTaskInfo().setStrModifiedAttribData(
								attributes);

					}

				}
				if (attributes != null) {

					document = builder.build(new StringReader(attributes));

				}

			}
			catch (IOException ex) {
				WDUtility.printErr(ex.getMessage(), ex);
			}
			catch (ParsingException ex) {

				WDUtility.printErr(ex.getMessage(), ex); // possible cause :
															// document structure
															// problem
			}
			catch (Exception e) {

			}
			if (document != null) {

				Element element = document.getRootElement();
				// Only the task template list is updated here. The workitem attributes were
				// handled earlier.
				updateTaskNGAttribute(element, wdmodel.getM_objTaskInfo()
						.getM_arrTaskTemplateInfo());
			}

		}

	}

	/**
	* Saves the current attribute and external data values to the server.
	* 
	* @param wdmodel Workdesk model of the current view.
	* @param strComplete Completion flag passed to the set attributes call;
	* I or D force the call even when nothing was modified.
	* @param strAuditStatus Audit status of the workitem.
	* @param strComment Comment to be added as audit trail
	* @param req HTTP request object
	* @return Response of the set attributes call, empty if no call was made.
	* @throws WFException
	* @throws Exception
	*/
	public String handleServerSaveRequest(WorkdeskModel wdmodel,
			String strComplete, String strAuditStatus, String strComment,HttpServletRequest req)
			throws WFException, Exception {

		int extDataMainCode = 0;
		int nSubCode = 0;
		String strErrorMessage = "";
		String strExternalDataXml = "";
		String strDateFormat = "";

		WiAttribHashMap attribMap = wdmodel.getAttributeMap();

		// This iterator is created here but used only after the attribute XML is built, to add
		// modified system variables.
		Set attribNameSet = attribMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();
		WorkdeskAttribute attribute = null;
		WFXmlResponse externalDataXml = null;

		strDateFormat = getDateFormat();

		// Saving the External data (Exceptions and Todolist and Documents)

		StringBuilder strExceptionXml = new StringBuilder("");
		StringBuilder strToDoListXml = new StringBuilder("");
		StringBuilder strTaskTemplateXml = new StringBuilder("");
		String strDocTypesXml = "";
		StringBuilder strActionDataXml = new StringBuilder("");

		StringBuilder attributeInputXml = new StringBuilder("");
		StringBuilder strAttributeXml = new StringBuilder("");

		WFXmlResponse attributeDataXml = null;

		int setAttMainCode = 0;
		boolean enableDataSecurity = false;
		// enableDataSecurity is passed to the set-attributes call. When it is on, that call's
		// input and response are logged through writeLog.
		if ("Y"
				.equals(this.getWDSession().getM_strEnableDataSecurity()))
			enableDataSecurity = true;

		// Save Doc Types

		ArrayList documentList = wdmodel.getDocumentList();
		WFDocument doc = null;

		Iterator docIterator = documentList.iterator();
		while (docIterator.hasNext()) {
			doc = (WFDocument) docIterator.next();
		}

		// Save to doList
		ToDoList todoListItem = null;
		LinkedHashMap toDoMap = wdmodel.getToDoMap();
		Set toDoNameList = toDoMap.keySet();
		Iterator toDoIterator = toDoNameList.iterator();
		while (toDoIterator.hasNext()) {
			todoListItem = (ToDoList) toDoMap.get(toDoIterator.next());
			if (todoListItem.getModifiedFlag().equalsIgnoreCase(
					"Y")) {
				strToDoListXml.append(todoListItem.getSaveXML());
			}
		}

		// save Task template
		WDTaskTemplateInfo tempInfo = null;
		List<WDTaskTemplateInfo> taskTemplateArr = null;
		// Task variables flagged Y are collected now but sent only with the set-attributes call.
		// getSaveXML is told whether the task form is an NG form.
		if (wdmodel.getWorkitem().getTaskId() != null
				&& !wdmodel.getWorkitem().getTaskId().isEmpty()
				&& !wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo().isEmpty()) {

			taskTemplateArr = wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo();

			for (int i = 0; i < taskTemplateArr.size(); i++) {
				tempInfo = (WDTaskTemplateInfo) taskTemplateArr.get(i);
				if (tempInfo.getM_strModified().equalsIgnoreCase("Y")) {

					strTaskTemplateXml.append(tempInfo.getSaveXML(wdmodel
							.getM_objTaskInfo().isIsNGForm()));
				}

			}
		}

		// Save Exception List

		WorkFlowException workFlowException = null;

		LinkedHashMap exceptionMap = wdmodel.getExceptionMap();
		Set exceptionNameSet = exceptionMap.keySet();
		Iterator exceptionIterator = exceptionNameSet.iterator();
		while (exceptionIterator.hasNext()) {

			workFlowException = (WorkFlowException) exceptionMap
					.get(exceptionIterator.next());
			if (workFlowException.getModifiedFlag().equalsIgnoreCase(
					"Y")) {
				strExceptionXml.append(workFlowException.getSaveXML());

			}
		}

		// Save Action Tag info
		ArrayList actionList = wdmodel.getActionList();
		WFActions wfAction = null;
		Iterator actionIterator = actionList.iterator();
		// Every action's XML is appended whatever its flag, so a non-empty action list alone
		// triggers the external-data call.
		while (actionIterator.hasNext()) {
			wfAction = (WFActions) actionIterator.next();
			strActionDataXml.append(wfAction.getSaveXML());
		}

		if (!(strExceptionXml.toString().equals(""))
				|| !(strToDoListXml.toString().equals(""))
				|| !(strActionDataXml.toString().equals(""))
				|| !(strDocTypesXml.toString().equals(""))) {

			// Connection details and the user session come from the cabinet and user info of the
			// current session. The route, stage, task, last modified time and activity type of the
			// workitem are sent with the data.
			strExternalDataXml = WDWorkitem.WFSetExternalData(this
					.getWDSession().getM_objCabinetInfo().getM_strServerIP(),
					Integer.parseInt(this.getWDSession()
							.getM_objCabinetInfo().getM_strServerPort()), 1,
					this.getWDSession().getM_objCabinetInfo()
							.getM_strCabinetName(), this.getWDSession()
							.getM_objUserInfo().getM_strSessionId(), this
							.getWDSession().getM_objUserInfo()
							.getM_strUserName(), this.getWDSession()
							.getM_objUserInfo().getM_strUserIndex()
							+ "", wdmodel.getWorkitem().getRouteId(), wdmodel
							.getWorkitem().getWorkStageID(), wdmodel
							.getWorkitem().getProcessInstanceId(), wdmodel
							.getWorkitem().getWorkitemID(), strExceptionXml
							.toString(), strToDoListXml.toString(),
					strActionDataXml.toString(), strDocTypesXml, wdmodel
							.getWorkitem().getTaskId(), wdmodel.getWorkitem()
							.getLastModifiedTime(), wdmodel.getWorkitem()
							.getActivityType());

			externalDataXml = new WFXmlResponse(strExternalDataXml);

			// MainCode 0 means success. Any other value, negative ones included, raises a
			// WFException built from the response.
			extDataMainCode = Integer.parseInt(externalDataXml
					.getVal("MainCode"));

			if (extDataMainCode != 0) {

				// For sub error code 975 the sub error code is passed where other failures pass
				// the Subject. handleRequest answers this code by refreshing the case.
				if (externalDataXml.getVal("SubErrorCode").equalsIgnoreCase(
						"975")) {

					throw new WFException(
							externalDataXml.getVal("MainCode"),
							externalDataXml.getVal("SubErrorCode"),
							externalDataXml.getVal("TypeOfError"),
							externalDataXml.getVal("SubErrorCode"),
							externalDataXml.getVal("Description"),
							"save_wi_bottom.jsp");
				}
				else {

					throw new WFException(
							externalDataXml.getVal("MainCode"),
							externalDataXml.getVal("SubErrorCode"),
							externalDataXml.getVal("TypeOfError"),
							externalDataXml.getVal("Subject"),
							externalDataXml.getVal("Description"),
							"save_wi_bottom.jsp");

				}

			}

			if (extDataMainCode == 0) {

				// The new LastModifiedTime has to be stored before the set-attributes call,
				// because that call sends it.
				wdmodel.getWorkitem().setLastModifiedTime(
						externalDataXml.getVal("LastModifiedTime"));
				// Here we are reinitializing the modified flag so that they are
				// not saved again
				// in the next save request.

				Iterator docSaveIterator = documentList.iterator();
				while (docSaveIterator.hasNext()) {
					doc = (WFDocument) docSaveIterator.next();
					if (doc.getModifiedFlag()
							.equalsIgnoreCase("Y")) {
						doc.setModifiedFlag("N");
					}

				}

				Iterator toDoSaveIterator = toDoNameList.iterator();

				while (toDoSaveIterator.hasNext()) {
					todoListItem = (ToDoList) toDoMap.get(toDoSaveIterator.next());
					if (todoListItem.getModifiedFlag().equalsIgnoreCase("Y")) {
						todoListItem.setModifiedFlag("N");
					}
				}

				Iterator exceptionSaveIterator = exceptionNameSet.iterator();
				while (exceptionSaveIterator.hasNext()) {
					workFlowException = (WorkFlowException) exceptionMap.get(exceptionSaveIterator.next());
					if (workFlowException.getModifiedFlag().equalsIgnoreCase(
							"Y")) {

						workFlowException.setModifiedFlagDeep("N");
					}
				}
			}
		}

		// Save Attributes...

		String ret = "true";

		// An optional hook class is loaded by name. If it exists, its savePreHook receives the
		// model and returns a string, and anything other than true (in any case) stops the save
		// with that string as the error description. A missing class or any reflection failure
		// counts as true.
		try {

			// optional custom pre-save hook

			Class custom = Class.forName("com.garlevel.omniflow.CustomClass");

			Object customInstance = custom.newInstance();

			if (customInstance != null) {

				Class[] args = new Class[1];

				Object[] parameters = new Object[1];

				args[0] = Class.forName("com.garlevel.mvcbeans.model.WorkdeskModel");

				parameters[0] = wdmodel;

				Method meth = custom.getMethod("savePreHook", args);

				ret = (String) meth.invoke(customInstance, parameters);

			}

		}
		catch (Exception e) {

			ret = "true";

		}
		if (!ret.equalsIgnoreCase("true")) {

			// This is thrown before any attribute is sent, although the external data above may
			// already have been saved.
			throw new WFException("", "", "", "", ret, "");

		}

		WFInputXml wfInputXml = new WFInputXml();

		// genAttributeXml fills root with the modified attributes. It records in hmAOC each new
		// array row it writes, keyed by the HashId that row was given. The result is then read
		// back through getVal on the Attributes tag, and that value is what is sent and extended
		// below.
		Element root = new Element("Attributes");
		HashMap hmAOC = new HashMap();
		
		attributeInputXml = new StringBuilder(genAttributeXml(attribMap, root,
				null, hmAOC, wdmodel));
		WFXmlResponse rootDataXml = new WFXmlResponse(attributeInputXml
				.toString());		
		attributeInputXml = new StringBuilder(rootDataXml
				.getVal("Attributes"));
		// genAttributeXml skips system variables. They are appended here through their own
		// getSaveXML when flagged Y.
		while (attributeIterator.hasNext()) {

			attribute = (WorkdeskAttribute) attribMap.get(attributeIterator
					.next());

			// for Wi specific Attributes

			if (attribute.isSysVariable()) {
				if (attribute.getModifiedFlag().equalsIgnoreCase(
						"Y")) {

					attributeInputXml.append(attribute.getSaveXML());

				}
			}
		}

		if (!(attributeInputXml == null
				|| attributeInputXml.toString().equalsIgnoreCase("null")
				|| (attributeInputXml.toString().equalsIgnoreCase("")))
				|| !(strTaskTemplateXml == null
						|| strTaskTemplateXml.toString().equalsIgnoreCase(
								"null") || (strTaskTemplateXml.toString()
						.equalsIgnoreCase("")))
				|| (strComplete != null
				&& (strComplete.equalsIgnoreCase("I") || strComplete
						.equalsIgnoreCase("D")))) {

			// The response text is appended to strAttributeXml, which is both parsed below and
			// returned to the caller.
			strAttributeXml
					.append(WDWorkitem
							.WFSetAttributes(
									this.getWDSession().getM_objCabinetInfo()
											.getM_strServerIP(),
									Integer
											.parseInt(this
													.getWDSession()
													.getM_objCabinetInfo()
													.getM_strServerPort()),
									1,
									this.getWDSession()
											.getM_objCabinetInfo()
											.getM_strCabinetName(),
									this.getWDSession().getM_objUserInfo()
											.getM_strSessionId(),
									wdmodel.getWorkitem()
											.getProcessInstanceId(),
									wdmodel.getWorkitem()
											.getWorkitemID(),
									"Y",
									attributeInputXml
											.toString(),
									strComplete,
									strAuditStatus,
									strComment,
									wdmodel.getWorkitem()
											.getWorkStageID(),
									wdmodel.getWorkitem().getTaskId(),
									wdmodel.getWorkitem()
											.getSubTaskId(),
									strTaskTemplateXml.toString(),
									wdmodel.getWorkitem().getRouteId(),
									wdmodel.getWorkitem()
											.getLastModifiedTime(),
									wdmodel.getWorkitem()
											.getActivityType(),
									enableDataSecurity, wfInputXml));
			
			if (enableDataSecurity) {
				WDUtility.writeLog(wfInputXml.toString(), strAttributeXml
						.toString(), this.getWDSession()
						.getM_objCabinetInfo().getM_strCabinetName(),
						wdmodel.getEncryptedDataList());
			}
			// The MainCode of the set-attributes response decides between throwing and finishing
			// the save.
			attributeDataXml = new WFXmlResponse(strAttributeXml.toString());
			setAttMainCode = Integer.parseInt(attributeDataXml
					.getVal("MainCode"));

			// A MainCode above 0 throws. Sub error codes 975 and 973 choose different subject
			// texts, and any other code uses the response's Subject. A negative MainCode neither
			// throws nor resets the flags.
			if (setAttMainCode > 0) {

				if (attributeDataXml.getVal("SubErrorCode").equalsIgnoreCase(
						"975")) {

					throw new WFException(
							attributeDataXml.getVal("MainCode"),
							attributeDataXml.getVal("SubErrorCode"),
							attributeDataXml.getVal("TypeOfError"),
							attributeDataXml.getVal("SubErrorCode"),
							attributeDataXml.getVal("Description"),
							"save_wi_bottom.jsp");

				}

				else if (attributeDataXml.getVal("SubErrorCode")
						.equalsIgnoreCase("973")) {

					throw new WFException(
							attributeDataXml.getVal("MainCode"),
							attributeDataXml.getVal("SubErrorCode"),
							attributeDataXml.getVal("TypeOfError"),
							attributeDataXml.getVal("Description"),
							attributeDataXml.getVal("Description"),
							"save_wi_bottom.jsp");
				}
				else {

					throw new WFException(
							attributeDataXml.getVal("MainCode"),
							attributeDataXml.getVal("SubErrorCode"),
							attributeDataXml.getVal("TypeOfError"),
							attributeDataXml.getVal("Subject"),
							attributeDataXml.getVal("Description"),
							"save_wi_bottom.jsp");

				}

			}

			if (setAttMainCode == 0) {

				// As with the external data, the new LastModifiedTime is kept for the next call.
				wdmodel.getWorkitem().setLastModifiedTime(
						attributeDataXml.getVal("LastModifiedTime"));
				
				// hmAOC is non-empty only when genAttributeXml wrote at least one new row with a
				// HashId.
				if(hmAOC.size() > 0)
					// store the returned insertion order ids of new complex array entries
					updateAOC(attributeDataXml,hmAOC);
				
				//If NG form value changed, then we have to update all array complex attribute
				//values also if AOC is used
				if(wdmodel.getWfForm().getFormType().equalsIgnoreCase("NGFORM")
						&& !wdmodel.isM_bDefaultNGForm()) {
					// getSession(false) does not create a session. If there is none, the AOC map
					// is not stored.
					HttpSession session = req.getSession(false);
					if (session != null) 
					{	
						// For a non-default NG form, the pairs of HashId and InsertionOrderId and
						// a save flag are placed in the session under AOCMAP and SaveFlag.
						session.setAttribute("AOCMAP", getAOCMap(attributeDataXml));
						session.setAttribute("SaveFlag", "Y");
					}						
				}
				// Flags are reset only after a successful call, so after a failed save they remain
				// set and the next save sends the same data again.
				setattributeFlag(attribMap, wdmodel);
			
				//for set flag in TaskMap.
			
				if (	wdmodel.getWorkitem().getTaskId() != null 
						&& !wdmodel.getWorkitem().getTaskId().isEmpty()
						&& !wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo().isEmpty()) {
					
					// taskTemplateArr was assigned above under the same task condition, so it is
					// not null here.
					setTaskTemplateFlag((ArrayList<WDTaskTemplateInfo>) taskTemplateArr);
				
				} 
			}
		} 
		
		hmAOC = null;
		// Returns the raw set-attributes response, or an empty string when no call was made.
		return strAttributeXml.toString();

	}
	
		
	/**
	* Updates the insertion order ids of the complex array entries.
	* 
	* @param attributeDataXml response of the set attributes call holding
	* InsertionOrderId and HashId pairs
	* @param hmAOC map of HashId to the workdesk attribute to be updated
	* 
	*/
	
	public void updateAOC(WFXmlResponse attributeDataXml,HashMap hmAOC)
	{
		//InsertionOrderIdValues/InsertionOrderIdValue tag is returned in the response
		WFXmlList xmlList = attributeDataXml.createList("InsertionOrderIdValues",
				"InsertionOrderIdValue");
		WorkdeskAttribute attribute=null;
		xmlList.reInitialize(true);
		
		// Each InsertionOrderIdValue pairs a HashId with the id the server gave that row. Example:
		// HashId 2 with InsertionOrderId 15 sets 15 on the marker of the second new row recorded
		// in this save. HashIds not in hmAOC are skipped.
		while (xmlList.hasMoreElements(true)) 
		{
			attribute= (WorkdeskAttribute)hmAOC.get(xmlList.getVal("HashId"));
			if(attribute != null)
				attribute.setInsertionOrderId(Integer.parseInt(xmlList.getVal("InsertionOrderId")));
			xmlList.skip(true);
		}		
	}
	
	/**
	* get the hash map which contains the value of insertion order id for a particular hash id
	* 
	* @param attributeDataXml response of the set attributes call holding
	* InsertionOrderId and HashId pairs
	* @return map of HashId to InsertionOrderId
	* 
	*/
	
	public HashMap getAOCMap(WFXmlResponse attributeDataXml)
	{
		// Unlike updateAOC, this keeps both values as strings and changes no attribute.
		// handleServerSaveRequest stores the map in the session.
		HashMap hmAOC = new HashMap();
		//InsertionOrderIdValues/InsertionOrderIdValue tag is returned in the response
		WFXmlList xmlList = attributeDataXml.createList("InsertionOrderIdValues",
				"InsertionOrderIdValue");
		xmlList.reInitialize(true);		
		while (xmlList.hasMoreElements(true)) 
		{
			hmAOC.put(xmlList.getVal("HashId"),xmlList.getVal("InsertionOrderId"));
			xmlList.skip(true);
		}
		return hmAOC;
	}
	

	/**
	* Fills attribute map with new values submitted from client.
	* 
	* @param req HTTP request object
	* @param attriMap Attribute map from workdeskmodel object.
	* @param wdmodel WorkdeskModel object
	* @param strDateFormat Date format according to user's locale.
	* @param wdeskAttri If not null, the parent complex attribute, which is
	* marked modified when a child value changes.
	*/
	public void fillStructure(HttpServletRequest req, WiAttribHashMap attriMap,
			WorkdeskModel wdmodel, String strDateFormat,
			WorkdeskAttribute wdeskAttri) {
		WorkdeskAttribute attribute = null;
		String strValue = "";
		ArrayList attribArray = null;
		WiAttribHashMap attribHashMap = null;
		// reqValue is the posted item count, read from -value, and rewCount is read from -count.
		// Both are reset for each unbounded simple attribute.
		int reqValue = 0;
		int rewCount = 0;
		Set attribNameSet = attriMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();
		String dbValue = "";
		// Each attribute is matched to the request parameter wdesk: followed by its name, with the
		// upper-case name tried when the exact one is absent. Read-only attributes are skipped,
		// and an attribute without a parameter keeps its value and flag.
		while (attributeIterator.hasNext()) {
			attribute = (WorkdeskAttribute) attriMap.get(attributeIterator
					.next());
			if (!attribute.isreadOnly()) {
				if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {

					if (req.getParameter("wdesk:" + attribute.getName()) == null
							&& req.getParameter("wdesk:"
									+ attribute.getName().toUpperCase()) == null) {
						continue;
					}

					strValue = req.getParameter("wdesk:"
							+ attribute.getName());
					if (strValue == null) {
						strValue = req.getParameter("wdesk:"
								+ attribute.getName().toUpperCase());
					}
					if (strValue != null) {
						// Only a value that differs from getValue is applied. wdeskAttri, the
						// enclosing complex attribute, is then flagged Y as well, even when the
						// date comparison below finds no change.
						if (!strValue.equals(attribute.getValue())) {

							if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_DATE)) {
								// For NG forms, date strings are compared only up to their first
								// dot, so fractional seconds alone are not a change. Example: an
								// original ending 10:15:00.000 against a posted value ending
								// 10:15:00 is no change.
								if (wdmodel.getWfForm().getFormType()
										.equalsIgnoreCase("NGFORM")) {
									dbValue = attribute.getORGValue();
									if (dbValue.indexOf(".") != -1) {
										dbValue = dbValue.substring(0, dbValue
												.indexOf("."));

									}
									if (strValue.indexOf(".") != -1) {
										if (!dbValue.equalsIgnoreCase(strValue
												.substring(0,
														strValue.indexOf(".")))) {
											attribute.setValue(strValue.trim());
											attribute
													.setModifiedFlag("Y");
										}

									}
									else {
										if (!dbValue
												.equalsIgnoreCase(strValue)) {
											attribute.setValue(strValue.trim());
											attribute
													.setModifiedFlag("Y");
										}

									}

								}
								else {
									// Other forms post dates without a time. A non-empty value
									// with no colon gets 00:00:00 appended before the comparison
									// and the local-to-database conversion.
									dbValue = attribute.getValue();
									if (!strValue.trim()
											.equalsIgnoreCase("")
											&& (strValue.indexOf(":") == -1)) {

										strValue += " 00:00:00";
									}

									if (!strValue.equalsIgnoreCase(dbValue)) {

										attribute.setValue(WDUtility
												.dateLocaltoDb(strValue
														.trim(), strDateFormat, "/"));
										attribute
												.setModifiedFlag("Y");

									}
								}

							}
							else {
								// NG form values are only trimmed. Other forms convert short dates
								// with the user's date format, and times and durations with their
								// own helpers.
								if (wdmodel.getWfForm().getFormType()
										.equalsIgnoreCase("NGFORM")) {
									attribute.setValue(strValue.trim());

								}
								else {

									if (attribute.getVarType()
											.equalsIgnoreCase(
													WFConstants.NG_VAR_SHORTDATE)) {

										attribute
												.setValue(WDUtility
														.shortdateLocaltoDb(
																strValue,
																strDateFormat, "/"));
									}
									else if (attribute.getVarType()
											.equalsIgnoreCase(
													WFConstants.NG_VAR_TIME)) {

										attribute.setValue(WDUtility
												.timeDb(strValue));
									}
									else if (attribute.getVarType()
											.equalsIgnoreCase(
													WFConstants.NG_VAR_DURATION)) {

										attribute.setValue(WDUtility
												.durationLocaltoDb(strValue));
									}

									else {
										attribute.setValue(strValue.trim());
									}
								}
								// Non-date attributes are flagged whenever the posted value
								// differs, including on NG forms.
								attribute
										.setModifiedFlag("Y");
							}
							if (wdeskAttri != null)
								wdeskAttri
										.setModifiedFlag("Y");
						}
					}

				}
				else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
					// An unbounded simple attribute posts its item count as -value, its items as
					// -0, -1 and so on, and a separate -count. Without a -value parameter the
					// attribute is left alone.
					if (req.getParameter("wdesk:" + attribute.getName()
							+ "-value") == null
							&& req.getParameter("wdesk:"
									+ attribute.getName().toUpperCase()
									+ "-value") == null) {
						continue;
					}
					attribArray = (ArrayList) attribute.getAttribValue();
					reqValue = 0;
					rewCount = 0;
					// A non-numeric -value or -count resets both counts to 0.
					try {
						if (req.getParameter("wdesk:" + attribute.getName()
								+ "-value") != null) {
							reqValue = Integer
									.parseInt(req.getParameter("wdesk:"
											+ attribute.getName()
											+ "-value"));
						}
						else if (req.getParameter("wdesk:"
								+ attribute.getName().toUpperCase()
								+ "-value") != null) {
							reqValue = Integer
									.parseInt(req.getParameter("wdesk:"
											+ attribute.getName().toUpperCase()
											+ "-value"));

						}
						if (req.getParameter("wdesk:" + attribute.getName()
								+ "-count") != null) {
							rewCount = Integer
									.parseInt(req.getParameter("wdesk:"
											+ attribute.getName()
											+ "-count"));
						}
						else if (req.getParameter("wdesk:"
								+ attribute.getName().toUpperCase()
								+ "-count") != null) {
							rewCount = Integer
									.parseInt(req.getParameter("wdesk:"
											+ attribute.getName().toUpperCase()
											+ "-count"));

						}
					}
					catch (NumberFormatException ex) {
						reqValue = 0;
						rewCount = 0;

					}
					// An attribute that is empty and stays empty is not rebuilt. It is flagged
					// only when -count is above 0.
					if (attribArray.size() == 0 && reqValue == 0) {
						if (rewCount > 0) {
							attribute
									.setModifiedFlag("Y");
						}
						else {
							attribute
									.setModifiedFlag("N");
						}
						continue;
					}

					// Otherwise the list is rebuilt from scratch and flagged, even if the items
					// did not change. Example: -value 3 with items a, an empty string and c gives
					// the list a, c, because empty items are dropped.
					attribArray.clear();
					attribute.setModifiedFlag("Y");
					if (wdeskAttri != null)
						wdeskAttri.setModifiedFlag("Y");
					for (int i = 0; i < reqValue; i++) {
						strValue = req.getParameter("wdesk:"
								+ attribute.getName() + "-" + i);
						if (strValue == null) {
							strValue = req.getParameter("wdesk:"
									+ attribute.getName().toUpperCase() + "-"
									+ i);
						}
						if (strValue != null && !strValue.equals("")) {

							if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_DATE)) {

								attribArray.add(WDUtility.dateLocaltoDb(
										strValue, strDateFormat, "/"));
							}
							else if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_SHORTDATE)) {

								attribArray.add(WDUtility.shortdateLocaltoDb(
										strValue, strDateFormat, "/"));
							}
							else if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_TIME)) {

								attribArray.add(WDUtility.timeDb(strValue));
							}
							else if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_DURATION)) {

								attribute.setValue(WDUtility
										.durationLocaltoDb(strValue));
							}
							else {
								attribArray.add(strValue.trim());
							}

						}
					}
				}
				else if (attribute.getVarType().equalsIgnoreCase(
						WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {
					// A bounded complex attribute recurses into its map, passing itself as the
					// parent to flag.
					attribHashMap = (WiAttribHashMap) attribute
							.getAttribValue();
					fillStructure(req, attribHashMap, wdmodel, strDateFormat,
							attribute);
				}
				else if (attribute.getVarType().equalsIgnoreCase(
						WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {

					// For unbounded complex arrays, only rows that already exist (index 1 and up)
					// are filled; rows are added through the CA action, not here. An array holding
					// just its template, with a -value of 0, is skipped.
					if (req.getParameter("wdesk:" + attribute.getName()
							+ "-value") != null
							|| req.getParameter("wdesk:"
									+ attribute.getName().toUpperCase()
									+ "-value") != null) {
						attribArray = (ArrayList) attribute.getAttribValue();
						reqValue = 0;
						try {
							if (req.getParameter("wdesk:" + attribute.getName()
									+ "-value") != null) {
								reqValue = Integer
										.parseInt(req.getParameter("wdesk:"
												+ attribute.getName()
												+ "-value"));
							}
							else if (req.getParameter("wdesk:"
									+ attribute.getName().toUpperCase()
									+ "-value") != null) {
								reqValue = Integer
										.parseInt(req.getParameter("wdesk:"
												+ attribute.getName()
														.toUpperCase()
												+ "-value"));

							}
						}
						catch (NumberFormatException ex) {
							reqValue = 0;
						}

						if (attribArray.size() == 1 && reqValue == 0) {
							continue;
						}
						else {
							for (int i = 1; i < attribArray.size(); i++) {
								attribHashMap = (WiAttribHashMap) attribArray
										.get(i);
								// The row at index i is addressed by the attribute's name with the
								// suffix -(i-1), the same naming addInComplexArray uses.
								fillComplexArray(req, attribHashMap, wdmodel,
										strDateFormat, attribute, attribute
												.getName(), attribute.getName()
												+ "-" + (i - 1));
							}
						}
					}
				}
			}
		}
	}

	/**
	* Resets the modified flags of the attributes to N after a save request.
	* 
	* @param attribMap Attribute hashmap object.
	* @param wdmodel WorkDeskModel object
	* 
	*/
	public void setattributeFlag(WiAttribHashMap attribMap,
			WorkdeskModel wdmodel) {
		WorkdeskAttribute attribute = null;
		ArrayList attribArray = null;
		WiAttribHashMap attribHashMap = null;
		Set attribNameSet = attribMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();
		// This is called after a successful save. System variables and read-only attributes take
		// the last branch and only have their flag reset.
		while (attributeIterator.hasNext()) {
			attribute = (WorkdeskAttribute) attribMap.get(attributeIterator
					.next());
			if (!attribute.isSysVariable() && !attribute.isreadOnly()) {

				// Every non-complex attribute is handled here. When the map is an array row, its
				// marker also moves on: AOC_DELETE becomes AOC_OLD_DELETE and AOC_ADD becomes
				// AOC_DEFAULT. As a result, genAttributeXml no longer sends a HashId or a
				// delete-only entry for that row.
				if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) {
					
					//for setting modified Flag of INS_ORDER_ID
					WorkdeskAttribute instOrderAttrib=(WorkdeskAttribute) attribMap.get("<INS_ORDER_ID>");
					if(instOrderAttrib != null && instOrderAttrib.getStatus()==WFConstants.AOC_DELETE)
						instOrderAttrib.setStatus(WFConstants.AOC_OLD_DELETE);
					if(instOrderAttrib != null && instOrderAttrib.getStatus()==WFConstants.AOC_ADD)
						instOrderAttrib.setStatus(WFConstants.AOC_DEFAULT);
					attribute.setModifiedFlag("N");
				}
				else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
					attribute.setModifiedFlag("N");
				}
				else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {

					attribHashMap = (WiAttribHashMap) attribute
							.getAttribValue();
					// A nested bounded complex map is reset recursively before its parent.
					setattributeFlag(attribHashMap, wdmodel);
					attribute.setModifiedFlag("N");
				}
				else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {

					// For a non-default NG form that is not all-device, the stored array XML is
					// cleared. Every row whose marker has a negative insertion order id, meaning a
					// deleted row whose deletion has now been saved, is removed from both the
					// array list and the value hash map.
					if (wdmodel.getWfForm().getFormType().equalsIgnoreCase("NGFORM")
							&& !wdmodel.isM_bDefaultNGForm()) {
						if (!wdmodel.getWfForm().isAllDeviceForm()) {

							attribute.setAttribXML("");
							// The value hash map holds the row maps of this array. Rows are
							// removed through the iterator so the walk over the map can go on.
							HashMap valueHashMap = attribute.getValueHashMap();
							if (valueHashMap != null) {

								Set keySet = valueHashMap.keySet();
								Iterator keyIterator = keySet.iterator();
								String key = null; // name of the hashmap key
								WiAttribHashMap attribMap2 = null; // hashmap
								// containing
								// attributes
								// as key
								// value
								// pair.

								while (keyIterator.hasNext()) {

									key = (String) keyIterator.next();
									attribMap2 = (WiAttribHashMap) valueHashMap
											.get(key);
									WorkdeskAttribute insOrderIdObj = (WorkdeskAttribute) attribMap2
											.get("<INS_ORDER_ID>");
									if (insOrderIdObj != null
											&& insOrderIdObj
													.getInsertionOrderId() < 0) {

										attribArray = (ArrayList) attribute
												.getAttribValue();
										// removing the deleted entry from the arraylist
										attribArray.remove(attribMap2);
										// and from the value hashmap
										keyIterator.remove();

									}
								}
							}
						}
					}
					else {

						// Other forms recurse into each row from index 1 and leave the template at
						// index 0 untouched.
						attribArray = (ArrayList) attribute.getAttribValue();
						for (int i = 1; i < attribArray.size(); i++) {
							attribHashMap = (WiAttribHashMap) attribArray
									.get(i);
							setattributeFlag(attribHashMap, wdmodel);
						}
					}
					attribute.setModifiedFlag("N");
				}
			}
			else {
				attribute.setModifiedFlag("N");
			}
		}
	}
	
	/**
	* Resets the modified flags of the task template entries to N after a save request.
	* 
	* @param arrTaskTemplate Task template list.
	* 
	*/	
	public void setTaskTemplateFlag(ArrayList<WDTaskTemplateInfo> arrTaskTemplate){		 
		
		WDTaskTemplateInfo tempInfo=null;
		
			
			// Every template entry flagged Y is set back to N. No entry is removed.
			for(int i=0;i<arrTaskTemplate.size();i++){
				tempInfo=(WDTaskTemplateInfo) arrTaskTemplate.get(i);
				if(tempInfo.getM_strModified().equalsIgnoreCase("Y"))
					tempInfo.setM_strModified("N");
				
			}
    
	}


	/**
	* Fills complex array with values submitted from client.
	* 
	* @param req HTTPRequest object
	* @param attriMap Attribute map from workdeskmodel object.
	* @param wdmodel WorkdeskModel Object
	* @param strDateFormat Date format according to user's locale.
	* @param wdeskAttri workdesk attribute object to receive values.
	* @param strName Parameter Name until which the two corresponding parameters
	* are same
	* @param strReplace replace string for name parameter 
	* Ex:as a Tag ABC-x, name string will be ABC and value string will be x.
	*/
	public void fillComplexArray(HttpServletRequest req,
			WiAttribHashMap attriMap, WorkdeskModel wdmodel,
			String strDateFormat, WorkdeskAttribute wdeskAttri, String strName,
			String strReplace) {
		WorkdeskAttribute attribute = null;
		String strValue = "";
		ArrayList attribArray = null;
		WiAttribHashMap attribHashMap = null;
		int reqValue = 0;
		Set attribNameSet = attriMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();
		String attribName = "";
		// attribStatus holds the status of the row's marker. It is read when an editable simple
		// field is found in a non-NG form.
		int attribStatus = WFConstants.AOC_DEFAULT;
		
		while (attributeIterator.hasNext()) {

			attribute = (WorkdeskAttribute) attriMap.get(attributeIterator
					.next());
			if (!attribute.isSysVariable() && !attribute.isreadOnly()) {
				attribName = attribute.getName();
				// The row-qualified name comes from replacing strName with strReplace once.
				// Example: a field whose name begins with Order, in row index 2 of Order, is read
				// from a parameter that begins wdesk:Order-1.
				attribName = attribName.replaceFirst(strName, strReplace);
				if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {

					if (req.getParameter("wdesk:" + attribName) == null
							&& req.getParameter("wdesk:"
									+ attribName.toUpperCase()) == null) {
						continue;
					}

					strValue = req.getParameter("wdesk:" + attribName);
					if (strValue == null) {
						strValue = req.getParameter("wdesk:"
								+ attribName.toUpperCase());

					}
					if (strValue != null) {
						// NG forms overwrite and flag the field whenever its parameter is present,
						// without comparing values.
						if (wdmodel.getWfForm().getFormType().equalsIgnoreCase("NGFORM")) {
							attribute.setValue(strValue.trim());
							attribute.setModifiedFlag("Y");
							continue;
						}

						else {
							// Non-NG forms need an <INS_ORDER_ID> marker in this row map. Rows
							// with status AOC_ADD_DELETE or AOC_DELETE take no new values.
							attribStatus=((WorkdeskAttribute)attriMap.get("<INS_ORDER_ID>")).getStatus();
							if(attribStatus!=WFConstants.AOC_ADD_DELETE && attribStatus != WFConstants.AOC_DELETE)
							{
								if (!strValue.equals(attribute.getValue())) {
									if (attribute.getVarType().equalsIgnoreCase(
											WFConstants.NG_VAR_DATE)) {
										attribute.setValue(WDUtility.dateLocaltoDb(
												strValue, strDateFormat, "/"));
									}
									else if (attribute.getVarType()
											.equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
										attribute.setValue(WDUtility
												.shortdateLocaltoDb(strValue,
														strDateFormat, "/"));
									}
									else if (attribute.getVarType()
											.equalsIgnoreCase(WFConstants.NG_VAR_TIME)) {
										attribute.setValue(WDUtility
												.timeDb(strValue));
									}
									else if (attribute.getVarType()
											.equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
										attribute.setValue(WDUtility
												.durationLocaltoDb(strValue));
									}
									else {
										attribute.setValue(strValue.trim());
									}
									attribute.setModifiedFlag("Y");
									
								}
								else
								{
									// An unchanged field of a new row is flagged too, so each
									// posted field of an AOC_ADD row is sent with it.
									if(attribStatus == WFConstants.AOC_ADD)
									{	
										attribute.setModifiedFlag("Y");
									}
								}
							}
						}
						// The parent array is flagged when this field changed or the row is marked
						// deleted, so that genAttributeXml visits the row.
						if (("Y".equalsIgnoreCase(attribute.getModifiedFlag()) || attribStatus == WFConstants.AOC_DELETE) && wdeskAttri != null)
							wdeskAttri
									.setModifiedFlag("Y");

					}
				}

				else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {

					if (req.getParameter("wdesk:" + attribName
							+ "-value") == null
							&& req.getParameter("wdesk:"
									+ attribName.toUpperCase()
									+ "-value") == null) {
						continue;
					}

					attribArray = (ArrayList) attribute.getAttribValue();

					try {
						// If the exact -value parameter is missing or not a number, parseInt
						// throws NumberFormatException and the upper-case parameter is parsed
						// instead.
						reqValue = Integer.parseInt(req.getParameter("wdesk:"
								+ attribName + "-value"));
					}
					catch (NumberFormatException ex) {

						reqValue = Integer
								.parseInt(req.getParameter("wdesk:"
										+ attribName.toUpperCase()
										+ "-value"));
					}

					// The list is rebuilt every time in this branch, and empty items are dropped.
					attribArray.clear();
					attribute.setModifiedFlag("Y");
					if (wdeskAttri != null)
						wdeskAttri.setModifiedFlag("Y");
					for (int i = 0; i < reqValue; i++) {
						strValue = req.getParameter("wdesk:" + attribName + "-"
								+ i);
						if (strValue == null) {
							strValue = req.getParameter("wdesk:"
									+ attribName.toUpperCase() + "-" + i);
						}
						if (strValue != null && !strValue.equals("")) {

							if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_DATE)) {

								attribArray.add(WDUtility.dateLocaltoDb(
										strValue, strDateFormat, "/"));
							}
							else if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_SHORTDATE)) {

								attribArray.add(WDUtility.shortdateLocaltoDb(
										strValue, strDateFormat, "/"));
							}
							else if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_TIME)) {

								attribArray.add(WDUtility.timeDb(strValue));
							}
							else if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_DURATION)) {

								attribute.setValue(WDUtility
										.durationLocaltoDb(strValue));
							}

							else {
								attribArray.add(strValue.trim());
							}

						}
					}
				}
				else if (attribute.getVarType().equalsIgnoreCase(
						WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {
					attribHashMap = (WiAttribHashMap) attribute
							.getAttribValue();
					// A bounded complex field inside a row keeps the same name swap as its row.
					fillComplexArray(req, attribHashMap, wdmodel, strDateFormat,
							attribute, strName, strReplace);
				}
				else if (attribute.getVarType().equalsIgnoreCase(
						WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {

					if (req.getParameter("wdesk:" + attribName
							+ "-value") != null
							|| req.getParameter("wdesk:"
									+ attribName.toUpperCase()
									+ "-value") != null) {
						attribArray = (ArrayList) attribute.getAttribValue();
						// The rows of a nested array are named from this array's row-qualified
						// name, so a row of a nested array carries both suffixes.
						for (int i = 1; i < attribArray.size(); i++) {
							attribHashMap = (WiAttribHashMap) attribArray.get(i);
							fillComplexArray(req, attribHashMap, wdmodel,
									strDateFormat, attribute, attribute
											.getName(), attribName + "-"
											+ (i - 1)); 

							if ("Y".equalsIgnoreCase(attribute.getModifiedFlag()) && wdeskAttri != null)
								wdeskAttri
										.setModifiedFlag("Y");
						}
					}
				}
			}
		}
	}

	
	/**
	* Copy attribute map from one attribute map to other.
	* 
	* @param fromMap Attribute Map From where map to be copied.
	* @param toMap Attribute Map Where map to be copied.
	* 
	*/
	public void copyWIAttributeMap(WiAttribHashMap fromMap,
			WiAttribHashMap toMap) {
		WorkdeskAttribute attribute = null;
		WiAttribHashMap attribMap = null;
		WiAttribHashMap attribHashMap = null;
		Set attribNameSet = fromMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();

		// Builds new attribute objects for each non-system attribute of fromMap, starting each
		// simple one from the source's getORGValue. The copy therefore shares no attribute objects
		// with the source.
		while (attributeIterator.hasNext()) {
			WorkdeskAttribute attributObject = null;
			attribute = (WorkdeskAttribute) fromMap.get(attributeIterator
					.next());
			// System variables are not copied.
			if (!attribute.isSysVariable()) {

				if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {

					attributObject = new WorkdeskAttribute(attribute.getName(),
							attribute.getType(), attribute.getLength(),
							attribute.getUnbounded(), attribute.getVarId(),
							attribute.getORGValue(), attribute.getSimpleName(),
							getDateFormat(), attribute.getPrecision());
					toMap.put(attribute.getName(), attributObject);
				}

				else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
					// An unbounded simple attribute starts with an empty list.
					ArrayList arrayList = new ArrayList();
					attributObject = new WorkdeskAttribute(attribute.getName(),
							attribute.getType(), attribute.getLength(),
							attribute.getUnbounded(), attribute.getVarId(),
							arrayList, attribute.getSimpleName(),
							getDateFormat(), attribute.getPrecision());
					toMap.put(attribute.getName(), attributObject);
				}
				else if (attribute.getVarType().equalsIgnoreCase(
						WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {
					attribMap = (WiAttribHashMap) attribute.getAttribValue();
					attribHashMap = new WiAttribHashMap();
					copyWIAttributeMap(attribMap, attribHashMap);
					attributObject = new WorkdeskAttribute(attribute.getName(),
							attribute.getType(), attribute.getLength(),
							attribute.getUnbounded(), attribute.getVarId(),
							attribHashMap, attribute.getSimpleName(),
							getDateFormat(), attribute.getPrecision());
					toMap.put(attribute.getName(), attributObject);

				}
				else if (attribute.getVarType().equalsIgnoreCase(
						WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {

					// An unbounded complex attribute is copied with only its template row, so the
					// copy has no real rows.
					ArrayList arrayList = new ArrayList();
					ArrayList fromArray = (ArrayList) attribute
							.getAttribValue();
					attribMap = (WiAttribHashMap) fromArray.get(0);
					attribHashMap = new WiAttribHashMap();
					copyWIAttributeMap(attribMap, attribHashMap);
					arrayList.add(attribHashMap);
					attributObject = new WorkdeskAttribute(attribute.getName(),
							attribute.getType(), attribute.getLength(),
							attribute.getUnbounded(), attribute.getVarId(),
							arrayList, attribute.getSimpleName(),
							getDateFormat(), attribute.getPrecision());
					toMap.put(attribute.getName(), attributObject);

				}
			}
		}
	}

	/**
	* Generates Attribute Xml to Send in save request.
	* 
	* @param attribMap Attribute hashmap object.
	* @param root Root element of the xml
	* @param wdAttrib workdesk attribute object the parent of attrib map.
	* @return String xml for saving attribute data.
	*/
	private String genAttributeXml(WiAttribHashMap attribMap, Element root,
			WorkdeskAttribute wdAttrib, HashMap hmAOC,WorkdeskModel wdmodel) 
	{
		
		Set attribNameSet = attribMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();
		WorkdeskAttribute attribute;
		// instOrderAttrib is non-null only when attribMap is an array row. Together with wdAttrib,
		// the unbounded parent, it decides whether the row's identifiers are written.
		WorkdeskAttribute instOrderAttrib =(WorkdeskAttribute) attribMap.get("<INS_ORDER_ID>");
		// This flag makes sure the InsertionOrderId, and the HashId of a new row, are written only
		// once per row, just before the first field that row writes.
		boolean bAOCChildModified=false;
		while (attributeIterator.hasNext()) {
			attribute = (WorkdeskAttribute) attribMap.get(attributeIterator
					.next());
			if (!attribute.isSysVariable() && !attribute.isreadOnly()) {

				if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {

					Element sName = null;
					// a deleted array entry only sends its insertion order id
					if (instOrderAttrib != null && wdAttrib != null
							&& "Y".equals(wdAttrib.getUnbounded())
							&& instOrderAttrib.getStatus() == WFConstants.AOC_DELETE) 
					{
						// break ends the walk of this row, so none of its fields are written. The
						// negative id set by deleteFromComplexArray is what gets sent.
						Element instOrderEle = new Element("InsertionOrderId");
						instOrderEle.appendChild(instOrderAttrib.getInsertionOrderId()+"");
						root.appendChild(instOrderEle);
						break;
					}
					// An unmodified simple field adds nothing to the XML.
					if (attribute.getModifiedFlag().equalsIgnoreCase("Y")) 
					{
						if(!bAOCChildModified && wdAttrib != null && instOrderAttrib != null
								&& "Y".equals(wdAttrib.getUnbounded()))
						{
							Element ele= new Element("InsertionOrderId");
							ele.appendChild(instOrderAttrib.getInsertionOrderId()+"");
							root.appendChild(ele);
							
							//for hashID							
							if(instOrderAttrib.getStatus() == WFConstants.AOC_ADD)
							{						
								// The HashId is the number of rows already recorded plus one, for
								// example 3 when two new rows were recorded earlier in the same
								// save. updateAOC later matches the server's reply by this id.
								String hashId=hmAOC.size()+1+"";
								ele=new Element("HashId");
								ele.appendChild(hashId);
								root.appendChild(ele);
								
								hmAOC.put(hashId,instOrderAttrib);
							}
							bAOCChildModified=true;									
						}
						// A simple field is written as an element named by its simple name,
						// holding getORGValue.
						sName = new Element(attribute.getSimpleName());
						sName.appendChild(attribute.getORGValue());
						root.appendChild(sName);
					}
				}

				else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
					Element sName = null;
					ArrayList attribArray = (ArrayList) attribute
							.getAttribValue();
					if (attribute.getModifiedFlag().equalsIgnoreCase("Y")
							&& attribArray.size() != 0) {
						// Each item of a modified unbounded simple attribute becomes its own
						// element. A modified but empty list becomes one empty element.
						for (int i = 0; i < attribArray.size(); i++) {
							sName = new Element(attribute.getSimpleName());
							sName.appendChild(String.valueOf(attribArray.get(i)));
							root.appendChild(sName);
						}
					}
					else if (attribute.getModifiedFlag().equalsIgnoreCase("Y")
							&& attribArray.size() == 0) {
						sName = new Element(attribute.getSimpleName());
						sName.appendChild("");
						root.appendChild(sName);
					}
				}
				else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {
					Element sName = null;
					WiAttribHashMap attribHashMap = (WiAttribHashMap) attribute
							.getAttribValue();
					// A bounded complex child is built under its own element and appended only if
					// it came out non-empty, so an unchanged structure adds nothing.
					sName = new Element(attribute.getSimpleName());
					genAttributeXml(attribHashMap, sName, null, hmAOC , wdmodel);
					WFXmlResponse sNameDataXml = new WFXmlResponse(sName
							.toXML());
					if (!(sNameDataXml.getVal(attribute.getSimpleName())
							.equals("")))
						root.appendChild(sName);
				}

				else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {

					// In a non-default NG form, an unbounded complex array is written from its
					// rows for all-device forms, and otherwise from the XML kept by
					// updateNGAttribute.
					if (	   wdmodel.getWfForm().getFormType().equalsIgnoreCase("NGFORM")
							&& !wdmodel.isM_bDefaultNGForm()) {
						if (wdmodel.getWfForm().isAllDeviceForm()) {
							if (attribute.getModifiedFlag().equalsIgnoreCase("Y")) {
								
								Element ele = null;

								ArrayList attribArray = (ArrayList) attribute
										.getAttribValue();
								isEmptyArr=true;
								// Rows start at index 1. Each row is built under its own element
								// and kept only if it holds something, and isEmptyArr records
								// whether any row was kept.
								for (int i = 1; i < attribArray.size(); i++) {

									WiAttribHashMap attribHashMap = (WiAttribHashMap) attribArray
											.get(i);
									Element sName = new Element(attribute
											.getSimpleName());
									genAttributeXml(attribHashMap, sName,
											attribute,hmAOC, wdmodel);
									WFXmlResponse sNameDataXml = new WFXmlResponse(
											sName.toXML());
									if (!(sNameDataXml.getVal(
											attribute.getSimpleName()).equals(
											""))) {
										root.appendChild(sName);
										isEmptyArr=false;
									}
								}
								// If this array sits inside an array row, that row's identifiers
								// are written here unless one of its fields already wrote them.
								if(!bAOCChildModified && wdAttrib != null && instOrderAttrib != null
										&& "Y".equals(wdAttrib.getUnbounded()))
								{	
									ele= new Element("InsertionOrderId");
									ele.appendChild(instOrderAttrib.getInsertionOrderId()+"");
									root.appendChild(ele);
																
									//for hashID
									if(instOrderAttrib.getStatus() == WFConstants.AOC_ADD)
									{						
										String hashId=hmAOC.size()+1+"";
										ele=new Element("HashId");
										ele.appendChild(hashId);
										root.appendChild(ele);
										
										hmAOC.put(hashId,instOrderAttrib);
									}
									bAOCChildModified=true;									
								}
								// When no row produced content, one empty element is written for
								// the array.
								if(isEmptyArr)
								{
									Element sName = new Element(attribute
											.getSimpleName());
									sName.appendChild("");
									root.appendChild(sName);
								}
							}
						}
						else {

							// the array xml kept from the form is sent as it is
							Document document = null;
							try {
								Builder builder = new Builder();
								// The stored XML is an Attr wrapper around the array's elements. A
								// plain Builder parses it, and removeChildren detaches the
								// children so that XOM allows them to be appended to root.
								document = builder
										.build(
												attribute.getAttribXML(), null);

								Nodes children = document.getRootElement()
										.removeChildren();

								for (int j = 0; j < children.size(); j++) {

									root.appendChild(children.get(j));

								}

							}
							catch (IOException ex) {

								WDUtility.printErr(ex.getMessage(), ex);
							}
							catch (ParsingException ex) {

								WDUtility.printErr(ex.getMessage(), ex); // possible
																			// cause
																			// :
																			// document
																			// structure
																			// problem
							}
						}
					}
					else {
						// Other forms write the rows the same way as the all-device branch, but
						// only when the array is flagged.
						if (attribute.getModifiedFlag().equalsIgnoreCase("Y")) {
							ArrayList attribArray = (ArrayList) attribute
									.getAttribValue();
							isEmptyArr=true;
							Element ele = null;
							for (int i = 1; i < attribArray.size(); i++) {
								WiAttribHashMap attribHashMap = (WiAttribHashMap) attribArray
										.get(i);
								Element sName = new Element(attribute
										.getSimpleName());
								genAttributeXml(
										attribHashMap, sName,attribute,hmAOC,wdmodel);
								WFXmlResponse sNameDataXml = new WFXmlResponse(
										sName.toXML());
								if (!(sNameDataXml.getVal(
										attribute.getSimpleName()).equals(""))) {
									root.appendChild(sName);
									isEmptyArr=false;
								}
							}	
							if(!bAOCChildModified && wdAttrib != null && instOrderAttrib != null
									&& "Y".equals(wdAttrib.getUnbounded()))
							{								
								ele= new Element("InsertionOrderId");
								ele.appendChild(instOrderAttrib.getInsertionOrderId()+"");
								root.appendChild(ele);
															
								//for hashID
								if(instOrderAttrib.getStatus() == WFConstants.AOC_ADD)
								{						
									String hashId=hmAOC.size()+1+"";
									ele=new Element("HashId");
									ele.appendChild(hashId);
									root.appendChild(ele);
									
									hmAOC.put(hashId,instOrderAttrib);
								}
								bAOCChildModified=true;									
							}
							if(isEmptyArr)
							{
								Element sName = new Element(attribute
										.getSimpleName());
								sName.appendChild("");
								root.appendChild(sName);
							}
						}
					}
				}
			}
		}
		// The caller receives root serialised, with everything appended at this level and below.
		return root.toXML();
	}

	
	/**
	* Generates Attribute Xml to Send in save request.
	* 
	* @param attribMap Attribute hashmap object.
	* @param root Root element of the xml
	* @return String xml for saving attribute data.
	*/
	private String genAttributeXml(WiAttribHashMap attribMap, Element root) 
			{
		// This follows the same walk as the five-argument version, but without row identifiers or
		// NG form handling. It writes modified simple fields, lists, non-empty nested structures,
		// and arrays whose rows produce content.
		Set attribNameSet = attribMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();
		WorkdeskAttribute attribute;
		while (attributeIterator.hasNext()) {
			attribute = (WorkdeskAttribute) attribMap.get(attributeIterator
					.next());
			if (!attribute.isSysVariable() && !attribute.isreadOnly()) {

				if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {

					if (attribute.getModifiedFlag().equalsIgnoreCase("Y")) {
						Element sName = new Element(attribute.getSimpleName());
						sName.appendChild(attribute.getORGValue());
						root.appendChild(sName);
					}
				}

				else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
					Element sName = null;
					ArrayList attribArray = (ArrayList) attribute
							.getAttribValue();
					if (attribute.getModifiedFlag().equalsIgnoreCase("Y")
							&& attribArray.size() != 0) {
						for (int i = 0; i < attribArray.size(); i++) {
							sName = new Element(attribute.getSimpleName());
							sName.appendChild(String.valueOf(attribArray.get(i)));
							root.appendChild(sName);
						}
					}
					else if (attribute.getModifiedFlag().equalsIgnoreCase("Y")
							&& attribArray.size() == 0) {
						sName = new Element(attribute.getSimpleName());
						sName.appendChild("");
						root.appendChild(sName);
					}
				}
				else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {
					Element sName = null;
					WiAttribHashMap attribHashMap = (WiAttribHashMap) attribute
							.getAttribValue();
					sName = new Element(attribute.getSimpleName());
					genAttributeXml(attribHashMap, sName);
					WFXmlResponse sNameDataXml = new WFXmlResponse(sName
							.toXML());
					if (!(sNameDataXml.getVal(attribute.getSimpleName())
							.equals("")))
						root.appendChild(sName);
				}

				else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
					if (attribute.getModifiedFlag().equalsIgnoreCase("Y")) {
						ArrayList attribArray = (ArrayList) attribute
								.getAttribValue();
					  isEmptyArr=true;
						for (int i = 1; i < attribArray.size(); i++) {
							WiAttribHashMap attribHashMap = (WiAttribHashMap) attribArray
									.get(i);
							Element sName = new Element(attribute
									.getSimpleName());
							genAttributeXml(
									attribHashMap, sName);
							WFXmlResponse sNameDataXml = new WFXmlResponse(
									sName.toXML());
							if (!(sNameDataXml.getVal(
									attribute.getSimpleName()).equals(""))) {
								root.appendChild(sName);
								isEmptyArr=false;
							}
						}
						if(isEmptyArr)
						{
							Element sName = new Element(attribute
									.getSimpleName());
							sName.appendChild("");
							root.appendChild(sName);
						}
					}
				}
			}
		}
		return root.toXML();
	}


	public void fillStructureFromNGParam(LinkedHashMap req,
			WiAttribHashMap attriMap, WorkdeskModel wdmodel,
			String strDateFormat, WorkdeskAttribute wdeskAttri) {
		WorkdeskAttribute attribute = null;
		String strValue = "";
		ArrayList attribArray = null;
		WiAttribHashMap attribHashMap = null;
		int reqValue = 0;
		Set attribNameSet = attriMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();
		String dbValue = "";
		// Mirrors fillStructure, but reads values from the decoded ngParam map instead of the
		// request. Names are tried exactly first, then in upper case.
		while (attributeIterator.hasNext()) {
			attribute = (WorkdeskAttribute) attriMap.get(attributeIterator
					.next());
			if (!attribute.isreadOnly()) {
				if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {

					if (req.get("wdesk:" + attribute.getName()) == null
							&& req.get("wdesk:"
									+ attribute.getName().toUpperCase()) == null) {
						continue;
					}

					strValue = (String) req.get("wdesk:" + attribute.getName());
					if (strValue == null) {
						strValue = (String) req.get("wdesk:"
								+ attribute.getName().toUpperCase());
					}
					if (strValue != null) {
						if (!strValue.equals(attribute.getValue())) {

							if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_DATE)) {
								if (wdmodel.getWfForm().getFormType()
										.equalsIgnoreCase("NGFORM")) {
									dbValue = attribute.getORGValue();
									if (dbValue.indexOf(".") != -1) {
										dbValue = dbValue.substring(0, dbValue
												.indexOf("."));

									}
									if (strValue.indexOf(".") != -1) {
										if (!dbValue.equalsIgnoreCase(strValue
												.substring(0,
														strValue.indexOf(".")))) {
											attribute.setValue(strValue.trim());
											attribute
													.setModifiedFlag("Y");
										}

									}
									else {
										if (!dbValue
												.equalsIgnoreCase(strValue)) {
											attribute.setValue(strValue.trim());
											attribute
													.setModifiedFlag("Y");
										}

									}

								}
								else {
									dbValue = attribute.getValue();
									if (!strValue.trim()
											.equalsIgnoreCase("")
											&& (strValue.indexOf(":") == -1)) {

										strValue += " 00:00:00";
									}

									if (!strValue.equalsIgnoreCase(dbValue)) {

										attribute.setValue(WDUtility
												.dateLocaltoDb(strValue,
														strDateFormat, "/"));
										attribute
												.setModifiedFlag("Y");

									}
								}

							}
							else {
								if (wdmodel.getWfForm().getFormType()
										.equalsIgnoreCase("NGFORM")) {
									attribute.setValue(strValue.trim());

								}
								else {

									if (attribute.getVarType()
											.equalsIgnoreCase(
													WFConstants.NG_VAR_SHORTDATE)) {

										attribute
												.setValue(WDUtility
														.shortdateLocaltoDb(
																strValue,
																strDateFormat, "/"));
									}
									else if (attribute.getVarType()
											.equalsIgnoreCase(
													WFConstants.NG_VAR_TIME)) {

										attribute.setValue(WDUtility
												.timeDb(strValue));
									}
									else if (attribute.getVarType()
											.equalsIgnoreCase(
													WFConstants.NG_VAR_DURATION)) {

										attribute.setValue(WDUtility
												.durationLocaltoDb(strValue));
									}

									else {
										attribute.setValue(strValue.trim());
									}
								}
								attribute
										.setModifiedFlag("Y");
							}
							if (wdeskAttri != null)
								wdeskAttri
										.setModifiedFlag("Y");
						}
					}

				}
				else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
					if (req.get("wdesk:" + attribute.getName()
							+ "-value") == null
							&& req.get("wdesk:"
									+ attribute.getName().toUpperCase()
									+ "-value") == null) {
						continue;
					}
					attribArray = (ArrayList) attribute.getAttribValue();
					reqValue = 0;
					try {
						if (req.get("wdesk:" + attribute.getName()
								+ "-value") != null) {
							reqValue = Integer
									.parseInt((String) req.get("wdesk:"
											+ attribute.getName()
											+ "-value"));
						}
						else if (req.get("wdesk:"
								+ attribute.getName().toUpperCase()
								+ "-value") != null) {
							reqValue = Integer.parseInt((String) req
									.get("wdesk:"
											+ attribute.getName().toUpperCase()
											+ "-value"));

						}
					}
					catch (NumberFormatException ex) {
						reqValue = 0;
					}

					// An empty list that stays empty is skipped without touching its flag. Unlike
					// fillStructure, no -count parameter is read here.
					if (attribArray.size() == 0 && reqValue == 0) {
						continue;
					}
					else {
						attribArray.clear();
						attribute
								.setModifiedFlag("Y");
						if (wdeskAttri != null)
							wdeskAttri
									.setModifiedFlag("Y");
						for (int i = 0; i < reqValue; i++) {
							strValue = (String) req.get("wdesk:"
									+ attribute.getName() + "-" + i);
							if (strValue == null) {
								strValue = (String) req.get("wdesk:"
										+ attribute.getName().toUpperCase()
										+ "-" + i);
							}
							if (strValue != null && !strValue.equals("")) {

								if (attribute.getVarType().equalsIgnoreCase(
										WFConstants.NG_VAR_DATE)) {

									attribArray
											.add(WDUtility.dateLocaltoDb(
													strValue, strDateFormat, "/"));
								}
								else if (attribute.getVarType().equalsIgnoreCase(
										WFConstants.NG_VAR_SHORTDATE)) {

									attribArray.add(WDUtility
											.shortdateLocaltoDb(strValue,
													strDateFormat, "/"));
								}
								else if (attribute.getVarType().equalsIgnoreCase(
										WFConstants.NG_VAR_TIME)) {

									attribArray.add(WDUtility
											.timeDb(strValue));
								}
								else if (attribute.getVarType().equalsIgnoreCase(
										WFConstants.NG_VAR_DURATION)) {

									attribute.setValue(WDUtility
											.durationLocaltoDb(strValue));
								}

								else {
									attribArray.add(strValue.trim());
								}

							}
						}
					}
				}
				else if (attribute.getVarType().equalsIgnoreCase(
						WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {

					attribHashMap = (WiAttribHashMap) attribute
							.getAttribValue();

					fillStructureFromNGParam(req, attribHashMap, wdmodel,
							strDateFormat, attribute);
				}
				else if (attribute.getVarType().equalsIgnoreCase(
						WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {

					// Here rows are rebuilt instead of filled in place. The template at index 0 is
					// kept, the list is cleared, and reqCount fresh copies of the template are
					// added before each is filled. The earlier row objects, along with their
					// markers, are dropped.
					if ((req.get("wdesk:" + attribute.getName()
							+ "-value") != null || req
							.get("wdesk:" + attribute.getName().toUpperCase()
									+ "-value") != null)) {
						attribArray = (ArrayList) attribute.getAttribValue();
						int reqCount = 0;
						try {
							if (req.get("wdesk:" + attribute.getName()
									+ "-value") != null) {
								reqCount = Integer.parseInt((String) req
										.get("wdesk:" + attribute.getName()
												+ "-value"));

							}
							else if (req.get("wdesk:"
									+ attribute.getName().toUpperCase()
									+ "-value") != null) {
								reqCount = Integer.parseInt((String) req
										.get("wdesk:"
												+ attribute.getName()
														.toUpperCase()
												+ "-value"));

							}
						}
						catch (NumberFormatException ex) {
							reqCount = 0;
						}
						// the number of entries cannot exceed the number of submitted parameters
						reqCount = Math.min(reqCount, req.size());
						// An array with only its template and a count of 0 is left untouched.
						if (attribArray.size() == 1 && reqCount == 0) {
							continue;
						}
						else {
							// Example: a -value of 3 with five map entries gives a list of four
							// maps, the template followed by rows named name-0 to name-2.
							attribHashMap = (WiAttribHashMap) attribArray.get(0);
							attribArray.clear();
							attribute
									.setModifiedFlag("Y");
							attribArray.add(attribHashMap);
							for (int i = 0; i < reqCount; i++) {

								// copyWIAttributeMap gives each new row its own attribute objects,
								// built from the template's values.
								WiAttribHashMap toMap = new WiAttribHashMap();
								copyWIAttributeMap(attribHashMap, toMap);
								attribArray.add(toMap);
							}
							for (int i = 1; i < attribArray.size(); i++) {
								attribHashMap = (WiAttribHashMap) attribArray.get(i);								
								fillComplexArrayFromNGParam(req, attribHashMap, wdmodel,
										strDateFormat, attribute, attribute
												.getName(), attribute.getName()
												+ "-" + (i - 1));
							}
						}
					}
				}
			}
		}
	}

	public void fillComplexArrayFromNGParam(LinkedHashMap req,
			WiAttribHashMap attriMap, WorkdeskModel wdmodel,
			String strDateFormat, WorkdeskAttribute wdeskAttri, String strName,
			String strReplace) {
		WorkdeskAttribute attribute = null;
		String strValue = "";
		ArrayList attribArray = null;
		WiAttribHashMap attribHashMap = null;
		int reqValue = 0;
		Set attribNameSet = attriMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();
		String attribName = "";

		// Works like fillComplexArray but reads from the ngParam map. Any posted simple field is
		// set and flagged without comparing it to the current value, and no row marker is
		// consulted.
		while (attributeIterator.hasNext()) {

			attribute = (WorkdeskAttribute) attriMap.get(attributeIterator
					.next());
			if (!attribute.isSysVariable() && !attribute.isreadOnly()) {
				attribName = attribute.getName();
				attribName = attribName.replaceFirst(strName, strReplace);
				if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {

					if (req.get("wdesk:" + attribName) == null
							&& req.get("wdesk:" + attribName.toUpperCase()) == null) {
						continue;
					}

					strValue = (String) req.get("wdesk:" + attribName);
					if (strValue == null) {
						strValue = (String) req.get("wdesk:"
								+ attribName.toUpperCase());
					}
					if (strValue != null) {
						if (wdmodel.getWfForm().getFormType()
								.equalsIgnoreCase("NGFORM")) {
							attribute.setValue(strValue.trim());
						}
						else {
							if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_DATE)) {
								attribute.setValue(WDUtility.dateLocaltoDb(
										strValue, strDateFormat, "/"));
							}
							else if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_SHORTDATE)) {
								attribute.setValue(WDUtility
										.shortdateLocaltoDb(strValue,
												strDateFormat, "/"));
							}
							else if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_TIME)) {
								attribute.setValue(WDUtility.timeDb(strValue));
							}
							else if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_DURATION)) {
								attribute.setValue(WDUtility
										.durationLocaltoDb(strValue));
							}
							else {
								attribute.setValue(strValue.trim());
							}
						}
						attribute.setModifiedFlag("Y");
						if (wdeskAttri != null)
							wdeskAttri
									.setModifiedFlag("Y");
					}
				}

				else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {

					if (req.get("wdesk:" + attribName + "-value") == null
							&& req.get("wdesk:" + attribName.toUpperCase()
									+ "-value") == null) {
						continue;
					}

					attribArray = (ArrayList) attribute.getAttribValue();
					reqValue = 0;

					try {
						// A non-numeric count leaves reqValue at 0, so the list is cleared, left
						// empty and still flagged.
						if (req.get("wdesk:" + attribName + "-value") != null)
							reqValue = Integer.parseInt((String) req.get("wdesk:"
									+ attribName + "-value"));
						else if (req.get("wdesk:"
								+ attribName.toUpperCase() + "-value") != null)
							reqValue = Integer.parseInt((String) req.get("wdesk:"
											+ attribName.toUpperCase()
											+ "-value"));
					}
					catch (NumberFormatException ex) {

						reqValue = 0;
					}

					attribArray.clear();
					attribute.setModifiedFlag("Y");
					if (wdeskAttri != null)
						wdeskAttri
								.setModifiedFlag("Y");

					for (int i = 0; i < reqValue; i++) {
						strValue = (String) req.get("wdesk:"
								+ attribName + "-" + i);
						if (strValue == null) {
							strValue = (String) req.get("wdesk:"
									+ attribName.toUpperCase() + "-" + i);
						}
						if (strValue != null && !strValue.equals("")) {

							if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_DATE)) {

								attribArray.add(WDUtility.dateLocaltoDb(
										strValue, strDateFormat, "/"));
							}
							else if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_SHORTDATE)) {

								attribArray.add(WDUtility.shortdateLocaltoDb(
										strValue, strDateFormat, "/"));
							}
							else if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_TIME)) {

								attribArray.add(WDUtility.timeDb(strValue));
							}
							else if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_DURATION)) {

								attribute.setValue(WDUtility
										.durationLocaltoDb(strValue));
							}

							else {
								attribArray.add(strValue.trim());
							}

						}
					}
				}
				else if (attribute.getVarType().equalsIgnoreCase(
						WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {
					attribHashMap = (WiAttribHashMap) attribute
							.getAttribValue();
					fillComplexArrayFromNGParam(req, attribHashMap, wdmodel,
							strDateFormat, attribute, strName, strReplace);
				}
				else if (attribute.getVarType().equalsIgnoreCase(
						WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {

					// Nested arrays are always rebuilt from their template here, with no shortcut
					// for a count of 0.
					if (req.get("wdesk:" + attribName + "-value") != null
							|| req.get("wdesk:" + attribName.toUpperCase()
									+ "-value") != null) {
						attribArray = (ArrayList) attribute.getAttribValue();
						int reqCount = 0;
						try {
							if (req.get("wdesk:" + attribName + "-value") != null)
								reqCount = Integer.parseInt((String) req.get("wdesk:"
										+ attribName + "-value"));
							else if (req.get("wdesk:"
									+ attribName.toUpperCase() + "-value") != null)
								reqCount = Integer.parseInt((String) req.get("wdesk:"
										+ attribName.toUpperCase()
										+ "-value"));

						}
						catch (NumberFormatException ex) {

							reqCount = Integer.parseInt((String) req
									.get("wdesk:" + attribName + "-value"));

						}
						// the number of entries cannot exceed the number of submitted parameters
						reqCount = Math.min(reqCount, req.size());
						attribHashMap = (WiAttribHashMap) attribArray.get(0);
						attribArray.clear();
						attribute
								.setModifiedFlag("Y");
						attribArray.add(attribHashMap);
						for (int i = 0; i < reqCount; i++) {

							WiAttribHashMap toMap = new WiAttribHashMap();
							copyWIAttributeMap(attribHashMap, toMap);
							attribArray.add(toMap);
						}
						for (int i = 1; i < attribArray.size(); i++) {
							attribHashMap = (WiAttribHashMap) attribArray.get(i);
							fillComplexArrayFromNGParam(req, attribHashMap, wdmodel,
									strDateFormat, attribute, attribute
											.getName(), attribName + "-"
											+ (i - 1));

						}
					}
				}
			}
		}
	}

	public void updateNGAttribute(WiAttribHashMap attriMap, Element element,
			WorkdeskModel wdmodel, String strDateFormat, boolean bServerSave) {
		Set attribeSet = attriMap.keySet();
		Iterator attributeItor = attribeSet.iterator();
		WorkdeskAttribute attribute = null;

		// Walks the model against a form XML element. Each editable attribute is matched to the
		// child element named by its simple name, exact case first, then upper case. An attribute
		// with no matching child keeps its value.
		while (attributeItor.hasNext()) {
			attribute = (WorkdeskAttribute) attriMap.get(attributeItor.next());
			if (!attribute.isreadOnly()) {
				if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {

					String strName = attribute.getSimpleName();
					String strValue = null;
					String dbValue = null;
					if (element.getFirstChildElement(strName) != null)
						strValue = element.getFirstChildElement(strName).getValue();
					else if (element.getFirstChildElement(strName
							.toUpperCase()) != null)
						strValue = element.getFirstChildElement(
								strName.toUpperCase()).getValue();

					// The literal text null counts as no value.
					if (strValue != null && !strValue.equalsIgnoreCase("null")){
						// Only a value that differs from getValue is applied. Date handling
						// matches fillStructure, and other values on NG forms are trimmed, set and
						// flagged.
						if (!attribute.getValue().equals(strValue)) {
							if (attribute.getVarType().equalsIgnoreCase(
									WFConstants.NG_VAR_DATE)) {
								if (wdmodel.getWfForm().getFormType()
										.equalsIgnoreCase("NGFORM")) {
									dbValue = attribute.getORGValue();
									if (dbValue.indexOf(".") != -1) {
										dbValue = dbValue.substring(0, dbValue
												.indexOf("."));

									}
									if (strValue.indexOf(".") != -1) {
										if (!dbValue.equalsIgnoreCase(strValue
												.substring(0,
														strValue.indexOf(".")))) {
											attribute.setValue(strValue.trim());
											attribute
													.setModifiedFlag("Y");
										}

									}
									else {
										if (!dbValue
												.equalsIgnoreCase(strValue)) {
											attribute.setValue(strValue.trim());
											attribute
													.setModifiedFlag("Y");
										}

									}

								}
								else {
									dbValue = attribute.getValue();
									if (!strValue.trim()
											.equalsIgnoreCase("")
											&& (strValue.indexOf(":") == -1)) {

										strValue += " 00:00:00";
									}

									if (!strValue.equalsIgnoreCase(dbValue)) {

										attribute.setValue(WDUtility
												.dateLocaltoDb(strValue,
														strDateFormat, "/"));
										attribute
												.setModifiedFlag("Y");

									}
								}

							}
							else {
								if (wdmodel.getWfForm().getFormType()
										.equalsIgnoreCase("NGFORM")) {
									attribute.setValue(strValue.trim());
									attribute
											.setModifiedFlag("Y");
								}

								else {

									if (attribute.getVarType()
											.equalsIgnoreCase(
													WFConstants.NG_VAR_SHORTDATE)) {

										attribute
												.setValue(WDUtility
														.shortdateLocaltoDb(
																strValue,
																strDateFormat, "/"));
										attribute
												.setModifiedFlag("Y");
									}
									else if (attribute.getVarType()
											.equalsIgnoreCase(
													WFConstants.NG_VAR_TIME)) {

										attribute.setValue(WDUtility
												.timeDb(strValue));
										attribute
												.setModifiedFlag("Y");
									}
									else if (attribute.getVarType()
											.equalsIgnoreCase(
													WFConstants.NG_VAR_DURATION)) {

										attribute.setValue(WDUtility
												.durationLocaltoDb(strValue));
										attribute
												.setModifiedFlag("Y");
									}

									else {
										attribute.setValue(strValue.trim());
										attribute
												.setModifiedFlag("Y");
									}
								}

							}
						}
					}
				}

				else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {

					String strName = attribute.getSimpleName();
					ArrayList attribArray = null;
					int reqValue = 0;
					Elements objArrElements = null;

					attribArray = (ArrayList) attribute.getAttribValue();

					// The matching child elements are the items, and their number is the item
					// count. With none, the list is left as it is; otherwise it is rebuilt and
					// flagged.
					if (element.getChildElements(strName) != null)
						objArrElements = element.getChildElements(strName);
					else if (element.getChildElements(strName.toUpperCase()) != null)
						objArrElements = element.getChildElements(strName
								.toUpperCase());
					if (objArrElements != null && objArrElements.size() > 0) {
						reqValue = objArrElements.size();
						String strValue = "";
						if (attribArray.size() == 0 && reqValue == 0) {
							continue;
						}
						else {
							attribArray.clear();
							attribute
									.setModifiedFlag("Y");
							for (int i = 0; i < reqValue; i++) {
								strValue = objArrElements.get((i)).getValue();

								if (strValue != null) {
									if (attribute.getVarType().equalsIgnoreCase(
											WFConstants.NG_VAR_DATE)) {

										attribArray.add(WDUtility
												.dateLocaltoDb(strValue,
														strDateFormat, "/"));
									}
									else if (attribute.getVarType()
											.equalsIgnoreCase(
													WFConstants.NG_VAR_SHORTDATE)) {

										attribArray
												.add(WDUtility
														.shortdateLocaltoDb(
																strValue,
																strDateFormat, "/"));
									}
									else if (attribute.getVarType()
											.equalsIgnoreCase(
													WFConstants.NG_VAR_TIME)) {

										attribArray.add(WDUtility
												.timeDb(strValue));
									}
									else if (attribute.getVarType()
											.equalsIgnoreCase(
													WFConstants.NG_VAR_DURATION)) {

										attribute.setValue(WDUtility
												.durationLocaltoDb(strValue));
									}

									else {
										attribArray.add(strValue.trim());
									}

								}
							}
						}
					}
				}
				else if (attribute.getVarType().equalsIgnoreCase(
						WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {

					String strName = attribute.getSimpleName();
					WiAttribHashMap attribHashMap = null;
					Element objArrElement = null; // element of the complex variable

					if (element.getFirstChildElement(strName) != null)
						objArrElement = element.getFirstChildElement(strName);
					else if (element.getFirstChildElement(strName
							.toUpperCase()) != null)
						objArrElement = element.getFirstChildElement(strName
								.toUpperCase());
					// A bounded complex attribute recurses into its matching child element.
					if (objArrElement != null) {
						attribHashMap = (WiAttribHashMap) attribute
								.getAttribValue();

						updateNGAttribute(attribHashMap, objArrElement,
								wdmodel, strDateFormat, bServerSave);
					}
				}
				else if (attribute.getVarType().equalsIgnoreCase(
						WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {

					String strName = attribute.getSimpleName();
					Elements objArrElements = null;

					// complex variable
					if (element.getChildElements(strName) != null)
						objArrElements = element.getChildElements(strName);
					else if (element.getChildElements(strName.toUpperCase()) != null)
						objArrElements = element.getChildElements(strName
								.toUpperCase());
					int i;
					// The matching elements are also copied into an Attr wrapper and stored as the
					// attribute's XML. genAttributeXml sends that XML as it is for NG forms that
					// are not all-device, and setattributeFlag clears it after a save.
					String xml = "<Attr>";
					for (i = 0; i < objArrElements.size(); i++) {

						xml += objArrElements.get(i).toXML();
					}
					xml += "</Attr>";
					for (i = 0; i < objArrElements.size(); i++) {

						// WFAttribParser.fillArray receives each row element together with the
						// attribute, the date format and bServerSave.
						WFAttribParser.fillArray(objArrElements.get(i),
								attribute, strDateFormat, true, bServerSave);

					}
					// The wrapper is stored even when no element matched, in which case it is an
					// empty Attr element.
					attribute.setAttribXML(xml);

				}

			}
		}
	}

	public void updateTaskNGAttribute(Element element,List<WDTaskTemplateInfo> taskTemplateArr) {
				
		WDTaskTemplateInfo tempInfo=null;
		String strValue="";
		
		// Matches each editable task template to the child element named by its field name, using
		// exact case only. Templates without a matching child are skipped, and a differing value
		// is stored and flagged.
		for(int i=0;i<taskTemplateArr.size();i++){
			tempInfo=(WDTaskTemplateInfo)taskTemplateArr.get(i);			
			if(!tempInfo.isM_boolIsReadOnly()){
				if(element.getFirstChildElement(tempInfo.getM_strFieldName())!=null)
					strValue = element.getFirstChildElement(tempInfo.getM_strFieldName()).getValue();
				else
					continue;
				// if modified
				if(!strValue.equals(tempInfo.getM_strFieldInput())){					
					tempInfo.setM_strModified("Y");
					tempInfo.setM_strFieldInput(strValue);
				}
			}
		}
 
	}
	public void updateNGArrayAttribute(WiAttribHashMap attriMap, Element element,
			WorkdeskModel wdmodel, String strDateFormat) {
		Set attribeSet = attriMap.keySet();
		Iterator attributeItor = attribeSet.iterator();
		WorkdeskAttribute attribute = null;

		// Works like updateNGAttribute, but for rows built fresh from a template. Simple non-date
		// values are set and flagged without a comparison, and unbounded complex arrays are
		// rebuilt from their template.
		while (attributeItor.hasNext()) {
			attribute = (WorkdeskAttribute) attriMap.get(attributeItor.next());
			if (!attribute.isreadOnly()) {
				if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {

					String strName = attribute.getSimpleName();
					String strValue = null;
					String dbValue = null;
					if (element.getFirstChildElement(strName) != null)
						strValue = element.getFirstChildElement(strName).getValue();
					else if (element.getFirstChildElement(strName
							.toUpperCase()) != null)
						strValue = element.getFirstChildElement(
								strName.toUpperCase()).getValue();

					// Unlike updateNGAttribute, this does not check for the literal text null.
					if (strValue != null) {

						if (attribute.getVarType().equalsIgnoreCase(
								WFConstants.NG_VAR_DATE)) {
							if (wdmodel.getWfForm().getFormType()
									.equalsIgnoreCase("NGFORM")) {
								dbValue = attribute.getORGValue();
								if (dbValue.indexOf(".") != -1) {
									dbValue = dbValue.substring(0, dbValue
											.indexOf("."));

								}
								if (strValue.indexOf(".") != -1) {
									if (!dbValue.equalsIgnoreCase(strValue
											.substring(0,
													strValue.indexOf(".")))) {
										attribute.setValue(strValue.trim());
										attribute
												.setModifiedFlag("Y");
									}

								}
								else {
									if (!dbValue.equalsIgnoreCase(strValue)) {
										attribute.setValue(strValue.trim());
										attribute
												.setModifiedFlag("Y");
									}

								}

							}
							else {
								dbValue = attribute.getValue();
								if (!strValue.trim().equalsIgnoreCase("")
										&& (strValue.indexOf(":") == -1)) {

									strValue += " 00:00:00";
								}

								if (!strValue.equalsIgnoreCase(dbValue)) {

									attribute.setValue(WDUtility
											.dateLocaltoDb(strValue,
													strDateFormat, "/"));
									attribute
											.setModifiedFlag("Y");

								}
							}

						}
						else {
							if (wdmodel.getWfForm().getFormType()
									.equalsIgnoreCase("NGFORM")) {
								attribute.setValue(strValue.trim());

							}
							else {

								if (attribute.getVarType().equalsIgnoreCase(
										WFConstants.NG_VAR_SHORTDATE)) {

									attribute.setValue(WDUtility
											.shortdateLocaltoDb(strValue,
													strDateFormat, "/"));
								}
								else if (attribute.getVarType()
										.equalsIgnoreCase(WFConstants.NG_VAR_TIME)) {

									attribute.setValue(WDUtility
											.timeDb(strValue));
								}
								else if (attribute.getVarType()
										.equalsIgnoreCase(
												WFConstants.NG_VAR_DURATION)) {

									attribute.setValue(WDUtility
											.durationLocaltoDb(strValue));
								}

								else {
									attribute.setValue(strValue.trim());
								}
							}
							attribute
									.setModifiedFlag("Y");
						}
					}
				}

				else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {

					String strName = attribute.getSimpleName();
					ArrayList attribArray = null;
					int reqValue = 0;
					Elements objArrElements = null;

					attribArray = (ArrayList) attribute.getAttribValue();

					if (element.getChildElements(strName) != null)
						objArrElements = element.getChildElements(strName);
					else if (element.getChildElements(strName.toUpperCase()) != null)
						objArrElements = element.getChildElements(strName
								.toUpperCase());
					// Same list rebuild as in updateNGAttribute: the count of matching elements
					// sets the number of items.
					if (objArrElements != null && objArrElements.size() > 0) {
						reqValue = objArrElements.size();
						String strValue = "";
						if (attribArray.size() == 0 && reqValue == 0) {
							continue;
						}
						else {
							attribArray.clear();
							attribute
									.setModifiedFlag("Y");
							for (int i = 0; i < reqValue; i++) {
								strValue = objArrElements.get((i)).getValue();

								if (strValue != null) {
									if (attribute.getVarType().equalsIgnoreCase(
											WFConstants.NG_VAR_DATE)) {

										attribArray.add(WDUtility
												.dateLocaltoDb(strValue,
														strDateFormat, "/"));
									}
									else if (attribute.getVarType()
											.equalsIgnoreCase(
													WFConstants.NG_VAR_SHORTDATE)) {

										attribArray
												.add(WDUtility
														.shortdateLocaltoDb(
																strValue,
																strDateFormat, "/"));
									}
									else if (attribute.getVarType()
											.equalsIgnoreCase(
													WFConstants.NG_VAR_TIME)) {

										attribArray.add(WDUtility
												.timeDb(strValue));
									}
									else if (attribute.getVarType()
											.equalsIgnoreCase(
													WFConstants.NG_VAR_DURATION)) {

										attribute.setValue(WDUtility
												.durationLocaltoDb(strValue));
									}

									else {
										attribArray.add(strValue.trim());
									}

								}
							}
						}
					}
				}
				else if (attribute.getVarType().equalsIgnoreCase(
						WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("N")) {

					String strName = attribute.getSimpleName();
					WiAttribHashMap attribHashMap = null;
					Element objArrElement = null; // element of the complex variable

					if (element.getFirstChildElement(strName) != null)
						objArrElement = element.getFirstChildElement(strName);
					else if (element.getFirstChildElement(strName
							.toUpperCase()) != null)
						objArrElement = element.getFirstChildElement(strName
								.toUpperCase());
					if (objArrElement != null) {
						attribHashMap = (WiAttribHashMap) attribute
								.getAttribValue();

						updateNGArrayAttribute(attribHashMap, objArrElement,
								wdmodel, strDateFormat);
					}
				}
				else if (attribute.getVarType().equalsIgnoreCase(
						WFConstants.NG_VAR_COMPLEX)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {

					String strName = attribute.getSimpleName();
					Elements objArrElements = null;

					// complex variable
					if (element.getChildElements(strName) != null)
						objArrElements = element.getChildElements(strName);
					else if (element.getChildElements(strName.toUpperCase()) != null)
						objArrElements = element.getChildElements(strName
								.toUpperCase());

					if (objArrElements != null && objArrElements.size() > 0) {
						ArrayList attribArray = (ArrayList) attribute
								.getAttribValue();
						// Row i, counting from 1, is filled from element i-1. Example: two
						// elements give rows 1 and 2, filled from elements 0 and 1, after the
						// template at index 0.
						int reqCount = objArrElements.size();

						if (attribArray.size() == 1 && reqCount == 0) {
							continue;
						}
						else {
							WiAttribHashMap attribHashMap = (WiAttribHashMap) attribArray
									.get(0);
							attribArray.clear();
							attribute
									.setModifiedFlag("Y");
							attribArray.add(attribHashMap);
							for (int i = 0; i < reqCount; i++) {

								WiAttribHashMap toMap = new WiAttribHashMap();
								copyWIAttributeMap(attribHashMap, toMap);
								attribArray.add(toMap);
							}
							for (int i = 1; i < attribArray.size(); i++) {

								attribHashMap = (WiAttribHashMap) attribArray.get(i);
								updateNGArrayAttribute(attribHashMap, objArrElements.get(i-1), wdmodel,strDateFormat);
							}
						}

					}

				}
			}
		}
	}

}
