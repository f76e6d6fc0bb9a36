package com.garlevel.wfdesktop.components;

import java.util.Locale;

import javax.faces.component.UIViewRoot;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.junit.BeforeClass;

import com.garlevel.mvcbeans.controller.session.WiSessionData;
import com.garlevel.wfdesktop.login.WDLoginController;
import com.garlevel.wfdesktop.session.WDSession;

import wfstub.WFStubServer;
import wfstub.WFStubTestSupport;

/** For the task, calendar and workstep tests: the stand-in server, and a faces request of a user logged in through the login controller. */
public abstract class TaskTestBase extends AbstractJsfTestCase
{
    protected WDSession wdSession;

    /** A browser's request: the mock leaves these unsupported. */
    @Override
    protected void setUpServletObjects() throws Exception
    {
        // The super call builds the session and servlet context first. The request is then
        // replaced, so its context and path are set again below.
        super.setUpServletObjects();
        // A new temporary folder on every setUp, so a form written by one test is not seen by the
        // next.
        servletContext.setDocumentRoot(java.nio.file.Files.createTempDirectory("wdapp").toFile()); // where a task's NG form is written
        request = new MockHttpServletRequest(session)
        {
            public String getProtocol() { return "HTTP/1.1"; }
            public boolean isSecure() { return false; }
            public String getRemoteAddr() { return "127.0.0.1"; }
            public boolean isRequestedSessionIdFromURL() { return false; }
            public StringBuffer getRequestURL() { return new StringBuffer("http://127.0.0.1/webdesktop/home.jsf"); }
        };
        request.setServletContext(servletContext);
        // The context path "/webdesktop" plus the servlet path "/home.jsf" agree with the URL
        // returned by getRequestURL.
        request.setPathElements("/webdesktop", "/home.jsf", null, "");
    }

    @BeforeClass
    public static void startStub() throws Exception
    {
        WFStubTestSupport.start();
    }

    /** Logs user in (a new session) and opens a request carrying params (name, value, ...). */
    protected void login(String user, String password, String... params)
    {
        // Opened before the attributes are set, because newRequest can rebuild the mock session
        // and drop anything put there earlier.
        newRequest(params);
        request.addParameter("CalledFrom", "M");
        wdSession = new WDSession();
        session.setAttribute("wDSession", wdSession);
        session.setAttribute("wiSessionData", new WiSessionData());
        WDLoginController c = new WDLoginController();
        c.setM_objWDSession(wdSession);
        c.getM_strInit();
        c.setM_strUserName(user);
        c.setM_strPassword(password);
        c.setM_strCabinetName(WFStubTestSupport.CABINET);
        c.connect();
        if (c.isM_bError())
            throw new IllegalStateException(user + ": " + c.getM_strErrorMsg());
    }

    /** A new request in the same session, carrying params (name, value, ...). */
    protected void newRequest(String... params)
    {
        Object s = session == null ? null : session.getAttribute("wDSession");
        Object d = session == null ? null : session.getAttribute("wiSessionData");
        UIViewRoot root = new UIViewRoot();
        root.setViewId("/home.xhtml");
        root.setLocale(Locale.ENGLISH);
        // First request of a test, with no view root and no login yet. The mocks from setUp are
        // used as they are, not rebuilt.
        if (s == null && facesContext != null && facesContext.getViewRoot() == null)
        {
            facesContext.setViewRoot(root);
            for (int i = 0; i + 1 < params.length; i += 2)
                request.addParameter(params[i], params[i + 1]);
            return;
        }
        try
        {
            // Rebuilding gives a new request, faces context and session. The logged-in session
            // attributes read above are carried into it.
            tearDown();
            setUp();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
        facesContext.setViewRoot(root);
        // Only a logged-in session is restored; otherwise the new session stays empty.
        if (s != null)
        {
            session.setAttribute("wDSession", s);
            session.setAttribute("wiSessionData", d);
        }
        // A trailing name with no value is dropped, as in the first branch.
        for (int i = 0; i + 1 < params.length; i += 2)
            request.addParameter(params[i], params[i + 1]);
    }

    /** Sends one call to the stand-in as the logged-in user's session and returns its reply. */
    protected String call(String option, String body) throws Exception
    {
        WFStubServer s = WFStubTestSupport.start();
        // Option "X" with body "<A/>" sends
        // "<X_Input><Option>X</Option><SessionId>id</SessionId><A/></X_Input>".
        return s.answer("<" + option + "_Input><Option>" + option + "</Option><SessionId>" + wdSession.getM_objUserInfo().getM_strSessionId()
            + "</SessionId>" + body + "</" + option + "_Input>");
    }
}
