package com.garlevel.wfdesktop.components.workitemlist;
import com.garlevel.mvcbeans.controller.helper.WDRightsImpl;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDProcessVariablesMapping;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.list.WDQueryList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable {

    private WDSession m_objWDSession;
    private WDQueueInfo m_objWDQueueInfo = new WDQueueInfo();
    private int m_iAction = 0;

    private String m_strOutputJsonForFilter = "";
    private String m_strFlag = "1";
    private String m_strShowQuickSearch = "Y";
    private String m_strShowFilter = "Y";
    private String m_strSearchPrefix = "";
    private String m_strProcessName = "";
    private String m_strProcessId = "";
    private String m_strSearchCriteria = "0";
    private ArrayList m_arrQueryList = new ArrayList();
    private ArrayList m_arrQuickSearchCombo = new ArrayList();

    private LinkedHashMap<String, WDProcessVariablesMapping> m_hmProcVarMappings = new LinkedHashMap<String, WDProcessVariablesMapping>();
    private boolean m_bShowInformativeMsg = false;

    private String m_strFlagToDecode = "";
    private ArrayList m_arrQueueQSVariables = new ArrayList();
    private String m_strQueueSearchAlias = "";

    private WDRightsImpl m_objRightsImp = null;
    private String m_strQueueSearch = "0";
    private boolean m_bSaveLastFilter = false;

    public String ReloadWorkitemsBasedOnFilters() {
        String strHistory = "0";
        try {
            if (m_objRightsImp == null) {
                m_objRightsImp = new WDRightsImpl(m_objWDSession);
            }
            m_iAction = 0;

            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();

            // Only a posted hidFlag overrides m_strFlag; without it the previous flag stays in
            // effect.
            if (request.getParameter("frmworkitemlist:hidFlag") != null) {
                m_strFlag = request.getParameter("frmworkitemlist:hidFlag");
            }

            // Marks the flag as needing decoding for this fetch; the advance-search reload clears
            // it instead.
            m_strFlagToDecode = "1";
            FetchWorkitemList();
            // strHistory is fixed at "0", so the rights check always asks about list rights for
            // that value. The query list is reloaded only when that right holds and the QA
            // preferences were flagged as modified.
            if (m_objRightsImp.GetWlistRights(Integer.parseInt(strHistory)) && m_objWDSession.getM_objPreferences().isM_bQAPreferencesModified()) {
                getQueryList();
            }
            SetMainHeaderPreferences();
        } catch (Exception objExce) {
        }

        createJsonForFilter();
        return "";
    }

    public String ReloadWIBasedOnAdvanceSearch() {
        String strHistory = "0";
        try {
            if (m_objRightsImp == null) {
                m_objRightsImp = new WDRightsImpl(m_objWDSession);
            }
            m_iAction = 0;
            m_strFlagToDecode = "";
            // Flag "3" means the list came from a search, so it is rerun as a search instead of a
            // plain queue fetch.
            if (m_strFlag.equalsIgnoreCase("3")) {
                SearchWorkitemList();
            } else {
                FetchWorkitemList();
            }
            if (m_objRightsImp.GetWlistRights(Integer.parseInt(strHistory)) && m_objWDSession.getM_objPreferences().isM_bQAPreferencesModified()) {
                getQueryList();
            }
            SetMainHeaderPreferences();
        } catch (Exception objExce) {

        }
        return "";
    }

    public void setM_strOutputJsonForFilter(String m_strOutputJsonForFilter) {
        this.m_strOutputJsonForFilter = m_strOutputJsonForFilter;
    }

    public String getM_strFlag() {
        return m_strFlag;
    }

    public void setM_strFlag(String m_strFlag) {
        this.m_strFlag = m_strFlag;
    }

    public String getM_strShowQuickSearch() {
        return m_strShowQuickSearch;
    }

    public void setM_strShowQuickSearch(String m_strShowQuickSearch) {
        this.m_strShowQuickSearch = m_strShowQuickSearch;
    }

    public String getM_strSearchPrefix() {
        return m_strSearchPrefix;
    }

    public void setM_strSearchPrefix(String m_strSearchPrefix) {
        this.m_strSearchPrefix = m_strSearchPrefix;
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

    public void GetProcessVariableMapping() throws Exception {
        String strInXML = "";
        String strOutXML = "";

        strInXML = generateXML_ProcessVariableMapping();

        strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));

        String strEncoding = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "Encoding", "UTF-8");

        // The process-variable response arrives compressed and is decoded with the cabinet's
        // configured encoding, UTF-8 by default; the quick-search call below does not decompress.
        strOutXML = WDUtility.DeCompressData(strOutXML, strEncoding);

        WDCallStatus objStatus = new WDCallStatus();

        objStatus.populateCallStatus(strOutXML);

        // A non-zero main code leaves the previous m_hmProcVarMappings untouched.
        if (objStatus.getM_iMainCode() == 0) {
            parseXML_ProcessVariableMapping(strOutXML);
        }
    }

    public String generateXML_ProcessVariableMapping() {

        WFInputXml wfInputXml = new WFInputXml();

        wfInputXml.appendStartCallName("WFGetProcessVariables", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ProcessDefinitionID", getM_strProcessDefId());
        wfInputXml.appendTagAndValue("ProcessName", "");
        wfInputXml.appendTagAndValue("ActivityType", "1");
        wfInputXml.appendTagAndValue("SearchScope", "R");
        wfInputXml.appendEndCallName("WFGetProcessVariables", "Input");

        return wfInputXml.toString();
    }

    public void parseXML_ProcessVariableMapping(String strOutXML) throws ParsingException, IOException {
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutXML));
        Element rootNode = doc.getRootElement();

        // A response without an Attributes element causes a NullPointerException on the next line;
        // callers only parse when the main code is 0.
        Element Attribute = rootNode.getFirstChildElement("Attributes");

        Elements attributes = Attribute.getChildElements("Attribute");

        WDProcessVariablesMapping objProcVarInfo = null;
        // The map is replaced, not cleared, so a parse that throws part way leaves the new map
        // holding only the attributes read so far. Insertion order follows the response and a
        // repeated Name keeps the last entry.
        m_hmProcVarMappings = new LinkedHashMap<String, WDProcessVariablesMapping>();
        for (int iCount = 0; iCount < attributes.size(); iCount++) {
            objProcVarInfo = new WDProcessVariablesMapping();
            objProcVarInfo.setM_strName(attributes.get(iCount).getFirstChildElement("Name").getValue());
            objProcVarInfo.setM_strType(attributes.get(iCount).getFirstChildElement("Type").getValue());
            objProcVarInfo.setM_strLength(attributes.get(iCount).getFirstChildElement("Length").getValue());
            objProcVarInfo.setM_strLocalizedName(attributes.get(iCount).getFirstChildElement("EntityName").getValue());

            // Localized names are shown only when the component input mode is "WD", compared
            // without case.
            if ("WD".equalsIgnoreCase(getM_strCompInputWLMode())) {
                objProcVarInfo.setM_bShowLocalized(true);
            }

            m_hmProcVarMappings.put(objProcVarInfo.getM_strName(), objProcVarInfo);
        }
    }

    public String getM_strSearchCriteria() {
        return m_strSearchCriteria;
    }

    public void setM_strSearchCriteria(String m_strSearchCriteria) {
        this.m_strSearchCriteria = m_strSearchCriteria;
    }

    public String getM_strShowFilter() {
        return m_strShowFilter;
    }

    public void setM_strShowFilter(String m_strShowFilter) {
        this.m_strShowFilter = m_strShowFilter;
    }

    public ArrayList getM_arrQueryList() {
        return m_arrQueryList;
    }

    public void setM_arrQueryList(ArrayList m_arrQueryList) {
        this.m_arrQueryList = m_arrQueryList;
    }

    public void getQueryList() throws Exception {
        WDQueryList objWDQueryList = new WDQueryList();
        boolean bQAPreferencesModified = true;
        // bQAPreferencesModified is always true, so preferences are always refetched and the else
        // branch never runs.
        if (m_objWDSession.getM_objPreferences().isM_bQAPreferencesModified() || bQAPreferencesModified) {
            objWDQueryList.GetPreferences(m_objWDSession, "", "", "Q,A", "");
            // Availability is reset first so an empty or null server list leaves the previous
            // m_arrQueryList in place but marked unavailable.
            setM_bQueryListAvailable(false);
            if (objWDQueryList.getM_arrQueryList() != null && objWDQueryList.getM_arrQueryList().size() > 0) {
                setM_arrQueryList(objWDQueryList.getM_arrQueryList());
                setM_bQueryListAvailable(true);
            }
        } else {
            if (getM_arrQueryList() != null && getM_arrQueryList().size() > 0) {
                this.setM_bQueryListAvailable(true);
            } else {
                this.setM_bQueryListAvailable(false);
            }
        }
    }

    public ArrayList getQuickSearchVariablesMapping() throws Exception {
        String strInXml = "";
        String strOutXML = "";
        strInXml = generateXML_GetQuickSearchVariables();
        strOutXML = WFCallBroker.execute(strInXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXML);
        ArrayList arrQuickSearchCombo = new ArrayList();
        if (objStatus.getM_iMainCode() == 0) {
            arrQuickSearchCombo = parseXML_GetQuickSearchVariables(strOutXML);
        } else {
            // On a failed call the combo still gets entry 0, so index 0 stays valid for the
            // quick-search screen.
            arrQuickSearchCombo.add(0, new SelectItem(0, WDUtility.GetRSBMessage("WL_REGISTRATION_NO", "wdgen"), ""));
        }
        return arrQuickSearchCombo;
    }

    public String generateXML_GetQuickSearchVariables() {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetQuickSearchVariables", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("RightFlag", m_objWDSession.getM_strRightFlag());
        wfInputXml.appendTagAndValue("ProcessDefinitionID", "");
        wfInputXml.appendTagAndValue("ProcessName", "");
        wfInputXml.appendEndCallName("WFGetQuickSearchVariables", "Input");

        return wfInputXml.toString();
    }

    public ArrayList parseXML_GetQuickSearchVariables(String strOutXML) throws Exception {
        ArrayList arrQuickSearchCombo = new ArrayList();
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutXML));
        Element rootNode = doc.getRootElement();
        Element searchVars = rootNode.getFirstChildElement("SearchVariables");

        Elements searchVar = searchVars.getChildElements("SearchVariable");

        String strDefaultQuickSearchVar = m_objWDSession.getM_objPreferences().getDefaultQuickSearchVar();
        // Entry 0 is always the registration-number option with an empty description, so variable
        // i from the response sits at index i + 1 and its full XML is kept as the description for
        // later parsing.
        arrQuickSearchCombo.add(0, new SelectItem(0, WDUtility.GetRSBMessage("WL_REGISTRATION_NO", "wdgen"), ""));
        for (int iCount = 0; iCount < searchVar.size(); iCount++) {
            arrQuickSearchCombo.add(iCount + 1, new SelectItem(iCount + 1, searchVar.get(iCount).getFirstChildElement("Alias").getValue(), searchVar.get(iCount).toXML()));
            // Preselects the entry whose alias matches the user's stored default. An empty or "0"
            // default leaves m_strSearchCriteria unchanged; if aliases repeat, the last match
            // wins.
            if (!strDefaultQuickSearchVar.equals("") && !strDefaultQuickSearchVar.equals("0")) {
                if (strDefaultQuickSearchVar.equals(searchVar.get(iCount).getFirstChildElement("Alias").getValue())) {
                    m_strSearchCriteria = String.valueOf(iCount + 1);
                }
            }
        }
        return arrQuickSearchCombo;
    }

    public ArrayList getM_arrQuickSearchCombo() {
        return m_arrQuickSearchCombo;
    }

    public void setM_arrQuickSearchCombo(ArrayList m_arrQuickSearchCombo) {
        this.m_arrQuickSearchCombo = m_arrQuickSearchCombo;
    }

    public String FetchWIBasedOnQuickSearch() {
        try {
            m_bShowInformativeMsg = false;
            m_objWDQueueInfo.setM_strQueueId("");
            m_objWDQueueInfo.setM_strQueueName("");
            m_objWDQueueInfo.setM_strQueueType("");
            setM_bError(false);
            setM_strErrorMsg("");
            boolean checkValidValue = true;
            String strOperator = "";
            m_iAction = 0;
            String varType = "";
            String strQueueId = "";
            String strQueueName = "";
            String strFilterString = "";
            String strVarName = "";
            Element rootElem = null;
            String processDefinationId = "";
            String objectid = "";
            String operation = "";
            // The current search is saved as the user's last-search preference before the search
            // itself runs, so a later failure in the search does not undo the save.
            if (m_bSaveLastFilter == true) {
                String strJtsIp = m_objWDSession.getM_objCabinetInfo().getM_strServerIP();
                int port = Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort());

                String strEngineName = m_objWDSession.getM_objCabinetInfo().getM_strCabinetName();
                String strSessionId = m_objWDSession.getM_objUserInfo().getM_strSessionId();
                String strOrderXml = this.generate_LastSearchCriteriaXml();
                objectid = m_objWDSession.getM_objPreferences().getM_strObjectIdOrderForLastSearch();
                // insert a new last-search preference if none is stored yet, otherwise update it
                if (objectid.equalsIgnoreCase("")) {
                    operation = "I";
                } else {
                    operation = "U";
                }
                String strOutXml = WFSetPreferencesForLastSearch(strJtsIp, port, 0, strEngineName, strSessionId, operation, strOrderXml, objectid);
                parseXML_SetPreferencesForLastSearch(strOutXml);
            }
            if (!m_strSearchCriteria.equalsIgnoreCase("0")) {
                int strSelectedSearchOption = Integer.parseInt(m_strSearchCriteria);
                // m_strSearchCriteria is an index into m_arrQuickSearchCombo, where index 0 is the
                // fixed registration-number entry and entry n holds the n-th search variable, so
                // option "2" reads the second variable returned by the server.
                SelectItem objSelectItem = (SelectItem) m_arrQuickSearchCombo.get(strSelectedSearchOption);
                if (isM_bAliasInQS()) {
                    // The description has the form "...:<queueId>"; everything after the last
                    // colon is taken as the queue id. With no colon, lastIndexOf gives -1 and the
                    // whole description is used.
                    String strDesc = objSelectItem.getDescription();
                    strQueueId = strDesc.substring(strDesc.lastIndexOf(":") + 1, strDesc.length());
                    strQueueName = objSelectItem.getLabel();
                    // m_strQueueSearchAlias must parse as an index into m_arrQueueQSVariables; a
                    // non-numeric or out-of-range value throws and is only logged by the catch
                    // below.
                    SelectItem objQSAlias = (SelectItem) m_arrQueueQSVariables.get(Integer.parseInt(m_strQueueSearchAlias));
                    varType = objQSAlias.getDescription();
                    strVarName = objQSAlias.getLabel();
                } else {
                    String strVarLabel = objSelectItem.getLabel();
                    String strDescription = objSelectItem.getDescription();
                    rootElem = getRootElementFromDescp(strDescription);
                    varType = rootElem.getFirstChildElement("Type").getValue();
                    processDefinationId = rootElem.getFirstChildElement("ProcessDefinationId").getValue();
                    setM_strProcessDefId(processDefinationId);
                }
                if (varType == null) {
                    varType = "";
                }
                // conditions start
                if (!getM_strSearchPrefix().equalsIgnoreCase("")) {
                    checkValidValue = checkSearchPrefixValue(varType);
                }
                if (checkValidValue == false) {
                    clearPanelGridData();
                    return "";
                }
                if (varType.equalsIgnoreCase("10") && getM_strSearchPrefix().indexOf('*') != -1) {
                    strOperator = "7"; //like operator to get workitems with matching data
                }
                // This check alone decides the operator: "7" only for type "10" with a '*' in the
                // prefix, otherwise "3". The assignment just above is always overwritten here.
                if (varType.equals("10") && getM_strSearchPrefix().indexOf("*") != -1) {
                    strOperator = "7";
                } else {
                    strOperator = "3";   //equals operator to get workitems with matching data
                }
                String strSearchPrefix = "";
                strSearchPrefix = m_strSearchPrefix;


                // Types "15" and "8" are converted from the user's date format to the database
                // form before filtering; the raw m_strSearchPrefix is still passed separately to
                // createFilterString.
                if (varType.equals("15") || varType.equals("8")) {
                    strSearchPrefix = WDUtility.dateLocaltoDb(getM_strSearchPrefix(), getDateFormat(), "/");
                    // For type "15" the time part is dropped by cutting at the first space. The
                    // cut position comes from the raw prefix, so it is right only while the
                    // converted string keeps the date at the same length.
                    if (varType.equals("15") && getM_strSearchPrefix().indexOf(" ") != -1) {
                        strSearchPrefix = strSearchPrefix.substring(0, getM_strSearchPrefix().indexOf(" "));
                    }
                }
                if (!isM_bAliasInQS()) {
                    strFilterString = createFilterString(rootElem, strOperator, strSearchPrefix, m_strSearchPrefix);
                } else {
                    strFilterString = createQueryFilterString(strQueueId, strQueueId, strOperator, varType, strVarName, strSearchPrefix);
                }
            }
            setM_strFilterString(strFilterString);
            // A queue id is set only on the alias path; a non-empty id fetches that queue's list,
            // otherwise a cross-queue search runs with the filter string.
            if (!"".equals(strQueueId)) {
                FetchWorkitemList();
            } else {
                SearchWorkitemList();
            }
        } catch (Exception objException) {
            WDUtility.printErr(objException.getMessage(), objException);
        }
        // Runs even when an exception was caught; it does not run on the early return for an
        // invalid prefix.
        m_strQueueSearch = "N";
        return "";
    }

    public String createQueryFilterString(String strQueueId, String QueueName, String strOperator,
            String strVarType, String strVarName, String strQuickSearchPrefix) {
        Element Filter = new Element("Filter");
        Element searchAtt = new Element("SearchAttributes");
        Element advSearch = new Element("AdvanceSearch");
        Element queueName = new Element("QueueName");
        queueName.appendChild(QueueName);
        Element queueId = new Element("QueueId");
        queueId.appendChild(strQueueId);
        advSearch.appendChild("N");
        searchAtt.appendChild(advSearch);
        searchAtt.appendChild(queueName);
        searchAtt.appendChild(queueId);

        // The condition is added only when a variable type is known; otherwise the filter limits
        // by queue alone. strVarName becomes an element name, so it must be a valid XML name or
        // the Element constructor throws.
        if (!strVarType.equalsIgnoreCase("")) {
            Element condition = new Element("Condition");
            condition.addAttribute(new Attribute("Operator", strOperator));
            condition.addAttribute(new Attribute("JoinCondition", "AND"));
            Element VarName = new Element(strVarName);
            VarName.addAttribute(new Attribute("Type", strVarType));
            VarName.addAttribute(new Attribute("Length", ""));
            VarName.appendChild(strQuickSearchPrefix);
            condition.appendChild(VarName);
            searchAtt.appendChild(condition);
        }

        Filter.appendChild(searchAtt);
        // Recording the queue id here is what FetchWorkitemList later uses for the queue.
        m_objWDQueueInfo.setM_strQueueId(strQueueId);
        return Filter.toXML();
    }

    public Element getRootElementFromDescp(String strFilterString) throws Exception {
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strFilterString));
        Element rootNode = doc.getRootElement();
        return rootNode;
    }

    public boolean checkSearchPrefixValue(String varType) throws Exception {
        // Each branch checks the prefix against the variable type and sets the error message shown
        // to the user; types not listed here always pass. Type "8" is checked only when the prefix
        // is non-empty, but type "15" is always checked.
        if (varType.equalsIgnoreCase("3") && !checkIFNotNumeric()) {
            setM_bError(true);
            setM_strErrorMsg(WDUtility.GetRSBMessage("INVALID_NUMERIC_VALUE", "WDERROR"));
            return false;
        } else if (varType.equalsIgnoreCase("8") && getM_strSearchPrefix().length() > 0) {
            String strStatus = validateDate();
            if (!strStatus.equalsIgnoreCase("success")) {
                setM_bError(true);
                setM_strErrorMsg(strStatus);
                return false;
            }
        } else if (varType.equalsIgnoreCase("4") && !checkIFNotLong()) {

            setM_bError(true);
            setM_strErrorMsg(WDUtility.GetRSBMessage("ENTER_LONG_VALUE", "WDERROR"));
            return false;
        } else if (varType.equals("6") && !checkIFNotFloat()) {

            setM_bError(true);
            setM_strErrorMsg(WDUtility.GetRSBMessage("ENTER_DECIMAL_VALUE", "WDERROR"));
            return false;
        } else if (varType.equals("12") && !checkIfNotBoolean()) {

            setM_bError(true);
            setM_strErrorMsg(WDUtility.GetRSBMessage("ENTER_BOOL_VAL", "WDERROR"));
            return false;
        } else if (varType.equals("15")) {
            String strStatus = validateDate();
            if (!strStatus.equalsIgnoreCase("success")) {
                setM_bError(true);
                setM_strErrorMsg(strStatus);
                return false;
            }
        } else if ((varType.equals("16"))) {
            String strStatus = ValidateTimeFormat();
            if (!strStatus.equalsIgnoreCase("success")) {
                setM_bError(true);
                setM_strErrorMsg(strStatus);
                return false;
            }
        }
        return true;
    }

    public String ValidateTimeFormat() {
        String strStatus = "";
        strStatus = WDUtility.ValidateTimeFormat(getM_strSearchPrefix().trim());
        // Codes "5013" to "5019" are turned into localized messages; any other non-success value
        // is returned unchanged as the error text.
        if (strStatus.equalsIgnoreCase("success")) {
            strStatus = "success";
        } else if (strStatus.equals("5013")) {
            strStatus = WDUtility.GetRSBMessage("5013", "WDERROR");
        } else if (strStatus.equals("5014")) {
            strStatus = WDUtility.GetRSBMessage("5014", "WDERROR");
        } else if (strStatus.equals("5015")) {
            strStatus = WDUtility.GetRSBMessage("5015", "WDERROR");
        } else if (strStatus.equals("5016")) {
            strStatus = WDUtility.GetRSBMessage("5016", "WDERROR");
        } else if (strStatus.equals("5017")) {
            strStatus = WDUtility.GetRSBMessage("5017", "WDERROR");
        } else if (strStatus.equals("5018")) {
            strStatus = WDUtility.GetRSBMessage("5018", "WDERROR");
        } else if (strStatus.equals("5019")) {
            strStatus = WDUtility.GetRSBMessage("5019", "WDERROR");
        }
        return strStatus;
    }
}
