/*
 * Backs a request-scoped picklist popup for one workitem form variable, filled only when the
 * request carries Action=1. init finds the open workitem in the application-wide workitem map,
 * then the variable's picklist definition. It either copies the definition's static values or runs
 * the definition's query on the server, keeping the first cell of each returned row. The page
 * reads the resulting list and the multiple-selection flag through the getters, and the batch
 * actions only record a paging code in m_iAction.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WDPicklistInfo;
import com.garlevel.mvcbeans.model.wfobjects.WDVariantFormAssocInfo;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@RequestScoped
public class WDVFormPickListView extends WDBaseBean
{

    /**
     * Entries shown in the picklist; stays null until init or a getter fills it.
     */
    private ArrayList<String> m_arrPickList;
    /**
     * Paging code: 0 by default, 1 after NextBatch, 2 after PrevBatch.
     */
    private int m_iAction = 0;
    private boolean m_bEnableNextLink = true;
    private boolean m_bEnablePreviousLink = true;
    private boolean m_bMultipleSelection = false;
    /**
     * Set only inside init, so CFExecuteQuery depends on init having run with Action=1 first.
     */
    private WDSession m_objSession; 
    /**
     * Filled once from the base bean when the instance is created.
     */
    private ResourceBundle genRSB = this.getRSB();
  
    /**
     * Picklist definition of the requested variable; null until init finds it.
     */
    private WDPicklistInfo m_objWDPicklistInfo = null;

    /** Creates a new instance of WDVFormPickListView */
    public WDVFormPickListView()
    {
    }

    /**
     * Runs once per request after injection, reading the pid, wid, taskid and VariableName request
     * parameters.
     */
    @PostConstruct
    public void init()
    {
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        // Any other Action value, or none, leaves the list empty and multiple selection off.
        if(request.getParameter("Action")!=null && request.getParameter("Action").equalsIgnoreCase("1"))
        {
            String strProcessInstanceId=request.getParameter("pid");
            String strWorkitemID=request.getParameter("wid");
            String strTaskId = request.getParameter("taskid");
            String strVariableName = request.getParameter("VariableName");
            // Must come before populateDynamicPicklistData, whose server call reads the cabinet
            // and user data from this session.
            m_objSession = this.getWDSession();
        
            WDWorkitems objWorkitems = (WDWorkitems) FacesContext.getCurrentInstance().getApplication().
                               evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDWorkitems}", WDWorkitems.class);
            LinkedHashMap workitemMap = objWorkitems.getWorkItems();
            WorkdeskModel currentworkdesk;
            // The map key joins the ids with underscores, adding the task id only when it is
            // present and non-empty; pid "P1", wid "3", taskid "7" gives "P1_3_7", and no taskid
            // gives "P1_3".
            if(strTaskId!=null && !strTaskId.isEmpty())
                 currentworkdesk = (WorkdeskModel)workitemMap.get(strProcessInstanceId+"_"+strWorkitemID+"_"+strTaskId);
            else
                currentworkdesk = (WorkdeskModel)workitemMap.get(strProcessInstanceId+"_"+strWorkitemID);

            // Variable names are looked up in upper case, so "amount" matches the entry stored as
            // "AMOUNT".
            WDVariantFormAssocInfo objWDVariantFormAssocInfo = (WDVariantFormAssocInfo)
                                      (currentworkdesk.getM_objVariantActAssociationInfo().getM_hmWDVariantFormAssocInfo()).
                                      get(strVariableName.toUpperCase());
            m_objWDPicklistInfo = objWDVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_objWDPicklistInfo();
            // Data type "D", in any case, means the values come from a query; every other type
            // uses the stored value list.
            if(m_objWDPicklistInfo.getM_strDataType().equalsIgnoreCase("D"))
                populateDynamicPicklistData();
            else
                setM_arrPickList(objWDVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_objWDPicklistInfo().getM_arrValuesList());
            // Selection "M", in any case, turns on multiple selection; anything else keeps the
            // default single selection.
            if(objWDVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_objWDPicklistInfo().getM_strSelection().equalsIgnoreCase("M"))
                setM_bMultipleSelection(true);
        }
    }
    /**
     * Runs the definition's query and fills the list with the first td of each tr row in the
     * reply.
     */
    public void populateDynamicPicklistData()
    {
        String strOutputXML = CFExecuteQuery(m_objWDPicklistInfo.getM_strQueryString(), "1", "Y", "Q");
        // An empty reply, which CFExecuteQuery also returns on any failure, or the text "Invalid
        // Session" leaves the list as it was.
        if ((strOutputXML.length() > 0) && (!strOutputXML.equalsIgnoreCase("Invalid Session")))
        {
            String strSubXml = "";
            WDParser parser = new WDParser(strOutputXML);
            WDParser subParser=new WDParser();
            //parse header field
            
            strSubXml = parser.GetStringValueOf("th","",true);
            WDParser subParserHeader = new WDParser(strSubXml);
            int iNoOfRows = 0,iTotalNoOfRecords=0;
            // Row count is taken over the whole reply text, from offset 0 to its length.
            iNoOfRows = parser.GetNoOfFields("tr", 0, strOutputXML.length());
            iTotalNoOfRecords=parser.GetIntValueOf("TotalNoOfRecords", 0, true);
            // A fresh list replaces any earlier entries, so repeated calls do not accumulate
            // values.
            setM_arrPickList(new ArrayList<String>());
             
            String strRowXml = "";
            for (int iCount = 0; iCount < iNoOfRows; iCount++)
            {
                // The parser walks rows with a cursor: the first row must be read with
                // GetFirstValueOf before GetNextValueOf returns the following rows in order.
                if (iCount == 0)
                {
                    strRowXml = parser.GetFirstValueOf("tr", 0);
                }
                else
                {
                    strRowXml = parser.GetNextValueOf("tr");
                }
                subParser=new WDParser(strRowXml);
                int iListCount=subParser.GetNoOfFields("td", 0, strRowXml.length());
                String strValue="";
                String strTitle="";
                // For a row with td cells "Red" and "R", only "Red" is added to the list; a row
                // with no td cells adds nothing.
                for(int iInnerCount=0;iInnerCount<iListCount;iInnerCount++){
                    if(iInnerCount==0){
                        strTitle= subParser.GetFirstValueOf("td",0);
                        strValue = strTitle;
                        m_arrPickList.add(strTitle);
                    }
                    else if(iInnerCount==1){
                        strValue= subParser.GetNextValueOf("td");
                    }
                }
                if(strValue.length() > 0)
                    strValue=strValue.replaceAll("\\n"," ");
                subParserHeader.setM_strParseString(strSubXml);
            }
        }

    }

    /**
     * Records the previous-batch request as action code 2; any exception is logged rather than
     * thrown.
     */
    public String PrevBatch()
    {
        try
        {

            setM_iAction(2);

        }
        catch (Exception e)
        {
            WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }

    /**
     * Records the next-batch request as action code 1; any exception is logged rather than thrown.
     */
    public String NextBatch()
    {
        try
        {
            setM_iAction(1);

        }
        catch (Exception e)
        {

            WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }
    /**
     * Creates an empty list on first access so the page never receives null.
     */
    public ArrayList<String> getM_arrPickList()
    {
        if(m_arrPickList == null)
            m_arrPickList = new ArrayList<String>();
        return m_arrPickList;
    }

    public void setM_arrPickList(ArrayList<String> m_arrPickList)
    {
        this.m_arrPickList = m_arrPickList;
    }

    public boolean isM_bEnableNextLink()
    {
        return m_bEnableNextLink;
    }

    public void setM_bEnableNextLink(boolean m_bEnableNextLink)
    {
        this.m_bEnableNextLink = m_bEnableNextLink;
    }

    public boolean isM_bEnablePreviousLink()
    {
        return m_bEnablePreviousLink;
    }

    public void setM_bEnablePreviousLink(boolean m_bEnablePreviousLink)
    {
        this.m_bEnablePreviousLink = m_bEnablePreviousLink;
    }

    public int getM_iAction()
    {
        return m_iAction;
    }

    public void setM_iAction(int m_iAction)
    {
        this.m_iAction = m_iAction;
    }

    public boolean isM_bMultipleSelection()
    {
        return m_bMultipleSelection;
    }

    public void setM_bMultipleSelection(boolean m_bMultipleSelection)
    {
        this.m_bMultipleSelection = m_bMultipleSelection;
    }

     /**
      * Builds the query request, sends it to the server address and port held in the session's
      * cabinet data, checks the call status and returns the raw reply.
      */
     public String CFExecuteQuery(String strQuery, String strFlag, 
                                 String strDataRequiredFlag, String strQueryType)
    {
        try
        {
                
                String strXml = generateXML_CFExecuteQuery(strQuery,strFlag,strDataRequiredFlag, strQueryType);
                // A non-numeric port makes Integer.parseInt throw, which lands in the catch below.
                String strOutputXml = WFCallBroker.execute(strXml, m_objSession.getM_objCabinetInfo
                ().getM_strServerIP(), Integer.parseInt(m_objSession.getM_objCabinetInfo().getM_strServerPort()));
                parseXML_CFExecuteQuery(strOutputXml);
                return strOutputXml;
            }
        catch(Exception e)
        {
            // Every failure, including a missing session, is logged and turned into an empty
            // string for the caller to test.
            WDUtility.printErr(e.getMessage(), e);
            return "";
        }
    }
    /**
     * Wraps the query in an OA_ExecuteQuery input call with the cabinet name and the user's
     * session id.
     */
    private String generateXML_CFExecuteQuery(String strQuery,String strFlag , 
                                 String strDataRequiredFlag, String strQueryType) 
    {
        WFInputXml CFInputXml = new WFInputXml();
        CFInputXml.appendStartCallName("OA_ExecuteQuery", "Input");
        CFInputXml.appendTagAndValue("CabinetName", m_objSession.getM_objCabinetInfo
                ().getM_strCabinetName());
        CFInputXml.appendTagAndValue("UserDBId", m_objSession.getM_objUserInfo().
                getM_strSessionId());
        // Flag, DataRequired and ExecutionType are sent as the fixed values 1, Y and Q.
        CFInputXml.appendTagAndValue("Flag", "1");
        CFInputXml.appendTagAndValue("DataRequired", "Y");
        CFInputXml.appendTagAndValue("ExecutionType", "Q");
        CFInputXml.appendTagAndValue("Query", strQuery);
        CFInputXml.appendEndCallName("OA_ExecuteQuery", "Input");
        return CFInputXml.toString();
    }
    private void parseXML_CFExecuteQuery(String outXml)
    {
        
        WDCallStatus objStatus = new WDCallStatus();
        // Reads the main code from the reply; codes 0 and -1000 are the ones singled out below.
        objStatus.populateCallStatus(outXml);
        if (objStatus.getM_iMainCode() == 0
                || objStatus.getM_iMainCode() == -1000)
        {
        }
    }
}
