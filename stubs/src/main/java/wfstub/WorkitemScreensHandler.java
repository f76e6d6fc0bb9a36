// Stand-in for the workflow server's calls that only the workitem screens make (wfstub): hold and unhold, reminders,
// a workitem's properties, history and attribute message, refer, reassign, priority, revoke, release, delete, ad hoc
// routing and a process's variants with their forms. It changes and reads the "workitem" records that WorkdeskHandler
// keeps; no routing, rules or process logic.
package wfstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tables kept: "reminder" (RemIndex, UserIndex, UserType, RemDateTime, Comment, ProcessInstanceId, WorkItemId,
 * SetByUser, SetByPersonalName) and "wihistory" (ProcessInstanceId, LogId, ActionId, ActionDescription, ActivityId,
 * ActivityName, UserName, ActionDateTime, FieldName: what each call here did to a workitem). The workitem record gains
 * HoldStatus (Y/N), ReferredBy and ReferredTo. The attribute message of a FieldId is the workitem whose FolderIndex it
 * is, with its attributes as WDAttributeMessage reads them. A process's variants are cabinet.xml's "variant" records
 * (Id, Name, Code, State, the form's Columns and Width1-3) and their "variantfield"s (VariantId, Name, ControlType,
 * Editable, Visible, Mandatory and a pick list: PickList Static/Dynamic, Selection S/M, Data: the values joined by ";"
 * or the query).
 */
public class WorkitemScreensHandler implements WFStubHandler
{
    public String[] options()
    {
        return new String[] { "WFHoldWorkitem", "WFUnholdWorkitem", "WFSetReminders", "WFGetWorkitemData",
            "WFGetWorkItemHistory", "WFGetAttributeMessage", "WMReassignWorkItem", "WFReferWorkItem",
            "WFChangeWorkItemPriority", "WFGetProcessVariantList", "WFWithdrawWorkitem", "WMUnAssignWorkitem", "WFDeleteWorkItem",
            "NGODeleteFolder", "WMCreateWorkItem" };
    }

    public String handle(WFStubCall call, WFStubStore store) throws Exception
    {
        String o = call.option;
        if (o.equals("NGODeleteFolder"))
            return deleteFolder(call, store);
        Map<String, String> session = store.session(first(call, "SessionId", "SessionID"));
        if (session == null)
            return call.error(11, -50003, "Invalid session", "The session is not connected");
        if (o.equals("WFGetProcessVariantList"))
            return variants(call, store);
        String user = session.get("UserName");
        Map<String, String> u = store.find("user", "UserName", user);
        if (o.equals("WFSetReminders"))
            return setReminders(call, store, u);
        if (o.equals("WFGetAttributeMessage"))
            return attributeMessage(call, store);
        String pid = first(call, "ProcessInstanceId", "ProcessInstanceID");
        Map<String, String> wi = store.find("workitem", "ProcessInstanceId", pid);
        if (wi == null)
            return call.error(18, 0, "No such workitem", "Workitem " + pid + " does not exist");
        if (o.equals("WFGetWorkitemData"))
            return call.ok("<Instrument>" + instrument(store, wi) + "</Instrument>");
        if (o.equals("WFGetWorkItemHistory"))
            return history(call, store, wi);
        if ("Completed".equals(wi.get("WorkitemState")))
            return call.error(810, 0, "Workitem not available", "The workitem is already completed");
        if ("Y".equals(wi.get("LockStatus")) && !user.equalsIgnoreCase(wi.get("LockedBy")))
            return call.error(300, 0, "Workitem locked", "The workitem is locked by " + wi.get("LockedBy"));
        if (o.equals("WFHoldWorkitem"))
        {
            if ("Y".equals(wi.get("HoldStatus")))
                return call.error(400, 0, "Workitem already on hold", "The workitem is already on hold");
            wi.put("HoldStatus", "Y");
            wi.put("HoldType", call.val("HoldType"));
            log(store, wi, user, "HOLD", "Workitem held", call.val("Comments"));
            return call.ok(null);
        }
        if (o.equals("WFUnholdWorkitem"))
        {
            if (!"Y".equals(wi.get("HoldStatus")))
                return call.error(400, 0, "Workitem not on hold", "The workitem is not on hold");
            wi.put("HoldStatus", "N");
            log(store, wi, user, "UNHOLD", "Workitem released from hold", call.val("Comments"));
            return call.ok(null);
        }
        if (o.equals("WFChangeWorkItemPriority"))
        {
            wi.put("PriorityLevel", call.val("Priority"));
            return call.ok(null);
        }
        if (o.equals("WFWithdrawWorkitem"))
        {
            // revoke: who referred the workitem takes it back
            if (!user.equalsIgnoreCase(wi.get("ReferredBy")))
                return call.error(400, 0, "Workitem not referred by you", "Only the user who referred the workitem can revoke it");
            wi.put("AssignedTo", user);
            wi.put("ReferredBy", "");
            wi.put("ReferredTo", "");
            log(store, wi, user, "REVOKE", "Referred workitem revoked", user);
            return call.ok(null);
        }
        if (o.equals("WMUnAssignWorkitem"))
        {
            if (!user.equalsIgnoreCase(wi.get("AssignedTo")) && !user.equalsIgnoreCase(wi.get("LockedBy")))
                return call.error(400, 0, "Workitem not assigned to you", "The workitem is not assigned to " + user);
            wi.put("AssignedTo", "");
            wi.put("LockStatus", "N");
            wi.put("LockedBy", "");
            log(store, wi, user, "RELEASE", "Workitem released", "");
            return call.ok(null);
        }
        if (o.equals("WFDeleteWorkItem"))
        {
            store.table("workitem").remove(wi);
            store.table("attribute").removeAll(store.findAll("attribute", "ProcessInstanceId", pid));
            return call.ok("<Status>0</Status>" + ("Y".equals(call.val("ReturnDMSInfo")) ? "<Value>" + wi.get("FolderIndex") + "</Value>" : ""));
        }
        if (o.equals("WMCreateWorkItem"))
            return route(call, store, wi, user);
        String target = call.val("TargetUser");
        if (store.find("user", "UserName", target) == null)
            return call.error(400, 0, "Invalid user", "User " + target + " does not exist");
        wi.put("AssignedTo", target);
        wi.put("LockStatus", "N");
        wi.put("LockedBy", "");
        if (target.equalsIgnoreCase(user))
        {
            // lock for me: reassigned to oneself, the workitem is locked for the caller
            wi.put("LockStatus", "Y");
            wi.put("LockedBy", user);
            wi.put("LockedTime", WorkdeskHandler.now());
        }
        if (o.equals("WFReferWorkItem"))
        {
            wi.put("ReferredBy", user);
            wi.put("ReferredTo", target);
            log(store, wi, user, "REFER", "Workitem referred", target);
        }
        else
            log(store, wi, user, "REASSIGN", "Workitem reassigned", target);
        return call.ok("<ProcessInstanceId>" + pid + "</ProcessInstanceId>");
    }

    /** Ad hoc routing: the workitem moves to the process's activity ActivityID and its queue, unlocked and unassigned. */
    private String route(WFStubCall call, WFStubStore store, Map<String, String> wi, String user)
    {
        Map<String, String> act = null;
        for (Map<String, String> a : store.findAll("activity", "ProcessDefId", wi.get("ProcessDefId")))
            if (a.get("Id").equals(call.val("ActivityID")))
                act = a;
        if (act == null)
            return call.error(400, 0, "Invalid activity", "Activity " + call.val("ActivityID") + " does not exist in the process");
        Map<String, String> q = store.find("queue", "ActivityId", act.get("Id"));
        WorkdeskHandler.place(wi, act, q);
        wi.put("AssignedTo", "");
        wi.put("LockStatus", "N");
        wi.put("LockedBy", "");
        log(store, wi, user, "ROUTE", "Workitem routed to " + act.get("Name"), call.val("Comments"));
        return call.ok(null);
    }

    /** The documents of a deleted workitem's folder go with it (DocumentHandler's records), in its reply shape. */
    private static String deleteFolder(WFStubCall call, WFStubStore store)
    {
        String o = "<NGODeleteFolder_Output><Option>NGODeleteFolder</Option><Status>";
        if (store.session(call.val("UserDBId")) == null)
            return o + DocumentHandler.NO_SESSION + "</Status></NGODeleteFolder_Output>";
        for (Map<String, String> d : store.findAll("document", "ParentFolderIndex", call.val("FolderIndex")))
        {
            store.table("docversion").removeAll(store.findAll("docversion", "DocumentIndex", d.get("DocumentIndex")));
            store.table("document").remove(d);
        }
        return o + "0</Status></NGODeleteFolder_Output>";
    }

    /** The process's variants in the shape WDVariantList and WDWorkitemList read; none: 18. */
    private static String variants(WFStubCall call, WFStubStore store)
    {
        List<Map<String, String>> vs = store.findAll("variant", "ProcessDefId", call.val("ProcessDefId"));
        if (vs.isEmpty())
            return call.error(18, 0, "No variants", "The process has no variants");
        StringBuilder b = new StringBuilder("<ProcessVariantList>");
        for (Map<String, String> v : vs)
            b.append("<ProcessVariant><VariantId>").append(v.get("Id")).append("</VariantId><VariantName>").append(WFStubCall.esc(v.get("Name")))
                .append("</VariantName><VariantCode>").append(WFStubCall.esc(v.get("Code"))).append("</VariantCode><VariantState>")
                .append(v.get("State")).append("</VariantState></ProcessVariant>");
        return call.ok(b.append("</ProcessVariantList>").toString());
    }

    /**
     * A variant workitem's form, as WorkItemFactory.parseVariantFormDef reads WFGetExternalData's FormExt: the layout, the
     * fields (a pick list URL-encoded in pickListInfo) and their association at the workitem's activity. "" for no variant.
     */
    static String formExt(WFStubStore store, String variantId)
    {
        Map<String, String> v = store.find("variant", "Id", variantId);
        if (v == null)
            return "";
        StringBuilder f = new StringBuilder(), a = new StringBuilder();
        for (Map<String, String> fd : store.findAll("variantfield", "VariantId", variantId))
        {
            String pick = "";
            if (fd.get("PickList").length() > 0)
            {
                StringBuilder data = new StringBuilder();
                for (String d : fd.get("PickList").equals("Static") ? fd.get("Data").split(";") : new String[] { fd.get("Data") })
                    data.append("<Value>").append(WFStubCall.esc(d)).append("</Value>");
                pick = java.net.URLEncoder.encode("<PickList><Selection>" + fd.get("Selection") + "</Selection><DataType>" + fd.get("PickList")
                    + "</DataType><Data>" + data + "</Data></PickList>", java.nio.charset.StandardCharsets.UTF_8);
            }
            f.append("<Field name=\"").append(fd.get("Name")).append("\" methodName=\"\" controlType=\"").append(fd.get("ControlType"))
                .append("\" pickListInfo=\"").append(pick).append("\"/>");
            a.append('<').append(fd.get("Name")).append(" editable=\"").append(fd.get("Editable")).append("\" enable=\"Y\" visible=\"")
                .append(fd.get("Visible")).append("\" mandatory=\"").append(fd.get("Mandatory")).append("\"/>");
        }
        return "<FormExt><Layout><FormLayout columns=\"" + v.get("Columns") + "\" width1=\"" + v.get("Width1") + "\" width2=\"" + v.get("Width2")
            + "\" width3=\"" + v.get("Width3") + "\"/></Layout><Fields>" + f + "</Fields><FieldAssociation><Activity>" + a
            + "</Activity></FieldAssociation></FormExt>";
    }

    private static String first(WFStubCall call, String a, String b)
    {
        String v = call.val(a);
        return v.length() > 0 ? v : call.val(b);
    }

    /** The history action ids the screens read: 26 suspended, 27 resumed, 4 assigned (to the user in FieldName). */
    private static final String[][] ACTIONS = { { "HOLD", "26" }, { "UNHOLD", "27" }, { "REFER", "4" }, { "REASSIGN", "4" },
        { "REVOKE", "4" }, { "RELEASE", "6" }, { "ROUTE", "7" } };

    private static void log(WFStubStore store, Map<String, String> wi, String user, String action, String description, String field)
    {
        String id = "";
        for (String[] a : ACTIONS)
            if (a[0].equals(action))
                id = a[1];
        store.add("wihistory", WFStubStore.rec("ProcessInstanceId", wi.get("ProcessInstanceId"), "LogId", String.valueOf(store.nextId()),
            "ActionId", id, "ActionDescription", description, "ActivityId", wi.get("ActivityId"), "ActivityName", wi.get("ActivityName"),
            "UserName", user, "ActionDateTime", WorkdeskHandler.now(), "FieldName", field == null ? "" : field));
    }

    /** One Reminder element a reminder; Operation D deletes the reminder of that RemIndex. */
    private String setReminders(WFStubCall call, WFStubStore store, Map<String, String> u)
    {
        List<String> rows = WFStubCall.vals(WorkdeskHandler.unesc(call.val("Reminders")), "Reminder");
        for (String r : rows)
        {
            if ("D".equals(WFStubCall.val(r, "Operation")))
            {
                Map<String, String> rem = store.find("reminder", "RemIndex", WFStubCall.val(r, "RemIndex"));
                if (rem == null)
                    return call.error(400, 0, "No such reminder", "Reminder " + WFStubCall.val(r, "RemIndex") + " does not exist");
                store.table("reminder").remove(rem);
                continue;
            }
            String pid = WFStubCall.val(r, "ProcessInstanceId");
            if (store.find("workitem", "ProcessInstanceId", pid) == null)
                return call.error(18, 0, "No such workitem", "Workitem " + pid + " does not exist");
            store.add("reminder", WFStubStore.rec("RemIndex", String.valueOf(store.nextId()), "UserIndex", WFStubCall.val(r, "UserIndex"),
                "UserType", WFStubCall.val(r, "UserType"), "RemDateTime", WFStubCall.val(r, "ReminderDateTime"),
                "Comment", WFStubCall.val(r, "Comment"), "ProcessInstanceId", pid, "WorkItemId", WFStubCall.val(r, "WorkItemId"),
                "SetByUser", u.get("UserName"), "SetByPersonalName", u.get("PersonalName")));
        }
        return call.ok(null);
    }

    /**
     * WFGetReminders (registered by WorklistHandler, which hands it here): the number of reminders set for the session's
     * user (Count, as the worklist reads it) and, unless DataFlag is N, the reminders in the shape WDReminderList reads
     * (none: 18).
     */
    static String reminders(WFStubCall call, WFStubStore store)
    {
        Map<String, String> s = store.session(call.val("SessionId"));
        if (s == null)
            return call.error(11, -50003, "Invalid session", "The session is not connected");
        Map<String, String> u = store.find("user", "UserName", s.get("UserName"));
        List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : store.findAll("reminder", "UserIndex", u.get("UserIndex")))
            if ("U".equals(r.get("UserType")))
                mine.add(r);
        if ("N".equals(call.val("DataFlag")))
            return call.ok("<Count>" + mine.size() + "</Count>");
        if (mine.isEmpty())
            return call.error(18, 0, "No reminders", "No reminders are set for you");
        StringBuilder b = new StringBuilder("<Count>" + mine.size() + "</Count><TotalCount>" + mine.size() + "</TotalCount><Reminders>");
        for (Map<String, String> r : mine)
        {
            Map<String, String> wi = store.find("workitem", "ProcessInstanceId", r.get("ProcessInstanceId"));
            b.append("<Reminder><RemIndex>").append(r.get("RemIndex")).append("</RemIndex><ProcessInstanceId>")
                .append(WFStubCall.esc(r.get("ProcessInstanceId"))).append("</ProcessInstanceId><WorkItemId>").append(r.get("WorkItemId"))
                .append("</WorkItemId><ActivityName>").append(WFStubCall.esc(wi == null ? "" : wi.get("ActivityName")))
                .append("</ActivityName><ActivityType>").append(wi == null ? "" : wi.get("ActivityType")).append("</ActivityType><RemDateTime>")
                .append(r.get("RemDateTime")).append("</RemDateTime><Comment>").append(WFStubCall.esc(r.get("Comment")))
                .append("</Comment><SetByUser>").append(r.get("SetByUser")).append("</SetByUser><SetByPersonalName>")
                .append(WFStubCall.esc(r.get("SetByPersonalName"))).append("</SetByPersonalName><InformMode>N</InformMode>")
                .append("<ReminderType>U</ReminderType></Reminder>");
        }
        return call.ok(b.append("</Reminders>").toString());
    }

    private static String personal(WFStubStore store, String user)
    {
        Map<String, String> u = user == null ? null : store.find("user", "UserName", user);
        return u == null ? "" : u.get("PersonalName");
    }

    private static String instrument(WFStubStore store, Map<String, String> wi)
    {
        String[][] f = { { "ProcessInstanceId", wi.get("ProcessInstanceId") }, { "WorkItemId", wi.get("WorkitemId") },
            { "RouteId", wi.get("ProcessDefId") }, { "RouteName", wi.get("ProcessName") }, { "WorkStageId", wi.get("ActivityId") },
            { "ActivityName", wi.get("ActivityName") }, { "PriorityLevel", wi.get("PriorityLevel") },
            { "InstrumentStatus", WorkdeskHandler.instrumentStatus(store, wi) }, { "LockStatus", wi.get("LockStatus") },
            { "LockedByUserName", wi.get("LockedBy") }, { "LockedByPersonalName", personal(store, wi.get("LockedBy")) },
            { "LockedTime", wi.get("LockedTime") }, { "EntryDateTime", wi.get("EntryDateTime") }, { "AssignedTo", wi.get("AssignedTo") },
            { "AssignedToPersonalName", personal(store, wi.get("AssignedTo")) }, { "AssignmentType", wi.get("AssignmentType") },
            { "QueueId", wi.get("QueueId") }, { "QueueName", wi.get("QueueName") }, { "WorkitemState", state(wi) },
            { "ProcessInstanceState", "Completed".equals(wi.get("WorkitemState")) ? "6" : "2" },
            { "CreatedByUserName", wi.get("CreatedBy") }, { "CreatedByPersonalName", personal(store, wi.get("CreatedBy")) },
            { "CreationDateTime", wi.get("CreatedDateTime") }, { "IntroducedBy", wi.get("IntroducedBy") },
            { "IntroducedByPersonalName", personal(store, wi.get("IntroducedBy")) }, { "IntroductionDateTime", wi.get("IntroductionDateTime") },
            { "CheckListCompleteFlag", WorkdeskHandler.checkListComplete(store, wi) }, { "Turnaroundtime", "" }, { "CacheTime", "" } };
        StringBuilder b = new StringBuilder();
        for (String[] t : f)
            b.append('<').append(t[0]).append('>').append(WFStubCall.esc(t[1])).append("</").append(t[0]).append('>');
        return b.toString();
    }

    /** The state number WDWorkitemProperty reads: 2 running, 6 completed, 7 held till an event (type A), 8 held till released. */
    private static String state(Map<String, String> wi)
    {
        if ("Completed".equals(wi.get("WorkitemState")))
            return "6";
        if ("Y".equals(wi.get("HoldStatus")))
            return "A".equalsIgnoreCase(wi.get("HoldType")) ? "7" : "8";
        return "2";
    }

    /**
     * The workitem's creation, the exceptions raised and cleared on it (WorkdeskHandler's records) and this handler's actions,
     * by time and LogId in SortOrder (A/D), after the row LastValue/LogId when given, NoOfRecordsToFetch of them; TotalCount
     * counts the rows from there on.
     */
    private String history(WFStubCall call, WFStubStore store, Map<String, String> wi)
    {
        String pid = wi.get("ProcessInstanceId");
        List<String> rows = new ArrayList<String>();
        rows.add(info(wi.get("ActivityId"), wi.get("ActivityName"), "1", "Workitem created", wi.get("CreatedBy"), personal(store, wi.get("CreatedBy")),
            wi.get("CreatedDateTime"), "", wi.get("FolderIndex")));
        for (Map<String, String> e : store.findAll("exceptionhistory", "ProcessInstanceId", pid))
            rows.add(info(wi.get("ActivityId"), e.get("ActivityName"), e.get("ActionIndex"), "9".equals(e.get("ActionIndex")) ? "Exception raised" : "Exception cleared",
                e.get("UserName"), personal(store, e.get("UserName")), e.get("ActionDateTime"), "<Name>" + WFStubCall.esc(e.get("ExceptionDefName"))
                + "</Name><Value></Value><ExceptionName>" + WFStubCall.esc(e.get("ExceptionDefName")) + "</ExceptionName><ExceptionComments>"
                + WFStubCall.esc(e.get("ExceptionComments")) + "</ExceptionComments>", e.computeIfAbsent("LogId", k -> String.valueOf(store.nextId()))));
        for (Map<String, String> h : store.findAll("wihistory", "ProcessInstanceId", pid))
            rows.add(info(h.get("ActivityId"), h.get("ActivityName"), h.get("ActionId"), h.get("ActionDescription"), h.get("UserName"),
                personal(store, h.get("UserName")), h.get("ActionDateTime"), WFStubCall.esc(h.get("FieldName")), h.get("LogId")));
        boolean desc = "D".equals(call.val("SortOrder"));
        java.util.Comparator<String> order = java.util.Comparator.comparing((String r) -> WFStubCall.val(r, "ActionDateTime"))
            .thenComparing(r -> Long.parseLong(WFStubCall.val(r, "LogId")));
        rows.sort(desc ? order.reversed() : order);
        String after = "<ActionDateTime>" + call.val("LastValue") + "</ActionDateTime><LogId>" + call.val("LogId") + "</LogId>";
        if (call.val("LastValue").length() > 0)
            rows.removeIf(r -> (desc ? -1 : 1) * order.compare(r, after) <= 0);
        int total = rows.size(), n = call.val("NoOfRecordsToFetch").length() > 0 ? Integer.parseInt(call.val("NoOfRecordsToFetch")) : 0;
        if (n > 0 && n < total)
            rows = rows.subList(0, n);
        StringBuilder b = new StringBuilder("<CreatedBy>" + wi.get("CreatedBy") + "</CreatedBy><CreatedByPersonalName>"
            + WFStubCall.esc(personal(store, wi.get("CreatedBy"))) + "</CreatedByPersonalName><CreatedDateTime>" + wi.get("CreatedDateTime")
            + "</CreatedDateTime><ProcessName>" + WFStubCall.esc(wi.get("ProcessName")) + "</ProcessName><TotalCount>" + total
            + "</TotalCount><RetrievedCount>" + rows.size() + "</RetrievedCount><HistoryList>");
        for (String r : rows)
            b.append(r);
        return call.ok(b.append("</HistoryList>").toString());
    }

    private static String info(String activityId, String activityName, String actionId, String description, String user, String personal,
        String when, String fieldName, String logId)
    {
        return "<HistoryInfo><ActivityName>" + WFStubCall.esc(activityName) + "</ActivityName><ActivityId>" + activityId + "</ActivityId><ActionId>"
            + actionId + "</ActionId><UserId></UserId><Username>" + user + "</Username><PersonalName>"
            + WFStubCall.esc(personal) + "</PersonalName><ActionDateTime>" + when + "</ActionDateTime><FieldId>" + logId
            + "</FieldId><WorkItemId>1</WorkItemId><LogId>" + logId + "</LogId><FieldName>" + fieldName + "</FieldName><ActionDescription>"
            + WFStubCall.esc(description) + "</ActionDescription></HistoryInfo>";
    }

    /** The attributes of the workitem whose FolderIndex is the FieldId, as the JSON message WDAttributeMessage parses. */
    private String attributeMessage(WFStubCall call, WFStubStore store)
    {
        Map<String, String> wi = store.find("workitem", "FolderIndex", call.val("FieldId"));
        if (wi == null)
            return call.error(18, 0, "No such message", "No attribute message " + call.val("FieldId"));
        StringBuilder a = new StringBuilder();
        for (Map<String, String> r : store.findAll("attribute", "ProcessInstanceId", wi.get("ProcessInstanceId")))
        {
            Map<String, String> v = store.find("variable", "Name", r.get("Name"));
            a.append(a.length() == 0 ? "" : ",").append("{\"Name\":\"").append(json(r.get("Name"))).append("\",\"Type\":\"")
                .append(v == null ? "10" : v.get("Type")).append("\",\"isNull\":\"N\",\"Value\":\"").append(json(WFStubCall.esc(r.get("Value")))).append("\"}");
        }
        String msg = "{\"Message\":{\"ProcessInstance\":\"" + json(wi.get("ProcessInstanceId")) + "\",\"ActivityName\":\""
            + json(wi.get("ActivityName")) + "\",\"FieldName\":{\"Attributes\":{\"Attribute\":[" + a + "]}}}}";
        return call.ok("<Message>" + msg + "</Message>");
    }

    private static String json(String s)
    {
        return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
