package com.garlevel.wfdesktop.exception;

/**
 * The error raised by the desktop when a workflow or document server call fails, or when the
 * desktop itself refuses an operation. It carries the server's error fields as they come in the
 * reply (MainCode, SubErrorCode, TypeOfError, Subject, Description) and the name of the
 * operation that failed; its message is the description.
 */
public class WFException extends Exception {

    private String m_strMainCode;
    private String m_strSubErrorCode;
    private String m_strTypeOfError;
    private String m_strSubject;
    private String m_strDescription;
    private String m_strOperation;
    private String m_strErrorLevel;

    public WFException(String strMainCode, String strSubErrorCode, String strTypeOfError,
            String strSubject, String strDescription, String strOperation) {
        // This form sets the error level to an empty string rather than null.
        this(strMainCode, strSubErrorCode, strTypeOfError, strSubject, strDescription, strOperation, "");
    }

    public WFException(String strMainCode, String strSubErrorCode, String strTypeOfError,
            String strSubject, String strDescription, String strOperation, String strErrorLevel) {
        // The description also becomes the exception message, so getMessage() and getDescription()
        // return the same text.
        super(strDescription);
        m_strMainCode = strMainCode;
        m_strSubErrorCode = strSubErrorCode;
        m_strTypeOfError = strTypeOfError;
        m_strSubject = strSubject;
        m_strDescription = strDescription;
        m_strOperation = strOperation;
        m_strErrorLevel = strErrorLevel;
    }

    public String getMainCode() {
        return m_strMainCode;
    }

    public String getSubErrorCode() {
        return m_strSubErrorCode;
    }

    public String getTypeOfError() {
        return m_strTypeOfError;
    }

    public String getSubject() {
        return m_strSubject;
    }

    public String getDescription() {
        return m_strDescription;
    }

    public String getOperation() {
        return m_strOperation;
    }

    public String getErrorLevel() {
        return m_strErrorLevel;
    }

    public String toString() {
        // Type, subject and error level are left out of this text, and any field passed as null
        // prints as "null".
        return "WFException [" + m_strMainCode + "/" + m_strSubErrorCode + "] " + m_strOperation + ": " + m_strDescription;
    }
}
