/*
 * Holds one numbered occurrence of a workflow exception as ExceptionTrigger reads and updates it:
 * a sequence id, a committed status, a temporary status, a history list, an operated flag and
 * comment strings. ExceptionTrigger creates one per raise with status "R". On clear or respond it
 * compares status with "R", "Rs" or "Rj", and tempStatus with "tempCleared" or "tempResponded".
 * Status and the comment fields start as empty strings, while tempStatus and the history list
 * start null.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import java.util.ArrayList;

public class ExceptionSeq extends WFObject
{

    public String getExpSeqID() {
        return expSeqID;
    }

    public void setExpSeqID(String expSeqID) {
        this.expSeqID = expSeqID;
    }
    private String expSeqID;
    private String status = "";
    private String tempStatus;
    private ArrayList exceptionHistories;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTempStatus() {
        return tempStatus;
    }

    public void setTempStatus(String tempStatus) {
        this.tempStatus = tempStatus;
    }

    public ArrayList getExceptionHistories() {
        return exceptionHistories;
    }

    public void setExceptionHistories(ArrayList exceptionHistories) {
        this.exceptionHistories = exceptionHistories;
    }

    /**
     * ExceptionTrigger sets this true whenever it raises or operates on the sequence; while it is
     * true, toOperateExp rejects the sequence unless tempStatus matches the expected temporary
     * status.
     */
    private boolean boolOperated = false;

    public boolean isBoolOperated() {
        return boolOperated;
    }

    public void setBoolOperated(boolean boolOperated) {
        this.boolOperated = boolOperated;
    }
    private String CommentModifyStatus = "";

    public String getCommentModifyStatus() {
        return CommentModifyStatus;
    }

    public void setCommentModifyStatus(String CommentModifyStatus) {
        this.CommentModifyStatus = CommentModifyStatus;
    }
    private String excpRaiseComment = "";
    private String excpClearComment = "";

    public String getExcpRaiseComment() {
        return excpRaiseComment;
    }

    public void setExcpRaiseComment(String excpRaiseComment) {
        this.excpRaiseComment = excpRaiseComment;
    }

    public String getExcpClearComment() {
        return excpClearComment;
    }

    public void setExcpClearComment(String excpClearComment) {
        this.excpClearComment = excpClearComment;
    }

}
