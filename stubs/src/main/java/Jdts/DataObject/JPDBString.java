// Stand-in for the document server client library's JPDBString (Jdts.DataObject): a holder that the
// document-server calls fill in as an out parameter, or read as an in parameter.
package Jdts.DataObject;

public class JPDBString
{
    public String value = "";

    public JPDBString()
    {
    }

    public JPDBString(String s)
    {
        value = s;
    }
}
