// Stand-in for the document server client library's JPDBShort (Jdts.DataObject): a holder that the
// document-server calls fill in as an out parameter, or read as an in parameter.
package Jdts.DataObject;

public class JPDBShort
{
    public short value;

    public JPDBShort()
    {
    }

    public JPDBShort(String s)
    {
        value = Short.parseShort(s.trim());
    }
}
