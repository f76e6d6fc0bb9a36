/*
 * Holds one comment on a work item: its full and short text, type, sender, recipient, their
 * personal names and a timestamp. Three getters compute their output rather than return the stored
 * field. The date getter reformats the stored value through WDUtility using a date format captured
 * when the object is built. The two combined-name getters join a user name with its personal name.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.util.WDUtility;

public class WIComment extends WDBaseBean {

    /**
     * Package-private and set once in the constructor from the inherited getDateFormat, so the
     * format used for every later read is the one in effect at construction.
     */
    String  strDateFormat="";
    public WIComment()
    {
        strDateFormat=getDateFormat();

    }

    private String comment;

    private String shortComment;


    private String commentBy;

    private String commentTo;

    private String commentType;


    private String commentDateTime;

    public String getComment()
    {
        return this.comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }


    public String getCommentBy()
    {
        return this.commentBy;
    }

    public void setCommentBy(String commentBy)
    {
        this.commentBy = commentBy;
    }

    public String getCommentTo()
    {
        return this.commentTo;
    }

    public void setCommentTo(String commentTo)
    {
        this.commentTo = commentTo;
    }

    public String getCommentType()
    {
        return this.commentType;
    }

    public void setCommentType(String commentType)
    {
        this.commentType = commentType;
    }

    public String getCommentDateTime()
    {
        // The raw value given to the setter is converted on every read, using the captured format
        // and "/" as separator, so this getter does not echo the setter's input.
        return WDUtility.dateDBtoLocal(this.commentDateTime, strDateFormat, "/");
    }

    public void setCommentDateTime(String commentDateTime)
    {
        this.commentDateTime = commentDateTime;
    }
    

    private String commentByNameAndPersonalName;

    private String commentToNameAndPersonalName;

    public String getCommentByNameAndPersonalName() {
        // Recomputed on each call from commentBy and commentByPersonalName, which overwrites
        // whatever the setter stored. To change the result, set those two fields instead.
        commentByNameAndPersonalName=WDUtility.getConcatFields(this.commentBy,this.commentByPersonalName);
        return commentByNameAndPersonalName;
    }

    public void setCommentByNameAndPersonalName(String commentByNameAndPersonalName) {
        this.commentByNameAndPersonalName = commentByNameAndPersonalName;
    }

    public String getCommentToNameAndPersonalName() {
        // Built the same way from commentTo and commentToPersonalName.
        commentToNameAndPersonalName=WDUtility.getConcatFields(this.commentTo,this.commentToPersonalName);
        return commentToNameAndPersonalName;
    }

    public void setCommentToNameAndPersonalName(String commentToNameAndPersonalName) {
        this.commentToNameAndPersonalName = commentToNameAndPersonalName;
    }



    private String commentByPersonalName;

    private String commentToPersonalName;

    public String getCommentByPersonalName()
    {
        return this.commentByPersonalName;
    }

    public void setCommentByPersonalName(String commentByPersonalName)
    {
        this.commentByPersonalName = commentByPersonalName;
    }

    public String getCommentToPersonalName()
    {
        return this.commentToPersonalName;
    }

    public void setCommentToPersonalName(String commentToPersonalName)
    {
        this.commentToPersonalName = commentToPersonalName;
    }

    public String getShortComment() {
        return shortComment;
    }

    public void setShortComment(String shortComment) {
        this.shortComment = shortComment;
    }
}
