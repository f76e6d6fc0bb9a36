// Stand-in for the workflow server's login and session calls (wfstub): checks users against the users file,
// keeps connected sessions in memory, and answers the calls that login, the session's set-up and logout make.
package wfstub;

import java.util.Map;

public class LoginHandler implements WFStubHandler
{
    public String[] options()
    {
        return new String[] { "WMConnect", "WMDisConnect", "WMPostConnect", "WMPostDisConnect",
            "WFGetPreferences", "WFGetServerTimeZone", "WFGetSourceCabinetInfo", "WFSetSourceCabinetInfo" };
    }

    public String handle(WFStubCall call, WFStubStore store) throws Exception
    {
        String o = call.option;
        if (o.equals("WMConnect"))
            return connect(call, store);
        if (o.equals("WMDisConnect") || o.equals("WMPostDisConnect"))
        {
            Map<String, String> s = store.session(sessionId(call));
            if (s == null)
                return call.error(11, -50003, "Invalid session", "The session is not connected");
            store.table("session").remove(s);
            return call.ok(null);
        }
        if (o.equals("WMPostConnect"))
        {
            Map<String, String> cab = store.table("cabinet").get(0);
            return call.ok("<CabinetType>" + cab.get("Type") + "</CabinetType>");
        }
        if (o.equals("WFGetPreferences"))
            return preferences(call, store);
        if (o.equals("WFGetSourceCabinetInfo") || o.equals("WFSetSourceCabinetInfo"))
            return sourceCabinet(call, store);
        if (o.equals("WFGetServerTimeZone"))
            return store.session(sessionId(call)) == null ? call.error(11, -50003, "Invalid session", "The session is not connected")
                : call.ok("<DBServer><offset>" + offset() + "</offset></DBServer>");
        // (object and system properties: AdminHandler)
        return call.ok(null);
    }

    /**
     * The source cabinet that a cabinet was exported from ("sourcecabinet" records, by EngineName: SourceCabinet,
     * AppServerIP, AppServerPort, IsSourceIS, SiteId), set by the export cabinet screen (Operation D removes it);
     * none: 18.
     */
    private String sourceCabinet(WFStubCall call, WFStubStore store)
    {
        Map<String, String> c = store.find("sourcecabinet", "EngineName", call.val("EngineName"));
        if (call.option.equals("WFGetSourceCabinetInfo"))
        {
            if (c == null)
                return call.error(18, 0, "No source cabinet", "The cabinet has no source cabinet");
            StringBuilder b = new StringBuilder();
            for (String f : new String[] { "SourceCabinet", "AppServerIP", "AppServerPort", "IsSourceIS", "SiteId" })
                b.append("<").append(f).append(">").append(WFStubCall.esc(c.get(f))).append("</").append(f).append(">");
            return call.ok(b.toString());
        }
        if (c != null)
            store.table("sourcecabinet").remove(c);
        if (!call.val("Operation").equalsIgnoreCase("D"))
            store.add("sourcecabinet", WFStubStore.rec("EngineName", call.val("EngineName"), "SourceCabinet", call.val("SourceCabinet"),
                "AppServerIP", call.val("AppServerIP"), "AppServerPort", call.val("AppServerPort"), "IsSourceIS", call.val("IsSourceIS"),
                "SiteId", call.val("SiteId")));
        return call.ok(null);
    }

    /** The stand-in's time zone now, in minutes east of GMT (India: 330), as the server's offset and a calendar's GMTDiff. */
    static int offset()
    {
        return java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    /** The session id of a call, under either spelling the code uses. */
    static String sessionId(WFStubCall call)
    {
        String s = call.val("SessionId");
        return s.length() > 0 ? s : call.val("SessionID");
    }

    private String connect(WFStubCall call, WFStubStore store)
    {
        Map<String, String> user = store.find("user", "UserName", call.val("Name"));
        if (user == null)
            return call.error(-50003, -50003, "User does not exist", "User " + call.val("Name") + " does not exist");
        if (!user.get("Password").equals(call.val("Password")))
            return call.error(-50127, -50127, "Invalid password", "Invalid password");
        String sessionId = String.valueOf(store.nextId() * 7919);
        store.add("session", WFStubStore.rec("SessionId", sessionId, "UserName", user.get("UserName"), "UserIndex", user.get("UserIndex")));
        return call.ok("<Participant><ID>" + user.get("UserIndex") + "</ID><SessionID>" + sessionId + "</SessionID><Name>"
            + WFStubCall.esc(user.get("UserName")) + "</Name><PersonalName>" + WFStubCall.esc(user.get("PersonalName"))
            + "</PersonalName><FamilyName></FamilyName><Scope></Scope></Participant>");
    }

    /**
     * The user's stored preferences of an object type (records of the "preference" table that WFSetPreferences
     * fills: UserIndex, ObjectType, ObjectId, Data, NotifyByEmail); with none stored, no ObjectId, so the code takes
     * its default preferences file.
     */
    private String preferences(WFStubCall call, WFStubStore store)
    {
        Map<String, String> s = store.session(sessionId(call));
        String userIndex = s == null ? "" : s.get("UserIndex");
        synchronized (store.table("preference"))
        {
            for (Map<String, String> p : store.table("preference"))
                if (userIndex.equals(p.get("UserIndex")) && call.val("ObjectType").equalsIgnoreCase(p.get("ObjectType")))
                    return call.ok("<ObjectId>" + p.get("ObjectId") + "</ObjectId><NotifyByEmail>" + (p.get("NotifyByEmail") == null ? "N" : p.get("NotifyByEmail"))
                        + "</NotifyByEmail><Data>" + p.get("Data") + "</Data>");
        }
        return call.ok("<ObjectId></ObjectId><NotifyByEmail>N</NotifyByEmail><ReminderPopup>N</ReminderPopup>");
    }
}
