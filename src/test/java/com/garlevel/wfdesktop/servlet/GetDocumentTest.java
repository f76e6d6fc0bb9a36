/*
 * Adds a two-page TIFF as a document through DocumentFixture and reads it back through the
 * getdocument servlet in two ways. A download by image index and volume must return the file byte
 * for byte. A view of page 2 by ISIndex must return a single-page TIFF. The body helper routes a
 * mock response's output into a byte buffer and is also used by PrintDocTest. The request helper
 * builds a mock request on the fixture's session.
 */
package com.garlevel.wfdesktop.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.wfdesktop.dmsinterface.DocumentFixture;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.junit.Test;

/** A workitem's document: added as the import screen adds it, then viewed and downloaded through getdocument. */
public class GetDocumentTest
{
    /** The response's body as the servlet writes it (tests of other servlets and exports use it too). */
    public static ByteArrayOutputStream body(MockHttpServletResponse response)
    {
        // Each byte goes straight into the buffer, and isReady always returns true, so everything
        // the servlet writes ends up in bout.
        final ByteArrayOutputStream bout = new ByteArrayOutputStream();
        response.setOutputStream(new ServletOutputStream() {
            public void write(int b) { bout.write(b); }
            public boolean isReady() { return true; }
            public void setWriteListener(WriteListener l) { }
        });
        return bout;
    }

    /**
     * Parameters are read as name/value pairs. The i + 1 < length check drops an unpaired trailing
     * name, so three arguments add only the first pair.
     */
    static MockHttpServletRequest request(DocumentFixture fx, String... params)
    {
        MockHttpServletRequest request = new MockHttpServletRequest(fx.session) {
            // A fixed plain-HTTP servlet base URL and a browser User-Agent give the servlet a
            // browser-like request.
            public boolean isSecure() { return false; }
            public StringBuffer getRequestURL() { return new StringBuffer("http://127.0.0.1:8080/webdesktop/servlet/"); }
        };
        request.setLocale(java.util.Locale.ENGLISH);
        request.addHeader("User-Agent", "Mozilla/5.0");
        for (int i = 0; i + 1 < params.length; i += 2)
            request.addParameter(params[i], params[i + 1]);
        return request;
    }

    @Test
    public void addedDocumentComesBackWholeAndByPage() throws Exception
    {
        DocumentFixture fx = new DocumentFixture("alice", "alice123");
        File scan = fx.tiff("scan.tif", 2);
        byte[] original = Files.readAllBytes(scan.toPath());
        WFXmlResponse added = fx.add("501", "Invoice", scan, "tif");
        assertEquals("0", added.getVal("Status"));
        assertEquals("2", added.getVal("NoOfPages"));
        assertEquals("I", added.getVal("DocumentType"));
        String isIndex = added.getVal("ISIndex");
        // The part of ISIndex before '#' is the image index, passed as ImgIndex for the download.
        String img = isIndex.substring(0, isIndex.indexOf('#'));

        MockHttpServletResponse download = new MockHttpServletResponse();
        ByteArrayOutputStream whole = body(download);
        // DownloadFlag Y with ImgIndex and VolIndex 1 asks for the whole stored file.
        new getdocument().service(request(fx, "ImgIndex", img, "VolIndex", "1", "DocExt", "tif", "PageNo", "1", "DownloadFlag", "Y",
            "DocIndex", added.getVal("DocumentIndex"), "DocumentName", "Invoice"), download);
        assertArrayEquals(original, whole.toByteArray());
        // The Content-Disposition header carries the document name.
        assertTrue(download.getHeader("Content-Disposition").contains("Invoice"));

        MockHttpServletResponse view = new MockHttpServletResponse();
        ByteArrayOutputStream page = body(view);
        // DownloadFlag N with the full ISIndex asks for a single page, here page 2.
        new getdocument().service(request(fx, "ISIndex", isIndex, "DocExt", "tif", "PageNo", "2", "DownloadFlag", "N",
            "DocIndex", added.getVal("DocumentIndex"), "DocumentName", "Invoice"), view);
        // The view holds exactly one page, which decodes to an image 50 pixels wide.
        assertEquals(1, com.garlevel.niplj.fileformat.Tif6.getPageCount(new com.garlevel.niplj.io.RandomInputStream(page.toByteArray())));
        assertEquals(50, javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(page.toByteArray())).getWidth());
    }
}
