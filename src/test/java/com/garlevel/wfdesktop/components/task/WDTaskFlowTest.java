/*
 * Runs a task through its life. WDAddTask adds it on a case's Review workstep, WDTaskList lists it
 * and initiates it to a user, and WDMyTasks shows it to that user and completes it. Each helper
 * issues a new request with that page's own parameter names (WorkItemId versus WorkitemID) and
 * builds a fresh bean. A per-test case id from the static counter keeps one test's tasks out of
 * another's lists. One test also reads the case role in My cases before and after the workitem is
 * completed, using direct calls.
 */
package com.garlevel.wfdesktop.components.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;
import com.garlevel.wfdesktop.components.TaskTestBase;
import com.garlevel.wfdesktop.util.WDUtility;

import wfstub.WFStubCall;

/** A task added on a case's workstep, initiated to a user, listed in that user's tasks and completed there. */
public class WDTaskFlowTest extends TaskTestBase
{
    /**
     * Shared across tests and bumped in asSupervisor, giving ids like LoanApproval-00001-Tasks
     * then LoanApproval-00002-Tasks.
     */
    private static int cases;

    private String pid;

    private String[] caseParams()
    {
        return new String[] { "WorkItemId", "1", "ProcessInstanceId", pid, "ProcessDefId", "1", "ActivityId", "2", "ActivityName", "Review" };
    }

    private WDAddTask addTask(String name)
    {
        newRequest(caseParams());
        WDAddTask add = new WDAddTask();
        add.getM_strInit();
        ((com.garlevel.wfdesktop.baseclasses.WDConsultantInfo) add.getM_arrConsultantList().get(0)).setM_strConsultantName("bob");
        add.setM_strTaskName(name);
        // Turnaround is one day with no hours or minutes.
        add.getM_objTatinfo().setWfDays("1");
        add.getM_objTatinfo().setWfHours("0");
        add.getM_objTatinfo().setWfMinutes("0");
        add.addTask();
        return add;
    }

    private WDTaskList taskList()
    {
        newRequest("WorkitemID", "1", "ProcessInstanceID", pid, "RouteID", "1", "WorkstageID", "2", "ShowTaskStatus", "Y");
        WDTaskList list = new WDTaskList();
        list.setwDPropertyAssoc(new WDPropertyAssoc());
        list.getM_strInit();
        return list;
    }

    private WDTaskList initiate(String taskId, String to)
    {
        WDTaskList list = taskList();
        // Due date 600 minutes ahead, converted to the session's date format as a user would enter
        // it.
        String due = WDUtility.dateDBtoLocal(WDUtility.addMinutesToDate(WDUtility.getCurrentDateTime(), 600, "yyyy-MM-dd"), wdSession.getM_strDateFormat(), "/");
        newRequest("Action", "1", "ProcessDefId", "1", "ActivityId", "2", "taskid", taskId, "ProcessInstanceId", pid, "WorkItemId", "1",
            "AssignedTo", to, "DueDate", due, "Priority", "2");
        // Both init getters run after the new request so the list reads the initiate parameters
        // before initiateTask.
        list.getM_strInitTemplateData();
        list.getM_strInitTask();
        list.initiateTask();
        return list;
    }

    @org.junit.Before
    public void asSupervisor()
    {
        // Runs before each test: a fresh case id and a supervisor session.
        pid = "LoanApproval-0000" + (++cases) + "-Tasks";
        login("supervisor", "supervisor351");
    }

    /** The user's role on a case in My cases (descending, so the newest workitem comes first), or null when it is not listed. */
    private String caseRole()
    {
        // Returns the role of the first row whose case id equals pid.
        newRequest();
        WDMyTasks mine = new WDMyTasks();
        mine.setM_objSession(wdSession);
        mine.setM_strSortOrder("D");
        mine.getM_strInit();
        for (com.garlevel.wfdesktop.baseclasses.WDWorkitemBean c : mine.getM_arrCaseList())
            if (pid.equals(c.getM_strProcessInstanceId()))
                return c.getM_strCaseRole();
        return null;
    }

    /** Given a task, bob may initiate the case's tasks (W); once its workitem is completed, he takes part only (P). */
    @Test
    public void myCasesGiveTheRoleTheCaseRecordsGrant() throws Exception
    {
        // pid is overwritten with the id of a freshly uploaded workitem so that caseRole can find
        // it among My cases.
        pid = WFStubCall.val(call("WFUploadWorkItem", "<ProcessDefId>1</ProcessDefId>"), "ProcessInstanceId");
        initiate(addTask("Value the house").getM_strTaskId(), "bob");
        // The supervisor sees role M; bob, once given the task, sees W.
        assertEquals("M", caseRole());
        login("bob", "bob123");
        assertEquals("W", caseRole());
        login("supervisor", "supervisor351");
        // The workitem is fetched before it is completed; afterwards bob's role is P.
        call("WMGetWorkItem", "<ProcessInstanceId>" + pid + "</ProcessInstanceId>");
        call("WMCompleteWorkItem", "<ProcessInstanceId>" + pid + "</ProcessInstanceId>");
        login("bob", "bob123");
        assertEquals("P", caseRole());
    }

    @Test
    public void addedTaskIsInitiatedListedForItsUserAndCompleted() throws Exception
    {
        WDAddTask add = addTask("Verify income");
        assertEquals("success", add.getM_strErrorFlag());
        addTask("Call customer");
        WDTaskList list = taskList();
        assertFalse(list.getM_strErrorMessage(), list.isM_bError());
        // Two tasks, newest first: Call customer heads the list with status 1, since neither has
        // been initiated yet.
        assertEquals(2, list.getM_intOptTaskListSize());
        WDTaskInfo first = (WDTaskInfo) list.getM_arrOptTaskList().get(0);
        assertEquals("Call customer", first.getM_strTaskName());
        assertEquals(1, first.getM_intTaskStatus());

        WDTaskList done = initiate(add.getM_strTaskId(), "alice");
        assertFalse(done.getM_strErrorMessage(), done.isM_bError());
        list = taskList();
        // Verify income sits second; after initiation its status is 2 and it is assigned to alice.
        WDTaskInfo verify = (WDTaskInfo) list.getM_arrOptTaskList().get(1);
        assertEquals(2, verify.getM_intTaskStatus());
        assertEquals("alice", verify.getM_strAssignedTo());

        login("alice", "alice123");
        newRequest();
        WDMyTasks mine = new WDMyTasks();
        mine.setM_objSession(wdSession);
        mine.setM_strSelectedTab("MyTasksTab");
        mine.getM_strInit();
        assertFalse(mine.getM_strErrorMsg(), mine.isM_bError());
        // The last row matching pid wins; if none matches, row stays -1 and get(-1) throws.
        int row = -1;
        for (int i = 0; i < mine.getM_arrTaskList().size(); i++)
            if (pid.equals(((com.garlevel.wfdesktop.baseclasses.WDTaskInfo) mine.getM_arrTaskList().get(i)).getM_strProcessInstanceId()))
                row = i;
        assertEquals("Verify income", ((WDTaskInfo) mine.getM_arrTaskList().get(row)).getM_strTaskName());
        // The checked indexes are passed as a string of row numbers; the completed task then reads
        // status 3 in WFGetTaskList.
        mine.setM_strCheckedIndexes(String.valueOf(row));
        mine.completeTasks();
        assertFalse(mine.getM_strErrorMsg(), mine.isM_bError());
        String out = call("WFGetTaskList", "<ProcessInstanceId>" + pid + "</ProcessInstanceId><ProcessDefId>1</ProcessDefId><ActivityId>2</ActivityId>");
        assertTrue(out, out.contains("<TaskName>Verify income</TaskName><ProcessInstanceId>" + pid + "</ProcessInstanceId><TaskStatus>3</TaskStatus>"));
    }
}
