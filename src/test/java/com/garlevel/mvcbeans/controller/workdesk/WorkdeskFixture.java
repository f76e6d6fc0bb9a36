/*
 * Gives each test a logged-in user and a current mock faces request against the workflow stub
 * server. The constructor starts the server and makes a temporary folder that every mock servlet
 * context uses as its document root. login makes a WDSession and connects it through
 * WDLoginController. request then builds a fresh MockFacesContext22 over a new mock request that
 * keeps the earlier HttpSession, and puts the session beans the workdesk code looks up into its
 * session map. newWorkitem, record and list work on the server's store or on the worklist bean,
 * and close releases the last faces context.
 */
package com.garlevel.mvcbeans.controller.workdesk;

import com.garlevel.mvcbeans.controller.session.FailedWiSession;
import com.garlevel.mvcbeans.controller.session.WiSessionData;
import com.garlevel.wfdesktop.login.WDLoginController;
import com.garlevel.wfdesktop.session.WDSession;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

import javax.faces.component.UIViewRoot;

import org.apache.myfaces.test.mock.MockApplication22;
import org.apache.myfaces.test.mock.MockExternalContext22;
import org.apache.myfaces.test.mock.MockFacesContext22;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockHttpSession;
import org.apache.myfaces.test.mock.MockServletContext;

import wfstub.WFStubCall;
import wfstub.WFStubServer;
import wfstub.WFStubTestSupport;

/**
 * The shared stand-in workflow server (WFStubTestSupport) and faces requests of a user logged in through
 * WDLoginController, with the session beans the workdesk code looks up (#{wDSession}, #{wiSessionData},
 * #{wDWorkitems}, #{failedWiSession}).
 */
public class WorkdeskFixture {

    /**
     * The fields are public so tests can reach the server, session and current request objects
     * directly.
     */
    public WFStubServer server;
    public int port;
    public WDSession wdSession;
    public MockHttpServletRequest request;
    public MockHttpServletResponse response;
    public MockFacesContext22 faces;
    /**
     * Used as the document root of each servlet context that request creates.
     */
    private File appDir;

    public WorkdeskFixture() throws Exception {
        server = WFStubTestSupport.start();
        port = WFStubTestSupport.port();
        appDir = Files.createTempDirectory("wdapp").toFile();
    }

    /** Logs user in as the login view does, then opens a faces request carrying params (name, value, ...). */
    public WorkdeskFixture login(String user, String password, String... params) throws Exception {
        wdSession = new WDSession();
        // Sets up a faces request carrying CalledFrom=M, so one exists when the login controller
        // runs.
        request("CalledFrom", "M");
        WDLoginController c = new WDLoginController();
        c.setM_objWDSession(wdSession);
        c.getM_strInit();
        c.setM_strUserName(user);
        c.setM_strPassword(password);
        c.setM_strCabinetName(WFStubTestSupport.CABINET);
        c.setM_strInit(c.connect());
        // Builds a second request in the same session with the caller's params, so tests start
        // from a request made after login.
        return request(params);
    }

    /** A new faces request in the same session. */
    public WorkdeskFixture request(String... params) {
        MockHttpSession session = request == null ? new MockHttpSession() : (MockHttpSession) request.getSession();
        MockServletContext servletContext = new MockServletContext();
        servletContext.setDocumentRoot(appDir);
        session.setServletContext(servletContext);
        // An anonymous subclass fixes protocol, security, client address and session-id source to
        // set values for every request.
        request = new MockHttpServletRequest(session) {
            public String getProtocol() { return "HTTP/1.1"; }
            public boolean isSecure() { return false; }
            public String getRemoteAddr() { return "127.0.0.1"; }
            public boolean isRequestedSessionIdFromURL() { return false; }
        };
        request.setServletContext(servletContext);
        // Context path /webdesktop and the workdesk .jsf servlet path; the view root below uses
        // the matching .xhtml view id.
        request.setPathElements("/webdesktop", "/components/workitem/view/workdesk.jsf", null, null);
        // Params are read as name/value pairs, and an odd trailing name is skipped: ("a", "1",
        // "b") adds only a=1.
        for (int i = 0; i + 1 < params.length; i += 2)
            request.addParameter(params[i], params[i + 1]);
        response = new MockHttpServletResponse();
        // The previous faces context is released before the new one is made.
        if (faces != null)
            faces.release();
        faces = new MockFacesContext22(new MockExternalContext22(servletContext, request, response));
        faces.setApplication(new MockApplication22());
        UIViewRoot root = new UIViewRoot();
        root.setViewId("/components/workitem/view/workdesk.xhtml");
        root.setLocale(Locale.ENGLISH);
        faces.setViewRoot(root);
        Map<String, Object> s = faces.getExternalContext().getSessionMap();
        // Put on every request, because a later login replaces wdSession.
        s.put("wDSession", wdSession);
        // The workdesk beans are made only on a session's first request. Later requests keep the
        // worklist and open workitems already stored there.
        if (!s.containsKey("wiSessionData")) {
            s.put("wiSessionData", new WiSessionData());
            s.put("wDWorkitems", new WDWorkitems());
            s.put("failedWiSession", new FailedWiSession());
        }
        return this;
    }

    /** Creates a workitem at the stand-in (introduced when initiate is true), as the new-workitem screen does. */
    public String newWorkitem(String attributesXml, boolean initiate) {
        // attributesXml goes into the Attributes element unchanged, so it has to be well-formed
        // element XML. The process definition is always 1.
        String out = server.answer("<WFUploadWorkItem_Input><Option>WFUploadWorkItem</Option><SessionId>"
                + wdSession.getM_objUserInfo().getM_strSessionId() + "</SessionId><ProcessDefId>1</ProcessDefId><InitiateAlso>"
                + (initiate ? "Y" : "N") + "</InitiateAlso><Attributes>" + attributesXml + "</Attributes></WFUploadWorkItem_Input>");
        // Returns the ProcessInstanceId that the server's answer carries.
        return WFStubCall.val(out, "ProcessInstanceId");
    }

    /** The stand-in's record of a workitem. */
    public Map<String, String> record(String pid) {
        // Looks up the store's workitem row whose ProcessInstanceId equals pid.
        return server.getStore().find("workitem", "ProcessInstanceId", pid);
    }

    /** Puts the workitems in the session's worklist, as the worklist screen does. */
    public void list(String... pids) {
        // Builds one WiSessionBean per pid, in the order given, with workitem id "1" and the
        // route, stage, queue, priority and assignee taken from the server's record.
        java.util.ArrayList l = new java.util.ArrayList();
        for (String pid : pids) {
            Map<String, String> r = record(pid);
            com.garlevel.mvcbeans.model.wfobjects.WiSessionBean b = new com.garlevel.mvcbeans.model.wfobjects.WiSessionBean();
            b.setProcessInstanceId(pid);
            b.setWorkitemID("1");
            b.setRouteId(r.get("ProcessDefId"));
            b.setWorkStageID(r.get("ActivityId"));
            b.setQueueID(r.get("QueueId"));
            b.setQueueType(r.get("QueueType"));
            b.setPriorityLevel(r.get("PriorityLevel"));
            b.setAssignedTo(r.get("AssignedTo"));
            l.add(b);
        }
        ((WiSessionData) faces.getExternalContext().getSessionMap().get("wiSessionData")).setWiSessionList(l);
    }

    public void close() {
        // faces is null until request first runs, so close works even before login.
        if (faces != null)
            faces.release();
    }
}
