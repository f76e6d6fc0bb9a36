/*
 * Tests that the stamp servlets serve a user's own stamp folder ahead of the shared one. init
 * builds a fresh temporary web root and initialises the servlet against it. The root holds the
 * shared stamp list and image, a BOB subfolder with its own list and a three-byte image, and a
 * secret file outside the stamps folder. call runs one request and returns whatever the servlet
 * wrote, whether bytes or text. The test checks that alice gets the shared files, that bob gets
 * his own, and that a name climbing out of the folder yields nothing.
 */
package com.garlevel.wfdesktop.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.garlevel.wfdesktop.dmsinterface.DocumentFixture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.servlet.http.HttpServlet;

import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockServletConfig;
import org.apache.myfaces.test.mock.MockServletContext;
import org.junit.Test;

/** Stamps: the stamp list (readStampINI) and a stamp's image (stampServlet), the user's own before the shared ones. */
public class StampServletTest
{
    /**
     * Reassigned by every init, so it always points at the stamps folder of the most recently
     * initialised servlet.
     */
    private static File stamps;

    private static <S extends HttpServlet> S init(S servlet, DocumentFixture fx) throws Exception
    {
        // Each init gets a new temporary root, so files written for one servlet never show up
        // under another.
        File root = Files.createTempDirectory("webapp").toFile();
        stamps = new File(root, "webtop/applet/stamps");
        new File(stamps, "BOB").mkdirs();
        // The shared list and image are copied from the webapp sources, so the test must run with
        // the project root as its working folder.
        Files.copy(Paths.get("src/main/webapp/webtop/applet/stamps/stamp.ini"), new File(stamps, "stamp.ini").toPath());
        Files.copy(Paths.get("src/main/webapp/webtop/applet/stamps/approved.png"), new File(stamps, "approved.png").toPath());
        // Bob's list differs from the shared one only by the trailing ";bob" line, which is how
        // the assertions tell the two lists apart.
        Files.write(new File(stamps, "BOB/stamp.ini").toPath(), "[Stamps]\nCount=1\nStamp1=approved.png\n;bob\n".getBytes());
        Files.write(new File(stamps, "BOB/approved.png").toPath(), new byte[] { 1, 2, 3 });
        // Lies three levels above the stamps folder, which makes it the target of the
        // path-climbing request in the test.
        Files.write(new File(root, "secret.txt").toPath(), "secret".getBytes());
        MockServletContext context = new MockServletContext();
        context.setDocumentRoot(root);
        // Binds the fixture's session to the same context object that the servlet is initialised
        // with just below.
        fx.session.setServletContext(context);
        servlet.init(new MockServletConfig(context));
        return servlet;
    }

    private static byte[] call(HttpServlet servlet, DocumentFixture fx, String... params) throws Exception
    {
        MockHttpServletResponse response = new MockHttpServletResponse();
        ByteArrayOutputStream body = GetDocumentTest.body(response);
        java.io.StringWriter text = new java.io.StringWriter();
        response.setWriter(new java.io.PrintWriter(text, true));
        servlet.service(GetDocumentTest.request(fx, params), response);
        // Bytes take precedence when any were written; otherwise the writer's text is returned. An
        // empty array therefore means the servlet wrote nothing through either sink.
        return body.size() > 0 ? body.toByteArray() : text.toString().getBytes();
    }

    @Test
    public void userStampsComeBeforeSharedOnesAndNothingOutsideTheFolder() throws Exception
    {
        DocumentFixture alice = new DocumentFixture("alice", "alice123");
        readStampINI ini = init(new readStampINI(), alice);
        // Alice has no folder of her own, so she gets the shared list unchanged.
        assertEquals("[Stamps]\nCount=1\nStamp1=approved.png\n", new String(call(ini, alice)));
        stampServlet stamp = init(new stampServlet(), alice);
        assertArrayEquals(Files.readAllBytes(new File(stamps, "approved.png").toPath()), call(stamp, alice, "stampName", "approved.png"));

        DocumentFixture bob = new DocumentFixture("bob", "bob123");
        ini = init(new readStampINI(), bob);
        assertEquals("[Stamps]\nCount=1\nStamp1=approved.png\n;bob\n", new String(call(ini, bob)));
        stamp = init(new stampServlet(), bob);
        assertArrayEquals(new byte[] { 1, 2, 3 }, call(stamp, bob, "stampName", "approved.png"));
        // Zero bytes means that neither the secret file's content nor any text reply was written
        // for a name that leaves the stamps folder.
        assertEquals(0, call(stamp, bob, "stampName", "../../../secret.txt").length);
    }
}
