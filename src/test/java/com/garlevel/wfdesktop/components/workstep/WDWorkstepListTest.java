/*
 * Tests WDWorkstepList and WDHoldEventList against process 1, LoanApproval. The first test lists
 * the worksteps, narrows them by a prefix with and without a wildcard, then opens the hold events
 * in a new request of the same login. The second test checks a process with no hold events. The
 * helper names reads the worksteps after the list's first entry.
 */
package com.garlevel.wfdesktop.components.workstep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garlevel.wfdesktop.baseclasses.WDActivityInfo;
import com.garlevel.wfdesktop.baseclasses.WDEventInfo;
import com.garlevel.wfdesktop.components.TaskTestBase;

/** The workstep list (workstepslist.jsf: by name, a prefix search) and a process's hold events (holdevents.jsf). */
public class WDWorkstepListTest extends TaskTestBase
{
    @Test
    public void listsTheProcessWorkstepsAndItsHoldEvents()
    {
        login("supervisor", "supervisor351", "Action", "1", "ProcessDefID", "1", "ProcessName", "LoanApproval");
        WDWorkstepList steps = new WDWorkstepList();
        steps.getM_strInit();
        assertFalse(steps.getM_strErrorMessage(), steps.isM_bError());
        // Worksteps come sorted by name; names skips the first entry.
        assertEquals("Approved,Introduction,Review,", names(steps));

        // "Zz" matches no workstep and sets the error. The wildcard prefix "r*w" then matches
        // Review alone and clears the message.
        steps.setM_strWorkstepPrefix("Zz");
        steps.searchonfilter();
        assertTrue(steps.isM_bError());
        steps.setM_strWorkstepPrefix("r*w");
        steps.searchonfilter();
        assertEquals("Review,", names(steps));
        assertEquals("", steps.getM_strErrorMessage()); // the earlier "no worksteps" is gone

        // newRequest keeps the login. The hold-event bean is given the session explicitly before
        // init.
        newRequest("ProcessDefID", "1", "lastActivityId", "2");
        WDHoldEventList events = new WDHoldEventList();
        events.setM_objWDSession(wdSession);
        events.getM_strInit();
        // Process 1 has two hold events at activity 2, the first targeting Review.
        assertEquals(2, events.getM_strHoldeventList().size());
        assertEquals("Review", ((WDEventInfo) events.getM_strHoldeventList().get(0)).getM_strTargetActivityName());
    }

    /** The worksteps listed, by name, after the "all worksteps" entry. */
    private static String names(WDWorkstepList steps)
    {
        StringBuilder names = new StringBuilder();
        // subList from 1 drops entry 0. Each remaining entry is a WDActivityInfo, and every name
        // is followed by a comma, so an empty list gives "".
        for (Object o : steps.getM_ListWorkstepList().subList(1, steps.getM_ListWorkstepList().size()))
            names.append(((WDActivityInfo) o).getM_strActivityName()).append(',');
        return names.toString();
    }

    @Test
    public void aProcessWithoutHoldEventsSaysSo()
    {
        // Process 7 yields an empty hold-event list together with the error flag.
        login("supervisor", "supervisor351", "ProcessDefID", "7", "lastActivityId", "2");
        WDHoldEventList events = new WDHoldEventList();
        events.setM_objWDSession(wdSession);
        events.getM_strInit();
        assertTrue(events.getM_strHoldeventList().isEmpty());
        assertTrue(events.isM_bError());
    }
}
