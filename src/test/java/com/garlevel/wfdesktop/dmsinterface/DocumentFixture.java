package com.garlevel.wfdesktop.dmsinterface;

import com.garlevel.wfdesktop.baseclasses.WDCabinetInfo;
import com.garlevel.wfdesktop.baseclasses.WDPreferences;
import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;

import org.apache.myfaces.test.mock.MockApplication22;
import org.apache.myfaces.test.mock.MockExternalContext22;
import org.apache.myfaces.test.mock.MockFacesContext22;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockHttpSession;
import org.apache.myfaces.test.mock.MockServletContext;

import com.garlevel.niplj.fileformat.Tif6;

import wfstub.WFStubCall;
import wfstub.WFStubServer;
import wfstub.WFStubTestSupport;

/**
 * For the document tests: the settings of WFStubTestSupport, a stand-in workflow server of their own on a port below
 * 32768 (the document calls narrow the port to a short), the document server stand-in's folder in a temp folder,
 * and an HTTP session of a logged-in user holding its WDSession.
 */
public class DocumentFixture
{
    public static final String CABINET = WFStubTestSupport.CABINET;
    public static WFStubServer server;
    public static int port;
    public WDSession wdSession;
    public MockHttpSession session;
    public File dir;
    public MockHttpServletRequest request;
    public MockHttpServletResponse response;
    public java.io.StringWriter written;
    public MockFacesContext22 faces;

    public static synchronized void start() throws Exception
    {
        if (server != null)
            return;
        WFStubTestSupport.start();
        // Every JVM run gets a new, empty image store folder.
        System.setProperty("wdstub.imagestore", Files.createTempDirectory("imagestore").toString());
        server = new WFStubServer(new File("stubs/data"));
        // Ports are tried upward from 23400. server is never null here, so the loop ends only at
        // break or throw.
        for (int p = 23400; server != null; p++) {
            try {
                port = server.start(p);
                break;
            } catch (java.net.BindException e) {
                // Gives up above 32000, keeping the port under 32768 so it fits the short the
                // document calls narrow it to.
                if (p > 32000)
                    throw e;
            }
        }
    }

    public DocumentFixture(String user, String password) throws Exception
    {
        start();
        String out = server.answer("<WMConnect_Input><Option>WMConnect</Option><Name>" + user + "</Name><Password>" + password
            + "</Password></WMConnect_Input>");
        wdSession = new WDSession();
        wdSession.setM_objCabinetInfo(new WDCabinetInfo("127.0.0.1", String.valueOf(port), "site1", "vol1", CABINET, "JTS", 1, 1));
        WDUserInfo userInfo = new WDUserInfo();
        userInfo.setM_strUserName(user);
        // Only the session id is taken from the login reply. The document calls send it through
        // sessionId().
        userInfo.setM_strSessionId(WFStubCall.val(out, "SessionID"));
        wdSession.setM_objUserInfo(userInfo);
        wdSession.setM_objPreferences(new WDPreferences());
        wdSession.initConfigurations();
        com.garlevel.wfdesktop.baseclasses.WDWdeskServerInfo server = new com.garlevel.wfdesktop.baseclasses.WDWdeskServerInfo("http://", "127.0.0.1:8080");
        server.setM_strWDContext("webdesktop");
        wdSession.setM_objWDeskServerInfo(server);
        session = new MockHttpSession();
        // Each fixture gets its own temp folder, used as the servlet document root.
        dir = Files.createTempDirectory("docs").toFile();
        MockServletContext context = new MockServletContext();
        context.setDocumentRoot(dir);
        session.setServletContext(context);
        // wDSession is in the session before any request is opened.
        session.setAttribute("wDSession", wdSession);
    }

    /** A new faces request in this session, carrying params (name, value, ...); the session beans the workdesk code looks up are in it. */
    public DocumentFixture request(String... params)
    {
        MockServletContext context = (MockServletContext) session.getServletContext();
        // Fixed to a plain HTTP/1.1 request.
        request = new MockHttpServletRequest(session) {
            public boolean isSecure() { return false; }
            public String getProtocol() { return "HTTP/1.1"; }
        };
        request.setServletContext(context);
        // Context path /webdesktop and the workdesk view path.
        request.setPathElements("/webdesktop", "/components/workitem/view/workdesk.jsf", null, null);
        request.setLocale(java.util.Locale.ENGLISH);
        request.addHeader("User-Agent", "Mozilla/5.0");
        for (int i = 0; i + 1 < params.length; i += 2)
            request.addParameter(params[i], params[i + 1]);
        response = new MockHttpServletResponse();
        written = new java.io.StringWriter();
        // Autoflush, so what the code prints shows in written without an explicit flush.
        response.setWriter(new java.io.PrintWriter(written, true));
        if (faces != null)
            faces.release();
        faces = new MockFacesContext22(new MockExternalContext22(context, request, response));
        faces.setApplication(new MockApplication22());
        // The three beans are made only once per session, keyed on wDWorkitems. Workitems opened
        // earlier survive later requests.
        if (session.getAttribute("wDWorkitems") == null) {
            session.setAttribute("wiSessionData", new com.garlevel.mvcbeans.controller.session.WiSessionData());
            session.setAttribute("wDWorkitems", new com.garlevel.mvcbeans.controller.workdesk.WDWorkitems());
            session.setAttribute("failedWiSession", new com.garlevel.mvcbeans.controller.session.FailedWiSession());
        }
        return this;
    }

    /** Creates a workitem at the stand-in; returns its folder's index and process instance id. */
    public String[] newWorkitem()
    {
        String out = server.answer("<WFUploadWorkItem_Input><Option>WFUploadWorkItem</Option><SessionId>" + sessionId()
            + "</SessionId><ProcessDefId>1</ProcessDefId><InitiateAlso>Y</InitiateAlso><Attributes></Attributes></WFUploadWorkItem_Input>");
        // Element 0 is the folder index and element 1 the process instance id.
        return new String[] { WFStubCall.val(out, "FolderIndex"), WFStubCall.val(out, "ProcessInstanceId") };
    }

    /** Opens the workitem into the session's workitem map (key pid_1), as the workdesk does. */
    public com.garlevel.mvcbeans.model.WorkdeskModel open(String pid) throws Exception
    {
        // the workitem definitions that earlier runs cached under wdtemp/ (they hold no document interface before it came)
        File[] locales = new File("wdtemp").listFiles();
        // listFiles gives null for a missing wdtemp or a non-folder entry. Such entries are
        // skipped.
        for (File l : locales == null ? new File[0] : locales)
            for (File f : l.listFiles((d, n) -> n.startsWith(CABINET + "_")) == null ? new File[0] : l.listFiles((d, n) -> n.startsWith(CABINET + "_")))
                new File(f, "extData.log").delete();
        com.garlevel.mvcbeans.model.WorkdeskModel model = new com.garlevel.mvcbeans.model.WorkdeskModel();
        // request must have run first: wDWorkitems is only put into the session there, and the
        // next line casts and uses it.
        new com.garlevel.mvcbeans.controller.workdesk.WorkItemFactory().createWorkItemModel(pid, "1", "1", "F", model, null, null, null, null);
        ((com.garlevel.mvcbeans.controller.workdesk.WDWorkitems) session.getAttribute("wDWorkitems")).getWorkItems().put(pid + "_1", model);
        return model;
    }

    public void close()
    {
        if (faces != null)
            faces.release();
        faces = null;
    }

    public String sessionId()
    {
        return wdSession.getM_objUserInfo().getM_strSessionId();
    }

    /** A TIFF of the given pages (each a different width) written to a new file of the given name. */
    public File tiff(String name, int pages) throws Exception
    {
        List<IIOImage> list = new ArrayList<IIOImage>();
        for (int i = 0; i < pages; i++)
            list.add(new IIOImage(new BufferedImage(40 + 10 * i, 30, BufferedImage.TYPE_BYTE_BINARY), null, null));
        File f = new File(dir, name);
        java.io.FileOutputStream out = new java.io.FileOutputStream(f);
        Tif6.write(list, null, out, 4);
        out.close();
        return f;
    }

    /** Adds the file to the folder as the import screen does (WFDms.AddDocument); returns the reply. */
    public WFXmlResponse add(String folderId, String docName, File file, String ext)
    {
        // The document name passed is the file name without its extension. A file name with no '.'
        // throws here.
        return new WFXmlResponse(WFDms.AddDocument(session, CABINET, sessionId(), "0", folderId, null, null, docName, null, null, null,
            null, null, null, ext, null, null, null, file.getName().substring(0, file.getName().lastIndexOf('.')), null, null, null, null,
            null, null, "1", file.getAbsolutePath()));
    }
}
