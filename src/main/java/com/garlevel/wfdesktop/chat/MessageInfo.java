package com.garlevel.wfdesktop.chat;

import org.json.simple.JSONObject;

import java.io.Serializable;

/**
 * Instances are Serializable. The JSONObject field serializes as the HashMap it extends, so every
 * value stored in it must also be serializable.
 */
public class MessageInfo implements Serializable{

    private String m_strUserName;
    /**
     * -1 stands for no user index until one is set.
     */
    private int m_iUserIndex=-1;
    private String m_strMessage;
    private String m_strColor;
    /**
     * The time is kept as a String and stays null until set.
     */
    private String m_objTime=null;
    private String m_strMyClass;
    private String m_strUserClass;
    /**
     * The image defaults to an empty string, while name, message, color and the two class fields
     * default to null.
     */
    private String m_strUserImage="";
    private JSONObject m_objJson=null;

    /**
     * @return the m_objTime
     */
    public String getM_objTime() {
        return m_objTime;
    }

    /**
     * @param m_objTime the m_objTime to set
     */
    public void setM_objTime(String m_objTime) {
        this.m_objTime = m_objTime;
    }


    /**
     * @return the m_strMessage
     */
    public String getM_strMessage() {
        return m_strMessage;
    }

    /**
     * @param m_strMessage the m_strMessage to set
     */
    public void setM_strMessage(String m_strMessage) {
        this.m_strMessage = m_strMessage;
    }

    /**
     * @return the m_strUserName
     */
    public String getM_strUserName() {
        return m_strUserName;
    }

    /**
     * @param m_strUserName the m_strUserName to set
     */
    public void setM_strUserName(String m_strUserName) {
        this.m_strUserName = m_strUserName;
    }

    /**
     * @return the m_strColor
     */
    public String getM_strColor() {
        return m_strColor;
    }

    /**
     * @param m_strColor the m_strColor to set
     */
    public void setM_strColor(String m_strColor) {
        this.m_strColor = m_strColor;
    }

    /**
     * @return the m_iUserIndex
     */
    public int getM_iUserIndex() {
        return m_iUserIndex;
    }

    /**
     * @param m_iUserIndex the m_iUserIndex to set
     */
    public void setM_iUserIndex(int m_iUserIndex) {
        this.m_iUserIndex = m_iUserIndex;
    }

    /**
     * @return the m_strMyClass
     */
    public String getM_strMyClass() {
        return m_strMyClass;
    }

    /**
     * @param m_strMyClass the m_strMyClass to set
     */
    public void setM_strMyClass(String m_strMyClass) {
        this.m_strMyClass = m_strMyClass;
    }

    /**
     * @return the m_strUserClass
     */
    public String getM_strUserClass() {
        return m_strUserClass;
    }

    /**
     * @param m_strUserClass the m_strUserClass to set
     */
    public void setM_strUserClass(String m_strUserClass) {
        this.m_strUserClass = m_strUserClass;
    }

    /**
     * @return the m_objJson
     */
    public JSONObject getM_objJson() {
        return m_objJson;
    }

    /**
     * @param m_objJson the m_objJson to set
     */
    public void setM_objJson(JSONObject m_objJson) {
        this.m_objJson = m_objJson;
    }

    /**
     * @return the m_strUserImage
     */
    public String getM_strUserImage() {
        return m_strUserImage;
    }

    /**
     * @param m_strUserImage the m_strUserImage to set
     */
    public void setM_strUserImage(String m_strUserImage) {
        this.m_strUserImage = m_strUserImage;
    }
}
