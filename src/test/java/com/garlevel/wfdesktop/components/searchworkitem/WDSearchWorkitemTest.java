/*
 * Tests the workitem search bean together with the worklist that consumes its output. One path
 * saves a search as a named query and runs it from the worklist's query list. Another builds an
 * advanced condition on a process variable and hands the search XML to the worklist as a filter
 * string. A third checks that an archive-search hand-over takes over a session only when it is
 * still connected at the server the cabinet list names. The fixture logs in before each test and
 * is closed after it, and open() initialises every bean before use.
 */
package com.garlevel.wfdesktop.components.searchworkitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.wfdesktop.baseclasses.WDQueryInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableMappingInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkitemBean;
import com.garlevel.wfdesktop.components.workitemlist.WDWorkitemList;
import com.garlevel.wfdesktop.components.workitemlist.WorklistFixture;
import com.garlevel.wfdesktop.util.WDUtility;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The search view (components/searchworkitem/searchworkitem.jsf?Action=1), its saved query run from the worklist. */
public class WDSearchWorkitemTest {

    private WorklistFixture fx;

    @Before
    public void setUp() throws Exception {
        fx = new WorklistFixture().login("alice", "alice123", "Action", "1", "QueueId", "0");
    }

    @After
    public void tearDown() throws Exception {
        fx.close();
    }

    private WDSearchWorkitem open() {
        WDSearchWorkitem s = new WDSearchWorkitem();
        s.getM_strInit();
        return s;
    }

    @Test
    public void savedSearchRunsFromTheWorklist() throws Exception {
        // Two workitems are made, so that the search by the second one's id has one to leave out.
        fx.newWorkitem("<CustomerName>A</CustomerName>", false);
        String pid = fx.newWorkitem("<CustomerName>B</CustomerName>", false);
        WDSearchWorkitem s = open();
        s.setM_strProcessId("1");
        s.setM_strRegNo(pid);
        // search returns an empty outcome on success and error when nothing is selected.
        assertEquals("", s.search());
        assertFalse(s.getM_strErrorMsg(), s.isM_bError());
        // The registration number goes into the search XML as ProcessInstanceName.
        assertTrue(s.getM_strSearchXml(), s.getM_strSearchXml().contains("<ProcessInstanceName>" + pid + "</ProcessInstanceName>"));
        s.setM_strQueryName("Mine");
        s.saveQuery();
        assertFalse(s.getM_strErrorMsg(), s.isM_bError());

        // The worklist needs its own request and view root before it initialises.
        fx.request("QueueId", "0");
        fx.faces.setViewRoot(WorklistFixture.worklistView());
        WDWorkitemList wl = new WDWorkitemList();
        wl.getM_strInit();
        assertEquals(1, wl.getM_arrQueryList().size());
        assertEquals("Mine", ((WDQueryInfo) wl.getM_arrQueryList().get(0)).getM_strQueryName());
        // Index 0 selects the only saved query, which must show just the second workitem.
        wl.setM_strSelQueryIndex("0");
        wl.FetchWIFromQueryList();
        List<String> shown = new ArrayList<String>();
        for (WDWorkitemBean b : wl.getM_arrWorkitemList())
            shown.add(b.getM_strProcessInstanceId());
        assertEquals(List.of(pid), shown);
    }

    @Test
    public void searchOnAVariableRowShowsInTheWorklist() throws Exception {
        fx.newWorkitem("<LoanAmount>500</LoanAmount>", false);
        String big = fx.newWorkitem("<LoanAmount>9000</LoanAmount>", false);
        fx.request.addHeader("Accept-Language", "en");
        WDSearchWorkitem s = open();
        s.setM_strProcessId("1");
        s.dataTabClicked();
        assertEquals("", s.search()); // the process's variables left empty (a date among them) are no condition
        assertFalse(s.getM_strErrorMsg(), s.isM_bError());
        s.setM_strAdvQueryVar("LoanAmount");
        // Two rows are added for the variable and one is removed by index, leaving a first row to
        // fill in.
        s.addVariables();
        s.addVariables();
        s.setM_strRowsToRemove("1");
        s.removeVariables();
        WDVariableMappingInfo row = (WDVariableMappingInfo) s.getM_arrAdvQueryVar().get(0);
        row.setM_strOperator("6"); // >=
        row.setM_strJoinCondition("AND");
        row.setM_strSelectedValue("1000");
        s.setM_bAdvSearch(true);
        s.search();
        assertFalse(s.getM_strErrorMsg(), s.isM_bError());

        fx.faces.setViewRoot(WorklistFixture.worklistView());
        WDWorkitemList wl = new WDWorkitemList();
        wl.getM_strInit();
        // Flag 3, with the search XML as its filter string, reloads the worklist from the advanced
        // search; only the 9000 workitem meets the >= 1000 condition.
        wl.setM_strFlag("3");
        wl.setM_strFilterString(s.getM_strSearchXml());
        wl.ReloadWIBasedOnAdvanceSearch();
        assertEquals(1, wl.getM_arrWorkitemList().size());
        assertEquals(big, wl.getM_arrWorkitemList().get(0).getM_strProcessInstanceId());
    }

    /** The archive search's hand-over (ArchiveSearch=Y) of a session at a server and port. */
    private WDSearchWorkitem archiveSearch(String sessionId, String port) {
        // Every hand-over parameter is set on a fresh request, so each call sees only the session
        // and port given here.
        fx.request("Action", "1", "ArchiveSearch", "Y", "SessionId", sessionId, "UserName", "alice", "UserIndex", "2", "TargetCabinet", "wdcab",
                "AppServerIP", "127.0.0.1", "AppServerPort", port, "AppServerType", "JTS", "SiteId", "1", "VolumeId", "1");
        return open();
    }

    @Test
    public void archiveSearchTakesOverOnlyALiveSessionAtTheCabinetsListedServer() throws Exception {
        // Read before the second server starts, so this is the fixture's own port and not the
        // listed one.
        String other = fx.wdSession.getM_objCabinetInfo().getM_strServerPort(); // the port of another server
        wfstub.WFStubTestSupport.start(); // the server that the cabinet list names for wdcab
        String listed = String.valueOf(wfstub.WFStubTestSupport.port());
        String alices = wfstub.WFStubTestSupport.connect("alice", "alice123");
        // A live session at the listed server is taken over: both the cabinet's port and the
        // user's session switch to it.
        assertFalse(archiveSearch(alices, listed).isM_bError());
        assertEquals(listed, fx.wdSession.getM_objCabinetInfo().getM_strServerPort());
        assertEquals(alices, fx.wdSession.getM_objUserInfo().getM_strSessionId());

        // The same session offered at another port is refused, and the port stays at the listed
        // server.
        assertTrue(archiveSearch(alices, other).isM_bError());
        assertEquals(listed, fx.wdSession.getM_objCabinetInfo().getM_strServerPort());

        String ended = wfstub.WFStubTestSupport.connect("alice", "alice123");
        // Once this session is disconnected, handing it over fails and the session taken over
        // earlier stays in place.
        com.garlevel.wfdesktop.xmlapi.WFGeneral.WMDisConnect("127.0.0.1", wfstub.WFStubTestSupport.port(), "wdcab", ended);
        assertTrue(archiveSearch(ended, listed).isM_bError());
        assertEquals(alices, fx.wdSession.getM_objUserInfo().getM_strSessionId());
    }

    @Test
    public void searchNeedsAQueueOrAProcessAndAQueryNeedsAPlainName() {
        WDSearchWorkitem s = open();
        // With neither a queue nor a process chosen, search returns error with the localised
        // message.
        assertEquals("error", s.search());
        assertEquals(WDUtility.GetRSBMessage("NO_QUEUE_PROCESS_SELECTED", "WDERROR"), s.getM_strErrorMsg());

        s.setM_strProcessId("1");
        // A slash in the query name is refused, and the message ends with the localised
        // not-allowed text.
        s.setM_strQueryName("a/b");
        s.saveQuery();
        assertTrue(s.isM_bError());
        assertTrue(s.getM_strErrorMsg(), s.getM_strErrorMsg().endsWith(WDUtility.GetRSBMessage("CHARACTERS_ARE_NOT_ALLOWED", "WDERROR")));
    }
}
