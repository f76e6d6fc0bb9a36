// Stand-in for the imaging library's PDF (com.garlevel.niplj.codec.pdf): a PDF file opened to read its page
// count, or to edit (turn pages) and save back on close; done through itext.
package com.garlevel.niplj.codec.pdf;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class PDF
{
    public enum PageRotation
    {
        ROTATE_90(90), ROTATE_180(180), ROTATE_270(270);

        final int degrees;

        PageRotation(int degrees)
        {
            this.degrees = degrees;
        }
    }

    private final PdfReader reader;
    private final String editFile;
    private boolean changed;

    private PDF(String fileName, String password, boolean edit) throws IOException
    {
        byte[] data = Files.readAllBytes(new File(fileName).toPath());
        reader = password == null ? new PdfReader(data) : new PdfReader(data, password.getBytes());
        editFile = edit ? fileName : null;
    }

    public static PDF getPDFInReadMode(String fileName, String password) throws IOException
    {
        return new PDF(fileName, password, false);
    }

    public static PDF getPDFInEditMode(String fileName, String password) throws IOException
    {
        return new PDF(fileName, password, true);
    }

    public int getNumberOfPages()
    {
        return reader.getNumberOfPages();
    }

    /** Turns page pageNo (from 1) clockwise; a null rotation leaves it as it is. */
    public void rotatePage(int pageNo, PageRotation rotation)
    {
        if (rotation == null)
            return;
        PdfDictionary page = reader.getPageN(pageNo);
        page.put(PdfName.ROTATE, new PdfNumber((reader.getPageRotation(pageNo) + rotation.degrees) % 360));
        changed = true;
    }

    /** Saves the changes made in edit mode back to the file. */
    public void close() throws IOException
    {
        try {
            if (editFile != null && changed) {
                FileOutputStream out = new FileOutputStream(editFile);
                try {
                    new PdfStamper(reader, out).close();
                } finally {
                    out.close();
                }
            }
        } catch (com.lowagie.text.DocumentException e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            reader.close();
        }
    }
}
