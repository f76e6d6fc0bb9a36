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
    private DocumentFixture fx;

    @After
    public void close()
    {
        if (fx != null)
            fx.close();
    }

    private JSONArray combo() throws Exception
    {
        return (JSONArray) ((JSONObject) new JSONParser().parse(fx.written.toString())).get("combo");
    }

    @Test
    public void workitemDocumentsAreListedAndOneIsDeleted() throws Exception
    {
        fx = new DocumentFixture("alice", "alice123");
        fx.request();
        String[] wi = fx.newWorkitem();
        String kept = fx.add(wi[0], "Invoice", fx.tiff("invoice.tif", 1), "tif").getVal("DocumentIndex");
        String gone = fx.add(wi[0], "Receipt", fx.tiff("receipt.tif", 1), "tif").getVal("DocumentIndex");
        WorkdeskModel model = fx.open(wi[1]);
        assertEquals(2, model.getDocumentList().size());

        fx.request("pid", wi[1], "wid", "1");
        new DocListHandler().handleRequest(fx.request, fx.response);
        assertEquals(2, combo().size());
        assertEquals("receipt.tif", ((JSONObject) combo().get(1)).get("DiskName"));

        fx.request("pid", wi[1], "wid", "1", "docindex", gone);
        new DeleteDocHandler().handleRequest(fx.request, fx.response);
        assertEquals(1, model.getDocumentList().size());
        assertEquals(1, DocumentFixture.server.getStore().findAll("document", "ParentFolderIndex", wi[0]).size());

        fx.request("pid", wi[1], "wid", "1");
        new DocListHandler().handleRequest(fx.request, fx.response);
        assertEquals(1, combo().size());
        assertEquals(kept, ((JSONObject) combo().get(0)).get("DocIndex"));
    }
}
