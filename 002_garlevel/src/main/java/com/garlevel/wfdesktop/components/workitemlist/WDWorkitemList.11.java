package com.garlevel.wfdesktop.components.workitemlist;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDProcessVariablesMapping;
import com.garlevel.wfdesktop.baseclasses.WDVariableMappingInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkListHeaderInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/*
 * This file is an excerpt of the WDWorkitemList class; the rest of the class is in other files.
 * This part builds the list of column headers for the work item list.
 * Members used here but declared elsewhere:
 *   public String getM_strOrderBy()
 *   public void setM_strNoOfCols(String m_strNoOfCols)
 *   public void setWlConfigHeaderDisplayName(String varType, String variableName, WDWorkListHeaderInfo objWDWorkListHeaderInfo)
 */
@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable {


    //session
    private WDSession m_objWDSession;

    private String m_strOrderBy = "";

    //Queue variables
    private LinkedHashMap<String, WDVariableMappingInfo> m_hmQVarMappings = new LinkedHashMap<String, WDVariableMappingInfo>();

    private ArrayList<WDWorkListHeaderInfo> m_arrHeaderInfo;

    //Process variables
    private LinkedHashMap<String, WDProcessVariablesMapping> m_hmProcVarMappings = new LinkedHashMap<String, WDProcessVariablesMapping>();

    private boolean m_bDataAvailable = false;


    
    public void PrepareHeaderList() {


        // The header list is rebuilt from scratch on every call, so repeated calls do not
        // accumulate columns.
        m_arrHeaderInfo = new ArrayList<WDWorkListHeaderInfo>();
        LinkedHashMap hmShowWorkitems = m_objWDSession.getM_objPreferences().getM_hmWorklistSetttingsShow();
        // Only the values of the preferences map are read, in its insertion order. Each value is
        // used as a system name, and the cast fails if a value is not a String.
        Iterator iterator = hmShowWorkitems.values().iterator();
        String strSysName = "";
        String strTitleName = "";
        String strOrderBy = "";
        boolean bShowImage = false;
        WDWorkListHeaderInfo objDWorkListHeaderInfo;
        int iHeaderColCount = 0;
        int iOnClickEventForVar = 0;
        int iCount = 0;
        int iOnClickEventCounter = 0;

        //Adding Priority
        iHeaderColCount++;
        // Three fixed columns always come first in this order: Priority, Lock Status, Exception
        // Status. Each one is flagged as currently sorted only when its resource-bundle order key
        // matches m_strOrderBy, ignoring case.
        if (WDUtility.GetRSBMessage("WL_PRIORITY_ORDER", "wdgen").equalsIgnoreCase(m_strOrderBy)) {
            //'Priority' is currently sorted
            objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
            objDWorkListHeaderInfo.setM_strHeaderTitle(WDUtility.GetRSBMessage("WL_PRIORITY", "wdgen"));
            objDWorkListHeaderInfo.setM_strSysName("WL_PRIORITY");
            objDWorkListHeaderInfo.setM_strOrderBy(WDUtility.GetRSBMessage("WL_PRIORITY_ORDER", "wdgen"));
            objDWorkListHeaderInfo.setM_bSortAllowed(true);
            // Positions are 1-based and follow insertion order. The counter is incremented once
            // before Priority, so Priority gets position 1, Lock Status 2, and Exception Status 3.
            objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
            objDWorkListHeaderInfo.setM_bCurrentlySort(true);
            m_arrHeaderInfo.add(objDWorkListHeaderInfo);
            iHeaderColCount++;
        } else {
            objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
            objDWorkListHeaderInfo.setM_strHeaderTitle(WDUtility.GetRSBMessage("WL_PRIORITY", "wdgen"));
            objDWorkListHeaderInfo.setM_strSysName("WL_PRIORITY");
            objDWorkListHeaderInfo.setM_strOrderBy(WDUtility.GetRSBMessage("WL_PRIORITY_ORDER", "wdgen"));
            objDWorkListHeaderInfo.setM_bSortAllowed(true);
            objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
            objDWorkListHeaderInfo.setM_bCurrentlySort(false);
            m_arrHeaderInfo.add(objDWorkListHeaderInfo);
            iHeaderColCount++;

        }

        //Adding Lock Status
        if (WDUtility.GetRSBMessage("WL_LOCKSTATUS_ORDER", "wdgen").equalsIgnoreCase(m_strOrderBy)) {
            ///'Lock Status' is currently sorted
            objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
            objDWorkListHeaderInfo.setM_strHeaderTitle(WDUtility.GetRSBMessage("WL_LOCKSTATUS", "wdgen"));
            objDWorkListHeaderInfo.setM_strSysName("WL_LOCKSTATUS");
            objDWorkListHeaderInfo.setM_strOrderBy(WDUtility.GetRSBMessage("WL_LOCKSTATUS_ORDER", "wdgen"));
            objDWorkListHeaderInfo.setM_bSortAllowed(true);
            objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
            objDWorkListHeaderInfo.setM_bCurrentlySort(true);
            m_arrHeaderInfo.add(objDWorkListHeaderInfo);
            iHeaderColCount++;


        } else {
            objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
            objDWorkListHeaderInfo.setM_strHeaderTitle(WDUtility.GetRSBMessage("WL_LOCKSTATUS", "wdgen"));
            objDWorkListHeaderInfo.setM_strSysName("WL_LOCKSTATUS");
            objDWorkListHeaderInfo.setM_strOrderBy(WDUtility.GetRSBMessage("WL_LOCKSTATUS_ORDER", "wdgen"));
            objDWorkListHeaderInfo.setM_bSortAllowed(true);
            objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
            objDWorkListHeaderInfo.setM_bCurrentlySort(false);
            m_arrHeaderInfo.add(objDWorkListHeaderInfo);
            iHeaderColCount++;

        }

        //Adding Exception Status
        if (WDUtility.GetRSBMessage("WL_EXCP_STATUS_ORDER", "wdgen").equalsIgnoreCase(m_strOrderBy)) {
            //'Exception Status' is currently sorted
            objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
            objDWorkListHeaderInfo.setM_strHeaderTitle(WDUtility.GetRSBMessage("WL_EXCP_STATUS", "wdgen"));
            objDWorkListHeaderInfo.setM_strSysName("WL_EXCP_STATUS");
            objDWorkListHeaderInfo.setM_strOrderBy(WDUtility.GetRSBMessage("WL_EXCP_STATUS_ORDER", "wdgen"));
            objDWorkListHeaderInfo.setM_bSortAllowed(true);
            objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
            objDWorkListHeaderInfo.setM_bCurrentlySort(true);
            m_arrHeaderInfo.add(objDWorkListHeaderInfo);
            iHeaderColCount++;


        } else {
            objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
            objDWorkListHeaderInfo.setM_strHeaderTitle(WDUtility.GetRSBMessage("WL_EXCP_STATUS", "wdgen"));
            objDWorkListHeaderInfo.setM_strSysName("WL_EXCP_STATUS");
            objDWorkListHeaderInfo.setM_strOrderBy(WDUtility.GetRSBMessage("WL_EXCP_STATUS_ORDER", "wdgen"));
            objDWorkListHeaderInfo.setM_bSortAllowed(true);
            objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
            objDWorkListHeaderInfo.setM_bCurrentlySort(false);
            m_arrHeaderInfo.add(objDWorkListHeaderInfo);
            iHeaderColCount++;

        }

        boolean bAddSeparator = true;

        while (iterator.hasNext()) {


            strSysName = (String) iterator.next();
            strTitleName = WDUtility.GetRSBMessage(strSysName, "wdgen");


            iCount++;
            iOnClickEventForVar++;

            bAddSeparator = true;

            // The list of displayed settings can hold one marker entry whose title is the
            // localized QUEUE_VARIABLES text. That entry expands into one column per queue
            // variable, or, if there are none, one column per process variable. It never becomes a
            // column itself.
            if (strTitleName.equalsIgnoreCase(WDUtility.GetRSBMessage("QUEUE_VARIABLES", "wdgen"))) {
                // Variable columns are added only when data is available. Otherwise the marker
                // adds nothing and bAddSeparator is cleared.
                if (m_bDataAvailable) {
                    if (!((m_hmQVarMappings.size() == 0) && (m_hmProcVarMappings.size() == 0))) {
                    } else {
                        bAddSeparator = false;
                    }

                    // Queue variables take precedence over process variables. Process variables
                    // are shown only when there are no queue-variable mappings.
                    if (m_hmQVarMappings.size() > 0) {

                        Set set = m_hmQVarMappings.entrySet();

                        Iterator iterate = set.iterator();
                        int iSize = 0;

                        while (iterate.hasNext()) {
                            iSize++;
                            objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
                            Map.Entry<String, WDVariableMappingInfo> map = (Map.Entry) iterate.next();
                            String key = map.getKey().toString();


                            WDVariableMappingInfo objDVariableMappingInfo = (WDVariableMappingInfo) map.getValue();


                            strOrderBy = objDVariableMappingInfo.getM_strOrderBy();
                            // Every queue-variable column keeps the marker's system name and uses
                            // the mapping key as its title. The display name comes from the
                            // localized name and may then be replaced by the worklist
                            // configuration for variable type "A".
                            objDWorkListHeaderInfo.setM_strSysName(strSysName);
                            objDWorkListHeaderInfo.setM_strHeaderTitle(key);
                            objDWorkListHeaderInfo.setM_strHeaderDisplayName(objDVariableMappingInfo.getM_strLocalizedName());

                            setWlConfigHeaderDisplayName("A", key, objDWorkListHeaderInfo);

                            objDWorkListHeaderInfo.setM_bSortAllowed(true);
                            objDWorkListHeaderInfo.setM_strOrderBy(strOrderBy);
                            // The queue variable's own order-by string is compared with the bean's
                            // current order, so the column being sorted is highlighted.
                            if (strOrderBy.equalsIgnoreCase(getM_strOrderBy())) {
                                //this is for highlighting Queue variables in header list.
                                objDWorkListHeaderInfo.setM_bCurrentlySort(true);
                            } else {
                                objDWorkListHeaderInfo.setM_bCurrentlySort(false);
                            }
                            // Only the first variable or system column gets the on-click event,
                            // because the counter is zero until then. Each later column sets the
                            // counter to a positive value, so the fixed columns never count here.
                            if (iOnClickEventCounter == 0) {
                                objDWorkListHeaderInfo.setM_bOnClickEvent(true);
                            }
                            // iSize starts at 1 inside the loop, so after the first column the
                            // counter is non-zero and no later column gets the on-click flag.
                            iOnClickEventCounter = iSize;


                            // Variable and system columns continue the same position sequence
                            // after the three fixed columns.
                            objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
                            m_arrHeaderInfo.add(objDWorkListHeaderInfo);
                            iHeaderColCount++;
                            if (m_hmQVarMappings.size() == iSize) {
                            }
                        }
                    } else {
                        //If number of queue Variables that user wants to display == 0
                        if (m_hmProcVarMappings.size() > 0) {


                            Set set = m_hmProcVarMappings.entrySet();

                            Iterator iterate = set.iterator();
                            int iSize = 0;
                            while (iterate.hasNext()) {
                                iSize++;
                                objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
                                Map.Entry<String, WDProcessVariablesMapping> map = (Map.Entry) iterate.next();
                                String key = map.getKey().toString();


                                WDProcessVariablesMapping objProcVariableMappingInfo = map.getValue();

                                objDWorkListHeaderInfo.setM_strSysName(strSysName);
                                objDWorkListHeaderInfo.setM_strHeaderTitle(key);
                                objDWorkListHeaderInfo.setM_strHeaderDisplayName(objProcVariableMappingInfo.getM_strLocalizedName());
                                // Process-variable columns are never sortable and carry an empty
                                // order-by string.
                                objDWorkListHeaderInfo.setM_bSortAllowed(false);
                                objDWorkListHeaderInfo.setM_strOrderBy("");

                                if (iOnClickEventCounter == 0) {
                                    objDWorkListHeaderInfo.setM_bOnClickEvent(true);
                                }
                                iOnClickEventCounter = iSize;
                                objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
                                m_arrHeaderInfo.add(objDWorkListHeaderInfo);
                                iHeaderColCount++;
                                if (m_hmProcVarMappings.size() == iSize) {
                                }
                            }
                        //end process variables > 0
                        }
                    }
                } else {
                    //Data is not available
                    bAddSeparator = false;
                }

            } else {
                //System variables

                iCount++;
                objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
                // A system column's order key is its system name plus "_ORDER", looked up in the
                // same bundle. For example, a name "X" reads key "X_ORDER".
                strOrderBy = WDUtility.GetRSBMessage(strSysName + "_ORDER", "wdgen");

                objDWorkListHeaderInfo.setM_strSysName(strSysName);
                objDWorkListHeaderInfo.setM_strHeaderTitle(strTitleName);
                // Type "S" asks the worklist configuration for a display name for the system
                // column. This runs after the default title is set, so it can replace it.
                setWlConfigHeaderDisplayName("S", strSysName, objDWorkListHeaderInfo);

                objDWorkListHeaderInfo.setM_strOrderBy(strOrderBy);
                if (iOnClickEventCounter == 0) {
                    objDWorkListHeaderInfo.setM_bOnClickEvent(true);
                }
                // iCount goes up twice for a system entry (here and at the top of the loop), so it
                // is always at least 2 at this point. That keeps the on-click counter non-zero
                // from now on.
                iOnClickEventCounter = iCount;
                // An order-by value of "16" marks a system column that cannot be sorted. Its
                // currently-sorted flag is never set on this path.
                if (strOrderBy.equalsIgnoreCase("16")) {
                    objDWorkListHeaderInfo.setM_bSortAllowed(false);
                } else if (strOrderBy.equalsIgnoreCase(getM_strOrderBy())) {
                    objDWorkListHeaderInfo.setM_bSortAllowed(true);
                    objDWorkListHeaderInfo.setM_bCurrentlySort(true);
                }else {
                    objDWorkListHeaderInfo.setM_bSortAllowed(true);
                    objDWorkListHeaderInfo.setM_bCurrentlySort(false);
                }

                objDWorkListHeaderInfo.setM_iPosition(iHeaderColCount);
                m_arrHeaderInfo.add(objDWorkListHeaderInfo);
                iHeaderColCount++;


            }
            if (hmShowWorkitems.size() == iOnClickEventForVar) {
            } else {
                if (bAddSeparator == true) {
                }
            }
        }
        // The column count is the final size of the header list: three fixed columns plus one for
        // each variable or system column added.
        setM_strNoOfCols(String.valueOf(m_arrHeaderInfo.size()));
    }
}
