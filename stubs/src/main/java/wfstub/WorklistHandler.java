// Stand-in for the workflow server's worklist and search calls (wfstub): lists the queues, a queue's workitems (the
// "workitem" records the workdesk calls create) with paging, sorting and the filter string, the next unlocked workitem
// of a FIFO queue, the workitem search, the queue variable mapping (a saved one is kept), and the pick lists of groups, values and process
// variables, the menu rights (WFGetRights, from the user's rights records) and the saved queries and filters (WFSet/GetPreferences of
// types Q and A; other preferences go on to LoginHandler and AdminHandler), in the XML shapes WDWorkitemList, QueueList, WDSearchWorkitem, WDSetFilter and the list beans parse.
// No routing, rules or process logic.
package wfstub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the tables "workitem" and "attribute" (WorkdeskHandler), "queue", "queuemember", "process", "activity",
 * "variable" and "group" (cabinet data file, AdminHandler); keeps the saved variable mappings ("varmapping").
 */
public class WorklistHandler implements WFStubHandler
{
    /** Workitem field of each OrderBy code of the worklist (WDWorkitemList.setLastValue). */
    static final String[] ORDER_FIELDS = { "", "PriorityLevel", "ProcessInstanceId", "ActivityName", "LockedBy", "IntroducedBy",
        "InstrumentStatus", "CheckListCompleteFlag", "LockStatus", "WorkitemState", "EntryDateTime", "ExpiryDateTime", "LockedTime",
        "IntroductionDateTime", "QueueName", "ProcessInstanceId", "AssignedTo", "Status", "CreatedDateTime", "TurnAroundDateTime",
        "ProcessedBy" };

    public String[] options()
    {
        return new String[] { "WMFetchWorkList", "WFGetNextUnlockedWorkitem", "WFSearchWorkItemList", "WMGetQueueList",
            "WFGetVariableMapping", "WFSetVariableMapping", "WFGetProcessVariables", "WFGetGroupList", "WFPickList", "WFGetReminders", "WFGetRights",
            "WFSetPreferences", "WFGetPreferences", "NGOSearchDocumentExt",
            "WFLinkWorkitem", "WFGetLinkedWorkitems", "WFSetPreferredQueueList" };
    }

    public String handle(WFStubCall call, WFStubStore store) throws Exception
    {
        // saved queries (Q) and filters (A) are kept here; the other preferences stay with the login and admin stand-ins
        boolean queries = call.val("ObjectType").matches("[QA](,[QA])*");
        if (call.option.equals("WFGetPreferences") && !queries)
            return new LoginHandler().handle(call, store);
        if (call.option.equals("WFSetPreferences") && !queries)
            return new AdminHandler().handle(call, store);
        if (call.option.equals("NGOSearchDocumentExt"))
            return searchDocuments(call, store);
        Map<String, String> session = store.session(LoginHandler.sessionId(call));
        if (session == null)
            return call.error(11, -50003, "Invalid session", "The session is not connected");
        switch (call.option)
        {
            case "WMFetchWorkList": return fetchWorkList(call, store, session);
            case "WFGetNextUnlockedWorkitem": return nextUnlocked(call, store);
            case "WFSearchWorkItemList": return search(call, store, session);
            case "WMGetQueueList": return queueList(call, store, session);
            case "WFGetVariableMapping": return variableMapping(call, store);
            case "WFSetVariableMapping": return setVariableMapping(call, store);
            case "WFGetProcessVariables":
            {
                String id = call.val("ProcessDefinitionID") + call.val("ProcessDefinitionId"); // the purge criteria screen writes the latter
                String defs = attributeDefs(store, id.length() > 0 ? id : call.val("ProcessDefId"));
                return call.ok("<Count>" + WFStubCall.vals(defs, "Attribute").size() + "</Count><Attributes>" + defs + "</Attributes>");
            }
            case "WFGetGroupList": return groupList(call, store);
            case "WFPickList": return pickList(call, store);
            case "WFGetReminders": return WorkitemScreensHandler.reminders(call, store);
            // the user's rights record of the menu (users file); a user with none holds the rights the menu asks for by default
            case "WFGetRights": return call.ok(tag("RightString", store.rights(session.get("UserName"), call.val("ObjectType"), call.val("DefaultRight"))));
            case "WFSetPreferences": return setQuery(call, store, session);
            case "WFGetPreferences": return queries(call, store, session);
            case "WFLinkWorkitem": return link(call, store);
            case "WFSetPreferredQueueList": return setPreferredQueues(call, store, session);
            case "WFGetLinkedWorkitems": return linked(call, store);
            // an option listed above without a case here: the server's answer to a call it does not handle (WFStubServer)
            default: return call.notHandled();
        }
    }

    // ---- the worklist ----

    /** A queue's running workitems ("0": those assigned to the user), filtered, sorted and cut to one batch. */
    private String fetchWorkList(WFStubCall call, WFStubStore store, Map<String, String> session) throws Exception
    {
        String filter = WFStubCall.val(call.xml, "Filter");
        String queueId = WFStubCall.val(filter, "QueueId");
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> wi : workitems(store))
            if (inQueue(wi, queueId, session) && matches(store, wi, unesc(WFStubCall.val(filter, "FilterString"))))
                list.add(wi);
        String batch = WFStubCall.val(call.xml, "BatchInfo");
        sort(store, list, WFStubCall.val(batch, "OrderBy"), WFStubCall.val(batch, "SortOrder"));
        list = after(list, WFStubCall.val(batch, "LastProcessInstance"));
        int total = list.size();
        if ("Y".equals(call.val("PagingFlag")))
            list = list.subList(Math.min(number(call.val("StartingRecordNo"), 0), total), total);
        if (list.isEmpty())
            return call.error(18, 0, "No workitems", "No workitems in the list");
        List<Map<String, String>> page = first(list, WFStubCall.val(batch, "NoOfRecordsToFetch"));
        StringBuilder b = new StringBuilder("<Instruments>");
        for (Map<String, String> wi : page)
            b.append("<Instrument>").append(instrument(store, wi, "Y".equals(call.val("DataFlag")))).append("</Instrument>");
        b.append("</Instruments><RetrievedCount>").append(page.size()).append("</RetrievedCount><Count>").append(list.size()).append("</Count>");
        if ("Y".equals(call.val("ReturnCountFlag")))
            b.append("<WorkitemCount>").append(total).append("</WorkitemCount>");
        return call.ok(b.toString());
    }

    /** The first running, unlocked workitem of a (FIFO) queue, oldest entry first. */
    private String nextUnlocked(WFStubCall call, WFStubStore store)
    {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> wi : workitems(store))
            if (call.val("QueueId").equals(wi.get("QueueId")) && !"Y".equals(wi.get("LockStatus")))
                list.add(wi);
        sort(store, list, "10", "A");
        if (list.isEmpty())
            return call.error(18, 0, "No workitems", "No workitem is free in the queue");
        return call.ok("<Instrument>" + instrument(store, list.get(0), true) + "</Instrument>");
    }

    /** Running workitems (all workitems when the search asks for completed ones too) matching the search filter. */
    private String search(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        String filter = unesc(call.xml.contains("<FilterXML>") ? call.val("FilterXML") : call.val("Filter"));
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> wi : store.table("workitem"))
            if (searchMatches(store, wi, filter))
                list.add(wi);
        String batch = call.val("BatchInfo");
        sort(store, list, WFStubCall.val(batch, "OrderBy"), WFStubCall.val(batch, "SortOrder"));
        list = after(list, WFStubCall.val(batch, "ProcessInstanceId"));
        if (list.isEmpty())
            return call.error(18, 0, "No workitems", "No workitem matches the search");
        List<Map<String, String>> page = first(list, WFStubCall.val(batch, "NoOfRecordsToFetch"));
        StringBuilder b = new StringBuilder("<WorkItemList>");
        for (Map<String, String> wi : page)
        {
            b.append("<WorkItemInfo>").append(tag("RegistrationNo", wi.get("ProcessInstanceId")))
                .append(tag("ProcessDefinitionId", wi.get("ProcessDefId"))).append(tag("ProcessVersionNo", wi.get("ProcessVersion")))
                .append(tag("WorkItemStateId", wi.get("WorkitemState"))).append(tag("PendingSince", wi.get("EntryDateTime")))
                .append(tag("CheckListStatus", WorkdeskHandler.checkListComplete(store, wi))).append(tag("ValidTill", ""))
                .append(instrument(store, wi, true)).append("</WorkItemInfo>");
        }
        b.append("</WorkItemList><RetrievedCount>").append(page.size()).append("</RetrievedCount><TotalCount>").append(list.size())
            .append("</TotalCount>");
        return call.ok(b.toString());
    }

    private static List<Map<String, String>> workitems(WFStubStore store)
    {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        synchronized (store.table("workitem"))
        {
            for (Map<String, String> wi : store.table("workitem"))
                if (!"Completed".equals(wi.get("WorkitemState")))
                    out.add(wi);
        }
        return out;
    }

    private static boolean inQueue(Map<String, String> wi, String queueId, Map<String, String> session)
    {
        if (queueId.equals("0") || queueId.length() == 0)
            return session.get("UserName").equalsIgnoreCase(wi.get("AssignedTo"));
        return queueId.equals(wi.get("QueueId"));
    }

    /** The fields of one listed workitem, as WDWorkitemList.parseXML_FetchWorkItemList reads an Instrument. */
    static String instrument(WFStubStore store, Map<String, String> wi, boolean data)
    {
        StringBuilder b = new StringBuilder();
        String[][] f = { { "ProcessInstanceId", "ProcessInstanceId" }, { "WorkItemName", "ProcessInstanceId" }, { "WorkItemId", "WorkitemId" },
            { "RouteId", "ProcessDefId" }, { "RouteName", "ProcessName" }, { "ProcessName", "ProcessName" }, { "WorkStageId", "ActivityId" },
            { "ActivityId", "ActivityId" }, { "ActivityName", "ActivityName" }, { "ActivityType", "ActivityType" },
            { "PriorityLevel", "PriorityLevel" }, { "InstrumentStatus", "InstrumentStatus" }, { "CheckListCompleteFlag", "CheckListCompleteFlag" }, { "LockStatus", "LockStatus" },
            { "LockedByUserName", "LockedBy" }, { "LockedTime", "LockedTime" }, { "CreatedByUserName", "CreatedBy" },
            { "CreationDateTime", "CreatedDateTime" }, { "WorkitemState", "WorkitemState" }, { "EntryDateTime", "EntryDateTime" },
            { "IntroducedBy", "IntroducedBy" }, { "IntroductionDateTime", "IntroductionDateTime" }, { "AssignedTo", "AssignedTo" },
            { "AssignmentType", "AssignmentType" }, { "QueueName", "QueueName" }, { "QueueType", "QueueType" }, { "QueueId", "QueueId" },
            { "ProcessInstanceState", "WorkitemState" }, { "Status", "Status" } };
        for (String[] p : f)
            b.append(tag(p[0], p[0].equals("InstrumentStatus") || p[0].equals("CheckListCompleteFlag") ? field(store, wi, p[1]) : wi.get(p[1]) == null ? "" : wi.get(p[1])));
        if (data)
        {
            b.append("<Data>");
            for (Map<String, String> v : store.findAll("variable", "ProcessDefId", wi.get("ProcessDefId")))
                b.append("<QueueData>").append(tag("Name", v.get("Name"))).append(tag("Value", attr(store, wi, v.get("Name"))))
                    .append("</QueueData>");
            b.append("</Data>");
        }
        return b.toString();
    }

    static String attr(WFStubStore store, Map<String, String> wi, String name)
    {
        for (Map<String, String> a : store.findAll("attribute", "ProcessInstanceId", wi.get("ProcessInstanceId")))
            if (name.equalsIgnoreCase(a.get("Name")))
                return a.get("Value");
        return "";
    }

    /** A workitem field by worklist name (filter strings, search tags), else the value of its variable of that name. */
    static String field(WFStubStore store, Map<String, String> wi, String name)
    {
        String n = name.trim();
        if (n.equalsIgnoreCase("Q_UserId"))
        {
            Map<String, String> u = store.find("user", "UserName", wi.get("AssignedTo"));
            return u == null ? "" : u.get("UserIndex");
        }
        if (n.equalsIgnoreCase("ProcessInstanceName") || n.equalsIgnoreCase("RegistrationNo"))
            return wi.get("ProcessInstanceId");
        if (n.equalsIgnoreCase("ProcessDefinitionID"))
            n = "ProcessDefId";
        if (n.equalsIgnoreCase("LockedByUser") || n.equalsIgnoreCase("LockedByName"))
            n = "LockedBy";
        if (n.equalsIgnoreCase("AssignedToUser"))
            n = "AssignedTo";
        if (n.equalsIgnoreCase("IntroducedByUser"))
            n = "IntroducedBy";
        // the exception and checklist status, from the workitem's exception history and to-do statuses
        if (n.equalsIgnoreCase("InstrumentStatus"))
            return WorkdeskHandler.instrumentStatus(store, wi);
        if (n.equalsIgnoreCase("CheckListCompleteFlag"))
            return WorkdeskHandler.checkListComplete(store, wi);
        for (Map.Entry<String, String> e : wi.entrySet())
            if (e.getKey().equalsIgnoreCase(n))
                return e.getValue() == null ? "" : e.getValue();
        return attr(store, wi, n);
    }

    private static final Pattern CLAUSE = Pattern.compile("\\s*(\\w+)\\s*(<=|>=|!=|<>|=|<|>|\\blike\\b)\\s*('(?:[^']|'')*'|\\S+)\\s*",
        Pattern.CASE_INSENSITIVE);

    /** A filter string of the set filter screen: clauses "Field op 'value'" joined by "and". */
    static boolean matches(WFStubStore store, Map<String, String> wi, String filter)
    {
        if (filter == null || filter.trim().length() == 0)
            return true;
        for (String clause : filter.split("(?i)\\s+and\\s+"))
        {
            Matcher m = CLAUSE.matcher(clause);
            if (!m.matches())
                continue;
            String want = m.group(3);
            if (want.startsWith("'"))
                want = want.substring(1, want.length() - 1).replace("''", "'");
            if (!test(field(store, wi, m.group(1)), m.group(2), want))
                return false;
        }
        return true;
    }

    /** have op want; op is a sign or the code WDUtility.getOperatorValue gives it; like takes % and * as wildcards. */
    static boolean test(String have, String op, String want)
    {
        String o = op.trim().toUpperCase();
        String[] codes = { "", "<", "<=", "=", "!=", ">", ">=", "LIKE" };
        if (o.matches("[1-7]"))
            o = codes[Integer.parseInt(o)];
        if (o.equals("LIKE"))
            return have.toLowerCase().matches(wildcard(want.toLowerCase()));
        int c;
        try
        {
            c = Double.compare(Double.parseDouble(have.trim()), Double.parseDouble(want.trim()));
        }
        catch (NumberFormatException e)
        {
            c = have.compareToIgnoreCase(want);
        }
        switch (o)
        {
            case "<": return c < 0;
            case "<=": return c <= 0;
            case ">": return c > 0;
            case ">=": return c >= 0;
            case "!=": case "<>": return c != 0;
            default: return c == 0;
        }
    }

    static String wildcard(String s)
    {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray())
            b.append(ch == '%' || ch == '*' ? ".*" : Pattern.quote(String.valueOf(ch)));
        return b.toString();
    }

    /** The search filter (quick search, search screen, saved query): its non-empty tags and conditions all hold. */
    static boolean searchMatches(WFStubStore store, Map<String, String> wi, String filter)
    {
        if ("Completed".equals(wi.get("WorkitemState")) != WFStubCall.val(filter, "State").equals("6"))
            return false;
        String[][] tags = { { "ProcessInstanceName", "ProcessInstanceId" }, { "ProcessDefinitionID", "ProcessDefId" },
            { "QueueID", "QueueId" }, { "QueueId", "QueueId" }, { "ActivityId", "ActivityId" }, { "ActivityName", "ActivityName" },
            { "LockedByUser", "LockedBy" }, { "AssignedToUser", "AssignedTo" }, { "IntroducedByUser", "IntroducedBy" } };
        for (String[] t : tags)
        {
            String want = WFStubCall.val(filter, t[0]).trim();
            if (want.length() == 0 || want.equals("0") || want.equals("-1"))
                continue;
            if (!test(field(store, wi, t[1]), want.contains("*") || want.contains("%") ? "LIKE" : "=", want))
                return false;
        }
        Matcher m = Pattern.compile("<Condition([^>]*)>\\s*<(\\w+)[^>]*>([^<]*)</\\2>").matcher(filter);
        while (m.find())
        {
            Matcher op = Pattern.compile("Operator\\s*=\\s*\"?([^\"\\s]+)").matcher(m.group(1));
            if (!test(field(store, wi, m.group(2)), op.find() ? op.group(1) : "=", unesc(m.group(3))))
                return false;
        }
        // the quick search on a variable and the search screen's variables: QueryInfo VarName, Operator, VarValue
        for (String q : WFStubCall.vals(filter, "QueryInfo"))
            if (WFStubCall.val(q, "VarName").length() > 0
                && !test(field(store, wi, WFStubCall.val(q, "VarName")), WFStubCall.val(q, "Operator"), unesc(WFStubCall.val(q, "VarValue")).replace('*', '%')))
                return false;
        return true;
    }

    /** Sorts by the worklist's OrderBy code (100 and up: the queue variable of that OrderBy), then by process instance. */
    static void sort(final WFStubStore store, List<Map<String, String>> list, String orderBy, String sortOrder)
    {
        int code;
        try { code = Integer.parseInt(orderBy.trim()); } catch (NumberFormatException e) { code = 2; }
        final String name;
        if (code >= 100)
        {
            Map<String, String> v = store.find("variable", "Id", String.valueOf(code - 100));
            name = v == null ? "ProcessInstanceId" : v.get("Name");
        }
        else
            name = code > 0 && code < ORDER_FIELDS.length ? ORDER_FIELDS[code] : "ProcessInstanceId";
        Comparator<Map<String, String>> c = new Comparator<Map<String, String>>()
        {
            public int compare(Map<String, String> a, Map<String, String> b)
            {
                String x = field(store, a, name), y = field(store, b, name);
                int r;
                try { r = Double.compare(Double.parseDouble(x), Double.parseDouble(y)); }
                catch (NumberFormatException e) { r = x.compareToIgnoreCase(y); }
                return r != 0 ? r : a.get("ProcessInstanceId").compareTo(b.get("ProcessInstanceId"));
            }
        };
        Collections.sort(list, "D".equalsIgnoreCase(sortOrder) ? c.reversed() : c);
    }

    /** The records after the one named by the batch's last process instance (all when it is empty or gone). */
    static List<Map<String, String>> after(List<Map<String, String>> list, String lastPid)
    {
        for (int i = 0; lastPid.length() > 0 && i < list.size(); i++)
            if (lastPid.equals(list.get(i).get("ProcessInstanceId")))
                return new ArrayList<Map<String, String>>(list.subList(i + 1, list.size()));
        return list;
    }

    static List<Map<String, String>> first(List<Map<String, String>> list, String count)
    {
        int n;
        try { n = Integer.parseInt(count.trim()); } catch (NumberFormatException e) { n = 10; }
        return list.subList(0, Math.min(Math.max(n, 1), list.size()));
    }

    /** Records sorted by Name (BatchInfo's SortOrder D: descending), after the one whose Id is BatchInfo's LastIndex. */
    static List<Map<String, String>> byNameAfterLast(List<Map<String, String>> list, String batch)
    {
        final boolean desc = "D".equalsIgnoreCase(WFStubCall.val(batch, "SortOrder"));
        Collections.sort(list, (a, b) -> (desc ? -1 : 1) * a.get("Name").compareToIgnoreCase(b.get("Name")));
        String last = WFStubCall.val(batch, "LastIndex");
        for (int i = 0; last.length() > 0 && i < list.size(); i++)
            if (last.equals(list.get(i).get("Id")))
                return new ArrayList<Map<String, String>>(list.subList(i + 1, list.size()));
        return list;
    }

    // ---- linked workitems ("link" records: ProcessInstanceId, LinkedProcessInstanceId) ----

    /** Operation A links LinkedProcessInstanceID to ProcessInstanceID (an unknown, the same or an already linked workitem: 400), D delinks it (not linked: 400). */
    private String link(WFStubCall call, WFStubStore store)
    {
        String pid = call.val("ProcessInstanceID"), other = call.val("LinkedProcessInstanceID"), why = null;
        Map<String, String> l = null;
        for (Map<String, String> r : store.findAll("link", "ProcessInstanceId", pid))
            if (other.equals(r.get("LinkedProcessInstanceId")))
                l = r;
        boolean add = "A".equalsIgnoreCase(call.val("Operation"));
        if (store.find("workitem", "ProcessInstanceId", pid) == null || store.find("workitem", "ProcessInstanceId", other) == null)
            why = "No such workitem";
        else if (add && (pid.equals(other) || l != null))
            why = pid.equals(other) ? "A workitem cannot be linked to itself" : "The workitems are already linked";
        else if (!add && l == null)
            why = "The workitems are not linked";
        if (why != null)
            return call.error(400, 0, "Link refused", why).replace("</WFLinkWorkitem_Output>",
                tag("FailedProcessInstanceId", other) + tag("FailedDescription", why) + "</WFLinkWorkitem_Output>");
        if (add)
            store.add("link", WFStubStore.rec("ProcessInstanceId", pid, "LinkedProcessInstanceId", other));
        else
            store.table("link").remove(l);
        return call.ok(null);
    }

    /** The workitems linked to ProcessInstanceID, in the LinkedWorkItems shape WDWorkitemList reads with its flag L (none: 18). */
    private String linked(WFStubCall call, WFStubStore store)
    {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : store.findAll("link", "ProcessInstanceId", call.val("ProcessInstanceID")))
            list.add(store.find("workitem", "ProcessInstanceId", r.get("LinkedProcessInstanceId")));
        String batch = call.val("BatchInfo");
        sort(store, list, WFStubCall.val(batch, "OrderBy"), WFStubCall.val(batch, "SortOrder"));
        list = after(list, WFStubCall.val(batch, "LastProcessInstance"));
        if (list.isEmpty())
            return call.error(18, 0, "No workitems", "No workitem is linked");
        List<Map<String, String>> page = first(list, WFStubCall.val(batch, "NoOfRecordsToFetch"));
        StringBuilder b = new StringBuilder("<LinkedWorkItems>");
        for (Map<String, String> wi : page)
            b.append("<WorkItem>").append(instrument(store, wi, true)).append("</WorkItem>");
        return call.ok(b.append("</LinkedWorkItems><RetrievedCount>").append(page.size()).append("</RetrievedCount><TotalNoOfRecords>")
            .append(list.size()).append("</TotalNoOfRecords>").toString());
    }

    // ---- the data class search ----

    /** The process's data classes (cabinet.xml's DataClass: Fields "FieldId:FieldName:Variable;...") as the search mapping of its workitems. */
    static String searchMapping(WFStubStore store, String processDefId)
    {
        StringBuilder b = new StringBuilder("<SearchDocumentMapping>");
        for (Map<String, String> d : store.findAll("dataclass", "ProcessDefId", processDefId))
        {
            b.append("<SearchMapping>").append(tag("DataClassName", d.get("Name"))).append(tag("DataClassId", d.get("Id"))).append("<SearchMappingInfos>");
            for (String f : d.get("Fields").split(";"))
            {
                String[] p = f.split(":");
                Map<String, String> v = store.find("variable", "Name", p[2]);
                b.append("<SearchMappingInfo>").append(tag("DataClassField", p[1])).append(tag("FieldId", p[0])).append(tag("MappedFieldName", p[2]))
                    .append(tag("MappedFieldType", "V")).append(tag("VariableId", v.get("Id"))).append(tag("VarFieldId", "0")).append("</SearchMappingInfo>");
            }
            b.append("</SearchMappingInfos></SearchMapping>");
        }
        return b.append("</SearchDocumentMapping>").toString();
    }

    /** A document type's data class (cabinet.xml's DocumentType DataClass, a DataClass Id): its fields from the variables, as an import fills them in. */
    static String dataClassOfType(WFStubStore store, Map<String, String> type)
    {
        Map<String, String> d = type.get("DataClass") == null ? null : store.find("dataclass", "Id", type.get("DataClass"));
        if (d == null)
            return "";
        StringBuilder b = new StringBuilder(tag("DataClassName", d.get("Name")) + tag("DataClassId", d.get("Id")) + "<DataMappingInfos>");
        for (String f : d.get("Fields").split(";"))
        {
            String[] p = f.split(":");
            Map<String, String> v = store.find("variable", "Name", p[2]);
            b.append("<DataMappingInfo>").append(tag("FieldId", p[0])).append(tag("FieldName", p[1])).append(tag("FieldType", v.get("Type")))
                .append(tag("MappedFieldName", p[2])).append(tag("MappedFieldType", "V")).append(tag("VariableId", v.get("Id"))).append(tag("VarFieldId", "0"))
                .append("</DataMappingInfo>");
        }
        return b.append("</DataMappingInfos>").toString();
    }

    /** NGOSearchDocumentExt: the documents of the data class (DataDefinitions) whose data class fields (the DataDefinition they were added with) meet every criterion. */
    private String searchDocuments(WFStubCall call, WFStubStore store)
    {
        Map<String, String> session = store.session(call.val("UserDBId"));
        if (session == null)
            return DocumentHandler.fail(call, DocumentHandler.NO_SESSION, "The session is not connected");
        String rights = DocumentHandler.rights(store, session);
        String criteria = unesc(call.val("DataDefCriterion"));
        StringBuilder b = new StringBuilder();
        int n = 0;
        for (Map<String, String> doc : store.table("document"))
        {
            String def = doc.get("DataDefinition") == null ? "" : doc.get("DataDefinition");
            boolean ok = call.val("DataDefinitions").equals(WFStubCall.val(def, "DataDefIndex"));
            for (String c : WFStubCall.vals(criteria, "Field"))
            {
                String have = "";
                for (String f : WFStubCall.vals(def, "Field"))
                    if (WFStubCall.val(f, "IndexId").equals(WFStubCall.val(c, "IndexId")))
                        have = WFStubCall.val(f, "IndexValue");
                ok = ok && test(have, WFStubCall.val(c, "Operator"), WFStubCall.val(c, "IndexValue"));
            }
            if (!ok)
                continue;
            n++;
            b.append(DocumentHandler.document(doc, rights));
        }
        return DocumentHandler.out(call, "<NoOfRecordsFetched>" + n + "</NoOfRecordsFetched><Documents>" + b + "</Documents>");
    }

    // ---- queues, variables and pick lists ----

    private String queueList(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        String filter = call.val("Filter");
        String types = WFStubCall.val(filter, "QueueType");
        String process = WFStubCall.val(filter, "ProcessDefinitionID");
        String prefix = call.val("QueuePrefix").replace("*", "").replace("%", "");
        boolean mine = "2".equals(WFStubCall.val(filter, "QueueAssociation"));
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> q : store.table("queue"))
        {
            String type = q.get("QueueType") != null ? q.get("QueueType") : q.get("Type");
            if (types.length() > 0 && !("," + types + ",").contains("," + type + ","))
                continue;
            if (process.length() > 0 && !process.equals(q.get("ProcessDefId")))
                continue;
            if (!q.get("Name").toLowerCase().startsWith(prefix.toLowerCase()) || mine && !member(store, q, session))
                continue;
            list.add(q);
        }
        String batch = call.val("BatchInfo");
        list = byNameAfterLast(list, batch);
        if (list.isEmpty())
            return call.error(18, 0, "No queues", "No queue matches");
        List<Map<String, String>> page = first(list, WFStubCall.val(batch, "NoOfRecordsToFetch"));
        StringBuilder b = new StringBuilder("<QueueList>");
        for (Map<String, String> q : page)
        {
            Map<String, String> p = store.find("process", "Id", q.get("ProcessDefId"));
            b.append("<QueueInfo>").append(tag("ID", q.get("Id"))).append(tag("Name", q.get("Name")))
                .append(tag("Type", q.get("QueueType") != null ? q.get("QueueType") : q.get("Type")))
                .append(tag("OrderBy", q.get("OrderBy") == null ? "" : q.get("OrderBy")))
                .append(tag("SortOrder", q.get("SortOrder") == null ? "" : q.get("SortOrder")))
                .append(tag("AllowReassignment", q.get("AllowReassignment") == null ? "N" : q.get("AllowReassignment")))
                .append(tag("QProcessName", p == null ? "" : p.get("Name"))).append("</QueueInfo>");
        }
        b.append("</QueueList><RetrievedCount>").append(page.size()).append("</RetrievedCount><TotalCount>").append(list.size())
            .append("</TotalCount>");
        return call.ok(b.toString());
    }

    /** Replaces the user's preferred queues ("preferredqueue" records) by the queues sent (an unknown queue: 400, nothing kept). */
    private String setPreferredQueues(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        List<String> ids = WFStubCall.vals(call.val("QueueList"), "QueueId");
        for (String id : ids)
            if (store.find("queue", "Id", id) == null)
                return call.error(400, 0, "No such queue", "Queue " + id + " does not exist");
        store.table("preferredqueue").removeAll(store.findAll("preferredqueue", "UserIndex", session.get("UserIndex")));
        for (String id : ids)
            store.add("preferredqueue", WFStubStore.rec("UserIndex", session.get("UserIndex"), "QueueId", id));
        return call.ok(null);
    }

    private static boolean member(WFStubStore store, Map<String, String> q, Map<String, String> session)
    {
        for (Map<String, String> m : store.findAll("queuemember", "QueueId", q.get("Id")))
            if ("U".equals(m.get("Type")) && session.get("UserIndex").equals(m.get("Id")))
                return true;
        return ("," + (q.get("Users") == null ? "" : q.get("Users")).replace(" ", "") + ",").toLowerCase()
            .contains("," + session.get("UserName").toLowerCase() + ",");
    }

    /** The process's variables as queue variables (OrderBy 100 + variable id), for the queue's process or every process. */
    private String variableMapping(WFStubCall call, WFStubStore store)
    {
        Map<String, String> saved = store.find("varmapping", "Key", mappingKey(call));
        if (saved != null)
            return call.ok("<VarList>" + saved.get("VarList") + "</VarList>");
        Map<String, String> q = store.find("queue", "Id", call.val("QueueId"));
        String process = q != null && q.get("ProcessDefId") != null ? q.get("ProcessDefId") : call.val("ProcessDefId");
        StringBuilder b = new StringBuilder("<VarList>");
        for (Map<String, String> v : store.table("variable"))
        {
            if (process.length() > 0 && !process.equals("-1") && !process.equals("0") && !process.equals(v.get("ProcessDefId")))
                continue;
            b.append("<Var>").append(tag("Alias", v.get("Name"))).append(tag("Param1", v.get("Name")))
                .append(tag("QueueID", call.val("QueueId"))).append(tag("Type", v.get("Type")))
                .append(tag("OrderBy", String.valueOf(100 + Integer.parseInt(v.get("Id"))))).append(tag("DisplayFlag", "Y"))
                .append(tag("SortFlag", "Y")).append(tag("SearchFlag", "Y")).append(tag("EntityName", v.get("Name")))
                .append("<AliasRule><Rules></Rules></AliasRule></Var>");
        }
        return call.ok(b.append("</VarList>").toString());
    }

    /** A saved mapping belongs to its queue; queue 0's (or no queue's) to the process named with it (none or -1: 0). */
    private static String mappingKey(WFStubCall call)
    {
        String queue = call.val("QueueId").length() == 0 ? "0" : call.val("QueueId"), process = call.val("ProcessDefId");
        return queue + (queue.equals("0") ? "/" + (process.length() == 0 || process.equals("-1") ? "0" : process) : "");
    }

    /** Keeps the mapping screen's whole list (WDProcessVarMapping), returned by WFGetVariableMapping in place of the variables. */
    private String setVariableMapping(WFStubCall call, WFStubStore store)
    {
        StringBuilder b = new StringBuilder();
        for (String v : WFStubCall.vals(call.xml, "Var"))
        {
            String name = unesc(WFStubCall.val(v, "Param1"));
            if (name.length() == 0)
                continue;
            Map<String, String> var = store.find("variable", "Name", name);
            b.append("<Var>").append(tag("AliasId", WFStubCall.val(v, "AliasId"))).append(tag("Alias", unesc(WFStubCall.val(v, "Alias"))))
                .append(tag("Param1", name)).append(tag("QueueID", WFStubCall.val(v, "QueueId"))).append(tag("Type", WFStubCall.val(v, "Param1Type")))
                .append(tag("OrderBy", var == null ? "0" : String.valueOf(100 + Integer.parseInt(var.get("Id"))))).append(tag("DisplayFlag", WFStubCall.val(v, "DisplayFlag")))
                .append(tag("SortFlag", WFStubCall.val(v, "SortFlag"))).append(tag("SearchFlag", WFStubCall.val(v, "SearchFlag"))).append(tag("EntityName", name))
                .append("<AliasRule>").append(unesc(WFStubCall.val(v, "AliasRule"))).append("</AliasRule></Var>");
        }
        Map<String, String> saved = store.find("varmapping", "Key", mappingKey(call));
        if (saved == null)
            saved = store.add("varmapping", WFStubStore.rec("Key", mappingKey(call)));
        saved.put("VarList", b.toString());
        return call.ok(null);
    }

    /** The process's variables in the Attributes/Attribute shape of WDVariableList and the search screen; the type is written as
     * WorkdeskAttribute reads one (a system variable's 3, else 1; read-only 1, else 0; then the type), which WDWorkitemList and
     * WDPurgeCriteria strip to the type and WDCaseDetailsConfig reads the scope of. */
    static String attributeDefs(WFStubStore store, String processDefId)
    {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> v : store.findAll("variable", "ProcessDefId", processDefId))
            b.append("<Attribute>").append(tag("Name", v.get("Name"))).append(tag("Type", ("Y".equals(v.get("SystemDefined")) ? "31" : "10") + v.get("Type")))
                .append(tag("Length", v.get("Length"))).append(tag("EntityName", v.get("Name"))).append("</Attribute>");
        return b.toString();
    }

    private String groupList(WFStubCall call, WFStubStore store)
    {
        String batch = call.val("BatchInfo");
        String prefix = WFStubCall.val(batch, "Prefix").replace("*", "").replace("%", "").toLowerCase();
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> g : store.table("group"))
            if (g.get("Name").toLowerCase().startsWith(prefix))
                list.add(g);
        list = byNameAfterLast(list, batch);
        if (list.isEmpty())
            return call.error(18, 0, "No groups", "No group matches");
        List<Map<String, String>> page = first(list, WFStubCall.val(batch, "NoOfRecordsToFetch"));
        StringBuilder b = new StringBuilder("<GroupList>");
        for (Map<String, String> g : page)
            b.append("<GroupInfo>").append(tag("ID", g.get("Id"))).append(tag("GroupName", g.get("Name"))).append("</GroupInfo>");
        return call.ok(b.append("</GroupList><RetrievedCount>").append(page.size()).append("</RetrievedCount><TotalCount>")
            .append(list.size()).append("</TotalCount>").toString());
    }

    /** The distinct values that the workitems of the process (and queue) hold in a variable or field, after LastValue. */
    private String pickList(WFStubCall call, WFStubStore store)
    {
        String name = call.val("Attribute");
        String prefix = call.val("Prefix").replace("*", "").replace("%", "").toLowerCase();
        TreeSet<String> values = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (Map<String, String> wi : store.table("workitem"))
        {
            if (call.val("ProcessDefID").length() > 0 && !call.val("ProcessDefID").equals(wi.get("ProcessDefId")))
                continue;
            if (call.val("QueueId").length() > 0 && !call.val("QueueId").equals("0") && !call.val("QueueId").equals(wi.get("QueueId")))
                continue;
            String v = field(store, wi, name);
            if (v.length() > 0 && v.toLowerCase().startsWith(prefix))
                values.add(v);
        }
        List<String> list = new ArrayList<String>("D".equalsIgnoreCase(call.val("SortOrder")) ? values.descendingSet() : values);
        String last = call.val("LastValue");
        int from = last.length() > 0 ? list.indexOf(last) + 1 : 0;
        list = list.subList(from, list.size());
        if (list.isEmpty())
            return call.error(18, 0, "No values", "No value matches");
        List<String> page = list.subList(0, Math.min(list.size(), Math.max(1, number(call.val("NoOfRecordsToFetch"), 10))));
        StringBuilder b = new StringBuilder("<Values>");
        for (String v : page)
            b.append(tag("Value", v));
        return call.ok(b.append("</Values><RetrievedCount>").append(page.size()).append("</RetrievedCount><TotalCount>")
            .append(list.size()).append("</TotalCount>").toString());
    }

    // ---- saved queries and filters ----

    /** Inserts (I), changes (U) or deletes (D) one of the user's saved queries or filters ("preference" records). */
    private String setQuery(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        String op = call.val("OperationFlag");
        String id = call.val("ObjectId");
        Map<String, String> p = op.equals("I") ? null : store.find("preference", "ObjectId", id);
        if (!op.equals("I") && p == null)
            return call.error(18, 0, "No such query", "The saved query does not exist");
        if (op.equals("D"))
        {
            store.table("preference").remove(p);
            return call.ok("<Preference>" + tag("ObjectId", id) + "</Preference>");
        }
        if (p == null)
        {
            id = String.valueOf(store.nextId());
            p = store.add("preference", WFStubStore.rec("ObjectId", id, "UserIndex", session.get("UserIndex")));
        }
        p.put("ObjectType", call.val("ObjectType"));
        p.put("ObjectName", unesc(call.val("ObjectName")));
        p.put("NotifyByEmail", call.val("NotifyByEmail"));
        p.put("Data", unesc(call.val("Data")));
        return call.ok("<Preference>" + tag("ObjectId", id) + "</Preference>");
    }

    /** The user's saved queries and filters of the asked types, their data as the XML that was saved. */
    private String queries(WFStubCall call, WFStubStore store, Map<String, String> session)
    {
        String types = "," + call.val("ObjectType") + ",";
        StringBuilder b = new StringBuilder("<Preferences>");
        for (Map<String, String> p : store.findAll("preference", "UserIndex", session.get("UserIndex")))
            if (p.get("ObjectType") != null && types.contains("," + p.get("ObjectType") + ","))
                b.append("<Preference>").append(tag("ObjectType", p.get("ObjectType"))).append(tag("ObjectId", p.get("ObjectId")))
                    .append(tag("ObjectName", p.get("ObjectName"))).append("<Data>").append(p.get("Data")).append("</Data></Preference>");
        return call.ok(b.append("</Preferences>").toString());
    }

    /** Text sent escaped (WFInputXml escapes tag values) back to plain text. */
    static String unesc(String s)
    {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&#039;", "'").replace("&amp;", "&");
    }

    static int number(String s, int dflt)
    {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    static String tag(String name, String value)
    {
        return "<" + name + ">" + WFStubCall.esc(value == null ? "" : value) + "</" + name + ">";
    }
}
