/*
 * Exercises workdesk AJAX handlers, date helpers of GeneralFns and a few workdesk pages against a
 * WorkdeskFixture logged in as alice. Most tests check their results directly on the models and
 * files that were changed. open makes a request naming a new workitem, and handle runs one handler
 * on the fixture's current request and returns what it wrote. Some tests point WFCallBroker and
 * the session's cabinet at another port: either a free one, so that a call fails with status 598,
 * or a stub server that answers a calendar call.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.controller.workdesk.WorkItemFactory;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskFixture;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionHistory;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionSeq;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionTrigger;
import com.garlevel.mvcbeans.model.wfobjects.WFActions;
import com.garlevel.mvcbeans.model.wfobjects.WFRuleAction;
import com.garlevel.mvcbeans.model.wfobjects.ToDoList;
import com.garlevel.mvcbeans.model.wfobjects.WorkFlowException;
import com.garlevel.omniforms.component.FormViewer;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.wfdesktop.baseclasses.WDConsultantInfo;
import com.garlevel.wfdesktop.components.task.WDAddTask;
import com.garlevel.wfdesktop.components.task.WDViewCustomTemplate;
import com.garlevel.wfdesktop.components.workitem.view.WDWorkdesk;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import wfstub.WFStubCall;
import wfstub.WFStubServer;

/** cabinet.xml's rule, action and to-do trigger, the process's and a task template's NG form, through the workdesk's handlers on an open workitem; a queue's next workitem on the workdesk page. */
public class WorkdeskRulesFormTest {

    /**
     * Rebuilt and logged in before each test, and closed after it.
     */
    private WorkdeskFixture fx;
    /**
     * Holds the process instance of the most recent workitem created by open or by the task test.
     */
    private String pid;

    @Before
    public void setUp() throws Exception {
        fx = new WorkdeskFixture().login("alice", "alice123");
    }

    @After
    public void tearDown() {
        fx.close();
    }

    /** A workitem of that loan amount, opened as the workdesk page does; the next request names it (pid, wid, then params). */
    private WorkdeskModel open(String amount, String... params) throws Exception {
        pid = fx.newWorkitem("<LoanAmount>" + amount + "</LoanAmount>", true);
        WorkdeskModel model = new WorkdeskModel();
        // The model is built as the workdesk page builds it, then registered under pid + "_1",
        // matching the wid of 1 in the request.
        new WorkItemFactory().createWorkItemModel(pid, "1", "1", "F", model, null, null, null, null);
        ((WDWorkitems) fx.faces.getExternalContext().getSessionMap().get("wDWorkitems")).getWorkItems().put(pid + "_1", model);
        // open("60000", "Option", "1") makes the request pid, <id>, wid, 1, Option, 1.
        String[] p = new String[params.length + 4];
        System.arraycopy(new String[] { "pid", pid, "wid", "1" }, 0, p, 0, 4);
        System.arraycopy(params, 0, p, 4, params.length);
        fx.request(p);
        return model;
    }

    private String handle(AjaxHandler h) throws Exception {
        StringWriter out = new StringWriter();
        // The handler's output is captured through a fresh writer on the shared response.
        fx.response.setWriter(new PrintWriter(out, true));
        h.handleRequest(fx.request, fx.response);
        return out.toString();
    }

    private static String amount(WorkdeskModel m) {
        // Reads the current LoanAmount value from the model's attribute map.
        return ((WorkdeskAttribute) m.getAttributeMap().get("LoanAmount")).getValue();
    }

    @Test
    public void theRuleShowsTheIdentityCheckOnlyForALoanOver10000() throws Exception {
        WorkdeskModel big = open("20000");
        assertEquals("SUCCESS", handle(new RulesHandler()));
        // Above 10000, the rule makes to-do 1 visible; at 5000 it stays hidden.
        assertTrue(((ToDoList) big.getToDoMap().get("1")).isbVisible());
        WorkdeskModel small = open("5000");
        assertEquals("SUCCESS", handle(new RulesHandler()));
        assertFalse(((ToDoList) small.getToDoMap().get("1")).isbVisible());
    }

    @Test
    public void theActionCapsOnlyALoanOver50000() throws Exception {
        // An amount of 60000 is capped to 50000 with a success answer, while 20000 fails the
        // condition and stays unchanged.
        WorkdeskModel big = open("60000", "Option", "1");
        assertTrue(handle(new ActionHandler()).contains("success"));
        assertEquals("50000", amount(big));
        WorkdeskModel small = open("20000", "Option", "1");
        assertEquals("ConditionFailed", handle(new ActionHandler()));
        assertEquals("20000", amount(small));
    }

    @Test
    public void anActionSetsADurationToADateLessASystemDate() throws Exception {
        WorkdeskModel m = open("60000", "Option", "1");
        // The creation date is 1 Mar 2024 and the application date (3#0) is set to 5 Mar. The
        // added rule action fills Waited, which is expected to hold four days as "0:0:4:0:0:0",
        // with days in the third field.
        m.getVariableIdMap().put("10#0", new WorkdeskAttribute("CreatedDateTime", "318", "8", "N", "10", "2024-03-01 00:00:00", "CreatedDateTime", "dd/MMM/yyyy", "0"));
        WorkdeskAttribute waited = new WorkdeskAttribute("Waited", "1017", "8", "N", "11", "", "Waited", "dd/MMM/yyyy", "0");
        m.getVariableIdMap().put("11#0", waited);
        ((WorkdeskAttribute) m.getVariableIdMap().get("3#0")).setValue("2024-03-05 00:00:00");
        ((WFActions) m.getActionList().get(0)).getRule_action_list().add(new WFRuleAction("2", "1", "12", "", "", "", "V", "V", "V", "N", "11#0", "3#0", "10#0"));
        // The handler's answer should name the Waited attribute it changed.
        assertTrue(handle(new ActionHandler()).contains("\"name\":\"Waited\""));
        assertEquals("0:0:4:0:0:0", waited.getValue());
    }

    @Test
    public void theIdentityChecksTriggerSetsTheStandardAmount() throws Exception {
        WorkdeskModel m = open("1000", "index", "1");
        assertTrue(handle(new TriggerHandler()).contains("\"todoId\":\"1\""));
        assertEquals("50000", amount(m));
    }

    @Test
    public void aFieldFetchThatCannotReachTheServerAnswersWithTheError() throws Exception {
        open("1000", "IsFragment", "Y", "FieldName", "CustomerName");
        // The port is bound and then released, so nothing is listening on it when the handler
        // tries to fetch the field.
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        String port = String.valueOf(free.getLocalPort());
        free.close();
        WFCallBroker.setAppServer("JTS", "127.0.0.1", port);
        fx.wdSession.getM_objCabinetInfo().setM_strServerPort(port);
        handle(new WDGetAttributeHandler());
        // The failed server call is reported to the page as status 598.
        assertEquals(598, fx.response.getStatus());
    }

    @Test
    public void anActionShiftsAShortDateByDays() throws Exception {
        // Adding 3 days to 5 Mar 2024 gives 8 Mar, and subtracting 3 gives 2 Mar; results use
        // year-month-day without zero padding.
        assertEquals("2024-3-8", GeneralFns.IncrementShortDate("05/Mar/2024", 3, "N", "1", "2", "dd/MMM/yyyy"));
        assertEquals("2024-3-2", GeneralFns.DecrementShortDate("05/Mar/2024", 3, "N", "1", "2", "dd/MMM/yyyy"));
        // A negative count passed to DecrementShortDate moves the date forward instead.
        assertEquals("2024-3-8", GeneralFns.DecrementShortDate("05/Mar/2024", -3, "N", "1", "2", "dd/MMM/yyyy"));
    }

    @Test
    public void anActionTakesDaysFromADateWithoutATime() throws Exception {
        WorkdeskModel m = open("60000", "Option", "1");
        ((WorkdeskAttribute) m.getVariableIdMap().get("3#0")).setValue("2024-03-05 00:00:00");
        ((WFActions) m.getActionList().get(0)).getRule_action_list().add(new WFRuleAction("2", "1", "12", "", "", "3", "V", "V", "C", "N", "3#0", "3#0", ""));
        assertTrue(handle(new ActionHandler()).contains("\"name\":\"ApplicationDate\""));
        // Taking 3 days from 5 Mar leaves 2 Mar, stored with a zero time as "2024-3-2 0:0:0.0".
        assertEquals("2024-3-2 0:0:0.0", ((WorkdeskAttribute) m.getVariableIdMap().get("3#0")).getORGValue());
    }

    @Test
    public void anActionTakingDaysThatAreNotANumberAnswersFailureAndKeepsTheDate() throws Exception {
        WorkdeskModel m = open("60000", "Option", "1");
        ((WorkdeskAttribute) m.getVariableIdMap().get("3#0")).setValue("2024-03-05 00:00:00");
        ((WFActions) m.getActionList().get(0)).getRule_action_list().add(new WFRuleAction("2", "1", "12", "", "", "1.5", "V", "V", "C", "N", "3#0", "3#0", ""));
        handle(new ActionHandler());
        // A day count of "1.5" is not a whole number, so the handler answers 598 and the stored
        // date keeps its old value.
        assertEquals(598, fx.response.getStatus());
        assertEquals("2024-03-05 00:00:00", ((WorkdeskAttribute) m.getVariableIdMap().get("3#0")).getORGValue());
    }

    @Test
    public void aClearActionThatCannotClearKeepsTheClearPendingInTheHistory() throws Exception {
        WorkdeskModel m = open("60000", "Option", "1");
        // The exception is given a VC right and made visible. Its sequence 1 is raised, modified
        // but unsaved, operated on, and temporarily cleared, with two history entries.
        WorkFlowException exp = (WorkFlowException) m.getExceptionMap().get("1");
        WorkFlowException.RightsInfo vc = new WorkFlowException.RightsInfo();
        vc.setExceptionType("VC");
        exp.getExpRightsList().add(vc);
        exp.setbVisible(true);
        // raised and confirmed (modified, not yet saved), then cleared on the clear screen
        ExceptionSeq seq = new ExceptionSeq();
        seq.setExpSeqID("1");
        seq.setStatus("R");
        seq.setModifiedFlag("Y");
        seq.setBoolOperated(true);
        seq.setTempStatus("tempCleared");
        ArrayList histories = new ArrayList();
        histories.add(new ExceptionHistory("9", "Review", "alice", "2026-12-12 10:00:00", "ID copy missing"));
        histories.add(new ExceptionHistory("10", "Review", "alice", "2026-12-12 10:05:00", "ID copy received"));
        seq.setExceptionHistories(histories);
        LinkedHashMap seqs = new LinkedHashMap();
        seqs.put("1", seq);
        exp.setExpSeqMap(seqs);
        ((WFActions) m.getActionList().get(0)).getRule_action_list().add(new WFRuleAction("2", "6", "", "MissingDocument", "", "", "C", "", "", "N", "", "", ""));
        handle(new ActionHandler());
        // The clear action should not add a history entry, and neither should firing the clear
        // trigger afterwards.
        assertEquals(2, seq.getExceptionHistories().size());
        new ExceptionTrigger("3", "ClearMissing", "X", "", "1", "MissingDocument", "C", "").fireTrigger(m);
        assertEquals(2, seq.getExceptionHistories().size());
    }

    @Test
    public void aDecrementOnTheProcessCalendarAsksTheServerForTheDaysBefore() throws Exception {
        final String[] sent = new String[1];
        // The stub records each request it receives and answers every call with a target date of 1
        // Mar 2024.
        WFStubServer calendar = new WFStubServer(new File("stubs/data")) {
            public String answer(String in) {
                sent[0] = in;
                return new WFStubCall(in).ok("<TargetDate>2024-03-01</TargetDate>");
            }
        };
        String port = String.valueOf(calendar.start(0));
        WFCallBroker.setAppServer("JTS", "127.0.0.1", port);
        fx.wdSession.getM_objCabinetInfo().setM_strServerPort(port);
        try {
            // With the calendar flag "Y", the date is taken from the server's answer, and the
            // request must carry the negated count, -3.
            assertEquals("2024-03-01", GeneralFns.DecrementDate("05/Mar/2024", 3, "Y", "1", "2", "dd/MMM/yyyy"));
            assertTrue(sent[0], sent[0].contains("<Operand>-3</Operand>"));
        } finally {
            calendar.stop();
        }
    }

    @Test
    public void aBlankDurationAddsAsZero() {
        // A blank left-hand duration counts as zero, so the sum equals the other operand.
        assertEquals("0:0:1:2:3:4", GeneralFns.CalculateDuration("", "0:0:1:2:3:4", "+"));
    }

    @Test
    public void theNGFormIsValidatedOnceItsViewerIsSet() throws Exception {
        // The process uses an NG form, and saving reports false for IsValidateForm until a
        // FormViewer is set on the model.
        WorkdeskModel m = open("1000", "opt", "S");
        assertEquals("NGFORM", m.getWfForm().getFormType());
        assertEquals("{IsValidateForm:false}", handle(new SaveNGFormHandler()));
        m.setM_objFormViewer(new FormViewer());
        assertEquals("{IsValidateForm:true}", handle(new SaveNGFormHandler()));
    }

    @Test
    public void theQueuesNextWorkitemIsTheModelOpened() throws Exception {
        fx.newWorkitem("<LoanAmount>1</LoanAmount>", true);
        // With blank instance and workitem ids and queue 1, the workdesk is expected to open that
        // queue's next workitem.
        fx.request("Action", "1", "ProcessInstanceID", "", "WorkitemID", "", "QueueId", "1", "QueueType", "F");
        WDWorkdesk desk = new WDWorkdesk();
        desk.getM_strInit();
        assertFalse(desk.getM_strErrorMsg(), desk.isM_bError());
        String next = desk.getM_objWdModel().getWorkitem().getProcessInstanceId();
        // Opening the workitem should lock it for alice.
        assertEquals("alice", fx.record(next).get("LockedBy"));
    }

    @Test
    public void theCustomTemplatePageWritesTheTemplatesForm() throws Exception {
        fx.request("TemplateId", "1");
        WDViewCustomTemplate page = new WDViewCustomTemplate();
        page.getM_strInitTemplateData();
        assertEquals("NGFORM", page.getM_objTaskInfo().getM_strFormType());
        // The template page is expected to write the form of template 1 under
        // wdtemp/wdcab_Templates.
        File form = new File(GeneralFns.getApplicationPath() + "wdtemp/wdcab_Templates/wdcab_1");
        assertTrue(new String(Files.readAllBytes(form.toPath()), "UTF-8").contains("Field Name=\"Pages\""));
    }

    @Test
    public void aTaskOfTheTemplateOpensWithTheTemplatesForm() throws Exception {
        pid = fx.newWorkitem("<LoanAmount>1000</LoanAmount>", true);
        String act = fx.record(pid).get("ActivityId");
        fx.request("WorkItemId", "1", "ProcessInstanceId", pid, "ProcessDefId", "1", "ActivityId", act, "TemplateId", "1");
        WDAddTask add = new WDAddTask();
        add.getM_strInit();
        ((WDConsultantInfo) add.getM_arrConsultantList().get(0)).setM_strConsultantName("");
        add.setM_strTaskName("Check documents");
        add.getM_objTatinfo().setWfDays("1");
        add.addTask();
        WorkdeskModel task = new WorkdeskModel();
        // The task's model is built from the new task id, so the form it opens is the template's.
        new WorkItemFactory().createWorkItemModel(pid, "1", "1", "F", task, null, null, null, null, null, add.getM_strTaskId(), "", "Check documents", "");
        assertEquals("NGFORM", task.getM_objTaskInfo().getM_strFormType());
        // The task form is written under a folder named from the cabinet, process and activity,
        // with the task id added to the file name.
        File form = new File(GeneralFns.getApplicationPath() + "wdtemp/wdcab_1_" + act + "/wdcab_1_" + act + "_" + add.getM_strTaskId());
        assertTrue(new String(Files.readAllBytes(form.toPath()), "UTF-8").contains("Field Name=\"Remarks\""));
    }
}
