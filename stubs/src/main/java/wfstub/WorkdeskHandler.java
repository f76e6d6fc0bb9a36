// Stand-in for the workflow server's workitem calls (wfstub): creates workitems, locks and unlocks them, hands back
// their data, attributes, to-do and exception status in the shapes WorkItemFactory and the ajax handlers parse, saves
// what the workdesk sends and marks a workitem completed. No routing, rules or process logic.
package wfstub;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Tables kept: "workitem" (one record a workitem: ProcessInstanceId, WorkitemId, ProcessDefId, ProcessName, ActivityId,
 * ActivityName, ActivityType, QueueId, QueueName, QueueType, AssignedTo, LockStatus Y/N, LockedBy, LockedTime,
 * WorkitemState Running/Completed, IntroducedBy, IntroductionDateTime, EntryDateTime, LastModifiedTime, PriorityLevel,
 * VariantId, FolderIndex), "attribute" (ProcessInstanceId, Name, VariableId, Value), "todostatus" (ProcessInstanceId,
 * ToDoIndex, Value), "exceptionhistory" (ProcessInstanceId, ExceptionDefIndex, ExceptionDefName, ExcpSeqId,
 * ActionIndex, ActivityName, UserName, ActionDateTime, ExceptionComments). Definitions come from the cabinet file:
 * "todo" (Index, Name, Mandatory), "exceptiondef" (Index, Name) and "saptcode" (a SAP GUI tool's transaction code and its
 * field mappings); WFSAPTestCredentials takes the cabinet's users as the SAP system's. WFFetchWorkItemCount counts a queue's running
 * workitems (those locked by others only with FetchLockedFlag Y).
 */
public class WorkdeskHandler implements WFStubHandler
{
    /** The definitions' cache time: the server's start, so the desktop's cached definitions refresh after a restart. */
    private static final String STARTED = now();

    public String[] options()
    {
        return new String[] { "WFUploadWorkItem", "WMCreateProcessInstance", "WMStartProcess", "WMGetWorkItem",
            "WFGetWorkitemDataExt", "GetActivityProperty", "WFGetProcessVariablesExt", "WFGetExternalData",
            "WMAssignWorkItemAttributes", "WFSetExternalData", "WMCompleteWorkItem", "WMUnlockWorkItem",
            "WMFetchWorkItemAttribute", "NGOIsAdmin", "WFFetchWorkItemCount", "WFSAPTestCredentials", "WFGetExtInterfaceRules" };
    }

    public String handle(WFStubCall call, WFStubStore store) throws Exception
    {
        String o = call.option;
        if (o.equals("GetActivityProperty"))
            return activityProperty(call, store);
        if (o.equals("WFGetProcessVariablesExt"))
            return call.ok(variableDefs(store, first(call, "ProcessDefinitionID", "ProcessDefinitionId")));
        if (o.equals("WFGetExtInterfaceRules"))
            return rules(call, store);
        if (o.equals("WFSAPTestCredentials"))
        {
            // the SAP system's users are the cabinet's users
            Map<String, String> u = store.find("user", "UserName", call.val("SAPUserName"));
            return u != null && u.get("Password").equals(call.val("SAPPassword")) ? call.ok(null)
                : call.error(11, -50127, "Invalid SAP user name or password", "Invalid SAP user name or password");
        }
        if (o.equals("NGOIsAdmin"))
        {
            Map<String, String> s = store.session(call.val("UserDBId"));
            Map<String, String> u = s == null ? null : store.find("user", "UserName", s.get("UserName"));
            return u == null ? call.error(11, -50003, "Invalid session", "The session is not connected")
                : call.ok("<IsAdmin>" + ("Y".equalsIgnoreCase(u.get("Admin")) ? "Y" : "N") + "</IsAdmin>");
        }
        Map<String, String> session = store.session(call.val("SessionId"));
        if (session == null)
            return call.error(11, -50003, "Invalid session", "The session is not connected");
        String user = session.get("UserName");
        if (o.equals("WFUploadWorkItem") || o.equals("WMCreateProcessInstance"))
            return create(call, store, user);
        if (o.equals("WFFetchWorkItemCount"))
        {
            int n = 0;
            for (Map<String, String> w : store.findAll("workitem", "QueueId", call.val("QueueID")))
                if ("Running".equals(w.get("WorkitemState")) && ("Y".equalsIgnoreCase(call.val("FetchLockedFlag"))
                    || !"Y".equals(w.get("LockStatus")) || user.equalsIgnoreCase(w.get("LockedBy"))))
                    n++;
            return call.ok("<WorkitemCount>" + n + "</WorkitemCount>");
        }
        String pid = first(call, "ProcessInstanceId", "ProcessInstanceID");
        if (o.equals("WFGetWorkitemDataExt") && pid.length() == 0)
            pid = next(store, call.val("QueueId"), call.val("LastProcessInstance"), user);
        Map<String, String> wi = store.find("workitem", "ProcessInstanceId", pid);
        // a new custom workitem's screen asks for the process's definitions before any workitem exists
        if (wi == null && o.equals("WFGetExternalData") && pid.length() == 0 && store.find("process", "Id", call.val("ProcessDefinitionID")) != null)
            return call.ok(externalData(store, WFStubStore.rec("ProcessDefId", call.val("ProcessDefinitionID"), "VariantId", "0", "ProcessInstanceId", "")));
        if (wi == null)
            return call.error(18, 0, "No such workitem", "Workitem " + pid + " does not exist");
        boolean lockedByOther = "Y".equals(wi.get("LockStatus")) && !user.equalsIgnoreCase(wi.get("LockedBy"));
        boolean completed = "Completed".equals(wi.get("WorkitemState"));
        if (o.equals("WFGetWorkitemDataExt"))
        {
            // A workitem locked by another user comes back unlocked by this call, assigned to that user: the
            // workdesk opens it read-only.
            if (completed)
                return call.error(810, 0, "Workitem not available", "The workitem is already completed");
            if (!lockedByOther)
                lock(wi, user);
            return call.ok(workitemData(store, wi, session));
        }
        if (o.equals("WFGetExternalData"))
            return call.ok(externalData(store, wi) + form(store, wi.get("ProcessDefId"), null, call.val("TaskId")));
        if (o.equals("WMFetchWorkItemAttribute"))
            return call.ok("<Attributes>" + attributes(store, pid) + "</Attributes>");
        if (o.equals("WMUnlockWorkItem"))
        {
            if (lockedByOther)
                return call.error(300, 0, "Workitem locked", "The workitem is locked by " + wi.get("LockedBy"));
            wi.put("LockStatus", "N");
            wi.put("LockedBy", "");
            return call.ok(null);
        }
        if (completed)
            return call.error(810, 0, "Workitem not available", "The workitem is already completed");
        if (lockedByOther)
            return call.error(300, 0, "Workitem locked", "The workitem is locked by " + wi.get("LockedBy"));
        if (o.equals("WMGetWorkItem"))
        {
            lock(wi, user);
            return call.ok("<Workitem>" + workitem(wi) + "</Workitem>");
        }
        if (!user.equalsIgnoreCase(wi.get("LockedBy")))
            return call.error(300, 0, "Workitem not locked", "Lock the workitem before changing it");
        if (o.equals("WMStartProcess"))
        {
            introduce(store, wi, user);
            wi.put("LockStatus", "N");
            wi.put("LockedBy", "");
            return call.ok("<ProcessInstanceId>" + pid + "</ProcessInstanceId>");
        }
        wi.put("LastModifiedTime", now());
        if (o.equals("WMAssignWorkItemAttributes"))
        {
            saveAttributes(store, pid, unesc(call.val("Attributes")));
            if ("D".equalsIgnoreCase(call.val("complete")))
                complete(wi);
            if ("I".equalsIgnoreCase(call.val("complete")))
            {
                // the workdesk's introduce (WDWorkdeskView.handleIntroduce) reads the start's reply nested in this one
                introduce(store, wi, user);
                wi.put("LockStatus", "N");
                wi.put("LockedBy", "");
                return call.ok("<ProcessInstanceId>" + pid + "</ProcessInstanceId><WMStartProcesss_Output><Option>WMStartProcess</Option><MainCode>0</MainCode></WMStartProcesss_Output>");
            }
            if ("D".equalsIgnoreCase(call.val("complete")))
                AdminHandler.audit(store, wi, user);
            // the workdesk's complete (WDWorkdeskView.handleDone) reads the completion's own reply nested in this one
            return call.ok("<ProcessInstanceId>" + pid + "</ProcessInstanceId>" + ("D".equalsIgnoreCase(call.val("complete"))
                ? "<WMCompleteWorkItem_Output><Option>WMCompleteWorkItem</Option><MainCode>0</MainCode></WMCompleteWorkItem_Output>" : ""));
        }
        if (o.equals("WFSetExternalData"))
        {
            for (String t : WFStubCall.vals(unesc(call.val("ToDoLists")), "ToDoList"))
                put(store, "todostatus", pid, "ToDoIndex", WFStubCall.val(unesc(t), "ToDoIndex"), "Value", WFStubCall.val(unesc(t), "Value"));
            for (String e : WFStubCall.vals(unesc(call.val("Exceptions")), "Exception"))
                exception(store, wi, user, unesc(e));
            return call.ok(null);
        }
        complete(wi);
        AdminHandler.audit(store, wi, user);
        return call.ok(null);
    }

    /** The queue's next running workitem after the last one (in creation order) that no other user holds; "" when none. */
    private static String next(WFStubStore store, String queueId, String last, String user)
    {
        boolean after = last.length() == 0;
        for (Map<String, String> w : store.findAll("workitem", "QueueId", queueId))
        {
            if (after && "Running".equals(w.get("WorkitemState")) && (!"Y".equals(w.get("LockStatus")) || user.equalsIgnoreCase(w.get("LockedBy"))))
                return w.get("ProcessInstanceId");
            if (w.get("ProcessInstanceId").equals(last))
                after = true;
        }
        return "";
    }

    private static String first(WFStubCall call, String a, String b)
    {
        String v = call.val(a);
        return v.length() > 0 ? v : call.val(b);
    }

    /** XML sent as a tag's text (WFInputXml escapes it, once a level when nested) back to XML. */
    static String unesc(String s)
    {
        return s.indexOf('<') >= 0 ? s : s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    static String now()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void lock(Map<String, String> wi, String user)
    {
        wi.put("LockStatus", "Y");
        wi.put("LockedBy", user);
        wi.put("LockedTime", now());
        wi.put("AssignedTo", user);
    }

    private static void complete(Map<String, String> wi)
    {
        wi.put("WorkitemState", "Completed");
        wi.put("LockStatus", "N");
        wi.put("LockedBy", "");
        wi.put("AssignedTo", "");
    }

    static void place(Map<String, String> wi, Map<String, String> act, Map<String, String> q)
    {
        wi.put("ActivityId", act.get("Id"));
        wi.put("ActivityName", act.get("Name"));
        wi.put("ActivityType", act.get("Type"));
        wi.put("QueueId", q == null ? "0" : q.get("Id"));
        wi.put("QueueName", q == null ? "" : q.get("Name"));
        wi.put("QueueType", q == null ? "I" : q.get("Type"));
        wi.put("EntryDateTime", now());
    }

    /** A new workitem at the process's introduction activity (type 1), its attributes from the input. */
    private String create(WFStubCall call, WFStubStore store, String user)
    {
        String defId = first(call, "ProcessDefId", "ProcessDefinitionID");
        Map<String, String> p = store.find("process", "Id", defId);
        if (p == null)
            return call.error(18, 0, "No such process", "Process " + defId + " does not exist");
        // a variant (cabinet.xml's Variant) the process does not have is refused; none or 0: the process itself
        String variant = call.val("VariantId");
        if (variant.length() > 0 && !variant.equals("0") && store.findAll("variant", "ProcessDefId", defId).stream().noneMatch(v -> variant.equals(v.get("Id"))))
            return call.error(400, 0, "No such variant", "Process " + p.get("Name") + " has no variant " + variant);
        Map<String, String> intro = null;
        for (Map<String, String> a : store.findAll("activity", "ProcessDefId", defId))
            if (intro == null && "1".equals(a.get("Type")))
                intro = a;
        int n = store.nextId();
        String pid = p.get("Name") + "-" + String.format("%08d", n) + "-process";
        Map<String, String> wi = store.add("workitem", WFStubStore.rec("ProcessInstanceId", pid, "WorkitemId", "1",
            "ProcessDefId", defId, "ProcessName", p.get("Name"), "ProcessVersion", p.get("Version"), "AssignedTo", user,
            "AssignmentType", "S", "LockStatus", "N", "LockedBy", "", "LockedTime", "", "WorkitemState", "Running",
            "IntroducedBy", "", "IntroductionDateTime", "", "CreatedBy", user, "CreatedDateTime", now(),
            "LastModifiedTime", now(), "PriorityLevel", "1", "VariantId", call.val("VariantId"), "FolderIndex", String.valueOf(n)));
        place(wi, intro == null ? WFStubStore.rec("Id", "1", "Name", "Introduction", "Type", "1") : intro, null);
        saveAttributes(store, pid, unesc(call.val("Attributes")));
        if ("Y".equalsIgnoreCase(call.val("InitiateAlso")))
            introduce(store, wi, user);
        return call.ok("<ProcessInstanceId>" + pid + "</ProcessInstanceId><WorkitemId>1</WorkitemId><FolderIndex>" + n
            + "</FolderIndex><ProcessInstanceID>" + pid + "</ProcessInstanceID>");
    }

    private static void introduce(WFStubStore store, Map<String, String> wi, String user)
    {
        Map<String, String> q = store.find("queue", "ProcessDefId", wi.get("ProcessDefId"));
        Map<String, String> act = q == null ? null : store.find("activity", "Id", q.get("ActivityId"));
        if (act != null)
            place(wi, act, q);
        wi.put("IntroducedBy", user);
        wi.put("IntroductionDateTime", now());
        wi.put("AssignedTo", "");
    }

    /** Keeps the simple values of an attribute XML (&lt;Name&gt;value&lt;/Name&gt; ..., tags as the variables' names). */
    private static void saveAttributes(WFStubStore store, String pid, String xml)
    {
        for (Map<String, String> v : store.table("variable"))
        {
            String name = v.get("Name");
            if (xml.contains("<" + name + ">") || xml.contains("<" + name + " "))
            {
                String val = xml.contains("<" + name + ">") ? WFStubCall.val(xml, name) : inner(xml, name);
                put(store, "attribute", pid, "Name", name, "Value", val).put("VariableId", v.get("Id"));
            }
        }
    }

    private static String inner(String xml, String tag)
    {
        int s = xml.indexOf("<" + tag + " ");
        int gt = xml.indexOf('>', s);
        if (xml.charAt(gt - 1) == '/')
            return "";
        int e = xml.indexOf("</" + tag + ">", gt);
        return e < 0 ? "" : xml.substring(gt + 1, e);
    }

    private static Map<String, String> put(WFStubStore store, String table, String pid, String keyField, String key, String valField, String val)
    {
        for (Map<String, String> r : store.findAll(table, "ProcessInstanceId", pid))
            if (key.equals(r.get(keyField)))
            {
                r.put(valField, val);
                return r;
            }
        return store.add(table, WFStubStore.rec("ProcessInstanceId", pid, keyField, key, valField, val));
    }

    /** One exception action of WFSetExternalData: R raise (a new sequence), C clear, A respond, D reject, M new comment. */
    private static void exception(WFStubStore store, Map<String, String> wi, String user, String e)
    {
        String status = WFStubCall.val(e, "Status");
        String def = WFStubCall.val(e, "ExceptionDefIndex");
        String seq = WFStubCall.val(e, "ExcpSeqId");
        List<Map<String, String>> hist = store.findAll("exceptionhistory", "ProcessInstanceId", wi.get("ProcessInstanceId"));
        if (status.equals("M"))
        {
            for (Map<String, String> h : hist)
                if (def.equals(h.get("ExceptionDefIndex")) && seq.equals(h.get("ExcpSeqId")))
                    h.put("ExceptionComments", WFStubCall.val(e, "ExceptionComments"));
            return;
        }
        String action = status.equals("R") ? "9" : status.equals("C") ? "10" : status.equals("A") ? "104" : status.equals("D") ? "105" : "";
        if (action.length() == 0)
            return;
        if (seq.length() == 0)
        {
            int n = 0;
            for (Map<String, String> h : hist)
                if (def.equals(h.get("ExceptionDefIndex")))
                    n = Math.max(n, Integer.parseInt(h.get("ExcpSeqId")));
            seq = String.valueOf(n + 1);
        }
        store.add("exceptionhistory", WFStubStore.rec("ProcessInstanceId", wi.get("ProcessInstanceId"),
            "ExceptionDefIndex", def, "ExceptionDefName", WFStubCall.val(e, "ExceptionDefName"),
            "ExcpSeqId", seq, "ActionIndex", action, "ActivityName", wi.get("ActivityName"),
            "UserName", user, "ActionDateTime", now(), "ExceptionComments", WFStubCall.val(e, "ExceptionComments")));
    }

    static String workitem(Map<String, String> wi)
    {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> f : wi.entrySet())
            b.append('<').append(f.getKey()).append('>').append(WFStubCall.esc(f.getValue())).append("</").append(f.getKey()).append('>');
        return b.toString();
    }

    private static String attributes(WFStubStore store, String pid)
    {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> a : store.findAll("attribute", "ProcessInstanceId", pid))
            b.append('<').append(a.get("Name")).append(" VariableId=\"").append(a.get("VariableId")).append("\" VarFieldId=\"0\">")
                .append(WFStubCall.esc(a.get("Value"))).append("</").append(a.get("Name")).append('>');
        return b.toString();
    }

    private static String workitemData(WFStubStore store, Map<String, String> wi, Map<String, String> session)
    {
        String pid = wi.get("ProcessInstanceId");
        // the user's window (W) and default document type (D) preferences of the workitem's process and activity (WFSetPreferences)
        StringBuilder prefs = new StringBuilder();
        for (Map<String, String> p : store.findAll("preference", "UserIndex", session.get("UserIndex")))
            if (("W".equals(p.get("ObjectType")) || "D".equals(p.get("ObjectType"))) && (wi.get("ProcessDefId") + "@" + wi.get("ActivityId")).equals(p.get("ObjectName")))
                prefs.append("<Preference>").append(tag("ObjectType", p.get("ObjectType"))).append(tag("ObjectId", p.get("ObjectId")))
                    .append(tag("ObjectName", p.get("ObjectName"))).append("<Data>").append(unesc(p.get("Data"))).append("</Data></Preference>");
        return "<Workitem>" + workitem(wi) + "</Workitem><CacheTime>" + cacheTime(store) + "</CacheTime><WorkitemData><CommentData></CommentData>"
            + "<ExternalData>" + status(store, pid) + "</ExternalData></WorkitemData><Attributes>" + attributes(store, pid)
            + "<ItemIndex Type=\"1010\" Length=\"63\" VariableId=\"4\" VarFieldId=\"0\">" + wi.get("FolderIndex")
            + "</ItemIndex></Attributes><Preferences>" + prefs + "</Preferences><Documents>" + DocumentHandler.documents(store, wi.get("FolderIndex"), DocumentHandler.rights(store, session)) + "</Documents>";
    }

    private static String cacheTime(WFStubStore store)
    {
        Map<String, String> c = store.table("cabinet").isEmpty() ? null : store.table("cabinet").get(0);
        return c == null || c.get("CacheTime") == null ? STARTED : c.get("CacheTime");
    }

    private static String activityProperty(WFStubCall call, WFStubStore store)
    {
        for (Map<String, String> a : store.findAll("activity", "ProcessDefId", first(call, "ProcessDefId", "ProcessDefID")))
            if (a.get("Id").equals(call.val("ActivityId")))
                return call.ok("<ActivityId>" + a.get("Id") + "</ActivityId><ActivityName>" + WFStubCall.esc(a.get("Name"))
                    + "</ActivityName><ActivityType>" + a.get("Type") + "</ActivityType><WebClientInterface></WebClientInterface><CacheTime>"
                    + cacheTime(store) + "</CacheTime>");
        return call.error(18, 0, "No such activity", "Activity " + call.val("ActivityId") + " does not exist");
    }

    /** The process's variables, typed as WorkdeskAttribute reads them: scope 1 (user), 0 (editable), then the type. */
    private static String variableDefs(WFStubStore store, String defId)
    {
        StringBuilder b = new StringBuilder("<Attributes>");
        for (Map<String, String> v : store.findAll("variable", "ProcessDefId", defId))
            b.append('<').append(v.get("Name")).append(" Type=\"10").append(v.get("Type")).append("\" Length=\"").append(v.get("Length"))
                .append("\" VariableId=\"").append(v.get("Id")).append("\" VarFieldId=\"0\" Unbounded=\"N\"></").append(v.get("Name")).append('>');
        return b.append("</Attributes>").toString();
    }

    /** Definitions (interfaces, to-do list, exceptions) of the cabinet, and the workitem's status of them. */
    private static String externalData(WFStubStore store, Map<String, String> wi)
    {
        StringBuilder b = new StringBuilder("<CacheTime>" + cacheTime(store) + "</CacheTime><VariantId>" + wi.get("VariantId") + "</VariantId>"
            + WorkitemScreensHandler.formExt(store, wi.get("VariantId")));
        List<Map<String, String>> sap = store.findAll("saptcode", "ProcessDefId", wi.get("ProcessDefId"));
        if (!sap.isEmpty())
        {
            // one SAP GUI tool a host; each of the process's transaction codes maps its fields (SAPField:VariableId) to variables
            b.append("<Interface><Name>SAPGUIAdapter</Name><Url>/mvcbeans/view/sapview.jsf</Url><Class>SAPGUIAdapter</Class></Interface><SAPGUITools>");
            for (Map<String, String> t : sap)
            {
                b.append("<SAPGUITool><SAPHostName>").append(t.get("HostName")).append("</SAPHostName><SAPHttpPort>").append(t.get("HttpPort"))
                    .append("</SAPHttpPort><SAPClient>").append(t.get("Client")).append("</SAPClient><SAPITSFlag>N</SAPITSFlag><SAPInstance>")
                    .append(t.get("Instance")).append("</SAPInstance><SAPHttpProtocol>http</SAPHttpProtocol><SAPLanguage>").append(t.get("Language"))
                    .append("</SAPLanguage><AssociatedTCodes><SAPDefId>").append(t.get("Id")).append("</SAPDefId><SAPDefName>").append(t.get("Name"))
                    .append("</SAPDefName><SAPTCode>").append(t.get("TCode")).append("</SAPTCode><TCodeType>C</TCodeType><VariableId>0</VariableId>")
                    .append("<VarFieldId>0</VarFieldId><Coordinates></Coordinates><SAPFieldMappings>");
                for (String f : t.get("Fields").split(";"))
                {
                    String[] fv = f.split(":");
                    Map<String, String> v = store.find("variable", "Id", fv[1]);
                    b.append("<SAPFieldMapping><SAPFieldName>").append(fv[0]).append("</SAPFieldName><MappedFieldName>").append(v.get("Name"))
                        .append("</MappedFieldName><MappedFieldType>V</MappedFieldType><VariableId>").append(fv[1])
                        .append("</VariableId><VarFieldId>0</VarFieldId></SAPFieldMapping>");
                }
                b.append("</SAPFieldMappings></AssociatedTCodes></SAPGUITool>");
            }
            b.append("</SAPGUITools>");
        }
        b.append("<Interface><Name>todolist</Name><Url></Url><Coordinates></Coordinates></Interface>")
            .append("<Interface><Name>exceptions</Name><Url></Url><Coordinates></Coordinates></Interface>")
            .append(DocumentHandler.documentInterface(store, wi.get("ProcessDefId")))
            .append(WorklistHandler.searchMapping(store, wi.get("ProcessDefId")))
            .append("<ToDoListInterface><Definition><ToDoListDefs>");
        for (Map<String, String> t : store.findAll("todo", "ProcessDefId", wi.get("ProcessDefId")))
            b.append("<ToDoListDef><ToDoIndex>").append(t.get("Index")).append("</ToDoIndex><Name>").append(WFStubCall.esc(t.get("Name")))
                .append("</Name><Description>").append(WFStubCall.esc(t.get("Name"))).append("</Description><Mandatory>")
                .append(t.get("Mandatory")).append("</Mandatory><ViewType>M</ViewType><PickListCount>0</PickListCount>")
                .append("<AdditionalToDoItem>N</AdditionalToDoItem><ToDoExternalObjectIndex>0</ToDoExternalObjectIndex>")
                .append(trigger(store, t)).append("</ToDoListDef>");
        b.append("</ToDoListDefs></Definition>").append(todoStatus(store, wi.get("ProcessInstanceId")))
            .append("</ToDoListInterface><ExceptionInterface><Definition><ExceptionDefs>");
        for (Map<String, String> e : store.findAll("exceptiondef", "ProcessDefId", wi.get("ProcessDefId")))
            b.append("<ExceptionDef><ExceptionDefIndex>").append(e.get("Index")).append("</ExceptionDefIndex><ExceptionDefName>")
                .append(WFStubCall.esc(e.get("Name"))).append("</ExceptionDefName><Description>").append(WFStubCall.esc(e.get("Name")))
                .append("</Description><Attributes><Attribute><Type>VR</Type></Attribute><Attribute><Type>VC</Type></Attribute></Attributes></ExceptionDef>");
        b.append("</ExceptionDefs></Definition>").append(exceptionStatus(store, wi.get("ProcessInstanceId"))).append("</ExceptionInterface><Actions>");
        for (Map<String, String> a : store.findAll("action", "ProcessDefId", wi.get("ProcessDefId")))
        {
            // an action with Trigger="n" runs the process's trigger n (operator 15), else it sets Set="Variable,value" (operator 1)
            Map<String, String> t = null;
            for (Map<String, String> r : store.findAll("trigger", "ProcessDefId", wi.get("ProcessDefId")))
                if (r.get("Index").equals(a.get("Trigger")))
                    t = r;
            b.append("<Action><ActionIndex>").append(a.get("Index")).append("</ActionIndex><ActionName>").append(WFStubCall.esc(a.get("Name")))
                .append("</ActionName><ActionViewAs>B</ActionViewAs><RuleConditions>").append(conditions(store, a, false))
                .append("</RuleConditions><RuleActions><RuleAction><OperatorIndex>1</OperatorIndex><Operator>").append(t == null ? "1" : "15")
                .append("</Operator><ExprOperator></ExprOperator>").append(t == null
                    ? set(store, a, "Operand1", "Operand2", "VariableId1", "VarFieldId1", "VariableId2", "VarFieldId2", "Type1", "Type2")
                    : generate(t) + "<Operand1></Operand1><Operand2></Operand2><VariableId1>0</VariableId1><VarFieldId1>0</VarFieldId1>"
                        + "<VariableId2>0</VariableId2><VarFieldId2>0</VarFieldId2><Type1></Type1><Type2></Type2>")
                .append("<Operand3></Operand3><Type3></Type3><ActionCalFlag>N</ActionCalFlag><VariableId3>0</VariableId3><VarFieldId3>0</VarFieldId3></RuleAction></RuleActions></Action>");
        }
        return b.append("</Actions>").toString();
    }

    /** InstrumentStatus as the screens read it: E (in exception) while an exception raised on the workitem is not cleared (the last
     * action of its sequence is not 10), else N (normal). */
    static String instrumentStatus(WFStubStore store, Map<String, String> wi)
    {
        Map<String, String> last = new java.util.HashMap<String, String>();
        for (Map<String, String> h : store.findAll("exceptionhistory", "ProcessInstanceId", wi.get("ProcessInstanceId")))
            last.put(h.get("ExceptionDefIndex") + "/" + h.get("ExcpSeqId"), h.get("ActionIndex"));
        return last.values().stream().anyMatch(a -> !"10".equals(a)) ? "E" : "N";
    }

    /** CheckListCompleteFlag (the search's CheckListStatus): Y when each mandatory to-do item of the process has a value for the
     * workitem, as DoneWiHandler requires before completing it, else N. */
    static String checkListComplete(WFStubStore store, Map<String, String> wi)
    {
        List<Map<String, String>> done = store.findAll("todostatus", "ProcessInstanceId", wi.get("ProcessInstanceId"));
        for (Map<String, String> t : store.findAll("todo", "ProcessDefId", wi.get("ProcessDefId")))
            if ("Y".equalsIgnoreCase(t.get("Mandatory"))
                && done.stream().noneMatch(d -> t.get("Index").equals(d.get("ToDoIndex")) && d.get("Value") != null && d.get("Value").length() > 0))
                return "N";
        return "Y";
    }

    private static String status(WFStubStore store, String pid)
    {
        return "<ToDoListInterface>" + todoStatus(store, pid) + "</ToDoListInterface><ExceptionInterface>" + exceptionStatus(store, pid)
            + "</ExceptionInterface>";
    }

    private static String todoStatus(WFStubStore store, String pid)
    {
        StringBuilder b = new StringBuilder("<Status><ToDoListStats>");
        for (Map<String, String> t : store.findAll("todostatus", "ProcessInstanceId", pid))
            b.append("<ToDoListStat><ToDoIndex>").append(t.get("ToDoIndex")).append("</ToDoIndex><Value>")
                .append(WFStubCall.esc(t.get("Value"))).append("</Value></ToDoListStat>");
        return b.append("</ToDoListStats></Status>").toString();
    }

    private static String exceptionStatus(WFStubStore store, String pid)
    {
        StringBuilder b = new StringBuilder("<Status><ExceptionStats>");
        List<Map<String, String>> hist = store.findAll("exceptionhistory", "ProcessInstanceId", pid);
        for (Map<String, String> d : store.table("exceptiondef"))
        {
            StringBuilder h = new StringBuilder();
            for (Map<String, String> e : hist)
                if (d.get("Index").equals(e.get("ExceptionDefIndex")))
                    h.append("<ExceptionHistory><ExcpSeqId>").append(e.get("ExcpSeqId")).append("</ExcpSeqId><ActionIndex>")
                        .append(e.get("ActionIndex")).append("</ActionIndex><ActivityName>").append(WFStubCall.esc(e.get("ActivityName")))
                        .append("</ActivityName><UserName>").append(e.get("UserName")).append("</UserName><ActionDateTime>")
                        .append(e.get("ActionDateTime")).append("</ActionDateTime><ExceptionComments>")
                        .append(WFStubCall.esc(e.get("ExceptionComments"))).append("</ExceptionComments></ExceptionHistory>");
            if (h.length() > 0)
                b.append("<ExceptionStat><ExceptionDefIndex>").append(d.get("Index")).append("</ExceptionDefIndex><ExceptionHistories>")
                    .append(h).append("</ExceptionHistories></ExceptionStat>");
        }
        return b.append("</ExceptionStats></Status>").toString();
    }

    /** The NG form of a process (TemplateId null) or of a task template: cabinet.xml's "form" (Index, Name, Content, the form file),
     * sent Base64-encoded as WorkItemFactory reads it (for a task, the task writes it: TaskAssociations W), as WDViewCustomTemplate reads it
     * for a template; none: "". */
    static String form(WFStubStore store, String defId, String templateId, String taskId)
    {
        for (Map<String, String> f : store.findAll("form", "ProcessDefId", defId))
            if (templateId == null ? f.get("TemplateId") == null : templateId.equals(f.get("TemplateId")))
                return (templateId == null ? "<FormName>" + WFStubCall.esc(f.get("Name")) + "</FormName><Forms><FormIndex>" + f.get("Index") + "</FormIndex></Forms>" : "")
                    + formInterface(Base64.getEncoder().encodeToString(f.get("Content").getBytes(StandardCharsets.UTF_8)), taskId);
        return "";
    }

    /** A Base64 form buffer in the FormInterface shape; also a task's form as WFAddTask stored it (TaskHandler). */
    static String formInterface(String buffer, String taskId)
    {
        return "<FormInterface>" + (taskId.isEmpty() ? "" : "<TaskAssociations><Attribute>W</Attribute></TaskAssociations>")
            + "<Definition><EncodedBinaryData>Y</EncodedBinaryData><Form><FormBuffer>" + buffer + "</FormBuffer></Form></Definition></FormInterface>";
    }

    /** A to-do item's trigger (cabinet.xml's "trigger" of its ToDoIndex): a set-data trigger (Type S) setting Set="Variable,value". */
    private static String trigger(WFStubStore store, Map<String, String> todo)
    {
        for (Map<String, String> t : store.findAll("trigger", "ProcessDefId", todo.get("ProcessDefId")))
            if (todo.get("Index").equals(t.get("ToDoIndex")))
                return "<TriggerIndex>" + t.get("Index") + "</TriggerIndex><TriggerName>" + WFStubCall.esc(t.get("Name")) + "</TriggerName><TriggerType>"
                    + t.get("Type") + "</TriggerType><ClassName></ClassName><Trigger><TriggerAttributes>" + set(store, t, "DataSetVar1", "DataSetParam2",
                    "DataSetVariableID1", "DataSetVarFieldID1", "DataSetVariableID2", "DataSetVarFieldID2", "DataSetType1", "DataSetType2")
                    + "</TriggerAttributes></Trigger>";
        return "";
    }

    /** A generate-response trigger (Type G) in the tags WorkItemFactory.getAssociatedTrigger reads: the template FileName filled in with
     * GenArgList's &amp;&lt;Variable&gt;&amp; fields and added to the workitem as a document of type GenDocType. GenArgList goes
     * unescaped: GenrateResponseTrigger splits the text that WFXmlResponse.getVal gives (which unescapes nothing) at "&amp;&lt;". */
    private static String generate(Map<String, String> t)
    {
        return tag("TriggerIndex", t.get("Index")) + tag("TriggerName", t.get("Name")) + tag("TriggerType", t.get("Type")) + tag("ClassName", "")
            + tag("FileName", t.get("FileName")) + tag("GenAppName", "") + "<GenArgList>" + t.get("GenArgList") + "</GenArgList>" + tag("GenDocType", t.get("GenDocType"))
            + tag("Format", "");
    }

    /** A record's Set="Variable,value": the variable, its id and the constant, in the tags of the reader. */
    private static String set(WFStubStore store, Map<String, String> r, String var, String val, String id1, String fid1, String id2, String fid2, String type1, String type2)
    {
        String[] p = r.get("Set").split(",");
        return tag(var, p[0]) + tag(val, p[1]) + tag(id1, varId(store, r, p[0])) + tag(fid1, "0") + tag(id2, "0") + tag(fid2, "0") + tag(type1, "V") + tag(type2, "C");
    }

    /** A record's Conditions="Variable,operator,constant;..." (operator codes as RulesUtil reads them: 1 &lt;, 3 ==, 5 &gt;, ...), joined by and. */
    private static String conditions(WFStubStore store, Map<String, String> r, boolean rule)
    {
        StringBuilder b = new StringBuilder();
        String[] cs = r.get("Conditions").split(";");
        for (int i = 0; i < cs.length; i++)
        {
            String[] p = cs[i].split(",");
            String id = varId(store, r, p[0]);
            b.append("<RuleCondition>").append(tag("Operator", p[1])).append(tag("Type1", "V")).append(tag("Type2", "C")).append(rule
                ? tag("ConditionOrderID", String.valueOf(i + 1)) + tag("Param1", p[0]) + tag("Param2", p[2]) + tag("ExtObjId1", "0") + tag("ExtObjId2", "0")
                    + tag("VariableId_1", id) + tag("VarFieldId_1", "0") + tag("VariableId_2", "0") + tag("VarFieldId_2", "0") + tag("LogicalOp", "1")
                : tag("Operand1", p[0]) + tag("Operand2", p[2]) + tag("VariableId1", id) + tag("VarFieldId1", "0") + tag("VariableId2", "0")
                    + tag("VarFieldId2", "0") + tag("LogFlag", "1")).append("</RuleCondition>");
        }
        return b.toString();
    }

    private static String varId(WFStubStore store, Map<String, String> r, String name)
    {
        for (Map<String, String> v : store.findAll("variable", "ProcessDefId", r.get("ProcessDefId")))
            if (v.get("Name").equals(name))
                return v.get("Id");
        return "0";
    }

    private static String tag(String name, String value)
    {
        return "<" + name + ">" + WFStubCall.esc(value) + "</" + name + ">";
    }

    /** The external interface rules of a process (cabinet.xml's "rule" records: Conditions as conditions() reads them, Interfaces
     * "T:1;E:1", a type (T to-do, E exception, D document type, F form) and an element id, shown when the conditions hold); none: 18. */
    private String rules(WFStubCall call, WFStubStore store)
    {
        List<Map<String, String>> rules = store.findAll("rule", "ProcessDefId", first(call, "ProcessDefinitionId", "ProcessDefinitionID"));
        if (rules.isEmpty())
            return call.error(18, 0, "No rules", "The process has no external interface rules");
        StringBuilder b = new StringBuilder("<CacheTime>" + STARTED + "</CacheTime><Rules>");
        for (Map<String, String> r : rules)
        {
            b.append("<Rule><RuleId>").append(r.get("Id")).append("</RuleId><RuleOrderID>").append(r.get("OrderId"))
                .append("</RuleOrderID><RuleConditions>").append(conditions(store, r, true)).append("</RuleConditions><ExtInterfaces>");
            for (String x : r.get("Interfaces").split(";"))
                b.append("<ExtInterface>").append(tag("InterfaceType", x.split(":")[0])).append(tag("InterfaceElementId", x.split(":")[1])).append("</ExtInterface>");
            b.append("</ExtInterfaces></Rule>");
        }
        return call.ok(b.append("</Rules>").toString());
    }
}
