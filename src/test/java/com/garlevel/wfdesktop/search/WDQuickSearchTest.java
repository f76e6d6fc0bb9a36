/*
 * Checks that quick search variables edited on WDQuickSearch are saved and reloaded, with
 * AdminTestBase providing the session. The shown helper loads a new screen and lists its variables
 * as alias=name. The test removes the first variable, adds LoanAmount of process 1 under the alias
 * Amount, and saves with OK. It expects the reloaded list to include the new variable, lack the
 * removed one and keep the same length.
 */
package com.garlevel.wfdesktop.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.garlevel.wfdesktop.components.AdminTestBase;

/** The quick search variables screen (WDQuickSearch) against the stand-in. */
public class WDQuickSearchTest extends AdminTestBase
{
    private static List<String> shown()
    {
        WDQuickSearch q = new WDQuickSearch();
        q.getM_strInit();
        List<String> out = new ArrayList<String>();
        for (Object o : q.getM_vectQSV())
            out.add(((WDQuickSearchVarible) o).getM_strQSVAliasName() + "=" + ((WDQuickSearchVarible) o).getM_strQSVName());
        return out;
    }

    @Test
    public void savedVariablesComeBack()
    {
        List<String> before = shown();
        WDQuickSearch q = new WDQuickSearch();
        q.getM_strInit();
        WDQuickSearchVarible first = (WDQuickSearchVarible) q.getM_vectQSV().get(0);
        first.setM_bSelected(true);
        // One variable removed and one added keeps the count the same, which the final size check
        // relies on.
        q.removeQSV();
        q.setM_strProcessID("1");
        q.setM_strProcessNameFilter("LoanApproval");
        q.setM_strQSVName("LoanAmount");
        q.setM_strQSVAliasName("Amount");
        q.addQSV();
        q.OK();
        assertFalse(q.getM_strErrorMessage(), q.isM_bError());
        assertTrue(q.isM_bSuccess());

        List<String> after = shown();
        assertTrue(after.toString(), after.contains("Amount=LoanAmount"));
        assertFalse(after.toString(), after.contains(before.get(0)));
        assertEquals(before.size(), after.size());
    }
}
