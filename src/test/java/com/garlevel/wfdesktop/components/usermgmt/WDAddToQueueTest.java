/*
 * Checks adding users to a queue. newQueue creates the queue with a WMAddQueue request carrying
 * the session id, and open() loads WDAddToQueue with comma-separated user ids and names.
 * AddToQueue then writes queuemember records with the filter text, or reports a missing queue
 * choice or the users it could not add.
 */
package com.garlevel.wfdesktop.components.usermgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garlevel.wfdesktop.components.AdminTestBase;

import wfstub.WFStubCall;
import wfstub.WFStubTestSupport;

/** Adding users to a queue (addtoqueue.jsf?Action=1&userids=..&usernames=..) against the stand-in. */
public class WDAddToQueueTest extends AdminTestBase
{
    private String newQueue(String name) throws Exception
    {
        // The QueueId from the response becomes the id selected on the bean.
        return WFStubCall.val(WFStubTestSupport.start().answer("<WMAddQueue_Input><Option>WMAddQueue</Option><SessionID>"
            + wdSession.getM_objUserInfo().getM_strSessionId() + "</SessionID><QueueName>" + name
            + "</QueueName><QueueType>F</QueueType></WMAddQueue_Input>"), "QueueId");
    }

    private WDAddToQueue open(String ids, String names)
    {
        params("Action", "1", "userids", ids, "usernames", names);
        WDAddToQueue a = new WDAddToQueue();
        a.getM_strInit();
        return a;
    }

    @Test
    public void addsTheChosenUsersToAQueue() throws Exception
    {
        String id = newQueue("AddTo_Q");
        WDAddToQueue a = open("2,3", "alice,bob");
        a.setM_strSelectedQueueId(id);
        a.setM_strFilterText("LoanAmount > 1000");
        a.AddToQueue();
        assertFalse(a.getM_strErrorMsg(), a.isM_bError());
        assertTrue(a.isM_bClose());
        assertEquals(2, store().findAll("queuemember", "QueueId", id).size());
        // The filter text is saved on each member record; only the first is checked.
        assertEquals("LoanAmount > 1000", store().findAll("queuemember", "QueueId", id).get(0).get("QueryFilter"));
    }

    @Test
    public void noQueueIsRefusedAndUnknownUsersAreListed() throws Exception
    {
        WDAddToQueue a = open("2", "alice");
        // An empty id and 0 both give the same No queue selected message.
        a.setM_strSelectedQueueId("");
        a.AddToQueue();
        assertEquals("No queue selected.", a.getM_strErrorMsg());
        a.setM_strSelectedQueueId("0");
        a.AddToQueue();
        assertEquals("No queue selected.", a.getM_strErrorMsg());

        String id = newQueue("AddToFail_Q");
        // User 99, ghost, is not added: it lands in the failed list and only alice becomes a
        // member.
        a = open("2,99", "alice,ghost");
        a.setM_strSelectedQueueId(id);
        a.AddToQueue();
        assertTrue(a.isM_bRenderFaildedUserTable());
        assertEquals(1, a.getM_arrFailedUsers().size());
        assertEquals(1, store().findAll("queuemember", "QueueId", id).size());
    }
}
