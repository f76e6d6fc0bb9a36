// Stand-in for the document server client library's JPDBChar (Jdts.DataObject): a char holder that the
// document-server calls fill in as an out parameter.
package Jdts.DataObject;

public class JPDBChar
{
    public char value;
}
