/*
 * Checks that a DMS document sent by WDGoogleDocsOperations reads back from Drive byte for byte,
 * and that a file put straight on the Drive server reads back unchanged without any Drive info.
 * The helper dmz takes a free port, writes it into googleintegration.ini, starts the Drive server
 * on it and reloads the integration configuration. Because of that, dmz must run before any call
 * into WDGoogleIntegration.
 */
package com.garlevel.wfdesktop.operations.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.wfdesktop.baseclasses.GoogleDriveInfo;
import com.garlevel.wfdesktop.dmsinterface.DocumentFixture;
import com.garlevel.wfdesktop.util.WDGoogleIntegration;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import wfstub.DmzDriveServer;
import wfstub.WFStubTestSupport;

/** Google Docs (WDGoogleDocsOperations): a document goes to Google Drive (through the DMZ route) and comes back from it. */
public class GoogleDocsTest
{
    /** The stand-in DMZ Drive server (started once, on a free port), with googleintegration.ini pointed at it. */
    private static DmzDriveServer dmz() throws Exception
    {
        // Binding port 0 lets the OS pick a free port, and the socket closes at once so the Drive
        // server can bind that port.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Path ini = WFStubTestSupport.confDir().resolve("webdesktopconf").resolve("googleintegration.ini");
        // Only the exact text DMZServerPort=8502 is replaced, so the port changes only while the
        // file still holds that value. ISO-8859-1 maps each byte to one char and back, so the rest
        // of the file is kept as it was.
        Files.write(ini, new String(Files.readAllBytes(ini), "ISO-8859-1").replace("DMZServerPort=8502", "DMZServerPort=" + port).getBytes("ISO-8859-1"));
        DmzDriveServer dmz = DmzDriveServer.start(port);
        // Reloaded after the rewrite so the integration reads the new port.
        WDGoogleIntegration.loadConfigurationFile();
        return dmz;
    }

    @Test
    public void documentIsPutOnDriveAndReadBack() throws Exception
    {
        DocumentFixture fx = new DocumentFixture("alice", "alice123");
        // The return value is unused here, because the bean reaches the server only through the
        // reloaded configuration.
        dmz();

        File scan = fx.tiff("contract.tif", 1);
        byte[] content = Files.readAllBytes(scan.toPath());
        WFXmlResponse added = fx.add("901", "Contract", scan, "tif");
        // The part of ISIndex before the first '#' is sent as ImgIndex, for example "12#1" gives
        // "12".
        String is = added.getVal("ISIndex");
        fx.request("Action", "1", "ImgIndex", is.substring(0, is.indexOf('#')), "VolIndex", "1", "DocName", "Contract", "DocExt", "tif",
            "DocOrgName", "", "isTemp", "Y", "Token", "token-1");
        WDGoogleDocsOperations docs = new WDGoogleDocsOperations();
        docs.getM_strInit();
        assertFalse(docs.getM_strMessage(), docs.isM_bError());
        // A non-empty file id shows the upload to Drive gave back an identifier.
        assertTrue(docs.getM_strFileId().length() > 0);
        GoogleDriveInfo info = new GoogleDriveInfo();
        // Drive info carrying the TIFF mime type is passed here, while the second test passes
        // null.
        info.setM_strFileMimeType("image/tiff");
        assertArrayEquals(content, WDGoogleIntegration.getFileFromGoogleDrive(docs.getM_strFileId(), "token-1", info).toByteArray());
        fx.close();
    }

    @Test
    public void fileWithoutDriveInfoIsReadBackRaw() throws Exception
    {
        // Only WFStubTestSupport is started; no document fixture or login is made.
        WFStubTestSupport.start();
        DmzDriveServer dmz = dmz();
        byte[] content = "plain text".getBytes("ISO-8859-1");
        // The file is put on the Drive server directly, without going through
        // WDGoogleDocsOperations.
        String id = dmz.uploadFileToGoogleDrive(content, "root", "token-1", "note", "text/plain", "txt");
        assertArrayEquals(content, WDGoogleIntegration.getFileFromGoogleDrive(id, "token-1", null).toByteArray());
    }
}
