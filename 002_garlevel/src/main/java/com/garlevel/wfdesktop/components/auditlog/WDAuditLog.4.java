package com.garlevel.wfdesktop.components.auditlog;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Audit log bean: builds the history request, validates the search dates,
 * and reads the returned history rows into a list.
 */
@ManagedBean
@ViewScoped
public class WDAuditLog implements Serializable {

    /**
     * One row of the audit table: the local date and time, and the description text. Both default
     * to empty strings.
     */
    public static class WDAuditLogBase implements Serializable {

        private String m_strDateTime;
        private String m_strDescription;

        public WDAuditLogBase() {
            m_strDateTime = "";
            m_strDescription = "";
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
    private WDSession m_objWDSession;
    private String m_strErrorMsg = "";
    private boolean m_bError = false;
    private boolean m_bNoRecord = false;
    private String m_strSelectedTab = "";
    private String m_strSelectedName = "";
    private String m_strSelectedIndex = "0";
    private String m_strToDay = "";
    private String m_strToYear = "";
    private String m_strToMonth = "";
    private String m_strFromDay = "";
    private String m_strFromYear = "";
    private String m_strFromMonth = "";
    private int m_iAction = 0;
    private boolean m_bDescending = false;
    private String m_strLastIndex = "";
    private String m_strLastValue = "";
    private String m_strFirstIndex = "";
    private String m_strFirstValue = "";
    private ArrayList m_arrHistory;
    private boolean m_bEnableNextBut = true;
    private boolean m_bEnablePrevBut = true;
    private boolean m_bRenderTable = false;
    private String m_strSaveSelectedIndex = "";
    private String m_strSaveSelectedOperation = "";
    private String m_strSaveToDate = "";
    private String m_strSaveToMonth = "";
    private String m_strSaveToYear = "";
    private String m_strSaveFromMonth = "";
    private String m_strSaveFromYear = "";
    private String m_strSaveFromDate = "";
    private String m_strSaveSelectedName = "";
    private String m_strGroupId = "0";

    public String NextBatch() {
        try {

            // Next reuses the criteria of the current search and moves past the last row shown.
            m_iAction = 1;
            this.WFGetHistory();
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return "";
    }

    public String Generate() {
        // m_bError starts as true here. Every validation failure returns with it still set.
        // WFGetHistory clears it when a request is actually sent.
        m_bError = true;
        m_bNoRecord = false;
        m_strErrorMsg = "";

        // A new search always starts unpaged, with ascending order and no cursor.
        m_iAction = 0;//initialized to 0, so that in GenerateXML action=0;
        // The queue and process tabs need a selected name. Other tabs need no name.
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

        // current keeps only today's year, month and day at midnight. Without this, a From or To
        // date of today would still count as before now and pass. With the time removed, only
        // later days fail the after() checks.
        Calendar cal = new GregorianCalendar(); // creates a new calendar instance
        Calendar current = new GregorianCalendar(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        // Calendar months are zero-based, so the month the user typed is reduced by one. For
        // example, "3" becomes 2, which is March. Parsing only happens after VerifyDate has
        // accepted both dates.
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

        if (FromCheckDate.after(ToCheckDate)) {
            m_bError = true;
            m_strErrorMsg = WDUtility.GetRSBMessage("DATE_VALIDATION_MSG_3", "WDGEN");
            WDUtility.setResponseHeader("FocusId", "auditlog:fromDay,auditlog:fromMonth,auditlog:fromYear");
            return "";
        }

        this.WFGetHistory();
        return "";
    }

    public String WFGetHistory() {
        try {
            m_bError = false;
            m_bNoRecord = false;
            m_strErrorMsg = "";
            // Any exception from building, sending or parsing the request is turned into an error
            // message, and nothing is thrown to the page.
            String strInputXml = this.generateXML_WFGetHistory();
            // The server port is parsed from text, so a non-numeric port ends up as an error
            // message here.
            String strOutputXml = WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            this.parseXML_WFGetHistory(strOutputXml);
        } catch (Exception e) {
            m_bError = true;
            m_strErrorMsg = e.getMessage();
        }
        return "";
    }

    public String generateXML_WFGetHistory() {
        // The search criteria are saved each time a request is built, so paging repeats the search
        // that was last issued.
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
        // If the zip buffer or right string cannot be obtained, those two tags are left out and
        // the request is still sent.
        try {
            wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
            wfInputXml.appendTagAndValue("RightFlag", WDUtility.GetRightString());
        } catch (Exception e) {
        }
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", m_objWDSession.getM_objPreferences().getBatchSize());
        // On the user tab, action ids "-1" and "-2" are not real actions. They are sent as
        // ActionID 0 with HistoryType "A" for -1 or "W" for -2.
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
        if (m_strSelectedTab.equalsIgnoreCase("queuesTab")) {
            wfInputXml.appendTagAndValue("HistoryOption", "Q");
        } else if (m_strSelectedTab.equalsIgnoreCase("processesTab")) {
            wfInputXml.appendTagAndValue("HistoryOption", "P");
        } else if (m_strSelectedTab.equalsIgnoreCase("userTab")) {
            wfInputXml.appendTagAndValue("HistoryOption", "U");
        } else if (m_strSelectedTab.equalsIgnoreCase("cabinetTab")) {
            // The rights management tab uses the same cabinet-level option "C" as the cabinet tab.
            wfInputXml.appendTagAndValue("HistoryOption", "C");
        } else if (m_strSelectedTab.equalsIgnoreCase("rightsMgmtTab")) {
            wfInputXml.appendTagAndValue("HistoryOption", "C");
        }
        // An empty selection index is sent as 0. The field itself is also reset to 0, so later
        // requests send 0 as well.
        if ("".equalsIgnoreCase(m_strSelectedIndex)) {
            m_strSelectedIndex = "0";
        }
        wfInputXml.appendTagAndValue("OptionIndex", m_strSelectedIndex);
        try {
            int grpId = Integer.parseInt(m_strGroupId);
            // A negative group id is sent as 0. A non-numeric group id sets the error and returns
            // an empty string.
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

        // m_iAction selects the paging mode. 0 is a fresh search with no cursor, 1 is Next
        // (ascending after the last row), and 2 is Previous (descending before the first row). Any
        // other value sends no SortOrder and no cursor.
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

        // Dates are sent as text in the year-month-day order the user typed. From starts at
        // midnight and To ends at 23:59:59, so both end days are included in full.
        String FromDate = m_strFromYear + "-" + m_strFromMonth + "-" + m_strFromDay + " 00:00:00";
        String ToDate = m_strToYear + "-" + m_strToMonth + "-" + m_strToDay + " 23:59:59";
        wfInputXml.appendTagAndValue("From", FromDate);
        wfInputXml.appendTagAndValue("To", ToDate);
        // The cabinet setting ActionDescription defaults to "Y". Its value drives both the
        // description flag and the multilingual flag together.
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
        WDCallStatus objCallStstus = new WDCallStatus();
        objCallStstus.populateCallStatus(strOutputXml);
        // The list is replaced on every response, so a failed call leaves an empty history rather
        // than the previous page.
        m_arrHistory = new ArrayList();
        ArrayList arrtemp = new ArrayList();
        int iTotalCount = 0;
        int iHistoryCount = 0;
        WDParser parseOutXml = new WDParser(strOutputXml);
        String strHistoryInfo = "";
        // Only a main code of 0 is read as data. Any other code leaves the history list empty and
        // shows an error.
        if (objCallStstus.getM_iMainCode() == 0) {
            iTotalCount = parseOutXml.getIntValueOf("TotalCount", 0, true);
            // The row count is taken from the number of HistoryInfo elements across the whole
            // response.
            iHistoryCount = parseOutXml.GetNoOfFields("HistoryInfo", 0, strOutputXml.length());
            if (iHistoryCount > 0) {
                m_bRenderTable = true;
                for (int iCount = 0; iCount < iHistoryCount; iCount++) {
                    strHistoryInfo = "";
                    // The parser walks the HistoryInfo elements in sequence: the first call reads
                    // the first element, and each later call reads the next one.
                    if (iCount == 0) {
                        strHistoryInfo = parseOutXml.GetFirstValueOf("HistoryInfo", 0);
                    } else {
                        strHistoryInfo = parseOutXml.GetNextValueOf("HistoryInfo");
                    }
                    WDParser parseHistoryInfo = new WDParser(strHistoryInfo);
                    WDAuditLogBase objAuditLogBase = new WDAuditLogBase();
                    objAuditLogBase.setM_strDateTime(WDUtility.dateDBtoLocal(parseHistoryInfo.getDateValueOf("ActionDateTime", "", true),
                            m_objWDSession.getM_strDateFormat(), "/"));
                    String description = this.getActionDescription(parseHistoryInfo);
                    objAuditLogBase.setM_strDescription(description);
                    // The keys of the first and last row are the paging cursors. Next continues
                    // after the last row, and Previous continues before the first row.
                    if (iCount == 0) {
                        // A row without a LogId gets "-1" as its cursor index.
                        m_strFirstIndex = parseHistoryInfo.GetStringValueOf("LogId", "-1", true);
                        m_strFirstValue = parseHistoryInfo.GetStringValueOf("ActionDateTime", "", true);
                    }
                    if (iCount == iHistoryCount - 1) {
                        m_strLastIndex = parseHistoryInfo.GetStringValueOf("LogId", "-1", true);
                        m_strLastValue = parseHistoryInfo.GetStringValueOf("ActionDateTime", "", true);
                    }
                    arrtemp.add(objAuditLogBase);
                }
                // A Previous request (action 2) asks the server for descending order starting from
                // the first row on screen. The rows come back newest-first, so they are reversed
                // here to show ascending like every other page. The first and last keys are
                // swapped for the same reason, so that the next Next or Previous starts from the
                // correct edge of the visible page.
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

                // Both buttons are cleared first, and only the current paging mode turns them back
                // on. TotalCount above the rows in this batch means more rows lie beyond it in the
                // requested direction. For example, with a batch of 10 and a TotalCount of 25,
                // that direction stays enabled.
                m_bEnableNextBut = false;
                m_bEnablePrevBut = false;
                if (m_iAction == 0) {
                    if (iTotalCount > iHistoryCount) { //if more records available,enable "Next"
                        m_bEnableNextBut = true;
                    } else {
                        m_bEnableNextBut = false;
                    }
                } else if (m_iAction == 1) {
                    // After a Next there is always an earlier page to return to.
                    m_bEnablePrevBut = true;// Always re-enable previous..
                    if (iTotalCount > iHistoryCount) { //if still more records available,enable "Next"
                        m_bEnableNextBut = true;
                    } else {
                        m_bEnableNextBut = false;
                    }
                } else if (m_iAction == 2) {
                    // After a Previous there is always a later page to return to.
                    m_bEnableNextBut = true;// Always re-enable next..
                    if (iTotalCount > iHistoryCount) { //if still more records available,enable "Previous"
                        m_bEnablePrevBut = true;
                    } else {
                        m_bEnablePrevBut = false;
                    }
                }
            } else {
                // An empty result is reported as "no record" rather than as an error, and the
                // table is hidden. The paging buttons and cursors keep their earlier values.
                m_bError = false;
                m_bNoRecord = true;
                m_bRenderTable = false;
                m_strErrorMsg = WDUtility.GetRSBMessage("NO_HISTORY_EXISTS", "WDGEN");
            }

        } else if (objCallStstus.getM_iMainCode() == 11) {
            m_bError = true;
            m_strErrorMsg = objCallStstus.getM_strSubject();
        } else {
            m_bError = true;
            m_strErrorMsg = objCallStstus.getM_strErrorMsg();
        }
    }

}
