/*
 * Drives the workitem screens as the user "alice" through WorkdeskFixture. fx.request sets the
 * request parameters, a screen bean is built and initialised, and its action is called. Results
 * are checked against fx.record(pid), the stored workitem row; the fixture server's tables;
 * response headers; or beans in the session map. Opening a workitem on the workdesk leaves its
 * model in the session under "wDWorkitems", keyed by pid plus "_1", and several tests read that
 * model back. Every test gets a new logged-in fixture that is closed afterwards.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garlevel.mvcbeans.controller.session.WiSessionData;
import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskFixture;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.wfdesktop.baseclasses.WDReminderInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkitemBean;
import com.garlevel.wfdesktop.baseclasses.WDWorkitemHistoryInfo;
import com.garlevel.wfdesktop.login.OpenWorkItemExt;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The workitem screens' jobs against the stand-in: workdesk, new workitem, hold/unhold, reminders, properties, history, operations, opening from outside. */
public class WorkitemScreensTest {

    /**
     * Replaced before each test, so no test sees another's request, session or response.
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

    /** A new workitem through the new-workitem screen (newwi.jsf). */
    private String newWorkitem() {
        // Variant 0 on process 1 in queue 1. For an unknown process the returned id is the empty
        // string, as a later test checks.
        fx.request("Action", "NewWi", "PrcDefId", "1", "PrcVariantId", "0", "QueueId", "1");
        WDNewWorkitem n = new WDNewWorkitem();
        n.getM_strInit();
        return n.getM_strProcessInstanceId();
    }

    /** Opens the workitem on the workdesk (workdesk.jsf, Action=1), leaving its model in the session. */
    private WDWorkdesk open(String pid) {
        // Action "1" with CalledFrom "M" opens workitem 1 of the case. On success the bean
        // dispatches and its model is stored in the session.
        fx.request("Action", "1", "CalledFrom", "M", "ProcessInstanceID", pid, "WorkitemID", "1");
        WDWorkdesk w = new WDWorkdesk();
        w.getM_strInit();
        return w;
    }

    private WorkdeskModel model(String pid) {
        // The key is the case id plus "_1" for workitem 1. The result is null unless the case was
        // opened in this session.
        return (WorkdeskModel) ((WDWorkitems) fx.faces.getExternalContext().getSessionMap().get("wDWorkitems")).getWorkItems().get(pid + "_1");
    }

    @Test
    public void newWorkitemOpensOnTheWorkdeskAndIsCompletedThere() {
        String pid = newWorkitem();
        WDWorkdesk w = open(pid);
        // A successful open dispatches to the default workdesk page and locks the workitem for the
        // user.
        assertTrue(w.isM_bDispatch());
        assertEquals("workdesk_default.jsf", w.getM_strDispatchUrl());
        assertEquals("alice", fx.record(pid).get("LockedBy"));
        com.garlevel.wfdesktop.components.task.WDCaseDetails details = new com.garlevel.wfdesktop.components.task.WDCaseDetails();
        // Built without a new request, so it reads the workitem the workdesk just opened.
        details.getM_strInit(); // casedetails.jsf reads the workitem the workdesk opened
        assertEquals("Introduction", details.getM_strActivityName());

        // Option DONE with the workdesk's pid and wid fields completes the workitem.
        fx.request("Option", "DONE", "CloseWindow", "true", "wdesk:pid", pid, "wdesk:wid", "1");
        WDWorkdeskView v = new WDWorkdeskView();
        v.nextClick();
        assertEquals("Completed", fx.record(pid).get("WorkitemState"));
    }

    @Test
    public void openingAnUnknownOrCompletedWorkitemShowsTheError() {
        // An unknown case gives an error and no dispatch.
        WDWorkdesk unknown = open("LoanApproval-99999999-process");
        assertTrue(unknown.isM_bError());
        assertFalse(unknown.isM_bDispatch());

        String pid = newWorkitem();
        // The workitem is marked completed directly in the store, so the open fails and the
        // response's CallStatus header is "failure".
        fx.record(pid).put("WorkitemState", "Completed");
        WDWorkdesk done = open(pid);
        assertTrue(done.isM_bError());
        assertEquals("failure", fx.response.getHeader("CallStatus"));
    }

    @Test
    public void newWorkitemOfAnUnknownProcessCreatesNothing() {
        // Process 9 does not exist: the screen returns an empty id and the workitem table keeps
        // its size.
        int before = fx.server.getStore().table("workitem").size();
        fx.request("Action", "NewWi", "PrcDefId", "9", "PrcVariantId", "0", "QueueId", "1");
        WDNewWorkitem n = new WDNewWorkitem();
        n.getM_strInit();
        assertEquals("", n.getM_strProcessInstanceId());
        assertEquals(before, fx.server.getStore().table("workitem").size());
    }

    @Test
    public void aNewCustomWorkitemIsCreatedAtTheQueuesProcessWithItsAttributes() {
        // No variant id is sent; init fills process 1 and activity 2 from queue 1.
        fx.request("Action", "NewWi", "PrcDefId", "1", "QueueId", "1");
        WDNewCustomWorkitem c = new WDNewCustomWorkitem();
        c.getM_strInit();
        assertEquals("1", c.getM_strProcessDefId());
        assertEquals("2", c.getM_strActivityId());
        c.setAttributeXml("<Attributes><CustomerName>Cy Dee</CustomerName></Attributes>");
        c.uploadWorkitem();
        assertEquals("success", c.getM_strMessageType());
        // The case id is taken as the text after the message's last space; for "a b X",
        // lastIndexOf(' ') + 1 points at "X".
        String pid = c.getM_strMessage().substring(c.getM_strMessage().lastIndexOf(' ') + 1);
        assertEquals("Cy Dee", fx.server.getStore().find("attribute", "ProcessInstanceId", pid).get("Value"));
    }

    private WDHoldWorkitem hold(String pid, String type, String activity, String comment) {
        // The session is set on the bean before init, and hold type, activity and comment are set
        // after it, ahead of holdWorkitem.
        fx.request("ProcessInstanceID", pid, "WorkitemID", "1", "RouteId", "1", "WorkstageId", "1", "ActivityName", "Introduction");
        WDHoldWorkitem h = new WDHoldWorkitem();
        h.setM_objWDSession(fx.wdSession);
        h.getM_strInit();
        h.setM_strHoldType(type);
        h.setM_strHoldActivity(activity);
        h.setM_strholdComment(comment);
        h.holdWorkitem();
        return h;
    }

    private WDUnholdWorkitem unhold(String pid, String comment) {
        // Mirrors hold, with only the comment set before unholdWorkitem.
        fx.request("ProcessInstanceID", pid, "WorkitemID", "1", "RouteId", "1", "WorkstageId", "1");
        WDUnholdWorkitem u = new WDUnholdWorkitem();
        u.setM_objWDSession(fx.wdSession);
        u.getM_strInit();
        u.setM_strholdComment(comment);
        u.unholdWorkitem();
        return u;
    }

    @Test
    public void holdsAndReleasesAWorkitem() {
        String pid = newWorkitem();
        // Type "T" needs no activity; HoldStatus goes from "Y" after the hold to "N" after the
        // release.
        assertTrue(hold(pid, "T", "", "waiting for papers").isM_bHoldFlag());
        assertEquals("Y", fx.record(pid).get("HoldStatus"));
        assertTrue(unhold(pid, "papers arrived").isM_bUnholdFlag());
        assertEquals("N", fx.record(pid).get("HoldStatus"));
    }

    @Test
    public void holdRulesStopBeforeTheServer() {
        String pid = newWorkitem();
        // A whitespace-only comment is refused, and the FocusId header names the comment field.
        WDHoldWorkitem blank = hold(pid, "T", "", "   ");
        assertTrue(blank.isM_bError());
        assertEquals("holdWorkitemForm:bp:holdComments", fx.response.getHeader("FocusId"));
        // Type "A" with no activity is refused, and focus goes to the activity field.
        WDHoldWorkitem noActivity = hold(pid, "A", "", "till the event");
        assertTrue(noActivity.isM_bError());
        assertEquals("holdWorkitemForm:bp:holdActivity", fx.response.getHeader("FocusId"));
        // The literal text "null" as a comment is refused. HoldStatus staying null shows none of
        // these calls reached the server.
        assertTrue(unhold(pid, "null").isM_bError());
        assertNull(fx.record(pid).get("HoldStatus"));
    }

    @Test
    public void theServersRefusalIsShownAndClearsTheFlag() {
        String pid = newWorkitem();
        hold(pid, "T", "", "first");
        // Holding an already held workitem is refused by the server, which also clears the hold
        // flag. Likewise, only the first unhold succeeds.
        WDHoldWorkitem again = hold(pid, "T", "", "second");
        assertTrue(again.isM_bError());
        assertFalse(again.isM_bHoldFlag());
        WDUnholdWorkitem u = unhold(pid, "released");
        assertTrue(u.isM_bUnholdFlag());
        assertTrue(unhold(pid, "again").isM_bError());
    }

    private WDSetReminders reminders(String pid) {
        fx.request("Action", "1", "ProcessInstanceID", pid, "WorkitemID", "1");
        WDSetReminders s = new WDSetReminders();
        s.getM_strInit();
        return s;
    }

    @Test
    public void remindersSetOnTwoWorkitemsAreListedForTheirUsers() throws Exception {
        String a = newWorkitem();
        String b = newWorkitem();
        WDSetReminders s = reminders(a);
        // Remind "1" with no user name is set for the logged-in user. The second reminder uses
        // Remind "2" with a named user and user index 3.
        s.setM_strRemind("1");
        s.setM_strReminderOn("4");
        s.setM_strComments("call the customer");
        s.AddReminder();
        s.SetReminders();
        assertTrue(s.isM_bClose());
        s = reminders(b);
        s.setM_strRemind("2");
        s.setM_strUserName("bob");
        s.setM_strUserIndex("3");
        s.setM_strReminderOn("4");
        s.setM_strComments("check the contract");
        s.AddReminder();
        s.SetReminders();

        fx.request("Action", "1");
        WDReminderList mine = new WDReminderList();
        mine.getM_strInit();
        WDReminderInfo ofA = null;
        // The listing is for the logged-in user, so the other user's reminder on B must never
        // appear, while B's stored row keeps user index 3.
        for (Object o : mine.getM_arrReminderList()) {
            WDReminderInfo r = (WDReminderInfo) o;
            assertFalse(b.equals(r.getM_strProcessInstanceId()));
            if (a.equals(r.getM_strProcessInstanceId()))
                ofA = r;
        }
        assertEquals("call the customer", ofA.getM_strComment());
        assertEquals("3", fx.server.getStore().find("reminder", "ProcessInstanceId", b).get("UserIndex"));
    }

    @Test
    public void reminderRulesNeedARecipientACommentAndAFutureDate() {
        String pid = newWorkitem();
        WDSetReminders s = reminders(pid);
        // Remind "2" with a blank user name is refused.
        s.setM_strRemind("2");
        s.setM_strUserName(" ");
        s.setM_strComments("x");
        s.AddReminder();
        assertTrue(s.isM_bError());
        // Remind "1" with an empty comment is refused.
        s.setM_strRemind("1");
        s.setM_strComments("");
        s.AddReminder();
        assertTrue(s.isM_bError());
        s.setM_strComments("late");
        // ReminderOn "1" with year 2020 is a past date and is refused.
        s.setM_strReminderOn("1");
        s.setM_strYear("2020");
        s.AddReminder();
        assertTrue(s.isM_bError());
        // None of the three was added. With nothing added, both saving and deleting report an
        // error and the window stays open.
        assertEquals(0, s.getM_arrAddedReminders().size());
        s.SetReminders();
        assertTrue(s.isM_bError());
        assertFalse(s.isM_bClose());
        s.DeleteReminders();
        assertTrue(s.isM_bError());
        // No reminder row exists for the case in the server's table.
        assertEquals(0, fx.server.getStore().table("reminder").stream().filter(r -> pid.equals(r.get("ProcessInstanceId"))).count());
    }

    @Test
    public void dismissingRemovesOnlyTheSelectedReminders() {
        // Two reminders for the logged-in user, each on its own new workitem.
        for (String comment : new String[] { "first", "second" }) {
            WDSetReminders s = reminders(newWorkitem());
            s.setM_strRemind("1");
            s.setM_strReminderOn("4");
            s.setM_strComments(comment);
            s.AddReminder();
            s.SetReminders();
        }
        fx.request("Action", "1");
        WDReminderList l = new WDReminderList();
        l.getM_strInit();
        int before = l.getM_arrReminderList().size();
        // Dismissing with nothing selected is an error.
        l.Dismiss();
        assertTrue(l.isM_bError());
        WDReminderInfo first = (WDReminderInfo) l.getM_arrReminderList().get(0);
        first.setM_bSelectedReminder(true);
        l.Dismiss();
        assertFalse(l.isM_bError());
        // Only the selected reminder's row is gone, and the user's count, under user index "2",
        // drops by exactly one.
        assertNull(fx.server.getStore().find("reminder", "RemIndex", first.getM_strRemIndex()));
        assertEquals(before - 1, fx.server.getStore().findAll("reminder", "UserIndex", "2").size());
    }

    @Test
    public void propertiesHistoryAndAttributeMessageOfAHeldWorkitem() {
        String pid = newWorkitem();
        open(pid);
        // A raw XML call to the server gives the case a CustomerName attribute; the name is
        // XML-escaped inside Attributes. The workitem is then held so its history gains a hold
        // entry.
        fx.server.answer("<WMAssignWorkItemAttributes_Input><Option>WMAssignWorkItemAttributes</Option><SessionId>"
                + fx.wdSession.getM_objUserInfo().getM_strSessionId() + "</SessionId><ProcessInstanceId>" + pid
                + "</ProcessInstanceId><Attributes>&lt;CustomerName&gt;Ann Lee&lt;/CustomerName&gt;</Attributes></WMAssignWorkItemAttributes_Input>");
        hold(pid, "T", "", "waiting");

        fx.request("Action", "1", "ProcessInstanceID", pid, "WorkitemID", "1");
        WDWorkitemProperty p = new WDWorkitemProperty();
        p.getM_strInit();
        // The workitem was opened first, so its properties show it locked by the user.
        WDWorkitemBean w = (WDWorkitemBean) p.getM_arrWorkitemList().get(0);
        assertEquals("Introduction", w.getM_strActivityName());
        assertEquals("alice", w.getM_strLockedByUserName());

        WDWorkitemHistoryData h = new WDWorkitemHistoryData();
        h.getM_strInit();
        String fieldId = null;
        boolean held = false;
        for (Object o : h.getM_arrWorkitemHist()) {
            WDWorkitemHistoryInfo i = (WDWorkitemHistoryInfo) o;
            // The field id of the action "1" entry is kept for the attribute message, and the test
            // counts action "26" as the hold.
            if ("1".equals(i.getM_strActionId()))
                fieldId = i.getM_strFieldId();
            held |= "26".equals(i.getM_strActionId());
        }
        assertTrue(held);

        // FieldId and ActionId alone lead the attribute message back to the case and its first
        // attribute's value.
        fx.request("FieldId", fieldId, "ActionId", "1");
        WDAttributeMessage m = new WDAttributeMessage();
        m.init();
        assertEquals(pid, m.getM_strProcessInstanceId());
        assertEquals("Ann Lee", m.getM_arrAttributeList().get(0).getValue());
    }

    private WDWorkitemOperations operations(String checked) {
        // CheckedIndexes lists worklist row positions, comma-separated, for queue 1 of type "F",
        // opened from the workdesk.
        fx.request("Action", "1", "OpenFrom", "WD", "CheckedIndexes", checked, "QueueId", "1", "QueueType", "F");
        WDWorkitemOperations o = new WDWorkitemOperations();
        o.getM_strInit();
        return o;
    }

    @Test
    public void reassignsTwoWorklistRowsToAnotherUser() {
        String a = newWorkitem();
        String b = newWorkitem();
        // Puts the rows on the worklist in the given order: index 0 is a and index 1 is b.
        fx.list(a, b);
        WDWorkitemOperations o = operations("0,1");
        o.setM_strUserName("bob");
        o.setM_strReassignComments("please take these");
        o.reassignWI();
        assertFalse(o.isM_bErrorFlagForWIFailed());
        assertEquals("bob", fx.record(a).get("AssignedTo"));
        assertEquals("bob", fx.record(b).get("AssignedTo"));
    }

    @Test
    public void referRulesSkipAReferBackAndAnUnknownUser() {
        String a = newWorkitem();
        String b = newWorkitem();
        fx.list(a, b);
        ((WiSessionBean) ((WiSessionData) fx.faces.getExternalContext().getSessionMap().get("wiSessionData")).getWiSessionList().get(0)).setM_strReferredBy("bob");
        WDWorkitemOperations o = operations("0,1");
        o.setM_strUserName("bob");
        o.referWI();
        assertEquals(1, o.getM_arrFailedWIList().size());
        assertEquals("bob", fx.record(b).get("ReferredTo"));
        assertNull(fx.record(a).get("ReferredTo"));

        // Reassigning to an unknown user sets the failed-workitem flag.
        o = operations("0");
        o.setM_strUserName("nobody");
        o.reassignWI();
        assertTrue(o.isM_bErrorFlagForWIFailed());
    }

    @Test
    public void aRaisedExceptionsCommentCanBeChangedBeforeSaving() {
        String pid = newWorkitem();
        open(pid);
        // The exception is given as "1#MissingDocument" with a comment. It is then addressed as
        // "1_1", and the model holds it under exception "1", sequence "1".
        fx.request("Pid", pid, "Wid", "1", "raise:Exp", "1#MissingDocument", "raise:comnt", "no ID copy");
        new WDRaiseExcpView().RaiseExcp();
        fx.request("modify:pid", pid, "modify:wid", "1", "modify:excpid", "1_1", "modify:comnt", "no ID copy, no payslip");
        new WDModifyExcpView().ModifyExcp();
        com.garlevel.mvcbeans.model.wfobjects.WorkFlowException e =
                (com.garlevel.mvcbeans.model.wfobjects.WorkFlowException) model(pid).getExceptionMap().get("1");
        assertEquals("no ID copy, no payslip", ((com.garlevel.mvcbeans.model.wfobjects.ExceptionSeq) e.getExpSeqMap().get("1")).getExcpRaiseComment());

        fx.request("Pid", pid, "Wid", "1", "clear:expId", "1_1", "clear:comnt", "received");
        // Clearing returns "clear_display" and marks the sequence tempCleared in the model.
        assertEquals("clear_display", new WDClearExcpView().ClearExcp());
        assertEquals("tempCleared", ((com.garlevel.mvcbeans.model.wfobjects.ExceptionSeq) e.getExpSeqMap().get("1")).getTempStatus());
    }

    @Test
    public void anOutsideLinkTakesOverTheSessionItNames() throws Exception {
        String pid = newWorkitem();
        // The first link has no CalledFrom "Link". The desktop session stays with the logged-in
        // user, and the CSRF token is the request's WD_UID.
        String bobs = wfstub.WFStubTestSupport.connect("bob", "bob123");
        fx.request("SessionId", bobs, "UserName", "bob", "UserIndex", "3", "CabinetName", "wdcab", "pid", pid, "wid", "1", "WD_UID", "t");
        OpenWorkItemExt plain = new OpenWorkItemExt();
        plain.getM_strInit();
        assertEquals("alice", fx.wdSession.getM_objUserInfo().getM_strUserName());
        assertEquals("t", plain.getM_strCSRFToken());

        fx.wdSession = new com.garlevel.wfdesktop.session.WDSession(); // a browser with no desktop login
        // With a new, empty session and CalledFrom "Link", the named session is taken over. Its
        // user, session id and CSRF token come from the link, and the workitem then opens locked
        // by that user.
        fx.request("CalledFrom", "Link", "SessionId", bobs, "UserName", "bob", "UserIndex", "3", "CabinetName", "wdcab", "pid", pid, "wid", "1", "WD_UID", "t");
        OpenWorkItemExt ext = new OpenWorkItemExt();
        ext.getM_strInit();
        assertEquals("bob", fx.wdSession.getM_objUserInfo().getM_strUserName());
        assertEquals(bobs, fx.wdSession.getM_objUserInfo().getM_strSessionId());
        assertEquals(fx.wdSession.getM_strCSRFToken(), ext.getM_strCSRFToken());
        assertEquals(pid, ext.getM_strPId());
        WDWorkdesk w = open(pid);
        assertTrue(w.isM_bDispatch());
        assertEquals("bob", fx.record(pid).get("LockedBy"));
    }

    @Test
    public void aToDoNameWithAnApostropheStaysOneJavaScriptString() {
        String pid = newWorkitem();
        open(pid);
        com.garlevel.mvcbeans.model.wfobjects.ToDoList item = (com.garlevel.mvcbeans.model.wfobjects.ToDoList) model(pid).getToDoMap().get("1");
        item.setName("Customer's ID checked");
        javax.faces.component.html.HtmlSelectOneMenu combo = (javax.faces.component.html.HtmlSelectOneMenu) new WDToDoView(model(pid)).getValueComponent(item);
        // The apostrophe is escaped with a backslash, so the onchange call's second argument stays
        // one single-quoted string.
        assertEquals("toDoValueChange('1','Customer\\'s ID checked')", combo.getOnchange());
    }

    @Test
    public void anOutsideLinkWithASessionThatHasEndedLeavesTheBrowserLoggedOut() throws Exception {
        String bobs = wfstub.WFStubTestSupport.connect("bob", "bob123");
        // The session is ended before the link is followed, so the browser's session gets no user
        // info.
        com.garlevel.wfdesktop.xmlapi.WFGeneral.WMDisConnect("127.0.0.1", wfstub.WFStubTestSupport.port(), "wdcab", bobs);
        fx.wdSession = new com.garlevel.wfdesktop.session.WDSession(); // a browser with no desktop login
        fx.request("CalledFrom", "Link", "SessionId", bobs, "UserName", "bob", "UserIndex", "3", "CabinetName", "wdcab", "pid", "", "wid", "1", "WD_UID", "t");
        new OpenWorkItemExt().getM_strInit();
        assertNull(fx.wdSession.getM_objUserInfo());
    }

    @Test
    public void aDocumentLinkLoadsTheDocumentOfTheOpenWorkitem() {
        String pid = newWorkitem();
        // A raw call adds a document named Notes, with app name txt, to the workitem's folder.
        // Opening the workitem then loads it into the model's document list.
        fx.server.answer("<NGOAddDocument_Input><Option>NGOAddDocument</Option><UserDBId>" + fx.wdSession.getM_objUserInfo().getM_strSessionId()
                + "</UserDBId><ParentFolderIndex>" + fx.record(pid).get("FolderIndex") + "</ParentFolderIndex><DocumentName>Notes</DocumentName>"
                + "<ISIndex>7#1</ISIndex><CreatedByAppName>txt</CreatedByAppName></NGOAddDocument_Input>");
        open(pid);
        String doc = ((com.garlevel.mvcbeans.model.wfobjects.WFDocument) model(pid).getDocumentList().get(0)).getDocumentIndex();
        fx.request("pid", pid, "wid", "1", "taskid", "", "docIndex", doc);
        WDDocumentLoader l = new WDDocumentLoader();
        assertEquals("Notes", l.getSelectedDocument().getDocumentName());
        // The iframe URL carries the name plus app name as "Notes.txt" and an empty taskid
        // parameter.
        assertTrue(l.getIfrmUrl(), l.getIfrmUrl().contains("DocumentName=Notes.txt") && l.getIfrmUrl().contains("&taskid=&"));
    }

    @Test
    public void aVariantWorkitemOpensWithItsFormAndItsQueryPickList() throws Exception {
        // Variant 1 opens with a form of type VARIANTFORM.
        fx.request("Action", "NewWi", "PrcDefId", "1", "PrcVariantId", "1", "QueueId", "1");
        WDNewWorkitem n = new WDNewWorkitem();
        n.getM_strInit();
        String pid = n.getM_strProcessInstanceId();
        assertTrue(open(pid).isM_bDispatch());
        assertEquals("VARIANTFORM", model(pid).getWfForm().getFormType());
        // its form survives a session that is serialized (replicated, or kept over a restart)
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // Written to bytes and read back, the variant form info still holds its two fields.
        new java.io.ObjectOutputStream(bytes).writeObject(model(pid).getM_objVariantFormInfo());
        com.garlevel.mvcbeans.model.wfobjects.WDVariantFormInfo form = (com.garlevel.mvcbeans.model.wfobjects.WDVariantFormInfo)
                new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(2, form.getM_hmWDVariantFields().size());
        // The pick list for customername comes back with four entries, the first being "Asha
        // Traders".
        fx.request("Action", "1", "pid", pid, "wid", "1", "VariableName", "customername");
        WDVFormPickListView v = new WDVFormPickListView();
        v.init();
        assertEquals("Asha Traders", v.getM_arrPickList().get(0));
        assertEquals(4, v.getM_arrPickList().size());
    }

    @Test
    public void lockForMeReleaseRevokeAndDeleteWorklistRows() throws Exception {
        String a = newWorkitem(), b = newWorkitem(), c = newWorkitem();
        // A second user's session takes c first, so LockForMe locks b for the logged-in user but
        // leaves c with the other user. c is reported in the session's failed-workitem list.
        fx.server.answer("<WMGetWorkItem_Input><Option>WMGetWorkItem</Option><SessionId>" + wfstub.WFStubTestSupport.connect("bob", "bob123")
                + "</SessionId><ProcessInstanceId>" + c + "</ProcessInstanceId></WMGetWorkItem_Input>");
        fx.list(a, b, c);
        WDWorkitemOperations o = operations("0,1,2");
        o.LockForMe();
        assertEquals("alice", fx.record(b).get("LockedBy"));
        assertEquals("bob", fx.record(c).get("LockedBy"));
        assertEquals(c, ((com.garlevel.mvcbeans.model.wfobjects.FailedWorkItem) ((com.garlevel.mvcbeans.controller.session.FailedWiSession)
                fx.faces.getExternalContext().getSessionMap().get("failedWiSession")).getM_arrFailedWiList().get(0)).getM_strProcessInstanceId());
        o = operations("0,1");
        // Releasing rows 0 and 1 clears a's assignee and unlocks b. Revoking them afterwards
        // fails, and deleting removes both records.
        o.ReleaseWorkitem();
        assertEquals("", fx.record(a).get("AssignedTo"));
        assertEquals("N", fx.record(b).get("LockStatus"));
        o.revokeWI();
        assertTrue(o.isM_bErrorFlagForWIFailed());
        o.DeleteWorkitem();
        assertNull(fx.record(a));
        assertNull(fx.record(b));
    }

    @Test
    public void adHocRoutingMovesRowsToTheWorkstepAndReportsAnUnknownOne() {
        String a = newWorkitem(), b = newWorkitem();
        fx.list(a, b);
        // Operation "Adhoc" routes the checked rows. Routing to activity 2, named Review, moves
        // both, and the queue name becomes the process name joined with the activity.
        fx.request("Action", "1", "OpenFrom", "WD", "Operation", "Adhoc", "CheckedIndexes", "0,1");
        WDWorkitemOperations o = new WDWorkitemOperations();
        o.getM_strInit();
        o.setM_strActivityId("2");
        o.setM_strActivityName("Review");
        o.adHocRoutingForAll();
        assertEquals("LoanApproval_Review", fx.record(a).get("QueueName"));
        assertEquals("Review", fx.record(b).get("ActivityName"));
        // An unknown activity 9 fails both rows and sets the error.
        o.setM_strActivityId("9");
        o.adHocRoutingForAll();
        assertEquals(2, o.getM_arrFailedWIList().size());
        assertTrue(o.isM_bError());
    }

    /**
     * Opens the case, then sends the workdesk option with the 14 fixed entries followed by any
     * extra pairs. For example, option(b, "REFERSAVE", "TargetUser", "bob") sends 16.
     */
    private WDWorkdeskView option(String pid, String option, String... params) {
        open(pid);
        String[] p = { "Option", option, "CloseWindow", "true", "Action", "1", "ProcessInstanceID", pid, "WorkitemID", "1", "wdesk:pid", pid, "wdesk:wid", "1" };
        String[] all = java.util.Arrays.copyOf(p, p.length + params.length);
        System.arraycopy(params, 0, all, p.length, params.length);
        fx.request(all);
        WDWorkdeskView v = new WDWorkdeskView();
        v.nextClick();
        return v;
    }

    @Test
    public void theWorkdeskIntroducesRefersRevokesAndReleases() {
        String a = newWorkitem(), b = newWorkitem();
        // INTRODUCE moves a on to Review. On b, a referral sets the assignee, revoke clears
        // ReferredTo, release clears the assignee, and lock-for-me locks it again.
        option(a, "INTRODUCE");
        assertEquals("Review", fx.record(a).get("ActivityName"));
        option(b, "REFERSAVE", "TargetUser", "bob");
        assertEquals("bob", fx.record(b).get("AssignedTo"));
        option(b, "REVOKESAVE");
        assertEquals("", fx.record(b).get("ReferredTo"));
        option(b, "RELEASESAVE");
        assertEquals("", fx.record(b).get("AssignedTo"));
        option(b, "LOCKFORMESAVE");
        assertEquals("alice", fx.record(b).get("LockedBy"));
        // Revoking once more, after the referral was already revoked, reports "error".
        assertEquals("error", option(b, "REVOKESAVE").getM_strActionStatus());
    }

    @Test
    public void historyComesABatchAtATimeAndThePropertyTabReloads() {
        String pid = newWorkitem();
        // Five hold/release pairs make the history longer than one batch. The history tab's first
        // view therefore enables Next.
        for (int i = 0; i < 5; i++) {
            hold(pid, "T", "", "wait " + i);
            unhold(pid, "go " + i);
        }
        fx.request("Action", "1", "ProcessInstanceID", pid, "WorkitemID", "1");
        WDWorkitemProperty p = new WDWorkitemProperty();
        p.getM_strInit();
        p.renderHistoryTab();
        assertTrue(p.isM_bEnableNextBut());
        // After NextBatch the second row has action id "1"; Next is disabled and Previous enabled,
        // so this batch is the last.
        p.NextBatch();
        assertEquals("1", ((WDWorkitemHistoryInfo) p.getM_arrWorkitemHist().get(1)).getM_strActionId());
        assertFalse(p.isM_bEnableNextBut());
        assertTrue(p.isM_bEnablePrevBut());
        WDWorkitemHistoryData h = new WDWorkitemHistoryData();
        h.getM_strInit();
        // Switching to the properties tab from the history bean reloads the single workitem.
        h.renderPropertyTab();
        assertEquals("PropertiesTab", h.getM_strSelectedTab());
        assertEquals(1, h.getM_arrWorkitemList().size());
        h.SaveWorkitemHistory(); // "History text": the whole history first, then its text
        assertTrue(h.SaveWorkitemHistData().contains("Workitem released from hold"));
    }

    @Test
    public void theReminderListIsSavedAsText() {
        WDSetReminders s = reminders(newWorkitem());
        s.setM_strRemind("1");
        s.setM_strReminderOn("4");
        s.setM_strComments("ring back");
        s.AddReminder();
        s.SetReminders();
        fx.request("Action", "1");
        WDReminderList l = new WDReminderList();
        l.getM_strInit();
        // The all-rows checkbox followed by EnableDisableRemainders selects every row, and the
        // saved text then contains the reminder's comment.
        l.setM_bAllCheckbox(true);
        l.EnableDisableRemainders();
        assertTrue(((WDReminderInfo) l.getM_arrReminderList().get(0)).isM_bSelectedReminder());
        l.SaveReminders();
        assertTrue(l.getM_strSaveString().toString().contains("ring back"));
    }

    @Test
    public void theReminderListSavedAgainHoldsTheNewReminderOnce() {
        WDReminderList l = null;
        // The list is built once, after the first reminder. A second reminder is added and the
        // same list is saved again without a new init.
        for (String comment : new String[] { "ring back", "send the form" }) {
            WDSetReminders s = reminders(newWorkitem());
            s.setM_strRemind("1");
            s.setM_strReminderOn("4");
            s.setM_strComments(comment);
            s.AddReminder();
            s.SetReminders();
            if (l == null) {
                fx.request("Action", "1");
                l = new WDReminderList();
                l.getM_strInit();
            }
            l.SaveReminders(); // the list's text saved again in the same view
        }
        String text = l.getM_strSaveString().toString();
        assertTrue(text.contains("send the form"));
        // Equal first and last positions mean "ring back" occurs at most once, so saving again
        // does not repeat the earlier text, while the later reminder does appear.
        assertEquals(text.indexOf("ring back"), text.lastIndexOf("ring back"));
    }
}
