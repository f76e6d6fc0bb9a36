/*
 * A view-scoped JSF bean that loads the interfaces associated with one workflow task (to-dos,
 * documents, exceptions and a form) and shows them in tabs. When the page reads getM_strInit on a
 * request with Action=1, the bean copies the task context from request parameters and calls
 * fetchTaskPropertyAssociation. That method builds the WFGetTaskPropertyAssociation input XML,
 * sends it through WFCallBroker, and passes the reply to the parser, which fills three maps and
 * the form fields. The list getters then copy each map into a list for the tables, and the first
 * non-empty kind becomes the selected tab. The error and informatory flags are shared by every
 * step and reset at several of them.
 */
package com.garlevel.wfdesktop.components.task;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDDocForTask;
import com.garlevel.wfdesktop.baseclasses.WDExpForTask;
import com.garlevel.wfdesktop.baseclasses.WDToDoForTask;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

/**
 * This page is used to display all task property associations
 * 
 */

@ManagedBean
@ViewScoped
public class WDPropertyAssoc extends WDBaseBean implements Serializable{
    /**
     * Never changed by this class; it is only the value returned by getM_strInit, whose real work
     * is the loading it does as a side effect when the page reads it.
     */
    private String m_strInit = "";
   
    /**
     * Set when the call or its status reports a failure; the loading and tab methods never leave
     * it and m_bInformatoryMsg true together, and the pair decides how m_strErrorMsg is presented.
     */
    private boolean m_bError = false;
    private boolean m_bInformatoryMsg = false;
    private String m_strErrorMsg = "";
    private String m_strSelectedTab="TodoTab"; 
    private String m_strTargetTab=""; // Required to find which tab has been clicked by the user in the last request
    

    /**
     * These start true and the loading path only ever clears them, when the matching list or form
     * ID comes back empty; nothing in that path sets them true again.
     */
    private boolean isToDoIncluded = true;
    private boolean isDocIncluded = true;
    private boolean isExpIncluded = true;
    private boolean isFormIncluded = true;
    
    //ToDo attributes 
    private boolean m_bToDoAssoc = false;
    /**
     * Keyed by interface ID and filled by parseXML_WFGetTaskPropertyAssociation, then copied into
     * m_arrTodoList by its getter; the document and exception maps below work the same way.
     */
    private HashMap<String, WDToDoForTask> todoMap = new HashMap<String, WDToDoForTask>();
    private ArrayList<WDToDoForTask> m_arrTodoList = new ArrayList<WDToDoForTask>();
    private int toDoSize = 0;
    /**
     * Transient, so after the view-scoped bean is serialized and restored this field is null until
     * setTodoTable is called; the document and exception tables behave the same.
     */
    private transient HtmlDataTable todoTable = new HtmlDataTable();

    //Document attributes
    private boolean m_bDocAssoc = false;
    private boolean m_bDocScanAssoc = false;
    private HashMap<String, WDDocForTask> docMap = new HashMap<String, WDDocForTask>();
    private ArrayList<WDDocForTask> m_arrDocList = new ArrayList<WDDocForTask>();
    private int docSize=0;
    private transient HtmlDataTable docTable = new HtmlDataTable();

    //Exception attributes
    private boolean m_bExpAssoc = false;
    private HashMap<String, WDExpForTask> expMap = new HashMap<String, WDExpForTask>();
    private ArrayList<WDExpForTask> m_arrExpList = new ArrayList<WDExpForTask>();
    private int expSize=0;
    private transient HtmlDataTable expTable = new HtmlDataTable();
    
    //Form attributes
    private String m_strFormName = "";
    private String m_strFormId = "";
    private boolean m_bModifyForm = false;
    private boolean m_bReadOnlyForm = false;
    
    
    /**
     * Task context sent with the server call; getM_strInit fills these from request parameters and
     * keeps the previous value when a parameter is absent or empty.
     */
    private String m_strProcessDefId = "";
    private String m_strActivityId = "";
    private String m_strWorkitemId = "";
    private String m_strTaskId = "";
    private String m_strTaskName = "";
    private String m_strProcessInstanceId = "";
    
    /**
    * This flag is true if no privilege to edit form is granted.
    */
    private boolean m_bDisableModifyForm = false;
    
    
    public String getM_strInit() {
       
        // Loading happens only when the request carries Action=1, compared without case; any other
        // request just returns m_strInit and leaves all state as it was.
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        if(request.getParameter("Action")!= null && request.getParameter("Action").equalsIgnoreCase("1")){
            if(request.getParameter("ProcessDefId")!= null && !request.getParameter("ProcessDefId").equalsIgnoreCase("")){
                m_strProcessDefId = request.getParameter("ProcessDefId");
            }
            if(request.getParameter("ActivityId")!= null && !request.getParameter("ActivityId").equalsIgnoreCase("")){
                m_strActivityId = request.getParameter("ActivityId");
            }
            if(request.getParameter("taskid")!= null && !request.getParameter("taskid").equalsIgnoreCase("")){
                m_strTaskId = request.getParameter("taskid");
            }
            if(request.getParameter("TaskName")!= null && !request.getParameter("TaskName").equalsIgnoreCase("")){
                m_strTaskName = request.getParameter("TaskName");
            }
            if(request.getParameter("ProcessInstanceId")!= null && !request.getParameter("ProcessInstanceId").equalsIgnoreCase("")){
                m_strProcessInstanceId = request.getParameter("ProcessInstanceId");
            }
            if(request.getParameter("WorkItemId")!= null && !request.getParameter("WorkItemId").equalsIgnoreCase("")){
                m_strWorkitemId = request.getParameter("WorkItemId");
            }
            
            // Must run before the include checks below, because the list getters build their lists
            // from the maps this call fills.
            fetchTaskPropertyAssociation();
            
            // A list getter that finds its list empty rebuilds it from the map, so these checks
            // also fill the lists the page tables read.
            if(this.getM_arrTodoList().isEmpty()){
                this.isToDoIncluded = false;
            } 
            if(this.getM_arrDocList().isEmpty()){
                this.isDocIncluded = false;
            }
            if(this.getM_arrExpList().isEmpty()){
                this.isExpIncluded = false;
            }
            if(this.m_strFormId.isEmpty()){
                this.isFormIncluded = false;
            }
            
            // Picks the first tab in the order to-do, document, exception, form that has content;
            // for example, no to-dos but two documents gives DocTab. The loop index only fixes
            // that order.
            boolean presentInterfaceFlag = false;
            for(int i=0;i<4;i++){
                if(i==0 && this.isIsToDoIncluded()){
                   m_strSelectedTab="TodoTab";
                   presentInterfaceFlag = true;
                   break;
                }
                else if(i==1 && this.isIsDocIncluded()){
                   m_strSelectedTab="DocTab";
                   presentInterfaceFlag = true;
                   break;
                }
                else if(i==2 && this.isIsExpIncluded()){
                   m_strSelectedTab="ExpTab";
                   presentInterfaceFlag = true;
                   break;
                }
                else if(i==3 && this.isIsFormIncluded()){
                   m_strSelectedTab="FormTab";
                   presentInterfaceFlag = true;
                   break;
                }
            }
            
            // When a call failed, m_bError is true and this branch is skipped, so the failure
            // message stays and the selected tab keeps its earlier value.
            if(presentInterfaceFlag == false && !m_bError){
               m_strSelectedTab="";
               m_bError = false; 
               m_bInformatoryMsg = true;
               m_strErrorMsg = WDUtility.GetRSBMessage("NO_INTERFACES_ASSOCIATED", "WDGEN");
            }   
        }
        

        
        return m_strInit;
    }

    
    public String fetchTaskPropertyAssociation() {
        try{
            this.m_bError = false;
            this.m_strErrorMsg = "";
            this.m_bInformatoryMsg = false;
            String strInXml = generateXML_WFGetTaskPropertyAssociation();
            // The server port is held as text; a non-numeric port throws NumberFormatException,
            // which reaches the catch below just as a failed call does.
            String strOutXml = WFCallBroker.execute(strInXml, getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()));
            parseXML_WFGetTaskPropertyAssociation(strOutXml);
            
        } catch(Exception ex){
            // Any failure while building, sending or reading the call is shown as an error
            // carrying the exception's message, with informatory mode switched off.
            WDUtility.printErr(ex.getMessage(),ex);
            this.m_bError = true;
            this.setM_bInformatoryMsg(false);
            this.setM_strErrorMsg(ex.getMessage());
        }
        // Always returns an empty string; results reach the page only through the bean's fields.
        return "";
    }
    
    
    public String generateXML_WFGetTaskPropertyAssociation() {
        WFInputXml wfInputXml = new WFInputXml();
        try{
            // The input is the call's start tag, then engine and session identification, then the
            // task context fields as currently stored, which may be empty strings.
            wfInputXml.appendStartCallName("WFGetTaskPropertyAssociation","Input");
            wfInputXml.appendTagAndValue("EngineName",getWDSession().getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionId",getWDSession().getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendTagAndValue("ProcessDefId",m_strProcessDefId);
            wfInputXml.appendTagAndValue("ActivityId",m_strActivityId);
            wfInputXml.appendTagAndValue("TaskId",m_strTaskId);
            wfInputXml.appendTagAndValue("WorkItemId",m_strWorkitemId);
            wfInputXml.appendTagAndValue("ProcessInstanceId",m_strProcessInstanceId);
            wfInputXml.appendEndCallName("WFGetTaskPropertyAssociation","Input"); 
        }catch(Exception ex){
        }
        // Any exception while appending is swallowed, so the returned XML may stop at the tag that
        // failed.
        return wfInputXml.toString();
    }
    
    
    public String parseXML_WFGetTaskPropertyAssociation(String strOutXml){
        Builder builder = new Builder();
        WDCallStatus objStatus = new WDCallStatus();
        // The status is read from the raw text before the XOM parse, and the main code decides
        // whether the body is read at all.
        objStatus.populateCallStatus(strOutXml);
        int iTotalCount = 0;
        // Flags are reset here as well as in fetchTaskPropertyAssociation, so a direct call with
        // stored response text also starts clean.
        this.m_bError = false;
        this.setM_bInformatoryMsg(false);
        try{
            Document document = builder.build(new StringReader(strOutXml));
            Element element = document.getRootElement();
            
            // Main code 0 means success; any other code skips all parsing and shows the status
            // subject as the error.
            if(objStatus.getM_iMainCode() == 0){
                Element InterfaceList = element.getFirstChildElement("InterfaceList");
                Element interfaceInfoElement = null;
                
                Elements InterfaceInfo = InterfaceList.getChildElements("InterfaceInfo");
                
                // AssociatedInterface is optional, and it changes the first pass. With it present,
                // InterfaceList rows only enable choices and the associated rows select them.
                // Without it, each InterfaceList attribute both enables and selects.
                Element AssociatedInterface = element.getFirstChildElement("AssociatedInterface");
                Elements AssocInterfaceInfo = null;
                int iAssocTotal = 0;
                if(AssociatedInterface != null){
                    AssocInterfaceInfo = AssociatedInterface.getChildElements("InterfaceInfo");
                    iAssocTotal = AssocInterfaceInfo.size();
                }
                
                int iTotal = InterfaceInfo.size();
                // Maps are cleared before refilling so a repeated load keeps no interfaces from an
                // earlier response; the lists built from them are not cleared here.
                this.todoMap.clear();
                this.docMap.clear();
                this.getExpMap().clear();
                
                for(int iCount = 0; iCount < iTotal; iCount++){
                    interfaceInfoElement = InterfaceInfo.get(iCount);
                    String strInterfaceType = interfaceInfoElement.getFirstChildElement("InterfaceType").getValue();
                    String strInterfaceId = interfaceInfoElement.getFirstChildElement("InterfaceId").getValue();
                    String strInterfaceTypeName = interfaceInfoElement.getFirstChildElement("InterfaceTypeName").getValue();
                    String strAttribute = interfaceInfoElement.getFirstChildElement("Attribute").getValue();
                    
                    // Types are matched without case: D fills document entries, T to-dos, E
                    // exceptions, F the form; any other type is ignored.
                    if(strInterfaceType.equalsIgnoreCase("D")){
                        WDDocForTask docInfo = new WDDocForTask();
                        docInfo.setM_strDocTypeId(strInterfaceId);
                        docInfo.setM_strDocTypeName(strInterfaceTypeName);
                        if(iAssocTotal > 0){
                            this.enableDocAttribute(docInfo, strAttribute);
                        } else{
                            this.enableDocAttribute(docInfo, strAttribute);
                            this.setDocAttribute(docInfo, strAttribute);
                        }
                       // A repeated document ID replaces the earlier entry, so only the last row
                       // for that ID counts; to-dos behave the same.
                       this.docMap.put(docInfo.getM_strDocTypeId(),docInfo);
                   }
                   else if(strInterfaceType.equalsIgnoreCase("T")){
                       WDToDoForTask todoInfo = new WDToDoForTask();
                       todoInfo.setM_strToDoId(strInterfaceId);
                       todoInfo.setM_strTodoName(strInterfaceTypeName);
                       if(iAssocTotal > 0){
                           this.enableTodoAttribute(todoInfo, strAttribute);
                       } else{
                           this.enableTodoAttribute(todoInfo, strAttribute);
                           this.setTodoAttribute(todoInfo, strAttribute);
                        }
                        this.todoMap.put(todoInfo.getM_strToDoId(),todoInfo);
                   }
                   else if(strInterfaceType.equalsIgnoreCase("E")){
                       // Unlike documents and to-dos, a repeated exception ID updates the existing
                       // entry, so flags from several rows add up; for example, rows VR and VA for
                       // one ID enable view, VR and VA together.
                       if(this.getExpMap().get(strInterfaceId) == null){
                           WDExpForTask expInfo = new WDExpForTask();
                           expInfo.setExpTypeId(strInterfaceId);
                           expInfo.setExpTypeName(strInterfaceTypeName);
                           if(iAssocTotal > 0){
                               this.enableExceptionAtrribute(expInfo, strAttribute);
                           } else{
                               this.enableExceptionAtrribute(expInfo, strAttribute);
                               this.setExceptionAtrribute(expInfo, strAttribute);
                            }
                            this.getExpMap().put(expInfo.getExpTypeId(),expInfo);
                       } else{
                           WDExpForTask expInfo = this.getExpMap().get(strInterfaceId);
                           if(iAssocTotal > 0){
                               this.enableExceptionAtrribute(expInfo, strAttribute);
                           } else{
                               this.enableExceptionAtrribute(expInfo, strAttribute);
                               this.setExceptionAtrribute(expInfo, strAttribute);
                            }
                           
                       }
                   }
                   else if(strInterfaceType.equalsIgnoreCase("F")){
                       // Only one form is kept; a later F row overwrites the name and ID.
                       setM_strFormName(strInterfaceTypeName);
                       this.setM_strFormId(strInterfaceId);
                       // With no AssociatedInterface block, the form's mode comes from this row; R
                       // or V wins over W, so an attribute of RW gives read-only and disables
                       // editing.
                       if(iAssocTotal == 0){
                           if(strAttribute.indexOf("R") !=-1 || strAttribute.indexOf("V") !=-1){
                               m_bReadOnlyForm = true;
                               this.m_bDisableModifyForm = true; // disable edit form
                           } else if(strAttribute.indexOf("W") !=-1){
                               m_bModifyForm = true;
                           }
                       }
                       
                   }
                    
                }
                
                //set interface attributes for each interface from Association block
                for(int iCount = 0; iCount < iAssocTotal; iCount++){
                    // Each associated row is looked up by ID in the maps filled by the first pass,
                    // so this relies on that ID having appeared in InterfaceList with the same
                    // type.
                    interfaceInfoElement = AssocInterfaceInfo.get(iCount);
                    String strInterfaceType = interfaceInfoElement.getFirstChildElement("InterfaceType").getValue();
                    String strInterfaceId = interfaceInfoElement.getFirstChildElement("InterfaceId").getValue();
                    String strInterfaceTypeName = interfaceInfoElement.getFirstChildElement("InterfaceTypeName").getValue();
                    String strAttribute = interfaceInfoElement.getFirstChildElement("Attribute").getValue();
                    if(strInterfaceType.equalsIgnoreCase("D")){
                        WDDocForTask docInfo = this.docMap.get(strInterfaceId);
                        this.setDocAttribute(docInfo, strAttribute);
                    }
                    else if(strInterfaceType.equalsIgnoreCase("T")){
                        WDToDoForTask todoInfo = this.todoMap.get(strInterfaceId);
                        this.setTodoAttribute(todoInfo, strAttribute);
                    }
                    else if(strInterfaceType.equalsIgnoreCase("E")){
                        WDExpForTask expInfo = this.getExpMap().get(strInterfaceId);
                        this.setExceptionAtrribute(expInfo, strAttribute);
                    }
                    else if(strInterfaceType.equalsIgnoreCase("F")){
                        // Tests V before R, the reverse of the first pass, but both lead to the
                        // same read-only result.
                        if(strAttribute.indexOf("V") !=-1 || strAttribute.indexOf("R") !=-1){
                            m_bReadOnlyForm = true;
                            this.m_bDisableModifyForm = true; // disable edit form
                        } else if(strAttribute.indexOf("W") !=-1){
                            m_bModifyForm = true;
                        }
                    }
                }
                
            } else{
                // On a failure status, the maps keep whatever content they had before, since they
                // are cleared only on success.
                this.m_bError = true;
                this.m_strErrorMsg = objStatus.getM_strSubject();
                this.setM_bInformatoryMsg(false);
                
            }
        } catch(Exception ex){
            // Parse exceptions are only logged; the error flag reset above stays false, and the
            // maps keep what was added before the failure.
            WDUtility.printErr(ex.getMessage(),ex);
        }
        return "";
    }
    
    /**
     * Clears the disabled flags for the actions an attribute permits. Only the first letter found
     * in the order V, M, T, A, B counts, wherever it sits: MV matches V and enables view only,
     * while T alone enables view, modify and add. An attribute with none of these letters leaves
     * every flag unchanged.
     */
    public void enableDocAttribute(WDDocForTask docInfo, String strAttribute){
        if(strAttribute.indexOf("V") !=-1){
            docInfo.setM_bIsViewDisabled(false);
        } else if(strAttribute.indexOf("M") !=-1){
            docInfo.setM_bIsViewDisabled(false);
            docInfo.setM_bIsModifyDisabled(false);
        } else if(strAttribute.indexOf("T") !=-1){
            docInfo.setM_bIsViewDisabled(false);
            docInfo.setM_bIsModifyDisabled(false);
            docInfo.setM_bIsAddDisabled(false);
        } else if(strAttribute.indexOf("A") !=-1){
            docInfo.setM_bIsAddDisabled(false);
        } else if(strAttribute.indexOf("B") !=-1){
            docInfo.setM_bIsViewDisabled(false);
            docInfo.setM_bIsAddDisabled(false);
        }
    }
    
    /**
     * Marks actions as selected using the same letter order as enableDocAttribute, so for one
     * attribute the two methods take the same branch and the selected actions match the enabled
     * ones.
     */
    public void setDocAttribute(WDDocForTask docInfo, String strAttribute){
        if(strAttribute.indexOf("V") !=-1){
            docInfo.setM_bIsView(true);
        } else if(strAttribute.indexOf("M") !=-1){
            docInfo.setM_bIsView(true);
            docInfo.setM_bIsModify(true);
        } else if(strAttribute.indexOf("T") !=-1){
            docInfo.setM_bIsView(true);
            docInfo.setM_bIsModify(true);
            docInfo.setM_bIsAdd(true);
        } else if(strAttribute.indexOf("A") !=-1){
            docInfo.setM_bIsAdd(true);
        } else if(strAttribute.indexOf("B") !=-1){
            docInfo.setM_bIsView(true);
            docInfo.setM_bIsAdd(true);
        }
    }
    
    /**
     * M takes precedence over V: M enables view and marks the to-do mandatory, V alone enables the
     * read-only choice, so MV gives the mandatory case.
     */
    public void enableTodoAttribute(WDToDoForTask todoInfo, String strAttribute){
        if(strAttribute.indexOf("M") !=-1){
            todoInfo.setM_bIsViewDisabled(false);
            todoInfo.setM_bIsMandatory(true);
        } else if(strAttribute.indexOf("V") !=-1){
            todoInfo.setM_bIsReadOnlyDisabled(false);
        }
    }
    
    /**
     * Selection counterpart of enableTodoAttribute with the same M-before-V order.
     */
    public void setTodoAttribute(WDToDoForTask todoInfo, String strAttribute){
        if(strAttribute.indexOf("M") !=-1){
            todoInfo.setM_bIsView(true);
        } else if(strAttribute.indexOf("V") !=-1){
            todoInfo.setM_bIsReadOnly(true);
        }
    }
    
    /**
     * Matches two-letter codes in the order VN, VR, VA, VC and stops at the first found; VN
     * enables view only, the others enable view plus their own trigger, so VAVC enables view and
     * VA.
     */
    public void enableExceptionAtrribute(WDExpForTask expInfo, String strAttribute){
        if(strAttribute.indexOf("VN") !=-1){
            expInfo.setViewTrigFlagDisabled(false);
        } else if(strAttribute.indexOf("VR") !=-1){
            expInfo.setViewTrigFlagDisabled(false);
            expInfo.setVrTrigFlagDisabled(false);
        } else if(strAttribute.indexOf("VA") !=-1){
            expInfo.setViewTrigFlagDisabled(false);
            expInfo.setVaTrigFlagDisabled(false);
        } else if(strAttribute.indexOf("VC") !=-1){
            expInfo.setViewTrigFlagDisabled(false);
            expInfo.setVcTrigFlagDisabled(false);
        }
    }
    
    /**
     * Selection counterpart that uses the same code order, so an attribute selects exactly the
     * triggers enableExceptionAtrribute enables for it.
     */
    public void setExceptionAtrribute(WDExpForTask expInfo, String strAttribute){
        if(strAttribute.indexOf("VN") !=-1){
            expInfo.setViewTrigFlag(true);
        } else if(strAttribute.indexOf("VR") !=-1){
            expInfo.setViewTrigFlag(true);
            expInfo.setVrTrigFlag(true);
        } else if(strAttribute.indexOf("VA") !=-1){
            expInfo.setViewTrigFlag(true);
            expInfo.setVaTrigFlag(true);
        } else if(strAttribute.indexOf("VC") !=-1){
            expInfo.setViewTrigFlag(true);
            expInfo.setVcTrigFlag(true);
        }
    }
    
    /**
     * Tab action: moves the tab stored in m_strTargetTab into m_strSelectedTab, clears the target
     * for the next request and hides any message.
     */
    public String renderTabs(){
        this.setM_bInformatoryMsg(false);
        this.setM_bError(false);
        this.setM_strSelectedTab(this.getM_strTargetTab());
        this.setM_strTargetTab("");
        return "";
    }
    
    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    public String getM_strErrorMsg() {
        return m_strErrorMsg;
    }

    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }


    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public String getM_strSelectedTab() {
        return m_strSelectedTab;
    }

    public void setM_strSelectedTab(String m_strSelectedTab) {
        this.m_strSelectedTab = m_strSelectedTab;
    }

   public boolean isIsToDoIncluded() {
        return isToDoIncluded;
    }

    public void setIsToDoIncluded(boolean isToDoIncluded) {
        this.isToDoIncluded = isToDoIncluded;
    }

    public boolean isIsDocIncluded() {
        return isDocIncluded;
    }

    public void setIsDocIncluded(boolean isDocIncluded) {
        this.isDocIncluded = isDocIncluded;
    }

    public boolean isIsExpIncluded() {
        return isExpIncluded;
    }

    public void setIsExpIncluded(boolean isExpIncluded) {
        this.isExpIncluded = isExpIncluded;
    }

    public boolean isIsFormIncluded() {
        return isFormIncluded;
    }

    public void setIsFormIncluded(boolean isFormIncluded) {
        this.isFormIncluded = isFormIncluded;
    }

    

    public boolean isM_bInformatoryMsg() {
        return m_bInformatoryMsg;
    }

    public void setM_bInformatoryMsg(boolean m_bInformatoryMsg) {
        this.m_bInformatoryMsg = m_bInformatoryMsg;
    }

    /**
     * Rebuilds only when empty, copying map values in HashMap iteration order, which is not sorted
     * by ID; once filled, it ignores later map changes unless it is emptied or replaced through
     * the setter.
     */
    public ArrayList<WDToDoForTask> getM_arrTodoList() {
        if(this.m_arrTodoList.isEmpty()){
            this.m_arrTodoList = new ArrayList<WDToDoForTask>();
            Iterator it = this.todoMap.entrySet().iterator();
            while(it.hasNext()){
              Map.Entry pair = (Map.Entry)it.next();
              WDToDoForTask todoInfo = (WDToDoForTask) pair.getValue();
              this.m_arrTodoList.add(todoInfo);
            }
        }
        return m_arrTodoList;
    }

    public void setM_arrTodoList(ArrayList<WDToDoForTask> m_arrTodoList) {
        this.m_arrTodoList = m_arrTodoList;
    }

    public int getToDoSize() {
        return this.m_arrTodoList.size();
    }
    
    public void setToDoSize(int toDoSize) {
        this.toDoSize = toDoSize;
    }

    /**
     * Same lazy copy as getM_arrTodoList, taken from docMap.
     */
    public ArrayList<WDDocForTask> getM_arrDocList() {
        if(this.m_arrDocList.isEmpty()){
            this.m_arrDocList = new ArrayList<WDDocForTask>();
            Iterator it = this.docMap.entrySet().iterator();
            while(it.hasNext()){
              Map.Entry pair = (Map.Entry)it.next();
              WDDocForTask docInfo = (WDDocForTask) pair.getValue();
              this.m_arrDocList.add(docInfo);
            }
        }
        return m_arrDocList;
    }

    public void setM_arrDocList(ArrayList<WDDocForTask> m_arrDocList) {
        this.m_arrDocList = m_arrDocList;
    }

    /**
     * Like getToDoSize, this counts the list and ignores docSize.
     */
    public int getDocSize() {
        return m_arrDocList.size();
    }
    
    public void setDocSize(int docSize) {
        this.docSize = docSize;
    }

    public boolean isM_bDocAssoc() {
        return m_bDocAssoc;
    }

    public void setM_bDocAssoc(boolean m_bDocAssoc) {
        this.m_bDocAssoc = m_bDocAssoc;
    }

    public boolean isM_bDocScanAssoc() {
        return m_bDocScanAssoc;
    }

    public void setM_bDocScanAssoc(boolean m_bDocScanAssoc) {
        this.m_bDocScanAssoc = m_bDocScanAssoc;
    }

    public boolean isM_bToDoAssoc() {
        return m_bToDoAssoc;
    }

    public void setM_bToDoAssoc(boolean m_bToDoAssoc) {
        this.m_bToDoAssoc = m_bToDoAssoc;
    }

    /**
     * Same lazy copy, taken from the exception map, where repeated IDs are already merged into one
     * entry.
     */
    public ArrayList<WDExpForTask> getM_arrExpList() {
        if(this.m_arrExpList.isEmpty()){
            this.m_arrExpList = new ArrayList<WDExpForTask>();
            Iterator it = this.getExpMap().entrySet().iterator();
            while(it.hasNext()){
              Map.Entry pair = (Map.Entry)it.next();
              WDExpForTask expInfo = (WDExpForTask) pair.getValue();
              this.m_arrExpList.add(expInfo);
            }
        }
        return m_arrExpList;
    }

    public void setM_arrExpList(ArrayList<WDExpForTask> m_arrExpList) {
        this.m_arrExpList = m_arrExpList;
    }

    /**
     * Counts the list and ignores expSize.
     */
    public int getExpSize() {
        return this.m_arrExpList.size();
    }

    public void setExpSize(int expSize) {
        this.expSize = expSize;
    }

    public boolean isM_bExpAssoc() {
        return m_bExpAssoc;
    }

    public void setM_bExpAssoc(boolean m_bExpAssoc) {
        this.m_bExpAssoc = m_bExpAssoc;
    }

    public HtmlDataTable getTodoTable() {
        return todoTable;
    }

    public void setTodoTable(HtmlDataTable todoTable) {
        this.todoTable = todoTable;
    }

    public HtmlDataTable getDocTable() {
        return docTable;
    }

    public void setDocTable(HtmlDataTable docTable) {
        this.docTable = docTable;
    }

    public HtmlDataTable getExpTable() {
        return expTable;
    }

    public void setExpTable(HtmlDataTable expTable) {
        this.expTable = expTable;
    }

    public String getM_strFormName() {
        return m_strFormName;
    }

    public void setM_strFormName(String m_strFormName) {
        this.m_strFormName = m_strFormName;
    }

    public boolean isM_bModifyForm() {
        return m_bModifyForm;
    }

    public void setM_bModifyForm(boolean m_bModifyForm) {
        this.m_bModifyForm = m_bModifyForm;
    }

    public boolean isM_bReadOnlyForm() {
        return m_bReadOnlyForm;
    }

    public void setM_bReadOnlyForm(boolean m_bReadOnlyForm) {
        this.m_bReadOnlyForm = m_bReadOnlyForm;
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

    public String getM_strTaskId() {
        return m_strTaskId;
    }

    public void setM_strTaskId(String m_strTaskId) {
        this.m_strTaskId = m_strTaskId;
    }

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

    public String getM_strFormId() {
        return m_strFormId;
    }

    public void setM_strFormId(String m_strFormId) {
        this.m_strFormId = m_strFormId;
    }

    public HashMap<String, WDToDoForTask> getTodoMap() {
        return todoMap;
    }

    public void setTodoMap(HashMap<String, WDToDoForTask> todoMap) {
        this.todoMap = todoMap;
    }

    public HashMap<String, WDDocForTask> getDocMap() {
        return docMap;
    }

    public void setDocMap(HashMap<String, WDDocForTask> docMap) {
        this.docMap = docMap;
    }

    /**
     * The parser and the list getter reach the exception map through this getter, so a map passed
     * to setExpMap is used by both.
     */
    public HashMap<String, WDExpForTask> getExpMap() {
        return expMap;
    }

    public void setExpMap(HashMap<String, WDExpForTask> expMap) {
        this.expMap = expMap;
    }

    public boolean isM_bDisableModifyForm() {
        return m_bDisableModifyForm;
    }

    public void setM_bDisableModifyForm(boolean m_bDisableModifyForm) {
        this.m_bDisableModifyForm = m_bDisableModifyForm;
    }

    /**
     * Holds the tab the user clicked until renderTabs moves it into m_strSelectedTab and resets it
     * to empty.
     */
    public String getM_strTargetTab() {
        return m_strTargetTab;
    }

    public void setM_strTargetTab(String m_strTargetTab) {
        this.m_strTargetTab = m_strTargetTab;
    }

    public String getM_strWorkitemId() {
        return m_strWorkitemId;
    }

    public void setM_strWorkitemId(String m_strWorkitemId) {
        this.m_strWorkitemId = m_strWorkitemId;
    }
}
