// Stand-in for the document server client library's JPDBISAddress (Jdts.DataObject): one site of the
// document server, as listed by CPISReportTxn.GetSitesList_MT.
package Jdts.DataObject;

public class JPDBISAddress
{
    public short m_nId;
    public String m_strPath = "";
}
