/*
 * Looks up the session bean, asks the workflow server for the export cabinet paired with the
 * current cabinet, and reports the outcome to the client as HTTP response headers rather than as
 * page content. All the work runs inside the getter, so it happens whenever a page evaluates that
 * property. The session bean must already hold the cabinet and user details. The returned string
 * carries no result.
 */
package com.garlevel.wfdesktop.exportsearch;

import com.garlevel.wfdesktop.constants.WDCONST;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.xmlapi.WFGeneral;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@ManagedBean

@ViewScoped
public class ExportSearch implements Serializable {

    /**
     * Value handed back by the getter. It stays empty unless the setter changes it, and the
     * outcome of the server call never alters it.
     */
    private String m_strInit = "";
    private WDSession m_objWDSession;

    public ExportSearch() {
    }

    /**
     * Each evaluation repeats the server call, rewrites the headers and replaces the stored
     * session bean.
     */
    public String getM_strInit() {

        String strWebServerInfo = "";
        //string variable to store web engine name
        String strtargetCabinet = "";

        // Resolving the bean through an expression ties this getter to a live JSF request, and the
        // field is refreshed on every call.
        m_objWDSession = (WDSession) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(
                FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);

        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
        HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();

        try {
            //Information needed by WFGetExportCabinetInfo from orignal cabinet to get export cabinet details

            int port = Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort());

            //make an xml of above information
            String strExportXml = WFGeneral.WFGetExportCabinetInfo(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), port, 0, m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),
                    m_objWDSession.getM_objUserInfo().getM_strSessionId());

            //generate an response xml object
            WFXmlResponse exportXmlResponse = new WFXmlResponse(strExportXml);

            //raise an exception if WFGetExportCabinetInfo fails

            int nExportMainCode = Integer.parseInt(exportXmlResponse.getVal("MainCode"));

            // Only a positive code other than NO_RECORDS counts as an error, so zero or a negative
            // code falls through to the success branch. The thrown exception is caught by the
            // handler below, whose setHeader replaces "failure" with "fail".
            if (nExportMainCode != WDCONST.NO_RECORDS && nExportMainCode > 0) {
                response.setHeader("CallStatus", "failure");
                throw new WFException(exportXmlResponse.getVal("MainCode"), exportXmlResponse.getVal("SubErrorCode"), exportXmlResponse.getVal("TypeOfError"), exportXmlResponse.getVal("Subject"), exportXmlResponse.getVal("Description"), "WFGetExportCabinetInfo");
            }

            // A NO_RECORDS code is handled in the else branch, which sends empty cabinet headers.
            if (nExportMainCode != WDCONST.NO_RECORDS) {
                // the target cabinet information is itself an xml, so it is parsed again with WFXmlResponse
                String sTargetInfo = exportXmlResponse.getVal("TargetCabinet");
                WFXmlResponse targetDBXmlResponse = new WFXmlResponse(sTargetInfo);

                strWebServerInfo = targetDBXmlResponse.getVal("WebServerInfo");
                strtargetCabinet = targetDBXmlResponse.getVal("EngineName");

                //set response header
                response.setHeader("CallStatus", "success");
                // Protocol comes from the incoming request, the server, site and volume fields
                // from the target cabinet XML, and the user fields from the session.
                response.setHeader("Protocol", request.getProtocol());
                response.setHeader("WebServerInfo", strWebServerInfo);
                response.setHeader("TargetCabinet", strtargetCabinet);
                response.setHeader("AppServerIP", targetDBXmlResponse.getVal("AppServerIP"));
                response.setHeader("AppServerPort", targetDBXmlResponse.getVal("AppServerPort"));
                response.setHeader("AppServerType", targetDBXmlResponse.getVal("AppServerType"));
                response.setHeader("SiteId", targetDBXmlResponse.getVal("SiteId"));
                response.setHeader("VolumeId", targetDBXmlResponse.getVal("VolumeId"));
                response.setHeader("UserName", m_objWDSession.getM_objUserInfo().getM_strUserName());
                response.setHeader("UserIndex", m_objWDSession.getM_objUserInfo().getM_strUserIndex());
            } else {
                // Empty header values report that no target cabinet was returned, alongside the
                // failed status.
                strtargetCabinet = "";
                response.setHeader("CallStatus", "fail");
                response.setHeader("WebServerInfo", "");
                response.setHeader("TargetCabinet", "");
            }
        } catch (Exception ex) {
            // Any error ends with only this header changed. That includes a non-numeric port or
            // MainCode, an unreadable response, or the WFException above. Headers already set in
            // the success branch before the error stay in place.
            response.setHeader("CallStatus", "fail");
        }
        return m_strInit;
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
    }
}
