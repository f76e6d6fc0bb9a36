/*
 * Drives the external-call, web-service, database-query and form-fragment servlets through mock
 * requests made in a logged-in session, and checks what each one writes back. The helper bytes()
 * builds a POST with the fixture's session, a UTF-8 body and name/value parameters, runs the
 * servlet's service method, and returns the captured response body. Before each test a new fixture
 * and a fresh temp document root are made. Query replies are read back as serialized Vectors of
 * rows, and form fragments as a long length followed by the fragment's bytes.
 */
package com.garlevel.wfdesktop.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.wfdesktop.dmsinterface.DocumentFixture;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.servlet.http.HttpServlet;

import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockServletConfig;
import org.apache.myfaces.test.mock.MockServletContext;
import org.apache.myfaces.test.mock.MockServletInputStream;
import org.junit.Before;
import org.junit.Test;

import wfstub.WFStubCall;
import wfstub.WFStubServer;
import wfstub.WFStubTestSupport;

/** 002's external, web service, database and form servlets, in a logged-in user's session. */
public class ExternalServletsTest
{
    /**
     * The logged-in fixture. Its session goes on every request, and a test may set it to null to
     * send a call without a session.
     */
    DocumentFixture fx;
    MockServletContext context;
    File root;

    @Before
    public void logIn() throws Exception
    {
        fx = new DocumentFixture("alice", "alice123");
        // A fresh temp folder for each test, so files a servlet writes under the root, such as the
        // cached form fragment, do not carry over into another test.
        root = Files.createTempDirectory("app").toFile();
        context = new MockServletContext();
        context.setDocumentRoot(root);
    }

    /**
     * Decodes the raw body as UTF-8, which suits only text replies; binary replies (serialized
     * rows, length-prefixed fragments) go through bytes() directly.
     */
    String call(HttpServlet servlet, String body, String... params) throws Exception
    {
        return new String(bytes(servlet, body, params), StandardCharsets.UTF_8);
    }

    /**
     * Runs init on every call, so a servlet used for two calls is initialized again against the
     * same context. Parameters are read as name, value pairs, and a trailing name with no value is
     * dropped: ("A", "1", "B") adds only A=1.
     */
    byte[] bytes(HttpServlet servlet, String body, String... params) throws Exception
    {
        servlet.init(new MockServletConfig(context));
        MockHttpServletRequest request = new MockHttpServletRequest(fx.session);
        request.setMethod("POST");
        request.setInputStream(new MockServletInputStream(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))));
        for (int i = 0; i + 1 < params.length; i += 2)
            request.addParameter(params[i], params[i + 1]);
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The capture stream is attached before service runs, so everything the servlet writes
        // ends up in out.
        ByteArrayOutputStream out = GetDocumentTest.body(response);
        servlet.service(request, response);
        return out.toByteArray();
    }

    @Test
    public void externalCallIsPassedToTheServer() throws Exception
    {
        String connect = "<WMConnect_Input><Option>WMConnect</Option><Name>bob</Name><Password>bob123</Password></WMConnect_Input>";
        // With no server parameters at all, the connect still yields a non-empty SessionID.
        assertTrue(new WFXmlResponse(call(new ExternalServlet(), connect)).getVal("SessionID").length() > 0);
        // a server that can't be reached gives the servlet's own error
        String out = call(new ExternalServlet(), connect, "JTSIP", "127.0.0.1", "JTSPORT", "1", "AppServerType", "JTS");
        assertEquals("<Exception><status>-1</status><Error>Error in performing the operation</Error></Exception>", out);
    }

    @Test
    public void shippedWebServiceIsCalledWithTheMappedParameters() throws Exception
    {
        try {
            // The service is started on its fixed port. A BindException means that port already
            // answers, and the test goes on using whatever is listening there.
            wfstub.LoanQuoteService.start(8503);
        } catch (java.net.BindException e) {
            // a stand-in server already serves it
        }
        // Points the root at the webapp folder, so the servlet reads the webapp's files rather
        // than the empty temp folder.
        context.setDocumentRoot(new File("src/main/webapp"));
        String in = "<WSInput><WSInfo><InParams><Amount>100000</Amount><Months>12</Months></InParams>"
            + "<OutParams><Rate>LoanRate</Rate><Emi>LoanEmi</Emi></OutParams></WSInfo></WSInput>";
        WFXmlResponse out = new WFXmlResponse(call(new NGWSServlet(), in, "Service", "LoanQuote"));
        assertEquals("0", out.getVal("MainCode"));
        assertEquals("7.5", out.getVal("LoanRate"));
        assertEquals("8675.74", out.getVal("LoanEmi"));
        // an amount the service refuses comes back as the servlet's error xml
        out = new WFXmlResponse(call(new NGWSServlet(), in.replace("100000", "-5"), "Service", "LoanQuote"));
        assertEquals("-1", out.getVal("MainCode"));
        // one servlet, two calls: the second answers only the field it maps, none of the first call's
        NGWSServlet ws = new NGWSServlet();
        call(ws, in.replace("<Rate>", "<Months>LoanMonths</Months><Rate>"), "Service", "LoanQuote");
        String second = call(ws, in.replace("<Rate>LoanRate</Rate><Emi>LoanEmi</Emi>", "<Rate>OnlyRate</Rate>"), "Service", "LoanQuote");
        assertTrue(second, second.contains("<Attributes><OnlyRate>7.5</OnlyRate></Attributes>"));
        // a call that comes without a session, to a fresh servlet, is answered too
        fx.session = null;
        out = new WFXmlResponse(call(new NGWSServlet(), in, "Service", "LoanQuote"));
        assertEquals("0", out.getVal("MainCode"));
        assertEquals("7.5", out.getVal("LoanRate"));
    }

    @Test
    public void queryRowsComeBackAndAreCachedByQuery() throws Exception
    {
        // The greater-than sign is written as &gt; because the query sits inside XML text.
        String query = "<OA_ExecuteQuery_Input><Option>OA_ExecuteQuery</Option><UserDBId>" + fx.sessionId()
            + "</UserDBId><QueryString>select Name, City from Customer where CreditLimit &gt; 400000 order by 1</QueryString></OA_ExecuteQuery_Input>";
        String port = String.valueOf(DocumentFixture.port);
        // The reply body is a Java-serialized Vector holding one Vector per row, in the order
        // given by the query's "order by 1".
        Vector rows = rows(bytes(new NGDBServlet(), query, "JTSIP", "127.0.0.1", "JTSPORT", port, "FromCache", "1"));
        assertEquals("[[Asha Traders, Pune], [Bharat Motors, Delhi], [Deccan Textiles, Hyderabad]]", rows.toString());
        // the second call is served from the cache: the server is not asked
        assertEquals(rows, rows(bytes(new NGDBServlet(), query, "JTSIP", "127.0.0.1", "JTSPORT", "1", "FromCache", "1")));
        // a query the database refuses gives no rows
        assertEquals(0, bytes(new NGDBServlet(), query.replace("Customer", "Customers"), "JTSIP", "127.0.0.1", "JTSPORT", port).length);
    }

    @Test
    public void cachedRowsAreNotServedForAQueryInOtherLetterCase() throws Exception
    {
        String query = "<OA_ExecuteQuery_Input><Option>OA_ExecuteQuery</Option><UserDBId>" + fx.sessionId()
            + "</UserDBId><QueryString>select Name from Customer where City = 'Pune'</QueryString></OA_ExecuteQuery_Input>";
        String port = String.valueOf(DocumentFixture.port);
        assertEquals("[[Asha Traders]]", rows(bytes(new NGDBServlet(), query, "JTSIP", "127.0.0.1", "JTSPORT", port, "FromCache", "1")).toString());
        // no customer's city is 'PUNE': no rows, not the cached rows of 'Pune'
        assertEquals(0, bytes(new NGDBServlet(), query.replace("'Pune'", "'PUNE'"), "JTSIP", "127.0.0.1", "JTSPORT", port, "FromCache", "1").length);
    }

    /**
     * A second server, built lazily and shared by every test in the JVM. The test never stops it.
     */
    static WFStubServer other;
    static int otherPort;

    /** A second workflow server, on a port that the settings don't name. */
    static synchronized WFStubServer otherServer() throws Exception
    {
        // The synchronized null check makes the server start at most once. start(0) takes a free
        // port, which is kept in otherPort.
        if (other == null)
        {
            other = new WFStubServer(new File("stubs/data"));
            otherPort = other.start(0);
        }
        return other;
    }

    @Test
    public void callsGoOnlyToAServerThatTheSettingsName() throws Exception
    {
        String connect = "<WMConnect_Input><Option>WMConnect</Option><Name>bob</Name><Password>bob123</Password></WMConnect_Input>";
        String query = "<OA_ExecuteQuery_Input><Option>OA_ExecuteQuery</Option><UserDBId>%s</UserDBId>"
            + "<QueryString>select Name from Customer where City = 'Pune'</QueryString></OA_ExecuteQuery_Input>";
        // the cabinet list's server answers the call and the query
        String listed = String.valueOf(WFStubTestSupport.port());
        assertTrue(new WFXmlResponse(call(new ExternalServlet(), connect, "JTSIP", "127.0.0.1", "JTSPORT", listed, "AppServerType", "JTS"))
            .getVal("SessionID").length() > 0);
        assertEquals("[[Asha Traders]]", rows(bytes(new NGDBServlet(), String.format(query, WFStubTestSupport.connect("bob", "bob123")),
            "JTSIP", "127.0.0.1", "JTSPORT", listed, "AppServerType", "JTS")).toString());
        // another server's port: the servlet's own error, no rows
        WFStubServer server = otherServer();
        String port = String.valueOf(otherPort);
        // The session is taken straight from the other server, so the rejections below come from
        // its port not being named, not from an invalid session.
        String session = WFStubCall.val(server.answer(connect), "SessionID");
        assertEquals("<Exception><status>-1</status><Error>Error in performing the operation</Error></Exception>",
            call(new ExternalServlet(), connect, "JTSIP", "127.0.0.1", "JTSPORT", port, "AppServerType", "JTS"));
        assertEquals(0, bytes(new NGDBServlet(), String.format(query, session), "JTSIP", "127.0.0.1", "JTSPORT", port, "AppServerType", "JTS").length);
    }

    static Vector rows(byte[] b) throws Exception
    {
        // Reads the whole body as one serialized object, so an empty body would throw here.
        return (Vector) new ObjectInputStream(new ByteArrayInputStream(b)).readObject();
    }

    @Test
    public void formFragmentIsFetchedOnceAndSentWithItsLength() throws Exception
    {
        // The fragment is chosen by parameters alone, so the body is empty.
        byte[] b = bytes(new fetchForm(), "", "Option", "Fragment", "ProcessDefId", "1", "ActivityId", "2", "FormFragmentName", "Applicant");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        String fragment = "<Fragment Name=\"Applicant\"><Field Name=\"CustomerName\"/></Fragment>";
        // The first eight bytes are the length as a long. It is compared with the fragment's char
        // count, which equals its byte count here only because the fragment is plain ASCII.
        assertEquals(fragment.length(), in.readLong());
        assertEquals(fragment, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        // The fetched fragment is stored at wdtemp/<cabinet>_<ProcessDefId>_<ActivityId>/<name>,
        // here the cabinet name followed by _1_2/Applicant.
        assertTrue(new File(root, "wdtemp/" + DocumentFixture.CABINET + "_1_2/Applicant").isFile());
        // a name leading out of the temp folder gets nothing
        assertEquals(0, bytes(new fetchForm(), "", "Option", "Fragment", "ProcessDefId", "1", "ActivityId", "2",
            "FormFragmentName", "../../x").length);
    }
}
