package com.garlevel.wfdesktop.components.adminoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garlevel.wfdesktop.components.AdminTestBase;

/** Purge criteria of a process (purgecriteria.jsf?processdefid=..&procName=..; the page reads m_strSetPurgeData) against the stand-in. */
public class WDPurgeCriteriaTest extends AdminTestBase
{
    private WDPurgeCriteria open()
    {
        params("processdefid", "1", "procName", "LoanApproval");
        WDPurgeCriteria c = new WDPurgeCriteria();
        c.WDIntializeOnLoad(wdSession);
        c.getM_strSetPurgeData();
        return c;
    }

    @Test
    public void savesReloadsAndDeletesTheCriteria()
    {
        WDPurgeCriteria c = open();
        assertEquals("I", c.getM_strOperation());
        c.setM_strCriteiaName("OldLoans");
        // Export of document data is turned off so that the reload can show this choice came back,
        // while export of work-item data, left untouched, reads back as on.
        c.setChkExportDocData(false);
        c.saveQuery();
        assertTrue(c.getM_strPurgeCriteriamessage(), c.isM_bSetPurgeCriteria());
        assertEquals("OldLoans", store().find("purgecriteria", "ProcessDefId", "1").get("ObjectName"));

        c = open();
        assertEquals("U", c.getM_strOperation());
        assertEquals("OldLoans", c.getM_strCriteiaName());
        assertFalse(c.isChkExportDocData());
        assertTrue(c.isChkExportWiData());

        c.deletePurge();
        assertEquals("Criteria deleted.", c.getM_strPurgeCriteriamessage());
        assertNull(store().find("purgecriteria", "ProcessDefId", "1"));
    }

    @Test
    public void aNameAndAPurgeOptionAreNeeded()
    {
        WDPurgeCriteria c = open();
        c.saveQuery();
        assertFalse(c.isM_bSetPurgeCriteria());
        assertEquals("Please enter a name for the criteria.", c.getM_strPurgeCriteriamessage());
        c.setM_strCriteiaName("Nothing");
        // All three purge options are cleared, so even with a name the save is refused and nothing
        // reaches the store.
        c.setChkPurgeWiData(false);
        c.setChkPurgeDocData(false);
        c.setM_bPurgeExternalData(false);
        c.saveQuery();
        assertFalse(c.isM_bSetPurgeCriteria());
        assertNull(store().find("purgecriteria", "ProcessDefId", "1"));
    }
}
