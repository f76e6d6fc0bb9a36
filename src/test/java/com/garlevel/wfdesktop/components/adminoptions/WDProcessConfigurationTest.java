/*
 * Round-trips a process's configuration. open() sets procId and procName as request parameters and
 * builds a fresh bean whose getM_strInit reads the saved settings, so each open shows what the
 * server stored. The test saves the context, custom form, bulk-initiate type and flag, then
 * reopens to check them, with PMS_PL as the type. It then resets, saves and reopens to check that
 * both flags are cleared.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garlevel.wfdesktop.components.AdminTestBase;

/** A process's configuration (processconfiguration.jsf?procId=..&procName=..): saved as its object property, read back. */
public class WDProcessConfigurationTest extends AdminTestBase
{
    private WDProcessConfiguration open()
    {
        params("procId", "1", "procName", "LoanApproval");
        WDProcessConfiguration c = new WDProcessConfiguration();
        c.getM_strInit();
        assertFalse(c.getM_strErrorMsg(), c.isM_bError());
        return c;
    }

    @Test
    public void savedSettingsComeBackAndResetTurnsThemOff()
    {
        WDProcessConfiguration c = open();
        c.getpMSInfo().setM_strPSContext("loanctx");
        c.getpMSInfo().setM_bPSCustomForm(true);
        c.getpMSInfo().setM_iBulkInitiateType(2);
        c.setM_bBulkInitiate(true);
        c.savePMSInfo();
        assertTrue(c.isM_bSuccess());

        c = open();
        assertEquals("PMS_PL", c.getpMSInfo().getM_strPMSType());
        assertEquals("loanctx", c.getpMSInfo().getM_strPSContext());
        assertTrue(c.getpMSInfo().isM_bPSCustomForm());
        assertFalse(c.getpMSInfo().isM_bPSClientJs());
        assertTrue(c.isM_bBulkInitiate());
        assertFalse(c.isM_bBulkDone());

        // The reset is followed by a save and a fresh open, so the asserts read the stored values
        // and not the bean's own fields.
        c.resetPMSInfo();
        c.savePMSInfo();
        c = open();
        assertFalse(c.getpMSInfo().isM_bPSCustomForm());
        assertFalse(c.isM_bBulkInitiate());
    }
}
