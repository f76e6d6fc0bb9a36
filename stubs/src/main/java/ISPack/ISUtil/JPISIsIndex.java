// Stand-in for the document server client library's JPISIsIndex (ISPack.ISUtil): a document's index on the
// document server (document index and volume), filled in by AddDocument_MT and given to DeleteDoc_MT.
package ISPack.ISUtil;

public class JPISIsIndex
{
    public int m_nDocIndex;
    public short m_sVolumeId;
}
