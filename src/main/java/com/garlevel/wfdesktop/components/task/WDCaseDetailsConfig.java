/*
 * Edits which case variables are shown for one activity of a process, keeping the list in this
 * view-scoped bean and exchanging it with the workflow server as XML. fetchCaseInfo first loads
 * the saved Name/DisplayName pairs into m_arrCaseInfo and procVarMap, then loads the process
 * variables that may be offered. That second step drops any name already in procVarMap, so the
 * mapping must be fetched first. addVariable and removeVariable change only the in-memory list,
 * and saveCaseDetails sends the whole list back in one request. All handlers share the message
 * fields m_strErrorMessage, m_bError and m_strErrorFlag, which clearErrors resets.
 */
package com.garlevel.wfdesktop.components.task;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDCaseInfo;
import com.garlevel.wfdesktop.baseclasses.WDProcessVariablesMapping;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.model.SelectItem;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

@ManagedBean @ViewScoped
public class WDCaseDetailsConfig extends WDBaseBean implements Serializable {
 
    // system parameters - regular usage.
    private String m_strInit = "";    
    private String m_strErrorMessage = "";
    private boolean m_bError = false;
    private String m_strErrorFlag = "";

    // Process related come here
    private String m_strProcessNameFilter = "";    
    private String m_strProcessDefId = "";
    private String m_strProcessName = "";

    // Activity related come here
    private String m_strActivityId = "";
    private String m_strActivityName = "";
    private String m_strActivityNameFilter = "";
    
    /**
     * Working list of mapped case variables. Parsing the server reply fills it, addVariable and
     * removeVariable edit it, and processChanged and a successful save empty it; saveCaseDetails
     * sends it in full.
     */
    private ArrayList<WDCaseInfo> m_arrCaseInfo = new ArrayList<>();
    
    /**
     * Process variables the user may still pick, each a SelectItem whose value and label are both
     * the variable name.
     */
    private ArrayList<SelectItem> m_arrProcessVariables = new ArrayList<>();
    
    private String m_strVarDisplayName = "";
    /**
     * "0" stands for no variable picked: addVariable refuses it and sets the field back to it
     * after a successful add.
     */
    private String m_strVarName = "0";
    /**
     * Row position in m_arrCaseInfo kept as text; removeVariable parses it with Integer.parseInt.
     */
    private String m_strSelectedIndex = "";
    /**
     * Transient, so the table binding is left out when the bean is serialized.
     */
    private transient HtmlDataTable caseInfoTable = new HtmlDataTable();
    /**
     * Raw map whose key and value are both a variable name. Only names loaded from the server go
     * in, not names added through addVariable; parseXML_GetProcessVariables reads it to leave
     * mapped variables out of the picker.
     */
    private HashMap procVarMap = new HashMap();

    public WDCaseDetailsConfig() {
    }

    public String getM_strInit()
    {
        return m_strInit;
    }

    /**
     * Removes by position, so later rows move up one place. An empty or non-numeric index throws
     * NumberFormatException, and an index outside the list throws IndexOutOfBoundsException. The
     * removed variable is not put back into m_arrProcessVariables.
     */
    public String removeVariable()
    {
        m_arrCaseInfo.remove(Integer.parseInt(m_strSelectedIndex));
        return "";
    }

    /**
     * Clears the mapping and the picker inputs, but keeps m_arrProcessVariables and procVarMap
     * until fetchCaseInfo reloads them.
     */
    public String processChanged()
    {
        m_arrCaseInfo.clear();
        m_strVarName = "0";
        m_strVarDisplayName = "";        
        return "";
    }

    public String fetchCaseInfo()
    {
        clearErrors();
        // Must come before fetchProcessVariables, which filters against the procVarMap this call
        // fills.
        fetchCaseDataVariableMapping();
        fetchProcessVariables();
        return "";
    }

    /**
     * Any failure here, including a parse exception, is only logged. The error fields stay as
     * clearErrors left them, so the page shows no message.
     */
    public void fetchCaseDataVariableMapping()
    {
        try
        {
            String strInXML = generateXML_GetCaseDataVariableMapping();
            // The server port is stored as text; a non-numeric value throws NumberFormatException,
            // which the catch below logs.
            String strOutXML = WFCallBroker.execute(strInXML, getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()));
            parseXML_GetCaseDataVariableMapping(strOutXML);
        }
        catch(Exception ex)
        {
            WDUtility.printErr(ex.getMessage(), ex);
        }
    }

    /**
     * Identifies the process by id and name and the activity by id. ActivityType is the fixed "32"
     * in all three requests of this bean.
     */
    public String generateXML_GetCaseDataVariableMapping()
    {
        WFInputXml wfInputXml = new WFInputXml();
            wfInputXml.appendStartCallName("WFGetCaseDataVariableMapping", "Input");
            wfInputXml.appendTagAndValue("EngineName", getWDSession().getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionId", getWDSession().getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendTagAndValue("ProcessDefinitionId", getM_strProcessDefId());
            wfInputXml.appendTagAndValue("ProcessName", getM_strProcessName());
            wfInputXml.appendTagAndValue("ActivityType", "32");
            wfInputXml.appendTagAndValue("ActivityId", m_strActivityId);
            wfInputXml.appendEndCallName("WFGetCaseDataVariableMapping", "Input");
        return wfInputXml.toString();
    }

    /**
     * Both collections are cleared before the main code is checked, so a failed call leaves the
     * mapping empty rather than stale. Every CaseVariable needs Name and DisplayName children; a
     * missing one gives a NullPointerException that the caller catches.
     */
    public void parseXML_GetCaseDataVariableMapping(String strOutXml) throws ParsingException, IOException, ParseException
    {
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutXml));
        Element rootNode = doc.getRootElement();        
        m_arrCaseInfo.clear();
        procVarMap.clear();
        if (objStatus.getM_iMainCode() == 0)
        {
            Element caseVariables = rootNode.getFirstChildElement("CaseVariables");
            if (caseVariables != null)
            {
                Elements caseVarInfo = caseVariables.getChildElements("CaseVariable");
                int iTotalCaseVars = caseVarInfo.size();
                String name, displayName;
                WDCaseInfo caseInfo = null;
                for (int iCount = 0; iCount < iTotalCaseVars; iCount++)
                {
                    name = caseVarInfo.get(iCount).getFirstChildElement("Name").getValue();
                    displayName = caseVarInfo.get(iCount).getFirstChildElement("DisplayName").getValue();
                    caseInfo = new WDCaseInfo();
                    caseInfo.setVarName(name);
                    caseInfo.setVarDisplayName(displayName);
                    m_arrCaseInfo.add(caseInfo);
                    // A repeated name overwrites the same map key, while the list keeps one row
                    // for each occurrence.
                    procVarMap.put(name, name);
                }
            }
        }
    }

    public void clearErrors() {
        m_strErrorMessage = "";
        m_bError = false;
        m_strErrorFlag = "";
    }

    /**
     * On failure the list and the process and activity fields are kept, so the user can retry.
     * Exceptions from the call are logged and set no message. Neither m_arrProcessVariables nor
     * procVarMap is reset here.
     */
    public String saveCaseDetails()
    {
        clearErrors();
        try
        {
            String strInXML = generateXML_SetCaseDataVariableMapping();
            String strOutXML = WFCallBroker.execute(strInXML, getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()));
            // This parse does not throw when the main code is nonzero, so the fields below are
            // cleared only when it reports success.
            parseXML_SetCaseDataVariableMapping(strOutXML);

            if ("success".equals(m_strErrorFlag))
            {
                // clear all variables
                m_arrCaseInfo.clear();
                m_strActivityId = "";
                m_strActivityName = "";
                m_strProcessDefId = "";
                m_strProcessName = "";
            }
        }
        catch(Exception ex)
        {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        return "";
    }

    /**
     * Sends every row of m_arrCaseInfo in list order; an empty list sends CaseVariables with no
     * CaseVariable inside.
     */
    public String generateXML_SetCaseDataVariableMapping()
    {
        WFInputXml wfInputXml = new WFInputXml();
            wfInputXml.appendStartCallName("WFSetCaseDataVariableMapping", "Input");
            wfInputXml.appendTagAndValue("EngineName", getWDSession().getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionId", getWDSession().getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendTagAndValue("ProcessDefinitionId", getM_strProcessDefId());
            wfInputXml.appendTagAndValue("ProcessName", getM_strProcessName());
            wfInputXml.appendTagAndValue("ActivityType", "32");
            wfInputXml.appendTagAndValue("ActivityId", m_strActivityId);

            wfInputXml.appendTagStart("CaseVariables");
            WDCaseInfo caseInfo = null;
            for (int i = 0; i < m_arrCaseInfo.size(); i++)
            {
                caseInfo = m_arrCaseInfo.get(i);
                wfInputXml.appendTagStart("CaseVariable");
                wfInputXml.appendTagAndValue("Name", caseInfo.getVarName());
                wfInputXml.appendTagAndValue("DisplayName", caseInfo.getVarDisplayName());
                wfInputXml.appendTagEnd("CaseVariable");
            }
            wfInputXml.appendTagEnd("CaseVariables");
            wfInputXml.appendEndCallName("WFSetCaseDataVariableMapping", "Input");
        return wfInputXml.toString();
    }

    /**
     * m_bError is set true on success as well, so the kind of message comes from m_strErrorFlag:
     * "success" or "error" here, and "information" from addVariable.
     */
    public void parseXML_SetCaseDataVariableMapping(String strOutXml) throws ParsingException, IOException, ParseException
    {
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);                
        if (objStatus.getM_iMainCode() == 0)
        {
            // Message text comes from the "wdgen" resource bundle, while the failure path uses the
            // server's subject text.
            m_strErrorMessage = WDUtility.GetRSBMessage("CASE_DETAILS_SAVED", "wdgen");
            m_bError = true;
            m_strErrorFlag = "success";
        }
        else
        {
            m_bError = true;
            m_strErrorMessage = objStatus.getM_strSubject();
            setM_strErrorFlag("error");
        }
    }

    /**
     * The reply goes through WDUtility.DeCompressData, using the cabinet's Encoding setting,
     * before its status is read. A nonzero main code skips parsing, so m_arrProcessVariables keeps
     * its earlier contents.
     */
    public void fetchProcessVariables()
    {
        try
        {
            String strInXML = generateXML_GetProcessVariables();
            String strOutXML = WFCallBroker.execute(strInXML, getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()));
            // "UTF-8" is passed as the third argument of the cabinet setting lookup.
            String strEncoding = WDCabinetList.getConfValue(getWDSession().getM_objCabinetInfo().getM_strCabinetName(), "Encoding", "UTF-8");
            strOutXML = WDUtility.DeCompressData(strOutXML, strEncoding);
            WDCallStatus objStatus = new WDCallStatus();
            objStatus.populateCallStatus(strOutXML);
            if (objStatus.getM_iMainCode() == 0)
            {
                parseXML_GetProcessVariables(strOutXML);
            }
        }
        catch(Exception ex)
        {
            WDUtility.printErr(ex.getMessage(), ex);
        }
    }

    public String generateXML_GetProcessVariables()
    {
        WFInputXml wfInputXml = new WFInputXml();
            wfInputXml.appendStartCallName("WFGetProcessVariables", "Input");
            wfInputXml.appendTagAndValue("EngineName", getWDSession().getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionId", getWDSession().getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendTagAndValue("ProcessDefinitionID", getM_strProcessDefId());
            wfInputXml.appendTagAndValue("ProcessName", getM_strProcessName());
            wfInputXml.appendTagAndValue("ActivityType", "32");
            wfInputXml.appendTagAndValue("ActivityId", m_strActivityId);
            wfInputXml.appendEndCallName("WFGetProcessVariables", "Input");
        return wfInputXml.toString();
    }

    /**
     * The list is cleared only after Attributes is found. If Attributes is missing, a
     * NullPointerException is caught and logged and the earlier list stays. A failure part way
     * through the loop keeps the items already added.
     */
    public void parseXML_GetProcessVariables(String strOutXML)
    {
        try
        {
            Builder build = new Builder();
            Document doc = build.build(new StringReader(strOutXML));
            Element rootNode = doc.getRootElement();
            Element Attribute = rootNode.getFirstChildElement("Attributes");
            Elements attributes = Attribute.getChildElements("Attribute");
            WDProcessVariablesMapping objProcVarInfo = null;
            m_arrProcessVariables.clear();
            for (int iCount = 0; iCount < attributes.size(); iCount++)
            {
                objProcVarInfo = new WDProcessVariablesMapping();
                objProcVarInfo.setM_strName(attributes.get(iCount).getFirstChildElement("Name").getValue());
                objProcVarInfo.setM_strType(attributes.get(iCount).getFirstChildElement("Type").getValue());
                // Offers a variable only if its Type starts with '1' and its name is not already
                // mapped. Example: A with type "10", B with type "3" and mapped C with type "1"
                // leave only A. An empty Type makes charAt(0) throw, which the catch below logs.
                if ((objProcVarInfo.getM_strType().charAt(0) == '1') && (!procVarMap.containsKey(objProcVarInfo.getM_strName())))
                {
                    m_arrProcessVariables.add(new SelectItem(objProcVarInfo.getM_strName(), objProcVarInfo.getM_strName()));
                }
            }
        }
        catch(Exception ex)
        {
            WDUtility.printErr(ex.getMessage(), ex);
        }
    }

    /**
     * Checks the picker input first, then the row limit, then appends the row and removes the
     * matching option from m_arrProcessVariables. procVarMap is not updated, so the next
     * fetchProcessVariables still lists the variable unless the mapping was saved.
     */
    public String addVariable()
    {
        clearErrors();
        WDCaseInfo caseInfo = new WDCaseInfo();
        // Rejects an empty display name or variable name, or the "0" placeholder, with flag
        // "error" and the input left as typed.
        if (m_strVarName.isEmpty() || m_strVarDisplayName.isEmpty() || m_strVarName.equalsIgnoreCase("0"))
        {
            m_bError = true;
            m_strErrorMessage = WDUtility.GetRSBMessage("PLEASE_ENTER_VALID_DETAILS", "wderror");
            m_strErrorFlag = "error";
            return "";
        }
        // With four rows the add is refused under flag "information"; for example a fifth add
        // leaves the list at four rows.
        if (m_arrCaseInfo.size() == 4)
        {
            m_bError = true;
            m_strErrorMessage = WDUtility.GetRSBMessage("CANNOT_MAP", "wderror");
            m_strErrorFlag = "information";
            return "";
        }
        caseInfo.setVarName(m_strVarName);
        caseInfo.setVarDisplayName(m_strVarDisplayName);
        m_arrCaseInfo.add(caseInfo);
        // The size is read once, which holds because the loop stops right after its one removal.
        // Labels are compared ignoring case.
        for (int i = 0, procVarCount = m_arrProcessVariables.size(); i < procVarCount; i++)
        {
            SelectItem item = (SelectItem) m_arrProcessVariables.get(i);
            if (item.getLabel().equalsIgnoreCase(m_strVarName))
            {
               m_arrProcessVariables.remove(i);
               break;
            }
        }
        // The picker is reset only here, after a successful add; the early returns above keep the
        // user's input.
        m_strVarDisplayName = "";
        m_strVarName = "0";
        return "";
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public String getM_strErrorMessage() {
        return m_strErrorMessage;
    }

    public void setM_strErrorMessage(String m_strErrorMessage) {
        this.m_strErrorMessage = m_strErrorMessage;
    }

    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    public String getM_strErrorFlag() {
        return m_strErrorFlag;
    }

    public void setM_strErrorFlag(String m_strErrorFlag) {
        this.m_strErrorFlag = m_strErrorFlag;
    }

    public String getM_strProcessNameFilter() {
        return m_strProcessNameFilter;
    }

    public void setM_strProcessNameFilter(String m_strProcessNameFilter) {
        this.m_strProcessNameFilter = m_strProcessNameFilter;
    }

    public String getM_strProcessDefId() {
        return m_strProcessDefId;
    }

    public void setM_strProcessDefId(String m_strProcessDefId) {
        this.m_strProcessDefId = m_strProcessDefId;
    }

    public String getM_strProcessName() {
        return m_strProcessName;
    }

    public void setM_strProcessName(String m_strProcessName) {
        this.m_strProcessName = m_strProcessName;
    }

    public String getM_strActivityName() {
        return m_strActivityName;
    }

    public void setM_strActivityName(String m_strActivityName) {
        this.m_strActivityName = m_strActivityName;
    }

    public String getM_strActivityId() {
        return m_strActivityId;
    }

    public void setM_strActivityId(String m_strActivityId) {
        this.m_strActivityId = m_strActivityId;
    }

    public String getM_strActivityNameFilter() {
        return m_strActivityNameFilter;
    }

    public void setM_strActivityNameFilter(String m_strActivityNameFilter) {
        this.m_strActivityNameFilter = m_strActivityNameFilter;
    }

    /**
     * Returns the list itself, not a copy, so the view's changes go straight into the bean's
     * state.
     */
    public ArrayList<WDCaseInfo> getM_arrCaseInfo() {
        return m_arrCaseInfo;
    }

    public void setM_arrCaseInfo(ArrayList<WDCaseInfo> m_arrCaseInfo) {
        this.m_arrCaseInfo = m_arrCaseInfo;
    }

    public ArrayList<SelectItem> getM_arrProcessVariables() {
        return m_arrProcessVariables;
    }

    public void setM_arrProcessVariables(ArrayList<SelectItem> m_arrProcessVariables) {
        this.m_arrProcessVariables = m_arrProcessVariables;
    }

    public String getM_strVarDisplayName() {
        return m_strVarDisplayName;
    }

    public void setM_strVarDisplayName(String m_strVarDisplayName) {
        this.m_strVarDisplayName = m_strVarDisplayName;
    }

    public String getM_strVarName() {
        return m_strVarName;
    }

    public void setM_strVarName(String m_strVarName) {
        this.m_strVarName = m_strVarName;
    }

    public String getM_strSelectedIndex() {
        return m_strSelectedIndex;
    }

    public void setM_strSelectedIndex(String m_strSelectedIndex) {
        this.m_strSelectedIndex = m_strSelectedIndex;
    }

    public HtmlDataTable getCaseInfoTable() {
        return caseInfoTable;
    }

    /**
     * Replaces the component binding; the JSF view normally calls this when it binds the table.
     */
    public void setCaseInfoTable(HtmlDataTable caseInfoTable) {
        this.caseInfoTable = caseInfoTable;
    }
    
    

}
