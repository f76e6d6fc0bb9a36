/*
 * Carries the state of one work item for a session: its ids, queue, process, activity, task, lock
 * holder, timestamps and a completed flag. It has no logic, and every method reads or writes one
 * field. Every field is a String or a boolean, so default Java serialization captures the whole
 * object.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import java.io.Serializable;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every value is set
 * through setters.
 */
public class WiSessionBean
   implements Serializable
{

    /**
     * workitemID and processInstanceId are stored separately, and nothing here checks that they
     * refer to the same item.
     */
    public String getWorkitemID()
    {
        return workitemID;
    }

    public void setWorkitemID(String workitemID)
    {
        this.workitemID = workitemID;
    }

    public String getProcessInstanceId()
    {
        return processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId)
    {
        this.processInstanceId = processInstanceId;
    }

    public String getPriorityLevel()
    {
        return priorityLevel;
    }

    public void setPriorityLevel(String priorityLevel)
    {
        this.priorityLevel = priorityLevel;
    }

    public String getRouteId()
    {
        return routeId;
    }

    public void setRouteId(String routeId)
    {
        this.routeId = routeId;
    }

    public String getWorkStageID()
    {
        return workStageID;
    }

    public void setWorkStageID(String workStageID)
    {
        this.workStageID = workStageID;
    }

    public String getAssignedTo()
    {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo)
    {
        this.assignedTo = assignedTo;
    }

    public String getQueueType()
    {
        return queueType;
    }

    public void setQueueType(String queueType)
    {
        this.queueType = queueType;
    }

    public String getQueueID()
    {
        return queueID;
    }

    public void setQueueID(String queueID)
    {
        this.queueID = queueID;
    }

    /**
     * These fields, like strQueueName, strProcessName and strEntryDateTime, have no initializer
     * and read as null until set, unlike the later fields that start as empty strings.
     */
    private String workitemID;
    private String processInstanceId;
    private String priorityLevel;
    private String routeId;
    private String workStageID;
    private String assignedTo;
    private String referTo;
    private String queueType;
    private String queueID;

    /**
     * A new bean reads as not completed until setCompleted(true) is called.
     */
    private boolean completed = false;
    private String strQueueName;
    private String strProcessName;

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getStrQueueName() {
        return strQueueName;
    }

    public void setStrQueueName(String strQueueName) {
        this.strQueueName = strQueueName;
    }

    public String getStrProcessName() {
        return strProcessName;
    }

    public void setStrProcessName(String strProcessName) {
        this.strProcessName = strProcessName;
    }


    /**
     * Defaults to the empty string, so a read before any set returns "" rather than null. The same
     * holds for every later field initialized to "".
     */
    private String activityName="";

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    private String strProcessVersion="";

    public String getStrProcessVersion() {
        return strProcessVersion;
    }

    public void setStrProcessVersion(String strProcessVersion) {
        this.strProcessVersion = strProcessVersion;
    }
    /**
     * Stored exactly as given, with no date conversion here, unlike the comment timestamp in
     * WIComment.
     */
    private String strEntryDateTime;

    public String getStrEntryDateTime() {
        return strEntryDateTime;
    }

    public void setStrEntryDateTime(String strEntryDateTime) {
        this.strEntryDateTime = strEntryDateTime;
    }

    private String m_strReferredBy="";

    public String getM_strReferredBy() {
        return m_strReferredBy;
    }

    public void setM_strReferredBy(String m_strReferredBy) {
        this.m_strReferredBy = m_strReferredBy;
    }

    /**
     * Both lock-holder fields start as empty strings and are written independently, so setting one
     * never updates the other.
     */
    private String m_strLockedByUserName="";

    public String getM_strLockedByUserName() {
        return m_strLockedByUserName;
    }
    public void setM_strLockedByUserName(String lockedByUserName) {
        this.m_strLockedByUserName = lockedByUserName;
    }

    private String m_strLockedByPersonalName="";

    public String getM_strLockedByPersonalName() {
        return m_strLockedByPersonalName;
    }
    public void setM_strLockedByPersonalName(String lockedByUserName) {
        this.m_strLockedByPersonalName = lockedByUserName;
    }

    /**
     * Task and subtask ids are independent strings, and nothing here ties a subtask to its task.
     */
    private String m_strTaskId="";
    public String getM_strTaskId() {
        return m_strTaskId;
    }

    public void setM_strTaskId(String m_strTaskId) {
        this.m_strTaskId = m_strTaskId;
    }

    private String m_strSubTaskId="";
    public String getM_strSubTaskId() {
        return m_strSubTaskId;
    }

    public void setM_strSubTaskId(String m_strSubTaskId) {
        this.m_strSubTaskId = m_strSubTaskId;
    }

    private String m_strTaskName="";
    public String getM_strTaskName() {
        return m_strTaskName;
    }

    public void setM_strTaskName(String m_strTaskName) {
        this.m_strTaskName = m_strTaskName;
    }

    private String m_strActivityType="";
    public String getM_strActivityType()
    {
        return m_strActivityType;
    }
    public void setM_strActivityType(String strActivityType)
    {
        this.m_strActivityType = strActivityType;
    }

    /**
     * Kept as a String in whatever format the caller supplies.
     */
    private String m_strLastModifiedTime="";
    public String getM_strLastModifiedTime()
    {
        return m_strLastModifiedTime;
    }
    public void setM_strLastModifiedTime(String strLastModifiedTime)
    {
        this.m_strLastModifiedTime = strLastModifiedTime;
    }
}
