package com.garlevel.wfdesktop.components.auditlog;

import com.garlevel.wfdesktop.session.WDSession;
import java.io.Serializable;
import java.util.ArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * View-scoped JSF bean behind the audit log component. It implements Serializable because
 * view-scoped beans may be serialized with the view state, so every field it holds must be
 * serializable as well.
 */
@ManagedBean
@ViewScoped
public class WDAuditLog implements Serializable {
private WDSession m_objWDSession;
    private String m_strErrorMsg="";
    private boolean m_bError=false;
    private boolean m_bNoRecord=false;
    private String m_strSelectedTab="";
    private String m_strInit="";
    private ArrayList m_arrOperations;
    private String m_strSelectedName="";
    /**
     * Starts as "0" rather than "", so the selected index is a numeric string before any selection
     * is made.
     */
    private String m_strSelectedIndex="0";
    
    /**
     * Day, month and year option lists for the upper ("To") date bound. They are null until
     * filled.
     */
    private ArrayList m_ToListDay;
    private ArrayList m_TolistYear;
    private ArrayList m_TolistMonth;
    /**
     * Day, month and year option lists for the lower ("From") date bound. They are null until
     * filled.
     */
    private ArrayList m_FromListDay;
    private ArrayList m_FromlistYear;
    private ArrayList m_FromlistMonth;
    private String m_strToDay="";
    private String m_strToYear="";
    private String m_strToMonth="";
    private String m_strFromDay="";
    private String m_strFromYear="";
    private String m_strFromMonth="";
    /**
     * Paging action code. It is reset to 0 whenever an "Action=1" request arrives.
     */
    private int m_iAction=0;
    /**
     * Sort direction flag. False means ascending, and an "Action=1" request resets it to false.
     */
    private boolean m_bDescending=false;
    /**
     * The last and first index and value pairs mark the edges of the currently fetched page. All
     * four are cleared on "Action=1".
     */
    private String m_strLastIndex="";
    private String m_strLastValue="";
    private String m_strFirstIndex="";
    private String m_strFirstValue="";
    private ArrayList m_arrHistory;
    /**
     * Both paging buttons start enabled.
     */
    private boolean m_bEnableNextBut=true;
    private boolean m_bEnablePrevBut=true;
    /**
     * The table starts hidden.
     */
    private boolean m_bRenderTable=false;
    /**
     * True by default, so the first fetch is treated as a forward fetch.
     */
    private boolean m_bNextFetchAction=true;
    private boolean m_bLargeNoOfRecords=false;
    private ArrayList m_arrTotalHistory;
    /**
     * The m_strSave* fields hold a separate copy of the cursor, the selection and the date bounds,
     * apart from the live fields. Nothing in getM_strInit resets them.
     */
    private String m_strSaveLastIndex="";
    private String m_strSaveLastValue="";
    private String m_strSaveSelectedIndex="";
    private String m_strSaveSelectedOperation="";
    private String m_strSaveToDate="";
    private String m_strSaveToMonth="";
    private String m_strSaveToYear="";
    /**
     * Unlike the other date parts, this field has no "Save" prefix in its name, yet it is exposed
     * next to the saved month and year.
     */
    private String m_strFromDate="";
    private String m_strSaveFromMonth="";
    private String m_strSaveFromYear="";
    private String m_strSaveFromDate="";
    private String m_strSaveSelectedName="";
    private String m_strShowQueueTabFlag="";
    private String m_strShowProcessTabFlag="";
    private String m_strShowUserTabFlag="";
    private String m_strShowCabinetTabFlag="";
	private String m_strShowRMSTabFlag="";
    private String m_strShowSaveLogsFlag="";
    private String m_strComp_ins_id="";
    private String m_strWidth="";
    private String m_strHeight="";
    
    /**
     * Starts as "0" rather than "".
     */
    private String m_strGroupId="0";

    /**
     * Defaults to a single entry "-1" rather than null or an empty array, so the selection has one
     * element before the user picks anything.
     */
    private String[] m_arrOperationSelected= new String[]{"-1"};
    /**
     * Default single-select action id used until the view sets another value.
     */
    private String m_strSingleSelectActionId="#0#";

    public String getM_strSingleSelectActionId() {
        return m_strSingleSelectActionId;
    }

    public void setM_strSingleSelectActionId(String m_strSingleSelectActionId) {
        this.m_strSingleSelectActionId = m_strSingleSelectActionId;
    }

    public String[] getM_arrOperationSelected() {
        return m_arrOperationSelected;
    }

    public void setM_arrOperationSelected(String[] m_arrOperationSelected) {
        this.m_arrOperationSelected = m_arrOperationSelected;
    }

    /**
     * Requires a current FacesContext. The session bean is looked up through the EL name
     * "wDSession" once, at construction, and kept for the life of the view.
     */
    public WDAuditLog()
    {
        m_objWDSession=(WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}",WDSession.class);
    }

    public ArrayList getM_arrHistory() {
        return m_arrHistory;
    }

    public void setM_arrHistory(ArrayList m_arrHistory) {
        this.m_arrHistory = m_arrHistory;
    }

    public boolean isM_bEnableNextBut() {
        return m_bEnableNextBut;
    }

    public void setM_bEnableNextBut(boolean m_bEnableNextBut) {
        this.m_bEnableNextBut = m_bEnableNextBut;
    }

    public boolean isM_bEnablePrevBut() {
        return m_bEnablePrevBut;
    }

    public void setM_bEnablePrevBut(boolean m_bEnablePrevBut) {
        this.m_bEnablePrevBut = m_bEnablePrevBut;
    }

    public boolean isM_bRenderTable() {
        return m_bRenderTable;
    }

    public void setM_bRenderTable(boolean m_bRenderTable) {
        this.m_bRenderTable = m_bRenderTable;
    }

    public boolean isM_bNextFetchAction() {
        return m_bNextFetchAction;
    }

    public void setM_bNextFetchAction(boolean m_bNextFetchAction) {
        this.m_bNextFetchAction = m_bNextFetchAction;
    }

    public boolean isM_bLargeNoOfRecords() {
        return m_bLargeNoOfRecords;
    }

    public void setM_bLargeNoOfRecords(boolean m_bLargeNoOfRecords) {
        this.m_bLargeNoOfRecords = m_bLargeNoOfRecords;
    }

    public ArrayList getM_arrTotalHistory() {
        return m_arrTotalHistory;
    }

    public void setM_arrTotalHistory(ArrayList m_arrTotalHistory) {
        this.m_arrTotalHistory = m_arrTotalHistory;
    }

    public String getM_strSaveLastIndex() {
        return m_strSaveLastIndex;
    }

    public void setM_strSaveLastIndex(String m_strSaveLastIndex) {
        this.m_strSaveLastIndex = m_strSaveLastIndex;
    }

    public String getM_strSaveLastValue() {
        return m_strSaveLastValue;
    }

    public void setM_strSaveLastValue(String m_strSaveLastValue) {
        this.m_strSaveLastValue = m_strSaveLastValue;
    }

    public String getM_strSaveSelectedIndex() {
        return m_strSaveSelectedIndex;
    }

    public void setM_strSaveSelectedIndex(String m_strSaveSelectedIndex) {
        this.m_strSaveSelectedIndex = m_strSaveSelectedIndex;
    }

    public String getM_strSaveSelectedOperation() {
        return m_strSaveSelectedOperation;
    }

    public void setM_strSaveSelectedOperation(String m_strSaveSelectedOperation) {
        this.m_strSaveSelectedOperation = m_strSaveSelectedOperation;
    }

    public String getM_strSaveToDate() {
        return m_strSaveToDate;
    }

    public void setM_strSaveToDate(String m_strSaveToDate) {
        this.m_strSaveToDate = m_strSaveToDate;
    }

    public String getM_strSaveToMonth() {
        return m_strSaveToMonth;
    }

    public void setM_strSaveToMonth(String m_strSaveToMonth) {
        this.m_strSaveToMonth = m_strSaveToMonth;
    }

    public String getM_strSaveToYear() {
        return m_strSaveToYear;
    }

    public void setM_strSaveToYear(String m_strSaveToYear) {
        this.m_strSaveToYear = m_strSaveToYear;
    }

    public String getM_strFromDate() {
        return m_strFromDate;
    }

    public void setM_strFromDate(String m_strFromDate) {
        this.m_strFromDate = m_strFromDate;
    }

    public String getM_strSaveFromMonth() {
        return m_strSaveFromMonth;
    }

    public void setM_strSaveFromMonth(String m_strSaveFromMonth) {
        this.m_strSaveFromMonth = m_strSaveFromMonth;
    }

    public String getM_strSaveFromYear() {
        return m_strSaveFromYear;
    }

    public void setM_strSaveFromYear(String m_strSaveFromYear) {
        this.m_strSaveFromYear = m_strSaveFromYear;
    }

    public String getM_strSaveFromDate() {
        return m_strSaveFromDate;
    }

    public void setM_strSaveFromDate(String m_strSaveFromDate) {
        this.m_strSaveFromDate = m_strSaveFromDate;
    }

    public String getM_strSaveSelectedName() {
        return m_strSaveSelectedName;
    }

    public void setM_strSaveSelectedName(String m_strSaveSelectedName) {
        this.m_strSaveSelectedName = m_strSaveSelectedName;
    }
    public String getM_strShowQueueTabFlag() {
        return m_strShowQueueTabFlag;
    }

    public void setM_strShowQueueTabFlag(String m_strShowQueueTabFlag) {
        this.m_strShowQueueTabFlag = m_strShowQueueTabFlag;
    }

    public String getM_strShowProcessTabFlag() {
        return m_strShowProcessTabFlag;
    }

    public void setM_strShowProcessTabFlag(String m_strShowProcessTabFlag) {
        this.m_strShowProcessTabFlag = m_strShowProcessTabFlag;
    }

    public String getM_strShowUserTabFlag() {
        return m_strShowUserTabFlag;
    }

    public void setM_strShowUserTabFlag(String m_strShowUserTabFlag) {
        this.m_strShowUserTabFlag = m_strShowUserTabFlag;
    }

    public String getM_strShowCabinetTabFlag() {
        return m_strShowCabinetTabFlag;
    }

    public void setM_strShowCabinetTabFlag(String m_strShowCabinetTabFlag) {
        this.m_strShowCabinetTabFlag = m_strShowCabinetTabFlag;
    }

    public String getM_strShowSaveLogsFlag() {
        return m_strShowSaveLogsFlag;
    }

    public void setM_strShowSaveLogsFlag(String m_strShowSaveLogsFlag) {
        this.m_strShowSaveLogsFlag = m_strShowSaveLogsFlag;
    }

    public String getM_strComp_ins_id() {
        return m_strComp_ins_id;
    }

    public void setM_strComp_ins_id(String m_strComp_ins_id) {
        this.m_strComp_ins_id = m_strComp_ins_id;
    }

    /**
     * @return the m_strWidth
     */
    public String getM_strWidth() {
        return m_strWidth;
    }

    /**
     * @param m_strWidth the m_strWidth to set
     */
    public void setM_strWidth(String m_strWidth) {
        this.m_strWidth = m_strWidth;
    }

    /**
     * @return the m_strHeight
     */
    public String getM_strHeight() {
        return m_strHeight;
    }

    /**
     * @param m_strHeight the m_strHeight to set
     */
    public void setM_strHeight(String m_strHeight) {
        this.m_strHeight = m_strHeight;
    }

    /**
     * @return the m_strGroupId
     */
    public String getM_strGroupId() {
        return m_strGroupId;
    }

    /**
     * @param m_strGroupId the m_strGroupId to set
     */
    public void setM_strGroupId(String m_strGroupId) {
        this.m_strGroupId = m_strGroupId;
    }

	public String getM_strShowRMSTabFlag() {
		return m_strShowRMSTabFlag;
	}

	public void setM_strShowRMSTabFlag(String m_strShowRMSTabFlag) {
		this.m_strShowRMSTabFlag = m_strShowRMSTabFlag;
	}

	/**
	 * One audit log row, a date-time string and a description string, both "" until set. It is
	 * static so that rows can be built and serialized without an enclosing WDAuditLog instance.
	 */
	public static class WDAuditLogBase implements Serializable {

        private String m_strDateTime="";
        private String m_strDescription="";
        public WDAuditLogBase()
        {
            m_strDateTime="";
            m_strDescription="";
        }

        public String getM_strDateTime() {
            return m_strDateTime;
        }

        public void setM_strDateTime(String m_strDateTime) {
            this.m_strDateTime = m_strDateTime;
        }

        public String getM_strDescription() {
            return m_strDescription;
        }

        public void setM_strDescription(String m_strDescription) {
            this.m_strDescription = m_strDescription;
        }

    }

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
    }

    public String getM_strErrorMsg() {
        return m_strErrorMsg;
    }

    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }

    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    public String getM_strSelectedTab() {
        return m_strSelectedTab;
    }

    public void setM_strSelectedTab(String m_strSelectedTab) {
        this.m_strSelectedTab = m_strSelectedTab;
    }



    /**
     * Page rendering reads this getter, and it also works as the bean's initialiser. Every read
     * clears the error and no-record flags and the error message. Only a request whose "Action"
     * parameter equals "1" (case-insensitive) resets paging and reloads the tab flags. Any other
     * value, or no value, leaves the rest of the state as it was.
     */
    public String getM_strInit() {
        try
        {
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if(request!=null)
            {
                m_bError=false;
                m_bNoRecord=false;
                m_strErrorMsg="";
                // A missing or empty "Action" parameter skips all setup. Tab flags, sizes and the
                // selected tab then keep their values from earlier requests in the same view.
                if(request.getParameter("Action")!=null && !request.getParameter("Action").equalsIgnoreCase(""))
                {
                    if(request.getParameter("Action").equalsIgnoreCase("1"))
                    {
                        // Clears the paging cursor, the first and last index and value, and sets
                        // the order back to ascending. An "Action=1" request therefore always
                        // starts paging from the beginning.
                        m_iAction=0;
                        m_bDescending=false;
                        m_strLastIndex="";
                        m_strLastValue="";
                        m_strFirstIndex="";
                        m_strFirstValue="";

                        // Each flag and size is overwritten only when its parameter is present and
                        // non-empty. An empty parameter never blanks a value stored earlier. Each
                        // flag starts as "" and so counts as not "Y" until it is set.
                        if(request.getParameter("ShowQueueTabFlag")!=null && !request.getParameter("ShowQueueTabFlag").equals(""))
                        {
                          setM_strShowQueueTabFlag(request.getParameter("ShowQueueTabFlag"));
                        }
                        if(request.getParameter("ShowProcessTabFlag")!=null && !request.getParameter("ShowProcessTabFlag").equals(""))
                        {
                          setM_strShowProcessTabFlag(request.getParameter("ShowProcessTabFlag"));
                        }
                        if(request.getParameter("ShowUserTabFlag")!=null && !request.getParameter("ShowUserTabFlag").equals(""))
                        {
                          setM_strShowUserTabFlag(request.getParameter("ShowUserTabFlag"));
                        }
                        if(request.getParameter("ShowCabinetTabFlag")!=null && !request.getParameter("ShowCabinetTabFlag").equals(""))
                        {
                          setM_strShowCabinetTabFlag(request.getParameter("ShowCabinetTabFlag"));
                        }
						if(request.getParameter("ShowRMSTabFlag")!=null && !request.getParameter("ShowRMSTabFlag").equals(""))
                        {
                            setM_strShowRMSTabFlag(request.getParameter("ShowRMSTabFlag"));
                        }
                        if(request.getParameter("ShowSaveLogsFlag")!=null && !request.getParameter("ShowSaveLogsFlag").equals(""))
                        {
                          setM_strShowSaveLogsFlag(request.getParameter("ShowSaveLogsFlag"));
                        }
                        if(request.getParameter("Comp_ins_id")!=null && !request.getParameter("Comp_ins_id").equals(""))
                        {
                          setM_strComp_ins_id(request.getParameter("Comp_ins_id"));
                        }
                        // Height and width come from the request unchanged, as strings. The code
                        // does not check or convert them to numbers.
                        if(request.getParameter("Comp_height") != null && !request.getParameter("Comp_height").equalsIgnoreCase(""))
                        {
                            setM_strHeight(request.getParameter("Comp_height"));
                        }
                        if(request.getParameter("Comp_width") != null && !request.getParameter("Comp_width").equalsIgnoreCase(""))
                        {
                            setM_strWidth(request.getParameter("Comp_width"));
                        }

                        // Picks the first enabled tab in a fixed order: queue, process, user,
                        // cabinet, then rights management. If several flags are "Y", the earlier
                        // one wins. If none is "Y", m_strSelectedTab keeps its previous value,
                        // which is "" on first load.
                        if(m_strShowQueueTabFlag.equalsIgnoreCase("Y"))
                        {
                            m_strSelectedTab="queuesTab";
                        }
                        else if(m_strShowProcessTabFlag.equalsIgnoreCase("Y"))
                        {
                            m_strSelectedTab="processesTab";
                        }
                        else if(m_strShowUserTabFlag.equalsIgnoreCase("Y"))
                        {
                            m_strSelectedTab="userTab";
                        }
                        else if(m_strShowCabinetTabFlag.equalsIgnoreCase("Y"))
                        {
                            m_strSelectedTab="cabinetTab";
                        }
						else if(m_strShowRMSTabFlag.equalsIgnoreCase("Y"))
                        {
                            m_strSelectedTab="rightsMgmtTab";
                        }
                         // Runs only after m_strSelectedTab has been decided, so both calls see
                         // the tab chosen for this request.
                         SetOperationsOfTab();
                         setDateTimeCombo();
                    }
                }
            }
           

        }
        catch (Exception e) {
            m_bError=false;
            m_strErrorMsg="";
        }
        // Returns m_strInit, which starts as "" and has no setter in this class.
        return m_strInit;
    }

    public String refreshAuditLog()
    {
        
        return "";
    }

}
