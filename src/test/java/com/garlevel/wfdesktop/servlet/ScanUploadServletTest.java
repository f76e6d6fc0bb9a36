/*
 * Posts a binary scan-upload body to the servlet and checks the document that is added to an open
 * workitem. scanBody builds the body as two 4-byte little-endian lengths followed by the info XML
 * and the scan bytes, and post sends it on the fixture's current request and returns what was
 * written. The test covers a plain upload, a name carrying an escaped '&' and '/', and a negative
 * length.
 */
package com.garlevel.wfdesktop.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.dmsinterface.DocumentFixture;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

import org.apache.myfaces.test.mock.MockServletInputStream;
import org.junit.Test;

/** Scan and upload (ScanUploadServlet): a scanned page, posted with its description, becomes a document of the workitem. */
public class ScanUploadServletTest
{
    /**
     * Writes n low byte first, keeping the low 8 bits of each shift: 258 gives 02 01 00 00, and -1
     * gives FF FF FF FF.
     */
    private static void le(ByteArrayOutputStream out, int n)
    {
        for (int i = 0; i < 4; i++)
            out.write(n >>> (8 * i));
    }

    /** The upload's body: the lengths of the info and of the scan, then both. */
    private static byte[] scanBody(byte[] info, byte[] scan) throws Exception
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        le(body, info.length);
        le(body, scan.length);
        body.write(info);
        body.write(scan);
        return body.toByteArray();
    }

    private static String post(DocumentFixture fx, byte[] body) throws Exception
    {
        fx.request.setMethod("POST");
        fx.request.setInputStream(new MockServletInputStream(new ByteArrayInputStream(body)));
        new ScanUploadServlet().service(fx.request, fx.response);
        return fx.written.toString();
    }

    @Test
    public void scannedPageBecomesAWorkitemDocument() throws Exception
    {
        DocumentFixture fx = new DocumentFixture("alice", "alice123");
        fx.request();
        String[] wi = fx.newWorkitem();
        // The model is opened before the upload, and it must list the new document afterwards.
        WorkdeskModel model = fx.open(wi[1]);
        byte[] scan = Files.readAllBytes(fx.tiff("scan.tif", 1).toPath());
        byte[] info = ("<PID>" + wi[1] + "</PID><WID>1</WID><DocName>Invoice</DocName><FolderID>" + wi[0]
            + "</FolderID><Browser>IExplorer</Browser><Option>new</Option>").getBytes();
        // A fresh request and response before each post, so each reply is read on its own.
        fx.request();
        String out = post(fx, scanBody(info, scan));
        assertTrue(out, out.startsWith("<Status>0</Status>"));
        assertEquals(1, model.getDocumentList().size());
        // The scan is stored with CreatedByAppName set to tif.
        assertEquals("tif", DocumentFixture.server.getStore().find("document", "ParentFolderIndex", wi[0]).get("CreatedByAppName"));

        // a name with an ampersand comes back escaped: the answer still reads as XML, with the name as sent
        byte[] info2 = new String(info).replace("<DocName>Invoice", "<DocName>R%26D%2FInvoice").getBytes();
        fx.request();
        out = post(fx, scanBody(info2, scan));
        assertTrue(out, out.startsWith("<Status>0</Status>"));
        // The reply has several top-level elements, so it is wrapped in one root before parsing.
        // The parse works only if the & was escaped.
        org.w3c.dom.Document xml = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(("<Out>" + out.trim() + "</Out>").getBytes("UTF-8")));
        assertEquals("R&D/Invoice", xml.getElementsByTagName("DocType").item(0).getTextContent());

        ByteArrayOutputStream bad = new ByteArrayOutputStream();
        // An info length of -1 is rejected before anything is read, with an "Invalid length"
        // error.
        le(bad, -1);
        le(bad, 0);
        fx.request();
        assertEquals("<Status>-1</Status><Error>Invalid length</Error>", post(fx, bad.toByteArray()).trim());
        fx.close();
    }
}
