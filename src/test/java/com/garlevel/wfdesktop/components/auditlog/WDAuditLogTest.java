/*
 * Tests the audit-log screen on its queue tab. queueWithChanges creates a queue and changes it
 * through direct calls to the stub server, so the log holds one added entry plus one per change.
 * openQueueTab opens the page with the queue, user and save-log tabs shown. Each test then selects
 * the queue by name and id and calls Generate, checking batch paging, filtering by operation, date
 * validation, Excel and PDF export, and the user tab.
 */
package com.garlevel.wfdesktop.components.auditlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.garlevel.wfdesktop.components.AdminTestBase;
import com.garlevel.wfdesktop.servlet.GetDocumentTest;

import wfstub.WFStubCall;
import wfstub.WFStubTestSupport;

/** The audit log screen (auditlog.jsf?Action=1&ShowQueueTabFlag=Y...) against the stand-in's log of queue changes. */
public class WDAuditLogTest extends AdminTestBase
{
    /** Adds a queue and changes it, through the stand-in: 1 + changes log entries. Returns its id. */
    private String queueWithChanges(String name, int changes) throws Exception
    {
        // The logged-in session's id is sent with every call, so the entries are logged as made by
        // supervisor.
        String sid = wdSession.getM_objUserInfo().getM_strSessionId();
        String out = WFStubTestSupport.start().answer("<WMAddQueue_Input><Option>WMAddQueue</Option><SessionID>" + sid
            + "</SessionID><QueueName>" + name + "</QueueName><QueueType>F</QueueType></WMAddQueue_Input>");
        // The new queue's id is read from the QueueId element of the reply, and each change then
        // targets that id.
        String id = WFStubCall.val(out, "QueueId");
        for (int i = 0; i < changes; i++)
            WFStubTestSupport.start().answer("<WMChangeQueuePropertyEx_Input><Option>WMChangeQueuePropertyEx</Option><SessionID>" + sid
                + "</SessionID><QueueID>" + id + "</QueueID><Description>change " + i + "</Description><QueueType>F</QueueType></WMChangeQueuePropertyEx_Input>");
        return id;
    }

    private WDAuditLog openQueueTab()
    {
        params("Action", "1", "ShowQueueTabFlag", "Y", "ShowUserTabFlag", "Y", "ShowSaveLogsFlag", "Y");
        WDAuditLog log = new WDAuditLog();
        log.getM_strInit();
        return log;
    }

    private static String description(WDAuditLog log, int row)
    {
        return ((WDAuditLog.WDAuditLogBase) log.getM_arrHistory().get(row)).getM_strDescription();
    }

    @Test
    public void queueTabListsAQueuesChangesInBatches() throws Exception
    {
        // 11 changes give 12 entries: a first batch of 10 with Next enabled and Previous disabled,
        // then a batch of 2.
        String id = queueWithChanges("AuditQ", 11);
        WDAuditLog log = openQueueTab();
        assertEquals("queuesTab", log.getM_strSelectedTab());
        log.setM_strSelectedName("AuditQ");
        log.setM_strSelectedIndex(id);
        log.Generate();
        assertFalse(log.getM_strErrorMsg(), log.isM_bError());
        assertEquals(10, log.getM_arrHistory().size());
        assertEquals("Queue 'AuditQ' added by user 'supervisor'.", description(log, 0));
        assertTrue(log.isM_bEnableNextBut());
        assertFalse(log.isM_bEnablePrevBut());

        log.NextBatch();
        assertEquals(2, log.getM_arrHistory().size());
        // Row 1 of the second batch is expected to be a change entry.
        assertEquals("Queue 'AuditQ' changed by user 'supervisor'.", description(log, 1));
        assertFalse(log.isM_bEnableNextBut());
        assertTrue(log.isM_bEnablePrevBut());

        // Going back shows the first batch again, with the added entry at its top.
        log.PrevBatch();
        assertEquals(10, log.getM_arrHistory().size());
        assertEquals("Queue 'AuditQ' added by user 'supervisor'.", description(log, 0));
        assertTrue(log.isM_bEnableNextBut());
        assertFalse(log.isM_bEnablePrevBut());
    }

    @Test
    public void chosenOperationsFilterTheEntries() throws Exception
    {
        String id = queueWithChanges("AuditFilterQ", 2);
        WDAuditLog log = openQueueTab();
        log.setM_strSelectedName("AuditFilterQ");
        log.setM_strSelectedIndex(id);
        // With 2 changes the queue has 3 entries; code 50 alone yields 1 of them, 50 with 51
        // yields all 3, and 52 yields none, which leaves no table and shows the no-history
        // message.
        log.setM_arrOperationSelected(new String[] { "50" });
        log.Generate();
        assertEquals(1, log.getM_arrHistory().size());
        log.setM_arrOperationSelected(new String[] { "50", "51" });
        log.Generate();
        assertEquals(3, log.getM_arrHistory().size());
        log.setM_arrOperationSelected(new String[] { "52" });
        log.Generate();
        assertTrue(log.isM_bNoRecord());
        assertFalse(log.isM_bRenderTable());
        assertEquals("No history exists.", log.getM_strErrorMsg());
    }

    @Test
    public void missingQueueAndWrongDatesAreRefusedBeforeAnyCall()
    {
        WDAuditLog log = openQueueTab();
        // With no queue selected, Generate stops with a message.
        log.Generate();
        assertTrue(log.isM_bError());
        assertEquals("Please select a queue.", log.getM_strErrorMsg());

        log.setM_strSelectedName("AuditQ");
        // 31 February cannot exist, so the From date is rejected whatever the year.
        log.setM_strFromDay("31");
        log.setM_strFromMonth("2");
        log.Generate();
        assertEquals("Invalid From date.", log.getM_strErrorMsg());

        Calendar next = Calendar.getInstance();
        // Tomorrow's date, built from the current calendar, is always later than today and must be
        // refused.
        next.add(Calendar.DAY_OF_MONTH, 1);
        log.setM_strFromDay(String.valueOf(next.get(Calendar.DAY_OF_MONTH)));
        log.setM_strFromMonth(String.valueOf(next.get(Calendar.MONTH) + 1));
        log.setM_strFromYear(String.valueOf(next.get(Calendar.YEAR)));
        log.Generate();
        assertEquals("From date cannot be later than today.", log.getM_strErrorMsg());

        Calendar today = Calendar.getInstance();
        log.setM_strFromDay(String.valueOf(today.get(Calendar.DAY_OF_MONTH)));
        log.setM_strFromMonth(String.valueOf(today.get(Calendar.MONTH) + 1));
        log.setM_strFromYear(String.valueOf(today.get(Calendar.YEAR)));
        // From is today and To is a year earlier, so From is later than To; the history list stays
        // null.
        log.setM_strToYear(String.valueOf(today.get(Calendar.YEAR) - 1));
        log.Generate();
        assertEquals("From date cannot be later than To date.", log.getM_strErrorMsg());
        assertEquals(null, log.getM_arrHistory());
    }

    @Test
    public void excelExportHoldsTheHeaderAndEveryRow() throws Exception
    {
        String id = queueWithChanges("AuditExcelQ", 3);
        WDAuditLog log = openQueueTab();
        log.setM_strSelectedName("AuditExcelQ");
        log.setM_strSelectedIndex(id);
        log.Generate();
        // GetDocumentTest.body(response) is called before the export and read after it; the test
        // expects it to hold what SaveExcel wrote.
        ByteArrayOutputStream bytes = GetDocumentTest.body(response);
        log.SaveExcel();
        HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(bytes.toByteArray())).getSheetAt(0);
        // Row 0 holds the title and row 4 the user; with 3 changes, the 4 entries fill rows 8 to
        // 11, and row 12 holds the total.
        assertEquals("Audit Log", sheet.getRow(0).getCell(0).getStringCellValue());
        assertEquals("Report generated by: supervisor", sheet.getRow(4).getCell(0).getStringCellValue());
        assertEquals("Queue 'AuditExcelQ' added by user 'supervisor'.", sheet.getRow(8).getCell(1).getStringCellValue());
        assertEquals("Queue 'AuditExcelQ' changed by user 'supervisor'.", sheet.getRow(11).getCell(1).getStringCellValue());
        assertEquals("Total 4 records fetched", sheet.getRow(12).getCell(0).getStringCellValue());
    }

    @Test
    public void pdfExportIsAPdf() throws Exception
    {
        String id = queueWithChanges("AuditPdfQ", 1);
        WDAuditLog log = openQueueTab();
        log.setM_strSelectedName("AuditPdfQ");
        log.setM_strSelectedIndex(id);
        log.Generate();
        ByteArrayOutputStream bytes = GetDocumentTest.body(response);
        log.SavePDF();
        // ISO-8859-1 maps each byte to one char, so the %PDF- signature can be checked as text.
        String pdf = new String(bytes.toByteArray(), "ISO-8859-1");
        assertTrue(pdf, pdf.startsWith("%PDF-"));
        assertEquals("application/pdf", response.getContentType());
    }

    @Test
    public void operationsOfEachTab()
    {
        WDAuditLog log = openQueueTab();
        ArrayList ops = log.getM_arrOperations();
        // The queue tab offers 9 operations; switching to the user tab selects Any user and
        // operation -1, and Generate then succeeds without a chosen queue.
        assertEquals(9, ops.size());
        log.renderUserTab();
        assertEquals("userTab", log.getM_strSelectedTab());
        assertEquals("Any user", log.getM_strSelectedName());
        assertEquals("-1", log.getM_arrOperationSelected()[0]);
        log.Generate();
        assertFalse(log.getM_strErrorMsg(), log.isM_bError());
    }
}
