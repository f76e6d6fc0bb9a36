/*
 * Checks WDUtility's static helpers by example. The examples cover dates and times converted
 * between the server's form and a user's pattern, and durations converted between the "P…T…" form
 * and six colon-separated fields. They also cover the error codes of date and time validation,
 * position-based rights strings, operator codes, number grouping and the detection of HTML event
 * handlers.
 */
package com.garlevel.wfdesktop.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

/** The conversions and checks the screens make of what users type and what the server keeps. */
public class WDUtilityTest
{
    /**
     * Loaded once for the class and passed to the two full date conversions; the expected month
     * text "Mar" is checked under this English bundle.
     */
    private static final ResourceBundle GEN = ResourceBundle.getBundle("wdgen", Locale.ENGLISH);

    @Test
    public void datesGoBetweenTheServersFormAndTheUsersFormatBothWays()
    {
        // Seconds and milliseconds are dropped, and the time is kept to hours and minutes in both
        // directions.
        assertEquals("05/Mar/2024 14:07", WDUtility.dateDBtoLocal("2024-03-05 14:07:09.000", "dd/MMM/yyyy", "/", GEN));
        assertEquals("2024-03-05 14:07", WDUtility.dateLocaltoDb("05/Mar/2024 14:07", "dd/MMM/yyyy", "/", GEN));
        assertEquals("3/05/2024", WDUtility.shortdateDBtoLocal("2024-03-05 00:00:00", "M/dd/yyyy", "/"));
        // With the pattern "M/D/yyyy", the input "3/5/2024" still reads as 5 March 2024, and the
        // day is written back padded to 05.
        assertEquals("2024-03-05", WDUtility.shortdateLocaltoDb("3/5/2024", "M/D/yyyy", "/"));
        // The span crosses midnight, 23:30 to 01:00 on the next day, giving 90 minutes, so the
        // date part is counted as well as the time.
        assertEquals(90, WDUtility.minutesDiff("05/03/2024 23:30", "06/03/2024 01:00", "dd/MM/yyyy"));
        assertEquals("21:30:00", WDUtility.timeDb("09:30 PM"));
        // An empty field counts as 0, and every field is written out: 1 year, 0 months, 3 days, 4
        // hours, 0 minutes and 6 seconds. In the reverse direction, fields absent from the "P…"
        // form come back as 0.
        assertEquals("P1Y0M3DT4H0M6S", WDUtility.durationLocaltoDb("1:0:3:4::6"));
        assertEquals("1:0:3:4:0:6", WDUtility.durationDBtoLocal("P1Y3DT4H6S"));
    }

    @Test
    public void typedDatesAndTimesAreCheckedWithTheErrorKeyOfWhatIsWrong()
    {
        // 2024 is a leap year, so 29 February passes, while the same day in 2023 gives 5004. The
        // other codes are by cause: 5001 for blank input, 5002 for a wrong separator, 5003 for
        // non-digits and 5005 for an hour of 24.
        assertEquals("success", WDUtility.validateDate("29/02/2024", "dd/MM/yyyy"));
        assertEquals("5004", WDUtility.validateDate("29/02/2023", "dd/MM/yyyy"));
        assertEquals("5003", WDUtility.validateDate("ab/02/2023", "dd/MM/yyyy"));
        assertEquals("5002", WDUtility.validateDate("29-02-2024", "dd/MM/yyyy"));
        assertEquals("5001", WDUtility.validateDate(" ", "dd/MM/yyyy"));
        assertEquals("5005", WDUtility.validateDateTime("29/02/2024 24:00", "dd/MM/yyyy"));
        // 5016 is returned for minutes out of range and 5014 for a time with no minutes part.
        assertEquals("5016", WDUtility.ValidateTimeFormat("10:60"));
        assertEquals("5014", WDUtility.ValidateTimeFormat("10"));
    }

    @Test
    public void rightsOperatorsAndNumbersFollowTheServersCodes()
    {
        // Positions count from 1: "010100" has a 1 at positions 2 and 4, so position 2 is granted
        // and position 1 is not. A position past the end of "01" gives false rather than an error.
        assertTrue(WDUtility.GetRights("010100", 2));
        assertFalse(WDUtility.GetRights("010100", 1));
        assertFalse(WDUtility.GetRights("01", 4));
        for (String sign : new String[] { "<", "<=", "=", "!=", ">", ">=", "LIKE" })
            assertEquals(sign, WDUtility.getOperatorSign(String.valueOf(WDUtility.getOperatorValue(sign))));
        // The last three integer digits are grouped, then pairs, and the fraction is padded to two
        // places. "-999" comes back unchanged, with no decimals added.
        assertEquals("12,34,567.50", WDUtility.format("1234567.5", "6", "2", null));
        assertEquals("-999", WDUtility.format("-999", "3", "2", null));
        assertEquals("1,0,1,1", WDUtility.toCommaSeparated("1011"));
        assertTrue(WDUtility.patternMatcher(new char[] { '<', '>' }, "a<b"));
        // An event-handler attribute is flagged even with spaces around "=", while plain markup is
        // not.
        assertTrue(WDUtility.ValidateHtmlContentUpload("text/html", "<p onclick = 'x()'>".getBytes(), "UTF-8"));
        assertFalse(WDUtility.ValidateHtmlContentUpload("text/html", "<p>plain</p>".getBytes(), "UTF-8"));
    }
}
