// Stand-in for the document server client library's JPDBInteger (Jdts.DataObject): a holder that the
// document-server calls fill in as an out parameter, or read as an in parameter.
package Jdts.DataObject;

public class JPDBInteger
{
    public int value;

    public JPDBInteger()
    {
    }

    public JPDBInteger(String s)
    {
        value = Integer.parseInt(s.trim());
    }
}
