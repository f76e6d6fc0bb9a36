/*
 * Backs a JSF calendar page and its event dialog. It loads the user's workflow tasks and the
 * current month's events from the workflow server, merges them into one list and exposes that list
 * as JSON. It also lets the user create, update or delete an event with a guest list. Every server
 * exchange follows one path: a generateXML_ method builds a request with WFInputXml,
 * WFCallBroker.execute sends it to the cabinet's host and port, and WDCallStatus reads the reply's
 * main code, where 0 means success. Form values, error flags and button visibility live in fields
 * of this view-scoped bean, and both the property getters the page reads and the action methods it
 * invokes share them.
 */
package com.garlevel.wfdesktop.components.calender;

import com.google.gson.Gson;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

/**
 * View-scoped, so one instance keeps the form fields, guest list and loaded lists across requests
 * made from the same page. It implements Serializable so that state can be stored with the view.
 */
@ManagedBean
@ViewScoped
public class WDMyCalender extends WDBaseBean implements Serializable {

    /**
     * Never assigned in this class, so getM_strInit returns an empty string; the getter is read
     * for the work it does before returning.
     */
    private String m_strInit = "";
    /**
     * Likewise only returned by getM_strInitEvent after that method has filled the dialog fields.
     */
    private String m_strInitEvent = "";
    /**
     * Sent as the OrderBy value of the task request; with no setter in this class it stays "1".
     */
    private String m_strOrderBy = "1";
    /**
     * Both lists are null until parseXML_MyCalenderData replaces them with new lists on each load;
     * arrayshowlist then also receives the month's events.
     */
    private ArrayList<WDMyCalenderList> arraytasklist = null;
    private ArrayList<WDMyCalenderShow> arrayshowlist = null;
    /**
     * JSON form of arrayshowlist, written by parseXML_EventData for the page to read.
     */
    private String m_strdata = "";
    private String m_strErrorMessage = "";
    /**
     * Together with m_strErrorFlag and m_strErrorMessage, this reports a failed load: resetError
     * clears all three and getMyCalenderData sets them when an exception occurs.
     */
    private boolean m_bError = false;
    private String m_strErrorFlag = "";
    /**
     * Scratch fields overwritten by getCurrentDate on every call.
     */
    private String m_strYear = "";
    private String m_strMonth = "";
    private String m_strDay = "";
    private String m_strcurrentdate = "";
    private boolean m_bFulldayCheck = false;
    /**
     * The time fields hold keys rather than times. Every use passes them through
     * WDUtility.getStringValue, and saveEvent and updateEvent parse that result with the "hh:mm
     * aa" pattern. fullDay and setDefaultValues assign their own key values.
     */
    private String m_strStartTime = "18";
    private String m_strEndTime = "37";
    private boolean m_bDisableTimeCombo = false;
    private String m_strAddGuest = "";
    private String m_strUserIndex = "";
    /**
     * Message shown in the event dialog. Besides guest problems it carries every save, update,
     * delete and date or time validation error.
     */
    private String m_strGuestError = "";
    /**
     * Set when a save, update or delete fails, including failed validation; each of those methods
     * clears it first.
     */
    private boolean m_bEventError = false;
    private String m_strDeleteGuestName = "";
    /**
     * Guests of the event being edited. The same list object is kept and cleared in place by
     * setDefaultValues rather than replaced.
     */
    private ArrayList<WDGuestInfo> m_strAddedGuest = new ArrayList<>();
    /**
     * Transient, so it is left out of the bean's serialized state.
     */
    private transient HtmlDataTable guestTable = new HtmlDataTable();
    private String m_strStartDate = "";
    private String m_strEndDate = "";
    private String m_strHidFieldInput = "";
    private String m_strEventName = "";
    private String m_strEventId = "";
    private String m_strEventDescr = "";
    /**
     * Taken from the Comp_ins_id request parameter when present, in both init getters.
     */
    private String m_strCompInsId = "";
    /**
     * Filled from the request in getM_strInitEvent, together with m_strUserId;
     * generateXML_UpdateEvent sends these two values instead of the session user's.
     */
    private String m_strCreatedBy = "";
    /**
     * Button and field flags default to the add-event layout: save, cancel and close shown, update
     * and delete hidden. getM_strInitEvent and addNewEvent switch between layouts.
     */
    private boolean m_bShowDeleteBtn = false;
    private boolean m_bShowUpdateBtn = false;
    private boolean m_bShowCancelBtn = true;
    private boolean m_bShowCloseImage = true;
    private boolean m_bShowSaveBtn = true;
    private String m_strRefresh = "S";
    private String m_strUserId = "";
    private String m_strTitle = "";
    private boolean m_boolShowConfirmMsg = false;
    private boolean m_bAllFieldsDisabled = false;
    private boolean m_bDateImage = true;
    /**
     * Month is 1-based and unpadded at first, e.g. "3"; generateXML_GetMonthViewData may later
     * prefix a zero.
     */
    private String m_strCurrentMonth = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    private String m_strCurrentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    /**
     * Reloads tasks and month events; the String result of getMyCalenderData is discarded.
     */
    public void eventCall() {
        getMyCalenderData();
    }

    /**
     * Formats today as day, abbreviated month name and four-digit year separated by slashes, with
     * the month name taken from the default locale.
     */
    public String getdate() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /*
     *Resets error parameters.
     */
    public void resetError() {
        setM_bError(false);
        setM_strErrorFlag("");
        setM_strErrorMessage("");
    }

    /**
     * Acts as the page's initialisation hook. Reading this property clears any previous load
     * error, records today's date, picks up Comp_ins_id if the request has it, and reloads all
     * calendar data over two server calls. Because it is a getter, each read by the page repeats
     * those calls.
     */
    public String getM_strInit() {
        resetError();
        // Stored in yyyy-MM-dd form, as built by getCurrentDate.
        setM_strcurrentdate(getCurrentDate());
        HttpServletRequest request = getRequest();
        if (request.getParameter("Comp_ins_id") != null) {
            m_strCompInsId = request.getParameter("Comp_ins_id");
        }
        getMyCalenderData();
        return m_strInit;
    }

    /**
     * Fills the event dialog from request parameters when the page reads this property. A
     * CreatedBy parameter marks an existing event, and comparing it with the session user name
     * chooses between the owner layout and a read-only layout; without it the dialog is titled for
     * a new event. Absent parameters leave the current field values untouched.
     */
    public String getM_strInitEvent() {
        try {
            // Reads the request through FacesContext directly, whereas getM_strInit uses
            // getRequest.
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if (request.getParameter("Comp_ins_id") != null) {
                m_strCompInsId = request.getParameter("Comp_ins_id");
            }
            if (request.getParameter("CreatedBy") != null) {
                // Owner case: update and delete are shown and save is hidden. Any other user keeps
                // the update button, but every field, the time combos and the date picker are
                // disabled and the close image is hidden.
                if (request.getParameter("CreatedBy").equals(getWDSession().getM_objUserInfo().getM_strUserName())) {
                    setM_bShowUpdateBtn(true);
                    setM_bShowDeleteBtn(true);
                    setM_bShowSaveBtn(false);
                    setM_bShowCloseImage(true);
                } else {
                    setM_bShowUpdateBtn(true);
                    setM_bShowDeleteBtn(false);
                    setM_bShowSaveBtn(false);
                    setM_bShowCloseImage(false);
                    setM_bDisableTimeCombo(true);
                    setM_bDateImage(false);
                    setM_bAllFieldsDisabled(true);
                }
                setM_strCreatedBy(request.getParameter("CreatedBy"));
                setM_strTitle(WDUtility.GetRSBMessage("UPDATE_EVENT", "WDGEN"));
            } else {
                setM_strTitle(WDUtility.GetRSBMessage("ADD_EVENT", "WDGEN"));
            }
            // curdate sets both dates first, so a later StartDate or EndtDate parameter overrides
            // it; with only curdate present, the event starts and ends on that day.
            if (request.getParameter("curdate") != null) {
                setM_strStartDate(request.getParameter("curdate"));
                setM_strEndDate(request.getParameter("curdate"));
            }
            if (request.getParameter("EventId") != null) {
                setM_strEventId(request.getParameter("EventId"));
            }
            if (request.getParameter("EventName") != null) {
                setM_strEventName(request.getParameter("EventName"));
            }
            if (request.getParameter("Description") != null) {
                setM_strEventDescr(request.getParameter("Description"));
            }
            if (request.getParameter("StartTime") != null) {
                // Both times are stored after conversion by WDUtility.getItemValue rather than as
                // received.
                setM_strStartTime(WDUtility.getItemValue(request.getParameter("StartTime")));
            }
            if (request.getParameter("EndTime") != null) {
                setM_strEndTime(WDUtility.getItemValue(request.getParameter("EndTime")));
            }
            if (request.getParameter("StartDate") != null) {
                setM_strStartDate(WDUtility.getStandardDate(request.getParameter("StartDate")));
            }
            if (request.getParameter("UserId") != null) {
                setM_strUserId(request.getParameter("UserId"));
            }
            // The end date is read from a parameter named EndtDate, not EndDate.
            if (request.getParameter("EndtDate") != null) {
                setM_strEndDate(WDUtility.getStandardDate(request.getParameter("EndtDate")));
            }
            // Only the exact value "Y" checks the box; any other value, such as "y" or "N", clears
            // it.
            if (request.getParameter("FullDay") != null) {
                if (request.getParameter("FullDay").equals("Y")) {
                    setM_bFulldayCheck(true);
                } else {
                    setM_bFulldayCheck(false);
                }
            }
            // The text is split on commas and the loop starts at index 1, so the text before the
            // first comma is never added; e.g. "x,y,z" adds y and z. Names are appended to the
            // existing list without the duplicate check that addGuest applies.
            if (request.getParameter("Participants") != null) {
                String[] participants = request.getParameter("Participants").split(",");
                for (int i = 1; i < participants.length; i++) {
                    WDGuestInfo objGuestInfo = new WDGuestInfo(participants[i]);
                    getM_strAddedGuest().add(objGuestInfo);
                }
            }
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
            setM_strGuestError(WDUtility.GetRSBMessage("NOT_VALID_DATA", "WDERROR"));
        }
        return m_strInitEvent;
    }

    public String getM_strOrderBy() {
        return m_strOrderBy;
    }

    public void setM_strcurrentdate(String m_strcurrentdate) {
        this.m_strcurrentdate = m_strcurrentdate;
    }

    public String getM_strcurrentdate() {
        return m_strcurrentdate;
    }

    public String getM_strdata() {
        return m_strdata;
    }

    public void setM_strdata(String m_strdata) {
        this.m_strdata = m_strdata;
    }

    public ArrayList<WDMyCalenderList> getArraytasklist() {
        return arraytasklist;
    }

    public void setArraytasklist(ArrayList<WDMyCalenderList> arraytasklist) {
        this.arraytasklist = arraytasklist;
    }

    public ArrayList<WDMyCalenderShow> getArrayshowlist() {
        return arrayshowlist;
    }

    public void setArrayshowlist(ArrayList<WDMyCalenderShow> arrayshowlist) {
        this.arrayshowlist = arrayshowlist;
    }

    public String getM_strErrorMessage() {
        return m_strErrorMessage;
    }

    public void setM_strErrorMessage(String m_strErrorMessage) {
        this.m_strErrorMessage = m_strErrorMessage;
    }

    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    public String getM_strErrorFlag() {
        return m_strErrorFlag;
    }

    public void setM_strErrorFlag(String m_strErrorFlag) {
        this.m_strErrorFlag = m_strErrorFlag;
    }

    public boolean isM_bShowCancelBtn() {
        return m_bShowCancelBtn;
    }

    public void setM_bShowCancelBtn(boolean m_bShowCancelBtn) {
        this.m_bShowCancelBtn = m_bShowCancelBtn;
    }

    public boolean isM_bAllFieldsDisabled() {
        return m_bAllFieldsDisabled;
    }

    public void setM_bAllFieldsDisabled(boolean m_bAllFieldsDisabled) {
        this.m_bAllFieldsDisabled = m_bAllFieldsDisabled;
    }

    public String getM_strTitle() {
        return m_strTitle;
    }

    public void setM_strTitle(String m_strTitle) {
        this.m_strTitle = m_strTitle;
    }

    public boolean isM_bDateImage() {
        return m_bDateImage;
    }

    public void setM_bDateImage(boolean m_bDateImage) {
        this.m_bDateImage = m_bDateImage;
    }

    public boolean isM_bFulldayCheck() {
        return m_bFulldayCheck;
    }

    public void setM_bFulldayCheck(boolean m_bFulldayCheck) {
        this.m_bFulldayCheck = m_bFulldayCheck;
    }

    public String getM_strCompInsId() {
        return m_strCompInsId;
    }

    public void setM_strCompInsId(String m_strCompInsId) {
        this.m_strCompInsId = m_strCompInsId;
    }

    public String getM_strEndTime() {
        return m_strEndTime;
    }

    public void setM_strEndTime(String m_strEndTime) {
        this.m_strEndTime = m_strEndTime;
    }

    public String getM_strStartTime() {
        return m_strStartTime;
    }

    public void setM_strStartTime(String m_strStartTime) {
        this.m_strStartTime = m_strStartTime;
    }

    public boolean isM_bDisableTimeCombo() {
        return m_bDisableTimeCombo;
    }

    public void setM_bDisableTimeCombo(boolean m_bDisableTimeCombo) {
        this.m_bDisableTimeCombo = m_bDisableTimeCombo;
    }

    public String getM_strAddGuest() {
        return m_strAddGuest;
    }

    public void setM_strAddGuest(String m_strAddGuest) {
        this.m_strAddGuest = m_strAddGuest;
    }

    public String getM_strGuestError() {
        return m_strGuestError;
    }

    public void setM_strGuestError(String m_strGuestError) {
        this.m_strGuestError = m_strGuestError;
    }

    public ArrayList<WDGuestInfo> getM_strAddedGuest() {
        return m_strAddedGuest;
    }

    public void setM_strAddedGuest(ArrayList<WDGuestInfo> m_strAddedGuest) {
        this.m_strAddedGuest = m_strAddedGuest;
    }

    public String getM_strDeleteGuestName() {
        return m_strDeleteGuestName;
    }

    public void setM_strDeleteGuestName(String m_strDeleteGuestName) {
        this.m_strDeleteGuestName = m_strDeleteGuestName;
    }

    public String getM_strStartDate() {
        return m_strStartDate;
    }

    public void setM_strStartDate(String m_strStartDate) {
        this.m_strStartDate = m_strStartDate;
    }

    public String getM_strEndDate() {
        return m_strEndDate;
    }

    public void setM_strEndDate(String m_strEndDate) {
        this.m_strEndDate = m_strEndDate;
    }

    public String getM_strHidFieldInput() {
        return m_strHidFieldInput;
    }

    public void setM_strHidFieldInput(String m_strHidFieldInput) {
        this.m_strHidFieldInput = m_strHidFieldInput;
    }

    public String getM_strEventName() {
        return m_strEventName;
    }

    public void setM_strEventName(String m_strEventName) {
        this.m_strEventName = m_strEventName;
    }

    public String getM_strEventDescr() {
        return m_strEventDescr;
    }

    public void setM_strEventDescr(String m_strEventDescr) {
        this.m_strEventDescr = m_strEventDescr;
    }

    public String getM_strRefresh() {
        return m_strRefresh;
    }

    public void setM_strRefresh(String m_strRefresh) {
        this.m_strRefresh = m_strRefresh;
    }

    public boolean isM_bShowDeleteBtn() {
        return m_bShowDeleteBtn;
    }

    public void setM_bShowDeleteBtn(boolean m_bShowDeleteBtn) {
        this.m_bShowDeleteBtn = m_bShowDeleteBtn;
    }

    public String getM_strEventId() {
        return m_strEventId;
    }

    public void setM_strEventId(String m_strEventId) {
        this.m_strEventId = m_strEventId;
    }

    public boolean isM_bShowSaveBtn() {
        return m_bShowSaveBtn;
    }

    public void setM_bShowSaveBtn(boolean m_bShowSaveBtn) {
        this.m_bShowSaveBtn = m_bShowSaveBtn;
    }

    public boolean isM_boolShowConfirmMsg() {
        return m_boolShowConfirmMsg;
    }

    public void setM_boolShowConfirmMsg(boolean m_boolShowConfirmMsg) {
        this.m_boolShowConfirmMsg = m_boolShowConfirmMsg;
    }

    public String getM_strCurrentMonth() {
        return m_strCurrentMonth;
    }

    public void setM_strCurrentMonth(String m_strCurrentMonth) {
        this.m_strCurrentMonth = m_strCurrentMonth;
    }

    public String getM_strCurrentYear() {
        return m_strCurrentYear;
    }

    public void setM_strCurrentYear(String m_strCurrentYear) {
        this.m_strCurrentYear = m_strCurrentYear;
    }

    public String getM_strCreatedBy() {
        return m_strCreatedBy;
    }

    public void setM_strCreatedBy(String m_strCreatedBy) {
        this.m_strCreatedBy = m_strCreatedBy;
    }

    public boolean isM_bShowUpdateBtn() {
        return m_bShowUpdateBtn;
    }

    public void setM_bShowUpdateBtn(boolean m_bShowUpdateBtn) {
        this.m_bShowUpdateBtn = m_bShowUpdateBtn;
    }

    public boolean isM_bShowCloseImage() {
        return m_bShowCloseImage;
    }

    public void setM_bShowCloseImage(boolean m_bShowCloseImage) {
        this.m_bShowCloseImage = m_bShowCloseImage;
    }

    public String getM_strUserId() {
        return m_strUserId;
    }

    public void setM_strUserId(String m_strUserId) {
        this.m_strUserId = m_strUserId;
    }

    /**
     * Set's the property for time combo if the checkbox
     * of full checkbox is true
     */
    public void fullDay() {
        // Checking the box forces fixed start and end keys and locks the combos. Unchecking it
        // only unlocks them and leaves the times as they were.
        if (m_bFulldayCheck) {
            setM_strStartTime("17");
            setM_strEndTime("37");
            m_bDisableTimeCombo = true;
        } else {
            m_bDisableTimeCombo = false;
        }
    }

    /**
     * set values filed while adding a new event
     */
    public void addNewEvent() {
        // Switches the dialog to the add layout without touching dates, times or guests, so values
        // from a previous event remain unless setDefaultValues ran after it.
        setM_strEventName("");
        setM_strEventDescr("");
        setM_bShowUpdateBtn(false);
        setM_bShowDeleteBtn(false);
        setM_bShowSaveBtn(true);
        setM_bShowCloseImage(true);
        setM_bDisableTimeCombo(false);
        setM_bDateImage(true);
        setM_bAllFieldsDisabled(false);
    }

    /**
     * Adds guest to the guest list while adding event
     */
    public String addGuest() {
        // Clears the previous message first so only this attempt's outcome is shown.
        setM_strGuestError("");
        String strTempGuest = getM_strAddGuest();
        // Only an empty name is rejected, with INVALID_GUEST; a name of spaces passes this test.
        if (strTempGuest.equalsIgnoreCase("")) {
            setM_strGuestError(WDUtility.GetRSBMessage("INVALID_GUEST", "WDERROR"));
            return "true";
        }
        WDGuestInfo objGuestInfo = new WDGuestInfo(strTempGuest);
        int iGuestCount = getM_strAddedGuest().size();
        String strTempName = "";
        boolean bIndicate = false;
        if (iGuestCount == 0) {
            getM_strAddedGuest().add(objGuestInfo);
        } else if (iGuestCount > 0) {
            // Names match ignoring case, so "AB" and "ab" count as one guest and the spelling
            // added first is kept.
            for (int j = 0; j < iGuestCount; j++) {
                strTempName = getM_strAddedGuest().get(j).getStrGuestName();
                if (strTempName.equalsIgnoreCase(strTempGuest)) {
                    bIndicate = true;
                    break;
                }
            }
            if (bIndicate == false) {
                getM_strAddedGuest().add(objGuestInfo);
            } else {
                setM_strGuestError(WDUtility.GetRSBMessage("GUEST_ALREADY_ADDED", "WDERROR"));
            }
        }
        // The input box is cleared after both a successful add and a duplicate.
        m_strAddGuest = "";
        return "true";
    }

    /**
     * Removes guest from the guest list
     */
    public void removeGuest() {
        // The row index comes from a request parameter named rowIndex. A missing or non-numeric
        // value throws NumberFormatException, and an index outside the list throws
        // IndexOutOfBoundsException; neither is caught here.
        FacesContext fc = FacesContext.getCurrentInstance();
        Map<String, String> params = fc.getExternalContext().getRequestParameterMap();
        String rowIndex = params.get("rowIndex");
        // parseInt yields an int, so remove(int) is chosen and the guest is removed by position,
        // not by value.
        getM_strAddedGuest().remove(Integer.parseInt(rowIndex));
    }

    /**
     * Validates the dates and times and saves the event through a WFHandleEvent call
     */
    public String saveEvent() {
        try {
            m_bEventError = false;
            String dateformat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
            // Today's text from getCurrentDate is parsed back so that it shares the midnight base
            // of the entered dates.
            Date cur = sdf.parse(getCurrentDate());
            Date startdate = sdf.parse(WDUtility.getAbsoluteDate(getM_strStartDate()));
            Date enddate = sdf.parse(WDUtility.getAbsoluteDate(getM_strEndDate()));
            // With all three dates at midnight, an event starting today passes, while one starting
            // yesterday or ending before its start day is rejected with PLEASE_ENTER_A_VALID_DATE.
            if (startdate.before(cur) || enddate.before(cur) || enddate.before(startdate)) {
                m_bEventError = true;
                setM_strGuestError(WDUtility.GetRSBMessage("PLEASE_ENTER_A_VALID_DATE", "WDERROR"));
                return "";
            }
            // Time keys become text through WDUtility.getStringValue and are parsed with hh:mm aa;
            // both land on the same base day, so only the time of day is compared.
            DateFormat timecheck = new SimpleDateFormat("hh:mm aa");
            Date time1 = timecheck.parse(WDUtility.getStringValue(m_strStartTime));
            Date time2 = timecheck.parse(WDUtility.getStringValue(m_strEndTime));
            if (time2.before(time1) && enddate.before(startdate)) {
                m_bEventError = true;
                setM_strGuestError(WDUtility.GetRSBMessage("PLEASE_ENTER_A_VALID_TIME", "WDERROR"));
                return "";
            }
            // Rejects an end time before the start time on one day; e.g. 10:00 AM to 09:30 AM on
            // the same date fails, while the same times across two dates pass.
            if (time2.before(time1) && enddate.equals(startdate)) {
                m_bEventError = true;
                setM_strGuestError(WDUtility.GetRSBMessage("PLEASE_ENTER_A_VALID_TIME", "WDERROR"));
                return "";
            }
            String strInXml = generateXML_PMCreateEvent();
            // The port is stored as text and parsed on each call; a non-numeric port throws and
            // ends in the catch below.
            String strOutXml = WFCallBroker.execute(strInXml, getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()));
            WDCallStatus objStatus = new WDCallStatus();
            objStatus.populateCallStatus(strOutXml);
            // The form is reset whether or not the server accepts the event. The error message is
            // set after setDefaultValues because that call clears m_strGuestError.
            if (objStatus.getM_iMainCode() == 0) {
                setDefaultValues();
            } else {
                setDefaultValues();
                m_bEventError = true;
                setM_strGuestError(WDUtility.GetRSBMessage("DATA_NOT_SAVED", "WDERROR"));
            }
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
            setDefaultValues();
            m_bEventError = true;
            setM_strGuestError(WDUtility.GetRSBMessage("INVALID_DATA", "WDERROR"));
        }
        return "";
    }

    /**
     * Deletes the current event through a WFHandleEvent call
     */
    public void deleteEvent() {
        // Only a zero main code resets the form, so after a failed delete the dialog keeps its
        // values. Exceptions are not logged and end in the same message as a non-zero code.
        try {
            m_bEventError = false;
            String strInXml = generateXML_DeleteEvent();
            String strOutXml = WFCallBroker.execute(strInXml, getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()));
            WDCallStatus objStatus = new WDCallStatus();
            objStatus.populateCallStatus(strOutXml);
            if (objStatus.getM_iMainCode() == 0) {
                setDefaultValues();
            } else {
                m_bEventError = true;
                setM_strGuestError(WDUtility.GetRSBMessage("EVENT_NOT_DELETED", "WDERROR"));
            }
        } catch (Exception e) {
            m_bEventError = true;
            setM_strGuestError(WDUtility.GetRSBMessage("EVENT_NOT_DELETED", "WDERROR"));
        }
    }

    /**
     * Validates the dates and times and updates the current event through a WFHandleEvent call
     */
    public String updateEvent() {
        // Applies the same date and time checks as saveEvent. Unlike saveEvent, it leaves the form
        // filled when the server refuses the update or an exception occurs, so the entered values
        // remain for another attempt.
        try {
            m_bEventError = false;
            String dateformat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
            Date cur = sdf.parse(getCurrentDate());
            Date startdate = sdf.parse(WDUtility.getAbsoluteDate(getM_strStartDate()));
            Date enddate = sdf.parse(WDUtility.getAbsoluteDate(getM_strEndDate()));
            if (startdate.before(cur) || enddate.before(cur) || enddate.before(startdate)) {
                m_bEventError = true;
                setM_strGuestError(WDUtility.GetRSBMessage("PLEASE_ENTER_A_VALID_DATE", "WDERROR"));
                return "";
            }
            DateFormat timecheck = new SimpleDateFormat("hh:mm aa");
            Date time1 = timecheck.parse(WDUtility.getStringValue(m_strStartTime));
            Date time2 = timecheck.parse(WDUtility.getStringValue(m_strEndTime));
            if (time2.before(time1) && enddate.before(startdate)) {
                m_bEventError = true;
                setM_strGuestError(WDUtility.GetRSBMessage("PLEASE_ENTER_A_VALID_TIME", "WDERROR"));
                return "";
            }
            if (time2.before(time1) && enddate.equals(startdate)) {
                m_bEventError = true;
                setM_strGuestError(WDUtility.GetRSBMessage("PLEASE_ENTER_A_VALID_TIME", "WDERROR"));
                return "";
            }
            String strInXml = generateXML_UpdateEvent();
            String strOutXml = WFCallBroker.execute(strInXml, getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()));
            WDCallStatus objStatus = new WDCallStatus();
            objStatus.populateCallStatus(strOutXml);
            if (objStatus.getM_iMainCode() == 0) {
                setDefaultValues();
            } else {
                m_bEventError = true;
                setM_strGuestError(WDUtility.GetRSBMessage("EVENT_NOT_UPDATED", "WDERROR"));
            }
        } catch (Exception e) {
            m_bEventError = true;
            setM_strGuestError(WDUtility.GetRSBMessage("EVENT_NOT_UPDATED", "WDERROR"));
        }
        return "";
    }

    /**
     * XML call to delete event
     */
    private String generateXML_DeleteEvent() {
        // Builds a WFHandleEvent request with InputOption 3 and the event id. Creator and user
        // come from the session user, not from the fields captured in getM_strInitEvent. On an
        // exception it flags the delete error and returns the XML built so far.
        WFInputXml wfInputXml = new WFInputXml();
        try {
            wfInputXml.appendStartCallName("WFHandleEvent", "Input");
            wfInputXml.appendTagAndValue("EngineName", getWDSession().getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionId", getWDSession().getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendTagAndValue("CreatedByUserId", getWDSession().getM_objUserInfo().getM_strUserName());
            wfInputXml.appendTagAndValue("UserId", getWDSession().getM_objUserInfo().getM_strUserIndex());
            wfInputXml.appendTagAndValue("InputOption", "3");
            wfInputXml.appendTagAndValue("EventId", getM_strEventId());
            wfInputXml.appendEndCallName("WFHandleEvent", "Input");
        } catch (Exception e) {
            m_bEventError = true;
            setM_strGuestError(WDUtility.GetRSBMessage("EVENT_NOT_DELETED", "WDERROR"));
        }
        return wfInputXml.toString();
    }

    /**
     * XML call to create a new event
     */
    private String generateXML_PMCreateEvent()
    {
        // Builds a WFHandleEvent request with no InputOption tag. It carries the event details,
        // fixed reminder and repeat values, one GuestName tag per guest in list order, and a
        // readable summary. Dates go through WDUtility.getAbsoluteDate, the same conversion
        // saveEvent validated.
        WFInputXml wfInputXml = new WFInputXml();
        try
        {
            wfInputXml.appendStartCallName("WFHandleEvent", "Input");
            wfInputXml.appendTagAndValue("EngineName", getWDSession().getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionId", getWDSession().getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendTagAndValue("CreatedByUserId", getWDSession().getM_objUserInfo().getM_strUserName());
            wfInputXml.appendTagAndValue("UserId", getWDSession().getM_objUserInfo().getM_strUserIndex());
            // EventDeatils is spelled this way in both the create and update requests, and each
            // end tag repeats the same name.
            wfInputXml.appendTagStart("EventDeatils");
            wfInputXml.appendTagAndValue("EventName", m_strEventName);
            wfInputXml.appendTagAndValue("EventDescription", m_strEventDescr);
            wfInputXml.appendTagAndValue("StartDate",
                    WDUtility.getAbsoluteDate(m_strStartDate));
            wfInputXml.appendTagAndValue("EndDate",
                    WDUtility.getAbsoluteDate(m_strEndDate));
            wfInputXml.appendTagAndValue("StartTime", WDUtility.getStringValue(m_strStartTime));
            wfInputXml.appendTagAndValue("EndTime", WDUtility.getStringValue(m_strEndTime));
            // Sends the full-day flag as "Y" or "N".
            wfInputXml.appendTagAndValue("FullDayEvent", getStringValueOf(m_bFulldayCheck, "N"));
            wfInputXml.appendTagAndValue("ReminderType", "0");
            wfInputXml.appendTagAndValue("ReminderTimeType", "2");
            wfInputXml.appendTagAndValue("ReminderTime", "20");
            wfInputXml.appendTagAndValue("RepeatEvent", "N");
            wfInputXml.appendTagStart("GuestsList");
            String strTempGuest = null;
            // An empty guest list still sends an empty GuestsList element.
            for (int j = 0; j < getM_strAddedGuest().size(); j++) {
                strTempGuest = getM_strAddedGuest().get(j).getStrGuestName();
                wfInputXml.appendTagAndValue("GuestName", strTempGuest);
            }
            wfInputXml.appendTagEnd("GuestsList");
            // E.g. name Review, description Weekly and times 10:00 AM to 11:00 AM give
            // "Review(Weekly) starts on S at 10:00 AM and end on E at 11:00 AM. ", where S and E
            // are the dates as entered, not converted.
            String strEventSummary = "";
            strEventSummary = strEventSummary.concat(m_strEventName);
            strEventSummary = strEventSummary.concat("(");
            strEventSummary = strEventSummary.concat(m_strEventDescr);
            strEventSummary = strEventSummary.concat(") starts on ");
            strEventSummary = strEventSummary.concat(m_strStartDate);
            strEventSummary = strEventSummary.concat(" at ");
            strEventSummary = strEventSummary.concat(WDUtility.getStringValue(m_strStartTime));
            strEventSummary = strEventSummary.concat(" and end on ");
            strEventSummary = strEventSummary.concat(m_strEndDate);
            strEventSummary = strEventSummary.concat(" at ");
            strEventSummary = strEventSummary.concat(WDUtility.getStringValue(m_strEndTime)) ;
            strEventSummary = strEventSummary.concat(". ");
            strEventSummary = strEventSummary.concat("");
            wfInputXml.appendTagAndValue("EventSummary", strEventSummary);
            wfInputXml.appendTagEnd("EventDeatils");
            wfInputXml.appendEndCallName("WFHandleEvent", "Input");
        }
        catch (Exception e)
        {
            // Logs the error, flags it for the dialog and still returns the XML built so far.
            WDUtility.printErr(e.getMessage(), e);
            m_bEventError = true;
            setM_strGuestError(WDUtility.GetRSBMessage("DATA_NOT_SAVED", "WDERROR"));
        }
        return wfInputXml.toString();
    }

    /**
     * XML to fetch data for month view
     */
    private String generateXML_GetMonthViewData(String sGetSnapShot)
    {
        // Requests the events of the month and year held in m_strCurrentMonth and m_strCurrentYear
        // for the session user. A null argument or the text "NULL" in any case sends GetSnapShot
        // N; any other value is sent as given.
        WFInputXml wfInputXml = new WFInputXml();
        try {
            wfInputXml.appendStartCallName("WFGetMonthEvents", "Input");
            wfInputXml.appendTagAndValue("EngineName", getWDSession().getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionId", getWDSession().getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendTagAndValue("UserId", getWDSession().getM_objUserInfo().getM_strUserIndex());
            wfInputXml.appendTagAndValue("CreatedBy", getWDSession().getM_objUserInfo().getM_strUserName());
            wfInputXml.appendTagAndValue("Month", String.valueOf(getM_strCurrentMonth()));
            wfInputXml.appendTagAndValue("Year", String.valueOf(getM_strCurrentYear()));
            if (sGetSnapShot == null || sGetSnapShot.equalsIgnoreCase("NULL")) {
                wfInputXml.appendTagAndValue("GetSnapShot", "N");
            } else {
                wfInputXml.appendTagAndValue("GetSnapShot", sGetSnapShot);
            }
            // The padding runs after the Month tag is written, so it changes only the stored
            // field, e.g. "3" becomes "03". A non-numeric month throws here and is only logged.
            if (Integer.parseInt(getM_strCurrentMonth()) < 10) {
                setM_strCurrentMonth("0" + getM_strCurrentMonth());
            }
            wfInputXml.appendEndCallName("WFGetMonthEvents", "Input");
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        return wfInputXml.toString();
    }

    /**
     * XMl to update the changes made in the event
     */
    private String generateXML_UpdateEvent()
    {
        // Builds a WFHandleEvent request with InputOption 2 for m_strEventId. Unlike create and
        // delete, CreatedByUserId and UserId come from the values captured by getM_strInitEvent.
        WFInputXml wfInputXml = new WFInputXml();
        try  {
            wfInputXml.appendStartCallName("WFHandleEvent", "Input");
            wfInputXml.appendTagAndValue("EngineName", getWDSession().getM_objCabinetInfo().getM_strCabinetName());
            wfInputXml.appendTagAndValue("SessionId", getWDSession().getM_objUserInfo().getM_strSessionId());
            wfInputXml.appendTagAndValue("CreatedByUserId", getM_strCreatedBy());
            wfInputXml.appendTagAndValue("UserId", getM_strUserId());
            wfInputXml.appendTagAndValue("InputOption", "2");
            wfInputXml.appendTagStart("EventDeatils");
            wfInputXml.appendTagAndValue("EventId", getM_strEventId());
            wfInputXml.appendTagAndValue("EventName", m_strEventName);
            wfInputXml.appendTagAndValue("EventDescription", m_strEventDescr);
            // Fixed clock times are appended to each date before WDUtility.dateLocaltoDb converts
            // it with the session date format and a "/" separator. Create uses getAbsoluteDate
            // instead.
            wfInputXml.appendTagAndValue(
                    "StartDate",
                    WDUtility.dateLocaltoDb(m_strStartDate + " "
                    + "08:30:00", getWDSession().getM_strDateFormat(), "/"));
            wfInputXml.appendTagAndValue("EndDate",
                    WDUtility.dateLocaltoDb(m_strEndDate + " "
                    + "06:30:00", getWDSession().getM_strDateFormat(), "/"));
            wfInputXml.appendTagAndValue("StartTime", WDUtility.getStringValue(m_strStartTime));
            wfInputXml.appendTagAndValue("EndTime", WDUtility.getStringValue(m_strEndTime));
            wfInputXml.appendTagAndValue("FullDayEvent", getStringValueOf(m_bFulldayCheck, "N"));
            wfInputXml.appendTagAndValue("ReminderType", "0");
            wfInputXml.appendTagAndValue("ReminderTimeType", "2");
            wfInputXml.appendTagAndValue("ReminderTime", "20");
            wfInputXml.appendTagAndValue("RepeatEvent", "N");
            wfInputXml.appendTagStart("GuestsList");
            String strTempGuest = null;
            for (int j = 0; j < getM_strAddedGuest().size(); j++) {
                strTempGuest = getM_strAddedGuest().get(j).getStrGuestName();
                wfInputXml.appendTagAndValue("GuestName", strTempGuest);
            }
            wfInputXml.appendTagEnd("GuestsList");
            // The summary is built exactly as in generateXML_PMCreateEvent.
            String strEventSummary = "";
            strEventSummary = strEventSummary.concat(m_strEventName);
            strEventSummary = strEventSummary.concat("(");
            strEventSummary = strEventSummary.concat(m_strEventDescr);
            strEventSummary = strEventSummary.concat(") starts on ");
            strEventSummary = strEventSummary.concat(m_strStartDate);
            strEventSummary = strEventSummary.concat(" at ");
            strEventSummary = strEventSummary.concat(WDUtility.getStringValue(m_strStartTime));
            strEventSummary = strEventSummary.concat(" and end on ");
            strEventSummary = strEventSummary.concat(m_strEndDate);
            strEventSummary = strEventSummary.concat(" at ");
            strEventSummary = strEventSummary.concat(WDUtility.getStringValue(m_strEndTime)) ;
            strEventSummary = strEventSummary.concat(". ");
            strEventSummary = strEventSummary.concat("");
            wfInputXml.appendTagAndValue("EventSummary", strEventSummary);
            wfInputXml.appendTagEnd("EventDeatils");
            wfInputXml.appendEndCallName("WFHandleEvent", "Input");
        } catch (Exception npe) {
            m_bEventError = true;
            setM_strGuestError(WDUtility.GetRSBMessage("EVENT_NOT_UPDATED", "WDERROR"));
        }
        return wfInputXml.toString();
    }

    /**
     * Action wrapper around getMyCalenderData that returns a single space instead of that method's
     * empty string.
     */
    public String fetchCalData() {
        getMyCalenderData();
        return " ";
    }

    /**
     * Asks for up to 1000 tasks and sends both requests before parsing either reply. Any exception
     * from either call or either parser sets the load error fields with the exception's message,
     * and lists built before the failure stay in place.
     */
    public String getMyCalenderData() {

        try {
            String strInXML = generateXML_FetchMyCalenderData("1000");
            String strOutXML = WFCallBroker.execute(strInXML, getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()));

            String strInXml = generateXML_GetMonthViewData(null);
            String out = WFCallBroker.execute(strInXml, getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()));
            // Order matters: this call creates new lists and parseXML_EventData then appends
            // events to the show list. Swapped, the first load would fail on a null list and later
            // loads would lose the events.
            parseXML_MyCalenderData(strOutXML);
            parseXML_EventData(out);

        } catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
            m_bError = true;
            setM_strErrorFlag("error");
            setM_strErrorMessage(ex.getMessage());
        }
        return "";
    }

    // Appends the month's events to the show list and serializes it to JSON
    public void parseXML_EventData(String strOutXml) throws ParsingException,
            IOException, ParseException {
        // Serializes the list before parsing, so if the event reply cannot be parsed m_strdata
        // still holds the tasks. arrayshowlist must be non-null here, which
        // parseXML_MyCalenderData ensures.
        setM_strdata(new Gson().toJson(arrayshowlist));
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXml);
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutXml));
        Element rootNode = doc.getRootElement();
        // XOM's getFirstChildElement returns null for an absent element, so a missing EventData or
        // any required child throws a NullPointerException when the main code is 0.
        Element eventlist = rootNode.getFirstChildElement("EventData");
        String[] time = new String[2];
        // Start and end are rebuilt as local date-times joined by "T": the date and 12-hour time
        // text are parsed together and reformatted on a 24-hour clock, e.g. a time of 02:30 PM
        // becomes T14:30:00 after the date.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (objStatus.getM_iMainCode() == 0) {
            Elements eventinfo = eventlist.getChildElements("Events");
            for (int i = 0; i < eventinfo.size(); i++) {
                WDMyCalenderShow wdmyshow = new WDMyCalenderShow();
                wdmyshow.setEvent(eventinfo.get(i).getFirstChildElement("EventName").getValue());
                Date eventDate = inputDateFormat.parse(eventinfo.get(i).getFirstChildElement("StartDate").getValue() + " " + eventinfo.get(i).getFirstChildElement("StartTime").getValue());
                time = outputDateFormat.format(eventDate).split(" ");
                wdmyshow.setStart(time[0] + "T" + time[1]);
                eventDate = inputDateFormat.parse(eventinfo.get(i).getFirstChildElement("EndDate").getValue() + " " + eventinfo.get(i).getFirstChildElement("EndTime").getValue());
                time = outputDateFormat.format(eventDate).split(" ");
                wdmyshow.setEnd(time[0] + "T" + time[1]);
                // Events all get the same fixed colour, whereas task colours come from cabinet
                // configuration.
                wdmyshow.setColor("#336600");
                // Event details are joined with "@" in this order: id, name, optional description,
                // start time, end time, start date, end date, full-day flag, participant names,
                // creator and user id. Without a Description element the string has 10 fields
                // instead of 11, and the positions after the name shift by one.
                String alldata=eventinfo.get(i).getFirstChildElement("EventId").getValue();
                alldata=alldata+"@"+eventinfo.get(i).getFirstChildElement("EventName").getValue();
                if(eventinfo.get(i).getFirstChildElement("Description")!=null)
                    alldata=alldata+"@"+eventinfo.get(i).getFirstChildElement("Description").getValue();
                alldata=alldata+"@"+eventinfo.get(i).getFirstChildElement("StartTime").getValue();
                alldata=alldata+"@"+ eventinfo.get(i).getFirstChildElement("EndTime").getValue();
                alldata=alldata+"@"+eventinfo.get(i).getFirstChildElement("StartDate").getValue();
                alldata=alldata+"@"+eventinfo.get(i).getFirstChildElement("EndDate").getValue();
                alldata=alldata+"@"+eventinfo.get(i).getFirstChildElement("FullDayEvent").getValue();
                alldata=alldata+"@"+eventinfo.get(i).getFirstChildElement("ParticipantName").getValue();
                alldata=alldata+"@"+eventinfo.get(i).getFirstChildElement("CreatedBy").getValue();
                alldata=alldata+"@"+eventinfo.get(i).getFirstChildElement("UserId").getValue();
                wdmyshow.setEventdata(alldata);
                arrayshowlist.add(wdmyshow);
            }
            setM_strdata(new Gson().toJson(arrayshowlist));
        } else {
            // A non-zero main code reserializes the list unchanged, so the page shows tasks only.
            setM_strdata(new Gson().toJson(arrayshowlist));
        }
    }

    /**
     * Builds the WFGetTasksForUser request: ascending order, m_strOrderBy as the sort key and the
     * caller's record limit. It has no try block, so session errors reach the caller, and it names
     * the session tag SessionID where the other requests use SessionId.
     */
    public String generateXML_FetchMyCalenderData(
            String noOfRecordsToFetch) {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetTasksForUser", "Input");
        wfInputXml.appendTagAndValue("EngineName", getWDSession().getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID", getWDSession().getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagStart("BatchInfo");
        wfInputXml.appendTagAndValue("SortOrder", "A");
        wfInputXml.appendTagAndValue("OrderBy", getM_strOrderBy());
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", noOfRecordsToFetch);
        wfInputXml.appendTagEnd("BatchInfo");
        wfInputXml.appendEndCallName("WFGetTasksForUser", "Input");
        return wfInputXml.toString();
    }

    public void parseXML_MyCalenderData(String strOutXML)
            throws ParsingException, IOException, ParseException {
        // Turns the task reply into two parallel lists: WDMyCalenderList rows with the raw task
        // fields and WDMyCalenderShow entries for the calendar. Both lists are recreated on every
        // call, so earlier tasks and events are dropped.
        WDCallStatus objStatus = new WDCallStatus();
        objStatus.populateCallStatus(strOutXML);
        Builder build = new Builder();
        Document doc = build.build(new StringReader(strOutXML));
        String dateformat = "yyyy-MM-dd";
        Element rootNode = doc.getRootElement();
        Element tasklist = rootNode.getFirstChildElement("TaskList");
        arraytasklist = new ArrayList<>();
        arrayshowlist = new ArrayList<>();
        if (objStatus.getM_iMainCode() == 0) {
            Elements taskinfo = tasklist.getChildElements("TaskInfo");
            int tasklistsize = taskinfo.size();
            for (int i = 0; i < tasklistsize; i++) {
                WDMyCalenderList wdmylist = new WDMyCalenderList();
                WDMyCalenderShow wdmyshow = new WDMyCalenderShow();
                wdmylist.setM_taskname(taskinfo.get(i).getFirstChildElement("TaskName").getValue());
                wdmylist.setM_assignedby(taskinfo.get(i).getFirstChildElement("AssignedBy").getValue());
                wdmylist.setM_assignedon(taskinfo.get(i).getFirstChildElement("AssignedOn").getValue());
                // The due date is converted with WDUtility.dateDBtoLocal and then split on a
                // space. The first part must parse as yyyy-MM-dd, and a second part, if present,
                // is added to the title.
                wdmylist.setM_duedate(WDUtility.dateDBtoLocal(taskinfo.get(i).getFirstChildElement("DueDate").getValue(), "yyyy/MM/dd", "-"));
                wdmylist.setM_processinstanceid(taskinfo.get(i).getFirstChildElement("ProcessInstanceId").getValue());
                wdmylist.setM_priority(taskinfo.get(i).getFirstChildElement("Priority").getValue());
                SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
                String[] dueParts = wdmylist.getM_duedate().split(" ");
                Date cur = sdf.parse(getCurrentDate());
                Date due = sdf.parse(dueParts[0]);
                int aSize = dueParts.length;
                // A due value with no space gives the bare task name as title; with a second part
                // such as 17:00, the title becomes "Name @17:00".
                if (aSize < 2) {
                    wdmyshow.setTitle(wdmylist.getM_taskname());
                } else {
                    wdmyshow.setTitle(wdmylist.getM_taskname() + " " + "@" + dueParts[1]);
                }
                wdmyshow.setSubtitle(WDUtility.GetRSBMessage("LABEL_BY", "WDGEN") + " " + wdmylist.getM_assignedby());
                // Priority codes 0, 1 and 2 map to low, medium and high labels; any other code
                // leaves the entry without a priority.
                if (wdmylist.getM_priority().equals("0")) {
                    wdmyshow.setPriority(WDUtility.GetRSBMessage("LOW_PRIORITY", "WDGEN"));
                } else if (wdmylist.getM_priority().equals("1")) {
                    wdmyshow.setPriority(WDUtility.GetRSBMessage("MEDIUM_PRIORITY", "WDGEN"));
                } else if (wdmylist.getM_priority().equals("2")) {
                    wdmyshow.setPriority(WDUtility.GetRSBMessage("HIGH_PRIORITY", "WDGEN"));
                }
                wdmyshow.setInstance(wdmylist.getM_processinstanceid());
                wdmyshow.setStart(dueParts[0]);
                // Both dates are midnight values, so a task due today counts as on time and only
                // one due before today gets the Task_Delayed colour.
                if (due.before(cur)) {
                    wdmyshow.setColor(WDCabinetList.getConfValue(getCabinetName(), "Task_Delayed", "#A8A8A8"));
                } else {
                    wdmyshow.setColor(WDCabinetList.getConfValue(getCabinetName(), "Task_Initiated", "#55D3FF"));
                }
                // Task identifiers are joined with commas in this order: process instance, work
                // item, task, subtask, process definition, activity and task name. A comma inside
                // the task name adds an extra field.
                String data = taskinfo.get(i).getFirstChildElement("ProcessInstanceId").getValue();
                data = data + "," + taskinfo.get(i).getFirstChildElement("WorkItemId").getValue();
                data = data + "," + taskinfo.get(i).getFirstChildElement("TaskId").getValue();
                data = data + "," + taskinfo.get(i).getFirstChildElement("SubTaskId").getValue();
                data = data + "," + taskinfo.get(i).getFirstChildElement("ProcessDefId").getValue();
                data = data + "," + taskinfo.get(i).getFirstChildElement("ActivityId").getValue();
                data = data + "," + taskinfo.get(i).getFirstChildElement("TaskName").getValue();
                wdmyshow.setAlldata(data);
                arraytasklist.add(wdmylist);
                arrayshowlist.add(wdmyshow);
            }
        } else {
            // When the server reports an error, one placeholder entry of single spaces stands in
            // for the tasks, so the show list is not empty after this branch.
            WDMyCalenderShow wdmyshow = new WDMyCalenderShow();
            wdmyshow.setTitle(" ");
            wdmyshow.setSubtitle(" ");
            wdmyshow.setStart(" ");
            wdmyshow.setColor(" ");
            wdmyshow.setInstance(" ");
            wdmyshow.setAlldata(" ");
            arrayshowlist.add(wdmyshow);
        }
    }

    public String getM_strUserIndex() {
        return m_strUserIndex;
    }

    public void setM_strUserIndex(String m_strUserIndex) {
        this.m_strUserIndex = m_strUserIndex;
    }


    public HtmlDataTable getGuestTable() {
        return guestTable;
    }

    public void setGuestTable(HtmlDataTable guestTable) {
        this.guestTable = guestTable;
    }

    /**
     * Returns "Y" for true and "N" for false.
     */
    public String getStringValueOf(boolean bTag, String sDefaultValue) {
        // Both callers pass "N" as the default, which is returned only if the try block throws.
        try {
            if (bTag == false) {
                return "N";
            } else {
                return "Y";
            }
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
            return sDefaultValue;
        }
    }

    /*
     * This function is used to set the default value of the elements in the
     * calender.
     */
    private void setDefaultValues() {
        // Clears the guest error too, so callers that report a failure must set their message
        // after this call. Event id, creator, title and button flags are left unchanged.
        setM_strEventName("");
        setM_strEventDescr("");
        setM_strStartTime("17");
        setM_strEndTime("36");
        setM_strStartDate("");
        setM_strEndDate("");
        setM_bFulldayCheck(false);
        setM_bDisableTimeCombo(false);
        setM_strAddGuest("");
        setM_strGuestError("");
        // Cleared in place, so any other reference to this list object sees it empty as well.
        getM_strAddedGuest().clear();
        setM_strDeleteGuestName("");
    }

    public boolean isM_bEventError() {
        return m_bEventError;
    }

    public void setM_bEventError(boolean m_bEventError) {
        this.m_bEventError = m_bEventError;
    }

    /**
     * Builds today's date as yyyy-MM-dd with zero-padded month and day, the pattern that save,
     * update and the task parser use to parse it; e.g. month 3 and day 7 give "-03-07".
     * Calendar.MONTH is 0-based, hence the +1. The parts are also stored in m_strYear, m_strMonth
     * and m_strDay.
     */
    public String getCurrentDate() {
        m_strYear = String.valueOf(Calendar.getInstance().get(
                Calendar.YEAR));
        if (Calendar.getInstance().get(Calendar.MONTH) + 1 < 10) {
            m_strMonth = String.valueOf("0" + (Calendar.getInstance().get(Calendar.MONTH) + 1));
        } else {
            m_strMonth = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
        }

        if (Calendar.getInstance().get(Calendar.DATE) < 10) {
            m_strDay = "0" + Calendar.getInstance().get(Calendar.DATE);
        } else {
            m_strDay = String.valueOf(Calendar.getInstance().get(
                    Calendar.DATE));
        }
        return m_strYear + "-" + m_strMonth + "-" + m_strDay;
    }
}
