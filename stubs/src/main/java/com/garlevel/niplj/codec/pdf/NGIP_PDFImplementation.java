// Stand-in for the imaging library's NGIP_PDFImplementation (com.garlevel.niplj.codec.pdf): turns an image
// (every page of a TIFF; JPEG, PNG, GIF, BMP), read through javax.imageio, into a PDF of one image a page,
// written through itext.
package com.garlevel.niplj.codec.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class NGIP_PDFImplementation
{
    public ByteArrayOutputStream convertImageToPDF(ByteArrayOutputStream imageStream) throws IOException
    {
        ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(imageStream.toByteArray()));
        Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
        if (!readers.hasNext())
            throw new IOException("Not an image");
        ImageReader reader = readers.next();
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try {
            reader.setInput(iis);
            int pages = reader.getNumImages(true);
            Document document = new Document();
            PdfWriter.getInstance(document, pdf);
            for (int i = 0; i < pages; i++) {
                BufferedImage page = reader.read(i);
                Image pic = Image.getInstance(page, null);
                document.setPageSize(new Rectangle(page.getWidth(), page.getHeight()));
                document.setMargins(0, 0, 0, 0);
                if (i == 0)
                    document.open();
                else
                    document.newPage();
                pic.setAbsolutePosition(0, 0);
                document.add(pic);
            }
            document.close();
        } catch (com.lowagie.text.DocumentException e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            reader.dispose();
        }
        return pdf;
    }
}
