/*
 * Exercises process calendars as a supervisor. open() builds the request from a fixed
 * Launch/ProcessID/ListType set plus any extra pairs, creates a WDCalendar and runs getM_strInit.
 * A new local calendar is added through refreshCalendarList, found by name in the calendar list,
 * and given a holiday rule through setCalendarData. It is then reopened by CalID to check that the
 * rule was kept. The other test checks that a missing process and an empty calendar name are
 * refused.
 */
package com.garlevel.wfdesktop.components.calender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.garlevel.wfdesktop.components.TaskTestBase;
import com.garlevel.wfdesktop.util.WDUtility;

/** Process calendars (newCal.jsf, calendardisplay.jsf): adding, listing, and the rules and hours they keep. */
public class WDCalendarTest extends TaskTestBase
{
    /**
     * Static counter shared by the tests of the class so each run gets a fresh calendar name, e.g.
     * Branch hours 1 then Branch hours 2, and never collides with a name saved earlier.
     */
    private static int n;

    @Before
    public void asSupervisor()
    {
        login("supervisor", "supervisor351");
    }

    private WDCalendar open(String... extra)
    {
        String[] p = new String[] { "Launch", "1", "ProcessID", "1", "ListType", "N" };
        // copyOf pads the base array with nulls up to the combined length and arraycopy fills that
        // tail with the extras, so extras must come as name/value pairs like the base ones.
        String[] all = java.util.Arrays.copyOf(p, p.length + extra.length);
        System.arraycopy(extra, 0, all, p.length, extra.length);
        newRequest(all);
        WDCalendar cal = new WDCalendar();
        cal.getM_strInit();
        return cal;
    }

    /**
     * Returns null when no calendar carries the name, which makes the following asserts fail with
     * a NullPointerException.
     */
    private WDCalendarList find(WDCalendar cal, String name)
    {
        for (Object o : cal.getM_vectCalendarList())
            if (((WDCalendarList) o).getM_strCalendarName().equals(name))
                return (WDCalendarList) o;
        return null;
    }

    @Test
    public void addedCalendarIsListedWithDefaultHoursAndKeepsARule()
    {
        String name = "Branch hours " + (++n);
        WDCalendar cal = open();
        cal.setM_strCalendarName(name);
        cal.setM_strCalenderType("L");
        cal.setM_strNewCalendarType("newCal");
        // With newCal as the new-calendar type, refreshCalendarList is expected to add the
        // calendar and reload the list, leaving the bean's current calendar id equal to the listed
        // one.
        cal.refreshCalendarList();
        assertFalse(cal.getM_strErrorMsg(), cal.isM_bError());
        WDCalendarList added = find(cal, name);
        assertEquals("1", added.getM_strProcessDefId());
        assertEquals(added.getM_iCalendarId(), cal.getM_iCalendarId());
        assertEquals(1, cal.getM_vectDefaultHourRange().size());
        assertEquals("0000", ((WDHourDefinition) cal.getM_vectDefaultHourRange().get(0)).getM_strStartTime());

        WDCalendarRule holiday = new WDCalendarRule();
        holiday.setM_strOperation("I");
        holiday.setM_strCalRuleName("Holiday");
        holiday.setM_strCalDate("2027-01-01");
        holiday.setM_strWorkingMode("N");
        cal.getM_vectCalendarRule().add(holiday);
        cal.setCalendarData();
        assertEquals("success", cal.getM_strSuccess());

        WDCalendar shown = open("CalID", String.valueOf(added.getM_iCalendarId()));
        assertEquals(1, shown.getM_vectCalendarRule().size());
        WDCalendarRule kept = (WDCalendarRule) shown.getM_vectCalendarRule().get(0);
        assertEquals("2027-01-01", kept.getM_strCalDate());
        assertEquals("N", kept.getM_strWorkingMode());
    }

    @Test
    public void calendarNeedsAProcessAndANewName()
    {
        // With ProcessID -1, init alone is expected to raise the error carrying the
        // PROCESS_NOT_SELECTED text.
        newRequest("Launch", "1", "ProcessID", "-1", "ListType", "N");
        WDCalendar none = new WDCalendar();
        none.getM_strInit();
        assertTrue(none.isM_bError());
        assertEquals(WDUtility.GetRSBMessage("PROCESS_NOT_SELECTED", "WDGEN"), none.getM_strErrorMsg());

        WDCalendar cal = open();
        cal.setM_strCalendarName("");
        cal.setM_strCalenderType("G");
        cal.setM_strNewCalendarType("newCal");
        // An empty name must fail in addCalendar and leave the success string empty.
        cal.addCalendar();
        assertTrue(cal.isM_bError());
        assertEquals("", cal.getM_strSuccess());
    }
}
