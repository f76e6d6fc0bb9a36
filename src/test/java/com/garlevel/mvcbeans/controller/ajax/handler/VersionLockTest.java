/*
 * Checks that VersionHandler honours a document lock held by a second user session. While that
 * lock holds, a version request leaves the open model's document index and version number
 * unchanged and replies with the holder's message; once the lock is released, the same request
 * moves the version on. Locks are taken and released by sending NGOProcessLocks requests straight
 * to the fixture server, and the second session comes from a WMConnect request.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import static org.junit.Assert.assertEquals;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.dmsinterface.DocumentFixture;

import org.junit.After;
import org.junit.Test;

import wfstub.WFStubCall;

/** A new version refused while another user holds the document's lock leaves the workdesk's document as it was. */
public class VersionLockTest
{
    /**
     * Created in each test and closed after it when set.
     */
    private DocumentFixture fx;

    @After
    public void close()
    {
        if (fx != null)
            fx.close();
    }

    private String lock(String session, String doc, String type)
    {
        // Sends the lock request for the document under the given session id and returns its
        // Status; the tests use type Y to lock and N to release, and treat "0" as success.
        return WFStubCall.val(DocumentFixture.server.answer("<NGOProcessLocks_Input><Option>NGOProcessLocks</Option><UserDBId>" + session
            + "</UserDBId><Type>" + type + "</Type><ObjectType>D</ObjectType><ObjectIndex>" + doc + "</ObjectIndex></NGOProcessLocks_Input>"), "Status");
    }

    @Test
    public void aVersionWaitsForTheOtherUsersLock() throws Exception
    {
        fx = new DocumentFixture("alice", "alice123");
        fx.request();
        String[] wi = fx.newWorkitem();
        String doc = fx.add(wi[0], "Invoice", fx.tiff("invoice.tif", 1), "tif").getVal("DocumentIndex");
        WorkdeskModel model = fx.open(wi[1]);
        String bob = WFStubCall.val(DocumentFixture.server.answer("<WMConnect_Input><Option>WMConnect</Option><Name>bob</Name><Password>bob123</Password></WMConnect_Input>"), "SessionID");
        // The second user locks the document before the first user's version request.
        assertEquals("0", lock(bob, doc, "Y"));

        fx.request("pid", wi[1], "wid", "1", "DocId", doc, "Operation", "C", "VersionComment", "draft");
        new VersionHandler().handleRequest(fx.request, fx.response);
        // The refused request leaves the model's document index and version 1.0 as they were.
        assertEquals(doc, ((WFDocument) model.getDocumentList().get(0)).getDocumentIndex());
        assertEquals("1.0", ((WFDocument) model.getDocumentList().get(0)).getDocumentVersionNo());
        assertEquals("-50065", lock(fx.sessionId(), doc, "Y")); // alice's unlock left bob's lock

        // Once the second user releases the lock, the same request succeeds and the version
        // becomes 2.0.
        assertEquals("0", lock(bob, doc, "N"));
        fx.request("pid", wi[1], "wid", "1", "DocId", doc, "Operation", "C", "VersionComment", "draft");
        new VersionHandler().handleRequest(fx.request, fx.response);
        assertEquals("2.0", ((WFDocument) model.getDocumentList().get(0)).getDocumentVersionNo());
    }

    @Test
    public void aRefusedVersionRepliesWithTheLockHoldersMessage() throws Exception
    {
        fx = new DocumentFixture("alice", "alice123");
        fx.request();
        String[] wi = fx.newWorkitem();
        String doc = fx.add(wi[0], "Invoice", fx.tiff("invoice.tif", 1), "tif").getVal("DocumentIndex");
        fx.open(wi[1]);
        String bob = WFStubCall.val(DocumentFixture.server.answer("<WMConnect_Input><Option>WMConnect</Option><Name>bob</Name><Password>bob123</Password></WMConnect_Input>"), "SessionID");
        assertEquals("0", lock(bob, doc, "Y"));

        fx.request("pid", wi[1], "wid", "1", "DocId", doc, "Operation", "C", "VersionComment", "draft");
        new VersionHandler().handleRequest(fx.request, fx.response);
        // The reply body names the user holding the lock.
        assertEquals("The document is locked by bob", fx.written.toString());
    }
}
