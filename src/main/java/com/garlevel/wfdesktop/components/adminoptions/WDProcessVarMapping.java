/*
 * Backs a view-scoped JSF page that edits how process variables are aliased for a queue, or for a
 * process definition when the queue id is "0". go loads the mapping from the workflow server
 * through WFGetVariableMapping into m_arrVarList. The add, remove, move and rule actions then
 * change that list and the selected row in memory only, and setVariableMapping sends the whole
 * list back through WFSetVariableMapping. Each server call builds input XML with WFInputXml, sends
 * it with WFCallBroker.execute to the IP and port in the session's cabinet info, and checks the
 * main code of the reply. Results reach the page through m_bSuccess, m_bError and
 * m_strErrorMessage.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import com.garlevel.wfdesktop.baseclasses.WDAliasImageList;
import com.garlevel.wfdesktop.baseclasses.WDAliasRuleList;
import com.garlevel.wfdesktop.baseclasses.WDProcessVariable;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * View-scoped, so the loaded list, the selected row and the flags survive postbacks of one page
 * view. Serializable because a view-scoped bean may be stored with the view state.
 */
@ManagedBean
@ViewScoped
public class WDProcessVarMapping implements Serializable {
    private String m_strQueueName = "";
    /**
     * Queue id as text. "0" switches both XML builders into process mode, where a ProcessDefId tag
     * is sent.
     */
    private String m_strQueueId = "-1";
    private String m_strProcessName = "";
    /**
     * Process id as text. "-1" means no process is chosen and is sent as ProcessDefId "0" when the
     * queue id is "0".
     */
    private String m_strProcessId = "-1";
    private String m_strInit="";
    private String m_strSelectedChkBox = "";
    private boolean m_bError = false;
    private boolean m_bSuccess = false;
    private String m_strErrorMessage = "";
    private boolean m_bRenderTable = false;
    /**
     * Index into m_arrVarList as text, or "-1" for no selection. The row actions read it with
     * Integer.parseInt.
     */
    private String m_strSelectedRow = "-1";
    /**
     * Raw list of WDProcessVariable entries in display order. Its order is the order written in
     * the set request, and each parse of a get reply replaces it with a new list.
     */
    private ArrayList m_arrVarList;
    private WDSession m_objSession = null;
    /**
     * The variable bound to the form. It is either a fresh object for a new entry or the very
     * entry of the selected row.
     */
    private WDProcessVariable m_objProcVar = new WDProcessVariable();
    private ArrayList m_imageList = null;
    /**
     * Rule rows shown in the rule editor. It is either a fresh set of five rows or the alias list
     * of the selected variable.
     */
    private ArrayList m_aliasRuleList = null;
    private String m_strActionComments = "";
    /**
     * Guard used by getM_strInit: 0 until the first read, 1 afterwards.
     */
    private int m_iAction=0;
    private String m_strQProcessName = "";
    /**
     * JSON object text whose keys are the upper-cased system variable names. It is filled by
     * loadSystemVariables.
     */
    private String m_strSysVarList = "";

    public WDProcessVarMapping() {

        // The image list needs only the servlet context, so it is built first. The session object
        // is then resolved through the EL name wDSession and supplies the cabinet, user and cached
        // system variable data used by every server call.
        fillImageList();
        m_objSession = (WDSession) FacesContext.getCurrentInstance()
                .
                        getApplication().
                        evaluateExpressionGet(
                                FacesContext.getCurrentInstance(),
                                "#{wDSession}",
                                WDSession.class);
    }

    /**
     * Reloads the mapping for the current queue and process ids, after clearing the form, the rule
     * rows, the error state and the selection.
     */
    public String go() {
        try {
            m_bSuccess = false;
            m_objProcVar = new WDProcessVariable();
            initializeAliasList();
            m_bError = false;
            m_strErrorMessage="";
            // The list is about to be replaced, so an old row index could point at the wrong
            // variable or past the end.
            m_strSelectedRow="-1";
            // calling WFGetVariableMapping.
            WFGetVariableMapping(m_objSession, m_strQueueId, m_strProcessId);
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
            m_bError = true;
            m_strErrorMessage = ex.getMessage();
            m_bRenderTable = false;
        }
        return "";
    }

    /**
     * Appends the form variable to the list as a new entry. It copies field by field, so the
     * stored entry is a separate object from the form object, which is replaced afterwards.
     */
    public String addVariable() {
        try {
            m_bSuccess = false;
            WDProcessVariable objTempPV = new WDProcessVariable();
            objTempPV.setM_strVarName(m_objProcVar.getM_strVarName());
            objTempPV.setM_strVarType(m_objProcVar.getM_strVarType());
            objTempPV.setM_strVarValue(m_objProcVar.getM_strVarValue());
            objTempPV.setM_otherDisplayType(m_objProcVar.getM_otherDisplayType());
            objTempPV.setM_otherDisplayValue(m_objProcVar.getM_otherDisplayValue());
            objTempPV.setM_otherRadioValue(m_objProcVar.getM_otherRadioValue());
            objTempPV.setM_boolOtherRule(m_objProcVar.isM_boolOtherRule());
            // The rule rows currently in the editor become the new variable's rules. The field is
            // then pointed at fresh rows so later edits start on a blank set.
            objTempPV.setM_aliasList(m_aliasRuleList);
            objTempPV.setM_bDisplayFlag(m_objProcVar.getM_bDisplayFlag());
            // The Y/N text flags are derived from the booleans so the entry matches one that came
            // from the server.
            objTempPV.setM_strDisplayFlag(m_objProcVar.getM_bDisplayFlag() ? "Y" : "N");
            objTempPV.setM_bSortFlag(m_objProcVar.getM_bSortFlag());
            objTempPV.setM_strSortFlag(m_objProcVar.getM_bSortFlag() ? "Y" : "N");
            objTempPV.setM_bSearchFlag(m_objProcVar.getM_bSearchFlag());
            objTempPV.setM_strSearchFlag(m_objProcVar.getM_bSearchFlag() ? "Y" : "N");
            m_arrVarList.add(objTempPV);
            if (m_arrVarList.size() > 0) {
                m_bRenderTable = true;
            } else {
                m_bRenderTable = false;
            }
            m_objProcVar = new WDProcessVariable();
            objTempPV = null;
            // Gives the editor five blank rule rows for the next variable.
            initializeAliasList();
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
            m_bRenderTable = false;
            m_bError = true;
            m_strErrorMessage = ex.getMessage();
        }
        return "";
    }

    /**
     * Removes the selected row and moves the selection to a neighbour. Example: with three rows
     * and "2" selected, the remove leaves size 2 and iIndex 2 equals the size, so the selection
     * becomes "1". With "0" selected, row 1 slides to index 0 and stays selected.
     */
    public String removeVariable() {
        m_bSuccess = false;
        if (!m_strSelectedRow.equals("-1") && m_arrVarList.size() > 0) {
            m_objProcVar = new WDProcessVariable();
            int iIndex = Integer.parseInt(m_strSelectedRow);
            m_arrVarList.remove(iIndex);
            // The last row was removed. The table is hidden and the editor falls back to a blank
            // variable and blank rules.
            if (m_arrVarList.size() == 0) {
                m_bRenderTable = false;
                m_objProcVar = new WDProcessVariable();
                initializeAliasList();
            } else {
                if (iIndex == m_arrVarList.size()) {
                    m_strSelectedRow = String.valueOf(iIndex - 1);
                    // The form and the rule editor are pointed at the newly selected entry itself,
                    // so edits made afterwards change that list entry.
                    setM_objProcVar((WDProcessVariable) m_arrVarList.get(Integer.parseInt(m_strSelectedRow)));
                    setM_aliasRuleList(m_objProcVar.getM_aliasList());
                } else {
                    setM_objProcVar((WDProcessVariable) m_arrVarList.get(iIndex));
                    setM_aliasRuleList(m_objProcVar.getM_aliasList());
                }
            }
        }
        return "";
    }

    /**
     * Swaps the selected row with the one above it and keeps it selected. Example: "2" becomes
     * "1". Row 0, or no selection, leaves the list unchanged.
     */
    public String moveUp() {
        m_bSuccess = false;
        if (!m_strSelectedRow.equals("-1")) {
            int iIndex = Integer.parseInt(m_strSelectedRow);
            if (m_arrVarList.size() > 0 && iIndex != 0) {
                WDProcessVariable objPV = (WDProcessVariable) m_arrVarList.remove(iIndex);
                m_arrVarList.add(iIndex - 1, objPV);
                m_strSelectedRow = String.valueOf(iIndex - 1);
                setM_objProcVar(objPV);
            }
        }
        return "";
    }

    /**
     * Opens the rule editor on the selected row. m_objProcVar and m_aliasRuleList now refer to
     * that entry and its list, so form edits write straight into m_arrVarList.
     */
    public String showRules() {
        m_bSuccess = false;
        if (!m_strSelectedRow.equals("-1")) {
            int iIndex = Integer.parseInt(m_strSelectedRow);
            if (m_arrVarList.size() > 0) {
                WDProcessVariable objPV = (WDProcessVariable) m_arrVarList.get(iIndex);
                setM_aliasRuleList(objPV.getM_aliasList());
                m_objProcVar = objPV;
                m_strSelectedRow = String.valueOf(iIndex);
            }
        }
        return "";
    }

    /**
     * Closes the rule editor. It drops the selection and gives the form a blank variable and five
     * blank rule rows.
     */
    public String hideRules() {
        m_bSuccess = false;
        m_strSelectedRow = "-1";
        m_objProcVar = new WDProcessVariable();
        initializeAliasList();
        return "";
    }

    /**
     * Swaps the selected row with the one below it. Example: "1" in a list of three becomes "2".
     * The last row, or no selection, leaves the list unchanged.
     */
    public String moveDown() {
        m_bSuccess = false;
        if (!m_strSelectedRow.equals("-1")) {
            int iIndex = Integer.parseInt(m_strSelectedRow);
            if (m_arrVarList.size() > 0 && iIndex != m_arrVarList.size() - 1) {
                WDProcessVariable objPV = (WDProcessVariable) m_arrVarList.remove(iIndex);
                m_arrVarList.add(iIndex + 1, objPV);
                m_strSelectedRow = String.valueOf(iIndex + 1);
                setM_objProcVar(objPV);
            }
        }
        return "";
    }

    /**
     * Builds the get request, sends it, and parses the reply into m_arrVarList. The list field is
     * returned.
     */
    public ArrayList WFGetVariableMapping(WDSession objSession, String strQueueId, String strProcessId) {

        try {
            // generate WFGetVariableMapping InputXML string and parse
            // WFGetVariableMapping OutputXML string.
            //To store the Input XML to be passed to server.
            String inXml;
            //To hold the Output XML returned by server.
            String outXml;
            // The port text is read with Integer.parseInt. A non-numeric port, like any failure of
            // the call, ends in the catch below and sets the error flag and message.
            inXml = generateXml_WFGetVariableMapping(objSession, strQueueId, strProcessId); // calling generate Xml method.
            // Execute method of WFCallBroker will be called
            // for WFGetVariableMapping InputXML generated.
            outXml = WFCallBroker.execute(inXml, getM_objSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getM_objSession().getM_objCabinetInfo().getM_strServerPort()));
            // If something fails before this line, m_arrVarList keeps its previous contents and
            // that list is returned.
            parseXml_WFGetVariableMapping(outXml);
        } catch (Exception e) {
            //print the exception
            WDUtility.printErr(e.getMessage(), e);
            m_bError = true;
            m_strErrorMessage = e.getMessage();
            m_bRenderTable = false;
        }
        // Return the list of variables filled by
        // the parseXml_WFGetVariableMapping method
        return m_arrVarList;
    }

    // Generate and return WFGetVariableMapping InputXML string.
    protected String generateXml_WFGetVariableMapping(WDSession objSession, String strQueueId, String strProcessId) {
        // Create object for WFInputXml
        WFInputXml wfInputXml = new WFInputXml();
        //Append start call and option tags

        wfInputXml.appendStartCallName("WFGetVariableMapping", "Input");
        // Engine name and session id come from the session bean. This request and the set request
        // also send RightFlag.
        wfInputXml.appendTagAndValue("EngineName", objSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", objSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("RightFlag", objSession.getM_strRightFlag());
        wfInputXml.appendTagAndValue("QueueId", strQueueId);
        // The branch reads the fields, while the QueueId tag above uses the parameter; go passes
        // the fields, so they agree. For any queue id other than "0", no ProcessDefId is sent and
        // m_strProcessId is cleared to an empty string.
        if (m_strQueueId.equalsIgnoreCase("0")) {
            if (m_strProcessId.equalsIgnoreCase("-1")) {
                wfInputXml.appendTagAndValue("ProcessDefId", "0");
            } else {
                wfInputXml.appendTagAndValue("ProcessDefId", strProcessId);
            }
        } else {
            m_strProcessId="";
        }
        wfInputXml.appendTagAndValue("DataFlag", "Y");
        wfInputXml.appendEndCallName("WFGetVariableMapping", "Input");

        return wfInputXml.toString();
    }

    // parse Output XML of WFGetVariableMapping.
    protected String parseXml_WFGetVariableMapping(String outXml) {

        //String variable to store the various field values of the output XMl
        String strSubXml = "";

        //To hold the number of elements in the given XML
        int iListCount = 0;

        // The list is reset before the try, so a reply that cannot be parsed leaves an empty list.
        // Exceptions inside the try are only logged and leave the error flags as they were.
        m_arrVarList = new ArrayList();
        //Create object for WDParser class and pass outXml
        WDParser parser = new WDParser(outXml);

        //create object for WDCallStatus
        WDCallStatus objStatus = new WDCallStatus();
        // Each Var element becomes one WDProcessVariable. The first is read with GetFirstValueOf
        // and each later one with GetNextValueOf.
        try {
            //calling populateCallStatus method to get the Status of the
            // call method WFGetVariableMapping and provide outXml.
            objStatus.populateCallStatus(outXml);

            //check if CallStatus is Success i.e Main Code is equal to ZERO.
            if (objStatus.getM_iMainCode() == 0) {
                //get the number of Fields Var in the parsed string.
                // WDProcessVariable is store for each Var tag
                iListCount = parser.GetNoOfFields("Var", 0, outXml.length());

                //if the count of ListCount is greater than ZERO
                // then get each Var value and fill it into the list
                // of WDProcessVariable objects.
                if (iListCount > 0) {
                    //iterate through the all the WDProcessVariable values
                    for (int iCount = 0; iCount < iListCount; iCount++) {
                        // get the first value of the Var from parsed string
                        if (iCount == 0) {
                            strSubXml = parser.GetFirstValueOf("Var", 0);
                        } else {
                            // get the next values of the WDProcessVariables
                            strSubXml = parser.GetNextValueOf("Var");
                        }
                        //create an object of WDParaser and pass strSubXml
                        WDParser subParser = new WDParser(strSubXml);

                        //create object of WDProcessVariable class
                        WDProcessVariable objProcVar = new WDProcessVariable();

                        //initializing the properties of ProcessVariable object
                        // with value parsed.
                        objProcVar.setM_strAliasID(subParser.GetStringValueOf("AliasId", "", true));
                        // Type defaults to "-1". Type "8" decides below whether assignment fields
                        // are read for each rule.
                        objProcVar.setM_strVarType(subParser.GetStringValueOf("Type", "-1", true));
                        objProcVar.setM_strVarName(subParser.GetStringValueOf("Param1", "", true));
                        objProcVar.setM_strVarValue(subParser.GetStringValueOf("Alias", "", true));
                        // Each flag is kept both as text and as a boolean. The boolean is true
                        // only when the text is Y, in any case.
                        objProcVar.setM_strDisplayFlag(subParser.GetStringValueOf("DisplayFlag", "Y", true));
                        objProcVar.setM_bDisplayFlag(subParser.GetStringValueOf("DisplayFlag", "Y", true).equalsIgnoreCase("Y"));
                        objProcVar.setM_strSortFlag(subParser.GetStringValueOf("SortFlag", "N", true));
                        objProcVar.setM_bSortFlag(subParser.GetStringValueOf("SortFlag", "Y", true).equalsIgnoreCase("Y"));
                        objProcVar.setM_strSearchFlag(subParser.GetStringValueOf("SearchFlag", "N", true));
                        objProcVar.setM_bSearchFlag(subParser.GetStringValueOf("SearchFlag", "Y", true).equalsIgnoreCase("Y"));
                        // AliasRule carries nested XML. Its Rule elements under Rules are walked
                        // with reInitialize, hasMoreElements and skip.
                        WFXmlResponse xmlResponese = new WFXmlResponse(subParser.GetStringValueOf("AliasRule", "", true));
                        WFXmlList createRuleList = xmlResponese.createList("Rules", "Rule");
                        ArrayList tempRuleList = new ArrayList();
                        int tempCount = 0;
                        createRuleList.reInitialize(true);
                        while (createRuleList.hasMoreElements(true)) {
                            WDAliasRuleList alisRuleList = new WDAliasRuleList();
                            // Every rule read from the server is marked checked, and only checked
                            // rows are written back by generateXml_WFSetVariableMapping.
                            alisRuleList.setBoolAliasCheck(true);
                            alisRuleList.setStrCondition("if");
                            alisRuleList.setStrVarName(subParser.GetStringValueOf("Param1", "", true));
                            alisRuleList.setStrVarOperator(createRuleList.getVal("RelOp1"));
                            alisRuleList.setStrVarValue(createRuleList.getVal("Value1"));
                            // Only type "8" variables carry an assignment operator, a second value
                            // and its type. An empty Param2Type becomes "D".
                            if (subParser.GetStringValueOf("Type", "", true).equals("8")) {
                                alisRuleList.setStrAssignOperator(createRuleList.getVal("Opr1"));
                                alisRuleList.setStrValue(createRuleList.getVal("Value2"));
                                String param2Type = createRuleList.getVal("Param2Type");
                                alisRuleList.setStrValueType(param2Type.equals("") ? "D" : param2Type);
                            }
                            // A second condition is read only when JoinCondition is non-empty, and
                            // it follows the same type "8" rule, with Param4Type defaulting to
                            // "D".
                            if (!createRuleList.getVal("JoinCondition").equals("")) {
                                alisRuleList.setStrLogicalOperator(createRuleList.getVal("JoinCondition"));
                                alisRuleList.setStrVarOperator1(createRuleList.getVal("RelOp2"));
                                alisRuleList.setStrVarValue1(createRuleList.getVal("Value3"));
                                if (subParser.GetStringValueOf("Type", "", true).equals("8")) {
                                    alisRuleList.setStrAssignOperator1(createRuleList.getVal("Opr2"));
                                    alisRuleList.setStrValue1(createRuleList.getVal("Value4"));
                                    String param4Type = createRuleList.getVal("Param4Type");
                                    alisRuleList.setStrValueType1(param4Type.equals("") ? "D" : param4Type);
                                }
                            }
                            // DisplayType "C" maps to radio value "1" and anything else to "2".
                            // The set builder maps "1" back to "C" and the rest to "I".
                            if (createRuleList.getVal("DisplayType").equalsIgnoreCase("C")) {
                                alisRuleList.setStrRadioValue("1");
                            } else {
                                alisRuleList.setStrRadioValue("2");
                            }
                            alisRuleList.setStrDisplayValue(createRuleList.getVal("DisplayValue"));
                            tempCount++;
                            tempRuleList.add(alisRuleList);
                            createRuleList.skip(true);
                        }
                        // The Other rule counts as present when its text is non-blank once
                        // trimmed.
                        if (subParser.GetStringValueOf("Other", "", true).trim().equals("")) {
                            objProcVar.setM_boolOtherRule(false);
                        } else {
                            objProcVar.setM_boolOtherRule(true);
                        }
                        // The response object is reused for the Other XML. DisplayType "I" maps to
                        // radio "2" and anything else to "1", which round-trips with the set
                        // builder.
                        xmlResponese.setXmlString(subParser.GetStringValueOf("Other", "", true));
                        if (xmlResponese.getVal("DisplayType").equalsIgnoreCase("I")) {
                            objProcVar.setM_otherRadioValue("2");
                        } else {
                            objProcVar.setM_otherRadioValue("1");
                        }
                        objProcVar.setM_otherDisplayValue(xmlResponese.getVal("DisplayValue"));
                        // Pads the rules to five rows with unchecked placeholders. Example: two
                        // parsed rules get three placeholders. Placeholders are skipped on save,
                        // and six or more parsed rules are kept without padding.
                        if (tempCount < 5) {
                            while (tempCount < 5) {
                                WDAliasRuleList alisRuleList = new WDAliasRuleList();
                                alisRuleList.setBoolAliasCheck(false);
                                alisRuleList.setStrCondition("if");
                                alisRuleList.setStrVarName(subParser.GetStringValueOf("Param1", "", true));
                                alisRuleList.setStrVarOperator("=");
                                alisRuleList.setStrVarValue("");
                                alisRuleList.setStrRadioValue("1");
                                alisRuleList.setStrDisplayValue("");
                                tempRuleList.add(alisRuleList);
                                tempCount++;
                            }
                        }
                        objProcVar.setM_aliasList(tempRuleList);
                        m_arrVarList.add(objProcVar);
                    }
                }
                // Main code 0: the error state is cleared even when no Var elements were found.
                m_bError = false;
                m_strErrorMessage = "";
            } else if (objStatus.getM_iMainCode() != 18) {
                m_bError = true;
                m_strErrorMessage = objStatus.getM_strErrorMsg();
                m_bRenderTable = false;

            }
            // The table is shown only when at least one variable was parsed.
            if (m_arrVarList.size() > 0) {
                m_bRenderTable = true;
            } else {
                m_bRenderTable = false;
            }
        } catch (Exception ex) {
            //printing the exception
            WDUtility.printErr(ex.getMessage(), ex);

        }

        return ("");
    }

    /**
     * Sends the whole edited list to the server. The parse step sets m_bSuccess, or the error flag
     * and message.
     */
    public String setVariableMapping() {
        m_bSuccess = false;
        //Initializing WDCallStatus object to ZERO(null)
        WDCallStatus objStatus = null;
        try {
            //InputXml
            String inXml;

            //OutputXML String
            String outXml;
            //calling the method to generate WFSetVariableMapping InputXML
            inXml = generateXml_WFSetVariableMapping();

            //inXml this the in XML generated for the call WFSetVariableMapping
            // outXml the out XML returned from the call WFSetVariableMapping

            outXml = WFCallBroker.execute(inXml, getM_objSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getM_objSession().getM_objCabinetInfo().getM_strServerPort()));
            objStatus = parseXml_WFSetVariableMapping(outXml);
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
            m_bError = true;
            m_strErrorMessage = e.getMessage();
            m_bRenderTable = false;
        }
        return "";
    }

    // generates WFSetVariableMapping InputXML
    private String generateXml_WFSetVariableMapping() {

        //Create objects
        WDProcessVariable objVar = new WDProcessVariable();
        WFInputXml wfInputXml = new WFInputXml();
        //InputXml

        wfInputXml.appendStartCallName("WFSetVariableMapping", "Input");
        // Uses the bean's session field, while the get builder uses the session passed to it.
        // ActionComments carries the text bound to m_strActionComments.
        wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("RightFlag", m_objSession.getM_strRightFlag());
        wfInputXml.appendTagAndValue("ActionComments", m_strActionComments);
        // Same queue and process rule as the get request. Here, though, a queue id other than "0"
        // resets m_strProcessId to "-1".
        if (m_strQueueId.equalsIgnoreCase("0")) {
            if (m_strProcessId.equalsIgnoreCase("-1")) {
                wfInputXml.appendTagAndValue("ProcessDefId", "0");
            } else {
                wfInputXml.appendTagAndValue("ProcessDefId", m_strProcessId);
            }
        } else {
            m_strProcessId="-1";
        }
        wfInputXml.appendTagStart("VarList");
        if (m_arrVarList.size() > 0) {
            for (int iCount = 0; iCount < m_arrVarList.size(); iCount++) {
                // Each entry's rules are first built into a separate WFInputXml. The result is
                // then embedded as the AliasRule value of that entry's Var element.
                objVar = (WDProcessVariable) m_arrVarList.get(iCount);
                ArrayList aliasList = objVar.getM_aliasList();
                WFInputXml aliasXml = new WFInputXml();
                aliasXml.appendTagStart("Rules");
                for (int aliasCount = 0; aliasCount < aliasList.size(); aliasCount++) {
                    WDAliasRuleList aliasObj = (WDAliasRuleList) aliasList.get(aliasCount);
                    // Only checked rows are written. The unchecked placeholders from padding or
                    // from initializeAliasList produce no Rule element.
                    if (aliasObj.isBoolAliasCheck()) {
                            aliasXml.appendTagStart("Rule");
                            aliasXml.appendTagAndValue("RelOp1", aliasObj.getStrVarOperator());
                            aliasXml.appendTagAndValue("Value1", aliasObj.getStrVarValue());
                            // Assignment fields are written only for type "8", mirroring what the
                            // parser reads.
                            if (objVar.getM_strVarType().equals("8")) {
                                aliasXml.appendTagAndValue("Opr1", aliasObj.getStrAssignOperator());
                                aliasXml.appendTagAndValue("Value2", aliasObj.getStrValue());
                                aliasXml.appendTagAndValue("Param2Type", aliasObj.getStrValueType());
                            }
                            // The second condition is written only when a logical operator is set,
                            // which matches the parser reading it only when JoinCondition is
                            // present.
                            if (!"".equals(aliasObj.getStrLogicalOperator())) {
                                aliasXml.appendTagAndValue("JoinCondition", aliasObj.getStrLogicalOperator());
                                aliasXml.appendTagAndValue("RelOp2", aliasObj.getStrVarOperator1());
                                aliasXml.appendTagAndValue("Value3", aliasObj.getStrVarValue1());
                                if (objVar.getM_strVarType().equals("8")) {
                                    aliasXml.appendTagAndValue("Opr2", aliasObj.getStrAssignOperator1());
                                    aliasXml.appendTagAndValue("Value4", aliasObj.getStrValue1());
                                    aliasXml.appendTagAndValue("Param4Type", aliasObj.getStrValueType1());
                                }
                            }
                            if (aliasObj.getStrRadioValue().equals("1")) {
                                aliasXml.appendTagAndValue("DisplayType", "C");
                            } else {
                                aliasXml.appendTagAndValue("DisplayType", "I");
                            }
                            aliasXml.appendTagAndValue("DisplayValue", aliasObj.getStrDisplayValue());
                            aliasXml.appendTagEnd("Rule");

                    }
                }
                // An Other element is written only when the variable's other-rule flag is set.
                if (objVar.isM_boolOtherRule()) {
                    aliasXml.appendTagStart("Other");
                    if (objVar.getM_otherRadioValue().equalsIgnoreCase("1")) {
                        aliasXml.appendTagAndValue("DisplayType", "C");
                    } else {
                        aliasXml.appendTagAndValue("DisplayType", "I");
                    }
                    aliasXml.appendTagAndValue("DisplayValue", objVar.getM_otherDisplayValue());
                    aliasXml.appendTagEnd("Other");
                }
                aliasXml.appendTagEnd("Rules");

                wfInputXml.appendTagStart("Var");
                // Each variable is sent as a Var of Type1 "V" with the current queue id. The
                // boolean flags are converted to Y/N here rather than taken from the text flags.
                wfInputXml.appendTagAndValue("ToReturn", "Y");
                wfInputXml.appendTagAndValue("AliasId", objVar.getM_strAliasID());
                wfInputXml.appendTagAndValue("Alias", objVar.getM_strVarValue());
                wfInputXml.appendTagAndValue("QueueId", m_strQueueId);
                wfInputXml.appendTagAndValue("Param1", objVar.getM_strVarName());
                wfInputXml.appendTagAndValue("Param1Type", objVar.getM_strVarType());
                wfInputXml.appendTagAndValue("Type1", "V");
                wfInputXml.appendTagAndValue("DisplayFlag", objVar.getM_bDisplayFlag() ? "Y" : "N");
                wfInputXml.appendTagAndValue("SortFlag", objVar.getM_bSortFlag() ? "Y" : "N");
                wfInputXml.appendTagAndValue("SearchFlag", objVar.getM_bSearchFlag() ? "Y" : "N");
                wfInputXml.appendTagAndValue("AliasRule", aliasXml.toString());

                wfInputXml.appendTagEnd("Var");
            }
        } else {
            // With an empty list, a single Var carrying only QueueId is sent in place of variable
            // entries.
            wfInputXml.appendTagStart("Var");
            wfInputXml.appendTagAndValue("QueueId", m_strQueueId);
            wfInputXml.appendTagEnd("Var");
        }

        wfInputXml.appendTagEnd("VarList");
        wfInputXml.appendEndCallName("WFSetVariableMapping", "Input");

        return wfInputXml.toString();
    }

    //Method to parse WFSetVariableMapping OutputXML
    private WDCallStatus parseXml_WFSetVariableMapping(String outXml) {
        //flag for error and success
        m_bSuccess = false;

        WDCallStatus objStatus = new WDCallStatus();

        //Creating object for WDParser Class
        WDParser parser = new WDParser(outXml);

        try {
            objStatus.populateCallStatus(outXml);
            // Only main code 0 counts as success. Every other code, including 18, sets the error
            // flag, the server's message and hides the table.
            if (objStatus.getM_iMainCode() == 0) {
                m_bError = false;
                m_bSuccess = true;
                m_strErrorMessage = "";
            } else {
                m_bError = true;
                m_strErrorMessage = objStatus.getM_strErrorMsg();
                m_bRenderTable = false;
            }
        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }

        return objStatus;
    }

    public String getM_strQueueName() {
        return m_strQueueName;
    }

    public void setM_strQueueName(String m_strQueueName) {
        this.m_strQueueName = m_strQueueName;
    }

    /**
     * Returns the queue name, the same value as getM_strQueueName.
     */
    public String getM_strQueue() {
        return m_strQueueName;
    }

    public void setM_strQueue(String m_strQueue) {

    }

    public String getM_strQueueId() {
        return m_strQueueId;
    }

    public void setM_strQueueId(String m_strQueueId) {
        this.m_strQueueId = m_strQueueId;
    }

    public WDSession getM_objSession() {
        return m_objSession;
    }

    public void setM_objSession(WDSession m_objSession) {
        this.m_objSession = m_objSession;
    }

    public WDProcessVariable getM_objProcVar() {
        return m_objProcVar;
    }

    public void setM_objProcVar(WDProcessVariable m_objProcVar) {
        this.m_objProcVar = m_objProcVar;
    }

    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    public String getM_strErrorMessage() {
        // Reading the message also resets m_bError to false, so the flag stays set only until the
        // page reads the message.
        m_bError = false;
        return m_strErrorMessage;
    }

    public void setM_strErrorMessage(String m_strErrorMessage) {
        this.m_strErrorMessage = m_strErrorMessage;
    }

    public String getM_strSelectedChkBox() {
        return m_strSelectedChkBox;
    }

    public void setM_strSelectedChkBox(String m_strSelectedChkBox) {
        this.m_strSelectedChkBox = m_strSelectedChkBox;
    }

    public String getM_strSelectedRow() {
        return m_strSelectedRow;
    }

    public void setM_strSelectedRow(String m_strSelectedRow) {
        this.m_strSelectedRow = m_strSelectedRow;
    }

    public boolean isM_bRenderTable() {
        return m_bRenderTable;
    }

    public void setM_bRenderTable(boolean m_bRenderTable) {
        this.m_bRenderTable = m_bRenderTable;
    }

    public boolean isM_bSuccess() {
        return m_bSuccess;
    }

    public void setM_bSuccess(boolean m_bSuccess) {
        this.m_bSuccess = m_bSuccess;
    }

    /**
     * Lists image files in resources/aliasimages under the web application's real root path. It
     * sets m_isRenderImageList by whether any were found.
     */
    public void fillImageList() {
        String strApplicationPath = ((ServletContext) FacesContext.getCurrentInstance().getExternalContext().getContext()).getRealPath("/");
        // The real path may lack a trailing separator, so one is added before the subfolder names
        // are appended.
        if (!strApplicationPath.endsWith(File.separator)) {
            strApplicationPath = strApplicationPath + File.separator;
        }
        strApplicationPath = strApplicationPath + "resources" + File.separator + "aliasimages";
        File folder = new File(strApplicationPath);
        m_imageList = new ArrayList();
        if (folder.exists()) {
            File[] listOfFiles = folder.listFiles();
            for (int i = 0; i < listOfFiles.length; i++) {
                // Subfolders are ignored. Each plain file except transparent.gif, matched in any
                // case, is added with its bare file name as both name and path.
                if (listOfFiles[i].isFile()) {
                    WDAliasImageList aliasImageList = new WDAliasImageList();
                    if (!listOfFiles[i].getName().equalsIgnoreCase("transparent.gif")) {
                        aliasImageList.setImageName(listOfFiles[i].getName());
                        aliasImageList.setImagePath(listOfFiles[i].getName());
                        m_imageList.add(aliasImageList);
                    }
                } else if (listOfFiles[i].isDirectory()) {
                }
            }
        }
        // No folder, or only excluded files, leaves the list empty and the image list hidden.
        if (m_imageList.size() == 0) {
            m_isRenderImageList = false;
        } else {
            m_isRenderImageList = true;
        }
    }

    public ArrayList getM_imageList() {
        return m_imageList;
    }

    public String getM_strProcessName() {
        return m_strProcessName;
    }

    public void setM_strProcessName(String m_strProcessName) {
        this.m_strProcessName = m_strProcessName;
    }

    public String getM_strProcessId() {
        return m_strProcessId;
    }

    public void setM_strProcessId(String m_strProcessId) {
        this.m_strProcessId = m_strProcessId;
    }

    public void setM_imageList(ArrayList m_imageList) {
        this.m_imageList = m_imageList;
    }

    public ArrayList getM_aliasRuleList() {
        return m_aliasRuleList;
    }

    public void setM_aliasRuleList(ArrayList m_aliasRuleList) {
        this.m_aliasRuleList = m_aliasRuleList;
    }

    /**
     * Builds five blank, unchecked rule rows. Five matches the number of rows the parser pads
     * loaded rules to.
     */
    private void initializeAliasList() {
        m_aliasRuleList = null;
        m_aliasRuleList = new ArrayList();
        WDAliasRuleList alisRuleList;
        for (int i = 0; i < 5; i++) {
            alisRuleList = new WDAliasRuleList();
            alisRuleList.setStrCondition("if");
            alisRuleList.setStrVarName("");
            alisRuleList.setStrVarOperator("3");
            alisRuleList.setStrVarValue("");
            alisRuleList.setStrRadioValue("1");
            alisRuleList.setStrDisplayValue("");
            alisRuleList.setBoolAliasCheck(false);
            alisRuleList.setStrValue("");
            alisRuleList.setStrValueType("");
            alisRuleList.setStrAssignOperator("0");
            alisRuleList.setStrLogicalOperator("0");
            alisRuleList.setStrAssignOperator1("");
            alisRuleList.setStrValue1("");
            alisRuleList.setStrValueType1("");
            alisRuleList.setStrVarOperator1("3");
            alisRuleList.setStrVarValue1("");
            m_aliasRuleList.add(alisRuleList);
        }
    }
    /**
     * Declared after the methods, but its initializer runs before the constructor body. The value
     * set by fillImageList in the constructor is therefore kept.
     */
    private boolean m_isRenderImageList=false;

    public boolean isM_isRenderImageList() {
        return m_isRenderImageList;
    }

    public void setM_isRenderImageList(boolean m_isRenderImageList) {
        this.m_isRenderImageList = m_isRenderImageList;
    }

    public String getM_strActionComments() {
        return m_strActionComments;
    }

    public void setM_strActionComments(String m_strActionComments) {
        this.m_strActionComments = m_strActionComments;
    }

    public ArrayList getM_arrVarList() {
        return m_arrVarList;
    }

    public void setM_arrVarList(ArrayList m_arrVarList) {
        this.m_arrVarList = m_arrVarList;
    }

    /**
     * On the first read, the rule editor is given five blank rows and m_iAction is set to 1, so
     * later reads do not reset rules being edited.
     */
    public String getM_strInit() {
        FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
        if(m_iAction==0){
            initializeAliasList();
            m_iAction=1;
        }
        return m_strInit;
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public int getM_iAction() {
        return m_iAction;
    }

    public void setM_iAction(int m_iAction) {
        this.m_iAction = m_iAction;
    }

    public String getM_strQProcessName() {
        return m_strQProcessName;
    }

    public void setM_strQProcessName(String m_strQProcessName) {
        this.m_strQProcessName = m_strQProcessName;
    }

    public String getM_strSysVarList() {
	// Runs the system variable load on every read, but the server is called only while the
	// session's cached list is empty.
	loadSystemVariables();
        return m_strSysVarList;
    }

    public void setM_strSysVarList(String m_strSysVarList) {
        this.m_strSysVarList = m_strSysVarList;
    }
    
    /**
     * Returns a fixed JSON object, built fresh on each call, whose 26 keys are the listed VAR_
     * names, each mapped to "Y".
     */
    public String getM_strOldSysVarList(){
        JSONObject oldSysVarList = new JSONObject();
        oldSysVarList.put("VAR_DATE1", "Y");
        oldSysVarList.put("VAR_DATE2", "Y");
        oldSysVarList.put("VAR_DATE3", "Y");
        oldSysVarList.put("VAR_DATE4", "Y");
        oldSysVarList.put("VAR_FLOAT1", "Y");
        oldSysVarList.put("VAR_FLOAT2", "Y");
        oldSysVarList.put("VAR_INT1", "Y");
        oldSysVarList.put("VAR_INT2", "Y");
        oldSysVarList.put("VAR_INT3", "Y");
        oldSysVarList.put("VAR_INT4", "Y");
        oldSysVarList.put("VAR_INT5", "Y");
        oldSysVarList.put("VAR_INT6", "Y");
        oldSysVarList.put("VAR_INT7", "Y");
        oldSysVarList.put("VAR_INT8", "Y");
        oldSysVarList.put("VAR_LONG1", "Y");
        oldSysVarList.put("VAR_LONG2", "Y");
        oldSysVarList.put("VAR_LONG3", "Y");
        oldSysVarList.put("VAR_LONG4", "Y");
        oldSysVarList.put("VAR_STR1", "Y");
        oldSysVarList.put("VAR_STR2", "Y");
        oldSysVarList.put("VAR_STR3", "Y");
        oldSysVarList.put("VAR_STR4", "Y");
        oldSysVarList.put("VAR_STR5", "Y");
        oldSysVarList.put("VAR_STR6", "Y");
        oldSysVarList.put("VAR_STR7", "Y");
        oldSysVarList.put("VAR_STR8", "Y");
        return oldSysVarList.toString();
    }
    public void setM_strOldSysVarList(String m_strOldSysVarList){
        
    }
    /**
     * This function loads the system variables
     */
	private void loadSystemVariables() {
		//Getting the cached list of system variables from the session
		ArrayList<WDProcessVariable> systemVarList = m_objSession.getSystemVarList();

		// systemVarList is the session's own list, and the parse adds entries to it directly. Once
		// it holds entries, later reads in the same session skip the server call.
		if(systemVarList.isEmpty()) {
			try {

				String inputXML,outputXML; //To store Input XML & Output XML

				inputXML = this.generateXML_WFGetSystemVariableList(); //calling the method to generate WFGetSystemVariableList InputXML

				outputXML = WFCallBroker.execute(
								inputXML,
								getM_objSession().getM_objCabinetInfo().getM_strServerIP(),
								Integer.parseInt(getM_objSession().getM_objCabinetInfo().getM_strServerPort())
							    );

				// The parse is not wrapped in its own try, so its exceptions also reach this catch
				// and set the error flag and message.
				this.parseXML_WFGetSystemVariableList(
							outputXML,
							systemVarList
						      );

			} catch(Exception e) {
				//print the exception
				WDUtility.printErr(e.getMessage(),e);
				m_bError=true;
				m_strErrorMessage=e.getMessage();
				m_bRenderTable=false;
			}
		}
                
            // Keys are upper-cased names mapped to "Y". If the list is still empty,
            // m_strSysVarList keeps its earlier value, which starts as an empty string.
            if (!systemVarList.isEmpty()) {
                    JSONObject sysVarList = new JSONObject();
                    for(WDProcessVariable procVariable:systemVarList){
                         sysVarList.put(procVariable.getM_strVarName().toUpperCase(), "Y");   
                     }
                    m_strSysVarList=(String) sysVarList.toString();
            }
	}

	/**
	 * This function generates the InputXML for calling
	 * WFGetSystemVariableList method and return the InputXML.
	 * @return InputXML String for calling method 
	 						WFGetSystemVariableList
	 */
	private String generateXML_WFGetSystemVariableList() {
		//WFInputXML object used for generating XML
		WFInputXml wfInputXml;
		// Only the engine name and session id are sent. No RightFlag is sent, unlike the mapping
		// calls.
		wfInputXml = new WFInputXml();

		//Appending the initial tags to InputXML
		wfInputXml.appendStartCallName("WFGetSystemVariableList","Input");

		//Adding the cabinet name to the XML
		wfInputXml.appendTagAndValue
			(
			 "EngineName",
			 m_objSession.getM_objCabinetInfo().getM_strCabinetName()
			);

		//Adding the session ID to the XML
		wfInputXml.appendTagAndValue
			(
			 "SessionID",
			 m_objSession.getM_objUserInfo().getM_strSessionId()
			);

		//Closing the initial tags
		wfInputXml.appendEndCallName("WFGetSystemVariableList","Input");

		//Returning the InputXML
		return wfInputXml.toString();
	}

	/**
	 * This function parses the OutputXML of the method
	 * WFGetSystemVariableList and stores the values parsed
	 * in a ArrayList
	 * @param outputXML { it contains the OutputXML of the method
	 						WFGetSystemVariableList }
	 * @param systemVarList { it contains the instance of the ArrayList}
	 */
	private void parseXML_WFGetSystemVariableList(
							String outputXML,
							ArrayList<WDProcessVariable> systemVarList
						     ) {
		//WDCallStatus object is created for checking the Call Status
		WDCallStatus objStatus = new WDCallStatus();

		//Populating the status of the call
		objStatus.populateCallStatus(outputXML);

		//Checking whether the call is Success or not
		if(objStatus.getM_iMainCode()==0) {
			// Reached only on main code 0. Each VarInfo element becomes one WDProcessVariable that
			// is added to the list passed in.
			WDParser parser = new WDParser(outputXML);

			//Number of VarInfo entries in the OutputXML
			int iVarCount = parser.getNoOfFields("VarInfo", 0, outputXML.length());

			// One parser is reused and pointed at each VarInfo element in turn: the first via
			// getFirstValueOf and each later one via getNextValueOf.
			WDParser tempParser = new WDParser();

			//Adding a WDProcessVariable for each VarInfo entry
			for(int i = 0; i < iVarCount; i++) {
				if(i == 0) {
					tempParser.setM_strParseString(parser.getFirstValueOf("VarInfo", 0));
				} else {
					tempParser.setM_strParseString(parser.getNextValueOf("VarInfo"));
				}
				// The OrderId, SystemDefinedName and VariableType values go to the three-argument
				// WDProcessVariable constructor in that order.
				systemVarList.add(new WDProcessVariable(
							tempParser.getValueOf("OrderId"),
							tempParser.getValueOf("SystemDefinedName"),
							tempParser.getValueOf("VariableType")
						));
			}

			// Sorts the whole list by variable name, ignoring case. For example, "var_str1" sorts
			// before "VAR_STR2".
			Collections.sort(systemVarList,new Comparator() {
		
				public int compare(Object A, Object B) {
					return (((WDProcessVariable) A).getM_strVarName().compareToIgnoreCase(((WDProcessVariable) B).getM_strVarName()));
				}
				
			});
		} else if(objStatus.getM_iMainCode()==18) {
			// Main code 18 sets the error flag with a message read from the PMGEN resources under
			// the key NO_VARIBALE_EXIST, leaving the list empty.
			m_bError=true;
			m_strErrorMessage = WDUtility.readString("NO_VARIBALE_EXIST",
								 "PMGEN");
		} else {
			// Any other non-zero code reports the server's own error message.
			m_bError=true;
			m_strErrorMessage=objStatus.getM_strErrorMsg();
		}
	}
}
