/*
 * Drives the user, group, variable and value pick-list beans against a logged-in worklist fixture,
 * and checks the rows each one loads and the state of its paging buttons. Each test builds its
 * fixture with the request parameters its bean reads, then calls getM_strInit to load the first
 * page before it looks at the bean's lists and flags. tearDown closes whichever fixture the test
 * stored in fx.
 */
package com.garlevel.wfdesktop.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.wfdesktop.baseclasses.WDGroupInfo;
import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import com.garlevel.wfdesktop.components.workitemlist.WorklistFixture;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The pick list views (list/userlist.jsf, grouplist.jsf, picklist.jsf with Action=1), two rows a page. */
public class PickListsTest {

    /**
     * JUnit makes a new instance for each test, so this holds only the current test's fixture.
     */
    private WorklistFixture fx;

    @After
    public void tearDown() throws Exception {
        fx.close();
    }

    @Test
    public void listsTheUsers() throws Exception {
        fx = new WorklistFixture().login("alice", "alice123", "Action", "1");
        UserList ul = new UserList();
        // Called for its side effect of loading the rows; the returned string is ignored.
        ul.getM_strInit();
        List<String> names = new ArrayList<String>();
        for (WDUserInfo u : ul.getM_arrUserInfo())
            names.add(u.getM_strUserName());
        // The expected order is the order the bean returns, and the next button stays off because
        // there are no further rows.
        assertEquals(List.of("alice", "bob", "supervisor"), names);
        assertFalse(ul.isM_bEnableNextBut());
    }

    @Test
    public void groupsSearchedByPrefix() throws Exception {
        fx = new WorklistFixture().login("alice", "alice123", "Action", "1");
        GroupList gl = new GroupList();
        gl.getM_strInit();
        assertEquals(2, gl.getM_arrGroupInfo().size());
        // Search reloads the list with only the groups whose names start with the prefix, so two
        // groups shrink to one.
        gl.setM_strSearchPrefix("Sup");
        gl.Search();
        assertFalse(gl.getM_strErrorMsg(), gl.isM_bError());
        List<String> names = new ArrayList<String>();
        for (WDGroupInfo g : gl.getM_arrGroupInfo())
            names.add(g.getM_strGroupName());
        assertEquals(List.of("Supervisors"), names);
    }

    @Test
    public void variablesNextAndPreviousShowTheBatchOnce() throws Exception {
        // ProcessDefID and ProcessName are added so the bean lists the variables of that process.
        fx = new WorklistFixture().login("alice", "alice123", "Action", "1", "ProcessDefID", "1", "ProcessName", "LoanApproval");
        WDVariableList vl = new WDVariableList();
        vl.getM_strInit();
        // One step forward turns on the previous button, and next goes off because the reply's
        // Count already covers every variable.
        vl.NextBatch();
        int n = vl.getM_variableList().size();
        assertTrue(n > 0);
        assertTrue(vl.isM_bEnablePreviousButton());
        assertFalse(vl.isM_bEnableNextButton()); // the reply's Count is all the variables
        // With next off, a second NextBatch leaves the same n rows, and PrevBatch brings back n
        // rows and turns next on again.
        vl.NextBatch();
        assertEquals(n, vl.getM_variableList().size());
        vl.PrevBatch();
        assertEquals(n, vl.getM_variableList().size());
        assertTrue(vl.isM_bEnableNextButton());
    }

    @Test
    public void valuesOfAVariableAreDistinctAndSorted() throws Exception {
        fx = new WorklistFixture().login("alice", "alice123");
        // Three workitems are created, with "Cy" twice, so the value list has a duplicate to drop.
        for (String c : new String[] { "Cy", "Ann", "Cy" })
            fx.newWorkitem("<CustomerName>" + c + "</CustomerName>", false);
        // The request is rebuilt to name the CustomerName attribute of process 1 on queue 0.
        fx.request("Action", "1", "ProcessDefId", "1", "QueueId", "0", "AttributeName", "CustomerName", "AttributeType", "10");
        fx.request.addHeader("Accept-Language", "en");
        PickList pl = new PickList();
        pl.getM_strInit();
        // "Cy" appears once and "Ann" sorts before it, which shows the values come back distinct
        // and ordered.
        assertEquals(List.of("Ann", "Cy"), pl.getM_arrValue());
        assertFalse(pl.isM_bEnableNextBut());
    }
}
