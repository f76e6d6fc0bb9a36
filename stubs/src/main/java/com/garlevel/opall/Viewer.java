// Stand-in for the document viewer's Viewer (com.garlevel.opall): a plain stand-in; of the viewer only its check
// of a PDF is called: 1 when the viewer shows the PDF as an image document (its pages are only images), else 0.
package com.garlevel.opall;

import com.garlevel.niplj.codec.jbig2.PdfUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class Viewer
{
    public static int checkPDFSuport(InputStream in) throws IOException
    {
        File tmp = File.createTempFile("opall", ".pdf");
        try {
            try {
                Files.copy(in, tmp.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } finally {
                in.close();
            }
            return new PdfUtils().IsPDF_ImagePDF(tmp.getPath(), 0) ? 1 : 0;
        } finally {
            tmp.delete();
        }
    }
}
