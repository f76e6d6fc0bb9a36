/*
 * Shared constants for the workflow desktop screens, all public static fields with no behaviour.
 * They are grouped as trigger codes, work-item modes, variable-type and operator codes (kept both
 * as strings and as ints), list separators, search keywords, desktop layout XML templates and
 * audit-log and admin operation ids. Several groups reuse the same literal for different meanings,
 * so a value is only meaningful together with the field it came from.
 */
package com.garlevel.mvcbeans.controller.helper;

/**
 * Fields declared without final are not compile-time constants. They cannot be used as switch case
 * labels, and any class may reassign them, which changes the value every other reader sees.
 */
public class WFConstants {
    /**
     * The read and write values are "1" and "2", and read-write is "3". DATA_TYPE_SYS_OBJECTS, two
     * lines down, also holds "3", so a bare "3" does not say which group it belongs to.
     */
    public static String DATA_ATTRIB_READ_ONLY = "1";
    public static String DATA_ATTRIB_WRITE_ONLY = "2";
    public static String DATA_ATTRIB_READ_WRITE = "3";
    public static String DATA_TYPE_SYS_OBJECTS = "3";
    /**
     * The trigger codes are single letters that all differ from each other, so comparing a code
     * with equals picks out exactly one trigger kind.
     */
    public static String MAIL_TRIGGER = "M";
    public static String EXECUTE_TRIGGER = "E";
    public static String LAUNCH_APPLICATION_TRIGGER = "L";
    public static String DATA_ENTRY_TRIGGER = "D";
    public static String SET_TRIGGER = "S";
    public static String GENRATE_RESPONSE_TRIGGER = "G";
    public static String EXCEPTION_TRIGGER = "X";
    public static String CUSTOM_TRIGGER = "U";
    /**
     * These four property-name constants each hold the same text as their own field name.
     */
    public static String CreatedByAppName = "CreatedByAppName";
    public static String DocumentSize = "DocumentSize";
    public static String DocumentName = "DocumentName";
    public static String NoOfPages = "NoOfPages";
    
    public static final String WSLayoutDefinitionForCase = "<WSLayoutDefinition><WDeskLayout Interfaces='5'><Resolution><ScreenWidth>580</ScreenWidth><ScreenHeight>360</ScreenHeight></Resolution><WDeskInterfaces><Interface Type='FormView' Top='0' Left='383.5' Width='188' Height='155' /><Interface Type='Document' Top='158' Left='190' Width='382' Height='170' /><Interface Type='Task Status' Top='158' Left='190' Width='382' Height='170' /></WDeskInterfaces><MenuInterfaces /></WDeskLayout><WDeskFixedLayout Interfaces='5'><WDeskInterfaces><Left><Interface Type='FormView' /><Interface Type='Exceptions' /></Left><Right><Interface Type='Document' /><Interface Type='ToDoList' /></Right></WDeskInterfaces><MenuInterfaces /></WDeskFixedLayout></WSLayoutDefinition>";
    //Layout for the case interface
    public final static String WSLayoutForCase = "<WSLayoutDefinition>"
            + "<WDeskLayout Interfaces='2'><Resolution><ScreenWidth>1024</ScreenWidth><ScreenHeight>768</ScreenHeight></Resolution>"
            + "<WDeskInterfaces><Interface Type='container1' Top='6' Left='2' Width='300' Height='700' "
            + "/><Interface Type='container2' Top='6' Left='307' Width='721' Height='700' /></WDeskInterfaces></WDeskLayout>"
            + "</WSLayoutDefinition>";
    //Document column names and sort orders
    public static String OrderNo = "OrderNo";
    public static String Owner = "Owner";
    public static String RevisedDateTime = "RevisedDateTime";
    /**
     * The sort-order values "AscendingOrder" and "DescendingOrder" are plain text like the column
     * names above, not symbols or numeric flags.
     */
    public static String AscendingOrder = "AscendingOrder";
    public static String DescendingOrder = "DescendingOrder";
    public static String WRITE_MODE = "W";
    public static String READ_MODE = "R";
    public static String AUDIT_MODE = "A";
    public static String NEW_WI_MODE = "N";
    /**
     * Both exception messages end in a space, so an action name can be appended directly and stay
     * separated, for example "Exception raised by action " plus "Approve".
     */
    public static String EXCEPTION_RAISED_BY_ACTION = "Exception raised by action ";
    public static String EXCEPTION_CLEARED_BY_ACTION = "Exception cleared by action ";
    public static String AT = "At";
    public static String BY = "By";
    public static String CREATED_ON = "Created On";
    /**
     * READONLYMODE holds "R", the same value as READ_MODE, so the two compare equal and either one
     * matches a read-mode check.
     */
    public static String READONLYMODE = "R";
    public static String COMBO_CONVERSATION = "Conversation";
    public static String NG_VAR_INT = "3";
    public static String NG_VAR_LONG = "4";
    public static String NG_VAR_FLOAT = "6";
    public static String NG_VAR_DATE = "8";
    public static String NG_VAR_STRING = "10";
    public static String NG_VAR_COMPLEX = "11";
    public static String NG_VAR_BOOLEAN = "12"; 
    public static String NG_VAR_SHORTDATE = "15"; 
    public static String NG_VAR_TIME = "16";
    public static String NG_VAR_DURATION = "17";
    public static String OP_LESSTHAN = "1";
    public static String OP_LESSTHANEQUALTO = "2";
    public static String OP_EQUALTO = "3";
    public static String OP_NOTEQUALTO = "4";  
    public static String OP_GREATERTHAN = "5";
    public static String OP_GREATERTHANEQUALTO = "6";
    public static String OP_LIKE = "7"; 
    public static String OP_NOTLIKE = "8";
    public static String OP_NULL = "9";
    public static String OP_NOTNULL = "10";
    public static final String OP_PLUS = "11";
    public static final String OP_MINUS = "12";
    public static final String OP_MULTIPLY = "13";
    public static final String OP_DIVIDE = "14";
    public static final int WF_INT = 3;
    public static final int WF_LONG = 4;
    public static final int WF_FLT = 6;
    public static final int WF_DAT = 8;
    public static final int WF_STR = 10;
    public static final int WF_BOOLEAN = 12;
    public static final int WF_SHORT_DAT = 15;
    public static final int WF_TIME = 16;
    public static final int WF_VAR = 11; 
    public static final int WF_DURATION = 17; 
    public static final int WF_SQL = 256;
    public static final int WF_LESSTHAN = 1;
    public static final int WF_LESSTHANEQUALTO = 2;
    public static final int WF_EQUALTO = 3;
    public static final int WF_NOTEQUALTO = 4;
    public static final int WF_GREATERTHAN = 5;
    public static final int WF_GREATERTHANEQUALTO = 6;
    public static final int WF_LIKE = 7;
    public static final int WF_NOTLIKE = 8;
    public static final int WF_NULL = 9;
    public static final int WF_NOTNULL = 10;
    public static final int WF_PLUS = 11;
    public static final int WF_MINUS = 12; 
    public static final int WF_MULTIPLY = 13;
    public static final int WF_DIVIDE = 14;
    public static final char SEPERATOR1 = 182;
    public static final char SEPERATOR2 = 252;
    public static final char SEPERATOR3 = ';';
    public static final char SEPERATOR4 = 181;
    public static final String FIFO = "F";
    public static final String INTRODUCTION ="I";
    //To get Views
    public static final String docView="document";
    /**
     * The view keys are lower-case words. They differ in case from the Interface Type values in
     * the layout templates ("document" against "Document"), so matching one against the other with
     * equals would fail unless the case is ignored.
     */
    public static final String expView="exceptions";
    public static final String formView="formview";
    public static final String todoView="todolist";
    //To make Search Condition
    public static final String EQUALTO="=";
    /**
     * These operators are the textual forms, such as "<>" and "Like", used to build a search
     * condition with AND or OR. They are separate from the numeric OP_ and WF_ operator codes
     * above. The OP_ strings "1" to "14" and the WF_ ints 1 to 14 give the same number for each
     * operator, and the same holds for the NG_VAR_ strings and WF_ type ints (3, 4, 6, 8, 10, 11,
     * 12, 15, 16, 17).
     */
    public static final String NOTEQUALTO="<>";
    public static final String LESSTHANEQUALTO="<=";
    public static final String GREATERTHANEQUALTO=">=";
    public static final String GREATERTHAN=">";
    public static final String LESSTHAN="<";
    public static final String LIKE="Like";
    public static final String AND="AND";
    public static final String OR="OR";
    
    public static final String WSLayoutDefinition="<WSLayoutDefinition>" +
        "<LayoutType>E</LayoutType>" +
        "<WDeskLayout Interfaces='4'>" +
        "<Resolution><ScreenWidth>1024</ScreenWidth><ScreenHeight>768</ScreenHeight></Resolution>" +
        "<WDeskInterfaces><Interface Type='FormView' Top='0' Left='2' Width='505' Height='695'/>" +
        "<Interface Type='Document' Top='0' Left='512' Width='505' Height='695'/></WDeskInterfaces>" +
        "<MenuInterfaces><Interface Type='Exceptions'/><Interface Type='ToDoList'/></MenuInterfaces>" +
        "</WDeskLayout><WDeskFixedLayout Interfaces='4'><WDeskInterfaces><Left><Interface Type='FormView'/>" +
        "<Interface Type='Exceptions'/></Left><Right><Interface Type='Document'/><Interface Type='ToDoList'/></Right>" +
        "</WDeskInterfaces><MenuInterfaces></MenuInterfaces></WDeskFixedLayout></WSLayoutDefinition>";

//Layout for variant tasks
    public static final String WSVariantLayoutDefinition="<WSLayoutDefinition>" +
        "<LayoutType>E</LayoutType>" +
        "<WDeskLayout Interfaces='4'>" +
        "<Resolution><ScreenWidth>1024</ScreenWidth><ScreenHeight>768</ScreenHeight></Resolution>" +
        "<WDeskInterfaces><Interface Type='FormExtView' Top='0' Left='2' Width='505' Height='695'/>" +
        "<Interface Type='Document' Top='0' Left='512' Width='505' Height='695'/></WDeskInterfaces>" +
        "<MenuInterfaces><Interface Type='Exceptions'/><Interface Type='ToDoList'/></MenuInterfaces>" +
        "</WDeskLayout><WDeskFixedLayout Interfaces='4'><WDeskInterfaces><Left><Interface Type='FormView'/>" +
        "<Interface Type='Exceptions'/></Left><Right><Interface Type='Document'/><Interface Type='ToDoList'/></Right>" +
        "</WDeskInterfaces><MenuInterfaces></MenuInterfaces></WDeskFixedLayout></WSLayoutDefinition>";
    /**
     * The audit-log operation ids are strings, so they are compared as text. Using "0" together
     * with the negative ids below as catch-all selectors keeps them apart from every single
     * operation id, all of which are positive.
     */
    public static final String AL_ALL_ID="0";
    public static final String AL_ADD_Queue_ID="50";
    public static final String AL_CHANGE_PROCESS_STATE_ID="21";
    public static final String AL_CHANGE_QUEUE_ID="51";
    public static final String AL_CHANGE_AUDIT_PREF_ID="76";
    public static final String AL_CHECKIN_PROCESS_ID="504";
    public static final String AL_CHECKIN_PROCESS_NEW_VERSION_ID="507";
    public static final String AL_CHECKOUT_PROCESS_ID="503";
    public static final String AL_DELETE_QUEUE_ID="52";
    public static final String AL_REGISTER_PROCESS_ID="501";
    public static final String AL_UNDO_CHECKOUT_PROCESS_ID="505";
    public static final String AL_UNREGISTER_PROCESS_ID="502";
    public static final String AL_ADDED_VARIABLE_QUICK_SEARCH_ID="84";
    public static final String AL_DELETED_VARIABLE_QUICK_SEARCH_ID="85";
    public static final String AL_ADD_USER_ID="60";
    public static final String AL_ADD_WORKSTEP_ID="62";
    public static final String AL_ANNOTATE_DOCUMENT_ID="19";
    public static final String AL_CHECK_OUT_DOCUMENT_ID="89";
    public static final String AL_CHECK_IN_DOCUMENT_ID="90";
    public static final String AL_UNDO_CHECK_OUT_DOCUMENT_ID="91";
    public static final String AL_SAVE_TRANSFORM_ID="92";
    public static final String AL_DELETE_DOCUMENT_ID="93";
    public static final String AL_CREATE_NEW_VERSION_DOCUMENT_ID="94";
    public static final String AL_OVERWRITE_EXISTING_VERSION_DOCUMENT_ID="95";
    public static final String AL_DELETE_ALIAS_ID="67";
    public static final String AL_DELETE_USER_ID="61";
    public static final String AL_DELETE_WORKSTEP_ID="63";
    public static final String AL_MAP_ALIAS_ID="66";
    public static final String AL_MODIFY_DYNAMIC_CONSTANT_ID="78";
    public static final String AL_SET_ACTIVITY_TURN_AROUND_TIME_ID="69";
    public static final String AL_SET_PROCESS_TURN_AROUND_TIME_ID="68";
    public static final String AL_ACCEPT_WORK_ID="33";
    public static final String AL_ADD_DOCUMENT_TYPE_ID="18";
    public static final String AL_ADD_PREFERREDQUEUE_ID="64";
    public static final String AL_CLEAR_EXCEPTION_ID="10";
    public static final String AL_CREATE_PROCESS_INSTANCE_ID="1";
    public static final String AL_DELETE_DIVERSION_ID="54";
    public static final String AL_DELETE_LOG_ID="49";
    public static final String AL_DELETE_PREFERREDQUEUE_ID="65";
    public static final String AL_DELETE_REMINDER_ID="48";
    public static final String AL_DELINK_WORKITEMS_ID="37";
    public static final String AL_LINK_WORKITEM_ID="36";
    public static final String AL_LOCK_WORKITEM_ID="7";
    public static final String AL_LOGIN_ID="23";
    public static final String AL_LOGOUT_ID="24";
    public static final String AL_MODIFY_TODOITEM_STATUS_ID="15";
    public static final String AL_PERFORM_ACTION_ID="22";
    public static final String AL_RAISE_EXCEPTION_ID="9";
    public static final String AL_REASSIGN_WORKITEM_ID="17";
    public static final String AL_REFER_WORKITEM_ID="41";
    public static final String AL_REINITIATE_WORKITEM_ID="38";
    public static final String AL_REJECT_WORK_ID="32";
    public static final String AL_ROUTE_ADHOC_ID="45";
    public static final String AL_REVOKE_WORKITEM_ID="42";
    public static final String AL_SET_ATTRIBUTE_ID="16";
    public static final String AL_SET_AUDIT_ID="124";
    public static final String AL_SET_DIVERSION_ID="53";
    public static final String AL_START_PROCESS_INSTANCE_ID="2";
    public static final String AL_SET_REMINDER_ID="47";
    public static final String AL_TERMINATE_PROCESS_INSTANCE_ID="25";
    public static final String AL_UNLOCK_WORKITEM_ID="8";
    public static final String AL_WORK_COMPLETED_ID="27";
    public static final String AL_SET_FILTER_ID="77";
    public static final String AL_DELETE_PROCESS_INSTANCE_ID="39";
    /**
     * Both catch-all ids are negative ("-1" for admin, "-2" for work items), so neither can clash
     * with a single operation id.
     */
    public static final String AL_ALL_ADMIN_OPERATIONS_ID="-1";
    public static final String AL_ALL_WORKITEMS_OPERATIONS_ID="-2";
    public static final String AL_DOWNLOAD_DOCUMENT_ID="96";
    public static final String AL_DISCARDED_PROCESS_INSTANCE_ID="3";
    public static final String AL_SET_EXPORT_CABINET_ID="116";
    public static final String AL_MODIFY_EXPORT_CABINET_ID="117";
    public static final String AL_DELETE_EXPORT_CABINET_ID="118";
    public static final String AL_ADD_PURGE_CRITERIA_ID="119";
    public static final String AL_MODIFY_PURGE_CRITERIA_ID="120";
    public static final String AL_DELETE_PURGE_CRITERIA_ID="121";
    /**
     * This holds a field name, "A_ProcessInstanceId", not an operation id, even though it sits
     * among the audit-log ids.
     */
    public static final String PROCESS_INSTANCE_ID="A_ProcessInstanceId";
    //Admin Operations
    public static final String ADD_PROFILE_ID="1001";
    /**
     * The admin profile operations take the consecutive ids "1001" to "1012". They start above
     * every AL_ id listed here, the largest of which is "507".
     */
    public static final String DELETE_PROFILE_ID="1002";
    public static final String MODIFY_PROFILE_ID="1003";
    public static final String ADD_USER_TO_PROFILE_ID="1004";
    public static final String DELETE_USER_FROM_PROFILE_ID="1005";
    public static final String MODIFY_USER_FROM_PROFILE_ID="1006";
    public static final String ADD_OBJECT_TO_PROFILE_ID="1007";
    public static final String DELETE_OBJECT_FROM_PROFILE_ID="1008";
    public static final String UPDATE_OBJECT_FROM_PROFILE_ID="1009";
    public static final String ADD_OBJECT_WITH_USER_ID="1010";
    public static final String DELETE_OBJECT_WITH_USER_ID="1011";
    public static final String UPDATE_OBJECT_WITH_USER_ID="1012";
    /**
     * These two calendar ids ("80" and "107") belong to the audit-log range even though they
     * follow the 1000-range admin ids.
     */
    public static final String AL_CALENDAR_MODIFIED_ID="80";
    public static final String AL_ADD_CALENDAR_ID="107";
    // Variant operations
    public static final String VARIANT_OPERATIONS="601,602,603,604";  
    /**
     * "32" here is an activity type. It is the same text as AL_REJECT_WORK_ID but comes from a
     * separate code space.
     */
    public static final String CASE_ACTIVITY_TYPE="32";  
    // Form types by device
    public static final String AllDeviceFormType="A";
    /**
     * The form-type codes are single letters: "A" for all devices and "M" for mobile.
     */
    public static final String MobileFormType="M";
    /**
     * The AOC_ codes are ints from 0 to 4 and are not final. The value 3 for AOC_ADD_DELETE equals
     * AOC_ADD plus AOC_DELETE, while AOC_OLD_DELETE is the separate value 4.
     */
    public static int AOC_DEFAULT = 0; 
    public static int AOC_ADD = 1; 
    public static int AOC_DELETE = 2; 
    public static int AOC_ADD_DELETE = 3; 
    public static int AOC_OLD_DELETE = 4; 
}
