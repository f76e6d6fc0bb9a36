/*
 * Builds and runs a document search for the data class linked to the open work item. getM_strInit
 * uses the request parameters to find that work item's model and appends one "fieldId,value$"
 * entry per search mapping to a shared buffer. search calls it, turns the buffer into the Fields
 * XML of a document search request and sends it through WFDms with the session's cabinet name and
 * user session id. It then stores the returned document names and any error text for the page
 * getters.
 */
package com.garlevel.wfdesktop.searchdms;

import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.DataClassObj;
import com.garlevel.mvcbeans.model.wfobjects.WFDynamicConstant;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@ManagedBean
public class WDDataClassSearch implements Serializable{

	/**
	 * Returned unchanged by its getter, which is called for its side effect of filling the data
	 * class id and criteria.
	 */
	private String m_strInit="";
	private String m_strDataClassId="";
	/**
	 * Holds entries of the form fieldId,value, each ended by $. It is only appended to and never
	 * cleared here, so every call to getM_strInit adds another full set.
	 */
	private StringBuffer m_strCriterian=new StringBuffer("");
	private ArrayList<String> m_arrDocuments=new ArrayList<String>();
	private String m_strErrorMsg="";
	
	
	public String getM_strInit() {
		//C=Constant;F=DynamicConstant;V=Variable
		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		String pid = (String) request.getParameter("pid");		
		String wid = (String) request.getParameter("wid");
		String taskid = (String) request.getParameter("taskid");
		
		LinkedHashMap workitemMap = (LinkedHashMap) FacesContext.getCurrentInstance().getApplication().createValueBinding("#{wDWorkitems.workItems}").getValue(FacesContext.getCurrentInstance());
		WorkdeskModel wdmodel = null;
		// Work items are keyed pid_wid_taskid when a task id is present and pid_wid otherwise; for
		// example, pid 3, wid 5 and taskid 2 give "3_5_2".
		if(taskid!=null && !taskid.isEmpty())
			wdmodel = (WorkdeskModel) workitemMap.get(pid+"_"+wid+"_"+taskid);
		else
			wdmodel = (WorkdeskModel) workitemMap.get(pid+"_"+wid);
		if(wdmodel.getDataDefObj()!=null){
			ArrayList searchDefList=wdmodel.getDataDefObj().getSearchMappingInfo();
			setM_strDataClassId(wdmodel.getDataDefObj().getDataClassId());
			
			Iterator searchMappingInfoIt=searchDefList.iterator();
			LinkedHashMap attributeIdMap=wdmodel.getVariableIdMap();
			while(searchMappingInfoIt.hasNext()){
				DataClassObj  dataClassObj = (DataClassObj) searchMappingInfoIt.next();
				getM_strCriterian().append(dataClassObj.getFieldId());
				getM_strCriterian().append(",");
				// Type C uses the mapped name itself as the value. F looks the name up among the
				// model's dynamic constants, and any other type reads the work item attribute
				// keyed variableId#varFieldId.
				if(dataClassObj.getMappedFieldType().equalsIgnoreCase("C"))
					getM_strCriterian().append(dataClassObj.getMappedFieldName());
				else if(dataClassObj.getMappedFieldType().equalsIgnoreCase("F"))
					getM_strCriterian().append(((WFDynamicConstant)wdmodel.getDynamicConstantMap().get(dataClassObj.getMappedFieldName())).getConstantValue());
				else{ 
					
					WorkdeskAttribute wiAttribute=(WorkdeskAttribute) attributeIdMap.get(dataClassObj.getVariableId()+"#"+dataClassObj.getVarFieldId());
				 	getM_strCriterian().append(wiAttribute.getValue());
					}
				
				getM_strCriterian().append("$");
			}			
		}
		return m_strInit;
	}
	/** Searches the documents of the data class on the criteria (each field equal to its value) and lists their names. */
	public String search() {
		// Fills the data class id and appends criteria from the current work item before the XML
		// is built.
		getM_strInit();
		StringBuilder criteria = new StringBuilder("<DataDefIndex>" + m_strDataClassId + "</DataDefIndex><Fields>");
		// Each $-separated entry is split at its first comma only, so "7,a,b" gives IndexId 7 and
		// value "a,b". Entries with no comma after position zero are skipped. Values are
		// XML-escaped; ids are not.
		for (String c : m_strCriterian.toString().split("\\$"))
			if (c.indexOf(',') > 0)
				criteria.append("<Field><IndexId>" + c.substring(0, c.indexOf(',')) + "</IndexId><Operator>=</Operator><IndexValue>"
						+ WFInputXml.escapeXml(c.substring(c.indexOf(',') + 1)) + "</IndexValue></Field>");
		// getSession(false) does not create a session, so this relies on one already existing with
		// the wDSession attribute set.
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
		WDSession wdSession = (WDSession) session.getAttribute("wDSession");
		String out = WFDms.NGOSearchDocumentExt(session, wdSession.getM_objCabinetInfo().getM_strCabinetName(),
				wdSession.getM_objUserInfo().getM_strSessionId(), "", "Y", "", "", "N", "", "N", "", "", "", "", m_strDataClassId,
				criteria.append("</Fields>").toString(), "0", "", "N", "", "", "N", "A", "", "0", "100", "1", "", "", "", "", "",
				"N", "", "", "N", "", "", "", "N", "N");
		WFXmlResponse response = new WFXmlResponse(out);
		// Cleared before parsing, so the list holds only the latest response.
		m_arrDocuments.clear();
		// A Status of "0" counts as success and clears the message; any other status stores the
		// response's Error text.
		m_strErrorMsg = "0".equals(response.getVal("Status")) ? "" : response.getVal("Error");
		WFXmlList list = response.createList("Documents", "Document");
		for (list.reInitialize(true); list.hasMoreElements(true); list.skip(true))
			m_arrDocuments.add(list.getVal("DocumentName"));
		return "";
	}
	public ArrayList<String> getM_arrDocuments() {
		return m_arrDocuments;
	}
	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}
	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}
	public String getM_strDataClassId() {
		return m_strDataClassId;
	}
	public void setM_strDataClassId(String m_strDataClassId) {
		this.m_strDataClassId = m_strDataClassId;
	}
	public StringBuffer getM_strCriterian() {
		return m_strCriterian;
	}
	public void setM_strCriterian(StringBuffer m_strCriterian) {
		this.m_strCriterian = m_strCriterian;
	}
	
}
