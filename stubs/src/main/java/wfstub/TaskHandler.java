// Stand-in for the workflow server's task, case, calendar, event and hold-event calls (wfstub): tasks added on a
// workstep and their instances on a workitem (initiate, reassign, revoke, complete, priority, read flag, history),
// task templates, case-data mappings, process calendars with their rules and hour ranges, the user's own events and
// the process's hold events. Records are kept in the store's tables and returned in the XML shapes the task,
// calendar and workstep screens parse. No routing, rules or process logic.
package wfstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Tables kept: "task" (TaskId, TaskName, ProcessDefId, ActivityId, ProcessInstanceId of the case it was added on,
 * Description, Goal, Instructions, Cost, IsRepeatable, IsMandatory, NotifyEmail, TATDays, TATHours, TATMinutes,
 * TATCalFlag, Turnaroundtime in minutes, Fields: the TemplateField elements as sent, Consultants, FormBuffer: the template's form as sent,
 * AddedBy, AddedOn),
 * "taskinstance" (TaskId, SubTaskId, ProcessInstanceId, WorkItemId, ProcessDefId, ActivityId, TaskStatus 2 assigned /
 * 3 completed / 4 revoked, AssignedTo, AssignedBy, AssignedOn, ActionDateTime, DueDate, Priority, ReadFlag,
 * Instruction, Data: the TaskData elements as sent, Interfaces: the TaskInterfaces elements as sent, CanInitiate and ShowCaseVisual:
 * the assignee's rights on the case, Y or N as sent), "taskhistory"
 * (ProcessInstanceId, WorkItemId, TaskId, SubTaskId, TaskName, ActivityId, ActivityName, ActionId 701 initiated / 702
 * completed / 703 revoked / 707 reassigned, ActionDateTime, UserName, AssignedToUser, AssignedByUser, FieldName),
 * "casemapping" (ProcessDefId, ActivityId, Name, DisplayName), "calendar" (CalendarId, CalendarName,
 * ProcessDefId, Comments), "calrule" (CalendarId, CalRuleId, CalRuleName, CalDate, Occurrence, WorkingMode,
 * DayOfWeek, WEF), "calhour" (CalendarId, CalRuleId, 0 for the default hours, HourRangeId, StartTime, EndTime),
 * "event" (EventId, EventName, Description, StartDate, EndDate, StartTime, EndTime, FullDayEvent, ParticipantName,
 * CreatedBy, UserId). From the cabinet file: "tasktemplate" (Id, Name, Fields "name:type;..."), "holdevent" (Id,
 * Name, TriggerName, TargetActivityId, TargetActivityName, ProcessDefId), "todo", "exceptiondef", "documenttype".
 * WFGetProcessVariables, which the case data screen also calls, is WorklistHandler's.
 */
public class TaskHandler implements WFStubHandler
{
    static final String DATE = "yyyy-MM-dd HH:mm:ss";

    public String[] options()
    {
        return new String[] { "WFGetTemplateList", "WFGetTemplateField", "WFAddTask", "WFGetTaskList", "WFGetTemplateForTask",
            "WFInitiateTask", "WFRevokeTask", "WFGetTasksForUser", "WFChangeTaskReadStatus", "WFCompleteTask",
            "WFChangeTaskPriorityStatus", "WFGetTaskHistory", "WFGetTaskPropertyAssociation", "WFGetCaseDataVariableMapping",
            "WFSetCaseDataVariableMapping", "WFFetchCaseWorkItems", "WFGetTaskListForCalendar",
            "WFGetCalendarList", "WFAddCalendar", "WFGetCalendarData", "WFSetCalendarData", "WFGetMonthEvents",
            "WFHandleEvent", "WFGetHoldEvents" };
    }

    public String handle(WFStubCall call, WFStubStore store) throws Exception
    {
        Map<String, String> session = store.session(LoginHandler.sessionId(call));
        if (session == null)
            return call.error(11, -50003, "Invalid session", "The session is not connected");
        String user = session.get("UserName");
        synchronized (store)
        {
            switch (call.option)
            {
                case "WFGetTemplateList": return templateList(call, store);
                case "WFGetTemplateField": return templateField(call, store);
                case "WFAddTask": return addTask(call, store, user);
                case "WFGetTaskList": return taskList(call, store);
                case "WFGetTemplateForTask": return templateForTask(call, store);
                case "WFInitiateTask": return initiate(call, store, user);
                case "WFRevokeTask": return revoke(call, store, user);
                case "WFGetTasksForUser": return tasksForUser(call, store, user);
                case "WFChangeTaskReadStatus": return changeInstances(call, store, user, "ReadFlag", call.val("ReadFlag"));
                case "WFCompleteTask": return complete(call, store, user);
                case "WFChangeTaskPriorityStatus": return changeInstances(call, store, user, "Priority", call.val("Priority"));
                case "WFGetTaskHistory": return history(call, store);
                case "WFGetTaskPropertyAssociation": return propertyAssociation(call, store);
                case "WFGetCaseDataVariableMapping": return caseMapping(call, store);
                case "WFSetCaseDataVariableMapping": return setCaseMapping(call, store);
                case "WFFetchCaseWorkItems": return caseWorkitems(call, store, user);
                case "WFGetTaskListForCalendar": return calendarTasks(call, store);
                case "WFGetCalendarList": return calendarList(call, store);
                case "WFAddCalendar": return addCalendar(call, store);
                case "WFGetCalendarData": return calendarData(call, store);
                case "WFSetCalendarData": return setCalendarData(call, store);
                case "WFGetMonthEvents": return monthEvents(call, store, session);
                case "WFHandleEvent": return handleEvent(call, store, session);
                default: return holdEvents(call, store);
            }
        }
    }

    // ---- templates ----

    private String templateList(WFStubCall call, WFStubStore store)
    {
        List<Map<String, String>> t = store.table("tasktemplate");
        if (t.isEmpty())
            return call.error(18, 0, "No templates", "No task templates are defined");
        StringBuilder b = new StringBuilder("<TemplateLists>");
        for (Map<String, String> r : t)
            b.append("<TemplateList>").append(tag("TemplateId", r.get("Id"))).append(tag("TemplateName", WFStubCall.esc(r.get("Name")))).append("</TemplateList>");
        return call.ok(b.append("</TemplateLists>").toString());
    }

    /** A template's fields, from its Fields attribute "name:type;name:type" (control type 1, a text box). */
    private String templateField(WFStubCall call, WFStubStore store)
    {
        Map<String, String> t = store.find("tasktemplate", "Id", call.val("TemplateId"));
        if (t == null)
            return call.error(18, 0, "No such template", "Template " + call.val("TemplateId") + " does not exist");
        StringBuilder b = new StringBuilder("<TemplateFields>");
        String[] fields = (t.get("Fields") == null ? "" : t.get("Fields")).split(";");
        for (int i = 0; i < fields.length; i++)
        {
            if (fields[i].trim().isEmpty())
                continue;
            String[] f = fields[i].split(":");
            b.append("<TemplateField>").append(tag("DisplayName", WFStubCall.esc(f[0]))).append(tag("TaskVariableName", WFStubCall.esc(f[0])))
                .append(tag("VariableType", f.length > 1 ? f[1] : "10")).append(tag("ControlType", "1"))
                .append(tag("TemplateVariableId", String.valueOf(i + 1))).append(tag("OrderId", String.valueOf(i + 1))).append("</TemplateField>");
        }
        return call.ok(b.append("</TemplateFields>").toString() + WorkdeskHandler.form(store, t.get("ProcessDefId"), t.get("Id"), ""));
    }

    // ---- tasks of a workstep ----

    private String addTask(WFStubCall call, WFStubStore store, String user)
    {
        String name = call.val("TaskName").trim();
        if (name.isEmpty())
            return call.error(400, 0, "Invalid task name", "The task name is empty");
        Map<String, String> wi = store.find("workitem", "ProcessInstanceId", call.val("ProcessInstanceId"));
        if (wi != null && "Completed".equals(wi.get("WorkitemState")))
            return call.error(977, 0, "Case completed", "The workitem is completed");
        for (Map<String, String> t : tasksOf(store, call.val("ProcessDefId"), call.val("ActivityId"), call.val("ProcessInstanceId")))
            if (name.equalsIgnoreCase(t.get("TaskName")))
                return call.error(400, 974, "Task name already exists", "A task named " + name + " exists on this workstep");
        int days = num(call.val("Days")), hours = num(call.val("Hours")), mins = num(call.val("Minutes"));
        String id = String.valueOf(store.table("task").size() + 1);
        String fields = "";
        for (String f : WFStubCall.vals(call.xml, "TemplateField"))
            fields += "<TemplateField>" + f + "</TemplateField>";
        String consultants = "";
        for (String c : WFStubCall.vals(call.xml, "Consultant"))
            consultants += "<Consultant>" + c + "</Consultant>";
        store.add("task", WFStubStore.rec("TaskId", id, "TaskName", name, "ProcessDefId", call.val("ProcessDefId"), "ActivityId", call.val("ActivityId"),
            "ProcessInstanceId", call.val("ProcessInstanceId"), "Description", call.val("Description"), "Goal", call.val("Goal"),
            "Instructions", call.val("Instruction"), "Cost", call.val("Cost").isEmpty() ? "0" : call.val("Cost"), "IsRepeatable", yn(call.val("IsRepeatable")),
            "IsMandatory", "N", "NotifyEmail", yn(call.val("NotifyEmail")), "TATDays", String.valueOf(days), "TATHours", String.valueOf(hours),
            "TATMinutes", String.valueOf(mins), "TATCalFlag", call.val("TATCalFlag").isEmpty() ? "N" : call.val("TATCalFlag"),
            "Turnaroundtime", String.valueOf(days * 1440 + hours * 60 + mins), "Fields", fields, "Consultants", consultants, "AddedBy", user, "AddedOn", now(),
            "FormBuffer", call.val("FormBuffer")));
        return call.ok(tag("TaskId", id));
    }

    /** The tasks of a workstep that a workitem can take: those added on the workstep for every case or on this case. */
    private List<Map<String, String>> tasksOf(WFStubStore store, String processDefId, String activityId, String pid)
    {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> t : store.table("task"))
            if (processDefId.equals(t.get("ProcessDefId")) && activityId.equals(t.get("ActivityId"))
                && (t.get("ProcessInstanceId").isEmpty() || t.get("ProcessInstanceId").equalsIgnoreCase(pid)))
                out.add(t);
        return out;
    }

    /** The latest instance of a task on a workitem, or null. */
    private Map<String, String> instance(WFStubStore store, String pid, String taskId)
    {
        Map<String, String> last = null;
        for (Map<String, String> i : store.table("taskinstance"))
            if (i.get("ProcessInstanceId").equalsIgnoreCase(pid) && i.get("TaskId").equals(taskId))
                last = i;
        return last;
    }

    private String taskList(WFStubCall call, WFStubStore store)
    {
        String pid = call.val("ProcessInstanceId");
        List<Map<String, String>> tasks = tasksOf(store, call.val("ProcessDefId"), call.val("ActivityId"), pid);
        if (tasks.isEmpty())
            return call.error(18, 0, "No tasks", "No tasks are associated with the workstep");
        Collections.sort(tasks, Comparator.comparing((Map<String, String> t) -> t.get("TaskName").toLowerCase()));
        boolean desc = "D".equalsIgnoreCase(call.val("SortOrder"));
        if (desc)
            Collections.reverse(tasks);
        String last = call.val("LastValue").toLowerCase();
        int n = num(call.val("NoOfRecordsToFetch"));
        StringBuilder b = new StringBuilder("<TaskList>");
        int count = 0;
        for (Map<String, String> t : tasks)
        {
            String key = t.get("TaskName").toLowerCase();
            if (!last.isEmpty() && (desc ? key.compareTo(last) >= 0 : key.compareTo(last) <= 0))
                continue;
            if (n > 0 && count == n)
                break;
            count++;
            Map<String, String> i = instance(store, pid, t.get("TaskId"));
            b.append("<TaskInfo>").append(tag("TaskId", t.get("TaskId"))).append(tag("SubTaskId", i == null ? "0" : i.get("SubTaskId")))
                .append(tag("TaskName", t.get("TaskName"))).append(tag("ProcessInstanceId", pid))
                .append(tag("TaskStatus", i == null ? "1" : i.get("TaskStatus"))).append(tag("Turnaroundtime", t.get("Turnaroundtime")));
            if (i != null)
                b.append(tag("AssignedTo", i.get("AssignedTo"))).append(tag("AssignedBy", i.get("AssignedBy")))
                    .append(tag("ActionDateTime", i.get("ActionDateTime"))).append(tag("DueDate", i.get("DueDate")));
            b.append(tag("IsRepeatable", t.get("IsRepeatable"))).append(tag("IsMandatory", t.get("IsMandatory"))).append("</TaskInfo>");
        }
        return call.ok(tag("TotalCount", String.valueOf(tasks.size())) + b.append("</TaskList>"));
    }

    /** A task's goal, instruction, consultants and template fields, with the values the instance was given. */
    private String templateForTask(WFStubCall call, WFStubStore store)
    {
        Map<String, String> t = store.find("task", "TaskId", call.val("TaskId"));
        if (t == null)
            return call.error(18, 0, "No such task", "Task " + call.val("TaskId") + " does not exist");
        Map<String, String> i = instance(store, call.val("ProcessInstanceId"), t.get("TaskId"));
        StringBuilder b = new StringBuilder(tag("Goal", t.get("Goal")) + tag("Instruction", i == null ? t.get("Instructions") : i.get("Instruction")));
        b.append("<Consultants>").append(t.get("Consultants")).append("</Consultants><TemplateFields>");
        int id = 0;
        for (String f : WFStubCall.vals(t.get("Fields"), "TemplateField"))
        {
            id++;
            String value = "";
            if (i != null)
                for (String d : WFStubCall.vals(i.get("Data"), "Data"))
                    if (WFStubCall.val(d, "TaskVariableName").equals(WFStubCall.val(f, "TaskVariableName")))
                        value = WFStubCall.val(d, "Value");
            b.append("<TemplateField>").append(tag("DisplayName", WFStubCall.val(f, "DisplayName")))
                .append(tag("TaskVariableName", WFStubCall.val(f, "TaskVariableName"))).append(tag("VariableType", WFStubCall.val(f, "VariableType")))
                .append(tag("ControlType", WFStubCall.val(f, "ControlType"))).append(tag("TemplateVariableId", String.valueOf(id)))
                .append(tag("OrderId", WFStubCall.val(f, "OrderId"))).append(tag("IsReadOnly", "N")).append(tag("VariableValue", value));
            if ("3".equals(WFStubCall.val(f, "ControlType")))
            {
                b.append("<ControlValues>");
                for (String v : WFStubCall.vals(f, "Value"))
                    b.append(tag("Value", v));
                b.append("</ControlValues>");
            }
            b.append("</TemplateField>");
        }
        return call.ok(b.append("</TemplateFields>").toString() + (t.get("FormBuffer").isEmpty() ? "" : WorkdeskHandler.formInterface(t.get("FormBuffer"), "")));
    }

    /** Initiates a task on a workitem, or reassigns the instance that is still assigned. */
    private String initiate(WFStubCall call, WFStubStore store, String user)
    {
        String pid = call.val("ProcessInstanceId");
        Map<String, String> t = store.find("task", "TaskId", call.val("TaskId"));
        if (t == null)
            return call.error(982, 0, "Task cannot be initiated", "Task " + call.val("TaskId") + " does not exist");
        Map<String, String> wi = store.find("workitem", "ProcessInstanceId", pid);
        if (wi != null && "Completed".equals(wi.get("WorkitemState")))
            return call.error(977, 0, "Case completed", "The workitem is completed");
        Map<String, String> to = store.find("user", "UserName", call.val("AssignedTo"));
        if (to == null)
            return call.error(400, -50003, "User does not exist", "User " + call.val("AssignedTo") + " does not exist");
        Map<String, String> i = instance(store, pid, t.get("TaskId"));
        String now = now();
        if (i != null && "2".equals(i.get("TaskStatus")))
        {
            String old = i.get("AssignedTo");
            i.put("AssignedTo", to.get("UserName"));
            i.put("AssignedBy", user);
            i.put("DueDate", dateTime(call.val("DueDate")));
            i.put("Priority", call.val("Priority"));
            i.put("ReadFlag", "N");
            i.put("CanInitiate", yn(call.val("CanInitiate")));
            i.put("ShowCaseVisual", yn(call.val("ShowCaseVisual")));
            history(store, i, t, "707", user, old + "," + to.get("UserName"));
            return call.ok(tag("InitiatedOn", now));
        }
        if (i != null && "3".equals(i.get("TaskStatus")) && !"Y".equals(t.get("IsRepeatable")))
            return call.error(982, 0, "Task cannot be initiated", "The task is completed and is not repeatable");
        int sub = 0;
        for (Map<String, String> x : store.table("taskinstance"))
            if (x.get("ProcessInstanceId").equalsIgnoreCase(pid) && x.get("TaskId").equals(t.get("TaskId")))
                sub++;
        String data = "";
        for (String d : WFStubCall.vals(call.xml, "Data"))
            data += "<Data>" + d + "</Data>";
        String interfaces = "";
        for (String f : WFStubCall.vals(call.xml, "Interface"))
            interfaces += "<Interface>" + f + "</Interface>";
        i = store.add("taskinstance", WFStubStore.rec("TaskId", t.get("TaskId"), "SubTaskId", String.valueOf(sub + 1), "ProcessInstanceId", pid,
            "WorkItemId", call.val("WorkItemId"), "ProcessDefId", call.val("ProcessDefId"), "ActivityId", call.val("ActivityId"), "TaskStatus", "2",
            "AssignedTo", to.get("UserName"), "AssignedBy", user, "AssignedOn", now, "ActionDateTime", now, "DueDate", dateTime(call.val("DueDate")),
            "Priority", call.val("Priority").isEmpty() ? "1" : call.val("Priority"), "ReadFlag", "N", "Instruction", call.val("Instruction"),
            "Data", data, "Interfaces", interfaces, "CanInitiate", yn(call.val("CanInitiate")), "ShowCaseVisual", yn(call.val("ShowCaseVisual"))));
        history(store, i, t, "701", user, to.get("UserName"));
        return call.ok(tag("InitiatedOn", now));
    }

    private String revoke(WFStubCall call, WFStubStore store, String user)
    {
        Map<String, String> t = store.find("task", "TaskId", call.val("TaskId"));
        Map<String, String> i = t == null ? null : instance(store, call.val("ProcessInstanceId"), t.get("TaskId"));
        if (i == null || !"2".equals(i.get("TaskStatus")))
            return call.error(972, 0, "Task cannot be revoked", "The task is not assigned");
        i.put("TaskStatus", "4");
        i.put("ActionDateTime", now());
        history(store, i, t, "703", user, "");
        return call.ok(tag("Turnaroundtime", t.get("Turnaroundtime")) + tag("TaskStatus", "4") + tag("ActionDateTime", i.get("ActionDateTime")));
    }

    private void history(WFStubStore store, Map<String, String> i, Map<String, String> t, String actionId, String user, String field)
    {
        Map<String, String> act = activity(store, i.get("ProcessDefId"), i.get("ActivityId"));
        store.add("taskhistory", WFStubStore.rec("ProcessInstanceId", i.get("ProcessInstanceId"), "WorkItemId", i.get("WorkItemId"),
            "TaskId", t.get("TaskId"), "SubTaskId", i.get("SubTaskId"), "TaskName", t.get("TaskName"), "ActivityId", i.get("ActivityId"),
            "ActivityName", act == null ? "" : act.get("Name"), "ActionId", actionId, "ActionDateTime", now(), "UserName", user,
            "AssignedToUser", i.get("AssignedTo"), "AssignedByUser", i.get("AssignedBy"), "FieldName", field));
    }

    private static Map<String, String> activity(WFStubStore store, String processDefId, String activityId)
    {
        for (Map<String, String> a : store.findAll("activity", "Id", activityId))
            if (a.get("ProcessDefId").equals(processDefId))
                return a;
        return null;
    }

    // ---- the user's tasks ----

    /** A row's sort key by BatchInfo's OrderBy (1 due date, 2 task name, 3 case, 4 priority, 5 read flag), from an instance or a LastValue. */
    private static String key(String orderBy, String dueDate, String name, String priority, String readFlag, String pid, String taskId)
    {
        String first = orderBy.equals("2") ? name.toLowerCase() : orderBy.equals("3") ? "" : orderBy.equals("4") ? priority : orderBy.equals("5") ? readFlag : dueDate;
        return first + "|" + pid + "|" + String.format("%09d", num(taskId));
    }

    private String tasksForUser(WFStubCall call, WFStubStore store, String user)
    {
        String prefix = call.val("SearchPrefix").replace("*", "").toLowerCase();
        List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
        for (Map<String, String> i : store.table("taskinstance"))
        {
            Map<String, String> t = store.find("task", "TaskId", i.get("TaskId"));
            if ("2".equals(i.get("TaskStatus")) && user.equalsIgnoreCase(i.get("AssignedTo")) && t.get("TaskName").toLowerCase().startsWith(prefix))
                mine.add(i);
        }
        if (mine.isEmpty())
            return call.error(18, 0, "No tasks", "No tasks are assigned to the user");
        String by = call.val("OrderBy");
        Collections.sort(mine, Comparator.comparing((Map<String, String> i) -> key(by, i.get("DueDate"), store.find("task", "TaskId", i.get("TaskId")).get("TaskName"),
            i.get("Priority"), i.get("ReadFlag"), i.get("ProcessInstanceId"), i.get("TaskId"))));
        boolean desc = "D".equalsIgnoreCase(call.val("SortOrder"));
        if (desc)
            Collections.reverse(mine);
        String lastValue = call.val("LastValue");
        String last = WFStubCall.val(lastValue, "ProcessInstanceId").isEmpty() ? "" : key(by, WFStubCall.val(lastValue, "DueDate"), WFStubCall.val(lastValue, "TaskName"),
            WFStubCall.val(lastValue, "Priority"), WFStubCall.val(lastValue, "ReadFlag"), WFStubCall.val(lastValue, "ProcessInstanceId"), WFStubCall.val(lastValue, "TaskId"));
        int n = num(call.val("NoOfRecordsToFetch"));
        StringBuilder b = new StringBuilder("<TaskList>");
        int count = 0;
        for (Map<String, String> i : mine)
        {
            String k = key(by, i.get("DueDate"), store.find("task", "TaskId", i.get("TaskId")).get("TaskName"), i.get("Priority"), i.get("ReadFlag"),
                i.get("ProcessInstanceId"), i.get("TaskId"));
            if (!last.isEmpty() && (desc ? k.compareTo(last) >= 0 : k.compareTo(last) <= 0))
                continue;
            if (n > 0 && count == n)
                break;
            count++;
            Map<String, String> t = store.find("task", "TaskId", i.get("TaskId"));
            b.append("<TaskInfo>").append(tag("TaskId", i.get("TaskId"))).append(tag("SubTaskId", i.get("SubTaskId")))
                .append(tag("TaskName", t.get("TaskName"))).append(tag("ProcessInstanceId", i.get("ProcessInstanceId")))
                .append(tag("WorkItemId", i.get("WorkItemId"))).append(tag("AssignedBy", i.get("AssignedBy")))
                .append(tag("ProcessDefId", i.get("ProcessDefId"))).append(tag("ActivityId", i.get("ActivityId")))
                .append(tag("ReadFlag", i.get("ReadFlag"))).append(tag("DueDate", i.get("DueDate"))).append(tag("AssignedOn", i.get("AssignedOn")))
                .append(tag("Priority", i.get("Priority"))).append("</TaskInfo>");
        }
        return call.ok(tag("Count", String.valueOf(mine.size())) + b.append("</TaskList>"));
    }

    /** The instances named in the call's TaskInfo list, each as (instance, task); null when one does not exist. */
    private List<Map<String, String>> named(WFStubCall call, WFStubStore store)
    {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (String ti : WFStubCall.vals(call.xml, "TaskInfo"))
        {
            Map<String, String> found = null;
            for (Map<String, String> i : store.table("taskinstance"))
                if (i.get("ProcessInstanceId").equalsIgnoreCase(WFStubCall.val(ti, "ProcessInstanceId")) && i.get("TaskId").equals(WFStubCall.val(ti, "TaskId"))
                    && i.get("SubTaskId").equals(WFStubCall.val(ti, "SubTaskId")))
                    found = i;
            if (found == null)
                return null;
            out.add(found);
        }
        return out;
    }

    private String changeInstances(WFStubCall call, WFStubStore store, String user, String field, String value)
    {
        List<Map<String, String>> l = named(call, store);
        if (l == null)
            return call.error(400, 0, "No such task", "A task of the list does not exist");
        for (Map<String, String> i : l)
            i.put(field, value);
        return call.ok(null);
    }

    private String complete(WFStubCall call, WFStubStore store, String user)
    {
        List<Map<String, String>> l = named(call, store);
        if (l == null || l.isEmpty())
            return call.error(400, 0, "No such task", "No task of the list can be completed");
        for (Map<String, String> i : l)
            if (!"2".equals(i.get("TaskStatus")) || !user.equalsIgnoreCase(i.get("AssignedTo")))
                return call.error(400, 0, "Task not assigned to the user", "Task " + i.get("TaskId") + " is not assigned to " + user);
        for (Map<String, String> i : l)
        {
            i.put("TaskStatus", "3");
            i.put("ActionDateTime", now());
            history(store, i, store.find("task", "TaskId", i.get("TaskId")), "702", user, "");
        }
        return call.ok(null);
    }

    // ---- history and case visual ----

    private String history(WFStubCall call, WFStubStore store)
    {
        String pid = call.val("ProcessInstanceId");
        String taskId = call.val("TaskId");
        Map<String, String> wi = store.find("workitem", "ProcessInstanceId", pid);
        String activityId = wi != null ? wi.get("ActivityId") : call.val("ActivityId");
        List<Map<String, String>> instances = store.findAll("taskinstance", "ProcessInstanceId", pid);
        if (wi == null && instances.isEmpty() && store.find("task", "ProcessInstanceId", pid) == null)
            return call.error(18, 0, "No such case", "Case " + pid + " does not exist");
        if (activityId.isEmpty())
            activityId = instances.isEmpty() ? "1" : instances.get(0).get("ActivityId");
        Map<String, String> act = activity(store, call.val("ProcessDefId"), activityId);
        StringBuilder b = new StringBuilder("<History>");
        if (taskId.isEmpty())
            b.append("<HistoryInfo>").append(tag("ActivityId", activityId)).append(tag("ActivityName", act == null ? "" : WFStubCall.esc(act.get("Name"))))
                .append(tag("ActionId", "1")).append(tag("ActionDateTime", wi == null ? first(store, pid) : wi.get("CreatedDateTime")))
                .append(tag("UserName", wi == null ? "" : wi.get("CreatedBy"))).append("</HistoryInfo>");
        for (Map<String, String> h : store.findAll("taskhistory", "ProcessInstanceId", pid))
        {
            if (!taskId.isEmpty() && !taskId.equals(h.get("TaskId")))
                continue;
            b.append("<HistoryInfo>");
            for (String f : new String[] { "ActivityId", "ActivityName", "ActionId", "ActionDateTime", "UserName", "TaskId", "SubTaskId", "TaskName",
                "AssignedToUser", "AssignedByUser", "FieldName" })
                b.append(tag(f, h.get(f)));
            b.append("</HistoryInfo>");
        }
        b.append("</History>");
        if (taskId.isEmpty())
        {
            b.append("<InitiatedTasks>");
            List<String> initiated = new ArrayList<String>();
            for (Map<String, String> i : store.findAll("taskinstance", "ProcessInstanceId", pid))
                if ("2".equals(i.get("TaskStatus")) && i.get("ActivityId").equals(activityId))
                {
                    b.append("<InitiatedTask>").append(tag("TaskId", i.get("TaskId"))).append(tag("SubTaskId", i.get("SubTaskId")))
                        .append(tag("DueDate", i.get("DueDate"))).append("</InitiatedTask>");
                    initiated.add(i.get("TaskId"));
                }
            b.append("</InitiatedTasks><UninitiatedTasks>");
            for (Map<String, String> t : tasksOf(store, call.val("ProcessDefId"), activityId, pid))
                if (instance(store, pid, t.get("TaskId")) == null)
                    b.append("<UninitiatedTask>").append(tag("TaskId", t.get("TaskId"))).append(tag("TaskName", t.get("TaskName"))).append("</UninitiatedTask>");
            b.append("</UninitiatedTasks>");
            if ("Y".equals(call.val("FetchFutureActivities")))
            {
                b.append("<FutureActivities>");
                for (Map<String, String> a : store.findAll("activity", "ProcessDefId", call.val("ProcessDefId")))
                    if (num(a.get("Id")) > num(activityId))
                        b.append("<FutureActivity>").append(tag("ActivityId", a.get("Id"))).append(tag("ActivityName", WFStubCall.esc(a.get("Name"))))
                            .append(tag("ActivityType", a.get("Type"))).append("</FutureActivity>");
                b.append("</FutureActivities>");
            }
        }
        return call.ok(b.toString());
    }

    /** The document types, to-dos and exceptions of the process as a task's interfaces; the ones an instance was given as associated. */
    private String propertyAssociation(WFStubCall call, WFStubStore store)
    {
        String pd = call.val("ProcessDefId");
        StringBuilder b = new StringBuilder("<InterfaceList>");
        for (Map<String, String> d : store.findAll("documenttype", "ProcessDefId", pd))
            b.append(iface("D", d.get("Index"), d.get("Name"), "T"));
        for (Map<String, String> t : store.findAll("todo", "ProcessDefId", pd))
            b.append(iface("T", t.get("Index"), t.get("Name"), "M"));
        for (Map<String, String> e : store.findAll("exceptiondef", "ProcessDefId", pd))
            for (String a : new String[] { "VN", "VR", "VA", "VC" })
                b.append(iface("E", e.get("Index"), e.get("Name"), a));
        b.append("</InterfaceList>");
        Map<String, String> i = instance(store, call.val("ProcessInstanceId"), call.val("TaskId"));
        if (i != null && !i.get("Interfaces").isEmpty())
        {
            b.append("<AssociatedInterface>");
            for (String f : WFStubCall.vals(i.get("Interfaces"), "Interface"))
                b.append("<InterfaceInfo>").append(tag("InterfaceType", WFStubCall.val(f, "Type"))).append(tag("InterfaceId", WFStubCall.val(f, "Id")))
                    .append(tag("InterfaceTypeName", WFStubCall.val(f, "Name"))).append(tag("Attribute", WFStubCall.val(f, "Attribute"))).append("</InterfaceInfo>");
            b.append("</AssociatedInterface>");
        }
        return call.ok(b.toString());
    }

    private static String iface(String type, String id, String name, String attribute)
    {
        return "<InterfaceInfo>" + tag("InterfaceType", type) + tag("InterfaceId", id) + tag("InterfaceTypeName", WFStubCall.esc(name))
            + tag("Attribute", attribute) + "</InterfaceInfo>";
    }

    // ---- case data ----

    private String caseMapping(WFStubCall call, WFStubStore store)
    {
        StringBuilder b = new StringBuilder("<CaseVariables>");
        for (Map<String, String> m : store.findAll("casemapping", "ProcessDefId", call.val("ProcessDefinitionId")))
            if (m.get("ActivityId").equals(call.val("ActivityId")))
                b.append("<CaseVariable>").append(tag("Name", m.get("Name"))).append(tag("DisplayName", m.get("DisplayName"))).append("</CaseVariable>");
        return call.ok(b.append("</CaseVariables>").toString());
    }

    private String setCaseMapping(WFStubCall call, WFStubStore store)
    {
        String pd = call.val("ProcessDefinitionId"), act = call.val("ActivityId");
        for (Map<String, String> m : store.findAll("casemapping", "ProcessDefId", pd))
            if (m.get("ActivityId").equals(act))
                store.table("casemapping").remove(m);
        for (String v : WFStubCall.vals(call.xml, "CaseVariable"))
            store.add("casemapping", WFStubStore.rec("ProcessDefId", pd, "ActivityId", act, "Name", WFStubCall.val(v, "Name"),
                "DisplayName", WFStubCall.val(v, "DisplayName")));
        return call.ok(null);
    }

    /** The user's cases: workitems assigned to the user or holding a task the user was given or gave, by OrderBy 1 priority, else case. */
    private String caseWorkitems(WFStubCall call, WFStubStore store, String user)
    {
        List<Map<String, String>> cases = new ArrayList<Map<String, String>>();
        for (Map<String, String> wi : store.table("workitem"))
        {
            boolean mine = user.equalsIgnoreCase(wi.get("AssignedTo"));
            for (Map<String, String> i : store.findAll("taskinstance", "ProcessInstanceId", wi.get("ProcessInstanceId")))
                mine |= user.equalsIgnoreCase(i.get("AssignedTo")) || user.equalsIgnoreCase(i.get("AssignedBy"));
            if (mine)
                cases.add(wi);
        }
        for (Map<String, String> i : store.table("taskinstance"))
        {
            boolean known = false;
            for (Map<String, String> c : cases)
                known |= c.get("ProcessInstanceId").equalsIgnoreCase(i.get("ProcessInstanceId"));
            if (!known && store.find("workitem", "ProcessInstanceId", i.get("ProcessInstanceId")) == null
                && (user.equalsIgnoreCase(i.get("AssignedTo")) || user.equalsIgnoreCase(i.get("AssignedBy"))))
            {
                Map<String, String> act = activity(store, i.get("ProcessDefId"), i.get("ActivityId"));
                Map<String, String> p = store.find("process", "Id", i.get("ProcessDefId"));
                cases.add(WFStubStore.rec("ProcessInstanceId", i.get("ProcessInstanceId"), "WorkitemId", i.get("WorkItemId"),
                    "ProcessDefId", i.get("ProcessDefId"), "ProcessName", p == null ? "" : p.get("Name"), "ActivityId", i.get("ActivityId"),
                    "ActivityName", act == null ? "" : act.get("Name"), "ActivityType", act == null ? "" : act.get("Type"), "WorkitemState", "Running",
                    "IntroducedBy", i.get("AssignedBy"), "QueueType", "", "AssignedTo", ""));
            }
        }
        if (cases.isEmpty())
            return call.error(18, 0, "No cases", "No cases for the user");
        String by = call.val("OrderBy");
        cases.sort(Comparator.comparing((Map<String, String> w) -> (by.equals("1") ? w.get("PriorityLevel") + "|" : "") + w.get("ProcessInstanceId")));
        if ("D".equalsIgnoreCase(call.val("SortOrder")))
            Collections.reverse(cases);
        StringBuilder b = new StringBuilder(tag("Count", String.valueOf(cases.size())) + "<Instruments>");
        for (Map<String, String> wi : cases)
        {
            b.append("<Instrument>").append(tag("ProcessInstanceId", wi.get("ProcessInstanceId"))).append(tag("WorkItemId", wi.get("WorkitemId")))
                .append(tag("WorkItemName", wi.get("ProcessInstanceId"))).append(tag("RouteId", wi.get("ProcessDefId")))
                .append(tag("RouteName", wi.get("ProcessName"))).append(tag("WorkStageId", wi.get("ActivityId")))
                .append(tag("ActivityName", wi.get("ActivityName"))).append(tag("ActivityType", wi.get("ActivityType")))
                .append(tag("PriorityLevel", wi.get("PriorityLevel"))).append(tag("LockStatus", wi.get("LockStatus")))
                .append(tag("WorkitemState", wi.get("WorkitemState"))).append(tag("IntroducedBy", wi.get("IntroducedBy")))
                .append(tag("IntroductionDateTime", wi.get("IntroductionDateTime"))).append(tag("EntryDateTime", wi.get("EntryDateTime")))
                .append(tag("AssignedTo", wi.get("AssignedTo"))).append(tag("QueueName", wi.get("QueueName"))).append(tag("QueueType", wi.get("QueueType")))
                .append(tag("QueueId", wi.get("QueueId"))).append(tag("LastModifiedTime", wi.get("LastModifiedTime")))
                .append(tag("CaseManager", user.equalsIgnoreCase(wi.get("AssignedTo")) ? "Y" : "N"))
                .append(tag("CanInitiate", "Completed".equals(wi.get("WorkitemState")) ? "N" : right(store, wi, user, "CanInitiate")))
                .append(tag("ShowCaseVisual", right(store, wi, user, "ShowCaseVisual"))).append("<CaseVariables>");
            for (Map<String, String> m : store.findAll("casemapping", "ProcessDefId", wi.get("ProcessDefId")))
            {
                String value = null;
                for (Map<String, String> a : store.findAll("attribute", "ProcessInstanceId", wi.get("ProcessInstanceId")))
                    if (a.get("Name").equalsIgnoreCase(m.get("Name")))
                        value = a.get("Value");
                b.append("<CaseVariable>").append(tag("DisplayName", m.get("DisplayName"))).append(value == null ? "" : tag("Value", WFStubCall.esc(value)))
                    .append("</CaseVariable>");
            }
            b.append("</CaseVariables></Instrument>");
        }
        return call.ok(b.append("</Instruments>").toString());
    }

    /**
     * A user's right on a case (CanInitiate: may initiate its tasks, the role W rather than P; ShowCaseVisual: sees its
     * visual): Y for the case's holder and for a user who gave one of its tasks, else the flag a task given to the user
     * was initiated with.
     */
    private static String right(WFStubStore store, Map<String, String> wi, String user, String flag)
    {
        String r = user.equalsIgnoreCase(wi.get("AssignedTo")) ? "Y" : "N";
        for (Map<String, String> i : store.findAll("taskinstance", "ProcessInstanceId", wi.get("ProcessInstanceId")))
            if (user.equalsIgnoreCase(i.get("AssignedBy")) || (user.equalsIgnoreCase(i.get("AssignedTo")) && "Y".equals(i.get(flag))))
                r = "Y";
        return r;
    }

    /** The time of the first record of a case that has no workitem: a task added on it or initiated on it. */
    private static String first(WFStubStore store, String pid)
    {
        String t = "9";
        for (Map<String, String> r : store.findAll("task", "ProcessInstanceId", pid))
            t = r.get("AddedOn").compareTo(t) < 0 ? r.get("AddedOn") : t;
        for (Map<String, String> r : store.findAll("taskinstance", "ProcessInstanceId", pid))
            t = r.get("AssignedOn").compareTo(t) < 0 ? r.get("AssignedOn") : t;
        return t;
    }

    /** A case's tasks for its calendar: the assigned ones by due date, the completed ones by completion time. */
    private String calendarTasks(WFStubCall call, WFStubStore store)
    {
        StringBuilder ini = new StringBuilder("<InitiatedTasks>"), done = new StringBuilder("<CompletedTasks>");
        for (Map<String, String> i : store.findAll("taskinstance", "ProcessInstanceId", call.val("ProcessInstanceId")))
        {
            String name = store.find("task", "TaskId", i.get("TaskId")).get("TaskName");
            if ("2".equals(i.get("TaskStatus")))
                ini.append("<Task>").append(tag("TaskName", name)).append(tag("AssignedTo", i.get("AssignedTo"))).append(tag("DueDate", i.get("DueDate")))
                    .append(tag("InstanceNumber", i.get("SubTaskId"))).append("</Task>");
            else if ("3".equals(i.get("TaskStatus")))
                done.append("<Task>").append(tag("TaskName", name)).append(tag("AssignedTo", i.get("AssignedTo")))
                    .append(tag("CompletedDate", i.get("ActionDateTime"))).append(tag("InstanceNumber", i.get("SubTaskId"))).append("</Task>");
        }
        return call.ok(ini.append("</InitiatedTasks>").toString() + done.append("</CompletedTasks>"));
    }

    // ---- calendars ----

    /** The calendars of a process (and the global ones, process 0); "G" lists only the global ones. */
    private String calendarList(WFStubCall call, WFStubStore store)
    {
        String pd = call.val("ProcessDefinitionId");
        boolean global = "G".equalsIgnoreCase(call.val("CalendarType"));
        StringBuilder b = new StringBuilder("<Calendars>");
        int n = 0;
        for (Map<String, String> c : store.table("calendar"))
            if (c.get("ProcessDefId").equals("0") || (!global && c.get("ProcessDefId").equals(pd)))
            {
                n++;
                b.append("<Calendar>").append(tag("CalendarId", c.get("CalendarId"))).append(tag("CalendarName", c.get("CalendarName")))
                    .append(tag("GMTDiff", String.valueOf(LoginHandler.offset()))).append(tag("Comments", c.get("Comments"))).append(tag("DefinedWithProcessDefId", c.get("ProcessDefId")))
                    .append("</Calendar>");
            }
        if (n == 0)
            return call.error(18, 0, "No calendars", "No calendar is associated");
        return call.ok(b.append("</Calendars>").toString());
    }

    private String addCalendar(WFStubCall call, WFStubStore store)
    {
        String name = call.val("CalendarName").trim();
        if (name.isEmpty())
            return call.error(400, 0, "Invalid calendar name", "The calendar name is empty");
        String pd = "G".equalsIgnoreCase(call.val("CalendarType")) ? "0" : call.val("ProcessDefinitionId");
        for (Map<String, String> c : store.table("calendar"))
            if (c.get("CalendarName").equalsIgnoreCase(name) && c.get("ProcessDefId").equals(pd))
                return call.error(400, 0, "Calendar exists", "A calendar named " + name + " exists");
        String id = String.valueOf(store.table("calendar").size() + 1);
        store.add("calendar", WFStubStore.rec("CalendarId", id, "CalendarName", name, "ProcessDefId", pd, "Comments", call.val("ActionComments")));
        applyCalendar(call, store, id);
        return call.ok(tag("CalendarId", id));
    }

    private String calendarData(WFStubCall call, WFStubStore store)
    {
        String id = call.val("CalendarId");
        if (store.find("calendar", "CalendarId", id) == null)
            return call.error(18, 0, "No calendar data", "Calendar " + id + " does not exist");
        StringBuilder def = new StringBuilder("<DefaultHourRange>"), hours = new StringBuilder("<CalHourDefinition>");
        for (Map<String, String> h : store.findAll("calhour", "CalendarId", id))
            ("0".equals(h.get("CalRuleId")) ? def : hours).append("<HourRange>").append(tag("CalRuleId", h.get("CalRuleId")))
                .append(tag("HourRangeId", h.get("HourRangeId"))).append(tag("StartTime", h.get("StartTime"))).append(tag("EndTime", h.get("EndTime")))
                .append("</HourRange>");
        StringBuilder rules = new StringBuilder("<CalRuleDefinition>");
        for (Map<String, String> r : store.findAll("calrule", "CalendarId", id))
        {
            rules.append("<CalRule>");
            for (String f : new String[] { "CalRuleId", "CalRuleName", "CalDate", "Occurrence", "WorkingMode", "DayOfWeek", "WEF" })
                rules.append(tag(f, r.get(f)));
            rules.append("</CalRule>");
        }
        return call.ok(rules.append("</CalRuleDefinition>").toString() + hours.append("</CalHourDefinition>") + def.append("</DefaultHourRange>"));
    }

    private String setCalendarData(WFStubCall call, WFStubStore store)
    {
        String id = call.val("CalendarId");
        if (store.find("calendar", "CalendarId", id) == null)
            return call.error(18, 0, "No such calendar", "Calendar " + id + " does not exist");
        applyCalendar(call, store, id);
        return call.ok(null);
    }

    /** Applies the insert (I), update (U) and delete (D) operations of the call's default hours and rules. */
    private void applyCalendar(WFStubCall call, WFStubStore store, String id)
    {
        for (String h : WFStubCall.vals(WFStubCall.val(call.xml, "DefaultHourRange"), "HourRange"))
            applyHour(store, id, "0", h);
        for (String r : WFStubCall.vals(WFStubCall.val(call.xml, "CalRuleDefinition"), "CalRule"))
        {
            String op = WFStubCall.val(r, "Operation");
            String ruleId = WFStubCall.val(r, "CalRuleId");
            Map<String, String> rule = null;
            for (Map<String, String> x : store.findAll("calrule", "CalendarId", id))
                if (x.get("CalRuleId").equals(ruleId))
                    rule = x;
            if (op.equalsIgnoreCase("D"))
            {
                if (rule != null)
                    store.table("calrule").remove(rule);
                for (Map<String, String> x : store.findAll("calhour", "CalendarId", id))
                    if (x.get("CalRuleId").equals(ruleId))
                        store.table("calhour").remove(x);
                continue;
            }
            if (op.equalsIgnoreCase("I") || rule == null)
            {
                ruleId = String.valueOf(store.nextId());
                rule = store.add("calrule", WFStubStore.rec("CalendarId", id, "CalRuleId", ruleId));
            }
            if (op.length() > 0)
                for (String f : new String[] { "CalRuleName", "CalDate", "Occurrence", "WorkingMode", "DayOfWeek", "WEF" })
                    rule.put(f, WFStubCall.val(r, f));
            for (String h : WFStubCall.vals(r, "HourRange"))
                applyHour(store, id, ruleId, h);
        }
    }

    private void applyHour(WFStubStore store, String calendarId, String ruleId, String h)
    {
        String op = WFStubCall.val(h, "Operation");
        Map<String, String> hour = null;
        for (Map<String, String> x : store.findAll("calhour", "CalendarId", calendarId))
            if (x.get("HourRangeId").equals(WFStubCall.val(h, "HourRangeId")))
                hour = x;
        if (op.equalsIgnoreCase("D"))
        {
            if (hour != null)
                store.table("calhour").remove(hour);
            return;
        }
        if (op.equalsIgnoreCase("I") || hour == null)
            hour = store.add("calhour", WFStubStore.rec("CalendarId", calendarId, "CalRuleId", ruleId, "HourRangeId", String.valueOf(store.nextId())));
        hour.put("StartTime", WFStubCall.val(h, "StartTime"));
        hour.put("EndTime", WFStubCall.val(h, "EndTime"));
    }

    // ---- the user's events ----

    /** The events the user created or is a guest of, starting in the month asked for (all when no month is given). */
    private String monthEvents(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        String ym = "";
        if (num(call.val("Month")) > 0 && num(call.val("Year")) > 0)
            ym = String.format("%04d-%02d", num(call.val("Year")), num(call.val("Month")));
        StringBuilder b = new StringBuilder("<EventData>");
        for (Map<String, String> e : store.table("event"))
        {
            boolean mine = e.get("CreatedBy").equalsIgnoreCase(session.get("UserName"))
                || ("," + e.get("ParticipantName") + ",").toLowerCase().contains("," + session.get("UserName").toLowerCase() + ",");
            if (!mine || !e.get("StartDate").startsWith(ym))
                continue;
            b.append("<Events>");
            for (String f : new String[] { "EventId", "EventName", "Description", "StartTime", "EndTime", "StartDate", "EndDate", "FullDayEvent",
                "ParticipantName", "CreatedBy", "UserId" })
                b.append(tag(f, e.get(f)));
            b.append("</Events>");
        }
        return call.ok(b.append("</EventData>").toString());
    }

    /** InputOption 2 updates an event, 3 deletes it, none creates one; only its creator may change it. Dates keep their date part. */
    private String handleEvent(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        String option = call.val("InputOption");
        String d = call.val("EventDeatils");
        if (option.isEmpty())
        {
            if (WFStubCall.val(d, "EventName").trim().isEmpty())
                return call.error(400, 0, "Invalid event name", "The event name is empty");
            Map<String, String> e = store.add("event", WFStubStore.rec("EventId", String.valueOf(store.nextId()), "CreatedBy", session.get("UserName"),
                "UserId", session.get("UserIndex")));
            copyEvent(d, e);
            return call.ok(tag("EventId", e.get("EventId")));
        }
        Map<String, String> e = store.find("event", "EventId", option.equals("3") ? call.val("EventId") : WFStubCall.val(d, "EventId"));
        if (e == null)
            return call.error(18, 0, "No such event", "The event does not exist");
        if (!e.get("CreatedBy").equalsIgnoreCase(session.get("UserName")))
            return call.error(400, 0, "Not the event's creator", "Only the creator can change the event");
        if (option.equals("3"))
            store.table("event").remove(e);
        else
            copyEvent(d, e);
        return call.ok(null);
    }

    private void copyEvent(String d, Map<String, String> e)
    {
        e.put("EventName", WFStubCall.val(d, "EventName"));
        e.put("Description", WFStubCall.val(d, "EventDescription"));
        for (String f : new String[] { "StartDate", "EndDate" })
            e.put(f, WFStubCall.val(d, f).trim().split(" ")[0]);
        for (String f : new String[] { "StartTime", "EndTime", "FullDayEvent" })
            e.put(f, WFStubCall.val(d, f));
        e.put("ParticipantName", String.join(",", WFStubCall.vals(WFStubCall.val(d, "GuestsList"), "GuestName")));
    }

    // ---- hold events ----

    /** The process's hold events whose name starts with EventPrefix (* or % a wildcard); none: 18. */
    private String holdEvents(WFStubCall call, WFStubStore store)
    {
        String like = "\\Q" + call.val("EventPrefix").trim().toLowerCase().replace("*", "%").replace("%", "\\E.*\\Q") + "\\E.*";
        StringBuilder b = new StringBuilder("<EventList>");
        int n = 0;
        for (Map<String, String> e : store.findAll("holdevent", "ProcessDefId", call.val("ProcessDefinitionId")))
            if (e.get("Name").toLowerCase().matches(like))
            {
                n++;
                b.append("<EventInfo>").append(tag("ID", e.get("Id"))).append(tag("Name", WFStubCall.esc(e.get("Name"))))
                    .append(tag("TriggerName", WFStubCall.esc(e.get("TriggerName")))).append(tag("TargetActivityId", e.get("TargetActivityId")))
                    .append(tag("TargetActivityName", WFStubCall.esc(e.get("TargetActivityName")))).append("</EventInfo>");
            }
        if (n == 0)
            return call.error(18, 0, "No events", "No hold events are defined");
        return call.ok(tag("TotalCount", String.valueOf(n)) + b.append("</EventList>"));
    }

    // ---- helpers ----

    static String tag(String name, String value)
    {
        return "<" + name + ">" + (value == null ? "" : value) + "</" + name + ">";
    }

    static int num(String s)
    {
        try
        {
            return Integer.parseInt(s.trim());
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    private static String yn(String s)
    {
        return "Y".equalsIgnoreCase(s) ? "Y" : "N";
    }

    /** A date sent without a time is kept as the database keeps it, at midnight. */
    private static String dateTime(String date)
    {
        return date.trim().length() == 10 ? date.trim() + " 00:00:00" : date.trim();
    }

    private static String now()
    {
        return new SimpleDateFormat(DATE).format(new Date());
    }
}
