/*
 * Serializable holder of a process instance id, comments and a status for one work item. All three
 * are Strings that start null and are set and read only through their accessors.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import java.io.Serializable;

public class FailedWorkItem implements Serializable {

    private String m_strProcessInstanceId;
    private String m_strComments;
    private String m_strStatus;

    public String getM_strProcessInstanceId() {
        return m_strProcessInstanceId;
    }

    public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
        this.m_strProcessInstanceId = m_strProcessInstanceId;
    }

    public String getM_strComments() {
        return m_strComments;
    }

    public void setM_strComments(String m_strComments) {
        this.m_strComments = m_strComments;
    }

    public String getM_strStatus() {
        return m_strStatus;
    }

    public void setM_strStatus(String m_strStatus) {
        this.m_strStatus = m_strStatus;
    }
}
