/*
 * Posts a JPEG to CropDocumentServlet, with the target document described in the query string, and
 * checks what the DMS store holds afterwards. The first test checks the reply status and the
 * stored row's name, extension and type. It then reads the image back from the image store and
 * compares its bytes. The second test checks that a new Contract document is stored with the
 * LoanFile data class in its DataDefinition.
 */
package com.garlevel.wfdesktop.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.dmsinterface.DocumentFixture;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.myfaces.test.mock.MockServletInputStream;
import org.junit.Test;

/** Crop (CropDocumentServlet): the cropped part of a page, posted as a JPEG, is added to the workitem as an image document. */
public class CropDocumentServletTest
{
    @Test
    public void croppedRegionIsAddedAsImageDocument() throws Exception
    {
        DocumentFixture fx = new DocumentFixture("bob", "bob123");
        fx.request();
        String[] wi = fx.newWorkitem();
        WorkdeskModel model = fx.open(wi[1]);
        // A 90 x 50 image with a filled rectangle, so the JPEG is not one flat colour.
        BufferedImage region = new BufferedImage(90, 50, BufferedImage.TYPE_INT_RGB);
        region.createGraphics().fillRect(10, 10, 30, 20);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(region, "jpg", jpeg);

        // The target is a new document named Receipt in folder wi[0] for process wi[1], with
        // extension jpg. croppedFromdocName names the page it was cut from.
        String query = "documentName=Receipt&folderId=" + wi[0] + "&VolumeId=1&pid=" + wi[1] + "&wid=1&addMode=new&Ext=jpg&CropComments=part&croppedFromdocName=Invoice";
        // A fresh request is taken before the path, method and body are set on it.
        fx.request();
        fx.request.setPathElements("/webdesktop", "/servlet/CropDocumentServlet", null, query);
        fx.request.setMethod("POST");
        // The body of the POST is the raw JPEG bytes.
        fx.request.setInputStream(new MockServletInputStream(new ByteArrayInputStream(jpeg.toByteArray())));
        new CropDocumentServlet().service(fx.request, fx.response);
        // The reply is printed on failure; status 0 marks success.
        assertTrue(fx.written.toString(), fx.written.toString().contains("<Status>0</Status>"));

        // The workitem's folder holds only this document, so a search by ParentFolderIndex finds
        // it.
        Map<String, String> doc = DocumentFixture.server.getStore().find("document", "ParentFolderIndex", wi[0]);
        assertEquals("Receipt", doc.get("DocumentName"));
        assertEquals("jpg", doc.get("CreatedByAppName"));
        assertEquals("I", doc.get("DocumentType"));
        // The part before the first '#' of ISIndex is the image index passed to the read below.
        String is = doc.get("ISIndex");
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Reads the stored image from volume 1 of the fixture's cabinet into stored.
        ISPack.CPISDocumentTxn.GetDocInFile_MT(null, "127.0.0.1", (short) 0, DocumentFixture.CABINET, (short) 1, (short) 1,
            Integer.parseInt(is.substring(0, is.indexOf('#'))), null, stored, new Jdts.DataObject.JPDBString());
        // Equal bytes show the JPEG was stored as it was posted, with no re-encoding.
        org.junit.Assert.assertArrayEquals(jpeg.toByteArray(), stored.toByteArray());
        fx.close();
    }

    @Test
    public void croppedRegionAddedAsNewKeepsItsTypesDataClass() throws Exception
    {
        DocumentFixture fx = new DocumentFixture("bob", "bob123");
        fx.request();
        String[] wi = fx.newWorkitem();
        fx.open(wi[1]);
        // A blank 20 x 20 image is enough here, since only the data class is checked.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);

        fx.request();
        // Same kind of query, but with no croppedFromdocName and with the document type Contract.
        fx.request.setPathElements("/webdesktop", "/servlet/CropDocumentServlet", null,
            "documentName=Contract&folderId=" + wi[0] + "&VolumeId=1&pid=" + wi[1] + "&wid=1&addMode=new&Ext=jpg&CropComments=part");
        fx.request.setMethod("POST");
        fx.request.setInputStream(new MockServletInputStream(new ByteArrayInputStream(jpeg.toByteArray())));
        new CropDocumentServlet().service(fx.request, fx.response);

        Map<String, String> doc = DocumentFixture.server.getStore().find("document", "ParentFolderIndex", wi[0]);
        // The whole DataDefinition is printed if LoanFile is missing.
        assertTrue(doc.get("DataDefinition"), doc.get("DataDefinition").contains("<DataDefName>LoanFile</DataDefName>"));
        fx.close();
    }
}
