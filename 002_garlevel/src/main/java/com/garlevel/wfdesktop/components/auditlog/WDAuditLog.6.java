package com.garlevel.wfdesktop.components.auditlog;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import java.io.Serializable;
import java.util.ArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class WDAuditLog implements Serializable {

    private WDSession m_objWDSession;
    private String m_strErrorMsg = "";
    private boolean m_bError = false;
    private boolean m_bNoRecord = false;
    private String m_strSelectedTab = "";
    private int m_iAction = 0;
    private boolean m_bDescending = false;
    private String m_strLastIndex = "";
    private String m_strLastValue = "";
    private String m_strFirstIndex = "";
    private String m_strFirstValue = "";
    private boolean m_bNextFetchAction = true;
    private boolean m_bLargeNoOfRecords = false;
    private ArrayList m_arrTotalHistory;
    private String m_strSaveLastIndex = "";
    private String m_strSaveLastValue = "";
    private String m_strSaveSelectedIndex = "";
    private String m_strSaveSelectedOperation = "";
    private String m_strSaveToDate = "";
    private String m_strSaveToMonth = "";
    private String m_strSaveToYear = "";
    private String m_strSaveFromMonth = "";
    private String m_strSaveFromYear = "";
    private String m_strSaveFromDate = "";
    private String m_strGroupId = "0";
    /**
     * One exported row: a date-time already converted to the session's date format, plus a
     * description.
     */
    public static class WDAuditLogBase implements Serializable {

        private String m_strDateTime = "";
        private String m_strDescription = "";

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

    /**
     * Wraps TagValue in ListTagName so the parser can count and walk each ValueTagName entry.
     * Returns the values joined by commas, or "" when there are none.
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
     * Formats a single turnaround time as days, hours and minutes, in that order, using localized
     * unit names.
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
     * Each ValueTagName entry holds its own Minutes, Hours and Days. Each one becomes "D days H
     * hours M mins" and the results are joined by commas. For example, two entries give "1 DAYS 2
     * HOURS 0 MINS,0 DAYS 5 HOURS 30 MINS" in localized words.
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
     * Collects the full history through repeated paged calls before building the sheet, so the
     * export covers every page up to the row cap.
     */
    public String SaveExcel() {
        WFGetHistoryForSave();
        generateExcelSheet();
        return "";
    }

    public String SavePDF() {
        WFGetHistoryForSave();
        generatePdfSheet();
        return "";
    }

    public String WFGetHistoryForSave() {
        try {
            m_bError = false;
            m_bNoRecord = false;
            m_strErrorMsg = "";
            m_iAction = 0;
            // Each save starts a fresh list and clears the paging cursor, so the first request is
            // sent with m_iAction 0 and carries no LastIndex or LastValue.
            m_arrTotalHistory = new ArrayList();
            m_strSaveLastIndex = "";
            m_strSaveLastValue = "";
            m_bNextFetchAction = true;
            // Paging loop: each pass sends one WFGetHistory request and parsing decides whether
            // another is needed. It stops on a final page, an empty result, a server error, or
            // once the collected rows exceed the session's maximum row size.
            while (m_bNextFetchAction) {
                // The cap is checked before each fetch, so the list can exceed getM_iMaxRowSize()
                // by up to one batch. Reaching the cap sets m_bLargeNoOfRecords, and continue then
                // ends the loop because m_bNextFetchAction is now false.
                if (m_arrTotalHistory.size() > m_objWDSession.getM_iMaxRowSize()) {
                    m_bNextFetchAction = false;
                    m_bLargeNoOfRecords = true;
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
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetHistory", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        // Failures while building the zip buffer or the rights string are ignored. The request is
        // then sent without those tags.
        try {
            wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
            wfInputXml.appendTagAndValue("RightFlag", WDUtility.GetRightString());
        } catch (Exception e) {
        }
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", m_objWDSession.getM_objPreferences().getBatchSize());
        // On the user tab, operations "-1" and "-2" are not real action ids. They send ActionID 0
        // with HistoryType A or W instead.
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
        // The cabinet tab and the rights management tab both request option C. An unrecognised tab
        // sends no HistoryOption at all.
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
        wfInputXml.appendTagAndValue("OptionIndex", m_strSaveSelectedIndex);

        // A negative group id is sent as 0. A non-numeric id flags an error and returns an empty
        // request, which is still sent to the server.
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

        // Both the first page and the follow-on pages are requested in ascending order. Only
        // m_iAction 1 adds the paging cursor.
        if (m_iAction == 1) {
            m_bDescending = false;
            wfInputXml.appendTagAndValue("SortOrder", "A");
            wfInputXml.appendTagAndValue("LastIndex", m_strSaveLastIndex);
            wfInputXml.appendTagAndValue("LastValue", m_strSaveLastValue);
        } else if (m_iAction == 0) {
            m_bDescending = false;
            wfInputXml.appendTagAndValue("SortOrder", "A");
        }

        // The range covers whole days, from 00:00:00 on the start date to 23:59:59 on the end
        // date. The parts are joined unpadded, for example 2020-3-5.
        String FromDate = m_strSaveFromYear + "-" + m_strSaveFromMonth + "-" + m_strSaveFromDate + " 00:00:00";
        String ToDate = m_strSaveToYear + "-" + m_strSaveToMonth + "-" + m_strSaveToDate + " 23:59:59";
        wfInputXml.appendTagAndValue("From", FromDate);
        wfInputXml.appendTagAndValue("To", ToDate);
        String strActionDescription = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),
                "ActionDescription",
                "Y");
        // One cabinet setting controls both ActionDescription and EnableMultiLingual together.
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
                    // Converts the database timestamp into the user's date format with "/" as the
                    // separator. The raw value is kept separately as the paging cursor.
                    objAuditLogBase.setM_strDateTime(WDUtility.dateDBtoLocal(parseHistoryInfo.getDateValueOf("ActionDateTime",
                            "", true),
                            m_objWDSession.getM_strDateFormat(),
                            "/"));
                    String description = getActionDescription(parseHistoryInfo);
                    objAuditLogBase.setM_strDescription(description);
                    // The last row of each batch supplies the cursor (LogId and ActionDateTime)
                    // that the next request sends as LastIndex and LastValue.
                    if (iCount == (iHistoryCount - 1)) {
                        m_strSaveLastIndex = parseHistoryInfo.GetStringValueOf("LogId", "-1", true);
                        m_strSaveLastValue = parseHistoryInfo.GetStringValueOf("ActionDateTime", "", true);
                    }
                    m_arrTotalHistory.add(objAuditLogBase);
                }
                // More rows exist on the server than this batch returned, so the next pass
                // continues after the saved cursor (m_iAction 1). For example, TotalCount 250 with
                // a batch of 100 asks again.
                if (iTotalCount > iHistoryCount) {
                    m_bNextFetchAction = true;
                    m_iAction = 1;
                } else {
                    m_bNextFetchAction = false;
                }
            } else {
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
}
