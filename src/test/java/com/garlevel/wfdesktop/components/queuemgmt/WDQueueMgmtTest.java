/*
 * Tests the queue management bean in add mode (Mode 1) and modify mode (Mode 2 with a QueueID).
 * Each helper sets request params, builds a fresh WDQueueMgmt and runs getM_strInit. The field
 * setters and the queue-info XML then carry what the page posts, and ok() saves. Members come from
 * a user JSON and worksteps from a WDProcessmgmt bean placed in the session. Results are read back
 * from the queue, queuemember and queuestream records. Further tests cover member paging,
 * renaming, and the refusal of bad characters and duplicate names.
 */
package com.garlevel.wfdesktop.components.queuemgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import com.garlevel.wfdesktop.components.AdminTestBase;
import com.garlevel.wfdesktop.components.adminoptions.WDProcessmgmt;

/** The queue page (queuemgmt.jsf?Action=1&Mode=1 to add, Mode=2&QueueID=.. to modify) against the stand-in. */
public class WDQueueMgmtTest extends AdminTestBase
{
    /** Adds a queue the way the page does: its fields, and the queue info its script builds from them. */
    private WDQueueMgmt addQueue(String name)
    {
        // ok() runs inside the helper and the same bean is returned, so callers can check its
        // error and close-window flags.
        params("Action", "1", "Mode", "1");
        WDQueueMgmt q = new WDQueueMgmt();
        q.getM_strInit();
        q.setM_strQueueName(name);
        q.setM_strQueueInfo("<QueueName>" + name + "</QueueName><Description>loans</Description><QueueType>F</QueueType>"
            + "<FilterOption>1</FilterOption><OrderBy>1</OrderBy><SortOrder>A</SortOrder><AllowReassignment>N</AllowReassignment>");
        q.ok();
        return q;
    }

    private WDQueueMgmt openQueue(String id)
    {
        params("Action", "1", "Mode", "2", "QueueID", id);
        WDQueueMgmt q = new WDQueueMgmt();
        q.getM_strInit();
        return q;
    }

    @Test
    public void addsAQueueThenItsUserAndWorkstep()
    {
        WDQueueMgmt added = addQueue("Loans_Q");
        assertFalse(added.getM_strErrorMessage(), added.isM_bError());
        assertTrue(added.isM_bCloseWindow());
        // The new queue's Id is known only from its record, so the later steps look it up by name.
        Map<String, String> rec = store().find("queue", "Name", "Loans_Q");
        assertEquals("loans", rec.get("Description"));

        WDQueueMgmt q = openQueue(rec.get("Id"));
        assertEquals("Loans_Q", q.getM_strQueueName());
        // The queue type saved as F is shown back as FIFO.
        assertEquals("FIFO", q.getM_strQueueType());
        q.setM_strUGType("U");
        // One JSON with two users gives two member rows, for user indices 2 and 3.
        q.setM_strUserJson("{\"UserInfoList\":[{\"UserIndex\":\"2\",\"UserName\":\"alice\"},{\"UserIndex\":\"3\",\"UserName\":\"bob\"}]}");
        q.addUser();
        assertEquals(2, q.getM_arrUG().size());

        // Process 1's three worksteps are loaded and the bean is put in the session under
        // wDProcessmgmt before addStream, which takes the one at RemoveIndex 1; the saved stream
        // is Review.
        WDProcessmgmt processes = new WDProcessmgmt();
        processes.setM_strProcessID("1");
        processes.gostreamlist();
        assertEquals(3, processes.getM_arrStreamlist().size());
        session.setAttribute("wDProcessmgmt", processes);
        q.setM_strRemoveIndex("1");
        q.addStream();
        q.ok();
        assertFalse(q.getM_strErrorMessage(), q.isM_bError());
        assertEquals(2, store().findAll("queuemember", "QueueId", rec.get("Id")).size());
        assertEquals("Review", store().find("queuestream", "QueueId", rec.get("Id")).get("ActivityName"));

        WDQueueMgmt again = openQueue(rec.get("Id"));
        assertEquals(2, again.getM_arrUG().size());
        assertEquals(1, again.getM_arrWorkStep().size());
        // U3 pairs the U type with user index 3, bob, and RemoveIndex 0 drops the only workstep,
        // so after ok() one member and no stream record remain.
        again.setM_strSetFilterIndex("U3");
        again.removeUser();
        again.setM_strRemoveIndex("0");
        again.removeStream();
        again.ok();
        assertEquals(1, store().findAll("queuemember", "QueueId", rec.get("Id")).size());
        assertNull(store().find("queuestream", "QueueId", rec.get("Id")));
    }

    @Test
    public void theAddScreenTakesMembersShownTwoAtATime()
    {
        params("Action", "1", "Mode", "1");
        WDQueueMgmt q = new WDQueueMgmt();
        q.getM_strInit();
        q.setM_strUGType("U");
        // Each pass adds one user from its own JSON, so members accumulate over three addUser
        // calls before the queue exists.
        for (String u : new String[] { "1:supervisor", "2:alice", "3:bob" })
        {
            q.setM_strUserJson("{\"UserInfoList\":[{\"UserIndex\":\"" + u.split(":")[0] + "\",\"UserName\":\"" + u.split(":")[1] + "\"}]}");
            q.addUser();
        }
        q.setM_strQueueName("Members_Q");
        q.setM_strQueueInfo("<QueueName>Members_Q</QueueName><QueueType>F</QueueType>");
        q.ok();
        assertFalse(q.getM_strErrorMessage(), q.isM_bError());
        String id = store().find("queue", "Name", "Members_Q").get("Id");
        assertEquals(3, store().findAll("queuemember", "QueueId", id).size());

        // All three members are saved, but the modify screen shows two per page: next() moves to a
        // page starting with bob, and previous() returns to a full page of two.
        q = openQueue(id);
        assertEquals(2, q.getM_arrUG().size());
        q.next();
        assertEquals("bob", ((WDQueueMgmt.UGInfo) q.getM_arrUG().get(0)).getM_strName());
        q.previous();
        assertEquals(2, q.getM_arrUG().size());
    }

    @Test
    public void renamesAQueueAndFlagsTheListForRefresh()
    {
        addQueue("Rename_Q");
        String id = store().find("queue", "Name", "Rename_Q").get("Id");
        WDQueueMgmt q = openQueue(id);
        q.setM_strQueueName("Renamed_Q");
        // The QueueID inside the queue info ties the change to the existing record, and a rename
        // is expected to flag the list for refresh.
        q.setM_strQueueInfo("<QueueName>Renamed_Q</QueueName><Description></Description><QueueType>F</QueueType><QueueID>" + id + "</QueueID>");
        q.ok();
        assertFalse(q.getM_strErrorMessage(), q.isM_bError());
        assertTrue(q.isM_bRefreshList());
        assertEquals("Renamed_Q", store().find("queue", "Id", id).get("Name"));
    }

    @Test
    public void blockedCharactersAndDuplicateNamesAreRefused()
    {
        // Counted before both attempts: the bad name must leave the count unchanged, and the
        // duplicate pair adds just one record, the first Twice_Q.
        int queues = store().table("queue").size();
        WDQueueMgmt q = addQueue("Bad<Q>");
        assertTrue(q.isM_bError());
        assertTrue(q.getM_strErrorMessage(), q.getM_strErrorMessage().endsWith("characters are not allowed."));
        assertFalse(q.isM_bCloseWindow());
        assertEquals(queues, store().table("queue").size());

        addQueue("Twice_Q");
        q = addQueue("Twice_Q");
        assertTrue(q.isM_bError());
        assertFalse(q.isM_bCloseWindow());
        assertNotNull(q.getM_strErrorMessage());
        assertEquals(queues + 1, store().table("queue").size());
    }
}
