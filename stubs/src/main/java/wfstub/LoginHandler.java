// Stand-in for the workflow server's login and session calls (wfstub): checks users against the users file,
// keeps connected sessions in memory, and answers the calls that login, the session's set-up and logout make.
package wfstub;

import java.util.Map;

public class LoginHandler implements WFStubHandler
{
    public String[] options()
    {
        return new String[] { "WMConnect", "WMDisConnect" };
    }

    public String handle(WFStubCall call, WFStubStore store) throws Exception
    {
        if (call.option.equals("WMConnect"))
            return connect(call, store);
        store.table("session").remove(store.session(call.val("SessionID")));
        return call.ok(null);
    }

    private String connect(WFStubCall call, WFStubStore store)
    {
        Map<String, String> user = store.find("user", "UserName", call.val("Name"));
        if (user == null || !user.get("Password").equals(call.val("Password")))
            return call.error(11, -50003, "Invalid user name or password", "Invalid user name or password");
        String sessionId = String.valueOf(store.nextId() * 7919);
        store.add("session", WFStubStore.rec("SessionId", sessionId, "UserName", user.get("UserName"), "UserIndex", user.get("UserIndex")));
        return call.ok("<SessionId>" + sessionId + "</SessionId><Participant><ID>" + user.get("UserIndex") + "</ID><SessionID>" + sessionId
            + "</SessionID><Name>" + user.get("UserName") + "</Name><PersonalName>" + WFStubCall.esc(user.get("PersonalName"))
            + "</PersonalName><Scope></Scope><UserPasswordExpire>Y</UserPasswordExpire></Participant>");
    }
}
