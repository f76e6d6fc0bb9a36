package com.garlevel.mvcbeans.controller.workdesk;

import static org.junit.Assert.assertEquals;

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
        new WorkItemFactory().createWorkItemModel(pid, "1", "1", "F", model, null, null, null, null);

        assertEquals("Review", model.getWorkitem().getActivityName());
        assertEquals("Ann Lee", ((WorkdeskAttribute) model.getAttributeMap().get("CustomerName")).getValue());
        assertEquals("Y", fx.record(pid).get("LockStatus"));
        assertEquals("alice", fx.record(pid).get("LockedBy"));
    }
}
