/*
 * Runs the older servlets through mock requests against a DocumentFixture whose HTTP session holds
 * the "wfsession" that the default-package ExternalServlet reads. call initialises a servlet with
 * a mock config whose document root is a fresh temporary folder, gives it a body and name-value
 * parameters, and returns everything written to the response. The tests cover template and form
 * downloads, a response-template upload, XML relaying through ngformServlet and ExternalServlet
 * including the named-server check, the cabinet list, and ngfuserservlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.wfdesktop.baseclasses.WDCabinetInfo;
import com.garlevel.wfdesktop.dmsinterface.DocumentFixture;
import com.garlevel.wfdesktop.servlet.GetDocumentTest;
import com.garlevel.wfdesktop.session.WFSession;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServlet;

import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockServletConfig;
import org.apache.myfaces.test.mock.MockServletContext;
import org.apache.myfaces.test.mock.MockServletInputStream;
import org.junit.Before;
import org.junit.Test;

import wfstub.WFStubServer;
import wfstub.WFStubTestSupport;

/** 001's servlets, with the "wfsession" that login hands on to them. */
public class OlderServletsTest
{
    /**
     * A new fixture is built before each test, so each test starts from a fresh login.
     */
    DocumentFixture fx;
    MockServletContext context;
    /**
     * Serves as the document root; the form test writes its files beneath it.
     */
    File root;

    @Before
    public void logIn() throws Exception
    {
        fx = new DocumentFixture("alice", "alice123");
        WFSession wfsession = new WFSession();
        wfsession.setJtsIp("127.0.0.1");
        wfsession.setJtsPort(DocumentFixture.port);
        wfsession.setEngineName(DocumentFixture.CABINET);
        wfsession.setSessionId(fx.sessionId());
        wfsession.setDMSSessionId(fx.sessionId());
        wfsession.setVolumeId("1");
        wfsession.setRSB(ResourceBundle.getBundle("wdgen"));
        // The attribute name matches the one the default-package ExternalServlet looks up.
        fx.session.setAttribute("wfsession", wfsession);
        root = Files.createTempDirectory("app").toFile();
        context = new MockServletContext();
        context.setDocumentRoot(root);
    }

    ByteArrayOutputStream call(HttpServlet servlet, final byte[] body, String... params) throws Exception
    {
        // Each call initialises the servlet again with a config around the shared context.
        servlet.init(new MockServletConfig(context));
        MockHttpServletRequest request = new MockHttpServletRequest(fx.session) {
            // The content length is reported as the body's real length, which is what the upload
            // test's oversized declared length is measured against.
            public int getContentLength() { return body.length; }
        };
        request.addHeader("User-Agent", "Mozilla/5.0");
        request.setInputStream(new MockServletInputStream(new ByteArrayInputStream(body)));
        // Parameters are read in pairs, so an odd trailing name is ignored:
        // ("Option","Execute","JtsIp") sets only Option.
        for (int i = 0; i + 1 < params.length; i += 2)
            request.addParameter(params[i], params[i + 1]);
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The byte stream and the writer both feed out, so binary and text answers end up in the
        // same buffer.
        ByteArrayOutputStream out = GetDocumentTest.body(response);
        response.setWriter(new java.io.PrintWriter(out, true));
        servlet.service(request, response);
        return out;
    }

    static byte[] le(int n)
    {
        // Packs the value little-endian, so le(300) gives {44, 1, 0, 0}.
        return new byte[] { (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) };
    }

    @Test
    public void templateOfTheProcessComesBack() throws Exception
    {
        ByteArrayOutputStream out = call(new fetchTemplate(), new byte[0], "TemplateFile", "ApprovalLetter.txt", "ProcessDefId", "1");
        assertEquals("Dear customer, your loan application is approved.", out.toString("UTF-8"));
        // A template file that does not exist should produce an empty body rather than an error
        // text.
        assertEquals(0, call(new fetchTemplate(), new byte[0], "TemplateFile", "Missing.txt", "ProcessDefId", "1").size());
    }

    @Test
    public void uploadedResponseTemplateBecomesADocument() throws Exception
    {
        byte[] xml = "<Input><DocName>Reply</DocName></Input>".getBytes(StandardCharsets.UTF_8);
        byte[] doc = "a filled-in reply".getBytes(StandardCharsets.UTF_8);
        // The upload body is the XML length and the document length as little-endian ints,
        // followed by the XML bytes and then the document bytes.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(le(xml.length));
        body.write(le(doc.length));
        body.write(xml);
        body.write(doc);
        WFXmlResponse data = new WFXmlResponse(call(new uploadResponseTemplate(), body.toByteArray(), "ParentFolderId", "601",
            "DocType", "Reply", "CreatedByAppName", "txt").toString("UTF-8"));
        assertTrue(data.getVal("DocumentIndex").length() > 0);
        // A txt upload is expected to come back with document type "N".
        assertEquals("N", data.getVal("DocumentType"));
        // a length past the request's content is refused before anything is read
        byte[] bad = new byte[8];
        // The first length is le(-1) and the second is zero, so the declared content cannot fit in
        // the 8-byte body.
        System.arraycopy(le(-1), 0, bad, 0, 4);
        assertEquals(0, call(new uploadResponseTemplate(), bad, "ParentFolderId", "601").size());
    }

    @Test
    public void formIsSentWithItsLengthAndStaysInsideTheTempFolder() throws Exception
    {
        // The form lives under wdtemp in the document root, while secret.txt sits directly in the
        // root, outside that folder.
        File dir = new File(root, "wdtemp/forms");
        dir.mkdirs();
        Files.write(new File(dir, "loan.xml").toPath(), "<Form/>".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "secret.txt").toPath(), "x".getBytes(StandardCharsets.UTF_8));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(
            call(new fetchForm(), new byte[0], "FormDir", "forms", "FormName", "loan.xml").toByteArray()));
        // The first 8 bytes are a big-endian long, as DataInputStream reads it, holding 7, the
        // byte length of "<Form/>".
        assertEquals(7, in.readLong());
        assertEquals("<Form/>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        // A FormDir of ".." would reach the root folder, so the servlet is expected to send
        // nothing.
        assertEquals(0, call(new fetchForm(), new byte[0], "FormDir", "..", "FormName", "secret.txt").size());
    }

    @Test
    public void xmlCallsGoToTheServer() throws Exception
    {
        String connect = "<WMConnect_Input><Option>WMConnect</Option><Name>bob</Name><Password>bob123</Password></WMConnect_Input>";
        // A connect through ngformServlet should return a session id from the server.
        assertTrue(new WFXmlResponse(call(new ngformServlet(), connect.getBytes(StandardCharsets.UTF_8)).toString("UTF-8"))
            .getVal("SessionID").length() > 0);
        // The CRLF ends the single line that Execute reads as its input XML.
        String line = connect + "\r\n";
        WFXmlResponse out = new WFXmlResponse(call(new ExternalServlet(), line.getBytes(StandardCharsets.UTF_8), "Option", "Execute",
            "JtsIp", "127.0.0.1", "JtsPort", String.valueOf(DocumentFixture.port)).toString("UTF-8"));
        assertEquals("0", out.getVal("MainCode"));
        // The date format comes from the configuration's DateFormat value.
        assertEquals("dd/MMM/yyyy", call(new ExternalServlet(), new byte[0], "Option", "DateFormat").toString("UTF-8"));
    }

    @Test
    public void xmlCallsGoOnlyToAServerThatTheSettingsName() throws Exception
    {
        byte[] line = "<WMConnect_Input><Option>WMConnect</Option><Name>bob</Name><Password>bob123</Password></WMConnect_Input>\r\n"
            .getBytes(StandardCharsets.UTF_8);
        // the cabinet list's server, not the session's, answers
        assertEquals("0", new WFXmlResponse(call(new ExternalServlet(), line, "Option", "Execute", "JtsIp", "127.0.0.1",
            "JtsPort", String.valueOf(WFStubTestSupport.port())).toString("UTF-8")).getVal("MainCode"));
        // another server, whose type the desktop knows (e.g. an archive cabinet searched from a session) but the settings don't name
        String port = String.valueOf(new WFStubServer(new File("stubs/data")).start(0));
        // Creating a cabinet info for this server puts it in neither the cabinet list nor the
        // session, so Execute has to refuse it with MainCode -1.
        new WDCabinetInfo("127.0.0.1", port, "site1", "vol1", "archive", "JTS", 1, 1);
        assertEquals("-1", new WFXmlResponse(call(new ExternalServlet(), line, "Option", "Execute", "JtsIp", "127.0.0.1",
            "JtsPort", port).toString("UTF-8")).getVal("MainCode"));
    }

    @Test
    public void cabinetListNamesTheCabinetAndItsServer() throws Exception
    {
        assertEquals("wdcab\u00fc127.0.0.1$8501$1$site1$1$vol1$UTF-8$JTS\u00b6",
            call(new ExternalServlet(), new byte[0], "Option", "GetCabinetList").toString("UTF-8"));
    }

    @Test
    public void userCommandRunsThroughNgfUser() throws Exception
    {
        // ngfUser's sample answers an empty output; no error xml is written
        assertEquals("", call(new ngfuserservlet(), "<Command/>".getBytes(StandardCharsets.UTF_8)).toString("UTF-8"));
    }
}
