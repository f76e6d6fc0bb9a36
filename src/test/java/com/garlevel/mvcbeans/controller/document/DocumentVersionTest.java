/*
 * Exercises DocumentFunctions.getNewversionDoc against a DocumentFixture. A new file checked in
 * becomes version 2 with its own ISIndex and page count, while the old version stays listed and
 * retrievable. A document that is already checked out refuses the call, and the supplied file is
 * kept. Each call gets a mock request over the fixture session and a WorkdeskModel built by
 * workitem.
 */
package com.garlevel.mvcbeans.controller.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WorkItemBean;
import com.garlevel.wfdesktop.dmsinterface.DocumentFixture;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.junit.Test;

/** Versions: a document checked out and checked in again with a new file (DocumentFunctions), then its version list. */
public class DocumentVersionTest
{
    static WorkdeskModel workitem(String folderId)
    {
        // A model holding only a workitem with fixed process instance, workitem and route ids and
        // the given folder index.
        WorkItemBean wi = new WorkItemBean();
        wi.setProcessInstanceId("WDCAB-1-process");
        wi.setWorkitemID("1");
        wi.setRouteId("1");
        wi.setFolderId(folderId);
        WorkdeskModel model = new WorkdeskModel();
        model.setWorkitem(wi);
        return model;
    }

    @Test
    public void checkInMakesNewVersionAndKeepsTheOld() throws Exception
    {
        DocumentFixture fx = new DocumentFixture("alice", "alice123");
        WFXmlResponse added = fx.add("610", "Contract", fx.tiff("contract.tif", 1), "tif");
        String docId = added.getVal("DocumentIndex"), firstIs = added.getVal("ISIndex");
        File second = fx.tiff("contract2.tif", 3);

        // The call passes comment signed, the "I" flag, false, the tif type and the three-page
        // file as the new content.
        WFXmlResponse in = new DocumentFunctions().getNewversionDoc(new MockHttpServletRequest(fx.session), docId, firstIs, "signed",
            "I", false, "tif", second, workitem("610"));
        assertEquals("0", in.getVal("Status"));
        // Only the leading digit of the version number is compared, so a reply such as 2.0 passes.
        assertEquals("2", in.getVal("DocumentVersionNo").substring(0, 1));
        assertEquals("3", in.getVal("NoOfPages"));
        assertEquals("N", in.getVal("CheckoutStatus"));
        assertFalse(firstIs.equals(in.getVal("ISIndex")));
        // The supplied file no longer exists after a successful check-in.
        assertFalse(second.exists());

        // Versions from 0.01 up to 255 are listed: the older one comes first with the first
        // ISIndex, then the new one with its comment.
        WFXmlResponse versions = new WFXmlResponse(WFDms.NGOGetVersionList(fx.session, DocumentFixture.CABINET, fx.sessionId(), docId, "0.01", "255"));
        assertEquals("2", versions.getVal("NoOfRecordsFetched"));
        WFXmlList list = versions.createList("Versions", "Version");
        list.reInitialize();
        assertEquals(firstIs, list.getVal("ISIndex"));
        list.skip();
        assertEquals("signed", list.getVal("VersionComment"));
        // the old version's content stays on the document server
        ByteArrayOutputStream old = new ByteArrayOutputStream();
        // The number before '#' in the old ISIndex fetches its content, which still reads as a
        // one-page TIFF.
        ISPack.CPISDocumentTxn.GetDocInFile_MT(null, "127.0.0.1", (short) DocumentFixture.port, DocumentFixture.CABINET, (short) 1, (short) 1,
            Integer.parseInt(firstIs.substring(0, firstIs.indexOf('#'))), null, old, new Jdts.DataObject.JPDBString());
        assertEquals(1, com.garlevel.niplj.fileformat.Tif6.getPageCount(new com.garlevel.niplj.io.RandomInputStream(old.toByteArray())));
    }

    @Test
    public void checkedOutDocumentCannotBeCheckedOutAgain() throws Exception
    {
        DocumentFixture fx = new DocumentFixture("alice", "alice123");
        WFXmlResponse added = fx.add("611", "Memo", fx.tiff("memo.tif", 1), "tif");
        String docId = added.getVal("DocumentIndex");
        // The document is checked out directly before the new-version call, so that call meets a
        // document already checked out.
        WFXmlResponse out = new WFXmlResponse(WFDms.NGOCheckInCheckOutExt(fx.session, DocumentFixture.CABINET, fx.sessionId(), null, "1000", "Y", "N",
            WFDms.getCheckinCheckoutIndexList(docId, null, null, null, null, null, null)));
        assertEquals("0", out.getVal("Status"));
        File next = fx.tiff("memo2.tif", 1);
        try {
            new DocumentFunctions().getNewversionDoc(new MockHttpServletRequest(fx.session), docId, added.getVal("ISIndex"), "", "I", false,
                "tif", next, workitem("611"));
            fail("a second check-out went through");
        } catch (WFException e) {
            // Any WFException whose main code is not "0" passes.
            assertFalse("0".equals(e.getMainCode()));
        }
        assertTrue("the file is kept when the check-out fails", next.exists());
    }
}
