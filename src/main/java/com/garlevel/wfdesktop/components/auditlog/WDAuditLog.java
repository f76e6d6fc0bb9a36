/*
 * Backs an audit log page in a JSF view. The user picks a tab (queues, processes, users, cabinet
 * or rights management), one or more operations and a date range, and the bean asks the workflow
 * server for matching history through a WFGetHistory XML call, showing one batch at a time.
 * getM_strInit or a render...Tab method resets state and fills the operation and date lists.
 * Generate validates the form and calls WFGetHistory, which builds the request, sends it through
 * WFCallBroker and turns each reply row into a WDAuditLogBase whose text comes from
 * getActionDescription. NextBatch and PrevBatch page through results by reusing the LogId and
 * ActionDateTime of the first or last row on screen. SaveExcel and SavePDF fetch every batch again
 * from the selections snapshotted by the last request build and stream a spreadsheet or PDF
 * download, so a Generate must run before an export has a query to repeat.
 */
package com.garlevel.wfdesktop.components.auditlog;

import com.garlevel.wfdesktop.session.WDSession;
import java.io.Serializable;
import java.util.ArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import com.garlevel.wfdesktop.util.WDUtility;
import javax.faces.model.SelectItem;
import java.util.Calendar;
import java.util.GregorianCalendar;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import java.io.IOException;
import com.garlevel.wfdesktop.util.ExcelUtility;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import javax.servlet.http.HttpServletResponse;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.garlevel.wfdesktop.baseclasses.ThemeInfo;
import java.awt.Color;
import java.io.File;

/**
 * View-scoped, so one instance lives while the user stays on the same view, and its fields carry
 * the paging cursor and the export snapshot from one request to the next. It implements
 * Serializable because JSF may keep view-scoped beans in the session or in saved view state, and
 * the nested row class is Serializable for the same reason.
 */
@ManagedBean
@ViewScoped
public class WDAuditLog implements Serializable {
/**
 * Session-wide bean resolved once in the constructor. It supplies the cabinet name, server IP and
 * port, session id, batch size, maximum export row count, date format and user name that every
 * request and report here depends on.
 */
private WDSession m_objWDSession;
    /**
     * m_strErrorMsg, m_bError and m_bNoRecord together describe the outcome of the last action.
     * Validation failures and server errors set m_bError with a message. An empty result sets
     * m_bNoRecord with the NO_HISTORY_EXISTS text and leaves m_bError false, so the view can tell
     * "nothing found" apart from a failure.
     */
    private String m_strErrorMsg="";
    private boolean m_bError=false;
    private boolean m_bNoRecord=false;
    /**
     * Holds one of queuesTab, processesTab, userTab, cabinetTab or rightsMgmtTab. It selects the
     * operation list, the HistoryOption letter sent to the server and the label printed in
     * reports. Any other value, including the initial empty string, produces an empty operation
     * list and no HistoryOption tag.
     */
    private String m_strSelectedTab="";
    /**
     * Changed only through its setter. Reading it through getM_strInit is what triggers page
     * initialization from the request parameters.
     */
    private String m_strInit="";
    /**
     * SelectItem list behind the operation chooser, rebuilt by SetOperationsOfTab on each tab
     * change. Item values are the action ids that end up in the ActionID tag of the request.
     */
    private ArrayList m_arrOperations;
    /**
     * m_strSelectedName is the queue, process or user name shown in the form, and
     * m_strSelectedIndex is the numeric id sent as OptionIndex. An empty index is replaced by 0
     * when the screen request is built.
     */
    private String m_strSelectedName="";
    private String m_strSelectedIndex="0";
    
    /**
     * Option lists for the From and To day, month and year combos, created fresh by
     * setDateTimeCombo. The two day lists are later cleared and refilled in place by
     * setDateListForMonth_Year when a month listener fires.
     */
    private ArrayList m_ToListDay;
    private ArrayList m_TolistYear;
    private ArrayList m_TolistMonth;
    private ArrayList m_FromListDay;
    private ArrayList m_FromlistYear;
    private ArrayList m_FromlistMonth;
    /**
     * Currently selected date parts as strings: day 1 to 31, month 1 to 12 and a four-digit year.
     * Generate parses them with Integer.parseInt after VerifyDate, and the request builder writes
     * them into the From and To tags without padding.
     */
    private String m_strToDay="";
    private String m_strToYear="";
    private String m_strToMonth="";
    private String m_strFromDay="";
    private String m_strFromYear="";
    private String m_strFromMonth="";
    /**
     * Kind of fetch in progress: 0 is a fresh query from the first row, 1 the batch after the
     * current last row, 2 the batch before the current first row. The request builder and the
     * parser both branch on it, so it must be set before WFGetHistory runs. The export loop reuses
     * it with 0 and 1 only.
     */
    private int m_iAction=0;
    /**
     * Set by the request builder when paging backwards. The parser reads it to reverse the
     * returned rows so the table always shows ascending time order.
     */
    private boolean m_bDescending=false;
    /**
     * Paging cursor holding the LogId and raw ActionDateTime of the last and first rows on screen.
     * Next sends the last pair and Previous sends the first pair as the server's LastIndex and
     * LastValue. Tab changes and an Action=1 page load clear all four.
     */
    private String m_strLastIndex="";
    private String m_strLastValue="";
    private String m_strFirstIndex="";
    private String m_strFirstValue="";
    /**
     * Rows of the batch on screen. A new list is assigned on every screen parse, whether or not
     * the call succeeds.
     */
    private ArrayList m_arrHistory;
    /**
     * Paging button flags. They are recomputed only after a fetch that returned rows; an empty or
     * failed fetch leaves them as they were.
     */
    private boolean m_bEnableNextBut=true;
    private boolean m_bEnablePrevBut=true;
    /**
     * Turned on when a fetch returns at least one row, and off by tab changes and by an empty
     * result.
     */
    private boolean m_bRenderTable=false;
    /**
     * Loop control for WFGetHistoryForSave. The export parser keeps it true while the server
     * reports more matching rows than the batch it just returned.
     */
    private boolean m_bNextFetchAction=true;
    /**
     * Set when the export loop stopped because the collected rows passed the session's maximum row
     * size. Reports then print exactly that maximum and add a warning line instead of the total.
     */
    private boolean m_bLargeNoOfRecords=false;
    /**
     * Every row collected for an export across all batches, in ascending order of fetch.
     */
    private ArrayList m_arrTotalHistory;
    /**
     * Export cursor: LogId and ActionDateTime of the last row of the latest export batch. It is
     * kept apart from the screen cursor, so an export does not move the table's paging position.
     */
    private String m_strSaveLastIndex="";
    private String m_strSaveLastValue="";
    /**
     * The m_strSave fields from here on are a snapshot of the form taken each time
     * generateXML_WFGetHistory builds a request. The export methods read only these copies, so an
     * export repeats the last generated or paged query even if the user has since changed the
     * combos.
     */
    private String m_strSaveSelectedIndex="";
    private String m_strSaveSelectedOperation="";
    private String m_strSaveToDate="";
    private String m_strSaveToMonth="";
    private String m_strSaveToYear="";
    private String m_strFromDate="";
    private String m_strSaveFromMonth="";
    private String m_strSaveFromYear="";
    private String m_strSaveFromDate="";
    private String m_strSaveSelectedName="";
    /**
     * Visibility flags copied from request parameters when the page opens with Action=1. A value
     * of Y in any case makes a tab available, and the first Y in queue, process, user, cabinet,
     * rights order picks the opening tab.
     */
    private String m_strShowQueueTabFlag="";
    private String m_strShowProcessTabFlag="";
    private String m_strShowUserTabFlag="";
    private String m_strShowCabinetTabFlag="";
	private String m_strShowRMSTabFlag="";
    /**
     * Copied from the ShowSaveLogsFlag parameter and only exposed to the view through its getter.
     */
    private String m_strShowSaveLogsFlag="";
    /**
     * Component instance id and its height and width, copied from request parameters on an
     * Action=1 load and only read back by the view.
     */
    private String m_strComp_ins_id="";
    private String m_strWidth="";
    private String m_strHeight="";
    
    /**
     * Parsed as an int each time a request is built. A negative number is sent as GroupID 0, and a
     * non-numeric value aborts the request build with the NumberFormatException message as the
     * error.
     */
    private String m_strGroupId="0";

    /**
     * Operation ids chosen in the view. getCommaSeperatedActionIds joins them with commas into the
     * ActionID tag. The render methods reset it to the tab's default, such as 0 for the queue tab
     * and -1 for the user tab.
     */
    private String[] m_arrOperationSelected= new String[]{"-1"};
    /**
     * A list of ids, each wrapped in # signs, that the render methods reset per tab. This class
     * only passes it through its getter and setter.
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

    public WDAuditLog()
    {
        // Resolves the session bean through the EL expression #{wDSession}. A FacesContext must
        // therefore be current when the bean is constructed, which holds when JSF creates it as a
        // managed bean.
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
	 * One row of the on-screen table and of both exports. It holds the action time already
	 * converted to the user's date format and the readable description. It is static, so it has no
	 * link to the outer bean, and Serializable, so rows can be stored with the view-scoped bean.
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
     * Runs as a side effect of the view reading m_strInit. On every request it clears the error
     * and no-record state. Only when the request carries Action=1 does it also reset the paging
     * cursor, copy the tab flags, component id and size from parameters, choose the first visible
     * tab and rebuild the operation and date lists. Missing or empty parameters leave the earlier
     * value in place.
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
                // Action is compared as text. The value 1 means the page is being opened fresh;
                // any other non-empty value passes through without resetting the form.
                if(request.getParameter("Action")!=null && !request.getParameter("Action").equalsIgnoreCase(""))
                {
                    if(request.getParameter("Action").equalsIgnoreCase("1"))
                    {
                        m_iAction=0;
                        m_bDescending=false;
                        m_strLastIndex="";
                        m_strLastValue="";
                        m_strFirstIndex="";
                        m_strFirstValue="";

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
                        if(request.getParameter("Comp_height") != null && !request.getParameter("Comp_height").equalsIgnoreCase(""))
                        {
                            setM_strHeight(request.getParameter("Comp_height"));
                        }
                        if(request.getParameter("Comp_width") != null && !request.getParameter("Comp_width").equalsIgnoreCase(""))
                        {
                            setM_strWidth(request.getParameter("Comp_width"));
                        }

                        // Opening tab by priority: queue, then process, user, cabinet, rights. If
                        // no flag is Y, the tab keeps its previous value, which on a new bean is
                        // empty and gives an empty operation list.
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
                         // The operation list depends on m_strSelectedTab, so it is rebuilt only
                         // after the tab is chosen above. The date combos are then reset to run
                         // from the first of the current month to today.
                         SetOperationsOfTab();
                         setDateTimeCombo();
                    }
                }
            }
           

        }
        catch (Exception e) {
            // Any exception while reading parameters is swallowed and the error state is cleared,
            // so a failed initialization shows the page without a message.
            m_bError=false;
            m_strErrorMsg="";
        }
        return m_strInit;
    }

    /**
     * Action method that changes no state. Returning an empty string keeps JSF on the same view,
     * so calling it only re-renders the page from the current fields.
     */
    public String refreshAuditLog()
    {
        
        return "";
    }


    //SetOperationsOfTab()
    // Sets available operation items for the selected tab
    // ------------
    // Returns VOID
    // ------------
    public void SetOperationsOfTab() {
        // Starts a new list on each call, so items never pile up across tab changes. Every known
        // tab also resets the chosen index to 0 and sets a default name. An unknown tab leaves the
        // list empty and the index and name untouched.
        m_arrOperations = new ArrayList();
        // The queue and process tabs start with an empty name, which Generate rejects until a
        // queue or process is picked. The user, cabinet and rights tabs start with the
        // LABEL_ANY_USER text, so they can be queried without choosing a name.
        if (m_strSelectedTab.equalsIgnoreCase("queuesTab")) {
            m_strSelectedIndex = "0";
            m_strSelectedName = "";
            m_arrOperations.add(new SelectItem("0", WDUtility.GetRSBMessage("AL_ALL", "WDGEN")));
            m_arrOperations.add(new SelectItem("50", WDUtility.GetRSBMessage("AL_ADD_Queue", "WDGEN")));
            m_arrOperations.add(new SelectItem("60", WDUtility.GetRSBMessage("AL_ADD_USER", "WDGEN")));
            m_arrOperations.add(new SelectItem("62", WDUtility.GetRSBMessage("AL_ADD_WORKSTEP", "WDGEN")));
            m_arrOperations.add(new SelectItem("51", WDUtility.GetRSBMessage("AL_CHANGE_QUEUE", "WDGEN")));
            m_arrOperations.add(new SelectItem("67", WDUtility.GetRSBMessage("AL_DELETE_ALIAS", "WDGEN")));
            m_arrOperations.add(new SelectItem("61", WDUtility.GetRSBMessage("AL_DELETE_USER", "WDGEN")));
            m_arrOperations.add(new SelectItem("63", WDUtility.GetRSBMessage("AL_DELETE_WORKSTEP", "WDGEN")));
            m_arrOperations.add(new SelectItem("66", WDUtility.GetRSBMessage("AL_MAP_ALIAS", "WDGEN")));
        } else if (m_strSelectedTab.equalsIgnoreCase("processesTab")) {
            m_strSelectedIndex = "0";
            m_strSelectedName = "";
            m_arrOperations.add(new SelectItem("0", WDUtility.GetRSBMessage("AL_ALL", "WDGEN")));
            m_arrOperations.add(new SelectItem("107", WDUtility.GetRSBMessage("AL_ADD_CALENDAR", "WDGEN")));
            m_arrOperations.add(new SelectItem("84", WDUtility.GetRSBMessage("AL_ADDED_VARIABLE_QUICK_SEARCH", "WDGEN")));
            m_arrOperations.add(new SelectItem("80", WDUtility.GetRSBMessage("AL_CALENDAR_MODIFIED", "WDGEN")));
            m_arrOperations.add(new SelectItem("21", WDUtility.GetRSBMessage("AL_CHANGE_PROCESS_STATE", "WDGEN")));
            m_arrOperations.add(new SelectItem("504", WDUtility.GetRSBMessage("AL_CHECKIN_PROCESS", "WDGEN")));
            m_arrOperations.add(new SelectItem("507", WDUtility.GetRSBMessage("AL_CHECKIN_PROCESS_NEW_VERSION", "WDGEN")));
            m_arrOperations.add(new SelectItem("503", WDUtility.GetRSBMessage("AL_CHECKOUT_PROCESS", "WDGEN")));
            m_arrOperations.add(new SelectItem("78", WDUtility.GetRSBMessage("AL_MODIFY_DYNAMIC_CONSTANT", "WDGEN")));
            m_arrOperations.add(new SelectItem("85", WDUtility.GetRSBMessage("AL_DELETED_VARIABLE_QUICK_SEARCH", "WDGEN")));
            m_arrOperations.add(new SelectItem("501", WDUtility.GetRSBMessage("AL_REGISTER_PROCESS", "WDGEN")));
            m_arrOperations.add(new SelectItem("69", WDUtility.GetRSBMessage("AL_SET_ACTIVITY_TURN_AROUND_TIME", "WDGEN")));
            m_arrOperations.add(new SelectItem("68", WDUtility.GetRSBMessage("AL_SET_PROCESS_TURN_AROUND_TIME", "WDGEN")));
            m_arrOperations.add(new SelectItem("505", WDUtility.GetRSBMessage("AL_UNDO_CHECKOUT_PROCESS", "WDGEN")));
            // One item can carry several ids. Its comma-separated value passes unchanged into the
            // ActionID tag, so selecting it requests all four ids at once, the same way a
            // multi-selection would.
            m_arrOperations.add(new SelectItem("601,602,603,604", WDUtility.GetRSBMessage("VARIANT_OPERATIONS", "WDGEN")));
        } else if (m_strSelectedTab.equalsIgnoreCase("userTab")) {
            m_strSelectedIndex = "0";
            m_strSelectedName = WDUtility.GetRSBMessage("LABEL_ANY_USER", "WDGEN");
            // These negative values are not action ids sent to the server. The request builder
            // turns -1 into ActionID 0 with HistoryType A and -2 into ActionID 0 with HistoryType
            // W, but only when one of them is the entire selection.
            m_arrOperations.add(new SelectItem("-1", WDUtility.GetRSBMessage("AL_ALL_ADMIN_OPERATIONS", "WDGEN")));
            m_arrOperations.add(new SelectItem("-2", WDUtility.GetRSBMessage("AL_ALL_WORKITEMS_OPERATIONS", "WDGEN")));
            m_arrOperations.add(new SelectItem("33", WDUtility.GetRSBMessage("AL_ACCEPT_WORK", "WDGEN")));
            m_arrOperations.add(new SelectItem("18", WDUtility.GetRSBMessage("AL_ADD_DOCUMENT_TYPE", "WDGEN")));
            m_arrOperations.add(new SelectItem("21", WDUtility.GetRSBMessage("AL_CHANGE_PROCESS_STATE", "WDGEN")));
            m_arrOperations.add(new SelectItem("10", WDUtility.GetRSBMessage("AL_CLEAR_EXCEPTION", "WDGEN")));
            m_arrOperations.add(new SelectItem("1", WDUtility.GetRSBMessage("AL_CREATE_PROCESS_INSTANCE", "WDGEN")));
            m_arrOperations.add(new SelectItem("54", WDUtility.GetRSBMessage("AL_DELETE_DIVERSION", "WDGEN")));
            m_arrOperations.add(new SelectItem("49", WDUtility.GetRSBMessage("AL_DELETE_LOG", "WDGEN")));
            m_arrOperations.add(new SelectItem("52", WDUtility.GetRSBMessage("AL_DELETE_QUEUE", "WDGEN")));
            m_arrOperations.add(new SelectItem("39", WDUtility.GetRSBMessage("AL_DELETE_PROCESS_INSTANCE", "WDGEN")));
            m_arrOperations.add(new SelectItem("48", WDUtility.GetRSBMessage("AL_DELETE_REMINDER", "WDGEN")));
            m_arrOperations.add(new SelectItem("37", WDUtility.GetRSBMessage("AL_DELINK_WORKITEMS", "WDGEN")));
            m_arrOperations.add(new SelectItem("3", WDUtility.GetRSBMessage("AL_DISCARDED_PROCESS_INSTANCE", "WDGEN")));
            m_arrOperations.add(new SelectItem("19", WDUtility.GetRSBMessage("AL_ANNOTATE_DOCUMENT", "WDGEN")));
            m_arrOperations.add(new SelectItem("90", WDUtility.GetRSBMessage("AL_CHECK_IN_DOCUMENT", "WDGEN")));
            m_arrOperations.add(new SelectItem("89", WDUtility.GetRSBMessage("AL_CHECK_OUT_DOCUMENT", "WDGEN")));
            m_arrOperations.add(new SelectItem("94", WDUtility.GetRSBMessage("AL_CREATE_NEW_VERSION_DOCUMENT", "WDGEN")));
            m_arrOperations.add(new SelectItem("93", WDUtility.GetRSBMessage("AL_DELETE_DOCUMENT", "WDGEN")));
            m_arrOperations.add(new SelectItem("96", WDUtility.GetRSBMessage("AL_DOWNLOAD_DOCUMENT", "WDGEN")));
            m_arrOperations.add(new SelectItem("95", WDUtility.GetRSBMessage("AL_OVERWRITE_EXISTING_VERSION_DOCUMENT", "WDGEN")));
            m_arrOperations.add(new SelectItem("92", WDUtility.GetRSBMessage("AL_SAVE_TRANSFORM", "WDGEN")));
            m_arrOperations.add(new SelectItem("91", WDUtility.GetRSBMessage("AL_UNDO_CHECK_OUT_DOCUMENT", "WDGEN")));
            m_arrOperations.add(new SelectItem("36", WDUtility.GetRSBMessage("AL_LINK_WORKITEM", "WDGEN")));
            m_arrOperations.add(new SelectItem("7", WDUtility.GetRSBMessage("AL_LOCK_WORKITEM", "WDGEN")));
            m_arrOperations.add(new SelectItem("23", WDUtility.GetRSBMessage("AL_LOGIN", "WDGEN")));
            m_arrOperations.add(new SelectItem("24", WDUtility.GetRSBMessage("AL_LOGOUT", "WDGEN")));
            m_arrOperations.add(new SelectItem("15", WDUtility.GetRSBMessage("AL_MODIFY_TODOITEM_STATUS", "WDGEN")));
            m_arrOperations.add(new SelectItem("22", WDUtility.GetRSBMessage("AL_PERFORM_ACTION", "WDGEN")));
            m_arrOperations.add(new SelectItem("9", WDUtility.GetRSBMessage("AL_RAISE_EXCEPTION", "WDGEN")));
            m_arrOperations.add(new SelectItem("17", WDUtility.GetRSBMessage("AL_REASSIGN_WORKITEM", "WDGEN")));
            m_arrOperations.add(new SelectItem("41", WDUtility.GetRSBMessage("AL_REFER_WORKITEM", "WDGEN")));
            m_arrOperations.add(new SelectItem("38", WDUtility.GetRSBMessage("AL_REINITIATE_WORKITEM", "WDGEN")));
            m_arrOperations.add(new SelectItem("32", WDUtility.GetRSBMessage("AL_REJECT_WORK", "WDGEN")));
            m_arrOperations.add(new SelectItem("45", WDUtility.GetRSBMessage("AL_ROUTE_ADHOC", "WDGEN")));
            m_arrOperations.add(new SelectItem("42", WDUtility.GetRSBMessage("AL_REVOKE_WORKITEM", "WDGEN")));
            m_arrOperations.add(new SelectItem("124", WDUtility.GetRSBMessage("AL_SET_AUDIT", "WDGEN")));
            m_arrOperations.add(new SelectItem("53", WDUtility.GetRSBMessage("AL_SET_DIVERSION", "WDGEN")));
            m_arrOperations.add(new SelectItem("77", WDUtility.GetRSBMessage("AL_SET_FILTER", "WDGEN")));
            m_arrOperations.add(new SelectItem("2", WDUtility.GetRSBMessage("AL_START_PROCESS_INSTANCE", "WDGEN")));
            m_arrOperations.add(new SelectItem("47", WDUtility.GetRSBMessage("AL_SET_REMINDER", "WDGEN")));
            m_arrOperations.add(new SelectItem("25", WDUtility.GetRSBMessage("AL_TERMINATE_PROCESS_INSTANCE", "WDGEN")));
            m_arrOperations.add(new SelectItem("8", WDUtility.GetRSBMessage("AL_UNLOCK_WORKITEM", "WDGEN")));
            m_arrOperations.add(new SelectItem("27", WDUtility.GetRSBMessage("AL_WORK_COMPLETED", "WDGEN")));
        } else if (m_strSelectedTab.equalsIgnoreCase("cabinetTab")) {
            m_strSelectedIndex = "0";
            m_strSelectedName = WDUtility.GetRSBMessage("LABEL_ANY_USER", "WDGEN");
            m_arrOperations.add(new SelectItem("0", WDUtility.GetRSBMessage("AL_ALL", "WDGEN")));
            m_arrOperations.add(new SelectItem("107", WDUtility.GetRSBMessage("AL_ADD_CALENDAR", "WDGEN")));
            m_arrOperations.add(new SelectItem("50", WDUtility.GetRSBMessage("AL_ADD_Queue", "WDGEN")));
            m_arrOperations.add(new SelectItem("80", WDUtility.GetRSBMessage("AL_CALENDAR_MODIFIED", "WDGEN")));
            m_arrOperations.add(new SelectItem("21", WDUtility.GetRSBMessage("AL_CHANGE_PROCESS_STATE", "WDGEN")));
            m_arrOperations.add(new SelectItem("51", WDUtility.GetRSBMessage("AL_CHANGE_QUEUE", "WDGEN")));
            m_arrOperations.add(new SelectItem("76", WDUtility.GetRSBMessage("AL_CHANGE_AUDIT_PREF", "WDGEN")));
            m_arrOperations.add(new SelectItem("504", WDUtility.GetRSBMessage("AL_CHECKIN_PROCESS", "WDGEN")));
            m_arrOperations.add(new SelectItem("507", WDUtility.GetRSBMessage("AL_CHECKIN_PROCESS_NEW_VERSION", "WDGEN")));
            m_arrOperations.add(new SelectItem("503", WDUtility.GetRSBMessage("AL_CHECKOUT_PROCESS", "WDGEN")));
            m_arrOperations.add(new SelectItem("52", WDUtility.GetRSBMessage("AL_DELETE_QUEUE", "WDGEN")));
            m_arrOperations.add(new SelectItem("501", WDUtility.GetRSBMessage("AL_REGISTER_PROCESS", "WDGEN")));
            m_arrOperations.add(new SelectItem("505", WDUtility.GetRSBMessage("AL_UNDO_CHECKOUT_PROCESS", "WDGEN")));
            m_arrOperations.add(new SelectItem("502", WDUtility.GetRSBMessage("AL_UNREGISTER_PROCESS", "WDGEN")));
        } else if (m_strSelectedTab.equalsIgnoreCase("rightsMgmtTab")) {
            m_strSelectedIndex = "0";
            m_strSelectedName = WDUtility.GetRSBMessage("LABEL_ANY_USER", "WDGEN");
            // The rights tab has no catch-all entry. renderRightsManagementTab therefore defaults
            // its selection to the first real id, 1001.
            m_arrOperations.add(new SelectItem("1001", WDUtility.GetRSBMessage("ADD_PROFILE", "WDGEN")));
            m_arrOperations.add(new SelectItem("1007", WDUtility.GetRSBMessage("ADD_OBJECT_TO_PROFILE", "WDGEN")));
            m_arrOperations.add(new SelectItem("1010", WDUtility.GetRSBMessage("ADD_OBJECT_WITH_USER", "WDGEN")));
            m_arrOperations.add(new SelectItem("1004", WDUtility.GetRSBMessage("ADD_USER_TO_PROFILE", "WDGEN")));
            m_arrOperations.add(new SelectItem("1002", WDUtility.GetRSBMessage("DELETE_PROFILE", "WDGEN")));
            m_arrOperations.add(new SelectItem("1008", WDUtility.GetRSBMessage("DELETE_OBJECT_FROM_PROFILE", "WDGEN")));
            m_arrOperations.add(new SelectItem("1011", WDUtility.GetRSBMessage("DELETE_OBJECT_WITH_USER", "WDGEN")));
            m_arrOperations.add(new SelectItem("1005", WDUtility.GetRSBMessage("DELETE_USER_FROM_PROFILE", "WDGEN")));
            m_arrOperations.add(new SelectItem("1003", WDUtility.GetRSBMessage("MODIFY_PROFILE", "WDGEN")));
            m_arrOperations.add(new SelectItem("1009", WDUtility.GetRSBMessage("UPDATE_OBJECT_FROM_PROFILE", "WDGEN")));
            m_arrOperations.add(new SelectItem("1012", WDUtility.GetRSBMessage("UPDATE_OBJECT_WITH_USER", "WDGEN")));
            m_arrOperations.add(new SelectItem("1006", WDUtility.GetRSBMessage("MODIFY_USER_FROM_PROFILE", "WDGEN")));
        }
    }
    
    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    /**
     * Tab-switch action. It clears the errors, the screen paging cursor, the table visibility and
     * every saved export field, so no state from the previous tab reaches the next query or an
     * export. It then selects the default operation 0 and rebuilds the operation and date lists.
     * The other four render methods follow the same steps and differ only in tab name and default
     * selection.
     */
    public void renderQueuesTab() {
        //reset all values to default values
        m_bError = false;
        m_bNoRecord = false;
        m_strErrorMsg = "";
        
        m_strSelectedTab = "queuesTab";
        m_iAction = 0;
        m_bDescending = false;
        m_strLastIndex = "";
        m_strLastValue = "";
        m_strFirstIndex = "";
        m_strFirstValue = "";
        m_bEnableNextBut = true;
        m_bEnablePrevBut = true;
        m_bRenderTable = false;

        m_strSaveLastIndex = "";
        m_strSaveLastValue = "";
        m_strSaveToDate = "";
        m_strSaveToMonth = "";
        m_strSaveToYear = "";
        m_strSaveFromDate = "";
        m_strSaveFromMonth = "";
        m_strSaveFromYear = "";
        
        m_strSaveSelectedIndex = "";
        m_strSaveSelectedOperation = "";
        m_strSaveSelectedName = "";
        String[] strTemp = {"0"}; // value index of combo list
        m_arrOperationSelected = strTemp;
        m_strSingleSelectActionId = "#0#";
        
        // SetOperationsOfTab reads m_strSelectedTab, so it must run after the assignment above or
        // it would build the previous tab's list.
        SetOperationsOfTab();
        //call function to set date list values and set selected From and To date
        setDateTimeCombo();
    }
    
    /**
     * Same reset as renderQueuesTab for the cabinet tab, with default operation 0 and the #0#
     * single-select list.
     */
    public void renderCabinetTab() {
        //reset all values to default values
        m_bError = false;
        m_bNoRecord = false;
        m_strErrorMsg = "";
        
        m_strSelectedTab = "cabinetTab";
        m_iAction = 0;
        m_bDescending = false;
        m_strLastIndex = "";
        m_strLastValue = "";
        m_strFirstIndex = "";
        m_strFirstValue = "";
        m_bEnableNextBut = true;
        m_bEnablePrevBut = true;
        
        m_bRenderTable = false;

        m_strSaveLastIndex = "";
        m_strSaveLastValue = "";
        m_strSaveToDate = "";
        m_strSaveToMonth = "";
        m_strSaveToYear = "";
        m_strSaveFromDate = "";
        m_strSaveFromMonth = "";
        m_strSaveFromYear = "";
        m_strSaveSelectedIndex = "";
        m_strSaveSelectedOperation = "";
        
        m_strSaveSelectedName = "";
        
        String[] strTemp = {"0"};
        m_arrOperationSelected = strTemp;
        m_strSingleSelectActionId = "#0#";
        
        SetOperationsOfTab();
        //call function to set date list values and set selected From and To date
        setDateTimeCombo();
    }
    
    /**
     * Same reset for the processes tab. Its name starts empty, so a process must be chosen before
     * Generate will run the query.
     */
    public void renderProcessesTab() {
        //reset all values to default values
        m_bError = false;
        m_bNoRecord = false;
        m_strErrorMsg = "";
                
        m_strSelectedTab = "processesTab";
        m_iAction = 0;
        m_bDescending = false;
        m_strLastIndex = "";
        m_strLastValue = "";
        m_strFirstIndex = "";
        m_strFirstValue = "";
        m_bEnableNextBut = true;
        m_bEnablePrevBut = true;
        m_bRenderTable = false;

        m_strSaveLastIndex = "";
        m_strSaveLastValue = "";
        m_strSaveToDate = "";
        m_strSaveToMonth = "";
        m_strSaveToYear = "";
        m_strSaveFromDate = "";
        m_strSaveFromMonth = "";
        m_strSaveFromYear = "";
        m_strSaveSelectedIndex = "";
        m_strSaveSelectedOperation = "";
        m_strSaveSelectedName = "";
         
        String[] strTemp = {"0"};
        m_arrOperationSelected = strTemp;
        m_strSingleSelectActionId = "#0#";
        
        SetOperationsOfTab();
        //call function to set date list values and set selected From and To date
        setDateTimeCombo();
    }
    
    /**
     * Same reset for the user tab. The default selection -1 asks for all administrative
     * operations, which the request builder sends as ActionID 0 with HistoryType A.
     */
    public void renderUserTab() {
        //reset all values to default values
        m_bError = false;
        m_bNoRecord = false;
        m_strErrorMsg = "";
        
        m_strSelectedTab = "userTab";
        m_iAction = 0;
        m_bDescending = false;
        m_strLastIndex = "";
        m_strLastValue = "";
        m_strFirstIndex = "";
        m_strFirstValue = "";
        m_bEnableNextBut = true;
        m_bEnablePrevBut = true;
        m_bRenderTable = false;

        m_strSaveLastIndex = "";
        m_strSaveLastValue = "";
        m_strSaveToDate = "";
        m_strSaveToMonth = "";
        m_strSaveToYear = "";
        m_strSaveFromDate = "";
        m_strSaveFromMonth = "";
        m_strSaveFromYear = "";
        m_strSaveSelectedIndex = "";
        m_strSaveSelectedOperation = "";
        m_strSaveSelectedName = "";

        String[] strTemp = {"-1"};
        m_arrOperationSelected = strTemp;
        // Names both pseudo ids, -1 and -2, while the queue, process and cabinet tabs use #0# and
        // the rights tab uses an empty list.
        m_strSingleSelectActionId = "#-1#,#-2#";
         
        SetOperationsOfTab();
        //call function to set date list values and set selected From and To date
        setDateTimeCombo();
    }
    
    /**
     * Same reset for the rights management tab. It defaults to operation 1001 and an empty
     * single-select list, because its operation list has no catch-all entry.
     */
    public void renderRightsManagementTab() {
        //reset all values to default values
        m_bError = false;
        m_bNoRecord = false;
        m_strErrorMsg = "";
                
        m_strSelectedTab = "rightsMgmtTab";
        m_iAction = 0;
        m_bDescending = false;
        m_strLastIndex = "";
        m_strLastValue = "";
        m_strFirstIndex = "";
        m_strFirstValue = "";
        m_bEnableNextBut = true;
        m_bEnablePrevBut = true;
        
        m_bRenderTable = false;

        m_strSaveLastIndex = "";
        m_strSaveLastValue = "";
        m_strSaveToDate = "";
        m_strSaveToMonth = "";
        m_strSaveToYear = "";
        m_strSaveFromDate = "";
        m_strSaveFromMonth = "";
        m_strSaveFromYear = "";
        m_strSaveSelectedIndex = "";
        m_strSaveSelectedOperation = "";
        m_strSaveSelectedName = "";

        String[]  strTemp = {"1001"};
        m_arrOperationSelected = strTemp;
        m_strSingleSelectActionId = "";
         
        SetOperationsOfTab();
        //call function to set date list values and set selected From and To date
        setDateTimeCombo();
    }

    public ArrayList getM_arrOperations() {
        return m_arrOperations;
    }

    public void setM_arrOperations(ArrayList m_arrOperations) {
        this.m_arrOperations = m_arrOperations;
    }

    public String getM_strSelectedName() {
        return m_strSelectedName;
    }

    public void setM_strSelectedName(String m_strSelectedName) {
        this.m_strSelectedName = m_strSelectedName;
    }

    public String getM_strSelectedIndex() {
        return m_strSelectedIndex;
    }

    public void setM_strSelectedIndex(String m_strSelectedIndex) {
        this.m_strSelectedIndex = m_strSelectedIndex;
    }
   
    /**
     * Builds new day, month and year lists for both date pickers and presets the range from the
     * first day of the current month to today. The day lists always start with 31 entries and are
     * narrowed only when a month listener fires. The year list covers the current year and the ten
     * before it, eleven entries: if the current year is Y, values run from Y-10 to Y.
     */
    public void setDateTimeCombo() {       
        //Put list of days 1 - 31
        m_FromListDay = new ArrayList<SelectItem>();
        m_ToListDay = new ArrayList<SelectItem>();
        for (int i = 1;i <= 31 ; i++) {
            m_FromListDay.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
            m_ToListDay.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
        }
        //Put list of month
        m_FromlistMonth = new ArrayList<SelectItem>();
        m_TolistMonth = new ArrayList<SelectItem>();
        // Month labels are fixed English abbreviations, while the values are 1 to 12, the form
        // that validation and the request code expect.
        String month[] = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
        for (int i = 1; i <= 12; i++) {
            m_FromlistMonth.add(new SelectItem(String.valueOf(i), String.valueOf(month[i-1])));
            m_TolistMonth.add(new SelectItem(String.valueOf(i), String.valueOf(month[i-1])));            
        }
        
        //Put list of year
        m_TolistYear = new ArrayList<SelectItem>();
        m_FromlistYear = new ArrayList<SelectItem>();
        Calendar cal = new GregorianCalendar();
        /*Years from ten years ago up to the current year*/
        for(int i=cal.get(Calendar.YEAR)-10; i <= cal.get(Calendar.YEAR); i++) {
            m_TolistYear.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
            m_FromlistYear.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
        }
        
        m_strToDay = String.valueOf (cal.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is 0-based, hence the +1, so the preset matches the 1 to 12 values of the
        // month list.
        m_strToMonth = String.valueOf(cal.get(Calendar.MONTH)+1);
        m_strToYear = String.valueOf(cal.get(Calendar.YEAR));
        
        // From defaults to day 1 of the same month and year as To, so a first Generate covers the
        // current month up to today.
        m_strFromDay = "1";
        m_strFromMonth = String.valueOf(cal.get(Calendar.MONTH)+1);
        m_strFromYear = String.valueOf(cal.get(Calendar.YEAR));
    }
    
    /**
     * Set Day according to month and year chosen in To date field
     */
    public void crToDateComboListener() {
        // Maps the chosen month to the length code setDateListForMonth_Year expects: 0 for 31-day
        // months, 1 for February, 2 for 30-day months. For example, month 4 gives code 2 and a
        // 30-entry day list. The selected day string is not changed here. A non-numeric month
        // makes parseInt throw NumberFormatException, and a value outside 1 to 12 matches no case
        // and leaves the list as it was.
        switch (Integer.parseInt(m_strToMonth)) {
            case 1:
                setDateListForMonth_Year(m_ToListDay, "0", m_strToYear);
                break;
            case 2:
                setDateListForMonth_Year(m_ToListDay, "1", m_strToYear);
                break;
            case 3:
                setDateListForMonth_Year(m_ToListDay, "0", m_strToYear);
                break;
            case 4:
                setDateListForMonth_Year(m_ToListDay, "2", m_strToYear);
                break;
            case 5:
                setDateListForMonth_Year(m_ToListDay, "0", m_strToYear);
                break;
            case 6:
                setDateListForMonth_Year(m_ToListDay, "2", m_strToYear);
                break;
            case 7:
                setDateListForMonth_Year(m_ToListDay, "0", m_strToYear);
                break;
            case 8:
                setDateListForMonth_Year(m_ToListDay, "0", m_strToYear);
                break;
            case 9:
                setDateListForMonth_Year(m_ToListDay, "2", m_strToYear);
                break;
            case 10:
                setDateListForMonth_Year(m_ToListDay, "0", m_strToYear);
                break;
            case 11:
                setDateListForMonth_Year(m_ToListDay, "2", m_strToYear);
                break;
            case 12:
                setDateListForMonth_Year(m_ToListDay, "0", m_strToYear);
                break;
        }
    }
    
    /**
     * Set Day according to month and year chosen in From date field
     */
    public void crFromDateComboListener() {
        // Same month-to-code mapping as the To listener, applied to the From day list with the
        // From year.
        switch (Integer.parseInt(m_strFromMonth)) {
            case 1: 
                setDateListForMonth_Year(m_FromListDay, "0", m_strFromYear); 
                break;
            case 2:
               setDateListForMonth_Year(m_FromListDay, "1", m_strFromYear); 
               break;
            case 3:
                setDateListForMonth_Year(m_FromListDay, "0", m_strFromYear); 
                break;
            case 4:
                setDateListForMonth_Year(m_FromListDay, "2", m_strFromYear); 
                break;
            case 5:
                setDateListForMonth_Year(m_FromListDay, "0", m_strFromYear); 
                break;
            case 6:
                setDateListForMonth_Year(m_FromListDay, "2", m_strFromYear); 
                break;
            case 7:
                setDateListForMonth_Year(m_FromListDay, "0", m_strFromYear); 
                break;
            case 8:
                setDateListForMonth_Year(m_FromListDay, "0", m_strFromYear); 
                break;
            case 9:
                setDateListForMonth_Year(m_FromListDay, "2", m_strFromYear); 
                break;
            case 10:
                setDateListForMonth_Year(m_FromListDay, "0", m_strFromYear); 
                break;
            case 11:
                setDateListForMonth_Year(m_FromListDay, "2", m_strFromYear); 
                break;
            case 12:
                setDateListForMonth_Year(m_FromListDay, "0", m_strFromYear); 
                break;
        } 
    }
    
    /**
     * for given month(0:31,1:28/29,2:30) and year; set the day list where day list is max number of days of specified month and year
     * isLeapYear() is function to detect leap year
     * @param listDay Arraylist which contains days array, to manipulated for days number
     * @param month 0: 31 days, 1: 28/29 days, 2: 30 days
     * @param year year
     */
    public void setDateListForMonth_Year (ArrayList listDay, String month, String year) {
        // Clears the given list in place and refills it, so the field passed in keeps the same
        // list object the view is bound to. February gets 28 entries plus 29 when
        // GregorianCalendar.isLeapYear accepts the year: a year divisible by 4 is leap, except one
        // divisible by 100 but not 400. Codes other than 0, 1 or 2 leave the list unchanged. The
        // calendar is used only for its leap-year test.
        GregorianCalendar cal = new GregorianCalendar();
        if (month.equalsIgnoreCase("0")){
            listDay.clear();
            for (int i = 1; i <= 31; i++) {
                listDay.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
            }
        } else if (month.equalsIgnoreCase("1")) {
            listDay.clear();
            for (int i = 1; i <= 28; i++) {
                listDay.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
            }
            // parseInt throws NumberFormatException on an empty or non-numeric year. The list has
            // already been cleared and refilled with 28 days by then, so it stays at 28.
            if (cal.isLeapYear(Integer.parseInt(year))) {
              listDay.add(new SelectItem("29", "29"));
            }           
        }
        else if (month.equalsIgnoreCase("2"))
        {
            listDay.clear();
            for (int i = 1; i <= 30; i++) {
                listDay.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
            }           
        }
    }
    //Getter-setter to set values of dates.
    public ArrayList getM_ToListDay() {
        return m_ToListDay;
    }

    public void setM_ToListDay(ArrayList m_ToListDay) {
        this.m_ToListDay = m_ToListDay;
    }

    public ArrayList getM_TolistYear() {
        return m_TolistYear;
    }

    public void setM_TolistYear(ArrayList m_TolistYear) {
        this.m_TolistYear = m_TolistYear;
    }

    public ArrayList getM_TolistMonth() {
        return m_TolistMonth;
    }

    public void setM_TolistMonth(ArrayList m_TolistMonth) {
        this.m_TolistMonth = m_TolistMonth;
    }

    public ArrayList getM_FromListDay() {
        return m_FromListDay;
    }

    public void setM_FromListDay(ArrayList m_FromListDay) {
        this.m_FromListDay = m_FromListDay;
    }

    public ArrayList getM_FromlistYear() {
        return m_FromlistYear;
    }

    public void setM_FromlistYear(ArrayList m_FromlistYear) {
        this.m_FromlistYear = m_FromlistYear;
    }

    public ArrayList getM_FromlistMonth() {
        return m_FromlistMonth;
    }

    public void setM_FromlistMonth(ArrayList m_FromlistMonth) {
        this.m_FromlistMonth = m_FromlistMonth;
    }

    public String getM_strToDay() {
        return m_strToDay;
    }

    public void setM_strToDay(String m_strToDay) {
        this.m_strToDay = m_strToDay;
    }

    public String getM_strToYear() {
        return m_strToYear;
    }

    public void setM_strToYear(String m_strToYear) {
        this.m_strToYear = m_strToYear;
    }

    public String getM_strToMonth() {
        return m_strToMonth;
    }

    public void setM_strToMonth(String m_strToMonth) {
        this.m_strToMonth = m_strToMonth;
    }

    public String getM_strFromDay() {
        return m_strFromDay;
    }

    public void setM_strFromDay(String m_strFromDay) {
        this.m_strFromDay = m_strFromDay;
    }

    public String getM_strFromYear() {
        return m_strFromYear;
    }

    public void setM_strFromYear(String m_strFromYear) {
        this.m_strFromYear = m_strFromYear;
    }

    public String getM_strFromMonth() {
        return m_strFromMonth;
    }

    public void setM_strFromMonth(String m_strFromMonth) {
        this.m_strFromMonth = m_strFromMonth;
    }
    
    public String PrevBatch() {
        try {
              // Pages backwards. Action 2 makes the request builder send the current first row's
              // LogId and time with descending order. WFGetHistory catches its own exceptions, so
              // this catch only logs something thrown outside that call.
              m_iAction = 2;
              WFGetHistory();
        } catch (Exception e) {
              WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }

    public String NextBatch() {
        try {

            // Pages forwards with action 1. The current last row's LogId and ActionDateTime are
            // sent so the server continues after it in ascending order.
            m_iAction = 1;
            this.WFGetHistory();
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }

    public String Generate() {
        // Starts in the error state, and WFGetHistory clears it once validation passes. Every
        // early return below therefore leaves m_bError true with its own message.
        m_bError = true;
        m_bNoRecord = false;
        m_strErrorMsg = "";

        m_iAction = 0;//initialized to 0, so that in GenerateXML action=0;
        // Checks run in a fixed order and stop at the first failure: name present on the queue and
        // process tabs, From date valid, To date valid, From not after today, To not after today,
        // From not after To. Each failure sets a FocusId response header naming the fields to
        // highlight.
        if (m_strSelectedTab.equalsIgnoreCase("queuesTab") || m_strSelectedTab.equalsIgnoreCase("processesTab")) {
            if (m_strSelectedName.isEmpty()) {
                if (m_strSelectedTab.equalsIgnoreCase("queuesTab")) {
                    m_bError = true;
                    m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_QUEUE", "WDGEN");
                    WDUtility.setResponseHeader("FocusId", "auditlog:queueName");
                    return "";
                } else if (m_strSelectedTab.equalsIgnoreCase("processesTab")) {
                    m_bError = true;
                    m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_PROCESS", "WDGEN");
                    WDUtility.setResponseHeader("FocusId", "auditlog:processName");
                    return "";
                }
            }
        }
        // Both dates are checked with VerifyDate before the Integer.parseInt calls below build
        // calendars from the same strings.
        if (WDUtility.VerifyDate(m_strFromYear, m_strFromMonth, m_strFromDay) == false) {
            m_bError = true;
            m_strErrorMsg = WDUtility.GetRSBMessage("INVALID_FROM_DATE", "WDGEN");
            WDUtility.setResponseHeader("FocusId", "auditlog:fromDay,auditlog:fromMonth,auditlog:fromYear");
            return "";
        }

        if (WDUtility.VerifyDate(m_strToYear, m_strToMonth, m_strToDay) == false) {
            m_bError = true;
            m_strErrorMsg = WDUtility.GetRSBMessage("INVALID_TO_DATE", "WDGEN");
            WDUtility.setResponseHeader("FocusId", "auditlog:toDay,auditlog:toMonth,auditlog:toYear");
            return "";
        }

        // Today is rebuilt from year, month and day only, so its time is midnight. A To date equal
        // to today compares equal, not after, and passes, while tomorrow fails with
        // DATE_VALIDATION_MSG_2.
        Calendar cal = new GregorianCalendar(); // creates a new calendar instance
        Calendar current = new GregorianCalendar(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        // The month is turned back into the 0-based form the GregorianCalendar constructor takes.
        Calendar ToCheckDate = new GregorianCalendar(Integer.parseInt(m_strToYear),
                Integer.parseInt(m_strToMonth) - 1,
                Integer.parseInt(m_strToDay));

        Calendar FromCheckDate = new GregorianCalendar(Integer.parseInt(m_strFromYear),
                Integer.parseInt(m_strFromMonth) - 1,
                Integer.parseInt(m_strFromDay));

        if (FromCheckDate.after(current)) {
            m_bError = true;
            m_strErrorMsg = WDUtility.GetRSBMessage("DATE_VALIDATION_MSG_1", "WDGEN");
            WDUtility.setResponseHeader("FocusId", "auditlog:fromDay,auditlog:fromMonth,auditlog:fromYear");
            return "";
        }

        if (ToCheckDate.after(current)) {
            m_bError = true;
            m_strErrorMsg = WDUtility.GetRSBMessage("DATE_VALIDATION_MSG_2", "WDGEN");
            WDUtility.setResponseHeader("FocusId", "auditlog:toDay,auditlog:toMonth,auditlog:toYear");
            return "";
        }

        // Equal From and To dates pass. The request then covers that single day, from 00:00:00 to
        // 23:59:59.
        if (FromCheckDate.after(ToCheckDate)) {
            m_bError = true;
            m_strErrorMsg = WDUtility.GetRSBMessage("DATE_VALIDATION_MSG_3", "WDGEN");
            WDUtility.setResponseHeader("FocusId", "auditlog:fromDay,auditlog:fromMonth,auditlog:fromYear");
            return "";
        }

        // m_iAction was set to 0 above, so this is always a fresh query from the first row with no
        // cursor.
        this.WFGetHistory();
        return "";
    }

    public String WFGetHistory() {
        try {
            // Builds the request, sends it to the workflow server at the cabinet's IP and port,
            // and parses the reply into m_arrHistory and the paging fields. Any exception from
            // these steps, such as a non-numeric port or a failing parse, is caught and turned
            // into m_bError with the exception's message, so callers never see it.
            m_bError = false;
            m_bNoRecord = false;
            m_strErrorMsg = "";
            String strInputXml = this.generateXML_WFGetHistory();
            // The port is stored as text in the cabinet info and parsed on every call. A
            // non-numeric value throws here, before anything is sent.
            String strOutputXml = WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            this.parseXML_WFGetHistory(strOutputXml);
        } catch (Exception e) {
            m_bError = true;
            m_strErrorMsg = e.getMessage();
        }
        return "";
    }

    public String generateXML_WFGetHistory() {
        // Snapshot of the form into the Save fields before the request is built. The export
        // methods read only these copies, so they always repeat the most recently generated or
        // paged query.
        m_strSaveFromDate = m_strFromDay;
        m_strSaveFromMonth = m_strFromMonth;
        m_strSaveFromYear = m_strFromYear;
        m_strSaveSelectedIndex = m_strSelectedIndex;
        m_strSaveSelectedOperation = this.getCommaSeperatedActionIds();
        m_strSaveToDate = m_strToDay;
        m_strSaveToMonth = m_strToMonth;
        m_strSaveToYear = m_strToYear;
        m_strSaveSelectedName = m_strSelectedName;

        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetHistory", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        // If GetZipBuffer throws, neither optional tag is added. If only GetRightString throws,
        // ZipBuffer is already in the request. Either way the failure is ignored and the request
        // is still sent.
        try {
            wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
            wfInputXml.appendTagAndValue("RightFlag", WDUtility.GetRightString());
        } catch (Exception e) {
        }
        // The user's batch-size preference is the number of rows one reply may hold, so it is also
        // the page size for Next and Previous.
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", m_objWDSession.getM_objPreferences().getBatchSize());
        // Pseudo ids are recognised only when one is the whole selection. A selection of -1 alone
        // becomes ActionID 0 with HistoryType A, while -1 together with 33 is sent as the text
        // -1,33.
        if (m_strSelectedTab.equalsIgnoreCase("userTab") && (this.getCommaSeperatedActionIds().equalsIgnoreCase("-1") || this.getCommaSeperatedActionIds().equalsIgnoreCase("-2"))) {
            wfInputXml.appendTagAndValue("ActionID", "0");
            if (this.getCommaSeperatedActionIds().equalsIgnoreCase("-1")) {
                wfInputXml.appendTagAndValue("HistoryType", "A");
            } else {
                wfInputXml.appendTagAndValue("HistoryType", "W");
            }
        } else {
            wfInputXml.appendTagAndValue("ActionID", this.getCommaSeperatedActionIds());
        }
        // The cabinet and rights tabs both send HistoryOption C. Their queries differ only in the
        // action ids sent.
        if (m_strSelectedTab.equalsIgnoreCase("queuesTab")) {
            wfInputXml.appendTagAndValue("HistoryOption", "Q");
        } else if (m_strSelectedTab.equalsIgnoreCase("processesTab")) {
            wfInputXml.appendTagAndValue("HistoryOption", "P");
        } else if (m_strSelectedTab.equalsIgnoreCase("userTab")) {
            wfInputXml.appendTagAndValue("HistoryOption", "U");
        } else if (m_strSelectedTab.equalsIgnoreCase("cabinetTab")) {
            wfInputXml.appendTagAndValue("HistoryOption", "C");
        } else if (m_strSelectedTab.equalsIgnoreCase("rightsMgmtTab")) {
            wfInputXml.appendTagAndValue("HistoryOption", "C");
        }
        // An empty index is sent as 0, and the field itself is updated too. The saved copy taken
        // above keeps the value it had before this step.
        if ("".equalsIgnoreCase(m_strSelectedIndex)) {
            m_strSelectedIndex = "0";
        }
        wfInputXml.appendTagAndValue("OptionIndex", m_strSelectedIndex);
        // With a non-numeric group id, the method records the error and returns an empty string
        // instead of the request text, and WFGetHistory passes that string to the broker.
        try {
            int grpId = Integer.parseInt(m_strGroupId);
            if (grpId > -1) {
                wfInputXml.appendTagAndValue("GroupID", grpId + "");
            } else {
                wfInputXml.appendTagAndValue("GroupID", "0");
            }
        } catch (NumberFormatException e) {
            m_bError = true;
            m_strErrorMsg = e.getMessage();
            return "";
        }

        // Cursor choice: Next continues after the last row in ascending order. Previous asks for
        // rows before the first row in descending order, so the nearest older rows arrive first,
        // and the parser reverses them. A fresh query sends only the sort order, and any other
        // action value adds no SortOrder tag.
        if (m_iAction == 1) {
            m_bDescending = false;
            wfInputXml.appendTagAndValue("SortOrder", "A");
            wfInputXml.appendTagAndValue("LastIndex", m_strLastIndex);
            wfInputXml.appendTagAndValue("LastValue", m_strLastValue);
        } else if (m_iAction == 2) {
            m_bDescending = true;
            wfInputXml.appendTagAndValue("SortOrder", "D");
            wfInputXml.appendTagAndValue("LastIndex", m_strFirstIndex);
            wfInputXml.appendTagAndValue("LastValue", m_strFirstValue);
        } else if (m_iAction == 0) {
            m_bDescending = false;
            wfInputXml.appendTagAndValue("SortOrder", "A");
        }

        // Parts are joined without zero padding: year Y, month 3, day 5 becomes Y-3-5 00:00:00.
        // The fixed times make both ends include the whole day.
        String FromDate = m_strFromYear + "-" + m_strFromMonth + "-" + m_strFromDay + " 00:00:00";
        String ToDate = m_strToYear + "-" + m_strToMonth + "-" + m_strToDay + " 23:59:59";
        wfInputXml.appendTagAndValue("From", FromDate);
        wfInputXml.appendTagAndValue("To", ToDate);
        // Cabinet setting with default Y. When it is Y, the server is asked for its own
        // multilingual description text, and getActionDescription returns that text instead of
        // building one. Any other value switches both tags to N.
        String strActionDescription = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "ActionDescription", "Y");

        if (strActionDescription.equalsIgnoreCase("Y")) {
            wfInputXml.appendTagAndValue("ActionDescription", "Y");
            wfInputXml.appendTagAndValue("EnableMultiLingual", "Y");
        } else {
            wfInputXml.appendTagAndValue("ActionDescription", "N");
            wfInputXml.appendTagAndValue("EnableMultiLingual", "N");
        }
        wfInputXml.appendTagAndValue("EscapeSpecialChar", "N");
        wfInputXml.appendEndCallName("WFGetHistory", "Input");
        return wfInputXml.toString();
    }

    public void parseXML_WFGetHistory(String strOutputXml) throws WFException, IOException {
        // Fills m_arrHistory from the reply and updates the paging cursor and button flags. Main
        // code 0 is success, code 11 reports the status subject, and any other code reports the
        // status error message. m_arrHistory is replaced before anything is checked, so a failing
        // call leaves the table's list empty.
        WDCallStatus objCallStstus = new WDCallStatus();
        objCallStstus.populateCallStatus(strOutputXml);
        m_arrHistory = new ArrayList();
        ArrayList arrtemp = new ArrayList();
        int iTotalCount = 0;
        int iHistoryCount = 0;
        WDParser parseOutXml = new WDParser(strOutputXml);
        String strHistoryInfo = "";
        if (objCallStstus.getM_iMainCode() == 0) {
            // TotalCount is compared below with the number of HistoryInfo elements in the reply;
            // when it is larger, the code treats more rows as available in the fetch direction.
            iTotalCount = parseOutXml.getIntValueOf("TotalCount", 0, true);
            iHistoryCount = parseOutXml.GetNoOfFields("HistoryInfo", 0, strOutputXml.length());
            if (iHistoryCount > 0) {
                m_bRenderTable = true;
                // Rows are read through the parser's first/next cursor, so they must be taken
                // strictly in order: GetFirstValueOf for row 0, then one GetNextValueOf for each
                // later row.
                for (int iCount = 0; iCount < iHistoryCount; iCount++) {
                    strHistoryInfo = "";
                    if (iCount == 0) {
                        strHistoryInfo = parseOutXml.GetFirstValueOf("HistoryInfo", 0);
                    } else {
                        strHistoryInfo = parseOutXml.GetNextValueOf("HistoryInfo");
                    }
                    WDParser parseHistoryInfo = new WDParser(strHistoryInfo);
                    WDAuditLogBase objAuditLogBase = new WDAuditLogBase();
                    // ActionDateTime is converted from the stored form to the session's date
                    // format with / as separator for display. The raw value is read again below
                    // only to serve as the paging cursor.
                    objAuditLogBase.setM_strDateTime(WDUtility.dateDBtoLocal(parseHistoryInfo.getDateValueOf("ActionDateTime", "", true),
                            m_objWDSession.getM_strDateFormat(), "/"));
                    String description = this.getActionDescription(parseHistoryInfo);
                    objAuditLogBase.setM_strDescription(description);
                    // The cursor is taken from the first and last rows in arrival order, before
                    // any reversal.
                    if (iCount == 0) {
                        m_strFirstIndex = parseHistoryInfo.GetStringValueOf("LogId", "-1", true);
                        m_strFirstValue = parseHistoryInfo.GetStringValueOf("ActionDateTime", "", true);
                    }
                    if (iCount == iHistoryCount - 1) {
                        m_strLastIndex = parseHistoryInfo.GetStringValueOf("LogId", "-1", true);
                        m_strLastValue = parseHistoryInfo.GetStringValueOf("ActionDateTime", "", true);
                    }
                    arrtemp.add(objAuditLogBase);
                }
                // A backward fetch arrives newest first. Reversing restores ascending time on
                // screen, and swapping first and last makes the cursor match the reversed list.
                // For example, LogIds arriving as 30, 29, 28 are shown as 28, 29, 30, with first
                // set to 28 and last to 30.
                if (m_bDescending == true) {
                    for (int iCount = arrtemp.size() - 1; iCount >= 0; iCount--) {
                        m_arrHistory.add(arrtemp.get(iCount));
                    }
                    String strTemp = "";
                    strTemp = new String(m_strFirstIndex);
                    m_strFirstIndex = m_strLastIndex;
                    m_strLastIndex = strTemp;
                    strTemp = new String(m_strFirstValue);
                    m_strFirstValue = m_strLastValue;
                    m_strLastValue = strTemp;
                } else {
                    for (int iCount = 0; iCount <= arrtemp.size() - 1; iCount++) {
                        m_arrHistory.add(arrtemp.get(iCount));
                    }
                }

                // Both buttons start off and are switched on according to the action. Fresh query:
                // Next is on when more rows exist, Previous stays off. Next: Previous is always
                // on, and Next is on if more remain. Previous: Next is always on, and Previous is
                // on if more remain. For example, a batch of 20 with TotalCount 45 after Generate
                // enables only Next.
                m_bEnableNextBut = false;
                m_bEnablePrevBut = false;
                if (m_iAction == 0) {
                    if (iTotalCount > iHistoryCount) { //if more records available,enable "Next"
                        m_bEnableNextBut = true;
                    } else {
                        m_bEnableNextBut = false;
                    }
                } else if (m_iAction == 1) {
                    m_bEnablePrevBut = true;// Always re-enable previous..
                    if (iTotalCount > iHistoryCount) { //if still more records available,enable "Next"
                        m_bEnableNextBut = true;
                    } else {
                        m_bEnableNextBut = false;
                    }
                } else if (m_iAction == 2) {
                    m_bEnableNextBut = true;// Always re-enable next..
                    if (iTotalCount > iHistoryCount) { //if still more records available,enable "Previous"
                        m_bEnablePrevBut = true;
                    } else {
                        m_bEnablePrevBut = false;
                    }
                }
            } else {
                // An empty result is not an error: m_bNoRecord carries the message and the table
                // is hidden. The paging cursor and button flags keep their earlier values.
                m_bError = false;
                m_bNoRecord = true;
                m_bRenderTable = false;
                m_strErrorMsg = WDUtility.GetRSBMessage("NO_HISTORY_EXISTS", "WDGEN");
            }

        } else if (objCallStstus.getM_iMainCode() == 11) {
            // For main code 11 the text shown comes from the status subject rather than from the
            // status error message.
            m_bError = true;
            m_strErrorMsg = objCallStstus.getM_strSubject();
        } else {
            m_bError = true;
            m_strErrorMsg = objCallStstus.getM_strErrorMsg();
        }
    }



    // Builds the readable description text for an audit log entry, chosen by its action ID,
    // unless the cabinet is configured to use the description stored with the entry.
    private String getActionDescription(WDParser objParser) {
        // Holds a FieldName that packs two parts around the SEPERATOR7 message text. The
        // annotation and transform cases split it into document type and page number.
        String strPageMsg = "";
        StringBuilder strActionDesc = new StringBuilder("");
        int nActionID = -1;
        // A missing or non-numeric ActionID leaves -1, which falls to the default case and yields
        // an empty description.
        try {
            nActionID = Integer.parseInt(objParser.GetStringValueOf("ActionID", "-1", true));
        } catch(Exception e) {
        }
        String procName = "";
        // The cabinet setting is read again for every row. With Y, the server's ActionDescription
        // text is returned as is and the switch below is skipped.
        String strActionDescription = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "ActionDescription", "Y");
        if (strActionDescription.equalsIgnoreCase("Y")) {
            strActionDesc = new StringBuilder(objParser.GetStringValueOf("ActionDescription", "", true));
        } else {
            // Each case assembles a sentence from localized message fragments and fields of this
            // HistoryInfo element, passing an empty string as the default for missing fields. Ids
            // without a case give an empty description.
            switch (nActionID) {
                case 1:
                    // Sentence shape: the quoted instance id, the created-by text, then the quoted
                    // user name and a full stop. Many later cases follow the same pattern of
                    // subject, localized verb text and user.
                    strActionDesc = new StringBuilder("'"+objParser.GetStringValueOf("ProcessInstanceId", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("PROCESS_INSTANCE_WAS_CREATED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '").append(objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 2:
                    // Routing entry: instance id, routed-from text, activity name, by-user text
                    // and the quoted user.
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_ROUTED_FROM", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ActivityName", "", true)).append(" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)).append("'.");
                    break;
                case 3:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("DISCARDED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)).append("'.");
                    break;
                case 4:
                    // Like case 2, but instead of a user it names the target taken from FieldName
                    // after the TOSMALL fragment.
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_ROUTED_FROM", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ActivityName", "", true)).append(" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("TOSMALL", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("FieldName", "", true));
                    break;
                case 7:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_LOCKED_BY_USER", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("Username", "", true));
                    break;
                case 8:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_UNLOCKED_BY", "WDGEN"));
                    strActionDesc.append(" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("USER_1", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("Username", "", true));
                    break;
                case 9:
                    // Raised exception: the workitem, the exception name in quotes, then the user.
                    // The comment part is added only when ExceptionComments is present, non-empty
                    // and not the literal text null.
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("ON", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM", "WDGEN") + " ");
                    strActionDesc.append(WDUtility.GetRSBMessage("USER_EXCEPTION", "WDGEN"));
                    strActionDesc.append(" '");
                    strActionDesc.append(objParser.GetStringValueOf("ExceptionName", "", true));
                    strActionDesc.append("'");
                    strActionDesc.append(" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WAS_RAISED_BY_USER", "WDGEN"));
                    strActionDesc.append(" ");
                    strActionDesc.append(objParser.GetStringValueOf("Username", "", true));
                    String strExceptionCommemnts = objParser.GetStringValueOf("ExceptionComments", "", true);
                    if (strExceptionCommemnts != null && !strExceptionCommemnts.equalsIgnoreCase("null") && !(strExceptionCommemnts.length() <= 0)) {
                        strActionDesc.append(" ");
                        strActionDesc.append(WDUtility.GetRSBMessage("WITH_COMMENTS", "WDGEN"));
                        strActionDesc.append(" ");
                        strActionDesc.append("'");
                        strActionDesc.append(objParser.GetStringValueOf("ExceptionComments", "", true));
                        strActionDesc.append("'");
                    }
                    break;
                case 10:
                    // Cleared exception. Comments are appended unquoted under the same present,
                    // non-empty and not-null test as case 9.
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER_EXCEPTION", "WDGEN"));
                    strActionDesc.append(" '");
                    strActionDesc.append(objParser.GetStringValueOf("ExceptionName", "", true));
                    strActionDesc.append("' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("CLEARED_BY_USER", "WDGEN"));
                    strActionDesc.append(" ");
                    strActionDesc.append(objParser.GetStringValueOf("Username", "", true));
                    strActionDesc.append(" ");
                    String strExceptionCommemnt = objParser.GetStringValueOf("ExceptionComments", "", true);
                    if (strExceptionCommemnt != null && !strExceptionCommemnt.equalsIgnoreCase("null") && !(strExceptionCommemnt.length() <= 0)) {
                        strActionDesc.append(WDUtility.GetRSBMessage("WITH_COMMENTS", "WDGEN"));
                        strActionDesc.append(" ");
                        strActionDesc.append(objParser.GetStringValueOf("ExceptionComments", "", true));
                    }
                    break;
                case 15:
                	 // The status phrase, item name modified to value, is built first and then
                	 // placed between the workitem id and the user.
                	 String strTemp= WDUtility.GetRSBMessage("TO_DO_ITEM_STATUS_OF", "WDGEN") + " '" 
							+ objParser.GetStringValueOf("Name", "", true) + "' " 
							 + WDUtility.GetRSBMessage("MODIFIED_TO", "WDGEN") + " '"
							+ objParser.GetStringValueOf("Value", "", true) + "'";
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(strTemp+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("Username", "", true));
                   
                    break;
                case 16:
                    // Variable set: the name and the value are each wrapped in quote marks that
                    // have spaces inside them.
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM", "WDGEN")+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("VARIABLE", "WDGEN"));
                    strActionDesc.append(" ' ");
                    strActionDesc.append(objParser.GetStringValueOf("Name", "", true));
                    strActionDesc.append(" ' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("SET_TO", "WDGEN"));
                    strActionDesc.append(" ' ");
                    strActionDesc.append(objParser.GetStringValueOf("Value", "", true));
                    strActionDesc.append(" ' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
                    strActionDesc.append(" ");
                    strActionDesc.append(objParser.GetStringValueOf("Username", "", true));           
                    
                    break;
                case 17:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    // Reassignment: FieldName carries the user the workitem was given to, placed
                    // after the TOSMALL fragment.
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_WAS_REASSIGNED_BY_USER", "WDGEN")+" "+objParser.GetStringValueOf("Username", "", true)+" "+WDUtility.GetRSBMessage("TOSMALL", "WDGEN")+" "+objParser.GetStringValueOf("FieldName", "", true));
                    break;
                case 18:
                    String strDiffDoc = "";
                    // FieldName packs a document type and a flag. The shown type is cut at the
                    // SEPERATOR7 message text, or the whole FieldName is used when that text is
                    // absent. The conversion phrase looks for the SEPARATOR7 message text and
                    // reads the text from one character after its start with Boolean.valueOf, so
                    // true in any case gives AS_NEW_CONV and anything else gives TO_EXISTING_CONV.
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
                    if (objParser.GetStringValueOf("FieldName", "", true).indexOf(WDUtility.GetRSBMessage("SEPERATOR7", "WDGEN")) != -1) {
                        strActionDesc.append(" " + objParser.GetStringValueOf("FieldName", "", true).substring(0, objParser.GetStringValueOf("FieldName", "", true).indexOf(WDUtility.GetRSBMessage("SEPERATOR7", "WDGEN"))) + " ");
                    } else {
                        strActionDesc.append(" " + objParser.GetStringValueOf("FieldName", "", true));
                    }
                    strActionDesc.append(" " + WDUtility.GetRSBMessage("WAS_ADDED_BY_USER", "WDGEN"));
                    strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true) + " ");
                    if (objParser.GetStringValueOf("FieldName", "", true).indexOf(WDUtility.GetRSBMessage("SEPARATOR7", "WDGEN")) != -1) {
                        strDiffDoc = objParser.GetStringValueOf("FieldName", "", true).substring(objParser.GetStringValueOf("FieldName", "", true).indexOf(WDUtility.GetRSBMessage("SEPARATOR7", "WDGEN")) + 1, objParser.GetStringValueOf("FieldName", "", true).length());
                        if (Boolean.valueOf(strDiffDoc)) {
                            strActionDesc.append(WDUtility.GetRSBMessage("AS_NEW_CONV", "WDGEN"));
                        } else {
                            strActionDesc.append(WDUtility.GetRSBMessage("TO_EXISTING_CONV", "WDGEN"));
                        }
                    }
                    strActionDesc.append(" " + WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
                    strActionDesc.append(" " + objParser.GetStringValueOf("ProcessInstanceId", "", true) + " ");
                    break;
                //Retrieve Annotation         
                case 19:
                    // FieldName is document type and page number around the SEPERATOR7 text. If
                    // the separator is absent, indexOf returns -1 and substring throws
                    // StringIndexOutOfBoundsException. That leaves this method, aborts the whole
                    // parse and is reported by WFGetHistory or the export loop as the error.
                    strPageMsg = objParser.GetStringValueOf("FieldName", "", true);
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
                    strActionDesc.append(" " + strPageMsg.substring(0, strPageMsg.indexOf(WDUtility.GetRSBMessage("SEPERATOR7", "WDGEN"))) + " ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WAS_ANNOTATED_BY_USER", "WDGEN"));
                    strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true) + " ");
                    strActionDesc.append(WDUtility.GetRSBMessage("AT_PAGE_NO", "WDGEN") + " " + strPageMsg.substring(strPageMsg.indexOf(WDUtility.GetRSBMessage("SEPERATOR7", "WDGEN")) + 1, strPageMsg.length()));
                    strActionDesc.append(" " + WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
                    strActionDesc.append(" " + objParser.GetStringValueOf("ProcessInstanceId", "", true) + " ");
                    break;

                case 20:
                    // Routed-to entry: instance id and target activity, with no user named.
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_ROUTED_TO", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ActivityName", "", true));
                    break;
                case 21:
                    // Process state change: the ChangedState text sits between the user name and
                    // the process name, with double spaces on both sides of it.
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("Username", "", true)+" ");
                    strActionDesc.append(" "+objParser.GetStringValueOf("ChangedState", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("THE_PROCESS", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ProcessName", "", true));
                    break;
                case 22:
                    // Appends to the empty builder created at the top of the method instead of a
                    // new one, which yields the same text because nothing was appended before.
                    strActionDesc.append(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("ACTION", "WDGEN")+" "+objParser.GetStringValueOf("FieldName", "", true)+" "+WDUtility.GetRSBMessage("WAS_PERFORMED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 23:
                    // Login and logout entries, cases 23 and 24, differ only in the final message
                    // key.
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("Username", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("LOGGED_IN", "WDGEN"));
                    break;
                case 24:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("Username", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("LOGGED_OUT", "WDGEN"));
                    break;
                case 25:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_WAS_TERMINATED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
               
                case 27:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_COMPLETED_BY_USER", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("Username", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("FROM", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ActivityName", "", true));
                    break;
                case 32:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_AUDIT_REJECTED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 33:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_AUDIT_ACCEPTED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 36:
                    // Link and delink, cases 36 and 37: FieldName is the other workitem and comes
                    // first, followed by the instance id it was linked to or delinked from.
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("FieldName", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_LINKED_TO_WORKITEM", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 37:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("FieldName", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_DELINKED_FROM_WORKITEM", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 38:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_REINITIATED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 39:
                    strActionDesc.append(WDUtility.GetRSBMessage("PROCESS_INSTANCE_ID", "WDGEN"));
                    strActionDesc = new StringBuilder(" '"+objParser.GetStringValueOf("ProcessInstanceId", "", true)+" '");
                    strActionDesc.append(WDUtility.GetRSBMessage("DELETED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 41:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_REFERRED_TO", "WDGEN"));
                    strActionDesc.append(" " + objParser.GetStringValueOf("FieldName", "", true) + " ");
                    strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 42:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_REVOKED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 45:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_ADHOC_ROUTED_TO", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("FieldName", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 47:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("REMINDER_SET_BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 48:
                    // Deleted reminder: the workitem part is appended only when ProcessInstanceId
                    // is non-empty, with no space between the ON_WORKITEM text and the id.
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("REMINDER_DELETED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'");
                    if (!"".equals(objParser.GetStringValueOf("ProcessInstanceId", "", true))) {
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN")+objParser.GetStringValueOf("ProcessInstanceId", "", true)+"");
                    }
                    break;
                case 49:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("LOG_DELETED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 50:
                    // Queue add and delete, cases 50 and 52, share one shape: the quoted user, the
                    // action text, then the queue name from FieldName in quotes.
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("ADDED_THE_QUEUE", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("FieldName", "", true)+"'");
                    break;
                case 51:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("CHANGED_THE_QUEUE", "WDGEN"));
                    // For a queue change, FieldName holds nested XML: the queue's original name
                    // plus one element per property, each with old and new children. Each property
                    // block below is parsed on its own and appended as a comma-led from-to phrase
                    // only when old and new differ ignoring case, so unchanged or absent
                    // properties add nothing.
                    String strSubXml = objParser.GetStringValueOf("FieldName", "", true);
                    WDParser objParser1 = new WDParser(strSubXml);
                    strActionDesc.append(" '" + objParser1.GetStringValueOf("originalQueueName", "", true)+"'");
                    String strQueueNameSubXml = objParser1.GetStringValueOf("QueueName", "", true);
                    if (strQueueNameSubXml.length() > 0) {
                        WDParser objParser2 = new WDParser(strQueueNameSubXml);
                        String strOldVal = objParser2.GetStringValueOf("old", "", true);
                        String strNewVal = objParser2.GetStringValueOf("new", "", true);
                        if (!strOldVal.equalsIgnoreCase(strNewVal)) {
                            strActionDesc.append(" , "+WDUtility.GetRSBMessage("QUEUE_NAME", "WDGEN")+" "+WDUtility.GetRSBMessage("FROM", "WDGEN")+" '" + strOldVal + "' "+WDUtility.GetRSBMessage("TO", "WDGEN")+" '" + strNewVal + "' ");
                        }
                    }
                    String strQueueTypeSubXml = objParser1.GetStringValueOf("QueueType", "", true);
                    if (strQueueTypeSubXml.length() > 0) {
                        WDParser objParser2 = new WDParser(strQueueTypeSubXml);
                        String strOldVal = objParser2.GetStringValueOf("old", "", true);
                        String strNewVal = objParser2.GetStringValueOf("new", "", true);
                        if (!strOldVal.equalsIgnoreCase(strNewVal)) {
                            // Queue type letters F, I, N, D, S and T are replaced by their
                            // QUEUE_TYPE_ texts, and any other letter is shown as stored. For
                            // example, old F and new D prints the FIFO and dynamic labels.
                            if (strOldVal.equalsIgnoreCase("F")) {
                                strOldVal = WDUtility.GetRSBMessage("QUEUE_TYPE_FIFO", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("I")) {
                                strOldVal = WDUtility.GetRSBMessage("QUEUE_TYPE_INTRODUCTION", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("N")) {
                                strOldVal = WDUtility.GetRSBMessage("QUEUE_TYPE_NOASSIGNMENT", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("D")) {
                                strOldVal = WDUtility.GetRSBMessage("QUEUE_TYPE_DYNAMIC", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("S")) {
                                strOldVal = WDUtility.GetRSBMessage("QUEUE_TYPE_PERMANENT", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("T")) {
                                strOldVal = WDUtility.GetRSBMessage("QUEUE_TYPE_SEARCH", "WDGEN");
                            }
                            if (strNewVal.equalsIgnoreCase("F")) {
                                strNewVal = WDUtility.GetRSBMessage("QUEUE_TYPE_FIFO", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("I")) {
                                strNewVal = WDUtility.GetRSBMessage("QUEUE_TYPE_INTRODUCTION", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("N")) {
                                strNewVal = WDUtility.GetRSBMessage("QUEUE_TYPE_NOASSIGNMENT", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("D")) {
                                strNewVal = WDUtility.GetRSBMessage("QUEUE_TYPE_DYNAMIC", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("S")) {
                                strNewVal = WDUtility.GetRSBMessage("QUEUE_TYPE_PERMANENT", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("T")) {
                                strNewVal = WDUtility.GetRSBMessage("QUEUE_TYPE_SEARCH", "WDGEN");
                            }
                            strActionDesc.append(" , "+WDUtility.GetRSBMessage("QUEUE_TYPE", "WDGEN")+" "+WDUtility.GetRSBMessage("FROM", "WDGEN")+" '" + strOldVal + "' "+WDUtility.GetRSBMessage("TO", "WDGEN")+" '" + strNewVal + "' ");
                        }
                    }
                    String strCommentsSubXml = objParser1.GetStringValueOf("Comments", "", true);
                    if (strCommentsSubXml.length() > 0) {
                        WDParser objParser2 = new WDParser(strCommentsSubXml);
                        String strOldVal = objParser2.GetStringValueOf("old", "", true);
                        String strNewVal = objParser2.GetStringValueOf("new", "", true);
                        if (!strOldVal.equalsIgnoreCase(strNewVal)) {
                            strActionDesc.append(" , "+WDUtility.GetRSBMessage("LABEL_COMMENTS", "WDGEN")+" "+WDUtility.GetRSBMessage("FROM", "WDGEN")+" '" + strOldVal + "' "+WDUtility.GetRSBMessage("TO", "WDGEN")+" '" + strNewVal + "' ");
                        }
                    }
                    String strReassignmentSubXml = objParser1.GetStringValueOf("allowReassingment", "", true);
                    if (strReassignmentSubXml.length() > 0) {
                        WDParser objParser2 = new WDParser(strReassignmentSubXml);
                        String strOldVal = objParser2.GetStringValueOf("old", "", true);
                        String strNewVal = objParser2.GetStringValueOf("new", "", true);
                        if (!strOldVal.equalsIgnoreCase(strNewVal)) {
                            // Reassignment flags N and Y are shown as the NO and YES texts; other
                            // values appear as stored.
                            if (strOldVal.equalsIgnoreCase("N")) {
                                strOldVal = WDUtility.GetRSBMessage("NO", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("Y")) {
                                strOldVal = WDUtility.GetRSBMessage("YES", "WDGEN");
                            }
                            if (strNewVal.equalsIgnoreCase("N")) {
                                strNewVal = WDUtility.GetRSBMessage("NO", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("Y")) {
                                strNewVal = WDUtility.GetRSBMessage("YES", "WDGEN");
                            }
                            strActionDesc.append(" , "+WDUtility.GetRSBMessage("ALLOW_REASSIGNMENT", "WDGEN")+" "+WDUtility.GetRSBMessage("FROM", "WDGEN")+" '" + strOldVal + "' "+WDUtility.GetRSBMessage("TO", "WDGEN")+" '" + strNewVal + "' ");
                        }
                    }
                    String strFilterOptionSubXml = objParser1.GetStringValueOf("FilterOption", "", true);
                    if (strFilterOptionSubXml.length() > 0) {
                        WDParser objParser2 = new WDParser(strFilterOptionSubXml);
                        String strOldVal = objParser2.GetStringValueOf("old", "", true);
                        String strNewVal = objParser2.GetStringValueOf("new", "", true);
                        if (!strOldVal.equalsIgnoreCase(strNewVal)) {
                            // Filter option codes 0 to 3 map to the NONE, SHOW_ALL and two
                            // logged-in index comparison texts; other codes appear as stored.
                            if (strOldVal.equalsIgnoreCase("0")) {
                                strOldVal = WDUtility.GetRSBMessage("NONE", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("1")) {
                                strOldVal = WDUtility.GetRSBMessage("SHOW_ALL", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("2")) {
                                strOldVal = WDUtility.GetRSBMessage("LOGGED_IN_INDEX_EQUAL_TO", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("3")) {
                                strOldVal = WDUtility.GetRSBMessage("LOGGED_IN_INDEX_NOT_EQUAL_TO", "WDGEN");
                            }
                            if (strNewVal.equalsIgnoreCase("0")) {
                                strNewVal = WDUtility.GetRSBMessage("NONE", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("1")) {
                                strNewVal = WDUtility.GetRSBMessage("SHOW_ALL", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("2")) {
                                strNewVal = WDUtility.GetRSBMessage("LOGGED_IN_INDEX_EQUAL_TO", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("3")) {
                                strNewVal = WDUtility.GetRSBMessage("LOGGED_IN_INDEX_NOT_EQUAL_TO", "WDGEN");
                            }
                            strActionDesc.append(" , "+WDUtility.GetRSBMessage("FILTER_OPTION", "WDGEN")+" "+WDUtility.GetRSBMessage("FROM", "WDGEN")+" '" + strOldVal + "' "+WDUtility.GetRSBMessage("TO", "WDGEN")+" '" + strNewVal + "' ");
                        }
                    }
                    String strFilterValueSubXml = objParser1.GetStringValueOf("FilterValue", "", true);
                    if (strFilterValueSubXml.length() > 0) {
                        WDParser objParser2 = new WDParser(strFilterValueSubXml);
                        String strOldVal = objParser2.GetStringValueOf("old", "", true);
                        String strNewVal = objParser2.GetStringValueOf("new", "", true);
                        if (!strOldVal.equalsIgnoreCase(strNewVal)) {
                            // An empty filter value on either side is shown as the NONE text, so
                            // clearing a filter still reads as a change from a value to none.
                            if (strOldVal.equalsIgnoreCase("")) {
                                strOldVal = WDUtility.GetRSBMessage("NONE", "WDGEN");
                            }
                            if (strNewVal.equalsIgnoreCase("")) {
                                strNewVal = WDUtility.GetRSBMessage("NONE", "WDGEN");
                            }
                            strActionDesc.append(" , "+WDUtility.GetRSBMessage("FILTER_VALUE", "WDGEN")+" "+WDUtility.GetRSBMessage("FROM", "WDGEN")+" '" + strOldVal + "' "+WDUtility.GetRSBMessage("TO", "WDGEN")+" '" + strNewVal + "' ");
                        }
                    }
                    String strOrderBySubXml = objParser1.GetStringValueOf("OrderBy", "", true);
                    if (strOrderBySubXml.length() > 0) {
                        WDParser objParser2 = new WDParser(strOrderBySubXml);
                        String strOldVal = objParser2.GetStringValueOf("old", "", true);
                        String strNewVal = objParser2.GetStringValueOf("new", "", true);
                        if (!strOldVal.equalsIgnoreCase(strNewVal)) {
                            // Order codes 10 and 13 map to the entry and introduction date-time
                            // texts; other codes appear as stored.
                            if (strOldVal.equalsIgnoreCase("10")) {
                                strOldVal = WDUtility.GetRSBMessage("FETCH_ORDER_ENTRY_DATE_TIME", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("13")) {
                                strOldVal = WDUtility.GetRSBMessage("FETCH_ORDER_INTRODUCTION_DATE_TIME", "WDGEN");
                            }
                            if (strNewVal.equalsIgnoreCase("10")) {
                                strNewVal = WDUtility.GetRSBMessage("FETCH_ORDER_ENTRY_DATE_TIME", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("13")) {
                                strNewVal = WDUtility.GetRSBMessage("FETCH_ORDER_INTRODUCTION_DATE_TIME", "WDGEN");
                            }
                            strActionDesc.append(" , "+WDUtility.GetRSBMessage("ORDER_BY", "WDGEN")+" "+WDUtility.GetRSBMessage("FROM", "WDGEN")+" '" + strOldVal + "' "+WDUtility.GetRSBMessage("TO", "WDGEN")+" '" + strNewVal + "' ");
                        }
                    }
                    break;
                case 52:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("DELETED_THE_QUEUE", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("FieldName", "", true)+"'");
                    break;
                case 53:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    // Diversion data sits in FieldName. ReturnList wraps it in a FieldName element
                    // and collects the by, for and to names, comma-joined when a name tag repeats.
                    strActionDesc.append(" "+ReturnList("FieldName", "DivertedByName", objParser.GetStringValueOf("FieldName", "", true)));
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("DIVERTED_THE_WORK_OF", "WDGEN"));
                    strActionDesc.append(" "+ReturnList("FieldName", "DivertedForName", objParser.GetStringValueOf("FieldName", "", true)));
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("TO_USER", "WDGEN"));
                    strActionDesc.append(" "+ReturnList("FieldName", "DivertedToName", objParser.GetStringValueOf("FieldName", "", true)));
                    break;
                case 54:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    // Deleted diversion: the diverting user and the user the diversion was set
                    // for, both quoted.
                    strActionDesc.append(" '"+ReturnList("FieldName", "DivertedByName", objParser.GetStringValueOf("FieldName", "", true)));
                    strActionDesc.append("' "+WDUtility.GetRSBMessage("DELETED_THE_DIVERSION_SET_TO", "WDGEN"));
                    strActionDesc.append(" '"+ReturnList("FieldName", "DivertedForName", objParser.GetStringValueOf("FieldName", "", true))+"'");
                    break;
                case 60:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    // Groups arrive either as a GroupList of several names or as a single
                    // GroupName, and the list wins when both exist. Users are added afterwards,
                    // with the AND_ wording when a group phrase came first. For example, group G
                    // and users a and b give USER 'u' ADDED_THE_GROUP 'G'
                    // AND_ADDED_THE_FOLLOWING_USERS 'a,b' IN_THE_QUEUE 'q', each key replaced by
                    // its text.
                    if (objParser.GetStringValueOf("GroupList", "", true).length() > 0) {
                        strActionDesc.append(WDUtility.GetRSBMessage("ADDED_THE_FOLLOWING_GROUPS", "WDGEN")+" '");
                        strActionDesc.append(ReturnList("GroupList", "GroupName", objParser.GetStringValueOf("GroupList", "", true))+"'");
                    } else if (objParser.GetStringValueOf("GroupName", "", true).length() > 0) {
                        strActionDesc.append(WDUtility.GetRSBMessage("ADDED_THE_GROUP", "WDGEN")+" '");
                        strActionDesc.append(objParser.GetStringValueOf("GroupName", "", true)+"'");
                    }
                    if (objParser.GetStringValueOf("UserList", "", true).length() > 0) {
                        if (objParser.GetStringValueOf("GroupList", "", true).length() <= 0 && objParser.GetStringValueOf("GroupName", "", true).length() <= 0) {
                            strActionDesc.append(" "+WDUtility.GetRSBMessage("ADDED_THE_FOLLOWING_USERS", "WDGEN")+" '");
                        } else {
                            strActionDesc.append(" "+WDUtility.GetRSBMessage("AND_ADDED_THE_FOLLOWING_USERS", "WDGEN")+" '");
                        }
                        strActionDesc.append(ReturnList("UserList", "UserName", objParser.GetStringValueOf("UserList", "", true))+"'");
                    }
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("IN_THE_QUEUE", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("QueueName", "", true)+"'");
                    break;
                   
                case 61:
                    // Mirror of case 60 for removal, using the DELETED_ texts and ending with
                    // FROM_THE_QUEUE.
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    if (objParser.GetStringValueOf("GroupList", "", true).length() > 0) {
                        strActionDesc.append(WDUtility.GetRSBMessage("DELETED_THE_FOLLOWING_GROUPS", "WDGEN")+" '");
                        strActionDesc.append(ReturnList("GroupList", "GroupName", objParser.GetStringValueOf("GroupList", "", true))+"'");
                    } else if (objParser.GetStringValueOf("GroupName", "", true).length() > 0) {
                        strActionDesc.append(WDUtility.GetRSBMessage("DELETED_THE_GROUP", "WDGEN")+" '");
                        strActionDesc.append(objParser.GetStringValueOf("GroupName", "", true)+"'");
                    }
                    if (objParser.GetStringValueOf("UserList", "", true).length() > 0) {
                        if (objParser.GetStringValueOf("GroupList", "", true).length() <= 0 && objParser.GetStringValueOf("GroupName", "", true).length() <= 0) {
                            strActionDesc.append(" "+WDUtility.GetRSBMessage("DELETED_THE_FOLLOWING_USERS", "WDGEN")+" '");
                        } else {
                            strActionDesc.append(" "+WDUtility.GetRSBMessage("AND_DELETED_THE_FOLLOWING_USERS", "WDGEN")+" '");
                        }
                        strActionDesc.append(ReturnList("UserList", "UserName", objParser.GetStringValueOf("UserList", "", true))+"'");
                    }
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("FROM_THE_QUEUE", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("QueueName", "", true)+"'");
                    break;
                case 62:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("ADDED_THE_FOLLOWING_WORKSTEPS", "WDGEN")+" '");
                    // Worksteps come from StreamList, one StreamName per step, comma-joined by
                    // ReturnList.
                    strActionDesc.append(ReturnList("StreamList", "StreamName", objParser.GetStringValueOf("StreamList", "", true)));
                    strActionDesc.append("' "+WDUtility.GetRSBMessage("IN_THE_QUEUE", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("QueueName", "", true)+"'");
                    break;
                case 63:
                    // Appends to the empty builder created at the top, which gives the same
                    // sentence shape as case 62 but with the removal texts.
                    strActionDesc.append(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("DELETED_THE_FOLLOWING_WORKSTEPS", "WDGEN")+" '");
                    strActionDesc.append(ReturnList("StreamList", "StreamName", objParser.GetStringValueOf("StreamList", "", true)));
                    strActionDesc.append("' "+WDUtility.GetRSBMessage("FROM_THE_QUEUE", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("QueueName", "", true)+"'");
                    break;
                case 64:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("HAS_SET_QUEUE", "WDGEN"));
                    // Queue names are appended directly after the HAS_SET_QUEUE text, with no
                    // space between, and the AS_PREFERRED_QUEUES text is wrapped in quotes.
                    strActionDesc.append(ReturnList("QueueList", "QueueName", objParser.GetStringValueOf("QueueList", "", true)));
                    strActionDesc.append(" '" + WDUtility.GetRSBMessage("AS_PREFERRED_QUEUES", "WDGEN")+"'");
                    break;
                case 65:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("Username", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("HAS_DELETED_PREFERRED_QUEUE", "WDGEN"));
                    break;
                case 66:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("CREATED_THE_FOLLOWING_ALIASES", "WDGEN")+" '");
                    // Alias creation and deletion, cases 66 and 67, list the AliasName values of
                    // AliasList and the queue they belong to.
                    strActionDesc.append(ReturnList("AliasList", "AliasName", objParser.GetStringValueOf("AliasList", "", true)));
                    strActionDesc.append("' "+WDUtility.GetRSBMessage("IN_THE_QUEUE", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("QueueName", "", true)+"'");
                    break;
                case 67:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("DELETED_SOME_ALIASES", "WDGEN")+" '");
                    strActionDesc.append(ReturnList("AliasList", "AliasName", objParser.GetStringValueOf("AliasList", "", true)));
                    strActionDesc.append("' "+WDUtility.GetRSBMessage("FROM_THE_QUEUE", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("QueueName", "", true)+"'");
                    break;
                case 68:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("SET_THE_TURN_AROUND_TIME_TO", "WDGEN"));
                    // The process turn-around time arrives as nested Days, Hours and Minutes and
                    // is rendered by getTATProcessString.
                    strActionDesc.append(" "+ getTATProcessString(objParser.GetStringValueOf("ProcessTATime", "", true))+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("FOR_THE_PROCESS", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("ProcessName", "", true)+"'");
                    break;
                case 69:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("SET_THE_TURN_AROUND_TIME_OF_THE_FOLLOWING_ACTIVITIES", "WDGEN")+" ");
                    // Activity names and their times come from the same ActivityList, read twice.
                    // Both comma lists follow list order, so they line up by position, as the
                    // RESPECTIVELY text states. For example, activities A,B with times of 1 day
                    // and 2 hours read A,B to the two durations respectively.
                    strActionDesc.append(ReturnList("ActivityList", "ActivityName", objParser.GetStringValueOf("ActivityList", "", true)));
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("TOSMALL", "WDGEN")+" ");
                    strActionDesc.append(getTATActivityList("ActivityList", "ActivityTATime", objParser.GetStringValueOf("ActivityList", "", true)));
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("RESPECTIVELY", "WDGEN"));
                    break;
                case 75:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("SET_THE_ATTRIBUTES_OF", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    
                    break;
                case 76:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("CHANGE_AUDITLOG_PREF", "WDGEN") + ".");
                    break;
                case 77:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("SET_FILTER", "WDGEN"));
                    // Filter set: the query text, the target user taken from the nested UserInfo
                    // element and the queue name.
                    strActionDesc.append(" '" + objParser.GetStringValueOf("QueryFilter", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("ON", "WDGEN")+" "+WDUtility.GetRSBMessage("USER", "WDGEN"));
                    WDParser subTag = new WDParser(objParser.GetStringValueOf("UserInfo", "", true));
                    strActionDesc.append(" '" + subTag.GetStringValueOf("UserName", "", true)+" '");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("ON", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("QueueName", "", true)+"' ");
                    break;
                case 78:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    // Constant change: the quoted name and value, joined by the TOSMALL fragment
                    // and ending with a full stop.
                    strActionDesc.append(WDUtility.GetRSBMessage("SET_VALUE_OF_CONSTANTS", "WDGEN")+" '");
                    strActionDesc.append(objParser.GetStringValueOf("Name", "", true));
                    strActionDesc.append("' "+WDUtility.GetRSBMessage("TOSMALL", "WDGEN")+" '");
                    strActionDesc.append(objParser.GetStringValueOf("Value", "", true));
                    strActionDesc.append("'. ");                   
                    break;
                    
                case 79:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("CHANGE_AUDITLOG_PREF", "WDGEN") + ".");
                    break;
                case 80:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    // Calendar modified: the process part is added only when ProcessName is
                    // non-empty. Case 107 uses the same rule for added calendars.
                    strActionDesc.append(WDUtility.GetRSBMessage("MODIFIED", "WDGEN")+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("THE_CALENDAR", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("FieldName", "", true)+"' ");
                    procName = objParser.GetStringValueOf("ProcessName", "", true);
                    if (procName.length() > 0) {
                        strActionDesc.append(WDUtility.GetRSBMessage("FOR_PROCESS", "WDGEN") + ".");
                        strActionDesc.append(" '" + procName + "' ");
                    }
                    break;
                    
                case 83:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true) + "' ");
					strActionDesc.append(WDUtility.GetRSBMessage("DATA_EXPORT_DATABASE", "WDGEN"));
					break;
			
				case 84:
					// Quick-search alias added (84) or deleted (85): alias name, variable name and
					// the user, each quoted.
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("QUICK_SEARCH_ALIAS", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("AliasName", "", true) + "' ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_VARIABLE", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("variableName", "", true) + "' ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_ADDED_BY_USER", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true) + "' ");
					break;
				case 85:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("QUICK_SEARCH_ALIAS", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("AliasName", "", true) + "' ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_VARIABLE", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("variableName", "", true) + "' ");
					strActionDesc.append(WDUtility.GetRSBMessage("DELETED_BY_USER", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true) + "' ");
					break;
				case 89:
					// Document operations 89 to 96, except 92, share one shape: document type from
					// FieldName, the operation text, the user, then the workitem id.
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
					strActionDesc.append(" "  +  objParser.GetStringValueOf("FieldName", "", true) +   " ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_CHECKED_OUT_BY_USER", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("Username", "", true) +  " ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("ProcessInstanceId", "", true)    +  " ");
					break;
					
				case 90:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
					strActionDesc.append(" "  +    objParser.GetStringValueOf("FieldName", "", true)  +  " ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_CHECKED_IN_BY_USER", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("Username", "", true)+ " ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
					strActionDesc.append(" "  +  objParser.GetStringValueOf("ProcessInstanceId", "", true)  +   " ");
					break;
				case 91:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
					strActionDesc.append(" "  +  objParser.GetStringValueOf("FieldName", "", true)   +    " ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_UNDO_CHECK_OUT_BY_USER", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("Username", "", true)    +   " ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
					strActionDesc.append(" "  + objParser.GetStringValueOf("ProcessInstanceId", "", true)  +  " ");
					break;
				case 92:
					// Transform splits FieldName the same way as case 19, and it throws the same
					// way when the separator is missing.
					strPageMsg = objParser.GetStringValueOf("FieldName", "", true);
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
					strActionDesc.append(" "  + strPageMsg.substring(0, strPageMsg.indexOf(WDUtility.GetRSBMessage("SEPERATOR7", "WDGEN"))) +  " ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_TRANSFORMED_BY_USER", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("Username", "", true)  +    " ");
					strActionDesc.append(WDUtility.GetRSBMessage("AT_PAGE_NO", "WDGEN") + " " + strPageMsg.substring(strPageMsg.indexOf(WDUtility.GetRSBMessage("SEPERATOR7", "WDGEN")) + 1, strPageMsg.length()));
					strActionDesc.append(" "  +  WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("ProcessInstanceId", "", true)   +    " ");
					break;
				case 93:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("FieldName", "", true)   +    " ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_DELETED_BY_USER", "WDGEN"));
					strActionDesc.append(" "  +    objParser.GetStringValueOf("Username", "", true)   +   " ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
					strActionDesc.append(" "  +    objParser.GetStringValueOf("ProcessInstanceId", "", true) + " ");
					break;
				case 94:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
					strActionDesc.append(" "  +  objParser.GetStringValueOf("FieldName", "", true)   +     " ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_CREATE_NEW_VER_BY_USER", "WDGEN"));
					strActionDesc.append(" "  +    objParser.GetStringValueOf("Username", "", true)  +    " ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
					strActionDesc.append(" "  +    objParser.GetStringValueOf("ProcessInstanceId", "", true)   +    " ");
					break;
				case 95:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
					strActionDesc.append(" "  +  objParser.GetStringValueOf("FieldName", "", true)   +    " ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_OVERWRITE_EXIST_VER_BY_USER", "WDGEN"));
					strActionDesc.append(" "  +    objParser.GetStringValueOf("Username", "", true)  +    " ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("ProcessInstanceId", "", true)   +    " ");
					break;
				case 96:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
					strActionDesc.append(" "+  objParser.GetStringValueOf("FieldName", "", true) + " ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_DOWNLOADED_BY_USER", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("Username", "", true)  +  " ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("ProcessInstanceId", "", true) + " ");
					break;
				case 101:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("ONMESSAGE_EVENT_RAISED_FOR_WORKITEM_AT", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("ActivityName", "", true) + " ");
					strActionDesc.append(WDUtility.GetRSBMessage("AT_SMALL", "WDGEN") + " ");
					// The action time is reformatted for the session's date format. A WFException
					// from the conversion is ignored and the sentence continues without a time.
					try {
						strActionDesc.append(WDUtility.reverseDate(objParser.GetStringValueOf("ActionDateTime", "", true),
								WDUtility.getGenRSB(), m_objWDSession.getM_strDateFormat()));
					} catch (WFException ex) {
					}
					strActionDesc.append(" " + WDUtility.GetRSBMessage("BY", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true) + ".");
					break;
				case 102:
					// Gives an empty description, the same result as an unknown id.
					strActionDesc = new StringBuilder("");
					break;  
				case 103:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("WORKITEM_SPLITTED_AT", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("ActivityName", "", true) + " ");
					strActionDesc.append(WDUtility.GetRSBMessage("AT_SMALL", "WDGEN") + " ");
					try {
						strActionDesc.append(WDUtility.reverseDate(objParser.GetStringValueOf("ActionDateTime", "", true),
								WDUtility.getGenRSB(), m_objWDSession.getM_strDateFormat()));
					} catch (WFException ex) {
					}
					strActionDesc.append(" " + WDUtility.GetRSBMessage("BY", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true) + ".");
					break;
                
				case 107:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true) + "' ");
					strActionDesc.append(WDUtility.GetRSBMessage("ADDED", "WDGEN")+" ");
					strActionDesc.append(WDUtility.GetRSBMessage("THE_CALENDAR", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("CalendarName", "", true)+"' ");
					// The process part is optional here, as in case 80.
					procName = objParser.GetStringValueOf("ProcessName", "", true);
					if(procName.length() > 0)
					{
						strActionDesc.append(WDUtility.GetRSBMessage("FOR_PROCESS", "WDGEN")+".");
						strActionDesc.append(" '" + procName + "' ");
					}
					break;
				
				case 108:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true) + "' ");
					strActionDesc.append(WDUtility.GetRSBMessage("DELETED", "WDGEN"));
					strActionDesc.append(WDUtility.GetRSBMessage("THE_CALENDAR", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("CalendarName", "", true)+"' ");
					// Deleted calendar: unlike cases 80 and 107, the process phrase is always
					// added, even when ProcessName is empty.
					strActionDesc.append(WDUtility.GetRSBMessage("FOR_PROCESS", "WDGEN")+".");
					strActionDesc.append(" '" + objParser.GetStringValueOf("ProcessName", "", true)+"' ");
					break;
				
				case 116:
					// Export cabinet set, modified or deleted, cases 116 to 118: the cabinet from
					// FieldName, then by-user and the user.
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("SET_EXPORT_CABINET_TO", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("FieldName", "", true) +" ");
					strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true));
					break;
				case 117:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("MODIFY_EXPORT_CABINET", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("FieldName", "", true) +" ");
					strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true));
					break;
				case 118:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DELETE_EXPORT_CABINET", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("FieldName", "", true) +" ");
					strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true));
					break;
				case 119:
                    // Purge criteria entries, cases 119 to 121, put the BY_USER text directly
                    // after the operation text with no space between them.
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("ADD_PURGE_CRITERIA", "WDGEN"));
					strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true));
                    break;
				case 120:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("MODIFY_PURGE_CRITERIA", "WDGEN"));
					strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true));
					break;
					
				case 121:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DELETE_PURGE_CRITERIA", "WDGEN"));
					strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true));
					break;
					
                case 124:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_AUDIT_SET_TO_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                    
                case 200:
                    // Work started: workitem id and user, with no quotes.
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("WORK_STARTED_FOR_WORKITEM", "WDGEN"));
                    strActionDesc.append(" " + objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
                    strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true));
                   
                    break;
						case 501:
								// Process register, unregister, check-out, check-in, undo
								// check-out and new-version check-in share one shape and differ
								// only in the verb text. A double space follows the quoted user
								// name.
								strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
								strActionDesc.append(" "+WDUtility.GetRSBMessage("REGISTERED", "WDGEN"));
								strActionDesc.append(" "+WDUtility.GetRSBMessage("THE_PROCESS", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("ProcessName", "", true)+"'");
						break;
						case 502:
								strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
								strActionDesc.append(" "+WDUtility.GetRSBMessage("UNREGISTERED", "WDGEN"));
								strActionDesc.append(" "+WDUtility.GetRSBMessage("THE_PROCESS", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("ProcessName", "", true)+"'");
						break;
						case 503:
								strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
								strActionDesc.append(" "+WDUtility.GetRSBMessage("CHECK_OUT", "WDGEN"));
								strActionDesc.append(" "+WDUtility.GetRSBMessage("THE_PROCESS", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("ProcessName", "", true)+"'");
						break;
						case 504:
								strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
								strActionDesc.append(" "+WDUtility.GetRSBMessage("CHECK_IN", "WDGEN"));
								strActionDesc.append(" "+WDUtility.GetRSBMessage("THE_PROCESS", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("ProcessName", "", true)+"'");
						break;
						case 505:
								strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
								strActionDesc.append(" "+WDUtility.GetRSBMessage("UNDO_CHECK_OUT", "WDGEN"));
								strActionDesc.append(" "+WDUtility.GetRSBMessage("THE_PROCESS", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("ProcessName", "", true)+"'");
						break;
						case 507:
								strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
								strActionDesc.append(" "+WDUtility.GetRSBMessage("CHECK_IN_NEW_VER", "WDGEN"));
								strActionDesc.append(" "+WDUtility.GetRSBMessage("THE_PROCESS", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("ProcessName", "", true)+"'");
						break;
		
                case 1001 : 
                    // Rights management entries read the acting user from UserName, not Username
                    // as most cases above. Cases 1001 and 1002 also quote the raw ActionDateTime
                    // as stored, without date conversion.
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("HAS_BEEN_ADDED_BY", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("UserName", "", true)+"'");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("AT", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ActionDateTime", "", true)+"'");
                    break;
                case 1002 : 
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("HAS_BEEN_DELETED_BY", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("UserName", "", true)+"'");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("AT", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ActionDateTime", "", true)+"'");
                    break;
                case 1003 : {
					// Profile modification: a Profile_Name or a Description element holds nested
					// old and new values. Each one present appends its label, and when both are
					// present the Description value is the one compared and printed. When old
					// equals new, the break leaves the switch with the labels but no from-to text.
					String stSubXml="";
					strActionDesc = new StringBuilder(
							WDUtility.GetRSBMessage("USER", "WDGEN"));
					strActionDesc.append(" '"
							+ objParser.GetStringValueOf("UserName", "", true) + "' ");
					strActionDesc.append(" "
							+ WDUtility.GetRSBMessage("MODIFIED_PROFILE", "WDGEN"));
					strActionDesc.append(" '"
							+ objParser.GetStringValueOf("ProfileName", "",
									true) + "' ");
					if (!""
							.equals(objParser.GetStringValueOf("Profile_Name",
									"", true))) {
						strActionDesc.append(" "
								+ WDUtility.GetRSBMessage(
										"PROPERTY_PROFILE_NAME", "WDGEN"));
								stSubXml = objParser.GetStringValueOf("Profile_Name", "", true);
				}
					if (!""
							.equals(objParser.GetStringValueOf("Description",
									"", true))) {
						strActionDesc.append(" "
								+ WDUtility.GetRSBMessage("LABEL_DESCRIPTION",
										"WDGEN"));
								stSubXml = objParser.GetStringValueOf("Description", "", true);
							}
							if (stSubXml.length() > 0) {
								WDParser objParsersub = new WDParser(stSubXml);
                        String strOldVal = objParsersub.GetStringValueOf("old", "", true);
                        String strNewVal = objParsersub.GetStringValueOf("new", "", true);
                        if (strOldVal.equalsIgnoreCase(strNewVal)) {
                            break;
                        }
                        strActionDesc.append(" '" + strOldVal + "'");
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("LABEL_TO", "WDGEN"));
                        strActionDesc.append(" '" + strNewVal + "'");
                    }
							break;
				}
                case 1004 : {
					
					// An ObjectId other than 0 means an object was added for a user, described
					// with object name and type. 0 means only a user was added to the profile. The
					// user is read with GetNextValueOf, so which UserName it returns depends on
					// where the parser's cursor stands after the earlier lookups.
					if(!"0".equals(objParser.GetStringValueOf("ObjectId", "", true))){
					
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("ADDED", "WDGEN"));
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("OBJECT_NAME", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectName", "", true)+"'");
			        strActionDesc.append(" "+WDUtility.GetRSBMessage("LABEL_IN", "WDGEN"));
			        strActionDesc.append(" "+WDUtility.GetRSBMessage("OBJECT_TYPE", "WDGEN"));
			        strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
         			strActionDesc.append(" "+WDUtility.GetRSBMessage("TO_USER", "WDGEN"));
         			strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"'");
					}
					else{
					 strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
           	 		strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
           	 		strActionDesc.append(" "+WDUtility.GetRSBMessage("ADDED_USER", "WDGEN"));
           	 		strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"'");
					}
					
					break;
				}
                case 1005 : {
					// Mirror of case 1004 for removal, using the DELETED and FROM_USER texts, or
					// DELETED_USER when ObjectId is 0.
					if(!"0".equals(objParser.GetStringValueOf("ObjectId", "", true))){
					strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
					strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
					strActionDesc.append(" "+WDUtility.GetRSBMessage("DELETED", "WDGEN"));
					strActionDesc.append(" "+WDUtility.GetRSBMessage("OBJECT_NAME", "WDGEN"));
					strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectName", "", true)+"'");
					strActionDesc.append(" "+WDUtility.GetRSBMessage("LABEL_IN", "WDGEN"));
					strActionDesc.append(" "+WDUtility.GetRSBMessage("OBJECT_TYPE", "WDGEN"));
					strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
						strActionDesc.append(" "+WDUtility.GetRSBMessage("FROM_USER", "WDGEN"));
						strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"'");
					}
					else{
					 strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
               	 	strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
               	 	strActionDesc.append(" "+WDUtility.GetRSBMessage("DELETED_USER", "WDGEN"));
               	 	strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"'");
					}
					
					break;	
				}	
                case 1006 : 
                    // Profile user update: the acting user comes from Username and the updated
                    // user from the parser's next UserName.
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("UPDATED_USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"' ");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("LABEL_IN", "WDGEN"));
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("PROFILE", "WDGEN")+" ");
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"'");
                    break;
        
                case 1007 : 
                    // Object type added (1007), deleted (1008) or updated (1009) in a profile:
                    // profile name, then the quoted object type.
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("ADDED_OBJECT_TYPE", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
                    break;
                    
                case 1008 : 
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("DELETED_OBJECT_TYPE", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
                    break;
                    
                case 1009 : {
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("UPDATED_OBJECT_TYPE", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
                    break;
                }
                case 1010 : {
                    // Like the object branch of 1004 but led by the acting user. ObjectId 0
                    // switches to the object-type wording.
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
                    if(!"0".equals(objParser.GetStringValueOf("ObjectId", "", true))){
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("ADDED", "WDGEN"));
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("OBJECT_NAME", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectName", "", true)+"'");
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("LABEL_IN", "WDGEN"));
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("OBJECT_TYPE", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("TO_USER", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"'");
                    }
                    else{
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("ADDED_OBJECT_TYPE", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("TO_USER", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"'");
                    }
                    break;
                }
                case 1011 : {
                    // Mirror of case 1010 for removal, with DELETED wording and FROM_USER.
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
                    if(!"0".equals(objParser.GetStringValueOf("ObjectId", "", true))){
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("DELETED", "WDGEN"));
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("OBJECT_NAME", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectName", "", true)+"'");
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("LABEL_IN", "WDGEN"));
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("OBJECT_TYPE", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("FROM_USER", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"'");
                    }
                    else{
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("DELETED_OBJECT_TYPE", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("FROM_USER", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"'");
                    }
                    break;
                }
				case 1012 : {
					// Description holds nested old and new values. When they are equal, the break
					// ends the switch right after the object type; otherwise the from-to pair is
					// appended. The quotes around the user name here have no spaces next to them.
					String stSubXml1 = objParser.GetStringValueOf("Description","", true);
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
					strActionDesc.append("'" + objParser.GetStringValueOf("UserName", "", true) + "'");
					strActionDesc.append("'" + WDUtility.GetRSBMessage("UPDATED_OBJECT_TYPE", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("ObjectType", "", true) + "'");
					if (stSubXml1.length() > 0) {
						WDParser objParsersub1 = new WDParser(stSubXml1);
						String strOldVal = objParsersub1.GetStringValueOf("old", "", true);
						String strNewVal = objParsersub1.GetStringValueOf("new", "", true);
						if (strOldVal.equalsIgnoreCase(strNewVal)) {
							break;
						}

						strActionDesc.append(" '" + strOldVal + "'");
						strActionDesc.append(" " + WDUtility.GetRSBMessage("LABEL_TO", "WDGEN"));
						strActionDesc.append(" '" + strNewVal + "'");
					}

					break;
				}
                    
                default:
                    // Unknown ids, including -1 from an unreadable ActionID, give an empty
                    // description.
                    strActionDesc = new StringBuilder("");
                    break;
            }
        }
        return strActionDesc.toString();
    }


    /**
     * Collects every ValueTagName inside TagValue into one comma-joined string with no spaces. The
     * value is first wrapped in a ListTagName element so the parser has a single root to count
     * within. For example, TagValue holding GroupName A and GroupName B yields A,B, and no matches
     * yield an empty string. Values are read first-then-next in order because the parser keeps a
     * cursor.
     */
    private String ReturnList(String ListTagName, String ValueTagName, String TagValue) {
        String strActionDesc = "";
        String strTemp = "<" + ListTagName + ">" + TagValue + "</" + ListTagName + ">";
        WDParser objParser = new WDParser(strTemp);
        int iCount = objParser.GetNoOfFields(ValueTagName, 0, strTemp.length());
        if (iCount > 0) {
            for (int iCounter = 0; iCounter < iCount; iCounter++) {
                if (iCounter == 0) {
                    strActionDesc = objParser.GetFirstValueOf(ValueTagName, 0);
                } else {
                    strActionDesc = strActionDesc + "," + objParser.GetNextValueOf(ValueTagName);
                }
            }
            return strActionDesc;
        } else {
            return "";
        }
    }

    /**
     * Turns nested Days, Hours and Minutes into a fragment, counting each missing part as 0. For
     * example, Days 1 and Minutes 30 gives 1 DAYS 0 HOURS 30 MINS, with each key replaced by its
     * localized text. All three parts always appear, even when zero.
     */
    private String getTATProcessString(String TatXML) {
        String outString = "";
        WDParser TatParser = new WDParser(TatXML);
        int iTurnAroundTimeInMinutes = 0;
        int iTurnAroundTimeInHours = 0;
        int iTurnAroundTimeInDays = 0;

        iTurnAroundTimeInMinutes = TatParser.GetIntValueOf("Minutes", 0, true);
        iTurnAroundTimeInHours = TatParser.GetIntValueOf("Hours", 0, true);
        iTurnAroundTimeInDays = TatParser.GetIntValueOf("Days", 0, true);

        outString = iTurnAroundTimeInDays + " " + WDUtility.GetRSBMessage("DAYS", "WDGEN") + " "
                + iTurnAroundTimeInHours + " " + WDUtility.GetRSBMessage("HOURS", "WDGEN") + " "
                + iTurnAroundTimeInMinutes + " " + WDUtility.GetRSBMessage("MINS", "WDGEN");

        return outString;

    }

    /**
     * Applies the getTATProcessString formatting to every ValueTagName element in the list and
     * joins the results with commas in list order, so they line up by position with the activity
     * names that ReturnList takes from the same list. An empty or missing list gives an empty
     * string.
     */
    private String getTATActivityList(String ListTagName, String ValueTagName, String TagValue) {
        String strActionDesc = "";
        String strActXml = "";
        String outString = "";
        String strTemp = "<" + ListTagName + ">" + TagValue + "</" + ListTagName + ">";
        WDParser objParser = new WDParser(strTemp);
        int iCount = objParser.GetNoOfFields(ValueTagName, 0, strTemp.length());
        if (iCount > 0) {
            for (int iCounter = 0; iCounter < iCount; iCounter++) {
                if (iCounter == 0) {
                    strActXml = objParser.GetFirstValueOf(ValueTagName, 0);
                } else {
                    strActXml = objParser.GetNextValueOf(ValueTagName);
                }
                WDParser TatParser = new WDParser(strActXml);
                int iTurnAroundTimeInMinutes = 0;
                int iTurnAroundTimeInHours = 0;
                int iTurnAroundTimeInDays = 0;

                iTurnAroundTimeInMinutes = TatParser.GetIntValueOf("Minutes", 0, true);
                iTurnAroundTimeInHours = TatParser.GetIntValueOf("Hours", 0, true);
                iTurnAroundTimeInDays = TatParser.GetIntValueOf("Days", 0, true);

                outString = iTurnAroundTimeInDays + " " + WDUtility.GetRSBMessage("DAYS", "WDGEN") + " "
                        + iTurnAroundTimeInHours + " " + WDUtility.GetRSBMessage("HOURS", "WDGEN") + " "
                        + iTurnAroundTimeInMinutes + " " + WDUtility.GetRSBMessage("MINS", "WDGEN");

                if (iCounter == 0) {
                    strActionDesc = outString;
                } else {
                    strActionDesc = strActionDesc + "," + outString;
                }
            }
            return strActionDesc;
        } else {
            return "";
        }
    }

    public int getM_iAction() {
        return m_iAction;
    }

    public void setM_iAction(int m_iAction) {
        this.m_iAction = m_iAction;
    }

    public boolean isM_bDescending() {
        return m_bDescending;
    }

    public void setM_bDescending(boolean m_bDescending) {
        this.m_bDescending = m_bDescending;
    }

    public String getM_strLastIndex() {
        return m_strLastIndex;
    }

    public void setM_strLastIndex(String m_strLastIndex) {
        this.m_strLastIndex = m_strLastIndex;
    }

    public String getM_strLastValue() {
        return m_strLastValue;
    }

    public void setM_strLastValue(String m_strLastValue) {
        this.m_strLastValue = m_strLastValue;
    }

    public String getM_strFirstIndex() {
        return m_strFirstIndex;
    }

    public void setM_strFirstIndex(String m_strFirstIndex) {
        this.m_strFirstIndex = m_strFirstIndex;
    }

    public String getM_strFirstValue() {
        return m_strFirstValue;
    }

    public void setM_strFirstValue(String m_strFirstValue) {
        this.m_strFirstValue = m_strFirstValue;
    }

    /**
     * Export actions. Each first collects all rows of the saved query and then writes the file
     * into the HTTP response. The writer runs even when collection failed, and in that case it
     * prints the error message as its last line.
     */
    public String SaveExcel() {
        WFGetHistoryForSave();
        generateExcelSheet();
        return "";
    }

    /**
     * Same two steps as SaveExcel, with the PDF writer.
     */
    public String SavePDF() {
        WFGetHistoryForSave();
        generatePdfSheet();
        return "";
    }

    public String WFGetHistoryForSave() {
        try {
            // Repeats the saved query batch by batch until the server reports no more rows or the
            // collected count passes the session maximum. Each pass builds a request with the
            // export cursor, sends it and appends the rows to m_arrTotalHistory. Any exception
            // ends the loop and sets the error state with its message.
            m_bError = false;
            m_bNoRecord = false;
            m_strErrorMsg = "";
            m_iAction = 0;
            m_bLargeNoOfRecords = false;
            m_arrTotalHistory = new ArrayList();
            m_strSaveLastIndex = "";
            m_strSaveLastValue = "";
            m_bNextFetchAction = true;
            while (m_bNextFetchAction) {
                // The cap is checked before each fetch with greater-than, so collection stops only
                // after the total has gone past the maximum. With maximum 1000 and batch 100, ten
                // fetches reach 1000, an eleventh reaches 1100, and the loop then ends with the
                // large flag set; reports print 1000 rows.
                if (m_arrTotalHistory.size() > m_objWDSession.getM_iMaxRowSize()) {
                    m_bNextFetchAction = false;
                    m_bLargeNoOfRecords = true;
                    // The flag was cleared just above, so continue ends the loop without another
                    // fetch.
                    continue;
                }
                String strInputXml = generateXML_WFGetHistoryForSave();
                String strOutputXml = WFCallBroker.execute(strInputXml,
                        m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
                        Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
                parseXML_WFGetHistoryForSave(strOutputXml);
            }
        } catch (Exception e) {
            m_bError = true;
            m_strErrorMsg = e.getMessage();
        }
        return "";
    }

    public String generateXML_WFGetHistoryForSave() {
        // Builds the same WFGetHistory request as the screen query, but from the saved snapshot
        // and the export cursor, so the current combo choices do not affect an export. It only
        // ever fetches in ascending order. The tab, group id and session values are still read
        // live.
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetHistory", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        try {
            wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
            wfInputXml.appendTagAndValue("RightFlag", WDUtility.GetRightString());
        } catch (Exception e) {
        }
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", m_objWDSession.getM_objPreferences().getBatchSize());
        // The pseudo-id test runs on the saved comma-joined string, with the same rule as the
        // screen request: only a lone -1 or -2 is translated.
        if (m_strSelectedTab.equalsIgnoreCase("userTab")
                && (m_strSaveSelectedOperation.equalsIgnoreCase("-1") || m_strSaveSelectedOperation.equalsIgnoreCase("-2"))) {
            wfInputXml.appendTagAndValue("ActionID", "0");
            if (m_strSaveSelectedOperation.equalsIgnoreCase("-1")) {
                wfInputXml.appendTagAndValue("HistoryType", "A");
            } else {
                wfInputXml.appendTagAndValue("HistoryType", "W");
            }
        } else {
            wfInputXml.appendTagAndValue("ActionID", m_strSaveSelectedOperation);
        }
        if (m_strSelectedTab.equalsIgnoreCase("queuesTab")) {
            wfInputXml.appendTagAndValue("HistoryOption", "Q");
        } else if (m_strSelectedTab.equalsIgnoreCase("processesTab")) {
            wfInputXml.appendTagAndValue("HistoryOption", "P");
        } else if (m_strSelectedTab.equalsIgnoreCase("userTab")) {
            wfInputXml.appendTagAndValue("HistoryOption", "U");
        } else if (m_strSelectedTab.equalsIgnoreCase("cabinetTab")) {
            wfInputXml.appendTagAndValue("HistoryOption", "C");
        } else if (m_strSelectedTab.equalsIgnoreCase("rightsMgmtTab")) {
            wfInputXml.appendTagAndValue("HistoryOption", "C");
        }
        // The saved index is sent as stored. Unlike the screen request, there is no step turning
        // an empty value into 0 here.
        wfInputXml.appendTagAndValue("OptionIndex", m_strSaveSelectedIndex);

        try {
            int grpId = Integer.parseInt(m_strGroupId);
            if (grpId > -1) {
                wfInputXml.appendTagAndValue("GroupID", grpId + "");
            } else {
                wfInputXml.appendTagAndValue("GroupID", "0");
            }
        } catch (NumberFormatException e) {
            m_bError = true;
            m_strErrorMsg = e.getMessage();
            return "";
        }

        // m_iAction is 0 on the first pass, and the export parser sets it to 1 when more rows
        // remain, so each later pass continues after the last exported row.
        if (m_iAction == 1) {
            m_bDescending = false;
            wfInputXml.appendTagAndValue("SortOrder", "A");
            wfInputXml.appendTagAndValue("LastIndex", m_strSaveLastIndex);
            wfInputXml.appendTagAndValue("LastValue", m_strSaveLastValue);
        } else if (m_iAction == 0) {
            m_bDescending = false;
            wfInputXml.appendTagAndValue("SortOrder", "A");
        }

        // Built from the saved date parts exactly as the screen request builds its range:
        // unpadded, covering whole days at both ends.
        String FromDate = m_strSaveFromYear + "-" + m_strSaveFromMonth + "-" + m_strSaveFromDate + " 00:00:00";
        String ToDate = m_strSaveToYear + "-" + m_strSaveToMonth + "-" + m_strSaveToDate + " 23:59:59";
        wfInputXml.appendTagAndValue("From", FromDate);
        wfInputXml.appendTagAndValue("To", ToDate);
        String strActionDescription = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),
                "ActionDescription",
                "Y");
        if(strActionDescription.equalsIgnoreCase("Y"))
        {
            wfInputXml.appendTagAndValue("ActionDescription", "Y");
            wfInputXml.appendTagAndValue("EnableMultiLingual", "Y");
        }
        else
        {
            wfInputXml.appendTagAndValue("ActionDescription", "N");
            wfInputXml.appendTagAndValue("EnableMultiLingual", "N");
        }
        wfInputXml.appendTagAndValue("EscapeSpecialChar", "N");
        wfInputXml.appendEndCallName("WFGetHistory", "Input");
        return wfInputXml.toString();
    }

    public void parseXML_WFGetHistoryForSave(String strOutputXml) throws Exception {
        // Appends one batch to m_arrTotalHistory and decides whether the export loop goes on.
        // Unlike the screen parser, it keeps earlier batches, never reverses order, tracks only
        // the last row's cursor, and handles every non-zero main code the same way, reporting the
        // status error message.
        WDCallStatus objCallStstus = new WDCallStatus();
        objCallStstus.populateCallStatus(strOutputXml);
        ArrayList HistoryArray = new ArrayList();
        int iTotalCount = 0;
        int iHistoryCount = 0;
        WDParser parseOutXml = new WDParser(strOutputXml);
        int iCount;
        String strHistoryInfo = "";
        if (objCallStstus.getM_iMainCode() == 0) {
            iTotalCount = parseOutXml.getIntValueOf("TotalCount", 0, true);
            iHistoryCount = parseOutXml.GetNoOfFields("HistoryInfo", 0, strOutputXml.length());
            if (iHistoryCount > 0) {
                for (iCount = 0; iCount < iHistoryCount; iCount++) {
                    strHistoryInfo = "";
                    if (iCount == 0) {
                        strHistoryInfo = parseOutXml.GetFirstValueOf("HistoryInfo", 0);
                    } else {
                        strHistoryInfo = parseOutXml.GetNextValueOf("HistoryInfo");
                    }
                    //parse History Info and add all values into objAuditLogBase
                    WDParser parseHistoryInfo = new WDParser(strHistoryInfo);
                    WDAuditLogBase objAuditLogBase = new WDAuditLogBase();
                    objAuditLogBase.setM_strDateTime(WDUtility.dateDBtoLocal(parseHistoryInfo.getDateValueOf("ActionDateTime",
                            "", true),
                            m_objWDSession.getM_strDateFormat(),
                            "/"));
                    String description = getActionDescription(parseHistoryInfo);
                    objAuditLogBase.setM_strDescription(description);
                    // Only the last row's LogId and raw time are kept, since export fetches always
                    // continue forwards.
                    if (iCount == (iHistoryCount - 1)) {
                        m_strSaveLastIndex = parseHistoryInfo.GetStringValueOf("LogId", "-1", true);
                        m_strSaveLastValue = parseHistoryInfo.GetStringValueOf("ActionDateTime", "", true);
                    }
                    m_arrTotalHistory.add(objAuditLogBase);
                }
                // Another pass is requested only while TotalCount exceeds the batch just returned.
                // Setting action 1 makes the next request carry the export cursor.
                if (iTotalCount > iHistoryCount) {
                    m_bNextFetchAction = true;
                    m_iAction = 1;
                } else {
                    m_bNextFetchAction = false;
                }
            } else {
                // A batch with no rows ends the loop with the no-record message and m_bError
                // false. Rows from earlier batches stay in the list and are still printed.
                m_bError = false;
                m_bNoRecord = true;
                m_bNextFetchAction = false;
                m_strErrorMsg = WDUtility.GetRSBMessage("NO_HISTORY_EXISTS", "WDGEN");
            }
        } else {
            m_bError = true;
            m_bNextFetchAction = false;
            m_strErrorMsg = objCallStstus.getM_strErrorMsg();
        }
    }

    /*
     * Function name : generateExcelSheet()
     * Purpose :  Generate the audit log report as an Excel sheet and send it in the response
     */
    private String generateExcelSheet() {
        // The report period is rebuilt from the saved date parts and converted to the user's date
        // format. If the conversion throws, the unpadded year-month-day text is kept.
        String strFromDate = m_strSaveFromYear + "-" + m_strSaveFromMonth + "-" + m_strSaveFromDate;
        String strToDate = m_strSaveToYear + "-" + m_strSaveToMonth + "-" + m_strSaveToDate;
        try {
            strFromDate = WDUtility.shortdateDBtoLocal(strFromDate, m_objWDSession.getM_strDateFormat(), "/");
            strToDate = WDUtility.shortdateDBtoLocal(strToDate, m_objWDSession.getM_strDateFormat(), "/");


        } catch (Exception e) {
        }
        int iTotalDisplayedRecords = 0;

        // Rows to print: the session maximum when the export was cut short, otherwise every
        // collected row. When the export failed, none are printed.
        if (!m_bError) {
            if (m_bLargeNoOfRecords) {
                iTotalDisplayedRecords = m_objWDSession.getM_iMaxRowSize();
            } else {
                iTotalDisplayedRecords = m_arrTotalHistory.size();
            }
        }
        String strCurrentDate = "";
        try {
            Date curDate = new Date();
            // Current time formatted with the cabinet's DateFormat and TimeFormat settings,
            // defaulting to dd/MMM/yyyy and HH:mm:ss, in the JVM default locale. An invalid
            // pattern leaves the stamp empty.
            SimpleDateFormat sdf = new SimpleDateFormat(WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "DateFormat", "dd/MMM/yyyy") + " " + WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "TimeFormat", "HH:mm:ss"), Locale.getDefault());
            strCurrentDate = sdf.format(curDate);

        } catch (Exception e) {
        }

        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet worksheet = workbook.createSheet();
        // POI column widths are in 1/256 of a character, so the date column is about 23 characters
        // wide and the description about 78.
        worksheet.setColumnWidth((short) 0, (short) 6000);
        worksheet.setColumnWidth((short) 1, (short) 20000);
        // Layout: row 0 title, 1 blank, 2 time stamp, 3 tab label and selected name, 4 generating
        // user, 5 period, 6 blank. Without an error, row 7 holds the column headers and data
        // starts at row 8; with an error, row 7 holds the error text.
        int irowno = 0;
        //create report header row
        HSSFRow row = worksheet.createRow((int) irowno);
        // Each header row merges columns 0 and 1 so its text spans the sheet. The second cell is
        // created only to carry the style across the merged area.
        worksheet.addMergedRegion(new Region(irowno, (short) 0, irowno, (short) 1));
        HSSFCell cell = row.createCell((short) 0);
        cell.setCellStyle(ExcelUtility.getHeaderstyle(workbook));
        cell.setCellValue(WDUtility.GetRSBMessage("AUDIT_LOG", "WDGEN"));
        cell = row.createCell((short) 1);
        cell.setCellStyle(ExcelUtility.getHeaderstyle(workbook));
        irowno++;


        //create row
        row = worksheet.createRow((int) irowno);
        worksheet.addMergedRegion(new Region(irowno, (short) 0, irowno, (short) 1));
        cell = row.createCell((short) 0);
        cell.setCellStyle(ExcelUtility.getInfostyle(workbook));
        cell = row.createCell((short) 1);
        cell.setCellStyle(ExcelUtility.getInfostyle(workbook));
        irowno++;


        //create row
        row = worksheet.createRow((int) irowno);
        worksheet.addMergedRegion(new Region(irowno, (short) 0, irowno, (short) 1));
        cell = row.createCell((short) 0);
        cell.setCellStyle(ExcelUtility.getInfostyle(workbook));
        cell.setCellValue(WDUtility.GetRSBMessage("STATUS_AS_ON", "WDGEN") + " " + strCurrentDate);
        cell = row.createCell((short) 1);
        cell.setCellStyle(ExcelUtility.getInfostyle(workbook));
        irowno++;

        //create row
        row = worksheet.createRow((int) irowno);
        worksheet.addMergedRegion(new Region(irowno, (short) 0, irowno, (short) 1));
        cell = row.createCell((short) 0);
        cell.setCellStyle(ExcelUtility.getInfostyle(workbook));
        cell.setCellValue(getM_strOptionLabel() + " " + m_strSaveSelectedName);
        cell = row.createCell((short) 1);
        cell.setCellStyle(ExcelUtility.getInfostyle(workbook));
        irowno++;


        //create row
        row = worksheet.createRow((int) irowno);
        worksheet.addMergedRegion(new Region(irowno, (short) 0, irowno, (short) 1));
        cell = row.createCell((short) 0);
        cell.setCellStyle(ExcelUtility.getInfostyle(workbook));
        cell.setCellValue(WDUtility.GetRSBMessage("REPORT_GENERATED_BY_COLON", "WDGEN") + " " + m_objWDSession.getM_objUserInfo().getM_strUserName());
        cell = row.createCell((short) 1);
        cell.setCellStyle(ExcelUtility.getInfostyle(workbook));
        irowno++;

        //create row
        row = worksheet.createRow((int) irowno);
        worksheet.addMergedRegion(new Region(irowno, (short) 0, irowno, (short) 1));
        cell = row.createCell((short) 0);
        cell.setCellStyle(ExcelUtility.getInfostyle(workbook));
        cell.setCellValue(WDUtility.GetRSBMessage("REPORT_DURATION", "WDGEN") + " " + ExcelUtility.getReportDuration(strFromDate, strToDate, m_objWDSession.getM_strDateFormat()));
        cell = row.createCell((short) 1);
        cell.setCellStyle(ExcelUtility.getInfostyle(workbook));
        irowno++;

        //create row
        row = worksheet.createRow((int) irowno);
        worksheet.addMergedRegion(new Region(irowno, (short) 0, irowno, (short) 1));
        cell = row.createCell((short) 0);
        cell.setCellStyle(ExcelUtility.getInfostyle(workbook));
        cell = row.createCell((short) 1);
        cell.setCellStyle(ExcelUtility.getHeaderstyle(workbook));

        // The column header row is written only without an error. The single increment after this
        // block puts either the data or the error summary on the next free row.
        if (!m_bError) {
            irowno++;
            //create Header row
            row = worksheet.createRow((int) irowno);
            cell = row.createCell((short) 0);
            cell.setCellStyle(ExcelUtility.getHeaderstyle(workbook));
            cell.setCellValue(WDUtility.GetRSBMessage("DATE", "WDGEN"));
            cell = row.createCell((short) 1);
            cell.setCellStyle(ExcelUtility.getHeaderstyle(workbook));
            cell.setCellValue(WDUtility.GetRSBMessage("DESCRIPTION", "WDGEN"));
        }
        irowno++;

        if (!m_bError) {
            // Rows are taken from the start of the collected list, so a cut-short export leaves
            // out the extra rows of its last batch.
            for (int iCount = 0; iCount < iTotalDisplayedRecords; iCount++) {
                WDAuditLogBase objAuditLogBase = (WDAuditLogBase) m_arrTotalHistory.get(iCount);

                row = worksheet.createRow((int) irowno);
                cell = row.createCell((short) 0);
                cell.setCellStyle(ExcelUtility.getDatastyle(workbook));
                cell.setCellValue(objAuditLogBase.getM_strDateTime());
                cell = row.createCell((short) 1);
                cell.setCellStyle(ExcelUtility.getDatastyle(workbook));
                cell.setCellValue(objAuditLogBase.getM_strDescription());
                irowno++;

            }
        }
        row = worksheet.createRow((int) irowno);
        // The closing summary also spans both columns. It holds the cut-short warning, the total
        // count, the no-data text or the error message, checked in that order.
        worksheet.addMergedRegion(new Region(irowno, (short) 0, irowno, (short) 1));
        if (!m_bError) {
            if (iTotalDisplayedRecords > 0) {
                if (m_bLargeNoOfRecords) {
                    cell = row.createCell((short) 0);
                    cell.setCellStyle(ExcelUtility.getSummarystyle(workbook));
                    cell.setCellValue(WDUtility.getConcatFields("LARGE_NUMBER_OF_RECORDS", "WDGEN") + " " + WDUtility.GetRSBMessage("ONLY", "WDGEN") + " " + iTotalDisplayedRecords + " " + WDUtility.GetRSBMessage("RECORDS_DISPLAYED", "WDGEN"));
                    cell = row.createCell((short) 1);
                    cell.setCellStyle(ExcelUtility.getSummarystyle(workbook));

                } else {
                    cell = row.createCell((short) 0);
                    cell.setCellStyle(ExcelUtility.getSummarystyle(workbook));
                    cell.setCellValue(WDUtility.GetRSBMessage("TOTAL", "WDGEN") + " " + iTotalDisplayedRecords + " " + WDUtility.GetRSBMessage("RECORDS_FETCHED", "WDGEN"));
                    cell = row.createCell((short) 1);
                    cell.setCellStyle(ExcelUtility.getSummarystyle(workbook));
                }
            } else {
                cell = row.createCell((short) 0);
                cell.setCellStyle(ExcelUtility.getSummarystyle(workbook));
                cell.setCellValue(WDUtility.GetRSBMessage("NO_DATA_EXITS", "WDGEN"));
                cell = row.createCell((short) 1);
                cell.setCellStyle(ExcelUtility.getSummarystyle(workbook));
            }
        } else {
            cell = row.createCell((short) 0);
            cell.setCellStyle(ExcelUtility.getSummarystyle(workbook));
            cell.setCellValue(m_strErrorMsg);
            cell = row.createCell((short) 1);
            cell.setCellStyle(ExcelUtility.getSummarystyle(workbook));
        }
        // The file name comes from a localized message with spaces turned into underscores, so the
        // unquoted filename in the header stays one token, followed by the EXCEL_EXT text.
        String sfilename = WDUtility.GetRSBMessage("AUDIT_LOG_EXCEL_SHEET_NAME", "WDGEN");
        sfilename = sfilename.replace(' ', '_');
        sfilename = sfilename + WDUtility.GetRSBMessage("EXCEL_EXT", "WDGEN");

        HttpServletResponse response =
                (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();

        OutputStream out;
        try {
            // The workbook is written straight to the servlet output stream. responseComplete then
            // tells JSF not to render the page into the same response. Any failure while writing
            // is ignored, leaving whatever was already sent.
            out = response.getOutputStream();
            response.setContentType("application/vnd.ms-excel");
            response.setHeader("Content-disposition", "attachment; filename=" + sfilename);
            workbook.write(out);
            out.flush();
            out.close();
            FacesContext.getCurrentInstance().responseComplete();
        } catch (Exception e) {
            e.getMessage();
        }


        return "";

    }

	/**
	 * Writes the same report as generateExcelSheet as a landscape A4 PDF with iText. It consists
	 * of a header table (title, time stamp, tab label and name, user, period), a two-column data
	 * table unless the export failed, and a one-line summary. Any exception after the response has
	 * started is ignored.
	 */
	private String generatePdfSheet()
	{
		String strFromDate = m_strSaveFromYear+"-"+m_strSaveFromMonth+"-"+m_strSaveFromDate;
		String strToDate = m_strSaveToYear+"-"+m_strSaveToMonth+"-"+m_strSaveToDate;
		try
		{
			strFromDate = WDUtility.shortdateDBtoLocal(strFromDate,m_objWDSession.getM_strDateFormat(), "/");
			strToDate = WDUtility.shortdateDBtoLocal(strToDate,m_objWDSession.getM_strDateFormat(), "/");
		}
		catch(Exception exception){}
		int iTotalDisplayedRecords = 0;
		if(m_bError ==false)
		{
			if(m_bLargeNoOfRecords)
				iTotalDisplayedRecords = m_objWDSession.getM_iMaxRowSize();
			else
				iTotalDisplayedRecords = m_arrTotalHistory.size();
		}
		String strCurrentDate = "";
		try
		{
			Date curDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat((WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "DateFormat", "dd/MMM/yyyy"))+" "+	
					(WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "TimeFormat", "HH:mm:ss")), Locale.getDefault());

			strCurrentDate = sdf.format(curDate);
		}
		catch(Exception exception){}
		HttpServletResponse response = (HttpServletResponse)FacesContext.getCurrentInstance().getExternalContext().getResponse();
		HttpServletRequest request =(HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();

		//PDF
		String sfilename = WDUtility.GetRSBMessage("AUDIT_LOG_EXCEL_SHEET_NAME", "WDGEN");
		sfilename = sfilename.replace(' ', '_');
		sfilename = sfilename + ".pdf";
		try 
		{
			OutputStream out = response.getOutputStream();
			// The content type and attachment header are set before the document writes any bytes
			// to the stream.
			response.setBufferSize(1);
			response.setContentType("application/pdf");
			response.setHeader("Content-disposition", " attachment; filename="+sfilename);
			ThemeInfo objThemeInfo = new ThemeInfo(m_objWDSession);
			// Page margins are left 20, right 20, top 50 and bottom 35 points.
			Document document = new Document(PageSize.A4.rotate(),20,20,50,35);
			Font font = null,fontHeader = null,fontTableHeader = null;
			// A TrueType file named by the FontFileForPDF cabinet setting (default times.ttf) in
			// the webdesktopconf folder is embedded with Identity-H encoding, so any Unicode glyph
			// in that font can be written. Without the file, the built-in Times Roman is used
			// instead.
			String strFontFileName = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "FontFileForPDF", "times.ttf");
			File f = new File(WDUtility.strApplicationPath+"webdesktopconf"+ File.separator + strFontFileName);
			if(f.exists())
			{
				BaseFont basefont = BaseFont.createFont(WDUtility.strApplicationPath+"webdesktopconf"+ File.separator + strFontFileName,BaseFont.IDENTITY_H,true);
				font = new Font(basefont,12,Font.NORMAL);
				// Header font colours and both header background colours come from the user's
				// theme through ThemeInfo.
				fontHeader = new Font(basefont,12, Font.BOLD, WDUtility.getColor(objThemeInfo.getM_strPanelFontColor()));
				fontTableHeader = new Font(basefont,12, Font.BOLD, WDUtility.getColor(objThemeInfo.getM_strTableHeaderFontColor()));
			}
			else	
			{
				font = new Font(Font.TIMES_ROMAN, 12, Font.NORMAL);
				fontHeader = new Font(Font.TIMES_ROMAN,12, Font.BOLD, WDUtility.getColor(objThemeInfo.getM_strPanelFontColor()));
				fontTableHeader = new Font(Font.TIMES_ROMAN,12, Font.BOLD, WDUtility.getColor(objThemeInfo.getM_strTableHeaderFontColor()));
			}
			PdfWriter.getInstance(document, out);
			document.open();
			long iSerialNo = 1;
			PdfPTable table = null;
			PdfPCell cell = null;
			String strUrl=m_objWDSession.getM_objWDeskServerInfo().getM_strWDCompleteURL()+"/resources/images/ibps.png";
			table = new PdfPTable(1);
			table.setWidthPercentage(100);
			table.setWidths(new int[]{100});
			document.add(table);
			Color objHeaderBGColour = WDUtility.getColor(objThemeInfo.getM_strPanelHeaderColor());
			Color objtableHeaderBGColour = WDUtility.getColor(objThemeInfo.getM_strTableHeaderColor());
			// In the header table, the default cell style applies to cells added as plain phrases,
			// such as the title. Cells built as PdfPCell carry their own background and left
			// alignment.
			table = new PdfPTable(1);
			table.setWidthPercentage(100);
			table.setWidths(new int[]{100});
			table.getDefaultCell().setPadding(3);
			table.getDefaultCell().setBorderWidth(2);
			table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			table.getDefaultCell().setBackgroundColor(objHeaderBGColour);
			table.addCell(new Phrase(WDUtility.GetRSBMessage("AUDIT_LOG", "WDGEN"),fontHeader));
			cell = new PdfPCell(new Phrase("  ",fontHeader));
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
			cell = new PdfPCell(new Phrase(WDUtility.GetRSBMessage("STATUS_AS_ON", "WDGEN")+" "+strCurrentDate,fontTableHeader));
			cell.setBackgroundColor(objtableHeaderBGColour);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
			cell = new PdfPCell(new Phrase(getM_strOptionLabel()+" "+m_strSaveSelectedName,fontTableHeader));
			cell.setBackgroundColor(objtableHeaderBGColour);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
			cell = new PdfPCell(new Phrase(WDUtility.GetRSBMessage("REPORT_GENERATED_BY_COLON", "WDGEN")+" "+m_objWDSession.getM_objUserInfo().getM_strUserName(),fontTableHeader));
			cell.setBackgroundColor(objtableHeaderBGColour);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
			cell = new PdfPCell(new Phrase(WDUtility.GetRSBMessage("REPORT_DURATION", "WDGEN")+" "+ExcelUtility.getReportDuration(strFromDate,strToDate, m_objWDSession.getM_strDateFormat()),fontTableHeader));
			cell.setBackgroundColor(objtableHeaderBGColour);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
			cell = new PdfPCell(new Phrase("  ",fontHeader));
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
			document.add(table);

			PdfPTable datatable = null;
			if(m_bError ==false)
			{
				// columns: date/time and description
				datatable = new PdfPTable(2);
				// The date column takes 15% of the table width and the description 85%, with the
				// table spanning the full page width.
				datatable.setWidths(new int[]{15,85});
				datatable.setWidthPercentage(100);
				datatable.getDefaultCell().setPadding(3);
				datatable.getDefaultCell().setBorderWidth(2);
				datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

				cell = new PdfPCell(new Phrase(WDUtility.GetRSBMessage("DATE", "WDGEN"),fontTableHeader));
				cell.setBackgroundColor(objtableHeaderBGColour);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				datatable.addCell(cell);

				cell = new PdfPCell(new Phrase(WDUtility.GetRSBMessage("DESCRIPTION", "WDGEN"),fontTableHeader));
				cell.setBackgroundColor(objtableHeaderBGColour);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				datatable.addCell(cell);

				// Rows alternate white and light grey by position: rows 0, 1 and 2 get fills 1,
				// 0.9 and 1.
				float fGrayFill = 1f;
				int iLoop = 0;
				for (int iCount = 0; iCount < iTotalDisplayedRecords; iCount++)
				{
					WDAuditLogBase objAuditLogBase = (WDAuditLogBase)m_arrTotalHistory.get(iCount);

					// alternate row shading
					if(iLoop != 0 && iLoop%2 == 1)
						fGrayFill = 0.90f;
					else
						fGrayFill = 1f;
					iLoop++;

					cell = new PdfPCell(new Phrase(objAuditLogBase.getM_strDateTime(),font));
					cell.setGrayFill(fGrayFill);
					datatable.addCell(cell);

					cell = new PdfPCell(new Phrase(objAuditLogBase.getM_strDescription(),font));
					cell.setGrayFill(fGrayFill);
					datatable.addCell(cell);

				}
				document.add(datatable);
			}

			table = new PdfPTable(1);
			table.setWidthPercentage(100);
			table.getDefaultCell().setPadding(3);
			table.getDefaultCell().setBorderWidth(2);
			table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			table.getDefaultCell().setBackgroundColor(objHeaderBGColour);
			// The summary line mirrors the Excel one: cut-short warning, total count, no-data
			// text, or the error message.
			if(m_bError ==false)
			{
				if(iTotalDisplayedRecords > 0 )
				{
					if(m_bLargeNoOfRecords)
						table.addCell(new Phrase(WDUtility.GetRSBMessage("LARGE_NUMBER_OF_RECORDS", "WDGEN")+ " "+ WDUtility.GetRSBMessage("ONLY", "WDGEN")+ " "+ iTotalDisplayedRecords+ " "+ WDUtility.GetRSBMessage("RECORDS_DISPLAYED", "WDGEN"),fontHeader));
					else
						table.addCell(new Phrase(WDUtility.GetRSBMessage("TOTAL", "WDGEN")+ " "+ iTotalDisplayedRecords+ " "+ WDUtility.GetRSBMessage("RECORDS_FETCHED", "WDGEN"),fontHeader));
				}
				else
					table.addCell(new Phrase(WDUtility.GetRSBMessage("NO_DATA_EXITS", "WDGEN"),fontHeader));
			}
			else
				table.addCell(new Phrase(m_strErrorMsg,fontHeader));
			document.add(table);
			// Closing the document writes the PDF trailer to the stream. The stream is then
			// flushed and closed, and JSF is told the response is complete so no page is rendered
			// after it.
			document.close();
			out.flush();
			out.close();
			FacesContext.getCurrentInstance().responseComplete();	
		}catch(Exception exception){
			exception.getMessage();
		}
		return "";
	}
	public String getM_strOptionLabel()
	{
		// Label placed before the selected name in report headers. The user and cabinet tabs both
		// read as a user name, and any other tab, including rightsMgmtTab, gives an empty label.
		String strOptionLabel = "";
		if(m_strSelectedTab.equalsIgnoreCase("queuesTab"))
			strOptionLabel = WDUtility.GetRSBMessage("QUEUE_NAME_COLON", "WDGEN");
		else if(m_strSelectedTab.equalsIgnoreCase("processesTab"))
			strOptionLabel = WDUtility.GetRSBMessage("PROCESS_NAME_COLON", "WDGEN");
		else if(m_strSelectedTab.equalsIgnoreCase("userTab"))
			strOptionLabel = WDUtility.GetRSBMessage("USER_NAME_COLON", "WDGEN");
		else if(m_strSelectedTab.equalsIgnoreCase("cabinetTab"))
			strOptionLabel = WDUtility.GetRSBMessage("USER_NAME_COLON", "WDGEN");
		return strOptionLabel;
	}
	public boolean isM_bNoRecord() {
		return m_bNoRecord;
	}
	public void setM_bNoRecord(boolean m_bNoRecord) {
		this.m_bNoRecord = m_bNoRecord;
	}
	public String getCommaSeperatedActionIds()
	{
		// Joins the selected operation ids with commas and no spaces: {50, 60} gives 50,60, a
		// single {-1} gives -1, and an empty array gives an empty string. A null array stored
		// through the setter makes the length read throw NullPointerException.
		StringBuilder sb = new StringBuilder();
		String[] tempArrayRef = getM_arrOperationSelected(); 
		for (int i = 0; i < tempArrayRef.length; i++)
		{
			if (sb.length() > 0)
			{
				sb.append(",");
			}
			sb.append(tempArrayRef[i]);
		}
		return sb.toString();
	}
}
