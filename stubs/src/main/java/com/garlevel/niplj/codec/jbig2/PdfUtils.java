// Stand-in for the imaging library's PdfUtils (com.garlevel.niplj.codec.jbig2): tells an image PDF (pages that
// are only scanned images, no text) and counts PDF pages, through itext.
package com.garlevel.niplj.codec.jbig2;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class PdfUtils
{
    /** True when every page of the PDF holds an image and no text. */
    public boolean IsPDF_ImagePDF(String fileName, int flag) throws IOException
    {
        PdfReader reader = new PdfReader(Files.readAllBytes(new File(fileName).toPath()));
        try {
            PdfTextExtractor text = new PdfTextExtractor(reader);
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                if (!hasImage(reader.getPageN(i).getAsDict(PdfName.RESOURCES)))
                    return false;
                if (text.getTextFromPage(i).trim().length() > 0)
                    return false;
            }
            return reader.getNumberOfPages() > 0;
        } finally {
            reader.close();
        }
    }

    private static boolean hasImage(PdfDictionary resources)
    {
        PdfDictionary xobjects = resources == null ? null : resources.getAsDict(PdfName.XOBJECT);
        if (xobjects == null)
            return false;
        for (Object key : xobjects.getKeys()) {
            PdfDictionary xobject = (PdfDictionary) PdfReader.getPdfObject(xobjects.get((PdfName) key));
            if (xobject != null && PdfName.IMAGE.equals(xobject.get(PdfName.SUBTYPE)))
                return true;
        }
        return false;
    }

    public static int GetPageCountPDF(String fileName, int flag) throws IOException
    {
        PdfReader reader = new PdfReader(Files.readAllBytes(new File(fileName).toPath()));
        try {
            return reader.getNumberOfPages();
        } finally {
            reader.close();
        }
    }
}
