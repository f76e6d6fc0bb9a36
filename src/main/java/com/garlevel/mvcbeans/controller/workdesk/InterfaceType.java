/*
 * Describes one workdesk interface panel: its name, URL, class name, selection and window flags,
 * and a layout coordinate string. Setting the coordinates parses that string into a flag character
 * plus integer left and width values. getM_strDivId and getM_strDisplayName derive a div id and a
 * localized label from the interface name, and recompute them on every call. The argument
 * constructors go through the setters, so coordinate parsing already runs during construction.
 */
package com.garlevel.mvcbeans.controller.workdesk;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.Serializable;

public class InterfaceType extends WDBaseBean implements Serializable {

    private String strInterfaceName;
    private String strClassName;
    private boolean m_bSelected;
    private boolean m_bShowWindow;

    /**
     * Leaves strClassName, url and coordinates null. getStrClassName turns a null class name into
     * an empty string the first time it is read.
     */
    public InterfaceType() {
        m_bSelected = false;
        this.strInterfaceName = "";
        this.m_bShowWindow = false;


    }

    public InterfaceType(final String name, final String URL, final String cordinate, final String strSAPDefName, final String strClassName) {

        setStrInterfaceName(name);
        setUrl(URL);
        setCoordinates(cordinate);
        setStrSAPDefName(strSAPDefName);
        setStrClassName(strClassName);
    }

    /**
     * Passes the fields' own current values back to their setters. The SAP definition name
     * therefore stays at its initializer value, an empty string, and the class name stays null.
     */
    public InterfaceType(final String name, final String URL, final String cordinate) {

        setStrInterfaceName(name);
        setUrl(URL);
        setCoordinates(cordinate);
        setStrSAPDefName(this.strSAPDefName);
        setStrClassName(this.strClassName);
    }
    /**
     * Starts true, unlike the selected and show-window flags, which start false.
     */
    private boolean m_bAvailable = true;

    /**
     * @return the strInterfaceName
     */
    public String getStrInterfaceName() {
        return strInterfaceName;
    }

    /**
     * @param strInterfaceName the strInterfaceName to set
     */
    public void setStrInterfaceName(final String strInterfaceName) {
        this.strInterfaceName = strInterfaceName;
    }
    private String flag;

    public String getFlag() {
        // Replaces a null flag with an empty string and keeps it, so this getter never returns
        // null.
        if (flag == null) {
            flag = "";
        }
        return flag;
    }

    public void setFlag(final String flag) {
        this.flag = flag;
    }
    private String coordinates;

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(final String coordinates) {
        // Expects a one-character flag, one separator, a left number, and then comma-separated
        // parts ending in the width. For example, "L,10,20,300" gives flag "L", left 10 (from
        // index 2 up to the next comma) and width 300 (after the last comma). Null or empty input
        // skips parsing and keeps the earlier flag, left and width. A non-numeric part makes
        // Integer.parseInt throw NumberFormatException before the string is stored.
        if (null != coordinates && !coordinates.equals("")) {
            this.setFlag(coordinates.substring(0, 1));
            this.setILeft(Integer.parseInt(coordinates.substring(2, coordinates.indexOf(",", 2))));
            this.setIWidth(Integer.parseInt(coordinates.substring(coordinates.lastIndexOf(",") + 1)));
        }
        this.coordinates = coordinates;
    }
    /**
     * Both stay 0 until setCoordinates parses a non-empty string or their own setters are called.
     */
    private int iLeft, iWidth;

    public int getILeft() {
        return iLeft;
    }

    public void setILeft(final int iLeft) {
        this.iLeft = iLeft;
    }

    public int getIWidth() {
        return iWidth;
    }

    public void setIWidth(final int iWidth) {
        this.iWidth = iWidth;
    }
    private String url;

    public String getUrl() {
        return this.url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }
    private String strSAPDefName = "";
    private String strSAPLanguage = "";

    /**
     * @return the strSAPDefName
     */
    public String getStrSAPDefName() {
        return strSAPDefName;
    }

    /**
     * @param strSAPDefName the strSAPDefName to set
     */
    public void setStrSAPDefName(final String strSAPDefName) {
        this.strSAPDefName = strSAPDefName;
    }

    public String getStrClassName() {
        // Normalizes null to an empty string and keeps that value in the field, so later reads
        // return the same empty string.
        if (this.strClassName == null) {
            this.strClassName = "";
        }

        return strClassName;
    }

    /**
     * @param strClassName the strClassName to set
     */
    public void setStrClassName(final String strClassName) {
        this.strClassName = strClassName;
    }
    private boolean m_bNewWindow = false;

    public boolean isM_bNewWindow() {
        return m_bNewWindow;
    }

    public void setM_bNewWindow(final boolean m_bNewWindow) {
        this.m_bNewWindow = m_bNewWindow;
    }
    private String m_strDivId = "";
    private String m_strDisplayName = "";

    public String getM_strDivId() {
        // Maps known interface names, ignoring case, to fixed div ids; for example, "formextview"
        // gives "form". The name checks run before the class check, so an SAPGUIAdapter named
        // Document still gets "doc". The result overwrites whatever setM_strDivId stored.
        // strInterfaceName must be non-null, or equalsIgnoreCase throws NullPointerException.
        if (this.strInterfaceName.equalsIgnoreCase("FormView")) {
            m_strDivId = "form";
        } else if (this.strInterfaceName.equalsIgnoreCase("FormExtView")) {
            m_strDivId = "form";
        } else if (this.strInterfaceName.equalsIgnoreCase("ToDoList")) {
            m_strDivId = "todo";
        } else if (this.strInterfaceName.equalsIgnoreCase("Exceptions")) {
            m_strDivId = "exp";
        } else if (this.strInterfaceName.equalsIgnoreCase("Document")) {
            m_strDivId = "doc";
        } else if (this.strInterfaceName.equalsIgnoreCase("DynamicCase")) {
            m_strDivId = "task";
        } else if ("SAPGUIAdapter".equalsIgnoreCase(this.strClassName)) {
            // Reuses the current display name, which is empty unless setM_strDisplayName has
            // stored one.
            m_strDivId = m_strDisplayName;
        } else {
            this.m_strDivId = this.strInterfaceName;
        }
        return m_strDivId;
    }

    public void setM_strDivId(String m_strDivId) {
        this.m_strDivId = m_strDivId;
    }

    public String getM_strDisplayName() {
        if (this.strInterfaceName.equalsIgnoreCase("FormView")) {
            // Each known name's label is looked up through WDUtility.GetRSBMessage with a key from
            // the WDGEN group, so the text follows the resource bundle rather than being fixed
            // here.
            m_strDisplayName = WDUtility.GetRSBMessage("LABEL_FORM", "WDGEN");//"Form";
        } else if (this.strInterfaceName.equalsIgnoreCase("FormExtView")) {
            m_strDisplayName = WDUtility.GetRSBMessage("LABEL_FORM", "WDGEN");//"Form";
        } else if (this.strInterfaceName.equalsIgnoreCase("ToDoList")) {
            m_strDisplayName = WDUtility.GetRSBMessage("LABEL_TODO", "WDGEN");//"ToDo";
        } else if (this.strInterfaceName.equalsIgnoreCase("Exceptions")) {
            m_strDisplayName = WDUtility.GetRSBMessage("LABEL_EXCEPTION", "WDGEN");//"Exception";
        } else if (this.strInterfaceName.equalsIgnoreCase("Document")) {
            m_strDisplayName = WDUtility.GetRSBMessage("LABEL_DOCUMENT", "WDGEN");//"Document";
        } else if (this.strInterfaceName.equalsIgnoreCase("DynamicCase")) {
            m_strDisplayName = WDUtility.GetRSBMessage("LABEL_TASK", "WDGEN");//"Task";
        } else if ("SAPGUIAdapter".equalsIgnoreCase(this.strClassName)) {
            // For SAPGUIAdapter classes, the label stays whatever setM_strDisplayName last stored,
            // which is empty by default.
            m_strDisplayName = m_strDisplayName;
        } else {
            m_strDisplayName = this.strInterfaceName;
        }
        return m_strDisplayName;
    }

    public void setM_strDisplayName(String m_strDisplayName) {
        this.m_strDisplayName = m_strDisplayName;
    }
    /**
     * These are plain strings that are not linked to the iLeft and iWidth values parsed from
     * coordinates.
     */
    private String m_strTop = "";
    private String m_strLeft = "";
    private String m_strWidth = "";
    private String m_strHeight = "";

    public String getM_strTop() {
        return m_strTop;
    }

    public void setM_strTop(String m_strTop) {
        this.m_strTop = m_strTop;
    }

    public String getM_strLeft() {
        return m_strLeft;
    }

    public void setM_strLeft(String m_strLeft) {
        this.m_strLeft = m_strLeft;
    }

    public String getM_strWidth() {
        return m_strWidth;
    }

    public void setM_strWidth(String m_strWidth) {
        this.m_strWidth = m_strWidth;
    }

    public String getM_strHeight() {
        return m_strHeight;
    }

    public void setM_strHeight(String m_strHeight) {
        this.m_strHeight = m_strHeight;
    }

    public boolean isM_bSelected() {
        return m_bSelected;
    }

    public void setM_bSelected(final boolean m_bSelected) {
        this.m_bSelected = m_bSelected;
    }

    public boolean isM_bShowWindow() {
        return m_bShowWindow;
    }

    public void setM_bShowWindow(final boolean m_bShowWindow) {
        this.m_bShowWindow = m_bShowWindow;
    }

    public boolean isM_bAvailable() {
        return m_bAvailable;
    }

    public void setM_bAvailable(final boolean m_bAvailable) {
        this.m_bAvailable = m_bAvailable;
    }
}
