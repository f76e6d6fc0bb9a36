/*
 * Exercises the user list bean: the first listing, narrowing by a name prefix through go, paging
 * that keeps the prefix, and clearing option flags the user has no right to. Each test sets
 * request parameters with params, builds a fresh WDUserMgmt and calls getM_strInit before anything
 * else.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import com.garlevel.wfdesktop.components.AdminTestBase;

/** The user list of user management (usermgmt.jsf?Action=1) against the stand-in. */
public class WDUserMgmtTest extends AdminTestBase
{
    @Test
    public void listsTheUsersAndFiltersByPrefix()
    {
        params("Action", "1", "SortOrder", "A");
        WDUserMgmt u = new WDUserMgmt();
        u.getM_strInit();
        assertFalse(u.getM_strErrorMessage(), u.isM_bError());
        assertEquals(3, u.getM_arrUserList().size());
        u.setM_strPrefix("al");
        u.go();
        assertEquals(1, u.getM_arrUserList().size());
        assertEquals("Alice Reviewer", ((WDUserInfo) u.getM_arrUserList().get(0)).getM_strPersonalName());
        u.setM_strPrefix("zz");
        u.go();
        // A prefix with no match empties the list and sets the no-record flag.
        assertTrue(u.isM_bNoRecord());
        assertEquals(0, u.getM_arrUserList().size());
    }

    @Test
    public void nextAndPreviousKeepTheSearchPrefix()
    {
        params("Action", "1", "SortOrder", "A");
        WDUserMgmt u = new WDUserMgmt();
        u.getM_strInit();
        u.setM_strPrefix("al");
        u.go();
        assertEquals("al", u.getM_strPrefix());
        // Paging searches again with the stored prefix, so the single match stays in both
        // directions.
        u.next();
        assertEquals(1, u.getM_arrUserList().size());
        u.previous();
        assertEquals(1, u.getM_arrUserList().size());
        assertEquals("alice", ((WDUserInfo) u.getM_arrUserList().get(0)).getM_strUserName());
    }

    @Test
    public void clearsTheOptionsTheUserHasNoGeneralRightTo()
    {
        // Each entry holds a login, its password and the three flags expected back; the second
        // account has no general menu rights, so all three requested Y flags come back N.
        for (String[] user : new String[][] { { "supervisor", "supervisor351", "YYY" }, { "bob", "bob123", "NNN" } }) // bob: WDGENMNU 000000
        {
            login(user[0], user[1]);
            params("Action", "1", "ShowSetDiversionBtnFlag", "Y", "ShowAuditBtnFlag", "Y", "ShowAddToQueueBtnFlag", "Y");
            WDUserMgmt u = new WDUserMgmt();
            u.getM_strInit();
            // The user name serves as the assertion message, so a failure names the account.
            assertEquals(user[0], user[2], u.getM_strSetDiversionBtnFlag() + u.getM_strShowAuditBtnFlag() + u.getM_strAddToQueueBtnFlag());
        }
    }
}
