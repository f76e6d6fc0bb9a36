/*
 * Checks that SAVEImageOperations stores a transformed page as a new image for the document. The
 * image helper fetches an image's bytes from the document server with GetDocInFile_MT, using the
 * number before '#' in an ISIndex. The test adds a two-page TIFF to a new workitem and opens the
 * workitem to get the document's current ISIndex. It then posts a save request with ImgTransfrm 1
 * for page 1. It checks that the stored ISIndex changed, the new image still has two pages, and
 * page 1 measures 30 by 40. Finally, fetching the old image must throw JPISException.
 */
package com.garlevel.wfdesktop.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.codec.DecodeParam;
import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.wfdesktop.dmsinterface.DocumentFixture;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Saving a turned page (SAVEImageOperations): the page is turned and the document's image replaced; the old image goes. */
public class SAVEImageOperationsTest
{
    private static byte[] image(String isIndex) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ISPack.CPISDocumentTxn.GetDocInFile_MT(null, "127.0.0.1", (short) 0, DocumentFixture.CABINET, (short) 1, (short) 1,
            Integer.parseInt(isIndex.substring(0, isIndex.indexOf('#'))), null, out, new Jdts.DataObject.JPDBString());
        return out.toByteArray();
    }

    @Test
    public void turnedPageReplacesTheDocumentImage() throws Exception
    {
        DocumentFixture fx = new DocumentFixture("alice", "alice123");
        fx.request();
        String[] wi = fx.newWorkitem();
        String docIndex = fx.add(wi[0], "Invoice", fx.tiff("invoice.tif", 2), "tif").getVal("DocumentIndex");
        WFDocument doc = (WFDocument) fx.open(wi[1]).getDocumentList().get(0);
        String oldIs = doc.getISIndex();

        fx.request("pid", wi[1], "wid", "1", "DocIndex", docIndex, "NoOfPages", "2", "DocExt", "tif", "versionno", "1.0",
            "CurrentPage", "1", "ISIndex", oldIs, "DocType", "I", "ImgTransfrm", "1");
        fx.request.setLocale(java.util.Locale.ENGLISH);
        new SAVEImageOperations().service(fx.request, fx.response);

        // The document row is read straight from the server's store, because the servlet's
        // response is not checked.
        String newIs = DocumentFixture.server.getStore().find("document", "DocumentIndex", docIndex).get("ISIndex");
        assertFalse(oldIs.equals(newIs));
        // The bytes go to a file because Tif6.getPageCount and NIPLJ.decodeToImage are given a
        // path here.
        File saved = new File(fx.dir, "saved.tif");
        Files.write(saved.toPath(), image(newIs));
        assertEquals(2, Tif6.getPageCount(saved.getPath()));
        Image page1 = NIPLJ.decodeToImage(saved.getPath(), new DecodeParam(1, 0));
        assertEquals(30, page1.getWidth(null));
        assertEquals(40, page1.getHeight(null));
        // Fetching the old image must fail with JPISException, which shows the save removed it
        // from the document server.
        try {
            image(oldIs);
            org.junit.Assert.fail("the old image is still on the document server");
        } catch (ISPack.ISUtil.JPISException e) {
        }
        fx.close();
    }
}
