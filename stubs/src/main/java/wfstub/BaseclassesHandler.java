// Stand-in for the workflow server's user-property call (wfstub), for the baseclasses beans (WDUserInfo):
// answers WFGetUserProperty from the users file's records.
package wfstub;

import java.util.Map;

public class BaseclassesHandler implements WFStubHandler
{
    public String[] options()
    {
        return new String[] { "WFGetUserProperty" };
    }

    public String handle(WFStubCall call, WFStubStore store) throws Exception
    {
        if (store.session(call.val("SessionID")) == null)
            return call.error(11, -50003, "Invalid session", "The session is not connected");
        Map<String, String> u = store.find("user", "UserIndex", call.val("UserId"));
        if (u == null)
            return call.error(18, 0, "No such user", "User " + call.val("UserId") + " does not exist");
        return call.ok("<UserInfo><Id>" + u.get("UserIndex") + "</Id><Name>" + WFStubCall.esc(u.get("UserName"))
            + "</Name><PersonalName>" + WFStubCall.esc(u.get("PersonalName")) + "</PersonalName><FamilyName>"
            + WFStubCall.esc(u.get("FamilyName")) + "</FamilyName><email>" + WFStubCall.esc(u.get("Email")) + "</email></UserInfo>");
    }
}
