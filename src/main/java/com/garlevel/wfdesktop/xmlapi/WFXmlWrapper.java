package com.garlevel.wfdesktop.xmlapi;

/**
 * Makes a call to the workflow server for code that wants the reply as text and no exception:
 * the call goes through WFCallBroker, and a failure comes back as an error reply,
 * WMError_Output with the failure's MainCode (-1 when it has none) and its message as
 * Description, which the callers' parsing reads like any other reply.
 */
public class WFXmlWrapper {

    /**
     * @param strCabinetName the cabinet to log the call under, or null to log it under the
     * cabinet named in the call
     */
    public static String execute(String strInputXml, String strJtsIp, int nJtsPort, int nDebug, String strCabinetName) {
        try {
            // Only the null-cabinet path passes nDebug. executeEx takes the cabinet name instead.
            if (strCabinetName == null) {
                return WFCallBroker.execute(strInputXml, strJtsIp, nJtsPort, nDebug);
            }
            return WFCallBroker.executeEx(strInputXml, strJtsIp, nJtsPort, strCabinetName);
        } catch (com.garlevel.wfdesktop.exception.WFException ex) {
            return errorXml(ex.getMainCode(), ex.getDescription());
        } catch (Exception ex) {
            // Any other failure is reported with MainCode -1. A null message gives an empty
            // Description.
            return errorXml("-1", ex.getMessage());
        }
    }

    private static String errorXml(String strMainCode, String strDescription) {
        return "<?xml version=\"1.0\"?><WMError_Output><Option>WMError</Option><MainCode>" + strMainCode
                + "</MainCode><Description>" + (strDescription == null ? "" : strDescription)
                + "</Description></WMError_Output>";
    }
}
