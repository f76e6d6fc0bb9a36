/*
 * Drives WDCollaborationHandler through sharing an open workitem held in a WDWorkitems bean under
 * the key pid_wid. The @Before logs in the supervisor and puts a write-mode WorkdeskModel for
 * LoanApproval-77 there. operate builds a new request for each operation, puts the same
 * WDWorkitems into the session, adds a WDApplication to the servlet context if none is there, runs
 * getM_strInit and returns the CallStatus response header. Sharing state is read back from the
 * WorkitemSharingInfo in getWorkItemSharingMap.
 */
package com.garlevel.wfdesktop.collaboration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WorkItemBean;
import com.garlevel.wfdesktop.application.WDApplication;
import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import com.garlevel.wfdesktop.components.TaskTestBase;

/** Sharing an open workitem (collaboration.jsf): share, add a user, hand the lock over and take it back, stop sharing. */
public class WDCollaborationHandlerTest extends TaskTestBase
{
    private WDWorkitems workitems;
    private WorkdeskModel model;

    @Before
    public void supervisorWithAnOpenWorkitem()
    {
        login("supervisor", "supervisor351");
        workitems = new WDWorkitems();
        model = new WorkdeskModel();
        WorkItemBean wi = new WorkItemBean();
        wi.setProcessInstanceId("LoanApproval-77");
        wi.setWorkitemID("1");
        model.setWorkitem(wi);
        model.setViewMode("W");
        // The key joins process instance id and workitem id with an underscore, the same key the
        // sharing map is read with.
        workitems.getWorkItems().put("LoanApproval-77_1", model);
    }

    private String operate(String operation, String receiver)
    {
        // Receiver index "2" is sent as alice and any other index as bob, and the supervisor is
        // always the owner.
        newRequest("Action", "1", "Operation", operation, "pid", "LoanApproval-77", "wid", "1", "OwnerUserIndex", "1", "OwnerUserName", "supervisor",
            "ReceiverUserIndex", receiver, "ReceiverUserName", receiver.equals("2") ? "alice" : "bob");
        // Put in again after each new request, so every operation works on the same WDWorkitems.
        session.setAttribute("wDWorkitems", workitems);
        // Created only once, so state kept in the application carries across operations.
        if (servletContext.getAttribute("wDApplication") == null)
            servletContext.setAttribute("wDApplication", new WDApplication());
        new WDCollaborationHandler().getM_strInit();
        return response.getHeader("CallStatus");
    }

    private String viewMode()
    {
        return ((WorkitemSharingInfo) workitems.getWorkItemSharingMap().get("LoanApproval-77_1")).getM_strViewMode();
    }

    @Test
    public void shareAddUserGrantAndRevokeTheLockThenUnshare()
    {
        assertEquals("success", operate("share", "2"));
        assertTrue(model.isM_bSharingMode());
        assertEquals("W", viewMode());

        assertEquals("success", operate("addSharedUser", "2"));
        assertTrue(response.getHeader("CollabSharedUsersJSON").contains("\"UserName\":\"alice\""));

        // Handing the lock to alice is expected to drop the owner's view to "R" and mark user 2
        // locked, both in the model and in the JSON header.
        operate("grantLockCO", "2");
        assertEquals("R", viewMode());
        assertTrue(((WDUserInfo) model.getCollaborationUsersMap().get("2")).isM_bLocked());
        assertTrue(response.getHeader("CollabSharedUsersJSON").contains("\"LockedFlag\":\"Y\""));

        // When alice leaves, the owner is expected back in "W" and the collaboration users map to
        // be empty.
        operate("leaveSharingCO", "2");
        assertEquals("W", viewMode());
        assertTrue(model.getCollaborationUsersMap().isEmpty());

        // Unsharing is expected to end sharing mode and remove the workitem's entry from the
        // sharing map.
        operate("unshareCO", "2");
        assertFalse(model.isM_bSharingMode());
        assertNull(workitems.getWorkItemSharingMap().get("LoanApproval-77_1"));
    }

    @Test
    public void unsharingOneWorkitemKeepsTheOtherShared()
    {
        WorkdeskModel other = new WorkdeskModel();
        WorkItemBean wi = new WorkItemBean();
        wi.setProcessInstanceId("LoanApproval-78");
        wi.setWorkitemID("1");
        other.setWorkitem(wi);
        other.setViewMode("W");
        workitems.getWorkItems().put("LoanApproval-78_1", other);
        assertEquals("success", operate("share", "2"));
        // The second workitem is shared without receiver parameters.
        newRequest("Action", "1", "Operation", "share", "pid", "LoanApproval-78", "wid", "1", "OwnerUserIndex", "1", "OwnerUserName", "supervisor");
        session.setAttribute("wDWorkitems", workitems);
        // The WDApplication is replaced here unconditionally, and operate then keeps this new one.
        servletContext.setAttribute("wDApplication", new WDApplication());
        new WDCollaborationHandler().getM_strInit();

        // Unsharing LoanApproval-77 must leave LoanApproval-78's sharing entry in "W".
        operate("unshareCO", "2");
        assertNull(workitems.getWorkItemSharingMap().get("LoanApproval-77_1"));
        assertEquals("W", ((WorkitemSharingInfo) workitems.getWorkItemSharingMap().get("LoanApproval-78_1")).getM_strViewMode());
    }
}
