// Stand-in for the workflow server's view of one incoming call (the input XML of WFCallBroker), part of wfstub.
package wfstub;

import java.util.ArrayList;
import java.util.List;

/** One call: its option and input XML, with plain tag readers. */
public class WFStubCall
{
    public final String option;
    public final String xml;

    public WFStubCall(String xml)
    {
        this.xml = xml;
        this.option = WFStubCall.val(xml, "Option");
    }

    /** Text of the first &lt;tag&gt; in the input, "" when absent. */
    public String val(String tag)
    {
        return val(xml, tag);
    }

    /** Text of the first &lt;tag&gt; in xml, "" when absent (a tag written &lt;tag/&gt; is empty). */
    public static String val(String xml, String tag)
    {
        if (xml == null)
            return "";
        int s = xml.indexOf("<" + tag + ">");
        if (s < 0)
            return "";
        s += tag.length() + 2;
        int e = xml.indexOf("</" + tag + ">", s);
        return e < 0 ? "" : xml.substring(s, e);
    }

    /** Texts of every &lt;tag&gt; in xml, in order. */
    public static List<String> vals(String xml, String tag)
    {
        List<String> out = new ArrayList<String>();
        int from = 0;
        while (xml != null)
        {
            int s = xml.indexOf("<" + tag + ">", from);
            if (s < 0)
                break;
            s += tag.length() + 2;
            int e = xml.indexOf("</" + tag + ">", s);
            if (e < 0)
                break;
            out.add(xml.substring(s, e));
            from = e;
        }
        return out;
    }

    /** The success reply wrapping body: &lt;X_Output&gt;&lt;Option&gt;X&lt;/Option&gt;&lt;MainCode&gt;0&lt;/MainCode&gt;body&lt;/X_Output&gt;. */
    public String ok(String body)
    {
        return "<" + option + "_Output><Option>" + option + "</Option><MainCode>0</MainCode>"
            + (body == null ? "" : body) + "</" + option + "_Output>";
    }

    /** An error reply with the main code, subcode and texts the code's parser reads (Exception/Subject, Description). */
    public String error(int mainCode, int subCode, String subject, String description)
    {
        return "<" + option + "_Output><Option>" + option + "</Option><MainCode>" + mainCode + "</MainCode>"
            + "<Exception><MainCode>" + mainCode + "</MainCode><SubErrorCode>" + subCode + "</SubErrorCode>"
            + "<TypeOfError>TEMPORARY</TypeOfError><Subject>" + esc(subject) + "</Subject><Description>" + esc(description)
            + "</Description></Exception></" + option + "_Output>";
    }

    /** The server's answer to a call it does not handle. */
    public String notHandled()
    {
        return error(400, 0, "Call not handled", "The stand-in workflow server does not handle the call " + option);
    }

    public static String esc(String s)
    {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
