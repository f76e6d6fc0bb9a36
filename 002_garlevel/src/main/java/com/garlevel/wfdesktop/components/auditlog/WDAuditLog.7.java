package com.garlevel.wfdesktop.components.auditlog;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.ExcelUtility;
import com.garlevel.wfdesktop.util.WDUtility;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

/**
 * View-scoped JSF bean behind the audit log report; it must stay Serializable because the view
 * state that holds it may be serialized.
 */
@ManagedBean
@ViewScoped
public class WDAuditLog implements Serializable {

    private WDSession m_objWDSession;
    private String m_strErrorMsg = "";
    private boolean m_bError = false;
    private boolean m_bLargeNoOfRecords = false;
    private ArrayList m_arrTotalHistory;
    private String m_strSaveToDate = "";
    private String m_strSaveToMonth = "";
    private String m_strSaveToYear = "";
    private String m_strSaveFromMonth = "";
    private String m_strSaveFromYear = "";
    private String m_strSaveFromDate = "";
    private String m_strSaveSelectedName = "";

    /*
     * Function name : generateExcelSheet()
     * Purpose :  Generate the audit log report as an Excel sheet and send it in the response
     */
    private String generateExcelSheet() {
        // The saved parts are joined as year-month-day so the date utility can turn them into the
        // session's local format; if that conversion fails, the raw joined string is kept.
        String strFromDate = m_strSaveFromYear + "-" + m_strSaveFromMonth + "-" + m_strSaveFromDate;
        String strToDate = m_strSaveToYear + "-" + m_strSaveToMonth + "-" + m_strSaveToDate;
        try {
            strFromDate = WDUtility.shortdateDBtoLocal(strFromDate, m_objWDSession.getM_strDateFormat(), "/");
            strToDate = WDUtility.shortdateDBtoLocal(strToDate, m_objWDSession.getM_strDateFormat(), "/");


        } catch (Exception e) {
        }
        int iTotalDisplayedRecords = 0;

        // With a large result only the session's maximum row size is written, so the list is
        // expected to hold at least that many entries; otherwise every fetched entry is written.
        // On error the count stays zero.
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
            // The pattern is the cabinet's date format and time format joined by a space, falling
            // back to "dd/MMM/yyyy HH:mm:ss"; any failure leaves the status line without a
            // timestamp.
            SimpleDateFormat sdf = new SimpleDateFormat(WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "DateFormat", "dd/MMM/yyyy") + " " + WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "TimeFormat", "HH:mm:ss"), Locale.getDefault());
            strCurrentDate = sdf.format(curDate);

        } catch (Exception e) {
        }

        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet worksheet = workbook.createSheet();
        // Widths are in 1/256ths of a character, so column 0 is about 23 characters wide and the
        // description column about 78.
        worksheet.setColumnWidth((short) 0, (short) 6000);
        worksheet.setColumnWidth((short) 1, (short) 20000);
        int irowno = 0;
        //create report header row
        HSSFRow row = worksheet.createRow((int) irowno);
        // Every info row spans both columns; cell 1 is still created and styled so the merged area
        // draws its border and fill across both cells.
        worksheet.addMergedRegion(new Region(irowno, (short) 0, irowno, (short) 1));
        HSSFCell cell = row.createCell((short) 0);
        cell.setCellStyle(ExcelUtility.getHeaderstyle(workbook));
        cell.setCellValue(WDUtility.GetRSBMessage("AUDIT_LOG", "WDGEN"));
        cell = row.createCell((short) 1);
        cell.setCellStyle(ExcelUtility.getHeaderstyle(workbook));
        irowno++;


        //create row
        row = worksheet.createRow((int) irowno);
        // Deliberately empty spacer row between the title and the report details.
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
        // Spacer row before the table; it is left in place even when an error suppresses the table
        // header.
        worksheet.addMergedRegion(new Region(irowno, (short) 0, irowno, (short) 1));
        cell = row.createCell((short) 0);
        cell.setCellStyle(ExcelUtility.getInfostyle(workbook));
        cell = row.createCell((short) 1);
        cell.setCellStyle(ExcelUtility.getHeaderstyle(workbook));

        // The header row is written only when there is data to show; irowno is then advanced once
        // more so the data rows, or the summary line, begin on a fresh row either way.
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
            // Each entry is cast to WDAuditLogBase, so the history list must hold only that type.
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
        // The closing summary row shows the error message, a truncation notice, a total count, or
        // a no-data message, in that order of precedence.
        row = worksheet.createRow((int) irowno);
        worksheet.addMergedRegion(new Region(irowno, (short) 0, irowno, (short) 1));
        if (!m_bError) {
            // A zero count here means no records were fetched, because a large result always
            // reports the positive maximum row size.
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
        String sfilename = WDUtility.GetRSBMessage("AUDIT_LOG_EXCEL_SHEET_NAME", "WDGEN");
        // Spaces become underscores because the name goes unquoted into the Content-disposition
        // header, where a space would cut it short.
        sfilename = sfilename.replace(' ', '_');
        sfilename = sfilename + WDUtility.GetRSBMessage("EXCEL_EXT", "WDGEN");

        // The workbook is streamed straight into the servlet response rather than rendered through
        // a JSF page.
        HttpServletResponse response =
                (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();

        OutputStream out;
        try {
            out = response.getOutputStream();
            response.setContentType("application/vnd.ms-excel");
            response.setHeader("Content-disposition", "attachment; filename=" + sfilename);
            workbook.write(out);
            out.flush();
            out.close();
            // Marks the response as complete so JSF skips rendering a view over the file already
            // written.
            FacesContext.getCurrentInstance().responseComplete();
        } catch (Exception e) {
            e.getMessage();
        }


        // The empty outcome keeps the user on the current view.
        return "";

    }

    /**
     * One audit entry: the date-time and description text exactly as they appear in the report's
     * two columns. Both fields start out empty rather than null.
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

}
