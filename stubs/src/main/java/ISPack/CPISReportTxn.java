// Stand-in for the document (image) server client library's CPISReportTxn (ISPack): reports on the folder that
// the CPISDocumentTxn stand-in keeps documents in. One site (id 1); a cabinet's volumes are its volume folders,
// volume 1 always among them.
package ISPack;

import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.DataObject.JPDBISAddress;
import Jdts.DataObject.JPDBISVolume;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBString;

import java.io.File;
import java.util.TreeSet;
import java.util.Vector;

public class CPISReportTxn
{
    public static void GetSitesList_MT(Object conn, String ip, short port, String cabinet, JPDBInteger noOfSites, Vector siteList,
            int number) throws JPISException
    {
        JPDBISAddress site = new JPDBISAddress();
        site.m_nId = 1;
        site.m_strPath = "Site1";
        siteList.addElement(site);
        noOfSites.value = siteList.size();
    }

    public static void GetVolumesList_MT(Object conn, String ip, short port, String cabinet, JPDBInteger noOfVolumes, Vector volList)
            throws JPISException
    {
        TreeSet<Short> ids = new TreeSet<Short>();
        ids.add((short) 1);
        String[] names = new File(CPISDocumentTxn.storeRoot(), cabinet).list();
        if (names != null)
            for (String name : names)
                try { ids.add(Short.parseShort(name)); } catch (NumberFormatException e) { }
        for (Short id : ids) {
            JPDBISVolume vol = new JPDBISVolume();
            vol.m_nVolumeId = id;
            vol.m_nHomeSite = 1;
            vol.m_strVolumeName = "Volume" + id;
            volList.addElement(vol);
        }
        noOfVolumes.value = volList.size();
    }

    /** Where a document lies on the server's disk: its volume folder and file name. */
    public static void GetDocForRemoteAccess_MT(Object conn, String ip, short port, String cabinet, JPISIsIndex isIndex,
            JPDBString volBlockPath, JPDBString diskVolBlockPath, JPDBString imgFileName, JPDBInteger docSize, JPDBInteger docOffset)
            throws JPISException
    {
        File folder = CPISDocumentTxn.volumeFolder(cabinet, isIndex.m_sVolumeId);
        File f = new File(folder, String.valueOf(isIndex.m_nDocIndex));
        volBlockPath.value = folder.getAbsolutePath();
        diskVolBlockPath.value = folder.getAbsolutePath();
        imgFileName.value = f.getName();
        docSize.value = (int) f.length();
        docOffset.value = 0;
    }
}
