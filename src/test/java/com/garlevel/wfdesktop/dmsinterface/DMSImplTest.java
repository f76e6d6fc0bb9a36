/*
 * Tests how WFDms calls into DMSImpl add, read and delete documents on a DocumentFixture session.
 * pdf writes a two-page PDF of images or of text. The tests read the Status and other values from
 * each WFXmlResponse reply. Each test adds to a folder index of its own (701, 702, 703), and the
 * refusal test checks the store directly that folder 702 stayed empty.
 */
package com.garlevel.wfdesktop.dmsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

/** The rules DMSImpl applies when a document is added to, read from and deleted from the document server. */
public class DMSImplTest
{
    private File pdf(DocumentFixture fx, String name, boolean scanned) throws Exception
    {
        // Two pages with a page break only before the second. Scanned pages each hold one 60x40
        // RGB image; the others hold the text "page 0" and "page 1".
        File f = new File(fx.dir, name);
        Document d = new Document();
        PdfWriter.getInstance(d, new FileOutputStream(f));
        d.open();
        for (int i = 0; i < 2; i++) {
            if (i > 0)
                d.newPage();
            d.add(scanned ? Image.getInstance(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), null) : new Paragraph("page " + i));
        }
        d.close();
        return f;
    }

    @Test
    public void pdfOfScannedPagesIsAnImageDocumentAndPdfOfTextIsNot() throws Exception
    {
        DocumentFixture fx = new DocumentFixture("bob", "bob123");
        WFXmlResponse scanned = fx.add("701", "Scan", pdf(fx, "scan.pdf", true), "pdf");
        assertEquals("0", scanned.getVal("Status"));
        assertEquals("I", scanned.getVal("DocumentType"));
        assertEquals("2", scanned.getVal("NoOfPages"));
        WFXmlResponse text = fx.add("701", "Letter", pdf(fx, "letter.pdf", false), "pdf");
        assertEquals("N", text.getVal("DocumentType"));
        assertEquals("2", text.getVal("NoOfPages"));
    }

    @Test
    public void emptyFileAndImageExtensionOnOtherContentAreRefused() throws Exception
    {
        DocumentFixture fx = new DocumentFixture("bob", "bob123");
        // A zero-byte file is refused, and so is a .tif holding plain text, which is reported as
        // an invalid extension.
        File empty = new File(fx.dir, "empty.txt");
        empty.createNewFile();
        WFXmlResponse out = fx.add("702", "Empty", empty, "txt");
        assertEquals("4006", out.getVal("Status"));

        File fake = new File(fx.dir, "fake.tif");
        Files.write(fake.toPath(), "not an image".getBytes());
        out = fx.add("702", "Fake", fake, "tif");
        assertEquals("4024", out.getVal("Status"));
        assertEquals("Invalid document ext", out.getVal("Error"));
        // Neither refused file left a document record in folder 702.
        assertEquals(0, DocumentFixture.server.getStore().findAll("document", "ParentFolderIndex", "702").size());
    }

    @Test
    public void deletedImageIsNoLongerServed() throws Exception
    {
        DocumentFixture fx = new DocumentFixture("bob", "bob123");
        WFXmlResponse added = fx.add("703", "Receipt", fx.tiff("receipt.tif", 1), "tif");
        // The image id is the part of ISIndex before '#'; reading the one-page TIFF by it returns
        // bytes.
        String is = added.getVal("ISIndex");
        String img = is.substring(0, is.indexOf('#'));
        assertFalse(WFDms.getDocument(fx.session, DocumentFixture.CABINET, fx.sessionId(), "1", img, "1", "tif", "1", "Y", "I", null,
            added.getVal("DocumentIndex"), "N", "").length == 0);

        // The first delete succeeds. A read then throws WFException with main code 4005, and a
        // second delete returns that code as its Status instead of throwing.
        WFXmlResponse del = new WFXmlResponse(WFDms.DeleteDocumentFromImageServer(fx.session, DocumentFixture.CABINET, fx.sessionId(),
            added.getVal("DocumentIndex"), null, is, null));
        assertEquals("0", del.getVal("Status"));
        try {
            WFDms.getDocument(fx.session, DocumentFixture.CABINET, fx.sessionId(), "1", img, "1", "tif", "1", "Y", "I", null,
                added.getVal("DocumentIndex"), "N", "");
            fail("a deleted image was served");
        } catch (WFException e) {
            assertEquals("4005", e.getMainCode());
        }
        del = new WFXmlResponse(WFDms.DeleteDocumentFromImageServer(fx.session, DocumentFixture.CABINET, fx.sessionId(),
            added.getVal("DocumentIndex"), null, is, null));
        assertEquals("4005", del.getVal("Status"));
    }
}
