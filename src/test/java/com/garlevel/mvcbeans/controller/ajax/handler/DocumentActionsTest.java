/*
 * Drives the document ajax handlers against a DocumentFixture: before each test alice logs in, a
 * new workitem gets an Invoice tif and is opened into a WorkdeskModel, and afterwards the current
 * fixture is closed. Each test sends parameters through run, then checks the handler's written
 * reply and, where state should change, the model or the server's store.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.dmsinterface.DocumentFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The document actions of documents.jsf, through their ajax handlers. */
public class DocumentActionsTest
{
    private DocumentFixture fx;
    /**
     * wi[0] is passed where documents are added or copied to (DestFolderIndex), and wi[1] where
     * the workitem is opened and as the pid parameter.
     */
    private String[] wi;
    private String doc;
    private WorkdeskModel model;

    @Before
    public void openWorkitemWithAnInvoice() throws Exception
    {
        fx = new DocumentFixture("alice", "alice123");
        fx.request();
        wi = fx.newWorkitem();
        // The DocumentIndex taken from the add reply is what later tests pass as docindex or
        // docIndex.
        doc = fx.add(wi[0], "Invoice", fx.tiff("invoice.tif", 1), "tif").getVal("DocumentIndex");
        // Opened after the add, so the invoice is this model's first document, read later as
        // getDocumentList().get(0).
        model = fx.open(wi[1]);
    }

    @After
    public void close()
    {
        fx.close();
    }

    /**
     * Prefixes every call with pid and wid, so run(h, "DocType", "Invoice") sends pid, wi[1], wid,
     * 1, DocType, Invoice; the exact-equality checks on its result rely on each fx.request
     * starting a fresh written buffer.
     */
    private String run(AjaxHandler handler, String... params)
    {
        String[] all = new String[params.length + 4];
        System.arraycopy(new String[] { "pid", wi[1], "wid", "1" }, 0, all, 0, 4);
        System.arraycopy(params, 0, all, 4, params.length);
        fx.request(all);
        handler.handleRequest(fx.request, fx.response);
        return fx.written.toString();
    }

    @Test
    public void scanActionOfTheTypeSetsItsVariable()
    {
        assertTrue(run(new ScanActionHandler(), "DocType", "Invoice").contains("\"value\":\"Scanned Customer\""));
        assertEquals("Scanned Customer", ((com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute) model.getVariableIdMap().get("1#0")).getValue());
        // Receipt yields an empty JSON array: a type with no scan action writes no values.
        assertEquals("[]", run(new ScanActionHandler(), "DocType", "Receipt"));
    }

    @Test
    public void documentsAddedOrCopiedElsewhereJoinTheWorkitem() throws Exception
    {
        // Added straight through WFDms, outside any handler, so CustomAddDocHandler learns of it
        // only from the reply xml passed as docXML.
        String added = com.garlevel.wfdesktop.xmlapi.WFDms.AddDocument(fx.session, DocumentFixture.CABINET, fx.sessionId(), "0", wi[0], null,
            null, "Receipt", null, null, null, null, null, null, "tif", null, null, null, "receipt", null, null, null, null, null, null, "1",
            fx.tiff("receipt.tif", 2).getAbsolutePath());
        assertTrue(run(new CustomAddDocHandler(), "docXML", added, "addMode", "new", "deletedDocIndex", "").contains("\"DocName\":\"Receipt\""));
        // The inner Documents list travels escaped (&lt;...&gt;) inside the request; the server's
        // reply is then handed to CustomCopyDocHandler as copyXML.
        String copied = DocumentFixture.server.answer("<NGOCopyDocumentExt_Input><Option>NGOCopyDocumentExt</Option><UserDBId>" + fx.sessionId()
            + "</UserDBId><DestFolderIndex>" + wi[0] + "</DestFolderIndex><Documents>&lt;Document&gt;&lt;DocumentIndex&gt;" + doc
            + "&lt;/DocumentIndex&gt;&lt;/Document&gt;</Documents></NGOCopyDocumentExt_Input>");
        assertTrue(run(new CustomCopyDocHandler(), "copyXML", copied).contains("\"DiskName\":\"invoice.tif\""));
        // Three documents: the invoice, the added receipt at index 1, then the copy.
        assertEquals(3, model.getDocumentList().size());
        assertEquals("Receipt", ((WFDocument) model.getDocumentList().get(1)).getDocumentName());
    }

    @Test
    public void documentDataPointsAtItsImageAndChangedImageIsTaken()
    {
        fx.wdSession.setM_objRemoteServerInfo(new com.garlevel.wfdesktop.baseclasses.WDRemoteServerInfo());
        String data = run(new DocumentHandler(), "docindex", doc, "getApplet", "N");
        String is = DocumentFixture.server.getStore().find("document", "DocumentIndex", doc).get("ISIndex");
        // The image index is the ISIndex text before its first '#': an ISIndex of 77#1# would give
        // ImgIndex=77.
        assertTrue(data, data.contains("ImgIndex=" + is.substring(0, is.indexOf('#')) + "&VolIndex=1&DocExt=tif"));
        // The store is changed behind the model's back, so the model's copy shows 77#1# only if
        // GetDocPropertyHandler fetches the document again.
        DocumentFixture.server.getStore().find("document", "DocumentIndex", doc).put("ISIndex", "77#1#");
        run(new GetDocPropertyHandler(), "docIndex", doc);
        assertEquals("77#1#", ((WFDocument) model.getDocumentList().get(0)).getISIndex());
    }

    @Test
    public void documentDataOffersTheActionsAndOnlyAnAnnotatorTheToolbar() throws Exception
    {
        fx.wdSession.setM_objRemoteServerInfo(new com.garlevel.wfdesktop.baseclasses.WDRemoteServerInfo());
        String alice = run(new DocumentHandler(), "docindex", doc, "getApplet", "N");
        for (String flag : new String[] { "\"checkout\":\"1\"", "\"version\":\"1\"", "\"download\":\"1\"", "\"tool\":\"1\"", "\"toolRead\":\"-1\"" })
            assertTrue(alice, alice.contains(flag));
        // Alice's fixture is closed before bob's is built, and wi and doc are reassigned so run
        // sends bob's workitem as pid.
        fx.close();
        fx = new DocumentFixture("bob", "bob123");
        fx.request();
        fx.wdSession.setM_objRemoteServerInfo(new com.garlevel.wfdesktop.baseclasses.WDRemoteServerInfo());
        wi = fx.newWorkitem();
        doc = fx.add(wi[0], "Receipt", fx.tiff("receipt.tif", 1), "tif").getVal("DocumentIndex");
        fx.open(wi[1]);
        String bob = run(new DocumentHandler(), "docindex", doc, "getApplet", "N");
        // Bob keeps checkout while tool and toolRead flip to -1 and 1, the reverse of alice's
        // values.
        assertTrue(bob, bob.contains("\"checkout\":\"1\"") && bob.contains("\"tool\":\"-1\"") && bob.contains("\"toolRead\":\"1\""));
    }

    @Test
    public void driveTokenIsKeptAndActionWhoseConditionFailsGeneratesNothing()
    {
        assertEquals("success", run(new GoogleIntegrationHandler(), "OPR", "setauth", "token", "tok-1"));
        assertEquals("tok-1", run(new GoogleIntegrationHandler(), "OPR", "getauth"));
        // Option 1's failed condition is reported as text, while option 9 yields an empty list.
        assertEquals("ConditionFailed", run(new ActionDocumentHandler(), "Option", "1"));
        assertEquals("[]", run(new ActionDocumentHandler(), "Option", "9"));
        assertTrue(run(new CustomWLHandler(), "QueueName", "LoanApproval_Review").contains("\"AllowCustomWLOperation\":\"N\""));
    }

    @Test
    public void actionWhoseTriggerGeneratesAContractListsTheContracts() throws Exception
    {
        String contract = fx.add(wi[0], "Contract", fx.tiff("contract.tif", 1), "tif").getVal("DocumentIndex");
        model = fx.open(wi[1]);
        ((com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute) model.getAttributeMap().get("LoanAmount")).setValue("20000");
        // Runs on the reopened model after LoanAmount is set to 20000; the listed contracts arrive
        // as JSON text inside a JSON string, hence the escaped quotes in the expected fragments.
        String listed = run(new ActionDocumentHandler(), "Option", "2");
        assertTrue(listed, listed.contains("DocType\\\":\\\"Contract") && listed.contains("DocIndex\\\":\\\"" + contract + "\\\",\\\"DocName\\\":\\\"Contract.tif"));
        assertFalse(listed, listed.contains("Invoice"));
    }

    @Test
    public void defaultDocumentTypeIsTakenWhenTheWorkitemOpensInANewSession() throws Exception
    {
        run(new SetDefaultDocHandler(), "GetSetOpr", "S", "DocType", "Invoice");
        DocumentFixture next = new DocumentFixture("alice", "alice123");
        next.request();
        next.open(wi[1]);
        String key = model.getWorkitem().getRouteId() + "@" + model.getWorkitem().getWorkStageID();
        // String.valueOf turns a missing entry into "null", so an absent preference fails the
        // assertion rather than throwing.
        assertTrue(String.valueOf(next.wdSession.getM_objPreferences().getDocPrefTable().get(key)).startsWith("Invoice@"));
        next.close();
    }
}
