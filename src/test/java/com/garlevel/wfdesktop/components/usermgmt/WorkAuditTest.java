/*
 * Tests work audits through three page beans. WDAddModifyWorkAudit saves an audit of a user's
 * work, WDSetWorkAudit lists and deletes a user's audits, and WDViewWorkAuditDetails shows the
 * audit history. addPage prepares a filled add page whose fields a test may override before
 * SetAudit. The list and history pages are opened afterwards with new request parameters. The last
 * test completes workitems through WFCallBroker.execute, so that the saved 50% audit decides which
 * completed workitem goes to the auditor.
 */
package com.garlevel.wfdesktop.components.usermgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garlevel.wfdesktop.components.AdminTestBase;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;

import wfstub.WFStubStore;
import wfstub.WFStubTestSupport;

/** Work audit: set one (addmodifyworkaudit.jsf?Action=1&Mode=A), list and delete it (setworkaudit.jsf?Action=1&userids=..). */
public class WorkAuditTest extends AdminTestBase
{
    /**
     * Fills in auditor bob (id 3) on process 1, activity 2 at 20%. The constraints parameter
     * carries the process:activity pairs the user is already audited on.
     */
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
        // After a save, constraints holds the new pair of process id and activity id, here "1:2".
        assertEquals("1:2", a.getM_strConstraints());

        params("Action", "1", "userids", "2", "usernames", "alice");
        WDSetWorkAudit list = new WDSetWorkAudit();
        list.getM_strInit();
        assertEquals(1, list.getM_arrAuditorList().size());
        // The list rows are WDSetWorkAuditBase objects; the one row is the audit just saved.
        WDSetWorkAudit.WDSetWorkAuditBase row = (WDSetWorkAudit.WDSetWorkAuditBase) list.getM_arrAuditorList().get(0);
        assertEquals("bob", row.getM_strAuditorName());
        assertEquals("20", row.getM_strPercentageAudit());
        assertEquals("LoanApproval", row.getM_strProcessName());

        // Delete with no row selected is an error. Once the row is selected, the same call deletes
        // the record.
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
        // User 3 is bob, the auditor addPage sets, so the audit is refused as self-audit.
        WDAddModifyWorkAudit a = addPage("3", "bob", "");
        a.SetAudit();
        assertEquals("A user cannot audit his own work.", a.getM_strErrorMsg());
        // Auditor id "0", an empty activity id and process id "0" are each refused, and no record
        // is stored.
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

        // The constraints already list process 1, activity 2, so a second audit on that workstep
        // is refused even with another user (2) as auditor.
        a = addPage("3", "bob", "1:2");
        a.setM_strAuditorId("2");
        a.SetAudit();
        assertTrue(a.isM_bError());
        assertFalse(a.isM_bSuccessfullySaved());
        assertNull(store().find("workaudit", "UserId", "3"));
    }

    /** The supervisor audited by bob at 50% on Review: of two workitems completed there, the second goes to bob; both in the history. */
    @Test
    public void completedWorkitemsGoToTheAuditorAndIntoTheHistory() throws Exception
    {
        WDAddModifyWorkAudit a = addPage("1", "supervisor", "");
        a.setM_strAuditPercentage("50");
        a.SetAudit();
        assertTrue(a.getM_strErrorMsg(), a.isM_bSuccessfullySaved());
        // The completion calls below use the session id of the test's own session.
        String session = wdSession.getM_objUserInfo().getM_strSessionId();
        for (String pid : new String[] { "Audit-1", "Audit-2" })
        {
            // Each workitem is put straight into the store, running at activity 2 and locked by
            // and assigned to supervisor, the user the 50% audit was set for.
            store().add("workitem", WFStubStore.rec("ProcessInstanceId", pid, "WorkitemId", "1", "ProcessDefId", "1", "ActivityId", "2",
                "WorkitemState", "Running", "LockStatus", "Y", "LockedBy", "supervisor", "AssignedTo", "supervisor"));
            WFCallBroker.execute("<WMCompleteWorkItem_Input><Option>WMCompleteWorkItem</Option><SessionId>" + session + "</SessionId><ProcessInstanceId>"
                + pid + "</ProcessInstanceId><WorkItemId>1</WorkItemId></WMCompleteWorkItem_Input>", "127.0.0.1", WFStubTestSupport.port());
        }
        // Of the two completions, the first stays Completed and the second is reassigned to the
        // auditor bob.
        assertEquals("Completed", store().find("workitem", "ProcessInstanceId", "Audit-1").get("WorkitemState"));
        assertEquals("bob", store().find("workitem", "ProcessInstanceId", "Audit-2").get("AssignedTo"));

        params("Action", "1", "userids", "1", "usernames", "supervisor");
        WDViewWorkAuditDetails history = new WDViewWorkAuditDetails();
        history.getM_strInit();
        assertEquals(2, history.getM_arrAuditList().size());
        // Both completions appear in the history, and the second row has the status "Sent to
        // auditor".
        assertEquals("Sent to auditor", ((WDViewWorkAuditDetails.WDWorkAuditHistory) history.getM_arrAuditList().get(1)).getM_strAuditStatus());
    }
}
