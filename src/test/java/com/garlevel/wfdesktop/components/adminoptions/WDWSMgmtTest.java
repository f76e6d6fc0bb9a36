/*
 * Tests the web-service list of process 1: getM_strInit loads two services, and changeWsDetails
 * stores only the rows whose change flag is set. The first test edits both rows and flags one,
 * then checks in the store that only that URL changed and that its password field was emptied
 * after the save; a flagged blank URL then fails. The second test sets the batch size to 1 and
 * pages with next and previous.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garlevel.wfdesktop.baseclasses.WDWSDetailsInfo;
import com.garlevel.wfdesktop.components.AdminTestBase;

/** Web services of a process (wsmgmt.jsf?newPage=true&procId=..&procName=..) against the stand-in. */
public class WDWSMgmtTest extends AdminTestBase
{
    @Test
    public void savesOnlyTheChangedWebServices()
    {
        params("newPage", "true", "procId", "1", "procName", "LoanApproval");
        WDWSMgmt w = new WDWSMgmt();
        w.getM_strInit();
        assertFalse(w.getM_strErrorMessage(), w.isM_bError());
        assertEquals(2, w.getM_arrWsList().size());
        WDWSDetailsInfo first = (WDWSDetailsInfo) w.getM_arrWsList().get(0);
        WDWSDetailsInfo second = (WDWSDetailsInfo) w.getM_arrWsList().get(1);
        first.setM_strWsUrl("http://127.0.0.1:9090/score?wsdl");
        first.setM_strPassword("secret");
        first.setM_bChangeFlag(true);
        // The second row's URL is edited without the change flag, so its stored URL must keep its
        // original value.
        second.setM_strWsUrl("http://127.0.0.1:9090/unsaved?wsdl");
        w.changeWsDetails();
        assertTrue(w.isM_bSuccess());
        assertEquals("", first.getM_strPassword());
        assertEquals("http://127.0.0.1:9090/score?wsdl", store().find("wsdl", "WSDLURLId", "1").get("WSDLURL"));
        assertEquals("http://127.0.0.1:8080/customer/check?wsdl", store().find("wsdl", "WSDLURLId", "2").get("WSDLURL"));

        // A URL of only a space counts as missing once the row is flagged.
        second.setM_strWsUrl(" ");
        second.setM_bChangeFlag(true);
        w.changeWsDetails();
        assertFalse(w.isM_bSuccess());
        assertEquals("The web service URL is missing", w.getM_strErrorMessage());
    }

    @Test
    public void pagesThroughTheWebServicesOneAtATime()
    {
        // With batch size 1 each page shows one service, and Next stays enabled only while a
        // further page exists.
        wdSession.getM_objPreferences().setBatchSize("1");
        params("newPage", "true", "procId", "1", "procName", "LoanApproval");
        WDWSMgmt w = new WDWSMgmt();
        w.getM_strInit();
        assertEquals("1", ((WDWSDetailsInfo) w.getM_arrWsList().get(0)).getM_strWsIndex());
        assertTrue(w.isM_bEnableNextButton());
        w.next();
        assertEquals("2", ((WDWSDetailsInfo) w.getM_arrWsList().get(0)).getM_strWsIndex());
        assertFalse(w.isM_bEnableNextButton());
        w.previous();
        assertEquals("1", ((WDWSDetailsInfo) w.getM_arrWsList().get(0)).getM_strWsIndex());
    }
}
