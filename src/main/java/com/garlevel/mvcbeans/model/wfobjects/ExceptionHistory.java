package com.garlevel.mvcbeans.model.wfobjects;

import java.io.Serializable;

/**
 * One entry of an exception sequence's history: the action taken (9 raise, 10 clear, 104/105
 * respond), the activity and user that took it, when, and the comments given.
 */
public class ExceptionHistory implements Serializable {

    /**
     * The action index is kept as a string, such as "9" or "10", as ExceptionTrigger passes it.
     */
    private String actionIndex;
    private String activityName;
    private String userName;
    private String actionDateTime;
    private String comments;

    public ExceptionHistory(String actionIndex, String activityName, String userName, String actionDateTime, String comments) {
        this.actionIndex = actionIndex;
        this.activityName = activityName;
        this.userName = userName;
        this.actionDateTime = actionDateTime;
        this.comments = comments;
    }

    public String getActionIndex() {
        return actionIndex;
    }

    public void setActionIndex(String actionIndex) {
        this.actionIndex = actionIndex;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getUserName() {
        return userName;
    }

    public String getActionDateTime() {
        return actionDateTime;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * The comments cut to at most len characters, for list display.
     */
    public String getShortComments(int len) {
        // A null comment stays null. For "Hello world" and len 5 the result is "Hello". When
        // comments is not null, a negative len throws StringIndexOutOfBoundsException.
        if (comments == null || comments.length() <= len) {
            return comments;
        }
        return comments.substring(0, len);
    }
}
