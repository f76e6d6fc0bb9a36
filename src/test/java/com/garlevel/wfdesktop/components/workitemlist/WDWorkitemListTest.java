/*
 * Tests WDWorkitemList over its paging, sorting, filter, quick search, linking, FIFO queue and
 * header options. Each test gets its own WorklistFixture logged in as alice with batch size 2,
 * plus three workitems created in setUp. Because fx.request replaces the faces context, every test
 * sets a view root again after a new request and before calling the bean. The helper open builds
 * and initialises a bean and fails at once on an error, and shown reads the registration numbers
 * of the current batch.
 */
package com.garlevel.wfdesktop.components.workitemlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.wfdesktop.baseclasses.GeneralPreferences;
import com.garlevel.wfdesktop.baseclasses.WDWorkitemBean;
import com.garlevel.wfdesktop.util.WDUtility;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlOutputLabel;
import javax.faces.component.html.HtmlPanelGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The worklist view (components/workitemlist/workitemlist.jsf) against the stand-in's workitems. */
public class WDWorkitemListTest {

    /**
     * A new fixture and server per test; tearDown releases the faces context and stops the server.
     */
    private WorklistFixture fx;
    /**
     * Registration numbers in creation order. Index i holds workitem Ci with LoanAmount 900 - 300
     * * i.
     */
    private final List<String> pids = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Request parameter QueueId 0 selects the queue the tests call My Queue.
        fx = new WorklistFixture().login("alice", "alice123", "QueueId", "0");
        fx.faces.setViewRoot(WorklistFixture.worklistView());
        // Three workitems, created but not introduced: C0 with 900, C1 with 600, C2 with 300.
        for (int i = 0; i < 3; i++)
            pids.add(fx.newWorkitem("<CustomerName>C" + i + "</CustomerName><LoanAmount>" + (900 - 300 * i) + "</LoanAmount>", false));
    }

    @After
    public void tearDown() throws Exception {
        fx.close();
    }

    private static List<String> shown(WDWorkitemList wl) {
        List<String> out = new ArrayList<String>();
        for (WDWorkitemBean b : wl.getM_arrWorkitemList())
            out.add(b.getM_strProcessInstanceId());
        return out;
    }

    /**
     * Stops the test here if initialisation reports an error, with the bean's message as the
     * failure text.
     */
    private WDWorkitemList open() {
        WDWorkitemList wl = new WDWorkitemList();
        wl.getM_strInit();
        assertFalse(wl.getM_strErrorMsg(), wl.isM_bError());
        return wl;
    }

    @Test
    public void myQueuePagesForwardAndBack() throws Exception {
        WDWorkitemList wl = open();
        // default order of My Queue: registration number, descending
        assertEquals(List.of(pids.get(2), pids.get(1)), shown(wl));
        // Three workitems at batch size 2 fill the first page with two, so only Next is enabled.
        assertTrue(wl.isM_bEnableNextButton());
        assertFalse(wl.isM_bEnablePreviousButton());
        assertEquals("C2", wl.getM_arrWorkitemList().get(0).getM_hmData().get("CustomerName"));

        // The second batch holds the one remaining workitem. PrevBatch then brings back the first
        // two.
        wl.NextBatch();
        assertEquals(List.of(pids.get(0)), shown(wl));
        assertFalse(wl.isM_bEnableNextButton());
        assertTrue(wl.isM_bEnablePreviousButton());

        wl.PrevBatch();
        assertEquals(List.of(pids.get(2), pids.get(1)), shown(wl));
    }

    @Test
    public void sortsOnAQueueVariable() throws Exception {
        WDWorkitemList wl = open();
        wl.setM_strOrderBy("102"); // LoanAmount, variable 2
        wl.setM_strSortOrder("A");
        // Ascending by amount, the first batch is C2 (300) and then C1 (600).
        wl.RefreshWorkitemList();
        assertEquals(List.of(pids.get(2), pids.get(1)), shown(wl));
    }

    @Test
    public void filterStringOfTheSetFilterScreenNarrowsTheList() throws Exception {
        WDWorkitemList wl = open();
        // The filter reload runs in a new request carrying hidFlag 1, and the view root is set
        // again for that request.
        fx.request("frmworkitemlist:hidFlag", "1");
        fx.faces.setViewRoot(WorklistFixture.worklistView());
        // LoanAmount > 400 keeps C0 (900) and C1 (600). The name condition takes the first six
        // characters of the first registration number as a prefix. The two are listed in
        // descending registration order.
        wl.setM_strFilterString("LoanAmount > '400' and ProcessInstanceName like '" + pids.get(0).substring(0, 6) + "%'");
        wl.ReloadWorkitemsBasedOnFilters();
        assertFalse(wl.getM_strErrorMsg(), wl.isM_bError());
        assertEquals(List.of(pids.get(1), pids.get(0)), shown(wl));

        // A filter that matches nothing sets the error with the TEXT_NO_WI message and leaves Next
        // disabled.
        wl.setM_strFilterString("LoanAmount > '5000'");
        wl.ReloadWorkitemsBasedOnFilters();
        assertTrue(wl.isM_bError());
        assertEquals(WDUtility.GetRSBMessage("TEXT_NO_WI", "WDGEN"), wl.getM_strErrorMsg());
        assertFalse(wl.isM_bEnableNextButton());
    }

    @Test
    public void quickSearchFindsByRegistrationNumber() throws Exception {
        WDWorkitemList wl = open();
        wl.setM_strFlag("4");
        // An exact registration number as the search prefix returns just that workitem.
        wl.setM_strSearchPrefix(pids.get(1));
        wl.FetchWIBasedOnQuickSearch();
        assertFalse(wl.getM_strErrorMsg(), wl.isM_bError());
        assertEquals(List.of(pids.get(1)), shown(wl));

        wl.setM_strSearchPrefix("NoSuchNumber");
        wl.FetchWIBasedOnQuickSearch();
        assertTrue(wl.isM_bError());
        assertEquals(WDUtility.GetRSBMessage("TEXT_NO_WI", "WDGEN"), wl.getM_strErrorMsg());
    }

    @Test
    public void workitemsAreLinkedOnceAndListedAsLinked() throws Exception {
        // the link view in search mode lists My Queue (registration ascending) to link rows to the first workitem
        fx.request("pid", pids.get(0), "wid", "1", "QueueId", "0", "OpenFrom", "Search");
        // The link view uses the form frmlinkedworkitemlist, so the components are built under
        // that form id.
        fx.faces.setViewRoot(WorklistFixture.worklistView("frmlinkedworkitemlist"));
        WDWorkitemList wl = new WDWorkitemList();
        wl.getM_strInitLinkedWorkitem();
        // All three workitems are listed in creation order, which is ascending registration order.
        assertEquals(pids, shown(wl));
        // Index "1" selects the second row, pids[1], for linking to the workitem in pid.
        wl.setM_strWorkitemsIndex("1");
        wl.delink_action();
        assertFalse(wl.isM_bLinkedError());
        // Linking the same pair again is refused. The failed-workitem list records the reason.
        wl.delink_action();
        assertTrue(wl.isM_bLinkedError()); // already linked
        assertEquals("The workitems are already linked", wl.getM_arrFailedWIList().get(0).getM_strComments());
        wl.FetchLinkedWorkitems(); // the link screen's "Linked workitems" button
        assertEquals(List.of(pids.get(1)), shown(wl));

        // A new request with InstrumentListCallFlag L opens straight on the workitems linked to
        // pid.
        fx.request("pid", pids.get(0), "wid", "1", "InstrumentListCallFlag", "L");
        fx.faces.setViewRoot(WorklistFixture.worklistView("frmlinkedworkitemlist"));
        wl = new WDWorkitemList();
        wl.getM_strInitLinkedWorkitem();
        assertEquals(List.of(pids.get(1)), shown(wl));
    }

    @Test
    public void quickSearchOnAVariableAndPagesOfAFilteredList() throws Exception {
        WDWorkitemList wl = open();
        wl.setM_strFlag("4");
        wl.setM_strSearchCriteria("2"); // LoanAmount, the second quick search variable
        // changeQuickSearchCombo applies the chosen criterion before the prefix is set. The prefix
        // 600 then matches C1 only.
        wl.changeQuickSearchCombo();
        wl.setM_strSearchPrefix("600");
        wl.FetchWIBasedOnQuickSearch();
        assertEquals(List.of(pids.get(1)), shown(wl));

        wl = open();
        fx.request("frmworkitemlist:hidFlag", "1");
        fx.faces.setViewRoot(WorklistFixture.worklistView());
        // LoanAmount > 0 keeps all three workitems, which at batch size 2 makes two pages.
        wl.setM_strFilterString("LoanAmount > '0'");
        wl.ReloadWorkitemsBasedOnFilters();
        assertEquals(2, wl.getM_arrNoOfPages().size());
        // The page index is 0-based. Index 1 is the second page, and in descending order its one
        // workitem is pids[0].
        wl.setM_strSelectedIndex("1");
        wl.fetchWorkitemsPageWise(); // page 2 starts at the third workitem
        assertEquals(List.of(pids.get(0)), shown(wl));
    }

    @Test
    public void fifoQueueShowsTheOldestUnlockedWorkitemOnly() throws Exception {
        // These two are introduced (initiate true), unlike the three from setUp. The request then
        // opens queue 1 as a FIFO queue.
        String first = fx.newWorkitem("<CustomerName>F1</CustomerName>", true);
        String second = fx.newWorkitem("<CustomerName>F2</CustomerName>", true);
        fx.request("QueueId", "1", "QueueType", "F", "QueueName", "LoanApproval_Review");
        fx.faces.setViewRoot(WorklistFixture.worklistView());
        WDWorkitemList wl = open();
        // Only the older of the two is shown, and there is no next batch.
        assertEquals(List.of(first), shown(wl));
        assertFalse(wl.isM_bEnableNextButton());

        // bob opens the first one, which locks it
        String bob = wfstub.WFStubCall.val(fx.server.answer("<WMConnect_Input><Option>WMConnect</Option><Name>bob</Name>"
                + "<Password>bob123</Password></WMConnect_Input>"), "SessionID");
        // bob's WMGetWorkItem on the first workitem locks it. After a refresh the list moves on to
        // the second.
        fx.server.answer("<WMGetWorkItem_Input><Option>WMGetWorkItem</Option><SessionId>" + bob + "</SessionId><ProcessInstanceId>"
                + first + "</ProcessInstanceId><WorkItemId>1</WorkItemId></WMGetWorkItem_Input>");
        wl.RefreshWorkitemList();
        assertEquals(List.of(second), shown(wl));
    }

    /** The header options (preferences.xml: Initiate, New, Done) as the home page's My Queue link asks for them, less bob's missing New right. */
    @Test
    public void headerShowsTheOptionsAskedForThatTheUserHasTheRightTo() throws Exception {
        // Each row holds a user, a password and the header labels expected for that user. login
        // replaces the session and request for each user.
        for (String[] u : new String[][] { { "alice", "alice123", "Initiate New Done" }, { "bob", "bob123", "Initiate Done" } }) {
            fx.login(u[0], u[1], "QueueId", "0", "ShowInitiateBtnFlag", "Y", "ShowNewBtnFlag", "Y", "ShowDoneBtnFlag", "Y");
            fx.faces.setViewRoot(WorklistFixture.worklistView());
            // Three main preference items with display values 1 to 3 are put into the session's
            // preferences before the bean builds its header.
            ArrayList<GeneralPreferences> main = new ArrayList<GeneralPreferences>();
            for (String d : new String[] { "1", "2", "3" }) {
                main.add(new GeneralPreferences());
                main.get(main.size() - 1).setM_strDisplayValue(d);
            }
            fx.wdSession.getM_objPreferences().setM_arrMainPrefItems(main);
            WDWorkitemList wl = new WDWorkitemList();
            wl.getM_strInit(); // bob's My Queue is empty: "no workitem"
            List<String> shown = new ArrayList<String>();
            // Only rendered HtmlPanelGroup children count. The label text is read from each
            // group's first child, an HtmlOutputLabel.
            for (UIComponent c : wl.getM_pnlPref().getChildren())
                if (c instanceof HtmlPanelGroup && c.isRendered())
                    shown.add(String.valueOf(((HtmlOutputLabel) c.getChildren().get(0)).getValue()));
            assertEquals(u[2], String.join(" ", shown));
        }
    }
}
