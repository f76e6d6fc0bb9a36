package com.garlevel.wfdesktop.components.workitemlist;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDProcessVariablesMapping;
import com.garlevel.wfdesktop.baseclasses.WDQueryInfo;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableMappingInfo;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIPanel;
import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable {

    private WDSession m_objWDSession;
    private WDQueueInfo m_objWDQueueInfo = new WDQueueInfo();
    private String m_strBatchSize = "";
    private String m_strSortOrder = "";
	private boolean m_bDescending = false;
	private LinkedHashMap<String, WDVariableMappingInfo> m_hmQVarMappings = new LinkedHashMap<String, WDVariableMappingInfo>();
	private transient UIPanel m_pnlGrid;
	private int m_iAction = 0;
	private boolean m_bEnableNextButton = true;
	private boolean m_bEnablePreviousButton = true;
	private boolean m_bSearchFlag = false;
	private String m_strFlag = "1";
	private String m_strProcessId = "";
	private String m_strSearchCriteria="0";
	private ArrayList m_arrQueryList = new ArrayList();
    private LinkedHashMap<String, WDProcessVariablesMapping> m_hmProcVarMappings = new LinkedHashMap<String, WDProcessVariablesMapping>();
    private WDQueryInfo m_objWDQueryInfo = new WDQueryInfo();
    private String m_strSelQueryIndex = "";
    private ArrayList m_arrProcessList = new ArrayList();
    private String m_strInstrumentListCallFlag = "";
    private String m_strInitLinkedWorkitem = "";
    private String m_strFlagToDecode = "";
    private String m_strCompInputWLMode = "PM";

    public String validateDate() {
        String strStatus = WDUtility.validateDate(getM_strSearchPrefix().trim(), m_objWDSession.getM_strDateFormat());

        if (strStatus.equalsIgnoreCase("success")) {
            strStatus = "success";
        } else if (strStatus.equals("5001")) {
            strStatus = WDUtility.GetRSBMessage("5001", "WDERROR");
        } else if (strStatus.equals("5002")) {
            strStatus = WDUtility.GetRSBMessage("5002", "WDERROR");
        } else if (strStatus.equals("5003")) {
            strStatus = WDUtility.GetRSBMessage("5003", "WDERROR");
        } else if (strStatus.equals("5004")) {
            strStatus = WDUtility.GetRSBMessage("5004", "WDERROR");
        } else if (strStatus.equals("5005")) {
            strStatus = WDUtility.GetRSBMessage("5005", "WDERROR");
        } else if (strStatus.equals("5006")) {
            strStatus = WDUtility.GetRSBMessage("5006", "WDERROR");
        } else if (strStatus.equals("5007")) {
            strStatus = WDUtility.GetRSBMessage("5007", "WDERROR");
        } else if (strStatus.equals("5008")) {
            strStatus = WDUtility.GetRSBMessage("5008", "WDERROR");
        } else if (strStatus.equals("5009")) {
            strStatus = WDUtility.GetRSBMessage("5009", "WDERROR");
        } else if (strStatus.equals("5010")) {
            strStatus = WDUtility.GetRSBMessage("5010", "WDERROR");
        } else if (strStatus.equals("5011")) {
            strStatus = WDUtility.GetRSBMessage("5011", "WDERROR");
        } else if (strStatus.equals("5012")) {
            strStatus = WDUtility.GetRSBMessage("5012", "WDERROR");
        }
        return strStatus;
    }

    public boolean checkIfNotValidDate() {
        return true;
    }

    public boolean checkIfNotBoolean() {
        try {
            Boolean.parseBoolean(getM_strSearchPrefix());
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean checkIFNotFloat() {
        try {
            Float.parseFloat(getM_strSearchPrefix());
        } catch (NumberFormatException nfe) {

            return false;
        }
        return true;
    }

    public boolean checkIFNotNumeric() {
        try {
            Integer.parseInt(getM_strSearchPrefix());
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public boolean checkIfContainsLessNGreaterThanCh() {
        if (getM_strSearchPrefix().indexOf(">") != -1 || getM_strSearchPrefix().indexOf("<") != -1) {
            return false;
        }
        return true;
    }

    public boolean checkIFNotLong() {
        try {
            Long.parseLong(getM_strSearchPrefix());
        } catch (Exception ex) {
            return false;
        }
        return true;
    }
    
    public String createFilterString(Element rootNode, String strOperator, String strSearchPrefix, String strOrigSearchPrefix) throws Exception {
        Element Filter = new Element("Filter");
        Element PID = new Element("ProcessDefinitionID");
        PID.appendChild(rootNode.getFirstChildElement("ProcessDefinationId").getValue());
        setM_strProcessId(rootNode.getFirstChildElement("ProcessDefinationId").getValue());
        Filter.appendChild(PID);

        // for type =8
        Element temp = null;

        Element QueryList = new Element("QueryList");
        Element AdvanceSearch = new Element("AdvanceSearch");
        AdvanceSearch.appendChild("N");
        QueryList.appendChild(AdvanceSearch);
        Element QueryInfo = new Element("QueryInfo");
        Element varName = new Element("VarName");
        varName.appendChild(rootNode.getFirstChildElement("Name").getValue());
        QueryInfo.appendChild(varName);
        Element varType = new Element("VarType");
        varType.appendChild(rootNode.getFirstChildElement("Type").getValue());
        QueryInfo.appendChild(varType);

        Element length = new Element("Length");
        length.appendChild("1024");
        QueryInfo.appendChild(length);

        Element operator = new Element("Operator");
        String strVarType = rootNode.getFirstChildElement("Type").getValue();
        // with time zone enabled, a type 8 value is searched over the whole day
        if ("8".equals(strVarType) && m_objWDSession.isM_bEnableTimeZone()) {
            operator.appendChild(String.valueOf(6));
        } else {
            operator.appendChild(strOperator);
        }
        QueryInfo.appendChild(operator);

        Element varValue = new Element("VarValue");
        if ("8".equals(strVarType) && m_objWDSession.isM_bEnableTimeZone()) {
            String strData = strOrigSearchPrefix;
            if (strData.indexOf(" ") > -1) {
                strData = strData.substring(0, strData.indexOf(" "));
            }
            varValue.appendChild(WDUtility.dateLocaltoDb(strData + " 00:00:00", m_objWDSession.getM_strDateFormat(), "/"));
        } else {
            varValue.appendChild(strSearchPrefix);
        }
        QueryInfo.appendChild(varValue);

        Element joinCond = new Element("JoinCondition");
        joinCond.appendChild("And");
        QueryInfo.appendChild(joinCond);
        QueryList.appendChild(QueryInfo);

        if ("8".equals(strVarType) && m_objWDSession.isM_bEnableTimeZone()) {
            QueryInfo = new Element("QueryInfo");

            varName = new Element("VarName");
            varName.appendChild(rootNode.getFirstChildElement("Name").getValue());
            QueryInfo.appendChild(varName);

            varType = new Element("VarType");
            varType.appendChild(rootNode.getFirstChildElement("Type").getValue());
            QueryInfo.appendChild(varType);

            length = new Element("Length");
            length.appendChild("1024");
            QueryInfo.appendChild(length);

            operator = new Element("Operator");
            operator.appendChild(String.valueOf(2));
            QueryInfo.appendChild(operator);

            varValue = new Element("VarValue");
            String strData = strOrigSearchPrefix;
            if (strData.indexOf(" ") > -1) {
                strData = strData.substring(0, strData.indexOf(" "));
            }
            varValue.appendChild(WDUtility.dateLocaltoDb(strData + " 23:59:59", m_objWDSession.getM_strDateFormat(), "/"));
            QueryInfo.appendChild(varValue);

            joinCond = new Element("JoinCondition");
            joinCond.appendChild("And");
            QueryInfo.appendChild(joinCond);

            QueryList.appendChild(QueryInfo);
            temp = new Element("TimeRequired"); // for type =8
            temp.appendChild("Y"); // for type =8
            QueryList.appendChild(temp); // for type =8
        }

        Filter.appendChild(QueryList);

        return Filter.toXML();
    }   

    public void setSelectedValue() {
        setM_strSearchCriteria(m_strSearchCriteria);
    } 
    
    /**
     * @return the m_objWDQueryInfo
     */
    public WDQueryInfo getM_objWDQueryInfo() {
        return m_objWDQueryInfo;
    }

    /**
     * @param m_objWDQueryInfo the m_objWDQueryInfo to set
     */
    public void setM_objWDQueryInfo(WDQueryInfo m_objWDQueryInfo) {
        this.m_objWDQueryInfo = m_objWDQueryInfo;
    }
    
    public void FetchWIFromQueryList() {
        try {
            clearValues();
            WDQueryInfo objQueryInfo = new WDQueryInfo();
            objQueryInfo = (WDQueryInfo) m_arrQueryList.get(Integer.parseInt(m_strSelQueryIndex));
            String strDataXml = objQueryInfo.getM_strQueryText();
            String strFilter = "";
            if (strDataXml.equalsIgnoreCase("")) {
                return;
            }
            
            if (objQueryInfo.getM_strObjectType().equalsIgnoreCase("Q")) {
                strFilter = getFilterStringForAdvancedSearch(strDataXml);
                setM_strFilterString(strFilter);

                if (m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("")) {
                   setM_bSearchFlag(true);
                   setM_strFlag("3");
                } else {
                    setM_bSearchFlag(true);
                    setM_strFlag("1");
                }
            } else if (objQueryInfo.getM_strObjectType().equalsIgnoreCase("A")) {
                strFilter = getFilterStringForFilter(strDataXml);
                setM_strFilterString(strFilter);
                setM_bSearchFlag(false);
                setM_strFlag("2");
            }
            
            m_iAction = 0;
            if (m_bSearchFlag && m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("")) {
                m_strFlagToDecode = "";
                SearchWorkitemList();
            } else {
                m_strFlagToDecode = "";
                FetchWorkitemList();
            }
        } catch (Exception ex) {
        }
    }
    
    public String getFilterStringForAdvancedSearch(String strDataXml) throws Exception {
        WFInputXml wfInputXml = new WFInputXml();
        WDParser parser = new WDParser(strDataXml);
        String strQueueId = parser.GetValueOf("QueueID");
        String strQueueName = parser.GetValueOf("QueueName");
        String strProcId = parser.GetValueOf("ProcessDefinitionID");

        setM_strProcessDefId(strProcId);

        if (strQueueId.equalsIgnoreCase("")) {
            wfInputXml.appendTagStart("Filter");
        }

        if (strDataXml.indexOf("ProcessVariantId") > 0) {
            String[] arr = strDataXml.split("ProcessInstanceName");
            if (arr.length > 1) {
                StringBuilder sb = new StringBuilder();
                sb.append(arr[0]);
                sb.append("ProcessInstanceName");
                sb.append(">*");
                sb.append(arr[1].substring(1, arr[1].length() - 2));
                sb.append("*</");
                sb.append("ProcessInstanceName");
                sb.append(arr[2]);
                strDataXml = sb.toString();
            }
        }

        wfInputXml.appendXML(strDataXml);

        if (strQueueId.equalsIgnoreCase("")) {
            wfInputXml.appendTagEnd("Filter");
        }
        m_objWDQueueInfo.setM_strQueueId(strQueueId);
        m_objWDQueueInfo.setM_strQueueName(strQueueName);

        return wfInputXml.toString();
    }

    public String getFilterStringForFilter(String strDataXml) throws Exception {
        WDParser parser = new WDParser(strDataXml);
        String strQueueId = parser.GetValueOf("QueueId");
        String strQueueName = parser.GetValueOf("QueueName");
        String strActivityName = parser.GetValueOf("ActivityName");
        String strActivityId = parser.GetValueOf("ActivityId");
        String strProcName = parser.GetValueOf("ProcessName");
        String strProcessDefId = parser.GetValueOf("ProcessDefId");
        String filterQuery = parser.GetValueOf("FilterQuery");
        String strFilterString = generateFilterXml(strQueueId, strQueueName, strActivityName, strActivityId, strProcName, strProcessDefId, filterQuery);
        return (strFilterString);
    }

    public String generateFilterXml(String strQueueId, String strQueueName, String strActivityName, String strActivityId, String strProcName, String strDefId, String filterQuery) {
        StringBuilder strFilterString = new StringBuilder("");
        WFInputXml wfinputXml = new WFInputXml();

        // single quotes are doubled so the values stay inside their string literals
        if (!strProcName.equalsIgnoreCase("")) {
            strFilterString.append(" PROCESSNAME='" + strProcName.replace("'", "''") + "' and");
        }

        if (!strActivityId.equalsIgnoreCase("")) {
            strFilterString.append(" ACTIVITYID='" + strActivityId.replace("'", "''") + "' and");
        }

        if (filterQuery.equalsIgnoreCase("") && strFilterString.lastIndexOf("and") != -1) {
            strFilterString = new StringBuilder(strFilterString.substring(0, strFilterString.lastIndexOf("and") - 1));
        }

        if (filterQuery != null && filterQuery.length() > 0) {
            strFilterString.append(" " + filterQuery);
        }
        
        if (strQueueId.equalsIgnoreCase("0")) {     
            if (!strFilterString.toString().equals("")) {
                strFilterString.append(" and ");
            }
            strFilterString.append("Q_UserId=" + m_objWDSession.getM_objUserInfo().getM_strUserIndex());
            
            if (!filterQuery.trim().equalsIgnoreCase("")) {
                strFilterString.append(" and " + filterQuery);
            }
        }
        
        wfinputXml.appendTagAndValue("FilterString", strFilterString.toString());
        m_objWDQueueInfo.setM_strQueueId(strQueueId);
        return wfinputXml.toString();
    } 

    /**
     * @return the m_strSelQueryIndex
     */
    public String getM_strSelQueryIndex() {
        return m_strSelQueryIndex;
    }

    /**
     * @param m_strSelQueryIndex the m_strSelQueryIndex to set
     */
    public void setM_strSelQueryIndex(String m_strSelQueryIndex) {
        this.m_strSelQueryIndex = m_strSelQueryIndex;
    }

    /**
     * @return the m_arrProcessList
     */
    public ArrayList getM_arrProcessList() {
        return m_arrProcessList;
    }

    /**
     * @param m_arrProcessList the m_arrProcessList to set
     */
    public void setM_arrProcessList(ArrayList m_arrProcessList) {
        this.m_arrProcessList = m_arrProcessList;
    }

    /**
     * @return the m_strInitLinkedWorkitem
     */
    public String getM_strInitLinkedWorkitem() {
    	try {
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            this.m_strCompInputWLMode = "WD";

            if(request.getParameter("SortOrder") != null)
            	m_strSortOrder = request.getParameter("SortOrder");
            else
            	this.setM_strSortOrder("A");
            
            if(request.getParameter("InstrumentListCallFlag") != null)
            	setM_strInstrumentListCallFlag(request.getParameter("InstrumentListCallFlag"));
            if(request.getParameter("pid") != null)
            	setM_strProcessId(request.getParameter("pid"));
            if(request.getParameter("OpenFrom") != null && request.getParameter("OpenFrom").equalsIgnoreCase("Search")) {
                setM_strLinkedTitle(WDUtility.GetRSBMessage("OP_WI_SEARCH", "WDGEN"));
                setM_strOperation("A");
                setM_strFlag("3");
                setM_bSearchFlag(true);
            } else {
	            setM_strLinkedTitle(WDUtility.GetRSBMessage("OP_WI_LINKEDWI", "WDGEN"));
	            setM_strOperation("D");
            }
            if(request.getParameter("wid") != null)
            	setM_strWorkitemId(request.getParameter("wid"));
            if(request.getParameter("OrderBy") != null)
            	setM_strOrderBy(request.getParameter("OrderBy"));
            else
            	setM_strOrderBy("2");
            if(request.getParameter("fs") != null) {
            	if (!request.getParameter("fs").equalsIgnoreCase("")) {
            		setM_strFilterString(request.getParameter("fs"));
            	}
            }
            
            if(request.getParameter("QueueId") != null && !request.getParameter("QueueId").equalsIgnoreCase("")) {
            	m_objWDQueueInfo.setM_strQueueId(request.getParameter("QueueId"));
            } else {
                m_objWDQueueInfo.setM_strQueueId("");
            }
            if(request.getParameter("processId") != null) {
            	if (!request.getParameter("processId").equalsIgnoreCase("")) {
            		setM_strProcessDefId(request.getParameter("processId"));
            	}
            }

            m_strBatchSize = "";
            if (m_strFlag.equalsIgnoreCase("3")) {
                m_strFlagToDecode = "1";
                if (!"".equals(m_objWDQueueInfo.getM_strQueueId())) {
                    m_strInstrumentListCallFlag = "LWI";
                    FetchWorkitemList();
                } else {
                    SearchWorkitemList();
                }
            } else {
                FetchLinkedWorkitems();
            }
            
    	} catch (Exception ex) {}
    	return m_strInitLinkedWorkitem;
    }

    public void FetchLinkedWorkitems() {
        try {
        	m_hmProcVarMappings.clear();
        	m_hmQVarMappings.clear();
            setM_bDataAvailable(false);
            String strInXML = generateXML_GetLinkedWorkitem();
            String strOutXML = WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            WDCallStatus objStatus = new WDCallStatus();
            objStatus.populateCallStatus(strOutXML);
            if (objStatus.getM_iMainCode() == 0) {
                Builder build = new Builder();
                Document doc = build.build(new StringReader(strOutXML));
                Element rootNode = doc.getRootElement();
                parseXML_FetchWorkItemList(rootNode);
                setM_bError(false);
                setM_strErrorMsg("");
                m_hmQVarMappings = new LinkedHashMap<String, WDVariableMappingInfo>();
                m_hmProcVarMappings = new LinkedHashMap<String, WDProcessVariablesMapping>();
                PrepareHeaderList();
                SetWorkitemTable("frmlinkedworkitemlist:pnlResult");
            } else if (objStatus.getM_iMainCode() == 18) {                           //  error no workitems
                UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
                HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmlinkedworkitemlist:pnlResult");
                if (htmlGrid != null) {
                    htmlGrid.getChildren().clear();
                } else {
                    htmlGrid = new HtmlPanelGrid();
                }
                m_pnlGrid = htmlGrid;
                setM_bError(true);
                setM_strErrorMsg(WDUtility.GetRSBMessage("TEXT_NO_WI", "WDGEN"));
                setM_bShowInformativeMsg(true);
                m_bEnableNextButton = false;
                m_bEnablePreviousButton = false;
            } else {
                UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
                HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent("frmlinkedworkitemlist:pnlResult");
                if (htmlGrid != null) {
                    htmlGrid.getChildren().clear();
                } else {
                    htmlGrid = new HtmlPanelGrid();
                }
                m_pnlGrid = htmlGrid;
                setM_bError(true);
                setM_strErrorMsg(objStatus.getM_strSubject());
                setM_bShowInformativeMsg(false);
                m_bEnableNextButton = false;
                m_bEnablePreviousButton = false;
            }
        } catch (WFException e) {
        } catch (Exception ex) {}
    }

    public String generateXML_GetLinkedWorkitem() {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetLinkedWorkitems", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("ProcessInstanceID", m_strProcessId);
        wfInputXml.appendTagStart("BatchInfo");
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", getM_strBatchSize());
        wfInputXml.appendTagAndValue("OrderBy", getM_strOrderBy());
        if (m_iAction == 1) // next batch
        {
        	m_bDescending = false;
            wfInputXml.appendTagAndValue("SortOrder", m_strSortOrder);
            wfInputXml.appendTagAndValue("LastValue", getM_strLastValue());
            wfInputXml.appendTagAndValue("LastProcessInstance", getM_strLastProcessInstanceId());
            wfInputXml.appendTagAndValue("LastWorkItem", getM_strLastWIId());
        } else if (m_iAction == 2) // previous batch
        {
        	m_bDescending = true;
            if(m_strSortOrder.equalsIgnoreCase("A"))
            	wfInputXml.appendTagAndValue("SortOrder", "D");
            else
            	wfInputXml.appendTagAndValue("SortOrder", "A");
            wfInputXml.appendTagAndValue("LastValue", getM_strFirstValue());
            wfInputXml.appendTagAndValue("LastProcessInstance", getM_strFirstProcessInstanceId());
            wfInputXml.appendTagAndValue("LastWorkItem", getM_strFirstWIId());
        } else // first_time call
        {
        	m_bDescending = false;
            wfInputXml.appendTagAndValue("SortOrder", m_strSortOrder);
            wfInputXml.appendTagAndValue("LastValue", "");
            wfInputXml.appendTagAndValue("LastProcessInstance", "");
            wfInputXml.appendTagAndValue("LastWorkItem", "");
        }
        wfInputXml.appendTagEnd("BatchInfo");
        wfInputXml.appendEndCallName("WFGetLinkedWorkitems", "Input");
        return wfInputXml.toString();
    }

}
