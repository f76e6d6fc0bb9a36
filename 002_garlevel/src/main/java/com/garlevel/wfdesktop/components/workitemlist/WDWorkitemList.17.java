package com.garlevel.wfdesktop.components.workitemlist;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.model.wfobjects.FailedWorkItem;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.BlowFish;
import com.garlevel.wfdesktop.util.CustomEncoder;
import com.garlevel.wfdesktop.util.OSASecurity;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIPanel;
import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.context.FacesContext;

@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable {

    private WDSession m_objWDSession;
    private WDQueueInfo m_objWDQueueInfo = new WDQueueInfo();
    private String m_strBatchSize = "";
    private int m_iAction = 0;
    private String m_strFlag = "1";
    private String m_strProcessId = "";
    private String m_strRefreshBtnFlag = "";
    private String m_strNewBtnFlag = "";
    private String m_strInitiateBtnFlag = "";
    private String m_strDoneBtnFlag = "";
    private String m_strMoreBtnFlag = "";
    private String m_strReassignBtnFlag = "";
    private String m_strLockForMeBtnFlag = "";
    private String m_strReleaseBtnFlag = "";
    private String m_strReferBtnFlag = "";
    private String m_strRevokeBtnFlag = "";
    private String m_strDeleteBtnFlag = "";
    private String m_strPropertyBtnFlag = "";
    private String m_strReminderBtnFlag = "";
    private String m_strSaveBtnFlag = "";
    private String m_strPriorityBtnFlag = "";
    private String m_strAdhocRoutingFlag = "";
    private String m_strWListMode = "";
    private String m_strNoOfCols = "";
    private boolean m_bEnableNextButton = true;
    private boolean m_bEnablePreviousButton = true;
    private boolean m_bAuthorizedFlag = false;
    private boolean m_bShowInformativeMsg = false;
    private String m_strInstrumentListCallFlag = "";
    private String m_strInitLinkedWorkitem = "";
    private String m_strLinkedTitle = "";
    private String m_strWorkitemId = "";
    private String m_strWorkitemsIndex = "";
    private String m_strOperation = "";
    private boolean m_bLinkedError = false;
    private ArrayList<FailedWorkItem> m_arrFailedWIList = new ArrayList<FailedWorkItem>();
    private String m_strStartTimeToSaveWlist = "N";
    private String m_strEndTimeToSaveWList = "N";
    private boolean m_bEnableSaveWlist = true;
    private String m_strAdhocAtExit = "";
    private String m_strSetDiversion = "N";
    private boolean m_bClientSorting = false;
    private String m_strSelectedIndex = "";
    private String m_strStartingRecordNo = "";
    private int m_iNoOfPages = 0;
    private ArrayList m_arrNoOfPages;
    private String strPageBatching = "N";
    private boolean m_bFirstCall = true;
    private String m_strFlagToDecode = "";
    private String m_strWICount = "";
    private String m_strWLSource = "";
    private boolean m_bDataAvailable = false;
    /**
     * These are transient, so they are lost when the view state is serialized and have to be bound
     * again by the view.
     */
    private transient UIPanel m_pnlPref;
    private transient UIPanel m_pnlInnerPref;
    private ArrayList m_alProcessList;
    private String m_strPDefIdNewWi = "";
    private boolean m_bMultiplePrc = false;

    public String delink_action() {
        try {
            boolean bError = false;
            StringTokenizer strCheckedIndexes = new StringTokenizer(m_strWorkitemsIndex, ",");
            ArrayList pidWidList = getWiSessionData().getLinkPidList();
            String strLinkedProcessInstanceID = "";
            FailedWorkItem objFailedWI = null;
            while (strCheckedIndexes.hasMoreTokens()) {
                // Each token must be an integer index into the session's linked process-instance
                // list. A non-numeric or out-of-range token throws, the catch below ends the loop
                // silently, and the error flag is never set for that call.
                int nCheckedIndex = Integer.parseInt(strCheckedIndexes.nextToken());
                strLinkedProcessInstanceID = pidWidList.get(nCheckedIndex).toString();
                String strLinkWIOutputXml = WDWorkitem.WFLinkWorkItems(getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()), 1, getWDSession().getM_objCabinetInfo().getM_strCabinetName(), getWDSession().getM_objUserInfo().getM_strSessionId(), m_strOperation, m_strProcessId, strLinkedProcessInstanceID, m_strWorkitemId);
                WDCallStatus objStatus = new WDCallStatus();
                objStatus.populateCallStatus(strLinkWIOutputXml);
                WDParser parser = new WDParser(strLinkWIOutputXml);
                // Any nonzero main code counts as a failure for this item. The loop still goes on
                // to the remaining indexes, so one failure does not stop the others.
                if (objStatus.getM_iMainCode() != 0) {
                    bError = true;
                    String strMsg = parser.getValueOf("FailedDescription");
                    // When the server gives no failure text, the description is built from the
                    // main code and the sub error code instead.
                    if (strMsg.equals("")) {
                        strMsg = GeneralFns.getDescription(String.valueOf(objStatus.getM_iMainCode()), parser.getValueOf("SubErrorCode"));
                    }
                    objFailedWI = new FailedWorkItem();
                    objFailedWI.setM_strProcessInstanceId(parser.getValueOf("FailedProcessInstanceId"));
                    objFailedWI.setM_strComments(strMsg);
                    objFailedWI.setM_strStatus("Failed");
                    // Failures are appended to the list and never cleared here, so entries from
                    // earlier calls stay alongside new ones.
                    m_arrFailedWIList.add(objFailedWI);
                }
            }

            // The flag reflects only this call. It is true if any index in it failed.
            setM_bLinkedError(bError);
        } catch (Exception ex) {
        }
        return "";
    }

    public void renderWorkList()
            throws Exception {
        // A missing or empty count is read as row 0.
        String strCurrentCount = getRequest().getParameter("frmworkitemlist:currentWiCount");
        if (strCurrentCount == null || "".equals(strCurrentCount)) {
            strCurrentCount = "0";
        }
        int wiCount = Integer.parseInt(strCurrentCount);
        String workitemNavType = getRequest().getParameter("frmworkitemlist:workitemNavType");

        //Set the currentCount param for doing further operation of particular workitem.
        UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
        HtmlInputHidden inpHidden
                = (HtmlInputHidden) (Object) viewRoot.findComponent("frmworkitemlist:currentWiCount");

        // A null navigation type parameter throws a NullPointerException here, and the method does
        // not catch it.
        if (workitemNavType.equalsIgnoreCase("P")) {
            // Previous fetches the earlier batch only when the user is already on row 0 and a
            // previous batch is allowed.
            if (wiCount == 0 && m_bEnablePreviousButton) {
                PrevBatch();
                // The position is set to the new list's size, one past its last index, so the
                // client's step back lands on the last row of the earlier batch.
                inpHidden.setValue(String.valueOf(getWiSessionData().getWiSessionList().size()));
            }
        } else if (workitemNavType.equalsIgnoreCase("N")) {
            // A new batch is fetched only when the user moves Next from the last row of the
            // current batch. With 10 items in the session list, a count of 9 triggers it.
            if ((wiCount + 1) == getWiSessionData().getWiSessionList().size()) {
                if (m_bEnableNextButton) {
                    NextBatch();
                    // -1 puts the position just before the first row of the new batch, so the
                    // client's next step forward lands on row 0.
                    inpHidden.setValue("-1");
                }
            }
        }
    }

    public void setM_strInitLinkedWorkitem(String m_strInitLinkedWorkitem) {
        this.m_strInitLinkedWorkitem = m_strInitLinkedWorkitem;
    }

    public String getM_strLinkedTitle() {
        return m_strLinkedTitle;
    }

    public void setM_strLinkedTitle(String m_strLinkedTitle) {
        this.m_strLinkedTitle = m_strLinkedTitle;
    }

    public String getM_strWorkitemId() {
        return m_strWorkitemId;
    }

    public void setM_strWorkitemId(String m_strWorkitemId) {
        this.m_strWorkitemId = m_strWorkitemId;
    }

    public String getM_strWorkitemsIndex() {
        return m_strWorkitemsIndex;
    }

    public void setM_strWorkitemsIndex(String m_strWorkitemsIndex) {
        this.m_strWorkitemsIndex = m_strWorkitemsIndex;
    }

    public String getM_strOperation() {
        return m_strOperation;
    }

    public void setM_strOperation(String m_strOperation) {
        this.m_strOperation = m_strOperation;
    }

    public boolean isM_bLinkedError() {
        return m_bLinkedError;
    }

    public void setM_bLinkedError(boolean m_bLinkedError) {
        this.m_bLinkedError = m_bLinkedError;
    }

    public ArrayList<FailedWorkItem> getM_arrFailedWIList() {
        return m_arrFailedWIList;
    }

    public void setM_arrFailedWIList(ArrayList<FailedWorkItem> m_arrFailedWIList) {
        this.m_arrFailedWIList = m_arrFailedWIList;
    }

    public String getM_strInstrumentListCallFlag() {
        return m_strInstrumentListCallFlag;
    }

    public void setM_strInstrumentListCallFlag(String m_strInstrumentListCallFlag) {
        this.m_strInstrumentListCallFlag = m_strInstrumentListCallFlag;
    }

    public String getM_strRefreshBtnFlag() {
        return m_strRefreshBtnFlag;
    }

    public void setM_strRefreshBtnFlag(String m_strRefreshBtnFlag) {
        this.m_strRefreshBtnFlag = m_strRefreshBtnFlag;
    }

    public String getM_strNewBtnFlag() {
        return m_strNewBtnFlag;
    }

    public void setM_strNewBtnFlag(String m_strNewBtnFlag) {
        this.m_strNewBtnFlag = m_strNewBtnFlag;
    }

    public String getM_strInitiateBtnFlag() {
        return m_strInitiateBtnFlag;
    }

    public void setM_strInitiateBtnFlag(String m_strInitiateBtnFlag) {
        this.m_strInitiateBtnFlag = m_strInitiateBtnFlag;
    }

    public String getM_strDoneBtnFlag() {
        return m_strDoneBtnFlag;
    }

    public void setM_strDoneBtnFlag(String m_strDoneBtnFlag) {
        this.m_strDoneBtnFlag = m_strDoneBtnFlag;
    }

    public String getM_strMoreBtnFlag() {
        return m_strMoreBtnFlag;
    }

    public void setM_strMoreBtnFlag(String m_strMoreBtnFlag) {
        this.m_strMoreBtnFlag = m_strMoreBtnFlag;
    }

    public String getM_strReassignBtnFlag() {
        return m_strReassignBtnFlag;
    }

    public void setM_strReassignBtnFlag(String m_strReassignBtnFlag) {
        this.m_strReassignBtnFlag = m_strReassignBtnFlag;
    }

    public String getM_strLockForMeBtnFlag() {
        return m_strLockForMeBtnFlag;
    }

    public void setM_strLockForMeBtnFlag(String m_strLockForMeBtnFlag) {
        this.m_strLockForMeBtnFlag = m_strLockForMeBtnFlag;
    }

    public String getM_strReleaseBtnFlag() {
        return m_strReleaseBtnFlag;
    }

    public void setM_strReleaseBtnFlag(String m_strReleaseBtnFlag) {
        this.m_strReleaseBtnFlag = m_strReleaseBtnFlag;
    }

    public String getM_strReferBtnFlag() {
        return m_strReferBtnFlag;
    }

    public void setM_strReferBtnFlag(String m_strReferBtnFlag) {
        this.m_strReferBtnFlag = m_strReferBtnFlag;
    }

    public String getM_strRevokeBtnFlag() {
        return m_strRevokeBtnFlag;
    }

    public void setM_strRevokeBtnFlag(String m_strRevokeBtnFlag) {
        this.m_strRevokeBtnFlag = m_strRevokeBtnFlag;
    }

    public String getM_strDeleteBtnFlag() {
        return m_strDeleteBtnFlag;
    }

    public void setM_strDeleteBtnFlag(String m_strDeleteBtnFlag) {
        this.m_strDeleteBtnFlag = m_strDeleteBtnFlag;
    }

    public String getM_strPropertyBtnFlag() {
        return m_strPropertyBtnFlag;
    }

    public void setM_strPropertyBtnFlag(String m_strPropertyBtnFlag) {
        this.m_strPropertyBtnFlag = m_strPropertyBtnFlag;
    }

    public String getM_strReminderBtnFlag() {
        return m_strReminderBtnFlag;
    }

    public void setM_strReminderBtnFlag(String m_strReminderBtnFlag) {
        this.m_strReminderBtnFlag = m_strReminderBtnFlag;
    }

    public String getM_strSaveBtnFlag() {
        return m_strSaveBtnFlag;
    }

    public void setM_strSaveBtnFlag(String m_strSaveBtnFlag) {
        this.m_strSaveBtnFlag = m_strSaveBtnFlag;
    }

    public String getM_strPriorityBtnFlag() {
        return m_strPriorityBtnFlag;
    }

    public void setM_strPriorityBtnFlag(String m_strPriorityBtnFlag) {
        this.m_strPriorityBtnFlag = m_strPriorityBtnFlag;
    }

    public String getM_strAdhocRoutingFlag() {
        return m_strAdhocRoutingFlag;
    }

    public void setM_strAdhocRoutingFlag(String m_strAdhocRoutingFlag) {
        this.m_strAdhocRoutingFlag = m_strAdhocRoutingFlag;
    }

    public String getM_strWListMode() {
        return m_strWListMode;
    }

    public void setM_strWListMode(String m_strWListMode) {
        this.m_strWListMode = m_strWListMode;
    }

    public String getM_strNoOfCols() {
        return m_strNoOfCols;
    }

    public void setM_strNoOfCols(String m_strNoOfCols) {
        this.m_strNoOfCols = m_strNoOfCols;
    }

    public String RefreshWL() {
        return "";
    }

    public boolean enableDisableSaveWorklist(String strCurrentDateTime)
            throws Exception {
        boolean bEnableSaveWlistCheck = false;
        setM_strStartTimeToSaveWlist(WDCabinetList.getConfValue(getCabinetName(), "SaveListTimeStart", "N"));
        setM_strEndTimeToSaveWList(WDCabinetList.getConfValue(getCabinetName(), "SaveListTimeEnd", "N"));

        // Saving is time-restricted only when both the start and end times are configured. "N" for
        // either one leaves the flag at false.
        if (!m_strStartTimeToSaveWlist.equalsIgnoreCase("N") && !m_strEndTimeToSaveWList.equalsIgnoreCase("N")) {
            // The date part is taken as everything before the first space in the current date-time
            // string.
            String[] strCurrDateTime = strCurrentDateTime.split(" ");
            // The configured times are time-of-day values. They are prefixed with today's date
            // from the current timestamp and given a ".00" suffix, so "09:00" becomes "<today>
            // 09:00.00".
            setM_strStartTimeToSaveWlist(strCurrDateTime[0] + " " + getM_strStartTimeToSaveWlist() + ".00");
            setM_strEndTimeToSaveWList(strCurrDateTime[0] + " " + getM_strEndTimeToSaveWList() + ".00");
            bEnableSaveWlistCheck = true;
        }
        return bEnableSaveWlistCheck;
    }

    public String validateDateTime(String strCurrentDateTime) {
        GregorianCalendar g1 = WDUtility.getDate(strCurrentDateTime);
        GregorianCalendar g2 = WDUtility.getDate(getM_strStartTimeToSaveWlist());
        GregorianCalendar g3 = WDUtility.getDate(getM_strEndTimeToSaveWList());

        // Both bounds are exclusive, so a save exactly at the start or end time is refused.
        if (g1.after(g2) && g1.before(g3)) {
            m_bEnableSaveWlist = true;
        } else {
            m_bEnableSaveWlist = false;
        }

        return "";
    }

    public boolean isM_bEnableSaveWlist() {
        return m_bEnableSaveWlist;
    }

    public void setM_bEnableSaveWlist(boolean m_bEnableSaveWlist) {
        this.m_bEnableSaveWlist = m_bEnableSaveWlist;
    }

    public String downloadWorklist() {
        try {
            String strCurrentDateTime = WDUtility.getCurrentDateTime();
            // The window check runs only when limits are configured. Otherwise m_bEnableSaveWlist
            // keeps its previous value, which starts as true.
            if (enableDisableSaveWorklist(strCurrentDateTime)) {
                validateDateTime(strCurrentDateTime);
            }
        } catch (Exception ex) {
        }
        return "";
    }

    public String getM_strStartTimeToSaveWlist() {
        return m_strStartTimeToSaveWlist;
    }

    public void setM_strStartTimeToSaveWlist(String m_strStartTimeToSaveWlist) {
        this.m_strStartTimeToSaveWlist = m_strStartTimeToSaveWlist;
    }

    public String getM_strEndTimeToSaveWList() {
        return m_strEndTimeToSaveWList;
    }

    public void setM_strEndTimeToSaveWList(String m_strEndTimeToSaveWList) {
        this.m_strEndTimeToSaveWList = m_strEndTimeToSaveWList;
    }

    public String getM_strAdhocAtExit() {
        try {
            // The value is re-read from cabinet configuration on every get, so the setter's value
            // lasts only until the next read. On failure the last value is kept.
            m_strAdhocAtExit = WDCabinetList.getConfValue(getCabinetName(), "IsAdhocAtExit", "N");
        } catch (Exception e) {
        }
        return m_strAdhocAtExit;

    }

    public void setM_strAdhocAtExit(String m_strAdhocAtExit) {
        this.m_strAdhocAtExit = m_strAdhocAtExit;
    }

    public String getM_strSetDiversion() {
        try {
            // This is re-read from configuration on each get, the same as the adhoc-at-exit flag,
            // with "N" as the default.
            m_strSetDiversion = WDCabinetList.getConfValue(getCabinetName(), "IsSetDiversion", "N");
        } catch (Exception e) {
        }
        return m_strSetDiversion;

    }

    public void setM_strSetDiversion(String m_strSetDiversion) {
        this.m_strSetDiversion = m_strSetDiversion;
    }

    public boolean isM_bClientSorting() {
        return m_bClientSorting;
    }

    public void setM_bClientSorting(boolean m_bClientSorting) {
        this.m_bClientSorting = m_bClientSorting;
    }

    public String getM_strSelectedIndex() {
        return m_strSelectedIndex;
    }

    public void setM_strSelectedIndex(String m_strSelectedIndex) {
        this.m_strSelectedIndex = m_strSelectedIndex;
    }

    public String getM_strStartingRecordNo() {
        return m_strStartingRecordNo;
    }

    public void setM_strStartingRecordNo(String m_strStartingRecordNo) {
        this.m_strStartingRecordNo = m_strStartingRecordNo;
    }

    public int getM_iNoOfPages() {
        return m_iNoOfPages;
    }

    public void setM_iNoOfPages(int m_iNoOfPages) {
        this.m_iNoOfPages = m_iNoOfPages;
    }

    public ArrayList getM_arrNoOfPages() {
        return m_arrNoOfPages;
    }

    public void setM_arrNoOfPages(ArrayList m_arrNoOfPages) {
        this.m_arrNoOfPages = m_arrNoOfPages;
    }

    public String getStrPageBatching() {
        // Page batching is reported only in worklist mode "1". In any other mode it is "N" even
        // when set to "Y".
        if ("Y".equalsIgnoreCase(strPageBatching) && "1".equals(m_strFlag)) {
            return "Y";
        }
        return "N";
    }

    public void setStrPageBatching(String strPageBatching) {
        this.strPageBatching = strPageBatching;
    }

    public String fetchWorkitemsPageWise() {
        try {
            // Page number times batch size gives the first record to fetch; page 2 with batch size
            // 20 starts at record 40. A non-numeric page or batch size throws before any state
            // changes, and the catch below swallows it, so nothing is fetched.
            m_strStartingRecordNo = String.valueOf(Integer.parseInt(m_strSelectedIndex) * Integer.parseInt(m_strBatchSize));
            // The first-call flag is cleared and the action reset before the fetch, so
            // FetchWorkitemList reads them as a page jump rather than an initial load.
            setM_bFirstCall(false);
            m_iAction = 0;
            FetchWorkitemList();
        } catch (Exception ex) {
        }
        return "";
    }

    public boolean isM_bFirstCall() {
        return m_bFirstCall;
    }

    public void setM_bFirstCall(boolean m_bFirstCall) {
        this.m_bFirstCall = m_bFirstCall;
    }

    // flag "1": BlowFish with the session token, "2": OSA encoding, otherwise plain text
    public String decryptFilterString(String fs, String flag) {
        String strFilterString = "";
        // A null flag throws here. Flag "1" needs the session's token, so m_objWDSession must be
        // set first.
        if (flag.equals("1")) {
            String eToken = m_objWDSession.getM_strEToken();
            // The custom decode must run before BlowFish, because the decryption works on its
            // output.
            strFilterString = CustomEncoder.decode1(fs);
            BlowFish bf = new BlowFish();
            strFilterString = bf.decrypt(strFilterString, eToken);

        } else if (flag.equals("2")) {
            strFilterString = OSASecurity.decode(fs);
        } else {
            strFilterString = fs;
        }
        return strFilterString;
    }

    public String getM_strFlagToDecode() {
        return m_strFlagToDecode;
    }

    public void setM_strFlagToDecode(String m_strFlagToDecode) {
        this.m_strFlagToDecode = m_strFlagToDecode;
    }

    public String getM_strWICount() {
        return m_strWICount;
    }

    public void setM_strWICount(String m_strWICount) {
        this.m_strWICount = m_strWICount;
    }

    public String getM_strWLSource() {
        // Queue id "0" takes priority over every other setting, then the authorized flag, then the
        // mode flag. Modes 3 and 4 map to "6" and "5", not in numeric order.
        if (m_objWDQueueInfo.getM_strQueueId().equals("0")) {
            m_strWLSource = "2";
        } else if (m_bAuthorizedFlag) {
            m_strWLSource = "3";
        } else if ("1".equals(m_strFlag)) {
            m_strWLSource = "1";
        } else if ("2".equals(m_strFlag)) {
            m_strWLSource = "4";
        } else if ("3".equals(m_strFlag)) {
            m_strWLSource = "6";
        } else if ("4".equals(m_strFlag)) {
            // A flag outside 1 to 4 leaves the previous source value unchanged. This getter throws
            // if the queue id is null.
            m_strWLSource = "5";
        }
        return m_strWLSource;
    }

    public void setM_strWLSource(String m_strWLSource) {
        this.m_strWLSource = m_strWLSource;
    }

    public boolean isM_bShowInformativeMsg() {
        return m_bShowInformativeMsg;
    }

    public void setM_bShowInformativeMsg(boolean m_bShowInformativeMsg) {
        this.m_bShowInformativeMsg = m_bShowInformativeMsg;
    }

    /**
     * The queue is reset to empty and the default sort is restored: order by "1", descending.
     */
    public void clearValues() {
        m_objWDQueueInfo.setM_strQueueId("");
        m_objWDQueueInfo.setM_strQueueName("");
        m_objWDQueueInfo.setM_strQueueType("");
        setM_strOrderBy("1");
        setM_strSortOrder("D");
    }

    public boolean isM_bDataAvailable() {
        return m_bDataAvailable;
    }

    public void setM_bDataAvailable(boolean m_bDataAvailable) {
        this.m_bDataAvailable = m_bDataAvailable;
    }

    public UIPanel getM_pnlPref() {
        return m_pnlPref;
    }

    public void setM_pnlPref(UIPanel m_pnlPref) {
        this.m_pnlPref = m_pnlPref;
    }

    public UIPanel getM_pnlInnerPref() {
        return m_pnlInnerPref;
    }

    public void setM_pnlInnerPref(UIPanel m_pnlInnerPref) {
        this.m_pnlInnerPref = m_pnlInnerPref;
    }

    public ArrayList getM_alProcessList() {
        return m_alProcessList;
    }

    public void setM_alProcessList(ArrayList m_alProcessList) {
        this.m_alProcessList = m_alProcessList;
    }

    public String getM_strPDefIdNewWi() {
        return m_strPDefIdNewWi;
    }

    public void setM_strPDefIdNewWi(String m_strPDefIdNewWi) {
        this.m_strPDefIdNewWi = m_strPDefIdNewWi;
    }

    public boolean isM_bMultiplePrc() {
        return m_bMultiplePrc;
    }

    public void setM_bMultiplePrc(boolean m_bMultiplePrc) {
        this.m_bMultiplePrc = m_bMultiplePrc;
    }

}
