/*
 * Before each test, builds a case whose task, added from template 1 under the supervisor, is
 * initiated to a second user with both template fields filled. The tests then drive the task beans
 * around that case: marking it read and changing its priority from the user's task list, its
 * history, template data, read-only form and interface association, the case data mapping, and the
 * Gantt chart data. Each bean reads its parameters from the request that newRequest or login sets
 * just before it, so the request must come first. bobsTask and row find this case by its process
 * instance id.
 */
package com.garlevel.wfdesktop.components.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplateInfo;
import com.garlevel.wfdesktop.components.TaskTestBase;
import com.garlevel.wfdesktop.util.WDUtility;

import wfstub.WFStubCall;

/** The task screens around an initiated task: priority and read flag, history, interfaces, data, case data mapping, Gantt data. */
public class WDTaskJobsTest extends TaskTestBase
{
    /**
     * Static, so it counts across tests and every case gets its own process instance id.
     */
    private static int cases;
    private String pid;
    private String taskId;

    /** A case whose task (from template 1) is initiated to bob with its two template fields filled. */
    @Before
    public void caseWithATaskForBob()
    {
        // For example, the first case is LoanApproval-00001-Jobs and the tenth is
        // LoanApproval-000010-Jobs.
        pid = "LoanApproval-0000" + (++cases) + "-Jobs";
        login("supervisor", "supervisor351", "WorkItemId", "1", "ProcessInstanceId", pid, "ProcessDefId", "1", "ActivityId", "2", "TemplateId", "1");
        WDAddTask add = new WDAddTask();
        add.getM_strInit();
        add.getM_arrConsultantList();
        ((com.garlevel.wfdesktop.baseclasses.WDConsultantInfo) add.getM_arrConsultantList().get(0)).setM_strConsultantName("");
        add.setM_strTaskName("Count pages");
        // A turnaround of one day, with hours and minutes left empty.
        add.getM_objTatinfo().setWfDays("1");
        add.getM_objTatinfo().setWfHours("");
        add.getM_objTatinfo().setWfMinutes("");
        add.addTask();
        taskId = add.getM_strTaskId();

        newRequest("WorkitemID", "1", "ProcessInstanceID", pid, "RouteID", "1", "WorkstageID", "2");
        WDTaskList list = new WDTaskList();
        list.setwDPropertyAssoc(new WDPropertyAssoc());
        // The task list is initialised under the route request, then reads the template data under
        // the new task's request.
        list.getM_strInit();
        newRequest("Action", "1", "ProcessDefId", "1", "ActivityId", "2", "taskid", taskId, "ProcessInstanceId", pid, "WorkItemId", "1");
        list.getM_strInitTemplateData();
        wdSession.setM_objNGTaskFormViewer(new com.garlevel.omniforms.component.FormViewer()); // the task's form (template 1's), as its page sets it
        wdSession.getM_objNGTaskFormViewer().setValue(list.getM_objTaskInfo().getStrAttribData());
        ((WDTaskTemplateInfo) list.getM_objTaskInfo().getM_arrTaskTemplateInfo().get(0)).setM_strFieldInput("Looks complete");
        ((WDTaskTemplateInfo) list.getM_objTaskInfo().getM_arrTaskTemplateInfo().get(1)).setM_strFieldInput("12");
        list.setM_strSelectedName("bob");
        // The due date is 600 minutes from now, turned from database form into the session's date
        // format with / separators.
        list.setM_strTaskDueDate(WDUtility.dateDBtoLocal(WDUtility.addMinutesToDate(WDUtility.getCurrentDateTime(), 600, "yyyy-MM-dd"), wdSession.getM_strDateFormat(), "/"));
        list.initiateTask();
        assertFalse(list.getM_strErrorMessage(), list.isM_bError());
    }

    private String bobsTask(String field) throws Exception
    {
        // Lists the logged-in user's tasks on the server and returns the given field of the one on
        // this case, or null if none matches.
        for (String t : WFStubCall.vals(call("WFGetTasksForUser", ""), "TaskInfo"))
            if (pid.equals(WFStubCall.val(t, "ProcessInstanceId")))
                return WFStubCall.val(t, field);
        return null;
    }

    private int row(WDMyTasks mine)
    {
        // This case's index in the task list, or -1; the index goes into CheckedIndexes as text.
        for (int i = 0; i < mine.getM_arrTaskList().size(); i++)
            if (pid.equals(((WDTaskInfo) mine.getM_arrTaskList().get(i)).getM_strProcessInstanceId()))
                return i;
        return -1;
    }

    @Test
    public void priorityAndReadFlagChangeTheCheckedTask() throws Exception
    {
        login("bob", "bob123");
        newRequest();
        WDMyTasks mine = new WDMyTasks();
        mine.setM_objSession(wdSession);
        mine.setM_strSelectedTab("MyTasksTab");
        mine.getM_strInit();
        String r = String.valueOf(row(mine));
        mine.setM_strCheckedIndexes(r);
        mine.setM_strReadUnreadCheck("Y");
        mine.markReadListener();
        assertEquals("Y", bobsTask("ReadFlag"));

        // The priority bean takes the checked row from the request rather than from the task list
        // bean.
        newRequest("CheckedIndexes", r);
        WDTaskPriority priority = new WDTaskPriority();
        priority.setM_objWDSession(wdSession);
        priority.getM_strInit();
        priority.setM_strPriority("0");
        priority.changepriorityTask();
        assertFalse(priority.getM_strErrorMessage(), priority.isM_bError());
        assertEquals("0", bobsTask("Priority"));
    }

    @Test
    public void historyDataAndInterfacesOfTheTask()
    {
        newRequest("ProcessDefId", "1", "ActivityId", "2", "taskid", taskId, "ProcessInstanceId", pid, "WorkItemId", "1", "subtaskid", "1");
        WDViewTaskHistory history = new WDViewTaskHistory();
        history.getM_strInitTaskHistory();
        // A single history entry, for the initiation to the second user.
        assertEquals(1, history.getM_arrTaskHistoryList().size());
        assertEquals("bob", history.getM_arrTaskHistoryList().get(0).getM_strAssignedTo());

        WDViewDataTemplate data = new WDViewDataTemplate();
        data.getM_strInitTemplateData();
        assertFalse(data.getM_strErrorMessage(), data.isM_bError());
        // The data template shows the field as it was filled at initiation.
        assertEquals("Looks complete", ((WDTaskTemplateInfo) data.getM_objTaskInfo().getM_arrTaskTemplateInfo().get(0)).getM_strFieldInput());
        newRequest("Action", "1", "ProcessInstanceID", pid, "WorkitemID", "1", "taskid", taskId, "RouteId", "1", "WorkstageId", "2", "ReadOnly", "Y");
        com.garlevel.wfdesktop.baseclasses.TaskReadOnlyNGFormBean form = new com.garlevel.wfdesktop.baseclasses.TaskReadOnlyNGFormBean();
        form.getM_strInit(); // its read-only form, which the data page frames (the workdesk links the data page)
        // The first template field appears as Remarks in the form attributes.
        assertTrue(form.getM_strAttributes().contains("<Remarks>Looks complete</Remarks>"));

        newRequest("Action", "1", "ProcessDefId", "1", "ActivityId", "2", "taskid", taskId, "ProcessInstanceId", pid, "WorkItemId", "1");
        WDPropertyAssoc assoc = new WDPropertyAssoc();
        assoc.getM_strInit();
        assertFalse(assoc.getM_strErrorMsg(), assoc.isM_bError());
        assertEquals(1, assoc.getToDoSize());
        assertEquals(1, assoc.getExpSize());
    }

    /** A task initiated with its form read-only (an F interface with R): its association disables editing the form. */
    @Test
    public void readOnlyFormOfTheTaskDisablesEditingIt() throws Exception
    {
        // A second task is added and initiated straight through server calls, with one form
        // interface whose attribute is R.
        String id = WFStubCall.val(call("WFAddTask", "<ProcessDefId>1</ProcessDefId><ActivityId>2</ActivityId><ProcessInstanceId>" + pid
            + "</ProcessInstanceId><TaskName>Read the form</TaskName>"), "TaskId");
        call("WFInitiateTask", "<ProcessDefId>1</ProcessDefId><ActivityId>2</ActivityId><ProcessInstanceId>" + pid + "</ProcessInstanceId><WorkItemId>1</WorkItemId><TaskId>"
            + id + "</TaskId><AssignedTo>bob</AssignedTo><DueDate>" + WDUtility.addMinutesToDate(WDUtility.getCurrentDateTime(), 600, "yyyy-MM-dd") + "</DueDate><TaskInterfaces><Interface><Id>2</Id><Type>F</Type><Name>DocumentCheckForm</Name><Attribute>R</Attribute></Interface></TaskInterfaces>");
        newRequest("Action", "1", "ProcessDefId", "1", "ActivityId", "2", "taskid", id, "ProcessInstanceId", pid, "WorkItemId", "1");
        WDPropertyAssoc assoc = new WDPropertyAssoc();
        assoc.getM_strInit();
        // Both flags follow from that R attribute.
        assertTrue(assoc.isM_bReadOnlyForm());
        assertTrue(assoc.isM_bDisableModifyForm());
    }

    @Test
    public void caseDataMappingIsSavedAndBlankEntriesRefused()
    {
        newRequest();
        WDCaseDetailsConfig config = new WDCaseDetailsConfig();
        config.setM_strProcessDefId("1");
        config.setM_strProcessName("LoanApproval");
        config.setM_strActivityId("3");
        // Loads the activity's current mapping before any variable is added.
        config.fetchCaseInfo();
        config.setM_strVarName("CustomerName");
        config.setM_strVarDisplayName("");
        config.addVariable();
        // A blank display name is refused with the localised valid-details message.
        assertEquals(WDUtility.GetRSBMessage("PLEASE_ENTER_VALID_DETAILS", "wderror"), config.getM_strErrorMessage());
        config.setM_strVarDisplayName("Customer");
        config.addVariable();
        config.saveCaseDetails();
        // Saving reports its result through the error flag field.
        assertEquals("success", config.getM_strErrorFlag());

        config.setM_strProcessDefId("1");
        config.setM_strActivityId("3");
        config.fetchCaseInfo();
        // Fetching again for the same process and activity returns the one mapping saved.
        assertEquals(1, config.getM_arrCaseInfo().size());
        assertEquals("Customer", config.getM_arrCaseInfo().get(0).getVarDisplayName());
    }

    @Test
    public void ganttChartDataHasTheCaseAndItsTask()
    {
        newRequest("pid", pid, "wid", "1", "ProcessDefId", "1", "ActivityId", "2");
        WDGanttChartData gantt = new WDGanttChartData();
        gantt.getM_strInit();
        String data = gantt.getM_strGanttChartData();
        assertFalse(gantt.getM_strErrorMessage(), gantt.isM_bError());
        // The chart data must carry a label for the task added in setup as well as the other label
        // checked.
        assertTrue(data, data.contains("label:'Review'") && data.contains("label:'Count pages'"));
    }
}
