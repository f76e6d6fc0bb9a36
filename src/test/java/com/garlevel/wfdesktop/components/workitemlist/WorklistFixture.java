/*
 * Starts a WFStubServer on a free port with data from stubs/data and builds the session and faces
 * context that WDWorkitemList beans look up. login connects the user through the server's answer
 * method, builds a WDSession pointing at the server's port and opens a first request. request
 * replaces the mock request and faces context but keeps the HTTP session, so callers must set a
 * view root again after each call. worklistView builds the small component tree the bean needs,
 * newWorkitem uploads workitems, and close releases the faces context and stops the server.
 */
package com.garlevel.wfdesktop.components.workitemlist;

import com.garlevel.mvcbeans.controller.session.WiSessionData;
import com.garlevel.wfdesktop.baseclasses.WDCabinetInfo;
import com.garlevel.wfdesktop.baseclasses.WDPreferences;
import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import com.garlevel.wfdesktop.session.WDSession;

import java.io.File;
import java.util.Map;

import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlForm;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlPanelGrid;

import org.apache.myfaces.test.mock.MockApplication22;
import org.apache.myfaces.test.mock.MockExternalContext22;
import org.apache.myfaces.test.mock.MockFacesContext22;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockHttpSession;
import org.apache.myfaces.test.mock.MockServletContext;

import wfstub.WFStubCall;
import wfstub.WFStubServer;

/** The stand-in workflow server on a free port and faces requests of a logged-in user (#{wDSession}, #{wiSessionData}). */
public class WorklistFixture {

    public final WFStubServer server;
    public WDSession wdSession;
    public MockHttpServletRequest request;
    public MockHttpServletResponse response;
    public MockFacesContext22 faces;
    /**
     * The port chosen when the server starts; the cabinet info in login points the bean's calls at
     * it.
     */
    private final int port;

    public WorklistFixture() throws Exception {
        server = new WFStubServer(new File("stubs/data"));
        // start(0) lets the server pick a free port and returns it.
        port = server.start(0);
    }

    /** Connects user at the stand-in (batch size 2) and opens a faces request carrying params (name, value, ...). */
    public WorklistFixture login(String user, String password, String... params) {
        // The connect reply supplies the user's ID and SessionID, which are read into WDUserInfo
        // below.
        String out = server.answer("<WMConnect_Input><Option>WMConnect</Option><Name>" + user + "</Name><Password>" + password
                + "</Password></WMConnect_Input>");
        wdSession = new WDSession();
        wdSession.setM_objCabinetInfo(new WDCabinetInfo("127.0.0.1", String.valueOf(port), "site1", "vol1", "wdcab", "JTS", 1, 1));
        WDUserInfo userInfo = new WDUserInfo();
        userInfo.setM_strUserName(user);
        userInfo.setM_strUserIndex(WFStubCall.val(out, "ID"));
        userInfo.setM_strSessionId(WFStubCall.val(out, "SessionID"));
        wdSession.setM_objUserInfo(userInfo);
        wdSession.setM_objPreferences(new WDPreferences());
        // Batch size 2: with three workitems the list has two pages.
        wdSession.getM_objPreferences().setBatchSize("2");
        wdSession.initConfigurations();
        return request(params);
    }

    /** A new faces request in the same session. */
    public WorklistFixture request(String... params) {
        // The first request creates an HTTP session. Later ones reuse the previous request's
        // session, so session state carries over between requests.
        MockHttpSession session = request == null ? new MockHttpSession() : (MockHttpSession) request.getSession();
        // A new servlet context is set on both the session and the request.
        MockServletContext servletContext = new MockServletContext();
        session.setServletContext(servletContext);
        request = new MockHttpServletRequest(session);
        request.setServletContext(servletContext);
        // Parameters come in name, value pairs. A trailing name without a value is dropped by the
        // i + 1 < length test.
        for (int i = 0; i + 1 < params.length; i += 2)
            request.addParameter(params[i], params[i + 1]);
        response = new MockHttpServletResponse();
        // The previous faces context is released before the next one is created.
        if (faces != null)
            faces.release();
        faces = new MockFacesContext22(new MockExternalContext22(servletContext, request, response));
        faces.setApplication(new MockApplication22());
        Map<String, Object> s = faces.getExternalContext().getSessionMap();
        // wDSession is put in on every request, so after a second login the new session is the one
        // seen. wiSessionData is added only when the session map lacks it.
        s.put("wDSession", wdSession);
        if (!s.containsKey("wiSessionData"))
            s.put("wiSessionData", new WiSessionData());
        return this;
    }

    /** The components of the worklist view (components/workitemlist/workitemlist.xhtml) that WDWorkitemList looks up. */
    public static UIViewRoot worklistView() {
        return worklistView("frmworkitemlist");
    }

    /** The same components in the form formId (frmlinkedworkitemlist: linkedworkitemlist.xhtml). */
    public static UIViewRoot worklistView(String formId) {
        // The ids are relative to the form. For example hidFlag inside frmworkitemlist matches the
        // frmworkitemlist:hidFlag parameter the tests send.
        UIViewRoot root = new UIViewRoot();
        HtmlForm form = new HtmlForm();
        form.setId(formId);
        root.getChildren().add(form);
        for (String id : new String[] { "hidLabelId", "currentBatchSize", "currentWiCount", "hidFlag" }) {
            HtmlInputHidden h = new HtmlInputHidden();
            h.setId(id);
            form.getChildren().add(h);
        }
        HtmlPanelGrid grid = new HtmlPanelGrid();
        grid.setId("pnlResult");
        form.getChildren().add(grid);
        return root;
    }

    /** A workitem created at the stand-in as the new-workitem screen does (introduced when initiate is true). */
    public String newWorkitem(String attributesXml, boolean initiate) {
        // InitiateAlso is Y when initiate is true. The new workitem's ProcessInstanceId is read
        // from the reply.
        String out = server.answer("<WFUploadWorkItem_Input><Option>WFUploadWorkItem</Option><SessionId>"
                + wdSession.getM_objUserInfo().getM_strSessionId() + "</SessionId><ProcessDefId>1</ProcessDefId><InitiateAlso>"
                + (initiate ? "Y" : "N") + "</InitiateAlso><Attributes>" + attributesXml + "</Attributes></WFUploadWorkItem_Input>");
        return WFStubCall.val(out, "ProcessInstanceId");
    }

    public void close() throws Exception {
        // The faces context is released before the server stops.
        if (faces != null)
            faces.release();
        server.stop();
    }
}
