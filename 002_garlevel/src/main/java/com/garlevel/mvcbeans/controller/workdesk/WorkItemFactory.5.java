package com.garlevel.mvcbeans.controller.workdesk;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WDeskLayout;
import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.mvcbeans.model.wfobjects.WorkItemBean;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.apache.log4j.Logger;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class WorkItemFactory extends WDBaseBean {

    private WorkdeskModel wdmodel = null;
    /**
     * HttpServletRequest request object.
     */
    HttpServletRequest webRequest = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext()
            .getRequest();

    /**
     * Workdesk session.
     */
    WDSession wfsession = null;

    public static Logger log;

    /**
     * Context path of the web application, used as prefix of redirect locations.
     */
    public static String sContextPath;

    /**
     * This variable is true if the call made for instrument list search.
     */
    boolean isSearch = false;
    /**
     * Request parameter 'Option'
     */
    String option = webRequest.getParameter("Option");
    /**
     * Request parameter "PrevNextOperation"
     */
    String prevNextOperation = webRequest.getParameter("PrevNextOperation");

    private void parsePrefrences(String prefrenceXML) {

        String strProcessDefId = this.wdmodel.getWorkitem().getRouteId();
        String strActivityId = this.wdmodel.getWorkitem().getWorkStageID();
        String strTaskId = this.wdmodel.getWorkitem().getTaskId();
        String strRight = "";
        String strLeft = "200";
        String strTopHeight = "250";
        String strObjectId = "";

        Hashtable winPrefArray = this.wfsession.getWinPrefTable();
        if (winPrefArray == null) {
            winPrefArray = new Hashtable();
        }

        String winPref = "";

        if (this.wdmodel.getWorkitem().getTaskId() != null && !this.wdmodel.getWorkitem().getTaskId().isEmpty()) {
            String strObjectName = strProcessDefId + "@" + strActivityId + "#" + strTaskId;
            // Appending "" turns a missing entry into the text "null", which the check below
            // treats as no cached preference.
            winPref = winPrefArray.get(strProcessDefId + "@" + strActivityId + "#" + strTaskId) + "";
        } else {
            String strObjectName = strProcessDefId + "@" + strActivityId;
            winPref = winPrefArray.get(strProcessDefId + "@" + strActivityId) + "";
        }

        if (winPref != null && !winPref.equalsIgnoreCase("") && !winPref.equalsIgnoreCase("null")) {
            // A cached entry has the form "<layout xml>@<objectId>"; the id is what follows the
            // first "@" and the layout is what precedes it, so the layout XML itself must not
            // contain "@".
            strObjectId = winPref.substring(winPref.indexOf("@") + 1);
            winPref = winPref.substring(0, winPref.indexOf("@"));
            WFXmlResponse GetPrefXmlResponse = new WFXmlResponse(winPref);
            strRight = GetPrefXmlResponse.getVal("Right");
            strLeft = GetPrefXmlResponse.getVal("Left");
            strTopHeight = GetPrefXmlResponse.getVal("TopHeight");
            this.wdmodel.setTempletePref(GetPrefXmlResponse.getVal("TempletePref"));
        } else {
            // With no cached entry, the layout and object id come from the preference XML passed
            // in, read from its Data and ObjectId elements.
            WFXmlResponse GetPrefXmlResponse = new WFXmlResponse(prefrenceXML);
            winPref = GetPrefXmlResponse.getVal("Data");
            strObjectId = GetPrefXmlResponse.getVal("ObjectId");
            // No stored layout: a default one is built from Right and Left only, so TopHeight
            // stays "250" and no template preference is set on this path.
            if (winPref == null || winPref.equalsIgnoreCase("null") || winPref.equalsIgnoreCase("")) {
                winPref = "";
                // On this path strRight is still the empty string it started as, so it always
                // becomes "456"; any other value below 4 is raised to 4.
                if (strRight == null || strRight.equalsIgnoreCase("null") || strRight.equalsIgnoreCase("")) {
                    strRight = "456";
                } else if (Integer.parseInt(strRight) < 4) {
                    strRight = "4";
                }
                winPref += "<Right>" + strRight + "</Right>";
                // strLeft still holds "200" here, so it is kept; a value below 4 is replaced by
                // the empty string rather than raised.
                if (strLeft == null || strLeft.equalsIgnoreCase("null") || strLeft.equalsIgnoreCase("")) {
                    strLeft = "";
                } else if (Integer.parseInt(strLeft) < 4) {
                    strLeft = "";
                }
                winPref += "<Left>" + strLeft + "</Left>";
                if (this.wdmodel.getWorkitem().getTaskId() != null && !this.wdmodel.getWorkitem().getTaskId().isEmpty()) {
                    // The value is cached as "<layout xml>@<objectId>" under the same key format
                    // used for the lookup, so a later call for the same process, activity and task
                    // reads it back from the session table.
                    winPrefArray.put(strProcessDefId + "@" + strActivityId + "#" + strTaskId, winPref + "@" + strObjectId);
                } else {
                    winPrefArray.put(strProcessDefId + "@" + strActivityId, winPref + "@" + strObjectId);
                }
            } else {
                if (this.wdmodel.getWorkitem().getTaskId() != null && !this.wdmodel.getWorkitem().getTaskId().isEmpty()) {
                    winPrefArray.put(strProcessDefId + "@" + strActivityId + "#" + strTaskId, winPref + "@" + strObjectId);
                } else {
                    winPrefArray.put(strProcessDefId + "@" + strActivityId, winPref + "@" + strObjectId);
                }

                // The session table is written back only on this path; the default-layout path
                // above fills the table but does not call setWinPrefTable.
                this.wfsession.setWinPrefTable(winPrefArray);

                // Right, Left, TopHeight and TempletePref are then read from the stored layout,
                // exactly as on the cached path.
                GetPrefXmlResponse = new WFXmlResponse(winPref);
                strRight = GetPrefXmlResponse.getVal("Right");
                strLeft = GetPrefXmlResponse.getVal("Left");
                strTopHeight = GetPrefXmlResponse.getVal("TopHeight");
                this.wdmodel.setTempletePref(GetPrefXmlResponse.getVal("TempletePref"));
            }
        }

        // Counts the interfaces other than Action and ScanTool; the names are compared
        // case-insensitively.
        int nInterfaceCount = 0;
        Set interfaces = this.wdmodel.getInterfaceMap().keySet();
        Iterator InterfaceIterator = interfaces.iterator();
        InterfaceType interfaceObj = null;
        String strInterfaceName = "";
        while (InterfaceIterator.hasNext()) {
            interfaceObj = (InterfaceType) this.wdmodel.getInterfaceMap().get((String) InterfaceIterator.next());
            strInterfaceName = interfaceObj.getStrInterfaceName();
            if (!strInterfaceName.equalsIgnoreCase("Action") && !strInterfaceName.equalsIgnoreCase("ScanTool")) {
                nInterfaceCount++;
            }
        }

        // The stored splitter sizes apply only when more than one such interface is shown; with
        // zero or one, that interface takes the full area ("100%") and the height is left
        // unchanged.
        if(nInterfaceCount > 1) {
            this.wdmodel.setStrLeft(strLeft);
            this.wdmodel.setStrRight(strRight);
            this.wdmodel.setStrHeight(strTopHeight);
        }else{
            this.wdmodel.setStrLeft("100%");
            this.wdmodel.setStrRight("100%");
        }

        WDeskLayout wDeskLayout = this.wdmodel.getwDeskLayout();
        // The flag becomes "O" here and is switched to "U" only once adjustInterfaces runs, so it
        // stays "O" when the XML has no Interfaces block or parsing fails.
        wDeskLayout.setM_strWdeskFlag("O");

        //parse xml data and Interface Data for interface positions
        String tempPrefData = prefrenceXML;
        // The Interfaces block is cut out of the larger preference text so it can be parsed on its
        // own as one document. The offset 13 is the length of "</Interfaces>", so the closing tag
        // is kept. If the closing tag is missing, toIndex is -1 and substring throws outside the
        // try block.
        int fromIndex = tempPrefData.indexOf("<Interfaces");
        int toIndex = -1;
        if (fromIndex > -1) {
            toIndex = prefrenceXML.indexOf("</Interfaces>");
            tempPrefData = tempPrefData.substring(fromIndex, toIndex + 13);
            try {
                // external entities are not resolved
                XMLReader xmlReader = XMLReaderFactory.createXMLReader();
                // Both external-entity features are turned off before the Builder wraps this
                // reader, so entity references in stored preference text are not fetched.
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Builder build = new Builder(xmlReader);
                Document doc = build.build(new StringReader(tempPrefData));
                Element interfacesElement = doc.getRootElement();
                if (interfacesElement != null) {
                    Element resElement = interfacesElement.getFirstChildElement("Resolution");
                    if (resElement != null) {
                        // Only the presence of Resolution is checked; if ScreenWidth or
                        // ScreenHeight is absent, getValue on null throws, and the catch below
                        // skips the rest of the interface layout.
                        wDeskLayout.setM_strScreenWidth(resElement.getFirstChildElement("ScreenWidth").getValue());
                        wDeskLayout.setM_strScreenHeight(resElement.getFirstChildElement("ScreenHeight").getValue());
                    }
                    Elements interfaceElements = interfacesElement.getChildElements("Interface");
                    if (interfaceElements == null || interfaceElements.size() <= 0) {
                        // A block with no Interface children passes null, which moves every
                        // interface to the menu list.
                        adjustInterfaces(null);
                    } else {
                        Element tempElement = null;
                        InterfaceType interfaceType = null;
                        ArrayList interfacesList = new ArrayList();
                        for (int i = 0; i < interfaceElements.size(); i++) {
                            tempElement = interfaceElements.get(i);
                            interfaceType = new InterfaceType();
                            interfaceType.setStrInterfaceName(tempElement.getAttributeValue("Type"));
                            interfaceType.setM_strTop(tempElement.getAttributeValue("Top"));
                            interfaceType.setM_strLeft(tempElement.getAttributeValue("Left"));
                            interfaceType.setM_strWidth(tempElement.getAttributeValue("Width"));
                            interfaceType.setM_strHeight(tempElement.getAttributeValue("Height"));
                            interfacesList.add(interfaceType);
                        }
                        adjustInterfaces(interfacesList);
                    }
                }
            } catch (Exception ex) {
                // Any parse or layout error is only logged at debug level; the model keeps
                // whatever values had been set before the failure.
                log.debug("Error in parsing interface preferences: " + ex.getMessage());
            }
        }

    }

    /**
     * Applies the saved positions to the workdesk layout. Interfaces with a saved entry stay in
     * the main list with the saved Top, Left, Width and Height. Those without one move to the menu
     * list. Menu interfaces that do have a saved entry move back to the main list. Passing null
     * moves everything to the menu.
     */
    public void adjustInterfaces(ArrayList prefInterfacesList) {
        WDeskLayout wDeskLayout = this.wdmodel.getwDeskLayout();
        ArrayList interfacesList = wDeskLayout.getM_arrInterfaces();
        ArrayList menuInterfacesList = wDeskLayout.getM_arrMenuInterfaces();
        InterfaceType origInterfaceType = null;
        boolean isSAPGuiAdapter = false;
        InterfaceType interfaceType = null;
        InterfaceType prefInterfaceType = null;
        int i, j;
        if (prefInterfacesList != null) {
            for (i = 0; i < interfacesList.size(); i++) {
                interfaceType = (InterfaceType) interfacesList.get(i);
                for (j = 0; j < prefInterfacesList.size(); j++) {
                    prefInterfaceType = (InterfaceType) prefInterfacesList.get(j);
                    origInterfaceType = (InterfaceType) this.wdmodel.getInterfaceMap().get(prefInterfaceType.getStrInterfaceName());
                    if (origInterfaceType != null) {
                        // isSAPGuiAdapter keeps its value from earlier iterations when a
                        // preference name is not in the interface map. Whenever it is true, the
                        // first interface checked takes that preference's position, whatever its
                        // name.
                        isSAPGuiAdapter = "SAPGUIAdapter".equalsIgnoreCase(origInterfaceType.getStrClassName());
                    }
                    if (interfaceType.getStrInterfaceName().equals(prefInterfaceType.getStrInterfaceName())
                            || isSAPGuiAdapter) {
                        interfaceType.setM_strTop(prefInterfaceType.getM_strTop());
                        interfaceType.setM_strLeft(prefInterfaceType.getM_strLeft());
                        interfaceType.setM_strWidth(prefInterfaceType.getM_strWidth());
                        interfaceType.setM_strHeight(prefInterfaceType.getM_strHeight());
                        break;
                    }
                }
                // Only a loop that ran to the end without break leaves j equal to the size,
                // meaning no saved entry matched.
                if (j == prefInterfacesList.size()) {
                    menuInterfacesList.add(interfaceType);
                    interfacesList.remove(i);
                    // The index is stepped back after removal so the element shifted into position
                    // i is not skipped.
                    i--;
                }
            }
            for (i = 0; i < menuInterfacesList.size(); i++) {
                interfaceType = (InterfaceType) menuInterfacesList.get(i);
                for (j = 0; j < prefInterfacesList.size(); j++) {
                    prefInterfaceType = (InterfaceType) prefInterfacesList.get(j);
                    if (interfaceType.getStrInterfaceName().equals(prefInterfaceType.getStrInterfaceName())) {
                        interfaceType.setM_strTop(prefInterfaceType.getM_strTop());
                        interfaceType.setM_strLeft(prefInterfaceType.getM_strLeft());
                        interfaceType.setM_strWidth(prefInterfaceType.getM_strWidth());
                        interfaceType.setM_strHeight(prefInterfaceType.getM_strHeight());
                        interfacesList.add(interfaceType);
                        menuInterfacesList.remove(i);
                        i--;
                        break;
                    }
                }
            }
        } else {
            for (i = 0; i < interfacesList.size(); i++) {
                interfaceType = (InterfaceType) interfacesList.get(i);
                wDeskLayout.getM_arrMenuInterfaces().add(interfaceType);
            }
            interfacesList.clear();
        }
        wDeskLayout.setM_strWdeskFlag("U");
    }

    public void createWorkItemModel(String processInstanceId, String workitemId, String queueId, String queueType,
            WorkdeskModel wdmodel, String taskId, String subTaskId, String taskName, String activityType) throws WFException, Exception {
        String DocOrder = wfsession.getM_objPreferences().getDocOrder();
        String SortOrder = wfsession.getM_objPreferences().getDocOrderBy();
        String strInstrumentListCallFlag = GeneralFns.getParameter(webRequest, "InstrumentListCallFlag", "");
        // InstrumentListCallFlag "S" marks a call from the instrument-list search, which opens the
        // item with queue "-1" and an empty queue type.
        isSearch = strInstrumentListCallFlag.equalsIgnoreCase("S") ? true : false;
        this.wdmodel = wdmodel;
        // The literal "null" counts as unset, just like null or the empty string. The cabinet
        // configuration then applies, with defaults "5" and "A".
        if (DocOrder == null || DocOrder.equalsIgnoreCase("null") || DocOrder.equalsIgnoreCase("")) {
            DocOrder = WDCabinetList.getConfValue(getCabinetName(), "DocOrder", "5");
        }
        if (SortOrder == null || SortOrder.equalsIgnoreCase("null") || SortOrder.equalsIgnoreCase("")) {
            SortOrder = WDCabinetList.getConfValue(getCabinetName(), "SortOrder", "A");
        }

        log.debug("going to set empty workitembean in a workitem with pid and wid= " + processInstanceId + "  " + workitemId);
        // A fresh WorkItemBean replaces any previous one, so nothing from an earlier item is
        // carried over.
        wdmodel.setWorkitem(new WorkItemBean());

        wdmodel.getWorkitem().setProcessInstanceId(processInstanceId);
        wdmodel.getWorkitem().setWorkitemID(workitemId);

        if (isSearch) {
            /*
             * -1 is passed as queueId for search navigation.
             */
            getWorkItemDef(processInstanceId, workitemId, "-1", "", null, null, DocOrder, SortOrder,
                    "W,D", taskId, subTaskId, taskName, activityType);
        } else {
            getWorkItemDef(processInstanceId, workitemId, queueId, queueType, null, null, DocOrder, SortOrder,
                    "W,D", taskId, subTaskId, taskName, activityType);
        }
    }

    /**
     * Same as the overload above, plus the previous item and the work-list sort values used for
     * prev/next navigation.
     */
    public void createWorkItemModel(String processInstanceId, String workitemId, String queueId, String queueType,
            WorkdeskModel wdmodel, String prevPid, String prevWid, String wlSortOrder, String wlOrderBy, String wlSortValue, String taskId, String subTaskId, String taskName, String activityType)
            throws WFException, Exception {

        String DocOrder = wfsession.getM_objPreferences().getDocOrder();
        String SortOrder = wfsession.getM_objPreferences().getDocOrderBy();
        String strInstrumentListCallFlag = GeneralFns.getParameter(webRequest, "InstrumentListCallFlag", "");
        isSearch = strInstrumentListCallFlag.equalsIgnoreCase("S") ? true : false;
        this.wdmodel = wdmodel;
        if (DocOrder == null || DocOrder.equalsIgnoreCase("null") || DocOrder.equalsIgnoreCase("")) {
            DocOrder = WDCabinetList.getConfValue(getCabinetName(), "DocOrder", "5");
        }
        if (SortOrder == null || SortOrder.equalsIgnoreCase("null") || SortOrder.equalsIgnoreCase("")) {
            SortOrder = WDCabinetList.getConfValue(getCabinetName(), "SortOrder", "A");
        }

        log.debug("going to set empty workitembean in a workitem with pid and wid= " + processInstanceId + "  " + workitemId);
        wdmodel.setWorkitem(new WorkItemBean());

        wdmodel.getWorkitem().setProcessInstanceId(processInstanceId);
        wdmodel.getWorkitem().setWorkitemID(workitemId);

        if (isSearch) {
            /*
             * -1 is passed as queueId for search navigation.
             */
            getWorkItemDef(processInstanceId, workitemId, "-1", "", prevPid, prevWid, DocOrder, SortOrder,
                    "W,D", wlSortOrder, wlOrderBy, wlSortValue, taskId, subTaskId, taskName, activityType);
        } else {
            getWorkItemDef(processInstanceId, workitemId, queueId, queueType, prevPid, prevWid, DocOrder, SortOrder,
                    "W,D", wlSortOrder, wlOrderBy, wlSortValue, taskId, subTaskId, taskName, activityType);
        }

    }

    /**
     * This method sets the model for workitem.
     *
     * @param wi_count index of the workitem in the session list
     * @param wdmodel model to fill
     * @throws com.garlevel.wfdesktop.exception.WFException
     * @throws Exception
     */
    public void createWorkItemModel(int wi_count, WorkdeskModel wdmodel) throws WFException, Exception {
        createWorkItemModel(wi_count, wdmodel, null, null, null, null);
    }

    /**
     * This method sets the model for workitem.
     *
     * @param wi_count index of the workitem in the session list
     * @param wdmodel model to fill
     * @throws com.garlevel.wfdesktop.exception.WFException
     * @throws Exception
     */
    public void createWorkItemModel(int wi_count, WorkdeskModel wdmodel, String lastProcessInstanceId, String lastWorkitemId, String workitemNavType, String clientOrderBy)
            throws WFException, Exception {
        HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        boolean bPrevNextUnlock = WDCabinetList.getConfValue(getCabinetName(), "PrevNextUnlock", "N").equalsIgnoreCase("Y");
        // With PrevNextUnlock set to Y, a null entry is not rejected here, and the isCompleted
        // call on the next line then throws NullPointerException.
        WiSessionBean wi_open = getWorkitem(wi_count);
        if (wi_open == null && !bPrevNextUnlock) {
            throw new WFException("4020", "", "", "", "", "");
        }
        // A completed item is not opened. For OPENWI the request fails with code 18; otherwise the
        // neighbouring item in the option's direction is tried, and the page is forwarded to it or
        // to the "no workitem left" page.
        if (wi_open.isCompleted() && !bPrevNextUnlock) {
            if (this.option.equalsIgnoreCase("OPENWI")) {
                req.setAttribute("displayMessage", getRSB().getString("REQ_WORKITEM") + " " + wi_open.getProcessInstanceId() + " "
                        + getRSB().getString("PROCESSED") + " " + getRSB().getString("CLICK_ANOTHER"));
                throw new WFException("18", "", "", "", "", "");
            }
            req.setAttribute("displayMessage", getRSB().getString("REQ_WORKITEM") + " " + wi_open.getProcessInstanceId() + " "
                    + getRSB().getString("PROCESSED") + " " + getRSB().getString("OPEN_ANOTHER"));
            // An option starting with "prev" steps backward in the session list; every other
            // option steps forward.
            if (option.startsWith("prev")) {
                wi_count--;
                wi_open = getWorkitem(wi_count);
            } else {
                wi_count++;
                wi_open = getWorkitem(wi_count);
            }
            if (wi_open == null) {
                //Redirect to no more left
                req.setAttribute("newLocation", sContextPath + "/faces/workitem/list/nowileft.jsp");
            } else {
                req.setAttribute("newLocation", new StringBuilder().append(sContextPath).append("/faces/workitem/view/workdesk.jsp?")
                        .append("ProcessInstanceID=").append(wi_open.getProcessInstanceId()).append("&WorkitemID=").append(wi_open.getWorkitemID())
                        .append("&QueueId=").append(wi_open.getQueueID()).append("&QueueType=").append(wi_open.getQueueType())
                        .append("&allowreassignment=").append(req.getParameter("allowreassignment"))
                        .append("&Option=").append(req.getParameter("Option"))
                        .append("&InstrumentListCallFlag=").append(req.getParameter("instrumentListCallFlag"))
                        .append("&wi_count=").append(wi_count).append("&width=").append(req.getParameter("width"))
                        .append("&height=").append(req.getParameter("height")).toString());
            }
            GeneralFns.noMoreWorkitem("/workitem/view/waitForward.jsp");
        } else {

            wdmodel.setWorkitem(new WorkItemBean());
            req.setAttribute("QueueId", wi_open.getQueueID());
            req.setAttribute("QueueType", wi_open.getQueueType());

            // Navigation by sort position happens only when this is a prev/next request and both
            // PrevNextUnlock and BringNextWIOnDone are Y. The empty ids then let the server pick
            // the item after the last one opened.
            if (prevNextOperation != null && "true".equalsIgnoreCase(prevNextOperation)
                    && WDCabinetList.getConfValue(getCabinetName(), "PrevNextUnlock", "N").equalsIgnoreCase("Y")
                    && WDCabinetList.getConfValue(getCabinetName(), "BringNextWIOnDone", "Y").equalsIgnoreCase("Y")) {

                String prevPid = "";
                String prevWid = "";
                String sortOrder = "";
                String wlSortOrder = req.getParameter("InstrumentListSortOrder");
                String wlOrderBy = req.getParameter("InstrumentListOrderBy");
                // "N" means next: the sort order follows the list's order (A unless the list is
                // D). Any other value means previous and reverses it, so D becomes A and A becomes
                // D.
                if (workitemNavType != null && !"".equals(workitemNavType) && workitemNavType.equalsIgnoreCase("N")) {
                    sortOrder = "A";
                    if ("D".equalsIgnoreCase(wlSortOrder)) {
                        sortOrder = "D";
                    }
                } else {
                    sortOrder = "D";
                    if ("D".equalsIgnoreCase(wlSortOrder)) {
                        sortOrder = "A";
                    }
                }

                // Without both the last process instance id and the last workitem id, nothing is
                // built and the model keeps the empty WorkItemBean set above.
                if (lastProcessInstanceId != null && lastWorkitemId != null && !"".equalsIgnoreCase(lastProcessInstanceId) && !"".equalsIgnoreCase(lastWorkitemId)) {
                    prevPid = lastProcessInstanceId;
                    prevWid = lastWorkitemId;
                    WorkdeskModel prevwdmodel = this.getWorkitemModel(prevPid + "_" + prevWid);
                    // The last sort-column value of the previous item is the anchor for finding
                    // its neighbour. If that model is not in the map, prevwdmodel is null and this
                    // throws.
                    String wlSortValue = prevwdmodel.getWorkitem().getLastValue();

                    createWorkItemModel("", "", wi_open.getQueueID(), wi_open.getQueueType(), wdmodel, prevPid, prevWid, sortOrder, clientOrderBy, wlSortValue, wi_open.getM_strTaskId(), wi_open.getM_strSubTaskId(), wi_open.getM_strTaskName(), wi_open.getM_strActivityType());
                }
            } else {
                createWorkItemModel(wi_open.getProcessInstanceId(), wi_open.getWorkitemID(), wi_open.getQueueID(), wi_open.getQueueType(), wdmodel, null, null, null, null, null, wi_open.getM_strTaskId(), wi_open.getM_strSubTaskId(), wi_open.getM_strTaskName(), wi_open.getM_strActivityType());
            }
        }
    }

    public void persistData(WorkdeskModel model) {
        WorkItemBean currentworkitem = model.getWorkitem();
        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest req = (HttpServletRequest) context.getExternalContext().getRequest();
        boolean isReadMode = "Y".equalsIgnoreCase(req.getParameter("ReadMode"));
        if (isReadMode) {
            model.setViewMode(WFConstants.READ_MODE);
        }
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        // The key is "pid_wid_taskId" when a task id is present and "pid_wid" otherwise. It must
        // match the keys used by getWorkitemModel callers, and a repeated key replaces the earlier
        // model.
        if (currentworkitem.getTaskId() != null && !currentworkitem.getTaskId().isEmpty()) {
            workitemMap.put(currentworkitem.getProcessInstanceId() + "_" + currentworkitem.getWorkitemID() + "_" + currentworkitem.getTaskId(), model);
        } else {
            workitemMap.put(currentworkitem.getProcessInstanceId() + "_" + currentworkitem.getWorkitemID(), model);
        }
    }

    /**
     * This method gets workitem model from workitem map for the specified workitem key.
     *
     * @param workitemKey key of the workitem in the workitem map
     * @return the workitem model, or null if none is stored under the key
     */
    public WorkdeskModel getWorkitemModel(String workitemKey) {
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        return (WorkdeskModel) workitemMap.get(workitemKey);

    }

}
