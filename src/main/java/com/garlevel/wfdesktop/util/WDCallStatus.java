/*
 * Turns an XML call reply into status fields and a readable error message. parseErrorXML reads the
 * main code, sub code and text fields, either from an Exception element or from the reply itself.
 * populateCallStatus then builds m_strErrorMsg, but only for a non-zero main code, from a map of
 * code texts, falling back to subject and description. The map comes from the caller, else the
 * WDERROR session attribute, else the wderror bundle for the view locale. getDiscontinueFlag reads
 * the parsed main code, so it means something only after parsing.
 */
package com.garlevel.wfdesktop.util;

import com.garlevel.wfdesktop.xmlapi.WDParser;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

public class WDCallStatus implements Serializable {

    private int m_iMainCode;

    private int m_iSubErrorCode;

    private String m_strTypeOfError;

    private String m_strSubject;

    private String m_strDescription;

    /**
     * Starts empty so getM_strErrorMsg returns an empty string, not null, when the main code is
     * zero and no message is built.
     */
    private String m_strErrorMsg = "";

    private String m_strOutXml;

    private String m_strOtherInfo="";

    public WDCallStatus() {
    }

    public int getM_iMainCode() {
        return m_iMainCode;
    }

    public void setM_iMainCode(int m_iMainCode) {
        this.m_iMainCode = m_iMainCode;
    }

    public int getM_iSubErrorCode() {
        return m_iSubErrorCode;
    }

    public void setM_iSubErrorCode(int m_iSubErrorCode) {
        this.m_iSubErrorCode = m_iSubErrorCode;
    }

    public String getM_strTypeOfError() {
        return m_strTypeOfError;
    }

    public void setM_strTypeOfError(String m_strTypeOfError) {
        this.m_strTypeOfError = m_strTypeOfError;
    }

    public String getM_strSubject() {
        return m_strSubject;
    }

    public void setM_strSubject(String m_strSubject) {
        this.m_strSubject = m_strSubject;
    }

    public String getM_strDescription() {
        return m_strDescription;
    }

    public void setM_strDescription(String m_strDescription) {
        this.m_strDescription = m_strDescription;
    }

    public String getM_strOutXml() {
        return m_strOutXml;
    }

    public void setM_strOutXml(String m_strOutXml) {
        this.m_strOutXml = m_strOutXml;
    }
    /**
     * Parses the output xml and, when the main code is non-zero, populates the error message.
     */
    public void populateCallStatus(String outXml) {
        parseErrorXML(outXml);
        if (m_iMainCode != 0) {
            populateErrorMessage(null);
        }
    }
    
    /**
     * Same as the single-argument form, but uses the caller's code-to-text map and skips the
     * session and bundle lookup unless the map is null.
     */
    public void populateCallStatus(String outXml,Map bundleMap) {
        parseErrorXML(outXml);
        if (m_iMainCode != 0) {
            populateErrorMessage(bundleMap);
        }
    }

    /**
     * Function is called from within populateCallStatus.  
     * Function will parse the output xml and will populate the main code, subcode, type of error, subject and description.
     * @param outXml the xml that has to be parsed
     */
    public void parseErrorXML(String outXml) {

        this.m_strOutXml = outXml;
        WDParser parser = new WDParser(outXml);
        // When the reply wraps its status in an Exception element, the parser is re-pointed at
        // that element's content so the codes below are read from it; otherwise it is reset to the
        // whole reply.
        String exc = parser.GetStringValueOf("Exception", "", true);
        if (exc.trim().length() == 0) {
            parser.SetInputXML(outXml);
        } else {
            parser.SetInputXML(exc);
        }
        // -99999 is only a probe default: getting it back means no MainCode value was read, so the
        // reply is read in its Status and ErrorDesc form instead, which sets just the code and
        // description.
        this.m_iMainCode = parser.GetIntValueOf("MainCode", -99999, true);

        if (this.m_iMainCode == -99999) {
            this.m_iMainCode = parser.GetIntValueOf("Status", -1, true);
            this.m_strDescription = parser.getStringValueOf("ErrorDesc", "", true);
        } else {
            this.m_iMainCode = parser.GetIntValueOf("MainCode", -1, true);
            this.m_iSubErrorCode = parser.GetIntValueOf("SubErrorCode", 0, true);
            this.m_strTypeOfError = parser.GetStringValueOf("TypeOfError", "", true);
            this.m_strSubject = parser.GetStringValueOf("Subject", "", true);
            this.m_strDescription = parser.GetStringValueOf("Description", "", true);
        }

    }

    /**
     * This function is called from within the class.After parsing error xml, the error message for the particular code will be picked from
     * the error property file.
     */
    
    private void populateErrorMessage(Map bundleMap) {
        String strMainCodeText = "";
        String strSubCodeText = "";
        String strTempErrormsg = "";
        
        try {
            // Without a map, the WDERROR session attribute is tried, then the wderror bundle for
            // the view root locale. getSession(false) creates no session, so without one this
            // block throws and the outer catch builds the message.
            if(bundleMap == null)
            {
            FacesContext context = FacesContext.getCurrentInstance();
            HttpSession session = (HttpSession) context.getExternalContext().getSession(false);
            bundleMap = (Map)session.getAttribute("WDERROR");
                if(bundleMap == null)
                {
                     Locale locale = context.getViewRoot().getLocale();
                    bundleMap = WDUtility.convertResourceBundleToMap(ResourceBundle.getBundle("wderror",locale));
                }
            }
            
            // Keys are the codes as decimal strings, e.g. main code -50 looks up "-50" and sub
            // code 801 looks up "801"; a missing key yields null.
            strMainCodeText = (String) bundleMap.get(this.m_iMainCode + "");
            strSubCodeText = (String) bundleMap.get(this.m_iSubErrorCode + "");

            // For main code 15 with sub code 801 the main-code text is dropped, so only the
            // sub-code text remains.
            if (this.m_iMainCode == 15 && this.m_iSubErrorCode == 801) {
                strMainCodeText = "";
            }
            try {
                if (strMainCodeText == null || strMainCodeText.equals("")) {
                    strMainCodeText = "";
                }
            } catch (Exception e) {
                strMainCodeText = "";
            }

            try {
                if (strSubCodeText == null || strSubCodeText.equals("")) {
                    strSubCodeText = "";
                }
            } catch (Exception e) {
                strSubCodeText = "";
            }

            // Joined with a space then trimmed, so a missing half leaves no stray blank: texts "A"
            // and "" give "A".
            strTempErrormsg = strMainCodeText + " " + strSubCodeText;
            this.m_strErrorMsg = strTempErrormsg.trim();
            // With no text for either code, the message falls back to the reply's fields: equal
            // subject and description give one copy, an empty description gives the subject, else
            // e.g. "Fail" and "Disk full" give "Fail:Disk full".
            if (this.m_strErrorMsg == null || this.m_iMainCode == 0 || this.m_strErrorMsg.trim().length() == 0) {
                if (this.m_strSubject.equals(this.m_strDescription)) {
                    this.m_strErrorMsg = this.m_strSubject;
                } else if (this.m_strDescription == null || "".equals(this.m_strDescription)) {
                    this.m_strErrorMsg = this.m_strSubject;
                } else {
                    this.m_strErrorMsg = this.m_strSubject + ":" + this.m_strDescription;
                }
            }

        } catch (Exception e) {
            // Same fallback, reached on any failure above, with a null subject giving the
            // description alone.
            if (this.m_strSubject == null) {
                this.m_strErrorMsg = this.m_strDescription;
            } else if (this.m_strSubject.equals(this.m_strDescription)) {
                this.m_strErrorMsg = this.m_strSubject;
            } else {
                this.m_strErrorMsg = this.m_strSubject + ":" + this.m_strDescription;
            }
        }
    }

    /**
     * Function will check whether discontinue flag has to be set or not
     * @return discontinue flag value
     */
    public boolean getDiscontinueFlag() {
        // True for exactly six main codes; any other value, including zero, gives false.
        return (getM_iMainCode() == -1000
                || getM_iMainCode() == -1
                || getM_iMainCode() == -1003
                || getM_iMainCode() == -94001
                || getM_iMainCode() == -93002
                || getM_iMainCode() == -93005);

    }

    public String getM_strErrorMsg() {
        return m_strErrorMsg;
    }

    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }

    public String getM_strOtherInfo() {
        return m_strOtherInfo;
    }

    public void setM_strOtherInfo(String m_strOtherInfo) {
        this.m_strOtherInfo = m_strOtherInfo;
    }



}
