package com.garlevel.wfdesktop.baseclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import javax.faces.component.UIViewRoot;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.garlevel.wfdesktop.login.WDLoginController;
import com.garlevel.wfdesktop.session.WDSession;

import wfstub.WFStubTestSupport;

/** A user's properties, as the view bound to WDUserInfo loads them (Action=1&userid=N), against the stand-in. */
public class WDUserInfoTest extends AbstractJsfTestCase
{
    private WDSession wdSession;

    @BeforeClass
    public static void startStub() throws Exception
    {
        WFStubTestSupport.start();
    }

    @Before
    public void logIn()
    {
        UIViewRoot root = new UIViewRoot();
        root.setViewId("/login/login.xhtml");
        root.setLocale(Locale.ENGLISH);
        facesContext.setViewRoot(root);
        request.addParameter("CalledFrom", "M");
        request.addParameter("RemoteServerProtocol", "http");
        wdSession = new WDSession();
        session.setAttribute("wDSession", wdSession);
        WDLoginController c = new WDLoginController();
        c.setM_objWDSession(wdSession);
        c.getM_strInit();
        c.setM_strUserName("alice");
        c.setM_strPassword("alice123");
        c.setM_strCabinetName(WFStubTestSupport.CABINET);
        c.connect();
        request.addParameter("Action", "1");
    }

    @Test
    public void loadsTheUsersProperties()
    {
        request.addParameter("userid", "3");
        WDUserInfo info = new WDUserInfo();
        info.getM_strInit();
        assertFalse(info.getM_strErrorMsg(), info.isM_bError());
        assertEquals("bob", info.getM_strUserName());
        assertEquals("Bob Clerk", info.getM_strPersonalName());
    }

    @Test
    public void anUnknownUserGivesTheServersError()
    {
        request.addParameter("userid", "99");
        WDUserInfo info = new WDUserInfo();
        info.getM_strInit();
        assertTrue(info.isM_bError());
        assertEquals("", info.getM_strUserName());
    }
}
