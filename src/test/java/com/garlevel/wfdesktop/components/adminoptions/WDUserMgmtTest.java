package com.garlevel.wfdesktop.components.adminoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import com.garlevel.wfdesktop.components.AdminTestBase;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;

import wfstub.WFStubTestSupport;

/** The user list of user management (usermgmt.jsf?Action=1) against the stand-in. */
public class WDUserMgmtTest extends AdminTestBase
{
    @Test
    public void listsTheUsersAndFiltersByPrefix()
    {
        params("Action", "1", "SortOrder", "A");
        WDUserMgmt u = new WDUserMgmt();
        u.getM_strInit();
        assertFalse(u.getM_strErrorMessage(), u.isM_bError());
        assertEquals(3, u.getM_arrUserList().size());
        u.setM_strPrefix("al");
        u.go();
        assertEquals(1, u.getM_arrUserList().size());
        assertEquals("Alice Reviewer", ((WDUserInfo) u.getM_arrUserList().get(0)).getM_strPersonalName());
        u.setM_strPrefix("zz");
        u.go();
        assertTrue(u.isM_bNoRecord());
        assertEquals(0, u.getM_arrUserList().size());
    }

    @Test
    public void nextAndPreviousKeepTheSearchPrefix()
    {
        params("Action", "1", "SortOrder", "A");
        WDUserMgmt u = new WDUserMgmt();
        u.getM_strInit();
        u.setM_strPrefix("al");
        u.go();
        assertEquals("al", u.getM_strPrefix());
        u.next();
        assertEquals(1, u.getM_arrUserList().size());
        u.previous();
        assertEquals(1, u.getM_arrUserList().size());
        assertEquals("alice", ((WDUserInfo) u.getM_arrUserList().get(0)).getM_strUserName());
    }

    @Test
    public void clearsTheOptionsTheUserHasNoGeneralRightTo()
    {
        for (String[] user : new String[][] { { "supervisor", "supervisor351", "YYY" }, { "bob", "bob123", "NNN" } }) // bob: WDGENMNU 000000
        {
            login(user[0], user[1]);
            params("Action", "1", "ShowSetDiversionBtnFlag", "Y", "ShowAuditBtnFlag", "Y", "ShowAddToQueueBtnFlag", "Y");
            WDUserMgmt u = new WDUserMgmt();
            u.getM_strInit();
            assertEquals(user[0], user[2], u.getM_strSetDiversionBtnFlag() + u.getM_strShowAuditBtnFlag() + u.getM_strAddToQueueBtnFlag());
        }
    }

    @Test
    public void aRightsReplyCutShortGivesTheDefaultRights() throws Exception
    {
        // the stand-in answers every call but WFGetRights, whose reply ends before its closing tag
        ServerSocket relay = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            while (true)
                try (Socket s = relay.accept())
                {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    byte[] b = new byte[in.readInt()];
                    in.readFully(b);
                    String x = new String(b, "UTF-8");
                    byte[] out = (x.contains("<Option>WFGetRights</Option>") ? "<WFGetRights_Output><Option>WFGetRights</Option><MainCode>0</MainCode><RightString>111111"
                        : WFStubTestSupport.start().answer(x)).getBytes("UTF-8");
                    DataOutputStream o = new DataOutputStream(s.getOutputStream());
                    o.writeInt(out.length);
                    o.write(out);
                }
                catch (Exception e)
                {
                    return;
                }
        }).start();
        String port = String.valueOf(relay.getLocalPort());
        WFCallBroker.setAppServer("JTS", "127.0.0.1", port);
        wdSession.getM_objCabinetInfo().setM_strServerPort(port);
        params("Action", "1", "ShowSetDiversionBtnFlag", "Y", "ShowAuditBtnFlag", "Y", "ShowAddToQueueBtnFlag", "Y");
        WDUserMgmt u = new WDUserMgmt();
        u.getM_strInit();
        relay.close();
        assertEquals("YYY", u.getM_strSetDiversionBtnFlag() + u.getM_strShowAuditBtnFlag() + u.getM_strAddToQueueBtnFlag());
    }
}
