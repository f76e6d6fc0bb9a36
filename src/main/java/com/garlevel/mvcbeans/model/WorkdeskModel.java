/*
 * Holds the state of one workitem's workdesk as a serializable bean: the workitem, its attribute
 * maps, interface definitions, forms, layout, and view and sharing flags. Many collection getters
 * create an empty map or list on first access, so callers can add to them without a null check.
 * Others, such as the dynamic constant map, comment list and encrypted data list, return exactly
 * what was set, which may be null. The document list is filled on demand by an external handler
 * that receives this model. The Update methods find an attribute, store the new value and set its
 * modified flag to "Y". The view mode can be overridden by a per-workitem sharing entry.
 */
package com.garlevel.mvcbeans.model;

import com.garlevel.mvcbeans.controller.document.DocumentFunctions;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.workdesk.InterfaceType;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.controller.workdesk.WorkitemAttribute;
import com.garlevel.mvcbeans.model.wfobjects.SearchDataDefObj;
import com.garlevel.mvcbeans.model.wfobjects.WDGeneralData;
import com.garlevel.mvcbeans.model.wfobjects.WDVariantActAssociationInfo;
import com.garlevel.mvcbeans.model.wfobjects.WDVariantFormInfo;
import com.garlevel.mvcbeans.model.wfobjects.WDeskLayout;
import com.garlevel.mvcbeans.model.wfobjects.WFForm;
import com.garlevel.mvcbeans.model.wfobjects.WorkItemBean;
import com.garlevel.omniforms.component.FormViewer;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;
import com.garlevel.wfdesktop.collaboration.WorkitemSharingInfo;
import com.garlevel.wfdesktop.exception.WFException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class WorkdeskModel extends WDBaseBean implements Serializable 
{
    private String queryActivityName = "";
    /**
     * Keys are read as String and values cast to InterfaceType in getViewableInterfaceMap, so
     * entries must have those types or that method throws ClassCastException.
     */
    private LinkedHashMap interfaceMap; 
    //This map contains Interface Objects

  	public LinkedHashMap getInterfaceMap() 
   	{
        // The map is rebuilt if it is null, including after setInterfaceMap(null), so this getter
        // never returns null.
        if(interfaceMap == null) 
        	interfaceMap = new LinkedHashMap();
        return interfaceMap;
    }
  	private String m_strThemeColor = "";
  	
  	private ArrayList documentList = null;
  	private ArrayList encryptedDataList = null;
  	
  	private RulesBase interfaceRulesList;
    private String genCustomData;
    /**
     * Defaults to "N" and is stored as a string flag rather than a boolean.
     */
    private String isDebug = "N";

    public String getIsDebug() {
		return isDebug;
	}

	public void setIsDebug(String isDebug) {
		this.isDebug = isDebug;
	}

	/**
	 * Builds a fresh map on every call and leaves the stored interface map unchanged. Entries are
	 * re-keyed by each interface object's own name, not by their original key, and insertion order
	 * is kept. If two objects share a name, the later one replaces the earlier value but stays in
	 * the earlier position.
	 */
	public LinkedHashMap getViewableInterfaceMap() 
	{
        LinkedHashMap vInterfaceMap = new LinkedHashMap();
        Set interfaces = getInterfaceMap().keySet();
        Iterator InterfaceIterator = interfaces.iterator();
        InterfaceType interfaceObj = null;
        String strInterfaceName = "";
        while(InterfaceIterator.hasNext())
        {
        	interfaceObj = (InterfaceType)getInterfaceMap().get((String)InterfaceIterator.next());
            strInterfaceName = interfaceObj.getStrInterfaceName();
        
            // The match ignores case, so "action" or "ACTION" is excluded as well. For example,
            // interfaces named "Documents", "Action" and "Mobile" produce a map holding only
            // "Documents".
            if(strInterfaceName.equalsIgnoreCase("Action")||strInterfaceName.equalsIgnoreCase("ScanTool")||strInterfaceName.equalsIgnoreCase("Archive")||strInterfaceName.equalsIgnoreCase("PrintFaxEmail")||strInterfaceName.equalsIgnoreCase("Mobile"))
                continue;
            else
        		vInterfaceMap.put(strInterfaceName,interfaceObj);
        }
        return vInterfaceMap;
    }		
    
    public ArrayList getDocumentList() 
    {
    	// The handler runs only while the list is null. If it leaves the list unset, every later
    	// call runs it again.
    	if (documentList == null) 
    	{
    	      try 
    	      {
    	          DocumentFunctions.executeExternalDocumentHandler(this);
    	      } catch (WFException ex) 
    	      {
    	          // The exception is passed to the shared handler and not rethrown, so callers get
    	          // the current field value, possibly null, rather than an error.
    	          GeneralFns.handleException(ex);
    	      }
    	}
    	
    	return documentList;
    }

    public void setDocumentList(ArrayList documentList) 
    {
        this.documentList = documentList;
    }
    
    public void setInterfaceMap(LinkedHashMap interfaceMap) 
    {
        this.interfaceMap = interfaceMap;
    }
    
    /**
     * Created eagerly, so getWfForm returns a usable form unless setWfForm(null) is called.
     */
    private WFForm wfForm = new WFForm();

    public WFForm getWfForm() 
    {
        return wfForm;
    }

    public void setWfForm(WFForm wfForm) 
    {
        this.wfForm = wfForm;
    }
    
    private WorkItemBean workitem;
    private String priority;
    private String status;
    private String state;
    private WiAttribHashMap attributeMap;
    private LinkedHashMap variableIdMap;

    private LinkedHashMap sapIntefaceMap;
    
    private LinkedHashMap toDoMap;
    private LinkedHashMap exceptionMap;
    private String viewMode;
    private ArrayList docTypeList;
    private boolean queryWorkStep;
    private ArrayList actionList;
    private LinkedHashMap dynamicConstantMap;

	private String strRight;
    private String strLeft;
    
      
   	public WorkItemBean getWorkitem() 
   	{
        return workitem;
    }
   	
    public void setWorkitem(WorkItemBean workitem) 
    {
        this.workitem = workitem;
    }
    
    public String getPriority() 
    {
        return priority;
    }

    
    public void setPriority(String priority) 
    {
        this.priority = priority;
    }

    public String getStatus() 
    {
        return status;
    }
    
    public void setStatus(String status) 
    {
        this.status = status;
    }
    
    public String getState() 
    {
        return state;
    }

    public void setState(String state) 
    {
        this.state = state;
    }
    
    public WiAttribHashMap getAttributeMap() 
    {
        if(attributeMap == null)
            attributeMap = new WiAttribHashMap();
        return attributeMap;
    }

    public void setAttributeMap(WiAttribHashMap attributeMap) 
    {
        this.attributeMap = attributeMap;
    }
    
    public LinkedHashMap getVariableIdMap() 
    {
        if(variableIdMap == null) 
        	variableIdMap = new LinkedHashMap();
        return variableIdMap;
    }
    
    public void setVariableIdMap(LinkedHashMap variableIdMap) 
    {
        this.variableIdMap = variableIdMap;
    }
    
    public LinkedHashMap getSapIntefaceMap() 
    {
        if(sapIntefaceMap == null) 
        	sapIntefaceMap = new LinkedHashMap();
        return sapIntefaceMap;
    }
        
    public void setSapIntefaceMap(LinkedHashMap sapIntefaceMap) 
    {
        this.sapIntefaceMap = sapIntefaceMap;
    }
    
    public LinkedHashMap getToDoMap() 
    {
        if(toDoMap == null) 
        	toDoMap = new LinkedHashMap();
        return toDoMap;
    }

    public void setToDoMap(LinkedHashMap toDoMap) 
    {
        this.toDoMap = toDoMap;
    }
	
    public LinkedHashMap getExceptionMap() 
    {
        if(exceptionMap == null) 
        	exceptionMap = new LinkedHashMap();
        return exceptionMap;
    }
    
    public void setExceptionMap(LinkedHashMap exceptionMap) 
    {
        this.exceptionMap = exceptionMap;
    }
   
    public String getViewMode() 
    {
        // Starts from the stored view mode, which is also the result when sharing mode is off or
        // no sharing entry exists.
        String strViewMode = viewMode;
        
        if(m_bSharingMode)
        {
            // The sharing entry is keyed by processInstanceId + "_" + workitemID. For example,
            // instance "P-12" and workitem "3" give "P-12_3". A workitem must be set whenever
            // sharing mode is on, because the key is built from it.
            WorkitemSharingInfo workitemSharingInfo = (WorkitemSharingInfo)getWDWorkitems().getWorkItemSharingMap().get(getWorkitem().getProcessInstanceId()+"_"+getWorkitem().getWorkitemID());
            
            if(workitemSharingInfo != null)
                strViewMode = workitemSharingInfo.getM_strViewMode();
        }
        
        return strViewMode; 
    }
   
    /**
     * Returns the stored view mode without the sharing override that getViewMode applies.
     */
    public String getOriginalViewMode() 
    {
        return viewMode; 
    }
   
    public void setViewMode(String viewMode) 
    {
        this.viewMode = viewMode;
    }
   
    public ArrayList getDocTypeList() 
    {
    	if(docTypeList == null) 
    		docTypeList = new ArrayList();
        return docTypeList;
    }
    
    public void setDocTypeList(ArrayList docTypeList) 
    {
        this.docTypeList = docTypeList;
    }
   
    public boolean isQueryWorkStep() 
    {
        return queryWorkStep;
    }
   
    public void setQueryWorkStep(boolean queryWorkStep) 
    {
        this.queryWorkStep = queryWorkStep;
    }
    
    public ArrayList getActionList() 
    {
    	if(actionList == null) 
            actionList = new ArrayList();
        return actionList;
    }
    
    public void setActionList(ArrayList actionList) 
    {
        this.actionList = actionList;
    }
    
    /**
     * The name must already exist in the attribute map, since the looked-up entry is used without
     * a null check. The result joins name and value with "$", so ("Amount", "500") returns
     * "Amount$500".
     */
    public String UpdateAttribute(String Name, String Value)
	{
		WorkitemAttribute wAttr = (WorkitemAttribute)getAttributeMap().get(Name);
		wAttr.setValue(Value);
		wAttr.setModifiedFlag("Y");
		return Name+"$"+Value;
	}
	
	/**
	 * Looks up by variable id rather than by name and returns the attribute's name, so the caller
	 * can map the id back to a name.
	 */
	public String UpdateWdeskAttribute(String variableId, String Value)
	{
		WorkdeskAttribute wAttr =(WorkdeskAttribute)getVariableIdMap().get(variableId);
		wAttr.setValue(Value);
		wAttr.setModifiedFlag("Y");
		return wAttr.getName();
	}
	
	/**
	 * Resolves a hyphen-separated path through nested attribute maps. Each level below the top is
	 * keyed by the full path so far, not by its last segment alone.
	 */
	public String UpdateClientAttribute(String strAttribute, String Value)
	{
		// The argument to split is a regex for a literal hyphen. Trailing empty segments are
		// dropped, so "Addr-" yields one element and is looked up as "Addr".
		String[] tempArr = strAttribute.split("\\-");
		String strName="";
		LinkedHashMap tempAttribMap = getAttributeMap();
		if(tempArr.length==1)
			strName=tempArr[0];
		else
		{
			// Trace for "Addr-City-Zip". At i=0, "Addr" is read from the top map and strName
			// becomes "Addr-". At i=1, "Addr-City" is read from Addr's nested map and strName
			// becomes "Addr-City-". The final key is "Addr-City-Zip".
			for(int i=0;i<tempArr.length-1;i++)
			{
				WorkdeskAttribute tempWdeskAttrib =(WorkdeskAttribute)tempAttribMap.get(strName+tempArr[i]);
				// The value of each intermediate attribute must be a LinkedHashMap, or the cast
				// fails with ClassCastException.
				tempAttribMap=(LinkedHashMap)tempWdeskAttrib.getAttribValue();
				strName=strName+tempArr[i]+"-";
			}
			strName=strName+tempArr[tempArr.length-1];
		}
		// The final lookup uses the innermost map reached by the loop, or the top attribute map
		// for a single-segment path.
		WorkdeskAttribute wAttr =(WorkdeskAttribute)tempAttribMap.get(strName);
		wAttr.setValue(Value);
		wAttr.setModifiedFlag("Y");
		return wAttr.getName();
	}

	/**
	 * Unlike most maps here, this one is not created on demand and can return null.
	 */
	public LinkedHashMap getDynamicConstantMap()
	{
		return dynamicConstantMap;
	}
	
	public void setDynamicConstantMap(LinkedHashMap dynamicConstantMap) 
	{
		this.dynamicConstantMap = dynamicConstantMap;
	}
	
    public String getStrRight() 
    {
        return strRight;
    }
    
    public void setStrRight(String strRight) 
    {
        this.strRight = strRight;
    }
    
    public String getStrLeft() 
    {
        // A null value is normalised to an empty string and stored, so later calls also return "".
        if(strLeft == null)
        	strLeft = "";
    	return strLeft;
    }
    
    public void setStrLeft(String strLeft) 
    {
    	if(strLeft.equalsIgnoreCase(""))
    		strLeft="";
        this.strLeft = strLeft;
    }

    private String strHeight = "";
    private String interfaceURL;
    private ArrayList commentList;
    
    
    public String getInterfaceURL() 
    {
    	// A null value is replaced with "" and stored, so callers can concatenate without a null
    	// check.
    	if(interfaceURL == null)
    		interfaceURL = "";
		return interfaceURL;
	}
	
    public void setInterfaceURL(String interfaceURL) 
    {
		this.interfaceURL = interfaceURL;
	}  
    
	public ArrayList getCommentList() {
		return commentList;
	}
	
	public void setCommentList(ArrayList commentList) {
		this.commentList = commentList;
	}

	private String strAttribData = "";
	private String strModifiedAttribData = "";
	private String templetePref;
    private LinkedHashMap sortedExpMap;
    private SearchDataDefObj dataDefObj;
	
    
	public String getStrAttribData() {
		return strAttribData;
	}

	public void setStrAttribData(String strAttribData) {
		this.strAttribData = strAttribData;
	}
	
    public String getTempletePref() 
    {
        return templetePref;
    }
    
    public void setTempletePref(String templetePref) 
    {
        this.templetePref = templetePref;
    }
    
    public LinkedHashMap getSortedExpMap() 
    {
    	// Created on first access, like the other expression and to-do maps.
    	if(sortedExpMap==null)
    		sortedExpMap = new LinkedHashMap();
        return sortedExpMap;
    }
    
    public void setSortedExpMap(LinkedHashMap sortedExpMap) 
    {
        this.sortedExpMap = sortedExpMap;
    }
    
    public RulesBase getInterfaceRulesList() 
   	{
        return interfaceRulesList;
    }
   	
    public void setInterfaceRulesList(RulesBase interfaceRulesList) 
    {
        this.interfaceRulesList = interfaceRulesList;
    }
    
    public String getGenCustomData() 
   	{
        return genCustomData;
    }
   	
    public void setGenCustomData(String genCustomData) 
    {
        this.genCustomData = genCustomData;
    }
    
    public SearchDataDefObj getDataDefObj() 
    {
        return dataDefObj;
    }

    public void setDataDefObj(SearchDataDefObj dataDefObj) 
    {
        this.dataDefObj = dataDefObj;
    }

    
    /**
     * The field starts as "", so "250" is returned only after setStrHeight(null) has been called.
     * An empty height is returned unchanged.
     */
    public String getStrHeight() 
    {
    	if(strHeight==null)
    		strHeight="250";
        return strHeight;
    }
    public void setStrHeight(String strHeight) 
    {
        this.strHeight = strHeight;
    }
    
    private WDeskLayout wDeskLayout = new WDeskLayout();
    
    public WDeskLayout getwDeskLayout() 
    {
		return wDeskLayout;
	}

	public void setwDeskLayout(WDeskLayout wDeskLayout) 
	{
		this.wDeskLayout = wDeskLayout;
	}

	private boolean m_bDefaultNGForm=false;
    /**
     * When true, getViewMode looks for a per-workitem override in the sharing map before using the
     * stored view mode.
     */
    private boolean m_bSharingMode=false;
	private FormViewer m_objFormViewer;
	private FormViewer m_objTaskFormViewer;
	
    public boolean isM_bDefaultNGForm() 
    {
        return m_bDefaultNGForm;
    }

    public void setM_bDefaultNGForm(boolean m_bDefaultNGForm) 
    {
        this.m_bDefaultNGForm = m_bDefaultNGForm;
    }

    public FormViewer getM_objFormViewer() 
    {
        return m_objFormViewer;
    }

    public void setM_objFormViewer(FormViewer m_objFormViewer) 
    {
        this.m_objFormViewer = m_objFormViewer;
    }

    public FormViewer getM_objTaskFormViewer() 
    {
        return m_objTaskFormViewer;
    }

    public void setM_objTaskFormViewer(FormViewer m_objTaskFormViewer) 
    {
        this.m_objTaskFormViewer = m_objTaskFormViewer;
    }

    private String m_strFormViewerApp = "";

    public String getM_strFormViewerApp() 
    {
        return m_strFormViewerApp;
    }
    
    public void setM_strFormViewerApp(String m_strFormViewerApp) 
    {
        this.m_strFormViewerApp = m_strFormViewerApp;
    }

    public String getQueryActivityName()
    {
        return queryActivityName;
    }
    
    public void setQueryActivityName(String queryActivityName)
    {
        this.queryActivityName = queryActivityName;
    }

    public boolean isM_bSharingMode()
    {
        return m_bSharingMode;
    }

    public void setM_bSharingMode(boolean m_bSharingMode)
    {
        this.m_bSharingMode = m_bSharingMode;
    }

    /**
     * Created eagerly, but the setter can replace it with null, and its getter does not recreate
     * it.
     */
    private HashMap collaborationUsersMap = new HashMap();
    private WDVariantActAssociationInfo m_objVariantActAssociationInfo;
    private WDVariantFormInfo m_objVariantFormInfo;
    private WDTaskInfo m_objTaskInfo;

    public HashMap getCollaborationUsersMap()
    {
        return collaborationUsersMap;
    }

    public void setCollaborationUsersMap(HashMap collaborationUsersMap)
    {
        this.collaborationUsersMap = collaborationUsersMap;
    }
    
    public String getStrModifiedAttribData() 
    {
		return strModifiedAttribData;
	}

    public void setStrModifiedAttribData(String strModifiedAttribData) 
	{
		this.strModifiedAttribData = strModifiedAttribData;
	}
    
    public WDVariantActAssociationInfo getM_objVariantActAssociationInfo() 
    {
        // Created on first access, so callers can set association details without a null check.
        // setM_objVariantActAssociationInfo(null) only resets it to a fresh instance on the next
        // call.
        if(m_objVariantActAssociationInfo == null)
            m_objVariantActAssociationInfo = new WDVariantActAssociationInfo();
        
        return m_objVariantActAssociationInfo;
    }

    public void setM_objVariantActAssociationInfo(WDVariantActAssociationInfo m_objVariantActAssociationInfo) 
    {
        this.m_objVariantActAssociationInfo = m_objVariantActAssociationInfo;
    }
    
    public WDVariantFormInfo getM_objVariantFormInfo() 
    {
        // Recreated whenever it is null, so this getter never returns null.
        if(m_objVariantFormInfo == null)
            m_objVariantFormInfo = new WDVariantFormInfo();
        
        return m_objVariantFormInfo;
    }

    public void setM_objVariantFormInfo(WDVariantFormInfo m_objVariantFormInfo) 
    {
        this.m_objVariantFormInfo = m_objVariantFormInfo;
    }

    public String getM_strThemeColor() 
    {
        return m_strThemeColor;
    }
    
    public void setM_strThemeColor(String m_strThemeColor) 
    {
        this.m_strThemeColor = m_strThemeColor;
    }
    
    public WDTaskInfo getM_objTaskInfo()
    {
        // Recreated whenever it is null, so this getter never returns null.
        if(m_objTaskInfo == null)
            m_objTaskInfo = new WDTaskInfo();
           
        return m_objTaskInfo;
    }

    public void setM_objTaskInfo(WDTaskInfo m_objTaskInfo)
    {
        this.m_objTaskInfo = m_objTaskInfo;
    }
    
    /******Method for setting the GeneralData in WDGeneralData**********/
	public void populateGeneralData()
    {
		// A workitem must be set first. This model is passed to the workitem so it can build the
		// general data from the workdesk state, and the result replaces any earlier general data.
		this.setM_objGeneralData(this.getWorkitem().getGeneralData(this));
    }
	
	
	/*****Declares the variable for WDGeneralData******/
    private WDGeneralData m_objGeneralData = null;
        
    public WDGeneralData getM_objGeneralData() 
    {
        return m_objGeneralData;
    }

    public void setM_objGeneralData(WDGeneralData m_objGeneralData) 
    {
        this.m_objGeneralData = m_objGeneralData;
    }

	/**
	 * Returns the list as set, without creating it on demand, so it can be null.
	 */
	public ArrayList getEncryptedDataList() 
	{
		return encryptedDataList;
	}
	
	public void setEncryptedDataList(ArrayList encryptedDataList) 
	{
		this.encryptedDataList = encryptedDataList;
	}

}
