/*
 * Checks that the dynamic-constants bean, opened with a process's request parameters, loads that
 * process's constants from the stub server and saves only the rows flagged as changed. The test
 * reads the two-row list, edits both rows, flags one, saves with an action comment, and then reads
 * the server store directly: the flagged constant carries its new value, while the unflagged edit
 * never reaches the store.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garlevel.wfdesktop.baseclasses.WDDynamicConstant;
import com.garlevel.wfdesktop.components.AdminTestBase;

/** Dynamic constants of a process (dynamicconstmgmt.jsf?newPage=true&procId=..&procName=..) against the stand-in. */
public class WDDynamicConstMgmtTest extends AdminTestBase
{
    @Test
    public void changesOnlyTheMarkedConstants()
    {
        params("newPage", "true", "procId", "1", "procName", "LoanApproval");
        WDDynamicConstMgmt d = new WDDynamicConstMgmt();
        d.getM_strInit();
        assertFalse(d.getM_strErrorMessage(), d.isM_bError());
        assertEquals(2, d.getM_vectDynamicConts().size());
        WDDynamicConstant first = (WDDynamicConstant) d.getM_vectDynamicConts().get(0);
        WDDynamicConstant second = (WDDynamicConstant) d.getM_vectDynamicConts().get(1);
        first.setM_strConstantValue("750000");
        first.setM_bRowChanged(true);
        // The second row is edited but not flagged with setM_bRowChanged, so its 99 must not be
        // saved; ReviewDays, looked up by name, is expected to keep its stored 5.
        second.setM_strConstantValue("99");
        d.setM_strActionComments("new limit");
        d.setDynamicConstants();
        assertFalse(d.getM_strErrorMessage(), d.isM_bError());
        assertTrue(d.isM_bSuccess());
        assertEquals("750000", store().find("dynconst", "ConstantName", first.getM_strConstantName()).get("ConstantValue"));
        assertEquals("5", store().find("dynconst", "ConstantName", "ReviewDays").get("ConstantValue"));
    }
}
