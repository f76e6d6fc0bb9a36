/*
 * Drives the queue list bean as the queue list view would, with WorklistFixture logging a user in
 * before each test and closing after it. Each test builds a new QueueList, hands it the fixture's
 * WDSession and calls getM_strInit before it reads the list or its flags. The tests cover three
 * areas. The first filters by queue prefix. The second saves a preferred queue and checks that an
 * unknown one is refused. The third checks whether the add button flag survives for each user and
 * list type.
 */
package com.garlevel.wfdesktop.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.components.workitemlist.WorklistFixture;
import com.garlevel.wfdesktop.util.WDUtility;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The queue list view (list/queuelist.jsf?MyQFlag=Y) against the stand-in's queues. */
public class QueueListTest {

    private WorklistFixture fx;

    @Before
    public void setUp() throws Exception {
        // The trailing arguments come in name/value pairs such as MyQFlag=Y. The third test logs
        // in again with its own pairs for each user.
        fx = new WorklistFixture().login("alice", "alice123", "Action", "1", "MyQFlag", "Y", "SortOrder", "A");
    }

    @After
    public void tearDown() throws Exception {
        fx.close();
    }

    /**
     * Flattens the bean's queues to id:name strings in the bean's order, so a whole list can be
     * compared in one assertEquals. For example, queue 1 named LoanApproval_Review becomes
     * 1:LoanApproval_Review.
     */
    private static List<String> names(QueueList ql) {
        List<String> out = new ArrayList<String>();
        for (WDQueueInfo q : ql.getM_arrQueueList())
            out.add(q.getM_strQueueId() + ":" + q.getM_strQueueName());
        return out;
    }

    @Test
    public void listsMyQueueAndTheUsersQueues() throws Exception {
        QueueList ql = new QueueList();
        ql.setM_objWDSession(fx.wdSession); // #{wDSession}, injected by JSF
        ql.getM_strInit();
        assertFalse(ql.getM_strErrorMsg(), ql.isM_bErrorFlag());
        // Queue 0, My queue, comes ahead of the user's own queues.
        assertEquals(List.of("0:My queue", "1:LoanApproval_Review"), names(ql));

        // No queue name starts with this prefix. Only My queue stays listed, and the bean sets the
        // no-queues message and turns off the next-page link.
        ql.setM_strQueuePrefix("Zz");
        ql.SearchFromInside();
        assertEquals(List.of("0:My queue"), names(ql));
        assertEquals(WDUtility.GetRSBMessage("NO_QUEUES_PRESENT", "WDGEN"), ql.getM_strErrorMsg());
        assertFalse(ql.isM_bEnableNextLink());
    }

    @Test
    public void preferredQueuesAreSavedAndAnUnknownQueueRefused() throws Exception {
        QueueList ql = new QueueList();
        ql.setM_objWDSession(fx.wdSession);
        ql.getM_strInit();
        ql.getM_parseQueueList(); // before each render
        // Queue 1 belongs to the user, so the save succeeds and the preferredqueue row for the
        // user's index holds QueueId 1.
        ql.setM_strPreferredQueueId("1");
        ql.setPreferredQueueList();
        ql.setPreferredQueue();
        assertFalse(ql.getM_strErrorMsg(), ql.isM_bErrorFlag());
        assertEquals("1", fx.server.getStore().find("preferredqueue", "UserIndex", fx.wdSession.getM_objUserInfo().getM_strUserIndex()).get("QueueId"));
        ql.getM_parseQueueList();
        // Index 1 is queue 1, because index 0 is My queue, as in the first test.
        assertEquals(true, ql.getM_arrQueueList().get(1).isM_bPreferredQueue());

        // Queue 77 is not among the listed queues, so saving it sets the error flag.
        ql.setM_strPreferredQueueId("77");
        ql.setPreferredQueueList();
        ql.setPreferredQueue();
        assertEquals(true, ql.isM_bErrorFlag());
    }

    /** Add asked for is withheld from bob (no general-menu right 0), and only in the queue management list (QM). */
    @Test
    public void addIsWithheldWithoutTheGeneralRightInTheQueueManagementList() throws Exception {
        // Each row holds user, password, ListType and the expected add flag. Alice keeps Add in
        // QM, bob loses it in QM, and bob keeps it outside QM. The delete flag stays Y in all
        // three cases.
        for (String[] u : new String[][] { { "alice", "alice123", "QM", "Y" }, { "bob", "bob123", "QM", "N" }, { "bob", "bob123", "", "Y" } }) {
            fx.login(u[0], u[1], "Action", "1", "ListType", u[2], "ShowAddBtnFlag", "Y", "ShowDeleteBtnFlag", "Y");
            QueueList ql = new QueueList();
            ql.setM_objWDSession(fx.wdSession);
            ql.getM_strInit();
            assertEquals(u[0] + " " + u[2], u[3], ql.getM_strShowAddBtnFlag());
            assertEquals("Y", ql.getM_strShowDeleteBtnFlag());
        }
    }
}
