package com.garlevel.wfdesktop.components.workitemlist;

import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableMappingInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkitemBean;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable{

    private WDSession m_objWDSession;
    private WDQueueInfo m_objWDQueueInfo = new WDQueueInfo();

    private String m_strOrderBy = "";

    // holds WDVariableMappingInfo objects keyed by alias, used when sorting on queue variables
    private LinkedHashMap<String, WDVariableMappingInfo> m_hmQVarMappingsOrderBy = new LinkedHashMap<>();

    // sort key used directly for queue variables; when empty, the alias from
    // m_hmQVarMappingsOrderBy is used instead
    private String m_strSortKeyForQueueVar = "";

    /**
     * Replaces the contents of the existing link list in place instead of swapping in a new list,
     * so anything already holding that list sees the new entries. A null argument throws from
     * addAll after the list has already been cleared.
     */
    public void setPidWidAry(ArrayList pidWidAry) {
        ArrayList linkPidList = getWiSessionData().getLinkPidList();
        linkPidList.clear();
        linkPidList.addAll(pidWidAry);
    }

    /**
     * Copies the work item's routing, queue and lock fields into a new session bean and appends
     * it. Calling this twice for one work item adds two entries, because nothing checks for
     * duplicates.
     */
    public void populateWISessionObject(WDWorkitemBean objWDWorkitemBean) {
        WiSessionBean objWISessionBean = new WiSessionBean();
        objWISessionBean.setAssignedTo(objWDWorkitemBean.getM_strAssignedTo());
        objWISessionBean.setPriorityLevel(objWDWorkitemBean.getM_strPriorityLevel());
        objWISessionBean.setProcessInstanceId(objWDWorkitemBean.getM_strProcessInstanceId());
        objWISessionBean.setRouteId(objWDWorkitemBean.getM_strRouteId());
        objWISessionBean.setWorkStageID(objWDWorkitemBean.getM_strWorkStageID());
        objWISessionBean.setWorkitemID(objWDWorkitemBean.getM_strWorkitemID());
        objWISessionBean.setQueueType(objWDWorkitemBean.getM_strQueueType());
        objWISessionBean.setQueueID(objWDWorkitemBean.getM_strQueueId());
        objWISessionBean.setStrQueueName(objWDWorkitemBean.getM_strQueueName());
        objWISessionBean.setStrProcessName(objWDWorkitemBean.getM_strRouteName());
        objWISessionBean.setActivityName(objWDWorkitemBean.getM_strActivityName());
        objWISessionBean.setStrEntryDateTime(objWDWorkitemBean.getM_strEntryDateTime());
        objWISessionBean.setStrProcessVersion(objWDWorkitemBean.getM_strProcessVersion());
        objWISessionBean.setM_strReferredBy(objWDWorkitemBean.getM_strReferredBy());
        objWISessionBean.setM_strLockedByUserName(objWDWorkitemBean.getM_strLockedByUserName());
        objWISessionBean.setM_strLockedByPersonalName(objWDWorkitemBean.getM_strLockedByPersonalName());
        objWISessionBean.setM_strActivityType(objWDWorkitemBean.getM_strActivityType());
        getWiSessionData().getWiSessionList().add(objWISessionBean);
    }

    public void setFirstValue(WDWorkitemBean objWI) throws Exception {
        // When no sort column is set yet, a default is chosen from the queue type and kept for
        // later calls: "2" (process instance id) for an empty type, "10" (entry date time) for
        // type "F", and "1" (priority level) for every other type.
        if (m_strOrderBy.equalsIgnoreCase("")) {
            if (m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("")) {
                setM_strOrderBy("2");
            } else if (m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F")) {
                setM_strOrderBy("10");
            } else {
                setM_strOrderBy("1");
            }
        }
        // Throws NumberFormatException unless m_strOrderBy holds a plain integer, for example
        // "10". Codes 1 to 20 pick a fixed work item field, 21 to 99 fall back to the process
        // instance id, and 100 or more read a queue variable from the work item's data map.
        switch (Integer.parseInt(m_strOrderBy)) {
            case 1:
                setM_strFirstValue(objWI.getM_strPriorityLevel());
                break;
            case 2:
                setM_strFirstValue(objWI.getM_strProcessInstanceId());
                break;
            case 3:
                setM_strFirstValue(objWI.getM_strActivityName());
                break;
            case 4:
                setM_strFirstValue(objWI.getM_strLockedByUserName());
                break;
            case 5:
                setM_strFirstValue(objWI.getM_strIntroducedBy());
                break;
            case 6:
                setM_strFirstValue(objWI.getM_strInstrumentStatus());
                break;
            case 7:
                setM_strFirstValue(objWI.getM_strCheckListCompleteFlag());
                break;
            case 8:
                // Code 8 always yields "Y" for the first value, while setLastValue reads the lock
                // status for the same code, so the two bounds can differ for one work item.
                setM_strFirstValue("Y");
                break;
            case 9:
                String temp = FetchWorkItemState(objWI.getM_strWorkitemState());
                setM_strFirstValue(temp);
                break;
            case 10:
                setM_strFirstValue(objWI.getM_strEntryDateTime());
                break;
            case 11:
                setM_strFirstValue(objWI.getM_strExpiryDateTime());
                break;
            case 12:
                setM_strFirstValue(objWI.getM_strLockedTime());
                break;
            case 13:
                setM_strFirstValue(objWI.getM_strIntroductionDateTime());
                break;
            case 14:
                setM_strFirstValue(objWI.getM_strQueueName());
                break;
            // Code 15 leaves the earlier first value in place, so it may still belong to a
            // previous work item.
            case 15:
                break;
            case 16:
                setM_strFirstValue(objWI.getM_strAssignedTo());
                break;
            case 17:
                setM_strFirstValue(objWI.getM_strStatus());
                break;
            case 18:
                setM_strFirstValue(objWI.getM_strCreationDateTime());
                break;
            case 19:
                setM_strFirstValue(objWI.getM_strTurnAroundTime());
                break;
            case 20:
                setM_strFirstValue(objWI.getM_strProcessedBy());
                break;
            default:
                // Codes from 21 to 99 and negative codes sort like code 2, on the process instance
                // id.
                if (Integer.parseInt(m_strOrderBy) < 100) {
                    setM_strFirstValue(objWI.getM_strProcessInstanceId());
                } else {
                    LinkedHashMap<String, String> hmData = objWI.getM_hmData();
                    String strvalue = "";
                    String sortkey = m_strSortKeyForQueueVar;
                    // An explicit m_strSortKeyForQueueVar always wins. Only when it is empty is
                    // the alias looked up by the order-by code, so a code of "105" needs an entry
                    // keyed "105" in m_hmQVarMappingsOrderBy. Without one, sortkey stays empty and
                    // the value comes out empty unless the data map holds an empty key.
                    if ("".equalsIgnoreCase(m_strSortKeyForQueueVar) && m_hmQVarMappingsOrderBy.size() > 0
                            && m_hmQVarMappingsOrderBy.containsKey(m_strOrderBy)) {
                        WDVariableMappingInfo objmapping = m_hmQVarMappingsOrderBy.get(m_strOrderBy);
                        sortkey = objmapping.getM_strAlias();
                    }

                    // A variable absent from this work item's data gives an empty first value
                    // rather than null.
                    if (hmData.containsKey(sortkey)) {
                        strvalue = hmData.get(sortkey);
                    }
                    setM_strFirstValue(strvalue);
                }
                break;
        }
    }

    /**
     * Unlike setFirstValue, this applies no default when m_strOrderBy is empty, so
     * Integer.parseInt throws. setFirstValue must run first to fill in the default.
     */
    public void setLastValue(WDWorkitemBean objWI) throws Exception {
        switch (Integer.parseInt(m_strOrderBy)) {
            case 1:
                setM_strLastValue(objWI.getM_strPriorityLevel());
                break;
            case 2:
                setM_strLastValue(objWI.getM_strProcessInstanceId());
                break;
            case 3:
                setM_strLastValue(objWI.getM_strActivityName());
                break;
            case 4:
                setM_strLastValue(objWI.getM_strLockedByUserName());
                break;
            case 5:
                setM_strLastValue(objWI.getM_strIntroducedBy());
                break;
            case 6:
                setM_strLastValue(objWI.getM_strInstrumentStatus());
                break;
            case 7:
                setM_strLastValue(objWI.getM_strCheckListCompleteFlag());
                break;
            case 8:
                setM_strLastValue(objWI.getM_strLockStatus());
                break;
            case 9:
                String temp = FetchWorkItemState(objWI.getM_strWorkitemState());
                setM_strLastValue(temp);
                break;
            case 10:
                setM_strLastValue(objWI.getM_strEntryDateTime());
                break;
            case 11:
                setM_strLastValue(objWI.getM_strExpiryDateTime());
                break;
            case 12:
                setM_strLastValue(objWI.getM_strLockedTime());
                break;
            case 13:
                setM_strLastValue(objWI.getM_strIntroductionDateTime());
                break;
            case 14:
                setM_strLastValue(objWI.getM_strQueueName());
                break;
            // Code 15 leaves the earlier last value unchanged.
            case 15:
                break;
            case 16:
                setM_strLastValue(objWI.getM_strAssignedTo());
                break;
            case 17:
                setM_strLastValue(objWI.getM_strStatus());
                break;
            case 18:
                setM_strLastValue(objWI.getM_strCreationDateTime());
                break;
            case 19:
                setM_strLastValue(objWI.getM_strTurnAroundTime());
                break;
            case 20:
                setM_strLastValue(objWI.getM_strProcessedBy());
                break;
            default:
                // Codes 21 to 99 fall back to the process instance id, matching setFirstValue.
                if (Integer.parseInt(m_strOrderBy) < 100) {
                    setM_strLastValue(objWI.getM_strProcessInstanceId());
                } else {
                    LinkedHashMap<String, String> hmData = objWI.getM_hmData();
                    String strvalue = "";
                    String sortkey = m_strSortKeyForQueueVar;
                    // Resolves the sort key the same way setFirstValue does, so both bounds come
                    // from one column.
                    if ("".equalsIgnoreCase(m_strSortKeyForQueueVar) && m_hmQVarMappingsOrderBy.size() > 0
                            && m_hmQVarMappingsOrderBy.containsKey(m_strOrderBy)) {
                        WDVariableMappingInfo objmapping = m_hmQVarMappingsOrderBy.get(m_strOrderBy);
                        sortkey = objmapping.getM_strAlias();
                    }

                    if (hmData.containsKey(sortkey)) {
                        strvalue = hmData.get(sortkey);
                    }

                    setM_strLastValue(strvalue);
                }
                break;
        }
    }

    /**
     * Stores the value of the current sort column on the given work item
     * itself, instead of on this list.
     * @param objWI the work item whose last value is set
     * @throws java.lang.Exception
     */
    public void setLastValueInModal(WDWorkitemBean objWI) throws Exception {
        // Needs m_strOrderBy already set, for example by setFirstValue, since an empty value makes
        // Integer.parseInt throw. The column codes follow setLastValue, code 8 included.
        switch (Integer.parseInt(m_strOrderBy)) {
            case 1:
                objWI.setM_strLastValue(objWI.getM_strPriorityLevel());
                break;
            case 2:
                objWI.setM_strLastValue(objWI.getM_strProcessInstanceId());
                break;
            case 3:
                objWI.setM_strLastValue(objWI.getM_strActivityName());
                break;
            case 4:
                objWI.setM_strLastValue(objWI.getM_strLockedByUserName());
                break;
            case 5:
                objWI.setM_strLastValue(objWI.getM_strIntroducedBy());
                break;
            case 6:
                objWI.setM_strLastValue(objWI.getM_strInstrumentStatus());
                break;
            case 7:
                objWI.setM_strLastValue(objWI.getM_strCheckListCompleteFlag());
                break;
            case 8:
                objWI.setM_strLastValue(objWI.getM_strLockStatus());
                break;
            case 9:
                String temp = FetchWorkItemState(objWI.getM_strWorkitemState());
                objWI.setM_strLastValue(temp);
                break;
            case 10:
                objWI.setM_strLastValue(objWI.getM_strEntryDateTime());
                break;
            case 11:
                objWI.setM_strLastValue(objWI.getM_strExpiryDateTime());
                break;
            case 12:
                objWI.setM_strLastValue(objWI.getM_strLockedTime());
                break;
            case 13:
                objWI.setM_strLastValue(objWI.getM_strIntroductionDateTime());
                break;
            case 14:
                objWI.setM_strLastValue(objWI.getM_strQueueName());
                break;
            // Code 15 leaves the work item's last value unchanged.
            case 15:
                break;
            case 16:
                objWI.setM_strLastValue(objWI.getM_strAssignedTo());
                break;
            case 17:
                objWI.setM_strLastValue(objWI.getM_strStatus());
                break;
            case 18:
                objWI.setM_strLastValue(objWI.getM_strCreationDateTime());
                break;
            case 19:
                objWI.setM_strLastValue(objWI.getM_strTurnAroundTime());
                break;
            case 20:
                objWI.setM_strLastValue(objWI.getM_strProcessedBy());
                break;
            default:
                if (Integer.parseInt(m_strOrderBy) < 100) {
                    objWI.setM_strLastValue(objWI.getM_strProcessInstanceId());
                } else {
                    LinkedHashMap<String, String> hmData = objWI.getM_hmData();
                    String strvalue = "";
                    String sortkey = m_strSortKeyForQueueVar;
                    if ("".equalsIgnoreCase(m_strSortKeyForQueueVar) && m_hmQVarMappingsOrderBy.size() > 0
                            && m_hmQVarMappingsOrderBy.containsKey(m_strOrderBy)) {
                        WDVariableMappingInfo objmapping = m_hmQVarMappingsOrderBy.get(m_strOrderBy);
                        sortkey = objmapping.getM_strAlias();
                    }

                    if (hmData.containsKey(sortkey)) {
                        strvalue = hmData.get(sortkey);
                    }

                    objWI.setM_strLastValue(strvalue);
                }
                break;
        }
    }

    // maps a work item state name to its numeric code; unknown states give an empty string
    public String FetchWorkItemState(String WIState) {
        String strState;
        if (WIState.equalsIgnoreCase("NOTSTARTED")) {
            strState = "1";
        } else if (WIState.equalsIgnoreCase("RUNNING")) {
            strState = "2";
        } else if (WIState.equalsIgnoreCase("TERMINATED")) {
            strState = "4";
        } else if (WIState.equalsIgnoreCase("SUSPENDED")) {
            strState = "3";
        } else if (WIState.equalsIgnoreCase("ABORTED")) {
            strState = "5";
        } else if (WIState.equalsIgnoreCase("COMPLETED")) {
            strState = "6";
        } else if (WIState.equalsIgnoreCase("HOLDED")) {
            strState = "7";
        } else if (WIState.equalsIgnoreCase("THOLDED")) {
            strState = "8";
        } else {
            strState = "";
        }
        return strState;
    }

    /**
     * Always sends an empty queue id, so the request takes the current queue's id and, where set,
     * its process definition id. The server port must parse as an integer or the call fails before
     * anything is sent.
     */
    public void variableMapping(boolean bCache) throws IOException, Exception {
        String strInXML = generateXML_GetVariableMapping("");
        String stroutXml = WFCallBroker.execute(strInXML,
                m_objWDSession.getM_objCabinetInfo().getM_strServerIP(),
                Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
        ParseXML_GetVariableMapping(stroutXml, bCache);
    }

    /**
     * An empty queueId means use this list's queue. Any other value is sent as is, and the process
     * definition id is then left out.
     */
    public String generateXML_GetVariableMapping(String queueId) {

        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetVariableMapping", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());

        if (!queueId.equalsIgnoreCase("")) {
            wfInputXml.appendTagAndValue("QueueId", queueId);
        } else {
            wfInputXml.appendTagAndValue("QueueId", m_objWDQueueInfo.getM_strQueueId());
            // the process definition id is sent only when it is not "0"
            if (!getM_strProcessDefId().equalsIgnoreCase("0")) {
                wfInputXml.appendTagAndValue("ProcessDefId", getM_strProcessDefId());
            }
        }

        // Both flags are always "Y", so every request asks for data and for the work list
        // configuration.
        wfInputXml.appendTagAndValue("DataFlag", "Y");
        wfInputXml.appendTagAndValue("GetWorkListConfigFlag", "Y");
        wfInputXml.appendEndCallName("WFGetVariableMapping", "Input");
        return wfInputXml.toString();
    }
}
