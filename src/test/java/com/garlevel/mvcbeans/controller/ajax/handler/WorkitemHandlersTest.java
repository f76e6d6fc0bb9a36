/*
 * Drives the workitem ajax handlers against a WorkdeskFixture that logs in before each test and
 * closes after it. Workitems are created on the fixture server, then either placed in the
 * session's list with fx.list or opened into the session's workitem map with open. A request is
 * then set, and handle runs one handler and returns what it wrote. Results are read from the
 * server store's records, the session map's beans, and the response's headers and status.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.mvcbeans.controller.session.FailedWiSession;
import com.garlevel.mvcbeans.controller.session.WiSessionData;
import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.controller.workdesk.WorkItemFactory;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskFixture;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionHistory;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionSeq;
import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.mvcbeans.model.wfobjects.WorkFlowException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Save (ajaxworkdeskwindowsave), an exception (ajaxexcpok), a SAP transaction (ajaxsap), complete (ajaxdone), introduce (ajaxinitiate) and free (ajaxunlockworkitem) through their handlers. */
public class WorkitemHandlersTest {

    /**
     * Replaced in setUp for each test, so no state carries from one test to the next.
     */
    private WorkdeskFixture fx;

    @Before
    public void setUp() throws Exception {
        fx = new WorkdeskFixture().login("alice", "alice123");
    }

    @After
    public void tearDown() {
        fx.close();
    }

    /** Marks the mandatory to-do item done, as saving the open workdesk's to-do list does. */
    private void toDoDone(String pid) {
        String sid = "<SessionId>" + fx.wdSession.getM_objUserInfo().getM_strSessionId() + "</SessionId>";
        fx.server.answer("<WMGetWorkItem_Input><Option>WMGetWorkItem</Option>" + sid + "<ProcessInstanceId>" + pid
                + "</ProcessInstanceId></WMGetWorkItem_Input>");
        fx.server.answer("<WFSetExternalData_Input><Option>WFSetExternalData</Option><SessionId>"
                + fx.wdSession.getM_objUserInfo().getM_strSessionId() + "</SessionId><ProcessInstanceId>" + pid
                + "</ProcessInstanceId><ToDoLists>&lt;ToDoList&gt;&lt;ToDoIndex&gt;1&lt;/ToDoIndex&gt;&lt;Value&gt;Yes"
                + "&lt;/Value&gt;&lt;/ToDoList&gt;</ToDoLists></WFSetExternalData_Input>");
    }

    private String handle(com.garlevel.mvcbeans.controller.ajax.AjaxHandler h) throws Exception {
        // A fresh StringWriter per call makes the returned text this handler's output alone.
        StringWriter out = new StringWriter();
        fx.response.setWriter(new PrintWriter(out, true));
        h.handleRequest(fx.request, fx.response);
        return out.toString();
    }

    @Test
    public void completesTheCheckedWorkitems() throws Exception {
        String a = fx.newWorkitem("<CustomerName>A</CustomerName>", true);
        String b = fx.newWorkitem("<CustomerName>B</CustomerName>", true);
        fx.list(a, b);
        toDoDone(a);
        toDoDone(b);
        // CheckedIndexes are positions in the list built by fx.list, 0 for a and 1 for b; both
        // to-do items are done, so neither workitem is held back.
        fx.request("CheckedIndexes", "0,1", "AttributeXml", "<LoanAmount>700</LoanAmount>", "fromSearch", "N");

        assertEquals("success", handle(new DoneWiHandler()));
        assertEquals("Completed", fx.record(a).get("WorkitemState"));
        assertEquals("Completed", fx.record(b).get("WorkitemState"));
        // Completing also releases the workitem's lock.
        assertEquals("N", fx.record(b).get("LockStatus"));
    }

    @Test
    public void aMandatoryToDoLeftOpenStopsOnlyThatWorkitem() throws Exception {
        String open = fx.newWorkitem("<CustomerName>Open</CustomerName>", true);
        String done = fx.newWorkitem("<CustomerName>Done</CustomerName>", true);
        fx.list(open, done);
        toDoDone(done);
        // Only one to-do is done, so the reply is failure overall, yet the done workitem completes
        // while the open one stays running and alone in the session's failedWiSession list.
        fx.request("CheckedIndexes", "0,1");

        assertEquals("failure", handle(new DoneWiHandler()));
        assertEquals("Running", fx.record(open).get("WorkitemState"));
        assertEquals("Completed", fx.record(done).get("WorkitemState"));
        FailedWiSession failed = (FailedWiSession) fx.faces.getExternalContext().getSessionMap().get("failedWiSession");
        assertEquals(1, failed.getM_arrFailedWiList().size());
        assertEquals(open, failed.getM_arrFailedWiList().get(0).getM_strProcessInstanceId());
    }

    @Test
    public void aWorkitemAlreadyCompletedInTheListIsNotSentAgain() throws Exception {
        String a = fx.newWorkitem("<CustomerName>A</CustomerName>", true);
        fx.list(a);
        ((WiSessionBean) ((WiSessionData) fx.faces.getExternalContext().getSessionMap().get("wiSessionData"))
                .getWiSessionList().get(0)).setCompleted(true);
        // The listed bean is already marked completed, so the handler leaves it: the reply is
        // failure and the server record stays Running and unlocked.
        fx.request("CheckedIndexes", "0");

        assertEquals("failure", handle(new DoneWiHandler()));
        assertEquals("Running", fx.record(a).get("WorkitemState"));
        assertEquals("N", fx.record(a).get("LockStatus"));
    }

    @Test
    public void introducesANewWorkitemIntoTheQueue() throws Exception {
        String a = fx.newWorkitem("<CustomerName>New</CustomerName>", false);
        fx.list(a);
        toDoDone(a);
        fx.request("CheckedIndexes", "0", "AttributeXml", "<LoanAmount>1200</LoanAmount>");

        // Introducing moves the workitem from Introduction to Review, records the user as
        // IntroducedBy and leaves it unlocked.
        assertEquals("success", handle(new InitiateWiHandler()));
        assertEquals("Review", fx.record(a).get("ActivityName"));
        assertEquals("alice", fx.record(a).get("IntroducedBy"));
        assertEquals("N", fx.record(a).get("LockStatus"));
    }

    @Test
    public void eachWorkitemIntroducedIsCheckedForItsOwnMandatoryToDo() throws Exception {
        String done = fx.newWorkitem("<CustomerName>Done</CustomerName>", false);
        String open = fx.newWorkitem("<CustomerName>Open</CustomerName>", false);
        fx.list(done, open);
        toDoDone(done);
        // Each checked workitem is tested for its own to-do: the done one moves to Review, the
        // open one stays at Introduction, and the reply is failure.
        fx.request("CheckedIndexes", "0,1");

        assertEquals("failure", handle(new InitiateWiHandler()));
        assertEquals("Review", fx.record(done).get("ActivityName"));
        assertEquals("Introduction", fx.record(open).get("ActivityName"));
    }

    /** Opens the workitem into the session's workitem map, as the workdesk page does. */
    private WorkdeskModel open(String pid) throws Exception {
        WorkdeskModel model = new WorkdeskModel();
        // The model is built for workitem id 1 and stored under pid + "_1", the key the free tests
        // later expect to be removed.
        new WorkItemFactory().createWorkItemModel(pid, "1", "1", "F", model, null, null, null, null);
        ((WDWorkitems) fx.faces.getExternalContext().getSessionMap().get("wDWorkitems")).getWorkItems().put(pid + "_1", model);
        return model;
    }

    private String attribute(String pid, String name) {
        // Scans every attribute record of the process instance and returns null when no Name
        // matches.
        for (Map<String, String> r : fx.server.getStore().findAll("attribute", "ProcessInstanceId", pid))
            if (name.equals(r.get("Name")))
                return r.get("Value");
        return null;
    }

    @Test
    public void savesTheFormFieldsAndToDoListToTheServer() throws Exception {
        String a = fx.newWorkitem("<CustomerName>Ann</CustomerName>", true);
        open(a);
        fx.request("pid", a, "wid", "1", "wdesk:CustomerName", "Ann Smith", "wdesk:LoanAmount", "4200", "wdesk:todo1", "Yes");

        assertEquals("[\"success\"]", handle(new SaveFormHandler()));
        assertEquals("Ann Smith", attribute(a, "CustomerName"));
        assertEquals("4200", attribute(a, "LoanAmount"));
        assertEquals("Yes", fx.server.getStore().find("todostatus", "ProcessInstanceId", a).get("Value"));
    }

    @Test
    public void aRaisedExceptionConfirmedAndSavedComesBackOnReopening() throws Exception {
        String a = fx.newWorkitem("<CustomerName>Ann</CustomerName>", true);
        WorkdeskModel model = open(a);
        // raised on the exception screen: a new sequence, pending until confirmed
        WorkFlowException exp = (WorkFlowException) model.getExceptionMap().get("1");
        ExceptionSeq seq = new ExceptionSeq();
        seq.setExpSeqID("1");
        seq.setTempStatus("tempRaised");
        ArrayList histories = new ArrayList();
        histories.add(new ExceptionHistory("9", "Review", "alice", "2026-12-12 10:00:00", "ID copy missing"));
        seq.setExceptionHistories(histories);
        LinkedHashMap seqs = new LinkedHashMap();
        seqs.put("1", seq);
        exp.setExpSeqMap(seqs);
        // The trigger list names ID 1_1; after WDExcpOkHandler runs with flag excp, the sequence's
        // status is R.
        fx.request("pid", a, "wid", "1", "flag", "excp", "trigDesc", "<Triggers><Trigger><ID>1_1</ID><Type></Type></Trigger></Triggers>");
        handle(new WDExcpOkHandler());
        assertEquals("R", seq.getStatus());
        fx.request("pid", a, "wid", "1");
        // The save follows the confirmation; a model built afresh from the server then reads back
        // status R and the history comment.
        assertEquals("[\"success\"]", handle(new SaveFormHandler()));

        WorkdeskModel again = new WorkdeskModel();
        new WorkItemFactory().createWorkItemModel(a, "1", "1", "F", again, null, null, null, null);
        ExceptionSeq back = (ExceptionSeq) ((WorkFlowException) again.getExceptionMap().get("1")).getExpSeqMap().get("1");
        assertEquals("R", back.getStatus());
        assertEquals("ID copy missing", ((ExceptionHistory) back.getExceptionHistories().get(0)).getComments());
    }

    /** The SAP login as the page sends it: Blowfish under the handler's key, written in hex. */
    private static String sapEncrypted(String text) throws Exception {
        // Blowfish in ECB mode with PKCS5 padding, keyed by the UTF-8 bytes of the key string;
        // each cipher byte becomes two lowercase hex digits, so a 3-byte login pads to one 8-byte
        // block and 16 characters.
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec("BLOWFISH_KEY_PLACEHOLDER".getBytes("UTF-8"), "Blowfish"));
        StringBuilder hex = new StringBuilder();
        for (byte b : c.doFinal(text.getBytes("UTF-8")))
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    @Test
    public void aSapTransactionOpensWithTheWorkitemsValuesOnlyForAValidSapUser() throws Exception {
        String a = fx.newWorkitem("<CustomerName>Ann</CustomerName>", true);
        open(a);
        // Login and password travel encrypted; the reply body is the URL and the CallStatus header
        // is the outcome.
        fx.request("pid", a, "wid", "1", "sapDefId", "CreateOrder", "username", sapEncrypted("bob"), "passwd", sapEncrypted("bob123"));
        String url = handle(new SAPHandler());
        assertEquals("success", fx.response.getHeader("CallStatus"));
        // The URL carries the login user and ends with the transaction, KUNNR filled from the
        // workitem's CustomerName.
        assertTrue(url, url.startsWith("http://127.0.0.1:8000/scripts/wgate/webgui/!?~client=800&~login=bob&"));
        assertTrue(url, url.endsWith("&~transaction=*VA01 KUNNR=Ann"));

        // A wrong password for the same user answers failure.
        fx.request("pid", a, "wid", "1", "sapDefId", "CreateOrder", "username", sapEncrypted("bob"), "passwd", sapEncrypted("wrong"));
        assertEquals("failure", handle(new SAPHandler()));
    }

    @Test
    public void freeingAWorkitemOpenedFromSearchUnlocksIt() throws Exception {
        String a = fx.newWorkitem("<CustomerName>A</CustomerName>", true);
        open(a);
        assertEquals("Y", fx.record(a).get("LockStatus"));
        // With fromSearch Y, freeing also releases the server lock; without it, as in the next
        // test, the lock stays Y while the model still leaves the session map.
        fx.request("pid", a, "wid", "1", "fromSearch", "Y");

        assertTrue(handle(new FreeWorkitemHandler()).contains(a + " unlocked"));
        assertEquals("N", fx.record(a).get("LockStatus"));
        assertFalse(((WDWorkitems) fx.faces.getExternalContext().getSessionMap().get("wDWorkitems")).getWorkItems().containsKey(a + "_1"));
    }

    @Test
    public void freeingAWorkitemOfAFifoQueueKeepsItsLock() throws Exception {
        String a = fx.newWorkitem("<CustomerName>A</CustomerName>", true);
        open(a);
        fx.request("pid", a, "wid", "1");

        assertTrue(handle(new FreeWorkitemHandler()).contains(a + " unlocked"));
        assertEquals("Y", fx.record(a).get("LockStatus"));
        assertFalse(((WDWorkitems) fx.faces.getExternalContext().getSessionMap().get("wDWorkitems")).getWorkItems().containsKey(a + "_1"));
    }

    @Test
    public void freeingAWorkitemNotOpenAnswersWithTheError() throws Exception {
        // A process instance never opened into the session map makes the handler set response
        // status 598.
        fx.request("pid", "LoanApproval-99999999-process", "wid", "1", "fromSearch", "Y");

        handle(new FreeWorkitemHandler());
        assertEquals(598, fx.response.getStatus());
    }
}
