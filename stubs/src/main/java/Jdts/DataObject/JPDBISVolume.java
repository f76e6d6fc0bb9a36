// Stand-in for the document server client library's JPDBISVolume (Jdts.DataObject): one volume of the
// document server, as listed by CPISReportTxn.GetVolumesList_MT.
package Jdts.DataObject;

public class JPDBISVolume
{
    public short m_nVolumeId;
    public short m_nHomeSite;
    public String m_strVolumeName = "";
}
