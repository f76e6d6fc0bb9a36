/*
 * Holds the shared literal values the desktop code compares against: numeric status codes, request
 * and operation options kept as strings, variable datatype and operator codes, separator
 * characters, folder and file names, and fixed message text. Nearly every field is a literal;
 * OMNIAPP_THEME_PATH is the exception, because it is computed during class initialization by
 * calling WDUtility.getLocaleDir(). Several groups reuse the same numbers under different names,
 * so one value read back can match more than one constant.
 */
package com.garlevel.wfdesktop.constants;

import com.garlevel.wfdesktop.util.WDUtility;

public class WDCONST {

    /**
     * Status codes: 0 is success and most others are negative, but ERROR_FEACHING_COLUMN (1009)
     * and NO_RECORDS (18) are positive, so a sign test alone does not separate errors from
     * success.
     */
    public static final int CALL_SUCCESS = 0;
    public static final int SERVER_ERROR_1 = -1;
    public static final int WORKFLOW_SERVER_DOWN_1 = -94001;
    public static final int WORKFLOW_SERVER_DOWN_2 = -93002;
    public static final int WORKFLOW_SERVER_DOWN_3 = -93005;
    public static final int SERVER_ERROR_2 = -1003;
    public static final int ALREADY_CONNECTED = -50167;
    public static final int ERROR_FEACHING_COLUMN = 1009;
    public static final int FIRST_TIME_LOGIN = -50222;
    public static final int USER_DOESNT_EXISTS = -50003;
    public static final int INVALID_PASSWORD = -50127;
    public static final int PASSWORD_EXPIRED = -50223;
    /**
     * Has the same value, -50127, as INVALID_PASSWORD, so a code of -50127 matches both names and
     * the two cannot both be case labels in one switch.
     */
    public static final int INVALID_OLDPASSWORD = -50127;
    public static final int ERROR_SETTING_RIGHTS = -50073;
    public static final int NO_RECORDS = 18;
    public static final int INVALID_SESSION = -1000;


    /**
     * Fetch, sort and batch options are Strings, not ints, so they must be compared with equals
     * and parsed before any numeric use.
     */
    public static final String FETCH_QUEUE_ALL = "0";
    public static final String FETCH_QUEUE_PREFERRED = "1";
    public static final String FETCH_QUEUE_ON_RIGHTS = "2";

    public static final String SORT_ORDER_ASCENDING = "A";
    public static final String SORT_ORDER_DESCENDING = "D";
    public static final String BATCHSIZE = "10";
    public static final String SORT_ON_NAME = "2";
    public static final String ORDERBY = "1";


    /**
     * Each NG_VAR_ value is the decimal text of a WF_ datatype int below, e.g. NG_VAR_STRING "10"
     * and WF_STR 10. These fields are not final, so they can be reassigned at run time and are
     * read from the field rather than inlined into callers.
     */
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

    /**
     * These repeat the WF_ datatype numbers (3, 4, 6, 8, 10, 12, 15, 16) but have no entries for
     * 11 or 17.
     */
    public static final int VAR_TYPE_INT = 3;
    public static final int VAR_TYPE_FLOAT = 6;
    public static final int VAR_TYPE_DATE = 8;
    public static final int VAR_TYPE_LONG = 4;
    public static final int VAR_TYPE_STRING = 10;
    public static final int VAR_TYPE_BOOL = 12;
    public static final int VAR_TYPE_SHORTDATE = 15;
    public static final int VAR_TYPE_TIME=16;


    // comparison operators
    public static final int OP_LESSTHAN = 1;
    /**
     * The comparison codes 1 to 7 use the same numbering as WF_LESSTHAN through WF_LIKE, so either
     * set decodes the same value.
     */
    public static final int OP_LESSTHAN_EQUALTO = 2;
    public static final int OP_EQUALTO = 3;
    public static final int OP_NOT_EQUALTO = 4;
    public static final int OP_GREATERTHAN = 5;
    public static final int OP_GREATERTHAN_EQUALTO = 6;
    public static final int OP_LIKE = 7;

    public static final int MAX_FRACTION_DIGIT = 2;



    public static final String LIKE = "Like";


    public static final String AND = "AND";
    public static final String OR = "OR";


    // Workflow operators
    public static final int WF_LESSTHAN = 1;
    /**
     * Codes 1 to 7 match the OP_ set above; this set continues up to 14.
     */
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

    // Constants for Workflow Variable Datatypes
    public static final int WF_INT = 3;
    /**
     * The datatype numbers are not contiguous (3, 4, 6, 8, 10, 11, 12, 15, 16, 17), and WF_VAR
     * (11) is declared out of numeric order, so they cannot be used as array indexes or
     * range-checked.
     */
    public static final int WF_LONG = 4;
    public static final int WF_FLT = 6;
    public static final int WF_DAT = 8;
    public static final int WF_STR = 10;
    public static final int WF_BOOLEAN = 12;
    public static final int WF_SHORT_DAT = 15;
    public static final int WF_TIME = 16;
    public static final int WF_VAR = 11;
    public static final int WF_DURATION = 17;

    /**
     * WF_SQL is an int but WF_EXP is the String "500", so each must be compared in its own type.
     */
    public static final int WF_SQL = 256;
    public static final String WF_EXP = "500";
    public static final String DATA_REQUIRED = "Y";
    public static final String DATA_NOT_REQUIRED = "N";


    public static final String ACTIVITY_LIST_CUSTOM = "C";
    public static final String ACTIVITY_LIST_ALL = "A";


    public static final String	QUERY_INSERT = "I";
    public static final String	QUERY_UPDATE = "U";
    public static final String	QUERY_DELETE = "D";

    public static final String FIXED_SEARCH_CRITERIA_TYPE = "150";
    public static final String SELECT_USER = "Please select some user." ;

    /**
     * Single-character separators; a value joined with one of them must not itself contain that
     * character, or splitting on it produces extra fields.
     */
    public static final char SEPERATOR1 = '¶';
    public static final char SEPERATOR2 = 'ü';
    public static final char SEPERATOR3 = ';';
    public static final char SEPERATOR4 = 'µ';
    public static final String SORT_ON_ID = "1";

    public static final String USER_LIST_ALL = "U";

    /**
     * A comma-separated list of twelve single-letter codes; split on "," to get the individual
     * codes.
     */
    public static final String QUEUE_TYPE_ALL = "F,D,N,S,I,Q,E,A,M,H,O,T";

    public static final String Page = "Page";
    public static final String ProcessInstanceId = "ProcessInstanceId";


    /**
     * Multi-character separators; "$^#!" contains the regex metacharacters $ and ^, so
     * String.split would treat it as a pattern unless it is quoted, whereas indexOf-based
     * splitting needs no quoting.
     */
    public static final String m_strGDCookieSeparator = "$^#!";
    public static final String m_strGDInternalCookieSeparator = "~%@&";

	//Constants for AdhocRouting operations

    public static final String AddQueue = "0";
    public static final String PurgeCriteria = "1";


    public static final String ADDTOQUEUE = "2";
    public static final String SETDIVERSION = "3";
    public static final String SETWORKAUDIT = "4";
    public static final String WORKAUDITDETAILS = "5";
    /**
     * CHANGEPROCSTATE shares "4" with SETWORKAUDIT, and PROCESS_MODIFY shares "1" with
     * PurgeCriteria, so the value alone does not identify the name.
     */
    public static final String CHANGEPROCSTATE = "4";
    public static final String PROCESS_MODIFY = "1";

    /**
     * Action codes run from "0" to "22" with no gaps, and each value appears once within this
     * block.
     */
    public static final String QueryList = "0";
    public static final String QuickSearch = "1";
    public static final String New = "2";
    public static final String Done = "3";
    public static final String Initiate = "4";
    public static final String Refer = "5";
    public static final String Revoke = "6";
    public static final String Release = "7";
    public static final String Reassign = "8";
    public static final String Priority = "9";
    public static final String Property = "10";
    public static final String Delete = "11";
    public static final String GetLock = "12";
    public static final String SaveWorklist = "13";
    public static final String ReminderList = "14";
    public static final String SetReminder = "15";
    public static final String SetFilter = "16";
    public static final String CountWorkitems = "17";
    public static final String Preferences = "18";
    public static final String AdhocRouting = "19";
    public static final String Unlock = "20";
    public static final String Hold = "21";
    public static final String Unhold = "22";


    /**
     * These reuse "1" to "5", which also appear in the action codes above, so the same string
     * means different things depending on which group it is checked against.
     */
    public static final String UpdateQProp = "2";
    public static final String UpdateQUserProp = "3";
    public static final String UpdateQActivityProp = "4";
    public static final String QueueDelete = "1";
    public static final String UpdateQMobileConfigurations = "5";

	public static final int QUERY_ERROR_CODE = 838;
	public static final int NO_VARIANT_ERROR_CODE = 702;

    /**
     * This numbering differs from the datatype codes: TYPE_INT is 2 while VAR_TYPE_INT and WF_INT
     * are 3, so the two sets cannot be mixed.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_INT = 2;
    public static final int TYPE_LONG = 3;
    public static final int TYPE_FLOAT = 4;
    public static final int TYPE_DATE = 5;

    // constant representing Queue Variable Mapping Folder Name
    public static final String QueueVarMappingFolder = "qvarm";

    // constant representing Log Folder Name
    public static final String LOG_FOLDER = "wcl_web";
    public static final String INFO = "information";
    public static final String ERR = "error";
    public static final String SUCCESS = "success";

    // constant representing Webdesktop Configuration Folder
    // Constant representing Webdesktop Configuration File Name
    public static final String WD_CONFIG_FOLDER = "webdesktopconf";
    public static final String WD_CONFIG_FILE = "webdesktop.ini";

    public static final String CLEARED = "Cleared";
    public static final String RESPONDED = "Responded";
    public static final String REJECTED = "Rejected";

    public static final String Http_Protocol = "http://";

    /**
     * Holds eleven characters: backslash, slash, colon, asterisk, question mark, double quote,
     * less-than, greater-than, pipe, ampersand and single quote. The array is public, static and
     * not final, so both its contents and the reference can be changed by any code.
     */
    public static char[] BLOCKED_CHARSET_1 ={'\\', '/', ':', '*', '?', '"', '<', '>', '|','&','\''};
    /**
     * Computed once, during class initialization, by lower-casing the WDUtility.getLocaleDir()
     * result and placing it between the fixed prefix and "//css". It is not a compile-time
     * constant, so it is never inlined into callers, and an exception thrown there would stop
     * WDCONST from initializing.
     */
    public static final String OMNIAPP_THEME_PATH = "/omniapp/javax.faces.resource/themes.css.jsf?ln=" + WDUtility.getLocaleDir().toLowerCase() + "//css";

    public static final int REVOKE_ERROR_CODE = 972;

    public static final String WORKITEM_ATTRIBUTE_PRIORITYLEVEL = "Workitem attribute priority level";
    public static final String WORKITEM_ATTRIBUTE_TYPE_INT = "Workitem attribute type";


    /**
     * Task states run 0 to 4 in declaration order, with completion at 3.
     */
    public static final int TASK_WAITING = 0;
    public static final int TASK_READY = 1;
    public static final int TASK_INITIATED = 2;
    public static final int TASK_COMPLTED = 3;
    public static final int TASK_REVOKED = 4;

    public static final String CONTROL_TYPE_TEXT="1";
    public static final String CONTROL_TYPE_TEXTAREA="2";
    public static final String CONTROL_TYPE_COMBO="3";

        /**
         * The values do not follow declaration order: approval is 4 and generic is 1.
         */
        public static final int TASK_TYPE_APPROVAL = 4;
        public static final int TASK_TYPE_GENERIC = 1;

        public static final int APPROVAL_TEMPLATE_ID=1;
        
        //Constants for Collaboration GD Session Invalid
         public static final int SESSION_INVALID=11;
}
