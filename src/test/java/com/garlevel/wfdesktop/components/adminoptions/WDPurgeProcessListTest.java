/*
 * Checks the list of processes offered for new purge criteria: open() passes pidList as a request
 * parameter and fetches through the session. With an empty pidList the one process appears,
 * labelled with its name and id; with "1," (its id already listed) nothing is offered.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.faces.model.SelectItem;

import org.junit.Test;

import com.garlevel.wfdesktop.components.AdminTestBase;

/** The processes offered for purge criteria (purgeprocesslist.jsf?pidList=..) against the stand-in. */
public class WDPurgeProcessListTest extends AdminTestBase
{
    private WDPurgeProcessList open(String pidList)
    {
        params("pidList", pidList);
        WDPurgeProcessList l = new WDPurgeProcessList();
        l.setM_objSession(wdSession);
        l.WDGetProcessList();
        return l;
    }

    @Test
    public void listsTheProcessesNotAlreadyListed()
    {
        WDPurgeProcessList l = open("");
        assertFalse(l.getM_strErrorMessage(), l.isM_bError());
        assertEquals(1, l.getM_objProcessList().size());
        assertEquals("LoanApproval 1", ((SelectItem) l.getM_objProcessList().get(0)).getLabel());
        assertEquals(0, open("1,").getM_objProcessList().size());
    }
}
