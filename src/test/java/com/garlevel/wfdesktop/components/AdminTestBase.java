package com.garlevel.wfdesktop.components;

import java.util.Locale;

import javax.faces.component.UIViewRoot;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Before;
import org.junit.BeforeClass;

import com.garlevel.wfdesktop.login.WDLoginController;
import com.garlevel.wfdesktop.session.WDSession;

import wfstub.WFStubStore;
import wfstub.WFStubTestSupport;

/** For the administration tests: the stand-in server, and a faces request of the supervisor logged in through the login controller. */
public abstract class AdminTestBase extends AbstractJsfTestCase
{
    protected WDSession wdSession;

    /**
     * Runs once per test class, before any login below can reach the server.
     */
    @BeforeClass
    public static void startStub() throws Exception
    {
        WFStubTestSupport.start();
    }

    @Before
    public void loginAsSupervisor()
    {
        login("supervisor", "supervisor351");
    }

    /** Logs user in through the login controller (a new WDSession in the faces session). */
    protected void login(String user, String password)
    {
        UIViewRoot root = new UIViewRoot();
        root.setViewId("/home.xhtml");
        root.setLocale(Locale.ENGLISH);
        facesContext.setViewRoot(root);
        request.addParameter("CalledFrom", "M");
        request.addParameter("RemoteServerProtocol", "http");
        session.removeAttribute("wfsession"); // replaced, the mock session would unbind (disconnect) the new one
        wdSession = new WDSession();
        session.setAttribute("wDSession", wdSession);
        WDLoginController c = new WDLoginController();
        c.setM_objWDSession(wdSession);
        // Runs after the request parameters above are added and before the credentials are set.
        c.getM_strInit();
        c.setM_strUserName(user);
        c.setM_strPassword(password);
        c.setM_strCabinetName(WFStubTestSupport.CABINET);
        c.connect();
        // A failed connect only sets the error flag. Throwing here stops the test at login, not at
        // a later call that has no session id.
        if (c.isM_bError())
            throw new IllegalStateException(c.getM_strErrorMsg());
        // changes apply at once: the authorization test turns the cabinet's authorization flag back on
        wdSession.getSystemPropertiesMap().clear();
    }

    /** Request parameters (name, value, ...) of the page being opened; they replace those of the page before. */
    protected void params(String... nameValues)
    {
        // Cleared first so that parameters from login or the previous page are not read again.
        request.getParameterMap().clear();
        // A trailing name with no value is dropped: ("a", "1", "b") adds only a=1.
        for (int i = 0; i + 1 < nameValues.length; i += 2)
            request.addParameter(nameValues[i], nameValues[i + 1]);
    }

    protected static WFStubStore store()
    {
        return WFStubTestSupport.store();
    }
}
