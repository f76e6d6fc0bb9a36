// Stand-in for the workflow server's administration calls (wfstub): queues with their users, groups and worksteps,
// the user list, diversions, work audits, the audit log and its configuration, process management (state,
// turnaround times, worksteps), dynamic constants, preferences and the quick search variables. Records are kept in the store's tables and
// returned in the XML shape the administration screens parse; changes are written to the audit log ("history").
// A refused call answers main code 810, which has no text in wderror, so the screens show the subject it carries.
package wfstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AdminHandler implements WFStubHandler
{
    static final String DATE = "yyyy-MM-dd HH:mm:ss";

    public String[] options()
    {
        return new String[] { "WMAddQueue", "WMChangeQueuePropertyEx", "WFGetQueueProperty", "WFDeleteQueue",
            "WMGetUserList", "WFGetDiversionforUser", "WFSetDiversionforUser", "WFGetUserWorkAudit", "WFSetUserWorkAudit",
            "WFGetWorkAuditHistory", "WFGetHistory", "WFGetActionList", "WFSetActionList", "WMGetProcessList",
            "WMGetActivityList", "WMChangeProcessDefinitionState", "WMSetTurnAroundTime", "WMGetStreamList",
            "WFGetDynamicConstants", "WFSetDynamicConstants", "WFSetPreferences",
            "WFGetQuickSearchVariables", "WFSetQuickSearchVariables", "WFGetAuthorizationList", "WFGetWSDLList", "WFSetWSDLInfo", "WFGetExportPurgeCriteria", "WFSetExportPurgeCriteria", "WFGetMultiLingualDefinition", "WFSetMultiLingual", "NGOGetListOfCabinets", "WFGetExportCabinetInfo", "WFSetExportCabinetInfo",
            "WFCompleteAuthorization", "WFGetObjectProperty", "WFSetObjectProperty", "WFGetSystemProperties",
            "WFChangeProcessVariantState" };
    }

    public String handle(WFStubCall call, WFStubStore store) throws Exception
    {
        if (call.option.equals("NGOGetListOfCabinets"))
            return cabinets(call, store);
        Map<String, String> session = store.session(call.val("SessionID").length() > 0 ? call.val("SessionID") : call.val("SessionId"));
        if (session == null)
            return call.error(11, -8002, "Invalid session", "The session is not connected");
        synchronized (store)
        {
            seed(store);
            if (call.val("AuthorizationFlag").equals("Y") && HELD.contains(call.option))
                return hold(call, store, session);
            switch (call.option)
            {
                case "WMAddQueue": return addQueue(call, store, session);
                case "WMChangeQueuePropertyEx": return changeQueue(call, store, session);
                case "WFGetQueueProperty": return getQueue(call, store);
                case "WFDeleteQueue": return deleteQueue(call, store, session);
                case "WMGetUserList": return userList(call, store);
                case "WFGetDiversionforUser": return getDiversion(call, store);
                case "WFSetDiversionforUser": return setDiversion(call, store, session);
                case "WFGetUserWorkAudit": return getWorkAudit(call, store);
                case "WFSetUserWorkAudit": return setWorkAudit(call, store, session);
                case "WFGetWorkAuditHistory": return auditHistory(call, store);
                case "WFGetHistory": return history(call, store);
                case "WFGetActionList": return actionList(call, store);
                case "WFSetActionList": return setActionList(call, store, session);
                case "WMGetProcessList": return processList(call, store);
                case "WMGetActivityList": return activityList(call, store);
                case "WMChangeProcessDefinitionState": return changeProcessState(call, store, session);
                case "WMSetTurnAroundTime": return setTurnAround(call, store, session);
                case "WMGetStreamList": return streamList(call, store);
                case "WFGetDynamicConstants": return dynamicConstants(call, store);
                case "WFSetDynamicConstants": return setDynamicConstants(call, store, session);
                case "WFSetPreferences": return setPreferences(call, store, session);
                case "WFGetQuickSearchVariables": return quickSearchVariables(call, store);
                case "WFSetQuickSearchVariables": return setQuickSearchVariables(call, store);
                case "WFGetWSDLList": return wsdlList(call, store);
                case "WFSetWSDLInfo": return setWsdl(call, store, session);
                case "WFGetExportPurgeCriteria": return purgeCriteria(call, store);
                case "WFSetExportPurgeCriteria": return setPurgeCriteria(call, store, session);
                case "WFGetMultiLingualDefinition": return multilingual(call, store);
                case "WFSetMultiLingual": return setMultilingual(call, store);
                case "WFGetExportCabinetInfo": return exportCabinet(call, store);
                case "WFSetExportCabinetInfo": return setExportCabinet(call, store);
                case "WFGetAuthorizationList": return authorizations(call, store);
                case "WFCompleteAuthorization": return completeAuthorization(call, store, session);
                case "WFGetObjectProperty": return objectProperty(call, store);
                case "WFSetObjectProperty": return setObjectProperty(call, store);
                case "WFGetSystemProperties": return systemProperties(call, store);
                case "WFChangeProcessVariantState": return changeVariantState(call, store);
                default: return call.notHandled();
            }
        }
    }

    /** Queue members from the cabinet file's Users attribute, once; the audit actions all enabled. */
    private void seed(WFStubStore store)
    {
        if (!store.table("adminseed").isEmpty())
            return;
        store.add("adminseed", WFStubStore.rec("Done", "Y"));
        for (Map<String, String> q : store.table("queue"))
        {
            for (String u : (q.get("Users") == null ? "" : q.get("Users")).split(","))
            {
                Map<String, String> user = store.find("user", "UserName", u.trim());
                if (user != null)
                    store.add("queuemember", WFStubStore.rec("QueueId", q.get("Id"), "Type", "U", "Id", user.get("UserIndex"),
                        "Name", user.get("UserName"), "QueryFilter", "", "QueryPreview", "Y"));
            }
            Map<String, String> act = store.find("activity", "Id", q.get("ActivityId"));
            Map<String, String> proc = store.find("process", "Id", q.get("ProcessDefId"));
            if (act != null && proc != null)
                store.add("queuestream", WFStubStore.rec("QueueId", q.get("Id"), "ID", "1", "Name", act.get("Name"),
                    "ProcessDefinitionID", proc.get("Id"), "ProcessName", proc.get("Name"), "ActivityId", act.get("Id"),
                    "ActivityName", act.get("Name")));
        }
        for (String[] a : ACTIONS)
            store.add("auditaction", WFStubStore.rec("Id", a[0], "Name", a[1], "Enabled", "Y"));
        for (Map<String, String> p : store.table("process"))
        {
            store.add("dynconst", WFStubStore.rec("ProcessDefinitionId", p.get("Id"), "ConstantName", "MaxLoanAmount", "ConstantValue", "500000",
                "LastModifiedOn", new SimpleDateFormat(DATE).format(new Date())));
            store.add("dynconst", WFStubStore.rec("ProcessDefinitionId", p.get("Id"), "ConstantName", "ReviewDays", "ConstantValue", "5",
                "LastModifiedOn", new SimpleDateFormat(DATE).format(new Date())));
            store.add("wsdl", WFStubStore.rec("ProcessDefId", p.get("Id"), "WSDLURLId", "1", "WSDLURL", "http://127.0.0.1:8080/credit/score?wsdl", "UserId", "svc"));
            store.add("wsdl", WFStubStore.rec("ProcessDefId", p.get("Id"), "WSDLURLId", "2", "WSDLURL", "http://127.0.0.1:8080/customer/check?wsdl", "UserId", "svc"));
        }
    }

    static final String[][] ACTIONS = { { "23", "Login" }, { "24", "Logout" }, { "21", "Change Process State" },
        { "50", "Add Queue" }, { "51", "Change Queue" }, { "52", "Delete Queue" }, { "53", "Set Diversion" },
        { "54", "Delete Diversion" }, { "60", "Add User to Queue" }, { "61", "Delete User from Queue" },
        { "62", "Add Workstep to Queue" }, { "63", "Delete Workstep from Queue" }, { "68", "Set Process Turnaround Time" },
        { "69", "Set Activity Turnaround Time" }, { "76", "Change Audit Preference" }, { "78", "Modify Dynamic Constant" },
        { "124", "Set Audit" } };

    /** Writes one audit log entry, unless its action is disabled in the audit log configuration. */
    static void log(WFStubStore store, Map<String, String> session, String actionId, String option, String optionIndex, String text)
    {
        Map<String, String> a = store.find("auditaction", "Id", actionId);
        if (a != null && "N".equals(a.get("Enabled")))
            return;
        store.add("history", WFStubStore.rec("LogId", String.valueOf(store.nextId()), "ActionID", actionId,
            "ActionDateTime", new SimpleDateFormat(DATE).format(new Date()), "Option", option, "OptionIndex", optionIndex,
            "UserIndex", session.get("UserIndex"), "Username", session.get("UserName"),
            "ActionDescription", text + " by user '" + session.get("UserName") + "'."));
    }

    /** The text of an input value (the input XML escapes &amp;, &lt;, &gt;, quotes). */
    static String un(String s)
    {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    static String tag(String name, String value)
    {
        return "<" + name + ">" + WFStubCall.esc(value == null ? "" : value) + "</" + name + ">";
    }

    static String first(WFStubCall call, String... tags)
    {
        for (String t : tags)
            if (call.val(t).length() > 0)
                return call.val(t);
        return "";
    }

    // ---- queues ----

    private String addQueue(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        String name = un(first(call, "QueueName", "Name").trim());
        if (name.length() == 0)
            return call.error(810, -50, "Queue name is missing", "Queue name is missing");
        if (store.find("queue", "Name", name) != null)
            return call.error(810, -815, "Queue '" + name + "' already exists", "Queue '" + name + "' already exists");
        String id = String.valueOf(store.nextId());
        Map<String, String> q = store.add("queue", WFStubStore.rec("Id", id, "Name", name));
        setQueueFields(q, call);
        members(call, store, session, id, call.xml);
        streams(call, store, session, id, call.xml);
        log(store, session, "50", "Q", id, "Queue '" + name + "' added");
        return call.ok(tag("QueueId", id));
    }

    private static void setQueueFields(Map<String, String> q, WFStubCall call)
    {
        for (String t : new String[] { "Description", "QueueType", "QueueFilter", "FilterOption", "FilterValue", "OrderBy",
            "SortOrder", "AllowReassignment", "RefreshInterval" })
            if (call.xml.contains("<" + t + ">"))
                q.put(t, un(call.val(t)));
        if (q.get("QueueType") == null || q.get("QueueType").length() == 0)
            q.put("QueueType", q.get("Type") == null ? "F" : q.get("Type"));
    }

    private String changeQueue(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        String id = call.val("QueueID");
        Map<String, String> q = store.find("queue", "Id", id);
        if (q == null)
            return call.error(810, -815, "Queue does not exist", "Queue does not exist");
        String name = un(first(call, "QueueName", "Name").trim());
        if (call.xml.contains("<QueueType>"))
        {
            if (name.length() > 0 && !name.equalsIgnoreCase(q.get("Name")) && store.find("queue", "Name", name) != null)
                return call.error(12, -815, "Queue '" + name + "' already exists", "Queue '" + name + "' already exists");
            if (name.length() > 0)
                q.put("Name", name);
            setQueueFields(q, call);
            log(store, session, "51", "Q", id, "Queue '" + q.get("Name") + "' changed");
        }
        String failed = members(call, store, session, id, call.val("UserOperation") + call.val("GroupOperation"));
        streams(call, store, session, id, call.val("StreamOperation"));
        return call.ok(failed.length() > 0 ? "<FailedUsers>" + failed + "</FailedUsers>" : null);
    }

    /** Applies the UserInfo/GroupInfo entries (Operation I, U or D); returns the UserInfo of users that don't exist. */
    private String members(WFStubCall call, WFStubStore store, Map<String, String> session, String queueId, String xml)
    {
        StringBuilder failed = new StringBuilder();
        for (String type : new String[] { "U", "G" })
            for (String m : WFStubCall.vals(xml, type.equals("U") ? "UserInfo" : "GroupInfo"))
            {
                String id = WFStubCall.val(m, "ID");
                String name = un(WFStubCall.val(m, "Name"));
                String op = WFStubCall.val(m, "Operation");
                if (type.equals("U") && store.find("user", "UserIndex", id) == null)
                {
                    failed.append("<UserInfo>").append(tag("ID", id)).append(tag("Username", name)).append("</UserInfo>");
                    continue;
                }
                Map<String, String> existing = null;
                for (Map<String, String> r : store.findAll("queuemember", "QueueId", queueId))
                    if (type.equals(r.get("Type")) && id.equals(r.get("Id")))
                        existing = r;
                if (op.startsWith("D"))
                {
                    if (existing != null)
                    {
                        store.table("queuemember").remove(existing);
                        log(store, session, "61", "Q", queueId, "User '" + name + "' removed from queue '" + queueName(store, queueId) + "'");
                    }
                }
                else if (op.length() > 0)
                {
                    if (existing == null)
                    {
                        existing = store.add("queuemember", WFStubStore.rec("QueueId", queueId, "Type", type, "Id", id, "Name", name));
                        log(store, session, "60", "Q", queueId, "User '" + name + "' added to queue '" + queueName(store, queueId) + "'");
                    }
                    existing.put("QueryFilter", un(WFStubCall.val(m, "QueryFilter")));
                    existing.put("QueryPreview", WFStubCall.val(m, "QueryPreview").length() > 0 ? WFStubCall.val(m, "QueryPreview") : "Y");
                    existing.put("AssignedTillDate", WFStubCall.val(m, "AssignedTillDate"));
                }
            }
        return failed.toString();
    }

    private void streams(WFStubCall call, WFStubStore store, Map<String, String> session, String queueId, String xml)
    {
        for (String s : WFStubCall.vals(xml, "StreamInfo"))
        {
            String op = WFStubCall.val(s, "Operation");
            String act = WFStubCall.val(s, "ActivityId");
            String proc = WFStubCall.val(s, "ProcessDefinitionID");
            Map<String, String> existing = null;
            for (Map<String, String> r : store.findAll("queuestream", "QueueId", queueId))
                if (act.equals(r.get("ActivityId")) && proc.equals(r.get("ProcessDefinitionID")))
                    existing = r;
            String actName = un(WFStubCall.val(s, "ActivityName"));
            if (op.startsWith("D") && existing != null)
            {
                store.table("queuestream").remove(existing);
                log(store, session, "63", "Q", queueId, "Workstep '" + actName + "' removed from queue '" + queueName(store, queueId) + "'");
            }
            else if (op.startsWith("I") && existing == null)
            {
                String name = WFStubCall.val(s, "Name").length() > 0 ? WFStubCall.val(s, "Name") : WFStubCall.val(s, "StreamName");
                store.add("queuestream", WFStubStore.rec("QueueId", queueId, "ID", WFStubCall.val(s, "ID"), "Name", name,
                    "ProcessDefinitionID", proc, "ProcessName", WFStubCall.val(s, "ProcessName"), "ActivityId", act, "ActivityName", actName));
                log(store, session, "62", "Q", queueId, "Workstep '" + actName + "' added to queue '" + queueName(store, queueId) + "'");
            }
        }
    }

    private static String queueName(WFStubStore store, String id)
    {
        Map<String, String> q = store.find("queue", "Id", id);
        return q == null ? "" : q.get("Name");
    }

    private String getQueue(WFStubCall call, WFStubStore store)
    {
        String id = call.val("QueueID");
        Map<String, String> q = store.find("queue", "Id", id);
        if (q == null)
            return call.error(810, -815, "Queue does not exist", "Queue does not exist");
        StringBuilder b = new StringBuilder("<QueueInfo>");
        b.append(tag("QueueID", id)).append(tag("QueueName", q.get("Name"))).append(tag("Description", q.get("Description")));
        b.append(tag("QueueType", q.get("QueueType") != null ? q.get("QueueType") : q.get("Type")));
        for (String t : new String[] { "QueueFilter", "FilterOption", "FilterValue", "OrderBy", "SortOrder", "AllowReassignment", "RefreshInterval" })
            b.append(tag(t, q.get(t)));
        Map<String, String> proc = store.find("process", "Id", q.get("ProcessDefId"));
        b.append(tag("QProcessName", proc == null ? "" : proc.get("Name")));
        // the process and workstep a queue serves (the new custom workitem screen creates workitems there)
        Map<String, String> act = store.find("activity", "Id", q.get("ActivityId"));
        b.append(tag("ProcessDefId", q.get("ProcessDefId"))).append(tag("ProcessName", proc == null ? "" : proc.get("Name")))
            .append(tag("ActivityId", q.get("ActivityId"))).append(tag("ActivityName", act == null ? "" : act.get("Name")));
        // the members in the page's order (groups, then users): a batch after (SortOrder D, the page's Next) or before (A, its
        // Previous) the member LastValueType/LastValueIndex names; TotalCount counts the members on that side
        String prefix = call.val("UGPrefix").toLowerCase();
        List<Map<String, String>> ms = new ArrayList<Map<String, String>>();
        for (String type : new String[] { "G", "U" })
            for (Map<String, String> m : store.findAll("queuemember", "QueueId", id))
                if (type.equals(m.get("Type")) && m.get("Name").toLowerCase().startsWith(prefix))
                    ms.add(m);
        int at = -1;
        for (int i = 0; i < ms.size(); i++)
            if (ms.get(i).get("Type").equals(call.val("LastValueType")) && ms.get(i).get("Id").equals(call.val("LastValueIndex")))
                at = i;
        boolean before = at >= 0 && !call.val("SortOrder").equals("D");
        if (at >= 0)
            ms = before ? ms.subList(0, at) : ms.subList(at + 1, ms.size());
        int total = ms.size(), size = call.val("NoOfRecordsToFetch").matches("[1-9][0-9]*") ? Integer.parseInt(call.val("NoOfRecordsToFetch")) : total;
        ms = before ? ms.subList(Math.max(0, total - size), total) : ms.subList(0, Math.min(size, total));
        for (String type : new String[] { "U", "G" })
        {
            b.append(type.equals("U") ? "<UserList>" : "<GroupList>");
            for (Map<String, String> m : ms)
                if (type.equals(m.get("Type")))
                    b.append(type.equals("U") ? "<UserInfo>" : "<GroupInfo>").append(tag("Id", m.get("Id"))).append(tag("Name", m.get("Name")))
                        .append(tag("QueryFilter", m.get("QueryFilter"))).append(tag("QueryPreview", m.get("QueryPreview")))
                        .append(type.equals("U") ? "</UserInfo>" : "</GroupInfo>");
            b.append(type.equals("U") ? "</UserList>" : "</GroupList>");
        }
        b.append("<StreamList>");
        for (Map<String, String> s : store.findAll("queuestream", "QueueId", id))
        {
            b.append("<StreamInfo>");
            for (String t : new String[] { "ID", "Name", "ProcessDefinitionID", "ProcessName", "ActivityId", "ActivityName" })
                b.append(tag(t, s.get(t)));
            b.append("</StreamInfo>");
        }
        b.append("</StreamList></QueueInfo>").append(tag("TotalCount", String.valueOf(total))).append(tag("RetrievedCount", String.valueOf(ms.size())));
        return call.ok(b.toString());
    }

    private String deleteQueue(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        StringBuilder failed = new StringBuilder();
        for (String qi : WFStubCall.vals(call.xml, "QueueInfo"))
        {
            String id = WFStubCall.val(qi, "QueueId");
            Map<String, String> q = store.find("queue", "Id", id);
            if (q == null)
            {
                failed.append("<QueueInfo>").append(tag("QueueId", id)).append("</QueueInfo>");
                continue;
            }
            store.table("queue").remove(q);
            store.table("queuemember").removeAll(store.findAll("queuemember", "QueueId", id));
            store.table("queuestream").removeAll(store.findAll("queuestream", "QueueId", id));
            log(store, session, "52", "Q", id, "Queue '" + q.get("Name") + "' deleted");
        }
        return call.ok("<FailedList>" + failed + "</FailedList>");
    }

    // ---- users ----

    private String userList(WFStubCall call, WFStubStore store)
    {
        String prefix = call.val("Prefix").replace("*", "").replace("%", "").toLowerCase();
        String queue = call.val("QueueId");
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> u : store.table("user"))
            if (u.get("UserName").toLowerCase().startsWith(prefix))
                out.add(u);
        StringBuilder b = new StringBuilder(tag("TotalCount", String.valueOf(out.size())) + tag("RetrievedCount", String.valueOf(out.size())) + "<UserList>");
        for (Map<String, String> u : out)
        {
            boolean inQueue = false;
            for (Map<String, String> m : store.findAll("queuemember", "Id", u.get("UserIndex")))
                if ("U".equals(m.get("Type")) && (queue.length() == 0 || queue.equals(m.get("QueueId"))))
                    inQueue = true;
            b.append("<UserInfo>").append(tag("ID", u.get("UserIndex"))).append(tag("Name", u.get("UserName")))
                .append(tag("PersonalName", u.get("PersonalName"))).append(tag("FamilyName", "")).append(tag("Status", "U"))
                .append(tag("QueueAssignment", inQueue ? "Y" : "N")).append("</UserInfo>");
        }
        return call.ok(b.append("</UserList>").toString());
    }

    // ---- diversions ----

    private String getDiversion(WFStubCall call, WFStubStore store)
    {
        Map<String, String> d = store.find("diversion", "UserId", call.val("UserId"));
        if (d == null)
            return call.error(18, 0, "No diversion is set", "No diversion is set");
        StringBuilder b = new StringBuilder();
        for (String t : new String[] { "AssignedToUserId", "AssignedToUserName", "From", "To", "CurrentWorkitemsFlag" })
            b.append(tag(t, d.get(t)));
        return call.ok(b.toString());
    }

    private String setDiversion(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        String user = call.val("UserId");
        Map<String, String> d = store.find("diversion", "UserId", user);
        if (call.val("Operation").equals("D"))
        {
            if (d != null)
            {
                store.table("diversion").remove(d);
                log(store, session, "54", "U", user, "Diversion of user '" + userName(store, user) + "' deleted");
            }
            return call.ok(null);
        }
        String to = call.val("AssignedToUserId");
        Map<String, String> target = store.find("user", "UserIndex", to);
        if (target == null)
            return call.error(810, -50, "The user to divert to does not exist", "The user to divert to does not exist");
        if (d != null)
            return call.ok("<FailedInfo>" + tag("UserID", user) + "</FailedInfo>");
        store.add("diversion", WFStubStore.rec("UserId", user, "AssignedToUserId", to, "AssignedToUserName", target.get("UserName"),
            "From", call.val("From"), "To", call.val("To"), "CurrentWorkitemsFlag", call.val("CurrentWorkitemsFlag")));
        log(store, session, "53", "U", user, "Diversion of user '" + userName(store, user) + "' to '" + target.get("UserName") + "' set");
        return call.ok("<FailedInfo></FailedInfo>");
    }

    private static String userName(WFStubStore store, String index)
    {
        Map<String, String> u = store.find("user", "UserIndex", index);
        return u == null ? index : u.get("UserName");
    }

    // ---- work audit ----

    private String getWorkAudit(WFStubCall call, WFStubStore store)
    {
        StringBuilder b = new StringBuilder("<UserList>");
        for (Map<String, String> a : store.findAll("workaudit", "UserId", call.val("UserId")))
        {
            b.append("<UserInfo>");
            for (String t : new String[] { "AuditorUserId", "AuditorUsername", "PercentageAudit", "ActivityId", "ActivityName",
                "ProcessDefinitionId", "ProcessName", "Version" })
                b.append(tag(t, a.get(t)));
            b.append("</UserInfo>");
        }
        return call.ok(b.append("</UserList>").toString());
    }

    private String setWorkAudit(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        for (String u : WFStubCall.vals(call.xml, "UserInfo"))
        {
            String user = WFStubCall.val(u, "UserId");
            String act = WFStubCall.val(u, "ActivityId");
            String proc = WFStubCall.val(u, "ProcessDefinitionID");
            Map<String, String> existing = null;
            for (Map<String, String> a : store.findAll("workaudit", "UserId", user))
                if (act.equals(a.get("ActivityId")) && proc.equals(a.get("ProcessDefinitionId")))
                    existing = a;
            String op = WFStubCall.val(u, "Operation").length() > 0 ? WFStubCall.val(u, "Operation") : call.val("Operation");
            if (op.equals("D"))
            {
                if (existing != null)
                    store.table("workaudit").remove(existing);
            }
            else
            {
                if (existing == null && op.equals("U"))
                    return call.error(810, -50, "No audit is set on this workstep", "No audit is set on this workstep");
                if (existing != null && op.equals("I"))
                    return call.error(810, -50, "An audit is already set on this workstep", "An audit is already set on this workstep");
                if (existing == null)
                {
                    Map<String, String> p = store.find("process", "Id", proc);
                    existing = store.add("workaudit", WFStubStore.rec("UserId", user, "ActivityId", act, "ProcessDefinitionId", proc,
                        "ActivityName", WFStubCall.val(u, "ActivityName"), "ProcessName", p == null ? "" : p.get("Name"),
                        "Version", p == null ? "" : p.get("Version")));
                }
                existing.put("AuditorUserId", WFStubCall.val(u, "AuditorUserId"));
                existing.put("AuditorUsername", WFStubCall.val(u, "AuditorUserName"));
                existing.put("PercentageAudit", WFStubCall.val(u, "PercentageAudit"));
            }
            log(store, session, "124", "U", user, "Work audit of user '" + userName(store, user) + "' on '" + WFStubCall.val(u, "ActivityName")
                + "' " + (op.equals("D") ? "removed" : "set"));
        }
        return call.ok(null);
    }

    // ---- audit log ----

    private String history(WFStubCall call, WFStubStore store) throws Exception
    {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
        Date from = f.parse(call.val("From"));
        Date to = f.parse(call.val("To"));
        String option = call.val("HistoryOption");
        String index = call.val("OptionIndex");
        List<String> actions = Arrays.asList(call.val("ActionID").split(","));
        boolean all = false;
        for (String a : actions)
            all |= a.trim().length() == 0 || Integer.parseInt(a.trim()) <= 0;
        boolean desc = call.val("SortOrder").equals("D");
        String last = call.val("LastIndex");
        int batch = call.val("NoOfRecordsToFetch").length() > 0 ? Integer.parseInt(call.val("NoOfRecordsToFetch")) : 10;
        List<Map<String, String>> match = new ArrayList<Map<String, String>>();
        for (Map<String, String> h : store.table("history"))
        {
            Date at = new SimpleDateFormat(DATE).parse(h.get("ActionDateTime"));
            if (at.before(from) || at.after(to))
                continue;
            if (!all && !actions.contains(h.get("ActionID")))
                continue;
            if (option.equals("U"))
            {
                if (!index.equals("0") && !index.equals(h.get("UserIndex")))
                    continue;
            }
            else if (!option.equals("C") && !(option.equals(h.get("Option")) && index.equals(h.get("OptionIndex"))))
                continue;
            if (last.length() > 0)
            {
                int id = Integer.parseInt(h.get("LogId"));
                if (desc ? id >= Integer.parseInt(last) : id <= Integer.parseInt(last))
                    continue;
            }
            match.add(h);
        }
        if (desc)
            java.util.Collections.reverse(match);
        StringBuilder b = new StringBuilder(tag("TotalCount", String.valueOf(match.size())) + "<HistoryList>");
        for (Map<String, String> h : match.subList(0, Math.min(batch, match.size())))
        {
            b.append("<HistoryInfo>");
            for (String t : new String[] { "LogId", "ActionID", "ActionDateTime", "Username", "ActionDescription" })
                b.append(tag(t, h.get(t)));
            b.append("</HistoryInfo>");
        }
        return call.ok(b.append("</HistoryList>").toString());
    }

    private String actionList(WFStubCall call, WFStubStore store)
    {
        if (call.val("OptionFlag").equals("P"))
        {
            Map<String, String> cfg = store.find("auditprocess", "ProcessDefId", call.val("ProcessDefId"));
            List<String> on = cfg == null ? new ArrayList<String>() : Arrays.asList(cfg.get("EnabledVarList").split(","));
            StringBuilder en = new StringBuilder(), dis = new StringBuilder();
            for (Map<String, String> v : store.findAll("variable", "ProcessDefId", call.val("ProcessDefId")))
                (on.contains(v.get("Name")) ? en : dis).append("<Attribute>").append(tag("Name", v.get("Name"))).append("</Attribute>");
            return call.ok("<Attributes><Enabled>" + en + "</Enabled><Disabled>" + dis + "</Disabled></Attributes>");
        }
        StringBuilder en = new StringBuilder(), dis = new StringBuilder();
        for (Map<String, String> a : store.table("auditaction"))
            ("Y".equals(a.get("Enabled")) ? en : dis).append("<Action>").append(tag("Id", a.get("Id"))).append(tag("Name", a.get("Name"))).append("</Action>");
        return call.ok("<Actions><Enabled>" + en + "</Enabled><Disabled>" + dis + "</Disabled></Actions>");
    }

    private String setActionList(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        List<String> on = Arrays.asList(call.val("EnabledList").split(","));
        List<String> off = Arrays.asList(call.val("DisabledList").split(","));
        for (Map<String, String> a : store.table("auditaction"))
        {
            if (on.contains(a.get("Id")))
                a.put("Enabled", "Y");
            if (off.contains(a.get("Id")))
                a.put("Enabled", "N");
        }
        if (call.val("ProcessDefId").length() > 0)
        {
            Map<String, String> cfg = store.find("auditprocess", "ProcessDefId", call.val("ProcessDefId"));
            if (cfg == null)
                cfg = store.add("auditprocess", WFStubStore.rec("ProcessDefId", call.val("ProcessDefId")));
            cfg.put("EnabledVarList", call.val("EnabledVarList"));
        }
        log(store, session, "76", "C", "0", "Audit log preferences changed");
        return call.ok(null);
    }

    // ---- processes ----

    /** Processes by ProcessPrefix, from LastIndex on in SortOrder, one batch; none left: 18. */
    private String processList(WFStubCall call, WFStubStore store)
    {
        String prefix = call.val("ProcessPrefix").replace("*", "").replace("%", "").toLowerCase();
        String last = call.val("LastIndex");
        boolean desc = call.val("SortOrder").equals("D");
        List<Map<String, String>> match = new ArrayList<Map<String, String>>();
        for (Map<String, String> p : store.table("process"))
            if (p.get("Name").toLowerCase().startsWith(prefix)
                && (last.isEmpty() || Integer.signum(Integer.parseInt(p.get("Id")) - Integer.parseInt(last)) == (desc ? -1 : 1)))
                match.add(p);
        if (desc)
            java.util.Collections.reverse(match);
        if (match.isEmpty())
            return call.error(18, 0, "No processes", "No process matches");
        StringBuilder rows = new StringBuilder();
        int n = 0;
        for (Map<String, String> p : batch(call, match))
        {
            n++;
            rows.append("<ProcessInfo>").append(tag("ID", p.get("Id"))).append(tag("Name", p.get("Name"))).append(tag("Version", p.get("Version")))
                .append(tag("ProcessType", store.findAll("variant", "ProcessDefId", p.get("Id")).isEmpty() ? "S" : "M")).append(tag("EntityName", p.get("Name"))).append(tag("State", p.get("State"))).append("<ProcessTurnAroundTime>").append(tag("Days", val(p, "TATDays")))
                .append(tag("Hours", val(p, "TATHours"))).append(tag("Minutes", val(p, "TATMinutes"))).append("</ProcessTurnAroundTime>")
                .append(tag("ProcessTATCalFlag", p.get("TATCalFlag") == null ? "N" : p.get("TATCalFlag"))).append("</ProcessInfo>");
        }
        return call.ok(tag("TotalCount", String.valueOf(match.size())) + tag("RetrievedCount", String.valueOf(n)) + "<ProcessList>" + rows + "</ProcessList>");
    }

    private static String val(Map<String, String> r, String k)
    {
        return r.get(k) == null ? "0" : r.get(k);
    }

    /** Filter's ActivityPrefix (* or % a wildcard), ActivityType (type codes "2,3,10"; A or C: all), BatchInfo's OrderBy (1 id,
     *  2 name; none: as defined), SortOrder, LastIndex and NoOfRecordsToFetch; TotalCount counts from the cursor on; none: 18. */
    private String activityList(WFStubCall call, WFStubStore store)
    {
        String like = "\\Q" + WFStubCall.val(call.val("Filter"), "ActivityPrefix").trim().toLowerCase().replace("*", "%").replace("%", "\\E.*\\Q") + "\\E.*";
        String types = "," + call.val("ActivityType").replace(" ", "") + ",", batch = call.val("BatchInfo"), by = WFStubCall.val(batch, "OrderBy");
        List<Map<String, String>> acts = new ArrayList<Map<String, String>>();
        for (Map<String, String> a : store.findAll("activity", "ProcessDefId", call.val("ProcessDefinitionID")))
            if (a.get("Name").toLowerCase().matches(like) && (!types.matches(",[0-9,]+,") || types.contains("," + a.get("Type") + ",")))
                acts.add(a);
        int desc = "D".equalsIgnoreCase(WFStubCall.val(batch, "SortOrder")) ? -1 : 1;
        if (by.equals("1") || by.equals("2"))
            acts.sort((x, y) -> desc * (by.equals("1") ? Integer.compare(Integer.parseInt(x.get("Id")), Integer.parseInt(y.get("Id")))
                : x.get("Name").compareToIgnoreCase(y.get("Name"))));
        String last = WFStubCall.val(batch, "LastIndex");
        for (int i = 0; !last.isEmpty() && i < acts.size(); i++)
            if (last.equals(acts.get(i).get("Id")))
                acts = new ArrayList<Map<String, String>>(acts.subList(i + 1, acts.size()));
        if (acts.isEmpty())
            return call.error(18, 0, "No worksteps", "No workstep matches");
        StringBuilder b = new StringBuilder(tag("TotalCount", String.valueOf(acts.size())) + "<ActivityList>");
        int n = WFStubCall.val(batch, "NoOfRecordsToFetch").matches("[1-9][0-9]*") ? Integer.parseInt(WFStubCall.val(batch, "NoOfRecordsToFetch")) : acts.size();
        for (Map<String, String> a : acts.subList(0, Math.min(n, acts.size())))
            b.append("<ActivityInfo>").append(tag("ID", a.get("Id"))).append(tag("Name", a.get("Name"))).append(tag("Type", a.get("Type")))
                .append(tag("ActivityType", a.get("Type"))).append(tag("ProcessDefinitionID", a.get("ProcessDefId"))).append(tag("VersionNo", "1"))
                .append(tag("ProcessName", store.find("process", "Id", a.get("ProcessDefId")).get("Name")))
                .append("<ActivityTurnAroundTime>").append(tag("Days", val(a, "TATDays"))).append(tag("Hours", val(a, "TATHours")))
                .append(tag("Minutes", val(a, "TATMinutes"))).append("</ActivityTurnAroundTime>")
                .append(tag("ActivityTATCalFlag", a.get("TATCalFlag") == null ? "N" : a.get("TATCalFlag"))).append("</ActivityInfo>");
        return call.ok(b.append("</ActivityList>").toString());
    }

    private String changeProcessState(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        Map<String, String> p = store.find("process", "Id", call.val("ProcessDefinitionID"));
        if (p == null)
            return call.error(810, -815, "Process does not exist", "Process does not exist");
        String state = call.val("ProcessDefinitionState");
        if (!state.equalsIgnoreCase("Enabled") && !state.equalsIgnoreCase("Disabled"))
            return call.error(810, -50, "Invalid process state", "Invalid process state '" + state + "'");
        p.put("State", state);
        log(store, session, "21", "P", p.get("Id"), "State of process '" + p.get("Name") + "' changed to " + state);
        return call.ok(null);
    }

    /** A process variant (cabinet.xml's Variant) enabled or disabled. */
    private String changeVariantState(WFStubCall call, WFStubStore store)
    {
        Map<String, String> v = store.find("variant", "Id", call.val("VariantId"));
        if (v == null)
            return call.error(810, -815, "Process variant does not exist", "Process variant '" + call.val("VariantId") + "' does not exist");
        String state = call.val("VariantState");
        if (!state.equalsIgnoreCase("Enabled") && !state.equalsIgnoreCase("Disabled"))
            return call.error(810, -50, "Invalid variant state", "Invalid variant state '" + state + "'");
        v.put("State", state);
        return call.ok(null);
    }

    private String setTurnAround(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        Map<String, String> p = store.find("process", "Id", call.val("ProcessDefinitionID"));
        if (p == null)
            return call.error(810, -815, "Process does not exist", "Process does not exist");
        String pt = call.val("ProcessTurnAround");
        p.put("TATDays", WFStubCall.val(pt, "Days"));
        p.put("TATHours", WFStubCall.val(pt, "Hours"));
        p.put("TATMinutes", WFStubCall.val(pt, "Minutes"));
        p.put("TATCalFlag", call.val("ProcessTATCalFlag"));
        log(store, session, "68", "P", p.get("Id"), "Turnaround time of process '" + p.get("Name") + "' set");
        for (String ai : WFStubCall.vals(call.val("ActivityList"), "ActivityInfo"))
        {
            Map<String, String> a = null;
            for (Map<String, String> r : store.findAll("activity", "ProcessDefId", p.get("Id")))
                if (r.get("Id").equals(WFStubCall.val(ai, "ID")))
                    a = r;
            if (a == null)
                continue;
            String ta = WFStubCall.val(ai, "TurnAround");
            a.put("TATDays", WFStubCall.val(ta, "Days"));
            a.put("TATHours", WFStubCall.val(ta, "Hours"));
            a.put("TATMinutes", WFStubCall.val(ta, "Minutes"));
            a.put("TATCalFlag", WFStubCall.val(ai, "ActivityTATCalFlag"));
            log(store, session, "69", "P", p.get("Id"), "Turnaround time of workstep '" + a.get("Name") + "' set");
        }
        return call.ok(null);
    }

    private String streamList(WFStubCall call, WFStubStore store)
    {
        StringBuilder b = new StringBuilder("<OutputList>");
        int n = 0;
        for (Map<String, String> a : store.findAll("activity", "ProcessDefId", call.val("ProcessDefinitionID")))
        {
            n++;
            b.append("<ActivityStreamList>").append(tag("ActivityName", a.get("Name"))).append(tag("ActivityId", a.get("Id")))
                .append("<StreamInfo>").append(tag("ID", "1")).append(tag("Name", a.get("Name")));
            String queue = "";
            for (Map<String, String> s : store.findAll("queuestream", "ActivityId", a.get("Id")))
                if (call.val("ProcessDefinitionID").equals(s.get("ProcessDefinitionID")))
                    queue = queueName(store, s.get("QueueId"));
            b.append(tag("QueueName", queue)).append("</StreamInfo></ActivityStreamList>");
        }
        return call.ok(tag("TotalCount", String.valueOf(n)) + b.append("</OutputList>"));
    }

    // ---- dynamic constants, preferences ----

    private String dynamicConstants(WFStubCall call, WFStubStore store)
    {
        List<Map<String, String>> all = store.findAll("dynconst", "ProcessDefinitionId", call.val("ProcessDefinitionId"));
        StringBuilder b = new StringBuilder(tag("TotalCount", String.valueOf(all.size())) + "<DynamicConstants>");
        for (Map<String, String> c : all)
            b.append("<DynamicConstant>").append(tag("ConstantName", c.get("ConstantName"))).append(tag("ConstantValue", c.get("ConstantValue")))
                .append(tag("LastModifiedOn", c.get("LastModifiedOn"))).append("</DynamicConstant>");
        return call.ok(b.append("</DynamicConstants>").toString());
    }

    private String setDynamicConstants(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        String proc = call.val("ProcessDefinitionId");
        for (String dc : WFStubCall.vals(call.xml, "DynamicConstant"))
        {
            String name = WFStubCall.val(dc, "ConstantName");
            Map<String, String> c = null;
            for (Map<String, String> r : store.findAll("dynconst", "ProcessDefinitionId", proc))
                if (r.get("ConstantName").equals(name))
                    c = r;
            if (c == null)
                c = store.add("dynconst", WFStubStore.rec("ProcessDefinitionId", proc, "ConstantName", name));
            c.put("ConstantValue", un(WFStubCall.val(dc, "ConstantValue")));
            c.put("LastModifiedOn", new SimpleDateFormat(DATE).format(new Date()));
            log(store, session, "78", "P", proc, "Dynamic constant '" + name + "' set to '" + c.get("ConstantValue") + "'");
        }
        return call.ok(null);
    }

    private String setPreferences(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        // WFGeneral.WFSetPreferences names the object ObjectID, the preference bean ObjectId
        String given = call.val("ObjectId").length() > 0 ? call.val("ObjectId") : call.val("ObjectID");
        String id = given.length() > 0 ? given : String.valueOf(store.nextId());
        Map<String, String> p = store.find("preference", "ObjectId", id);
        if ("D".equals(call.val("OperationFlag")) && p != null)
        {
            store.table("preference").remove(p);
            return call.ok("<Preference>" + tag("ObjectId", id) + "</Preference>");
        }
        if (p == null)
            p = store.add("preference", WFStubStore.rec("ObjectId", id, "UserIndex", session.get("UserIndex"), "ObjectType", call.val("ObjectType")));
        p.put("Data", call.val("Data"));
        p.put("ObjectName", call.val("ObjectName"));
        p.put("NotifyByEmail", call.val("NotifyByEmail"));
        return call.ok("<Preference>" + tag("ObjectId", id) + "</Preference>");
    }

    // ---- web services of a process (in WSDLURLId order, a batch after (A) or before (D) the LastIndex given) ----

    private String wsdlList(WFStubCall call, WFStubStore store)
    {
        String last = call.val("LastIndex");
        boolean desc = call.val("SortOrder").equals("D");
        List<Map<String, String>> all = new ArrayList<Map<String, String>>();
        for (Map<String, String> w : store.findAll("wsdl", "ProcessDefId", call.val("ProcessDefId")))
            if (last.isEmpty() || Integer.signum(Integer.parseInt(w.get("WSDLURLId")) - Integer.parseInt(last)) == (desc ? -1 : 1))
                all.add(w);
        if (desc)
            java.util.Collections.reverse(all);
        StringBuilder b = new StringBuilder(tag("TotalCount", String.valueOf(all.size())));
        for (Map<String, String> w : batch(call, all))
            b.append("<WSDLInfo>").append(tag("ProcessDefId", w.get("ProcessDefId"))).append(tag("WSDLURLId", w.get("WSDLURLId")))
                .append(tag("WSDLURL", w.get("WSDLURL"))).append(tag("UserId", w.get("UserId"))).append("</WSDLInfo>");
        return call.ok(b.toString());
    }

    private String setWsdl(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        for (String wi : WFStubCall.vals(call.xml, "WSDLInfo"))
        {
            Map<String, String> w = null;
            for (Map<String, String> r : store.findAll("wsdl", "ProcessDefId", WFStubCall.val(wi, "ProcessDefId")))
                if (r.get("WSDLURLId").equals(WFStubCall.val(wi, "WSDLURLId")))
                    w = r;
            if (w == null)
                return call.error(810, -50, "Web service does not exist", "Web service does not exist");
            if (WFStubCall.val(wi, "WSDLURL").trim().length() == 0)
                return call.error(810, -50, "The web service URL is missing", "The web service URL is missing");
            w.put("WSDLURL", un(WFStubCall.val(wi, "WSDLURL")));
            w.put("UserId", un(WFStubCall.val(wi, "UserId")));
            w.put("PWD", un(WFStubCall.val(wi, "PWD")));
        }
        return call.ok(null);
    }

    // ---- purge and export criteria of a process ----

    private String purgeCriteria(WFStubCall call, WFStubStore store)
    {
        Map<String, String> c = store.find("purgecriteria", "ProcessDefId", call.val("ProcessDefId"));
        if (c == null)
            return call.error(18, 0, "No purge criteria", "No purge criteria are set for the process");
        return call.ok(tag("ProcessDefId", c.get("ProcessDefId")) + tag("ProcessName", c.get("ProcessName")) + tag("ObjectName", c.get("ObjectName"))
            + tag("ExportFlag", c.get("ExportFlag")) + "<Data>" + c.get("Data") + "</Data>");
    }

    private String setPurgeCriteria(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        String proc = call.val("ProcessDefId");
        Map<String, String> c = store.find("purgecriteria", "ProcessDefId", proc);
        String op = call.val("Operation");
        if (op.equals("D"))
        {
            if (c == null)
                return call.error(810, -50, "No purge criteria", "No purge criteria are set for the process");
            store.table("purgecriteria").remove(c);
            return call.ok(null);
        }
        if (op.equals("I") && c != null)
            return call.error(810, -50, "Purge criteria already exist", "Purge criteria are already set for the process");
        if (c == null)
            c = store.add("purgecriteria", WFStubStore.rec("ProcessDefId", proc));
        c.put("ProcessName", un(call.val("ProcessName")));
        c.put("ObjectName", un(call.val("ObjectName")));
        c.put("ExportFlag", call.val("ExportFlag"));
        // the criteria are kept as XML: the code escapes their parts once more as it nests them
        String data = call.val("Data");
        while (!un(data).equals(data))
            data = un(data);
        c.put("Data", data);
        return call.ok(null);
    }

    // ---- names of processes, queues, worksteps, variables, aliases and document types in other locales ----

    /** The entity a multilingual call names: its type, id and owner (process or queue). */
    private static String entityKey(WFStubCall call)
    {
        return call.val("EntityType") + "/" + call.val("EntityId") + "/" + call.val("ProcessDefId") + "/" + call.val("QueueId");
    }

    private String multilingual(WFStubCall call, WFStubStore store)
    {
        List<Map<String, String>> names = store.findAll("multilingual", "Entity", entityKey(call));
        if (names.isEmpty())
            return call.error(18, 0, "No names", "No names in other locales");
        StringBuilder b = new StringBuilder("<Entities>");
        for (Map<String, String> n : names)
            b.append("<Entity>").append(tag("Locale", n.get("Locale"))).append(tag("EntityName", n.get("EntityName"))).append("</Entity>");
        return call.ok(b.append("</Entities>").toString());
    }

    private String setMultilingual(WFStubCall call, WFStubStore store)
    {
        String key = entityKey(call);
        for (String e : WFStubCall.vals(call.val("Entities"), "Entity"))
        {
            String locale = WFStubCall.val(e, "Locale");
            Map<String, String> n = null;
            for (Map<String, String> r : store.findAll("multilingual", "Entity", key))
                if (r.get("Locale").equals(locale))
                    n = r;
            String op = WFStubCall.val(e, "Operation");
            if (op.equals("D"))
            {
                if (n != null)
                    store.table("multilingual").remove(n);
                continue;
            }
            if (n == null)
                n = store.add("multilingual", WFStubStore.rec("Entity", key, "Locale", locale));
            n.put("EntityName", un(WFStubCall.val(e, "EntityName")));
        }
        return call.ok(null);
    }

    /** The work audit history of an audited user (table "workaudithistory"), after (A) or before (D) the LogId given. */
    private String auditHistory(WFStubCall call, WFStubStore store)
    {
        String last = call.val("LogId");
        boolean desc = call.val("SortOrder").equals("D");
        List<Map<String, String>> match = new ArrayList<Map<String, String>>();
        for (Map<String, String> h : store.findAll("workaudithistory", "UserId", call.val("UserId")))
            if (last.isEmpty() || Integer.signum(Integer.parseInt(h.get("LogId")) - Integer.parseInt(last)) == (desc ? -1 : 1))
                match.add(h);
        if (desc)
            java.util.Collections.reverse(match);
        if (match.isEmpty())
            return call.error(18, 0, "No work audit history", "No more work audit history");
        StringBuilder b = new StringBuilder(tag("TotalCount", String.valueOf(match.size())) + "<ResultList>");
        for (Map<String, String> h : batch(call, match))
        {
            b.append("<Result>");
            for (String t : new String[] { "LogId", "WorkItemId", "RegistrationNumber", "ProcessName", "ActivityName", "AuditorName", "AuditStatus", "ActionDatetime" })
                b.append(tag(t, h.get(t)));
            b.append("</Result>");
        }
        return call.ok(b.append("</ResultList>").toString());
    }

    /**
     * A workitem just completed by userName (WorkdeskHandler's WMCompleteWorkItem): where a work audit of that user is set on
     * its workstep, the audit's share of completions (every one at 100%, every second at 50%, ...) goes to the auditor: the
     * workitem runs again, assigned to the auditor. Each completion there is kept in the audited user's history.
     */
    public static void audit(WFStubStore store, Map<String, String> wi, String userName)
    {
        synchronized (store)
        {
            Map<String, String> u = store.find("user", "UserName", userName);
            for (Map<String, String> a : store.findAll("workaudit", "UserId", u == null ? "" : u.get("UserIndex")))
            {
                if (!a.get("ActivityId").equals(wi.get("ActivityId")) || !a.get("ProcessDefinitionId").equals(wi.get("ProcessDefId")))
                    continue;
                int n = Integer.parseInt(val(a, "Completed")) + 1, pct = a.get("PercentageAudit").matches("[0-9]+") ? Integer.parseInt(a.get("PercentageAudit")) : 0;
                a.put("Completed", String.valueOf(n));
                boolean sent = n * pct / 100 > (n - 1) * pct / 100;
                if (sent)
                {
                    wi.put("WorkitemState", "Running");
                    wi.put("AssignedTo", a.get("AuditorUsername"));
                }
                store.add("workaudithistory", WFStubStore.rec("LogId", String.valueOf(store.nextId()), "UserId", a.get("UserId"),
                    "WorkItemId", wi.get("WorkitemId"), "RegistrationNumber", wi.get("ProcessInstanceId"), "ProcessName", a.get("ProcessName"),
                    "ActivityName", a.get("ActivityName"), "AuditorName", a.get("AuditorUsername"), "AuditStatus", sent ? "Sent to auditor" : "Not selected",
                    "ActionDatetime", new SimpleDateFormat(DATE).format(new Date())));
            }
        }
    }

    /** The first NoOfRecordsToFetch (none: all) of the rows. */
    private static List<Map<String, String>> batch(WFStubCall call, List<Map<String, String>> rows)
    {
        String n = call.val("NoOfRecordsToFetch");
        return rows.subList(0, n.matches("[1-9][0-9]*") ? Math.min(Integer.parseInt(n), rows.size()) : rows.size());
    }

    // ---- authorization: queue and process changes sent with the authorization flag wait for another user's approval ----

    static final List<String> HELD = Arrays.asList("WMAddQueue", "WMChangeQueuePropertyEx", "WFDeleteQueue", "WMChangeProcessDefinitionState");

    private String hold(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        boolean proc = call.option.equals("WMChangeProcessDefinitionState"), add = call.option.equals("WMAddQueue");
        String id = proc ? call.val("ProcessDefinitionID") : add ? "0" : first(call, "QueueID", "QueueId");
        Map<String, String> e = store.find(proc ? "process" : "queue", "Id", id);
        store.add("authorization", WFStubStore.rec("AuthorizationID", String.valueOf(store.nextId()), "EntityType", proc ? "P" : "Q",
            "EntityID", id, "EntityName", add ? un(first(call, "QueueName", "Name")) : e == null ? id : e.get("Name"),
            "ActionID", proc ? "21" : add ? "50" : call.option.equals("WFDeleteQueue") ? "52" : "51", "ProcessState", call.val("ProcessDefinitionState"),
            "VersionNo", e == null ? "" : e.get("Version"), "ActionDateTime", new SimpleDateFormat(DATE).format(new Date()),
            "MakerUserName", session.get("UserName"), "CheckerUserName", "", "Comments", un(call.val("ActionComments")), "Status", "P", "Input", call.xml));
        return call.ok(call.option.equals("WFDeleteQueue") ? "<FailedList></FailedList>" : null);
    }

    /** Pending (P) or rejected (R) authorizations, after (A) or before (D) the LastAuthorizationID given; none: 18. */
    private String authorizations(WFStubCall call, WFStubStore store)
    {
        String last = call.val("LastAuthorizationID"), id = call.val("AuthorizationID");
        boolean desc = call.val("SortOrder").equals("D");
        List<Map<String, String>> match = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : store.findAll("authorization", "Status", call.val("Status")))
            if ((id.isEmpty() || id.equals(r.get("AuthorizationID")))
                && (last.isEmpty() || Integer.signum(Integer.parseInt(r.get("AuthorizationID")) - Integer.parseInt(last)) == (desc ? -1 : 1)))
                match.add(r);
        if (desc)
            java.util.Collections.reverse(match);
        if (match.isEmpty())
            return call.error(18, 0, "No authorizations", "No more authorizations");
        StringBuilder b = new StringBuilder(tag("TotalCount", String.valueOf(match.size())) + "<Authorizations>");
        for (Map<String, String> r : batch(call, match))
        {
            b.append("<Authorization>");
            for (String t : new String[] { "AuthorizationID", "EntityType", "EntityID", "EntityName", "ActionDateTime", "MakerUserName", "CheckerUserName", "Comments", "Status" })
                b.append(tag(t, r.get(t)));
            b.append("<Actions><Action>").append(tag("ActionID", r.get("ActionID"))).append(tag("AssociationType", ""))
                .append(tag("ProcessState", r.get("ProcessState"))).append(tag("VersionNo", r.get("VersionNo"))).append("</Action></Actions></Authorization>");
        }
        return call.ok(b.append("</Authorizations>").toString());
    }

    /**
     * Operation A applies a pending change (the call held, answered now as the approver's), R rejects it, D (its maker) discards
     * a pending or rejected one. Only another user approves or rejects (830); an unknown or finished authorization: 607.
     */
    private String completeAuthorization(WFStubCall call, WFStubStore store, Map<String, String> session) throws Exception
    {
        String op = call.val("Operation");
        StringBuilder failed = new StringBuilder();
        for (String a : WFStubCall.vals(call.xml, "Authorization"))
        {
            String id = WFStubCall.val(a, "AuthorizationID");
            Map<String, String> r = store.find("authorization", "AuthorizationID", id);
            String reply = null;
            if (r == null || !(r.get("Status").equals("P") || op.equals("D") && r.get("Status").equals("R")) || !"ARD".contains(op) || op.isEmpty())
                reply = call.error(607, 0, "Invalid authorization", "Authorization " + id + " is not pending");
            else if (op.equals("D") != r.get("MakerUserName").equalsIgnoreCase(session.get("UserName")))
                reply = call.error(830, 0, "No rights", op.equals("D") ? "Only its maker discards a change" : "The maker of a change cannot authorize it");
            else if (op.equals("A"))
                reply = handle(new WFStubCall(r.get("Input").replace("<AuthorizationFlag>Y</AuthorizationFlag>", "")
                    .replaceFirst("<SessionI[Dd]>[^<]*</SessionI[Dd]>", "<SessionID>" + session.get("SessionId") + "</SessionID>")), store);
            if (reply != null && !WFStubCall.val(reply, "MainCode").equals("0"))
            {
                failed.append("<FailedAuthorization>").append(tag("AuthorizationID", id)).append(tag("MainCode", WFStubCall.val(reply, "MainCode")))
                    .append(tag("Subject", WFStubCall.val(reply, "Subject"))).append(tag("Description", WFStubCall.val(reply, "Description"))).append("</FailedAuthorization>");
                continue;
            }
            if (op.equals("D"))
                store.table("authorization").remove(r);
            r.put("Status", op);
            r.put("CheckerUserName", session.get("UserName"));
            r.put("Comments", un(call.val("Comments")));
        }
        return call.ok(failed.toString());
    }

    // ---- object properties (a process's configuration) and the cabinet's system properties ----

    /** The object properties of the object type, of the object id and property name when given; none: 18. */
    private String objectProperty(WFStubCall call, WFStubStore store)
    {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> p : store.findAll("objectproperty", "ObjectType", call.val("ObjectType")))
            if ((call.val("ObjectId").isEmpty() || call.val("ObjectId").equals(p.get("ObjectId")))
                && (call.val("PropertyName").isEmpty() || call.val("PropertyName").equalsIgnoreCase(p.get("PropertyName"))))
            {
                b.append("<ObjectProperty>");
                for (String t : new String[] { "ObjectType", "ObjectId", "PropertyName", "PropertyValue" })
                    b.append(tag(t, p.get(t)));
                b.append("</ObjectProperty>");
            }
        if (b.length() == 0)
            return call.error(18, 0, "No object property", "No such object property");
        return call.ok("<ObjectProperties>" + b + "</ObjectProperties>");
    }

    /** An object holds one property: a new one replaces it (PMS_NA turns a process's configuration off). */
    private String setObjectProperty(WFStubCall call, WFStubStore store)
    {
        for (String o : WFStubCall.vals(call.xml, "ObjectProperty"))
        {
            String type = WFStubCall.val(o, "ObjectType"), id = WFStubCall.val(o, "ObjectId");
            for (Map<String, String> p : store.findAll("objectproperty", "ObjectType", type))
                if (id.equals(p.get("ObjectId")))
                    store.table("objectproperty").remove(p);
            store.add("objectproperty", WFStubStore.rec("ObjectType", type, "ObjectId", id, "PropertyName", WFStubCall.val(o, "PropertyName"),
                "PropertyValue", un(WFStubCall.val(o, "PropertyValue"))));
        }
        return call.ok(null);
    }

    /** cabinet.xml's SystemProperty elements (Name, Value); none: 18. */
    private String systemProperties(WFStubCall call, WFStubStore store)
    {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> p : store.table("systemproperty"))
            b.append("<SystemProperty>").append(tag("PropertyName", p.get("Name"))).append(tag("PropertyValue", p.get("Value"))).append("</SystemProperty>");
        return b.length() == 0 ? call.error(18, 0, "No system properties", "The cabinet has no system properties") : call.ok(b.toString());
    }

    // ---- export cabinet: the cabinets this server holds, and where a cabinet's workitems are exported to ----

    private String cabinets(WFStubCall call, WFStubStore store)
    {
        StringBuilder b = new StringBuilder("<Encoding>UTF-8</Encoding>");
        for (Map<String, String> c : store.table("cabinet"))
            b.append("<CabinetStructure>").append(tag("CabinetName", c.get("Name")))
                .append(tag("DatabaseType", c.get("DatabaseType") != null ? c.get("DatabaseType") : "mssql")).append("</CabinetStructure>");
        return call.ok(b.toString());
    }

    private String exportCabinet(WFStubCall call, WFStubStore store)
    {
        Map<String, String> e = store.find("exportcabinet", "EngineName", call.val("EngineName"));
        if (e == null)
            return call.error(18, 0, "No export cabinet", "No export cabinet is set");
        return call.ok("<SourceCabinet>" + e.get("SourceCabinet") + "</SourceCabinet><TargetCabinet>" + e.get("TargetCabinet") + "</TargetCabinet>");
    }

    private String setExportCabinet(WFStubCall call, WFStubStore store)
    {
        Map<String, String> e = store.find("exportcabinet", "EngineName", call.val("EngineName"));
        if (call.val("Operation").equals("D"))
        {
            if (e != null)
                store.table("exportcabinet").remove(e);
            return call.ok(null);
        }
        String target = call.val("TargetCabinet");
        if (store.find("cabinet", "Name", WFStubCall.val(target, "EngineName")) == null)
            return call.error(810, -50, "The target cabinet does not exist", "The target cabinet does not exist");
        if (e == null)
            e = store.add("exportcabinet", WFStubStore.rec("EngineName", call.val("EngineName")));
        e.put("SourceCabinet", call.val("SourceCabinet"));
        e.put("TargetCabinet", target);
        return call.ok(null);
    }

    /** The chosen variables ("quicksearch", per process) once any were saved, else every variable under its own name. */
    private String quickSearchVariables(WFStubCall call, WFStubStore store)
    {
        String pid = call.val("ProcessDefinitionID");
        StringBuilder b = new StringBuilder("<SearchVariables>");
        for (Map<String, String> q : store.table("quicksearchset").isEmpty() ? allQuickSearch(store) : store.table("quicksearch"))
        {
            if (pid.length() > 0 && !pid.equals(q.get("ProcessDefId")))
                continue;
            Map<String, String> p = store.find("process", "Id", q.get("ProcessDefId"));
            Map<String, String> v = store.find("variable", "Name", q.get("Name"));
            b.append("<SearchVariable>").append(tag("Alias", q.get("Alias"))).append(tag("Name", q.get("Name")))
                .append(tag("VariableId", v == null ? "" : v.get("Id"))).append(tag("Type", v == null ? "" : v.get("Type")))
                .append(tag("Length", v == null ? "" : v.get("Length"))).append(tag("ProcessDefId", q.get("ProcessDefId")))
                .append(tag("ProcessDefinationId", q.get("ProcessDefId"))).append(tag("ProcessName", p == null ? "" : p.get("Name")))
                .append(tag("ProcessVersion", p == null ? "" : p.get("Version"))).append(tag("SearchAllVersion", q.get("SearchAllVersion")))
                .append("</SearchVariable>");
        }
        return call.ok(b.append("</SearchVariables>").toString());
    }

    private static List<Map<String, String>> allQuickSearch(WFStubStore store)
    {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> v : store.table("variable"))
            out.add(WFStubStore.rec("ProcessDefId", v.get("ProcessDefId"), "Name", v.get("Name"), "Alias", v.get("Name"), "SearchAllVersion", "N"));
        return out;
    }

    /**
     * The quick search screen's inserts (I) and deletes (D), by alias and process. The first save starts from the list
     * the screen showed, so the variables not touched stay chosen.
     */
    private String setQuickSearchVariables(WFStubCall call, WFStubStore store)
    {
        if (store.table("quicksearchset").isEmpty())
        {
            store.add("quicksearchset", WFStubStore.rec("Done", "Y"));
            store.table("quicksearch").addAll(allQuickSearch(store));
        }
        for (String sv : WFStubCall.vals(call.xml, "SearchVariable"))
        {
            String pid = WFStubCall.val(sv, "ProcessDefinitionID"), alias = un(WFStubCall.val(sv, "Alias"));
            for (Map<String, String> q : store.findAll("quicksearch", "Alias", alias))
                if (pid.equals(q.get("ProcessDefId")))
                    store.table("quicksearch").remove(q);
            if (WFStubCall.val(sv, "Operation").equals("I"))
                store.add("quicksearch", WFStubStore.rec("ProcessDefId", pid, "Name", un(WFStubCall.val(sv, "Name")), "Alias", alias,
                    "SearchAllVersion", WFStubCall.val(sv, "SearchAllVersion")));
        }
        return call.ok(null);
    }
}
