package com.garlevel.wfdesktop.components.auditlog;

import com.garlevel.wfdesktop.util.WDUtility;
import java.io.Serializable;
import java.util.ArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.model.SelectItem;

/**
 * View-scoped bean holding the audit-log filter state of one page: the chosen tab, the operations
 * offered for it and the current selection; it is Serializable so the view state holding it can be
 * stored between requests.
 */
@ManagedBean
@ViewScoped
public class WDAuditLog implements Serializable {

    /**
     * Must be set before SetOperationsOfTab runs; an empty value makes that method yield an empty
     * operation list.
     */
    private String m_strSelectedTab = "";
    private String m_strInit = "";
    /**
     * Raw list of SelectItem entries, left null until SetOperationsOfTab first runs.
     */
    private ArrayList m_arrOperations;
    private String m_strSelectedName = "";
    /**
     * Holds the selected operation value as a string; it is reset to "0" whenever a known tab is
     * chosen.
     */
    private String m_strSelectedIndex = "0";

    //SetOperationsOfTab()
    // Sets available operation items for the selected tab
    // ------------
    // Returns VOID
    // ------------
    public void SetOperationsOfTab() {
        // A fresh list is built on every call, so items from the previous tab never linger; if
        // m_strSelectedTab matches none of the tab names, the list stays empty and the selected
        // index and name keep their previous values.
        m_arrOperations = new ArrayList();
        // Tab names are compared without regard to case, so "QueuesTab" selects the same branch as
        // "queuesTab"; a null m_strSelectedTab would throw here, which is why the field starts as
        // an empty string.
        if (m_strSelectedTab.equalsIgnoreCase("queuesTab")) {
            m_strSelectedIndex = "0";
            // The queue and process tabs clear the selected name, while the user, cabinet and
            // rights tabs preset it to the localized "any user" label.
            m_strSelectedName = "";
            // Each item pairs an operation code, kept as a string, with a label looked up from the
            // "WDGEN" message bundle; the code is the submitted value and the label is only what
            // is shown.
            m_arrOperations.add(new SelectItem("0", WDUtility.GetRSBMessage("AL_ALL", "WDGEN")));
            m_arrOperations.add(new SelectItem("50", WDUtility.GetRSBMessage("AL_ADD_Queue", "WDGEN")));
            m_arrOperations.add(new SelectItem("60", WDUtility.GetRSBMessage("AL_ADD_USER", "WDGEN")));
            m_arrOperations.add(new SelectItem("62", WDUtility.GetRSBMessage("AL_ADD_WORKSTEP", "WDGEN")));
            m_arrOperations.add(new SelectItem("51", WDUtility.GetRSBMessage("AL_CHANGE_QUEUE", "WDGEN")));
            m_arrOperations.add(new SelectItem("67", WDUtility.GetRSBMessage("AL_DELETE_ALIAS", "WDGEN")));
            m_arrOperations.add(new SelectItem("61", WDUtility.GetRSBMessage("AL_DELETE_USER", "WDGEN")));
            m_arrOperations.add(new SelectItem("63", WDUtility.GetRSBMessage("AL_DELETE_WORKSTEP", "WDGEN")));
            m_arrOperations.add(new SelectItem("66", WDUtility.GetRSBMessage("AL_MAP_ALIAS", "WDGEN")));
        } else if (m_strSelectedTab.equalsIgnoreCase("processesTab")) {
            m_strSelectedIndex = "0";
            m_strSelectedName = "";
            m_arrOperations.add(new SelectItem("0", WDUtility.GetRSBMessage("AL_ALL", "WDGEN")));
            m_arrOperations.add(new SelectItem("107", WDUtility.GetRSBMessage("AL_ADD_CALENDAR", "WDGEN")));
            m_arrOperations.add(new SelectItem("84", WDUtility.GetRSBMessage("AL_ADDED_VARIABLE_QUICK_SEARCH", "WDGEN")));
            m_arrOperations.add(new SelectItem("80", WDUtility.GetRSBMessage("AL_CALENDAR_MODIFIED", "WDGEN")));
            // Code "21" appears again in the user and cabinet tabs, and "107", "80", "50x" codes
            // repeat across tabs, so a code names the same operation wherever it is listed.
            m_arrOperations.add(new SelectItem("21", WDUtility.GetRSBMessage("AL_CHANGE_PROCESS_STATE", "WDGEN")));
            m_arrOperations.add(new SelectItem("504", WDUtility.GetRSBMessage("AL_CHECKIN_PROCESS", "WDGEN")));
            m_arrOperations.add(new SelectItem("507", WDUtility.GetRSBMessage("AL_CHECKIN_PROCESS_NEW_VERSION", "WDGEN")));
            m_arrOperations.add(new SelectItem("503", WDUtility.GetRSBMessage("AL_CHECKOUT_PROCESS", "WDGEN")));
            m_arrOperations.add(new SelectItem("78", WDUtility.GetRSBMessage("AL_MODIFY_DYNAMIC_CONSTANT", "WDGEN")));
            m_arrOperations.add(new SelectItem("85", WDUtility.GetRSBMessage("AL_DELETED_VARIABLE_QUICK_SEARCH", "WDGEN")));
            m_arrOperations.add(new SelectItem("501", WDUtility.GetRSBMessage("AL_REGISTER_PROCESS", "WDGEN")));
            m_arrOperations.add(new SelectItem("69", WDUtility.GetRSBMessage("AL_SET_ACTIVITY_TURN_AROUND_TIME", "WDGEN")));
            m_arrOperations.add(new SelectItem("68", WDUtility.GetRSBMessage("AL_SET_PROCESS_TURN_AROUND_TIME", "WDGEN")));
            m_arrOperations.add(new SelectItem("505", WDUtility.GetRSBMessage("AL_UNDO_CHECKOUT_PROCESS", "WDGEN")));
            // This item's value packs four codes as one comma-separated string, so whatever reads
            // the selected value must split it rather than parse it as a single number.
            m_arrOperations.add(new SelectItem("601,602,603,604", WDUtility.GetRSBMessage("VARIANT_OPERATIONS", "WDGEN")));
        } else if (m_strSelectedTab.equalsIgnoreCase("userTab")) {
            m_strSelectedIndex = "0";
            m_strSelectedName = WDUtility.GetRSBMessage("LABEL_ANY_USER", "WDGEN");
            // This tab has no plain "0" entry; its first two items use negative values and,
            // together with m_strSelectedIndex reset to "0" above, the preset selection matches
            // none of this tab's values.
            m_arrOperations.add(new SelectItem("-1", WDUtility.GetRSBMessage("AL_ALL_ADMIN_OPERATIONS", "WDGEN")));
            m_arrOperations.add(new SelectItem("-2", WDUtility.GetRSBMessage("AL_ALL_WORKITEMS_OPERATIONS", "WDGEN")));
            m_arrOperations.add(new SelectItem("33", WDUtility.GetRSBMessage("AL_ACCEPT_WORK", "WDGEN")));
            m_arrOperations.add(new SelectItem("18", WDUtility.GetRSBMessage("AL_ADD_DOCUMENT_TYPE", "WDGEN")));
            m_arrOperations.add(new SelectItem("21", WDUtility.GetRSBMessage("AL_CHANGE_PROCESS_STATE", "WDGEN")));
            m_arrOperations.add(new SelectItem("10", WDUtility.GetRSBMessage("AL_CLEAR_EXCEPTION", "WDGEN")));
            m_arrOperations.add(new SelectItem("1", WDUtility.GetRSBMessage("AL_CREATE_PROCESS_INSTANCE", "WDGEN")));
            m_arrOperations.add(new SelectItem("54", WDUtility.GetRSBMessage("AL_DELETE_DIVERSION", "WDGEN")));
            m_arrOperations.add(new SelectItem("49", WDUtility.GetRSBMessage("AL_DELETE_LOG", "WDGEN")));
            m_arrOperations.add(new SelectItem("52", WDUtility.GetRSBMessage("AL_DELETE_QUEUE", "WDGEN")));
            m_arrOperations.add(new SelectItem("39", WDUtility.GetRSBMessage("AL_DELETE_PROCESS_INSTANCE", "WDGEN")));
            m_arrOperations.add(new SelectItem("48", WDUtility.GetRSBMessage("AL_DELETE_REMINDER", "WDGEN")));
            m_arrOperations.add(new SelectItem("37", WDUtility.GetRSBMessage("AL_DELINK_WORKITEMS", "WDGEN")));
            m_arrOperations.add(new SelectItem("3", WDUtility.GetRSBMessage("AL_DISCARDED_PROCESS_INSTANCE", "WDGEN")));
            m_arrOperations.add(new SelectItem("19", WDUtility.GetRSBMessage("AL_ANNOTATE_DOCUMENT", "WDGEN")));
            m_arrOperations.add(new SelectItem("90", WDUtility.GetRSBMessage("AL_CHECK_IN_DOCUMENT", "WDGEN")));
            m_arrOperations.add(new SelectItem("89", WDUtility.GetRSBMessage("AL_CHECK_OUT_DOCUMENT", "WDGEN")));
            m_arrOperations.add(new SelectItem("94", WDUtility.GetRSBMessage("AL_CREATE_NEW_VERSION_DOCUMENT", "WDGEN")));
            m_arrOperations.add(new SelectItem("93", WDUtility.GetRSBMessage("AL_DELETE_DOCUMENT", "WDGEN")));
            m_arrOperations.add(new SelectItem("96", WDUtility.GetRSBMessage("AL_DOWNLOAD_DOCUMENT", "WDGEN")));
            m_arrOperations.add(new SelectItem("95", WDUtility.GetRSBMessage("AL_OVERWRITE_EXISTING_VERSION_DOCUMENT", "WDGEN")));
            m_arrOperations.add(new SelectItem("92", WDUtility.GetRSBMessage("AL_SAVE_TRANSFORM", "WDGEN")));
            m_arrOperations.add(new SelectItem("91", WDUtility.GetRSBMessage("AL_UNDO_CHECK_OUT_DOCUMENT", "WDGEN")));
            m_arrOperations.add(new SelectItem("36", WDUtility.GetRSBMessage("AL_LINK_WORKITEM", "WDGEN")));
            m_arrOperations.add(new SelectItem("7", WDUtility.GetRSBMessage("AL_LOCK_WORKITEM", "WDGEN")));
            m_arrOperations.add(new SelectItem("23", WDUtility.GetRSBMessage("AL_LOGIN", "WDGEN")));
            m_arrOperations.add(new SelectItem("24", WDUtility.GetRSBMessage("AL_LOGOUT", "WDGEN")));
            m_arrOperations.add(new SelectItem("15", WDUtility.GetRSBMessage("AL_MODIFY_TODOITEM_STATUS", "WDGEN")));
            m_arrOperations.add(new SelectItem("22", WDUtility.GetRSBMessage("AL_PERFORM_ACTION", "WDGEN")));
            m_arrOperations.add(new SelectItem("9", WDUtility.GetRSBMessage("AL_RAISE_EXCEPTION", "WDGEN")));
            m_arrOperations.add(new SelectItem("17", WDUtility.GetRSBMessage("AL_REASSIGN_WORKITEM", "WDGEN")));
            m_arrOperations.add(new SelectItem("41", WDUtility.GetRSBMessage("AL_REFER_WORKITEM", "WDGEN")));
            m_arrOperations.add(new SelectItem("38", WDUtility.GetRSBMessage("AL_REINITIATE_WORKITEM", "WDGEN")));
            m_arrOperations.add(new SelectItem("32", WDUtility.GetRSBMessage("AL_REJECT_WORK", "WDGEN")));
            m_arrOperations.add(new SelectItem("45", WDUtility.GetRSBMessage("AL_ROUTE_ADHOC", "WDGEN")));
            m_arrOperations.add(new SelectItem("42", WDUtility.GetRSBMessage("AL_REVOKE_WORKITEM", "WDGEN")));
            m_arrOperations.add(new SelectItem("124", WDUtility.GetRSBMessage("AL_SET_AUDIT", "WDGEN")));
            m_arrOperations.add(new SelectItem("53", WDUtility.GetRSBMessage("AL_SET_DIVERSION", "WDGEN")));
            m_arrOperations.add(new SelectItem("77", WDUtility.GetRSBMessage("AL_SET_FILTER", "WDGEN")));
            m_arrOperations.add(new SelectItem("2", WDUtility.GetRSBMessage("AL_START_PROCESS_INSTANCE", "WDGEN")));
            m_arrOperations.add(new SelectItem("47", WDUtility.GetRSBMessage("AL_SET_REMINDER", "WDGEN")));
            m_arrOperations.add(new SelectItem("25", WDUtility.GetRSBMessage("AL_TERMINATE_PROCESS_INSTANCE", "WDGEN")));
            m_arrOperations.add(new SelectItem("8", WDUtility.GetRSBMessage("AL_UNLOCK_WORKITEM", "WDGEN")));
            m_arrOperations.add(new SelectItem("27", WDUtility.GetRSBMessage("AL_WORK_COMPLETED", "WDGEN")));
        } else if (m_strSelectedTab.equalsIgnoreCase("cabinetTab")) {
            m_strSelectedIndex = "0";
            m_strSelectedName = WDUtility.GetRSBMessage("LABEL_ANY_USER", "WDGEN");
            m_arrOperations.add(new SelectItem("0", WDUtility.GetRSBMessage("AL_ALL", "WDGEN")));
            m_arrOperations.add(new SelectItem("107", WDUtility.GetRSBMessage("AL_ADD_CALENDAR", "WDGEN")));
            m_arrOperations.add(new SelectItem("50", WDUtility.GetRSBMessage("AL_ADD_Queue", "WDGEN")));
            m_arrOperations.add(new SelectItem("80", WDUtility.GetRSBMessage("AL_CALENDAR_MODIFIED", "WDGEN")));
            m_arrOperations.add(new SelectItem("21", WDUtility.GetRSBMessage("AL_CHANGE_PROCESS_STATE", "WDGEN")));
            m_arrOperations.add(new SelectItem("51", WDUtility.GetRSBMessage("AL_CHANGE_QUEUE", "WDGEN")));
            m_arrOperations.add(new SelectItem("76", WDUtility.GetRSBMessage("AL_CHANGE_AUDIT_PREF", "WDGEN")));
            m_arrOperations.add(new SelectItem("504", WDUtility.GetRSBMessage("AL_CHECKIN_PROCESS", "WDGEN")));
            m_arrOperations.add(new SelectItem("507", WDUtility.GetRSBMessage("AL_CHECKIN_PROCESS_NEW_VERSION", "WDGEN")));
            m_arrOperations.add(new SelectItem("503", WDUtility.GetRSBMessage("AL_CHECKOUT_PROCESS", "WDGEN")));
            m_arrOperations.add(new SelectItem("52", WDUtility.GetRSBMessage("AL_DELETE_QUEUE", "WDGEN")));
            m_arrOperations.add(new SelectItem("501", WDUtility.GetRSBMessage("AL_REGISTER_PROCESS", "WDGEN")));
            m_arrOperations.add(new SelectItem("505", WDUtility.GetRSBMessage("AL_UNDO_CHECKOUT_PROCESS", "WDGEN")));
            m_arrOperations.add(new SelectItem("502", WDUtility.GetRSBMessage("AL_UNREGISTER_PROCESS", "WDGEN")));
        } else if (m_strSelectedTab.equalsIgnoreCase("rightsMgmtTab")) {
            m_strSelectedIndex = "0";
            m_strSelectedName = WDUtility.GetRSBMessage("LABEL_ANY_USER", "WDGEN");
            // This tab has no "all" entry at all, so the preset index of "0" does not match any
            // value in the list; every value here is in the 1001 to 1012 range.
            m_arrOperations.add(new SelectItem("1001", WDUtility.GetRSBMessage("ADD_PROFILE", "WDGEN")));
            m_arrOperations.add(new SelectItem("1007", WDUtility.GetRSBMessage("ADD_OBJECT_TO_PROFILE", "WDGEN")));
            m_arrOperations.add(new SelectItem("1010", WDUtility.GetRSBMessage("ADD_OBJECT_WITH_USER", "WDGEN")));
            m_arrOperations.add(new SelectItem("1004", WDUtility.GetRSBMessage("ADD_USER_TO_PROFILE", "WDGEN")));
            m_arrOperations.add(new SelectItem("1002", WDUtility.GetRSBMessage("DELETE_PROFILE", "WDGEN")));
            m_arrOperations.add(new SelectItem("1008", WDUtility.GetRSBMessage("DELETE_OBJECT_FROM_PROFILE", "WDGEN")));
            m_arrOperations.add(new SelectItem("1011", WDUtility.GetRSBMessage("DELETE_OBJECT_WITH_USER", "WDGEN")));
            m_arrOperations.add(new SelectItem("1005", WDUtility.GetRSBMessage("DELETE_USER_FROM_PROFILE", "WDGEN")));
            m_arrOperations.add(new SelectItem("1003", WDUtility.GetRSBMessage("MODIFY_PROFILE", "WDGEN")));
            m_arrOperations.add(new SelectItem("1009", WDUtility.GetRSBMessage("UPDATE_OBJECT_FROM_PROFILE", "WDGEN")));
            m_arrOperations.add(new SelectItem("1012", WDUtility.GetRSBMessage("UPDATE_OBJECT_WITH_USER", "WDGEN")));
            m_arrOperations.add(new SelectItem("1006", WDUtility.GetRSBMessage("MODIFY_USER_FROM_PROFILE", "WDGEN")));
        }
    }
    
    /**
     * Only a setter is given for this field; it is stored as passed, including null.
     */
    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }
}
