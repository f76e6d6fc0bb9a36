// Stand-in for the document server client library's JPDBRecoverDocData (ISPack.ISUtil): the data given with a
// document added to the document server (type, size, volume); AddDocument_MT sets the stored size.
package ISPack.ISUtil;

public class JPDBRecoverDocData
{
    public char m_cDocumentType;
    public int m_nDocumentSize;
    public short m_sVolumeId;
}
