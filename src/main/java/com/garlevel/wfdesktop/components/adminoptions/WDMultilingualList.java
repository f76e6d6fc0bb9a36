/*
 * Backs a view-scoped JSF page that edits the per-locale display names of one workflow entity: a
 * process, queue, activity, variable, alias or document type, picked by the codes "1" to "6".
 * renderExistingEntries checks the selection and loads the stored names through a
 * WFGetMultiLingualDefinition call. They go into a LinkedHashMap keyed by locale and entity name,
 * and into a row list for the table. add queues new entries as "I", remove marks loaded "N"
 * entries "D", and apply sends every entry that is not "N" in one WFSetMultiLingual call and then
 * reloads. For alias and document entities, populateAliasDocumentList first fills the choice
 * lists, and every action reports through the shared error flag, type and message fields.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

/**
 * One instance lives for the page's view, so the entity selection, the loaded entries and the
 * pending changes carry across postbacks until entityTypeChanged or a reload replaces them; only
 * the table binding is transient and is not serialized with the rest.
 */
@ManagedBean
@ViewScoped
public class WDMultilingualList implements Serializable {
    
    /**
     * Obtained in the constructor from the "#{wDSession}" expression; every server call takes the
     * session id, cabinet name, server IP and port from it.
     */
    private WDSession m_objSession;
    private String m_strInit = "";
    
    /**
     * Entity type code; "0" is the "select" placeholder and fails validateFields, while "1" to "6"
     * pick the branches in fetchList, add, apply and validateFields.
     */
    private String m_strEntityType = "0";
    private List m_arrEntityTypeList;
    
    private String m_strProcessName;
    private String m_strProcessId = "";
    private String m_strQueueName;
    private String m_strQueueId = "";
    private String m_strActivityId = "";
    private String m_strActivityName;
    private String m_strVariableId = "";
    private String m_strVariableName;
    /**
     * "0" means no alias chosen, matching the placeholder item getAlias puts first, and
     * validateFields rejects it for entity type 5.
     */
    private String m_strAlasId = "0";
    private String m_strAliasName;
    /**
     * Filled from the document list, whose placeholder value is "0"; validateFields rejects "",
     * "0" and null for entity type 6.
     */
    private String m_strDocumentId = "";
    private String m_strDocumentType;
    
    /**
     * The locale picked for a new entry; add puts it in front of the entity name to form the map
     * key.
     */
    private String m_strLocale = "";
    private String m_strMultiName = "";
    private List m_arrLocaleList;
    private List m_arrAliasList;
    private List m_arrDocumentList;
    /**
     * Every entry for the current entity, keyed as locale + "_" + entity name, for example
     * "en_US_Claims". Entries marked "D" stay here after leaving the row list so apply can send
     * them, and insertion order fixes the order apply sends them in.
     */
    private LinkedHashMap<String, WDMultilingualDetails> mapMultiLingualList;
    /**
     * The rows the table shows, in load-then-add order; remove addresses it by m_iSelectedIndex.
     * It holds the same objects as the map, but never the ones marked "D".
     */
    private List m_arrMappedMultiList;
    
    /**
     * Set true once entries are loaded or an entry is added; set false by entityTypeChanged, by
     * the alias reload and by failed or empty loads.
     */
    private boolean m_bRenderGridTable = false;
    
    private boolean m_bError = false;
    /**
     * Holds "error", "information", "success" or "" and tells apart the outcomes that share
     * m_bError and m_strErrorMessage.
     */
    private String m_strErrorType = "error";
    private String m_strErrorMessage = "";
	/**
	 * -1 means no row is selected; remove resets it to -1 after acting on a row.
	 */
	private int m_iSelectedIndex = -1;
        /**
         * Bound to the page's data table; transient, so it is left out when the bean is
         * serialized.
         */
        private transient HtmlDataTable multilingualListTable = new HtmlDataTable();

    public WDMultilingualList()
    {
        // The lists are built before the session lookup, so every getter returns a non-null list
        // even if nothing is loaded yet.
        m_arrEntityTypeList = new ArrayList();
        m_arrLocaleList = new ArrayList();
        m_arrAliasList = new ArrayList();
        m_arrDocumentList = new ArrayList();
        mapMultiLingualList = new LinkedHashMap();
        m_arrMappedMultiList = new ArrayList();
        
        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest req = (HttpServletRequest)context.getExternalContext().getRequest();
        
        m_objSession = (WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
        // The values "0" to "6" added here are the codes the rest of the class compares
        // m_strEntityType against; the labels come from the "wdgen" message bundle.
        m_arrEntityTypeList.add(new SelectItem("0", WDUtility.GetRSBMessage("SELECT_ENTITY_TYPE", "wdgen")));
        m_arrEntityTypeList.add(new SelectItem("1", WDUtility.GetRSBMessage("LABEL_PROCESSES", "wdgen")));
        m_arrEntityTypeList.add(new SelectItem("2", WDUtility.GetRSBMessage("LABEL_QUEUE", "wdgen")));
        m_arrEntityTypeList.add(new SelectItem("3", WDUtility.GetRSBMessage("LABEL_ACTIVIT", "wdgen")));        
        m_arrEntityTypeList.add(new SelectItem("4", WDUtility.GetRSBMessage("WI_ACTION_VAR", "wdgen")));        
        m_arrEntityTypeList.add(new SelectItem("5", WDUtility.GetRSBMessage("STR_ALIAS", "wdgen")));
        m_arrEntityTypeList.add(new SelectItem("6", WDUtility.GetRSBMessage("Document", "wdgen")));
        
        // Four locale choices; the chosen value becomes the key prefix, so adding "en" and "en_US"
        // for the same entity gives two different keys, "en_X" and "en_US_X".
        m_arrLocaleList.add(new SelectItem("ar", WDUtility.GetRSBMessage("AR", "wdgen")));
        m_arrLocaleList.add(new SelectItem("ar_SA", WDUtility.GetRSBMessage("AR_SA", "wdgen")));
        m_arrLocaleList.add(new SelectItem("en", WDUtility.GetRSBMessage("EN", "wdgen")));
        m_arrLocaleList.add(new SelectItem("en_US", WDUtility.GetRSBMessage("EN_US", "wdgen")));
        
    }
    
    /**
     * Wipes every entity selection, both choice lists, the loaded entries and any pending "I" or
     * "D" changes, so nothing from the previous entity can reach apply under the new type. The
     * alias id goes back to "0" to match the placeholder, and the grid and error display are
     * cleared.
     */
    public String entityTypeChanged()
    {
        m_strProcessName = "";
        m_strProcessId = "";
        m_strQueueName = "";
        m_strQueueId = "";
        m_strActivityId = "";
        m_strActivityName = "";
        m_strVariableId = "";
        m_strVariableName = "";
        m_strAlasId = "0";
        m_strAliasName = "";
        m_strDocumentType = "0";
        m_strDocumentType = "";
        m_strMultiName = "";
        this.getM_arrDocumentList().clear();
        this.getM_arrAliasList().clear();
        m_bRenderGridTable = false;
        mapMultiLingualList.clear();
        m_arrMappedMultiList.clear();
        
        
        setM_bError(false);
        m_strErrorType = "";
        setM_strErrorMessage("");
        
        return "";
    }
    
    /**
     * Handler that loads the stored names for the selected entity; it validates without requiring
     * a multilingual name, because none is needed just to read.
     */
    public String renderExistingEntries()
    {
        int iEntityType = 0 ;
        try
        {
            // A non-numeric code falls back to 0, so for example "x" fails validation with the
            // "select entity type" message instead of throwing.
            iEntityType = Integer.parseInt(m_strEntityType);
            
        }catch(Exception e)
        {
            iEntityType = 0 ;
        }
        
        if(!validateFields(iEntityType, false))
            return "";
        
        fetchList();
        
        return "";
    }
    
    /**
     * Called when the queue or process selection changes. For entity type 5 it rebuilds the alias
     * list, and for type 6 the document type list. Any other type only clears the error fields and
     * returns.
     */
    public String populateAliasDocumentList()
    {
        m_strErrorMessage = "";
        m_bError = false;
        m_strErrorType = "";
        // Type 5 on the "my queue" label with no process yet: the alias list is emptied and
        // nothing is fetched until a process is picked.
        if("5".equals(this.m_strEntityType)&& this.m_strQueueName.equalsIgnoreCase(WDUtility.GetRSBMessage("LABEL_MYQUEUE","wdgen"))&& this.m_strProcessName.equals(""))
        {
            this.getM_arrAliasList().clear();
            return "";
        }else
        if(("5".equals(this.m_strEntityType))&&(!this.m_strQueueName.equalsIgnoreCase(WDUtility.GetRSBMessage("LABEL_MYQUEUE","wdgen"))||this.m_strQueueName.equalsIgnoreCase(WDUtility.GetRSBMessage("LABEL_MYQUEUE","wdgen"))&&!this.m_strProcessName.equals("")))
        {
            this.getM_arrAliasList().clear();
            // On a normal queue a leftover process is cleared, because
            // generateXml_WFGetVariableMapping only sends the process id when the queue id is "0".
            if(!this.m_strQueueName.equalsIgnoreCase(WDUtility.GetRSBMessage("LABEL_MYQUEUE","wdgen"))&&!this.m_strProcessName.equals(""))
            {
                this.m_strProcessName="";
                this.m_strProcessId="";
            }
            
            // Loaded or pending entries belong to the previous alias, so the grid and both entry
            // stores are dropped before the new list is fetched.
            m_bRenderGridTable = false;
            m_arrMappedMultiList.clear();
            mapMultiLingualList.clear();
            getAlias();
        }else if("6".equals(this.m_strEntityType))
        {
            this.getM_arrDocumentList().clear();
            getDocumentType();
        }
        return "";
    }    
    
    /**
     * Rebuilds the alias choice list from a WFGetVariableMapping reply. Each item's value is a
     * VariableId and its label the matching Alias, read in pairs in document order. A leading "0"
     * placeholder is added only when at least one alias is present, so an empty reply leaves the
     * list empty.
     */
    public void getAlias(){
        String outPutXml;
        SelectItem temp = null;
        setM_arrAliasList(new ArrayList());
        outPutXml = WFGetVariableMapping(m_objSession, getM_strQueueId(), getM_strProcessId());
        WDParser parser = new WDParser(outPutXml);
        WDCallStatus objStatus = new  WDCallStatus();
        objStatus.populateCallStatus(outPutXml);
        // Codes 0 and 18 are both accepted here; any other code records the server's error
        // message.
        if(objStatus.getM_iMainCode()!=0 && objStatus.getM_iMainCode()!=18){
            m_strErrorMessage = objStatus.getM_strErrorMsg();
            m_strErrorType = "error";
            m_bError = true;
        }
        String aliasXml = parser.getStringValueWithTag("VarList", "", true);
        temp = null;
        String aliasValue,variableId;
        WDParser aliasParser = new WDParser(aliasXml);
        int aliasCount = aliasParser.GetNoOfFields("Alias", 0, aliasXml.length());
        if (aliasCount > 0) {
            temp = new SelectItem("0", WDUtility.GetRSBMessage("SELECT_ALIAS_TYPE",
                    "wdgen"));
            getM_arrAliasList().add(temp);
        }
        // Each pass reads the next Alias and the next VariableId, so the pairing relies on the two
        // tags coming in the same order in the reply.
        for (int counter = 0; counter < aliasCount; counter++) {
            aliasValue = aliasParser.getNextValueOf("Alias");
            variableId = aliasParser.getNextValueOf("VariableId");
            temp = new SelectItem(variableId, aliasValue);
            getM_arrAliasList().add(temp);
        }
        m_strErrorMessage = "";
        m_bError = false;
        m_strErrorType = "";
    }

    /**
     * Sends the mapping request to the server named in the session's cabinet info and returns the
     * raw reply; on any exception, including a port string that is not a number, it logs and
     * returns null.
     */
    public String WFGetVariableMapping(WDSession objSession, String strQueueId, String strProcessDefId) {
        String outXml = null;
        try {
            String inXml = generateXml_WFGetVariableMapping(objSession, strQueueId, strProcessDefId);
            outXml = WFCallBroker.execute(inXml, objSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(objSession.getM_objCabinetInfo().getM_strServerPort()));

        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return outXml;

    }

    /**
     * Builds the WFGetVariableMapping request with DataFlag "Y". ProcessDefId is added only when
     * the queue id is exactly "0": queue "0" with process "12" sends both ids, while queue "7"
     * sends the queue id alone.
     */
    protected String generateXml_WFGetVariableMapping(WDSession objSession, String strQueueId, String strProcessDefId) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetVariableMapping", "Input");
        wfInputXml.appendTagAndValue("EngineName", objSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", objSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("RightFlag", objSession.getM_strRightFlag());
        wfInputXml.appendTagAndValue("QueueId", strQueueId);
        if(strQueueId!=null)
        if(strQueueId.equals("0"))
            wfInputXml.appendTagAndValue("ProcessDefId", strProcessDefId);
        wfInputXml.appendTagAndValue("DataFlag", "Y");
        wfInputXml.appendEndCallName("WFGetVariableMapping", "Input");
        return wfInputXml.toString();
    }

    /**
     * Rebuilds the document type list for the selected process from a WFGetExternalInterfaceList
     * reply with interface id "5" and blank process name and activity. Items take Element Id as
     * the value and Name as the label, behind a "0" placeholder added when any element is present.
     */
    public void getDocumentType(){
        String processdefId = getM_strProcessId();
        String outPutXml;
        String elementId,elementValue;
        SelectItem temp;
        setM_arrDocumentList(new ArrayList());
        outPutXml = WFGetExternalInterfaceList(m_objSession.getM_objCabinetInfo().getM_strCabinetName(), 
                m_objSession.getM_objUserInfo().getM_strSessionId(), "", processdefId, "", "5");
        WDParser parser = new WDParser(outPutXml);
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(outPutXml);
        if (objStatus.getM_iMainCode()!=0){
            setM_strErrorMessage(objStatus.getM_strErrorMsg());
            setM_bError(true);
            m_strErrorType = "error";
        }
        // Code 18 is reported as information with the NO_MORE_RECORDS message and the list stays
        // empty; any other code goes on to parse the reply.
        if(objStatus.getM_iMainCode()==18){
            setM_strErrorMessage(WDUtility.GetRSBMessage("NO_MORE_RECORDS", "WDERROR"));
            setM_bError(true);
            m_strErrorType = "information";
        }
        else
        {
            String elementXml = parser.getStringValueWithTag("InterfaceElementList", "", true);
            temp = null;
            WDParser elementParser = new WDParser(elementXml);
            int elementCount = elementParser.GetNoOfFields("Element", 0, elementXml.length());
            if (elementCount > 0) {
                temp = new SelectItem("0", WDUtility.GetRSBMessage("SELECT_DOCUMENT_TYPE",
                        "wdgen"));
                getM_arrDocumentList().add(temp);
            }
            for (int counter = 0; counter < elementCount; counter++) {
                elementId = elementParser.getNextValueOf("Id");
                elementValue = elementParser.getNextValueOf("Name");
                temp = new SelectItem(elementId, elementValue);
                getM_arrDocumentList().add(temp);
            }
            setM_strErrorMessage("");
            setM_bError(false);
            m_strErrorType = "";
        }
    }
    
    /**
     * Builds the external interface request and runs it on the session's server, returning the
     * reply XML, or "" after logging if building, the call or the port parse throws.
     */
    public String WFGetExternalInterfaceList(String strEngineName, String strSessionId, String strProcessName,
            String strProcessDefinitionId, String strActivityId, String strInterfaceId) {
        try {
            WFInputXml wfInputXml = new WFInputXml();
            wfInputXml.appendStartCallName("WFGetExternalInterfaceList", "Input");
            wfInputXml.appendTagAndValue("EngineName", strEngineName);
            wfInputXml.appendTagAndValue("SessionId", strSessionId);
            wfInputXml.appendTagAndValue("ProcessName", strProcessName);
            wfInputXml.appendTagAndValue("ProcessDefinitionId", strProcessDefinitionId);
            wfInputXml.appendTagAndValue("ActivityId", strActivityId);
            wfInputXml.appendTagAndValue("InterfaceId", strInterfaceId);
            wfInputXml.appendEndCallName("WFGetExternalInterfaceList", "Input");
            String strOutputXml;
            strOutputXml = WFCallBroker.execute(wfInputXml.toString(), m_objSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objSession.getM_objCabinetInfo().getM_strServerPort()));
            return strOutputXml;
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }
    
    /**
     * Loads the stored names for the selected entity and rebuilds both entry stores from them,
     * each entry marked "N". apply calls it after a save so that pending "I" and "D" entries are
     * replaced by the server's current state.
     */
    public String fetchList()
    {
        m_strErrorMessage = "";
        // Both stores are cleared before the call, so a failed or empty load leaves no entries
        // from an earlier entity or load.
        mapMultiLingualList.clear();
        m_arrMappedMultiList.clear();
        
        // The displayed name of the selected entity; it becomes the second half of every loaded
        // key, so the keys match what add builds for the same entity.
        String entityName = "";
        
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetMultiLingualDefinition", "Input");
        wfInputXml.appendTagAndValue("SessionID", m_objSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
        
        // Each type sends its own id as EntityId; activity, variable and document also send the
        // process id, and alias sends the queue id.
        if(m_strEntityType.equals("1"))
        {
            wfInputXml.appendTagAndValue("EntityId",m_strProcessId);
            entityName = m_strProcessName;
        }
        else if(m_strEntityType.equals("2"))
        {
            wfInputXml.appendTagAndValue("EntityId",m_strQueueId);
            entityName = m_strQueueName;
        }
        else if(m_strEntityType.equals("3"))
        {
            wfInputXml.appendTagAndValue("EntityId",m_strActivityId);
            wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessId);
            entityName = m_strActivityName;
        }
        else if(m_strEntityType.equals("4"))
        {
            wfInputXml.appendTagAndValue("EntityId",m_strVariableId);
            wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessId);
            entityName = m_strVariableName;
        }
        else if(m_strEntityType.equals("5"))
        {
            wfInputXml.appendTagAndValue("EntityId",m_strAlasId);
            wfInputXml.appendTagAndValue("QueueId", m_strQueueId);
            entityName = m_strAliasName;
        }
        else if(m_strEntityType.equals("6"))
        {
            wfInputXml.appendTagAndValue("EntityId",m_strDocumentId);
            wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessId);
            entityName = m_strDocumentType;
        }
        
        
        wfInputXml.appendTagAndValue("EntityType", m_strEntityType);
        wfInputXml.appendEndCallName("WFGetMultiLingualDefinition", "Input");
        
        String inXML = "";
        try
        {
            inXML = wfInputXml.toString();
            String outXml = WFCallBroker.execute(inXML, m_objSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objSession.getM_objCabinetInfo().getM_strServerPort()));
            
            WDParser parser = new WDParser(outXml);
            parser.GetStringValueOf("MainCode", "", true);

            WDCallStatus objStatus = new WDCallStatus();
            objStatus.populateCallStatus(outXml);
            // Any code other than 0 and 18 is a failure and hides the grid.
            if (objStatus.getM_iMainCode()!=0 && objStatus.getM_iMainCode()!=18){
                setM_strErrorMessage(objStatus.getM_strErrorMsg());
                m_bError = true;
                this.m_strErrorType = "error";
                m_bRenderGridTable = false;
            }
            
            else if(objStatus.getM_iMainCode()==18)
            {
                setM_strErrorMessage(WDUtility.GetRSBMessage("NO_MORE_RECORDS", "WDERROR"));
                m_bError = true;
                this.m_strErrorType = "information";
                m_bRenderGridTable = false;
            }
            else
            {
                String entitiesXml = parser.getStringValueWithTag("Entities", "", true);
                WDParser entitiesParser = new WDParser(entitiesXml);

                // Each Entity element gives one Locale and one EntityName; for example locale
                // "ar_SA" with process "Claims" selected gives the key "ar_SA_Claims".
                int entitiesCount = entitiesParser.GetNoOfFields("Entity", 0, entitiesXml.length());
                WDMultilingualDetails objVar;
                for (int counter = 0; counter < entitiesCount; counter++)
                {
                    objVar = new WDMultilingualDetails();
                    String entityXml = entitiesParser.getNextValueOf("Entity");
                    WDParser entityParser = new WDParser(entityXml);

                    //Fetching Locale...
                    objVar.setLocale(entityParser.GetValueOf("Locale"));
                    objVar.setMultilingualName(entityParser.GetValueOf("EntityName"));
                    objVar.setOperationType("N");
                    
                    String key = objVar.getLocale()+"_"+entityName;
                    
                    objVar.setEntityName(entityName);
                    objVar.setEntityType(m_strEntityType);
                    
                    // put replaces an earlier entry with the same key, while the row list keeps
                    // both objects, so two Entity elements with one locale give one map entry but
                    // two rows.
                    this.getMapMultiLingualList().put(key, objVar);
                    m_arrMappedMultiList.add(objVar);
                }
                
                m_strErrorMessage = "";
                m_bError = false;
                this.m_strErrorType = "";
                m_bRenderGridTable = true;

            }

            
        }
        catch(Exception e)
        {
            // Exceptions are only logged; the error fields and grid flag keep whatever they held
            // before this method ran.
            WDUtility.printErr(e.getMessage(),e);
        }
        return "";
    }
    
    /**
     * Queues a new name for the chosen locale. It validates with the name required, builds the key
     * from the locale and the selected entity's name, and refuses a key already in the map.
     * Otherwise the entry is added as "I" to both stores and the grid is shown; nothing reaches
     * the server until apply.
     */
    public String add()
    {
        try
        {
            WDMultilingualDetails objVar = new WDMultilingualDetails();
            // The type is set again after validation below, so this first assignment only matters
            // if validation returns early.
            objVar.setEntityType(m_strEntityType);
            
            int iEntityType = 0;
            try{
                iEntityType = Integer.parseInt(m_strEntityType);
            }catch(Exception e)
            {
                iEntityType = 0;
            }
            
            // Passing true also makes an empty multilingual name fail, unlike the read path in
            // renderExistingEntries.
            if(!validateFields(iEntityType, true))
                return "";
            
            objVar.setEntityType(m_strEntityType);
            objVar.setLocale(m_strLocale);
            objVar.setMultilingualName(m_strMultiName);
            
            String tmpEntityName = "";
            String key = "";
            // The key takes the same locale + "_" + name form as fetchList, for example "en_US"
            // and queue "Support" give "en_US_Support".
            switch(iEntityType)
            {
                case 1:
                    key = ""+m_strLocale +"_"+m_strProcessName;
                    tmpEntityName = m_strProcessName;
                    break;
                
                case 2:
                    key = ""+m_strLocale +"_"+m_strQueueName;
                    tmpEntityName = m_strQueueName;
                    break;
                
                case 3:
                    key = ""+m_strLocale +"_"+m_strActivityName;
                    tmpEntityName = m_strActivityName;
                    break;
                
                case 4:
                    key = ""+m_strLocale +"_"+m_strVariableName;
                    tmpEntityName = m_strVariableName;
                    break;
                
                case 5:
                    key = ""+m_strLocale +"_"+m_strAliasName;
                    tmpEntityName = m_strAliasName;
                    break;
                
                case 6:
                    key = ""+m_strLocale +"_"+m_strDocumentType;
                    tmpEntityName = m_strDocumentType;
                    break;
                    
                default:
                    m_strErrorMessage = WDUtility.GetRSBMessage("SOME_ERROR_OCCURED", "wdgen");
                    m_bError = true;
                    m_strErrorType = "error";
                     break;
            }
            
            // The map still holds entries marked "D", so a locale removed since the last apply is
            // refused until apply has run and reloaded.
            if(this.getMapMultiLingualList().containsKey(key))
            {
                m_strErrorMessage = WDUtility.GetRSBMessage("RECORD_WITH_SAME_LOCALE_ALREADY_EXISTS", "wdgen");
                m_bError = true;
                this.m_strErrorType = "error";
                return "";
            }
            
            objVar.setOperationType("I");
            objVar.setEntityName(tmpEntityName);
            getM_arrMappedMultiList().add(objVar);
            mapMultiLingualList.put(key, objVar);
            
            
            m_bRenderGridTable = true;
            
        }
        catch(Exception e)
        {
            WDUtility.printErr(e.getMessage(),e);
        }
        
        
        return "";
    }
    
    /**
     * Acts on the row at m_iSelectedIndex. A row added since the last apply ("I") is dropped from
     * both stores, because the server never had it. A loaded row ("N") is marked "D" and taken off
     * the table only.
     */
    public String remove()
    {
                m_bError = false;
                if(m_iSelectedIndex!=-1)
		{
                        WDMultilingualDetails objVar = (WDMultilingualDetails) m_arrMappedMultiList.get(m_iSelectedIndex);
                        if(objVar.getOperationType().equals("I"))
			{
				getM_arrMappedMultiList().remove(objVar);
                                // The key is rebuilt from the entry's own locale and entity name,
                                // the same form add used when storing it.
                                getMapMultiLingualList().remove(""+objVar.getLocale() +"_"+objVar.getEntityName());
			}
                        else if(objVar.getOperationType().equals("N"))
			{
                            // stays in the map so that apply() sends the delete
                            objVar.setOperationType("D");
				getM_arrMappedMultiList().remove(objVar);
			}
			m_iSelectedIndex = -1;
		}
        
        return "";
    }
    
    /**
     * Sends the pending changes for the selected entity in one WFSetMultiLingual call, but only
     * when the map holds at least one entry; with an empty map nothing is sent and only the
     * message is cleared.
     */
    public String apply()
    {
        m_strErrorMessage = "";
        if(getMapMultiLingualList().size()>0)
        {
            WFInputXml wfInputXml = new WFInputXml();

            wfInputXml.appendStartCallName("WFSetMultiLingual", "Input");
            wfInputXml.appendTagAndValue("SessionID", m_objSession.getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());

            // The entity fields are chosen by type as in fetchList, and FieldName carries the
            // entity's displayed name.
            if(m_strEntityType.equals("1"))
            {
                wfInputXml.appendTagAndValue("EntityId",m_strProcessId);
                wfInputXml.appendTagAndValue("FieldName",m_strProcessName);
            }
            else if(m_strEntityType.equals("2"))
            {
                wfInputXml.appendTagAndValue("EntityId",m_strQueueId);
                wfInputXml.appendTagAndValue("FieldName",m_strQueueName);
            }
            else if(m_strEntityType.equals("3"))
            {
                wfInputXml.appendTagAndValue("EntityId",m_strActivityId);
                wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessId);
                wfInputXml.appendTagAndValue("FieldName",m_strActivityName);
            }
            else if(m_strEntityType.equals("4"))
            {
                wfInputXml.appendTagAndValue("EntityId",m_strVariableId);
                wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessId);
                wfInputXml.appendTagAndValue("FieldName",m_strVariableName);
            }
            else if(m_strEntityType.equals("5"))
            {
                wfInputXml.appendTagAndValue("EntityId",m_strAlasId);
                wfInputXml.appendTagAndValue("QueueId", m_strQueueId);
                wfInputXml.appendTagAndValue("FieldName",m_strAliasName);
            }
            else if(m_strEntityType.equals("6"))
            {
                wfInputXml.appendTagAndValue("EntityId",m_strDocumentId);
                wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessId);
                // Only document entities send UpdateCache "Y".
                wfInputXml.appendTagAndValue("UpdateCache", "Y");
                wfInputXml.appendTagAndValue("FieldName",m_strDocumentType);
            }


            wfInputXml.appendTagAndValue("EntityType", m_strEntityType);

                // Entries go out in map insertion order: loaded entries first, then those added
                // since the last load.
                wfInputXml.appendTagStart("Entities");
        Iterator itr = this.getMapMultiLingualList().keySet().iterator();
        while(itr.hasNext())
        {
            try
            {
                String key = (String)itr.next();
                WDMultilingualDetails objVar = (WDMultilingualDetails)getMapMultiLingualList().get(key);
                
                // unchanged entries are not sent
                if(!objVar.getOperationType().equals("N"))
                {
                    wfInputXml.appendTagStart("Entity");
                    
                    // The operation code is sent as stored: "I" for entries from add and "D" for
                    // entries marked by remove.
                    wfInputXml.appendTagAndValue("Operation", objVar.getOperationType());
                    wfInputXml.appendTagAndValue("Locale", objVar.getLocale());
                    wfInputXml.appendTagAndValue("EntityName", objVar.getMultilingualName());
                    
                    wfInputXml.appendTagEnd("Entity");
                }
            }
            catch(Throwable t)
            {
            }
        }
        wfInputXml.appendTagEnd("Entities");
        
                wfInputXml.appendEndCallName("WFSetMultiLingual", "Input");
                
                
                String inXML = "";
                try
                {
                    inXML = wfInputXml.toString();
                    String outXml = WFCallBroker.execute(inXML, m_objSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objSession.getM_objCabinetInfo().getM_strServerPort()));
                    
                    WDParser parser = new WDParser(outXml);

                    WDCallStatus objStatus = new WDCallStatus();
                    objStatus.populateCallStatus(outXml);
                    // Unless the save was refused, reloads from the server so all entries return to
                    // "N" and pending "I" and "D" rows are cleared.
                    if (objStatus.getM_iMainCode()==0 || objStatus.getM_iMainCode()==18)
                        this.fetchList(); 
                    // fetchList has just cleared the error fields, so the outcome is written after
                    // it, or the reload would wipe it. m_bError ends true for every outcome,
                    // success included, and m_strErrorType tells them apart.
                    m_bError = true;
                    if (objStatus.getM_iMainCode()!=0 && objStatus.getM_iMainCode()!=18){
                        m_strErrorMessage = WDUtility.GetRSBMessage("REQUESTED_OPERATION_FAILED", "WDERROR");
                        this.m_strErrorType = "error";
                    }
                    // On code 18 the reload has run, and the reply is reported as information with
                    // the NO_MORE_RECORDS message.
                    if(objStatus.getM_iMainCode()==18){
                        m_strErrorMessage = WDUtility.GetRSBMessage("NO_MORE_RECORDS", "WDERROR");
                        this.m_strErrorType = "information";
                    }
                    
                    // Only a saved call reports success; a refusal keeps its message.
                    if (objStatus.getM_iMainCode() == 0) {
                    m_strErrorMessage = WDUtility.GetRSBMessage("DATA_SAVED_SUCCESSFULLY", "WDERROR");
                    this.m_strErrorType = "success";
                    }
                }
                catch(Exception e)
                {
                    // A thrown call leaves the pending "I" and "D" entries in place, so apply can
                    // be tried again.
                    WDUtility.printErr(e.getMessage(),e);
                    m_bError = true;
                    m_strErrorMessage = WDUtility.GetRSBMessage("REQUESTED_OPERATION_FAILED", "WDERROR");
                    this.m_strErrorType = "error";
                }
            }
        
        return "";
    }
    
    /**
     * Checks that the selection needed for entityType is complete, in a fixed order. It stops at
     * the first gap, sets its message and a FocusId response header naming the form field to
     * focus, and returns false. When nothing is missing it clears the error and returns true.
     */
    public boolean validateFields(int entityType, boolean checkMultilingualName)
    {
        // Set first, so every early return below leaves the error flag on.
        m_bError = true;
        if(entityType == 0)
        {
            m_strErrorMessage = WDUtility.GetRSBMessage("SELECT_ENTITY_TYPE", "WDERROR");
            WDUtility.setResponseHeader("FocusId", "multilingualForm:entitytype");
            this.m_strErrorType = "error";
            return false;
        }
        else if(m_strMultiName.length() <= 0 && checkMultilingualName)
        {
            m_strErrorMessage = WDUtility.GetRSBMessage("DEFINE_MULTILINGUAL_NAME", "WDERROR");
            WDUtility.setResponseHeader("FocusId", "multilingualForm:multiName");
            this.m_strErrorType = "error";
            return false;
        }        
        
        // Types 3, 4 and 6 check the process before their own field, so a user with neither picked
        // is sent to the process first.
        switch(entityType)
        {
            case 1:
                if(m_strProcessName.length() <= 0)
                {
                    m_strErrorMessage = WDUtility.GetRSBMessage("SELECT_A_PROCESS", "WDERROR");
                    WDUtility.setResponseHeader("FocusId", "multilingualForm:processName");
                    this.m_strErrorType = "error";
                    return false;
                }
                break;

            case 2:
                if(m_strQueueName.length() <= 0)
                {
                    m_strErrorMessage = WDUtility.GetRSBMessage("SELECT_A_QUEUE", "WDERROR");
                    WDUtility.setResponseHeader("FocusId", "multilingualForm:queueName");
                    this.m_strErrorType = "error";
                    return false;
                }
                break;

            case 3:
                if(m_strProcessName.length() <= 0)
                {
                    m_strErrorMessage = WDUtility.GetRSBMessage("SELECT_A_PROCESS", "WDERROR");
                    WDUtility.setResponseHeader("FocusId", "multilingualForm:processName");
                    this.m_strErrorType = "error";
                    return false;
                }
                else if(m_strActivityName.length() <= 0)
                {
                    m_strErrorMessage = WDUtility.GetRSBMessage("SELECT_A_ACTIVITY", "WDERROR");
                    WDUtility.setResponseHeader("FocusId", "multilingualForm:activityName");
                    this.m_strErrorType = "error";
                    return false;
                }
                break;

            case 4:
                if(m_strProcessName.length() <= 0)
                {
                    m_strErrorMessage = WDUtility.GetRSBMessage("SELECT_A_PROCESS", "WDERROR");
                    WDUtility.setResponseHeader("FocusId", "multilingualForm:processName");
                    this.m_strErrorType = "error";
                    return false;
                }
                else if(m_strVariableName.length() <= 0)
                {
                    m_strErrorMessage = WDUtility.GetRSBMessage("SELECT_A_VARIABLE", "WDERROR");
                    WDUtility.setResponseHeader("FocusId", "multilingualForm:variableName");
                    this.m_strErrorType = "error";
                    return false;
                }
                break;

            case 5:
                if(m_strQueueName.length() <= 0)
                {
                    m_strErrorMessage = WDUtility.GetRSBMessage("SELECT_A_QUEUE", "WDERROR");
                    WDUtility.setResponseHeader("FocusId", "multilingualForm:queueName");
                    this.m_strErrorType = "error";
                    return false;
                }
                else if(m_strQueueName.equalsIgnoreCase("My Queue"))
                {
                    if(m_strProcessName.length() <= 0)
                    {
                        m_strErrorMessage = WDUtility.GetRSBMessage("SELECT_A_PROCESS", "WDERROR");
                        WDUtility.setResponseHeader("FocusId", "multilingualForm:processName");                        
                        this.m_strErrorType = "error";
                        return false;
                    }
                    // An alias id of null, "" or the placeholder "0" counts as no alias.
                    if(m_strAlasId == null || m_strAlasId.equals("")  || m_strAlasId.equals("0"))
				{
					m_strErrorMessage = WDUtility.GetRSBMessage("SELECT_A_ALIAS", "WDERROR");
                                        WDUtility.setResponseHeader("FocusId", "multilingualForm:aliasName");
					return false;
				}
                }
                else if(m_strAlasId == null || m_strAlasId.equals("") || m_strAlasId.equals("0"))
				{
					m_strErrorMessage = WDUtility.GetRSBMessage("SELECT_A_ALIAS", "WDERROR");
                                        WDUtility.setResponseHeader("FocusId", "multilingualForm:aliasName");
                                        this.m_strErrorType = "error";
					return false;
				}
                break;

            case 6:
                if(m_strProcessName.length() <= 0)
                {
                    m_strErrorMessage = WDUtility.GetRSBMessage("SELECT_A_PROCESS", "WDERROR");
                    WDUtility.setResponseHeader("FocusId", "multilingualForm:processName");
                    this.m_strErrorType = "error";
                    return false;
                }
                else if(m_strDocumentId == null || m_strDocumentId.equals("") || m_strDocumentId.equals("0"))
				{
					m_strErrorMessage = WDUtility.GetRSBMessage("SELECT_A_DOCUMENT", "WDERROR");
                                        WDUtility.setResponseHeader("FocusId", "multilingualForm:documentName");
					this.m_strErrorType = "error";
					return false;
				}
                break;
        }   
        
        m_bError = false;
        m_strErrorMessage = "";
        
        return true;
    }
    
    
    /**
     * Read by the page to decide whether the entries table is shown.
     */
    public boolean isM_bRenderGridTable() {
        return m_bRenderGridTable;
    }

    public void setM_bRenderGridTable(boolean m_bRenderGridTable) {
        this.m_bRenderGridTable = m_bRenderGridTable;
    }

    /**
     * The live map that add, remove, fetchList and apply all work on; callers receive it directly,
     * not a copy.
     */
    public LinkedHashMap<String, WDMultilingualDetails> getMapMultiLingualList() {
        return mapMultiLingualList;
    }

    /**
     * Replacing the map drops the link to the row list, and apply will then iterate the new map.
     */
    public void setMapMultiLingualList(LinkedHashMap<String, WDMultilingualDetails> mapMultiLingualList) {
        this.mapMultiLingualList = mapMultiLingualList;
    }

    public int getM_iSelectedIndex() {
        return this.m_iSelectedIndex;
    }

    /**
     * Set from the table's selection before remove runs; remove reads it as an index into
     * m_arrMappedMultiList.
     */
    public void setM_iSelectedIndex(int m_iSelectedIndex) {
        this.m_iSelectedIndex = m_iSelectedIndex;
    }

    /**
     * The component bound to the table; it is not restored after deserialization because the field
     * is transient.
     */
    public HtmlDataTable getMultilingualListTable() {
        return multilingualListTable;
    }

    public void setMultilingualListTable(HtmlDataTable multilingualListTable) {
        this.multilingualListTable = multilingualListTable;
    }
    public String getM_strActivityId() {
        return m_strActivityId;
    }

    public void setM_strActivityId(String m_strActivityId) {
        this.m_strActivityId = m_strActivityId;
    }

    public String getM_strVariableId() {
        return m_strVariableId;
    }

    public void setM_strVariableId(String m_strVariableId) {
        this.m_strVariableId = m_strVariableId;
    }

    public String getM_strAlasId() {
        return m_strAlasId;
    }

    /**
     * Set from the alias list, so it holds a VariableId or the placeholder "0".
     */
    public void setM_strAlasId(String m_strAlasId) {
        this.m_strAlasId = m_strAlasId;
    }

    public String getM_strDocumentId() {
        return m_strDocumentId;
    }

    /**
     * Set from the document list, so it holds an Element Id or the placeholder "0".
     */
    public void setM_strDocumentId(String m_strDocumentId) {
        this.m_strDocumentId = m_strDocumentId;
    }

    public String getM_strErrorType() {
        return m_strErrorType;
    }

    public void setM_strErrorType(String m_strErrorType) {
        this.m_strErrorType = m_strErrorType;
    }

    public WDSession getM_objSession() {
        return m_objSession;
    }

    public void setM_objSession(WDSession m_objSession) {
        this.m_objSession = m_objSession;
    }

    public String getM_strInit() {
        return m_strInit;
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public String getM_strQueueName() {
        return m_strQueueName;
    }

    public void setM_strQueueName(String m_strQueueName) {
        this.m_strQueueName = m_strQueueName;
    }

    public String getM_strActivityName() {
        return m_strActivityName;
    }

    public void setM_strActivityName(String m_strActivityName) {
        this.m_strActivityName = m_strActivityName;
    }

    public String getM_strVariableName() {
        return m_strVariableName;
    }

    public void setM_strVariableName(String m_strVariableName) {
        this.m_strVariableName = m_strVariableName;
    }

    public String getM_strAliasName() {
        return m_strAliasName;
    }

    public void setM_strAliasName(String m_strAliasName) {
        this.m_strAliasName = m_strAliasName;
    }

    public String getM_strDocumentType() {
        return m_strDocumentType;
    }

    public void setM_strDocumentType(String m_strDocumentType) {
        this.m_strDocumentType = m_strDocumentType;
    }

    public String getM_strEntityType() {
        return m_strEntityType;
    }

    /**
     * Set from the entity type list; a value that does not parse as a number is treated as 0 by
     * renderExistingEntries and add.
     */
    public void setM_strEntityType(String m_strEntityType) {
        this.m_strEntityType = m_strEntityType;
    }

    public List getM_arrEntityTypeList() {
        return m_arrEntityTypeList;
    }

    public void setM_arrEntityTypeList(List m_arrEntityTypeList) {
        this.m_arrEntityTypeList = m_arrEntityTypeList;
    }

    public String getM_strLocale() {
        return m_strLocale;
    }

    /**
     * Selected from m_arrLocaleList and read by add when it builds the key.
     */
    public void setM_strLocale(String m_strLocale) {
        this.m_strLocale = m_strLocale;
    }

    public List getM_arrLocaleList() {
        return m_arrLocaleList;
    }

    public void setM_arrLocaleList(List m_arrLocaleList) {
        this.m_arrLocaleList = m_arrLocaleList;
    }

    public String getM_strMultiName() {
        return m_strMultiName;
    }

    /**
     * Must be non-empty for add to pass validation.
     */
    public void setM_strMultiName(String m_strMultiName) {
        this.m_strMultiName = m_strMultiName;
    }

    public String getM_strProcessName() {
        return m_strProcessName;
    }

    /**
     * fetchList and add use it as the entity name for process keys, and validateFields checks it
     * for types 1, 3, 4, 6 and the "My Queue" alias case.
     */
    public void setM_strProcessName(String m_strProcessName) {
        this.m_strProcessName = m_strProcessName;
    }

    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    public String getM_strErrorMessage() {
        return m_strErrorMessage;
    }

    public void setM_strErrorMessage(String m_strErrorMessage) {
        this.m_strErrorMessage = m_strErrorMessage;
    }

    public String getM_strProcessId() {
        return m_strProcessId;
    }

    public void setM_strProcessId(String m_strProcessId) {
        this.m_strProcessId = m_strProcessId;
    }

    public String getM_strQueueId() {
        return m_strQueueId;
    }

    /**
     * fetchList and apply send it for types 2 and 5, and the mapping request sends a process id
     * only when it is "0".
     */
    public void setM_strQueueId(String m_strQueueId) {
        this.m_strQueueId = m_strQueueId;
    }

    /**
     * The alias choice list; populateAliasDocumentList clears it and getAlias replaces it.
     */
    public List getM_arrAliasList() {
        return m_arrAliasList;
    }

    public void setM_arrAliasList(List m_arrAliasList) {
        this.m_arrAliasList = m_arrAliasList;
    }

    /**
     * The document type choice list; getDocumentType replaces it with a fresh list.
     */
    public List getM_arrDocumentList() {
        return m_arrDocumentList;
    }

    public void setM_arrDocumentList(List m_arrDocumentList) {
        this.m_arrDocumentList = m_arrDocumentList;
    }

    /**
     * The table's rows; it never holds entries marked "D", which stay only in the map.
     */
    public List getM_arrMappedMultiList() {
        return m_arrMappedMultiList;
    }

    public void setM_arrMappedMultiList(List m_arrMappedMultiList) {
        this.m_arrMappedMultiList = m_arrMappedMultiList;
    }
        
}
