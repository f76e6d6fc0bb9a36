/*
 * Opens workitems created on the stub server through WorkItemFactory.createWorkItemModel, then
 * checks the filled WorkdeskModel and the server's own record of each workitem. setUp logs in
 * alice before each test and tearDown releases her faces context. Lock state and workitem state
 * are read, or changed, through fx.record.
 */
package com.garlevel.mvcbeans.controller.workdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.wfdesktop.exception.WFException;

import com.garlevel.mvcbeans.model.WorkdeskModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WorkItemFactoryTest {

    private WorkdeskFixture fx;

    @Before
    public void setUp() throws Exception {
        fx = new WorkdeskFixture().login("alice", "alice123");
    }

    @After
    public void tearDown() {
        fx.close();
    }

    @Test
    public void opensAWorkitemIntoTheModelAndLocksIt() throws Exception {
        String pid = fx.newWorkitem("<CustomerName>Ann Lee</CustomerName><LoanAmount>2500.5</LoanAmount>", true);
        WorkdeskModel model = new WorkdeskModel();
        // pid is the created workitem, "1" is its workitem id and "F" is the mode; the four
        // trailing arguments are left null.
        new WorkItemFactory().createWorkItemModel(pid, "1", "1", "F", model, null, null, null, null);

        assertEquals("Review", model.getWorkitem().getActivityName());
        assertEquals("Ann Lee", ((WorkdeskAttribute) model.getAttributeMap().get("CustomerName")).getValue());
        // Opening is expected to lock the workitem on the server in alice's name.
        assertEquals("Y", fx.record(pid).get("LockStatus"));
        assertEquals("alice", fx.record(pid).get("LockedBy"));
    }

    @Test
    public void aWorkitemLockedByAnotherUserOpensReadOnly() throws Exception {
        String pid = fx.newWorkitem("<CustomerName>Bo</CustomerName>", true);
        WorkdeskModel model = new WorkdeskModel();
        new WorkItemFactory().createWorkItemModel(pid, "1", "1", "F", model, null, null, null, null);
        // Bob gets his own fixture and login, and the next open runs after it, so it is expected
        // to open as bob.
        WorkdeskFixture bob = new WorkdeskFixture().login("bob", "bob123");
        WorkdeskModel bobs = new WorkdeskModel();
        new WorkItemFactory().createWorkItemModel(pid, "1", "1", "F", bobs, null, null, null, null);
        // Only bob's faces context is released here; alice's fixture stays open so the lock holder
        // can still be read.
        bob.close();

        // Because alice already holds the lock, bob's model is expected in READ_MODE and the lock
        // stays with her.
        assertEquals(WFConstants.READ_MODE, bobs.getViewMode());
        assertEquals("alice", fx.record(pid).get("LockedBy"));
    }

    @Test
    public void aCompletedWorkitemOpenedFromOutsideIsRefused() throws Exception {
        String pid = fx.newWorkitem("<CustomerName>Cy</CustomerName>", true);
        // Marks the workitem Completed straight in the server's record, without going through the
        // workdesk.
        fx.record(pid).put("WorkitemState", "Completed");
        // Opens a new request in the same session carrying CalledFrom=M, under which opening a
        // completed workitem must fail with main code 810.
        fx.request("CalledFrom", "M");
        try {
            new WorkItemFactory().createWorkItemModel(pid, "1", "1", "F", new WorkdeskModel(), null, null, null, null);
            // Reaching this line means no WFException was thrown, so the test fails.
            fail();
        } catch (WFException ex) {
            assertEquals("810", ex.getMainCode());
        }
    }

    @Test
    public void theNextWorkitemOfTheQueueFollowsTheLastOneOpened() throws Exception {
        String first = fx.newWorkitem("<CustomerName>First</CustomerName>", true);
        String second = fx.newWorkitem("<CustomerName>Second</CustomerName>", true);
        WorkdeskModel model = new WorkdeskModel();
        // With empty pid and wid and first passed as the last workitem opened, the longer overload
        // is expected to move to the next workitem, second, open it and lock it for alice.
        new WorkItemFactory().createWorkItemModel("", "", "1", "F", model, first, "1", null, null, null, "", "", "", "10");

        assertEquals(second, model.getWorkitem().getProcessInstanceId());
        assertEquals("Second", ((WorkdeskAttribute) model.getAttributeMap().get("CustomerName")).getValue());
        assertEquals("alice", fx.record(second).get("LockedBy"));
    }
}
