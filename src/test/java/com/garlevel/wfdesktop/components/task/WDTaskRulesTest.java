/*
 * Checks the task screens' rules while logged in as the supervisor. Before each screen bean is
 * built, a request's parameters are set with newRequest. The test runs the bean's init, then its
 * action, and reads back the error flag and message or the data held by the server. The helpers
 * add a task to the current case, load that case's task list and initiate a task to a user, and
 * most tests chain them in that order. Each test works on its own process instance id, built from
 * a counter kept across tests.
 */
package com.garlevel.wfdesktop.components.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.garlevel.wfdesktop.baseclasses.WDConsultantInfo;
import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;
import com.garlevel.wfdesktop.components.TaskTestBase;
import com.garlevel.wfdesktop.util.WDUtility;

import wfstub.WFStubCall;

/** The checks the task screens make before and after their calls: names, turnaround, template fields, case, assignee, revoke, empty lists, sort, Gantt chart of a new case. */
public class WDTaskRulesTest extends TaskTestBase
{
    /**
     * Static so the count survives JUnit creating a new test instance for every test method,
     * giving each test a distinct case id.
     */
    private static int cases;
    private String pid;

    @Before
    public void asSupervisor()
    {
        // The number is not padded: the first test gets "LoanApproval-00001-Rules" and the tenth
        // gets "LoanApproval-000010-Rules".
        pid = "LoanApproval-0000" + (++cases) + "-Rules";
        // Runs before every test, so each screen acts as the supervisor unless a test logs in
        // again as another user.
        login("supervisor", "supervisor351");
    }

    /**
     * Builds the add-task screen for this test's case and submits a task whose turnaround is given
     * in days alone, with hours and minutes left blank. Returns the bean so callers can read its
     * flag, message or new task id.
     */
    private WDAddTask addTask(String name, String days)
    {
        newRequest("WorkItemId", "1", "ProcessInstanceId", pid, "ProcessDefId", "1", "ActivityId", "2");
        WDAddTask add = new WDAddTask();
        // Init runs before the consultant list and turnaround object are touched; the list is
        // indexed at 0 next, so it must hold an entry by then.
        add.getM_strInit();
        ((WDConsultantInfo) add.getM_arrConsultantList().get(0)).setM_strConsultantName("");
        add.setM_strTaskName(name);
        add.getM_objTatinfo().setWfDays(days);
        add.getM_objTatinfo().setWfHours("");
        add.getM_objTatinfo().setWfMinutes("");
        add.addTask();
        return add;
    }

    /**
     * Params are name/value pairs for newRequest. A fresh property association is set before init
     * reads the request.
     */
    private WDTaskList taskList(String... params)
    {
        newRequest(params);
        WDTaskList list = new WDTaskList();
        list.setwDPropertyAssoc(new WDPropertyAssoc());
        list.getM_strInit();
        return list;
    }

    private WDTaskList caseTasks()
    {
        // ShowTaskStatus "Y" is passed so the rows carry a status, which the initiate-and-revoke
        // test reads.
        return taskList("WorkitemID", "1", "ProcessInstanceID", pid, "RouteID", "1", "WorkstageID", "2", "ShowTaskStatus", "Y");
    }

    private WDTaskList initiate(WDTaskList list, String taskId, String to)
    {
        // The due date is now plus 600 minutes (ten hours), cut to "yyyy-MM-dd" and shown in the
        // session's date format with "/" separators, so it falls today or tomorrow depending on
        // the hour.
        String due = WDUtility.dateDBtoLocal(WDUtility.addMinutesToDate(WDUtility.getCurrentDateTime(), 600, "yyyy-MM-dd"), wdSession.getM_strDateFormat(), "/");
        newRequest("Action", "1", "ProcessDefId", "1", "ActivityId", "2", "taskid", taskId, "ProcessInstanceId", pid, "WorkItemId", "1");
        // Template data is loaded from the request before the assignee and due date are set, and
        // initiateTask runs last. The same list is returned so the caller can inspect its error
        // state.
        list.getM_strInitTemplateData();
        list.setM_strSelectedName(to);
        list.setM_strTaskDueDate(due);
        list.initiateTask();
        return list;
    }

    @Test
    public void addTaskChecksNameTurnaroundAndDuplicates()
    {
        // A name of spaces only is refused, so blank is judged after trimming.
        WDAddTask blank = addTask("  ", "1");
        assertEquals(WDUtility.GetRSBMessage("INCORRECT_TASK_NAME", "WDERROR"), blank.getM_strErrorMessage());
        // 501 days is refused while 500 is accepted, making 500 the largest day count that passes.
        WDAddTask tooLong = addTask("Site visit", "501");
        assertEquals(WDUtility.GetRSBMessage("INCORRECT_TASK_TAT", "WDERROR"), tooLong.getM_strErrorMessage());
        assertEquals("success", addTask("Site visit", "500").getM_strErrorFlag());
        // Differs from the stored name only in letter case and is still refused, so duplicate
        // names compare without case.
        WDAddTask again = addTask("site visit", "1");
        assertEquals(WDUtility.GetRSBMessage("TASK_NAME_ALREADY_EXISTS", "WDERROR"), again.getM_strErrorMessage());
        // Only the 500-day task reached the server, hence one row.
        assertEquals(1, caseTasks().getM_intOptTaskListSize());
    }

    @Test
    public void taskListAsksForACaseAndReportsNoTasks()
    {
        // With no ProcessInstanceID the list sets an information flag asking for a case, rather
        // than an error.
        WDTaskList none = taskList("WorkitemID", "1", "RouteID", "1", "WorkstageID", "2", "ShowTaskStatus", "Y");
        assertEquals("information", none.getM_strErrorFlag());
        assertEquals(WDUtility.GetRSBMessage("SELECT_A_CASE_TO_VIEW_TASK", "WDGEN"), none.getM_strErrorMessage());
        // A fresh case id has no tasks yet, giving the no-tasks message.
        WDTaskList empty = caseTasks();
        assertEquals(WDUtility.GetRSBMessage("NO_TASKS_ASSOCIATED", "WDGEN"), empty.getM_strErrorMessage());
    }

    @Test
    public void initiateReassignAndRevoke()
    {
        String id = addTask("Collect salary slips", "2").getM_strTaskId();
        // An unknown assignee surfaces the server's own text as the error message.
        WDTaskList list = initiate(caseTasks(), id, "carol");
        assertTrue(list.isM_bError());
        assertEquals("User does not exist", list.getM_strErrorMessage());

        list = initiate(caseTasks(), id, "alice");
        assertFalse(list.getM_strErrorMessage(), list.isM_bError());
        // Initiating the same task again, to another user, reassigns it; the reloaded row shows
        // the new assignee and status 2.
        list = initiate(caseTasks(), id, "bob");
        assertFalse(list.getM_strErrorMessage(), list.isM_bError());
        list = caseTasks();
        // The row object is taken before the revoke, and it is read again after the revoke without
        // reloading, so revoke must update the row in place.
        WDTaskInfo t = (WDTaskInfo) list.getM_arrOptTaskList().get(0);
        assertEquals("bob", t.getM_strAssignedTo());
        assertEquals(2, t.getM_intTaskStatus());

        // Each revoke needs a fresh request carrying the task id.
        newRequest("taskid", id, "isMandatory", "false");
        list.revokeTask();
        assertFalse(list.getM_strErrorMessage(), list.isM_bError());
        assertEquals(4, t.getM_intTaskStatus());
        newRequest("taskid", id, "isMandatory", "false");
        // A second revoke of an already revoked task (status 4) is refused with ERR_TASK_REVOKE.
        list.revokeTask();
        assertEquals(WDUtility.GetRSBMessage("ERR_TASK_REVOKE", "WDGEN"), list.getM_strErrorMessage());
        list.reset();
        assertTrue(list.getM_arrOptTaskList().isEmpty()); // no rows left to act on
    }

    @Test
    public void caseCalendarAndVisualShowTheCasesTasks()
    {
        // Two tasks are added but only the first is initiated. The calendar is checked for that
        // one, while the case visualisation must list both.
        String id = addTask("Value the property", "1").getM_strTaskId();
        addTask("Check title deeds", "1");
        initiate(caseTasks(), id, "alice");

        newRequest("pid", pid, "wid", "1", "ProcessDefId", "1", "ActivityId", "2");
        com.garlevel.wfdesktop.components.calender.WDCalenderNew cal = new com.garlevel.wfdesktop.components.calender.WDCalenderNew();
        cal.getM_strInit();
        assertFalse(cal.getM_strErrorMessage(), cal.isM_bError());
        assertTrue(cal.getM_strdata(), cal.getM_strdata().contains("\"title\":\"Value the property\""));

        newRequest("pid", pid, "wid", "1", "RouteID", "1", "WorkstageID", "2");
        WDCaseVisualization visual = new WDCaseVisualization();
        visual.getM_strInit();
        String data = visual.getM_strCaseVisualizationData();
        assertFalse(visual.getM_strErrorMessage(), visual.isM_bError());
        assertTrue(data, data.contains("name: \"Value the property\"") && data.contains("name: \"Check title deeds\""));
    }

    @Test
    public void ganttChartOfACaseNotYetIntroducedStartsAtItsCreation() throws Exception
    {
        // WFUploadWorkItem creates a case that has never moved on; its ProcessInstanceId is read
        // from the reply. The Gantt chart must still start with an Introduction bar by the
        // creating user.
        String created = WFStubCall.val(call("WFUploadWorkItem", "<ProcessDefId>1</ProcessDefId>"), "ProcessInstanceId");
        newRequest("pid", created, "wid", "1", "ProcessDefId", "1", "ActivityId", "1");
        WDGanttChartData gantt = new WDGanttChartData();
        gantt.getM_strInit();
        assertFalse(gantt.getM_strErrorMessage(), gantt.isM_bError());
        assertTrue(gantt.getM_strGanttChartData(), gantt.getM_strGanttChartData().contains("label:'Introduction', user: 'supervisor'"));
    }

    @Test
    public void templateFieldsKeepTheirOrderAndPickList() throws Exception
    {
        // The blank name makes this first submit fail, but the bean keeps its state, so template
        // fields can be built on it and the task named at the end.
        WDAddTask add = addTask("", "1");
        // Each row is display name, field type and control type. "pages" repeats "Pages" apart
        // from case and is refused, leaving two fields, Pages then Outcome.
        String[][] fields = { { "Pages", "3", "1" }, { "Outcome", "10", "3" }, { "pages", "10", "1" } };
        for (String[] f : fields)
        {
            add.getM_objTaskTemplateInfo().setM_strFieldDisplayName(f[0]);
            add.getM_objTaskTemplateInfo().setM_strFieldName(f[0]);
            add.getM_objTaskTemplateInfo().setM_strFieldType(f[1]);
            add.getM_objTaskTemplateInfo().setM_strControlType(f[2]);
            add.addTemplateField();
        }
        assertEquals(WDUtility.GetRSBMessage("TEMPLATE_VARIABLE_ALREADY_EXISTS", "WDGEN"), add.getM_strErrorMessage());
        // Index 1 is Outcome, already last, so moving it down reports ITEM_ON_BOTTOM. Moving it up
        // then gives the stored order Outcome, Pages.
        add.setM_iSelectedTempFieldIndex(1);
        add.moveTemplateVarObjectDown();
        assertEquals(WDUtility.GetRSBMessage("ITEM_ON_BOTTOM", "WDERROR"), add.getM_strErrorMessage());
        add.moveTemplateVarObjectUp();
        add.setM_iSelectedPicklistIndex(0);
        add.setComboPicklistItemsForDiv();
        // "accept" is refused as a case-only repeat of "Accept", and deleting "reject" removes
        // "Reject". The stored pick list is therefore Accept, Refer.
        for (String item : new String[] { "Accept", "Reject", "accept", "Refer" })
        {
            add.getM_objTaskTemplateInfo().getM_objComboPicklistItem().setName(item);
            add.addPicklistItem();
        }
        add.setM_strSelectedPicklistValue("reject");
        add.deletePicklistItem();
        // Must run before addTask so the edited pick list goes to the server with the task.
        add.setPicklistItemsForCombo();
        add.setM_strTaskName("Check the file");
        add.addTask();
        // Read back from the server rather than the bean, so the asserted order is the stored
        // order.
        String t = call("WFGetTemplateForTask", "<TaskId>" + add.getM_strTaskId() + "</TaskId><ProcessInstanceId>" + pid + "</ProcessInstanceId>");
        assertEquals("[Outcome, Pages]", WFStubCall.vals(t, "DisplayName").toString());
        assertEquals("[Accept, Refer]", WFStubCall.vals(t, "Value").toString());
    }

    @Test
    public void myTasksSortByTaskName()
    {
        // Both tasks go to the same user, who then logs in. With OrderBy "2" and SortOrder "D",
        // the expected Beta-before-Alpha shows column 2 is the task name, sorted descending.
        initiate(caseTasks(), addTask("Alpha check", "1").getM_strTaskId(), "alice");
        initiate(caseTasks(), addTask("Beta check", "1").getM_strTaskId(), "alice");
        login("alice", "alice123");
        newRequest();
        WDMyTasks mine = new WDMyTasks();
        mine.setM_objSession(wdSession);
        mine.setM_strSelectedTab("MyTasksTab");
        mine.setM_strOrderBy("2");
        mine.setM_strSortOrder("D");
        mine.sortChangeListener();
        StringBuilder names = new StringBuilder();
        for (Object o : mine.getM_arrTaskList())
            if (pid.equals(((WDTaskInfo) o).getM_strProcessInstanceId()))
                names.append(((WDTaskInfo) o).getM_strTaskName()).append(',');
        assertEquals("Beta check,Alpha check,", names.toString());
    }

    @Test
    public void myTasksReloadTheBatchOnScreenAfterNext()
    {
        // Three tasks are given to one user. With a batch size of 1, go shows the first batch and
        // NextBatch shows the second.
        for (String name : new String[] { "First look", "Second look", "Third look" })
            initiate(caseTasks(), addTask(name, "1").getM_strTaskId(), "alice");
        login("alice", "alice123");
        newRequest();
        WDMyTasks mine = new WDMyTasks();
        mine.setM_objSession(wdSession);
        mine.setM_strSelectedTab("MyTasksTab");
        mine.setM_strBatchSize("1");
        mine.go();
        mine.NextBatch();
        WDTaskInfo shown = (WDTaskInfo) mine.getM_arrTaskList().get(0);
        // A row is identified by its case id and task id together.
        String row = shown.getM_strProcessInstanceId() + "/" + shown.getM_intTaskId();
        mine.setM_strCheckedIndexes("0");
        mine.setM_strReadUnreadCheck("Y");
        // Marks the only row on screen, index 0, as read.
        mine.markReadListener(); // its reload shows the same row, now read
        shown = (WDTaskInfo) mine.getM_arrTaskList().get(0);
        assertEquals(row, shown.getM_strProcessInstanceId() + "/" + shown.getM_intTaskId());
        assertEquals("Y", shown.getM_strReadFlag());
        // The page's setup on the following request must keep the same single-row batch instead of
        // returning to the first.
        mine.getM_strInit(); // the page's setup on the postback
        assertEquals(1, mine.getM_arrTaskList().size());
        shown = (WDTaskInfo) mine.getM_arrTaskList().get(0);
        assertEquals(row, shown.getM_strProcessInstanceId() + "/" + shown.getM_intTaskId());
    }

    @Test
    public void myTasksSaysWhenNoneAreAssigned()
    {
        // Only other users were given tasks in these tests, so the supervisor's list is empty and
        // carries an information flag with NO_TASKS_ASSIGNED.
        newRequest();
        WDMyTasks mine = new WDMyTasks();
        mine.setM_objSession(wdSession);
        mine.setM_strSelectedTab("MyTasksTab");
        mine.getM_strInit();
        assertTrue(mine.getM_arrTaskList().isEmpty());
        assertEquals("information", mine.getM_strErrorFlag());
        assertEquals(WDUtility.GetRSBMessage("NO_TASKS_ASSIGNED", "WDGEN"), mine.getM_strErrorMsg());
    }
}
