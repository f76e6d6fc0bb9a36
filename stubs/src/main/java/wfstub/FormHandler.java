// Stand-in for the workflow server's form and template calls (part of wfstub): hands back the response templates
// and form fragments that the cabinet data file names for a process, as Base64 buffers.
package wfstub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

public class FormHandler implements WFStubHandler
{
    public String[] options()
    {
        return new String[] { "WFGetResponseFile", "WFGetFragmentInfo" };
    }

    public String handle(WFStubCall call, WFStubStore store) throws Exception
    {
        if (store.session(call.val("SessionId")) == null)
            return call.error(11, 0, "Invalid session", "The session is not valid.");
        boolean template = call.option.equals("WFGetResponseFile");
        String name = call.val(template ? "TemplateFileName" : "FragmentName");
        Map<String, String> rec = null;
        for (Map<String, String> r : store.findAll(template ? "template" : "fragment", "Name", name))
            if (r.get("ProcessDefId").equals(call.val("ProcessDefId")))
                rec = r;
        if (rec == null)
            return call.error(18, 0, "File not found", name + " is not defined for the process.");
        String data = Base64.getEncoder().encodeToString(rec.get("Content").getBytes(StandardCharsets.UTF_8));
        return call.ok("<EncodedBinaryData>Y</EncodedBinaryData><" + (template ? "FileBuffer" : "FragmentBuffer") + ">" + data
            + "</" + (template ? "FileBuffer" : "FragmentBuffer") + ">");
    }
}
