/*
 * Prepares what a scanning page needs: a redirect back to the scan action page, the domain URL, a
 * time-based folder name, an XML block describing the work item and document, and four scanner
 * settings from cabinet configuration. All of it is computed when the page reads the init property
 * and is then read back through the getters.
 */
package com.garlevel.wfdesktop.operations.document;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;

import java.io.Serializable;
import java.util.StringTokenizer;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@ViewScoped
public class WDOmniScan extends WDBaseBean implements Serializable {

    private String m_strInit = "";

    private String m_strRedirectUrl = ""; 
    private String m_strFolderName = "";
    private String m_strParamXml = "";
    private String m_strRequestPath = "";
    private String m_strDpi = "";
    private String m_strImageType = "";
    private String m_strPapersource = "";
    private String m_strCompression = "";

    public String getM_strInit() {
        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
        String wd_uid = request.getParameter("WD_UID");
        m_strRequestPath = getWDSession().getM_objWDeskServerInfo().getM_strWDDomainURL();
        // The caller's WD_UID is carried over onto the redirect URL, so the follow-up scan action
        // request has it too.
        m_strRedirectUrl = getWDSession().getM_objWDeskServerInfo().getM_strWDCompleteURL() + "/components/workitem/document/scan/scanaction.jsf?WD_UID=" + wd_uid;
        // The folder is named after the current time in milliseconds, and the same name is
        // embedded in the XML below.
        m_strFolderName = String.valueOf(System.currentTimeMillis());
        String addMode = request.getParameter("Mode");
        String wid = request.getParameter("wid");
        String pid = request.getParameter("pid");
        String taskid = request.getParameter("taskid");
        String docType = request.getParameter("DocType");
        String docDisplayName = request.getParameter("DocDisplayName");
        String docIndex = "";
        // DocIndex is read only when Mode is not "new" (case-insensitive); for new documents it
        // stays empty.
        if (!addMode.equalsIgnoreCase("new")) {
            docIndex = request.getParameter("DocIndex");
        }
        // Request values are placed into the XML exactly as received, so an absent parameter
        // appears as the text "null".
        m_strParamXml = "<WIData><pid>" + pid + "</pid>" + "<wid>" + wid + "</wid>" + "<taskid>" + taskid + "</taskid>" +
                "<DocType>" + docType + "</DocType><DocDisplayName>" + docDisplayName + "</DocDisplayName><DocIndex>" + docIndex + "</DocIndex><Mode>" + addMode + "</Mode>" + "<FolderName>" + m_strFolderName + "</FolderName>" + "</WIData>";
        
        // ScanAttributes is a comma-separated list read in the order dpi, image type, compression,
        // paper source: "200,1,2,3" gives dpi "200", image type "1", compression "2" and paper
        // source "3".
        String strScanAttributes = WDCabinetList.getConfValue(getWDSession().getM_objCabinetInfo().getM_strCabinetName(), "ScanAttributes", "");
        // A null or empty setting leaves all four values at their empty defaults.
        if (strScanAttributes !=null && !(strScanAttributes.equalsIgnoreCase(""))) {
            StringTokenizer scanTokens = new StringTokenizer(strScanAttributes, ",");
            m_strDpi = scanTokens.nextToken();
            m_strImageType = scanTokens.nextToken();
            m_strCompression = scanTokens.nextToken();
            m_strPapersource = scanTokens.nextToken();
        }
            // Returns m_strInit unchanged; the fields are filled as a side effect of the read.
            return m_strInit;
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public String getM_strRedirectUrl() {
        return m_strRedirectUrl;
    }

    public void setM_strRedirectUrl(String m_strRedirectUrl) {
        this.m_strRedirectUrl = m_strRedirectUrl;
    }    

    public String getM_strFolderName() {
        return m_strFolderName;
    }

    public void setM_strFolderName(String m_strFolderName) {
        this.m_strFolderName = m_strFolderName;
    }

    public String getM_strParamXml() {
        return m_strParamXml;
    }

    public void setM_strParamXml(String m_strParamXml) {
        this.m_strParamXml = m_strParamXml;
    }

    public String getM_strRequestPath() {
        return m_strRequestPath;
    }

    public void setM_strRequestPath(String m_strRequestPath) {
        this.m_strRequestPath = m_strRequestPath;
    }

    public String getM_strDpi() {
        return m_strDpi;
    }

    public void setM_strDpi(String m_strDpi) {
        this.m_strDpi = m_strDpi;
    }

    public String getM_strImageType() {
        return m_strImageType;
    }

    public void setM_strImageType(String m_strImageType) {
        this.m_strImageType = m_strImageType;
    }

    public String getM_strPapersource() {
        return m_strPapersource;
    }

    public void setM_strPapersource(String m_strPapersource) {
        this.m_strPapersource = m_strPapersource;
    }

    public String getM_strCompression() {
        return m_strCompression;
    }

    public void setM_strCompression(String m_strCompression) {
        this.m_strCompression = m_strCompression;
    }

}
