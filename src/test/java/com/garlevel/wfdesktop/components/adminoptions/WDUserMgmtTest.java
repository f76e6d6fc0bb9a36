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
        assertTrue(u.isM_bNoRecord());
        assertEquals(0, u.getM_arrUserList().size());
    }

    @Test
    public void clearsTheOptionsTheUserHasNoGeneralRightTo()
    {
        String[] asked = {"Action", "1", "ShowSetDiversionBtnFlag", "Y", "ShowAuditBtnFlag", "Y", "ShowAddToQueueBtnFlag", "Y"};
        params(asked);
        WDUserMgmt u = new WDUserMgmt();
        u.getM_strInit();
        assertEquals("YYY", u.getM_strSetDiversionBtnFlag() + u.getM_strShowAuditBtnFlag() + u.getM_strAddToQueueBtnFlag());
        login("bob", "bob123"); // WDGENMNU 000000
        params(asked);
        u = new WDUserMgmt();
        u.getM_strInit();
        assertEquals("NNN", u.getM_strSetDiversionBtnFlag() + u.getM_strShowAuditBtnFlag() + u.getM_strAddToQueueBtnFlag());
    }
}
