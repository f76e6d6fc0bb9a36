/*
 * Exercises WDImportDoc, CheckInDocController and CheckoutProcess on an open workitem. It imports
 * nothing, a file, a Drive file, a new version and a replacement, then checks in and undoes a
 * checkout. Before each test a DocumentFixture logs in as bob, creates a workitem and opens it,
 * and the asserts read the model's document list. In every test the request parameters are set
 * first and the bean is built after them.
 */
package com.garlevel.wfdesktop.operations.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.dmsinterface.DocumentFixture;
import com.garlevel.wfdesktop.xmlapi.WFDms;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.apache.myfaces.custom.fileupload.StorageStrategy;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Import (WDImportDoc): a file, none, one from Google Drive, added anew, as a new version or in place of another; check-in's undo. */
public class ImportDocTest
{
    private DocumentFixture fx;
    /**
     * The new workitem's indexes; wi[1] is sent as the pid on every form.
     */
    private String[] wi;
    /**
     * The opened workitem, whose document list the asserts read through doc.
     */
    private WorkdeskModel model;

    @Before
    public void openWorkitem() throws Exception
    {
        fx = new DocumentFixture("bob", "bob123");
        // A blank request is set before the workitem is created.
        fx.request();
        wi = fx.newWorkitem();
        model = fx.open(wi[1]);
    }

    @After
    public void close()
    {
        fx.close();
    }

    /**
     * Wraps a fixed byte array as an upload. Each getInputStream call starts a new stream at the
     * first byte, the size is the array length, and the storage strategy is null.
     */
    static UploadedFile upload(final String name, final byte[] data)
    {
        return new UploadedFile() {
            public byte[] getBytes() { return data; }
            public InputStream getInputStream() { return new ByteArrayInputStream(data); }
            public String getContentType() { return "application/octet-stream"; }
            public String getName() { return name; }
            public long getSize() { return data.length; }
            public StorageStrategy getStorageStrategy() { return null; }
        };
    }

    private WDImportDoc importer(String type, UploadedFile file, String... params)
    {
        // Six fixed strings (pid, wid and UploadLimit=10, as three pairs) come first and the
        // caller's pairs follow. For example, passing documentId and its value gives an array of
        // 8.
        String[] all = new String[params.length + 6];
        System.arraycopy(new String[] { "importForm:pid", wi[1], "importForm:wid", "1", "importForm:UploadLimit", "10" }, 0, all, 0, 6);
        System.arraycopy(params, 0, all, 6, params.length);
        fx.request(all);
        WDImportDoc importer = new WDImportDoc();
        importer.setM_strDocType(type);
        importer.setM_objUploadFile(file);
        return importer;
    }

    private WFDocument doc(int i)
    {
        // Index i of the list of the model opened before the test.
        return (WFDocument) model.getDocumentList().get(i);
    }

    @Test
    public void noFileChosenIsAnEmptyDocument() throws Exception
    {
        // No upload and no Drive file id, so nothing is given to import.
        WDImportDoc importer = importer("Invoice", null);
        importer.buttImportDocOk_action();
        // The import stops with this message and adds no document.
        assertEquals("Document size zero", importer.getM_strErrorMsg());
        assertEquals(0, model.getDocumentList().size());
    }

    @Test
    public void fileComesInThenAsNewVersionThenInPlaceOfTheDocument() throws Exception
    {
        importer("Invoice", upload("scan.tif", Files.readAllBytes(fx.tiff("scan.tif", 1).toPath()))).buttImportDocOk_action();
        String first = doc(0).getDocumentIndex();
        // documentId aims the second import at the first document.
        WDImportDoc again = importer("Invoice", upload("scan2.tif", Files.readAllBytes(fx.tiff("scan2.tif", 3).toPath())), "importForm:documentId", first);
        again.setAddMode("newversion");
        again.buttImportDocOk_action();
        // newversion keeps a single document, now at version 2.0, and takes its 3 pages from the
        // new TIFF.
        assertEquals("2.0", doc(0).getDocumentVersionNo());
        assertEquals("3", doc(0).getNoOfPages());
        WDImportDoc replace = importer("Invoice", upload("note.txt", "a note".getBytes()), "importForm:documentId", first);
        replace.setAddMode("deleteadd");
        // deleteadd swaps in the text file: one document stays, its extension is txt, and the
        // first document's row is gone from the store.
        replace.buttImportDocOk_action();
        assertEquals(1, model.getDocumentList().size());
        assertEquals("txt", doc(0).getCreatedByAppName());
        assertEquals(null, DocumentFixture.server.getStore().find("document", "DocumentIndex", first));
    }

    @Test
    public void fileWithoutExtensionComesIn() throws Exception
    {
        // The name has no '.', so there is no extension to split off, yet the document is still
        // added.
        WDImportDoc importer = importer("Invoice", upload("notes", "a note".getBytes()));
        importer.buttImportDocOk_action();
        assertEquals(importer.getM_strErrorMsg(), 1, model.getDocumentList().size());
    }

    @Test
    public void driveFileIsImportedAndUploadOnlyKeepsTheFile() throws Exception
    {
        int port;
        // Same free-port step as GoogleDocsTest: the port goes into the ini file before the Drive
        // server starts and the configuration is reloaded.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        java.nio.file.Path ini = wfstub.WFStubTestSupport.confDir().resolve("webdesktopconf").resolve("googleintegration.ini");
        Files.write(ini, new String(Files.readAllBytes(ini), "ISO-8859-1").replace("DMZServerPort=8502", "DMZServerPort=" + port).getBytes("ISO-8859-1"));
        byte[] content = Files.readAllBytes(fx.tiff("drive.tif", 2).toPath());
        // The two-page TIFF is put on Drive before the configuration is reloaded, and its id is
        // kept for the import.
        String id = wfstub.DmzDriveServer.start(port).uploadFileToGoogleDrive(content, "drive.tif", "image/tiff", null, "bob", null);
        com.garlevel.wfdesktop.util.WDGoogleIntegration.loadConfigurationFile();

        // No upload is given, so the Drive info set next is the only source of the file.
        WDImportDoc importer = importer("Contract", null);
        importer.getM_objGoogleDriveInfo().setM_strFileId(id);
        importer.getM_objGoogleDriveInfo().setM_strFileName("drive.tif");
        importer.getM_objGoogleDriveInfo().setM_strFileMimeType("image/tiff");
        importer.getM_objGoogleDriveInfo().setM_lSizeInBytes(content.length);
        importer.buttImportDocOk_action();
        // Two pages prove the TIFF fetched from Drive was the one imported.
        assertEquals("2", doc(0).getNoOfPages());

        // Taken before uploadFile so the folder search can tell new files from old ones.
        long before = System.currentTimeMillis();
        importer("Contract", upload("kept.txt", "kept".getBytes())).uploadFile();
        // Looks for folders under wdtemp that hold kept.txt and were changed no more than a second
        // before the upload began, which allows for coarse file times.
        File[] kept = new File(System.getProperty("user.dir"), "wdtemp").listFiles(f -> new File(f, "kept.txt").isFile() && f.lastModified() >= before - 1000);
        assertTrue(kept.length > 0);
    }

    @Test
    public void importKeepsItsOwnUploadLimitWhenTheFormSendsNone() throws Exception
    {
        // No importForm:UploadLimit pair is sent, unlike the importer helper.
        fx.request("importForm:pid", wi[1], "importForm:wid", "1");
        WDImportDoc importer = new WDImportDoc();
        importer.setM_strDocType("Invoice");
        importer.setM_objUploadFile(upload("note.txt", "a note".getBytes()));
        importer.buttImportDocOk_action();
        assertEquals(importer.getM_strErrorMsg(), 1, model.getDocumentList().size());
    }

    @Test
    public void checkInKeepsItsOwnUploadLimitWhenTheFormSendsNone() throws Exception
    {
        importer("Invoice", upload("note.txt", "a note".getBytes())).buttImportDocOk_action();
        String index = doc(0).getDocumentIndex();
        // The document is checked out directly through WFDms first, so the controller has a
        // checkout to check in against.
        WFDms.NGOCheckInCheckOutExt(fx.session, DocumentFixture.CABINET, fx.sessionId(), null, "1000", "Y", "N",
            WFDms.getCheckinCheckoutIndexList(index, null, null, null, null, null, null));
        // Without an UploadLimit pair, and with ISIndex as well as DocId.
        fx.request("checkInForm:pid", wi[1], "checkInForm:wid", "1", "checkInForm:DocId", index, "checkInForm:ISIndex", doc(0).getISIndex());
        CheckInDocController checkIn = new CheckInDocController();
        checkIn.setDocFile(upload("note.txt", "a second note".getBytes()));
        checkIn.checkIn_action(null);
        // Version 2.0 shows the check-in made a new version; the controller's message is shown on
        // failure.
        assertEquals(checkIn.getM_strErrorMsg(), "2.0", doc(0).getDocumentVersionNo());
    }

    @Test
    public void undoneCheckOutFreesTheDocumentOnce() throws Exception
    {
        importer("Receipt", upload("r.tif", Files.readAllBytes(fx.tiff("r.tif", 1).toPath()))).buttImportDocOk_action();
        String index = doc(0).getDocumentIndex();
        WFDms.NGOCheckInCheckOutExt(fx.session, DocumentFixture.CABINET, fx.sessionId(), null, "1000", "Y", "N",
            WFDms.getCheckinCheckoutIndexList(index, null, null, null, null, null, null));
        Map<String, String> stored = DocumentFixture.server.getStore().find("document", "DocumentIndex", index);
        // The store row shows the checkout before it is undone.
        assertEquals("Y", stored.get("CheckoutStatus"));
        fx.request("checkInForm:pid", wi[1], "checkInForm:wid", "1", "checkInForm:DocId", index);
        new CheckInDocController().chkInchkOut_action(null);
        // Asserted on the map fetched before the undo, together with the model's own copy.
        assertEquals("N", stored.get("CheckoutStatus"));
        assertEquals("N", doc(0).getCheckoutStatus());
        fx.request("checkInForm:pid", wi[1], "checkInForm:wid", "1", "checkInForm:DocId", index);
        CheckInDocController again = new CheckInDocController(); // the server refuses a second undo: no done view
        again.chkInchkOut_action(null);
        // The second undo must fail and leave no Operation attribute on the request.
        assertTrue(again.isM_bError() && fx.request.getAttribute("Operation") == null);
    }

    @Test
    public void checkOutPageUndoesOnce() throws Exception
    {
        importer("Receipt", upload("c.tif", Files.readAllBytes(fx.tiff("c.tif", 1).toPath()))).buttImportDocOk_action();
        String[] params = { "pid", wi[1], "wid", "1", "DocId", doc(0).getDocumentIndex() };
        fx.request(params);
        // One instance loads the page and a second one performs the undo.
        new CheckoutProcess().getM_strInit();
        new CheckoutProcess().chkInchkOut_action(null);
        // A successful undo sets Operation to "UC" on the request.
        assertEquals("UC", fx.request.getAttribute("Operation"));
        fx.request(params);
        CheckoutProcess again = new CheckoutProcess(); // refused by the server: an error, no done view
        again.chkInchkOut_action(null);
        assertTrue(again.isM_bError() && fx.request.getAttribute("Operation") == null);
    }
}
