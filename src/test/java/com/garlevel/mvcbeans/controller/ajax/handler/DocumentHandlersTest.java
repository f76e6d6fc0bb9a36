/*
 * Drives the document ajax handlers against a DocumentFixture that provides a workitem, its folder
 * and a document store. Each test checks the JSON or text a handler writes, the open
 * WorkdeskModel's document list and the store's records. Before each handler call, fx.request(...)
 * sets the parameters, and fx.written is read afterwards. A new workitem comes back as an array
 * whose first entry is the folder index and whose second is the process instance id, as the
 * getFolderId assertion and the pid parameter show.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.dmsinterface.DocumentFixture;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Test;

/** A workitem's documents through the document ajax handlers: listed, deleted. */
public class DocumentHandlersTest
{
    /**
     * Each test sets this itself, so it can log in as its own user; it stays null until then.
     */
    private DocumentFixture fx;

    @After
    public void close()
    {
        // The null check covers a test that failed before it created a fixture.
        if (fx != null)
            fx.close();
    }

    private JSONArray combo() throws Exception
    {
        // Re-parses fx.written on every call, so the array always comes from whichever handler ran
        // last.
        return (JSONArray) ((JSONObject) new JSONParser().parse(fx.written.toString())).get("combo");
    }

    @Test
    public void workitemDocumentsAreListedAndOneIsDeleted() throws Exception
    {
        fx = new DocumentFixture("alice", "alice123");
        fx.request();
        String[] wi = fx.newWorkitem();
        // Both documents are added before the workitem is opened, so the model starts with two;
        // their DocumentIndex values identify them later.
        String kept = fx.add(wi[0], "Invoice", fx.tiff("invoice.tif", 1), "tif").getVal("DocumentIndex");
        String gone = fx.add(wi[0], "Receipt", fx.tiff("receipt.tif", 1), "tif").getVal("DocumentIndex");
        WorkdeskModel model = fx.open(wi[1]);
        assertEquals(2, model.getDocumentList().size());
        assertEquals(wi[0], model.getWorkitem().getFolderId());

        // Process instance id plus workitem id 1 select the model opened above.
        fx.request("pid", wi[1], "wid", "1");
        new DocListHandler().handleRequest(fx.request, fx.response);
        assertEquals(2, combo().size());
        // The listing keeps the order of adding: receipt.tif, added second, sits at position 1.
        assertEquals("receipt.tif", ((JSONObject) combo().get(1)).get("DiskName"));

        // Deleting updates both the open model and the store: the model drops to one document, and
        // one record still has this folder as ParentFolderIndex.
        fx.request("pid", wi[1], "wid", "1", "docindex", gone);
        new DeleteDocHandler().handleRequest(fx.request, fx.response);
        assertEquals(1, model.getDocumentList().size());
        assertEquals(1, DocumentFixture.server.getStore().findAll("document", "ParentFolderIndex", wi[0]).size());

        fx.request("pid", wi[1], "wid", "1");
        new DocListHandler().handleRequest(fx.request, fx.response);
        // The second listing shows only the kept document, matched by its DocIndex.
        assertEquals(1, combo().size());
        assertEquals(kept, ((JSONObject) combo().get(0)).get("DocIndex"));
    }

    @Test
    public void documentFromAnotherFolderIsAddedUnderItsTypeAndShowsItsProperties() throws Exception
    {
        fx = new DocumentFixture("bob", "bob123");
        fx.request();
        String[] wi = fx.newWorkitem();
        // The source document lives in folder 900, not in the workitem's folder, so adding it to
        // the workitem copies it.
        String source = fx.add("900", "scan-0042", fx.tiff("scan.tif", 2), "tif").getVal("DocumentIndex");
        WorkdeskModel model = fx.open(wi[1]);

        // DocIdList and PFIdList are comma-separated with a trailing comma and pair each document
        // index with its parent folder; DocCount 2 covers the source and an index the store does
        // not hold, and DocType0 gives the type the copy is named after.
        fx.request("pid", wi[1], "wid", "1", "DocCount", "2", "DocIdList", source + ",99999999,", "PFIdList", "900,900,", "DocType0", "Receipt");
        new AddDocumentHandler().handleRequest(fx.request, fx.response);
        // The reply is one flat JSON array: a failed status, the unknown index, a success status,
        // then the copy with its docIndex and docName.
        JSONArray added = (JSONArray) new JSONParser().parse(fx.written.toString());
        assertEquals("failed", ((JSONObject) added.get(0)).get("status")); // an unknown index fails alone
        assertEquals("99999999", ((JSONObject) added.get(1)).get("docIndex"));
        assertEquals("success", ((JSONObject) added.get(2)).get("status"));
        String copy = (String) ((JSONObject) added.get(3)).get("docIndex");
        assertEquals("Receipt", ((JSONObject) added.get(3)).get("docName"));
        assertEquals(1, model.getDocumentList().size());
        // Folder 900 still holds its single original, so the source stays where it was while the
        // copy joins the model.
        assertEquals(1, DocumentFixture.server.getStore().findAll("document", "ParentFolderIndex", "900").size());

        fx.request("pid", wi[1], "wid", "1", "docIndex", copy);
        new DocPropertyHandler().handleRequest(fx.request, fx.response);
        String props = fx.written.toString();
        // The property reply is checked as text with single-quoted pairs rather than parsed; the
        // copy keeps the source's two pages.
        assertTrue(props, props.contains("'DocAttrib':'T'") && props.contains("'NoOfPages':'2'") && props.contains("'DocumentName':'Receipt'"));
    }

    @Test
    public void conversationStartsAsADocumentAndLaterMessagesAreAppended() throws Exception
    {
        fx = new DocumentFixture("alice", "alice123");
        fx.request();
        String[] wi = fx.newWorkitem();
        WorkdeskModel model = fx.open(wi[1]);
        // addAsNew True starts a text document from txtArea; the following False call appends to
        // it, which is why the model ends with one document.
        fx.request("pid", wi[1], "wid", "1", "txtArea", "Please send the payslip", "addAsNew", "True");
        new ConversationHandler().handleRequest(fx.request, fx.response);
        fx.request("pid", wi[1], "wid", "1", "txtArea", "Payslip received", "addAsNew", "False");
        new ConversationHandler().handleRequest(fx.request, fx.response);

        assertEquals(1, model.getDocumentList().size());
        java.util.Map<String, String> doc = DocumentFixture.server.getStore().find("document", "ParentFolderIndex", wi[0]);
        assertEquals("txt", doc.get("CreatedByAppName"));
        // The number before '#' in ISIndex is what GetDocInFile_MT takes to fetch the stored text
        // into the stream, read back as UTF-8.
        String is = doc.get("ISIndex");
        java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
        ISPack.CPISDocumentTxn.GetDocInFile_MT(null, "127.0.0.1", (short) 0, DocumentFixture.CABINET, (short) 1, (short) 1,
            Integer.parseInt(is.substring(0, is.indexOf('#'))), null, text, new Jdts.DataObject.JPDBString());
        String conversation = text.toString("UTF-8");
        assertTrue(conversation, conversation.contains("Please send the payslip") && conversation.contains("Payslip received"));
    }

    @Test
    public void responseIsGeneratedFromTheTemplateWhereTheOfficeServiceListens() throws Exception
    {
        // The test runs either way: if nothing accepts a connection on local port 2001 it asserts
        // the failure path, otherwise the generated document.
        boolean office;
        try (java.net.Socket probe = new java.net.Socket("127.0.0.1", 2001)) {
            office = true;
        } catch (java.io.IOException e) {
            office = false;
        }
        fx = new DocumentFixture("bob", "bob123");
        fx.request();
        // The workitem is created and initiated straight through the server with a CustomerName
        // attribute, whose value the template later fills in.
        String out = DocumentFixture.server.answer("<WFUploadWorkItem_Input><Option>WFUploadWorkItem</Option><SessionId>" + fx.sessionId()
            + "</SessionId><ProcessDefId>1</ProcessDefId><InitiateAlso>Y</InitiateAlso><Attributes><CustomerName>Jane Roe</CustomerName></Attributes></WFUploadWorkItem_Input>");
        String folder = wfstub.WFStubCall.val(out, "FolderIndex"), pid = wfstub.WFStubCall.val(out, "ProcessInstanceId");
        WorkdeskModel model = fx.open(pid);
        if (office) // a failed generation doesn't make the next one fail
            assertEquals(2, com.garlevel.mvcbeans.controller.document.WDGC.read(DocumentFixture.CABINET, "file:///nonexistent/x.doc", "",
                java.util.ResourceBundle.getBundle("wdgen"), false, model));
        // ArgList names the attribute wrapped in ampersands and angle brackets; the reply's first
        // array element carries flag, docName and diskName.
        fx.request("pid", pid, "wid", "1", "DocType", "Contract", "fileName", "ApprovalNotice.txt", "ArgList", "&<CustomerName>&");
        new GenRespHandler().handleRequest(fx.request, fx.response);
        JSONObject answer = (JSONObject) ((JSONArray) new JSONParser().parse(fx.written.toString())).get(0);
        java.util.List<java.util.Map<String, String>> docs = DocumentFixture.server.getStore().findAll("document", "ParentFolderIndex", folder);
        // With nothing listening, flag is -1, and neither the model nor the store gains a
        // document.
        if (!office) {
            assertEquals("-1", answer.get("flag"));
            assertEquals(0, model.getDocumentList().size());
            assertEquals(0, docs.size());
            return;
        }
        assertEquals(answer.toString(), "0", answer.get("flag"));
        assertEquals("Contract", answer.get("docName"));
        // The .txt file name comes back with a .doc disk name.
        assertEquals("ApprovalNotice.doc", answer.get("diskName"));
        assertEquals(1, docs.size());
        String is = docs.get(0).get("ISIndex");
        java.io.ByteArrayOutputStream doc = new java.io.ByteArrayOutputStream();
        ISPack.CPISDocumentTxn.GetDocInFile_MT(null, "127.0.0.1", (short) 0, DocumentFixture.CABINET, (short) 1, (short) 1,
            Integer.parseInt(is.substring(0, is.indexOf('#'))), null, doc, new Jdts.DataObject.JPDBString());
        // The generated content is read as UTF-16LE; the attribute value must appear and the
        // attribute name must not.
        String text = doc.toString("UTF-16LE");
        assertTrue(text.contains("Dear Jane Roe, your loan application is approved.") && !text.contains("CustomerName"));
    }

    @Test
    public void versionsAreMadeRenamedRestoredAndDeleted() throws Exception
    {
        fx = new DocumentFixture("alice", "alice123");
        fx.request();
        String[] wi = fx.newWorkitem();
        String doc = fx.add(wi[0], "Contract", fx.tiff("contract.tif", 1), "tif").getVal("DocumentIndex");
        WorkdeskModel model = fx.open(wi[1]);
        // The first ISIndex is kept to show that the document's current content index survives all
        // the versioning steps.
        String firstIs = ((com.garlevel.mvcbeans.model.wfobjects.WFDocument) model.getDocumentList().get(0)).getISIndex();

        // The steps run in this order, and each adds its own pairs; after them the document is at
        // 3.0 and two version records remain, the first being 2.0.
        String[][] steps = { { "Operation", "C", "VersionComment", "draft" }, { "Operation", "CC", "VersionNo", "1.0", "VersionComment", "first" },
            { "Operation", "SL", "VersionNo", "2.0" }, { "Operation", "DV", "VersionNo", "1.0" } };
        for (String[] step : steps) {
            // Each request is the six fixed pid/wid/DocId entries followed by the step's pairs;
            // for the CC step that is 6 + 6 = 12 entries.
            String[] params = new String[step.length + 6];
            System.arraycopy(new String[] { "pid", wi[1], "wid", "1", "DocId", doc }, 0, params, 0, 6);
            System.arraycopy(step, 0, params, 6, step.length);
            fx.request(params);
            new VersionHandler().handleRequest(fx.request, fx.response);
            // Every step must answer plain "success", so a failing step stops the test there.
            assertEquals("success", fx.written.toString());
        }
        com.garlevel.mvcbeans.model.wfobjects.WFDocument latest = (com.garlevel.mvcbeans.model.wfobjects.WFDocument) model.getDocumentList().get(0);
        assertEquals("3.0", latest.getDocumentVersionNo());
        assertEquals(firstIs, latest.getISIndex());
        java.util.List<java.util.Map<String, String>> versions = DocumentFixture.server.getStore().findAll("docversion", "DocumentIndex", doc);
        assertEquals(2, versions.size());
        assertEquals("2.0", versions.get(0).get("VersionNo"));
    }

    @Test
    public void documentTypesAreCheckedAndTheDefaultTypeIsKept() throws Exception
    {
        fx = new DocumentFixture("bob", "bob123");
        fx.request();
        String[] wi = fx.newWorkitem();
        fx.add(wi[0], "Invoice", fx.tiff("invoice.tif", 1), "tif");
        WorkdeskModel model = fx.open(wi[1]);

        // Invoice, the type of the one document added, answers success; Receipt, a type no
        // document here has, answers failed.
        fx.request("pid", wi[1], "wid", "1", "docType", "Invoice");
        new DocTypeHandler().handleRequest(fx.request, fx.response);
        assertEquals("success", fx.written.toString());
        fx.request("pid", wi[1], "wid", "1", "docType", "Receipt");
        new DocTypeHandler().handleRequest(fx.request, fx.response);
        assertEquals("failed", fx.written.toString());

        // GetSetOpr S stores Receipt as the default type in the session preferences under the
        // route id and workstage id joined by '@'; the stored value begins with the type and '@'.
        fx.request("pid", wi[1], "wid", "1", "GetSetOpr", "S", "DocType", "Receipt");
        new SetDefaultDocHandler().handleRequest(fx.request, fx.response);
        String key = model.getWorkitem().getRouteId() + "@" + model.getWorkitem().getWorkStageID();
        assertTrue(String.valueOf(fx.wdSession.getM_objPreferences().getDocPrefTable().get(key)).startsWith("Receipt@"));
    }
}
