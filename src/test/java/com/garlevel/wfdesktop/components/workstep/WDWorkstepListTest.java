package com.garlevel.wfdesktop.components.workstep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garlevel.wfdesktop.baseclasses.WDActivityInfo;
import com.garlevel.wfdesktop.baseclasses.WDEventInfo;
import com.garlevel.wfdesktop.components.TaskTestBase;

/** The workstep list (workstepslist.jsf) and a process's hold events (holdevents.jsf). */
public class WDWorkstepListTest extends TaskTestBase
{
    @Test
    public void listsTheProcessWorkstepsAndItsHoldEvents()
    {
        login("supervisor", "supervisor351", "Action", "1", "ProcessDefID", "1", "ProcessName", "LoanApproval");
        WDWorkstepList steps = new WDWorkstepList();
        steps.getM_strInit();
        assertFalse(steps.getM_strErrorMessage(), steps.isM_bError());
        StringBuilder names = new StringBuilder();
        for (Object o : steps.getM_ListWorkstepList())
            names.append(((WDActivityInfo) o).getM_strActivityName()).append(',');
        assertTrue(names.toString(), names.toString().contains("Introduction,Review,Approved,"));

        newRequest("ProcessDefID", "1", "lastActivityId", "2");
        WDHoldEventList events = new WDHoldEventList();
        events.setM_objWDSession(wdSession);
        events.getM_strInit();
        assertEquals(2, events.getM_strHoldeventList().size());
        assertEquals("Review", ((WDEventInfo) events.getM_strHoldeventList().get(0)).getM_strTargetActivityName());
    }

    @Test
    public void aProcessWithoutHoldEventsSaysSo()
    {
        login("supervisor", "supervisor351", "ProcessDefID", "7", "lastActivityId", "2");
        WDHoldEventList events = new WDHoldEventList();
        events.setM_objWDSession(wdSession);
        events.getM_strInit();
        assertTrue(events.getM_strHoldeventList().isEmpty());
        assertTrue(events.isM_bError());
    }
}
