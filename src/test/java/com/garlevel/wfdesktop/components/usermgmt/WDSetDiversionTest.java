/*
 * Tests the diversion page bean WDSetDiversion. Each test sets request parameters, builds and
 * initialises a bean with open, fills the chosen user and a date range with dates, then calls
 * Assign or Delete. It then checks the bean's error flag and message and the "diversion" records
 * in the store. A later open for the same user is how a test sees what an earlier Assign or Delete
 * left behind.
 */
package com.garlevel.wfdesktop.components.usermgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;

import com.garlevel.wfdesktop.components.AdminTestBase;

/** Diversions (setdiversion.jsf?Action=1&userids=..&usernames=..) against the stand-in. */
public class WDSetDiversionTest extends AdminTestBase
{
    private WDSetDiversion open(String userId, String userName)
    {
        // params comes first so the request already holds userids and usernames when the bean is
        // built and getM_strInit runs.
        params("Action", "1", "userids", userId, "usernames", userName);
        WDSetDiversion d = new WDSetDiversion();
        d.getM_strInit();
        return d;
    }

    /** From the day after tomorrow plus fromDays, 09:00, to the day after tomorrow plus toDays, 17:30. */
    private static void dates(WDSetDiversion d, int fromDays, int toDays)
    {
        // Each end of the range gets its own Calendar from now, and Calendar months are 0-based,
        // hence the +1. Example: run on the 10th with fromDays 0 and toDays 3, From is the 12th at
        // 9:00 and To is the 15th at 17:30. Near a month's end, add rolls the day into the next
        // month and the month and year fields follow.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2 + fromDays);
        d.setM_strFromDay(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
        d.setM_strFromMonth(String.valueOf(c.get(Calendar.MONTH) + 1));
        d.setM_strFromYear(String.valueOf(c.get(Calendar.YEAR)));
        d.setM_strFromHours("9");
        d.setM_strFromMinutes("0");
        // A fresh instance, so toDays counts from today and not from the From date already set.
        c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2 + toDays);
        d.setM_strToDay(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
        d.setM_strToMonth(String.valueOf(c.get(Calendar.MONTH) + 1));
        d.setM_strToYear(String.valueOf(c.get(Calendar.YEAR)));
        d.setM_strToHours("17");
        d.setM_strToMinutes("30");
    }

    @Test
    public void setsShowsAndDeletesADiversion()
    {
        WDSetDiversion d = open("2", "alice");
        assertFalse(d.getM_strErrorMsg(), d.isM_bError());
        assertFalse(d.isM_bDiversionAlreadySet());
        d.setM_strSelectedUserIndex("3");
        d.setM_strSelectedUserName("bob");
        dates(d, 0, 3);
        d.Assign();
        assertFalse(d.getM_strErrorMsg(), d.isM_bError());
        // The diversion record is keyed by the diverted user's id, and AssignedToUserId holds the
        // selected user's index.
        Map<String, String> rec = store().find("diversion", "UserId", "2");
        assertEquals("3", rec.get("AssignedToUserId"));
        // The stored From time keeps hour and minute unpadded, so 9 and 0 give a text ending in "
        // 9:0:00".
        assertTrue(rec.get("From"), rec.get("From").endsWith(" 9:0:00"));

        // A new bean for the same user must load the saved diversion, including the name of the
        // user it points to.
        d = open("2", "alice");
        assertTrue(d.isM_bDiversionAlreadySet());
        assertEquals("bob", d.getM_strAssignedTo());
        d.Delete();
        assertFalse(d.getM_strErrorMsg(), d.isM_bError());
        assertNull(store().find("diversion", "UserId", "2"));
    }

    @Test
    public void aRangeFromAMonthsLastDayToTheNextMonthsFirstIsTaken()
    {
        WDSetDiversion d = open("2", "alice");
        d.setM_strSelectedUserIndex("3");
        d.setM_strSelectedUserName("bob");
        dates(d, 0, 0);
        // Next year's 31 January to 1 February keeps From later than today and crosses a month
        // end. The dates call above only supplies the hours and minutes.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
        d.setM_strFromDay("31");
        d.setM_strFromMonth("1");
        d.setM_strFromYear(year);
        d.setM_strToDay("1");
        d.setM_strToMonth("2");
        d.setM_strToYear(year);
        d.Assign();
        assertFalse(d.getM_strErrorMsg(), d.isM_bError());
        assertEquals("3", store().find("diversion", "UserId", "2").get("AssignedToUserId"));
        // Removes the diversion again, so user 2 has none afterwards.
        open("2", "alice").Delete();
    }

    @Test
    public void noUserSelfOrBackwardDatesAreRefusedBeforeAnyCall()
    {
        // One bean takes four Assign calls. Each call fixes the previous fault and brings in the
        // next, and none of them may store a record for user 3.
        WDSetDiversion d = open("3", "bob");
        dates(d, 0, 1);
        // No user has been selected yet.
        d.Assign();
        assertEquals("Please select a user.", d.getM_strErrorMsg());

        d.setM_strSelectedUserIndex("3");
        d.setM_strSelectedUserName("bob");
        d.Assign();
        assertEquals("Please select another user; a user cannot divert work to himself.", d.getM_strErrorMsg());

        d.setM_strSelectedUserIndex("2");
        d.setM_strSelectedUserName("alice");
        // dates(d, 2, 1) puts From one day after To.
        dates(d, 2, 1);
        d.Assign();
        assertEquals("From date cannot be later than To date.", d.getM_strErrorMsg());
        // dates(d, -5, 1) puts From at 2 - 5 = 3 days before today.
        dates(d, -5, 1);
        d.Assign();
        assertEquals("From date cannot be earlier than today.", d.getM_strErrorMsg());
        assertNull(store().find("diversion", "UserId", "3"));
    }
}
