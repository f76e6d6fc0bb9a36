/*
 * Checks the servlet that writes a user's worklist as a CSV or PDF file. Each test logs in through
 * the worklist fixture and creates workitems; save() then fills a request with queue, sort and
 * filter parameters, puts the fixture's session under wDSession, sets the worklist columns, runs
 * doGet and returns the captured body. The fixture is closed after each test.
 */
package com.garlevel.wfdesktop.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.wfdesktop.components.workitemlist.WorklistFixture;

import java.io.ByteArrayOutputStream;


import org.junit.After;
import org.junit.Test;

/** The worklist's "Save the worklist as CSV" link (servlet/SaveWorkitemList?type=csv&QueueId=0...). */
public class SaveWorkitemListTest {

    /**
     * Assigned by each test and closed in tearDown.
     */
    private WorklistFixture fx;

    @After
    public void tearDown() throws Exception {
        fx.close();
    }

    @Test
    public void savesMyQueueAsCsv() throws Exception {
        fx = new WorklistFixture().login("alice", "alice123");
        String first = fx.newWorkitem("<CustomerName>Ann</CustomerName>", false);
        String second = fx.newWorkitem("<CustomerName>Bo</CustomerName>", false);
        String csv = save();
        // Lines are split on LF or CRLF. The first workitem row is at index 3, so the three lines
        // before it come ahead of any rows.
        String[] lines = csv.split("\r?\n");
        assertTrue(csv, lines.length >= 5);
        assertTrue(csv, lines[3].contains(first) && lines[3].contains("Ann"));
        assertTrue(csv, lines[4].contains(second) && lines[4].contains("Bo"));
        // A completed item must not appear, and no exception text may be written into the file.
        assertFalse(csv, csv.contains("completed"));
        assertEquals(-1, csv.indexOf("Exception"));
    }

    /** A workitem of another process, whose data has no CustomerName, below one with it: its row shows no customer, not the row above's. */
    @Test
    public void rowWithoutTheVariableShowsNoValueOfTheRowAbove() throws Exception {
        fx = new WorklistFixture().login("alice", "alice123");
        fx.newWorkitem("<CustomerName>Ann</CustomerName>", false);
        String other = fx.newWorkitem("", false);
        // Moves the second workitem to process 2 in the server's store, so its data has no
        // CustomerName variable.
        fx.server.getStore().find("workitem", "ProcessInstanceId", other).put("ProcessDefId", "2");
        String[] lines = save().split("\r?\n");
        // The row for the other process must not repeat Ann, the value from the row above it.
        assertTrue(lines[4], lines[4].contains(other) && !lines[4].contains("Ann"));
    }

    /** An empty My Queue: the server answers 18 at once, and the file comes back with no workitem (it used to ask again forever). */
    @Test(timeout = 20000)
    public void savesAnEmptyQueue() throws Exception {
        // This user's queue is empty. The timeout fails the test if saving keeps waiting instead
        // of returning.
        fx = new WorklistFixture().login("bob", "bob123");
        assertFalse(save().contains("Registration"));
    }

    /** With the worklist's columns hidden (HideFlag=Y) the PDF still comes, a serial number a workitem. */
    @Test
    public void savesMyQueueAsPdfWithColumnsHidden() throws Exception {
        fx = new WorklistFixture().login("alice", "alice123");
        fx.newWorkitem("<CustomerName>Ann</CustomerName>", false);
        // Same parameters as save(), plus HideFlag=Y and type=pdf.
        fx.request("type", "pdf", "HideFlag", "Y", "QueueId", "0", "QueueType", "", "OrderBy", "2", "SortOrder", "A",
                "FilterString", "", "Type", "256", "Comparison", "0");
        fx.request.getSession().setAttribute("wDSession", fx.wdSession);
        fx.request.setLocale(java.util.Locale.ENGLISH);
        fx.request.addHeader("User-Agent", "Mozilla/5.0");
        ByteArrayOutputStream bytes = GetDocumentTest.body(fx.response);
        new SaveWorkitemList().doGet(fx.request, fx.response);
        // The body must parse as a PDF, and one workitem fits on one page.
        assertEquals(1, new com.lowagie.text.pdf.PdfReader(bytes.toByteArray()).getNumberOfPages());
    }

    /**
     * Each call builds a fresh request and response through the fixture before setting the
     * session, locale and agent header.
     */
    private String save() throws Exception {
        fx.request("type", "csv", "QueueId", "0", "QueueType", "", "OrderBy", "2", "SortOrder", "A", "FilterString", "",
                "Type", "256", "Comparison", "0");
        fx.request.getSession().setAttribute("wDSession", fx.wdSession);
        fx.request.setLocale(java.util.Locale.ENGLISH);
        fx.request.addHeader("User-Agent", "Mozilla/5.0");
        // Sets the registration-number and queue-variable columns before saving, so the rows carry
        // the workitem id and CustomerName.
        fx.wdSession.getM_objPreferences().setWorklistSettings(new String[] { "WL_REGISTRATION_NO", "QUEUE_VARIABLES" }, null);
        ByteArrayOutputStream bytes = GetDocumentTest.body(fx.response);
        new SaveWorkitemList().doGet(fx.request, fx.response);
        return bytes.toString("UTF-8");
    }
}
