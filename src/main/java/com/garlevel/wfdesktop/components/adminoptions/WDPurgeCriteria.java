/*
 * Backs a JSF view that edits the export-and-purge criteria of one process. It loads the saved
 * criteria from the workflow server, lets condition rows be added and removed, validates them and
 * saves them back, or deletes them. Each server call is an XML string built with WFInputXml, sent
 * by WFCallBroker.execute to the cabinet's server IP and port, and read back with WDParser and
 * WDCallStatus. The condition rows live in the table held by purgevariable, m_arrPurgeDataVar
 * mirrors that table for the view, and m_arrSelItems holds the variable names offered for new
 * rows. Some getters, getM_strSetPurgeData and getM_strSetProcessCombo, call the server whenever
 * the view evaluates them. Saving runs validatedata, createDataXml, the set call and a reload in
 * that order, because each step reads fields that the step before it writes.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import com.garlevel.wfdesktop.baseclasses.WDPurgeVariable;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

/**
 * View scope keeps one instance, with its flags and condition table, across the postbacks of a
 * single view. This is why add, remove and save can work on the rows that an earlier request
 * loaded.
 */
@ViewScoped
@ManagedBean
public class WDPurgeCriteria implements Serializable {

    /**
     * Sent to the server as ObjectName when saving. It is filled from the ObjectName tag of a
     * loaded criteria, and validatedata rejects it when it is empty.
     */
    private String m_strCriteiaName = "";
    private WDSession m_objSession;
    /**
     * Owns the condition table (getM_vectAdvQueryTable) that remove edits by index,
     * parseXml_WFGetExportPurgeCriteriaOutPut appends to, and the save and load paths reset to
     * null.
     */
    private WDPurgeVariable purgevariable = new WDPurgeVariable();
    /**
     * The list of condition rows that the view binds to and that validatedata and createDataXml
     * walk. deletePurge sets it to null, and addPurgeData, remove and addOnlyPurgeData recreate it
     * when they find it null.
     */
    private ArrayList m_arrPurgeDataVar;
    private ArrayList m_arrSelItems = new ArrayList();
    /**
     * Each call to getsysvarList, parseXml_WDGetProcessVariable and
     * parseXml_WDSetExportPurgeCriteriaOutPut replaces this list with a new one. A list returned
     * by an earlier call is therefore left unchanged by later calls.
     */
    private ArrayList m_arrVarList;
    private String m_strQueryVar = "";
    private String m_strSetPurgeData = "";
    private boolean m_bPurgeCriteria = false;
    /**
     * Colon-separated row indices, such as "2:5", that remove deletes from the condition table.
     */
    private String m_strRowsToRemove = "";
    private String m_strDataXML = "";
    private String m_strProcessName = "";
    /**
     * Sent as ProcessDefinitionId or ProcessDefId. WDIntializeOnLoad overwrites it from the
     * request, so it becomes null when the processdefid parameter is missing.
     */
    private String m_strProcessID = "0";
    /**
     * Sent as Operation on save. It starts as "I" and becomes "U" after a criteria is loaded or
     * saved successfully. deletePurge passes "D" directly and does not change this field.
     */
    private String m_strOperation = "I";
    private ArrayList m_vectOperator = new ArrayList();
    private String m_strOperator = "";
    private String m_strJoinCondition = "";
    private int m_iLength;
    private String m_strDateFormat = "";
    private String m_strSetProcessCombo = "";
    private String m_strExport = "";
    private String m_strPurgeCriteriamessage = "";
    private boolean m_bSetPurgeCriteria = false;
    private boolean m_bSetPurgeCriteriafailed = false;
    /**
     * The checkbox flags below start true. Loading a criteria, or a value of "N" in the m_str...
     * option strings, only turns them off. deletePurge and clearPurgeCriteria turn them back on.
     */
    private boolean chkExportData = true;
    private boolean chkPurgeWiData = true;
    private boolean chkPurgeDocData = true;
    private boolean chkExportWiData = true;
    private boolean chkExportDocData = true;
    private boolean m_bfirstLoad = false;
    private boolean m_bRemoveButton = false;
    private boolean m_bCmdProcess = false;
    private boolean chkExportWiDataDisabled = false;
    private boolean chkExportDocDataDisabled = false;
    private String m_strPidList = "";
    /**
     * Static, so one counter is shared by every instance in the JVM. addPurgeData uses it to clear
     * m_bJointCondition only on the first query table it builds, and clearPurgeCriteria resets it
     * to 0 for all instances.
     */
    static int jointCount = 0;
    private boolean m_bJointCondition = true;
    /**
     * These option strings are compared with "N" in addPurgeData and remove, and any other value
     * leaves the matching checkbox as it is.
     */
    private String m_strPurgeWIData = "";
    private String m_strPurgeDocData = "";
    private String m_strExportWIData = "";
    private String m_strExportDocData = "";
    private boolean m_bIsExport = true;
    /**
     * Row index of the first row that failed validation. It starts at -1, and within this class it
     * is assigned only when validatedata or createDataXml reject a row.
     */
    private int m_intErrorRow = -1;
    /**
     * Read from the cabinet's IsExport configuration value, with "N" as the default. isM_bIsExport
     * inverts it for the view.
     */
    private String m_strIsExport = "N";
    private boolean m_bPurgeCriteriaSet = false;
    private boolean m_bPurgeExternalData = true;
    private boolean m_bExportExtData = true;
    private boolean m_bExportExtDataDisabled = false;
    private String m_strExportExtData = "";
    private String m_strPurgeWIExtData = "";
    private String m_strExportWIExtData = "";
    
    /**
     * Looks up the session bean through the #{wDSession} expression and copies its date format and
     * the cabinet's IsExport setting. Any exception is swallowed, so a missing session leaves the
     * date format "" and m_strIsExport "N".
     */
    public WDPurgeCriteria() {
        try {
            FacesContext facesContext = FacesContext.getCurrentInstance();
            this.m_objSession = facesContext.getApplication().evaluateExpressionGet(facesContext, "#{wDSession}", WDSession.class);
            this.m_strDateFormat = this.m_objSession.getM_strDateFormat();
            this.m_strIsExport = WDCabinetList.getConfValue(this.m_objSession.getM_objCabinetInfo().getM_strCabinetName(), "IsExport", "N");
        } catch (Exception e) {
        }
    }

    /**
     * Builds a fixed XML list of 15 system attributes and runs it through the same parsing loop
     * used for server replies, so system variables and process variables come out as the same
     * WDPurgeVariable objects. The built XML has no Length tags, so every entry gets the default
     * length of -1.
     */
    public ArrayList getsysvarList() {
        StringBuilder sVarXml = new StringBuilder("");
        sVarXml.append("<?xml version=\"1.0\"?><AttributeList>");
        sVarXml.append("<Attribute><Name>AssignmentType</Name><Type>3110</Type></Attribute>");
        sVarXml.append("<Attribute><Name>ActivityName</Name><Type>3110</Type></Attribute>");
        sVarXml.append("<Attribute><Name>CheckListCompleteFlag</Name><Type>3110</Type></Attribute>");
        sVarXml.append("<Attribute><Name>CreatedByName</Name><Type>3110</Type></Attribute>");
        sVarXml.append("<Attribute><Name>CreatedDateTime</Name><Type>318</Type></Attribute>");
        sVarXml.append("<Attribute><Name>EntryDateTime</Name><Type>318</Type></Attribute>");
        sVarXml.append("<Attribute><Name>IntroducedBy</Name><Type>3110</Type></Attribute>");
        sVarXml.append("<Attribute><Name>IntroductionDateTime</Name><Type>318</Type></Attribute>");
        sVarXml.append("<Attribute><Name>InstrumentStatus</Name><Type>3110</Type></Attribute>");
        sVarXml.append("<Attribute><Name>PriorityLevel</Name><Type>323</Type></Attribute>");
        sVarXml.append("<Attribute><Name>ProcessInstanceState</Name><Type>313</Type></Attribute>");
        sVarXml.append("<Attribute><Name>STATUS</Name><Type>3110</Type></Attribute>");
        sVarXml.append("<Attribute><Name>ValidTillDateTime</Name><Type>318</Type></Attribute>");
        sVarXml.append("<Attribute><Name>WorkItemName</Name><Type>3110</Type></Attribute>");
        sVarXml.append("<Attribute><Name>WorkItemState</Name><Type>313</Type></Attribute>");
        sVarXml.append("</AttributeList>");
        WDCallStatus objStatus = new WDCallStatus();
        String strSubXml = "";
        int iListCount = 0, iCount;
        m_arrVarList = new ArrayList();
        WDParser parser = new WDParser(sVarXml.toString());
        try {
            // The first Attribute is read with GetFirstValueOf and each later one with
            // GetNextValueOf, so the parser keeps a position between calls and the loop must run
            // in order from index 0.
            iListCount = parser.GetNoOfFields("Attribute", 0, sVarXml.length());
            if (iListCount > 0) {
                for (iCount = 0; iCount < iListCount; iCount++) {

                    if (iCount == 0) {
                        strSubXml = parser.GetFirstValueOf("Attribute", 0);
                    } else {
                        strSubXml = parser.GetNextValueOf("Attribute");
                    }

                    WDParser subParser = new WDParser(strSubXml);
                    WDPurgeVariable objProcVar = new WDPurgeVariable();

                    objProcVar.setM_strVarType(subParser.GetStringValueOf("Type", "-1", true));
                    objProcVar.setM_strVarName(subParser.GetStringValueOf("Name", "", true));
                    objProcVar.setM_iLength(subParser.GetIntValueOf("Length", -1, true));
                    m_arrVarList.add(objProcVar);
                }//end of for
            }//end of if

        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        
        return m_arrVarList;
    }

    /**
     * Prepares the view for adding a condition row. It turns the "N" option strings into checkbox
     * states, refills the variable picker with system and then process variables, and rebuilds the
     * condition table from m_strQueryVar. Server failures are swallowed, so the picker then holds
     * only the system variables.
     */
    public String addPurgeData() {
        WDPurgeCriteria objCriteria = new WDPurgeCriteria();
        String strVarType = "";
        this.m_bPurgeCriteria = true;
        this.m_bfirstLoad = true;
        this.m_bRemoveButton = true;
        setM_bJointCondition(true);
        // The checkbox flags are only cleared here. With both m_strExportDocData and
        // m_strPurgeDocData "N", export documents is unchecked and disabled. With only the export
        // string "N", it is unchecked but stays enabled.
        if(this.m_strPurgeWIData.equalsIgnoreCase("N"))
        	this.chkPurgeWiData = false;
        if(this.m_strPurgeWIExtData.equalsIgnoreCase("N"))
        	this.m_bPurgeExternalData = false;
        if(this.m_strPurgeDocData.equalsIgnoreCase("N"))
        	this.chkPurgeDocData = false;
        if(this.m_strExportDocData.equalsIgnoreCase("N"))
        {
        	this.chkExportDocData = false;
        	if(this.m_strPurgeDocData.equalsIgnoreCase("N"))
        		this.chkExportDocDataDisabled=true;
        }
        if(this.m_strExportWIExtData.equalsIgnoreCase("N"))
        {
        	this.m_bExportExtData = false;
        	if(this.m_strPurgeWIExtData.equalsIgnoreCase("N"))
        		this.m_bExportExtDataDisabled=true;
        }
        if(this.m_strExportWIData.equalsIgnoreCase("N"))
        {
        	this.chkExportWiData = false;
        	if(this.m_strPurgeWIData.equalsIgnoreCase("N"))
        		this.chkExportWiDataDisabled=true;
        }
        ArrayList list = (ArrayList) getsysvarList();
        m_arrSelItems = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            WDPurgeVariable objVar = (WDPurgeVariable) list.get(i);
            SelectItem temp = new SelectItem(objVar.getM_strVarName(), objVar.getM_strVarName());
            m_arrSelItems.add(temp);
        }
        if (m_arrPurgeDataVar == null) {
            m_arrPurgeDataVar = new ArrayList();
        }
        List arr = null;
        try {
            String inputxml = generate_GetProcessVariableInputXml(getM_objSession(), this.m_strProcessName, this.m_strProcessID);
            // A port value that is not a number throws inside this try. The catch leaves arr null,
            // and the process variables are then skipped.
            String strOutXml = WFCallBroker.execute(inputxml, getM_objSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getM_objSession().getM_objCabinetInfo().getM_strServerPort()));
            arr = parseXml_WDGetProcessVariable(strOutXml);
        } catch (Exception e) {

        }
        // Process variables are added only when the server returned more than one of them, so a
        // reply with a single variable adds none to the picker.
        if (arr != null && arr.size() > 1) {
            for (int i = 0; i < arr.size(); i++) {
                WDPurgeVariable objVar = (WDPurgeVariable) arr.get(i);
                SelectItem temp = new SelectItem(objVar.getM_strVarName(), objVar.getM_strVarName());
                m_arrSelItems.add(temp);
            }
        }
        try {
            // The query table is rebuilt only when m_strQueryVar has at least two characters.
            // Otherwise m_arrPurgeDataVar keeps its previous rows.
            if (m_strQueryVar != null && m_strQueryVar.length() > 1) {

                this.m_arrPurgeDataVar = purgevariable.WDCreateAdvQueryTable(getM_objSession(), m_strQueryVar, list, arr, this.m_strJoinCondition);
                // Because jointCount is static, only the first rebuild in the JVM since the last
                // clearPurgeCriteria turns the join-condition flag off. Later rebuilds leave it
                // true, as set on entry.
                if (jointCount == 0) {
                    this.m_bJointCondition = false;
                    jointCount++;
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Deletes the rows listed in m_strRowsToRemove from the condition table, then refreshes the
     * picker and the view's row list. Earlier error state is cleared first, so a message from a
     * previous save does not stay after a removal.
     */
    public String remove() {
        WDPurgeVariable objPurge;
        m_bSetPurgeCriteriafailed = false;
        m_strPurgeCriteriamessage = "";
        int iSize1;

        try {
            // With no rows to remove, the option strings are not applied, but the picker and row
            // list below are still rebuilt.
            if (m_strRowsToRemove != null && !m_strRowsToRemove.equals("")) {
                StringBuffer strTempString = new StringBuffer();
                strTempString.append(m_strRowsToRemove);
                if(this.m_strPurgeWIData.equalsIgnoreCase("N"))
                	this.chkPurgeWiData = false;
                if(this.m_strPurgeDocData.equalsIgnoreCase("N"))
                	this.chkPurgeDocData = false;
                if(this.m_strPurgeWIExtData.equalsIgnoreCase("N"))
                	this.m_bPurgeExternalData = false;
                if(this.m_strExportDocData.equalsIgnoreCase("N"))
                {
                	this.chkExportDocData = false;
                	if(this.m_strPurgeDocData.equalsIgnoreCase("N"))
                		this.chkExportDocDataDisabled=true;
                }
                if(this.m_strExportWIExtData.equalsIgnoreCase("N"))
                {
                	this.m_bExportExtData = false;
                	if(this.m_strPurgeWIExtData.equalsIgnoreCase("N"))
                		this.m_bExportExtDataDisabled=true;
                }
                if(this.m_strExportWIData.equalsIgnoreCase("N"))
                {
                	this.chkExportWiData = false;
                	if(this.m_strPurgeWIData.equalsIgnoreCase("N"))
                		this.chkExportWiDataDisabled=true;
                }
                this.m_bfirstLoad = true;
                this.m_bRemoveButton = true;
                String strRowsToRemove = strTempString.toString();
                String strIndex;
                // Each token must parse as an int. A token that is not a number throws, and the
                // catch at the end of this block skips the rebuild of the picker.
                StringTokenizer tokenizer = new StringTokenizer(strRowsToRemove, ":");
                ArrayList arrIndices = new ArrayList();
                while (tokenizer.hasMoreTokens()) {
                    arrIndices.add(0, tokenizer.nextToken());
                }
                // Removal is attempted only when the table has rows. An index past its end throws,
                // and that is caught by the same handler.
                int iSize = (purgevariable.getM_vectAdvQueryTable()).size();
                if (iSize > 0) {

                    for (int iIdx = 0; iIdx < arrIndices.size(); iIdx++) {
                        // Each token is a position in the table as it stood when the indices were
                        // chosen, not a position after earlier removals.
                        strIndex = (String) arrIndices.get(iIdx);
                        (purgevariable.getM_vectAdvQueryTable()).remove(Integer.parseInt(strIndex));
                    }//end for
                }
                strTempString = null;
            }
            this.m_bPurgeCriteria = true;
            ArrayList list = (ArrayList) getsysvarList();
            // Only system variables are put back into the picker here.
            m_arrSelItems = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                WDPurgeVariable objVar = (WDPurgeVariable) list.get(i);
                SelectItem temp = new SelectItem(objVar.getM_strVarName(), objVar.getM_strVarName());
                m_arrSelItems.add(temp);
            }
            if (m_arrPurgeDataVar == null) {
                m_arrPurgeDataVar = new ArrayList();
            }
        } catch (Exception e) {
        }
        WFXmlList attributeList = null;
        List arr = null;
        try {
            String inputxml = generate_GetProcessVariableInputXml(getM_objSession(), this.m_strProcessName, this.m_strProcessID);
            String strOutXml = WFCallBroker.execute(inputxml, getM_objSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getM_objSession().getM_objCabinetInfo().getM_strServerPort()));
            arr = parseXml_WDGetProcessVariable(strOutXml);
        } catch (Exception e) {
        	
        }
        // The remove button stays visible only while at least one row remains.
        iSize1 = (purgevariable.getM_vectAdvQueryTable()).size();
        if (iSize1 > 0) {
            setM_bRemoveButton(true);
        } else {
            setM_bRemoveButton(false);
        }
        // A single remaining row has no row before it to join with, so its join-condition flag is
        // cleared and the view shows no join control for it.
        if (iSize1 == 1) {
            List purge = purgevariable.getM_vectAdvQueryTable();
            ArrayList temp = new ArrayList();
            objPurge = (WDPurgeVariable) purge.get(0);

            objPurge.setM_bJointCondition(false);
            temp.add(objPurge);
            this.m_arrPurgeDataVar = temp;
        } else {
            // A copy of the table's list is taken, so the view's list and the table no longer
            // share one list object after a removal.
            this.m_arrPurgeDataVar = new ArrayList(purgevariable.getM_vectAdvQueryTable());
        }
        return "";
    }

    /*
     *method for Genrating Input xml for WFGetProcessVariables
     @return string value 
     */
    private String generate_GetProcessVariableInputXml(WDSession m_objSession, String strProcessName, String strProcessDefId) {

        // Asks for the variables of one process. ActivityId is passed as null and ActivityType as
        // "1".
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetProcessVariables", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ProcessDefinitionId", strProcessDefId);
        wfInputXml.appendTagAndValue("ProcessName", strProcessName);
        wfInputXml.appendTagAndValue("ActivityId", null);
        wfInputXml.appendTagAndValue("ActivityType", "1");
        wfInputXml.appendEndCallName("WFGetProcessVariables", "Input");
        return wfInputXml.toString();
    }

    /*
     *parsing output xml for WFGetProcessVariables call and setting object properties
     */
    private ArrayList parseXml_WDGetProcessVariable(String strOutputXml) {
        // Returns the Attribute entries of a WFGetProcessVariables reply as WDPurgeVariable
        // objects. When the main code is not 0, including 18, or when parsing throws, an empty
        // list is returned instead.
        WDCallStatus objStatus = new WDCallStatus();
        String strSubXml = "";
        int iListCount = 0, iCount;
        m_arrVarList = new ArrayList();
        WDParser parser = new WDParser(strOutputXml);

        try {
            objStatus.populateCallStatus(strOutputXml);
            if (objStatus.getM_iMainCode() == 0) {
                // The reply is parsed in order: the first Attribute with GetFirstValueOf, then
                // each later one with GetNextValueOf.
                iListCount = parser.GetNoOfFields("Attribute", 0, strOutputXml.length());
                if (iListCount > 0) {
                    for (iCount = 0; iCount < iListCount; iCount++) {

                        if (iCount == 0) {
                            strSubXml = parser.GetFirstValueOf("Attribute", 0);
                        } else {
                            strSubXml = parser.GetNextValueOf("Attribute");
                        }

                        WDParser subParser = new WDParser(strSubXml);
                        WDPurgeVariable objProcVar = new WDPurgeVariable();

                        objProcVar.setM_strVarType(subParser.GetStringValueOf("Type", "-1", true));
                        objProcVar.setM_strVarName(subParser.GetStringValueOf("Name", "", true));
                        objProcVar.setM_iLength(subParser.GetIntValueOf("Length", -1, true));
                        m_arrVarList.add(objProcVar);
                    }//end of for
                }//end of if

            }//end of if 
            else if (objStatus.getM_iMainCode() == 18) {
            }
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        return m_arrVarList;
    }//end of ParseXML

    /* 
     * validating and creating input data xml for query created
     * return String value
     */
    public String saveQuery() {

        // Both result flags are cleared before validation, so the view shows only the outcome of
        // this save.
        m_bSetPurgeCriteria = false;
        m_bSetPurgeCriteriafailed = false;
        // The order matters: createDataXml writes m_strExport and m_strDataXML, which
        // WDSetExportPurgeCriteria reads as ExportFlag and Data, and the parse step then reloads
        // the saved criteria.
        if (validatedata()) {
            if (createDataXml() == true) {

                String outputXML = WDSetExportPurgeCriteria(getM_objSession(), m_strCriteiaName, m_strProcessID, m_strProcessName, m_strOperation);
                parseXml_WDSetExportPurgeCriteriaOutPut(outputXML);
            }
        }
        return "";
    }

    /* 
     * function for generating input xml for WFSetExportPurgeCriteria and invoking the WF call
     * return String value
     */
    public String WDSetExportPurgeCriteria(WDSession m_objSession, String m_strCriteiaName, String m_strProcessID,
            String m_strProcessName, String m_strOperation) {
        // The parameters shadow the fields of the same names. ExportFlag and Data, however, come
        // from the fields m_strExport and m_strDataXML, so createDataXml must have run first.
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFSetExportPurgeCriteria", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ObjectName", m_strCriteiaName);
        wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessID);
        wfInputXml.appendTagAndValue("ProcessName", m_strProcessName);
        wfInputXml.appendTagAndValue("Operation", m_strOperation);
        wfInputXml.appendTagAndValue("ExportFlag", m_strExport);
        wfInputXml.appendTagAndValue("Data", m_strDataXML);
        wfInputXml.appendEndCallName("WFSetExportPurgeCriteria", "Input");
        String inputXML = wfInputXml.toString();
        String ouputXML = "";
        try {
            // If the call throws, an empty string is returned and the caller's status parsing
            // receives "".
            ouputXML = WFCallBroker.execute(inputXML, m_objSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objSession.getM_objCabinetInfo().getM_strServerPort()));
        } catch (Exception e) {
        }
        return ouputXML;
    }
    /* 
     * function for parsing ouput xml for WFSetExportPurgeCriteria 
     */

    public void parseXml_WDSetExportPurgeCriteriaOutPut(String outputXML) {
        // On success it records the save, clears the condition table and reloads the criteria by
        // process and name, so the rows shown are the ones the server stored. On failure it shows
        // the server's description.
        WDCallStatus objStatus = new WDCallStatus();
        this.m_arrVarList = new ArrayList();
        WDParser parser = new WDParser(outputXML);
        try {
            objStatus.populateCallStatus(outputXML);
            if (objStatus.getM_iMainCode() == 0) {
                // m_bSetPurgeCriteria is set before the reload, so a failing reload does not
                // overwrite the success message (see the final else branch of
                // parseXml_WFGetExportPurgeCriteriaOutPut).
                this.m_bSetPurgeCriteria = true;
                this.m_bPurgeCriteriaSet = true;
                this.m_strPurgeCriteriamessage = WDUtility.GetRSBMessage("CRITERIA_SAVE_SUCCESS", "WDGEN");
                purgevariable.setM_vectAdvQueryTable(null);
                WDGetExportPurgeCriteria(m_strProcessID, m_strCriteiaName);
                this.m_strOperation = "U";
            } else {
                this.m_bSetPurgeCriteriafailed = true;
                this.m_strPurgeCriteriamessage = objStatus.getM_strDescription();
            }
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }

    /**
     * This getter calls the server whenever the view evaluates it. Process names shorter than two
     * characters skip the call and return the stored value.
     */
    public String getM_strSetPurgeData() {
        try {
            if (m_strProcessName != null && m_strProcessName.length() > 1) {
                m_strSetPurgeData = (addOnlyPurgeData(this.m_strProcessName, this.m_strProcessID));
                this.m_bfirstLoad = true;
            }//end if
        } catch (Exception e) {
        }
        return m_strSetPurgeData;
    }

    /**
     * Fills the picker with the system variables followed by every variable the process returns,
     * with no minimum count, unlike addPurgeData. It always returns "".
     */
    public String addOnlyPurgeData(String strProcessName, String strProcessdefid) {
        List list = getsysvarList();

        m_arrSelItems = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            WDPurgeVariable objVar = (WDPurgeVariable) list.get(i);
            SelectItem temp = new SelectItem(objVar.getM_strVarName(), objVar.getM_strVarName());
            m_arrSelItems.add(temp);
        }
        if (m_arrPurgeDataVar == null) {
            m_arrPurgeDataVar = new ArrayList();
        }
        String inputxml = generate_GetProcessVariableInputXml(getM_objSession(), strProcessName, strProcessdefid);
        String strOutputXml = "";
        try {
            strOutputXml = WFCallBroker.execute(inputxml, getM_objSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getM_objSession().getM_objCabinetInfo().getM_strServerPort()));
        } catch (Exception e) {
        }
        // When the call failed, the empty string is passed to the parser, and what comes back
        // depends on the status check in parseXml_WDGetProcessVariable.
        List arr = parseXml_WDGetProcessVariable(strOutputXml);
        for (int i = 0; i < arr.size(); i++) {
            WDPurgeVariable objVar = (WDPurgeVariable) arr.get(i);
            SelectItem temp = new SelectItem(objVar.getM_strVarName(), objVar.getM_strVarName());
            m_arrSelItems.add(temp);
        }
        return "";
    }

    /**
     * Reads the processdefid and procName request parameters into the fields and loads the
     * criteria for that process with an empty criteria name. The session argument is not used; the
     * session is looked up again instead.
     */
    public String WDIntializeOnLoad(WDSession m_objSession) {
        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();

        this.setM_objSession(context.getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class));
        String sProcessDefId = request.getParameter("processdefid");
        String sProcessName = request.getParameter("procName");
        String sCriteriaName = "";
        this.m_strProcessID = sProcessDefId;
        this.m_strProcessName = sProcessName;
        if (m_strProcessName != null && m_strProcessName.length() > 1) {
            this.m_bPurgeCriteria = true;
        }

        WDGetExportPurgeCriteria(sProcessDefId, sCriteriaName);

        return "";
    }

    /**
     * Sends WFGetExportPurgeCriteria for one process and criteria name and passes the reply to
     * parseXml_WFGetExportPurgeCriteriaOutPut. Call and parse exceptions are swallowed, so the
     * current state is kept when the call fails.
     */
    public void WDGetExportPurgeCriteria(String sProcessDefId, String sCriteriaName) {

        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetExportPurgeCriteria", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ProcessDefId", sProcessDefId);
        wfInputXml.appendTagAndValue("ObjectName", sCriteriaName);
        wfInputXml.appendEndCallName("WFGetExportPurgeCriteria", "Input");
        try {
            String outputXML = WFCallBroker.execute(wfInputXml.toString(), m_objSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objSession.getM_objCabinetInfo().getM_strServerPort()));

            parseXml_WFGetExportPurgeCriteriaOutPut(outputXML);
        } catch (Exception e) {
        }
    }

    /**
     * Turns a WFGetExportPurgeCriteria reply into checkbox states and condition rows. The nesting
     * it reads (Data, ExportCriteria, PurgeCriteria, Fields, Field) matches what createDataXml
     * writes, so the two methods must change together.
     */
    public String parseXml_WFGetExportPurgeCriteriaOutPut(String outputXML) {

        WDCallStatus objStatus = new WDCallStatus();
        WFXmlResponse objOutput;
        String strSubXml = "";
        WDParser parser = new WDParser(outputXML);
        try {
            objStatus.populateCallStatus(outputXML);
            if (objStatus.getM_iMainCode() == 0) {
                // Finding a criteria switches the next save to "U" and empties the condition
                // table, so the Field entries below replace the old rows rather than being added
                // after them.
                this.m_strOperation = "U";
                this.m_bCmdProcess = true;
                this.m_bPurgeCriteriaSet = true;
                purgevariable.setM_vectAdvQueryTable(null);
                this.m_bPurgeCriteria = true;
                this.m_strProcessName = parser.GetStringValueOf("ProcessName", "", true);
                this.m_strProcessID = parser.GetStringValueOf("ProcessDefId", "", true);
                this.m_strCriteiaName = parser.GetStringValueOf("ObjectName", "", true);
                this.m_strExport = parser.GetStringValueOf("ExportFlag", "", true);
                String data = parser.GetStringValueOf("Data", "", true);
                // One parser is pointed in turn at Data, at PurgeCriteria and at Fields. The
                // PurgeCriteria text is read before the parser moves into it, and Fields is read
                // from inside PurgeCriteria.
                parser.SetInputXML(data);
                String sExportData = parser.GetStringValueOf("ExportCriteria", "", false);
                // No ExportCriteria element means export was off when saved, so every export
                // option is unchecked and disabled.
                if (sExportData.length() < 1) {
                	this.chkExportData = false;
            		this.chkExportWiData = false;
            		this.chkExportWiDataDisabled = true;
            		this.chkExportDocData = false;
            		this.chkExportDocDataDisabled = true;
            		this.m_bExportExtData = false;
            		this.m_bExportExtDataDisabled = true;
                }
                else
                {
                	objOutput = new WFXmlResponse(sExportData);
                	if (objOutput.getVal("WorkitemData").equalsIgnoreCase("N"))
                	{
                		this.chkExportWiData = false;
                		this.chkExportWiDataDisabled = true;
                	}
                	if (objOutput.getVal("Documents").equalsIgnoreCase("N"))
                	{
                		this.chkExportDocData = false;
                		this.chkExportDocDataDisabled = true;
                	}
                	if (objOutput.getVal("ExportExternalData").equalsIgnoreCase("N"))
                	{
                		this.m_bExportExtData = false;
                		this.m_bExportExtDataDisabled = true;
                	}                		
                }
                // When all three export options end up off, the main export box is unchecked too.
                // For example, WorkitemData, Documents and ExportExternalData all "N" give
                // chkExportData false.
                if(!this.chkExportDocData && !this.chkExportWiData && !this.m_bExportExtData)
                	this.chkExportData=false;
                String sPurgeData = parser.GetStringValueOf("PurgeCriteria", "", false);
                parser.SetInputXML(sPurgeData);
                objOutput = new WFXmlResponse(sPurgeData);
                if (objOutput.getVal("WorkitemData").equalsIgnoreCase("N"))
                	this.chkPurgeWiData = false;
                if (objOutput.getVal("Documents").equalsIgnoreCase("N"))
                	this.chkPurgeDocData = false;
                if (objOutput.getVal("PurgeExternalData").equalsIgnoreCase("N"))
                	this.m_bPurgeExternalData = false;
                // Fields is read from the PurgeCriteria text that the parser was set to just
                // above.
                String strQueryList = parser.GetStringValueOf("Fields", "", true);
                parser.SetInputXML(strQueryList);
                int iQueryInfo = parser.GetNoOfFields("Field", 0, strQueryList.length());

                // Each Field becomes one WDPurgeVariable added to the end of the table, so row
                // order follows the stored order.
                for (int iCount = 0; iCount < iQueryInfo; iCount++) {
                    this.m_bRemoveButton = true;
                    if (iCount == 0) {
                        strSubXml = parser.GetFirstValueOf("Field", 0);
                    } else {
                        strSubXml = parser.GetNextValueOf("Field");
                    }
                    WDParser objParser = new WDParser(strSubXml);
                    WDPurgeVariable objProcVar = new WDPurgeVariable();
                    if (objParser.GetStringValueOf("OpenBracket", "", true).equalsIgnoreCase("Y")) {
                        objProcVar.setM_strOpenParaenthesis("(");
                    }
                    // A missing VarType gives "-1" and a missing Length gives 0, which differs
                    // from the -1 length used for variable lists.
                    objProcVar.setM_strVarType(objParser.GetStringValueOf("VarType", "-1", true));

                    objProcVar.setM_strVarName(objParser.GetStringValueOf("VarName", "", true));
                    objProcVar.setM_iLength(objParser.GetIntValueOf("Length", 0, true));
                    objProcVar.setM_strVarValue(objParser.GetStringValueOf("VarValue", "", true));
                    objProcVar.setM_strVarValue1(objParser.GetStringValueOf("VarValue1", "", true));
                    objProcVar.setM_strVarDisplayValue(objParser.GetStringValueOf("VarValue", "", true));

                    //Date Filter for Display in Screen
                    String dateInDBFormat = objParser.GetStringValueOf("VarValue", "", true);
                    String temp = objParser.GetStringValueOf("VarType1", "", true);

                    // The session's date format is used here rather than the bean's
                    // m_strDateFormat field.
                    String m_strDateFormat = m_objSession.getM_strDateFormat();
                    String dateInDisplayFormat = WDUtility.dateDBtoLocal(dateInDBFormat, m_strDateFormat, "/");
                    String varvalue1 = objParser.GetStringValueOf("VarValue1", "", true);

                    // The display value is converted from database to local form only when
                    // VarType1 is "8" and VarValue1 is blank or a single space.
                    if (temp.equals("8") && (varvalue1.equalsIgnoreCase("") || varvalue1.equalsIgnoreCase(null) || varvalue1.equalsIgnoreCase(" "))) {
                        objProcVar.setM_strVarDisplayValue(dateInDisplayFormat);
                    }

                    try {
                        // This compares the whole VarType with "8". The save path instead tests
                        // the characters after the first two, so a VarType of "318" does not match
                        // here.
                        if (!(objProcVar.getM_strVarValue().equals("")) && objProcVar.getM_strVarType().equals(String.valueOf(8))) {
                            objProcVar.setM_strVarValue(WDUtility.reverseDate(objProcVar.getM_strVarValue(), WDUtility.getGenRSB(), m_strDateFormat));
                            objProcVar.setM_strVarDisplayValue(WDUtility.reverseDate(objProcVar.getM_strVarDisplayValue(), WDUtility.getGenRSB(), m_strDateFormat));

                        }
                    } catch (Exception ex) {
                        System.err.println("Error in date display change");
                        WDUtility.printErr(ex.getMessage(), ex);
                    }
                    //Date Filter Ends
                    objProcVar.setM_strOperator(objParser.GetStringValueOf("Operator", "<", true));
                    objProcVar.setM_strOperator1(objParser.GetStringValueOf("Operator1", "", true));
                    if (objParser.GetStringValueOf("CloseBracket", "", true).equalsIgnoreCase("Y")) {
                        objProcVar.setM_strCloseParaenthesis(")");
                    }
                    // A row stored without a JoinCondition, as createDataXml writes the first row,
                    // has its join control turned off.
                    if (objParser.GetStringValueOf("JoinCondition", "", true).length() < 1) {
                        objProcVar.setM_bJointCondition(false);
                    }

                    objProcVar.setM_strJoinCondition(objParser.GetStringValueOf("JoinCondition", "", true));
                    this.purgevariable.WDSetAdvQueryTable(objProcVar);

                }
                // The view's list is set to the table's list as returned by the table getter.
                this.m_arrPurgeDataVar = purgevariable.getM_vectAdvQueryTable();
            } //end if object found
            else if (objStatus.getM_iMainCode() == 18) { //no object found for GetExportCriteria
                this.m_bPurgeCriteriaSet = false;
                purgevariable.setM_vectAdvQueryTable(null);
                setm_bPurgeCriteria_true();
            } else if (!this.m_bSetPurgeCriteria) {
                this.m_bSetPurgeCriteriafailed = true;
                this.m_strPurgeCriteriamessage = objStatus.getM_strDescription();
            }

        } catch (Exception e) {
            System.err.println("Error " + e.getMessage());
        }

        return "";
    }

    
    public String getM_strOperator() {
        return m_strOperator;
    }

    public void setM_strOperator(String m_strOperator) {
        this.m_strOperator = m_strOperator;
    }

    public String getM_strJoinCondition() {
        return m_strJoinCondition;
    }

    public void setM_strJoinCondition(String m_strJoinCondition) {
        this.m_strJoinCondition = m_strJoinCondition;
    }

    public String getm_strQueryVar() {
        return m_strQueryVar;
    }

    public void setm_strQueryVar(String m_strQueryVar) {
        this.m_strQueryVar = m_strQueryVar;
    }

    public ArrayList getM_vectOperator() {
        return m_vectOperator;
    }

    public void setM_vectOperator(ArrayList m_vectOperator) {
        this.m_vectOperator = m_vectOperator;
    }

    public void setM_strSetPurgeData(String m_strSetPurgeData) {
        this.m_strSetPurgeData = m_strSetPurgeData;
    }

    public int getM_iLength() {
        return m_iLength;
    }

    public void setM_iLength(int m_iLength) {
        this.m_iLength = m_iLength;
    }

    public WDPurgeVariable getPurgevariable() {
        return purgevariable;
    }

    public void setPurgevariable(WDPurgeVariable purgevariable) {
        this.purgevariable = purgevariable;
    }

    public String getM_strDateFormat() {
        return m_strDateFormat;
    }

    public void setM_strDateFormat(String m_strDateFormat) {
        this.m_strDateFormat = m_strDateFormat;
    }

    /**
     * Calling this getter reloads the whole view from the request parameters and the server. The
     * result flags are cleared first so that stale messages are not shown.
     */
    public String getM_strSetProcessCombo() {
        try {
            this.m_bSetPurgeCriteria = false;
            this.m_bSetPurgeCriteriafailed = false;
            this.WDIntializeOnLoad(getM_objSession());
        } catch (Exception e) {
        }
        return m_strSetProcessCombo;
    }

    public void setM_strSetProcessCombo(String m_strSetProcessCombo) {
        this.m_strSetProcessCombo = m_strSetProcessCombo;
    }

    public String getM_strOperation() {
        return m_strOperation;
    }

    public void setM_strOperation(String m_strOperation) {
        this.m_strOperation = m_strOperation;
    }

    public String getM_strExport() {
        return m_strExport;
    }

    public void setM_strExport(String m_strExport) {
        this.m_strExport = m_strExport;
    }

    public String getM_strPurgeCriteriamessage() {
        return m_strPurgeCriteriamessage;
    }

    public void setM_strPurgeCriteriamessage(String m_strPurgeCriteriamessage) {
        this.m_strPurgeCriteriamessage = m_strPurgeCriteriamessage;
    }

    public boolean isM_bSetPurgeCriteriafailed() {
        return m_bSetPurgeCriteriafailed;
    }

    public void setM_bSetPurgeCriteriafailed(boolean m_bSetPurgeCriteriafailed) {
        this.m_bSetPurgeCriteriafailed = m_bSetPurgeCriteriafailed;
    }

    public boolean isM_bSetPurgeCriteria() {
        return m_bSetPurgeCriteria;
    }

    public void setM_bSetPurgeCriteria(boolean m_bSetPurgeCriteria) {
        this.m_bSetPurgeCriteria = m_bSetPurgeCriteria;
    }

    public boolean isChkPurgeWiData() {
        return chkPurgeWiData;
    }

    public void setChkPurgeWiData(boolean chkPurgeWiData) {
        this.chkPurgeWiData = chkPurgeWiData;
    }

    public boolean isChkPurgeDocData() {
        return chkPurgeDocData;
    }

    public void setChkPurgeDocData(boolean chkPurgeDocData) {
        this.chkPurgeDocData = chkPurgeDocData;
    }

    public boolean isChkExportWiData() {
        return chkExportWiData;
    }

    public void setChkExportWiData(boolean chkExportWiData) {
        this.chkExportWiData = chkExportWiData;
    }

    public boolean isChkExportDocData() {
        return chkExportDocData;
    }

    public void setChkExportDocData(boolean chkExportDocData) {
        this.chkExportDocData = chkExportDocData;
    }

    public boolean isM_bfirstLoad() {
        return m_bfirstLoad;
    }

    public void setM_bfirstLoad(boolean m_bfirstLoad) {
        this.m_bfirstLoad = m_bfirstLoad;
    }

    public boolean isM_bRemoveButton() {
        return m_bRemoveButton;
    }

    public void setM_bRemoveButton(boolean m_bRemoveButton) {
        this.m_bRemoveButton = m_bRemoveButton;
    }

    public boolean isM_bCmdProcess() {
        return m_bCmdProcess;
    }

    public void setM_bCmdProcess(boolean m_bCmdProcess) {
        this.m_bCmdProcess = m_bCmdProcess;
    }

    public boolean isChkExportWiDataDisabled() {
        return chkExportWiDataDisabled;
    }

    public void setChkExportWiDataDisabled(boolean chkExportWiDataDisabled) {
        this.chkExportWiDataDisabled = chkExportWiDataDisabled;
    }

    /**
     * While the main export box is checked, this getter forces the document option back to
     * enabled, overriding any disabled state set while loading.
     */
    public boolean isChkExportDocDataDisabled() {
        if (this.chkExportData) {
            this.chkExportDocDataDisabled = false;
        }
        return chkExportDocDataDisabled;
    }

    public void setChkExportDocDataDisabled(boolean chkExportDocDataDisabled) {
        this.chkExportDocDataDisabled = chkExportDocDataDisabled;
    }

    public boolean isChkExportData() {
        return chkExportData;
    }

    public void setChkExportData(boolean chkExportData) {
        this.chkExportData = chkExportData;
    }

    public String getM_strCriteiaName() {
        return m_strCriteiaName;
    }

    public void setM_strCriteiaName(String m_strCriteiaName) {
        this.m_strCriteiaName = m_strCriteiaName;
    }

    public WDSession getM_objSession() {
        return m_objSession;
    }

    public void setM_objSession(WDSession m_objSession) {
        this.m_objSession = m_objSession;
    }

    public ArrayList getM_arrPurgeDataVar() {
        return m_arrPurgeDataVar;
    }

    public void setM_arrPurgeDataVar(ArrayList m_arrPurgeDataVar) {
        this.m_arrPurgeDataVar = m_arrPurgeDataVar;
    }

    public ArrayList getM_arrSelItems() {
        return m_arrSelItems;
    }

    public void setM_arrSelItems(ArrayList m_arrSelItems) {
        this.m_arrSelItems = m_arrSelItems;
    }

    public boolean isM_bPurgeCriteria() {
        return m_bPurgeCriteria;
    }

    public void setM_bPurgeCriteria(boolean m_bPurgeCriteria) {
        this.m_bPurgeCriteria = m_bPurgeCriteria;
    }

    public String getM_strRowsToRemove() {
        return m_strRowsToRemove;
    }

    public void setM_strRowsToRemove(String m_strRowsToRemove) {
        this.m_strRowsToRemove = m_strRowsToRemove;
    }

    public String getM_strDataXML() {
        return m_strDataXML;
    }

    public void setM_strDataXML(String m_strDataXML) {
        this.m_strDataXML = m_strDataXML;
    }

    public String getM_strProcessName() {
        return m_strProcessName;
    }

    public void setM_strProcessName(String m_strProcessName) {
        this.m_strProcessName = m_strProcessName;
    }

    public String getM_strProcessID() {
        return m_strProcessID;
    }

    public void setM_strProcessID(String m_strProcessID) {
        this.m_strProcessID = m_strProcessID;
    }

    public String getM_strPidList() {
        return m_strPidList;
    }

    public void setM_strPidList(String m_strPidList) {
        this.m_strPidList = m_strPidList;
    }

    public boolean isM_bJointCondition() {
        return m_bJointCondition;
    }

    public void setM_bJointCondition(boolean m_bJointCondition) {
        this.m_bJointCondition = m_bJointCondition;
    }

    public String getM_strPurgeWIData() {
        return m_strPurgeWIData;
    }

    public void setM_strPurgeWIData(String m_strPurgeWIData) {
        this.m_strPurgeWIData = m_strPurgeWIData;
    }

    public String getM_strPurgeDocData() {
        return m_strPurgeDocData;
    }

    public void setM_strPurgeDocData(String m_strPurgeDocData) {
        this.m_strPurgeDocData = m_strPurgeDocData;
    }

    public String getM_strExportWIData() {
        return m_strExportWIData;
    }

    public void setM_strExportWIData(String m_strExportWIData) {
        this.m_strExportWIData = m_strExportWIData;
    }

    public String getM_strExportDocData() {
        return m_strExportDocData;
    }

    public void setM_strExportDocData(String m_strExportDocData) {
        this.m_strExportDocData = m_strExportDocData;
    }

    /**
     * Inverts the configuration value on each read. m_strIsExport "Y" gives false and any other
     * value gives true, and a value set through setM_bIsExport is overwritten here.
     */
    public boolean isM_bIsExport() {
        if (this.m_strIsExport.equalsIgnoreCase("Y")) {
            setM_bIsExport(false);
        } else {
            setM_bIsExport(true);
        }

        return m_bIsExport;
    }

    public void setM_bIsExport(boolean m_bIsExport) {
        this.m_bIsExport = m_bIsExport;
    }

    /**
     * Resets the bean to its start state for a new criteria, but keeps the session. Fields such as
     * m_strIsExport, m_bPurgeCriteriaSet and m_intErrorRow keep their values, and m_strProcessID
     * becomes "" rather than "0".
     */
    public void clearPurgeCriteria() {
        m_strCriteiaName = "";
        purgevariable = new WDPurgeVariable();
        m_arrPurgeDataVar = new ArrayList();
        m_arrSelItems = new ArrayList();
        m_arrVarList = new ArrayList();
        m_strQueryVar = "";
        m_strSetPurgeData = "";
        m_bPurgeCriteria = false;
        m_strRowsToRemove = "";
        m_strDataXML = "";
        m_strProcessName = "";
        m_strProcessID = "";
        m_strOperation = "I";
        m_vectOperator = new ArrayList();
        m_strOperator = "";
        m_strJoinCondition = "";
        m_strDateFormat = "";
        m_strSetProcessCombo = "";
        m_strExport = "";
        m_strPurgeCriteriamessage = "";
        m_bSetPurgeCriteria = false;
        m_bSetPurgeCriteriafailed = false;
        chkExportData = true;
        chkPurgeWiData = true;
        chkPurgeDocData = true;
        chkExportWiData = true;
        chkExportDocData = true;
        m_bfirstLoad = false;
        m_bRemoveButton = false;
        m_bCmdProcess = false;
        chkExportWiDataDisabled = false;
        chkExportDocDataDisabled = false;
        m_bPurgeExternalData = true;
        m_bExportExtData = true;
        m_bExportExtDataDisabled = false;
        m_strPidList = "";
        // Because jointCount is static, this also resets it for every other instance.
        jointCount = 0;
        m_bJointCondition = true;
        m_strPurgeWIData = "";
        m_strPurgeDocData = "";
        m_strExportWIData = "";
        m_strExportDocData = "";
        m_bIsExport = true;
        m_strPurgeWIExtData = "";
        m_strExportWIExtData = "";
    }

    /**
     * The old list is emptied before it is replaced, so any other holder of that same list object
     * also sees it empty.
     */
    public void setm_bPurgeCriteria_true() {
        if (m_arrPurgeDataVar != null) {
            this.m_arrPurgeDataVar.clear();
        } else {
            m_arrPurgeDataVar = new ArrayList();
        }
        this.m_arrPurgeDataVar = new ArrayList();
        setM_bPurgeCriteria(true);
    }

    /**
     * Checks the name, that at least one purge option is checked, and the value of each row
     * according to its type code after the first two characters. For example, "3110" checks as
     * "10" (string), "313" and "323" as "3" (integer), and "318" as "8", which has no check here.
     * It stops at the first failure and records the message and row.
     */
    public boolean validatedata() {
        if (m_strCriteiaName.equalsIgnoreCase("")) {
            this.m_bSetPurgeCriteriafailed = true;
            this.m_strPurgeCriteriamessage = WDUtility.GetRSBMessage("BLANK_CRITERIA_NAME", "WDGEN");
            return false;
        }
        // Both purge boxes unchecked is rejected, whatever the export options are.
        if (!chkPurgeWiData == true && !chkPurgeDocData == true) {
            this.m_bSetPurgeCriteriafailed = true;
            this.m_strPurgeCriteriamessage = WDUtility.GetRSBMessage("SELECT_ONE_PURGE_OPTION", "WDGEN");
            return false;
        }
        int rows = m_arrPurgeDataVar.size();
        if (rows > 0) {
            for (int iCount = 0; iCount < rows; iCount++) {
                WDPurgeVariable objProcVar = (WDPurgeVariable) (m_arrPurgeDataVar.get(iCount));
                String vartype = objProcVar.getM_strVarType();
                String varvalue = objProcVar.getM_strVarDisplayValue();
                vartype = vartype.substring(2);
                // Rows with a blank display value skip these checks; createDataXml rejects them
                // later.
                if (!(varvalue.trim().equalsIgnoreCase(""))) {
                    if (vartype.equalsIgnoreCase("3") || vartype.equalsIgnoreCase("4")) {
                        if (!WDUtility.IsNumeric(varvalue)) {
                            this.m_bSetPurgeCriteriafailed = true;
                            this.m_strPurgeCriteriamessage = WDUtility.GetRSBMessage("INVALID_NUMBER", "WDGEN") + " "
                                    + objProcVar.getM_strVarName();
                            setM_intErrorRow(iCount);
                            return false;
                        }
                        // The bounds are compared as doubles built from Math.pow, so -2147483648
                        // and 2147483647 are the edges. The value is read as a double, so values
                        // outside that range reach this check.
                        if (Double.parseDouble(varvalue) < -(Math.pow(2, 31)) || Double.parseDouble(varvalue) > (Math.pow(2, 31) - 1)) {
                            this.m_bSetPurgeCriteriafailed = true;
                            this.m_strPurgeCriteriamessage = WDUtility.GetRSBMessage("INVALID_NUMBER_RANGE", "WDGEN") + " "
                                    + objProcVar.getM_strVarName();
                            setM_intErrorRow(iCount);
                            return false;
                        }
                    } else if (vartype.equalsIgnoreCase("6")) {

                        // Text that Float.parseFloat cannot read, and the literal "NaN", are
                        // reported as invalid numbers.
                        if (isNotFloat(varvalue)) {
                            this.m_bSetPurgeCriteriafailed = true;
                            this.m_strPurgeCriteriamessage = WDUtility.GetRSBMessage("INVALID_NUMBER", "WDGEN") + " "
                                    + objProcVar.getM_strVarName();
                            setM_intErrorRow(iCount);
                            return false;
                        }
                        // Float.parseFloat turns values beyond the float range into infinity, so
                        // "1e39" becomes Infinity, is greater than Float.MAX_VALUE and is reported
                        // as out of range.
                        if (Float.parseFloat(varvalue) > Float.MAX_VALUE || Float.parseFloat(varvalue) < -Float.MAX_VALUE) {
                            this.m_bSetPurgeCriteriafailed = true;
                            this.m_strPurgeCriteriamessage = WDUtility.GetRSBMessage("INVALID_NUMBER_RANGE", "WDGEN") + " "
                                    + objProcVar.getM_strVarName();
                            setM_intErrorRow(iCount);
                            return false;
                        }
                    } else if (vartype.equalsIgnoreCase("10")) {
                        // reject the characters \u00ff, \u00fc, \u00b5, '<' and '>' in string values
                        if (varvalue.indexOf(255) != -1
                                || varvalue.indexOf(252) != -1
                                || varvalue.indexOf(181) != -1
                                || varvalue.indexOf(60) != -1
                                || varvalue.indexOf(62) != -1) {
                            this.m_bSetPurgeCriteriafailed = true;
                            this.m_strPurgeCriteriamessage = WDUtility.GetRSBMessage("INVALID_STRING", "WDGEN")
                                    + objProcVar.getM_strVarName();
                            setM_intErrorRow(iCount);
                            return false;
                        }
                    }
                }
            }//end for
        }//end if

        return true;
    }//end of validatedata

    /**
     * Returns true for text that Float.parseFloat rejects and for NaN. "Infinity" parses, so it
     * passes here and is caught by the range check that follows.
     */
    private static boolean isNotFloat(String value) {
        try {
            return Float.isNaN(Float.parseFloat(value));
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Builds m_strDataXML from the checkboxes and rows, and sets m_strExport to "Y" or "N" for the
     * save call. It returns false at the first invalid row, leaving m_strDataXML as "" and the
     * message and error row set.
     */
    public boolean createDataXml() {

        m_strDataXML = "";
        WFInputXml strdataTempXml = new WFInputXml();
        WFInputXml strdataXml = new WFInputXml();
        WFInputXml strTempXml = new WFInputXml();
        // ExportCriteria is written only when export is checked. The load path takes its absence
        // to mean export is off.
        if (this.chkExportData) {
            this.m_strExport = "Y";
            strdataTempXml.appendTagAndValue("WorkitemData", (isChkExportWiData() ? "Y" : "N"));
            strdataTempXml.appendTagAndValue("Documents", (isChkExportDocData() ? "Y" : "N"));
            strdataTempXml.appendTagAndValue("ExportExternalData", (this.m_bExportExtData ? "Y" : "N"));
            strdataXml.appendTagAndValue("ExportCriteria", strdataTempXml.toString());
        } else {
            this.m_strExport = "N";
        }
        strTempXml.appendTagAndValue("WorkitemData", (this.chkPurgeWiData ? "Y" : "N"));
        strTempXml.appendTagAndValue("Documents", (this.chkPurgeDocData ? "Y" : "N"));
        strTempXml.appendTagAndValue("PurgeExternalData", (this.m_bPurgeExternalData ? "Y" : "N"));
        WFInputXml tmpFieldList = new WFInputXml();
        if (m_arrPurgeDataVar.size() > 0) {
            for (int iCount = 0; iCount < m_arrPurgeDataVar.size(); iCount++) {
                String varopenparenthesis = "";
                String varcloseparenthesis = "";
                // VarType1 describes VarValue. It stays "10" unless a 318 or 238 row sets it to
                // "8" for a date or "3" for a count.
                String vartype1 = "10";
                WFInputXml strXML = new WFInputXml();
                WDPurgeVariable objProcVar = (WDPurgeVariable) (m_arrPurgeDataVar.get(iCount));
                String vartype = objProcVar.getM_strVarType();
                String varvalue = objProcVar.getM_strVarDisplayValue();
                String varvalue1 = objProcVar.getM_strVarValue1();
                String varoperator1 = objProcVar.getM_strOperator1();
                if (varvalue.equalsIgnoreCase("")) {
                    this.m_bSetPurgeCriteriafailed = true;
                    this.m_strPurgeCriteriamessage = WDUtility.GetRSBMessage("BLANK_FIELD_VALUE", "WDGEN") + " "
                            + objProcVar.getM_strVarName();
                    setM_intErrorRow(iCount);
                    return false;
                }
                // A second value without a second operator is rejected. A second operator with no
                // second value is allowed.
                if (varoperator1.equalsIgnoreCase("") && !varvalue1.equalsIgnoreCase("")) {
                    this.m_bSetPurgeCriteriafailed = true;
                    this.m_strPurgeCriteriamessage = WDUtility.GetRSBMessage("BLANK_FIELD_VALUE", "WDGEN") + " "
                            + objProcVar.getM_strVarName();
                    setM_intErrorRow(iCount);
                    return false;
                }
                // For types 318 and 238 with no second value, VarValue must be a date in
                // m_strDateFormat. The failure message key comes from validateDate's status, and
                // the expected format is appended to it.
                if (varvalue1.equalsIgnoreCase("") && (vartype.equalsIgnoreCase("318") || vartype.equalsIgnoreCase("238"))) {
                    String status;

                    varoperator1 = "";
                    status = WDUtility.validateDate(varvalue, m_strDateFormat);
                    if (!status.equalsIgnoreCase("success")) {
                        this.m_bSetPurgeCriteriafailed = true;
                        this.m_strPurgeCriteriamessage = WDUtility.GetRSBMessage(status, "WDERROR") + " " + getM_strDateFormat();
                        setM_intErrorRow(iCount);
                        return false;
                    }
                    vartype1 = "8";
                } else if (!varvalue1.equalsIgnoreCase("") && (vartype.equalsIgnoreCase("318") || vartype.equalsIgnoreCase("238"))) {
                    // With a second value, VarValue must be an integer from 0 to 32766. For
                    // example, "40000" or "-1" is rejected as INVALID_NUMBER.
                    if (!WDUtility.IsNumeric(varvalue) || Integer.parseInt(varvalue) > 32766 || Integer.parseInt(varvalue) < 0) {
                        this.m_bSetPurgeCriteriafailed = true;
                        this.m_strPurgeCriteriamessage = WDUtility.GetRSBMessage("INVALID_NUMBER", "WDGEN") + " "
                                + objProcVar.getM_strVarName();
                        setM_intErrorRow(iCount);
                        return false;
                    }
                    vartype1 = "3";
                }
                // Every row must have both an opening and a closing parenthesis value, or saving
                // stops at that row.
                varopenparenthesis = objProcVar.getM_strOpenParaenthesis();
                if (varopenparenthesis == null || varopenparenthesis.equalsIgnoreCase("")) {
                    this.m_bSetPurgeCriteriafailed = true;
                    this.m_strPurgeCriteriamessage = WDUtility.GetRSBMessage("OPEN_PARENTHESIS_VALIDATION", "WDGEN");
                    setM_intErrorRow(iCount);
                    return false;
                }
                varcloseparenthesis = objProcVar.getM_strCloseParaenthesis();
                if (varcloseparenthesis == null || varcloseparenthesis.equalsIgnoreCase("")) {
                    this.m_bSetPurgeCriteriafailed = true;
                    this.m_strPurgeCriteriamessage = WDUtility.GetRSBMessage("CLOSE_PARENTHESIS_VALIDATION", "WDGEN");
                    setM_intErrorRow(iCount);
                    return false;
                }
                // Types whose code ends in "8" after the first two characters, such as "318", are
                // converted from local to database date form when there is no second value. If the
                // conversion throws, the value is sent as typed.
                if (vartype.substring(2).equalsIgnoreCase("8") && varvalue1.equalsIgnoreCase("")) {
                    try {
                        varvalue = WDUtility.dateLocaltoDb(varvalue, m_objSession.getM_strDateFormat(), "/");
                    } catch (Exception e) {
                    }
                }
                if (varopenparenthesis.equalsIgnoreCase("")) {
                    strXML.appendTagAndValue("OpenBracket", "N");
                } else {
                    strXML.appendTagAndValue("OpenBracket", "Y");
                }
                strXML.appendTagAndValue("VarName", objProcVar.getM_strVarName());
                strXML.appendTagAndValue("VarType", vartype);
                strXML.appendTagAndValue("Length", Integer.toString(objProcVar.getM_iLength()));
                strXML.appendTagAndValue("VarValue", varvalue);
                strXML.appendTagAndValue("Operator", objProcVar.getM_strOperator());
                strXML.appendTagAndValue("VarValue1", varvalue1);
                strXML.appendTagAndValue("Operator1", objProcVar.getM_strOperator1());
                strXML.appendTagAndValue("VarType1", vartype1);

                if (varcloseparenthesis.equalsIgnoreCase("")) {
                    strXML.appendTagAndValue("CloseBracket", "N");
                } else {
                    strXML.appendTagAndValue("CloseBracket", "Y");
                }
                // The first row is written without a JoinCondition, since no row comes before it.
                // The load path relies on this to turn off its join control.
                if (iCount != 0) {
                    strXML.appendTagAndValue("JoinCondition", objProcVar.getM_strJoinCondition());
                }
                tmpFieldList.appendTagAndValue("Field", strXML.toString());
            }//end for
            if (!tmpFieldList.toString().isEmpty()) {
                strTempXml.appendTagAndValue("Fields", tmpFieldList.toString());
            }
        }//end if
        // PurgeCriteria is always written, and Fields sits inside it only when at least one row
        // exists.
        strdataXml.appendTagAndValue("PurgeCriteria", strTempXml.toString());
        m_strDataXML = strdataXml.toString();
        return true;
    }//end of CreateDataXml

    /**
     * Sends the set call with Operation "D", a null name and a null process name. ExportFlag and
     * Data come from the current fields. On success the export options are reset and the row list
     * is set to null, and later add, remove or load calls create it again.
     */
    public String deletePurge() {
        WDCallStatus objStatus = new WDCallStatus();
        String outputXML = WDSetExportPurgeCriteria(getM_objSession(), null, m_strProcessID, null, "D");
        objStatus.populateCallStatus(outputXML);
        if (objStatus.getM_iMainCode() == 0) {
            this.m_bSetPurgeCriteria = true;
            this.m_bPurgeCriteriaSet = false;
            this.m_strPurgeCriteriamessage = WDUtility.GetRSBMessage("CRITERIA_DELETE_SUCCESS", "WDGEN");
            m_strCriteiaName = "";
            this.chkPurgeDocData = true;
            this.chkExportData = true;
            this.chkExportWiData = true;
            this.chkExportWiDataDisabled = false;
            this.chkExportDocData = true;
            this.chkExportDocDataDisabled = false;
            this.m_bExportExtData = true;
            this.m_bExportExtDataDisabled = false;
            this.m_arrPurgeDataVar.clear();
            this.m_arrPurgeDataVar = null;
        } else {
            this.m_bSetPurgeCriteriafailed = true;
            this.m_strPurgeCriteriamessage = objStatus.getM_strDescription();
        }
        return "";
    }

	/**
	 * validatedata and createDataXml set this to the index of the row that failed, so the view can
	 * mark that row.
	 */
	public int getM_intErrorRow() {
		// The string is split on ":" and each token is removed by index, so indices are removed
		// in the reverse of the order they appear in the text. For example "2:5" removes index 5
		// before index 2, so the earlier removal does not shift the later index.
		return m_intErrorRow;
	}

	public void setM_intErrorRow(int m_intErrorRow) {
		this.m_intErrorRow = m_intErrorRow;
	}

	public boolean isM_bPurgeCriteriaSet() {
		return m_bPurgeCriteriaSet;
	}

	public void setM_bPurgeCriteriaSet(boolean m_bPurgeCriteriaSet) {
		this.m_bPurgeCriteriaSet = m_bPurgeCriteriaSet;
	}

	public boolean isM_bPurgeExternalData() {
		return m_bPurgeExternalData;
	}

	public void setM_bPurgeExternalData(boolean m_bPurgeExternalData) {
		this.m_bPurgeExternalData = m_bPurgeExternalData;
	}

	/**
	 * As with the document option, this getter forces the external-data export option to enabled
	 * while the main export box is checked.
	 */
	public boolean isM_bExportExtDataDisabled() {
        if (this.chkExportData) {
            this.m_bExportExtDataDisabled = false;
        }
		return m_bExportExtDataDisabled;
	}

	public void setM_bExportExtDataDisabled(boolean m_bExportExtDataDisabled) {
		this.m_bExportExtDataDisabled = m_bExportExtDataDisabled;
	}

	public boolean isM_bExportExtData() {
		return m_bExportExtData;
	}

	public void setM_bExportExtData(boolean m_bExportExtData) {
		this.m_bExportExtData = m_bExportExtData;
	}

	public String getM_strExportExtData() {
		return m_strExportExtData;
	}

	public void setM_strExportExtData(String m_strExportExtData) {
		this.m_strExportExtData = m_strExportExtData;
	}

	public String getM_strPurgeWIExtData() {
		return m_strPurgeWIExtData;
	}

	public void setM_strPurgeWIExtData(String m_strPurgeWIExtData) {
		this.m_strPurgeWIExtData = m_strPurgeWIExtData;
	}

	public String getM_strExportWIExtData() {
		return m_strExportWIExtData;
	}

	public void setM_strExportWIExtData(String m_strExportWIExtData) {
		this.m_strExportWIExtData = m_strExportWIExtData;
	}

}//end of WDPurgeCriteria
