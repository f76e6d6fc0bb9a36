/*
 * Runs the login and logout controllers inside a mocked JSF context, against the workflow server
 * that WFStubTestSupport starts once for the class. Each test starts on the login view with a new
 * WDSession stored under the session key wDSession, which the controllers fill in or clear. The
 * login helper replays a form submission in order: initialise the controller, set user, password
 * and cabinet, then store connect's outcome back through setM_strInit. After that, getM_strInit
 * yields either a redirect URL or "failed". Successful logins are checked against the session, the
 * server's session table and the cookie. Refused logins must leave the session table the same
 * size.
 */
package com.garlevel.wfdesktop.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Locale;

import javax.faces.component.UIViewRoot;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.garlevel.wfdesktop.baseclasses.WDCabinetInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;

import wfstub.WFStubTestSupport;

/** Login and logout as the login view (login/login.jsf?CalledFrom=M) and logout view drive them, against the stand-in. */
public class WDLoginControllerTest extends AbstractJsfTestCase
{
    /**
     * The controllers receive this same object through setM_objWDSession and the session
     * attribute, so assertions after login read what they wrote.
     */
    private WDSession wdSession;

    @BeforeClass
    public static void startStub() throws Exception
    {
        WFStubTestSupport.start();
    }

    /** A browser's request: the mock leaves these unsupported. */
    @Override
    protected void setUpServletObjects() throws Exception
    {
        super.setUpServletObjects();
        request = new MockHttpServletRequest(session)
        {
            public String getProtocol() { return "HTTP/1.1"; }
            public boolean isSecure() { return false; }
            public String getRemoteAddr() { return "127.0.0.1"; }
            public boolean isRequestedSessionIdFromURL() { return false; }
        };
        request.setServletContext(servletContext);
        // Sets the context path, servlet path and query string of the login view URL opened with
        // CalledFrom=M.
        request.setPathElements("/webdesktop", "/login/login.jsf", null, "CalledFrom=M");
    }

    @Before
    public void openLoginView()
    {
        UIViewRoot root = new UIViewRoot();
        root.setViewId("/login/login.xhtml");
        root.setLocale(Locale.ENGLISH);
        facesContext.setViewRoot(root);
        // CalledFrom=M reappears in the redirect URL that logsInThenOut asserts.
        request.addParameter("CalledFrom", "M");
        // A new WDSession per test keeps login state from carrying over between tests.
        wdSession = new WDSession();
        session.setAttribute("wDSession", wdSession);
    }

    private WDLoginController login(String user, String password)
    {
        // Logs in to WFStubTestSupport.CABINET, which logsInThenOut expects to appear as cabinet
        // wdcab.
        return login(user, password, WFStubTestSupport.CABINET);
    }

    private WDLoginController login(String user, String password, String cabinet)
    {
        WDLoginController c = new WDLoginController();
        c.setM_objWDSession(wdSession);
        c.getM_strInit();
        c.setM_strUserName(user);
        c.setM_strPassword(password);
        c.setM_strCabinetName(cabinet);
        // Writing connect's result, a redirect URL or "failed", back through setM_strInit makes
        // getM_strInit return it to the tests.
        c.setM_strInit(c.connect());
        return c;
    }

    @Test
    public void logsInThenOut()
    {
        WDLoginController c = login("alice", "alice123");
        assertFalse(c.getM_strErrorMsg(), c.isM_bError());
        assertTrue(c.getM_strInit(), c.getM_strInit().startsWith("../components/workitem/view/workdesk.jsf?faces-redirect=true&Action=1&CalledFrom=M&UserName=alice&EngineName=wdcab"));
        String sessionId = wdSession.getM_objUserInfo().getM_strSessionId();
        assertNotNull(WFStubTestSupport.store().session(sessionId));
        assertEquals("2", wdSession.getM_objUserInfo().getM_strUserIndex());
        assertEquals("wdcab", wdSession.getM_objCabinetInfo().getM_strCabinetName());
        assertEquals("10", wdSession.getM_objPreferences().getBatchSize());
        // The server's session id is also handed to the browser as the WEB_Session_ID cookie.
        assertEquals(sessionId, response.getCookie("WEB_Session_ID").getValue());

        // Logout runs in the same FacesContext and session with no setup of its own. It removes
        // the server session and reports success in a CallStatus header.
        new WDLogoutController().getM_strInit();
        assertNull(WFStubTestSupport.store().session(sessionId));
        assertEquals("success", response.getHeader("CallStatus"));
    }

    @Test
    public void wrongPasswordOrUnknownUserGetsTheServersRefusal()
    {
        // The session count is taken first so the test can show that a refused login opens no
        // session.
        int sessions = WFStubTestSupport.store().table("session").size();
        // A wrong password and an unknown user both get the same refusal message.
        for (String[] up : new String[][] { { "alice", "wrong" }, { "nobody", "alice123" } })
        {
            WDLoginController c = login(up[0], up[1]);
            assertEquals("failed", c.getM_strInit());
            assertTrue(c.isM_bError());
            assertEquals("Invalid user name or password.", c.getM_strErrorMsg());
        }
        assertEquals(sessions, WFStubTestSupport.store().table("session").size());
    }

    @Test
    public void emptyPasswordOrUserIsRefusedBeforeAnyCall()
    {
        int sessions = WFStubTestSupport.store().table("session").size();
        // An empty password alone and both fields empty get different messages. Neither reaches
        // the server, as the unchanged session count at the end shows.
        WDLoginController c = login("alice", "");
        assertEquals("failed", c.getM_strInit());
        assertEquals("Please enter the password.", c.getM_strErrorMsg());
        c = login("", "");
        assertEquals("failed", c.getM_strInit());
        assertEquals("Please enter the user name and the password.", c.getM_strErrorMsg());
        assertEquals(sessions, WFStubTestSupport.store().table("session").size());
    }

    @Test
    public void unreachableServerFailsTheLogin() throws Exception
    {
        // Port 0 asks the system for any free local port, which is closed at once. The cabinet
        // registered next then points at a port that is very likely unused.
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        String port = String.valueOf(free.getLocalPort());
        free.close();
        WDCabinetList.RegisterNewCabinet(new WDCabinetInfo("127.0.0.1", port, "site1", "vol1", "downcab", "JTS", 1, 1));
        WDLoginController c = login("alice", "alice123", "downcab");
        assertEquals("failed", c.getM_strInit());
        // A refused connection gives "Workflow Server Down" rather than the invalid-credentials
        // message.
        assertEquals("Workflow Server Down", c.getM_strErrorMsg());
    }
}
