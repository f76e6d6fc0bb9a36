/*
 * Backs a view-scoped JSF preferences page for the worklist: it loads the user's stored
 * preferences from the session, lets the page edit them in bean fields, and writes them back to
 * the session and the server on save. The first read of m_strInit triggers a one-time load through
 * SetValues and a server call that fills the quick search choices. The move methods work on the
 * list that m_iAction selects; they reorder worklist column rows, shift rows between the display
 * and hidden lists, or move general preference entries between the inner and main lists.
 * SetPreferences merges the rows, updates the session preferences, then sends a WFSetPreferences
 * request through WFCallBroker and sets the success or error flags and message the page shows.
 */
package com.garlevel.wfdesktop.preferences;

import com.garlevel.wfdesktop.baseclasses.GeneralPreferences;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDPreferenceBase;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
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

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

@ManagedBean
@ViewScoped
public class WDPreferenceBean extends WDBaseBean implements Serializable{
    
    /**
     * Session holding the stored preferences and connection details; set before SetValues runs and
     * fetched again on each save.
     */
    private WDSession m_objDSession;
    /**
     * Text shown to the user for the last action, filled from the WDGEN resource bundle, the
     * server reply or an exception message; success messages also go here.
     */
    private String m_strErrorMsg  = "";
    /**
     * Set by any failing step and cleared at the start of most actions, so the page only sees the
     * outcome of the latest request.
     */
    private boolean m_bError  = false;
    /**
     * Returned unchanged by its getter; the page reads it only so that the getter's one-time setup
     * runs.
     */
    private String m_strInit  = "";
    // Target list of a move: 2 worklist columns, 5 inner preferences, 6 main preferences, 7 between inner and main
    private int m_iAction=0;
    /**
     * Loaded from the session preferences in SetValues.
     */
    private String m_strBatchSize  = "";
    
    /**
     * "1" selects the worklist columns tab and "2" the general options tab, as set by the render
     * methods.
     */
    private String m_strSelectedTab  = "1";
    /**
     * True when the session's notify-by-email value is "Y" (any case); saved back as "Y" or "N".
     */
    private boolean m_bNotifyEmail  = false;
    /**
     * Mirrors the reminder popup preference as a boolean; stored in the session as "Y" or "N".
     */
    private boolean m_bReminderPopUp  = false;
    /**
     * Rows of WDPreferenceBase, one per worklist column. After SetValues it holds both shown rows
     * and hidden-flagged rows, in stored order, and its order is the column order that gets saved.
     */
    private ArrayList m_arrWorklistDisplayField ;
    /**
     * Rows the user moved out with the hide action; it stays empty after SetValues and is merged
     * back into the display list, with the hidden flag set, when preferences are saved.
     */
    private ArrayList m_arrWorklistHiddenField;
    /**
     * Document sort direction chosen from m_arrSortOrder ("A" or "D"); saved as the DocOrderBy
     * preference.
     */
    private String m_strSortOrder  = "";
    /**
     * Two SelectItems, "A" and "D", with localized labels, for the sort direction choice.
     */
    private ArrayList m_arrSortOrder;
    /**
     * State of the select-all checkbox over the hidden list, read by selectAllWorklisthidden and
     * reset after a move out of that list.
     */
    private boolean m_bAllChkWorklistHidden  = false;
    /**
     * State of the select-all checkbox over the display list, read by selectAllWorklistDisplay and
     * reset after rows are hidden.
     */
    private boolean m_bAllChkWorklistDisplay  = false;
    /**
     * 0 until getM_strInit finishes its first setup, then 1 for the rest of the view.
     */
    byte action=0;
    
    /**
     * Filled during SetPreferences with each shown column's field name as both key and value, then
     * copied into the session preferences.
     */
    private LinkedHashMap m_hmWorklistDisplayMap = new LinkedHashMap();
    
    /**
     * Set true only when the server accepts a save; cleared at the start of most actions.
     */
    private boolean  m_bSuccess  = false;
    private String m_strDocOrder  = "";
    /**
     * Default queue id; "0" or empty means no specific queue, and is saved as "0".
     */
    private String m_strDefaultQId  = "";
    /**
     * Label of the default queue; saved as the localized LABEL_MYQUEUE text when empty.
     */
    private String m_strDefaultQName  = "";
    
    /**
     * GeneralPreferences entries listed outside the main list; null until SetValues gives it a
     * list.
     */
    private ArrayList m_arrInnerPrefOptions = null;
    /**
     * GeneralPreferences entries in the main list; moving into it is refused once it holds three,
     * and moving out is refused when only one is left.
     */
    private ArrayList m_arrMainPrefOptions = null;
    /**
     * Selected quick search alias; "0" is the value of the leading "none" choice and is stored in
     * the session as an empty string.
     */
    private String m_strQuickSearchVariable="";
    /**
     * SelectItems for the quick search choice, built from the server reply in
     * getQuickSearchVariablesMapping.
     */
    private ArrayList m_arrQSearchVariablesList;
    private String m_strWorkitemHistoryOrder  = "";
    /**
     * Defaults to "PM" and is replaced by the WLMode request parameter when the page is first set
     * up.
     */
    private String m_strWLMode="PM";
    
    public WDSession getM_objDSession() {
        return m_objDSession;
    }
    
    public void setM_objDSession(WDSession m_objDSession) {
        this.m_objDSession = m_objDSession;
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
    
    /**
     * Runs the one-time setup only while action is 0 and then sets it to 1, so later getter calls
     * in the same view don't reload from the session and wipe unsaved edits. If setup throws
     * before action is set, action stays 0 and the next call tries again.
     */
    public String getM_strInit() {
        try {
            if (action == 0) {
                HttpServletRequest request = (HttpServletRequest)  FacesContext.getCurrentInstance().getExternalContext().getRequest();
                // Only a present parameter overrides the mode, so a request without it keeps the
                // default or the earlier value.
                if (request.getParameter("WLMode") !=null) {
                    setM_strWLMode(request.getParameter("WLMode"));
                }
                // The session must be stored before SetValues, which reads every value from it.
                m_objDSession = getWDSession();
                m_strSelectedTab = "1";
                SetValues();
                m_arrQSearchVariablesList=new ArrayList();
                // The server call comes after SetValues, so if it throws, the fields are already
                // loaded but action stays 0 and the whole setup runs again on the next read.
                m_arrQSearchVariablesList=getQuickSearchVariablesMapping();
                action = 1;
            }
        }catch(Exception e) {
            m_bError = true;
            m_strErrorMsg = e.getMessage();
        }
        return m_strInit;
    }
    
    /**
     * Copies every preference from the session into the bean fields and rebuilds the row lists,
     * replacing any unsaved edits on the page; getM_strInit is its only caller here.
     */
    public void SetValues() {
        m_bSuccess = false;
        m_strBatchSize = m_objDSession.getM_objPreferences().getBatchSize();
        
	// Any value other than "Y", compared without case, turns the checkbox off.
	m_bNotifyEmail = (m_objDSession.getM_strNotifyByEmail().equalsIgnoreCase("Y") ? true : false);
        m_bReminderPopUp = (m_objDSession.getM_objPreferences().getReminderPopup().equalsIgnoreCase("Y") ? true : false);
        m_strWorkitemHistoryOrder = m_objDSession.getM_objPreferences().getM_strWorkitemHistoryOrder();
        m_strSortOrder = m_objDSession.getM_objPreferences().getDocOrderBy();
        m_strDocOrder = m_objDSession.getM_objPreferences().getDocOrder();
        m_strDefaultQId = m_objDSession.getM_objPreferences().getM_strDefaultQId();
        m_strDefaultQName = m_objDSession.getM_objPreferences().getM_strDefaultQName();
        
        m_strQuickSearchVariable = m_objDSession.getM_objPreferences().getDefaultQuickSearchVar();
        // Both an empty value and "0" become "0", the value of the first quick search choice, so
        // the dropdown shows "none" selected.
        if(m_strQuickSearchVariable.equals("") || m_strQuickSearchVariable.equals("0") ){
            m_strQuickSearchVariable = "0";
        }
        try {
            // A missing, empty or literal "null" sort order falls back to the cabinet's
            // "SortOrder" setting, with "A" as its default; a failure here only sets the error and
            // the rest of the load continues.
            if (m_strSortOrder ==null || m_strSortOrder.equalsIgnoreCase("null") || m_strSortOrder.equalsIgnoreCase("")) {
                m_strSortOrder = WDCabinetList.getConfValue(m_objDSession.getM_objCabinetInfo().getM_strCabinetName(), "SortOrder", "A");
            }
        } catch(Exception e) {
            m_bError = true;
            m_strErrorMsg = e.getMessage();
        }
        
        m_arrWorklistDisplayField = new ArrayList();
        // Index 0 gives the shown column names and index 1 the hidden ones; the matching
        // min-length arrays are read by the same position, so each must be at least as long as its
        // names array.
        String[] temp_worklistDisplay = m_objDSession.getM_objPreferences().getWorklistSettings(0);
        String[] minDisplayFieldLength = m_objDSession.getM_objPreferences().getStrMinDisplayFieldLength();
        for (int iCount = 0; iCount < temp_worklistDisplay.length; iCount++) {
            WDPreferenceBase objPreferenceBase = new WDPreferenceBase();
            objPreferenceBase.setM_strField(temp_worklistDisplay[iCount]);
            
            // The visible label is the WDGEN bundle text keyed by the field name, while the field
            // name itself is what gets saved.
            objPreferenceBase.setM_strFieldName(WDUtility.GetRSBMessage(temp_worklistDisplay[iCount], "WDGEN"));
            
            objPreferenceBase.setM_bSelectedField(false);
            objPreferenceBase.setM_bSelectedHiddenField(false);
            objPreferenceBase.setM_strFieldMinLength(minDisplayFieldLength[iCount]);
            m_arrWorklistDisplayField.add(objPreferenceBase);
        }
        // Starts empty each load; rows reach it only through moveItemsDisplayToHiddenWorklist.
        m_arrWorklistHiddenField = new ArrayList();
        String[] temp_worklistHidden = m_objDSession.getM_objPreferences().getWorklistSettings(1);
        String[] minHiddenFieldLength = m_objDSession.getM_objPreferences().getStrMinHiddenFieldLength();
        // Hidden fields share the display list, marked by the hidden flag
        for (int iCount = 0; iCount < temp_worklistHidden.length; iCount++) {
            WDPreferenceBase objPreferenceBase = new WDPreferenceBase();
            objPreferenceBase.setM_strField(temp_worklistHidden[iCount]);
            
            objPreferenceBase.setM_strFieldName(WDUtility.GetRSBMessage(temp_worklistHidden[iCount], "WDGEN"));
            
            
            objPreferenceBase.setM_bSelectedField(false);
            objPreferenceBase.setM_bSelectedHiddenField(true);
            objPreferenceBase.setM_strFieldMinLength(minHiddenFieldLength[iCount]);
            m_arrWorklistDisplayField.add(objPreferenceBase);
        }
        // Guarantees both general preference lists are non-null before the page or the move
        // methods touch them.
        if(getM_arrInnerPrefOptions() == null) {
            setM_arrInnerPrefOptions(new ArrayList());
        }
        if(getM_arrMainPrefOptions() == null) {
            setM_arrMainPrefOptions(new ArrayList());
        }
        // When the session has stored lists, the bean takes them instead of the empty ones created
        // above.
        if(m_objDSession.getM_objPreferences().getM_arrMainPrefItems() != null){
            setM_arrMainPrefOptions(m_objDSession.getM_objPreferences().getM_arrMainPrefItems());
        }
        if(m_objDSession.getM_objPreferences().getM_arrMainPrefItems() != null) {
            setM_arrInnerPrefOptions(m_objDSession.getM_objPreferences().getM_arrInnerPrefItems());
        }
        // Rebuilt on every load with localized labels for the ascending and descending choices.
        m_arrSortOrder = new ArrayList();
        m_arrSortOrder.add(new SelectItem("A",WDUtility.GetRSBMessage("DOC_A_ORDER", "WDGEN")));
        m_arrSortOrder.add(new SelectItem("D",WDUtility.GetRSBMessage("DOC_D_ORDER", "WDGEN")));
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
    
    public String getM_strSelectedTab() {
        return m_strSelectedTab;
    }
    
    public void setM_strSelectedTab(String m_strSelectedTab) {
        this.m_strSelectedTab = m_strSelectedTab;
    }
    
    /**
     * Clears the outcome of any earlier action and switches the page to the general options tab
     * ("2").
     */
    public void renderGeneralTab() {
        m_bSuccess = false;
        m_bError = false;
        m_strErrorMsg = "";
        m_strSelectedTab = "2";
        
    }
    
    /**
     * Clears the outcome of any earlier action and switches back to the worklist columns tab
     * ("1").
     */
    public void renderWorklistTab() {
        m_bSuccess = false;
        m_bError  = false;
        m_strErrorMsg = "";
        m_strSelectedTab = "1";
        
    }
    
    public boolean isM_bNotifyEmail() {
        return m_bNotifyEmail;
    }
    
    public void setM_bNotifyEmail(boolean m_bNotifyEmail) {
        this.m_bNotifyEmail = m_bNotifyEmail;
    }
    public boolean isM_bReminderPopUp() {
        return m_bReminderPopUp;
    }
    
    public void setM_bReminderPopUp(boolean m_bReminderPopUp) {
        this.m_bReminderPopUp = m_bReminderPopUp;
    }
    
    public ArrayList getM_arrWorklistDisplayField() {
        return m_arrWorklistDisplayField;
    }
    
    public void setM_arrWorklistDisplayField(ArrayList m_arrWorklistDisplayField) {
        this.m_arrWorklistDisplayField = m_arrWorklistDisplayField;
    }
    
    public ArrayList getM_arrWorklistHiddenField() {
        return m_arrWorklistHiddenField;
    }
    
    public void setM_arrWorklistHiddenField(ArrayList m_arrWorklistHiddenField) {
        this.m_arrWorklistHiddenField = m_arrWorklistHiddenField;
    }
    public String getM_strSortOrder() {
        return m_strSortOrder;
    }
    
    public void setM_strSortOrder(String m_strSortOrder) {
        this.m_strSortOrder = m_strSortOrder;
    }
    
    public ArrayList getM_arrSortOrder() {
        return m_arrSortOrder;
    }
    
    public void setM_arrSortOrder(ArrayList m_arrSortOrder) {
        this.m_arrSortOrder = m_arrSortOrder;
    }
    
    /**
     * Sets the worklist mode (2) before delegating, since moveItemsHiddenToDisplay acts only when
     * m_iAction is 2.
     */
    public void WorklistHiddenToDisplay() {
        m_bSuccess = false;
        m_bError = false;
        m_strErrorMsg = "";
        m_iAction = 2;
        m_bAllChkWorklistHidden = false;
        moveItemsHiddenToDisplay();
    }
    
    /**
     * Moves every selected row of the hidden list to the end of the display list, keeping their
     * relative order.
     */
    public void moveItemsHiddenToDisplay() {
        
        if (m_iAction == 2) {
            // Selected rows are gathered first and removed afterwards; removing while looping by
            // index would skip the row that follows each removal.
            ArrayList tempArrayList = new ArrayList();
            for (int iLoop = 0; iLoop < m_arrWorklistHiddenField.size(); iLoop++) {
                WDPreferenceBase objPrefBase = (WDPreferenceBase) m_arrWorklistHiddenField.get(iLoop);
                if (objPrefBase.isM_bSelectedField()) {
                    tempArrayList.add(objPrefBase);
                }
            }
            for (int iCount = 0; iCount < tempArrayList.size(); iCount++) {
                WDPreferenceBase objPrefBase = (WDPreferenceBase) tempArrayList.get(iCount);
                m_arrWorklistHiddenField.remove(objPrefBase);
                // Only the selection mark is cleared; the row's hidden flag is left as it was.
                objPrefBase.setM_bSelectedField(false);
                m_arrWorklistDisplayField.add(objPrefBase);
            }
        }
        if (m_iAction == 3) {
            
        }
        if (m_iAction == 4) {
            
        }
    }
    
    public void moveItemsDisplayToHidden() {
        boolean tmpMand = false;
        m_bSuccess = false;
        if (m_iAction == 3) {
            
        }
        if (m_iAction == 4) {
            
        }
        
        
        if (tmpMand) {
            m_bError = true;
            if (m_iAction == 4) {
                m_strErrorMsg = WDUtility.GetRSBMessage("DOCUMENT_NAME_IS_MANDATORY_COLUMN", "WDGEN");
            } else {
                m_strErrorMsg = WDUtility.GetRSBMessage("FOLDER_NAME_IS_MANDATORY_COLUMN", "WDGEN");
            }
        }
        
    }
    
    /**
     * Moves the selected display rows to the hidden list, refusing moves that would leave no
     * usable column. The first pass gathers the selected rows and notes whether an unselected row
     * carries the localized QUEUE_VARIABLES label.
     */
    public void moveItemsDisplayToHiddenWorklist() {
        m_bSuccess = false;
        m_bError = false;
        m_strErrorMsg = "";
        m_bAllChkWorklistDisplay = false;
        Boolean tmpFlag = false;
        ArrayList tempDeleteArray = new ArrayList();
        for (int iLoop = 0; iLoop < m_arrWorklistDisplayField.size(); iLoop++) {
            WDPreferenceBase objPreferenceBase = (WDPreferenceBase) m_arrWorklistDisplayField.get(iLoop);
            if (objPreferenceBase.isM_bSelectedField()) {
                tempDeleteArray.add(objPreferenceBase);
            }
            if (!objPreferenceBase.isM_bSelectedField()) {
                if (objPreferenceBase.getM_strFieldName( ).equalsIgnoreCase(WDUtility.GetRSBMessage("QUEUE_VARIABLES", "WDGEN") )) {
                    tmpFlag = true;
                }
            }
            
        }
        // With exactly two rows, hiding the one that is not queue variables would leave only the
        // queue variables row, so the request is refused before anything moves; for example rows
        // [Name, QueueVariables] with Name selected give CANNOT_REMOVE_ALL_COLUMNS_1.
        if (m_arrWorklistDisplayField.size() == 2) {
            for(int iCount =0; iCount <m_arrWorklistDisplayField.size(); iCount++){
                WDPreferenceBase objPreferenceBase1 = (WDPreferenceBase) m_arrWorklistDisplayField.get(iCount);
                if (objPreferenceBase1.getM_strFieldName( ).equalsIgnoreCase(WDUtility.GetRSBMessage("QUEUE_VARIABLES", "WDGEN") )) {
                    if(!objPreferenceBase1.isM_bSelectedField()){
                        m_bError = true;
                        m_strErrorMsg = WDUtility.GetRSBMessage("CANNOT_REMOVE_ALL_COLUMNS_1", "WDGEN");
                        return ;
                    }
                }
            }
        }
        
        // The size is checked before each removal, so rows already moved stay moved when a later
        // check fails. Example: three rows, all selected: the first two are moved (3 to 2 to 1),
        // then the third check finds one row left and reports CANNOT_REMOVE_ALL_COLUMNS.
        for (int iCount = 0; iCount < tempDeleteArray.size(); iCount++) {
            WDPreferenceBase objPreferenceBase = (WDPreferenceBase) tempDeleteArray.get(iCount);
            
            // Making sure that at least one field stays displayed
            if (m_arrWorklistDisplayField.size() == 1) {
                m_bError = true;
                m_strErrorMsg = WDUtility.GetRSBMessage("CANNOT_REMOVE_ALL_COLUMNS", "WDGEN");
                return ;
                
                
            } else if (m_arrWorklistDisplayField.size() == 2) {
                if (tmpFlag) {
                    m_bError = true;
                    m_strErrorMsg = WDUtility.GetRSBMessage("CANNOT_REMOVE_ALL_COLUMNS_1", "WDGEN");
                    return ;
                }
            }
            
            
            m_arrWorklistDisplayField.remove(objPreferenceBase);
            objPreferenceBase.setM_bSelectedField(false);
            // The row keeps its hidden flag; SetPreferences sets that flag for every row in the
            // hidden list when it merges them back.
            m_arrWorklistHiddenField.add(objPreferenceBase);
        }
    }
    
    /**
     * Sets the selection mark of every hidden row to the select-all checkbox value, so unticking
     * the box clears all marks.
     */
    public void selectAllWorklisthidden() {
        if (m_bAllChkWorklistHidden) {
            for (int iCount = 0; iCount < m_arrWorklistHiddenField.size(); iCount++) {
                WDPreferenceBase objPrefBase = (WDPreferenceBase) m_arrWorklistHiddenField.get(iCount);
                objPrefBase.setM_bSelectedField(true);
            }
        }else {
            for (int iCount = 0; iCount < m_arrWorklistHiddenField.size(); iCount++) {
                WDPreferenceBase objPrefBase = (WDPreferenceBase) m_arrWorklistHiddenField.get(iCount);
                objPrefBase.setM_bSelectedField(false);
            }
        }
    }
    
    /**
     * Same as selectAllWorklisthidden but over the display rows, which include the hidden-flagged
     * rows loaded by SetValues.
     */
    public void selectAllWorklistDisplay() {
        if (m_bAllChkWorklistDisplay) {
            for (int iCount = 0; iCount < m_arrWorklistDisplayField.size(); iCount++) {
                WDPreferenceBase objPrefBase = (WDPreferenceBase) m_arrWorklistDisplayField.get(iCount);
                objPrefBase.setM_bSelectedField(true);
            }
        }else {
            for (int iCount = 0; iCount < m_arrWorklistDisplayField.size(); iCount++) {
                WDPreferenceBase objPrefBase = (WDPreferenceBase) m_arrWorklistDisplayField.get(iCount);
                objPrefBase.setM_bSelectedField(false);
            }
        }
    }
    
    public boolean isM_bAllChkWorklistHidden() {
        return m_bAllChkWorklistHidden;
    }
    
    public void setM_bAllChkWorklistHidden(boolean m_bAllChkWorklistHidden) {
        this.m_bAllChkWorklistHidden = m_bAllChkWorklistHidden;
    }
    
    public boolean isM_bAllChkWorklistDisplay() {
        return m_bAllChkWorklistDisplay;
    }
    
    public void setM_bAllChkWorklistDisplay(boolean m_bAllChkWorklistDisplay) {
        this.m_bAllChkWorklistDisplay = m_bAllChkWorklistDisplay;
    }
    
    /**
     * Each move wrapper only sets m_iAction to pick the target list and then calls the shared up
     * or down routine.
     */
    public void moveWorklistItemUp() {
        m_iAction = 2;
        moveItemsUp();
    }
    
    public void moveFolderItemUp() {
        m_iAction = 3;
        moveItemsUp();
    }
    
    public void moveInnerPrefItemUp() {
        m_iAction = 5;
        moveItemsUp();
    }
    
    public void moveInnerPrefItemDown() {
        m_iAction = 5;
        moveItemsDown();
    }
    
    public void moveMainPrefItemUp() {
        m_iAction = 6;
        moveItemsUp();
    }
    
    public void moveMainPrefItemDown() {
        m_iAction = 6;
        moveItemsDown();
    }
    
    /**
     * With action 7 the up routine does not reorder; it transfers the selected inner entry to the
     * end of the main list.
     */
    public void moveGenPrefItemUp() {
        m_iAction = 7;
        moveItemsUp();
    }
    
    /**
     * With action 7 the down routine transfers the selected main entry to the end of the inner
     * list.
     */
    public void moveGenPrefItemDown() {
        m_iAction = 7;
        moveItemsDown();
    }
    
    public void moveDocumentItemUp() {
        m_iAction = 4;
        moveItemsUp();
    }
    
    /**
     * Moves the one selected row of the list picked by m_iAction one place up by swapping it with
     * its neighbour; action 7 instead transfers an entry between lists. tempPrev records that a
     * selected row was already found, so a second selection ends with ALERT_MOVE_MULTI and a
     * FocusId header naming the table to scroll to.
     */
    public void moveItemsUp() {
        m_bSuccess = false;
        m_bError = false;
        m_strErrorMsg = "";
        boolean tempPrev = false;
        int index = -1;
        
        boolean bChecked = false;
        if (m_iAction == 2) {
            for (int iCount = 0; iCount < m_arrWorklistDisplayField.size(); iCount++) {
                WDPreferenceBase objPrefBase = (WDPreferenceBase) m_arrWorklistDisplayField.get(iCount);
                if (objPrefBase.isM_bSelectedField()) {
                    bChecked = true;
                    if (tempPrev) {
                        m_bError = true;
                        m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_MOVE_MULTI", "WDGEN");
                        WDUtility.setResponseHeader("FocusId", "preferences:columnsDivTable");
                        return ;
                    } else {
                        index = iCount;
                        // A selected first row ends the call silently with no error and no change;
                        // the loop also stops here, so a later second selection is not reported.
                        // Example: rows [A, B, C] with B selected gives index 1 and the swap below
                        // yields [B, A, C].
                        if (index == 0) {
                            return ;
                        } else {
                            tempPrev = true;
                        }
                        
                    }
                }
            }
            if (tempPrev) {
                WDPreferenceBase objPrefBase = (WDPreferenceBase)m_arrWorklistDisplayField.get(index);
                m_arrWorklistDisplayField.set(index, (WDPreferenceBase)m_arrWorklistDisplayField.get(index-1));
                m_arrWorklistDisplayField.set(index-1, objPrefBase);
            }
            // Reached only when nothing was selected, since every other path either swapped or
            // returned earlier.
            if (!bChecked) {
                m_bError = true;
                m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_COLUMN", "WDGEN");
                WDUtility.setResponseHeader("FocusId", "preferences:columnsDivTable");
                return ;
            }
        }
        if (m_iAction == 3) {
            
        }
        if (m_iAction == 4) {
        }
        // Same single-selection swap as the worklist case, over the inner preference list, with
        // focus sent to scrollTable2.
        if (m_iAction == 5) {
            for (int iCount = 0; iCount < m_arrInnerPrefOptions.size(); iCount++) {
                GeneralPreferences objGenPref = (GeneralPreferences) m_arrInnerPrefOptions.get(iCount);
                if (objGenPref.isM_bSelected()) {
                    bChecked = true;
                    if (tempPrev) {
                        m_bError = true;
                        m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_MOVE_MULTI", "WDGEN");
                        WDUtility.setResponseHeader("FocusId", "preferences:scrollTable2");
                        return ;
                    } else {
                        index = iCount;
                        if (index == 0) {
                            return ;
                        } else {
                            tempPrev = true;
                        }
                        
                    }
                    
                }
            }
            if (tempPrev) {
                GeneralPreferences objGenPref = (GeneralPreferences)m_arrInnerPrefOptions.get(index);
                m_arrInnerPrefOptions.set(index, (GeneralPreferences)m_arrInnerPrefOptions.get(index-1));
                m_arrInnerPrefOptions.set(index-1, objGenPref);
            }
            if (!bChecked) {
                m_bError = true;
                m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_COLUMN", "WDGEN");
                WDUtility.setResponseHeader("FocusId", "preferences:scrollTable2");
                return ;
            }
        }
        
        // Same single-selection swap over the main preference list, with focus sent to
        // scrollTable.
        if (m_iAction == 6) {
            for (int iCount = 0; iCount < m_arrMainPrefOptions.size(); iCount++) {
                GeneralPreferences objGenPref = (GeneralPreferences) m_arrMainPrefOptions.get(iCount);
                if (objGenPref.isM_bSelected()) {
                    bChecked = true;
                    if (tempPrev) {
                        m_bError = true;
                        m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_MOVE_MULTI", "WDGEN");
                        WDUtility.setResponseHeader("FocusId", "preferences:scrollTable");
                        return ;
                    } else {
                        index = iCount;
                        if (index == 0) {
                            return ;
                        } else {
                            tempPrev = true;
                        }
                    }
                    
                }
            }
            if (tempPrev) {
                GeneralPreferences objGenPref = (GeneralPreferences)m_arrMainPrefOptions.get(index);
                m_arrMainPrefOptions.set(index, (GeneralPreferences)m_arrMainPrefOptions.get(index-1));
                m_arrMainPrefOptions.set(index-1, objGenPref);
            }
            if (!bChecked) {
                m_bError = true;
                m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_COLUMN", "WDGEN");
                WDUtility.setResponseHeader("FocusId", "preferences:scrollTable");
                return ;
            }
        }
        // Transfers the single selected inner entry to the main list. There is no first-row check,
        // because position does not matter for a transfer.
        if (m_iAction == 7) {
            for (int iCount = 0; iCount < m_arrInnerPrefOptions.size(); iCount++) {
                GeneralPreferences objGenPref = (GeneralPreferences) m_arrInnerPrefOptions.get(iCount);
                if (objGenPref.isM_bSelected()) {
                    bChecked = true;
                    if (tempPrev) {
                        m_bError = true;
                        m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_MOVE_MULTI", "WDGEN");
                        WDUtility.setResponseHeader("FocusId", "preferences:scrollTable2");
                        return ;
                    } else {
                        index = iCount;
                        tempPrev = true;
                    }
                    
                }
            }
            boolean bError = false;
            
            // The main preference list holds at most three entries
            if (m_arrMainPrefOptions.size() == 3) {
                bError = true;
            }
            // The entry is appended to the main list with its selection cleared, then removed from
            // the inner list by index. Example: main holds 2, inner [X, Y] with Y selected: main
            // gains Y as its third entry and inner becomes [X].
            if (tempPrev && !bError) {
                GeneralPreferences objGenPref = (GeneralPreferences)m_arrInnerPrefOptions.get(index);
                objGenPref.setM_bSelected(false);
                m_arrMainPrefOptions.add(objGenPref);
                m_arrInnerPrefOptions.remove(index);
            }
            // The no-selection check comes first, so with nothing selected that message is shown
            // even when the main list is full.
            if (!bChecked) {
                m_bError = true;
                m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_COLUMN", "WDGEN");
                WDUtility.setResponseHeader("FocusId", "preferences:scrollTable2");
                return ;
            } else if (bError) {
                m_bError = true;
                m_strErrorMsg = WDUtility.GetRSBMessage("LABEL_MAIN_PREFERENCES", "WDGEN");
                WDUtility.setResponseHeader("FocusId", "preferences:scrollTable");
                return ;
            }
        }
    }
    
    public void moveWorklistItemDown() {
        m_iAction = 2;
        moveItemsDown();
    }
    
    /**
     * Mirror of moveItemsUp: swaps the single selected row with the one below it, and for action 7
     * moves the selected main entry to the inner list. Multiple selections give ALERT_MOVE_MULTI
     * and no selection gives PLEASE_SELECT_SOME_COLUMN.
     */
    public void moveItemsDown() {
        m_bSuccess = false;
        m_bError = false;
        m_strErrorMsg = "";
        boolean tempPrev = false;
        int index = -1;
        boolean bChecked = false;
        if (m_iAction == 2) {
            for (int iCount = 0; iCount < m_arrWorklistDisplayField.size(); iCount++) {
                WDPreferenceBase objPrefBase = (WDPreferenceBase) m_arrWorklistDisplayField.get(iCount);
                if (objPrefBase.isM_bSelectedField()) {
                    bChecked = true;
                    if (tempPrev) {
                        m_bError = true;
                        m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_MOVE_MULTI", "WDGEN");
                        WDUtility.setResponseHeader("FocusId", "preferences:columnsDivTable");
                        return ;
                    } else {
                        index = iCount;
                        // A selected last row ends the call silently; for rows [A, B, C] with B
                        // selected, index 1 swaps with index 2 to give [A, C, B].
                        if (index == m_arrWorklistDisplayField.size() -1) {
                            return ;
                        } else {
                            tempPrev = true;
                        }
                        
                    }
                }
            }
            if (tempPrev) {
                WDPreferenceBase objPrefBase = (WDPreferenceBase)m_arrWorklistDisplayField.get(index);
                m_arrWorklistDisplayField.set(index, (WDPreferenceBase)m_arrWorklistDisplayField.get(index+1));
                m_arrWorklistDisplayField.set(index+1, objPrefBase);
            }
            if (!bChecked) {
                m_bError = true;
                m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_COLUMN", "WDGEN");
                WDUtility.setResponseHeader("FocusId", "preferences:columnsDivTable");
                return ;
            }
        }
        if (m_iAction == 3) {
            
        }
        if (m_iAction == 4) {
            
        }
        if (m_iAction == 5) {
            for (int iCount = 0; iCount < m_arrInnerPrefOptions.size(); iCount++) {
                GeneralPreferences objGenPref = (GeneralPreferences) m_arrInnerPrefOptions.get(iCount);
                if (objGenPref.isM_bSelected()) {
                    bChecked = true;
                    if (tempPrev) {
                        m_bError = true;
                        m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_MOVE_MULTI", "WDGEN");
                        WDUtility.setResponseHeader("FocusId", "preferences:scrollTable2");
                        return ;
                    } else {
                        index = iCount;
                        if (index == m_arrInnerPrefOptions.size() -1) {
                            return ;
                        } else {
                            tempPrev = true;
                        }
                        
                    }
                    
                }
            }
            if (tempPrev) {
                GeneralPreferences objGenPref = (GeneralPreferences)m_arrInnerPrefOptions.get(index);
                m_arrInnerPrefOptions.set(index, (GeneralPreferences)m_arrInnerPrefOptions.get(index+1));
                m_arrInnerPrefOptions.set(index+1, objGenPref);
            }
            if (!bChecked) {
                m_bError = true;
                m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_COLUMN", "WDGEN");
                WDUtility.setResponseHeader("FocusId", "preferences:scrollTable2");
                return ;
            }
        }
        
        if (m_iAction == 6) {
            for (int iCount = 0; iCount < m_arrMainPrefOptions.size(); iCount++) {
                GeneralPreferences objGenPref = (GeneralPreferences) m_arrMainPrefOptions.get(iCount);
                if (objGenPref.isM_bSelected()) {
                    bChecked = true;
                    if (tempPrev) {
                        m_bError = true;
                        m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_MOVE_MULTI", "WDGEN");
                        WDUtility.setResponseHeader("FocusId", "preferences:scrollTable");
                        return ;
                    } else {
                        index = iCount;
                        if (index == m_arrMainPrefOptions.size() -1) {
                            return ;
                        } else {
                            tempPrev = true;
                        }
                        
                    }
                    
                }
            }
            if (tempPrev) {
                GeneralPreferences objGenPref = (GeneralPreferences)m_arrMainPrefOptions.get(index);
                m_arrMainPrefOptions.set(index, (GeneralPreferences)m_arrMainPrefOptions.get(index+1));
                m_arrMainPrefOptions.set(index+1, objGenPref);
            }
            if (!bChecked) {
                m_bError = true;
                m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_COLUMN", "WDGEN");
                WDUtility.setResponseHeader("FocusId", "preferences:scrollTable");
                return ;
            }
        }
        
        // Transfers the single selected main entry to the end of the inner list, with its
        // selection cleared.
        if (m_iAction == 7) {
            for (int iCount = 0; iCount < m_arrMainPrefOptions.size(); iCount++) {
                GeneralPreferences objGenPref = (GeneralPreferences) m_arrMainPrefOptions.get(iCount);
                if (objGenPref.isM_bSelected()) {
                    bChecked = true;
                    if (tempPrev) {
                        m_bError = true;
                        m_strErrorMsg = WDUtility.GetRSBMessage("ALERT_MOVE_MULTI", "WDGEN");
                        WDUtility.setResponseHeader("FocusId", "preferences:scrollTable");
                        return ;
                    } else {
                        index = iCount;
                        tempPrev = true;
                        
                    }
                    
                }
            }
            boolean bError = false;
            // The main preference list must keep at least one entry
            if (m_arrMainPrefOptions.size() == 1) {
                bError = true;
            }
            if (tempPrev && !bError) {
                GeneralPreferences objGenPref = (GeneralPreferences)m_arrMainPrefOptions.get(index);
                objGenPref.setM_bSelected(false);
                m_arrInnerPrefOptions.add(objGenPref);
                m_arrMainPrefOptions.remove(index);
            }
            // As in the up case, the no-selection error takes precedence over the single-entry
            // refusal.
            if (!bChecked) {
                m_bError = true;
                m_strErrorMsg = WDUtility.GetRSBMessage("PLEASE_SELECT_SOME_COLUMN", "WDGEN");
                WDUtility.setResponseHeader("FocusId", "preferences:scrollTable");
                return ;
            }
            else if (bError) {
                m_bError = true;
                m_strErrorMsg = WDUtility.GetRSBMessage("LABEL_MAIN_PREFERENCES", "WDGEN");
                
                WDUtility.setResponseHeader("FocusId", "preferences:scrollTable");
                return ;
            }
        }
    }
    // Counts the fields that are not marked hidden
    private int getDisplayFieldSize(ArrayList worklistDisplayField) {
        int displayFiledSize = 0;
        WDPreferenceBase objPrefBase = null;
        for (int i = 0; i < worklistDisplayField.size(); i++) {
            objPrefBase = (WDPreferenceBase) m_arrWorklistDisplayField.get(i);
            if(!objPrefBase.isM_bSelectedHiddenField()) {
                displayFiledSize++;
            } 
        }
        return displayFiledSize;
    }
    
    /**
     * Saves the page's values: updates the session preferences field by field, rebuilds the
     * worklist column settings from the rows, and sends them to the server. Any exception,
     * including a failed server call, ends in the catch with its message shown.
     */
    public String SetPreferences() {
        m_bSuccess = false;
        m_bError = false;
        m_strErrorMsg = "";
        
        try {
            m_objDSession = getWDSession();
            // Booleans go back to the session as "Y" or "N", the same values SetValues reads.
            if (m_bNotifyEmail) {
                m_objDSession.setM_strNotifyByEmail("Y");
            } else {
                m_objDSession.setM_strNotifyByEmail("N");
            }
            if (m_bReminderPopUp) {
                m_objDSession.getM_objPreferences().setReminderPopup("Y");
            } else {
                m_objDSession.getM_objPreferences().setReminderPopup("N");
            }
            
            m_objDSession.getM_objPreferences().setDocOrder(m_strDocOrder);
            m_objDSession.getM_objPreferences().setDocOrderBy(m_strSortOrder);
            
            m_objDSession.getM_objPreferences().setM_strWorkitemHistoryOrder(m_strWorkitemHistoryOrder);
            
            // Setting default queue id and name in session
            if ( m_strDefaultQId.equalsIgnoreCase("0") || m_strDefaultQId.equalsIgnoreCase("")) {
                m_objDSession.getM_objPreferences().setM_strDefaultQId("0");
            } else {
                m_objDSession.getM_objPreferences().setM_strDefaultQId(m_strDefaultQId);
            }
            
            if(m_strDefaultQName.equalsIgnoreCase(""))
                m_objDSession.getM_objPreferences().setM_strDefaultQName(WDUtility.GetRSBMessage("LABEL_MYQUEUE", "WDGEN"));
            else
                m_objDSession.getM_objPreferences().setM_strDefaultQName(m_strDefaultQName);
            
            // The reverse of the SetValues mapping: the "none" choice "0", or an empty value, is
            // stored as an empty string.
            if ( m_strQuickSearchVariable.equals("0") || m_strQuickSearchVariable.equals("")) {
                m_objDSession.getM_objPreferences().setDefaultQuickSearchVar("");
            } else {
                m_objDSession.getM_objPreferences().setDefaultQuickSearchVar(m_strQuickSearchVariable);
            }
            
            // Columns that Hide moved to the hidden list join the display rows with the hidden flag,
            // the way SetValues loads them, so they are saved as hidden columns.
            for (int iCount = 0; iCount < m_arrWorklistHiddenField.size(); iCount++) {
                ((WDPreferenceBase) m_arrWorklistHiddenField.get(iCount)).setM_bSelectedHiddenField(true);
            }
            // After the merge the hidden list is empty and every row sits in the display list,
            // told apart only by the hidden flag; this holds even when the save later fails.
            m_arrWorklistDisplayField.addAll(m_arrWorklistHiddenField);
            m_arrWorklistHiddenField.clear();
            // Sizes the output arrays; for example 5 rows with 2 hidden-flagged give display
            // arrays of length 3 and hidden arrays of length 2.
            int displayFieldSize = getDisplayFieldSize(m_arrWorklistDisplayField);
            String[] temp_worklistDisplay = new String[displayFieldSize];
            String[] temp_worklistHidden = new String[m_arrWorklistDisplayField.size() - displayFieldSize];
            
            int displayFieldCounter =0;
            int hiddenFieldCounter = 0;
            
            String[] minDisplayFieldLength = new String[displayFieldSize];
            String[] minHiddenFieldLength = new String[m_arrWorklistDisplayField.size() - displayFieldSize];
            
            // Refuse to save when every column is hidden
            boolean allColumnHidden = true; 
            for (int iCount = 0; iCount < m_arrWorklistDisplayField.size(); iCount++) {
                WDPreferenceBase objPrefBase = (WDPreferenceBase) m_arrWorklistDisplayField.get(iCount);
                if (! objPrefBase.isM_bSelectedHiddenField()) {
                    allColumnHidden = false;
                    break;
                }
            }
            
            // This return happens after the general values above are already written to the
            // session but before any worklist settings or server call.
            if (allColumnHidden) {
                m_bError = true;
                m_strErrorMsg = WDUtility.GetRSBMessage("ALL_COLUMN_HIDDEN", "WDGEN");
                return "";
            } 
            
            // Rows are split in list order, so the saved column order is the row order shown on
            // the page, and each name and its min length share the same index.
            for (int iCount = 0; iCount < m_arrWorklistDisplayField.size(); iCount++) {
                WDPreferenceBase objPrefBase = (WDPreferenceBase) m_arrWorklistDisplayField.get(iCount);
                
                
                if (! objPrefBase.isM_bSelectedHiddenField()) {  
                    temp_worklistDisplay[displayFieldCounter] = objPrefBase.getM_strField();
                    minDisplayFieldLength[displayFieldCounter++] = objPrefBase.getM_strFieldMinLength();
                    getM_hmWorklistDisplayMap().put(objPrefBase.getM_strField(), objPrefBase.getM_strField());
                }else if (objPrefBase.isM_bSelectedHiddenField()) {
                    temp_worklistHidden[hiddenFieldCounter] = objPrefBase.getM_strField();
                    minHiddenFieldLength[hiddenFieldCounter++] = objPrefBase.getM_strFieldMinLength();
                }
            }
            
            
            // Names and min lengths go in as parallel arrays for the shown and hidden columns.
            m_objDSession.getM_objPreferences().setWorklistSettings(temp_worklistDisplay, temp_worklistHidden);
            m_objDSession.getM_objPreferences().setStrFieldMinLength(minDisplayFieldLength, minHiddenFieldLength);
            // The session map is cleared before a copy of the bean's map is stored in its place.
            m_objDSession.getM_objPreferences().getM_hmWorklistSetttingsShow().clear();
            m_objDSession.getM_objPreferences().setM_hmWorklistSetttingsShow(new LinkedHashMap(getM_hmWorklistDisplayMap()));
            
            // A null or empty list is not written, so the session keeps its earlier entries in
            // that case.
            if(m_arrInnerPrefOptions !=null && m_arrInnerPrefOptions.size()>0) {
                m_objDSession.getM_objPreferences().setM_arrInnerPrefItems(m_arrInnerPrefOptions);
            }
            if(m_arrMainPrefOptions !=null && m_arrMainPrefOptions.size()>0) {
                m_objDSession.getM_objPreferences().setM_arrMainPrefItems(m_arrMainPrefOptions);
            }
            // The request is built only after the session is updated, because
            // GenerateXml_WFSetPreferences reads every value from the session.
            String strInputXml = GenerateXml_WFSetPreferences();
            // The server port is stored as text; a value that is not a number throws
            // NumberFormatException, which the catch reports as an error.
            String strOutputXml = WFCallBroker.execute(strInputXml, m_objDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objDSession.getM_objCabinetInfo().getM_strServerPort()));
            ParseXml_WFSetPreferences(strOutputXml);
            
            
        } catch(Exception e) {
            m_bError = true;
            m_strErrorMsg = e.getMessage();
        }
        return "";
    }
     /**
      * Function to Generate Input Xml for WFSetPreferences Call
      * @return the input xml
      */
    public String GenerateXml_WFSetPreferences() {
        String operation = "";
        String objectid = "";
        // An empty object id selects insert ("I") and any other id selects update ("U");
        // ParseXml_WFSetPreferences stores the id returned after a save, so later saves in the
        // same session update.
        objectid = m_objDSession.getM_objPreferences().getObjectId();
        if(objectid.equalsIgnoreCase(""))
            operation = "I";
        else
            operation = "U";
        
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFSetPreferences", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("OperationFlag", operation);
        wfInputXml.appendTagStart("ObjectInfo");
        wfInputXml.appendTagAndValue("ObjectId", objectid);
        wfInputXml.appendTagAndValue("ObjectName", "U");
        wfInputXml.appendTagAndValue("ObjectType", "U");
        wfInputXml.appendTagAndValue("NotifyByEmail", m_objDSession.getM_strNotifyByEmail());
        wfInputXml.appendTagStart("Data");
        
        // The session's preference XML is placed inside the Data element, after the session values
        // above have been written by SetPreferences.
        wfInputXml.appendTagAndValue(m_objDSession.getM_objPreferences().getPreferenceXml());
        
        wfInputXml.appendTagEnd("Data");
        wfInputXml.appendTagEnd("ObjectInfo");
        wfInputXml.appendEndCallName("WFSetPreferences", "Input");
        return wfInputXml.toString();
    }
    
    /**
     * Reads the WFSetPreferences reply. The whole reply is parsed with XOM before the status is
     * checked, so a malformed reply throws ParsingException even when it carries an error code.
     */
    public void ParseXml_WFSetPreferences(String strOutputXml) throws IOException, ParsingException {
        m_bSuccess = false;
        m_bError   = false;
        m_strErrorMsg= "";
        
        Builder build = new Builder();
        nu.xom.Document  doc = build.build(new StringReader(strOutputXml));
        Element root = doc.getRootElement();
        
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutputXml);
        
        // Main code 0 means success: the ObjectId under Preference is kept in the session and a
        // localized success message is shown. Code 11 shows the status subject, and any other code
        // shows the status error message.
        if( objStatus.getM_iMainCode() == 0 ) {
            Element pref = root.getFirstChildElement("Preference");
            String objectId = pref.getFirstChildElement("ObjectId").getValue();
            m_objDSession.getM_objPreferences().setObjectId(objectId);
            m_bSuccess = true;
            m_strErrorMsg = WDUtility.GetRSBMessage("DESCRIPTION_PREFERENCES_SUCCESS", "WDGEN");
        } else if( objStatus.getM_iMainCode() == 11 ) {
            m_bError   = true;
            m_strErrorMsg= objStatus.getM_strSubject();
        } else {
            m_bError   = true;
            m_strErrorMsg= objStatus.getM_strErrorMsg();
        }
        return;
    }
    /**
     * Sends WFGetQuickSearchVariables and turns the reply into dropdown choices. On a non-zero
     * main code the list holds only the "0" choice labelled WL_REGISTRATION_NO, so the page still
     * has a default entry.
     */
    public  ArrayList getQuickSearchVariablesMapping() throws Exception {
        String strInXml =generateXML_GetQuickSearchVariables();
        String strOutXML=WFCallBroker.execute(strInXml,
                m_objDSession.getM_objCabinetInfo().getM_strServerIP(),
                Integer.parseInt(m_objDSession.getM_objCabinetInfo().getM_strServerPort()));
        WDCallStatus objStatus=new WDCallStatus();
        objStatus.populateCallStatus(strOutXML);
        ArrayList arrQuickSearchCombo = new ArrayList();
        if(objStatus.getM_iMainCode()==0) {
            arrQuickSearchCombo=parseXML_GetQuickSearchVariables(strOutXML);
        } else {
            arrQuickSearchCombo.add(0, new SelectItem("0",WDUtility.GetRSBMessage("WL_REGISTRATION_NO", "wdgen"),""));
        }
        return arrQuickSearchCombo;
    }
    
    /**
     * Builds the request from the cabinet name, session id and right flag, with
     * ProcessDefinitionID and ProcessName sent as empty values.
     */
    public  String generateXML_GetQuickSearchVariables() {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetQuickSearchVariables", "Input");
        wfInputXml.appendTagAndValue("EngineName",m_objDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId",m_objDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("RightFlag",m_objDSession.getM_strRightFlag());
        wfInputXml.appendTagAndValue("ProcessDefinitionID","");
        wfInputXml.appendTagAndValue("ProcessName","");
        wfInputXml.appendEndCallName("WFGetQuickSearchVariables", "Input");
        String strInXML=wfInputXml.toString();
        return strInXML;
    }
    
    /**
     * Builds the choices from the SearchVariables element of the reply. Entry 0 is always the "0"
     * choice, then one entry per SearchVariable whose Alias is both value and label and whose full
     * XML is the description; for aliases [Amt, Ref] the values are ["0", "Amt", "Ref"].
     */
    public  ArrayList parseXML_GetQuickSearchVariables(String strOutXML)throws Exception {
        ArrayList arrQuickSearchCombo = new ArrayList();
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutXML));
        Element rootNode = doc.getRootElement();
        Element searchVars = rootNode.getFirstChildElement("SearchVariables");
        Elements searchVar = searchVars.getChildElements("SearchVariable");
        arrQuickSearchCombo.add(0,new SelectItem("0", WDUtility.GetRSBMessage("WL_REGISTRATION_NO", "wdgen"),""));
        for(int iCount = 0; iCount < searchVar.size(); iCount++) {
            arrQuickSearchCombo.add(iCount+1,new SelectItem(searchVar.get(iCount).getFirstChildElement("Alias").getValue() ,searchVar.get(iCount).getFirstChildElement("Alias").getValue(), searchVar.get(iCount).toXML()));
        }
        return arrQuickSearchCombo;
    }
    
    public String getM_strBatchSize() {
        return m_strBatchSize;
    }
    
    public void setM_strBatchSize(String m_strBatchSize) {
        this.m_strBatchSize = m_strBatchSize;
    }
    
    public LinkedHashMap getM_hmWorklistDisplayMap() {
        return m_hmWorklistDisplayMap;
    }
    
    public void setM_hmWorklistDisplayMap(LinkedHashMap m_hmWorklistDisplayMap) {
        this.m_hmWorklistDisplayMap = m_hmWorklistDisplayMap;
    }
    
    public boolean isM_bSuccess() {
        return m_bSuccess;
    }
    
    public void setM_bSuccess(boolean m_bSuccess) {
        this.m_bSuccess = m_bSuccess;
    }
    
    public String getM_strDocOrder() {
        return m_strDocOrder;
    }
    
    public void setM_strDocOrder(String m_strDocOrder) {
        this.m_strDocOrder = m_strDocOrder;
    }
    
    public String getM_strDefaultQId() {
        return m_strDefaultQId;
    }
    
    public void setM_strDefaultQId(String m_strDefaultQId) {
        this.m_strDefaultQId = m_strDefaultQId;
    }
    
    public String getM_strDefaultQName() {
        return m_strDefaultQName;
    }
    
    public void setM_strDefaultQName(String m_strDefaultQName) {
        this.m_strDefaultQName = m_strDefaultQName;
    }
    
    /**
     * Clears the last outcome and shows the worklist tab ("1"), returning an empty outcome string;
     * renderWorklistTab does the same without a return value.
     */
    public String renderWorklistPreferenceTab()
    {
        setM_bError(false);
        setM_bSuccess(false);
        setM_strErrorMsg("");
        setM_strSelectedTab("1");
        return "";
    }
    /**
     * Clears the last outcome and shows the general options tab ("2"), returning an empty outcome
     * string.
     */
    public String renderWorklistOptionsTab()
    {
        setM_bError(false);
        setM_bSuccess(false);
        setM_strErrorMsg("");
        setM_strSelectedTab("2");
        return "";
    }
    public ArrayList getM_arrInnerPrefOptions() {
        return m_arrInnerPrefOptions;
    }
    
    public void setM_arrInnerPrefOptions(ArrayList m_arrInnerPrefOptions) {
        this.m_arrInnerPrefOptions = m_arrInnerPrefOptions;
    }
    
    public ArrayList getM_arrMainPrefOptions() {
        return m_arrMainPrefOptions;
    }
    
    public void setM_arrMainPrefOptions(ArrayList m_arrMainPrefOptions) {
        this.m_arrMainPrefOptions = m_arrMainPrefOptions;
    }
    
    public String getM_strQuickSearchVariable() {
        return m_strQuickSearchVariable;
    }
    
    public void setM_strQuickSearchVariable(String m_strQuickSearchVariable) {
        this.m_strQuickSearchVariable = m_strQuickSearchVariable;
    }
    
    public ArrayList getM_arrQSearchVariablesList() {
        return m_arrQSearchVariablesList;
    }
    
    public void setM_arrQSearchVariablesList(ArrayList m_arrQSearchVariablesList) {
        this.m_arrQSearchVariablesList = m_arrQSearchVariablesList;
    }
    
    public String getM_strWorkitemHistoryOrder() {
        return m_strWorkitemHistoryOrder;
    }
    
    public void setM_strWorkitemHistoryOrder(String m_strWorkitemHistoryOrder) {
        this.m_strWorkitemHistoryOrder = m_strWorkitemHistoryOrder;
    }
    
    public String getM_strWLMode() {
        return m_strWLMode;
    }
    
    public void setM_strWLMode(String m_strWLMode) {
        this.m_strWLMode = m_strWLMode;
    }
    /**
     * Sets the bean to the same id and label SetPreferences stores for an empty default queue;
     * nothing reaches the session until the user saves.
     */
    public void resetDefaultQueue(){
        this.setM_strDefaultQName(WDUtility.GetRSBMessage("LABEL_MYQUEUE", "WDGEN"));
        this.setM_strDefaultQId("0");
    }
  
}
