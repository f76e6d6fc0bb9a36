package com.garlevel.wfdesktop.dmsinterface;

import com.garlevel.wfdesktop.baseclasses.WDCabinetInfo;
import com.garlevel.wfdesktop.baseclasses.WDPreferences;
import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;

import org.apache.myfaces.test.mock.MockHttpSession;
import org.apache.myfaces.test.mock.MockServletContext;

import com.garlevel.niplj.fileformat.Tif6;

import wfstub.WFStubCall;
import wfstub.WFStubServer;
import wfstub.WFStubTestSupport;

/**
 * For the document tests: the settings of WFStubTestSupport, a stand-in workflow server of their own on a port below
 * 32768 (the document calls narrow the port to a short), the document server stand-in's folder in a temp folder,
 * and an HTTP session of a logged-in user holding its WDSession.
 */
public class DocumentFixture
{
    public static final String CABINET = WFStubTestSupport.CABINET;
    public static WFStubServer server;
    public static int port;
    public WDSession wdSession;
    public MockHttpSession session;
    public File dir;

    public static synchronized void start() throws Exception
    {
        if (server != null)
            return;
        WFStubTestSupport.start();
        System.setProperty("wdstub.imagestore", Files.createTempDirectory("imagestore").toString());
        server = new WFStubServer(new File("stubs/data"));
        for (int p = 23400; server != null; p++) {
            try {
                port = server.start(p);
                break;
            } catch (java.net.BindException e) {
                if (p > 32000)
                    throw e;
            }
        }
    }

    public DocumentFixture(String user, String password) throws Exception
    {
        start();
        String out = server.answer("<WMConnect_Input><Option>WMConnect</Option><Name>" + user + "</Name><Password>" + password
            + "</Password></WMConnect_Input>");
        wdSession = new WDSession();
        wdSession.setM_objCabinetInfo(new WDCabinetInfo("127.0.0.1", String.valueOf(port), "site1", "vol1", CABINET, "JTS", 1, 1));
        WDUserInfo userInfo = new WDUserInfo();
        userInfo.setM_strUserName(user);
        userInfo.setM_strSessionId(WFStubCall.val(out, "SessionID"));
        wdSession.setM_objUserInfo(userInfo);
        wdSession.setM_objPreferences(new WDPreferences());
        session = new MockHttpSession();
        session.setServletContext(new MockServletContext());
        session.setAttribute("wDSession", wdSession);
        dir = Files.createTempDirectory("docs").toFile();
    }

    public String sessionId()
    {
        return wdSession.getM_objUserInfo().getM_strSessionId();
    }

    /** A TIFF of the given pages (each a different width) written to a new file of the given name. */
    public File tiff(String name, int pages) throws Exception
    {
        List<IIOImage> list = new ArrayList<IIOImage>();
        for (int i = 0; i < pages; i++)
            list.add(new IIOImage(new BufferedImage(40 + 10 * i, 30, BufferedImage.TYPE_BYTE_BINARY), null, null));
        File f = new File(dir, name);
        java.io.FileOutputStream out = new java.io.FileOutputStream(f);
        Tif6.write(list, null, out, 4);
        out.close();
        return f;
    }

    /** Adds the file to the folder as the import screen does (WFDms.AddDocument); returns the reply. */
    public WFXmlResponse add(String folderId, String docName, File file, String ext)
    {
        return new WFXmlResponse(WFDms.AddDocument(session, CABINET, sessionId(), "0", folderId, null, null, docName, null, null, null,
            null, null, null, ext, null, null, null, file.getName().substring(0, file.getName().lastIndexOf('.')), null, null, null, null,
            null, null, "1", file.getAbsolutePath()));
    }
}
