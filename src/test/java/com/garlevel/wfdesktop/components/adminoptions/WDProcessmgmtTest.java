/*
 * Tests the process-management bean against the stub server's one process, LoanApproval with id 1.
 * open() sets the list parameters and loads the list with getM_strInit. changeState puts processId
 * 1 in the request, calls StateClicked, then applies the chosen state to row 0. Each change is
 * checked in the server store as well as in the bean.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garlevel.wfdesktop.baseclasses.WDProcessInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkstep;
import com.garlevel.wfdesktop.components.AdminTestBase;

/** Process management (processmgmt.jsf?Action=1, processtat.jsf?Action=1&procId=..) against the stand-in. */
public class WDProcessmgmtTest extends AdminTestBase
{
    private WDProcessmgmt open()
    {
        params("Action", "1", "SortOrder", "A", "OrderBy", "2");
        WDProcessmgmt p = new WDProcessmgmt();
        p.getM_strInit();
        return p;
    }

    private void changeState(WDProcessmgmt p, String state)
    {
        // processId is placed in the request before StateClicked; row 0, the only listed process,
        // then gets the new state.
        params("processId", "1");
        p.StateClicked();
        p.setM_strSelectedIndex("0");
        p.setM_strChangedState(state);
        p.Changestate();
    }

    @Test
    public void listsProcessesAndChangesTheirState()
    {
        WDProcessmgmt p = open();
        assertFalse(p.getM_strErrorMessage(), p.isM_bError());
        assertEquals(1, p.getM_ListProcessList().size());
        WDProcessInfo info = (WDProcessInfo) p.getM_ListProcessList().get(0);
        assertEquals("LoanApproval", info.getM_strProcessName());

        changeState(p, "Disabled");
        assertFalse(p.getM_strErrorMessage(), p.isM_bError());
        assertEquals("Disabled", info.getM_strProcessState());
        assertEquals("Disabled", store().find("process", "Id", "1").get("State"));

        // Archived is refused and Disabled stays stored; the error flag is then cleared by hand
        // before the change back to Enabled.
        changeState(p, "Archived");
        assertTrue(p.isM_bError());
        assertEquals("Disabled", store().find("process", "Id", "1").get("State"));
        p.setM_bError(false);
        changeState(p, "Enabled");
        assertEquals("Enabled", store().find("process", "Id", "1").get("State"));
    }

    /** Purge criteria asked for (ShowPurgeBtnFlag=Y) stays only with the general menu's purge right: bob has none. */
    @Test
    public void clearsThePurgeOptionWithoutTheRight()
    {
        // Each row holds a user, that user's password and the flag value the bean is expected to
        // return for that user.
        for (String[] user : new String[][] { { "supervisor", "supervisor351", "Y" }, { "bob", "bob123", "N" } })
        {
            login(user[0], user[1]);
            params("Action", "1", "ShowPurgeBtnFlag", "Y");
            WDProcessmgmt p = new WDProcessmgmt();
            p.getM_strInit();
            assertEquals(user[0], user[2], p.getM_strShowPurgeBtnFlag());
        }
    }

    /** Next past the only process keeps it listed and says there are no more. */
    @Test
    public void nextPastTheLastProcessKeepsTheList()
    {
        WDProcessmgmt p = open();
        p.nextForModProcStat();
        assertEquals(1, p.getM_ListProcessList().size());
        // The expected message is the NO_MORE_RECORDS text of the WDERROR resource bundle, looked
        // up rather than written out.
        assertEquals(com.garlevel.wfdesktop.util.WDUtility.GetRSBMessage("NO_MORE_RECORDS", "WDERROR"), p.getM_strErrorMessage());
    }

    /** Its one variant disabled (process row 0, variant id 1; an unknown variant is refused), the process follows it. */
    @Test
    public void changesTheStateOfAProcessVariant()
    {
        WDProcessmgmt p = open();
        WDProcessInfo info = (WDProcessInfo) p.getM_ListProcessList().get(0);
        p.setM_strSelectedIndex("0");
        p.selectProcess();
        p.selectProcess();
        assertEquals(1, info.getM_arrVariantInfo().size());
        // Here the selected index holds a variant id, not a row: 9 matches no variant and must
        // fail, while 1 below is the process's one variant.
        p.setM_strProcIdModProcStat("0");
        p.setM_strSelectedIndex("9");
        p.setM_strChangedState("Disabled");
        p.ChangeVariantState();
        assertTrue(p.isM_bError());
        for (String state : new String[] { "Disabled", "Enabled" })
        {
            p.setM_strProcIdModProcStat("0");
            p.setM_strSelectedIndex("1");
            p.setM_strChangedState(state);
            p.ChangeVariantState();
            assertFalse(p.getM_strErrorMessage(), p.isM_bError());
            assertEquals(state, store().find("variant", "Id", "1").get("State"));
            // With its only variant changed, the process's own stored state is expected to match,
            // both for Disabled and back to Enabled.
            assertEquals(state, store().find("process", "Id", "1").get("State"));
        }
    }

    @Test
    public void setsTheTurnaroundTimesOfAProcessAndItsWorksteps()
    {
        WDProcessmgmt p = open();
        // These are the turnaround page's parameters; calFlag true is expected to be stored as
        // TATCalFlag Y.
        params("Action", "1", "procName", "LoanApproval", "procId", "1", "tat", "", "calFlag", "true");
        p.getM_strFetchActivityList();
        assertEquals(3, p.getM_vectTurnraroundTime().size());
        p.setM_strProcTurnarounTimeDays("2");
        // The non-numeric hours value x is expected to be stored as 0, while the days value 2 is
        // kept.
        p.setM_strProcTurnarounTimeHours("x");
        // Row 1 of the three activities is taken to be Review, whose stored TATHours is checked as
        // 6.
        WDWorkstep review = (WDWorkstep) p.getM_vectTurnraroundTime().get(1);
        review.setM_strActivityTurnAroundTimeDays("1");
        review.setM_strActivityTurnAroundTimeHours("6");
        p.Setturnaroundtime();
        assertFalse(p.getM_strErrorMessage(), p.isM_bError());
        assertTrue(p.isM_bCloseProcessTatWindow());
        assertEquals("2", store().find("process", "Id", "1").get("TATDays"));
        assertEquals("0", store().find("process", "Id", "1").get("TATHours"));
        assertEquals("Y", store().find("process", "Id", "1").get("TATCalFlag"));
        assertEquals("6", store().find("activity", "Name", "Review").get("TATHours"));
    }
}
