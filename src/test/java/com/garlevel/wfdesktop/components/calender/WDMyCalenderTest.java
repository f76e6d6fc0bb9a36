/*
 * Tests the personal calendar bean for users logged in through TaskTestBase. event() builds an
 * unsaved WDMyCalender for a day offset from today, with dates in the session's format and the
 * month and year to display. The tests save or update those beans, call getMyCalenderData, and
 * search the text in getM_strdata for event names, task titles and priorities. Event ids are
 * pulled out of that text by regex and fed back for update and delete. A task is added through
 * WFAddTask and assigned through WFInitiateTask so that it shows in the assignee's calendar.
 */
package com.garlevel.wfdesktop.components.calender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

import com.garlevel.wfdesktop.components.TaskTestBase;
import com.garlevel.wfdesktop.util.WDUtility;

/** The user's own calendar (mycalendar.jsf): events saved, shown in their month, updated, checked for dates and deleted. */
public class WDMyCalenderTest extends TaskTestBase
{
    /**
     * The date goes from yyyy-MM-dd through dateDBtoLocal into the session's format with /
     * separators. Calendar.MONTH is zero-based, hence the +1: a date in March gives month 3. Start
     * and end day are the same and only the times 20 and 22 differ.
     */
    private WDMyCalender event(String name, int daysAhead)
    {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysAhead);
        String day = WDUtility.dateDBtoLocal(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), wdSession.getM_strDateFormat(), "/");
        // A fresh request is issued before the bean is built so it does not pick up parameters
        // left from an earlier step.
        newRequest();
        WDMyCalender cal = new WDMyCalender();
        cal.setM_strEventName(name);
        cal.setM_strEventDescr("about " + name);
        cal.setM_strStartDate(day);
        cal.setM_strEndDate(day);
        cal.setM_strStartTime("20");
        cal.setM_strEndTime("22");
        cal.setM_strCurrentMonth(String.valueOf(c.get(Calendar.MONTH) + 1));
        cal.setM_strCurrentYear(String.valueOf(c.get(Calendar.YEAR)));
        return cal;
    }

    /** A task on a case's Review workstep, added through the stand-in; returns its id. */
    private String addTask() throws Exception
    {
        // val pulls the TaskId element out of the call's response text.
        return wfstub.WFStubCall.val(call("WFAddTask", "<ProcessInstanceId>LoanApproval-0000-Cal</ProcessInstanceId><ProcessDefId>1</ProcessDefId>"
            + "<ActivityId>2</ActivityId><TaskName>Calendar check</TaskName>"), "TaskId");
    }

    @Test
    public void savedEventsAndAssignedTasksAreShownInTheirMonthAndEventsCanBeDeleted() throws Exception
    {
        login("alice", "alice123");
        // The due date is 1440 minutes, one day, ahead in local format, and dateLocaltoDb turns it
        // back for the call below.
        String due = WDUtility.dateDBtoLocal(WDUtility.addMinutesToDate(WDUtility.getCurrentDateTime(), 1440, "yyyy-MM-dd"), wdSession.getM_strDateFormat(), "/");
        call("WFInitiateTask", "<ProcessInstanceId>LoanApproval-0000-Cal</ProcessInstanceId><ProcessDefId>1</ProcessDefId><ActivityId>2</ActivityId>"
            + "<TaskId>" + addTask() + "</TaskId><AssignedTo>bob</AssignedTo><Priority>2</Priority><DueDate>" + WDUtility.dateLocaltoDb(due, wdSession.getM_strDateFormat(), "/") + "</DueDate>");
        // The task is added and assigned while alice is logged in; bob must log in to see it and
        // his own events.
        login("bob", "bob123");
        WDMyCalender cal = event("Loan committee", 1);
        cal.saveEvent();
        assertFalse(cal.getM_strGuestError(), cal.isM_bEventError());
        cal = event("Branch visit", 1);
        cal.saveEvent();
        cal.getMyCalenderData();
        assertTrue(cal.getM_strdata(), cal.getM_strdata().contains("\"event\":\"Loan committee\"") && cal.getM_strdata().contains("\"event\":\"Branch visit\""));
        assertTrue(cal.getM_strdata(), cal.getM_strdata().contains("\"title\":\"Calendar check\"") && cal.getM_strdata().contains("\"priority\":\"" + WDUtility.GetRSBMessage("HIGH_PRIORITY", "WDGEN")));
        // replaceAll with a whole-string pattern keeps only the digits captured before @Branch
        // visit; if nothing matches, the whole data string comes back unchanged and deleteEvent
        // receives it.
        String id = cal.getM_strdata().replaceAll(".*\"eventdata\":\"(\\d+)@Branch visit.*", "$1");

        cal.setM_strEventId(id);
        cal.deleteEvent();
        assertFalse(cal.isM_bEventError());
        cal.getMyCalenderData();
        assertFalse(cal.getM_strdata(), cal.getM_strdata().contains("Branch visit"));
    }

    @Test
    public void anUpdatedEventStaysInItsMonthWithTheLaterOnes()
    {
        login("alice", "alice123");
        WDMyCalender cal = event("Review meeting", 2);
        cal.saveEvent();
        event("Audit", 2).saveEvent();
        cal.getMyCalenderData();
        // A new bean for the same day carries the update, and the id copied from the saved data
        // makes updateEvent target the existing entry.
        WDMyCalender moved = event("Review meeting moved", 2);
        moved.setM_strEventId(cal.getM_strdata().replaceAll(".*\"eventdata\":\"(\\d+)@Review meeting.*", "$1"));
        moved.setM_strStartTime("24");
        moved.setM_strEndTime("26");
        moved.updateEvent();
        assertFalse(moved.getM_strGuestError(), moved.isM_bEventError());
        moved.getMyCalenderData();
        // The start slot 24 is expected to appear as T12:00:00 just before the end field, and the
        // other event of that month must still be listed.
        assertTrue(moved.getM_strdata(), moved.getM_strdata().contains("T12:00:00\",\"end\"") && moved.getM_strdata().contains("\"event\":\"Audit\""));
    }

    @Test
    public void eventDatesMustNotBePastOrReversed()
    {
        login("bob", "bob123");
        // Two days in the past is refused with the PLEASE_ENTER_A_VALID_DATE text.
        WDMyCalender past = event("Old meeting", -2);
        past.saveEvent();
        assertTrue(past.isM_bEventError());
        assertEquals(WDUtility.GetRSBMessage("PLEASE_ENTER_A_VALID_DATE", "WDERROR"), past.getM_strGuestError());

        WDMyCalender reversed = event("Late start", 3);
        // A start after the end on the same day triggers the time message instead.
        reversed.setM_strStartTime("22");
        reversed.setM_strEndTime("20");
        reversed.saveEvent();
        assertEquals(WDUtility.GetRSBMessage("PLEASE_ENTER_A_VALID_TIME", "WDERROR"), reversed.getM_strGuestError());
    }
}
