package com.garlevel.wfdesktop.components.auditlog;

import com.garlevel.wfdesktop.util.WDUtility;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.model.SelectItem;

/**
 * This is a view-scoped JSF bean for the audit log screen. Each render*Tab method resets paging,
 * error flags and saved filters to that tab's defaults. It then reloads the tab's operations and
 * rebuilds the date combos, so the From and To selections always restart at the current month.
 */
@ManagedBean
@ViewScoped
public class WDAuditLog implements Serializable {
    private String m_strErrorMsg = "";
    private boolean m_bError = false;
    private boolean m_bNoRecord = false;

    /**
     * This is set to a fixed identifier by each render*Tab method. Paging and operation lists
     * depend on it being one of those identifiers.
     */
    private String m_strSelectedTab = "";//blank when no tab is selected
    
    private ArrayList m_arrOperations; //To hold operations of selected tab
    private String m_strSelectedName = "";
    private String m_strSelectedIndex = "0";
    private ArrayList m_ToListDay;//to hold list of days for To date that to be shown to users
    private ArrayList m_TolistYear;
    private ArrayList m_TolistMonth;
    private ArrayList m_FromListDay;//to hold list of days for From date that to be shown to users
    private ArrayList m_FromlistYear;
    private ArrayList m_FromlistMonth;
    
    private String m_strToDay = "";//Selected Date form combolist
    private String m_strToYear = "";
    private String m_strToMonth = "";
    private String m_strFromDay = "";
    private String m_strFromYear = "";
    private String m_strFromMonth = "";
    
    /**
     * This is reset to 0 on every tab switch, and PrevBatch sets it to 2.
     */
    private int m_iAction = 0;// Varibale to hold action for next or prev button of table
    private boolean m_bDescending = false;//If True, sort order of result is descending
    private String m_strLastIndex = "";
    private String m_strLastValue = "";
    private String m_strFirstIndex = "";
    private String m_strFirstValue = "";
    private boolean m_bEnableNextBut = true;
    private boolean m_bEnablePrevBut = true;
    private boolean m_bRenderTable = false;
    
    /**
     * These Save fields and those below are all cleared to blank by every render*Tab method.
     */
    private String m_strSaveLastIndex = "";
    private String m_strSaveLastValue = "";
    private String m_strSaveSelectedIndex = "";
    private String m_strSaveSelectedOperation = ""; // to save the selected operation type
    
    private String m_strSaveToDate = "";
    private String m_strSaveToMonth = "";
    private String m_strSaveToYear = "";
    private String m_strSaveFromMonth = "";
    private String m_strSaveFromYear = "";
    private String m_strSaveFromDate = ""; // All these variables are to restore the date 
    
    private String m_strSaveSelectedName = "";
    
    /**
     * This starts as "-1", the same value renderUserTab uses, until a render method assigns its
     * tab's default.
     */
    private String[] m_arrOperationSelected = {"-1"};//Selected Operation ID
    private String m_strSingleSelectActionId = "#0#";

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
        
        // All paging and saved-date state is cleared before this call, so a switch of tab never
        // carries over another tab's cursor. The date combos are rebuilt after that, which resets
        // From and To to the current month.
        SetOperationsOfTab();
        //call function to set date list values and set selected From and To date
        setDateTimeCombo();
    }
    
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

        // The user tab starts with operation "-1" and a two-id single-select string. The other
        // tabs use "0", or "1001" with an empty string for rights management. These defaults
        // differ by tab, so they must be set before SetOperationsOfTab runs.
        String[] strTemp = {"-1"};
        m_arrOperationSelected = strTemp;
        m_strSingleSelectActionId = "#-1#,#-2#";
         
        SetOperationsOfTab();
        //call function to set date list values and set selected From and To date
        setDateTimeCombo();
    }
    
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
        String month[] = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
        for (int i = 1; i <= 12; i++) {
            // The item value is the 1-based month number and the label is the short name. The
            // month listeners switch on that number, so the two must stay aligned.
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
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-12 values used by the month list
        // and the combo listeners.
        m_strToMonth = String.valueOf(cal.get(Calendar.MONTH)+1);
        m_strToYear = String.valueOf(cal.get(Calendar.YEAR));
        
        // By default the From date is the first day of the current month and the To date is today.
        // The day lists stay at 31 entries until a combo listener trims them.
        m_strFromDay = "1";
        m_strFromMonth = String.valueOf(cal.get(Calendar.MONTH)+1);
        m_strFromYear = String.valueOf(cal.get(Calendar.YEAR));
    }
    
    /**
     * Set Day according to month and year chosen in To date field
     */
    public void crToDateComboListener() {
        // The incoming month value is 1-12, not 0-11. Each case passes a day-count code to
        // setDateListForMonth_Year (0 for 31 days, 1 for February, 2 for 30 days). A blank or
        // non-numeric month makes parseInt throw, and any value outside 1-12 leaves the day list
        // unchanged.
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
        // This mirrors crToDateComboListener for the From fields, so the two month-to-code tables
        // must be kept in step. The month is 1-based here as well, and a non-numeric value throws
        // from parseInt.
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
        // isLeapYear applies the Gregorian rule to the year passed in, not to the current date
        // held by this calendar. For example, 2024 adds day 29 and 2023 does not.
        GregorianCalendar cal = new GregorianCalendar();
        // Each branch clears the list before refilling it, so a shorter month replaces a longer
        // one rather than appending to it. Any code other than "0", "1" or "2" leaves the list
        // untouched, stale days included. The list is changed in place, so the caller must pass
        // the same list object the page is bound to.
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
            // The year must be numeric here; a blank year string makes parseInt throw. The year is
            // only parsed for February, so other months never read it.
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
              // Action 2 marks the previous-batch direction for WFGetHistory. Any exception is
              // logged rather than thrown, and an empty outcome keeps the user on the same view.
              m_iAction = 2;
              WFGetHistory();
        } catch (Exception e) {
              WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }
}
