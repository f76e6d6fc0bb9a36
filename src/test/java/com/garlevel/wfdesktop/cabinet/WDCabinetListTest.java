/*
 * Writes a cablist.ini into the ofcommon folder of a temporary directory, points the static
 * WDUtility.strOAApplicationPath at it, and reads the details back through WDCabinetList. Each
 * test saves the path first, then restores it and forces a reread in finally, so the static
 * cabinet list seen by later tests comes from the original path again.
 */
package com.garlevel.wfdesktop.cabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;

import com.garlevel.wfdesktop.baseclasses.WDCabinetInfo;
import com.garlevel.wfdesktop.util.WDUtility;

import wfstub.WFStubTestSupport;

/** The cabinet list that login reads (ofcommon/cablist.ini): entry format and its fallbacks. */
public class WDCabinetListTest
{
    @BeforeClass
    public static void settings() throws Exception
    {
        WFStubTestSupport.start();
    }

    @Test
    public void readsEntriesWithTheirFallbacks() throws Exception
    {
        Path dir = Files.createTempDirectory("cablist");
        Files.createDirectories(dir.resolve("ofcommon"));
        // A "name$JTS=" line holds IP, port, site id, site, further fields, volume, encoding and
        // server type, separated by $. A "name=type" line gives the database type. Lines are
        // written as ISO-8859-1.
        Files.write(dir.resolve("ofcommon").resolve("cablist.ini"), ("cab1$JTS=10.0.0.5$3333$2$siteA$7$volA$UTF-8$JTS\n"
            + "cab1=oracle\n"
            + "cab2$JTS=127.0.0.1$notaport$x$siteB$y$volB$UTF-8$JTS\n"
            + "cab2$Multitenancy=y\n"
            + "cab3=mssql\n").getBytes("ISO-8859-1"));
        String saved = WDUtility.strOAApplicationPath;
        try
        {
            WDUtility.strOAApplicationPath = dir.toString() + File.separator;
            // true forces the file to be read again even if a list is already loaded.
            WDCabinetList.readCabinetList(true);
            WDCabinetInfo c1 = WDCabinetList.GetCabinetDetails("cab1");
            assertEquals("10.0.0.5", c1.getM_strServerIP());
            assertEquals("3333", c1.getM_strServerPort());
            assertEquals(2, c1.getM_iSiteId());
            assertEquals("volA", c1.getM_strVolName());
            assertEquals("oracle", c1.getM_strDBType());
            assertEquals("JTS", c1.getM_strAppServerType());
            // cab1 has no Multitenancy line, so it is expected to be false.
            assertFalse(c1.isM_bMultitenancy());

            WDCabinetInfo c2 = WDCabinetList.GetCabinetDetails("cab2");
            // cab2's port and site id are not numbers, so the defaults 1099 and 1 are expected.
            assertEquals("1099", c2.getM_strServerPort());
            assertEquals(1, c2.getM_iSiteId());
            // cab2 has no type line of its own but is expected to report mssql.
            assertEquals("mssql", c2.getM_strDBType());
            // The lookup is written in upper case and still finds cab2.
            assertTrue(WDCabinetList.getCabMultitenancy("CAB2"));

            // cab3 has only a type line and no $JTS entry, so it has no details.
            assertNull(WDCabinetList.GetCabinetDetails("cab3"));
        }
        finally
        {
            WDUtility.strOAApplicationPath = saved;
            WDCabinetList.readCabinetList(true);
        }
    }

    @Test
    public void aShortEntryLeavesTheOtherCabinetsListed() throws Exception
    {
        Path dir = Files.createTempDirectory("cablist");
        Files.createDirectories(dir.resolve("ofcommon"));
        StringBuilder ini = new StringBuilder();
        for (int i = 1; i <= 6; i++)
            ini.append("cab").append(i).append("$JTS=10.0.0.").append(i).append("$3333$1$site1$1$vol1$UTF-8$JTS\n");
        // oldcab's entry stops after the site name, five fields short of the six full entries
        // above.
        ini.append("oldcab$JTS=10.0.0.9$3333$1$site1\n");
        Files.write(dir.resolve("ofcommon").resolve("cablist.ini"), ini.toString().getBytes("ISO-8859-1"));
        String saved = WDUtility.strOAApplicationPath;
        try
        {
            WDUtility.strOAApplicationPath = dir.toString() + File.separator;
            // Six cabinets are expected, so the short entry is dropped without losing the others.
            assertEquals(6, new WDCabinetList().getCabinetList().length);
            assertNull(WDCabinetList.GetCabinetDetails("oldcab"));
        }
        finally
        {
            WDUtility.strOAApplicationPath = saved;
            WDCabinetList.readCabinetList(true);
        }
    }
}
