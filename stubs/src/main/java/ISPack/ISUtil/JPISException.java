// Stand-in for the document server client library's JPISException (ISPack.ISUtil): the error a
// document-server call raises; callers read its message from m_strMsg.
package ISPack.ISUtil;

public class JPISException extends Exception
{
    public String m_strMsg;

    public JPISException(String strMsg)
    {
        super(strMsg);
        m_strMsg = strMsg;
    }
}
