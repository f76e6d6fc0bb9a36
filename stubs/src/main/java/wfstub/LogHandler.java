// Stand-in for the workflow server's action log call (wfstub): WFGenerateLog, which getdocument and
// SAVEImageOperations send when a workitem's document is viewed or changed, writes the logged action to the
// stand-in's output.
package wfstub;

import java.util.Map;

public class LogHandler implements WFStubHandler
{
    public String[] options()
    {
        return new String[] { "WFGenerateLog" };
    }

    public String handle(WFStubCall call, WFStubStore store) throws Exception
    {
        Map<String, String> s = store.session(call.val("SessionId"));
        if (s == null)
            return call.error(11, -50003, "Invalid session", "The session is not connected");
        System.out.println("wfstub: log: action " + call.val("ActionID") + " on " + call.val("FieldName") + " by " + s.get("UserName")
            + ", workitem " + call.val("ProcessInstanceID") + "/" + call.val("WorkItemID") + ", process " + call.val("ProcessDefID")
            + ", activity " + call.val("ActivityID"));
        return call.ok(null);
    }
}
