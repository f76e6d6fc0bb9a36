/*
 * Posts a form picture as a PNG data URL to DownloadPDF and checks the bytes sent back. It also
 * checks where a file lands when a location is given. post builds the servlet over a fresh
 * temporary document root and runs doPost with a request made by GetDocumentTest.request. It
 * returns the body captured by GetDocumentTest.body.
 */
package com.garlevel.wfdesktop.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.wfdesktop.dmsinterface.DocumentFixture;
import com.lowagie.text.pdf.PdfReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockServletConfig;
import org.apache.myfaces.test.mock.MockServletContext;
import org.junit.Test;

/** Download as PDF (DownloadPDF): the form's picture, sent as a PNG data URL, comes back as a PDF, or as a TIFF. */
public class DownloadPDFTest
{
    private static byte[] post(DocumentFixture fx, String... params) throws Exception
    {
        // Each call gets its own context and temporary document root.
        MockServletContext context = new MockServletContext();
        context.setDocumentRoot(Files.createTempDirectory("webapp").toFile());
        DownloadPDF servlet = new DownloadPDF();
        servlet.init(new MockServletConfig(context));
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The capture is hooked onto the response before doPost so that every byte written is
        // kept.
        ByteArrayOutputStream body = GetDocumentTest.body(response);
        servlet.doPost(GetDocumentTest.request(fx, params), response);
        return body.toByteArray();
    }

    /** The form's picture as the page sends it: a 120 x 80 PNG data URL. */
    private static String pngData() throws Exception
    {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", png);
        // The "data:image/png;base64," prefix followed by the Base64 of the PNG bytes.
        return "data:image/png;base64," + Base64.encodeBase64String(png.toByteArray());
    }

    @Test
    public void formPictureComesBackAsPdfOrTiff() throws Exception
    {
        DocumentFixture fx = new DocumentFixture("alice", "alice123");
        String data = pngData();

        byte[] pdf = post(fx, "FormName", "LoanForm", "formWidth", "120px", "formHeight", "80px", "pdfCont", data, "tiffFlag", "false");
        PdfReader reader = new PdfReader(pdf);
        assertEquals(1, reader.getNumberOfPages());
        // One page, whose width must be 170 points within half a point.
        assertEquals(170f, reader.getPageSize(1).getWidth(), 0.5f);

        byte[] tiff = post(fx, "FormName", "LoanForm", "formWidth", "120px", "formHeight", "80px", "pdfCont", data, "tiffFlag", "true");
        // The first byte of a TIFF is 'I' or 'M' for its byte order.
        assertTrue(tiff[0] == 'I' || tiff[0] == 'M');
        // The TIFF keeps the picture's 120-pixel width.
        assertEquals(120, ImageIO.read(new ByteArrayInputStream(tiff)).getWidth());
    }

    @Test
    public void fileIsSavedOnlyInAFolderOfTheTempFolder() throws Exception
    {
        DocumentFixture fx = new DocumentFixture("alice", "alice123");
        String data = pngData();
        // nanoTime makes the folder name unique under wdtemp, relative to the working folder.
        File inside = new File("wdtemp", "saved" + System.nanoTime());
        inside.mkdirs();
        File other = Files.createTempDirectory("other").toFile();

        // The location ends with a separator and points inside wdtemp, so the PDF is written there
        // as LoanForm.pdf.
        post(fx, "FormName", "LoanForm", "formWidth", "120px", "formHeight", "80px", "pdfCont", data, "tiffFlag", "false", "location", inside.getPath() + File.separator);
        assertEquals(1, new PdfReader(new File(inside, "LoanForm.pdf").getPath()).getNumberOfPages());
        // another folder of the server is not written to
        post(fx, "FormName", "LoanForm", "formWidth", "120px", "formHeight", "80px", "pdfCont", data, "tiffFlag", "false", "location", other.getPath() + File.separator);
        assertFalse(new File(other, "LoanForm.pdf").exists());
        // The file is removed first, because File.delete removes a folder only once it is empty.
        new File(inside, "LoanForm.pdf").delete();
        inside.delete();
        other.delete();
    }
}
