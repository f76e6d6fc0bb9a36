/*
 * Tests how the set filter bean turns its form fields into the FilterString XML it hands to the
 * worklist, and how filters are saved, reopened and deleted. OkFilter builds the string.
 * SaveFilter then SaveNewFilter stores the current fields under a name, populateFilter reloads a
 * stored filter into the fields by its query id, and DeleteFilter removes it. Each test logs in
 * through the fixture, which is closed afterwards.
 */
package com.garlevel.wfdesktop.components.setfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.wfdesktop.baseclasses.WDQueryInfo;
import com.garlevel.wfdesktop.components.workitemlist.WorklistFixture;
import com.garlevel.wfdesktop.util.WDUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The set filter view (components/setfilter/setfilter.jsf?Action=1&QueueID=0): the filter string it hands the worklist. */
public class WDSetFilterTest {

    private WorklistFixture fx;

    @Before
    public void setUp() throws Exception {
        fx = new WorklistFixture().login("alice", "alice123", "Action", "1", "QueueID", "0");
    }

    @After
    public void tearDown() throws Exception {
        fx.close();
    }

    @Test
    public void myQueueFilterNamesTheUserAndTurnsStarsIntoLikePatterns() {
        WDSetFilter f = new WDSetFilter();
        f.getM_strInit();
        f.setM_strPrority("1");
        f.setM_strProritySelectCriteria("=");
        f.setM_strRegNoSelectCriteria("like");
        f.setM_strRegNo(" *104* ");
        f.OkFilter();
        assertFalse(f.getM_strErrorMsg(), f.isM_bError());
        // The string opens with the user's id and an activity-type clause, then the field
        // conditions; values are quoted with &apos;, and the like value is trimmed with its stars
        // turned into %.
        assertEquals("<FilterString>Q_UserId = 2 and ActivityType != 32 and PriorityLevel = &apos;1&apos; and "
                + "ProcessInstanceName like &apos;%104%&apos;</FilterString>", f.getM_strFilterString());
    }

    @Test
    public void aSavedFilterOpensWithItsFieldsAndIsDeleted() {
        WDSetFilter f = new WDSetFilter();
        f.getM_strInit();
        // SaveFilter is called before the name is set, and SaveNewFilter then stores the filter.
        f.SaveFilter();
        f.setM_strTrimmedFilterName("Loans");
        f.setM_strRegNoSelectCriteria("LIKE");
        f.setM_strRegNo("Loan*");
        f.SaveNewFilter();
        assertFalse(f.getM_strErrorMsg(), f.isM_bError());
        f.setM_strTrimmedFilterName("Loans");
        // A second save under the same name is refused with the localised already-exists message.
        f.SaveNewFilter();
        assertEquals(WDUtility.GetRSBMessage("FILTER_NAME_ALREADY_EXIST", "WDGEN"), f.getM_strErrorMsg());

        f.setM_strSelectedFilter(((WDQueryInfo) f.getM_listWDQueryInfo().get(0)).getM_strQueryID());
        f.populateFilter();
        assertFalse(f.getM_strErrorMsg(), f.isM_bError());
        // Reopening gives back the value as typed, star included, not the % pattern.
        assertEquals("Loan*", f.getM_strRegNo());
        f.DeleteFilter();
        assertFalse(f.getM_strErrorMsg(), f.isM_bError());
        // Deleting the only saved filter empties the list.
        assertTrue(f.getM_listWDQueryInfo().isEmpty());
    }

    @Test
    public void aSavedFilterWhoseValueHoldsAndOpensWithThatValue() {
        WDSetFilter f = new WDSetFilter();
        f.getM_strInit();
        f.SaveFilter();
        f.setM_strTrimmedFilterName("Brands");
        f.setM_strRegNoSelectCriteria("LIKE");
        // The value holds the letters "and", and reopening must still return it whole.
        f.setM_strRegNo("Brand*");
        f.SaveNewFilter();
        assertFalse(f.getM_strErrorMsg(), f.isM_bError());

        f.setM_strSelectedFilter(((WDQueryInfo) f.getM_listWDQueryInfo().get(0)).getM_strQueryID());
        f.populateFilter();
        assertFalse(f.getM_strErrorMsg(), f.isM_bError());
        assertEquals("Brand*", f.getM_strRegNo());
    }

    @Test
    public void aWorkstepNameWithAnApostropheStaysOneValueAndItsSavedFilterOpensWithIt() {
        WDSetFilter f = new WDSetFilter();
        f.getM_strInit();
        f.setM_strWorkStepNameCriteria("=");
        f.setM_strWorkStepName("Manager's review");
        f.OkFilter();
        // The apostrophe is doubled inside the quotes, so the name stays a single string value.
        assertTrue(f.getM_strFilterString(), f.getM_strFilterString().endsWith(" and ActivityName = &apos;Manager&apos;&apos;s review&apos;</FilterString>"));

        f.SaveFilter();
        f.setM_strTrimmedFilterName("Review");
        f.SaveNewFilter();
        assertFalse(f.getM_strErrorMsg(), f.isM_bError());
        f.setM_strSelectedFilter(((WDQueryInfo) f.getM_listWDQueryInfo().get(0)).getM_strQueryID());
        f.populateFilter();
        // Reopening undoes the doubling and returns the name as typed.
        assertEquals("Manager's review", f.getM_strWorkStepName());
    }

    @Test
    public void aDateWithoutSeparatorsIsRefused() {
        WDSetFilter f = new WDSetFilter();
        f.getM_strInit();
        // Digits with no separators are refused: the error starts with the date-format message and
        // no filter string is produced.
        f.setM_strEntryDateTime("20240101");
        f.OkFilter();
        assertTrue(f.isM_bError());
        assertTrue(f.getM_strErrorMsg(), f.getM_strErrorMsg().startsWith(WDUtility.GetRSBMessage("DATE_SHOULD_BE_IN_PROPER_FORMAT", "WDGEN")));
        assertEquals("", f.getM_strFilterString());
    }
}
