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

/** The checks the task screens make before and after their calls: names, turnaround, case, assignee, revoke, empty lists. */
public class WDTaskRulesTest extends TaskTestBase
{
    private static int cases;
    private String pid;

    @Before
    public void asSupervisor()
    {
        pid = "LoanApproval-0000" + (++cases) + "-Rules";
        login("supervisor", "supervisor351");
    }

    private WDAddTask addTask(String name, String days)
    {
        newRequest("WorkItemId", "1", "ProcessInstanceId", pid, "ProcessDefId", "1", "ActivityId", "2");
        WDAddTask add = new WDAddTask();
        add.getM_strInit();
        ((WDConsultantInfo) add.getM_arrConsultantList().get(0)).setM_strConsultantName("");
        add.setM_strTaskName(name);
        add.getM_objTatinfo().setWfDays(days);
        add.getM_objTatinfo().setWfHours("");
        add.getM_objTatinfo().setWfMinutes("");
        add.addTask();
        return add;
    }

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
        return taskList("WorkitemID", "1", "ProcessInstanceID", pid, "RouteID", "1", "WorkstageID", "2", "ShowTaskStatus", "Y");
    }

    private WDTaskList initiate(WDTaskList list, String taskId, String to)
    {
        String due = WDUtility.dateDBtoLocal(WDUtility.addMinutesToDate(WDUtility.getCurrentDateTime(), 600, "yyyy-MM-dd"), wdSession.getM_strDateFormat(), "/");
        newRequest("Action", "1", "ProcessDefId", "1", "ActivityId", "2", "taskid", taskId, "ProcessInstanceId", pid, "WorkItemId", "1");
        list.getM_strInitTemplateData();
        list.setM_strSelectedName(to);
        list.setM_strTaskDueDate(due);
        list.initiateTask();
        return list;
    }

    @Test
    public void addTaskChecksNameTurnaroundAndDuplicates()
    {
        WDAddTask blank = addTask("  ", "1");
        assertEquals(WDUtility.GetRSBMessage("INCORRECT_TASK_NAME", "WDERROR"), blank.getM_strErrorMessage());
        WDAddTask tooLong = addTask("Site visit", "501");
        assertEquals(WDUtility.GetRSBMessage("INCORRECT_TASK_TAT", "WDERROR"), tooLong.getM_strErrorMessage());
        assertEquals("success", addTask("Site visit", "500").getM_strErrorFlag());
        WDAddTask again = addTask("site visit", "1");
        assertEquals(WDUtility.GetRSBMessage("TASK_NAME_ALREADY_EXISTS", "WDERROR"), again.getM_strErrorMessage());
        assertEquals(1, caseTasks().getM_intOptTaskListSize());
    }

    @Test
    public void taskListAsksForACaseAndReportsNoTasks()
    {
        WDTaskList none = taskList("WorkitemID", "1", "RouteID", "1", "WorkstageID", "2", "ShowTaskStatus", "Y");
        assertEquals("information", none.getM_strErrorFlag());
        assertEquals(WDUtility.GetRSBMessage("SELECT_A_CASE_TO_VIEW_TASK", "WDGEN"), none.getM_strErrorMessage());
        WDTaskList empty = caseTasks();
        assertEquals(WDUtility.GetRSBMessage("NO_TASKS_ASSOCIATED", "WDGEN"), empty.getM_strErrorMessage());
    }

    @Test
    public void initiateReassignAndRevoke()
    {
        String id = addTask("Collect salary slips", "2").getM_strTaskId();
        WDTaskList list = initiate(caseTasks(), id, "carol");
        assertTrue(list.isM_bError());
        assertEquals("User does not exist", list.getM_strErrorMessage());

        list = initiate(caseTasks(), id, "alice");
        assertFalse(list.getM_strErrorMessage(), list.isM_bError());
        list = initiate(caseTasks(), id, "bob");
        assertFalse(list.getM_strErrorMessage(), list.isM_bError());
        list = caseTasks();
        WDTaskInfo t = (WDTaskInfo) list.getM_arrOptTaskList().get(0);
        assertEquals("bob", t.getM_strAssignedTo());
        assertEquals(2, t.getM_intTaskStatus());

        newRequest("taskid", id, "isMandatory", "false");
        list.revokeTask();
        assertFalse(list.getM_strErrorMessage(), list.isM_bError());
        assertEquals(4, t.getM_intTaskStatus());
        newRequest("taskid", id, "isMandatory", "false");
        list.revokeTask();
        assertEquals(WDUtility.GetRSBMessage("ERR_TASK_REVOKE", "WDGEN"), list.getM_strErrorMessage());
    }

    @Test
    public void caseCalendarAndVisualShowTheCasesTasks()
    {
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
    public void myTasksSaysWhenNoneAreAssigned()
    {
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
