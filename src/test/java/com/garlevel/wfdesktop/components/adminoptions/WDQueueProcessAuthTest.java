/*
 * Tests maker-checker approval of a new queue. With AUTHORIZATIONFLAG set to Y in the session's
 * system properties, a queue added by the supervisor is held rather than created. apply opens the
 * authorization page, ticks every pending row through a value-change event and runs the chosen
 * operation. Approval by the same user is refused; after the session id and user name switch to
 * alice, approval creates the queue and records alice as the checker.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.faces.component.html.HtmlSelectBooleanCheckbox;
import javax.faces.event.ValueChangeEvent;

import org.junit.Test;

import com.garlevel.wfdesktop.components.AdminTestBase;
import com.garlevel.wfdesktop.components.queuemgmt.WDQueueMgmt;

import wfstub.WFStubTestSupport;

/** With the cabinet's authorization on, a new queue waits for another user's approval (queueprocessauth.jsf). */
public class WDQueueProcessAuthTest extends AdminTestBase
{
    /** The authorization page's pending list with every row selected, the operation applied. */
    private WDQueueProcessAuth apply(String operation)
    {
        WDQueueProcessAuth a = new WDQueueProcessAuth();
        a.getM_InitAuth();
        // The event's new value true stands for ticking the select-all box, which marks every
        // pending row before the action.
        a.updateAllAuthOpeartions(new ValueChangeEvent(new HtmlSelectBooleanCheckbox(), false, true));
        a.setM_strSelectedOperation(operation);
        a.authAction();
        return a;
    }

    @Test
    public void aQueueAddedByOneUserIsAddedWhenAnotherApproves() throws Exception
    {
        wdSession.getSystemPropertiesMap().put("AUTHORIZATIONFLAG", "Y");
        params("Action", "1", "Mode", "1");
        WDQueueMgmt q = new WDQueueMgmt();
        q.getM_strInit();
        q.setM_strQueueName("Held_Q");
        q.setM_strQueueInfo("<QueueName>Held_Q</QueueName><QueueType>F</QueueType>");
        q.ok();
        assertFalse(q.getM_strErrorMessage(), q.isM_bError());
        assertNull(store().find("queue", "Name", "Held_Q"));

        WDQueueProcessAuth a = apply("A");
        assertTrue(a.isM_bError());
        assertEquals("No rights on current object", a.getM_strErrorMessage());
        assertNull(store().find("queue", "Name", "Held_Q"));

        // Only the session id and user name change, so the same WDSession acts as alice for the
        // calls made by apply.
        wdSession.getM_objUserInfo().setM_strSessionId(WFStubTestSupport.connect("alice", "alice123"));
        wdSession.getM_objUserInfo().setM_strUserName("alice");
        a = apply("A");
        assertFalse(a.getM_strErrorMessage(), a.isM_bError());
        assertNotNull(store().find("queue", "Name", "Held_Q"));
        assertEquals("alice", store().find("authorization", "EntityName", "Held_Q").get("CheckerUserName"));
    }
}
