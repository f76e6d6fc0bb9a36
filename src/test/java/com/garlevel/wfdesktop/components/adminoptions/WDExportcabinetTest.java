/*
 * Drives the export cabinet bean: it connects to a second server, inserts an export cabinet
 * record, then deletes it, and checks the bean's error and success flags along with the record in
 * the store. The target server is started once for the class, and connected() points a fresh bean
 * at it for each scenario. Between the insert and the delete, the test checks the response headers
 * that ExportSearch sets for the new cabinet.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import com.garlevel.wfdesktop.components.AdminTestBase;
import com.garlevel.wfdesktop.exportsearch.ExportSearch;

import wfstub.WFStubServer;

/** Export cabinet (adminoptions/exportcabinet.jsf): the target cabinet is chosen on a server, then saved, against the stand-in. */
public class WDExportcabinetTest extends AdminTestBase
{
    /**
     * Stays 0 until some port binds; the setup loop stops as soon as start returns a nonzero port.
     */
    private static int targetPort;

    /** The server holding the target cabinet: a second stand-in, on a port the document server's API (a short) can take. */
    @BeforeClass
    public static void startTargetServer() throws Exception
    {
        // Tries ports 17100 to 17199 and skips a port only when it is already bound; any other
        // exception fails the class setup, and if no port binds, targetPort stays 0.
        for (int port = 17100; targetPort == 0 && port < 17200; port++)
            try
            {
                targetPort = new WFStubServer(new File("stubs/data")).start(port);
            }
            catch (java.net.BindException e)
            {
            }
    }

    private WDExportcabinet connected() throws Exception
    {
        WDExportcabinet e = new WDExportcabinet();
        // The bean is initialised first, and the address fields that follow point it at the target
        // server.
        e.getM_strInit();
        e.setM_strIp("127.0.0.1");
        e.setM_strPort(String.valueOf(targetPort));
        e.setM_strAppServerType("JTS");
        e.connect();
        return e;
    }

    @Test
    public void savesThenDeletesTheExportCabinet() throws Exception
    {
        WDExportcabinet e = connected();
        assertFalse(e.getM_strErrorMessage(), e.isM_bError());
        // After connect, the bean holds the cabinet and site lists read from the target server.
        assertEquals("wdcab", ((javax.faces.model.SelectItem) e.getM_arrTempCl().get(0)).getValue());
        assertEquals(1, e.getM_siteList().size());
        e.setM_strCabName("wdcab");
        e.setOperation("I");
        e.setM_strTargetUserName("alice");
        e.setM_strTargetUserPassword("alice123");
        e.setM_strTargetDBUser("archive");
        e.setM_strSelSite("Site1");
        e.save();
        assertFalse(e.getM_strErrorMessage(), e.isM_bError());
        assertTrue(e.isM_bsucces());
        // The saved record keeps the target database user inside its TargetCabinet XML.
        assertTrue(store().find("exportcabinet", "EngineName", "wdcab").get("TargetCabinet").contains("<DBUser>archive</DBUser>"));
        // the export search tells the target cabinet in its headers, but not the user's session or password
        facesContext.getExternalContext().setRequest(new org.apache.myfaces.test.mock.MockHttpServletRequest(session) {
            // Only the protocol is overridden; the rest of the request comes from the mocked
            // session.
            public String getProtocol() { return "HTTP/1.1"; }
        });
        new ExportSearch().getM_strInit();
        assertEquals("success", response.getHeader("CallStatus"));
        assertEquals("wdcab", response.getHeader("TargetCabinet"));
        assertNull(response.getHeader("SessionId"));
        assertNull(response.getHeader("Password"));

        // A delete is the same save call with operation D, and it needs the target credentials
        // again.
        e.setOperation("D");
        e.setM_strTargetUserName("alice");
        e.setM_strTargetUserPassword("alice123");
        e.save();
        assertTrue(e.isM_bsucces());
        assertNull(store().find("exportcabinet", "EngineName", "wdcab"));
    }

    @Test
    public void anotherUserAndAReachableServerAreNeeded() throws Exception
    {
        WDExportcabinet e = connected();
        e.setOperation("I");
        e.setM_strTargetUserName("supervisor");
        e.setM_strTargetUserPassword("supervisor351");
        e.setM_strTargetDBUser("archive");
        e.save();
        // With these target credentials, save sets the error flag and leaves the success flag
        // false.
        assertTrue(e.isM_bError());
        assertFalse(e.isM_bsucces());

        // A port that is not a number makes connect set the error flag rather than throw.
        e.setM_strPort("x");
        e.connect();
        assertTrue(e.isM_bError());
    }
}
