package com.garlevel.wfdesktop.components.usermgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garlevel.wfdesktop.components.AdminTestBase;

/** Work audit: set one (addmodifyworkaudit.jsf?Action=1&Mode=A), list and delete it (setworkaudit.jsf?Action=1&userids=..). */
public class WorkAuditTest extends AdminTestBase
{
    private WDAddModifyWorkAudit addPage(String userId, String userName, String constraints)
    {
        params("Action", "1", "Mode", "A", "userid", userId, "username", userName, "constraints", constraints);
        WDAddModifyWorkAudit a = new WDAddModifyWorkAudit();
        a.getM_strInit();
        a.setM_strProcessId("1");
        a.setM_strProcessName("LoanApproval");
        a.setM_strActivityId("2");
        a.setM_strActivityName("Review");
        a.setM_strAuditorId("3");
        a.setM_strAuditorName("bob");
        a.setM_strAuditPercentage("20");
        return a;
    }

    @Test
    public void setsListsAndDeletesAnAudit()
    {
        WDAddModifyWorkAudit a = addPage("2", "alice", "");
        a.SetAudit();
        assertFalse(a.getM_strErrorMsg(), a.isM_bError());
        assertTrue(a.isM_bSuccessfullySaved());
        assertEquals("1:2", a.getM_strConstraints());

        params("Action", "1", "userids", "2", "usernames", "alice");
        WDSetWorkAudit list = new WDSetWorkAudit();
        list.getM_strInit();
        assertEquals(1, list.getM_arrAuditorList().size());
        WDSetWorkAudit.WDSetWorkAuditBase row = (WDSetWorkAudit.WDSetWorkAuditBase) list.getM_arrAuditorList().get(0);
        assertEquals("bob", row.getM_strAuditorName());
        assertEquals("20", row.getM_strPercentageAudit());
        assertEquals("LoanApproval", row.getM_strProcessName());

        list.Delete();
        assertTrue(list.isM_bError());
        row.setM_bSelectedAudit(true);
        list.Delete();
        assertFalse(list.getM_strErrorMsg(), list.isM_bError());
        assertNull(store().find("workaudit", "UserId", "2"));
    }

    @Test
    public void selfAuditMissingChoicesAndRepeatedWorkstepsAreRefused()
    {
        WDAddModifyWorkAudit a = addPage("3", "bob", "");
        a.SetAudit();
        assertEquals("A user cannot audit his own work.", a.getM_strErrorMsg());
        a.setM_strAuditorId("0");
        a.SetAudit();
        assertTrue(a.isM_bError());
        a.setM_strAuditorId("2");
        a.setM_strActivityId("");
        a.SetAudit();
        assertTrue(a.isM_bError());
        a.setM_strProcessId("0");
        a.SetAudit();
        assertTrue(a.isM_bError());
        assertNull(store().find("workaudit", "UserId", "3"));

        a = addPage("3", "bob", "1:2");
        a.setM_strAuditorId("2");
        a.SetAudit();
        assertTrue(a.isM_bError());
        assertFalse(a.isM_bSuccessfullySaved());
        assertNull(store().find("workaudit", "UserId", "3"));
    }
}
