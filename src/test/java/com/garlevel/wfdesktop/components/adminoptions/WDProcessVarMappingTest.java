/*
 * Drives the variable-mapping bean for process 1 with queue 0. open() points the servlet context
 * at the webapp sources, calls go to load the mapping, and fails on any load error. One test edits
 * the first variable, removes the last row and saves, then expects one row fewer with the edit
 * kept. The other adds a variable, moves it up one place, and expects it to be saved at that
 * position.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.garlevel.wfdesktop.baseclasses.WDProcessVariable;
import com.garlevel.wfdesktop.components.AdminTestBase;

/** The variable mapping of a process (components/process/procvarmapping.jsf) against the stand-in. */
public class WDProcessVarMappingTest extends AdminTestBase
{
    private WDProcessVarMapping open()
    {
        servletContext.setDocumentRoot(new File("src/main/webapp"));
        WDProcessVarMapping m = new WDProcessVarMapping();
        m.setM_strQueueId("0");
        m.setM_strProcessId("1");
        m.go();
        assertFalse(m.getM_strErrorMessage(), m.isM_bError());
        return m;
    }

    @Test
    public void savedMappingComesBack()
    {
        WDProcessVarMapping m = open();
        int before = m.getM_arrVarList().size();
        ((WDProcessVariable) m.getM_arrVarList().get(0)).setM_strVarValue("Customer");
        // Index before - 1 selects the last row, so the first row, edited just above, survives the
        // removal.
        m.setM_strSelectedRow(String.valueOf(before - 1));
        m.removeVariable();
        m.setVariableMapping();
        assertTrue(m.getM_strErrorMessage(), m.isM_bSuccess());

        m = open();
        assertEquals(before - 1, m.getM_arrVarList().size());
        WDProcessVariable first = (WDProcessVariable) m.getM_arrVarList().get(0);
        assertEquals("Customer", first.getM_strVarValue());
        assertEquals("CustomerName", first.getM_strVarName());
    }

    @Test
    public void anAddedVariableIsSavedWhereItWasMoved()
    {
        WDProcessVarMapping m = open();
        int n = m.getM_arrVarList().size();
        m.getM_objProcVar().setM_strVarName("LoanAmount");
        m.getM_objProcVar().setM_strVarValue("Amount");
        m.addVariable();
        // The added variable is expected at index n, the end of the list; moveUp shifts it to n -
        // 1, where the reload should find its value Amount.
        m.setM_strSelectedRow(String.valueOf(n));
        m.moveUp();
        m.setVariableMapping();
        assertTrue(m.getM_strErrorMessage(), m.isM_bSuccess());
        assertEquals("Amount", ((WDProcessVariable) open().getM_arrVarList().get(n - 1)).getM_strVarValue());
    }
}
