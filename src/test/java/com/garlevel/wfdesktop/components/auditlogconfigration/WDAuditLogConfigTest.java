/*
 * Drives the audit log configuration bean through its page lifecycle. Each open() sets the Action
 * parameter, builds a fresh WDAuditLogConfig and reads getM_strInit to load the enabled and
 * disabled action lists. The tests then tick entries with setM_bSelectedField, move them between
 * lists, set comments and call Apply. Results are checked both on the bean and in the records
 * returned by store(). The first test reopens the page to show that a new bean loads what was
 * saved, and the second checks the refusals for an empty selection and blank comments.
 */
package com.garlevel.wfdesktop.components.auditlogconfigration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import com.garlevel.wfdesktop.components.AdminTestBase;

/** The audit log configuration (auditlogconfig.jsf?Action=1) against the stand-in. */
public class WDAuditLogConfigTest extends AdminTestBase
{
    /**
     * Every call makes a new bean, so state carries over only through what Apply saved;
     * getM_strInit is read for its side effect of loading the lists and must come before any list
     * is touched.
     */
    private WDAuditLogConfig open()
    {
        params("Action", "1");
        WDAuditLogConfig c = new WDAuditLogConfig();
        c.getM_strInit();
        return c;
    }

    /**
     * Linear search by action name over a raw list that returns the first match or null, so a
     * misspelled name surfaces as a NullPointerException at the caller's setM_bSelectedField.
     */
    private static WDAuditLogConfig.WDAuditLogBase named(ArrayList list, String name)
    {
        for (Object o : list)
            if (((WDAuditLogConfig.WDAuditLogBase) o).getM_strActionName().equals(name))
                return (WDAuditLogConfig.WDAuditLogBase) o;
        return null;
    }

    @Test
    public void disablesAnActionAndAuditsAProcessVariable()
    {
        WDAuditLogConfig c = open();
        assertFalse(c.getM_strErrorMsg(), c.isM_bError());
        // Counted before the move: moving one selected entry shrinks the enabled list by exactly
        // one, e.g. 10 becomes 9, and the reopened page must show the same reduced count.
        int enabled = c.getM_arrCabinetEnabled().size();
        named(c.getM_arrCabinetEnabled(), "Set Diversion").setM_bSelectedField(true);
        c.moveItemsCabinetEnableToDisable();
        assertEquals(enabled - 1, c.getM_arrCabinetEnabled().size());
        c.setM_strComments("diversions are logged elsewhere");
        c.Apply();
        assertFalse(c.getM_strErrorMsg(), c.isM_bError());
        assertTrue(c.isM_bSuccessfullySaved());
        assertEquals("N", store().find("auditaction", "Id", "53").get("Enabled"));

        c = open();
        assertEquals(enabled - 1, c.getM_arrCabinetEnabled().size());
        named(c.getM_arrCabinetDisabled(), "Set Diversion").setM_bSelectedField(true);
        c.moveItemsCabinetDisableToEnable();
        // The processes tab is rendered before the process id is set and FetchProcessActionList is
        // called; process 1 starts with no enabled variables, so LoanAmount is found among the
        // disabled ones.
        c.renderProcessesTab();
        c.setM_strProcessDefId("1");
        c.FetchProcessActionList();
        assertEquals(0, c.getM_arrProcessEnabled().size());
        for (Object o : c.getM_arrProcessDisabled())
            if (((WDAuditLogConfig.WDAuditLogBase) o).getM_strAttributeName().equals("LoanAmount"))
                ((WDAuditLogConfig.WDAuditLogBase) o).setM_bSelectedField(true);
        c.moveItemsProcessDisableToEnable();
        c.setM_strComments("audit the amount");
        c.Apply();
        assertTrue(c.isM_bSuccessfullySaved());
        assertEquals("Y", store().find("auditaction", "Id", "53").get("Enabled"));
        assertEquals("LoanAmount", store().find("auditprocess", "ProcessDefId", "1").get("EnabledVarList"));
    }

    @Test
    public void applyNeedsCommentsAndAMoveNeedsASelection()
    {
        WDAuditLogConfig c = open();
        int disabled = c.getM_arrCabinetDisabled().size();
        // Nothing is selected yet, so the move sets the error flag and leaves the disabled count
        // unchanged.
        c.moveItemsCabinetEnableToDisable();
        assertTrue(c.isM_bError());
        assertEquals(disabled, c.getM_arrCabinetDisabled().size());
        named(c.getM_arrCabinetEnabled(), "Login").setM_bSelectedField(true);
        c.moveItemsCabinetEnableToDisable();
        // Whitespace-only comments count as missing: Apply refuses them, nothing is saved, and the
        // auditaction record with Id 23 still reads Y.
        c.setM_strComments("  ");
        c.Apply();
        assertEquals("Please enter some comments.", c.getM_strErrorMsg());
        assertFalse(c.isM_bSuccessfullySaved());
        assertEquals("Y", store().find("auditaction", "Id", "23").get("Enabled"));
    }
}
