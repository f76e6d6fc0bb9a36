/*
 * Puts Action=1 and a userid into the request through AdminTestBase.params, calls getM_strInit on
 * a fresh WDUserInfo, and reads the names it loaded from the stub server or its error flag.
 */
package com.garlevel.wfdesktop.baseclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garlevel.wfdesktop.components.AdminTestBase;

/** A user's properties, as the view bound to WDUserInfo loads them (Action=1&userid=N), against the stand-in. */
public class WDUserInfoTest extends AdminTestBase
{
    @Test
    public void loadsTheUsersProperties()
    {
        params("Action", "1", "userid", "3");
        WDUserInfo info = new WDUserInfo();
        info.getM_strInit();
        // The bean's own error message serves as the assertion message if loading fails.
        assertFalse(info.getM_strErrorMsg(), info.isM_bError());
        assertEquals("bob", info.getM_strUserName());
        assertEquals("Bob Clerk", info.getM_strPersonalName());
    }

    @Test
    public void anUnknownUserGivesTheServersError()
    {
        params("Action", "1", "userid", "99");
        WDUserInfo info = new WDUserInfo();
        info.getM_strInit();
        assertTrue(info.isM_bError());
        // After the error the user name is expected to stay an empty string.
        assertEquals("", info.getM_strUserName());
    }
}
