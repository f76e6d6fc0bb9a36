package com.garlevel.wfdesktop.components.auditlog;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class WDAuditLog implements Serializable{
    /**
     * The session supplies the cabinet name for the configuration lookup and the user's date
     * format for the event cases. It must be set before getActionDescription runs, because the
     * first thing the method does is dereference it.
     */
    private WDSession m_objWDSession;

    // Builds the readable description text for an audit log entry, chosen by its action ID,
    // unless the cabinet is configured to use the description stored with the entry.
    private String getActionDescription(WDParser objParser) {
        String strPageMsg = "";
        StringBuilder strActionDesc = new StringBuilder("");
        int nActionID = -1;
        try {
            // A missing or non-numeric ActionID is swallowed here and leaves -1, which no case
            // matches, so such an entry gets an empty description when generated text is used.
            nActionID = Integer.parseInt(objParser.GetStringValueOf("ActionID", "-1", true));
        } catch(Exception e) {
        }
        String procName = "";
        // The default is "Y", so the text stored with the entry is shown unless the cabinet's
        // configuration sets ActionDescription to something other than "Y" (in any case).
        String strActionDescription = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "ActionDescription", "Y");
        // When this branch is taken, ActionID is never consulted, and an entry with no
        // ActionDescription element gives the default empty string.
        if (strActionDescription.equalsIgnoreCase("Y")) {
            strActionDesc = new StringBuilder(objParser.GetStringValueOf("ActionDescription", "", true));
        } else {
            // Each case builds one sentence from localized message keys plus values read from the
            // entry. A value missing from the entry falls back to the empty string given as the
            // default, so the sentence still forms with a blank in that spot.
            switch (nActionID) {
                case 1:
                    strActionDesc = new StringBuilder("'"+objParser.GetStringValueOf("ProcessInstanceId", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("PROCESS_INSTANCE_WAS_CREATED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '").append(objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 2:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_ROUTED_FROM", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ActivityName", "", true)).append(" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)).append("'.");
                    break;
                case 3:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("DISCARDED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)).append("'.");
                    break;
                case 4:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_ROUTED_FROM", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ActivityName", "", true)).append(" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("TOSMALL", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("FieldName", "", true));
                    break;
                case 7:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_LOCKED_BY_USER", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("Username", "", true));
                    break;
                case 8:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_UNLOCKED_BY", "WDGEN"));
                    strActionDesc.append(" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("USER_1", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("Username", "", true));
                    break;
                case 9:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("ON", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM", "WDGEN") + " ");
                    strActionDesc.append(WDUtility.GetRSBMessage("USER_EXCEPTION", "WDGEN"));
                    strActionDesc.append(" '");
                    strActionDesc.append(objParser.GetStringValueOf("ExceptionName", "", true));
                    strActionDesc.append("'");
                    strActionDesc.append(" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WAS_RAISED_BY_USER", "WDGEN"));
                    strActionDesc.append(" ");
                    strActionDesc.append(objParser.GetStringValueOf("Username", "", true));
                    String strExceptionCommemnts = objParser.GetStringValueOf("ExceptionComments", "", true);
                    // The comments clause is added only when the value is non-null, not empty, and
                    // not the literal text "null" in any letter case.
                    if (strExceptionCommemnts != null && !strExceptionCommemnts.equalsIgnoreCase("null") && !(strExceptionCommemnts.length() <= 0)) {
                        strActionDesc.append(" ");
                        strActionDesc.append(WDUtility.GetRSBMessage("WITH_COMMENTS", "WDGEN"));
                        strActionDesc.append(" ");
                        strActionDesc.append("'");
                        strActionDesc.append(objParser.GetStringValueOf("ExceptionComments", "", true));
                        strActionDesc.append("'");
                    }
                    break;
                case 10:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER_EXCEPTION", "WDGEN"));
                    strActionDesc.append(" '");
                    strActionDesc.append(objParser.GetStringValueOf("ExceptionName", "", true));
                    strActionDesc.append("' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("CLEARED_BY_USER", "WDGEN"));
                    strActionDesc.append(" ");
                    strActionDesc.append(objParser.GetStringValueOf("Username", "", true));
                    strActionDesc.append(" ");
                    String strExceptionCommemnt = objParser.GetStringValueOf("ExceptionComments", "", true);
                    // This uses the same three-way test as the raised-exception case. Here the
                    // comment text is appended without surrounding quotes.
                    if (strExceptionCommemnt != null && !strExceptionCommemnt.equalsIgnoreCase("null") && !(strExceptionCommemnt.length() <= 0)) {
                        strActionDesc.append(WDUtility.GetRSBMessage("WITH_COMMENTS", "WDGEN"));
                        strActionDesc.append(" ");
                        strActionDesc.append(objParser.GetStringValueOf("ExceptionComments", "", true));
                    }
                    break;
                case 15:
                	 String strTemp= WDUtility.GetRSBMessage("TO_DO_ITEM_STATUS_OF", "WDGEN") + " '" 
							+ objParser.GetStringValueOf("Name", "", true) + "' " 
							 + WDUtility.GetRSBMessage("MODIFIED_TO", "WDGEN") + " '"
							+ objParser.GetStringValueOf("Value", "", true) + "'";
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(strTemp+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("Username", "", true));
                   
                    break;
                case 16:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM", "WDGEN")+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("VARIABLE", "WDGEN"));
                    strActionDesc.append(" ' ");
                    strActionDesc.append(objParser.GetStringValueOf("Name", "", true));
                    strActionDesc.append(" ' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("SET_TO", "WDGEN"));
                    strActionDesc.append(" ' ");
                    strActionDesc.append(objParser.GetStringValueOf("Value", "", true));
                    strActionDesc.append(" ' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
                    strActionDesc.append(" ");
                    strActionDesc.append(objParser.GetStringValueOf("Username", "", true));           
                    
                    break;
                case 17:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_WAS_REASSIGNED_BY_USER", "WDGEN")+" "+objParser.GetStringValueOf("Username", "", true)+" "+WDUtility.GetRSBMessage("TOSMALL", "WDGEN")+" "+objParser.GetStringValueOf("FieldName", "", true));
                    break;
                case 18:
                    String strDiffDoc = "";
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
                    // FieldName may carry the document type, then a separator message, then a
                    // flag. If the separator is present, only the part before it is shown as the
                    // type; otherwise the whole FieldName is shown.
                    if (objParser.GetStringValueOf("FieldName", "", true).indexOf(WDUtility.GetRSBMessage("SEPERATOR7", "WDGEN")) != -1) {
                        strActionDesc.append(" " + objParser.GetStringValueOf("FieldName", "", true).substring(0, objParser.GetStringValueOf("FieldName", "", true).indexOf(WDUtility.GetRSBMessage("SEPERATOR7", "WDGEN"))) + " ");
                    } else {
                        strActionDesc.append(" " + objParser.GetStringValueOf("FieldName", "", true));
                    }
                    strActionDesc.append(" " + WDUtility.GetRSBMessage("WAS_ADDED_BY_USER", "WDGEN"));
                    strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true) + " ");
                    // The text after the separator is treated as a flag. The "+ 1" skips exactly
                    // one character, so this relies on the separator message being a single
                    // character long.
                    if (objParser.GetStringValueOf("FieldName", "", true).indexOf(WDUtility.GetRSBMessage("SEPARATOR7", "WDGEN")) != -1) {
                        strDiffDoc = objParser.GetStringValueOf("FieldName", "", true).substring(objParser.GetStringValueOf("FieldName", "", true).indexOf(WDUtility.GetRSBMessage("SEPARATOR7", "WDGEN")) + 1, objParser.GetStringValueOf("FieldName", "", true).length());
                        // Boolean.valueOf is true only for "true" in any letter case. Any other
                        // text, including an empty one, selects the existing-conversation wording.
                        if (Boolean.valueOf(strDiffDoc)) {
                            strActionDesc.append(WDUtility.GetRSBMessage("AS_NEW_CONV", "WDGEN"));
                        } else {
                            strActionDesc.append(WDUtility.GetRSBMessage("TO_EXISTING_CONV", "WDGEN"));
                        }
                    }
                    strActionDesc.append(" " + WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
                    strActionDesc.append(" " + objParser.GetStringValueOf("ProcessInstanceId", "", true) + " ");
                    break;
                //Retrieve Annotation         
                case 19:
                    // FieldName must hold the document type, a separator and a page number, for
                    // example "Invoice<sep>3", which gives type "Invoice" and page "3". If the
                    // separator is missing, indexOf returns -1 and substring(0, -1) throws.
                    strPageMsg = objParser.GetStringValueOf("FieldName", "", true);
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
                    strActionDesc.append(" " + strPageMsg.substring(0, strPageMsg.indexOf(WDUtility.GetRSBMessage("SEPERATOR7", "WDGEN"))) + " ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WAS_ANNOTATED_BY_USER", "WDGEN"));
                    strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true) + " ");
                    // The page number is everything after the separator. The "+ 1" assumes the
                    // separator is one character long.
                    strActionDesc.append(WDUtility.GetRSBMessage("AT_PAGE_NO", "WDGEN") + " " + strPageMsg.substring(strPageMsg.indexOf(WDUtility.GetRSBMessage("SEPERATOR7", "WDGEN")) + 1, strPageMsg.length()));
                    strActionDesc.append(" " + WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
                    strActionDesc.append(" " + objParser.GetStringValueOf("ProcessInstanceId", "", true) + " ");
                    break;

                case 20:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_ROUTED_TO", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ActivityName", "", true));
                    break;
                case 21:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("Username", "", true)+" ");
                    strActionDesc.append(" "+objParser.GetStringValueOf("ChangedState", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("THE_PROCESS", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ProcessName", "", true));
                    break;
                case 22:
                    strActionDesc.append(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("ACTION", "WDGEN")+" "+objParser.GetStringValueOf("FieldName", "", true)+" "+WDUtility.GetRSBMessage("WAS_PERFORMED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 23:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("Username", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("LOGGED_IN", "WDGEN"));
                    break;
                case 24:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("Username", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("LOGGED_OUT", "WDGEN"));
                    break;
                case 25:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_WAS_TERMINATED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
               
                case 27:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_COMPLETED_BY_USER", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("Username", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("FROM", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ActivityName", "", true));
                    break;
                case 32:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_AUDIT_REJECTED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 33:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_AUDIT_ACCEPTED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 36:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("FieldName", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_LINKED_TO_WORKITEM", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 37:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("FieldName", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_DELINKED_FROM_WORKITEM", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 38:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_REINITIATED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 39:
                    strActionDesc.append(WDUtility.GetRSBMessage("PROCESS_INSTANCE_ID", "WDGEN"));
                    strActionDesc = new StringBuilder(" '"+objParser.GetStringValueOf("ProcessInstanceId", "", true)+" '");
                    strActionDesc.append(WDUtility.GetRSBMessage("DELETED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 41:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_REFERRED_TO", "WDGEN"));
                    strActionDesc.append(" " + objParser.GetStringValueOf("FieldName", "", true) + " ");
                    strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 42:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_REVOKED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 45:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_ADHOC_ROUTED_TO", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("FieldName", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 47:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("REMINDER_SET_BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 48:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("REMINDER_DELETED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'");
                    // The workitem clause is added only when the entry carries a non-empty
                    // ProcessInstanceId.
                    if (!"".equals(objParser.GetStringValueOf("ProcessInstanceId", "", true))) {
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN")+objParser.GetStringValueOf("ProcessInstanceId", "", true)+"");
                    }
                    break;
                case 49:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("LOG_DELETED_BY_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                case 50:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("ADDED_THE_QUEUE", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("FieldName", "", true)+"'");
                    break;
                case 51:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("CHANGED_THE_QUEUE", "WDGEN"));
                    // For a queue change, FieldName holds nested XML with one element per changed
                    // property. Each element in turn holds "old" and "new" children, and each is
                    // parsed separately below.
                    String strSubXml = objParser.GetStringValueOf("FieldName", "", true);
                    WDParser objParser1 = new WDParser(strSubXml);
                    strActionDesc.append(" '" + objParser1.GetStringValueOf("originalQueueName", "", true)+"'");
                    String strQueueNameSubXml = objParser1.GetStringValueOf("QueueName", "", true);
                    // A property is described only when its element is present. Property clauses
                    // are appended in a fixed order, each starting with " , ".
                    if (strQueueNameSubXml.length() > 0) {
                        WDParser objParser2 = new WDParser(strQueueNameSubXml);
                        String strOldVal = objParser2.GetStringValueOf("old", "", true);
                        String strNewVal = objParser2.GetStringValueOf("new", "", true);
                        // The comparison ignores case, so a value changed only in letter case
                        // produces no clause.
                        if (!strOldVal.equalsIgnoreCase(strNewVal)) {
                            strActionDesc.append(" , "+WDUtility.GetRSBMessage("QUEUE_NAME", "WDGEN")+" "+WDUtility.GetRSBMessage("FROM", "WDGEN")+" '" + strOldVal + "' "+WDUtility.GetRSBMessage("TO", "WDGEN")+" '" + strNewVal + "' ");
                        }
                    }
                    String strQueueTypeSubXml = objParser1.GetStringValueOf("QueueType", "", true);
                    if (strQueueTypeSubXml.length() > 0) {
                        WDParser objParser2 = new WDParser(strQueueTypeSubXml);
                        String strOldVal = objParser2.GetStringValueOf("old", "", true);
                        String strNewVal = objParser2.GetStringValueOf("new", "", true);
                        if (!strOldVal.equalsIgnoreCase(strNewVal)) {
                            // Single-letter queue type codes are replaced by localized names. An
                            // unrecognised code is shown as it is stored.
                            if (strOldVal.equalsIgnoreCase("F")) {
                                strOldVal = WDUtility.GetRSBMessage("QUEUE_TYPE_FIFO", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("I")) {
                                strOldVal = WDUtility.GetRSBMessage("QUEUE_TYPE_INTRODUCTION", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("N")) {
                                strOldVal = WDUtility.GetRSBMessage("QUEUE_TYPE_NOASSIGNMENT", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("D")) {
                                strOldVal = WDUtility.GetRSBMessage("QUEUE_TYPE_DYNAMIC", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("S")) {
                                strOldVal = WDUtility.GetRSBMessage("QUEUE_TYPE_PERMANENT", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("T")) {
                                strOldVal = WDUtility.GetRSBMessage("QUEUE_TYPE_SEARCH", "WDGEN");
                            }
                            if (strNewVal.equalsIgnoreCase("F")) {
                                strNewVal = WDUtility.GetRSBMessage("QUEUE_TYPE_FIFO", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("I")) {
                                strNewVal = WDUtility.GetRSBMessage("QUEUE_TYPE_INTRODUCTION", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("N")) {
                                strNewVal = WDUtility.GetRSBMessage("QUEUE_TYPE_NOASSIGNMENT", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("D")) {
                                strNewVal = WDUtility.GetRSBMessage("QUEUE_TYPE_DYNAMIC", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("S")) {
                                strNewVal = WDUtility.GetRSBMessage("QUEUE_TYPE_PERMANENT", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("T")) {
                                strNewVal = WDUtility.GetRSBMessage("QUEUE_TYPE_SEARCH", "WDGEN");
                            }
                            strActionDesc.append(" , "+WDUtility.GetRSBMessage("QUEUE_TYPE", "WDGEN")+" "+WDUtility.GetRSBMessage("FROM", "WDGEN")+" '" + strOldVal + "' "+WDUtility.GetRSBMessage("TO", "WDGEN")+" '" + strNewVal + "' ");
                        }
                    }
                    String strCommentsSubXml = objParser1.GetStringValueOf("Comments", "", true);
                    if (strCommentsSubXml.length() > 0) {
                        WDParser objParser2 = new WDParser(strCommentsSubXml);
                        String strOldVal = objParser2.GetStringValueOf("old", "", true);
                        String strNewVal = objParser2.GetStringValueOf("new", "", true);
                        if (!strOldVal.equalsIgnoreCase(strNewVal)) {
                            strActionDesc.append(" , "+WDUtility.GetRSBMessage("LABEL_COMMENTS", "WDGEN")+" "+WDUtility.GetRSBMessage("FROM", "WDGEN")+" '" + strOldVal + "' "+WDUtility.GetRSBMessage("TO", "WDGEN")+" '" + strNewVal + "' ");
                        }
                    }
                    String strReassignmentSubXml = objParser1.GetStringValueOf("allowReassingment", "", true);
                    if (strReassignmentSubXml.length() > 0) {
                        WDParser objParser2 = new WDParser(strReassignmentSubXml);
                        String strOldVal = objParser2.GetStringValueOf("old", "", true);
                        String strNewVal = objParser2.GetStringValueOf("new", "", true);
                        if (!strOldVal.equalsIgnoreCase(strNewVal)) {
                            // Reassignment is stored as Y or N and shown as localized yes or no.
                            // Any other value is shown raw.
                            if (strOldVal.equalsIgnoreCase("N")) {
                                strOldVal = WDUtility.GetRSBMessage("NO", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("Y")) {
                                strOldVal = WDUtility.GetRSBMessage("YES", "WDGEN");
                            }
                            if (strNewVal.equalsIgnoreCase("N")) {
                                strNewVal = WDUtility.GetRSBMessage("NO", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("Y")) {
                                strNewVal = WDUtility.GetRSBMessage("YES", "WDGEN");
                            }
                            strActionDesc.append(" , "+WDUtility.GetRSBMessage("ALLOW_REASSIGNMENT", "WDGEN")+" "+WDUtility.GetRSBMessage("FROM", "WDGEN")+" '" + strOldVal + "' "+WDUtility.GetRSBMessage("TO", "WDGEN")+" '" + strNewVal + "' ");
                        }
                    }
                    String strFilterOptionSubXml = objParser1.GetStringValueOf("FilterOption", "", true);
                    if (strFilterOptionSubXml.length() > 0) {
                        WDParser objParser2 = new WDParser(strFilterOptionSubXml);
                        String strOldVal = objParser2.GetStringValueOf("old", "", true);
                        String strNewVal = objParser2.GetStringValueOf("new", "", true);
                        if (!strOldVal.equalsIgnoreCase(strNewVal)) {
                            // Filter option codes 0 to 3 map to localized labels. Other codes are
                            // shown raw.
                            if (strOldVal.equalsIgnoreCase("0")) {
                                strOldVal = WDUtility.GetRSBMessage("NONE", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("1")) {
                                strOldVal = WDUtility.GetRSBMessage("SHOW_ALL", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("2")) {
                                strOldVal = WDUtility.GetRSBMessage("LOGGED_IN_INDEX_EQUAL_TO", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("3")) {
                                strOldVal = WDUtility.GetRSBMessage("LOGGED_IN_INDEX_NOT_EQUAL_TO", "WDGEN");
                            }
                            if (strNewVal.equalsIgnoreCase("0")) {
                                strNewVal = WDUtility.GetRSBMessage("NONE", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("1")) {
                                strNewVal = WDUtility.GetRSBMessage("SHOW_ALL", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("2")) {
                                strNewVal = WDUtility.GetRSBMessage("LOGGED_IN_INDEX_EQUAL_TO", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("3")) {
                                strNewVal = WDUtility.GetRSBMessage("LOGGED_IN_INDEX_NOT_EQUAL_TO", "WDGEN");
                            }
                            strActionDesc.append(" , "+WDUtility.GetRSBMessage("FILTER_OPTION", "WDGEN")+" "+WDUtility.GetRSBMessage("FROM", "WDGEN")+" '" + strOldVal + "' "+WDUtility.GetRSBMessage("TO", "WDGEN")+" '" + strNewVal + "' ");
                        }
                    }
                    String strFilterValueSubXml = objParser1.GetStringValueOf("FilterValue", "", true);
                    if (strFilterValueSubXml.length() > 0) {
                        WDParser objParser2 = new WDParser(strFilterValueSubXml);
                        String strOldVal = objParser2.GetStringValueOf("old", "", true);
                        String strNewVal = objParser2.GetStringValueOf("new", "", true);
                        if (!strOldVal.equalsIgnoreCase(strNewVal)) {
                            // An empty filter value on either side is shown as the localized
                            // "none" rather than as empty quotes.
                            if (strOldVal.equalsIgnoreCase("")) {
                                strOldVal = WDUtility.GetRSBMessage("NONE", "WDGEN");
                            }
                            if (strNewVal.equalsIgnoreCase("")) {
                                strNewVal = WDUtility.GetRSBMessage("NONE", "WDGEN");
                            }
                            strActionDesc.append(" , "+WDUtility.GetRSBMessage("FILTER_VALUE", "WDGEN")+" "+WDUtility.GetRSBMessage("FROM", "WDGEN")+" '" + strOldVal + "' "+WDUtility.GetRSBMessage("TO", "WDGEN")+" '" + strNewVal + "' ");
                        }
                    }
                    String strOrderBySubXml = objParser1.GetStringValueOf("OrderBy", "", true);
                    if (strOrderBySubXml.length() > 0) {
                        WDParser objParser2 = new WDParser(strOrderBySubXml);
                        String strOldVal = objParser2.GetStringValueOf("old", "", true);
                        String strNewVal = objParser2.GetStringValueOf("new", "", true);
                        if (!strOldVal.equalsIgnoreCase(strNewVal)) {
                            // Only order codes 10 and 13 have labels. Any other code is shown as
                            // the number itself.
                            if (strOldVal.equalsIgnoreCase("10")) {
                                strOldVal = WDUtility.GetRSBMessage("FETCH_ORDER_ENTRY_DATE_TIME", "WDGEN");
                            } else if (strOldVal.equalsIgnoreCase("13")) {
                                strOldVal = WDUtility.GetRSBMessage("FETCH_ORDER_INTRODUCTION_DATE_TIME", "WDGEN");
                            }
                            if (strNewVal.equalsIgnoreCase("10")) {
                                strNewVal = WDUtility.GetRSBMessage("FETCH_ORDER_ENTRY_DATE_TIME", "WDGEN");
                            } else if (strNewVal.equalsIgnoreCase("13")) {
                                strNewVal = WDUtility.GetRSBMessage("FETCH_ORDER_INTRODUCTION_DATE_TIME", "WDGEN");
                            }
                            strActionDesc.append(" , "+WDUtility.GetRSBMessage("ORDER_BY", "WDGEN")+" "+WDUtility.GetRSBMessage("FROM", "WDGEN")+" '" + strOldVal + "' "+WDUtility.GetRSBMessage("TO", "WDGEN")+" '" + strNewVal + "' ");
                        }
                    }
                    break;
                case 52:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("DELETED_THE_QUEUE", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("FieldName", "", true)+"'");
                    break;
                case 53:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    // Diverter, diverted user and target are all read from the same FieldName XML,
                    // each under its own element name.
                    strActionDesc.append(" "+ReturnList("FieldName", "DivertedByName", objParser.GetStringValueOf("FieldName", "", true)));
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("DIVERTED_THE_WORK_OF", "WDGEN"));
                    strActionDesc.append(" "+ReturnList("FieldName", "DivertedForName", objParser.GetStringValueOf("FieldName", "", true)));
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("TO_USER", "WDGEN"));
                    strActionDesc.append(" "+ReturnList("FieldName", "DivertedToName", objParser.GetStringValueOf("FieldName", "", true)));
                    break;
                case 54:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '"+ReturnList("FieldName", "DivertedByName", objParser.GetStringValueOf("FieldName", "", true)));
                    strActionDesc.append("' "+WDUtility.GetRSBMessage("DELETED_THE_DIVERSION_SET_TO", "WDGEN"));
                    strActionDesc.append(" '"+ReturnList("FieldName", "DivertedForName", objParser.GetStringValueOf("FieldName", "", true))+"'");
                    break;
                case 60:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    // A group list takes precedence over a single GroupName. If both are empty, no
                    // group clause is written.
                    if (objParser.GetStringValueOf("GroupList", "", true).length() > 0) {
                        strActionDesc.append(WDUtility.GetRSBMessage("ADDED_THE_FOLLOWING_GROUPS", "WDGEN")+" '");
                        strActionDesc.append(ReturnList("GroupList", "GroupName", objParser.GetStringValueOf("GroupList", "", true))+"'");
                    } else if (objParser.GetStringValueOf("GroupName", "", true).length() > 0) {
                        strActionDesc.append(WDUtility.GetRSBMessage("ADDED_THE_GROUP", "WDGEN")+" '");
                        strActionDesc.append(objParser.GetStringValueOf("GroupName", "", true)+"'");
                    }
                    if (objParser.GetStringValueOf("UserList", "", true).length() > 0) {
                        // The user clause opens a sentence when no group clause was written, and
                        // uses the "and ..." wording when one was.
                        if (objParser.GetStringValueOf("GroupList", "", true).length() <= 0 && objParser.GetStringValueOf("GroupName", "", true).length() <= 0) {
                            strActionDesc.append(" "+WDUtility.GetRSBMessage("ADDED_THE_FOLLOWING_USERS", "WDGEN")+" '");
                        } else {
                            strActionDesc.append(" "+WDUtility.GetRSBMessage("AND_ADDED_THE_FOLLOWING_USERS", "WDGEN")+" '");
                        }
                        strActionDesc.append(ReturnList("UserList", "UserName", objParser.GetStringValueOf("UserList", "", true))+"'");
                    }
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("IN_THE_QUEUE", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("QueueName", "", true)+"'");
                    break;
                   
                case 61:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    if (objParser.GetStringValueOf("GroupList", "", true).length() > 0) {
                        strActionDesc.append(WDUtility.GetRSBMessage("DELETED_THE_FOLLOWING_GROUPS", "WDGEN")+" '");
                        strActionDesc.append(ReturnList("GroupList", "GroupName", objParser.GetStringValueOf("GroupList", "", true))+"'");
                    } else if (objParser.GetStringValueOf("GroupName", "", true).length() > 0) {
                        strActionDesc.append(WDUtility.GetRSBMessage("DELETED_THE_GROUP", "WDGEN")+" '");
                        strActionDesc.append(objParser.GetStringValueOf("GroupName", "", true)+"'");
                    }
                    // This follows the same rule as adding: the "and ..." form is used only when a
                    // group clause precedes it.
                    if (objParser.GetStringValueOf("UserList", "", true).length() > 0) {
                        if (objParser.GetStringValueOf("GroupList", "", true).length() <= 0 && objParser.GetStringValueOf("GroupName", "", true).length() <= 0) {
                            strActionDesc.append(" "+WDUtility.GetRSBMessage("DELETED_THE_FOLLOWING_USERS", "WDGEN")+" '");
                        } else {
                            strActionDesc.append(" "+WDUtility.GetRSBMessage("AND_DELETED_THE_FOLLOWING_USERS", "WDGEN")+" '");
                        }
                        strActionDesc.append(ReturnList("UserList", "UserName", objParser.GetStringValueOf("UserList", "", true))+"'");
                    }
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("FROM_THE_QUEUE", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("QueueName", "", true)+"'");
                    break;
                case 62:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("ADDED_THE_FOLLOWING_WORKSTEPS", "WDGEN")+" '");
                    strActionDesc.append(ReturnList("StreamList", "StreamName", objParser.GetStringValueOf("StreamList", "", true)));
                    strActionDesc.append("' "+WDUtility.GetRSBMessage("IN_THE_QUEUE", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("QueueName", "", true)+"'");
                    break;
                case 63:
                    strActionDesc.append(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("DELETED_THE_FOLLOWING_WORKSTEPS", "WDGEN")+" '");
                    strActionDesc.append(ReturnList("StreamList", "StreamName", objParser.GetStringValueOf("StreamList", "", true)));
                    strActionDesc.append("' "+WDUtility.GetRSBMessage("FROM_THE_QUEUE", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("QueueName", "", true)+"'");
                    break;
                case 64:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("HAS_SET_QUEUE", "WDGEN"));
                    strActionDesc.append(ReturnList("QueueList", "QueueName", objParser.GetStringValueOf("QueueList", "", true)));
                    strActionDesc.append(" '" + WDUtility.GetRSBMessage("AS_PREFERRED_QUEUES", "WDGEN")+"'");
                    break;
                case 65:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("Username", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("HAS_DELETED_PREFERRED_QUEUE", "WDGEN"));
                    break;
                case 66:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("CREATED_THE_FOLLOWING_ALIASES", "WDGEN")+" '");
                    strActionDesc.append(ReturnList("AliasList", "AliasName", objParser.GetStringValueOf("AliasList", "", true)));
                    strActionDesc.append("' "+WDUtility.GetRSBMessage("IN_THE_QUEUE", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("QueueName", "", true)+"'");
                    break;
                case 67:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("DELETED_SOME_ALIASES", "WDGEN")+" '");
                    strActionDesc.append(ReturnList("AliasList", "AliasName", objParser.GetStringValueOf("AliasList", "", true)));
                    strActionDesc.append("' "+WDUtility.GetRSBMessage("FROM_THE_QUEUE", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("QueueName", "", true)+"'");
                    break;
                case 68:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("SET_THE_TURN_AROUND_TIME_TO", "WDGEN"));
                    strActionDesc.append(" "+ getTATProcessString(objParser.GetStringValueOf("ProcessTATime", "", true))+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("FOR_THE_PROCESS", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("ProcessName", "", true)+"'");
                    break;
                case 69:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("SET_THE_TURN_AROUND_TIME_OF_THE_FOLLOWING_ACTIVITIES", "WDGEN")+" ");
                    strActionDesc.append(ReturnList("ActivityList", "ActivityName", objParser.GetStringValueOf("ActivityList", "", true)));
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("TOSMALL", "WDGEN")+" ");
                    strActionDesc.append(getTATActivityList("ActivityList", "ActivityTATime", objParser.GetStringValueOf("ActivityList", "", true)));
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("RESPECTIVELY", "WDGEN"));
                    break;
                case 75:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("SET_THE_ATTRIBUTES_OF", "WDGEN"));
                    strActionDesc.append(" "+objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    
                    break;
                case 76:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("CHANGE_AUDITLOG_PREF", "WDGEN") + ".");
                    break;
                case 77:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("SET_FILTER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("QueryFilter", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("ON", "WDGEN")+" "+WDUtility.GetRSBMessage("USER", "WDGEN"));
                    WDParser subTag = new WDParser(objParser.GetStringValueOf("UserInfo", "", true));
                    strActionDesc.append(" '" + subTag.GetStringValueOf("UserName", "", true)+" '");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("ON", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("QueueName", "", true)+"' ");
                    break;
                case 78:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("SET_VALUE_OF_CONSTANTS", "WDGEN")+" '");
                    strActionDesc.append(objParser.GetStringValueOf("Name", "", true));
                    strActionDesc.append("' "+WDUtility.GetRSBMessage("TOSMALL", "WDGEN")+" '");
                    strActionDesc.append(objParser.GetStringValueOf("Value", "", true));
                    strActionDesc.append("'. ");                   
                    break;
                    
                case 79:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("CHANGE_AUDITLOG_PREF", "WDGEN") + ".");
                    break;
                case 80:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(WDUtility.GetRSBMessage("MODIFIED", "WDGEN")+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("THE_CALENDAR", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("FieldName", "", true)+"' ");
                    procName = objParser.GetStringValueOf("ProcessName", "", true);
                    // The "for process" clause is added only when ProcessName is non-empty.
                    if (procName.length() > 0) {
                        strActionDesc.append(WDUtility.GetRSBMessage("FOR_PROCESS", "WDGEN") + ".");
                        strActionDesc.append(" '" + procName + "' ");
                    }
                    break;
                    
                case 83:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true) + "' ");
					strActionDesc.append(WDUtility.GetRSBMessage("DATA_EXPORT_DATABASE", "WDGEN"));
					break;
			
				case 84:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("QUICK_SEARCH_ALIAS", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("AliasName", "", true) + "' ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_VARIABLE", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("variableName", "", true) + "' ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_ADDED_BY_USER", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true) + "' ");
					break;
				case 85:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("QUICK_SEARCH_ALIAS", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("AliasName", "", true) + "' ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_VARIABLE", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("variableName", "", true) + "' ");
					strActionDesc.append(WDUtility.GetRSBMessage("DELETED_BY_USER", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true) + "' ");
					break;
				case 89:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
					strActionDesc.append(" "  +  objParser.GetStringValueOf("FieldName", "", true) +   " ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_CHECKED_OUT_BY_USER", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("Username", "", true) +  " ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("ProcessInstanceId", "", true)    +  " ");
					break;
					
				case 90:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
					strActionDesc.append(" "  +    objParser.GetStringValueOf("FieldName", "", true)  +  " ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_CHECKED_IN_BY_USER", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("Username", "", true)+ " ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
					strActionDesc.append(" "  +  objParser.GetStringValueOf("ProcessInstanceId", "", true)  +   " ");
					break;
				case 91:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
					strActionDesc.append(" "  +  objParser.GetStringValueOf("FieldName", "", true)   +    " ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_UNDO_CHECK_OUT_BY_USER", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("Username", "", true)    +   " ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
					strActionDesc.append(" "  + objParser.GetStringValueOf("ProcessInstanceId", "", true)  +  " ");
					break;
				case 92:
					// This uses the same FieldName layout as the annotation case, type then
					// separator then page, with the same requirement that the separator be
					// present.
					strPageMsg = objParser.GetStringValueOf("FieldName", "", true);
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
					strActionDesc.append(" "  + strPageMsg.substring(0, strPageMsg.indexOf(WDUtility.GetRSBMessage("SEPERATOR7", "WDGEN"))) +  " ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_TRANSFORMED_BY_USER", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("Username", "", true)  +    " ");
					strActionDesc.append(WDUtility.GetRSBMessage("AT_PAGE_NO", "WDGEN") + " " + strPageMsg.substring(strPageMsg.indexOf(WDUtility.GetRSBMessage("SEPERATOR7", "WDGEN")) + 1, strPageMsg.length()));
					strActionDesc.append(" "  +  WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("ProcessInstanceId", "", true)   +    " ");
					break;
				case 93:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("FieldName", "", true)   +    " ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_DELETED_BY_USER", "WDGEN"));
					strActionDesc.append(" "  +    objParser.GetStringValueOf("Username", "", true)   +   " ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
					strActionDesc.append(" "  +    objParser.GetStringValueOf("ProcessInstanceId", "", true) + " ");
					break;
				case 94:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
					strActionDesc.append(" "  +  objParser.GetStringValueOf("FieldName", "", true)   +     " ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_CREATE_NEW_VER_BY_USER", "WDGEN"));
					strActionDesc.append(" "  +    objParser.GetStringValueOf("Username", "", true)  +    " ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
					strActionDesc.append(" "  +    objParser.GetStringValueOf("ProcessInstanceId", "", true)   +    " ");
					break;
				case 95:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
					strActionDesc.append(" "  +  objParser.GetStringValueOf("FieldName", "", true)   +    " ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_OVERWRITE_EXIST_VER_BY_USER", "WDGEN"));
					strActionDesc.append(" "  +    objParser.GetStringValueOf("Username", "", true)  +    " ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("ProcessInstanceId", "", true)   +    " ");
					break;
				case 96:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DOCUMENT_TYPE", "WDGEN"));
					strActionDesc.append(" "+  objParser.GetStringValueOf("FieldName", "", true) + " ");
					strActionDesc.append(WDUtility.GetRSBMessage("WAS_DOWNLOADED_BY_USER", "WDGEN"));
					strActionDesc.append(" "  +   objParser.GetStringValueOf("Username", "", true)  +  " ");
					strActionDesc.append(WDUtility.GetRSBMessage("ON_WORKITEM", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("ProcessInstanceId", "", true) + " ");
					break;
				case 101:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("ONMESSAGE_EVENT_RAISED_FOR_WORKITEM_AT", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("ActivityName", "", true) + " ");
					strActionDesc.append(WDUtility.GetRSBMessage("AT_SMALL", "WDGEN") + " ");
					// If the stored date cannot be converted to the session's format, the
					// exception is dropped and the date is left out. The rest of the sentence is
					// still built.
					try {
						strActionDesc.append(WDUtility.reverseDate(objParser.GetStringValueOf("ActionDateTime", "", true),
								WDUtility.getGenRSB(), m_objWDSession.getM_strDateFormat()));
					} catch (WFException ex) {
					}
					strActionDesc.append(" " + WDUtility.GetRSBMessage("BY", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true) + ".");
					break;
				case 102:
					// Action 102 always yields an empty description.
					strActionDesc = new StringBuilder("");
					break;  
				case 103:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("WORKITEM_SPLITTED_AT", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("ActivityName", "", true) + " ");
					strActionDesc.append(WDUtility.GetRSBMessage("AT_SMALL", "WDGEN") + " ");
					// The date is handled the same way here as in the message-event case: a
					// conversion failure leaves only the date blank.
					try {
						strActionDesc.append(WDUtility.reverseDate(objParser.GetStringValueOf("ActionDateTime", "", true),
								WDUtility.getGenRSB(), m_objWDSession.getM_strDateFormat()));
					} catch (WFException ex) {
					}
					strActionDesc.append(" " + WDUtility.GetRSBMessage("BY", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true) + ".");
					break;
                
				case 107:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true) + "' ");
					strActionDesc.append(WDUtility.GetRSBMessage("ADDED", "WDGEN")+" ");
					strActionDesc.append(WDUtility.GetRSBMessage("THE_CALENDAR", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("CalendarName", "", true)+"' ");
					procName = objParser.GetStringValueOf("ProcessName", "", true);
					// This is the same as the calendar modification case: the process clause
					// depends on a non-empty ProcessName.
					if(procName.length() > 0)
					{
						strActionDesc.append(WDUtility.GetRSBMessage("FOR_PROCESS", "WDGEN")+".");
						strActionDesc.append(" '" + procName + "' ");
					}
					break;
				
				case 108:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true) + "' ");
					strActionDesc.append(WDUtility.GetRSBMessage("DELETED", "WDGEN"));
					strActionDesc.append(WDUtility.GetRSBMessage("THE_CALENDAR", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("CalendarName", "", true)+"' ");
					strActionDesc.append(WDUtility.GetRSBMessage("FOR_PROCESS", "WDGEN")+".");
					strActionDesc.append(" '" + objParser.GetStringValueOf("ProcessName", "", true)+"' ");
					break;
				
				case 116:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("SET_EXPORT_CABINET_TO", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("FieldName", "", true) +" ");
					strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true));
					break;
				case 117:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("MODIFY_EXPORT_CABINET", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("FieldName", "", true) +" ");
					strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true));
					break;
				case 118:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DELETE_EXPORT_CABINET", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("FieldName", "", true) +" ");
					strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true));
					break;
				case 119:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("ADD_PURGE_CRITERIA", "WDGEN"));
					strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true));
                    break;
				case 120:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("MODIFY_PURGE_CRITERIA", "WDGEN"));
					strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true));
					break;
					
				case 121:
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("DELETE_PURGE_CRITERIA", "WDGEN"));
					strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
					strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true));
					break;
					
                case 124:
                    strActionDesc = new StringBuilder(objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("WORKITEM_AUDIT_SET_TO_USER", "WDGEN"));
                    strActionDesc.append(" '" + objParser.GetStringValueOf("Username", "", true)+"'.");
                    break;
                    
                case 200:
                    strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("WORK_STARTED_FOR_WORKITEM", "WDGEN"));
                    strActionDesc.append(" " + objParser.GetStringValueOf("ProcessInstanceId", "", true)+" ");
                    strActionDesc.append(WDUtility.GetRSBMessage("BY_USER", "WDGEN"));
                    strActionDesc.append(" " + objParser.GetStringValueOf("Username", "", true));
                   
                    break;
						case 501:
								strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
								strActionDesc.append(" "+WDUtility.GetRSBMessage("REGISTERED", "WDGEN"));
								strActionDesc.append(" "+WDUtility.GetRSBMessage("THE_PROCESS", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("ProcessName", "", true)+"'");
						break;
						case 502:
								strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
								strActionDesc.append(" "+WDUtility.GetRSBMessage("UNREGISTERED", "WDGEN"));
								strActionDesc.append(" "+WDUtility.GetRSBMessage("THE_PROCESS", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("ProcessName", "", true)+"'");
						break;
						case 503:
								strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
								strActionDesc.append(" "+WDUtility.GetRSBMessage("CHECK_OUT", "WDGEN"));
								strActionDesc.append(" "+WDUtility.GetRSBMessage("THE_PROCESS", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("ProcessName", "", true)+"'");
						break;
						case 504:
								strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
								strActionDesc.append(" "+WDUtility.GetRSBMessage("CHECK_IN", "WDGEN"));
								strActionDesc.append(" "+WDUtility.GetRSBMessage("THE_PROCESS", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("ProcessName", "", true)+"'");
						break;
						case 505:
								strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
								strActionDesc.append(" "+WDUtility.GetRSBMessage("UNDO_CHECK_OUT", "WDGEN"));
								strActionDesc.append(" "+WDUtility.GetRSBMessage("THE_PROCESS", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("ProcessName", "", true)+"'");
						break;
						case 507:
								strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
								strActionDesc.append(" "+WDUtility.GetRSBMessage("CHECK_IN_NEW_VER", "WDGEN"));
								strActionDesc.append(" "+WDUtility.GetRSBMessage("THE_PROCESS", "WDGEN"));
								strActionDesc.append(" '"+objParser.GetStringValueOf("ProcessName", "", true)+"'");
						break;
		
                case 1001 : 
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("HAS_BEEN_ADDED_BY", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("UserName", "", true)+"'");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("AT", "WDGEN"));
                    // The date is shown exactly as stored, without conversion to the session's
                    // date format.
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ActionDateTime", "", true)+"'");
                    break;
                case 1002 : 
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("HAS_BEEN_DELETED_BY", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("UserName", "", true)+"'");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("AT", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ActionDateTime", "", true)+"'");
                    break;
                case 1003 : {
					String stSubXml="";
					strActionDesc = new StringBuilder(
							WDUtility.GetRSBMessage("USER", "WDGEN"));
					strActionDesc.append(" '"
							+ objParser.GetStringValueOf("UserName", "", true) + "' ");
					strActionDesc.append(" "
							+ WDUtility.GetRSBMessage("MODIFIED_PROFILE", "WDGEN"));
					strActionDesc.append(" '"
							+ objParser.GetStringValueOf("ProfileName", "",
									true) + "' ");
					// Only one old/new pair is shown. When both Profile_Name and Description are
					// present, both labels are appended, but Description's pair overwrites
					// stSubXml and is the one displayed.
					if (!""
							.equals(objParser.GetStringValueOf("Profile_Name",
									"", true))) {
						strActionDesc.append(" "
								+ WDUtility.GetRSBMessage(
										"PROPERTY_PROFILE_NAME", "WDGEN"));
								stSubXml = objParser.GetStringValueOf("Profile_Name", "", true);
				}
					if (!""
							.equals(objParser.GetStringValueOf("Description",
									"", true))) {
						strActionDesc.append(" "
								+ WDUtility.GetRSBMessage("LABEL_DESCRIPTION",
										"WDGEN"));
								stSubXml = objParser.GetStringValueOf("Description", "", true);
							}
							// With neither element present, stSubXml stays empty and the sentence
							// ends after the profile name.
							if (stSubXml.length() > 0) {
								WDParser objParsersub = new WDParser(stSubXml);
                        String strOldVal = objParsersub.GetStringValueOf("old", "", true);
                        String strNewVal = objParsersub.GetStringValueOf("new", "", true);
                        // The break leaves the switch, so for an unchanged value the label is kept
                        // but no old/new values are appended.
                        if (strOldVal.equalsIgnoreCase(strNewVal)) {
                            break;
                        }
                        strActionDesc.append(" '" + strOldVal + "'");
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("LABEL_TO", "WDGEN"));
                        strActionDesc.append(" '" + strNewVal + "'");
                    }
							break;
				}
                case 1004 : {
					
					// When ObjectId is exactly "0", the entry is described as a user being added
					// to the profile. Any other value, including a missing one that gives "", is
					// described as an object assignment.
					if(!"0".equals(objParser.GetStringValueOf("ObjectId", "", true))){
					
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("ADDED", "WDGEN"));
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("OBJECT_NAME", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectName", "", true)+"'");
			        strActionDesc.append(" "+WDUtility.GetRSBMessage("LABEL_IN", "WDGEN"));
			        strActionDesc.append(" "+WDUtility.GetRSBMessage("OBJECT_TYPE", "WDGEN"));
			        strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
         			strActionDesc.append(" "+WDUtility.GetRSBMessage("TO_USER", "WDGEN"));
         			strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"'");
					}
					else{
					 strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
           	 		strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
           	 		strActionDesc.append(" "+WDUtility.GetRSBMessage("ADDED_USER", "WDGEN"));
           	 		strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"'");
					}
					
					break;
				}
                case 1005 : {
					// The ObjectId rule is the same as for adding: "0" gives the user-removal
					// wording, and any other value gives the object wording.
					if(!"0".equals(objParser.GetStringValueOf("ObjectId", "", true))){
					strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
					strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
					strActionDesc.append(" "+WDUtility.GetRSBMessage("DELETED", "WDGEN"));
					strActionDesc.append(" "+WDUtility.GetRSBMessage("OBJECT_NAME", "WDGEN"));
					strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectName", "", true)+"'");
					strActionDesc.append(" "+WDUtility.GetRSBMessage("LABEL_IN", "WDGEN"));
					strActionDesc.append(" "+WDUtility.GetRSBMessage("OBJECT_TYPE", "WDGEN"));
					strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
						strActionDesc.append(" "+WDUtility.GetRSBMessage("FROM_USER", "WDGEN"));
						strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"'");
					}
					else{
					 strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
               	 	strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
               	 	strActionDesc.append(" "+WDUtility.GetRSBMessage("DELETED_USER", "WDGEN"));
               	 	strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"'");
					}
					
					break;	
				}	
                case 1006 : 
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("UPDATED_USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"' ");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("LABEL_IN", "WDGEN"));
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("PROFILE", "WDGEN")+" ");
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"'");
                    break;
        
                case 1007 : 
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("ADDED_OBJECT_TYPE", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
                    break;
                    
                case 1008 : 
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("DELETED_OBJECT_TYPE", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
                    break;
                    
                case 1009 : {
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("PROFILE_WITH_NAME", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ProfileName", "", true)+"' ");
                    strActionDesc.append(" "+WDUtility.GetRSBMessage("UPDATED_OBJECT_TYPE", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
                    break;
                }
                case 1010 : {
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
                    // When ObjectId is exactly "0", the sentence names the object type rather than
                    // a specific object.
                    if(!"0".equals(objParser.GetStringValueOf("ObjectId", "", true))){
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("ADDED", "WDGEN"));
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("OBJECT_NAME", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectName", "", true)+"'");
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("LABEL_IN", "WDGEN"));
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("OBJECT_TYPE", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("TO_USER", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"'");
                    }
                    else{
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("ADDED_OBJECT_TYPE", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("TO_USER", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"'");
                    }
                    break;
                }
                case 1011 : {
                    strActionDesc=new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
                    strActionDesc.append(" '"+objParser.GetStringValueOf("Username", "", true)+"' ");
                    // The "0" test here mirrors the one in the add case.
                    if(!"0".equals(objParser.GetStringValueOf("ObjectId", "", true))){
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("DELETED", "WDGEN"));
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("OBJECT_NAME", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectName", "", true)+"'");
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("LABEL_IN", "WDGEN"));
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("OBJECT_TYPE", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("FROM_USER", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"'");
                    }
                    else{
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("DELETED_OBJECT_TYPE", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetStringValueOf("ObjectType", "", true)+"'");
                        strActionDesc.append(" "+WDUtility.GetRSBMessage("FROM_USER", "WDGEN"));
                        strActionDesc.append(" '"+objParser.GetNextValueOf("UserName")+"'");
                    }
                    break;
                }
				case 1012 : {
					// The Description element holds nested old/new XML. When it is absent, only
					// the object type is reported.
					String stSubXml1 = objParser.GetStringValueOf("Description","", true);
					strActionDesc = new StringBuilder(WDUtility.GetRSBMessage("USER", "WDGEN"));
					strActionDesc.append("'" + objParser.GetStringValueOf("UserName", "", true) + "'");
					strActionDesc.append("'" + WDUtility.GetRSBMessage("UPDATED_OBJECT_TYPE", "WDGEN"));
					strActionDesc.append(" '" + objParser.GetStringValueOf("ObjectType", "", true) + "'");
					if (stSubXml1.length() > 0) {
						WDParser objParsersub1 = new WDParser(stSubXml1);
						String strOldVal = objParsersub1.GetStringValueOf("old", "", true);
						String strNewVal = objParsersub1.GetStringValueOf("new", "", true);
						// An unchanged value ends the case here with no old/new text, just as in
						// the profile modification case.
						if (strOldVal.equalsIgnoreCase(strNewVal)) {
							break;
						}

						strActionDesc.append(" '" + strOldVal + "'");
						strActionDesc.append(" " + WDUtility.GetRSBMessage("LABEL_TO", "WDGEN"));
						strActionDesc.append(" '" + strNewVal + "'");
					}

					break;
				}
                    
                // Action IDs not listed above produce an empty description rather than an error.
                default:
                    strActionDesc = new StringBuilder("");
                    break;
            }
        }
        // The result is never null. It is empty for an unknown ID, for action 102, or when a
        // stored description is missing.
        return strActionDesc.toString();
    }
}
