/*
 * Checks two servlets that return a document page's viewer data, for documents added through
 * DocumentFixture. The call helper builds a request with DocId and PageNo on the fixture's
 * session. It captures the body with GetDocumentTest.body and decodes it as ISO-8859-1. The stamp
 * test stores stamp data for page 2 through WFDms and checks that WDPrintDoc builds a
 * viewimagestamp URL for that page. It also checks that the servlet returns the data for page 2
 * and nothing for page 1. The annotation test saves a group twice under one name and expects
 * viewimageannotation to return only the later text, along with the user's rights.
 */
package com.garlevel.wfdesktop.operations.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.wfdesktop.dmsinterface.DocumentFixture;
import com.garlevel.wfdesktop.servlet.GetDocumentTest;
import com.garlevel.wfdesktop.servlet.viewimagestamp;

import java.io.ByteArrayOutputStream;


import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.junit.Test;

import com.garlevel.wfdesktop.servlet.viewimageannotation;
import com.garlevel.wfdesktop.xmlapi.WFDms;

/** Print: the print screen (WDPrintDoc) points at the page's stamps, which viewimagestamp hands back. */
public class PrintDocTest
{
    /**
     * Returns, as text, what viewimagestamp writes for one page of a document.
     */
    private static String stamps(DocumentFixture fx, String docId, String page) throws Exception
    {
        return call(new viewimagestamp(), fx, docId, page);
    }

    private static String call(javax.servlet.http.HttpServlet servlet, DocumentFixture fx, String docId, String page) throws Exception
    {
        // Works for any HttpServlet that reads DocId and PageNo from the fixture's session and an
        // English-locale request.
        MockHttpServletRequest request = new MockHttpServletRequest(fx.session);
        request.setLocale(java.util.Locale.ENGLISH);
        request.addParameter("DocId", docId);
        request.addParameter("PageNo", page);
        MockHttpServletResponse response = new MockHttpServletResponse();
        ByteArrayOutputStream body = GetDocumentTest.body(response);
        servlet.service(request, response);
        // ISO-8859-1 maps each byte to one char, so the returned text matches the bytes the
        // servlet wrote.
        return body.toString("ISO-8859-1");
    }

    @Test
    public void printScreenPointsAtThePageStampsThatViewimagestampServes() throws Exception
    {
        DocumentFixture fx = new DocumentFixture("alice", "alice123");
        // fx.tiff builds a two-page TIFF, and the add response gives the new document's index.
        String doc = fx.add("801", "Invoice", fx.tiff("inv.tif", 2), "tif").getVal("DocumentIndex");
        // the viewer keeps a page's stamps with NGOSetDocPageBinData (through ExternalServlet)
        WFDms.getSetDocPageBinDataXml(fx.session, DocumentFixture.CABINET, fx.sessionId(), "2", doc, "1.0",
            java.util.Base64.getEncoder().encodeToString("STAMP:approved".getBytes()));

        // Puts DocId and StartPage 2 on the fixture's request for WDPrintDoc to read.
        fx.request("DocId", doc, "StartPage", "2");
        WDPrintDoc print = new WDPrintDoc();
        print.getM_strInit();
        String url = print.getM_strStampUrl();
        // The URL carries the page 2 and version 1.0 used when the stamps were stored, followed by
        // WD_UID, whose value is not checked.
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/webdesktop/servlet/viewimagestamp?DocId=" + doc + "&Version=1.0&PageNo=2&WD_UID="));

        assertEquals("STAMP:approved", stamps(fx, doc, "2"));
        // Page 1 has no stamp data, so the servlet writes an empty body.
        assertEquals("", stamps(fx, doc, "1"));
        fx.close();
    }

    @Test
    public void annotationsKeptByTheViewerComeBackGroupByGroup() throws Exception
    {
        DocumentFixture fx = new DocumentFixture("bob", "bob123");
        String doc = fx.add("802", "Receipt", fx.tiff("rec.tif", 1), "tif").getVal("DocumentIndex");
        // One group named bob holding a single annotation. Its buffer text is what the servlet
        // returns under the group's header.
        String group = "<AnnotationGroup><AnnotGroupName>bob</AnnotGroupName><AnnotationType>A</AnnotationType>"
            + "<AnnotationBuffer>TotalAnnotations=1\nText=Paid</AnnotationBuffer></AnnotationGroup>";
        WFDms.setAnnotations(fx.session, DocumentFixture.CABINET, fx.sessionId(), doc, "1", group);
        // Saving the same group again with changed text replaces the first one, so only one group
        // comes back.
        WFDms.setAnnotations(fx.session, DocumentFixture.CABINET, fx.sessionId(), doc, "1", group.replace("Paid", "Paid in full"));
        // Installs a do-nothing JspFactory when none is set, since none exists outside a servlet
        // container. The factory stays installed for later tests in the same JVM.
        if (javax.servlet.jsp.JspFactory.getDefaultFactory() == null)
            javax.servlet.jsp.JspFactory.setDefaultFactory(new javax.servlet.jsp.JspFactory() {
                public javax.servlet.jsp.PageContext getPageContext(javax.servlet.Servlet s, javax.servlet.ServletRequest q,
                    javax.servlet.ServletResponse r, String e, boolean ns, int b, boolean f) { return null; }
                public void releasePageContext(javax.servlet.jsp.PageContext p) { }
                public javax.servlet.jsp.JspEngineInfo getEngineInfo() { return null; }
                public javax.servlet.jsp.JspApplicationContext getJspApplicationContext(javax.servlet.ServletContext c) { return null; }
            });
        String out = call(new viewimageannotation(), fx, doc, "1");
        // bob may view but not modify annotations (his Document rights in users.properties)
        assertTrue(out, out.startsWith("[AnnotationGroupHeader]\nTotalGroups=1\n\n[Group1]\nName=bob\nLoginUserRights=V\n"));
        // The group's buffer follows a header named after the group, [bobAnnotationHeader].
        assertTrue(out, out.endsWith("[bobAnnotationHeader]\nTotalAnnotations=1\nText=Paid in full"));
        // Page 2 has no annotations, giving a header with TotalGroups=0 and no group sections.
        assertEquals("[AnnotationGroupHeader]\nTotalGroups=0\n", call(new viewimageannotation(), fx, doc, "2"));
        fx.close();
    }
}
