package com.garlevel.wfdesktop.operations.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.wfdesktop.dmsinterface.DocumentFixture;
import com.garlevel.wfdesktop.servlet.viewimagestamp;

import java.io.ByteArrayOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.junit.Test;

import wfstub.WFStubStore;

/** Print: the print screen (WDPrintDoc) points at the page's stamps, which viewimagestamp hands back. */
public class PrintDocTest
{
    private static String stamps(DocumentFixture fx, String docId, String page) throws Exception
    {
        MockHttpServletRequest request = new MockHttpServletRequest(fx.session);
        request.setLocale(java.util.Locale.ENGLISH);
        request.addParameter("DocId", docId);
        request.addParameter("PageNo", page);
        MockHttpServletResponse response = new MockHttpServletResponse();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        response.setOutputStream(new ServletOutputStream() {
            public void write(int b) { body.write(b); }
            public boolean isReady() { return true; }
            public void setWriteListener(WriteListener l) { }
        });
        new viewimagestamp().service(request, response);
        return body.toString("ISO-8859-1");
    }

    @Test
    public void printScreenPointsAtThePageStampsThatViewimagestampServes() throws Exception
    {
        DocumentFixture fx = new DocumentFixture("alice", "alice123");
        String doc = fx.add("801", "Invoice", fx.tiff("inv.tif", 2), "tif").getVal("DocumentIndex");
        DocumentFixture.server.getStore().add("pagebindata", WFStubStore.rec("DocumentIndex", doc, "PageNo", "2", "AnnotationData",
            java.util.Base64.getEncoder().encodeToString("STAMP:approved".getBytes())));

        fx.request("DocId", doc, "StartPage", "2");
        WDPrintDoc print = new WDPrintDoc();
        print.getM_strInit();
        String url = print.getM_strStampUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/webdesktop/servlet/viewimagestamp?DocId=" + doc + "&Version=1.0&PageNo=2&WD_UID="));

        assertEquals("STAMP:approved", stamps(fx, doc, "2"));
        assertEquals("", stamps(fx, doc, "1"));
        fx.close();
    }
}
