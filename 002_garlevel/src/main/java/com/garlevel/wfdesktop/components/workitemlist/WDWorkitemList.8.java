package com.garlevel.wfdesktop.components.workitemlist;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDPageInfo;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkitemBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

/**
 * View-scoped bean holding one page of the work item list together with its paging and navigation
 * state. It is Serializable so the view state can hold it, which means its fields, including the
 * work item beans, travel with that state.
 */
@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable
{
    private WDSession m_objWDSession;
    private ArrayList<WDWorkitemBean> m_arrWorkitemList;
    private WDQueueInfo m_objWDQueueInfo = new WDQueueInfo();
    private String m_strBatchSize = "";
    private String m_strFirstProcessInstanceId = "";
    private boolean m_bDescending = false;
    private int m_iAction = 0;
    private boolean m_bEnableNextButton = true;
    private boolean m_bEnablePreviousButton = true;

    private String m_strInstrumentListCallFlag = "";
    private String m_strSelectedIndex = "";

    private int m_iNoOfPages = 0;
    private ArrayList m_arrNoOfPages;
    private boolean m_bFirstCall = true;
    private boolean m_bDataAvailable = false;
    private String m_strLastModifiedOn = "";

    private String m_strCompInputWLMode = "PM";

    /**
     * Parses the fetch work item list response, fills the work item beans and session data,
     * and sets the paging and navigation button state.
     */
    public String parseXML_FetchWorkItemList(Element rootNode) throws ParsingException, IOException, Exception
    {
        // A non-empty AliasProcessDefId replaces the process definition id. If the tag is missing
        // or empty, the id set earlier is left unchanged.
        String strProcessAliasId = "";
        if (rootNode.getFirstChildElement("AliasProcessDefId") != null)
        {
            strProcessAliasId = rootNode.getFirstChildElement("AliasProcessDefId").getValue();
        }
        if (!strProcessAliasId.equalsIgnoreCase(""))
        {
            setM_strProcessDefId(strProcessAliasId);
        }

        // Always reassigned, so a response without LastModifiedOn clears the value from the
        // previous fetch instead of keeping it.
        if (rootNode.getFirstChildElement("LastModifiedOn") != null)
        {
            m_strLastModifiedOn = rootNode.getFirstChildElement("LastModifiedOn").getValue();
        } else {
            m_strLastModifiedOn = "";
        }

        // Recreated on every call, so the displayed list only ever holds the rows of this
        // response.
        m_arrWorkitemList = new ArrayList<WDWorkitemBean>();
        ArrayList<WDWorkitemBean> m_arrTempList = new ArrayList<WDWorkitemBean>();
        
        WDWorkitemBean objWDWorkitemBean = null;
        // Queue type "F" returns a single Instrument element instead of an Instruments list.
        // Exactly one bean is built, and the paging and button logic below is skipped, so the
        // button flags keep their previous values.
        if (m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F"))
        {
            // The session list is cleared so that it mirrors only the single work item added
            // below.
            getWiSessionData().getWiSessionList().clear();
            Element Instrument = rootNode.getFirstChildElement("Instrument");
            objWDWorkitemBean = new WDWorkitemBean();
            objWDWorkitemBean.setM_strWListMode(m_strCompInputWLMode);
            objWDWorkitemBean.setM_strProcessInstanceId(WDUtility.getValueFromTag(Instrument, "ProcessInstanceId"));
            objWDWorkitemBean.setM_strWorkitemName(WDUtility.getValueFromTag(Instrument, "WorkItemName"));
            objWDWorkitemBean.setM_strRouteId(WDUtility.getValueFromTag(Instrument, "RouteId"));
            objWDWorkitemBean.setM_strRouteName(WDUtility.getValueFromTag(Instrument, "RouteName"));
            objWDWorkitemBean.setM_strWorkStageID(WDUtility.getValueFromTag(Instrument, "WorkStageId"));
            objWDWorkitemBean.setM_strActivityName(WDUtility.getValueFromTag(Instrument, "ActivityName"));
            objWDWorkitemBean.setM_strPriorityLevel(WDUtility.getValueFromTag(Instrument, "PriorityLevel"));
            objWDWorkitemBean.setM_strInstrumentStatus(WDUtility.getValueFromTag(Instrument, "InstrumentStatus"));
            objWDWorkitemBean.setM_strLockStatus(WDUtility.getValueFromTag(Instrument, "LockStatus"));
            objWDWorkitemBean.setM_strCreatedByUserName(WDUtility.getValueFromTag(Instrument, "CreatedByUserName"));
            objWDWorkitemBean.setM_strCreatedByPersonalName(WDUtility.getValueFromTag(Instrument, "CreatedByPersonalName"));
            objWDWorkitemBean.setM_strCreationDateTime(WDUtility.getValueFromTag(Instrument, "CreationDateTime"));
            objWDWorkitemBean.setM_strWorkitemState(WDUtility.getValueFromTag(Instrument, "WorkitemState"));
            objWDWorkitemBean.setM_strCheckListCompleteFlag(WDUtility.getValueFromTag(Instrument, "CheckListCompleteFlag"));
            objWDWorkitemBean.setM_strEntryDateTime(WDUtility.getValueFromTag(Instrument, "EntryDateTime"));
            objWDWorkitemBean.setM_strIntroducedBy(WDUtility.getValueFromTag(Instrument, "IntroducedBy"));
            objWDWorkitemBean.setM_strIntroducedByPersonalName(WDUtility.getValueFromTag(Instrument, "IntroducedByPersonalName"));
            objWDWorkitemBean.setM_strAssignedTo(WDUtility.getValueFromTag(Instrument, "AssignedTo"));
            objWDWorkitemBean.setM_strAssignedToPersonalName(WDUtility.getValueFromTag(Instrument, "AssignedToPersonalName"));
            objWDWorkitemBean.setM_strWorkitemID(WDUtility.getValueFromTag(Instrument, "WorkItemId"));
            objWDWorkitemBean.setM_strQueueName(WDUtility.getValueFromTag(Instrument, "QueueName"));
            objWDWorkitemBean.setM_strLockedByUserName(WDUtility.getValueFromTag(Instrument, "LockedByUserName"));
            objWDWorkitemBean.setM_strLockedByPersonalName(WDUtility.getValueFromTag(Instrument, "LockedByPersonalName"));
            objWDWorkitemBean.setM_strExpiryDateTime(WDUtility.getValueFromTag(Instrument, "ExpiryDateTime"));
            objWDWorkitemBean.setM_strLockedTime(WDUtility.getValueFromTag(Instrument, "LockedTime"));
            objWDWorkitemBean.setM_strIntroductionDateTime(WDUtility.getValueFromTag(Instrument, "IntroductionDateTime"));
            objWDWorkitemBean.setM_strAssignmentType(WDUtility.getValueFromTag(Instrument, "AssignmentType"));
            objWDWorkitemBean.setM_strProcessInstanceState(WDUtility.getValueFromTag(Instrument, "ProcessInstanceState"));
            objWDWorkitemBean.setM_strQueueType(WDUtility.getValueFromTag(Instrument, "QueueType"));
            objWDWorkitemBean.setM_strQueueId(WDUtility.getValueFromTag(Instrument, "QueueId"));
            objWDWorkitemBean.setM_strProcessedBy(WDUtility.getValueFromTag(Instrument, "ProcessedBy"));
            objWDWorkitemBean.setM_strProcessedByPersonalName(WDUtility.getValueFromTag(Instrument, "ProcessedByPersonalName"));
            objWDWorkitemBean.setM_strStatus(WDUtility.getValueFromTag(Instrument, "Status"));
            objWDWorkitemBean.setM_strTurnAroundTime(WDUtility.getValueFromTag(Instrument, "TurnAroundDateTime"));
            objWDWorkitemBean.setM_strTAT(WDUtility.getValueFromTag(Instrument, "Turnaroundtime"));
            objWDWorkitemBean.setM_strReferredBy(WDUtility.getValueFromTag(Instrument, "Referredby"));
            objWDWorkitemBean.setM_strReferredTo(WDUtility.getValueFromTag(Instrument, "Referredto"));
            objWDWorkitemBean.setM_strActivityType(WDUtility.getValueFromTag(Instrument, "ActivityType"));
            
            // A missing or non-numeric Q_DivertedByUserId falls back to 0 instead of failing the
            // whole parse.
            int q_DivertedByUserId = 0;
            try {
                q_DivertedByUserId = Integer.parseInt(WDUtility.getValueFromTag(Instrument, "Q_DivertedByUserId"));
            } catch (Exception ex) {
                q_DivertedByUserId = 0;
            }

            objWDWorkitemBean.setM_iQDivertedByUserId(q_DivertedByUserId);
            objWDWorkitemBean.setFrmSearch(true);
            // The config default is "N", so queue data is read in this branch only when the
            // cabinet explicitly enables FIFOQAlias.
            String strFIFOQAlias = WDCabinetList.getConfValue(
                    m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "FIFOQAlias", "N");
            //start:FIFOQ
            if ("Y".equalsIgnoreCase(strFIFOQAlias)) {
                Element data = null;
                Elements QueueData = null;

                if (Instrument.getFirstChildElement("Data") != null) {
                    data = Instrument.getFirstChildElement("Data");

                    if (data.getChildElements("QueueData") != null) {
                        QueueData = data.getChildElements("QueueData");
                    }
                    // LinkedHashMap keeps the QueueData entries in response order. If a Name
                    // repeats, the later Value replaces the earlier one but keeps the position of
                    // the first.
                    LinkedHashMap<String, String> hmDataMap = new LinkedHashMap<>();

                    String strName = "";
                    String strValue = "";
                    if (QueueData != null) {
                        for (int iDataCount = 0; iDataCount < QueueData.size(); iDataCount++) {
                            strName = QueueData.get(iDataCount).getFirstChildElement("Name").getValue();
                            strValue = WDUtility.getValueFromTag(QueueData.get(iDataCount), "Value");
                            hmDataMap.put(strName, strValue);
                            // This flag is only ever set to true here and never reset, so once any
                            // response carries queue data it stays true for the life of the bean.
                            if (!m_bDataAvailable) {
                                setM_bDataAvailable(true);
                            }
                        }

                        objWDWorkitemBean.setM_hmData(hmDataMap);
                    }
                }
            }
            //end:FIFOQ
            m_arrWorkitemList.add(objWDWorkitemBean);
            populateWISessionObject(objWDWorkitemBean);
        } 
        else 
        {
            int iSize = 0;
            int iTotalCount = 0;
            Element Instruments = null;
            Elements InstrumentList = null;

            // Flag "L" reads LinkedWorkItems/WorkItem and takes its total from TotalNoOfRecords.
            // The session list is not cleared in this case, because linked items are collected as
            // process instance ids instead of session entries.
            if (m_strInstrumentListCallFlag.equalsIgnoreCase("L")) {
                Instruments = rootNode.getFirstChildElement("LinkedWorkItems");
                InstrumentList = Instruments.getChildElements("WorkItem");
                iTotalCount = Integer.parseInt(rootNode.getFirstChildElement("TotalNoOfRecords").getValue());
                iSize = InstrumentList.size();

            } else {
                getWiSessionData().getWiSessionList().clear();
                Instruments = rootNode.getFirstChildElement("Instruments");
                InstrumentList = Instruments.getChildElements("Instrument");
                // For every other flag the total comes from Count, and the session list has just
                // been cleared so it is rebuilt from this batch.
                iTotalCount = Integer.parseInt(rootNode.getFirstChildElement("Count").getValue());
                iSize = InstrumentList.size();
            }

            String strtotalNoOfWorkitem = WDUtility.getValueFromTag(rootNode, "WorkitemCount");
            if (m_bFirstCall)
            {
                // The start value is negative, so when WorkitemCount is missing, empty or not
                // above zero, no page entries are built. In that case m_iNoOfPages keeps whatever
                // value it had before.
                int noOfPage = -5;
                if (strtotalNoOfWorkitem != null && !strtotalNoOfWorkitem.equalsIgnoreCase("") && Integer.parseInt(strtotalNoOfWorkitem) > 0)
                {
                    // Ceiling division. For example, 25 items with a batch size of "10" gives 25 /
                    // 10 = 2, plus 1 for the remainder of 5, which makes 3 pages. m_strBatchSize
                    // must hold a non-zero integer, otherwise this line throws.
                    noOfPage = Integer.parseInt(strtotalNoOfWorkitem) / Integer.parseInt(m_strBatchSize);
                    if (Integer.parseInt(strtotalNoOfWorkitem) % Integer.parseInt(m_strBatchSize) != 0)
                    {
                        noOfPage = noOfPage + 1;
                    }
                    setM_iNoOfPages(noOfPage);
                }

                if (m_bFirstCall)
                {
                    // The page selector list is rebuilt only while m_bFirstCall is set. This
                    // method never clears that flag, so the caller decides when the page list
                    // stays fixed.
                    m_arrNoOfPages = new ArrayList();
                    WDPageInfo objDPageInfo = null;
                    if (noOfPage > 0)
                    {
                        // The loop is bounded by m_iNoOfPages, which was set from noOfPage just
                        // above, so both hold the same count here.
                        for (int iPageCount = 0; iPageCount < m_iNoOfPages; iPageCount++)
                        {
                            objDPageInfo = new WDPageInfo();
                            if (iPageCount == 0)
                            {
                                // Building a fresh page list moves the selection back to the first
                                // page, index "0".
                                m_strSelectedIndex = String.valueOf(iPageCount);
                            }
                            objDPageInfo.setM_strPageIndex(String.valueOf(iPageCount));
                            // Page indexes are zero-based, while the labels are one-based, for
                            // example index "2" is labelled "Page3".
                            objDPageInfo.setM_strPageNumber("Page" + (iPageCount + 1));
                            m_arrNoOfPages.add(objDPageInfo);
                        }
                    }
                }
            }

            ArrayList arrPidArray = new ArrayList();
            if (iSize > 0) {
                for (int iCount = 0; iCount < iSize; iCount++) {
                    objWDWorkitemBean = new WDWorkitemBean();
                    objWDWorkitemBean.setM_strWListMode(m_strCompInputWLMode);
                    objWDWorkitemBean.setM_strProcessInstanceId(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ProcessInstanceId"));
                    objWDWorkitemBean.setM_strWorkitemName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "WorkItemName"));
                    objWDWorkitemBean.setM_strRouteId(WDUtility.getValueFromTag(InstrumentList.get(iCount), "RouteId"));
                    objWDWorkitemBean.setM_strRouteName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "RouteName"));
                    objWDWorkitemBean.setM_strWorkStageID(WDUtility.getValueFromTag(InstrumentList.get(iCount), "WorkStageId"));
                    objWDWorkitemBean.setM_strActivityName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ActivityName"));
                    objWDWorkitemBean.setM_strPriorityLevel(WDUtility.getValueFromTag(InstrumentList.get(iCount), "PriorityLevel"));
                    objWDWorkitemBean.setM_strInstrumentStatus(WDUtility.getValueFromTag(InstrumentList.get(iCount), "InstrumentStatus"));
                    objWDWorkitemBean.setM_strLockStatus(WDUtility.getValueFromTag(InstrumentList.get(iCount), "LockStatus"));
                    objWDWorkitemBean.setM_strCreatedByUserName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "CreatedByUserName"));
                    objWDWorkitemBean.setM_strCreatedByPersonalName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "CreatedByPersonalName"));
                    objWDWorkitemBean.setM_strCreationDateTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "CreationDateTime"));
                    objWDWorkitemBean.setM_strWorkitemState(WDUtility.getValueFromTag(InstrumentList.get(iCount), "WorkitemState"));
                    objWDWorkitemBean.setM_strCheckListCompleteFlag(WDUtility.getValueFromTag(InstrumentList.get(iCount), "CheckListCompleteFlag"));
                    objWDWorkitemBean.setM_strEntryDateTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "EntryDateTime"));
                    objWDWorkitemBean.setM_strIntroducedBy(WDUtility.getValueFromTag(InstrumentList.get(iCount), "IntroducedBy"));
                    objWDWorkitemBean.setM_strIntroducedByPersonalName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "IntroducedByPersonalName"));
                    objWDWorkitemBean.setM_strAssignedTo(WDUtility.getValueFromTag(InstrumentList.get(iCount), "AssignedTo"));
                    objWDWorkitemBean.setM_strAssignedToPersonalName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "AssignedToPersonalName"));
                    objWDWorkitemBean.setM_strWorkitemID(WDUtility.getValueFromTag(InstrumentList.get(iCount), "WorkItemId"));
                    objWDWorkitemBean.setM_strQueueName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "QueueName"));
                    objWDWorkitemBean.setM_strLockedByUserName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "LockedByUserName"));
                    objWDWorkitemBean.setM_strLockedByPersonalName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "LockedByPersonalName"));
                    objWDWorkitemBean.setM_strExpiryDateTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ExpiryDateTime"));
                    objWDWorkitemBean.setM_strLockedTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "LockedTime"));
                    objWDWorkitemBean.setM_strIntroductionDateTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "IntroductionDateTime"));
                    objWDWorkitemBean.setM_strAssignmentType(WDUtility.getValueFromTag(InstrumentList.get(iCount), "AssignmentType"));
                    objWDWorkitemBean.setM_strProcessInstanceState(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ProcessInstanceState"));
                    objWDWorkitemBean.setM_strQueueType(WDUtility.getValueFromTag(InstrumentList.get(iCount), "QueueType"));
                    objWDWorkitemBean.setM_strQueueId(WDUtility.getValueFromTag(InstrumentList.get(iCount), "QueueId"));
                    objWDWorkitemBean.setM_strProcessedBy(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ProcessedBy"));
                    objWDWorkitemBean.setM_strProcessedByPersonalName(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ProcessedByPersonalName"));
                    objWDWorkitemBean.setM_strStatus(WDUtility.getValueFromTag(InstrumentList.get(iCount), "Status"));
                    objWDWorkitemBean.setM_strTurnAroundTime(WDUtility.getValueFromTag(InstrumentList.get(iCount), "TurnAroundDateTime"));
                    objWDWorkitemBean.setM_strTAT(WDUtility.getValueFromTag(InstrumentList.get(iCount), "Turnaroundtime"));
                    objWDWorkitemBean.setM_strReferredBy(WDUtility.getValueFromTag(InstrumentList.get(iCount), "Referredby"));
                    objWDWorkitemBean.setM_strReferredTo(WDUtility.getValueFromTag(InstrumentList.get(iCount), "Referredto"));
                    objWDWorkitemBean.setM_strActivityType(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ActivityType"));
                    
                    int q_DivertedByUserId = 0;
                    try {
                        q_DivertedByUserId = Integer.parseInt(WDUtility.getValueFromTag(InstrumentList.get(iCount), "Q_DivertedByUserId"));
                    } catch (Exception ex) {
                        q_DivertedByUserId = 0;
                    }

                    objWDWorkitemBean.setM_iQDivertedByUserId(q_DivertedByUserId);

                    // Only linked work items carry the Archived tag. The archival mode is set only
                    // for "Y" and is otherwise left at the bean's default.
                    if (m_strInstrumentListCallFlag.equalsIgnoreCase("L")){
                        String strArchivalMode = WDUtility.getValueFromTag(InstrumentList.get(iCount), "Archived");
                        if (strArchivalMode.equalsIgnoreCase("Y")) {
                            objWDWorkitemBean.setM_strArchivalMode("Y");
                        }
                    }

                    Element data = null;
                    Elements QueueData = null;
                    if (InstrumentList.get(iCount).getFirstChildElement("Data") != null) {
                        data = InstrumentList.get(iCount).getFirstChildElement("Data");

                        if (data.getChildElements("QueueData") != null) {
                            QueueData = data.getChildElements("QueueData");
                        }

                        LinkedHashMap<String, String> hmDataMap = new LinkedHashMap<>();

                        String strName = "";
                        String strValue = "";
                        if (QueueData != null) {
                            for (int iDataCount = 0; iDataCount < QueueData.size(); iDataCount++) {
                                strName = QueueData.get(iDataCount).getFirstChildElement("Name").getValue();
                                strValue = WDUtility.getValueFromTag(QueueData.get(iDataCount), "Value");
                                hmDataMap.put(strName, strValue);
                                if (!m_bDataAvailable) {
                                    setM_bDataAvailable(true);
                                }
                            }
                            objWDWorkitemBean.setM_hmData(hmDataMap);
                        }
                    }
                    // Flags "L" and "LWI" collect process instance ids for setPidWidAry instead of
                    // adding entries to the session list. All other flags feed the session list in
                    // response order, which is the order the reversal below relies on.
                    if (!m_strInstrumentListCallFlag.equalsIgnoreCase("L") && !m_strInstrumentListCallFlag.equalsIgnoreCase("LWI")) {
                        populateWISessionObject(objWDWorkitemBean);
                    } else {
                        arrPidArray.add(WDUtility.getValueFromTag(InstrumentList.get(iCount), "ProcessInstanceId"));
                    }
                    // The first and last rows of the response order are recorded. For a descending
                    // list they are swapped further down, so that first and last always match what
                    // is displayed.
                    if (iCount == 0) {
                        setM_strFirstWIId(objWDWorkitemBean.getM_strWorkitemID());
                        setM_strFirstProcessInstanceId(objWDWorkitemBean.getM_strProcessInstanceId());

                        setFirstValue(objWDWorkitemBean);
                    }
                    // For a batch of one row, iCount is both 0 and iSize - 1, so the same row is
                    // recorded as both first and last.
                    if (iCount == iSize - 1) {
                        setM_strLastWIId(objWDWorkitemBean.getM_strWorkitemID());
                        setM_strLastProcessInstanceId(objWDWorkitemBean.getM_strProcessInstanceId());

                        setLastValue(objWDWorkitemBean);
                    }
                    // This runs for every row, so after the loop it reflects the last row
                    // processed.
                    setLastValueInModal(objWDWorkitemBean);
                    m_arrTempList.add(objWDWorkitemBean);
                }

                if (m_strInstrumentListCallFlag.equalsIgnoreCase("L")|| m_strInstrumentListCallFlag.equalsIgnoreCase("LWI")) {
                    setPidWidAry(arrPidArray);
                }

                // The response arrives in ascending order. For descending display, the rows are
                // copied in reverse, the session list is reversed to stay aligned with them, and
                // the first and last ids and values are swapped. If any one of these steps is
                // dropped, the list, the session list and the paging anchors fall out of step.
                if (m_bDescending) {
                    for (int iCount = m_arrTempList.size() - 1; iCount >= 0; iCount--) {
                        m_arrWorkitemList.add(m_arrTempList.get(iCount));
                    }

                    Collections.reverse(getWiSessionData().getWiSessionList());

                    String strTemp = getM_strFirstWIId();
                    setM_strFirstWIId(getM_strLastWIId());
                    setM_strLastWIId(strTemp);
                    strTemp = m_strFirstProcessInstanceId;
                    setM_strFirstProcessInstanceId(getM_strLastProcessInstanceId());
                    setM_strLastProcessInstanceId(strTemp);

                    strTemp = getM_strFirstValue();
                    setM_strFirstValue(getM_strLastValue());
                    setM_strLastValue(strTemp);
                } else {
                    // The displayed list and the temporary list become the same object, which is
                    // safe because the temporary list is local to this call.
                    m_arrWorkitemList = m_arrTempList;

                }

                // Both buttons start disabled, and each action case below enables only what
                // applies to it.
                m_bEnableNextButton = false;
                m_bEnablePreviousButton = false;
                // The navigation mode comes from m_iAction, where 0 enables next only when more
                // records exist, 1 always enables previous, and 2 always enables next. Any other
                // value leaves both buttons disabled.
                if (m_iAction == 0) {
                    if ("Y".equals(getStrPageBatching())) {
                        // m_strSelectedIndex is zero-based and must hold an integer. For example,
                        // index "2" with 5 pages is page 3, which enables both previous and next,
                        // while index "4" is page 5, which enables previous only.
                        int selPageIndex = Integer.parseInt(m_strSelectedIndex) + 1;
                        if (m_iNoOfPages > 1) {
                            if (selPageIndex > 1) {
                                m_bEnablePreviousButton = true;
                                if (selPageIndex < m_iNoOfPages) {
                                    m_bEnableNextButton = true;
                                } else {
                                    m_bEnableNextButton = false;
                                }
                            } else {
                                m_bEnableNextButton = true;
                            }
                        } else {
                            m_bEnableNextButton = false;
                            m_bEnablePreviousButton = false;
                        }


                    } else {
                        // Without page batching, more records exist when the server total exceeds
                        // the rows in this batch. For example, a total of 120 with 50 rows
                        // returned enables next.
                        if (iTotalCount > iSize) {
                            m_bEnableNextButton = true;
                        } else {
                            m_bEnableNextButton = false;
                        }
                    }
                } else if (m_iAction == 1) {
                    m_bEnablePreviousButton = true;
                    if (iTotalCount > iSize) {
                        m_bEnableNextButton = true;
                    } else {
                        m_bEnableNextButton = false;
                    }
                } else if (m_iAction == 2) {
                    m_bEnableNextButton = true;
                    // When moving back, the total is compared with the batch size to decide
                    // whether previous is still possible. Next stays enabled because the user came
                    // from a later batch.
                    if (iTotalCount > iSize) {
                        m_bEnablePreviousButton = true;
                    } else {
                        m_bEnablePreviousButton = false;
                    }
                }
            } 
            else 
            {
                // An empty result disables both buttons, whatever the action was.
                m_bEnableNextButton = false;
                m_bEnablePreviousButton = false;
            }
        }
        // This method always returns an empty string, so callers rely on the bean's fields rather
        // than the return value.
        return "";
    }
}
