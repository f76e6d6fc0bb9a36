/*
 * Exercises the multilingual-names bean for process 1. process() builds a new bean set to entity
 * type 1 and LoanApproval and calls fetchList, so each call shows what is saved on the server. The
 * tests add names and apply, then reload and compare the row count with the count before. They
 * also remove a row by index, check that a failed save is reported as an error, and check that
 * input is validated before anything is added.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garlevel.wfdesktop.components.AdminTestBase;

import wfstub.WFStubTestSupport;

/** Names of a process in other locales (adminoptions/multilinguallist.jsf) against the stand-in. */
public class WDMultilingualListTest extends AdminTestBase
{
    private WDMultilingualList process()
    {
        WDMultilingualList m = new WDMultilingualList();
        m.setM_strEntityType("1");
        m.setM_strProcessId("1");
        m.setM_strProcessName("LoanApproval");
        m.fetchList();
        return m;
    }

    @Test
    public void addsAndRemovesTheNamesOfAProcess()
    {
        WDMultilingualList m = process();
        // before is the count already saved, so after the reload the test expects the two new rows
        // at indexes before and before + 1; removing index before (ar) leaves en_US in that place.
        int before = m.getM_arrMappedMultiList().size();
        m.setM_strLocale("ar");
        m.setM_strMultiName("Loan approval (ar)");
        m.add();
        m.setM_strLocale("en_US");
        m.setM_strMultiName("Loan Approval");
        m.add();
        m.apply();
        assertEquals("success", m.getM_strErrorType());
        assertEquals("Data saved successfully", m.getM_strErrorMessage());

        m = process();
        assertEquals(before + 2, m.getM_arrMappedMultiList().size());
        m.setM_iSelectedIndex(before);
        m.remove();
        m.apply();
        m = process();
        assertEquals(before + 1, m.getM_arrMappedMultiList().size());
        assertEquals("en_US", ((WDMultilingualDetails) m.getM_arrMappedMultiList().get(before)).getLocale());
    }

    @Test
    public void aRefusedSaveIsNotReportedAsSaved() throws Exception
    {
        WDMultilingualList m = process();
        m.setM_strLocale("ar_SA");
        m.setM_strMultiName("Loans (ar_SA)");
        m.add();
        // Disconnecting the session through the server makes the later apply fail, and the bean
        // must then report the error type and message rather than the saved message.
        WFStubTestSupport.start().answer("<WMDisConnect_Input><Option>WMDisConnect</Option><SessionID>"
            + wdSession.getM_objUserInfo().getM_strSessionId() + "</SessionID></WMDisConnect_Input>");
        m.apply();
        assertEquals("error", m.getM_strErrorType());
        assertEquals("Requested operation failed", m.getM_strErrorMessage());
    }

    @Test
    public void aNameTypeAndNewLocaleAreNeeded()
    {
        // A bean with entity type 0 and no fetched process must refuse add.
        WDMultilingualList m = new WDMultilingualList();
        m.setM_strEntityType("0");
        m.setM_strMultiName("x");
        m.add();
        assertTrue(m.isM_bError());
        m = process();
        int before = m.getM_arrMappedMultiList().size();
        m.setM_strLocale("en");
        m.setM_strMultiName("");
        m.add();
        assertTrue(m.isM_bError());
        m.setM_strMultiName("Loans");
        m.add();
        // The second add repeats the en locale, so it is refused and the list grows by one only.
        m.add();
        assertEquals("Record with same locale already exists", m.getM_strErrorMessage());
        assertEquals(before + 1, m.getM_arrMappedMultiList().size());
    }
}
